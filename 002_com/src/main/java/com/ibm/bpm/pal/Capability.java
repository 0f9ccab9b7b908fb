/*
 * Maps server capability levels to the string codes "0" to "4" stored in the database, and maps
 * those codes back.
 */
package com.ibm.bpm.pal;

/**
	Capability associies a High Level language functionality provided by
    the ProcessServer and ProcessCenter.
  */

public enum Capability {
	Standard("Standard", "0"),
	StandardMonitor("StandardMonitor", "1"),
	Advanced("Advanced", "2"),
	AdvancedMonitor("AdvancedMonitor", "3"),
	All("All","4");

    protected String name = null;
    protected String dbValue;

    Capability(String name, String dbValue) {
        this.name = name;
        this.dbValue = dbValue;
    }

    public String toString() {
        return "Capability[" + name + "]";
    }

    public String getDbValue() {
        return dbValue;
    }
    
    /**
     * Returns null for null input and otherwise parses the code. "2" gives Advanced, "7" throws
     * IllegalArgumentException, and text such as "x" or " 2" throws NumberFormatException from
     * Integer.parseInt.
     */
    public static Capability getCapability (String _dbValue) {
    	if (_dbValue != null) {
    		switch (Integer.parseInt(_dbValue)){
	    		case 0: return Standard;
	    		case 1: return StandardMonitor;
	    		case 2: return Advanced;
	    		case 3: return AdvancedMonitor;
	    		case 4: return All;
	    		default: throw new IllegalArgumentException("Invalid Capability Value from Database " + _dbValue);
    		}
    	}
    	return null;
    }
}
