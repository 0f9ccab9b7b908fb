/*
 * Shows the property editor for whatever is selected in the BPD diagram. selectionChanged unwraps
 * the selection to a model object and picks a controller class from the model's type. If the live
 * controller has that class it is reused; otherwise it is disposed and a new one is built inside
 * rootControl. Between calls the sheet keeps the live controller, the model it shows, the tab that
 * was active when the last controller was disposed, and a counter that mutes selection handling.
 * setReadOnly forwards the flag to the base sheet and to the live controller.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.impl.BPDNoteImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.AbstractPropertySheetController;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.ActivityController;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.BPDNoteController;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.EventController;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.GatewayController;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.LaneController;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.LineController;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.MilestoneContoller;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.PoolController;
import com.alvilin.client.ae.forms.common.propertysheet.TWPropertySheet;

import org.apache.log4j.Category;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public class BPDPropertySheet extends TWPropertySheet
{
    private static final Category logger = Category.getInstance(BPDPropertySheet.class);

    private BPDEditor bpdEditor;
    /**
     * Model the live controller shows. It is compared by identity, so reselecting the same object
     * skips any rebuild.
     */
    private Object currentModel = null;
    private AbstractPropertySheetController controller = null;
    /**
     * Tab name saved by disposeController and passed to the next new controller through
     * setActiveTabIfExist, even when that controller has another class.
     */
    private String lastActiveTab = null;
    private int updateCount;
    /**
     * Nesting depth of ignoreSelection calls. Any value above zero makes selectionChanged return
     * at once.
     */
    private int ignoreCount;

    public BPDPropertySheet(IWorkbenchPart owningPart)
    {
        super(owningPart);
    }

    public void setFocus()
    {
    }

    /**
     * Each ignoreSelection(true) must be matched by one ignoreSelection(false). Two trues and one
     * false leave the count at 1, so selections are still ignored.
     */
    public void ignoreSelection(boolean ignore)
    {
        if (ignore)
        {
            ignoreCount++;
        }
        else
        {
            ignoreCount--;
        }
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
        // Selection updates are suppressed while ignoreSelection(true) is in effect.
        if (ignoreCount > 0) return;

        // Before the sheet's root control exists there is nowhere to build a view, so the
        // selection is dropped.
        if (rootControl == null)
        {
            return;
        }
        updateStatusLine(null);
        try
        {
            // Only the first element of the selection is shown. A selection that is not a
            // StructuredSelection fails this cast and lands in the catch below, which hides the
            // panel.
            Object o = ((StructuredSelection) selection).getFirstElement();

            if (o == null)
            {
                // An empty selection hides the panel but keeps the controller and currentModel.
                // Reselecting the same model later therefore only shows it again.
                rootControl.setVisible(false);
                return;
            }

            Object model = o;
            // Diagram edit parts are unwrapped to their model; any other selected object is used
            // as the model directly.
            if (o instanceof AbstractEditPart)
            {
                model = ((AbstractEditPart) o).getModel();
            }

            // Same object as before: the controller already shows it, so only visibility is
            // restored, and only when the part is not hidden.
            if (controller != null && currentModel != null && currentModel == model)
            {
                if (!isPartHidden())
                {
                    rootControl.setVisible(true);
                }
                // This return here will avoid a refresh when the same
                // model is selected.
                return;
            }

            // construct the controller this selection represents
            AbstractPropertySheetController newcontroller = createControllerInstance(model);
            // A model type with no controller hides the panel and disposes the live controller,
            // which records its active tab first.
            if (newcontroller == null)
            {
                if (logger.isInfoEnabled())
                {
                    logger.info("No new controller for model " + model.getClass());
                }
                rootControl.setVisible(false);
                disposeController();
                return;
            }

            // Painting is switched off and layout deferred while controls are rebuilt. The nested
            // finally blocks undo both in reverse order and run one layout pass even if setup
            // throws.
            rootControl.setRedraw(false);
            try
            {
                rootControl.setLayoutDeferred(true);
                try
                {
                    // reuse the controller again if we can
                    if (controller != null && controller.getClass().equals(newcontroller.getClass()))
                    {
                        currentModel = model;
                        controller.setModel(model);
                        if (!isPartHidden())
                        {
                            rootControl.setVisible(true);
                        }
                    }
                    else
                    {
                        // controller must be recreated
                        if (controller != null)
                        {
                            disposeController();
                            currentModel = null;
                        }

                        // initialize controller
                        currentModel = model;
                        // The controller gets the editor and this sheet before getView builds its
                        // controls in rootControl. The model, read-only flag and remembered tab
                        // are applied after the view exists.
                        controller = newcontroller;
                        controller.setEditor(getBPDEditor());
                        controller.setTWPropertySheet(this);
                        controller.getView(rootControl, twtoolkit);
                        controller.setModel(model);
                        controller.setReadOnly(isReadOnly());
                        controller.setActiveTabIfExist(lastActiveTab);

                        // show it, in case it was hidden
                        if (!isPartHidden())
                        {
                            rootControl.setVisible(true);
                        }
                    }
                }
                finally
                {
                    rootControl.setLayoutDeferred(false);
                    rootControl.layout();
                }
            }
            finally
            {
                rootControl.setRedraw(true);
            }
        }
        catch (Exception e)
        {
            // currentModel may already name the new selection here, because it is assigned before
            // the controller is set up.
            logger.error("Unable to update the property sheet for the model '" + currentModel + "'.", e);
            rootControl.setVisible(false);
        }
    }

    /**
     * Saves the active tab only when there is one, so a controller reporting none does not erase
     * the tab remembered from an earlier controller.
     */
    private void disposeController()
    {
        if (controller == null)
        {
            return;
        }

        if (controller.getActiveTab() != null)
        {
            lastActiveTab = controller.getActiveTab();
        }

        controller.dispose();
        controller = null;
    }

    /**
     * utility method to construct the appropriate instance of controller for the given model
     *
     * @param model the model element of interest
     * @return the controller for that model, or null if there is none.
     */
    private AbstractPropertySheetController createControllerInstance(Object model)
    {
        AbstractPropertySheetController rc = null;

        // The checks are separate ifs, not else-ifs. When a model passes more than one, the last
        // matching check decides the controller.
        if (model instanceof BPDLaneImpl)
            rc = new LaneController();

        if (model instanceof BPDMilestoneImpl)
            rc = new MilestoneContoller();

        if (model instanceof BPDFlowImpl)
            rc = new LineController();

        if (model instanceof BPDPoolImpl)
            rc = new PoolController();

        if (model instanceof BPDNoteImpl)
        {
            rc = new BPDNoteController();
        }

        // Flow objects are dispatched by the type of their component. A component that is none of
        // activity, event or gateway leaves rc as the earlier checks set it.
        if (model instanceof BPDFlowObjectImpl)
        {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) model;
            BPDFlowComponentModel flowModel = flowObject.getComponent();
            if (flowModel instanceof BPDActivityImpl)
            {
                rc = new ActivityController();
            }
            if (flowModel instanceof BPDEventImpl)
            {
                rc = new EventController();
            }
            if (flowModel instanceof BPDGatewayImpl)
            {
                rc = new GatewayController();
            }

        }
        return rc;
    }

    public BPDEditor getBPDEditor()
    {
        return bpdEditor;
    }

    public void setBPDEditor(BPDEditor bpdEditor)
    {
        this.bpdEditor = bpdEditor;
    }

    /**
     * If readOnly is enabled set the input fields in the controller to disabled
     * (read-only) otherwise re-enable the fields by setting readOnly to false.
     * 
     * @param readOnly
     *            the boolean value for readOnly
     */
    public void setReadOnly(boolean readOnly)
    {
        super.setReadOnly(readOnly);
        // Controllers created later read the flag through isReadOnly() in selectionChanged, so
        // only the live one needs updating here.
        if (controller != null)
        {
            controller.setReadOnly(readOnly);
        }
    }
}
