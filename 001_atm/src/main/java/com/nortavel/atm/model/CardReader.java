/*
 * Card reader under the ATM that keeps a count of retained cards, read from values whose names end
 * in ".CardsRetained", in addition to the device status handled by the base class, and shows that
 * count as its details text.
 */
package com.nortavel.atm.model;

import org.belberia.client.NXCSession;
import org.belberia.client.datacollection.DciValue;

/**
 * Card reader component
 *
 */
public class CardReader extends AtmComponent
{
	private int cardsRetained = 0;
	
	public CardReader(long nodeId, ATM parent, NXCSession session)
	{
		super(nodeId, parent, session);
	}
	
	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getName()
	 */
	@Override
	public String getName()
	{
		return "Card Reader";
	}
	
	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getDetails()
	 */
	@Override
	public String getDetails()
	{
		return new StringBuilder("Cards retained: ").append(cardsRetained).toString();
	}
	
	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#update(org.belberia.client.datacollection.DciValue)
	 */
	@Override
	protected void update(DciValue dciValue)
	{
		// The base update runs first so that a ".DeviceStatus" value still sets the status.
		super.update(dciValue);
		if (dciValue.getName().endsWith(".CardsRetained"))
		{
			try
			{
				cardsRetained = Integer.parseInt(dciValue.getValue());
			}
			catch(NumberFormatException e)
			{
				// A value that isn't a plain integer, e.g. "n/a", resets the count to 0 instead of
				// keeping the old number.
				cardsRetained = 0;
			}
		}
	}

	/**
	 * @return the cardsRetained
	 */
	public int getCardsRetained()
	{
		return cardsRetained;
	}
}
