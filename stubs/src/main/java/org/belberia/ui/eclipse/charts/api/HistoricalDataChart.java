/*
 * Stand-in for the BelbeRia console: a chart of DCI values over time.
 */
package org.belberia.ui.eclipse.charts.api;

import java.util.Date;

import org.belberia.client.datacollection.DciData;
import org.belberia.client.datacollection.GraphItem;

public interface HistoricalDataChart
{
	public void setZoomEnabled(boolean enabled);

	public void setTitleVisible(boolean visible);

	public void setChartTitle(String title);

	public void setLegendVisible(boolean visible);

	public void setGridVisible(boolean visible);

	public int addParameter(GraphItem item);

	public void setTimeRange(Date from, Date to);

	public void updateParameter(int index, DciData data, boolean updateChart);

	public void refresh();
}
