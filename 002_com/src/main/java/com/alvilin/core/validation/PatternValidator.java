/*
 * Adds pattern facets to a validator. Each pattern is checked for syntax when added and kept as
 * text, and validate compiles the list lazily and requires the whole value to match each one. The
 * same texts feed the browser script check, the schema facet elements and, for the first pattern
 * only, the configuration data. Subclasses call super so that the patterns are checked before
 * their own rules.
 */
package com.alvilin.core.validation;

import com.alvilin.data.twclass.ValidatorConfigData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A validator narrowed by pattern facets: a value must match every pattern (XML schema patterns
 * match the whole value).
 */
public abstract class PatternValidator extends Validator {

    private static final long serialVersionUID = 1L;

    private final List<String> patterns = new ArrayList<String>();
    /**
     * This field is transient and rebuilt on demand, so a deserialized validator recompiles from
     * patterns. Setting it to null on every new pattern keeps it in step with the list.
     */
    private transient List<Pattern> compiled;

    protected boolean internalAddFacet(FacetId id, String value, String display) throws ValidatorException {
        if (id == FACET_PATTERN) {
            try {
                Pattern.compile(value);
            } catch (PatternSyntaxException e) {
                throw new ValidatorException("Invalid pattern " + value, e);
            }
            patterns.add(value);
            compiled = null;
            return true;
        }
        return super.internalAddFacet(id, value, display);
    }

    public List<String> getPatterns() {
        return patterns;
    }

    public boolean validate(String value) {
        if (!super.validate(value)) {
            return false;
        }
        if (compiled == null) {
            List<Pattern> c = new ArrayList<Pattern>(patterns.size());
            for (String p : patterns) {
                c.add(Pattern.compile(p));
            }
            compiled = c;
        }
        for (Pattern p : compiled) {
            // matches needs the entire untrimmed value to match, whereas find would accept a match
            // anywhere in it.
            if (!p.matcher(value).matches()) {
                return false;
            }
        }
        return true;
    }

    public StringBuffer getValidateJavaScript() {
        StringBuffer code = super.getValidateJavaScript();
        for (String p : patterns) {
            if (code.length() != 0) {
                code.append(" && ");
            }
            code.append("chkPattern(field, '").append(escapeScriptString(p)).append("')");
        }
        return code;
    }

    public List getFacetElements() {
        List es = super.getFacetElements();
        for (String p : patterns) {
            es.add(facetElement(FACET_PATTERN, p));
        }
        return es;
    }

    /**
     * Puts the first pattern into the configuration data.
     */
    protected void setConfigPattern(ValidatorConfigData config) {
        if (!patterns.isEmpty()) {
            config.setIsPattern(true);
            config.setPattern(patterns.get(0));
        }
    }

    protected static String escapeScriptString(String s) {
        // Backslashes are doubled before quotes are escaped; otherwise the backslash put before a
        // quote would itself be doubled and the quote would end the string. For example, a'b
        // becomes a\'b.
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }
}
