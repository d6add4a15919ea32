/*
 * Represents the ATM as the root of the component tree and routes each incoming DCI value to a
 * child component chosen by the prefix of the value's name. A child is created the first time its
 * prefix is seen, and that child's own update then reads the suffix of the name. Values whose
 * names match no prefix are dropped, and the ATM's own status is not set here.
 */
package com.nortavel.atm.model;

import org.belberia.client.NXCSession;
import org.belberia.client.datacollection.DciValue;

/**
 * Root hardware component
 *
 */
public class ATM extends AtmComponent
{
	public ATM(long nodeId, NXCSession session)
	{
		// A null parent makes this the tree root, so it is not added to any children list.
		super(nodeId, null, session);
	}
	
	/* (non-Javadoc)
	 * @see com.nortavel.atm.model.AtmComponent#getName()
	 */
	@Override
	public String getName()
	{
		return "ATM";
	}
	
	/**
	 * Dispatch update
	 * 
	 * @param value
	 */
	public void dispatchUpdate(DciValue value)
	{
		String name = value.getName();
		AtmComponent c;
		
		if (name.startsWith("XFS.CardReader."))
		{
			c = findComponent(CardReader.class);
			// Creating the child is enough to attach it: the base constructor appends it to this
			// ATM's children, so the next value with this prefix finds the same object.
			if (c == null)
				c = new CardReader(nodeId, this, session);
			c.update(value);
		}
		else if (name.startsWith("XFS.Dispenser."))
		{
			c = findComponent(CashDispenser.class);
			if (c == null)
				c = new CashDispenser(nodeId, this, session);
			c.update(value);
		}
		else if (name.startsWith("XFS.JournalPrinter."))
		{
			// Both printer kinds are Printer instances, so the lookup passes the type as the
			// instance number; Printer.getInstance returns its type, which keeps the journal and
			// receipt printers apart.
			Printer p = (Printer)findComponent(Printer.class, Printer.JOURNAL_PRINTER);
			if (p == null)
				p = new Printer(nodeId, this, Printer.JOURNAL_PRINTER, session);
			p.update(value);
		}
		else if (name.startsWith("XFS.PinPad."))
		{
			c = findComponent(PinPad.class);
			if (c == null)
				c = new PinPad(nodeId, this, session);
			c.update(value);
		}
		else if (name.startsWith("XFS.ReceiptPrinter."))
		{
			Printer p = (Printer)findComponent(Printer.class, Printer.RECEIPT_PRINTER);
			if (p == null)
				p = new Printer(nodeId, this, Printer.RECEIPT_PRINTER, session);
			p.update(value);
		}
		else if (name.startsWith("XFS.SIU."))
		{
			c = findComponent(SIU.class);
			if (c == null)
				c = new SIU(nodeId, this, session);
			c.update(value);
		}
	}
}
