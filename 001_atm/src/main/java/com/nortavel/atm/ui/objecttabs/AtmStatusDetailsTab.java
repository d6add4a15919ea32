/*
 * Object tab that shows ATM status details for a single node in the ATM tree. The widget built in
 * createTabContent must exist before objectChanged passes it the selected object's id.
 * showForObject admits only Node objects that the inherited objectInAtmTree check places under an
 * ATM root.
 */
package com.nortavel.atm.ui.objecttabs;

import com.nortavel.atm.ui.widgets.AtmStatusDetails;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.belberia.client.objects.GenericObject;
import org.belberia.client.objects.Node;

/**
 * 
 * ATM details tab
 * 
 */
public class AtmStatusDetailsTab extends AbstractAtmStatusTab {

	private AtmStatusDetails atmStatusDetails;

	/* (non-Javadoc)
	 * @see org.belberia.ui.eclipse.objectview.objecttabs.ObjectTab#createTabContent(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createTabContent(Composite parent) {
		parent.setLayout(new FillLayout());
		atmStatusDetails = new AtmStatusDetails(getViewPart(), parent, SWT.NONE);
	}

	/* (non-Javadoc)
	 * @see org.belberia.ui.eclipse.objectview.objecttabs.ObjectTab#objectChanged(org.belberia.client.objects.GenericObject)
	 */
	@Override
	public void objectChanged(GenericObject object) {
		atmStatusDetails.setRootObject(object.getObjectId());
	}
	
	/* (non-Javadoc)
	 * @see org.belberia.ui.eclipse.objectview.objecttabs.ObjectTab#showForObject(org.belberia.client.objects.GenericObject)
	 */
	@Override
	public boolean showForObject(GenericObject object) {
		// This differs from the list tab only in requiring Node here instead of Container.
		return (object instanceof Node) && objectInAtmTree(object);
	}
}
