/*
 * Paints a fixed front-view picture of the ATM and overlays status icons for the card reader, cash
 * dispenser, PIN pad and receipt printer, plus one cassette picture for each physical cash unit.
 * The constructor loads both pictures once, and a dispose listener frees them. Every paint looks
 * the components up in the ATM model again, so each repaint shows the model's state at that
 * moment. A component the model does not return is simply not drawn.
 */
package com.nortavel.atm.ui.widgets;

import com.nortavel.atm.model.ATM;
import com.nortavel.atm.model.AtmComponent;
import com.nortavel.atm.model.CardReader;
import com.nortavel.atm.model.CashDispenser;
import com.nortavel.atm.model.LogicalCashUnit;
import com.nortavel.atm.model.PhysicalCashUnit;
import com.nortavel.atm.model.PinPad;
import com.nortavel.atm.model.Printer;
import com.nortavel.atm.ui.Activator;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.belberia.ui.eclipse.console.resources.StatusDisplayInfo;
import org.belberia.ui.eclipse.shared.SharedColors;

/**
 * Implementation of "visual" view of ATM hardware.
 */
public class AtmHardwareView extends Canvas implements PaintListener
{
	/**
	 * Blank border around the front-view picture; computeSize adds it on both sides, and every
	 * drawing position is shifted by it.
	 */
	private static final int MARGIN_WIDTH = 10;
	private static final int MARGIN_HEIGHT = 10;

	private static final int CASSETTE_SPACING = 8;
	
	/**
	 * Icon spots are measured from the top-left corner of the front-view picture, not of the
	 * canvas.
	 */
	private static final Point POS_CARD_READER = new Point(212, 100);
	private static final Point POS_DISPENSER = new Point(24, 165);
	private static final Point POS_PINPAD = new Point(55, 107);
	private static final Point POS_RECEIPT_PRINTER = new Point(179, 30);
	private static final Point POS_FIRST_CASSETTE = new Point(12, 218);
	
	private Image imageFrontView;
	private Image imageCassette;
	private ATM atm;
	
	/**
	 * @param parent parent composite
	 * @param style widget style
	 * @param atm ATM model to display
	 */
	public AtmHardwareView(Composite parent, int style, ATM atm)
	{
		super(parent, style);
		
		this.atm = atm;
		
		imageFrontView = Activator.getImageDescriptor("icons/atm_front_view.png").createImage();
		imageCassette = Activator.getImageDescriptor("icons/atm_cassette.png").createImage();
		
		// Only the two images created in the constructor are released here; the status icons from
		// StatusDisplayInfo are not disposed by this widget.
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e)
			{
				imageFrontView.dispose();
				imageCassette.dispose();
			}
		});
		
		setBackground(SharedColors.WHITE);
		addPaintListener(this);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Control#computeSize(int, int, boolean)
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed)
	{
		// The size hints are ignored: the result is always the picture plus both margins, so a 300
		// x 400 picture gives 320 x 420.
		ImageData imageData = imageFrontView.getImageData();
		return new Point(imageData.width + MARGIN_WIDTH * 2, imageData.height + MARGIN_HEIGHT * 2);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt.events.PaintEvent)
	 */
	@Override
	public void paintControl(PaintEvent e)
	{
		// The picture is drawn first so that the icons drawn after it sit on top.
		e.gc.drawImage(imageFrontView, MARGIN_WIDTH, MARGIN_HEIGHT);
		drawComponentStatus(e.gc, POS_CARD_READER, CardReader.class, 0);
		drawComponentStatus(e.gc, POS_DISPENSER, CashDispenser.class, 0);
		drawComponentStatus(e.gc, POS_PINPAD, PinPad.class, 0);
		// A printer's instance is its type, so the receipt printer is looked up by that type.
		drawComponentStatus(e.gc, POS_RECEIPT_PRINTER, Printer.class, Printer.RECEIPT_PRINTER);
		drawCashUnits(e.gc);
	}

	/**
	 * Draw single component's status icon.
	 * 
	 * @param gc graphic context
	 * @param pos icon position
	 * @param cl type of component to search for
	 * @param instance instance number
	 */
	private void drawComponentStatus(GC gc, Point pos, Class<? extends AtmComponent> cl, int instance)
	{
		AtmComponent c = atm.findComponent(cl, instance);
		if (c != null)
		{
			gc.drawImage(StatusDisplayInfo.getStatusImage(c.getStatusCode()), pos.x + MARGIN_WIDTH, pos.y + MARGIN_HEIGHT);
		}
	}
	
	/**
	 * Draw cash units.
	 * 
	 * @param gc graphic context
	 */
	private void drawCashUnits(GC gc)
	{
		CashDispenser cdm = (CashDispenser)atm.findComponent(CashDispenser.class);
		if (cdm == null)
			return;
		
		// Cassettes stack downward: the first is at y = 218 + 10 = 228, and each next one is a
		// cassette height plus 8 pixels lower.
		int y = POS_FIRST_CASSETTE.y + MARGIN_HEIGHT;
		int ch = imageCassette.getImageData().height + CASSETTE_SPACING;
		int cw = imageCassette.getImageData().width;
		
		// Logical units are walked by instance 0, 1, 2 and so on until the first null lookup, so a
		// gap in the numbering ends the walk; the inner loop walks each unit's physical units the
		// same way.
		for(int i = 0; ; i++)
		{
			LogicalCashUnit lcu = (LogicalCashUnit)cdm.findComponent(LogicalCashUnit.class, i);
			if (lcu == null)
				break;

			for(int j = 0; ; j++)
			{
				PhysicalCashUnit pcu = (PhysicalCashUnit)lcu.findComponent(PhysicalCashUnit.class, j);
				if (pcu == null)
					break;
				
				// x never changes, so the physical units of all logical units form a single column
				// in walk order.
				int x = POS_FIRST_CASSETTE.x + MARGIN_WIDTH;
				gc.drawImage(imageCassette, x, y);
				gc.drawText(pcu.getName(), x + 44, y + 4, true);
				// The status icon sits 8 pixels left of the cassette's right edge and 4 pixels
				// below its top.
				gc.drawImage(StatusDisplayInfo.getStatusImage(pcu.getStatusCode()), x + cw - 8, y + 4);
				y += ch;
			}
		}
	}
}
