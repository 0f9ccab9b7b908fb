package com.alvilin.server.taskservices;

import java.io.Serializable;
import java.util.Date;

/**
 * When a new task is due: at a fixed date, or a duration after the task is created.
 */
public class DueDateSpecification implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Date dueDate;
    private final long durationMillis;

    private DueDateSpecification(Date dueDate, long durationMillis) {
        this.dueDate = dueDate;
        this.durationMillis = durationMillis;
    }

    public static DueDateSpecification at(Date dueDate) {
        // The duration is unused once a date is set.
        return new DueDateSpecification(dueDate, 0);
    }

    public static DueDateSpecification after(long durationMillis) {
        // A null date marks the relative form.
        return new DueDateSpecification(null, durationMillis);
    }

    /** The due date of a task created at the given time. */
    public Date getDueDate(Date created) {
        // Created at 1000 ms with after(3600000) gives 3601000. A fixed date ignores created and
        // returns the same Date object, not a copy.
        return dueDate != null ? dueDate : new Date(created.getTime() + durationMillis);
    }
}
