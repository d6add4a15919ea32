/*
 * Stand-in for the BelbeRia client library: a container of objects.
 */
package org.belberia.client.objects;

import java.util.Map;

import org.belberia.client.NXCSession;

public class Container extends GenericObject
{
	public Container(NXCSession session, long objectId, String objectName, long[] parents, long[] children, Map<String, String> customAttributes)
	{
		super(session, objectId, objectName, parents, children, customAttributes);
	}
}
