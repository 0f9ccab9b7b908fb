/*
 * Carries a process type held as a BigDecimal, as a Filter.
 */
package com.alvilin.server.ejb.persistence;

import java.math.BigDecimal;

/**
 * Selects the processes of one process type.
 */
public class FindByTWProcessTypeFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private final BigDecimal processType;

    /**
     * The value is stored as passed, so values of different scale stay distinct here. For example,
     * 1 and 1.0 are equal by compareTo but print differently in toString.
     */
    public FindByTWProcessTypeFilter(BigDecimal processType) {
        this.processType = processType;
    }

    public BigDecimal getProcessType() {
        return processType;
    }

    public String toString() {
        return "FindByTWProcessTypeFilter(processType=" + processType + ")";
    }
}
