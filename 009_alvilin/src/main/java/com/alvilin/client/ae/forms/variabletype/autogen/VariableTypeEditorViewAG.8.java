package com.alvilin.client.ae.forms.variabletype.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.variabletype.providers.BooleanProvider;
import com.alvilin.client.ae.forms.variabletype.providers.DefaultValueProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLFieldNodeTypeProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLNamespaceProvider;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.core.xml.XMLTypeAnnotation;
import com.alvilin.data.twclass.TWClassDefinitionData;

import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Abstract base that builds the property editors for a variable type's XML type and XML field
 * annotations. The field editors sit in an "Advanced Parameter Properties" section whose contents
 * are created lazily.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{
	private TWToolkit twtoolkit = null;
	/**
	 * Editors keyed by their editor name. Calling an init method again replaces the entry for that
	 * key.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	private IAdaptable adapter;
	protected TWClassDefinitionData definition;
	protected XMLTypeAnnotation xmlTypeAnnotation;
	protected boolean _xmlTypeAnnotationEnabled = true;
	protected XMLFieldAnnotation xmlFieldAnnotation;
	protected boolean _xmlFieldAnnotationEnabled = true;
	private boolean readOnly;

	private TWPropertyEditor _xmlTypeName;
	private TWPropertyEditor _xmlTypeNamespace;
	private TWPropertyEditor _xmlTypeElementName;
	private TWPropertyEditor _xmlTypeElementNamespace;
	private TWPropertyEditor _xmlTypeBaseTypeName;
	private TWSection _AdvancedParamProperties;
	private Composite _AdvancedParamPropertiesClient;
	private boolean _controlsCreatedAdvancedParamProperties;
	private TWPropertyEditor _xmlFieldDesc;
	private TWPropertyEditor _xmlFieldExclude;
	private TWPropertyEditor _xmlFieldNodeType;
	private TWPropertyEditor _xmlFieldName;

	protected Control initXmlTypeName(Composite parent) {
		_xmlTypeName = new ComboStringPropertyEditor2();
		// The adapter is set before createControl so that it is already present while the control
		// is built.
		_xmlTypeName.setAdapter(adapter);
		_xmlTypeName.createControl(parent, twtoolkit, getXmlTypeNameSettings());
		_xmlTypeName.setName("xmlTypeName");
		_xmlTypeName.setPropertyName("name");
		propertyEditors.put("xmlTypeName", _xmlTypeName);
		_xmlTypeName.addPropertyChangeListener(redispatcher);
		_xmlTypeName.addPropertyEditorEventListener(redispatcher);
		_xmlTypeName.addPropertyEditorEventListener(resizeListener);
		// Called only after the name, the map entry and all listeners are in place, so anything
		// raised during initialization reaches the redispatcher.
		_xmlTypeName.propertyEditorInitialized();
		// readOnly is applied only at creation time. Editors built later take the value the field
		// holds at that moment.
		_xmlTypeName.setReadOnly(readOnly);
		// With no annotation, the editor gets no data and keeps its default enabled state. The
		// enabled flag is applied only together with the data.
		if (xmlTypeAnnotation != null) {
			_xmlTypeName.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeName.setData(xmlTypeAnnotation);
		}
		return _xmlTypeName.getControl();
	}

	/**
	 * Returns a fresh map and content provider on every call. The name and property keys must
	 * match the setName and setPropertyName values in the init method.
	 */
	protected Map getXmlTypeNameSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlTypeName");
		settings.put("propertyName", "name");
		settings.put("display", getMessage("Type Name"));
		settings.put("editable", getMessage("true"));
		settings.put("comboContentProviderClass", new DefaultValueProvider());
		return settings;
	}

	public TWPropertyEditor getXmlTypeName() {
		// Lazy access: asks for the advanced controls to be created before returning. The result
		// can still be null if that creation does not build this editor.
		if (_xmlTypeName == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeName;
	}

	protected Control initXmlTypeNamespace(Composite parent) {
		_xmlTypeNamespace = new ComboStringPropertyEditor2();
		_xmlTypeNamespace.setAdapter(adapter);
		_xmlTypeNamespace.createControl(parent, twtoolkit, getXmlTypeNamespaceSettings());
		_xmlTypeNamespace.setName("xmlTypeNamespace");
		_xmlTypeNamespace.setPropertyName("namespace");
		propertyEditors.put("xmlTypeNamespace", _xmlTypeNamespace);
		_xmlTypeNamespace.addPropertyChangeListener(redispatcher);
		_xmlTypeNamespace.addPropertyEditorEventListener(redispatcher);
		_xmlTypeNamespace.addPropertyEditorEventListener(resizeListener);
		_xmlTypeNamespace.propertyEditorInitialized();
		_xmlTypeNamespace.setReadOnly(readOnly);
		if (xmlTypeAnnotation != null) {
			_xmlTypeNamespace.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeNamespace.setData(xmlTypeAnnotation);
		}
		return _xmlTypeNamespace.getControl();
	}

	protected Map getXmlTypeNamespaceSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlTypeNamespace");
		settings.put("propertyName", "namespace");
		settings.put("display", getMessage("Namespace"));
		settings.put("editable", getMessage("true"));
		settings.put("comboContentProviderClass", new XMLNamespaceProvider());
		return settings;
	}

	public TWPropertyEditor getXmlTypeNamespace() {
		if (_xmlTypeNamespace == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeNamespace;
	}

	protected Control initXmlTypeElementName(Composite parent) {
		_xmlTypeElementName = new ComboStringPropertyEditor2();
		_xmlTypeElementName.setAdapter(adapter);
		_xmlTypeElementName.createControl(parent, twtoolkit, getXmlTypeElementNameSettings());
		_xmlTypeElementName.setName("xmlTypeElementName");
		_xmlTypeElementName.setPropertyName("elementName");
		propertyEditors.put("xmlTypeElementName", _xmlTypeElementName);
		_xmlTypeElementName.addPropertyChangeListener(redispatcher);
		_xmlTypeElementName.addPropertyEditorEventListener(redispatcher);
		_xmlTypeElementName.addPropertyEditorEventListener(resizeListener);
		_xmlTypeElementName.propertyEditorInitialized();
		_xmlTypeElementName.setReadOnly(readOnly);
		if (xmlTypeAnnotation != null) {
			_xmlTypeElementName.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeElementName.setData(xmlTypeAnnotation);
		}
		return _xmlTypeElementName.getControl();
	}

	protected Map getXmlTypeElementNameSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlTypeElementName");
		settings.put("propertyName", "elementName");
		settings.put("display", getMessage("Element Name"));
		settings.put("editable", getMessage("true"));
		settings.put("comboContentProviderClass", new DefaultValueProvider());
		return settings;
	}

	public TWPropertyEditor getXmlTypeElementName() {
		if (_xmlTypeElementName == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeElementName;
	}

	protected Control initXmlTypeElementNamespace(Composite parent) {
		_xmlTypeElementNamespace = new ComboStringPropertyEditor2();
		_xmlTypeElementNamespace.setAdapter(adapter);
		_xmlTypeElementNamespace.createControl(parent, twtoolkit, getXmlTypeElementNamespaceSettings());
		_xmlTypeElementNamespace.setName("xmlTypeElementNamespace");
		_xmlTypeElementNamespace.setPropertyName("elementNamespace");
		propertyEditors.put("xmlTypeElementNamespace", _xmlTypeElementNamespace);
		_xmlTypeElementNamespace.addPropertyChangeListener(redispatcher);
		_xmlTypeElementNamespace.addPropertyEditorEventListener(redispatcher);
		_xmlTypeElementNamespace.addPropertyEditorEventListener(resizeListener);
		_xmlTypeElementNamespace.propertyEditorInitialized();
		_xmlTypeElementNamespace.setReadOnly(readOnly);
		if (xmlTypeAnnotation != null) {
			_xmlTypeElementNamespace.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeElementNamespace.setData(xmlTypeAnnotation);
		}
		return _xmlTypeElementNamespace.getControl();
	}

	protected Map getXmlTypeElementNamespaceSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlTypeElementNamespace");
		settings.put("propertyName", "elementNamespace");
		settings.put("display", getMessage("Element Namespace"));
		settings.put("editable", getMessage("true"));
		settings.put("comboContentProviderClass", new XMLNamespaceProvider());
		return settings;
	}

	public TWPropertyEditor getXmlTypeElementNamespace() {
		if (_xmlTypeElementNamespace == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeElementNamespace;
	}

	protected Control initXmlTypeBaseTypeName(Composite parent) {
		_xmlTypeBaseTypeName = new ComboStringPropertyEditor2();
		_xmlTypeBaseTypeName.setAdapter(adapter);
		_xmlTypeBaseTypeName.createControl(parent, twtoolkit, getXmlTypeBaseTypeNameSettings());
		_xmlTypeBaseTypeName.setName("xmlTypeBaseTypeName");
		_xmlTypeBaseTypeName.setPropertyName("baseTypeName");
		propertyEditors.put("xmlTypeBaseTypeName", _xmlTypeBaseTypeName);
		_xmlTypeBaseTypeName.addPropertyChangeListener(redispatcher);
		_xmlTypeBaseTypeName.addPropertyEditorEventListener(redispatcher);
		_xmlTypeBaseTypeName.addPropertyEditorEventListener(resizeListener);
		_xmlTypeBaseTypeName.propertyEditorInitialized();
		_xmlTypeBaseTypeName.setReadOnly(readOnly);
		if (xmlTypeAnnotation != null) {
			_xmlTypeBaseTypeName.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeBaseTypeName.setData(xmlTypeAnnotation);
		}
		return _xmlTypeBaseTypeName.getControl();
	}

	protected Map getXmlTypeBaseTypeNameSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlTypeBaseTypeName");
		settings.put("propertyName", "baseTypeName");
		settings.put("display", getMessage("Base Type Name"));
		settings.put("editable", getMessage("true"));
		settings.put("comboContentProviderClass", new DefaultValueProvider());
		return settings;
	}

	public TWPropertyEditor getXmlTypeBaseTypeName() {
		if (_xmlTypeBaseTypeName == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeBaseTypeName;
	}

	/**
	 * Three columns with no outer margin and 3-pixel gaps. Children fill the grid in the order
	 * initSubsAdvancedParamProperties creates them.
	 */
	public GridLayout createAdvancedParamPropertiesClientGridLayout(Composite sectionClient) {
		int columns = 3;

		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initAdvancedParamProperties(Composite parent) {
		// The style bits are distinct, so adding them gives the same value as OR-ing them. The
		// section starts expanded with a title bar and a twistie.
		_AdvancedParamProperties = twtoolkit.createTWSection(parent, Section.EXPANDED + Section.TITLE_BAR +  Section.TWISTIE);
		_AdvancedParamProperties.setText(getMessage("Advanced Parameter Properties"));
		// The check is called with false, so showing the section builds its editors even when
		// definition is null or the activity is disabled.
		_AdvancedParamProperties.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedAdvancedParamProperties(false);
			}
		});
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_AdvancedParamProperties.setLayoutData(gd);
		// Expanding or collapsing changes the section height, so the surrounding tab folder is
		// laid out again.
		_AdvancedParamProperties.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				updateTabFolderUI();
			}
		});
		// The client starts empty. Its editors are added only through
		// checkControlsCreatedAdvancedParamProperties.
		_AdvancedParamPropertiesClient = twtoolkit.createComposite(_AdvancedParamProperties);
		_AdvancedParamProperties.setClient(_AdvancedParamPropertiesClient);
		_AdvancedParamPropertiesClient.setLayout(createAdvancedParamPropertiesClientGridLayout(_AdvancedParamPropertiesClient));
		return _AdvancedParamProperties;
	}

	/**
	 * Builds the section's editors at most once. Returns true only on the call that actually
	 * created them. It returns false if they already existed, or if onlyIfVisible is true and the
	 * section counts as hidden.
	 */
	protected boolean checkControlsCreatedAdvancedParamProperties(boolean onlyIfVisible) {
		if (!_controlsCreatedAdvancedParamProperties) {
			boolean visible = true;
			// The section counts as visible only when a definition is loaded and the advanced
			// variable-management activity is enabled.
			visible &= (definition != null);
			visible &= ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv");
			if (onlyIfVisible && !visible) return false;
			// Requires initAdvancedParamProperties to have run first, because the editors are
			// created inside its client composite.
			initSubsAdvancedParamProperties(_AdvancedParamPropertiesClient);
			// The flag is set only after every sub-editor has been created.
			_controlsCreatedAdvancedParamProperties = true;
			// Lays the tab folder out again so the newly added rows are measured.
			updateTabFolderUI();
			return true;
		}
		return false;
	}

	/**
	 * Final so the creation order cannot be changed. That order is the row order in the
	 * three-column grid. Some of the init methods called here are declared in subclasses.
	 */
	protected final void initSubsAdvancedParamProperties(Composite parent) {
		initXmlFieldDesc(parent);
		initXmlFieldExclude(parent);
		initXmlFieldNodeType(parent);
		initXmlFieldName(parent);
		initXmlFieldTypeName(parent);
		initXmlFieldTypeNamespace(parent);
		initXmlFieldMinOccurs(parent);
		initXmlFieldMaxOccurs(parent);
		initXmlFieldNillable(parent);
		initXmlFieldOrder(parent);
		initXmlFieldWrapArray(parent);
		initXmlFieldArrayTypeAnonymous(parent);
		initXmlFieldArrayTypeName(parent);
		initXmlFieldArrayItemName(parent);
		initXmlFieldTimeZone(parent);
	}

	public Composite getAdvancedParamPropertiesTextClient() {
		// The text client is created once on first request. The section must already exist, or
		// this dereferences null.
		if (_AdvancedParamProperties.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_AdvancedParamProperties);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_AdvancedParamProperties.setTextClient(client);
		}
		return (Composite) _AdvancedParamProperties.getTextClient();
	}

	public TWSection getAdvancedParamProperties() {
		return _AdvancedParamProperties;
	}

	public Composite getAdvancedParamPropertiesClient() {
		return _AdvancedParamPropertiesClient;
	}

	/**
	 * A static form-text label. It has no property name, no annotation data and no enabled toggle.
	 */
	protected Control initXmlFieldDesc(Composite parent) {
		_xmlFieldDesc = new FormTextEditor();
		_xmlFieldDesc.setAdapter(adapter);
		_xmlFieldDesc.createControl(parent, twtoolkit, getXmlFieldDescSettings());
		_xmlFieldDesc.setName("xmlFieldDesc");
		propertyEditors.put("xmlFieldDesc", _xmlFieldDesc);
		_xmlFieldDesc.addPropertyChangeListener(redispatcher);
		_xmlFieldDesc.addPropertyEditorEventListener(redispatcher);
		_xmlFieldDesc.addPropertyEditorEventListener(resizeListener);
		_xmlFieldDesc.propertyEditorInitialized();
		_xmlFieldDesc.setReadOnly(readOnly);
		return _xmlFieldDesc.getControl();
	}

	protected Map getXmlFieldDescSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlFieldDesc");
		settings.put("display", getMessage(""));
		// The text is form markup rendered by the editor, not plain text.
		settings.put("text", getMessage("<form><p><b>XML Serialization:</b></p></form>"));
		return settings;
	}

	public TWPropertyEditor getXmlFieldDesc() {
		// Passing false forces creation even when the section counts as hidden. After this the
		// field is set unless an overriding init method leaves it null.
		if (_xmlFieldDesc == null) {
			checkControlsCreatedAdvancedParamProperties(false);
		}
		return _xmlFieldDesc;
	}

	protected Control initXmlFieldExclude(Composite parent) {
		_xmlFieldExclude = new ComboPropertyEditor();
		_xmlFieldExclude.setAdapter(adapter);
		_xmlFieldExclude.createControl(parent, twtoolkit, getXmlFieldExcludeSettings());
		_xmlFieldExclude.setName("xmlFieldExclude");
		_xmlFieldExclude.setPropertyName("exclude");
		propertyEditors.put("xmlFieldExclude", _xmlFieldExclude);
		_xmlFieldExclude.addPropertyChangeListener(redispatcher);
		_xmlFieldExclude.addPropertyEditorEventListener(redispatcher);
		_xmlFieldExclude.addPropertyEditorEventListener(resizeListener);
		_xmlFieldExclude.propertyEditorInitialized();
		_xmlFieldExclude.setReadOnly(readOnly);
		if (xmlFieldAnnotation != null) {
			_xmlFieldExclude.setEnabled(_xmlFieldAnnotationEnabled);
			_xmlFieldExclude.setData(xmlFieldAnnotation);
		}
		return _xmlFieldExclude.getControl();
	}

	protected Map getXmlFieldExcludeSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlFieldExclude");
		settings.put("propertyName", "exclude");
		settings.put("display", getMessage("Exclude from XML"));
		settings.put("comboContentProviderClass", new BooleanProvider());
		return settings;
	}

	public TWPropertyEditor getXmlFieldExclude() {
		if (_xmlFieldExclude == null) {
			checkControlsCreatedAdvancedParamProperties(false);
		}
		return _xmlFieldExclude;
	}

	protected Control initXmlFieldNodeType(Composite parent) {
		_xmlFieldNodeType = new ComboPropertyEditor();
		_xmlFieldNodeType.setAdapter(adapter);
		_xmlFieldNodeType.createControl(parent, twtoolkit, getXmlFieldNodeTypeSettings());
		_xmlFieldNodeType.setName("xmlFieldNodeType");
		_xmlFieldNodeType.setPropertyName("nodeType");
		propertyEditors.put("xmlFieldNodeType", _xmlFieldNodeType);
		_xmlFieldNodeType.addPropertyChangeListener(redispatcher);
		_xmlFieldNodeType.addPropertyEditorEventListener(redispatcher);
		_xmlFieldNodeType.addPropertyEditorEventListener(resizeListener);
		_xmlFieldNodeType.propertyEditorInitialized();
		_xmlFieldNodeType.setReadOnly(readOnly);
		if (xmlFieldAnnotation != null) {
			_xmlFieldNodeType.setEnabled(_xmlFieldAnnotationEnabled);
			_xmlFieldNodeType.setData(xmlFieldAnnotation);
		}
		return _xmlFieldNodeType.getControl();
	}

	protected Map getXmlFieldNodeTypeSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlFieldNodeType");
		settings.put("propertyName", "nodeType");
		settings.put("display", getMessage("Node Type"));
		settings.put("comboContentProviderClass", new XMLFieldNodeTypeProvider());
		return settings;
	}

	public TWPropertyEditor getXmlFieldNodeType() {
		if (_xmlFieldNodeType == null) {
			checkControlsCreatedAdvancedParamProperties(false);
		}
		return _xmlFieldNodeType;
	}

	protected Control initXmlFieldName(Composite parent) {
		_xmlFieldName = new ComboStringPropertyEditor2();
		_xmlFieldName.setAdapter(adapter);
		_xmlFieldName.createControl(parent, twtoolkit, getXmlFieldNameSettings());
		_xmlFieldName.setName("xmlFieldName");
		// Shares the property name "name" with the type-name editor. It differs by map key and by
		// being bound to the field annotation instead of the type annotation.
		_xmlFieldName.setPropertyName("name");
		propertyEditors.put("xmlFieldName", _xmlFieldName);
		_xmlFieldName.addPropertyChangeListener(redispatcher);
		_xmlFieldName.addPropertyEditorEventListener(redispatcher);
		_xmlFieldName.addPropertyEditorEventListener(resizeListener);
		_xmlFieldName.propertyEditorInitialized();
		_xmlFieldName.setReadOnly(readOnly);
		if (xmlFieldAnnotation != null) {
			_xmlFieldName.setEnabled(_xmlFieldAnnotationEnabled);
			_xmlFieldName.setData(xmlFieldAnnotation);
		}
		return _xmlFieldName.getControl();
	}

	protected Map getXmlFieldNameSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlFieldName");
		settings.put("propertyName", "name");
		settings.put("display", getMessage("Name"));
		settings.put("editable", getMessage("true"));
		settings.put("comboContentProviderClass", new DefaultValueProvider());
		return settings;
	}

	public TWPropertyEditor getXmlFieldName() {
		if (_xmlFieldName == null) {
			checkControlsCreatedAdvancedParamProperties(false);
		}
		return _xmlFieldName;
	}
}
