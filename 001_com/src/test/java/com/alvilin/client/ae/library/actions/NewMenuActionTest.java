/*
 * Builds a new extension registry from the plugin.xml files of several plug-ins in this build,
 * plus a one-line org.eclipse.ui contribution that declares the newWizards extension point, and
 * installs it as the default registry. The workbench is reduced to what the New menu uses: an e4
 * context with an extension tracker, shared images and activity support that enables everything, a
 * Workbench allocated without its constructor, and an Activator whose bundle finder maps each
 * plug-in to an unused wiring. The test opens the menu NewMenuAction builds, plus its submenus,
 * and compares the item labels. release clears the static fields that the setup filled.
 */
package com.alvilin.client.ae.library.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.internal.registry.RegistryProviderFactory;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.dynamichelpers.ExtensionTracker;
import org.eclipse.core.runtime.dynamichelpers.IExtensionTracker;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.internal.workbench.Activator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IIdentifier;
import org.eclipse.ui.activities.ITriggerPointManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.wizards.NewWizardRegistry;
import org.junit.After;
import org.osgi.framework.Bundle;
import org.osgi.framework.wiring.BundleWiring;
import org.junit.Before;
import org.junit.Test;

/**
 * The New menu over the new-item wizards that the plug-ins of this build register, read from their
 * plugin.xml files into an extension registry; the workbench is reduced to the services the menu
 * asks for (its extension tracker, and activities that filter nothing).
 */
public class NewMenuActionTest {

    /**
     * These are plug-in folders relative to the working directory. The last path segment serves
     * both as the contributor name in the registry and as the key in the bundle map below.
     */
    private static final String[] PLUGINS = {
        "001_com/src/main/resources/plugins/alrano.ae.core",
        "009_alvilin/src/main/resources/plugins/com.alvilin.ae.sm.ServiceModeler",
        "011_ae/src/main/resources/plugins/alrano.ae.blueprint",
        "013_ae/src/main/resources/plugins/alrano.ae.reporting",
        "014_ae/src/main/resources/plugins/alrano.ae.i18n",
        "015_ae/src/main/resources/plugins/alrano.ae.analyzer",
    };

    /**
     * The same object is the master and user token of the registry and the token of every
     * contribution, so the registry accepts each addContribution call.
     */
    private final Object token = new Object();
    private Shell shell;

    @Before
    public void registerThePlugins() throws Exception {
        final IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
        add(registry, "org.eclipse.ui", new ByteArrayInputStream(
            "<plugin><extension-point id=\"newWizards\" name=\"New Wizards\"/></plugin>".getBytes("UTF-8")));
        for (String plugin : PLUGINS)
            add(registry, plugin.substring(plugin.lastIndexOf('/') + 1), new FileInputStream(plugin + "/plugin.xml"));
        // After this call, RegistryFactory.getRegistry returns the registry built above to any
        // code that reads the default one.
        RegistryFactory.setDefaultRegistryProvider(() -> registry);

        IEclipseContext context = EclipseContextFactory.create();
        context.set(IExtensionTracker.class, new ExtensionTracker(registry));
        context.set(ISharedImages.class, stub(ISharedImages.class, "getImageDescriptor", null));
        // activities filter no wizard
        context.set(IWorkbenchActivitySupport.class, stub(IWorkbenchActivitySupport.class,
            "getActivityManager", stub(IActivityManager.class, "getIdentifier", stub(IIdentifier.class, "isEnabled", true),
                "getDefinedActivityIds", Collections.emptySet()),
            "getTriggerPointManager", stub(ITriggerPointManager.class, "getTriggerPoint", null)));
        // allocateInstance creates a Workbench without running a constructor, so only the fields
        // set next hold values. The static instance field is then pointed at it.
        Object unsafe = field(Class.forName("sun.misc.Unsafe"), "theUnsafe").get(null);
        Workbench workbench = (Workbench) unsafe.getClass().getMethod("allocateInstance", Class.class)
            .invoke(unsafe, Workbench.class);
        field(Workbench.class, "e4Context").set(workbench, context);
        field(Workbench.class, "instance").set(null, workbench);
        field(WorkbenchPlugin.class, "e4Context").set(new WorkbenchPlugin(), context);
        // the registry reader orders the extensions by their bundles' wiring; here none is in use
        Activator activator = new Activator();
        Map<String, List<Bundle>> bundles = new ConcurrentHashMap<String, List<Bundle>>();
        // One shared stub bundle serves every plug-in. Since stub matches by method name only,
        // adapt returns the wiring whatever class is asked for, and the wiring always reports
        // isInUse as false.
        Bundle bundle = stub(Bundle.class, "adapt", stub(BundleWiring.class, "isInUse", false));
        bundles.put("org.eclipse.ui", List.of(bundle));
        for (String plugin : PLUGINS)
            bundles.put(plugin.substring(plugin.lastIndexOf('/') + 1), List.of(bundle));
        Object finder = field(Activator.class, "bundleFinder").get(activator);
        // The finder's tracked bundle map is replaced with this one, which is keyed by the same
        // names as the contributions.
        field(finder.getClass(), "trackedBundles").set(finder, bundles);
        field(Activator.class, "activator").set(null, activator);
        // The wizard registry is fetched only after the registry provider, tracker and activator
        // are in place, and it is put into the context for the menu.
        context.set(NewWizardRegistry.class, NewWizardRegistry.getInstance());
        shell = new Shell();
    }

    @After
    public void release() throws Exception {
        shell.dispose();
        // The statics set in registerThePlugins are cleared, and the default registry provider
        // released, so the next test starts without them.
        field(Workbench.class, "instance").set(null, null);
        field(WorkbenchPlugin.class, "inst").set(null, null);
        field(Activator.class, "activator").set(null, null);
        RegistryProviderFactory.releaseDefault();
    }

    private void add(IExtensionRegistry registry, String plugin, InputStream xml) {
        // The contribution is not persisted and has no name and no translation bundle; the token
        // must be the registry's own.
        registry.addContribution(xml, ContributorFactorySimple.createContributor(plugin), false, null, null, token);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** An object of the type that answers the named methods with the values after them, and no other. */
    private static <T> T stub(Class<T> type, Object... answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, called, args) -> {
            // answers are read as name-value pairs, so the array must have even length, and the
            // first matching name wins.
            for (int i = 0; i < answers.length; i += 2)
                if (called.getName().equals(answers[i]))
                    return answers[i + 1];
            // hashCode and equals fall back to identity, so stubs work as map keys and in sets.
            // Any other unanswered method throws with its own name.
            if (called.getName().equals("hashCode"))
                return System.identityHashCode(proxy);
            if (called.getName().equals("equals"))
                return proxy == args[0];
            throw new UnsupportedOperationException(called.getName());
        }));
    }

    private static List<String> shown(Menu menu) {
        // Items are read only after a Show event has reached the menu's listeners, and each
        // separator is listed as "-".
        menu.notifyListeners(SWT.Show, new Event());
        List<String> labels = new ArrayList<String>();
        for (MenuItem item : menu.getItems())
            labels.add((item.getStyle() & SWT.SEPARATOR) != 0 ? "-" : item.getText());
        return labels;
    }

    private static Menu submenu(Menu menu, String label) {
        for (MenuItem item : menu.getItems())
            if (label.equals(item.getText()))
                return item.getMenu();
        // A missing label fails the test here, instead of a null submenu failing later.
        throw new AssertionError("no " + label + " in the menu");
    }

    @Test
    public void listsTheRegisteredWizardsByCategory() {
        Menu menu = new NewMenuAction().getMenu(new Menu(shell, SWT.BAR));
        List<String> top = shown(menu);
        // no folder or project wizard is registered, so the library's own wizards come first
        assertEquals("Business Process Definition", top.get(0));
        assertTrue(top.containsAll(List.of("Participant Group", "Variable Type", "Report", "External Activity")));
        assertFalse("the organization chart stays behind its licence", top.contains("Organization Chart"));
        assertEquals(List.of("-", "Other"), top.subList(top.size() - 2, top.size()));
        assertTrue(top.containsAll(List.of("Services", "Optimizer")));

        assertEquals(List.of("Ajax Service", "General System Service", "Human Service", "Integration Service",
            "Rule Service", "Service"), shown(submenu(menu, "Services")));
        assertEquals(List.of("Historical Scenario", "Simulation Scenario"), shown(submenu(menu, "Optimizer")));
        assertTrue(shown(submenu(menu, "Other")).containsAll(
            List.of("Blueprint Subscription", "Localization Resource", "Smart Folder")));
    }
}
