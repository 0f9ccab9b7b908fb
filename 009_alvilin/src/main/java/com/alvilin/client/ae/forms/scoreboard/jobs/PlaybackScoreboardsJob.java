/*
 * Loads scoreboards by resolved ID, then opens a browser preview of each one. doServerOperation
 * fetches the scoreboards in the order of the IDs given. The TWServerJob base hands the result
 * list to doUpdateUI. For each scoreboard, previewScoreboard builds a URL from the authoring
 * environment configuration and the default user's credentials, then displays it.
 */
package com.alvilin.client.ae.forms.scoreboard.jobs;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.author.AuthoringEnvironmentConfig;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

public class PlaybackScoreboardsJob extends TWServerJob<List<Scoreboard>>
{
	private static final Logger logger = Logger.getLogger(PlaybackScoreboardsJob.class);

    /**
     * Set once in the constructor and only read afterwards.
     */
    private List<ResolvedID<POType.Scoreboard>> scoreboardIds;

    public PlaybackScoreboardsJob( List<ResolvedID<POType.Scoreboard>> scoreboardIds )
    {
        super("Playback scoreboards");

        this.scoreboardIds = CollectionsFactory.newArrayList(scoreboardIds);
    }

    @Override
    protected List<Scoreboard> doServerOperation(IProgressMonitor monitor) throws Exception
    {
        // Sized to the ID count; one scoreboard is added per ID, in the same order.
        List<Scoreboard> scoreboards = CollectionsFactory.newArrayList(scoreboardIds.size());

        for( ResolvedID<POType.Scoreboard> rid : scoreboardIds )
        {
            scoreboards.add(ScoreboardFactory.getInstance().findByPrimaryKey(rid));
        }

        return scoreboards;
    }

    @Override
    protected void doUpdateUI(List<Scoreboard> serverResult)
    {
        // Opens one browser display per loaded scoreboard, so N IDs give N previews.
        for( Scoreboard scoreboard : serverResult )
        {
            logger.debug("Previewing scoreboard " + scoreboard.getName());
            previewScoreboard(scoreboard);
        }
    }

    private void previewScoreboard(Scoreboard scoreboard)
    {
        AuthoringEnvironmentConfig cfg = TWConfiguration.getInstance().getAuthoringEnvironment();
        final String urlPrefix;
        final String runProcessUrl;
        // The portal flag picks both the prefix and the path. With the portal, the path is
        // "jsp/previewScoreboard.do?id=" plus the external ID; without it, the path is
        // "scbd_main.lsw?zSCBD=" plus the external ID, appended to the images prefix.
        if( cfg.isUsePortalForPreview() )
        {
            // this is a portal deployment
            urlPrefix = cfg.getPortalPrefix();
            runProcessUrl = "jsp/previewScoreboard.do?id=" + ID.toExternalString(scoreboard.getId());
        }
        else
        {
            // if it's not a portal deployment, use the images prefix
            urlPrefix = cfg.getImagesPrefix();
            runProcessUrl = "scbd_main.lsw?zSCBD=" + ID.toExternalString(scoreboard.getId());
        }
        // The final URL is the chosen prefix followed by whatever getRedirectUrlCredentials builds
        // from the default user, the default password and the relative path.
        String url = urlPrefix + UtilityAllCore.getRedirectUrlCredentials(ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword(),
                runProcessUrl);
        BrowserControl.displayURL(url);
    }
}
