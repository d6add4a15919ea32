/*
 * Stand-in for the BelbeRia client library: an error reported by the server.
 */
package org.belberia.client;

public class NXCException extends Exception
{
	public NXCException(String message)
	{
		super(message);
	}
}
