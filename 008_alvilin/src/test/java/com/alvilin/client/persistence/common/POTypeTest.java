/*
 * Tests POType in three ways: every registered type is found again by its numeric id, name and
 * export name; cast accepts ids and references only of a matching type; and ids and types keep
 * their identity through Java serialization.
 */
package com.alvilin.client.persistence.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.core.TWUUID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class POTypeTest {

    @Test
    public void everyTypeIsFoundByItsIdNameAndExportName() {
        // Export names seen so far; a duplicate makes add return false and fails the assertion.
        Set<String> exportNames = new HashSet<String>();
        assertTrue(POType.allTypes().size() > 200);
        for (POType type : POType.allTypes()) {
            assertSame(type, POType.fromID(type.getId()));
            assertSame(type, POType.fromName(type.getName()));
            assertSame(type, POType.fromExportName(type.getExportName()));
            assertTrue("export name used twice: " + type.getExportName(), exportNames.add(type.getExportName()));
        }
        // the performance types live in a nested class and must be known all the same
        assertSame(POType.Perf.View, POType.fromName("PerfView"));
        // Failed lookups differ by kind: an unknown export name gives null, while an unknown id or
        // name throws IllegalArgumentException.
        assertNull(POType.fromExportName("noSuchElement"));
        try {
            POType.fromID(-1);
            fail("no type has id -1");
        } catch (IllegalArgumentException expected) {
        }
        try {
            POType.fromName("NoSuchType");
            fail("no type has that name");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void castChecksTheTypeOfIdsAndReferences() {
        ID<POType.TWProcess> process = TWUUID.newID(POType.TWProcess);
        // A raw ID, so the casts below are checked only at run time by cast itself.
        ID untyped = process;
        assertSame(process, POType.TWProcess.cast(untyped));
        // Casting a null id gives null.
        assertNull(POType.TWProcess.cast((ID<?>) null));
        // a component type is an ID of the component base type
        ID script = TWUUID.newID(POType.Component.Script);
        // Component accepts an id of its nested Script type. The sibling Step type rejects that id
        // with ClassCastException.
        assertSame(script, POType.Component.cast(script));
        try {
            POType.BPD.cast(untyped);
            fail("a process id is no BPD id");
        } catch (ClassCastException expected) {
        }
        try {
            POType.Component.Step.cast(script);
            fail("a script id is no step id");
        } catch (ClassCastException expected) {
        }
        // A reference is accepted or rejected by the type of the id it points to.
        Reference ref = Reference.getLocalReference(process);
        assertSame(ref, POType.TWProcess.cast(ref));
        try {
            POType.BPD.cast(ref);
            fail("a reference to a process is no reference to a BPD");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void typesAndIdsStaySingletonTypedAcrossSerialization() throws Exception {
        // Writes an id of the nested Perf.View type and then the Script type to one stream, and
        // reads them back in the same order.
        ID<POType.Perf.View> id = ID.get(POType.Perf.View, java.math.BigDecimal.TEN);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(id);
        out.writeObject(POType.Component.Script);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        ID back = (ID) in.readObject();
        assertEquals(id, back);
        // assertSame, not assertEquals: reading back must yield the existing POType instance, both
        // inside the id and on its own.
        assertSame(POType.Perf.View, back.getType());
        assertSame(POType.Component.Script, in.readObject());
    }
}
