package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.office.ConnectionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * This class supports the ShareDocument task activity SharePoint URL
 */
public class SharePointURLContentProvider implements ComboEditorContentProvider
{
    /**
     * The connections are read once when the class is initialised; configuration changes after
     * that are not seen.
     */
    private static final ConnectionConfig [] SHAREPOINT_CONFIGS = TWConfiguration.getInstance().getCommon().getOffice().getSharepoint().getConnectionConfig();

    /**
     * Keys are the same URLs as the values, and a new list is built on each call.
     */
    public List getComboKeys()
    {
        return getComboValues();
    }

    public List getComboValues()
    {
        List comboValues = new ArrayList(SHAREPOINT_CONFIGS.length);

        // add each configured sharepoint URL to the list
        for (int i = 0; i < SHAREPOINT_CONFIGS.length; i++)
        {
            ConnectionConfig sharepointConfig = SHAREPOINT_CONFIGS[i];
            comboValues.add(sharepointConfig.getUrl());
        }

        return comboValues;
    }

    public int getDefaultValue()
    {
        //find which of our share point connections is the default
        for (int i = 0; i < SHAREPOINT_CONFIGS.length; i++)
        {
            ConnectionConfig sharepointConfig = SHAREPOINT_CONFIGS[i];
            if (sharepointConfig.isDefaultConnection()) return i;
        }

        // Falls back to index 0 even when no connections are configured.
        return 0; //didn't find one, just return the first one
    }
}
