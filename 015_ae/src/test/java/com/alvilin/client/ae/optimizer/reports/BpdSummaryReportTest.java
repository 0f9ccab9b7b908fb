package com.alvilin.client.ae.optimizer.reports;

import static com.alvilin.bpd.BPDTestModel.connect;
import static com.alvilin.bpd.BPDTestModel.event;
import static com.alvilin.bpd.BPDTestModel.flowObject;
import static com.alvilin.bpd.BPDTestModel.lane;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.SimulationTimelineTest;
import com.alvilin.core.XSLTransformations;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.data.analysis.datasets.compressed.CompressedTimelineReader;

import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Date;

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
import org.eclipse.ui.part.EditorPart;
import org.junit.After;
import org.junit.Test;

/**
 * The process summary of the Live Reports: the XML report that the BPD report processor builds from a
 * calculated simulation scenario, transformed by the stylesheet that the designer loads for it,
 * shows the scenario's values. The workbench is reduced to a window the optimizer can listen to, and
 * the current editor to the diagram it edits.
 */
public class BpdSummaryReportTest
{
    /**
     * Relative paths: the test has to run from the directory that holds both 015_ae and 001_com.
     */
    private static final String ANALYZER = "015_ae/src/main/resources/plugins/alrano.ae.analyzer/plugin.xml";
    private static final String STYLESHEET = "001_com/src/main/resources/alrano/Resources/xslt/newAnalysisReport.xslt";

    /**
     * getDeclaredField sees only fields declared on the given class, so an inherited field must be
     * looked up on its declaring class.
     */
    static Field field(Class<?> type, String name) throws Exception
    {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Builds an object without running any constructor, so all its fields stay at their defaults
     * until the test sets them.
     */
    static <T> T allocate(Class<T> type) throws Exception
    {
        Object unsafe = field(Class.forName("sun.misc.Unsafe"), "theUnsafe").get(null);
        return type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
    }

    /** An object of the type that answers the named methods with the values after them, and no other. */
    static <T> T stub(Class<T> type, Object... answers)
    {
        // Answers come in name and value pairs, so an odd count breaks on its last name. Any other
        // call fails with the method's name, which shows what the code under test asked for.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, called, args) -> {
            for (int i = 0; i < answers.length; i += 2)
                if (called.getName().equals(answers[i]))
                    return answers[i + 1];
            throw new UnsupportedOperationException(called.getName());
        }));
    }

    @After
    public void release() throws Exception
    {
        // The static workbench and the default registry provider outlive the test and would leak
        // into the next one.
        field(Workbench.class, "instance").set(null, null);
        RegistryProviderFactory.releaseDefault();
    }

    @Test
    public void theSummaryShowsTheScenariosValues() throws Exception
    {
        final BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Claims");
        BPDFlowObjectImpl start = event(lane(diagram, 0), "Start", 1, 20);
        BPDFlowObjectImpl review = flowObject(lane(diagram, 0), "Activity", "Review", 120);
        connect(start, review);
        connect(review, event(lane(diagram, 0), "End", 2, 300));
        // the scenario calculated as the optimizer does it
        CompressedTimelineReader timeline = SimulationTimelineTest.calculate(diagram, start, 3600, review, 1200);

        // the optimizer's compare modes, from the analyzer's plugin.xml
        Object token = new Object();
        // The same token serves as master and user token, so addContribution below is accepted.
        IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
        registry.addContribution(new FileInputStream(ANALYZER), ContributorFactorySimple.createContributor("alrano.ae.analyzer"),
            false, null, null, token);
        RegistryFactory.setDefaultRegistryProvider(() -> registry);
        // a workbench whose window takes the optimizer's perspective listener
        Display.getDefault();
        // Only the fields set below are meaningful, because no constructor has run.
        Workbench workbench = allocate(Workbench.class);
        IEclipseContext e4Context = EclipseContextFactory.create();
        // A stub with no answers, so any use of the presentation engine fails loudly.
        e4Context.set(IPresentationEngine.class, stub(IPresentationEngine.class));
        // activities filter no compare mode
        e4Context.set(IWorkbenchActivitySupport.class, stub(IWorkbenchActivitySupport.class, "getActivityManager",
            stub(IActivityManager.class, "getIdentifier", stub(IIdentifier.class, "isEnabled", true))));
        field(Workbench.class, "e4Context").set(workbench, e4Context);
        field(Workbench.class, "initializationDone").set(workbench, true);
        // The window accepts the perspective listener and reports no active page.
        field(Workbench.class, "windowWhileInit").set(workbench, stub(IWorkbenchWindow.class, "addPerspectiveListener", null, "getActivePage", null));
        // Published last, once the workbench is complete, and cleared again in release.
        field(Workbench.class, "instance").set(null, workbench);

        // the diagram's editor is the current one, the calculated scenario the first dataset
        OptimizationSingleton os = OptimizationSingleton.getInstance();
        // No constructors run, so each editor object carries only the one field that leads to the
        // diagram.
        TWBPDAEModel model = allocate(TWBPDAEModel.class);
        field(TWBPDAEModel.class, "diagram").set(model, diagram);
        TWEditorInput input = allocate(TWEditorInput.class);
        field(TWEditorInput.class, "model").set(input, model);
        BPDEditor bpdEditor = allocate(BPDEditor.class);
        // editorInput is declared on EditorPart, so the field is looked up there.
        field(EditorPart.class, "editorInput").set(bpdEditor, input);
        MPBPDEditor editor = allocate(MPBPDEditor.class);
        field(MPBPDEditor.class, "editor").set(editor, bpdEditor);
        field(OptimizationSingleton.class, "currentEditor").set(os, editor);
        // A null second dataset leaves only scenario A to report.
        os.setDatasets(timeline, null);

        BpdReportProcessor processor = new BpdReportProcessor();
        processor.clearOldState();
        processor.processDatasets();
        // scenario A as createHTMLReport hands it to the report, with the statistics processed for it
        Constructor<BpdReportProcessor.XmlReportTimelineInfo> info = BpdReportProcessor.XmlReportTimelineInfo.class
            .getDeclaredConstructor(BpdReportProcessor.class, Timeline.class,
                Class.forName(BpdReportProcessor.class.getName() + "$TimelineStats"), String.class);
        // stats1 must already be filled, which is why processDatasets runs first.
        BpdReportProcessor.XmlReport report = processor.new XmlReport(
            info.newInstance(processor, timeline, field(BpdReportProcessor.class, "stats1").get(processor), "A"), null);
        String html = XSLTransformations.transform(report.getDocument(), new java.io.File(STYLESHEET).getAbsolutePath());

        // three instances, the first started one firing delay after the scenario's start
        assertTrue(html, html.contains("Scenario A"));
        // The start plus 3600000 ms, which is 3600 seconds, formatted by Date.toString in the
        // default time zone.
        assertTrue(html, html.contains("<td>" + new Date(1800000000000L + 3600000L) + "</td>"));
        assertTrue(html, html.contains("<td>Review</td><td>0</td><td>0</td><td>3</td>"));
        // 1200 seconds appears as 20m 0s.
        assertTrue(html, html.contains("<td>20m 0s</td>"));
    }
}
