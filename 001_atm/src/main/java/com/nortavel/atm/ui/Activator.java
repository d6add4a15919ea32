package com.nortavel.atm.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.nortavel.ui.atm";

	/**
	 * Returns an image descriptor for the image file at the given path among the plug-in's own
	 * files
	 * 
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path)
	{
		return ImageDescriptor.createFromURL(Activator.class.getResource("/" + path));
	}
}
