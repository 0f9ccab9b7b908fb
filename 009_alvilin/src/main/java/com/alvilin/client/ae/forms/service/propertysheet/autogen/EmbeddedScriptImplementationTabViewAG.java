package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.sm.forms.service.propertysheet.script.editors.EmbeddedScriptVariableBindingEditor;
import com.alvilin.client.ae.sm.forms.service.propertysheet.script.model.EmbeddedScript;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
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
 * View for the implementation tab of an embedded script.
 */
public abstract class EmbeddedScriptImplementationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

	private static final Logger log = Logger.getLogger(EmbeddedScriptImplementationTabViewAG.class);

	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

	protected static final String EDITOR_BINDING = "binding";

	protected static final String EDITOR_SCRIPT = "script";

	/**
	 * The toolkit used to create our widgets.
	 */
	private TWToolkit twtoolkit = null;

	/**
	 * The root control created by createControl.
	 */
	private Control rootControl;

	/**
	 * our collection of property editors.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

	/**
	 * Adapter passed on to the property editors this view creates. May be
	 * null.
	 */
	private IAdaptable adapter;

	/**
	 * The view should be looking at an EmbeddedScript
	 */
	protected EmbeddedScript script;

	/**
	 * True if the script's property editors are enabled.
	 */
	protected boolean _scriptEnabled = true;

	/**
	 * Constructor
	 * 
	 * @param twtoolkit
	 *            the toolkit we'll be using to create our widgets.
	 */
	public EmbeddedScriptImplementationTabViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

	/**
	 * Constructor
	 * 
	 * @param twtoolkit
	 *            the toolkit we'll be using to create our widgets.
	 */
	public EmbeddedScriptImplementationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

	/**
	 * Updates the activity state and the page when an activity changes.
	 */
	public void activityChanged(ActivityEvent activityEvent) {

		if (rootControl == null) {
			return;
		}

		// the view is gone, so stop listening
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}

		boolean change = false;
		updateActivity();

		// the page is always updated
		updatePageUI();

	}

	/**
	 * Called from within createControl to hook up activity listeners.
	 * <p>
	 * 
	 * Always accompany a method that activates activity listeners with the
	 * appropriate deactivate method.
	 * 
	 * @see #deactivateActivityListeners()
	 * @see #updateActivity()
	 */
	protected void activateActivityListeners() {
		// generated code does nothing
	}

	/**
	 * Called from within cleanup and activityChanged to remove activity
	 * listeners.
	 * <p>
	 * 
	 * Always accompany a method that activates activity listeners with the
	 * appropriate deactivate method.
	 * 
	 * @see #activateActivityListeners()
	 * @see #updateActivity()
	 */
	protected void deactivateActivityListeners() {
		// generated code does nothing
	}

	/**
	 * Called from within activityChanged and createControl to set the state
	 * of page objects according to the activity.
	 */
	protected void updateActivity() {
		// generated code does nothing
	}

	/**
	 * Lays out the editor's control again when a property editor reports a
	 * resize.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
			}
		}
	};

	/**
	 * Updates the page UI.
	 */
	public void updateUI() {
		updatePageUI();
	}

	/**
	 * This is called from createControl before the page and its sections are
	 * created.
	 * 
	 * @param parent
	 *            The composite we'll be placed in
	 * 
	 */
	public void preInitGUI(Composite parent) {
		// we have nothing to do by default
	}

	/**
	 * This is called from createControl after the sections have been created
	 * and all widgets are ready for use.
	 * <p>
	 * 
	 * @param parent
	 *            The parent composite
	 * 
	 */
	public void postInitGUI(Composite parent) {
		// we have nothing to do by default
	}

	/**
	 * get the control provided to the toolkit by createControl.
	 * 
	 * @return may be null;
	 */
	public Control getControl() {
		return rootControl;
	}

	/**
	 * Dispose of the root control; cleanup follows through its dispose
	 * listener.
	 */
	public void dispose() {
		if (rootControl != null) {
			rootControl.dispose();
		}
	}

	/**
	 * Additional control facades that follow the read-only state. Created on
	 * demand.
	 */
	private List<ControlFacade> customFacades = null;

	private boolean readOnly;

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		for (TWPropertyEditor e : propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
		if (customFacades != null) {
			for (ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}

	public void addCustomFacade(ControlFacade facade) {
		if (customFacades == null) {
			customFacades = CollectionsFactory.<ControlFacade> newArrayList();
		}
		customFacades.add(facade);
	}

	/**
	 * Reset the view's state so that it can be reused. Called whenever the
	 * root control is disposed.
	 * 
	 * @generated
	 */
	public void cleanup() {
		deactivateActivityListeners();
		rootControl = null;
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
		if (script != null) {
			script.removeStructureChangeListener(this);
			script.removePropertyChangeListener(this);
		}
		script = null;
		propertyEditors.clear();
		_binding = null;
		_script = null;
		_controlsCreatedImplementationSection = false;
	}

	/**
	 * Retrieve the property editor associated with this name. If the property
	 * editor is not found within this class then try outside of this class.
	 * <p>
	 * 
	 * @param name
	 * @return the property editor
	 */
	public TWPropertyEditor getPropertyEditor(String name) {

		TWPropertyEditor editor = propertyEditors.get(name);

		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * Check if we've created the specified property editor.
	 * 
	 * @param name
	 *            name of the property editor we're looking for.
	 * @return true if it has been created.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	public void createControl(Composite parent) {

		parent = createControlBody(parent, twtoolkit);

		preInitGUI(parent);

		rootControl = initPage(parent);

		postInitGUI(parent);

		activateActivityListeners();

		updateActivity();
		updateUI();

		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	}

	/**
	 * Listen for structure changes. Only logs the event.
	 * <p>
	 * 
	 * @param evt
	 *            the tree structure change event
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectAdded(" + evt + ")");
		}
	}

	/**
	 * Listen for structure changes. Only logs the event.
	 * <p>
	 * 
	 * @param evt
	 *            the tree structure change event
	 */
	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectRemoved(" + evt + ")");
		}
	}

	private String getMessage(String key) {
		if (key.startsWith("%")) {
			return bundle.getString(key.substring(1));
		} else {
			return key;
		}

	}

	protected String getI18nMessage(String key) {
		return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
	}

	/**
	 * Setter for property script.
	 * 
	 * @param script
	 *            EmbeddedScript to set. May be null.
	 */
	@UIThread
	protected void set_script(EmbeddedScript script) {
		if (log.isDebugEnabled()) {
			log.debug("set_script(" + script + ")");
		}
		if (this.script != null) {
			this.script.removeStructureChangeListener(this);
			this.script.removePropertyChangeListener(this);
		}
		this.script = script;
		if (this.script != null) {
			this.script.addStructureChangeListener(this);
			this.script.addPropertyChangeListener(this);
		}

		if (this.script == null) {
			// nothing to do
		}

		if (_binding != null) {
			_binding.setData(script);
		}

		if (_script != null) {
			_script.setData(script);
		}
	}

	/**
	 * enable or disable all the script property editors according to the
	 * argument.
	 * 
	 * @param enabled
	 *            the state the editors should be placed in.
	 */
	public void updateAll_script(boolean enabled) {
		_scriptEnabled = enabled;

		if (_binding != null) {
			_binding.setEnabled(enabled);
		}
		if (_script != null) {
			_script.setEnabled(enabled);
		}
	}

	// Page

	private ScrolledComposite _Page;

	private Composite _PageContent;

	/**
	 * Create the _Page ScrolledComposite and set the _PageContent Composite to
	 * be its content. Create the sections, then build the controls of the
	 * visible ones.
	 * 
	 * @generated
	 */
	protected ScrolledComposite initPage(Composite parent) {

		_Page = twtoolkit.createScrolledComposite(parent);

		// Create the content holder and hand it to the scrolled composite
		_PageContent = twtoolkit.createComposite(_Page);
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PageContent.setLayout(gridLayout);
		_Page.setContent(_PageContent);

		// initSubs
		initSubsPage(_PageContent);
		prepareForDisplayPage();

		// return the scrolled composite as the page
		return _Page;
	}

	/**
	 * Ensure that the controls of the visible sections are built.
	 * <p>
	 * 
	 * @generated
	 */
	protected void prepareForDisplayPage() {

		// ImplementationSection ------------------------

		checkControlsCreatedImplementationSection(true);
	}

	/**
	 * Page updates for the _Page.
	 * 
	 * @generated
	 */
	public void updatePageUI() {
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PageContent.layout();
	}

	/**
	 * Creates the sections.
	 * 
	 * @generated
	 */
	protected final void initSubsPage(Composite parent) {
		initImplementationSection(parent);
	}

	public ScrolledComposite getPage() {
		return _Page;
	}

	public GridLayout createImplementationSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	// ImplementationSection

	private TWSection _ImplementationSection;

	private Composite _ImplementationSectionClient;

	private Composite _ImplementationSectionHeader;

	private boolean _controlsCreatedImplementationSection;

	/**
	 * Create the _ImplementationSection.
	 * 
	 * @generated
	 */
	protected Control initImplementationSection(Composite parent) {

		int sectionStyles = 322;

		_ImplementationSection = twtoolkit.createTWSection(parent, sectionStyles);

		_ImplementationSection.setText(getMessage("Script"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_ImplementationSection.setLayoutData(gd);

		// only grab vertical space while expanded
		_ImplementationSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_ImplementationSection.setLayoutData(gd);
				updatePageUI();
			}
		});

		_ImplementationSectionClient = twtoolkit.createComposite(_ImplementationSection);
		_ImplementationSection.setClient(_ImplementationSectionClient);
		_ImplementationSectionClient.setLayout(createImplementationSectionClientGridLayout(_ImplementationSectionClient));

		return _ImplementationSection;
	}

	/**
	 * Build the section's controls if they haven't been built yet.
	 * <p>
	 * 
	 * @param onlyIfVisible
	 *            will cause the method to do nothing if the section is not
	 *            visible.
	 * @return true if the controls were created by this call.
	 * @generated
	 */
	protected boolean checkControlsCreatedImplementationSection(boolean onlyIfVisible) {

		if (!_controlsCreatedImplementationSection) {

			boolean visible = true;

			if (!onlyIfVisible || visible) {
				initSubsImplementationSection(_ImplementationSectionClient);
				_controlsCreatedImplementationSection = true;
				updatePageUI();
				return true;
			}
		}

		return false;
	}

	/**
	 * Creates the property editors of the section.
	 * <p>
	 * 
	 * @generated
	 */
	protected final void initSubsImplementationSection(Composite parent) {

		// Binding
		initBinding(parent);

		// Script
		initScript(parent);
	}

	/**
	 * Gets the section text client, creating it if necessary
	 * 
	 * @generated
	 */

	public Composite getImplementationSectionTextClient() {

		if (_ImplementationSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_ImplementationSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_ImplementationSection.setTextClient(client);
		}
		return (Composite) _ImplementationSection.getTextClient();
	}

	/**
	 * Gets _ImplementationSection
	 * 
	 */
	public TWSection getImplementationSection() {
		return _ImplementationSection;
	}

	/**
	 * Gets _ImplementationSectionClient
	 * <p>
	 * 
	 * @generated
	 */
	public Composite getImplementationSectionClient() {
		return _ImplementationSectionClient;
	}

	// Binding

	/**
	 * The property editor for the variable binding.
	 * 
	 * @generated
	 */
	private TWPropertyEditor _binding;

	/**
	 * Build the UI for the Binding.
	 * 
	 * @generated
	 */
	protected Control initBinding(Composite parent) {

		// Create the editor
		//
		_binding = new EmbeddedScriptVariableBindingEditor();
		_binding.setAdapter(adapter);
		_binding.createControl(parent, twtoolkit, getBindingSettings());

		_binding.setName("binding");
		_binding.setPropertyName("binding");

		// remember it for later
		propertyEditors.put("binding", _binding);

		// Hook up our own property change and listeners
		_binding.addPropertyChangeListener(redispatcher);
		_binding.addPropertyEditorEventListener(redispatcher);
		_binding.addPropertyEditorEventListener(resizeListener);

		_binding.propertyEditorInitialized();

		_binding.setReadOnly(readOnly);

		if (script != null) {
			_binding.setEnabled(_scriptEnabled);
			_binding.setData(script);
		}
		return _binding.getControl();
	}

	/**
	 * Parameters for the property editor.
	 * 
	 * @return map of the pairs.
	 * @generated
	 */
	protected Map getBindingSettings() {

		HashMap settings = new HashMap();

		settings.put("name", "binding");
		settings.put("propertyName", "binding");
		settings.put("display", getMessage("Binding"));

		return settings;
	}

	/**
	 * Allow easy access to the editors from subclasses and the controller.
	 * 
	 * @return the editor.
	 */
	public TWPropertyEditor getBinding() {
		if (_binding == null) {
			checkControlsCreatedImplementationSection(false);
		}
		return _binding;
	}

	// Script

	/**
	 * The property editor for the script text.
	 * 
	 * @generated
	 */
	private TWPropertyEditor _script;

	/**
	 * Build the UI for the Script.
	 * 
	 * @generated
	 */
	protected Control initScript(Composite parent) {

		// Create the editor
		//
		_script = new MultiLinePointyHashPropertyEditor();
		_script.setAdapter(adapter);
		_script.createControl(parent, twtoolkit, getScriptSettings());

		_script.setName("script");
		_script.setPropertyName("script");

		// remember it for later
		propertyEditors.put("script", _script);

		// Hook up our own property change and listeners
		_script.addPropertyChangeListener(redispatcher);
		_script.addPropertyEditorEventListener(redispatcher);
		_script.addPropertyEditorEventListener(resizeListener);

		_script.propertyEditorInitialized();

		_script.setReadOnly(readOnly);

		if (script != null) {
			_script.setEnabled(_scriptEnabled);
			_script.setData(script);
		}
		return _script.getControl();
	}

	/**
	 * Parameters for the property editor.
	 * 
	 * @return map of the pairs.
	 * @generated
	 */
	protected Map getScriptSettings() {

		HashMap settings = new HashMap();

		settings.put("fillVertical", "true");
		settings.put("name", "script");
		settings.put("propertyName", "script");
		settings.put("display", getMessage("Script"));
		settings.put("hideLabel", getMessage("true"));

		return settings;
	}

	/**
	 * Allow easy access to the editors from subclasses and the controller.
	 * 
	 * @return the editor.
	 */
	public TWPropertyEditor getScript() {
		if (_script == null) {
			checkControlsCreatedImplementationSection(false);
		}
		return _script;
	}

}
