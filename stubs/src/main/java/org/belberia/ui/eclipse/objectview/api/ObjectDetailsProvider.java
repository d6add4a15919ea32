/*
 * Stand-in for the BelbeRia console: a plug-in's provider of details for an object.
 */
package org.belberia.ui.eclipse.objectview.api;

import org.eclipse.ui.IViewPart;
import org.belberia.client.objects.GenericObject;

public interface ObjectDetailsProvider
{
	public boolean canProvideDetails(GenericObject object);

	public void provideDetails(GenericObject object, IViewPart viewPart);
}
