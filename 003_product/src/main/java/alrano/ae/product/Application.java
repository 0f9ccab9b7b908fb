package alrano.ae.product;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alvilin.client.ae.forms.editor.TWEditorInputFactory;

import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.namespace.BundleNamespace;
import org.osgi.framework.wiring.BundleWire;
import org.osgi.framework.wiring.BundleWiring;

/**
 * The designer application: creates the display and runs the workbench with the product's
 * advisor until the workbench closes.
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			// preStartup runs before the first window opens, once the workbench exists.
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor() {
				@Override
				public void preStartup() {
					super.preStartup();
					// Editors restored from the last session are hidden before any window shows
					// them.
					TWEditorInputFactory.hideRestoredEditors(PlatformUI.getWorkbench().getService(MApplication.class));
					startPlugins();
				}
			});
			// A restart asked for in the workbench is passed on to the launcher.
			if (returnCode == PlatformUI.RETURN_RESTART)
				return IApplication.EXIT_RESTART;
			// Equinox started on its own main (launch/run.sh) takes osgi.noShutdown=true and keeps the
			// framework and the process running once the application returns: closing the
			// workbench (File > Exit) ends them.
			System.setProperty("osgi.noShutdown", "false");
			return IApplication.EXIT_OK;
		} finally {
			// Disposed on every way out, a restart or an exception included.
			display.dispose();
		}
	}

	/**
	 * Starts the product's plug-ins, the bundles that require the bundle holding this class, once
	 * the workbench exists, as their activators register with it. They are not started by loading
	 * their classes, as those come from this bundle. An activator may use another plug-in's
	 * activator: a plug-in that fails to start is tried again once the others have started, and
	 * its failure is reported when a pass starts no more plug-ins.
	 */
	private static void startPlugins() {
		Bundle classes = FrameworkUtil.getBundle(Application.class);
		// Null outside a running framework or for an unresolved bundle; nothing is started then.
		BundleWiring wiring = classes == null ? null : classes.adapt(BundleWiring.class);
		if (wiring == null)
			return;
		List<Bundle> pending = new ArrayList<Bundle>();
		// The bundles that require this one through Require-Bundle.
		for (BundleWire wire : wiring.getProvidedWires(BundleNamespace.BUNDLE_NAMESPACE))
			pending.add(wire.getRequirer().getBundle());
		// Failures are cleared at every pass, so only plug-ins that still fail in the last pass
		// are reported.
		Map<Bundle, BundleException> failures = new LinkedHashMap<Bundle, BundleException>();
		boolean started = true;
		// Ends when a pass starts nothing more: a retry could no longer succeed on another
		// plug-in's start.
		while (started && !pending.isEmpty()) {
			started = false;
			failures.clear();
			for (Iterator<Bundle> i = pending.iterator(); i.hasNext();) {
				Bundle plugin = i.next();
				try {
					// An already active plug-in counts as started and leaves the list.
					if (plugin.getState() != Bundle.ACTIVE)
						plugin.start(Bundle.START_TRANSIENT);
					i.remove();
					started = true;
				} catch (BundleException e) {
					failures.put(plugin, e);
				}
			}
		}
		for (BundleException e : failures.values())
			e.printStackTrace();
	}

	public void stop() {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed())
					workbench.close();
			}
		});
	}
}
