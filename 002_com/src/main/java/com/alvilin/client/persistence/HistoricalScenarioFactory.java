/*
 * Singleton factory for HistoricalScenario objects. Both create and the no-argument
 * createHistoricalScenario make one with a newly generated GUID; createHistoricalScenario(false)
 * leaves the GUID unset.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class HistoricalScenarioFactory extends AbstractLibraryPOFactory<POType.HistoricalScenario, HistoricalScenario> {

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final HistoricalScenarioFactory instance = new HistoricalScenarioFactory();

    public static HistoricalScenarioFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.HistoricalScenario getPOType() {
        return POType.HistoricalScenario;
    }

    @Override
    public HistoricalScenario create() {
        return createHistoricalScenario(true);
    }

    public HistoricalScenario createHistoricalScenario() {
        return create();
    }

    public HistoricalScenario createHistoricalScenario(boolean generateGuid) {
        HistoricalScenario po = new HistoricalScenario();
        // The GUID is only assigned when requested, so with false the caller must set one later.
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
