/*
 * Checks toolbar handlers that delegate to IWorkbenchAction objects contributed by class name to
 * the twToolbarButtons extension point. Before each test, a fresh standalone registry that
 * declares the point is installed as the platform default; contribute then adds one plug-in's
 * buttons, and the default provider is released after the test. The contributed actions record
 * every run in the static runs list. Each entry shows which instance ran, so a test can tell
 * whether a handler found its action once and kept it.
 */
package alrano.ae.product.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.Snapshot;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.internal.registry.RegistryProviderFactory;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import alrano.ae.product.Activator;
import alrano.ae.product.handlers.SaveAllHandler;

/**
 * The main toolbar's buttons, which hand their work to the action another plug-in contributes
 * under the same id to the twToolbarButtons extension point.
 */
public class ToolbarActionsTest {

    /** What the contributed actions did, in order. */
    static final List<String> runs = new ArrayList<String>();

    /**
     * Base of the contributed classes; the id each subclass passes is what the handlers look for.
     * Each run records id@identity hash, so two runs of one instance give equal entries.
     */
    public static class ContributedAction extends Action implements IWorkbenchAction {
        private final String id;

        ContributedAction(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void run() {
            // identityHashCode tells instances apart, so equal entries mean the same object ran.
            runs.add(id + "@" + System.identityHashCode(this));
        }

        @Override
        public void dispose() {
        }
    }

    /**
     * Public with a no-argument constructor, so the registry can create it from the class
     * attribute.
     */
    public static class SaveAll extends ContributedAction {
        public SaveAll() {
            super("saveall");
        }
    }

    /** Has the snapshot naming id but cannot take a snapshot. */
    public static class PlainNameSnapshot extends ContributedAction {
        public PlainNameSnapshot() {
            super("nameSnapshot");
        }
    }

    /**
     * Carries the same id as PlainNameSnapshot but also implements ISnapshotAction, so the naming
     * action can hand it a snapshot.
     */
    public static class NameSnapshot extends ContributedAction implements ISnapshotAction {
        private Snapshot snapshot;

        public NameSnapshot() {
            super("nameSnapshot");
        }

        public void setSnapshot(Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        @Override
        public void run() {
            // This would throw NullPointerException if setSnapshot had not been called, so a
            // recorded name proves the snapshot was handed over.
            runs.add("name " + snapshot.getName());
        }
    }

    private IExtensionRegistry registry;
    /**
     * Shared by createRegistry and add; each contribution must present this token.
     */
    private Object token = new Object();

    @Before
    public void declareTheExtensionPoint() throws Exception {
        // runs is static and outlives each test, so it starts empty here.
        runs.clear();
        registry = RegistryFactory.createRegistry(null, token, token);
        add(Activator.PLUGIN_ID, "<plugin><extension-point id=\"twToolbarButtons\" name=\"Toolbar buttons\"/></plugin>");
        RegistryFactory.setDefaultRegistryProvider(() -> registry);
    }

    @After
    public void releaseRegistry() {
        RegistryProviderFactory.releaseDefault();
    }

    private void add(String plugin, String xml) {
        registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                ContributorFactorySimple.createContributor(plugin), false, null, null, token);
    }

    private void contribute(Class<?>... actions) {
        // Each class becomes a button element whose class attribute is the fully qualified class
        // name.
        StringBuilder xml = new StringBuilder("<plugin><extension point=\"" + Activator.EXTENSION_TW_TOOLBAR_BUTTONS + "\">");
        for (Class<?> action : actions)
            xml.append("<button class=\"").append(action.getName()).append("\"/>");
        // The buttons come from library.plugin rather than the product's own plug-in.
        add("library.plugin", xml.append("</extension></plugin>").toString());
    }

    @Test
    public void saveAllRunsTheContributedSaveAllOnceFoundAndUntilThenFails() throws Exception {
        SaveAllHandler handler = new SaveAllHandler();
        try {
            // No save action is contributed yet, so execute fails; null stands for no execution
            // event.
            handler.execute(null);
            fail("nothing contributes saving yet");
        } catch (RuntimeException expected) {
        }
        // PlainNameSnapshot comes first, so the handler has to pick by id rather than take the
        // first button.
        contribute(PlainNameSnapshot.class, SaveAll.class);
        handler.execute(null);
        handler.execute(null);
        assertEquals(2, runs.size());
        // Two equal entries mean both executes ran one instance, so the handler does not look the
        // action up or create it again on each execute.
        assertEquals("the contributed action is found once and kept", runs.get(0), runs.get(1));
        assertTrue(runs.get(0).startsWith("saveall@"));
    }

    @Test
    public void namingASnapshotHandsTheSnapshotToTheContributionThatTakesIt() {
        // Both classes carry the nameSnapshot id, but only NameSnapshot implements
        // ISnapshotAction.
        contribute(PlainNameSnapshot.class, NameSnapshot.class);
        Snapshot release = new Snapshot();
        release.setName("Release 1");
        // run(Snapshot) gives the snapshot to the contributed action before running it.
        new NameSnapshotAction().run(release);
        // a later plain run names the same snapshot
        new NameSnapshotAction().run();
        // No id@hash entry appears, so PlainNameSnapshot never ran. Two equal names show that the
        // second, separate NameSnapshotAction reached the instance still holding the snapshot.
        assertEquals(List.of("name Release 1", "name Release 1"), runs);
    }
}
