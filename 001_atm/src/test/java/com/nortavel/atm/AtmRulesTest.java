/*
 * Checks the model and loader rules directly, without widgets or jobs: how ATM.dispatchUpdate
 * routes single DCI values and cash-unit table rows to components, how the dispenser's status code
 * is chosen, how AtmStatusLoader parses indexed DCI names and numbers, and how XFS status text and
 * ISO 4217 currency numbers are read. Sessions read a temporary file that session() rewrites; an
 * ATM with a null session serves where only single values are dispatched.
 */
package com.nortavel.atm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import com.nortavel.atm.model.ATM;
import com.nortavel.atm.model.AtmComponent;
import com.nortavel.atm.model.AtmHardwareStatus;
import com.nortavel.atm.model.CardReader;
import com.nortavel.atm.model.CashDispenser;
import com.nortavel.atm.model.LogicalCashUnit;
import com.nortavel.atm.model.Printer;
import com.nortavel.atm.ui.AtmHardwareStatusObject;
import com.nortavel.atm.ui.AtmStatusLoader;
import com.nortavel.atm.ui.AtmUtils;

import org.belberia.client.NXCSession;
import org.belberia.client.datacollection.DciValue;
import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on
 */
class AtmRulesTest
{
	/**
	 * Header of table DCI 50 on node 10; each row below gives its cells in this column order,
	 * starting with physicalType.
	 */
	private static final String COLUMNS = "table\t10\t50\tXFS.Dispenser.CashUnits\tphysicalType\tunitId\tnumber\tstatus\tname\ttype\tcurrency\tcount\tvalues";

	private File data;

	/**
	 * One file per test instance, created on first use and overwritten on each call; because
	 * NXCSession rereads it on every request, a session already given to an ATM sees the new lines
	 * too.
	 */
	private NXCSession session(String... lines) throws IOException
	{
		if (data == null)
		{
			data = File.createTempFile("atm-rules", ".tsv");
			data.deleteOnExit();
		}
		Files.write(data.toPath(), Arrays.asList(lines));
		return new NXCSession(data);
	}

	private static void update(ATM atm, String name, String value)
	{
		// A single-value DCI (type 1) with a fixed id; routing in these tests goes by the name.
		atm.dispatchUpdate(new DciValue(1, name, value, 1));
	}

	@Test
	void dispatchUpdateRoutesByPrefixAndKeepsPrintersApart()
	{
		ATM atm = new ATM(10, null);
		update(atm, "XFS.JournalPrinter.DeviceStatus", "HW ERROR");
		update(atm, "XFS.ReceiptPrinter.PrinterStatus", "LOW");
		update(atm, "XFS.CardReader.CardsRetained", "4");
		update(atm, "XFS.CardReader.DeviceStatus", "ONLINE");
		update(atm, "System.CPU.Usage", "5");
		// Three components: the two printers, kept apart by their prefixes, and the card reader;
		// System.CPU.Usage matches no XFS prefix and adds none.
		assertEquals(3, atm.getChildren().length);
		Printer journal = (Printer)atm.findComponent(Printer.class, Printer.JOURNAL_PRINTER);
		Printer receipt = (Printer)atm.findComponent(Printer.class, Printer.RECEIPT_PRINTER);
		assertEquals(AtmHardwareStatus.HW_ERROR, journal.getStatus());
		// Only DeviceStatus reached the journal printer, so its paper status stays null; the
		// receipt printer's PrinterStatus became its paper details and left its device status
		// UNKNOWN.
		assertNull(journal.getPaperStatus());
		assertEquals("Paper: LOW", receipt.getDetails());
		assertEquals(AtmHardwareStatus.UNKNOWN, receipt.getStatus());
		CardReader reader = (CardReader)atm.findComponent(CardReader.class);
		assertEquals(4, reader.getCardsRetained());
		assertEquals(AtmHardwareStatus.ONLINE, reader.getStatus());
	}

	@Test
	void cashUnitsTableMakesLogicalUnitsJoinsPhysicalByNumberAndReusesByUnitId() throws IOException
	{
		ATM atm = new ATM(10, session(COLUMNS,
				"row\t10\t50\tlogical\tL1\t1\tOK\tEUR 20\t3\tEUR\t100\t20",
				"row\t10\t50\tphysical\tP1\t1\tLOW\t\t3\tEUR\t60\t20",
				"row\t10\t50\tphysical\tP2\t1\tOK\t\t3\tEUR\t40\t20",
				"row\t10\t50\tlogical\tL2\t2\tEMPTY\t\t2\t\t0\t0",
				"row\t10\t50\tphysical\tP3\t2\tEMPTY\t\t2\t\t0\t0"));
		// A table-type value (2) makes the ATM fetch table DCI 50 through the session; the value
		// text is empty, as the session gives for tables.
		atm.dispatchUpdate(new DciValue(50, "XFS.Dispenser.CashUnits", "", 2));
		CashDispenser cdm = (CashDispenser)atm.findComponent(CashDispenser.class);
		LogicalCashUnit l1 = (LogicalCashUnit)cdm.findComponent(LogicalCashUnit.class, 0);
		LogicalCashUnit l2 = (LogicalCashUnit)cdm.findComponent(LogicalCashUnit.class, 1);
		assertEquals("EUR 20|20 EUR|100|3", l1.getName() + "|" + l1.getDetails() + "|" + l1.getCount() + "|" + l1.getType());
		// P1 and P2 carry number 1, so both join L1; P3, with number 2, joins L2, whose empty name
		// falls back to its unitId.
		assertEquals("P1 LOW 60, P2 OK 40", describe(l1.getChildren()));
		assertEquals("L2|EMPTY|P3 EMPTY 0", l2.getName() + "|" + l2.getStatus() + "|" + describe(l2.getChildren()));

		// Rewrites the file the atm's session reads; the returned session is not needed.
		session(COLUMNS,
				"row\t10\t50\tlogical\tL1\t1\tLOW\tEUR 20\t3\tEUR\t55\t20",
				"row\t10\t50\tphysical\tP2\t1\tLOW\t\t3\tEUR\t15\t20");
		atm.dispatchUpdate(new DciValue(50, "XFS.Dispenser.CashUnits", "", 2));
		// L2 and P1 are absent from the new table yet remain; L1 is the same object, matched by
		// unitId, its count going from 100 to 55 and P2's from 40 to 15.
		assertEquals(2, cdm.getChildren().length);
		assertSame(l1, cdm.findComponent(LogicalCashUnit.class, 0));
		assertEquals(55, l1.getCount());
		assertEquals("P1 LOW 60, P2 LOW 15", describe(l1.getChildren()));
	}

	private static String describe(AtmComponent[] units)
	{
		StringBuilder sb = new StringBuilder();
		for(AtmComponent u : units)
			sb.append((sb.length() > 0) ? ", " : "").append(u.getName()).append(' ').append(u.getStatus()).append(' ').append(u.getCount());
		return sb.toString();
	}

	@Test
	void dispenserStatusCodeTakesTheLogicalStatusBelowFatalCodes()
	{
		// Each case is device status, logical status and expected code: ONLINE follows the logical
		// state (OK 0, LOW 2, EMPTY 4), HW ERROR with LOW still gives 4, and an unparsable device
		// status gives 5 even beside EMPTY.
		String[][] cases = { { "ONLINE", "OK", "0" }, { "ONLINE", "LOW", "2" }, { "ONLINE", "EMPTY", "4" }, { "BUSY", "EMPTY", "4" },
				{ "HW ERROR", "LOW", "4" }, { "NONSENSE", "EMPTY", "5" } };
		for(String[] c : cases)
		{
			ATM atm = new ATM(10, null);
			update(atm, "XFS.Dispenser.DeviceStatus", c[0]);
			update(atm, "XFS.Dispenser.LogicalStatus", c[1]);
			assertEquals(Integer.parseInt(c[2]), atm.findComponent(CashDispenser.class).getStatusCode(), c[0] + " " + c[1]);
		}
	}

	@Test
	void statusLoaderParsesCassetteNumbersAndNumbers() throws IOException
	{
		NXCSession session = session("object\t10\tNode\tATM-9\t",
				"dci\t10\t1\tXFS.Dispenser.CashUnit.State(2)\tLOW",
				"dci\t10\t2\tXFS.Dispenser.CashUnit.Amount(2)\t12a",
				"dci\t10\t3\tXFS.Dispenser.CashUnit.Currency(2)\tEUR",
				"dci\t10\t4\tXFS.Dispenser.CashUnit.Amount(1)\t300",
				"dci\t10\t5\tXFS.Dispenser.CashUnit.State(0)\tEMPTY",
				"dci\t10\t6\tXFS.Dispenser.CashUnit.State(5)\tEMPTY",
				"dci\t10\t7\tXFS.Dispenser.CashUnit.Amount(x)\t5",
				"dci\t10\t8\tXFS.CardReader.CardsRetained\tmany",
				"dci\t10\t9\tXFS.PinPad.EncryptionStatus\tNOT INITIALIZED");
		// Cassette numbers are 1-based: Amount(1) fills unit 0 and the (2) values fill unit 1,
		// whose amount 12a does not parse and leaves 0 loaded; State(0), State(5) and Amount(x)
		// change none of units 0 to 3, and CardsRetained many reads as 0.
		AtmHardwareStatusObject status = new AtmStatusLoader(session).loadAtmStatus(session.findObjectById(10));
		assertEquals("ATM-9", status.getName());
		assertEquals("[CashUnit [status=UNKNOWN, currency=---, loaded=300], CashUnit [status=LOW, currency=EUR, loaded=0], "
				+ "CashUnit [status=UNKNOWN, currency=---, loaded=0], CashUnit [status=UNKNOWN, currency=---, loaded=0]]",
				Arrays.toString(new Object[] { status.getCashUnit(0), status.getCashUnit(1), status.getCashUnit(2), status.getCashUnit(3) }));
		assertEquals(0, status.getCardsRetained());
		assertEquals(AtmHardwareStatus.NOT_INITIALIZED, status.getPinPadEncryptionStatus());
	}

	@Test
	void xfsKeysAndCurrencyCodes()
	{
		assertEquals(AtmHardwareStatus.NOT_PRESENTED, AtmHardwareStatus.fromXfsString("NOT PRESENTED"));
		// Only the space-separated XFS text matches; the underscore form and unknown text both
		// give UNKNOWN.
		assertEquals(AtmHardwareStatus.UNKNOWN, AtmHardwareStatus.fromXfsString("NOT_PRESENTED"));
		assertEquals(AtmHardwareStatus.UNKNOWN, AtmHardwareStatus.fromXfsString("bogus"));
		// ISO 4217 numeric codes map to their letter codes; 5 has none and comes back as its
		// decimal digits.
		assertEquals("EUR", AtmUtils.getCurrencyText(978));
		assertEquals("ALL", AtmUtils.getCurrencyText(8));
		assertEquals("5", AtmUtils.getCurrencyText(5));
	}
}
