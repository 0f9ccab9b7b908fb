/*
 * Feeds a combo editor with the BPDs of a simulation scenario's process filters. setScenario fills
 * two parallel lists: keys hold each filter's BPD id and values its display name. The getters
 * return read-only views of those lists.
 */
package com.alvilin.client.ae.analyzer.scenario.simulation;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.optimizer.scenario.SimulationProcessFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class provides a component that can be used to select a simulation process filter from a simulation scenario.
 * 
 * 
 */
public class SimulationProcessFiltersProvider implements ComboEditorContentProvider {
    /**
     * Index i here pairs with index i in comboValues; both lists are emptied and refilled by
     * setScenario.
     */
    private List comboKeys = new ArrayList();

    /**
     * The unmodifiable views wrap the live lists, so callers see the contents after each
     * setScenario but cannot change them.
     */
    private List comboKeysUnmod = Collections.unmodifiableList(comboKeys);

    private List comboValues = new ArrayList();

    private List comboValuesUnmod = Collections.unmodifiableList(comboValues);

    /** 
     * Create simulation process filter provider
     */
    public SimulationProcessFiltersProvider() {
    }

    /**
     * Sets the scenario for this editor
     *
     * @param scenario
     */
    public void setScenario(SimulationScenario scenario, Map<ID<POType.BPD>, String> bpdNames) {
        comboKeys.clear();
        comboValues.clear();

        // Filters keep their order. A BPD missing from bpdNames is shown as "<unknown>" but its id
        // is still added, so the two lists stay the same length.
        for (int i = 0; i < scenario.getProcessFilters().size(); i++) {
            SimulationProcessFilter item = scenario.getProcessFilters().get(i);
            comboKeys.add(item.getBpdId());
            String display = bpdNames.get(item.getBpdId());
            if (display == null) {
                display = "<unknown>";
            }
            comboValues.add(display);
        }
    }

    
    /* (non-Javadoc)
     * @see com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider#getComboKeys()
     */
    public List getComboKeys() {
        return comboKeysUnmod;
    }

    
    /* (non-Javadoc)
     * @see com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider#getComboValues()
     */
    public List getComboValues() {
        return comboValuesUnmod;
    }

    
    /* (non-Javadoc)
     * @see com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider#getDefaultValue()
     */
    public int getDefaultValue() {
        // Index 0, the first filter, is preselected; with no filters there is no entry at that
        // index.
        return 0;
    }
}
