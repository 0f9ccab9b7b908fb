/*
 * Runs the pool and lane commands directly against the diagram of an opened BPD editor. It then
 * reads the figure bounds of the parts the viewer built for the pools and lanes after a layout.
 * One test checks that the new pool sits at the top and pushes the first pool and its lane down,
 * and that undo puts them back. Two tests check that redo returns the same pool or lane object,
 * with the name given to it after it was created.
 */
package com.alvilin.client.ae.forms.bpd.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.forms.bpd.BPDEditorFixture;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The editor's New Pool in the BPD editor's viewer: the new pool is drawn above the first, with its
 * header and lane in its own place, and the first pool's lanes move down with it; and its New Lane.
 */
public class CreateNewPoolCommandTest
{
    private BPDEditorFixture editor;

    @Before
    public void setUp() throws Exception
    {
        editor = BPDEditorFixture.open("Pools");
    }

    @After
    public void tearDown()
    {
        editor.close();
        assertTrue(BPDEditorFixture.ERRORS.toString(), BPDEditorFixture.ERRORS.isEmpty());
    }

    private Rectangle bounds(Object model)
    {
        // These are the figure's own bounds, not translated to absolute like the command tests'
        // bounds.
        return ((GraphicalEditPart) editor.part(model)).getFigure().getBounds();
    }

    @Test
    public void aNewPoolIsStackedAboveTheFirstWithTheLanesInPlace()
    {
        BPDPoolImpl first = (BPDPoolImpl) editor.diagram.getDefaultPool();
        BPDLaneImpl staff = (BPDLaneImpl) first.getLanes().get(0);
        CreateNewPoolCommand command = new CreateNewPoolCommand();
        command.setDiagram(editor.diagram);
        command.execute();
        // The new pool is first in the diagram's list, ahead of the pool that was there.
        BPDPoolImpl added = (BPDPoolImpl) editor.diagram.getPools().get(0);
        editor.viewer.select(editor.part(first));
        editor.layout();

        // The new pool starts at y 0, and the first pool begins where it ends, at the same x. Each
        // pool's lane shares its pool's top edge.
        assertEquals(0, bounds(added).y);
        assertEquals(bounds(added).bottom(), bounds(first).y);
        assertEquals(bounds(added).x, bounds(first).x);
        assertEquals(bounds(added).y, bounds(added.getLanes().get(0)).y);
        assertEquals(bounds(first).y, bounds(staff).y);

        command.undo();
        editor.layout();
        assertEquals(0, bounds(first).y);
        assertEquals(0, bounds(staff).y);
    }

    @Test
    public void redoBringsBackThePoolThatUndoRemoved() throws Exception
    {
        CreateNewPoolCommand command = new CreateNewPoolCommand();
        command.setDiagram(editor.diagram);
        command.execute();
        BPDPoolImpl added = (BPDPoolImpl) editor.diagram.getPools().get(0);
        // The name is set between execute and undo, so reading it after redo shows that the same
        // object came back.
        added.setName("Review");
        command.undo();
        command.redo();

        assertEquals(2, editor.diagram.getPools().size());
        assertSame(added, editor.diagram.getPools().get(0));
        assertEquals("Review", added.getName());
    }

    @Test
    public void redoBringsBackTheNewLaneThatUndoRemoved() throws Exception
    {
        // the library's default participant, for the new lane
        final TWLibraryItem<POType.Participant> allUsers = new TWLibraryItem<POType.Participant>(null,
            new TWTreeElement<POType.Participant>(null, ID.get(POType.Participant, "0c6e3f3a-1111-4c4c-9b9b-000000000001"), "All Users"),
            DependencyPath.EMPTY_PATH, null);
        // The library model's static server node is replaced by a proxy. Its findDefaultForType
        // returns the All Users item, and every other method returns null.
        Field node = AlraNoLibraryModel.class.getDeclaredField("repositoryServerNode");
        node.setAccessible(true);
        node.set(null, Proxy.newProxyInstance(RepositoryServerNode.class.getClassLoader(), new Class[] {RepositoryServerNode.class},
            (proxy, method, args) -> method.getName().equals("findDefaultForType") ? allUsers : null));
        try
        {
            BPDPoolImpl first = (BPDPoolImpl) editor.diagram.getDefaultPool();
            CreateNewLaneCommand command = new CreateNewLaneCommand();
            command.setPool(first);
            command.execute();
            BPDLaneImpl added = (BPDLaneImpl) first.getLanes().get(0);
            added.setName("Review");
            command.undo();
            command.redo();

            assertSame(added, first.getLanes().get(0));
            assertEquals("Review", first.getLanes().get(0).getName());
        }
        finally
        {
            // The static field is set to null even when an assertion fails.
            node.set(null, null);
        }
    }
}
