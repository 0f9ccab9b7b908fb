package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DistributionTimeValueEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.SingleMetricSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{

	private TWToolkit twtoolkit = null;

    /**
     * Mapping between the name of the PropertyEditor and the editor itself.
     */
    private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * The adapter that is used (shared) by all editors.
     */
    private IAdaptable adapter;

    /**
     * Metric settings bound to the "use default assignments" editor on the KPI tab.
     */
    protected SingleMetricSettings explicitMetricSettings;
    protected boolean _explicitMetricSettingsEnabled = true;
    /**
     * Metric settings bound to the assignment type editor on the KPI tab.
     */
    protected SingleMetricSettings assignmentMetricSettings;
    protected boolean _assignmentMetricSettingsEnabled = true;
    /**
     * The MetricAssignment bound to the assignment value editors on the KPI tab.
     */
    protected MetricAssignment assignment;
    protected boolean _assignmentEnabled = true;

    /**
     * variable that denotes the read-only state for all and every PropertyEditor in it
     */
    private boolean readOnly;

	private Composite _PostAssignmentsTable;	
    
    private List<List<TWPropertyEditor>> _PostAssignmentsRows = CollectionsFactory.newArrayList();
    private ArrayList _PostAssignmentsBeans = new ArrayList();
    private ArrayList _PostAssignmentsRemoveButtons = new ArrayList();
    private List<ToolBar> _PostAssignmentsToolbars = CollectionsFactory.newArrayList();
	private TWEditorTabItem _MeasuresTab;	
	private ScrolledComposite _MeasuresTabClient;
	private Composite _MeasuresTabClientContent;
	private TWSection _MetricList;
	private Composite _MetricListClient;
    private boolean _controlsCreatedMetricList;
    //Property Editors part of these control(s)...
	private TWPropertyEditor _metrics;
	private TWSection _AssignmentSettings;
	private Composite _AssignmentSettingsClient;
    private boolean _controlsCreatedAssignmentSettings;
    //Property Editors part of these control(s)...
	private TWPropertyEditor _useDefaultAssignments;
	private TWPropertyEditor _assignmentType;
	private TWPropertyEditor _numberAssignment;
	private TWPropertyEditor _timeAssignment;


    /******************************************************
	 * Table definitions and related methods
	 *******************************************************/

	protected Map getPostAssignmentspostToSettings() {
    	HashMap settings = new HashMap();

        settings.put("inList", "true");
        settings.put("name", "postTo");
        settings.put("propertyName", "to");
    	settings.put("listFill", getMessage("true"));
 
        return settings;
    }

    /**
     * Lays out the table and then the section's client two levels up, so the tab's scroller can
     * grow or shrink with the row count; skipped once the table is disposed.
     */
    protected void updatePostAssignmentsTableAfterRowChange() {
    	if (_PostAssignmentsTable != null && !_PostAssignmentsTable.isDisposed()) {
        	_PostAssignmentsTable.layout();
        	//update the tab so the scroller appears
        	((Composite)((TWSection)_PostAssignmentsTable.getParent().getParent()).getClient()).layout();
        	updatePrePostTabUI();
    	}
    }
    
    public int createNewPostAssignmentsRow(BpmnAssignment bean) {
    	// Lazily builds the post section so the table exists before editors and the toolbar are
    	// parented to it.
    	if (_PostAssignmentsTable == null) {
            	checkControlsCreatedPostSection(true);
    	}
    		
    	// Beans are only ever appended here, so each bean keeps its index for the life of this
    	// view, while rows, buttons and toolbars shift down when a row is removed.
    	_PostAssignmentsBeans.add(bean);
    	final int beanIndex = _PostAssignmentsBeans.size() - 1;
    	
    	//Create row
        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
    	//Create from
		TWPropertyEditor fromEditor = createPostAssignmentspostFrom(_PostAssignmentsTable, bean);
       	editors.add(fromEditor);
    	//Create equals
		TWPropertyEditor equalsEditor = createPostAssignmentspostEquals(_PostAssignmentsTable, bean);
       	editors.add(equalsEditor);
    	//Create to
		TWPropertyEditor toEditor = createPostAssignmentspostTo(_PostAssignmentsTable, bean);
       	editors.add(toEditor);

    	_PostAssignmentsRows.add(editors);
    	
        //Add remove button    	
        ToolBar buttonToolbar = twtoolkit.createToolBar(_PostAssignmentsTable, SWT.FLAT);
        // A new row follows the current read-only state, so rows added while read-only cannot be
        // removed through their button.
        buttonToolbar.setEnabled(!readOnly);
        
        ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
        removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
        removeButton.addSelectionListener(new SelectionListener(){
        	public void widgetSelected(SelectionEvent e) {
    			// The captured beanIndex is the bean's position at creation time;
    			// _PostAssignmentsBeans is never shrunk by row removal, so the index keeps
    			// pointing at the same bean even after earlier rows are removed.
    			PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this, "PostAssignments", _PostAssignmentsBeans.get(beanIndex));
    			ActivityPropertyViewAG.this.firePropertyMemberRemoveRequested(evt);
        	}
			public void widgetDefaultSelected(SelectionEvent e) {/* ignored */}
        });
		_PostAssignmentsRemoveButtons.add(removeButton);
        _PostAssignmentsToolbars.add(buttonToolbar);
        
        // The returned row index is valid only until a lower row is removed, because removal
        // shifts the later entries of the row, button and toolbar lists down by one.
        return _PostAssignmentsRows.size() - 1;
    	
    }

	public ToolItem getPostAssignmentsRemoveButton(int row) {
	    return (ToolItem)_PostAssignmentsRemoveButtons.get(row);
	}

	public List getPostAssignmentsRemoveButtons() {
	    return _PostAssignmentsRemoveButtons;		
	}
	
	public void removeAllPostAssignmentsRows() {
		// Removes from the last row down so that each removal does not shift the indices of rows
		// still to be removed.
		for (int i = _PostAssignmentsRows.size() - 1; i >= 0; i--) {
			removePostAssignmentsRow(i);
		}
	}
	
	/**
	 * Finds the row whose first editor with non-null data equals modelObject; editors with null
	 * data are skipped, and a row is rejected as soon as its first data-bearing editor does not
	 * match.
	 */
	public void removePostAssignmentsRow(TWModelObject modelObject) {
	    int row = -1;
	    rows:
	    for (int i = 0; i < _PostAssignmentsRows.size(); i++) {
	        ArrayList editors = (ArrayList)_PostAssignmentsRows.get(i);
	        for (int j = 0; j < editors.size(); j++) {
		        TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
	        	Object data = editor.getData();
	        	if (data == null) continue;
	        	
	        	if (modelObject.equals(editor.getData())) {
	        		row = i;
	        		break rows;
	        	}
	        	// only the first editor holding data decides whether the row matches
	        	continue rows;
	        }
	    }
	   	// If no row matches, row stays -1 and the call to removePostAssignmentsRow(int) fails on
	   	// the list lookup.
	   	removePostAssignmentsRow(row);
	}

	/**
	 * Disposes the row's editor controls and toolbar, then drops the row from the editor, toolbar
	 * and remove-button lists at the same index so the three lists stay aligned; the bean list is
	 * left as it is.
	 */
	protected void removePostAssignmentsRow(int row) {
	    ArrayList editors = (ArrayList)_PostAssignmentsRows.get(row);
	    for (int i = 0; i < editors.size(); i++) {
	        TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
	        disposePostAssignmentsRowEditor(editor);
	    }
	    // The toolbar is disposed before it is dropped from the list, because once removed there
	    // is no other reference here to dispose it through.
	    _PostAssignmentsToolbars.get(row).dispose();
	    _PostAssignmentsToolbars.remove(row);
	    _PostAssignmentsRows.remove(row);
	    _PostAssignmentsRemoveButtons.remove(row);
	}

	/**
	 * Data is cleared before the control is disposed, so the editor lets go of its bean before its
	 * widget goes away.
	 */
	protected void disposePostAssignmentsRowEditor(TWPropertyEditor editor) {
    	editor.clearData();
    	editor.getControl().dispose();		
	}
	
	/**
	 * Returns the first editor in the row with the given name, or null if none matches; an index
	 * out of range fails on the list lookup.
	 */
	public TWPropertyEditor getPostAssignmentsEditor(int row, String propertyEditorName) {
		ArrayList editors = (ArrayList)_PostAssignmentsRows.get(row);
		for (int i = 0; i < editors.size(); i++) {
			TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
			if (editor.getName().equals(propertyEditorName)) {
				return editor;
			}	
		}
		return null;
	}
	/******************************************************
	 * [End] Table definitions and related methods
	 *******************************************************/
	protected TWEditorTabItem initMeasuresTab(Composite parent) 
	{
    	_MeasuresTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, getMessage("%KPITab.kpis"));
    	_MeasuresTabClient = twtoolkit.createScrolledComposite(parent);
        // Section contents are built lazily just before the tab is first shown, not when the tab
        // is created.
        _MeasuresTab.setPreSelectAction(new Runnable() {
            public void run() {
                prepareForDisplayMeasuresTab();
        	}
        });
        _MeasuresTabClient.setLayout(new FillLayout()); 
        _MeasuresTab.setControl(_MeasuresTabClient);
    	_MeasuresTabClientContent = twtoolkit.createComposite(_MeasuresTabClient);
        GridLayout gridLayout = new GridLayout(2, true);  
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _MeasuresTabClientContent.setLayout(gridLayout);
        _MeasuresTabClient.setContent(_MeasuresTabClientContent);

        initSubsMeasuresTab(_MeasuresTabClientContent);
        return _MeasuresTab;
    }

    /**
     * Create the sub-controls; this method should only be called once during initialization.
     * @param parent The parent Control.
     */
    protected final void initSubsMeasuresTab(Composite parent)
    {
        initMetricList(parent);
        initAssignmentSettings(parent);
        initThresholdSettings(parent);
    }

    protected void prepareForDisplayMeasuresTab()
    {
        // Layout is deferred while any missing sections are built and always re-enabled in
        // finally, so a failure part way through does not leave the tab frozen.
        _MeasuresTabClient.setLayoutDeferred(true);

        try
        {
			// Uses |= rather than || so all three checks run, and every section is created even
			// when an earlier one already reported a change.
			boolean changed = false;
            changed |= checkControlsCreatedMetricList(true);
            changed |= checkControlsCreatedAssignmentSettings(true);
            changed |= checkControlsCreatedThresholdSettings(true);
            if (changed)
                updateMeasuresTabUI();
        }
        finally
        {
            _MeasuresTabClient.setLayoutDeferred(false);
        }
    }
    
    /**
     * 
     * Method getMeasuresTab
     * 
     * Return the tab created by initMeasuresTab()
     * @see #initMeasuresTab(Composite)
     * 
     * @return
     */
	public TWEditorTabItem getMeasuresTab() {
		return _MeasuresTab;
	}
	
	public ScrolledComposite getMeasuresTabClient() {
		return _MeasuresTabClient;
	}

	public void updateMeasuresTabUI() {
		// computeSize(-1, -1) is SWT.DEFAULT in both directions, giving the content's preferred
		// size, which becomes the scroller's minimum so scroll bars appear when the tab is smaller
		// than that.
		_MeasuresTabClient.setMinSize(_MeasuresTabClientContent.computeSize(-1, -1));
		_MeasuresTabClientContent.layout();
	}	

	
    /**
     * Create a layout for the MetricList group, based on settings for the section itself.
     * This method is not involved in creating the content of the section, just the Section.
     * @param sectionClient The Composite that will hold the client (or the Composite that 
     * created section and will soon set it to the client).
     */
    public GridLayout createMetricListClientGridLayout(Composite sectionClient)
    {
    	int columns = 3; // default
        
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
	
	/**
	 * Create the top-level section for its tab.
	 * @param parent The Composite that should contain the section.
	 * @return The created Section.
	 */
    protected Control initMetricList(final Composite parent)
    {

		_MetricList = twtoolkit.createTWSection(parent, 322);

    	_MetricList.setText(getMessage("%KPITab.keyPerformanceIndicator"));
        
        // Spans one column and three rows of the two-column tab grid, so the list sits beside the
        // three sections that follow it.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 3);
    	_MetricList.setLayoutData(gd);

        _MetricList.addExpansionListener(new ExpansionAdapter() {
           public void expansionStateChanged(ExpansionEvent e) {
               // The section takes up spare vertical space only while expanded, so a collapsed
               // list does not leave an empty gap in the tab.
               gd.grabExcessVerticalSpace = e.getState();
               _MetricList.setLayoutData(gd);
               updateMeasuresTabUI();
           }
        });

        _MetricListClient = twtoolkit.createComposite(_MetricList);
        _MetricList.setClient(_MetricListClient);
        
        _MetricListClient.setLayout(createMetricListClientGridLayout(_MetricListClient));
        
    	return _MetricList;
    }
    
    /**
     * Builds the section contents at most once and returns true only on the call that built them;
     * visible is always true, so onlyIfVisible has no effect here.
     */
    protected boolean checkControlsCreatedMetricList(boolean onlyIfVisible)
    {
        if (!_controlsCreatedMetricList)
    	{
            boolean visible = true;
            if (!onlyIfVisible || visible )
            {
                initSubsMetricList(_MetricListClient);
                _controlsCreatedMetricList = true;
                updateMeasuresTabUI();
                return true;
            }
        }
        
        return false;
    }

    /**
     * Create the sub-controls; this method should only be called once during initialization.
     * @param parent The parent Control.
     */
    protected final void initSubsMetricList(Composite parent)
    {
        initMetrics(parent);
    }

    /**
     * 
     * Method getMetricListTextClient
     * 
     * Creates text client, if it doesn't exist.
     * 
     * @return
     */
    public Composite getMetricListTextClient()
    {
        // The check on getTextClient keeps a second composite from being made each time this
        // getter is called.
        if(_MetricList.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_MetricList);
            FillLayout fl = new FillLayout();
            // Remove offsets
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _MetricList.setTextClient(client);
        }
        return (Composite)_MetricList.getTextClient();
    }
    
    /**
     * 
     * Method getMetricList
     * 
     * Return the section created by initMetricList()
     * @see #initMetricList(Composite)
     * 
     * @return
     */
    public TWSection getMetricList()
    {
        return _MetricList;
    }
    
	public Composite getMetricListClient(){
		return _MetricListClient;
	}

	
	protected Control initMetrics(final Composite parent)
	{		
            
        //Init property editor
        _metrics = new TreeEditor();
        _metrics.setAdapter(adapter);
        _metrics.createControl(parent, twtoolkit, getMetricsSettings());
    	_metrics.setName("metrics");
        propertyEditors.put("metrics", _metrics);
        
		//Binding
        _metrics.addPropertyChangeListener(redispatcher);
        _metrics.addPropertyEditorEventListener(redispatcher);
		_metrics.addPropertyEditorEventListener(resizeListener);
        _metrics.propertyEditorInitialized();
        // Read-only is applied after propertyEditorInitialized, so initialization cannot leave the
        // editor editable in a read-only view.
        _metrics.setReadOnly(readOnly);


		return _metrics.getControl();
	}
    
    protected Map getMetricsSettings()
    {
    	HashMap settings = new HashMap();
    	
        settings.put("fillVertical", "true");
        settings.put("name", "metrics");
        settings.put("display", getMessage(""));
        settings.put("addButton", getMessage("true"));
        settings.put("removeButton", getMessage("true"));

        
        return settings;
    }

    /**
     * Builds the metric list on first access even if the tab has not been shown, so callers never
     * see null because of lazy creation.
     */
    public TWPropertyEditor getMetrics()
	{
		if(_metrics == null)
			checkControlsCreatedMetricList(false);

		return _metrics;
	}

    
    /**
     * Create a layout for the AssignmentSettings group, based on settings for the section itself.
     * This method is not involved in creating the content of the section, just the Section.
     * @param sectionClient The Composite that will hold the client (or the Composite that 
     * created section and will soon set it to the client).
     */
    public GridLayout createAssignmentSettingsClientGridLayout(Composite sectionClient)
    {
    	int columns = 3; // default
        
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
	
	/**
	 * Create the top-level section for its tab.
	 * @param parent The Composite that should contain the section.
	 * @return The created Section.
	 */
    protected Control initAssignmentSettings(final Composite parent)
    {

		_AssignmentSettings = twtoolkit.createTWSection(parent, 322);

    	_AssignmentSettings.setText(getMessage("%KPITab.assignment"));
        
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
    	_AssignmentSettings.setLayoutData(gd);

        _AssignmentSettings.addExpansionListener(new ExpansionAdapter() {
           public void expansionStateChanged(ExpansionEvent e) {
               updateMeasuresTabUI();
           }
        });

        _AssignmentSettingsClient = twtoolkit.createComposite(_AssignmentSettings);
        _AssignmentSettings.setClient(_AssignmentSettingsClient);
        
        _AssignmentSettingsClient.setLayout(createAssignmentSettingsClientGridLayout(_AssignmentSettingsClient));
        
    	return _AssignmentSettings;
    }
    
    /**
     * Builds the assignment editors at most once and returns true only on the call that built
     * them; visible is always true, so onlyIfVisible has no effect here.
     */
    protected boolean checkControlsCreatedAssignmentSettings(boolean onlyIfVisible)
    {
        if (!_controlsCreatedAssignmentSettings)
    	{
            boolean visible = true;
            if (!onlyIfVisible || visible )
            {
                initSubsAssignmentSettings(_AssignmentSettingsClient);
                _controlsCreatedAssignmentSettings = true;
                updateMeasuresTabUI();
                return true;
            }
        }
        
        return false;
    }

    /**
     * Create the sub-controls; this method should only be called once during initialization.
     * @param parent The parent Control.
     */
    protected final void initSubsAssignmentSettings(Composite parent)
    {
        initUseDefaultAssignments(parent);
        initAssignmentType(parent);
        initNumberAssignment(parent);
        initTimeAssignment(parent);
		initBooleanAssignment(parent);
		initScriptAssignment(parent);
    }

    /**
     * 
     * Method getAssignmentSettingsTextClient
     * 
     * Creates text client, if it doesn't exist.
     * 
     * @return
     */
    public Composite getAssignmentSettingsTextClient()
    {
        if(_AssignmentSettings.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_AssignmentSettings);
            FillLayout fl = new FillLayout();
            // Remove offsets
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _AssignmentSettings.setTextClient(client);
        }
        return (Composite)_AssignmentSettings.getTextClient();
    }
    
    /**
     * 
     * Method getAssignmentSettings
     * 
     * Return the section created by initAssignmentSettings()
     * @see #initAssignmentSettings(Composite)
     * 
     * @return
     */
    public TWSection getAssignmentSettings()
    {
        return _AssignmentSettings;
    }
    
	public Composite getAssignmentSettingsClient(){
		return _AssignmentSettingsClient;
	}

	
	protected Control initUseDefaultAssignments(final Composite parent)
	{		
            
        //Init property editor
        _useDefaultAssignments = new CheckBoxPropertyEditor();
        _useDefaultAssignments.setAdapter(adapter);
        _useDefaultAssignments.createControl(parent, twtoolkit, getUseDefaultAssignmentsSettings());
    	_useDefaultAssignments.setName("useDefaultAssignments");
    	_useDefaultAssignments.setPropertyName("useDefaultAssignments");
        propertyEditors.put("useDefaultAssignments", _useDefaultAssignments);
        
		//Binding
        _useDefaultAssignments.addPropertyChangeListener(redispatcher);
        _useDefaultAssignments.addPropertyEditorEventListener(redispatcher);
		_useDefaultAssignments.addPropertyEditorEventListener(resizeListener);
        _useDefaultAssignments.propertyEditorInitialized();
        _useDefaultAssignments.setReadOnly(readOnly);

        //Set data
        if (explicitMetricSettings != null) {
        	_useDefaultAssignments.setEnabled(_explicitMetricSettingsEnabled);
            _useDefaultAssignments.setData(explicitMetricSettings);		
        }

		return _useDefaultAssignments.getControl();
	}
    
    protected Map getUseDefaultAssignmentsSettings()
    {
    	HashMap settings = new HashMap();
    	
        settings.put("name", "useDefaultAssignments");
    	settings.put("propertyName", "useDefaultAssignments");
        settings.put("display", getMessage("%KPITab.useDefaultAssignments"));

        
        return settings;
    }

    /**
     * Forces the assignment section to be built on first access, so the getter does not return
     * null only because the tab has not been shown yet.
     */
    public TWPropertyEditor getUseDefaultAssignments()
	{
		if(_useDefaultAssignments == null)
			checkControlsCreatedAssignmentSettings(false);

		return _useDefaultAssignments;
	}

	

	protected Control initAssignmentType(final Composite parent)
	{		
            
    	
        //Init property editor
        _assignmentType = new ComboPropertyEditor();
        _assignmentType.setAdapter(adapter);
        _assignmentType.createControl(parent, twtoolkit, getAssignmentTypeSettings());
    	_assignmentType.setName("assignmentType");
    	_assignmentType.setPropertyName("assignmentType");
        propertyEditors.put("assignmentType", _assignmentType);
        
		//Binding
        _assignmentType.addPropertyChangeListener(redispatcher);
        _assignmentType.addPropertyEditorEventListener(redispatcher);
		_assignmentType.addPropertyEditorEventListener(resizeListener);
        _assignmentType.propertyEditorInitialized();
        _assignmentType.setReadOnly(readOnly);

        //Set data
        if (assignmentMetricSettings != null) {
        	_assignmentType.setEnabled(_assignmentMetricSettingsEnabled);
            _assignmentType.setData(assignmentMetricSettings);		
        }

		return _assignmentType.getControl();
	}
    
    protected Map getAssignmentTypeSettings()
    {
    	HashMap settings = new HashMap();
    	
        settings.put("name", "assignmentType");
    	settings.put("propertyName", "assignmentType");
        settings.put("display", getMessage("%KPITab.assignmentType"));
        settings.put("comboContentProviderClass", getMessage("com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.AssignmentTypeContentProvider"));

   	
        return settings;
    }

    public TWPropertyEditor getAssignmentType()
	{
		if(_assignmentType == null)
			checkControlsCreatedAssignmentSettings(false);

		return _assignmentType;
	}

	
	protected Control initNumberAssignment(final Composite parent)
	{		
            
        //Init property editor
        _numberAssignment = new SimpleBigDecimalPropertyEditor();
        _numberAssignment.setAdapter(adapter);
        _numberAssignment.createControl(parent, twtoolkit, getNumberAssignmentSettings());
    	_numberAssignment.setName("numberAssignment");
    	// The number and time editors both bind the property "value" on the same MetricAssignment,
    	// so both edit one value.
    	_numberAssignment.setPropertyName("value");
        propertyEditors.put("numberAssignment", _numberAssignment);
        
		//Binding
        _numberAssignment.addPropertyChangeListener(redispatcher);
        _numberAssignment.addPropertyEditorEventListener(redispatcher);
		_numberAssignment.addPropertyEditorEventListener(resizeListener);
        _numberAssignment.propertyEditorInitialized();
        _numberAssignment.setReadOnly(readOnly);

        //Set data
        if (assignment != null) {
        	_numberAssignment.setEnabled(_assignmentEnabled);
            _numberAssignment.setData(assignment);		
        }

		return _numberAssignment.getControl();
	}
    
    protected Map getNumberAssignmentSettings()
    {
    	HashMap settings = new HashMap();
    	
        settings.put("name", "numberAssignment");
    	settings.put("propertyName", "value");
        settings.put("display", getMessage("%KPITab.value"));


        
        return settings;
    }

    public TWPropertyEditor getNumberAssignment()
	{
		if(_numberAssignment == null)
			checkControlsCreatedAssignmentSettings(false);

		return _numberAssignment;
	}

	
	protected Control initTimeAssignment(final Composite parent)
	{		
            
        //Init property editor
        _timeAssignment = new DistributionTimeValueEditor();
        _timeAssignment.setAdapter(adapter);
        _timeAssignment.createControl(parent, twtoolkit, getTimeAssignmentSettings());
    	_timeAssignment.setName("timeAssignment");
    	_timeAssignment.setPropertyName("value");
        propertyEditors.put("timeAssignment", _timeAssignment);
        
		//Binding
        _timeAssignment.addPropertyChangeListener(redispatcher);
        _timeAssignment.addPropertyEditorEventListener(redispatcher);
		_timeAssignment.addPropertyEditorEventListener(resizeListener);
        _timeAssignment.propertyEditorInitialized();
        _timeAssignment.setReadOnly(readOnly);

        //Set data
        if (assignment != null) {
        	_timeAssignment.setEnabled(_assignmentEnabled);
            _timeAssignment.setData(assignment);		
        }

		return _timeAssignment.getControl();
	}

}
