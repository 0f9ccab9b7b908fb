package com.alvilin.bpd.runtime.monitor;

import java.io.Serializable;
import java.util.Date;

/**
 * A time range an instance search filters on (creation or last modification time); either end
 * may be open (null).
 */
public class TimeInterval implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both ends start null, so a new interval is open on both sides until they are set.
     */
    private Date from;
    private Date to;

    public Date getFrom() { return from; }
    public void setFrom(Date from) { this.from = from; }
    public Date getTo() { return to; }
    public void setTo(Date to) { this.to = to; }
}
