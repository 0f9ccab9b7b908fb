/*
 * Builds an SWT scrolled page with one collapsible "WS Security" section whose nine property
 * editors edit authentication, certificate alias, signing and encryption settings of a
 * SOAPConnectorConfiguration. createControl runs the sequence: createControlBody, preInitGUI,
 * initPage (scrolled composite, content composite, section, then the editors through
 * checkControlsCreatedSecuritySection), postInitGUI, the activity hooks and a UI refresh, and it
 * ties cleanup to disposal of the root control. Each editor is registered by key in
 * propertyEditors, which setReadOnly, cleanup and getPropertyEditor walk. set_connectorConfig and
 * updateAll_connectorConfig push the bound model and the enabled flag into whichever editor fields
 * already exist. The two model setters move this view's structure and property listeners from the
 * old object to the new one, and cleanup removes them.
 */
package com.alvilin.client.ae.forms.wsconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.soapconnector.model.CertificateAliasModel;
import com.alvilin.client.ae.forms.soapconnector.model.KeyAliasModel;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.AuthenticatonPasswordEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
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
import org.eclipse.ui.forms.widgets.Section;

/**
 * Abstract view that listens to model structure changes and workbench activity changes;
 * objectAdded and objectRemoved only log at debug level, and the activity hooks are empty for
 * subclasses to fill.
 */
public abstract class WSConnectorSecurityTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
    private static final Logger log = Logger.getLogger(WSConnectorSecurityTabViewAG.class);
    /**
     * Message bundle used by getMessage for keys with a leading '%' and by getI18nMessage for
     * every key.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

        /**
         * Keys into propertyEditors; each matches the name and property name its initX method
         * gives the editor.
         */
        protected static final String EDITOR_AUTHTYPE = "authType";
    protected static final String EDITOR_AUTHUSERNAME = "authUsername";
    protected static final String EDITOR_AUTHPASSWORD = "authPassword";
    protected static final String EDITOR_CLIENTCERTALIAS = "clientCertAlias";
    protected static final String EDITOR_SIGNREQUEST = "signRequest";
    protected static final String EDITOR_ENCRYPTRESPONSE = "encryptResponse";
    protected static final String EDITOR_SERVERCERTALIAS = "serverCertAlias";
    protected static final String EDITOR_ENCRYPTREQUEST = "encryptRequest";
    protected static final String EDITOR_SIGNRESPONSE = "signResponse";
    
    private TWToolkit twtoolkit = null;    
    private Control rootControl;    
    /**
     * Filled as each initX method runs, so it stays empty until the section's controls are
     * created; getPropertyEditor and isPropertyEditorCreated read it.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;
    protected WSConnector connector;
    /**
     * Only stored by updateAll_connector; the editors here take their enabled state from
     * _connectorConfigEnabled.
     */
    protected boolean _connectorEnabled = true;
    
    
    protected SOAPConnectorConfiguration connectorConfig;
    /**
     * Passed to each editor that is created while a configuration is already set, and changed by
     * updateAll_connectorConfig.
     */
    protected boolean _connectorConfigEnabled = true;
    
    
    public WSConnectorSecurityTabViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public WSConnectorSecurityTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
    	this.twtoolkit = twtoolkit;
    	this.adapter = adapter;
    }
    
    public void setAdapter(IAdaptable adapter) {
    	this.adapter = adapter;
    }
    
    /**
     * Does nothing until createControl has set rootControl, and nothing again after cleanup clears
     * it; otherwise it either unhooks a listener that outlived its widgets or refreshes activity
     * state and relays out the page.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        if (rootControl == null) {
            return;
        }

        if (rootControl.isDisposed()) {
            // if the view is disposed, we can't listen to activities anymore..
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
        } else {
            boolean change = false;
            updateActivity();
            updatePageUI();
        }
    }

    /**
     * Empty hook called by createControl after the page is built, and before the first
     * updateActivity.
     */
    protected void activateActivityListeners() {
    }

    /**
     * Empty hook called by cleanup and by activityChanged once the root control is disposed.
     */
    protected void deactivateActivityListeners() {
    }

    /**
     * Empty hook called once by createControl and again on each activity change, before
     * updatePageUI.
     */
    protected void updateActivity() {
    }


    /**
     * Registered on every editor by its initX method and removed in cleanup; it lays out only the
     * resized editor's control within the root's parent, and skips the work once rootControl is
     * null.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
            }
        }
    };

    /**
     * Kept so editors created later, in initX, start with the same read-only state that
     * setReadOnly last set.
     */
    private boolean readOnly;

    /**
     * this can be overridden by subclasses that have more to update
     */
    public void updateUI() {
        // update this page's UI
        updatePageUI();
    }
    
	/**
     * do any setup for this view before the page is (eventually)
     * initialized.  overriding this method is likely if you want to
     * first initialize some properties, so that the call that creates
     * the page's init will have the properties set.
     * @param parent parent control for the page
     */
    public void preInitGUI(Composite parent) {}

    /**
     * do any post-init setup for the view.  overriding this method
     * is likely when you've set up some properties before the main
     * page init, and you want to refresh and see the state of the
     * properties
     * @param parent parent control for the page
     */
    public void postInitGUI(Composite parent) {}

    /**
     * Null before createControl and again after cleanup has run.
     */
    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
     */
    public void dispose() {
        if (rootControl != null) {
            rootControl.dispose();
        }
    }
    /**
     * Null until the first addCustomFacade, which means no facades were added.
     */
    private List<ControlFacade> customFacades = null;
    
    /**
     * Applies to editors and facades that exist now; editors created afterwards read the stored
     * field in their initX method.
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

	public void addCustomFacade(ControlFacade facade) {
		if (customFacades == null) {
			// only rarely used, so no reason to always create!
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}
	
    /**
     * Clears rootControl first, so that activityChanged and resizeListener become no-ops. It then
     * detaches resizeListener and clears the data of every registered editor, and unhooks this
     * view from both models so it no longer receives their events.
     */
    public void cleanup() {
    	deactivateActivityListeners();
    	rootControl = null;
    	for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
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
     * Returns the registered editor, and only for a name not in the map does it fall back to
     * TWViewUtils.getPropertyEditor with this view.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * True only once the initX method for that key has run.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }


    
    /**
     * The order matters: preInitGUI runs before any editor exists, so properties set there are
     * seen when initPage creates the editors. postInitGUI runs after they exist, and the activity
     * listeners are on before the first updateActivity and updateUI.
     */
    public void createControl(Composite parent) {
        // From here on every step builds into the composite that createControlBody returns, not
        // the caller's parent.
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initPage(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity(); // pick up the latest state
        updateUI();
        // Ties cleanup to the widget's life, so disposing the root by any route unhooks the
        // listeners.
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectAdded("+evt+")");
        }
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {

        if (log.isDebugEnabled()) {
            log.debug("objectRemoved(" + evt + ")");
        }
    }

    /**
     * A key with a leading '%' is looked up in the bundle without the '%'; any other text is
     * returned as given. For example, "%title" looks up "title", while "WS Security" is shown
     * unchanged. All labels in this view lack the '%', so they appear verbatim.
     */
    private String getMessage(String key) {
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        } else {
            return key;
        }
    }
    
    /**
     * Unlike getMessage this always consults the bundle, stripping a leading '%' if present, so
     * "%x" and "x" resolve to the same key.
     */
    protected String getI18nMessage(String key) {
    	return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    /**
     * Removes both listeners from the previous connector before adding them to the new one, so
     * this view follows at most one connector. Null leaves it attached to none. No editor is given
     * the connector.
     */
    @UIThread
    protected void set_connector(WSConnector connector) {
        if (log.isDebugEnabled()) {
            log.debug("set_connector("+connector+")");
        }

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
     * Only records the flag.
     */
    public void updateAll_connector(boolean enabled) {
        _connectorEnabled = enabled;
    }
    /**
     * Swaps listeners the same way as set_connector, then binds the new configuration, which may
     * be null, to every editor already created. Editors created later pick it up in their initX
     * method, but only if it is non-null.
     */
    @UIThread
    protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        if (log.isDebugEnabled()) {
            log.debug("set_connectorConfig("+connectorConfig+")");
        }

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
		// Each editor field stays null until checkControlsCreatedSecuritySection has built the
		// section's controls, hence the null checks.
		if (_authType != null) {
			_authType.setData(connectorConfig);
		}
		if (_authUsername != null) {
			_authUsername.setData(connectorConfig);
		}
		if (_authPassword != null) {
			_authPassword.setData(connectorConfig);
		}
		if (_clientCertAlias != null) {
			_clientCertAlias.setData(connectorConfig);
		}
		if (_signRequest != null) {
			_signRequest.setData(connectorConfig);
		}
		if (_encryptResponse != null) {
			_encryptResponse.setData(connectorConfig);
		}
		if (_serverCertAlias != null) {
			_serverCertAlias.setData(connectorConfig);
		}
		if (_encryptRequest != null) {
			_encryptRequest.setData(connectorConfig);
		}
		if (_signResponse != null) {
			_signResponse.setData(connectorConfig);
		}
    }
    
    /**
     * Stores the flag and enables or disables the editors that already exist; an editor created
     * later applies the flag only if a configuration is set at that moment.
     */
    public void updateAll_connectorConfig(boolean enabled) {
        _connectorConfigEnabled = enabled;
		if (_authType != null) {
			_authType.setEnabled(enabled);
		}
		if (_authUsername != null) {
			_authUsername.setEnabled(enabled);
		}
		if (_authPassword != null) {
			_authPassword.setEnabled(enabled);
		}
		if (_clientCertAlias != null) {
			_clientCertAlias.setEnabled(enabled);
		}
		if (_signRequest != null) {
			_signRequest.setEnabled(enabled);
		}
		if (_encryptResponse != null) {
			_encryptResponse.setEnabled(enabled);
		}
		if (_serverCertAlias != null) {
			_serverCertAlias.setEnabled(enabled);
		}
		if (_encryptRequest != null) {
			_encryptRequest.setEnabled(enabled);
		}
		if (_signResponse != null) {
			_signResponse.setEnabled(enabled);
		}
    }
    


    /**
     * The scrolled composite returned by initPage, which createControl stores as rootControl.
     */
    private ScrolledComposite _Page;
    /**
     * Creates a scrolled composite holding one content composite, laid out as one equal-width
     * column with 5-pixel margins. The content is set before the sections are added.
     * prepareForDisplayPage then creates the editors at once.
     */
    protected ScrolledComposite initPage(Composite parent) {
        _Page = twtoolkit.createScrolledComposite(parent);

    	_PageContent = twtoolkit.createComposite(_Page); 
		GridLayout gridLayout = new GridLayout( 1, true );
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PageContent.setLayout( gridLayout );
    	_Page.setContent( _PageContent );
        
        initSubsPage(_PageContent);
        prepareForDisplayPage();

        return _Page;
    }
    
    /**
     * The visibility check in checkControlsCreatedSecuritySection always passes, so the editors
     * are created here during initPage.
     */
    protected void prepareForDisplayPage() {
		checkControlsCreatedSecuritySection(true);
    }
    
    /**
     * Requires initPage to have run, since _Page and _PageContent are null before that.
     */
    public void updatePageUI() {
		// computeSize(SWT.DEFAULT, SWT.DEFAULT) asks for the preferred size with no width or height
		// hint. Making that the scroll minimum lets scrollbars appear once the content outgrows the
		// viewport.
		// Call this after anything changes content size.
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// Lays the content out again after the new minimum size, so its children are repositioned
		// to fit.
		_PageContent.layout();
	}

	private Composite _PageContent;
	/**
	 * Final, so subclasses cannot change which sections the page holds.
	 */
	final protected void initSubsPage(Composite parent) {
		initSecuritySection(parent);
	}

	public ScrolledComposite getPage() {
		return _Page;
	}

	private TWSection _SecuritySection;
	private Composite _SecuritySectionClient;
	private Composite _SecuritySectionHeader;
	
	
	
	/**
	 * Gives the section client three columns of unequal width, no margins and 3-pixel gaps in both
	 * directions.
	 */
	public GridLayout createSecuritySectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight=0;
        gl.marginWidth=0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
	
	protected Control initSecuritySection(
		Composite parent
	) {
		// The section starts expanded, with a twistie and a title bar.
		_SecuritySection = twtoolkit.createTWSection(parent, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		_SecuritySection.setText(getMessage("WS Security"));
		
		// The section fills its cell both ways but grabs only extra width, not extra height.
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
		_SecuritySection.setLayoutData(gd);
		
		// Expanding or collapsing changes the content height, so the scroll minimum must be
		// recomputed.
		_SecuritySection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				updatePageUI();
			}
		 });
		_SecuritySectionClient = twtoolkit.createComposite(_SecuritySection);
		// In Eclipse Forms the client must be a child of the section, which is why it is created
		// with the section as parent.
		_SecuritySection.setClient(_SecuritySectionClient);
		_SecuritySectionClient.setLayout(createSecuritySectionClientGridLayout(_SecuritySectionClient));
		
		return _SecuritySection;
	}
	
	/**
	 * Guard so the nine editors are built only once, no matter how many getters or display calls
	 * ask.
	 */
	private boolean _controlsCreatedSecuritySection = false;
	/**
	 * Returns true only on the call that actually creates the editors, and false on every later
	 * call. It needs initSecuritySection to have built _SecuritySectionClient first, since that
	 * composite is the editors' parent.
	 */
	protected boolean checkControlsCreatedSecuritySection(boolean onlyIfVisible) {
		if (!_controlsCreatedSecuritySection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
				initSubsSecuritySection(_SecuritySectionClient);
				_controlsCreatedSecuritySection = true;
				// The new editors change the content's preferred size, so the page is sized and
				// laid out again.
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * The call order sets the order of the editors in the section's grid: authentication type,
	 * username and password, then the client alias with the request-signing and
	 * response-decryption flags, then the server alias with the request-encryption and
	 * response-signature flags.
	 */
	final protected void initSubsSecuritySection(Composite parent) {
		initAuthType(parent);
		initAuthUsername(parent);
		initAuthPassword(parent);
		initClientCertAlias(parent);
		initSignRequest(parent);
		initEncryptResponse(parent);
		initServerCertAlias(parent);
		initEncryptRequest(parent);
		initSignResponse(parent);
	}
	
	/**
	 * Creates a fill-layout composite with no margins or spacing as the section's text client on
	 * the first call; later calls return that same composite.
	 */
	public Composite getSecuritySectionTextClient() {
		if (_SecuritySection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_SecuritySection);
	    	FillLayout fl = new FillLayout();
	    	fl.marginHeight = 0;
	    	fl.marginWidth = 0;
	    	fl.spacing = 0;
	    	client.setLayout(fl);
			_SecuritySection.setTextClient(client);
		}
		return (Composite)_SecuritySection.getTextClient();
	}
	
	public TWSection getSecuritySection() {
		return _SecuritySection;
	}
	
	public Composite getSecuritySectionClient() {
		return _SecuritySectionClient;
	}

			/**
			 * Every initX method follows this pattern. It creates the editor, gives it the adapter
			 * and builds its controls from the settings map. It then registers it under its key
			 * and hooks redispatcher and resizeListener. Finally it marks it initialized, applies
			 * readOnly and binds the configuration if one is set.
			 */
			protected Control initAuthType(Composite parent) {
            _authType = new ComboStringPropertyEditor2();
		_authType.setAdapter(adapter);
            _authType.createControl(parent, twtoolkit, getAuthTypeSettings());
            
            _authType.setName( "authType" );
            _authType.setPropertyName( "authType" );
            propertyEditors.put(EDITOR_AUTHTYPE, _authType);

            _authType.addPropertyChangeListener(redispatcher);
            _authType.addPropertyEditorEventListener(redispatcher);
            _authType.addPropertyEditorEventListener(resizeListener);
            _authType.propertyEditorInitialized();
            
            _authType.setReadOnly(readOnly);
            
            // With no configuration yet, the editor stays unbound and its enabled state is left as
            // created; set_connectorConfig binds the data later but does not set the enabled
            // state.
            if (connectorConfig != null) {
                _authType.setEnabled(_connectorConfigEnabled);
                _authType.setData(connectorConfig);
            }
            return _authType.getControl();
        }
        
        /**
         * Both combo entries list four comma-separated items, and getMessage returns them
         * unchanged because neither starts with '%'.
         */
        protected Map getAuthTypeSettings() {
        		Map settings = new HashMap();
					settings.put("name", "authType");
					settings.put("propertyName", "authType");
					settings.put("display", getMessage("Authentication"));
					settings.put("comboDisplayKeys", 	getMessage("none,http,usernameTokenPlaintext,usernameTokenDigest"));
					settings.put("comboDisplayValues", getMessage("None,HTTP Authentication,UsernameToken (Password in plaintext),UsernameToken (Password in Digest)"));
				return settings;
        }
        
		private TWPropertyEditor _authType;
		/**
		 * Called before the editors exist, this forces their creation, which needs initPage to
		 * have run.
		 */
		public TWPropertyEditor getAuthType() {
        	// we get called externally most likely in cases where it may not be created yet.
			if (_authType == null) {
        		checkControlsCreatedSecuritySection(false);
        	}
			return _authType;
		}
			protected Control initAuthUsername(Composite parent) {
            _authUsername = new PointyHashPropertyEditor();
		_authUsername.setAdapter(adapter);
            _authUsername.createControl(parent, twtoolkit, getAuthUsernameSettings());
            
            _authUsername.setName( "authUsername" );
            _authUsername.setPropertyName( "authUsername" );
            propertyEditors.put(EDITOR_AUTHUSERNAME, _authUsername);

            _authUsername.addPropertyChangeListener(redispatcher);
            _authUsername.addPropertyEditorEventListener(redispatcher);
            _authUsername.addPropertyEditorEventListener(resizeListener);
            _authUsername.propertyEditorInitialized();
            
            _authUsername.setReadOnly(readOnly);
            
            if (connectorConfig != null) {
                _authUsername.setEnabled(_connectorConfigEnabled);
                _authUsername.setData(connectorConfig);
            }
            return _authUsername.getControl();
        }
        
        /**
         * "canBeEmpty" is passed as the string "true", not as a Boolean.
         */
        protected Map getAuthUsernameSettings() {
        		Map settings = new HashMap();
					settings.put("name", "authUsername");
					settings.put("propertyName", "authUsername");
					settings.put("display", getMessage("\tUsername"));
					settings.put("canBeEmpty", getMessage("true"));
				return settings;
        }
        
		private TWPropertyEditor _authUsername;
		public TWPropertyEditor getAuthUsername() {
        	// we get called externally most likely in cases where it may not be created yet.
			if (_authUsername == null) {
        		checkControlsCreatedSecuritySection(false);
        	}
			return _authUsername;
		}
			protected Control initAuthPassword(Composite parent) {
            _authPassword = new AuthenticatonPasswordEditor();
		_authPassword.setAdapter(adapter);
            _authPassword.createControl(parent, twtoolkit, getAuthPasswordSettings());
            
            _authPassword.setName( "authPassword" );
            _authPassword.setPropertyName( "authPassword" );
            propertyEditors.put(EDITOR_AUTHPASSWORD, _authPassword);

            _authPassword.addPropertyChangeListener(redispatcher);
            _authPassword.addPropertyEditorEventListener(redispatcher);
            _authPassword.addPropertyEditorEventListener(resizeListener);
            _authPassword.propertyEditorInitialized();
            
            _authPassword.setReadOnly(readOnly);
            
            if (connectorConfig != null) {
                _authPassword.setEnabled(_connectorConfigEnabled);
                _authPassword.setData(connectorConfig);
            }
            return _authPassword.getControl();
        }
        
        /**
         * The password uses "false" for "canBeEmpty", where the username uses "true".
         */
        protected Map getAuthPasswordSettings() {
        		Map settings = new HashMap();
					settings.put("name", "authPassword");
					settings.put("propertyName", "authPassword");
					settings.put("display", getMessage("\tPassword"));
					settings.put("canBeEmpty", getMessage("false"));
				return settings;
        }
        
		private TWPropertyEditor _authPassword;
		public TWPropertyEditor getAuthPassword() {
        	// we get called externally most likely in cases where it may not be created yet.
			if (_authPassword == null) {
        		checkControlsCreatedSecuritySection(false);
        	}
			return _authPassword;
		}
			protected Control initClientCertAlias(Composite parent) {
            _clientCertAlias = new ComboStringPropertyEditor2();
		_clientCertAlias.setAdapter(adapter);
            _clientCertAlias.createControl(parent, twtoolkit, getClientCertAliasSettings());
            
            _clientCertAlias.setName( "clientCertAlias" );
            _clientCertAlias.setPropertyName( "clientCertAlias" );
            propertyEditors.put(EDITOR_CLIENTCERTALIAS, _clientCertAlias);

            _clientCertAlias.addPropertyChangeListener(redispatcher);
            _clientCertAlias.addPropertyEditorEventListener(redispatcher);
            _clientCertAlias.addPropertyEditorEventListener(resizeListener);
            _clientCertAlias.propertyEditorInitialized();
            
            _clientCertAlias.setReadOnly(readOnly);
            
            if (connectorConfig != null) {
                _clientCertAlias.setEnabled(_connectorConfigEnabled);
                _clientCertAlias.setData(connectorConfig);
            }
            return _clientCertAlias.getControl();
        }
        
        /**
         * The content provider entry holds a new KeyAliasModel instance, not a class, and a fresh
         * one is made each time these settings are built.
         */
        protected Map getClientCertAliasSettings() {
        		Map settings = new HashMap();
					settings.put("name", "clientCertAlias");
					settings.put("propertyName", "clientCertAlias");
					settings.put("display", getMessage("Client certificate alias"));
					settings.put("editable", getMessage("true"));
					settings.put("comboContentProviderClass", new KeyAliasModel());
				return settings;
        }
        
		private TWPropertyEditor _clientCertAlias;
		public TWPropertyEditor getClientCertAlias() {
        	// we get called externally most likely in cases where it may not be created yet.
			if (_clientCertAlias == null) {
        		checkControlsCreatedSecuritySection(false);
        	}
			return _clientCertAlias;
		}
			protected Control initSignRequest(Composite parent) {
            // The checkbox editors get only name, property name and display label in their
            // settings.
            _signRequest = new CheckBoxPropertyEditor();
		_signRequest.setAdapter(adapter);
            _signRequest.createControl(parent, twtoolkit, getSignRequestSettings());
            
            _signRequest.setName( "signRequest" );
            _signRequest.setPropertyName( "signRequest" );
            propertyEditors.put(EDITOR_SIGNREQUEST, _signRequest);

            _signRequest.addPropertyChangeListener(redispatcher);
            _signRequest.addPropertyEditorEventListener(redispatcher);
            _signRequest.addPropertyEditorEventListener(resizeListener);
            _signRequest.propertyEditorInitialized();
            
            _signRequest.setReadOnly(readOnly);
            
            if (connectorConfig != null) {
                _signRequest.setEnabled(_connectorConfigEnabled);
                _signRequest.setData(connectorConfig);
            }
            return _signRequest.getControl();
        }
        
        protected Map getSignRequestSettings() {
        		Map settings = new HashMap();
					settings.put("name", "signRequest");
					settings.put("propertyName", "signRequest");
					settings.put("display", getMessage("\tSign request"));
				return settings;
        }
        
		private TWPropertyEditor _signRequest;
		public TWPropertyEditor getSignRequest() {
        	// we get called externally most likely in cases where it may not be created yet.
			if (_signRequest == null) {
        		checkControlsCreatedSecuritySection(false);
        	}
			return _signRequest;
		}
			protected Control initEncryptResponse(Composite parent) {
            _encryptResponse = new CheckBoxPropertyEditor();
		_encryptResponse.setAdapter(adapter);
            _encryptResponse.createControl(parent, twtoolkit, getEncryptResponseSettings());
            
            _encryptResponse.setName( "encryptResponse" );
            _encryptResponse.setPropertyName( "encryptResponse" );
            propertyEditors.put(EDITOR_ENCRYPTRESPONSE, _encryptResponse);

            _encryptResponse.addPropertyChangeListener(redispatcher);
            _encryptResponse.addPropertyEditorEventListener(redispatcher);
            _encryptResponse.addPropertyEditorEventListener(resizeListener);
            _encryptResponse.propertyEditorInitialized();
            
            _encryptResponse.setReadOnly(readOnly);
            
            if (connectorConfig != null) {
                _encryptResponse.setEnabled(_connectorConfigEnabled);
                _encryptResponse.setData(connectorConfig);
            }
            return _encryptResponse.getControl();
        }
        
        /**
         * The label for "encryptResponse" keeps its leading tab because getMessage returns text
         * without '%' as given.
         */
        protected Map getEncryptResponseSettings() {
        		Map settings = new HashMap();
					settings.put("name", "encryptResponse");
					settings.put("propertyName", "encryptResponse");
					settings.put("display", getMessage("\tExpect encrypted response"));
				return settings;
        }
        
		private TWPropertyEditor _encryptResponse;
		public TWPropertyEditor getEncryptResponse() {
        	// we get called externally most likely in cases where it may not be created yet.
			if (_encryptResponse == null) {
        		checkControlsCreatedSecuritySection(false);
        	}
			return _encryptResponse;
		}
			protected Control initServerCertAlias(Composite parent) {
            _serverCertAlias = new ComboStringPropertyEditor2();
		_serverCertAlias.setAdapter(adapter);
            _serverCertAlias.createControl(parent, twtoolkit, getServerCertAliasSettings());
            
            _serverCertAlias.setName( "serverCertAlias" );
            _serverCertAlias.setPropertyName( "serverCertAlias" );
            propertyEditors.put(EDITOR_SERVERCERTALIAS, _serverCertAlias);

            _serverCertAlias.addPropertyChangeListener(redispatcher);
            _serverCertAlias.addPropertyEditorEventListener(redispatcher);
            _serverCertAlias.addPropertyEditorEventListener(resizeListener);
            _serverCertAlias.propertyEditorInitialized();
            
            _serverCertAlias.setReadOnly(readOnly);
            
            if (connectorConfig != null) {
                _serverCertAlias.setEnabled(_connectorConfigEnabled);
                _serverCertAlias.setData(connectorConfig);
            }
            return _serverCertAlias.getControl();
        }
        
        /**
         * Same shape as the client alias settings, but the combo content comes from a
         * CertificateAliasModel instead of a KeyAliasModel.
         */
        protected Map getServerCertAliasSettings() {
        		Map settings = new HashMap();
					settings.put("name", "serverCertAlias");
					settings.put("propertyName", "serverCertAlias");
					settings.put("display", getMessage("Server certificate alias"));
					settings.put("editable", getMessage("true"));
					settings.put("comboContentProviderClass", new CertificateAliasModel());
				return settings;
        }
        
		private TWPropertyEditor _serverCertAlias;
		public TWPropertyEditor getServerCertAlias() {
        	// we get called externally most likely in cases where it may not be created yet.
			if (_serverCertAlias == null) {
        		checkControlsCreatedSecuritySection(false);
        	}
			return _serverCertAlias;
		}
			/**
			 * Same steps as initAuthType, with a checkbox editor bound to "encryptRequest".
			 */
			protected Control initEncryptRequest(Composite parent) {
            _encryptRequest = new CheckBoxPropertyEditor();
		_encryptRequest.setAdapter(adapter);
            _encryptRequest.createControl(parent, twtoolkit, getEncryptRequestSettings());
            
            _encryptRequest.setName( "encryptRequest" );
            _encryptRequest.setPropertyName( "encryptRequest" );
            propertyEditors.put(EDITOR_ENCRYPTREQUEST, _encryptRequest);

            _encryptRequest.addPropertyChangeListener(redispatcher);
            _encryptRequest.addPropertyEditorEventListener(redispatcher);
            _encryptRequest.addPropertyEditorEventListener(resizeListener);
            _encryptRequest.propertyEditorInitialized();
            
            _encryptRequest.setReadOnly(readOnly);
            
            if (connectorConfig != null) {
                _encryptRequest.setEnabled(_connectorConfigEnabled);
                _encryptRequest.setData(connectorConfig);
            }
            return _encryptRequest.getControl();
        }
        
        protected Map getEncryptRequestSettings() {
        		Map settings = new HashMap();
					settings.put("name", "encryptRequest");
					settings.put("propertyName", "encryptRequest");
					settings.put("display", getMessage("\tEncrypt request"));
				return settings;
        }
        
		private TWPropertyEditor _encryptRequest;
		public TWPropertyEditor getEncryptRequest() {
        	// we get called externally most likely in cases where it may not be created yet.
			if (_encryptRequest == null) {
        		checkControlsCreatedSecuritySection(false);
        	}
			return _encryptRequest;
		}
			/**
			 * Last editor built by initSubsSecuritySection, so it occupies the end of the
			 * section's grid.
			 */
			protected Control initSignResponse(Composite parent) {
            _signResponse = new CheckBoxPropertyEditor();
		_signResponse.setAdapter(adapter);
            _signResponse.createControl(parent, twtoolkit, getSignResponseSettings());
            
            _signResponse.setName( "signResponse" );
            _signResponse.setPropertyName( "signResponse" );
            propertyEditors.put(EDITOR_SIGNRESPONSE, _signResponse);

            _signResponse.addPropertyChangeListener(redispatcher);
            _signResponse.addPropertyEditorEventListener(redispatcher);
            _signResponse.addPropertyEditorEventListener(resizeListener);
            _signResponse.propertyEditorInitialized();
            
            _signResponse.setReadOnly(readOnly);
            
            if (connectorConfig != null) {
                _signResponse.setEnabled(_connectorConfigEnabled);
                _signResponse.setData(connectorConfig);
            }
            return _signResponse.getControl();
        }
        
        /**
         * The display label keeps its leading tab, as with the other checkbox labels here.
         */
        protected Map getSignResponseSettings() {
        		Map settings = new HashMap();
					settings.put("name", "signResponse");
					settings.put("propertyName", "signResponse");
					settings.put("display", getMessage("\tExpect signed response"));
				return settings;
        }
        
		private TWPropertyEditor _signResponse;
		/**
		 * As with the other getters, a call before creation builds all nine editors at once, not
		 * just this one.
		 */
		public TWPropertyEditor getSignResponse() {
        	// we get called externally most likely in cases where it may not be created yet.
			if (_signResponse == null) {
        		checkControlsCreatedSecuritySection(false);
        	}
			return _signResponse;
		}
	}
