package com.alvilin.bpd.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.runtime.BPDTrackedField;

import org.junit.Test;

/**
 * The searchable fields of a process, as the variables editor marks variables searchable.
 */
public class BPDSearchableFieldHelperTest {

    @Test
    public void searchableFieldsAreNamedUniquelyAndFoundByExpression() throws Exception {
        BPDPoolImpl pool = (BPDPoolImpl) BPDTestModel.newDiagram("Search").getDefaultPool();
        BPDSearchableFieldImpl customer = BPDSearchableFieldHelper.startSearching(pool, "customer",
            BPDTrackedField.STRING_TYPE, "tw.local.customer");
        assertTrue(customer == BPDSearchableFieldHelper.startSearching(pool, "client",
            BPDTrackedField.STRING_TYPE, "tw.local.customer"));
        BPDSearchableFieldImpl other = BPDSearchableFieldHelper.startSearching(pool, "customer",
            BPDTrackedField.STRING_TYPE, "tw.local.order.customer");
        assertEquals("customer_1", other.getName());
        assertEquals("customer_2", BPDSearchableFieldHelper.startSearching(pool, "customer",
            BPDTrackedField.STRING_TYPE, "tw.local.invoice.customer").getName());
        String longName = "customerAccountReferenceNumberOfTheOrder";
        assertEquals(longName.substring(0, 29), BPDSearchableFieldHelper.startSearching(pool, longName,
            BPDTrackedField.STRING_TYPE, "tw.local.ref").getName());
        assertEquals(4, pool.getSearchableFields().size());

        assertTrue(other == BPDSearchableFieldHelper.updateSearching(pool, BPDTrackedField.NUMBER_TYPE,
            "tw.local.order.customer"));
        BPDSearchableFieldHelper.removeSearchin(other);
        assertEquals(3, pool.getSearchableFields().size());
        assertNull(BPDSearchableFieldHelper.hasSearching(pool, "tw.local.order.customer"));
        assertTrue(customer == BPDSearchableFieldHelper.hasSearching(pool, "tw.local.customer"));
    }
}
