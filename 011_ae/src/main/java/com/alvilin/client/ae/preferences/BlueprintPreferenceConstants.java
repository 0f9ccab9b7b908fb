/*
 * Keys under which the server URL and the user id are stored in the plugin's preference store.
 */
package com.alvilin.client.ae.preferences;

public class BlueprintPreferenceConstants {

    public static final String BLUEPRINT_URL = "tw.blueprint.prefs.blueprintUrl";

    public static final String BLUEPRINT_USERID = "tw.blueprint.prefs.blueprintUserid";

}
