package com.alvilin.core.validation;

import com.alvilin.core.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice among options: each enumeration facet adds an option (its value, with its display
 * text as label); a value is valid when it is the value of an option.
 */
public class SelectionValidator extends Validator {

    private static final long serialVersionUID = 1L;

    private final List<Option> options = new ArrayList<Option>();

    public SelectionValidator() {
    }

    public static String getSelectionBaseName() {
        return "Selection";
    }

    public String getBaseName() {
        return getSelectionBaseName();
    }

    protected boolean internalAddFacet(FacetId id, String value, String display) throws ValidatorException {
        if (id == FACET_ENUMERATION) {
            // A null or empty display text falls back to the value as the label.
            options.add(new Option(value, display == null || display.length() == 0 ? value : display));
            return true;
        }
        return super.internalAddFacet(id, value, display);
    }

    /**
     * The options in the order they were added.
     */
    public List<Option> getSelectionOptions() {
        // Returns the list this validator checks against, so changes to it change what validates.
        return options;
    }

    public boolean validate(String value) {
        if (!super.validate(value)) {
            return false;
        }
        for (Option o : options) {
            // Exact, case-sensitive match without trimming: " a" is not valid for option "a".
            if (value.equals(o.getValue())) {
                return true;
            }
        }
        return false;
    }

    public Object convert(String value) {
        return validate(value) ? value : null;
    }

    public List getFacetElements() {
        List es = super.getFacetElements();
        for (Option o : options) {
            org.jdom.Element e = facetElement(FACET_ENUMERATION, o.getValue());
            // The label goes into the display attribute, as an empty string when it is null.
            e.setAttribute("display", o.getLabel() == null ? "" : o.getLabel());
            es.add(e);
        }
        return es;
    }
}
