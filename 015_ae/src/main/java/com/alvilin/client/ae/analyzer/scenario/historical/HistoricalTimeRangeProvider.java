/*
 * Supplies combo entries for time ranges. There is one key for each HistoricalTimeRange constant,
 * in declaration order, paired by index with a localized label looked up as "timeRange." plus the
 * constant name.
 */
package com.alvilin.client.ae.analyzer.scenario.historical;

import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.optimizer.scenario.HistoricalTimeRange;

import java.util.ArrayList;
import java.util.List;

public class HistoricalTimeRangeProvider implements ComboEditorContentProvider
{
    private List comboKeys = new ArrayList();
    private List comboValues = new ArrayList();

    public HistoricalTimeRangeProvider()
    {
        for (HistoricalTimeRange r : HistoricalTimeRange.values())
        {
            comboKeys.add(r);
            comboValues.add(AEMessages.getString("timeRange." + r.name(), null));
        }
    }

    public List getComboKeys()
    {
        return comboKeys;
    }

    public List getComboValues()
    {
        return comboValues;
    }

    public int getDefaultValue()
    {
        // Index 0 selects the first HistoricalTimeRange constant, since the key list follows
        // declaration order.
        return 0;
    }
}
