/*
 * Checked exception, built on AlraNoException, for an authenticated user who may not log in
 * because their status is inactive. Its text is not fixed when it is built: each constructor hands
 * its message, key, major/minor codes and arguments to the superclass, and getMessage later
 * resolves them against a properties-backed message cache in the requested locale.
 */
package com.alvilin.client.security;

import com.alvilin.client.LocaleUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.util.MessageCache;
import com.alvilin.core.util.PropertyMessageConfigurator;

import java.util.Locale;

/**
 * This exception indicates that the authenticated user is not allowed to login since the status of the user is inactive. 
 */
public class InactiveUserException extends AlraNoException
{
    private static final long serialVersionUID = -1668049159739236286L;

    public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2016.";
    
    /**
     * One cache for all instances, backed by the WLEPIIMessages properties, so lookups from every
     * thrown exception share it.
     */
    protected static MessageCache cache = new MessageCache(new PropertyMessageConfigurator("WLEPIIMessages"));
    
    public InactiveUserException() {
        super();
    }

    public InactiveUserException(String msg) {
        super(msg);
    }

    /**
     * The key and args are only stored here; they are turned into text when getMessage(Locale)
     * runs.
     */
    public InactiveUserException(String messageKey, Object[] args) {
        super(messageKey, args);
    }

    public InactiveUserException(String messageKey, Object[] args, Throwable nestedException) {
        super(messageKey, args, nestedException);
    }

    public InactiveUserException(String major, String minor, Object[] args) {
        super(major, minor, args);
    }

    public InactiveUserException(String major, String minor, Object[] args, Throwable nestedException) {
        super(major, minor, args, nestedException);
    }

    public InactiveUserException(String msg, Throwable nestedException) {
        super(msg, nestedException);
    }

    public InactiveUserException(Throwable nestedException) {
        super(nestedException);
    }

    /**
     * Gets the localized exception message for the current user locale.
     * 
     */
    @Override
    public String getMessage()
    {
        // Delegates with the current user's locale, so the same exception can read differently for
        // users with different locales.
        return getMessage(LocaleUtils.getCurrentUserLocale());
    }

    /**
     * Gets the localized exception message in the specified locale.
     * 
     */
    @Override
    public String getMessage(Locale locale)
    {
        // A message key takes priority over the major/minor pair; only when both major and minor
        // are set is that pair used, and with neither it falls back to the superclass message.
        return messageKey != null ? cache.getMessage(messageKey, locale, args)
                                  : major != null && minor != null ? cache.getMessage(locale, major, minor, args)
                                                                   : super.getMessage();
    }
}
