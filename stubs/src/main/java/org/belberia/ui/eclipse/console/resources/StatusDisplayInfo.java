/*
 * Stand-in for the BelbeRia console: a small image per status code (0 normal, 1 warning, 2 minor,
 * 3 major, 4 critical, 5 unknown), a square of its own colour.
 */
package org.belberia.ui.eclipse.console.resources;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class StatusDisplayInfo
{
	private static final int[] COLORS = { SWT.COLOR_GREEN, SWT.COLOR_CYAN, SWT.COLOR_YELLOW, SWT.COLOR_DARK_YELLOW, SWT.COLOR_RED, SWT.COLOR_DARK_BLUE };
	private static final Map<Integer, Image> images = new HashMap<Integer, Image>();

	public static Image getStatusImage(int statusCode)
	{
		return images.computeIfAbsent(statusCode, code -> {
			Display display = Display.getDefault();
			Image image = new Image(display, 16, 16);
			GC gc = new GC(image);
			gc.setBackground(display.getSystemColor(((code >= 0) && (code < COLORS.length)) ? COLORS[code] : SWT.COLOR_GRAY));
			gc.fillRectangle(0, 0, 16, 16);
			gc.dispose();
			return image;
		});
	}
}
