package com.alvilin.core.validation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks and converts the text values of a simple type. A validator has a base type (String,
 * Integer ...) and is narrowed by facets, named like the XML schema facets of a simpleType
 * restriction (pattern, maxLength, enumeration ...) plus "format" for dates and times.
 */
public abstract class Validator implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The name of a facet.
     */
    public static final class FacetId implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The registry lives in FacetId, so it is initialized before the constructor registers the
         * Validator constants.
         */
        private static final Map<String, FacetId> byId = new HashMap<String, FacetId>();

        private final String id;

        private FacetId(String id) {
            this.id = id;
            // Every instance registers its name; a second instance with the same name would
            // replace the first in forId.
            byId.put(id, this);
        }

        public String getId() {
            return id;
        }

        /**
         * The facet of the given name, or null.
         */
        public static FacetId forId(String id) {
            // Names are case-sensitive: "maxlength" gives null.
            return byId.get(id);
        }

        /**
         * Deserialization returns the registered instance, so the == comparisons on FacetId in
         * internalAddFacet keep working.
         */
        private Object readResolve() {
            return byId.get(id);
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public static final FacetId FACET_PATTERN = new FacetId("pattern");
    public static final FacetId FACET_LENGTH = new FacetId("length");
    public static final FacetId FACET_MIN_LENGTH = new FacetId("minLength");
    public static final FacetId FACET_MAX_LENGTH = new FacetId("maxLength");
    public static final FacetId FACET_MIN_INCLUSIVE = new FacetId("minInclusive");
    public static final FacetId FACET_MAX_INCLUSIVE = new FacetId("maxInclusive");
    public static final FacetId FACET_MIN_EXCLUSIVE = new FacetId("minExclusive");
    public static final FacetId FACET_MAX_EXCLUSIVE = new FacetId("maxExclusive");
    public static final FacetId FACET_TOTAL_DIGITS = new FacetId("totalDigits");
    public static final FacetId FACET_FRACTION_DIGITS = new FacetId("fractionDigits");
    public static final FacetId FACET_ENUMERATION = new FacetId("enumeration");
    public static final FacetId FACET_FORMAT = new FacetId("format");

    private String name;
    private String errorMessage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The message shown for invalid values, or null.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Adds the named facet; a facet this validator does not support throws.
     */
    public void addFacet(String facetName, String value, String display) throws ValidatorException {
        FacetId id = FacetId.forId(facetName);
        // An unknown name and a facet no class in the hierarchy takes end in the same exception.
        if (id == null || !internalAddFacet(id, value, display)) {
            throw new ValidatorException("Facet " + facetName + " is not supported by " + getBaseName() + " validators");
        }
    }

    /**
     * Takes a facet; false when this validator does not support it.
     */
    protected boolean internalAddFacet(FacetId id, String value, String display) throws ValidatorException {
        // Each subclass takes its own facets and passes the rest to super; the chain ends here
        // with false.
        return false;
    }

    /**
     * True when the value is acceptable; null never is.
     */
    public boolean validate(String value) {
        // Subclasses call this first, so their later checks may assume the value is not null.
        return value != null;
    }

    /**
     * The value as an object of the base type, or null when it is not valid.
     */
    public abstract Object convert(String value) throws ValidatorException;

    /**
     * The value in its normal text form.
     */
    public String formatAsString(String value) throws ValidatorException {
        Object o = convert(value);
        // For example, an Integer validator converts " 42 " to 42 and formats it as "42".
        return o == null ? null : o.toString();
    }

    /**
     * A browser script expression checking the input field {@code field}; empty when there is
     * nothing to check.
     */
    public StringBuffer getValidateJavaScript() {
        // Subclasses append their checks to the buffer from super, joined with " && ".
        return new StringBuffer();
    }

    /**
     * A browser script expression putting the input field {@code field} in its normal form; empty
     * when there is nothing to do.
     */
    public StringBuffer getReformatJavaScript() {
        return new StringBuffer();
    }

    /**
     * The name of the base type, as in a schema restriction's base.
     */
    public abstract String getBaseName();

    /**
     * The facets as schema elements ({@code <pattern value="..."/>} ...).
     */
    public List getFacetElements() {
        // Subclasses add their org.jdom.Element facets to the list returned by super.
        return new ArrayList();
    }

    protected static org.jdom.Element facetElement(FacetId id, String value) {
        // The element is named by the facet id, e.g. <maxLength value="10"/>.
        org.jdom.Element e = new org.jdom.Element(id.getId());
        e.setAttribute("value", value);
        return e;
    }
}
