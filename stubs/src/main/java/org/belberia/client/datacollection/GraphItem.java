/*
 * Stand-in for the BelbeRia client library: a DCI shown in a chart.
 */
package org.belberia.client.datacollection;

public class GraphItem
{
	private final String name;

	public GraphItem(long nodeId, long dciId, int source, int dataType, String name, String description)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
