/*
 * Connects scoreboards to the generic load handler by wrapping each loaded Scoreboard in a new
 * ScoreboardAEModel, which then serves as its editor model.
 */
package com.alvilin.client.ae.forms.scoreboard;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.POType;

/**
 * Handler for loading scoreboards.
 */
public class ScoreboardLoadHandler extends LoadHandler<POType.Scoreboard, Scoreboard, ScoreboardAEModel>
{
    protected ScoreboardAEModel getModel(Scoreboard po)
    {
        return new ScoreboardAEModel(po);
    }
}
