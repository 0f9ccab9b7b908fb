/*
 * Gathers what one measure needs at one item: the chosen assignment type, two use-defaults flags,
 * a map of assignments keyed by assignment type and a map of thresholds keyed by threshold type.
 * The scalar fields change through setters that fire property change events, and they can also be
 * read and written by name. The maps change only through addAssignment and setThreshold. toXML
 * writes the whole tree under one element, calling MetricAssignment.toXML and
 * MinExpMaxThreshold.toXML for the children, and fromXML rebuilds it the same way.
 */
package com.alvilin.data.metric;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.Element;

/**
 * The settings of one measure at one item: which assignment type is used, the assignments by type,
 * the thresholds by threshold type, and whether the measure's defaults apply instead.
 */
public class SingleMetricSettings extends TWModelObjectImpl implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public static final String ASSIGNMENT_TYPE = "assignmentType"; //$NON-NLS-1$
    public static final String USE_DEFAULT_ASSIGNMENTS = "useDefaultAssignments"; //$NON-NLS-1$
    public static final String USE_DEFAULT_THRESHOLDS = "useDefaultThresholds"; //$NON-NLS-1$
    private static final String TAG_ASSIGNMENT = "assignment"; //$NON-NLS-1$
    private static final String TAG_THRESHOLD = "threshold"; //$NON-NLS-1$
    private static final String ATTR_TYPE = "type"; //$NON-NLS-1$

    private int assignmentType;
    private boolean useDefaultAssignments;
    private boolean useDefaultThresholds;
    /**
     * TreeMaps keep the entries in ascending type order, so toXML always writes assignment 16
     * before 32 and the output stays stable.
     */
    private Map<Integer, MetricAssignment> assignments = new TreeMap<Integer, MetricAssignment>();
    private Map<Integer, MinExpMaxThreshold> thresholds = new TreeMap<Integer, MinExpMaxThreshold>();

    public int getAssignmentType() {
        return assignmentType;
    }

    public void setAssignmentType(int assignmentType) {
        int old = this.assignmentType;
        this.assignmentType = assignmentType;
        firePropertyChange(ASSIGNMENT_TYPE, old, assignmentType);
    }

    public boolean isUseDefaultAssignments() {
        return useDefaultAssignments;
    }

    public void setUseDefaultAssignments(boolean useDefaultAssignments) {
        boolean old = this.useDefaultAssignments;
        this.useDefaultAssignments = useDefaultAssignments;
        firePropertyChange(USE_DEFAULT_ASSIGNMENTS, old, useDefaultAssignments);
    }

    public boolean isUseDefaultThresholds() {
        return useDefaultThresholds;
    }

    public void setUseDefaultThresholds(boolean useDefaultThresholds) {
        boolean old = this.useDefaultThresholds;
        this.useDefaultThresholds = useDefaultThresholds;
        firePropertyChange(USE_DEFAULT_THRESHOLDS, old, useDefaultThresholds);
    }

    /** The assignment of the given type, or null. */
    public MetricAssignment getAssignment(int type) {
        return assignments.get(Integer.valueOf(type));
    }

    /** Adds the assignment, replacing any earlier one of its type. */
    public void addAssignment(MetricAssignment assignment) {
        // The key is the assignment's type at the time of this call. Calling setAssignmentType on
        // the assignment later does not move it to a new key.
        assignments.put(Integer.valueOf(assignment.getAssignmentType()), assignment);
        fireObjectAdded(assignment);
    }

    /** The threshold of the given threshold type (1 for min/expected/max), or null. */
    public TWModelObject getThreshold(int type) {
        // The result is declared as TWModelObject, so callers must cast it to MinExpMaxThreshold
        // to read its bounds.
        return thresholds.get(Integer.valueOf(type));
    }

    public void setThreshold(int type, MinExpMaxThreshold threshold) {
        // Null removes the entry for the type. Unlike addAssignment, this method fires no event in
        // either case.
        if (threshold == null) {
            thresholds.remove(Integer.valueOf(type));
        } else {
            thresholds.put(Integer.valueOf(type), threshold);
        }
    }

    public Collection<String> getPropertyNames() {
        // Only the three scalar fields are exposed by name; the assignments and thresholds are
        // not.
        Collection<String> names = super.getPropertyNames();
        names.add(ASSIGNMENT_TYPE);
        names.add(USE_DEFAULT_ASSIGNMENTS);
        names.add(USE_DEFAULT_THRESHOLDS);
        return names;
    }

    public Object getPropertyValue(String propertyName) {
        if (ASSIGNMENT_TYPE.equals(propertyName)) return Integer.valueOf(assignmentType);
        if (USE_DEFAULT_ASSIGNMENTS.equals(propertyName)) return Boolean.valueOf(useDefaultAssignments);
        if (USE_DEFAULT_THRESHOLDS.equals(propertyName)) return Boolean.valueOf(useDefaultThresholds);
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object value) {
        if (ASSIGNMENT_TYPE.equals(propertyName)) setAssignmentType(((Number) value).intValue());
        else if (USE_DEFAULT_ASSIGNMENTS.equals(propertyName)) setUseDefaultAssignments(Boolean.TRUE.equals(value));
        else if (USE_DEFAULT_THRESHOLDS.equals(propertyName)) setUseDefaultThresholds(Boolean.TRUE.equals(value));
        else return super.setPropertyValue(propertyName, value);
        return true;
    }

    /** Writes the flags as attributes and one child per assignment and per threshold. */
    public void toXML(Element element) {
        element.setAttribute(ASSIGNMENT_TYPE, String.valueOf(assignmentType));
        element.setAttribute(USE_DEFAULT_ASSIGNMENTS, String.valueOf(useDefaultAssignments));
        element.setAttribute(USE_DEFAULT_THRESHOLDS, String.valueOf(useDefaultThresholds));
        for (MetricAssignment assignment : assignments.values()) {
            Element child = new Element(TAG_ASSIGNMENT);
            // No type attribute is written here, because MetricAssignment.toXML writes its own
            // assignmentType and fromXML keys on that.
            assignment.toXML(child);
            element.addContent(child);
        }
        for (Map.Entry<Integer, MinExpMaxThreshold> entry : thresholds.entrySet()) {
            Element child = new Element(TAG_THRESHOLD);
            // A threshold does not store its own type, so the map key is written as the type
            // attribute.
            child.setAttribute(ATTR_TYPE, entry.getKey().toString());
            entry.getValue().toXML(child);
            element.addContent(child);
        }
    }

    public static SingleMetricSettings fromXML(Element element) {
        SingleMetricSettings settings = new SingleMetricSettings();
        String type = element.getAttributeValue(ASSIGNMENT_TYPE);
        // A missing assignmentType reads as 0. parseBoolean turns a missing flag, or any text
        // other than "true" in any letter case, into false.
        settings.assignmentType = type == null ? 0 : Integer.parseInt(type);
        settings.useDefaultAssignments = Boolean.parseBoolean(element.getAttributeValue(USE_DEFAULT_ASSIGNMENTS));
        settings.useDefaultThresholds = Boolean.parseBoolean(element.getAttributeValue(USE_DEFAULT_THRESHOLDS));
        for (Object o : element.getChildren(TAG_ASSIGNMENT)) {
            MetricAssignment assignment = MetricAssignment.fromXML((Element) o);
            // Each assignment is keyed by its own type, so when two children have the same type
            // the later one wins.
            settings.assignments.put(Integer.valueOf(assignment.getAssignmentType()), assignment);
        }
        for (Object o : element.getChildren(TAG_THRESHOLD)) {
            Element child = (Element) o;
            // A missing or non-numeric type attribute makes Integer.valueOf throw
            // NumberFormatException.
            settings.thresholds.put(Integer.valueOf(child.getAttributeValue(ATTR_TYPE)), MinExpMaxThreshold.fromXML(child));
        }
        return settings;
    }

    /** A copy with copies of the assignments and thresholds. */
    public SingleMetricSettings clone() throws CloneNotSupportedException {
        SingleMetricSettings cloning = (SingleMetricSettings) super.clone();
        // Fresh maps filled with cloned entries keep the copy from sharing maps, or the objects in
        // them, with the original.
        cloning.assignments = new TreeMap<Integer, MetricAssignment>();
        for (Map.Entry<Integer, MetricAssignment> entry : assignments.entrySet()) {
            cloning.assignments.put(entry.getKey(), entry.getValue().clone());
        }
        cloning.thresholds = new TreeMap<Integer, MinExpMaxThreshold>();
        for (Map.Entry<Integer, MinExpMaxThreshold> entry : thresholds.entrySet()) {
            cloning.thresholds.put(entry.getKey(), entry.getValue().clone());
        }
        return cloning;
    }
}
