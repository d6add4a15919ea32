package com.nortavel.atm.model;

import java.util.ArrayList;
import java.util.List;

import org.belberia.client.NXCSession;
import org.belberia.client.datacollection.DciValue;

/**
 * Generic hardware component
 *
 */
public abstract class AtmComponent
{
	protected NXCSession session;
	protected long nodeId;
	protected boolean useXFS = true;
	protected AtmHardwareStatus status = AtmHardwareStatus.UNKNOWN;
	private AtmComponent parent;
	private List<AtmComponent> children = new ArrayList<AtmComponent>(0);
	
	
	/**
	 * Constructor
	 * 
	 * @param nodeId
	 * @param parent
	 * @param session
	 */
	public AtmComponent(long nodeId, AtmComponent parent, NXCSession session)
	{
		// A component joins its parent's children as soon as it is built. Nothing ever removes it,
		// so children stay for the life of the tree.
		this.nodeId = nodeId;
		this.parent = parent;
		this.session = session;
		if (parent != null)
			parent.children.add(this);
	}
	
	/**
	 * Get component name for display
	 * 
	 * @return
	 */
	public abstract String getName();
	
	/**
	 * Get component instance - is used to distinguish between multiple instances of same
	 * class when returned by findComponent()
	 * 
	 * @return Instance number
	 */
	public int getInstance()
	{
		return 0;
	}
	
	/**
	 * Get component details - such as paper status, device-specific flags etc.
	 * 
	 * @return
	 */
	public String getDetails()
	{
		return null;
	}
	
	/**
	 * Get count for component if applicable
	 * 
	 * @return
	 */
	public int getCount()
	{
		return -1;
	}
	
	/**
	 * Get child components
	 * 
	 * @return Child components
	 */
	public AtmComponent[] getChildren()
	{
		// Returns a new array, so callers cannot change the children list through it.
		return children.toArray(new AtmComponent[children.size()]);
	}
	
	/**
	 * Check if component has children
	 * 
	 * @return
	 */
	public boolean hasChildren()
	{
		if (children.size() > 0)
			return true;
		return false;
	}
	
	/**
	 * Get parent component
	 * @return
	 */
	public AtmComponent getParent()
	{
		return parent;
	}
	
	/**
	 * Find child component by class. Searches only direct descendants of current component.
	 * 
	 * @param c
	 * @return
	 */
	public AtmComponent findComponent(Class<? extends AtmComponent> c)
	{
		return findComponent(c, 0);
	}
	
	/**
	 * Find child component by class and instance. Searches only direct descendants
	 * of current component.
	 * 
	 * @param c
	 * @param instance
	 * @return
	 */
	public AtmComponent findComponent(Class<? extends AtmComponent> c, int instance)
	{
		for(AtmComponent child : children)
		{
			// Only direct children are searched, and the first match wins. Instance 0 is the
			// default for classes that do not override getInstance.
			if (c.isInstance(child) && (child.getInstance() == instance))
				return child;
		}
		return null;
	}
	
	/**
	 * Updates component attributes from NXCP DCI value
	 * 
	 * @param dciValue
	 */
	protected void update(DciValue dciValue)
	{
		// Only values whose names end in ".DeviceStatus" change the status. An unrecognised status
		// string sets UNKNOWN.
		if (dciValue.getName().endsWith(".DeviceStatus"))
			status = AtmHardwareStatus.fromXfsString(dciValue.getValue());
	}
	
	/**
	 * @return The status
	 */
	public AtmHardwareStatus getStatus()
	{
		return status;
	}
	
	/**
	 * Get status code
	 * @return Status code
	 */
	public int getStatusCode()
	{
		// Failure is checked before warning, and warning before unknown. Unknown gives 5, which is
		// numerically above failure (4), so a larger code does not mean a worse state.
		if (status.isFailure())
			return 4;
		if (status.isWarning())
			return 2;
		if (status.isUnknown())
			return 5;
		return 0;
	}
}
