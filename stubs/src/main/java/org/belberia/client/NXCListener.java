/*
 * Stand-in for the BelbeRia client library: a listener of the session's notifications.
 */
package org.belberia.client;

import org.belberia.api.client.SessionNotification;

public interface NXCListener
{
	public void notificationHandler(SessionNotification n);
}
