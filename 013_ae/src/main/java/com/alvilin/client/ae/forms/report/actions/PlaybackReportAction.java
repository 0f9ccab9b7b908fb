/*
 * Eclipse action delegate that plays back the report library items chosen in a viewer.
 * selectionChanged stores the latest selection and, while the action is enabled, relabels the
 * action for one or several reports. run later reads that stored selection, turns each selected
 * item into a resolved report ID and hands the whole list to one background job. The stored
 * selection is the only state the two calls share, so run relies on selectionChanged having been
 * called first.
 */
package com.alvilin.client.ae.forms.report.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.report.jobs.PlaybackReportsJob;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.ActionDelegate;

public class PlaybackReportAction extends ActionDelegate
{
   private static final Logger logger = Logger.getLogger(PlaybackReportAction.class);

   /**
    * Last selection reported by the workbench; run reads it when the action fires.
    */
   private ISelection currentSelection;

   public void selectionChanged(IAction action, ISelection selection)
   {
      currentSelection = selection;
      if(action != null && action.isEnabled())
      {
         int count = countSelected(selection);
         // Any count other than one, including zero, gets the plural label; three selected items
         // give the tooltip "Playback all 3 reports".
         if(count != 1)
         {
            action.setText("Playback reports");
            action.setToolTipText("Playback all " + count + " reports");
         }
         else
         {
            action.setText("Playback report");
            action.setToolTipText("Playback report " + getReportName(selection));
         }
      }
   }

   private int countSelected(ISelection sel)
   {
      // A selection that is not structured is counted as a single item.
      if(sel instanceof IStructuredSelection)
      {
         IStructuredSelection ss = (IStructuredSelection)sel;
         return ss.size();
      }
      else
         return 1;
   }

   private String getReportName(ISelection selection)
   {
      IStructuredSelection ss = (IStructuredSelection)selection;
      TWLibraryItem item = (TWLibraryItem)ss.getFirstElement();
      return item.getName();
   }

   public void run(IAction action)
   {
      playbackReports(getReportIds(currentSelection));
   }

   private List<ResolvedID<POType.Report>> getReportIds(ISelection selection)
   {
      IStructuredSelection ss = (IStructuredSelection)selection;

      List<ResolvedID<POType.Report>> ids = CollectionsFactory.newArrayList(ss.size());
      Iterator it = ss.iterator();
      while(it.hasNext())
      {
         TWLibraryItem item = (TWLibraryItem)it.next();
         // Each ID pairs the item's versioning context with its ID narrowed to the report type;
         // the list keeps the order of the selection.
         ids.add(new ResolvedID<POType.Report>(item.getVersioningContext(), POType.Report.cast(item.getId())));
      }
      return ids;
   }

   private void playbackReports(List<ResolvedID<POType.Report>> reportIds)
   {
      // All reports go to one job, which is scheduled to run in the background rather than on the
      // calling thread.
      new PlaybackReportsJob(reportIds).schedule();
   }

}
