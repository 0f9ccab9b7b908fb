/*
 * Adds a connector class name, a Java class name and a method name to the settings of
 * ConnectorConfiguration. Each setter reports its change as a property event. The generic
 * accessors map the three PROP_ names onto the same fields and pass any other name to the
 * superclass. loadFromElement and toXML move the values in and out of child elements named by
 * those same constants.
 */
package com.alvilin.client.persistence;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.eai.core.ConnectorConfiguration;

import java.util.Collection;

import org.jdom.Element;

/**
 * The configuration of a connector that calls a method of a Java class: the connector that makes the
 * call (the current one, or the older one for compatibility), the class and the method; the parameters
 * are those of the method.
 */
public class ReflectionConnectorConfiguration extends ConnectorConfiguration {

    /**
     * Each constant is both the property name used in change events and the generic accessors, and
     * the tag of the child element in the XML, so renaming one changes the stored format.
     */
    public static final String PROP_CONNECTOR_CLASS_NAME = "connectorClassName";
    public static final String PROP_JAVA_CLASS_NAME = "javaClassName";
    public static final String PROP_METHOD_NAME = "methodName";

    private String connectorClassName;
    private String javaClassName;
    private String methodName;

    public String getConnectorClassName() {
        return connectorClassName;
    }

    public void setConnectorClassName(String connectorClassName) {
        String old = this.connectorClassName;
        this.connectorClassName = connectorClassName;
        firePropertyChange(PROP_CONNECTOR_CLASS_NAME, old, connectorClassName);
    }

    public String getJavaClassName() {
        return javaClassName;
    }

    public void setJavaClassName(String javaClassName) {
        String old = this.javaClassName;
        this.javaClassName = javaClassName;
        firePropertyChange(PROP_JAVA_CLASS_NAME, old, javaClassName);
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        String old = this.methodName;
        this.methodName = methodName;
        firePropertyChange(PROP_METHOD_NAME, old, methodName);
    }

    @Override
    protected void loadFromElement(Element element) {
        super.loadFromElement(element);
        // getChildText gives null when the child is missing, which matches toXML leaving out null
        // values, so an unset name stays null across a save and load; the fields are set directly,
        // so loading fires no change events.
        connectorClassName = element.getChildText(PROP_CONNECTOR_CLASS_NAME);
        javaClassName = element.getChildText(PROP_JAVA_CLASS_NAME);
        methodName = element.getChildText(PROP_METHOD_NAME);
    }

    @Override
    public Element toXML() throws AlraNoException {
        Element result = super.toXML();
        addText(result, PROP_CONNECTOR_CLASS_NAME, connectorClassName);
        addText(result, PROP_JAVA_CLASS_NAME, javaClassName);
        addText(result, PROP_METHOD_NAME, methodName);
        return result;
    }

    private static void addText(Element parent, String name, String text) {
        // Null values are skipped rather than written as empty elements, so reading back gives
        // null, not an empty string.
        if (text != null)
            parent.addContent(new Element(name).setText(text));
    }

    @Override
    public Collection<String> getPropertyNames() {
        // Adds to the collection the superclass returns, so that collection must be modifiable.
        Collection<String> names = super.getPropertyNames();
        names.add(PROP_CONNECTOR_CLASS_NAME);
        names.add(PROP_JAVA_CLASS_NAME);
        names.add(PROP_METHOD_NAME);
        return names;
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        if (PROP_CONNECTOR_CLASS_NAME.equals(propertyName))
            return connectorClassName;
        if (PROP_JAVA_CLASS_NAME.equals(propertyName))
            return javaClassName;
        if (PROP_METHOD_NAME.equals(propertyName))
            return methodName;
        return super.getPropertyValue(propertyName);
    }

    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Values for these three names must be Strings or null, else the cast fails; true means
        // the name was handled here, and other names get the superclass's answer.
        if (PROP_CONNECTOR_CLASS_NAME.equals(propertyName))
            setConnectorClassName((String) propertyValue);
        else if (PROP_JAVA_CLASS_NAME.equals(propertyName))
            setJavaClassName((String) propertyValue);
        else if (PROP_METHOD_NAME.equals(propertyName))
            setMethodName((String) propertyValue);
        else
            return super.setPropertyValue(propertyName, propertyValue);
        return true;
    }
}
