/*
 * Stand-in for the BelbeRia client library: a monitored node.
 */
package org.belberia.client.objects;

import java.util.Map;

import org.belberia.client.NXCSession;

public class Node extends GenericObject
{
	public Node(NXCSession session, long objectId, String objectName, long[] parents, long[] children, Map<String, String> customAttributes)
	{
		super(session, objectId, objectName, parents, children, customAttributes);
	}
}
