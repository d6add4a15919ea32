/*
 * Physical cash unit under a logical unit, named by its unit id and refreshed from one table row,
 * from whose "status" and "count" columns it reads its status and count. Its parent creates it
 * with an instance number that keeps sibling units apart in findComponent.
 */
package com.nortavel.atm.model;

import org.belberia.client.NXCSession;
import org.belberia.client.Table;

/**
 * Physical cash unit component
 *
 */
public class PhysicalCashUnit extends AtmComponent
{
	private int instance;
	private String unitId;
	private int count;
	
	public PhysicalCashUnit(long nodeId, LogicalCashUnit parent, String unitId, int instance, NXCSession session)
	{
		super(nodeId, parent, session);
		this.unitId = unitId;
		this.instance = instance;
	}
	
	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getName()
	 */
	@Override
	public String getName()
	{
		return unitId;
	}

	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getCount()
	 */
	@Override
	public int getCount()
	{
		return count;
	}

	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getInstance()
	 */
	@Override
	public int getInstance()
	{
		return instance;
	}

	/**
	 * Update physical cash unit from data table
	 * 
	 * @param cuInfo
	 * @param row
	 */
	public void updateFromTable(Table cuInfo, int row)
	{
		status = AtmHardwareStatus.fromXfsString(cuInfo.getCell(row, cuInfo.getColumnIndex("status")));
		// An unparsable count, e.g. an empty cell, is stored as 0 through safeParseInt.
		count = safeParseInt(cuInfo.getCell(row, cuInfo.getColumnIndex("count")));
	}
	
	/**
	 * Same rule as in LogicalCashUnit: null or non-numeric input gives 0 instead of an exception.
	 */
	private int safeParseInt(String s)
	{
		if (s == null)
			return 0;
		try
		{
			return Integer.parseInt(s);
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}
}
