/*
 * Signs into the StandinServer through StandinServerFixture and points the static debug server
 * node of AlraNoLibraryModel at it. The test then saves a small process on the tip of the seed
 * branch, starts it, and reads and controls the running instance through the Inspector's job
 * classes. Each job runs synchronously, by calling doServerOperation on the test thread. The
 * helper find looks an instance up by id and is called again after every state change to read its
 * current status.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.jobs;

import static org.junit.Assert.assertEquals;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.ServerNode;
import com.alvilin.client.ae.server.ServerNodeImpl;
import com.alvilin.client.ae.server.StandinServerFixture;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.TaskSummary;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptorNode;

import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.StandinServer;

/**
 * A process started on the stand-in server, as Run Process starts it, then seen and changed
 * through the Inspector's jobs: the instance list, its execution state and tasks, an expression
 * over its variables, suspend, resume and terminate.
 */
public class InspectorJobsTest {

    /**
     * Every save and start uses the tip of the seed branch, so the diagram saved here is the
     * version the engine starts.
     */
    private static final VersioningContext TIP = VersioningContext.forTipOfBranch(ID.get(POType.Branch, StandinServer.SEED_BRANCH));

    @BeforeClass
    public static void standinServer() throws Exception {
        StandinServerFixture.signIn();
        debugServerNode(new ServerNodeImpl(ServiceLocator.getDefaultInstance(), "stand-in") {
        });
    }

    @AfterClass
    public static void noServer() throws Exception {
        // The static node is cleared before the server stops, so no later test reaches a stopped
        // server through it.
        debugServerNode(null);
        StandinServerFixture.stop();
    }

    /** The Inspector's server, as the debug server menu sets it. */
    private static void debugServerNode(ServerNode node) throws Exception {
        // The field is not accessible from here, so setAccessible is needed. Because the field is
        // static, set takes null as its target.
        Field field = AlraNoLibraryModel.class.getDeclaredField("debugServerNode");
        field.setAccessible(true);
        field.set(null, node);
    }

    private static BPDInstanceSearchResult find(BPDInstanceId id) throws Exception {
        BPDInstanceSearchFilter filter = new BPDInstanceSearchFilter();
        filter.setBpdInstanceId(id);
        // The job is given no monitor. Exactly one match is required because the filter names a
        // single instance id.
        List<BPDInstanceSearchResult> found = new RefreshInstanceListJob(filter, 0).doServerOperation(null);
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void aStartedProcessIsInspectedSuspendedResumedAndTerminated() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Order");
        BPDLaneImpl staff = BPDTestModel.lane(diagram, 0);
        BPDFlowObjectImpl start = BPDTestModel.event(staff, "Start", 1, 20);
        BPDFlowObjectImpl review = BPDTestModel.flowObject(staff, "Activity", "Review", 120);
        BPDTestModel.connect(start, review);
        BPDTestModel.connect(review, BPDTestModel.event(staff, "End", 2, 300));
        BPDLocalVariable customer = ((BPDPoolImpl) diagram.getDefaultPool()).createPrivateVariable("customer", null);
        customer.setHasDefault(Boolean.TRUE);
        // The default is a script string literal, quotes included, so evaluating tw.local.customer
        // later yields Ann without quotes.
        customer.setDefaultValue("\"Ann\"");
        // The name expression joins "Order:" and the instance id, which the assertion below
        // rebuilds from id.getData().
        diagram.setInstanceNameExpression("\"Order:\" + tw.system.process.instanceId");
        BPDBusinessProcessDiagramFactory.getInstance().save(TIP, diagram);

        BPDEngineServicesDelegate engine = AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices();
        BPDInstanceId id = engine.startBPD(TIP, Reference.getLocalReference(diagram.getId()));
        BPDInstanceSearchResult instance = find(id);
        assertEquals("Order:" + id.getData(), instance.getInstanceName());
        assertEquals(1, instance.getExecutionStatus());

        // the execution state: the process's context, with its variable, and the token at Review
        BPDInstanceDescriptor descriptor = (BPDInstanceDescriptor) new LoadInstanceDescriptorJob(TIP, id.getData()).doServerOperation(null);
        // The descriptor tree is walked by position. The first child of the root's first child is
        // the process context. The context's first child holds the variables, and its last child
        // is the token, so any change in the tree's layout shifts these indexes.
        BPDInstanceDescriptorNode context = descriptor.getRoot().getChildren().get(0).getChildren().get(0);
        assertEquals("customer", context.getChildren().get(0).getChildren().get(0).getName());
        BPDInstanceDescriptorNode token = context.getChildren().get(context.getChildren().size() - 1);
        assertEquals(review.getBpmnId(), token.getFlowObjectId());
        // The expression is evaluated within the context found above, whose id is cast to Integer.
        assertEquals("Ann", engine.evaluateExpression(id, (Integer) context.getId(), "tw.local.customer"));
        @SuppressWarnings("unchecked")
        List<TaskSummary> tasks = (List<TaskSummary>) new RefreshTaskListJob(id.getData()).doServerOperation(null);
        assertEquals("Review", tasks.get(0).getSubject());

        // Suspend and terminate receive the result read before the suspend, while resume receives
        // a fresh lookup. The expected statuses 6, 1 and 4 are what the server reports after each
        // of those steps.
        BPDInstanceSearchResult[] selected = {instance};
        new MultiSuspendInstanceJob(selected).doServerOperation(new NullProgressMonitor());
        assertEquals(6, find(id).getExecutionStatus());
        new MultiResumeInstanceJob(new BPDInstanceSearchResult[] {find(id)}).doServerOperation(new NullProgressMonitor());
        assertEquals(1, find(id).getExecutionStatus());
        new MultiTerminateInstanceJob(selected).doServerOperation(new NullProgressMonitor());
        assertEquals(4, find(id).getExecutionStatus());
    }
}
