/*
 * Bundles the criteria for listing activity instances of one BPD instance: an optional parent node
 * ID, an ordered list of sort criteria, a list of activity filters, a visibility choice and a row
 * limit. Both constructors store their arguments unchanged and only getters follow, so the values
 * are fixed once built. The nested enums supply the vocabulary for sort order and for completion,
 * visibility and repetition choices.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.List;

public class FindByMultipleBPDActivityInstanceSortFilter implements Filter {
    private static final long serialVersionUID = 1L;

    public static final String COPYRIGHT = "(c) Copyright Sample Vendor 2013, 2014."; //$NON-NLS-1$

    /**
     * Package-private, so classes in this package can read it directly as well as through the
     * getter.
     */
    ID<POType.BPDInstance> bpdInstanceId;

    /**
     * Stays null when the five-argument constructor is used, since only the six-argument one
     * assigns it.
     */
    Integer bpdParentNodeId;

    /**
     * Holds the caller's list reference, so its order is the caller's order, and a null argument
     * is stored as given.
     */
    private List<ActivitySortCriteria> sortCriteria;

    private List<ActivityInstanceFilter> filters;

    private ActivityVisibility hiddenFilter;

    /**
     * Stored without any bound check, so zero or negative values reach the reader of getMaxRows as
     * given.
     */
    private int maxRows;


    /**
     * Leaves bpdParentNodeId at its default of null; the other fields are set exactly as in the
     * six-argument constructor.
     */
    public FindByMultipleBPDActivityInstanceSortFilter(ID<POType.BPDInstance> bpdInstanceId,
                                                       List<ActivitySortCriteria> sortCriteria, List<ActivityInstanceFilter> filters, ActivityVisibility haveHiddenFilter,
                                                       int MaxRows) {
        this.bpdInstanceId = bpdInstanceId;
        this.sortCriteria = sortCriteria;
        this.filters = filters;
        this.hiddenFilter = haveHiddenFilter;
        this.maxRows = MaxRows;
    }

    public FindByMultipleBPDActivityInstanceSortFilter(ID<POType.BPDInstance> bpdInstanceId,
                                                       Integer bpdParentNodeId, List<ActivitySortCriteria> sortCriteria,
                                                       List<ActivityInstanceFilter> filters, ActivityVisibility haveHiddenFilter, int MaxRows) {
        this.bpdInstanceId = bpdInstanceId;
        this.bpdParentNodeId = bpdParentNodeId;
        this.sortCriteria = sortCriteria;
        this.filters = filters;
        this.hiddenFilter = haveHiddenFilter;
        this.maxRows = MaxRows;
    }

    public ID<POType.BPDInstance> getBpdInstanceId() {
        return bpdInstanceId;
    }

    public Integer getBpdParentNodeId() {
        return bpdParentNodeId;
    }


    public List<ActivitySortCriteria> getSortCriteria() {
        return sortCriteria;
    }


    public List<ActivityInstanceFilter> getFilters() {
        return filters;
    }


    public ActivityVisibility getHiddenFilter() {
        return hiddenFilter;
    }


    public int getMaxRows() {
        return maxRows;
    }

    /**
     * Each constant pairs a sort key with a direction, for example NAME_DESC for name in
     * descending order and STATE_ASC for state in ascending order.
     */
    public static enum ActivitySortCriteria {
        STATE_ASC, STATE_DESC, NAME_ASC, NAME_DESC, STARTDATE_ASC, STARTDATE_DESC, OPTIONTYPE_ASC, OPTIONTYPE_DESC;

        /** Copyright */
        public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2013, 2014.\n\n"; //$NON-NLS-1$
    }

    /**
     * Filter the activity based on whether it is required or optional
     */
    public static enum ActivityCompletion {

        /** activity is not optional, MUST be completed */
        REQUIRED,

        /** activity is optional */
        OPTIONAL;

        /** Copyright */
        public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2014.\n\n"; //$NON-NLS-1$
    }


    /**
     * Filter the activity based on whether it is hidden or not
     */
    public static enum ActivityVisibility {

        /** activity is hidden */
        HIDDEN,

        /** activity is not hidden */
        NOT_HIDDEN;

        /** Copyright */
        public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2014.\n\n"; //$NON-NLS-1$
    }


    /**
     * Filter the activity based on whether it is repeatable or not
     */
    public static enum ActivityRepetition {
        /** activity is repeatable */
        REPEATABLE,

        /** activity is not repeatable */
        NOT_REPEATABLE;

        /** Copyright */
        public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2014.\n\n"; //$NON-NLS-1$
    }

}
