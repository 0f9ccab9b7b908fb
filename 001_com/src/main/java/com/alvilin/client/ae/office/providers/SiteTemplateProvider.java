/*
 * Fills combo contents from the configured SharePoint site templates when constructed. Each
 * template adds its name as a key and its title as the shown value, at the same index in two
 * parallel lists. The lists are filled only once, so later configuration changes do not reach an
 * existing instance.
 */
package com.alvilin.client.ae.office.providers;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.office.SiteTemplateConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides the EditorControl with the SharePoint site templates from the configuration.
 */
public class SiteTemplateProvider implements ComboEditorContentProvider
{
    private List comboKeys = new ArrayList();
    private List comboValues = new ArrayList();

    public SiteTemplateProvider()
    {
        SiteTemplateConfig[] siteTemplates =
                TWConfiguration.getInstance().getCommon().getOffice().getSharepoint().getSiteTemplate();

        // A null template array leaves both lists empty.
        if (siteTemplates != null)
        {
            for (int i = 0; i < siteTemplates.length; i++)
            {
                add(siteTemplates[i]);
            }
        }
    }

    private void add(SiteTemplateConfig siteTemplate)
    {
        add(siteTemplate.getName(), siteTemplate.getTitle());
    }

    private void add(Object key, String value)
    {
        // Keys and values are always appended together, which keeps both lists the same length and
        // aligned by index.
        comboKeys.add(key);
        comboValues.add(value);
    }

    public List getComboKeys()
    {
        return comboKeys;
    }

    public List getComboValues()
    {
        return comboValues;
    }


    /**
     * The first entry is always the default.
     */
    public int getDefaultValue()
    {
        return 0;
    }
}
