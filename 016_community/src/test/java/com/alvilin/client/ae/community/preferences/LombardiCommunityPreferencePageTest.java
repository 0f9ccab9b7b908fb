package com.alvilin.client.ae.community.preferences;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.community.LombardiCommunityPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

/**
 * The documentation wiki URL: its default from the plug-in's initializer, edited on the preference
 * page, kept in the plug-in's preference store that the menu action reads.
 */
public class LombardiCommunityPreferencePageTest {

    private Shell shell;

    /** The plug-in with an in-memory store in place of the workspace's (there is no OSGi bundle here). */
    private static class Plugin extends LombardiCommunityPlugin {
        private final IPreferenceStore store = new PreferenceStore();

        @Override
        public IPreferenceStore getPreferenceStore() {
            return store;
        }
    }

    @After
    public void close() throws Exception {
        if (shell != null)
            shell.dispose();
        // Stopping clears the shared instance, so the next test does not see this test's store.
        LombardiCommunityPlugin.getDefault().stop(null);
    }

    @Test
    public void thePageEditsTheUrlAndRestoresTheDefault() {
        // Constructing the plug-in makes it the shared instance returned by getDefault, so the
        // initializer and the pages below work on this in-memory store.
        IPreferenceStore store = new Plugin().getPreferenceStore();
        new LombardiCommunityPreferenceInitializer().initializeDefaultPreferences();
        assertEquals("http://support.wiki.example", store.getString(LombardiCommunityPreferenceConstants.URL));

        shell = new Shell(Display.getDefault());
        LombardiCommunityPreferencePage page = new LombardiCommunityPreferencePage();
        page.createControl(shell);
        // The page's first text field is the URL field.
        Text url = find(page.getControl(), Text.class, null);
        assertEquals("http://support.wiki.example", url.getText());
        url.setText("https://wiki.example/designer");
        page.performOk();
        assertEquals("https://wiki.example/designer", store.getString(LombardiCommunityPreferenceConstants.URL));

        // A fresh page reads the stored value, not the one typed into the first page.
        LombardiCommunityPreferencePage reopened = new LombardiCommunityPreferencePage();
        reopened.createControl(shell);
        assertEquals("https://wiki.example/designer", find(reopened.getControl(), Text.class, null).getText());
        // the page's Restore Defaults button
        find(reopened.getControl(), Button.class, "Defaults").notifyListeners(SWT.Selection, new Event());
        // The restored default reaches the store on OK.
        reopened.performOk();
        assertEquals("http://support.wiki.example", store.getString(LombardiCommunityPreferenceConstants.URL));
    }

    private static <T extends Control> T find(Control control, Class<T> type, String label) {
        // A label may be given only when looking for buttons, because the control is cast to
        // Button to read its text.
        if (type.isInstance(control) && (label == null || ((Button) control).getText().contains(label)))
            return type.cast(control);
        // The search is depth first, and the first match in child order wins.
        if (control instanceof Composite)
            for (Control child : ((Composite) control).getChildren()) {
                T found = find(child, type, label);
                if (found != null)
                    return found;
            }
        return null;
    }
}
