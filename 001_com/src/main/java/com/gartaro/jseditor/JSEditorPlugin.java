package com.gartaro.jseditor;

import com.gartaro.jseditor.editor.contentassist.IJSContentAssistant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The JavaScript editor plug-in: its images and the content assist contributions registered with
 * its extension point.
 */
public class JSEditorPlugin extends AbstractUIPlugin {

    public static final String PLUGIN_ID = "com.gartaro.jseditor";

    /** The extension point of content assist contributions; each element names a class. */
    public static final String CONTENT_ASSISTANTS_EXTENSION_POINT = "contentAssistants";

    private static JSEditorPlugin plugin;

    private List<IJSContentAssistant> contentAssistants;

    /**
     * The instance the platform creates becomes the shared default until stop clears it.
     */
    public JSEditorPlugin() {
        plugin = this;
    }

    public static JSEditorPlugin getDefault() {
        return plugin;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before the superclass stops, so getDefault already returns null while the
        // plug-in shuts down. The completion processor checks for that null.
        plugin = null;
        super.stop(context);
    }

    /**
     * The registered content assist contributions, created on first use. A contribution that
     * cannot be created is logged and left out.
     */
    public synchronized List<IJSContentAssistant> getContentAssistants() {
        if (contentAssistants == null) {
            List<IJSContentAssistant> list = new ArrayList<IJSContentAssistant>();
            IExtensionRegistry registry = Platform.getExtensionRegistry();
            // With no extension registry the list is empty. It is still cached, so contributions
            // are not looked up again.
            if (registry != null) {
                for (IConfigurationElement element
                        : registry.getConfigurationElementsFor(PLUGIN_ID, CONTENT_ASSISTANTS_EXTENSION_POINT)) {
                    try {
                        list.add((IJSContentAssistant) element.createExecutableExtension("class"));
                    } catch (CoreException e) {
                        getLog().log(new Status(IStatus.ERROR, PLUGIN_ID,
                            "Cannot create content assistant " + element.getAttribute("class"), e));
                    }
                }
            }
            // Unmodifiable, so every caller shares the cached list without changing it.
            contentAssistants = Collections.unmodifiableList(list);
        }
        return contentAssistants;
    }
}
