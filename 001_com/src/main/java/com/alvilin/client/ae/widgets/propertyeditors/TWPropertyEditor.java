/*
 * Contract for an editor that shows and edits one named property of a bound data object, meant for
 * use on the UI thread. The data may be a TWModelObject, an XmlObject or an EObject. Callers bind
 * data, build the widget under a parent with a toolkit and an options map, and then exchange
 * values through setValue and getValue. Listeners hear of property changes and editor events, and
 * validators, enablement, visibility and read-only state can be set along the way.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.beans.PropertyChangeListener;
import java.util.Map;

import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 *
 * This represents an engine level property editor.
 * It deals with engine property bindings
 */

@UIThread
public interface TWPropertyEditor
{
    /**
     * String keys naming editor settings; note that SETTING_TRUE_VALUE is the key text "true", not
     * a boolean.
     */
    String SETTING_LABEL_VERTICAL_ALIGN = "labelVerticalAlign";
    String SETTING_DISPLAY = "display";
    String SETTING_EDITORCOLSPAN = "editorColSpan";
    String SETTING_FILL_VERTICAL = "fillVertical";
    String SETTING_IN_LIST = "inList";
    String SETTING_LIST_FILL = "listFill";
    String SETTING_NAME = "name";
    String SETTING_PROPERTY_NAME = "propertyName";
    String SETTING_DEFAULT = "default";
    String SETTING_TRUE_VALUE = "true";
    String SETTING_ALLOW_NULL = "allowNull";

    public void setName(String name);
    public String getName();

    public void setPropertyName(String name);
    public String getPropertyName();

    /**
     * The three overloads accept the data kinds the editor can bind; getData returns the bound
     * data typed only as Object.
     */
    public void setData(TWModelObject data);
    public void setData(XmlObject data);
    public void setData(EObject data);
    public void clearData();
    public Object getData();

    public void createControl(Composite parent, TWToolkit toolkit, Map options);
    public Control getControl();

    public void setValue(Object value);
    public Object getValue();

    public void addPropertyChangeListener(PropertyChangeListener listener);
    public void removePropertyChangeListener(PropertyChangeListener listener);

    public void setEnabled(boolean enabled);
    public boolean isEnabled();

    public void setVisible(boolean enabled);
    public boolean isVisible();

    public void updateValue();

    public void cleanValidators();
    public void addValidator(TWPropertyValidator validator);

    public void addPropertyEditorEventListener(PropertyEditorEventListener listener);
    public void removePropertyEditorEventListener(PropertyEditorEventListener listener);

    public void propertyEditorInitialized();

    public void setAdapter(IAdaptable support);

    public void setTooltip(String tooltipText);

    public void setReadOnly(boolean readOnly);
    public void setEnabledAndReadOnly(boolean enabled, boolean readOnly);

    public boolean isReadOnly();
}
