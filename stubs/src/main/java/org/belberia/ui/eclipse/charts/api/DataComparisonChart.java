/*
 * Stand-in for the BelbeRia console: a chart comparing the values of several DCIs.
 */
package org.belberia.ui.eclipse.charts.api;

import org.belberia.client.datacollection.GraphItem;

public interface DataComparisonChart
{
	public void set3DModeEnabled(boolean enabled);

	public void setTitleVisible(boolean visible);

	public void setChartTitle(String title);

	public void setLegendPosition(int position);

	public void setLegendVisible(boolean visible);

	public int addParameter(GraphItem item, double value);

	public void initializationComplete();

	public void updateParameter(int index, double value, boolean updateChart);

	public void refresh();
}
