/*
 * Stand-in for the BelbeRia console: the data its plug-ins share, the session first.
 */
package org.belberia.ui.eclipse.shared;

import org.belberia.client.NXCSession;

public class ConsoleSharedData
{
	private static NXCSession session;

	public static NXCSession getSession()
	{
		return session;
	}

	public static void setSession(NXCSession session)
	{
		ConsoleSharedData.session = session;
	}
}
