package com.alvilin.organization.diagram.part;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the organization diagram editor: its preference store, images and log.
 */
public class OrganizationDiagramEditorPlugin extends AbstractUIPlugin {

    public static final String ID = "com.alvilin.organization.diagram"; //$NON-NLS-1$

    /** Names the preference store new diagram views take their defaults from. */
    public static final PreferencesHint DIAGRAM_PREFERENCES_HINT = new PreferencesHint(ID);

    private static OrganizationDiagramEditorPlugin instance;

    public OrganizationDiagramEditorPlugin() {
    }

    public void start(BundleContext context) throws Exception {
        super.start(context);
        // From here on, getInstance gives the running bundle's plug-in.
        instance = this;
    }

    public void stop(BundleContext context) throws Exception {
        instance = null;
        super.stop(context);
    }

    /**
     * The plug-in; one not started as a bundle when the bundle is not running.
     */
    public static synchronized OrganizationDiagramEditorPlugin getInstance() {
        if (instance == null) {
            // This instance has no bundle, so its logError writes to java.util.logging instead of
            // the platform log.
            instance = new OrganizationDiagramEditorPlugin();
        }
        return instance;
    }

    /**
     * The image at the path in the plug-in, or the missing image when there is none.
     */
    public static ImageDescriptor getBundledImageDescriptor(String path) {
        ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(ID, path);
        // Never null: a missing image stands in when the path finds nothing.
        return descriptor != null ? descriptor : ImageDescriptor.getMissingImageDescriptor();
    }

    public void logError(String message, Throwable throwable) {
        if (getBundle() != null) {
            getLog().log(new Status(IStatus.ERROR, ID, IStatus.OK, message, throwable));
        } else {
            Logger.getLogger(ID).log(Level.SEVERE, message, throwable);
        }
    }
}
