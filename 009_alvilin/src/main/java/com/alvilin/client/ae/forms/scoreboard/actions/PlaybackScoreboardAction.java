/*
 * Eclipse action that schedules a background job to play back the scoreboards selected in a
 * viewer. selectionChanged stores the latest selection and relabels the action. run later reads
 * that stored selection, turns each selected library item into a scoreboard ID tied to its
 * versioning context, and hands the list to a PlaybackScoreboardsJob.
 */
package com.alvilin.client.ae.forms.scoreboard.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.scoreboard.jobs.PlaybackScoreboardsJob;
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

public class PlaybackScoreboardAction extends ActionDelegate
{

    private static final Logger logger = Logger.getLogger(PlaybackScoreboardAction.class);

    /**
     * Latest selection passed to selectionChanged; run acts on whatever was last stored here.
     */
    private ISelection         currentSelection;

    /**
     * Update the text displayed in the action (either 'View all n ScoreBoards' or 'View ScoreBoard <name>')
     * 
     * @see org.eclipse.ui.actions.ActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
     *      org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection)
    {
        currentSelection = selection;

        // Labels change only while the action is enabled, so a disabled action keeps its previous
        // text.
        if (action.isEnabled())
        {
            int count = countSelected(selection);
            // Zero and multiple selections both take the plural label; for example, three items
            // give the tooltip "View all 3 ScoreBoards".
            if (count != 1)
            {
                action.setText("View ScoreBoards");
                action.setToolTipText("View all " + count + " ScoreBoards");
            }
            else
            {
                action.setText("View ScoreBoard");
                action.setToolTipText("View ScoreBoard " + getScoreboardName(selection));
            }
        }
    }

    private int countSelected(ISelection sel)
    {
        if (sel instanceof IStructuredSelection)
        {
            IStructuredSelection ss = (IStructuredSelection) sel;

            return ss.size();
        }
        // Any selection that is not structured is counted as one item, which routes it to the
        // singular label.
        return 1;
    }

    private String getScoreboardName(ISelection selection)
    {
        IStructuredSelection ss = (IStructuredSelection) selection;
        // The first element must be a TWLibraryItem, or the cast throws.
        TWLibraryItem item = (TWLibraryItem) ss.getFirstElement();

        return item.getName();
    }

    public void run(IAction action)
    {
        playbackScoreboards(getScoreboardIds(currentSelection));
    }

    private List<ResolvedID<POType.Scoreboard>> getScoreboardIds(ISelection selection)
    {
        IStructuredSelection ss = (IStructuredSelection) selection;
        // Presized to the selection size, since every element yields exactly one ID, in selection
        // order.
        List<ResolvedID<POType.Scoreboard>> ids = CollectionsFactory.newArrayList(ss.size());

        for (Iterator it = ss.iterator(); it.hasNext();)
        {
            TWLibraryItem item = (TWLibraryItem) it.next();
            // Each ID pairs the item's versioning context with its ID cast to the scoreboard type.
            ids.add(new ResolvedID<POType.Scoreboard>(item.getVersioningContext(), POType.Scoreboard.cast(item
                .getId())));
        }

        return ids;
    }
    
    private void playbackScoreboards(List<ResolvedID<POType.Scoreboard>> scoreboardIds)
    {
    	// The job framework runs playback asynchronously, so run returns right away.
    	new PlaybackScoreboardsJob(scoreboardIds).schedule();
    }
    
}
