package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.MetricAutoGen;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.data.metric.SingleMetricSettings;
import com.alvilin.utility.SAXBuilderPool;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * A measure that can be tracked for items of a process (activities, flows, ...). How it applies to
 * each kind of item is kept in the XML data: one itemTypeConfiguration element per item type, with
 * the settings used by default as its defaultSettings child.
 */
public class Metric extends MetricAutoGen {

    private static final String TAG_ITEM_TYPE_CONFIGURATION = "itemTypeConfiguration";
    private static final String TAG_DEFAULT_SETTINGS = "defaultSettings";
    private static final String ATTR_ITEM_TYPE = "itemType";
    private static final String ATTR_AUTO_INCLUDE = "autoInclude";
    private static final String ATTR_VALID_ASSIGNMENT_TYPES = "validAssignmentTypes";
    private static final String ATTR_PARAMETRIC_DESCRIPTION = "parametricAssignmentDescription";
    private static final String ATTR_PARAMETRIC_UNIT = "parametricAssignmentUnit";

    /**
     * @param itemType the bit of the item type (e.g. 4 for activities)
     * @return how the metric applies to items of the type, or null if it does not apply to them
     */
    public MetricItemTypeConfiguration getItemTypeConfiguration(int itemType) {
        if (xmlData == null || xmlData.trim().length() == 0)
            return null;
        Element root;
        SAXBuilder builder = SAXBuilderPool.getSaxBuilder();
        try {
            root = builder.build(new StringReader(xmlData.trim())).getRootElement();
        } catch (Exception e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        } finally {
            SAXBuilderPool.returnSaxBuilder(builder);
        }
        for (Object child : root.getChildren(TAG_ITEM_TYPE_CONFIGURATION)) {
            Element element = (Element) child;
            if (itemType != intAttribute(element, ATTR_ITEM_TYPE))
                continue;
            Element settings = element.getChild(TAG_DEFAULT_SETTINGS);
            return new MetricItemTypeConfiguration(itemType,
                    Boolean.parseBoolean(element.getAttributeValue(ATTR_AUTO_INCLUDE)),
                    intAttribute(element, ATTR_VALID_ASSIGNMENT_TYPES),
                    element.getAttributeValue(ATTR_PARAMETRIC_DESCRIPTION),
                    intAttribute(element, ATTR_PARAMETRIC_UNIT),
                    settings == null ? null : SingleMetricSettings.fromXML(settings));
        }
        return null;
    }

    private static int intAttribute(Element element, String name) {
        String value = element.getAttributeValue(name);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }
}
