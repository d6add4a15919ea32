/*
 * Builds the default layout with no editor area. An object browser sits on the left above an alarm
 * browser, and a tabbed object view fills the main area to the right. A service availability view
 * and a placeholder folder for progress and server job views are both placed below the main
 * folder. Each folder is positioned relative to one created earlier, so this creation order must
 * be kept.
 */
package com.nortavel.atm.ui.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;

/**
 * Default perspective
 */
public class OverviewPerspective implements IPerspectiveFactory {

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
	 */
	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		layout.addPerspectiveShortcut("com.nortavel.atm.ui.OverviewPerspective");

		IFolderLayout folder;
		folder = layout.createFolder("org.belberia.ui.eclipse.folders.navigation", IPageLayout.LEFT, 0, "");
		folder.addView("org.belberia.ui.eclipse.view.navigation.objectbrowser");

		folder = layout.createFolder("org.belberia.ui.eclipse.folders.alarms", IPageLayout.BOTTOM, 0.8f, "org.belberia.ui.eclipse.folders.navigation");
		folder.addView("org.belberia.ui.eclipse.alarmviewer.view.alarm_browser");

		folder = layout.createFolder("org.belberia.ui.eclipse.folders.main", IPageLayout.RIGHT, 0.2f, "org.belberia.ui.eclipse.folders.navigation");
		folder.addView("org.belberia.ui.eclipse.objectview.view.tabbed_object_view");
		// The wildcard placeholder lets views opened later, such as the ATM details view, dock in
		// this folder.
		folder.addPlaceholder("*");

		folder = layout.createFolder("org.belberia.ui.eclipse.folders.availability", IPageLayout.BOTTOM, 0.6f, "org.belberia.ui.eclipse.folders.main");
		folder.addView("org.belberia.ui.eclipse.slm.views.ServiceAvailability:9");

		IPlaceholderFolderLayout pfolder = layout.createPlaceholderFolder("org.belberia.ui.eclipse.folders.status", IPageLayout.BOTTOM, 0.75f, "org.belberia.ui.eclipse.folders.main");
		pfolder.addPlaceholder("org.eclipse.ui.views.ProgressView");
		pfolder.addPlaceholder("org.belberia.ui.eclipse.serverjobmanager.views.ServerJobManager");
	}
}
