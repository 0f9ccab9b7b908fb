package com.alvilin.client.ae;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.core.TWAbstractPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.security.AuthoringAuthorizationImpl;
import com.alvilin.client.ae.security.AuthoringAuthorizationPolicy;
import com.alvilin.client.ae.server.ServerPlugin;
import com.alvilin.client.ae.util.EclipseExtensionProcessor;
import com.alvilin.client.ae.util.EclipseExtensionsHelper;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.util.BundleUtility;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import alrano.ae.product.TWProductConfigurator;

/**
 * Eclipse plugin class for "Authoring Environment" (AE)
 */
public class AEPlugin extends TWAbstractPlugin 
    implements IPartListener, IPageListener
{
    public static final String PLUGIN_ID = "alrano.ae.core";

    public static final String AE_PERSPECTIVE_ID = "com.alvilin.client.AE";

    /** Unique id of this application instance */
    public static final String APPLICATION_INSTANCE_ID = GUID.generateGUID();

    /** The path of the external resources directory below the platform base. */
    private static final String RESOURCE_ROOT_DIR = "/alrano/Resources/";

    private static final Logger logger = Logger.getLogger(AEPlugin.class);

    /**
     * The shared instance.
     */
    private static AEPlugin plugin;
    /**
     * The core resources load for the Authoring Environment
     */
    private AEResources resources;

    private AuthoringAuthorizationPolicy authorizationPolicy;

    private static HashMap<String, Image> _imageCache = CollectionsFactory.newHashMap();
    private static HashMap<ImageDescriptor, Image> _imageDescriptorCache = CollectionsFactory.newHashMap();

    public static final String EXTENSION_LIBRARY_CATEGORY = "alrano.ae.core.vbLibraryCategory";
    public static final String EXTENSION_SMARTFOLDER_CATEGORY = "alrano.ae.core.vbSmartFolderCategory";
    
    /**
     * Returns an external resource for the given path, relative to
     * "<i>platform base</i>/alrano/Resources".
     * 
     * <p><b>NOTE</b>No checking is done to ensure the file exists
     * 
     * @param path The <i>relative path</i> of the file in the external resources.
     * @return the file, or null if the platform base could not be resolved
     */
    public File getExternalResource(String path) {
    	File resource;
		try {
			// Resolves the install base to a filesystem path and appends RESOURCE_ROOT_DIR and the
			// path; with an empty path this gives the resources directory itself.
			resource = new File(Platform.resolve(new URL("platform:/base/")).getPath() + RESOURCE_ROOT_DIR + path);
			return resource;
		} catch (Exception e) {
			// Failures are passed to handleException and the method returns null, so callers must
			// check for null.
			this.handleException(e);
		}
		return null;
	}

    /**
     * Gets the top-level {@link File} directory for external resources.
     * @see #getExternalResource(String) 
     */
	public File getExternalResourceDirectory() {
		return getExternalResource("");
	}


    /**
     * The constructor.
     */
    public AEPlugin() 
    {
        super();
        // The shared instance is set in the constructor, so getAEPlugin is non-null from
        // construction until stop.
        plugin = this;
    }

    /**
     * This method is called upon plug-in activation
     */
    public void start(BundleContext context) 
        throws Exception
    {
        if(logger.isDebugEnabled())
            logger.debug("start(...)");
        // The superclass has to start first, because the preference store and theme images below
        // depend on it.
        super.start(context);
        resources = new AEResources();
        authorizationPolicy = new AuthoringAuthorizationImpl();

        // register the page listener for all open windows
        IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
        // Windows already open get the page listener here; the window listener below handles
        // windows opened later.
        for (IWorkbenchWindow window : windows) {
            window.addPageListener(this);
        }

        PlatformUI.getWorkbench().addWindowListener(new IWindowListener()
        {
            public void windowActivated(IWorkbenchWindow window)
            {}
            public void windowDeactivated(IWorkbenchWindow window)
            {}
            public void windowClosed(IWorkbenchWindow window)
            {
                // Removing the listener on close keeps closed windows from holding references to
                // the plugin.
                window.removePageListener(AEPlugin.this);
            }
            public void windowOpened(IWorkbenchWindow window)
            {
                window.addPageListener(AEPlugin.this);
            }
        });

        // look at currently active theme...
        setThemeName(getAEPlugin().getPreferenceStore().getString(
            "twpref.appearance.theme"));

        // listen to preference changes for the theme...
        getPreferenceStore().addPropertyChangeListener(new 
            IPropertyChangeListener()
        {
            public void propertyChange(final PropertyChangeEvent event)
            {
                // Only theme preference changes matter; after the new theme name is set, open BPD
                // editors are redrawn.
                if(event.getProperty().equals("twpref.appearance.theme"))
                {
                    setThemeName(event.getNewValue().toString());
                    themeChanged();
                }
            }
        });

        // Runs the onUserLogin listeners last, once resources, authorization and theme are set up.
        this.userLoggedIn();
    }

    private void userLoggedIn()
    {
        EclipseExtensionsHelper.process("alrano.ae.core.onUserLogin", new EclipseExtensionProcessor()
        {
            public Object process(IExtension extension, IConfigurationElement member)
            {
                try
                {
                    // Each contribution's "class" attribute must name a UserLoginListener, or the
                    // cast throws ClassCastException.
                    UserLoginListener listener = (UserLoginListener) member.createExecutableExtension("class");
                    listener.onUserLogin();
                }
                catch(CoreException x)
                {
                    // A listener that cannot be created is reported without stopping the other
                    // listeners.
                    AEPlugin.getAEPlugin().handleException(x);
                }
                return null;
            }
        });
    }

    /**
     * This method is called when the plug-in is stopped
     */
    public void stop(BundleContext context) 
        throws Exception
    {
        // Cleared before the superclass stops, so getAEPlugin returns null from then on.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the core resources for the Authoring Environment
     */
    public AEResources getAEResources() 
    {
        return resources;
    }

    public AuthoringAuthorizationPolicy getAuthorizationPolicy()
    {
        return this.authorizationPolicy;
    }

    /**
     * Returns the shared instance.
     */
    public static AEPlugin getAEPlugin() 
    {
        return plugin;
    }

    protected List getImageLocations()
    {
        return AEConstants.ALL_IMAGES;
    }

    public AEPreferences getAEPreferences()
    {
        // A new wrapper is built on every call around the same plugin preferences.
        return new AEPreferences(getPluginPreferences());
    }

    public ID<POType.User> getUserId()
    {
        return ServerPlugin.getDefault().getUserId();
    }

    /**
     * Handles a theme change by refreshing the visuals of all open BPD editors.
     */
    private void themeChanged()
    {
        // Assumes an active window and page exist; only editors that are already created are
        // refreshed, because getEditor(false) does not restore them.
        IEditorReference[] refs = getActiveWorkbenchWindow().getActivePage().getEditorReferences();
        for(IEditorReference ref : refs)
        {
            IEditorPart editor = ref.getEditor(false);
            // Only multi-page BPD editors are refreshed; other editors keep their current images.
            if(editor instanceof MPBPDEditor)
            {
                MPBPDEditor mpBPDEditor = (MPBPDEditor) editor;
                BPDEditor bpdEditor = mpBPDEditor.getBPDEditor();

                bpdEditor.refreshAllVisuals();
            }
        }
    }

    public String getUsername()
    {
        return ServerPlugin.getDefault().getUsername();
    }

    /**
     * Activates the AE perspective. If switched, a minimized left side is restored.
     */
    public void showLibraryPerspective(boolean switched)
    {
        IPerspectiveDescriptor libraryPerspective = PlatformUI.getWorkbench().getPerspectiveRegistry().
            findPerspectiveWithId(AE_PERSPECTIVE_ID);

        // Assumes there is an active workbench window and page.
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(libraryPerspective);
        if(switched)
        {
            // The left side is restored only when the switch was real and it is currently
            // minimized.
            if(TWProductConfigurator.getInstance().isLeftSideMinimized())
            {
                TWProductConfigurator.getInstance().setLeftSideMinimized(false);
            }
        }
    }
    public void partActivated(IWorkbenchPart part)
    {}
    public void partBroughtToTop(IWorkbenchPart part)
    {
        if(part instanceof TWEditor)
        {}
    }
    public void partClosed(IWorkbenchPart part)
    {}
    public void partDeactivated(IWorkbenchPart part)
    {}
    public void partOpened(IWorkbenchPart part)
    {}

    public void pageActivated(IWorkbenchPage page)
    {
        // Adding the part listener again for a page that already has it has no effect, so calling
        // this on both open and activate is fine.
        page.addPartListener(this);
    }
    public void pageClosed(IWorkbenchPage page)
    {
        page.removePartListener(this);
    }
    public void pageOpened(IWorkbenchPage page)
    {
        page.addPartListener(this);
    }

    /**
     * Provide an InputStream for a resource path within this plugin's bundle.
     *
     * @param path The path of the requested resource within the bundle.
     * @return InputStream for the requested resource, or <code>null</code> if the bundle is not ready
     * @throws IOException
     */
    public static InputStream getFileStream(String path) throws IOException
    {
        Bundle bundle = Platform.getBundle(PLUGIN_ID);
        // Returns null instead of throwing when the bundle is missing or not yet active.
        if (!BundleUtility.isReady(bundle)) {
        	return null;
        }
        URL url = BundleUtility.find(bundle, path);
        // If find returns null because the path is not in the bundle, this throws
        // NullPointerException.
        return url.openStream();
    }

    /**
     * This is just a convenience method to short circuit in situations where you might need to be sure
     * you are in the SWT event thread, but don't have a currently available <code>Control</code>.  You
     * only need to call this method if you are not sure of what thread you're on.
     */
    public static void assertEventThread()
    {
        // getData is checked against the display thread and throws SWTException when called from
        // any other thread, which is how this asserts.
        Display.getDefault().getData();
    }
}
