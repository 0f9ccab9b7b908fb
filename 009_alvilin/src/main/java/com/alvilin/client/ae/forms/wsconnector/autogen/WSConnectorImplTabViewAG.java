/*
 * Builds a scrollable form page with one collapsible Discovery section holding six property
 * editors for a web service connector's WSDL, HTTP credential, operation and endpoint settings.
 * createControl drives the lifecycle: hook methods around initPage, activity listener activation,
 * updateActivity, updateUI, and a dispose listener that runs cleanup. Each editor is built once by
 * initSubsDiscoverySection, stored in propertyEditors under its name constant, wired to
 * redispatcher and resizeListener, and bound to connectorConfig when one is present.
 * set_connectorConfig moves this view's listeners from the old model object to the new one and
 * rebinds the created editors except operations; cleanup undoes those registrations.
 */
package com.alvilin.client.ae.forms.wsconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.soapconnector.editors.WSConnectorPointyHashDiscoveryEditor;
import com.alvilin.client.ae.forms.soapconnector.editors.WSDLComboPropertyEditor;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.WSDLPasswordEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.wsconnector.persistence.WSConnector;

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
 * Abstract base: subclasses may fill in the empty hooks (preInitGUI, postInitGUI, activity
 * methods), while this class keeps the widget tree, the editor registry and the model bindings.
 */
public abstract class WSConnectorImplTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
	
	private static final Logger log = Logger.getLogger(WSConnectorImplTabViewAG.class);
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
	
	/**
	 * Each constant is used as an editor's name, as its key in propertyEditors and, except for
	 * operations, as its property name.
	 */
	protected static final String EDITOR_WSDLURI = "wsdlURI";
	protected static final String EDITOR_WSDLPROTECTED = "wsdlProtected";
	protected static final String EDITOR_HTTPUSERNAME = "httpUsername";
	protected static final String EDITOR_HTTPPASSWORD = "httpPassword";
	protected static final String EDITOR_OPERATIONS = "operations";
	protected static final String EDITOR_ENDPOINTADDRESS = "endpointAddress";
	
	private TWToolkit twtoolkit = null;
	private Control rootControl;
	/**
	 * Filled only by the init methods below; setReadOnly, cleanup and getPropertyEditor act on
	 * whatever editors it holds at the time.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	private IAdaptable adapter;

	public WSConnectorImplTabViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}
	
	public WSConnectorImplTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}
	
	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * Before createControl rootControl is null, so activity events are ignored; once the widget is
	 * disposed the view stops listening instead of touching dead widgets.
	 */
	public void activityChanged(ActivityEvent activityEvent) {
		if (rootControl == null) {
			return;
		}
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		boolean change = false;
		// Activity state is refreshed first so the relayout in updatePageUI measures the controls
		// as updated.
		updateActivity();
		updatePageUI();
		
	}
	
	/**
	 * Empty here; createControl calls it after the page exists and cleanup calls the deactivate
	 * counterpart first.
	 */
	protected void activateActivityListeners() {
	}
	
	protected void deactivateActivityListeners() {
	}
	
	protected void updateActivity() {
		
	}
	
	/**
	 * When an editor reports a size change, lays out the root's parent for that editor's control;
	 * the null check skips this before createControl and after cleanup.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
			}
		}
		
	};
	
	/**
	 * Kept so editors created later by the lazy init path start with the current read-only state.
	 */
	private boolean readOnly;
	
	public void updateUI() {
		updatePageUI();
	}
	
	public void preInitGUI(Composite parent) {
		
	}
		
	public void postInitGUI(Composite parent) {
		
	}

	public Control getControl() {
		return rootControl;
	}
	
	public void dispose() {
		if (rootControl != null) {
			rootControl.dispose();
		}
	}
	
	private List<ControlFacade> customFacades = null;
	private ScrolledComposite _Page;
	private Composite _PageContent;
	private TWSection _DiscoverySection;
	private Composite _DiscoverySectionClient;
	private Composite _DiscoverySectionHeader;
	private boolean _controlsCreatedDiscoverySection;
	private TWPropertyEditor _wsdlURI;
	private TWPropertyEditor _wsdlProtected;
	private TWPropertyEditor _httpUsername;
	private TWPropertyEditor _httpPassword;
	private TWPropertyEditor _operations;
	private TWPropertyEditor _endpointAddress;
	
	
	/**
	 * Applies to editors already created and to any registered facades; editors built afterwards
	 * read the stored field in their init method.
	 */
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
	
	/**
	 * The facade list is created on first use, so setReadOnly must handle it being null.
	 */
	public void addCustomFacade(ControlFacade facade) {
		if (customFacades == null)
			customFacades = CollectionsFactory.newArrayList();
		
		customFacades.add(facade);
	}

	/**
	 * Listener deactivation comes first, and rootControl is then cleared so later activity or
	 * resize callbacks become no-ops.
	 */
	public void cleanup() {
		deactivateActivityListeners();
		
		rootControl = null;
		// Each editor drops the resize listener and its data, so a disposed view does not relayout
		// or keep the configuration referenced.
		for (Iterator it=propertyEditors.values().iterator(); it.hasNext(); ) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
		// The view detaches from both model objects so later model changes no longer call into it.
		if (connector != null) {
			connector.removeStructureChangeListener(this);
			connector.removePropertyChangeListener(this);
		}
		connector = null;
		if (connectorConfig != null) {
			connectorConfig.removeStructureChangeListener(this);
			connectorConfig.removePropertyChangeListener(this);
		}
		connectorConfig = null;
	}
	
	/**
	 * Returns the registered editor by name, falling back to TWViewUtils.getPropertyEditor for any
	 * name the map does not hold.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}
	
	/**
	 * True only after the matching init method has put the editor in the map.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}
	
	/**
	 * The parent is replaced by the body composite returned by createControlBody, and the hooks
	 * and page are built inside it.
	 */
	public void createControl(Composite parent) {
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		// rootControl must be set before activity listeners start, because activityChanged returns
		// early while it is null; updateUI also needs _Page and _PageContent built here.
		rootControl = initPage(parent);
		postInitGUI(parent);
		activateActivityListeners();
		updateActivity();
		updateUI();
		
		// Ties cleanup to widget disposal so listeners and editor data are released however the
		// view is closed.
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	}
	
	/**
	 * Structure changes are only logged at debug level; the editors are not refreshed here.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled())
			log.debug("objectAdded("+evt+")");
	}
	
	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled())
			log.debug("objectRemoved("+evt+")");

	}
	
	/**
	 * A key starting with "%" is looked up in the bundle without that prefix; any other string is
	 * returned as is, so "Discovery" is shown literally while "%Discovery" would be translated.
	 */
	private String getMessage(String key) {
		if (key.startsWith("%")) {
			return bundle.getString(key.substring(1));
		}
		else {
			return key;
		}
	}
	
	/**
	 * Unlike getMessage, this always goes to the bundle, stripping a leading "%" if present.
	 */
	protected String getI18nMessage(String key) {
		return (key.startsWith("%")) ? bundle.getString(key.substring(1)) : bundle.getString(key);
	}

	/** View properties */
	@UIThread
	protected void set_connector(WSConnector connector) {
		// The view is removed from the old connector before the swap so it never listens to two
		// objects; passing null leaves it detached.
		if (log.isDebugEnabled())
			log.debug("set_connector("+connector+")");
		if (this.connector != null) {
			this.connector.removeStructureChangeListener(this);
			this.connector.removePropertyChangeListener(this);
		}
		this.connector = connector;
		if (this.connector != null) {
			this.connector.addStructureChangeListener(this);
			this.connector.addPropertyChangeListener(this);
		}
		if (this.connector == null) {
		}
	}
	/**
	 * Only records the flag; no editor on this page reads it.
	 */
	public void updateAll_connector(boolean enabled) {
		this._connectorEnabled = enabled;
	}
	@UIThread
	protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
		if (log.isDebugEnabled())
			log.debug("set_connectorConfig("+connectorConfig+")");
		if (this.connectorConfig != null) {
			this.connectorConfig.removeStructureChangeListener(this);
			this.connectorConfig.removePropertyChangeListener(this);
		}
		this.connectorConfig = connectorConfig;
		if (this.connectorConfig != null) {
			this.connectorConfig.addStructureChangeListener(this);
			this.connectorConfig.addPropertyChangeListener(this);
		}
		if (this.connectorConfig == null) {
		}
		if (_wsdlURI != null) {
			_wsdlURI.setData(connectorConfig);
		}
		if (_wsdlProtected != null) {
			_wsdlProtected.setData(connectorConfig);
		}
		if (_httpUsername != null) {
			_httpUsername.setData(connectorConfig);
		}
		if (_httpPassword != null) {
			_httpPassword.setData(connectorConfig);
		}
		if (_endpointAddress != null) {
			_endpointAddress.setData(connectorConfig);
		}
	}
	/**
	 * The flag is stored so editors created later get it, though an init method applies it only
	 * when connectorConfig is non-null at that time.
	 */
	public void updateAll_connectorConfig(boolean enabled) {
		this._connectorConfigEnabled = enabled;
		if (_wsdlURI != null) {
			_wsdlURI.setEnabled(enabled);
		}
		if (_wsdlProtected != null) {
			_wsdlProtected.setEnabled(enabled);
		}
		if (_httpUsername != null) {
			_httpUsername.setEnabled(enabled);
		}
		if (_httpPassword != null) {
			_httpPassword.setEnabled(enabled);
		}
		if (_endpointAddress != null) {
			_endpointAddress.setEnabled(enabled);
		}
	}
	/** Enabledness flags */
	protected boolean _connectorEnabled = true;
	/** Data */
	protected WSConnector connector;
	protected boolean _connectorConfigEnabled = true;
	protected SOAPConnectorConfiguration connectorConfig;
	/** Page */
	protected ScrolledComposite initPage(Composite parent) {
		_Page = twtoolkit.createScrolledComposite(parent);
		_PageContent = twtoolkit.createComposite(_Page);
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PageContent.setLayout(gridLayout);
		_Page.setContent(_PageContent);
		initSubsPage(_PageContent);
		// Runs after the section exists, since building the editors needs _DiscoverySectionClient.
		prepareForDisplayPage();
		return _Page;
	}
	/** Method to perform operations before the page is displayed */
	protected void prepareForDisplayPage() {
		// Because visibility is always treated as true, the editors are built eagerly when the
		// page is built.
		checkControlsCreatedDiscoverySection(true);
	}
	public void updatePageUI() {
		// Sets the scroll minimum to the content's preferred size so scrollbars appear when the
		// view is smaller; needs initPage to have run, since both fields are dereferenced.
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PageContent.layout();
	}
	protected final void initSubsPage(Composite parent) {
		initDiscoverySection(parent);
	}
	public ScrolledComposite getPage() {
		return _Page;
	}
	
	/**
	 * Three columns of unequal width, no margins and 3-pixel spacing for the editors' controls.
	 */
	public GridLayout createDiscoverySectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	/** Discovery section */
	protected Control initDiscoverySection(Composite parent) {
		_DiscoverySection = twtoolkit.createTWSection(parent, 322);
		_DiscoverySection.setText(getMessage("Discovery"));
		// Starts filling and grabbing space both ways; the listener below ties vertical grabbing
		// to the expansion state.
		final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
		_DiscoverySection.setLayoutData(gd);
		_DiscoverySection.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				// A collapsed section stops taking extra height; reassigning the layout data and
				// calling updatePageUI makes the layout and scroll size reflect it.
				gd.grabExcessVerticalSpace = e.getState();
				_DiscoverySection.setLayoutData(gd);
				updatePageUI();
			}
		});
		// Editors are created later in this client composite, not in the section itself.
		_DiscoverySectionClient = twtoolkit.createComposite(_DiscoverySection);
		_DiscoverySection.setClient(_DiscoverySectionClient);
		_DiscoverySectionClient.setLayout(createDiscoverySectionClientGridLayout(_DiscoverySectionClient));
		return _DiscoverySection;
	}
	/**
	 * One-shot guard: it builds the editors only while the flag is false and returns true only on
	 * that call; since visible is always true, onlyIfVisible makes no difference here.
	 */
	protected boolean checkControlsCreatedDiscoverySection(boolean onlyIfVisible) {
		if (!_controlsCreatedDiscoverySection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
				initSubsDiscoverySection(_DiscoverySectionClient);
				_controlsCreatedDiscoverySection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}
	/**
	 * Call order fixes each editor's position in the three-column grid; final keeps subclasses
	 * from changing it.
	 */
	protected final void initSubsDiscoverySection(Composite parent) {
		initWsdlURI(parent);
		initWsdlProtected(parent);
		initHttpUsername(parent);
		initHttpPassword(parent);
		initOperations(parent);
		initEndpointAddress(parent);
	}
	
	/**
	 * The text client composite is created on the first call with a zero-margin FillLayout; later
	 * calls return the same one.
	 */
	public Composite getDiscoverySectionTextClient() {
		if (_DiscoverySection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_DiscoverySection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_DiscoverySection.setTextClient(client);
		}
		return (Composite)_DiscoverySection.getTextClient();
	}
	
	public TWSection getDiscoverySection() {
		return _DiscoverySection;
	}
	public Composite getDiscoverySectionClient() {
		return _DiscoverySectionClient;
	}
	/** Wsdl URI */
	protected Control initWsdlURI(Composite parent) {
		_wsdlURI = new WSConnectorPointyHashDiscoveryEditor();
		_wsdlURI.setAdapter(adapter);
		_wsdlURI.createControl(parent, twtoolkit, getWsdlURISettings());
		_wsdlURI.setName(EDITOR_WSDLURI);
		_wsdlURI.setPropertyName(EDITOR_WSDLURI);
		propertyEditors.put(EDITOR_WSDLURI, _wsdlURI);
		_wsdlURI.addPropertyChangeListener(redispatcher);
		_wsdlURI.addPropertyEditorEventListener(redispatcher);
		_wsdlURI.addPropertyEditorEventListener(resizeListener);
		_wsdlURI.propertyEditorInitialized();
		_wsdlURI.setReadOnly(readOnly);
		// Without a configuration the editor keeps its default enablement and no data until
		// set_connectorConfig supplies one.
		if (connectorConfig != null) {
		_wsdlURI.setEnabled(_connectorConfigEnabled);
		_wsdlURI.setData(connectorConfig);
		}
		return _wsdlURI.getControl();
	}
	/**
	 * These settings are handed to the editor's createControl; display goes through getMessage, so
	 * the label is shown literally unless prefixed with "%".
	 */
	protected Map getWsdlURISettings() {
		HashMap settings = new HashMap();
		settings.put("name", "wsdlURI");
		settings.put("propertyName", "wsdlURI");
		settings.put("display", getMessage("WSDL URI"));
		return settings;
	}
	/**
	 * Forces the section's editors to be built if this one is still missing; the same pattern
	 * holds for each getter below.
	 */
	public TWPropertyEditor getWsdlURI() {
		if (_wsdlURI == null) {
			checkControlsCreatedDiscoverySection(false);
		}
		return _wsdlURI;
	}
	/** Wsdl Protected */
	protected Control initWsdlProtected(Composite parent) {
		_wsdlProtected = new CheckBoxPropertyEditor();
		_wsdlProtected.setAdapter(adapter);
		_wsdlProtected.createControl(parent, twtoolkit, getWsdlProtectedSettings());
		_wsdlProtected.setName(EDITOR_WSDLPROTECTED);
		_wsdlProtected.setPropertyName(EDITOR_WSDLPROTECTED);
		propertyEditors.put(EDITOR_WSDLPROTECTED, _wsdlProtected);
		_wsdlProtected.addPropertyChangeListener(redispatcher);
		_wsdlProtected.addPropertyEditorEventListener(redispatcher);
		_wsdlProtected.addPropertyEditorEventListener(resizeListener);
		_wsdlProtected.propertyEditorInitialized();
		_wsdlProtected.setReadOnly(readOnly);
		if (connectorConfig != null) {
		_wsdlProtected.setEnabled(_connectorConfigEnabled);
		_wsdlProtected.setData(connectorConfig);
		}
		return _wsdlProtected.getControl();
	}
	protected Map getWsdlProtectedSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "wsdlProtected");
		settings.put("propertyName", "wsdlProtected");
		settings.put("display", getMessage("Protected WSDL"));
		return settings;
	}
	public TWPropertyEditor getWsdlProtected() {
		if (_wsdlProtected == null) {
			checkControlsCreatedDiscoverySection(false);
		}
		return _wsdlProtected;
	}
	/** Http Username */
	protected Control initHttpUsername(Composite parent) {
		_httpUsername = new PointyHashPropertyEditor();
		_httpUsername.setAdapter(adapter);
		_httpUsername.createControl(parent, twtoolkit, getHttpUsernameSettings());
		_httpUsername.setName(EDITOR_HTTPUSERNAME);
		_httpUsername.setPropertyName(EDITOR_HTTPUSERNAME);
		propertyEditors.put(EDITOR_HTTPUSERNAME, _httpUsername);
		_httpUsername.addPropertyChangeListener(redispatcher);
		_httpUsername.addPropertyEditorEventListener(redispatcher);
		_httpUsername.addPropertyEditorEventListener(resizeListener);
		_httpUsername.propertyEditorInitialized();
		_httpUsername.setReadOnly(readOnly);
		if (connectorConfig != null) {
		_httpUsername.setEnabled(_connectorConfigEnabled);
		_httpUsername.setData(connectorConfig);
		}
		return _httpUsername.getControl();
	}
	protected Map getHttpUsernameSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "httpUsername");
		settings.put("propertyName", "httpUsername");
		// Every value here lacks a "%" prefix, so getMessage passes it through unchanged: the
		// label keeps its leading tab and "false" and "400" stay plain strings.
		settings.put("display", getMessage("\tUsername"));
		settings.put("canBeEmpty", getMessage("false"));
		settings.put("widthHint", getMessage("400"));
		settings.put("horizontalAlign", getMessage("left"));
		settings.put("defaultRequiredText", getMessage(""));
		return settings;
	}
	public TWPropertyEditor getHttpUsername() {
		if (_httpUsername == null) {
			checkControlsCreatedDiscoverySection(false);
		}
		return _httpUsername;
	}
	/** Http Password */
	protected Control initHttpPassword(Composite parent) {
		_httpPassword = new WSDLPasswordEditor();
		_httpPassword.setAdapter(adapter);
		_httpPassword.createControl(parent, twtoolkit, getHttpPasswordSettings());
		_httpPassword.setName(EDITOR_HTTPPASSWORD);
		_httpPassword.setPropertyName(EDITOR_HTTPPASSWORD);
		propertyEditors.put(EDITOR_HTTPPASSWORD, _httpPassword);
		_httpPassword.addPropertyChangeListener(redispatcher);
		_httpPassword.addPropertyEditorEventListener(redispatcher);
		_httpPassword.addPropertyEditorEventListener(resizeListener);
		_httpPassword.propertyEditorInitialized();
		_httpPassword.setReadOnly(readOnly);
		if (connectorConfig != null) {
		_httpPassword.setEnabled(_connectorConfigEnabled);
		_httpPassword.setData(connectorConfig);
		}
		return _httpPassword.getControl();
	}
	protected Map getHttpPasswordSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "httpPassword");
		settings.put("propertyName", "httpPassword");
		settings.put("display", getMessage("\tPassword"));
		// The password may be empty while the username may not, per the canBeEmpty strings given
		// to each editor.
		settings.put("canBeEmpty", getMessage("true"));
		settings.put("widthHint", getMessage("400"));
		settings.put("horizontalAlign", getMessage("left"));
		settings.put("defaultRequiredText", getMessage(""));
		return settings;
	}
	public TWPropertyEditor getHttpPassword() {
		if (_httpPassword == null) {
			checkControlsCreatedDiscoverySection(false);
		}
		return _httpPassword;
	}
	/** Operations */
	protected Control initOperations(Composite parent) {
		_operations = new WSDLComboPropertyEditor();
		_operations.setAdapter(adapter);
		_operations.createControl(parent, twtoolkit, getOperationsSettings());
		_operations.setName(EDITOR_OPERATIONS);
		propertyEditors.put(EDITOR_OPERATIONS, _operations);
		_operations.addPropertyChangeListener(redispatcher);
		_operations.addPropertyEditorEventListener(redispatcher);
		_operations.addPropertyEditorEventListener(resizeListener);
		_operations.propertyEditorInitialized();
		_operations.setReadOnly(readOnly);
		return _operations.getControl();
	}
	protected Map getOperationsSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "operations");
		settings.put("display", getMessage("Operations"));
		// The combo content provider is named by a class-name string in the settings rather than
		// passed as an object.
		settings.put("comboContentProviderClass", getMessage("com.alvilin.client.ae.forms.soapconnector.model.WSDLDataComboProvider"));
		return settings;
	}
	public TWPropertyEditor getOperations() {
		if (_operations == null) {
			checkControlsCreatedDiscoverySection(false);
		}
		return _operations;
	}
	/** Endpoint Address */
	protected Control initEndpointAddress(Composite parent) {
		_endpointAddress = new PointyHashPropertyEditor();
		_endpointAddress.setAdapter(adapter);
		_endpointAddress.createControl(parent, twtoolkit, getEndpointAddressSettings());
		_endpointAddress.setName(EDITOR_ENDPOINTADDRESS);
		_endpointAddress.setPropertyName(EDITOR_ENDPOINTADDRESS);
		propertyEditors.put(EDITOR_ENDPOINTADDRESS, _endpointAddress);
		_endpointAddress.addPropertyChangeListener(redispatcher);
		_endpointAddress.addPropertyEditorEventListener(redispatcher);
		_endpointAddress.addPropertyEditorEventListener(resizeListener);
		_endpointAddress.propertyEditorInitialized();
		_endpointAddress.setReadOnly(readOnly);
		if (connectorConfig != null) {
		_endpointAddress.setEnabled(_connectorConfigEnabled);
		_endpointAddress.setData(connectorConfig);
		}
		return _endpointAddress.getControl();
	}
	/**
	 * Only the label text and the name keys are set, so the editor keeps its defaults for the
	 * other settings.
	 */
	protected Map getEndpointAddressSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "endpointAddress");
		settings.put("propertyName", "endpointAddress");
		settings.put("display", getMessage("Endpoint Address URL"));
		return settings;
	}
	public TWPropertyEditor getEndpointAddress() {
		if (_endpointAddress == null) {
			checkControlsCreatedDiscoverySection(false);
		}
		return _endpointAddress;
	}
}
