package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask.editors.SendTaskPriorityComboContentProvider;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.tasksender.persistence.TaskSender;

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

//
// Auto-generated base class implementing basic UI functionality, meant for
// sub-classing by the real view class.
//
public abstract class NewAlertImplTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

	private static final Logger log = Logger.getLogger(NewAlertImplTabViewAG.class);
    private static final I18nMessages bundle =
        I18nMessages.getI18nMessages(null);

	//----------------------------------------------------------------------
	//  The PropertyEditor names
	//----------------------------------------------------------------------

	protected static final String EDITOR_SENDTOLISTASSTRING = "sendToListAsString";
	protected static final String EDITOR_PRIORITY = "priority";
	protected static final String EDITOR_SUBJECT = "subject";
	protected static final String EDITOR_MESSAGE = "message";

	//----------------------------------------------------------------------
	//  The Toolkit that's building our UI
	//----------------------------------------------------------------------
	private TWToolkit twtoolkit = null;
	
	//----------------------------------------------------------------------
	//  IActivityListener
	//----------------------------------------------------------------------
	private Control rootControl; // activities check
	
	//----------------------------------------------------------------------
	//  The Property Editors, for anyone who needs to access them
	//----------------------------------------------------------------------
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

	//----------------------------------------------------------------------
	//  The Adaptable for passing to editors
	//----------------------------------------------------------------------
	private IAdaptable adapter;

	/**
	 * Constructs this view for the given toolkit.  Views constructed this way
	 * must have their setAdapter called prior to calling createControl.
	 * 
	 * @param twtoolkit The toolkit to use for building the UI.
	 */
	public NewAlertImplTabViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

	/**
	 * Constructs this view for the given toolkit and adaptable.
	 * 
	 * @param twtoolkit The toolkit to use for building the UI.
	 * @param adapter The adaptable for PropertyEditors.
	 */
	public NewAlertImplTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}
    
    /**
     * Sets the adapter.
     * 
     * @param adapter The adapter.
     */
    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

	public void activityChanged(ActivityEvent activityEvent) {
		// Don't say anything if our root control isn't set yet
		if (rootControl == null) {
			return;
		}
	
		// Don't say anything if our root control is already gone
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
	
		boolean change = false;
		// The page is laid out again after updateActivity, since activity changes can alter which
		// controls are shown and so the content size.
		updateActivity();
		updatePageUI();
	}
	
	protected void activateActivityListeners() {
		// Override this in the subclass
	}
	
	protected void deactivateActivityListeners() {
		// Override this in the subclass
	}
	
	protected void updateActivity() {
		// Override this in the subclass
	}
	
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		@Override
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				// Only the resized editor's control is laid out again, within the root's parent,
				// instead of the whole tree; this needs rootControl, so resizes before
				// createControl or after cleanup are ignored.
				rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
			}
		}
	};

	//----------------------------------------------------------------------
	//  updateUI() - override this to specially handle some update situations
	//----------------------------------------------------------------------
    public void updateUI() {
        updatePageUI();
	}

	/**
	 * Hook which is called before the control is initialized.  Parent is
	 * the parent composite being passed to createControl().  Does nothing by
	 * default.
	 *
	 * @param parent Parent composite being passed to createControl().
	 */
	public void preInitGUI(Composite parent) {
		// do nothing
	}

	/**
	 * Hook which is called after the control is initialized.  Does nothing
	 * by default.
	 *
	 * @param parent Parent composite which was just created.
	 */
	public void postInitGUI(Composite parent) {
		// do nothing
	}

	/**
  	 * Gets the control
	 * 
	 * @return the main control
	 */
	public Control getControl() {
		return rootControl;
	}

	/**
	 * Disposes the main control if needed
	 */
	public void dispose() {
		if (rootControl!=null) {
			rootControl.dispose();
		}
	}

	//----------------------------------------------------------------------
	//  Here's where Custom Facades are managed
	//----------------------------------------------------------------------

	private List<ControlFacade> customFacades = null;

	//----------------------------------------------------------------------
	//  Here's where we keep member variables to hold our GUI gadgetry.
	//----------------------------------------------------------------------

	/**
	 * Page
	 */
	private ScrolledComposite _Page;
	/**
	 * PageContent
	 */
	private Composite _PageContent;

	/**
	 * Header (section)
	 */
	private TWSection _TaskHeaderSection;

	/**
	 * The Client for Header
	 */
	private Composite _TaskHeaderSectionClient;

	/**
	 * The Header bar for Header
	 */
	private Composite _TaskHeaderSectionHeader;

	/**
	 * Have we created the controls for Header Section?
	 */
	private boolean _controlsCreatedTaskHeaderSection;

	/**
	 * SendToListAsString (editor)
	 */
	private TWPropertyEditor _sendToListAsString;

	/**
	 * Priority (editor)
	 */
	private TWPropertyEditor _priority;

	/**
	 * Message (section)
	 */
	private TWSection _AdvTaskHeaderSection;

	/**
	 * The Client for Message
	 */
	private Composite _AdvTaskHeaderSectionClient;

	/**
	 * The Header bar for Message
	 */
	private Composite _AdvTaskHeaderSectionHeader;

	/**
	 * Have we created the controls for Message Section?
	 */
	private boolean _controlsCreatedAdvTaskHeaderSection;

	/**
	 * Subject (editor)
	 */
	private TWPropertyEditor _subject;

	/**
	 * Message (editor)
	 */
	private TWPropertyEditor _message;

	//----------------------------------------------------------------------
	//  Here's where we keep member variables to hold our Model Object.
	//----------------------------------------------------------------------

	/**
	 * the regular taskSender content
	 */
	protected TaskSender taskSender;
	protected boolean _taskSenderEnabled = true;

	/**
	 * Is this read-only?
	 */
	private boolean readOnly;

	//----------------------------------------------------------------------
	/**
	 * Sets whether this is read-only.
	 *
	 * @param readOnly Whether this is read-only.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		// The flag is stored as well as applied, because each init method reads it when it creates
		// an editor later.
		for (TWPropertyEditor e: propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}

		// Custom facades are created only on the first addCustomFacade, so the list can still be
		// null here.
		if (customFacades!=null) {
			for (ControlFacade facade: customFacades) {
				facade.setReadOnly(readOnly);
			}
		}

	}

	//----------------------------------------------------------------------
	/**
	 * Adds a Custom Facade to manage.
	 *
	 * @param facade Facade to add.
	 */
	public void addCustomFacade(ControlFacade facade) {
		if (customFacades==null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}

	/**
	 * Releases listeners and editor data once the control is disposed.
	 */
	public void cleanup() {
		// cleanup runs from the dispose listener, so rootControl is already disposed; it is
		// cleared here so activityChanged and resizeListener treat the view as gone.
		deactivateActivityListeners(); // Cleanup for above
		this.rootControl = null;
		// cleanup property editors such that they don't try to update after this is disposed
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor)it.next();
			e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
		}
		  
		// This view was registered as both a structure and a property listener in set_taskSender,
		// so both must be removed or the model keeps a reference to the disposed view.
		if (taskSender != null) {
			taskSender.removeStructureChangeListener(this);
			taskSender.removePropertyChangeListener(this);
		}
		taskSender = null;
	}

	//----------------------------------------------------------------------
    /**
     * Gets the property editor of the given name.
     * 
     */
    public TWPropertyEditor getPropertyEditor(String name) {
		// Editors created in this class are found in the map; any other name is passed to
		// TWViewUtils, which may find editors that subclasses add.
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
    }

	/**
	 * Returns whether the given property editor is currently created.
	 * @param name The property editor name
	 * @return Whether the property editor has been created
	 */
	protected boolean isPropertyEditorCreated(String name) {
		// True only once the editor's init method has run and put it in the map; a getter like
		// getPriority creates it on demand.
		return propertyEditors.containsKey(name);
	}

	/**
	 * Creates the control
	 */
	public void createControl(Composite parent) {
		// createControlBody may replace the parent, so every later step (the pre/post hooks and
		// initPage) builds inside the composite it returns rather than the one passed in.
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		rootControl = initPage(parent);
		postInitGUI(parent);

		// Activities setup
		activateActivityListeners();
		// updateActivity runs before updateUI so the page size is computed after any
		// activity-driven changes to the controls.
		updateActivity();
		updateUI();
		
		// The dispose listener is added only after initPage has assigned rootControl; disposing
		// the page then runs cleanup, which drops listeners and editor data so nothing writes to
		// disposed widgets.
		rootControl.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	}
	
	//----------------------------------------------------------------------
	// Observation Methods (implementing TWModelObjectStructureChangeListener)
	//----------------------------------------------------------------------

	//----------------------------------------------------------------------
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectAdded(" + evt + ")");
        }
	}

	//----------------------------------------------------------------------
	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectRemoved(" + evt + ")");
        }
	}

	//----------------------------------------------------------------------
	//  Help function to return an internationalized string from a string,
	//  which may or may not include a leading %.
	//----------------------------------------------------------------------

	private String getMessage(String key) {
		// strip leading % from key
		String msg;
		// Only keys with a leading % are looked up in the bundle, e.g. "%Header" looks up
		// "Header"; any other text, such as the literal labels used in this class, is returned as
		// it is.
		if (key.startsWith("%")) {
			msg = bundle.getString(key.substring(1));
		}
		else {
			msg = key;
		}
		return msg;
	}

	//----------------------------------------------------------------------
	//  Looks the key up in the bundle, with or without a leading %.
	//----------------------------------------------------------------------
	protected String getI18nMessage(String key) {
		String msg;
		// Unlike getMessage, this always looks the key up in the bundle, with or without the %.
		if (key.startsWith("%")) {
			msg = bundle.getString(key.substring(1));
		}
		else {
			msg = bundle.getString(key);
		}
		return msg;
	}

	//----------------------------------------------------------------------
	//  Sets the taskSender content and hands it to the created editors.
	//  Must be called from the UI thread.
	//----------------------------------------------------------------------
	@UIThread
	protected void set_taskSender(TaskSender taskSender) {
        if (log.isDebugEnabled()) {
            log.debug("set_taskSender(" + taskSender + ")");
        }
		// remove existing listener
		if (this.taskSender != null) {
			this.taskSender.removeStructureChangeListener(this);
			this.taskSender.removePropertyChangeListener(this);
		}
		this.taskSender = taskSender;

		if (this.taskSender != null) {
			this.taskSender.addStructureChangeListener(this);
			this.taskSender.addPropertyChangeListener(this);
		}

		if (this.taskSender==null) {
		}

		//----------------------------------------------------------------------
		//  pass the content to the editors already created
		//----------------------------------------------------------------------

		if (_sendToListAsString != null) {
			_sendToListAsString.setData(taskSender);
		}
		if (_priority != null) {
			_priority.setData(taskSender);
		}
		if (_subject != null) {
			_subject.setData(taskSender);
		}
		if (_message != null) {
			_message.setData(taskSender);
		}
	}


	//----------------------------------------------------------------------
	//  enabled = enable the control
	//----------------------------------------------------------------------
	public void updateAll_taskSender(boolean enabled) {

		// The flag is kept so editors created after this call start with the same enabled state.
		_taskSenderEnabled = enabled;
		if (_sendToListAsString != null) {
			_sendToListAsString.setEnabled(enabled);
		}
		if (_priority != null) {
			_priority.setEnabled(enabled);
		}
		if (_subject != null) {
			_subject.setEnabled(enabled);
		}
		if (_message != null) {
			_message.setEnabled(enabled);
		}
	}

	//----------------------------------------------------------------------
	//
	//  Here's where we do all of the GUI.
	//
	//----------------------------------------------------------------------

	protected ScrolledComposite initPage(Composite parent) {

		//----------------------------------------------------------------------
		//  create the ScrolledComposite and set properties
		//----------------------------------------------------------------------
		_Page = twtoolkit.createScrolledComposite(parent);

		//----------------------------------------------------------------------
		//  set up the layout for the scrolled composite.
		//----------------------------------------------------------------------
		_PageContent = twtoolkit.createComposite(_Page);
		// Two equal-width columns, and each section asks for one column, so the Header and Message
		// sections sit side by side.
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PageContent.setLayout(gridLayout);

		// The content composite has to be the scrolled composite's content before updatePageUI
		// sets the minimum size from it.
		_Page.setContent(_PageContent);

		//----------------------------------------------------------------------
		//  build up all of the sections.
		//----------------------------------------------------------------------
		initSubsPage(_PageContent);

		//----------------------------------------------------------------------
		//  do anything needed for first display of tab.
		//----------------------------------------------------------------------
		prepareForDisplayPage();

		return _Page;
	}

	//----------------------------------------------------------------------
	protected void prepareForDisplayPage() {

		//----------------------------------------------------------------------
		//  create controls (if they're not already created).
		//----------------------------------------------------------------------

		checkControlsCreatedTaskHeaderSection(true);
		checkControlsCreatedAdvTaskHeaderSection(true);

	}

	public void updatePageUI() {

		// The minimum size is set to the content's preferred size so the scrolled composite shows
		// scrollbars instead of squeezing the editors; this runs after every expand, collapse or
		// resize.
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PageContent.layout();

	}

	//----------------------------------------------------------------------
	//  build up all of the sections.
	//----------------------------------------------------------------------
	protected final void initSubsPage(Composite parent) {

		initTaskHeaderSection(parent);
		initAdvTaskHeaderSection(parent);
	}

	//----------------------------------------------------------------------
	public ScrolledComposite getPage() { return _Page; }


	//----------------------------------------------------------------------
	//  TaskHeaderSection GridLayout
	//----------------------------------------------------------------------
	public GridLayout createTaskHeaderSectionClientGridLayout(Composite sectionClient) {

		//----------------------------------------------------------------------
		//  the count of columns.
		//----------------------------------------------------------------------
		int columns = 3;

		// Three columns per section client; the property editors lay out their own label and field
		// controls in these cells.
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;

		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;

	}

	protected Control initTaskHeaderSection(Composite parent) {

		// 322 is passed to createTWSection as a style value.
		_TaskHeaderSection = twtoolkit.createTWSection(parent, 322);

		//----------------------------------------------------------------------
		//  name of section
		//----------------------------------------------------------------------
		_TaskHeaderSection.setText(getMessage("Header"));

		// Header grabs extra vertical space when it starts, and the expansion listener turns that
		// off while collapsed so an empty section gets no height.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_TaskHeaderSection.setLayoutData(gd);

		_TaskHeaderSection.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{ 
				gd.grabExcessVerticalSpace = e.getState();
				// The changed GridData is set again so the layout reads the new grab flag.
				_TaskHeaderSection.setLayoutData(gd);
				updatePageUI();
			}
		});

		//----------------------------------------------------------------------
		//  set up the client for child controls
		//----------------------------------------------------------------------
		_TaskHeaderSectionClient = twtoolkit.createComposite(_TaskHeaderSection);
		_TaskHeaderSection.setClient(_TaskHeaderSectionClient);
		_TaskHeaderSectionClient.setLayout(createTaskHeaderSectionClientGridLayout(_TaskHeaderSectionClient));

		return _TaskHeaderSection;
	}


	protected boolean checkControlsCreatedTaskHeaderSection(boolean onlyIfVisible) {

		// Guard flag: section controls are built at most once, so editors are not duplicated or
		// registered twice in propertyEditors.
		if (_controlsCreatedTaskHeaderSection) {
			return false;
		}

		// doIt is always true, so the onlyIfVisible flag has no effect and the controls are always
		// created on the first call.
		boolean doIt = true;

		if (onlyIfVisible==false || doIt) {

			//----------------------------------------------------------------------
			//  Create all of the controls.  Obviously, the sub that we call will
			//  create the actual controls, add listeners, etc.
			//----------------------------------------------------------------------
			initSubsTaskHeaderSection(_TaskHeaderSectionClient);

			// The flag is set after the editors exist, and the page size is worked out again to
			// fit the new controls.
			_controlsCreatedTaskHeaderSection = true;
			updatePageUI();
			return true;
		}

		return false;
	}

	//----------------------------------------------------------------------
	//  build up all of the sections.
	//----------------------------------------------------------------------
	protected final void initSubsTaskHeaderSection(Composite parent) {

		initSendToListAsString(parent);
		initPriority(parent);
	}

	//----------------------------------------------------------------------
	public Composite getTaskHeaderSectionTextClient() {
		// The text client is created lazily on first request and reused after that; the FillLayout
		// has no margins or spacing so whatever is added fills the header area.
		if (_TaskHeaderSection.getTextClient()==null) {
			Composite client = twtoolkit.createComposite(_TaskHeaderSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_TaskHeaderSection.setTextClient(client);
		}
		return (Composite) _TaskHeaderSection.getTextClient();
	}

	//----------------------------------------------------------------------
    public TWSection getTaskHeaderSection() { return _TaskHeaderSection; }
    public Composite getTaskHeaderSectionClient() { return _TaskHeaderSectionClient; }


			/**
			 * The order matters: the adapter has to be set before createControl, and the editor is
			 * put in propertyEditors before listeners are added, so setReadOnly and cleanup reach
			 * it.
			 */
			protected Control initSendToListAsString(Composite parent) {
				_sendToListAsString = new PointyHashPropertyEditor();
				_sendToListAsString.setAdapter(adapter);
				_sendToListAsString.createControl(parent, twtoolkit, getSendToListAsStringSettings());
				_sendToListAsString.setName("sendToListAsString");
				_sendToListAsString.setPropertyName("sendToListAsString");
				propertyEditors.put("sendToListAsString", _sendToListAsString);

				_sendToListAsString.addPropertyChangeListener(redispatcher);
				_sendToListAsString.addPropertyEditorEventListener(redispatcher);
        _sendToListAsString.addPropertyEditorEventListener(resizeListener);
				_sendToListAsString.propertyEditorInitialized();
				// Read-only is applied on creation because setReadOnly only reaches editors that
				// already exist.
				_sendToListAsString.setReadOnly(readOnly);
			
				// if we already have a taskSender (which isn't necessarily the case since we're supporting
				// the possibility of lazy setting of the content, then we set the values into the now
				// existing property editors
								if (taskSender != null) {
									_sendToListAsString.setEnabled(_taskSenderEnabled);
									_sendToListAsString.setData(taskSender);
								}

				return _sendToListAsString.getControl();
			}

	protected Map getSendToListAsStringSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "sendToListAsString");
		settings.put("propertyName", "sendToListAsString");
		settings.put("display", getMessage("Send To"));

		return settings;
	}

	//----------------------------------------------------------------------
	public TWPropertyEditor getSendToListAsString() {
										// A non-null result is guaranteed even before first
										// display, because the whole Header section is built on
										// demand.
										if (_sendToListAsString ==null) {
											checkControlsCreatedTaskHeaderSection(false);
										}
				return _sendToListAsString;
			}

			protected Control initPriority(Composite parent) {
				_priority = new ComboPropertyEditor();
				_priority.setAdapter(adapter);
				_priority.createControl(parent, twtoolkit, getPrioritySettings());
				_priority.setName("priority");
				_priority.setPropertyName("priority");
				propertyEditors.put("priority", _priority);

				_priority.addPropertyChangeListener(redispatcher);
				_priority.addPropertyEditorEventListener(redispatcher);
        _priority.addPropertyEditorEventListener(resizeListener);
				_priority.propertyEditorInitialized();
				_priority.setReadOnly(readOnly);
			
				// if we already have a taskSender (which isn't necessarily the case since we're supporting
				// the possibility of lazy setting of the content, then we set the values into the now
				// existing property editors
								if (taskSender != null) {
									_priority.setEnabled(_taskSenderEnabled);
									_priority.setData(taskSender);
								}

				return _priority.getControl();
			}

	protected Map getPrioritySettings() {
		HashMap settings = new HashMap();
		settings.put("name", "priority");
		settings.put("propertyName", "priority");
		settings.put("display", getMessage("Priority"));
		// The combo items come from this provider object, passed through the settings map.
		settings.put("comboContentProviderClass", new SendTaskPriorityComboContentProvider());

		return settings;
	}

	//----------------------------------------------------------------------
	public TWPropertyEditor getPriority() {
										if (_priority ==null) {
											checkControlsCreatedTaskHeaderSection(false);
										}
				return _priority;
			}

	//----------------------------------------------------------------------
	//  AdvTaskHeaderSection GridLayout
	//----------------------------------------------------------------------
	public GridLayout createAdvTaskHeaderSectionClientGridLayout(Composite sectionClient) {

		//----------------------------------------------------------------------
		//  the count of columns.
		//----------------------------------------------------------------------
		int columns = 3;

		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;

		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;

	}

	protected Control initAdvTaskHeaderSection(Composite parent) {

		_AdvTaskHeaderSection = twtoolkit.createTWSection(parent, 322);

		//----------------------------------------------------------------------
		//  name of section
		//----------------------------------------------------------------------
		_AdvTaskHeaderSection.setText(getMessage("Message"));

		// Unlike Header, Message never grabs extra vertical space, so on expand or collapse it
		// only needs the page size worked out again.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_AdvTaskHeaderSection.setLayoutData(gd);

		_AdvTaskHeaderSection.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{ 
				updatePageUI();
			}
		});

		//----------------------------------------------------------------------
		//  set up the client for child controls
		//----------------------------------------------------------------------
		_AdvTaskHeaderSectionClient = twtoolkit.createComposite(_AdvTaskHeaderSection);
		_AdvTaskHeaderSection.setClient(_AdvTaskHeaderSectionClient);
		_AdvTaskHeaderSectionClient.setLayout(createAdvTaskHeaderSectionClientGridLayout(_AdvTaskHeaderSectionClient));

		return _AdvTaskHeaderSection;
	}


	/**
	 * Same once-only, on-demand creation as the Header section, for the subject and message
	 * editors.
	 */
	protected boolean checkControlsCreatedAdvTaskHeaderSection(boolean onlyIfVisible) {

		if (_controlsCreatedAdvTaskHeaderSection) {
			return false;
		}

		boolean doIt = true;

		if (onlyIfVisible==false || doIt) {

			//----------------------------------------------------------------------
			//  Create all of the controls.  Obviously, the sub that we call will
			//  create the actual controls, add listeners, etc.
			//----------------------------------------------------------------------
			initSubsAdvTaskHeaderSection(_AdvTaskHeaderSectionClient);

			_controlsCreatedAdvTaskHeaderSection = true;
			updatePageUI();
			return true;
		}

		return false;
	}

	//----------------------------------------------------------------------
	//  build up all of the sections.
	//----------------------------------------------------------------------
	protected final void initSubsAdvTaskHeaderSection(Composite parent) {

		initSubject(parent);
		initMessage(parent);
	}

	//----------------------------------------------------------------------
	public Composite getAdvTaskHeaderSectionTextClient() {
		if (_AdvTaskHeaderSection.getTextClient()==null) {
			Composite client = twtoolkit.createComposite(_AdvTaskHeaderSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_AdvTaskHeaderSection.setTextClient(client);
		}
		return (Composite) _AdvTaskHeaderSection.getTextClient();
	}

	//----------------------------------------------------------------------
    public TWSection getAdvTaskHeaderSection() { return _AdvTaskHeaderSection; }
    public Composite getAdvTaskHeaderSectionClient() { return _AdvTaskHeaderSectionClient; }


			protected Control initSubject(Composite parent) {
				_subject = new PointyHashPropertyEditor();
				_subject.setAdapter(adapter);
				_subject.createControl(parent, twtoolkit, getSubjectSettings());
				_subject.setName("subject");
				_subject.setPropertyName("subject");
				propertyEditors.put("subject", _subject);

				_subject.addPropertyChangeListener(redispatcher);
				_subject.addPropertyEditorEventListener(redispatcher);
        _subject.addPropertyEditorEventListener(resizeListener);
				_subject.propertyEditorInitialized();
				_subject.setReadOnly(readOnly);
			
				// if we already have a taskSender (which isn't necessarily the case since we're supporting
				// the possibility of lazy setting of the content, then we set the values into the now
				// existing property editors
								if (taskSender != null) {
									_subject.setEnabled(_taskSenderEnabled);
									_subject.setData(taskSender);
								}

				return _subject.getControl();
			}

	protected Map getSubjectSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "subject");
		settings.put("propertyName", "subject");
		settings.put("display", getMessage("Subject"));

		return settings;
	}

	//----------------------------------------------------------------------
	public TWPropertyEditor getSubject() {
										if (_subject ==null) {
											checkControlsCreatedAdvTaskHeaderSection(false);
										}
				return _subject;
			}

			protected Control initMessage(Composite parent) {
				_message = new MultiLinePointyHashPropertyEditor();
				_message.setAdapter(adapter);
				_message.createControl(parent, twtoolkit, getMessageSettings());
				_message.setName("message");
				_message.setPropertyName("message");
				propertyEditors.put("message", _message);

				_message.addPropertyChangeListener(redispatcher);
				_message.addPropertyEditorEventListener(redispatcher);
        _message.addPropertyEditorEventListener(resizeListener);
				_message.propertyEditorInitialized();
				_message.setReadOnly(readOnly);
			
				// if we already have a taskSender (which isn't necessarily the case since we're supporting
				// the possibility of lazy setting of the content, then we set the values into the now
				// existing property editors
								if (taskSender != null) {
									_message.setEnabled(_taskSenderEnabled);
									_message.setData(taskSender);
								}

				return _message.getControl();
			}

	protected Map getMessageSettings() {
		HashMap settings = new HashMap();
		// fillVertical asks the multi-line editor to stretch vertically within its cell.
		settings.put("fillVertical", "true");
		settings.put("name", "message");
		settings.put("propertyName", "message");
		settings.put("display", getMessage("Message"));

		return settings;
	}

	//----------------------------------------------------------------------
	public TWPropertyEditor getMessage() {
										// Same name as the private getMessage(String) helper, but
										// this overload returns the message editor and builds the
										// Message section if needed.
										if (_message ==null) {
											checkControlsCreatedAdvTaskHeaderSection(false);
										}
				return _message;
			}

}
