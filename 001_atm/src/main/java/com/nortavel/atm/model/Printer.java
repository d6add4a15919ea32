/*
 * Journal or receipt printer under the ATM. One class covers both kinds, told apart by a type that
 * also serves as the instance number, so ATM can look up each kind separately. Updates record the
 * paper status from ".PrinterStatus" values and the toner status from ".TonerStatus" values, in
 * addition to the base device status. The details text joins whichever of the two are known and
 * supported.
 */
package com.nortavel.atm.model;

import org.belberia.client.NXCSession;
import org.belberia.client.datacollection.DciValue;

/**
 * Journal or receipt printer component
 *
 */
public class Printer extends AtmComponent
{
	public static final int JOURNAL_PRINTER = 1;
	public static final int RECEIPT_PRINTER = 2;
	
	/**
	 * Indexed by type: 1 gives "Journal Printer" and 2 gives "Receipt Printer"; entry 0 matches no
	 * printer type.
	 */
	private static final String[] names = { "", "Journal Printer", "Receipt Printer" };  
	
	private int type;
	/**
	 * Stays null until the first matching value arrives, and getDetails leaves this part out until
	 * then.
	 */
	private AtmHardwareStatus paperStatus;
	private AtmHardwareStatus tonerStatus;
	
	public Printer(long nodeId, ATM parent, int type, NXCSession session)
	{
		super(nodeId, parent, session);
		this.type = type;
	}

	/**
	 * @return the type
	 */
	public int getType()
	{
		return type;
	}

	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getName()
	 */
	@Override
	public String getName()
	{
		return names[type];
	}

	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getInstance()
	 */
	@Override
	public int getInstance()
	{
		return type;
	}
	
	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#update(org.belberia.client.datacollection.DciValue)
	 */
	@Override
	protected void update(DciValue dciValue)
	{
		super.update(dciValue);
		
		if (dciValue.getName().endsWith(".PrinterStatus"))
			paperStatus = AtmHardwareStatus.fromXfsString(dciValue.getValue());
		else if (dciValue.getName().endsWith(".TonerStatus"))
			tonerStatus = AtmHardwareStatus.fromXfsString(dciValue.getValue());
	}
	
	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getDetails()
	 */
	@Override
	public String getDetails()
	{
		StringBuilder sb = new StringBuilder();
		
		if ((paperStatus != null) && (paperStatus != AtmHardwareStatus.NOT_SUPPORTED))
		{
			sb.append("Paper: ");
			sb.append(paperStatus.getXfsKey());
		}
		
		if ((tonerStatus != null) && (tonerStatus != AtmHardwareStatus.NOT_SUPPORTED))
		{
			// The separator is added only after paper text, giving e.g. "Paper: FULL; Toner: LOW",
			// or just "Toner: LOW" when there is no paper text.
			if (sb.length() > 0)
				sb.append("; ");
			sb.append("Toner: ");
			sb.append(tonerStatus.getXfsKey());
		}
		
		return sb.toString();
	}

	/**
	 * @return the paperStatus
	 */
	public AtmHardwareStatus getPaperStatus()
	{
		return paperStatus;
	}

	/**
	 * @return the tonerStatus
	 */
	public AtmHardwareStatus getTonerStatus()
	{
		return tonerStatus;
	}
}
