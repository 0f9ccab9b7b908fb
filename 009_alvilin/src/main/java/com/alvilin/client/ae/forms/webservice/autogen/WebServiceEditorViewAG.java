/*
 * Builds a scrolling form of five collapsible sections that edits a web service and one of its
 * operations through property editors. createControl builds the scrolled composite, fills every
 * section with its editors at once, registers for activity changes and ties cleanup to disposal of
 * the root control. Each editor is recorded in propertyEditors under a name constant, so read-only
 * changes, lookups and cleanup reach all of them. set_webService and set_webServiceOperation swap
 * the model objects, move this view's listeners to the new object and bind the editors of that
 * type. Expansion, resizing and activity changes all end in updateTabFolderUI, which resizes the
 * scroll area.
 */
package com.alvilin.client.ae.forms.webservice.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.webservice.editors.WebServiceWSDLURIPropertyEditor;
import com.alvilin.client.ae.forms.webservice.model.WebServiceOperationsTreeModel;
import com.alvilin.client.ae.library.model.qry.filter.BackgroundServiceFilter;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;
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
import org.eclipse.ui.forms.widgets.Section;

/**
 * Abstract base class for the generated Web Service details view of an editor.
 */
public abstract class WebServiceEditorViewAG extends TWAbstractEditorView
                             implements TWModelObjectStructureChangeListener, IActivityListener
{
	/**
	 * Shared by all instances; used for the disposed-view warning in activityChanged and for debug
	 * traces of model events and setter calls.
	 */
	private final static Logger log = Logger.getLogger(WebServiceEditorViewAG.class);

	/**
	 * Message bundle consulted by getMessage and getI18nMessage when resolving keys into display
	 * text.
	 */
	private final static I18nMessages bundle = I18nMessages.getI18nMessages(null);
	
	/**
	 * Editor names: each constant is both the key under which init* stores its editor in
	 * propertyEditors and the name given to that editor through setName. The settings maps repeat
	 * the same strings under their "name" entry.
	 */
	protected static final String EDITOR_NAME           = "name";
	protected static final String EDITOR_GUID           = "guid";
	protected static final String EDITOR_LASTMODIFIED   = "lastModified";
	protected static final String EDITOR_DESCRIPTION    = "description";
	protected static final String EDITOR_USAGE          = "usage";
	protected static final String EDITOR_ISPROTECTED    = "isProtected";
	protected static final String EDITOR_WSDLURI        = "wsdlURI";
	protected static final String EDITOR_OPERATIONS     = "operations";
	protected static final String EDITOR_OPERATIONNAME  = "operationName";
	protected static final String EDITOR_OPERATIONPROCESSREF = "operationProcessRef";
	protected static final String EDITOR_OPDESCRIPTION  = "opDescription";



	
	//====================================================================

	private TWToolkit twtoolkit = null;

	/**
	 * The scrolled composite returned by initTabFolder. It is null before createControl and again
	 * after cleanup; activityChanged and resizeListener test for null so that events arriving in
	 * those states are ignored.
	 */
	private Control rootControl;

	/**
	 * The property editors created so far, keyed by editor name.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();


	/**
	 * Handed to each property editor once, in its init method, before the editor builds its
	 * control; changing it later through setAdapter does not reach editors that already exist.
	 */
	private IAdaptable adapter;

	//===================================================================
	//
	// Members generated to store metadata associated with each dependent data object type
	//
	//===================================================================

	//
	// Metadata for WebService objects in editor
	//
	protected WebService webService;
	/**
	 * Enabled state applied to web service editors created after updateAll_webService ran; starts
	 * true so editors are enabled unless told otherwise.
	 */
	protected boolean _webServiceEnabled = true;


	//
	// Metadata for WebServiceOperation objects in editor
	//
	protected WebServiceOperation webServiceOperation;
	/**
	 * Same role as _webServiceEnabled, but for the operation detail editors, which read it in
	 * their init methods when an operation is already set.
	 */
	protected boolean _webServiceOperationEnabled = true;


	/**
	 * Construct the form
	 * @param twtoolkit
	 */
	public WebServiceEditorViewAG(TWToolkit twtoolkit)
	{
		// Only the toolkit is stored; adapter stays null until setAdapter is called, and editors
		// created while it is null receive null.
		this.twtoolkit = twtoolkit;
	}

	/**
	 * Supplying the adapter here means it is already in place when createControl builds the
	 * editors.
	 */
	public WebServiceEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter)
	{
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	/**
	 * Set the adapter to be used with propertyEditors.  The adapter is set directly on
	 * the property editors as they are created.
	 * @param adapter the selection currently being edited. 
	 */
	public void setAdapter(IAdaptable adapter)
	{
		// Must be called before createControl for the value to reach the editors, because init*
		// methods read this field only when they run.
		this.adapter = adapter;
	}

	//====================================================================
	//
	// Support for IActivityListener
	//
	//====================================================================

	public void activityChanged(ActivityEvent activityEvent)
	{
		// Ignore events that arrive before createControl or after cleanup has cleared the root
		// control.
		if (rootControl == null)
			return;
		// The control can be disposed while this listener is still registered; unregister here so
		// the activity stops delivering events to a dead view.
		if (rootControl.isDisposed())
		{
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		boolean change = false;

		// Re-applies the guid editor's visibility for the new activity state, then recomputes the
		// scroll size, since showing or hiding a row changes the content height.
		updateActivity();

		updateTabFolderUI();
	}

	/**
	 * The method for allowing the form to activate all listeners associated with activities
	 * for the view.
	 * currently has only one activity.
	 */
	protected void activateActivityListeners()
	{
		// Registration pairs with deactivateActivityListeners, which cleanup calls; both must name
		// the same activity id or this view stays registered after disposal.
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
	}

	/**
	 * The method for allowing the form to deactivate all listeners associated with activities
	 * for the view.
	 * currently has only one activity.
	 */
	protected void deactivateActivityListeners()
	{
		// Removing a listener that was never added is how cleanup behaves when createControl never
		// ran, since it calls this unconditionally.
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
	}

	/**
	 * Shows the System ID editor only while the activity is enabled; the null check covers calls
	 * made before the common section has built its editors.
	 */
	protected void updateActivity()
	{
		if (_guid != null)
		{
			// Visibility is recomputed on each call from the activity's current state, so calling
			// this repeatedly is harmless.
			_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
		}
	}


	/**
	 * This listener is fired when the form should be relaid out based on a change of size
	 * from a property editor.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
	{
		/**
		 * This method gets called as an event  when the propertyEditorResized listener is
		 * called.  The parent will then be relaid out to reflect the different property
		 * editor sizes.
		 */
		public void propertyEditorResized(PropertyEditorEvent event)
		{
			// Passing the resized editor's control asks SWT to re-lay out the widgets on the path
			// from that control up to the root's parent, so neighbouring rows move to fit the new
			// size.
			if (rootControl != null)
				rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
		}
	};

	/**
	 * A method to allow subclasses to override the updateUI method called during the create control
	 * of the form.  Overriding methods should call super.updateUI.
	 */
	public void updateUI()
	{
		// Default refresh just recomputes the scroll area; createControl calls this after the
		// activity update so the guid visibility is reflected in the computed size.
		updateTabFolderUI();
	}

	//====================================================================
	// Support for hooking pieces into the various entry points.
	//====================================================================

	public void preInitGUI(Composite parent)
	{
		// Sub-classes can fill in here
	}

	/**
	 * Hook run after initTabFolder has built all sections, so overrides can find every editor
	 * already present.
	 */
	public void postInitGUI(Composite parent)
	{
		// Sub-classes can fill in here
	}

	/**
	 * Null before createControl and after cleanup.
	 */
	public Control getControl()
	{
		return rootControl;
	}

	/**
	 * Sets whether this webservice is read-only or not.  If true, then all editable
	 * property editors will be non-editable (but will look like they are editable;
	 * similar to disabled but without the disabled look of the label).
	 */
	private boolean readOnly;
	/**
	 * Stores the flag for editors created later, since every init method applies readOnly, then
	 * pushes it to every editor already created and to any custom facades.
	 */
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
		for (TWPropertyEditor e : propertyEditors.values())
		{
			e.setReadOnly(readOnly);
		}
		// Facades receive the flag only here; addCustomFacade does not apply the current value.
		if (customFacades != null)
		{
			for (ControlFacade facade : customFacades)
			{
				facade.setReadOnly(readOnly);
			}
		}
	}

	/**
	 * Disposing the root control fires the dispose listener installed in createControl, which runs
	 * cleanup; when the control was never created nothing happens.
	 */
	public void dispose()
	{
		if (rootControl != null)
		{
			rootControl.dispose();
			
		}
	}

	/**
	 * Extra control facades, kept only so setReadOnly can reach them; the list is created on the
	 * first addCustomFacade call.
	 */
	private List<ControlFacade> customFacades = null;
	public void addCustomFacade(ControlFacade facade)
	{
		// Lazily creating the list lets setReadOnly tell "no facades ever added" apart by a null
		// check.
		if (customFacades == null)
			customFacades = CollectionsFactory.newArrayList();
		customFacades.add(facade);
	}

	/**
	 * Clean up method for the editor.  Please note that if more clean up is required
	 * then it is possible
	 * to implement a complete IDisposable by overriding dispose
	 */
	public void cleanup()
	{
		// Deactivate the activity listeners so we don't continue to receive any events
		// from this disposed editor page.
		deactivateActivityListeners();

		// Remove any listeners associated with this class
		rootControl = null;

		// Detach the resize listener so a late resize cannot lay out a disposed tree, and clear
		// each editor's bound data; the editors stay in the map.
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();)
		{
		    TWPropertyEditor e = (TWPropertyEditor)it.next();
		    e.removePropertyEditorEventListener(resizeListener);
		    e.clearData();
		}

		// Mirrors the registration done in set_webService so the model object no longer calls back
		// into this view after it is gone.
		if (webService != null)
		{
			webService.removeStructureChangeListener(this);
			webService.removePropertyChangeListener(this);
		}
		webService = null;
		// Same detachment for the operation object, done after the web service so both model
		// references end up null.
		if (webServiceOperation != null)
		{
			webServiceOperation.removeStructureChangeListener(this);
			webServiceOperation.removePropertyChangeListener(this);
		}
		webServiceOperation = null;

	}

	/**
	 * Created editors are found directly in the map; for any other name the lookup is delegated to
	 * TWViewUtils with this view and the name, and its result, possibly null, is returned.
	 */
	public TWPropertyEditor getPropertyEditor(String name)
	{
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null)
		{
			// if could not find it in created editors then
			// just try to find the one that has not yet been created from
			// the old getter.
			editor = TWViewUtils.getPropertyEditor(this, name);
		}

		return editor;
	}

	/**
	 * True only once the matching init method has put the editor into the map; after createControl
	 * all eleven named editors are present.
	 */
	protected boolean isPropertyEditorCreated(String name)
	{
		return propertyEditors.containsKey(name);
	}

	/**
	 * Creates the controls of this view.
	 * @param parent
	 */
	public void createControl(Composite parent)
	{
	    // Create the root control for this page
	    parent = createControlBody(parent, twtoolkit);

		// Order matters: preInitGUI runs before any section exists, initTabFolder builds and fills
		// every section, and postInitGUI sees the finished form.
		preInitGUI(parent);
		rootControl = initTabFolder(parent);
		postInitGUI(parent);

	    // Register this form as a listener on its activities.
		activateActivityListeners();

		// Applied after activity listeners are registered so the initial guid visibility matches
		// the current activity state before the first layout.
		updateActivity();

		// Update the UI
		updateUI();

		// Ties cleanup to widget disposal, so closing the editor releases listeners and model
		// references without an explicit call.
		rootControl.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				cleanup();
			}
		});
	}

	//
	// Implements TWModelObjectStructureChangeListener
	//

	/**
	 * This method is here to be overriden by subclasses should they wish to play with a new
	 * object that is added to a particular list. The default behaviour here is to only log
	 * the event.
	 * @param evt is the new model object change event that has occured.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt)
	{
		// Debug-only logging keeps the event's string form from being built when debug is off.
		if (log.isDebugEnabled())
			log.debug("objectAdded(" + evt + ")");
	}

	/**
	 * This method is here to be overriden by subclasses should they wish to play with an
	 * object that is removed from a particular list. The default behaviour here is to only log
	 * the event.
	 * @param evt is the new model object change event that has occured.
	 */
	public void objectRemoved(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled())
			log.debug("objectRemoved(" + evt + ")");
	}

	private String getMessage(String key)
	{
		// A key starting with "%" is looked up in the bundle without the prefix; any other string
		// is returned as the literal text. For example "%Common" resolves through the bundle as
		// "Common", while "Common" is shown as written.
		if (key.startsWith("%"))
			return bundle.getString(key.substring(1));
		else
			return key;
	}

	protected String getI18nMessage(String key)
	{
           // Unlike getMessage, every key goes to the bundle: "%Name" and "Name" both look up
           // "Name".
           return (key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key));
	}


	//===================================================================
	//
	// GUI support methods for editing WebService widgets
	//
	//===================================================================

	@UIThread
	protected void set_webService(WebService webService)
	{
		// Debug trace of the object being bound, including null when the view is being detached.
		if (log.isDebugEnabled())
			log.debug("set_webService(" + webService + ")");

		// Detach from the previous object first so only the current web service notifies this
		// view; passing the same object again removes and re-adds the listeners.
		if (this.webService != null)
		{
			this.webService.removeStructureChangeListener(this);
			this.webService.removePropertyChangeListener(this);
		}
		this.webService = webService;
		// A null argument leaves the view with no model and no registrations.
		if (this.webService != null)
		{
			this.webService.addStructureChangeListener(this);
			this.webService.addPropertyChangeListener(this);
		}

		if (this.webService != null) {
		}

		// Only the five common and behavior editors bound to the web service itself receive it
		// here; each null check skips editors not yet built, which then pick up the object in
		// their own init method.
		if (_name != null){
			_name.setData(webService);
		}

		if (_guid != null){
			_guid.setData(webService);
		}

		if (_lastModified != null){
			_lastModified.setData(webService);
		}

		if (_description != null){
			_description.setData(webService);
		}

		if (_isProtected != null){
			_isProtected.setData(webService);
		}
	}

   public void updateAll_webService(boolean enabled)
	{
		// The flag is kept so that editors created after this call start in the same enabled
		// state.
		_webServiceEnabled = enabled;

		// Applies to the same five editors that set_webService binds; the usage, WSDL URI and
		// operations editors are not affected.
		if (_name != null){
			_name.setEnabled(enabled);
		}

		if (_guid != null){
			_guid.setEnabled(enabled);
		}

		if (_lastModified != null){
			_lastModified.setEnabled(enabled);
		}

		if (_description != null){
			_description.setEnabled(enabled);
		}

		if (_isProtected != null){
			_isProtected.setEnabled(enabled);
		}

	}



	//===================================================================
	//
	// GUI support methods for editing WebServiceOperation widgets
	//
	//===================================================================

	@UIThread
	protected void set_webServiceOperation(WebServiceOperation webServiceOperation)
	{
		// Debug trace of the operation now selected for the detail section.
		if (log.isDebugEnabled())
			log.debug("set_webServiceOperation(" + webServiceOperation + ")");

		// Listener swap in the same order as set_webService: old object released before the new
		// one is registered.
		if (this.webServiceOperation != null)
		{
			this.webServiceOperation.removeStructureChangeListener(this);
			this.webServiceOperation.removePropertyChangeListener(this);
		}
		this.webServiceOperation = webServiceOperation;
		if (this.webServiceOperation != null)
		{
			this.webServiceOperation.addStructureChangeListener(this);
			this.webServiceOperation.addPropertyChangeListener(this);
		}

		if (this.webServiceOperation != null) {
		}

		// Binds the three operation detail editors; editors still to be created read
		// webServiceOperation themselves when initialized.
		if (_operationName != null){
			_operationName.setData(webServiceOperation);
		}

		if (_operationProcessRef != null){
			_operationProcessRef.setData(webServiceOperation);
		}

		if (_opDescription != null){
			_opDescription.setData(webServiceOperation);
		}
	}

   public void updateAll_webServiceOperation(boolean enabled)
	{
		// Stored for editors built later, then pushed to the three operation editors that already
		// exist.
		_webServiceOperationEnabled = enabled;

		if (_operationName != null){
			_operationName.setEnabled(enabled);
		}

		if (_operationProcessRef != null){
			_operationProcessRef.setEnabled(enabled);
		}

		if (_opDescription != null){
			_opDescription.setEnabled(enabled);
		}

	}




	//====================================================================
	//
	// Methods that create the sections and property editors in the view
	//
	//====================================================================


	protected ScrolledComposite initTabFolder(Composite parent)
	{
		// The scrolled composite wraps a single content composite; setContent must name that
		// composite for the scrolling and minimum-size logic in updateTabFolderUI to apply.
		_TabFolder = twtoolkit.createScrolledComposite(parent);
		_TabFolderContent = twtoolkit.createComposite(_TabFolder);
		// Two equal-width columns. With the common section spanning two rows, SWT fills cells in
		// order: Common takes column 0 rows 0–1, Usage column 1 row 0, Behavior column 1 row 1,
		// Operations column 0 row 2, Operation Detail column 1 row 2.
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;

		_TabFolderContent.setLayout(gridLayout);
		_TabFolder.setContent(_TabFolderContent);

		// Section shells are created first, then prepareForDisplayTabFolder fills them; the check
		// methods need the section clients created here.
		initSubsTabFolder(_TabFolderContent);

		prepareForDisplayTabFolder();

		return _TabFolder;
	}

	protected void prepareForDisplayTabFolder()
	{
		// Passing true would skip hidden sections, but every section counts as visible, so all
		// five are filled now and the lazy getters find their editors already built.
		checkControlsCreatedCommonSection(true);

		checkControlsCreatedUsageSection(true);

		checkControlsCreatedBehaviorSection(true);

		checkControlsCreatedOperationsSection(true);

		checkControlsCreatedOperationDetailSection(true);

	}

	public void updateTabFolderUI()
	{
		// Setting the minimum size to the content's preferred size makes scrollbars appear once
		// the viewport is smaller than the form. This reads _TabFolder, so it must not run before
		// initTabFolder.
		_TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_TabFolderContent.layout();
	}

	protected final void initSubsTabFolder(Composite parent)
	{
		// Call order fixes the order of sections in the two-column grid and therefore the cell
		// each one lands in.
		initCommonSection(parent);

		initUsageSection(parent);

		initBehaviorSection(parent);

		initOperationsSection(parent);

		initOperationDetailSection(parent);


	}

	public ScrolledComposite getTabFolder()
	{
		return _TabFolder;
	}

	private ScrolledComposite _TabFolder;

	private Composite _TabFolderContent;



	private boolean _controlsCreatedCommonSection;

	private Composite _CommonSectionClient;

	private Composite _CommonSectionHeader;

	public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
	{
		// Three columns of differing widths, no outer margin and 3-pixel gaps between cells;
		// initCommonSection applies this to the section client.
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	private TWSection _CommonSection;

	protected Control initCommonSection(Composite parent)
	{
	    // Created expanded with a title bar and a twistie so the user can collapse it.
	    _CommonSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
	    _CommonSection.setText(getMessage("Common"));
	    // Fills both directions, grabs extra space both ways and spans one column by two rows of
	    // the outer grid.
	    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);

	    _CommonSection.setLayoutData(gd);

	    // Only grab extra vertical space while the section is expanded
	    _CommonSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				// While collapsed the section stops claiming extra height, leaving it to the
				// expanded sections; reapplying the layout data and refreshing makes the change
				// take effect.
				gd.grabExcessVerticalSpace = e.getState();
				_CommonSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});

	    // The client composite holds the editors; setClient makes the section show and hide it on
	    // expansion.
	    _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
	    _CommonSection.setClient(_CommonSectionClient);
	    _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));


	    return _CommonSection;
	}


	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
	{
		// Each section is filled at most once; a second call returns false without creating
		// duplicates.
		if (_controlsCreatedCommonSection)
			return false;
		boolean visible = true;
		// visible is fixed at true, so the only case that skips creation is a section already
		// filled; the result is true exactly when editors were created by this call.
		if (!(onlyIfVisible == false || visible == true))
			return false;

		// The flag is set after creation, and the scroll area is recomputed because new rows
		// changed the content height.
		initSubsCommonSection(_CommonSectionClient);
		_controlsCreatedCommonSection = true;
		updateTabFolderUI();
		return true;
	}

	protected final void initSubsCommonSection(Composite parent)
	{
		// The editors are created in this order and fill the three-column grid row by row in the
		// same order.
		initName(parent);

		initGuid(parent);

		initLastModified(parent);

		initDescription(parent);


	}

	public Composite getCommonSectionTextClient()
	{
        // The header composite is created on first request and reused afterwards; its zero-margin
        // FillLayout lets whatever is added share the space evenly.
        if (_CommonSection.getTextClient() == null)
        {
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

	public TWSection getCommonSection()
	{
		return _CommonSection;
	}

	public Composite getCommonSectionClient()
	{
		return _CommonSectionClient;
	}

	private TWPropertyEditor _name;

	/**
	 * Each init method follows the same order: adapter set before createControl, name and property
	 * set, editor stored in the map, listeners attached, initialization signalled, then read-only
	 * and any current model applied.
	 */
	protected Control initName(Composite parent)
	{
		_name = new SelectableTextPropertyEditor();
		_name.setAdapter(adapter);
		_name.createControl(parent, twtoolkit, getNameSettings());
		_name.setName(EDITOR_NAME);
		// The editor labelled Name edits the model's displayName property, while its editor name
		// stays "name".
		_name.setPropertyName("displayName");
		propertyEditors.put(EDITOR_NAME, _name);

		// Property changes and editor events are forwarded through redispatcher; resizeListener
		// relays size changes into a relayout.
		_name.addPropertyChangeListener(redispatcher);
		_name.addPropertyEditorEventListener(redispatcher);
		_name.addPropertyEditorEventListener(resizeListener);
		_name.propertyEditorInitialized();
		_name.setReadOnly(readOnly);

		// When a web service was set before this editor existed, bind it now with the recorded
		// enabled state; otherwise set_webService binds it later.
		if (webService != null){
			_name.setEnabled(_webServiceEnabled);
			_name.setData(webService);
		}
		// Update the properties if we already have the databound object set!

		return _name.getControl();
	}

	protected Map getNameSettings()
	{
		// A fresh map is built on each call; the "name" and "propertyName" entries match what
		// initName sets directly, and "display" holds the label text.
		HashMap settings = new HashMap();
		settings.put("name", "name");
		settings.put("propertyName", "displayName");
		settings.put("display", getMessage("Name"));
		return settings;
	}





	public TWPropertyEditor getName()
	{
		// Creating the whole common section is the only way to get this editor, so calling the
		// getter early builds its siblings too; the section client must already exist, which
		// initTabFolder arranges.
		if (_name == null)
			checkControlsCreatedCommonSection(false);
		return _name;
	}




	private TWPropertyEditor _guid;

	protected Control initGuid(Composite parent)
	{
		// Read-only text editor for the System ID; updateActivity later shows or hides it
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

		if (webService != null){
			_guid.setEnabled(_webServiceEnabled);
			_guid.setData(webService);
		}
		// Update the properties if we already have the databound object set!

		return _guid.getControl();
	}

	protected Map getGuidSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "guid");
		settings.put("propertyName", "guid");
		settings.put("display", getMessage("System ID"));
		return settings;
	}





	/**
	 * Lazy path shared with getName; once the common section is filled, both return the stored
	 * editors without rebuilding.
	 */
	public TWPropertyEditor getGuid()
	{
		if (_guid == null)
			checkControlsCreatedCommonSection(false);
		return _guid;
	}




	private TWPropertyEditor _lastModified;

	protected Control initLastModified(Composite parent)
	{
		// No property name is set for this editor; it gets its value from the bound web service
		// through its own logic and the settings map.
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

		if (webService != null){
			_lastModified.setEnabled(_webServiceEnabled);
			_lastModified.setData(webService);
		}
		// Update the properties if we already have the databound object set!

		return _lastModified.getControl();
	}

	/**
	 * Besides the label, a "default" text is passed through getMessage; without a "%" prefix it is
	 * used as written.
	 */
	protected Map getLastModifiedSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "lastModified");

		settings.put("display", getMessage("Modified"));
		settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));

		return settings;
	}





	public TWPropertyEditor getLastModified()
	{
		if (_lastModified == null)
			checkControlsCreatedCommonSection(false);
		return _lastModified;
	}




	private TWPropertyEditor _description;

	protected Control initDescription(Composite parent)
	{
		// Documentation editor bound to the web service's description property.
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

		if (webService != null){
			_description.setEnabled(_webServiceEnabled);
			_description.setData(webService);
		}
		// Update the properties if we already have the databound object set!

		return _description.getControl();
	}

	protected Map getDescriptionSettings()
	{
		HashMap settings = new HashMap();
		// "fillVertical" and a top-aligned label let this multi-line editor stretch down its row,
		// which matters because the common section grabs extra height.
		settings.put("fillVertical", "true");
		settings.put("name", "description");
		settings.put("propertyName", "description");

		settings.put("labelVerticalAlign", "top");
		settings.put("display", getMessage("Documentation"));

		return settings;
	}





	/**
	 * Lazy path for the documentation editor; see getName for the section-level creation it
	 * triggers.
	 */
	public TWPropertyEditor getDescription()
	{
		if (_description == null)
			checkControlsCreatedCommonSection(false);
		return _description;
	}





	private boolean _controlsCreatedUsageSection;

	private Composite _UsageSectionClient;

	private Composite _UsageSectionHeader;

	public GridLayout createUsageSectionClientGridLayout(Composite sectionClient)
	{
		// Same three-column client layout as the other sections, applied by initUsageSection.
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	private TWSection _UsageSection;

	protected Control initUsageSection(Composite parent)
	{
	    _UsageSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
	    _UsageSection.setText(getMessage("Web Service Definition Usage"));
	    // Unlike the other sections this one does not grab extra vertical space, so it keeps its
	    // natural height in the outer grid.
	    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);

	    _UsageSection.setLayoutData(gd);

	    _UsageSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				// Only a relayout is needed on expansion, since this section never grabs vertical
				// space.
				updateTabFolderUI();
			}
		});

	    _UsageSectionClient = twtoolkit.createComposite(_UsageSection);
	    _UsageSection.setClient(_UsageSectionClient);
	    _UsageSectionClient.setLayout(createUsageSectionClientGridLayout(_UsageSectionClient));


	    return _UsageSection;
	}


	protected boolean checkControlsCreatedUsageSection(boolean onlyIfVisible)
	{
		// Fill-once guard as in checkControlsCreatedCommonSection.
		if (_controlsCreatedUsageSection)
			return false;
		boolean visible = true;
		if (!(onlyIfVisible == false || visible == true))
			return false;

		initSubsUsageSection(_UsageSectionClient);
		_controlsCreatedUsageSection = true;
		updateTabFolderUI();
		return true;
	}

	protected final void initSubsUsageSection(Composite parent)
	{
		// The section holds a single editor showing fixed explanatory text.
		initUsage(parent);


	}

	public Composite getUsageSectionTextClient()
	{
        // Header composite created on first request and reused; zero margins keep it flush with
        // the title.
        if (_UsageSection.getTextClient() == null)
        {
        	Composite client = twtoolkit.createComposite(_UsageSection);
        	FillLayout fl = new FillLayout();
        	fl.marginHeight = 0;
        	fl.marginWidth = 0;
        	fl.spacing = 0;
        	client.setLayout(fl);
        	_UsageSection.setTextClient(client);

		}
        return (Composite)_UsageSection.getTextClient();
	}

	public TWSection getUsageSection()
	{
		return _UsageSection;
	}

	public Composite getUsageSectionClient()
	{
		return _UsageSectionClient;
	}

	private TWPropertyEditor _usage;

	protected Control initUsage(Composite parent)
	{
		// A form-text editor showing static text; it is not bound to the web service anywhere in
		// this class.
		_usage = new FormTextEditor();
		_usage.setAdapter(adapter);
		_usage.createControl(parent, twtoolkit, getUsageSettings());
		_usage.setName(EDITOR_USAGE);

		propertyEditors.put(EDITOR_USAGE, _usage);

		_usage.addPropertyChangeListener(redispatcher);
		_usage.addPropertyEditorEventListener(redispatcher);
		_usage.addPropertyEditorEventListener(resizeListener);
		_usage.propertyEditorInitialized();
		// Read-only is still applied so setReadOnly treats every map entry the same way.
		_usage.setReadOnly(readOnly);

		return _usage.getControl();
	}

	protected Map getUsageSettings()
	{
		// The "text" value has no "%" prefix, so getMessage passes the markup through unchanged
		// for the form-text editor to render.
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "usage");

		settings.put("display", getMessage(""));
		settings.put("text", getMessage("<form><p>A Web Service Definition exposes a Acme service (or a set of Acme services) as a SOAP-callable Web service. This allows enterprise applications to access business process management applications developed in Acme.</p></form>"));

		return settings;
	}





	public TWPropertyEditor getUsage()
	{
		// Triggers creation of the usage section's only editor when it has not been built yet.
		if (_usage == null)
			checkControlsCreatedUsageSection(false);
		return _usage;
	}





	private boolean _controlsCreatedBehaviorSection;

	private Composite _BehaviorSectionClient;

	private Composite _BehaviorSectionHeader;

	public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient)
	{
		// Three-column client layout used by initBehaviorSection.
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	private TWSection _BehaviorSection;

	protected Control initBehaviorSection(Composite parent)
	{
	    _BehaviorSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
	    _BehaviorSection.setText(getMessage("Behavior"));
	    // Fills and grabs both ways, one cell in the outer grid: column 1, row 1 in the layout
	    // traced in initTabFolder.
	    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);

	    _BehaviorSection.setLayoutData(gd);

	    _BehaviorSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				// Expanded sections take extra height and collapsed ones give it up, then the
				// scroll size is recomputed.
				gd.grabExcessVerticalSpace = e.getState();
				_BehaviorSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});

	    _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
	    _BehaviorSection.setClient(_BehaviorSectionClient);
	    _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));


	    return _BehaviorSection;
	}


	protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible)
	{
		// Fill-once guard; the protected checkbox and WSDL URI editor are created together.
		if (_controlsCreatedBehaviorSection)
			return false;
		boolean visible = true;
		if (!(onlyIfVisible == false || visible == true))
			return false;

		initSubsBehaviorSection(_BehaviorSectionClient);
		_controlsCreatedBehaviorSection = true;
		updateTabFolderUI();
		return true;
	}

	protected final void initSubsBehaviorSection(Composite parent)
	{
		// Checkbox first, then the WSDL URI editor, which sets their row order in the section.
		initIsProtected(parent);

		initWsdlURI(parent);


	}

	public Composite getBehaviorSectionTextClient()
	{
        // Lazily created header composite for the Behavior section, reused on later calls.
        if (_BehaviorSection.getTextClient() == null)
        {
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

	public TWSection getBehaviorSection()
	{
		return _BehaviorSection;
	}

	public Composite getBehaviorSectionClient()
	{
		return _BehaviorSectionClient;
	}

	private TWPropertyEditor _isProtected;

	protected Control initIsProtected(Composite parent)
	{
		// Checkbox bound to the web service's isProtected property.
		_isProtected = new CheckBoxPropertyEditor();
		_isProtected.setAdapter(adapter);
		_isProtected.createControl(parent, twtoolkit, getIsProtectedSettings());
		_isProtected.setName(EDITOR_ISPROTECTED);
		_isProtected.setPropertyName("isProtected");
		propertyEditors.put(EDITOR_ISPROTECTED, _isProtected);

		_isProtected.addPropertyChangeListener(redispatcher);
		_isProtected.addPropertyEditorEventListener(redispatcher);
		_isProtected.addPropertyEditorEventListener(resizeListener);
		_isProtected.propertyEditorInitialized();
		_isProtected.setReadOnly(readOnly);

		// Binds the current web service immediately if one was set before this editor was created.
		if (webService != null){
			_isProtected.setEnabled(_webServiceEnabled);
			_isProtected.setData(webService);
		}
		// Update the properties if we already have the databound object set!

		return _isProtected.getControl();
	}

	protected Map getIsProtectedSettings()
	{
		// The label "Protected" has no "%" prefix, so it is shown as written.
		HashMap settings = new HashMap();
		settings.put("name", "isProtected");
		settings.put("propertyName", "isProtected");
		settings.put("display", getMessage("Protected"));
		return settings;
	}





	public TWPropertyEditor getIsProtected()
	{
		// Building the behavior section also creates the WSDL URI editor.
		if (_isProtected == null)
			checkControlsCreatedBehaviorSection(false);
		return _isProtected;
	}




	private TWPropertyEditor _wsdlURI;

	protected Control initWsdlURI(Composite parent)
	{
		// Specialized WSDL URI editor with no property name set; unlike the checkbox it is not
		// bound to the web service in this class.
		_wsdlURI = new WebServiceWSDLURIPropertyEditor();
		_wsdlURI.setAdapter(adapter);
		_wsdlURI.createControl(parent, twtoolkit, getWsdlURISettings());
		_wsdlURI.setName(EDITOR_WSDLURI);

		propertyEditors.put(EDITOR_WSDLURI, _wsdlURI);

		_wsdlURI.addPropertyChangeListener(redispatcher);
		_wsdlURI.addPropertyEditorEventListener(redispatcher);
		_wsdlURI.addPropertyEditorEventListener(resizeListener);
		_wsdlURI.propertyEditorInitialized();
		_wsdlURI.setReadOnly(readOnly);

		return _wsdlURI.getControl();
	}

	protected Map getWsdlURISettings()
	{
		// Settings carry a label and a "default" string, both passed through getMessage and used
		// literally since neither starts with "%".
		HashMap settings = new HashMap();
		settings.put("name", "wsdlURI");

		settings.put("display", getMessage("WSDL URI"));
		settings.put("default", getMessage("http://localhost:7001/alrano/webservice/SampleService.wsdl"));

		return settings;
	}





	public TWPropertyEditor getWsdlURI()
	{
		// Lazy path shared with getIsProtected.
		if (_wsdlURI == null)
			checkControlsCreatedBehaviorSection(false);
		return _wsdlURI;
	}





	private boolean _controlsCreatedOperationsSection;

	private Composite _OperationsSectionClient;

	private Composite _OperationsSectionHeader;

	public GridLayout createOperationsSectionClientGridLayout(Composite sectionClient)
	{
		// Three-column client layout used by initOperationsSection.
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	private TWSection _OperationsSection;

	protected Control initOperationsSection(Composite parent)
	{
	    _OperationsSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
	    _OperationsSection.setText(getMessage("Operations"));
	    // Fills both ways in its cell: column 0, row 2 of the outer grid.
	    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);

	    _OperationsSection.setLayoutData(gd);

	    _OperationsSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				// Same expansion rule as the other growing sections: vertical grab follows the
				// expanded state.
				gd.grabExcessVerticalSpace = e.getState();
				_OperationsSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});

	    _OperationsSectionClient = twtoolkit.createComposite(_OperationsSection);
	    _OperationsSection.setClient(_OperationsSectionClient);
	    _OperationsSectionClient.setLayout(createOperationsSectionClientGridLayout(_OperationsSectionClient));


	    return _OperationsSection;
	}


	protected boolean checkControlsCreatedOperationsSection(boolean onlyIfVisible)
	{
		// Fill-once guard for the tree editor.
		if (_controlsCreatedOperationsSection)
			return false;
		boolean visible = true;
		if (!(onlyIfVisible == false || visible == true))
			return false;

		initSubsOperationsSection(_OperationsSectionClient);
		_controlsCreatedOperationsSection = true;
		updateTabFolderUI();
		return true;
	}

	protected final void initSubsOperationsSection(Composite parent)
	{
		// The section's only editor is the operations tree.
		initOperations(parent);


	}

	public Composite getOperationsSectionTextClient()
	{
        // Lazily created header composite for the Operations section.
        if (_OperationsSection.getTextClient() == null)
        {
        	Composite client = twtoolkit.createComposite(_OperationsSection);
        	FillLayout fl = new FillLayout();
        	fl.marginHeight = 0;
        	fl.marginWidth = 0;
        	fl.spacing = 0;
        	client.setLayout(fl);
        	_OperationsSection.setTextClient(client);

		}
        return (Composite)_OperationsSection.getTextClient();
	}

	public TWSection getOperationsSection()
	{
		return _OperationsSection;
	}

	public Composite getOperationsSectionClient()
	{
		return _OperationsSectionClient;
	}

	private TWPropertyEditor _operations;

	protected Control initOperations(Composite parent)
	{
		// Tree editor over the web service's operations property; this class does not give it
		// data, and selection handling is left to subclasses.
		_operations = new TreeEditor();
		_operations.setAdapter(adapter);
		_operations.createControl(parent, twtoolkit, getOperationsSettings());
		_operations.setName(EDITOR_OPERATIONS);
		_operations.setPropertyName("operations");


		// Stored like the other editors, so setReadOnly and cleanup reach the tree as well.
		propertyEditors.put(EDITOR_OPERATIONS, _operations);

		_operations.addPropertyChangeListener(redispatcher);
		_operations.addPropertyEditorEventListener(redispatcher);
		_operations.addPropertyEditorEventListener(resizeListener);
		_operations.propertyEditorInitialized();
		_operations.setReadOnly(readOnly);

		return _operations.getControl();
	}

	protected Map getOperationsSettings()
	{
		// A new tree model instance is built each time these settings are requested, so each tree
		// gets its own model.
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "operations");
		settings.put("propertyName", "operations");

		settings.put("display", getMessage(""));
		settings.put("treeModel", new WebServiceOperationsTreeModel());
		// "true" has no "%" prefix, so getMessage returns it unchanged and both buttons are
		// requested with the literal string "true".
		settings.put("addButton", getMessage("true"));
		settings.put("removeButton", getMessage("true"));

		return settings;
	}





	public TWPropertyEditor getOperations()
	{
		// Lazy path for the operations tree.
		if (_operations == null)
			checkControlsCreatedOperationsSection(false);
		return _operations;
	}





	private boolean _controlsCreatedOperationDetailSection;

	private Composite _OperationDetailSectionClient;

	private Composite _OperationDetailSectionHeader;

	public GridLayout createOperationDetailSectionClientGridLayout(Composite sectionClient)
	{
		// Three-column client layout used by initOperationDetailSection.
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	private TWSection _OperationDetailSection;

	protected Control initOperationDetailSection(Composite parent)
	{
	    _OperationDetailSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
	    _OperationDetailSection.setText(getMessage("Operation Detail"));
	    // Fills both ways in column 1, row 2 of the outer grid, beside the operations tree.
	    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);

	    _OperationDetailSection.setLayoutData(gd);

	    _OperationDetailSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				// Vertical grab follows the expansion state, as in the other growing sections.
				gd.grabExcessVerticalSpace = e.getState();
				_OperationDetailSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});

	    _OperationDetailSectionClient = twtoolkit.createComposite(_OperationDetailSection);
	    _OperationDetailSection.setClient(_OperationDetailSectionClient);
	    _OperationDetailSectionClient.setLayout(createOperationDetailSectionClientGridLayout(_OperationDetailSectionClient));


	    return _OperationDetailSection;
	}


	protected boolean checkControlsCreatedOperationDetailSection(boolean onlyIfVisible)
	{
		// Fill-once guard; all three operation editors are created together.
		if (_controlsCreatedOperationDetailSection)
			return false;
		boolean visible = true;
		if (!(onlyIfVisible == false || visible == true))
			return false;

		initSubsOperationDetailSection(_OperationDetailSectionClient);
		_controlsCreatedOperationDetailSection = true;
		updateTabFolderUI();
		return true;
	}

	protected final void initSubsOperationDetailSection(Composite parent)
	{
		// Creation order fixes the row order: name, attached service, documentation.
		initOperationName(parent);

		initOperationProcessRef(parent);

		initOpDescription(parent);


	}

	public Composite getOperationDetailSectionTextClient()
	{
        // Lazily created header composite for the Operation Detail section.
        if (_OperationDetailSection.getTextClient() == null)
        {
        	Composite client = twtoolkit.createComposite(_OperationDetailSection);
        	FillLayout fl = new FillLayout();
        	fl.marginHeight = 0;
        	fl.marginWidth = 0;
        	fl.spacing = 0;
        	client.setLayout(fl);
        	_OperationDetailSection.setTextClient(client);

		}
        return (Composite)_OperationDetailSection.getTextClient();
	}

	public TWSection getOperationDetailSection()
	{
		return _OperationDetailSection;
	}

	public Composite getOperationDetailSectionClient()
	{
		return _OperationDetailSectionClient;
	}

	private TWPropertyEditor _operationName;

	protected Control initOperationName(Composite parent)
	{
		// Free-text editor for the operation's name property.
		_operationName = new FreeTextPropertyEditor();
		_operationName.setAdapter(adapter);
		_operationName.createControl(parent, twtoolkit, getOperationNameSettings());
		_operationName.setName(EDITOR_OPERATIONNAME);
		_operationName.setPropertyName("name");
		propertyEditors.put(EDITOR_OPERATIONNAME, _operationName);

		_operationName.addPropertyChangeListener(redispatcher);
		_operationName.addPropertyEditorEventListener(redispatcher);
		_operationName.addPropertyEditorEventListener(resizeListener);
		_operationName.propertyEditorInitialized();
		_operationName.setReadOnly(readOnly);

		// Binds the current operation immediately if one was set before this editor existed;
		// otherwise set_webServiceOperation binds it.
		if (webServiceOperation != null){
			_operationName.setEnabled(_webServiceOperationEnabled);
			_operationName.setData(webServiceOperation);
		}
		// Update the properties if we already have the databound object set!

		return _operationName.getControl();
	}

	protected Map getOperationNameSettings()
	{
		// Editor name "operationName" differs from the property it edits, "name", on the operation
		// object.
		HashMap settings = new HashMap();
		settings.put("name", "operationName");
		settings.put("propertyName", "name");
		settings.put("display", getMessage("Operation Name"));
		return settings;
	}





	public TWPropertyEditor getOperationName()
	{
		// Building the detail section also creates the attached-service and documentation editors.
		if (_operationName == null)
			checkControlsCreatedOperationDetailSection(false);
		return _operationName;
	}




	private TWPropertyEditor _operationProcessRef;

	protected Control initOperationProcessRef(Composite parent)
	{
		// Library selector bound to the operation's processRef property.
		_operationProcessRef = new LibraryElementSelectorEditor();
		_operationProcessRef.setAdapter(adapter);
		_operationProcessRef.createControl(parent, twtoolkit, getOperationProcessRefSettings());
		_operationProcessRef.setName(EDITOR_OPERATIONPROCESSREF);
		_operationProcessRef.setPropertyName("processRef");
		propertyEditors.put(EDITOR_OPERATIONPROCESSREF, _operationProcessRef);

		_operationProcessRef.addPropertyChangeListener(redispatcher);
		_operationProcessRef.addPropertyEditorEventListener(redispatcher);
		_operationProcessRef.addPropertyEditorEventListener(resizeListener);
		_operationProcessRef.propertyEditorInitialized();
		_operationProcessRef.setReadOnly(readOnly);

		// Same late binding as initOperationName, using the operation enabled flag.
		if (webServiceOperation != null){
			_operationProcessRef.setEnabled(_webServiceOperationEnabled);
			_operationProcessRef.setData(webServiceOperation);
		}
		// Update the properties if we already have the databound object set!

		return _operationProcessRef.getControl();
	}

	protected Map getOperationProcessRefSettings()
	{
		// "TWProcess" has no "%" prefix, so getMessage passes it through as the library type; a
		// new BackgroundServiceFilter is attached as an additional filter on each call.
		HashMap settings = new HashMap();
		settings.put("name", "operationProcessRef");
		settings.put("propertyName", "processRef");

		settings.put("display", getMessage("Attached Service"));
		settings.put("libraryType", getMessage("TWProcess"));
		settings.put("additionalFilter", new BackgroundServiceFilter());
		return settings;
	}





	public TWPropertyEditor getOperationProcessRef()
	{
		// Lazy path shared by the three operation detail getters.
		if (_operationProcessRef == null)
			checkControlsCreatedOperationDetailSection(false);
		return _operationProcessRef;
	}




	private TWPropertyEditor _opDescription;

	protected Control initOpDescription(Composite parent)
	{
		// Same documentation editor type as the common section's, but bound to the operation
		// rather than the web service.
		_opDescription = new DocumentationPropertyEditor();
		_opDescription.setAdapter(adapter);
		_opDescription.createControl(parent, twtoolkit, getOpDescriptionSettings());
		_opDescription.setName(EDITOR_OPDESCRIPTION);
		_opDescription.setPropertyName("description");

		propertyEditors.put(EDITOR_OPDESCRIPTION, _opDescription);

		_opDescription.addPropertyChangeListener(redispatcher);
		_opDescription.addPropertyEditorEventListener(redispatcher);
		_opDescription.addPropertyEditorEventListener(resizeListener);
		_opDescription.propertyEditorInitialized();
		_opDescription.setReadOnly(readOnly);

		// Binds the current operation if already set, applying its recorded enabled state.
		if (webServiceOperation != null){
			_opDescription.setEnabled(_webServiceOperationEnabled);
			_opDescription.setData(webServiceOperation);
		}
		// Update the properties if we already have the databound object set!

		return _opDescription.getControl();
	}

	protected Map getOpDescriptionSettings()
	{
		// Stretches vertically with a top-aligned label, matching the web service documentation
		// editor's settings.
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "opDescription");
		settings.put("propertyName", "description");

		settings.put("labelVerticalAlign", "top");
		settings.put("display", getMessage("Documentation"));

		return settings;
	}





	public TWPropertyEditor getOpDescription()
	{
		// Lazy path for the operation documentation editor.
		if (_opDescription == null)
			checkControlsCreatedOperationDetailSection(false);
		return _opDescription;
	}





}
