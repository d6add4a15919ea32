/*
 * Stand-in for the BelbeRia console: colours its plug-ins share.
 */
package org.belberia.ui.eclipse.shared;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class SharedColors
{
	public static final Color WHITE = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
}
