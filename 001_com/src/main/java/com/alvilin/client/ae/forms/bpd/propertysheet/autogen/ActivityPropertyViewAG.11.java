package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.HolidayScheduleComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeScheduleComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeZoneComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Generated base class for the activity property view.
 */
@SuppressWarnings({"PMD","EmptyJavadocPara"})
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
    //BEGIN non-UI section - this section contains code that is not generated per-property
    private TWToolkit twtoolkit = null;
    // Maps each editor name to its editor. An entry is added only when that editor's init method
    // runs.
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    private IAdaptable adapter;
    protected BPDExternalTaskActivityImpl externalTaskImplObject;
    // These flags are applied by setEnabled only when the matching implementation object is
    // non-null.
    protected boolean _externalTaskImplObjectEnabled = true;
    protected BPDScriptActivityImpl scriptImplObject;
    protected boolean _scriptImplObjectEnabled = true;
    protected BPDSubBpdActivityImpl subBpdImplObject;
    protected boolean _subBpdImplObjectEnabled = true;

    // Copied into each editor when it is created. Changing the field later does not reach editors
    // that already exist.
    private boolean readOnly;

    private TWEditorSideTabFolder _TabFolder;
    private TWEditorTabItem _ImplementationTab;

    //END non-UI section

//BEGIN extTaskTimeSchedule
    
    private TWPropertyEditor _extTaskTimeSchedule;

    protected Control initExtTaskTimeSchedule(Composite parent)
    {
        _extTaskTimeSchedule = new TimeScheduleComboJSEditor(); //editor
        // The adapter must be set before createControl, which may need it while building the
        // control.
        _extTaskTimeSchedule.setAdapter(adapter);              //resolution
        _extTaskTimeSchedule.createControl(parent, twtoolkit, getExtTaskTimeScheduleSettings());
        _extTaskTimeSchedule.setName("extTaskTimeSchedule");
        // The editor is registered under its name. Creating it a second time would replace the
        // earlier entry.
        propertyEditors.put("extTaskTimeSchedule", _extTaskTimeSchedule);
        _extTaskTimeSchedule.addPropertyChangeListener(redispatcher);
        _extTaskTimeSchedule.addPropertyEditorEventListener(redispatcher);
        _extTaskTimeSchedule.addPropertyEditorEventListener(resizeListener);
        // Read-only state and data are applied only after propertyEditorInitialized.
        _extTaskTimeSchedule.propertyEditorInitialized();
        _extTaskTimeSchedule.setReadOnly(readOnly);
        // Without an external task object, the editor keeps its default enabled state and gets no
        // data.
        if (externalTaskImplObject != null)
        {
        	_extTaskTimeSchedule.setEnabled(_externalTaskImplObjectEnabled);
        	_extTaskTimeSchedule.setData(externalTaskImplObject);
        }
        return _extTaskTimeSchedule.getControl();
    }

    protected Map getExtTaskTimeScheduleSettings() {
    	Map settings = new HashMap();
        settings.put("name", "extTaskTimeSchedule");
        settings.put("display", getMessage("Time Schedule"));
        return settings;
    }

//END extTaskTimeSchedule    
    
public TWPropertyEditor getExtTaskTimeSchedule()

{
	// Asking for the editor forces its header to be built even when not visible. The field can
	// still be null afterwards if that call does not create it.
	if (_extTaskTimeSchedule == null)
	{
		checkControlsCreatedAdvExtTaskHeader(false);
	}
	return _extTaskTimeSchedule;
}


//BEGIN extTaskTimezone
    
    private TWPropertyEditor _extTaskTimezone;

    protected Control initExtTaskTimezone(Composite parent)
    {
        _extTaskTimezone = new TimeZoneComboJSEditor(); //editor
        _extTaskTimezone.setAdapter(adapter);              //resolution
        _extTaskTimezone.createControl(parent, twtoolkit, getExtTaskTimezoneSettings());
        _extTaskTimezone.setName("extTaskTimezone");
        propertyEditors.put("extTaskTimezone", _extTaskTimezone);
        _extTaskTimezone.addPropertyChangeListener(redispatcher);
        _extTaskTimezone.addPropertyEditorEventListener(redispatcher);
        _extTaskTimezone.addPropertyEditorEventListener(resizeListener);
        _extTaskTimezone.propertyEditorInitialized();
        _extTaskTimezone.setReadOnly(readOnly);
        if (externalTaskImplObject != null)
        {
        	_extTaskTimezone.setEnabled(_externalTaskImplObjectEnabled);
        	_extTaskTimezone.setData(externalTaskImplObject);
        }
        return _extTaskTimezone.getControl();
    }

    protected Map getExtTaskTimezoneSettings() {
    	Map settings = new HashMap();
        settings.put("name", "extTaskTimezone");
        settings.put("display", getMessage("Timezone"));
        return settings;
    }

//END extTaskTimezone    
    
public TWPropertyEditor getExtTaskTimezone()

{
	if (_extTaskTimezone == null)
	{
		checkControlsCreatedAdvExtTaskHeader(false);
	}
	return _extTaskTimezone;
}


//BEGIN extTaskHolidaySchedule
    
    private TWPropertyEditor _extTaskHolidaySchedule;

    protected Control initExtTaskHolidaySchedule(Composite parent)
    {
        _extTaskHolidaySchedule = new HolidayScheduleComboJSEditor(); //editor
        _extTaskHolidaySchedule.setAdapter(adapter);              //resolution
        _extTaskHolidaySchedule.createControl(parent, twtoolkit, getExtTaskHolidayScheduleSettings());
        _extTaskHolidaySchedule.setName("extTaskHolidaySchedule");
        propertyEditors.put("extTaskHolidaySchedule", _extTaskHolidaySchedule);
        _extTaskHolidaySchedule.addPropertyChangeListener(redispatcher);
        _extTaskHolidaySchedule.addPropertyEditorEventListener(redispatcher);
        _extTaskHolidaySchedule.addPropertyEditorEventListener(resizeListener);
        _extTaskHolidaySchedule.propertyEditorInitialized();
        _extTaskHolidaySchedule.setReadOnly(readOnly);
        if (externalTaskImplObject != null)
        {
        	_extTaskHolidaySchedule.setEnabled(_externalTaskImplObjectEnabled);
        	_extTaskHolidaySchedule.setData(externalTaskImplObject);
        }
        return _extTaskHolidaySchedule.getControl();
    }

    protected Map getExtTaskHolidayScheduleSettings() {
    	Map settings = new HashMap();
        settings.put("name", "extTaskHolidaySchedule");
        settings.put("display", getMessage("Holiday Schedule"));
        return settings;
    }

//END extTaskHolidaySchedule    
    
public TWPropertyEditor getExtTaskHolidaySchedule()

{
	if (_extTaskHolidaySchedule == null)
	{
		checkControlsCreatedAdvExtTaskHeader(false);
	}
	return _extTaskHolidaySchedule;
}




//END header elements
//BEGIN properties in tab: <<_TabFolder>>.<<Implementation>> .<<AdvancedBPDSection>>
//START section properties: _AdvancedBPDSection
	
    private TWSection _AdvancedBPDSection;
    private Composite _AdvancedBPDSectionClient;
    private boolean _controlsCreatedAdvancedBPDSection;

	public GridLayout createAdvancedBPDSectionClientGridLayout(Composite sectionClient) 
	{
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;                    
		return gl;
	}


	protected Control initAdvancedBPDSection(Composite parent) 
	{
		// start section AdvancedBPDSection

        _AdvancedBPDSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        _AdvancedBPDSection.setText(getMessage("%ActivityPropertySheetView.advanced"));

        _AdvancedBPDSection.setOnVisibilityRunnable(new Runnable()
        {				
			public void run()
			{					
				// Building is skipped while another side tab is selected. The controls are then
				// made later, through a getter or by another visibility event.
				if(!_TabFolder.getSelectedTab().equals(_ImplementationTab) ) //We don't care if not being seen.
					return;
				checkControlsCreatedAdvancedBPDSection(false);
			}
		});

		
        GridData gd;
        
        // Spans 2 columns of the parent grid and fills both ways. The vertical grab is then
        // switched by the expansion listener.
        gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);


        _AdvancedBPDSection.setLayoutData(gd);
        _AdvancedBPDSection.addExpansionListener(new ExpansionAdapter()
        {
			// gd is the same object that was set as layout data. The listener changes it and sets
			// it again so the parent sees the change; updateImplementationTabUI then resizes the
			// tab.
			public void expansionStateChanged(ExpansionEvent e) 
			{
				//Only grab vertical space while expanded
				gd.grabExcessVerticalSpace = e.getState();
				_AdvancedBPDSection.setLayoutData(gd);
				updateImplementationTabUI();
			}
		});
        _AdvancedBPDSectionClient = twtoolkit.createComposite(_AdvancedBPDSection);
        _AdvancedBPDSection.setClient(_AdvancedBPDSectionClient);
        
        _AdvancedBPDSectionClient.setLayout(createAdvancedBPDSectionClientGridLayout(_AdvancedBPDSectionClient));
        
        return _AdvancedBPDSection;
  
        // end section AdvancedBPDSection
	}

	//Creates the section's controls once, only when needed.
	protected boolean checkControlsCreatedAdvancedBPDSection(boolean onlyIfVisible)
	{
		if(_controlsCreatedAdvancedBPDSection)
			return false;

		boolean visible = true;    		
		visible &= subBpdImplObject!=null;
		// With onlyIfVisible false the controls are built even when subBpdImplObject is null. The
		// editor then has no data, because initDynamicSubProcessExpression only calls setData when
		// the object is non-null.
		if (onlyIfVisible && !visible) 
			return false;
		
		initSubsAdvancedBPDSection(_AdvancedBPDSectionClient);
		// The flag is set only after initSubs returns. If an editor constructor throws, the next
		// call tries again.
		_controlsCreatedAdvancedBPDSection = true;
		updateImplementationTabUI();

		return true;
	}
       
	protected final void initSubsAdvancedBPDSection(Composite parent)
	{
        initDynamicSubProcessExpression(parent);
	}

	
	public Composite getAdvancedBPDSectionTextClient() 
	{
		// The text client is made once, on first request, with a zero-margin FillLayout. Later
		// calls return the same composite.
		if(_AdvancedBPDSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_AdvancedBPDSection);
	        FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
	        client.setLayout(fl);
	        _AdvancedBPDSection.setTextClient(client);
		}
        return (Composite)_AdvancedBPDSection.getTextClient();
	}

	
	public TWSection getAdvancedBPDSection() 
	{
		return _AdvancedBPDSection;
	}
	

	public Composite getAdvancedBPDSectionClient() 
	{
		return _AdvancedBPDSectionClient;
	}
//END section properties: _AdvancedBPDSection
//BEGIN subcomponents in tab: <<_TabFolder>>.<<Implementation>> .<<AdvancedBPDSection>> .<<DynamicSubProcessExpression>>
//START editor: _dynamicSubProcessExpression
    
    private TWPropertyEditor _dynamicSubProcessExpression;

    protected Control initDynamicSubProcessExpression(Composite parent)
    {
        _dynamicSubProcessExpression = new JavaScriptExpressionPropertyEditor(); //editor
        _dynamicSubProcessExpression.setAdapter(adapter);              //resolution
        _dynamicSubProcessExpression.createControl(parent, twtoolkit, getDynamicSubProcessExpressionSettings());
        _dynamicSubProcessExpression.setName("dynamicSubProcessExpression");
        // Unlike the header editors, this editor also gets a property name, both here and in its
        // settings.
        _dynamicSubProcessExpression.setPropertyName("dynamicSubProcessExpression");
        propertyEditors.put("dynamicSubProcessExpression", _dynamicSubProcessExpression);
        _dynamicSubProcessExpression.addPropertyChangeListener(redispatcher);
        _dynamicSubProcessExpression.addPropertyEditorEventListener(redispatcher);
        _dynamicSubProcessExpression.addPropertyEditorEventListener(resizeListener);
        _dynamicSubProcessExpression.propertyEditorInitialized();
        _dynamicSubProcessExpression.setReadOnly(readOnly);
        if (subBpdImplObject != null)
        {
        	_dynamicSubProcessExpression.setEnabled(_subBpdImplObjectEnabled);
        	_dynamicSubProcessExpression.setData(subBpdImplObject);
        }
        return _dynamicSubProcessExpression.getControl();
    }

    protected Map getDynamicSubProcessExpressionSettings() {
    	Map settings = new HashMap();
        settings.put("name", "dynamicSubProcessExpression");
        settings.put("propertyName", "dynamicSubProcessExpression");
        settings.put("display", getMessage("%ActivityPropertySheetView.dynamicSubProcess"));
        return settings;
    }

//END dynamicSubProcessExpression    
    
public TWPropertyEditor getDynamicSubProcessExpression()

{
	// Forces creation of the Advanced section with onlyIfVisible false. This means the editor
	// exists after the call even when there is no sub-BPD object.
	if (_dynamicSubProcessExpression == null)
	{
		checkControlsCreatedAdvancedBPDSection(false);
	}
	return _dynamicSubProcessExpression;
}



//END subcomponents in tab: <<_TabFolder>>.<<Implementation>> .<<AdvancedBPDSection>> .<<DynamicSubProcessExpression>>
//END properties in tab: <<_TabFolder>>.<<Implementation>> .<<AdvancedBPDSection>>
//BEGIN properties in tab: <<_TabFolder>>.<<Implementation>> .<<ScriptImplSection>>
//START section properties: _ScriptImplSection
	
    private TWSection _ScriptImplSection;
    private Composite _ScriptImplSectionClient;
    private boolean _controlsCreatedScriptImplSection;

	public GridLayout createScriptImplSectionClientGridLayout(Composite sectionClient) 
	{
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;                    
		return gl;
	}


	protected Control initScriptImplSection(Composite parent) 
	{
		// start section ScriptImplSection

        _ScriptImplSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        _ScriptImplSection.setText(getMessage("%ActivityPropertySheetView.scriptObject"));

        _ScriptImplSection.setOnVisibilityRunnable(new Runnable()
        {				
			public void run()
			{					
				// Building is skipped unless the Implementation tab is selected. getSelectedTab
				// must not return null here, or equals throws.
				if(!_TabFolder.getSelectedTab().equals(_ImplementationTab) ) //We don't care if not being seen.
					return;
				checkControlsCreatedScriptImplSection(false);
			}
		});

		
        GridData gd;
        
        gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);


        _ScriptImplSection.setLayoutData(gd);
        _ScriptImplSection.addExpansionListener(new ExpansionAdapter()
        {
			// Collapsing clears grabExcessVerticalSpace, so a collapsed section leaves the spare
			// height to its siblings.
			public void expansionStateChanged(ExpansionEvent e) 
			{
				//Only grab vertical space while expanded
				gd.grabExcessVerticalSpace = e.getState();
				_ScriptImplSection.setLayoutData(gd);
				updateImplementationTabUI();
			}
		});
        _ScriptImplSectionClient = twtoolkit.createComposite(_ScriptImplSection);
        _ScriptImplSection.setClient(_ScriptImplSectionClient);
        
        _ScriptImplSectionClient.setLayout(createScriptImplSectionClientGridLayout(_ScriptImplSectionClient));
        
        return _ScriptImplSection;
  
        // end section ScriptImplSection
	}

	//Creates the section's controls once, only when needed.
	protected boolean checkControlsCreatedScriptImplSection(boolean onlyIfVisible)
	{
		// Same rules as the AdvancedBPD check. Passing false forces creation even when
		// scriptImplObject is null.
		if(_controlsCreatedScriptImplSection)
			return false;

		boolean visible = true;    		
		visible &= scriptImplObject!=null;
		if (onlyIfVisible && !visible) 
			return false;
		
		initSubsScriptImplSection(_ScriptImplSectionClient);
		_controlsCreatedScriptImplSection = true;
		updateImplementationTabUI();

		return true;
	}
       
	protected final void initSubsScriptImplSection(Composite parent)
	{
        initScript(parent);
	}

	
	public Composite getScriptImplSectionTextClient() 
	{
		// The text client is created once on first use; after that the stored one is returned.
		if(_ScriptImplSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_ScriptImplSection);
	        FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
	        client.setLayout(fl);
	        _ScriptImplSection.setTextClient(client);
		}
        return (Composite)_ScriptImplSection.getTextClient();
	}

	
	public TWSection getScriptImplSection() 
	{
		return _ScriptImplSection;
	}
	

	public Composite getScriptImplSectionClient() 
	{
		return _ScriptImplSectionClient;
	}
//END section properties: _ScriptImplSection
//BEGIN subcomponents in tab: <<_TabFolder>>.<<Implementation>> .<<ScriptImplSection>> .<<Script>>
//START editor: _script
    
    private TWPropertyEditor _script;

    protected Control initScript(Composite parent)
    {
        _script = new MultiLineExpressionPropertyEditor(); //editor
        _script.setAdapter(adapter);              //resolution
        _script.createControl(parent, twtoolkit, getScriptSettings());
        _script.setName("script");
        _script.setPropertyName("script");
        propertyEditors.put("script", _script);
        _script.addPropertyChangeListener(redispatcher);
        _script.addPropertyEditorEventListener(redispatcher);
        _script.addPropertyEditorEventListener(resizeListener);
        _script.propertyEditorInitialized();
        _script.setReadOnly(readOnly);
        if (scriptImplObject != null)
        {
        	_script.setEnabled(_scriptImplObjectEnabled);
        	_script.setData(scriptImplObject);
        }
        return _script.getControl();
    }

    protected Map getScriptSettings() {
    	Map settings = new HashMap();
        // fillVertical and a top-aligned label let the multi-line script editor take the section's
        // spare height.
        settings.put("fillVertical", "true");
        settings.put("name", "script");
        settings.put("propertyName", "script");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%ActivityPropertySheetView.script"));
        return settings;
    }

//END script    
    
public TWPropertyEditor getScript()

{
	// Forces creation of the Script section with onlyIfVisible false. This means the editor exists
	// after the call even when there is no script object.
	if (_script == null)
	{
		checkControlsCreatedScriptImplSection(false);
	}
	return _script;
}



//END subcomponents in tab: <<_TabFolder>>.<<Implementation>> .<<ScriptImplSection>> .<<Script>>
//END properties in tab: <<_TabFolder>>.<<Implementation>> .<<ScriptImplSection>>
//END body elements
//BEGIN properties in tab: <<_TabFolder>>.<<Routing>>
//START tab properties: _Routing
	
    private TWEditorTabItem _Routing;
    private ScrolledComposite _RoutingClient;
    private Composite _RoutingClientContent;

	protected TWEditorTabItem initRouting(Composite parent) 
	{
	    // start tab Routing
	    _Routing = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent, getMessage("%ActivityPropertySheetView.RoutingTabName"));
	    _RoutingClient = twtoolkit.createScrolledComposite(parent);

	    // This runs before the Routing tab is shown, so the section's editors exist by the time it
	    // becomes visible.
	    _Routing.setPreSelectAction(new Runnable()
		{
			public void run()
			{
				prepareForDisplayRouting();
			}
		});

	    _RoutingClient.setLayout(new FillLayout());
	    _Routing.setControl(_RoutingClient);
	
	    _RoutingClientContent = twtoolkit.createComposite(_RoutingClient);
	    GridLayout gridLayout = new GridLayout(1, true);
	    gridLayout.marginHeight = 5;
	    gridLayout.marginWidth = 5;
	
	    _RoutingClientContent.setLayout(gridLayout);
	
	    _RoutingClient.setContent(_RoutingClientContent);
	
	    // Only the empty section shell is made here. Its editors wait for
	    // checkControlsCreatedRoutingSection.
	    initSubsRouting(_RoutingClientContent);
	
	    return _Routing;
	    // end tabs Routing
	}
       
	protected final void initSubsRouting(Composite parent)
	{
        initRoutingSection(parent);
	}

	//This method is executed on displaying to make sure section created
	    
	protected void prepareForDisplayRouting()
	{
		// Layout is deferred while the controls are being created, so the scrolled composite is
		// not laid out once per editor. The finally block turns deferral off again even if
		// creation throws.
		_RoutingClient.setLayoutDeferred(true);
		try
		{
			boolean changed = false;
			changed |= checkControlsCreatedRoutingSection(true);

			// Sizes are recomputed only when this call built the section. Repeated tab selections
			// therefore cost nothing.
			if(changed)
			{
				updateRoutingUI();
			}
		}
		finally
		{
			_RoutingClient.setLayoutDeferred(false);
		}
	}

	    
	public TWEditorTabItem getRouting()
	{
	    return _Routing;
	}

	    
	public ScrolledComposite getRoutingClient()
	{
	    return _RoutingClient;
	}

	    
	public void updateRoutingUI()
	{		
		// -1 is SWT.DEFAULT for both hints, so the content reports its preferred size. Making that
		// the minimum lets the scrolled composite show scroll bars instead of shrinking the
		// content.
		_RoutingClient.setMinSize(_RoutingClientContent.computeSize(-1, -1));
		_RoutingClientContent.layout();
	}
//END tab properties: _Routing

//BEGIN properties in tab: <<_TabFolder>>.<<Routing>> .<<RoutingSection>>
//START section properties: _RoutingSection
	
    private TWSection _RoutingSection;
    private Composite _RoutingSectionClient;
    private boolean _controlsCreatedRoutingSection;

	public GridLayout createRoutingSectionClientGridLayout(Composite sectionClient) 
	{
		int columns = 3;
		// 3 columns doubled gives a 6-column grid for the routing editors.
		columns *= 2;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;                    
		return gl;
	}


	protected Control initRoutingSection(Composite parent) 
	{
	    _RoutingSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
	    _RoutingSection.setText(getMessage("%ActivityPropertySheetView.RoutingTabName"));

		GridData gd;
		// Spans 1 column, matching the single-column grid of the Routing tab content.
		gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_RoutingSection.setLayoutData(gd);
	    _RoutingSection.addExpansionListener(new ExpansionAdapter()
	    {
			// The same expand and collapse rule applies to the Routing section, followed by a
			// resize of the scrolled Routing content.
			public void expansionStateChanged(ExpansionEvent e) 
			{
				//Only grab vertical space while expanded
				gd.grabExcessVerticalSpace = e.getState();
				_RoutingSection.setLayoutData(gd);
				updateRoutingUI();
			}
		});
	    _RoutingSectionClient = twtoolkit.createComposite(_RoutingSection);
	    _RoutingSection.setClient(_RoutingSectionClient);
	    
	    _RoutingSectionClient.setLayout(createRoutingSectionClientGridLayout(_RoutingSectionClient));
	    
	    return _RoutingSection;
	    // end section RoutingSection
	}

	//tab's initialization can be deferred until tab is selected
	protected boolean checkControlsCreatedRoutingSection(boolean onlyIfVisible)
	{
		// visible is always true here, so the onlyIfVisible argument never stops creation. The
		// only guard is the created flag.
		if(_controlsCreatedRoutingSection)
			return false;

		boolean visible = true;
		// No visibility rule is used for Routing. The variable keeps the same shape as the other
		// checks.
		if (onlyIfVisible && !visible) 
			return false;
		
		initSubsRoutingSection(_RoutingSectionClient);
		_controlsCreatedRoutingSection = true;
		updateRoutingUI();

		return true;
	}
       
	protected final void initSubsRoutingSection(Composite parent)
	{
        // Editors are added in this order, so their order in the 6-column grid is the call order.
        initSendToType(parent);
        initUserDistribution(parent);
        initSendToCustom(parent);
        initSendToAdHocUserGroup(parent);
        initSendToRoutingPolicy(parent);
	}

	
	public Composite getRoutingSectionTextClient() 
	{
		// If section has no text client, we create a default empty one
		if(_RoutingSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_RoutingSection);
	        FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
	        client.setLayout(fl);
	        _RoutingSection.setTextClient(client);
		}
        return (Composite)_RoutingSection.getTextClient();
	}

	
	public TWSection getRoutingSection() 
	{
		return _RoutingSection;
	}
	

	public Composite getRoutingSectionClient() 
	{
		return _RoutingSectionClient;
	}
//END section properties: _RoutingSection
//END properties in tab: <<_TabFolder>>.<<Routing>>
//END methods
}
