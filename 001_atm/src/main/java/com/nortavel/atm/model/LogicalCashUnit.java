/*
 * Logical cash unit under a dispenser, filled from one row of the cash unit table, that owns the
 * physical units sharing its number. updateFromTable copies status, name, type, currency, count
 * and denomination from its own row. It then scans the whole table for physical rows whose number
 * column matches and creates or refreshes a PhysicalCashUnit for each, keyed by unit id. Numbers
 * that fail to parse become 0.
 */
package com.nortavel.atm.model;

import java.util.HashMap;
import java.util.Map;

import org.belberia.client.NXCSession;
import org.belberia.client.Table;

/**
 * Logical cash unit component
 *
 */
public class LogicalCashUnit extends AtmComponent
{
	public static final int WFS_CDM_TYPENA = 0x0001;
	public static final int WFS_CDM_TYPEREJECTCASSETTE = 0x0002;
	public static final int WFS_CDM_TYPEBILLCASSETTE = 0x0003;
	public static final int WFS_CDM_TYPECOINCYLINDER = 0x0004;
	public static final int WFS_CDM_TYPECOINDISPENSER = 0x0005;
	public static final int WFS_CDM_TYPERETRACTCASSETTE = 0x0006;
	public static final int WFS_CDM_TYPECOUPON = 0x0007;
	public static final int WFS_CDM_TYPEDOCUMENT = 0x0008;
	public static final int WFS_CDM_TYPEREPCONTAINER = 0x000B;
	public static final int WFS_CDM_TYPERECYCLING = 0x000C;
	
	/**
	 * Order of creation under the dispenser, returned by getInstance so that units of the same
	 * class can be told apart.
	 */
	private int instance;
	private String unitId;
	private String name;
	private int type = WFS_CDM_TYPENA;
	private String currency;
	private int denomination;
	private int count;
	private Map<String, PhysicalCashUnit> physicalUnits = new HashMap<String, PhysicalCashUnit>(4);
	
	public LogicalCashUnit(long nodeId, CashDispenser parent, String unitId, int instance, NXCSession session)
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
		// Falls back to the unit id when the table gave no name, e.g. a blank name cell that trims
		// to empty.
		return ((name == null) || name.isEmpty()) ? unitId : name;
	}
	
	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getDetails()
	 */
	@Override
	public String getDetails()
	{
		StringBuilder sb = new StringBuilder();
		// Details stay empty without a currency; otherwise, denomination 20 and currency EUR give
		// "20 EUR".
		if ((currency != null) && !currency.isEmpty())
		{
			sb.append(denomination);
			sb.append(' ');
			sb.append(currency);
		}
		return sb.toString();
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
	 * Update logical cash unit from data table
	 * 
	 * @param cuInfo
	 * @param row
	 */
	public void updateFromTable(Table cuInfo, int row)
	{
		status = AtmHardwareStatus.fromXfsString(cuInfo.getCell(row, cuInfo.getColumnIndex("status")));
		name = cuInfo.getCell(row, cuInfo.getColumnIndex("name")).trim();
		type = safeParseInt(cuInfo.getCell(row, cuInfo.getColumnIndex("type")));
		currency = cuInfo.getCell(row, cuInfo.getColumnIndex("currency")).trim();
		count = safeParseInt(cuInfo.getCell(row, cuInfo.getColumnIndex("count")));
		// The denomination comes from the "values" column.
		denomination = safeParseInt(cuInfo.getCell(row, cuInfo.getColumnIndex("values")));
		
		int colType = cuInfo.getColumnIndex("physicalType");			
		int colUnitId = cuInfo.getColumnIndex("unitId");			
		int colNumber = cuInfo.getColumnIndex("number");			
		// This number links the unit to its physical rows. If it fails to parse it becomes 0, and
		// physical rows with an unparsable number also read as 0 and so match.
		int unitNumber = safeParseInt(cuInfo.getCell(row, colNumber));
		
		for(int i = 0; i < cuInfo.getRowCount(); i++)
		{
			// The type test skips logical rows even when their number matches, so only physical
			// rows are attached.
			if (cuInfo.getCell(i, colType).equals("physical") && (safeParseInt(cuInfo.getCell(i, colNumber)) == unitNumber))
			{
				String unitId = cuInfo.getCell(i, colUnitId);
				PhysicalCashUnit cu = physicalUnits.get(unitId);
				if (cu == null)
				{
					// The instance is the count of physical units already known, giving 0, 1, 2 in
					// first-seen order.
					cu = new PhysicalCashUnit(nodeId, this, unitId, physicalUnits.size(), session);
					physicalUnits.put(unitId, cu);
				}
				cu.updateFromTable(cuInfo, i);
			}
		}
	}
	
	/**
	 * Null or non-numeric text, e.g. "" or "12a", yields 0, so a bad cell does not stop the
	 * update.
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
	
	/**
	 * @return the type
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * @return the unitId
	 */
	public String getUnitId()
	{
		return unitId;
	}
}
