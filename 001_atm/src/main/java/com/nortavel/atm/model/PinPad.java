/*
 * PIN pad under the ATM that records the encryption module status from values ending in
 * ".EncryptionStatus", in addition to the base device status, and reports it in its details; the
 * status code does not use it.
 */
package com.nortavel.atm.model;

import org.belberia.client.NXCSession;
import org.belberia.client.datacollection.DciValue;

/**
 * PIN pad component
 *
 */
public class PinPad extends AtmComponent
{
	/**
	 * Starts as UNKNOWN, so the details read "Encryption module: UNKNOWN" until a matching value
	 * arrives.
	 */
	private AtmHardwareStatus cryptoModuleStatus = AtmHardwareStatus.UNKNOWN;
	
	public PinPad(long nodeId, ATM parent, NXCSession session)
	{
		super(nodeId, parent, session);
	}

	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getName()
	 */
	@Override
	public String getName()
	{
		return "Pin Pad";
	}

	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getDetails()
	 */
	@Override
	public String getDetails()
	{
		return new StringBuilder("Encryption module: ").append(cryptoModuleStatus.getXfsKey()).toString();
	}
	
	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#update(org.belberia.client.datacollection.DciValue)
	 */
	@Override
	protected void update(DciValue dciValue)
	{
		super.update(dciValue);
		if (dciValue.getName().endsWith(".EncryptionStatus"))
			cryptoModuleStatus = AtmHardwareStatus.fromXfsString(dciValue.getValue());
	}
}
