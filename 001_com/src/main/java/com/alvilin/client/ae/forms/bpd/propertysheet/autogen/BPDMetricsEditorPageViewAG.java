/*
 * Builds an SWT property page for metric settings: a scrolled two-column page holding three
 * collapsible sections whose property editors are created, named and registered in a map as the
 * page is built. createControl drives the sequence. It gets a body composite and calls the
 * preInitGUI hook. It then builds the page through initPage, which also creates every section's
 * editors, and calls postInitGUI. Finally it activates and updates activity listeners, lays the
 * page out, and arranges for cleanup when the root control is disposed. The set_ methods move this
 * view's structure and property listeners from the old model object to the new one and hand that
 * object to the editors bound to it. The updateAll_ methods record and apply an enabled flag, and
 * editors created later read these fields and the read-only flag when they are built.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DistributionTimeValueEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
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
 * @see TWAbstractView
 */
public abstract class BPDMetricsEditorPageViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener,IActivityListener 
{
	/**
	 * Used for debug tracing in the set_ methods and structure events, and for the warning when
	 * activity events arrive after the view is disposed.
	 */
	private static final Logger log = Logger.getLogger(BPDMetricsEditorPageViewAG.class);
	
	/**
	 * Message source for getMessage and getI18nMessage; keys written with a leading '%' are looked
	 * up here with the '%' removed.
	 */
	private static final I18nMessages bundle = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.editorpages.messages");
	/* public view properties' property editor names */
	protected static final String EDITOR_METRICS = "metrics";
	/**
	 * Like EDITOR_METRICS, each of these names is used twice: it is passed to the editor's setName
	 * and it is the key under which the editor is stored in propertyEditors, so getPropertyEditor
	 * and isPropertyEditorCreated must be called with these exact strings.
	 */
	protected static final String EDITOR_USEDEFAULTASSIGNMENTS = "useDefaultAssignments";
	protected static final String EDITOR_ASSIGNMENTTYPE = "assignmentType";
	protected static final String EDITOR_NUMBERASSIGNMENT = "numberAssignment";
	protected static final String EDITOR_TIMEASSIGNMENT = "timeAssignment";
	protected static final String EDITOR_BOOLEANASSIGNMENT = "booleanAssignment";
	protected static final String EDITOR_SCRIPTASSIGNMENT = "scriptAssignment";
	protected static final String EDITOR_NOTHRESHOLDLABEL = "noThresholdLabel";
	protected static final String EDITOR_USEDEFAULTTHRESHOLDS = "useDefaultThresholds";
	protected static final String EDITOR_NUMBERTHRESHOLDMINIMUM = "numberThresholdMinimum";
	protected static final String EDITOR_NUMBERTHRESHOLDEXPECTED = "numberThresholdExpected";
	protected static final String EDITOR_NUMBERTHRESHOLDMAXIMUM = "numberThresholdMaximum";
	protected static final String EDITOR_TIMETHRESHOLDMINIMUM = "timeThresholdMinimum";
	protected static final String EDITOR_TIMETHRESHOLDEXPECTED = "timeThresholdExpected";
	protected static final String EDITOR_TIMETHRESHOLDMAXIMUM = "timeThresholdMaximum";
	/**
	 * Factory for every composite, section and editor control on the page; both constructors set
	 * it, and createControl passes it to createControlBody.
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * The scrolled page returned by initPage. It is null before createControl and again after
	 * cleanup, which is why activityChanged, resizeListener and dispose check it before use.
	 */
	private Control rootControl;

	
	/**
	 * Filled by each init method as its editor is created, so it only holds editors whose section
	 * has been built; setReadOnly and cleanup iterate it, and getPropertyEditor consults it first.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

	/**
	 * Read by each init method just before the editor's createControl call, so a value set with
	 * setAdapter reaches only editors created afterwards.
	 */
	private IAdaptable adapter;
	
	/* settings bound to the default assignment and default threshold checkboxes */
	protected SingleMetricSettings explicitMetricSettings;
	/**
	 * Remembered so that an editor created after updateAll_explicitMetricSettings still gets the
	 * flag; the init methods apply it only when explicitMetricSettings is non-null at creation
	 * time.
	 */
	protected boolean _explicitMetricSettingsEnabled = true;

	/* settings bound to the assignment type combo */
	protected SingleMetricSettings assignmentMetricSettings;
	/**
	 * Applied to the assignment type combo by updateAll_assignmentMetricSettings and by
	 * initAssignmentType when assignmentMetricSettings is already set.
	 */
	protected boolean _assignmentMetricSettingsEnabled = true;

	/**
	 * No editor in this class takes data from this object; set_thresholdMetricSettings only moves
	 * the view's listener registration to it.
	 */
	protected SingleMetricSettings thresholdMetricSettings;
	/**
	 * Stored by updateAll_thresholdMetricSettings; no editor in this class reads it.
	 */
	protected boolean _thresholdMetricSettingsEnabled = true;

	/* number min/expected/max threshold bound to the number threshold editors */
	protected MinExpMaxThreshold numberMinExpMaxThreshold;
	/**
	 * Applied to the three number threshold editors, at creation only when
	 * numberMinExpMaxThreshold is non-null, and at once by updateAll_numberMinExpMaxThreshold.
	 */
	protected boolean _numberMinExpMaxThresholdEnabled = true;

	/* time min/expected/max threshold bound to the time threshold editors */	
	protected MinExpMaxThreshold timeMinExpMaxThreshold;
	/**
	 * Applied to the three time threshold editors under the same rule as the number threshold
	 * flag.
	 */
	protected boolean _timeMinExpMaxThresholdEnabled = true;

	/* assignment bound to the number, time, boolean and script value editors */
	protected MetricAssignment assignment;
	/**
	 * Applied to the number, time, boolean and script assignment editors, which all share the
	 * assignment object.
	 */
	protected boolean _assignmentEnabled = true;

    /**
     * With this constructor the adapter stays null, so editors are created with a null adapter
     * unless setAdapter is called before createControl.
     */
    public BPDMetricsEditorPageViewAG(TWToolkit twtoolkit)
    {
    	super();
    	this.twtoolkit = twtoolkit;
    }
    
    /**
     * Creates the view with an adapter that is passed on to every
     * property editor it creates.
     * 
     * @param adapter
     */
    public BPDMetricsEditorPageViewAG(TWToolkit twtoolkit, IAdaptable adapter)
    {
    	super();
    	this.twtoolkit = twtoolkit;
    	this.adapter = adapter;
    }
    
    /**
     * Does not touch editors that already exist; only editors built after this call receive the
     * new adapter.
     */
    public void setAdapter(IAdaptable adapter) {
    	this.adapter = adapter;
    }
    
    /**
     * Updates the view in response to changes made by external sources, like
     * other views or property editors.
     */
	public void activityChanged(ActivityEvent activityEvent) {
		//see if updates are required here
		if (rootControl == null) {
			// Before createControl there is no page to refresh, so the event is ignored.
			return;
		} else if (rootControl.isDisposed()) {
			// Listeners can still fire after the widgets are gone; deregistering through the hook
			// stops further calls instead of touching disposed controls.
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}

		boolean change = false;
		// The subclass hook runs first so that any state it changes is included when the page size
		// and layout are recomputed.
		updateActivity();
		updatePageUI();
	}

	
	/**
     * Override to wire up activity listeners.  Note that the view must be disposed when it
     * is no longer relevant (and consequently calling this method).
     */
	protected void activateActivityListeners(){
	}
	
	/**
	 * Counterpart of activateActivityListeners; called from cleanup and from activityChanged when
	 * the root control is already disposed.
	 */
	protected void deactivateActivityListeners(){
	}
	
	/**
	 * Hook called from createControl after listeners are activated and from activityChanged before
	 * the page is relaid out.
	 */
	protected void updateActivity() {
	}
	
	/**
	 * Registered with every editor as it is created and removed again in cleanup. When an editor
	 * reports a size change, only that editor's control is passed to layout, so SWT relays out the
	 * composites between it and the page's parent instead of the whole tree. After cleanup
	 * rootControl is null and the listener does nothing.
	 */
	public PropertyEditorEventAdapter resizeListener =
		new PropertyEditorEventAdapter() {
			@Override
			public void propertyEditorResized(PropertyEditorEvent event) {
				if(rootControl != null) {
					rootControl.getParent().layout(new Control[]{ event.getEditor().getControl() });
				}
			}
		};

	/**
	 * Kept so that editors created after setReadOnly start in the same state; each init method
	 * applies it right after propertyEditorInitialized.
	 */
	private boolean readOnly;

	/**
     * Recomputes the page size and layout
     */
    public void updateUI() {
    	// Needs _Page, so it is only valid after initPage has run inside createControl.
    	updatePageUI();
    }
    
	
	/**
	 * Override this method to perform any display initialization that needs to
	 * occur after the top level control is created, but before creating
	 * children. If you override this method, it's a good idea to call the
	 * base class implementation first.
	 * 
	 * @param parent The top-level control of this view
	 */
	public void preInitGUI(Composite parent) {
	}
	
	
	/**
	 * Override this method to perform any display initialization that needs to
	 * occur after all controls are created. If you override this method, it's a
	 * good idea to call the base class implementation first.
	 * 
	 * @param parent The top-level control of this view
	 */
	public void postInitGUI(Composite parent) {
	}

	
	/**
	 * Returns null before createControl and after cleanup, because cleanup clears the field.
	 */
	public Control getControl()
	{
		return rootControl;
	}
	
	
	/**
	 * Disposing the root control fires the dispose listener added in createControl, which runs
	 * cleanup; before createControl this does nothing.
	 */
	public void dispose()
	{
		if(rootControl != null){
			rootControl.dispose();
        }
	}
	
	/**
	 * Created on the first addCustomFacade call and read only by setReadOnly.
	 */
	private List<ControlFacade> customFacades = null;
	
    /**
     * Applies the flag to every editor created so far and to every custom facade; editors built
     * later pick it up from the field in their init method.
     */
    public void setReadOnly(boolean readOnly){
    	this.readOnly = readOnly;
    	for (TWPropertyEditor e : propertyEditors.values()){
    		e.setReadOnly(readOnly);
    	}
    	if(customFacades != null) {
    		for(ControlFacade facade: customFacades) {
    			facade.setReadOnly(readOnly);
    		}
    	}
    }
    
    /**
     * The list is created lazily and accepts the same facade more than once. The current read-only
     * flag is not applied here, so a facade added later keeps its own state until the next
     * setReadOnly call.
     */
    public void addCustomFacade(ControlFacade facade) {
    	if(customFacades == null) {
    		customFacades = CollectionsFactory.newArrayList();
    	}
    	customFacades.add(facade);
    }
    
	/**
	 * Disconnects links to other objects so the target of this view can be garbage collected.
	 */
	public void cleanup()
	{
		// Listeners are deactivated and rootControl is cleared first, so activityChanged and
		// resizeListener become no-ops while the editors are being emptied.
		deactivateActivityListeners();
		rootControl = null;
		
		// Each registered editor loses the resize listener and its data; the editors stay in the
		// map.
		Iterator it = propertyEditors.values().iterator();
		while(it.hasNext()){
			TWPropertyEditor e = (TWPropertyEditor)it.next();
	        e.removePropertyEditorEventListener(resizeListener);
	        e.clearData();
		}
		
		// Each of the six bound model objects gets the same treatment: the view stops listening
		// for its structure and property changes and the field is cleared, so the model no longer
		// holds a reference to this view.
		if(explicitMetricSettings != null){
			explicitMetricSettings.removeStructureChangeListener(this);
			explicitMetricSettings.removePropertyChangeListener(this);
		}
		explicitMetricSettings = null;

		if(assignmentMetricSettings != null){
			assignmentMetricSettings.removeStructureChangeListener(this);
			assignmentMetricSettings.removePropertyChangeListener(this);
		}
		assignmentMetricSettings = null;

		if(thresholdMetricSettings != null){
			thresholdMetricSettings.removeStructureChangeListener(this);
			thresholdMetricSettings.removePropertyChangeListener(this);
		}
		thresholdMetricSettings = null;

		if(numberMinExpMaxThreshold != null){
			numberMinExpMaxThreshold.removeStructureChangeListener(this);
			numberMinExpMaxThreshold.removePropertyChangeListener(this);
		}
		numberMinExpMaxThreshold = null;

		if(timeMinExpMaxThreshold != null){
			timeMinExpMaxThreshold.removeStructureChangeListener(this);
			timeMinExpMaxThreshold.removePropertyChangeListener(this);
		}
		timeMinExpMaxThreshold = null;

		if(assignment != null){
			assignment.removeStructureChangeListener(this);
			assignment.removePropertyChangeListener(this);
		}
		assignment = null;

	}
	
	/**
	 * Looks in the local map first and falls back to TWViewUtils.getPropertyEditor only when no
	 * editor is registered under the name, for example for a name this class never creates.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if(editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}
	
	/**
	 * True only once the editor's init method has stored it; creating it lazily through a getter
	 * also makes this true.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	/**
	 * Creates the main GUI for this view
	 * 
	 * @param parent The parent GUI control
	 */
	public void createControl(Composite parent){
		// The composite returned by the inherited createControlBody replaces the caller's parent
		// for every later step, so the hooks and initPage all build inside it.
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		// initPage also creates every editor through prepareForDisplayPage, so all editors exist
		// when postInitGUI runs.
		rootControl = initPage(parent);
		postInitGUI(parent);
		// The order matters: listeners are activated, the subclass updates its state, and only
		// then is the page measured and laid out.
		activateActivityListeners();
		updateActivity();
		updateUI();
		// Cleanup is tied to widget disposal, so it runs whether the view is disposed through
		// dispose() or together with a parent composite.
		rootControl.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e){
				cleanup();
			}
		});
	}
	
	/**
     * Logs structure change events of the bound model objects.
     * 
     * @param evt
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) 
    {
    	// Only logs; the debug check avoids building the message string when debug logging is off.
    	if(log.isDebugEnabled())
    		log.debug("objectAdded("+evt+")");

    }
    
    /**
     * Like objectAdded, only logs the event when debug logging is enabled.
     */
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) 
    {
    	if(log.isDebugEnabled()) 
    		log.debug("objectRemoved("+evt+")");
    }

	/**
	 * A key starting with '%' is looked up in the bundle without the '%', while any other string
	 * is returned unchanged. For example, "%KPITab.assignment" is looked up as
	 * "KPITab.assignment", and "true" stays "true". A null key throws NullPointerException at
	 * startsWith.
	 */
	private String getMessage(String key){
		if(key.startsWith("%")){
			return bundle.getString(key.substring(1));
		}else{
			return key;
		}
	}

	/**
	 * Returns the I18n message for key, with or without a leading '%'.
	 */
	protected String getI18nMessage(String key){
		// Unlike getMessage, both branches go to the bundle, so "%KPITab.value" and "KPITab.value"
		// resolve to the same entry.
		return key.startsWith("%") ?
			bundle.getString(key.substring(1)) :
			bundle.getString(key);
	}

	/**
	 * Annotated for the UI thread because it updates SWT-backed editors. The listeners leave the
	 * old object before the field is replaced, so the view stops receiving its events. Passing the
	 * object already held removes and then re-adds the listeners. Passing null leaves nothing
	 * registered and pushes null into both checkboxes.
	 */
	@UIThread
	protected void set_explicitMetricSettings(SingleMetricSettings explicitMetricSettings){
		if(log.isDebugEnabled())
			log.debug("set_explicitMetricSettings(" + explicitMetricSettings + ")");

		if(this.explicitMetricSettings != null){
			this.explicitMetricSettings.removeStructureChangeListener(this);
			this.explicitMetricSettings.removePropertyChangeListener(this);
		}
		
		this.explicitMetricSettings = explicitMetricSettings;
		
		if(this.explicitMetricSettings != null){
			this.explicitMetricSettings.addStructureChangeListener(this);
			this.explicitMetricSettings.addPropertyChangeListener(this);
		}
		
		if(this.explicitMetricSettings == null){}
		// Both checkboxes are null until the assignment and threshold sections are built; in that
		// case their init methods read explicitMetricSettings when they run.
		if(_useDefaultAssignments != null){
			_useDefaultAssignments.setData(explicitMetricSettings);
		}
		if(_useDefaultThresholds != null){
			_useDefaultThresholds.setData(explicitMetricSettings);
		}
	}

	/**
	 * Records the flag for editors created later and applies it at once to both checkboxes bound
	 * to explicitMetricSettings that already exist.
	 */
	public void updateAll_explicitMetricSettings(boolean enabled) {
		_explicitMetricSettingsEnabled = enabled;
		if(_useDefaultAssignments != null) {
			_useDefaultAssignments.setEnabled(enabled);
		}
		if(_useDefaultThresholds != null) {
			_useDefaultThresholds.setEnabled(enabled);
		}
	}
	
	

	@UIThread
	protected void set_assignmentMetricSettings(SingleMetricSettings assignmentMetricSettings){
		if(log.isDebugEnabled())
			log.debug("set_assignmentMetricSettings(" + assignmentMetricSettings + ")");

		if(this.assignmentMetricSettings != null){
			this.assignmentMetricSettings.removeStructureChangeListener(this);
			this.assignmentMetricSettings.removePropertyChangeListener(this);
		}
		
		this.assignmentMetricSettings = assignmentMetricSettings;
		
		if(this.assignmentMetricSettings != null){
			this.assignmentMetricSettings.addStructureChangeListener(this);
			this.assignmentMetricSettings.addPropertyChangeListener(this);
		}
		
		if(this.assignmentMetricSettings == null){}
		if(_assignmentType != null){
			_assignmentType.setData(assignmentMetricSettings);
		}
	}

	/**
	 * Records the flag and applies it to the assignment type combo if it exists.
	 */
	public void updateAll_assignmentMetricSettings(boolean enabled) {
		_assignmentMetricSettingsEnabled = enabled;
		if(_assignmentType != null) {
			_assignmentType.setEnabled(enabled);
		}
	}
	
	

	@UIThread
	protected void set_thresholdMetricSettings(SingleMetricSettings thresholdMetricSettings){
		if(log.isDebugEnabled())
			log.debug("set_thresholdMetricSettings(" + thresholdMetricSettings + ")");

		if(this.thresholdMetricSettings != null){
			this.thresholdMetricSettings.removeStructureChangeListener(this);
			this.thresholdMetricSettings.removePropertyChangeListener(this);
		}
		
		this.thresholdMetricSettings = thresholdMetricSettings;
		
		if(this.thresholdMetricSettings != null){
			this.thresholdMetricSettings.addStructureChangeListener(this);
			this.thresholdMetricSettings.addPropertyChangeListener(this);
		}
		
		if(this.thresholdMetricSettings == null){}
	}

	/**
	 * Only stores the flag, since no editor is bound to thresholdMetricSettings here.
	 */
	public void updateAll_thresholdMetricSettings(boolean enabled) {
		_thresholdMetricSettingsEnabled = enabled;
	}
	
	

	@UIThread
	protected void set_numberMinExpMaxThreshold(MinExpMaxThreshold numberMinExpMaxThreshold){
		if(log.isDebugEnabled())
			log.debug("set_numberMinExpMaxThreshold(" + numberMinExpMaxThreshold + ")");

		if(this.numberMinExpMaxThreshold != null){
			this.numberMinExpMaxThreshold.removeStructureChangeListener(this);
			this.numberMinExpMaxThreshold.removePropertyChangeListener(this);
		}
		
		this.numberMinExpMaxThreshold = numberMinExpMaxThreshold;
		
		if(this.numberMinExpMaxThreshold != null){
			this.numberMinExpMaxThreshold.addStructureChangeListener(this);
			this.numberMinExpMaxThreshold.addPropertyChangeListener(this);
		}
		
		if(this.numberMinExpMaxThreshold == null){}
		if(_numberThresholdMinimum != null){
			_numberThresholdMinimum.setData(numberMinExpMaxThreshold);
		}
		if(_numberThresholdExpected != null){
			_numberThresholdExpected.setData(numberMinExpMaxThreshold);
		}
		if(_numberThresholdMaximum != null){
			_numberThresholdMaximum.setData(numberMinExpMaxThreshold);
		}
	}

	/**
	 * Applies the flag to whichever of the three number threshold editors exist and stores it for
	 * those created later.
	 */
	public void updateAll_numberMinExpMaxThreshold(boolean enabled) {
		_numberMinExpMaxThresholdEnabled = enabled;
		if(_numberThresholdMinimum != null) {
			_numberThresholdMinimum.setEnabled(enabled);
		}
		if(_numberThresholdExpected != null) {
			_numberThresholdExpected.setEnabled(enabled);
		}
		if(_numberThresholdMaximum != null) {
			_numberThresholdMaximum.setEnabled(enabled);
		}
	}
	
	

	@UIThread
	protected void set_timeMinExpMaxThreshold(MinExpMaxThreshold timeMinExpMaxThreshold){
		if(log.isDebugEnabled())
			log.debug("set_timeMinExpMaxThreshold(" + timeMinExpMaxThreshold + ")");

		if(this.timeMinExpMaxThreshold != null){
			this.timeMinExpMaxThreshold.removeStructureChangeListener(this);
			this.timeMinExpMaxThreshold.removePropertyChangeListener(this);
		}
		
		this.timeMinExpMaxThreshold = timeMinExpMaxThreshold;
		
		if(this.timeMinExpMaxThreshold != null){
			this.timeMinExpMaxThreshold.addStructureChangeListener(this);
			this.timeMinExpMaxThreshold.addPropertyChangeListener(this);
		}
		
		if(this.timeMinExpMaxThreshold == null){}
		if(_timeThresholdMinimum != null){
			_timeThresholdMinimum.setData(timeMinExpMaxThreshold);
		}
		if(_timeThresholdExpected != null){
			_timeThresholdExpected.setData(timeMinExpMaxThreshold);
		}
		if(_timeThresholdMaximum != null){
			_timeThresholdMaximum.setData(timeMinExpMaxThreshold);
		}
	}

	/**
	 * Applies the flag to the existing time threshold editors and stores it for later ones.
	 */
	public void updateAll_timeMinExpMaxThreshold(boolean enabled) {
		_timeMinExpMaxThresholdEnabled = enabled;
		if(_timeThresholdMinimum != null) {
			_timeThresholdMinimum.setEnabled(enabled);
		}
		if(_timeThresholdExpected != null) {
			_timeThresholdExpected.setEnabled(enabled);
		}
		if(_timeThresholdMaximum != null) {
			_timeThresholdMaximum.setEnabled(enabled);
		}
	}
	
	

	@UIThread
	protected void set_assignment(MetricAssignment assignment){
		if(log.isDebugEnabled())
			log.debug("set_assignment(" + assignment + ")");

		if(this.assignment != null){
			this.assignment.removeStructureChangeListener(this);
			this.assignment.removePropertyChangeListener(this);
		}
		
		this.assignment = assignment;
		
		if(this.assignment != null){
			this.assignment.addStructureChangeListener(this);
			this.assignment.addPropertyChangeListener(this);
		}
		
		if(this.assignment == null){}
		if(_numberAssignment != null){
			_numberAssignment.setData(assignment);
		}
		if(_timeAssignment != null){
			_timeAssignment.setData(assignment);
		}
		if(_booleanAssignment != null){
			_booleanAssignment.setData(assignment);
		}
		if(_scriptAssignment != null){
			_scriptAssignment.setData(assignment);
		}
	}

	/**
	 * Applies the flag to every assignment value editor that has been created so far.
	 */
	public void updateAll_assignment(boolean enabled) {
		_assignmentEnabled = enabled;
		if(_numberAssignment != null) {
			_numberAssignment.setEnabled(enabled);
		}
		if(_timeAssignment != null) {
			_timeAssignment.setEnabled(enabled);
		}
		if(_booleanAssignment != null) {
			_booleanAssignment.setEnabled(enabled);
		}
		if(_scriptAssignment != null) {
			_scriptAssignment.setEnabled(enabled);
		}
	}
	
	
    
    /**
     * _Page is the scrolled root that becomes rootControl, and _PageContent is the composite it
     * scrolls; every section is created inside _PageContent.
     */
    private ScrolledComposite _Page;
    private Composite _PageContent;
    private TWSection _MetricList;
    private Composite _MetricListClient;
    private Composite _MetricListHeader;
    /**
     * Each section has a created flag like this one, which keeps its checkControlsCreated method
     * from building the editors twice.
     */
    private boolean _controlsCreatedMetricList;
    private TWPropertyEditor _metrics;
    private TWSection _AssignmentSettings;
    private Composite _AssignmentSettingsClient;
    private Composite _AssignmentSettingsHeader;
    private boolean _controlsCreatedAssignmentSettings;
    private TWPropertyEditor _useDefaultAssignments;
    private TWPropertyEditor _assignmentType;
    private TWPropertyEditor _numberAssignment;
    private TWPropertyEditor _timeAssignment;
    private TWPropertyEditor _booleanAssignment;
    private TWPropertyEditor _scriptAssignment;
    private TWSection _ThresholdSettings;
    private Composite _ThresholdSettingsClient;
    private Composite _ThresholdSettingsHeader;
    private boolean _controlsCreatedThresholdSettings;
    private TWPropertyEditor _noThresholdLabel;
    private TWPropertyEditor _useDefaultThresholds;
    private TWPropertyEditor _numberThresholdMinimum;
    private TWPropertyEditor _numberThresholdExpected;
    private TWPropertyEditor _numberThresholdMaximum;
    private TWPropertyEditor _timeThresholdMinimum;
    private TWPropertyEditor _timeThresholdExpected;
    private TWPropertyEditor _timeThresholdMaximum;
    
	/**
	 * The content composite must be set on the scrolled composite before the sections are added.
	 * prepareForDisplayPage then fills every section, and the returned _Page is stored as
	 * rootControl by createControl.
	 */
	protected ScrolledComposite initPage(Composite parent)
	{
		_Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);
        // Two equal-width columns. The metric list spans one column and three rows, so it takes
        // the first column of rows 1 to 3. The assignment section then lands in column 2 of row 1
        // and the threshold section in column 2 of row 2.
        GridLayout gridLayout = new GridLayout(2,true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);
        _Page.setContent(_PageContent);
		initSubsPage(_PageContent);
		prepareForDisplayPage();
		return _Page;
	}
	
	/**
	 * Passes true, and because each check method treats its section as visible, all three sections
	 * are filled here; each call also recomputes the page size.
	 */
	protected void prepareForDisplayPage()
	{
		checkControlsCreatedMetricList(true);
		checkControlsCreatedAssignmentSettings(true);
		checkControlsCreatedThresholdSettings(true);
	}
	
	public void updatePageUI()
	{
		// SWT.DEFAULT for both width and height gives the content's preferred size.
		// Setting it as the scrolled composite's minimum makes scrollbars appear when the page is
		// smaller than that. This needs _Page, so it must not run before initPage.
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PageContent.layout();
	}
	
	/**
	 * The call order decides which grid cell each section occupies, so reordering changes the page
	 * layout described in initPage.
	 */
	protected final void initSubsPage(Composite parent)
	{
		initMetricList(parent);
		initAssignmentSettings(parent);
		initThresholdSettings(parent);
	}
	
	public ScrolledComposite getPage()
	{
		return _Page;
	}
	
	/**
	 * Gives the section client three columns (2+1) with no margins and 3-pixel spacing; all
	 * editors created into the client share this grid. Subclasses may override it.
	 */
	public GridLayout createMetricListClientGridLayout(Composite sectionClient)
	{
		int columns = 2+1;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	protected Control initMetricList(Composite parent)
	{
		// The section title comes from the bundle because the key starts with '%'.
		_MetricList = twtoolkit.createTWSection(parent, 322);
        _MetricList.setText(getMessage("%KPITab.keyPerformanceIndicator"));
		// Fills both axes. The section spans 1 column and 3 rows and grabs extra width
		// and height.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true,1,3);
		_MetricList.setLayoutData(gd);
		// Collapsing sets grabExcessVerticalSpace to false so the collapsed list gives up its
		// extra height to the other rows; expanding sets it back to true. The same GridData is
		// reapplied before the page size is recomputed.
		_MetricList.addExpansionListener(new ExpansionAdapter() { public void expansionStateChanged(ExpansionEvent e) { 
			gd.grabExcessVerticalSpace = e.getState(); 
			_MetricList.setLayoutData(gd); 
			updatePageUI();
		}});
        // The client must be registered with setClient so it is shown and hidden as the section
        // expands and collapses; editors are later created inside it.
        _MetricListClient = twtoolkit.createComposite(_MetricList);
        _MetricList.setClient(_MetricListClient);
        _MetricListClient.setLayout(createMetricListClientGridLayout(_MetricListClient));
		return _MetricList;
	}
	
	/**
	 * Creates the controls for the MetricList content 
	 * 
	 * @param onlyIfVisible true to create the controls only if the section is visible, false to always create them
	 * 
	 * @return true if the controls were created for this section, false if they were not (i.e. this method was previously invoked)
	 */
	protected boolean checkControlsCreatedMetricList(boolean onlyIfVisible)
	{
		// Because visible is always true, the onlyIfVisible argument does not change the outcome.
		// The first call creates the editors and returns true, and every later call returns false.
		// For example, prepareForDisplayPage creates the list, so a later getMetrics finds
		// _metrics set and skips the call.
		if (!_controlsCreatedMetricList)
		{
			boolean visible = true;		
			if(!onlyIfVisible || visible){
				initSubsMetricList(_MetricListClient);
				_controlsCreatedMetricList = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}
	
	protected final void initSubsMetricList(Composite parent)
	{
		initMetrics(parent);
	}
	
	/**
	 * Creates the header text client on first request with a zero-margin FillLayout and returns
	 * the same composite on later calls; the cast is needed because getTextClient returns a
	 * Control.
	 */
	public Composite getMetricListTextClient()
	{
		if (_MetricList.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_MetricList);
	        FillLayout fl = new FillLayout();
	        fl.marginHeight = 0;
	        fl.marginWidth = 0;
	        fl.spacing = 0;
	        client.setLayout(fl);
	        _MetricList.setTextClient(client);
		}
		return (Composite)_MetricList.getTextClient();
	}
	
	public TWSection getMetricList()
	{
		return _MetricList;
	}
	
	public Composite getMetricListClient()
	{
		return _MetricListClient;
	}
	
    /**
     * Every editor follows the same order: the adapter is set before createControl, the editor is
     * named and registered, the listeners are attached, propertyEditorInitialized is called, and
     * only then is read-only applied. This tree editor is bound to no model object and no property
     * name.
     */
    protected Control initMetrics(Composite parent)
    {
        _metrics = new TreeEditor();
        _metrics.setAdapter(adapter);
        _metrics.createControl(parent, this.twtoolkit, getMetricsSettings());
        _metrics.setName(EDITOR_METRICS);
        propertyEditors.put(EDITOR_METRICS, _metrics);
        _metrics.addPropertyChangeListener(this.redispatcher);
        _metrics.addPropertyEditorEventListener(this.redispatcher);
        _metrics.addPropertyEditorEventListener(this.resizeListener);
        _metrics.propertyEditorInitialized();
       	_metrics.setReadOnly(readOnly);
        return _metrics.getControl();
    }
	
    /**
     * The two button values and "true" have no '%' prefix, so getMessage returns them unchanged.
     */
    protected Map getMetricsSettings()
    {
    	HashMap settings = new HashMap();
    	settings.put("fillVertical","true");
		settings.put("name","metrics");
		settings.put("display",getMessage(""));
		settings.put("addButton",getMessage("true"));
		settings.put("removeButton",getMessage("true"));
		return settings;
    }

    
    /**
     * Forces the section to be built with onlyIfVisible false when the editor does not exist yet,
     * so callers get an editor rather than null once the section client exists.
     */
    public TWPropertyEditor getMetrics() 
    {
        if(_metrics == null)
        {
            this.checkControlsCreatedMetricList(false);
        }
        return _metrics;
    }
    
	public GridLayout createAssignmentSettingsClientGridLayout(Composite sectionClient)
	{
		int columns = 2+1;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	/**
	 * Unlike the metric list, this section does not grab vertical space, so its expansion listener
	 * only recomputes the page size.
	 */
	protected Control initAssignmentSettings(Composite parent)
	{
		_AssignmentSettings = twtoolkit.createTWSection(parent, 322);
        _AssignmentSettings.setText(getMessage("%KPITab.assignment"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false,1,1);
		_AssignmentSettings.setLayoutData(gd);
		_AssignmentSettings.addExpansionListener(new ExpansionAdapter() { public void expansionStateChanged(ExpansionEvent e) { 
			updatePageUI();
		}});
        _AssignmentSettingsClient = twtoolkit.createComposite(_AssignmentSettings);
        _AssignmentSettings.setClient(_AssignmentSettingsClient);
        _AssignmentSettingsClient.setLayout(createAssignmentSettingsClientGridLayout(_AssignmentSettingsClient));
		return _AssignmentSettings;
	}
	
	/**
	 * Creates the controls for the AssignmentSettings content 
	 * 
	 * @param onlyIfVisible true to create the controls only if the section is visible, false to always create them
	 * 
	 * @return true if the controls were created for this section, false if they were not (i.e. this method was previously invoked)
	 */
	protected boolean checkControlsCreatedAssignmentSettings(boolean onlyIfVisible)
	{
		// Same one-time creation rule as checkControlsCreatedMetricList; it builds the six
		// assignment editors in one call.
		if (!_controlsCreatedAssignmentSettings)
		{
			boolean visible = true;		
			if(!onlyIfVisible || visible){
				initSubsAssignmentSettings(_AssignmentSettingsClient);
				_controlsCreatedAssignmentSettings = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The editors fill the three-column client grid in this order.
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
	 * Lazily creates a zero-margin FillLayout header composite on first request and returns the
	 * same one afterwards.
	 */
	public Composite getAssignmentSettingsTextClient()
	{
		if (_AssignmentSettings.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_AssignmentSettings);
	        FillLayout fl = new FillLayout();
	        fl.marginHeight = 0;
	        fl.marginWidth = 0;
	        fl.spacing = 0;
	        client.setLayout(fl);
	        _AssignmentSettings.setTextClient(client);
		}
		return (Composite)_AssignmentSettings.getTextClient();
	}
	
	public TWSection getAssignmentSettings()
	{
		return _AssignmentSettings;
	}
	
	public Composite getAssignmentSettingsClient()
	{
		return _AssignmentSettingsClient;
	}
	
    /**
     * Data and the enabled flag are applied only if explicitMetricSettings was set before the
     * section was built; otherwise set_explicitMetricSettings supplies the data later and the
     * editor keeps its default enabled state.
     */
    protected Control initUseDefaultAssignments(Composite parent)
    {
        _useDefaultAssignments = new CheckBoxPropertyEditor();
         _useDefaultAssignments.setAdapter(adapter);
        _useDefaultAssignments.createControl(parent, this.twtoolkit, getUseDefaultAssignmentsSettings());
        _useDefaultAssignments.setName(EDITOR_USEDEFAULTASSIGNMENTS);
        _useDefaultAssignments.setPropertyName("useDefaultAssignments");
        propertyEditors.put(EDITOR_USEDEFAULTASSIGNMENTS, _useDefaultAssignments);
        _useDefaultAssignments.addPropertyChangeListener(this.redispatcher);
        _useDefaultAssignments.addPropertyEditorEventListener(this.redispatcher);
        _useDefaultAssignments.addPropertyEditorEventListener(this.resizeListener);
        _useDefaultAssignments.propertyEditorInitialized();
       	_useDefaultAssignments.setReadOnly(readOnly);
		if (explicitMetricSettings != null){
        	_useDefaultAssignments.setEnabled(_explicitMetricSettingsEnabled);
        	_useDefaultAssignments.setData(explicitMetricSettings);
		}
        return _useDefaultAssignments.getControl();
    }
	
    /**
     * The "propertyName" entry matches the setPropertyName call in initUseDefaultAssignments.
     */
    protected Map getUseDefaultAssignmentsSettings()
    {
    	HashMap settings = new HashMap();
		settings.put("name","useDefaultAssignments");
		settings.put("propertyName","useDefaultAssignments");
		settings.put("display",getMessage("%KPITab.useDefaultAssignments"));
		return settings;
    }

    
    public TWPropertyEditor getUseDefaultAssignments() 
    {
        if(_useDefaultAssignments == null)
        {
            this.checkControlsCreatedAssignmentSettings(false);
        }
        return _useDefaultAssignments;
    }
    
    /**
     * The combo edits the "assignmentType" property of assignmentMetricSettings and receives it
     * only if that object is already set.
     */
    protected Control initAssignmentType(Composite parent)
    {
        _assignmentType = new ComboPropertyEditor();
         _assignmentType.setAdapter(adapter);
        _assignmentType.createControl(parent, this.twtoolkit, getAssignmentTypeSettings());
        _assignmentType.setName(EDITOR_ASSIGNMENTTYPE);
        _assignmentType.setPropertyName("assignmentType");
        propertyEditors.put(EDITOR_ASSIGNMENTTYPE, _assignmentType);
        _assignmentType.addPropertyChangeListener(this.redispatcher);
        _assignmentType.addPropertyEditorEventListener(this.redispatcher);
        _assignmentType.addPropertyEditorEventListener(this.resizeListener);
        _assignmentType.propertyEditorInitialized();
       	_assignmentType.setReadOnly(readOnly);
		if (assignmentMetricSettings != null){
        	_assignmentType.setEnabled(_assignmentMetricSettingsEnabled);
        	_assignmentType.setData(assignmentMetricSettings);
		}
        return _assignmentType.getControl();
    }
	
    protected Map getAssignmentTypeSettings()
    {
    	HashMap settings = new HashMap();
		settings.put("name","assignmentType");
		settings.put("propertyName","assignmentType");
		settings.put("display",getMessage("%KPITab.assignmentType"));
		// The provider class name has no '%' prefix, so getMessage passes it through unchanged as
		// the combo's content provider setting.
		settings.put("comboContentProviderClass",getMessage("com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.AssignmentTypeContentProvider"));
		return settings;
    }

    
    public TWPropertyEditor getAssignmentType() 
    {
        if(_assignmentType == null)
        {
            this.checkControlsCreatedAssignmentSettings(false);
        }
        return _assignmentType;
    }
    
    /**
     * This editor edits the "value" property of the shared assignment object, like the time and
     * boolean editors.
     */
    protected Control initNumberAssignment(Composite parent)
    {
        _numberAssignment = new SimpleBigDecimalPropertyEditor();
         _numberAssignment.setAdapter(adapter);
        _numberAssignment.createControl(parent, this.twtoolkit, getNumberAssignmentSettings());
        _numberAssignment.setName(EDITOR_NUMBERASSIGNMENT);
        _numberAssignment.setPropertyName("value");
        propertyEditors.put(EDITOR_NUMBERASSIGNMENT, _numberAssignment);
        _numberAssignment.addPropertyChangeListener(this.redispatcher);
        _numberAssignment.addPropertyEditorEventListener(this.redispatcher);
        _numberAssignment.addPropertyEditorEventListener(this.resizeListener);
        _numberAssignment.propertyEditorInitialized();
       	_numberAssignment.setReadOnly(readOnly);
		if (assignment != null){
        	_numberAssignment.setEnabled(_assignmentEnabled);
        	_numberAssignment.setData(assignment);
		}
        return _numberAssignment.getControl();
    }
	
    protected Map getNumberAssignmentSettings()
    {
    	HashMap settings = new HashMap();
		settings.put("name","numberAssignment");
		settings.put("propertyName","value");
		settings.put("display",getMessage("%KPITab.value"));
		return settings;
    }

    
    public TWPropertyEditor getNumberAssignment() 
    {
        if(_numberAssignment == null)
        {
            this.checkControlsCreatedAssignmentSettings(false);
        }
        return _numberAssignment;
    }
    
    /**
     * Uses the time value editor on the same "value" property that the number and boolean editors
     * edit.
     */
    protected Control initTimeAssignment(Composite parent)
    {
        _timeAssignment = new DistributionTimeValueEditor();
         _timeAssignment.setAdapter(adapter);
        _timeAssignment.createControl(parent, this.twtoolkit, getTimeAssignmentSettings());
        _timeAssignment.setName(EDITOR_TIMEASSIGNMENT);
        _timeAssignment.setPropertyName("value");
        propertyEditors.put(EDITOR_TIMEASSIGNMENT, _timeAssignment);
        _timeAssignment.addPropertyChangeListener(this.redispatcher);
        _timeAssignment.addPropertyEditorEventListener(this.redispatcher);
        _timeAssignment.addPropertyEditorEventListener(this.resizeListener);
        _timeAssignment.propertyEditorInitialized();
       	_timeAssignment.setReadOnly(readOnly);
		if (assignment != null){
        	_timeAssignment.setEnabled(_assignmentEnabled);
        	_timeAssignment.setData(assignment);
		}
        return _timeAssignment.getControl();
    }
	
    protected Map getTimeAssignmentSettings()
    {
    	HashMap settings = new HashMap();
		settings.put("name","timeAssignment");
		settings.put("propertyName","value");
		settings.put("display",getMessage("%KPITab.value"));
		return settings;
    }

    
    public TWPropertyEditor getTimeAssignment() 
    {
        if(_timeAssignment == null)
        {
            this.checkControlsCreatedAssignmentSettings(false);
        }
        return _timeAssignment;
    }
    
    /**
     * A checkbox editor on the same "value" property of the assignment object as the number and
     * time editors.
     */
    protected Control initBooleanAssignment(Composite parent)
    {
        _booleanAssignment = new CheckBoxPropertyEditor();
         _booleanAssignment.setAdapter(adapter);
        _booleanAssignment.createControl(parent, this.twtoolkit, getBooleanAssignmentSettings());
        _booleanAssignment.setName(EDITOR_BOOLEANASSIGNMENT);
        _booleanAssignment.setPropertyName("value");
        propertyEditors.put(EDITOR_BOOLEANASSIGNMENT, _booleanAssignment);
        _booleanAssignment.addPropertyChangeListener(this.redispatcher);
        _booleanAssignment.addPropertyEditorEventListener(this.redispatcher);
        _booleanAssignment.addPropertyEditorEventListener(this.resizeListener);
        _booleanAssignment.propertyEditorInitialized();
       	_booleanAssignment.setReadOnly(readOnly);
		if (assignment != null){
        	_booleanAssignment.setEnabled(_assignmentEnabled);
        	_booleanAssignment.setData(assignment);
		}
        return _booleanAssignment.getControl();
    }
	
    protected Map getBooleanAssignmentSettings()
    {
    	HashMap settings = new HashMap();
		settings.put("name","booleanAssignment");
		settings.put("propertyName","value");
		settings.put("display",getMessage("%KPITab.value"));
		return settings;
    }

    
    public TWPropertyEditor getBooleanAssignment() 
    {
        if(_booleanAssignment == null)
        {
            this.checkControlsCreatedAssignmentSettings(false);
        }
        return _booleanAssignment;
    }
    
    /**
     * The only assignment editor on the "script" property; its settings ask it to fill vertically
     * and place its label at the top.
     */
    protected Control initScriptAssignment(Composite parent)
    {
        _scriptAssignment = new MultiLineExpressionPropertyEditor();
        _scriptAssignment.setAdapter(adapter);
        _scriptAssignment.createControl(parent, this.twtoolkit, getScriptAssignmentSettings());
        _scriptAssignment.setName(EDITOR_SCRIPTASSIGNMENT);
        _scriptAssignment.setPropertyName("script");
        propertyEditors.put(EDITOR_SCRIPTASSIGNMENT, _scriptAssignment);
        _scriptAssignment.addPropertyChangeListener(this.redispatcher);
        _scriptAssignment.addPropertyEditorEventListener(this.redispatcher);
        _scriptAssignment.addPropertyEditorEventListener(this.resizeListener);
        _scriptAssignment.propertyEditorInitialized();
       	_scriptAssignment.setReadOnly(readOnly);
		if (assignment != null){
        	_scriptAssignment.setEnabled(_assignmentEnabled);
        	_scriptAssignment.setData(assignment);
		}
        return _scriptAssignment.getControl();
    }
	
    /**
     * All four assignment editors use the same "%KPITab.value" label.
     */
    protected Map getScriptAssignmentSettings()
    {
    	HashMap settings = new HashMap();
    	settings.put("fillVertical","true");
		settings.put("name","scriptAssignment");
		settings.put("propertyName","script");
		settings.put("labelVerticalAlign","top");
		settings.put("display",getMessage("%KPITab.value"));
		return settings;
    }

    
    /**
     * Like every lazy getter here, it builds the whole assignment section if this editor does not
     * exist yet.
     */
    public TWPropertyEditor getScriptAssignment() 
    {
        if(_scriptAssignment == null)
        {
            this.checkControlsCreatedAssignmentSettings(false);
        }
        return _scriptAssignment;
    }
    
	public GridLayout createThresholdSettingsClientGridLayout(Composite sectionClient)
	{
		int columns = 2+1;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	/**
	 * Built like the assignment section: it fills horizontally, does not grab vertical space, and
	 * only recomputes the page size when expanded or collapsed.
	 */
	protected Control initThresholdSettings(Composite parent)
	{
		_ThresholdSettings = twtoolkit.createTWSection(parent, 322);
        _ThresholdSettings.setText(getMessage("%KPITab.thresholdSettings"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false,1,1);
		_ThresholdSettings.setLayoutData(gd);
		_ThresholdSettings.addExpansionListener(new ExpansionAdapter() { public void expansionStateChanged(ExpansionEvent e) { 
			updatePageUI();
		}});
        _ThresholdSettingsClient = twtoolkit.createComposite(_ThresholdSettings);
        _ThresholdSettings.setClient(_ThresholdSettingsClient);
        _ThresholdSettingsClient.setLayout(createThresholdSettingsClientGridLayout(_ThresholdSettingsClient));
		return _ThresholdSettings;
	}
	
	/**
	 * Creates the controls for the ThresholdSettings content 
	 * 
	 * @param onlyIfVisible true to create the controls only if the section is visible, false to always create them
	 * 
	 * @return true if the controls were created for this section, false if they were not (i.e. this method was previously invoked)
	 */
	protected boolean checkControlsCreatedThresholdSettings(boolean onlyIfVisible)
	{
		// Same one-time creation rule as the other sections; it builds all eight threshold editors
		// at once.
		if (!_controlsCreatedThresholdSettings)
		{
			boolean visible = true;		
			if(!onlyIfVisible || visible){
				initSubsThresholdSettings(_ThresholdSettingsClient);
				_controlsCreatedThresholdSettings = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * These editors fill the three-column client grid in this order: the label, the defaults
	 * checkbox, the three number editors and then the three time editors.
	 */
	protected final void initSubsThresholdSettings(Composite parent)
	{
		initNoThresholdLabel(parent);
		initUseDefaultThresholds(parent);
		initNumberThresholdMinimum(parent);
		initNumberThresholdExpected(parent);
		initNumberThresholdMaximum(parent);
		initTimeThresholdMinimum(parent);
		initTimeThresholdExpected(parent);
		initTimeThresholdMaximum(parent);
	}
	
	/**
	 * Lazily creates the header text client for the threshold section and returns the same
	 * composite on later calls.
	 */
	public Composite getThresholdSettingsTextClient()
	{
		if (_ThresholdSettings.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_ThresholdSettings);
	        FillLayout fl = new FillLayout();
	        fl.marginHeight = 0;
	        fl.marginWidth = 0;
	        fl.spacing = 0;
	        client.setLayout(fl);
	        _ThresholdSettings.setTextClient(client);
		}
		return (Composite)_ThresholdSettings.getTextClient();
	}
	
	public TWSection getThresholdSettings()
	{
		return _ThresholdSettings;
	}
	
	public Composite getThresholdSettingsClient()
	{
		return _ThresholdSettingsClient;
	}
	
    /**
     * The form text editor is given neither a property name nor a model object, so it only shows
     * the text from its settings.
     */
    protected Control initNoThresholdLabel(Composite parent)
    {
        _noThresholdLabel = new FormTextEditor();
         _noThresholdLabel.setAdapter(adapter);
        _noThresholdLabel.createControl(parent, this.twtoolkit, getNoThresholdLabelSettings());
        _noThresholdLabel.setName(EDITOR_NOTHRESHOLDLABEL);
        propertyEditors.put(EDITOR_NOTHRESHOLDLABEL, _noThresholdLabel);
        _noThresholdLabel.addPropertyChangeListener(this.redispatcher);
        _noThresholdLabel.addPropertyEditorEventListener(this.redispatcher);
        _noThresholdLabel.addPropertyEditorEventListener(this.resizeListener);
        _noThresholdLabel.propertyEditorInitialized();
       	_noThresholdLabel.setReadOnly(readOnly);
        return _noThresholdLabel.getControl();
    }
	
    protected Map getNoThresholdLabelSettings()
    {
    	HashMap settings = new HashMap();
		settings.put("name","noThresholdLabel");
		settings.put("display",getMessage(""));
		// The markup does not start with '%', so getMessage returns it as written instead of
		// looking it up in the bundle.
		settings.put("text",getMessage("<form><p>There are no threshold settings for this KPI</p></form>"));
		return settings;
    }

    
    public TWPropertyEditor getNoThresholdLabel() 
    {
        if(_noThresholdLabel == null)
        {
            this.checkControlsCreatedThresholdSettings(false);
        }
        return _noThresholdLabel;
    }
    
    /**
     * Bound to explicitMetricSettings, the same object as the defaults checkbox in the assignment
     * section, so set_explicitMetricSettings rebinds both.
     */
    protected Control initUseDefaultThresholds(Composite parent)
    {
        _useDefaultThresholds = new CheckBoxPropertyEditor();
         _useDefaultThresholds.setAdapter(adapter);
        _useDefaultThresholds.createControl(parent, this.twtoolkit, getUseDefaultThresholdsSettings());
        _useDefaultThresholds.setName(EDITOR_USEDEFAULTTHRESHOLDS);
        _useDefaultThresholds.setPropertyName("useDefaultThresholds");
        propertyEditors.put(EDITOR_USEDEFAULTTHRESHOLDS, _useDefaultThresholds);
        _useDefaultThresholds.addPropertyChangeListener(this.redispatcher);
        _useDefaultThresholds.addPropertyEditorEventListener(this.redispatcher);
        _useDefaultThresholds.addPropertyEditorEventListener(this.resizeListener);
        _useDefaultThresholds.propertyEditorInitialized();
       	_useDefaultThresholds.setReadOnly(readOnly);
		if (explicitMetricSettings != null){
        	_useDefaultThresholds.setEnabled(_explicitMetricSettingsEnabled);
        	_useDefaultThresholds.setData(explicitMetricSettings);
		}
        return _useDefaultThresholds.getControl();
    }
	
    protected Map getUseDefaultThresholdsSettings()
    {
    	HashMap settings = new HashMap();
		settings.put("name","useDefaultThresholds");
		settings.put("propertyName","useDefaultThresholds");
		settings.put("display",getMessage("%KPITab.useDefaultThresholds"));
		return settings;
    }

    
    public TWPropertyEditor getUseDefaultThresholds() 
    {
        if(_useDefaultThresholds == null)
        {
            this.checkControlsCreatedThresholdSettings(false);
        }
        return _useDefaultThresholds;
    }
    
    /**
     * Edits the "min" property of numberMinExpMaxThreshold; the data and enabled flag are applied
     * here only if that object was set before the section was built.
     */
    protected Control initNumberThresholdMinimum(Composite parent)
    {
        _numberThresholdMinimum = new SimpleBigDecimalPropertyEditor();
         _numberThresholdMinimum.setAdapter(adapter);
        _numberThresholdMinimum.createControl(parent, this.twtoolkit, getNumberThresholdMinimumSettings());
        _numberThresholdMinimum.setName(EDITOR_NUMBERTHRESHOLDMINIMUM);
        _numberThresholdMinimum.setPropertyName("min");
        propertyEditors.put(EDITOR_NUMBERTHRESHOLDMINIMUM, _numberThresholdMinimum);
        _numberThresholdMinimum.addPropertyChangeListener(this.redispatcher);
        _numberThresholdMinimum.addPropertyEditorEventListener(this.redispatcher);
        _numberThresholdMinimum.addPropertyEditorEventListener(this.resizeListener);
        _numberThresholdMinimum.propertyEditorInitialized();
       	_numberThresholdMinimum.setReadOnly(readOnly);
		if (numberMinExpMaxThreshold != null){
        	_numberThresholdMinimum.setEnabled(_numberMinExpMaxThresholdEnabled);
        	_numberThresholdMinimum.setData(numberMinExpMaxThreshold);
		}
        return _numberThresholdMinimum.getControl();
    }
	
    protected Map getNumberThresholdMinimumSettings()
    {
    	HashMap settings = new HashMap();
		settings.put("name","numberThresholdMinimum");
		settings.put("propertyName","min");
		settings.put("display",getMessage("%KPITab.minimum"));
		return settings;
    }

    
    public TWPropertyEditor getNumberThresholdMinimum() 
    {
        if(_numberThresholdMinimum == null)
        {
            this.checkControlsCreatedThresholdSettings(false);
        }
        return _numberThresholdMinimum;
    }
    
    /**
     * Edits the "expected" property of the same number threshold object.
     */
    protected Control initNumberThresholdExpected(Composite parent)
    {
        _numberThresholdExpected = new SimpleBigDecimalPropertyEditor();
         _numberThresholdExpected.setAdapter(adapter);
        _numberThresholdExpected.createControl(parent, this.twtoolkit, getNumberThresholdExpectedSettings());
        _numberThresholdExpected.setName(EDITOR_NUMBERTHRESHOLDEXPECTED);
        _numberThresholdExpected.setPropertyName("expected");
        propertyEditors.put(EDITOR_NUMBERTHRESHOLDEXPECTED, _numberThresholdExpected);
        _numberThresholdExpected.addPropertyChangeListener(this.redispatcher);
        _numberThresholdExpected.addPropertyEditorEventListener(this.redispatcher);
        _numberThresholdExpected.addPropertyEditorEventListener(this.resizeListener);
        _numberThresholdExpected.propertyEditorInitialized();
       	_numberThresholdExpected.setReadOnly(readOnly);
		if (numberMinExpMaxThreshold != null){
        	_numberThresholdExpected.setEnabled(_numberMinExpMaxThresholdEnabled);
        	_numberThresholdExpected.setData(numberMinExpMaxThreshold);
		}
        return _numberThresholdExpected.getControl();
    }
	
    protected Map getNumberThresholdExpectedSettings()
    {
    	HashMap settings = new HashMap();
		settings.put("name","numberThresholdExpected");
		settings.put("propertyName","expected");
		settings.put("display",getMessage("%KPITab.expected"));
		return settings;
    }

    
    public TWPropertyEditor getNumberThresholdExpected() 
    {
        if(_numberThresholdExpected == null)
        {
            this.checkControlsCreatedThresholdSettings(false);
        }
        return _numberThresholdExpected;
    }
    
    /**
     * Edits the "max" property of the same number threshold object.
     */
    protected Control initNumberThresholdMaximum(Composite parent)
    {
        _numberThresholdMaximum = new SimpleBigDecimalPropertyEditor();
         _numberThresholdMaximum.setAdapter(adapter);
        _numberThresholdMaximum.createControl(parent, this.twtoolkit, getNumberThresholdMaximumSettings());
        _numberThresholdMaximum.setName(EDITOR_NUMBERTHRESHOLDMAXIMUM);
        _numberThresholdMaximum.setPropertyName("max");
        propertyEditors.put(EDITOR_NUMBERTHRESHOLDMAXIMUM, _numberThresholdMaximum);
        _numberThresholdMaximum.addPropertyChangeListener(this.redispatcher);
        _numberThresholdMaximum.addPropertyEditorEventListener(this.redispatcher);
        _numberThresholdMaximum.addPropertyEditorEventListener(this.resizeListener);
        _numberThresholdMaximum.propertyEditorInitialized();
       	_numberThresholdMaximum.setReadOnly(readOnly);
		if (numberMinExpMaxThreshold != null){
        	_numberThresholdMaximum.setEnabled(_numberMinExpMaxThresholdEnabled);
        	_numberThresholdMaximum.setData(numberMinExpMaxThreshold);
		}
        return _numberThresholdMaximum.getControl();
    }
	
    protected Map getNumberThresholdMaximumSettings()
    {
    	HashMap settings = new HashMap();
		settings.put("name","numberThresholdMaximum");
		settings.put("propertyName","max");
		settings.put("display",getMessage("%KPITab.maximum"));
		return settings;
    }

    
    public TWPropertyEditor getNumberThresholdMaximum() 
    {
        if(_numberThresholdMaximum == null)
        {
            this.checkControlsCreatedThresholdSettings(false);
        }
        return _numberThresholdMaximum;
    }
    
    /**
     * Time counterpart of the minimum editor, bound to the "min" property of
     * timeMinExpMaxThreshold.
     */
    protected Control initTimeThresholdMinimum(Composite parent)
    {
        _timeThresholdMinimum = new DistributionTimeValueEditor();
         _timeThresholdMinimum.setAdapter(adapter);
        _timeThresholdMinimum.createControl(parent, this.twtoolkit, getTimeThresholdMinimumSettings());
        _timeThresholdMinimum.setName(EDITOR_TIMETHRESHOLDMINIMUM);
        _timeThresholdMinimum.setPropertyName("min");
        propertyEditors.put(EDITOR_TIMETHRESHOLDMINIMUM, _timeThresholdMinimum);
        _timeThresholdMinimum.addPropertyChangeListener(this.redispatcher);
        _timeThresholdMinimum.addPropertyEditorEventListener(this.redispatcher);
        _timeThresholdMinimum.addPropertyEditorEventListener(this.resizeListener);
        _timeThresholdMinimum.propertyEditorInitialized();
       	_timeThresholdMinimum.setReadOnly(readOnly);
		if (timeMinExpMaxThreshold != null){
        	_timeThresholdMinimum.setEnabled(_timeMinExpMaxThresholdEnabled);
        	_timeThresholdMinimum.setData(timeMinExpMaxThreshold);
		}
        return _timeThresholdMinimum.getControl();
    }
	
    protected Map getTimeThresholdMinimumSettings()
    {
    	HashMap settings = new HashMap();
		settings.put("name","timeThresholdMinimum");
		settings.put("propertyName","min");
		settings.put("display",getMessage("%KPITab.minimum"));
		return settings;
    }

    
    public TWPropertyEditor getTimeThresholdMinimum() 
    {
        if(_timeThresholdMinimum == null)
        {
            this.checkControlsCreatedThresholdSettings(false);
        }
        return _timeThresholdMinimum;
    }
    
    /**
     * Edits the "expected" property of timeMinExpMaxThreshold.
     */
    protected Control initTimeThresholdExpected(Composite parent)
    {
        _timeThresholdExpected = new DistributionTimeValueEditor();
         _timeThresholdExpected.setAdapter(adapter);
        _timeThresholdExpected.createControl(parent, this.twtoolkit, getTimeThresholdExpectedSettings());
        _timeThresholdExpected.setName(EDITOR_TIMETHRESHOLDEXPECTED);
        _timeThresholdExpected.setPropertyName("expected");
        propertyEditors.put(EDITOR_TIMETHRESHOLDEXPECTED, _timeThresholdExpected);
        _timeThresholdExpected.addPropertyChangeListener(this.redispatcher);
        _timeThresholdExpected.addPropertyEditorEventListener(this.redispatcher);
        _timeThresholdExpected.addPropertyEditorEventListener(this.resizeListener);
        _timeThresholdExpected.propertyEditorInitialized();
       	_timeThresholdExpected.setReadOnly(readOnly);
		if (timeMinExpMaxThreshold != null){
        	_timeThresholdExpected.setEnabled(_timeMinExpMaxThresholdEnabled);
        	_timeThresholdExpected.setData(timeMinExpMaxThreshold);
		}
        return _timeThresholdExpected.getControl();
    }
	
    protected Map getTimeThresholdExpectedSettings()
    {
    	HashMap settings = new HashMap();
		settings.put("name","timeThresholdExpected");
		settings.put("propertyName","expected");
		settings.put("display",getMessage("%KPITab.expected"));
		return settings;
    }

    
    public TWPropertyEditor getTimeThresholdExpected() 
    {
        if(_timeThresholdExpected == null)
        {
            this.checkControlsCreatedThresholdSettings(false);
        }
        return _timeThresholdExpected;
    }
    
    /**
     * Edits the "max" property of timeMinExpMaxThreshold; it is the last editor created in the
     * threshold section.
     */
    protected Control initTimeThresholdMaximum(Composite parent)
    {
        _timeThresholdMaximum = new DistributionTimeValueEditor();
         _timeThresholdMaximum.setAdapter(adapter);
        _timeThresholdMaximum.createControl(parent, this.twtoolkit, getTimeThresholdMaximumSettings());
        _timeThresholdMaximum.setName(EDITOR_TIMETHRESHOLDMAXIMUM);
        _timeThresholdMaximum.setPropertyName("max");
        propertyEditors.put(EDITOR_TIMETHRESHOLDMAXIMUM, _timeThresholdMaximum);
        _timeThresholdMaximum.addPropertyChangeListener(this.redispatcher);
        _timeThresholdMaximum.addPropertyEditorEventListener(this.redispatcher);
        _timeThresholdMaximum.addPropertyEditorEventListener(this.resizeListener);
        _timeThresholdMaximum.propertyEditorInitialized();
       	_timeThresholdMaximum.setReadOnly(readOnly);
		if (timeMinExpMaxThreshold != null){
        	_timeThresholdMaximum.setEnabled(_timeMinExpMaxThresholdEnabled);
        	_timeThresholdMaximum.setData(timeMinExpMaxThreshold);
		}
        return _timeThresholdMaximum.getControl();
    }
	
    protected Map getTimeThresholdMaximumSettings()
    {
    	HashMap settings = new HashMap();
		settings.put("name","timeThresholdMaximum");
		settings.put("propertyName","max");
		settings.put("display",getMessage("%KPITab.maximum"));
		return settings;
    }

    
    /**
     * Builds the threshold section on demand, which creates all eight threshold editors, not just
     * this one.
     */
    public TWPropertyEditor getTimeThresholdMaximum() 
    {
        if(_timeThresholdMaximum == null)
        {
            this.checkControlsCreatedThresholdSettings(false);
        }
        return _timeThresholdMaximum;
    }
    
}
