/*
 * Context-menu action that opens a details view for a single ATM node. The workbench calls
 * setActivePart to supply the window and selectionChanged to record the chosen node and enable or
 * disable the action. run then uses both, so it depends on those two calls having come first.
 */
package com.nortavel.atm.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.belberia.client.objects.Node;

/**
 * 
 * Context menu action: show ATM details
 * 
 */
public class ShowAtmDetails implements IObjectActionDelegate {

	private IWorkbenchWindow window;
	private Node node;

	/**
	 * Constructor
	 */
	public ShowAtmDetails()
	{
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		window = targetPart.getSite().getWorkbenchWindow();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		if (node != null)
		{
			try {
				// The node's object id becomes the view's secondary id, so each ATM gets its own
				// view instance, and choosing the same node again shows that instance rather than
				// a new one.
				window.getActivePage().showView("com.nortavel.atm.ui.views.AtmDetails", Long.toString(node.getObjectId()), IWorkbenchPage.VIEW_ACTIVATE);
			} catch (PartInitException e) {
				MessageDialog.openError(window.getShell(), "Error", "Error opening view: " + e.getMessage());
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection)
		{
			if (((IStructuredSelection)selection).size() == 1)
			{
				Object s = ((IStructuredSelection)selection).getFirstElement();
				if (s instanceof Node)
				{
					// This is only a presence check: any non-null isATM value qualifies. Every
					// other path here clears node: no structured selection, zero or several
					// elements, or an element that is not a Node.
					if (((Node)s).getCustomAttributes().get("isATM") != null)
						node = (Node)s;
					else
						node = null;
				}
				else
					node = null;
			}
			else
				node = null;
		}
		else
			node = null;

		action.setEnabled(node != null);
	}

}
