/*
 * Builds and runs a scrolling property page for a Participant model object, laid out as three
 * collapsible sections (Common, Simulation Properties, Members) that each hold typed property
 * editors. createControl drives setup: initPage builds the scrolled page and the empty section
 * shells, then prepareForDisplayPage fills every section with its editors, each registered in
 * propertyEditors under its name key. set_participant attaches the view as a listener on the
 * edited object and pushes it into every editor already built, while editors built later read the
 * participant, enabled and read-only fields when they are created. When the root control is
 * disposed, cleanup unhooks the activity, editor and model listeners. Activity changes toggle the
 * guid editor's visibility and recompute the page layout.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.orgexpr.OrganizationExpressionEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ParticipantMemberEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.persistence.Participant;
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
 * Abstract base for concrete participant views: it listens to structure changes of the edited
 * participant and to changes of one workbench activity, and gives preInitGUI and postInitGUI empty
 * bodies so subclasses can add UI before and after the page is built.
 */
public abstract class ParticipantEditorViewAG
    extends TWAbstractEditorView
    implements TWModelObjectStructureChangeListener, IActivityListener
{
	private static final Logger log = Logger.getLogger(ParticipantEditorViewAG.class);

	// ------------------------------------------------------------------------
	// Fields
	// ------------------------------------------------------------------------

	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
	
	/**
	 * Keys under which each editor is stored in propertyEditors; each equals the string passed to
	 * setName and propertyEditors.put in the matching init method, so
	 * getPropertyEditor(EDITOR_COST) returns the cost editor once it is created.
	 */
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_CAPACITYTYPE = "capacityType";
	protected static final String EDITOR_SIMULATIONGROUPSIZE = "simulationGroupSize";
	protected static final String EDITOR_PERCENTAVAILABLE = "percentAvailable";
	protected static final String EDITOR_PERCENTEFFICIENCY = "percentEfficiency";
	protected static final String EDITOR_COST = "cost";
	protected static final String EDITOR_DEFINITIONTYPE = "definitionType";
    protected static final String EDITOR_STANDARDMEMBERS = "standardMembers";
	protected static final String EDITOR_ORGANIZATIONEXPRESSION = "organizationExpression";
	
	/**
	 * Factory for every composite, section and editor control on the page; it is set only by the
	 * constructors and is dereferenced by initPage and the section builders.
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * The scrolled page returned by initPage; null before createControl and again after cleanup,
	 * and activityChanged and resizeListener use that null to skip work.
	 */
	private Control rootControl;
	/**
	 * Editors built so far, keyed by their name; filled only by the init methods and walked by
	 * setReadOnly and cleanup.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	/**
	 * Handed to each editor through setAdapter when the editor is created; changing the field
	 * later does not reach editors that already exist.
	 */
	private IAdaptable adapter;
	
	protected Participant participant; 				// pointer to the resource this editor is currently editing
	/**
	 * The init methods apply this flag to a new editor only when participant is non-null at that
	 * moment.
	 */
	protected boolean _participantEnabled = true; 	// flag denotes if the resource property editors are enabled; true by default


	/**
	 * Leaves adapter null until setAdapter is called, so editors built before then receive null
	 * from setAdapter.
	 */
	public ParticipantEditorViewAG(TWToolkit twtoolkit)
	{
		super();
		this.twtoolkit = twtoolkit;
	}
	
    public ParticipantEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter)
    {
        super();
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }
    
    /**
     * Must be called before createControl for the editors to receive the adapter, because each
     * init method reads the field only once.
     */
    public void setAdapter(IAdaptable adapter)
    {
    	this.adapter = adapter;
    }
		
	/**
	 * Runs when the watched activity changes. It does nothing before createControl or after
	 * cleanup (rootControl null), unregisters itself if the page was disposed without cleanup
	 * running, and otherwise re-applies the guid visibility and recomputes the scroll size.
	 */
	public void activityChanged(ActivityEvent activityEvent) {
		if (rootControl==null)
		{
			return;
		}
		if (rootControl.isDisposed())
		{
			// We're still listening, but we shouldn't be
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			// Removing the listener here stops further callbacks for a page that went away while
			// this view was still registered.
			deactivateActivityListeners();
			return;
		}
		boolean change = false;
		// Visibility is applied before updatePageUI so the relayout that follows works on the
		// updated guid control.
		updateActivity();
		updatePageUI();
	}

	/**
	 * Registers on the same activity id that updateActivity checks; the matching removal runs from
	 * cleanup and from activityChanged on a disposed page.
	 */
	protected void activateActivityListeners() {
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
	}
	protected void deactivateActivityListeners() {
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
	}
	
	/**
	 * Callback to sync the activity with the view.
	 */
	protected void updateActivity() {
	    // _guid stays null until the Common section's editors exist, so a call before initPage
	    // does nothing; createControl calls this only after the page is built.
	    if (_guid!=null){
    		_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
	    }
	}

	/**
	 * Shared by every editor. When one editor reports a size change, SWT's layout(Control[]) lays
	 * out only the ancestors of that editor's control, up to rootControl's parent. The listener is
	 * skipped once cleanup has set rootControl to null.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			if(rootControl!=null){
				rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
			}
		}
	};

	/**
	 * Last value given to setReadOnly; each init method copies it into the new editor, so editors
	 * built after the call still follow it.
	 */
	private boolean readOnly;

    /**
     * Needs initPage to have run, because updatePageUI dereferences the page composites.
     */
    public void updateUI() {
       updatePageUI();
    }
    
    /**
     * Subclass hook that createControl calls before initPage, with the composite returned by
     * createControlBody.
     */
    public void preInitGUI(Composite parent) {
    }

    /**
     * Subclass hook that runs after every editor exists, but before the activity setup, the
     * updateUI refresh and the dispose listener.
     */
    public void postInitGUI(Composite parent) {
    }
	
	public Control getControl() {
		return this.rootControl;
	}
	
	/**
	 * Disposing the root fires the dispose listener added in createControl, which then runs
	 * cleanup; before createControl this does nothing.
	 */
	public void dispose() {
		if ( rootControl != null )
			rootControl.dispose();
	}

	
	/**
	 * Extra controls that follow the read-only flag; the list is created on the first
	 * addCustomFacade, so it stays null if no facade is added.
	 */
	private List<ControlFacade> customFacades = null;
	
	/** The ParticipantEditorViewAG Page's composite */
	private ScrolledComposite _Page;
	
	/** The ParticipantEditorViewAG Page's content */
	private Composite _PageContent;
	
	/** The ParticipantEditorViewAG Page's Common Section */
	private TWSection _CommonSection;
	
	/** The ParticipantEditorViewAG Page's Common Section Client */
	private Composite _CommonSectionClient;
	
	/** The ParticipantEditorViewAG Page's Common Section Header Client */
	private Composite _CommonSectionHeader;
	
	/** created controls flag for the ParticipantEditorViewAG Page's Common Section */
	private boolean _controlsCreatedCommonSection;
	
	/** The ParticipantEditorViewAG Page's name property. */
	private TWPropertyEditor _name;

	/** The ParticipantEditorViewAG Page's guid property. */
	private TWPropertyEditor _guid;

	/** The ParticipantEditorViewAG Page's lastModified property. */
	private TWPropertyEditor _lastModified;

	/** The ParticipantEditorViewAG Page's description property. */
	private TWPropertyEditor _description;

	/** The ParticipantEditorViewAG Page's Behavior Section */
	private TWSection _BehaviorSection;
	
	/** The ParticipantEditorViewAG Page's Behavior Section Client */
	private Composite _BehaviorSectionClient;
	
	/** The ParticipantEditorViewAG Page's Behavior Section Header Client */
	private Composite _BehaviorSectionHeader;
	
	/** created controls flag for the ParticipantEditorViewAG Page's Behavior Section */
	private boolean _controlsCreatedBehaviorSection;
	
	/** The ParticipantEditorViewAG Page's capacityType property. */
	private TWPropertyEditor _capacityType;

	/** The ParticipantEditorViewAG Page's simulationGroupSize property. */
	private TWPropertyEditor _simulationGroupSize;

	/** The ParticipantEditorViewAG Page's percentAvailable property. */
	private TWPropertyEditor _percentAvailable;

	/** The ParticipantEditorViewAG Page's percentEfficiency property. */
	private TWPropertyEditor _percentEfficiency;

	/** The ParticipantEditorViewAG Page's cost property. */
	private TWPropertyEditor _cost;

	/** The ParticipantEditorViewAG Page's Members Section */
	private TWSection _MembersSection;
	
	/** The ParticipantEditorViewAG Page's Members Section Client */
	private Composite _MembersSectionClient;
	
	/** The ParticipantEditorViewAG Page's Members Section Header Client */
	private Composite _MembersSectionHeader;
	
	/** created controls flag for the ParticipantEditorViewAG Page's Members Section */
	private boolean _controlsCreatedMembersSection;
	
	/** The ParticipantEditorViewAG Page's definitionType property. */
	private TWPropertyEditor _definitionType;

	/** The ParticipantEditorViewAG Page's standardMembers property. */
	private TWPropertyEditor _standardMembers;

	/** The ParticipantEditorViewAG Page's organizationExpression property. */
	private TWPropertyEditor _organizationExpression;


	/** Sets the read-only flag on all property editors and custom facades of the ParticipantEditorViewAG page. */
	public void setReadOnly(boolean readOnly)
	{
	    // The flag is stored first so that editors created later through the lazy getters start
	    // with the same setting.
	    this.readOnly=readOnly;
	    Iterator iter;
		for (iter = propertyEditors.values().iterator(); iter.hasNext(); )
		{
		    ((TWPropertyEditor)iter.next()).setReadOnly(readOnly);
		}
		
		// Handle custom facades.
		if (customFacades != null)
		{
			// Only facades already added are updated; a facade added after this call does not
			// receive the current flag.
			for(Iterator it = customFacades.iterator(); it.hasNext(); )
			{
				ControlFacade fc = (ControlFacade)it.next();
				fc.setReadOnly(readOnly);
			}
		}
	}
	
	/**
	 * Add a CustomFacade to this editor. The facade will respond to
	 * {@link ControlFacade#setReadOnly} calls when this editor's readOnly
	 * flag is changed.
	 * 
	 * @param facade CustomFacade to add to the editor.
	 */
	public void addCustomFacade(ControlFacade facade)
	{
		// Lazy creation keeps the list null until first use, which setReadOnly checks. Duplicates
		// are not filtered, so a facade added twice gets setReadOnly twice.
		if (customFacades == null)
		{
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}
	
	/**
	 * Called when the root control of this view is disposed.
	 * Unregisters listeners ensuring the resource being edited
	 * can be garbage collected.
	 */
	public void cleanup()
	{
	    // Activity callbacks stop first, then rootControl is nulled so activityChanged and
	    // resizeListener treat the view as gone.
	    deactivateActivityListeners();
	    
  	    this.rootControl = null;
		
		Object obj;
		// Each created editor drops the shared resize listener and its data; the editors
		// themselves stay in propertyEditors.
		for (Iterator iter = propertyEditors.values().iterator(); iter.hasNext(); ){
			obj=iter.next();
			((TWPropertyEditor)obj).removePropertyEditorEventListener(resizeListener);
			((TWPropertyEditor)obj).clearData();
		}
		
        // Removes both listeners that set_participant added, so the model object no longer refers
        // to this view.
        if (participant != null) {
            participant.removeStructureChangeListener(this);
            participant.removePropertyChangeListener(this);            
        }
        
        participant = null;
	}

	/**
	 * Looks first for an editor registered by this page. If nothing is registered under the name,
	 * either because it is not built yet or because the page does not use that name, it falls back
	 * to TWViewUtils.getPropertyEditor. Unlike the typed getters, it never builds a missing
	 * section.
	 */
	public TWPropertyEditor getPropertyEditor(final String name)
	{
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null)
		{
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * True only after the init method for that key has run; unlike the typed getters, this check
	 * never triggers creation.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	/** 
	 * initialization for a base abstract view, do not code here!
	 */
    public void createControl(Composite parent)
    {        
        // Create a parent composite
        parent = createControlBody(parent, twtoolkit);
        // The composite passed on from here is the one returned by createControlBody, not the
        // original argument.
        preInitGUI(parent);
                
        // now initialize page
        rootControl=ParticipantEditorViewAG.this.initPage(parent);
        
		// Some sub-classes might be doing some UI updating in this method.
        ParticipantEditorViewAG.this.postInitGUI(parent);
		
		// listen for activity changes
		activateActivityListeners();
		// Runs after initPage, whose prepareForDisplayPage call has already built every section,
		// so _guid exists and its visibility is set before the first UI refresh.
		updateActivity();
		
		// Finally, update the UI based on the participant data passed in.
		updateUI();
		// Added last: once the page that initPage returned is disposed, by dispose() or by its
		// parent going away, cleanup unhooks all listeners.
		rootControl.addDisposeListener(new DisposeListener() {
		    public void widgetDisposed(DisposeEvent e) {
				cleanup();
		    }});		
	}

    /**
     * Structure changes of the participant are only logged at debug level; the page is not
     * rebuilt.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled())
		{
			log.debug("objectAdded(" + evt + ")");
		}
		
	}
	
	public void objectRemoved(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled())
		{
			log.debug("objectRemoved(" + evt + ")");
		}
		
	}
	
	/**
	 * Returns a label as written unless it starts with '%', in which case the rest is looked up in
	 * the bundle. For example, '%Common' resolves bundle key 'Common', while 'Common' comes back
	 * unchanged. '% Availability' and '% Efficiency' both begin with '%', so they resolve the keys
	 * ' Availability' and ' Efficiency', leading space kept.
	 */
	private String getMessage(String key){
		if(key.startsWith("%")){
			return bundle.getString(key.substring(1));
		}
		return key;
	}
	
	/**
	 * Unlike getMessage, this always goes through the bundle and strips one leading '%', so
	 * '%Name' and 'Name' both look up key 'Name'.
	 */
	protected String getI18nMessage(String key){
		return (key.startsWith("%")) ? bundle.getString(key.substring(1)) : bundle.getString(key);
	}

	/**
	 * Detaches from the previous participant before attaching to the new one, so only the current
	 * object notifies this view; passing the same object again removes and then re-adds its
	 * listeners. The annotation requires the UI thread, since the method pushes data into the
	 * editors' controls.
	 */
	@UIThread
	protected void set_participant(Participant participant){
		if (log.isDebugEnabled())
		{
			log.debug("set_participant(" + participant + ")");
		}

		// first remove the old participant
		if (this.participant != null)
		{
	        this.participant.removeStructureChangeListener(this);
	        this.participant.removePropertyChangeListener(this);						
		}
		
		this.participant = participant;
		if (this.participant != null)
		{
			this.participant.addStructureChangeListener(this);
			this.participant.addPropertyChangeListener(this);
		}
		
		if (this.participant == null)
		{
		}
				
		// Only editors that already exist receive the new object, null included; editors built
		// later read the participant field in their init method instead.
		if ( this._name != null )			_name.setData(participant);
		if ( this._guid != null )			_guid.setData(participant);
		if ( this._lastModified != null )			_lastModified.setData(participant);
		if ( this._description != null )			_description.setData(participant);
		if ( this._capacityType != null )			_capacityType.setData(participant);
		if ( this._simulationGroupSize != null )			_simulationGroupSize.setData(participant);
		if ( this._percentAvailable != null )			_percentAvailable.setData(participant);
		if ( this._percentEfficiency != null )			_percentEfficiency.setData(participant);
		if ( this._cost != null )			_cost.setData(participant);
		if ( this._definitionType != null )			_definitionType.setData(participant);
		if ( this._standardMembers != null )			_standardMembers.setData(participant);
		if ( this._organizationExpression != null )			_organizationExpression.setData(participant);
	
	}
		
	/** Enable or disable all property editors in the ParticipantEditorViewAG page based on the enabled flag param. */
	public void updateAll_participant(boolean enabled)
	{
	    // Stored so editors built later adopt it, although the init methods apply it only when a
	    // participant is already set; the calls below cover the editors that exist now.
	    _participantEnabled = enabled;
		if ( this._name != null )			_name.setEnabled(enabled);
		if ( this._guid != null )			_guid.setEnabled(enabled);
		if ( this._lastModified != null )			_lastModified.setEnabled(enabled);
		if ( this._description != null )			_description.setEnabled(enabled);
		if ( this._capacityType != null )			_capacityType.setEnabled(enabled);
		if ( this._simulationGroupSize != null )			_simulationGroupSize.setEnabled(enabled);
		if ( this._percentAvailable != null )			_percentAvailable.setEnabled(enabled);
		if ( this._percentEfficiency != null )			_percentEfficiency.setEnabled(enabled);
		if ( this._cost != null )			_cost.setEnabled(enabled);
		if ( this._definitionType != null )			_definitionType.setEnabled(enabled);
		if ( this._standardMembers != null )			_standardMembers.setEnabled(enabled);
		if ( this._organizationExpression != null )			_organizationExpression.setEnabled(enabled);
			}

	// Initialize the Composite part of the View/Page.
	protected ScrolledComposite initPage(Composite parent)
	{		
		// The scrolled composite becomes rootControl. Its single child _PageContent holds all
		// three sections in a two-column grid with equal-width columns and 5-pixel margins.
		_Page = twtoolkit.createScrolledComposite(parent);
		_PageContent = twtoolkit.createComposite(_Page);
		{
			GridLayout gridLayout = new GridLayout(2, true);
			gridLayout.marginHeight = 5;
			gridLayout.marginWidth = 5;
			_PageContent.setLayout(gridLayout);
		} // standard page layout contentsComposite
		_Page.setContent(_PageContent);
		// Sections are created as empty shells first and filled afterwards; both steps need _Page
		// and _PageContent set, because each checkControlsCreated call runs updatePageUI after
		// filling its section.
		initSubsPage(_PageContent);
		prepareForDisplayPage();
		return _Page;
	}
	/**
	 * Because the checks fix visible to true, passing true still builds the editors, so every
	 * editor exists by the time initPage returns.
	 */
	protected void prepareForDisplayPage()
	{
		// prepare every section for display
		checkControlsCreatedCommonSection(true);
		checkControlsCreatedBehaviorSection(true);
		checkControlsCreatedMembersSection(true);
	}
	
	// refresh ScrolledComposite part of View/Page
	public void updatePageUI()
	{
		// this is a hack - looks like this call takes care of everything needed to
		// resize the ScrolledComposite
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// The minimum size is set to the content's preferred size before layout, so the scroller
		// shows scrollbars whenever the viewport is smaller than that. Both fields must already be
		// set by initPage.
		_PageContent.layout();
	}
	
	// Initialize the sections part of the View/Page.
	protected final void initSubsPage(Composite parent)
	{		
		// Creation order fixes the placement in the two-column page grid. Common takes column one
		// across three rows, Behavior takes the cell beside it, and Members spans both columns on
		// the first row below Common's three rows.
		initCommonSection(parent);
		initBehaviorSection(parent);
		initMembersSection(parent);
		}

	public ScrolledComposite getPage()
	{
		return _Page;
	}

	// Initialize the client's layout for this subsection
	public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
	{
		// the following determines number of columns that will show in the grid layout
		int columns = 3;
		
		// Three columns of natural width with no margins and 3-pixel spacing; overriding this
		// method changes the grid that every Common editor is created in.
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initCommonSection(Composite parent)
	{				    
        _CommonSection = twtoolkit.createTWSection(parent, 322);
		_CommonSection.setText(getMessage("Common"));
		// Spans one column and three rows of the page grid, fills its cell, and grabs extra
		// horizontal space but not vertical space.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 3);
		_CommonSection.setLayoutData(gd);
		// Expanding or collapsing changes the content size, so the scroll minimum is recomputed.
		_CommonSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updatePageUI();
            }
        });	
	    
		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);
		// The client's layout comes only from the overridable create...GridLayout method, and it
		// must be set before the section's editors are created into the client.
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

		return _CommonSection;
	}	

	/**
	 * visible is fixed to true, so the onlyIfVisible argument makes no difference. The first call
	 * always builds the section's editors, sets the flag, relays out and returns true; later calls
	 * build nothing and return false.
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedCommonSection)
		{
			boolean visible = true;
			if (!onlyIfVisible || visible)
			{
				initSubsCommonSection(_CommonSectionClient);
				// The flag is set right after the editors are built, so no later call of this
				// check builds them again.
				_controlsCreatedCommonSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}
	
	// section #0 for this view
	protected final void initSubsCommonSection(Composite parent)
	{
			// Call order fixes the editors' order in the three-column grid: name, guid, last
			// modified, then documentation.
			initName(parent);
			initGuid(parent);
			initLastModified(parent);
			initDescription(parent);
	
	}
	
	public Composite getCommonSectionTextClient()
	{
		// The text client is built on the first request and reused afterwards; its FillLayout has
		// zero margins and spacing, so whatever the caller adds fills the header slot.
		if ( _CommonSection.getTextClient() == null )
		{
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
	
	public TWSection getCommonSection()
	{
		return _CommonSection;
	}
	
	public Composite getCommonSectionClient()
	{
		return _CommonSectionClient;
	}

	protected Control initName(Composite parent)
	{
		// Every init method follows the same order: create the editor, give it the adapter, build
		// its control from the settings map, name it, register it, hook the redispatcher and
		// resize listeners, signal propertyEditorInitialized, and then copy the read-only flag
		// and, if a participant is set, the enabled flag and the data.
		_name = new SelectableTextPropertyEditor();
		_name.setAdapter(adapter);

		_name.createControl(parent, twtoolkit, this.getNameSettings());
		_name.setName("name"); //$NON-NLS-1$
		_name.setPropertyName("displayName"); //$NON-NLS-1$
		// Registering it makes the editor reachable through getPropertyEditor and covered by
		// setReadOnly and cleanup.
		propertyEditors.put("name", _name); //$NON-NLS-1$
		_name.addPropertyChangeListener(this.redispatcher);
		_name.addPropertyEditorEventListener(this.redispatcher);
		_name.addPropertyEditorEventListener(resizeListener);
		_name.propertyEditorInitialized();
		_name.setReadOnly(readOnly);
		// Without a participant the enabled flag is not applied, so an earlier
		// updateAll_participant(false) does not reach an editor built while participant is null.
		if (participant != null) {
		    _name.setEnabled(_participantEnabled);
			_name.setData(participant);
		}
	    return _name.getControl();
	}
	
	/**
	 * The 'name' and 'propertyName' entries repeat the values later set with setName and
	 * setPropertyName; overriding this method is how a subclass changes the label or options.
	 */
	protected Map getNameSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "name"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "displayName"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", getMessage("Name")); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	/**
	 * If the name editor is missing, this builds the whole Common section, which relies on
	 * initCommonSection having created the section client; after that it returns the cached
	 * editor.
	 */
	public TWPropertyEditor getName()
	{
		if ( _name == null )
		{
			checkControlsCreatedCommonSection(false);
		}
		return _name;
	}

	/**
	 * Same sequence as initName; this editor's visibility is later driven by updateActivity.
	 */
	protected Control initGuid(Composite parent)
	{
		_guid = new SelectableTextPropertyEditor();
		_guid.setAdapter(adapter);

		_guid.createControl(parent, twtoolkit, this.getGuidSettings());
		_guid.setName("guid"); //$NON-NLS-1$
		_guid.setPropertyName("guid"); //$NON-NLS-1$
		propertyEditors.put("guid", _guid); //$NON-NLS-1$
		_guid.addPropertyChangeListener(this.redispatcher);
		_guid.addPropertyEditorEventListener(this.redispatcher);
		_guid.addPropertyEditorEventListener(resizeListener);
		_guid.propertyEditorInitialized();
		_guid.setReadOnly(readOnly);
		if (participant != null) {
		    _guid.setEnabled(_participantEnabled);
			_guid.setData(participant);
		}
	    return _guid.getControl();
	}
	
	protected Map getGuidSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "guid"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "guid"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", getMessage("System ID")); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	public TWPropertyEditor getGuid()
	{
		if ( _guid == null )
		{
			checkControlsCreatedCommonSection(false);
		}
		return _guid;
	}

	protected Control initLastModified(Composite parent)
	{
		// Unlike the other editors, this one gets no property name, either here or in its
		// settings.
		_lastModified = new ModificationInfoPropertyEditor();
		_lastModified.setAdapter(adapter);

		_lastModified.createControl(parent, twtoolkit, this.getLastModifiedSettings());
		_lastModified.setName("lastModified"); //$NON-NLS-1$
		propertyEditors.put("lastModified", _lastModified); //$NON-NLS-1$
		_lastModified.addPropertyChangeListener(this.redispatcher);
		_lastModified.addPropertyEditorEventListener(this.redispatcher);
		_lastModified.addPropertyEditorEventListener(resizeListener);
		_lastModified.propertyEditorInitialized();
		_lastModified.setReadOnly(readOnly);
		if (participant != null) {
		    _lastModified.setEnabled(_participantEnabled);
			_lastModified.setData(participant);
		}
	    return _lastModified.getControl();
	}
	
	protected Map getLastModifiedSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "lastModified"); //$NON-NLS-1$ //$NON-NLS-2$
		// The 'default' entry also passes through getMessage and, having no leading '%', stays as
		// written.
		settings.put("display", getMessage("Modified")); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)")); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	public TWPropertyEditor getLastModified()
	{
		if ( _lastModified == null )
		{
			checkControlsCreatedCommonSection(false);
		}
		return _lastModified;
	}

	protected Control initDescription(Composite parent)
	{
		_description = new DocumentationPropertyEditor();
		_description.setAdapter(adapter);

		_description.createControl(parent, twtoolkit, this.getDescriptionSettings());
		_description.setName("description"); //$NON-NLS-1$
		_description.setPropertyName("description"); //$NON-NLS-1$
		propertyEditors.put("description", _description); //$NON-NLS-1$
		_description.addPropertyChangeListener(this.redispatcher);
		_description.addPropertyEditorEventListener(this.redispatcher);
		_description.addPropertyEditorEventListener(resizeListener);
		_description.propertyEditorInitialized();
		_description.setReadOnly(readOnly);
		if (participant != null) {
		    _description.setEnabled(_participantEnabled);
			_description.setData(participant);
		}
	    return _description.getControl();
	}
	
	protected Map getDescriptionSettings()
	{
		HashMap settings = new HashMap();
		// The fillVertical and top label alignment entries are passed only for the documentation
		// editor and the organization expression editor.
		settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("name", "description"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "description"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("labelVerticalAlign", "top"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", getMessage("Documentation")); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	public TWPropertyEditor getDescription()
	{
		if ( _description == null )
		{
			checkControlsCreatedCommonSection(false);
		}
		return _description;
	}

	// Initialize the client's layout for this subsection
	public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient)
	{
		// the following determines number of columns that will show in the grid layout
		int columns = 3;
		
		// Doubling gives six columns, twice the Common grid: with a base of 3, 2 * 3 = 6 columns
		// for the five Behavior editors.
		columns = 2 * columns;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initBehaviorSection(Composite parent)
	{				    
        _BehaviorSection = twtoolkit.createTWSection(parent, 322);
		_BehaviorSection.setText(getMessage("Simulation Properties"));
		// One column and one row, placed in the page cell beside the Common section.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_BehaviorSection.setLayoutData(gd);
		_BehaviorSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updatePageUI();
            }
        });	
	    
		_BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
		_BehaviorSection.setClient(_BehaviorSectionClient);
		_BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));

		return _BehaviorSection;
	}	

	/**
	 * Same creation guard as the Common section: the first call builds the section and every later
	 * call returns false.
	 */
	protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedBehaviorSection)
		{
			boolean visible = true;
			if (!onlyIfVisible || visible)
			{
				initSubsBehaviorSection(_BehaviorSectionClient);
				_controlsCreatedBehaviorSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}
	
	// section #1 for this view
	protected final void initSubsBehaviorSection(Composite parent)
	{
			// Five editors fill the six-column grid in this order.
			initCapacityType(parent);
			initSimulationGroupSize(parent);
			initPercentAvailable(parent);
			initPercentEfficiency(parent);
			initCost(parent);
	
	}
	
	/**
	 * Same lazily built text client as the Common section, attached to the Behavior section.
	 */
	public Composite getBehaviorSectionTextClient()
	{
		if ( _BehaviorSection.getTextClient() == null )
		{
			Composite client = twtoolkit.createComposite(_BehaviorSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_BehaviorSection.setTextClient(client);
		}
		return (Composite) _BehaviorSection.getTextClient();
	}
	
	public TWSection getBehaviorSection()
	{
		return _BehaviorSection;
	}
	
	public Composite getBehaviorSectionClient()
	{
		return _BehaviorSectionClient;
	}

	protected Control initCapacityType(Composite parent)
	{
		_capacityType = new ComboPropertyEditor();
		_capacityType.setAdapter(adapter);

		_capacityType.createControl(parent, twtoolkit, this.getCapacityTypeSettings());
		_capacityType.setName("capacityType"); //$NON-NLS-1$
		_capacityType.setPropertyName("capacityType"); //$NON-NLS-1$
		propertyEditors.put("capacityType", _capacityType); //$NON-NLS-1$
		_capacityType.addPropertyChangeListener(this.redispatcher);
		_capacityType.addPropertyEditorEventListener(this.redispatcher);
		_capacityType.addPropertyEditorEventListener(resizeListener);
		_capacityType.propertyEditorInitialized();
		_capacityType.setReadOnly(readOnly);
		if (participant != null) {
		    _capacityType.setEnabled(_participantEnabled);
			_capacityType.setData(participant);
		}
	    return _capacityType.getControl();
	}
	
	protected Map getCapacityTypeSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "capacityType"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "capacityType"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", getMessage("Capacity")); //$NON-NLS-1$ //$NON-NLS-2$
		// Display values and keys are separate comma-separated strings passed through getMessage;
		// neither starts with '%', so both stay literal. 'comboEditable' and 'widthHint' are also
		// stored as strings, not as typed values.
		settings.put("comboDisplayValues", getMessage("Use Provider Users,Use Estimated Capacity")); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("comboDisplayKeys", getMessage("0,1")); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("comboEditable", getMessage("false")); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("widthHint", getMessage("100")); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	/**
	 * Each getter in this section builds all five Behavior editors when the requested one is
	 * missing.
	 */
	public TWPropertyEditor getCapacityType()
	{
		if ( _capacityType == null )
		{
			checkControlsCreatedBehaviorSection(false);
		}
		return _capacityType;
	}

	protected Control initSimulationGroupSize(Composite parent)
	{
		_simulationGroupSize = new SimpleIntegerPropertyEditor();
		_simulationGroupSize.setAdapter(adapter);

		_simulationGroupSize.createControl(parent, twtoolkit, this.getSimulationGroupSizeSettings());
		_simulationGroupSize.setName("simulationGroupSize"); //$NON-NLS-1$
		_simulationGroupSize.setPropertyName("simulationGroupSize"); //$NON-NLS-1$
		propertyEditors.put("simulationGroupSize", _simulationGroupSize); //$NON-NLS-1$
		_simulationGroupSize.addPropertyChangeListener(this.redispatcher);
		_simulationGroupSize.addPropertyEditorEventListener(this.redispatcher);
		_simulationGroupSize.addPropertyEditorEventListener(resizeListener);
		_simulationGroupSize.propertyEditorInitialized();
		_simulationGroupSize.setReadOnly(readOnly);
		if (participant != null) {
		    _simulationGroupSize.setEnabled(_participantEnabled);
			_simulationGroupSize.setData(participant);
		}
	    return _simulationGroupSize.getControl();
	}
	
	protected Map getSimulationGroupSizeSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "simulationGroupSize"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "simulationGroupSize"); //$NON-NLS-1$ //$NON-NLS-2$
		// The 'noLabel' and right horizontal alignment entries are set only for the group size
		// editor.
		settings.put("display", getMessage("Group Capacity")); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("horizontalAlign", getMessage("right")); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("noLabel", getMessage("true")); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	public TWPropertyEditor getSimulationGroupSize()
	{
		if ( _simulationGroupSize == null )
		{
			checkControlsCreatedBehaviorSection(false);
		}
		return _simulationGroupSize;
	}

	protected Control initPercentAvailable(Composite parent)
	{
		_percentAvailable = new SimpleBigDecimalPropertyEditor();
		_percentAvailable.setAdapter(adapter);

		_percentAvailable.createControl(parent, twtoolkit, this.getPercentAvailableSettings());
		_percentAvailable.setName("percentAvailable"); //$NON-NLS-1$
		_percentAvailable.setPropertyName("percentAvailable"); //$NON-NLS-1$
		propertyEditors.put("percentAvailable", _percentAvailable); //$NON-NLS-1$
		_percentAvailable.addPropertyChangeListener(this.redispatcher);
		_percentAvailable.addPropertyEditorEventListener(this.redispatcher);
		_percentAvailable.addPropertyEditorEventListener(resizeListener);
		_percentAvailable.propertyEditorInitialized();
		_percentAvailable.setReadOnly(readOnly);
		if (participant != null) {
		    _percentAvailable.setEnabled(_participantEnabled);
			_percentAvailable.setData(participant);
		}
	    return _percentAvailable.getControl();
	}
	
	protected Map getPercentAvailableSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "percentAvailable"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "percentAvailable"); //$NON-NLS-1$ //$NON-NLS-2$
		// '% Availability' starts with '%', so getMessage looks up bundle key ' Availability'
		// instead of using the text as written.
		settings.put("display", getMessage("% Availability")); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("allowNonInteger", getMessage("true")); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	public TWPropertyEditor getPercentAvailable()
	{
		if ( _percentAvailable == null )
		{
			checkControlsCreatedBehaviorSection(false);
		}
		return _percentAvailable;
	}

	protected Control initPercentEfficiency(Composite parent)
	{
		_percentEfficiency = new SimpleBigDecimalPropertyEditor();
		_percentEfficiency.setAdapter(adapter);

		_percentEfficiency.createControl(parent, twtoolkit, this.getPercentEfficiencySettings());
		_percentEfficiency.setName("percentEfficiency"); //$NON-NLS-1$
		_percentEfficiency.setPropertyName("percentEfficiency"); //$NON-NLS-1$
		propertyEditors.put("percentEfficiency", _percentEfficiency); //$NON-NLS-1$
		_percentEfficiency.addPropertyChangeListener(this.redispatcher);
		_percentEfficiency.addPropertyEditorEventListener(this.redispatcher);
		_percentEfficiency.addPropertyEditorEventListener(resizeListener);
		_percentEfficiency.propertyEditorInitialized();
		_percentEfficiency.setReadOnly(readOnly);
		if (participant != null) {
		    _percentEfficiency.setEnabled(_participantEnabled);
			_percentEfficiency.setData(participant);
		}
	    return _percentEfficiency.getControl();
	}
	
	protected Map getPercentEfficiencySettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "percentEfficiency"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "percentEfficiency"); //$NON-NLS-1$ //$NON-NLS-2$
		// The same applies here: '% Efficiency' is resolved through the bundle under key '
		// Efficiency'.
		settings.put("display", getMessage("% Efficiency")); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("allowNonInteger", getMessage("true")); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	public TWPropertyEditor getPercentEfficiency()
	{
		if ( _percentEfficiency == null )
		{
			checkControlsCreatedBehaviorSection(false);
		}
		return _percentEfficiency;
	}

	protected Control initCost(Composite parent)
	{
		_cost = new SimpleBigDecimalPropertyEditor();
		_cost.setAdapter(adapter);

		_cost.createControl(parent, twtoolkit, this.getCostSettings());
		_cost.setName("cost"); //$NON-NLS-1$
		_cost.setPropertyName("cost"); //$NON-NLS-1$
		propertyEditors.put("cost", _cost); //$NON-NLS-1$
		_cost.addPropertyChangeListener(this.redispatcher);
		_cost.addPropertyEditorEventListener(this.redispatcher);
		_cost.addPropertyEditorEventListener(resizeListener);
		_cost.propertyEditorInitialized();
		_cost.setReadOnly(readOnly);
		if (participant != null) {
		    _cost.setEnabled(_participantEnabled);
			_cost.setData(participant);
		}
	    return _cost.getControl();
	}
	
	protected Map getCostSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "cost"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "cost"); //$NON-NLS-1$ //$NON-NLS-2$
		// Carries the same 'allowNonInteger' entry as the two percentage editors, which use the
		// same editor class.
		settings.put("display", getMessage("Cost per Hour")); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("allowNonInteger", getMessage("true")); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	public TWPropertyEditor getCost()
	{
		if ( _cost == null )
		{
			checkControlsCreatedBehaviorSection(false);
		}
		return _cost;
	}

	// Initialize the client's layout for this subsection
	public GridLayout createMembersSectionClientGridLayout(Composite sectionClient)
	{
		// the following determines number of columns that will show in the grid layout
		int columns = 3;
		
		// Same three-column grid, margins and spacing as the Common section.
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initMembersSection(Composite parent)
	{				    
      		    _MembersSection = twtoolkit.createTWSection(parent, 322);
		_MembersSection.setText(getMessage("Members"));
		// Declared final so the expansion listener below can change it; the section spans both
		// page columns and starts out grabbing vertical space.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		_MembersSection.setLayoutData(gd);
		_MembersSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // The section grabs spare height only while expanded, so when collapsed it leaves
                // the extra space unclaimed; the layout data is set again before updatePageUI lays
                // out the page.
                gd.grabExcessVerticalSpace = e.getState();
                _MembersSection.setLayoutData(gd);
                updatePageUI();
            }
        });	
	    
		_MembersSectionClient = twtoolkit.createComposite(_MembersSection);
		_MembersSection.setClient(_MembersSectionClient);
		_MembersSectionClient.setLayout(createMembersSectionClientGridLayout(_MembersSectionClient));

		return _MembersSection;
	}	

	protected boolean checkControlsCreatedMembersSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedMembersSection)
		{
			boolean visible = true;
			if (!onlyIfVisible || visible)
			{
				initSubsMembersSection(_MembersSectionClient);
				_controlsCreatedMembersSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}
	
	// section #2 for this view
	protected final void initSubsMembersSection(Composite parent)
	{
			// Order in the grid: definition type combo, standard members editor, then organization
			// expression editor.
			initDefinitionType(parent);
			initStandardMembers(parent);
			initOrganizationExpression(parent);
	
	}
	
	public Composite getMembersSectionTextClient()
	{
		if ( _MembersSection.getTextClient() == null )
		{
			Composite client = twtoolkit.createComposite(_MembersSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_MembersSection.setTextClient(client);
		}
		return (Composite) _MembersSection.getTextClient();
	}
	
	public TWSection getMembersSection()
	{
		return _MembersSection;
	}
	
	public Composite getMembersSectionClient()
	{
		return _MembersSectionClient;
	}

	protected Control initDefinitionType(Composite parent)
	{
		_definitionType = new ComboPropertyEditor();
		_definitionType.setAdapter(adapter);

		_definitionType.createControl(parent, twtoolkit, this.getDefinitionTypeSettings());
		_definitionType.setName("definitionType"); //$NON-NLS-1$
		_definitionType.setPropertyName("definitionType"); //$NON-NLS-1$
		propertyEditors.put("definitionType", _definitionType); //$NON-NLS-1$
		_definitionType.addPropertyChangeListener(this.redispatcher);
		_definitionType.addPropertyEditorEventListener(this.redispatcher);
		_definitionType.addPropertyEditorEventListener(resizeListener);
		_definitionType.propertyEditorInitialized();
		_definitionType.setReadOnly(readOnly);
		if (participant != null) {
		    _definitionType.setEnabled(_participantEnabled);
			_definitionType.setData(participant);
		}
	    return _definitionType.getControl();
	}
	
	protected Map getDefinitionTypeSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "definitionType"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "definitionType"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", getMessage("Select")); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("comboDisplayValues", getMessage("Standard Members,Using Expression,System")); //$NON-NLS-1$ //$NON-NLS-2$
		// Keys and values are separate comma-separated strings; both pass through getMessage
		// unchanged, since neither starts with '%'.
		settings.put("comboDisplayKeys", getMessage("3,2,4")); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("comboEditable", getMessage("false")); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	public TWPropertyEditor getDefinitionType()
	{
		if ( _definitionType == null )
		{
			checkControlsCreatedMembersSection(false);
		}
		return _definitionType;
	}

	protected Control initStandardMembers(Composite parent)
	{
		_standardMembers = new ParticipantMemberEditor();
		_standardMembers.setAdapter(adapter);

		_standardMembers.createControl(parent, twtoolkit, this.getStandardMembersSettings());
		_standardMembers.setName("standardMembers"); //$NON-NLS-1$
		_standardMembers.setPropertyName("standardMembers"); //$NON-NLS-1$
		propertyEditors.put("standardMembers", _standardMembers); //$NON-NLS-1$
		_standardMembers.addPropertyChangeListener(this.redispatcher);
		_standardMembers.addPropertyEditorEventListener(this.redispatcher);
		_standardMembers.addPropertyEditorEventListener(resizeListener);
		_standardMembers.propertyEditorInitialized();
		_standardMembers.setReadOnly(readOnly);
		if (participant != null) {
		    _standardMembers.setEnabled(_participantEnabled);
			_standardMembers.setData(participant);
		}
	    return _standardMembers.getControl();
	}
	
	protected Map getStandardMembersSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "standardMembers"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "standardMembers"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", getMessage("")); //$NON-NLS-1$
		return settings;
	}

	public TWPropertyEditor getStandardMembers()
	{
		if ( _standardMembers == null )
		{
			checkControlsCreatedMembersSection(false);
		}
		return _standardMembers;
	}

	protected Control initOrganizationExpression(Composite parent)
	{
		_organizationExpression = new OrganizationExpressionEditor();
		_organizationExpression.setAdapter(adapter);

		_organizationExpression.createControl(parent, twtoolkit, this.getOrganizationExpressionSettings());
		_organizationExpression.setName("organizationExpression"); //$NON-NLS-1$
		// Uses the same property name, 'displayName', as the name editor, and the settings map
		// repeats it.
		_organizationExpression.setPropertyName("displayName"); //$NON-NLS-1$
		propertyEditors.put("organizationExpression", _organizationExpression); //$NON-NLS-1$
		_organizationExpression.addPropertyChangeListener(this.redispatcher);
		_organizationExpression.addPropertyEditorEventListener(this.redispatcher);
		_organizationExpression.addPropertyEditorEventListener(resizeListener);
		_organizationExpression.propertyEditorInitialized();
		_organizationExpression.setReadOnly(readOnly);
		if (participant != null) {
		    _organizationExpression.setEnabled(_participantEnabled);
			_organizationExpression.setData(participant);
		}
	    return _organizationExpression.getControl();
	}
	
	protected Map getOrganizationExpressionSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "organizationExpression"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "displayName"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("labelVerticalAlign", "top"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", getMessage("")); //$NON-NLS-1$
		return settings;
	}

	public TWPropertyEditor getOrganizationExpression()
	{
		// As with the other getters, a missing editor makes the whole Members section build, not
		// just this one.
		if ( _organizationExpression == null )
		{
			checkControlsCreatedMembersSection(false);
		}
		return _organizationExpression;
	}

}
