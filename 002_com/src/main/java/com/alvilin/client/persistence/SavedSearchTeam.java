/*
 * Persistent saved-search team record; all of its fields and behaviour come from the generated
 * parent class.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.SavedSearchTeamAutoGen;

public class SavedSearchTeam extends SavedSearchTeamAutoGen {

    private static final long serialVersionUID = 3179473812046875617L;
	public static final String COPYRIGHT = "Copyright Example Vendor 2015.";
}
