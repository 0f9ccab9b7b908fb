package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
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
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DueDateEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.HolidayScheduleComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeScheduleComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeZoneComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.BpdModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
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

/**
 * Handles UI events and updates information respectively.
 */
public abstract class BPDOverviewEditorPageViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
	private static final Logger log = Logger.getLogger(BPDOverviewEditorPageViewAG.class);
    private static final I18nMessages bundle = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.editorpages.messages");
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_GUID = "guid";
    protected static final String EDITOR_MODIFIED = "modified";
    protected static final String EDITOR_DOCUMENTATION = "documentation";
    protected static final String EDITOR_INSTANCENAMEEXPRESSION = "instanceNameExpression";
    protected static final String EDITOR_DUEDATEDATA = "dueDateData";
    protected static final String EDITOR_ISTRACKINGENABLED = "isTrackingEnabled";
    protected static final String EDITOR_TIMESCHEDULE = "timeSchedule";
    protected static final String EDITOR_TIMEZONE = "timezone";
    protected static final String EDITOR_HOLIDAYSCHEDULE = "holidaySchedule";
    protected static final String EDITOR_PARTICIPANTREF = "participantRef";
    protected static final String EDITOR_BUSINESSDATAPARTICIPANTREF = "businessDataParticipantRef";
    protected static final String EDITOR_PERFMETRICPARTICIPANTREF = "perfMetricParticipantRef";    
    private TWToolkit twtoolkit = null;
    private Control rootControl;
    private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;
    protected BPDBusinessProcessDiagramImpl bpdObject;
    protected boolean _bpdObjectEnabled = true;

    public BPDOverviewEditorPageViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public BPDOverviewEditorPageViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * When there's any activity change that triggers a call to this
     * method, we make sure that all the sections with any children that
     * need hiding/showing to update according.
     *
     * @param activityEvent
     */
    public void activityChanged(ActivityEvent activityEvent)
    {
    	// Safety check!  This callback is present once we activate the
    	// activity listeners.  If for some reason the page is disposed
    	// already, deactivate listeners!
    	if( rootControl == null )
    	{
    		// Before createControl has run there is no page to update, so the event is ignored.
    		return;
    	}
    	
    	// The listeners are global activity registrations and are not tied to the widget tree, so
    	// a disposed view can still be called; it unregisters itself here.
    	if( rootControl.isDisposed() )
    	{
    		log.warn("Still listening for activities but the view is disposed! Deactivating now..");
    		deactivateActivityListeners();
    		return;
    	}
    	
    	// This flag is never read.
    	boolean change = false;
    	
        // Visibility must be refreshed before the page size is recomputed, otherwise the minimum
        // size reflects the previous set of visible sections.
        updateActivity();
        updatePageUI();
    }
    
    /**
     * Activates the activity listener for this view.
     */
    protected void activateActivityListeners()
    {
        // Each activity registered here must also be removed in deactivateActivityListeners, or
        // this view stays referenced after disposal.
        ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
        ActivityUtils.getActivity("alrano.activity.varmanagement.adv").addActivityListener(this);
    }
    
    /**
     * Deactivates the activity listener for this view.
     */
    protected void deactivateActivityListeners()
    {
        ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
        ActivityUtils.getActivity("alrano.activity.varmanagement.adv").removeActivityListener(this);
    }

    /**
     * Updates activity related properties.
     */
    protected void updateActivity()
    {
        // The guid editor exists only after the Common section controls are built, so it can still
        // be null here.
        if( _guid != null )
        {
        	_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
        }
        // The Advanced section is hidden, not disposed, when the activity is off; its controls may
        // not exist yet and are built on demand through the visibility runnable.
        getAdv().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv"));
    }

    //Keeps track of any size-changes that take place in Editors and informs the container to resize itself to accommodate those changes.
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        @Override
        public void propertyEditorResized(PropertyEditorEvent event)
        {
            if (rootControl != null)
            {
                // Only the resized editor's control is passed to layout, so the parent re-lays out
                // just the path to that control.
                rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
            }
        }
    };

    private boolean readOnly;

    public void updateUI()
    {
        updatePageUI();
    }
    
    /**
     * The intent of this methods is to enable Editor Pages to further
     * customize the Form's Composite object before it's passed to the initPage method. By default it does nothing.
     */
    public void preInitGUI(Composite parent)
    {
    }

    /**
     * The intent of this methods is to enable Editor Pages to further customize the Form's Composite object after it's passed to the initPage method.
     * By default it does nothing.
     */
    public void postInitGUI(Composite parent)
    {
    }
    
    /**
     * Returns the root control created by createControl(Composite).
     */
    public Control getControl() 
    {
       return rootControl;
    }
    
    /**
     * Disposal of the root control triggers cleanup through the dispose listener added in
     * createControl.
     */
    public void dispose() 
    {
       if( rootControl != null )
       {
          rootControl.dispose();
       }
    }

    //Custom Facade to fill plugged-in GUI elements.
    private List<ControlFacade> customFacades = null;

	private ScrolledComposite _Page;
	private Composite _PageContent;
	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	private boolean _controlsCreatedCommonSection;
	private TWPropertyEditor _name;
	private TWPropertyEditor _guid;
	private TWPropertyEditor _modified;
	private TWPropertyEditor _documentation;
	private TWSection _Adv;
	private Composite _AdvClient;
	private Composite _AdvHeader;
	private boolean _controlsCreatedAdv;
	private TWPropertyEditor _instanceNameExpression;
	private TWPropertyEditor _dueDateData;
	private TWPropertyEditor _isTrackingEnabled;
	private TWSection _calendar;
	private Composite _calendarClient;
	private Composite _calendarHeader;
	private boolean _controlsCreatedcalendar;
	private TWPropertyEditor _timeSchedule;
	private TWPropertyEditor _timezone;
	private TWPropertyEditor _holidaySchedule;
	private TWSection _Exposing;
	private Composite _ExposingClient;
	private Composite _ExposingHeader;
	private boolean _controlsCreatedExposing;
	private TWPropertyEditor _participantRef;
	private TWPropertyEditor _businessDataParticipantRef;
	private TWPropertyEditor _perfMetricParticipantRef;

    
    public void setReadOnly(boolean readOnly)
    {
        // The flag is kept so that editors created later in lazily built sections start with the
        // same read-only state.
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values())
        {
            e.setReadOnly(readOnly);
        }
        // Facades are created only on first addCustomFacade, so the list may still be null.
        if (customFacades != null)
        {
            for (ControlFacade facade : customFacades)
            {
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * The list is created lazily; facades added after setReadOnly do not receive the current
     * read-only state until the next setReadOnly call.
     */
    public void addCustomFacade(ControlFacade facade)
    {
        if (customFacades == null)
        {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    public void cleanup()
    {
        //Remove activity listeners.
        deactivateActivityListeners();
        
        // Clearing rootControl first makes a later activityChanged or resize callback return early
        // instead of touching a disposed widget.
        rootControl = null;
        
    	// The editors stay in the map after cleanup, so getPropertyEditor can still return them,
    	// but each has lost its resize listener and data.
    	Iterator it = propertyEditors.values().iterator();
    	while( it.hasNext() )
    	{
    		TWPropertyEditor e = (TWPropertyEditor) it.next();
    		e.removePropertyEditorEventListener(resizeListener);
    		e.clearData();
    	}
    	// Detaching is only possible while a diagram is set; afterwards the reference is dropped
    	// so the disposed view no longer holds the diagram.
    	if( bpdObject != null )
    	{
	    	bpdObject.removeStructureChangeListener(this);
	    	bpdObject.removePropertyChangeListener(this);
    	}
    	this.bpdObject = null;
    }
    
    public TWPropertyEditor getPropertyEditor(String name)
    {
    	// Editors built by this class are found by name first; other names fall back to
    	// TWViewUtils.
    	TWPropertyEditor editor = propertyEditors.get(name);
    	if( editor == null )
    	{
    		editor = TWViewUtils.getPropertyEditor(this, name);
    	}
    	return editor;
    }
    
    protected boolean isPropertyEditorCreated(String name)
    {
    	return propertyEditors.containsKey(name);
    }
    
    /**
     * This method creates the actual control to display.
     */
    public void createControl(Composite parent)
    {
        // The order is fixed: hooks see the body composite before and after initPage, and
        // rootControl must be set before listeners are activated because activityChanged checks
        // it.
        parent = createControlBody(parent,twtoolkit);
        preInitGUI(parent);
        rootControl = initPage(parent);
        postInitGUI(parent);
        
        //Activate activity listeners.
        activateActivityListeners();
        
        //Update activity.
        updateActivity();

        updateUI();
        // Disposing the root control releases listeners and editor data through cleanup, so
        // callers need not call cleanup themselves.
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
        if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
    }

    private String getMessage(String key)
    {
        // A leading percent sign marks a bundle key; any other string is used as literal text,
        // which is why labels such as "Timezone" appear unchanged.
        if (key.startsWith("%"))
        {
            return bundle.getString(key.substring(1));
        }
        return key;
    }

    protected String getI18nMessage(String key)
    {
        // Unlike getMessage, this always performs a bundle lookup, stripping a leading percent
        // sign if present.
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }
    


    @UIThread
    protected void set_bpdObject(BPDBusinessProcessDiagramImpl bpdObject)
    {
        if (log.isDebugEnabled()) { log.debug("set_bpdObject(" + bpdObject + ")"); }
        // Listeners move from the old diagram to the new one, so this view is registered on at
        // most one diagram at a time; skipping the removal would keep the page receiving events
        // from a diagram it no longer shows.
        if (this.bpdObject != null) {this.bpdObject.removeStructureChangeListener(this); this.bpdObject.removePropertyChangeListener(this);}
        this.bpdObject = bpdObject;
        if (this.bpdObject != null) {this.bpdObject.addStructureChangeListener(this); this.bpdObject.addPropertyChangeListener(this);}
        // Editors are only present for sections whose controls were already built; editors built
        // later pick up the diagram in their own init method, so each null check here is required
        // rather than defensive.
        if(_name != null){_name.setData(bpdObject);}
        if(_guid != null){_guid.setData(bpdObject);}
        if(_modified != null){_modified.setData(bpdObject);}
        if(_documentation != null){_documentation.setData(bpdObject);}
        if(_instanceNameExpression != null){_instanceNameExpression.setData(bpdObject);}
        if(_dueDateData != null){_dueDateData.setData(bpdObject);}
        if(_isTrackingEnabled != null){_isTrackingEnabled.setData(bpdObject);}
        if(_timeSchedule != null){_timeSchedule.setData(bpdObject);}
        if(_timezone != null){_timezone.setData(bpdObject);}
        if(_holidaySchedule != null){_holidaySchedule.setData(bpdObject);}
        if(_participantRef != null){_participantRef.setData(bpdObject);}
        if(_businessDataParticipantRef != null){_businessDataParticipantRef.setData(bpdObject);}
        if(_perfMetricParticipantRef != null){_perfMetricParticipantRef.setData(bpdObject);}
    }
    
    public void updateAll_bpdObject(boolean enabled){
        // The stored value is applied to editors whose sections are built later, but only if a
        // diagram is set at that moment.
        this._bpdObjectEnabled = enabled;
        if(_name != null){_name.setEnabled(enabled);}
        if(_guid != null){_guid.setEnabled(enabled);}
        if(_modified != null){_modified.setEnabled(enabled);}
        if(_documentation != null){_documentation.setEnabled(enabled);}
        if(_instanceNameExpression != null){_instanceNameExpression.setEnabled(enabled);}
        if(_dueDateData != null){_dueDateData.setEnabled(enabled);}
        if(_isTrackingEnabled != null){_isTrackingEnabled.setEnabled(enabled);}
        if(_timeSchedule != null){_timeSchedule.setEnabled(enabled);}
        if(_timezone != null){_timezone.setEnabled(enabled);}
        if(_holidaySchedule != null){_holidaySchedule.setEnabled(enabled);}
        if(_participantRef != null){_participantRef.setEnabled(enabled);}
        if(_businessDataParticipantRef != null){_businessDataParticipantRef.setEnabled(enabled);}
        if(_perfMetricParticipantRef != null){_perfMetricParticipantRef.setEnabled(enabled);}
    }
    
    /**
     * Method responsible for initializing the overall page. The generated root is a ScrolledComposite
     * holding the page content.
     */
    protected ScrolledComposite initPage(Composite parent)
    {

        _Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);
        // Two equal-width columns; the Common section below spans three rows in the first column,
        // and the other sections fill the second.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);
        _Page.setContent(_PageContent);
        initSubsPage(_PageContent);
 
        // This must run after all sections exist, because it builds the section contents into
        // their client composites.
        prepareForDisplayPage();
        // Note: Page will be automatically recalculated when sections change state.
        return _Page;
    }
    
    /**
     * This method is run at the very end of the page-initialization routine. It creates the controls of
     * every section that is visible.
     */
    protected void prepareForDisplayPage()
    {
        checkControlsCreatedCommonSection(true);
        checkControlsCreatedAdv(true);
        checkControlsCreatedCalendar(true);
        checkControlsCreatedExposing(true);
    }
    
    /**
     * Recomputes the minimum size of the scrolled page and lays out its content.
     */
    public void updatePageUI()
    {
        // A hint of SWT.DEFAULT in both directions asks for the preferred size; setting it as the
        // minimum lets the scrolled composite show scroll bars when the window is smaller than the
        // content.
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PageContent.layout();
    }

    /**
     * This method will simply delegate init-responsibilities to the init methods of the page's sections.
     */
    protected final void initSubsPage(Composite parent)
    {

        initCommonSection(parent);
        initAdv(parent);
        initCalendar(parent);
        initExposing(parent);
    }
    
    /**
     * Returns the global ScrolledComposite.
     * @return the global ScrolledComposite.
     */
     public ScrolledComposite getPage()
     {
         return _Page;
     }    
    
    /**
     * This method sets up the client section's grid layout but exists so that subclasses may customize the
     * design accordingly.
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
	 * This method is responsible for initializing the GUI for the header as well as the client of the section
	 * labeled "Common".
	 */
	protected Control initCommonSection(Composite parent)
	{
	    _CommonSection = twtoolkit.createTWSection(parent,  0x00000142);
	    _CommonSection.setText(getMessage("%BPDOverViewPageView.common"));
	
	    // Spanning one column and three rows lets Common sit beside the Advanced, Work Schedule
	    // and Exposing sections stacked in the other column.
	    GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 3);
	    _CommonSection.setLayoutData(gd);
	    _CommonSection.addExpansionListener(new ExpansionAdapter()
	    {
	        public void expansionStateChanged(ExpansionEvent e)
	        {
	            // The section takes extra vertical space only while expanded, so a collapsed
	            // Common section does not leave an empty area.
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
	 * This method will ensure that the controls in the body of the given section has indeed been created;
	 * otherwise, it will create them up on being called.
	 *
	 * @param onlyIfVisible
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
	{
	    // The guard makes this idempotent; a second call returns false and does not create
	    // duplicate editors.
	    if (_controlsCreatedCommonSection)
	    {
	        return false;
	    }
	    // This section has no visibility condition, so it is always built.
	    boolean visible = true;
	    if (onlyIfVisible && !visible)
	    {
	        return false;
	    }
	    // Children are added to a client composite that already exists, which is why
	    // initCommonSection has to run first.
	    initSubsCommonSection(_CommonSectionClient);
	    _controlsCreatedCommonSection = true;
	    updatePageUI();
	    return true;
	}
	
	/**
	 * This method simply delegates the job of initializing the subs for the given section.
	 */
	protected final void initSubsCommonSection(Composite parent)
	{
	
	    initName(parent);
	    initGuid(parent);
	    initModified(parent);
	    initDocumentation(parent);
	}
	
	/**
	 * Returns the section's text client
	 */
	public Composite getCommonSectionTextClient()
	{
	
	    // The text client is created on first request and reused afterwards, so repeated calls
	    // return the same composite.
	    if (_CommonSection.getTextClient() == null) {Composite client = twtoolkit.createComposite(_CommonSection);
	        FillLayout fl = new FillLayout();
	        fl.marginHeight = 0;
	        fl.marginWidth = 0;
	        fl.spacing = 0;
	        client.setLayout(fl);
	        _CommonSection.setTextClient(client);}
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
	 * This method is responsible for base-level initialization of the property editors that will go hand in
	 * hand with some simple logic in cases that use an obscure editor. In those cases, this method should be
	 * considered a stub whose job is to provide the base-level initialization that will be later extended via
	 * the use of Facades.
	 */
	protected Control initName(Composite parent)
	{
	    _name = new SelectableTextPropertyEditor();
	    _name.setAdapter(adapter);
	    _name.createControl(parent,twtoolkit,getNameSettings());
	    _name.setName(EDITOR_NAME);
	    _name.setPropertyName("displayName");
	    propertyEditors.put(EDITOR_NAME, _name);
	    
	    _name.addPropertyChangeListener(redispatcher);
	    _name.addPropertyEditorEventListener(redispatcher);
	    _name.addPropertyEditorEventListener(resizeListener);
	    _name.propertyEditorInitialized();
	    _name.setReadOnly(readOnly);
	    // A section created after set_bpdObject still binds to the current diagram and honours the
	    // last enabled state recorded by updateAll_bpdObject.
	    if(this.bpdObject != null) {
	        _name.setEnabled(this._bpdObjectEnabled);
	        _name.setData(this.bpdObject);
	    }
	    return _name.getControl();
	}
	
	/**
	 * Property Editor Settings
	 */
	protected Map getNameSettings()
	{
	
	    HashMap settings = new HashMap();
	    settings.put("name","name");
	    settings.put("propertyName","displayName");
	    settings.put("display", getMessage("%BPDOverViewPageView.name"));
	    return settings;
	
	}
	
	public TWPropertyEditor getName()
	{
	    if (this._name == null){
	        // Passing false builds the section even when it is hidden, so the getter returns an
	        // editor whenever the section composite exists.
	        checkControlsCreatedCommonSection(false);
	    }
	    return this._name;
	}
	
	protected Control initGuid(Composite parent)
	{
	
	    _guid = new SelectableTextPropertyEditor();
	    _guid.setAdapter(adapter);
	    _guid.createControl(parent,twtoolkit,getGuidSettings());
	    _guid.setName(EDITOR_GUID);
	    _guid.setPropertyName("guid");
	    propertyEditors.put(EDITOR_GUID, _guid);
	    
	    _guid.addPropertyChangeListener(redispatcher);
	    _guid.addPropertyEditorEventListener(redispatcher);
	    _guid.addPropertyEditorEventListener(resizeListener);
	    _guid.propertyEditorInitialized();
	    _guid.setReadOnly(readOnly);
	    if(this.bpdObject != null) {
	        _guid.setEnabled(this._bpdObjectEnabled);
	        _guid.setData(this.bpdObject);
	    }
	    return _guid.getControl();
	}
	
	/**
	 * Property Editor Settings
	 */
	protected Map getGuidSettings()
	{
	
	    HashMap settings = new HashMap();
	    settings.put("name","guid");
	    settings.put("propertyName","guid");
	    settings.put("display", getMessage("%BPDOverViewPageView.systemId"));
	    return settings;
	
	}
	
	public TWPropertyEditor getGuid()
	{
	    if (this._guid == null){
	        checkControlsCreatedCommonSection(false);
	    }
	    return this._guid;
	}
	
	protected Control initModified(Composite parent)
	{
	
	    _modified = new BpdModificationInfoPropertyEditor();
	    _modified.setAdapter(adapter);
	    _modified.createControl(parent,twtoolkit,getModifiedSettings());
	    _modified.setName(EDITOR_MODIFIED);
	    propertyEditors.put(EDITOR_MODIFIED, _modified);
	    
	    _modified.addPropertyChangeListener(redispatcher);
	    _modified.addPropertyEditorEventListener(redispatcher);
	    _modified.addPropertyEditorEventListener(resizeListener);
	    _modified.propertyEditorInitialized();
	    _modified.setReadOnly(readOnly);
	    if(this.bpdObject != null) {
	        _modified.setEnabled(this._bpdObjectEnabled);
	        _modified.setData(this.bpdObject);
	    }
	    return _modified.getControl();
	}
	
	/**
	 * Property Editor Settings
	 */
	protected Map getModifiedSettings()
	{
	
	    HashMap settings = new HashMap();
	    settings.put("name","modified");
	    settings.put("display", getMessage("%BPDOverViewPageView.modified"));
	    // This value has no percent prefix, so it is passed through as literal text rather than
	    // looked up in the bundle.
	    settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
	    return settings;
	
	}
	
	public TWPropertyEditor getModified()
	{
	    if (this._modified == null){
	        checkControlsCreatedCommonSection(false);
	    }
	    return this._modified;
	}
	
	protected Control initDocumentation(Composite parent)
	{
	
	    _documentation = new DocumentationPropertyEditor();
	    _documentation.setAdapter(adapter);
	    _documentation.createControl(parent,twtoolkit,getDocumentationSettings());
	    _documentation.setName(EDITOR_DOCUMENTATION);
	    _documentation.setPropertyName("documentation");
	    propertyEditors.put(EDITOR_DOCUMENTATION, _documentation);
	    
	    _documentation.addPropertyChangeListener(redispatcher);
	    _documentation.addPropertyEditorEventListener(redispatcher);
	    _documentation.addPropertyEditorEventListener(resizeListener);
	    _documentation.propertyEditorInitialized();
	    _documentation.setReadOnly(readOnly);
	    if(this.bpdObject != null) {
	        _documentation.setEnabled(this._bpdObjectEnabled);
	        _documentation.setData(this.bpdObject);
	    }
	    return _documentation.getControl();
	}
	
	/**
	 * Property Editor Settings
	 */
	protected Map getDocumentationSettings()
	{
	
	    HashMap settings = new HashMap();
	    settings.put("fillVertical","true");
	    settings.put("name","documentation");
	    settings.put("propertyName","documentation");
	    settings.put("labelVerticalAlign","top");
	    settings.put("display", getMessage("%BPDOverViewPageView.documentation"));
	    return settings;
	
	}
	
	public TWPropertyEditor getDocumentation()
	{
	    if (this._documentation == null){
	        checkControlsCreatedCommonSection(false);
	    }
	    return this._documentation;
	}
	
	/**
	 * This method sets up the client section's grid layout but exists so that subclasses may customize the
	 * design accordingly.
	 */
	public GridLayout createAdvClientGridLayout(Composite sectionClient)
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
	 * This method is responsible for initializing the GUI for the header as well as the client of the section
	 * labeled "Advanced".
	 */
	protected Control initAdv(Composite parent)
	{
	    _Adv = twtoolkit.createTWSection(parent,  0x00000142);
	    _Adv.setText(getMessage("%BPDOverViewPageView.advanced"));
	
	    // When the section becomes visible later, its controls are created then; the false
	    // argument skips the activity check, because becoming visible already implies the section
	    // is wanted.
	    _Adv.setOnVisibilityRunnable(new Runnable()
	    {
	        public void run()
	        {
	            checkControlsCreatedAdv(false);
	        }
	    });
	    GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
	    _Adv.setLayoutData(gd);
	    _Adv.addExpansionListener(new ExpansionAdapter()
	    {
	        public void expansionStateChanged(ExpansionEvent e)
	        {
	            updatePageUI();
	        }
	    });
	    _AdvClient = twtoolkit.createComposite(_Adv);
	    _Adv.setClient(_AdvClient);
	    	    _AdvClient.setLayout(createAdvClientGridLayout(_AdvClient));
	    return _Adv;
	}
	
	/**
	 * This method will ensure that the controls in the body of the given section has indeed been created;
	 * otherwise, it will create them up on being called.
	 *
	 * @param onlyIfVisible
	 */
	protected boolean checkControlsCreatedAdv(boolean onlyIfVisible)
	{
	    if (_controlsCreatedAdv)
	    {
	        return false;
	    }
	    boolean visible = true;
	    // When the activity is disabled, the initial build skips this section; it is created later
	    // by the visibility runnable or by a getter.
	    visible &= ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv");
	    if (onlyIfVisible && !visible)
	    {
	        return false;
	    }
	    initSubsAdv(_AdvClient);
	    _controlsCreatedAdv = true;
	    updatePageUI();
	    return true;
	}
	
	/**
	 * This method simply delegates the job of initializing the subs for the given section.
	 */
	protected final void initSubsAdv(Composite parent)
	{
	
	    initInstanceNameExpression(parent);
	    initDueDateData(parent);
	    initIsTrackingEnabled(parent);
	}
	
	/**
	 * Returns the section's text client
	 */
	public Composite getAdvTextClient()
	{
	
	    if (_Adv.getTextClient() == null) {Composite client = twtoolkit.createComposite(_Adv);
	        FillLayout fl = new FillLayout();
	        fl.marginHeight = 0;
	        fl.marginWidth = 0;
	        fl.spacing = 0;
	        client.setLayout(fl);
	        _Adv.setTextClient(client);}
	    return (Composite) _Adv.getTextClient();
	}
	
	public TWSection getAdv()
	{
	    return _Adv;
	}
	
	public Composite getAdvClient()
	{
	    return _AdvClient;
	}
	
	/**
	 * This method is responsible for base-level initialization of the property editors that will go hand in
	 * hand with some simple logic in cases that use an obscure editor. In those cases, this method should be
	 * considered a stub whose job is to provide the base-level initialization that will be later extended via
	 * the use of Facades.
	 */
	protected Control initInstanceNameExpression(Composite parent)
	{
	    _instanceNameExpression = new JavaScriptExpressionPropertyEditor();
	    _instanceNameExpression.setAdapter(adapter);
	    _instanceNameExpression.createControl(parent,twtoolkit,getInstanceNameExpressionSettings());
	    _instanceNameExpression.setName(EDITOR_INSTANCENAMEEXPRESSION);
	    _instanceNameExpression.setPropertyName("instanceNameExpression");
	    propertyEditors.put(EDITOR_INSTANCENAMEEXPRESSION, _instanceNameExpression);
	    
	    _instanceNameExpression.addPropertyChangeListener(redispatcher);
	    _instanceNameExpression.addPropertyEditorEventListener(redispatcher);
	    _instanceNameExpression.addPropertyEditorEventListener(resizeListener);
	    _instanceNameExpression.propertyEditorInitialized();
	    _instanceNameExpression.setReadOnly(readOnly);
	    if(this.bpdObject != null) {
	        _instanceNameExpression.setEnabled(this._bpdObjectEnabled);
	        _instanceNameExpression.setData(this.bpdObject);
	    }
	    return _instanceNameExpression.getControl();
	}
	
	/**
	 * Property Editor Settings
	 */
	protected Map getInstanceNameExpressionSettings()
	{
	
	    HashMap settings = new HashMap();
	    settings.put("name","instanceNameExpression");
	    settings.put("propertyName","instanceNameExpression");
	    settings.put("display", getMessage("%BPDOverViewPageView.instanceName"));
	    return settings;
	
	}
	
	public TWPropertyEditor getInstanceNameExpression()
	{
	    if (this._instanceNameExpression == null){
	        // Calling a getter forces creation of the Advanced controls even when the activity is
	        // disabled.
	        checkControlsCreatedAdv(false);
	    }
	    return this._instanceNameExpression;
	}
	
	protected Control initDueDateData(Composite parent)
	{
	    _dueDateData = new DueDateEditor();
	    _dueDateData.setAdapter(adapter);
	    _dueDateData.createControl(parent,twtoolkit,getDueDateDataSettings());
	    _dueDateData.setName(EDITOR_DUEDATEDATA);
	    propertyEditors.put(EDITOR_DUEDATEDATA, _dueDateData);
	    
	    _dueDateData.addPropertyChangeListener(redispatcher);
	    _dueDateData.addPropertyEditorEventListener(redispatcher);
	    _dueDateData.addPropertyEditorEventListener(resizeListener);
	    _dueDateData.propertyEditorInitialized();
	    _dueDateData.setReadOnly(readOnly);
	    if(this.bpdObject != null) {
	        _dueDateData.setEnabled(this._bpdObjectEnabled);
	        _dueDateData.setData(this.bpdObject);
	    }
	    return _dueDateData.getControl();
	}
	
	/**
	 * Property Editor Settings
	 */
	protected Map getDueDateDataSettings()
	{
	
	    HashMap settings = new HashMap();
	    settings.put("name","dueDateData");
	    settings.put("display", getMessage("%BPDOverViewPageView.dueIn"));
	    // The mode value has no percent prefix, so the editor receives the literal string "BPD".
	    settings.put("mode", getMessage("BPD"));
	    return settings;
	
	}
	
	public TWPropertyEditor getDueDateData()
	{
	    if (this._dueDateData == null){
	        checkControlsCreatedAdv(false);
	    }
	    return this._dueDateData;
	}
	
	protected Control initIsTrackingEnabled(Composite parent)
	{
	    _isTrackingEnabled = new CheckBoxPropertyEditor();
	    _isTrackingEnabled.setAdapter(adapter);
	    _isTrackingEnabled.createControl(parent,twtoolkit,getIsTrackingEnabledSettings());
	    _isTrackingEnabled.setName(EDITOR_ISTRACKINGENABLED);
	    _isTrackingEnabled.setPropertyName("isTrackingEnabled");
	    propertyEditors.put(EDITOR_ISTRACKINGENABLED, _isTrackingEnabled);
	    
	    _isTrackingEnabled.addPropertyChangeListener(redispatcher);
	    _isTrackingEnabled.addPropertyEditorEventListener(redispatcher);
	    _isTrackingEnabled.addPropertyEditorEventListener(resizeListener);
	    _isTrackingEnabled.propertyEditorInitialized();
	    _isTrackingEnabled.setReadOnly(readOnly);
	    if(this.bpdObject != null) {
	        _isTrackingEnabled.setEnabled(this._bpdObjectEnabled);
	        _isTrackingEnabled.setData(this.bpdObject);
	    }
	    return _isTrackingEnabled.getControl();
	}
	
	/**
	 * Property Editor Settings
	 */
	protected Map getIsTrackingEnabledSettings()
	{
	
	    HashMap settings = new HashMap();
	    settings.put("name","isTrackingEnabled");
	    settings.put("propertyName","isTrackingEnabled");
	    settings.put("display", getMessage("%BPDOverViewPageView.enableTracking"));
	    return settings;
	
	}
	
	public TWPropertyEditor getIsTrackingEnabled()
	{
	    if (this._isTrackingEnabled == null){
	        checkControlsCreatedAdv(false);
	    }
	    return this._isTrackingEnabled;
	}
	
	/**
	 * This method sets up the client section's grid layout but exists so that subclasses may customize the
	 * design accordingly.
	 */
	public GridLayout createcalendarClientGridLayout(Composite sectionClient)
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
	 * This method is responsible for initializing the GUI for the header as well as the client of the section
	 * labeled "Work Schedule".
	 */
	protected Control initCalendar(Composite parent)
	{
	    _calendar = twtoolkit.createTWSection(parent,  0x00000142);
	    _calendar.setText(getMessage("Work Schedule"));
	
	    GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
	    _calendar.setLayoutData(gd);
	    _calendar.addExpansionListener(new ExpansionAdapter()
	    {
	        public void expansionStateChanged(ExpansionEvent e)
	        {
	            updatePageUI();
	        }
	    });
	    _calendarClient = twtoolkit.createComposite(_calendar);
	    _calendar.setClient(_calendarClient);
	    	    _calendarClient.setLayout(createcalendarClientGridLayout(_calendarClient));
	    return _calendar;
	}
	
	/**
	 * This method will ensure that the controls in the body of the given section has indeed been created;
	 * otherwise, it will create them up on being called.
	 *
	 * @param onlyIfVisible
	 */
	protected boolean checkControlsCreatedCalendar(boolean onlyIfVisible)
	{
	    if (_controlsCreatedcalendar)
	    {
	        return false;
	    }
	    // As with Common, there is no visibility condition here, so prepareForDisplayPage always
	    // builds this section.
	    boolean visible = true;
	    if (onlyIfVisible && !visible)
	    {
	        return false;
	    }
	    initSubscalendar(_calendarClient);
	    _controlsCreatedcalendar = true;
	    updatePageUI();
	    return true;
	}
	
	/**
	 * This method simply delegates the job of initializing the subs for the given section.
	 */
	protected final void initSubscalendar(Composite parent)
	{
	
	    initTimeSchedule(parent);
	    initTimezone(parent);
	    initHolidaySchedule(parent);
	}
	
	/**
	 * Returns the section's text client
	 */
	public Composite getcalendarTextClient()
	{
	
	    if (_calendar.getTextClient() == null) {Composite client = twtoolkit.createComposite(_calendar);
	        FillLayout fl = new FillLayout();
	        fl.marginHeight = 0;
	        fl.marginWidth = 0;
	        fl.spacing = 0;
	        client.setLayout(fl);
	        _calendar.setTextClient(client);}
	    return (Composite) _calendar.getTextClient();
	}
	
	public TWSection getcalendar()
	{
	    return _calendar;
	}
	
	public Composite getcalendarClient()
	{
	    return _calendarClient;
	}
	
	/**
	 * This method is responsible for base-level initialization of the property editors that will go hand in
	 * hand with some simple logic in cases that use an obscure editor. In those cases, this method should be
	 * considered a stub whose job is to provide the base-level initialization that will be later extended via
	 * the use of Facades.
	 */
	protected Control initTimeSchedule(Composite parent)
	{
	    _timeSchedule = new TimeScheduleComboJSEditor();
	    _timeSchedule.setAdapter(adapter);
	    _timeSchedule.createControl(parent,twtoolkit,getTimeScheduleSettings());
	    _timeSchedule.setName(EDITOR_TIMESCHEDULE);
	    propertyEditors.put(EDITOR_TIMESCHEDULE, _timeSchedule);
	    
	    _timeSchedule.addPropertyChangeListener(redispatcher);
	    _timeSchedule.addPropertyEditorEventListener(redispatcher);
	    _timeSchedule.addPropertyEditorEventListener(resizeListener);
	    _timeSchedule.propertyEditorInitialized();
	    _timeSchedule.setReadOnly(readOnly);
	    if(this.bpdObject != null) {
	        _timeSchedule.setEnabled(this._bpdObjectEnabled);
	        _timeSchedule.setData(this.bpdObject);
	    }
	    return _timeSchedule.getControl();
	}
	
	/**
	 * Property Editor Settings
	 */
	protected Map getTimeScheduleSettings()
	{
	
	    HashMap settings = new HashMap();
	    settings.put("name","timeSchedule");
	    settings.put("display", getMessage("Time Schedule"));
	    return settings;
	
	}
	
	public TWPropertyEditor getTimeSchedule()
	{
	    if (this._timeSchedule == null){
	        checkControlsCreatedCalendar(false);
	    }
	    return this._timeSchedule;
	}
	
	protected Control initTimezone(Composite parent)
	{
	    _timezone = new TimeZoneComboJSEditor();
	    _timezone.setAdapter(adapter);
	    _timezone.createControl(parent,twtoolkit,getTimezoneSettings());
	    _timezone.setName(EDITOR_TIMEZONE);
	    propertyEditors.put(EDITOR_TIMEZONE, _timezone);
	    
	    _timezone.addPropertyChangeListener(redispatcher);
	    _timezone.addPropertyEditorEventListener(redispatcher);
	    _timezone.addPropertyEditorEventListener(resizeListener);
	    _timezone.propertyEditorInitialized();
	    _timezone.setReadOnly(readOnly);
	    if(this.bpdObject != null) {
	        _timezone.setEnabled(this._bpdObjectEnabled);
	        _timezone.setData(this.bpdObject);
	    }
	    return _timezone.getControl();
	}
	
	/**
	 * Property Editor Settings
	 */
	protected Map getTimezoneSettings()
	{
	
	    HashMap settings = new HashMap();
	    settings.put("name","timezone");
	    settings.put("display", getMessage("Timezone"));
	    return settings;
	
	}
	
	public TWPropertyEditor getTimezone()
	{
	    if (this._timezone == null){
	        checkControlsCreatedCalendar(false);
	    }
	    return this._timezone;
	}
	
	protected Control initHolidaySchedule(Composite parent)
	{
	    _holidaySchedule = new HolidayScheduleComboJSEditor();
	    _holidaySchedule.setAdapter(adapter);
	    _holidaySchedule.createControl(parent,twtoolkit,getHolidayScheduleSettings());
	    _holidaySchedule.setName(EDITOR_HOLIDAYSCHEDULE);
	    propertyEditors.put(EDITOR_HOLIDAYSCHEDULE, _holidaySchedule);
	    
	    _holidaySchedule.addPropertyChangeListener(redispatcher);
	    _holidaySchedule.addPropertyEditorEventListener(redispatcher);
	    _holidaySchedule.addPropertyEditorEventListener(resizeListener);
	    _holidaySchedule.propertyEditorInitialized();
	    _holidaySchedule.setReadOnly(readOnly);
	    if(this.bpdObject != null) {
	        _holidaySchedule.setEnabled(this._bpdObjectEnabled);
	        _holidaySchedule.setData(this.bpdObject);
	    }
	    return _holidaySchedule.getControl();
	}
	
	/**
	 * Property Editor Settings
	 */
	protected Map getHolidayScheduleSettings()
	{
	
	    HashMap settings = new HashMap();
	    settings.put("name","holidaySchedule");
	    settings.put("display", getMessage("Holiday Schedule"));
	    return settings;
	
	}
	
	public TWPropertyEditor getHolidaySchedule()
	{
	    if (this._holidaySchedule == null){
	        checkControlsCreatedCalendar(false);
	    }
	    return this._holidaySchedule;
	}
	
	/**
	 * This method sets up the client section's grid layout but exists so that subclasses may customize the
	 * design accordingly.
	 */
	public GridLayout createExposingClientGridLayout(Composite sectionClient)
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
	 * This method is responsible for initializing the GUI for the header as well as the client of the section
	 * labeled "Exposing".
	 */
	protected Control initExposing(Composite parent)
	{
	    _Exposing = twtoolkit.createTWSection(parent,  0x00000142);
	    _Exposing.setText(getMessage("Exposing"));
	
	    GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
	    _Exposing.setLayoutData(gd);
	    _Exposing.addExpansionListener(new ExpansionAdapter()
	    {
	        public void expansionStateChanged(ExpansionEvent e)
	        {
	            updatePageUI();
	        }
	    });
	    _ExposingClient = twtoolkit.createComposite(_Exposing);
	    _Exposing.setClient(_ExposingClient);
	    	    _ExposingClient.setLayout(createExposingClientGridLayout(_ExposingClient));
	    return _Exposing;
	}
	
	/**
	 * This method will ensure that the controls in the body of the given section has indeed been created;
	 * otherwise, it will create them up on being called.
	 *
	 * @param onlyIfVisible
	 */
	protected boolean checkControlsCreatedExposing(boolean onlyIfVisible)
	{
	    if (_controlsCreatedExposing)
	    {
	        return false;
	    }
	    // Always visible, so this section is built during page initialization.
	    boolean visible = true;
	    if (onlyIfVisible && !visible)
	    {
	        return false;
	    }
	    initSubsExposing(_ExposingClient);
	    _controlsCreatedExposing = true;
	    updatePageUI();
	    return true;
	}
	
	/**
	 * This method simply delegates the job of initializing the subs for the given section.
	 */
	protected final void initSubsExposing(Composite parent)
	{
	
	    initParticipantRef(parent);
	    initBusinessDataParticipantRef(parent);
	    initPerfMetricParticipantRef(parent);
	}
	
	/**
	 * Returns the section's text client
	 */
	public Composite getExposingTextClient()
	{
	
	    if (_Exposing.getTextClient() == null) {Composite client = twtoolkit.createComposite(_Exposing);
	        FillLayout fl = new FillLayout();
	        fl.marginHeight = 0;
	        fl.marginWidth = 0;
	        fl.spacing = 0;
	        client.setLayout(fl);
	        _Exposing.setTextClient(client);}
	    return (Composite) _Exposing.getTextClient();
	}
	
	public TWSection getExposing()
	{
	    return _Exposing;
	}
	
	public Composite getExposingClient()
	{
	    return _ExposingClient;
	}
	
	/**
	 * This method is responsible for base-level initialization of the property editors that will go hand in
	 * hand with some simple logic in cases that use an obscure editor. In those cases, this method should be
	 * considered a stub whose job is to provide the base-level initialization that will be later extended via
	 * the use of Facades.
	 */
	protected Control initParticipantRef(Composite parent)
	{
	    _participantRef =new LibraryElementSelectorEditor();
	    _participantRef.setAdapter(adapter);
	    _participantRef.createControl(parent,twtoolkit,getParticipantRefSettings());
	    _participantRef.setName(EDITOR_PARTICIPANTREF);
	    _participantRef.setPropertyName("participantRef");
	    propertyEditors.put(EDITOR_PARTICIPANTREF, _participantRef);
	    
	    _participantRef.addPropertyChangeListener(redispatcher);
	    _participantRef.addPropertyEditorEventListener(redispatcher);
	    _participantRef.addPropertyEditorEventListener(resizeListener);
	    _participantRef.propertyEditorInitialized();
	    _participantRef.setReadOnly(readOnly);
	    if(this.bpdObject != null) {
	        _participantRef.setEnabled(this._bpdObjectEnabled);
	        _participantRef.setData(this.bpdObject);
	    }
	    return _participantRef.getControl();
	}
	
	/**
	 * Property Editor Settings
	 */
	protected Map getParticipantRefSettings()
	{
	
	    HashMap settings = new HashMap();
	    // All three Exposing selectors choose from library elements of the Participant type.
	    settings.put("libraryType", POType.Participant);
	    settings.put("showLabel","true");
	    settings.put("name","participantRef");
	    settings.put("propertyName","participantRef");
	    settings.put("display", getMessage("Expose to start"));
	    // The value goes through getMessage, and since it has no percent prefix it stays the
	    // literal "true".
	    settings.put("showDetach", getMessage("true"));
	    return settings;
	
	}
	
	public TWPropertyEditor getParticipantRef()
	{
	    if (this._participantRef == null){
	        checkControlsCreatedExposing(false);
	    }
	    return this._participantRef;
	}
	
	protected Control initBusinessDataParticipantRef(Composite parent)
	{
	    _businessDataParticipantRef =new LibraryElementSelectorEditor();
	    _businessDataParticipantRef.setAdapter(adapter);
	    _businessDataParticipantRef.createControl(parent,twtoolkit,getBusinessDataParticipantRefSettings());
	    _businessDataParticipantRef.setName(EDITOR_BUSINESSDATAPARTICIPANTREF);
	    _businessDataParticipantRef.setPropertyName("businessDataParticipantRef");
	    propertyEditors.put(EDITOR_BUSINESSDATAPARTICIPANTREF, _businessDataParticipantRef);
	    
	    _businessDataParticipantRef.addPropertyChangeListener(redispatcher);
	    _businessDataParticipantRef.addPropertyEditorEventListener(redispatcher);
	    _businessDataParticipantRef.addPropertyEditorEventListener(resizeListener);
	    _businessDataParticipantRef.propertyEditorInitialized();
	    _businessDataParticipantRef.setReadOnly(readOnly);
	    if(this.bpdObject != null) {
	        _businessDataParticipantRef.setEnabled(this._bpdObjectEnabled);
	        _businessDataParticipantRef.setData(this.bpdObject);
	    }
	    return _businessDataParticipantRef.getControl();
	}
	
	/**
	 * Property Editor Settings
	 */
	protected Map getBusinessDataParticipantRefSettings()
	{
	
	    HashMap settings = new HashMap();
	    settings.put("libraryType", POType.Participant);
	    settings.put("showLabel","true");
	    settings.put("name","businessDataParticipantRef");
	    settings.put("propertyName","businessDataParticipantRef");
	    settings.put("display", getMessage("Expose business data"));
	    settings.put("showDetach", getMessage("true"));
	    return settings;
	
	}
	
	public TWPropertyEditor getBusinessDataParticipantRef()
	{
	    if (this._businessDataParticipantRef == null){
	        checkControlsCreatedExposing(false);
	    }
	    return this._businessDataParticipantRef;
	}
	
	protected Control initPerfMetricParticipantRef(Composite parent)
	{
	    _perfMetricParticipantRef =new LibraryElementSelectorEditor();
	    _perfMetricParticipantRef.setAdapter(adapter);
	    _perfMetricParticipantRef.createControl(parent,twtoolkit,getPerfMetricParticipantRefSettings());
	    _perfMetricParticipantRef.setName(EDITOR_PERFMETRICPARTICIPANTREF);
	    _perfMetricParticipantRef.setPropertyName("perfMetricParticipantRef");
	    propertyEditors.put(EDITOR_PERFMETRICPARTICIPANTREF, _perfMetricParticipantRef);
	    
	    _perfMetricParticipantRef.addPropertyChangeListener(redispatcher);
	    _perfMetricParticipantRef.addPropertyEditorEventListener(redispatcher);
	    _perfMetricParticipantRef.addPropertyEditorEventListener(resizeListener);
	    _perfMetricParticipantRef.propertyEditorInitialized();
	    _perfMetricParticipantRef.setReadOnly(readOnly);
	    if(this.bpdObject != null) {
	        _perfMetricParticipantRef.setEnabled(this._bpdObjectEnabled);
	        _perfMetricParticipantRef.setData(this.bpdObject);
	    }
	    return _perfMetricParticipantRef.getControl();
	}
	
	/**
	 * Property Editor Settings
	 */
	protected Map getPerfMetricParticipantRefSettings()
	{
	
	    HashMap settings = new HashMap();
	    settings.put("libraryType", POType.Participant);
	    settings.put("showLabel","true");
	    settings.put("name","perfMetricParticipantRef");
	    settings.put("propertyName","perfMetricParticipantRef");
	    settings.put("display", getMessage("%BPDOverViewPageView.exposePerformanceMetrics"));
	    settings.put("showDetach", getMessage("true"));
	    return settings;
	
	}
	
	public TWPropertyEditor getPerfMetricParticipantRef()
	{
	    if (this._perfMetricParticipantRef == null){
	        checkControlsCreatedExposing(false);
	    }
	    return this._perfMetricParticipantRef;
	}
	
}
