/*
 * Property-sheet controller for a diagram lane. setModel hands the lane to the generated base
 * class through setBeans, and getView builds the sheet once, on its first call. propertyHasChanged
 * turns each edit into a ChangePropertyCommand run on the owning editor. One case is special:
 * turning SystemLane off on a lane that holds "No Task" activities asks the user first. If the
 * user confirms, those activities are converted before the command runs; if not, the checkbox is
 * put back to true and no command runs. getActiveTab and setActiveTabIfExist let the selected tab
 * be read and restored, and getAdapter exposes the parent editor.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.LanePropertyControllerAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.LanePropertySheetView;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.internal.Workbench;

import alrano.ae.product.widgets.TWEditorTabItem;

public class LaneController
        extends LanePropertyControllerAG
        implements PropertyController, IAdaptable
{
    /**
     * Stays null until getView runs, which is why getActiveTab and doDispose check it before use.
     */
    LanePropertySheetView view;
    BPDViewLane model;

    public LaneController()
    {
    }

    public void setModel(Object model)
    {
        // Throws ClassCastException for anything that is not a BPDViewLane; setBeans then binds
        // the sheet's editors to this lane.
        this.model = (BPDViewLane) model;
		setBeans(this.model);
    }

    public Object getModel()
    {
        return model;
    }

    public Control getView(Composite parent, TWToolkit toolkit)
    {

        // The view is built only once, and later calls return the same control, so parent and
        // toolkit matter only on the first call.
        if (view == null)
        {
            view = new LanePropertySheetView(toolkit);
            // The adapter is set before the controls are created, and listeners are added only
            // after the controls exist.
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    public String getActiveTab()
    {
        if (view != null)
        {
            TWEditorTabItem item = view.getTabFolder().getSelectedTab();
            if (item != null)
                return item.getText();
        }
        return null;
    }

    /**
     * Unlike getActiveTab, this has no null check, so getView must have been called first.
     */
    public void setActiveTabIfExist(String tab)
    {
        view.getTabFolder().setActiveTabIfExist(tab);
    }


    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // propertyObject is the model object the edited field is bound to, which is not always the
        // lane itself.
        Object propertyObject = getPropertyModelObject(editor);
        String propertyName = editor.getName();

        //If the new value of isSystemLane property is false,
        // then an alert is to be made
        //If any task activity in this lane is of "No Task" Type
        boolean doChangeSystemLaneProperty = true;
        // The check runs only when the bound object is the lane and the edited property is
        // SystemLane; every other edit falls through to the command with the flag still true.
        if (propertyObject instanceof BPDLaneImpl)
        {
            if (propertyName.equals("SystemLane"))
            {
                Boolean isSystemLane = (Boolean) newValue;
                // Unboxing: newValue must be a non-null Boolean here. Only a change to false leads
                // to the check.
                if (!isSystemLane.booleanValue())
                {
                    List flowObjects = ((BPDLaneImpl) propertyObject).getFlowObjects();
                    boolean hasNoTaskActivities = false;
                    // The first pass only detects; it stops at the first "No Task" flow object
                    // found.
                    for (Iterator flowObjectIterator = flowObjects.iterator(); flowObjectIterator.hasNext();)
                    {
                        BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl)flowObjectIterator.next();
                        if (flowObject.isTaskActivityNoTask())
                        {
                            hasNoTaskActivities = true;
                            break;
                        }
                    }//for iterator
                    if (hasNoTaskActivities)
                    {
                        // openConfirm returns true when the user accepts. Its result decides both
                        // whether the activities are converted and whether the property command
                        // runs.
                        doChangeSystemLaneProperty = MessageDialog.openConfirm(
                                Workbench.getInstance().getActiveWorkbenchWindow().getShell(),
                                "Confirm",
                                "You have \"No Task\" Activity(s) in this lane. Do you want to change to \"With Task\" Activity(s)?");
                        if (doChangeSystemLaneProperty)
                        {
                            // The second pass visits every flow object and converts each "No Task"
                            // activity, not just the first one found.
                            for (Iterator flowObjectIterator = flowObjects.iterator(); flowObjectIterator.hasNext();)
                            {
                                BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl)flowObjectIterator.next();
                                if (flowObject.isTaskActivityNoTask())
                                {
                                    BPDActivityImpl activityObject = (BPDActivityImpl)flowObject.getComponent();
                                    // The component is assumed to be an activity whose
                                    // implementation is a task; these casts rely on
                                    // isTaskActivityNoTask being true.
                                    BPDTaskActivityImpl taskImpl = (BPDTaskActivityImpl) activityObject.getImplementation();
                                    taskImpl.setNoTask(Boolean.FALSE);
                                    // These changes are made directly on the model objects, before
                                    // the SystemLane command is executed.
                                    activityObject.setImplementationType(1);
                                }
                            }//for iterator
                        }//if resetting to "With Task"
                        else
                        {
                            ((CheckBoxPropertyEditor) view.getSystemLane()).setValue(Boolean.TRUE);
                        }
                    }//if have no task activities
                }//if not a system lane
            }//if name equals SystemLane
        }
        // True unless the user declined the dialog, so a declined change leaves the model
        // untouched.
        if (doChangeSystemLaneProperty)
        {
            getEditor().executeCommand(
                    new ChangePropertyCommand(propertyObject, propertyName, oldValue, newValue));
        }
    }

    protected PropertyView getPropertyView()
    {
        return view;
    }

    public void doDispose()
    {
        if (view != null)
            view.dispose();
    }

    public Object getAdapter(Class adapter)
    {
        // Only the TWEditor class is served, by returning the parent of the BPDEditor; any other
        // adapter request gets null.
        if (adapter == TWEditor.class)
        {
            return ((BPDEditor) this.getEditor()).getParentEditor();
        } else
        {
            return null;
        }
    }
}
