/*
 * Rebuilds JAXB objects from their map form by reflection. convertJAXBObject hands the top map to
 * toObject, which picks the concrete class, creates it and fills its mapped fields. convert turns
 * each raw JSON value into the field's declared type, going back through toObject for nested maps
 * and item by item for collections. Field lists, property names, type names and enum values all
 * come from XML2JsonSerializerHelper, so both directions use the same names. Failures are reported
 * as IOException.
 */
package com.ibm.bpm.rest.serializer;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * Creates a JAXB object from its JSON form, the reverse of {@link XML2JsonSerializerHelper}:
 * properties are matched by their XML names, enumerations by their XML values, and an object that
 * names its XML type is created as that class.
 */
public class JsonToJAXBHelper {

    public static Object convertJAXBObject(Map<String, Object> json, Class<?> type) throws IOException {
        return toObject(json, type);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object convert(Object value, Class<?> type, Type genericType) throws IOException {
        // A JSON null gives null whatever the target type.
        if (value == null) {
            return null;
        }
        // Only the value and its declared type are restored, taken from the generic type argument;
        // the element name is not.
        if (JAXBElement.class.equals(type)) {
            Class<?> valueType = typeArgument(genericType);
            return new JAXBElement(new QName(""), valueType, convert(value, valueType, valueType));
        }
        // A lone value, not in a list, still fills a collection field as a one-item list. Items
        // target the first type argument, or Object when none can be read.
        if (Collection.class.isAssignableFrom(type)) {
            Class<?> itemType = typeArgument(genericType);
            List<Object> list = new ArrayList<Object>();
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    list.add(convert(item, itemType, itemType));
                }
            } else {
                list.add(convert(value, itemType, itemType));
            }
            return list;
        }
        // A nested map becomes an object of the target type, or of the subtype it names.
        if (value instanceof Map) {
            return toObject((Map<String, Object>) value, type);
        }
        String text = value.toString();
        if (type == String.class || type == Object.class) {
            // A String target gets the text, so the number 5 gives "5". An Object target keeps the
            // JSON value as it came.
            return value instanceof String || type == String.class ? text : value;
        }
        if (type == Boolean.class || type == boolean.class) {
            // Text other than "true" in any letter case gives false.
            return value instanceof Boolean ? value : Boolean.valueOf(text);
        }
        if (type == Integer.class || type == int.class) {
            // JSON numbers are narrowed through Number, so 3.9 gives 3 and 70000 as a short gives
            // 4464. Text is parsed, and unparsable text throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
        }
        if (type == Long.class || type == long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
        }
        if (type == Short.class || type == short.class) {
            return value instanceof Number ? ((Number) value).shortValue() : Short.valueOf(text);
        }
        if (type == Double.class || type == double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
        }
        if (type == Float.class || type == float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text);
        }
        if (type == BigInteger.class) {
            // Both big types are parsed from the text, so the JSON number 1.5 gives the BigDecimal
            // "1.5".
            return new BigInteger(text);
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(text);
        }
        if (type.isEnum()) {
            for (Object constant : type.getEnumConstants()) {
                // Constants are tried in declaration order, and the first one whose XML value or
                // Java name equals the text wins.
                if (XML2JsonSerializerHelper.enumValue((Enum<?>) constant).equals(text) || ((Enum<?>) constant).name().equals(text)) {
                    return constant;
                }
            }
            throw new IOException("'" + text + "' is no value of " + type.getName());
        }
        if (type == XMLGregorianCalendar.class) {
            try {
                // Parses the lexical XML form that toXMLFormat writes on the other side.
                return DatatypeFactory.newInstance().newXMLGregorianCalendar(text);
            } catch (DatatypeConfigurationException e) {
                throw new IOException(e);
            }
        }
        if (type == QName.class) {
            // Parses the "{namespace}local" form that QName.toString writes.
            return QName.valueOf(text);
        }
        if (type == byte[].class) {
            return DatatypeConverter.parseBase64Binary(text);
        }
        // Any target type not handled above fails here.
        throw new IOException("Cannot set a " + type.getName() + " from '" + text + "'");
    }

    private static Object toObject(Map<String, Object> json, Class<?> type) throws IOException {
        Class<?> actualType = type;
        Object typeName = json.get(XML2JsonSerializerHelper.TYPE_PROPERTY);
        // The type property chooses the class. Without it the declared type is created, and an
        // abstract one fails as an IOException.
        if (typeName != null) {
            actualType = findType(type, typeName.toString());
        }
        try {
            Constructor<?> constructor = actualType.getDeclaredConstructor();
            // Non-public no-argument constructors work too. A class without one fails with its
            // name in the message.
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Field field : XML2JsonSerializerHelper.propertyFields(actualType)) {
                String name = XML2JsonSerializerHelper.propertyName(field);
                // Fields whose key is absent keep the value their constructor gave. Keys that
                // match no field, the type property included, are ignored.
                if (json.containsKey(name)) {
                    // The generic type is passed so that list items and element values get their
                    // type arguments.
                    field.set(object, convert(json.get(name), field.getType(), field.getGenericType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IOException("Cannot create a " + actualType.getName(), e);
        }
    }

    /**
     * Finds the class with the XML type name among the declared type, the classes it names as its
     * subtypes, and the classes its package's object factory creates.
     */
    private static Class<?> findType(Class<?> declaredType, String typeName) throws IOException {
        // Candidates are checked in the order they are added: the declared type, then its
        // XmlSeeAlso classes, then the factory's products. Duplicates do no harm.
        List<Class<?>> candidates = new ArrayList<Class<?>>();
        candidates.add(declaredType);
        XmlSeeAlso seeAlso = declaredType.getAnnotation(XmlSeeAlso.class);
        if (seeAlso != null) {
            for (Class<?> subtype : seeAlso.value()) {
                candidates.add(subtype);
            }
        }
        try {
            // The factory class is loaded without initializing it, through the declared type's
            // class loader.
            Class<?> factory = Class.forName(declaredType.getPackage().getName() + ".ObjectFactory", false, declaredType.getClassLoader());
            for (Method method : factory.getMethods()) {
                // Only creators without parameters are taken; those with parameters are left out.
                if (method.getName().startsWith("create") && method.getParameterTypes().length == 0) {
                    candidates.add(method.getReturnType());
                }
            }
        } catch (ClassNotFoundException e) {
            // no object factory: only the declared type and its named subtypes
        }
        for (Class<?> candidate : candidates) {
            // For example, an abstract Base whose XmlSeeAlso lists Child with XML type name
            // "child" resolves "child" to Child.
            if (declaredType.isAssignableFrom(candidate) && !Modifier.isAbstract(candidate.getModifiers())
                    && XML2JsonSerializerHelper.typeName(candidate).equals(typeName)) {
                return candidate;
            }
        }
        throw new IOException("No subtype '" + typeName + "' of " + declaredType.getName());
    }

    /**
     * Reads the first type argument. For List<List<String>> it gives List, and the inner String is
     * lost. Wildcards, type variables and raw types give Object.
     */
    private static Class<?> typeArgument(Type genericType) {
        if (genericType instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
            if (argument instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) argument).getRawType();
            }
        }
        return Object.class;
    }
}
