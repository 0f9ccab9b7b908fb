package com.alvilin.core.xml;

import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes values of the XML Schema simple types that strict consumers (such as WebSphere Process
 * Server) validate in their lexical form. Business data numbers are held as Double or Integer, so
 * a Double 5.0 sent as an xs:int must read "5", a Double 1.0E7 sent as an xs:decimal must read
 * "10000000", and the special doubles must read "NaN", "INF" and "-INF". A value that cannot be
 * written in the type's lexical space (a fraction for an integer type, a number out of the type's
 * range) is refused.
 */
public final class WPSTypesValidator {

    /** Inclusive bounds of the bounded integer types; null means unbounded on that side. */
    private static final Map<String, BigInteger[]> INTEGER_TYPES = new HashMap<String, BigInteger[]>();

    static {
        // xs:integer has no bound on either side, so a whole number of any size is accepted.
        INTEGER_TYPES.put("integer", bounds(null, null));
        INTEGER_TYPES.put("long", bounds(Long.MIN_VALUE, Long.MAX_VALUE));
        INTEGER_TYPES.put("int", bounds((long) Integer.MIN_VALUE, (long) Integer.MAX_VALUE));
        INTEGER_TYPES.put("short", bounds((long) Short.MIN_VALUE, (long) Short.MAX_VALUE));
        INTEGER_TYPES.put("byte", bounds((long) Byte.MIN_VALUE, (long) Byte.MAX_VALUE));
        INTEGER_TYPES.put("nonNegativeInteger", bounds(0L, null));
        INTEGER_TYPES.put("positiveInteger", bounds(1L, null));
        INTEGER_TYPES.put("nonPositiveInteger", bounds(null, 0L));
        INTEGER_TYPES.put("negativeInteger", bounds(null, -1L));
        // The upper bound exceeds Long.MAX_VALUE, so it is built from text instead of with
        // bounds().
        INTEGER_TYPES.put("unsignedLong", new BigInteger[] { BigInteger.ZERO, new BigInteger("18446744073709551615") });
        INTEGER_TYPES.put("unsignedInt", bounds(0L, 4294967295L));
        INTEGER_TYPES.put("unsignedShort", bounds(0L, 65535L));
        INTEGER_TYPES.put("unsignedByte", bounds(0L, 255L));
    }

    private WPSTypesValidator() {
    }

    private static BigInteger[] bounds(Long min, Long max) {
        return new BigInteger[] { min == null ? null : BigInteger.valueOf(min), max == null ? null : BigInteger.valueOf(max) };
    }

    /**
     * The lexical form of the value for the XML Schema simple type of the given local name. Types
     * other than the numeric ones are written with the value's toString().
     *
     * @throws AlraNoException if the value cannot be written as that type
     */
    public static String adjustWPSTypes(String xsdTypeName, Object value) throws AlraNoException {
        // A null value stays null rather than becoming the text "null".
        if (value == null) {
            return null;
        }
        // The trimmed text is used only for parsing; the non-numeric types get the untrimmed
        // toString() below.
        String text = value.toString().trim();
        BigInteger[] range = INTEGER_TYPES.get(xsdTypeName);
        if (range != null) {
            return toInteger(xsdTypeName, value, text, range);
        }
        if ("decimal".equals(xsdTypeName)) {
            // toPlainString avoids exponent notation: a Double 1.0E7 becomes the BigDecimal 1.0E+7
            // and is written "10000000".
            return toDecimal(xsdTypeName, value, text).toPlainString();
        }
        if ("double".equals(xsdTypeName) || "float".equals(xsdTypeName)) {
            return toFloatingPoint(xsdTypeName, value, text);
        }
        return value.toString();
    }

    private static String toInteger(String type, Object value, String text, BigInteger[] range) throws AlraNoException {
        BigDecimal number = toDecimal(type, value, text);
        BigInteger integer;
        try {
            // Exact conversion accepts a zero fraction and refuses any other: 5.0 gives "5", 5.5
            // is refused.
            integer = number.toBigIntegerExact();
        } catch (ArithmeticException e) {
            throw invalid(type, value);
        }
        // Both bounds are inclusive and a null bound is not checked, so 127 passes as xs:byte and
        // 128 is refused.
        if ((range[0] != null && integer.compareTo(range[0]) < 0) || (range[1] != null && integer.compareTo(range[1]) > 0)) {
            throw invalid(type, value);
        }
        return integer.toString();
    }

    private static BigDecimal toDecimal(String type, Object value, String text) throws AlraNoException {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        // NaN and the infinities have no decimal form, so the decimal and integer types refuse
        // them.
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw invalid(type, value);
            }
            // valueOf goes through Double.toString, so 0.1 stays 0.1 instead of the long binary
            // expansion new BigDecimal(double) gives.
            return BigDecimal.valueOf(d);
        }
        // Values of other classes, Integer and Long among them, are parsed from their trimmed
        // text.
        if (text.startsWith("+")) {
            text = text.substring(1);
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw invalid(type, value);
        }
    }

    private static String toFloatingPoint(String type, Object value, String text) throws AlraNoException {
        double d;
        if (value instanceof Number) {
            d = ((Number) value).doubleValue();
        } else if ("INF".equals(text) || "-INF".equals(text) || "NaN".equals(text)) {
            return text;
        } else {
            try {
                d = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                throw invalid(type, value);
            }
        }
        if (Double.isNaN(d)) {
            return "NaN";
        }
        if (Double.isInfinite(d)) {
            return d > 0 ? "INF" : "-INF";
        }
        if ("float".equals(type)) {
            // Text that parsed is kept as given; a Number is written anew, narrowed to float for
            // xs:float, so a Double 0.1 reads "0.1".
            return value instanceof Number ? Float.toString((float) d) : text;
        }
        return value instanceof Number ? Double.toString(d) : text;
    }

    private static AlraNoException invalid(String type, Object value) {
        return new AlraNoException("The value " + value + " is not a valid xs:" + type);
    }
}
