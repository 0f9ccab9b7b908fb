/*
 * Validates and reformats time-of-day strings against a SimpleDateFormat pattern, which is
 * "HH:mm:ss" unless a format facet replaces it. A value passes only if the inherited pattern check
 * passes, the current format parses it, and its hour, minute and second tokens are within range.
 * convert and formatAsString reuse validate, so invalid input gives null instead of an exception.
 * The same format string is written into the client-side script, the facet elements and the config
 * data.
 */
package com.alvilin.core.validation;

import com.ibm.ffdc.Manager;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import org.jdom.Element;

public class TimeValidator extends PatternValidator implements Serializable {

    public static String fileVersion = "#%#Id#%#";

    private static Logger logger =
        Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = TimeValidator.class.getName();

    /**
     * formatString and dateFormat are always replaced together, so the parser always matches the
     * pattern reported elsewhere.
     */
    protected String formatString = null;
    protected SimpleDateFormat dateFormat = null;

    public TimeValidator() {
        super();

        formatString="HH:mm:ss";
        dateFormat = new SimpleDateFormat(formatString);
    }

    public static String getTimeBaseName() {
        return "Time";
    }

    protected boolean internalAddFacet(Validator.FacetId id, String value, String display)
        throws ValidatorException {

        // A format facet replaces the default pattern; every other facet is passed to
        // PatternValidator.
        if (id == FACET_FORMAT) {
            formatString = value;
            dateFormat = new SimpleDateFormat(formatString);
            return true;
        }

        return super.internalAddFacet(id, value, display);
    }

    /**
     * The && stops evaluation early, so the time check runs only on values that already match the
     * inherited pattern.
     */
    public boolean validate(String value) {
        return super.validate(value) && internalValidate(value);
    }

    public Object convert(String value) throws ValidatorException {

        if (validate(value)) {
            try {
                return dateFormat.parse(value);
            }
            catch (ParseException pe) {
                return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Output is normalised to the pattern; for example, "9:05:07" with "HH:mm:ss" parses and comes
     * back as "09:05:07".
     */
    public String formatAsString(String value) throws ValidatorException {
        // An invalid value makes convert return null, which is returned as in Validator.
        Date d = (Date)convert(value);
        return d == null ? null : dateFormat.format(d);
    }

    /**
     * Parse failures, and non-numeric tokens that make parseInt throw, are sent to FFDC and give
     * false.
     */
    private boolean internalValidate(String val) {

        Date d = null;
        try {
            // parse
            d = dateFormat.parse(val);

            // SimpleDateFormat accepts some unreasonable times, so check the fields
            String upcaseValue = val.toUpperCase();
            // Splitting on colon and space gives tokens such as "25", "00", "00" for "25:00:00". A
            // lenient parse can accept that value, but the hour check here rejects it.
            StringTokenizer st = new StringTokenizer(upcaseValue, ": ");
            if (st.hasMoreTokens()) {
                int hour = Integer.parseInt(st.nextToken());
                if ((hour < 0) || (hour > 23))
                    return false;
            }

            if (st.hasMoreTokens()) {
                String s = st.nextToken();
                // An AM or PM marker in the minute or second position is skipped, so "11:30 PM"
                // passes with hour 11 and minute 30.
                if (!s.equals("AM") && !s.equals("PM")) {
                    int min = Integer.parseInt(s);
                    if ((min < 0) || (min > 59))
                        return false;
                }
            }

            if (st.hasMoreTokens()) {
                String s = st.nextToken();
                if (!s.equals("AM") && !s.equals("PM")) {
                    int sec = Integer.parseInt(s);
                    if ((sec < 0) || (sec > 59))
                        return false;
                }
            }

            return true;
        }
        catch (ParseException pe) {
            Manager.Ffdc.log(pe, CLASS_NAME, "internalValidate", "142", new Object[] { this });
        }
        catch (Exception ex) {
            Manager.Ffdc.log(ex, CLASS_NAME, "internalValidate", "145", new Object[] { this });
        }

        return false;
    }

    /**
     * Joins any inherited client-side check with " && ", then appends a chkTime call that uses the
     * same format string. getReformatJavaScript builds the same expression.
     */
    public StringBuffer getValidateJavaScript() {
        StringBuffer code = super.getValidateJavaScript();
        if (code.length() != 0)
            code.append(" && ");

        code.append("chkTime(field, '");
        code.append(formatString);
        code.append("')");

        return code;
    }

    public StringBuffer getReformatJavaScript() {
        StringBuffer code = super.getReformatJavaScript();
        if (code.length() != 0)
            code.append(" && ");

        code.append("chkTime(field, '");
        code.append(formatString);
        code.append("')");

        return code;
    }

    /**
     * Unlike convert, this does not run the validate checks and throws on a parse failure rather
     * than returning null.
     */
    public Date getDate(String value) throws ValidatorException {

        try {
            return dateFormat.parse(value);
        } catch (ParseException pe) {
            throw new ValidatorException("ParseException", pe);
        }
    }

    public String getBaseName() {
        return getTimeBaseName();
    }

    /**
     * The format is written back as an element named by the format facet id, in the same shape
     * SchemaReader reads.
     */
    public List getFacetElements() {
        List es = super.getFacetElements();

        if (formatString != null) {
            Element frm = new Element(Validator.FACET_FORMAT.getId());
            frm.setAttribute("value", formatString);
            es.add(frm);
        }

        return es;
    }

    /**
     * The pattern is copied through setConfigPattern, and the format is set only when one is
     * present.
     */
    public ValidatorConfigData toConfigData() {
        ValidatorConfigData config = new ValidatorConfigData(4);

        setConfigPattern(config);
        if ( null != formatString ) {
            config.setFormat(formatString);
        }
        return config;
    }
}
