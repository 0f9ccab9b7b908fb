package com.alvilin.client.ae.forms.common.propertysheet;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeListener;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Each active PropertyTabController has an associated PropertyView.
 * The view contains a concrete implementation of the property
 * controller's view.
 */
@UIThread
public interface PropertyView
{
    /**
     * Creates the view controlled by this PropertyView.
     * @param parent the parent composite the view will be placed in.
     */
    void createControl(Composite parent);

    /**
     * Returns the control which contains the view.
     */
    Control getControl();
    
    /**
     * Gets a property editor by name if it exists in the view. This
     * is just a handy method that allows property controllers to configure
     * property editors as needed.
     * @param name
     * @return the property editor with the given name
     */
    TWPropertyEditor getPropertyEditor(String name);

    /**
     * Configure the property view so that the property
     * editors won't be able to edit anything.
     *  
     * @param readOnly
     */
    void setReadOnly(boolean readOnly);

    /**
     * Listener registration is paired: each add should be matched by the remove with the same
     * instance when the controller is disposed.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);

    void addPropertyEditorEventListener(PropertyEditorEventListener l);

    void removePropertyEditorEventListener(PropertyEditorEventListener l);

    /**
     * List-button events reach PropertyListEventListener implementations only after registration
     * through this method.
     */
    void addPropertyListEventListener(PropertyListEventListener l);

    void removePropertyListEventListener(PropertyListEventListener l);
}
