/*
 * Checks how EditorActionsRegistry turns editorActions extensions into editor contributions and
 * their actions, read from a standalone extension registry installed as the platform default. Each
 * test first calls contribute to declare the extension point and one plug-in's elements, then
 * reads them with a new EditorActionsRegistry, so the reader sees only that contribution.
 * releaseRegistry drops the default provider after each test so that the next test can install its
 * own. One test traces the parsed ids, targets, pages, figures and icons; the other shows that a
 * figure class that cannot be created aborts the whole read.
 */
package alrano.ae.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.core.AlraNoRuntimeException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.core.internal.registry.RegistryProviderFactory;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.draw2d.Label;
import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Test;

import alrano.ae.product.EditorActionsRegistry.EditorAction;
import alrano.ae.product.EditorActionsRegistry.EditorContribution;

/**
 * The buttons that plug-ins contribute to an editor's header, read from the editorActions
 * extension point as the editor header reads them.
 */
public class EditorActionsRegistryTest {

    /**
     * A plain extension registry (there is no OSGi here) holding this plug-in's extension point and
     * one plug-in's contribution to it, made the platform's registry.
     */
    private static void contribute(String elements) throws CoreException {
        // The one token is both the master and the user key of the new registry; every
        // addContribution call must present it, which add does.
        Object token = new Object();
        IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
        // Declares the editorActions point under the product plug-in's own id; the contribution on
        // the next line names that point through Activator.EXTENSION_EDITOR_ACTIONS.
        add(registry, token, Activator.PLUGIN_ID, "<plugin><extension-point id=\"editorActions\" name=\"Editor actions\"/></plugin>");
        add(registry, token, "bpd.editor.plugin", "<plugin><extension point=\"" + Activator.EXTENSION_EDITOR_ACTIONS + "\">"
                + elements + "</extension></plugin>");
        // From here until releaseRegistry, code that asks RegistryFactory for the platform's
        // registry gets this one.
        RegistryFactory.setDefaultRegistryProvider(() -> registry);
    }

    /**
     * Parses the XML as a plugin manifest owned by the named contributor; the false argument keeps
     * the contribution from being persisted.
     */
    private static void add(IExtensionRegistry registry, Object token, String plugin, String xml) {
        registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                ContributorFactorySimple.createContributor(plugin), false, null, null, token);
    }

    @After
    public void releaseRegistry() {
        // A default registry provider can only be set while none is set, so it has to be released
        // before the next test's contribute runs.
        RegistryProviderFactory.releaseDefault();
    }

    @Test
    public void eachContributionListsItsActionsForTheEditorItTargets() throws Exception {
        // Makes sure a Display exists before the read builds the action's Draw2D figure and looks
        // up its icon image.
        Display.getDefault();
        // The first contribution has two actions with a separator between them, and the second has
        // none; the expected count of two shows that the separator is not returned as an action.
        contribute("<editorContribution id=\"bpd.actions\" targetID=\"bpd.editor\">"
                + "<action id=\"bpd.validate\" activePage=\"diagram\" icon=\"icons/absent.png\" figure=\"" + Label.class.getName() + "\"/>"
                + "<separator/>"
                + "<action id=\"bpd.run\"/>"
                + "</editorContribution>"
                + "<editorContribution id=\"service.actions\" targetID=\"service.editor\"/>");
        List<EditorContribution> contributions = new EditorActionsRegistry().getEditorContributions();
        assertEquals(2, contributions.size());
        // Contributions keep their order in the XML, so index 0 is bpd.actions.
        EditorContribution bpd = contributions.get(0);
        assertEquals("bpd.actions", bpd.getId());
        assertEquals("bpd.editor", bpd.getTargetID());
        List<EditorAction> actions = bpd.getActions();
        assertEquals(2, actions.size());
        EditorAction validate = actions.get(0);
        assertEquals("bpd.validate", validate.getId());
        assertEquals("diagram", validate.getActivePage());
        // The figure attribute names a class that the read instantiates, here a Draw2D Label.
        assertTrue(validate.getFigure() instanceof Label);
        // an icon the contributing plug-in does not have is no image
        assertNull(validate.getIcon());
        EditorAction run = actions.get(1);
        assertEquals("bpd.run", run.getId());
        // Attributes absent from the element come back as null.
        assertNull(run.getFigure());
        assertNull(run.getActivePage());
        assertEquals("service.editor", contributions.get(1).getTargetID());
        // A contribution with no action children yields an empty list, not null.
        assertTrue(contributions.get(1).getActions().isEmpty());
    }

    @Test
    public void aFigureThatCannotBeCreatedFailsTheRead() throws Exception {
        // No class named bpd.figures.Missing exists, so creating the figure fails during the read.
        contribute("<editorContribution id=\"bpd.actions\" targetID=\"bpd.editor\">"
                + "<action id=\"bpd.validate\" figure=\"bpd.figures.Missing\"/></editorContribution>");
        try {
            new EditorActionsRegistry().getEditorContributions();
            fail();
        } catch (AlraNoRuntimeException expected) {
            // The exception message must name the class that could not be created; it is also
            // shown as the assertion message if the check fails.
            assertTrue(expected.getMessage(), expected.getMessage().contains("bpd.figures.Missing"));
        }
    }
}
