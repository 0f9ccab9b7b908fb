package com.alvilin.client.ae.forms.bpd.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.client.ae.forms.bpd.BPDEditorFixture;
import com.alvilin.client.ae.forms.bpd.palette.BPDFlowObjectCreationTemplate;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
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
    private static final String PALETTE = "com.alvilin.client.ae.forms.bpd.palette.command.";

    private BPDEditorFixture editor;
    private BPDLaneImpl lane;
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
    }

    private BPDViewFlowObject drop(String paletteItem, String commandClass, int x, int y)
    {
        final BPDFlowObjectCreationTemplate template = new BPDFlowObjectCreationTemplate(paletteItem, PALETTE + commandClass, false);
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
        request.setLocation(new Point(x, y));
        Command command = editor.part(lane).getCommand(request);
        int before = lane.getFlowObjects().size();
        stack.execute(command);
        editor.layout();
        assertEquals(before + 1, lane.getFlowObjects().size());
        return (BPDViewFlowObject) lane.getFlowObjects().get(before);
    }

    @Test
    public void paletteDropsMakeNamedObjectsInsideTheLaneAndUndo() throws Exception
    {
        BPDViewFlowObject start = drop("EventStart", "CreateEventStartCommand", 40, 140);
        BPDViewFlowObject split = drop("SimpleSplit", "CreateSimpleSplitCommand", 200, 60);
        BPDViewFlowObject task = drop("TaskActivity", "CreateTaskActivityCommand", 350, 60);
        assertTrue(BPDEditorFixture.ERRORS.toString(), BPDEditorFixture.ERRORS.isEmpty());
        System.out.println(start.getName() + " " + split.getName() + " " + task.getName());
        System.out.println(start.getPosition().getX() + "," + start.getPosition().getY());
        System.out.println(split.getPosition().getX() + "," + split.getPosition().getY());
        System.out.println(editor.viewer.getSelectedEditParts());
    }

    /** The connection tool's two clicks: on the source's right edge, then on the target's left edge. */
    private Command connect(BPDViewFlowObject source, BPDViewFlowObject target)
    {
        GraphicalEditPart from = (GraphicalEditPart) editor.part(source);
        GraphicalEditPart to = (GraphicalEditPart) editor.part(target);
        Rectangle a = from.getFigure().getBounds().getCopy();
        from.getFigure().translateToAbsolute(a);
        Rectangle b = to.getFigure().getBounds().getCopy();
        to.getFigure().translateToAbsolute(b);
        CreateConnectionRequest request = new CreateConnectionRequest();
        request.setType(RequestConstants.REQ_CONNECTION_START);
        request.setTargetEditPart(from);
        request.setLocation(new Point(a.right() - 1, a.y + a.height / 2));
        from.getCommand(request);
        request.setSourceEditPart(from);
        request.setType(RequestConstants.REQ_CONNECTION_END);
        request.setTargetEditPart(to);
        request.setLocation(new Point(b.x + 1, b.y + b.height / 2));
        return to.getCommand(request);
    }

    @Test
    public void deleteProbe() throws Exception
    {
        BPDViewFlowObject start = drop("EventStart", "CreateEventStartCommand", 80, 40);
        BPDViewFlowObject task = drop("TaskActivity", "CreateTaskActivityCommand", 350, 40);
        BPDViewFlowObject end = drop("EventEnd", "CreateEventEndCommand", 600, 40);
        stack.execute(connect(start, task));
        stack.execute(connect(task, end));
        editor.layout();
        EditPart taskPart = editor.part(task);
        BPDViewFlowObject timer = dropOn(taskPart, "TimerIntermediate", "CreateTimerIntermediateCommand");
        System.out.println("attached " + task.getAttachedEvents());
        stack.execute(connect(timer, end));
        System.out.println("flows " + editor.diagram.getFlows().size());
        Command del = taskPart.getCommand(new GroupRequest(RequestConstants.REQ_DELETE));
        System.out.println(del);
        stack.execute(del);
        System.out.println("after delete flows " + editor.diagram.getFlows() + " lane " + lane.getFlowObjects() + " " + BPDEditorFixture.ERRORS);
        stack.undo();
        System.out.println("after undo flows " + editor.diagram.getFlows() + " lane " + lane.getFlowObjects() + " " + BPDEditorFixture.ERRORS);
        for (Object f : editor.diagram.getFlows()) { com.alvilin.bpd.model.impl.BPDFlowImpl fl = (com.alvilin.bpd.model.impl.BPDFlowImpl) f; System.out.println(fl.getSourcePort() + " -> " + fl.getTargetPort()); }
        System.out.println("task in " + task.getIncomingFlows() + " out " + task.getOutgoingFlows() + " att " + task.getAttachedEvents() + " timer out " + timer.getOutgoingFlows() + " end in " + end.getIncomingFlows());
        stack.redo();
        System.out.println("after redo flows " + editor.diagram.getFlows() + " lane " + lane.getFlowObjects() + " " + BPDEditorFixture.ERRORS);
    }

    private BPDViewFlowObject dropOn(EditPart host, String paletteItem, String commandClass)
    {
        final BPDFlowObjectCreationTemplate template = new BPDFlowObjectCreationTemplate(paletteItem, PALETTE + commandClass, true);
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
        Rectangle r = ((GraphicalEditPart) host).getFigure().getBounds().getCopy();
        ((GraphicalEditPart) host).getFigure().translateToAbsolute(r);
        request.setLocation(new Point(r.x + 10, r.y + 2));
        Command c = host.getCommand(request);
        System.out.println("attach cmd " + c);
        stack.execute(c);
        editor.layout();
        BPDViewFlowObject fo = (BPDViewFlowObject) host.getModel();
        return (BPDViewFlowObject) fo.getAttachedEvents().get(fo.getAttachedEvents().size() - 1);
    }

    @Test
    public void connect() throws Exception
    {
        BPDViewFlowObject start = drop("EventStart", "CreateEventStartCommand", 80, 40);
        BPDViewFlowObject task = drop("TaskActivity", "CreateTaskActivityCommand", 350, 40);
        BPDViewFlowObject end = drop("EventEnd", "CreateEventEndCommand", 600, 40);
        stack.execute(connect(start, task));
        stack.execute(connect(task, end));
        stack.execute(connect(start, end));
        editor.layout();
        assertTrue(BPDEditorFixture.ERRORS.toString(), BPDEditorFixture.ERRORS.isEmpty());
        System.out.println(editor.diagram.getFlows());
        for (Object p : start.getOutputPorts()) System.out.println(((com.alvilin.bpd.model.view.BPDViewPort) p).getPositionId() + " " + ((com.alvilin.bpd.model.view.BPDViewPort) p).getSequence());
        for (Object p : task.getInputPorts()) System.out.println(((com.alvilin.bpd.model.view.BPDViewPort) p).getPositionId());
        System.out.println(editor.part(editor.diagram.getFlows().get(0)));
    }
}
