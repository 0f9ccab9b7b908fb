package com.alvilin.client.persistence;

import org.jdom.Element;

/**
 * One condition of the CMIS query of a content connector: a property, an operator and a value. It is
 * stored and turned into a query condition like a case manager search parameter; any change rebuilds
 * the query of the configuration it belongs to.
 */
public class CMISSearchParameter extends ICMSearchParameter {

    /**
     * Null until setConfig is called; only from then on do changes rebuild a query.
     */
    private ACMConnectorConfiguration config;

    public CMISSearchParameter() {
    }

    public void setConfig(ACMConnectorConfiguration config) {
        this.config = config;
    }

    /**
     * @return the parameter that the element (written by {@link #toXML()}) stands for
     */
    public static CMISSearchParameter valueOf(Element element) {
        CMISSearchParameter result = new CMISSearchParameter();
        // The result has no configuration yet, so loading the element rebuilds no query.
        result.fromXML(element);
        return result;
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // Every change rebuilds the query of the configuration once one is set, including a change
        // to an equal value.
        super.firePropertyChange(propName, oldValue, newValue);
        if (config != null)
            config.refreshQuery();
    }
}
