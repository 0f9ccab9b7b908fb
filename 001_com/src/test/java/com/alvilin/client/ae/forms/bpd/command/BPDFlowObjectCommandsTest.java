/*
 * Drives the BPD editor's viewer as a user would, sending GEF requests to the edit parts and
 * running the returned commands on one CommandStack. The drop helpers build a palette creation
 * request, either onto the lane or onto a task for an attached event. The connect helper sends a
 * connection's start request and then its end request. Each test then checks the model lists and
 * the parts the viewer shows, before and after undo and redo. The fixture is laid out after every
 * change so that the figure bounds read next are current.
 */
package com.alvilin.client.ae.forms.bpd.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.client.ae.forms.bpd.BPDEditorFixture;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;
import com.alvilin.client.ae.forms.bpd.palette.BPDFlowObjectCreationTemplate;

import java.util.Arrays;
import java.util.HashSet;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.GroupRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Flow objects dropped from the palette onto a lane, connected and deleted in the BPD editor's
 * viewer, through the commands its edit policies issue, with undo and redo on a command stack.
 */
public class BPDFlowObjectCommandsTest
{
    /**
     * Prefix of the command class named in a palette template, e.g. "TaskActivity" gives
     * "com.alvilin.client.ae.forms.bpd.palette.command.CreateTaskActivityCommand".
     */
    private static final String PALETTE = "com.alvilin.client.ae.forms.bpd.palette.command.";

    private BPDEditorFixture editor;
    private BPDLaneImpl lane;
    /**
     * JUnit makes a new instance for each test, so every test undoes and redoes only its own
     * commands.
     */
    private final CommandStack stack = new CommandStack();

    @Before
    public void setUp() throws Exception
    {
        editor = BPDEditorFixture.open("Commands");
        lane = BPDTestModel.lane(editor.diagram, 0);
    }

    @After
    public void tearDown()
    {
        editor.close();
        // The fixture's error list is static, and it is checked after the editor is closed, so
        // errors logged while closing fail the test too.
        assertTrue(BPDEditorFixture.ERRORS.toString(), BPDEditorFixture.ERRORS.isEmpty());
    }

    /** The palette's creation request, dropped at a point on the host's figure. */
    private void drop(EditPart host, String paletteItem, boolean attached, Point at)
    {
        // The same template is returned as both the new object and the object type, so the edit
        // policy finds it whichever one it reads.
        final BPDFlowObjectCreationTemplate template =
            new BPDFlowObjectCreationTemplate(paletteItem, PALETTE + "Create" + paletteItem + "Command", attached);
        CreateRequest request = new CreateRequest();
        request.setFactory(new CreationFactory()
        {
            public Object getNewObject()
            {
                return template;
            }

            public Object getObjectType()
            {
                return template;
            }
        });
        // Locations are in viewer coordinates, the same as those the bounds helper returns.
        request.setLocation(at);
        stack.execute(host.getCommand(request));
        editor.layout();
    }

    private BPDViewFlowObject drop(String paletteItem, int x, int y)
    {
        // A new object is added at the end of the lane's list. If the drop made no object, the
        // count check fails before get(before) is reached.
        int before = lane.getFlowObjects().size();
        drop(editor.part(lane), paletteItem, false, new Point(x, y));
        assertEquals(before + 1, lane.getFlowObjects().size());
        return (BPDViewFlowObject) lane.getFlowObjects().get(before);
    }

    private Rectangle bounds(EditPart part)
    {
        // The bounds are copied because translateToAbsolute changes the rectangle it is given;
        // without the copy, the figure's own bounds would be moved.
        Rectangle r = ((GraphicalEditPart) part).getFigure().getBounds().getCopy();
        ((GraphicalEditPart) part).getFigure().translateToAbsolute(r);
        return r;
    }

    /** The connection tool's two clicks: on the source's right edge, then on the target's left edge. */
    private void connect(BPDViewFlowObject source, BPDViewFlowObject target)
    {
        GraphicalEditPart from = (GraphicalEditPart) editor.part(source);
        GraphicalEditPart to = (GraphicalEditPart) editor.part(target);
        Rectangle a = bounds(from);
        Rectangle b = bounds(to);
        CreateConnectionRequest request = new CreateConnectionRequest();
        request.setType(RequestConstants.REQ_CONNECTION_START);
        request.setTargetEditPart(from);
        // right() - 1 is the last pixel inside the source's right edge, and b.x + 1 is the first
        // pixel inside the target's left edge.
        request.setLocation(new Point(a.right() - 1, a.y + a.height / 2));
        // Only the source's policy sees the start request; its command is not run. Only the end
        // request's command goes on the stack.
        from.getCommand(request);
        request.setSourceEditPart(from);
        request.setType(RequestConstants.REQ_CONNECTION_END);
        request.setTargetEditPart(to);
        request.setLocation(new Point(b.x + 1, b.y + b.height / 2));
        stack.execute(to.getCommand(request));
        editor.layout();
    }

    /** The flow's line in the viewer, checked to run between the parts of its two ports. */
    private void assertShown(BPDFlowImpl flow)
    {
        BPDSequenceFlowEditPart line = (BPDSequenceFlowEditPart) editor.part(flow);
        assertNotNull(flow + " has no line", line);
        assertSame(editor.part(flow.getSourcePort()), line.getSource());
        assertSame(editor.part(flow.getTargetPort()), line.getTarget());
        // The line ends on port parts, and each port part is a child of its flow object's part.
        assertSame(editor.part(flow.getSource()), line.getSource().getParent());
        assertSame(editor.part(flow.getTarget()), line.getTarget().getParent());
    }

    @Test
    public void paletteDropMakesANamedObjectInsideTheLaneAndUndoRemovesIt()
    {
        BPDViewFlowObject start = drop("EventStart", 40, 140);
        BPDViewFlowObject task = drop("TaskActivity", 350, 60);
        // each new object gets a name of its own
        assertFalse(task.getName().length() == 0);
        assertFalse(task.getName().equals(start.getName()));
        // dropped low in the 150 high lane, the event is pulled up to stay inside it
        Rectangle shown = bounds(editor.part(start));
        Rectangle laneShown = bounds(editor.part(lane));
        assertTrue(shown + " in " + laneShown, laneShown.contains(shown));
        // the task is shown where it was dropped
        Rectangle taskShown = bounds(editor.part(task));
        assertTrue(taskShown + " at 350,60", taskShown.contains(350, 60));
        assertSame(lane, task.getFlowObjectParent());

        // Undo takes back only the last drop, and redo puts the same object back at index 1
        // instead of making a new one.
        stack.undo();
        assertEquals(Arrays.asList(start), lane.getFlowObjects());
        assertNull(editor.part(task));
        stack.redo();
        assertSame(task, lane.getFlowObjects().get(1));
        assertNotNull(editor.part(task));
    }

    @Test
    public void connectingTwoFlowObjectsMakesASequenceFlow()
    {
        BPDViewFlowObject start = drop("EventStart", 80, 40);
        BPDViewFlowObject task = drop("TaskActivity", 350, 40);
        connect(start, task);
        assertEquals(1, editor.diagram.getFlows().size());
        BPDFlowImpl flow = (BPDFlowImpl) editor.diagram.getFlows().get(0);
        assertSame(start, flow.getSource());
        assertSame(task, flow.getTarget());
        assertEquals(Arrays.asList(flow), start.getOutgoingFlows());
        assertShown(flow);

        // Undo must clear the flow from the diagram, from the target's incoming list and from the
        // viewer.
        stack.undo();
        assertTrue(editor.diagram.getFlows().isEmpty());
        assertTrue(task.getIncomingFlows().isEmpty());
        assertNull(editor.part(flow));
    }

    @Test
    public void deletingATaskRemovesItAndItsFlowsAndUndoRestoresThem()
    {
        BPDViewFlowObject start = drop("EventStart", 80, 40);
        BPDViewFlowObject task = drop("TaskActivity", 350, 40);
        BPDViewFlowObject end = drop("EventEnd", 600, 40);
        connect(start, task);
        connect(task, end);
        // a timer attached to the task's top edge, whose flow leads to the end event as well
        Rectangle r = bounds(editor.part(task));
        // r.y + 2 is just inside the task's top edge; the request is sent to the task's part with
        // attached set to true.
        drop(editor.part(task), "TimerIntermediate", true, new Point(r.x + 10, r.y + 2));
        BPDViewFlowObject timer = (BPDViewFlowObject) task.getAttachedEvents().get(0);
        connect(timer, end);
        // The three flows are start to task, task to end, and timer to end; a set is used because
        // their order is not checked.
        HashSet flows = new HashSet(editor.diagram.getFlows());
        assertEquals(3, flows.size());

        stack.execute(editor.part(task).getCommand(new GroupRequest(RequestConstants.REQ_DELETE)));
        assertEquals(Arrays.asList(start, end), lane.getFlowObjects());
        // Deleting the task also removes the timer's flow, which does not touch the task itself
        // but leaves from the event attached to it.
        assertTrue(editor.diagram.getFlows().isEmpty());
        assertTrue(start.getOutgoingFlows().isEmpty());
        assertTrue(end.getIncomingFlows().isEmpty());
        assertNull(editor.part(task));
        for (Object flow : flows)
            assertNull(editor.part(flow));

        stack.undo();
        editor.layout();
        // After undo the task comes back at the end of the lane's list, after end, not at its old
        // index.
        assertEquals(Arrays.asList(start, end, task), lane.getFlowObjects());
        assertEquals(Arrays.asList(timer), task.getAttachedEvents());
        assertEquals(flows, new HashSet(editor.diagram.getFlows()));
        assertEquals(2, end.getIncomingFlows().size());
        assertSame(timer, ((BPDFlowImpl) timer.getOutgoingFlows().get(0)).getSource());
        for (Object flow : flows)
            assertShown((BPDFlowImpl) flow);
    }

    @Test
    public void movingAnAttachedEventToAnotherTaskIsUndoneAndRedone()
    {
        BPDViewFlowObject first = drop("TaskActivity", 200, 40);
        BPDViewFlowObject second = drop("TaskActivity", 500, 40);
        Rectangle r = bounds(editor.part(first));
        drop(editor.part(first), "TimerIntermediate", true, new Point(r.x + 10, r.y + 2));
        BPDViewFlowObject timer = (BPDViewFlowObject) first.getAttachedEvents().get(0);

        // The command is built directly, with the timer keeping its own position id on the second
        // task.
        MoveAttachedEventCommand move = new MoveAttachedEventCommand();
        move.setEvent(timer);
        move.setBpdActivity(second);
        move.setNewPositionId(timer.getPositionId());
        stack.execute(move);
        assertEquals(Arrays.asList(timer), second.getAttachedEvents());
        stack.undo();
        assertSame(first, timer.getFlowObjectParent());
        assertEquals(Arrays.asList(timer), first.getAttachedEvents());
        assertTrue(second.getAttachedEvents().isEmpty());
        stack.redo();
        assertSame(second, timer.getFlowObjectParent());
        assertTrue(first.getAttachedEvents().isEmpty());
    }

    @Test
    public void anAttachedTimerIsOnItsTasksBorderWhenTheDiagramIsOpenedAgain()
    {
        BPDViewFlowObject task = drop("TaskActivity", 200, 40);
        Rectangle r = bounds(editor.part(task));
        drop(editor.part(task), "TimerIntermediate", true, new Point(r.x + 10, r.y + 2));
        BPDViewFlowObject timer = (BPDViewFlowObject) task.getAttachedEvents().get(0);
        Rectangle placed = bounds(editor.part(timer));

        // a new editor on the saved diagram makes the timer's part before its task is laid out
        editor.close();
        // The new fixture builds the timer's part before its task is laid out; the part's listener
        // on the task's icon places it again once that layout happens.
        editor = new BPDEditorFixture(editor.diagram);
        assertEquals(placed, bounds(editor.part(timer)));
    }
}
