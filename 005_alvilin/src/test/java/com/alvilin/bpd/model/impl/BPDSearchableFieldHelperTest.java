/*
 * Tests the helper that makes process variables searchable on a pool. A new expression gets a
 * field with a unique name cut to length, while a known expression gets its existing field back;
 * fields can be updated, removed and found by expression. The second test checks which TWClass
 * types may be searched and which BusinessDataType ordinal each one maps to.
 */
package com.alvilin.bpd.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.data.twclass.ValidatorData;
import com.alvilin.psapi.data.BusinessDataType;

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
        // The same expression under another name yields the identical object, so the name is not
        // part of a field's identity.
        assertTrue(customer == BPDSearchableFieldHelper.startSearching(pool, "client",
            BPDTrackedField.STRING_TYPE, "tw.local.customer"));
        BPDSearchableFieldImpl other = BPDSearchableFieldHelper.startSearching(pool, "customer",
            BPDTrackedField.STRING_TYPE, "tw.local.order.customer");
        // A taken name with a new expression gets the suffix _1, and the next one gets _2.
        assertEquals("customer_1", other.getName());
        assertEquals("customer_2", BPDSearchableFieldHelper.startSearching(pool, "customer",
            BPDTrackedField.STRING_TYPE, "tw.local.invoice.customer").getName());
        String longName = "customerAccountReferenceNumberOfTheOrder";
        // The 40-character name comes back cut to its first 29 characters.
        assertEquals(longName.substring(0, 29), BPDSearchableFieldHelper.startSearching(pool, longName,
            BPDTrackedField.STRING_TYPE, "tw.local.ref").getName());
        // The four fields are customer, customer_1, customer_2 and the cut long name; the repeated
        // expression added none.
        assertEquals(4, pool.getSearchableFields().size());

        // Updating by expression returns the existing field object rather than a new one.
        assertTrue(other == BPDSearchableFieldHelper.updateSearching(pool, BPDTrackedField.NUMBER_TYPE,
            "tw.local.order.customer"));
        BPDSearchableFieldHelper.removeSearchin(other);
        assertEquals(3, pool.getSearchableFields().size());
        // After removal the expression is no longer found, while the unrelated field still is.
        assertNull(BPDSearchableFieldHelper.hasSearching(pool, "tw.local.order.customer"));
        assertTrue(customer == BPDSearchableFieldHelper.hasSearching(pool, "tw.local.customer"));
    }

    /**
     * Builds a simple type whose validator config carries the given validator type code.
     */
    private static TWClass simpleType(int validatorType) {
        TWClass type = new TWClass();
        type.setType(TWClass.SIMPLE_TYPE);
        type.getDefinition().setValidator(new ValidatorData(new ValidatorConfigData(validatorType)));
        return type;
    }

    @Test
    public void onlySimpleTypesAreSearchableUnderTheTypeOfTheirBase() {
        int[] validatorTypes = {ValidatorConfigData.TYPE_STRING, ValidatorConfigData.TYPE_INTEGER, ValidatorConfigData.TYPE_DECIMAL,
            ValidatorConfigData.TYPE_DATE, ValidatorConfigData.TYPE_TIME, ValidatorConfigData.TYPE_SELECTION, ValidatorConfigData.TYPE_BOOLEAN};
        // SELECTION is stored as STRING; every other validator type keeps the BusinessDataType of
        // the same name.
        BusinessDataType[] stored = {BusinessDataType.STRING, BusinessDataType.INTEGER, BusinessDataType.DECIMAL,
            BusinessDataType.DATE, BusinessDataType.TIME, BusinessDataType.STRING, BusinessDataType.BOOLEAN};
        for (int i = 0; i < validatorTypes.length; i++) {
            TWClass type = simpleType(validatorTypes[i]);
            assertTrue(BPDSearchableFieldHelper.isAllowedToSearch(type));
            // getFieldType answers with the Integer ordinal of the BusinessDataType, not with the
            // enum itself.
            assertEquals(Integer.valueOf(stored[i].ordinal()), BPDSearchableFieldHelper.getFieldType(type));
        }
        TWClass customer = new TWClass();
        customer.setType(TWClass.COMPLEX_TYPE);
        assertFalse(BPDSearchableFieldHelper.isAllowedToSearch(customer));
        // A null type is refused rather than causing an exception.
        assertFalse(BPDSearchableFieldHelper.isAllowedToSearch((TWClass) null));
    }
}
