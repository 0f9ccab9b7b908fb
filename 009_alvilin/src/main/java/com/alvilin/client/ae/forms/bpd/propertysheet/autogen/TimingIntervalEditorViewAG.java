/*
 * Builds a scrolled form page for editing a TimingInterval, with four collapsible sections (common
 * details, behavior, start points, end points). Each section holds property editors that are bound
 * to the interval and stored in a map keyed by name. createControl drives the build in a fixed
 * order: the body hook, preInitGUI, initPage (page, then sections, then each section's editors),
 * postInitGUI, activity listening and a first layout; a dispose listener on the root control then
 * runs cleanup. The view listens to the interval and four metric objects, and each set_ method
 * moves those listener registrations from the old object to the new one. Read-only, enabled and
 * adapter values are kept in fields so editors created later pick them up, and the page is re-laid
 * out whenever an editor resizes, a section expands or collapses, or the activity state changes.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.timinginterval.editors.TimingIntervalBoundContentProvider;
import com.alvilin.client.ae.forms.timinginterval.model.TimingIntervalBoundTableModel;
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
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;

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
 * Abstract base generated class!
 * 
 */
public abstract class TimingIntervalEditorViewAG extends TWAbstractEditorView implements
    TWModelObjectStructureChangeListener, IActivityListener {

	private static final Logger log = Logger.getLogger(TimingIntervalEditorViewAG.class);
	/**
	 * Message source used by getMessage for keys prefixed with % and by getI18nMessage for every
	 * key.
	 */
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
    /**
     * These constants serve both as the keys in propertyEditors and as the names given to the
     * editors through setName, so getPropertyEditor and isPropertyEditorCreated take these same
     * strings.
     */
    protected final static String EDITOR_NAME = "name";
    protected final static String EDITOR_GUID = "guid";
    protected final static String EDITOR_LASTMODIFIED = "lastModified";
    protected final static String EDITOR_DESCRIPTION = "description";
    protected final static String EDITOR_EXTERNALUNIQUEID = "externalUniqueId";
    protected final static String EDITOR_INTERVALSTART = "intervalStart";
    protected final static String EDITOR_STARTPOINTS = "startPoints";
    protected final static String EDITOR_INTERVALEND = "intervalEnd";
    protected final static String EDITOR_ENDPOINTS = "endPoints";

	/**
	 * Creates every widget on the page: the scrolled composite, the section composites, the text
	 * clients, and the editors' controls through their createControl calls.
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * The scrolled page returned by initPage. It is null before createControl and again after
	 * cleanup, and while it is null both resizeListener and activityChanged do nothing.
	 */
	private Control rootControl;
    /**
     * Holds every editor built by the initX methods, keyed by its EDITOR_ constant. setReadOnly
     * and cleanup both walk this map, and cleanup does not remove the entries.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * The adapter is handed to each editor only when that editor is created, so a later setAdapter
     * call reaches only editors that have not been built yet.
     */
    private IAdaptable adapter;
    
    /**
     * With this constructor the adapter stays null until setAdapter is called.
     */
    public TimingIntervalEditorViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public TimingIntervalEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }
    
    /**
     * Provide an adapter for added property editors to work with
     * @param adapter
     */
    public void setAdapter(IAdaptable adapter) {
        // To reach the editors this must be called before createControl, or before a lazy getter
        // first builds a section, because each initX method reads the field only once.
        this.adapter = adapter;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.activities.IActivityListener#activityChanged(org.eclipse.ui.activities.ActivityEvent)
     */
    public void activityChanged(ActivityEvent activityEvent) {
        // Events can arrive before createControl has built the page. At that point _Page is still
        // null and updatePageUI would fail, so the event is ignored.
        if (rootControl==null) return;
        // The widget is gone but cleanup has not removed this listener, so it removes itself here
        // and further activity events stop arriving.
        if (rootControl.isDisposed()) {
            // We should have been Activity-ed out, so get off the stage
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        
        // The guid row is shown or hidden first, then updatePageUI recomputes the scroll size so
        // the page grows or shrinks by that row.
        updateActivity();
                
        updatePageUI();
    }


    /**
     * Registers with the same activity id that updateActivity checks. createControl calls this and
     * cleanup undoes it, so the two must stay paired.
     */
    protected void activateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
    }
    
    protected void deactivateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
    }

    protected void updateActivity() {
       
        // The guid editor exists only after the Common section's editors are created, hence the
        // null check. Its visibility then follows whether the activity is enabled.
        if (_guid!=null) _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
    }

    
    /**
	 * A PropertyEditor has grown or shrunk so update our page to deal
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {

		/* (non-Javadoc)
		 * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter#propertyEditorResized(com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent)
		 */
		public void propertyEditorResized(PropertyEditorEvent event) {
			// After cleanup rootControl is null, so resize events from editors that still carry
			// this listener are ignored. Passing the resized editor's control asks the parent to
			// lay out the composites on the path down to that control, not the whole tree.
			if ( rootControl != null ) {
				rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
			}
		}

	};

    
    
    /**
     * Refresh the page layout.
     */
    public void updateUI() {
        // Same as updatePageUI. createControl calls it once, after the page and its editors exist.
        updatePageUI();
    }
    
    /**
     * Overriden to do customization to layout before standard copy/load/default executes.
     * @param parent
     */
    public void preInitGUI(Composite parent) {
    	
    }

    /**
     * Overriden to do customization to layout after standard copy/load/default has executed.
     * @param parent
     */
    public void postInitGUI(Composite parent) {
    	
    }
    
    public Control getControl() {
		// Returns null before createControl has run and after cleanup.
		return rootControl;
	}

    public void dispose() {
    	// Disposing the root fires the dispose listener added in createControl, which runs
    	// cleanup. After cleanup rootControl is null, so a second call does nothing.
    	if(rootControl != null) rootControl.dispose();
        }

    /**
     * Last value passed to setReadOnly, false by default. Each initX method applies it to its new
     * editor, so editors created lazily later still match.
     */
    private boolean readOnly;

    /**
     * Tells all children editors if they are read-only or not (should be editable).
     * Children editors are responsible for taking into account the passed in restriction and they may end up being
     * more restrictive than the passed value themselves (if they have logic of their own that will disallow editing).
     * Children are also responsible for handling the scenario when they have read-only fields in them and that field is the
     * one that they should be editable (they are not editable by default, but code can set them to editable and they should
     * be editable at the times this calling convention passes false as a value to this function).
     * @param readOnly
     */
    public void setReadOnly(boolean readOnly) {
        // The flag is stored before it is pushed out, so editors built after this call also
        // receive it from their initX method.
        this.readOnly=readOnly;
        for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }
        // The list stays null until the first addCustomFacade call, so with no facades only the
        // editors are updated.
        if (customFacades!=null) {
	        for (ControlFacade facade : customFacades) {
	            facade.setReadOnly(readOnly);
	        }
        }
    }
    
    /**
     * Created on the first addCustomFacade call. A facade added after setReadOnly does not receive
     * the current flag until setReadOnly is called again.
     */
    private List<ControlFacade> customFacades=null;
    
    public void addCustomFacade(ControlFacade facade) {
        if (customFacades==null) customFacades=CollectionsFactory.newArrayList();
        customFacades.add(facade);
    }

    public void cleanup() {
    	// Runs from the root control's dispose listener. Activity events are stopped first so none
    	// of them can reach a half-cleared view.
    	deactivateActivityListeners();
    	
        // Clearing rootControl turns resizeListener and activityChanged into no-ops for any event
        // that is still on its way.
        rootControl = null;

        
    	// Each editor loses the resize listener and its data, but it stays in the map, so
    	// isPropertyEditorCreated still returns true afterwards.
    	for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}

		// Each of the five model objects registered by the set_ methods is detached and its
		// reference dropped, so none of them keeps calling back into this disposed view.
		if(timingInterval != null) {
			timingInterval.removeStructureChangeListener(this);
			timingInterval.removePropertyChangeListener(this);
		}
		timingInterval = null;
		if(metricSettings != null) {
			metricSettings.removeStructureChangeListener(this);
			metricSettings.removePropertyChangeListener(this);
		}
		metricSettings = null;
		if(numberMinExpMaxThreshold != null) {
			numberMinExpMaxThreshold.removeStructureChangeListener(this);
			numberMinExpMaxThreshold.removePropertyChangeListener(this);
		}
		numberMinExpMaxThreshold = null;
		if(timeMinExpMaxThreshold != null) {
			timeMinExpMaxThreshold.removeStructureChangeListener(this);
			timeMinExpMaxThreshold.removePropertyChangeListener(this);
		}
		timeMinExpMaxThreshold = null;
		if(assignment != null) {
			assignment.removeStructureChangeListener(this);
			assignment.removePropertyChangeListener(this);
		}
		assignment = null;
    }

    public TWPropertyEditor getPropertyEditor(String name) {
    	// Editors built by this view are found in the map. Any other name goes to TWViewUtils with
    	// this view; this lookup does not run the lazy section creation that the getX getters
    	// perform.
    	TWPropertyEditor editor = propertyEditors.get(name);
    	if(editor == null) {
    		editor = TWViewUtils.getPropertyEditor(this, name);
    	}
    	return editor;
    }
    
    protected boolean isPropertyEditorCreated(String name) {
        // Returns true once the initX method for that name has run, and keeps returning true after
        // cleanup because the entries are never removed.
        return propertyEditors.containsKey(name);
    }

	public void createControl(Composite parent) {

		// The composite returned by the body hook, not the original parent, is what the hooks and
		// initPage build into.
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		// initPage builds the page, all four sections and their editors. rootControl is assigned
		// only after it returns, so activityChanged events during the build return early.
		rootControl = initPage(parent);
		postInitGUI(parent);

		// Listening starts only once the page exists. updateActivity then sets the guid row's
		// visibility, and updateUI sizes the scroll area to match.
		activateActivityListeners(); 
		updateActivity();
		updateUI();
		
		// listen for editor close and clean up this view
	    rootControl.addDisposeListener ( new DisposeListener(){
	    	// SWT fires this both for dispose() and when an ancestor widget is disposed, so
	    	// cleanup runs however the view goes away.
	    	public  void widgetDisposed ( DisposeEvent e )	{
	    		cleanup();
	    	}
	    });

	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener#objectAdded(com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent)
	 */
	public void objectAdded (TWModelObjectStructureChangeEvent evt) {
		// Structure changes are only logged at debug level. The guard skips building the message
		// string when debug logging is off.
		if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener#objectRemoved(com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent)
	 */
	public void objectRemoved (TWModelObjectStructureChangeEvent evt) {
		// Logged only, like objectAdded. The page does not rebuild its editors when an object is
		// removed.
		if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
	}
	
	/**
	 * A key prefixed with % is a resource key: "%Common" becomes bundle.getString("Common"). Any
	 * other key is taken as display text and returned unchanged, so "Common" returns "Common";
	 * every label in this class uses that unprefixed form.
	 */
	private String getMessage(String key){
		if(key.startsWith("%")){
			return(bundle.getString(key.substring(1)));
		}
		return(key);
	}
	
	/**
	 * Return the message associated with the key, assumes fully i18n messages bundle.
	 * @param key
	 * @return the message
	 */
	protected String getI18nMessage(String key){
		// Unlike getMessage, this always goes to the bundle: "%Name" and "Name" both look up
		// "Name".
		return(key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key));
	}


    /*********************** TimingInterval specific stuff ***************************/

    protected TimingInterval timingInterval;
    /**
     * Enabled state for the interval's editors, true by default. An initX method reads it when it
     * builds an editor while an interval is already set.
     */
    protected boolean _timingIntervalEnabled=true;
    /**
     * All the property editors (TWPropertyEditor.setData()) should be updated whenever the data is changed.
     */
    @UIThread
    protected void set_timingInterval(TimingInterval timingInterval) {
        // The previous object is detached before the field is replaced, so it stops notifying this
        // view. The new object, if there is one, is then registered for both structure and
        // property changes.
        if (log.isDebugEnabled()) log.debug("set_timingInterval("+timingInterval+")");
        if (this.timingInterval!=null) {
            this.timingInterval.removeStructureChangeListener(this);
            this.timingInterval.removePropertyChangeListener(this);
        }
        this.timingInterval=timingInterval;
        if (this.timingInterval!=null) {
            this.timingInterval.addStructureChangeListener(this);
            this.timingInterval.addPropertyChangeListener(this);
        }
        
        if (this.timingInterval==null) {
        }
        // Only editors that already exist receive the new data here; editors created later get it
        // in their own initX method. A null interval is passed to every existing editor as well.
        if (_name!=null) _name.setData(timingInterval);
        if (_guid!=null) _guid.setData(timingInterval);
        if (_lastModified!=null) _lastModified.setData(timingInterval);
        if (_description!=null) _description.setData(timingInterval);
        if (_externalUniqueId!=null) _externalUniqueId.setData(timingInterval);
        if (_intervalStart!=null) _intervalStart.setData(timingInterval);
        if (_startPoints!=null) _startPoints.setData(timingInterval);
        if (_intervalEnd!=null) _intervalEnd.setData(timingInterval);
        if (_endPoints!=null) _endPoints.setData(timingInterval);
    }

    public void updateAll_timingInterval(boolean enabled) {
        // The flag is stored so that editors built afterwards start in the same state. Editors
        // that already exist are updated right away.
        this._timingIntervalEnabled=enabled;
	if(_name != null) _name.setEnabled(enabled);
	if(_guid != null) _guid.setEnabled(enabled);
	if(_lastModified != null) _lastModified.setEnabled(enabled);
	if(_description != null) _description.setEnabled(enabled);
	if(_externalUniqueId != null) _externalUniqueId.setEnabled(enabled);
	if(_intervalStart != null) _intervalStart.setEnabled(enabled);
	if(_startPoints != null) _startPoints.setEnabled(enabled);
	if(_intervalEnd != null) _intervalEnd.setEnabled(enabled);
	if(_endPoints != null) _endPoints.setEnabled(enabled);
    }
    
    /*********************** SingleMetricSettings specific stuff ***************************/

    protected SingleMetricSettings metricSettings;
    protected boolean _metricSettingsEnabled=true;
    /**
     * All the property editors (TWPropertyEditor.setData()) should be updated whenever the data is changed.
     */
    @UIThread
    protected void set_metricSettings(SingleMetricSettings metricSettings) {
        // Moves the listener registration from the old object to the new one, and a null argument
        // just detaches. No editor in this class is bound to this object, so no setData calls
        // follow.
        if (log.isDebugEnabled()) log.debug("set_metricSettings("+metricSettings+")");
        if (this.metricSettings!=null) {
            this.metricSettings.removeStructureChangeListener(this);
            this.metricSettings.removePropertyChangeListener(this);
        }
        this.metricSettings=metricSettings;
        if (this.metricSettings!=null) {
            this.metricSettings.addStructureChangeListener(this);
            this.metricSettings.addPropertyChangeListener(this);
        }
        
        if (this.metricSettings==null) {
        }
    }

    public void updateAll_metricSettings(boolean enabled) {
        this._metricSettingsEnabled=enabled;
    }
    
    /*********************** MinExpMaxThreshold specific stuff ***************************/

    protected MinExpMaxThreshold numberMinExpMaxThreshold;
    protected boolean _numberMinExpMaxThresholdEnabled=true;
    /**
     * All the property editors (TWPropertyEditor.setData()) should be updated whenever the data is changed.
     */
    @UIThread
    protected void set_numberMinExpMaxThreshold(MinExpMaxThreshold numberMinExpMaxThreshold) {
        // Same listener swap as set_metricSettings, applied to the number threshold.
        if (log.isDebugEnabled()) log.debug("set_numberMinExpMaxThreshold("+numberMinExpMaxThreshold+")");
        if (this.numberMinExpMaxThreshold!=null) {
            this.numberMinExpMaxThreshold.removeStructureChangeListener(this);
            this.numberMinExpMaxThreshold.removePropertyChangeListener(this);
        }
        this.numberMinExpMaxThreshold=numberMinExpMaxThreshold;
        if (this.numberMinExpMaxThreshold!=null) {
            this.numberMinExpMaxThreshold.addStructureChangeListener(this);
            this.numberMinExpMaxThreshold.addPropertyChangeListener(this);
        }
        
        if (this.numberMinExpMaxThreshold==null) {
        }
    }

    public void updateAll_numberMinExpMaxThreshold(boolean enabled) {
        this._numberMinExpMaxThresholdEnabled=enabled;
    }
    
    /*********************** MinExpMaxThreshold specific stuff ***************************/

    protected MinExpMaxThreshold timeMinExpMaxThreshold;
    protected boolean _timeMinExpMaxThresholdEnabled=true;
    /**
     * All the property editors (TWPropertyEditor.setData()) should be updated whenever the data is changed.
     */
    @UIThread
    protected void set_timeMinExpMaxThreshold(MinExpMaxThreshold timeMinExpMaxThreshold) {
        // Same listener swap, applied to the time threshold. It is held in a separate field from
        // the number threshold even though both share one type.
        if (log.isDebugEnabled()) log.debug("set_timeMinExpMaxThreshold("+timeMinExpMaxThreshold+")");
        if (this.timeMinExpMaxThreshold!=null) {
            this.timeMinExpMaxThreshold.removeStructureChangeListener(this);
            this.timeMinExpMaxThreshold.removePropertyChangeListener(this);
        }
        this.timeMinExpMaxThreshold=timeMinExpMaxThreshold;
        if (this.timeMinExpMaxThreshold!=null) {
            this.timeMinExpMaxThreshold.addStructureChangeListener(this);
            this.timeMinExpMaxThreshold.addPropertyChangeListener(this);
        }
        
        if (this.timeMinExpMaxThreshold==null) {
        }
    }

    public void updateAll_timeMinExpMaxThreshold(boolean enabled) {
        this._timeMinExpMaxThresholdEnabled=enabled;
    }
    
    /*********************** MetricAssignment specific stuff ***************************/

    protected MetricAssignment assignment;
    protected boolean _assignmentEnabled=true;
    /**
     * All the property editors (TWPropertyEditor.setData()) should be updated whenever the data is changed.
     */
    @UIThread
    protected void set_assignment(MetricAssignment assignment) {
        // Same listener swap, applied to the metric assignment. cleanup releases it last.
        if (log.isDebugEnabled()) log.debug("set_assignment("+assignment+")");
        if (this.assignment!=null) {
            this.assignment.removeStructureChangeListener(this);
            this.assignment.removePropertyChangeListener(this);
        }
        this.assignment=assignment;
        if (this.assignment!=null) {
            this.assignment.addStructureChangeListener(this);
            this.assignment.addPropertyChangeListener(this);
        }
        
        if (this.assignment==null) {
        }
    }

    public void updateAll_assignment(boolean enabled) {
        this._assignmentEnabled=enabled;
    }
    
    /**
     * All the controls in the subeditor/section views.
     */
    private ScrolledComposite _Page;
    /**
     * The composite inside _Page that holds the four sections. updatePageUI measures it to set the
     * scroll area.
     */
    private Composite _PageContent;
    private TWSection _CommonSection;
    private Composite _CommonSectionClient;
    private Composite _CommonSectionHeader;
    /**
     * Set once a section's editors have been built, so checkControlsCreated runs initSubs at most
     * once per section; each section has its own flag.
     */
    private boolean _controlsCreatedCommonSection;
    /**
     * Editor fields stay null until their section's editors are created. The matching getX getter
     * creates them on demand.
     */
    private TWPropertyEditor _name;
    private TWPropertyEditor _guid;
    private TWPropertyEditor _lastModified;
    private TWPropertyEditor _description;
    private TWSection _BehaviorSection;
    private Composite _BehaviorSectionClient;
    private Composite _BehaviorSectionHeader;
    private boolean _controlsCreatedBehaviorSection;
    private TWPropertyEditor _externalUniqueId;
    private TWSection _StartPointsSection;
    private Composite _StartPointsSectionClient;
    private Composite _StartPointsSectionHeader;
    private boolean _controlsCreatedStartPointsSection;
    private TWPropertyEditor _intervalStart;
    private TWPropertyEditor _startPoints;
    private TWSection _EndPointsSection;
    private Composite _EndPointsSectionClient;
    private Composite _EndPointsSectionHeader;
    private boolean _controlsCreatedEndPointsSection;
    private TWPropertyEditor _intervalEnd;
    private TWPropertyEditor _endPoints;

    /**
     *  All page parents/roots created and initialized.
     * @param parent
     * @return the scrolled page
     */
    protected ScrolledComposite initPage(Composite parent) {
        // _Page and _PageContent must be assigned before any section is built, because creating a
        // section's editors calls updatePageUI, which reads both fields.
        _Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);
        // A two-column grid of equal-width columns with 5-pixel margins. The four sections
        // therefore sit two per row, in two rows.
        GridLayout gridLayout = new GridLayout(2,true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);
        _Page.setContent(_PageContent);
        // Sections come first and their editors second, because prepareForDisplayPage passes each
        // section's client composite as the editors' parent.
        initSubsPage(_PageContent);
        prepareForDisplayPage();        
        return _Page;
    }

    /**
     * Create the controls of all sections.
     */
    protected void prepareForDisplayPage() {
        
        // Passing true still builds every section here, because each check fixes visible at true.
        checkControlsCreatedCommonSection(true);
        
        checkControlsCreatedBehaviorSection(true);
        
        checkControlsCreatedStartPointsSection(true);
        
        checkControlsCreatedEndPointsSection(true);
    }
    
    /**
     * Make sure the scroll pane is accurate for what is (or may be) shown. Safe to call 
     * multiple times.
     */
    public void updatePageUI() {
        // The content's preferred size becomes the scrolled composite's minimum, so scrollbars
        // appear once the viewport is smaller than that. _Page must exist, so this must not run
        // before initPage.
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PageContent.layout();
    }
    
    /**
     * Create the Composite Sections and other pad edtiors.
     * @param parent
     */
    protected final void initSubsPage(Composite parent) {
        // The call order sets grid placement: Common and Behavior fill the first row, Start Points
        // and End Points the second.
        initCommonSection(parent);
        initBehaviorSection(parent);
        initStartPointsSection(parent);
        initEndPointsSection(parent);
    }
    
    /**
     * @return the scrolled page
     */
    public ScrolledComposite getPage() {
        return _Page;
    }
    
    

    /**
     * Create the grid layout for the Common section client.
     * @param sectionClient
     * @return GridLayout
     */
    public GridLayout createCommonSectionClientGridLayout ( Composite sectionClient ) {
        // Three columns with no outer margin and 3-pixel gaps. The method is public, so a subclass
        // can supply a different grid for this client.
        int columns = 3;
        GridLayout gl = new GridLayout (columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    
    protected Control initCommonSection(Composite parent) {
        // The title goes through getMessage, so the unprefixed string is shown as written. All
        // four sections are built with the same style argument.
        _CommonSection = twtoolkit.createTWSection(parent, 322);
        _CommonSection.setText(getMessage("Common"));
        // The section fills its cell in both directions and claims spare space at first. The
        // listener below then ties the vertical claim to whether the section is expanded.
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _CommonSection.setLayoutData(gd);
        _CommonSection.addExpansionListener(new ExpansionAdapter ( ) {
            public void expansionStateChanged(ExpansionEvent e) {
	    	    			// A collapsed section stops claiming spare height, so the rest of the
	    	    			// page can use it. The layout data is set again and updatePageUI
	    	    			// reflows the page and resets the scroll size.
	    	    			gd.grabExcessVerticalSpace = e.getState();
	    	    			_CommonSection.setLayoutData(gd);
	    	    			updatePageUI();
            }
        });
        // The client composite is the parent of this section's editors and is what
        // initSubsCommonSection receives.
        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
        return _CommonSection;
    }

    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        // visible is always true, so the first call creates the editors whatever onlyIfVisible is,
        // and every later call returns false. Example: prepareForDisplayPage calls this with true
        // and gets true; a later getName finds _name set and never reaches it.
        if (!_controlsCreatedCommonSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                // This needs _CommonSectionClient from initCommonSection, so initSubsPage must
                // have run first or the editors would get a null parent.
                initSubsCommonSection(_CommonSectionClient);
                _controlsCreatedCommonSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Create the Composite editors.
     * @param parent
     */
    protected final void initSubsCommonSection(Composite parent) {
        // Editors are added to the section's grid in this order, which is the order they appear on
        // screen.
        initName(parent);
        initGuid(parent);
        initLastModified(parent);
        initDescription(parent);
    }
    
    /**
     * Provide the client so it can add content if necessary. 
     * Return must not be null.
     * @return Composite
     */
    public Composite getCommonSectionTextClient() {
        // The text client is created once and reused, so later calls return the same composite.
        // The cast expects any text client already set on the section to be a Composite.
        if (_CommonSection.getTextClient()==null) {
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
    
    
        /**
     * @returns the current TWSection 
    */
    public TWSection getCommonSection() {
	return _CommonSection;
    }

    /**
     * @returns the client for TWSection
    */
    public Composite getCommonSectionClient() {
	return _CommonSectionClient;
    }


    /**
     * Create a propertyEditor
     * 
     * @param parent
     */
    protected Control initName(Composite parent) {
        // The adapter is set before createControl so the control is built with it. The settings
        // map supplies the name, the bound property and the label.
        _name = new SelectableTextPropertyEditor();
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName(EDITOR_NAME);
        _name.setPropertyName("displayName");
        // Registering the editor lets setReadOnly and cleanup reach it and lets getPropertyEditor
        // find it by EDITOR_NAME.
        propertyEditors.put(EDITOR_NAME, _name);
        // redispatcher receives both property changes and editor events from the editor, while
        // resizeListener reflows the page when the editor changes size.
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();
        // Applies any setReadOnly call made before this editor existed.
        _name.setReadOnly(readOnly);
        // If an interval was set before this editor was created, its enabled state and data are
        // applied now; otherwise set_timingInterval binds the editor later.
        if(timingInterval != null) {
            _name.setEnabled(_timingIntervalEnabled);
            _name.setData(timingInterval);
        }
        return _name.getControl();
    }

    /**
     * @return The map of the settings specified for the TWPropertyEditor
     */
    protected Map getNameSettings() {
        // The editor's createControl reads these keys. display is the label and passes through
        // getMessage, so "Name" is shown as "Name".
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "displayName");
        settings.put("display", getMessage("Name"));
        return settings;
    }

    /**
     * @return The TWPropertyEditor.
     */
    public TWPropertyEditor getName() {
        // If the editor is asked for before its section is built, this forces the Common section's
        // editors into existence regardless of visibility. After that it keeps returning the same
        // instance.
        if (_name == null) {
            checkControlsCreatedCommonSection(false);
        }
                return _name;
    }
    
    /**
     * Create a propertyEditor
     * 
     * @param parent
     */
    protected Control initGuid(Composite parent) {
        // Built in the same order as initName. updateActivity later shows or hides this editor
        // according to the activity state.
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
        if(timingInterval != null) {
            _guid.setEnabled(_timingIntervalEnabled);
            _guid.setData(timingInterval);
        }
        return _guid.getControl();
    }

    /**
     * @return The map of the settings specified for the TWPropertyEditor
     */
    protected Map getGuidSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "guid");
        settings.put("propertyName", "guid");
        // The label differs from the bound property: the editor shows "System ID" but edits guid.
        settings.put("display", getMessage("System ID"));
        return settings;
    }

    /**
     * @return The TWPropertyEditor.
     */
    public TWPropertyEditor getGuid() {
        if (_guid == null) {
            checkControlsCreatedCommonSection(false);
        }
                return _guid;
    }
    
    /**
     * Create a propertyEditor
     * 
     * @param parent
     */
    protected Control initLastModified(Composite parent) {
        // Unlike the other editors, this one gets no property name, and its settings map has no
        // propertyName key either.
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
        if(timingInterval != null) {
            _lastModified.setEnabled(_timingIntervalEnabled);
            _lastModified.setData(timingInterval);
        }
        return _lastModified.getControl();
    }

    /**
     * @return The map of the settings specified for the TWPropertyEditor
     */
    protected Map getLastModifiedSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "lastModified");
        settings.put("display", getMessage("Modified"));
        // A default value is passed in the settings alongside the label, and it also goes through
        // getMessage.
        settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
        return settings;
    }

    /**
     * @return The TWPropertyEditor.
     */
    public TWPropertyEditor getLastModified() {
        if (_lastModified == null) {
            // The same lazy path as getName: any of the four Common editors triggers creation of
            // all four.
            checkControlsCreatedCommonSection(false);
        }
                return _lastModified;
    }
    
    /**
     * Create a propertyEditor
     * 
     * @param parent
     */
    protected Control initDescription(Composite parent) {
        // A documentation editor that binds to the interval's description property.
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
        if(timingInterval != null) {
            _description.setEnabled(_timingIntervalEnabled);
            _description.setData(timingInterval);
        }
        return _description.getControl();
    }

    /**
     * @return The map of the settings specified for the TWPropertyEditor
     */
    protected Map getDescriptionSettings() {
        HashMap settings = new HashMap();
        // Only this editor and the two point tables set fillVertical. This one also passes
        // labelVerticalAlign as top.
        settings.put("fillVertical", "true");
        settings.put("name", "description");
        settings.put("propertyName", "description");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Documentation"));
        return settings;
    }

    /**
     * @return The TWPropertyEditor.
     */
    public TWPropertyEditor getDescription() {
        if (_description == null) {
            // Asking for the description builds the whole Common section's editors if they are not
            // there yet.
            checkControlsCreatedCommonSection(false);
        }
                return _description;
    }
    
    /**
     * Create the grid layout for the Behavior section client.
     * @param sectionClient
     * @return GridLayout
     */
    public GridLayout createBehaviorSectionClientGridLayout ( Composite sectionClient ) {
        // Same grid shape as the Common section, built as a new instance for this client.
        int columns = 3;
        GridLayout gl = new GridLayout (columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    
    protected Control initBehaviorSection(Composite parent) {
        _BehaviorSection = twtoolkit.createTWSection(parent, 322);
        // The title is passed through getMessage unchanged because it carries no % prefix.
        _BehaviorSection.setText(getMessage("Performance Data Warehouse"));
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _BehaviorSection.setLayoutData(gd);
        _BehaviorSection.addExpansionListener(new ExpansionAdapter ( ) {
            public void expansionStateChanged(ExpansionEvent e) {
	    	    			// Collapsing gives up spare height, as in the Common section. Each
	    	    			// section captures its own GridData, so the four toggle independently.
	    	    			gd.grabExcessVerticalSpace = e.getState();
	    	    			_BehaviorSection.setLayoutData(gd);
	    	    			updatePageUI();
            }
        });
        _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
        _BehaviorSection.setClient(_BehaviorSectionClient);
        _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));
        return _BehaviorSection;
    }

    protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible) {
        // visible is always true here as well, so the first call builds the Behavior editor and
        // later calls return false.
        if (!_controlsCreatedBehaviorSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsBehaviorSection(_BehaviorSectionClient);
                _controlsCreatedBehaviorSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Create the Composite editors.
     * @param parent
     */
    protected final void initSubsBehaviorSection(Composite parent) {
        // The Behavior section holds a single editor.
        initExternalUniqueId(parent);
    }
    
    /**
     * Provide the client so it can add content if necessary. 
     * Return must not be null.
     * @return Composite
     */
    public Composite getBehaviorSectionTextClient() {
        // Created lazily and once, with a zero-margin FillLayout, so anything a subclass adds
        // fills the area beside the title.
        if (_BehaviorSection.getTextClient()==null) {
            Composite client = twtoolkit.createComposite(_BehaviorSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _BehaviorSection.setTextClient(client);
        }
        return (Composite)_BehaviorSection.getTextClient();
    }
    
    
        /**
     * @returns the current TWSection 
    */
    public TWSection getBehaviorSection() {
	return _BehaviorSection;
    }

    /**
     * @returns the client for TWSection
    */
    public Composite getBehaviorSectionClient() {
	return _BehaviorSectionClient;
    }


    /**
     * Create a propertyEditor
     * 
     * @param parent
     */
    protected Control initExternalUniqueId(Composite parent) {
        // A text editor bound to the interval's externalUniqueId property, with the same
        // registration and listener steps as the Common editors.
        _externalUniqueId = new SelectableTextPropertyEditor();
        _externalUniqueId.setAdapter(adapter);
        _externalUniqueId.createControl(parent, twtoolkit, getExternalUniqueIdSettings());
        _externalUniqueId.setName(EDITOR_EXTERNALUNIQUEID);
        _externalUniqueId.setPropertyName("externalUniqueId");
        propertyEditors.put(EDITOR_EXTERNALUNIQUEID, _externalUniqueId);
        _externalUniqueId.addPropertyChangeListener(redispatcher);
        _externalUniqueId.addPropertyEditorEventListener(redispatcher);
        _externalUniqueId.addPropertyEditorEventListener(resizeListener);
        _externalUniqueId.propertyEditorInitialized();
        _externalUniqueId.setReadOnly(readOnly);
        if(timingInterval != null) {
            _externalUniqueId.setEnabled(_timingIntervalEnabled);
            _externalUniqueId.setData(timingInterval);
        }
        return _externalUniqueId.getControl();
    }

    /**
     * @return The map of the settings specified for the TWPropertyEditor
     */
    protected Map getExternalUniqueIdSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "externalUniqueId");
        settings.put("propertyName", "externalUniqueId");
        // The label passes through getMessage unchanged.
        settings.put("display", getMessage("Performance Data Warehouse ID"));
        return settings;
    }

    /**
     * @return The TWPropertyEditor.
     */
    public TWPropertyEditor getExternalUniqueId() {
        if (_externalUniqueId == null) {
            // Builds the Behavior section's editor on demand if the section has not created it
            // yet.
            checkControlsCreatedBehaviorSection(false);
        }
                return _externalUniqueId;
    }
    
    /**
     * Create the grid layout for the StartPoints section client.
     * @param sectionClient
     * @return GridLayout
     */
    public GridLayout createStartPointsSectionClientGridLayout ( Composite sectionClient ) {
        // Same three-column grid as the other sections.
        int columns = 3;
        GridLayout gl = new GridLayout (columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    
    protected Control initStartPointsSection(Composite parent) {
        _StartPointsSection = twtoolkit.createTWSection(parent, 322);
        // The Start Points section, placed in the first column of the second grid row.
        _StartPointsSection.setText(getMessage("Start Points"));
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _StartPointsSection.setLayoutData(gd);
        _StartPointsSection.addExpansionListener(new ExpansionAdapter ( ) {
            public void expansionStateChanged(ExpansionEvent e) {
	    	    			// Same expansion handling as the Common section.
	    	    			gd.grabExcessVerticalSpace = e.getState();
	    	    			_StartPointsSection.setLayoutData(gd);
	    	    			updatePageUI();
            }
        });
        _StartPointsSectionClient = twtoolkit.createComposite(_StartPointsSection);
        _StartPointsSection.setClient(_StartPointsSectionClient);
        _StartPointsSectionClient.setLayout(createStartPointsSectionClientGridLayout(_StartPointsSectionClient));
        return _StartPointsSection;
    }

    protected boolean checkControlsCreatedStartPointsSection(boolean onlyIfVisible) {
        // The first call builds both the combo and the table, and later calls return false.
        if (!_controlsCreatedStartPointsSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsStartPointsSection(_StartPointsSectionClient);
                _controlsCreatedStartPointsSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Create the Composite editors.
     * @param parent
     */
    protected final void initSubsStartPointsSection(Composite parent) {
        // The bound combo is added before the start-points table, so it appears above it.
        initIntervalStart(parent);
        initStartPoints(parent);
    }
    
    /**
     * Provide the client so it can add content if necessary. 
     * Return must not be null.
     * @return Composite
     */
    public Composite getStartPointsSectionTextClient() {
        // Returns the same composite on every call after the first.
        if (_StartPointsSection.getTextClient()==null) {
            Composite client = twtoolkit.createComposite(_StartPointsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _StartPointsSection.setTextClient(client);
        }
        return (Composite)_StartPointsSection.getTextClient();
    }
    
    
        /**
     * @returns the current TWSection 
    */
    public TWSection getStartPointsSection() {
	return _StartPointsSection;
    }

    /**
     * @returns the client for TWSection
    */
    public Composite getStartPointsSectionClient() {
	return _StartPointsSectionClient;
    }


    /**
     * Create a propertyEditor
     * 
     * @param parent
     */
    protected Control initIntervalStart(Composite parent) {
        // A combo editor whose choices come from the content provider placed in the settings map.
        _intervalStart = new ComboPropertyEditor();
        _intervalStart.setAdapter(adapter);
        _intervalStart.createControl(parent, twtoolkit, getIntervalStartSettings());
        _intervalStart.setName(EDITOR_INTERVALSTART);
        _intervalStart.setPropertyName("intervalStart");
        propertyEditors.put(EDITOR_INTERVALSTART, _intervalStart);
        _intervalStart.addPropertyChangeListener(redispatcher);
        _intervalStart.addPropertyEditorEventListener(redispatcher);
        _intervalStart.addPropertyEditorEventListener(resizeListener);
        _intervalStart.propertyEditorInitialized();
        _intervalStart.setReadOnly(readOnly);
        if(timingInterval != null) {
            _intervalStart.setEnabled(_timingIntervalEnabled);
            _intervalStart.setData(timingInterval);
        }
        return _intervalStart.getControl();
    }

    /**
     * @return The map of the settings specified for the TWPropertyEditor
     */
    protected Map getIntervalStartSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "intervalStart");
        settings.put("propertyName", "intervalStart");
        settings.put("display", getMessage("Calculation Bound"));
        // A new provider instance is made for each editor, so the start and end combos do not
        // share one.
        settings.put("comboContentProviderClass", new TimingIntervalBoundContentProvider());
        return settings;
    }

    /**
     * @return The TWPropertyEditor.
     */
    public TWPropertyEditor getIntervalStart() {
        if (_intervalStart == null) {
            checkControlsCreatedStartPointsSection(false);
        }
                return _intervalStart;
    }
    
    /**
     * Create a propertyEditor
     * 
     * @param parent
     */
    protected Control initStartPoints(Composite parent) {
        // A table editor bound to the interval's startPoints property, and the only other editor
        // type here besides text, combo and documentation.
        _startPoints = new TableEditor();
        _startPoints.setAdapter(adapter);
        _startPoints.createControl(parent, twtoolkit, getStartPointsSettings());
        _startPoints.setName(EDITOR_STARTPOINTS);
        _startPoints.setPropertyName("startPoints");
        propertyEditors.put(EDITOR_STARTPOINTS, _startPoints);
        _startPoints.addPropertyChangeListener(redispatcher);
        _startPoints.addPropertyEditorEventListener(redispatcher);
        _startPoints.addPropertyEditorEventListener(resizeListener);
        _startPoints.propertyEditorInitialized();
        _startPoints.setReadOnly(readOnly);
        if(timingInterval != null) {
            _startPoints.setEnabled(_timingIntervalEnabled);
            _startPoints.setData(timingInterval);
        }
        return _startPoints.getControl();
    }

    /**
     * @return The map of the settings specified for the TWPropertyEditor
     */
    protected Map getStartPointsSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "startPoints");
        settings.put("propertyName", "startPoints");
        settings.put("display", getMessage("Starting Tracking Point Bounds"));
        // Each table gets its own model instance. linesVisible goes through getMessage, which
        // returns "true" unchanged, so the editor receives the string "true".
        settings.put("tableModel", new TimingIntervalBoundTableModel());
        settings.put("linesVisible", getMessage("true"));
        return settings;
    }

    /**
     * @return The TWPropertyEditor.
     */
    public TWPropertyEditor getStartPoints() {
        if (_startPoints == null) {
            // Asking for either the combo or the table builds both Start Points editors.
            checkControlsCreatedStartPointsSection(false);
        }
                return _startPoints;
    }
    
    /**
     * Create the grid layout for the EndPoints section client.
     * @param sectionClient
     * @return GridLayout
     */
    public GridLayout createEndPointsSectionClientGridLayout ( Composite sectionClient ) {
        // Same three-column grid as the other sections.
        int columns = 3;
        GridLayout gl = new GridLayout (columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    
    protected Control initEndPointsSection(Composite parent) {
        // The last section, placed in the second column of the second grid row.
        _EndPointsSection = twtoolkit.createTWSection(parent, 322);
        _EndPointsSection.setText(getMessage("End Points"));
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _EndPointsSection.setLayoutData(gd);
        _EndPointsSection.addExpansionListener(new ExpansionAdapter ( ) {
            public void expansionStateChanged(ExpansionEvent e) {
	    	    			// Same expansion handling as the other three sections.
	    	    			gd.grabExcessVerticalSpace = e.getState();
	    	    			_EndPointsSection.setLayoutData(gd);
	    	    			updatePageUI();
            }
        });
        _EndPointsSectionClient = twtoolkit.createComposite(_EndPointsSection);
        _EndPointsSection.setClient(_EndPointsSectionClient);
        _EndPointsSectionClient.setLayout(createEndPointsSectionClientGridLayout(_EndPointsSectionClient));
        return _EndPointsSection;
    }

    protected boolean checkControlsCreatedEndPointsSection(boolean onlyIfVisible) {
        // The first call builds both End Points editors, and later calls return false.
        if (!_controlsCreatedEndPointsSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsEndPointsSection(_EndPointsSectionClient);
                _controlsCreatedEndPointsSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Create the Composite editors.
     * @param parent
     */
    protected final void initSubsEndPointsSection(Composite parent) {
        // The end combo is added before the end-points table, mirroring the Start Points section.
        initIntervalEnd(parent);
        initEndPoints(parent);
    }
    
    /**
     * Provide the client so it can add content if necessary. 
     * Return must not be null.
     * @return Composite
     */
    public Composite getEndPointsSectionTextClient() {
        // Created once; the cast expects any existing text client to be a Composite.
        if (_EndPointsSection.getTextClient()==null) {
            Composite client = twtoolkit.createComposite(_EndPointsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _EndPointsSection.setTextClient(client);
        }
        return (Composite)_EndPointsSection.getTextClient();
    }
    
    
        /**
     * @returns the current TWSection 
    */
    public TWSection getEndPointsSection() {
	return _EndPointsSection;
    }

    /**
     * @returns the client for TWSection
    */
    public Composite getEndPointsSectionClient() {
	return _EndPointsSectionClient;
    }


    /**
     * Create a propertyEditor
     * 
     * @param parent
     */
    protected Control initIntervalEnd(Composite parent) {
        // The end-bound combo, built the same way as the start combo but bound to intervalEnd.
        _intervalEnd = new ComboPropertyEditor();
        _intervalEnd.setAdapter(adapter);
        _intervalEnd.createControl(parent, twtoolkit, getIntervalEndSettings());
        _intervalEnd.setName(EDITOR_INTERVALEND);
        _intervalEnd.setPropertyName("intervalEnd");
        propertyEditors.put(EDITOR_INTERVALEND, _intervalEnd);
        _intervalEnd.addPropertyChangeListener(redispatcher);
        _intervalEnd.addPropertyEditorEventListener(redispatcher);
        _intervalEnd.addPropertyEditorEventListener(resizeListener);
        _intervalEnd.propertyEditorInitialized();
        _intervalEnd.setReadOnly(readOnly);
        if(timingInterval != null) {
            _intervalEnd.setEnabled(_timingIntervalEnabled);
            _intervalEnd.setData(timingInterval);
        }
        return _intervalEnd.getControl();
    }

    /**
     * @return The map of the settings specified for the TWPropertyEditor
     */
    protected Map getIntervalEndSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "intervalEnd");
        settings.put("propertyName", "intervalEnd");
        // Uses the same label as the start combo. The two are told apart by the section title they
        // sit under.
        settings.put("display", getMessage("Calculation Bound"));
        settings.put("comboContentProviderClass", new TimingIntervalBoundContentProvider());
        return settings;
    }

    /**
     * @return The TWPropertyEditor.
     */
    public TWPropertyEditor getIntervalEnd() {
        if (_intervalEnd == null) {
            checkControlsCreatedEndPointsSection(false);
        }
                return _intervalEnd;
    }
    
    /**
     * Create a propertyEditor
     * 
     * @param parent
     */
    protected Control initEndPoints(Composite parent) {
        // The end-points table, bound to the endPoints property.
        _endPoints = new TableEditor();
        _endPoints.setAdapter(adapter);
        _endPoints.createControl(parent, twtoolkit, getEndPointsSettings());
        _endPoints.setName(EDITOR_ENDPOINTS);
        _endPoints.setPropertyName("endPoints");
        propertyEditors.put(EDITOR_ENDPOINTS, _endPoints);
        _endPoints.addPropertyChangeListener(redispatcher);
        _endPoints.addPropertyEditorEventListener(redispatcher);
        _endPoints.addPropertyEditorEventListener(resizeListener);
        _endPoints.propertyEditorInitialized();
        _endPoints.setReadOnly(readOnly);
        if(timingInterval != null) {
            _endPoints.setEnabled(_timingIntervalEnabled);
            _endPoints.setData(timingInterval);
        }
        return _endPoints.getControl();
    }

    /**
     * @return The map of the settings specified for the TWPropertyEditor
     */
    protected Map getEndPointsSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "endPoints");
        settings.put("propertyName", "endPoints");
        settings.put("display", getMessage("Ending Tracking Point Bounds"));
        // A fresh model instance, separate from the start table's model.
        settings.put("tableModel", new TimingIntervalBoundTableModel());
        settings.put("linesVisible", getMessage("true"));
        return settings;
    }

    /**
     * @return The TWPropertyEditor.
     */
    public TWPropertyEditor getEndPoints() {
        if (_endPoints == null) {
            // Builds the End Points editors on demand if they do not exist yet, then returns the
            // table.
            checkControlsCreatedEndPointsSection(false);
        }
                return _endPoints;
    }
    

}
