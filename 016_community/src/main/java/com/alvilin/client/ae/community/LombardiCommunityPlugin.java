package com.alvilin.client.ae.community;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the community plug-in; its preference store holds the documentation wiki URL
 * that the menu action opens.
 */
public class LombardiCommunityPlugin extends AbstractUIPlugin {

	private static LombardiCommunityPlugin plugin;

	public LombardiCommunityPlugin() {
		// The shared instance is set on construction, so getDefault works from then on.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before the base class stops, so getDefault then returns null.
		plugin = null;
		super.stop(context);
	}

	/**
	 * The shared instance, or null while the plug-in is not active.
	 */
	public static LombardiCommunityPlugin getDefault() {
		return plugin;
	}
}
