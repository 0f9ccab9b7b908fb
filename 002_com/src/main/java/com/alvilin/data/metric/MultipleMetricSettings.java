package com.alvilin.data.metric;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The measures of one item (a BPD, an activity, a flow, ...): for each measure, whether it is
 * included and its settings at this item. The item type is a bit of the item type field.
 */
public class MultipleMetricSettings implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** How a measure came to be at the item. */
    public enum SettingsType {
        /** Included because the measure includes itself at items of this type. */
        autoIncluded,
        /** Added at the item by the user. */
        explicitlyIncluded,
        /** Taken away from the item by the user. */
        explicitlyRemoved
    }

    private static final String ATTR_ITEM_TYPE = "itemType"; //$NON-NLS-1$
    private static final String TAG_METRIC = "metric"; //$NON-NLS-1$
    private static final String ATTR_REF = "ref"; //$NON-NLS-1$
    private static final String ATTR_SETTINGS_TYPE = "settingsType"; //$NON-NLS-1$
    private static final String TAG_SETTINGS = "settings"; //$NON-NLS-1$

    private final int itemType;
    /**
     * Linked maps keep insertion order, so toXML writes the measures in the order they were added
     * and a round trip keeps that order. The two maps are independent: a measure may have a
     * settings type, settings, or both.
     */
    private Map<Reference<POType.Metric>, SettingsType> settingsTypes = new LinkedHashMap<Reference<POType.Metric>, SettingsType>();
    private Map<Reference<POType.Metric>, SingleMetricSettings> settings = new LinkedHashMap<Reference<POType.Metric>, SingleMetricSettings>();

    public MultipleMetricSettings(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    /** How the measure is at the item; autoIncluded when nothing was recorded for it. */
    public SettingsType getSettingsType(Reference<POType.Metric> metricRef) {
        SettingsType type = settingsTypes.get(metricRef);
        // Nothing recorded reads as autoIncluded. So an explicit autoIncluded and no entry read
        // back the same, but only the explicit one is written to XML.
        return type == null ? SettingsType.autoIncluded : type;
    }

    public void setSettingsType(Reference<POType.Metric> metricRef, SettingsType type) {
        // Null removes the entry, which then reads back as autoIncluded.
        if (type == null) {
            settingsTypes.remove(metricRef);
        } else {
            settingsTypes.put(metricRef, type);
        }
    }

    /** The settings of the measure at the item, or null. */
    public SingleMetricSettings getSettings(Reference<POType.Metric> metricRef) {
        return settings.get(metricRef);
    }

    public void setSettings(Reference<POType.Metric> metricRef, SingleMetricSettings metricSettings) {
        // Null removes the measure's settings rather than storing a null.
        if (metricSettings == null) {
            settings.remove(metricRef);
        } else {
            settings.put(metricRef, metricSettings);
        }
    }

    public Map<Reference<POType.Metric>, SingleMetricSettings> getSettingsMap() {
        // Returns the live map, not a copy, so changes through it change this object.
        // updateExternalDependencies and clone install new maps, so a map obtained earlier stops
        // tracking this object after them.
        return settings;
    }

    /** Adds a dependency on each measure that has settings or a settings type here. */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        for (Reference<POType.Metric> metricRef : allReferences()) {
            // One dependency per measure, since allReferences lists each measure once. The
            // location gets "metric" appended, for example "bpd/" gives "bpd/metric".
            l.add(new PODependency(sourceId, location + TAG_METRIC, metricRef));
        }
    }

    /** Replaces the measure references found as keys of the map; true when any was replaced. */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        // Keys cannot be swapped while their map is being iterated. So new maps are built in the
        // same order and installed only at the end.
        Map<Reference<POType.Metric>, SettingsType> newTypes = new LinkedHashMap<Reference<POType.Metric>, SettingsType>();
        for (Map.Entry<Reference<POType.Metric>, SettingsType> entry : settingsTypes.entrySet()) {
            Reference<POType.Metric> ref = entry.getKey();
            if (dependencyUpdates.containsKey(ref)) {
                ref = POType.Metric.cast(dependencyUpdates.get(ref));
                rc = true;
            }
            // If two old references map to the same new one, the entry met later overwrites the
            // earlier one.
            newTypes.put(ref, entry.getValue());
        }
        Map<Reference<POType.Metric>, SingleMetricSettings> newSettings = new LinkedHashMap<Reference<POType.Metric>, SingleMetricSettings>();
        for (Map.Entry<Reference<POType.Metric>, SingleMetricSettings> entry : settings.entrySet()) {
            Reference<POType.Metric> ref = entry.getKey();
            if (dependencyUpdates.containsKey(ref)) {
                ref = POType.Metric.cast(dependencyUpdates.get(ref));
                rc = true;
            }
            newSettings.put(ref, entry.getValue());
        }
        settingsTypes = newTypes;
        settings = newSettings;
        return rc;
    }

    private List<Reference<POType.Metric>> allReferences() {
        // Measures with a settings type come first, then those with settings only; none is listed
        // twice.
        List<Reference<POType.Metric>> refs = new ArrayList<Reference<POType.Metric>>(settingsTypes.keySet());
        for (Reference<POType.Metric> ref : settings.keySet()) {
            if (!settingsTypes.containsKey(ref)) {
                refs.add(ref);
            }
        }
        return refs;
    }

    /** Writes the item type and one "metric" element per measure into the element. */
    public void toXML(Element element) {
        element.setAttribute(ATTR_ITEM_TYPE, String.valueOf(itemType));
        for (Reference<POType.Metric> metricRef : allReferences()) {
            Element metricElement = new Element(TAG_METRIC);
            metricElement.setAttribute(ATTR_REF, Reference.toExternalString(metricRef));
            SettingsType type = settingsTypes.get(metricRef);
            // Only a recorded type is written. A measure without one reads back as autoIncluded.
            if (type != null) {
                metricElement.setAttribute(ATTR_SETTINGS_TYPE, type.name());
            }
            SingleMetricSettings metricSettings = settings.get(metricRef);
            if (metricSettings != null) {
                Element settingsElement = new Element(TAG_SETTINGS);
                metricSettings.toXML(settingsElement);
                metricElement.addContent(settingsElement);
            }
            element.addContent(metricElement);
        }
    }

    public static MultipleMetricSettings fromXML(Element element) {
        // A missing itemType attribute makes parseInt throw NumberFormatException.
        MultipleMetricSettings result = new MultipleMetricSettings(Integer.parseInt(element.getAttributeValue(ATTR_ITEM_TYPE)));
        for (Object o : element.getChildren(TAG_METRIC)) {
            Element metricElement = (Element) o;
            Reference<POType.Metric> metricRef = POType.Metric.cast(Reference.fromExternalString(metricElement.getAttributeValue(ATTR_REF)));
            String type = metricElement.getAttributeValue(ATTR_SETTINGS_TYPE);
            // An unknown type name makes valueOf throw IllegalArgumentException. When a measure
            // appears twice, its later element wins.
            if (type != null) {
                result.settingsTypes.put(metricRef, SettingsType.valueOf(type));
            }
            Element settingsElement = metricElement.getChild(TAG_SETTINGS);
            if (settingsElement != null) {
                result.settings.put(metricRef, SingleMetricSettings.fromXML(settingsElement));
            }
        }
        return result;
    }

    /** A copy with its own maps and copies of the settings. */
    public MultipleMetricSettings clone() throws CloneNotSupportedException {
        MultipleMetricSettings cloning = (MultipleMetricSettings) super.clone();
        // The enum values can be shared. The settings are mutable, so each one is cloned below,
        // and edits to the copy do not reach this object.
        cloning.settingsTypes = new LinkedHashMap<Reference<POType.Metric>, SettingsType>(settingsTypes);
        cloning.settings = new LinkedHashMap<Reference<POType.Metric>, SingleMetricSettings>();
        for (Map.Entry<Reference<POType.Metric>, SingleMetricSettings> entry : settings.entrySet()) {
            cloning.settings.put(entry.getKey(), entry.getValue().clone());
        }
        return cloning;
    }
}
