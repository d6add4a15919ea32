/*
 * Supplies the text and icon for each cell of the ATM status table from an
 * AtmHardwareStatusObject. The constructor creates three images once, and every row shares them
 * until dispose releases them. getColumnImage reduces each column to normal, warning or error.
 * getColumnText gives status text, "Yes"/"No", or the joined cash unit statuses. The comparator's
 * default case sorts by this text.
 */
package com.nortavel.atm.ui;

import com.nortavel.atm.model.AtmHardwareStatus;
import com.nortavel.atm.ui.widgets.AtmStatusList;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class AtmStatusLabelProvider implements ITableLabelProvider {

	/**
	 * These constants are indices into stateImages and must stay within 0..2 to match its length
	 * of 3.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_WARNING = 1;
	private static final int STATE_ERROR = 2;
	
	/**
	 * This provider owns these images and must release them in dispose.
	 */
	private Image[] stateImages = new Image[3];
	
	public AtmStatusLabelProvider() {
		// Icon paths are resolved relative to the plug-in through Activator.getImageDescriptor.
		stateImages[STATE_NORMAL] = Activator.getImageDescriptor("icons/normal.png").createImage();
		stateImages[STATE_WARNING] = Activator.getImageDescriptor("icons/supplies_low.png").createImage();
		stateImages[STATE_ERROR] = Activator.getImageDescriptor("icons/error.png").createImage();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	@Override
	public void dispose() {
		// After this loop the shared images are gone, so the provider must not be used to draw
		// again.
		for(int i = 0; i < stateImages.length; i++)
			stateImages[i].dispose();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	@Override
	public boolean isLabelProperty(Object element, String property) {
		// Returning false tells the viewer that no property change requires a label refresh.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	@Override
	public void removeListener(ILabelProviderListener listener) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// Columns with no case below, such as COLUMN_ATM, keep null and show no icon.
		Image ret = null;
		AtmHardwareStatusObject object = (AtmHardwareStatusObject)element;
		switch (columnIndex) {
			case AtmStatusList.COLUMN_FAILURE:
				// The Failure column shows only error or normal, never the warning image.
				ret = object.isFailure() ? this.stateImages[AtmStatusLabelProvider.STATE_ERROR] : this.stateImages[AtmStatusLabelProvider.STATE_NORMAL];
				break;
			case AtmStatusList.COLUMN_CARD_READER:
			case AtmStatusList.COLUMN_RETAIN_BIN:
			case AtmStatusList.COLUMN_DISPENSER:
			case AtmStatusList.COLUMN_JOURNAL_PRINTER:
			case AtmStatusList.COLUMN_RECEIPT_PRINTER:
			case AtmStatusList.COLUMN_SIU:
				// Each device column shows the state of its own device.
				AtmHardwareStatus status = (columnIndex == AtmStatusList.COLUMN_CARD_READER) ? object.getCardReaderStatus()
						: (columnIndex == AtmStatusList.COLUMN_RETAIN_BIN) ? object.getRetainBinStatus()
						: (columnIndex == AtmStatusList.COLUMN_DISPENSER) ? object.getDispenserStatus()
						: (columnIndex == AtmStatusList.COLUMN_JOURNAL_PRINTER) ? object.getJournalPrinterStatus()
						: (columnIndex == AtmStatusList.COLUMN_RECEIPT_PRINTER) ? object.getReceiptPrinterStatus() : object.getSiuStatus();
				if (status.isFailure()) {
					ret = this.stateImages[AtmStatusLabelProvider.STATE_ERROR];
				} else if (status.isWarning()) {
					ret = this.stateImages[AtmStatusLabelProvider.STATE_WARNING];
				} else {
					ret = this.stateImages[AtmStatusLabelProvider.STATE_NORMAL];
				}
				break;
			// The PIN pad cell combines the device and encryption statuses: a failure in either
			// shows error. Warnings are ignored here, so this cell never shows the warning image.
			case AtmStatusList.COLUMN_PIN_PAD:
				if (object.getPinPadStatus().isFailure() || object.getPinPadEncryptionStatus().isFailure()) {
					ret = this.stateImages[AtmStatusLabelProvider.STATE_ERROR];
				} else {
					ret = this.stateImages[AtmStatusLabelProvider.STATE_NORMAL];
				}
				break;
			// Shows the worst state across all cash units. For example, if the units are warning,
			// normal, failure and normal, the image becomes warning at unit 0, then error at unit
			// 2, and the loop stops there.
			case AtmStatusList.COLUMN_CASH_UNITS:
				ret = this.stateImages[AtmStatusLabelProvider.STATE_NORMAL];
				for (int i = 0; i < AtmHardwareStatusObject.MAX_CASH_UNITS; i++) {
					AtmHardwareStatusObject.CashUnit cashUnit = object.getCashUnit(i);
					if (cashUnit.status.isFailure()) {
						ret = this.stateImages[AtmStatusLabelProvider.STATE_ERROR];
						break;
					} else if (cashUnit.status.isWarning() && ret == this.stateImages[AtmStatusLabelProvider.STATE_NORMAL]) {
						ret = this.stateImages[AtmStatusLabelProvider.STATE_WARNING];
					}
				}
				break;
			default:
				break;
		}
		return ret;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	@Override
	public String getColumnText(Object element, int columnIndex) {
		// The element must be an AtmHardwareStatusObject, or this cast throws.
		AtmHardwareStatusObject object = (AtmHardwareStatusObject)element;
		String text;
		switch(columnIndex)
		{
			case AtmStatusList.COLUMN_ATM:
				text = object.getName();
				break;
		    case AtmStatusList.COLUMN_FAILURE:
		    	text = object.isFailure() ? "Yes" : "No";
		    	break;
		    case AtmStatusList.COLUMN_CARD_READER:
		    	text = object.getCardReaderStatus().getText();
		    	break;
		    case AtmStatusList.COLUMN_RETAIN_BIN:
				text = object.getRetainBinStatus().getText();
				break;
			case AtmStatusList.COLUMN_DISPENSER:
				text = object.getDispenserStatus().getText();
				break;
			case AtmStatusList.COLUMN_JOURNAL_PRINTER:
				text = object.getJournalPrinterStatus().getText();
				break;
			case AtmStatusList.COLUMN_RECEIPT_PRINTER:
				text = object.getReceiptPrinterStatus().getText();
				break;
			// Device failure text wins, then encryption failure text; otherwise the device status
			// text is shown even if the encryption status is in a warning state.
			case AtmStatusList.COLUMN_PIN_PAD:
				if (object.getPinPadStatus().isFailure()) {
					text = object.getPinPadStatus().getText();
				} else if (object.getPinPadEncryptionStatus().isFailure()) {
					text = object.getPinPadEncryptionStatus().getText();
				} else {
					text = object.getPinPadStatus().getText();
				}
				break;
			case AtmStatusList.COLUMN_SIU:
				text = object.getSiuStatus().getText();
				break;
			case AtmStatusList.COLUMN_CASH_UNITS:
				// Joins the four unit statuses with ", "; currency and loaded amount are not
				// shown.
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < AtmHardwareStatusObject.MAX_CASH_UNITS; i++) {
					AtmHardwareStatusObject.CashUnit cashUnit = object.getCashUnit(i);
					if (i > 0) {
						builder.append(", ");
					}
					builder.append(cashUnit.status.getText());
				}
				text = builder.toString();
				break;
		    default:
				// Any column index not listed yields the text "<unknown>".
				text = "<unknown>";
				break;
		}
		return text;
	}

}
