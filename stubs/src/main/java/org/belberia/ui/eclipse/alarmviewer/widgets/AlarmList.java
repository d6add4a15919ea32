/*
 * Stand-in for the BelbeRia console's alarm list: a plain composite, as alarms are not rebuilt.
 */
package org.belberia.ui.eclipse.alarmviewer.widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class AlarmList extends Composite
{
	public AlarmList(ViewPart viewPart, Composite parent, int style, String configPrefix)
	{
		super(parent, style);
	}

	public void setRootObject(long objectId)
	{
	}
}
