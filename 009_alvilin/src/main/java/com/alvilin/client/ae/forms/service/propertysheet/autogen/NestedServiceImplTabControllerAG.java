/*
 * Turns property-sheet edits on a SubProcess into ChangePropertyOperation commands, with a single
 * editor. propertyChange forwards each event to propertyHasChanged, which converts the values for
 * the "attachedProcessRef" editor and runs the operation, and warns for any other editor name.
 * set_implBean keeps the field and the view's bean in step.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.subprocess.persistence.SubProcess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class NestedServiceImplTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener {
    private static final Logger log = Logger.getLogger(NestedServiceImplTabControllerAG.class);

    /**
     * Set through set_implBean, which passes the same object to the view.
     */
    protected SubProcess implBean;
    protected static final String EDITOR_ATTACHEDPROCESSREF = "attachedProcessRef";

    /**
     * Only the editor named by EDITOR_ATTACHEDPROCESSREF, when bound to a property name, yields an
     * operation. Every other change, including one with a null property name, is logged as a
     * warning, and exceptions go to the plugin's handler.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        ChangePropertyOperation command = null;

        if (log.isDebugEnabled())
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);

        try {
            if (EDITOR_ATTACHEDPROCESSREF.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertattachedProcessRefValue(oldValue);
                newValue = convertattachedProcessRefValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (command != null)
                performOperation(command);
            else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Identity by default; a subclass overrides it to reshape both the old and the new value
     * before they go into the operation.
     */
    protected Object convertattachedProcessRefValue(Object value) {
        return value;
    }

    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners() {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    protected void setBeans(SubProcess implBean) {
        set_implBean(implBean);
    }

    /**
     * Requires getPropertyView() to return a NestedServiceImplTabViewAG; the field is assigned
     * before the cast runs.
     */
    @UIThread
    public void set_implBean(SubProcess implBean) {
        this.implBean = implBean;
        ((NestedServiceImplTabViewAG) getPropertyView()).set_implBean(implBean);
    }

    /**
     * A source that is not a TWPropertyEditor fails the cast here, outside the try in
     * propertyHasChanged.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * List requests are only logged at debug level and change nothing.
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberAddRequested(" + event + ")");
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberRemoveRequested(" + event + ")");
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
    }

    /**
     * Returns the same object used as the operation target in propertyHasChanged.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }
}
