/*
 * Carries six activity-instance criteria for a query: four sets of allowed values (execution
 * state, activity type, execution type and option type) plus a required criterion and a repeatable
 * criterion. Values are fixed by one of two constructors and read back through getters, with no
 * setters. The full constructor takes every criterion as given. The shorter constructor takes only
 * the execution states and fills in empty sets and nulls for the rest. The class is Serializable,
 * so every object reachable from these fields must be serializable too for the filter to be sent
 * or stored.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.client.persistence.BPDActivityInstance;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

public class ActivityInstanceFilter implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Protected, so subclasses can read or reassign the criteria directly. Nothing else in this
     * class changes them after construction.
     */
    protected Set<BPDActivityInstance.ExecutionState> executionStateFilter;

    protected Set<BPDActivityInstance.TaskType> activityTypeFilter;

    protected Set<BPDActivity.ActivityExecutionType> executionTypeFilter;

    protected Set<BPDActivity.ActivityOptionType> optionTypeFilter;

    protected FindByMultipleBPDActivityInstanceSortFilter.ActivityCompletion requiredFilter;

    protected FindByMultipleBPDActivityInstanceSortFilter.ActivityRepetition repeatableFilter;

    public static final String COPYRIGHT = "\n\n(C) Copyright Acme Software 2013, 2014.\n\n";

    /**
     * Constructs an {@code ActivityInstanceFilter} from the given filters.
     *
     * @param executionStateFilter The list of allowed execution states of the
     *            activity instances
     * @param activityTypeFilter The list of allowed activity types of the
     *            activity instances
     * @param executionTypeFilter The list of allowed execution types of the
     *            activity instances
     * @param optionTypeFilter The list of allowed option types of the
     *            activity instances
     * @param requiredFilter The required state of the activity instance
     * @param repeatableFilter The repeatable state of the activity instance
     */
    public ActivityInstanceFilter( Set<BPDActivityInstance.ExecutionState> executionStateFilter,
                                   Set<BPDActivityInstance.TaskType> activityTypeFilter,
                                   Set<BPDActivity.ActivityExecutionType> executionTypeFilter,
                                   Set<BPDActivity.ActivityOptionType> optionTypeFilter,
                                   FindByMultipleBPDActivityInstanceSortFilter.ActivityCompletion requiredFilter,
                                   FindByMultipleBPDActivityInstanceSortFilter.ActivityRepetition repeatableFilter )
    {
        // The sets are stored by reference, not copied. Changes the caller makes to a set
        // afterwards are visible through this filter.
        this.executionStateFilter = executionStateFilter;
        this.activityTypeFilter = activityTypeFilter;
        this.executionTypeFilter = executionTypeFilter;
        this.optionTypeFilter = optionTypeFilter;
        this.requiredFilter = requiredFilter;
        this.repeatableFilter = repeatableFilter;
    }

    /**
     * The three sets are filled with Collections.emptySet rather than null, so code reading them
     * can iterate without a null check. Those sets are immutable, so adding to one through its
     * getter throws UnsupportedOperationException.
     */
    public ActivityInstanceFilter( Set<BPDActivityInstance.ExecutionState> executionStateFilter )
    {
        this.executionStateFilter = executionStateFilter;
        activityTypeFilter = Collections.<BPDActivityInstance.TaskType> emptySet();
        executionTypeFilter = Collections.<BPDActivity.ActivityExecutionType> emptySet();
        optionTypeFilter = Collections.<BPDActivity.ActivityOptionType> emptySet();
        // The required and repeatable criteria have no empty form, so they are left null here.
        // Readers must check for null before using them.
        this.requiredFilter = null;
        this.repeatableFilter = null;
    }

    /**
     * The getters return the stored sets themselves, so the caller sees whatever set was passed to
     * the constructor.
     */
    public Set<BPDActivityInstance.ExecutionState> getExecutionStateFilter()
    {
        return executionStateFilter;
    }

    public Set<BPDActivityInstance.TaskType> getActivityTypeFilter()
    {
        return activityTypeFilter;
    }

    public Set<BPDActivity.ActivityExecutionType> getExecutionTypeFilter()
    {
        return executionTypeFilter;
    }

    public Set<BPDActivity.ActivityOptionType> getOptionTypeFilter()
    {
        return optionTypeFilter;
    }

    public FindByMultipleBPDActivityInstanceSortFilter.ActivityCompletion getRequiredFilter()
    {
        return requiredFilter;
    }

    public FindByMultipleBPDActivityInstanceSortFilter.ActivityRepetition getRepeatableFilter()
    {
        return repeatableFilter;
    }

    /**
     * Prints the state, activity type, option type, required and repeatable criteria under the
     * label ActivityListFilter.
     */
    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("ActivityListFilter [");
        builder.append("stateFilter=");
        builder.append(executionStateFilter);
        builder.append(", typeFilter=");
        builder.append(activityTypeFilter);
        builder.append(", optionTypeFilter=");
        builder.append(optionTypeFilter);
        builder.append(", requiredFilter=");
        builder.append(requiredFilter);
        builder.append(", repeatableFilter=");
        builder.append(repeatableFilter);
        builder.append("]");
        return builder.toString();
    }

}
