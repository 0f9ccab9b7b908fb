package com.alvilin.bpd;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDSizeImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.TWConfigurationLoader;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds process diagrams for the tests the way the editor's palette commands do. The
 * configuration (which names the flow component factories) is read from the built configuration
 * file, as a server reads it, since no server hands it out here.
 */
public final class BPDTestModel {

    /** Kept so that the quieted logger is not collected; it warns on every user-locale read. */
    private static final Logger LOCALE_LOGGER = Logger.getLogger("com.alvilin.client.LocaleUtils");

    /**
     * Guarded by the class lock of configure, so the setup runs at most once per class loader.
     */
    private static boolean configured;

    private BPDTestModel() {
    }

    public static synchronized void configure() throws Exception {
        if (configured) {
            return;
        }
        LOCALE_LOGGER.setLevel(Level.OFF);
        // Copying gives the server-home layout, config/AlraNoConfiguration.xml, that the property
        // set below points at.
        File home = Files.createTempDirectory("bpdtest").toFile();
        new File(home, "config").mkdir();
        // getResourceAsStream returns null when the file is not on the test class path; Files.copy
        // then throws NullPointerException.
        try (InputStream in = BPDTestModel.class.getResourceAsStream("/config/AlraNoConfiguration.xml")) {
            Files.copy(in, new File(home, "config/AlraNoConfiguration.xml").toPath());
        }
        // The previous value is restored in finally, so the property is as it was afterwards even
        // when loading fails.
        String old = System.getProperty("alrano.server.home");
        System.setProperty("alrano.server.home", home.getPath());
        try {
            // The singleton is set through its static field "instance" by reflection; an instance
            // that is already there is kept.
            Field instance = TWConfiguration.class.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) == null) {
                // The loader runs while the property still points at the temporary home; it is
                // restored only after this.
                instance.set(null, TWConfigurationLoader.getConfiguration());
            }
        } finally {
            if (old == null) {
                System.clearProperty("alrano.server.home");
            } else {
                System.setProperty("alrano.server.home", old);
            }
        }
        // Set only after everything succeeded, so a failed setup is tried again on the next call.
        configured = true;
    }

    /** A new diagram with one pool whose first lane is "Staff", as the new-process wizard makes it. */
    public static BPDBusinessProcessDiagramImpl newDiagram(String name) throws Exception {
        configure();
        BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl)
            BPDBusinessProcessDiagramFactory.getInstance().createDiagram(name, 600, 150);
        BPDPoolImpl pool = (BPDPoolImpl) diagram.createPool("Pool", new BPDSizeImpl(3000, 150));
        diagram.setDefaultPool(pool);
        ((BPDLaneImpl) pool.getLanes().get(0)).setName("Staff");
        return diagram;
    }

    public static BPDLaneImpl lane(BPDBusinessProcessDiagramImpl diagram, int index) {
        return (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).getLanes().get(index);
    }

    /** An event of the given type (1 start, 2 end, 3 intermediate) placed in the lane. */
    public static BPDFlowObjectImpl event(BPDLaneImpl lane, String name, int eventType, int x) throws Exception {
        // Every flow object is placed at y 50 in its lane; only x varies.
        BPDViewFlowObject event = lane.createFlowObject("Event", name, new BPDLocationImpl(x, 50));
        ((BPDEvent) event.getComponent()).setEventType(eventType);
        return (BPDFlowObjectImpl) event;
    }

    public static BPDFlowObjectImpl flowObject(BPDLaneImpl lane, String type, String name, int x) throws Exception {
        return (BPDFlowObjectImpl) lane.createFlowObject(type, name, new BPDLocationImpl(x, 50));
    }

    /** A sequence flow between new ports, as the editor's connection tool makes it. */
    public static BPDFlowImpl connect(BPDFlowObjectImpl source, BPDFlowObjectImpl target) throws Exception {
        BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) source.getDiagram();
        // New ports are made on each call: the flow leaves the source at its right centre and
        // enters the target at its left centre.
        return (BPDFlowImpl) diagram.createFlow("SequenceFlow", source.newOutputPort("rightCenter"),
            target.newInputPort("leftCenter"));
    }
}
