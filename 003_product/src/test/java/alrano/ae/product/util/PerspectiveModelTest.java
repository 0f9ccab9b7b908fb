/*
 * Checks PerspectiveModel, which reads app perspectives and their linked Eclipse perspectives (its
 * views) from twPerspectives and twPerspectiveLinks, tracks the current perspective and view, and
 * reports changes to property change listeners. One model is built for the whole class in
 * buildModel and shared by every test, so listen clears its current perspective and subscribes the
 * test's event list before each test. A change that reaches the workbench switch throws
 * IllegalStateException, and the tests then check the state and events the model left behind.
 * Events always name currentPerspective before currentPerspectiveView.
 */
package alrano.ae.product.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.internal.registry.RegistryProviderFactory;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.internal.util.PrefUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import alrano.ae.product.Activator;
import alrano.ae.product.internal.figures.PerspectiveSelector;
import alrano.ae.product.util.PerspectiveModel.PerspectiveItem;
import alrano.ae.product.util.PerspectiveModel.PerspectiveViewItem;

/**
 * The app perspectives and the Eclipse perspectives linked to them, read from the twPerspectives
 * and twPerspectiveLinks extension points. Switching the workbench's perspective needs the running
 * workbench, which is not here: the model's changes are followed up to that call.
 */
public class PerspectiveModelTest {

    /**
     * Holds both extensions' elements: designer has two linked views in this order and inspector
     * one. Designer's buttonImage names a file its contributor does not have.
     */
    private static final String LINKS = "<perspective id=\"designer\" name=\"Designer\" priority=\"1\" displayButton=\"true\" buttonImage=\"icons/absent.png\"/>"
            + "<perspective id=\"inspector\" name=\"Inspector\" priority=\"2\"/>"
            + "<link eclipsePerspectiveId=\"designer.diagram\" name=\"Diagram\" twPerspectiveId=\"designer\"/>"
            + "<link eclipsePerspectiveId=\"designer.outline\" name=\"Outline\" twPerspectiveId=\"designer\"/>"
            + "<link eclipsePerspectiveId=\"inspector.main\" name=\"Instances\" twPerspectiveId=\"inspector\"/>";

    /**
     * The model keeps reading view preferences from this store after buildModel resets PrefUtil's
     * field, as the pvDefault check shows.
     */
    private static final IPreferenceStore store = new PreferenceStore();
    private static PerspectiveModel model;
    private final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
    private final PropertyChangeListener listener = events::add;

    @Before
    public void listen() {
        // With false there is no workbench switch, so this reset cannot throw.
        model.setCurrentPerspective(null, false);
        model.addChangeListener(listener);
    }

    @After
    public void stopListening() {
        model.removeChangeListener(listener);
    }

    @BeforeClass
    public static void buildModel() throws Exception {
        Object token = new Object();
        IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
        add(registry, token, Activator.PLUGIN_ID, "<plugin><extension-point id=\"twPerspectives\" name=\"p\"/>"
                + "<extension-point id=\"twPerspectiveLinks\" name=\"l\"/></plugin>");
        // indexOf("<link") splits LINKS: the perspectives go to one point and the links to the
        // other.
        add(registry, token, "designer.plugin", "<plugin><extension point=\"" + Activator.EXTENSION_TW_PERSPECTIVES + "\">"
                + LINKS.substring(0, LINKS.indexOf("<link")) + "</extension><extension point=\"" + Activator.EXTENSION_TW_PERSPECTIVELINKS
                + "\">" + LINKS.substring(LINKS.indexOf("<link")) + "</extension></plugin>");
        RegistryFactory.setDefaultRegistryProvider(() -> registry);
        // the workbench's preference store, which keeps the view last used per perspective
        Field api = PrefUtil.class.getDeclaredField("uiPreferenceStore");
        api.setAccessible(true);
        api.set(null, store);
        try {
            model = PerspectiveModel.getModel();
        } finally {
            // The model keeps what it read, so the registry can be released at once.
            RegistryProviderFactory.releaseDefault();
            api.set(null, null);
        }
        // the model's start-up on the UI thread wants the workbench window: let it fail here
        try {
            // readAndDispatch rethrows a failing task's exception wrapped in an SWTException,
            // whose throwable holds the original; the loop ends when the queue is empty.
            while (Display.getDefault().readAndDispatch()) {
            }
        } catch (SWTException noWorkbench) {
            assertTrue(noWorkbench.throwable instanceof IllegalStateException);
        }
    }

    private static void add(IExtensionRegistry registry, Object token, String plugin, String xml) {
        registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                ContributorFactorySimple.createContributor(plugin), false, null, null, token);
    }

    /**
     * A proxy that returns the given id from getId and null from any other method, enough for
     * perspectiveActivated.
     */
    private static IPerspectiveDescriptor perspective(String id) {
        return (IPerspectiveDescriptor) Proxy.newProxyInstance(PerspectiveModelTest.class.getClassLoader(),
                new Class[] { IPerspectiveDescriptor.class }, (proxy, method, args) -> method.getName().equals("getId") ? id : null);
    }

    /**
     * Reduces view items to their Eclipse ids so they can be compared as lists.
     */
    private static List<String> views(List<PerspectiveViewItem> items) {
        List<String> ids = new ArrayList<String>();
        for (PerspectiveViewItem item : items)
            ids.add(item.getEclipsePerspectiveId());
        return ids;
    }

    private void switchTo(String perspective) {
        try {
            // true asks for the workbench switch. The model updates itself and fires its events
            // before that call throws; a normal return fails the test.
            model.setCurrentPerspective(perspective, true);
            fail("the workbench switch needs the workbench");
        } catch (IllegalStateException noWorkbench) {
        }
    }

    @Test
    public void choosingAnAppPerspectiveShowsItsLastViewOrElseItsFirst() {
        List<PerspectiveItem> perspectives = model.getPerspectives();
        assertEquals(2, perspectives.size());
        assertEquals("Designer", perspectives.get(0).getName());
        assertTrue(perspectives.get(0).isDisplayButton());
        // The image file is absent from the contributor, so there is no button image.
        assertNull(perspectives.get(0).getButtonImage());
        assertFalse(perspectives.get(1).isDisplayButton());
        assertEquals(Arrays.asList("designer.diagram", "designer.outline"), views(model.getPerspectiveViewsForPerspective("designer")));

        switchTo("designer");
        assertEquals("designer", model.getCurrentPerspectiveId());
        assertEquals("Designer", model.getCurrentPerspective().getName());
        assertEquals("currentPerspective", events.get(0).getPropertyName());
        assertEquals("currentPerspectiveView", events.get(1).getPropertyName());
        // Nothing is kept for designer, so the new view is its first link.
        assertEquals("designer.diagram", events.get(1).getNewValue());
        assertEquals("Diagram", model.getCurrentPerspectiveView().getName());
        // null asks for the views of the current perspective.
        assertEquals(Arrays.asList("designer.diagram", "designer.outline"), views(model.getPerspectiveViewsForPerspective(null)));

        // the view kept for the perspective wins over its first one
        store.setValue("pvDefault.inspector", "inspector.other");
        switchTo("inspector");
        assertEquals("inspector.other", events.get(events.size() - 1).getNewValue());
        store.setValue("pvDefault.inspector", "");

        // choosing the current perspective again changes nothing
        events.clear();
        // Choosing the current perspective returns false and never reaches the workbench switch,
        // so it does not throw.
        assertFalse(model.setCurrentPerspective("inspector", true));
        assertTrue(events.isEmpty());
    }

    @Test
    public void anActivatedEclipsePerspectiveSelectsTheAppPerspectiveItIsLinkedTo() {
        // Selects inspector without a switch, then its view. Setting the view throws because it
        // needs the workbench, but the view is kept.
        model.setCurrentPerspective("inspector", false);
        try {
            model.setCurrentPerspectiveView("inspector.main");
        } catch (IllegalStateException noWorkbench) {
        }
        events.clear();
        // Activating the view that is already current, or a perspective that no link names,
        // changes nothing and fires no event.
        model.perspectiveActivated(null, perspective("inspector.main"));
        model.perspectiveActivated(null, perspective("org.eclipse.debug"));
        assertTrue(events.isEmpty());
        assertEquals("inspector", model.getCurrentPerspectiveId());

        try {
            // A view linked to another app perspective moves the model to that perspective and
            // view before the workbench call throws.
            model.perspectiveActivated(null, perspective("designer.outline"));
            fail("the workbench switch needs the workbench");
        } catch (IllegalStateException noWorkbench) {
        }
        assertEquals("designer", model.getCurrentPerspectiveId());
        assertEquals("designer.outline", model.getCurrentPerspectiveViewId());
        assertEquals(Arrays.asList("currentPerspective", "currentPerspectiveView"),
                Arrays.asList(events.get(0).getPropertyName(), events.get(1).getPropertyName()));
    }

    @Test
    public void anotherViewOfTheCurrentAppPerspectiveBecomesTheCurrentView() {
        model.setCurrentPerspective("designer", false);
        try {
            model.setCurrentPerspectiveView("designer.diagram");
        } catch (IllegalStateException noWorkbench) {
        }
        events.clear();
        try {
            // outline belongs to the current app perspective, so only the view changes and one
            // event fires.
            model.perspectiveActivated(null, perspective("designer.outline"));
            fail("the workbench switch needs the workbench");
        } catch (IllegalStateException noWorkbench) {
        }
        assertEquals("designer", model.getCurrentPerspectiveId());
        assertEquals("Outline", model.getCurrentPerspectiveView().getName());
        assertEquals(1, events.size());
        assertEquals("currentPerspectiveView", events.get(0).getPropertyName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPerspectiveButtonSwitchesToItsPerspective() throws Exception {
        Display display = Display.getDefault();
        // Two 90x26 images for the button's normal and selected states.
        Image image = new Image(display, 90, 26);
        Image selected = new Image(display, 90, 26);
        PerspectiveItem designer = model.getPerspectives().get(0);
        // the button images come from the contributing plug-in, which is not here
        model.getPerspectives().set(0, new PerspectiveItem("designer", image, selected, "Designer", "1", true));
        // The selector subscribes to the static model, which outlives the shell; a copy of the
        // private listeners list lets finally remove what this test added.
        Field listenersField = PerspectiveModel.class.getDeclaredField("listeners");
        listenersField.setAccessible(true);
        List<PropertyChangeListener> modelListeners = (List<PropertyChangeListener>) listenersField.get(model);
        List<PropertyChangeListener> before = new ArrayList<PropertyChangeListener>(modelListeners);
        Shell shell = new Shell(display);
        try {
            shell.setLayout(new FillLayout());
            FigureCanvas canvas = new FigureCanvas(shell);
            canvas.setContents(new PerspectiveSelector());
            shell.setSize(400, 60);
            shell.layout();
            // Lays the figures out so the button has bounds before the press is aimed at its
            // centre.
            canvas.getLightweightSystem().getUpdateManager().performValidation();
            ImageFigure button = (ImageFigure) canvas.getContents().getChildren().get(0);
            assertSame(image, button.getImage());

            // A left-button press at the button's centre, sent through the canvas to the figure
            // under it.
            Event press = new Event();
            press.button = 1;
            press.x = button.getBounds().getCenter().x;
            press.y = button.getBounds().getCenter().y;
            try {
                canvas.notifyListeners(SWT.MouseDown, press);
                fail("the workbench switch needs the workbench");
            } catch (IllegalStateException noWorkbench) {
            }
            // The press switched the model to designer and its first view, and the button now
            // shows its selected image.
            assertEquals("designer", model.getCurrentPerspectiveId());
            assertEquals("designer.diagram", model.getCurrentPerspectiveViewId());
            assertSame(selected, button.getImage());
        } finally {
            shell.dispose();
            // Drops the selector's listeners so later tests' events are not routed to a disposed
            // canvas.
            modelListeners.retainAll(before);
            model.getPerspectives().set(0, designer);
            try {
                // Clears the current view for the tests after this one; setting it throws without
                // a workbench, but the cleared value is kept.
                model.setCurrentPerspectiveView(null);
            } catch (IllegalStateException noWorkbench) {
            }
            image.dispose();
            selected.dispose();
        }
    }
}
