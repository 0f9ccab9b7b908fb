/*
 * Holds the preference store key under which the selected appearance theme is saved.
 */
package com.alvilin.client.ae.preferences;

public interface AppearancePreferenceConstants
{
    String THEME = "twpref.appearance.theme";
}
