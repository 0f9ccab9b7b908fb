/*
 * Singleton factory that makes new Scoreboard objects and marks them with the Scoreboard PO type
 * for the library factory base. create and createScoreboard() both end in createScoreboard(true),
 * which gives the new scoreboard a fresh GUID.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class ScoreboardFactory extends AbstractLibraryPOFactory<POType.Scoreboard, Scoreboard> {

    /**
     * Made once when the class loads; getInstance always returns this one object.
     */
    private static final ScoreboardFactory instance = new ScoreboardFactory();

    public static ScoreboardFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.Scoreboard getPOType() {
        return POType.Scoreboard;
    }

    @Override
    public Scoreboard create() {
        return createScoreboard(true);
    }

    public Scoreboard createScoreboard() {
        return create();
    }

    public Scoreboard createScoreboard(boolean generateGuid) {
        Scoreboard po = new Scoreboard();
        // With false the scoreboard comes back with no GUID set.
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
