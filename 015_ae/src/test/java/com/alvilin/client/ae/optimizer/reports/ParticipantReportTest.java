/*
 * Builds a one-activity diagram, calculates a simulation scenario for it, and runs the participant
 * report processor with a participant group's editor as the optimizer's current editor. The
 * workbench singleton is allocated without a constructor and given only an e4 context, an
 * initialized flag and a window stub. The extension registry holds only the analyzer's plugin.xml.
 * The check reads the processor's first participant table and expects exactly one row, keyed by
 * the group's id.
 */
package com.alvilin.client.ae.optimizer.reports;

import static com.alvilin.bpd.BPDTestModel.connect;
import static com.alvilin.bpd.BPDTestModel.event;
import static com.alvilin.bpd.BPDTestModel.flowObject;
import static com.alvilin.bpd.BPDTestModel.lane;
import static com.alvilin.client.ae.optimizer.reports.BpdSummaryReportTest.allocate;
import static com.alvilin.client.ae.optimizer.reports.BpdSummaryReportTest.field;
import static com.alvilin.client.ae.optimizer.reports.BpdSummaryReportTest.stub;
import static org.junit.Assert.assertEquals;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.forms.participant.ParticipantEditor;
import com.alvilin.client.ae.forms.participant.model.ParticipantAEModel;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.SimulationTimelineTest;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;

import java.io.FileInputStream;
import java.util.Collections;
import java.util.Map;

import org.eclipse.core.internal.registry.RegistryProviderFactory;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IIdentifier;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.internal.Workbench;
import org.junit.After;
import org.junit.Test;

/**
 * The participant report of a calculated simulation scenario, whose user model knows no users: it is
 * built for the participant group open in the editor, as one of no users. The workbench is reduced to a
 * window the optimizer can listen to, and the current editor to the participant group it edits.
 */
public class ParticipantReportTest
{
    /**
     * The path is relative to the working directory, so the test must run from the directory that
     * holds 015_ae.
     */
    private static final String ANALYZER = "015_ae/src/main/resources/plugins/alrano.ae.analyzer/plugin.xml";

    @After
    public void release() throws Exception
    {
        // Both the workbench instance and the default registry are process-wide, so leaving them
        // set would hand this test's workbench and registry to later tests.
        field(Workbench.class, "instance").set(null, null);
        RegistryProviderFactory.releaseDefault();
    }

    @Test
    public void aSimulatedScenarioIsReportedForTheParticipantGroup() throws Exception
    {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Orders");
        BPDFlowObjectImpl start = event(lane(diagram, 0), "Start", 1, 20);
        BPDFlowObjectImpl enter = flowObject(lane(diagram, 0), "Activity", "Enter Order", 120);
        connect(start, enter);
        connect(enter, event(lane(diagram, 0), "End", 2, 300));

        // the optimizer's compare modes, from the analyzer's plugin.xml
        Object token = new Object();
        // The same token serves as both master and user token, and addContribution below passes
        // that token.
        IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
        registry.addContribution(new FileInputStream(ANALYZER), ContributorFactorySimple.createContributor("alrano.ae.analyzer"),
            false, null, null, token);
        // Any code that asks RegistryFactory for the default registry now gets this one.
        RegistryFactory.setDefaultRegistryProvider(() -> registry);
        // a workbench whose window takes the optimizer's perspective listener
        Display.getDefault();
        Workbench workbench = allocate(Workbench.class);
        IEclipseContext e4Context = EclipseContextFactory.create();
        // A stub with no answers, so any call on it throws UnsupportedOperationException naming
        // the method.
        e4Context.set(IPresentationEngine.class, stub(IPresentationEngine.class));
        // Every identifier reports enabled, so activities filter out no contribution.
        e4Context.set(IWorkbenchActivitySupport.class, stub(IWorkbenchActivitySupport.class, "getActivityManager",
            stub(IActivityManager.class, "getIdentifier", stub(IIdentifier.class, "isEnabled", true))));
        field(Workbench.class, "e4Context").set(workbench, e4Context);
        field(Workbench.class, "initializationDone").set(workbench, true);
        // The window stub answers only addPerspectiveListener and getActivePage, both with null.
        field(Workbench.class, "windowWhileInit").set(workbench, stub(IWorkbenchWindow.class, "addPerspectiveListener", null, "getActivePage", null));
        field(Workbench.class, "instance").set(null, workbench);

        // the participant group's editor is the current one, the calculated scenario the first dataset
        Participant clerks = ParticipantFactory.getInstance().createParticipant();
        clerks.setName("Order Clerks");
        // The editor is allocated without running its constructor, so only the fields set here
        // hold values.
        ParticipantEditor editor = allocate(ParticipantEditor.class);
        field(ParticipantEditor.class, "participantModel").set(editor, new ParticipantAEModel(clerks));
        OptimizationSingleton os = OptimizationSingleton.getInstance();
        field(OptimizationSingleton.class, "currentEditor").set(os, editor);
        // Puts the calculated scenario in the first dataset and leaves the second one null.
        os.setDatasets(SimulationTimelineTest.calculate(diagram, start, 1800, enter, 3600), null);

        ParticipantReportProcessor processor = new ParticipantReportProcessor();
        // Old state is cleared before processDatasets builds the tables from the current datasets.
        processor.clearOldState();
        processor.processDatasets();

        // the report holds the row of the participant group
        Map<?, ?> participants = (Map<?, ?>) field(ParticipantReportProcessor.class, "participantTableData1").get(processor);
        // Comparing with a singleton set fails both on a missing row and on any extra row.
        assertEquals(Collections.singleton(clerks.getId()), participants.keySet());
    }
}
