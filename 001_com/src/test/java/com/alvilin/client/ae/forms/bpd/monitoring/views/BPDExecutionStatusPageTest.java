/*
 * These tests check how BPDExecutionStatusPage handles instance selections whose loads end out of
 * order. The setup swaps AlraNoLibraryModel's static repositoryServerNode for a proxy that answers
 * every call with null. It also suspends the job manager, so each scheduled
 * LoadInstanceDescriptorJob stays queued and is recorded in loads, and it wires the page's private
 * viewer, content provider and toggle action by reflection. A test selects instances with
 * refreshCurrentInstance and then ends chosen loads in its own order by calling their doUpdateUI
 * directly with a built descriptor. The teardown cancels the recorded loads before resuming the
 * manager and puts the original server node back.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.ae.AETestPlugin;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.LoadInstanceDescriptorJob;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Inspector's execution state of the instance selected in the instance list: the load of an
 * instance selected before the last selection shows nothing when it ends late.
 */
public class BPDExecutionStatusPageTest
{
    /**
     * Loads are kept in the order they were scheduled. The tests expect each
     * refreshCurrentInstance call on an instance to add one entry, so loads.get(n) is the load of
     * the n-th such call.
     */
    private final List<Job> loads = new ArrayList<Job>();
    /**
     * Only LoadInstanceDescriptorJob instances are collected and other jobs are ignored. Because
     * the manager is suspended, a recorded load has not run when the test reaches it.
     */
    private final IJobChangeListener scheduled = new JobChangeAdapter()
    {
        public void scheduled(IJobChangeEvent event)
        {
            if (event.getJob() instanceof LoadInstanceDescriptorJob)
                loads.add(event.getJob());
        }
    };
    /**
     * Holds the static node that was in place before the test, so close can restore it for later
     * tests.
     */
    private Object server;
    private Shell shell;
    private BPDExecutionStatusPage page;

    @Before
    public void openThePage() throws Exception
    {
        AETestPlugin.install();
        server = field(AlraNoLibraryModel.class, "repositoryServerNode").get(null);
        // Java creates the proxy from the interface alone, and its handler returns null for every
        // method.
        field(AlraNoLibraryModel.class, "repositoryServerNode").set(null, Proxy.newProxyInstance(
            RepositoryServerNode.class.getClassLoader(), new Class[] {RepositoryServerNode.class}, (proxy, method, args) -> null));
        // the loads wait; the test ends them in its own order
        Job.getJobManager().suspend();
        // The listener is added after suspend, so no load can start between being scheduled and
        // being recorded.
        Job.getJobManager().addJobChangeListener(scheduled);
        shell = new Shell();
        page = new BPDExecutionStatusPage();
        TreeViewer viewer = new TreeViewer(shell);
        // ViewContentProvider is a non-static inner class, so its constructor takes the enclosing
        // page, and it is built reflectively with this page.
        Constructor<?> provider = Class.forName(BPDExecutionStatusPage.class.getName() + "$ViewContentProvider")
            .getDeclaredConstructor(BPDExecutionStatusPage.class);
        provider.setAccessible(true);
        // The contentProvider, viewer and tokenToggleAction fields are filled directly instead of
        // by creating the page's controls, so the viewer and the page share the same provider
        // object.
        field(BPDExecutionStatusPage.class, "contentProvider").set(page, provider.newInstance(page));
        viewer.setContentProvider((IContentProvider) field(BPDExecutionStatusPage.class, "contentProvider").get(page));
        field(BPDExecutionStatusPage.class, "viewer").set(page, viewer);
        // Action is abstract, hence the empty anonymous subclass: a check-box action with no text.
        field(BPDExecutionStatusPage.class, "tokenToggleAction").set(page, new Action("", IAction.AS_CHECK_BOX) {});
    }

    @After
    public void close() throws Exception
    {
        // Loads are cancelled before resume so that queued loads are dropped instead of starting
        // once the manager runs jobs again.
        Job.getJobManager().removeJobChangeListener(scheduled);
        for (Job load : loads)
            load.cancel();
        Job.getJobManager().resume();
        shell.dispose();
        field(AlraNoLibraryModel.class, "repositoryServerNode").set(null, server);
    }

    /**
     * Returns a declared field of the exact class, made accessible; inherited fields are not found
     * this way.
     */
    private static Field field(Class<?> type, String name) throws Exception
    {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static BPDInstanceSearchResult instance(int id)
    {
        return instance(id, 1);
    }

    /**
     * The third constructor argument is the execution status: instance(id) passes 1 and the failed
     * case passes 3. The name is "Order:" plus the id, so id 2 gives "Order:2".
     */
    private static BPDInstanceSearchResult instance(int id, int executionStatus)
    {
        return new BPDInstanceSearchResult(new BPDInstanceId(BigDecimal.valueOf(id)), "Order:" + id, executionStatus, "Active", null, null,
            "Order", null, null, true, null);
    }

    /** The execution state of the instance: its root alone. */
    private static BPDInstanceDescriptor descriptor(BPDInstanceSearchResult instance)
    {
        // Built from the instance's id and name, with nothing under the root.
        return new BPDInstanceDescriptor(instance.getInstanceId(), instance.getInstanceName(), null,
            instance.getInstanceName(), instance.getInstanceId().getData());
    }

    /** The load of the instance ends: its execution state, the process with one token. */
    private static BPDInstanceDescriptor finish(Job load, BPDInstanceSearchResult instance) throws Exception
    {
        BPDInstanceDescriptor descriptor = descriptor(instance);
        // Adds a chain root → "Order" → "Review", and the Review node gets a random BPD id.
        descriptor.getRoot().createChild("Order", 2, 1).createChild("Review", 3, 2).setBpdId(ID.get(POType.BPD, UUID.randomUUID().toString()));
        return finish(load, descriptor);
    }

    private static BPDInstanceDescriptor finish(Job load, BPDInstanceDescriptor descriptor) throws Exception
    {
        // doUpdateUI is invoked on the test thread with the given descriptor, which applies a
        // load's result without running the job.
        Method update = LoadInstanceDescriptorJob.class.getDeclaredMethod("doUpdateUI", Object.class);
        update.setAccessible(true);
        update.invoke(load, descriptor);
        return descriptor;
    }

    private String selectedLabel()
    {
        // Fails with an exception if nothing is selected, because the first element is then null.
        return ((BPDInstanceDescriptorNodeAdapter) page.getTreeViewer().getStructuredSelection().getFirstElement()).getLabel();
    }

    @Test
    public void aStepWhoseNameOpensAParenthesisIsShownByItsName() throws Exception
    {
        BPDInstanceSearchResult instance = instance(1);
        page.refreshCurrentInstance(instance);
        BPDInstanceDescriptor descriptor = descriptor(instance);
        // Both nodes are named with an unmatched parenthesis, and the selected label must come
        // back unchanged.
        descriptor.getRoot().createChild("Loan (draft", 2, 1).createChild("Loan (draft", 3, 2)
            .setBpdId(ID.get(POType.BPD, UUID.randomUUID().toString()));
        finish(loads.get(0), descriptor);
        assertSame(descriptor, page.getViewer().getInput());
        assertEquals("Loan (draft", selectedLabel());
    }

    @Test
    public void anInstanceWithAStepAfterAnEmptyProcessShowsTheStep() throws Exception
    {
        BPDInstanceSearchResult instance = instance(1);
        page.refreshCurrentInstance(instance);
        BPDInstanceDescriptor descriptor = descriptor(instance);
        // The first "Order" child has no children; the selection must still reach "Review" under
        // the second child.
        descriptor.getRoot().createChild("Order", 2, 1);
        descriptor.getRoot().createChild("Order", 2, 2).createChild("Review", 3, 3)
            .setBpdId(ID.get(POType.BPD, UUID.randomUUID().toString()));
        finish(loads.get(0), descriptor);
        assertEquals("Review", selectedLabel());

        // a failed instance with nothing under its root
        BPDInstanceSearchResult failed = instance(2, 3);
        page.refreshCurrentInstance(failed);
        // The instance with status 3 gets a descriptor with only a root, and the page must still
        // take it as input.
        BPDInstanceDescriptor empty = finish(loads.get(1), descriptor(failed));
        assertSame(empty, page.getViewer().getInput());
        assertSame(failed, page.getCurrentInstance());
    }

    @Test
    public void theLoadOfAnInstanceSelectedBeforeShowsNothing() throws Exception
    {
        BPDInstanceSearchResult first = instance(1);
        BPDInstanceSearchResult second = instance(2);
        page.refreshCurrentInstance(first);
        page.refreshCurrentInstance(second);
        // The later selection's load ends first, then the earlier one ends late. The input must
        // stay the second descriptor and the current instance must stay second.
        BPDInstanceDescriptor shown = finish(loads.get(1), second);
        finish(loads.get(0), first);
        assertSame(second, page.getCurrentInstance());
        assertSame(shown, page.getViewer().getInput());

        // one instance, then none
        page.refreshCurrentInstance(first);
        page.refreshCurrentInstance(null);
        // Runs everything queued on the display thread before the late load ends.
        // Display.getCurrent() is non-null here because the shell was created on this thread.
        while (Display.getCurrent().readAndDispatch())
            ;
        // The third recorded load, from the refresh of first just above, ends after the selection
        // was cleared.
        finish(loads.get(2), first);
        assertNull(page.getCurrentInstance());
        assertEquals("No Process Instance Selected", page.getViewer().getInput());
    }
}
