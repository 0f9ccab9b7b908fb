package com.alvilin.core.script.js;

import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.i18n.LocaleUtils;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 *
 * Stand-in for the TW ResourceBundle(Group) interface. Currently only supports retrieving of values.
 * If value not present, a TWResourceScriptable is returned with a new prefix (which may not resolve to a value or object, but will resolve to string, if invoked on)
 *
 */
public class TWResourceScriptable extends ScriptableObject {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = TWResourceScriptable.class.getName();

    private TWResourceBundleGroup rbg;
    private String prefix;
    private Locale locale;

    public String getClassName() {
        // The script class name differs from CLASS_NAME, which is only used as the logging source
        // class.
        return "ResourcePart";
    }

    public void setRbg(TWResourceBundleGroup rbg) {
        setResourceBundleGroup(rbg);
    }

    public void setResourceBundleGroup(TWResourceBundleGroup rbg) {
        this.rbg = rbg;
    }

    public TWResourceBundleGroup getResourceBundleGroup() {
        return rbg;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * Looks up prefix + "." + name, falling back to the fallback locale; if neither has a message,
     * returns a child wrapper whose prefix is the full key, so chained lookups like res.a.b work.
     */
    public Object get(String name, Scriptable start) {
        final String METHOD_NAME = "get";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: get(), name = " + name + ", prefix = " + prefix + ", locale=" + locale);
        // create the complete key for the message
        String key =  (prefix !=null ? prefix+"." : "") + name;
        // get the message
        String message = null;
        try {
            // Any exception from the lookup, including a null locale, is treated as a missing
            // message.
            message = rbg.getMessage(locale, key); // get the Resource.
            // Concatenates locale directly, so a null locale is logged as "null" here and in the
            // catch block's log call.
            logger.fine("getMessage(locale,key) called with locale={"+locale+"} and key={"+key+"}, returned {"+message+"}");
        } catch (Exception e) {
            logger.fine("getMessage(locale,key) called with locale={"+locale+"} and key={"+key+"}, returned {"+message+"} and exception {"+e.getLocalizedMessage()+"}");
            e.printStackTrace();
            message = null;
        }
        if (message==null) {
            // try just a default
            Locale l = LocaleUtils.FALLBACK_LOCALE;
            logger.fine("Defaulting locale to {"+l.toString()+"} for key {"+key+"}");
            // No catch here: an exception in the fallback lookup propagates to the script.
            message = rbg.getMessage(l, key);
            logger.fine("getMessage(locale,key) called with locale={"+l.toString()+"} and key={"+key+"}, returned {"+message+"}");
        }
        if (message == null) {
            // The new wrapper takes this object as its scope and keeps the original locale, not
            // the fallback one.
            TWResourceScriptable ressc = (TWResourceScriptable) JSHelper.newClass(TWResourceScriptable.class,this);
            ressc.setResourceBundleGroup(rbg);
            ressc.setPrefix(key);
            ressc.setLocale(locale);
            if (logger.isLoggable(Level.FINE))
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "get() : Returning " + ressc);
            return ressc;
        } else {
            if (logger.isLoggable(Level.FINE))
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "get() : Returning Message '" + message + "'");
            return message;
        }
    }

    public boolean has(String name, Scriptable start) {
        final String METHOD_NAME = "has";
        if (logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: has(), name = " + name);
        // get never returns null, so has always reports true for any name.
        return get(name, start) != null;
    }

    public Object getDefaultValue(Class clazz) {
        // A null hint is treated as String, so unresolved keys print as "[group.prefix]".
        if (clazz == String.class || clazz == null)
            return "[" + rbg.getName() + "." + prefix + "]";
        else
            return super.getDefaultValue(clazz);
    }
}
