/*
 * Builds and runs an SWT form for editing a variable type: a scrolled two-column grid of thirteen
 * collapsible sections, each holding property editors bound to model objects. createControl builds
 * every section frame first, then builds editors only for sections whose backing data is present
 * or whose activity is enabled. The rest are built later, when a getter asks for one of their
 * editors or the section runs its visibility runnable. Model objects arrive through the protected
 * set_ methods, which move this view's listeners to the new object, show or hide the matching
 * section and rebind editors already built. Read-only and enabled flags are stored and pushed to
 * existing editors, later editors read the stored flags, and disposing the root control runs
 * cleanup.
 */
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
import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import java.util.HashMap;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import com.alvilin.client.ae.forms.variabletype.model.VarTypeParamTreeModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.ae.forms.variabletype.editors.ValueInclusiveExclusiveEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.ae.forms.variabletype.model.SelectionOptionsModel;
import com.alvilin.client.ae.forms.variabletype.providers.BooleanProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.ae.forms.variabletype.providers.DefaultValueProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLFieldNodeTypeProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLNamespaceProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import org.eclipse.ui.forms.widgets.Section;
import com.alvilin.client.ae.forms.variabletype.providers.XMLFieldTimeZoneProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLMaxOccursProvider;
import com.alvilin.client.ae.forms.variabletype.providers.XMLMinOccursProvider;

/**
 * Editor view for a variable type, built as a tab folder of sections with property editors. It
 * listens for structure changes on the bound model objects and for activity changes that control
 * which editors and sections are visible.
 * <p>
 * Variable type editor view. Wires the data models to their property editors
 * and shows or hides the validation sections.
 * Abstract base for the variable type editor view. Sections are created as expandable TWSections,
 * and their property editors are built on demand and registered by name.
 * Abstract, generated base for the variable type editor view. Each section creates only its frame
 * up front; the property editors inside it are built once, on first show or first getter call.
 * Base view for editing a variable type's validation rules, with a string section and an integer
 * section. Every property editor follows the same sequence: create the control from its settings
 * map, register it by name, attach listeners, initialise, apply read-only, then bind data if any
 * is present.
 * Builds the editor view for variable types, including the integer, decimal and date
 * validation sections and their property editors.
 * Abstract editor view with four collapsible sections: date, time and selection validation, and
 * advanced XML properties. Each section's editors are built lazily on first need, not when the
 * section itself is made.
 * Abstract base that builds the property editors for a variable type's XML type and XML field
 * annotations. The field editors sit in an "Advanced Parameter Properties" section whose contents
 * are created lazily.
 * XML field property editors: creation of each control, its settings map,
 * and its getter.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView
        implements TWModelObjectStructureChangeListener, IActivityListener {
	/**
	 * Used only for the debug traces in the set_ methods and the structure callbacks, plus the one
	 * warning in activityChanged.
	 */
	private static final Logger log = Logger.getLogger(VariableTypeEditorViewAG.class);
	/**
	 * Shared by every instance; getMessage and getI18nMessage are the only readers.
	 */
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
	/**
	 * Each constant equals the string that the matching init method passes to setName and uses as
	 * its propertyEditors key. getPropertyEditor(EDITOR_DECIMALSCALE) therefore finds the
	 * decimalScale editor once the Decimal Validation section is built. The value is the editor
	 * name, not the bound model property: EDITOR_PARAMNAME is "paramName", while that editor edits
	 * "name".
	 */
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
	/**
	 * The simpleType and errorMessage keys both belong to the "Simple Type" section, although
	 * their editors are bound to two different model objects.
	 */
	protected static final String EDITOR_SIMPLETYPE = "simpleType";
	protected static final String EDITOR_ERRORMESSAGE = "errorMessage";
	protected static final String EDITOR_STRINGLENGTHTYPE = "stringLengthType";
	protected static final String EDITOR_STRINGFIXEDLENGTH = "stringFixedLength";
	protected static final String EDITOR_STRINGMINLENGTH = "stringMinLength";
	protected static final String EDITOR_STRINGMAXLENGTH = "stringMaxLength";
	protected static final String EDITOR_STRINGISPATTERN = "stringIsPattern";
	protected static final String EDITOR_STRINGPATTERN = "stringPattern";
	/**
	 * The integer and decimal keys are parallel sets. Their editors bind the same property names
	 * (isMinimumSet, precision, pattern and so on) on two separate ValidatorConfigData objects.
	 */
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
	/**
	 * The xmlType keys belong to the Advanced Properties section. Every one except xmlTypeDesc is
	 * bound to xmlTypeAnnotation.
	 */
	protected static final String EDITOR_XMLTYPEDESC = "xmlTypeDesc";
	protected static final String EDITOR_XMLTYPEEXCLUDE = "xmlTypeExclude";
	protected static final String EDITOR_XMLTYPEANONYMOUS = "xmlTypeAnonymous";
	protected static final String EDITOR_XMLTYPENAME = "xmlTypeName";
	protected static final String EDITOR_XMLTYPENAMESPACE = "xmlTypeNamespace";
	protected static final String EDITOR_XMLTYPEELEMENTNAME = "xmlTypeElementName";
	protected static final String EDITOR_XMLTYPEELEMENTNAMESPACE = "xmlTypeElementNamespace";
	protected static final String EDITOR_XMLTYPEBASETYPENAME = "xmlTypeBaseTypeName";
	/**
	 * The xmlField keys belong to the Advanced Parameter Properties section. Every one except
	 * xmlFieldDesc is bound to xmlFieldAnnotation.
	 */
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
     * Every init method and section builder passes this toolkit to createControl or
     * createTWSection, so it must be set before any of them runs.
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * Holds the ScrolledComposite returned by initTabFolder. It is null before createControl and
	 * again after cleanup. activityChanged and resizeListener both treat null as "no view to
	 * update".
	 */
	private Control rootControl;
	/**
	 * Holds editors by name. Entries are never removed, even by cleanup.
     * Holds each created property editor under its setting "name". An entry appears only once its
     * section's controls have been built.
   * Holds every property editor created so far, keyed by editor name (for example "paramName"),
   * not by the bound property name ("name"). An entry appears only after its section's controls
   * are created.
     * Keyed by each editor's name, the same string given to setName. Running an init method again
     * replaces the earlier entry for that key.
     * This holds every created editor, keyed by its name setting, for example "decimalScale".
     * Entries exist only for editors that have actually been built.
     * Keyed by editor name, not property name. dateFormat and timeFormat both edit "format" but
     * stay separate entries here.
	 * Editors keyed by their editor name. Calling an init method again replaces the entry for that
	 * key.
     * Keyed by each editor's name, so a key here always matches the string passed to setName in
     * the same init method. Calling an init method a second time overwrites the entry, and the
     * earlier editor drops out of the map.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	/**
	 * Read once by each init method and handed to the new editor. A later setAdapter call
	 * therefore reaches only editors built after it.
	 */
	private IAdaptable adapter;
	/**
	 * Each model below is paired with an enabled flag that defaults to true. Only the matching
	 * updateAll_ method writes the flag. The model fields start as null, so the first setter call
	 * has no previous listener to remove.
     * Editors bind to klass only if it is non-null at the moment they are created.
	 */
	protected TWClass klass;
	protected boolean _klassEnabled = true;
	/**
	 * Only the errorMessage editor binds to this object, and it does not affect any section's
	 * visibility.
	 */
	protected ValidatorData validator;
	protected boolean _validatorEnabled = true;
	/**
	 * Feeds the properties tree. It is also the visibility test for the Parameters, Parameter
	 * Properties and Advanced Parameter Properties sections, both in set_definition and in their
	 * checkControlsCreated methods.
	 */
	protected TWClassDefinitionData definition;
	protected boolean _definitionEnabled = true;
	/**
	 * Bound to the four Parameter Properties editors. Unlike definition, a null here hides nothing
	 * and does not stop that section's editors from being built.
	 */
	protected TWClassProperty property;
	protected boolean _propertyEnabled = true;
	/**
	 * Bound to the simpleType combo. Its nullness decides whether the "Simple Type" section is
	 * shown and whether that section's editors are built at startup.
	 */
	protected ValidatorConfigData validatorConfig;
	protected boolean _validatorConfigEnabled = true;
  /**
   * Only its nullness is read here. It decides whether the String Validation section counts as
   * visible.
     * When this is null, the string editors are created unbound and their enabled state is left as
     * is. _validatorDataStringEnabled is applied only together with non-null data.
   */
	protected ValidatorConfigData validatorDataString;
	protected boolean _validatorDataStringEnabled = true;
    /**
     * When this is null, the integer editors are created unbound. A null here also keeps
     * checkControlsCreatedIntegerValidationSection(true) from building the section's controls.
     * Validator configuration edited by the integer validation editors.
     */
	protected ValidatorConfigData validatorDataInteger;
    /**
     * Enabled state of the integer validation editors.
     */
	protected boolean _validatorDataIntegerEnabled = true;
    /**
     * Validator configuration edited by the decimal validation editors.
     */
	protected ValidatorConfigData validatorDataDecimal;
    /**
     * Enabled state of the decimal validation editors.
     */
	protected boolean _validatorDataDecimalEnabled = true;
	/**
	 * Date and time data each back a single combo editor, and each gates its own section in the
	 * same way as the integer data.
	 */
	protected ValidatorConfigData validatorDataDate;
	protected boolean _validatorDataDateEnabled = true;
	protected ValidatorConfigData validatorDataTime;
	protected boolean _validatorDataTimeEnabled = true;
	/**
	 * Registration and cleanup follow the same pattern as the other model fields.
	 */
	protected ValidatorConfigData validatorDataBoolean;
	protected boolean _validatorDataBooleanEnabled = true;
	/**
	 * Bound to the options table and used as the visibility test for the Selection Validation
	 * section.
	 */
	protected ValidatorConfigData validatorDataSelection;
	protected boolean _validatorDataSelectionEnabled = true;
	/**
	 * Bound to seven Advanced Properties editors. The section's visibility and its lazy build
	 * depend on the advanced activity, not on this field.
	 */
	protected XMLTypeAnnotation xmlTypeAnnotation;
	protected boolean _xmlTypeAnnotationEnabled = true;
	/**
	 * Bound to fourteen Advanced Parameter Properties editors. The section itself is gated by
	 * definition and the advanced activity, not by this field.
	 */
	protected XMLFieldAnnotation xmlFieldAnnotation;
	protected boolean _xmlFieldAnnotationEnabled = true;

	/**
	 * The adapter stays null until setAdapter is called, so editors built before then receive a
	 * null adapter.
	 */
	public VariableTypeEditorViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

	/**
	 * Both values are kept for createControl. Nothing is built here, so the toolkit is not used
	 * until createControl runs.
	 */
	public VariableTypeEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	/**
	 * Only the field changes. Editors already built keep the adapter they were given in their init
	 * method.
	 */
	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

	/**
	 * Called when either watched activity changes. It re-applies visibility from updateActivity
	 * and then re-measures the scroll content.
	 */
	public void activityChanged(ActivityEvent activityEvent) {
		// A null root means createControl has not run yet or cleanup has already cleared it, so
		// there are no widgets to update.
		if (rootControl == null)
			return;
		// A disposed root that is still referenced means the widgets are gone. The view
		// unregisters itself so it receives no more events, and it skips the updates.
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}

		boolean change = false;

		// Visibility changes first so that the size computed in updateTabFolderUI already reflects
		// the sections that were shown or hidden.
		updateActivity();
		updateTabFolderUI();
	}

	/**
	 * Registers this view with the public-API activity and the advanced variable-management
	 * activity. deactivateActivityListeners removes the same registrations call for call, so the
	 * two methods must stay in step.
	 */
	protected void activateActivityListeners()
	{
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.varmanagement.adv").addActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.varmanagement.adv").addActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.varmanagement.adv").addActivityListener(this);
	}

	/**
	 * Runs from cleanup and from activityChanged when the root turns out to be disposed.
	 */
	protected void deactivateActivityListeners()
	{
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.varmanagement.adv").removeActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.varmanagement.adv").removeActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.varmanagement.adv").removeActivityListener(this);
	}

	/**
	 * The _guid and _type editors are null until the Common and Behavior sections are built, hence
	 * the checks. The two section getters have no check, so this needs initTabFolder to have run
	 * first.
	 */
	protected void updateActivity()
	{
		// The System ID editor is shown only while the public-API activity is enabled.
		if (_guid != null)
			_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
		// The Definition Type combo follows the advanced activity, the same test as the two
		// advanced sections below.
		if (_type != null)
			_type.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv"));
		// If the activity is enabled, both advanced sections become visible. Advanced Properties
		// is also built at startup only in that case, through its checkControlsCreated test.
		getAdvancedProperties().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv"));
		getAdvancedParamProperties().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv"));
	}

	/**
	 * Attached to every editor in its init method and removed in cleanup. When an editor reports a
	 * resize, only that editor's control is re-laid-out within the root's parent, so no full
	 * re-layout is done.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			// After cleanup, rootControl is null and resize events are ignored, even though the
			// editors still exist.
			if (rootControl != null)
				rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
		}
	};
	/**
	 * Keeps the last value passed to setReadOnly.
     * This is read only when each editor is built.
     * Applied to every editor as it is created. Editors that already exist keep the value they
     * were given.
	 */
	private boolean readOnly;

	/**
	 * Only re-measures the scroll content. It needs createControl to have run, because _TabFolder
	 * is null before then.
	 */
	public void updateUI() {
		updateTabFolderUI();
	}

	/**
	 * Subclass hook. It runs after createControlBody and before any section exists, and receives
	 * the composite that createControlBody returned.
	 */
	public void preInitGUI(Composite parent)	{
	}

	/**
	 * Subclass hook. It runs after every section frame exists and the startup editors are built,
	 * but before activity listeners are registered.
	 */
	public void postInitGUI(Composite parent)	{
	}

	/**
	 * Returns the scrolled tab folder once createControl has run. It returns null before then and
	 * after cleanup.
	 */
	public Control getControl() {
		return rootControl;
	}

	/**
	 * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
	 * Before createControl, or after cleanup, this does nothing.
	 */
	public void dispose()
	{
		if (rootControl != null)
			rootControl.dispose();
	}

	/**
	 * Created by the first addCustomFacade call. The facades receive read-only changes only;
	 * cleanup does not touch them.
	 */
	private List<ControlFacade> customFacades = null;

	/**
	 * The stored value is reapplied to each editor at creation. For example, setReadOnly(true)
	 * made before the Integer Validation section is built still leaves all seven integer editors
	 * read-only once they appear.
	 */
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
		// Only editors in propertyEditors are reached. An editor replaced by a repeated init call
		// no longer receives the change.
		for (TWPropertyEditor e : propertyEditors.values())
		{
			e.setReadOnly(readOnly);
		}

		// The list exists only after addCustomFacade has been called at least once.
		if (customFacades != null)
		{
			for (ControlFacade facade : customFacades)
			{
				facade.setReadOnly(readOnly);
			}
		}
	}

	/**
	 * A new facade does not receive the current read-only state until the next setReadOnly call.
	 * The list allows duplicates, so adding a facade twice makes it receive every call twice.
	 */
	public void addCustomFacade(ControlFacade facade)
	{
		if (customFacades == null)
			customFacades = CollectionsFactory.newArrayList();

		customFacades.add(facade);
	}

	/**
	 * Runs from the dispose listener, or directly. Editors stay in their fields and in
	 * propertyEditors, and the controls-created flags stay true, so sections are not rebuilt
	 * afterwards.
	 */
	public void cleanup() {
		// Activity listeners are removed first, so no activity event can reach the view while its
		// fields are being cleared.
		deactivateActivityListeners();
		// With the root gone, activityChanged returns early and resizeListener stops laying out.
		rootControl = null;
		// Each editor loses the resize hook and its data. The redispatcher listeners added at
		// creation are not removed here.
		Iterator it = propertyEditors.values().iterator();
		while (it.hasNext()) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}

		// Each model is unhooked before its field is cleared. A later set_ call with a new object
		// therefore finds null and does not try to remove listeners a second time.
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
		// The validator-data models are unhooked in the same order as their fields are declared.
		// Their sections keep whatever visibility they had before cleanup.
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
		// The two XML annotation models are unhooked last, the same way.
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
	 * Looks in the map first. A map miss does not build anything; it falls back to
	 * TWViewUtils.getPropertyEditor. For example, getPropertyEditor("options") before the
	 * Selection Validation section is built misses the map, while getOptions() would build the
	 * editor.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * True only after the owning section's editors are built. For example, "integerPattern" stays
	 * false while validatorDataInteger is null and no integer getter has been called.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	/**
	 * The steps must run in this order: body, hook, section frames and startup editors, hook,
	 * activity registration, activity visibility, measuring, then the dispose hook. updateActivity
	 * and updateUI both rely on the section fields that initTabFolder sets.
	 */
	public void createControl(Composite parent) {
		// The composite returned by createControlBody replaces the caller's parent for every later
		// step, so the sections are placed inside it.
		parent = createControlBody(parent, this.twtoolkit);

		preInitGUI(parent);

		// The root is assigned only here, so activityChanged and resizeListener stay inactive
		// until the whole tab folder exists.
		rootControl = initTabFolder(parent);

		postInitGUI(parent);

		// Registration comes after the sections exist, because the first activity event calls
		// updateActivity, which touches them.
		activateActivityListeners();
		updateActivity();

		updateUI();

		// Disposing the root by any route, including a parent being disposed, runs cleanup exactly
		// through this listener.
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	}

	/**
	 * The scrolled root returned by initTabFolder. Its content is _TabFolderContent, the
	 * two-column grid that holds every section.
	 */
	private ScrolledComposite _TabFolder;
	private Composite _TabFolderContent;
	/**
	 * Each section has four fields: the TWSection, the client composite that holds its editors, a
	 * header composite, and a flag. The flag turns true once the section's editors are built, and
	 * it is never reset.
	 */
	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	/**
	 * Set only by checkControlsCreatedCommonSection, after initSubsCommonSection returns.
	 */
	private boolean _controlsCreatedCommonSection;
	/**
	 * The four Common editors are all bound to klass and are null until the Common section is
	 * built.
	 */
	private TWPropertyEditor _name;
	private TWPropertyEditor _guid;
	private TWPropertyEditor _lastModified;
	private TWPropertyEditor _description;
	private TWSection _BehaviorSection;
	private Composite _BehaviorSectionClient;
	private Composite _BehaviorSectionHeader;
	private boolean _controlsCreatedBehaviorSection;
	/**
	 * Bound to klass like the Common editors, but it sits in the Behavior section, and
	 * updateActivity toggles its visibility.
	 */
	private TWPropertyEditor _type;
	private TWSection _ParamSection;
	private Composite _ParamSectionClient;
	private Composite _ParamSectionHeader;
	private boolean _controlsCreatedParamSection;
  // ParamSection Sub Elements Declarations 
	private TWPropertyEditor _properties;
	private TWSection _ParamPropsSection;
	private Composite _ParamPropsSectionClient;
	private Composite _ParamPropsSectionHeader;
	private boolean _controlsCreatedParamPropsSection;
  // ParamPropsSection Sub Elements Declarations 
	private TWPropertyEditor _paramName;
	private TWPropertyEditor _paramArrayOf;
	private TWPropertyEditor _paramClassRef;
	private TWPropertyEditor _paramDoc;
	private TWSection _VarType;
	private Composite _VarTypeClient;
	private Composite _VarTypeHeader;
	private boolean _controlsCreatedVarType;
  // VarType Sub Elements Declarations 
	private TWPropertyEditor _simpleType;
	private TWPropertyEditor _errorMessage;
	private TWSection _StringValidationSection;
	private Composite _StringValidationSectionClient;
	private Composite _StringValidationSectionHeader;
	private boolean _controlsCreatedStringValidationSection;
	/**
	 * The six String Validation editors, all bound to validatorDataString.
	 */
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
	/**
	 * The seven Integer Validation editors, all bound to validatorDataInteger.
	 */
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
	/**
	 * The eight Decimal Validation editors, all bound to validatorDataDecimal.
	 */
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
	/**
	 * The only editor of the Date Validation section.
	 */
	private TWPropertyEditor _dateFormat;
	private TWSection _TimeValidationSection;
	private Composite _TimeValidationSectionClient;
	private Composite _TimeValidationSectionHeader;
	private boolean _controlsCreatedTimeValidationSection;
	/**
	 * The only editor of the Time Validation section.
	 */
	private TWPropertyEditor _timeFormat;
	private TWSection _SelectionValidationSection;
	private Composite _SelectionValidationSectionClient;
	private Composite _SelectionValidationSectionHeader;
	private boolean _controlsCreatedSelectionValidationSection;
	/**
	 * The only editor of the Selection Validation section.
	 */
	private TWPropertyEditor _options;
	private TWSection _AdvancedProperties;
	private Composite _AdvancedPropertiesClient;
	private Composite _AdvancedPropertiesHeader;
	private boolean _controlsCreatedAdvancedProperties;
	/**
	 * The eight Advanced Properties editors. Every one except _xmlTypeDesc is bound to
	 * xmlTypeAnnotation.
	 */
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
	/**
	 * The fifteen Advanced Parameter Properties editors. Every one except _xmlFieldDesc is bound
	 * to xmlFieldAnnotation.
	 */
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
	 * Only logs at debug level. Structure changes on the bound models rebuild nothing and rebind
	 * nothing here.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled())
			log.debug("objectAdded(" + evt + ")");
	}

	/**
	 * Same as objectAdded: a debug trace and nothing else.
	 */
	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled())
			log.debug("objectRemoved(" + evt + ")");
	}

	/**
	 * A leading "%" marks a bundle key. For example, "%Common" looks up "Common" in the bundle,
	 * while the plain "Common" passed by initCommonSection is returned unchanged. Every label and
	 * setting in this view is plain, so it comes back as written.
	 */
	private String getMessage(String key) {
		if (key.startsWith("%")) {
			return bundle.getString(key.substring(1));
		}

		return key;
	}

	/**
	 * Both branches read the bundle. "%Name" and "Name" both end in bundle.getString("Name").
	 */
	protected String getI18nMessage(String key) {
		return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
	}


	/**
	 * Rebinds klass and pushes it into the five klass editors that are already built. Editors
	 * built later pick it up in their init method.
	 */
	@UIThread
	protected void set_klass( TWClass klass )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_klass("+klass+")");
		}

		// The old object must be unhooked before the field changes. Otherwise it would keep
		// notifying this view after being replaced.
		if( this.klass != null )
		{
			this.klass.removeStructureChangeListener( this );
			this.klass.removePropertyChangeListener( this );
		}

		this.klass = klass;

		// A null klass registers nothing. The editors still receive the null in the calls below.
		if( this.klass != null )
		{
			this.klass.addStructureChangeListener( this );
			this.klass.addPropertyChangeListener( this );
		}

		if( this.klass == null )
		{
			{
			}
		}

		// Each check skips editors whose section has not been built. Those editors read the klass
		// field when their init method runs.
		if( _name != null )
		{
			_name.setData( klass );
		}

		if( _guid != null )
		{
			_guid.setData( klass );
		}

		if( _lastModified != null )
		{
			_lastModified.setData( klass );
		}

		if( _description != null )
		{
			_description.setData( klass );
		}

		if( _type != null )
		{
			_type.setData( klass );
		}
	}

	/**
	 * Stores the flag and applies it to the built klass editors. An editor built later applies the
	 * stored flag only if klass is non-null at that time.
	 */
	public void updateAll_klass( boolean enabled )
	{
		_klassEnabled = enabled;
		if( _name != null )
		{
			_name.setEnabled( enabled );
		}
		if( _guid != null )
		{
			_guid.setEnabled( enabled );
		}
		if( _lastModified != null )
		{
			_lastModified.setEnabled( enabled );
		}
		if( _description != null )
		{
			_description.setEnabled( enabled );
		}
		if( _type != null )
		{
			_type.setEnabled( enabled );
		}
	}

	/**
	 * Rebinds the validator used by the errorMessage editor. No section visibility depends on it.
	 */
	@UIThread
	protected void set_validator( ValidatorData validator )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validator("+validator+")");
		}

		if( this.validator != null )
		{
			this.validator.removeStructureChangeListener( this );
			this.validator.removePropertyChangeListener( this );
		}

		this.validator = validator;

		if( this.validator != null )
		{
			this.validator.addStructureChangeListener( this );
			this.validator.addPropertyChangeListener( this );
		}

		if( this.validator == null )
		{
			{
			}
		}

		// Only errorMessage reads this object. simpleType, in the same section, follows
		// set_validatorConfig.
		if( _errorMessage != null )
		{
			_errorMessage.setData( validator );
		}
	}

	/**
	 * Stores the flag for later editors and enables or disables errorMessage if it exists.
	 */
	public void updateAll_validator( boolean enabled )
	{
		_validatorEnabled = enabled;
		if( _errorMessage != null )
		{
			_errorMessage.setEnabled( enabled );
		}
	}

	/**
	 * Needs createControl to have run first, because it calls three section getters without null
	 * checks. Besides rebinding the tree, it shows or hides the sections that depend on the
	 * definition.
	 */
	@UIThread
	protected void set_definition( TWClassDefinitionData definition )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_definition("+definition+")");
		}

		if( this.definition != null )
		{
			this.definition.removeStructureChangeListener( this );
			this.definition.removePropertyChangeListener( this );
		}

		this.definition = definition;

		if( this.definition != null )
		{
			this.definition.addStructureChangeListener( this );
			this.definition.addPropertyChangeListener( this );
		}

		if( this.definition == null )
		{
			// Hide the parameter sections if there's no definition.
			{
				// Hiding leaves the built editors in place. They keep the old data until the
				// setData call below replaces it with null.
				getParamSection().setVisible(false);
				getParamPropsSection().setVisible(false);
				getAdvancedParamProperties().setVisible(false);
			}
		}
		else
		{
			// Advanced properties are only shown when their activity is enabled.
			{
				getParamSection().setVisible(true);
				getParamPropsSection().setVisible(true);
				// The advanced parameter section also needs the advanced activity. With a
				// definition but the activity disabled, that section stays hidden.
				getAdvancedParamProperties().setVisible( ActivityUtils.isActivityEnabled( "alrano.activity.varmanagement.adv" ) );
			}
		}

		// Rebinds the tree if the Parameters section is built. Otherwise initProperties binds it
		// when the section is built.
		if( _properties != null )
		{
			_properties.setData( definition );
		}
	}

	/**
	 * Only the properties tree follows this flag.
	 */
	public void updateAll_definition( boolean enabled )
	{
		_definitionEnabled = enabled;
		if( _properties != null )
		{
			_properties.setEnabled( enabled );
		}
	}

	/**
	 * Unlike set_definition, this changes no visibility. The Parameter Properties section is shown
	 * or hidden by the definition alone.
	 */
	@UIThread
	protected void set_property( TWClassProperty property )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_property("+property+")");
		}

		if( this.property != null )
		{
			this.property.removeStructureChangeListener( this );
			this.property.removePropertyChangeListener( this );
		}

		this.property = property;

		if( this.property != null )
		{
			this.property.addStructureChangeListener( this );
			this.property.addPropertyChangeListener( this );
		}

		if( this.property == null )
		{
			{
			}
		}

		// All four Parameter Properties editors share the same object, and each edits a different
		// property of it.
		if( _paramName != null )
		{
			_paramName.setData( property );
		}

		if( _paramArrayOf != null )
		{
			_paramArrayOf.setData( property );
		}

		if( _paramClassRef != null )
		{
			_paramClassRef.setData( property );
		}

		if( _paramDoc != null )
		{
			_paramDoc.setData( property );
		}
	}

	/**
	 * Stores the flag and enables or disables the four built Parameter Properties editors.
	 */
	public void updateAll_property( boolean enabled )
	{
		_propertyEnabled = enabled;
		if( _paramName != null )
		{
			_paramName.setEnabled( enabled );
		}
		if( _paramArrayOf != null )
		{
			_paramArrayOf.setEnabled( enabled );
		}
		if( _paramClassRef != null )
		{
			_paramClassRef.setEnabled( enabled );
		}
		if( _paramDoc != null )
		{
			_paramDoc.setEnabled( enabled );
		}
	}

	/**
	 * Needs createControl first, because getVarType() has no null check. It toggles the whole
	 * "Simple Type" section, including errorMessage, which is bound to validator.
	 */
	@UIThread
	protected void set_validatorConfig( ValidatorConfigData validatorConfig )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorConfig("+validatorConfig+")");
		}

		if( this.validatorConfig != null )
		{
			this.validatorConfig.removeStructureChangeListener( this );
			this.validatorConfig.removePropertyChangeListener( this );
		}

		this.validatorConfig = validatorConfig;

		if( this.validatorConfig != null )
		{
			this.validatorConfig.addStructureChangeListener( this );
			this.validatorConfig.addPropertyChangeListener( this );
		}

		if( this.validatorConfig == null )
		{
			// Hide the section if this data is empty.
			{
				// Hiding is driven by validatorConfig only, so errorMessage is hidden as well even
				// when validator is set.
				getVarType().setVisible(false);
			}
		}
		else
		{
			{
				getVarType().setVisible(true);
			}
		}

		// Only simpleType is rebound here. errorMessage keeps its binding to validator.
		if( _simpleType != null )
		{
			_simpleType.setData( validatorConfig );
		}
	}

	/**
	 * Only the simpleType combo follows this flag.
	 */
	public void updateAll_validatorConfig( boolean enabled )
	{
		_validatorConfigEnabled = enabled;
		if( _simpleType != null )
		{
			_simpleType.setEnabled( enabled );
		}
	}

	/**
	 * Needs createControl first, because getStringValidationSection() has no null check. Null
	 * hides the section and non-null shows it.
	 */
	@UIThread
	protected void set_validatorDataString( ValidatorConfigData validatorDataString )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorDataString("+validatorDataString+")");
		}

		if( this.validatorDataString != null )
		{
			this.validatorDataString.removeStructureChangeListener( this );
			this.validatorDataString.removePropertyChangeListener( this );
		}

		this.validatorDataString = validatorDataString;

		if( this.validatorDataString != null )
		{
			this.validatorDataString.addStructureChangeListener( this );
			this.validatorDataString.addPropertyChangeListener( this );
		}

		if( this.validatorDataString == null )
		{
			// Hide the section if this data is empty.
			{
				getStringValidationSection().setVisible(false);
			}
		}
		else
		{
			{
				getStringValidationSection().setVisible(true);
			}
		}

		// Rebinds all six String Validation editors that exist. When the section has not been
		// built, each check fails and nothing happens.
		if( _stringLengthType != null )
		{
			_stringLengthType.setData( validatorDataString );
		}

		if( _stringFixedLength != null )
		{
			_stringFixedLength.setData( validatorDataString );
		}

		if( _stringMinLength != null )
		{
			_stringMinLength.setData( validatorDataString );
		}

		if( _stringMaxLength != null )
		{
			_stringMaxLength.setData( validatorDataString );
		}

		if( _stringIsPattern != null )
		{
			_stringIsPattern.setData( validatorDataString );
		}

		if( _stringPattern != null )
		{
			_stringPattern.setData( validatorDataString );
		}
	}

	/**
	 * Stores the flag and applies it to the six String Validation editors that exist.
	 */
	public void updateAll_validatorDataString( boolean enabled )
	{
		_validatorDataStringEnabled = enabled;
		if( _stringLengthType != null )
		{
			_stringLengthType.setEnabled( enabled );
		}
		if( _stringFixedLength != null )
		{
			_stringFixedLength.setEnabled( enabled );
		}
		if( _stringMinLength != null )
		{
			_stringMinLength.setEnabled( enabled );
		}
		if( _stringMaxLength != null )
		{
			_stringMaxLength.setEnabled( enabled );
		}
		if( _stringIsPattern != null )
		{
			_stringIsPattern.setEnabled( enabled );
		}
		if( _stringPattern != null )
		{
			_stringPattern.setEnabled( enabled );
		}
	}

	/**
	 * Needs createControl first, because getIntegerValidationSection() has no null check. The same
	 * nullness test also decides whether the section's editors are built at startup.
	 */
	@UIThread
	protected void set_validatorDataInteger( ValidatorConfigData validatorDataInteger )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorDataInteger("+validatorDataInteger+")");
		}

		if( this.validatorDataInteger != null )
		{
			this.validatorDataInteger.removeStructureChangeListener( this );
			this.validatorDataInteger.removePropertyChangeListener( this );
		}

		this.validatorDataInteger = validatorDataInteger;

		if( this.validatorDataInteger != null )
		{
			this.validatorDataInteger.addStructureChangeListener( this );
			this.validatorDataInteger.addPropertyChangeListener( this );
		}

		if( this.validatorDataInteger == null )
		{
			// Hide the section if this data is empty.
			{
				getIntegerValidationSection().setVisible(false);
			}
		}
		else
		{
			{
				getIntegerValidationSection().setVisible(true);
			}
		}

		// The seven integer editors all receive the same object. Each one reads or writes its own
		// property name, set in its init method.
		if( _integerHaveMinimum != null )
		{
			_integerHaveMinimum.setData( validatorDataInteger );
		}

		if( _minimumIValue != null )
		{
			_minimumIValue.setData( validatorDataInteger );
		}

		if( _integerHaveMaximum != null )
		{
			_integerHaveMaximum.setData( validatorDataInteger );
		}

		if( _maximumIValue != null )
		{
			_maximumIValue.setData( validatorDataInteger );
		}

		if( _integerPrecision != null )
		{
			_integerPrecision.setData( validatorDataInteger );
		}

		if( _integerIsPattern != null )
		{
			_integerIsPattern.setData( validatorDataInteger );
		}

		if( _integerPattern != null )
		{
			_integerPattern.setData( validatorDataInteger );
		}
	}

	/**
	 * Stores the flag and applies it to every integer editor already built.
	 */
	public void updateAll_validatorDataInteger( boolean enabled )
	{
		_validatorDataIntegerEnabled = enabled;
		if( _integerHaveMinimum != null )
		{
			_integerHaveMinimum.setEnabled( enabled );
		}
		if( _minimumIValue != null )
		{
			_minimumIValue.setEnabled( enabled );
		}
		if( _integerHaveMaximum != null )
		{
			_integerHaveMaximum.setEnabled( enabled );
		}
		if( _maximumIValue != null )
		{
			_maximumIValue.setEnabled( enabled );
		}
		if( _integerPrecision != null )
		{
			_integerPrecision.setEnabled( enabled );
		}
		if( _integerIsPattern != null )
		{
			_integerIsPattern.setEnabled( enabled );
		}
		if( _integerPattern != null )
		{
			_integerPattern.setEnabled( enabled );
		}
	}

	/**
	 * Needs createControl first. It follows the integer setter, with the Decimal Validation
	 * section and its eight editors.
	 */
	@UIThread
	protected void set_validatorDataDecimal( ValidatorConfigData validatorDataDecimal )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorDataDecimal("+validatorDataDecimal+")");
		}

		if( this.validatorDataDecimal != null )
		{
			this.validatorDataDecimal.removeStructureChangeListener( this );
			this.validatorDataDecimal.removePropertyChangeListener( this );
		}

		this.validatorDataDecimal = validatorDataDecimal;

		if( this.validatorDataDecimal != null )
		{
			this.validatorDataDecimal.addStructureChangeListener( this );
			this.validatorDataDecimal.addPropertyChangeListener( this );
		}

		if( this.validatorDataDecimal == null )
		{
			// Hide the section if this data is empty.
			{
				getDecimalValidationSection().setVisible(false);
			}
		}
		else
		{
			{
				getDecimalValidationSection().setVisible(true);
			}
		}

		// All eight decimal editors, including scale, which has no integer counterpart, are
		// rebound to the new object.
		if( _decimalHaveMinimum != null )
		{
			_decimalHaveMinimum.setData( validatorDataDecimal );
		}

		if( _minimumDValue != null )
		{
			_minimumDValue.setData( validatorDataDecimal );
		}

		if( _decimalHaveMaximum != null )
		{
			_decimalHaveMaximum.setData( validatorDataDecimal );
		}

		if( _maximumDValue != null )
		{
			_maximumDValue.setData( validatorDataDecimal );
		}

		if( _decimalPrecision != null )
		{
			_decimalPrecision.setData( validatorDataDecimal );
		}

		if( _decimalScale != null )
		{
			_decimalScale.setData( validatorDataDecimal );
		}

		if( _decimalIsPattern != null )
		{
			_decimalIsPattern.setData( validatorDataDecimal );
		}

		if( _decimalPattern != null )
		{
			_decimalPattern.setData( validatorDataDecimal );
		}
	}

	/**
	 * Stores the flag and applies it to the eight decimal editors that exist.
	 */
	public void updateAll_validatorDataDecimal( boolean enabled )
	{
		_validatorDataDecimalEnabled = enabled;
		if( _decimalHaveMinimum != null )
		{
			_decimalHaveMinimum.setEnabled( enabled );
		}
		if( _minimumDValue != null )
		{
			_minimumDValue.setEnabled( enabled );
		}
		if( _decimalHaveMaximum != null )
		{
			_decimalHaveMaximum.setEnabled( enabled );
		}
		if( _maximumDValue != null )
		{
			_maximumDValue.setEnabled( enabled );
		}
		if( _decimalPrecision != null )
		{
			_decimalPrecision.setEnabled( enabled );
		}
		if( _decimalScale != null )
		{
			_decimalScale.setEnabled( enabled );
		}
		if( _decimalIsPattern != null )
		{
			_decimalIsPattern.setEnabled( enabled );
		}
		if( _decimalPattern != null )
		{
			_decimalPattern.setEnabled( enabled );
		}
	}

	/**
	 * Needs createControl first, because getDateValidationSection() has no null check. Only the
	 * dateFormat combo is rebound.
	 */
	@UIThread
	protected void set_validatorDataDate( ValidatorConfigData validatorDataDate )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorDataDate("+validatorDataDate+")");
		}

		if( this.validatorDataDate != null )
		{
			this.validatorDataDate.removeStructureChangeListener( this );
			this.validatorDataDate.removePropertyChangeListener( this );
		}

		this.validatorDataDate = validatorDataDate;

		if( this.validatorDataDate != null )
		{
			this.validatorDataDate.addStructureChangeListener( this );
			this.validatorDataDate.addPropertyChangeListener( this );
		}

		if( this.validatorDataDate == null )
		{
			// Hide the section if this data is empty.
			{
				getDateValidationSection().setVisible(false);
			}
		}
		else
		{
			{
				getDateValidationSection().setVisible(true);
			}
		}

		if( _dateFormat != null )
		{
			_dateFormat.setData( validatorDataDate );
		}
	}

	/**
	 * Only dateFormat follows this flag.
	 */
	public void updateAll_validatorDataDate( boolean enabled )
	{
		_validatorDataDateEnabled = enabled;
		if( _dateFormat != null )
		{
			_dateFormat.setEnabled( enabled );
		}
	}

	/**
	 * Needs createControl first. It mirrors the date setter for the Time Validation section and
	 * its timeFormat combo.
	 */
	@UIThread
	protected void set_validatorDataTime( ValidatorConfigData validatorDataTime )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorDataTime("+validatorDataTime+")");
		}

		if( this.validatorDataTime != null )
		{
			this.validatorDataTime.removeStructureChangeListener( this );
			this.validatorDataTime.removePropertyChangeListener( this );
		}

		this.validatorDataTime = validatorDataTime;

		if( this.validatorDataTime != null )
		{
			this.validatorDataTime.addStructureChangeListener( this );
			this.validatorDataTime.addPropertyChangeListener( this );
		}

		if( this.validatorDataTime == null )
		{
			// Hide the section if this data is empty.
			{
				getTimeValidationSection().setVisible(false);
			}
		}
		else
		{
			{
				getTimeValidationSection().setVisible(true);
			}
		}

		if( _timeFormat != null )
		{
			_timeFormat.setData( validatorDataTime );
		}
	}

	/**
	 * Only timeFormat follows this flag.
	 */
	public void updateAll_validatorDataTime( boolean enabled )
	{
		_validatorDataTimeEnabled = enabled;
		if( _timeFormat != null )
		{
			_timeFormat.setEnabled( enabled );
		}
	}

	/**
	 * Only moves the listeners to the new object. It touches no section and no editor.
	 */
	@UIThread
	protected void set_validatorDataBoolean( ValidatorConfigData validatorDataBoolean )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorDataBoolean("+validatorDataBoolean+")");
		}

		if( this.validatorDataBoolean != null )
		{
			this.validatorDataBoolean.removeStructureChangeListener( this );
			this.validatorDataBoolean.removePropertyChangeListener( this );
		}

		this.validatorDataBoolean = validatorDataBoolean;

		if( this.validatorDataBoolean != null )
		{
			this.validatorDataBoolean.addStructureChangeListener( this );
			this.validatorDataBoolean.addPropertyChangeListener( this );
		}

		if( this.validatorDataBoolean == null )
		{
			{
			}
		}
	}

	/**
	 * Stores the flag only.
	 */
	public void updateAll_validatorDataBoolean( boolean enabled )
	{
		_validatorDataBooleanEnabled = enabled;
	}

	/**
	 * Needs createControl first, because getSelectionValidationSection() has no null check. The
	 * options table is the one editor rebound.
	 */
	@UIThread
	protected void set_validatorDataSelection( ValidatorConfigData validatorDataSelection )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_validatorDataSelection("+validatorDataSelection+")");
		}

		if( this.validatorDataSelection != null )
		{
			this.validatorDataSelection.removeStructureChangeListener( this );
			this.validatorDataSelection.removePropertyChangeListener( this );
		}

		this.validatorDataSelection = validatorDataSelection;

		if( this.validatorDataSelection != null )
		{
			this.validatorDataSelection.addStructureChangeListener( this );
			this.validatorDataSelection.addPropertyChangeListener( this );
		}

		if( this.validatorDataSelection == null )
		{
			// Hide the section if this data is empty.
			{
				getSelectionValidationSection().setVisible(false);
			}
		}
		else
		{
			{
				getSelectionValidationSection().setVisible(true);
			}
		}

		if( _options != null )
		{
			_options.setData( validatorDataSelection );
		}
	}

	/**
	 * Only the options table follows this flag.
	 */
	public void updateAll_validatorDataSelection( boolean enabled )
	{
		_validatorDataSelectionEnabled = enabled;
		if( _options != null )
		{
			_options.setEnabled( enabled );
		}
	}

	/**
	 * Rebinds the XML type editors. The Advanced Properties section's visibility is left to the
	 * activity test in updateActivity.
	 */
	@UIThread
	protected void set_xmlTypeAnnotation( XMLTypeAnnotation xmlTypeAnnotation )
	{
		if( log.isDebugEnabled() )
		{
			log.debug("set_xmlTypeAnnotation("+xmlTypeAnnotation+")");
		}

		if( this.xmlTypeAnnotation != null )
		{
			this.xmlTypeAnnotation.removeStructureChangeListener( this );
			this.xmlTypeAnnotation.removePropertyChangeListener( this );
		}

		this.xmlTypeAnnotation = xmlTypeAnnotation;

		if( this.xmlTypeAnnotation != null )
		{
			this.xmlTypeAnnotation.addStructureChangeListener( this );
			this.xmlTypeAnnotation.addPropertyChangeListener( this );
		}

		if( this.xmlTypeAnnotation == null )
		{
			{
			}
		}

		// _xmlTypeDesc is not in this list. It never receives data and has no bound property.
		if( _xmlTypeExclude != null )
		{
			_xmlTypeExclude.setData( xmlTypeAnnotation );
		}

		if( _xmlTypeAnonymous != null )
		{
			_xmlTypeAnonymous.setData( xmlTypeAnnotation );
		}

		if( _xmlTypeName != null )
		{
			_xmlTypeName.setData( xmlTypeAnnotation );
		}

		if( _xmlTypeNamespace != null )
		{
			_xmlTypeNamespace.setData( xmlTypeAnnotation );
		}

		if( _xmlTypeElementName != null )
		{
			_xmlTypeElementName.setData( xmlTypeAnnotation );
		}

		if( _xmlTypeElementNamespace != null )
		{
			_xmlTypeElementNamespace.setData( xmlTypeAnnotation );
		}

		if( _xmlTypeBaseTypeName != null )
		{
			_xmlTypeBaseTypeName.setData( xmlTypeAnnotation );
		}
	}

    /**
     * Stores the flag and applies it to the seven bound Advanced Properties editors. The
     * description editor is left as it is.
     */
    public void updateAll_xmlTypeAnnotation(boolean enabled)
    {
        _xmlTypeAnnotationEnabled = enabled;
        if (_xmlTypeExclude != null) _xmlTypeExclude.setEnabled(enabled);
        if (_xmlTypeAnonymous != null) _xmlTypeAnonymous.setEnabled(enabled);
        if (_xmlTypeName != null) _xmlTypeName.setEnabled(enabled);
        if (_xmlTypeNamespace != null) _xmlTypeNamespace.setEnabled(enabled);
        if (_xmlTypeElementName != null) _xmlTypeElementName.setEnabled(enabled);
        if (_xmlTypeElementNamespace != null) _xmlTypeElementNamespace.setEnabled(enabled);
        if (_xmlTypeBaseTypeName != null) _xmlTypeBaseTypeName.setEnabled(enabled);
    }

    /**
     * Rebinds the XML field editors. The section's visibility is left to set_definition and
     * updateActivity.
     */
    @UIThread
    protected void set_xmlFieldAnnotation(XMLFieldAnnotation xmlFieldAnnotation)
    {
        if (log.isDebugEnabled()) log.debug("set_xmlFieldAnnotation(" + xmlFieldAnnotation + ")");
        
        if (this.xmlFieldAnnotation != null)
        {
            this.xmlFieldAnnotation.removeStructureChangeListener(this);
            this.xmlFieldAnnotation.removePropertyChangeListener(this);
        }
        this.xmlFieldAnnotation = xmlFieldAnnotation;
        if (this.xmlFieldAnnotation != null)
        {
            this.xmlFieldAnnotation.addStructureChangeListener(this);
            this.xmlFieldAnnotation.addPropertyChangeListener(this);
        }
        if (this.xmlFieldAnnotation == null)
        {
        }

        // The fourteen bound field editors are rebound in section order. _xmlFieldDesc has no data
        // and is skipped.
        if (_xmlFieldExclude != null) _xmlFieldExclude.setData(xmlFieldAnnotation);
        if (_xmlFieldNodeType != null) _xmlFieldNodeType.setData(xmlFieldAnnotation);
        if (_xmlFieldName != null) _xmlFieldName.setData(xmlFieldAnnotation);
        if (_xmlFieldTypeName != null) _xmlFieldTypeName.setData(xmlFieldAnnotation);
        if (_xmlFieldTypeNamespace != null) _xmlFieldTypeNamespace.setData(xmlFieldAnnotation);
        if (_xmlFieldMinOccurs != null) _xmlFieldMinOccurs.setData(xmlFieldAnnotation);
        if (_xmlFieldMaxOccurs != null) _xmlFieldMaxOccurs.setData(xmlFieldAnnotation);
        if (_xmlFieldNillable != null) _xmlFieldNillable.setData(xmlFieldAnnotation);
        if (_xmlFieldOrder != null) _xmlFieldOrder.setData(xmlFieldAnnotation);
        if (_xmlFieldWrapArray != null) _xmlFieldWrapArray.setData(xmlFieldAnnotation);
        if (_xmlFieldArrayTypeAnonymous != null) _xmlFieldArrayTypeAnonymous.setData(xmlFieldAnnotation);
        if (_xmlFieldArrayTypeName != null) _xmlFieldArrayTypeName.setData(xmlFieldAnnotation);
        if (_xmlFieldArrayItemName != null) _xmlFieldArrayItemName.setData(xmlFieldAnnotation);
        if (_xmlFieldTimeZone != null) _xmlFieldTimeZone.setData(xmlFieldAnnotation);
    }

    /**
     * Stores the flag and applies it to the fourteen bound Advanced Parameter Properties editors.
     */
    public void updateAll_xmlFieldAnnotation(boolean enabled)
    {
        _xmlFieldAnnotationEnabled = enabled;
        if (_xmlFieldExclude != null) _xmlFieldExclude.setEnabled(enabled);
        if (_xmlFieldNodeType != null) _xmlFieldNodeType.setEnabled(enabled);
        if (_xmlFieldName != null) _xmlFieldName.setEnabled(enabled);
        if (_xmlFieldTypeName != null) _xmlFieldTypeName.setEnabled(enabled);
        if (_xmlFieldTypeNamespace != null) _xmlFieldTypeNamespace.setEnabled(enabled);
        if (_xmlFieldMinOccurs != null) _xmlFieldMinOccurs.setEnabled(enabled);
        if (_xmlFieldMaxOccurs != null) _xmlFieldMaxOccurs.setEnabled(enabled);
        if (_xmlFieldNillable != null) _xmlFieldNillable.setEnabled(enabled);
        if (_xmlFieldOrder != null) _xmlFieldOrder.setEnabled(enabled);
        if (_xmlFieldWrapArray != null) _xmlFieldWrapArray.setEnabled(enabled);
        if (_xmlFieldArrayTypeAnonymous != null) _xmlFieldArrayTypeAnonymous.setEnabled(enabled);
        if (_xmlFieldArrayTypeName != null) _xmlFieldArrayTypeName.setEnabled(enabled);
        if (_xmlFieldArrayItemName != null) _xmlFieldArrayItemName.setEnabled(enabled);
        if (_xmlFieldTimeZone != null) _xmlFieldTimeZone.setEnabled(enabled);
    }

    /**
     * Creates the scrolled root and its content grid, builds all thirteen section frames, then
     * builds the editors of the sections that qualify at startup.
     */
    protected ScrolledComposite initTabFolder(Composite parent)
    {
        _TabFolder = twtoolkit.createScrolledComposite(parent);

        _TabFolderContent = twtoolkit.createComposite(_TabFolder);
        // Two equal-width columns, each section one cell wide. The grid fills row by row in
        // creation order: Common and Behavior first, then Parameters and Parameter Properties,
        // then Simple Type and String Validation, Integer and Decimal, Date and Time, Selection
        // and Advanced Properties, and finally Advanced Parameter Properties alone.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _TabFolderContent.setLayout(gridLayout);
        // The content must be attached before prepareForDisplayTabFolder runs, because each build
        // there calls updateTabFolderUI, which measures _TabFolderContent.
        _TabFolder.setContent(_TabFolderContent);

        // Every section frame and client must exist before any checkControlsCreated call, because
        // those calls build editors into the clients.
        initSubsTabFolder(_TabFolderContent);

        // Create the controls of the sections that are visible
        prepareForDisplayTabFolder();

        return _TabFolder;
    }

    /**
     * Passes true, so each section is built only if its own test passes. In a fresh view with no
     * set_ calls, Common and Behavior are built, Advanced Properties is built only when the
     * advanced activity is enabled, and the other ten wait.
     */
    protected void prepareForDisplayTabFolder()
    {
        checkControlsCreatedCommonSection(true);

        checkControlsCreatedBehaviorSection(true);

        checkControlsCreatedParamSection(true);

        checkControlsCreatedParamPropsSection(true);

        checkControlsCreatedVarType(true);

        checkControlsCreatedStringValidationSection(true);

        checkControlsCreatedIntegerValidationSection(true);

        checkControlsCreatedDecimalValidationSection(true);

        checkControlsCreatedDateValidationSection(true);

        checkControlsCreatedTimeValidationSection(true);

        checkControlsCreatedSelectionValidationSection(true);

        checkControlsCreatedAdvancedProperties(true);

        checkControlsCreatedAdvancedParamProperties(true);

    }

    /**
     * Needs initTabFolder first. Called after every section build, every expansion change and
     * every activity change.
     */
    public void updateTabFolderUI()
    {
        // Recalculate minimum size for scroll area
        _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        // Passing true twice flushes cached sizes and lays out all descendants, so editors built
        // inside a section are placed as well.
        _TabFolderContent.layout(true, true);
    }

    /**
     * Final, so subclasses cannot change the order. The order fixes each section's cell in the
     * two-column grid.
     */
    protected final void initSubsTabFolder(Composite parent)
    {
        initCommonSection(parent);
        initBehaviorSection(parent);
        initParamSection(parent);
        initParamPropsSection(parent);

        initVarType(parent);

        initStringValidationSection(parent);

        initIntegerValidationSection(parent);

        initDecimalValidationSection(parent);

        initDateValidationSection(parent);

        initTimeValidationSection(parent);

        initSelectionValidationSection(parent);

        initAdvancedProperties(parent);

        initAdvancedParamProperties(parent);

    }

    public ScrolledComposite getTabFolder()
    {
        return _TabFolder;
    }

    /**
     * Three columns of unequal width, no margins, and 3-pixel gaps. Each section has its own
     * public factory, so a subclass can change one section's grid without affecting the others.
     */
    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    /**
     * Builds only the frame and the client. The four editors come later from
     * checkControlsCreatedCommonSection.
     */
    protected Control initCommonSection(Composite parent)
    {
        _CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR);
        _CommonSection.setText(getMessage("Common"));


        // Final because the expansion listener captures it. It grabs vertical space at first,
        // matching the expanded style.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _CommonSection.setLayoutData(gd);
        _CommonSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // getState() is true when the section is expanded. Collapsing Common therefore
                // stops it from taking spare vertical space, and expanding it gives that space
                // back.
                gd.grabExcessVerticalSpace = e.getState();
                _CommonSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });

        // Editors are built into this client, not into the section itself.
        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

        return _CommonSection;
    }

    /**
     * Creates the controls of the section if they do not exist yet.
     * Returns "true" if controls were newly created or "false" if they already
     * existed.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
    {
        // For Common, visibility is the constant true, so the first call builds the editors
        // whatever argument is passed. Every later call returns false.
        boolean result = false;

        if (!_controlsCreatedCommonSection)
        {
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {
                // The flag is set only after the editors are built. If a build throws, the flag
                // stays false and the next call tries again.
                initSubsCommonSection(_CommonSectionClient);
                _controlsCreatedCommonSection = true;
                result = true;

                // Re-measures at once, so the new editors change the scroll extent.
                updateTabFolderUI();
            }
        }
        return result;
    }

    protected final void initSubsCommonSection(Composite parent)
    {
        // The call order here is the order of the editors inside the section.
        initName(parent);

        initGuid(parent);

        initLastModified(parent);

        initDescription(parent);

    }

    /**
     * Creates a FillLayout composite in the section's title area on the first call and returns
     * that same composite on every later call.
     */
    public Composite getCommonSectionTextClient()
    {
        // Lazy creation of textClient
        if (_CommonSection.getTextClient() == null)
        {
            Composite textClient = twtoolkit.createComposite(_CommonSection);
            FillLayout fl = new FillLayout();

            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;

            textClient.setLayout(fl);
            _CommonSection.setTextClient(textClient);
        }

        return (Composite) _CommonSection.getTextClient();
    }
    public TWSection getCommonSection()
    {
        return _CommonSection;
    }

    public Composite getCommonSectionClient()
    {
        return _CommonSectionClient;
    }

    /**
     * Every editor init method follows this sequence: create the editor, give it the adapter,
     * build its control from the settings map, name it, register it, attach the redispatcher and
     * resize listeners, mark it initialised, apply readOnly, then bind data if the model is
     * present. This one shows klass's "displayName".
     */
    protected Control initName(Composite parent)
    {
        _name = new SelectableTextPropertyEditor();
        _name.setAdapter(adapter);
        // The control is built with a settings map that already carries the same name and property
        // name that are set right after.
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName("name");
        _name.setPropertyName("displayName");
        // Registering under "name" puts this editor in getPropertyEditor, setReadOnly and cleanup.
        // A second initName call would replace the entry.
        propertyEditors.put("name", _name);

        // redispatcher is attached twice, once as a property-change listener and once as an
        // editor-event listener. The resize listener is attached only to editor events.
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        // Runs after the listeners are attached and before read-only state and data are applied.
        _name.propertyEditorInitialized();

        _name.setReadOnly(readOnly);
        
        // With klass null, the editor is left unbound and its enabled state is not touched.
        // set_klass binds it later.
        if (klass != null)
        {
            _name.setEnabled(_klassEnabled);
            _name.setData(klass);
        }

        return _name.getControl();
    }
    /**
     * A fresh map on each call. Overriding this method changes the label or the property without
     * touching initName.
     */
    protected Map getNameSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "displayName");
        settings.put("display", getMessage("Name"));
        return settings;
    }
    /**
     * Asks for the Common section with false, which always builds the editors on the first
     * request. The result is never null once that section exists.
     */
    public TWPropertyEditor getName()
    {
        if (_name == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }

    /**
     * Shows klass's "guid". updateActivity hides it unless the public-API activity is enabled.
     */
    protected Control initGuid(Composite parent)
    {
        _guid = new SelectableTextPropertyEditor();
        _guid.setAdapter(adapter);
        _guid.createControl(parent, twtoolkit, getGuidSettings());
        _guid.setName("guid");
        _guid.setPropertyName("guid");
        propertyEditors.put("guid", _guid);

        _guid.addPropertyChangeListener(redispatcher);
        _guid.addPropertyEditorEventListener(redispatcher);
        _guid.addPropertyEditorEventListener(resizeListener);
        _guid.propertyEditorInitialized();

        _guid.setReadOnly(readOnly);
        
        if (klass != null)
        {
            _guid.setEnabled(_klassEnabled);
            _guid.setData(klass);
        }

        
        return _guid.getControl();
    }
    /**
     * Label only. The property name repeats the editor name.
     */
    protected Map getGuidSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "guid");
        settings.put("propertyName", "guid");
        settings.put("display", getMessage("System ID"));
        return settings;
    }
    /**
     * Builds the Common section on first use, the same way as getName.
     */
    public TWPropertyEditor getGuid()
    {
        if (_guid == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _guid;
    }

    /**
     * The only Common editor that gets no setPropertyName call, and its settings carry no
     * "propertyName" key either.
     */
    protected Control initLastModified(Composite parent)
    {
        _lastModified = new ModificationInfoPropertyEditor();
        _lastModified.setAdapter(adapter);
        _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
        _lastModified.setName("lastModified");
        propertyEditors.put("lastModified", _lastModified);

        _lastModified.addPropertyChangeListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(resizeListener);
        _lastModified.propertyEditorInitialized();

        _lastModified.setReadOnly(readOnly);
        
        if (klass != null)
        {
            _lastModified.setEnabled(_klassEnabled);
            _lastModified.setData(klass);
        }

        
        return _lastModified.getControl();
    }
    /**
     * The settings add a "default" string next to the label, passed through getMessage like the
     * other settings.
     */
    protected Map getLastModifiedSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "lastModified");
        settings.put("display", getMessage("Modified"));
        settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
        return settings;
    }
    /**
     * Builds the Common section on first use.
     */
    public TWPropertyEditor getLastModified()
    {
        if (_lastModified == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _lastModified;
    }

    /**
     * A documentation editor bound to klass's "description".
     */
    protected Control initDescription(Composite parent)
    {
        _description = new DocumentationPropertyEditor();
        _description.setAdapter(adapter);
        _description.createControl(parent, twtoolkit, getDescriptionSettings());
        _description.setName("description");
        _description.setPropertyName("description");
        propertyEditors.put("description", _description);

        _description.addPropertyChangeListener(redispatcher);
        _description.addPropertyEditorEventListener(redispatcher);
        _description.addPropertyEditorEventListener(resizeListener);
        _description.propertyEditorInitialized();

        _description.setReadOnly(readOnly);
        
        if (klass != null)
        {
            _description.setEnabled(_klassEnabled);
            _description.setData(klass);
        }

        
        return _description.getControl();
    }
    /**
     * "fillVertical" and a top-aligned label; the same pair appears in the errorMessage settings.
     */
    protected Map getDescriptionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "description");
        settings.put("propertyName", "description");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Documentation"));
        return settings;
    }
    /**
     * Builds the Common section on first use.
     */
    public TWPropertyEditor getDescription()
    {
        if (_description == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _description;
    }

    /**
     * Same grid as every other section, kept as its own public factory.
     */
    public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    /**
     * The only section besides the two advanced ones that does not grab vertical space.
     */
    protected Control initBehaviorSection(Composite parent)
    {
        _BehaviorSection = twtoolkit.createTWSection(parent, ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR);
        _BehaviorSection.setText(getMessage("Behavior"));


        // Vertical grab is false from the start. That is why the listener below only re-measures
        // and has no space to toggle.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _BehaviorSection.setLayoutData(gd);
        _BehaviorSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                updateTabFolderUI();
            }
        });

        _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
        _BehaviorSection.setClient(_BehaviorSectionClient);
        _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));

        return _BehaviorSection;
    }

    /**
     * Creates the controls of the section if they do not exist yet.
     * Returns "true" if controls were newly created or "false" if they already
     * existed.
     */
    protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible)
    {
        boolean result = false;

        // Visibility is the constant true here as well, so the combo is built at startup.
        // updateActivity then hides or shows it.
        if (!_controlsCreatedBehaviorSection)
        {
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {
                initSubsBehaviorSection(_BehaviorSectionClient);
                _controlsCreatedBehaviorSection = true;
                result = true;

                updateTabFolderUI();
            }
        }
        return result;
    }

    /**
     * The one editor in Behavior.
     */
    protected final void initSubsBehaviorSection(Composite parent)
    {
        initType(parent);

    }

    /**
     * Lazily creates and then reuses the title-area composite of Behavior.
     */
    public Composite getBehaviorSectionTextClient()
    {
        // Lazy creation of textClient
        if (_BehaviorSection.getTextClient() == null)
        {
            Composite textClient = twtoolkit.createComposite(_BehaviorSection);
            FillLayout fl = new FillLayout();

            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;

            textClient.setLayout(fl);
            _BehaviorSection.setTextClient(textClient);
        }

        return (Composite) _BehaviorSection.getTextClient();
    }
    public TWSection getBehaviorSection()
    {
        return _BehaviorSection;
    }

    public Composite getBehaviorSectionClient()
    {
        return _BehaviorSectionClient;
    }

    /**
     * A combo bound to klass's "type". Its visibility follows the advanced activity in
     * updateActivity.
     */
    protected Control initType(Composite parent)
    {
        _type = new ComboPropertyEditor();
        _type.setAdapter(adapter);
        _type.createControl(parent, twtoolkit, getTypeSettings());
        _type.setName("type");
        _type.setPropertyName("type");
        propertyEditors.put("type", _type);

        _type.addPropertyChangeListener(redispatcher);
        _type.addPropertyEditorEventListener(redispatcher);
        _type.addPropertyEditorEventListener(resizeListener);
        _type.propertyEditorInitialized();

        _type.setReadOnly(readOnly);
        
        if (klass != null)
        {
            _type.setEnabled(_klassEnabled);
            _type.setData(klass);
        }

        
        return _type.getControl();
    }
    /**
     * The display list and the key list each have two comma-separated entries, in matching order:
     * "Simple Type" with "0" and "Complex Structure Type" with "1".
     */
    protected Map getTypeSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "type");
        settings.put("propertyName", "type");
        settings.put("display", getMessage("Definition Type"));
        settings.put("comboDisplayValues", getMessage("Simple Type,Complex Structure Type"));
        settings.put("comboDisplayKeys", getMessage("0,1"));
        return settings;
    }
    /**
     * Builds the Behavior section on first use.
     */
    public TWPropertyEditor getType()
    {
        if (_type == null)
        {
            checkControlsCreatedBehaviorSection(false);
        }
        return _type;
    }

    public GridLayout createParamSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }
  
  /**
   * Numeric style constant for the frame. Unlike Common and Behavior, this section gets a
   * visibility runnable.
   */
  protected Control initParamSection(Composite parent)
  {
    _ParamSection = twtoolkit.createTWSection(parent, 322);
    _ParamSection.setText(getMessage("Parameters")); //__NON_NLS__
    // When the section runs this runnable, the editors are built with false, so they appear even
    // if definition is still null.
    _ParamSection.setOnVisibilityRunnable(new Runnable()
    {
      public void run()
      {
        checkControlsCreatedParamSection(false);
      }
    });
    // Not declared final, but never reassigned, so the anonymous listener can still capture it.
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _ParamSection.setLayoutData(gd);
    _ParamSection.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        // Same grab toggle as Common: a collapsed Parameters section gives up its spare vertical
        // space.
        gd.grabExcessVerticalSpace = e.getState();
        _ParamSection.setLayoutData(gd);
        updateTabFolderUI();
      } 
    });
    
    _ParamSectionClient = twtoolkit.createComposite(_ParamSection);
    _ParamSection.setClient(_ParamSectionClient);
    _ParamSectionClient.setLayout(createParamSectionClientGridLayout(_ParamSectionClient));
    
    return _ParamSection;
  }
  
  protected boolean checkControlsCreatedParamSection(boolean onlyIfVisible)
  {
    // Example: with definition null, the startup call (true) returns false and builds nothing.
    // getProperties() later calls with false and builds the tree unbound.
    if (!_controlsCreatedParamSection)
    {
      boolean visible = true;
      // The &= form lets each gate narrow visible. Here there is only the definition test.
      visible &= definition != null;
      if (onlyIfVisible && !visible)
      {
        return false;
      } 
      else
      {
        // The editors are built, the flag is set, and the view is re-measured, in that order, as
        // in the other sections.
        initSubsParamSection(_ParamSectionClient);
        _controlsCreatedParamSection = true;
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }
  
  protected final void initSubsParamSection(Composite parent)
  {
    initProperties(parent);
  }
  
  /**
   * The same lazy title-area composite as the other sections, built for Parameters.
   */
  public Composite getParamSectionTextClient() 
  {
    if (_ParamSection.getTextClient() == null)
    {
      Composite tcl = twtoolkit.createComposite(_ParamSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      tcl.setLayout(fl);

      _ParamSection.setTextClient(tcl);
    }
    return (Composite) _ParamSection.getTextClient();
  }
  
  public TWSection getParamSection()
  {
    return _ParamSection;
  }
  
  public Composite getParamSectionClient()
  {
    return _ParamSectionClient;
  }

  
  /**
   * A tree editor over definition's "properties". Like every editor, it starts unbound when
   * definition is null.
   */
  protected Control initProperties(Composite parent)
  {
    _properties = new TreeEditor();
    _properties.setAdapter(adapter);
    _properties.createControl(parent, twtoolkit, getPropertiesSettings());
    _properties.setName("properties");
    _properties.setPropertyName("properties");
    propertyEditors.put("properties", _properties);
    
    _properties.addPropertyChangeListener(redispatcher);
    _properties.addPropertyEditorEventListener(redispatcher);
    _properties.addPropertyEditorEventListener(resizeListener);
    _properties.propertyEditorInitialized();
    
    _properties.setReadOnly(readOnly);
    

    // The enabled flag is applied only together with data, so an unbound tree keeps whatever
    // enabled state it was created with.
    if (definition != null)
    {
      _properties.setEnabled(_definitionEnabled);
      _properties.setData(definition);
    }
    
    return _properties.getControl();
  }
  
  /**
   * Each call creates a new VarTypeParamTreeModel, so a rebuilt editor never shares a model with
   * an earlier one.
   */
  protected Map getPropertiesSettings()
  {
    HashMap settings = new HashMap();
            
      settings.put("fillVertical", "true");
            
      settings.put("name", "properties");
            
      settings.put("propertyName", "properties");
            
      settings.put("display", getMessage(""));
            
      settings.put("treeModel", new VarTypeParamTreeModel());
            
      // The button flags go through getMessage; being plain strings, they stay "true".
      settings.put("addButton", getMessage("true"));
            
      settings.put("removeButton", getMessage("true"));
            
    
          
    return settings;
  }
  
  /**
   * Builds the Parameters section on first use, whether or not definition is set.
   */
  public TWPropertyEditor getProperties()
  {
    if (_properties == null)
    {
      checkControlsCreatedParamSection(false);
    }
    return _properties;
  }
  
  public GridLayout createParamPropsSectionClientGridLayout(Composite sectionClient) 
  {
     int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }
  
  /**
   * Same construction as Parameters, for the four property editors.
   */
  protected Control initParamPropsSection(Composite parent)
  {
    _ParamPropsSection = twtoolkit.createTWSection(parent, 322);
    _ParamPropsSection.setText(getMessage("Parameter Properties")); //__NON_NLS__
    _ParamPropsSection.setOnVisibilityRunnable(new Runnable()
    {
      public void run()
      {
        checkControlsCreatedParamPropsSection(false);
      }
    });
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _ParamPropsSection.setLayoutData(gd);
    _ParamPropsSection.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        gd.grabExcessVerticalSpace = e.getState();
        _ParamPropsSection.setLayoutData(gd);
        updateTabFolderUI();
      } 
    });
    
    _ParamPropsSectionClient = twtoolkit.createComposite(_ParamPropsSection);
    _ParamPropsSection.setClient(_ParamPropsSectionClient);
    _ParamPropsSectionClient.setLayout(createParamPropsSectionClientGridLayout(_ParamPropsSectionClient));
    
    return _ParamPropsSection;
  }
  
  protected boolean checkControlsCreatedParamPropsSection(boolean onlyIfVisible)
  {
    // Gated on definition, not on property. The editors can therefore be built at startup while
    // property is still null, and then stay unbound until set_property.
    if (!_controlsCreatedParamPropsSection)
    {
      boolean visible = true;
      visible &= definition != null;
      if (onlyIfVisible && !visible)
      {
        return false;
      } 
      else
      {
        initSubsParamPropsSection(_ParamPropsSectionClient);
        _controlsCreatedParamPropsSection = true;
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }
  
  /**
   * Row order is name, list flag, type reference, documentation.
   */
  protected final void initSubsParamPropsSection(Composite parent)
  {
    initParamName(parent);
    initParamArrayOf(parent);
    initParamClassRef(parent);
    initParamDoc(parent);
  }
  
  /**
   * The same lazy title-area composite, built for Parameter Properties.
   */
  public Composite getParamPropsSectionTextClient() 
  {
    if (_ParamPropsSection.getTextClient() == null)
    {
      Composite tcl = twtoolkit.createComposite(_ParamPropsSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      tcl.setLayout(fl);

      _ParamPropsSection.setTextClient(tcl);
    }
    return (Composite) _ParamPropsSection.getTextClient();
  }
  
  public TWSection getParamPropsSection()
  {
    return _ParamPropsSection;
  }
  
  public Composite getParamPropsSectionClient()
  {
    return _ParamPropsSectionClient;
  }

  
  /**
   * A free-text editor bound to property's "name". Its key is "paramName", so it does not clash
   * with the Common "name" editor.
   */
  protected Control initParamName(Composite parent)
  {
    _paramName = new FreeTextPropertyEditor();
    _paramName.setAdapter(adapter);
    _paramName.createControl(parent, twtoolkit, getParamNameSettings());
    _paramName.setName("paramName");
    _paramName.setPropertyName("name");
    propertyEditors.put("paramName", _paramName);
    
    _paramName.addPropertyChangeListener(redispatcher);
    _paramName.addPropertyEditorEventListener(redispatcher);
    _paramName.addPropertyEditorEventListener(resizeListener);
    _paramName.propertyEditorInitialized();
    
    _paramName.setReadOnly(readOnly);
    

    if (property != null)
    {
      _paramName.setEnabled(_propertyEnabled);
      _paramName.setData(property);
    }
    
    return _paramName.getControl();
  }
  
  /**
   * "canBeEmpty" is set to the plain string "false", passed through getMessage unchanged.
   */
  protected Map getParamNameSettings()
  {
    HashMap settings = new HashMap();
            
      settings.put("name", "paramName");
            
      settings.put("propertyName", "name");
            
      settings.put("display", getMessage("Name"));
            
      settings.put("canBeEmpty", getMessage("false"));
            
    
          
    return settings;
  }
  
  /**
   * Builds Parameter Properties on first use.
   */
  public TWPropertyEditor getParamName()
  {
    if (_paramName == null)
    {
      checkControlsCreatedParamPropsSection(false);
    }
    return _paramName;
  }
  
  /**
   * A checkbox bound to property's "arrayProperty".
   */
  protected Control initParamArrayOf(Composite parent)
  {
    _paramArrayOf = new CheckBoxPropertyEditor();
    _paramArrayOf.setAdapter(adapter);
    _paramArrayOf.createControl(parent, twtoolkit, getParamArrayOfSettings());
    _paramArrayOf.setName("paramArrayOf");
    _paramArrayOf.setPropertyName("arrayProperty");
    propertyEditors.put("paramArrayOf", _paramArrayOf);
    
    _paramArrayOf.addPropertyChangeListener(redispatcher);
    _paramArrayOf.addPropertyEditorEventListener(redispatcher);
    _paramArrayOf.addPropertyEditorEventListener(resizeListener);
    _paramArrayOf.propertyEditorInitialized();
    
    _paramArrayOf.setReadOnly(readOnly);
    

    if (property != null)
    {
      _paramArrayOf.setEnabled(_propertyEnabled);
      _paramArrayOf.setData(property);
    }
    
    return _paramArrayOf.getControl();
  }
  
  protected Map getParamArrayOfSettings()
  {
    HashMap settings = new HashMap();
            
      settings.put("name", "paramArrayOf");
            
      settings.put("propertyName", "arrayProperty");
            
      settings.put("display", getMessage("Is List"));
            
    
          
    return settings;
  }
  
  /**
   * Builds Parameter Properties on first use.
   */
  public TWPropertyEditor getParamArrayOf()
  {
    if (_paramArrayOf == null)
    {
      checkControlsCreatedParamPropsSection(false);
    }
    return _paramArrayOf;
  }
  
  /**
   * A library selector bound to property's "classRef".
   */
  protected Control initParamClassRef(Composite parent)
  {
    _paramClassRef = new LibraryElementSelectorEditor();
    _paramClassRef.setAdapter(adapter);
    _paramClassRef.createControl(parent, twtoolkit, getParamClassRefSettings());
    _paramClassRef.setName("paramClassRef");
    _paramClassRef.setPropertyName("classRef");
    propertyEditors.put("paramClassRef", _paramClassRef);
    
    _paramClassRef.addPropertyChangeListener(redispatcher);
    _paramClassRef.addPropertyEditorEventListener(redispatcher);
    _paramClassRef.addPropertyEditorEventListener(resizeListener);
    _paramClassRef.propertyEditorInitialized();
    
    _paramClassRef.setReadOnly(readOnly);
    

    if (property != null)
    {
      _paramClassRef.setEnabled(_propertyEnabled);
      _paramClassRef.setData(property);
    }
    
    return _paramClassRef.getControl();
  }
  
  /**
   * "libraryType" is the plain string "TWClass", passed through getMessage unchanged.
   */
  protected Map getParamClassRefSettings()
  {
    HashMap settings = new HashMap();
            
      settings.put("name", "paramClassRef");
            
      settings.put("propertyName", "classRef");
            
      settings.put("display", getMessage("Variable Type"));
            
      settings.put("libraryType", getMessage("TWClass"));
            
    
          
    return settings;
  }
  
  /**
   * Builds Parameter Properties on first use.
   */
  public TWPropertyEditor getParamClassRef()
  {
    if (_paramClassRef == null)
    {
      checkControlsCreatedParamPropsSection(false);
    }
    return _paramClassRef;
  }
  
  /**
   * Edits "description" on property. The Common description editor uses the same property name on
   * klass, under a different key.
   */
  protected Control initParamDoc(Composite parent)
  {
    _paramDoc = new DocumentationPropertyEditor();
    _paramDoc.setAdapter(adapter);
    _paramDoc.createControl(parent, twtoolkit, getParamDocSettings());
    _paramDoc.setName("paramDoc");
    _paramDoc.setPropertyName("description");
    propertyEditors.put("paramDoc", _paramDoc);
    
    _paramDoc.addPropertyChangeListener(redispatcher);
    _paramDoc.addPropertyEditorEventListener(redispatcher);
    _paramDoc.addPropertyEditorEventListener(resizeListener);
    _paramDoc.propertyEditorInitialized();
    
    _paramDoc.setReadOnly(readOnly);
    

    if (property != null)
    {
      _paramDoc.setEnabled(_propertyEnabled);
      _paramDoc.setData(property);
    }
    
    return _paramDoc.getControl();
  }
  
  protected Map getParamDocSettings()
  {
    HashMap settings = new HashMap();
            
      settings.put("fillVertical", "true");
            
      settings.put("name", "paramDoc");
            
      settings.put("propertyName", "description");
            
      settings.put("display", getMessage("Documentation"));
            
    
          
    return settings;
  }
  
  /**
   * Builds Parameter Properties on first use.
   */
  public TWPropertyEditor getParamDoc()
  {
    if (_paramDoc == null)
    {
      checkControlsCreatedParamPropsSection(false);
    }
    return _paramDoc;
  }
  
  public GridLayout createVarTypeClientGridLayout(Composite sectionClient) 
  {
     int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }
  
  /**
   * The "Simple Type" section frame. Its visibility runnable forces the simpleType and
   * errorMessage editors into existence.
   */
  protected Control initVarType(Composite parent)
  {
    _VarType = twtoolkit.createTWSection(parent, 322);
    _VarType.setText(getMessage("Simple Type")); //__NON_NLS__
    _VarType.setOnVisibilityRunnable(new Runnable()
    {
      public void run()
      {
        checkControlsCreatedVarType(false);
      }
    });
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _VarType.setLayoutData(gd);
    _VarType.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        gd.grabExcessVerticalSpace = e.getState();
        _VarType.setLayoutData(gd);
        updateTabFolderUI();
      } 
    });
    
    _VarTypeClient = twtoolkit.createComposite(_VarType);
    _VarType.setClient(_VarTypeClient);
    _VarTypeClient.setLayout(createVarTypeClientGridLayout(_VarTypeClient));
    
    return _VarType;
  }
  
  protected boolean checkControlsCreatedVarType(boolean onlyIfVisible)
  {
    // Gated on validatorConfig only. errorMessage is built alongside simpleType even while
    // validator is null, and then stays unbound.
    if (!_controlsCreatedVarType)
    {
      boolean visible = true;
      visible &= validatorConfig != null;
      if (onlyIfVisible && !visible)
      {
        return false;
      } 
      else
      {
        initSubsVarType(_VarTypeClient);
        _controlsCreatedVarType = true;
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }
  
  /**
   * simpleType comes first, errorMessage second.
   */
  protected final void initSubsVarType(Composite parent)
  {
    initSimpleType(parent);
    initErrorMessage(parent);
  }
  
  /**
   * The same lazy title-area composite, built for "Simple Type".
   */
  public Composite getVarTypeTextClient() 
  {
    if (_VarType.getTextClient() == null)
    {
      Composite tcl = twtoolkit.createComposite(_VarType);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      tcl.setLayout(fl);

      _VarType.setTextClient(tcl);
    }
    return (Composite) _VarType.getTextClient();
  }
  
  public TWSection getVarType()
  {
    return _VarType;
  }
  
  public Composite getVarTypeClient()
  {
    return _VarTypeClient;
  }

  
  /**
   * A combo bound to validatorConfig's "type". The label says "Type" and the key is "simpleType".
   */
  protected Control initSimpleType(Composite parent)
  {
    _simpleType = new ComboPropertyEditor();
    _simpleType.setAdapter(adapter);
    _simpleType.createControl(parent, twtoolkit, getSimpleTypeSettings());
    _simpleType.setName("simpleType");
    _simpleType.setPropertyName("type");
    propertyEditors.put("simpleType", _simpleType);
    
    _simpleType.addPropertyChangeListener(redispatcher);
    _simpleType.addPropertyEditorEventListener(redispatcher);
    _simpleType.addPropertyEditorEventListener(resizeListener);
    _simpleType.propertyEditorInitialized();
    
    _simpleType.setReadOnly(readOnly);
    

    if (validatorConfig != null)
    {
      _simpleType.setEnabled(_validatorConfigEnabled);
      _simpleType.setData(validatorConfig);
    }
    
    return _simpleType.getControl();
  }
  
  /**
   * Six display labels with six keys, "0" to "5" in the same order. Choosing "Date", for example,
   * pairs with key "3".
   */
  protected Map getSimpleTypeSettings()
  {
    HashMap settings = new HashMap();
            
      settings.put("name", "simpleType");
            
      settings.put("propertyName", "type");
            
      settings.put("display", getMessage("Type"));
            
      settings.put("comboDisplayValues", getMessage("String,Integer,Decimal,Date,Time,Selection"));
            
      settings.put("comboDisplayKeys", getMessage("0,1,2,3,4,5"));
            
    
          
    return settings;
  }
  
  /**
   * Builds the "Simple Type" section on first use.
   */
  public TWPropertyEditor getSimpleType()
  {
    if (_simpleType == null)
    {
      checkControlsCreatedVarType(false);
    }
    return _simpleType;
  }
  
  /**
   * A documentation editor bound to the separate validator object, not to validatorConfig.
   */
  protected Control initErrorMessage(Composite parent)
  {
    _errorMessage = new DocumentationPropertyEditor();
    _errorMessage.setAdapter(adapter);
    _errorMessage.createControl(parent, twtoolkit, getErrorMessageSettings());
    _errorMessage.setName("errorMessage");
    _errorMessage.setPropertyName("errorMessage");
    propertyEditors.put("errorMessage", _errorMessage);
    
    _errorMessage.addPropertyChangeListener(redispatcher);
    _errorMessage.addPropertyEditorEventListener(redispatcher);
    _errorMessage.addPropertyEditorEventListener(resizeListener);
    _errorMessage.propertyEditorInitialized();
    
    _errorMessage.setReadOnly(readOnly);
    

    // Data and enabled state come from validator and _validatorEnabled, so set_validator and
    // updateAll_validator control this editor.
    if (validator != null)
    {
      _errorMessage.setEnabled(_validatorEnabled);
      _errorMessage.setData(validator);
    }
    
    return _errorMessage.getControl();
  }
  
  protected Map getErrorMessageSettings()
  {
    HashMap settings = new HashMap();
            
      settings.put("fillVertical", "true");
            
      settings.put("name", "errorMessage");
            
      settings.put("propertyName", "errorMessage");
            
      settings.put("labelVerticalAlign", "top");
            
      settings.put("display", getMessage("Error Message"));
            
    
          
    return settings;
  }
  
  /**
   * Builds the "Simple Type" section on first use.
   */
  public TWPropertyEditor getErrorMessage()
  {
    if (_errorMessage == null)
    {
      checkControlsCreatedVarType(false);
    }
    return _errorMessage;
  }
  
  public GridLayout createStringValidationSectionClientGridLayout(Composite sectionClient) 
  {
     int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }
  
  /**
   * Same construction as the other validation sections, for the six String Validation editors.
   */
  protected Control initStringValidationSection(Composite parent)
  {
    _StringValidationSection = twtoolkit.createTWSection(parent, 322);
    _StringValidationSection.setText(getMessage("String Validation")); //__NON_NLS__
    _StringValidationSection.setOnVisibilityRunnable(new Runnable()
    {
      public void run()
      {
        checkControlsCreatedStringValidationSection(false);
      }
    });
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _StringValidationSection.setLayoutData(gd);
    _StringValidationSection.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        gd.grabExcessVerticalSpace = e.getState();
        _StringValidationSection.setLayoutData(gd);
        updateTabFolderUI();
      } 
    });
    
    _StringValidationSectionClient = twtoolkit.createComposite(_StringValidationSection);
    _StringValidationSection.setClient(_StringValidationSectionClient);
    _StringValidationSectionClient.setLayout(createStringValidationSectionClientGridLayout(_StringValidationSectionClient));
    
    return _StringValidationSection;
  }
  
  protected boolean checkControlsCreatedStringValidationSection(boolean onlyIfVisible)
  {
    // Example: with validatorDataString null, the startup pass skips this section.
    // set_validatorDataString later shows it but does not build it; the visibility runnable or a
    // getter does.
    if (!_controlsCreatedStringValidationSection)
    {
      boolean visible = true;
      visible &= validatorDataString != null;
      if (onlyIfVisible && !visible)
      {
        return false;
      } 
      else
      {
        initSubsStringValidationSection(_StringValidationSectionClient);
        _controlsCreatedStringValidationSection = true;
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }
  
  /**
   * Order: length type, fixed length, minimum, maximum, pattern checkbox, then the pattern text.
   */
  protected final void initSubsStringValidationSection(Composite parent)
  {
    initStringLengthType(parent);
    initStringFixedLength(parent);
    initStringMinLength(parent);
    initStringMaxLength(parent);
    initStringIsPattern(parent);
    initStringPattern(parent);
  }
  
  /**
   * The same lazy title-area composite, built for String Validation.
   */
  public Composite getStringValidationSectionTextClient() 
  {
    if (_StringValidationSection.getTextClient() == null)
    {
      Composite tcl = twtoolkit.createComposite(_StringValidationSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      tcl.setLayout(fl);

      _StringValidationSection.setTextClient(tcl);
    }
    return (Composite) _StringValidationSection.getTextClient();
  }

    public TWSection getStringValidationSection() {
        return _StringValidationSection;
    }

    public Composite getStringValidationSectionClient() {
        return _StringValidationSectionClient;
    }

    /**
     * A combo bound to validatorDataString's "lengthType".
     */
    protected Control initStringLengthType(Composite parent) {
        _stringLengthType = new ComboPropertyEditor();

        _stringLengthType.setAdapter(adapter);
        _stringLengthType.createControl(parent, twtoolkit, getStringLengthTypeSettings());
        _stringLengthType.setName("stringLengthType");
        _stringLengthType.setPropertyName("lengthType");

        propertyEditors.put("stringLengthType", _stringLengthType);

        _stringLengthType.addPropertyChangeListener(redispatcher);
        _stringLengthType.addPropertyEditorEventListener(redispatcher);
        _stringLengthType.addPropertyEditorEventListener(this.resizeListener);
        _stringLengthType.propertyEditorInitialized();
        _stringLengthType.setReadOnly(readOnly);

        if (validatorDataString != null) {
            _stringLengthType.setEnabled(_validatorDataStringEnabled);
            _stringLengthType.setData(validatorDataString);
        }

        return _stringLengthType.getControl();
    }

    /**
     * Three display labels paired with keys "0", "1" and "2" in order. "Fixed (Always same
     * length)", for example, pairs with "1".
     */
    protected Map getStringLengthTypeSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "stringLengthType");
        settings.put("propertyName", "lengthType");
        settings.put("display", getMessage("Length Restriction"));
        settings.put("comboDisplayValues", getMessage("None (Unlimited Length),Fixed (Always same length),Range (Min to Max)"));
        settings.put("comboDisplayKeys", getMessage("0,1,2"));

        return settings;
    }

    /**
     * Builds String Validation on first use.
     */
    public TWPropertyEditor getStringLengthType() {
        if(_stringLengthType == null) {
            checkControlsCreatedStringValidationSection(false);
        }
        return _stringLengthType;
    }

    /**
     * An integer editor bound to "fixedLength".
     */
    protected Control initStringFixedLength(Composite parent) {
        _stringFixedLength = new SimpleIntegerPropertyEditor();

        _stringFixedLength.setAdapter(adapter);
        _stringFixedLength.createControl(parent, twtoolkit, getStringFixedLengthSettings());
        _stringFixedLength.setName("stringFixedLength");
        _stringFixedLength.setPropertyName("fixedLength");

        propertyEditors.put("stringFixedLength", _stringFixedLength);

        _stringFixedLength.addPropertyChangeListener(redispatcher);
        _stringFixedLength.addPropertyEditorEventListener(redispatcher);
        _stringFixedLength.addPropertyEditorEventListener(this.resizeListener);
        _stringFixedLength.propertyEditorInitialized();
        _stringFixedLength.setReadOnly(readOnly);

        if (validatorDataString != null) {
            _stringFixedLength.setEnabled(_validatorDataStringEnabled);
            _stringFixedLength.setData(validatorDataString);
        }

        return _stringFixedLength.getControl();
    }

    /**
     * "nullValue" is the plain string "-1", given to the editor as is.
     */
    protected Map getStringFixedLengthSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "stringFixedLength");
        settings.put("propertyName", "fixedLength");
        settings.put("display", getMessage("Fixed Length"));
        settings.put("nullValue", getMessage("-1"));

        return settings;
    }

    /**
     * Builds String Validation on first use.
     */
    public TWPropertyEditor getStringFixedLength() {
        if(_stringFixedLength == null) {
            checkControlsCreatedStringValidationSection(false);
        }
        return _stringFixedLength;
    }

    /**
     * An integer editor bound to "minLength", with the same "-1" nullValue as the fixed length.
     */
    protected Control initStringMinLength(Composite parent) {
        _stringMinLength = new SimpleIntegerPropertyEditor();

        _stringMinLength.setAdapter(adapter);
        _stringMinLength.createControl(parent, twtoolkit, getStringMinLengthSettings());
        _stringMinLength.setName("stringMinLength");
        _stringMinLength.setPropertyName("minLength");

        propertyEditors.put("stringMinLength", _stringMinLength);

        _stringMinLength.addPropertyChangeListener(redispatcher);
        _stringMinLength.addPropertyEditorEventListener(redispatcher);
        _stringMinLength.addPropertyEditorEventListener(this.resizeListener);
        _stringMinLength.propertyEditorInitialized();
        _stringMinLength.setReadOnly(readOnly);

        if (validatorDataString != null) {
            _stringMinLength.setEnabled(_validatorDataStringEnabled);
            _stringMinLength.setData(validatorDataString);
        }

        return _stringMinLength.getControl();
    }

    protected Map getStringMinLengthSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "stringMinLength");
        settings.put("propertyName", "minLength");
        settings.put("display", getMessage("Min Length"));
        settings.put("nullValue", getMessage("-1"));

        return settings;
    }

    /**
     * Builds String Validation on first use.
     */
    public TWPropertyEditor getStringMinLength() {
        if(_stringMinLength == null) {
            checkControlsCreatedStringValidationSection(false);
        }
        return _stringMinLength;
    }

    /**
     * An integer editor bound to "maxLength", with the same "-1" nullValue.
     */
    protected Control initStringMaxLength(Composite parent) {
        _stringMaxLength = new SimpleIntegerPropertyEditor();

        _stringMaxLength.setAdapter(adapter);
        _stringMaxLength.createControl(parent, twtoolkit, getStringMaxLengthSettings());
        _stringMaxLength.setName("stringMaxLength");
        _stringMaxLength.setPropertyName("maxLength");

        propertyEditors.put("stringMaxLength", _stringMaxLength);

        _stringMaxLength.addPropertyChangeListener(redispatcher);
        _stringMaxLength.addPropertyEditorEventListener(redispatcher);
        _stringMaxLength.addPropertyEditorEventListener(this.resizeListener);
        _stringMaxLength.propertyEditorInitialized();
        _stringMaxLength.setReadOnly(readOnly);

        if (validatorDataString != null) {
            _stringMaxLength.setEnabled(_validatorDataStringEnabled);
            _stringMaxLength.setData(validatorDataString);
        }

        return _stringMaxLength.getControl();
    }

    protected Map getStringMaxLengthSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "stringMaxLength");
        settings.put("propertyName", "maxLength");
        settings.put("display", getMessage("Max Length"));
        settings.put("nullValue", getMessage("-1"));

        return settings;
    }

    /**
     * Builds String Validation on first use.
     */
    public TWPropertyEditor getStringMaxLength() {
        if(_stringMaxLength == null) {
            checkControlsCreatedStringValidationSection(false);
        }
        return _stringMaxLength;
    }

    /**
     * A checkbox bound to "isPattern".
     */
    protected Control initStringIsPattern(Composite parent) {
        _stringIsPattern = new CheckBoxPropertyEditor();

        _stringIsPattern.setAdapter(adapter);
        _stringIsPattern.createControl(parent, twtoolkit, getStringIsPatternSettings());
        _stringIsPattern.setName("stringIsPattern");
        _stringIsPattern.setPropertyName("isPattern");

        propertyEditors.put("stringIsPattern", _stringIsPattern);

        _stringIsPattern.addPropertyChangeListener(redispatcher);
        _stringIsPattern.addPropertyEditorEventListener(redispatcher);
        _stringIsPattern.addPropertyEditorEventListener(this.resizeListener);
        _stringIsPattern.propertyEditorInitialized();
        _stringIsPattern.setReadOnly(readOnly);

        if (validatorDataString != null) {
            _stringIsPattern.setEnabled(_validatorDataStringEnabled);
            _stringIsPattern.setData(validatorDataString);
        }

        return _stringIsPattern.getControl();
    }

    protected Map getStringIsPatternSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "stringIsPattern");
        settings.put("propertyName", "isPattern");
        settings.put("display", getMessage("Regular Expression"));

        return settings;
    }

    /**
     * Builds String Validation on first use.
     */
    public TWPropertyEditor getStringIsPattern() {
        if(_stringIsPattern == null) {
            checkControlsCreatedStringValidationSection(false);
        }
        return _stringIsPattern;
    }

    /**
     * A free-text editor bound to "pattern". Its settings hide the label, and its display text
     * matches the checkbox's.
     */
    protected Control initStringPattern(Composite parent) {
        _stringPattern = new FreeTextPropertyEditor();

        _stringPattern.setAdapter(adapter);
        _stringPattern.createControl(parent, twtoolkit, getStringPatternSettings());
        _stringPattern.setName("stringPattern");
        _stringPattern.setPropertyName("pattern");

        propertyEditors.put("stringPattern", _stringPattern);

        _stringPattern.addPropertyChangeListener(redispatcher);
        _stringPattern.addPropertyEditorEventListener(redispatcher);
        _stringPattern.addPropertyEditorEventListener(this.resizeListener);
        _stringPattern.propertyEditorInitialized();
        _stringPattern.setReadOnly(readOnly);

        if (validatorDataString != null) {
            _stringPattern.setEnabled(_validatorDataStringEnabled);
            _stringPattern.setData(validatorDataString);
        }

        return _stringPattern.getControl();
    }

    protected Map getStringPatternSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "stringPattern");
        settings.put("propertyName", "pattern");
        settings.put("display", getMessage("Regular Expression"));
        settings.put("hideLabel", getMessage("true"));

        return settings;
    }

    /**
     * Builds String Validation on first use.
     */
    public TWPropertyEditor getStringPattern() {
        if(_stringPattern == null) {
            checkControlsCreatedStringValidationSection(false);
        }
        return _stringPattern;
    }

    /**
     * Same three-column grid, for Integer Validation.
     */
    public GridLayout createIntegerValidationSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    /**
     * Same construction as String Validation, for the integer editors.
     */
    protected Control initIntegerValidationSection(Composite parent) {
        _IntegerValidationSection = twtoolkit.createTWSection(parent, 322);

        _IntegerValidationSection.setText(getMessage("Integer Validation"));
        // the section's child controls are created lazily once it becomes visible
        _IntegerValidationSection.setOnVisibilityRunnable(new Runnable() {
            @Override
            public void run() {
                checkControlsCreatedIntegerValidationSection(false);
            }
        });
        // Final because the listener below captures it. It grabs vertical space while the section
        // is expanded.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _IntegerValidationSection.setLayoutData(gd);
        _IntegerValidationSection.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _IntegerValidationSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });

        _IntegerValidationSectionClient = twtoolkit.createComposite(_IntegerValidationSection);
        _IntegerValidationSection.setClient(_IntegerValidationSectionClient);

        _IntegerValidationSectionClient.setLayout(createIntegerValidationSectionClientGridLayout(_IntegerValidationSectionClient));

        return _IntegerValidationSection;
    }

    protected boolean checkControlsCreatedIntegerValidationSection(boolean onlyIfVisible) {
        if( !_controlsCreatedIntegerValidationSection ) {
            boolean visible = true;
            // The integer editors are built at startup only when validatorDataInteger is already
            // set.
            visible &= (validatorDataInteger != null);
            if( onlyIfVisible == false ||
                visible ) {
                initSubsIntegerValidationSection(_IntegerValidationSectionClient);
                _controlsCreatedIntegerValidationSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Each checkbox comes right before its value editor: minimum flag, minimum value, maximum
     * flag, maximum value, then precision and the pattern pair.
     */
    protected final void initSubsIntegerValidationSection(Composite parent) {
        initIntegerHaveMinimum(parent);
        initMinimumIValue(parent);
        initIntegerHaveMaximum(parent);
        initMaximumIValue(parent);
        initIntegerPrecision(parent);
        initIntegerIsPattern(parent);
        initIntegerPattern(parent);
    }

    /**
     * The same lazy title-area composite, built for Integer Validation.
     */
    public Composite getIntegerValidationSectionTextClient() {
        if(_IntegerValidationSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_IntegerValidationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _IntegerValidationSection.setTextClient(client);
        }

        return (Composite) _IntegerValidationSection.getTextClient();
    }

    public TWSection getIntegerValidationSection() {
        return _IntegerValidationSection;
    }

    public Composite getIntegerValidationSectionClient() {
        return _IntegerValidationSectionClient;
    }

    /**
     * A checkbox bound to "isMinimumSet".
     */
    protected Control initIntegerHaveMinimum(Composite parent) {
        _integerHaveMinimum = new CheckBoxPropertyEditor();

        _integerHaveMinimum.setAdapter(adapter);
        _integerHaveMinimum.createControl(parent, twtoolkit, getIntegerHaveMinimumSettings());
        _integerHaveMinimum.setName("integerHaveMinimum");
        _integerHaveMinimum.setPropertyName("isMinimumSet");

        propertyEditors.put("integerHaveMinimum", _integerHaveMinimum);

        _integerHaveMinimum.addPropertyChangeListener(redispatcher);
        _integerHaveMinimum.addPropertyEditorEventListener(redispatcher);
        _integerHaveMinimum.addPropertyEditorEventListener(this.resizeListener);
        _integerHaveMinimum.propertyEditorInitialized();
        _integerHaveMinimum.setReadOnly(readOnly);

        if (validatorDataInteger != null) {
            _integerHaveMinimum.setEnabled(_validatorDataIntegerEnabled);
            _integerHaveMinimum.setData(validatorDataInteger);
        }

        return _integerHaveMinimum.getControl();
    }

    protected Map getIntegerHaveMinimumSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "integerHaveMinimum");
        settings.put("propertyName", "isMinimumSet");
        settings.put("display", getMessage("Minimum"));

        return settings;
    }

    /**
     * Builds Integer Validation on first use.
     */
    public TWPropertyEditor getIntegerHaveMinimum() {
        if(_integerHaveMinimum == null) {
            checkControlsCreatedIntegerValidationSection(false);
        }
        return _integerHaveMinimum;
    }

    /**
     * A ValueInclusiveExclusiveEditor bound to "minimumIValue".
     */
    protected Control initMinimumIValue(Composite parent) {
        _minimumIValue = new ValueInclusiveExclusiveEditor();

        _minimumIValue.setAdapter(adapter);
        _minimumIValue.createControl(parent, twtoolkit, getMinimumIValueSettings());
        _minimumIValue.setName("minimumIValue");
        _minimumIValue.setPropertyName("minimumIValue");

        propertyEditors.put("minimumIValue", _minimumIValue);

        _minimumIValue.addPropertyChangeListener(redispatcher);
        _minimumIValue.addPropertyEditorEventListener(redispatcher);
        _minimumIValue.addPropertyEditorEventListener(this.resizeListener);
        _minimumIValue.propertyEditorInitialized();
        _minimumIValue.setReadOnly(readOnly);

        if (validatorDataInteger != null) {
            _minimumIValue.setEnabled(_validatorDataIntegerEnabled);
            _minimumIValue.setData(validatorDataInteger);
        }

        return _minimumIValue.getControl();
    }

    /**
     * "validatorProperties" packs two property names into one comma string,
     * "minimumI,isMinimumSet". The second one is the property the checkbox above edits.
     */
    protected Map getMinimumIValueSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "minimumIValue");
        settings.put("propertyName", "minimumIValue");
        settings.put("display", getMessage("Minimum"));
        settings.put("hideLabel", getMessage("true"));
        settings.put("validatorProperties", getMessage("minimumI,isMinimumSet"));

        return settings;
    }

    /**
     * Builds Integer Validation on first use.
     */
    public TWPropertyEditor getMinimumIValue() {
        if(_minimumIValue == null) {
            checkControlsCreatedIntegerValidationSection(false);
        }
        return _minimumIValue;
    }

    /**
     * A checkbox bound to "isMaximumSet".
     */
    protected Control initIntegerHaveMaximum(Composite parent) {
        _integerHaveMaximum = new CheckBoxPropertyEditor();

        _integerHaveMaximum.setAdapter(adapter);
        _integerHaveMaximum.createControl(parent, twtoolkit, getIntegerHaveMaximumSettings());
        _integerHaveMaximum.setName("integerHaveMaximum");
        _integerHaveMaximum.setPropertyName("isMaximumSet");

        propertyEditors.put("integerHaveMaximum", _integerHaveMaximum);

        _integerHaveMaximum.addPropertyChangeListener(redispatcher);
        _integerHaveMaximum.addPropertyEditorEventListener(redispatcher);
        _integerHaveMaximum.addPropertyEditorEventListener(this.resizeListener);
        _integerHaveMaximum.propertyEditorInitialized();
        _integerHaveMaximum.setReadOnly(readOnly);

        if (validatorDataInteger != null) {
            _integerHaveMaximum.setEnabled(_validatorDataIntegerEnabled);
            _integerHaveMaximum.setData(validatorDataInteger);
        }

        return _integerHaveMaximum.getControl();
    }

    protected Map getIntegerHaveMaximumSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "integerHaveMaximum");
        settings.put("propertyName", "isMaximumSet");
        settings.put("display", getMessage("Maximum"));

        return settings;
    }

    /**
     * Builds Integer Validation on first use.
     */
    public TWPropertyEditor getIntegerHaveMaximum() {
        if(_integerHaveMaximum == null) {
            checkControlsCreatedIntegerValidationSection(false);
        }
        return _integerHaveMaximum;
    }

    /**
     * A ValueInclusiveExclusiveEditor bound to "maximumIValue".
     */
    protected Control initMaximumIValue(Composite parent) {
        _maximumIValue = new ValueInclusiveExclusiveEditor();

        _maximumIValue.setAdapter(adapter);
        _maximumIValue.createControl(parent, twtoolkit, getMaximumIValueSettings());
        _maximumIValue.setName("maximumIValue");
        _maximumIValue.setPropertyName("maximumIValue");

        propertyEditors.put("maximumIValue", _maximumIValue);

        _maximumIValue.addPropertyChangeListener(redispatcher);
        _maximumIValue.addPropertyEditorEventListener(redispatcher);
        _maximumIValue.addPropertyEditorEventListener(this.resizeListener);
        _maximumIValue.propertyEditorInitialized();
        _maximumIValue.setReadOnly(readOnly);

        if (validatorDataInteger != null) {
            _maximumIValue.setEnabled(_validatorDataIntegerEnabled);
            _maximumIValue.setData(validatorDataInteger);
        }

        return _maximumIValue.getControl();
    }

    /**
     * Its "validatorProperties" string is "maximumI,isMaximumSet", naming the checkbox property
     * above as its second entry.
     */
    protected Map getMaximumIValueSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "maximumIValue");
        settings.put("propertyName", "maximumIValue");
        settings.put("display", getMessage("Minimum"));
        settings.put("hideLabel", getMessage("true"));
        settings.put("validatorProperties", getMessage("maximumI,isMaximumSet"));

        return settings;
    }

    /**
     * Builds Integer Validation on first use.
     */
    public TWPropertyEditor getMaximumIValue() {
        if(_maximumIValue == null) {
            checkControlsCreatedIntegerValidationSection(false);
        }
        return _maximumIValue;
    }

    /**
     * An integer editor bound to "precision", with nullValue "-1".
     */
    protected Control initIntegerPrecision(Composite parent) {
        _integerPrecision = new SimpleIntegerPropertyEditor();

        _integerPrecision.setAdapter(adapter);
        _integerPrecision.createControl(parent, twtoolkit, getIntegerPrecisionSettings());
        _integerPrecision.setName("integerPrecision");
        _integerPrecision.setPropertyName("precision");

        propertyEditors.put("integerPrecision", _integerPrecision);

        _integerPrecision.addPropertyChangeListener(redispatcher);
        _integerPrecision.addPropertyEditorEventListener(redispatcher);
        _integerPrecision.addPropertyEditorEventListener(this.resizeListener);
        _integerPrecision.propertyEditorInitialized();
        _integerPrecision.setReadOnly(readOnly);

        if (validatorDataInteger != null) {
            _integerPrecision.setEnabled(_validatorDataIntegerEnabled);
            _integerPrecision.setData(validatorDataInteger);
        }

        return _integerPrecision.getControl();
    }

    protected Map getIntegerPrecisionSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "integerPrecision");
        settings.put("propertyName", "precision");
        settings.put("display", getMessage("Precision"));
        settings.put("nullValue", getMessage("-1"));

        return settings;
    }

    /**
     * Builds Integer Validation on first use.
     */
    public TWPropertyEditor getIntegerPrecision() {
        if(_integerPrecision == null) {
            checkControlsCreatedIntegerValidationSection(false);
        }
        return _integerPrecision;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "isPattern" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initIntegerIsPattern(Composite parent)
    {
        _integerIsPattern = new CheckBoxPropertyEditor();
        _integerIsPattern.setAdapter(adapter);
        _integerIsPattern.createControl(parent, twtoolkit, getIntegerIsPatternSettings());
        _integerIsPattern.setName("integerIsPattern");
        _integerIsPattern.setPropertyName("isPattern");
        // Registered as "integerIsPattern". The decimal and string sections use the same
        // "isPattern" property under their own keys.
        propertyEditors.put("integerIsPattern", _integerIsPattern);
        _integerIsPattern.addPropertyChangeListener(redispatcher);
        _integerIsPattern.addPropertyEditorEventListener(redispatcher);
        _integerIsPattern.addPropertyEditorEventListener(resizeListener);
        _integerIsPattern.propertyEditorInitialized();
        _integerIsPattern.setReadOnly(readOnly);
        // As with every integer editor, the enabled flag is applied only together with non-null
        // data.
        if (validatorDataInteger != null)
        {
            _integerIsPattern.setEnabled(_validatorDataIntegerEnabled);
            _integerIsPattern.setData(validatorDataInteger);
        }
        return _integerIsPattern.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "isPattern" property.
     * @return Property editor settings.
     */
    protected Map getIntegerIsPatternSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "integerIsPattern");
        settings.put("propertyName", "isPattern");
        settings.put("display", getMessage("Regular Expression"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "isPattern" property.
     * The content provided by this property editor is displayed in section "Integer Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getIntegerIsPattern()
    {
        // A false argument builds the whole section, so after this call every integer editor
        // exists, not only this one.
        if (_integerIsPattern == null)
        {
            checkControlsCreatedIntegerValidationSection(false);
        }
        return _integerIsPattern;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "pattern" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initIntegerPattern(Composite parent)
    {
        _integerPattern = new FreeTextPropertyEditor();
        _integerPattern.setAdapter(adapter);
        _integerPattern.createControl(parent, twtoolkit, getIntegerPatternSettings());
        _integerPattern.setName("integerPattern");
        _integerPattern.setPropertyName("pattern");
        // The key is "integerPattern", the same string the settings map passes as "name".
        propertyEditors.put("integerPattern", _integerPattern);
        _integerPattern.addPropertyChangeListener(redispatcher);
        _integerPattern.addPropertyEditorEventListener(redispatcher);
        _integerPattern.addPropertyEditorEventListener(resizeListener);
        _integerPattern.propertyEditorInitialized();
        _integerPattern.setReadOnly(readOnly);
        if (validatorDataInteger != null)
        {
            _integerPattern.setEnabled(_validatorDataIntegerEnabled);
            _integerPattern.setData(validatorDataInteger);
        }
        return _integerPattern.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "pattern" property.
     * @return Property editor settings.
     */
    protected Map getIntegerPatternSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "integerPattern");
        settings.put("propertyName", "pattern");
        settings.put("display", getMessage("Regular Expression"));
        // The label is hidden, while the display text matches the integer checkbox.
        settings.put("hideLabel", getMessage("true"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "pattern" property.
     * The content provided by this property editor is displayed in section "Integer Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getIntegerPattern()
    {
        // Builds the whole Integer Validation section on first use.
        if (_integerPattern == null)
        {
            checkControlsCreatedIntegerValidationSection(false);
        }
        return _integerPattern;
    }

    /**
     * This method is needed to create the layout associated with the client control
     * contained in the section "Decimal Validation".
     * @param sectionClient The section client associated with this layout
     * @return The layout.
     */
    public GridLayout createDecimalValidationSectionClientGridLayout(Composite sectionClient)
    {
        // Same three-column grid as every other section.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Creates the "Decimal Validation" section and its client composite.
     * The controls inside the section are created once it becomes visible.
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the section.
     */
    protected Control initDecimalValidationSection(Composite parent)
    {
        _DecimalValidationSection = twtoolkit.createTWSection(parent, 322);
        _DecimalValidationSection.setText(getMessage("Decimal Validation"));
        // The runnable builds the decimal editors with false, whatever validatorDataDecimal holds.
        _DecimalValidationSection.setOnVisibilityRunnable(new Runnable()
        {
            public void run()
            {
                checkControlsCreatedDecimalValidationSection(false);
            }
        });
        // Declared final and assigned on the next line, so the expansion listener can capture it.
        final GridData gd;
        gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _DecimalValidationSection.setLayoutData(gd);
        _DecimalValidationSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // A collapsed Decimal Validation section gives up its spare vertical space.
                gd.grabExcessVerticalSpace = e.getState();
                _DecimalValidationSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });
        _DecimalValidationSectionClient = twtoolkit.createComposite(_DecimalValidationSection);
        _DecimalValidationSection.setClient(_DecimalValidationSectionClient);
        _DecimalValidationSectionClient.setLayout(createDecimalValidationSectionClientGridLayout(_DecimalValidationSectionClient));
        return _DecimalValidationSection;
    }

    /**
     * Make sure that the controls are created.
     * @param onlyIfVisible If set to true the control won't be created if not visible
     * @return true if the controls were created by this call
     */
    protected boolean checkControlsCreatedDecimalValidationSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedDecimalValidationSection)
        {
            boolean visible = true;
            // As for the integer section, the decimal editors are built at startup only when
            // validatorDataDecimal is set.
            visible &= (validatorDataDecimal != null);
            if (!onlyIfVisible || visible)
            {
                // The editors are built, the flag is set, and the view is re-measured, in that
                // order.
                initSubsDecimalValidationSection(_DecimalValidationSectionClient);
                _controlsCreatedDecimalValidationSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Build all the sub components of the section "Decimal Validation".
     * @param parent Client SWT Composite
     */
    protected final void initSubsDecimalValidationSection(Composite parent)
    {
        // Same order as the integer section, with scale added after precision.
        initDecimalHaveMinimum(parent);
        initMinimumDValue(parent);
        initDecimalHaveMaximum(parent);
        initMaximumDValue(parent);
        initDecimalPrecision(parent);
        initDecimalScale(parent);
        initDecimalIsPattern(parent);
        initDecimalPattern(parent);
    }

    /**
     * Returns the text client associated with the section, creating it if needed.
     * @return The composite client.
     */
    public Composite getDecimalValidationSectionTextClient()
    {
        // Created only on the first request, then reused.
        if (_DecimalValidationSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_DecimalValidationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _DecimalValidationSection.setTextClient(client);
        }
        return (Composite) _DecimalValidationSection.getTextClient();
    }

    /**
     * Returns the section "Decimal Validation".
     * @return The section.
     */
    public TWSection getDecimalValidationSection()
    {
        return _DecimalValidationSection;
    }

    /**
     * Returns the client control associated with this section.
     * @return The composite client.
     */
    public Composite getDecimalValidationSectionClient()
    {
        return _DecimalValidationSectionClient;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "isMinimumSet" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initDecimalHaveMinimum(Composite parent)
    {
        _decimalHaveMinimum = new CheckBoxPropertyEditor();
        _decimalHaveMinimum.setAdapter(adapter);
        _decimalHaveMinimum.createControl(parent, twtoolkit, getDecimalHaveMinimumSettings());
        _decimalHaveMinimum.setName("decimalHaveMinimum");
        _decimalHaveMinimum.setPropertyName("isMinimumSet");
        // The key is "decimalHaveMinimum". The integer checkbox binds the same "isMinimumSet"
        // property on a different object.
        propertyEditors.put("decimalHaveMinimum", _decimalHaveMinimum);
        _decimalHaveMinimum.addPropertyChangeListener(redispatcher);
        _decimalHaveMinimum.addPropertyEditorEventListener(redispatcher);
        _decimalHaveMinimum.addPropertyEditorEventListener(resizeListener);
        _decimalHaveMinimum.propertyEditorInitialized();
        _decimalHaveMinimum.setReadOnly(readOnly);
        // Data comes from validatorDataDecimal. With it null, the checkbox starts unbound.
        if (validatorDataDecimal != null)
        {
            _decimalHaveMinimum.setEnabled(_validatorDataDecimalEnabled);
            _decimalHaveMinimum.setData(validatorDataDecimal);
        }
        return _decimalHaveMinimum.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "isMinimumSet" property.
     * @return Property editor settings.
     */
    protected Map getDecimalHaveMinimumSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "decimalHaveMinimum");
        settings.put("propertyName", "isMinimumSet");
        settings.put("display", getMessage("Minimum"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "isMinimumSet" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getDecimalHaveMinimum()
    {
        if (_decimalHaveMinimum == null)
        {
            // Builds the whole Decimal Validation section on first use.
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _decimalHaveMinimum;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "minimumDValue" property.
     * Property editor type is "com.alvilin.client.ae.forms.variabletype.editors.ValueInclusiveExclusiveEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initMinimumDValue(Composite parent)
    {
        _minimumDValue = new ValueInclusiveExclusiveEditor();
        _minimumDValue.setAdapter(adapter);
        _minimumDValue.createControl(parent, twtoolkit, getMinimumDValueSettings());
        _minimumDValue.setName("minimumDValue");
        _minimumDValue.setPropertyName("minimumDValue");
        // Registered as "minimumDValue", bound to the property of the same name.
        propertyEditors.put("minimumDValue", _minimumDValue);
        _minimumDValue.addPropertyChangeListener(redispatcher);
        _minimumDValue.addPropertyEditorEventListener(redispatcher);
        _minimumDValue.addPropertyEditorEventListener(resizeListener);
        _minimumDValue.propertyEditorInitialized();
        _minimumDValue.setReadOnly(readOnly);
        if (validatorDataDecimal != null)
        {
            _minimumDValue.setEnabled(_validatorDataDecimalEnabled);
            _minimumDValue.setData(validatorDataDecimal);
        }
        return _minimumDValue.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "minimumDValue" property.
     * @return Property editor settings.
     */
    protected Map getMinimumDValueSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "minimumDValue");
        settings.put("propertyName", "minimumDValue");
        settings.put("display", getMessage("Minimum"));
        settings.put("hideLabel", getMessage("true"));
        // Packs "minimumD" and "isMinimumSet" into one comma string for the editor.
        settings.put("validatorProperties", getMessage("minimumD,isMinimumSet"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "minimumDValue" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getMinimumDValue()
    {
        if (_minimumDValue == null)
        {
            // Builds Decimal Validation on first use.
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _minimumDValue;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "isMaximumSet" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initDecimalHaveMaximum(Composite parent)
    {
        _decimalHaveMaximum = new CheckBoxPropertyEditor();
        _decimalHaveMaximum.setAdapter(adapter);
        _decimalHaveMaximum.createControl(parent, twtoolkit, getDecimalHaveMaximumSettings());
        _decimalHaveMaximum.setName("decimalHaveMaximum");
        _decimalHaveMaximum.setPropertyName("isMaximumSet");
        // Registered as "decimalHaveMaximum", bound to "isMaximumSet" on the decimal data.
        propertyEditors.put("decimalHaveMaximum", _decimalHaveMaximum);
        _decimalHaveMaximum.addPropertyChangeListener(redispatcher);
        _decimalHaveMaximum.addPropertyEditorEventListener(redispatcher);
        _decimalHaveMaximum.addPropertyEditorEventListener(resizeListener);
        _decimalHaveMaximum.propertyEditorInitialized();
        _decimalHaveMaximum.setReadOnly(readOnly);
        if (validatorDataDecimal != null)
        {
            _decimalHaveMaximum.setEnabled(_validatorDataDecimalEnabled);
            _decimalHaveMaximum.setData(validatorDataDecimal);
        }
        return _decimalHaveMaximum.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "isMaximumSet" property.
     * @return Property editor settings.
     */
    protected Map getDecimalHaveMaximumSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "decimalHaveMaximum");
        settings.put("propertyName", "isMaximumSet");
        settings.put("display", getMessage("Maximum"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "isMaximumSet" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getDecimalHaveMaximum()
    {
        if (_decimalHaveMaximum == null)
        {
            // Builds Decimal Validation on first use.
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _decimalHaveMaximum;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "maximumDValue" property.
     * Property editor type is "com.alvilin.client.ae.forms.variabletype.editors.ValueInclusiveExclusiveEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initMaximumDValue(Composite parent)
    {
        _maximumDValue = new ValueInclusiveExclusiveEditor();
        _maximumDValue.setAdapter(adapter);
        _maximumDValue.createControl(parent, twtoolkit, getMaximumDValueSettings());
        _maximumDValue.setName("maximumDValue");
        _maximumDValue.setPropertyName("maximumDValue");
        // Registered as "maximumDValue", bound to the property of the same name.
        propertyEditors.put("maximumDValue", _maximumDValue);
        _maximumDValue.addPropertyChangeListener(redispatcher);
        _maximumDValue.addPropertyEditorEventListener(redispatcher);
        _maximumDValue.addPropertyEditorEventListener(resizeListener);
        _maximumDValue.propertyEditorInitialized();
        _maximumDValue.setReadOnly(readOnly);
        if (validatorDataDecimal != null)
        {
            _maximumDValue.setEnabled(_validatorDataDecimalEnabled);
            _maximumDValue.setData(validatorDataDecimal);
        }
        return _maximumDValue.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "maximumDValue" property.
     * @return Property editor settings.
     */
    protected Map getMaximumDValueSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "maximumDValue");
        settings.put("propertyName", "maximumDValue");
        settings.put("display", getMessage("Minimum"));
        settings.put("hideLabel", getMessage("true"));
        // Packs "maximumD" and "isMaximumSet", the maximum-side counterpart of the minimum string.
        settings.put("validatorProperties", getMessage("maximumD,isMaximumSet"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "maximumDValue" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getMaximumDValue()
    {
        if (_maximumDValue == null)
        {
            // Builds Decimal Validation on first use.
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _maximumDValue;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "precision" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initDecimalPrecision(Composite parent)
    {
        _decimalPrecision = new SimpleIntegerPropertyEditor();
        _decimalPrecision.setAdapter(adapter);
        _decimalPrecision.createControl(parent, twtoolkit, getDecimalPrecisionSettings());
        _decimalPrecision.setName("decimalPrecision");
        _decimalPrecision.setPropertyName("precision");
        // Registered as "decimalPrecision", bound to "precision" on the decimal data.
        propertyEditors.put("decimalPrecision", _decimalPrecision);
        _decimalPrecision.addPropertyChangeListener(redispatcher);
        _decimalPrecision.addPropertyEditorEventListener(redispatcher);
        _decimalPrecision.addPropertyEditorEventListener(resizeListener);
        _decimalPrecision.propertyEditorInitialized();
        _decimalPrecision.setReadOnly(readOnly);
        if (validatorDataDecimal != null)
        {
            _decimalPrecision.setEnabled(_validatorDataDecimalEnabled);
            _decimalPrecision.setData(validatorDataDecimal);
        }
        return _decimalPrecision.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "precision" property.
     * @return Property editor settings.
     */
    protected Map getDecimalPrecisionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "decimalPrecision");
        settings.put("propertyName", "precision");
        settings.put("display", getMessage("Precision"));
        // Uses the same "-1" nullValue as integerPrecision.
        settings.put("nullValue", getMessage("-1"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "precision" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getDecimalPrecision()
    {
        if (_decimalPrecision == null)
        {
            // Builds Decimal Validation on first use.
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _decimalPrecision;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "scale" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initDecimalScale(Composite parent)
    {
        _decimalScale = new SimpleIntegerPropertyEditor();
        _decimalScale.setAdapter(adapter);
        _decimalScale.createControl(parent, twtoolkit, getDecimalScaleSettings());
        _decimalScale.setName("decimalScale");
        _decimalScale.setPropertyName("scale");
        // Registered as "decimalScale", bound to "scale". It has no counterpart in the integer
        // section.
        propertyEditors.put("decimalScale", _decimalScale);
        _decimalScale.addPropertyChangeListener(redispatcher);
        _decimalScale.addPropertyEditorEventListener(redispatcher);
        _decimalScale.addPropertyEditorEventListener(resizeListener);
        _decimalScale.propertyEditorInitialized();
        _decimalScale.setReadOnly(readOnly);
        if (validatorDataDecimal != null)
        {
            _decimalScale.setEnabled(_validatorDataDecimalEnabled);
            _decimalScale.setData(validatorDataDecimal);
        }
        return _decimalScale.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "scale" property.
     * @return Property editor settings.
     */
    protected Map getDecimalScaleSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "decimalScale");
        settings.put("propertyName", "scale");
        settings.put("display", getMessage("Scale"));
        // Also uses "-1" as its nullValue.
        settings.put("nullValue", getMessage("-1"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "scale" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getDecimalScale()
    {
        if (_decimalScale == null)
        {
            // Builds Decimal Validation on first use.
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _decimalScale;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "isPattern" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initDecimalIsPattern(Composite parent)
    {
        _decimalIsPattern = new CheckBoxPropertyEditor();
        _decimalIsPattern.setAdapter(adapter);
        _decimalIsPattern.createControl(parent, twtoolkit, getDecimalIsPatternSettings());
        _decimalIsPattern.setName("decimalIsPattern");
        _decimalIsPattern.setPropertyName("isPattern");
        // Registered as "decimalIsPattern", bound to "isPattern" on the decimal data.
        propertyEditors.put("decimalIsPattern", _decimalIsPattern);
        _decimalIsPattern.addPropertyChangeListener(redispatcher);
        _decimalIsPattern.addPropertyEditorEventListener(redispatcher);
        _decimalIsPattern.addPropertyEditorEventListener(resizeListener);
        _decimalIsPattern.propertyEditorInitialized();
        _decimalIsPattern.setReadOnly(readOnly);
        if (validatorDataDecimal != null)
        {
            _decimalIsPattern.setEnabled(_validatorDataDecimalEnabled);
            _decimalIsPattern.setData(validatorDataDecimal);
        }
        return _decimalIsPattern.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "isPattern" property.
     * @return Property editor settings.
     */
    protected Map getDecimalIsPatternSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "decimalIsPattern");
        settings.put("propertyName", "isPattern");
        settings.put("display", getMessage("Regular Expression"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "isPattern" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getDecimalIsPattern()
    {
        if (_decimalIsPattern == null)
        {
            // Builds Decimal Validation on first use.
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _decimalIsPattern;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "pattern" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initDecimalPattern(Composite parent)
    {
        _decimalPattern = new FreeTextPropertyEditor();
        _decimalPattern.setAdapter(adapter);
        _decimalPattern.createControl(parent, twtoolkit, getDecimalPatternSettings());
        _decimalPattern.setName("decimalPattern");
        _decimalPattern.setPropertyName("pattern");
        // Registered as "decimalPattern", bound to "pattern" on the decimal data.
        propertyEditors.put("decimalPattern", _decimalPattern);
        _decimalPattern.addPropertyChangeListener(redispatcher);
        _decimalPattern.addPropertyEditorEventListener(redispatcher);
        _decimalPattern.addPropertyEditorEventListener(resizeListener);
        _decimalPattern.propertyEditorInitialized();
        _decimalPattern.setReadOnly(readOnly);
        if (validatorDataDecimal != null)
        {
            _decimalPattern.setEnabled(_validatorDataDecimalEnabled);
            _decimalPattern.setData(validatorDataDecimal);
        }
        return _decimalPattern.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "pattern" property.
     * @return Property editor settings.
     */
    protected Map getDecimalPatternSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "decimalPattern");
        settings.put("propertyName", "pattern");
        settings.put("display", getMessage("Regular Expression"));
        // The label is hidden, and the display text matches the decimal checkbox above.
        settings.put("hideLabel", getMessage("true"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "pattern" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getDecimalPattern()
    {
        if (_decimalPattern == null)
        {
            // Builds Decimal Validation on first use.
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _decimalPattern;
    }

    /**
     * This method is needed to create the layout associated with the client control
     * contained in the section "Date Validation".
     * @param sectionClient The section client associated with this layout
     * @return The layout.
     */
    public GridLayout createDateValidationSectionClientGridLayout(Composite sectionClient)
    {
        // Same three-column grid as every other section.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Creates the "Date Validation" section and its client composite.
     * The controls inside the section are created once it becomes visible.
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the section.
     */
    protected Control initDateValidationSection(Composite parent)
    {
        _DateValidationSection = twtoolkit.createTWSection(parent, 322);
        _DateValidationSection.setText(getMessage("Date Validation"));
        // The runnable builds the single date editor with false, whatever validatorDataDate holds.
        _DateValidationSection.setOnVisibilityRunnable(new Runnable()
        {
            public void run()
            {
                checkControlsCreatedDateValidationSection(false);
            }
        });
        // Declared final and assigned next, for capture by the expansion listener.
        final GridData gd;
        gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _DateValidationSection.setLayoutData(gd);
        _DateValidationSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _DateValidationSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });
        _DateValidationSectionClient = twtoolkit.createComposite(_DateValidationSection);
        _DateValidationSection.setClient(_DateValidationSectionClient);
        _DateValidationSectionClient.setLayout(createDateValidationSectionClientGridLayout(_DateValidationSectionClient));
        return _DateValidationSection;
    }

    /**
     * The date editor is built at startup only when validatorDataDate is set. A getter or the
     * runnable builds it later otherwise.
     */
    protected boolean checkControlsCreatedDateValidationSection(boolean onlyIfVisible) {
        if (!_controlsCreatedDateValidationSection) {
            boolean visible = true;
            visible &= validatorDataDate != null;
            if (!onlyIfVisible || visible) {
                initSubsDateValidationSection(_DateValidationSectionClient);
                _controlsCreatedDateValidationSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The section's only editor.
     */
    protected final void initSubsDateValidationSection(Composite parent) {
        initDateFormat(parent);
    }

    /**
     * Created on the first request, then reused.
     */
    public Composite getDateValidationSectionTextClient() {
        if (_DateValidationSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_DateValidationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _DateValidationSection.setTextClient(client);
        }
        return (Composite) _DateValidationSection.getTextClient();
    }

    public TWSection getDateValidationSection() {
        return _DateValidationSection;
    }

    public Composite getDateValidationSectionClient() {
        return _DateValidationSectionClient;
    }

    /**
     * An editable string combo bound to "format" on validatorDataDate. timeFormat binds the same
     * property name on a different object.
     */
    protected Control initDateFormat(Composite parent) {
        _dateFormat = new ComboStringPropertyEditor();
        _dateFormat.setAdapter(adapter);
        _dateFormat.createControl(parent, twtoolkit, getDateFormatSettings());
        _dateFormat.setName("dateFormat");
        _dateFormat.setPropertyName("format");
        propertyEditors.put("dateFormat", _dateFormat);
        _dateFormat.addPropertyChangeListener(redispatcher);
        _dateFormat.addPropertyEditorEventListener(redispatcher);
        _dateFormat.addPropertyEditorEventListener(resizeListener);
        _dateFormat.propertyEditorInitialized();
        _dateFormat.setReadOnly(readOnly);
        if (validatorDataDate != null) {
            _dateFormat.setEnabled(_validatorDataDateEnabled);
            _dateFormat.setData(validatorDataDate);
        }
        return _dateFormat.getControl();
    }

    /**
     * The display and key lists are identical, so the stored value is the pattern text itself.
     * Picking "yyyy/MM/dd", for example, stores "yyyy/MM/dd". "editable" is set to "true" as well.
     */
    protected Map getDateFormatSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "dateFormat");
        settings.put("propertyName", "format");
        settings.put("display", getMessage("Format"));
        settings.put("comboDisplayValues", getMessage("d-M-yyyy,d.M.yyyy,dd-MM-yyyy,dd.MM.yyyy,dd/MM/yyyy,yyyy/MM/dd,yyyy.MM.dd"));
        settings.put("comboDisplayKeys", getMessage("d-M-yyyy,d.M.yyyy,dd-MM-yyyy,dd.MM.yyyy,dd/MM/yyyy,yyyy/MM/dd,yyyy.MM.dd"));
        settings.put("editable", getMessage("true"));
        return settings;
    }

    /**
     * Builds Date Validation on first use.
     */
    public TWPropertyEditor getDateFormat() {
        if (_dateFormat == null) {
            checkControlsCreatedDateValidationSection(false);
        }
        return _dateFormat;
    }

    /**
     * Same three-column grid as every other section.
     */
    public GridLayout createTimeValidationSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Same construction as Date Validation, for the time format.
     */
    protected Control initTimeValidationSection(Composite parent) {
        // 322 = title bar | expanded | twistie
        _TimeValidationSection = twtoolkit.createTWSection(parent, 322);
        _TimeValidationSection.setText(getMessage("Time Validation"));
        _TimeValidationSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                checkControlsCreatedTimeValidationSection(false);
            }
        });
        // 4 = SWT.FILL for both alignments
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _TimeValidationSection.setLayoutData(gd);
        _TimeValidationSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _TimeValidationSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });
        _TimeValidationSectionClient = twtoolkit.createComposite(_TimeValidationSection);
        _TimeValidationSection.setClient(_TimeValidationSectionClient);
        _TimeValidationSectionClient.setLayout(createTimeValidationSectionClientGridLayout(_TimeValidationSectionClient));
        return _TimeValidationSection;
    }

    /**
     * The time editor is built at startup only when validatorDataTime is set.
     */
    protected boolean checkControlsCreatedTimeValidationSection(boolean onlyIfVisible) {
        if (!_controlsCreatedTimeValidationSection) {
            boolean visible = true;
            visible &= validatorDataTime != null;
            if (!onlyIfVisible || visible) {
                initSubsTimeValidationSection(_TimeValidationSectionClient);
                _controlsCreatedTimeValidationSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The section's only editor.
     */
    protected final void initSubsTimeValidationSection(Composite parent) {
        initTimeFormat(parent);
    }

    /**
     * Created on the first request, then reused.
     */
    public Composite getTimeValidationSectionTextClient() {
        if (_TimeValidationSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_TimeValidationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _TimeValidationSection.setTextClient(client);
        }
        return (Composite) _TimeValidationSection.getTextClient();
    }

    public TWSection getTimeValidationSection() {
        return _TimeValidationSection;
    }

    public Composite getTimeValidationSectionClient() {
        return _TimeValidationSectionClient;
    }

    /**
     * An editable string combo bound to "format" on validatorDataTime, registered under
     * "timeFormat".
     */
    protected Control initTimeFormat(Composite parent) {
        _timeFormat = new ComboStringPropertyEditor();
        _timeFormat.setAdapter(adapter);
        _timeFormat.createControl(parent, twtoolkit, getTimeFormatSettings());
        _timeFormat.setName("timeFormat");
        _timeFormat.setPropertyName("format");
        propertyEditors.put("timeFormat", _timeFormat);
        _timeFormat.addPropertyChangeListener(redispatcher);
        _timeFormat.addPropertyEditorEventListener(redispatcher);
        _timeFormat.addPropertyEditorEventListener(resizeListener);
        _timeFormat.propertyEditorInitialized();
        _timeFormat.setReadOnly(readOnly);
        if (validatorDataTime != null) {
            _timeFormat.setEnabled(_validatorDataTimeEnabled);
            _timeFormat.setData(validatorDataTime);
        }
        return _timeFormat.getControl();
    }

    /**
     * Five patterns, each used both as label and as key. Choosing "HH:mm:ss", for example, stores
     * that same text.
     */
    protected Map getTimeFormatSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "timeFormat");
        settings.put("propertyName", "format");
        settings.put("display", getMessage("Format"));
        settings.put("comboDisplayValues", getMessage("h:m:ss,h:m,H:m:ss,hh:mm:ss,HH:mm:ss"));
        settings.put("comboDisplayKeys", getMessage("h:m:ss,h:m,H:m:ss,hh:mm:ss,HH:mm:ss"));
        settings.put("editable", getMessage("true"));
        return settings;
    }

    /**
     * Builds Time Validation on first use.
     */
    public TWPropertyEditor getTimeFormat() {
        if (_timeFormat == null) {
            checkControlsCreatedTimeValidationSection(false);
        }
        return _timeFormat;
    }

    /**
     * Same three-column grid as every other section.
     */
    public GridLayout createSelectionValidationSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Same construction as the other validation sections, for the options table.
     */
    protected Control initSelectionValidationSection(Composite parent) {
        _SelectionValidationSection = twtoolkit.createTWSection(parent, 322);
        _SelectionValidationSection.setText(getMessage("Selection Validation"));
        _SelectionValidationSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                checkControlsCreatedSelectionValidationSection(false);
            }
        });
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _SelectionValidationSection.setLayoutData(gd);
        _SelectionValidationSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _SelectionValidationSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });
        _SelectionValidationSectionClient = twtoolkit.createComposite(_SelectionValidationSection);
        _SelectionValidationSection.setClient(_SelectionValidationSectionClient);
        _SelectionValidationSectionClient.setLayout(createSelectionValidationSectionClientGridLayout(_SelectionValidationSectionClient));
        return _SelectionValidationSection;
    }

    /**
     * The table is built at startup only when validatorDataSelection is set.
     */
    protected boolean checkControlsCreatedSelectionValidationSection(boolean onlyIfVisible) {
        if (!_controlsCreatedSelectionValidationSection) {
            boolean visible = true;
            visible &= validatorDataSelection != null;
            if (!onlyIfVisible || visible) {
                initSubsSelectionValidationSection(_SelectionValidationSectionClient);
                _controlsCreatedSelectionValidationSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The section's only editor.
     */
    protected final void initSubsSelectionValidationSection(Composite parent) {
        initOptions(parent);
    }

    /**
     * Created on the first request, then reused.
     */
    public Composite getSelectionValidationSectionTextClient() {
        if (_SelectionValidationSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_SelectionValidationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _SelectionValidationSection.setTextClient(client);
        }
        return (Composite) _SelectionValidationSection.getTextClient();
    }

    public TWSection getSelectionValidationSection() {
        return _SelectionValidationSection;
    }

    public Composite getSelectionValidationSectionClient() {
        return _SelectionValidationSectionClient;
    }

    /**
     * A table editor bound to "options" on validatorDataSelection.
     */
    protected Control initOptions(Composite parent) {
        _options = new TableEditor();
        _options.setAdapter(adapter);
        _options.createControl(parent, twtoolkit, getOptionsSettings());
        _options.setName("options");
        _options.setPropertyName("options");
        propertyEditors.put("options", _options);
        _options.addPropertyChangeListener(redispatcher);
        _options.addPropertyEditorEventListener(redispatcher);
        _options.addPropertyEditorEventListener(resizeListener);
        _options.propertyEditorInitialized();
        _options.setReadOnly(readOnly);
        if (validatorDataSelection != null) {
            _options.setEnabled(_validatorDataSelectionEnabled);
            _options.setData(validatorDataSelection);
        }
        return _options.getControl();
    }

    /**
     * Each call creates a new SelectionOptionsModel. "linesVisible" goes through getMessage and
     * stays "true".
     */
    protected Map getOptionsSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "options");
        settings.put("propertyName", "options");
        settings.put("display", getMessage("Options"));
        settings.put("tableModel", new SelectionOptionsModel());
        settings.put("linesVisible", getMessage("true"));
        return settings;
    }

    /**
     * Builds Selection Validation on first use.
     */
    public TWPropertyEditor getOptions() {
        if (_options == null) {
            checkControlsCreatedSelectionValidationSection(false);
        }
        return _options;
    }

    /**
     * Same three-column grid as every other section.
     */
    public GridLayout createAdvancedPropertiesClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Like Behavior, this section does not grab vertical space, so its expansion listener only
     * re-measures.
     */
    protected Control initAdvancedProperties(Composite parent) {
        _AdvancedProperties = twtoolkit.createTWSection(parent, 322);
        _AdvancedProperties.setText(getMessage("Advanced Properties"));
        _AdvancedProperties.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                checkControlsCreatedAdvancedProperties(false);
            }
        });
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _AdvancedProperties.setLayoutData(gd);
        _AdvancedProperties.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateTabFolderUI();
            }
        });
        _AdvancedPropertiesClient = twtoolkit.createComposite(_AdvancedProperties);
        _AdvancedProperties.setClient(_AdvancedPropertiesClient);
        _AdvancedPropertiesClient.setLayout(createAdvancedPropertiesClientGridLayout(_AdvancedPropertiesClient));
        return _AdvancedProperties;
    }

    protected boolean checkControlsCreatedAdvancedProperties(boolean onlyIfVisible) {
        if (!_controlsCreatedAdvancedProperties) {
            // Gated on the advanced activity alone. With the activity enabled, the editors are
            // built at startup even if xmlTypeAnnotation is still null, and they stay unbound
            // until set_xmlTypeAnnotation.
            boolean visible = true;
            visible &= ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv");
            if (!onlyIfVisible || visible) {
                initSubsAdvancedProperties(_AdvancedPropertiesClient);
                _controlsCreatedAdvancedProperties = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * A description line first, then the seven bound editors.
     */
    protected final void initSubsAdvancedProperties(Composite parent) {
        initXmlTypeDesc(parent);
        initXmlTypeExclude(parent);
        initXmlTypeAnonymous(parent);
        initXmlTypeName(parent);
        initXmlTypeNamespace(parent);
        initXmlTypeElementName(parent);
        initXmlTypeElementNamespace(parent);
        initXmlTypeBaseTypeName(parent);
    }

    /**
     * Created on the first request, then reused.
     */
    public Composite getAdvancedPropertiesTextClient() {
        if (_AdvancedProperties.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_AdvancedProperties);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _AdvancedProperties.setTextClient(client);
        }
        return (Composite) _AdvancedProperties.getTextClient();
    }

    public TWSection getAdvancedProperties() {
        return _AdvancedProperties;
    }

    public Composite getAdvancedPropertiesClient() {
        return _AdvancedPropertiesClient;
    }

    /**
     * A FormTextEditor with no property name and no data binding. It shows only the "text"
     * setting, and the set_ and updateAll_ methods never touch it.
     */
    protected Control initXmlTypeDesc(Composite parent) {
        _xmlTypeDesc = new FormTextEditor();
        _xmlTypeDesc.setAdapter(adapter);
        _xmlTypeDesc.createControl(parent, twtoolkit, getXmlTypeDescSettings());
        _xmlTypeDesc.setName("xmlTypeDesc");
        propertyEditors.put("xmlTypeDesc", _xmlTypeDesc);
        _xmlTypeDesc.addPropertyChangeListener(redispatcher);
        _xmlTypeDesc.addPropertyEditorEventListener(redispatcher);
        _xmlTypeDesc.addPropertyEditorEventListener(resizeListener);
        _xmlTypeDesc.propertyEditorInitialized();
        _xmlTypeDesc.setReadOnly(readOnly);
        return _xmlTypeDesc.getControl();
    }

    /**
     * The "text" value is form markup, passed through getMessage unchanged because it does not
     * start with "%".
     */
    protected Map getXmlTypeDescSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "xmlTypeDesc");
        settings.put("display", getMessage(""));
        settings.put("text", getMessage("<form><p><b>XML Serialization:</b></p></form>"));
        return settings;
    }

    /**
     * Builds Advanced Properties on first use, whatever the activity state.
     */
    public TWPropertyEditor getXmlTypeDesc() {
        if (_xmlTypeDesc == null) {
            checkControlsCreatedAdvancedProperties(false);
        }
        return _xmlTypeDesc;
    }

    /**
     * A combo bound to "exclude" on xmlTypeAnnotation.
     */
    protected Control initXmlTypeExclude(Composite parent) {
        _xmlTypeExclude = new ComboPropertyEditor();
        _xmlTypeExclude.setAdapter(adapter);
        _xmlTypeExclude.createControl(parent, twtoolkit, getXmlTypeExcludeSettings());
        _xmlTypeExclude.setName("xmlTypeExclude");
        _xmlTypeExclude.setPropertyName("exclude");
        propertyEditors.put("xmlTypeExclude", _xmlTypeExclude);
        _xmlTypeExclude.addPropertyChangeListener(redispatcher);
        _xmlTypeExclude.addPropertyEditorEventListener(redispatcher);
        _xmlTypeExclude.addPropertyEditorEventListener(resizeListener);
        _xmlTypeExclude.propertyEditorInitialized();
        _xmlTypeExclude.setReadOnly(readOnly);
        if (xmlTypeAnnotation != null) {
            _xmlTypeExclude.setEnabled(_xmlTypeAnnotationEnabled);
            _xmlTypeExclude.setData(xmlTypeAnnotation);
        }
        return _xmlTypeExclude.getControl();
    }

    /**
     * The "comboContentProviderClass" key holds a new BooleanProvider instance, created on each
     * call.
     */
    protected Map getXmlTypeExcludeSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "xmlTypeExclude");
        settings.put("propertyName", "exclude");
        settings.put("display", getMessage("Exclude from XML"));
        settings.put("comboContentProviderClass", new BooleanProvider());
        return settings;
    }

    /**
     * Builds Advanced Properties on first use.
     */
    public TWPropertyEditor getXmlTypeExclude() {
        if (_xmlTypeExclude == null) {
            checkControlsCreatedAdvancedProperties(false);
        }
        return _xmlTypeExclude;
    }

    /**
     * A combo bound to "anonymous", with its own new BooleanProvider.
     */
    protected Control initXmlTypeAnonymous(Composite parent) {
        _xmlTypeAnonymous = new ComboPropertyEditor();
        _xmlTypeAnonymous.setAdapter(adapter);
        _xmlTypeAnonymous.createControl(parent, twtoolkit, getXmlTypeAnonymousSettings());
        _xmlTypeAnonymous.setName("xmlTypeAnonymous");
        _xmlTypeAnonymous.setPropertyName("anonymous");
        propertyEditors.put("xmlTypeAnonymous", _xmlTypeAnonymous);
        _xmlTypeAnonymous.addPropertyChangeListener(redispatcher);
        _xmlTypeAnonymous.addPropertyEditorEventListener(redispatcher);
        _xmlTypeAnonymous.addPropertyEditorEventListener(resizeListener);
        _xmlTypeAnonymous.propertyEditorInitialized();
        _xmlTypeAnonymous.setReadOnly(readOnly);
        if (xmlTypeAnnotation != null) {
            _xmlTypeAnonymous.setEnabled(_xmlTypeAnnotationEnabled);
            _xmlTypeAnonymous.setData(xmlTypeAnnotation);
        }
        return _xmlTypeAnonymous.getControl();
    }

    protected Map getXmlTypeAnonymousSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "xmlTypeAnonymous");
        settings.put("propertyName", "anonymous");
        settings.put("display", getMessage("Anonymous Type"));
        settings.put("comboContentProviderClass", new BooleanProvider());
        return settings;
    }

    /**
     * Builds Advanced Properties on first use.
     */
    public TWPropertyEditor getXmlTypeAnonymous() {
        if (_xmlTypeAnonymous == null) {
            checkControlsCreatedAdvancedProperties(false);
        }
        return _xmlTypeAnonymous;
    }

	/**
	 * An editable ComboStringPropertyEditor2 bound to "name" on xmlTypeAnnotation, registered as
	 * "xmlTypeName".
	 */
	protected Control initXmlTypeName(Composite parent) {
		_xmlTypeName = new ComboStringPropertyEditor2();
		_xmlTypeName.setAdapter(adapter);
		_xmlTypeName.createControl(parent, twtoolkit, getXmlTypeNameSettings());
		_xmlTypeName.setName("xmlTypeName");
		_xmlTypeName.setPropertyName("name");
		propertyEditors.put("xmlTypeName", _xmlTypeName);
		_xmlTypeName.addPropertyChangeListener(redispatcher);
		_xmlTypeName.addPropertyEditorEventListener(redispatcher);
		_xmlTypeName.addPropertyEditorEventListener(resizeListener);
		_xmlTypeName.propertyEditorInitialized();
		_xmlTypeName.setReadOnly(readOnly);
		if (xmlTypeAnnotation != null) {
			_xmlTypeName.setEnabled(_xmlTypeAnnotationEnabled);
			_xmlTypeName.setData(xmlTypeAnnotation);
		}
		return _xmlTypeName.getControl();
	}

	/**
	 * Editable, with a new DefaultValueProvider as the content provider.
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

	/**
	 * Builds Advanced Properties on first use.
	 */
	public TWPropertyEditor getXmlTypeName() {
		if (_xmlTypeName == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeName;
	}

	/**
	 * Bound to "namespace" on xmlTypeAnnotation.
	 */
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

	/**
	 * Editable, with an XMLNamespaceProvider. The element-namespace editor uses the same provider
	 * type.
	 */
	protected Map getXmlTypeNamespaceSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlTypeNamespace");
		settings.put("propertyName", "namespace");
		settings.put("display", getMessage("Namespace"));
		settings.put("editable", getMessage("true"));
		settings.put("comboContentProviderClass", new XMLNamespaceProvider());
		return settings;
	}

	/**
	 * Builds Advanced Properties on first use.
	 */
	public TWPropertyEditor getXmlTypeNamespace() {
		if (_xmlTypeNamespace == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeNamespace;
	}

	/**
	 * Bound to "elementName" on xmlTypeAnnotation.
	 */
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

	/**
	 * Editable, with a DefaultValueProvider, like the type name.
	 */
	protected Map getXmlTypeElementNameSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlTypeElementName");
		settings.put("propertyName", "elementName");
		settings.put("display", getMessage("Element Name"));
		settings.put("editable", getMessage("true"));
		settings.put("comboContentProviderClass", new DefaultValueProvider());
		return settings;
	}

	/**
	 * Builds Advanced Properties on first use.
	 */
	public TWPropertyEditor getXmlTypeElementName() {
		if (_xmlTypeElementName == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeElementName;
	}

	/**
	 * Bound to "elementNamespace" on xmlTypeAnnotation.
	 */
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

	/**
	 * Editable, with an XMLNamespaceProvider.
	 */
	protected Map getXmlTypeElementNamespaceSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlTypeElementNamespace");
		settings.put("propertyName", "elementNamespace");
		settings.put("display", getMessage("Element Namespace"));
		settings.put("editable", getMessage("true"));
		settings.put("comboContentProviderClass", new XMLNamespaceProvider());
		return settings;
	}

	/**
	 * Builds Advanced Properties on first use.
	 */
	public TWPropertyEditor getXmlTypeElementNamespace() {
		if (_xmlTypeElementNamespace == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeElementNamespace;
	}

	/**
	 * Bound to "baseTypeName", the last of the seven bound XML type editors.
	 */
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

	/**
	 * Editable, with a DefaultValueProvider.
	 */
	protected Map getXmlTypeBaseTypeNameSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlTypeBaseTypeName");
		settings.put("propertyName", "baseTypeName");
		settings.put("display", getMessage("Base Type Name"));
		settings.put("editable", getMessage("true"));
		settings.put("comboContentProviderClass", new DefaultValueProvider());
		return settings;
	}

	/**
	 * Builds Advanced Properties on first use.
	 */
	public TWPropertyEditor getXmlTypeBaseTypeName() {
		if (_xmlTypeBaseTypeName == null) {
			checkControlsCreatedAdvancedProperties(false);
		}
		return _xmlTypeBaseTypeName;
	}

	/**
	 * Same three-column grid as every other section.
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

	/**
	 * The style flags are written as constants added together instead of a numeric literal. The
	 * runnable builds the fifteen field editors with false.
	 */
	protected Control initAdvancedParamProperties(Composite parent) {
		_AdvancedParamProperties = twtoolkit.createTWSection(parent, Section.EXPANDED + Section.TITLE_BAR +  Section.TWISTIE);
		_AdvancedParamProperties.setText(getMessage("Advanced Parameter Properties"));
		_AdvancedParamProperties.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedAdvancedParamProperties(false);
			}
		});
		// No vertical grab, so the expansion listener below only re-measures.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_AdvancedParamProperties.setLayoutData(gd);
		_AdvancedParamProperties.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				updateTabFolderUI();
			}
		});
		_AdvancedParamPropertiesClient = twtoolkit.createComposite(_AdvancedParamProperties);
		_AdvancedParamProperties.setClient(_AdvancedParamPropertiesClient);
		_AdvancedParamPropertiesClient.setLayout(createAdvancedParamPropertiesClientGridLayout(_AdvancedParamPropertiesClient));
		return _AdvancedParamProperties;
	}

	protected boolean checkControlsCreatedAdvancedParamProperties(boolean onlyIfVisible) {
		if (!_controlsCreatedAdvancedParamProperties) {
			boolean visible = true;
			// Both gates must hold for a startup build. Example: definition set but the activity
			// disabled gives visible = true & true & false = false, so nothing is built until a
			// getter or the runnable asks.
			visible &= (definition != null);
			visible &= ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv");
			// Any call with false skips both gates and builds the section.
			if (onlyIfVisible && !visible) return false;
			initSubsAdvancedParamProperties(_AdvancedParamPropertiesClient);
			_controlsCreatedAdvancedParamProperties = true;
			updateTabFolderUI();
			return true;
		}
		return false;
	}

	/**
	 * A description line first, then fourteen bound editors in this order.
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

	/**
	 * Created on the first request, then reused.
	 */
	public Composite getAdvancedParamPropertiesTextClient() {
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
	 * Like _xmlTypeDesc: no property, no data, and only its "text" setting shown.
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

	/**
	 * The same markup text as the XML type description.
	 */
	protected Map getXmlFieldDescSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlFieldDesc");
		settings.put("display", getMessage(""));
		settings.put("text", getMessage("<form><p><b>XML Serialization:</b></p></form>"));
		return settings;
	}

	/**
	 * Builds Advanced Parameter Properties on first use, whatever definition or the activity hold.
	 */
	public TWPropertyEditor getXmlFieldDesc() {
		if (_xmlFieldDesc == null) {
			checkControlsCreatedAdvancedParamProperties(false);
		}
		return _xmlFieldDesc;
	}

	/**
	 * A combo bound to "exclude" on xmlFieldAnnotation, registered as "xmlFieldExclude" so it does
	 * not clash with the type-level exclude.
	 */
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

	/**
	 * A new BooleanProvider supplies the choices.
	 */
	protected Map getXmlFieldExcludeSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlFieldExclude");
		settings.put("propertyName", "exclude");
		settings.put("display", getMessage("Exclude from XML"));
		settings.put("comboContentProviderClass", new BooleanProvider());
		return settings;
	}

	/**
	 * Builds Advanced Parameter Properties on first use.
	 */
	public TWPropertyEditor getXmlFieldExclude() {
		if (_xmlFieldExclude == null) {
			checkControlsCreatedAdvancedParamProperties(false);
		}
		return _xmlFieldExclude;
	}

	/**
	 * A combo bound to "nodeType".
	 */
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

	/**
	 * Not editable, with an XMLFieldNodeTypeProvider supplying the entries.
	 */
	protected Map getXmlFieldNodeTypeSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlFieldNodeType");
		settings.put("propertyName", "nodeType");
		settings.put("display", getMessage("Node Type"));
		settings.put("comboContentProviderClass", new XMLFieldNodeTypeProvider());
		return settings;
	}

	/**
	 * Builds Advanced Parameter Properties on first use.
	 */
	public TWPropertyEditor getXmlFieldNodeType() {
		if (_xmlFieldNodeType == null) {
			checkControlsCreatedAdvancedParamProperties(false);
		}
		return _xmlFieldNodeType;
	}

	/**
	 * An editable combo bound to "name" on xmlFieldAnnotation.
	 */
	protected Control initXmlFieldName(Composite parent) {
		_xmlFieldName = new ComboStringPropertyEditor2();
		_xmlFieldName.setAdapter(adapter);
		_xmlFieldName.createControl(parent, twtoolkit, getXmlFieldNameSettings());
		_xmlFieldName.setName("xmlFieldName");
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

	/**
	 * Editable, with a DefaultValueProvider.
	 */
	protected Map getXmlFieldNameSettings() {
		final HashMap settings = new HashMap();
		settings.put("name", "xmlFieldName");
		settings.put("propertyName", "name");
		settings.put("display", getMessage("Name"));
		settings.put("editable", getMessage("true"));
		settings.put("comboContentProviderClass", new DefaultValueProvider());
		return settings;
	}

	/**
	 * Builds Advanced Parameter Properties on first use.
	 */
	public TWPropertyEditor getXmlFieldName() {
		if (_xmlFieldName == null) {
			checkControlsCreatedAdvancedParamProperties(false);
		}
		return _xmlFieldName;
	}

    protected Control initXmlFieldTypeName(Composite parent)
    {
        // Bound to "typeName" on xmlFieldAnnotation.
        _xmlFieldTypeName = new ComboStringPropertyEditor2();

        _xmlFieldTypeName.setAdapter(adapter);
        _xmlFieldTypeName.createControl(parent, twtoolkit, getXmlFieldTypeNameSettings());

        // Set Property Editor configuration
        _xmlFieldTypeName.setName("xmlFieldTypeName");
        _xmlFieldTypeName.setPropertyName("typeName");

        propertyEditors.put("xmlFieldTypeName", _xmlFieldTypeName);

        /* Register listeners */
        _xmlFieldTypeName.addPropertyChangeListener(redispatcher);
        _xmlFieldTypeName.addPropertyEditorEventListener(redispatcher);
        _xmlFieldTypeName.addPropertyEditorEventListener(resizeListener);

        _xmlFieldTypeName.propertyEditorInitialized();

        _xmlFieldTypeName.setReadOnly(readOnly);
        // As with every field editor, data and enabled state are applied only when the annotation
        // is present.
        if (xmlFieldAnnotation != null)
        {
            _xmlFieldTypeName.setEnabled(_xmlFieldAnnotationEnabled);
            _xmlFieldTypeName.setData(xmlFieldAnnotation);
        }

        // return the value
        return _xmlFieldTypeName.getControl();
    }

    protected Map getXmlFieldTypeNameSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldTypeName");
        // Editable, with a DefaultValueProvider.
        settings.put("propertyName", "typeName");
        settings.put("display", getMessage("Type Name"));
        settings.put("editable", getMessage("true"));
        settings.put("comboContentProviderClass", new DefaultValueProvider());

        // Return property editor settings
        return settings;
    }

    public TWPropertyEditor getXmlFieldTypeName()
    {
        // Builds Advanced Parameter Properties on first use.
        if (_xmlFieldTypeName == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldTypeName;
    }

    protected Control initXmlFieldTypeNamespace(Composite parent)
    {
        // Bound to "typeNamespace" on xmlFieldAnnotation.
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

    protected Map getXmlFieldTypeNamespaceSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldTypeNamespace");
        // Editable, with an XMLNamespaceProvider.
        settings.put("propertyName", "typeNamespace");
        settings.put("display", getMessage("Type Namespace"));
        settings.put("editable", getMessage("true"));
        settings.put("comboContentProviderClass", new XMLNamespaceProvider());

        // Return property editor settings
        return settings;
    }

    public TWPropertyEditor getXmlFieldTypeNamespace()
    {
        // Builds Advanced Parameter Properties on first use.
        if (_xmlFieldTypeNamespace == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldTypeNamespace;
    }

    protected Control initXmlFieldMinOccurs(Composite parent)
    {
        // A combo bound to "minOccurs".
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

    protected Map getXmlFieldMinOccursSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldMinOccurs");
        // Editable, with "returnType" set to the plain string "Integer" and an
        // XMLMinOccursProvider supplying the entries.
        settings.put("propertyName", "minOccurs");
        settings.put("display", getMessage("Min Occurs"));
        settings.put("editable", getMessage("true"));
        settings.put("returnType", getMessage("Integer"));
        settings.put("comboContentProviderClass", new XMLMinOccursProvider());

        // Return property editor settings
        return settings;
    }

    public TWPropertyEditor getXmlFieldMinOccurs()
    {
        // Builds Advanced Parameter Properties on first use.
        if (_xmlFieldMinOccurs == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldMinOccurs;
    }

    protected Control initXmlFieldMaxOccurs(Composite parent)
    {
        // A combo bound to "maxOccurs".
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

    protected Map getXmlFieldMaxOccursSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldMaxOccurs");
        // Editable, with returnType "Integer" and an XMLMaxOccursProvider.
        settings.put("propertyName", "maxOccurs");
        settings.put("display", getMessage("Max Occurs"));
        settings.put("editable", getMessage("true"));
        settings.put("returnType", getMessage("Integer"));
        settings.put("comboContentProviderClass", new XMLMaxOccursProvider());

        // Return property editor settings
        return settings;
    }

    public TWPropertyEditor getXmlFieldMaxOccurs()
    {
        // Builds Advanced Parameter Properties on first use.
        if (_xmlFieldMaxOccurs == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldMaxOccurs;
    }

    protected Control initXmlFieldNillable(Composite parent)
    {
        // A combo bound to "nillable".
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

    protected Map getXmlFieldNillableSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldNillable");
        // Not editable, with a BooleanProvider.
        settings.put("propertyName", "nillable");
        settings.put("display", getMessage("Nillable"));
        settings.put("comboContentProviderClass", new BooleanProvider());

        // Return property editor settings
        return settings;
    }

    public TWPropertyEditor getXmlFieldNillable()
    {
        // Builds Advanced Parameter Properties on first use.
        if (_xmlFieldNillable == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldNillable;
    }

    protected Control initXmlFieldOrder(Composite parent)
    {
        // A combo bound to "order".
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

    protected Map getXmlFieldOrderSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldOrder");
        // Editable, with returnType "Integer" like the occurs combos, but with a
        // DefaultValueProvider.
        settings.put("propertyName", "order");
        settings.put("display", getMessage("Order"));
        settings.put("editable", getMessage("true"));
        settings.put("returnType", getMessage("Integer"));
        settings.put("comboContentProviderClass", new DefaultValueProvider());

        // Return property editor settings
        return settings;
    }

    public TWPropertyEditor getXmlFieldOrder()
    {
        // Builds Advanced Parameter Properties on first use.
        if (_xmlFieldOrder == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldOrder;
    }

    protected Control initXmlFieldWrapArray(Composite parent)
    {
        // A combo bound to "wrapArray".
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
        // Not editable, with a BooleanProvider.
        settings.put("propertyName", "wrapArray");
        settings.put("display", getMessage("Wrap List"));
        settings.put("comboContentProviderClass", new BooleanProvider());

        // Return property editor settings
        return settings;
    }

    public TWPropertyEditor getXmlFieldWrapArray()
    {
        // Builds Advanced Parameter Properties on first use.
        if (_xmlFieldWrapArray == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldWrapArray;
    }

    protected Control initXmlFieldArrayTypeAnonymous(Composite parent)
    {
        // A combo bound to "arrayTypeAnonymous".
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

    protected Map getXmlFieldArrayTypeAnonymousSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldArrayTypeAnonymous");
        // Not editable, with a BooleanProvider.
        settings.put("propertyName", "arrayTypeAnonymous");
        settings.put("display", getMessage("Anonymous List Type"));
        settings.put("comboContentProviderClass", new BooleanProvider());

        // Return property editor settings
        return settings;
    }

    public TWPropertyEditor getXmlFieldArrayTypeAnonymous()
    {
        // Builds Advanced Parameter Properties on first use.
        if (_xmlFieldArrayTypeAnonymous == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldArrayTypeAnonymous;
    }

    protected Control initXmlFieldArrayTypeName(Composite parent)
    {
        // An editable combo bound to "arrayTypeName".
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

    protected Map getXmlFieldArrayTypeNameSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldArrayTypeName");
        // Editable, with a DefaultValueProvider.
        settings.put("propertyName", "arrayTypeName");
        settings.put("display", getMessage("List Type Name"));
        settings.put("editable", getMessage("true"));
        settings.put("comboContentProviderClass", new DefaultValueProvider());

        // Return property editor settings
        return settings;
    }

    public TWPropertyEditor getXmlFieldArrayTypeName()
    {
        // Builds Advanced Parameter Properties on first use.
        if (_xmlFieldArrayTypeName == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldArrayTypeName;
    }

    protected Control initXmlFieldArrayItemName(Composite parent)
    {
        // An editable combo bound to "arrayItemName".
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

    protected Map getXmlFieldArrayItemNameSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldArrayItemName");
        // Editable, with a DefaultValueProvider.
        settings.put("propertyName", "arrayItemName");
        settings.put("display", getMessage("List Item Name"));
        settings.put("editable", getMessage("true"));
        settings.put("comboContentProviderClass", new DefaultValueProvider());

        // Return property editor settings
        return settings;
    }

    public TWPropertyEditor getXmlFieldArrayItemName()
    {
        // Builds Advanced Parameter Properties on first use.
        if (_xmlFieldArrayItemName == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldArrayItemName;
    }

    protected Control initXmlFieldTimeZone(Composite parent)
    {
        // A combo bound to "timeZone", the last editor in the section.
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

    protected Map getXmlFieldTimeZoneSettings()
    {
        // Create a map for the property editor settings
        Map settings = new HashMap();

        // Set Property Editor configuration
        settings.put("name", "xmlFieldTimeZone");
        // Not editable, with an XMLFieldTimeZoneProvider supplying the entries.
        settings.put("propertyName", "timeZone");
        settings.put("display", getMessage("Time Zone"));
        settings.put("comboContentProviderClass", new XMLFieldTimeZoneProvider());

        // Return property editor settings
        return settings;
    }

    public TWPropertyEditor getXmlFieldTimeZone()
    {
        // Builds Advanced Parameter Properties on first use. After that, every field editor
        // exists, not only this one.
        if (_xmlFieldTimeZone == null)
        {
            checkControlsCreatedAdvancedParamProperties(false);
        }
        return _xmlFieldTimeZone;
    }
}
