package com.alvilin.server.ejb.externalclient;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * What the server should know of the client it serves: the client's locale and time zone, and
 * whether the client accepts times in its own time zone (else the server's is used).
 */
public class ClientInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * False by default, so unless it is set the server's time zone is used.
     */
    private boolean acceptsTimeZone;
    /**
     * Locale and time zone stay null until set.
     */
    private Locale locale;
    private TimeZone timeZone;

    public boolean isAcceptsTimeZone() {
        return acceptsTimeZone;
    }

    public void setAcceptsTimeZone(boolean acceptsTimeZone) {
        this.acceptsTimeZone = acceptsTimeZone;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }
}
