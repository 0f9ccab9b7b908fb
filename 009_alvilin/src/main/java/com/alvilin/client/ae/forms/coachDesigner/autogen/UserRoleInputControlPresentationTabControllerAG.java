package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.UserRoleInputTextDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * GENERATED CODE.  DO NOT ATTEMPT TO MODIFY THIS FILE.
 */
abstract public class UserRoleInputControlPresentationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener
{
    /**
     * One logger per generated class, so debug output for this tab can be switched on without
     * enabling the other tabs.
     */
    private static final Logger log = Logger.getLogger(UserRoleInputControlPresentationTabControllerAG.class);

    /**
     * Constructor
     */
    public UserRoleInputControlPresentationTabControllerAG()
    {
    }

    /**
     * Model bean last passed to set_userRoleInputText. It stays null until that setter runs.
     */
    protected UserRoleInputTextDocument.UserRoleInputText userRoleInputText;

    /**
     * This is the only editor name the tab handles. A change from any other editor is only logged
     * as a warning.
     */
    protected static final String EDITOR_USERSROLES = "UsersRoles";

    /**
     * Handles only the UsersRoles editor. It converts both values and dispatches one
     * ChangePropertyOperation. Every other change, or one with a null property name, ends in a
     * warning.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled())
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        try {
            // The property name must be non-null, or no command is built.
            if (EDITOR_USERSROLES.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertUsersRolesValue(oldValue);
                newValue = convertUsersRolesValue(newValue);
                // The operation writes to editor.getData() under the editor's property name.
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // A null command means no branch matched, so the change is only logged.
            if (command != null) performOperation(command);
            else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e) {
            // Failures go to the plugin's handler and are not rethrown to the view.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    // The following 'convert' methods are for sub-class developers to override them to provide their own conversions.
    // The convert method is called after receiving the propertyHasChanged event.
        protected Object convertUsersRolesValue(Object value) { return value; }

    /**
     * Subclasses will need to override this method to get the proper Property view.
     * @return the PropertyView
     */
    abstract protected PropertyView getPropertyView();

    /**
     * Generated method that adds the controller as a property change listener for the view and as an event listener
     * to the view itself.  This means that the controller will be called back when the view needs to indicate that
     * a property editor has calculated a new value and so on.
     */
    @UIThread
    protected void addViewListeners() {
        // This registration is what lets edits in the view reach propertyHasChanged.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Method that allows the callers to specify all objects needed by this tab in a single call instead
     * of doing each one separately.
     * @param userRoleInputText the {@link UserRoleInputTextDocument.UserRoleInputText}
     */
    protected void setBeans(UserRoleInputTextDocument.UserRoleInputText userRoleInputText) {
        // The bean is routed through the setter, so the view is updated along with the field.
        set_userRoleInputText(userRoleInputText);
    }

    /**
     * getPropertyView() must return a UserRoleInputControlPresentationTabViewAG, or the cast in
     * this setter throws.
     */
    @UIThread
    public void set_userRoleInputText(UserRoleInputTextDocument.UserRoleInputText userRoleInputText) {
        this.userRoleInputText = userRoleInputText;
        ((UserRoleInputControlPresentationTabViewAG)getPropertyView()).set_userRoleInputText(userRoleInputText);
    }

    // ------------------------------------
    // PropertyChangeListener
    // ------------------------------------
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // A source that is not a TWPropertyEditor throws here, outside the try in
        // propertyHasChanged.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    // ------------------------------------
    // PropertyListEventListener
    // ------------------------------------
    /**
     * Property List Event listener.
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        // List events are only logged. A subclass must override these methods to change the model.
        if (log.isDebugEnabled()) log.debug("propertyMemberAddRequested(" + event + ")");
    }

    /**
     * Property List Event listener.
     */
    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) log.debug("propertyMemberRemoveRequested(" + event + ")");
    }

    /**
     * Property List Event listener.
     */
    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) log.debug("propertyMemberMoveDownRequested(" + event + ")");
    }

    /**
     * Property List Event listener.
     */
    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) log.debug("propertyMemberMoveUpRequested(" + event + ")");
    }

    /**
     * This method returns the appropriate model object for a property editor that has been registered with the mapping.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        // For now, just return the direct object.
        return property.getData();
    }
}
