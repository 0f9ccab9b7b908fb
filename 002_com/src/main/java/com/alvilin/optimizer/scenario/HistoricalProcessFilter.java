/*
 * Process filter of a historical scenario that adds a link to its parent scenario. toXmlElement
 * wraps the inherited toXML output in a "historicalProcessFilter" element. fromXML and
 * fromXmlElement both read the element back through the inherited fromXMLInternal.
 */
package com.alvilin.optimizer.scenario;

import com.alvilin.analysis.XmlSerializable;
import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import org.jdom.Element;

/**
 * A process whose historical instances a historical scenario covers.
 */
public class HistoricalProcessFilter extends OptimizerProcessFilter implements XmlSerializable {
    private static final long serialVersionUID = 1L;

    /**
     * Held in memory only; neither XML path writes or restores it.
     */
    private HistoricalScenario parent;

    public HistoricalProcessFilter() {
    }

    public HistoricalProcessFilter(ID<POType.BPD> bpdId) {
        super(bpdId);
    }

    public HistoricalScenario getParent() {
        return parent;
    }

    public void setParent(HistoricalScenario parent) {
        this.parent = parent;
    }

    public static HistoricalProcessFilter fromXML(Element element) {
        HistoricalProcessFilter rc = new HistoricalProcessFilter();
        // Fills a new filter, made with the no-argument constructor, from the element.
        rc.fromXMLInternal(element);
        return rc;
    }

    public Element toXmlElement() {
        Element rc = new Element("historicalProcessFilter");
        toXML(rc);
        return rc;
    }

    public void fromXmlElement(Element element) {
        fromXMLInternal(element);
    }

    @Override
    public HistoricalProcessFilter clone() throws CloneNotSupportedException {
        return (HistoricalProcessFilter) super.clone();
    }
}
