package com.alvilin.client.ae.analyzer;

import com.alvilin.client.ae.core.TWAbstractPlugin;

import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * The activator of the process analyzer plug-in (historical and simulation scenarios, the
 * optimizer's perspectives and views). Its images are those listed in PAConstants; its state
 * location holds the optimizer's temporary data.
 */
public class ProcessAnalyzerPlugin extends TWAbstractPlugin
{
    private static ProcessAnalyzerPlugin plugin;

    public ProcessAnalyzerPlugin()
    {
        // The field is set when the framework constructs the activator, not in start().
        plugin = this;
    }

    public void stop(BundleContext context) throws Exception
    {
        // Cleared before super.stop, so getDefault() already returns null while the superclass
        // shuts down.
        plugin = null;
        super.stop(context);
    }

    /**
     * The shared instance, or null while the plug-in is not active.
     */
    public static ProcessAnalyzerPlugin getDefault()
    {
        return plugin;
    }

    protected List getImageLocations()
    {
        return PAConstants.ALL_IMAGES;
    }
}
