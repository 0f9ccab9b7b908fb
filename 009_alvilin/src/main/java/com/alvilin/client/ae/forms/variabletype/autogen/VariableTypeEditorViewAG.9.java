package com.alvilin.client.ae.forms.variabletype.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.variabletype.providers.BooleanProvider;
import com.alvilin.client.ae.forms.variabletype.providers.DefaultValueProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLFieldTimeZoneProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLMaxOccursProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLMinOccursProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLNamespaceProvider;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.core.xml.XMLFieldAnnotation;

import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;

/*
 * XML field property editors: creation of each control, its settings map,
 * and its getter.
 */
public abstract class VariableTypeEditorViewAG
    extends TWAbstractEditorView
    implements TWModelObjectStructureChangeListener,
    IActivityListener
{
    private TWToolkit twtoolkit = null;

    /**
     * Keyed by each editor's name, so a key here always matches the string passed to setName in
     * the same init method. Calling an init method a second time overwrites the entry, and the
     * earlier editor drops out of the map.
     */
    private Map<String, TWPropertyEditor>  propertyEditors = CollectionsFactory.newHashMap();

    private IAdaptable adapter;

    /**
     * When this is null, the init methods skip setEnabled and setData. Each editor is then left
     * with whatever enabled state and data createControl gave it.
     */
    protected XMLFieldAnnotation xmlFieldAnnotation;

    /**
     * Defaults to true, so editors built while an annotation is set start enabled unless this is
     * cleared before the init method runs. Changing it later does not touch editors that already
     * exist.
     */
    protected boolean _xmlFieldAnnotationEnabled = true;

    private boolean readOnly;

    /**
     * This field and the ones below stay null until their matching init method runs. Only those
     * methods assign them.
     */
    private TWPropertyEditor _xmlFieldTypeName;

    private TWPropertyEditor _xmlFieldTypeNamespace;

    private TWPropertyEditor _xmlFieldMinOccurs;

    private TWPropertyEditor _xmlFieldMaxOccurs;

    private TWPropertyEditor _xmlFieldNillable;

    private TWPropertyEditor _xmlFieldOrder;

    private TWPropertyEditor _xmlFieldWrapArray;

    private TWPropertyEditor _xmlFieldArrayTypeAnonymous;

    private TWPropertyEditor _xmlFieldArrayTypeName;

    private TWPropertyEditor _xmlFieldArrayItemName;

    private TWPropertyEditor _xmlFieldTimeZone;

    /**
     * Builds the type name editor and returns its SWT control. The steps run in this order:
     * adapter, control, naming, map registration, listeners, initialized notice, then state. The
     * listeners are already registered when propertyEditorInitialized, setReadOnly and setData
     * run, so keep this order in any new editor.
     */
    protected Control initXmlFieldTypeName(Composite parent)
    {
        _xmlFieldTypeName = new ComboStringPropertyEditor2();

        // The adapter is set before createControl, so it is already in place while the control is
        // built from the settings map.
        _xmlFieldTypeName.setAdapter(adapter);
        // A fresh settings map is built on each call. Overriding getXmlFieldTypeNameSettings in a
        // subclass changes only this editor's configuration.
        _xmlFieldTypeName.createControl(parent, twtoolkit, getXmlFieldTypeNameSettings());

        // Set Property Editor configuration
        _xmlFieldTypeName.setName("xmlFieldTypeName");
        // Name and property name repeat the "name" and "propertyName" settings. When renaming,
        // change both copies together, along with the map key below.
        _xmlFieldTypeName.setPropertyName("typeName");

        propertyEditors.put("xmlFieldTypeName", _xmlFieldTypeName);

        /* Register listeners */
        _xmlFieldTypeName.addPropertyChangeListener(redispatcher);
        // Editor events go to both redispatcher and resizeListener. Property changes go only to
        // redispatcher.
        _xmlFieldTypeName.addPropertyEditorEventListener(redispatcher);
        _xmlFieldTypeName.addPropertyEditorEventListener(resizeListener);

        _xmlFieldTypeName.propertyEditorInitialized();

        // Read-only state is applied to every editor, whether or not an annotation is set.
        _xmlFieldTypeName.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null)
        {
            _xmlFieldTypeName.setEnabled(_xmlFieldAnnotationEnabled);
            // With no annotation, the editor is given no data here.
            _xmlFieldTypeName.setData(xmlFieldAnnotation);
        }

        // return the value
        return _xmlFieldTypeName.getControl();
    }

    /**
     * Settings for the type name editor. Every value except the provider passes through
     * getMessage. So "display" holds a looked-up label, and "editable" holds whatever getMessage
     * returns for "true", not a Boolean.
     */
    protected Map getXmlFieldTypeNameSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldTypeName");
        settings.put("propertyName", "typeName");
        settings.put("display", getMessage("Type Name"));
        settings.put("editable", getMessage("true"));
        // Each call creates a new provider, so two editors never share a provider instance from
        // these methods.
        settings.put("comboContentProviderClass", new DefaultValueProvider());

        // Return property editor settings
        return settings;
    }

    /**
     * If the editor has not been built, this calls
     * checkControlsCreatedAdvancedParamProperties(false) first. Only initXmlFieldTypeName assigns
     * the field, so the result is null unless that call leads to it.
     */
    public TWPropertyEditor getXmlFieldTypeName()
    {
        if (_xmlFieldTypeName == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldTypeName;
    }

    /**
     * Same step order as initXmlFieldTypeName; only the names and settings differ.
     */
    protected Control initXmlFieldTypeNamespace(Composite parent)
    {
        _xmlFieldTypeNamespace = new ComboStringPropertyEditor2();

        _xmlFieldTypeNamespace.setAdapter(adapter);
        _xmlFieldTypeNamespace.createControl(parent, twtoolkit, getXmlFieldTypeNamespaceSettings());

        // Set Property Editor configuration
        _xmlFieldTypeNamespace.setName("xmlFieldTypeNamespace");
        _xmlFieldTypeNamespace.setPropertyName("typeNamespace");

        propertyEditors.put("xmlFieldTypeNamespace", _xmlFieldTypeNamespace);

        /* Register listeners */
        _xmlFieldTypeNamespace.addPropertyChangeListener(redispatcher);
        _xmlFieldTypeNamespace.addPropertyEditorEventListener(redispatcher);
        _xmlFieldTypeNamespace.addPropertyEditorEventListener(resizeListener);

        _xmlFieldTypeNamespace.propertyEditorInitialized();

        _xmlFieldTypeNamespace.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null)
        {
            _xmlFieldTypeNamespace.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldTypeNamespace.setData(xmlFieldAnnotation);
        }

        // return the value
        return _xmlFieldTypeNamespace.getControl();
    }

    /**
     * Like the type name settings, but the combo choices come from XMLNamespaceProvider.
     */
    protected Map getXmlFieldTypeNamespaceSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldTypeNamespace");
        settings.put("propertyName", "typeNamespace");
        settings.put("display", getMessage("Type Namespace"));
        settings.put("editable", getMessage("true"));
        settings.put("comboContentProviderClass", new XMLNamespaceProvider());

        // Return property editor settings
        return settings;
    }

    /**
     * Same null handling as getXmlFieldTypeName.
     */
    public TWPropertyEditor getXmlFieldTypeNamespace()
    {
        if (_xmlFieldTypeNamespace == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldTypeNamespace;
    }

    /**
     * Uses ComboPropertyEditor rather than ComboStringPropertyEditor2. Otherwise the steps match
     * initXmlFieldTypeName.
     */
    protected Control initXmlFieldMinOccurs(Composite parent)
    {
        _xmlFieldMinOccurs = new ComboPropertyEditor();

        _xmlFieldMinOccurs.setAdapter(adapter);
        _xmlFieldMinOccurs.createControl(parent, twtoolkit, getXmlFieldMinOccursSettings());

        // Set Property Editor configuration
        _xmlFieldMinOccurs.setName("xmlFieldMinOccurs");
        _xmlFieldMinOccurs.setPropertyName("minOccurs");

        propertyEditors.put("xmlFieldMinOccurs", _xmlFieldMinOccurs);

        /* Register listeners */
        _xmlFieldMinOccurs.addPropertyChangeListener(redispatcher);
        _xmlFieldMinOccurs.addPropertyEditorEventListener(redispatcher);
        _xmlFieldMinOccurs.addPropertyEditorEventListener(resizeListener);

        _xmlFieldMinOccurs.propertyEditorInitialized();

        _xmlFieldMinOccurs.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null)
        {
            _xmlFieldMinOccurs.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldMinOccurs.setData(xmlFieldAnnotation);
        }

        // return the value
        return _xmlFieldMinOccurs.getControl();
    }

    /**
     * Editable combo whose value is marked as Integer, with choices from XMLMinOccursProvider.
     */
    protected Map getXmlFieldMinOccursSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldMinOccurs");
        settings.put("propertyName", "minOccurs");
        settings.put("display", getMessage("Min Occurs"));
        settings.put("editable", getMessage("true"));
        // Only minOccurs, maxOccurs and order carry a "returnType" key. The other editors have
        // none.
        settings.put("returnType", getMessage("Integer"));
        settings.put("comboContentProviderClass", new XMLMinOccursProvider());

        // Return property editor settings
        return settings;
    }

    /**
     * Same null handling as getXmlFieldTypeName.
     */
    public TWPropertyEditor getXmlFieldMinOccurs()
    {
        if (_xmlFieldMinOccurs == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldMinOccurs;
    }

    /**
     * Same steps as initXmlFieldMinOccurs, bound to the maxOccurs property.
     */
    protected Control initXmlFieldMaxOccurs(Composite parent)
    {
        _xmlFieldMaxOccurs = new ComboPropertyEditor();

        _xmlFieldMaxOccurs.setAdapter(adapter);
        _xmlFieldMaxOccurs.createControl(parent, twtoolkit, getXmlFieldMaxOccursSettings());

        // Set Property Editor configuration
        _xmlFieldMaxOccurs.setName("xmlFieldMaxOccurs");
        _xmlFieldMaxOccurs.setPropertyName("maxOccurs");

        propertyEditors.put("xmlFieldMaxOccurs", _xmlFieldMaxOccurs);

        /* Register listeners */
        _xmlFieldMaxOccurs.addPropertyChangeListener(redispatcher);
        _xmlFieldMaxOccurs.addPropertyEditorEventListener(redispatcher);
        _xmlFieldMaxOccurs.addPropertyEditorEventListener(resizeListener);

        _xmlFieldMaxOccurs.propertyEditorInitialized();

        _xmlFieldMaxOccurs.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null)
        {
            _xmlFieldMaxOccurs.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldMaxOccurs.setData(xmlFieldAnnotation);
        }

        // return the value
        return _xmlFieldMaxOccurs.getControl();
    }

    /**
     * Mirrors the minOccurs settings, except that the choices come from XMLMaxOccursProvider.
     */
    protected Map getXmlFieldMaxOccursSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldMaxOccurs");
        settings.put("propertyName", "maxOccurs");
        settings.put("display", getMessage("Max Occurs"));
        settings.put("editable", getMessage("true"));
        settings.put("returnType", getMessage("Integer"));
        settings.put("comboContentProviderClass", new XMLMaxOccursProvider());

        // Return property editor settings
        return settings;
    }

    /**
     * Same null handling as getXmlFieldTypeName.
     */
    public TWPropertyEditor getXmlFieldMaxOccurs()
    {
        if (_xmlFieldMaxOccurs == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldMaxOccurs;
    }

    /**
     * Boolean choice editor. Same steps as initXmlFieldMinOccurs.
     */
    protected Control initXmlFieldNillable(Composite parent)
    {
        _xmlFieldNillable = new ComboPropertyEditor();

        _xmlFieldNillable.setAdapter(adapter);
        _xmlFieldNillable.createControl(parent, twtoolkit, getXmlFieldNillableSettings());

        // Set Property Editor configuration
        _xmlFieldNillable.setName("xmlFieldNillable");
        _xmlFieldNillable.setPropertyName("nillable");

        propertyEditors.put("xmlFieldNillable", _xmlFieldNillable);

        /* Register listeners */
        _xmlFieldNillable.addPropertyChangeListener(redispatcher);
        _xmlFieldNillable.addPropertyEditorEventListener(redispatcher);
        _xmlFieldNillable.addPropertyEditorEventListener(resizeListener);

        _xmlFieldNillable.propertyEditorInitialized();

        _xmlFieldNillable.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null)
        {
            _xmlFieldNillable.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldNillable.setData(xmlFieldAnnotation);
        }

        // return the value
        return _xmlFieldNillable.getControl();
    }

    /**
     * No "editable" key here, unlike the name and count editors. The same holds for wrap list,
     * anonymous list type and time zone.
     */
    protected Map getXmlFieldNillableSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldNillable");
        settings.put("propertyName", "nillable");
        settings.put("display", getMessage("Nillable"));
        settings.put("comboContentProviderClass", new BooleanProvider());

        // Return property editor settings
        return settings;
    }

    /**
     * Same null handling as getXmlFieldTypeName.
     */
    public TWPropertyEditor getXmlFieldNillable()
    {
        if (_xmlFieldNillable == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldNillable;
    }

    /**
     * Same steps as initXmlFieldMinOccurs, bound to the order property.
     */
    protected Control initXmlFieldOrder(Composite parent)
    {
        _xmlFieldOrder = new ComboPropertyEditor();

        _xmlFieldOrder.setAdapter(adapter);
        _xmlFieldOrder.createControl(parent, twtoolkit, getXmlFieldOrderSettings());

        // Set Property Editor configuration
        _xmlFieldOrder.setName("xmlFieldOrder");
        _xmlFieldOrder.setPropertyName("order");

        propertyEditors.put("xmlFieldOrder", _xmlFieldOrder);

        /* Register listeners */
        _xmlFieldOrder.addPropertyChangeListener(redispatcher);
        _xmlFieldOrder.addPropertyEditorEventListener(redispatcher);
        _xmlFieldOrder.addPropertyEditorEventListener(resizeListener);

        _xmlFieldOrder.propertyEditorInitialized();

        _xmlFieldOrder.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null)
        {
            _xmlFieldOrder.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldOrder.setData(xmlFieldAnnotation);
        }

        // return the value
        return _xmlFieldOrder.getControl();
    }

    /**
     * Integer-typed like min and max occurs, but the choices come from DefaultValueProvider rather
     * than a dedicated provider.
     */
    protected Map getXmlFieldOrderSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldOrder");
        settings.put("propertyName", "order");
        settings.put("display", getMessage("Order"));
        settings.put("editable", getMessage("true"));
        settings.put("returnType", getMessage("Integer"));
        settings.put("comboContentProviderClass", new DefaultValueProvider());

        // Return property editor settings
        return settings;
    }

    /**
     * Same null handling as getXmlFieldTypeName.
     */
    public TWPropertyEditor getXmlFieldOrder()
    {
        if (_xmlFieldOrder == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldOrder;
    }

    /**
     * Boolean choice editor for wrapArray. Same steps as initXmlFieldNillable.
     */
    protected Control initXmlFieldWrapArray(Composite parent)
    {
        _xmlFieldWrapArray = new ComboPropertyEditor();

        _xmlFieldWrapArray.setAdapter(adapter);
        _xmlFieldWrapArray.createControl(parent, twtoolkit, getXmlFieldWrapArraySettings());

        // Set Property Editor configuration
        _xmlFieldWrapArray.setName("xmlFieldWrapArray");
        _xmlFieldWrapArray.setPropertyName("wrapArray");

        propertyEditors.put("xmlFieldWrapArray", _xmlFieldWrapArray);

        /* Register listeners */
        _xmlFieldWrapArray.addPropertyChangeListener(redispatcher);
        _xmlFieldWrapArray.addPropertyEditorEventListener(redispatcher);
        _xmlFieldWrapArray.addPropertyEditorEventListener(resizeListener);

        _xmlFieldWrapArray.propertyEditorInitialized();

        _xmlFieldWrapArray.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null)
        {
            _xmlFieldWrapArray.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldWrapArray.setData(xmlFieldAnnotation);
        }

        // return the value
        return _xmlFieldWrapArray.getControl();
    }

    protected Map getXmlFieldWrapArraySettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldWrapArray");
        settings.put("propertyName", "wrapArray");
        // The label reads "Wrap List" while the property is wrapArray. The list labels below
        // likewise map to array properties, so search by property name, not by label.
        settings.put("display", getMessage("Wrap List"));
        settings.put("comboContentProviderClass", new BooleanProvider());

        // Return property editor settings
        return settings;
    }

    /**
     * Same null handling as getXmlFieldTypeName.
     */
    public TWPropertyEditor getXmlFieldWrapArray()
    {
        if (_xmlFieldWrapArray == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldWrapArray;
    }

    /**
     * Boolean choice editor for arrayTypeAnonymous. Same steps as initXmlFieldNillable.
     */
    protected Control initXmlFieldArrayTypeAnonymous(Composite parent)
    {
        _xmlFieldArrayTypeAnonymous = new ComboPropertyEditor();

        _xmlFieldArrayTypeAnonymous.setAdapter(adapter);
        _xmlFieldArrayTypeAnonymous.createControl(parent, twtoolkit, getXmlFieldArrayTypeAnonymousSettings());

        // Set Property Editor configuration
        _xmlFieldArrayTypeAnonymous.setName("xmlFieldArrayTypeAnonymous");
        _xmlFieldArrayTypeAnonymous.setPropertyName("arrayTypeAnonymous");

        propertyEditors.put("xmlFieldArrayTypeAnonymous", _xmlFieldArrayTypeAnonymous);

        /* Register listeners */
        _xmlFieldArrayTypeAnonymous.addPropertyChangeListener(redispatcher);
        _xmlFieldArrayTypeAnonymous.addPropertyEditorEventListener(redispatcher);
        _xmlFieldArrayTypeAnonymous.addPropertyEditorEventListener(resizeListener);

        _xmlFieldArrayTypeAnonymous.propertyEditorInitialized();

        _xmlFieldArrayTypeAnonymous.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null)
        {
            _xmlFieldArrayTypeAnonymous.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldArrayTypeAnonymous.setData(xmlFieldAnnotation);
        }

        // return the value
        return _xmlFieldArrayTypeAnonymous.getControl();
    }

    /**
     * Like the wrap list settings: a BooleanProvider combo with no "editable" key.
     */
    protected Map getXmlFieldArrayTypeAnonymousSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldArrayTypeAnonymous");
        settings.put("propertyName", "arrayTypeAnonymous");
        settings.put("display", getMessage("Anonymous List Type"));
        settings.put("comboContentProviderClass", new BooleanProvider());

        // Return property editor settings
        return settings;
    }

    /**
     * Same null handling as getXmlFieldTypeName.
     */
    public TWPropertyEditor getXmlFieldArrayTypeAnonymous()
    {
        if (_xmlFieldArrayTypeAnonymous == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldArrayTypeAnonymous;
    }

    /**
     * String editor built with ComboStringPropertyEditor2, like the type name. Same steps as
     * initXmlFieldTypeName.
     */
    protected Control initXmlFieldArrayTypeName(Composite parent)
    {
        _xmlFieldArrayTypeName = new ComboStringPropertyEditor2();

        _xmlFieldArrayTypeName.setAdapter(adapter);
        _xmlFieldArrayTypeName.createControl(parent, twtoolkit, getXmlFieldArrayTypeNameSettings());

        // Set Property Editor configuration
        _xmlFieldArrayTypeName.setName("xmlFieldArrayTypeName");
        _xmlFieldArrayTypeName.setPropertyName("arrayTypeName");

        propertyEditors.put("xmlFieldArrayTypeName", _xmlFieldArrayTypeName);

        /* Register listeners */
        _xmlFieldArrayTypeName.addPropertyChangeListener(redispatcher);
        _xmlFieldArrayTypeName.addPropertyEditorEventListener(redispatcher);
        _xmlFieldArrayTypeName.addPropertyEditorEventListener(resizeListener);

        _xmlFieldArrayTypeName.propertyEditorInitialized();

        _xmlFieldArrayTypeName.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null)
        {
            _xmlFieldArrayTypeName.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldArrayTypeName.setData(xmlFieldAnnotation);
        }

        // return the value
        return _xmlFieldArrayTypeName.getControl();
    }

    /**
     * Editable, with choices from DefaultValueProvider and no "returnType", as for the type name.
     */
    protected Map getXmlFieldArrayTypeNameSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldArrayTypeName");
        settings.put("propertyName", "arrayTypeName");
        settings.put("display", getMessage("List Type Name"));
        settings.put("editable", getMessage("true"));
        settings.put("comboContentProviderClass", new DefaultValueProvider());

        // Return property editor settings
        return settings;
    }

    /**
     * Same null handling as getXmlFieldTypeName.
     */
    public TWPropertyEditor getXmlFieldArrayTypeName()
    {
        if (_xmlFieldArrayTypeName == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldArrayTypeName;
    }

    /**
     * String editor for arrayItemName. Same steps as initXmlFieldTypeName.
     */
    protected Control initXmlFieldArrayItemName(Composite parent)
    {
        _xmlFieldArrayItemName = new ComboStringPropertyEditor2();

        _xmlFieldArrayItemName.setAdapter(adapter);
        _xmlFieldArrayItemName.createControl(parent, twtoolkit, getXmlFieldArrayItemNameSettings());

        // Set Property Editor configuration
        _xmlFieldArrayItemName.setName("xmlFieldArrayItemName");
        _xmlFieldArrayItemName.setPropertyName("arrayItemName");

        propertyEditors.put("xmlFieldArrayItemName", _xmlFieldArrayItemName);

        /* Register listeners */
        _xmlFieldArrayItemName.addPropertyChangeListener(redispatcher);
        _xmlFieldArrayItemName.addPropertyEditorEventListener(redispatcher);
        _xmlFieldArrayItemName.addPropertyEditorEventListener(resizeListener);

        _xmlFieldArrayItemName.propertyEditorInitialized();

        _xmlFieldArrayItemName.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null)
        {
            _xmlFieldArrayItemName.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldArrayItemName.setData(xmlFieldAnnotation);
        }

        // return the value
        return _xmlFieldArrayItemName.getControl();
    }

    /**
     * Same shape as the list type name settings, bound to arrayItemName.
     */
    protected Map getXmlFieldArrayItemNameSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldArrayItemName");
        settings.put("propertyName", "arrayItemName");
        settings.put("display", getMessage("List Item Name"));
        settings.put("editable", getMessage("true"));
        settings.put("comboContentProviderClass", new DefaultValueProvider());

        // Return property editor settings
        return settings;
    }

    /**
     * Same null handling as getXmlFieldTypeName.
     */
    public TWPropertyEditor getXmlFieldArrayItemName()
    {
        if (_xmlFieldArrayItemName == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldArrayItemName;
    }

    /**
     * Choice editor for timeZone. Same steps as initXmlFieldMinOccurs.
     */
    protected Control initXmlFieldTimeZone(Composite parent)
    {
        _xmlFieldTimeZone = new ComboPropertyEditor();

        _xmlFieldTimeZone.setAdapter(adapter);
        _xmlFieldTimeZone.createControl(parent, twtoolkit, getXmlFieldTimeZoneSettings());

        // Set Property Editor configuration
        _xmlFieldTimeZone.setName("xmlFieldTimeZone");
        _xmlFieldTimeZone.setPropertyName("timeZone");

        propertyEditors.put("xmlFieldTimeZone", _xmlFieldTimeZone);

        /* Register listeners */
        _xmlFieldTimeZone.addPropertyChangeListener(redispatcher);
        _xmlFieldTimeZone.addPropertyEditorEventListener(redispatcher);
        _xmlFieldTimeZone.addPropertyEditorEventListener(resizeListener);

        _xmlFieldTimeZone.propertyEditorInitialized();

        _xmlFieldTimeZone.setReadOnly(readOnly);
        if (xmlFieldAnnotation != null)
        {
            _xmlFieldTimeZone.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldTimeZone.setData(xmlFieldAnnotation);
        }

        // return the value
        return _xmlFieldTimeZone.getControl();
    }

    /**
     * Not editable and without "returnType". The choices come from XMLFieldTimeZoneProvider.
     */
    protected Map getXmlFieldTimeZoneSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldTimeZone");
        settings.put("propertyName", "timeZone");
        settings.put("display", getMessage("Time Zone"));
        settings.put("comboContentProviderClass", new XMLFieldTimeZoneProvider());

        // Return property editor settings
        return settings;
    }

    /**
     * Same null handling as getXmlFieldTypeName.
     */
    public TWPropertyEditor getXmlFieldTimeZone()
    {
        if (_xmlFieldTimeZone == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldTimeZone;
    }
}
