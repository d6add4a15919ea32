/*
 * Stand-in for the BelbeRia client library: the collected values of a DCI, by time.
 */
package org.belberia.client.datacollection;

import java.util.Date;
import java.util.TreeMap;

public class DciData
{
	private final TreeMap<Date, Double> values = new TreeMap<Date, Double>();

	public TreeMap<Date, Double> getValues()
	{
		return values;
	}
}
