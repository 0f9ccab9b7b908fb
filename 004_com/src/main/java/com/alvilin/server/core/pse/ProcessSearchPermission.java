package com.alvilin.server.core.pse;

/**
 * A permission a search needs: to see the tasks of a user or of a role, named by name (a String)
 * or by id (a BigDecimal).
 */
public class ProcessSearchPermission {

    /** The tasks assigned to a user. */
    public static final int USER = 1;

    /** The tasks assigned to a role. */
    public static final int ROLE = 2;

    private final int type;

    private final Object subject;

    /**
     * Neither type nor subject is checked.
     */
    public ProcessSearchPermission(int type, Object subject) {
        this.type = type;
        this.subject = subject;
    }

    public int getType() {
        return type;
    }

    public Object getSubject() {
        return subject;
    }

    public String toString() {
        // Any type other than USER prints as "role".
        return (type == USER ? "user " : "role ") + subject;
    }
}
