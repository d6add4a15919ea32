/*
 * Shows the hardware status of one ATM node as a five-column grid of labels: one row per cash unit
 * field, then one row for each device. The constructor builds the labels and starts a timer that
 * calls refreshData every 30 seconds. Once setRootObject gives it an object id, refreshData runs a
 * ConsoleJob in the background. The job loads the node's status into nodeObject and then calls
 * updateLabels on the UI thread. The refreshInProgress flag lets only one load run at a time.
 */
package com.nortavel.atm.ui.widgets;

import com.nortavel.atm.model.AtmHardwareStatus;
import com.nortavel.atm.ui.Activator;
import com.nortavel.atm.ui.AtmHardwareStatusObject;
import com.nortavel.atm.ui.AtmStatusLoader;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.ViewPart;
import org.belberia.api.client.SessionNotification;
import org.belberia.client.NXCListener;
import org.belberia.client.NXCSession;
import org.belberia.client.objects.GenericObject;
import org.belberia.client.objects.Node;
import org.belberia.ui.eclipse.jobs.ConsoleJob;
import org.belberia.ui.eclipse.shared.ConsoleSharedData;

public class AtmStatusDetails extends Composite
{
	/**
	 * Fixes four cash unit columns, which matches the grid's one caption column plus four value
	 * columns; updateLabels reads cash units 0 to 3 from nodeObject.
	 */
	private static final int NUMBER_OF_CASSETTES = 4;
	
	// States for labels
	private static final int STATE_NORMAL = 0;
	/**
	 * The STATE_* values index stateImages.
	 */
	private static final int STATE_WARNING = 1;
	private static final int STATE_ERROR = 2;
			
	/**
	 * The widget creates these images and disposes them in its dispose listener.
	 */
	private final Image[] stateImages = new Image[3];
	
	/**
	 * normalFont is taken from the first label; boldFont is derived from it, and only boldFont is
	 * disposed by this widget.
	 */
	private Font normalFont;
	private Font boldFont;
	
	private ViewPart viewPart;
	private NXCSession session;
	private NXCListener clientListener;
	/**
	 * The job's background thread writes this field before it posts updateLabels, which reads it
	 * on the UI thread.
	 */
	private AtmHardwareStatusObject nodeObject;
	
	// Labels.
	private CLabel nameLabel;
	/**
	 * The constructor sizes these arrays, and createControls fills them; the array index is the
	 * cash unit number.
	 */
	private CLabel[] cashUnitStateLabel;
	private CLabel[] cashUnitCurrencyLabel;
	private CLabel[] cashUnitRemainingLabel;
	
	private CLabel cardReaderValueLabel;
	private CLabel dispenserValueLabel;
	private CLabel retainBinValueLabel;
	private CLabel retainedCardsValueLabel;
	private Runnable refreshTimer;
	/**
	 * Set just before a job starts, and cleared when the job fails or finishes; while it is set,
	 * refreshData does nothing.
	 */
	private boolean refreshInProgress;
	
	/**
	 * Zero means no object has been set yet, and refreshData will not load anything.
	 */
	private long currentObjectId; // Current object
	
	private CLabel journalPrinterValueLabel;
	private CLabel receiptPrinterValueLabel;
	private CLabel pinPadValueLabel;
	private CLabel siuValueLabel;
	private CLabel pinPadEncryptionValueLabel;	
	
	
	/**
	 * Details control.
	 * 
	 * @param viewPart
	 * @param parent
	 * @param style
	 */
	public AtmStatusDetails(ViewPart viewPart, Composite parent, int style)
	{
		super(parent, style);
		
		this.viewPart = viewPart;
		session = (NXCSession) ConsoleSharedData.getSession();
		
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 2;
		layout.verticalSpacing = 2;
		// Five columns: one caption column plus the four cash unit columns.
		layout.numColumns = 5;
		setLayout(layout);
		
		
		// Init state icons.
		stateImages[STATE_NORMAL] = Activator.getImageDescriptor("icons/normal.png").createImage();
		stateImages[STATE_WARNING] = Activator.getImageDescriptor("icons/supplies_low.png").createImage();
		stateImages[STATE_ERROR] = Activator.getImageDescriptor("icons/error.png").createImage();
		// The arrays must exist before createControls stores labels into them.
		cashUnitStateLabel = new CLabel[NUMBER_OF_CASSETTES];
		cashUnitCurrencyLabel = new CLabel[NUMBER_OF_CASSETTES];
		cashUnitRemainingLabel = new CLabel[NUMBER_OF_CASSETTES];

		// Runs after the state images exist, because the labels are given
		// stateImages[STATE_NORMAL].
		createControls();

		clientListener = new NXCListener() {
			@Override
			public void notificationHandler(final SessionNotification n)
			{
			}
		};
		// Removed again in the dispose listener below.
		session.addListener(clientListener);

		final Display display = getDisplay();
		refreshTimer = new Runnable() {
			@Override
			public void run()
			{
				if (isDisposed())
				{
					return;
				}
				refreshData();
				// The timer reschedules itself after each run; once the widget is disposed it
				// returns early and the cycle stops.
				display.timerExec(30000, this);
			}
		};
		// The first tick comes 30 seconds after construction.
		display.timerExec(30000, refreshTimer);

		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e)
			{
				if (session != null && clientListener != null)
					session.removeListener(clientListener);
				for(Image image : stateImages)
					image.dispose();
				if (boldFont != null)
					boldFont.dispose();
			}
		});
	}
	
	private CLabel createBoldLabel(String text)
	{
		return createBoldLabel(text, null);
	}
	
	private CLabel createBoldLabel(String text, Image image)
	{
		// createLabel runs first because it creates boldFont on its first call.
		CLabel label = createLabel(text, image);
		label.setFont(boldFont);
		label.setText(text);
		return label;
	}
	
	private void createControls()
	{
		// Create first line
		nameLabel = createBoldLabel("name");
		
		// Cassettes
		createEmptyLine();
		// Empty corner cell, so the cash unit captions line up over the value columns.
		createLabel("");
		createBoldLabel("Cash Unit 1");
		createBoldLabel("Cash Unit 2");
		createBoldLabel("Cash Unit 3");
		createBoldLabel("Cash Unit 4");

		createLabel("Status");
		// Each index text is a placeholder until updateLabels replaces it.
		for(int i = 0; i < NUMBER_OF_CASSETTES; i++)
			cashUnitStateLabel[i] = createLabel(String.valueOf(i), stateImages[STATE_NORMAL]);
		
		createLabel("Currency:");
		for(int i = 0; i < NUMBER_OF_CASSETTES; i++)
			cashUnitCurrencyLabel[i] = createLabel(String.valueOf(i));
		
		createLabel("Remaining:");
		for(int i = 0; i < NUMBER_OF_CASSETTES; i++)
			cashUnitRemainingLabel[i] = createLabel(String.valueOf(i));
		
		createEmptyLine();
		createLabel("Dispenser:");
		dispenserValueLabel = createLabel("", stateImages[STATE_NORMAL]);
		// createLabel always attaches a GridData, so this cast holds; a span of 4 fills the rest
		// of the five-column row.
		GridData dispenserValueLabelData = (GridData) dispenserValueLabel.getLayoutData();
		dispenserValueLabelData.horizontalSpan = 4;
		dispenserValueLabel.setLayoutData(dispenserValueLabelData);
		
		createLabel("Card Reader:");
		cardReaderValueLabel = createLabel("", stateImages[STATE_NORMAL]);
		GridData cardReaderValueLabelData = (GridData) cardReaderValueLabel.getLayoutData();
		cardReaderValueLabelData.horizontalSpan = 4;
		cardReaderValueLabel.setLayoutData(cardReaderValueLabelData);
		
		// This row holds caption, value, caption, and a value spanning 2 cells, for 5 cells in
		// all.
		createLabel("Retain Bin:");
		retainBinValueLabel = createLabel("", stateImages[STATE_NORMAL]);
		createLabel("Retained cards:");
		retainedCardsValueLabel = createLabel("0");
		GridData retainedCardsValueLabelData = (GridData) retainedCardsValueLabel.getLayoutData();
		retainedCardsValueLabelData.horizontalSpan = 2;
		retainedCardsValueLabel.setLayoutData(retainedCardsValueLabelData);
		
		createLabel("Journal Printer:");
		journalPrinterValueLabel = createLabel("", stateImages[STATE_NORMAL]);
		GridData journalPrinterValueLabelData = (GridData) journalPrinterValueLabel.getLayoutData();
		journalPrinterValueLabelData.horizontalSpan = 4;
		journalPrinterValueLabel.setLayoutData(journalPrinterValueLabelData);
		
		createLabel("Receipt Printer:");
		receiptPrinterValueLabel = createLabel("", stateImages[STATE_NORMAL]);
		GridData receiptPrinterValueLabelData = (GridData) receiptPrinterValueLabel.getLayoutData();
		receiptPrinterValueLabelData.horizontalSpan = 4;
		receiptPrinterValueLabel.setLayoutData(receiptPrinterValueLabelData);
		
		createLabel("Pin Pad:");
		pinPadValueLabel = createLabel("", stateImages[STATE_NORMAL]);
		createLabel("Pin Pad Encryption:");
		pinPadEncryptionValueLabel = createLabel("", stateImages[STATE_NORMAL]);
		GridData pinPadEncryptionValueLabelData = (GridData) pinPadEncryptionValueLabel.getLayoutData();
		pinPadEncryptionValueLabelData.horizontalSpan = 2;
		pinPadEncryptionValueLabel.setLayoutData(pinPadEncryptionValueLabelData);
		
		createLabel("SIU:");
		siuValueLabel = createLabel("", stateImages[STATE_NORMAL]);
		GridData siuValueLabelData = (GridData) siuValueLabel.getLayoutData();
		siuValueLabelData.horizontalSpan = 4;
		siuValueLabel.setLayoutData(siuValueLabelData);
	}

	private void createEmptyLine()
	{
		// An empty label serves as a spacer row between groups.
		CLabel emptyLabel = createLabel("");
		GridData emptyLabelData = (GridData) emptyLabel.getLayoutData();
		emptyLabelData.horizontalSpan = 6;
		emptyLabel.setLayoutData(emptyLabelData);
	}

	private CLabel createLabel(String text)
	{
		return createLabel(text, null);
	}
	
	private CLabel createLabel(String text, Image image)
	{
		CLabel label = new CLabel(this, SWT.NONE);
		// Created once, on the first label: the first FontData of that label's font is set to
		// bold.
		if (normalFont == null)
		{
			normalFont = label.getFont();
			FontData[] fontData = normalFont.getFontData();
			fontData[0].setStyle(SWT.BOLD);
			boldFont = new Font(normalFont.getDevice(), fontData);
		}
		label.setText(text);
		if(image != null)
			label.setImage(image);
		// Aligns left, fills vertically and takes up spare width.
		GridData gridData = new GridData(SWT.LEFT, SWT.FILL, true, false);
		label.setLayoutData(gridData);
		return label;
	}
	
	private Image getImageForStatus(AtmHardwareStatus status)
	{
		Image image;
		// Failure is checked first, so a status that is both a failure and a warning shows the
		// error icon.
		if(status.isFailure())
			image = stateImages[STATE_ERROR];
		else if(status.isWarning())
			image = stateImages[STATE_WARNING];
		else
			image = stateImages[STATE_NORMAL];
		return image;
	}
	
	/**
	 * Refresh info.
	 */
	protected void refreshData()
	{
		// A timer tick that arrives while a job is still loading is dropped, not queued.
		if (refreshInProgress)
		{
			return;
		}
		
		// get the DCI values from the selected cluster or node
		if (currentObjectId > 0) 
		{
			// The flag is set before the job starts; jobFailureHandler or jobFinalize clears it.
			refreshInProgress = true;
			ConsoleJob job = new ConsoleJob("Get DCI values for ATM Details", viewPart, "com.nortavel.ui.atm", "com.nortavel.ui.atm") {
				@Override
				protected String getErrorMessage()
				{
					return "Cannot load DCI values";
				}
				
				@Override
				protected void jobFailureHandler()
				{
					refreshInProgress = false;
					super.jobFailureHandler();
				}
				
				@Override
				protected void jobFinalize()
				{
					refreshInProgress = false;
				}
				
				@Override
				protected void runInternal(IProgressMonitor monitor) throws Exception
				{
					// The job reads currentObjectId when it runs. If the object is not a Node,
					// nothing is loaded and the labels keep their old values.
					GenericObject node = session.findObjectById(currentObjectId);
					if(node != null && node instanceof Node)
					{
						AtmStatusLoader loader = new AtmStatusLoader(session);
						nodeObject = loader.loadAtmStatus(node);
						runInUIThread(new Runnable() {
							@Override
							public void run()
							{
								// The widget may have been closed by the time this runnable runs.
								if (!isDisposed())
									updateLabels();
							}
						});
					}
				}
			};
			job.setUser(false);
			job.start();
		}
	}

	/**
	 * Set root object for this widget.
	 * 
	 * @param objectId root object id
	 */
	public void setRootObject(long objectId)
	{
		currentObjectId = objectId;
		// If a load is already running, this call does nothing, and the new id is loaded on a
		// later timer tick, up to 30 seconds later.
		refreshData();
	}

	private void updateLabels()
	{
		// nodeObject must already be loaded; refreshData only calls this method after a successful
		// load.
		nameLabel.setText(nodeObject.getName());
		
		// Cassettes
		for(int i = 0; i < NUMBER_OF_CASSETTES; i++)
		{
			AtmHardwareStatusObject.CashUnit cashUnit = nodeObject.getCashUnit(i);
			cashUnitStateLabel[i].setText(cashUnit.status.getText());
			cashUnitStateLabel[i].setImage(getImageForStatus(cashUnit.status));
			cashUnitCurrencyLabel[i].setText(cashUnit.currency);
			// The loaded count is shown as the remaining amount.
			cashUnitRemainingLabel[i].setText(Integer.toString(cashUnit.loaded));
		}
		
		// Card reader
		cardReaderValueLabel.setText(nodeObject.getCardReaderStatus().getText());
		cardReaderValueLabel.setImage(getImageForStatus(nodeObject.getCardReaderStatus()));
		
		// Dispenser
		dispenserValueLabel.setText(nodeObject.getDispenserStatus().getText());
		dispenserValueLabel.setImage(getImageForStatus(nodeObject.getDispenserStatus()));
		
		// Retain bin
		retainBinValueLabel.setText(nodeObject.getRetainBinStatus().getText());
		retainBinValueLabel.setImage(getImageForStatus(nodeObject.getRetainBinStatus()));
		retainedCardsValueLabel.setText(Integer.toString(nodeObject.getCardsRetained()));
		
		// Journal printer
		journalPrinterValueLabel.setText(nodeObject.getJournalPrinterStatus().getText());
		journalPrinterValueLabel.setImage(getImageForStatus(nodeObject.getJournalPrinterStatus()));
		
		// Receipt printer
		receiptPrinterValueLabel.setText(nodeObject.getReceiptPrinterStatus().getText());
		receiptPrinterValueLabel.setImage(getImageForStatus(nodeObject.getReceiptPrinterStatus()));
		
		// Pin Pad
		pinPadValueLabel.setText(nodeObject.getPinPadStatus().getText());
		pinPadValueLabel.setImage(getImageForStatus(nodeObject.getPinPadStatus()));
		pinPadEncryptionValueLabel.setText(nodeObject.getPinPadEncryptionStatus().getText());
		pinPadEncryptionValueLabel.setImage(getImageForStatus(nodeObject.getPinPadEncryptionStatus()));
		
		// SIU
		siuValueLabel.setText(nodeObject.getSiuStatus().getText());
		siuValueLabel.setImage(getImageForStatus(nodeObject.getSiuStatus()));
		
		// Lays the grid out again, because label texts and images may have changed width.
		layout();
	}
}
