/*
 * Stand-in for the BelbeRia client library: an object of the server, with its parents and
 * children resolved through the session.
 */
package org.belberia.client.objects;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import org.belberia.client.NXCSession;

public abstract class GenericObject
{
	private final NXCSession session;
	private final long objectId;
	private final String objectName;
	private final long[] parents;
	private final long[] children;
	private final Map<String, String> customAttributes;

	protected GenericObject(NXCSession session, long objectId, String objectName, long[] parents, long[] children, Map<String, String> customAttributes)
	{
		this.session = session;
		this.objectId = objectId;
		this.objectName = objectName;
		this.parents = parents;
		this.children = children;
		this.customAttributes = customAttributes;
	}

	public long getObjectId()
	{
		return objectId;
	}

	public String getObjectName()
	{
		return objectName;
	}

	public Map<String, String> getCustomAttributes()
	{
		return customAttributes;
	}

	public GenericObject[] getParentsAsArray()
	{
		return resolve(parents);
	}

	public GenericObject[] getChildsAsArray()
	{
		return resolve(children);
	}

	private GenericObject[] resolve(long[] ids)
	{
		// Each id costs a new read of the whole data file, because this stub's session keeps no
		// object cache, and ids missing from the file are dropped.
		return Arrays.stream(ids).mapToObj(session::findObjectById).filter(Objects::nonNull).toArray(GenericObject[]::new);
	}
}
