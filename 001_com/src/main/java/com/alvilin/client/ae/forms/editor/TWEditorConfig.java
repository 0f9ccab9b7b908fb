package com.alvilin.client.ae.forms.editor;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.server.LoadHandler;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.IPluginContribution;

/**
 * Holds the configuration for a AlraNo editor
 */
public class TWEditorConfig implements IPluginContribution {
	
	private static final Logger logger = Logger.getLogger(TWEditorConfig.class);

	private final String libraryElementType;

	private final String editorId;
    
    private final String wizardId;

	private final int priority;

	private final String preferredPerspective;

	private Object filter;

    private LoadHandler loadHandler;

    private IConfigurationElement config;

	/**
	 * Creates a new configuration model for a AlraNo editor defined using
	 * the "alrano.ae.core.editors" extension point.
	 * 
	 * @param member
	 *            The configuration element describing the editor.
	 */
	public TWEditorConfig(IConfigurationElement member) {
		libraryElementType = member.getAttribute("libraryElementType");
		editorId = member.getAttribute("editorId");
		// Throws NumberFormatException if the priority attribute is missing or not an integer; the
		// registry catches this and skips the configuration.
		priority = Integer.parseInt(member
				.getAttribute("priority"));
        wizardId = member.getAttribute("newWizardId");
        config = member;
		preferredPerspective = member.getAttribute("preferredPerspectiveId");
	}

	/**
	 * Returns the identifier for the editor the configuration should use.
	 * 
	 * @return The editor id. The id should match an id registered using the
	 *         "org.eclipse.ui.editors" extension point.
	 */
	public String getEditorId() {
		return editorId;
	}

	public String getPreferredPerspective() {
		return preferredPerspective;
	}

	public String getLibraryElementType() {
		return libraryElementType;
	}

	/**
	 * Returns the priority to be given to this configuration object. Higher
	 * numbers are lower priority: One will match over 2.
	 * 
	 * @return The priority.
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * Returns the filter used to add more detailed filtering.
	 * 
	 * @return The filter. This may return <code>null</code> if no filtering is
	 *         to be used.
	 */
	public Object getFilter() {
		// Created lazily and cached. If there is no filterClass attribute or creation fails,
		// filter stays null and the next call tries again.
		if (filter == null) {
			try {
				if (config.getAttribute("filterClass") != null) {
					filter = config
							.createExecutableExtension("filterClass");
				}
			} catch (CoreException e) {
				AEPlugin.getAEPlugin().handleException(e);
			}
		}
		return filter;
	}

	/**
	 * Returns an object to load a TW artifact with.
	 * 
	 * @return The loader to use, or <code>null</code> if it could not be
	 *         created.
	 */
	public LoadHandler getLoadHandler() {
        // Lazy and cached; on CoreException the error is handled and null is returned, so a later
        // call retries creation.
        if (loadHandler == null) {
			try {
			    logger.debug("Loading loadHandlerClass -- "
			            + config.getAttribute("loadHandlerClass"));
				loadHandler = (LoadHandler) config
						.createExecutableExtension("loadHandlerClass");
			} catch (CoreException e) {
				AEPlugin.getAEPlugin().handleException(e);
			}
        }
        logger.debug("returning loader " + loadHandler
                + " for " + libraryElementType);
		return loadHandler;
	}

	/**
	 * Returns the ID of the wizard for the linked editor.
	 * 
	 * @return The wizard identifier. The ids registered with the extension point:
	 *         <code>org.eclipse.ui.newWizards</code>.
	 */
	public String getWizardId() {
		return wizardId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IPluginContribution#getLocalId()
	 */
	public String getLocalId() {
		return editorId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IPluginContribution#getPluginId()
	 */
	public String getPluginId() {
		// The plugin id is taken from the namespace of the contributing extension.
		return config.getNamespace();
	}

}
