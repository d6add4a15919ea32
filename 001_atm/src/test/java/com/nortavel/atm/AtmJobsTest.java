/*
 * Drives the console's tabs, actions, details provider and perspective against one session built
 * on a temporary copy of the shared data file, and checks what the widgets show once background
 * loading has finished. start() must run first: it installs that session as the shared one and
 * creates the single Display that every test pumps. Loads end asynchronously, so tests wait with
 * spin(), which runs the SWT event loop until a condition holds. They then read results through
 * find(), shells() and row(), and capture what the console prints for missing tabs or disabled
 * actions with printed().
 */
package com.nortavel.atm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.belberia.client.NXCException;
import org.belberia.client.NXCSession;
import org.belberia.client.datacollection.DciValue;
import org.belberia.client.objects.GenericObject;
import org.belberia.ui.eclipse.console.Console;
import org.belberia.ui.eclipse.shared.ConsoleSharedData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import com.nortavel.atm.ui.objecttabs.AtmListStatusTab;

/**
 * The plug-in's jobs as the console joins them, on a copy of the shipped data file
 */
class AtmJobsTest
{
	/**
	 * Created once on the JUnit thread, which SWT then treats as the UI thread: every widget call
	 * and readAndDispatch must happen on it.
	 */
	private static Display display;
	private static Console console;
	private static NXCSession session;

	@BeforeAll
	static void start() throws Exception
	{
		// NXCSession re-reads its file on every request, so it is pointed at a throwaway copy;
		// REPLACE_EXISTING is needed because createTempFile has already created the empty target.
		File data = File.createTempFile("atm-data", ".tsv");
		data.deleteOnExit();
		Files.copy(new File("../stubs/atm-data.tsv").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
		session = new NXCSession(data);
		ConsoleSharedData.setSession(session);
		display = new Display();
		console = new Console(display);
	}

	private static GenericObject object(long id)
	{
		return session.findObjectById(id);
	}

	private static void spin(BooleanSupplier done)
	{
		// Gives up after 15 seconds by failing the assertion rather than hanging the run.
		long end = System.currentTimeMillis() + 15000;
		while(!done.getAsBoolean())
		{
			assertTrue(System.currentTimeMillis() < end, "timed out");
			if (!display.readAndDispatch())
			{
				// With no event pending, sleep() would block until one arrives; the 20 ms no-op
				// timer forces a wake-up, so conditions that change off the UI thread, such as the
				// job manager going idle, are checked again.
				display.timerExec(20, () -> {});
				display.sleep();
			}
		}
	}

	private static List<Shell> shells(String title)
	{
		// Matches the title exactly; an empty list means the window did not open, and get(0) on it
		// then throws.
		return Arrays.stream(display.getShells()).filter(s -> s.getText().equals(title)).collect(Collectors.toList());
	}

	private static <T extends Widget> List<T> find(Composite parent, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		// Depth-first over all descendants, not the parent itself; a match that is also a
		// Composite, such as a Table, is both added and searched.
		for(Control c : parent.getChildren())
		{
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				found.addAll(find((Composite)c, type));
		}
		return found;
	}

	private static String printed(Executable call) throws Throwable
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush sends each println to the buffer at once; the finally puts the real stream
		// back even when the call throws, so later output is not swallowed.
		System.setOut(new PrintStream(buffer, true));
		try
		{
			call.execute();
		}
		finally
		{
			System.setOut(out);
		}
		return buffer.toString();
	}

	private static String row(TableItem item)
	{
		// Joins the texts of the first ten columns with |, giving lines like the two asserted
		// below.
		return IntStream.range(0, 10).mapToObj(item::getText).collect(Collectors.joining("|"));
	}

	@Test
	void atmListTabShowsOneRowPerNodeSortedByFailure() throws Throwable
	{
		// Object 1 opens a window titled ATM Network whose table is filled by a background load,
		// so the two rows are awaited before reading.
		console.showTabs(object(1));
		Table table = find(shells("ATM Network").get(0), Table.class).get(0);
		spin(() -> table.getItemCount() == 2);
		// ATM-0002 comes first because its row reports a failure (Yes); ATM-0001, with No,
		// follows.
		assertEquals("ATM-0002|Yes|Online|Almost Full|Hardware Error|Online|Online|Not Initialized|Online|Normal, Empty, Normal, Almost Full", row(table.getItem(0)));
		assertEquals("ATM-0001|No|Online|Normal|Online|Online|Online|Online|Online|Normal, Normal, Low, Normal", row(table.getItem(1)));
		// ATM-0002's card reader is online beside its failing dispenser: the same image as ATM-0001's
		assertSame(table.getItem(1).getImage(2), table.getItem(0).getImage(2));

		// Simulates a click on the failure column's header; the resort puts ATM-0001 first.
		table.getColumn(1).notifyListeners(SWT.Selection, null);
		assertEquals("ATM-0001", table.getItem(0).getText(0));

		// Object 3 gets no tab, which the console reports on standard output instead of opening a
		// window.
		assertTrue(printed(() -> console.showTabs(object(3))).contains("No object tab for Servers"));
	}

	@Test
	void atmListTabKeepsTheLastRootWhenAnEarlierLoadEndsLater() throws Exception
	{
		File data = File.createTempFile("atm-data", ".tsv");
		data.deleteOnExit();
		Files.copy(new File("../stubs/atm-data.tsv").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Adds container 4, Branch South, under object 1, and node 12, ATM-0003, under it;
		// key=value attributes such as isATM=yes follow the parent field.
		Files.writeString(data.toPath(), "object\t4\tContainer\tBranch South\t1\nobject\t12\tNode\tATM-0003\t4\tisATM=yes\n", StandardOpenOption.APPEND);
		// The load of Branch North is held at ATM-0001 until Branch South's has filled the table
		CompletableFuture<Void> release = new CompletableFuture<Void>();
		// Blocks whichever thread loads node 10 until release completes, so Branch North's load
		// cannot end before Branch South's.
		NXCSession slow = new NXCSession(data) {
			@Override
			public DciValue[] getLastValues(long nodeId) throws NXCException, IOException
			{
				if (nodeId == 10)
					release.join();
				return super.getLastValues(nodeId);
			}
		};
		Shell shell = new Shell(display);
		shell.setLayout(new FillLayout());
		// The slow session is shared only while createTab runs, which is where the test expects
		// the tab to take its session; it is restored at once so the other tests keep the normal
		// one.
		ConsoleSharedData.setSession(slow);
		AtmListStatusTab tab = new AtmListStatusTab();
		tab.createTab(null, shell);
		ConsoleSharedData.setSession(session);
		// Object 2's load starts first and blocks in getLastValues(10); object 4's starts second
		// and fills the table with its one row.
		tab.objectChanged(slow.findObjectById(2));
		tab.objectChanged(slow.findObjectById(4));
		Table table = find(shell, Table.class).get(0);
		spin(() -> table.getItemCount() == 1);
		release.complete(null);
		// Idle means the released load has finished; the drain loop after it runs any UI update
		// that load posted, so a stale result would be on screen before the assertion.
		spin(() -> Job.getJobManager().isIdle());
		while(display.readAndDispatch());
		// Only the later root's node may remain.
		assertEquals("ATM-0003", Arrays.stream(table.getItems()).map(i -> i.getText(0)).collect(Collectors.joining(", ")));
		shell.dispose();
	}

	@Test
	void atmStatusDetailsTabShowsDevicesAndCashUnits()
	{
		console.showTabs(object(11));
		Shell shell = shells("ATM-0002").get(0);
		// A CLabel showing the node's name marks that the details have been filled.
		spin(() -> find(shell, CLabel.class).stream().anyMatch(l -> "ATM-0002".equals(l.getText())));
		List<String> labels = find(shell, CLabel.class).stream().map(CLabel::getText).collect(Collectors.toList());
		// The expected texts are the dispenser, cash unit and pin pad values from the data file;
		// on failure the message lists every label found.
		assertTrue(labels.containsAll(Arrays.asList("Empty", "USD", "2100", "Hardware Error", "Almost Full", "37", "Not Initialized")), labels.toString());
	}

	@Test
	void actionOpensOneAtmDetailsViewPerAtmNode() throws Throwable
	{
		// printed() itself runs the action once; the second call below must reuse that window, so
		// exactly one shell has the title.
		assertTrue(printed(() -> console.runActions(object(11))).contains("Show ATM details: enabled for ATM-0002"));
		console.runActions(object(11));
		assertEquals(1, shells("ATM Details - ATM-0002").size());
		Tree tree = find(shells("ATM Details - ATM-0002").get(0), Tree.class).get(0);
		// Six device rows; rows are ordered by their text, which is also why USD 100 precedes USD
		// 20 among the dispenser's units.
		spin(() -> tree.getItemCount() == 6);
		assertEquals("Card Reader, Dispenser, Journal Printer, Pin Pad, Receipt Printer, SIU",
				Arrays.stream(tree.getItems()).map(i -> i.getText(0)).collect(Collectors.joining(", ")));
		TreeItem dispenser = tree.getItem(1);
		assertEquals("Hardware Error|Logical status: EMPTY", dispenser.getText(1) + "|" + dispenser.getText(2));
		assertEquals("Reject, USD 10, USD 100, USD 20, USD 50", Arrays.stream(dispenser.getItems()).map(i -> i.getText(0)).collect(Collectors.joining(", ")));
		TreeItem usd20 = dispenser.getItem(3);
		// notifyListeners does not expand the item itself; the event's item field tells the tree's
		// expand listener which row to fill, after which USD 20 holds cassette CASS2.
		Event expand = new Event();
		expand.item = usd20;
		tree.notifyListeners(SWT.Expand, expand);
		assertEquals("CASS2", usd20.getItem(0).getText(0));
		assertEquals("Empty|20 USD|0", usd20.getText(1) + "|" + usd20.getText(2) + "|" + usd20.getText(3));

		int windows = display.getShells().length;
		// mail-server is no ATM node, so the action is disabled and the shell count must not
		// change.
		assertTrue(printed(() -> console.runActions(object(20))).contains("Show ATM details: disabled for mail-server"));
		assertEquals(windows, display.getShells().length);
	}

	@Test
	void detailsProviderOpensTheViewForAtmNodesOnly() throws Throwable
	{
		// Object 10 is ATM-0001; object 20 gets only a printed refusal.
		console.provideDetails(object(10));
		assertEquals(1, shells("ATM Details - ATM-0001").size());
		assertTrue(printed(() -> console.provideDetails(object(20))).contains("no details for mail-server"));
	}

	@Test
	void overviewPerspectiveLayout() throws Throwable
	{
		// showPerspectives prints each layout call, so the folder setup is checked by its text.
		String layout = printed(() -> console.showPerspectives());
		assertTrue(layout.contains("createFolder(org.belberia.ui.eclipse.folders.alarms, BOTTOM, 0.8, org.belberia.ui.eclipse.folders.navigation)"));
		assertTrue(layout.contains("org.belberia.ui.eclipse.folders.main: addPlaceholder(*)"));
		assertTrue(layout.contains("createPlaceholderFolder(org.belberia.ui.eclipse.folders.status, BOTTOM, 0.75, org.belberia.ui.eclipse.folders.main)"));
	}
}
