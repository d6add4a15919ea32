/*
 * Stand-in for the BelbeRia console's charts, which are a renderer and not rebuilt: a plain canvas
 * that draws the title and each parameter's name with its latest value.
 */
package org.belberia.ui.eclipse.charts.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.belberia.client.datacollection.DciData;
import org.belberia.client.datacollection.GraphItem;

public class ChartFactory
{
	public static HistoricalDataChart createLineChart(Composite parent, int style)
	{
		return new Chart(parent, style);
	}

	public static DataComparisonChart createBarChart(Composite parent, int style)
	{
		return new Chart(parent, style);
	}

	/**
	 * Both chart kinds are this one canvas. It paints the title and one "name: value" line per
	 * parameter, 18 pixels apart. A series shows as its point count and last value, for example "3
	 * points, last 7.5".
	 */
	private static class Chart extends Canvas implements HistoricalDataChart, DataComparisonChart
	{
		private String title = "";
		private final List<String> names = new ArrayList<String>();
		private final List<String> values = new ArrayList<String>();

		Chart(Composite parent, int style)
		{
			super(parent, style);
			addPaintListener(e -> {
				e.gc.drawText(title, 4, 4);
				for(int i = 0; i < names.size(); i++)
					e.gc.drawText(names.get(i) + ": " + values.get(i), 4, 24 + i * 18);
			});
		}

		@Override
		public void setChartTitle(String title)
		{
			this.title = title;
		}

		@Override
		public int addParameter(GraphItem item)
		{
			return addParameter(item, 0);
		}

		@Override
		public int addParameter(GraphItem item, double value)
		{
			names.add(item.getName());
			values.add(String.valueOf(value));
			return names.size() - 1;
		}

		@Override
		public void updateParameter(int index, DciData data, boolean updateChart)
		{
			values.set(index, data.getValues().size() + " points" + (data.getValues().isEmpty() ? "" : ", last " + data.getValues().lastEntry().getValue()));
			if (updateChart)
				redraw();
		}

		@Override
		public void updateParameter(int index, double value, boolean updateChart)
		{
			values.set(index, String.valueOf(value));
			if (updateChart)
				redraw();
		}

		@Override
		public void refresh()
		{
			redraw();
		}

		/**
		 * The zoom, title, legend, grid, time range and 3D settings are ignored here, unlike real
		 * charts.
		 */
		@Override
		public void setZoomEnabled(boolean enabled)
		{
		}

		@Override
		public void setTitleVisible(boolean visible)
		{
		}

		@Override
		public void setLegendVisible(boolean visible)
		{
		}

		@Override
		public void setGridVisible(boolean visible)
		{
		}

		@Override
		public void setTimeRange(Date from, Date to)
		{
		}

		@Override
		public void set3DModeEnabled(boolean enabled)
		{
		}

		@Override
		public void setLegendPosition(int position)
		{
		}

		@Override
		public void initializationComplete()
		{
			redraw();
		}
	}
}
