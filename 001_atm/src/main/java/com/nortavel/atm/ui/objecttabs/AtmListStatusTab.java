/*
 * Object tab that shows an ATM status list for a container in the ATM tree. createTabContent must
 * run before objectChanged, because objectChanged hands the new object's id to the list widget
 * that createTabContent builds. showForObject limits the tab to Container objects for which the
 * inherited objectInAtmTree check succeeds.
 */
package com.nortavel.atm.ui.objecttabs;

import com.nortavel.atm.ui.widgets.AtmStatusList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.belberia.client.objects.Container;
import org.belberia.client.objects.GenericObject;

/**
 * 
 * ATM status dashboard tab
 *
 */
public class AtmListStatusTab extends AbstractAtmStatusTab {

	private AtmStatusList atmStatusList;

	/* (non-Javadoc)
	 * @see org.belberia.ui.eclipse.objectview.objecttabs.ObjectTab#createTabContent(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createTabContent(Composite parent) {
		parent.setLayout(new FillLayout());
		atmStatusList = new AtmStatusList(getViewPart(), parent, SWT.NONE);
	}

	/* (non-Javadoc)
	 * @see org.belberia.ui.eclipse.objectview.objecttabs.ObjectTab#objectChanged(org.belberia.client.objects.GenericObject)
	 */
	@Override
	public void objectChanged(GenericObject object) {
		// Only the id is passed, so the existing widget is re-rooted rather than rebuilt on each
		// object change.
		atmStatusList.setRootObject(object.getObjectId());
	}

	/* (non-Javadoc)
	 * @see org.belberia.ui.eclipse.objectview.objecttabs.ObjectTab#showForObject(org.belberia.client.objects.GenericObject)
	 */
	@Override
	public boolean showForObject(GenericObject object) {
		return (object instanceof Container) && objectInAtmTree(object);
	}
}
