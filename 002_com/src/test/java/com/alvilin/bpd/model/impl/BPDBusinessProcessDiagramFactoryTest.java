/*
 * Checks that the diagram factory assigns a guid on creation, saves through its header factory and
 * finds the saved diagram again by id, local reference and guid. InMemoryHeaders stands in for the
 * server: save syncs an id and a modification time back into the header and keeps it in a map, and
 * the find methods read that map. Each test configures the model, wraps one InMemoryHeaders in a
 * new factory, creates a diagram, saves it under a snapshot context and then checks the lookups.
 * The lookups assert identity with ==, so the factory must hand back the instance it saved rather
 * than a new one.
 */
package com.alvilin.bpd.model.impl;

import static com.alvilin.bpd.BPDTestModel.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

/**
 * The diagram factory over its header factory, as the editor opens and saves a process; the
 * header factory here keeps the headers in memory where the server would store them.
 */
public class BPDBusinessProcessDiagramFactoryTest {

    /** Stores what is saved and hands back, as a server does, the id and modification time it gives. */
    static class InMemoryHeaders extends BPDTransferDataHelperFactory {
        /**
         * Saved headers keyed by the id they end up with after save, whether that id was already
         * set or generated there; every find method reads only this map.
         */
        final Map<ID<POType.BPD>, BPDTransferDataHelper> stored = new HashMap<ID<POType.BPD>, BPDTransferDataHelper>();
        /**
         * One fixed time given to every save, so a test can compare the diagram's modification
         * date with this field by equality.
         */
        final Timestamp now = new Timestamp(1700000000000L);

        /**
         * Follows the server's order: attach the context, let the header prepare its save, then
         * feed back the values the server would return through syncWithServer before storing it.
         */
        @Override
        public void save(VersioningContext context, BPDTransferDataHelper header) {
            header.setVersioningContext(context);
            header.prepareSave();
            Map<Object, Object> updates = new HashMap<Object, Object>();
            ID<POType.BPD> id = header.getId();
            // A header saved for the first time has no id yet; a random UUID becomes its BPD id
            // and is returned under the header's own save sync id, as the server would report it.
            if (id == null) {
                id = ID.get(POType.BPD, UUID.randomUUID().toString());
                updates.put(header.getSaveSyncId(), id);
            }
            // Every save, new or not, reports the modification time under this key, which is what
            // diagram.getModificationDate() reads back in the first test.
            updates.put("ModificationAwarePO.LAST_MODIFIED", now);
            header.syncWithServer(updates);
            // A second save of the same id replaces the earlier entry.
            stored.put(id, header);
        }

        /**
         * Strict lookup: an unknown id throws AlraNoException naming the id, whereas
         * findQuietlyByPrimaryKey returns null for the same case.
         */
        public BPDTransferDataHelper findByPrimaryKey(VersioningContext context, ID<POType.BPD> id, boolean useCache)
                throws AlraNoException {
            BPDTransferDataHelper header = stored.get(id);
            if (header == null) {
                throw new AlraNoException("No process " + id);
            }
            return header;
        }

        public BPDTransferDataHelper findQuietlyByPrimaryKey(VersioningContext context, ID<POType.BPD> id, boolean useCache) {
            return stored.get(id);
        }

        /**
         * Linear scan over the stored headers, returning the first whose guid equals the argument,
         * or null when none does.
         */
        @Override
        public BPDTransferDataHelper findByGuid(VersioningContext context, String guid) {
            for (BPDTransferDataHelper header : stored.values()) {
                if (guid.equals(header.getGuid())) {
                    return header;
                }
            }
            return null;
        }
    }

    @Test
    public void aSavedDiagramIsFoundAgainWithTheSavedTime() throws Exception {
        BPDTestModel.configure();
        InMemoryHeaders headers = new InMemoryHeaders();
        BPDBusinessProcessDiagramFactory factory = new BPDBusinessProcessDiagramFactory(headers);
        // The width and height passed here are 600 and 150; the assertion that follows shows the
        // header has a guid before any save.
        BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) factory.createDiagram("Order", 600, 150);
        assertTrue(diagram.getBusinessProcessDiagramPo().getGuid() != null);
        diagram.createPool("Pool", new BPDSizeImpl(3000, 150));
        BPDFlowObjectImpl start = event((BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).getLanes().get(0), "Start", 1, 20);
        // Adding the start event and removing it again leaves a pending deletion, so the save
        // below has more to send than the new diagram alone.
        start.remove();

        // A snapshot context with a random id; the same context object is used for the save and
        // every later lookup.
        VersioningContext tip = VersioningContext.forSnapshot(ID.get(POType.Snapshot, UUID.randomUUID().toString()));
        factory.save(tip, diagram);
        // The modification date comes from the update map InMemoryHeaders passed to
        // syncWithServer, so it equals its fixed now.
        assertEquals(headers.now, diagram.getModificationDate());
        // the deletion reached the server with the save and is not reported again
        assertNull(diagram.toXML().getChild("flowObject"));

        ID<POType.BPD> id = diagram.getId();
        // Both the bare id and its local reference must resolve to the very instance that was
        // saved.
        assertTrue(factory.findByPrimaryKey(tip, id) == diagram);
        assertTrue(factory.findByPrimaryKey(tip, Reference.getLocalReference(id)) == diagram);
        // resolveDiagramAndContext yields the diagram together with the context it belongs to,
        // which here is the same tip passed in.
        BPDBusinessProcessDiagramFactory.DiagramAndContext found =
            factory.resolveDiagramAndContext(tip, Reference.getLocalReference(id), true);
        assertTrue(found.diagram == diagram && found.context == tip);
        // An id never saved gives null from the quiet lookup instead of an exception.
        assertNull(factory.findQuietlyByPrimaryKey(tip, ID.get(POType.BPD, UUID.randomUUID().toString())));
    }

    @Test
    public void aGuidOfNoDiagramFindsNone() throws Exception {
        BPDTestModel.configure();
        InMemoryHeaders headers = new InMemoryHeaders();
        BPDBusinessProcessDiagramFactory factory = new BPDBusinessProcessDiagramFactory(headers);
        BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) factory.createDiagram("Order", 600, 150);
        VersioningContext tip = VersioningContext.forSnapshot(ID.get(POType.Snapshot, UUID.randomUUID().toString()));
        factory.save(tip, diagram);

        // The guid set when the diagram was created finds the saved diagram as the first entry of
        // the returned list.
        assertTrue(factory.findByGuid(tip, diagram.getBusinessProcessDiagramPo().getGuid()).get(0) == diagram);
        // A random guid matches no stored header, where InMemoryHeaders answers null, and the
        // diagram factory returns an empty list.
        assertTrue(factory.findByGuid(tip, UUID.randomUUID().toString()).isEmpty());
    }
}
