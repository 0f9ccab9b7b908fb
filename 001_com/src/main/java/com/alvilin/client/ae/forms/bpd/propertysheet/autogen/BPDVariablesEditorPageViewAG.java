package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDSearchableFieldImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.bpd.model.view.BPDViewEpvReference;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DefaultObjectEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

public abstract class BPDVariablesEditorPageViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
	/**
	 * Logger for this class
	 */
	private static final Logger log = Logger.getLogger(BPDVariablesEditorPageViewAG.class);

	/**
	 * The bundle we lookup messages from for User Text.
	 */
	private static final I18nMessages bundle=I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.editorpages.messages");

	protected static final String EDITOR_VARIABLES = "variables";
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_ARRAYOF = "arrayOf";
	protected static final String EDITOR_CLASSID = "classId";
	protected static final String EDITOR_HASDEFAULT = "hasDefault";
	protected static final String EDITOR_DEFAULTVALUE = "defaultValue";
	protected static final String EDITOR_DOSEARCH = "doSearch";
	protected static final String EDITOR_SEARCHABLEFIELDNAME = "searchableFieldName";
	protected static final String EDITOR_DOTRACKING = "doTracking";
	protected static final String EDITOR_TRACKEDFIELDNAME = "trackedFieldName";
	protected static final String EDITOR_EPVID = "epvId";

	

	//The TWToolkit we use to create the SWT widgets
	private TWToolkit twtoolkit = null;

	
	//The control that we create for this view
	private Control rootControl;

	//A map of the properties, whose key is the editor name
	// and the value is the TWPropertyEditor that is reponsible for that control
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

	/**
	* The adapter that is passed to the property editors of this view.
	*/
	private IAdaptable adapter;

	//the data from the structure that this view is currently editing
	protected BPDViewLocalVariable variable;
	//whether any of the input controls are enabled
	protected boolean _variableEnabled=true;
	//the data from the structure that this view is currently editing
	protected BPDTrackedFieldImpl trackedField;
	//whether any of the input controls are enabled
	protected boolean _trackedFieldEnabled=true;
	//the data from the structure that this view is currently editing
	protected BPDSearchableFieldImpl searchableField;
	//whether any of the input controls are enabled
	protected boolean _searchableFieldEnabled=true;
	//the data from the structure that this view is currently editing
	protected BPDPoolImpl poolObject;
	//whether any of the input controls are enabled
	protected boolean _poolObjectEnabled=true;
	//the data from the structure that this view is currently editing
	protected BPDViewEpvReference epv;
	//whether any of the input controls are enabled
	protected boolean _epvEnabled=true;

	/**
	 * @param tw the TWToolkit used to create the
	 * controls for this view. 
	 */
	public BPDVariablesEditorPageViewAG(TWToolkit tw) {
		twtoolkit = tw;
	}
	/**
	 * @param tw the TWToolkit used to create the controls for this view. 
	 * @param adapter the adapter that will be passed to the property editors.
	 */
	public BPDVariablesEditorPageViewAG(TWToolkit tw, IAdaptable adapter) {
		twtoolkit = tw;
		this.adapter = adapter;
	}
	/**
	 * Sets the adapter that will be passed to the property editors.
	 * @param adapter
	 */
	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.activities.IActivityListener#activityChanged(org.eclipse.ui.activities.ActivityEvent)
	 */
	public void activityChanged(ActivityEvent activityEvent) {
		//do not do stuff if not drawn yet, or drawings are disposed
		if (rootControl == null) {
			// Before createControl has built the page there are no sections to show or hide, so
			// activity changes are ignored.
			return;
		} else if (rootControl.isDisposed()) {
			// A disposed root means cleanup should already have unregistered this view;
			// unregistering here stops further events from touching disposed widgets.
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		boolean change = false;
		
		//get the new activity enablements
		updateActivity();
		//relayout the page for the changed section visibility
		updatePageUI();
	}

	/**
	 * Registers this view as a listener for activity changes
	 */
	protected void activateActivityListeners() {
		// The tracking activity is registered twice because both the Searching and Tracking
		// sections depend on it; removal in deactivateActivityListeners mirrors this pair so the
		// listener set stays balanced.
		ActivityUtils.getActivity("alrano.activity.varmanagement").addActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.tracking").addActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.tracking").addActivityListener(this);
	}

	/**
	 * Unregisters activity listeners
	 */
	protected void deactivateActivityListeners() {
		// Must remove exactly the same registrations made in activateActivityListeners, including
		// the repeated tracking one, or this view keeps receiving events after disposal.
		ActivityUtils.getActivity("alrano.activity.varmanagement").removeActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.tracking").removeActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.tracking").removeActivityListener(this);
	}

	/**
	 * updates any visually driven controls that are driven by activity enablement
	 */
	protected void updateActivity() {
		// Section visibility follows activity enablement: Default needs varmanagement, Searching
		// and Tracking both need tracking. Showing a section can fire its visibility runnable,
		// which creates its controls on demand.
		getDefault().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement"));
		getSearching().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.tracking"));
		getTracking().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.tracking"));
	}
	
	//Listens for resize requests from individual property editors
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			// Only the editor that asked to resize is laid out again, which is cheaper than a full
			// relayout; nothing is done before the page exists.
			if (rootControl != null)
				rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
		}
	};
	
	private boolean readOnly;

	/**
	 * Initiates an update of the entire interface for this view.
	 */
	
	public void updateUI() {
		updatePageUI();
	}
	
	/**
	 * Empty method that gets called just before subcomponents for this view
	 * have been initialized.  Sub classes can implement this to provide any
	 * specific behaviour pre-initialization.
	 * @param parent the Composite that has been created from
	 * {@link #createControlBody(Composite, TWToolkit)}
	 */
	public void preInitGUI(Composite parent) {
	}

	/**
	 * Empty method that gets called just after subcomponents for this view
	 * have been initialized.  Sub classes can implement this to provide any
	 * specific behaviour post-initialization.
	 * @param parent the Composite that has been created from
	 * {@link #createControlBody(Composite, TWToolkit)} and pre-initialized
	 * by an override of {@link #preInitGUI(Composite)}.
	 */
	public void postInitGUI(Composite parent) {
	}

	/**
	 * Returns null until createControl has run and again after cleanup.
	 */
	public Control getControl() {
		return rootControl;
	}

	/**
	 * Provides a chance for clean up of resources in the view. Currently calls
	 * <code>rootControl.dispose()</code>.
	 */
	public void dispose() {
		// Disposing the root fires the dispose listener added in createControl, which runs
		// cleanup.
		if (rootControl != null)
			rootControl.dispose();
	}


	private List<ControlFacade> customFacades = null;
	private ScrolledComposite _Page;
	private Composite _PageContent;
	private TWSection _VariableSection;
	private Composite _VariableSectionClient;
	private Composite _VariableSectionHeader;
	private boolean _controlsCreatedVariableSection;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _variables;
	private TWSection _DetailSection;
	private Composite _DetailSectionClient;
	private Composite _DetailSectionHeader;
	private boolean _controlsCreatedDetailSection;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _name;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _description;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _arrayOf;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _classId;
	private TWSection _Default;
	private Composite _DefaultClient;
	private Composite _DefaultHeader;
	private boolean _controlsCreatedDefault;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _hasDefault;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _defaultValue;
	private TWSection _Searching;
	private Composite _SearchingClient;
	private Composite _SearchingHeader;
	private boolean _controlsCreatedSearching;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _doSearch;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _searchableFieldName;
	private TWSection _Tracking;
	private Composite _TrackingClient;
	private Composite _TrackingHeader;
	private boolean _controlsCreatedTracking;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _doTracking;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _trackedFieldName;
	private TWSection _EPVDetailSection;
	private Composite _EPVDetailSectionClient;
	private Composite _EPVDetailSectionHeader;
	private boolean _controlsCreatedEPVDetailSection;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _epvId;

	
	/**
	 * Sets the state of this AbstractView to readOnly or not. Read-only
	 * means that no changes may be made to the model through the view.
	 * Any custom ControlFacades and any PropertyEditors
	 * will be set readonly.
	 *
	 * @param readOnly if true, this View will be uneditable, if false
	 * then it will be editable.
	 */
	public void setReadOnly(boolean readOnly){
		// The flag is kept so editors created later, when a hidden section is first shown, pick up
		// the same read-only state in their init method.
		this.readOnly = readOnly;
		
		//set all TWPropertyEditors and descendants to
		//read-only mode
		for(TWPropertyEditor e : propertyEditors.values()){
			e.setReadOnly(readOnly);
		}
		//set any custom ControlFacades to
		//read-only mode
		if(customFacades!=null){
			for (ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}

	/**
	 * The list is created lazily; setReadOnly skips custom facades while it is still null. Facades
	 * added after setReadOnly do not receive the current state until it is called again.
	 */
	public void addCustomFacade(ControlFacade facade) {
		if (customFacades==null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}
	

	/**
	 * Performs all clean-up activities necessary for safe dispose.
	 */
	public void cleanup() {
		// Runs from the root dispose listener. Unregistering activity listeners first keeps
		// activityChanged from reaching widgets being torn down.
		deactivateActivityListeners();

		// Nulling the root makes activityChanged and resizeListener return early from now on.
		rootControl = null;
		
		// Each editor drops the resize listener and its data so it no longer refers to model
		// objects or this view.
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			final TWPropertyEditor e = (TWPropertyEditor)it.next();

			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}

		// Each model reference is detached from both its structure and property listeners before
		// being dropped, matching what its set_ method registered.
		if (variable != null) {
			variable.removeStructureChangeListener(this);
			variable.removePropertyChangeListener(this);
		}
		variable = null;

				


		if (trackedField != null) {
			trackedField.removeStructureChangeListener(this);
			trackedField.removePropertyChangeListener(this);
		}
		trackedField = null;

				


		if (searchableField != null) {
			searchableField.removeStructureChangeListener(this);
			searchableField.removePropertyChangeListener(this);
		}
		searchableField = null;

				


		if (poolObject != null) {
			poolObject.removeStructureChangeListener(this);
			poolObject.removePropertyChangeListener(this);
		}
		poolObject = null;

				

		if (epv != null) {
			epv.removeStructureChangeListener(this);
			epv.removePropertyChangeListener(this);
		}
		epv = null;

	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.widgets.TWAbstractView#getPropertyEditor(java.lang.String)
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		// Editors created by this view are found by name first; other names fall back to
		// TWViewUtils.
		TWPropertyEditor editor;
		editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}
	
	protected boolean isPropertyEditorCreated(String name) {
		// Editors in hidden sections are created lazily, so a name can be absent until its section
		// is first shown or its getter is called.
		return propertyEditors.containsKey(name);
	}

	/**
	 * Order matters: sections must exist before the activity update sets their visibility, and the
	 * page must exist before updateUI lays it out. The dispose listener is added last, once
	 * rootControl is set.
	 */
	public void createControl(Composite parent) {
			
		// The body composite returned here replaces the parent for all following steps.
		parent = createControlBody(parent, twtoolkit);
		
		preInitGUI(parent);
		rootControl = initPage(parent);
		postInitGUI(parent);
	
		activateActivityListeners();
		updateActivity();
		
		//update the UI after the controls are created
		updateUI();
		
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	
	}

	/**
	 * Logs the structure change event at debug level.
	 * 
	 * @param evt structure change event
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectAdded(" + evt + ")");
		}
	}

	/**
	 * Logs the structure change event at debug level.
	 * 
	 * @param evt structure change event
	 */
	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectRemoved(" + evt + ")");
		}
	}
	/**
	 * Returns the String translation of key.
	 * @param key the String to translate.  If the key starts with '%' then the
	 * rest of the key is looked up in the bundle.
	 * @return the translation for key, or the original key
	 * if it does not start with '%'.
	 */
	private String getMessage(String key) {
		// if it starts with "%" it means that it must be looked up in the i18n messages
		if (key.startsWith("%")) {
			return bundle.getString(key.substring(1));
		} else {
			return key;
		}
	}

	/**
	 * Returns the String translation of string.
	 * @param key the String to translate.
	 * 
	 * @return the translation for the key. If the key starts with %
	 * then the string after % will be used to look up into a suitable
	 * language bundle.
	 * Otherwise, the param will be used as such for the lookup.
	 */
	protected String getI18nMessage(String key) {
		// if it starts with "%" it means that it must be looked up in the i18n messages
		return (key.startsWith("%"))? bundle.getString(key.substring(1)) : bundle.getString(key);
	}


	/**
	 * Initializes the reference to the BPDViewLocalVariable.  Can only be
	 * called in the UI thread.
	 *
	 @param variable the reference to set.
	 */
	@UIThread
	protected void set_variable(BPDViewLocalVariable variable) {
		if (log.isDebugEnabled()) {
			log.debug("set_variable(" + variable + ")");
		}
		if (this.variable != null) {
			this.variable.removeStructureChangeListener(this);
			this.variable.removePropertyChangeListener(this);
		}

		this.variable = variable;
		if (this.variable != null) {
			this.variable.addStructureChangeListener(this);
			this.variable.addPropertyChangeListener(this);
		}
		
		
		
		// Default is shown only when there is a variable and the varmanagement activity is
		// enabled, the same rule checkControlsCreatedDefault uses.
		if (this.variable == null) {
			getDetailSection().setVisible(false);
			
			getDefault().setVisible(false);
			
		} else {
			getDetailSection().setVisible(true);
			
			getDefault().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement"));
		}
		
		// Editors are null while their section has not been created yet; those receive the
		// variable later in their init method.
		if(_name!=null){
			_name.setData(variable);
		}
		
		if(_description!=null){
			_description.setData(variable);
		}
		
		if(_arrayOf!=null){
			_arrayOf.setData(variable);
		}
		
		if(_classId!=null){
			_classId.setData(variable);
		}
		
		if(_hasDefault!=null){
			_hasDefault.setData(variable);
		}
		
		if(_defaultValue!=null){
			_defaultValue.setData(variable);
		}
	}

	/**
	 * The stored flag is applied to editors created afterwards, in their init methods.
	 */
	public void updateAll_variable(boolean enabled) {
		this._variableEnabled = enabled;
		
		if(_name!=null){
			_name.setEnabled(enabled);
		}
		
		if(_description!=null){
			_description.setEnabled(enabled);
		}
		
		if(_arrayOf!=null){
			_arrayOf.setEnabled(enabled);
		}
		
		if(_classId!=null){
			_classId.setEnabled(enabled);
		}
		
		if(_hasDefault!=null){
			_hasDefault.setEnabled(enabled);
		}
		
		if(_defaultValue!=null){
			_defaultValue.setEnabled(enabled);
		}
		
	}

	/**
	 * Initializes the reference to the BPDTrackedFieldImpl.  Can only be
	 * called in the UI thread.
	 *
	 @param trackedField the reference to set.
	 */
	@UIThread
	protected void set_trackedField(BPDTrackedFieldImpl trackedField) {
		if (log.isDebugEnabled()) {
			log.debug("set_trackedField(" + trackedField + ")");
		}
		if (this.trackedField != null) {
			this.trackedField.removeStructureChangeListener(this);
			this.trackedField.removePropertyChangeListener(this);
		}

		this.trackedField = trackedField;
		if (this.trackedField != null) {
			this.trackedField.addStructureChangeListener(this);
			this.trackedField.addPropertyChangeListener(this);
		}
		
		
		
		if (this.trackedField == null) {
			
		} else {
			
		}
		
		// If Tracking is not created yet, initTrackedFieldName applies this field when it is.
		if(_trackedFieldName!=null){
			_trackedFieldName.setData(trackedField);
		}
	}

	public void updateAll_trackedField(boolean enabled) {
		this._trackedFieldEnabled = enabled;
		
		if(_trackedFieldName!=null){
			_trackedFieldName.setEnabled(enabled);
		}
		
	}

	/**
	 * Initializes the reference to the BPDSearchableFieldImpl.  Can only be
	 * called in the UI thread.
	 *
	 @param searchableField the reference to set.
	 */
	@UIThread
	protected void set_searchableField(BPDSearchableFieldImpl searchableField) {
		if (log.isDebugEnabled()) {
			log.debug("set_searchableField(" + searchableField + ")");
		}
		if (this.searchableField != null) {
			this.searchableField.removeStructureChangeListener(this);
			this.searchableField.removePropertyChangeListener(this);
		}

		this.searchableField = searchableField;
		if (this.searchableField != null) {
			this.searchableField.addStructureChangeListener(this);
			this.searchableField.addPropertyChangeListener(this);
		}
		
		
		
		if (this.searchableField == null) {
			
		} else {
			
		}
		
		// If Searching is not created yet, initSearchableFieldName applies this field when it is.
		if(_searchableFieldName!=null){
			_searchableFieldName.setData(searchableField);
		}
	}

	public void updateAll_searchableField(boolean enabled) {
		this._searchableFieldEnabled = enabled;
		
		if(_searchableFieldName!=null){
			_searchableFieldName.setEnabled(enabled);
		}
		
	}

	/**
	 * Initializes the reference to the BPDPoolImpl.  Can only be
	 * called in the UI thread.
	 *
	 @param poolObject the reference to set.
	 */
	@UIThread
	protected void set_poolObject(BPDPoolImpl poolObject) {
		if (log.isDebugEnabled()) {
			log.debug("set_poolObject(" + poolObject + ")");
		}
		if (this.poolObject != null) {
			this.poolObject.removeStructureChangeListener(this);
			this.poolObject.removePropertyChangeListener(this);
		}

		this.poolObject = poolObject;
		if (this.poolObject != null) {
			this.poolObject.addStructureChangeListener(this);
			this.poolObject.addPropertyChangeListener(this);
		}
		
		
		
		if (this.poolObject == null) {
			
		} else {
			
		}
		
	}

	/**
	 * Only the flag is stored, since no editor on this page uses the pool object.
	 */
	public void updateAll_poolObject(boolean enabled) {
		this._poolObjectEnabled = enabled;
		
	}

	/**
	 * Initializes the reference to the BPDViewEpvReference.  Can only be
	 * called in the UI thread.
	 *
	 @param epv the reference to set.
	 */
	@UIThread
	protected void set_epv(BPDViewEpvReference epv) {
		if (log.isDebugEnabled()) {
			log.debug("set_epv(" + epv + ")");
		}
		if (this.epv != null) {
			this.epv.removeStructureChangeListener(this);
			this.epv.removePropertyChangeListener(this);
		}

		this.epv = epv;
		if (this.epv != null) {
			this.epv.addStructureChangeListener(this);
			this.epv.addPropertyChangeListener(this);
		}
		
		
		
		if (this.epv == null) {
			getEPVDetailSection().setVisible(false);
			
		} else {
			getEPVDetailSection().setVisible(true);
			
		}
		
		if(_epvId!=null){
			_epvId.setData(epv);
		}
	}

	/**
	 * The stored flag is applied by initEpvId if the editor is created later.
	 */
	public void updateAll_epv(boolean enabled) {
		this._epvEnabled = enabled;
		
		if(_epvId!=null){
			_epvId.setEnabled(enabled);
		}
		
	}

	/**
	 * The page is a scrolled composite around a two-column content composite with equal column
	 * widths; updatePageUI keeps the scroll minimum size in step with that content.
	 */
	protected ScrolledComposite initPage(Composite parent) {
		_Page = twtoolkit.createScrolledComposite(parent);
		

			
		_PageContent = twtoolkit.createComposite(_Page);
		

			
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PageContent.setLayout(gridLayout);
		

		_Page.setContent(_PageContent);

		initSubsPage(_PageContent);
		
		//pre-create the controls of the sections that are visible
		prepareForDisplayPage();
		
		return _Page;
	}
	
	/**
	 * Sets up the view for the form to be displayed
	 */
	protected void prepareForDisplayPage() {
		checkControlsCreatedVariableSection(true);
		checkControlsCreatedDetailSection(true);
		checkControlsCreatedDefault(true);
		checkControlsCreatedSearching(true);
		checkControlsCreatedTracking(true);
		checkControlsCreatedEPVDetailSection(true);
	}
	
	/**
	 * Recomputes the minimum size of the page and lays out its content
	 */
	public void updatePageUI() {
		// The minimum size must be recomputed whenever sections are shown, hidden, expanded or
		// filled, or the scrollbars will not match the content.
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		_PageContent.layout();		
	}

	/**
	 * Sections are added to the two-column grid in this order, so reordering these calls changes
	 * the layout.
	 */
	protected final void initSubsPage(Composite parent) {
		initVariableSection(parent);
		initDetailSection(parent);
		initDefault(parent);
		initSearching(parent);
		initTracking(parent);
		initEPVDetailSection(parent);
	}

	/**
	 * @return the corresponding SWT widget with the same name this
	 * getter returns in this view.
	 * 
	 * @return the scrolled composite widget.
	 */
	public ScrolledComposite getPage() {
		return _Page;
	}
	/**
	 * Creates a grid layout with default settings.
	 * Subclasses can override this method to customize
	 * the defaults.
	 *
	 * @return the GridLayout
	 */
	public GridLayout createVariableSectionClientGridLayout(Composite sectionClient) {
		// numColumns is 3
		int columns = 3;
		
		GridLayout gl = new GridLayout(columns, false);
		
	
			
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		

			
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		
		return gl;
	}
	
	/**
	 * Creates the control, and all children (but not grand+ children) for
	 * <code>_VariableSection</code>.
	 * 
	 * @param parent the Composite that should be the parent.
	 * @return Control for this part of the Dialog.
	 */
	protected Control initVariableSection(Composite parent) {
		_VariableSection = twtoolkit.createTWSection(parent, 322);	
			
		_VariableSection.setText(getMessage("%BPDVariablesPageView.variables"));	
			
			
		// Spans one column and five rows, so the variable tree sits in the left column beside the
		// other sections stacked on the right.
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 5);
	
			
		_VariableSection.setLayoutData(gd);
		

		_VariableSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				// An expanded section takes spare vertical space; a collapsed one gives it up so
				// the others can grow.
				gd.grabExcessVerticalSpace = e.getState();
				_VariableSection.setLayoutData(gd);
				updatePageUI();
			} 
		});
	

		_VariableSectionClient = twtoolkit.createComposite(_VariableSection);
		

			
		_VariableSection.setClient(_VariableSectionClient);
			
		_VariableSectionClient.setLayout(createVariableSectionClientGridLayout(_VariableSectionClient));
		

		return _VariableSection;
	}

	protected boolean checkControlsCreatedVariableSection(boolean onlyIfVisible) {
		if (! _controlsCreatedVariableSection) {
			// The variable tree has no visibility condition, so it is always created up front.
			boolean visible = true;
			if (! onlyIfVisible || visible) {
				initSubsVariableSection(_VariableSectionClient);
				_controlsCreatedVariableSection = true;
				updatePageUI();
				return true;
			}
		}
		
		return false;
	}
	
	protected final void initSubsVariableSection(Composite parent) {
		initVariables(parent);
	}

	/**
	 * The section text client uses a fillLayout, so if you want to 
	 * put your own stuff here you should take that into account.
	 * 
	 * @return Composite the text client of the underlying TWSection.
	 */
	public Composite getVariableSectionTextClient() {
		// Created once on first request; later calls return the same composite.
		if (_VariableSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_VariableSection);

			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
		
			
			_VariableSection.setTextClient(client);
		}
		
		return (Composite) _VariableSection.getTextClient();
	}
	
	/**
	 * @return the corresponding SWT widget with the same name this
	 * getter returns in this view.
	 * 
	 * @return the section widget.
	 */
	public TWSection getVariableSection() {
		return _VariableSection;
	}

	/**
	 * @return the corresponding SWT widget with the same name this
	 * getter returns in this view.
	 * 
	 * @return the composite widget.
	 */
	public Composite getVariableSectionClient() {
		return _VariableSectionClient;
	}

	/** 
	 * Createst the control and adds listeners to the TWPropertyEditor,instance of type 
	 * TreeEditor, and name EDITOR_VARIABLES.
	 */
	protected Control initVariables(Composite parent) {
			

		_variables = new TreeEditor();
			
		_variables.setAdapter(adapter);
			
		_variables.createControl(parent, twtoolkit, getVariablesSettings());
			
		_variables.setName(EDITOR_VARIABLES);

		propertyEditors.put(EDITOR_VARIABLES, _variables);

		//listen to property change events to catch user input from fields
		_variables.addPropertyChangeListener(redispatcher);
		
		//listen to property editor events, including resize requests
		_variables.addPropertyEditorEventListener(redispatcher);
		_variables.addPropertyEditorEventListener(resizeListener);
				
		_variables.propertyEditorInitialized();


	
		_variables.setReadOnly(readOnly);
		
		return _variables.getControl();
	}

	/** 
	 * @return a map of string to strings that configures the TWPropertyEditor,
	 * name	the variable name, and the control associated to TWPropertyEditor,
	 * of instance type, TreeEditor.
	 */
	protected Map getVariablesSettings() {
	

		Map settings = new HashMap();
		

		
// The display text comes from getMessage(""), which returns the key unchanged because it has no
// '%'.
settings.put("fillVertical", "true"); 	settings.put("name", "variables"); 
		settings.put("display",getMessage(""));

		return settings;
	}

	/**
	 * The getter for the TWPropertyEditor, instance of TreeEditor, produced 
	 * by {@link #initVariables(Composite)} method.
	 * 
	 * @return TWPropertyEditor, instance of TreeEditor, which displays 
	 * the thisPage variable.
	 */
	public TWPropertyEditor getVariables() {
		// Calling a getter forces the section's editors into existence even if the section is
		// hidden.
		if (_variables == null) {
			checkControlsCreatedVariableSection(false);
		}
		return _variables;
	}

	/**
	 * Creates a grid layout with default settings.
	 * Subclasses can override this method to customize
	 * the defaults.
	 *
	 * @return the GridLayout
	 */
	public GridLayout createDetailSectionClientGridLayout(Composite sectionClient) {
		// numColumns is 3
		int columns = 3;
		
		GridLayout gl = new GridLayout(columns, false);
		
	
			
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		

			
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		
		return gl;
	}
	
	/**
	 * Creates the control, and all children (but not grand+ children) for
	 * <code>_DetailSection</code>.
	 * 
	 * @param parent the Composite that should be the parent.
	 * @return Control for this part of the Dialog.
	 */
	protected Control initDetailSection(Composite parent) {
		_DetailSection = twtoolkit.createTWSection(parent, 322);	
			
		_DetailSection.setText(getMessage("%BPDVariablesPageView.details"));	
			
		//register Runnable to be called when the 
		// Section becomes visible
		_DetailSection.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedDetailSection(false);
				
			}
		});
	
			
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
	
			
		_DetailSection.setLayoutData(gd);
		

		_DetailSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_DetailSection.setLayoutData(gd);
				updatePageUI();
			} 
		});
	

		_DetailSectionClient = twtoolkit.createComposite(_DetailSection);
		

			
		_DetailSection.setClient(_DetailSectionClient);
			
		_DetailSectionClient.setLayout(createDetailSectionClientGridLayout(_DetailSectionClient));
		

		return _DetailSection;
	}

	protected boolean checkControlsCreatedDetailSection(boolean onlyIfVisible) {
		if (! _controlsCreatedDetailSection) {
			boolean visible = true;
			// The detail editors are created up front only when a variable is already set;
			// otherwise they wait until the section is shown.
			visible &= variable!=null;
			if (! onlyIfVisible || visible) {
				initSubsDetailSection(_DetailSectionClient);
				_controlsCreatedDetailSection = true;
				updatePageUI();
				return true;
			}
		}
		
		return false;
	}
	
	protected final void initSubsDetailSection(Composite parent) {
		initName(parent);
		initDescription(parent);
		initArrayOf(parent);
		initClassId(parent);
	}

	/**
	 * The section text client uses a fillLayout, so if you want to 
	 * put your own stuff here you should take that into account.
	 * 
	 * @return Composite the text client of the underlying TWSection.
	 */
	public Composite getDetailSectionTextClient() {
		if (_DetailSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_DetailSection);

			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
		
			
			_DetailSection.setTextClient(client);
		}
		
		return (Composite) _DetailSection.getTextClient();
	}
	
	/**
	 * @return the corresponding SWT widget with the same name this
	 * getter returns in this view.
	 * 
	 * @return the section widget.
	 */
	public TWSection getDetailSection() {
		return _DetailSection;
	}

	/**
	 * @return the corresponding SWT widget with the same name this
	 * getter returns in this view.
	 * 
	 * @return the composite widget.
	 */
	public Composite getDetailSectionClient() {
		return _DetailSectionClient;
	}

	/** 
	 * Createst the control and adds listeners to the TWPropertyEditor,instance of type 
	 * FreeTextPropertyEditor, and name EDITOR_NAME.
	 */
	protected Control initName(Composite parent) {
			

		_name = new FreeTextPropertyEditor();
			
		_name.setAdapter(adapter);
			
		_name.createControl(parent, twtoolkit, getNameSettings());
			
		_name.setName(EDITOR_NAME);

		// The property name tells the editor which property of the bound object it edits.
		_name.setPropertyName("name");

		propertyEditors.put(EDITOR_NAME, _name);

		//listen to property change events to catch user input from fields
		_name.addPropertyChangeListener(redispatcher);
		
		//listen to property editor events, including resize requests
		_name.addPropertyEditorEventListener(redispatcher);
		_name.addPropertyEditorEventListener(resizeListener);
				
		_name.propertyEditorInitialized();


	
		_name.setReadOnly(readOnly);
		
		// With no variable yet, the editor stays unbound until set_variable supplies one.
		if (variable != null) {
			_name.setEnabled(_variableEnabled);
			_name.setData(variable);
		}

		return _name.getControl();
	}

	/** 
	 * @return a map of string to strings that configures the TWPropertyEditor,
	 * name	EDITOR_NAME, and the control associated to TWPropertyEditor,
	 * of instance type, FreeTextPropertyEditor.
	 */
	protected Map getNameSettings() {
	

		Map settings = new HashMap();
		

			
		settings.put("name", EDITOR_NAME); 	settings.put("propertyName", "name"); 
		settings.put("display",getMessage("%BPDVariablesPageView.name"));
		// Passed as the literal string "false", since getMessage returns keys without '%'
		// unchanged.
		settings.put("canBeEmpty",getMessage("false"));

		return settings;
	}

	/**
	 * The getter for the TWPropertyEditor, instance of FreeTextPropertyEditor, produced 
	 * by {@link #initName(Composite)} method.
	 * 
	 * @return TWPropertyEditor, instance of FreeTextPropertyEditor, which displays 
	 * the thisPage variable.
	 */
	public TWPropertyEditor getName() {
		if (_name == null) {
			checkControlsCreatedDetailSection(false);
		}
		return _name;
	}

	/** 
	 * Createst the control and adds listeners to the TWPropertyEditor,instance of type 
	 * DocumentationPropertyEditor, and name EDITOR_DESCRIPTION.
	 */
	protected Control initDescription(Composite parent) {
			

		_description = new DocumentationPropertyEditor();
			
		_description.setAdapter(adapter);
			
		_description.createControl(parent, twtoolkit, getDescriptionSettings());
			
		_description.setName(EDITOR_DESCRIPTION);

		_description.setPropertyName("description");

		propertyEditors.put(EDITOR_DESCRIPTION, _description);

		//listen to property change events to catch user input from fields
		_description.addPropertyChangeListener(redispatcher);
		
		//listen to property editor events, including resize requests
		_description.addPropertyEditorEventListener(redispatcher);
		_description.addPropertyEditorEventListener(resizeListener);
				
		_description.propertyEditorInitialized();


	
		_description.setReadOnly(readOnly);
		
		if (variable != null) {
			_description.setEnabled(_variableEnabled);
			_description.setData(variable);
		}

		return _description.getControl();
	}

	/** 
	 * @return a map of string to strings that configures the TWPropertyEditor,
	 * name	EDITOR_DESCRIPTION, and the control associated to TWPropertyEditor,
	 * of instance type, DocumentationPropertyEditor.
	 */
	protected Map getDescriptionSettings() {
	

		Map settings = new HashMap();
		

		
settings.put("fillVertical", "true"); 	settings.put("name", "description"); 
		settings.put("propertyName", "description"); 
	settings.put("labelVerticalAlign", "top");
		settings.put("display",getMessage("%BPDVariablesPageView.documentation"));

		return settings;
	}

	/**
	 * The getter for the TWPropertyEditor, instance of DocumentationPropertyEditor, produced 
	 * by {@link #initDescription(Composite)} method.
	 * 
	 * @return TWPropertyEditor, instance of DocumentationPropertyEditor, which displays 
	 * the thisPage variable.
	 */
	public TWPropertyEditor getDescription() {
		if (_description == null) {
			checkControlsCreatedDetailSection(false);
		}
		return _description;
	}

	/** 
	 * Createst the control and adds listeners to the TWPropertyEditor,instance of type 
	 * CheckBoxPropertyEditor, and name EDITOR_ARRAYOF.
	 */
	protected Control initArrayOf(Composite parent) {
			

		_arrayOf = new CheckBoxPropertyEditor();
			
		_arrayOf.setAdapter(adapter);
			
		_arrayOf.createControl(parent, twtoolkit, getArrayOfSettings());
			
		_arrayOf.setName(EDITOR_ARRAYOF);

		_arrayOf.setPropertyName("arrayOf");

		propertyEditors.put(EDITOR_ARRAYOF, _arrayOf);

		//listen to property change events to catch user input from fields
		_arrayOf.addPropertyChangeListener(redispatcher);
		
		//listen to property editor events, including resize requests
		_arrayOf.addPropertyEditorEventListener(redispatcher);
		_arrayOf.addPropertyEditorEventListener(resizeListener);
				
		_arrayOf.propertyEditorInitialized();


	
		_arrayOf.setReadOnly(readOnly);
		
		if (variable != null) {
			_arrayOf.setEnabled(_variableEnabled);
			_arrayOf.setData(variable);
		}

		return _arrayOf.getControl();
	}

	/** 
	 * @return a map of string to strings that configures the TWPropertyEditor,
	 * name	EDITOR_ARRAYOF, and the control associated to TWPropertyEditor,
	 * of instance type, CheckBoxPropertyEditor.
	 */
	protected Map getArrayOfSettings() {
	

		Map settings = new HashMap();
		

			
		settings.put("name", EDITOR_ARRAYOF); 	settings.put("propertyName", "arrayOf"); 
		settings.put("display",getMessage("%BPDVariablesPageView.isList"));

		return settings;
	}

	/**
	 * The getter for the TWPropertyEditor, instance of CheckBoxPropertyEditor, produced 
	 * by {@link #initArrayOf(Composite)} method.
	 * 
	 * @return TWPropertyEditor, instance of CheckBoxPropertyEditor, which displays 
	 * the thisPage variable.
	 */
	public TWPropertyEditor getArrayOf() {
		if (_arrayOf == null) {
			checkControlsCreatedDetailSection(false);
		}
		return _arrayOf;
	}

	/** 
	 * Createst the control and adds listeners to the TWPropertyEditor,instance of type 
	 * LibraryElementSelectorEditor, and name EDITOR_CLASSID.
	 */
	protected Control initClassId(Composite parent) {
			

		_classId = new LibraryElementSelectorEditor();
			
		_classId.setAdapter(adapter);
			
		_classId.createControl(parent, twtoolkit, getClassIdSettings());
			
		_classId.setName(EDITOR_CLASSID);

		_classId.setPropertyName("classId");

		propertyEditors.put(EDITOR_CLASSID, _classId);

		//listen to property change events to catch user input from fields
		_classId.addPropertyChangeListener(redispatcher);
		
		//listen to property editor events, including resize requests
		_classId.addPropertyEditorEventListener(redispatcher);
		_classId.addPropertyEditorEventListener(resizeListener);
				
		_classId.propertyEditorInitialized();


	
		_classId.setReadOnly(readOnly);
		
		if (variable != null) {
			_classId.setEnabled(_variableEnabled);
			_classId.setData(variable);
		}

		return _classId.getControl();
	}

	/** 
	 * @return a map of string to strings that configures the TWPropertyEditor,
	 * name	EDITOR_CLASSID, and the control associated to TWPropertyEditor,
	 * of instance type, LibraryElementSelectorEditor.
	 */
	protected Map getClassIdSettings() {
	

		Map settings = new HashMap();
		

			
		settings.put("name", EDITOR_CLASSID); 	settings.put("propertyName", "classId"); 
		settings.put("display",getMessage("%BPDVariablesPageView.variableType"));
		// The library type is the literal "TWClass" because the key has no '%' prefix.
		settings.put("libraryType",getMessage("TWClass"));

		return settings;
	}

	/**
	 * The getter for the TWPropertyEditor, instance of LibraryElementSelectorEditor, produced 
	 * by {@link #initClassId(Composite)} method.
	 * 
	 * @return TWPropertyEditor, instance of LibraryElementSelectorEditor, which displays 
	 * the thisPage variable.
	 */
	public TWPropertyEditor getClassId() {
		if (_classId == null) {
			checkControlsCreatedDetailSection(false);
		}
		return _classId;
	}

	/**
	 * Creates a grid layout with default settings.
	 * Subclasses can override this method to customize
	 * the defaults.
	 *
	 * @return the GridLayout
	 */
	public GridLayout createDefaultClientGridLayout(Composite sectionClient) {
		// numColumns is 3
		int columns = 3;
		
		GridLayout gl = new GridLayout(columns, false);
		
	
			
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		

			
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		
		return gl;
	}
	
	/**
	 * Creates the control, and all children (but not grand+ children) for
	 * <code>_Default</code>.
	 * 
	 * @param parent the Composite that should be the parent.
	 * @return Control for this part of the Dialog.
	 */
	protected Control initDefault(Composite parent) {
		_Default = twtoolkit.createTWSection(parent, 322);	
			
		_Default.setText(getMessage("%BPDVariablesPageView.defaultValue"));	
			
		//register Runnable to be called when the 
		// Section becomes visible
		_Default.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedDefault(false);
				
			}
		});
	
			
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
	
			
		_Default.setLayoutData(gd);
		

		_Default.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_Default.setLayoutData(gd);
				updatePageUI();
			} 
		});
	

		_DefaultClient = twtoolkit.createComposite(_Default);
		

			
		_Default.setClient(_DefaultClient);
			
		_DefaultClient.setLayout(createDefaultClientGridLayout(_DefaultClient));
		

		return _Default;
	}

	protected boolean checkControlsCreatedDefault(boolean onlyIfVisible) {
		if (! _controlsCreatedDefault) {
			boolean visible = true;
			// Both conditions must hold, matching how set_variable and updateActivity decide
			// Default's visibility.
			visible &= variable!=null;
			visible &= ActivityUtils.isActivityEnabled("alrano.activity.varmanagement");
			if (! onlyIfVisible || visible) {
				initSubsDefault(_DefaultClient);
				_controlsCreatedDefault = true;
				updatePageUI();
				return true;
			}
		}
		
		return false;
	}
	
	protected final void initSubsDefault(Composite parent) {
		initHasDefault(parent);
		initDefaultValue(parent);
	}

	/**
	 * The section text client uses a fillLayout, so if you want to 
	 * put your own stuff here you should take that into account.
	 * 
	 * @return Composite the text client of the underlying TWSection.
	 */
	public Composite getDefaultTextClient() {
		if (_Default.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_Default);

			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
		
			
			_Default.setTextClient(client);
		}
		
		return (Composite) _Default.getTextClient();
	}
	
	/**
	 * @return the corresponding SWT widget with the same name this
	 * getter returns in this view.
	 * 
	 * @return the section widget.
	 */
	public TWSection getDefault() {
		return _Default;
	}

	/**
	 * @return the corresponding SWT widget with the same name this
	 * getter returns in this view.
	 * 
	 * @return the composite widget.
	 */
	public Composite getDefaultClient() {
		return _DefaultClient;
	}

	/** 
	 * Createst the control and adds listeners to the TWPropertyEditor,instance of type 
	 * CheckBoxPropertyEditor, and name EDITOR_HASDEFAULT.
	 */
	protected Control initHasDefault(Composite parent) {
			

		_hasDefault = new CheckBoxPropertyEditor();
			
		_hasDefault.setAdapter(adapter);
			
		_hasDefault.createControl(parent, twtoolkit, getHasDefaultSettings());
			
		_hasDefault.setName(EDITOR_HASDEFAULT);

		_hasDefault.setPropertyName("hasDefault");

		propertyEditors.put(EDITOR_HASDEFAULT, _hasDefault);

		//listen to property change events to catch user input from fields
		_hasDefault.addPropertyChangeListener(redispatcher);
		
		//listen to property editor events, including resize requests
		_hasDefault.addPropertyEditorEventListener(redispatcher);
		_hasDefault.addPropertyEditorEventListener(resizeListener);
				
		_hasDefault.propertyEditorInitialized();


	
		_hasDefault.setReadOnly(readOnly);
		
		if (variable != null) {
			_hasDefault.setEnabled(_variableEnabled);
			_hasDefault.setData(variable);
		}

		return _hasDefault.getControl();
	}

	/** 
	 * @return a map of string to strings that configures the TWPropertyEditor,
	 * name	EDITOR_HASDEFAULT, and the control associated to TWPropertyEditor,
	 * of instance type, CheckBoxPropertyEditor.
	 */
	protected Map getHasDefaultSettings() {
	

		Map settings = new HashMap();
		

			
		settings.put("name", EDITOR_HASDEFAULT); 	settings.put("propertyName", "hasDefault"); 
		settings.put("display",getMessage("%BPDVariablesPageView.hasDefault"));

		return settings;
	}

	/**
	 * The getter for the TWPropertyEditor, instance of CheckBoxPropertyEditor, produced 
	 * by {@link #initHasDefault(Composite)} method.
	 * 
	 * @return TWPropertyEditor, instance of CheckBoxPropertyEditor, which displays 
	 * the thisPage variable.
	 */
	public TWPropertyEditor getHasDefault() {
		if (_hasDefault == null) {
			checkControlsCreatedDefault(false);
		}
		return _hasDefault;
	}

	/** 
	 * Createst the control and adds listeners to the TWPropertyEditor,instance of type 
	 * DefaultObjectEditor, and name EDITOR_DEFAULTVALUE.
	 */
	protected Control initDefaultValue(Composite parent) {
			

		_defaultValue = new DefaultObjectEditor();
			
		_defaultValue.setAdapter(adapter);
			
		_defaultValue.createControl(parent, twtoolkit, getDefaultValueSettings());
			
		_defaultValue.setName(EDITOR_DEFAULTVALUE);

		_defaultValue.setPropertyName("defaultValue");

		propertyEditors.put(EDITOR_DEFAULTVALUE, _defaultValue);

		//listen to property change events to catch user input from fields
		_defaultValue.addPropertyChangeListener(redispatcher);
		
		//listen to property editor events, including resize requests
		_defaultValue.addPropertyEditorEventListener(redispatcher);
		_defaultValue.addPropertyEditorEventListener(resizeListener);
				
		_defaultValue.propertyEditorInitialized();


	
		_defaultValue.setReadOnly(readOnly);
		
		if (variable != null) {
			_defaultValue.setEnabled(_variableEnabled);
			_defaultValue.setData(variable);
		}

		return _defaultValue.getControl();
	}

	/** 
	 * @return a map of string to strings that configures the TWPropertyEditor,
	 * name	EDITOR_DEFAULTVALUE, and the control associated to TWPropertyEditor,
	 * of instance type, DefaultObjectEditor.
	 */
	protected Map getDefaultValueSettings() {
	

		Map settings = new HashMap();
		

		
settings.put("fillVertical", "true"); 	settings.put("name", "defaultValue"); 
		settings.put("propertyName", "defaultValue"); 
	settings.put("labelVerticalAlign", "top");
		settings.put("display",getMessage("%BPDVariablesPageView.value"));
// "true" is passed as is; the editor is configured without a separate label.
settings.put("noLabel",getMessage("true"));

		return settings;
	}

	/**
	 * The getter for the TWPropertyEditor, instance of DefaultObjectEditor, produced 
	 * by {@link #initDefaultValue(Composite)} method.
	 * 
	 * @return TWPropertyEditor, instance of DefaultObjectEditor, which displays 
	 * the thisPage variable.
	 */
	public TWPropertyEditor getDefaultValue() {
		if (_defaultValue == null) {
			checkControlsCreatedDefault(false);
		}
		return _defaultValue;
	}

	/**
	 * Creates a grid layout with default settings.
	 * Subclasses can override this method to customize
	 * the defaults.
	 *
	 * @return the GridLayout
	 */
	public GridLayout createSearchingClientGridLayout(Composite sectionClient) {
		// numColumns is 3
		int columns = 3;
		
		GridLayout gl = new GridLayout(columns, false);
		
	
			
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		

			
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		
		return gl;
	}
	
	/**
	 * Creates the control, and all children (but not grand+ children) for
	 * <code>_Searching</code>.
	 * 
	 * @param parent the Composite that should be the parent.
	 * @return Control for this part of the Dialog.
	 */
	protected Control initSearching(Composite parent) {
		_Searching = twtoolkit.createTWSection(parent, 322);	
			
		_Searching.setText(getMessage("%BPDVariablesPageView.businessDataSearch"));	
			
		//register Runnable to be called when the 
		// Section becomes visible
		_Searching.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedSearching(false);
				
			}
		});
	
			
		// Unlike the other sections, this one does not grab extra vertical space, and its
		// expansion listener only relayouts the page.
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
	
			
		_Searching.setLayoutData(gd);
		

		_Searching.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				updatePageUI();
			} 
		});
	

		_SearchingClient = twtoolkit.createComposite(_Searching);
		

			
		_Searching.setClient(_SearchingClient);
			
		_SearchingClient.setLayout(createSearchingClientGridLayout(_SearchingClient));
		

		return _Searching;
	}

	protected boolean checkControlsCreatedSearching(boolean onlyIfVisible) {
		if (! _controlsCreatedSearching) {
			boolean visible = true;
			// Created up front only when the tracking activity is enabled, the same flag that
			// controls this section's visibility.
			visible &= ActivityUtils.isActivityEnabled("alrano.activity.tracking");
			if (! onlyIfVisible || visible) {
				initSubsSearching(_SearchingClient);
				_controlsCreatedSearching = true;
				updatePageUI();
				return true;
			}
		}
		
		return false;
	}
	
	protected final void initSubsSearching(Composite parent) {
		initDoSearch(parent);
		initSearchableFieldName(parent);
	}

	/**
	 * The section text client uses a fillLayout, so if you want to 
	 * put your own stuff here you should take that into account.
	 * 
	 * @return Composite the text client of the underlying TWSection.
	 */
	public Composite getSearchingTextClient() {
		if (_Searching.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_Searching);

			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
		
			
			_Searching.setTextClient(client);
		}
		
		return (Composite) _Searching.getTextClient();
	}
	
	/**
	 * @return the corresponding SWT widget with the same name this
	 * getter returns in this view.
	 * 
	 * @return the section widget.
	 */
	public TWSection getSearching() {
		return _Searching;
	}

	/**
	 * @return the corresponding SWT widget with the same name this
	 * getter returns in this view.
	 * 
	 * @return the composite widget.
	 */
	public Composite getSearchingClient() {
		return _SearchingClient;
	}

	/** 
	 * Createst the control and adds listeners to the TWPropertyEditor,instance of type 
	 * CheckBoxPropertyEditor, and name EDITOR_DOSEARCH.
	 */
	protected Control initDoSearch(Composite parent) {
			

		_doSearch = new CheckBoxPropertyEditor();
			
		_doSearch.setAdapter(adapter);
			
		_doSearch.createControl(parent, twtoolkit, getDoSearchSettings());
			
		// No property name is set, so this checkbox is not bound to a property and never receives
		// data in this view.
		_doSearch.setName(EDITOR_DOSEARCH);

				
		propertyEditors.put(EDITOR_DOSEARCH, _doSearch);

		//listen to property change events to catch user input from fields
		_doSearch.addPropertyChangeListener(redispatcher);
		
		//listen to property editor events, including resize requests
		_doSearch.addPropertyEditorEventListener(redispatcher);
		_doSearch.addPropertyEditorEventListener(resizeListener);
				
		_doSearch.propertyEditorInitialized();


	
		_doSearch.setReadOnly(readOnly);
		

		return _doSearch.getControl();
	}

	/** 
	 * @return a map of string to strings that configures the TWPropertyEditor,
	 * name	EDITOR_DOSEARCH, and the control associated to TWPropertyEditor,
	 * of instance type, CheckBoxPropertyEditor.
	 */
	protected Map getDoSearchSettings() {
	

		Map settings = new HashMap();
		

			
		settings.put("name", EDITOR_DOSEARCH); 		settings.put("display",getMessage("%BPDVariablesPageView.availableInSearch"));

		return settings;
	}

	/**
	 * The getter for the TWPropertyEditor, instance of CheckBoxPropertyEditor, produced 
	 * by {@link #initDoSearch(Composite)} method.
	 * 
	 * @return TWPropertyEditor, instance of CheckBoxPropertyEditor, which displays 
	 * the thisPage variable.
	 */
	public TWPropertyEditor getDoSearch() {
		if (_doSearch == null) {
			checkControlsCreatedSearching(false);
		}
		return _doSearch;
	}

	/** 
	 * Createst the control and adds listeners to the TWPropertyEditor,instance of type 
	 * FreeTextPropertyEditor, and name EDITOR_SEARCHABLEFIELDNAME.
	 */
	protected Control initSearchableFieldName(Composite parent) {
			

		_searchableFieldName = new FreeTextPropertyEditor();
			
		_searchableFieldName.setAdapter(adapter);
			
		_searchableFieldName.createControl(parent, twtoolkit, getSearchableFieldNameSettings());
			
		_searchableFieldName.setName(EDITOR_SEARCHABLEFIELDNAME);

		// Bound to the "name" property of the searchable field, not of the variable.
		_searchableFieldName.setPropertyName("name");

		propertyEditors.put(EDITOR_SEARCHABLEFIELDNAME, _searchableFieldName);

		//listen to property change events to catch user input from fields
		_searchableFieldName.addPropertyChangeListener(redispatcher);
		
		//listen to property editor events, including resize requests
		_searchableFieldName.addPropertyEditorEventListener(redispatcher);
		_searchableFieldName.addPropertyEditorEventListener(resizeListener);
				
		_searchableFieldName.propertyEditorInitialized();


	
		_searchableFieldName.setReadOnly(readOnly);
		
		if (searchableField != null) {
			_searchableFieldName.setEnabled(_searchableFieldEnabled);
			_searchableFieldName.setData(searchableField);
		}

		return _searchableFieldName.getControl();
	}

	/** 
	 * @return a map of string to strings that configures the TWPropertyEditor,
	 * name	EDITOR_SEARCHABLEFIELDNAME, and the control associated to TWPropertyEditor,
	 * of instance type, FreeTextPropertyEditor.
	 */
	protected Map getSearchableFieldNameSettings() {
	

		Map settings = new HashMap();
		

			
		settings.put("name", EDITOR_SEARCHABLEFIELDNAME); 	settings.put("propertyName", "name"); 
		settings.put("display",getMessage("%BPDVariablesPageView.searchAlias"));

		return settings;
	}

	/**
	 * The getter for the TWPropertyEditor, instance of FreeTextPropertyEditor, produced 
	 * by {@link #initSearchableFieldName(Composite)} method.
	 * 
	 * @return TWPropertyEditor, instance of FreeTextPropertyEditor, which displays 
	 * the thisPage variable.
	 */
	public TWPropertyEditor getSearchableFieldName() {
		if (_searchableFieldName == null) {
			checkControlsCreatedSearching(false);
		}
		return _searchableFieldName;
	}

	/**
	 * Creates a grid layout with default settings.
	 * Subclasses can override this method to customize
	 * the defaults.
	 *
	 * @return the GridLayout
	 */
	public GridLayout createTrackingClientGridLayout(Composite sectionClient) {
		// numColumns is 3
		int columns = 3;
		
		GridLayout gl = new GridLayout(columns, false);
		
	
			
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		

			
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		
		return gl;
	}
	
	/**
	 * Creates the control, and all children (but not grand+ children) for
	 * <code>_Tracking</code>.
	 * 
	 * @param parent the Composite that should be the parent.
	 * @return Control for this part of the Dialog.
	 */
	protected Control initTracking(Composite parent) {
		_Tracking = twtoolkit.createTWSection(parent, 322);	
			
		_Tracking.setText(getMessage("%BPDVariablesPageView.performanceTracking"));	
			
		//register Runnable to be called when the 
		// Section becomes visible
		_Tracking.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedTracking(false);
				
			}
		});
	
			
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
	
			
		_Tracking.setLayoutData(gd);
		

		_Tracking.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				updatePageUI();
			} 
		});
	

		_TrackingClient = twtoolkit.createComposite(_Tracking);
		

			
		_Tracking.setClient(_TrackingClient);
			
		_TrackingClient.setLayout(createTrackingClientGridLayout(_TrackingClient));
		

		return _Tracking;
	}

	protected boolean checkControlsCreatedTracking(boolean onlyIfVisible) {
		if (! _controlsCreatedTracking) {
			boolean visible = true;
			// Uses the same tracking activity as Searching, so both sections are created and shown
			// together.
			visible &= ActivityUtils.isActivityEnabled("alrano.activity.tracking");
			if (! onlyIfVisible || visible) {
				initSubsTracking(_TrackingClient);
				_controlsCreatedTracking = true;
				updatePageUI();
				return true;
			}
		}
		
		return false;
	}
	
	protected final void initSubsTracking(Composite parent) {
		initDoTracking(parent);
		initTrackedFieldName(parent);
	}

	/**
	 * The section text client uses a fillLayout, so if you want to 
	 * put your own stuff here you should take that into account.
	 * 
	 * @return Composite the text client of the underlying TWSection.
	 */
	public Composite getTrackingTextClient() {
		if (_Tracking.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_Tracking);

			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
		
			
			_Tracking.setTextClient(client);
		}
		
		return (Composite) _Tracking.getTextClient();
	}
	
	/**
	 * @return the corresponding SWT widget with the same name this
	 * getter returns in this view.
	 * 
	 * @return the section widget.
	 */
	public TWSection getTracking() {
		return _Tracking;
	}

	/**
	 * @return the corresponding SWT widget with the same name this
	 * getter returns in this view.
	 * 
	 * @return the composite widget.
	 */
	public Composite getTrackingClient() {
		return _TrackingClient;
	}

	/** 
	 * Createst the control and adds listeners to the TWPropertyEditor,instance of type 
	 * CheckBoxPropertyEditor, and name EDITOR_DOTRACKING.
	 */
	protected Control initDoTracking(Composite parent) {
			

		_doTracking = new CheckBoxPropertyEditor();
			
		_doTracking.setAdapter(adapter);
			
		_doTracking.createControl(parent, twtoolkit, getDoTrackingSettings());
			
		// Like doSearch, this checkbox has no property name and is never given data here.
		_doTracking.setName(EDITOR_DOTRACKING);

				
		propertyEditors.put(EDITOR_DOTRACKING, _doTracking);

		//listen to property change events to catch user input from fields
		_doTracking.addPropertyChangeListener(redispatcher);
		
		//listen to property editor events, including resize requests
		_doTracking.addPropertyEditorEventListener(redispatcher);
		_doTracking.addPropertyEditorEventListener(resizeListener);
				
		_doTracking.propertyEditorInitialized();


	
		_doTracking.setReadOnly(readOnly);
		

		return _doTracking.getControl();
	}

	/** 
	 * @return a map of string to strings that configures the TWPropertyEditor,
	 * name	EDITOR_DOTRACKING, and the control associated to TWPropertyEditor,
	 * of instance type, CheckBoxPropertyEditor.
	 */
	protected Map getDoTrackingSettings() {
	

		Map settings = new HashMap();
		

			
		settings.put("name", EDITOR_DOTRACKING); 		settings.put("display",getMessage("%BPDVariablesPageView.trackThisField"));

		return settings;
	}

	/**
	 * The getter for the TWPropertyEditor, instance of CheckBoxPropertyEditor, produced 
	 * by {@link #initDoTracking(Composite)} method.
	 * 
	 * @return TWPropertyEditor, instance of CheckBoxPropertyEditor, which displays 
	 * the thisPage variable.
	 */
	public TWPropertyEditor getDoTracking() {
		if (_doTracking == null) {
			checkControlsCreatedTracking(false);
		}
		return _doTracking;
	}

	/** 
	 * Createst the control and adds listeners to the TWPropertyEditor,instance of type 
	 * FreeTextPropertyEditor, and name EDITOR_TRACKEDFIELDNAME.
	 */
	protected Control initTrackedFieldName(Composite parent) {
			

		_trackedFieldName = new FreeTextPropertyEditor();
			
		_trackedFieldName.setAdapter(adapter);
			
		_trackedFieldName.createControl(parent, twtoolkit, getTrackedFieldNameSettings());
			
		_trackedFieldName.setName(EDITOR_TRACKEDFIELDNAME);

		// Bound to the "name" property of the tracked field.
		_trackedFieldName.setPropertyName("name");

		propertyEditors.put(EDITOR_TRACKEDFIELDNAME, _trackedFieldName);

		//listen to property change events to catch user input from fields
		_trackedFieldName.addPropertyChangeListener(redispatcher);
		
		//listen to property editor events, including resize requests
		_trackedFieldName.addPropertyEditorEventListener(redispatcher);
		_trackedFieldName.addPropertyEditorEventListener(resizeListener);
				
		_trackedFieldName.propertyEditorInitialized();


	
		_trackedFieldName.setReadOnly(readOnly);
		
		if (trackedField != null) {
			_trackedFieldName.setEnabled(_trackedFieldEnabled);
			_trackedFieldName.setData(trackedField);
		}

		return _trackedFieldName.getControl();
	}

	/** 
	 * @return a map of string to strings that configures the TWPropertyEditor,
	 * name	EDITOR_TRACKEDFIELDNAME, and the control associated to TWPropertyEditor,
	 * of instance type, FreeTextPropertyEditor.
	 */
	protected Map getTrackedFieldNameSettings() {
	

		Map settings = new HashMap();
		

			
		settings.put("name", EDITOR_TRACKEDFIELDNAME); 	settings.put("propertyName", "name"); 
		settings.put("display",getMessage("%BPDVariablesPageView.trackedShortName"));

		return settings;
	}

	/**
	 * The getter for the TWPropertyEditor, instance of FreeTextPropertyEditor, produced 
	 * by {@link #initTrackedFieldName(Composite)} method.
	 * 
	 * @return TWPropertyEditor, instance of FreeTextPropertyEditor, which displays 
	 * the thisPage variable.
	 */
	public TWPropertyEditor getTrackedFieldName() {
		if (_trackedFieldName == null) {
			checkControlsCreatedTracking(false);
		}
		return _trackedFieldName;
	}

	/**
	 * Creates a grid layout with default settings.
	 * Subclasses can override this method to customize
	 * the defaults.
	 *
	 * @return the GridLayout
	 */
	public GridLayout createEPVDetailSectionClientGridLayout(Composite sectionClient) {
		// numColumns is 3
		int columns = 3;
		
		GridLayout gl = new GridLayout(columns, false);
		
	
			
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		

			
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		
		return gl;
	}
	
	/**
	 * Creates the control, and all children (but not grand+ children) for
	 * <code>_EPVDetailSection</code>.
	 * 
	 * @param parent the Composite that should be the parent.
	 * @return Control for this part of the Dialog.
	 */
	protected Control initEPVDetailSection(Composite parent) {
		_EPVDetailSection = twtoolkit.createTWSection(parent, 322);	
			
		_EPVDetailSection.setText(getMessage("%BPDVariablesPageView.details"));	
			
		//register Runnable to be called when the 
		// Section becomes visible
		_EPVDetailSection.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedEPVDetailSection(false);
				
			}
		});
	
			
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
	
			
		_EPVDetailSection.setLayoutData(gd);
		

		_EPVDetailSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_EPVDetailSection.setLayoutData(gd);
				updatePageUI();
			} 
		});
	

		_EPVDetailSectionClient = twtoolkit.createComposite(_EPVDetailSection);
		

			
		_EPVDetailSection.setClient(_EPVDetailSectionClient);
			
		_EPVDetailSectionClient.setLayout(createEPVDetailSectionClientGridLayout(_EPVDetailSectionClient));
		

		return _EPVDetailSection;
	}

	protected boolean checkControlsCreatedEPVDetailSection(boolean onlyIfVisible) {
		if (! _controlsCreatedEPVDetailSection) {
			boolean visible = true;
			// Created up front only if an EPV reference is already set.
			visible &= epv!=null;
			if (! onlyIfVisible || visible) {
				initSubsEPVDetailSection(_EPVDetailSectionClient);
				_controlsCreatedEPVDetailSection = true;
				updatePageUI();
				return true;
			}
		}
		
		return false;
	}
	
	protected final void initSubsEPVDetailSection(Composite parent) {
		initEpvId(parent);
	}

	/**
	 * The section text client uses a fillLayout, so if you want to 
	 * put your own stuff here you should take that into account.
	 * 
	 * @return Composite the text client of the underlying TWSection.
	 */
	public Composite getEPVDetailSectionTextClient() {
		if (_EPVDetailSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_EPVDetailSection);

			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
		
			
			_EPVDetailSection.setTextClient(client);
		}
		
		return (Composite) _EPVDetailSection.getTextClient();
	}
	
	/**
	 * @return the corresponding SWT widget with the same name this
	 * getter returns in this view.
	 * 
	 * @return the section widget.
	 */
	public TWSection getEPVDetailSection() {
		return _EPVDetailSection;
	}

	/**
	 * @return the corresponding SWT widget with the same name this
	 * getter returns in this view.
	 * 
	 * @return the composite widget.
	 */
	public Composite getEPVDetailSectionClient() {
		return _EPVDetailSectionClient;
	}

	/** 
	 * Createst the control and adds listeners to the TWPropertyEditor,instance of type 
	 * LibraryElementSelectorEditor, and name EDITOR_EPVID.
	 */
	protected Control initEpvId(Composite parent) {
			

		_epvId = new LibraryElementSelectorEditor();
			
		_epvId.setAdapter(adapter);
			
		_epvId.createControl(parent, twtoolkit, getEpvIdSettings());
			
		_epvId.setName(EDITOR_EPVID);

		_epvId.setPropertyName("epvId");

		propertyEditors.put(EDITOR_EPVID, _epvId);

		//listen to property change events to catch user input from fields
		_epvId.addPropertyChangeListener(redispatcher);
		
		//listen to property editor events, including resize requests
		_epvId.addPropertyEditorEventListener(redispatcher);
		_epvId.addPropertyEditorEventListener(resizeListener);
				
		_epvId.propertyEditorInitialized();


	
		_epvId.setReadOnly(readOnly);
		
		if (epv != null) {
			_epvId.setEnabled(_epvEnabled);
			_epvId.setData(epv);
		}

		return _epvId.getControl();
	}

	/** 
	 * @return a map of string to strings that configures the TWPropertyEditor,
	 * name	EDITOR_EPVID, and the control associated to TWPropertyEditor,
	 * of instance type, LibraryElementSelectorEditor.
	 */
	protected Map getEpvIdSettings() {
	

		Map settings = new HashMap();
		

			
		settings.put("name", EDITOR_EPVID); 	settings.put("propertyName", "epvId"); 
		settings.put("display",getMessage("%BPDVariablesPageView.exposedProcessValue"));
		// The library type is the literal "Epv" because the key has no '%' prefix.
		settings.put("libraryType",getMessage("Epv"));

		return settings;
	}

	/**
	 * The getter for the TWPropertyEditor, instance of LibraryElementSelectorEditor, produced 
	 * by {@link #initEpvId(Composite)} method.
	 * 
	 * @return TWPropertyEditor, instance of LibraryElementSelectorEditor, which displays 
	 * the thisPage variable.
	 */
	public TWPropertyEditor getEpvId() {
		if (_epvId == null) {
			checkControlsCreatedEPVDetailSection(false);
		}
		return _epvId;
	}

	
}
