/*
 * Keeps an annotation's values in one map keyed by property name, while the subclass's
 * getPropertyTypes decides which names are read and written and how their text converts. export
 * writes the declared non-null values, overlay reads child elements back through the same
 * declarations, and clone copies the map into a new instance of the subclass; the owner is neither
 * serialized nor copied.
 */
package com.alvilin.core.annotation;

import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * An annotation made of named properties, each of a fixed type (String, Integer or Boolean); a
 * property that is not set is null. Setting a property fires a property change. The properties are
 * exported as child elements holding their text.
 */
public abstract class AbstractTWAnnotation extends TWModelObjectImpl implements TWAnnotation {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private transient TWAnnotatable annotatedObject;

    /**
     * The properties and their types, in export order.
     */
    protected abstract Map<String, Class<?>> getPropertyTypes();

    public TWAnnotatable getAnnotatedObject() {
        return annotatedObject;
    }

    public void setAnnotatedObject(TWAnnotatable annotatedObject) {
        this.annotatedObject = annotatedObject;
    }

    protected Object get(String name) {
        return values.get(name);
    }

    protected void set(String name, Object value) {
        // A null value removes the key, so the map never holds null; old is the previous value, or
        // null if the property was unset.
        Object old = value == null ? values.remove(name) : values.put(name, value);
        firePropertyChange(name, old, value);
    }

    public Object clone() {
        try {
            // The subclass needs a no-argument constructor that reflection can call; any failure
            // here becomes an IllegalStateException.
            AbstractTWAnnotation copy = getClass().getDeclaredConstructor().newInstance();
            copy.values.putAll(values);
            return copy;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot copy annotation " + getClass().getName(), e);
        }
    }

    public void export(ExportImportContext exportImportContext, Element element) throws ExportImportException {
        element.setAttribute(ATTR_TYPE, getAnnotationType());
        // Walking the declared names fixes the output order, and stored keys that are not declared
        // are never written.
        for (String name : getPropertyTypes().keySet()) {
            Object value = values.get(name);
            if (value != null) {
                element.addContent(new Element(name).setText(value.toString()));
            }
        }
    }

    public void overlay(ExportImportContext exportImportContext, Element element) throws ExportImportException {
        // Values are not cleared first, so properties missing from the element keep their values;
        // undeclared children are skipped, and no property change fires here.
        for (Object o : (List<?>) element.getChildren()) {
            Element child = (Element) o;
            Class<?> type = getPropertyTypes().get(child.getName());
            if (type == null) {
                continue;
            }
            // Integer and Boolean read the trimmed text while Strings keep it raw; " 5 " gives 5,
            // and Boolean.valueOf turns anything but "true", in any case, into false.
            String text = child.getTextTrim();
            try {
                if (type == Integer.class) {
                    values.put(child.getName(), Integer.valueOf(text));
                } else if (type == Boolean.class) {
                    values.put(child.getName(), Boolean.valueOf(text));
                } else {
                    values.put(child.getName(), child.getText());
                }
            } catch (NumberFormatException e) {
                throw new ExportImportException("Invalid value " + text + " of annotation property " + child.getName());
            }
        }
    }

    /**
     * Helper for subclasses listing their properties.
     */
    protected static Map<String, Class<?>> types(Object... nameTypePairs) {
        Map<String, Class<?>> map = new LinkedHashMap<String, Class<?>>();
        // Arguments alternate name and type: types("a", String.class, "b", Integer.class) gives
        // {a=String, b=Integer}; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < nameTypePairs.length; i += 2) {
            map.put((String) nameTypePairs[i], (Class<?>) nameTypePairs[i + 1]);
        }
        return map;
    }
}
