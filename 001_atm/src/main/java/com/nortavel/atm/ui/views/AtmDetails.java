/*
 * Shows one ATM object as a workbench view with a hardware picture, a sortable component tree, a
 * line chart of CPU and memory usage over the past hour, a bar chart of bill cassette counts and
 * an alarm list. init reads the object id from the view's secondary id and builds the ATM model.
 * createPartControl hands that model to the hardware view and the tree. It then runs refresh once
 * and schedules a display timer that repeats it every 60 seconds until the hardware view is
 * disposed. Each refresh runs a background job that feeds the latest values into the model and
 * loads one hour of CPU and memory history, then updates the widgets on the UI thread. The first
 * UI pass builds the bar chart; later passes update it through the map from cash unit id to chart
 * index.
 */
package com.nortavel.atm.ui.views;

import com.nortavel.atm.model.ATM;
import com.nortavel.atm.model.CashDispenser;
import com.nortavel.atm.model.LogicalCashUnit;
import com.nortavel.atm.ui.views.helpers.AtmComponentsComparator;
import com.nortavel.atm.ui.views.helpers.AtmComponentsContentProvider;
import com.nortavel.atm.ui.views.helpers.AtmComponentsLabelProvider;
import com.nortavel.atm.ui.widgets.AtmHardwareView;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;
import org.belberia.client.NXCException;
import org.belberia.client.NXCSession;
import org.belberia.client.datacollection.DciData;
import org.belberia.client.datacollection.DciValue;
import org.belberia.client.datacollection.GraphItem;
import org.belberia.client.objects.GenericObject;
import org.belberia.ui.eclipse.alarmviewer.widgets.AlarmList;
import org.belberia.ui.eclipse.charts.api.ChartFactory;
import org.belberia.ui.eclipse.charts.api.DataComparisonChart;
import org.belberia.ui.eclipse.charts.api.HistoricalDataChart;
import org.belberia.ui.eclipse.jobs.ConsoleJob;
import org.belberia.ui.eclipse.shared.ConsoleSharedData;
import org.belberia.ui.eclipse.widgets.SortableTreeViewer;

public class AtmDetails extends ViewPart
{
    public static final String ID = "com.nortavel.atm.ui.views.AtmDetails";

    private NXCSession session;
    private long objectId = 0;
    /**
     * A value of 0 means no matching value has been seen yet; while it stays 0,
     * updateLineChartData skips that series, so the CPU line stays empty until a value named
     * System.CPU.Usage arrives.
     */
    private long cpuDciId = 0;
    private long memDciId = 0;
    private ATM atm;
    private SortableTreeViewer componentTree;
    private AtmHardwareView hardwareView;
    private HistoricalDataChart lineChart;
    private DataComparisonChart barChart;
    private AlarmList alarmList;
    private Runnable updateTimer;
    /**
     * Set to false by the first UI pass after a refresh; it selects setupBarChart on that pass and
     * updateBarChart on every later one.
     */
    private boolean firstRefresh = true;
    /**
     * Maps a cash unit id to the series index that barChart.addParameter returned. It is filled
     * only in setupBarChart, so a cassette that first appears after that pass never gets a bar.
     */
    private Map<String, Integer> cuChartIndex = new HashMap<String, Integer>(8);

    /**
     * @see org.eclipse.ui.part.WorkbenchPart#init(org.eclipse.ui.IViewSite)
     */
    @Override
    public void init(IViewSite site) throws PartInitException
    {
        super.init(site);
        session = (NXCSession)ConsoleSharedData.getSession();
        // The secondary id must be a decimal object id; anything else, null included, makes
        // Long.parseLong throw NumberFormatException and the view fails to open.
        objectId = Long.parseLong(site.getSecondaryId());
        GenericObject object = session.findObjectById(objectId);
        // When the session does not know the object, the title falls back to the bracketed id, for
        // example "ATM Details - [1234]".
        setPartName("ATM Details - " + ((object != null) ? object.getObjectName() : ("[" + Long.toString(objectId) + "]"))); //$NON-NLS-1$ //$NON-NLS-2$
        
        // The model must exist before createPartControl runs, because the hardware view and the
        // tree input are both built from it.
        atm = new ATM(objectId, session);
    }

    /**
     * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createPartControl(Composite parent)
    {
        // Create page's content
        Composite clientArea = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        // The grid has three columns. The hardware view fills column 1 of rows 1 and 2, and the
        // tree spans columns 2 and 3 of row 1. The line chart and bar chart take columns 2 and 3
        // of row 2, and the alarm list spans all three columns of row 3.
        layout.numColumns = 3;
        clientArea.setLayout(layout);
        
        // Create ATM hardware view
        hardwareView = new AtmHardwareView(clientArea, SWT.BORDER, atm);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = false;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessVerticalSpace = false;
        gd.verticalSpan = 2;
        hardwareView.setLayoutData(gd);
        
        // Create component tree
        String[] names = { "Component", "Status", "Details", "Count" };
        // Each width applies to the column name at the same position.
        int widths[] = { 140, 80, 300, 80 };
        componentTree = new SortableTreeViewer(clientArea, names, widths, 0, SWT.UP, SWT.FULL_SELECTION | SWT.BORDER);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessVerticalSpace = true;
        gd.horizontalSpan = 2;
        componentTree.getControl().setLayoutData(gd);
        componentTree.setContentProvider(new AtmComponentsContentProvider());
        componentTree.setLabelProvider(new AtmComponentsLabelProvider());
        componentTree.setComparator(new AtmComponentsComparator());
        // Setting the input makes the content provider return the ATM's children as top-level
        // rows.
        componentTree.setInput(atm);
        
        // Create line chart
        lineChart = ChartFactory.createLineChart(clientArea, SWT.BORDER);
        lineChart.setZoomEnabled(false);
        lineChart.setTitleVisible(true);
        lineChart.setChartTitle("Performance Data");
        lineChart.setLegendVisible(true);
        lineChart.setGridVisible(true);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessVerticalSpace = true;
        ((Control)lineChart).setLayoutData(gd);
        // Series are indexed in the order they are added: CPU is 0 and Memory is 1. These match
        // the indexes that refresh passes to updateLineChartData.
        lineChart.addParameter(new GraphItem(objectId, 0, 0, 0, "CPU", "CPU"));
        lineChart.addParameter(new GraphItem(objectId, 0, 0, 0, "Memory", "Memory"));
        
        // Create bar chart
        barChart = ChartFactory.createBarChart(clientArea, SWT.BORDER);
        barChart.set3DModeEnabled(true);
        barChart.setTitleVisible(true);
        barChart.setChartTitle("Cash Units");
        barChart.setLegendPosition(2);
        barChart.setLegendVisible(true);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessVerticalSpace = true;
        ((Control)barChart).setLayoutData(gd);
        
        // Create alarm list
        alarmList = new AlarmList(this, clientArea, SWT.BORDER, "AtmDetails.AlarmList");
        // Limits the alarm list to this ATM object.
        alarmList.setRootObject(objectId);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessVerticalSpace = true;
        gd.horizontalSpan = 3;
        alarmList.setLayoutData(gd);
        
        final Display display = parent.getDisplay();
        
        // Setup refresh timer
        updateTimer = new Runnable() {
            @Override
            public void run()
            {
                // Disposal of the hardware view is taken as the end of the view, and the timer
                // chain stops here because it is not rescheduled.
                if (hardwareView.isDisposed())
                    return;
                
                refresh();
                // timerExec fires only once, so each run schedules the next one 60000 ms later.
                display.timerExec(60000, updateTimer);
            }
        };
        
        // The first refresh runs at once so data appears without waiting a full minute.
        refresh();
        display.timerExec(60000, updateTimer);
    }

    /**
     * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
     */
    @Override
    public void setFocus()
    {
    }
    
    /**
     * Refresh view
     */
    private void refresh()
    {
        ConsoleJob job = new ConsoleJob("Update ATM status", this, "com.nortavel.ui.atm", null) { //$NON-NLS-1$ //$NON-NLS-2$
            @Override
            protected void runInternal(IProgressMonitor monitor) throws Exception
            {
                // Every last value goes to the model, where dispatchUpdate decides which component
                // it affects.
                DciValue[] lastValues = session.getLastValues(objectId);
                for(DciValue v : lastValues)
                {
                    atm.dispatchUpdate(v);
                    // Only the first value with a matching name, ignoring case, is taken; after
                    // that the id is never searched for again.
                    if ((cpuDciId == 0) && v.getName().equalsIgnoreCase("System.CPU.Usage"))
                        cpuDciId = v.getId();
                    if ((memDciId == 0) && v.getName().equalsIgnoreCase("System.Memory.Physical.UsedPerc"))
                        memDciId = v.getId();
                }
                                
                // Refresh history
                final Date from = new Date(System.currentTimeMillis() - 3600000); // 1 hour
                // The window is the 3600000 ms ending now and is recomputed on every refresh, so
                // the chart slides forward one minute per timer tick.
                final Date to = new Date(System.currentTimeMillis());
                updateLineChartData(from, to, cpuDciId, 0);
                updateLineChartData(from, to, memDciId, 1);
                
                // Widget changes must run on the UI thread, while this job runs in the background.
                runInUIThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The job can finish after the view has closed, so the widgets may already
                        // be disposed.
                        if (hardwareView.isDisposed())
                            return;
                        // Refresh views on UI thread
                        componentTree.refresh();
                        hardwareView.redraw();
                        lineChart.refresh();
                        if (firstRefresh)
                        {
                            // Level 2 shows the top-level components together with their children
                            // on the first load only, so later refreshes keep whatever the user
                            // has expanded or collapsed.
                            componentTree.expandToLevel(2);
                            // The bar chart is built only after the first set of values has been
                            // dispatched into the model, so it reflects the cash units known at
                            // that point.
                            setupBarChart();
                            firstRefresh = false;
                        }
                        else
                        {
                            updateBarChart();
                        }
                    }
                });
            }

            @Override
            protected String getErrorMessage()
            {
                return "Cannot get ATM details from server";
            }
            
            /**
             * @param from
             * @param to
             * @throws NXCException
             * @throws IOException
             */
            private void updateLineChartData(final Date from, final Date to, long dciId, final int index) throws NXCException, IOException
            {
                // The id is still 0 when no matching value has been found, so there is nothing to
                // load.
                if (dciId == 0)
                    return;

                final DciData data = session.getCollectedData(objectId, dciId, from, to, 0);
                runInUIThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // This runnable runs later on the UI thread, by which time the chart may
                        // have been disposed.
                        if (!((Widget)lineChart).isDisposed())
                        {
                            lineChart.setTimeRange(from, to);
                            lineChart.updateParameter(index, data, false);
                        }
                    }
                });
            }
        };
        // Marks this as a background job rather than a user-started one, so no progress dialog
        // appears every minute.
        job.setUser(false);
        job.start();
    }
    
    /**
     * Setup cash unit bar chart
     */
    private void setupBarChart()
    {
        // Without a cash dispenser component the method returns early, no series are added and
        // initializationComplete is not called.
        CashDispenser cdm = (CashDispenser)atm.findComponent(CashDispenser.class);
        if (cdm == null)
            return;
        
        // The i-th LogicalCashUnit child is looked up in turn until the lookup returns null. For
        // example, with three units the lookups at 0, 1 and 2 succeed and the one at 3 ends the
        // loop.
        for(int i = 0; ; i++)
        {
            LogicalCashUnit lcu = (LogicalCashUnit)cdm.findComponent(LogicalCashUnit.class, i);
            if (lcu == null)
                break;
            // Only bill cassettes are charted. updateBarChart applies the same filter.
            if (lcu.getType() == LogicalCashUnit.WFS_CDM_TYPEBILLCASSETTE)
            {
                // The current count is the bar's starting value, and the returned index is stored
                // so updateBarChart can find the same bar by unit id.
                int index = barChart.addParameter(new GraphItem(objectId, 0, 0, 0, lcu.getName(), lcu.getName()), lcu.getCount());
                cuChartIndex.put(lcu.getUnitId(), index);
            }
        }
        // Called once, after every series has been added.
        barChart.initializationComplete();
    }

    /**
     * Update bar chart values
     */
    private void updateBarChart()
    {
        CashDispenser cdm = (CashDispenser)atm.findComponent(CashDispenser.class);
        if (cdm == null)
            return;
        
        for(int i = 0; ; i++)
        {
            LogicalCashUnit lcu = (LogicalCashUnit)cdm.findComponent(LogicalCashUnit.class, i);
            if (lcu == null)
                break;
            if (lcu.getType() == LogicalCashUnit.WFS_CDM_TYPEBILLCASSETTE)
            {
                // A cassette with no stored index was not present when the chart was set up and is
                // skipped.
                Integer index = cuChartIndex.get(lcu.getUnitId());
                if (index != null)
                    barChart.updateParameter(index, lcu.getCount(), false);
            }
        }
        // One chart refresh follows all the value updates instead of one refresh per cassette.
        barChart.refresh();
    }
}
