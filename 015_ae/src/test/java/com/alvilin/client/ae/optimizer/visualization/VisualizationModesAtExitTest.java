package com.alvilin.client.ae.optimizer.visualization;

import com.alvilin.client.ae.optimizer.OptimizationSingleton;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.eclipse.core.internal.registry.RegistryProviderFactory;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IIdentifier;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.internal.Workbench;
import org.junit.After;
import org.junit.Test;

/**
 * The SLA and rework heat map modes at File > Exit: the Heat Map Settings view has disposed the
 * mode's panel when the closing editor clears the optimizer's current editor. The workbench is
 * reduced to a window the optimizer can listen to.
 */
public class VisualizationModesAtExitTest
{
    private static Field field(Class<?> type, String name) throws Exception
    {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static <T> T stub(Class<T> type, Object... answers)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, called, args) -> {
            for (int i = 0; i < answers.length; i += 2)
                if (called.getName().equals(answers[i]))
                    return answers[i + 1];
            throw new UnsupportedOperationException(called.getName());
        }));
    }

    @After
    public void release() throws Exception
    {
        field(Workbench.class, "instance").set(null, null);
        RegistryProviderFactory.releaseDefault();
    }

    @Test
    public void theSlaAndReworkModesLeaveTheirSliderAloneOnceTheSettingsViewIsDisposed() throws Exception
    {
        // the optimizer's compare modes, from the analyzer's plugin.xml
        Object token = new Object();
        IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
        registry.addContribution(new FileInputStream("015_ae/src/main/resources/plugins/alrano.ae.analyzer/plugin.xml"),
            ContributorFactorySimple.createContributor("alrano.ae.analyzer"), false, null, null, token);
        RegistryFactory.setDefaultRegistryProvider(() -> registry);
        // a workbench whose window takes the optimizer's perspective listener
        Display display = Display.getDefault();
        Object unsafe = field(Class.forName("sun.misc.Unsafe"), "theUnsafe").get(null);
        Workbench workbench = (Workbench) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Workbench.class);
        IEclipseContext e4Context = EclipseContextFactory.create();
        e4Context.set(IPresentationEngine.class, stub(IPresentationEngine.class));
        e4Context.set(IWorkbenchActivitySupport.class, stub(IWorkbenchActivitySupport.class, "getActivityManager",
            stub(IActivityManager.class, "getIdentifier", stub(IIdentifier.class, "isEnabled", true))));
        field(Workbench.class, "e4Context").set(workbench, e4Context);
        field(Workbench.class, "initializationDone").set(workbench, true);
        field(Workbench.class, "windowWhileInit").set(workbench, stub(IWorkbenchWindow.class, "addPerspectiveListener", null, "getActivePage", null));
        field(Workbench.class, "instance").set(null, workbench);
        OptimizationSingleton os = OptimizationSingleton.getInstance();

        // the mode picked in the Heat Map Settings view, as the view sets it
        for (AbstractVisualizationMode mode : new AbstractVisualizationMode[] {new SlaVisualizationMode(), new ReworkVisualizationMode()})
        {
            Shell view = new Shell(display);
            try
            {
                mode.addControls(view);
                os.setVisualizationMode(mode);
                // File > Exit: the maximized Live Reports closes after the settings view, clearing
                // the current editor
                view.dispose();
                os.unsetCurrentEditor(null);
            }
            finally
            {
                os.setVisualizationMode(null);
            }
        }
    }
}
