/*
 * Wraps one Distribution value as an entry of a distribution list. The value can be read and set
 * through the typed getter and setter or through the name-based property accessors, and it is
 * written to and read from a "value" child element. The entry reaches its diagram through the list
 * it belongs to; when a list is cloned, the list rebinds its entries with internalSetList.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDDataDistribution;
import com.alvilin.data.analysis.Distribution;

import java.io.Serializable;

import org.jdom.Element;

/**
 * One distribution of a distribution list.
 */
public class BPDDataDistributionImpl extends BPDBeanPropertiesWithIdImpl implements BPDDataDistribution, Serializable {

    private static final long serialVersionUID = 1L;

    private BPDDataDistributionListImpl list;
    private Distribution distribution;

    BPDDataDistributionImpl(BPDObjectIdImpl id, BPDDataDistributionListImpl list) {
        super(id);
        this.list = list;
    }

    public String getElementName() {
        return "distribution";
    }

    /**
     * Called by the list's clone, so a copied entry points at the copied list rather than the
     * original.
     */
    void internalSetList(BPDDataDistributionListImpl list) {
        this.list = list;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return list == null ? null : list.getDiagram();
    }

    public Distribution getDistribution() {
        return distribution;
    }

    public void setDistribution(Distribution distribution) {
        Distribution oldValue = this.distribution;
        this.distribution = distribution;
        firePropertyChange("distribution", oldValue, distribution);
    }

    public Object getPropertyValue(String propertyName) {
        if ("distribution".equals(propertyName)) {
            return getDistribution();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("distribution".equals(propertyName)) {
            // The cast throws ClassCastException for a value of another type; null is accepted and
            // clears the distribution.
            setDistribution((Distribution) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // A null distribution writes no child. On reading, a missing child leaves the current
        // value as it is, so loading never sets it back to null.
        if (distribution != null) {
            Element child = new Element("value");
            XMLHelper.toXML(child, distribution);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("value");
        if (child != null) {
            distribution = XMLHelper.distributionFromXML(child);
        }
    }
}
