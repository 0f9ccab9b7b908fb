/*
 * Builds a new diagram named "Order Handling", checks the settings the new-process wizard reads
 * and the defaults of a new task activity, adds a second pool, then exports through the header and
 * overlays the XML onto an empty diagram. The reopened diagram must keep both pools, the first
 * lane's name, the activity's colour input and the task's time zone and priority types.
 */
package com.alvilin.bpd.model.impl;

import static com.alvilin.bpd.BPDTestModel.flowObject;
import static com.alvilin.bpd.BPDTestModel.lane;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.office.ConnectionConfig;
import com.alvilin.expimp.ExportImportContext;

import org.jdom.Element;
import org.junit.Test;

/**
 * A new process as the editor makes and edits it: the settings the new-process wizard reads, a new
 * activity's presentation and task choices, a second pool, and all of it read back the way a saved
 * process is reopened.
 */
public class BPDNewProcessTest {

    /**
     * Everything is set up on one diagram before a single export and overlay onto an empty diagram
     * from the shared factory.
     */
    @Test
    public void aNewProcessIsEditedAndReopenedWithItsActivityAndPools() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Order Handling");
        // The wizard's office connection settings read from TWConfiguration; the test needs at
        // least one Sharepoint connection configured, which the next assertion checks.
        ConnectionConfig[] sharepoint = TWConfiguration.getInstance().getCommon().getOffice().getSharepoint().getConnectionConfig();
        assertTrue(sharepoint.length > 0);

        // Review is created as an activity in the first lane, then given a task implementation.
        BPDFlowObjectImpl review = flowObject(lane(diagram, 0), "Activity", "Review", 120);
        ((BPDActivityImpl) review.getComponent()).createTaskActivityImplementation();
        BPDTaskActivityImpl task = (BPDTaskActivityImpl) ((BPDActivityImpl) review.getComponent()).getImplementation();
        // A newly created activity starts with the colour input "Color" and with a validator
        // registered for that property.
        assertEquals("Color", review.getColorInput());
        // A new task defaults to using priority and using time schedule.
        assertEquals(BPDTaskActivity.PRIORITY_TYPE_USE_PRIORITY, task.getPriorityType());
        assertEquals(BPDTaskActivity.TIME_SCHEDULE_TYPE_USE_TIME_SCHEDULE, task.getTimeScheduleType());
        assertNotNull(review.getPropertyValidator("colorInput"));
        // A second pool of size 500 by 200; its BPMN id is used after reopening to find it.
        BPDPoolImpl second = (BPDPoolImpl) diagram.createPool("Billing", new BPDSizeImpl(500, 200));
        // The time zone type changes after the second pool exists, so the export carries the
        // changed value instead of the default.
        task.setTimeZoneType(BPDTaskActivity.TIMEZONE_TYPE_USE_EXPRESSION);

        Element xml = new Element("bpd");
        // Same path as a saved process being reopened: export through the header, then overlay
        // onto an empty diagram.
        diagram.getBusinessProcessDiagramPo().export(xml, new ExportImportContext(VersioningContext.none()));
        BPDBusinessProcessDiagramImpl reopened = (BPDBusinessProcessDiagramImpl)
            BPDBusinessProcessDiagramFactory.getInstance().createDiagram();
        reopened.getBusinessProcessDiagramPo().overlay(xml, new ExportImportContext(VersioningContext.none()));

        // Both the default pool and Billing come back, and Billing is found by the BPMN id it had
        // before export.
        assertEquals(2, reopened.getPools().size());
        assertEquals("Billing", ((BPDPoolImpl) reopened.getPool(second.getBpmnId())).getName());
        // The first lane of the reopened diagram is named "Staff", the name it had before export.
        assertEquals("Staff", lane(reopened, 0).getName());
        BPDFlowObjectImpl copy = (BPDFlowObjectImpl) reopened.findFlowObjectById(review.getBpmnId());
        assertEquals("Color", copy.getColorInput());
        BPDTaskActivityImpl copyTask = (BPDTaskActivityImpl) ((BPDActivityImpl) copy.getComponent()).getImplementation();
        // The time zone type set before export comes back, and the untouched priority type keeps
        // its default.
        assertEquals(BPDTaskActivity.TIMEZONE_TYPE_USE_EXPRESSION, copyTask.getTimeZoneType());
        assertEquals(BPDTaskActivity.PRIORITY_TYPE_USE_PRIORITY, copyTask.getPriorityType());
    }
}
