/*
 * Carries a group name, a boolean stored as startsWithFilter and a list of accepted integer states
 * as lookup criteria. None of these change after construction.
 */
package com.alvilin.server.ejb.persistence;

import java.util.Arrays;
import java.util.List;

public class FindByGroupNameAndStateFilter implements Filter {
    private static final long serialVersionUID = 1L;


    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2018.\n\n";


    private String groupName;

    private final boolean startsWithFilter;

    private List<Integer> groupStates;


    public FindByGroupNameAndStateFilter(String name, boolean startsWith, Integer... userState) {
        groupName = name;
        startsWithFilter = startsWith;
        // Arrays.asList wraps the varargs array as a fixed-size list, so a call with no states
        // gives an empty list and any add or remove on it throws.
        groupStates = Arrays.asList(userState);
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isStartsWithFilter() {
        return startsWithFilter;
    }

    public List<Integer> getGroupStates() {
        return groupStates;
    }


    @Override
    public String toString() {
        return "FindByGroupNameAndStateFilter(groupName=" + groupName + ")";
    }

}
