package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.AETestPlugin;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A diagram shown in a graphical viewer the way the BPD editor sets it up (root part, part
 * factory, contents), on a display of its own, with the plug-in as the tests run it.
 */
public class BPDEditorFixture
{
    /**
     * The list the test plug-in collects errors in; tests assert it is empty after closing the
     * fixture.
     */
    public static final List<Throwable> ERRORS = AETestPlugin.ERRORS;

    public final BPDBusinessProcessDiagramImpl diagram;
    public final ScrollingGraphicalViewer viewer;
    private final Shell shell;

    public BPDEditorFixture(BPDBusinessProcessDiagramImpl diagram)
    {
        this.diagram = diagram;
        Display display = Display.getDefault();
        AETestPlugin.install();
        // Cleared after installing, so only errors raised while this fixture builds and drives the
        // viewer are left.
        ERRORS.clear();
        viewer = new ScrollingGraphicalViewer();
        shell = new Shell(display);
        shell.setSize(1200, 600);
        viewer.createControl(shell);
        // The shell has no layout, so the viewer's control is given its size explicitly.
        viewer.getControl().setSize(1200, 600);
        TWBPDAEModel model = new TWBPDAEModel(diagram);
        viewer.setRootEditPart(new BPDRootEditPart());
        viewer.setEditPartFactory(new BPDPartFactory(model));
        // Root part and factory are set first, since setting the contents builds the parts through
        // the factory under that root.
        viewer.setContents(model);
        layout();
    }

    public static BPDEditorFixture open(String name) throws Exception
    {
        return new BPDEditorFixture(BPDTestModel.newDiagram(name));
    }

    /** Lays the figures out, as painting the editor would. */
    public void layout()
    {
        // Pending viewer updates are applied before the figures are validated, so bounds read
        // afterwards are current.
        viewer.flush();
        ((org.eclipse.gef.GraphicalEditPart) viewer.getRootEditPart()).getFigure().getUpdateManager().performValidation();
    }

    /**
     * Null when the model has no part in the viewer, which tests use to check that something was
     * removed.
     */
    public EditPart part(Object model)
    {
        return (EditPart) viewer.getEditPartRegistry().get(model);
    }

    public void close()
    {
        shell.dispose();
    }
}
