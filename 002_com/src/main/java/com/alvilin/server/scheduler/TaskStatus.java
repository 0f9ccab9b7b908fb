package com.alvilin.server.scheduler;

/**
 * A status value which can be assigned to a scheduled task.
 * <p>
 * Task statuses are represented by a positive integer status code (ordinal + 1) and a human readable name.
 * </p>
 */
public enum TaskStatus
{
    SCHEDULED("Scheduled"),
    ACQUIRED("Acquired"),
    EXECUTING("Executing"),
    BLACKED_OUT("Blacked out");

    public static final String COPYRIGHT =
            "\n\n(C) Copyright Example Vendor 2005, 2013.\n\n";

    /**
     * Inverse of getCode: code 1 gives SCHEDULED, 4 gives BLACKED_OUT; out-of-range codes throw
     * ArrayIndexOutOfBoundsException.
     */
    public static TaskStatus fromCode(int code)
    {
        assert code > 0;
        return values()[code - 1];
    }

    TaskStatus(String name)
    {
        this.name = name;
    }

    /**
     * Codes derive from declaration order, so new constants must be added at the end to keep
     * stored codes valid.
     */
    public int getCode()
    {
        return ordinal() + 1;
    }

    public String getCodeAsString()
    {
        return Integer.toString(getCode());
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        return "TaskStatus(" + getCode() + ", " + getName() + ")";
    }

    private String name;
}
