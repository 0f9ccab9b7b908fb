/*
 * Plugin activator that keeps its own instance in a static field for global lookup and gives the
 * base class the image path list from BlueprintConstants.
 */
package com.alvilin.client.ae;

import com.alvilin.client.ae.core.TWAbstractPlugin;

import java.util.List;

public class BlueprintPluginActivator extends TWAbstractPlugin {

    public static final String PLUGIN_ID = "alrano.ae.blueprint";

    private static BlueprintPluginActivator plugin;

    public BlueprintPluginActivator() {
        // getDefault returns null until this constructor has run.
        plugin = this;
    }

    public static BlueprintPluginActivator getDefault() {
        return plugin;
    }

    @Override
    protected List getImageLocations() {
        return BlueprintConstants.ALL_IMAGES;
    }
}
