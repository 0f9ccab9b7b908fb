/*
 * Connects a property view for a section and its column to the model. The view's change events
 * arrive at propertyChange and go to propertyHasChanged, where the editor's name picks one of five
 * conversion hooks. The result becomes a ChangePropertyOperation that is passed to
 * performOperation. The section and column beans are kept here and also pushed into the view,
 * which is cast to SectionColumnsTabViewAG. Subclasses supply the view and may override the hooks.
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
import com.alvilin.schema.coachdesigner.ColumnDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class SectionColumnsTabControllerAG  extends AbstractCoachDesignerTabController  implements PropertyChangeListener, PropertyListEventListener {
    private final static Logger log = Logger.getLogger(SectionColumnsTabControllerAG.class);
    /**
     * The current model beans; they are set through setBeans or the two setters so the view gets
     * the same objects.
     */
    protected SectionDocument.Section section;
    protected ColumnDocument.Column column;
    /**
     * Editor names matched against editor.getName() in propertyHasChanged; an editor with any
     * other name produces no operation.
     */
    protected static final String EDITOR_COLUMNS = "Columns";
    protected static final String EDITOR_COLUMNWIDTH = "ColumnWidth";
    protected static final String EDITOR_BORDER = "border";
    protected static final String EDITOR_CELLPADDING = "cellpadding";
    protected static final String EDITOR_CELLSPACING = "cellspacing";

    /**
     * Builds at most one operation, because a name can equal only one of the five distinct
     * constants. If no name matches, or the editor has no property name, cmd stays null and only a
     * warning is logged. For example, a border edit from "1" to "2" passes both values through
     * convertborderValue unchanged and performs ChangePropertyOperation(editor data, property
     * name, "1", "2").
     */
    protected void propertyHasChanged(final TWPropertyEditor editor, Object oldValue, Object newValue) {
        ChangePropertyOperation cmd = null;
        if(log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try {
            if(EDITOR_COLUMNS.equals(editor.getName()) && editor.getPropertyName() != null) {
                // Old and new values go through the same hook, so the operation records both in
                // one form.
                oldValue = convertColumnsValue(oldValue);
                newValue = convertColumnsValue(newValue);
                cmd = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if(EDITOR_COLUMNWIDTH.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertColumnWidthValue(oldValue);
                newValue = convertColumnWidthValue(newValue);
                cmd = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if(EDITOR_BORDER.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertborderValue(oldValue);
                newValue = convertborderValue(newValue);
                cmd = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if(EDITOR_CELLPADDING.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertcellpaddingValue(oldValue);
                newValue = convertcellpaddingValue(newValue);
                cmd = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if(EDITOR_CELLSPACING.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertcellspacingValue(oldValue);
                newValue = convertcellspacingValue(newValue);
                cmd = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // Reached even when nothing matched, so an unhandled editor is reported instead of
            // ignored silently.
            if(cmd != null) {
                performOperation(cmd);
            }
            else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch(Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Conversion hooks return their argument unchanged here; a subclass overrides one to change
     * how that editor's value is stored.
     */
    protected Object convertColumnsValue(Object newValue) {
        return newValue;
    }

    protected Object convertColumnWidthValue(Object newValue) {
        return newValue;
    }

    protected Object convertborderValue(Object newValue) {
        return newValue;
    }

    protected Object convertcellpaddingValue(Object newValue) {
        return newValue;
    }

    protected Object convertcellspacingValue(Object newValue) {
        return newValue;
    }

    protected abstract PropertyView getPropertyView();

    /**
     * Registers this controller for property changes, editor events and list events, so that view
     * changes reach propertyChange and the list handlers.
     */
    @UIThread protected void addViewListeners() {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Sets the section first, then the column, and each setter updates the view as well as the
     * field.
     */
    protected void setBeans(SectionDocument.Section section, ColumnDocument.Column column) {
        set_section(section);
        set_column(column);
    }

    /**
     * The view returned by getPropertyView must be a SectionColumnsTabViewAG, or this throws
     * ClassCastException.
     */
    @UIThread public void set_section(SectionDocument.Section section) {
        this.section = section;
        ((SectionColumnsTabViewAG)getPropertyView()).set_section(section);
    }

    @UIThread public void set_column(ColumnDocument.Column column) {
        this.column = column;
        ((SectionColumnsTabViewAG)getPropertyView()).set_column(column);
    }

    /**
     * The event source is cast to TWPropertyEditor, so an event from any other source throws
     * ClassCastException before propertyHasChanged runs.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        final TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
        final Object oldValue = evt.getOldValue();
        final Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * List add, remove and move requests only log at debug level; they change neither the model
     * nor the view.
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        if(log.isDebugEnabled()) {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if(log.isDebugEnabled()) {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if(log.isDebugEnabled()) {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if(log.isDebugEnabled()) {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }

    /**
     * Returns the same editor data object that propertyHasChanged uses as the target of its
     * operation.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }
}
