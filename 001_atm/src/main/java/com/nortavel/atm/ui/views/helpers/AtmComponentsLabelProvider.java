/*
 * Supplies the text and icon for each cell of the component tree. Column 0 shows the name with a
 * status icon, and columns 1 to 3 show status text, details and count, matching the columns the
 * comparator sorts on.
 */
package com.nortavel.atm.ui.views.helpers;

import com.nortavel.atm.model.AtmComponent;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.belberia.ui.eclipse.console.resources.StatusDisplayInfo;

/**
 * Label provider for ATM components
 *
 */
public class AtmComponentsLabelProvider extends LabelProvider implements ITableLabelProvider
{
	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	@Override
	public Image getColumnImage(Object element, int columnIndex)
	{
		switch(columnIndex)
		{
			case 0:
				// Only the first column has an icon, looked up from the component's numeric status
				// code.
				return StatusDisplayInfo.getStatusImage(((AtmComponent)element).getStatusCode());
		}
		return null;
	}

	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	@Override
	public String getColumnText(Object element, int columnIndex)
	{
		AtmComponent c = (AtmComponent)element;
		switch(columnIndex)
		{
			case 0:
				return c.getName();
			case 1:
				return c.getStatus().getText();
			case 2:
				return c.getDetails();
			case 3:
				// A negative count leaves the cell blank: -1 shows nothing, while 5 shows "5".
				return (c.getCount() < 0) ? null : Integer.toString(c.getCount());
		}
		// Any column index past 3 gets no text.
		return null;
	}
}
