/*
 * Stand-in for the BelbeRia client library's session with the server. Instead of a connection it
 * reads a tab-separated data file that holds what the server would hold, afresh on every request.
 * Lines (fields split by tabs; blank lines and lines starting with # are skipped):
 *   object   id  Container|Node  name  parent ids (comma separated)  key=value...
 *   dci      node id  dci id  name  last value
 *   table    node id  dci id  name  column...     (a table DCI)
 *   row      node id  dci id  cell...             (a row of that table)
 *   history  node id  dci id  seconds before now  value
 */
package org.belberia.client;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.belberia.client.datacollection.DciData;
import org.belberia.client.datacollection.DciValue;
import org.belberia.client.objects.Container;
import org.belberia.client.objects.GenericObject;
import org.belberia.client.objects.Node;

public class NXCSession
{
	private final File dataFile;

	public NXCSession(File dataFile)
	{
		this.dataFile = dataFile;
	}

	/**
	 * Read the data file's records
	 */
	private List<String[]> read(String kind) throws IOException
	{
		List<String[]> records = new ArrayList<String[]>();
		for(String line : Files.readAllLines(dataFile.toPath()))
		{
			String[] fields = line.split("\t", -1);
			if (fields[0].equals(kind))
				records.add(fields);
		}
		return records;
	}

	private static long[] ids(String list)
	{
		return list.isBlank() ? new long[0] : Arrays.stream(list.split(",")).mapToLong(s -> Long.parseLong(s.trim())).toArray();
	}

	/**
	 * Find object by id
	 *
	 * @return the object or null
	 */
	public GenericObject findObjectById(long id)
	{
		try
		{
			List<String[]> objects = read("object");
			for(String[] o : objects)
			{
				if (Long.parseLong(o[1]) != id)
					continue;
				List<Long> children = new ArrayList<Long>();
				for(String[] c : objects)
					if (Arrays.stream(ids(c[4])).anyMatch(p -> p == id))
						children.add(Long.parseLong(c[1]));
				Map<String, String> attributes = new HashMap<String, String>();
				for(int i = 5; i < o.length; i++)
				{
					String[] kv = o[i].split("=", 2);
					attributes.put(kv[0], (kv.length > 1) ? kv[1] : "");
				}
				long[] childIds = children.stream().mapToLong(Long::longValue).toArray();
				return o[2].equals("Node") ? new Node(this, id, o[3], ids(o[4]), childIds, attributes)
						: new Container(this, id, o[3], ids(o[4]), childIds, attributes);
			}
			return null;
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Get last values of all DCIs of a node
	 */
	public DciValue[] getLastValues(long nodeId) throws NXCException, IOException
	{
		if (!(findObjectById(nodeId) instanceof Node))
			throw new NXCException("No such node: " + nodeId);
		List<DciValue> values = new ArrayList<DciValue>();
		for(String kind : new String[] { "dci", "table" })
			for(String[] d : read(kind))
				if (Long.parseLong(d[1]) == nodeId)
					values.add(new DciValue(Long.parseLong(d[2]), d[3], kind.equals("dci") ? d[4] : "", kind.equals("dci") ? 1 : 2));
		return values.toArray(new DciValue[values.size()]);
	}

	/**
	 * Get last values of a table DCI
	 */
	public Table getTableLastValues(long nodeId, long dciId) throws NXCException, IOException
	{
		Table table = null;
		for(String[] t : read("table"))
			if ((Long.parseLong(t[1]) == nodeId) && (Long.parseLong(t[2]) == dciId))
				table = new Table(Arrays.asList(t).subList(4, t.length));
		if (table == null)
			throw new NXCException("No such table DCI: " + dciId);
		for(String[] r : read("row"))
			if ((Long.parseLong(r[1]) == nodeId) && (Long.parseLong(r[2]) == dciId))
				table.addRow(Arrays.asList(r).subList(3, r.length));
		return table;
	}

	/**
	 * Get collected values of a DCI between from and to; maxRows 0 gives all of them
	 */
	public DciData getCollectedData(long nodeId, long dciId, Date from, Date to, int maxRows) throws NXCException, IOException
	{
		DciData data = new DciData();
		long now = System.currentTimeMillis();
		for(String[] h : read("history"))
		{
			Date time = new Date(now - (long)(Double.parseDouble(h[3]) * 1000));
			if ((Long.parseLong(h[1]) == nodeId) && (Long.parseLong(h[2]) == dciId) && !time.before(from) && !time.after(to)
					&& ((maxRows == 0) || (data.getValues().size() < maxRows)))
				data.getValues().put(time, Double.parseDouble(h[4]));
		}
		return data;
	}

	/**
	 * The data file sends no notifications, so listeners are not kept
	 */
	public void addListener(NXCListener listener)
	{
	}

	public void removeListener(NXCListener listener)
	{
	}
}
