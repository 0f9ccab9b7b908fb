/*
 * Shows the switch condition table and keeps it in step with the model. When a switch is bound,
 * the view subscribes itself to each condition and subscribes a separate link listener to each
 * process link of the owning process. A structure listener attaches and detaches that link
 * listener as links are added to or removed from the process. A seq change on a condition, or a
 * link whose endStateId becomes "DEFAULT", reloads the table data and refreshes the page. cleanup
 * removes what set_twSwitch added.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.twswitch;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.SwitchImplementationTabViewAG;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

public class SwitchImplementationTabView extends SwitchImplementationTabViewAG implements PropertyView {

    /**
     * A change that sets a link's endStateId to "DEFAULT", such as the link swap made when a row
     * is moved past the default row, reloads the table. Other endStateId values are ignored here.
     */
    private PropertyChangeListener linksPropertyChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
            // Update the table when a link is connected as the default link.
            if ("endStateId".equals(event.getPropertyName())) {
                if ("DEFAULT".equals(event.getNewValue())) {
                    setDataSwitchConditionsPropListList();
                    updatePageUI();
                }
            }
        }
    };

    /**
     * Keeps the link listener in step with the process's links after binding: a new link gets the
     * listener and a removed link loses it. Objects that are not links are ignored.
     */
    private TWModelObjectStructureChangeListener linksStructureListener = new TWModelObjectStructureChangeListener() {
        public void objectAdded(TWModelObjectStructureChangeEvent evt) {
            if (evt.getModelObject() instanceof TWProcessLink) {
                evt.getModelObject().addPropertyChangeListener(linksPropertyChangeListener);
            }
        }

        public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
            if (evt.getModelObject() instanceof TWProcessLink) {
                evt.getModelObject().removePropertyChangeListener(linksPropertyChangeListener);
            }
        }
    };

    public SwitchImplementationTabView(TWToolkit toolkit) {
        super(toolkit);
    }

    /**
     * We need to override because we need to attach a listener to each of the switch conditions.
     */
    protected void set_twSwitch(TWSwitch object) {
        // The base binding runs first. After it, the view subscribes itself to each condition and
        // subscribes the link listener to the process and its links.
        super.set_twSwitch(object);

        List switchConditions = object.getSwitchConditions();
        if (switchConditions != null) {
            Iterator iterator = switchConditions.iterator();
            while (iterator.hasNext()) {
                TWSwitchCondition current = (TWSwitchCondition) iterator.next();
                // If the condition is moved, or its seq changed, we need to update the list
                current.addPropertyChangeListener(this);
            }
        }

        // The switch's parent is the process item, and that item's parent is the process that owns
        // the links.
        TWProcess process = object.getParent().getParent();
        process.addStructureChangeListener(linksStructureListener);

        // Also listen to the endStateId of the process links.
        if (process.getProcessLinks() != null) {
            Iterator iterator = process.getProcessLinks().iterator();
            while (iterator.hasNext()) {
                TWProcessLink current = (TWProcessLink) iterator.next();
                // If the link's endStateId changed, we need to update the list
                current.addPropertyChangeListener(linksPropertyChangeListener);
            }
        }

        // Refreshes the UI once, after every listener is attached.
        updateUI();
    }

    public void cleanup() {
        // Reads the twSwitch field, so it assumes set_twSwitch has run. It detaches each listener
        // that set_twSwitch attached before the base cleanup runs.
        List switchConditions = twSwitch.getSwitchConditions();
        if (switchConditions != null) {
            Iterator iterator = switchConditions.iterator();
            while (iterator.hasNext()) {
                TWSwitchCondition current = (TWSwitchCondition) iterator.next();
                current.removePropertyChangeListener(this);
            }
        }
        TWProcess process = twSwitch.getParent().getParent();
        process.removeStructureChangeListener(linksStructureListener);

        // Also stop listening to the endStateId of the process links
        if (process.getProcessLinks() != null) {
            Iterator iterator = process.getProcessLinks().iterator();
            while (iterator.hasNext()) {
                TWProcessLink current = (TWProcessLink) iterator.next();
                current.removePropertyChangeListener(linksPropertyChangeListener);
            }
        }
        super.cleanup();
    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        // Each object the base class reports as added gets this view as a property listener, so
        // its later seq changes reload the table.
        super.objectAdded(evt);
        evt.getModelObject().addPropertyChangeListener(this);
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        super.objectRemoved(evt);
        evt.getModelObject().removePropertyChangeListener(this);
    }

    /**
     * Left empty, so added and removed objects lead to no dispatch beyond the listener changes
     * made in objectAdded and objectRemoved.
     */
    protected void dispatchObjectRemoved(TWModelObject object) {
    }

    protected void dispatchObjectAdded(TWModelObject object) {
    }

    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Only a seq change on a condition reorders the rows, so other events cause no reload
        // here.
        if (evt.getSource() instanceof TWSwitchCondition && evt.getPropertyName().equals("seq")) {
            setDataSwitchConditionsPropListList();
            updatePageUI();
        }
    }


}
