package com.alvilin.client.ae.forms.trackinggroup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.forms.trackinggroup.model.TrackedFieldTableModel;
import com.alvilin.client.ae.forms.trackinggroup.operations.TrackingGroupAddTrackedFieldOperation;
import com.alvilin.client.persistence.TrackingGroup;

import org.junit.Test;

/**
 * The tracked fields table of the tracking group editor. Its table editor is bound to the group's
 * property "trackedVariables" and hands that value to the table model (the widgets themselves need
 * the designer's fragment of the SWT bundle, which a plain class path has not): a field added by
 * the editor's Add operation, or one the group held when it was opened, is a row of the table.
 */
public class TrackedFieldsTableTest {

    @Test
    public void anAddedTrackedFieldIsARowOfTheTable() throws Exception {
        TrackingGroup group = new TrackingGroup();
        new TrackingGroupAddTrackedFieldOperation(group).execute(null, null);
        TrackedFieldTableModel table = new TrackedFieldTableModel();
        // The model is handed the property value, as the bound table editor would hand it over.
        table.setModelData(group.getPropertyValue("trackedVariables"));
        assertEquals(1, table.getTableItems().length);

        // This add happens after setModelData, so the table must show the group's list without
        // being given it again.
        new TrackingGroupAddTrackedFieldOperation(group).execute(null, null);
        assertArrayEquals(group.getTrackedVariables().toArray(), table.getTableItems());
        // A new field is labelled Untitled, with its type in brackets.
        assertEquals("Untitled (string)", table.getText(table.getTableItems()[1], 0));
    }
}
