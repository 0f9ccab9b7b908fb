package com.alvilin.client.ae.forms.soapconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.soapconnector.editors.SOAPConnectorDiscoveryPropertyEditor;
import com.alvilin.client.ae.forms.soapconnector.model.CertificateAliasModel;
import com.alvilin.client.ae.forms.soapconnector.model.KeyAliasModel;
import com.alvilin.client.ae.forms.soapconnector.model.SOAPConnectorParamTreeModel;
import com.alvilin.client.ae.forms.soapconnector.model.WSDLDataTreeModel;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.server.eai.core.ConnectorParameter;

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
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public abstract class SOAPConnectorEditorViewAG extends TWAbstractEditorView
        implements TWModelObjectStructureChangeListener, IActivityListener {
    /** Utility to print logging messages. */
    private static final Logger log = Logger.getLogger(SOAPConnectorEditorViewAG.class);

    /**
     * One bundle is shared by every instance and is used by both getMessage and getI18nMessage.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
    
    /** Editor name for _name property editor. */
    protected static final String EDITOR_NAME = "name";
    /** Editor name for _guid property editor. */
    protected static final String EDITOR_GUID = "guid";
    /** Editor name for _lastModified property editor. */
    protected static final String EDITOR_LASTMODIFIED = "lastModified";
    /** Editor name for _description property editor. */
    protected static final String EDITOR_DESCRIPTION = "description";

    /** Editor name for _usage property editor. */
    protected static final String EDITOR_USAGE = "usage";

    /** Editor name for _wsdlURI property editor. */
    protected static final String EDITOR_WSDLURI = "wsdlURI";
    /** Editor name for _wsdlProtected property editor. */
    protected static final String EDITOR_WSDLPROTECTED = "wsdlProtected";
    /** Editor name for _httpUsername property editor. */
    protected static final String EDITOR_HTTPUSERNAME = "httpUsername";
    /** Editor name for _httpPassword property editor. */
    protected static final String EDITOR_HTTPPASSWORD = "httpPassword";
    /** Editor name for _operations property editor. */
    protected static final String EDITOR_OPERATIONS = "operations";

    /** Editor name for _parameters property editor. */
    protected static final String EDITOR_PARAMETERS = "parameters";

    /** Editor name for _paramDescription property editor. */
    protected static final String EDITOR_PARAMDESCRIPTION = "paramDescription";
    /** Editor name for _paramDefaultValue property editor. */
    protected static final String EDITOR_PARAMDEFAULTVALUE = "paramDefaultValue";
    /** Editor name for _paramName property editor. */
    protected static final String EDITOR_PARAMNAME = "paramName";
    /** Editor name for _paramType property editor. */
    protected static final String EDITOR_PARAMTYPE = "paramType";

    /** Editor name for _actor property editor. */
    protected static final String EDITOR_ACTOR = "actor";
    /** Editor name for _mustUnderstand property editor. */
    protected static final String EDITOR_MUSTUNDERSTAND = "mustUnderstand";
    /** Editor name for _scriptUsed property editor. */
    protected static final String EDITOR_SCRIPTUSED = "scriptUsed";
    /** Editor name for _script property editor. */
    protected static final String EDITOR_SCRIPT = "script";

    /** Editor name for _endpointAddress property editor. */
    protected static final String EDITOR_ENDPOINTADDRESS = "endpointAddress";

    /** Editor name for _authType property editor. */
    protected static final String EDITOR_AUTHTYPE = "authType";
    /** Editor name for _authUsername property editor. */
    protected static final String EDITOR_AUTHUSERNAME = "authUsername";
    /** Editor name for _authPassword property editor. */
    protected static final String EDITOR_AUTHPASSWORD = "authPassword";
    /** Editor name for _clientCertAlias property editor. */
    protected static final String EDITOR_CLIENTCERTALIAS = "clientCertAlias";
    /** Editor name for _signRequest property editor. */
    protected static final String EDITOR_SIGNREQUEST = "signRequest";
    /** Editor name for _encryptResponse property editor. */
    protected static final String EDITOR_ENCRYPTRESPONSE = "encryptResponse";
    /** Editor name for _serverCertAlias property editor. */
    protected static final String EDITOR_SERVERCERTALIAS = "serverCertAlias";
    /** Editor name for _encryptRequest property editor. */
    protected static final String EDITOR_ENCRYPTREQUEST = "encryptRequest";
    /** Editor name for _signResponse property editor. */
    protected static final String EDITOR_SIGNRESPONSE = "signResponse";

    private TWToolkit twtoolkit = null;

    private Control rootControl;

    /**
     * Editors are keyed by their editor name, for example "wsdlURI". An entry appears only when
     * the editor's section controls are created, so setReadOnly, cleanup and
     * isPropertyEditorCreated see only editors that already exist.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    private IAdaptable adapter;

    /** Connector bound to the view. */
    protected ConnectorDef connector;

    /** Indicates whether the connector binding can be edited. */
    protected boolean _connectorEnabled = true;

    /** Connector configuration bound to the view. */
    protected SOAPConnectorConfiguration connectorConfig;

    /** Indicates whether the connectorConfig binding can be edited. */
    protected boolean _connectorConfigEnabled = true;

    /** Connector parameter bound to the view. */
    protected ConnectorParameter connectorParam;

    /** Indicates whether the connectorParam binding can be edited. */
    protected boolean _connectorParamEnabled = true;

    /** Header parameter bound to the view. */
    protected SOAPConnectorHeaderParameter headerParam;

    /** Indicates whether the headerParam binding can be edited. */
    protected boolean _headerParamEnabled = true;

    /**
     * Constructor.
     */
    public SOAPConnectorEditorViewAG(TWToolkit twtoolkit) {
        // With this constructor the adapter stays null until setAdapter is called. Each editor
        // receives the adapter when it is created, so setAdapter must come before createControl to
        // take effect.
        this.twtoolkit = twtoolkit;
    }

    /**
     * Constructor.
     */
    public SOAPConnectorEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }
    
    /** Sets the adapter passed to the property editors. */
    public void setAdapter(IAdaptable adapter) {
        // Only editors created after this call receive the new adapter. Editors that already exist
        // keep the one they were given.
        this.adapter = adapter;
    }

    /*************************************************** Activity listener ************************************************/

    /**
     * Called when an activity is changed.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        // The listener is registered only in createControl, but this guard still covers any event
        // that arrives before the root control exists.
        if (rootControl == null) {
            return;
        }
        // A view that was disposed without running cleanup would still get activity events. It
        // unregisters itself here so later events never touch disposed widgets.
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;

        // Visibility is updated before the relayout because showing or hiding the guid editor
        // changes the content size that updateTabFolderUI measures.
        updateActivity();

        updateTabFolderUI();
    }

    protected void activateActivityListeners() {
        // The activity id here must match the one in deactivateActivityListeners and
        // updateActivity. Otherwise the listener is never removed, or it reacts to a different
        // activity.
        ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
    }

    protected void deactivateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
    }

    protected void updateActivity() {
        // The guid editor exists only after the Common section controls are created. Before that
        // there is nothing to show or hide.
        if (_guid != null) {
            _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
        }
    }

    /********************************** PROPERTY EDITORS **********************************/

    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {

        // Relays out only the control of the editor whose size changed, inside the root control's
        // parent. It does nothing once cleanup has cleared rootControl.
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };

    /**
     * indicates whether the form is read only or not.
     */
    private boolean readOnly;

    /**
     * Updates the UI state of the view.
     */
    public void updateUI() {
        updateTabFolderUI();
    }

    /**
     * method called before initialization of UI.
     * 
     * @param parent toplevel composite
     */
    public void preInitGUI(Composite parent) {
    }

    /**
     * method called after initialization of UI (components already localized and registered).
     * 
     * @param parent toplevel composite
     */
    public void postInitGUI(Composite parent) {
    }

    /**
     * Returns the SWT control associated with this UI part.
     * 
     * @return the SWT control to be used in rendering this UI part, or
     *  <code>null</code> if no control has been created yet
     */
    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposes the SWT resources allocated by this view.
     */
    public void dispose() {
        // Disposing the root control fires the dispose listener added in createControl, and that
        // listener runs cleanup.
        if (rootControl != null) {
            rootControl.dispose();
        }
    }

    private List<ControlFacade> customFacades = null;

    private ScrolledComposite _TabFolder;
    private Composite _TabFolderContent;
    private TWSection _CommonSection;
    private Composite _CommonSectionClient;
    private Composite _CommonSectionHeader;
    private boolean _controlsCreatedCommonSection;

    private TWPropertyEditor _name;

    private TWPropertyEditor _guid;

    private TWPropertyEditor _lastModified;

    private TWPropertyEditor _description;


    private TWSection _UsageSection;
    private Composite _UsageSectionClient;
    private Composite _UsageSectionHeader;
    private boolean _controlsCreatedUsageSection;

    private TWPropertyEditor _usage;


    private TWSection _DiscoverySection;
    private Composite _DiscoverySectionClient;
    private Composite _DiscoverySectionHeader;
    private boolean _controlsCreatedDiscoverySection;

    private TWPropertyEditor _wsdlURI;

    private TWPropertyEditor _wsdlProtected;

    private TWPropertyEditor _httpUsername;

    private TWPropertyEditor _httpPassword;

    private TWPropertyEditor _operations;


    private TWSection _ParametersSection;
    private Composite _ParametersSectionClient;
    private Composite _ParametersSectionHeader;
    private boolean _controlsCreatedParametersSection;

    private TWPropertyEditor _parameters;


    private TWSection _ParameterDetailsSection;
    private Composite _ParameterDetailsSectionClient;
    private Composite _ParameterDetailsSectionHeader;
    private boolean _controlsCreatedParameterDetailsSection;

    private TWPropertyEditor _paramDescription;

    private TWPropertyEditor _paramDefaultValue;

    private TWPropertyEditor _paramName;

    private TWPropertyEditor _paramType;


    private TWSection _HeaderParameterDetailsSection;
    private Composite _HeaderParameterDetailsSectionClient;
    private Composite _HeaderParameterDetailsSectionHeader;

    private TWPropertyEditor _actor;

    private TWPropertyEditor _mustUnderstand;

    private TWPropertyEditor _scriptUsed;

    private TWPropertyEditor _script;


    private TWSection _RuntimeSection;
    private Composite _RuntimeSectionClient;
    private Composite _RuntimeSectionHeader;
    private boolean _controlsCreatedRuntimeSection;

    private TWPropertyEditor _endpointAddress;


    private TWSection _SecuritySection;
    private Composite _SecuritySectionClient;
    private Composite _SecuritySectionHeader;
    private boolean _controlsCreatedSecuritySection;

    private TWPropertyEditor _authType;

    private TWPropertyEditor _authUsername;

    private TWPropertyEditor _authPassword;

    private TWPropertyEditor _clientCertAlias;

    private TWPropertyEditor _signRequest;

    private TWPropertyEditor _encryptResponse;

    private TWPropertyEditor _serverCertAlias;

    private TWPropertyEditor _encryptRequest;

    private TWPropertyEditor _signResponse;

    /**
     * Set the readOnly in the view and for all property editors.
     */
    public void setReadOnly(boolean readOnly) {
        // The flag is kept so that editors created later, in their init methods, start with the
        // same read-only state.
        this.readOnly = readOnly;

        for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }

        // The facade list stays null until the first addCustomFacade call.
        if (customFacades != null) {
            for (ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * Adds a custom hierarchical facade.
     */
    public void addCustomFacade(ControlFacade facade) {
        // The list is created lazily on first use. Facades added after setReadOnly do not get the
        // current read-only state until setReadOnly is called again.
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    public void cleanup() {
        // The activity listener is removed first and rootControl is cleared next. After that,
        // activityChanged and resizeListener both return early instead of touching widgets that
        // are being disposed.
        deactivateActivityListeners();
        rootControl = null;

        // cleanup property editors
        Iterator it = propertyEditors.values().iterator();
        while (it.hasNext()) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            // Each editor is detached from the resize listener and its data is cleared, so a
            // disposed editor keeps no reference to a model object.
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
        // The view is detached from each bound model object before the field is cleared. Otherwise
        // later changes to that object would still call back into this dead view.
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
        if (connectorParam != null) {
            connectorParam.removeStructureChangeListener(this);
            connectorParam.removePropertyChangeListener(this);
        }
        connectorParam = null;
        if (headerParam != null) {
            headerParam.removeStructureChangeListener(this);
            headerParam.removePropertyChangeListener(this);
        }
        headerParam = null;
    }

    public TWPropertyEditor getPropertyEditor(String name) {
        // A name not registered in propertyEditors falls back to the TWViewUtils lookup, so this
        // method may return an editor that this view did not create.
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    protected boolean isPropertyEditorCreated(String name) {
        // This is true only after the editor's section controls have been built. A getter such as
        // getName builds them on demand; this check does not.
        return propertyEditors.containsKey(name);
    }

    /**
     * Creates the SWT controls for this editor's view.
     */
    public void createControl(Composite parent) {
        // createControlBody may return a different composite from the one passed in. Every later
        // step uses the returned composite as the parent.
        parent = createControlBody(parent, twtoolkit);

        preInitGUI(parent);
        // rootControl is assigned between the pre- and post-init hooks, so postInitGUI can already
        // see it through getControl.
        rootControl = initTabFolder(parent);
        postInitGUI(parent);

        // Activity listening starts only after the controls exist. The first updateActivity then
        // applies the current activity state to the guid editor right away.
        activateActivityListeners();

        updateActivity();

        updateUI();

        // This ties cleanup to widget disposal, so listeners and model bindings are released even
        // if dispose() on the view is never called.
        rootControl.addDisposeListener(new DisposeListener() {

            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectAdded(" + evt + ")");
        }
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectRemoved(" + evt + ")");
        }
    }

    /**
     * This method returns the specified message.
     * 
     * @param key the localized string key
     * @return the localized message for this key
     */
    private String getMessage(String key) {
        // A key with a leading "%" is looked up in the bundle without the percent sign; any other
        // key is returned unchanged. For example, "%Foo" gives the bundle entry "Foo", while
        // "Name" is returned as "Name".
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        } else {
            return key;
        }
    }
    
    /**
     * This method returns the specified message.
     * Unlike the other {@link #getMessage(String)} method this one always 
     * calls the I18n message, even if the message key doesn't start with %.
     * 
     * @param key the localized message key
     * 
     * @return the localized message for this key
     */
    protected String getI18nMessage( String key )
    {           
        // Both "%Foo" and "Foo" look up the bundle entry "Foo".
        return key.startsWith( "%" ) ? bundle.getString( key.substring( 1 ) ) : bundle.getString( key );
    }

    /**
     * Sets the _connector in the view. Redispatches to all useful property editors in the view.
     */
    @UIThread
    protected void set_connector( ConnectorDef connector ) {
        if (log.isDebugEnabled())
        {
            log.debug("set_connector(" + connector + ")");
        }
        // cleanup old _
        if (this.connector != null) {
            // The view is unsubscribed from the old connector before the new one is stored.
            // Switching connectors therefore never leaves it listening to both, and setting the
            // same connector again does not register it twice.
            this.connector.removeStructureChangeListener(this);
            this.connector.removePropertyChangeListener( this );
        }

        // set _
        this.connector = connector;
        if (this.connector != null) {
            this.connector.addStructureChangeListener(this);
            this.connector.addPropertyChangeListener( this );
        }

        if (this.connector == null) {
        }

        // update dependencies
        if (_name != null) {
            // The editors also receive null when the connector is cleared, so they drop the old
            // object instead of still showing it.
            _name.setData(connector);
        }
        if (_guid != null) {
            _guid.setData(connector);
        }
        if (_lastModified != null) {
            _lastModified.setData(connector);
        }
        if (_description != null) {
            _description.setData(connector);
        }
    }

    public void updateAll_connector(boolean enabled) {
        // The flag is kept so that the Common editors created later start with this enabled state,
        // as long as a connector is already set.
        _connectorEnabled = enabled;

        if (_name != null) {
            _name.setEnabled(enabled);
        }
        if (_guid != null) {
            _guid.setEnabled(enabled);
        }
        if (_lastModified != null) {
            _lastModified.setEnabled(enabled);
        }
        if (_description != null) {
            _description.setEnabled(enabled);
        }
    }
    /**
     * Sets the _connectorConfig in the view. Redispatches to all useful property editors in the view.
     */
    @UIThread
    protected void set_connectorConfig( SOAPConnectorConfiguration connectorConfig ) {
        if (log.isDebugEnabled())
        {
            log.debug("set_connectorConfig(" + connectorConfig + ")");
        }
        // cleanup old _
        if (this.connectorConfig != null) {
            // The same unsubscribe-then-subscribe order as in set_connector applies to the
            // configuration object.
            this.connectorConfig.removeStructureChangeListener(this);
            this.connectorConfig.removePropertyChangeListener( this );
        }

        // set _
        this.connectorConfig = connectorConfig;
        if (this.connectorConfig != null) {
            this.connectorConfig.addStructureChangeListener(this);
            this.connectorConfig.addPropertyChangeListener( this );
        }

        if (this.connectorConfig == null) {
        }

        // update dependencies
        if (_wsdlURI != null) {
            // These editors span the Discovery, Runtime and WS Security sections; all of them are
            // bound to the same configuration object.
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

    public void updateAll_connectorConfig(boolean enabled) {
        // This covers the Discovery, Runtime and Security editors bound to connectorConfig, not
        // the operations tree.
        _connectorConfigEnabled = enabled;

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
     * Sets the _connectorParam in the view. Redispatches to all useful property editors in the view.
     */
    @UIThread
    protected void set_connectorParam( ConnectorParameter connectorParam ) {
        if (log.isDebugEnabled())
        {
            log.debug("set_connectorParam(" + connectorParam + ")");
        }
        // cleanup old _
        if (this.connectorParam != null) {
            // The same unsubscribe-then-subscribe order applies to the parameter.
            this.connectorParam.removeStructureChangeListener(this);
            this.connectorParam.removePropertyChangeListener( this );
        }

        // set _
        this.connectorParam = connectorParam;
        if (this.connectorParam != null) {
            this.connectorParam.addStructureChangeListener(this);
            this.connectorParam.addPropertyChangeListener( this );
        }

        if (this.connectorParam == null) {
        }

        // update dependencies
        if (_paramDescription != null) {
            // Only the Parameter Details editors depend on the parameter. The header editors are
            // bound through set_headerParam instead.
            _paramDescription.setData(connectorParam);
        }
        if (_paramDefaultValue != null) {
            _paramDefaultValue.setData(connectorParam);
        }
        if (_paramName != null) {
            _paramName.setData(connectorParam);
        }
        if (_paramType != null) {
            _paramType.setData(connectorParam);
        }
    }

    public void updateAll_connectorParam(boolean enabled) {
        _connectorParamEnabled = enabled;

        if (_paramDescription != null) {
            _paramDescription.setEnabled(enabled);
        }
        if (_paramDefaultValue != null) {
            _paramDefaultValue.setEnabled(enabled);
        }
        if (_paramName != null) {
            _paramName.setEnabled(enabled);
        }
        if (_paramType != null) {
            _paramType.setEnabled(enabled);
        }
    }
    /**
     * Sets the _headerParam in the view. Redispatches to all useful property editors in the view.
     */
    @UIThread
    protected void set_headerParam( SOAPConnectorHeaderParameter headerParam ) {
        if (log.isDebugEnabled())
        {
            log.debug("set_headerParam(" + headerParam + ")");
        }
        // cleanup old _
        if (this.headerParam != null) {
            // The same unsubscribe-then-subscribe order applies to the header parameter.
            this.headerParam.removeStructureChangeListener(this);
            this.headerParam.removePropertyChangeListener( this );
        }

        // set _
        this.headerParam = headerParam;
        if (this.headerParam != null) {
            this.headerParam.addStructureChangeListener(this);
            this.headerParam.addPropertyChangeListener( this );
        }

        if (this.headerParam == null) {
        }

        // update dependencies
        if (_actor != null) {
            // The header editors live in the Header Details section nested inside Parameter
            // Details. They are non-null only after the Parameter Details controls have been
            // created.
            _actor.setData(headerParam);
        }
        if (_mustUnderstand != null) {
            _mustUnderstand.setData(headerParam);
        }
        if (_scriptUsed != null) {
            _scriptUsed.setData(headerParam);
        }
        if (_script != null) {
            _script.setData(headerParam);
        }
    }

    public void updateAll_headerParam(boolean enabled) {
        _headerParamEnabled = enabled;

        if (_actor != null) {
            _actor.setEnabled(enabled);
        }
        if (_mustUnderstand != null) {
            _mustUnderstand.setEnabled(enabled);
        }
        if (_scriptUsed != null) {
            _scriptUsed.setEnabled(enabled);
        }
        if (_script != null) {
            _script.setEnabled(enabled);
        }
    }
    protected ScrolledComposite initTabFolder(Composite parent) {
        // The scrolled composite is the root control. All sections are placed in its content
        // composite, which uses two equal-width columns with 5-pixel margins.
        _TabFolder = twtoolkit.createScrolledComposite(parent);
        _TabFolderContent = twtoolkit.createComposite(_TabFolder);
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _TabFolderContent.setLayout(gridLayout);
        _TabFolder.setContent(_TabFolderContent);

        // init sub components
        initSubsTabFolder(_TabFolderContent);

        // Every section is created eagerly here, because the visibility check in each
        // checkControlsCreated method is always true.
        prepareForDisplayTabFolder();

        return _TabFolder;
    }
    /**
     * Prepare the components in the tab folder for display.
     */
    protected void prepareForDisplayTabFolder() {
        // create the subcomponents in the content
        checkControlsCreatedCommonSection(true);
        checkControlsCreatedUsageSection(true);
        checkControlsCreatedDiscoverySection(true);
        checkControlsCreatedParametersSection(true);
        checkControlsCreatedParameterDetailsSection(true);
        checkControlsCreatedRuntimeSection(true);
        checkControlsCreatedSecuritySection(true);
    }
    /**
     * Recomputes the minimum size of the tab folder and lays out its content.
     */
    public void updateTabFolderUI() {
        // SWT.DEFAULT (-1) for both hints means the content's preferred size. Setting that as the
        // minimum makes the scrolled composite show scrollbars when the content outgrows the view.
        // The tab folder exists only after createControl, so this must not be called before then.
        _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _TabFolderContent.layout();
    }

    /**
     * The call order fixes the grid placement in the two-column content. Common and Usage share
     * the first row, Discovery spans both columns on its own row, then Parameters with Parameter
     * Details, then Runtime with WS Security.
     */
    protected final void initSubsTabFolder(Composite parent) {
        // init components with tab folder container
        initCommonSection(parent);

        initUsageSection(parent);

        initDiscoverySection(parent);

        initParametersSection(parent);

        initParameterDetailsSection(parent);

        initRuntimeSection(parent);

        initSecuritySection(parent);

    }
    /**
     * public method for finding the tab folder.
     */
    public ScrolledComposite getTabFolder() {
        return _TabFolder;
    }

    /**
     * Subclasses should override this method to return a customized grid layout for the client area
     * of the Common section.
     */
    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
        // Each section client uses three columns that are not forced to equal width. Editor
        // settings such as "noLabel" and horizontalSpan 3 rely on this column count.
        int columns = 3;

        GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initCommonSection(Composite parent) {
        _CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE
                | ExpandableComposite.EXPANDED);
        _CommonSection.setText(getMessage("Common"));

        // The section grabs extra vertical space only while it is expanded. The expansion listener
        // toggles this so that a collapsed section does not keep empty space.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _CommonSection.setLayoutData(gd);

        _CommonSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                // The layout data is set again after the change, then the content is remeasured so
                // the scroll minimum follows the new height.
                gd.grabExcessVerticalSpace = e.getState();
                _CommonSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });

        // client area
        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);

        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

        return _CommonSection;
    }

    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        // The flag prevents a second build. Building twice would create duplicate editors and
        // replace the map entries and fields while the old controls were still shown.
        if (!_controlsCreatedCommonSection) {
            // check if we are visible
            boolean visible = true;

            // Because visible is fixed at true, both argument values create the controls.
            if (!onlyIfVisible || visible) {
                // init subcontrols
                initSubsCommonSection(_CommonSectionClient);

                // The flag is set after the build, so a getter called during initSubsCommonSection
                // would not trigger a second build.
                _controlsCreatedCommonSection = true;

                // update UI state
                updateTabFolderUI();

                return true;
            }
        }
        return false;
    }

    protected final void initSubsCommonSection(Composite parent) {
        // init components within the section
        initName(parent);

        initGuid(parent);

        initLastModified(parent);

        initDescription(parent);

    }

    /**
     * Gets the Common section text client composite.
     */
    public Composite getCommonSectionTextClient() {
        // A text client is created only on the first call and reused after that. If one was set
        // elsewhere, it is returned as is and cast to Composite.
        if (_CommonSection.getTextClient() == null) {
            // create default text client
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

    /**
     * public method for finding the Common section.
     */
    public TWSection getCommonSection() {
        return _CommonSection;
    }

    /**
     * public method for finding the Common section client.
     */
    public Composite getCommonSectionClient() {
        return _CommonSectionClient;
    }
    protected Control initName(Composite parent) {
        // Editor setup always follows the same order: adapter, control creation from the settings
        // map, name and property, registration, listeners, initialization, read-only state, then
        // data if the model is already bound.
        _name = new SelectableTextPropertyEditor();
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName("name");
        _name.setPropertyName("displayName");
        // register the editor
        propertyEditors.put("name", _name);

        // initialize listeners
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _name.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _name.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connector != null) {
            _name.setEnabled( _connectorEnabled );
            _name.setData(connector);
        }

        return _name.getControl();
    }

    /**
     * The editor reads these settings when createControl is called. The "name" and "propertyName"
     * values repeat what setName and setPropertyName assign next.
     */
    protected Map getNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "displayName");
        settings.put("display", getMessage("Name"));
        return settings;
    }

    /**
     * public method for finding the name.
     */
    public TWPropertyEditor getName() {
        // A getter builds its whole section on demand, so calling it before createControl fails,
        // because the section client does not exist yet.
        if (_name == null) {
            // create the controls on demand
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }

    /**
     * The guid editor's visibility is later driven by updateActivity, not by its settings.
     */
    protected Control initGuid(Composite parent) {
        _guid = new SelectableTextPropertyEditor();
        _guid.setAdapter(adapter);
        _guid.createControl(parent, twtoolkit, getGuidSettings());
        _guid.setName("guid");
        _guid.setPropertyName("guid");
        // register the editor
        propertyEditors.put("guid", _guid);

        // initialize listeners
        _guid.addPropertyChangeListener(redispatcher);
        _guid.addPropertyEditorEventListener(redispatcher);
        _guid.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _guid.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _guid.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connector != null) {
            _guid.setEnabled( _connectorEnabled );
            _guid.setData(connector);
        }

        return _guid.getControl();
    }

    protected Map getGuidSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "guid");
        settings.put("propertyName", "guid");
        settings.put("display", getMessage("System ID"));
        return settings;
    }

    /**
     * public method for finding the guid.
     */
    public TWPropertyEditor getGuid() {
        if (_guid == null) {
            // create the controls on demand
            checkControlsCreatedCommonSection(false);
        }
        return _guid;
    }
    protected Control initLastModified(Composite parent) {
        // This editor has no property name set and is bound to the whole connector.
        _lastModified = new ModificationInfoPropertyEditor();
        _lastModified.setAdapter(adapter);
        _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
        _lastModified.setName("lastModified");
        // register the editor
        propertyEditors.put("lastModified", _lastModified);

        // initialize listeners
        _lastModified.addPropertyChangeListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _lastModified.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _lastModified.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connector != null) {
            _lastModified.setEnabled( _connectorEnabled );
            _lastModified.setData(connector);
        }

        return _lastModified.getControl();
    }

    /**
     * The "default" entry contains no "%" prefix, so getMessage passes it through as a literal.
     */
    protected Map getLastModifiedSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "lastModified");
        settings.put("display", getMessage("Modified"));
        settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
        return settings;
    }

    /**
     * public method for finding the lastModified.
     */
    public TWPropertyEditor getLastModified() {
        if (_lastModified == null) {
            // create the controls on demand
            checkControlsCreatedCommonSection(false);
        }
        return _lastModified;
    }
    protected Control initDescription(Composite parent) {
        // Its settings make this editor fill vertical space, with the label aligned to the top.
        _description = new DocumentationPropertyEditor();
        _description.setAdapter(adapter);
        _description.createControl(parent, twtoolkit, getDescriptionSettings());
        _description.setName("description");
        _description.setPropertyName("description");
        // register the editor
        propertyEditors.put("description", _description);

        // initialize listeners
        _description.addPropertyChangeListener(redispatcher);
        _description.addPropertyEditorEventListener(redispatcher);
        _description.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _description.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _description.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connector != null) {
            _description.setEnabled( _connectorEnabled );
            _description.setData(connector);
        }

        return _description.getControl();
    }

    protected Map getDescriptionSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "description");
        settings.put("propertyName", "description");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Documentation"));
        return settings;
    }

    /**
     * public method for finding the description.
     */
    public TWPropertyEditor getDescription() {
        if (_description == null) {
            // create the controls on demand
            checkControlsCreatedCommonSection(false);
        }
        return _description;
    }
    /**
     * Subclasses should override this method to return a customized grid layout for the client area
     * of the Usage section.
     */
    public GridLayout createUsageSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;

        GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    /**
     * Unlike Common, this section does not grab vertical space, and its expansion listener only
     * remeasures.
     */
    protected Control initUsageSection(Composite parent) {
        _UsageSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE
                | ExpandableComposite.EXPANDED);
        _UsageSection.setText(getMessage("Usage"));

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _UsageSection.setLayoutData(gd);

        _UsageSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                updateTabFolderUI();
            }
        });

        // client area
        _UsageSectionClient = twtoolkit.createComposite(_UsageSection);
        _UsageSection.setClient(_UsageSectionClient);

        _UsageSectionClient.setLayout(createUsageSectionClientGridLayout(_UsageSectionClient));

        return _UsageSection;
    }

    protected boolean checkControlsCreatedUsageSection(boolean onlyIfVisible) {
        if (!_controlsCreatedUsageSection) {
            // check if we are visible
            boolean visible = true;

            if (!onlyIfVisible || visible) {
                // init subcontrols
                initSubsUsageSection(_UsageSectionClient);

                _controlsCreatedUsageSection = true;

                // update UI state
                updateTabFolderUI();

                return true;
            }
        }
        return false;
    }

    protected final void initSubsUsageSection(Composite parent) {
        // init components within the section
        initUsage(parent);

    }

    /**
     * Gets the Usage section text client composite.
     */
    public Composite getUsageSectionTextClient() {
        if (_UsageSection.getTextClient() == null) {
            // create default text client
            Composite client = twtoolkit.createComposite(_UsageSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _UsageSection.setTextClient(client);
        }
        return (Composite) _UsageSection.getTextClient();
    }

    /**
     * public method for finding the Usage section.
     */
    public TWSection getUsageSection() {
        return _UsageSection;
    }

    /**
     * public method for finding the Usage section client.
     */
    public Composite getUsageSectionClient() {
        return _UsageSectionClient;
    }
    /**
     * The usage editor is never given model data. No set_ method updates it and the enabled flags
     * do not touch it, so it only shows the fixed form text.
     */
    protected Control initUsage(Composite parent) {
        _usage = new FormTextEditor();
        _usage.setAdapter(adapter);
        _usage.createControl(parent, twtoolkit, getUsageSettings());
        _usage.setName("usage");
        // register the editor
        propertyEditors.put("usage", _usage);

        // initialize listeners
        _usage.addPropertyChangeListener(redispatcher);
        _usage.addPropertyEditorEventListener(redispatcher);
        _usage.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _usage.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _usage.setReadOnly(readOnly);

        return _usage.getControl();
    }

    /**
     * The "text" value has no "%" prefix, so it is shown exactly as written, including its form
     * markup. The empty "display" value also passes through unchanged.
     */
    protected Map getUsageSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "usage");
        settings.put("display", getMessage(""));
        settings.put("text", getMessage("<form><p>This is the Web Service Connector. This connector is used to connect to SOAP-based web services that provide business functionality.</p></form>"));
        return settings;
    }

    /**
     * public method for finding the usage.
     */
    public TWPropertyEditor getUsage() {
        if (_usage == null) {
            // create the controls on demand
            checkControlsCreatedUsageSection(false);
        }
        return _usage;
    }
    /**
     * Subclasses should override this method to return a customized grid layout for the client area
     * of the Discovery section.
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

    /**
     * The Discovery section spans both content columns and, like Common and Parameters, grabs
     * vertical space only while expanded.
     */
    protected Control initDiscoverySection(Composite parent) {
        _DiscoverySection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE
                | ExpandableComposite.EXPANDED);
        _DiscoverySection.setText(getMessage("Discovery"));

        // A column span of 2 gives this section a full row of the two-column content.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        _DiscoverySection.setLayoutData(gd);

        _DiscoverySection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _DiscoverySection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });

        // client area
        _DiscoverySectionClient = twtoolkit.createComposite(_DiscoverySection);
        _DiscoverySection.setClient(_DiscoverySectionClient);

        _DiscoverySectionClient.setLayout(createDiscoverySectionClientGridLayout(_DiscoverySectionClient));

        return _DiscoverySection;
    }

    protected boolean checkControlsCreatedDiscoverySection(boolean onlyIfVisible) {
        if (!_controlsCreatedDiscoverySection) {
            // check if we are visible
            boolean visible = true;

            if (!onlyIfVisible || visible) {
                // init subcontrols
                initSubsDiscoverySection(_DiscoverySectionClient);

                _controlsCreatedDiscoverySection = true;

                // update UI state
                updateTabFolderUI();

                return true;
            }
        }
        return false;
    }

    protected final void initSubsDiscoverySection(Composite parent) {
        // init components within the section
        initWsdlURI(parent);

        initWsdlProtected(parent);

        initHttpUsername(parent);

        initHttpPassword(parent);

        initOperations(parent);

    }

    /**
     * Gets the Discovery section text client composite.
     */
    public Composite getDiscoverySectionTextClient() {
        if (_DiscoverySection.getTextClient() == null) {
            // create default text client
            Composite client = twtoolkit.createComposite(_DiscoverySection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _DiscoverySection.setTextClient(client);
        }
        return (Composite) _DiscoverySection.getTextClient();
    }

    /**
     * public method for finding the Discovery section.
     */
    public TWSection getDiscoverySection() {
        return _DiscoverySection;
    }

    /**
     * public method for finding the Discovery section client.
     */
    public Composite getDiscoverySectionClient() {
        return _DiscoverySectionClient;
    }
    protected Control initWsdlURI(Composite parent) {
        // The WSDL URI uses the discovery-specific editor and is bound to the configuration like
        // the other discovery fields.
        _wsdlURI = new SOAPConnectorDiscoveryPropertyEditor();
        _wsdlURI.setAdapter(adapter);
        _wsdlURI.createControl(parent, twtoolkit, getWsdlURISettings());
        _wsdlURI.setName("wsdlURI");
        _wsdlURI.setPropertyName("wsdlURI");
        // register the editor
        propertyEditors.put("wsdlURI", _wsdlURI);

        // initialize listeners
        _wsdlURI.addPropertyChangeListener(redispatcher);
        _wsdlURI.addPropertyEditorEventListener(redispatcher);
        _wsdlURI.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _wsdlURI.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _wsdlURI.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorConfig != null) {
            _wsdlURI.setEnabled( _connectorConfigEnabled );
            _wsdlURI.setData(connectorConfig);
        }

        return _wsdlURI.getControl();
    }

    protected Map getWsdlURISettings() {
        HashMap settings = new HashMap();
        settings.put("name", "wsdlURI");
        settings.put("propertyName", "wsdlURI");
        settings.put("display", getMessage("WSDL URI"));
        return settings;
    }

    /**
     * public method for finding the wsdlURI.
     */
    public TWPropertyEditor getWsdlURI() {
        if (_wsdlURI == null) {
            // create the controls on demand
            checkControlsCreatedDiscoverySection(false);
        }
        return _wsdlURI;
    }
    protected Control initWsdlProtected(Composite parent) {
        _wsdlProtected = new CheckBoxPropertyEditor();
        _wsdlProtected.setAdapter(adapter);
        _wsdlProtected.createControl(parent, twtoolkit, getWsdlProtectedSettings());
        _wsdlProtected.setName("wsdlProtected");
        _wsdlProtected.setPropertyName("wsdlProtected");
        // register the editor
        propertyEditors.put("wsdlProtected", _wsdlProtected);

        // initialize listeners
        _wsdlProtected.addPropertyChangeListener(redispatcher);
        _wsdlProtected.addPropertyEditorEventListener(redispatcher);
        _wsdlProtected.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _wsdlProtected.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _wsdlProtected.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorConfig != null) {
            _wsdlProtected.setEnabled( _connectorConfigEnabled );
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

    /**
     * public method for finding the wsdlProtected.
     */
    public TWPropertyEditor getWsdlProtected() {
        if (_wsdlProtected == null) {
            // create the controls on demand
            checkControlsCreatedDiscoverySection(false);
        }
        return _wsdlProtected;
    }
    protected Control initHttpUsername(Composite parent) {
        _httpUsername = new PointyHashPropertyEditor();
        _httpUsername.setAdapter(adapter);
        _httpUsername.createControl(parent, twtoolkit, getHttpUsernameSettings());
        _httpUsername.setName("httpUsername");
        _httpUsername.setPropertyName("httpUsername");
        // register the editor
        propertyEditors.put("httpUsername", _httpUsername);

        // initialize listeners
        _httpUsername.addPropertyChangeListener(redispatcher);
        _httpUsername.addPropertyEditorEventListener(redispatcher);
        _httpUsername.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _httpUsername.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _httpUsername.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorConfig != null) {
            _httpUsername.setEnabled( _connectorConfigEnabled );
            _httpUsername.setData(connectorConfig);
        }

        return _httpUsername.getControl();
    }

    protected Map getHttpUsernameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "httpUsername");
        settings.put("propertyName", "httpUsername");
        settings.put("display", getMessage("\tUsername"));
        // These values have no "%" prefix, so getMessage returns them unchanged; for example, the
        // width hint stays the string "200".
        settings.put("canBeEmpty", getMessage("false"));
        settings.put("widthHint", getMessage("200"));
        settings.put("horizontalAlign", getMessage("left"));
        settings.put("defaultRequiredText", getMessage(""));
        return settings;
    }

    /**
     * public method for finding the httpUsername.
     */
    public TWPropertyEditor getHttpUsername() {
        if (_httpUsername == null) {
            // create the controls on demand
            checkControlsCreatedDiscoverySection(false);
        }
        return _httpUsername;
    }
    protected Control initHttpPassword(Composite parent) {
        _httpPassword = new FreeTextPropertyEditor();
        _httpPassword.setAdapter(adapter);
        _httpPassword.createControl(parent, twtoolkit, getHttpPasswordSettings());
        _httpPassword.setName("httpPassword");
        _httpPassword.setPropertyName("httpPassword");
        // register the editor
        propertyEditors.put("httpPassword", _httpPassword);

        // initialize listeners
        _httpPassword.addPropertyChangeListener(redispatcher);
        _httpPassword.addPropertyEditorEventListener(redispatcher);
        _httpPassword.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _httpPassword.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _httpPassword.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorConfig != null) {
            _httpPassword.setEnabled( _connectorConfigEnabled );
            _httpPassword.setData(connectorConfig);
        }

        return _httpPassword.getControl();
    }

    protected Map getHttpPasswordSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "httpPassword");
        settings.put("propertyName", "httpPassword");
        settings.put("display", getMessage("\tPassword"));
        settings.put("canBeEmpty", getMessage("false"));
        // The password field combines a masking character with a fixed width hint and left
        // alignment.
        settings.put("passwordChar", getMessage("*"));
        settings.put("widthHint", getMessage("200"));
        settings.put("horizontalAlign", getMessage("left"));
        settings.put("defaultRequiredText", getMessage(""));
        return settings;
    }

    /**
     * public method for finding the httpPassword.
     */
    public TWPropertyEditor getHttpPassword() {
        if (_httpPassword == null) {
            // create the controls on demand
            checkControlsCreatedDiscoverySection(false);
        }
        return _httpPassword;
    }
    /**
     * The operations tree has no property name and no model binding in this class. Its content
     * comes from the tree model given in its settings.
     */
    protected Control initOperations(Composite parent) {
        _operations = new TreeEditor();
        _operations.setAdapter(adapter);
        _operations.createControl(parent, twtoolkit, getOperationsSettings());
        _operations.setName("operations");
        // register the editor
        propertyEditors.put("operations", _operations);

        // initialize listeners
        _operations.addPropertyChangeListener(redispatcher);
        _operations.addPropertyEditorEventListener(redispatcher);
        _operations.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _operations.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _operations.setReadOnly(readOnly);

        return _operations.getControl();
    }

    protected Map getOperationsSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "operations");
        settings.put("display", getMessage(""));
        // A new tree model is created each time the settings are built. Settings are built once
        // per editor creation, so each view gets its own model.
        settings.put("treeModel", new WSDLDataTreeModel());
        return settings;
    }

    /**
     * public method for finding the operations.
     */
    public TWPropertyEditor getOperations() {
        if (_operations == null) {
            // create the controls on demand
            checkControlsCreatedDiscoverySection(false);
        }
        return _operations;
    }
    /**
     * Subclasses should override this method to return a customized grid layout for the client area
     * of the Parameters section.
     */
    public GridLayout createParametersSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;

        GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initParametersSection(Composite parent) {
        _ParametersSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE
                | ExpandableComposite.EXPANDED);
        _ParametersSection.setText(getMessage("Parameters"));

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _ParametersSection.setLayoutData(gd);

        _ParametersSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _ParametersSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });

        // client area
        _ParametersSectionClient = twtoolkit.createComposite(_ParametersSection);
        _ParametersSection.setClient(_ParametersSectionClient);

        _ParametersSectionClient.setLayout(createParametersSectionClientGridLayout(_ParametersSectionClient));

        return _ParametersSection;
    }

    protected boolean checkControlsCreatedParametersSection(boolean onlyIfVisible) {
        if (!_controlsCreatedParametersSection) {
            // check if we are visible
            boolean visible = true;

            if (!onlyIfVisible || visible) {
                // init subcontrols
                initSubsParametersSection(_ParametersSectionClient);

                _controlsCreatedParametersSection = true;

                // update UI state
                updateTabFolderUI();

                return true;
            }
        }
        return false;
    }

    protected final void initSubsParametersSection(Composite parent) {
        // init components within the section
        initParameters(parent);

    }

    /**
     * Gets the Parameters section text client composite.
     */
    public Composite getParametersSectionTextClient() {
        if (_ParametersSection.getTextClient() == null) {
            // create default text client
            Composite client = twtoolkit.createComposite(_ParametersSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ParametersSection.setTextClient(client);
        }
        return (Composite) _ParametersSection.getTextClient();
    }

    /**
     * public method for finding the Parameters section.
     */
    public TWSection getParametersSection() {
        return _ParametersSection;
    }

    /**
     * public method for finding the Parameters section client.
     */
    public Composite getParametersSectionClient() {
        return _ParametersSectionClient;
    }
    /**
     * Like the operations tree, the parameters tree is fed only by its tree model and is never
     * given data by set_ methods here.
     */
    protected Control initParameters(Composite parent) {
        _parameters = new TreeEditor();
        _parameters.setAdapter(adapter);
        _parameters.createControl(parent, twtoolkit, getParametersSettings());
        _parameters.setName("parameters");
        // register the editor
        propertyEditors.put("parameters", _parameters);

        // initialize listeners
        _parameters.addPropertyChangeListener(redispatcher);
        _parameters.addPropertyEditorEventListener(redispatcher);
        _parameters.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _parameters.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _parameters.setReadOnly(readOnly);

        return _parameters.getControl();
    }

    protected Map getParametersSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "parameters");
        settings.put("display", getMessage(""));
        settings.put("treeModel", new SOAPConnectorParamTreeModel());
        return settings;
    }

    /**
     * public method for finding the parameters.
     */
    public TWPropertyEditor getParameters() {
        if (_parameters == null) {
            // create the controls on demand
            checkControlsCreatedParametersSection(false);
        }
        return _parameters;
    }
    /**
     * Subclasses should override this method to return a customized grid layout for the client area
     * of the Parameter Details section.
     */
    public GridLayout createParameterDetailsSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;

        GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    /**
     * This section does not grab vertical space, even though it also holds the nested header
     * section.
     */
    protected Control initParameterDetailsSection(Composite parent) {
        _ParameterDetailsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE
                | ExpandableComposite.EXPANDED);
        _ParameterDetailsSection.setText(getMessage("Parameter Details"));

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _ParameterDetailsSection.setLayoutData(gd);

        _ParameterDetailsSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                updateTabFolderUI();
            }
        });

        // client area
        _ParameterDetailsSectionClient = twtoolkit.createComposite(_ParameterDetailsSection);
        _ParameterDetailsSection.setClient(_ParameterDetailsSectionClient);

        _ParameterDetailsSectionClient.setLayout(createParameterDetailsSectionClientGridLayout(_ParameterDetailsSectionClient));

        return _ParameterDetailsSection;
    }

    protected boolean checkControlsCreatedParameterDetailsSection(boolean onlyIfVisible) {
        if (!_controlsCreatedParameterDetailsSection) {
            // check if we are visible
            boolean visible = true;

            if (!onlyIfVisible || visible) {
                // init subcontrols
                initSubsParameterDetailsSection(_ParameterDetailsSectionClient);

                _controlsCreatedParameterDetailsSection = true;

                // update UI state
                updateTabFolderUI();

                return true;
            }
        }
        return false;
    }

    protected final void initSubsParameterDetailsSection(Composite parent) {
        // init components within the section
        initParamDescription(parent);

        initParamDefaultValue(parent);

        initParamName(parent);

        initParamType(parent);

        // The Header Details section is built as the last child of Parameter Details. Its editors
        // therefore exist exactly when the Parameter Details controls do.
        initHeaderParameterDetailsSection(parent);

    }

    /**
     * Gets the Parameter Details section text client composite.
     */
    public Composite getParameterDetailsSectionTextClient() {
        if (_ParameterDetailsSection.getTextClient() == null) {
            // create default text client
            Composite client = twtoolkit.createComposite(_ParameterDetailsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ParameterDetailsSection.setTextClient(client);
        }
        return (Composite) _ParameterDetailsSection.getTextClient();
    }

    /**
     * public method for finding the Parameter Details section.
     */
    public TWSection getParameterDetailsSection() {
        return _ParameterDetailsSection;
    }

    /**
     * public method for finding the Parameter Details section client.
     */
    public Composite getParameterDetailsSectionClient() {
        return _ParameterDetailsSectionClient;
    }
    protected Control initParamDescription(Composite parent) {
        _paramDescription = new FreeTextPropertyEditor();
        _paramDescription.setAdapter(adapter);
        _paramDescription.createControl(parent, twtoolkit, getParamDescriptionSettings());
        _paramDescription.setName("paramDescription");
        _paramDescription.setPropertyName("description");
        // register the editor
        propertyEditors.put("paramDescription", _paramDescription);

        // initialize listeners
        _paramDescription.addPropertyChangeListener(redispatcher);
        _paramDescription.addPropertyEditorEventListener(redispatcher);
        _paramDescription.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _paramDescription.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _paramDescription.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorParam != null) {
            _paramDescription.setEnabled( _connectorParamEnabled );
            _paramDescription.setData(connectorParam);
        }

        return _paramDescription.getControl();
    }

    /**
     * The "propertyName" entry must match setPropertyName in initParamDescription; the label text
     * is only what is shown.
     */
    protected Map getParamDescriptionSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "paramDescription");
        settings.put("propertyName", "description");
        settings.put("display", getMessage("Acme Parameter Name"));
        return settings;
    }

    /**
     * public method for finding the paramDescription.
     */
    public TWPropertyEditor getParamDescription() {
        if (_paramDescription == null) {
            // create the controls on demand
            checkControlsCreatedParameterDetailsSection(false);
        }
        return _paramDescription;
    }
    protected Control initParamDefaultValue(Composite parent) {
        _paramDefaultValue = new MultiLinePointyHashPropertyEditor();
        _paramDefaultValue.setAdapter(adapter);
        _paramDefaultValue.createControl(parent, twtoolkit, getParamDefaultValueSettings());
        _paramDefaultValue.setName("paramDefaultValue");
        _paramDefaultValue.setPropertyName("defaultValue");
        // register the editor
        propertyEditors.put("paramDefaultValue", _paramDefaultValue);

        // initialize listeners
        _paramDefaultValue.addPropertyChangeListener(redispatcher);
        _paramDefaultValue.addPropertyEditorEventListener(redispatcher);
        _paramDefaultValue.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _paramDefaultValue.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _paramDefaultValue.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorParam != null) {
            _paramDefaultValue.setEnabled( _connectorParamEnabled );
            _paramDefaultValue.setData(connectorParam);
        }

        return _paramDefaultValue.getControl();
    }

    protected Map getParamDefaultValueSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "paramDefaultValue");
        settings.put("propertyName", "defaultValue");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Default Value"));
        return settings;
    }

    /**
     * public method for finding the paramDefaultValue.
     */
    public TWPropertyEditor getParamDefaultValue() {
        if (_paramDefaultValue == null) {
            // create the controls on demand
            checkControlsCreatedParameterDetailsSection(false);
        }
        return _paramDefaultValue;
    }
    protected Control initParamName(Composite parent) {
        _paramName = new SimpleLabelPropertyEditor();
        _paramName.setAdapter(adapter);
        _paramName.createControl(parent, twtoolkit, getParamNameSettings());
        _paramName.setName("paramName");
        // The parameter name is shown as a label editor bound to the parameter's "name" property.
        _paramName.setPropertyName("name");
        // register the editor
        propertyEditors.put("paramName", _paramName);

        // initialize listeners
        _paramName.addPropertyChangeListener(redispatcher);
        _paramName.addPropertyEditorEventListener(redispatcher);
        _paramName.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _paramName.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _paramName.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorParam != null) {
            _paramName.setEnabled( _connectorParamEnabled );
            _paramName.setData(connectorParam);
        }

        return _paramName.getControl();
    }

    protected Map getParamNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "paramName");
        settings.put("propertyName", "name");
        settings.put("display", getMessage("WebService Parameter Name"));
        return settings;
    }

    /**
     * public method for finding the paramName.
     */
    public TWPropertyEditor getParamName() {
        if (_paramName == null) {
            // create the controls on demand
            checkControlsCreatedParameterDetailsSection(false);
        }
        return _paramName;
    }
    protected Control initParamType(Composite parent) {
        _paramType = new FreeTextPropertyEditor();
        _paramType.setAdapter(adapter);
        _paramType.createControl(parent, twtoolkit, getParamTypeSettings());
        _paramType.setName("paramType");
        _paramType.setPropertyName("type");
        // register the editor
        propertyEditors.put("paramType", _paramType);

        // initialize listeners
        _paramType.addPropertyChangeListener(redispatcher);
        _paramType.addPropertyEditorEventListener(redispatcher);
        _paramType.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _paramType.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _paramType.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorParam != null) {
            _paramType.setEnabled( _connectorParamEnabled );
            _paramType.setData(connectorParam);
        }

        return _paramType.getControl();
    }

    protected Map getParamTypeSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "paramType");
        settings.put("propertyName", "type");
        settings.put("display", getMessage("WebService Type"));
        return settings;
    }

    /**
     * public method for finding the paramType.
     */
    public TWPropertyEditor getParamType() {
        if (_paramType == null) {
            // create the controls on demand
            checkControlsCreatedParameterDetailsSection(false);
        }
        return _paramType;
    }
    /**
     * Subclasses should override this method to return a customized grid layout for the client area
     * of the Header Details section.
     */
    public GridLayout createHeaderParameterDetailsSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;

        GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initHeaderParameterDetailsSection(Composite parent) {
        _HeaderParameterDetailsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE
                | ExpandableComposite.EXPANDED);
        _HeaderParameterDetailsSection.setText(getMessage("Header Details"));

        // A span of 3 matches the three-column grid of the Parameter Details client, so the nested
        // section takes a full row below the four parameter editors.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        gd.horizontalSpan = 3;
        _HeaderParameterDetailsSection.setLayoutData(gd);

        // The client is a plain Composite adapted to the form toolkit afterwards, so it gets the
        // same form look as clients made with createComposite.
        _HeaderParameterDetailsSectionClient = new Composite(_HeaderParameterDetailsSection, SWT.NONE);
        twtoolkit.getFormToolkit().adapt(_HeaderParameterDetailsSectionClient);
        _HeaderParameterDetailsSection.setClient(_HeaderParameterDetailsSectionClient);

        _HeaderParameterDetailsSectionClient.setLayout(createHeaderParameterDetailsSectionClientGridLayout(_HeaderParameterDetailsSectionClient));

        // Expanding or collapsing only remeasures the content. There is no vertical-grab toggle
        // here because the section never grabs vertical space.
        _HeaderParameterDetailsSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                updateTabFolderUI();
            }
        });

        // The header editors are created at once with the section; no separate flag tracks them.
        initSubsHeaderParameterDetailsSection(_HeaderParameterDetailsSectionClient);

        return _HeaderParameterDetailsSection;
    }

    protected final void initSubsHeaderParameterDetailsSection(Composite parent) {
        // init components within the section
        initActor(parent);

        initMustUnderstand(parent);

        initScriptUsed(parent);

        initScript(parent);

    }

    /**
     * Creates the Header Details controls on demand; they are part of the Parameter Details section.
     * 
     * @return true if the controls were created by this call
     */
    protected boolean checkControlsCreatedHeaderParameterDetailsSection(boolean onlyIfVisible) {
        // There is no header flag, so creation is delegated to the parent section. A true result
        // means the Parameter Details controls were built by this call.
        return checkControlsCreatedParameterDetailsSection( onlyIfVisible );
    }
    
    /**
     * public method for finding the Header Details section.
     */
    public TWSection getHeaderParameterDetailsSection() {
        // This builds the parent section if needed, so the returned section is not null once the
        // view has its controls.
        checkControlsCreatedHeaderParameterDetailsSection( false );
        return _HeaderParameterDetailsSection;
    }

    /**
     * Gets the Header Details section text client composite.
     */
    public Composite getHeaderParameterDetailsSectionTextClient() {
        // getHeaderParameterDetailsSection is used here so that the section exists before the text
        // client is checked.
        if (getHeaderParameterDetailsSection().getTextClient() == null) {
            // create default text client
            Composite client = twtoolkit.createComposite(_HeaderParameterDetailsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _HeaderParameterDetailsSection.setTextClient(client);
        }
        return (Composite) _HeaderParameterDetailsSection.getTextClient();
    }

    /**
     * Method for finding the Header Details section client.
     */
    public Composite getHeaderParameterDetailsSectionClient() {
        checkControlsCreatedHeaderParameterDetailsSection( false );
        return _HeaderParameterDetailsSectionClient;
    }
    protected Control initActor(Composite parent) {
        _actor = new PointyHashPropertyEditor();
        _actor.setAdapter(adapter);
        _actor.createControl(parent, twtoolkit, getActorSettings());
        _actor.setName("actor");
        _actor.setPropertyName("actor");
        // register the editor
        propertyEditors.put("actor", _actor);

        // initialize listeners
        _actor.addPropertyChangeListener(redispatcher);
        _actor.addPropertyEditorEventListener(redispatcher);
        _actor.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _actor.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _actor.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (headerParam != null) {
            _actor.setEnabled( _headerParamEnabled );
            _actor.setData(headerParam);
        }

        return _actor.getControl();
    }

    protected Map getActorSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "actor");
        settings.put("propertyName", "actor");
        settings.put("display", getMessage("Actor"));
        return settings;
    }

    /**
     * public method for finding the actor.
     */
    public TWPropertyEditor getActor() {
        // The header getters go through the Header Details check, which builds all of Parameter
        // Details, not only the header.
        if (_actor == null) {
            // create the controls on demand
            checkControlsCreatedHeaderParameterDetailsSection(false);
        }
        return _actor;
    }
    protected Control initMustUnderstand(Composite parent) {
        _mustUnderstand = new PointyHashPropertyEditor();
        _mustUnderstand.setAdapter(adapter);
        _mustUnderstand.createControl(parent, twtoolkit, getMustUnderstandSettings());
        _mustUnderstand.setName("mustUnderstand");
        _mustUnderstand.setPropertyName("mustUnderstand");
        // register the editor
        propertyEditors.put("mustUnderstand", _mustUnderstand);

        // initialize listeners
        _mustUnderstand.addPropertyChangeListener(redispatcher);
        _mustUnderstand.addPropertyEditorEventListener(redispatcher);
        _mustUnderstand.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _mustUnderstand.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _mustUnderstand.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (headerParam != null) {
            _mustUnderstand.setEnabled( _headerParamEnabled );
            _mustUnderstand.setData(headerParam);
        }

        return _mustUnderstand.getControl();
    }

    protected Map getMustUnderstandSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "mustUnderstand");
        settings.put("propertyName", "mustUnderstand");
        settings.put("display", getMessage("Must understand"));
        return settings;
    }

    /**
     * public method for finding the mustUnderstand.
     */
    public TWPropertyEditor getMustUnderstand() {
        if (_mustUnderstand == null) {
            // create the controls on demand
            checkControlsCreatedHeaderParameterDetailsSection(false);
        }
        return _mustUnderstand;
    }
    protected Control initScriptUsed(Composite parent) {
        _scriptUsed = new CheckBoxPropertyEditor();
        _scriptUsed.setAdapter(adapter);
        _scriptUsed.createControl(parent, twtoolkit, getScriptUsedSettings());
        _scriptUsed.setName("scriptUsed");
        _scriptUsed.setPropertyName("scriptUsed");
        // register the editor
        propertyEditors.put("scriptUsed", _scriptUsed);

        // initialize listeners
        _scriptUsed.addPropertyChangeListener(redispatcher);
        _scriptUsed.addPropertyEditorEventListener(redispatcher);
        _scriptUsed.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _scriptUsed.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _scriptUsed.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (headerParam != null) {
            _scriptUsed.setEnabled( _headerParamEnabled );
            _scriptUsed.setData(headerParam);
        }

        return _scriptUsed.getControl();
    }

    protected Map getScriptUsedSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "scriptUsed");
        settings.put("propertyName", "scriptUsed");
        settings.put("display", getMessage("Use script"));
        return settings;
    }

    /**
     * public method for finding the scriptUsed.
     */
    public TWPropertyEditor getScriptUsed() {
        if (_scriptUsed == null) {
            // create the controls on demand
            checkControlsCreatedHeaderParameterDetailsSection(false);
        }
        return _scriptUsed;
    }
    protected Control initScript(Composite parent) {
        // The script editor is bound to the header parameter's "script" property, next to the
        // check box for "scriptUsed".
        _script = new MultiLineExpressionPropertyEditor();
        _script.setAdapter(adapter);
        _script.createControl(parent, twtoolkit, getScriptSettings());
        _script.setName("script");
        _script.setPropertyName("script");
        // register the editor
        propertyEditors.put("script", _script);

        // initialize listeners
        _script.addPropertyChangeListener(redispatcher);
        _script.addPropertyEditorEventListener(redispatcher);
        _script.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _script.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _script.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (headerParam != null) {
            _script.setEnabled( _headerParamEnabled );
            _script.setData(headerParam);
        }

        return _script.getControl();
    }

    /**
     * The "noLabel" and "hideLabel" values pass through getMessage unchanged. The height hint
     * stays the string "140".
     */
    protected Map getScriptSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "script");
        settings.put("propertyName", "script");
        settings.put("display", getMessage("Script"));
        settings.put("noLabel", getMessage("true"));
        settings.put("hideLabel", getMessage("true"));
        settings.put("heightHint", getMessage("140"));
        return settings;
    }

    /**
     * public method for finding the script.
     */
    public TWPropertyEditor getScript() {
        if (_script == null) {
            // create the controls on demand
            checkControlsCreatedHeaderParameterDetailsSection(false);
        }
        return _script;
    }
    /**
     * Subclasses should override this method to return a customized grid layout for the client area
     * of the Runtime section.
     */
    public GridLayout createRuntimeSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;

        GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    /**
     * Runtime sits in the same content row as WS Security. It does not grab vertical space.
     */
    protected Control initRuntimeSection(Composite parent) {
        _RuntimeSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE
                | ExpandableComposite.EXPANDED);
        _RuntimeSection.setText(getMessage("Runtime"));

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _RuntimeSection.setLayoutData(gd);

        _RuntimeSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                updateTabFolderUI();
            }
        });

        // client area
        _RuntimeSectionClient = twtoolkit.createComposite(_RuntimeSection);
        _RuntimeSection.setClient(_RuntimeSectionClient);

        _RuntimeSectionClient.setLayout(createRuntimeSectionClientGridLayout(_RuntimeSectionClient));

        return _RuntimeSection;
    }

    protected boolean checkControlsCreatedRuntimeSection(boolean onlyIfVisible) {
        if (!_controlsCreatedRuntimeSection) {
            // check if we are visible
            boolean visible = true;

            if (!onlyIfVisible || visible) {
                // init subcontrols
                initSubsRuntimeSection(_RuntimeSectionClient);

                _controlsCreatedRuntimeSection = true;

                // update UI state
                updateTabFolderUI();

                return true;
            }
        }
        return false;
    }

    protected final void initSubsRuntimeSection(Composite parent) {
        // init components within the section
        initEndpointAddress(parent);

    }

    /**
     * Gets the Runtime section text client composite.
     */
    public Composite getRuntimeSectionTextClient() {
        if (_RuntimeSection.getTextClient() == null) {
            // create default text client
            Composite client = twtoolkit.createComposite(_RuntimeSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _RuntimeSection.setTextClient(client);
        }
        return (Composite) _RuntimeSection.getTextClient();
    }

    /**
     * public method for finding the Runtime section.
     */
    public TWSection getRuntimeSection() {
        return _RuntimeSection;
    }

    /**
     * public method for finding the Runtime section client.
     */
    public Composite getRuntimeSectionClient() {
        return _RuntimeSectionClient;
    }
    /**
     * The endpoint address sits in the Runtime section but is bound to the configuration object,
     * so set_connectorConfig also updates it.
     */
    protected Control initEndpointAddress(Composite parent) {
        _endpointAddress = new FreeTextPropertyEditor();
        _endpointAddress.setAdapter(adapter);
        _endpointAddress.createControl(parent, twtoolkit, getEndpointAddressSettings());
        _endpointAddress.setName("endpointAddress");
        _endpointAddress.setPropertyName("endpointAddress");
        // register the editor
        propertyEditors.put("endpointAddress", _endpointAddress);

        // initialize listeners
        _endpointAddress.addPropertyChangeListener(redispatcher);
        _endpointAddress.addPropertyEditorEventListener(redispatcher);
        _endpointAddress.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _endpointAddress.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _endpointAddress.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorConfig != null) {
            _endpointAddress.setEnabled( _connectorConfigEnabled );
            _endpointAddress.setData(connectorConfig);
        }

        return _endpointAddress.getControl();
    }

    protected Map getEndpointAddressSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "endpointAddress");
        settings.put("propertyName", "endpointAddress");
        settings.put("display", getMessage("Endpoint Address URL"));
        return settings;
    }

    /**
     * public method for finding the endpointAddress.
     */
    public TWPropertyEditor getEndpointAddress() {
        if (_endpointAddress == null) {
            // create the controls on demand
            checkControlsCreatedRuntimeSection(false);
        }
        return _endpointAddress;
    }
    /**
     * Subclasses should override this method to return a customized grid layout for the client area
     * of the WS Security section.
     */
    public GridLayout createSecuritySectionClientGridLayout(Composite sectionClient) {
        int columns = 3;

        GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    /**
     * The WS Security section holds the authentication, certificate-alias, signing and encryption
     * editors. All of them are bound to the configuration object.
     */
    protected Control initSecuritySection(Composite parent) {
        _SecuritySection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE
                | ExpandableComposite.EXPANDED);
        _SecuritySection.setText(getMessage("WS Security"));

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _SecuritySection.setLayoutData(gd);

        _SecuritySection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                updateTabFolderUI();
            }
        });

        // client area
        _SecuritySectionClient = twtoolkit.createComposite(_SecuritySection);
        _SecuritySection.setClient(_SecuritySectionClient);

        _SecuritySectionClient.setLayout(createSecuritySectionClientGridLayout(_SecuritySectionClient));

        return _SecuritySection;
    }

    protected boolean checkControlsCreatedSecuritySection(boolean onlyIfVisible) {
        if (!_controlsCreatedSecuritySection) {
            // check if we are visible
            boolean visible = true;

            if (!onlyIfVisible || visible) {
                // init subcontrols
                initSubsSecuritySection(_SecuritySectionClient);

                _controlsCreatedSecuritySection = true;

                // update UI state
                updateTabFolderUI();

                return true;
            }
        }
        return false;
    }

    /**
     * The call order fixes the row order in the three-column client: authentication type and
     * credentials first, then the client certificate with request signing and response encryption,
     * then the server certificate with request encryption and response signing.
     */
    protected final void initSubsSecuritySection(Composite parent) {
        // init components within the section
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
     * Gets the WS Security section text client composite.
     */
    public Composite getSecuritySectionTextClient() {
        if (_SecuritySection.getTextClient() == null) {
            // create default text client
            Composite client = twtoolkit.createComposite(_SecuritySection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _SecuritySection.setTextClient(client);
        }
        return (Composite) _SecuritySection.getTextClient();
    }

    /**
     * public method for finding the WS Security section.
     */
    public TWSection getSecuritySection() {
        return _SecuritySection;
    }

    /**
     * public method for finding the WS Security section client.
     */
    public Composite getSecuritySectionClient() {
        return _SecuritySectionClient;
    }
    protected Control initAuthType(Composite parent) {
        _authType = new ComboStringPropertyEditor2();
        _authType.setAdapter(adapter);
        _authType.createControl(parent, twtoolkit, getAuthTypeSettings());
        _authType.setName("authType");
        _authType.setPropertyName("authType");
        // register the editor
        propertyEditors.put("authType", _authType);

        // initialize listeners
        _authType.addPropertyChangeListener(redispatcher);
        _authType.addPropertyEditorEventListener(redispatcher);
        _authType.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _authType.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _authType.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorConfig != null) {
            _authType.setEnabled( _connectorConfigEnabled );
            _authType.setData(connectorConfig);
        }

        return _authType.getControl();
    }

    /**
     * The combo keys and display values are paired by position. Both comma-separated lists must
     * keep the same length and order; for example, the second key "http" is shown as "HTTP
     * Authentication".
     */
    protected Map getAuthTypeSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "authType");
        settings.put("propertyName", "authType");
        settings.put("display", getMessage("Authentication"));
        settings.put("comboDisplayKeys", getMessage("none,http,usernameTokenPlaintext,usernameTokenDigest"));
        settings.put("comboDisplayValues", getMessage("None,HTTP Authentication,UsernameToken (Password in plaintext),UsernameToken (Password in Digest)"));
        return settings;
    }

    /**
     * public method for finding the authType.
     */
    public TWPropertyEditor getAuthType() {
        if (_authType == null) {
            // create the controls on demand
            checkControlsCreatedSecuritySection(false);
        }
        return _authType;
    }
    protected Control initAuthUsername(Composite parent) {
        _authUsername = new FreeTextPropertyEditor();
        _authUsername.setAdapter(adapter);
        _authUsername.createControl(parent, twtoolkit, getAuthUsernameSettings());
        _authUsername.setName("authUsername");
        _authUsername.setPropertyName("authUsername");
        // register the editor
        propertyEditors.put("authUsername", _authUsername);

        // initialize listeners
        _authUsername.addPropertyChangeListener(redispatcher);
        _authUsername.addPropertyEditorEventListener(redispatcher);
        _authUsername.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _authUsername.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _authUsername.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorConfig != null) {
            _authUsername.setEnabled( _connectorConfigEnabled );
            _authUsername.setData(connectorConfig);
        }

        return _authUsername.getControl();
    }

    /**
     * "canBeEmpty" is passed as the literal string "false", because the value has no "%" prefix.
     */
    protected Map getAuthUsernameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "authUsername");
        settings.put("propertyName", "authUsername");
        settings.put("display", getMessage("\tUsername"));
        settings.put("canBeEmpty", getMessage("false"));
        return settings;
    }

    /**
     * public method for finding the authUsername.
     */
    public TWPropertyEditor getAuthUsername() {
        if (_authUsername == null) {
            // create the controls on demand
            checkControlsCreatedSecuritySection(false);
        }
        return _authUsername;
    }
    protected Control initAuthPassword(Composite parent) {
        _authPassword = new FreeTextPropertyEditor();
        _authPassword.setAdapter(adapter);
        _authPassword.createControl(parent, twtoolkit, getAuthPasswordSettings());
        _authPassword.setName("authPassword");
        _authPassword.setPropertyName("authPassword");
        // register the editor
        propertyEditors.put("authPassword", _authPassword);

        // initialize listeners
        _authPassword.addPropertyChangeListener(redispatcher);
        _authPassword.addPropertyEditorEventListener(redispatcher);
        _authPassword.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _authPassword.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _authPassword.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorConfig != null) {
            _authPassword.setEnabled( _connectorConfigEnabled );
            _authPassword.setData(connectorConfig);
        }

        return _authPassword.getControl();
    }

    protected Map getAuthPasswordSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "authPassword");
        settings.put("propertyName", "authPassword");
        settings.put("display", getMessage("\tPassword"));
        settings.put("canBeEmpty", getMessage("false"));
        settings.put("passwordChar", getMessage("*"));
        return settings;
    }

    /**
     * public method for finding the authPassword.
     */
    public TWPropertyEditor getAuthPassword() {
        if (_authPassword == null) {
            // create the controls on demand
            checkControlsCreatedSecuritySection(false);
        }
        return _authPassword;
    }
    protected Control initClientCertAlias(Composite parent) {
        _clientCertAlias = new ComboStringPropertyEditor2();
        _clientCertAlias.setAdapter(adapter);
        _clientCertAlias.createControl(parent, twtoolkit, getClientCertAliasSettings());
        _clientCertAlias.setName("clientCertAlias");
        _clientCertAlias.setPropertyName("clientCertAlias");
        // register the editor
        propertyEditors.put("clientCertAlias", _clientCertAlias);

        // initialize listeners
        _clientCertAlias.addPropertyChangeListener(redispatcher);
        _clientCertAlias.addPropertyEditorEventListener(redispatcher);
        _clientCertAlias.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _clientCertAlias.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _clientCertAlias.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorConfig != null) {
            _clientCertAlias.setEnabled( _connectorConfigEnabled );
            _clientCertAlias.setData(connectorConfig);
        }

        return _clientCertAlias.getControl();
    }

    /**
     * "editable" lets a value not offered by the combo's content provider be entered. A new
     * content provider is created each time the settings are built.
     */
    protected Map getClientCertAliasSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "clientCertAlias");
        settings.put("propertyName", "clientCertAlias");
        settings.put("display", getMessage("Client certificate alias"));
        settings.put("editable", getMessage("true"));
        settings.put("comboContentProviderClass", new KeyAliasModel());
        return settings;
    }

    /**
     * public method for finding the clientCertAlias.
     */
    public TWPropertyEditor getClientCertAlias() {
        if (_clientCertAlias == null) {
            // create the controls on demand
            checkControlsCreatedSecuritySection(false);
        }
        return _clientCertAlias;
    }
    protected Control initSignRequest(Composite parent) {
        _signRequest = new CheckBoxPropertyEditor();
        _signRequest.setAdapter(adapter);
        _signRequest.createControl(parent, twtoolkit, getSignRequestSettings());
        _signRequest.setName("signRequest");
        _signRequest.setPropertyName("signRequest");
        // register the editor
        propertyEditors.put("signRequest", _signRequest);

        // initialize listeners
        _signRequest.addPropertyChangeListener(redispatcher);
        _signRequest.addPropertyEditorEventListener(redispatcher);
        _signRequest.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _signRequest.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _signRequest.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorConfig != null) {
            _signRequest.setEnabled( _connectorConfigEnabled );
            _signRequest.setData(connectorConfig);
        }

        return _signRequest.getControl();
    }

    protected Map getSignRequestSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "signRequest");
        settings.put("propertyName", "signRequest");
        // The leading tab in display strings like this one is kept as is, because getMessage
        // returns keys without "%" unchanged.
        settings.put("display", getMessage("\tSign request"));
        return settings;
    }

    /**
     * public method for finding the signRequest.
     */
    public TWPropertyEditor getSignRequest() {
        if (_signRequest == null) {
            // create the controls on demand
            checkControlsCreatedSecuritySection(false);
        }
        return _signRequest;
    }
    protected Control initEncryptResponse(Composite parent) {
        _encryptResponse = new CheckBoxPropertyEditor();
        _encryptResponse.setAdapter(adapter);
        _encryptResponse.createControl(parent, twtoolkit, getEncryptResponseSettings());
        _encryptResponse.setName("encryptResponse");
        _encryptResponse.setPropertyName("encryptResponse");
        // register the editor
        propertyEditors.put("encryptResponse", _encryptResponse);

        // initialize listeners
        _encryptResponse.addPropertyChangeListener(redispatcher);
        _encryptResponse.addPropertyEditorEventListener(redispatcher);
        _encryptResponse.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _encryptResponse.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _encryptResponse.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorConfig != null) {
            _encryptResponse.setEnabled( _connectorConfigEnabled );
            _encryptResponse.setData(connectorConfig);
        }

        return _encryptResponse.getControl();
    }

    protected Map getEncryptResponseSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "encryptResponse");
        settings.put("propertyName", "encryptResponse");
        settings.put("display", getMessage("\tExpect encrypted response"));
        return settings;
    }

    /**
     * public method for finding the encryptResponse.
     */
    public TWPropertyEditor getEncryptResponse() {
        if (_encryptResponse == null) {
            // create the controls on demand
            checkControlsCreatedSecuritySection(false);
        }
        return _encryptResponse;
    }
    protected Control initServerCertAlias(Composite parent) {
        _serverCertAlias = new ComboStringPropertyEditor2();
        _serverCertAlias.setAdapter(adapter);
        _serverCertAlias.createControl(parent, twtoolkit, getServerCertAliasSettings());
        _serverCertAlias.setName("serverCertAlias");
        _serverCertAlias.setPropertyName("serverCertAlias");
        // register the editor
        propertyEditors.put("serverCertAlias", _serverCertAlias);

        // initialize listeners
        _serverCertAlias.addPropertyChangeListener(redispatcher);
        _serverCertAlias.addPropertyEditorEventListener(redispatcher);
        _serverCertAlias.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _serverCertAlias.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _serverCertAlias.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorConfig != null) {
            _serverCertAlias.setEnabled( _connectorConfigEnabled );
            _serverCertAlias.setData(connectorConfig);
        }

        return _serverCertAlias.getControl();
    }

    /**
     * This is the same setup as the client certificate alias, but the server alias uses a
     * different content provider class.
     */
    protected Map getServerCertAliasSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "serverCertAlias");
        settings.put("propertyName", "serverCertAlias");
        settings.put("display", getMessage("Server certificate alias"));
        settings.put("editable", getMessage("true"));
        settings.put("comboContentProviderClass", new CertificateAliasModel());
        return settings;
    }

    /**
     * public method for finding the serverCertAlias.
     */
    public TWPropertyEditor getServerCertAlias() {
        if (_serverCertAlias == null) {
            // create the controls on demand
            checkControlsCreatedSecuritySection(false);
        }
        return _serverCertAlias;
    }
    protected Control initEncryptRequest(Composite parent) {
        _encryptRequest = new CheckBoxPropertyEditor();
        _encryptRequest.setAdapter(adapter);
        _encryptRequest.createControl(parent, twtoolkit, getEncryptRequestSettings());
        _encryptRequest.setName("encryptRequest");
        _encryptRequest.setPropertyName("encryptRequest");
        // register the editor
        propertyEditors.put("encryptRequest", _encryptRequest);

        // initialize listeners
        _encryptRequest.addPropertyChangeListener(redispatcher);
        _encryptRequest.addPropertyEditorEventListener(redispatcher);
        _encryptRequest.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _encryptRequest.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _encryptRequest.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorConfig != null) {
            _encryptRequest.setEnabled( _connectorConfigEnabled );
            _encryptRequest.setData(connectorConfig);
        }

        return _encryptRequest.getControl();
    }

    protected Map getEncryptRequestSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "encryptRequest");
        settings.put("propertyName", "encryptRequest");
        settings.put("display", getMessage("\tEncrypt request"));
        return settings;
    }

    /**
     * public method for finding the encryptRequest.
     */
    public TWPropertyEditor getEncryptRequest() {
        if (_encryptRequest == null) {
            // create the controls on demand
            checkControlsCreatedSecuritySection(false);
        }
        return _encryptRequest;
    }
    protected Control initSignResponse(Composite parent) {
        _signResponse = new CheckBoxPropertyEditor();
        _signResponse.setAdapter(adapter);
        _signResponse.createControl(parent, twtoolkit, getSignResponseSettings());
        _signResponse.setName("signResponse");
        _signResponse.setPropertyName("signResponse");
        // register the editor
        propertyEditors.put("signResponse", _signResponse);

        // initialize listeners
        _signResponse.addPropertyChangeListener(redispatcher);
        _signResponse.addPropertyEditorEventListener(redispatcher);
        _signResponse.addPropertyEditorEventListener(resizeListener);

        // this must be called after all listeners have been initialized
        _signResponse.propertyEditorInitialized();

        // initialize common property editor values
        // set readonly
        _signResponse.setReadOnly(readOnly);
        // if we have already received data, set the data in this property editor
        if (connectorConfig != null) {
            _signResponse.setEnabled( _connectorConfigEnabled );
            _signResponse.setData(connectorConfig);
        }

        return _signResponse.getControl();
    }

    protected Map getSignResponseSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "signResponse");
        settings.put("propertyName", "signResponse");
        settings.put("display", getMessage("\tExpect signed response"));
        return settings;
    }

    /**
     * public method for finding the signResponse.
     */
    public TWPropertyEditor getSignResponse() {
        if (_signResponse == null) {
            // create the controls on demand
            checkControlsCreatedSecuritySection(false);
        }
        return _signResponse;
    }
}
