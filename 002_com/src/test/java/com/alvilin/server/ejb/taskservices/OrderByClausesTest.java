package com.alvilin.server.ejb.taskservices;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Order-by clauses of task and task marker filters compare as the same clauses only. */
public class OrderByClausesTest {

    /** Clauses of another count, or no clauses on one side, are not equal (and compare without failing). */
    @Test
    public void taskMarkerFilterClausesOfAnotherCount() {
        TaskMarkerFilter two = new TaskMarkerFilter();
        two.addOrderByClauses(new String[] {"NAME", "DATE"}, new String[] {"ASC", "DESC"});
        TaskMarkerFilter one = new TaskMarkerFilter();
        one.addOrderByClauses(new String[] {"NAME"}, new String[] {"ASC"});
        TaskMarkerFilter none = new TaskMarkerFilter();
        none.addOrderByClauses(null, null);

        assertFalse(one.getOrderByClauses().equals(two.getOrderByClauses()));
        assertFalse(two.getOrderByClauses().equals(one.getOrderByClauses()));
        assertFalse(none.getOrderByClauses().equals(one.getOrderByClauses()));
    }

    @Test
    public void taskFilterClausesOfAnotherCount() {
        TaskFilter two = new TaskFilter();
        two.addOrderByClauses(new String[] {"NAME", "DATE"}, new String[] {"ASC", "DESC"});
        TaskFilter one = new TaskFilter();
        one.addOrderByClauses(new String[] {"NAME"}, new String[] {"ASC"});
        TaskFilter none = new TaskFilter();
        none.addOrderByClauses(null, null);

        assertFalse(one.getOrderByClauses().equals(two.getOrderByClauses()));
        assertFalse(two.getOrderByClauses().equals(one.getOrderByClauses()));
        assertFalse(none.getOrderByClauses().equals(one.getOrderByClauses()));
    }
}
