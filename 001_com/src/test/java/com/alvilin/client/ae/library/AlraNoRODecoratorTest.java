package com.alvilin.client.ae.library;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.AETestPlugin;
import com.alvilin.client.ae.preferences.AppearancePreferencesInitializer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.junit.Test;

/**
 * The read-only decorator of library items, built as the workbench's decorator manager builds it
 * (off the UI thread), with the preference defaults of the plug-in's initializer.
 */
public class AlraNoRODecoratorTest
{
    @Test
    public void builtOffTheUIThreadItDecoratesWithItsDefaults() throws Exception
    {
        AETestPlugin.install();
        // The decorator reads its suffix and colour from these defaults. Without them, the
        // expected RGB(50, 50, 50) is not what it gets.
        new AppearancePreferencesInitializer().initializeDefaultPreferences();
        // the overlay comes from the plug-in's image registry, which is the UI thread's
        Object overlay = AlraNoRODecorator.READ_ONLY_OVERLAY;
        // A one-element array lets the lambda hand the decorator back; join() makes its write
        // visible here.
        final AlraNoRODecorator[] decorator = new AlraNoRODecorator[1];
        Thread builder = new Thread(() -> decorator[0] = new AlraNoRODecorator());
        builder.start();
        builder.join();

        final List<Object> calls = new ArrayList<Object>();
        // Each decoration call is recorded as its name and first argument. Colours are recorded by
        // their RGB so the expected string can be built from an RGB.
        IDecoration decoration = (IDecoration) Proxy.newProxyInstance(IDecoration.class.getClassLoader(), new Class[] {IDecoration.class},
            (proxy, method, args) -> calls.add(method.getName() + " " + (args[0] instanceof Color ? ((Color) args[0]).getRGB() : args[0])));
        decorator[0].decorate(null, decoration);
        // The order is fixed: suffix, overlay, colour. The two spaces after addSuffix come from
        // the separator plus the suffix's own leading space.
        assertEquals("[addSuffix  (read-only), addOverlay " + overlay + ", setForegroundColor " + new RGB(50, 50, 50) + "]", calls.toString());
    }
}
