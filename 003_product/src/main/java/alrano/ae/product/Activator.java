/*
 * Keeps the bundle's single plugin instance from start to stop and builds every extension-point ID
 * from the plugin ID. It also loads image descriptors from this bundle and creates one shared
 * FormColors on first request, which stop disposes. getDefault returns null before start and after
 * stop.
 */
package alrano.ae.product;

import com.gartaro.annotation.UIThread;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin activator for this bundle.
 */
public class Activator extends AbstractUIPlugin {

	/**
	 * The bundle's symbolic ID. Each extension-point ID below is this prefix plus a suffix, for
	 * example "alrano.ae.product.editorActions".
	 */
	public static final String PLUGIN_ID = "alrano.ae.product";
	
	public static final String EXTENSION_EDITOR_ACTIONS = PLUGIN_ID + ".editorActions";
	public static final String EXTENSION_TW_PERSPECTIVES = PLUGIN_ID + ".twPerspectives";
	public static final String EXTENSION_TW_PERSPECTIVELINKS = PLUGIN_ID + ".twPerspectiveLinks";
	public static final String EXTENSION_TW_TOOLBAR_BUTTONS = PLUGIN_ID + ".twToolbarButtons";
	public static final String EXTENSION_TW_USER_STATUS_PROVIDER = PLUGIN_ID + ".twUserStatusProvider";
	public static final String EXTENSION_TW_CONNECTION_STATUS_PROVIDER = PLUGIN_ID + ".twConnectionStatusProvider";
	public static final String EXTENSION_USER_STATUS_BAR = PLUGIN_ID + ".userStatusBar";
	public static final String EXTENSION_SERVER_SNAPSHOT_SELECTOR = PLUGIN_ID + ".serverSnapshotSelector";
	public static final String EXTENSION_TW_LEFTSIDECONTROL = PLUGIN_ID + ".leftSideControl";

	/**
	 * Stays null until getFormColors first runs, so stop disposes it only if it was ever created.
	 */
	private FormColors colors;
	
	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before the colors are disposed, so getDefault already returns null while the
		// bundle is stopping.
		plugin = null;
		if(colors!=null)
			colors.dispose();
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	@UIThread
	public FormColors getFormColors() {
		// Display.getCurrent() is null off the UI thread, hence the UIThread marking. The toolkit
		// is local and serves only to obtain its colors.
		if(colors == null) {
			FormToolkit tk = new FormToolkit(Display.getCurrent());
			colors = tk.getColors();
		}
		return colors;
	}
}
