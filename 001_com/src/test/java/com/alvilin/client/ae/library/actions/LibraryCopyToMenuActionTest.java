/*
 * This test checks the Copy To and Move To submenus while the recent branches are still unloaded.
 * It replaces AlraNoLibraryModel's static repositoryServerNode with a proxy that only answers
 * getLibraryVersioningContext. It suspends the job manager so no job runs, then opens each
 * delegate's drop-down menu for an empty selection and reads the item labels. The finally block
 * disposes the shell, cancels any queued "Get branches" job, resumes the manager and restores the
 * node.
 */
package com.alvilin.client.ae.library.actions;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The Copy To and Move To submenus of a library item, opened before the recently modified branches
 * have come from the server: the entries for another, a new process app and a new toolkit.
 */
public class LibraryCopyToMenuActionTest
{
    @Test
    public void theSubmenusOpenBeforeTheRecentBranchesAreLoaded() throws Exception
    {
        Field node = AlraNoLibraryModel.class.getDeclaredField("repositoryServerNode");
        node.setAccessible(true);
        // The original node is saved so the finally block can restore it.
        Object old = node.get(null);
        // A versioning context for the tip of a branch with a random id, returned only from
        // getLibraryVersioningContext; every other call on the proxy returns null.
        final VersioningContext library = VersioningContext.forTipOfBranch(ID.get(POType.Branch, UUID.randomUUID().toString()));
        node.set(null, Proxy.newProxyInstance(RepositoryServerNode.class.getClassLoader(), new Class[] {RepositoryServerNode.class},
            (proxy, method, args) -> method.getName().equals("getLibraryVersioningContext") ? library : null));
        // the branches stay unloaded
        Job.getJobManager().suspend();
        Shell shell = new Shell();
        try
        {
            for (AbstractLibraryActionDelegate delegate : new AbstractLibraryActionDelegate[] {
                new LibraryCopyToMenuAction(), new LibraryMoveToMenuAction()})
            {
                IAction action = new Action("", IAction.AS_DROP_DOWN_MENU) {};
                // The delegate is given an empty selection, and the menu is then taken from the
                // action's menu creator.
                delegate.selectionChanged(action, StructuredSelection.EMPTY);
                List<String> labels = new ArrayList<String>();
                for (MenuItem item : action.getMenuCreator().getMenu(new Menu(shell, SWT.DROP_DOWN)).getItems())
                    labels.add(item.getText());
                // the separator, then the fixed entries
                assertEquals(List.of("", "Other Process App or Toolkit...", "New Process App...", "New Toolkit..."), labels);
            }
        }
        finally
        {
            shell.dispose();
            // Passing null to find returns all jobs. Cancelling the queued branch loads before
            // resume keeps them from running against the restored node.
            for (Job job : Job.getJobManager().find(null))
                if (job.getName().equals("Get branches"))
                    job.cancel();
            Job.getJobManager().resume();
            node.set(null, old);
        }
    }
}
