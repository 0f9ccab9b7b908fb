/*
 * Drives the property tab for a switch: it binds the tab to the switch behind a selected service
 * item, builds the view once, and turns edits and row moves into editor commands. Property edits
 * go through propertyHasChanged as ChangePropertyCommand objects. Moving a row up or down finds
 * its neighbour in the list that includes the default row and swaps the two. Ordinary rows swap
 * their seq values. A swap that involves the default row instead exchanges endStateId between the
 * two process links, because the default row's place comes from its link and not from a seq value.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.twswitch;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.SwitchImplementationTabControllerAG;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;
import com.alvilin.component.twswitch.persistence.TWSwitchDefaultCondition;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SwitchImplementationTabController extends SwitchImplementationTabControllerAG {

    private static final Logger logger = Logger.getLogger(SwitchImplementationTabController.class);
    private SwitchImplementationTabView view;
    private TWModelObject model;

    /**
     * Each edit is sent to the editor as a ChangePropertyCommand holding both the old and the new
     * value, rather than being set on the model directly.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        String propName = editor.getPropertyName();
        getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor), propName, oldValue, newValue));
    }

    /**
     * Returns null until getView has built the view.
     */
    protected PropertyView getPropertyView() {
        // Don't lazy load.
        return view;

    }

    public void doDispose() {
        if (view != null) view.dispose();
    }

    public void setModel(Object model) {
        if (logger.isDebugEnabled()) logger.debug("setModel(" + model + ")");
        // The argument must be a ServiceItemAE whose service item model is a TWProcessItem holding
        // a TWSwitch; any other shape fails with ClassCastException.
        this.model = ((ServiceItemAE) model).getServiceItemModel();
        setBeans((TWSwitch) ((TWProcessItem) this.model).getTWComponentPO());
    }

    public Control getView(Composite parent, TWToolkit toolkit) {
        // Builds the view only once. Listeners are added after createControl, once the controls
        // they attach to exist.
        if (view == null) {
            view = new SwitchImplementationTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    /**
     * Internal method to allow subclasses to provide new data. This default version returns
     * null.
     *
     * @return a new TWModelObject or null
     */
    protected TWModelObject internalCreateNewSwitchConditionsPropListRow() {
        return null;
    }

    /**
     * Internal method to move a row down.
     */
    protected void internalMoveDownSwitchConditionsPropListRow(TWModelObject modelObject) {
        // The list includes the default row, so the default row can be swapped with its neighbour.
        // Example: in [A, B, Default], moving B down pairs B with Default.
        List conditions = getSwitch(modelObject).getConditionsIncludingDefault();
        int index = conditions.indexOf(modelObject);
        // The last row has no successor and is left where it is.
        if (index < conditions.size() - 1) {
            TWModelObject nextCondition = (TWModelObject) conditions.get(index + 1);
            swapConditionsSeq(modelObject, nextCondition);
        }
    }

    /**
     * Internal method to move a row up.
     */
    protected void internalMoveUpSwitchConditionsPropListRow(TWModelObject modelObject) {
        List conditions = getSwitch(modelObject).getConditionsIncludingDefault();
        int index = conditions.indexOf(modelObject);
        // The first row has no predecessor and is left where it is.
        if (index > 0) {
            TWModelObject nextCondition = (TWModelObject) conditions.get(index - 1);
            swapConditionsSeq(modelObject, nextCondition);
        }
    }

    protected TWSwitch getSwitch(TWModelObject modelObject) {
        // A row of any type other than these two fails the cast with ClassCastException.
        if (modelObject instanceof TWSwitchDefaultCondition) {
            return ((TWSwitchDefaultCondition) modelObject).getParent();
        } else {
            return ((TWSwitchCondition) modelObject).getParent();
        }
    }

    /**
     * Swap two items in a table. This can either be two switch conditions or a switch
     * condition and the default condition.
     */
    protected void swapConditionsSeq(TWModelObject object1, TWModelObject object2) {
        // Example: seq 1 and seq 2 become seq 2 and seq 1. Both changes go in one CompoundCommand,
        // so the editor executes them as a single step.
        if (object1 instanceof TWSwitchCondition && object2 instanceof TWSwitchCondition) {
            // If they're both conditions, just do straightforward sequence number swapping
            TWSwitchCondition condition1 = (TWSwitchCondition) object1;
            TWSwitchCondition condition2 = (TWSwitchCondition) object2;
            BigDecimal originalSeq = condition1.getSeq();
            BigDecimal nextSeq = condition2.getSeq();
            CompoundCommand command = new CompoundCommand();
            command.add(new ChangePropertyCommand(condition1, "seq", originalSeq, nextSeq));
            command.add(new ChangePropertyCommand(condition2, "seq", nextSeq, originalSeq));
            getEditor().executeCommand(command);
        } else {
            // If one of them is the default, get the attached links and switch the endStateId.
            TWSwitchCondition condition;
            TWSwitchDefaultCondition defaultCondition;
            // The two objects may arrive in either order, so they are sorted into the ordinary
            // condition and the default row before the links are looked up.
            if (object1 instanceof TWSwitchCondition) {
                condition = (TWSwitchCondition) object1;
                defaultCondition = (TWSwitchDefaultCondition) object2;
            } else {
                condition = (TWSwitchCondition) object2;
                defaultCondition = (TWSwitchDefaultCondition) object1;
            }
            // The default row's parent is the switch, the switch's parent is the process item, and
            // the process item's parent is the process.
            TWProcessItem processItem = defaultCondition.getParent().getParent();
            TWProcess process = processItem.getParent();
            // Finds the item's links by end state id: one for "DEFAULT" and one for the
            // condition's own id.
            TWProcessLink defaultProcessLink = process.findProcessLink(processItem, "DEFAULT");
            TWProcessLink processLink = process.findProcessLink(processItem, condition.getEndStateId());
            String defaultEndStateId = defaultProcessLink.getEndStateId();
            String endStateId = processLink.getEndStateId();
            // The two links exchange their endStateId values, while the condition's own endStateId
            // stays the same. Both changes run as one compound command.
            CompoundCommand command = new CompoundCommand();
            command.add(new ChangePropertyCommand(defaultProcessLink, "endStateId", defaultEndStateId, endStateId));
            command.add(new ChangePropertyCommand(processLink, "endStateId", endStateId, defaultEndStateId));
            getEditor().executeCommand(command);
        }
    }

}
