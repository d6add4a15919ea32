package com.nortavel.atm.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Enum for XFS-defined hardware statuses
 *
 */
public enum AtmHardwareStatus
{
	// Generic
	UNKNOWN("UNKNOWN", "Unknown"),
	OK("OK", "Normal"),
	WARNING("WARNING", "Warning"),
	STOP("STOP", "Error"),
	
	// Solenoid and lock status
	PRESENTED("PRESENTED", "Presented"),
	/**
	 * Lookup uses the key string, which may contain a space where the constant name has an
	 * underscore, e.g. "NOT PRESENTED".
	 */
	NOT_PRESENTED("NOT PRESENTED", "Not Presented"),
	CLOSED("CLOSED", "Closed"),
	OPEN("OPEN", "Open"),
	JAMMED("JAMMED", "Jammed"),
	NOT_SUPPORTED("NOT SUPPORTED", "Not Supported"),
	
	// Cassette status
	FULL("FULL", "Full"),
	HIGH("HIGH", "Almost Full"),
	LOW("LOW", "Low"),
	EMPTY("EMPTY", "Empty"),
	INOPERATIVE("INOPERATIVE", "Inoperative"),
	MISSING("MISSING", "Missing"),
	UNAVAILABLE("UNAVAILABLE", "Unavailable"),
	NOREF("NOREF", "Uncalibrated"),
	MANIP("MANIP", "Manipulated"),
	
	// Item presence
	PRESENT("PRESENT", "Present"),
	NOT_PRESENT("NOT PRESENT", "Not Present"),
	ENTERING("ENTERING", "Entering"),
	LATCHED("LATCHED", "Latched"),
	
	// Generic
	ONLINE("ONLINE", "Online"),
	POWERED_OFF("POWERED OFF", "Powered Off"),
	BUSY("BUSY", "Busy"),
	NO_DEVICE("NO DEVICE", "No Device"),
	HW_ERROR("HW ERROR", "Hardware Error"),
	
	// Card reader status
	NO_CARD ("NO CARD", "No Card"),
	
	// Dispenser status
	READY ("READY", "Ready"),
	NOT_READY ("NOT READY", "Not Ready"),
	NOT_INITIALIZED ("NOT INITIALIZED", "Not Initialized"),
	UNDEFINED ("UNDEFINED", "Undefined"),
	
	// Journal / receipt printer status
	INITIALIZED("INITIALIZED", "Initialized"),
	RETRACTED("RETRACTED", "Retracted"),
	OUT("OUT", "Out of paper"),
	FADING("FADING", "Fading"),
	
	UPPER("UPPER", "Upper"),
	LOWER("LOWER", "Lower"),
	EXTERNAL("EXTERNAL", "External"),
	AUX("AUX", "AUX"),
	AUX2("AUX2", "AUX2"),
	PARK("PARK", "PARK"),
	
	// Printer mode
	RUN("RUN", "Run Mode"),
	MAINTENANCE("MAINTENANCE", "Maintenance Mode"),
	SUPERVISOR("SUPERVISOR", "Supervisor Mode"),
	
	// Illumination
	ON("ON", "On"),
	OFF("OFF", "Off"),
	SLOW_FLASH("SLOW FLASH", "Slow Flash"),
	MEDIUM_FLASH("MEDIUM FLASH", "Medium Flash"),
	QUICK_FLASH("QUICK FLASH", "Quick Flash"),
	CONTINUOUS("CONTINUOUS", "Continuous");
	
	/**
	 * Built once from all constants. Keys must be unique, or a later constant silently replaces an
	 * earlier one in the map.
	 */
	private static Map<String, AtmHardwareStatus> lookup = new HashMap<String, AtmHardwareStatus>();
	
	static
	{
		// This block runs after every constant is built, so getXfsKey is already set here.
		for(AtmHardwareStatus s : EnumSet.allOf(AtmHardwareStatus.class))
			lookup.put(s.getXfsKey(), s);
	}
	
	
	private String xfsKey;
	private String text;
	
	/**
	 * @return true if value represents error state
	 */
	public boolean isFailure()
	{
		// Statuses in none of the failure, warning or unknown sets, e.g. OPEN or LATCHED, count as
		// normal (status code 0).
		if ((this == STOP) || (this == JAMMED) || (this == EMPTY) || (this == INOPERATIVE) ||
		    (this == POWERED_OFF) || (this == HW_ERROR) || (this == OUT) || (this == NOT_INITIALIZED))
			return true;
		return false;
	}
	
	/**
	 * @return true if value represents warning state
	 */
	public boolean isWarning()
	{
		if ((this == WARNING) || (this == HIGH) || (this == LOW) || (this == MANIP))
			return true;
		return false;
	}
	
	/**
	 * @return true if value represents unknown state
	 */
	public boolean isUnknown()
	{
		// UNDEFINED counts as unknown as well as UNKNOWN.
		if ((this == UNKNOWN) || (this == UNDEFINED))
			return true;
		return false;
	}
	
	/**
	 * Get enum by XFS key type
	 * 
	 * @param key
	 * @return
	 */
	public static AtmHardwareStatus fromXfsString(String key)
	{
		// The match is exact and case-sensitive. A null, empty or unlisted key gives UNKNOWN,
		// never null.
		if (lookup.containsKey(key))
			return lookup.get(key);
		return UNKNOWN;
	}
	
	/**
	 * Constructor 
	 */
	private AtmHardwareStatus(String key, String text)
	{
		xfsKey = key;
		this.text = text;
	}
	
	/**
	 * Get textual representation
	 * 
	 * @return
	 */
	public String getText()
	{
		return text;
	}
	
	/**
	 * Get XFS key for this constant
	 * @return
	 */
	public String getXfsKey()
	{
		return xfsKey;
	}
}
