/*
 * Writes a plain-text block for the workbench system summary. It lists the names of all enabled
 * activities, wrapped four to a line, followed by the repository server's provider URL and user
 * name from its service locator.
 */
package com.alvilin.client.ae.core.systemSummary;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.about.ISystemSummarySection;
import org.eclipse.ui.activities.IActivity;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.NotDefinedException;

/**
 *
 * A system summary section for showing the enabled activities and the
 * application server settings.
 *
 */
public class AlraNoSummarySection implements ISystemSummarySection {

    /*
     * @see ISystemSummarySection#write(PrintWriter)
     */
    public void write(PrintWriter writer) {
        writer.println("-- Enabled Activities");
        writer.print("  ");

        final IActivityManager mgr = PlatformUI.getWorkbench()
                .getActivitySupport().getActivityManager();
        final Set activeActivities = mgr.getEnabledActivityIds();
        // Counts the separators on the current line. After each of the first three names ", "
        // follows; after the fourth, ",\n  " starts a new indented line and the count resets. So
        // names 1 to 4 share a line and name 5 begins the next.
        int x = 0;
        for (final Iterator iter = activeActivities.iterator(); iter.hasNext();) {
            final String actId = (String) iter.next();
            IActivity act = mgr.getActivity(actId);
            try {
                // An activity whose name is not defined is skipped without output, but its
                // separator is still printed.
                writer.print(act.getName());
            } catch (NotDefinedException e) {
            }
            if (iter.hasNext())
                if (x++ < 3)
                    writer.print(", ");
                else {
                    writer.print(",\n  ");
                    x = 0;
                }
            else
                writer.print("\n");
        }

        writer.println("-- Application Server Settings");
        writer.println("url="+ AlraNoLibraryModel.getRepositoryServerNode().getServiceLocator().getProviderUrl());
        writer.println("user="+ AlraNoLibraryModel.getRepositoryServerNode().getServiceLocator().getUser());

    }

}
