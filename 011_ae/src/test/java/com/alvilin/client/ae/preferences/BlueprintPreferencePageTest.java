/*
 * Shows that the preference page and the Blueprint wizard model use the same two values. A plug-in
 * with an in-memory preference store is created and the initializer writes its defaults. The
 * preference page is then built in a shell, its two text fields are checked against those
 * defaults, overwritten and applied with performOk. A wizard model created afterwards must return
 * the new server URL and user id, so whatever the page stores is what the model reads back. The
 * shell is disposed after each test.
 */
package com.alvilin.client.ae.preferences;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.BlueprintPluginActivator;
import com.alvilin.client.ae.wizards.blueprint.SyncBlueprintSubscriptionModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

/**
 * The Blueprint server URL and user id: their defaults from the plug-in's initializer, edited on the
 * preference page, read by the Blueprint wizards.
 */
public class BlueprintPreferencePageTest {

    /**
     * Kept in a field so close() can dispose it even when an assertion fails partway; it stays
     * null if the test fails before creating it.
     */
    private Shell shell;

    /** The plug-in with an in-memory store in place of the workspace's (there is no OSGi bundle here). */
    private static class Plugin extends BlueprintPluginActivator {
        /**
         * A PreferenceStore made with no file, so its values exist only in memory for this plug-in
         * object.
         */
        private final IPreferenceStore store = new PreferenceStore();

        @Override
        public IPreferenceStore getPreferenceStore() {
            return store;
        }
    }

    @After
    public void close() {
        if (shell != null)
            shell.dispose();
    }

    @Test
    public void thePageEditsWhatTheWizardsLogInWith() throws Exception {
        new Plugin();
        new BlueprintPreferenceInitializer().initializeDefaultPreferences();
        shell = new Shell(Display.getDefault());
        BlueprintPreferencePage page = new BlueprintPreferencePage();
        page.createControl(shell);
        // The text fields in depth-first order; the asserts below take index 0 as the server URL
        // and index 1 as the user id.
        List<Text> fields = texts(page.getControl());
        assertEquals("https://modeler.example", fields.get(0).getText());
        assertEquals("name@example.com", fields.get(1).getText());
        fields.get(0).setText("https://blueprint.example:8443/modeler");
        fields.get(1).setText("ann@example.com");
        // Applies the edited fields; the model below is created only after this step.
        page.performOk();

        // A new model built after the apply, so it can only see the new values through the
        // preference store; its URL is compared as text.
        SyncBlueprintSubscriptionModel model = new SyncBlueprintSubscriptionModel(null);
        assertEquals("https://blueprint.example:8443/modeler", model.getServerUrl().toString());
        assertEquals("ann@example.com", model.getUserId());
    }

    /**
     * Collects each Text under the control depth-first, a parent before its children and children
     * in getChildren order.
     */
    private static List<Text> texts(Control control) {
        List<Text> found = new ArrayList<Text>();
        if (control instanceof Text)
            found.add((Text) control);
        if (control instanceof Composite)
            for (Control child : ((Composite) control).getChildren())
                found.addAll(texts(child));
        return found;
    }
}
