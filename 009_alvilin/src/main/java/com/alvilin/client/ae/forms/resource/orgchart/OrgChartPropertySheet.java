/*
 * Follows the workbench selection and shows a property editor for the selected element. Edit parts
 * and notation nodes are unwrapped to their semantic element. A controller is then created for
 * that element; only OrganizationChartNode is supported. The previous controller is disposed, and
 * its active tab is remembered in lastActiveTab. The new controller's view is built later, in an
 * asyncExec runnable on the UI thread. That runnable compares the shared controller field with the
 * controller it captured, so a build that a newer selection has already replaced is dropped.
 */
package com.alvilin.client.ae.forms.resource.orgchart;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;
import com.alvilin.client.ae.forms.common.propertysheet.TWPropertySheet;
import com.alvilin.client.ae.forms.resource.orgchart.propertysheet.OrganizationChartNodePropertyController;
import com.alvilin.organization.OrganizationChartNode;

import org.apache.log4j.Logger;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gmf.runtime.notation.impl.NodeImpl;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

public class OrgChartPropertySheet extends TWPropertySheet
{
    private static final Logger logger = Logger.getLogger(OrgChartPropertySheet.class);
    /**
     * Given to every controller created here, so controllers can reach the editor when applying
     * edits.
     */
    private OrgChartMPEditor editor;
    private PropertyController controller;
    /**
     * Read only by the error log message.
     */
    private Object currentModel;
    /**
     * Survives across controllers and is offered to each new one through setActiveTabIfExist. It
     * changes only when the outgoing controller reports a non-null tab.
     */
    private String lastActiveTab = null;

    public OrgChartPropertySheet(OrgChartMPEditor editor)
    {
        super(editor);
        this.editor = editor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
        updateStatusLine(null);

        // A null rootControl means the sheet's control does not exist yet, so there is nothing to
        // redraw.
        if(rootControl == null)
            return;
        try
        {
            final PropertyController newController;

            // A selection that is not a StructuredSelection throws ClassCastException. The catch
            // below logs it.
            Object o = ((StructuredSelection)selection).getFirstElement();
            // On an empty selection the controller is disposed and its tab remembered. The
            // existing child controls of rootControl are not cleared here.
            if(o == null)
            {
                if(controller != null)
                {
                    if(controller.getActiveTab() != null)
                        lastActiveTab = controller.getActiveTab();

                    controller.dispose();
                    controller = null;
                }
                return;
            }
            // A diagram selection resolves in two steps: edit part to its model, and a NodeImpl
            // model to its semantic element, for example an OrganizationChartNode.
            if(o instanceof AbstractEditPart)
                o = ((AbstractEditPart)o).getModel();
            if(o instanceof NodeImpl)
                o = ((NodeImpl)o).getElement();
            // The new controller is created before the old one is disposed. For an unsupported
            // element this returns null; the old controller is still disposed and no replacement
            // is installed.
            newController = createNewController(o);

            if(controller != null)
            {
                if(controller.getActiveTab() != null)
                    lastActiveTab = controller.getActiveTab();

                controller.dispose();
                controller = null;
            }

            if(newController != null)
            {
                currentModel = o;
                controller = newController;

                // The model and sheet are set right away, so only view construction waits for the
                // async run.
                controller.setModel(o);
                controller.setTWPropertySheet(this);

                final PropertyController nc = controller;
                // Display.getCurrent() is null off the UI thread. The resulting
                // NullPointerException would be caught and logged below.
                Display.getCurrent().asyncExec(new Runnable() {
                    @UIThread
                    public void run()
                    {
                        // Runs on the UI thread after the current event. Existing children are
                        // disposed before a new view is built.
                        synchronized(rootControl)
                        {
                            if(!rootControl.isDisposed())
                            {
                                for(int i = 0; i < rootControl.getChildren().length; i++)
                                {
                                    Control ctrl = rootControl.getChildren()[i];
                                    ctrl.dispose();
                                }

                                // Example: if element A and then element B are selected before A's
                                // runnable runs, controller is B's. A's runnable then builds
                                // nothing, and B's runnable builds B's view.
                                if(controller == nc)
                                {
                                    nc.getView(rootControl, twtoolkit);
                                    nc.setActiveTabIfExist(lastActiveTab);

                                    if(controller != nc)
                                    {
                                        // after the call to getView(),
                                        // this property sheet can be loaded with
                                        // a different model.
                                        nc.dispose();
                                    }
                                    else
                                    {
                                        // Layout runs only when nc is still current, so the new
                                        // children get sized and placed.
                                        rootControl.layout();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
        catch(Exception e)
        {
            logger.error("Unable to update the property sheet for the model '" + currentModel + "'.", e);
        }
    }

    /**
     * Returns null for anything that is not an OrganizationChartNode. The editor is handed to the
     * controller so its propertyHasChanged can reach the diagram's editing domain.
     */
    private PropertyController createNewController(Object o)
    {
        if(o instanceof OrganizationChartNode)
        {
            OrganizationChartNodePropertyController controller = new OrganizationChartNodePropertyController((OrganizationChartNode)o);
			controller.setMPEditor(editor);
            return controller;
        }
        else
        {
            return null;
        }
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
    }
}
