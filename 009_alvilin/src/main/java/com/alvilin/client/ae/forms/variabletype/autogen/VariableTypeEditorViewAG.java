package com.alvilin.client.ae.forms.variabletype.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.core.xml.XMLTypeAnnotation;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.data.twclass.ValidatorData;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;

/**
 * Editor view for a variable type, built as a tab folder of sections with property editors. It
 * listens for structure changes on the bound model objects and for activity changes that control
 * which editors and sections are visible.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView
        implements TWModelObjectStructureChangeListener, IActivityListener {
	private static final Logger log = Logger.getLogger(VariableTypeEditorViewAG.class);
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_TYPE = "type";
	protected static final String EDITOR_PROPERTIES = "properties";
	protected static final String EDITOR_PARAMNAME = "paramName";
	protected static final String EDITOR_PARAMARRAYOF = "paramArrayOf";
	protected static final String EDITOR_PARAMCLASSREF = "paramClassRef";
	protected static final String EDITOR_PARAMDOC = "paramDoc";
	protected static final String EDITOR_SIMPLETYPE = "simpleType";
	protected static final String EDITOR_ERRORMESSAGE = "errorMessage";
	protected static final String EDITOR_STRINGLENGTHTYPE = "stringLengthType";
	protected static final String EDITOR_STRINGFIXEDLENGTH = "stringFixedLength";
	protected static final String EDITOR_STRINGMINLENGTH = "stringMinLength";
	protected static final String EDITOR_STRINGMAXLENGTH = "stringMaxLength";
	protected static final String EDITOR_STRINGISPATTERN = "stringIsPattern";
	protected static final String EDITOR_STRINGPATTERN = "stringPattern";
	protected static final String EDITOR_INTEGERHAVEMINIMUM = "integerHaveMinimum";
	protected static final String EDITOR_MINIMUMIVALUE = "minimumIValue";
	protected static final String EDITOR_INTEGERHAVEMAXIMUM = "integerHaveMaximum";
	protected static final String EDITOR_MAXIMUMIVALUE = "maximumIValue";
	protected static final String EDITOR_INTEGERPRECISION = "integerPrecision";
	protected static final String EDITOR_INTEGERISPATTERN = "integerIsPattern";
	protected static final String EDITOR_INTEGERPATTERN = "integerPattern";
	protected static final String EDITOR_DECIMALHAVEMINIMUM = "decimalHaveMinimum";
	protected static final String EDITOR_MINIMUMDVALUE = "minimumDValue";
	protected static final String EDITOR_DECIMALHAVEMAXIMUM = "decimalHaveMaximum";
	protected static final String EDITOR_MAXIMUMDVALUE = "maximumDValue";
	protected static final String EDITOR_DECIMALPRECISION = "decimalPrecision";
	protected static final String EDITOR_DECIMALSCALE = "decimalScale";
	protected static final String EDITOR_DECIMALISPATTERN = "decimalIsPattern";
	protected static final String EDITOR_DECIMALPATTERN = "decimalPattern";
	protected static final String EDITOR_DATEFORMAT = "dateFormat";
	protected static final String EDITOR_TIMEFORMAT = "timeFormat";
	protected static final String EDITOR_OPTIONS = "options";
	protected static final String EDITOR_XMLTYPEDESC = "xmlTypeDesc";
	protected static final String EDITOR_XMLTYPEEXCLUDE = "xmlTypeExclude";
	protected static final String EDITOR_XMLTYPEANONYMOUS = "xmlTypeAnonymous";
	protected static final String EDITOR_XMLTYPENAME = "xmlTypeName";
	protected static final String EDITOR_XMLTYPENAMESPACE = "xmlTypeNamespace";
	protected static final String EDITOR_XMLTYPEELEMENTNAME = "xmlTypeElementName";
	protected static final String EDITOR_XMLTYPEELEMENTNAMESPACE = "xmlTypeElementNamespace";
	protected static final String EDITOR_XMLTYPEBASETYPENAME = "xmlTypeBaseTypeName";
	protected static final String EDITOR_XMLFIELDDESC = "xmlFieldDesc";
	protected static final String EDITOR_XMLFIELDEXCLUDE = "xmlFieldExclude";
	protected static final String EDITOR_XMLFIELDNODETYPE = "xmlFieldNodeType";
	protected static final String EDITOR_XMLFIELDNAME = "xmlFieldName";
	protected static final String EDITOR_XMLFIELDTYPENAME = "xmlFieldTypeName";
	protected static final String EDITOR_XMLFIELDTYPENAMESPACE = "xmlFieldTypeNamespace";
	protected static final String EDITOR_XMLFIELDMINOCCURS = "xmlFieldMinOccurs";
	protected static final String EDITOR_XMLFIELDMAXOCCURS = "xmlFieldMaxOccurs";
	protected static final String EDITOR_XMLFIELDNILLABLE = "xmlFieldNillable";
	protected static final String EDITOR_XMLFIELDORDER = "xmlFieldOrder";
	protected static final String EDITOR_XMLFIELDWRAPARRAY = "xmlFieldWrapArray";
	protected static final String EDITOR_XMLFIELDARRAYTYPEANONYMOUS = "xmlFieldArrayTypeAnonymous";
	protected static final String EDITOR_XMLFIELDARRAYTYPENAME = "xmlFieldArrayTypeName";
	protected static final String EDITOR_XMLFIELDARRAYITEMNAME = "xmlFieldArrayItemName";
	protected static final String EDITOR_XMLFIELDTIMEZONE = "xmlFieldTimeZone";

	/**
	 * Passed to createControlBody when the control is built.
	 */
	private TWToolkit twtoolkit = null;
	private Control rootControl;
	/**
	 * Holds editors by name. Entries are never removed, even by cleanup.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	private IAdaptable adapter;
	protected TWClass klass;
	protected boolean _klassEnabled = true;
	protected ValidatorData validator;
	protected boolean _validatorEnabled = true;
	protected TWClassDefinitionData definition;
	protected boolean _definitionEnabled = true;
	protected TWClassProperty property;
	protected boolean _propertyEnabled = true;
	protected ValidatorConfigData validatorConfig;
	protected boolean _validatorConfigEnabled = true;
	protected ValidatorConfigData validatorDataString;
	protected boolean _validatorDataStringEnabled = true;
	protected ValidatorConfigData validatorDataInteger;
	protected boolean _validatorDataIntegerEnabled = true;
	protected ValidatorConfigData validatorDataDecimal;
	protected boolean _validatorDataDecimalEnabled = true;
	protected ValidatorConfigData validatorDataDate;
	protected boolean _validatorDataDateEnabled = true;
	protected ValidatorConfigData validatorDataTime;
	protected boolean _validatorDataTimeEnabled = true;
	protected ValidatorConfigData validatorDataBoolean;
	protected boolean _validatorDataBooleanEnabled = true;
	protected ValidatorConfigData validatorDataSelection;
	protected boolean _validatorDataSelectionEnabled = true;
	protected XMLTypeAnnotation xmlTypeAnnotation;
	protected boolean _xmlTypeAnnotationEnabled = true;
	protected XMLFieldAnnotation xmlFieldAnnotation;
	protected boolean _xmlFieldAnnotationEnabled = true;

	public VariableTypeEditorViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

	/**
	 * The adapter can also be set or replaced later through setAdapter.
	 */
	public VariableTypeEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

	/**
	 * Ignores events until createControl has assigned rootControl, and again after cleanup has
	 * cleared it. If the control was disposed without cleanup running, the view detaches itself
	 * from every activity here rather than touching dead widgets on each later event.
	 */
	public void activityChanged(ActivityEvent activityEvent) {
		if (rootControl == null)
			return;
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}

		boolean change = false;

		updateActivity();
		updateTabFolderUI();
	}

	protected void activateActivityListeners()
	{
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.varmanagement.adv").addActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.varmanagement.adv").addActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.varmanagement.adv").addActivityListener(this);
	}

	protected void deactivateActivityListeners()
	{
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.varmanagement.adv").removeActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.varmanagement.adv").removeActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.varmanagement.adv").removeActivityListener(this);
	}

	/**
	 * _guid and _type stay null until the editors are assigned, so they are checked first. The
	 * advanced sections follow one activity flag, so they are shown or hidden together.
	 */
	protected void updateActivity()
	{
		if (_guid != null)
			_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
		if (_type != null)
			_type.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv"));
		getAdvancedProperties().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv"));
		getAdvancedParamProperties().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv"));
	}

	/**
	 * Relays out only the resized editor's control within the root's parent, not the whole tree.
	 * It does nothing once rootControl is null, meaning before creation or after cleanup.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null)
				rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
		}
	};
	/**
	 * Keeps the last value passed to setReadOnly.
	 */
	private boolean readOnly;

	public void updateUI() {
		updateTabFolderUI();
	}

	/**
	 * Hook that runs inside the body composite before the tab folder is built; empty by default.
	 */
	public void preInitGUI(Composite parent)	{
	}

	/**
	 * Hook that runs after the tab folder is built and rootControl is set, but before activity
	 * listeners are attached; empty by default.
	 */
	public void postInitGUI(Composite parent)	{
	}

	public Control getControl() {
		return rootControl;
	}

	/**
	 * Disposing the root also fires the dispose listener added in createControl, which runs
	 * cleanup. Before createControl, or after cleanup, rootControl is null and nothing happens.
	 */
	public void dispose()
	{
		if (rootControl != null)
			rootControl.dispose();
	}

	private List<ControlFacade> customFacades = null;

	/**
	 * The flag goes to every registered editor and to every custom facade present now. A facade
	 * added later keeps its own state until the next call.
	 */
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
		for (TWPropertyEditor e : propertyEditors.values())
		{
			e.setReadOnly(readOnly);
		}

		if (customFacades != null)
		{
			for (ControlFacade facade : customFacades)
			{
				facade.setReadOnly(readOnly);
			}
		}
	}

	/**
	 * The list is created on first use. Adding the same facade twice keeps both entries, so it
	 * receives setReadOnly twice.
	 */
	public void addCustomFacade(ControlFacade facade)
	{
		if (customFacades == null)
			customFacades = CollectionsFactory.newArrayList();

		customFacades.add(facade);
	}

	/**
	 * Undoes everything createControl and the model bindings attached. rootControl is cleared
	 * first, so activityChanged and resizeListener become no-ops. Editors stay in propertyEditors
	 * but lose the resize listener and their data. Each bound model object is detached from both
	 * structure and property listeners before its field is nulled, and the null checks let fields
	 * that were never bound pass through.
	 */
	public void cleanup() {
		deactivateActivityListeners();
		rootControl = null;
		Iterator it = propertyEditors.values().iterator();
		while (it.hasNext()) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}

		if (klass != null) {
			klass.removeStructureChangeListener(this);
			klass.removePropertyChangeListener(this);
		}

		klass = null;
		if (validator != null) {
			validator.removeStructureChangeListener(this);
			validator.removePropertyChangeListener(this);
		}

		validator = null;
		if (definition != null) {
			definition.removeStructureChangeListener(this);
			definition.removePropertyChangeListener(this);
		}

		definition = null;
		if (property != null) {
			property.removeStructureChangeListener(this);
			property.removePropertyChangeListener(this);
		}

		property = null;
		if (validatorConfig != null) {
			validatorConfig.removeStructureChangeListener(this);
			validatorConfig.removePropertyChangeListener(this);
		}

		validatorConfig = null;
		if (validatorDataString != null) {
			validatorDataString.removeStructureChangeListener(this);
			validatorDataString.removePropertyChangeListener(this);
		}

		validatorDataString = null;
		if (validatorDataInteger != null) {
			validatorDataInteger.removeStructureChangeListener(this);
			validatorDataInteger.removePropertyChangeListener(this);
		}

		validatorDataInteger = null;
		if (validatorDataDecimal != null) {
			validatorDataDecimal.removeStructureChangeListener(this);
			validatorDataDecimal.removePropertyChangeListener(this);
		}

		validatorDataDecimal = null;
		if (validatorDataDate != null) {
			validatorDataDate.removeStructureChangeListener(this);
			validatorDataDate.removePropertyChangeListener(this);
		}

		validatorDataDate = null;
		if (validatorDataTime != null) {
			validatorDataTime.removeStructureChangeListener(this);
			validatorDataTime.removePropertyChangeListener(this);
		}

		validatorDataTime = null;
		if (validatorDataBoolean != null) {
			validatorDataBoolean.removeStructureChangeListener(this);
			validatorDataBoolean.removePropertyChangeListener(this);
		}

		validatorDataBoolean = null;
		if (validatorDataSelection != null) {
			validatorDataSelection.removeStructureChangeListener(this);
			validatorDataSelection.removePropertyChangeListener(this);
		}

		validatorDataSelection = null;
		if (xmlTypeAnnotation != null) {
			xmlTypeAnnotation.removeStructureChangeListener(this);
			xmlTypeAnnotation.removePropertyChangeListener(this);
		}

		xmlTypeAnnotation = null;
		if (xmlFieldAnnotation != null) {
			xmlFieldAnnotation.removeStructureChangeListener(this);
			xmlFieldAnnotation.removePropertyChangeListener(this);
		}

		xmlFieldAnnotation = null;
	}

	/**
	 * Editors in propertyEditors take precedence. Otherwise the lookup falls back to TWViewUtils,
	 * and that result is not cached in the map.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * Checks the local map only, so an editor reachable just through the TWViewUtils fallback in
	 * getPropertyEditor counts as not created.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	/**
	 * The order matters. createControlBody replaces parent, so the hooks and the tab folder are
	 * built inside the body it returns, not the caller's composite. Listeners are registered only
	 * after rootControl is set, so activityChanged does not return early. Visibility is applied
	 * once before updateUI, and the dispose listener makes widget disposal run cleanup.
	 */
	public void createControl(Composite parent) {
		parent = createControlBody(parent, this.twtoolkit);

		preInitGUI(parent);

		rootControl = initTabFolder(parent);

		postInitGUI(parent);

		activateActivityListeners();
		updateActivity();

		updateUI();

		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	}

	private ScrolledComposite _TabFolder;
	private Composite _TabFolderContent;
	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	private boolean _controlsCreatedCommonSection;
	private TWPropertyEditor _name;
	private TWPropertyEditor _guid;
	private TWPropertyEditor _lastModified;
	private TWPropertyEditor _description;
	private TWSection _BehaviorSection;
	private Composite _BehaviorSectionClient;
	private Composite _BehaviorSectionHeader;
	private boolean _controlsCreatedBehaviorSection;
	private TWPropertyEditor _type;
	private TWSection _ParamSection;
	private Composite _ParamSectionClient;
	private Composite _ParamSectionHeader;
	private boolean _controlsCreatedParamSection;
	private TWPropertyEditor _properties;
	private TWSection _ParamPropsSection;
	private Composite _ParamPropsSectionClient;
	private Composite _ParamPropsSectionHeader;
	private boolean _controlsCreatedParamPropsSection;
	private TWPropertyEditor _paramName;
	private TWPropertyEditor _paramArrayOf;
	private TWPropertyEditor _paramClassRef;
	private TWPropertyEditor _paramDoc;
	private TWSection _VarType;
	private Composite _VarTypeClient;
	private Composite _VarTypeHeader;
	private boolean _controlsCreatedVarType;
	private TWPropertyEditor _simpleType;
	private TWPropertyEditor _errorMessage;
	private TWSection _StringValidationSection;
	private Composite _StringValidationSectionClient;
	private Composite _StringValidationSectionHeader;
	private boolean _controlsCreatedStringValidationSection;
	private TWPropertyEditor _stringLengthType;
	private TWPropertyEditor _stringFixedLength;
	private TWPropertyEditor _stringMinLength;
	private TWPropertyEditor _stringMaxLength;
	private TWPropertyEditor _stringIsPattern;
	private TWPropertyEditor _stringPattern;
	private TWSection _IntegerValidationSection;
	private Composite _IntegerValidationSectionClient;
	private Composite _IntegerValidationSectionHeader;
	private boolean _controlsCreatedIntegerValidationSection;
	private TWPropertyEditor _integerHaveMinimum;
	private TWPropertyEditor _minimumIValue;
	private TWPropertyEditor _integerHaveMaximum;
	private TWPropertyEditor _maximumIValue;
	private TWPropertyEditor _integerPrecision;
	private TWPropertyEditor _integerIsPattern;
	private TWPropertyEditor _integerPattern;
	private TWSection _DecimalValidationSection;
	private Composite _DecimalValidationSectionClient;
	private Composite _DecimalValidationSectionHeader;
	private boolean _controlsCreatedDecimalValidationSection;
	private TWPropertyEditor _decimalHaveMinimum;
	private TWPropertyEditor _minimumDValue;
	private TWPropertyEditor _decimalHaveMaximum;
	private TWPropertyEditor _maximumDValue;
	private TWPropertyEditor _decimalPrecision;
	private TWPropertyEditor _decimalScale;
	private TWPropertyEditor _decimalIsPattern;
	private TWPropertyEditor _decimalPattern;
	private TWSection _DateValidationSection;
	private Composite _DateValidationSectionClient;
	private Composite _DateValidationSectionHeader;
	private boolean _controlsCreatedDateValidationSection;
	private TWPropertyEditor _dateFormat;
	private TWSection _TimeValidationSection;
	private Composite _TimeValidationSectionClient;
	private Composite _TimeValidationSectionHeader;
	private boolean _controlsCreatedTimeValidationSection;
	private TWPropertyEditor _timeFormat;
	private TWSection _SelectionValidationSection;
	private Composite _SelectionValidationSectionClient;
	private Composite _SelectionValidationSectionHeader;
	private boolean _controlsCreatedSelectionValidationSection;
	private TWPropertyEditor _options;
	private TWSection _AdvancedProperties;
	private Composite _AdvancedPropertiesClient;
	private Composite _AdvancedPropertiesHeader;
	private boolean _controlsCreatedAdvancedProperties;
	private TWPropertyEditor _xmlTypeDesc;
	private TWPropertyEditor _xmlTypeExclude;
	private TWPropertyEditor _xmlTypeAnonymous;
	private TWPropertyEditor _xmlTypeName;
	private TWPropertyEditor _xmlTypeNamespace;
	private TWPropertyEditor _xmlTypeElementName;
	private TWPropertyEditor _xmlTypeElementNamespace;
	private TWPropertyEditor _xmlTypeBaseTypeName;
	private TWSection _AdvancedParamProperties;
	private Composite _AdvancedParamPropertiesClient;
	private Composite _AdvancedParamPropertiesHeader;
	private boolean _controlsCreatedAdvancedParamProperties;
	private TWPropertyEditor _xmlFieldDesc;
	private TWPropertyEditor _xmlFieldExclude;
	private TWPropertyEditor _xmlFieldNodeType;
	private TWPropertyEditor _xmlFieldName;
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
	 * Structure changes are only logged here. The debug guard avoids building the message string
	 * when debug is off.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled())
			log.debug("objectAdded(" + evt + ")");
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled())
			log.debug("objectRemoved(" + evt + ")");
	}

	/**
	 * A leading "%" marks a bundle key; for example "%title" looks up "title". Any other string is
	 * returned unchanged as literal text.
	 */
	private String getMessage(String key) {
		if (key.startsWith("%")) {
			return bundle.getString(key.substring(1));
		}

		return key;
	}

	/**
	 * Always goes to the bundle. The "%" prefix is stripped if present, so "%title" and "title"
	 * resolve the same.
	 */
	protected String getI18nMessage(String key) {
		return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
	}
}
