/*
 * Stand-in for the BelbeRia console: a tree viewer whose column headers sort it. Each column
 * carries its index as the data "ID"; a header click sorts by that column, the sorted one again
 * the other way.
 */
package org.belberia.ui.eclipse.widgets;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class SortableTreeViewer extends TreeViewer
{
	public SortableTreeViewer(Composite parent, String[] names, int[] widths, int defaultSortingColumn, int defaultSortDir, int style)
	{
		super(parent, (style == SWT.DEFAULT) ? SWT.FULL_SELECTION | SWT.BORDER : style);
		final Tree control = getTree();
		control.setHeaderVisible(true);
		control.setLinesVisible(true);
		for(int i = 0; i < names.length; i++)
		{
			final TreeColumn column = new TreeColumn(control, SWT.LEFT);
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
