/*
 * Cash dispenser under the ATM that tracks a logical status and builds a subtree of cash units
 * from a table DCI. When an update ends in ".CashUnits" and comes from a table DCI, the dispenser
 * fetches the table's last values through the session. It then creates or refreshes one
 * LogicalCashUnit per logical row, keyed by unit id, and each logical unit refreshes its physical
 * units from the same table.
 */
package com.nortavel.atm.model;

import java.util.HashMap;
import java.util.Map;

import org.belberia.client.NXCSession;
import org.belberia.client.Table;
import org.belberia.client.datacollection.DciValue;

/**
 * Cash dispenser component
 *
 */
public class CashDispenser extends AtmComponent
{
	private AtmHardwareStatus logicalStatus = AtmHardwareStatus.UNKNOWN;
	/**
	 * Keyed by the table's unitId column; each unit also joins the children list through its
	 * constructor, so this map serves lookup by id.
	 */
	private Map<String, LogicalCashUnit> logicalUnits = new HashMap<String, LogicalCashUnit>(8);
	
	public CashDispenser(long nodeId, AtmComponent parent, NXCSession session)
	{
		super(nodeId, parent, session);
	}
	
	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getName()
	 */
	@Override
	public String getName()
	{
		return "Dispenser";
	}
	
	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getDetails()
	 */
	@Override
	public String getDetails()
	{
		return new StringBuilder("Logical status: ").append(logicalStatus.getXfsKey()).toString();
	}

	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getStatusCode()
	 */
	@Override
	public int getStatusCode()
	{
		int s = super.getStatusCode();
		// The logical status can only raise the code: a failure gives 4 and a warning gives 2, so
		// base 0 with logical LOW becomes 2. Base codes 4 (failure) and 5 (unknown) are returned
		// unchanged.
		if (s < 4)	/* no fatal errors */
		{
			if (logicalStatus.isFailure())
				s = 4;
			else if (logicalStatus.isWarning())
				s = 2;
		}
		return s;
	}
	
	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#update(org.belberia.client.datacollection.DciValue)
	 */
	@Override
	protected void update(DciValue dciValue)
	{
		super.update(dciValue);
		if (dciValue.getName().endsWith(".LogicalStatus"))
		{
			logicalStatus = AtmHardwareStatus.fromXfsString(dciValue.getValue());
		}
		else if (dciValue.getName().endsWith(".CashUnits") && (dciValue.getDcObjectType() == 2))	/* table DCI */
		{
			updateCashUnits(dciValue.getId());
		}
	}
	
	/**
	 * Read table with cash units info
	 * 
	 * @param dciId
	 */
	private void updateCashUnits(long dciId)
	{
		try
		{
			Table cuInfo = session.getTableLastValues(nodeId, dciId);
			updateLogicalCashUnits(cuInfo);
		}
		catch(Exception e)
		{
			// A failed fetch is only printed, and the existing cash units keep their previous
			// values.
			e.printStackTrace();
		}
	}
	
	/**
	 * Update logical cash units from table
	 * 
	 * @param cuInfo
	 */
	private void updateLogicalCashUnits(Table cuInfo)
	{
		int colType = cuInfo.getColumnIndex("physicalType");			
		int colUnitId = cuInfo.getColumnIndex("unitId");			

		for(int i = 0; i < cuInfo.getRowCount(); i++)
		{
			if (cuInfo.getCell(i, colType).equals("logical"))
			{
				String unitId = cuInfo.getCell(i, colUnitId);
				LogicalCashUnit cu = logicalUnits.get(unitId);
				if (cu == null)
				{
					// The instance is the map size at creation, so units get 0, 1, 2 in the order
					// they are first seen, which keeps findComponent lookups by instance distinct.
					cu = new LogicalCashUnit(nodeId, this, unitId, logicalUnits.size(), session);
					logicalUnits.put(unitId, cu);
				}
				cu.updateFromTable(cuInfo, i);
			}
		}
   }
}
