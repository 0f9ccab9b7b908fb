/*
 * These tests run the BPD editor's commands through one GEF CommandStack and check the diagram
 * model after execute, undo and redo. setUp builds a 600 by 150 diagram named "Untitled" with one
 * pool whose first lane is kept as participant, followed by a 150 high lane named System. Lane
 * resize goes through PoolLayoutPolicy as an edit part would, while the other commands are
 * configured by their setters. MoveFlowObjectCommand.adjustPosition is checked on its own.
 */
package com.alvilin.client.ae.forms.bpd.policies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDSizeImpl;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.forms.bpd.command.ChangeBPDNoteConstraintsCommand;
import com.alvilin.client.ae.forms.bpd.command.CreateBPDNoteCommand;
import com.alvilin.client.ae.forms.bpd.command.DeletePoolCommand;
import com.alvilin.client.ae.forms.bpd.command.MoveFlowObjectCommand;
import com.alvilin.client.ae.forms.bpd.command.MoveUpLaneCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.forms.bpd.palette.command.CreateLaneCommand;
import com.alvilin.client.ae.forms.bpd.palette.command.CreatePoolCommand;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.junit.Before;
import org.junit.Test;

/**
 * The BPD editor's commands on a diagram's pool, lanes and notes, run through the editor's
 * command stack with undo and redo, as its layout policies issue them.
 */
public class BPDEditorCommandsTest
{
    private BPDBusinessProcessDiagramImpl diagram;
    private BPDViewPool pool;
    private BPDViewLane participant;
    private BPDViewLane system;
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty stack. Undo
     * and redo go back through commands in the reverse order they were executed.
     */
    private final CommandStack stack = new CommandStack();

    @Before
    public void setUp() throws Exception
    {
        // as the basic BPD template lays out a new diagram
        diagram = (BPDBusinessProcessDiagramImpl) BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Untitled", 600, 150);
        // The pool comes with one lane, taken here as participant at index 0. createLane appends
        // System at index 1 with height 150.
        pool = diagram.createPool("Pool", new BPDSizeImpl(3000, 150));
        participant = (BPDViewLane) pool.getLanes().iterator().next();
        system = pool.createLane("System", 150);
    }

    @Test
    public void laneResizeKeepsAMinimumHeightAndUndoes()
    {
        BPDLaneEditPart part = new BPDLaneEditPart();
        part.setModel(system);
        // Asks for a height of 20 and gets 50, which shows a minimum lane height. The asserts show
        // that the requested width of 999 does not change the height.
        Command resize = new PoolLayoutPolicy().createChangeConstraintCommand(part, new Rectangle(0, 0, 999, 20));
        stack.execute(resize);
        assertEquals(50, system.getHeight());
        stack.undo();
        assertEquals(150, system.getHeight());
        stack.redo();
        assertEquals(50, system.getHeight());

        // The second resize starts from 50, so undoing it returns to 50 rather than the original
        // 150.
        stack.execute(new PoolLayoutPolicy().createChangeConstraintCommand(part, new Rectangle(0, 0, 10, 300)));
        assertEquals(300, system.getHeight());
        stack.undo();
        assertEquals(50, system.getHeight());
    }

    @Test
    public void laneMovesUpAndBack()
    {
        // Moving System up swaps it with the lane above, participant, and undo restores both
        // indexes.
        MoveUpLaneCommand up = new MoveUpLaneCommand();
        up.setLane(system);
        stack.execute(up);
        assertSame(system, pool.getLanes().get(0));
        stack.undo();
        assertSame(participant, pool.getLanes().get(0));
        assertSame(system, pool.getLanes().get(1));
        stack.redo();
        assertSame(system, pool.getLanes().get(0));
    }

    @Test
    public void noteIsCreatedMovedIntoALaneAndUndone()
    {
        CreateBPDNoteCommand create = new CreateBPDNoteCommand();
        create.setDiagram(diagram);
        // a click without dragging gives no size: the note gets the default 100 by 50
        create.setConstraints(new Rectangle(40, 30, -1, -1));
        // The create command adds the note directly to the diagram, with no lane.
        stack.execute(create);
        assertEquals(1, diagram.getNotes().size());
        BPDViewNote note = (BPDViewNote) diagram.getNotes().get(0);
        assertEquals(100, note.getDimension().getWidth());
        assertEquals(50, note.getDimension().getHeight());
        assertEquals(40, note.getPosition().getX());

        ChangeBPDNoteConstraintsCommand move = new ChangeBPDNoteConstraintsCommand();
        move.setNote(note);
        // The note is put into System with new bounds; undo takes it back out of the lane and
        // restores the position 40 and width 100.
        move.setLane(system);
        move.setConstraints(new Rectangle(200, 20, 120, 60));
        stack.execute(move);
        assertSame(system, note.getLane());
        assertEquals(200, note.getPosition().getX());
        assertEquals(120, note.getDimension().getWidth());
        stack.undo();
        assertEquals(null, note.getLane());
        assertEquals(40, note.getPosition().getX());
        assertEquals(100, note.getDimension().getWidth());

        // The second undo reverses the creation, which empties the notes and leaves nothing to
        // undo.
        stack.undo();
        assertTrue(diagram.getNotes().isEmpty());
        assertFalse(stack.canUndo());
    }

    @Test
    public void laneDroppedOnALaneGoesRightAfterIt()
    {
        // as a lane dropped from the palette on the first lane
        CreateLaneCommand create = new CreateLaneCommand();
        create.setLaneContainer(pool);
        create.setParticipantRef(new Reference<POType.Participant>(DependencyPath.EMPTY_PATH,
            ID.get(POType.Participant, "0c6e3f3a-1111-4c4c-9b9b-000000000001")));
        // Index 1 puts the new lane between participant and System, so System moves to index 2.
        create.setNewIndex(1);
        stack.execute(create);
        assertEquals(3, pool.getLanes().size());
        assertSame(participant, pool.getLanes().get(0));
        assertSame(system, pool.getLanes().get(2));
        BPDViewLane added = (BPDViewLane) pool.getLanes().get(1);
        stack.undo();
        assertEquals(2, pool.getLanes().size());
        stack.redo();
        // Redo restores the same lane object rather than creating a new one.
        assertSame(added, pool.getLanes().get(1));
    }

    @Test
    public void redoBringsBackTheDroppedPoolWithTheLaneAddedToIt()
    {
        // as a pool dropped from the palette, then a lane dropped on its lane
        CreatePoolCommand createPool = new CreatePoolCommand();
        createPool.setDiagram(diagram);
        stack.execute(createPool);
        // The dropped pool is placed at index 0, ahead of the pool from setUp.
        BPDViewPool added = (BPDViewPool) diagram.getPools().get(0);
        CreateLaneCommand createLane = new CreateLaneCommand();
        createLane.setLaneContainer(added);
        createLane.setParticipantRef(new Reference<POType.Participant>(DependencyPath.EMPTY_PATH,
            ID.get(POType.Participant, "0c6e3f3a-1111-4c4c-9b9b-000000000001")));
        createLane.setNewIndex(1);
        stack.execute(createLane);
        // The two undos remove the lane first and then the pool, leaving the original pool at
        // index 0.
        stack.undo();
        stack.undo();
        assertSame(pool, diagram.getPools().get(0));
        stack.redo();
        stack.redo();
        assertEquals(2, diagram.getPools().size());
        assertSame(added, diagram.getPools().get(0));
        // The redone pool has its own first lane plus the one added to it, which makes 2.
        assertEquals(2, added.getLanes().size());
    }

    @Test
    public void droppedFlowObjectsAreKeptInsideTheirLane()
    {
        // 2 pixels from each edge of a 200 high lane for a 55 high flow object
        Point p = new Point(-5, 190);
        // adjustPosition changes p in place, keeping a 2 pixel margin. For x -5 the result is 2.
        // For y 190 the result is 200 - 2 - 55 = 143, the lowest y at which the 55 high object
        // still ends 2 pixels above the bottom.
        MoveFlowObjectCommand.adjustPosition(p, 200, 55);
        assertEquals(new Point(2, 143), p);
        p = new Point(500, -1);
        MoveFlowObjectCommand.adjustPosition(p, 200, 55);
        // A y of -1 is raised to the 2 pixel top margin, and x 500 is left as it is.
        assertEquals(new Point(500, 2), p);
        p = new Point(10, 143);
        MoveFlowObjectCommand.adjustPosition(p, 200, 55);
        // A y of 143 is already the largest allowed value (143 + 55 = 198), so the point is
        // unchanged.
        assertEquals(new Point(10, 143), p);
    }

    @Test
    public void deletedPoolComesBackWithItsSizeAndRedoDeletesItAgain()
    {
        BPDPoolEditPart part = new BPDPoolEditPart();
        part.setModel(pool);
        // The size is captured before the delete so the restored pool can be compared with it.
        int width = pool.getDimension().getWidth();
        int height = pool.getDimension().getHeight();
        stack.execute(new DeletePoolCommand(part));
        assertFalse(diagram.getPools().contains(pool));
        stack.undo();
        assertEquals(1, diagram.getPools().size());
        // Only the size is compared, so the restored pool need not be the same object as the
        // deleted one.
        BPDViewPool restored = (BPDViewPool) diagram.getPools().get(0);
        assertEquals(width, restored.getDimension().getWidth());
        assertEquals(height, restored.getDimension().getHeight());
        stack.redo();
        assertTrue(diagram.getPools().isEmpty());
    }
}
