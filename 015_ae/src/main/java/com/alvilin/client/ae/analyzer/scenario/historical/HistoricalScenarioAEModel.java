package com.alvilin.client.ae.analyzer.scenario.historical;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * The class HistoricalScenarioAEModel. 
 * 
 * <p>An editor model wrapping a historical scenario</p>
 */ 
public class HistoricalScenarioAEModel implements AEEditorModel<POType.HistoricalScenario>
{
    /* The historical scenario type */
    public final static String HISTORICAL_SCENARIO_MODEL_TYPE = "HistoricalScenario";

    private HistoricalScenario scenario;
    
    /**
     * Create a new {@link HistoricalScenarioAEModel}.
     * 
     * @param scenario
     */
    public HistoricalScenarioAEModel(HistoricalScenario scenario)
    {
        this.scenario = scenario;
    }

    /** 
    * {@inheritDoc} 
     */ 
    public TWModelObject getModelObject()
    {
        return scenario;
    }

    /** 
    * {@inheritDoc} 
     */ 
    public String getModelType()
    {
        return HISTORICAL_SCENARIO_MODEL_TYPE;
    }

    /** 
    * {@inheritDoc} 
     */ 
    public Object getId()
    {
        // A scenario that has not been saved has no id, so the object itself serves as its
        // identity until it gets one.
        if (scenario.getId() != null)
        {
            return scenario.getId();
        }
        return scenario;
    }

    /**
     * Returns the historical scenario.
     * 
     * @return Returns the historical scenario.
     */
    public HistoricalScenario getHistoricalScenario()
    {
        return scenario;
    }

    /**
     * Sets the historical scenario.
     * @param scenario the historical scenario to set
     */
    public void setHistoricalScenario(HistoricalScenario scenario)
    {
        this.scenario = scenario;
    }

    /** 
    * {@inheritDoc} 
     */ 
    public String getName()
    {
        return scenario.getName();
    }

    /** 
    * {@inheritDoc} 
     */ 
    public void setModelObject(TWModelObject model)
    {
        // The cast fails at runtime if a model object of any other type is passed in.
        this.scenario = (HistoricalScenario) model;
    }

    
}
