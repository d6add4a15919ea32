/*
 * Opens an ATM details view for a workbench object. canProvideDetails accepts only Node objects
 * whose custom attributes contain an "isATM" entry, and provideDetails then shows the view, taking
 * the page from the given view part or else from the active workbench window.
 */
package com.nortavel.atm.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.belberia.client.objects.GenericObject;
import org.belberia.client.objects.Node;
import org.belberia.ui.eclipse.objectview.api.ObjectDetailsProvider;

public class AtmDetailsProvider implements ObjectDetailsProvider {

	@Override
	public boolean canProvideDetails(GenericObject object) {
		if (!(object instanceof Node))
			return false;
		
		// Only the key's presence counts; its value is never inspected.
		if (object.getCustomAttributes().get("isATM") != null)
			return true;
		
		return false;
	}

	@Override
	public void provideDetails(GenericObject object, final IViewPart viewPart) {
		try
		{
			IWorkbenchPage page = (viewPart != null) ? viewPart.getSite().getPage() : PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// The object id is the secondary id, so each ATM gets its own view instance rather
			// than replacing another's.
			page.showView("com.nortavel.atm.ui.views.AtmDetails", Long.toString(object.getObjectId()), IWorkbenchPage.VIEW_ACTIVATE);
		}
		catch(PartInitException e)
		{
			// Without a view part the dialog gets a null parent shell.
			MessageDialog.openError((viewPart != null) ? viewPart.getSite().getShell() : null, "Error", "Error opening view: " + e.getMessage());
			e.printStackTrace();
		}
	}

}
