/*
 * Writes an editable XML template describing a simulation scenario's process diagrams, then turns
 * that file into settings for a server job that generates historical data. The constructor writes
 * the template only when the file is missing, starting from the scenario's diagrams and following
 * sub-process references round by round through writeDiagram. The model is shared with the setup
 * page, which edits the starting ids and the destination. performFinish re-reads the file, so
 * edits made between construction and finish take effect. It then schedules the job, which sends
 * the data to the performance server or unzips it into a local file.
 */
package com.alvilin.client.ae.forms.bpd.wizards.historicaldata;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlowImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.bpd.model.impl.BPDTrackingFactory;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.BrokenReferenceException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.metric.MetricRuntime;
import com.alvilin.optimizer.scenario.GHDSimulationScenarioContext;
import com.alvilin.optimizer.scenario.SimulationScenarioContext;
import com.alvilin.simulation.bpd.GPerfSimSettings;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.Wizard;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * The wizard has one page, and the constructor must finish before performFinish because it is the
 * constructor that sets source and the model's file name.
 */
public class GenuwineHistoricalWizard extends Wizard {
    private static final Logger log = Logger.getLogger(GenuwineHistoricalWizard.class);
    /**
     * Shared with the setup page: the page writes the ids and destination into it, and
     * performFinish reads them back.
     */
    private GenuwineHistoricalWizardModel model;
    private GenuwineHistoricalWizardSetupPage setuppage;
    /**
     * The template file, name + ".xml"; a relative name resolves against the process's current
     * working directory.
     */
    private File source;
    private SimulationScenarioContext scenarioContext;
    /**
     * Base name for both the template and, when writing to a file, the "_GHD.xml" output.
     */
    private String name;

    /**
     * Writes one process element for the diagram. It starts with a comment listing the default
     * pool's tracked fields, then writes one flowObject per flow object in every lane of that
     * pool. It returns the resolved ids of diagrams called by sub-BPD activities, duplicates
     * collapsed by the set. It does not check whether a returned diagram was already written; the
     * constructor's loop does that.
     */
    private Set<ResolvedID<POType.BPD>> writeDiagram(FileWriter w, BPDBusinessProcessDiagramImpl bpd)
            throws IOException, BrokenReferenceException {

        Set<ResolvedID<POType.BPD>> references = new HashSet<ResolvedID<POType.BPD>>();
        // The id goes out in its external string form and the name is XML-escaped, because both
        // sit inside single-quoted attributes.
        w.write("  <process id='" + ID.toExternalString(bpd.getId()) + "' name = '" + escapeXml(bpd.getName()) +
                "'>\r\n");
        w.write("    <!--\r\n" +
                "      Tracked fields:\r\n");
        Iterator tfIt = bpd.getDefaultPool().getTrackedFields().iterator();
        for (; tfIt.hasNext();) {
            BPDTrackedFieldImpl tf = (BPDTrackedFieldImpl) tfIt.next();
            w.write("      " + tf.getName() + " (" + tf.getType() + ")\r\n");
        }
        w.write("\r\n      dates needs to be either a Calendar object, number (in seconds) +/- current simulation time or a string of format yyyy/MM/dd HH:mm:ss\r\n");
        w.write("    -->\r\n");

        Iterator it = bpd.getDefaultPool().getLanes().iterator();
        for (;it.hasNext(); ) {
            BPDLane lane = (BPDLane) it.next();
            Iterator foIt = lane.getFlowObjects().iterator();
            for (; foIt.hasNext();) {
                BPDFlowObject fo = (BPDFlowObject) foIt.next();
                w.write("    <flowObject id='" + fo.getBpmnId().getObjectId() + "' name='" + escapeXml(fo.getName()) +
                        "'>\r\n");
                if (fo.getComponent() instanceof BPDActivityImpl) {
                    BPDActivityImpl activity = (BPDActivityImpl) fo.getComponent();
                    // No implementation, task activities and task activities without a task get a
                    // commented-out assignTo hint, and a sub-BPD is treated as a sub-process; any
                    // other type writes nothing inside the flowObject.
                    int type = activity.getImplementationType();
                    switch (type) {
                        case BPDActivity.IMPLEMENTATION_TYPE_NONE:
                        case BPDActivity.IMPLEMENTATION_TYPE_TASK_ACTIVITY:
                        case BPDActivity.IMPLEMENTATION_TYPE_TASK_ACTIVITY_NO_TASK: {
                            // The hint uses the participant attached to the flow object's lane; a
                            // lane with no participant gets no assignTo hint.
                            Reference<POType.Participant> pid = ((BPDLaneImpl)fo.getLane()).getAttachedParticipant();
                            if (pid != null) {
                                // The participant is looked up in the repository as of a snapshot
                                // of the parent diagram's versioning context.
                                TWLibraryItem i = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(VersioningContext.toSnapshot(bpd.getVersioningContext()), pid);

                                w.write("        <!--<assignTo>'" + i.getName() +  "'</assignTo>-->\r\n");
                            }
                            break;
                        }
                        case BPDActivity.IMPLEMENTATION_TYPE_SUB_BPD: {
                            // sub-process: remember the referenced diagram so it is written as well
                            BPDSubBpdActivityImpl i = (BPDSubBpdActivityImpl) activity.getImplementation();
                            // The reference is resolved against the sub-activity's own versioning
                            // context, not the parent diagram's, so the called diagram is loaded
                            // in the right version.
                            ResolvedID<POType.BPD> ref = Reference.resolve(i.getVersioningContext(),
                                i.getAttachedProcessId());
                            references.add(ref);
                            break;
                        }
                    }
                } else if (fo.getComponent() instanceof BPDGatewayImpl) {
                    BPDGatewayImpl gw = (BPDGatewayImpl) fo.getComponent();
                    // Conditions needed is outgoing flows minus one; for example, 3 outgoing flows
                    // gives 2. A gateway with a single outgoing flow reports 0 and gets no
                    // conditions element.
                    w.write("      <!-- Gateway " + gw.getGatewayType() + ", conditions needed:" +
                        (fo.getOutgoingFlows().size() - 1) + "-->\r\n");
                    if (fo.getOutgoingFlows().size() - 1 > 0) {
                        w.write("      <conditions>\r\n");
                        Iterator foit = fo.getOutgoingFlows().iterator();
                        for (; foit.hasNext();) {
                            BPDFlowImpl f = (BPDFlowImpl)foit.next();
                            if (f.getConnectionModel() instanceof BPDSequenceFlowImpl) {
                                BPDSequenceFlowImpl fimpl = (BPDSequenceFlowImpl) f.getConnectionModel();
                                // Default flows are skipped, as are flows whose connection model
                                // is not a sequence flow, so only non-default sequence flows are
                                // listed as conditions.
                                if (!fimpl.isDefault()) {
                                    w.write("        <condition");
                                    w.write(" name=\"");
                                    w.write(escapeXml(f.getName()));
                                    // the bpmnId is written, not the id
                                    w.write("\" bpmnId=\"");
                                    w.write(f.getBpmnId().getObjectId());
                                    w.write("\"></condition>\r\n");
                                }
                            }
                        }
                        w.write("      </conditions>\r\n");
                    }
                }
                w.write("    </flowObject>\r\n");
            }
        }
        w.write("  </process>\r\n\r\n");

        return references;
    }

    /**
     * The ampersand is replaced first; otherwise the entities added afterwards would be escaped
     * again, turning "<" into "&amp;lt;" instead of "&lt;". A null input is returned unchanged.
     */
    private static String escapeXml(String s) {
        if (s == null) return s;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;").replace("\"", "&quot;");
    }


    /**
     * Creates the model with both starting ids set to 500000 and writes the template file if it
     * does not yet exist. Any failure is reported through the plugin's exception handler. The
     * model's file name is still set either way.
     */
    public GenuwineHistoricalWizard(String name, SimulationScenarioContext ssc) {

        this.scenarioContext = ssc;
        model = new GenuwineHistoricalWizardModel();
        model.setStartingInstanceId(500000);
        model.setStartingTaskId(500000);

        this.name = name;

        source = new File(name + ".xml");
        try {
            // An existing file is kept as is, so edits the user made on an earlier run survive;
            // deleting the file makes the next run rebuild it.
            if (!source.isFile()) {
                // Holds the ids of diagrams already written. It is keyed by ID rather than
                // ResolvedID, so a diagram reached through two versioning contexts is written only
                // once.
                Set<ID<POType.BPD>> process = CollectionsFactory.newHashSet();
                Set<ResolvedID<POType.BPD>> referencedForms = CollectionsFactory.newHashSet();

                // The writer is always closed; if an exception is thrown before the end, the
                // half-written file is removed so the next run rebuilds it.
                FileWriter w = new FileWriter(source);
                boolean done = false;
                try {

                w.write("<generateProcessData>\r\n");
                w.write("  <!--\r\n" +
                        "    Assignable metrics (use <kpi name='foo'></kpi> like variables):\r\n\r\n");
                // Lists the metrics that can be assigned in the scenario's versioning context,
                // passing an empty list as the second argument.
                Iterator<Metric> it = BPDTrackingFactory.getAssignableProcessTrackingMetrics(
                    ssc.getScenario().getVersioningContext(), java.util.Collections.EMPTY_LIST).iterator();
                for (; it.hasNext();) {
                    Metric m = it.next();
                    w.write("    " + MetricRuntime.getTrackingName(m) + "\r\n");
                }
                w.write("\r\n    all values are numbers (boolean are 1 or 0), and are tracked in normal sim way unless specified for each activity\r\n");
                w.write("\r\n    provided values:\r\n");
                w.write("      currentTime = millis value for now\r\n");
                w.write("      instanceNumber = 1 based index for instances of this instances top-level process\r\n");
                w.write("      instanceCreatedTime = millis value for when top-level instance was created\r\n");
                w.write("      flowObjectStartedTime = millis value for when the flow object started\r\n");
                w.write("\r\n    also activities support <assignTo>participantName</assignTo>: participant name\r\n");
                w.write("\r\n    also activities support <waitTime># seconds</waitTime>. Users work on multiple tasks (or sit idle) as necessary\r\n");
                w.write("  -->\r\n");

                // collect the diagrams of the scenario
                Iterator i = ssc.enumerateDiagramsAndProfiles().keySet().iterator();
                for (;i.hasNext(); ) {
                    // Each key of the enumerated map is a pair of versioning context and diagram
                    // reference; resolving it gives the first round of diagrams to write.
                    Pair<VersioningContext,Reference<POType.BPD>> p = (Pair<VersioningContext,Reference<POType.BPD>>)i.next();
                    ResolvedID<POType.BPD> rid = Reference.resolve(p.getFirst(), p.getSecond());
                    referencedForms.add(rid);
                }

                //iterate until we have visited all diagrams and everything they reference
                while (referencedForms.size() > 0) {
                    Set<ResolvedID<POType.BPD>> sub = CollectionsFactory.newHashSet();
                    Iterator<ResolvedID<POType.BPD>> formIt = referencedForms.iterator();
                    for (;formIt.hasNext(); ) {
                        ResolvedID<POType.BPD> rsid = formIt.next();
                        if (!process.contains(rsid.getId())) {
                            BPDBusinessProcessDiagramImpl bpd = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(
                                rsid.getVersioningContext(), rsid.getId());
                            // Must run before process.add, but a diagram listed twice in one round
                            // is still written once, because the set collapses duplicates.
                            sub.addAll(writeDiagram(w, bpd));
                            process.add(rsid.getId());
                        }
                    }
                    referencedForms = sub;
                }

                w.write("</generateProcessData>");
                done = true;
                } finally {
                    w.close();
                    if (!done) source.delete();
                }
            }


        } catch(Exception e) {
            // Errors from writing or from loading a diagram end up here and are reported; the
            // constructor then goes on, so the wizard opens even without a complete template.
            AEPlugin.getAEPlugin().handleException(e);
        }


        // The absolute path is what the setup page shows in its hyperlink and opens when the link
        // is clicked.
        model.setFileName(source.getAbsolutePath());
    }


    /**
     * Parses the whole reader into a JDOM document and returns its root. External general and
     * parameter entities are switched off, so the tree is built only from the reader's own text.
     */
    private static Element getElementFromResource(Reader reader) throws Exception {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return builder.build(reader).getRootElement();
    }


    /**
     * Adds the single setup page, handing it the same model object this wizard reads in
     * performFinish.
     */
    public void addPages() {
        setuppage = new GenuwineHistoricalWizardSetupPage(model);
        addPage(setuppage);
    }


    /**
     * Parses the template and copies the model's ids and destination into a settings object. It
     * then schedules the generation job and returns without waiting for it. It returns true even
     * when parsing fails, after reporting the error, so the wizard always closes.
     */
    public boolean performFinish() {
        try {
            // The file is read now rather than at construction, so changes made through the setup
            // page's hyperlink are included.
            Reader r = new BufferedReader(new InputStreamReader(new FileInputStream(source)));

            final Element rootElement = GenuwineHistoricalWizard.getElementFromResource(r);

            final GPerfSimSettings settings = new GPerfSimSettings();
            settings.setStartInstanceId(model.getStartingInstanceId());
            settings.setStartTaskId(model.getStartingTaskId());
            settings.setTransferToPerformanceServer(model.getSendToPerformanceServer());

            // The whole parsed root element becomes the simulation setup.
            settings.setSetup(rootElement);
            if (log.isDebugEnabled()) {
                log.debug("settings.setup " + XMLUtilities.getXMLAsString(settings.getSetup()));
            }

            // settings is final so this anonymous job can use it. The work runs on the server
            // through the debug server node.
            TWServerJob publishJob = new TWServerJob("Running Generating Historical data") {
                protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
                    GHDSimulationScenarioContext ghdssc = new GHDSimulationScenarioContext(scenarioContext.getScenario(),
                                scenarioContext.enumerateDiagramsAndProfiles());

                    byte[] binaryData = AlraNoLibraryModel.getDebugServerNode().getClientServices()
                            .generatePerformanceServerSimulationData(ghdssc, settings);

                    // When not transferring, the returned bytes are treated as gzip data and
                    // decompressed into name + "_GHD.xml".
                    if (!settings.isTransferToPerformanceServer()) {
                        String str = name + "_GHD" + ".xml";
                        RandomAccessFile f = null;
                        GZIPInputStream if1 = null;
                        try {
                            f = new RandomAccessFile(new File(str), "rw");
                            // Truncating first ensures that a shorter result does not leave the
                            // tail of an earlier, longer file behind.
                            f.setLength(0);
                            if1 = new GZIPInputStream(new ByteArrayInputStream(binaryData));
                            int lengthRead;
                            byte[] buffer = new byte[8192];
                            // Copies the decompressed data in 8192-byte chunks until read returns
                            // -1 at the end of the stream.
                            while((lengthRead = if1.read(buffer, 0, buffer.length)) != -1) {
                                f.write(buffer, 0, lengthRead);
                            }
                        } finally {
                            // The nested finally closes the file even if closing the gzip stream
                            // throws.
                            try {
                                if (if1 != null) if1.close();
                            } finally {
                                if (f != null) f.close();
                            }
                        }
                    }

                    return null;

                }

                // The job returns null and nothing in the UI depends on its result.
                protected void doUpdateUI(Object objectFromDoServerOperation) {

                }

            };

            publishJob.schedule();
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }

        return true;
    }


}
