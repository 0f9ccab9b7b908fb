package com.alvilin.component.twswitch.persistence;

import com.alvilin.component.common.EndState;
import com.alvilin.component.twswitch.persistence.autogen.TWSwitchAutoGen;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A switch of a service: its conditions are tried in their order, and the first that holds picks
 * the end state the switch finishes through; when none holds, the default branch is taken.
 */
public class TWSwitch extends TWSwitchAutoGen {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is not serialized; after deserialization it is null and getDefaultCondition
     * builds it again.
     */
    private transient TWSwitchDefaultCondition defaultCondition;

    public TWSwitch() {
    }

    /**
     * The conditions in their order.
     */
    public List<TWSwitchCondition> getSortedConditions() {
        // Only this copy is sorted, so the list from getSwitchConditions keeps its own order.
        List<TWSwitchCondition> conditions = new ArrayList<TWSwitchCondition>(getSwitchConditions());
        Collections.sort(conditions, new Comparator<TWSwitchCondition>() {
            public int compare(TWSwitchCondition c1, TWSwitchCondition c2) {
                BigDecimal s1 = c1.getSeq();
                BigDecimal s2 = c2.getSeq();
                // Conditions without a sequence number go after all numbered ones. Among
                // themselves they keep their stored order, since Collections.sort is stable.
                if (s1 == null) {
                    return s2 == null ? 0 : 1;
                }
                // compareTo, not equals, so sequences 2 and 2.0 sort as equal.
                return s2 == null ? -1 : s1.compareTo(s2);
            }
        });
        return conditions;
    }

    /**
     * The default branch of the switch.
     */
    public TWSwitchDefaultCondition getDefaultCondition() {
        // Built on first use; later calls on this switch return the same instance.
        if (defaultCondition == null) {
            defaultCondition = new TWSwitchDefaultCondition(this);
        }
        return defaultCondition;
    }

    /**
     * The conditions in their order, followed by the default branch.
     */
    public List getConditionsIncludingDefault() {
        List result = new ArrayList(getSortedConditions());
        // The default branch always comes last, after every condition.
        result.add(getDefaultCondition());
        return result;
    }

    /**
     * The condition whose end state has the id, or null (also for the default branch).
     */
    public TWSwitchCondition findConditionByEndStateId(String endStateId) {
        // Only stored conditions are searched and the default branch is not one of them, so its
        // end state id finds nothing here.
        for (TWSwitchCondition condition : getSwitchConditions()) {
            if (endStateId != null && endStateId.equals(condition.getEndStateId())) {
                return condition;
            }
        }
        return null;
    }

    /**
     * One end state per condition, in their order, then the default one.
     */
    public List<EndState> getEndStates() throws AlraNoException {
        List<EndState> endStates = new ArrayList<EndState>();
        for (TWSwitchCondition condition : getSortedConditions()) {
            endStates.add(new EndState(condition.getEndStateId(), condition.getCondition()));
        }
        // The default end state uses its id as its condition text as well.
        endStates.add(new EndState(TWSwitchDefaultCondition.END_STATE_ID, TWSwitchDefaultCondition.END_STATE_ID));
        return endStates;
    }

    /** Each new line of the switch gets a condition of its own. */
    public boolean canCreateEndStates() {
        return true;
    }

    /**
     * A new condition, last in the order, with a new end state id.
     */
    public EndState createEndState() {
        TWSwitchCondition condition = addSwitchCondition();
        // The sequence is the size of the condition list at this point, so a size of 3 gives the
        // new condition 3.
        condition.setSeq(BigDecimal.valueOf(getSwitchConditions().size()));
        // GUID ids start with "guid:", so they never equal "DEFAULT".
        condition.setEndStateId(GUID.generateGUID());
        return new EndState(condition.getEndStateId(), condition.getCondition());
    }
}
