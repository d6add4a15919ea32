/*
 * Stand-in for the BelbeRia console: a tab of its object view, contributed by a plug-in.
 */
package org.belberia.ui.eclipse.objectview.objecttabs;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;
import org.belberia.client.objects.GenericObject;

public abstract class ObjectTab
{
	private ViewPart viewPart;

	/**
	 * Make the tab's content in the parent, for the view part that shows it
	 */
	public void createTab(ViewPart viewPart, Composite parent)
	{
		this.viewPart = viewPart;
		createTabContent(parent);
	}

	public ViewPart getViewPart()
	{
		return viewPart;
	}

	protected abstract void createTabContent(Composite parent);

	public abstract void objectChanged(GenericObject object);

	public boolean showForObject(GenericObject object)
	{
		return true;
	}
}
