package com.nortavel.atm.ui.objecttabs;

import org.belberia.client.objects.GenericObject;
import org.belberia.ui.eclipse.objectview.objecttabs.ObjectTab;

/**
 * 
 * Common ATM object tab implementation
 * 
 */
public abstract class AbstractAtmStatusTab extends ObjectTab {

	/**
	 * Check if object is an ATM tree root or has one among its ancestors
	 * 
	 * @param object object to check
	 * @return true if ATM tree contains object
	 */
	protected boolean objectInAtmTree(GenericObject object)
	{
		// Only the presence of the "ATM.root" attribute matters, not its value.
		if (object.getCustomAttributes().get("ATM.root") != null)
			return true;
		
		// Every parent path is searched, so an object with several parents belongs to the tree if
		// any one ancestor is a root.
		for(GenericObject parent : object.getParentsAsArray())
			if (objectInAtmTree(parent))
				return true;

		return false;
	}
}
