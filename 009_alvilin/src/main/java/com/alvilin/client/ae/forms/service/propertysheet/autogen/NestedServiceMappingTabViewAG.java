/*
 * Builds a scrollable form page with two collapsible sections, one for input mappings and one for
 * output mappings, and keeps each section's rows of property editors bound to model objects.
 * createControl drives setup: initPage lays the two sections side by side, then
 * prepareForDisplayPage fills each one with a link editor and an empty row table. Callers then add
 * or remove rows one model object at a time, using createNew...Row and remove...Row. The read-only
 * flag, the adapter and the redispatcher listener are applied to every editor as it is created. A
 * model bean set through set_implBean forwards its structure events to the abstract dispatch
 * methods that a subclass implements.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.sm.forms.service.propertysheet.common.editors.EmbeddedSccriptHyperlinkEditor;
import com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice.editor.ParameterMappingLabelEditor;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;

/**
 * Subclasses must implement dispatchObjectAdded and dispatchObjectRemoved, and they may override
 * the empty lifecycle hooks, which are preInitGUI, postInitGUI,
 * activate/deactivateActivityListeners and updateActivity.
 */
public abstract class NestedServiceMappingTabViewAG extends TWAbstractView
		implements TWModelObjectStructureChangeListener, IActivityListener
{

	private static final Logger log = Logger.getLogger(NestedServiceMappingTabViewAG.class);
/**
 * Used only by getMessage and getI18nMessage to resolve keys written with a leading percent sign.
 */
private final static I18nMessages bundle = I18nMessages.getI18nMessages(null);
	/**
	 * Each EDITOR_ constant is passed to an editor's setName. The two link names are also keys in
	 * propertyEditors, and the row names are what getInputProcessParameterMappingEditor and
	 * getOutputProcessParameterMappingEditor compare against.
	 */
	protected final static String EDITOR_INPUTPROPLINK = "inputPropLink"; //$NON-NLS-1$
	protected final static String EDITOR_USEDEFAULT = "useDefault"; //$NON-NLS-1$
	protected final static String EDITOR_USEDEFAULTLABEL = "useDefaultLabel"; //$NON-NLS-1$
	protected final static String EDITOR_BPDINPUTVALUE = "bpdInputValue"; //$NON-NLS-1$
	protected final static String EDITOR_BPDINPUTEQUALS = "bpdInputEquals"; //$NON-NLS-1$
	protected final static String EDITOR_BPDINPUTPARAMETERLABEL = "bpdInputParameterLabel"; //$NON-NLS-1$
	protected final static String EDITOR_OUTPUTPROPLINK = "outputPropLink"; //$NON-NLS-1$
	protected final static String EDITOR_BPDOUTPUTPARAMETERLABEL = "bpdOutputParameterLabel"; //$NON-NLS-1$
	protected final static String EDITOR_BPDOUTPUTEQUALS = "bpdOutputEquals"; //$NON-NLS-1$
	protected final static String EDITOR_BPDOUTPUTVALUE = "bpdOutputValue"; //$NON-NLS-1$

	/**
	 * Every widget and editor this view builds is created through this toolkit, so it must be
	 * non-null before createControl runs.
	 */
	private TWToolkit twtoolkit = null;

	/**
	 * The adapter stays null with this constructor, so setAdapter must be called before
	 * createControl if the editors need one.
	 */
	public NestedServiceMappingTabViewAG(TWToolkit twtoolkit)  {

		this.twtoolkit  = twtoolkit; 

	}

	/**
	 * Supplies the adapter at construction time. It is passed to each editor's setAdapter when
	 * that editor is created.
	 */
	public NestedServiceMappingTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)  {

		this.twtoolkit  = twtoolkit;
        this.adapter = adapter;

	}

   /**
    * Sets the adapter that is handed to the property editors created by this view.
    * @param adapter An IAdaptable.
    */
    public void setAdapter(org.eclipse.core.runtime.IAdaptable adapter) {
		this.adapter = adapter;
	}

    /**
     * Called on activity event - updates activity and page UI, or deactivates the listeners if the view is disposed.
     */
    public void activityChanged(final ActivityEvent activityEvent) {
		// The view has not built its controls yet, or cleanup has already run, so there is no UI
		// to refresh.
		if(rootControl == null) 
			return;
		// A disposed root means cleanup should already have removed the listeners. Deactivating
		// here stops further events from reaching a dead UI.
		if(rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
        boolean change = false;
        // Activity state is refreshed before the page is laid out again, so that any visibility
        // changes are included in the size that updatePageUI computes.
        updateActivity();
		updatePageUI();
    }

	protected void activateActivityListeners() {
		
	}

	protected void deactivateActivityListeners() {
		
	}
	
	/**
	 * Update activity. 
	 */
	protected void updateActivity() {
		
	}
	
 	/**
 	 * Attached only to the two link editors, in initInputPropLink and initOutputPropLink. When one
 	 * of them changes size, the root's parent lays out again just that editor's control. After
 	 * cleanup, rootControl is null, so the listener does nothing.
 	 */
 	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		@Override
		public void propertyEditorResized(PropertyEditorEvent event) {
			if(rootControl != null) {
				rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
			}
		}
	};
	
	/**
	 * Remembered so that editors created later, such as new mapping rows, start out in the same
	 * state. Each create method calls setReadOnly with this value.
	 */
	private boolean readOnly;	

	/**
     * Convenience method for clients - updates the entire GUI.
     */
    public void updateUI()
    {
        // The whole GUI refresh is just a page layout and a recomputation of the scroll size.
        updatePageUI();
    }
    
    /**
	 * May be overridden by subclass. If overridden, access to GUI elements, actions etc should be prevented as they are
	 * null here.
	 */
	public void preInitGUI(Composite parent) {
	}

	/**
	 * May be overridden by subclass. Here, all GUI elements, actions etc have been initialized.
	 */
	public void postInitGUI(Composite parent)
	{
	}

	/**
	 * Returns the ScrolledComposite produced by initPage. It is null before createControl and
	 * again after cleanup.
	 */
	public Control getControl() {
		return rootControl;
	}

	/**
	 * Disposing the root fires the dispose listener registered in createControl, which in turn
	 * runs cleanup.
	 */
	public void dispose() {
		if(rootControl != null)
			rootControl.dispose();
	}

	/**
	 * Custom facades, if any.
	 */
	private List<ControlFacade> customFacades = null;

	/**
	 * Root control.
	 */
	private Control rootControl;
    /**
     * _Page is the scrolling viewport, and _PageContent is the two-column composite it scrolls.
     * updatePageUI needs both to exist.
     */
    private ScrolledComposite _Page;
    private Composite _PageContent;
	private TWSection _BPDInputMappingSection;
	private Composite _BPDInputMappingSectionClient;
	private Composite _BPDInputMappingSectionHeader;
	/**
	 * Guards each section's contents against being built twice. It is set to true by the matching
	 * checkControlsCreated... method.
	 */
	private boolean _controlsCreatedBPDInputMappingSection;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _inputPropLink;
	private Composite _InputProcessParameterMappingTable;
	private Composite _InputProcessParameterMappingButtons;
	private TWSection _BPDOutputMapSection;
	private Composite _BPDOutputMapSectionClient;
	private Composite _BPDOutputMapSectionHeader;
	private boolean _controlsCreatedBPDOutputMapSection;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _outputPropLink;
	private Composite _OutputProcessParameterMappingTable;
	private Composite _OutputProcessParameterMappingButtons;

    // Edit Support
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * Handed to every editor before its createControl call, so changing it later only affects
     * editors created afterwards.
     */
    private org.eclipse.core.runtime.IAdaptable adapter;
    // Model
	protected com.alvilin.component.subprocess.persistence.SubProcess implBean;
	/**
	 * Only stored by updateAll_implBean. Nothing else in this class reads it.
	 */
	protected boolean _implBeanEnabled = true;

    /**
     * Set the read only state.
     */
    public void setReadOnly(boolean readOnly) {
    	// The flag is stored first, so editors created after this call inherit the new state.
    	this.readOnly = readOnly;
    	// Covers only the two link editors, because those are the only ones ever put into
    	// propertyEditors.
    	for(TWPropertyEditor e : propertyEditors.values()) {
    		e.setReadOnly(readOnly);
    	}
		// Row editors are not in propertyEditors, so both row lists are walked separately, and
		// every editor in every row gets the new state.
		for(java.util.List<com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor> editors : _InputProcessParameterMappingRows) {
			for(com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor e : editors) {
				e.setReadOnly(readOnly);
			}
		}
		for(java.util.List<com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor> editors : _OutputProcessParameterMappingRows) {
			for(com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor e : editors) {
				e.setReadOnly(readOnly);
			}
		}
		// Facades are created lazily by addCustomFacade, so this list is null until the first
		// facade is added.
		if(customFacades != null)
			for(ControlFacade facade : customFacades)
				facade.setReadOnly(readOnly);
    }

    /**
     * Add a custom facade to the view. This is used mostly by setReadOnly.
     * @param facade The facade.
     */
	public void addCustomFacade(ControlFacade facade) {
		// The list is allocated on first use. Adding the same facade twice makes it receive
		// setReadOnly twice.
		if(customFacades == null)
			customFacades = CollectionsFactory.newArrayList();
		customFacades.add(facade);
	}
    
    public void cleanup()
	{
		// Listeners are detached before the references are cleared, so no activity event arrives
		// halfway through teardown.
		deactivateActivityListeners();
		// Nulling the root makes activityChanged and resizeListener return early from now on.
		rootControl = null;
		// Only the two link editors are detached and cleared here. Row editors are released one
		// row at a time through the remove...Row methods.
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor)it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
	    // Removes both listener kinds that set_implBean registered, so the old model no longer
	    // calls into this view.
	    if (implBean != null) {
	        implBean.removeStructureChangeListener(this);
	        implBean.removePropertyChangeListener(this);
	    }
	    implBean = null;
	}

    /**
     * Get the correct property editor for name.
     * @param name The name.
     * @return Returns the property editor, which may be null in the case of programmer error.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
    	// Finds only the link editors registered by name. Row editors are looked up by row with
    	// the get...MappingEditor methods.
    	TWPropertyEditor editor = propertyEditors.get(name);
    	if(editor == null) {
    		// Falls back to TWViewUtils for names this map does not hold. The result may still be
    		// null.
    		editor = TWViewUtils.getPropertyEditor(this, name);
    	}
    	return editor;
	}

    /**
     * Indicates if a property editor with the given name has been created.
     * @return boolean True if it has been created, false if not.
     */
    protected boolean isPropertyEditorCreated(String name) {
    	// True only for the names put into propertyEditors, which are EDITOR_INPUTPROPLINK and
    	// EDITOR_OUTPUTPROPLINK once their sections are built.
    	return propertyEditors.containsKey(name);
    }

    /**
     * Create this control.
     * @param newParent The parent control of this control.
     */
    public void createControl(Composite newParent) {
		// The order matters. preInitGUI runs before any widget exists, initPage builds and assigns
		// rootControl, and postInitGUI then sees a complete UI.
		Composite parent = createControlBody(newParent, twtoolkit);
		preInitGUI(parent);
        rootControl = initPage(parent);
		postInitGUI(parent);
        // Listeners are activated only after rootControl is set, so activityChanged does not
        // return early on a null root.
        activateActivityListeners();
        // initialize view UI.
    	updateActivity();
    	// This is the first layout pass. It sets the scroll minimum size now that both sections
    	// are filled in.
    	updateUI();
        // When the widget tree is disposed from outside, this still triggers the teardown in
        // cleanup.
        rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e)
			{
				cleanup();
			}
        	
        });
    }
    
    /**
     * Called by implBean when a child object is added. The event is reduced to its model object
     * and handed to the subclass.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
		dispatchObjectAdded(evt.getModelObject());
	}
    
    /**
     * Subclass hook for added objects, typically used to call
     * createNewInputProcessParameterMappingRow or createNewOutputProcessParameterMappingRow.
     */
    protected abstract void dispatchObjectAdded(com.alvilin.client.persistence.common.TWModelObject obj);

	/**
	 * The mirror of objectAdded for removed children.
	 */
	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
		dispatchObjectRemoved(evt.getModelObject());
	}

	/**
	 * Subclass hook for removed objects, typically used to call one of the remove...Row methods
	 * that take a TWModelObject.
	 */
	protected abstract void dispatchObjectRemoved(com.alvilin.client.persistence.common.TWModelObject obj);
    /**
     * A leading percent sign marks a bundle key. For example, "%foo" is looked up as "foo", while
     * "Input Mapping" is returned unchanged. A null key throws a NullPointerException.
     */
    private String getMessage(String key) {
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        } else
            return key;
    }
    /**
     * Unlike getMessage, this always looks the text up in the bundle and strips a leading percent
     * sign first if there is one.
     */
    protected String getI18nMessage(String key) {
        return key.startsWith("%") ?
                bundle.getString(key.substring(1)) :
                bundle.getString(key);
    }
    /**
     * Swaps which model object this view listens to. It must run on the UI thread, as the
     * annotation marks.
     */
    @com.gartaro.annotation.UIThread
    protected void set_implBean(com.alvilin.component.subprocess.persistence.SubProcess newImplBean) {
        if (log.isDebugEnabled()) log.debug("set_implBean(" + newImplBean + ")");
        // Removing the listeners from the old bean first prevents events from two models arriving
        // at once.
        if (this.implBean != null) {
            this.implBean.removeStructureChangeListener(this);
            this.implBean.removePropertyChangeListener(this);
        }
        // A null new bean leaves the view with no model and no listeners.
        this.implBean = newImplBean;
        if (this.implBean != null) {
            this.implBean.addStructureChangeListener(this);
            this.implBean.addPropertyChangeListener(this);
        }
		if (this.implBean == null) {
			return;
		}

	}
	/**
	 * Only records the flag. No widget state changes here.
	 */
	public void updateAll_implBean(boolean modelSet) {
		this._implBeanEnabled = modelSet;
	}

    /**
     * Returns the ScrolledComposite, which createControl stores as rootControl.
     */
    protected ScrolledComposite initPage(Composite parent) {
        this._Page = twtoolkit.createScrolledComposite(parent);
		this._PageContent = twtoolkit.createComposite(_Page);
		// Two columns of equal width. Each section's GridData has a horizontal span of 1, so the
		// input and output sections sit side by side.
		org.eclipse.swt.layout.GridLayout gridLayout = new org.eclipse.swt.layout.GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PageContent.setLayout(gridLayout);
		// The content is set before the sections are added, so the scrolled composite already owns
		// the composite that is being filled.
		this._Page.setContent(_PageContent);
		initSubsPage(_PageContent);
		// Fills both sections immediately, so the editors and tables exist as soon as initPage
		// returns.
		prepareForDisplayPage();
        return _Page;
    }
    /**
     * Passing true has no effect on the outcome, because checkControlsCreated... builds its
     * section whenever it has not been built yet.
     */
    protected void prepareForDisplayPage() {
			checkControlsCreatedBPDInputMappingSection(true);
			checkControlsCreatedBPDOutputMapSection(true);
    }

    /**
     * The minimum size is set to the content's preferred size. When the viewport is smaller than
     * that, the ScrolledComposite shows scroll bars. This must not be called before initPage.
     */
    public void updatePageUI() {
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PageContent.layout();
    }

    /**
     * The input section is created before the output section. In the two-column grid, that puts
     * input on the left and output on the right.
     */
    protected final void initSubsPage(Composite page) {
	    {
	        initBPDInputMappingSection(page);
	    }
	    {
	        initBPDOutputMapSection(page);
	    }
    }

    public ScrolledComposite getPage() {
        return _Page;
    }

	/**
	 * Three columns with no margins. The table and button composites span all three columns, so
	 * each gets a full-width line.
	 */
	public org.eclipse.swt.layout.GridLayout createBPDInputMappingSectionClientGridLayout(Composite sectionClient) {
	 	int columns = 3;
	    	org.eclipse.swt.layout.GridLayout gl = new org.eclipse.swt.layout.GridLayout(columns,false);
			gl.marginHeight = 0;
			gl.marginWidth = 0;
			gl.horizontalSpacing = 3;
			gl.verticalSpacing = 3;
	 	return gl;
	}
    protected Control initBPDInputMappingSection(Composite parent) {
	    // The section starts expanded and has a twistie that collapses it.
	    _BPDInputMappingSection = twtoolkit.createTWSection(parent,org.eclipse.ui.forms.widgets.Section.TITLE_BAR|org.eclipse.ui.forms.widgets.Section.EXPANDED|org.eclipse.ui.forms.widgets.Section.TWISTIE);
		_BPDInputMappingSection.setText(getMessage("Input Mapping"));
		// The section fills its cell and grabs both extra width and extra height while it is
		// expanded.
		final org.eclipse.swt.layout.GridData gd = new org.eclipse.swt.layout.GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_BPDInputMappingSection.setLayoutData(gd);
		// On expand or collapse, vertical grabbing follows the new state, so a collapsed section
		// gives up its height and the page is laid out again.
		_BPDInputMappingSection.addExpansionListener(new org.eclipse.ui.forms.events.ExpansionAdapter() {
				public void expansionStateChanged(org.eclipse.ui.forms.events.ExpansionEvent e)
				{
					// For example, collapsing the section sets this to false, which lets the other
					// section's column take the free height.
					gd.grabExcessVerticalSpace = e.getState();
					_BPDInputMappingSection.setLayoutData(gd);
                    updatePageUI();
				}
			});
		// Rows and the link editor are placed in this client composite.
		// updateInputProcessParameterMappingTableAfterRowChange finds it again through the
		// section.
		_BPDInputMappingSectionClient = twtoolkit.createComposite(_BPDInputMappingSection);
		_BPDInputMappingSection.setClient(_BPDInputMappingSectionClient);
		_BPDInputMappingSectionClient.setLayout(createBPDInputMappingSectionClientGridLayout(_BPDInputMappingSectionClient));
        return this._BPDInputMappingSection;
    }

    /**
     * Builds the section's contents once, then updates the page size. It returns true only on the
     * call that actually built them.
     */
    protected boolean checkControlsCreatedBPDInputMappingSection(boolean force) {
		if (!_controlsCreatedBPDInputMappingSection) {
			// expanded is fixed at true, so the condition below holds whatever force is, and
			// contents are built on the first call.
			boolean expanded = true;
			if (!force || expanded) {
				initSubsBPDInputMappingSection(_BPDInputMappingSectionClient);
				// The flag is set after building, so a second call returns false without creating
				// duplicate editors.
				_controlsCreatedBPDInputMappingSection = true;
                updatePageUI();
				return true;
			}
		}
		return false;
	}
    /**
     * The link editor is created before the row table, so it is placed above the table in the
     * section's grid.
     */
    protected final void initSubsBPDInputMappingSection(Composite sectionClient) {
	    {
	        initInputPropLink(sectionClient);
	    }
		{
			initInputProcessParameterMapping(sectionClient);
		}
    }

    /**
     * Creates a FillLayout header composite on the first call, and returns that same composite on
     * every later call.
     */
    public Composite getBPDInputMappingSectionTextClient() {
		if(_BPDInputMappingSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_BPDInputMappingSection);
			org.eclipse.swt.layout.FillLayout fl = new org.eclipse.swt.layout.FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_BPDInputMappingSection.setTextClient(client);
		}
		return (Composite)_BPDInputMappingSection.getTextClient();
    }

    public TWSection getBPDInputMappingSection() {
        return _BPDInputMappingSection;
    }

    public Composite getBPDInputMappingSectionClient() {
        return _BPDInputMappingSectionClient;
    }

    /**
     * Creates the input link editor, registers it by name, and wires it to redispatcher and
     * resizeListener before it is marked as initialised.
     */
    protected Control initInputPropLink(Composite inputPropLinkParent) {
	    _inputPropLink = new EmbeddedSccriptHyperlinkEditor();
		_inputPropLink.setAdapter(adapter);
		_inputPropLink.createControl(inputPropLinkParent,twtoolkit,getInputPropLinkSettings());
        _inputPropLink.setName(EDITOR_INPUTPROPLINK);
        // Registering the editor is what makes getPropertyEditor, setReadOnly and cleanup reach
        // it.
        propertyEditors.put(EDITOR_INPUTPROPLINK,_inputPropLink);
        _inputPropLink.addPropertyChangeListener(redispatcher);
        _inputPropLink.addPropertyEditorEventListener(redispatcher);
        // This is one of only two editors whose resize triggers a relayout through resizeListener.
        _inputPropLink.addPropertyEditorEventListener(resizeListener);
    	// This call comes after the name and listeners are set, so whatever reacts to
    	// initialisation sees a fully wired editor.
    	_inputPropLink.propertyEditorInitialized();
    	_inputPropLink.setReadOnly(readOnly);
		return _inputPropLink.getControl();
    }

    /**
     * The settings give the editor its name and hide its label. The display text goes through
     * getMessage.
     */
    protected Map getInputPropLinkSettings() {
        HashMap settings = new HashMap();
        settings.put("name","inputPropLink");
        settings.put("display", getMessage(""));
        settings.put("noLabel","true");
        return settings;
    }

    /**
     * The editor is created lazily if its section has not been built. After initPage it is already
     * set, so the check is skipped.
     */
    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getInputPropLink() {
        // Passing false still builds the contents, because checkControlsCreated... ignores force
        // when nothing has been built yet.
        if (_inputPropLink == null) {
            checkControlsCreatedBPDInputMappingSection(false);
        }
        return _inputPropLink;
    }

	/**
	 * One inner list per row, in table order, holding the five editors created by
	 * createNewInputProcessParameterMappingRow. Row indexes returned to callers refer to this
	 * list, and removing a row shifts the later indexes down by one.
	 */
	private java.util.List<java.util.List<com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor>> _InputProcessParameterMappingRows = CollectionsFactory.newArrayList();
	/**
	 * Beans are appended in step with the rows as each one is created.
	 */
	private java.util.ArrayList _InputProcessParameterMappingBeans = new java.util.ArrayList();
	private java.util.ArrayList _InputProcessParameterMappingRemoveButtons = new java.util.ArrayList();
	private java.util.ArrayList _InputProcessParameterMappingMoveUpButtons = new java.util.ArrayList();
	private java.util.ArrayList _InputProcessParameterMappingMoveDownButtons = new java.util.ArrayList();

    /**
     * Creates the row table and, below it, a composite for buttons. Both span the section client's
     * three columns.
     */
    protected Control initInputProcessParameterMapping(Composite tableParent) {
		_InputProcessParameterMappingTable = twtoolkit.createComposite(tableParent);
		// The table fills the width but keeps its preferred height and does not grab extra
		// vertical space.
		_InputProcessParameterMappingTable.setLayoutData(new org.eclipse.swt.layout.GridData( SWT.FILL, org.eclipse.swt.layout.GridData.CENTER, true, false, 3, 1 ));
		// Five columns, one for each of the five editors that a new input row gets, so every row
		// lines up as one line of the grid.
		int numColumns = 5;
		_InputProcessParameterMappingTable.setLayout( new org.eclipse.swt.layout.GridLayout( numColumns, false ) );
		_InputProcessParameterMappingButtons = twtoolkit.createComposite(tableParent);
		_InputProcessParameterMappingButtons.setLayoutData(new org.eclipse.swt.layout.GridData( SWT.FILL, org.eclipse.swt.layout.GridData.CENTER, true, false, 3, 1 ));

        return _InputProcessParameterMappingTable;
    }

	/**
	 * Creates a checkbox editor bound to the bean's useDefault property. The bean must be a
	 * TWModelObject, XmlObject or EObject. A null bean fails every type test and then throws a
	 * NullPointerException at getClass.
	 */
	protected com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor createInputProcessParameterMappinguseDefault(Composite inputProcessParameterMappinguseDefaultParent, Object bean) {
		com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor inputProcessParameterMappinguseDefault = new com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor();
 		inputProcessParameterMappinguseDefault.setAdapter(adapter);
        inputProcessParameterMappinguseDefault.createControl(inputProcessParameterMappinguseDefaultParent, twtoolkit,getInputProcessParameterMappinguseDefaultSettings());
        inputProcessParameterMappinguseDefault.setName(EDITOR_USEDEFAULT);
        inputProcessParameterMappinguseDefault.setPropertyName("useDefault");
        inputProcessParameterMappinguseDefault.addPropertyChangeListener(redispatcher);
        inputProcessParameterMappinguseDefault.addPropertyEditorEventListener(redispatcher);
        // setData is overloaded by type, so the bean is cast to the first matching model kind
        // before it is bound.
        if (bean instanceof com.alvilin.client.persistence.common.TWModelObject) {
	        inputProcessParameterMappinguseDefault.setData((com.alvilin.client.persistence.common.TWModelObject) bean);
        } else if (bean instanceof org.apache.xmlbeans.XmlObject) {
	        inputProcessParameterMappinguseDefault.setData((org.apache.xmlbeans.XmlObject) bean);
        } else if (bean instanceof org.eclipse.emf.ecore.EObject) {
	        inputProcessParameterMappinguseDefault.setData((org.eclipse.emf.ecore.EObject) bean);
        } else {
			// Any other type is rejected at once with the class name and the creating method in
			// the message.
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createInputProcessParameterMappinguseDefault");
        }
        // New rows take on the current read-only state, so adding rows while read-only does not
        // make editable cells.
        inputProcessParameterMappinguseDefault.setReadOnly(readOnly);
        return inputProcessParameterMappinguseDefault;
    }

 	protected Map getInputProcessParameterMappinguseDefaultSettings() {
        HashMap settings = new HashMap();
        settings.put("inList","true");
        settings.put("name","useDefault");
        settings.put("propertyName","useDefault");
        return settings;
    }

	/**
	 * A fixed label cell. It is not bound to the bean and has no redispatcher, so it never reports
	 * changes.
	 */
	protected com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor createInputProcessParameterMappinguseDefaultLabel(Composite inputProcessParameterMappinguseDefaultLabelParent, Object bean) {
		com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor inputProcessParameterMappinguseDefaultLabel = new com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor();
 		inputProcessParameterMappinguseDefaultLabel.setAdapter(adapter);
        inputProcessParameterMappinguseDefaultLabel.createControl(inputProcessParameterMappinguseDefaultLabelParent, twtoolkit,getInputProcessParameterMappinguseDefaultLabelSettings());
        inputProcessParameterMappinguseDefaultLabel.setName(EDITOR_USEDEFAULTLABEL);
        inputProcessParameterMappinguseDefaultLabel.setReadOnly(readOnly);
        return inputProcessParameterMappinguseDefaultLabel;
    }

 	/**
 	 * The label text and width hint pass through getMessage. Plain values such as "75" are
 	 * returned unchanged.
 	 */
 	protected Map getInputProcessParameterMappinguseDefaultLabelSettings() {
        HashMap settings = new HashMap();
        settings.put("inList","true");
        settings.put("name","useDefaultLabel");
        settings.put("default", getMessage("Use default"));
        settings.put("widthHint", getMessage("75"));
        return settings;
    }

	/**
	 * Creates a JavaScript expression editor bound to the bean's value property, with the same
	 * type dispatch as the checkbox.
	 */
	protected com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor createInputProcessParameterMappingbpdInputValue(Composite inputProcessParameterMappingbpdInputValueParent, Object bean) {
		com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor inputProcessParameterMappingbpdInputValue = new com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor();
 		inputProcessParameterMappingbpdInputValue.setAdapter(adapter);
        inputProcessParameterMappingbpdInputValue.createControl(inputProcessParameterMappingbpdInputValueParent, twtoolkit,getInputProcessParameterMappingbpdInputValueSettings());
        inputProcessParameterMappingbpdInputValue.setName(EDITOR_BPDINPUTVALUE);
        inputProcessParameterMappingbpdInputValue.setPropertyName("value");
        inputProcessParameterMappingbpdInputValue.addPropertyChangeListener(redispatcher);
        inputProcessParameterMappingbpdInputValue.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof com.alvilin.client.persistence.common.TWModelObject) {
	        inputProcessParameterMappingbpdInputValue.setData((com.alvilin.client.persistence.common.TWModelObject) bean);
        } else if (bean instanceof org.apache.xmlbeans.XmlObject) {
	        inputProcessParameterMappingbpdInputValue.setData((org.apache.xmlbeans.XmlObject) bean);
        } else if (bean instanceof org.eclipse.emf.ecore.EObject) {
	        inputProcessParameterMappingbpdInputValue.setData((org.eclipse.emf.ecore.EObject) bean);
        } else {
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createInputProcessParameterMappingbpdInputValue");
        }
        inputProcessParameterMappingbpdInputValue.setReadOnly(readOnly);
        return inputProcessParameterMappingbpdInputValue;
    }

 	/**
 	 * The listFill flag is passed as the literal "true" through getMessage, which leaves it
 	 * unchanged.
 	 */
 	protected Map getInputProcessParameterMappingbpdInputValueSettings() {
        HashMap settings = new HashMap();
        settings.put("inList","true");
        settings.put("name","bpdInputValue");
        settings.put("propertyName","value");
        settings.put("listFill", getMessage("true"));
        return settings;
    }

	/**
	 * An image cell that shows a picture between the value and the parameter label. It is not
	 * bound to the bean.
	 */
	protected com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor createInputProcessParameterMappingbpdInputEquals(Composite inputProcessParameterMappingbpdInputEqualsParent, Object bean) {
		com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor inputProcessParameterMappingbpdInputEquals = new com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor();
 		inputProcessParameterMappingbpdInputEquals.setAdapter(adapter);
        inputProcessParameterMappingbpdInputEquals.createControl(inputProcessParameterMappingbpdInputEqualsParent, twtoolkit,getInputProcessParameterMappingbpdInputEqualsSettings());
        inputProcessParameterMappingbpdInputEquals.setName(EDITOR_BPDINPUTEQUALS);
        inputProcessParameterMappingbpdInputEquals.setReadOnly(readOnly);
        return inputProcessParameterMappingbpdInputEquals;
    }

 	/**
 	 * The image path is used as the default value and passes through getMessage unchanged.
 	 */
 	protected Map getInputProcessParameterMappingbpdInputEqualsSettings() {
        HashMap settings = new HashMap();
        settings.put("inList","true");
        settings.put("name","bpdInputEquals");
        settings.put("default", getMessage("ecommon16/map.gif"));
        return settings;
    }

	/**
	 * Creates a label editor bound to the bean's processParameterId property. It is the last
	 * editor in an input row.
	 */
	protected com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor createInputProcessParameterMappingbpdInputParameterLabel(Composite inputProcessParameterMappingbpdInputParameterLabelParent, Object bean) {
		com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor inputProcessParameterMappingbpdInputParameterLabel = new ParameterMappingLabelEditor();
 		inputProcessParameterMappingbpdInputParameterLabel.setAdapter(adapter);
        inputProcessParameterMappingbpdInputParameterLabel.createControl(inputProcessParameterMappingbpdInputParameterLabelParent, twtoolkit,getInputProcessParameterMappingbpdInputParameterLabelSettings());
        inputProcessParameterMappingbpdInputParameterLabel.setName(EDITOR_BPDINPUTPARAMETERLABEL);
        inputProcessParameterMappingbpdInputParameterLabel.setPropertyName("processParameterId");
        inputProcessParameterMappingbpdInputParameterLabel.addPropertyChangeListener(redispatcher);
        inputProcessParameterMappingbpdInputParameterLabel.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof com.alvilin.client.persistence.common.TWModelObject) {
	        inputProcessParameterMappingbpdInputParameterLabel.setData((com.alvilin.client.persistence.common.TWModelObject) bean);
        } else if (bean instanceof org.apache.xmlbeans.XmlObject) {
	        inputProcessParameterMappingbpdInputParameterLabel.setData((org.apache.xmlbeans.XmlObject) bean);
        } else if (bean instanceof org.eclipse.emf.ecore.EObject) {
	        inputProcessParameterMappingbpdInputParameterLabel.setData((org.eclipse.emf.ecore.EObject) bean);
        } else {
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createInputProcessParameterMappingbpdInputParameterLabel");
        }
        inputProcessParameterMappingbpdInputParameterLabel.setReadOnly(readOnly);
        return inputProcessParameterMappingbpdInputParameterLabel;
    }

 	/**
 	 * The property name here must agree with the setPropertyName call in the matching create
 	 * method.
 	 */
 	protected Map getInputProcessParameterMappingbpdInputParameterLabelSettings() {
        HashMap settings = new HashMap();
        settings.put("inList","true");
        settings.put("name","bpdInputParameterLabel");
        settings.put("propertyName","processParameterId");
        return settings;
    }

    /**
     * Lays out the table, then the section client that holds it, then the page, so that added or
     * removed rows resize everything. It does nothing if the table was never built or has been
     * disposed.
     */
    protected void updateInputProcessParameterMappingTableAfterRowChange() {
		if (_InputProcessParameterMappingTable != null && !_InputProcessParameterMappingTable.isDisposed()) {
			// The table's parent is the section client and its grandparent is the section, so
			// getClient on that section returns the same client composite to lay out.
			_InputProcessParameterMappingTable.layout();
			((Composite)((TWSection)_InputProcessParameterMappingTable.getParent().getParent()).getClient()).layout();
	        updatePageUI();
		}
    }

    /**
     * Builds the section if needed, appends the bean, and creates the five editors in table order:
     * checkbox, label, value, image, parameter label. It returns the new row's index; with two
     * rows already present, it returns 2.
     */
    public int createNewInputProcessParameterMappingRow(ParameterMappingModel bean) {
        // Normally already built by prepareForDisplayPage. This covers callers that add rows
        // before the section is filled.
        if (_InputProcessParameterMappingTable == null) {
            checkControlsCreatedBPDInputMappingSection(true);
		}
    	// The bean is appended before the editors are created, so the bean list and the row list
    	// grow together.
    	_InputProcessParameterMappingBeans.add(bean);
		int beanIndex = _InputProcessParameterMappingBeans.size() - 1;
		java.util.List<com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor> row = CollectionsFactory.newArrayList();
		// The order of these calls is the column order. The first editor, the checkbox, is bound
		// to the bean, and removal by model object relies on that.
		row.add(createInputProcessParameterMappinguseDefault(_InputProcessParameterMappingTable,bean));
		row.add(createInputProcessParameterMappinguseDefaultLabel(_InputProcessParameterMappingTable,bean));
		row.add(createInputProcessParameterMappingbpdInputValue(_InputProcessParameterMappingTable,bean));
		row.add(createInputProcessParameterMappingbpdInputEquals(_InputProcessParameterMappingTable,bean));
		row.add(createInputProcessParameterMappingbpdInputParameterLabel(_InputProcessParameterMappingTable,bean));
		_InputProcessParameterMappingRows.add(row);
		// The index stays valid only until an earlier row is removed.
		return _InputProcessParameterMappingRows.size() - 1;
    }

    /**
     * Finds the row whose first data-bearing editor equals modelObject, then disposes that row.
     * The object must belong to some row: otherwise row stays -1 and the int overload's lookup
     * throws an IndexOutOfBoundsException.
     */
    public void removeInputProcessParameterMappingRow(TWModelObject modelObject) {
    	// -1 means no row has matched yet.
    	int row = -1;
    	// only the first editor of a row that carries data is compared
    	rows:
    	for(int i=0;i<_InputProcessParameterMappingRows.size();i++) {
    		java.util.ArrayList editors = (java.util.ArrayList)_InputProcessParameterMappingRows.get(i);
    		for(int j=0;j<editors.size();j++) {
    			TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
    			Object data = editor.getData();
    			// Editors with no data, such as label or image cells, are skipped so that
    			// comparison starts at a bound editor.
    			if(data == null) continue;
    			// Uses the model object's equals. A match ends both loops through the rows label.
    			if (modelObject.equals(editor.getData())) {
    				row = i;
    				break rows;
    			}
    			// Only the first bound editor of each row is compared. If it does not match, the
    			// search moves to the next row.
    			break;
    		}
    	}
    	// The table is not laid out again here. Callers follow up with
    	// updateInputProcessParameterMappingTableAfterRowChange.
    	removeInputProcessParameterMappingRow(row);
    }

 	/**
 	 * Disposes every editor in the row, then removes the row. Later rows shift down by one index.
 	 * Passing an index outside 0 to size-1 throws an IndexOutOfBoundsException.
 	 */
 	protected void removeInputProcessParameterMappingRow(int row) {
 		java.util.ArrayList editors = (java.util.ArrayList)_InputProcessParameterMappingRows.get(row);
 		for(int i=0;i<editors.size();i++) {
 			TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            disposeInputProcessParameterMappingRowEditor(editor);
 		}
		// Removal happens after disposal, so each editor is still reachable while its data is
		// cleared.
		_InputProcessParameterMappingRows.remove(row);
 	}

 	/**
 	 * Data is cleared before the widget is disposed, which releases the editor's link to the model
 	 * while the control is still alive.
 	 */
 	protected void disposeInputProcessParameterMappingRowEditor(TWPropertyEditor editor) {
        editor.clearData();
        editor.getControl().dispose();
 	}

 	/**
 	 * A linear search of one row by editor name. It returns null if no editor in the row has that
 	 * name, and throws if the row index is out of range.
 	 */
 	public TWPropertyEditor getInputProcessParameterMappingEditor(int row, String name) {
		java.util.ArrayList editors = (java.util.ArrayList)_InputProcessParameterMappingRows.get(row);
 		for(int i=0;i<editors.size();i++) {
 			TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
 			// Every editor in a row gets a name from an EDITOR_ constant at creation, so getName
 			// is non-null here.
 			if (editor.getName().equals(name)) {
 				return editor;
 			}
 		}
 		// For example, asking for a name from the output table in an input row returns null.
 		return null;
 	}

	/**
	 * Same three-column, margin-free grid as the input section, so both sections line up.
	 */
	public org.eclipse.swt.layout.GridLayout createBPDOutputMapSectionClientGridLayout(Composite sectionClient) {
	 	int columns = 3;
	    	org.eclipse.swt.layout.GridLayout gl = new org.eclipse.swt.layout.GridLayout(columns,false);
			gl.marginHeight = 0;
			gl.marginWidth = 0;
			gl.horizontalSpacing = 3;
			gl.verticalSpacing = 3;
	 	return gl;
	}
    /**
     * Builds the output section the same way as the input section. It is placed in the second
     * column of the page grid.
     */
    protected Control initBPDOutputMapSection(Composite parent) {
	    _BPDOutputMapSection = twtoolkit.createTWSection(parent,org.eclipse.ui.forms.widgets.Section.TITLE_BAR|org.eclipse.ui.forms.widgets.Section.EXPANDED|org.eclipse.ui.forms.widgets.Section.TWISTIE);
		_BPDOutputMapSection.setText(getMessage("Output Mapping"));
		final org.eclipse.swt.layout.GridData gd = new org.eclipse.swt.layout.GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_BPDOutputMapSection.setLayoutData(gd);
		_BPDOutputMapSection.addExpansionListener(new org.eclipse.ui.forms.events.ExpansionAdapter() {
				public void expansionStateChanged(org.eclipse.ui.forms.events.ExpansionEvent e)
				{
					gd.grabExcessVerticalSpace = e.getState();
					_BPDOutputMapSection.setLayoutData(gd);
                    updatePageUI();
				}
			});
		_BPDOutputMapSectionClient = twtoolkit.createComposite(_BPDOutputMapSection);
		_BPDOutputMapSection.setClient(_BPDOutputMapSectionClient);
		_BPDOutputMapSectionClient.setLayout(createBPDOutputMapSectionClientGridLayout(_BPDOutputMapSectionClient));
        return this._BPDOutputMapSection;
    }

    /**
     * Same one-time build as the input check. Because expanded is always true, the contents are
     * built on the first call whatever force is.
     */
    protected boolean checkControlsCreatedBPDOutputMapSection(boolean force) {
		if (!_controlsCreatedBPDOutputMapSection) {
			boolean expanded = true;
			if (!force || expanded) {
				initSubsBPDOutputMapSection(_BPDOutputMapSectionClient);
				_controlsCreatedBPDOutputMapSection = true;
                updatePageUI();
				return true;
			}
		}
		return false;
	}
    /**
     * The output link editor is placed above the output row table.
     */
    protected final void initSubsBPDOutputMapSection(Composite sectionClient) {
	    {
	        initOutputPropLink(sectionClient);
	    }
		{
			initOutputProcessParameterMapping(sectionClient);
		}
    }

    /**
     * Creates the output section's header composite once and returns the same instance on later
     * calls.
     */
    public Composite getBPDOutputMapSectionTextClient() {
		if(_BPDOutputMapSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_BPDOutputMapSection);
			org.eclipse.swt.layout.FillLayout fl = new org.eclipse.swt.layout.FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_BPDOutputMapSection.setTextClient(client);
		}
		return (Composite)_BPDOutputMapSection.getTextClient();
    }

    public TWSection getBPDOutputMapSection() {
        return _BPDOutputMapSection;
    }

    public Composite getBPDOutputMapSectionClient() {
        return _BPDOutputMapSectionClient;
    }

    /**
     * Same wiring as the input link editor. Registering it under EDITOR_OUTPUTPROPLINK puts it
     * under setReadOnly, getPropertyEditor and cleanup.
     */
    protected Control initOutputPropLink(Composite outputPropLinkParent) {
	    _outputPropLink = new EmbeddedSccriptHyperlinkEditor();
		_outputPropLink.setAdapter(adapter);
		_outputPropLink.createControl(outputPropLinkParent,twtoolkit,getOutputPropLinkSettings());
        _outputPropLink.setName(EDITOR_OUTPUTPROPLINK);
        propertyEditors.put(EDITOR_OUTPUTPROPLINK,_outputPropLink);
        _outputPropLink.addPropertyChangeListener(redispatcher);
        _outputPropLink.addPropertyEditorEventListener(redispatcher);
        _outputPropLink.addPropertyEditorEventListener(resizeListener);
    	_outputPropLink.propertyEditorInitialized();
    	_outputPropLink.setReadOnly(readOnly);
		return _outputPropLink.getControl();
    }

    protected Map getOutputPropLinkSettings() {
        HashMap settings = new HashMap();
        settings.put("name","outputPropLink");
        settings.put("display", getMessage(""));
        settings.put("noLabel","true");
        return settings;
    }

    /**
     * Built lazily if needed. Once initPage has run, it is already set.
     */
    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getOutputPropLink() {
        if (_outputPropLink == null) {
            checkControlsCreatedBPDOutputMapSection(false);
        }
        return _outputPropLink;
    }

	/**
	 * Rows of three editors, in the order parameter label, image, value, as
	 * createNewOutputProcessParameterMappingRow builds them.
	 */
	private java.util.List<java.util.List<com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor>> _OutputProcessParameterMappingRows = CollectionsFactory.newArrayList();
	private java.util.ArrayList _OutputProcessParameterMappingBeans = new java.util.ArrayList();
	private java.util.ArrayList _OutputProcessParameterMappingRemoveButtons = new java.util.ArrayList();
	private java.util.ArrayList _OutputProcessParameterMappingMoveUpButtons = new java.util.ArrayList();
	private java.util.ArrayList _OutputProcessParameterMappingMoveDownButtons = new java.util.ArrayList();

    /**
     * Creates the output table and button composites. Each spans the section client's three
     * columns.
     */
    protected Control initOutputProcessParameterMapping(Composite tableParent) {
		_OutputProcessParameterMappingTable = twtoolkit.createComposite(tableParent);
		_OutputProcessParameterMappingTable.setLayoutData(new org.eclipse.swt.layout.GridData( SWT.FILL, org.eclipse.swt.layout.GridData.CENTER, true, false, 3, 1 ));
		// Three columns, one for each of the three editors that a new output row gets.
		int numColumns = 3;
		_OutputProcessParameterMappingTable.setLayout( new org.eclipse.swt.layout.GridLayout( numColumns, false ) );
		_OutputProcessParameterMappingButtons = twtoolkit.createComposite(tableParent);
		_OutputProcessParameterMappingButtons.setLayoutData(new org.eclipse.swt.layout.GridData( SWT.FILL, org.eclipse.swt.layout.GridData.CENTER, true, false, 3, 1 ));

        return _OutputProcessParameterMappingTable;
    }

	/**
	 * Creates the output row's first cell, a label bound to processParameterId. As the first bound
	 * editor, it is the one compared when a row is removed by model object.
	 */
	protected com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor createOutputProcessParameterMappingbpdOutputParameterLabel(Composite outputProcessParameterMappingbpdOutputParameterLabelParent, Object bean) {
		com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor outputProcessParameterMappingbpdOutputParameterLabel = new ParameterMappingLabelEditor();
 		outputProcessParameterMappingbpdOutputParameterLabel.setAdapter(adapter);
        outputProcessParameterMappingbpdOutputParameterLabel.createControl(outputProcessParameterMappingbpdOutputParameterLabelParent, twtoolkit,getOutputProcessParameterMappingbpdOutputParameterLabelSettings());
        outputProcessParameterMappingbpdOutputParameterLabel.setName(EDITOR_BPDOUTPUTPARAMETERLABEL);
        outputProcessParameterMappingbpdOutputParameterLabel.setPropertyName("processParameterId");
        outputProcessParameterMappingbpdOutputParameterLabel.addPropertyChangeListener(redispatcher);
        outputProcessParameterMappingbpdOutputParameterLabel.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof com.alvilin.client.persistence.common.TWModelObject) {
	        outputProcessParameterMappingbpdOutputParameterLabel.setData((com.alvilin.client.persistence.common.TWModelObject) bean);
        } else if (bean instanceof org.apache.xmlbeans.XmlObject) {
	        outputProcessParameterMappingbpdOutputParameterLabel.setData((org.apache.xmlbeans.XmlObject) bean);
        } else if (bean instanceof org.eclipse.emf.ecore.EObject) {
	        outputProcessParameterMappingbpdOutputParameterLabel.setData((org.eclipse.emf.ecore.EObject) bean);
        } else {
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createOutputProcessParameterMappingbpdOutputParameterLabel");
        }
        outputProcessParameterMappingbpdOutputParameterLabel.setReadOnly(readOnly);
        return outputProcessParameterMappingbpdOutputParameterLabel;
    }

 	protected Map getOutputProcessParameterMappingbpdOutputParameterLabelSettings() {
        HashMap settings = new HashMap();
        settings.put("inList","true");
        settings.put("name","bpdOutputParameterLabel");
        settings.put("propertyName","processParameterId");
        return settings;
    }

	/**
	 * An unbound image cell between the parameter label and the value editor.
	 */
	protected com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor createOutputProcessParameterMappingbpdOutputEquals(Composite outputProcessParameterMappingbpdOutputEqualsParent, Object bean) {
		com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor outputProcessParameterMappingbpdOutputEquals = new com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor();
 		outputProcessParameterMappingbpdOutputEquals.setAdapter(adapter);
        outputProcessParameterMappingbpdOutputEquals.createControl(outputProcessParameterMappingbpdOutputEqualsParent, twtoolkit,getOutputProcessParameterMappingbpdOutputEqualsSettings());
        outputProcessParameterMappingbpdOutputEquals.setName(EDITOR_BPDOUTPUTEQUALS);
        outputProcessParameterMappingbpdOutputEquals.setReadOnly(readOnly);
        return outputProcessParameterMappingbpdOutputEquals;
    }

 	protected Map getOutputProcessParameterMappingbpdOutputEqualsSettings() {
        HashMap settings = new HashMap();
        settings.put("inList","true");
        settings.put("name","bpdOutputEquals");
        settings.put("default", getMessage("ecommon16/map.gif"));
        return settings;
    }

	/**
	 * Creates the output row's expression editor bound to the value property. A bean of any type
	 * other than the three model kinds throws.
	 */
	protected com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor createOutputProcessParameterMappingbpdOutputValue(Composite outputProcessParameterMappingbpdOutputValueParent, Object bean) {
		com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor outputProcessParameterMappingbpdOutputValue = new com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor();
 		outputProcessParameterMappingbpdOutputValue.setAdapter(adapter);
        outputProcessParameterMappingbpdOutputValue.createControl(outputProcessParameterMappingbpdOutputValueParent, twtoolkit,getOutputProcessParameterMappingbpdOutputValueSettings());
        outputProcessParameterMappingbpdOutputValue.setName(EDITOR_BPDOUTPUTVALUE);
        outputProcessParameterMappingbpdOutputValue.setPropertyName("value");
        outputProcessParameterMappingbpdOutputValue.addPropertyChangeListener(redispatcher);
        outputProcessParameterMappingbpdOutputValue.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof com.alvilin.client.persistence.common.TWModelObject) {
	        outputProcessParameterMappingbpdOutputValue.setData((com.alvilin.client.persistence.common.TWModelObject) bean);
        } else if (bean instanceof org.apache.xmlbeans.XmlObject) {
	        outputProcessParameterMappingbpdOutputValue.setData((org.apache.xmlbeans.XmlObject) bean);
        } else if (bean instanceof org.eclipse.emf.ecore.EObject) {
	        outputProcessParameterMappingbpdOutputValue.setData((org.eclipse.emf.ecore.EObject) bean);
        } else {
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createOutputProcessParameterMappingbpdOutputValue");
        }
        outputProcessParameterMappingbpdOutputValue.setReadOnly(readOnly);
        return outputProcessParameterMappingbpdOutputValue;
    }

 	protected Map getOutputProcessParameterMappingbpdOutputValueSettings() {
        HashMap settings = new HashMap();
        settings.put("inList","true");
        settings.put("name","bpdOutputValue");
        settings.put("propertyName","value");
        settings.put("listFill", getMessage("true"));
        return settings;
    }

    /**
     * Same three-step relayout as the input table: the table, then the section client reached
     * through the section, then the page.
     */
    protected void updateOutputProcessParameterMappingTableAfterRowChange() {
		if (_OutputProcessParameterMappingTable != null && !_OutputProcessParameterMappingTable.isDisposed()) {
			_OutputProcessParameterMappingTable.layout();
			((Composite)((TWSection)_OutputProcessParameterMappingTable.getParent().getParent()).getClient()).layout();
	        updatePageUI();
		}
    }

    /**
     * Builds the output section if needed, appends the bean, and creates the three editors in
     * column order. It returns the new row's index; with no rows yet, it returns 0.
     */
    public int createNewOutputProcessParameterMappingRow(ParameterMappingModel bean) {
        if (_OutputProcessParameterMappingTable == null) {
            checkControlsCreatedBPDOutputMapSection(true);
		}
    	_OutputProcessParameterMappingBeans.add(bean);
		int beanIndex = _OutputProcessParameterMappingBeans.size() - 1;
		java.util.List<com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor> row = CollectionsFactory.newArrayList();
		// The parameter label comes first here, unlike input rows where the checkbox comes first,
		// so removal compares this label's data.
		row.add(createOutputProcessParameterMappingbpdOutputParameterLabel(_OutputProcessParameterMappingTable,bean));
		row.add(createOutputProcessParameterMappingbpdOutputEquals(_OutputProcessParameterMappingTable,bean));
		row.add(createOutputProcessParameterMappingbpdOutputValue(_OutputProcessParameterMappingTable,bean));
		_OutputProcessParameterMappingRows.add(row);
		// The index shifts down if an earlier row is removed later.
		return _OutputProcessParameterMappingRows.size() - 1;
    }

    /**
     * Finds the row whose first bound editor, normally the parameter label, equals modelObject,
     * then removes that row. If nothing matches, -1 is passed on and the index lookup throws.
     */
    public void removeOutputProcessParameterMappingRow(TWModelObject modelObject) {
    	int row = -1;
    	// only the first editor of a row that carries data is compared
    	rows:
    	for(int i=0;i<_OutputProcessParameterMappingRows.size();i++) {
    		java.util.ArrayList editors = (java.util.ArrayList)_OutputProcessParameterMappingRows.get(i);
    		for(int j=0;j<editors.size();j++) {
    			TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
    			Object data = editor.getData();
    			if(data == null) continue;
    			if (modelObject.equals(editor.getData())) {
    				row = i;
    				break rows;
    			}
    			break;
    		}
    	}
    	removeOutputProcessParameterMappingRow(row);
    }

 	/**
 	 * Disposes the three editors of the given row and removes the row. Callers lay out the table
 	 * again afterwards with updateOutputProcessParameterMappingTableAfterRowChange.
 	 */
 	protected void removeOutputProcessParameterMappingRow(int row) {
 		java.util.ArrayList editors = (java.util.ArrayList)_OutputProcessParameterMappingRows.get(row);
 		for(int i=0;i<editors.size();i++) {
 			TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            disposeOutputProcessParameterMappingRowEditor(editor);
 		}
		_OutputProcessParameterMappingRows.remove(row);
 	}

 	/**
 	 * Clears the editor's data before disposing its control, as on the input side.
 	 */
 	protected void disposeOutputProcessParameterMappingRowEditor(TWPropertyEditor editor) {
        editor.clearData();
        editor.getControl().dispose();
 	}

 	/**
 	 * Returns the editor with the given name in that output row, or null if there is none. The row
 	 * index must be in range.
 	 */
 	public TWPropertyEditor getOutputProcessParameterMappingEditor(int row, String name) {
		java.util.ArrayList editors = (java.util.ArrayList)_OutputProcessParameterMappingRows.get(row);
 		for(int i=0;i<editors.size();i++) {
 			TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
 			if (editor.getName().equals(name)) {
 				return editor;
 			}
 		}
 		return null;
 	}

}
