package com.nortavel.atm.ui;

import com.nortavel.atm.model.AtmHardwareStatus;

import java.util.Arrays;

/**
 * Snapshot of one ATM's hardware state for the status table. Every device status starts as
 * UNKNOWN, so getters do not return null unless a setter is given null.
 */
public class AtmHardwareStatusObject {
	
	/**
	 * Size of the cash unit array. The loader maps one-based cassette numbers 1..4 onto indexes
	 * 0..3.
	 */
	public static final int MAX_CASH_UNITS = 4;

	/**
	 * Cash unit object holder
	 */
	public class CashUnit {
		
		/**
		 * Non-static inner class, so instances are created only through an owning
		 * AtmHardwareStatusObject.
		 */
		public AtmHardwareStatus status = AtmHardwareStatus.UNKNOWN;
		public String currency;
		public int loaded;
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return "CashUnit [status=" + status + ", currency=" + currency + ", loaded=" + loaded + "]";
		}

	}
	
	private AtmHardwareStatus cardReaderStatus = AtmHardwareStatus.UNKNOWN;
	private AtmHardwareStatus retainBinStatus = AtmHardwareStatus.UNKNOWN;
	private AtmHardwareStatus dispenserStatus = AtmHardwareStatus.UNKNOWN;
	private AtmHardwareStatus journalPrinterStatus = AtmHardwareStatus.UNKNOWN;
	private AtmHardwareStatus receiptPrinterStatus = AtmHardwareStatus.UNKNOWN;
	private AtmHardwareStatus siuStatus = AtmHardwareStatus.UNKNOWN;
	private AtmHardwareStatus pinPadStatus = AtmHardwareStatus.UNKNOWN;
	private AtmHardwareStatus pinPadEncryptionStatus = AtmHardwareStatus.UNKNOWN;
	private int cardsRetained;
	/**
	 * Fixed length. Cash unit accessors throw ArrayIndexOutOfBoundsException for an index outside
	 * 0..3.
	 */
	private final CashUnit[] cashUnits = new CashUnit[AtmHardwareStatusObject.MAX_CASH_UNITS];
	
	/**
	 * Placeholder until setName is called. The comparator calls compareToIgnoreCase on this value,
	 * so it must not become null.
	 */
	private String name = "<unknown>";
	
	/**
	 * Fills every slot, so getCashUnit never returns null for indexes 0..3. Each unit starts
	 * UNKNOWN, with currency "---" and 0 loaded.
	 */
	public AtmHardwareStatusObject() {
		for (int i = 0; i < AtmHardwareStatusObject.MAX_CASH_UNITS; i++) {
			this.cashUnits[i] = new CashUnit();
			this.cashUnits[i].status = AtmHardwareStatus.UNKNOWN;
			this.cashUnits[i].currency = "---";
		}
	}

	/**
	 * @return Card reader status
	 */
	public AtmHardwareStatus getCardReaderStatus() {
		return this.cardReaderStatus;
	}
	
	/**
	 * @return Number of retained cards
	 */
	public int getCardsRetained() {
		return this.cardsRetained;
	}
	
	/**
	 * Fetches a cash unit by index
	 * @param index Zero based index value in range [0;3]
	 * @return Cash unit status object
	 */
	public CashUnit getCashUnit(int index) {
		// Returns the live unit, not a copy, so changes made by a caller show up in this object.
		return this.cashUnits[index];
	}
	
	/**
	 * @return Status of the dispenser
	 */
	public AtmHardwareStatus getDispenserStatus() {
		return this.dispenserStatus;
	}
	
	/**
	 * @return Status of the journal printer
	 */
	public AtmHardwareStatus getJournalPrinterStatus() {
		return this.journalPrinterStatus;
	}
	
	/**
	 * @return Human readable name, value from BelbeRia object
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * @return Pin pad encryption module status
	 */
	public AtmHardwareStatus getPinPadEncryptionStatus() {
		return this.pinPadEncryptionStatus;
	}
	
	/**
	 * @return Pinpad status
	 */
	public AtmHardwareStatus getPinPadStatus() {
		return this.pinPadStatus;
	}

	/**
	 * @return The status of the receipt printer
	 */
	public AtmHardwareStatus getReceiptPrinterStatus() {
		return this.receiptPrinterStatus;
	}
	
	/**
	 * @return Status of the retain bin
	 */
	public AtmHardwareStatus getRetainBinStatus() {
		return this.retainBinStatus;
	}
	
	/**
	 * @return Status of the SIU
	 */
	public AtmHardwareStatus getSiuStatus() {
		return this.siuStatus;
	}
	
	/**
	 * @return True, if any of the hardware units in failure state
	 */
	public boolean isFailure() {
		// Covers the eight device statuses only. Cash unit states never make this true.
		return this.cardReaderStatus.isFailure()
				|| this.retainBinStatus.isFailure()
				|| this.dispenserStatus.isFailure() 
				|| this.journalPrinterStatus.isFailure()
				|| this.receiptPrinterStatus.isFailure()
				|| this.siuStatus.isFailure()
				|| this.pinPadStatus.isFailure()
				|| this.pinPadEncryptionStatus.isFailure();
	}
	
	/**
	 * @return True, if any of the hardware units in warning state
	 */
	public boolean isWarning() {
		// Same eight devices as isFailure. Cash unit warnings are not included here either.
		return this.cardReaderStatus.isWarning()
				|| this.retainBinStatus.isWarning()
				|| this.dispenserStatus.isWarning() 
				|| this.journalPrinterStatus.isWarning()
				|| this.receiptPrinterStatus.isWarning()
				|| this.siuStatus.isWarning()
				|| this.pinPadStatus.isWarning()
				|| this.pinPadEncryptionStatus.isWarning();
	}

	/**
	 * Setter to card reader status
	 * @param cardReaderStatus
	 */
	public void setCardReaderStatus(AtmHardwareStatus cardReaderStatus) {
		this.cardReaderStatus = cardReaderStatus;
	}
	
	/**
	 * Sets number retained cards
	 * @param cardsRetained Card count
	 */
	public void setCardsRetained(int cardsRetained) {
		this.cardsRetained = cardsRetained;
	}
	
	/**
	 * Sets amount of cash in cash unit
	 * @param index Zero based value in range [0;3]
	 * @param amount Amount of money
	 */
	public void setCashUnitAmount(int index, int amount) {
		this.cashUnits[index].loaded = amount;
	}
	
	/**
	 * Setter to cash unit currency
	 * @param index Zero based value in range [0;3]
	 * @param currency Currency string value
	 */
	public void setCashUnitCurrency(int index, String currency) {
		this.cashUnits[index].currency = currency;
	}
	
	/**
	 * @param index Zero based value in range [0;3]
	 * @param status Status of the cash unit
	 */
	public void setCashUnitState(int index, AtmHardwareStatus status) {
		this.cashUnits[index].status = status;
	}
	
	/**
	 * @param dispenserStatus Status of the dispenser
	 */
	public void setDispenserStatus(AtmHardwareStatus dispenserStatus) {
		this.dispenserStatus = dispenserStatus;
	}
	
	/**
	 * @param journalPrinterStatus Status of journal printer
	 */
	public void setJournalPrinterStatus(AtmHardwareStatus journalPrinterStatus) {
		this.journalPrinterStatus = journalPrinterStatus;
	}
	
	/**
	 * @param name BelbeRia node name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Setter for the status
	 * @param pinPadEncryptionStatus Status of the PIN pad encryption module
	 */
	public void setPinPadEncryptionStatus(AtmHardwareStatus pinPadEncryptionStatus) {
		this.pinPadEncryptionStatus = pinPadEncryptionStatus;
	}
	
	/**
	 * @param pinPadStatus Pin pad hardware status
	 */
	public void setPinPadStatus(AtmHardwareStatus pinPadStatus) {
		this.pinPadStatus = pinPadStatus;
	}
	
	/**
	 * @param receiptPrinterStatus Status of the receipt printer
	 */
	public void setReceiptPrinterStatus(AtmHardwareStatus receiptPrinterStatus) {
		this.receiptPrinterStatus = receiptPrinterStatus;
	}
	
	/**
	 * Setter for the retain bin status
	 * @param retainBinStatus Status of the retain bin
	 */
	public void setRetainBinStatus(AtmHardwareStatus retainBinStatus) {
		this.retainBinStatus = retainBinStatus;
	}
	
	/**
	 * Setter of the siu unit status
	 * @param siuStatus Status of the siu
	 */
	public void setSiuStatus(AtmHardwareStatus siuStatus) {
		this.siuStatus = siuStatus;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "AtmHardwareStatusObject [cardReaderStatus=" + cardReaderStatus + ", retainBinStatus=" + retainBinStatus + ", dispenserStatus="
				+ dispenserStatus + ", journalPrinterStatus=" + journalPrinterStatus + ", receiptPrinterStatus=" + receiptPrinterStatus + ", siuStatus="
				+ siuStatus + ", pinPadStatus=" + pinPadStatus + ", pinPadEncryptionStatus=" + pinPadEncryptionStatus + ", cardsRetained=" + cardsRetained
				+ ", cashUnits=" + Arrays.toString(cashUnits) + ", name=" + name + "]";
	}

}
