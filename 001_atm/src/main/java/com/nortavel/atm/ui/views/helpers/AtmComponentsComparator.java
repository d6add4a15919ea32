/*
 * Orders the component tree's rows by whichever column is the tree's current sort column. It reads
 * the column number from that column's "ID" data value and compares name, status text, details or
 * count. The result is flipped unless the sort direction is SWT.UP.
 */
package com.nortavel.atm.ui.views.helpers;

import com.nortavel.atm.model.AtmComponent;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.belberia.ui.eclipse.widgets.SortableTreeViewer;

/**
 * Comparator for ATM components table
 *
 */
public class AtmComponentsComparator extends ViewerComparator
{
	/**
	 * @see org.eclipse.jface.viewers.ViewerComparator#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		int result = 0;
		AtmComponent c1 = (AtmComponent)e1;
		AtmComponent c2 = (AtmComponent)e2;
		
		// The sort column must carry an Integer under "ID". A missing value makes the unboxing
		// throw NullPointerException, and an unknown number leaves the result at 0, so the two
		// rows count as equal.
		switch((Integer)((SortableTreeViewer)viewer).getTree().getSortColumn().getData("ID")) //$NON-NLS-1$
		{
			case 0:
				result = c1.getName().compareToIgnoreCase(c2.getName());
				break;
			case 1:
				result = c1.getStatus().getText().compareToIgnoreCase(c2.getStatus().getText());
				break;
			case 2:
				String d1 = c1.getDetails();
				// Null details compare as an empty string, so those rows come first in ascending
				// order.
				if (d1 == null)
					d1 = ""; //$NON-NLS-1$
				String d2 = c2.getDetails();
				if (d2 == null)
					d2 = ""; //$NON-NLS-1$
				result = d1.compareToIgnoreCase(d2);
				break;
			case 3:
				// The difference of the counts is used: counts 3 and 10 give -7, so 3 sorts first
				// when ascending.
				result = c1.getCount() - c2.getCount();
				break;
		}
		
		return (((SortableTreeViewer)viewer).getTree().getSortDirection() == SWT.UP) ? result : -result;
	}
}
