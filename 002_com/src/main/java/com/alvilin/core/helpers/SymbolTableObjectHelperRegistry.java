/*
 * Maps each supported Java value type to a helper that writes such values into a JDOM element and
 * names their class. The public methods look a helper up by the value's exact class, or else by
 * the first registered type the value is an instance of, and throw a runtime exception for types
 * without one. Text helpers write a type attribute and the value's text, dates are written in UTC,
 * XML values are copied into the element, and TWObjects write themselves under a cycle guard held
 * by the serialization context. Conversions of assigned values go to one shared
 * STConversionHelperImpl.
 */
package com.alvilin.core.helpers;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.TWObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.jdom.Document;
import org.jdom.Element;

/**
 * The Java types variable values may have, each with the helper that writes it to XML and names
 * its class: String, the numbers, Boolean, Date, byte[], XML elements and documents, and
 * TWObject. Conversions of assigned values go through the STConversionHelper.
 */
public final class SymbolTableObjectHelperRegistry {

    /**
     * Insertion order matters: the fallback scan in findHelper returns the first registered type
     * the value is an instance of, so an earlier entry wins over a later one.
     */
    private static final Map<Class<?>, SymbolTableObjectHelper> helpers = new LinkedHashMap<Class<?>, SymbolTableObjectHelper>();

    private static final STConversionHelper conversionHelper = new STConversionHelperImpl();

    static {
        // Several number types share one class name but keep their own XML type; a Long, for
        // example, belongs to class "Integer" and is written with type "long".
        helpers.put(String.class, new TextHelper("String", "string"));
        helpers.put(Integer.class, new TextHelper("Integer", "int"));
        helpers.put(Long.class, new TextHelper("Integer", "long"));
        helpers.put(Short.class, new TextHelper("Integer", "short"));
        helpers.put(BigInteger.class, new TextHelper("Integer", "integer"));
        helpers.put(Double.class, new TextHelper("Decimal", "double"));
        helpers.put(Float.class, new TextHelper("Decimal", "float"));
        helpers.put(BigDecimal.class, new TextHelper("Decimal", "decimal"));
        helpers.put(Boolean.class, new TextHelper("Boolean", "boolean"));
        helpers.put(Date.class, new DateHelper());
        helpers.put(byte[].class, new STPrimitiveByteArrayHelper());
        helpers.put(Element.class, new ElementHelper());
        helpers.put(Document.class, new DocumentHelper());
        helpers.put(TWObject.class, new TWObjectHelper());
    }

    private SymbolTableObjectHelperRegistry() {
    }

    private static SymbolTableObjectHelper findHelper(Object value) {
        // The exact-class lookup settles the registered types directly; only subtypes, such as a
        // subclass of Date or a subtype of TWObject, fall through to the scan. A value matching no
        // entry yields null.
        SymbolTableObjectHelper helper = helpers.get(value.getClass());
        if (helper == null) {
            for (Map.Entry<Class<?>, SymbolTableObjectHelper> entry : helpers.entrySet()) {
                if (entry.getKey().isInstance(value)) {
                    return entry.getValue();
                }
            }
        }
        return helper;
    }

    public static Object toSTSupportedObject(Object value, TWClass expectedTWClass, boolean isArrayExpected) {
        return conversionHelper.toSTSupportedObject(value, expectedTWClass, isArrayExpected);
    }

    /**
     * True for null and for values of a supported type.
     */
    public static boolean isObjectSupported(Object value) {
        // Null counts as supported, so a variable may hold no value; the null check also keeps
        // findHelper from being called with null here.
        return value == null || findHelper(value) != null;
    }

    public static void assertObjectIsSupported(Object value) {
        if (!isObjectSupported(value)) {
            throw new AlraNoRuntimeException("Values of type " + value.getClass().getName() + " cannot be stored in variables");
        }
    }

    /**
     * The name of the class the value belongs to.
     */
    public static String getTWClassName(Serializable value) {
        assertObjectIsSupported(value);
        return findHelper(value).getTWClassName(value);
    }

    /**
     * Writes the value into the element.
     */
    public static void serializeToXML(Serializable value, Element element, XMLSerializationContext context) {
        // Null writes nothing: the element gets no type attribute and keeps whatever content it
        // already has.
        if (value == null) {
            return;
        }
        assertObjectIsSupported(value);
        findHelper(value).serializeToXML(value, element, context);
    }

    /**
     * The object as a {@code <variable>} element.
     */
    public static Element toXML(TWObject object) {
        Element root = new Element("variable");
        // A new context for each call, so cycle tracking starts empty for every top-level object.
        serializeToXML(object, root, new XMLSerializationContext());
        return root;
    }

    /**
     * Simple values: a type attribute and the value's text.
     */
    private static class TextHelper implements SymbolTableObjectHelper {
        private final String className;
        private final String xmlType;

        TextHelper(String className, String xmlType) {
            this.className = className;
            this.xmlType = xmlType;
        }

        public void serializeToXML(Serializable obj, Element xe, XMLSerializationContext xmlContext) {
            xe.setAttribute("type", xmlType);
            // BigDecimal goes through toPlainString so that a value such as 1E+3 is written as
            // 1000, not in exponent form.
            xe.setText(obj instanceof BigDecimal ? ((BigDecimal) obj).toPlainString() : obj.toString());
        }

        public String getTWClassName(Serializable obj) {
            return className;
        }
    }

    /**
     * Dates in ISO 8601 form, in UTC.
     */
    private static class DateHelper implements SymbolTableObjectHelper {
        public void serializeToXML(Serializable obj, Element xe, XMLSerializationContext xmlContext) {
            // A new formatter for each call, because SimpleDateFormat is not thread-safe and this
            // helper is shared statically. With the zone set to UTC the literal 'Z' is accurate;
            // time 0 is written as 1970-01-01T00:00:00.000Z.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            xe.setAttribute("type", "dateTime");
            xe.setText(format.format((Date) obj));
        }

        public String getTWClassName(Serializable obj) {
            return "Date";
        }
    }

    private static class ElementHelper implements SymbolTableObjectHelper {
        public void serializeToXML(Serializable obj, Element xe, XMLSerializationContext xmlContext) {
            xe.setAttribute("type", "xmlElement");
            // A JDOM element can have only one parent, so a detached copy is added and the stored
            // value stays untouched.
            xe.addContent((Element) ((Element) obj).clone());
        }

        public String getTWClassName(Serializable obj) {
            return "XMLElement";
        }
    }

    private static class DocumentHelper implements SymbolTableObjectHelper {
        public void serializeToXML(Serializable obj, Element xe, XMLSerializationContext xmlContext) {
            xe.setAttribute("type", "xmlDocument");
            Element root = ((Document) obj).getRootElement();
            // A document without a root element is written with its type attribute only.
            if (root != null) {
                xe.addContent((Element) root.clone());
            }
        }

        public String getTWClassName(Serializable obj) {
            return "XMLDocument";
        }
    }

    /**
     * Objects write their own content; an object met again along the same path is left empty.
     */
    private static class TWObjectHelper implements SymbolTableObjectHelper {
        public void serializeToXML(Serializable obj, Element xe, XMLSerializationContext xmlContext) {
            TWObject object = (TWObject) obj;
            try {
                // The type attribute is set before the cycle check, so an object met again along
                // the path still shows its class; the checked exception is rethrown unchecked
                // because the interface method declares none.
                xe.setAttribute("type", object.getTWClassName());
            } catch (AlraNoException e) {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            // enter returns false when the object is already on the current path: if A holds B and
            // B holds A, the inner A is written with its type and no content.
            if (xmlContext.enter(object)) {
                try {
                    object.serializeToXML(xe, xmlContext);
                } finally {
                    // Leaving in finally clears the mark even when writing fails, and an object
                    // reached by two separate branches, without a cycle, is written in full both
                    // times.
                    xmlContext.leave(object);
                }
            }
        }

        public String getTWClassName(Serializable obj) {
            try {
                return ((TWObject) obj).getTWClassName();
            } catch (AlraNoException e) {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
        }
    }
}
