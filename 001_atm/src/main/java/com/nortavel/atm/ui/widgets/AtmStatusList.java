package com.nortavel.atm.ui.widgets;

import com.nortavel.atm.ui.AtmHardwareStatusObject;
import com.nortavel.atm.ui.AtmStatusComparator;
import com.nortavel.atm.ui.AtmStatusLabelProvider;
import com.nortavel.atm.ui.AtmStatusLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.part.ViewPart;
import org.belberia.api.client.SessionNotification;
import org.belberia.client.NXCListener;
import org.belberia.client.NXCSession;
import org.belberia.client.objects.GenericObject;
import org.belberia.client.objects.Node;
import org.belberia.ui.eclipse.jobs.ConsoleJob;
import org.belberia.ui.eclipse.shared.ConsoleSharedData;
import org.belberia.ui.eclipse.widgets.SortableTableViewer;

public class AtmStatusList extends Composite
{
	public static final String JOB_FAMILY = "AtmStatusViewJob"; //$NON-NLS-1$

	/**
	 * Column indices follow the order of the names and widths arrays in the constructor.
	 */
	public static final int COLUMN_ATM = 0;
	public static final int COLUMN_FAILURE = 1;
	public static final int COLUMN_CARD_READER = 2;
	public static final int COLUMN_RETAIN_BIN = 3;
	public static final int COLUMN_DISPENSER = 4;
	public static final int COLUMN_JOURNAL_PRINTER = 5;
	public static final int COLUMN_RECEIPT_PRINTER = 6;
	public static final int COLUMN_PIN_PAD = 7;
	public static final int COLUMN_SIU = 8;
	public static final int COLUMN_CASH_UNITS = 9;
	
	private NXCSession session = (NXCSession) ConsoleSharedData.getSession(); // Current client session
	private SortableTableViewer dataViewer;
	private NXCListener clientListener;
	private Runnable refreshTimer;
	private boolean refreshInProgress;
	private int loadCount; // Loads started, so that only the latest one updates the table
	
	private long currentObjectId; // Current object

	/**
	 * AtmStatusList constructor
	 */
	public AtmStatusList(final ViewPart viewPart, final Composite parent, final int style)
	{
		super(parent, style);
		
		final String[] names = {
				"Termcode", "Failure", "Card Reader", "Retain Bin", "Dispenser", "Journal Printer",
				"Receipt Printer", "PIN Pad", "SIU", "Cash Units"
		};
		final int[] widths = { 110, 55, 90, 90, 90, 90, 90, 100, 90, 200 };
		// The table initially sorts on the Failure column, descending.
		dataViewer = new SortableTableViewer(this, names, widths, COLUMN_FAILURE, SWT.DOWN, SWT.DEFAULT);
		dataViewer.setLabelProvider(new AtmStatusLabelProvider());
		dataViewer.setContentProvider(new ArrayContentProvider());
		dataViewer.setComparator(new AtmStatusComparator());
		// The input starts as an empty array, so the table is valid before the first load
		// finishes.
		dataViewer.setInput(new AtmHardwareStatusObject[0]);
		addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(Event e)
			{
				// The table fills the whole client area on every resize.
				dataViewer.getControl().setBounds(getClientArea());
			}
		});

		clientListener = new NXCListener() {
			@Override
			public void notificationHandler(final SessionNotification n)
			{
			}
		};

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
				// The timer reschedules itself every 30 seconds while the widget exists.
				display.timerExec(30000, this);
			}
		};
		display.timerExec(30000, refreshTimer);
	}
	
	/**
	 * Refresh info.
	 */
	protected void refreshData()
	{
		if (refreshInProgress)
		{
			return;
		}
		
		// get the DCI values from the selected cluster or node
		if (currentObjectId > 0) 
		{
			// Reloads the last root that loaded successfully, because currentObjectId is only
			// assigned after a load succeeds.
			setRootObject(currentObjectId);
		}
	}

	/**
	 * Set root object for this widget.
	 * 
	 * @param objectId root object id
	 */
	public void setRootObject(final long objectId)
	{
		// The flag is cleared only by the latest load, on the UI thread after the table is updated,
		// or in jobFailureHandler, so timer refreshes cannot overlap a running load.
		refreshInProgress = true;
		final int load = ++loadCount;
		ConsoleJob job = new ConsoleJob("Get DCI values for ATM List", null, "com.nortavel.ui.atm", "com.nortavel.ui.atm") {
			@Override
			protected void runInternal(IProgressMonitor monitor) throws Exception
			{
				List<GenericObject> nodes = loadObjectTree(objectId, new HashSet<Long>());
				AtmStatusLoader loader = new AtmStatusLoader(session);
				// One status object is produced per Node found in the subtree, in depth-first
				// order.
				final List<AtmHardwareStatusObject> statusObjects = new ArrayList<AtmHardwareStatusObject>(nodes.size());
				for(GenericObject node : nodes)
				{
					AtmHardwareStatusObject object = loader.loadAtmStatus(node);
					statusObjects.add(object);
				}
				runInUIThread(new Runnable() {
					@Override
					public void run()
					{
						// An earlier root's load that ends after a later one's, or a closed widget,
						// changes nothing.
						if ((load != loadCount) || isDisposed())
							return;
						dataViewer.setInput(statusObjects.toArray(new AtmHardwareStatusObject[0]));
						// Stored only after a successful load, so a failed root does not replace
						// the one the timer refreshes.
						currentObjectId = objectId;
						refreshInProgress = false;
					}
				});
			}
			
			@Override
			protected String getErrorMessage()
			{
				return "Cannot load DCI values";
			}
			
			@Override
			protected void jobFailureHandler()
			{
				if (load == loadCount)
					refreshInProgress = false;
				super.jobFailureHandler();
			}
		};
		job.setUser(false);
		job.start();
	}

	/**
	 * Loads tree recursively
	 * 
	 * @param objectId root object id
	 * @param visited ids of the objects already walked, so an object with several parents in the
	 *        subtree is listed once
	 * @return all nodes in the subtree
	 */
	private List<GenericObject> loadObjectTree(long objectId, Set<Long> visited)
	{
		List<GenericObject> nodes = new ArrayList<GenericObject>();
		GenericObject object = session.findObjectById(objectId);
		if (object != null && visited.add(objectId))
		{
			// A Node is added and its children are still walked, so Nodes below other Nodes are
			// included too.
			if (object instanceof Node)
			{
				nodes.add(object);
			}
			GenericObject[] childObjects = object.getChildsAsArray();
			// An id that no longer resolves yields an empty list rather than an error.
			if (childObjects != null)
			{
				for(GenericObject childObject : childObjects)
				{
					nodes.addAll(loadObjectTree(childObject.getObjectId(), visited));
				}
			}
		}
		return nodes;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Widget#dispose()
	 */
	@Override
	public void dispose()
	{
		if (session != null && clientListener != null)
			session.removeListener(clientListener);
		super.dispose();
	}	
}
