package com.alvilin.server.ejb.persistence;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects snapshots in a given order (sort type and order) among the archived, the unarchived or
 * all of them; the extra filters added restrict the selection further (all must match).
 */
public class SortedFilter implements Filter {

    private static final long serialVersionUID = 1L;

    public enum SortType {
        Seq_Num, Date, Recently_Updated
    }

    public enum SortOrder {
        ASC, DESC
    }

    public enum FilterType {
        /** Only the snapshots that are not archived. */
        Unarchived,
        /** Only the archived snapshots. */
        Archived,
        ArchivedAndUnarchived,
        All
    }

    /**
     * Defaults used by the no-argument constructor: by date, ascending, unarchived snapshots only.
     */
    private SortType sortType = SortType.Date;
    private SortOrder sortOrder = SortOrder.ASC;
    private FilterType filterType = FilterType.Unarchived;
    /**
     * Never replaced, and getExtraFilters hands out this list itself, so changes through it change
     * the filter. Empty means no extra restriction.
     */
    private final List<Filter> extraFilters = new ArrayList<Filter>();

    public SortedFilter() {
    }

    /**
     * Replaces all three defaults. A null argument is stored as null, not reset to the default.
     */
    public SortedFilter(SortType sortType, SortOrder sortOrder, FilterType filterType) {
        this.sortType = sortType;
        this.sortOrder = sortOrder;
        this.filterType = filterType;
    }

    public SortType getSortType() {
        return sortType;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public void addExtraFilter(Filter filter) {
        extraFilters.add(filter);
    }

    public List<Filter> getExtraFilters() {
        return extraFilters;
    }

    public String toString() {
        return "SortedFilter(sortType=" + sortType + ", sortOrder=" + sortOrder + ", filterType=" + filterType
                + ", extraFilters=" + extraFilters + ")";
    }
}
