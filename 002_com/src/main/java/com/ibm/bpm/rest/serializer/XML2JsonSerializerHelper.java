package com.ibm.bpm.rest.serializer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * Turns a JAXB object into the tree that its JSON form has: a map per object (keyed by the XML
 * names of its elements and attributes), lists, and simple values. Enumerations give their XML
 * values. An object held by a property of a more general type carries its XML type name under
 * {@link #TYPE_PROPERTY}, so that {@link JsonToJAXBHelper} can create the same class again.
 */
public class XML2JsonSerializerHelper {

    /**
     * Put first in an object's map. A property whose XML name is the same would overwrite it.
     */
    public static final String TYPE_PROPERTY = "xsi:type";

    /** The key of the text content of a simple-content type (a field marked with XmlValue). */
    public static final String VALUE_PROPERTY = "value";

    public static Object convertJAXBObject(Object jaxbObject) throws IOException {
        // The root counts as its own declared type, so it never carries a type name. A null root
        // gives null.
        return convert(jaxbObject, jaxbObject == null ? Object.class : jaxbObject.getClass());
    }

    private static Object convert(Object value, Class<?> declaredType) throws IOException {
        // For strings, numbers and booleans the declared type is not used.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof JAXBElement) {
            JAXBElement<?> element = (JAXBElement<?>) value;
            // The element name is lost. The element's declared type decides whether the value
            // names its type.
            return convert(element.getValue(), element.getDeclaredType());
        }
        if (value instanceof Enum) {
            return enumValue((Enum<?>) value);
        }
        if (value instanceof XMLGregorianCalendar) {
            return ((XMLGregorianCalendar) value).toXMLFormat();
        }
        if (value instanceof QName || value instanceof Character) {
            return value.toString();
        }
        if (value instanceof byte[]) {
            return javax.xml.bind.DatatypeConverter.printBase64Binary((byte[]) value);
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<Object>();
            for (Object item : (Collection<?>) value) {
                // A collection passed directly treats each item as its own class, so no type names
                // are added. For a collection field, the declared item class is used, so an item
                // of a subclass names its type.
                list.add(convert(item, item == null ? Object.class
                        : Collection.class.isAssignableFrom(declaredType) ? item.getClass() : declaredType));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // This is an exact class comparison, so any subclass instance, or any object under a field
        // declared as an interface or Object, gets a type name.
        if (!value.getClass().equals(declaredType)) {
            map.put(TYPE_PROPERTY, typeName(value.getClass()));
        }
        try {
            for (Field field : propertyFields(value.getClass())) {
                Object fieldValue = field.get(value);
                // Null fields are left out, so on reading back they keep the value the no-argument
                // constructor gives.
                if (fieldValue != null) {
                    map.put(propertyName(field), convert(fieldValue, declaredType(field)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IOException("Cannot read " + value.getClass().getName(), e);
        }
        return map;
    }

    /**
     * The declared item class of a collection field, else the field's type.
     */
    private static Class<?> declaredType(Field field) {
        // Only a plain class argument is used. For a wildcard, type variable or nested generic,
        // the collection type comes back, and items are then treated as their own classes.
        if (Collection.class.isAssignableFrom(field.getType()) && field.getGenericType() instanceof ParameterizedType) {
            Type item = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            if (item instanceof Class) {
                return (Class<?>) item;
            }
        }
        return field.getType();
    }

    static String enumValue(Enum<?> constant) {
        try {
            // getDeclaringClass, not getClass, so a constant with a body still finds its field.
            XmlEnumValue xmlValue = constant.getDeclaringClass().getField(constant.name()).getAnnotation(XmlEnumValue.class);
            return xmlValue != null ? xmlValue.value() : constant.name();
        } catch (NoSuchFieldException e) {
            return constant.name();
        }
    }

    /**
     * The XML type name of the class, or its simple name when it declares none.
     */
    static String typeName(Class<?> type) {
        XmlType xmlType = type.getAnnotation(XmlType.class);
        // "##default" and an empty name both mean no explicit name. Classes with the same simple
        // name then share a type name.
        return xmlType != null && !"##default".equals(xmlType.name()) && xmlType.name().length() > 0 ? xmlType.name() : type.getSimpleName();
    }

    /**
     * The fields that JAXB maps, superclass fields first, made accessible.
     */
    static List<Field> propertyFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        // Recursion stops at Object, and superclass fields come before the class's own.
        if (type.getSuperclass() != null && type.getSuperclass() != Object.class) {
            fields.addAll(propertyFields(type.getSuperclass()));
        }
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                    || field.isAnnotationPresent(XmlTransient.class)) {
                continue;
            }
            // This is what lets both helpers read and write private and protected fields.
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    static String propertyName(Field field) {
        XmlElement element = field.getAnnotation(XmlElement.class);
        // An explicit element name wins over an attribute name. Without either, XmlValue gives
        // "value", and otherwise the Java name is used.
        if (element != null && !"##default".equals(element.name())) {
            return element.name();
        }
        XmlAttribute attribute = field.getAnnotation(XmlAttribute.class);
        if (attribute != null && !"##default".equals(attribute.name())) {
            return attribute.name();
        }
        if (field.isAnnotationPresent(XmlValue.class)) {
            return VALUE_PROPERTY;
        }
        return field.getName();
    }
}
