/*
 * Stand-in for the BelbeRia client library: the values of a table DCI.
 */
package org.belberia.client;

import java.util.ArrayList;
import java.util.List;

public class Table
{
	private final List<String> columns;
	private final List<List<String>> rows = new ArrayList<List<String>>();

	public Table(List<String> columns)
	{
		this.columns = columns;
	}

	public void addRow(List<String> cells)
	{
		rows.add(cells);
	}

	/**
	 * @return the column's index, or -1 where there is no such column
	 */
	public int getColumnIndex(String name)
	{
		return columns.indexOf(name);
	}

	public int getRowCount()
	{
		return rows.size();
	}

	/**
	 * @return the cell's text, empty where the row is shorter
	 */
	public String getCell(int row, int column)
	{
		List<String> cells = rows.get(row);
		return (column < cells.size()) ? cells.get(column) : "";
	}
}
