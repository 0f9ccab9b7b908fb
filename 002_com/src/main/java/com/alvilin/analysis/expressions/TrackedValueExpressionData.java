/*
 * Names a tracked field by its euid and writes that euid as the only attribute of a trackedValue
 * element; fromXmlElement reads back just that attribute.
 */
package com.alvilin.analysis.expressions;

import org.jdom.Element;

/**
 * The value of a tracked field, named by the field's euid.
 */
public class TrackedValueExpressionData extends ExpressionData {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "trackedValue"; //$NON-NLS-1$
    private static final String ATTR_EUID = "euid"; //$NON-NLS-1$

    private String trackedFieldEuid;

    /**
     * XmlSerializable.Helper calls this by reflection before fromXmlElement fills in the euid.
     */
    public TrackedValueExpressionData() {
    }

    public TrackedValueExpressionData(String trackedFieldEuid) {
        this.trackedFieldEuid = trackedFieldEuid;
    }

    public String getTrackedFieldEuid() {
        return trackedFieldEuid;
    }

    public Element toXmlElement() {
        Element element = new Element(TAG);
        element.setAttribute(ATTR_EUID, trackedFieldEuid);
        return element;
    }

    public void fromXmlElement(Element element) {
        trackedFieldEuid = element.getAttributeValue(ATTR_EUID);
    }

    @Override
    public String toString() {
        return "tracked(" + trackedFieldEuid + ")";
    }
}
