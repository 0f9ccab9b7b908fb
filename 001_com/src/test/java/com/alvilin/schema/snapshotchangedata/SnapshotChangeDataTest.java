/*
 * Writes a snapshot change data document with one added, one changed and one deleted item,
 * validates it, and parses its XML text back to compare the ids and the name. Ids go out through
 * ID.toExternalString and come back through ID.fromExternalString, so the round trip also covers
 * that pair. Two hand-written documents must then fail validation.
 */
package com.alvilin.schema.snapshotchangedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import org.junit.Test;

/** The change data the server keeps with a snapshot, read as the library's history view reads it. */
public class SnapshotChangeDataTest {

    @Test
    public void changeDataWrittenAndReadBack() throws Exception {
        // The ids have two different PO types; the changed id is reused for the deleted item, so
        // one id may appear in both lists.
        ID<POType.TWProcess> added = ID.get(POType.TWProcess, "00000000-0000-0000-0000-000000000c01");
        ID<POType.BPD> changed = ID.get(POType.BPD, "00000000-0000-0000-0000-000000000c02");
        SnapshotChangeDataDocument document = SnapshotChangeDataDocument.Factory.newInstance();
        SnapshotChangeDataDocument.SnapshotChangeData data = document.addNewSnapshotChangeData();
        AddedItem addedItem = data.addNewAddedItem();
        addedItem.setId(ID.toExternalString(added));
        addedItem.setName("Approve claim");
        data.addNewChangedItem().setId(ID.toExternalString(changed));
        data.addNewDeletedItem().setId(ID.toExternalString(changed));
        // The built document must pass schema validation before it is serialised.
        assertTrue(document.validate());

        // Parsing xmlText() reads back exactly what was serialised, so each list is compared with
        // what was added.
        SnapshotChangeDataDocument.SnapshotChangeData read = SnapshotChangeDataDocument.Factory.parse(document.xmlText()).getSnapshotChangeData();
        assertEquals(1, read.getAddedItemList().size());
        assertEquals(added, ID.fromExternalString(read.getAddedItemList().get(0).getId()));
        assertEquals("Approve claim", read.getAddedItemList().get(0).getName());
        assertEquals(changed, ID.fromExternalString(read.getChangedItemList().get(0).getId()));
        assertEquals(changed, ID.fromExternalString(read.getDeletedItemList().get(0).getId()));

        // every item names its library item by id; the items come in the order added, changed, deleted
        assertFalse(SnapshotChangeDataDocument.Factory.parse(
            "<snapshotChangeData xmlns='http://alvilin.com/schema/snapshotchangedata'><addedItem name='x'/></snapshotChangeData>").validate());
        // Both items carry ids here, so this failure comes from their order rather than from a
        // missing id.
        assertFalse(SnapshotChangeDataDocument.Factory.parse("<snapshotChangeData xmlns='http://alvilin.com/schema/snapshotchangedata'>"
            + "<deletedItem id='a'/><addedItem id='b'/></snapshotChangeData>").validate());
    }
}
