/*
 * Checks the tracking flags that a process header and its diagram share, and the tracked fields
 * BPDTrackedFieldHelper creates on a pool. Setting a flag through either the diagram or the header
 * is seen through the other, and the flags come back with the diagram after export and overlay.
 * startTracking returns the existing field for an expression already tracked, otherwise adds a
 * field whose name is made unique within the pool and shortened to fit, and removeTracking deletes
 * one again.
 */
package com.alvilin.bpd.model.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.impl.validators.TrackedFieldPropertyValidator;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.ExportImportContext;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/**
 * The tracking settings of a process: the flags its header and diagram share, and the tracked
 * fields of its pool as the tracking wizard starts them.
 */
public class BPDTrackingSettingsTest {

    /**
     * Defaults of a new process, a flag set on each side, then a round trip through export and
     * overlay.
     */
    @Test
    public void headerAndDiagramShareTheTrackingFlags() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Tracked");
        BPDTransferDataHelper header = diagram.getBusinessProcessDiagramPo();
        // a new process: no SPC, critical path on, tracking off
        assertFalse(header.getIsSpcEnabled());
        assertTrue(header.getIsCriticalPathEnabled());
        assertFalse(header.getIsTrackingEnabled());

        // Set on the diagram, read from the header.
        diagram.setIsTrackingEnabled(Boolean.TRUE);
        assertTrue(header.getIsTrackingEnabled());
        // Set on the header, read from the diagram, so either side may be written.
        header.setIsCriticalPathEnabled(false);
        assertEquals(Boolean.FALSE, diagram.getIsCriticalPathEnabled());

        // Exported after both changes, so the XML holds tracking on and critical path off.
        Element xml = new Element("bpd");
        header.export(xml, new ExportImportContext(VersioningContext.none()));
        BPDBusinessProcessDiagramImpl copy = (BPDBusinessProcessDiagramImpl)
            BPDBusinessProcessDiagramFactory.getInstance().createDiagram();
        copy.getBusinessProcessDiagramPo().overlay(xml, new ExportImportContext(VersioningContext.none()));
        // the flags come back with the diagram (the header's own copies are not imported)
        assertEquals(Boolean.TRUE, copy.getIsTrackingEnabled());
        // Critical path stays off in the copy, not its default of on.
        assertEquals(Boolean.FALSE, copy.getIsCriticalPathEnabled());
    }

    @Test
    public void trackedFieldsAreNamedUniquelyPerPoolAndValidated() throws Exception {
        // Adds four tracked fields with clashing and over-long names, checks the names chosen,
        // then validates the pool before and after an invalid rename and removes one field.
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Fields");
        BPDPoolImpl pool = (BPDPoolImpl) diagram.getDefaultPool();
        // The first field keeps the name "amount" it was asked for and records the expression it
        // tracks.
        BPDTrackedFieldImpl amount = BPDTrackedFieldHelper.startTracking(pool, "amount",
            BPDTrackedField.NUMBER_TYPE, "tw.local.amount");
        assertEquals("tw.local.amount", amount.getValueExpression().getExpression());
        // the same expression is tracked once
        assertTrue(amount == BPDTrackedFieldHelper.startTracking(pool, "other", BPDTrackedField.NUMBER_TYPE, "tw.local.amount"));
        // The name "amount" is already taken by a different expression, so the new field becomes
        // "amount_1".
        BPDTrackedFieldImpl second = BPDTrackedFieldHelper.startTracking(pool, "amount",
            BPDTrackedField.NUMBER_TYPE, "tw.local.order.amount");
        assertEquals("amount_1", second.getName());
        // 40 characters; the shortened field name keeps only its first 29.
        String longName = "customerAccountReferenceNumberOfTheOrder";
        BPDTrackedFieldImpl shortened = BPDTrackedFieldHelper.startTracking(pool, longName,
            BPDTrackedField.STRING_TYPE, "tw.local.ref");
        // Cut to 29 characters, since the name is not yet taken.
        assertEquals(longName.substring(0, 29), shortened.getName());
        BPDTrackedFieldImpl again = BPDTrackedFieldHelper.startTracking(pool, longName,
            BPDTrackedField.STRING_TYPE, "tw.local.ref2");
        // The same long name again: 26 characters plus "_1" gives 28.
        assertEquals(longName.substring(0, 26) + "_1", again.getName());
        // Four fields: the repeated expression added none, so the calls made four distinct fields.
        assertEquals(4, pool.getTrackedFields().size());

        // One list collects errors from both validations; it is empty after the first, so the
        // second call alone fills it.
        List<ValidationError> errors = new ArrayList<ValidationError>();
        diagram.validate(errors);
        assertEquals(new ArrayList<ValidationError>(), errors);
        // A name containing a space is rejected by the tracked field name validator.
        second.setName("order amount");
        diagram.validate(errors);
        // Exactly one error, for the renamed field only, with the renamed field as its model
        // object.
        assertEquals(1, errors.size());
        assertEquals(TrackedFieldPropertyValidator.MESSAGE_ID_FIELD_NAME_INVALID, errors.get(0).getMessageId());
        assertTrue(errors.get(0).getModelObject() == second);

        // Removing the field drops the count from 4 to 3, and its expression is no longer tracked,
        // so hasTracking returns null.
        BPDTrackedFieldHelper.removeTracking(second);
        assertEquals(3, pool.getTrackedFields().size());
        assertEquals(null, BPDTrackedFieldHelper.hasTracking(pool, "tw.local.order.amount"));
    }
}
