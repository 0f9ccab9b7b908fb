/*
 * Holds the facet settings of a simple type's validator and moves them between three forms. The
 * first is typed getters and setters that fire change events. The second is name-keyed access
 * through getPropertyNames, getPropertyValue and setPropertyValue, which maps each name constant
 * to its field or setter. The third is a JDOM element that export writes and overlay reads back.
 * setPropertyValue goes through the setters, so its changes fire events, while overlay assigns
 * fields directly and fires none. Integer and decimal bounds sit in separate fields, and overlay
 * reads them back as Integer and BigDecimal respectively. clone gives the copy its own option list
 * but shares the options.
 */
package com.alvilin.data.twclass;

import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.core.Option;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

/**
 * The settings of the validator of a simple type: its base type and the facets that apply to it
 * (length and pattern for strings, ranges and digits for numbers, the format of dates and times,
 * the options of a selection). Every setter fires a property change under the property name the
 * editors use.
 */
public class ValidatorConfigData extends TWModelObjectImpl implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /** Base types: 0 string, 1 integer, 2 decimal, 3 date, 4 time, 5 selection, 6 boolean. */
    public static final int TYPE_STRING = 0;
    public static final int TYPE_INTEGER = 1;
    public static final int TYPE_DECIMAL = 2;
    public static final int TYPE_DATE = 3;
    public static final int TYPE_TIME = 4;
    public static final int TYPE_SELECTION = 5;
    public static final int TYPE_BOOLEAN = 6;

    /** Length types of a string: 0 any length, 1 fixed length, 2 a range of lengths. */
    public static final int LENGTH_ANY = 0;
    public static final int LENGTH_FIXED = 1;
    public static final int LENGTH_RANGE = 2;

    /**
     * These names serve both as property names and as the element and attribute names that export
     * writes and overlay reads, so renaming one also changes the exported format.
     */
    public static final String TYPE = "type"; //$NON-NLS-1$
    public static final String LENGTH_TYPE = "lengthType"; //$NON-NLS-1$
    public static final String FIXED_LENGTH = "fixedLength"; //$NON-NLS-1$
    public static final String MIN_LENGTH = "minLength"; //$NON-NLS-1$
    public static final String MAX_LENGTH = "maxLength"; //$NON-NLS-1$
    public static final String IS_PATTERN = "isPattern"; //$NON-NLS-1$
    public static final String PATTERN = "pattern"; //$NON-NLS-1$
    public static final String FORMAT = "format"; //$NON-NLS-1$
    public static final String PRECISION = "precision"; //$NON-NLS-1$
    public static final String SCALE = "scale"; //$NON-NLS-1$
    public static final String IS_MINIMUM_SET = "isMinimumSet"; //$NON-NLS-1$
    public static final String IS_MAXIMUM_SET = "isMaximumSet"; //$NON-NLS-1$
    public static final String MINIMUM_I_VALUE = "minimumIValue"; //$NON-NLS-1$
    public static final String MAXIMUM_I_VALUE = "maximumIValue"; //$NON-NLS-1$
    public static final String MINIMUM_D_VALUE = "minimumDValue"; //$NON-NLS-1$
    public static final String MAXIMUM_D_VALUE = "maximumDValue"; //$NON-NLS-1$
    public static final String OPTIONS = "options"; //$NON-NLS-1$
    /**
     * This is only the element name of an exported option and is not a property name, unlike
     * OPTIONS, which getPropertyNames lists and setPropertyValue passes on to the superclass.
     */
    public static final String TAG_OPTION = "option"; //$NON-NLS-1$

    /**
     * A bound of a range and whether the bound itself is allowed. The value may be null when none
     * was typed.
     */
    public static class ValuePlusInclusive implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * After overlay this is an Integer or a BigDecimal; through the setters it can be any
         * Number. Equality uses Number.equals, so Integer 5 and BigDecimal 5 differ, and
         * BigDecimal 5.0 and 5.00 differ too.
         */
        private final Number value;
        private final boolean inclusive;

        public ValuePlusInclusive(Number value, boolean inclusive) {
            this.value = value;
            this.inclusive = inclusive;
        }

        public Number getValue() {
            return value;
        }

        public boolean isInclusive() {
            return inclusive;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ValuePlusInclusive)) return false;
            ValuePlusInclusive that = (ValuePlusInclusive) o;
            return inclusive == that.inclusive && (value == null ? that.value == null : value.equals(that.value));
        }

        @Override
        public int hashCode() {
            // Uses the same 1231 and 1237 that Boolean.hashCode gives for true and false, so
            // bounds that are equal under equals get equal hashes.
            return (value == null ? 0 : value.hashCode()) * 31 + (inclusive ? 1231 : 1237);
        }

        @Override
        public String toString() {
            // Prints interval notation: an inclusive 10 prints as [10] and an exclusive one as
            // (10); a null value prints as [null] or (null).
            return (inclusive ? "[" : "(") + value + (inclusive ? "]" : ")");
        }
    }

    /**
     * Holds one of the TYPE_ constants, and nothing in this class checks that range.
     */
    private int type;
    /**
     * The setters store each length without checking it against the others, so fixedLength,
     * minLength and maxLength can all hold values whatever lengthType is.
     */
    private int lengthType;
    private int fixedLength;
    private int minLength;
    private int maxLength;
    private boolean isPattern;
    private String pattern;
    private String format;
    private int precision;
    private int scale;
    /**
     * These flags are kept apart from the bound fields, so a bound can be stored while its flag is
     * false; export writes flags and bounds independently of each other.
     */
    private boolean minimumSet;
    private boolean maximumSet;
    private ValuePlusInclusive minimumIValue;
    private ValuePlusInclusive maximumIValue;
    private ValuePlusInclusive minimumDValue;
    private ValuePlusInclusive maximumDValue;
    /**
     * Starts empty rather than null. overlay replaces the list object itself, so a list obtained
     * earlier from getOptions stops reflecting this object after an overlay.
     */
    private List<Option> options = new ArrayList<Option>();

    public ValidatorConfigData() {
    }

    /**
     * Sets the type without firing a change; every other facet keeps its Java default (0, false or
     * null).
     */
    public ValidatorConfigData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // The old value is read before the assignment so the event can carry both old and new;
        // every setter below repeats these same three steps.
        int old = this.type;
        this.type = type;
        firePropertyChange(TYPE, old, type);
    }

    public int getLengthType() {
        return lengthType;
    }

    public void setLengthType(int lengthType) {
        int old = this.lengthType;
        this.lengthType = lengthType;
        firePropertyChange(LENGTH_TYPE, old, lengthType);
    }

    public int getFixedLength() {
        return fixedLength;
    }

    public void setFixedLength(int fixedLength) {
        int old = this.fixedLength;
        this.fixedLength = fixedLength;
        firePropertyChange(FIXED_LENGTH, old, fixedLength);
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        int old = this.minLength;
        this.minLength = minLength;
        firePropertyChange(MIN_LENGTH, old, minLength);
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        int old = this.maxLength;
        this.maxLength = maxLength;
        firePropertyChange(MAX_LENGTH, old, maxLength);
    }

    /** True when values must match getPattern. */
    public boolean getIsPattern() {
        return isPattern;
    }

    public void setIsPattern(boolean isPattern) {
        boolean old = this.isPattern;
        this.isPattern = isPattern;
        firePropertyChange(IS_PATTERN, old, isPattern);
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        String old = this.pattern;
        this.pattern = pattern;
        firePropertyChange(PATTERN, old, pattern);
    }

    /** Date or time format of a date or time type. */
    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        String old = this.format;
        this.format = format;
        firePropertyChange(FORMAT, old, format);
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        int old = this.precision;
        this.precision = precision;
        firePropertyChange(PRECISION, old, precision);
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        int old = this.scale;
        this.scale = scale;
        firePropertyChange(SCALE, old, scale);
    }

    public boolean isMinimumSet() {
        return minimumSet;
    }

    /**
     * The setter is named setIsMinimumSet while the getter is isMinimumSet; its event goes out
     * under IS_MINIMUM_SET.
     */
    public void setIsMinimumSet(boolean minimumSet) {
        boolean old = this.minimumSet;
        this.minimumSet = minimumSet;
        firePropertyChange(IS_MINIMUM_SET, old, minimumSet);
    }

    public boolean isMaximumSet() {
        return maximumSet;
    }

    public void setIsMaximumSet(boolean maximumSet) {
        boolean old = this.maximumSet;
        this.maximumSet = maximumSet;
        firePropertyChange(IS_MAXIMUM_SET, old, maximumSet);
    }

    public ValuePlusInclusive getMinimumIValue() {
        return minimumIValue;
    }

    public void setMinimumIValue(ValuePlusInclusive minimumIValue) {
        ValuePlusInclusive old = this.minimumIValue;
        this.minimumIValue = minimumIValue;
        firePropertyChange(MINIMUM_I_VALUE, old, minimumIValue);
    }

    public ValuePlusInclusive getMaximumIValue() {
        return maximumIValue;
    }

    public void setMaximumIValue(ValuePlusInclusive maximumIValue) {
        ValuePlusInclusive old = this.maximumIValue;
        this.maximumIValue = maximumIValue;
        firePropertyChange(MAXIMUM_I_VALUE, old, maximumIValue);
    }

    public ValuePlusInclusive getMinimumDValue() {
        return minimumDValue;
    }

    public void setMinimumDValue(ValuePlusInclusive minimumDValue) {
        ValuePlusInclusive old = this.minimumDValue;
        this.minimumDValue = minimumDValue;
        firePropertyChange(MINIMUM_D_VALUE, old, minimumDValue);
    }

    public ValuePlusInclusive getMaximumDValue() {
        return maximumDValue;
    }

    public void setMaximumDValue(ValuePlusInclusive maximumDValue) {
        ValuePlusInclusive old = this.maximumDValue;
        this.maximumDValue = maximumDValue;
        firePropertyChange(MAXIMUM_D_VALUE, old, maximumDValue);
    }

    /** The options of a selection type, in order. */
    public List<Option> getOptions() {
        // Returns the live list, so adding to it directly skips the fireObjectAdded call that
        // addOption makes.
        return options;
    }

    public void addOption(Option option) {
        // ArrayList.add always appends, so the same option can be added more than once.
        options.add(option);
        fireObjectAdded(option);
    }

    public void removeOption(Option option) {
        // ArrayList.remove drops only the first element equal to the option; fireObjectRemoved is
        // called even when no element matched.
        options.remove(option);
        fireObjectRemoved(option);
    }

    public Collection<String> getPropertyNames() {
        // Adds this class's seventeen names, OPTIONS last, to the collection the superclass
        // returns.
        Collection<String> names = super.getPropertyNames();
        names.add(TYPE);
        names.add(LENGTH_TYPE);
        names.add(FIXED_LENGTH);
        names.add(MIN_LENGTH);
        names.add(MAX_LENGTH);
        names.add(IS_PATTERN);
        names.add(PATTERN);
        names.add(FORMAT);
        names.add(PRECISION);
        names.add(SCALE);
        names.add(IS_MINIMUM_SET);
        names.add(IS_MAXIMUM_SET);
        names.add(MINIMUM_I_VALUE);
        names.add(MAXIMUM_I_VALUE);
        names.add(MINIMUM_D_VALUE);
        names.add(MAXIMUM_D_VALUE);
        names.add(OPTIONS);
        return names;
    }

    /**
     * Ints and booleans come back boxed, while texts, bounds and the options list are returned as
     * held, so the caller gets the live list; names not listed here go to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (TYPE.equals(propertyName)) return Integer.valueOf(type);
        if (LENGTH_TYPE.equals(propertyName)) return Integer.valueOf(lengthType);
        if (FIXED_LENGTH.equals(propertyName)) return Integer.valueOf(fixedLength);
        if (MIN_LENGTH.equals(propertyName)) return Integer.valueOf(minLength);
        if (MAX_LENGTH.equals(propertyName)) return Integer.valueOf(maxLength);
        if (IS_PATTERN.equals(propertyName)) return Boolean.valueOf(isPattern);
        if (PATTERN.equals(propertyName)) return pattern;
        if (FORMAT.equals(propertyName)) return format;
        if (PRECISION.equals(propertyName)) return Integer.valueOf(precision);
        if (SCALE.equals(propertyName)) return Integer.valueOf(scale);
        if (IS_MINIMUM_SET.equals(propertyName)) return Boolean.valueOf(minimumSet);
        if (IS_MAXIMUM_SET.equals(propertyName)) return Boolean.valueOf(maximumSet);
        if (MINIMUM_I_VALUE.equals(propertyName)) return minimumIValue;
        if (MAXIMUM_I_VALUE.equals(propertyName)) return maximumIValue;
        if (MINIMUM_D_VALUE.equals(propertyName)) return minimumDValue;
        if (MAXIMUM_D_VALUE.equals(propertyName)) return maximumDValue;
        if (OPTIONS.equals(propertyName)) return options;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Numbers may come as any Number or as their text, flags as Boolean or as "true"/"false".
     */
    public boolean setPropertyValue(String propertyName, Object value) {
        // Each known name goes to its setter, so a change event fires. The four bound names need a
        // ValuePlusInclusive or null, and any other value throws ClassCastException. True is
        // returned for every name handled here; for any other name the superclass's result is
        // returned.
        if (TYPE.equals(propertyName)) setType(toInt(value));
        else if (LENGTH_TYPE.equals(propertyName)) setLengthType(toInt(value));
        else if (FIXED_LENGTH.equals(propertyName)) setFixedLength(toInt(value));
        else if (MIN_LENGTH.equals(propertyName)) setMinLength(toInt(value));
        else if (MAX_LENGTH.equals(propertyName)) setMaxLength(toInt(value));
        else if (IS_PATTERN.equals(propertyName)) setIsPattern(toBoolean(value));
        else if (PATTERN.equals(propertyName)) setPattern(value == null ? null : value.toString());
        else if (FORMAT.equals(propertyName)) setFormat(value == null ? null : value.toString());
        else if (PRECISION.equals(propertyName)) setPrecision(toInt(value));
        else if (SCALE.equals(propertyName)) setScale(toInt(value));
        else if (IS_MINIMUM_SET.equals(propertyName)) setIsMinimumSet(toBoolean(value));
        else if (IS_MAXIMUM_SET.equals(propertyName)) setIsMaximumSet(toBoolean(value));
        else if (MINIMUM_I_VALUE.equals(propertyName)) setMinimumIValue((ValuePlusInclusive) value);
        else if (MAXIMUM_I_VALUE.equals(propertyName)) setMaximumIValue((ValuePlusInclusive) value);
        else if (MINIMUM_D_VALUE.equals(propertyName)) setMinimumDValue((ValuePlusInclusive) value);
        else if (MAXIMUM_D_VALUE.equals(propertyName)) setMaximumDValue((ValuePlusInclusive) value);
        else return super.setPropertyValue(propertyName, value);
        return true;
    }

    private static int toInt(Object value) {
        // A Number is truncated by intValue, so 2.9 gives 2. Null or blank text gives 0. Text such
        // as " 12 " is trimmed and parsed to 12, and non-numeric text throws
        // NumberFormatException.
        if (value instanceof Number) return ((Number) value).intValue();
        if (value == null || value.toString().trim().length() == 0) return 0;
        return Integer.parseInt(value.toString().trim());
    }

    private static boolean toBoolean(Object value) {
        // Boolean.parseBoolean ignores case, so "TRUE" gives true; null and every other text give
        // false.
        if (value instanceof Boolean) return ((Boolean) value).booleanValue();
        return value != null && Boolean.parseBoolean(value.toString());
    }

    /**
     * Writes the type as an attribute and each facet as a child element named after its property;
     * unset texts and bounds are left out, and each option is an "option" element with value and
     * label attributes.
     */
    public void export(Element root) throws ExportImportException {
        root.setAttribute(TYPE, String.valueOf(type));
        root.addContent(ExportImportUtil.exportToElement(LENGTH_TYPE, Integer.valueOf(lengthType)));
        root.addContent(ExportImportUtil.exportToElement(FIXED_LENGTH, Integer.valueOf(fixedLength)));
        root.addContent(ExportImportUtil.exportToElement(MIN_LENGTH, Integer.valueOf(minLength)));
        root.addContent(ExportImportUtil.exportToElement(MAX_LENGTH, Integer.valueOf(maxLength)));
        root.addContent(ExportImportUtil.exportToElement(IS_PATTERN, isPattern));
        // Null texts are skipped, and overlay turns a missing child back into null, so null
        // survives the round trip.
        if (pattern != null) root.addContent(ExportImportUtil.exportToElement(PATTERN, pattern));
        if (format != null) root.addContent(ExportImportUtil.exportToElement(FORMAT, format));
        root.addContent(ExportImportUtil.exportToElement(PRECISION, Integer.valueOf(precision)));
        root.addContent(ExportImportUtil.exportToElement(SCALE, Integer.valueOf(scale)));
        root.addContent(ExportImportUtil.exportToElement(IS_MINIMUM_SET, minimumSet));
        root.addContent(ExportImportUtil.exportToElement(IS_MAXIMUM_SET, maximumSet));
        exportBound(root, MINIMUM_I_VALUE, minimumIValue);
        exportBound(root, MAXIMUM_I_VALUE, maximumIValue);
        exportBound(root, MINIMUM_D_VALUE, minimumDValue);
        exportBound(root, MAXIMUM_D_VALUE, maximumDValue);
        for (Option option : options) {
            Element optionElement = new Element(TAG_OPTION);
            // A null value or label is written as an empty attribute, so overlay reads it back as
            // "" rather than null.
            optionElement.setAttribute("value", option.getValue() == null ? "" : option.getValue());
            optionElement.setAttribute("label", option.getLabel() == null ? "" : option.getLabel());
            root.addContent(optionElement);
        }
    }

    private static void exportBound(Element root, String tag, ValuePlusInclusive bound) {
        // A bound is skipped when it or its value is null, and its inclusive flag goes with it, so
        // overlay restores the whole bound as null. The number is written as its toString text, so
        // BigDecimal 2.50 becomes "2.50".
        if (bound != null && bound.getValue() != null) {
            Element element = new Element(tag);
            element.setAttribute("inclusive", String.valueOf(bound.isInclusive()));
            element.setText(bound.getValue().toString());
            root.addContent(element);
        }
    }

    /** Reads what export wrote; missing children leave the defaults. */
    public void overlay(Element root) throws ExportImportException {
        // Fields are assigned directly rather than through the setters, so reading fires no
        // property change events.
        String typeValue = root.getAttributeValue(TYPE);
        // A missing type attribute gives TYPE_STRING (0), and a non-numeric one throws
        // NumberFormatException.
        type = typeValue == null ? 0 : Integer.parseInt(typeValue.trim());
        lengthType = intChild(root, LENGTH_TYPE);
        fixedLength = intChild(root, FIXED_LENGTH);
        minLength = intChild(root, MIN_LENGTH);
        maxLength = intChild(root, MAX_LENGTH);
        // An absent flag child reads as false without getBoolean being called.
        isPattern = root.getChild(IS_PATTERN) != null && ExportImportUtil.getBoolean(root, IS_PATTERN);
        pattern = root.getChild(PATTERN) == null ? null : ExportImportUtil.getString(root, PATTERN);
        format = root.getChild(FORMAT) == null ? null : ExportImportUtil.getString(root, FORMAT);
        precision = intChild(root, PRECISION);
        scale = intChild(root, SCALE);
        minimumSet = root.getChild(IS_MINIMUM_SET) != null && ExportImportUtil.getBoolean(root, IS_MINIMUM_SET);
        maximumSet = root.getChild(IS_MAXIMUM_SET) != null && ExportImportUtil.getBoolean(root, IS_MAXIMUM_SET);
        minimumIValue = overlayBound(root, MINIMUM_I_VALUE, false);
        maximumIValue = overlayBound(root, MAXIMUM_I_VALUE, false);
        minimumDValue = overlayBound(root, MINIMUM_D_VALUE, true);
        maximumDValue = overlayBound(root, MAXIMUM_D_VALUE, true);
        // A fresh list replaces the old one, so options already present are dropped rather than
        // merged; a missing attribute gives a null value or label.
        options = new ArrayList<Option>();
        for (Object o : root.getChildren(TAG_OPTION)) {
            Element optionElement = (Element) o;
            options.add(new Option(optionElement.getAttributeValue("value"), optionElement.getAttributeValue("label")));
        }
    }

    private static int intChild(Element root, String tag) {
        // Gives 0 both when the child is absent and when getInteger returns null for it.
        Integer value = root.getChild(tag) == null ? null : ExportImportUtil.getInteger(root, tag);
        return value == null ? 0 : value.intValue();
    }

    private static ValuePlusInclusive overlayBound(Element root, String tag, boolean decimal) {
        Element element = root.getChild(tag);
        // An absent or blank element gives null, which matches what exportBound leaves out.
        if (element == null || element.getTextTrim().length() == 0) {
            return null;
        }
        Number value = decimal ? (Number) new BigDecimal(element.getTextTrim()) : (Number) Integer.valueOf(element.getTextTrim());
        // A missing inclusive attribute parses as false, which gives an exclusive bound.
        return new ValuePlusInclusive(value, Boolean.parseBoolean(element.getAttributeValue("inclusive")));
    }

    /** A copy with its own option list; the options themselves are shared. */
    public Object clone() {
        try {
            // super.clone copies fields shallowly, so the bound objects are shared between
            // original and copy; ValuePlusInclusive has only final fields. Only the list is
            // copied, so adding or removing options on one object leaves the other's list
            // unchanged.
            ValidatorConfigData cloning = (ValidatorConfigData) super.clone();
            cloning.options = new ArrayList<Option>(options);
            return cloning;
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so the exception can only come from a superclass
            // that refuses cloning; it is rethrown unchecked.
            throw new RuntimeException("Clone not supported. e=" + e.toString());
        }
    }

    @Override
    public String toString() {
        // Shows four of the fields; the length facets, bounds and number facets are left out.
        return "ValidatorConfigData(type=" + type + ", lengthType=" + lengthType + ", pattern=" + pattern + ", options=" + options + ")";
    }
}
