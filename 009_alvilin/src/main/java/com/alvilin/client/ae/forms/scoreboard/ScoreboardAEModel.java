/*
 * Holds one Scoreboard as the editor model for scoreboards and reports the fixed model type
 * "Scoreboard". getModelObject and getScoreboard return the same field, and getId and getName read
 * through to it. Both of those give null while no scoreboard is set.
 */
package com.alvilin.client.ae.forms.scoreboard;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Logger;

public class ScoreboardAEModel implements AEEditorModel<POType.Scoreboard>
{
    private static final Logger logger = Logger.getLogger(ScoreboardAEModel.class);

    public static final String SCOREBOARD_MODEL_TYPE = "Scoreboard";

    private Scoreboard scoreboard;

    public ScoreboardAEModel(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public String getModelType()
    {
        return SCOREBOARD_MODEL_TYPE;
    }

    public TWModelObject getModelObject()
    {
        return scoreboard;
    }

    public Scoreboard getScoreboard()
    {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard)
    {
        this.scoreboard = scoreboard;
    }

    public Object getId()
    {
        return scoreboard == null ? null : scoreboard.getId();
    }

    public String getName()
    {
        return scoreboard == null ? null : scoreboard.getName();
    }

    public String toString()
    {
        return super.toString() + " [scoreboard = " + scoreboard + "]";
    }

    /**
     * The argument must be a Scoreboard, because any other model object makes the cast throw
     * ClassCastException.
     */
    public void setModelObject(TWModelObject model)
    {
        this.scoreboard = (Scoreboard) model;
    }
}
