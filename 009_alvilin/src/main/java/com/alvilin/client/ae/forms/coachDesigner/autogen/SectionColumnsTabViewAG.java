package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.SectionColumnsDataModel;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.schema.coachdesigner.ColumnDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;

/**
 * Auto-generated class.
 * Do not modify this class. Derive from it instead.
 */
public abstract class SectionColumnsTabViewAG extends com.alvilin.client.ae.widgets.TWAbstractView implements com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener, org.eclipse.ui.activities.IActivityListener{
    private static final Logger log = Logger.getLogger(SectionColumnsTabViewAG.class);
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
    protected static final String EDITOR_COLUMNS = "Columns";
    protected static final String EDITOR_COLUMNWIDTH = "ColumnWidth";
    protected static final String EDITOR_BORDER = "border";
    protected static final String EDITOR_CELLPADDING = "cellpadding";
    protected static final String EDITOR_CELLSPACING = "cellspacing";
    private com.alvilin.client.ae.TWToolkit twtoolkit = null;
    private org.eclipse.swt.widgets.Control rootControl;
    /**
     * Keyed by the editor name passed to setName. The EDITOR_ constants hold the same keys.
     */
    private Map<String, com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	private IAdaptable adapter;
	protected com.alvilin.schema.coachdesigner.SectionDocument.Section section;
	protected boolean _sectionEnabled = true;
	protected com.alvilin.schema.coachdesigner.ColumnDocument.Column column;
	protected boolean _columnEnabled = true;    public SectionColumnsTabViewAG(com.alvilin.client.ae.TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public SectionColumnsTabViewAG(com.alvilin.client.ae.TWToolkit twtoolkit, IAdaptable adapter)
    {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }
    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }


    public void activityChanged(ActivityEvent activityEvent)
    {
    	// rootControl is null before createControl has run and after cleanup, so the event is
    	// ignored in both cases.
    	if (rootControl == null)
    		return;
    	// A disposed root without a prior cleanup means listeners are still registered. They are
    	// removed here so further activity events stop arriving.
    	if (rootControl.isDisposed())
    	{
    		log.warn("Still listening for activities but the view is disposed! Deactivating now..");
    		deactivateActivityListeners();
    		return;
    	}
    	boolean change = false;
    	updateActivity();
    	updateColumnsTabUI();
	}

     /**
     * Allows the control to listen for activity events.
     */
    protected void activateActivityListeners() {
    	/* templatized */
    }

    /**
     * Prevents the control from listening for activity events
     * Typically this is used when the control's root composite is disposed.
     */
    protected void deactivateActivityListeners() {
    	/* templatized */
    }

    /**
	 * Synchronizes this control to the current workbench activites.
	 * Typically this only needs to run when the root control is created
	 * or when the activities change.
	 */
    protected void updateActivity() {
    	/* templatized */
    }

	/**
	 * Only the resized editor's control is passed to layout, so the parent relayouts around that
	 * change rather than recomputing every child.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent event)
		{
			// this tells the SWT form to relayout when any property editors size changes
			if (rootControl != null)
				rootControl.getParent().layout(new Control[]{
					event.getEditor().getControl()
				});
		}
	};
	/**
	 * Updates the state of GUI components based on the workspace and enablement settings.
	 */
	public void updateUI()
	{
		updateColumnsTabUI();
	}

    /**
     * This is called before the GUI is created.
     * @param root root composite of the GUI
     */
    public void preInitGUI(final org.eclipse.swt.widgets.Composite root) {
        /* this method can be implemented in the derived  */
        /* class to get notified before GUI initialization */
    }
    /**
     * This is called after the GUI is created.
     * @param root root composite of the GUI
     */
    public void postInitGUI(final org.eclipse.swt.widgets.Composite root) {
        /* this method can be implemented in the derived  */
        /* class to get notified after GUI initialization */
    }

    public Control getControl()
    {
    	return rootControl;
    }

    public void dispose()
    {
    	// Disposing the root fires the listener registered in createControl, which performs
    	// cleanup.
    	if (rootControl != null)
			rootControl.dispose();
    }


    private List<ControlFacade> customFacades = null;

	/**
	 * Sets the read-only state of all property editors and custom facades.
	 */
	public void setReadOnly(boolean readOnly)
	{
		// The flag is stored so editors created later (see initColumns and similar) start in the
		// same read-only state.
		this.readOnly = readOnly;
		for (TWPropertyEditor e : propertyEditors.values())
			e.setReadOnly(readOnly);
		if (customFacades != null)
		{
			for (ControlFacade facade : customFacades)
			{
				facade.setReadOnly(readOnly);
			}
		}
			
	}
	private boolean readOnly;
	
	/**
	 * Adds a control facade that follows the read-only state of this view.
	 */
	public void addCustomFacade(ControlFacade facade)
	{
		// The list is created on first use. The same facade may be added more than once and will
		// then be updated more than once.
		if (customFacades == null)
			customFacades = CollectionsFactory.newArrayList();
		customFacades.add(facade);
	}
    
	public void cleanup()
	{
		deactivateActivityListeners();
		// Once rootControl is null, activityChanged and resizeListener return early, so late
		// events after disposal touch no widgets.
		rootControl = null; // prevent any more updates to the UI
		
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();)
		{
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
	    
	}

    public TWPropertyEditor getPropertyEditor(String name)
    {
    	// Editors not registered in propertyEditors are looked up through TWViewUtils, for example
    	// those added by a derived class.
    	TWPropertyEditor editor = propertyEditors.get(name);
    	if (editor == null)
    		editor = TWViewUtils.getPropertyEditor(this, name);
    	return editor;
    }
    
    /**
     * Returns whether the property editor with the given name has been created.
     * @param name the property editor name
     */
    protected boolean isPropertyEditorCreated(String name)
    {
    	return propertyEditors.containsKey(name);
    }
    

    /**
     * Connects the view to the workbench. This should only be called once.
     * @param parent the owning parent
     */
    public void createControl(Composite parent)
    {

        // The returned composite replaces parent. The pre/post hooks and initColumnsTab therefore
        // all work on the body, not the caller's composite.
        parent = createControlBody(parent, twtoolkit);

        preInitGUI(parent); // special view pre method

        rootControl = initColumnsTab(parent);

        postInitGUI(parent); // special view post method

		// This runs after initColumnsTab, because updateUI lays out _ColumnsTab and would fail on
		// a null field if called earlier. Listeners are activated before updateActivity so no
		// change between the two is missed.
		activateActivityListeners();
		updateActivity();
		updateUI();
		
		// The dispose listener is added last. Disposing the root, including through dispose(),
		// then runs cleanup exactly once per created control.
		rootControl.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				cleanup();
			}
		});
    }

	public void objectAdded(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled())
			log.debug("objectAdded(" + evt + ")");
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled())
			log.debug("objectRemoved(" + evt + ")");
	}

    private String getMessage(String key)
    {
        // Only keys with a leading "%" are translated. Any other key is returned unchanged as
        // display text. For example, "%Border" looks up "Border" in the bundle, while "Border" is
        // shown as "Border". A null key throws a NullPointerException.
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        }
        else
        {
            return key;
        }
    }

	/**
	*    Gets the internationalized message referred to by the specified key.
	*    @param key
	*               the key to use to look up the internationalized message; a leading <code>%</code> is stripped
	*/
	protected String getI18nMessage(String key)
	{
		// Unlike getMessage, this always goes through the bundle. A key without a leading "%" is
		// looked up as is, not returned literally. For example, both "%Border" and "Border" look
		// up "Border".
		return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
	}

	/**
	* Initialization method for instance variable <code>section</code>.
	* <br><em>named dataholder:</em> section
	* <br>See also: {@link #set_section(SectionDocument.Section)}, {@link #updateAll_section}
	* @param section
	*/
	@com.gartaro.annotation.UIThread
	protected void set_section(SectionDocument.Section section)
	{
		if (log.isDebugEnabled())
			log.debug("set_section(" + section + ")");


		// set the instance variables
		this.section = section;

		// The section held here is expected not to be a TWModelObject; such an instance causes an
		// IllegalStateException after the field is already assigned.
		if ( this.section instanceof TWModelObject )
			throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");

		if (this.section == null)
		{
			
		}
		// forward data to property editors

		if ( _border != null)
			_border.setData(section);
		if ( _cellpadding != null)
			_cellpadding.setData(section);
		if ( _cellspacing != null)
			_cellspacing.setData(section);



	}

	/**
	* Updates specific components in response to enablement changing without a data change.
	* <br><em>named dataholder:</em> section
	* <br>See also: {@link #set_section(SectionDocument.Section)}, {@link #updateAll_section}
	* @param enabled
	*/
	public void updateAll_section(boolean enabled)
	{
		// Enablement is recorded even when no editor exists yet, so editors created later use it.
		_sectionEnabled = enabled;
		// enable/disable property editors

		if ( _border != null)
			_border.setEnabled(enabled);
		if ( _cellpadding != null)
			_cellpadding.setEnabled(enabled);
		if ( _cellspacing != null)
			_cellspacing.setEnabled(enabled);



	}

	/**
	* Initialization method for instance variable <code>column</code>.
	* <br><em>named dataholder:</em> column
	* <br>See also: {@link #set_column(ColumnDocument.Column)}, {@link #updateAll_column}
	* @param column
	*/
	@com.gartaro.annotation.UIThread
	protected void set_column(ColumnDocument.Column column)
	{
		if (log.isDebugEnabled())
			log.debug("set_column(" + column + ")");


		// set the instance variables
		this.column = column;

		if ( this.column instanceof TWModelObject )
			throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");

		if (this.column == null)
		{
			
		}
		// forward data to property editors

		if ( _ColumnWidth != null)
			_ColumnWidth.setData(column);



	}

	/**
	* Updates specific components in response to enablement changing without a data change.
	* <br><em>named dataholder:</em> column
	* <br>See also: {@link #set_column(ColumnDocument.Column)}, {@link #updateAll_column}
	* @param enabled
	*/
	public void updateAll_column(boolean enabled)
	{
		// Enablement is recorded even when the editor does not exist yet, so initColumnWidth
		// applies it on creation.
		_columnEnabled = enabled;
		// enable/disable property editors

		if ( _ColumnWidth != null)
			_ColumnWidth.setEnabled(enabled);



	}


/* CONTROLS */
/* CONTAINER <org.eclipse.swt.custom.ScrolledComposite> (root) */
private ScrolledComposite _ColumnsTab;
private org.eclipse.swt.widgets.Composite _ColumnsTabContent;

/* CONTAINER <com.alvilin.client.ae.widgets.complex.TWSection> */
private com.alvilin.client.ae.widgets.complex.TWSection _ColumnList;
private org.eclipse.swt.widgets.Composite _ColumnListClient;
private org.eclipse.swt.widgets.Composite _ColumnListHeader;
private boolean _controlsCreatedColumnList;

/* PROPERTY <com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor> editorClass=LabelTableEditor */
private TWPropertyEditor _Columns;

/* CONTAINER <com.alvilin.client.ae.widgets.complex.TWSection> */
private com.alvilin.client.ae.widgets.complex.TWSection _ColumnProperties;
private org.eclipse.swt.widgets.Composite _ColumnPropertiesClient;
private org.eclipse.swt.widgets.Composite _ColumnPropertiesHeader;
private boolean _controlsCreatedColumnProperties;

/* PROPERTY <com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor> editorClass=FreeTextPropertyEditor */
private TWPropertyEditor _ColumnWidth;

/* CONTAINER <com.alvilin.client.ae.widgets.complex.TWSection> */
private com.alvilin.client.ae.widgets.complex.TWSection _tableOverride;
private org.eclipse.swt.widgets.Composite _tableOverrideClient;
private org.eclipse.swt.widgets.Composite _tableOverrideHeader;
private boolean _controlsCreatedtableOverride;

/* PROPERTY <com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor> editorClass=PointyHashPropertyEditor */
private TWPropertyEditor _border;

/* PROPERTY <com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor> editorClass=PointyHashPropertyEditor */
private TWPropertyEditor _cellpadding;

/* PROPERTY <com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor> editorClass=PointyHashPropertyEditor */
private TWPropertyEditor _cellspacing;


    protected org.eclipse.swt.custom.ScrolledComposite initColumnsTab(
        org.eclipse.swt.widgets.Composite parent) {
        _ColumnsTab =
              twtoolkit.
              createScrolledComposite(
                 parent);
        _ColumnsTabContent = twtoolkit.createComposite(_ColumnsTab);
        // Two equal-width columns. Column List spans two rows on the left, and the other two
        // sections stack in the right column.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _ColumnsTabContent.setLayout(gridLayout);
        _ColumnsTab.setContent(_ColumnsTabContent);

        initSubsColumnsTab(_ColumnsTabContent);

        prepareForDisplayColumnsTab();

        return _ColumnsTab;
    }

    /**
     * All three sections are built eagerly. Each check triggers its own relayout.
     */
    protected void prepareForDisplayColumnsTab() {
        checkControlsCreatedColumnList(true);
        checkControlsCreatedColumnProperties(true);
        checkControlsCreatedTableOverride(true);
    }

    /**
     * Recomputes the minimum size of the scrolled content and lays it out again.
     */
    public void updateColumnsTabUI()
    {
        // The minimum size is set to the content's preferred size so the ScrolledComposite scrolls
        // instead of clipping when sections expand or editors grow.
        _ColumnsTab.setMinSize(_ColumnsTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _ColumnsTabContent.layout();
    }

    protected final void initSubsColumnsTab(org.eclipse.swt.widgets.Composite parent) {
        initColumnList(parent);
        initColumnProperties(parent);
        initTableOverride(parent);
    }

    public org.eclipse.swt.custom.ScrolledComposite getColumnsTab() {
		return _ColumnsTab;
	}



    /**
     * The layout for client of the ColumnList section
     */public org.eclipse.swt.layout.GridLayout createColumnListClientGridLayout(org.eclipse.swt.widgets.Composite sectionClient) {final int columns = 3;
        
        org.eclipse.swt.layout.GridLayout gl = new org.eclipse.swt.layout.GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected org.eclipse.swt.widgets.Control initColumnList(org.eclipse.swt.widgets.Composite parent) {
        _ColumnList = twtoolkit.createTWSection(parent, 322);
        _ColumnList.setText(getMessage("Columns"));

        // The section spans 1 column and 2 rows, so it sits beside both Column Properties and
        // Table Override.
        final org.eclipse.swt.layout.GridData gd = new org.eclipse.swt.layout.GridData(SWT.FILL, SWT.FILL, true, false, 1, 2);
        _ColumnList.setLayoutData(gd);
        _ColumnList.addExpansionListener(new org.eclipse.ui.forms.events.ExpansionAdapter() {
            public void expansionStateChanged(org.eclipse.ui.forms.events.ExpansionEvent e) {
                updateColumnsTabUI();
            }
        });
        
		_ColumnListClient = twtoolkit.createComposite(_ColumnList);
		_ColumnList.setClient(_ColumnListClient);
        _ColumnListClient.setLayout(createColumnListClientGridLayout(_ColumnListClient));


        return _ColumnList;
    }

    

    

    /**
     * Returns true if controls were actually created.
     */
    protected boolean checkControlsCreatedColumnList(boolean onlyIfVisible) {
        // The flag makes creation happen only once. Later calls return false and add no duplicate
        // editors. Because visible is always true here, onlyIfVisible does not change the outcome.
        if (!_controlsCreatedColumnList) {
            boolean visible = true;

            if (!onlyIfVisible || visible) {
                initSubsColumnList(_ColumnListClient);
                _controlsCreatedColumnList = true;

                // chain the update-related events again,
                // in case something major has changed, like
                // adding property editors!
                updateColumnsTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsColumnList(org.eclipse.swt.widgets.Composite parent) {
        initColumns(parent);
    }

    
	/**
	 * Gets the text client composite for the container section. Useful for adding additional
	 * controls to a section.
	 * @return a prepared composite to contain text controls
	 */
	public org.eclipse.swt.widgets.Composite getColumnListTextClient()
	{
		// The text client is created on first request and reused afterwards. Its zero margins and
		// spacing let added controls fill the header area.
		if (_ColumnList.getTextClient() == null)
		{
			org.eclipse.swt.widgets.Composite client = twtoolkit.createComposite(_ColumnList);
			org.eclipse.swt.layout.FillLayout fl = new org.eclipse.swt.layout.FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			
			_ColumnList.setTextClient(client);
		}
		return (org.eclipse.swt.widgets.Composite)_ColumnList.getTextClient();	
	}
    

	public com.alvilin.client.ae.widgets.complex.TWSection getColumnList() {
		return _ColumnList;
	}
	


	public org.eclipse.swt.widgets.Composite getColumnListClient() {
		return _ColumnListClient;
	}
	




	protected org.eclipse.swt.widgets.Control initColumns(org.eclipse.swt.widgets.Composite parent) {
		
			_Columns = new com.alvilin.client.ae.widgets.propertyeditors.common.LabelTableEditor();
			_Columns.setAdapter(adapter);
			
			_Columns.createControl(parent, twtoolkit, getColumnsSettings());
			
			_Columns.setName("Columns");
			propertyEditors.put("Columns", _Columns);
			_Columns.addPropertyChangeListener(redispatcher);
			_Columns.addPropertyEditorEventListener(redispatcher);
			_Columns.addPropertyEditorEventListener(resizeListener);
			_Columns.propertyEditorInitialized();
			_Columns.setReadOnly(readOnly);
			return _Columns.getControl();
		
	}

	protected Map getColumnsSettings()
	{
		java.util.HashMap settings = new java.util.HashMap();
			settings.put("fillVertical", "true");
		
		settings.put("name", "Columns");
		settings.put("labelVerticalAlign", "top");
		
			settings.put("display", getMessage("Columns"));
		
		// Each call builds a new table model, so every created editor gets its own instance.
		settings.put("tableModel", new SectionColumnsDataModel());
		settings.put("linesVisible", getMessage("true"));
		settings.put("hideLabel", getMessage("true"));
		return settings;
	}


	public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getColumns()
	{
		// Creates the Column List controls on demand, whatever the visibility, when the editor was
		// not built yet.
		if (_Columns == null)
		{
			checkControlsCreatedColumnList(false);
		}
		return _Columns;
	}
	




    /**
     * The layout for client of the ColumnProperties section
     */public org.eclipse.swt.layout.GridLayout createColumnPropertiesClientGridLayout(org.eclipse.swt.widgets.Composite sectionClient) {final int columns = 3;
        
        org.eclipse.swt.layout.GridLayout gl = new org.eclipse.swt.layout.GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected org.eclipse.swt.widgets.Control initColumnProperties(org.eclipse.swt.widgets.Composite parent) {
        _ColumnProperties = twtoolkit.createTWSection(parent, 322);
        _ColumnProperties.setText(getMessage("Column Properties"));

        final org.eclipse.swt.layout.GridData gd = new org.eclipse.swt.layout.GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _ColumnProperties.setLayoutData(gd);
        _ColumnProperties.addExpansionListener(new org.eclipse.ui.forms.events.ExpansionAdapter() {
            public void expansionStateChanged(org.eclipse.ui.forms.events.ExpansionEvent e) {
                // Vertical grab follows the expansion state, so a collapsed section gives its
                // extra height back to the grid.
                gd.grabExcessVerticalSpace = e.getState();
                // The layout data is set again so the layout picks up the changed grab flag.
                _ColumnProperties.setLayoutData(gd);
                updateColumnsTabUI();
            }
        });
        
		_ColumnPropertiesClient = twtoolkit.createComposite(_ColumnProperties);
		_ColumnProperties.setClient(_ColumnPropertiesClient);
        _ColumnPropertiesClient.setLayout(createColumnPropertiesClientGridLayout(_ColumnPropertiesClient));


        return _ColumnProperties;
    }

    

    

    /**
     * Returns true if controls were actually created.
     */
    protected boolean checkControlsCreatedColumnProperties(boolean onlyIfVisible) {
        if (!_controlsCreatedColumnProperties) {
            boolean visible = true;

            if (!onlyIfVisible || visible) {
                initSubsColumnProperties(_ColumnPropertiesClient);
                _controlsCreatedColumnProperties = true;

                // chain the update-related events again,
                // in case something major has changed, like
                // adding property editors!
                updateColumnsTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsColumnProperties(org.eclipse.swt.widgets.Composite parent) {
        initColumnWidth(parent);
    }

    
	/**
	 * Gets the text client composite for the container section. Useful for adding additional
	 * controls to a section.
	 * @return a prepared composite to contain text controls
	 */
	public org.eclipse.swt.widgets.Composite getColumnPropertiesTextClient()
	{
		if (_ColumnProperties.getTextClient() == null)
		{
			org.eclipse.swt.widgets.Composite client = twtoolkit.createComposite(_ColumnProperties);
			org.eclipse.swt.layout.FillLayout fl = new org.eclipse.swt.layout.FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			
			_ColumnProperties.setTextClient(client);
		}
		return (org.eclipse.swt.widgets.Composite)_ColumnProperties.getTextClient();	
	}
    

	public com.alvilin.client.ae.widgets.complex.TWSection getColumnProperties() {
		return _ColumnProperties;
	}
	


	public org.eclipse.swt.widgets.Composite getColumnPropertiesClient() {
		return _ColumnPropertiesClient;
	}
	




	protected org.eclipse.swt.widgets.Control initColumnWidth(org.eclipse.swt.widgets.Composite parent) {
		
			_ColumnWidth = new com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor();
			_ColumnWidth.setAdapter(adapter);
			
			_ColumnWidth.createControl(parent, twtoolkit, getColumnWidthSettings());
			
			_ColumnWidth.setName("ColumnWidth");
			// The property name must match the "propertyName" setting in getColumnWidthSettings.
			_ColumnWidth.setPropertyName("width");
			propertyEditors.put("ColumnWidth", _ColumnWidth);
			_ColumnWidth.addPropertyChangeListener(redispatcher);
			_ColumnWidth.addPropertyEditorEventListener(redispatcher);
			_ColumnWidth.addPropertyEditorEventListener(resizeListener);
			_ColumnWidth.propertyEditorInitialized();
			_ColumnWidth.setReadOnly(readOnly);
				// Data and enablement are applied only if set_column already ran. Otherwise the
				// editor waits for a later set_column call.
				if (column != null)
				{
					_ColumnWidth.setEnabled(_columnEnabled);
					_ColumnWidth.setData(column);
				}
				return _ColumnWidth.getControl();
		
	}

	protected Map getColumnWidthSettings()
	{
		java.util.HashMap settings = new java.util.HashMap();
		settings.put("name", "ColumnWidth");
		settings.put("propertyName", "width");
		settings.put("display", getMessage("Column Width"));
		return settings;
	}


	public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getColumnWidth()
	{
		// Creates the Column Properties controls on demand when the editor was not built yet.
		if (_ColumnWidth == null)
		{
			checkControlsCreatedColumnProperties(false);
		}
		return _ColumnWidth;
	}
	




    /**
     * The layout for client of the tableOverride section
     */public org.eclipse.swt.layout.GridLayout createtableOverrideClientGridLayout(org.eclipse.swt.widgets.Composite sectionClient) {final int columns = 3;
        
        org.eclipse.swt.layout.GridLayout gl = new org.eclipse.swt.layout.GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected org.eclipse.swt.widgets.Control initTableOverride(org.eclipse.swt.widgets.Composite parent) {
        _tableOverride = twtoolkit.createTWSection(parent, 322);
        _tableOverride.setText(getMessage("Table Override"));

        final org.eclipse.swt.layout.GridData gd = new org.eclipse.swt.layout.GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _tableOverride.setLayoutData(gd);
        _tableOverride.addExpansionListener(new org.eclipse.ui.forms.events.ExpansionAdapter() {
            public void expansionStateChanged(org.eclipse.ui.forms.events.ExpansionEvent e) {
                updateColumnsTabUI();
            }
        });
        
		_tableOverrideClient = twtoolkit.createComposite(_tableOverride);
		_tableOverride.setClient(_tableOverrideClient);
        _tableOverrideClient.setLayout(createtableOverrideClientGridLayout(_tableOverrideClient));


        return _tableOverride;
    }

    

    

    /**
     * Returns true if controls were actually created.
     */
    protected boolean checkControlsCreatedTableOverride(boolean onlyIfVisible) {
        if (!_controlsCreatedtableOverride) {
            boolean visible = true;

            if (!onlyIfVisible || visible) {
                initSubstableOverride(_tableOverrideClient);
                _controlsCreatedtableOverride = true;

                // chain the update-related events again,
                // in case something major has changed, like
                // adding property editors!
                updateColumnsTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubstableOverride(org.eclipse.swt.widgets.Composite parent) {
        // This order is the display order of the editors in the section's grid.
        initBorder(parent);
        initCellpadding(parent);
        initCellspacing(parent);
    }

    
	/**
	 * Gets the text client composite for the container section. Useful for adding additional
	 * controls to a section.
	 * @return a prepared composite to contain text controls
	 */
	public org.eclipse.swt.widgets.Composite gettableOverrideTextClient()
	{
		if (_tableOverride.getTextClient() == null)
		{
			org.eclipse.swt.widgets.Composite client = twtoolkit.createComposite(_tableOverride);
			org.eclipse.swt.layout.FillLayout fl = new org.eclipse.swt.layout.FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			
			_tableOverride.setTextClient(client);
		}
		return (org.eclipse.swt.widgets.Composite)_tableOverride.getTextClient();	
	}
    

	public com.alvilin.client.ae.widgets.complex.TWSection gettableOverride() {
		return _tableOverride;
	}
	


	public org.eclipse.swt.widgets.Composite gettableOverrideClient() {
		return _tableOverrideClient;
	}
	




	protected org.eclipse.swt.widgets.Control initBorder(org.eclipse.swt.widgets.Composite parent) {
		
			_border = new com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor();
			_border.setAdapter(adapter);
			
			_border.createControl(parent, twtoolkit, getBorderSettings());
			
			_border.setName("border");
			// The property name must match the "propertyName" setting in getBorderSettings.
			_border.setPropertyName("customization.border");
			propertyEditors.put("border", _border);
			_border.addPropertyChangeListener(redispatcher);
			_border.addPropertyEditorEventListener(redispatcher);
			_border.addPropertyEditorEventListener(resizeListener);
			_border.propertyEditorInitialized();
			_border.setReadOnly(readOnly);
				// Data and enablement are applied only if set_section already ran before the Table
				// Override controls were created.
				if (section != null)
				{
					_border.setEnabled(_sectionEnabled);
					_border.setData(section);
				}
				return _border.getControl();
		
	}

	protected Map getBorderSettings()
	{
		java.util.HashMap settings = new java.util.HashMap();
		settings.put("name", "border");
		settings.put("propertyName", "customization.border");
		settings.put("display", getMessage("Border"));
		return settings;
	}


	public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getBorder()
	{
		// This triggers creation of all three Table Override editors, not just border.
		if (_border == null)
		{
			checkControlsCreatedTableOverride(false);
		}
		return _border;
	}
	




	protected org.eclipse.swt.widgets.Control initCellpadding(org.eclipse.swt.widgets.Composite parent) {
		
			_cellpadding = new com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor();
			_cellpadding.setAdapter(adapter);
			
			_cellpadding.createControl(parent, twtoolkit, getCellpaddingSettings());
			
			_cellpadding.setName("cellpadding");
			_cellpadding.setPropertyName("customization.cellpadding");
			propertyEditors.put("cellpadding", _cellpadding);
			_cellpadding.addPropertyChangeListener(redispatcher);
			_cellpadding.addPropertyEditorEventListener(redispatcher);
			_cellpadding.addPropertyEditorEventListener(resizeListener);
			_cellpadding.propertyEditorInitialized();
			_cellpadding.setReadOnly(readOnly);
				if (section != null)
				{
					_cellpadding.setEnabled(_sectionEnabled);
					_cellpadding.setData(section);
				}
				return _cellpadding.getControl();
		
	}

	protected Map getCellpaddingSettings()
	{
		java.util.HashMap settings = new java.util.HashMap();
		settings.put("name", "cellpadding");
		settings.put("propertyName", "customization.cellpadding");
		settings.put("display", getMessage("Cellpadding"));
		return settings;
	}


	public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getCellpadding()
	{
		if (_cellpadding == null)
		{
			checkControlsCreatedTableOverride(false);
		}
		return _cellpadding;
	}
	




	protected org.eclipse.swt.widgets.Control initCellspacing(org.eclipse.swt.widgets.Composite parent) {
		
			_cellspacing = new com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor();
			_cellspacing.setAdapter(adapter);
			
			_cellspacing.createControl(parent, twtoolkit, getCellspacingSettings());
			
			_cellspacing.setName("cellspacing");
			_cellspacing.setPropertyName("customization.cellspacing");
			propertyEditors.put("cellspacing", _cellspacing);
			_cellspacing.addPropertyChangeListener(redispatcher);
			_cellspacing.addPropertyEditorEventListener(redispatcher);
			_cellspacing.addPropertyEditorEventListener(resizeListener);
			_cellspacing.propertyEditorInitialized();
			_cellspacing.setReadOnly(readOnly);
				if (section != null)
				{
					_cellspacing.setEnabled(_sectionEnabled);
					_cellspacing.setData(section);
				}
				return _cellspacing.getControl();
		
	}

	protected Map getCellspacingSettings()
	{
		java.util.HashMap settings = new java.util.HashMap();
		settings.put("name", "cellspacing");
		settings.put("propertyName", "customization.cellspacing");
		settings.put("display", getMessage("Cellspacing"));
		return settings;
	}


	public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getCellspacing()
	{
		if (_cellspacing == null)
		{
			checkControlsCreatedTableOverride(false);
		}
		return _cellspacing;
	}
	



}
