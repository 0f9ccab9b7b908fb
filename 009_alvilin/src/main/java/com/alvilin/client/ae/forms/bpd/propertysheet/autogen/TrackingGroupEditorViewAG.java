/*
 * Builds and drives a scrolled SWT form that edits a tracking group and one of its tracked fields.
 * createControl calls initPage, which creates four expandable sections in a two-column grid and
 * then fills each section with property editors. Every editor is stored in propertyEditors under
 * its name and wired to redispatcher and resizeListener. set_trackingGroup and set_trackedField
 * move the model listeners to the new object and push it into the editors of its group; editors
 * created later read the current object, enabled flag and read-only flag from fields. Disposing
 * the root control runs cleanup, which unhooks the activity, editor and model listeners.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.trackinggroup.editors.TrackedFieldTypeComboContentProvider;
import com.alvilin.client.ae.forms.trackinggroup.model.TrackedFieldTableModel;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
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

/**
 * Editor view for a TrackingGroup and its tracked fields.
 */
public abstract class TrackingGroupEditorViewAG 
	extends TWAbstractEditorView
	implements TWModelObjectStructureChangeListener, IActivityListener {

	/** logger  */
	private static final Logger log = Logger.getLogger(TrackingGroupEditorViewAG.class);

	/** i18n bundle */
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

	/** Property editor names */
	protected static final String EDITOR_NAME = "name";  
	/**
	 * Each constant equals the key its editor is stored under in propertyEditors and passed to
	 * setName, so getPropertyEditor(EDITOR_GUID) returns the guid editor once the Common section
	 * is built.
	 */
	protected static final String EDITOR_GUID = "guid";  
	protected static final String EDITOR_LASTMODIFIED = "lastModified";  
	protected static final String EDITOR_DESCRIPTION = "description";  
	protected static final String EDITOR_ISENABLED = "isEnabled";  
	protected static final String EDITOR_EXTERNALUNIQUEID = "externalUniqueId";  
	protected static final String EDITOR_TRACKEDVARIABLES = "trackedVariables";  
	protected static final String EDITOR_FIELDNAME = "fieldName";  
	protected static final String EDITOR_VAREXTERNALUNIQUEID = "varExternalUniqueId";  
	protected static final String EDITOR_FIELDTYPE = "fieldType";  
	protected static final String EDITOR_VARDESCRIPTION = "varDescription";		

	/** toolkit to create widgets */
	private TWToolkit twtoolkit = null;
	
	/**
	 * The ScrolledComposite returned by initPage; it is null before createControl and again after
	 * cleanup, which is why activityChanged and resizeListener test it before use.
	 */
	private org.eclipse.swt.widgets.Control rootControl;
	/** map from unique property editor ID to property editor instance */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	/** reference to the property editor adapter */
	private IAdaptable adapter;

	/** data for the property editors */
	protected TrackingGroup trackingGroup;
	/**
	 * Last flag given to updateAll_trackingGroup; group editors created afterwards read it in
	 * their init methods, but only when trackingGroup is non-null at that moment.
	 */
	protected boolean _trackingGroupEnabled = true;
	/**
	 * Current tracked field shown in the Tracked Field Details section; it is kept separate from
	 * trackingGroup and has its own enabled flag below.
	 */
	protected TrackedVariable trackedField;
	protected boolean _trackedFieldEnabled = true;

	/**
	 * Constructors accepting an instance of the GUI toolkit and an instance of 
	 * the property editor adapter
	 */
	public TrackingGroupEditorViewAG(TWToolkit twtoolkit) {
		// With this constructor adapter stays null until setAdapter is called, and any editor
		// created before then receives null through its own setAdapter call.
		this.twtoolkit = twtoolkit;
	}
	public TrackingGroupEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	/**
	 * Sets the property editor adapter.
	 */
	public void setAdapter(IAdaptable adapter) {
		// Only editors created after this call see the new adapter; editors that already exist
		// keep the adapter they were given in their init method.
		this.adapter = adapter;
	}

	/**
	 * If the activity associated with this property editor is enabled, the editor
	 * is shown, otherwise it is hidden.
	 */
	public void activityChanged(ActivityEvent activityEvent) {
		// Before createControl or after cleanup there is no UI to update, so the event is ignored.
		if (rootControl == null) {
			return;
		}

		// The view is gone but this listener is still registered, so it unregisters itself to stop
		// further callbacks.
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		
		boolean change = false;
		// Showing or hiding the guid editor changes the content's preferred size, so the page
		// minimum size and layout are recomputed right after.
		updateActivity();

		updatePageUI();
	}
	
	/**
	 * Registers the property editor for activity change notifications.
	 */
	protected void activateActivityListeners() {
		// The same activity id is used here, in deactivateActivityListeners and in updateActivity;
		// they must stay equal or removal would not find this listener.
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
	}
	/**
	 * Un-registers the property editor from activity change notifications.
	 */
	protected void deactivateActivityListeners() {
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
	}
	
	protected void updateActivity() {
    	// _guid stays null until the Common section's editors exist, so this runs safely from
    	// activityChanged before that point; once it exists, the guid editor is visible only while
    	// the activity is enabled.
    	if (_guid != null) {
    		_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));	            		
    	}
	}
	/**
	 * Property editor event listener.  Called when a property editor 
	 * is resized.  Allows the editor to re-layout to accomodate larger/smaller editors.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		// Runs whenever a registered editor reports a new size.
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				// Composite.layout(Control[]) relays out every composite from the changed editor's
				// control up to rootControl's parent, so only the affected branch is recomputed
				// rather than the whole shell.
				rootControl.getParent().layout(new org.eclipse.swt.widgets.Control[] { event.getEditor().getControl() });				
			}
		}
	};

	/**
	 * Refreshes the page layout.
	 */
	public void updateUI() {
		// Delegates to updatePageUI, which dereferences _Page; calling it before createControl has
		// run throws NullPointerException.
		updatePageUI();
	}				

	/**
	 * Can be overridden by subclasses to do anything before the page is created.
	 */
	public void preInitGUI(Composite parent) { }

	/**
	 * Can be overridden by subclasses to do anything after the page is created.
	 */
	public void postInitGUI(Composite parent) { }

	/** 
	 * Retrieves the JFace control for this view.
	 */
	public Control getControl() {
		// Returns null before createControl and after cleanup has run.
		return rootControl;
	}

	/**
	 * Disposes the root control of this view.
	 */
	public void dispose() {
		// Disposing rootControl fires the dispose listener added in createControl, which calls
		// cleanup.
		if (rootControl != null)
			rootControl.dispose();
	}

	/**
	 * Read-only state applied to every editor at creation time in its init method and pushed to
	 * existing editors and facades by setReadOnly.
	 */
	private boolean readOnly;
	
	/**
	 * Created lazily on the first addCustomFacade call; it stays null if no facade is ever
	 * registered.
	 */
	private List<ControlFacade> customFacades = null;
	
	/**
	 * Stores the flag for editors created later, then applies it to every editor already in
	 * propertyEditors and to each registered facade.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		for (TWPropertyEditor e : propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
		if (customFacades != null)
		{
			for (ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}

	/**
	 * Allows sub-classes and implementing classes to register custom facades.
	 * Custom facades follow the read-only state of this view.
	 * @param facade
	 */
	public void addCustomFacade(ControlFacade facade)
	{
		// The list is only allocated when the first facade arrives, which is why setReadOnly tests
		// it for null.
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		// No duplicate check is made; a facade added twice receives setReadOnly twice.
		customFacades.add(facade);
	}
	
	/**
	 * Call when the view is disposed
	 */
	public void cleanup() {
		// The activity listener is removed first, and rootControl is then nulled, so any late
		// activity or resize callback returns early.
		deactivateActivityListeners();

		rootControl = null;

		// Each editor is detached from resizeListener and has its data cleared, but it stays in
		// the map and the section-created flags remain true.
		Iterator it = propertyEditors.values().iterator();
		while (it.hasNext()) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}

		// Removing this view's listeners from the model objects stops them from notifying a view
		// whose widgets are already disposed.
		if (trackingGroup != null) {
			trackingGroup.removeStructureChangeListener(this);
			trackingGroup.removePropertyChangeListener(this);
		}
		trackingGroup = null;
		if (trackedField != null) {
			trackedField.removeStructureChangeListener(this);
			trackedField.removePropertyChangeListener(this);
		}
		trackedField = null;
	}

	/**
	 * Retrieves a property editor in this view by unique name.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		// Editors built in this class are found in the map; any other name, or one whose section
		// is not yet built, is passed on to TWViewUtils.getPropertyEditor.
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * Checks if the control for a property editor has been created.
	 * @param name a property editor's unique ID
	 * @return true if the property editor has been created yet
	 */
	protected boolean isPropertyEditorCreated(String name) {
        // True once the editor's init method has run; because prepareForDisplayPage builds every
        // section, all eleven names are present after createControl.
        return propertyEditors.containsKey(name);
    }

	/**
	 * Creates the GUI for this view.
	 */
	public void createControl(Composite parent) {
		// The composite returned by createControlBody replaces parent and is the one handed to the
		// hooks and to initPage.
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		// postInitGUI runs after initPage, so overrides can already reach every editor through the
		// getters.
		rootControl = initPage(parent);
		postInitGUI(parent);

		// updateActivity runs right after registering so the guid editor starts with the correct
		// visibility instead of waiting for the first activity event.
		activateActivityListeners();
		updateActivity();

		updateUI();

		// Ties cleanup to widget disposal, so listeners are removed whether the view is closed
		// through dispose() or through its parent being disposed.
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e){ cleanup(); }
		});
	}
	
    /**
     * Invoked when a model object is added to this object.  Logs this call in debug level
     * @param evt structure change description
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		// Structure changes on the tracking group or tracked field are only logged; the editors
		// are not refreshed here.
		if (log.isDebugEnabled()) {
			log.debug("objectAdded(" + evt + ")");			
		}
    }                                
    
    /**
     * Invoked when a model object is removed from this object.  Logs this call in debug level
     * @param evt structure change description
     */
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectRemoved(" + evt + ")");			
		}
    }

	/**
	 * Retrieves the value for a %key from the message bundle; other keys are returned as they are.
	 * @param key the key to lookup in the bundle
	 * @return the string value for the passed in key
	 */
	private String getMessage(String key) {
		// For example "%Common" is looked up in the bundle as "Common", while "Common" is returned
		// unchanged; every label in this class is passed without "%" and so is shown as written.
		if (key.startsWith("%")) {
			return bundle.getString(key.substring(1));
		}
		else {
			return key;
		}
	}
	
	/**
	 * Retrieves the value for a message key from the message bundle.
	 * @param key the key to lookup in the bundle
	 * @return the string value for the passed in key
	 */
	protected String getI18nMessage(String key) {
		// Unlike getMessage this always consults the bundle: "%Name" and "Name" both look up the
		// key "Name".
		return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
	}

	/**
	 * Sets the model object for the sets of editors in this view.
	 */
	@UIThread @SuppressWarnings({"UnusedDeclaration", "AccessingNonPublicFieldOfAnotherObject"}) 
	protected void set_trackingGroup(TrackingGroup trackingGroup) {
		// Passing null detaches the old object and leaves every created group editor holding null
		// data.
		if (log.isDebugEnabled()) {
			log.debug("set_trackingGroup(" + trackingGroup + ")");			
		}
		// Listeners are removed from the previous object before the swap so it no longer notifies
		// this view.
		if (this.trackingGroup != null) {
			this.trackingGroup.removeStructureChangeListener(this);
			this.trackingGroup.removePropertyChangeListener(this);
		}
		this.trackingGroup = trackingGroup;
		if (this.trackingGroup != null) {
        	this.trackingGroup.addStructureChangeListener(this);
        	this.trackingGroup.addPropertyChangeListener(this);
        }
		if (this.trackingGroup == null) { }
		// Only editors that already exist receive the object here; editors built later read
		// trackingGroup in their init methods. The enabled state is not reapplied by this method.
		if (_name != null) {
			_name.setData(trackingGroup);
		}
		if (_guid != null) {
			_guid.setData(trackingGroup);
		}
		if (_lastModified != null) {
			_lastModified.setData(trackingGroup);
		}
		if (_description != null) {
			_description.setData(trackingGroup);
		}
		if (_isEnabled != null) {
			_isEnabled.setData(trackingGroup);
		}
		if (_externalUniqueId != null) {
			_externalUniqueId.setData(trackingGroup);
		}
		if (_trackedVariables != null) {
			_trackedVariables.setData(trackingGroup);
		}
	}	
	
	/**
	 * The flag is saved before use so that group editors created after this call also pick it up;
	 * tracked-field editors are not affected.
	 */
	public void updateAll_trackingGroup(boolean enabled) {
		_trackingGroupEnabled = enabled;
		if (_name != null) {
			_name.setEnabled(enabled);
		}
		if (_guid != null) {
			_guid.setEnabled(enabled);
		}
		if (_lastModified != null) {
			_lastModified.setEnabled(enabled);
		}
		if (_description != null) {
			_description.setEnabled(enabled);
		}
		if (_isEnabled != null) {
			_isEnabled.setEnabled(enabled);
		}
		if (_externalUniqueId != null) {
			_externalUniqueId.setEnabled(enabled);
		}
		if (_trackedVariables != null) {
			_trackedVariables.setEnabled(enabled);
		}
	}	

	/**
	 * Sets the model object for the sets of editors in this view.
	 */
	@UIThread @SuppressWarnings({"UnusedDeclaration", "AccessingNonPublicFieldOfAnotherObject"}) 
	protected void set_trackedField(TrackedVariable trackedField) {
		// Follows the same listener swap as set_trackingGroup, but for the tracked field and the
		// four editors of the Tracked Field Details section.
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
		if (this.trackedField == null) { }
		// Editors not yet created are skipped; their init methods read trackedField when they are
		// built.
		if (_fieldName != null) {
			_fieldName.setData(trackedField);
		}
		if (_varExternalUniqueId != null) {
			_varExternalUniqueId.setData(trackedField);
		}
		if (_fieldType != null) {
			_fieldType.setData(trackedField);
		}
		if (_varDescription != null) {
			_varDescription.setData(trackedField);
		}
	}	
	
	/**
	 * Saves the flag for tracked-field editors built later and applies it to those already built;
	 * group editors keep their own flag.
	 */
	public void updateAll_trackedField(boolean enabled) {
		_trackedFieldEnabled = enabled;
		if (_fieldName != null) {
			_fieldName.setEnabled(enabled);
		}
		if (_varExternalUniqueId != null) {
			_varExternalUniqueId.setEnabled(enabled);
		}
		if (_fieldType != null) {
			_fieldType.setEnabled(enabled);
		}
		if (_varDescription != null) {
			_varDescription.setEnabled(enabled);
		}
	}	


	/**
	 * PAGE
	 * */
	private ScrolledComposite _Page;
	/**
	 * Holds the four sections in a two-column, equal-width grid; each section spans one cell, so
	 * Common and Details share the first row and Tracked Fields and Tracked Field Details share
	 * the second.
	 */
	private Composite _PageContent;

	// Page methods
	protected ScrolledComposite initPage(Composite parent) {
		// _Page must be assigned before prepareForDisplayPage, because each section build calls
		// updatePageUI, which uses _Page.
		_Page = twtoolkit.createScrolledComposite(parent);
		_PageContent = twtoolkit.createComposite(_Page);
		
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PageContent.setLayout(gridLayout);
		
		// Makes _PageContent the scrolled content; its size is set later from computeSize in
		// updatePageUI.
		_Page.setContent(_PageContent);

		// First the four empty sections are created, then prepareForDisplayPage fills them; the
		// check methods need the section clients made here.
		initSubsPage(_PageContent);
		prepareForDisplayPage();

		return _Page;
	}

	protected void prepareForDisplayPage() {
							// Each check method treats its section as visible, so all four
							// sections get their editors here, in page order, with a page relayout
							// after each.
							checkControlsCreatedCommonSection(true);
							checkControlsCreatedDetailsSection(true);
							checkControlsCreatedTrackedFieldsSection(true);
							checkControlsCreatedTrackedFieldSection(true);
	}

	public void updatePageUI() {
		// The content's preferred size becomes the scrolled page's minimum size, then the content
		// is laid out again; call this after anything changes the content's size.
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PageContent.layout();
	}

	/**
	 * The call order fixes the grid cell order: Common, Details, Tracked Fields, then Tracked
	 * Field Details.
	 */
	protected final void initSubsPage(Composite parent) {
							initCommonSection(parent); 
							initDetailsSection(parent); 
							initTrackedFieldsSection(parent); 
							initTrackedFieldSection(parent); 
	}

	public ScrolledComposite getPage() { return _Page; }

	/**
	 * Return a layout (grid layout) for the section client. Override this to provide a custom client layout.
	 */
	public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
		// Three columns of natural width with no margin and three-pixel gaps; the other three
		// section layout methods in this class return the same settings.
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	// CommonSection fields

	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	/**
	 * Set once the section's editors are built, so neither prepareForDisplayPage nor a getter can
	 * build them twice.
	 */
	private boolean _controlsCreatedCommonSection;

	private TWPropertyEditor _name;
	private TWPropertyEditor _guid;
	private TWPropertyEditor _lastModified;
	private TWPropertyEditor _description;

	protected Control initCommonSection(Composite parent) {
		_CommonSection = twtoolkit.createTWSection(parent, 322);

		_CommonSection.setText(getMessage("Common"));

		// Set the layout to use when the client is visible
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// Grab excess vertical space only while the section is expanded
		_CommonSection.setLayoutData(gd);
		// gd is captured by the listener, so toggling grabExcessVerticalSpace and setting it again
		// lets a collapsed section give up spare height; updatePageUI then recomputes the page
		// size.
		_CommonSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e){ 
				gd.grabExcessVerticalSpace = e.getState();
				_CommonSection.setLayoutData(gd);
				TrackingGroupEditorViewAG.this.updatePageUI(); 
			}
		});

		// The client must be set on the section before the editors are added, since
		// checkControlsCreatedCommonSection builds them inside _CommonSectionClient.
		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

		return _CommonSection;
	}

	/**
	 * Returns true only on the call that actually builds the editors; later calls return false.
	 * Because visible is always true, onlyIfVisible makes no difference here.
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
		if (!_controlsCreatedCommonSection) {
			boolean visible = true;
			if (!onlyIfVisible  ||  visible) {
				// Requires initCommonSection to have run already, since the editors are created
				// inside _CommonSectionClient.
				initSubsCommonSection(_CommonSectionClient); 
				_controlsCreatedCommonSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * Editors fill the client's three-column grid in this call order.
	 */
	protected final void initSubsCommonSection(Composite parent) {
							initName(parent); 
							initGuid(parent); 
							initLastModified(parent); 
							initDescription(parent); 
	}
	public Composite getCommonSectionTextClient() { 
		// Created on first request with a zero-margin FillLayout so anything added fills the
		// header area; later calls return the same composite.
		if (_CommonSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_CommonSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_CommonSection.setTextClient(client);
		}
		return (Composite)_CommonSection.getTextClient(); 
	}
	public TWSection getCommonSection() { return _CommonSection; }
	public Composite getCommonSectionClient() { return _CommonSectionClient; }

	protected Control initName(Composite parent) {
		// Each init method follows the same order: create the control from the settings map, name
		// it, register it in propertyEditors so setReadOnly, cleanup and getPropertyEditor reach
		// it, wire listeners, mark it initialized, apply read-only state, then apply data only if
		// a model object is already set.
		_name = (TWPropertyEditor) new SelectableTextPropertyEditor();
		_name.setAdapter(adapter);
		_name.createControl(parent, twtoolkit, getNameSettings());
		_name.setName("name");
		// The editor is registered under "name" but edits the model's "displayName" property.
		_name.setPropertyName("displayName");
		propertyEditors.put("name", _name);
		_name.addPropertyChangeListener(redispatcher);
		_name.addPropertyEditorEventListener(redispatcher);
		_name.addPropertyEditorEventListener(resizeListener);
		_name.propertyEditorInitialized();
		_name.setReadOnly(readOnly);

		if (trackingGroup != null) {
			_name.setEnabled(_trackingGroupEnabled);
			_name.setData(trackingGroup);
		}

		return _name.getControl();
	}

	/**
	 * The same name and property name also appear in the settings map handed to createControl, and
	 * "display" supplies the label text.
	 */
	protected Map getNameSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "name");
		settings.put("propertyName", "displayName");
		settings.put("display", getMessage("Name"));
		return settings;
	}

	public TWPropertyEditor getName() { 
		// After createControl every editor already exists, so this lazy build only runs if a
		// getter is called earlier; it builds the whole Common section, not only this editor.
		if (_name == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _name; 
	}

	protected Control initGuid(Composite parent) {
		// Same wiring as the name editor, but bound to the "guid" property; updateActivity later
		// controls its visibility.
		_guid = (TWPropertyEditor) new SelectableTextPropertyEditor();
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

		if (trackingGroup != null) {
			_guid.setEnabled(_trackingGroupEnabled);
			_guid.setData(trackingGroup);
		}

		return _guid.getControl();
	}

	protected Map getGuidSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "guid");
		settings.put("propertyName", "guid");
		settings.put("display", getMessage("System ID"));
		return settings;
	}

	public TWPropertyEditor getGuid() { 
		if (_guid == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _guid; 
	}

	protected Control initLastModified(Composite parent) {
		// Unlike the other editors this one sets no property name, and its settings carry a
		// "default" entry instead of a "propertyName" entry.
		_lastModified = (TWPropertyEditor) new ModificationInfoPropertyEditor();
		_lastModified.setAdapter(adapter);
		_lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
		_lastModified.setName("lastModified");
		propertyEditors.put("lastModified", _lastModified);
		_lastModified.addPropertyChangeListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(resizeListener);
		_lastModified.propertyEditorInitialized();
		_lastModified.setReadOnly(readOnly);

		if (trackingGroup != null) {
			_lastModified.setEnabled(_trackingGroupEnabled);
			_lastModified.setData(trackingGroup);
		}

		return _lastModified.getControl();
	}

	protected Map getLastModifiedSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "lastModified");
		settings.put("display", getMessage("Modified"));
		settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
		return settings;
	}

	public TWPropertyEditor getLastModified() { 
		if (_lastModified == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _lastModified; 
	}

	protected Control initDescription(Composite parent) {
		// Shows the group's "description" property; its settings ask for vertical fill and a
		// top-aligned label.
		_description = (TWPropertyEditor) new DocumentationPropertyEditor();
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

		if (trackingGroup != null) {
			_description.setEnabled(_trackingGroupEnabled);
			_description.setData(trackingGroup);
		}

		return _description.getControl();
	}

	protected Map getDescriptionSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "description");
		settings.put("propertyName", "description");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", getMessage("Documentation"));
		return settings;
	}

	public TWPropertyEditor getDescription() { 
		if (_description == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _description; 
	}

	/**
	 * Return a layout (grid layout) for the section client. Override this to provide a custom client layout.
	 */
	public GridLayout createDetailsSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	// DetailsSection fields

	private TWSection _DetailsSection;
	private Composite _DetailsSectionClient;
	private Composite _DetailsSectionHeader;
	private boolean _controlsCreatedDetailsSection;

	private TWPropertyEditor _isEnabled;
	private TWPropertyEditor _externalUniqueId;

	protected Control initDetailsSection(Composite parent) {
		// Built like the Common section, but its layout data and expansion listener differ as
		// described below.
		_DetailsSection = twtoolkit.createTWSection(parent, 322);

		_DetailsSection.setText(getMessage("Details"));

		// Set the layout to use when the client is visible
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		// This section never grabs excess vertical space; only re-layout the page on expansion
		_DetailsSection.setLayoutData(gd);
		_DetailsSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e){ 
				TrackingGroupEditorViewAG.this.updatePageUI(); 
			}
		});

		_DetailsSectionClient = twtoolkit.createComposite(_DetailsSection);
		_DetailsSection.setClient(_DetailsSectionClient);
		_DetailsSectionClient.setLayout(createDetailsSectionClientGridLayout(_DetailsSectionClient));

		return _DetailsSection;
	}

	/**
	 * Same one-time build as the Common section check, for the enabled flag and external id
	 * editors.
	 */
	protected boolean checkControlsCreatedDetailsSection(boolean onlyIfVisible) {
		if (!_controlsCreatedDetailsSection) {
			boolean visible = true;
			if (!onlyIfVisible  ||  visible) {
				initSubsDetailsSection(_DetailsSectionClient); 
				_controlsCreatedDetailsSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	protected final void initSubsDetailsSection(Composite parent) {
							initIsEnabled(parent); 
							initExternalUniqueId(parent); 
	}
	public Composite getDetailsSectionTextClient() { 
		// Created on first request and reused afterwards, like the Common section's text client.
		if (_DetailsSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_DetailsSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_DetailsSection.setTextClient(client);
		}
		return (Composite)_DetailsSection.getTextClient(); 
	}
	public TWSection getDetailsSection() { return _DetailsSection; }
	public Composite getDetailsSectionClient() { return _DetailsSectionClient; }

	protected Control initIsEnabled(Composite parent) {
		// A check box bound to the group's "isEnabled" property; this is separate from
		// _trackingGroupEnabled, which only toggles whether the editors accept input.
		_isEnabled = (TWPropertyEditor) new CheckBoxPropertyEditor();
		_isEnabled.setAdapter(adapter);
		_isEnabled.createControl(parent, twtoolkit, getIsEnabledSettings());
		_isEnabled.setName("isEnabled");
		_isEnabled.setPropertyName("isEnabled");
		propertyEditors.put("isEnabled", _isEnabled);
		_isEnabled.addPropertyChangeListener(redispatcher);
		_isEnabled.addPropertyEditorEventListener(redispatcher);
		_isEnabled.addPropertyEditorEventListener(resizeListener);
		_isEnabled.propertyEditorInitialized();
		_isEnabled.setReadOnly(readOnly);

		if (trackingGroup != null) {
			_isEnabled.setEnabled(_trackingGroupEnabled);
			_isEnabled.setData(trackingGroup);
		}

		return _isEnabled.getControl();
	}

	protected Map getIsEnabledSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "isEnabled");
		settings.put("propertyName", "isEnabled");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", getMessage("Enabled"));
		return settings;
	}

	public TWPropertyEditor getIsEnabled() { 
		if (_isEnabled == null) {
			checkControlsCreatedDetailsSection(false);
		}
		return _isEnabled; 
	}

	protected Control initExternalUniqueId(Composite parent) {
		// A label editor bound to the group's "externalUniqueId" property.
		_externalUniqueId = (TWPropertyEditor) new SimpleLabelPropertyEditor();
		_externalUniqueId.setAdapter(adapter);
		_externalUniqueId.createControl(parent, twtoolkit, getExternalUniqueIdSettings());
		_externalUniqueId.setName("externalUniqueId");
		_externalUniqueId.setPropertyName("externalUniqueId");
		propertyEditors.put("externalUniqueId", _externalUniqueId);
		_externalUniqueId.addPropertyChangeListener(redispatcher);
		_externalUniqueId.addPropertyEditorEventListener(redispatcher);
		_externalUniqueId.addPropertyEditorEventListener(resizeListener);
		_externalUniqueId.propertyEditorInitialized();
		_externalUniqueId.setReadOnly(readOnly);

		if (trackingGroup != null) {
			_externalUniqueId.setEnabled(_trackingGroupEnabled);
			_externalUniqueId.setData(trackingGroup);
		}

		return _externalUniqueId.getControl();
	}

	protected Map getExternalUniqueIdSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "externalUniqueId");
		settings.put("propertyName", "externalUniqueId");
		settings.put("display", getMessage("Performance Data Warehouse ID"));
		return settings;
	}

	public TWPropertyEditor getExternalUniqueId() { 
		if (_externalUniqueId == null) {
			checkControlsCreatedDetailsSection(false);
		}
		return _externalUniqueId; 
	}

	/**
	 * Return a layout (grid layout) for the section client. Override this to provide a custom client layout.
	 */
	public GridLayout createTrackedFieldsSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	// TrackedFieldsSection fields

	private TWSection _TrackedFieldsSection;
	private Composite _TrackedFieldsSectionClient;
	private Composite _TrackedFieldsSectionHeader;
	private boolean _controlsCreatedTrackedFieldsSection;

	private TWPropertyEditor _trackedVariables;

	protected Control initTrackedFieldsSection(Composite parent) {
		// Built like the Common section: it fills its cell and grabs spare height only while
		// expanded.
		_TrackedFieldsSection = twtoolkit.createTWSection(parent, 322);

		_TrackedFieldsSection.setText(getMessage("Tracked Fields"));

		// Set the layout to use when the client is visible
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// Grab excess vertical space only while the section is expanded
		_TrackedFieldsSection.setLayoutData(gd);
		_TrackedFieldsSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e){ 
				gd.grabExcessVerticalSpace = e.getState();
				_TrackedFieldsSection.setLayoutData(gd);
				TrackingGroupEditorViewAG.this.updatePageUI(); 
			}
		});

		_TrackedFieldsSectionClient = twtoolkit.createComposite(_TrackedFieldsSection);
		_TrackedFieldsSection.setClient(_TrackedFieldsSectionClient);
		_TrackedFieldsSectionClient.setLayout(createTrackedFieldsSectionClientGridLayout(_TrackedFieldsSectionClient));

		return _TrackedFieldsSection;
	}

	/**
	 * Same one-time build guard, here creating only the table editor.
	 */
	protected boolean checkControlsCreatedTrackedFieldsSection(boolean onlyIfVisible) {
		if (!_controlsCreatedTrackedFieldsSection) {
			boolean visible = true;
			if (!onlyIfVisible  ||  visible) {
				initSubsTrackedFieldsSection(_TrackedFieldsSectionClient); 
				_controlsCreatedTrackedFieldsSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	protected final void initSubsTrackedFieldsSection(Composite parent) {
							initTrackedVariables(parent); 
	}
	public Composite getTrackedFieldsSectionTextClient() { 
		// Created on first request and reused afterwards, like the other text clients.
		if (_TrackedFieldsSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_TrackedFieldsSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_TrackedFieldsSection.setTextClient(client);
		}
		return (Composite)_TrackedFieldsSection.getTextClient(); 
	}
	public TWSection getTrackedFieldsSection() { return _TrackedFieldsSection; }
	public Composite getTrackedFieldsSectionClient() { return _TrackedFieldsSectionClient; }

	protected Control initTrackedVariables(Composite parent) {
		// A table editor whose rows come from the TrackedFieldTableModel supplied under
		// "tableModel" in its settings.
		_trackedVariables = (TWPropertyEditor) new TableEditor();
		_trackedVariables.setAdapter(adapter);
		_trackedVariables.createControl(parent, twtoolkit, getTrackedVariablesSettings());
		_trackedVariables.setName("trackedVariables");
		_trackedVariables.setPropertyName("trackedVariables");
		propertyEditors.put("trackedVariables", _trackedVariables);
		_trackedVariables.addPropertyChangeListener(redispatcher);
		_trackedVariables.addPropertyEditorEventListener(redispatcher);
		_trackedVariables.addPropertyEditorEventListener(resizeListener);
		_trackedVariables.propertyEditorInitialized();
		_trackedVariables.setReadOnly(readOnly);

		if (trackingGroup != null) {
			_trackedVariables.setEnabled(_trackingGroupEnabled);
			_trackedVariables.setData(trackingGroup);
		}

		return _trackedVariables.getControl();
	}

	/**
	 * Builds a new TrackedFieldTableModel on every call, so each editor built from these settings
	 * gets its own model.
	 */
	protected Map getTrackedVariablesSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "trackedVariables");
		settings.put("propertyName", "trackedVariables");
		settings.put("display", getMessage("Tracked Fields"));
		settings.put("tableModel", new TrackedFieldTableModel());
		return settings;
	}

	public TWPropertyEditor getTrackedVariables() { 
		if (_trackedVariables == null) {
			checkControlsCreatedTrackedFieldsSection(false);
		}
		return _trackedVariables; 
	}

	/**
	 * Return a layout (grid layout) for the section client. Override this to provide a custom client layout.
	 */
	public GridLayout createTrackedFieldSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	// TrackedFieldSection fields

	private TWSection _TrackedFieldSection;
	private Composite _TrackedFieldSectionClient;
	private Composite _TrackedFieldSectionHeader;
	private boolean _controlsCreatedTrackedFieldSection;

	private TWPropertyEditor _fieldName;
	private TWPropertyEditor _varExternalUniqueId;
	private TWPropertyEditor _fieldType;
	private TWPropertyEditor _varDescription;

	protected Control initTrackedFieldSection(Composite parent) {
		// Unlike the group sections, this section's editors are bound to trackedField rather than
		// trackingGroup.
		_TrackedFieldSection = twtoolkit.createTWSection(parent, 322);

		_TrackedFieldSection.setText(getMessage("Tracked Field Details"));

		// Set the layout to use when the client is visible
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// Grab excess vertical space only while the section is expanded
		_TrackedFieldSection.setLayoutData(gd);
		_TrackedFieldSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e){ 
				gd.grabExcessVerticalSpace = e.getState();
				_TrackedFieldSection.setLayoutData(gd);
				TrackingGroupEditorViewAG.this.updatePageUI(); 
			}
		});

		_TrackedFieldSectionClient = twtoolkit.createComposite(_TrackedFieldSection);
		_TrackedFieldSection.setClient(_TrackedFieldSectionClient);
		_TrackedFieldSectionClient.setLayout(createTrackedFieldSectionClientGridLayout(_TrackedFieldSectionClient));

		return _TrackedFieldSection;
	}

	/**
	 * Same one-time build guard, creating the four tracked-field editors.
	 */
	protected boolean checkControlsCreatedTrackedFieldSection(boolean onlyIfVisible) {
		if (!_controlsCreatedTrackedFieldSection) {
			boolean visible = true;
			if (!onlyIfVisible  ||  visible) {
				initSubsTrackedFieldSection(_TrackedFieldSectionClient); 
				_controlsCreatedTrackedFieldSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	protected final void initSubsTrackedFieldSection(Composite parent) {
							initFieldName(parent); 
							initVarExternalUniqueId(parent); 
							initFieldType(parent); 
							initVarDescription(parent); 
	}
	public Composite getTrackedFieldSectionTextClient() { 
		// Created on first request and reused afterwards, like the other text clients.
		if (_TrackedFieldSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_TrackedFieldSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_TrackedFieldSection.setTextClient(client);
		}
		return (Composite)_TrackedFieldSection.getTextClient(); 
	}
	public TWSection getTrackedFieldSection() { return _TrackedFieldSection; }
	public Composite getTrackedFieldSectionClient() { return _TrackedFieldSectionClient; }

	protected Control initFieldName(Composite parent) {
		// Edits the tracked field's "name" property but is registered as "fieldName", because the
		// key "name" in the shared map already belongs to the group's name editor.
		_fieldName = (TWPropertyEditor) new FreeTextPropertyEditor();
		_fieldName.setAdapter(adapter);
		_fieldName.createControl(parent, twtoolkit, getFieldNameSettings());
		_fieldName.setName("fieldName");
		_fieldName.setPropertyName("name");
		propertyEditors.put("fieldName", _fieldName);
		_fieldName.addPropertyChangeListener(redispatcher);
		_fieldName.addPropertyEditorEventListener(redispatcher);
		_fieldName.addPropertyEditorEventListener(resizeListener);
		_fieldName.propertyEditorInitialized();
		_fieldName.setReadOnly(readOnly);

		// Tracked-field editors read trackedField and _trackedFieldEnabled, so set_trackedField
		// and updateAll_trackedField control them independently of the group editors.
		if (trackedField != null) {
			_fieldName.setEnabled(_trackedFieldEnabled);
			_fieldName.setData(trackedField);
		}

		return _fieldName.getControl();
	}

	protected Map getFieldNameSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "fieldName");
		settings.put("propertyName", "name");
		settings.put("display", getMessage("Name"));
		return settings;
	}

	public TWPropertyEditor getFieldName() { 
		if (_fieldName == null) {
			checkControlsCreatedTrackedFieldSection(false);
		}
		return _fieldName; 
	}

	protected Control initVarExternalUniqueId(Composite parent) {
		// Registered as "varExternalUniqueId" for the same reason as fieldName: the group's
		// external id editor already uses "externalUniqueId" as its map key, though both edit a
		// property of that name.
		_varExternalUniqueId = (TWPropertyEditor) new SimpleLabelPropertyEditor();
		_varExternalUniqueId.setAdapter(adapter);
		_varExternalUniqueId.createControl(parent, twtoolkit, getVarExternalUniqueIdSettings());
		_varExternalUniqueId.setName("varExternalUniqueId");
		_varExternalUniqueId.setPropertyName("externalUniqueId");
		propertyEditors.put("varExternalUniqueId", _varExternalUniqueId);
		_varExternalUniqueId.addPropertyChangeListener(redispatcher);
		_varExternalUniqueId.addPropertyEditorEventListener(redispatcher);
		_varExternalUniqueId.addPropertyEditorEventListener(resizeListener);
		_varExternalUniqueId.propertyEditorInitialized();
		_varExternalUniqueId.setReadOnly(readOnly);

		if (trackedField != null) {
			_varExternalUniqueId.setEnabled(_trackedFieldEnabled);
			_varExternalUniqueId.setData(trackedField);
		}

		return _varExternalUniqueId.getControl();
	}

	protected Map getVarExternalUniqueIdSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "varExternalUniqueId");
		settings.put("propertyName", "externalUniqueId");
		settings.put("display", getMessage("Performance Data Warehouse ID:"));
		return settings;
	}

	public TWPropertyEditor getVarExternalUniqueId() { 
		if (_varExternalUniqueId == null) {
			checkControlsCreatedTrackedFieldSection(false);
		}
		return _varExternalUniqueId; 
	}

	protected Control initFieldType(Composite parent) {
		// A combo bound to the tracked field's "type" property; its choices come from the content
		// provider instance placed in its settings.
		_fieldType = (TWPropertyEditor) new ComboPropertyEditor();
		_fieldType.setAdapter(adapter);
		_fieldType.createControl(parent, twtoolkit, getFieldTypeSettings());
		_fieldType.setName("fieldType");
		_fieldType.setPropertyName("type");
		propertyEditors.put("fieldType", _fieldType);
		_fieldType.addPropertyChangeListener(redispatcher);
		_fieldType.addPropertyEditorEventListener(redispatcher);
		_fieldType.addPropertyEditorEventListener(resizeListener);
		_fieldType.propertyEditorInitialized();
		_fieldType.setReadOnly(readOnly);

		if (trackedField != null) {
			_fieldType.setEnabled(_trackedFieldEnabled);
			_fieldType.setData(trackedField);
		}

		return _fieldType.getControl();
	}

	protected Map getFieldTypeSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "fieldType");
		settings.put("propertyName", "type");
		settings.put("display", getMessage("Type"));
		settings.put("comboContentProviderClass", new TrackedFieldTypeComboContentProvider());
		return settings;
	}

	public TWPropertyEditor getFieldType() { 
		if (_fieldType == null) {
			checkControlsCreatedTrackedFieldSection(false);
		}
		return _fieldType; 
	}

	protected Control initVarDescription(Composite parent) {
		// Registered as "varDescription" so it does not replace the group's "description" entry in
		// the shared map, while it edits the tracked field's "description" property.
		_varDescription = (TWPropertyEditor) new DocumentationPropertyEditor();
		_varDescription.setAdapter(adapter);
		_varDescription.createControl(parent, twtoolkit, getVarDescriptionSettings());
		_varDescription.setName("varDescription");
		_varDescription.setPropertyName("description");
		propertyEditors.put("varDescription", _varDescription);
		_varDescription.addPropertyChangeListener(redispatcher);
		_varDescription.addPropertyEditorEventListener(redispatcher);
		_varDescription.addPropertyEditorEventListener(resizeListener);
		_varDescription.propertyEditorInitialized();
		_varDescription.setReadOnly(readOnly);

		if (trackedField != null) {
			_varDescription.setEnabled(_trackedFieldEnabled);
			_varDescription.setData(trackedField);
		}

		return _varDescription.getControl();
	}

	protected Map getVarDescriptionSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "varDescription");
		settings.put("propertyName", "description");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", getMessage("Documentation"));
		return settings;
	}

	public TWPropertyEditor getVarDescription() { 
		if (_varDescription == null) {
			checkControlsCreatedTrackedFieldSection(false);
		}
		return _varDescription; 
	}

}
