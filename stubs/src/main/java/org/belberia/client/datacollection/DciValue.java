/*
 * Stand-in for the BelbeRia client library: the last value of a DCI.
 */
package org.belberia.client.datacollection;

public class DciValue
{
	private final long id;
	private final String name;
	private final String value;
	private final int dcObjectType;

	/**
	 * @param dcObjectType 1 for a single value, 2 for a table DCI
	 */
	public DciValue(long id, String name, String value, int dcObjectType)
	{
		this.id = id;
		this.name = name;
		this.value = value;
		this.dcObjectType = dcObjectType;
	}

	public long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public int getDcObjectType()
	{
		return dcObjectType;
	}
}
