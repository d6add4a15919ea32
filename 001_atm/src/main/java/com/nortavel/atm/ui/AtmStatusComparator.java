/*
 * Orders AtmHardwareStatusObject rows in a SortableTableViewer by whichever column is currently
 * the table's sort column. The column index comes from that column's "ID" data entry. The name
 * column compares names ignoring case. The failure column compares isFailure flags, so in
 * ascending order rows without failures come first.
 */
package com.nortavel.atm.ui;

import com.nortavel.atm.ui.widgets.AtmStatusList;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.belberia.ui.eclipse.widgets.SortableTableViewer;

public class AtmStatusComparator extends ViewerComparator {

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerComparator#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		int rc = 0;
		AtmHardwareStatusObject atm1 = (AtmHardwareStatusObject)e1;
		AtmHardwareStatusObject atm2 = (AtmHardwareStatusObject)e2;

		// A sort column holding an Integer "ID" must be set before sorting; this is read on every
		// comparison.
		Integer columnIndex = (Integer)((SortableTableViewer)viewer).getTable().getSortColumn().getData("ID");
		switch(columnIndex.intValue())
		{
			case AtmStatusList.COLUMN_ATM:
				rc = atm1.getName().compareToIgnoreCase(atm2.getName());
				break;
			case AtmStatusList.COLUMN_FAILURE:
				rc = Boolean.compare(atm1.isFailure(), atm2.isFailure());
				break;

			// Other columns compare the label provider's text, so device statuses sort
			// alphabetically by their displayed text, not by severity.
			default:
				String text1 = ((ITableLabelProvider)((SortableTableViewer)viewer).getLabelProvider()).getColumnText(e1, columnIndex);
				String text2 = ((ITableLabelProvider)((SortableTableViewer)viewer).getLabelProvider()).getColumnText(e2, columnIndex);
				rc = text1.compareToIgnoreCase(text2);
				break;
		}

		// The result is kept as is for SWT.UP (ascending) and negated for any other direction.
		return ((SortableTableViewer)viewer).getTable().getSortDirection() == SWT.UP ? rc : -rc;
	}

}
