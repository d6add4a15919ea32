/*
 * SIU under the ATM whose only state is the base device status, set from values ending in
 * ".DeviceStatus".
 */
package com.nortavel.atm.model;

import org.belberia.client.NXCSession;

/**
 * SIU component
 *
 */
public class SIU extends AtmComponent
{
	public SIU(long nodeId, ATM parent, NXCSession session)
	{
		super(nodeId, parent, session);
	}
	
	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getName()
	 */
	@Override
	public String getName()
	{
		return "SIU";
	}
}
