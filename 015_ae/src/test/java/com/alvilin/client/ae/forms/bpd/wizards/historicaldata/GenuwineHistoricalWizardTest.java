/*
 * Signs in through the server fixture, saves a diagram at the tip of the seed branch, and swaps
 * the library model's static repository server node for a proxy. The proxy answers only the
 * library's versioning context and one library item. Building the wizard for a scenario over that
 * diagram writes a template file, and the test checks that the activity's entry names the lane's
 * participant. The node found at the start is kept and restored after the class.
 */
package com.alvilin.client.ae.forms.bpd.wizards.historicaldata;

import static com.alvilin.bpd.BPDTestModel.flowObject;
import static com.alvilin.bpd.BPDTestModel.lane;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.optimizer.scenarios.AESimulationScenarioContext;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.StandinServerFixture;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.SimulationScenarioFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.optimizer.scenario.SimulationProcessAppFilter;
import com.alvilin.optimizer.scenario.SimulationProcessFilter;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Display;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.StandinServer;

/**
 * The template that Generate Historical Data writes for a scenario whose process app is Current (the tip of its
 * branch). The library stands for the designer's: it holds the process app's items at the tip's snapshot.
 */
public class GenuwineHistoricalWizardTest {

    private static final VersioningContext TIP = VersioningContext.forTipOfBranch(ID.get(POType.Branch, StandinServer.SEED_BRANCH));
    private static Object library;

    @BeforeClass
    public static void signIn() throws Exception {
        StandinServerFixture.signIn();
        library = node().get(null);
    }

    @AfterClass
    public static void noServer() throws Exception {
        node().set(null, library);
        StandinServerFixture.stop();
    }

    /**
     * The field is static, so get and set pass null as the object.
     */
    private static Field node() throws Exception {
        Field field = AlraNoLibraryModel.class.getDeclaredField("repositoryServerNode");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void theTemplateOfACurrentProcessAppNamesTheLaneGroupOfItsActivities() throws Exception {
        Participant clerks = ParticipantFactory.getInstance().createParticipant();
        clerks.setName("Order Clerks");
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Order Shipping");
        // The template's assignTo can name 'Order Clerks' only through this attachment of lane 0.
        lane(diagram, 0).setAttachedParticipant(Reference.getLocalReference(clerks.getId()));
        flowObject(lane(diagram, 0), "Activity", "Check Order", 120);
        BPDBusinessProcessDiagramFactory.getInstance().save(TIP, diagram);

        // the library as the designer opens it at the tip: the latest snapshot of the branch, marked as the tip
        VersioningContext snapshot = VersioningContext.toSnapshot(TIP);
        TWLibraryItem<POType.Participant> item = new TWLibraryItem<POType.Participant>(null,
            new TWTreeElement<POType.Participant>(snapshot, clerks.getId(), "Order Clerks"), Reference.getLocalReference(clerks.getId()), null);
        // Answers getLibraryVersioningContext with the snapshot. Answers findLibraryItem with the
        // item only when it has two arguments and the first is the snapshot. Every other call
        // returns null.
        node().set(null, Proxy.newProxyInstance(RepositoryServerNode.class.getClassLoader(), new Class[] {RepositoryServerNode.class},
            (proxy, method, args) -> method.getName().equals("getLibraryVersioningContext") ? snapshot
                : method.getName().equals("findLibraryItem") && args.length == 2 && snapshot.equals(args[0]) ? item : null));

        // the scenario over the process in the process app at Current, as its editor makes it
        SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario();
        // The scenario is set at the snapshot, while its process app filter names the tip itself.
        scenario.setVersioningContext(snapshot);
        scenario.addProcessAppFilter(new SimulationProcessAppFilter(null, TIP));
        scenario.addProcessFilter(new SimulationProcessFilter(diagram.getId()));
        // The wizard is given the path without an extension, and the file it is expected to write
        // adds .xml.
        File template = new File("target/One Day.xml");
        // Makes sure a Display exists on this thread before the wizard is built.
        Display.getDefault();
        try {
            // Only the constructor runs, so the template must be written while the wizard is
            // built.
            new GenuwineHistoricalWizard("target/One Day", AESimulationScenarioContext.forScenario(null, scenario));
            // Matches the end of the activity's element, a CRLF, eight spaces and the
            // commented-out assignTo, so both the line break and the indent are part of the check.
            assertTrue(new String(Files.readAllBytes(template.toPath()), "UTF-8").contains(
                "name='Check Order'>\r\n        <!--<assignTo>'Order Clerks'</assignTo>-->"));
        } finally {
            // Deletes the template even when the assertion fails, so a leftover file cannot make a
            // later run pass.
            template.delete();
        }
    }
}
