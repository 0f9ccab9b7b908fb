/*
 * Builds and drives a scrollable SWT form for editing one SLA model object. The form has six
 * expandable sections that hold nine property editors. createControl runs the build in a fixed
 * order: a body composite, the preInitGUI hook, initPage (section shells, then each section's
 * editors), the postInitGUI hook, the activity listener, and a first layout pass. set_sla and
 * updateAll_sla push the model object and an enabled flag into whichever editors exist. Each init
 * method also reads the stored sla, flag, adapter and read-only state, so editors built later pick
 * them up. Disposing the root control calls cleanup, which unhooks the view from the activity, the
 * editors and the SLA.
 */
package com.alvilin.client.ae.forms.sla.autogen;

import com.gartaro.annotation.UIThread;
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
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SentenceEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.POType;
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
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Editor view for an SLA. It builds six expandable sections of property editors, binds them to the
 * SLA model object, and listens to the SLA and to the "alrano.activity.publicapis" activity.
 * Subclasses extend it through preInitGUI/postInitGUI and by overriding the settings and layout
 * factories.
 */
public abstract class SLAEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener {
	private static final Logger log = Logger.getLogger(SLAEditorViewAG.class);
        /**
         * Shared by getMessage and getI18nMessage; it is fetched once per class load with a null
         * argument and reused by every instance.
         */
        private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);    

	/**
	 * Keys into propertyEditors and the names given to the editors through setName, so
	 * getPropertyEditor and isPropertyEditorCreated expect exactly these strings.
	 */
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_ITEMTYPES = "itemTypes";
	protected static final String EDITOR_TRIGGER = "trigger";
	protected static final String EDITOR_CONDITIONS = "conditions";
	protected static final String EDITOR_CONSEQUENCE = "consequence";
	protected static final String EDITOR_PARTICIPANTREF = "participantRef";

	/**
	 * Every widget, section and editor control in the form is created through this toolkit, so it
	 * must be non-null before createControl runs.
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * Set by createControl to the scrolled page and cleared by cleanup; activityChanged and
	 * resizeListener treat null as meaning the form is not live and do nothing.
	 */
	private Control rootControl;
	/**
	 * Filled by the init methods as each editor is built, so setReadOnly and cleanup only reach
	 * editors that already exist.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	/**
	 * Read by each init method when it builds its editor, so setAdapter only affects editors
	 * created after the call.
	 */
	private IAdaptable adapter;
	
	/**
	 * The model object currently bound to the editors; while non-null this view is registered on
	 * it as both structure and property change listener.
	 */
	protected SLA sla;

	/**
	 * Remembered by updateAll_sla so that editors built later start in the same enabled state, but
	 * the init methods apply it only when sla is non-null.
	 */
	protected boolean _slaEnabled = true;

	public SLAEditorViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

	public SLAEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}
	
	/**
	 * Only stores the adapter; editors that already exist keep the adapter they were given when
	 * they were built.
	 */
	public void setAdapter(IAdaptable adapter){
		this.adapter = adapter;
	}
	
	/**
	 * Called when the watched activity changes; it reapplies the guid editor's visibility and then
	 * relayouts, because showing or hiding a row changes the page's preferred size.
	 */
	public void activityChanged(ActivityEvent activityEvent){
		if (rootControl == null) return;    
		// A disposed view that is still registered unhooks itself here, so later activity events
		// no longer reach it.
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		boolean change = false;
		updateActivity();
		updatePageUI();
	}

	/**
	 * Registers on the single activity id this class watches; cleanup and activityChanged undo it
	 * through deactivateActivityListeners with the same id.
	 */
	protected void activateActivityListeners() {
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
	}
	
	protected void deactivateActivityListeners() {
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
	}

	/**
	 * Shows the guid editor only while the activity is enabled; the null check covers calls made
	 * before the Common section's editors exist.
	 */
	protected void updateActivity() {
		if (_guid != null) {
			_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
		}
	}
	
	/**
	 * Added to every editor in its init method and removed again in cleanup; it relayouts the root
	 * control's parent, passing the resized editor's control as the changed one, so the form
	 * adapts when an editor grows or shrinks.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
			}
		}
	};
	
	
	/**
	 * Runs after createControlBody and before initPage, so no section or editor exists yet when a
	 * subclass overrides it.
	 */
	public void preInitGUI(Composite parent) {
		// Hook for classes that extend this one. 
	}
	
	/**
	 * Runs after all six sections and their editors are built but before the activity listener is
	 * added and before the first updateUI.
	 */
	public void postInitGUI(Composite parent) {
		//hook - good place for layout UI modifications.
	}
	
	/**
	 * Recomputes the scroll size and relayouts the page; it dereferences _Page, so it only works
	 * after initPage.
	 */
	public void updateUI() {
		updatePageUI();
	}

	public Control getControl() {
		return rootControl;
	}
	
	/**
	 * Disposing the root control fires the dispose listener added in createControl, which in turn
	 * runs cleanup.
	 */
	public void dispose() {
		if (rootControl != null) {
			rootControl.dispose();
		}
	}
	
	/**
	 * Stored so that editors built after setReadOnly start with the same state, since each init
	 * method calls setReadOnly(readOnly).
	 */
	private boolean readOnly;
	/**
	 * Created lazily by addCustomFacade; it stays null until the first facade is added, which is
	 * why setReadOnly checks it first.
	 */
	private List<ControlFacade> customFacades = null;	
	
	// Applies the read-only state to all property editors and custom facades.
	public void setReadOnly(boolean readOnly) {
		// The stored flag covers editors not yet built; the loops below update editors and facades
		// that already exist.
		this.readOnly = readOnly;
		for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
		}
		if (customFacades != null) {
			for (ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}	

	/**
	 * Only stores the facade; it receives the read-only state at the next setReadOnly call, not at
	 * the moment it is added.
	 */
	public void addCustomFacade(ControlFacade facade) {
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}
	
	/**
	 * Clearing rootControl first makes activityChanged and resizeListener return early from then
	 * on.
	 */
	public void cleanup() {
		deactivateActivityListeners();
		rootControl = null;
		Iterator it = propertyEditors.values().iterator();
		while (it.hasNext()) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			// Each editor gets its resize listener removed and its data cleared, so none keeps a
			// reference to the SLA after the form is gone.
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
		
		// Mirrors the registration done in set_sla; the model object then stops notifying this
		// view, and the field is cleared so a second cleanup does nothing here.
		if (sla != null) {
			this.sla.removeStructureChangeListener(this);
			this.sla.removePropertyChangeListener(this);
		}
		
		// Clear Model Object Reference
		this.sla = null;
	}


	/**
	 * Names registered by the init methods are answered from the map; any other name is passed to
	 * TWViewUtils.getPropertyEditor together with this view.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this,name);
		}
		return editor;
	}
	
	/**
	 * True only after the matching init method has run, because registration happens inside those
	 * methods.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	/**
	 * The order is needed: the hooks bracket initPage, updateActivity needs _guid to exist, and
	 * updateUI needs _Page and _PageContent from initPage.
	 */
	public void createControl(Composite parent) {
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		rootControl = initPage(parent);
		postInitGUI(parent);
		activateActivityListeners();
		updateActivity();
		updateUI();
		// Ties cleanup to the widget's lifetime, so disposing the form by any path unhooks the
		// listeners and drops the SLA.
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				SLAEditorViewAG.this.cleanup();
			}
		});
	}

	// Hierarchy:  SLAEditorViewAG._Page
	private ScrolledComposite _Page;
	/**
	 * The single child of the scrolled page; its two-column grid holds the six sections, and
	 * updatePageUI measures it to set the scroll size.
	 */
	private Composite _PageContent;

	// Hierarchy:  _Page/SLAEditorViewAG._CommonSection
	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	/**
	 * Each _controlsCreated flag makes its section's editors be built at most once; the check
	 * method sets the flag right after building them.
	 */
	private boolean _controlsCreatedCommonSection;
	private TWPropertyEditor _name;
	private TWPropertyEditor _guid;
	private TWPropertyEditor _lastModified;
	private TWPropertyEditor _description;
	// Hierarchy:  _Page/SLAEditorViewAG._SLASection
	private TWSection _SLASection;
	private Composite _SLASectionClient;
	private Composite _SLASectionHeader;
	private boolean _controlsCreatedSLASection;
	private TWPropertyEditor _itemTypes;
	// Hierarchy:  _Page/SLAEditorViewAG._TriggerSection
	private TWSection _TriggerSection;
	private Composite _TriggerSectionClient;
	private Composite _TriggerSectionHeader;
	private boolean _controlsCreatedTriggerSection;
	private TWPropertyEditor _trigger;
	// Hierarchy:  _Page/SLAEditorViewAG._ConditionSection
	private TWSection _ConditionSection;
	private Composite _ConditionSectionClient;
	private Composite _ConditionSectionHeader;
	private boolean _controlsCreatedConditionSection;
	private TWPropertyEditor _conditions;
	// Hierarchy:  _Page/SLAEditorViewAG._ConsequenceSection
	private TWSection _ConsequenceSection;
	private Composite _ConsequenceSectionClient;
	private Composite _ConsequenceSectionHeader;
	private boolean _controlsCreatedConsequenceSection;
	private TWPropertyEditor _consequence;
	// Hierarchy:  _Page/SLAEditorViewAG._Exposing
	private TWSection _Exposing;
	private Composite _ExposingClient;
	private Composite _ExposingHeader;
	private boolean _controlsCreatedExposing;
	private TWPropertyEditor _participantRef;


	// Structure change notifications are only logged.
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if(log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if(log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
	}

	/**
	 * Keys starting with % are looked up in the bundle without the %, and any other key is
	 * returned unchanged; for example "%Common" looks up "Common", while "Common" is shown as the
	 * literal text "Common".
	 */
	private String getMessage(String key) {
		if (key.startsWith("%")) {
			return bundle.getString(key.substring(1));
		} else {
			return key;
		}
	}
	
	/**
	 * Unlike getMessage, this always goes through the bundle: "%Name" and "Name" both look up
	 * "Name".
	 */
	protected String getI18nMessage(String key) {
		return (key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key));
	}
	

	@UIThread
	protected void set_sla(SLA sla) {
		if(log.isDebugEnabled()) log.debug("set_sla(" + sla + ")");
		// The old object is unhooked before the field changes, so this view is never registered on
		// two SLAs at once.
		if (this.sla != null) {
			this.sla.removeStructureChangeListener(this);
			this.sla.removePropertyChangeListener(this);
		}
		this.sla = sla;
		if (this.sla != null) {
			this.sla.addStructureChangeListener(this);
			this.sla.addPropertyChangeListener(this);
		}
		if (this.sla == null) {
		}

        // Editors not built yet are skipped; they pick up the field later in their init method,
        // which calls setData only when sla is non-null. Passing null here hands null to every
        // existing editor.
        if(_name != null) _name.setData(sla);
        if(_guid != null) _guid.setData(sla);
        if(_lastModified != null) _lastModified.setData(sla);
        if(_description != null) _description.setData(sla);
        if(_itemTypes != null) _itemTypes.setData(sla);
        if(_trigger != null) _trigger.setData(sla);
        if(_conditions != null) _conditions.setData(sla);
        if(_consequence != null) _consequence.setData(sla);
        if(_participantRef != null) _participantRef.setData(sla);
	}
	

	/**
	 * Unlike set_sla, this does not touch the model; it only toggles the enabled state of existing
	 * editors and stores the value for editors built later.
	 */
	public void updateAll_sla(boolean enabled) {
		_slaEnabled = enabled;
		if(_name != null) _name.setEnabled(enabled);
		if(_guid != null) _guid.setEnabled(enabled);
		if(_lastModified != null) _lastModified.setEnabled(enabled);
		if(_description != null) _description.setEnabled(enabled);
		if(_itemTypes != null) _itemTypes.setEnabled(enabled);
		if(_trigger != null) _trigger.setEnabled(enabled);
		if(_conditions != null) _conditions.setEnabled(enabled);
		if(_consequence != null) _consequence.setEnabled(enabled);
		if(_participantRef != null) _participantRef.setEnabled(enabled);
	}
	

	// Construct the page contents.
	protected ScrolledComposite initPage(Composite parent) {
        // The scrolled page becomes rootControl when createControl gets it back.
        _Page = twtoolkit.createScrolledComposite(parent);

        _PageContent = twtoolkit.createComposite(_Page);
        // Two columns of equal width with a 5-pixel margin; the six sections are placed in this
        // grid in the order initSubsPage creates them.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);

        // The content must be set before sections are added so that updatePageUI, called while the
        // sections fill in, can measure _PageContent inside _Page.
        _Page.setContent(_PageContent);

        // Create subcontainers here...
        initSubsPage(_PageContent);
        // All section shells exist at this point, so every check method below finds its client
        // composite.
        prepareForDisplayPage();
        return _Page;
	}
	

	/**
	 * Each check is passed true, but since visible is always true inside the check methods, every
	 * section's editors are built on this first pass.
	 */
	protected void prepareForDisplayPage() {
		// populate each section...
		checkControlsCreatedCommonSection(true);
		checkControlsCreatedSLASection(true);
		checkControlsCreatedTriggerSection(true);
		checkControlsCreatedConditionSection(true);
		checkControlsCreatedConsequenceSection(true);
		checkControlsCreatedExposing(true);
	}
	

	/**
	 * Setting the minimum size to the content's preferred size makes the scrolled composite show
	 * scroll bars once the viewport is smaller than the form.
	 */
	public void updatePageUI() {
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PageContent.layout();
	}

	// Call to create subcontainers
	protected final void initSubsPage(Composite parent) {
          initCommonSection(parent);
          initSLASection(parent);
          initTriggerSection(parent);
          initConditionSection(parent);
          initConsequenceSection(parent);
          initExposing(parent);
	}

	public ScrolledComposite getPage() {
		return _Page;
	}

	/**
	 * Three columns of unequal width, no margins and 3-pixel gaps; public so that subclasses can
	 * replace the client layout of this section.
	 */
	public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false); //equal width = false
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * Builds only the expanded section shell and its client composite; the editors inside are
	 * added later by checkControlsCreatedCommonSection.
	 */
	protected Control initCommonSection(Composite parent) {
		_CommonSection = twtoolkit.createTWSection(parent,
                                                                ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		_CommonSection.setText(getMessage("Common"));
		// Horizontal span 1 and vertical span 5, with vertical grab on, so this section fills the
		// whole left column next to the five one-cell sections.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true/*horizontalGrab*/, true/*verticalGrab*/, 1, 5);
		_CommonSection.setLayoutData(gd);
		// Add a listener for expanding/collapsing the section
		_CommonSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				// Grab vertical space only while expanded
				gd.grabExcessVerticalSpace = e.getState();
				// The GridData object is changed in place and set again so the layout takes the
				// new grab value; the page is then remeasured. Collapsed, the section stops taking
				// extra height.
				_CommonSection.setLayoutData(gd);
				SLAEditorViewAG.this.updatePageUI();
			}
		});

		// The client is the composite that collapses with the section; all Common editors are
		// created inside it.
		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
		return _CommonSection;
	}

	/**
	 * Returns true only on the call that actually builds the editors; later calls return false. It
	 * relies on initCommonSection having already created the client composite.
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
		if (! _controlsCreatedCommonSection) {
			// Control is only created when section is visible
			boolean visible = true; 
			if (!onlyIfVisible || visible) {
		      	// The flag is set after building so that a failure while building leaves the
		      	// section marked as not built.
		      	initSubsCommonSection(_CommonSectionClient);
					_controlsCreatedCommonSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	// Call to create subcontainers
	protected final void initSubsCommonSection(Composite parent) {
          initName(parent);
          initGuid(parent);
          initLastModified(parent);
          initDescription(parent);
	}

	/**
	 * Created on first use as a FillLayout composite in the section title bar; later calls return
	 * the same composite cast back from getTextClient.
	 */
	public Composite getCommonSectionTextClient() {
		if (_CommonSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_CommonSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_CommonSection.setTextClient(client);
		}
		return (Composite) _CommonSection.getTextClient();
	}

	public TWSection getCommonSection() {
		return _CommonSection;
	}

	public Composite getCommonSectionClient() {
		return _CommonSectionClient;
	}

	/**
	 * Each settings map is passed to the editor's createControl; the display labels go through
	 * getMessage, so they are shown literally unless they start with %.
	 */
	protected Map getNameSettings() {
        Map settings = new HashMap();
        settings.put("name","name");
        settings.put("propertyName","displayName");
		// Shown as Name while the editor binds to the displayName property.
		settings.put("display", getMessage("Name"));
        return settings;
    }

	protected Map getGuidSettings() {
        Map settings = new HashMap();
        settings.put("name","guid");
        settings.put("propertyName","guid");
		settings.put("display", getMessage("System ID"));
        return settings;
    }

	protected Map getLastModifiedSettings() {
        Map settings = new HashMap();
        settings.put("name","lastModified");
        settings.put("display", getMessage("Modified"));
        settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
        return settings;
    }

	/**
	 * The fillVertical key is put twice; the second put replaces the first, and getMessage returns
	 * "true" unchanged, so the final value is still "true".
	 */
	protected Map getDescriptionSettings() {
        Map settings = new HashMap();
        settings.put("fillVertical","true");
        settings.put("name","description");
        settings.put("propertyName","description");
        settings.put("labelVerticalAlign","top");
		settings.put("display", getMessage("Documentation"));
        settings.put("fillVertical", getMessage("true"));
        return settings;
    }


	/**
	 * Lazy getter: if the editor is missing it builds the whole Common section with onlyIfVisible
	 * false. In the normal flow initPage has already built it, so the field is returned directly.
	 */
	public TWPropertyEditor getName() {
		if (_name == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _name;
	}

	public TWPropertyEditor getGuid() {
		if (_guid == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _guid;
	}

	public TWPropertyEditor getLastModified() {
		if (_lastModified == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _lastModified;
	}

	public TWPropertyEditor getDescription() {
		if (_description == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _description;
	}

	/**
	 * The init methods share one order: set the adapter, create the control from the settings, set
	 * the name and property, register in propertyEditors, attach listeners, mark the editor
	 * initialized, apply read-only, then bind the SLA if one is already set.
	 */
	protected Control initName(Composite parent) {
                _name = new SelectableTextPropertyEditor();
                _name.setAdapter(adapter);
                _name.createControl(parent,twtoolkit,getNameSettings());
                _name.setName(EDITOR_NAME);
                _name.setPropertyName("displayName");
                // Registration comes before listeners and data so that setReadOnly and cleanup can
                // reach this editor from now on.
                propertyEditors.put(EDITOR_NAME,_name);
				_name.addPropertyChangeListener(redispatcher);
				_name.addPropertyEditorEventListener(redispatcher);
				// The redispatcher forwards property and editor events, and resizeListener
				// relayouts the form; cleanup later removes only resizeListener.
				_name.addPropertyEditorEventListener(resizeListener);
                _name.propertyEditorInitialized();
                _name.setReadOnly(readOnly);
	       	     if(sla != null) {
	                _name.setEnabled(_slaEnabled);
	                _name.setData(sla);
	            }
           	return _name.getControl();
	}

	/**
	 * This is the editor whose visibility updateActivity switches with the watched activity.
	 */
	protected Control initGuid(Composite parent) {
                _guid = new SelectableTextPropertyEditor();
                _guid.setAdapter(adapter);
                _guid.createControl(parent,twtoolkit,getGuidSettings());
                _guid.setName(EDITOR_GUID);
                _guid.setPropertyName("guid");
                propertyEditors.put(EDITOR_GUID,_guid);
				_guid.addPropertyChangeListener(redispatcher);
				_guid.addPropertyEditorEventListener(redispatcher);
				_guid.addPropertyEditorEventListener(resizeListener);
                _guid.propertyEditorInitialized();
                _guid.setReadOnly(readOnly);
	       	     if(sla != null) {
	                _guid.setEnabled(_slaEnabled);
	                _guid.setData(sla);
	            }
           	return _guid.getControl();
	}

	/**
	 * Unlike the other editors, no property name is set here or in its settings; it gets only a
	 * name, a label and a default text.
	 */
	protected Control initLastModified(Composite parent) {
                _lastModified = new ModificationInfoPropertyEditor();
                _lastModified.setAdapter(adapter);
                _lastModified.createControl(parent,twtoolkit,getLastModifiedSettings());
                _lastModified.setName(EDITOR_LASTMODIFIED);
                propertyEditors.put(EDITOR_LASTMODIFIED,_lastModified);
				_lastModified.addPropertyChangeListener(redispatcher);
				_lastModified.addPropertyEditorEventListener(redispatcher);
				_lastModified.addPropertyEditorEventListener(resizeListener);
                _lastModified.propertyEditorInitialized();
                _lastModified.setReadOnly(readOnly);
	       	     if(sla != null) {
	                _lastModified.setEnabled(_slaEnabled);
	                _lastModified.setData(sla);
	            }
           	return _lastModified.getControl();
	}

	/**
	 * Built from the description settings, which set the label to top alignment and fillVertical
	 * to true.
	 */
	protected Control initDescription(Composite parent) {
                _description = new DocumentationPropertyEditor();
                _description.setAdapter(adapter);
                _description.createControl(parent,twtoolkit,getDescriptionSettings());
                _description.setName(EDITOR_DESCRIPTION);
                _description.setPropertyName("description");
                propertyEditors.put(EDITOR_DESCRIPTION,_description);
				_description.addPropertyChangeListener(redispatcher);
				_description.addPropertyEditorEventListener(redispatcher);
				_description.addPropertyEditorEventListener(resizeListener);
                _description.propertyEditorInitialized();
                _description.setReadOnly(readOnly);
	       	     if(sla != null) {
	                _description.setEnabled(_slaEnabled);
	                _description.setData(sla);
	            }
           	return _description.getControl();
	}

	/**
	 * Same three-column client layout as the Common section, with its own override point.
	 */
	public GridLayout createSLASectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false); //equal width = false
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * One grid cell with no vertical grab, so its expansion listener only remeasures the page
	 * instead of changing its layout data.
	 */
	protected Control initSLASection(Composite parent) {
		_SLASection = twtoolkit.createTWSection(parent,
                                                                ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		_SLASection.setText(getMessage("Details"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true/*horizontalGrab*/, false/*verticalGrab*/, 1, 1);
		_SLASection.setLayoutData(gd);
		// Add a listener for expanding/collapsing the section
		_SLASection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				SLAEditorViewAG.this.updatePageUI();
			}
		});

		_SLASectionClient = twtoolkit.createComposite(_SLASection);
		_SLASection.setClient(_SLASectionClient);
		_SLASectionClient.setLayout(createSLASectionClientGridLayout(_SLASectionClient));
		return _SLASection;
	}

	/**
	 * Same build-once logic as the Common check, for the single editor in this section.
	 */
	protected boolean checkControlsCreatedSLASection(boolean onlyIfVisible) {
		if (! _controlsCreatedSLASection) {
			// Control is only created when section is visible
			boolean visible = true; 
			if (!onlyIfVisible || visible) {
		      	initSubsSLASection(_SLASectionClient);
					_controlsCreatedSLASection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	// Call to create subcontainers
	protected final void initSubsSLASection(Composite parent) {
          initItemTypes(parent);
	}

	/**
	 * Lazily created fill-layout composite in this section's title bar, returned again on later
	 * calls.
	 */
	public Composite getSLASectionTextClient() {
		if (_SLASection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_SLASection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_SLASection.setTextClient(client);
		}
		return (Composite) _SLASection.getTextClient();
	}

	public TWSection getSLASection() {
		return _SLASection;
	}

	public Composite getSLASectionClient() {
		return _SLASectionClient;
	}

	/**
	 * The editor binds to itemTypesBitField; the displayValues and displayKeys strings are passed
	 * to the editor as they are, since getMessage leaves them unchanged without a leading %.
	 */
	protected Map getItemTypesSettings() {
        Map settings = new HashMap();
        settings.put("name","itemTypes");
        settings.put("propertyName","itemTypesBitField");
		settings.put("display", getMessage("Target type"));
        settings.put("displayValues", getMessage("Activity,Process,Timing Interval,Participant Group"));
        settings.put("displayKeys", getMessage("4,2,1,8"));
        return settings;
    }


	/**
	 * Builds the section on demand with onlyIfVisible false if the editor is missing.
	 */
	public TWPropertyEditor getItemTypes() {
		if (_itemTypes == null) {
			checkControlsCreatedSLASection(false);
		}
		return _itemTypes;
	}

	/**
	 * A label editor, built with the shared sequence of steps and registered under the itemTypes
	 * key.
	 */
	protected Control initItemTypes(Composite parent) {
                _itemTypes = new SimpleLabelPropertyEditor();
                _itemTypes.setAdapter(adapter);
                _itemTypes.createControl(parent,twtoolkit,getItemTypesSettings());
                _itemTypes.setName(EDITOR_ITEMTYPES);
                _itemTypes.setPropertyName("itemTypesBitField");
                propertyEditors.put(EDITOR_ITEMTYPES,_itemTypes);
				_itemTypes.addPropertyChangeListener(redispatcher);
				_itemTypes.addPropertyEditorEventListener(redispatcher);
				_itemTypes.addPropertyEditorEventListener(resizeListener);
                _itemTypes.propertyEditorInitialized();
                _itemTypes.setReadOnly(readOnly);
	       	     if(sla != null) {
	                _itemTypes.setEnabled(_slaEnabled);
	                _itemTypes.setData(sla);
	            }
           	return _itemTypes.getControl();
	}

	/**
	 * Override point for the Trigger section's client grid; the default matches the other
	 * sections.
	 */
	public GridLayout createTriggerSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false); //equal width = false
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * One grid cell with no vertical grab, placed in the right column under the Details section.
	 */
	protected Control initTriggerSection(Composite parent) {
		_TriggerSection = twtoolkit.createTWSection(parent,
                                                                ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		_TriggerSection.setText(getMessage("Trigger"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true/*horizontalGrab*/, false/*verticalGrab*/, 1, 1);
		_TriggerSection.setLayoutData(gd);
		// Add a listener for expanding/collapsing the section
		_TriggerSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				SLAEditorViewAG.this.updatePageUI();
			}
		});

		_TriggerSectionClient = twtoolkit.createComposite(_TriggerSection);
		_TriggerSection.setClient(_TriggerSectionClient);
		_TriggerSectionClient.setLayout(createTriggerSectionClientGridLayout(_TriggerSectionClient));
		return _TriggerSection;
	}

	/**
	 * Builds the trigger editor once; later calls return false.
	 */
	protected boolean checkControlsCreatedTriggerSection(boolean onlyIfVisible) {
		if (! _controlsCreatedTriggerSection) {
			// Control is only created when section is visible
			boolean visible = true; 
			if (!onlyIfVisible || visible) {
		      	initSubsTriggerSection(_TriggerSectionClient);
					_controlsCreatedTriggerSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	// Call to create subcontainers
	protected final void initSubsTriggerSection(Composite parent) {
          initTrigger(parent);
	}

	public Composite getTriggerSectionTextClient() {
		if (_TriggerSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_TriggerSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_TriggerSection.setTextClient(client);
		}
		return (Composite) _TriggerSection.getTextClient();
	}

	public TWSection getTriggerSection() {
		return _TriggerSection;
	}

	public Composite getTriggerSectionClient() {
		return _TriggerSectionClient;
	}

	/**
	 * The trigger, conditions and consequence editors all bind to displayName with a top-aligned
	 * label.
	 */
	protected Map getTriggerSettings() {
        Map settings = new HashMap();
        settings.put("name","trigger");
        settings.put("propertyName","displayName");
        settings.put("labelVerticalAlign","top");
		settings.put("display", getMessage(""));
        return settings;
    }


	/**
	 * Builds the Trigger section on demand with onlyIfVisible false if the editor is missing.
	 */
	public TWPropertyEditor getTrigger() {
		if (_trigger == null) {
			checkControlsCreatedTriggerSection(false);
		}
		return _trigger;
	}

	/**
	 * A sentence editor bound to displayName and registered under the trigger key.
	 */
	protected Control initTrigger(Composite parent) {
                _trigger = new SentenceEditor();
                _trigger.setAdapter(adapter);
                _trigger.createControl(parent,twtoolkit,getTriggerSettings());
                _trigger.setName(EDITOR_TRIGGER);
                _trigger.setPropertyName("displayName");
                propertyEditors.put(EDITOR_TRIGGER,_trigger);
				_trigger.addPropertyChangeListener(redispatcher);
				_trigger.addPropertyEditorEventListener(redispatcher);
				_trigger.addPropertyEditorEventListener(resizeListener);
                _trigger.propertyEditorInitialized();
                _trigger.setReadOnly(readOnly);
	       	     if(sla != null) {
	                _trigger.setEnabled(_slaEnabled);
	                _trigger.setData(sla);
	            }
           	return _trigger.getControl();
	}

	public GridLayout createConditionSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false); //equal width = false
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * The shell for the conditions editor, one grid cell with no vertical grab.
	 */
	protected Control initConditionSection(Composite parent) {
		_ConditionSection = twtoolkit.createTWSection(parent,
                                                                ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		_ConditionSection.setText(getMessage("Condition"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true/*horizontalGrab*/, false/*verticalGrab*/, 1, 1);
		_ConditionSection.setLayoutData(gd);
		// Add a listener for expanding/collapsing the section
		_ConditionSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				SLAEditorViewAG.this.updatePageUI();
			}
		});

		_ConditionSectionClient = twtoolkit.createComposite(_ConditionSection);
		_ConditionSection.setClient(_ConditionSectionClient);
		_ConditionSectionClient.setLayout(createConditionSectionClientGridLayout(_ConditionSectionClient));
		return _ConditionSection;
	}

	/**
	 * Builds the conditions editor once; later calls return false.
	 */
	protected boolean checkControlsCreatedConditionSection(boolean onlyIfVisible) {
		if (! _controlsCreatedConditionSection) {
			// Control is only created when section is visible
			boolean visible = true; 
			if (!onlyIfVisible || visible) {
		      	initSubsConditionSection(_ConditionSectionClient);
					_controlsCreatedConditionSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	// Call to create subcontainers
	protected final void initSubsConditionSection(Composite parent) {
          initConditions(parent);
	}

	public Composite getConditionSectionTextClient() {
		if (_ConditionSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_ConditionSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_ConditionSection.setTextClient(client);
		}
		return (Composite) _ConditionSection.getTextClient();
	}

	public TWSection getConditionSection() {
		return _ConditionSection;
	}

	public Composite getConditionSectionClient() {
		return _ConditionSectionClient;
	}

	/**
	 * Same settings shape as the trigger editor, differing only in the name key.
	 */
	protected Map getConditionsSettings() {
        Map settings = new HashMap();
        settings.put("name","conditions");
        settings.put("propertyName","displayName");
        settings.put("labelVerticalAlign","top");
		settings.put("display", getMessage(""));
        return settings;
    }


	/**
	 * Builds the Condition section on demand if the editor is missing.
	 */
	public TWPropertyEditor getConditions() {
		if (_conditions == null) {
			checkControlsCreatedConditionSection(false);
		}
		return _conditions;
	}

	/**
	 * A second sentence editor on displayName, registered under the conditions key.
	 */
	protected Control initConditions(Composite parent) {
                _conditions = new SentenceEditor();
                _conditions.setAdapter(adapter);
                _conditions.createControl(parent,twtoolkit,getConditionsSettings());
                _conditions.setName(EDITOR_CONDITIONS);
                _conditions.setPropertyName("displayName");
                propertyEditors.put(EDITOR_CONDITIONS,_conditions);
				_conditions.addPropertyChangeListener(redispatcher);
				_conditions.addPropertyEditorEventListener(redispatcher);
				_conditions.addPropertyEditorEventListener(resizeListener);
                _conditions.propertyEditorInitialized();
                _conditions.setReadOnly(readOnly);
	       	     if(sla != null) {
	                _conditions.setEnabled(_slaEnabled);
	                _conditions.setData(sla);
	            }
           	return _conditions.getControl();
	}

	public GridLayout createConsequenceSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false); //equal width = false
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * The shell for the consequence editor, one grid cell with no vertical grab.
	 */
	protected Control initConsequenceSection(Composite parent) {
		_ConsequenceSection = twtoolkit.createTWSection(parent,
                                                                ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		_ConsequenceSection.setText(getMessage("Consequence"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true/*horizontalGrab*/, false/*verticalGrab*/, 1, 1);
		_ConsequenceSection.setLayoutData(gd);
		// Add a listener for expanding/collapsing the section
		_ConsequenceSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				SLAEditorViewAG.this.updatePageUI();
			}
		});

		_ConsequenceSectionClient = twtoolkit.createComposite(_ConsequenceSection);
		_ConsequenceSection.setClient(_ConsequenceSectionClient);
		_ConsequenceSectionClient.setLayout(createConsequenceSectionClientGridLayout(_ConsequenceSectionClient));
		return _ConsequenceSection;
	}

	/**
	 * Builds the consequence editor once; later calls return false.
	 */
	protected boolean checkControlsCreatedConsequenceSection(boolean onlyIfVisible) {
		if (! _controlsCreatedConsequenceSection) {
			// Control is only created when section is visible
			boolean visible = true; 
			if (!onlyIfVisible || visible) {
		      	initSubsConsequenceSection(_ConsequenceSectionClient);
					_controlsCreatedConsequenceSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	// Call to create subcontainers
	protected final void initSubsConsequenceSection(Composite parent) {
          initConsequence(parent);
	}

	public Composite getConsequenceSectionTextClient() {
		if (_ConsequenceSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_ConsequenceSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_ConsequenceSection.setTextClient(client);
		}
		return (Composite) _ConsequenceSection.getTextClient();
	}

	public TWSection getConsequenceSection() {
		return _ConsequenceSection;
	}

	public Composite getConsequenceSectionClient() {
		return _ConsequenceSectionClient;
	}

	protected Map getConsequenceSettings() {
        Map settings = new HashMap();
        settings.put("name","consequence");
        settings.put("propertyName","displayName");
        settings.put("labelVerticalAlign","top");
		settings.put("display", getMessage(""));
        return settings;
    }


	/**
	 * Builds the Consequence section on demand if the editor is missing.
	 */
	public TWPropertyEditor getConsequence() {
		if (_consequence == null) {
			checkControlsCreatedConsequenceSection(false);
		}
		return _consequence;
	}

	/**
	 * A third sentence editor on displayName, registered under the consequence key.
	 */
	protected Control initConsequence(Composite parent) {
                _consequence = new SentenceEditor();
                _consequence.setAdapter(adapter);
                _consequence.createControl(parent,twtoolkit,getConsequenceSettings());
                _consequence.setName(EDITOR_CONSEQUENCE);
                _consequence.setPropertyName("displayName");
                propertyEditors.put(EDITOR_CONSEQUENCE,_consequence);
				_consequence.addPropertyChangeListener(redispatcher);
				_consequence.addPropertyEditorEventListener(redispatcher);
				_consequence.addPropertyEditorEventListener(resizeListener);
                _consequence.propertyEditorInitialized();
                _consequence.setReadOnly(readOnly);
	       	     if(sla != null) {
	                _consequence.setEnabled(_slaEnabled);
	                _consequence.setData(sla);
	            }
           	return _consequence.getControl();
	}

	public GridLayout createExposingClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false); //equal width = false
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * The last section, placed in the bottom cell of the right column next to the Common section.
	 */
	protected Control initExposing(Composite parent) {
		_Exposing = twtoolkit.createTWSection(parent,
                                                                ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		_Exposing.setText(getMessage("Exposing"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true/*horizontalGrab*/, false/*verticalGrab*/, 1, 1);
		_Exposing.setLayoutData(gd);
		// Add a listener for expanding/collapsing the section
		_Exposing.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				SLAEditorViewAG.this.updatePageUI();
			}
		});

		_ExposingClient = twtoolkit.createComposite(_Exposing);
		_Exposing.setClient(_ExposingClient);
		_ExposingClient.setLayout(createExposingClientGridLayout(_ExposingClient));
		return _Exposing;
	}

	/**
	 * Builds the participant reference editor once; later calls return false.
	 */
	protected boolean checkControlsCreatedExposing(boolean onlyIfVisible) {
		if (! _controlsCreatedExposing) {
			// Control is only created when section is visible
			boolean visible = true; 
			if (!onlyIfVisible || visible) {
		      	initSubsExposing(_ExposingClient);
					_controlsCreatedExposing = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	// Call to create subcontainers
	protected final void initSubsExposing(Composite parent) {
          initParticipantRef(parent);
	}

	/**
	 * Lazily created fill-layout composite in the Exposing section's title bar, reused on later
	 * calls.
	 */
	public Composite getExposingTextClient() {
		if (_Exposing.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_Exposing);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_Exposing.setTextClient(client);
		}
		return (Composite) _Exposing.getTextClient();
	}

	public TWSection getExposing() {
		return _Exposing;
	}

	public Composite getExposingClient() {
		return _ExposingClient;
	}

	/**
	 * The libraryType value is a POType constant, not a string, which is why these maps are raw;
	 * the library selector reads it to limit what can be picked.
	 */
	protected Map getParticipantRefSettings() {
        Map settings = new HashMap();
        settings.put("libraryType",POType.Participant);
        settings.put("showLabel","true");
        settings.put("name","participantRef");
        settings.put("propertyName","participantRef");
		settings.put("display", getMessage("Expose to view"));
        settings.put("showDetach", getMessage("true"));
        return settings;
    }


	/**
	 * Builds the Exposing section on demand if the editor is missing.
	 */
	public TWPropertyEditor getParticipantRef() {
		if (_participantRef == null) {
			checkControlsCreatedExposing(false);
		}
		return _participantRef;
	}

	/**
	 * A library element selector bound to participantRef and registered under the participantRef
	 * key, using the shared init sequence.
	 */
	protected Control initParticipantRef(Composite parent) {
                _participantRef = new LibraryElementSelectorEditor();
                _participantRef.setAdapter(adapter);
                _participantRef.createControl(parent,twtoolkit,getParticipantRefSettings());
                _participantRef.setName(EDITOR_PARTICIPANTREF);
                _participantRef.setPropertyName("participantRef");
                propertyEditors.put(EDITOR_PARTICIPANTREF,_participantRef);
				_participantRef.addPropertyChangeListener(redispatcher);
				_participantRef.addPropertyEditorEventListener(redispatcher);
				_participantRef.addPropertyEditorEventListener(resizeListener);
                _participantRef.propertyEditorInitialized();
                _participantRef.setReadOnly(readOnly);
	       	     if(sla != null) {
	                _participantRef.setEnabled(_slaEnabled);
	                _participantRef.setData(sla);
	            }
           	return _participantRef.getControl();
	}

}
