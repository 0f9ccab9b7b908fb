/*
 * Abstract base controller for the BooleanChoice presentation property sheet: it listens to a
 * PropertyView and turns each edited value into a ChangePropertyOperation run through
 * performOperation. propertyChange hands the event's source editor and its old and new values to
 * propertyHasChanged. That method picks a branch by editor name, passes both values through the
 * matching convert hook, and targets the editor's data object and property name. set_booleanChoice
 * stores the model object and hands it on to the view. The list-event handlers only log.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.BooleanChoiceDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * TabController for the Presentation property sheet of a BooleanChoice.
 **/
public abstract class BooleanChoicePresentationTabControllerAG extends AbstractCoachDesignerTabController
        implements PropertyChangeListener, PropertyListEventListener {
    private static final Logger log = Logger.getLogger(BooleanChoicePresentationTabControllerAG.class);

    /**
     * Model object last passed to set_booleanChoice; it stays null until that call.
     */
    protected BooleanChoiceDocument.BooleanChoice booleanChoice;

    /**
     * These four names are compared with TWPropertyEditor.getName() in propertyHasChanged to
     * choose which convert hook runs.
     */
    protected static final String EDITOR_WIDGETTYPE = "WidgetType";
    protected static final String EDITOR_WIDGETDESC = "WidgetDesc";
    protected static final String EDITOR_TRUECHOICE = "TrueChoice";
    protected static final String EDITOR_FALSECHOICE = "FalseChoice";

    // Make a change to the value of the given property.
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        // Stays null when no editor name matches or the property name is null, which sends control
        // to the warning branch instead of performOperation.
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }

        try {
            // Each branch also requires a non-null property name, so an editor named "TrueChoice"
            // whose property name is null builds no command. The four names are distinct, so at
            // most one branch assigns command.
            if (EDITOR_WIDGETTYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertWidgetTypeValue(oldValue);
                newValue = convertWidgetTypeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_WIDGETDESC.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertWidgetDescValue(oldValue);
                newValue = convertWidgetDescValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_TRUECHOICE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertTrueChoiceValue(oldValue);
                newValue = convertTrueChoiceValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_FALSECHOICE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertFalseChoiceValue(oldValue);
                newValue = convertFalseChoiceValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (command != null) {
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " + editor.getName()
                        + " that it is not prepared to handle");
            }
        }
        catch (Exception e) {
            // Exceptions from a convert hook, the operation's constructor or performOperation go
            // to the plugin's handler and do not reach the view that fired the event.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Identity hooks that return the value unchanged; a subclass can override one to reshape both
     * the old and the new value before they go into the operation.
     */
    protected Object convertWidgetTypeValue(Object value) {
        return value;
    }

    protected Object convertWidgetDescValue(Object value) {
        return value;
    }

    protected Object convertTrueChoiceValue(Object value) {
        return value;
    }

    protected Object convertFalseChoiceValue(Object value) {
        return value;
    }

    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners() {
        // The view is fetched for each registration, so all three listeners land on one view only
        // if getPropertyView returns the same object each time.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    protected void setBeans(BooleanChoiceDocument.BooleanChoice booleanChoice) {
        set_booleanChoice(booleanChoice);
    }

    // This method sets the BooleanChoice on the PropertyView for applying the values
    @UIThread
    public void set_booleanChoice(BooleanChoiceDocument.BooleanChoice booleanChoice) {
        // The field is assigned before the view is updated, so the controller keeps the model even
        // if the cast below throws because the view is not a BooleanChoicePresentationTabViewAG.
        this.booleanChoice = booleanChoice;
        // pass the model object on to the view
        ((com.alvilin.client.ae.forms.coachDesigner.autogen.BooleanChoicePresentationTabViewAG) getPropertyView()).set_booleanChoice(booleanChoice);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The cast assumes the view fires events whose source is a TWPropertyEditor; any other
        // source throws ClassCastException here.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * Invoked when the user wants to add a new member to a collection.
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        // Collection add, remove and move requests are only logged at debug level; none of these
        // handlers changes the model.
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    // invoked when the user wants to remove a member from a collection.
    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    // invoked when the user wants to move an element down in a collection.
    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    // invoked when the user wants to move an element up in a collection.
    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }

    // invoked to resolve an object that may be referenced by a property descriptor in the property editor
    public Object getPropertyModelObject(TWPropertyEditor property) {
        // Referenced objects resolve to the editor's own data object, the same object that
        // propertyHasChanged uses as the target of ChangePropertyOperation.
        return property.getData();
    }
}
