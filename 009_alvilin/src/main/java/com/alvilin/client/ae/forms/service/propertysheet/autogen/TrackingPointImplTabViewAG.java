/*
 * Builds and drives a scrollable property page for one TrackingPoint bean, with three collapsible
 * sections: an implementation section holding a tracking-group selector, a tracked-fields table of
 * editor rows, and an advanced section with two more editors. createControl runs the lifecycle:
 * initPage builds the sections and fills them at once, then activity hooks and a first layout run,
 * and disposing the root control triggers cleanup. set_implBean swaps the model listeners and
 * pushes the bean into the three single-value editors, while callers add tracked-field rows one
 * bean at a time. The readOnly flag and _implBeanEnabled are stored so that editors created later
 * start in the same state as existing ones.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.sm.forms.service.propertysheet.trackingpoint.helpers.SyntheticTrackedVariable;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TrackingPointGUIDPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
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
import org.eclipse.ui.forms.widgets.Section;

/**
 * Subclasses supply dispatchObjectAdded and dispatchObjectRemoved; this class listens to structure
 * changes of the bound TrackingPoint and to activity changes, and forwards structure events to
 * those two methods.
 */
@SuppressWarnings("restriction")
public abstract class TrackingPointImplTabViewAG extends TWAbstractView
	implements TWModelObjectStructureChangeListener, IActivityListener {

	/**
	 * Used for debug traces of structure events and for the warning when an activity event arrives
	 * after the view is disposed.
	 */
	private static final Logger log = Logger
			.getLogger(TrackingPointImplTabViewAG.class);
	
	/**
	 * Resolves keys that start with "%" in getMessage, and every key in getI18nMessage.
	 */
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

	// Editor names
    
    protected static final String EDITOR_TRACKINGGROUPREF = "trackingGroupRef";
        
    /**
     * The enabled, name and expression editor names are reused by every tracked-variable row, so
     * they are not keys of propertyEditors; getTrackedVariableUseEditor finds them by name within
     * a single row instead.
     */
    protected static final String EDITOR_ENABLED = "enabled";
            
    protected static final String EDITOR_NAME = "name";
            
    protected static final String EDITOR_EXPRESSION = "expression";
        
    /**
     * Key under which initExternalUniqueId registers its editor in propertyEditors.
     */
    protected static final String EDITOR_EXTERNALUNIQUEID = "externalUniqueId";
    
    /**
     * Key under which initOtherTaskId registers its editor in propertyEditors.
     */
    protected static final String EDITOR_OTHERTASKID = "otherTaskId";
    

	/**
	 * Creates every widget and section on the page; it is set only in the constructors.
	 */
	private TWToolkit twtoolkit = null;

	/**
	 * Holds the scrolled page returned by initPage; it is null before createControl and again
	 * after cleanup, and activityChanged, resizeListener and dispose check for that.
	 */
	private Control rootControl;

	/* map of editor instances active in this view */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory
			.newHashMap();

	// adapter handed on to the property editors
	private IAdaptable adapter;

	/**
	 * Constructor for the model view.
	 * 
	 * @param twtoolkit
	 *            the Widget Toolkit
	 */
	public TrackingPointImplTabViewAG(TWToolkit twtoolkit) {
		// This constructor leaves the adapter null, so editors created before setAdapter is called
		// receive a null adapter.
		this.twtoolkit = twtoolkit;
	}

	/**
	 * Constructor for the model view.
	 * 
	 * @param twtoolkit
	 *            the Widget Toolkit
	 */
	public TrackingPointImplTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		// The adapter passed here is handed to each editor at the moment that editor is created.
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alvilin.client.ae.viewmodel.ModelView#setAdapter(ITWContextElement)
	 */
	public void setAdapter(IAdaptable adapter) {
		// Only editors created after this call get the new adapter; existing editors keep the
		// adapter they were created with.
		this.adapter = adapter;
	}

	/**
	 * Implements {@link org.eclipse.ui.activities.IActivityListener}
	 */
	public void activityChanged(ActivityEvent activityEvent) {
		// Activity events that arrive before createControl has built the page are ignored.
		if (rootControl == null) {
			return;
		}
		// Guards against events reaching the view after its root widget is gone; it unhooks the
		// activity listeners and skips the update.
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}

		boolean change = false;
		
		// Subclass activity handling runs first, then the scroll size is recomputed because that
		// handling may change which controls are shown.
		updateActivity();
		
		updatePageUI();

	}

	/**
	 * Utility method called after a view is initialized
	 */
	protected void activateActivityListeners() {
	}

	/**
	 * Utility method called after a view is destroyed
	 */
	protected void deactivateActivityListeners() {
	}

	/**
	 * Utility method called after a new UI activity happens
	 */
	protected void updateActivity() {		
	}

	/**
	 * lister used to catch resize events for PropertyEditors
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter#propertyEditorResized(com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent)
		 */
		@Override public void propertyEditorResized(PropertyEditorEvent evt) {
			// Lays out only the resized editor's control inside the root's parent, so the page
			// adapts without a full relayout; after cleanup rootControl is null and late resize
			// events do nothing.
			if (rootControl != null) {
				// re-layout the parent around the resized editor's control
				rootControl.getParent().layout(new Control[] { evt.getEditor().getControl() } );
			}
		}
	};

	/**
	 * Refresh agent used to synch the view after a change from model to GUI
	 */
	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.viewmodel.ModelView#updateUI()
	 */
	public void updateUI() {
		// Only recomputes scroll size and layout; editors receive their values through setData,
		// not through this call.
		updatePageUI();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alvilin.client.ae.viewmodel.ModelView#preInitGUI()
	 */
	public void preInitGUI(Composite parent) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alvilin.client.ae.viewmodel.ModelView#postInitGUI()
	 */
	public void postInitGUI(Composite parent) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alvilin.client.ae.viewmodel.ModelView#getControl()
	 */
	public Control getControl() {
		// Returns null before createControl and after cleanup.
		return rootControl;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.Viewer#dispose()
	 */
	public void dispose() {
		// Disposing the root control fires the dispose listener added in createControl, which runs
		// cleanup.
		if (rootControl != null) {
			rootControl.dispose();
		}
	}

	/**
	 * Stored so that editors created later, in lazily built sections or new table rows, start with
	 * the current read-only state.
	 */
	private boolean readOnly;

	/**
	 * Created on the first addCustomFacade call; while it is null, setReadOnly skips facades.
	 */
	private List<ControlFacade> customFacades = null;

	/**
	 * Method setReadOnly.
	 * 
	 * @param readOnly
	 *            boolean
	 * 
	 * @see com.alvilin.client.ae.viewmodel.ModelView#setReadOnly(boolean)
	 */
	public void setReadOnly(boolean readOnly) {
		// Storing the flag first means any editor created after this call also picks it up in its
		// init or create method.
		this.readOnly = readOnly;
		for (TWPropertyEditor e : propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
        // Row editors are not in propertyEditors, so each row list is walked separately.
        for (List<TWPropertyEditor> editors : _TrackedVariableUseRows) {
            for (TWPropertyEditor e : editors) {
                e.setReadOnly(readOnly);
            }
        }

        
		if (customFacades != null) {
			for (ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}

	/**
	 * Registers a custom control facade that follows the read-only state of this view.
	 * 
	 * @param facade
	 *            the facade to add
	 */
	public void addCustomFacade(ControlFacade facade) {
		// The list is allocated lazily, so a view without custom facades keeps the field null.
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}

	/**
	 * utility method to dispose of this model view. This is used in the process
	 * GUI when disposing of this viewer.
	 */
	public void cleanup() {
		// Runs in this order: stop activity listening, clear rootControl so activityChanged and
		// resizeListener become no-ops, unhook and clear the registered editors, then detach from
		// the bean.
		deactivateActivityListeners();
		rootControl = null;
		
		// Only the single-value editors stored in propertyEditors are visited here; each loses
		// resizeListener and has its data cleared.
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			// unhook
			e.removePropertyEditorEventListener(resizeListener);
			// dispose
			e.clearData();
		}
		// clean up impl bean
		if (implBean != null) {
			// Removes both listener kinds that set_implBean registers on the bean.
			implBean.removeStructureChangeListener(this);
			implBean.removePropertyChangeListener(this);
		}
		// After cleanup the view holds no bean; binding one again needs set_implBean.
		implBean = null;
	}

	/**
	 * Returns an editor by name
	 * 
	 * @param name
	 *            the name of the editor in question
	 * @return the requested editor, or <code>null</code> if none found
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		// Names not in the local map are resolved by TWViewUtils.getPropertyEditor, so null is
		// returned only if that lookup also finds nothing.
		TWPropertyEditor ret = propertyEditors.get(name);
		if (ret == null) {
			ret = TWViewUtils.getPropertyEditor(this, name);
		}
		return ret;
	}

	/**
	 * utility method to test if a prop editor exists yet protectd
	 * 
	 * @param editorName
	 *            of editor to test for
	 * @return boolean wether the named editor exists in this view
	 */
	protected boolean isPropertyEditorCreated(String editorName) {
		// True only once the owning section has built its controls; names of tracked-variable row
		// editors never appear in this map.
		return propertyEditors.containsKey(editorName);
	}

	/**
	 * This constructs the model view within a parent composite.
	 */
	public void createControl(Composite parent) {
		// The build order matters: createControlBody may supply a different parent, the pre hook
		// runs before initPage creates the page, and the post hook, activity hooks, updateActivity
		// and updateUI run only after rootControl exists, because updateUI needs _Page and the
		// dispose listener below needs rootControl.
		parent = createControlBody(parent, twtoolkit);
		// pre init / abstract layout method
		preInitGUI(parent);
		// abstract page init method
		rootControl = initPage(parent);
		// post load / init layout method
		postInitGUI(parent);
		// init the abstract activity listener for this parent context
		activateActivityListeners();
		// signal an activity event since we may have been created during an
		// existing activity
		updateActivity();
		// refresh it in case someone has introduced data before this viewer
		// persisted
		updateUI();

		// listen int the parent, and cleanup when it's disposed (ie: when
		// someone 'closes' the editor)
		rootControl.addDisposeListener(new DisposeListener() {
			// Runs cleanup whenever the root control is disposed, whether through dispose() or
			// through disposal of a parent widget.
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});

	}

	/* (non-Javadoc)
	 * @see com.alvilin.core.TWModelObjectStructureChangeListener#objectAdded(TWModelObjectStructureChangeEvent)
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		// The check avoids building the debug string when debug logging is off.
		if (log.isDebugEnabled())
			log.debug("objectAdded(" + evt + ")");
		// The event's model object may be null, and the subclass must handle that.
		dispatchObjectAdded(evt.getModelObject());
	}

	/**
	 * Process adds
	 * 
	 * @param object
	 *            that was added (or is null)
	 */
	protected abstract void dispatchObjectAdded(TWModelObject object);

	/* (non-Javadoc)
	 * @see com.alvilin.core.TWModelObjectStructureChangeListener#objectRemoved(TWModelObjectStructureChangeEvent)
	 */
	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled())
			log.debug("objectRemoved(" + evt + ")");
		dispatchObjectRemoved(evt.getModelObject());
	}

	/**
	 * Process removes
	 * 
	 * @param object
	 *            that was removed (or is null)
	 */
	protected abstract void dispatchObjectRemoved(TWModelObject object);

	/**
	 * @param original
	 *            message key
	 * @return the I18N messages entry for this key
	 */
	private String getMessage(String str) {
		// Keys starting with "%" are looked up without the prefix, and any other string is
		// returned as it is; for example "Implementation" comes back unchanged, while "%abc"
		// becomes bundle.getString("abc").
		return (str.startsWith("%") ? bundle.getString(str.substring(1)) : str);
	}
	
	/**
	 * @param original
	 *            message key
	 * @return the I18N messages entry for this key
	 */
	protected String getI18nMessage(String key) {
		// Unlike getMessage, this always consults the bundle, so "%x" and "x" resolve the same key
		// "x".
		return (key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key));
	}

    // ========== implBean =================================================
    protected TrackingPoint implBean;

	/**
	 * Remembered so that editors created after updateAll_implBean start with the same enabled
	 * state.
	 */
	protected boolean _implBeanEnabled = true;
    
    @UIThread
    protected void set_implBean(TrackingPoint implBean) {
        // Must run on the UI thread because it updates editor widgets.
        if (log.isDebugEnabled()) log.debug("set_implBean(" + implBean + ")");
        // The old bean is detached before the new one is attached, so the view never listens to
        // two beans; passing the same bean removes and re-adds its listeners, leaving one
        // registration.
        if (this.implBean != null) {
            this.implBean.removeStructureChangeListener(this);
            this.implBean.removePropertyChangeListener(this);
        }
        this.implBean = implBean;
        if (this.implBean != null) {
            this.implBean.addStructureChangeListener(this);
            this.implBean.addPropertyChangeListener(this);
        }
        if (implBean == null) {
            
        }

        // Only the three single-value editors receive the bean, including null; the null checks
        // skip editors whose section has not built them yet, and those editors pick up implBean
        // later in their init methods.
        if (_trackingGroupRef != null)
            _trackingGroupRef.setData(implBean);
            
        if (_externalUniqueId != null)
            _externalUniqueId.setData(implBean);
            
        if (_otherTaskId != null)
            _otherTaskId.setData(implBean);
            

    }

    public void updateAll_implBean(boolean enabled) {
        // Applies only to the three single-value editors; the stored flag is used by the init
        // methods of any editor created afterwards.
        _implBeanEnabled = enabled;
        
        if (_trackingGroupRef != null)
            _trackingGroupRef.setEnabled(enabled);
            
        if (_externalUniqueId != null)
            _externalUniqueId.setEnabled(enabled);
            
        if (_otherTaskId != null)
            _otherTaskId.setEnabled(enabled);
            

    }
    
    
    
    /**
     * Scrolled container returned as the root control; _PageContent is its content and the parent
     * of all three sections.
     */
    private ScrolledComposite _Page;
    
    private Composite _PageContent;
    
    private TWSection _ImplSection;
    
    private Composite _ImplSectionClient;
    
    private Composite _ImplSectionHeader;
    
    /**
     * Each _controlsCreated flag makes the matching checkControlsCreated method build its
     * section's editors only once.
     */
    private boolean _controlsCreatedImplSection;
    
    private TWPropertyEditor _trackingGroupRef;
            
    private TWSection _TrackedFieldsSection;
    
    private Composite _TrackedFieldsSectionClient;
    
    private Composite _TrackedFieldsSectionHeader;
    
    private boolean _controlsCreatedTrackedFieldsSection;
    
    /**
     * Grid that holds the tracked-variable row editors, three columns wide.
     */
    private Composite _TrackedVariableUseTable;
            
    /**
     * Composite placed below the table; nothing is added to it here.
     */
    private Composite _TrackedVariableUseButtons;
    
            
                
    private TWSection _AdvancedSection;
    
    private Composite _AdvancedSectionClient;
    
    private Composite _AdvancedSectionHeader;
    
    private boolean _controlsCreatedAdvancedSection;
    
    private TWPropertyEditor _externalUniqueId;
            
    private TWPropertyEditor _otherTaskId;
            
    protected ScrolledComposite initPage(Composite parent) {
        // Content is set on the scrolled composite before the sections are built, and
        // prepareForDisplayPage then fills them, so updatePageUI can measure _PageContent.
        _Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);
        // Two equal-width columns: Implementation goes in column 0 row 0, Tracked Fields spans
        // column 1 over two rows, and Advanced fills column 0 row 1.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);
        _Page.setContent(_PageContent);
        initSubsPage(_PageContent);
        prepareForDisplayPage();
        return _Page;
    }

    protected void prepareForDisplayPage() {
        
        
        // visible is hard-coded true in each check method, so all three sections' contents are
        // built here, each followed by an updatePageUI.
        checkControlsCreatedImplSection(true);
        
        checkControlsCreatedTrackedFieldsSection(true);
        
        
        checkControlsCreatedAdvancedSection(true);
        
            
    }

    public void updatePageUI() {
        // Setting the minimum size to the content's preferred size makes scroll bars appear when
        // the viewport is smaller; the layout runs afterwards to place the children.
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PageContent.layout();
    }

    
    final protected void initSubsPage(Composite parent) {	    
        

        

        // Section creation order follows the grid's cell filling, so changing it moves the
        // sections around.
        initImplSection(parent);
            
        

        

        initTrackedFieldsSection(parent);
            
        

        

        
        
        initAdvancedSection(parent);
        
            
            
    }
    
    public ScrolledComposite getPage() {
        return _Page;
    }

    /**
     * Three columns, no margins and 3-pixel spacing; the other two sections use an identical
     * layout.
     */
    public GridLayout createImplSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl;
        gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initImplSection(Composite parent) {
    
        // expanded is always true, so each section is created with Section.EXPANDED and the else
        // branch is never taken.
        boolean expanded = true;
        
        if (expanded == true) {
            _ImplSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR  | Section.TWISTIE | Section.EXPANDED);
        }
        else {
            _ImplSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR  | Section.TWISTIE);
        }
        _ImplSection.setText(getMessage("Implementation"));
        // Grabs horizontal but not vertical space, so the section stays at its preferred height.
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _ImplSection.setLayoutData(gd);
                
        _ImplSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // Collapsing or expanding changes the content's preferred size, so the scroll
                // bounds are recomputed.
                updatePageUI();
            }
        } );
        
        // The client composite must be a child of the section and set as its client, so that
        // expanding and collapsing shows or hides it.
        _ImplSectionClient = twtoolkit.createComposite(_ImplSection);
        _ImplSection.setClient(_ImplSectionClient);
        _ImplSectionClient.setLayout(createImplSectionClientGridLayout(_ImplSectionClient));
        return _ImplSection;
    }

    protected boolean checkControlsCreatedImplSection(boolean onlyIfVisible) {
        // Returns true only on the call that actually builds the controls; passing false forces
        // creation, which the editor getters use.
        if (!_controlsCreatedImplSection) {

            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsImplSection(_ImplSectionClient);
                _controlsCreatedImplSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }
    
    final protected void initSubsImplSection(Composite parent) {                
        
        
           initTrackingGroupRef(parent);
        
    
            
    }
    
    public Composite getImplSectionTextClient() {
    
        // The text client is created on first request with a zero-margin FillLayout and then
        // reused on later calls.
        if (_ImplSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ImplSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ImplSection.setTextClient(client);
        }
        return (Composite) _ImplSection.getTextClient();
    }    
    
    public TWSection getImplSection() {
        return _ImplSection;
    }

    public Composite getImplSectionClient() {
        return _ImplSectionClient;
    }

    protected Control initTrackingGroupRef(Composite parent) {   
        // Setup order: the adapter is set before createControl, the editor is registered and wired
        // to its listeners, initialization is signalled, and only then do the read-only state,
        // enabled state and bean get applied.
        _trackingGroupRef = new LibraryElementSelectorEditor();
        _trackingGroupRef.setAdapter(adapter);
        _trackingGroupRef.createControl(parent, twtoolkit, getTrackingGroupRefSettings());
        _trackingGroupRef.setName(EDITOR_TRACKINGGROUPREF);
        _trackingGroupRef.setPropertyName("trackingGroupRef");

        
                
        propertyEditors.put(EDITOR_TRACKINGGROUPREF, _trackingGroupRef);

        
            
        
        _trackingGroupRef.addPropertyChangeListener(redispatcher);
        _trackingGroupRef.addPropertyEditorEventListener(redispatcher);
        _trackingGroupRef.addPropertyEditorEventListener(resizeListener);

        // signal that the editor is fully set up
        _trackingGroupRef.propertyEditorInitialized();

        _trackingGroupRef.setReadOnly(readOnly);
        // With no bean bound yet, the editor gets its bean and enabled state later, from
        // set_implBean and updateAll_implBean.
        if (implBean != null) {
            _trackingGroupRef.setEnabled(_implBeanEnabled);
            _trackingGroupRef.setData(implBean);
        }
        return _trackingGroupRef.getControl();
    }    

    /**
     * The display label and library type pass through getMessage, so they stay literal unless they
     * are written with a "%" prefix.
     */
    protected Map getTrackingGroupRefSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "trackingGroupRef");
        settings.put("propertyName", "trackingGroupRef");
        settings.put("display", getMessage("Tracking Group"));
        settings.put("libraryType", getMessage("TrackingGroup"));
        return settings;
    }

    public TWPropertyEditor getTrackingGroupRef() {
        // Forces the Implementation section to build its controls, so callers get the editor even
        // if the page has not filled that section.
        if (_trackingGroupRef == null) {
            checkControlsCreatedImplSection(false);
        }
        return _trackingGroupRef;
    }

    
    
    public GridLayout createTrackedFieldsSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl;
        gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initTrackedFieldsSection(Composite parent) {
    
        boolean expanded = true;
        
        if (expanded == true) {
            _TrackedFieldsSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR  | Section.TWISTIE | Section.EXPANDED);
        }
        else {
            _TrackedFieldsSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR  | Section.TWISTIE);
        }
        _TrackedFieldsSection.setText(getMessage("Tracked Fields"));
        // Final so the expansion listener can change this same object; the section starts by
        // grabbing vertical space and spans two rows of the page grid.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, expanded, 1, 2);
        _TrackedFieldsSection.setLayoutData(gd);
                
        _TrackedFieldsSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // Vertical grabbing follows the expansion state, so a collapsed section stops
                // claiming extra height; setting the same data object again lets the layout see
                // the change.
                gd.grabExcessVerticalSpace = e.getState();
                _TrackedFieldsSection.setLayoutData(gd);
                updatePageUI();
            }
        } );
        
        _TrackedFieldsSectionClient = twtoolkit.createComposite(_TrackedFieldsSection);
        _TrackedFieldsSection.setClient(_TrackedFieldsSectionClient);
        _TrackedFieldsSectionClient.setLayout(createTrackedFieldsSectionClientGridLayout(_TrackedFieldsSectionClient));
        return _TrackedFieldsSection;
    }

    /**
     * Same build-once pattern as the Implementation section; building here creates the empty row
     * table and button composite.
     */
    protected boolean checkControlsCreatedTrackedFieldsSection(boolean onlyIfVisible) {
        if (!_controlsCreatedTrackedFieldsSection) {

            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsTrackedFieldsSection(_TrackedFieldsSectionClient);
                _controlsCreatedTrackedFieldsSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }
    
    final protected void initSubsTrackedFieldsSection(Composite parent) {                
        
        
           initTrackedVariableUse(parent);
        
    
            
    }
    
    public Composite getTrackedFieldsSectionTextClient() {
    
        if (_TrackedFieldsSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_TrackedFieldsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _TrackedFieldsSection.setTextClient(client);
        }
        return (Composite) _TrackedFieldsSection.getTextClient();
    }    
    
    public TWSection getTrackedFieldsSection() {
        return _TrackedFieldsSection;
    }

    public Composite getTrackedFieldsSectionClient() {
        return _TrackedFieldsSectionClient;
    }

    /**
     * Each entry holds one row's editors in the order enabled, name, expression; its index is the
     * row number returned by createNewTrackedVariableUseRow.
     */
    private List<List<TWPropertyEditor>> _TrackedVariableUseRows = CollectionsFactory.newArrayList();
    /**
     * Beans in the order rows were added.
     */
    private ArrayList _TrackedVariableUseBeans = new ArrayList();
    private ArrayList _TrackedVariableUseRemoveButtons = new ArrayList();
    private ArrayList _TrackedVariableUseMoveUpButtons = new ArrayList();
    private ArrayList _TrackedVariableUseMoveDownButtons = new ArrayList();
    protected Control initTrackedVariableUse(Composite parent) {    
        _TrackedVariableUseTable = twtoolkit.createComposite(parent);
        // Spans all three columns of the section client's grid, so the table takes the full width.
        _TrackedVariableUseTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        int numColumns = 3;
        // Three columns, one per row editor, so each row's editors fill exactly one grid line in
        // the order they are created.
        _TrackedVariableUseTable.setLayout(new GridLayout(numColumns, false));
        
        _TrackedVariableUseButtons = twtoolkit.createComposite(parent);
        _TrackedVariableUseButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        

        return _TrackedVariableUseTable;
    
    }

    /**
     * Constructs a property editor for _enabled
     *
     */
    protected TWPropertyEditor createTrackedVariableUseenabled(Composite parent, Object bean) {
        // Row editors are not put in propertyEditors and get no resizeListener; the bean is passed
        // to the setData overload that matches its runtime type.
        TWPropertyEditor editor = new CheckBoxPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTrackedVariableUseenabledSettings());
        editor.setName(EDITOR_ENABLED);
        editor.setPropertyName("enabled");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        } else if (bean instanceof EObject){
            editor.setData((EObject)bean);
        } else {
            // Any other bean type throws, naming its class and this method; a null bean also ends
            // up here and fails with a NullPointerException at bean.getClass().
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTrackedVariableUseenabled");
        }    
        editor.setReadOnly(readOnly);
        return editor;
    }

    /**
     * Returns the settings to construct a property editor for _enabled
     *
     */
    protected Map getTrackedVariableUseenabledSettings() {
        // settings handed to the editor on creation
        HashMap settings = new HashMap();
        // Settings passed to the editor's createControl; the "inList" entry is set for every row
        // editor.
        settings.put("inList", "true");
        settings.put("name", EDITOR_ENABLED);
        settings.put("propertyName", "enabled");
        return settings;
    }
            

    /**
     * Constructs a property editor for _display
     *
     */
    protected TWPropertyEditor createTrackedVariableUsename(Composite parent, Object bean) {
        TWPropertyEditor editor = new SelectableTextPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTrackedVariableUsenameSettings());
        editor.setName(EDITOR_NAME);
        // The editor is found by the name EDITOR_NAME but edits the bean property "display".
        editor.setPropertyName("display");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        } else if (bean instanceof EObject){
            editor.setData((EObject)bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTrackedVariableUsename");
        }    
        editor.setReadOnly(readOnly);
        return editor;
    }

    /**
     * Returns the settings to construct a property editor for _display
     *
     */
    protected Map getTrackedVariableUsenameSettings() {
        // settings handed to the editor on creation
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", EDITOR_NAME);
        settings.put("propertyName", "display");
        // getMessage returns "true" unchanged because the string has no "%" prefix.
        settings.put("calculateBounds", getMessage("true"));
        
        return settings;
    }
            

    /**
     * Constructs a property editor for _expression
     *
     */
    protected TWPropertyEditor createTrackedVariableUseexpression(Composite parent, Object bean) {
        TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTrackedVariableUseexpressionSettings());
        editor.setName(EDITOR_EXPRESSION);
        editor.setPropertyName("expression");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        } else if (bean instanceof EObject){
            editor.setData((EObject)bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTrackedVariableUseexpression");
        }    
        editor.setReadOnly(readOnly);
        return editor;
    }

    /**
     * Returns the settings to construct a property editor for _expression
     *
     */
    protected Map getTrackedVariableUseexpressionSettings() {
        // settings handed to the editor on creation
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", EDITOR_EXPRESSION);
        settings.put("propertyName", "expression");
        // Like "calculateBounds" above, this passes the literal "true".
        settings.put("listFill", getMessage("true"));
        
        return settings;
    }
            

    /**
     * Nothing is laid out when the table has not been built or is already disposed.
     */
    protected void updateTrackedVariableUseTableAfterRowChange() {
        if (_TrackedVariableUseTable != null && !_TrackedVariableUseTable.isDisposed()) {
            _TrackedVariableUseTable.layout();
            ((Composite)((TWSection)_TrackedVariableUseTable.getParent().getParent()).getClient()).layout();
            // The table's parent is the section client and that client's parent is the TWSection,
            // the nesting built by initTrackedVariableUse; row add and remove do not call this
            // method, so callers run it after changing rows.
            updatePageUI();
        }
    }

    public int createNewTrackedVariableUseRow(SyntheticTrackedVariable bean) {
        // Builds the Tracked Fields section's controls if needed, which creates the table the new
        // editors go into.
        if (_TrackedVariableUseTable == null) {
            checkControlsCreatedTrackedFieldsSection(true);
        }
        
        _TrackedVariableUseBeans.add(bean);
    
        int beanIndex = _TrackedVariableUseBeans.size() - 1;
        
        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
        // The editors are created in the table's column order; for example, with two rows present
        // the new row's editors fill the third grid line and the method returns 2.
        editors.add(createTrackedVariableUseenabled(_TrackedVariableUseTable, bean));
        editors.add(createTrackedVariableUsename(_TrackedVariableUseTable, bean));
        editors.add(createTrackedVariableUseexpression(_TrackedVariableUseTable, bean));
        _TrackedVariableUseRows.add(editors);
        
        
        return _TrackedVariableUseRows.size() - 1;
    }

    public void removeTrackedVariableUseRow(TWModelObject modelObject) {
        // Each row is identified by the first of its editors that has data, since all three
        // editors of a row share one bean; the model object must belong to some row, or row stays
        // -1 and the list access in removeTrackedVariableUseRow(int) throws.
        int row = -1;
        searching:
        for (int i = 0; i < _TrackedVariableUseRows.size(); i++) {
            ArrayList editors = (ArrayList)_TrackedVariableUseRows.get(i);
            for (int j = 0; j < editors.size(); j++) {
                TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
                Object data = editor.getData();
                if (data == null) {
                    continue;
                }
                // equals is called on the argument, so the comparison uses the model object's own
                // equality.
                if (modelObject.equals(editor.getData())) {
                    row = i;
                    break searching;
                }
                // only the first editor with data is compared per row
                break;
            }
        }
        removeTrackedVariableUseRow(row);
    }

    protected void removeTrackedVariableUseRow(int row) {
        // After removal every later row shifts down one index; for example, with rows 0 to 3,
        // removing row 1 makes old row 2 become row 1, so indexes returned earlier must be
        // adjusted.
        ArrayList editors = (ArrayList)_TrackedVariableUseRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            disposeTrackedVariableUseRowEditor(editor);
        }
        _TrackedVariableUseRows.remove(row);
    }
    
    protected void disposeTrackedVariableUseRowEditor(TWPropertyEditor editor) {
        // The data is cleared before the widget is disposed, so the editor lets go of its bean
        // while its control still exists.
        editor.clearData();
        editor.getControl().dispose();
    }
                    
    /**
     * Searches one row linearly by editor name; it returns null for an unknown name, and row must
     * be a valid index.
     */
    public TWPropertyEditor getTrackedVariableUseEditor(int row, String propertyEditorName) {
        ArrayList editors = (ArrayList)_TrackedVariableUseRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            if (editor.getName().equals(propertyEditorName)) {
                return editor;
            }
        }
        return null;
    }
    
    
    
    
    
    /**
     * Same three-column, zero-margin grid as the other two sections.
     */
    public GridLayout createAdvancedSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl;
        gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initAdvancedSection(Composite parent) {
    
        boolean expanded = true;
        
        if (expanded == true) {
            _AdvancedSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR  | Section.TWISTIE | Section.EXPANDED);
        }
        else {
            _AdvancedSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR  | Section.TWISTIE);
        }
        _AdvancedSection.setText(getMessage("Advanced"));
        // Grabs only horizontal space, matching the Implementation section in the left column.
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _AdvancedSection.setLayoutData(gd);
                
        _AdvancedSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updatePageUI();
            }
        } );
        
        _AdvancedSectionClient = twtoolkit.createComposite(_AdvancedSection);
        _AdvancedSection.setClient(_AdvancedSectionClient);
        _AdvancedSectionClient.setLayout(createAdvancedSectionClientGridLayout(_AdvancedSectionClient));
        return _AdvancedSection;
    }

    /**
     * Building this section creates both of its editors, externalUniqueId first and then
     * otherTaskId.
     */
    protected boolean checkControlsCreatedAdvancedSection(boolean onlyIfVisible) {
        if (!_controlsCreatedAdvancedSection) {

            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsAdvancedSection(_AdvancedSectionClient);
                _controlsCreatedAdvancedSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }
    
    final protected void initSubsAdvancedSection(Composite parent) {                
        
        
           initExternalUniqueId(parent);
        
           initOtherTaskId(parent);
        
    
            
    }
    
    public Composite getAdvancedSectionTextClient() {
    
        // The text client is created lazily on first request and reused afterwards.
        if (_AdvancedSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_AdvancedSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _AdvancedSection.setTextClient(client);
        }
        return (Composite) _AdvancedSection.getTextClient();
    }    
    
    public TWSection getAdvancedSection() {
        return _AdvancedSection;
    }

    public Composite getAdvancedSectionClient() {
        return _AdvancedSectionClient;
    }

    protected Control initExternalUniqueId(Composite parent) {   
        // Uses the same registration and binding order as initTrackingGroupRef, with a
        // GUID-specific editor.
        _externalUniqueId = new TrackingPointGUIDPropertyEditor();
        _externalUniqueId.setAdapter(adapter);
        _externalUniqueId.createControl(parent, twtoolkit, getExternalUniqueIdSettings());
        _externalUniqueId.setName(EDITOR_EXTERNALUNIQUEID);
        _externalUniqueId.setPropertyName("externalUniqueId");

        
                
        propertyEditors.put(EDITOR_EXTERNALUNIQUEID, _externalUniqueId);

        
            
        
        _externalUniqueId.addPropertyChangeListener(redispatcher);
        _externalUniqueId.addPropertyEditorEventListener(redispatcher);
        _externalUniqueId.addPropertyEditorEventListener(resizeListener);

        // signal that the editor is fully set up
        _externalUniqueId.propertyEditorInitialized();

        _externalUniqueId.setReadOnly(readOnly);
        // The bean and enabled state are applied only if a bean is already bound; otherwise
        // set_implBean supplies them later.
        if (implBean != null) {
            _externalUniqueId.setEnabled(_implBeanEnabled);
            _externalUniqueId.setData(implBean);
        }
        return _externalUniqueId.getControl();
    }    

    protected Map getExternalUniqueIdSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "externalUniqueId");
        settings.put("propertyName", "externalUniqueId");
        // The label stays literal because it has no "%" prefix.
        settings.put("display", getMessage("Performance Data Warehouse ID"));
        return settings;
    }

    public TWPropertyEditor getExternalUniqueId() {
        // Forces the Advanced section to build, which creates both of its editors.
        if (_externalUniqueId == null) {
            checkControlsCreatedAdvancedSection(false);
        }
        return _externalUniqueId;
    }

    protected Control initOtherTaskId(Composite parent) {   
        // Uses the same expression editor type as the table's expression column, but as a
        // registered single-value editor bound to implBean.
        _otherTaskId = new JavaScriptExpressionPropertyEditor();
        _otherTaskId.setAdapter(adapter);
        _otherTaskId.createControl(parent, twtoolkit, getOtherTaskIdSettings());
        _otherTaskId.setName(EDITOR_OTHERTASKID);
        _otherTaskId.setPropertyName("otherTaskId");

        
                
        propertyEditors.put(EDITOR_OTHERTASKID, _otherTaskId);

        
            
        
        _otherTaskId.addPropertyChangeListener(redispatcher);
        _otherTaskId.addPropertyEditorEventListener(redispatcher);
        _otherTaskId.addPropertyEditorEventListener(resizeListener);

        // signal that the editor is fully set up
        _otherTaskId.propertyEditorInitialized();

        _otherTaskId.setReadOnly(readOnly);
        // As with the other single-value editors, the bean and enabled state are applied only when
        // a bean is already bound.
        if (implBean != null) {
            _otherTaskId.setEnabled(_implBeanEnabled);
            _otherTaskId.setData(implBean);
        }
        return _otherTaskId.getControl();
    }    

    protected Map getOtherTaskIdSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "otherTaskId");
        settings.put("propertyName", "otherTaskId");
        // The label stays literal because it has no "%" prefix.
        settings.put("display", getMessage("Associate tracked fields with other task"));
        return settings;
    }

    public TWPropertyEditor getOtherTaskId() {
        // Forces the Advanced section to build, so callers get the editor even before that section
        // has been filled.
        if (_otherTaskId == null) {
            checkControlsCreatedAdvancedSection(false);
        }
        return _otherTaskId;
    }

    
            
        
                    
 
}
