/*
 * Turns a stored validator configuration into a Validator through one shared, stateless instance.
 * getValidator picks the class from the numeric type code, then adds only the facets that class
 * supports. These are the pattern when the pattern flag is on and the text is not empty, the
 * format for Date and Time validators, and one enumeration facet per option for selections.
 */
package com.alvilin.core.validation;

import com.alvilin.core.Option;
import com.alvilin.data.twclass.ValidatorConfigData;

/**
 * Builds the validator a simple type's configuration describes. The configuration type selects
 * the base: 0 String, 1 Integer, 2 Decimal, 3 Date, 4 Time, 5 Selection, 6 Boolean; its pattern,
 * format and options become facets.
 */
public final class ValidatorFactory {

    private static final ValidatorFactory INSTANCE = new ValidatorFactory();

    private ValidatorFactory() {
    }

    public static ValidatorFactory getInstance() {
        return INSTANCE;
    }

    public Validator getValidator(ValidatorConfigData config) throws ValidatorException {
        if (config == null) {
            throw new ValidatorException("No validator configuration");
        }
        Validator validator;
        // Any code outside 0 to 6 is refused rather than falling back to a default validator.
        switch (config.getType()) {
            case 0: validator = new StringValidator(); break;
            case 1: validator = new IntegerValidator(); break;
            case 2: validator = new DecimalValidator(); break;
            case 3: validator = new DateValidator(); break;
            case 4: validator = new TimeValidator(); break;
            case 5: validator = new SelectionValidator(); break;
            case 6: validator = new BooleanValidator(); break;
            default:
                throw new ValidatorException("Unknown validator type " + config.getType());
        }
        if (validator instanceof PatternValidator && config.getIsPattern() && config.getPattern() != null
                && config.getPattern().length() > 0) {
            validator.addFacet(Validator.FACET_PATTERN.getId(), config.getPattern(), null);
        }
        if ((validator instanceof DateValidator || validator instanceof TimeValidator) && config.getFormat() != null
                && config.getFormat().length() > 0) {
            // For a DateValidator, a non-empty format replaces the MM/dd/yyyy default set by its
            // constructor.
            validator.addFacet(Validator.FACET_FORMAT.getId(), config.getFormat(), null);
        }
        if (validator instanceof SelectionValidator && config.getOptions() != null) {
            // Options must be Option objects. Each option's value becomes an enumeration entry
            // with its label as display text, kept in list order.
            for (Object o : config.getOptions()) {
                Option option = (Option) o;
                validator.addFacet(Validator.FACET_ENUMERATION.getId(), option.getValue(), option.getLabel());
            }
        }
        return validator;
    }
}
