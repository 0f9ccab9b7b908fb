/*
 * Carries a process id as a Filter. The id is held as a plain String, not an ID, and is stored
 * unchanged and printed by toString.
 */
package com.alvilin.server.ejb.persistence;

/**
 * Selects by process id.
 */
public class FindByProcessIdFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final String processId;

    public FindByProcessIdFilter(String processId) {
        this.processId = processId;
    }

    public String getProcessId() {
        return processId;
    }

    public String toString() {
        return "FindByProcessIdFilter(processId=" + processId + ")";
    }
}
