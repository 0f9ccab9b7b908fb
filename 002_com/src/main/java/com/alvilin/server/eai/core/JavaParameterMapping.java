/*
 * Holds one mapping between a method parameter (or return value) and its argument expression, and
 * moves it between memory, XML and name-based property access. The constructor fixes parameter,
 * type and native type, and only the description and the argument change later. Each of those two
 * setters fires a property change with the old and new values. valueOf reads the child elements
 * that toXML writes, under tag names equal to the PROP_ constants, so the two round-trip.
 * getPropertyValue and setPropertyValue pass names they don't handle to the superclass.
 */
package com.alvilin.server.eai.core;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;

import org.jdom.Element;

/**
 * One parameter (or the return value) of the method a Java connector calls, and the expression
 * it is mapped to: the parameter's name, its type as seen by the process, its Java (native)
 * type, its description and the argument expression (e.g. "tw.local.x").
 */
public class JavaParameterMapping extends TWModelObjectImpl {

    public static final String PROP_PARAMETER = "parameter";
    public static final String PROP_TYPE = "type";
    public static final String PROP_NATIVE_TYPE = "nativeType";
    public static final String PROP_DESCRIPTION = "description";
    public static final String PROP_ARGUMENT = "argument";

    private String parameter;
    private String type;
    private String nativeType;
    /**
     * Starts empty rather than null, so toXML writes a description element even when none was ever
     * set, and valueOf keeps this default when that element is absent.
     */
    private String description = "";
    private String argument;

    public JavaParameterMapping(String parameter, String type, String nativeType, String argument) {
        this.parameter = parameter;
        this.type = type;
        this.nativeType = nativeType;
        this.argument = argument;
    }

    public String getParameter() {
        return parameter;
    }

    public String getType() {
        return type;
    }

    public String getNativeType() {
        return nativeType;
    }

    /**
     * True for the return value of a method that returns nothing ("void"), which has no value to
     * map.
     */
    public boolean isVoid() {
        // Only the native type is compared, so a mapping whose native type is null or, e.g., "int"
        // is not void.
        return "void".equals(nativeType) || "java.lang.Void".equals(nativeType);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String old = this.description;
        this.description = description;
        firePropertyChange(PROP_DESCRIPTION, old, description);
    }

    public String getArgument() {
        return argument;
    }

    public void setArgument(String argument) {
        String old = this.argument;
        this.argument = argument;
        firePropertyChange(PROP_ARGUMENT, old, argument);
    }

    public static JavaParameterMapping valueOf(Element element) {
        // getChildText gives null for a missing child, so a mapping read from incomplete XML may
        // hold a null parameter, type, native type or argument.
        JavaParameterMapping result = new JavaParameterMapping(element.getChildText(PROP_PARAMETER), element.getChildText(PROP_TYPE),
                element.getChildText(PROP_NATIVE_TYPE), element.getChildText(PROP_ARGUMENT));
        // The child itself is checked, so an absent description element leaves the empty default
        // instead of setting null.
        if (element.getChild(PROP_DESCRIPTION) != null) {
            result.description = element.getChildText(PROP_DESCRIPTION);
        }
        return result;
    }

    public Element toXML() {
        // The root tag is "parameter", the same text as PROP_PARAMETER, so the result holds a
        // parameter element nested inside a parameter element.
        Element result = new Element("parameter");
        addText(result, PROP_PARAMETER, parameter);
        addText(result, PROP_TYPE, type);
        addText(result, PROP_NATIVE_TYPE, nativeType);
        addText(result, PROP_DESCRIPTION, description);
        addText(result, PROP_ARGUMENT, argument);
        return result;
    }

    private static void addText(Element parent, String name, String text) {
        // Null fields are left out rather than written empty, and valueOf then reads them back as
        // null, so a null survives the round trip.
        if (text != null) {
            parent.addContent(new Element(name).setText(text));
        }
    }

    public Collection<String> getPropertyNames() {
        // Builds a fresh list on each call, in the same order as the getters, and adds no names
        // from the superclass.
        Collection<String> names = new ArrayList<String>();
        names.add(PROP_PARAMETER);
        names.add(PROP_TYPE);
        names.add(PROP_NATIVE_TYPE);
        names.add(PROP_DESCRIPTION);
        names.add(PROP_ARGUMENT);
        return names;
    }

    public Object getPropertyValue(String propertyName) {
        if (PROP_PARAMETER.equals(propertyName)) return getParameter();
        if (PROP_TYPE.equals(propertyName)) return getType();
        if (PROP_NATIVE_TYPE.equals(propertyName)) return getNativeType();
        if (PROP_DESCRIPTION.equals(propertyName)) return getDescription();
        if (PROP_ARGUMENT.equals(propertyName)) return getArgument();
        return super.getPropertyValue(propertyName);
    }

    /** Only the argument and the description can be set by name. */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (PROP_ARGUMENT.equals(propertyName)) {
            // The cast throws ClassCastException for a value that is not a String; null passes and
            // sets the argument to null.
            setArgument((String) propertyValue);
            return true;
        }
        if (PROP_DESCRIPTION.equals(propertyName)) {
            setDescription((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public String toString() {
        // For example, parameter "count", native type "int" and argument "tw.local.x" give "count
        // (int) = tw.local.x".
        return parameter + " (" + nativeType + ") = " + argument;
    }
}
