/*
 * Kinds of saved search. Each carries a fixed integer code (1 or 2), read through getValue and
 * separate from the ordinal.
 */
package com.alvilin.client.persistence;

public enum SavedSearchType {

    SAVED_SEARCH(1), ALERT_DEFINITION(2);
	public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2014.\n\n";

	private final int value;

    private SavedSearchType(int code)
    {
        value = code;
    }

    public int getValue()
    {
        return value;
    }
}
