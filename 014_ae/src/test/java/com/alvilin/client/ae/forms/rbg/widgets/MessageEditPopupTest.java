/*
 * Opens MessageEditPopup on an SWT shell for a key just added to the default locale. The test then
 * checks that typing into its first text field leaves exactly the typed text, so the blank value
 * is replaced rather than added to. Before the popup is built, the test sets up a private
 * extension registry, an I18NPlugin with a getImage override and the colour registry entries.
 * setInfo is called after open. The after-method disposes the shell and releases the default
 * registry provider so the next test starts without them.
 */
package com.alvilin.client.ae.forms.rbg.widgets;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.forms.rbg.operations.AddKeysOperation;
import com.alvilin.client.ae.i18n.I18NPlugin;
import com.alvilin.client.persistence.TWResourceBundleGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.internal.registry.RegistryProviderFactory;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

/**
 * The value editor of a localization resource's key: a key just added has a blank value, which
 * what is typed replaces.
 */
public class MessageEditPopupTest
{
    private Shell shell;

    @After
    public void close()
    {
        if (shell != null)
            shell.dispose();
        // releaseDefault undoes setDefaultRegistryProvider from the test, which can be set only
        // once while a default is in place.
        RegistryProviderFactory.releaseDefault();
    }

    @Test
    public void aNewKeysBlankValueIsReplacedByWhatIsTyped() throws Exception
    {
        // no flags of countries or languages: the default flag of the locale, without the plug-in's bundle
        Object token = new Object();
        // The registry is made with no strategy, and the same object serves as both master and
        // user token.
        final IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
        RegistryFactory.setDefaultRegistryProvider(() -> registry);
        // The new plug-in is not stored, and its getImage override returns a blank 16 by 11 image
        // for any name, so no image file is read.
        new I18NPlugin()
        {
            public Image getImage(String name)
            {
                return new Image(Display.getDefault(), 16, 11);
            }
        };
        TWResourceBundleGroup group = new TWResourceBundleGroup();
        group.addResourceBundle();
        // as the editor's Add adds a key to the default locale
        new AddKeysOperation(group, group.getRootBundle(), Collections.singletonList("greeting")).execute(null, null);

        shell = new Shell(Display.getDefault());
        // the popup colours, which the workbench's theme gives
        for (String color : new String[] {JFacePreferences.INFORMATION_FOREGROUND_COLOR, JFacePreferences.INFORMATION_BACKGROUND_COLOR,
                JFacePreferences.CONTENT_ASSIST_FOREGROUND_COLOR, JFacePreferences.CONTENT_ASSIST_BACKGROUND_COLOR})
            JFaceResources.getColorRegistry().put(color, new RGB(255, 255, 255));
        MessageEditPopup popup = new MessageEditPopup(shell);
        popup.create();
        popup.open();
        // The key is given by its bundle and name, and the remaining arguments are left null.
        popup.setInfo(group.getRootBundle(), "greeting", null, null, null, null);
        // The first Text found in the popup's shell, searching depth first, is taken as the value
        // field.
        Text input = texts(popup.getShell()).get(0);
        input.insert("Hello");

        assertEquals("Hello", input.getText());
    }

    /**
     * Collects every Text at or below the control, depth first in child order, including the
     * control itself when it is one.
     */
    private static List<Text> texts(Control control)
    {
        List<Text> found = new ArrayList<Text>();
        // A Text is not a Composite, so each control is either added or searched, never both.
        if (control instanceof Text)
            found.add((Text) control);
        if (control instanceof Composite)
            for (Control child : ((Composite) control).getChildren())
                found.addAll(texts(child));
        return found;
    }
}
