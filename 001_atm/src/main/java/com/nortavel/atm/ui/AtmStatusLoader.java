/*
 * Builds an AtmHardwareStatusObject for one node from the session's last DCI values. Each value's
 * name is matched by prefix to a device, and its string is converted with
 * AtmHardwareStatus.fromXfsString. Cash unit names carry a 1-based cassette number in parentheses.
 * Session errors are only printed, and the object is returned with whatever was filled so far,
 * keeping the defaults elsewhere.
 */
package com.nortavel.atm.ui;

import com.nortavel.atm.model.AtmHardwareStatus;

import java.io.IOException;

import org.belberia.client.NXCException;
import org.belberia.client.NXCSession;
import org.belberia.client.datacollection.DciValue;
import org.belberia.client.objects.GenericObject;

public class AtmStatusLoader {
	
	private NXCSession session;
	
	public AtmStatusLoader(NXCSession session) {
		this.session = session;
	}

	/**
	 * Loads hardware status of the given ATM node
	 * @param node Node to fetch DCI values
	 * @return Status of ATM hardware
	 */
	public AtmHardwareStatusObject loadAtmStatus(GenericObject node) {
		AtmHardwareStatusObject status = new AtmHardwareStatusObject();
		status.setName(node.getObjectName());
		try {
			// One request fetches every last value of the node; if it fails, every field keeps its
			// constructor default.
			DciValue[] values = this.session.getLastValues(node.getObjectId());
			for (DciValue dciValue : values) {
				String dciName = dciValue.getName();
				// Matching is by prefix, and the first matching branch wins, so the order of
				// branches matters when adding prefixes.
				if (dciName.startsWith("XFS.CardReader.DeviceStatus")) {
					status.setCardReaderStatus(AtmHardwareStatus.fromXfsString(dciValue.getValue()));
				} else if (dciName.startsWith("XFS.CardReader.RetainBinStatus")) {
					status.setRetainBinStatus(AtmHardwareStatus.fromXfsString(dciValue.getValue()));
				} else if (dciName.startsWith("XFS.Dispenser.DeviceStatus")) {
					status.setDispenserStatus(AtmHardwareStatus.fromXfsString(dciValue.getValue()));
				} else if (dciName.startsWith("XFS.JournalPrinter.DeviceStatus")) {
					status.setJournalPrinterStatus(AtmHardwareStatus.fromXfsString(dciValue.getValue()));
				} else if (dciName.startsWith("XFS.ReceiptPrinter.DeviceStatus")) {
					status.setReceiptPrinterStatus(AtmHardwareStatus.fromXfsString(dciValue.getValue()));
				} else if (dciName.startsWith("XFS.SIU.DeviceStatus")) {
					status.setSiuStatus(AtmHardwareStatus.fromXfsString(dciValue.getValue()));
				} else if (dciName.startsWith("XFS.PinPad.DeviceStatus")) {
					status.setPinPadStatus(AtmHardwareStatus.fromXfsString(dciValue.getValue()));
				} else if (dciName.startsWith("XFS.PinPad.EncryptionStatus")) {
					status.setPinPadEncryptionStatus(AtmHardwareStatus.fromXfsString(dciValue.getValue()));
				} else if (dciName.startsWith("XFS.Dispenser.CashUnit.")) {
					// For example, "XFS.Dispenser.CashUnit.State(2)" yields 2, which is stored at
					// array index 1.
					Integer cassetteIndex = getCassetteIndex(dciName);
					// A missing or unreadable number (-1) or a cassette above MAX_CASH_UNITS, such
					// as 5, is skipped.
					if (cassetteIndex < 1 || cassetteIndex > AtmHardwareStatusObject.MAX_CASH_UNITS) {
						continue;
					}
					//Shift to 0 base index for querying arrays
					cassetteIndex--;
					if (dciName.startsWith("XFS.Dispenser.CashUnit.State")) {
						status.setCashUnitState(cassetteIndex, AtmHardwareStatus.fromXfsString(dciValue.getValue()));
					} else if (dciName.startsWith("XFS.Dispenser.CashUnit.Amount")) {
						try {
							// A non-numeric amount is stored as 0 instead of aborting the load.
							status.setCashUnitAmount(cassetteIndex, Integer.valueOf(dciValue.getValue()));
						} catch (NumberFormatException e) {
							status.setCashUnitAmount(cassetteIndex, 0);
						}
					} else if (dciName.startsWith("XFS.Dispenser.CashUnit.Currency")) {
						// The currency string is stored unchanged, replacing the "---" default.
						status.setCashUnitCurrency(cassetteIndex, dciValue.getValue());
					}
				} else if (dciName.startsWith("XFS.CardReader.CardsRetained")) {
					try {
						// A non-numeric count is stored as 0.
						status.setCardsRetained(Integer.valueOf(dciValue.getValue()));
					} catch (NumberFormatException e) {
						status.setCardsRetained(0);
					}
				}
			}
		} catch (NXCException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Never null; after a session error this is the partly filled object.
		return status;
	}

	/**
	 * Fetches cassette index from DCI item name
	 * @param dciName DCI item name
	 * @return Index if exists, -1 otherwise
	 */
	private Integer getCassetteIndex(String dciName) {
		// Returns -1 when there is no '(', no ')' after it, or the text between them is not an
		// integer.
		Integer cassetteIndex = -1;
		int i = dciName.indexOf('(');
		if (i != -1) {
			// Takes the text after the first '(' and before the next ')'; for example, "X(3)"
			// gives "3".
			String str = dciName.substring(i + 1);
			i = str.indexOf(')');
			if (i != -1) {
				str = str.substring(0, i);
				try {
					cassetteIndex = Integer.valueOf(str);
				} catch(NumberFormatException e) {
					cassetteIndex = -1;
				}
			}
		}
		return cassetteIndex;
	}

}
