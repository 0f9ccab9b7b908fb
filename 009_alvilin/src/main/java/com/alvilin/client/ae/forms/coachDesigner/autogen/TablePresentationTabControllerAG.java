/*
 * Connects a table's presentation property sheet to its model. propertyChange unpacks each editor
 * event and passes it to propertyHasChanged, which matches the editor name against the twelve
 * EDITOR_ constants. A matching edit has its old and new values passed through a per-editor
 * convert hook and becomes a ChangePropertyOperation run by performOperation; anything else is
 * logged as a warning. The table bean is held in a protected field and pushed into the view
 * returned by getPropertyView, which must be a TablePresentationTabViewAG. addViewListeners
 * registers this controller with that view for value, editor and list events.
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
import com.alvilin.schema.coachdesigner.TableDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * GENERATED CODE.  DO NOT ATTEMPT TO MODIFY THIS FILE.
 */
abstract public class TablePresentationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener
{
    /**
     * Logger for this class; debug messages are guarded, and the warning for an unknown editor is
     * written at every level that includes warn.
     */
    private static final Logger log = Logger.getLogger(TablePresentationTabControllerAG.class);

    /**
     * Constructor
     */
    public TablePresentationTabControllerAG()
    {
    }

    /**
     * Table model object, assigned only through set_table so the field and the view stay in step.
     */
    protected TableDocument.Table table;

    /**
     * Each constant is compared with editor.getName() in propertyHasChanged; the property actually
     * changed on the data object is editor.getPropertyName().
     */
    protected static final String EDITOR_SELECTIONTYPE = "SelectionType";
    protected static final String EDITOR_SHOWSELECTIONCONTROL = "ShowSelectionControl";
    protected static final String EDITOR_SHOWADDCONTROL = "ShowAddControl";
    protected static final String EDITOR_SHOWDELETECONTROL = "ShowDeleteControl";
    protected static final String EDITOR_SHOWEDITCONTROL = "ShowEditControl";
    protected static final String EDITOR_USESQL = "UseSQL";
    protected static final String EDITOR_EXECUTEEVERYDISPLAY = "ExecuteEveryDisplay";
    protected static final String EDITOR_JNDINAME = "JndiName";
    protected static final String EDITOR_SQL = "sql";
    protected static final String EDITOR_WIDGETBASEDON = "WidgetBasedOn";
    protected static final String EDITOR_CONTROLID = "ControlId";
    protected static final String EDITOR_SRCSERVICEREF = "srcServiceRef";

    /**
     * The branches are separate if statements rather than an else chain, but their names all
     * differ, so one editor name builds at most one command. For example, "UseSQL" with a non-null
     * property name runs convertUseSQLValue on both values and builds the operation. "UseSQL" with
     * a null property name, or a name such as "Unknown", builds nothing and reaches the warning.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        // A null command after all branches means the change was not recognised.
        ChangePropertyOperation command = null;
        // Guarded so the string concatenation is skipped when debug is off.
        if (log.isDebugEnabled())
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        // Any exception from the hooks, the operation constructor or performOperation is routed to
        // the plugin's handler and not rethrown to the firing view.
        try {
            // The property-name check means an editor with a recognised name but no bound property
            // is treated as unhandled.
            if (EDITOR_SELECTIONTYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
                // The old value is converted too, so the operation holds both values in the same
                // converted form.
                oldValue = convertSelectionTypeValue(oldValue);
                newValue = convertSelectionTypeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SHOWSELECTIONCONTROL.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertShowSelectionControlValue(oldValue);
                newValue = convertShowSelectionControlValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SHOWADDCONTROL.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertShowAddControlValue(oldValue);
                newValue = convertShowAddControlValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SHOWDELETECONTROL.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertShowDeleteControlValue(oldValue);
                newValue = convertShowDeleteControlValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SHOWEDITCONTROL.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertShowEditControlValue(oldValue);
                newValue = convertShowEditControlValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_USESQL.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertUseSQLValue(oldValue);
                newValue = convertUseSQLValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_EXECUTEEVERYDISPLAY.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertExecuteEveryDisplayValue(oldValue);
                newValue = convertExecuteEveryDisplayValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_JNDINAME.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertJndiNameValue(oldValue);
                newValue = convertJndiNameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SQL.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertsqlValue(oldValue);
                newValue = convertsqlValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_WIDGETBASEDON.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertWidgetBasedOnValue(oldValue);
                newValue = convertWidgetBasedOnValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_CONTROLID.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertControlIdValue(oldValue);
                newValue = convertControlIdValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SRCSERVICEREF.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertsrcServiceRefValue(oldValue);
                newValue = convertsrcServiceRefValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // At most one operation runs per event; nothing is performed for unrecognised editors.
            if (command != null) performOperation(command);
            else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e) {
            // The exception stops here, so propertyChange returns normally even when the change
            // failed.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    // The following 'convert' methods are for sub-class developers to override them to provide their own conversions.
    // The convert method is called after receiving the propertyHasChanged event.
        protected Object convertSelectionTypeValue(Object value) { return value; }
    /**
     * Like the other hooks in this group, this returns its input unchanged until a subclass
     * overrides it; an override receives the old and new values in separate calls.
     */
    protected Object convertShowSelectionControlValue(Object value) { return value; }
    protected Object convertShowAddControlValue(Object value) { return value; }
    protected Object convertShowDeleteControlValue(Object value) { return value; }
    protected Object convertShowEditControlValue(Object value) { return value; }
    protected Object convertUseSQLValue(Object value) { return value; }
    protected Object convertExecuteEveryDisplayValue(Object value) { return value; }
    protected Object convertJndiNameValue(Object value) { return value; }
    protected Object convertsqlValue(Object value) { return value; }
    protected Object convertWidgetBasedOnValue(Object value) { return value; }
    protected Object convertControlIdValue(Object value) { return value; }
    protected Object convertsrcServiceRefValue(Object value) { return value; }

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
        // Adds this controller as a value-change listener, an editor-event listener and a
        // list-event listener on the subclass-supplied view; getPropertyView is called once per
        // registration.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Method that allows the callers to specify all objects needed by this tab in a single call instead
     * of doing each one separately.
     * @param table the {@link TableDocument.Table}
     */
    protected void setBeans(TableDocument.Table table) {
        // The only bean this tab needs, so this is a direct call to set_table.
        set_table(table);
    }

    /**
     * Assigns the field first, then casts the view and passes it the same table; a view of another
     * type throws ClassCastException after the field has already changed.
     */
    @UIThread
    public void set_table(TableDocument.Table table) {
        // Kept in the field so subclasses can reach the current table without asking the view.
        this.table = table;
        ((TablePresentationTabViewAG)getPropertyView()).set_table(table);
    }

    // ------------------------------------
    // PropertyChangeListener
    // ------------------------------------
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The cast assumes the event source is a TWPropertyEditor; any other source fails here,
        // before propertyHasChanged's try block can catch it.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        // Old and new values are forwarded as the event carries them, null included.
        propertyHasChanged(source, oldValue, newValue);
    }

    // ------------------------------------
    // PropertyListEventListener
    // ------------------------------------
    /**
     * Property List Event listener.
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        // Add requests from a list editor are only logged at debug level; the table model is not
        // changed.
        if (log.isDebugEnabled()) log.debug("propertyMemberAddRequested(" + event + ")");
    }

    /**
     * Property List Event listener.
     */
    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        // Remove requests are only logged.
        if (log.isDebugEnabled()) log.debug("propertyMemberRemoveRequested(" + event + ")");
    }

    /**
     * Property List Event listener.
     */
    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        // Move-down requests are only logged.
        if (log.isDebugEnabled()) log.debug("propertyMemberMoveDownRequested(" + event + ")");
    }

    /**
     * Property List Event listener.
     */
    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        // Move-up requests are only logged.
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
