/*
 * Stand-in for the BelbeRia console: a table viewer whose column headers sort it. Each column
 * carries its index as the data "ID"; a header click sorts by that column, the sorted one again
 * the other way.
 */
package org.belberia.ui.eclipse.widgets;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class SortableTableViewer extends TableViewer
{
	public SortableTableViewer(Composite parent, String[] names, int[] widths, int defaultSortingColumn, int defaultSortDir, int style)
	{
		super(parent, (style == SWT.DEFAULT) ? SWT.FULL_SELECTION | SWT.BORDER : style);
		final Table control = getTable();
		control.setHeaderVisible(true);
		control.setLinesVisible(true);
		for(int i = 0; i < names.length; i++)
		{
			final TableColumn column = new TableColumn(control, SWT.LEFT);
			column.setText(names[i]);
			column.setWidth(widths[i]);
			column.setData("ID", i);
			column.addListener(SWT.Selection, e -> {
				control.setSortDirection(((control.getSortColumn() == column) && (control.getSortDirection() == SWT.UP)) ? SWT.DOWN : SWT.UP);
				control.setSortColumn(column);
				refresh();
			});
		}
		control.setSortColumn(control.getColumn(defaultSortingColumn));
		control.setSortDirection(defaultSortDir);
	}
}
