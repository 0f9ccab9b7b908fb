/*
 * Checks equals and hashCode of the order-by clause objects returned by TaskMarkerFilter and
 * TaskFilter, running the same cases against each filter class. Clauses are added as parallel
 * arrays of column names and directions, sometimes over several calls. The resulting objects are
 * compared in both directions, so equals must give the same answer whichever side it is called on.
 */
package com.alvilin.server.ejb.taskservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        // Passing null for both arrays gives a filter with no clauses instead of failing. The
        // comparisons below must then return false rather than throw.
        none.addOrderByClauses(null, null);

        // One-clause against two-clause and none against one are each checked both ways, so equals
        // must answer false whichever side holds more clauses.
        assertFalse(one.getOrderByClauses().equals(two.getOrderByClauses()));
        assertFalse(two.getOrderByClauses().equals(one.getOrderByClauses()));
        assertFalse(none.getOrderByClauses().equals(one.getOrderByClauses()));
        assertFalse(one.getOrderByClauses().equals(none.getOrderByClauses()));
    }

    @Test
    public void taskFilterClausesOfAnotherCount() {
        // The same cases as above, run against TaskFilter.
        TaskFilter two = new TaskFilter();
        two.addOrderByClauses(new String[] {"NAME", "DATE"}, new String[] {"ASC", "DESC"});
        TaskFilter one = new TaskFilter();
        one.addOrderByClauses(new String[] {"NAME"}, new String[] {"ASC"});
        TaskFilter none = new TaskFilter();
        none.addOrderByClauses(null, null);

        assertFalse(one.getOrderByClauses().equals(two.getOrderByClauses()));
        assertFalse(two.getOrderByClauses().equals(one.getOrderByClauses()));
        assertFalse(none.getOrderByClauses().equals(one.getOrderByClauses()));
        assertFalse(one.getOrderByClauses().equals(none.getOrderByClauses()));
    }

    /** Empty clause sets are the same clauses, and the same clauses have the same hash code. */
    @Test
    public void taskMarkerFilterSameClauses() {
        TaskMarkerFilter none = new TaskMarkerFilter();
        none.addOrderByClauses(null, null);
        TaskMarkerFilter empty = new TaskMarkerFilter();
        // An empty pair of arrays and a null pair must give equal clauses with equal hash codes,
        // so null input counts as no clauses at all.
        empty.addOrderByClauses(new String[0], new String[0]);
        assertTrue(none.getOrderByClauses().equals(empty.getOrderByClauses()));
        assertTrue(empty.getOrderByClauses().equals(none.getOrderByClauses()));
        assertEquals(none.getOrderByClauses().hashCode(), empty.getOrderByClauses().hashCode());

        TaskMarkerFilter first = new TaskMarkerFilter();
        first.addOrderByClauses(new String[] {"NAME"}, new String[] {"ASC"});
        // A second call appends. NAME ASC followed by DATE DESC equals one call with both in that
        // order and hashes the same, so order is kept across calls.
        first.addOrderByClauses(new String[] {"DATE"}, new String[] {"DESC"});
        TaskMarkerFilter second = new TaskMarkerFilter();
        second.addOrderByClauses(new String[] {"NAME", "DATE"}, new String[] {"ASC", "DESC"});
        assertTrue(first.getOrderByClauses().equals(second.getOrderByClauses()));
        assertEquals(first.getOrderByClauses().hashCode(), second.getOrderByClauses().hashCode());
    }

    @Test
    public void taskFilterSameClauses() {
        // The same cases as above, run against TaskFilter.
        TaskFilter none = new TaskFilter();
        none.addOrderByClauses(null, null);
        TaskFilter empty = new TaskFilter();
        empty.addOrderByClauses(new String[0], new String[0]);
        assertTrue(none.getOrderByClauses().equals(empty.getOrderByClauses()));
        assertTrue(empty.getOrderByClauses().equals(none.getOrderByClauses()));
        assertEquals(none.getOrderByClauses().hashCode(), empty.getOrderByClauses().hashCode());

        TaskFilter first = new TaskFilter();
        first.addOrderByClauses(new String[] {"NAME"}, new String[] {"ASC"});
        first.addOrderByClauses(new String[] {"DATE"}, new String[] {"DESC"});
        TaskFilter second = new TaskFilter();
        second.addOrderByClauses(new String[] {"NAME", "DATE"}, new String[] {"ASC", "DESC"});
        assertTrue(first.getOrderByClauses().equals(second.getOrderByClauses()));
        assertEquals(first.getOrderByClauses().hashCode(), second.getOrderByClauses().hashCode());
    }
}
