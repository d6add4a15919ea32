/*
 * Stand-in for the BelbeRia client library: a notification the server sends to the session.
 */
package org.belberia.api.client;

public class SessionNotification
{
}
