/*
 * install builds an anonymous AEPlugin subclass whose workbench is a proxy answering only
 * getSharedImages, and keeps no reference to it. The subclass's overrides share the static blank
 * image and the ERRORS list with the tests.
 */
package com.alvilin.client.ae;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbench;

/**
 * The designer's plug-in as the tests run it, without a bundle or a workbench: theme images are
 * blank, the workbench's shared images are none, the preferences are kept in memory, and reported
 * errors are collected instead of shown.
 */
public final class AETestPlugin
{
    /**
     * Filled by handleException; shared by every test in the JVM and never cleared by this class.
     */
    public static final List<Throwable> ERRORS = new ArrayList<Throwable>();
    /**
     * Made on the first getThemeImage call, a 25 by 25 image returned for every key.
     */
    private static Image blank;

    private AETestPlugin()
    {
    }

    public static synchronized void install()
    {
        // Repeated calls do nothing once AEPlugin.getAEPlugin() returns a plug-in; being
        // synchronized, two calls at once run one after the other.
        if (AEPlugin.getAEPlugin() != null)
            return;
        final IWorkbench workbench = (IWorkbench) Proxy.newProxyInstance(IWorkbench.class.getClassLoader(),
            new Class[] {IWorkbench.class}, new InvocationHandler()
            {
                public Object invoke(Object proxy, Method method, Object[] args)
                {
                    // Any workbench method but getSharedImages throws
                    // UnsupportedOperationException naming it, so a test that reaches other
                    // workbench API fails at once.
                    if (!method.getName().equals("getSharedImages"))
                        throw new UnsupportedOperationException(method.getName());
                    return Proxy.newProxyInstance(ISharedImages.class.getClassLoader(), new Class[] {ISharedImages.class},
                        new InvocationHandler()
                        {
                            public Object invoke(Object images, Method get, Object[] key)
                            {
                                // Every ISharedImages call, such as getImage, returns null.
                                return null;
                            }
                        });
                }
            });
        new AEPlugin()
        {
            public Image getThemeImage(String key)
            {
                if (blank == null)
                    blank = new Image(Display.getDefault(), 25, 25);
                return blank;
            }

            public void handleException(Throwable e)
            {
                ERRORS.add(e);
            }

            public IWorkbench getWorkbench()
            {
                return workbench;
            }

            // Registers no images.
            protected void initializeImageRegistry(ImageRegistry reg)
            {
            }

            // Held in memory with no file, so values last only for the run.
            private final IPreferenceStore preferences = new PreferenceStore();

            public IPreferenceStore getPreferenceStore()
            {
                return preferences;
            }
        };
    }
}
