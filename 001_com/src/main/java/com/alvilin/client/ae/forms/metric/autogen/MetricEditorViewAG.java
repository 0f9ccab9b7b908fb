/*
 * Builds and drives an SWT form for editing one Metric: a scrolled page holding two collapsible
 * sections, Common (name, system ID, modification info, documentation) and Details (unit, roll-up
 * KPI, roll-up multiplier), each entry a TWPropertyEditor. createControl builds the page through
 * initPage, registers the activity listener, and hooks widget disposal to cleanup. Each editor is
 * registered in propertyEditors by its EDITOR_* key, which is how setReadOnly, getPropertyEditor
 * and cleanup reach them. set_metric moves the view's listeners from the old metric to the new one
 * and hands the metric to every created editor. The readOnly and _metricEnabled flags are stored
 * so that editors created later start in the same state.
 */
package com.alvilin.client.ae.forms.metric.autogen;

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
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.persistence.Metric;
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

public abstract class MetricEditorViewAG extends TWAbstractEditorView implements
		TWModelObjectStructureChangeListener,
		IActivityListener

{
	private static final Logger log = Logger.getLogger(MetricEditorViewAG.class);
	
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
	
	
	
	/**
	 * Keys into propertyEditors, also set as each editor's name, so getPropertyEditor can find an
	 * editor by these strings.
	 */
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_UNIT = "unit";
	protected static final String EDITOR_ROLLUPMETRICREF = "rollupMetricRef";
	protected static final String EDITOR_ROLLUPMULTIPLIER = "rollupMultiplier";

	private TWToolkit twtoolkit = null;
	private Control rootControl;
	/**
	 * Filled by the initX methods as editors are created; setReadOnly and cleanup act only on
	 * editors present here.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Passed to every editor before its control is created; setAdapter changes it for editors
     * created afterwards only.
     */
    private IAdaptable adapter;
    protected Metric metric;    
    /**
     * Last value given to updateAll_metric, applied to editors created later while a metric is
     * set.
     */
    protected boolean _metricEnabled = true;

    
	public MetricEditorViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

	public MetricEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

	//
	// IActivityListener implementation
	//
	public void activityChanged(ActivityEvent activityEvent) {
		// rootControl is null before createControl and after cleanup, so events arriving then are
		// ignored.
		if (rootControl==null) return;
		// A disposed root means cleanup did not unhook this listener, so it removes itself here
		// rather than touching dead widgets.
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		
		boolean change=false;

		// just update anyways.
		change=true;
		
		if (change) {
			updateActivity();
			updatePageUI();
		}
	}	

	//
	// Activity listener support
	//
	protected void activateActivityListeners() {
		// Must be balanced by deactivateActivityListeners, which cleanup calls; both use the same
		// activity id.
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
	}
	
	protected void deactivateActivityListeners() {
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
	}

	//
	// Update visual elements based on currently enabled activities
	//
	protected void updateActivity() {
		
		// _guid is null until the Common section's controls exist, so visibility is only applied
		// once they do; createControl calls this again after building them.
		if (_guid != null) {
			_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
		}

	}

    /**
     * Relayouts the root's parent, flagging only the control of the editor that changed size, so a
     * growing editor pushes the rest of the page.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl!=null) {
                rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
            }
        }
    };

    /**
     * Public entry point that only recomputes scroll size and layout; it needs the page built by
     * initPage.
     */
    public void updateUI() {
		updatePageUI();
	}

	public void preInitGUI(Composite parent) {
	}

	public void postInitGUI(Composite parent) {
	}

	public Control getControl() {
		return rootControl;
	}

	/**
	 * Disposing the root also fires the dispose listener added in createControl, which runs
	 * cleanup.
	 */
	public void dispose() {
		if (rootControl != null)
			rootControl.dispose();
	}

    

	// Keep track if we are in readOnly mode
	private boolean readOnly;

	/**
	 * Stored first so editors created later by the initX methods pick it up, then pushed to
	 * existing editors and any custom facades.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		for(TWPropertyEditor e : propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
		if (customFacades!=null) {
			for (ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
		
	}

	/**
	 * Stays null until the first addCustomFacade; facades only receive read-only changes from
	 * setReadOnly.
	 */
	private List<ControlFacade> customFacades = null;
	
	public void addCustomFacade(ControlFacade facade) {
		if (customFacades==null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}

	/**
	 * Order matters: listeners go first and rootControl is nulled so activityChanged ignores late
	 * events, then each editor drops the resize listener and its data, then the metric stops
	 * notifying this view.
	 */
	public void cleanup() {
		deactivateActivityListeners();
		rootControl = null;
		for (Iterator it=propertyEditors.values().iterator();it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}

		if (metric != null) {
            metric.removeStructureChangeListener(this);
            metric.removePropertyChangeListener(this);
		}
        metric = null;
	}

	/**
	 * Looks up this view's own editors first; an unknown name falls back to the TWViewUtils lookup
	 * with the same key.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	/**
	 * createControlBody may return a different composite than the one passed in, and the hooks and
	 * page all build inside that returned one.
	 */
	public void createControl(Composite parent) {
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		rootControl = initPage(parent);
		postInitGUI(parent);

		// Registered only after initPage so updateActivity can reach _guid and updateUI finds
		// _Page already set.
		activateActivityListeners();
		updateActivity(); // initialize UI elements according to the
							// enabled activities
		updateUI();

		// Ties cleanup to widget disposal, so listeners are released however the control tree is
		// torn down.
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});

    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectAdded(" + evt + ")");
        }
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectRemoved(" + evt + ")");
        }
    }
    
    /**
     * Only keys starting with "%" go to the bundle, without the prefix: "%Common" looks up
     * "Common", while "Common" is returned as is.
     */
    private String getMessage(String key) {
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        }
        return key;
    }

    protected String getI18nMessage(String key) {
        // Unlike getMessage this always consults the bundle: "%Unit" and "Unit" both look up
        // "Unit".
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }
    
    @UIThread    
    protected void set_metric(com.alvilin.client.persistence.Metric metric) {
        if (log.isDebugEnabled()) {
            log.debug("set_metric(" + metric + ")");
        }
        
        // release current metric (if any)
        if (this.metric != null) {
            this.metric.removeStructureChangeListener(MetricEditorViewAG.this);
            this.metric.removePropertyChangeListener(MetricEditorViewAG.this);
        }
        
        this.metric = metric;
        
        // add listeners if we are setting a new metric
        if (this.metric != null) {
            this.metric.addStructureChangeListener(MetricEditorViewAG.this);
			this.metric.addPropertyChangeListener(MetricEditorViewAG.this);
        }
        
        if (this.metric == null) {
		
        }
        
		// Every editor created so far gets the new metric, including null when clearing; editors
		// not yet created are bound later in their initX method.
		if (_name != null) {
			_name.setData(metric);
		}

		if (_guid != null) {
			_guid.setData(metric);
		}

		if (_lastModified != null) {
			_lastModified.setData(metric);
		}

		if (_description != null) {
			_description.setData(metric);
		}

		if (_unit != null) {
			_unit.setData(metric);
		}

		if (_rollupMetricRef != null) {
			_rollupMetricRef.setData(metric);
		}

		if (_rollupMultiplier != null) {
			_rollupMultiplier.setData(metric);
		}

    }

    
    /**
     * Recorded before touching editors so ones created afterwards use the same enabled state.
     */
    public void updateAll_metric(boolean enabled) {
        _metricEnabled= enabled;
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

		if (_unit != null) {
			_unit.setEnabled(enabled);
		}

		if (_rollupMetricRef != null) {
			_rollupMetricRef.setEnabled(enabled);
		}

		if (_rollupMultiplier != null) {
			_rollupMultiplier.setEnabled(enabled);
		}

    }

	
	private ScrolledComposite _Page;

	private Composite _PageContent;

	private TWSection _CommonSection;

	private Composite _CommonSectionClient;

	private Composite _CommonSectionHeader;

	private boolean _controlsCreatedCommonSection = false;

	private TWPropertyEditor _name;

	private TWPropertyEditor _guid;

	private TWPropertyEditor _lastModified;

	private TWPropertyEditor _description;

	private TWSection _DetailsSection;

	private Composite _DetailsSectionClient;

	private Composite _DetailsSectionHeader;

	private boolean _controlsCreatedDetailsSection = false;

	private TWPropertyEditor _unit;

	private TWPropertyEditor _rollupMetricRef;

	private TWPropertyEditor _rollupMultiplier;

	/**
	 * Two equal-width columns; each section takes one column, so Common and Details sit side by
	 * side.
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

		// Builds all section controls right away; the lazy getters only create controls if this
		// has not run.
		prepareForDisplayPage();

		return _Page;
	}

	protected void prepareForDisplayPage() {
		checkControlsCreatedCommonSection(true);
		checkControlsCreatedDetailsSection(true);
	}

	/**
	 * Setting the minimum size to the content's preferred size lets the scrolled composite show
	 * scrollbars once the view is smaller than the content.
	 */
	public void updatePageUI() {
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PageContent.layout();
	}

	final protected void initSubsPage(Composite parent) {
		initCommonSection(parent);
		initDetailsSection(parent);
	}

	public ScrolledComposite getPage() {
		return _Page;
	}

	/**
	 * Three unequal columns with no margins and 3-pixel spacing; public, so subclasses can
	 * override it to change the section's grid.
	 */
	public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * The GridData is shared with the expansion listener, which toggles vertical grab so a
	 * collapsed section gives up its spare height, then refreshes the scroll size.
	 */
	protected Control initCommonSection(Composite parent) {
		// section style: twistie, title bar, expanded
		_CommonSection = twtoolkit.createTWSection(parent, 322);
		_CommonSection.setText(getMessage("Common"));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_CommonSection.setLayoutData(gd);
		_CommonSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_CommonSection.setLayoutData(gd);
				updatePageUI();
			}
		});
		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

		return _CommonSection;
	}

	/**
	 * visible is fixed to true, so either argument creates the controls on the first call and
	 * returns true; every later call returns false.
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
		if (!_controlsCreatedCommonSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
				// Requires _CommonSectionClient, which initCommonSection sets up, so this must run
				// after initPage has built the section.
				initSubsCommonSection(_CommonSectionClient);
				_controlsCreatedCommonSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * Call order sets the order of the editors in the section's grid.
	 */
	final protected void initSubsCommonSection(Composite parent) {
		initName(parent);
		initGuid(parent);
		initLastModified(parent);
		initDescription(parent);
	}

	/**
	 * Creates a fill-layout composite in the section's title area on the first call and returns
	 * that same composite afterwards.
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
	 * The same steps recur in each initX method: create the editor with its settings, name it,
	 * register it in propertyEditors, wire the redispatcher and resize listener, mark it
	 * initialized, then apply the stored read-only flag.
	 */
	protected Control initName(Composite parent) {
		_name = new SelectableTextPropertyEditor();
		_name.setAdapter(adapter);
		_name.createControl(parent, twtoolkit, getNameSettings());
		_name.setName(EDITOR_NAME);
		_name.setPropertyName("displayName");
		propertyEditors.put(EDITOR_NAME, _name);
		_name.addPropertyChangeListener(redispatcher);
		_name.addPropertyEditorEventListener(redispatcher);
		_name.addPropertyEditorEventListener(resizeListener);
		_name.propertyEditorInitialized();
		_name.setReadOnly(readOnly);

		// Covers set_metric having run before this editor existed; the current metric and enabled
		// state are applied now.
		if (metric != null) {
            _name.setEnabled(_metricEnabled);
            _name.setData(metric);		
		}
			
		return _name.getControl();
	}

	/**
	 * The "name" and "propertyName" entries match what initName sets on the editor; the display
	 * label passes through getMessage and comes back unchanged because it has no "%" prefix.
	 */
	protected Map getNameSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "name");
		settings.put("propertyName", "displayName");
		settings.put("display", getMessage("Name"));
		return settings;
	}

	/**
	 * Forces the Common section's controls to be created if they are missing, so callers get an
	 * editor once the section client exists.
	 */
	public TWPropertyEditor getName() {
		if (_name == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _name;
	}

	/**
	 * Its visibility is later driven by updateActivity according to whether the public APIs
	 * activity is enabled.
	 */
	protected Control initGuid(Composite parent) {
		_guid = new SelectableTextPropertyEditor();
		_guid.setAdapter(adapter);
		_guid.createControl(parent, twtoolkit, getGuidSettings());
		_guid.setName(EDITOR_GUID);
		_guid.setPropertyName("guid");
		propertyEditors.put(EDITOR_GUID, _guid);
		_guid.addPropertyChangeListener(redispatcher);
		_guid.addPropertyEditorEventListener(redispatcher);
		_guid.addPropertyEditorEventListener(resizeListener);
		_guid.propertyEditorInitialized();
		_guid.setReadOnly(readOnly);

		if (metric != null) {
            _guid.setEnabled(_metricEnabled);
            _guid.setData(metric);		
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

	/**
	 * Unlike the other editors, no property name is set on this one; it is configured only through
	 * its settings map.
	 */
	protected Control initLastModified(Composite parent) {
		_lastModified = new ModificationInfoPropertyEditor();
		_lastModified.setAdapter(adapter);
		_lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
		_lastModified.setName(EDITOR_LASTMODIFIED);
		propertyEditors.put(EDITOR_LASTMODIFIED, _lastModified);
		_lastModified.addPropertyChangeListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(resizeListener);
		_lastModified.propertyEditorInitialized();
		_lastModified.setReadOnly(readOnly);

		if (metric != null) {
            _lastModified.setEnabled(_metricEnabled);
            _lastModified.setData(metric);		
		}
			
		return _lastModified.getControl();
	}

	/**
	 * Both strings pass through getMessage unchanged, as neither starts with "%".
	 */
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

	/**
	 * The settings ask for vertical fill and a top-aligned label, so this editor can grow in
	 * height inside the section grid.
	 */
	protected Control initDescription(Composite parent) {
		_description = new DocumentationPropertyEditor();
		_description.setAdapter(adapter);
		_description.createControl(parent, twtoolkit, getDescriptionSettings());
		_description.setName(EDITOR_DESCRIPTION);
		_description.setPropertyName("description");
		propertyEditors.put(EDITOR_DESCRIPTION, _description);
		_description.addPropertyChangeListener(redispatcher);
		_description.addPropertyEditorEventListener(redispatcher);
		_description.addPropertyEditorEventListener(resizeListener);
		_description.propertyEditorInitialized();
		_description.setReadOnly(readOnly);

		if (metric != null) {
            _description.setEnabled(_metricEnabled);
            _description.setData(metric);		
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

	/**
	 * Like the other getters, this creates the whole Common section's controls if they are
	 * missing, not just this editor.
	 */
	public TWPropertyEditor getDescription() {
		if (_description == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _description;
	}

	/**
	 * Same layout as the Common section; overriding it changes only the Details section.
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

	/**
	 * Mirrors initCommonSection: the shared GridData lets the Details section give up its spare
	 * height when collapsed.
	 */
	protected Control initDetailsSection(Composite parent) {
		// section style: twistie, title bar, expanded
		_DetailsSection = twtoolkit.createTWSection(parent, 322);
		_DetailsSection.setText(getMessage("Details"));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_DetailsSection.setLayoutData(gd);
		_DetailsSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_DetailsSection.setLayoutData(gd);
				updatePageUI();
			}
		});
		_DetailsSectionClient = twtoolkit.createComposite(_DetailsSection);
		_DetailsSection.setClient(_DetailsSectionClient);
		_DetailsSectionClient.setLayout(createDetailsSectionClientGridLayout(_DetailsSectionClient));

		return _DetailsSection;
	}

	/**
	 * Same one-shot pattern as the Common section, guarded by its own flag.
	 */
	protected boolean checkControlsCreatedDetailsSection(boolean onlyIfVisible) {
		if (!_controlsCreatedDetailsSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
				initSubsDetailsSection(_DetailsSectionClient);
				_controlsCreatedDetailsSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * Unit, roll-up KPI and roll-up multiplier appear in this order in the Details grid.
	 */
	final protected void initSubsDetailsSection(Composite parent) {
		initUnit(parent);
		initRollupMetricRef(parent);
		initRollupMultiplier(parent);
	}

	/**
	 * Lazily creates the Details title-area composite on the first call and returns that same one
	 * afterwards.
	 */
	public Composite getDetailsSectionTextClient() {
		if (_DetailsSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_DetailsSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_DetailsSection.setTextClient(client);
		}
		return (Composite) _DetailsSection.getTextClient();
	}

	public TWSection getDetailsSection() {
		return _DetailsSection;
	}

	public Composite getDetailsSectionClient() {
		return _DetailsSectionClient;
	}

	/**
	 * Registered under EDITOR_UNIT and bound to the "unit" property, with its choices taken from
	 * getUnitSettings.
	 */
	protected Control initUnit(Composite parent) {
		_unit = new ComboPropertyEditor();
		_unit.setAdapter(adapter);
		_unit.createControl(parent, twtoolkit, getUnitSettings());
		_unit.setName(EDITOR_UNIT);
		_unit.setPropertyName("unit");
		propertyEditors.put(EDITOR_UNIT, _unit);
		_unit.addPropertyChangeListener(redispatcher);
		_unit.addPropertyEditorEventListener(redispatcher);
		_unit.addPropertyEditorEventListener(resizeListener);
		_unit.propertyEditorInitialized();
		_unit.setReadOnly(readOnly);

		if (metric != null) {
            _unit.setEnabled(_metricEnabled);
            _unit.setData(metric);		
		}
			
		return _unit.getControl();
	}

	/**
	 * The display values and the keys are two comma-separated lists passed to the combo editor;
	 * neither starts with "%", so getMessage returns both as written.
	 */
	protected Map getUnitSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "unit");
		settings.put("propertyName", "unit");
		settings.put("display", getMessage("Unit"));
		settings.put("comboDisplayValues", getMessage("Boolean,Count,Currency,Time"));
		settings.put("comboDisplayKeys", getMessage("8,4,1,2"));
		return settings;
	}

	public TWPropertyEditor getUnit() {
		if (_unit == null) {
			checkControlsCreatedDetailsSection(false);
		}
		return _unit;
	}

	/**
	 * The selector picks another library element as this metric's roll-up target, with its library
	 * type given in the settings.
	 */
	protected Control initRollupMetricRef(Composite parent) {
		_rollupMetricRef = new LibraryElementSelectorEditor();
		_rollupMetricRef.setAdapter(adapter);
		_rollupMetricRef.createControl(parent, twtoolkit, getRollupMetricRefSettings());
		_rollupMetricRef.setName(EDITOR_ROLLUPMETRICREF);
		_rollupMetricRef.setPropertyName("rollupMetricRef");
		propertyEditors.put(EDITOR_ROLLUPMETRICREF, _rollupMetricRef);
		_rollupMetricRef.addPropertyChangeListener(redispatcher);
		_rollupMetricRef.addPropertyEditorEventListener(redispatcher);
		_rollupMetricRef.addPropertyEditorEventListener(resizeListener);
		_rollupMetricRef.propertyEditorInitialized();
		_rollupMetricRef.setReadOnly(readOnly);

		if (metric != null) {
            _rollupMetricRef.setEnabled(_metricEnabled);
            _rollupMetricRef.setData(metric);		
		}
			
		return _rollupMetricRef.getControl();
	}

	/**
	 * "libraryType" and "showDetach" also go through getMessage and come back unchanged, since
	 * neither has a "%" prefix.
	 */
	protected Map getRollupMetricRefSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "rollupMetricRef");
		settings.put("propertyName", "rollupMetricRef");
		settings.put("display", getMessage("Roll-up KPI"));
		settings.put("libraryType", getMessage("Metric"));
		settings.put("showDetach", getMessage("true"));
		return settings;
	}

	/**
	 * Creates the Details section's controls if needed, which relies on _DetailsSectionClient
	 * already existing.
	 */
	public TWPropertyEditor getRollupMetricRef() {
		if (_rollupMetricRef == null) {
			checkControlsCreatedDetailsSection(false);
		}
		return _rollupMetricRef;
	}

	/**
	 * Uses a BigDecimal editor for the multiplier; otherwise wired like the other editors,
	 * including binding to a metric that was set earlier.
	 */
	protected Control initRollupMultiplier(Composite parent) {
		_rollupMultiplier = new SimpleBigDecimalPropertyEditor();
		_rollupMultiplier.setAdapter(adapter);
		_rollupMultiplier.createControl(parent, twtoolkit, getRollupMultiplierSettings());
		_rollupMultiplier.setName(EDITOR_ROLLUPMULTIPLIER);
		_rollupMultiplier.setPropertyName("rollupMultiplier");
		propertyEditors.put(EDITOR_ROLLUPMULTIPLIER, _rollupMultiplier);
		_rollupMultiplier.addPropertyChangeListener(redispatcher);
		_rollupMultiplier.addPropertyEditorEventListener(redispatcher);
		_rollupMultiplier.addPropertyEditorEventListener(resizeListener);
		_rollupMultiplier.propertyEditorInitialized();
		_rollupMultiplier.setReadOnly(readOnly);

		if (metric != null) {
            _rollupMultiplier.setEnabled(_metricEnabled);
            _rollupMultiplier.setData(metric);		
		}
			
		return _rollupMultiplier.getControl();
	}

	/**
	 * Only the name, property name and label are given, so the other options are left to the
	 * editor.
	 */
	protected Map getRollupMultiplierSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "rollupMultiplier");
		settings.put("propertyName", "rollupMultiplier");
		settings.put("display", getMessage("Roll-up multiplier"));
		return settings;
	}

	/**
	 * Last of the lazy getters; it returns null only if the Details section client was never
	 * built.
	 */
	public TWPropertyEditor getRollupMultiplier() {
		if (_rollupMultiplier == null) {
			checkControlsCreatedDetailsSection(false);
		}
		return _rollupMultiplier;
	}


}
