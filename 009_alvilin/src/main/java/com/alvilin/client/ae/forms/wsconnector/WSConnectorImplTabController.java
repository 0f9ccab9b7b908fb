/*
 * Binds a web-service connector and its SOAP configuration to the implementation tab's property
 * editors and turns user actions into editor commands. getView builds the view once and wires the
 * listeners. setModel loads the connector, its config and any stored WSDL data into that view. The
 * URI editor's Browse, View, Discover and Generate Types buttons open wizards or dialogs.
 * Discovery runs as a background job that stores wsdlData, refreshes the view and can continue
 * into type generation through a FinishCallback. Operation choices and property edits update the
 * config, and then the whole config is serialised back into the connector definition.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.soapconnector.editors.WSConnectorPointyHashDiscoveryEditor;
import com.alvilin.client.ae.forms.soapconnector.jobs.DiscoverWSDLDataJob;
import com.alvilin.client.ae.forms.soapconnector.model.WSDLDataComboProvider;
import com.alvilin.client.ae.forms.soapconnector.wizard.GenerateTypesWizard;
import com.alvilin.client.ae.forms.soapconnector.wizard.ServiceDetails;
import com.alvilin.client.ae.forms.soapconnector.wizard.WebServicesExplorerWizard;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorImplTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.ChangeWSConnectorDefinition;
import com.alvilin.client.ae.sm.forms.service.propertysheet.wsconnector.commands.ChangeWSConfigCommand;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.WSDLPasswordEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.utility.CipherHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Holds the per-tab state that the listeners and dialogs read and write. The two inner dialogs are
 * non-static, so they can call discoverServiceData and set lastDiscoveredURI on this instance.
 */
public class WSConnectorImplTabController extends WSConnectorImplTabControllerAG {
    /**
     * Runs after discovery has stored its result, either from the job's UI update or at once when
     * the URI is empty. autoCreateComplexTypes uses it to open the types wizard only after
     * discovery.
     */
    public interface FinishCallback {
        void onFinish();
    }

    private static Logger logger = Logger.getLogger(WSConnectorImplTabController.class);

    private WSConnector connector;

    private SOAPConnectorConfiguration config;

    private WSConnectorImplTabView view;

    /**
     * Last discovery result shown in the view. setModel loads it from the config, and each
     * discovery replaces it. While it is null, generating types first asks for discovery.
     */
    private TWWSDLData wsdlData = null;

    private TWProcessItem itemModel;

    /**
     * URI text the discover dialog held when one of its buttons was pressed.
     * autoCreateComplexTypesDoWork prefers it over the editor's URI. It stays null until a
     * discover dialog is first closed by a button.
     */
    private String lastDiscoveredURI;

    @Override
    protected PropertyView getPropertyView() {
        return view;
    }

    /**
     * Expects a ServiceItemAE wrapping a TWProcessItem whose component is a WSConnector; any other
     * type fails the casts. Must run after getView, because it pushes the stored WSDL data into
     * view.
     */
    public void setModel(Object model) {
        itemModel = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();

        connector = (WSConnector) itemModel.getTWComponentPO();
        // A failure while reading the configuration is logged and passed to the plugin's handler
        // instead of being thrown.
        try {
            config = this.connector.getConnectorConfig();
        } catch (Exception e) {
            logger.error(e);
            AEPlugin.getAEPlugin().handleException(e);
        }

        setBeans(this.connector, this.config);

        //Initialize WSDL data
        wsdlData = config.getWSDLData();

        // Shows the WSDL data stored with the configuration without running a new discovery.
        this.view.updateWSDLData(wsdlData);
    }

    public void doDispose() {
        if (view != null) {
            view.dispose();
        }
    }

    /**
     * Creates the view on the first call and reuses it afterwards. Listeners are wired only at
     * creation, so repeated calls add no duplicate handlers.
     */
    public Control getView(Composite parent, TWToolkit toolkit) {
        if (view == null) {
            view = new WSConnectorImplTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);

            addViewListeners();
        }

        return view.getControl();
    }

    /**
     * Performs Add Listeners to view ui events
     */
    protected void addViewListeners() {
        //Forwading listeners
        super.addViewListeners();

        //uri
        WSConnectorPointyHashDiscoveryEditor wsdlURIEditor = (WSConnectorPointyHashDiscoveryEditor) view.getWsdlURI();

        //Browse button
        wsdlURIEditor.getBrowseButton().addSelectionListener(new SelectionAdapter() {
            // Opens the services explorer wizard. Its URL goes into the URI editor only if the
            // wizard was not cancelled and the URL is neither empty nor the
            // ServiceDetails.DEFAULT_STRING placeholder.
            public void widgetSelected(SelectionEvent event) {
                WebServicesExplorerWizard wizard = new WebServicesExplorerWizard();
                WizardDialog wizardDialog = new WizardDialog(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), wizard);
                // WizardDialog blocks until the wizard closes, so the wizard's results can be read
                // right after open returns.
                wizardDialog.open();
                if (!wizard.getCancelled() && !wizard.getWsdlURLString().equals("")
                        && !wizard.getWsdlURLString().equals(ServiceDetails.DEFAULT_STRING)) {
                    ((WSConnectorPointyHashDiscoveryEditor) view.getWsdlURI()).setWSDLURI(wizard.getWsdlURLString());
                }
            }
        });

        //View button
        wsdlURIEditor.getViewButton().addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // Starts with the editor's current URI in an editable field. The dialog's View
                // button opens whatever the field holds at that moment.
                new ViewWSDLDialog(view.getControl().getShell(), getCurrentWsdlUriValue()).open();
            }
        });

        //Discover button
        wsdlURIEditor.getDiscoveryButton().addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
               
               // Mode 0 selects the free-text password editor. In any other mode the dialog starts
               // with an empty password rather than the other editor's value. The null callback
               // means this discovery does not go on to type generation.
               int currentPasswordMode = getCurrentPasswordMode();
                DiscoverWSDLDialog dialog = new DiscoverWSDLDialog(view.getControl().getShell(),
                        getCurrentWsdlUriValue(), getCurrentWsdlProtectedValue(), getCurrentWsdlUsername(),
                        (0 == currentPasswordMode) ? getCurrentFreeTextWsdlPassword() : "", null);
                // Blocks until the dialog closes. The final values are set only when one of its
                // buttons was pressed, so closing the window leaves them false or null and the
                // checks below do nothing.
                dialog.open();
                // Example: the editor URI is empty and a URI was typed in the dialog, so it is
                // copied into the editor. A non-empty editor URI is kept even when the dialog's
                // URI differs.
                String currentWsdlUri = ((WSConnectorPointyHashDiscoveryEditor) view.getWsdlURI()).getWSDLURI();
                // take over the uri entered in the dialog if the editor has none
                if( (currentWsdlUri==null || "".equals(currentWsdlUri)) && dialog.getFinalWsdlUri() != null && !dialog.getFinalWsdlUri().equals("") && !dialog.getFinalWsdlUri().equals(ServiceDetails.DEFAULT_STRING)) {
                    ((WSConnectorPointyHashDiscoveryEditor) view.getWsdlURI()).setWSDLURI(dialog.getFinalWsdlUri());
                }
                // Credentials are merged only when the dialog closed with Is Protected checked.
                // Both Discover and Cancel record this state.
                if(!dialog.getFinalIsProtected()) {
                    return;
                }
                // and the authentication values where the editor has none
                setCurrentWsdlProtectedValue(true);
                // Username and free-text password are filled in only where the editor is still
                // empty, so values already typed in the tab win over the dialog's.
                String currentUser = getCurrentWsdlUsername();
                if(currentUser==null || "".equals(currentUser)) {
                    setCurrentWsdlUsername(dialog.getFinalUserName());
                }
                String currentPwd = getCurrentFreeTextWsdlPassword();
                if(currentPwd==null || "".equals(currentPwd)) {
                    setCurrentFreeTextWsdlPassword(dialog.getFinalPassWord());
                }
            }
        });
        wsdlURIEditor.getGenerateTypesButton().addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // May first open the discover dialog and continue only after discovery finishes;
                // see autoCreateComplexTypes.
                autoCreateComplexTypes();
            }
        });

        // Unchecking protection clears the username and the free-text password. The pointy-hash
        // password editor is left as it is.
        view.getWsdlProtected().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                // Calling equals on the constant means a null new value clears nothing.
                if (Boolean.FALSE.equals(event.getNewValue())) {
                    view.getHttpUsername().setValue(null);
                    view.getHttpUsername().updateValue();

                    setCurrentFreeTextWsdlPassword("");
                }
            }
        });

        ((ComboPropertyEditor) view.getOperations()).getCombo().addSelectionListener(new SelectionListener() {

            // Default selection and normal selection both apply the chosen entry.
            public void widgetDefaultSelected(SelectionEvent arg0) {
                operationSelectionChanged();
            }

            public void widgetSelected(SelectionEvent arg0) {
                operationSelectionChanged();
            }

        });

    }

    /**
     * Maps the combo's selected index back to a model element through the content provider. When
     * the provider returns null, nothing changes.
     */
    private void operationSelectionChanged() {
        ComboPropertyEditor editor = (ComboPropertyEditor) view.getOperations();

        int selectionIndex = editor.getCombo().getSelectionIndex();
        Object selected = ((WSDLDataComboProvider) editor.getContentProvider()).getElement(selectionIndex);

        if (selected != null) {
            updateSelectedOperation(selected);
        }
    }
    
    private String getCurrentWsdlUriValue() {
        return ((WSConnectorPointyHashDiscoveryEditor) view.getWsdlURI()).getWSDLURI();
    }

    private boolean getCurrentWsdlProtectedValue() {
        return ((CheckBoxPropertyEditor) view.getWsdlProtected()).getBooleanValue();
    }
    private void setCurrentWsdlProtectedValue(boolean wsdlProtected) {
        ((CheckBoxPropertyEditor) view.getWsdlProtected()).setValue(wsdlProtected);
        ((CheckBoxPropertyEditor) view.getWsdlProtected()).updateValue();
    }
    
    private String getCurrentWsdlUsername() {
        return ((PointyHashPropertyEditor) view.getHttpUsername()).getStringValue();
    }
    
    /**
     * Callers treat mode 0 as the free-text editor and any other value as the pointy-hash editor.
     */
    private int getCurrentPasswordMode() {
        WSDLPasswordEditor passwordEditor = (WSDLPasswordEditor) view.getHttpPassword();
        return passwordEditor.getCurrentMode();
    }
    private void setCurrentWsdlUsername(String user) {
        ((PointyHashPropertyEditor) view.getHttpUsername()).setValue(user);
        ((PointyHashPropertyEditor) view.getHttpUsername()).updateValue();
    }
    
    /**
     * Reads directly from the editor's text widget, giving what is currently shown in it.
     */
    private String getCurrentFreeTextWsdlPassword() {
        WSDLPasswordEditor passwordEditor = (WSDLPasswordEditor) view.getHttpPassword();
        return passwordEditor.getFreeTextEditor().getTextWidget().getText();
    }
    /**
     * Used both to clear the password when protection is unchecked and to take over the password
     * from the discover dialog.
     */
    private void setCurrentFreeTextWsdlPassword(String pwd) {
        WSDLPasswordEditor passwordEditor = (WSDLPasswordEditor) view.getHttpPassword();
        passwordEditor.getFreeTextEditor().setValue(pwd);
        passwordEditor.getFreeTextEditor().updateValue();
    }
    private String getCurrentPointyHashWsdlPassword() {
        WSDLPasswordEditor passwordEditor = (WSDLPasswordEditor) view.getHttpPassword();
        return passwordEditor.getPointyHashEditor().getStringValue();
    }
    private void setCurrentPointyHashWsdlPassword(String pwd) {
        WSDLPasswordEditor passwordEditor = (WSDLPasswordEditor) view.getHttpPassword();
        passwordEditor.getPointyHashEditor().setValue(pwd);
        passwordEditor.getPointyHashEditor().updateValue();
    }



    /**
     * Uses the cached WSDL data when there is some. Otherwise it opens the discover dialog with a
     * callback, so the wizard opens only once that dialog's Discover button has finished
     * discovery. Cancel never runs the callback, so no wizard opens then.
     */
    private void autoCreateComplexTypes() {
        if (wsdlData == null) {
            FinishCallback callback = new FinishCallback() {
                public void onFinish() {
                    autoCreateComplexTypesDoWork();
                }
            };
            int currentPasswordMode = getCurrentPasswordMode();
            new DiscoverWSDLDialog(view.getControl().getShell(), getCurrentWsdlUriValue(), getCurrentWsdlProtectedValue(), getCurrentWsdlUsername(), 
                    (0 == currentPasswordMode) ? getCurrentFreeTextWsdlPassword() : "", callback).open();
        } else {
            autoCreateComplexTypesDoWork();
        }
    }

    private void autoCreateComplexTypesDoWork() {
        // The URI comes from the last discover dialog if one was closed by a button, and otherwise
        // from the URI editor.
        try {
            // Find WSDL
            String wsdlUri = ((lastDiscoveredURI == null) ? ((WSConnectorPointyHashDiscoveryEditor) view.getWsdlURI())
                    .getWSDLURI() : lastDiscoveredURI);
            String username = null;
            String password = null;
            CheckBoxPropertyEditor wsdlProtectedEditor = (CheckBoxPropertyEditor) view.getWsdlProtected();
            // Credentials are passed only while the protected checkbox is on; otherwise username
            // and password both stay null.
            if (((Boolean) wsdlProtectedEditor.getValue()).booleanValue()) {
                username = (String) ((PointyHashPropertyEditor) view.getHttpUsername()).getValue();
                // Mode 0 takes the free-text password, and any other mode takes the pointy-hash
                // one.
                int passwordMode = this.getCurrentPasswordMode();
                password = (0 == passwordMode) ? this.getCurrentFreeTextWsdlPassword() : this
                        .getCurrentPointyHashWsdlPassword();
            }
            // A null or empty URI shows an error instead of the wizard. The password is encrypted
            // with the CipherHelper instance before it reaches the wizard, and a null password
            // stays null.
            if (wsdlUri != null && (wsdlUri.length() > 0)) {
                GenerateTypesWizard wizard = new GenerateTypesWizard(wsdlData, wsdlUri, username,
                        (password != null) ? CipherHelper.getAlranoInstance().encrypt(password) : null, connectorConfig);
                WizardDialog wizardDialog = new WizardDialog(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), wizard);
                wizardDialog.open();
            } else {
                // Queued with asyncExec, so the error box opens on the UI thread after the current
                // event has been handled.
                Display.getDefault().asyncExec(new Runnable() {
                    @UIThread
                    public void run() {
                        MessageDialog.openError(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "Error",
                                "Please, specify WSDL location.");
                    }
                });
            }
        } catch (Exception ex) {
            // Any exception, including one from the wizard, goes to the plugin's handler rather
            // than up to the SWT listener.
            AEPlugin.getAEPlugin().handleException(ex);
        }
    }

    /**
     *
     * @param selected
     *            String / TWServiceData / TWPortData / TWOperationData
     * @see #operationSelectionChanged()
     */
    @SuppressWarnings("unchecked")
    private void updateSelectedOperation(Object selected) {
        if (logger.isDebugEnabled())
            logger.debug("Update selected operation: " + selected); //$NON-NLS-1$

        String serviceName = "";
        String portName = "";
        String operationName = "";
        List<ConnectorParameter> inputParameterList = CollectionsFactory.newArrayList();
        List<ConnectorParameter> outputParameterList = CollectionsFactory.newArrayList();
        String address = null;

        // Example: an operation under port P of service S gives S, P, its own name, P's address
        // and one ConnectorParameter per input and output parameter.
        if (selected instanceof TWOperationData) {
            TWOperationData operationData = (TWOperationData) selected;

            serviceName = operationData.getPortData().getServiceData().getName().toString();
            portName = operationData.getPortData().getName().toString();
            operationName = operationData.getName().toString();
            address = operationData.getPortData().getAddress();

            List<TWOperationParameterData> inputList = operationData.getInputParameters();
            for (TWOperationParameterData operationParameterData : inputList) {
                ConnectorParameter connectorParameter = retrieveConnector(operationParameterData);
                inputParameterList.add(connectorParameter);
            }

            List<TWOperationParameterData> outputList = operationData.getOutputParameters();
            for (TWOperationParameterData operationParameterData : outputList) {
                ConnectorParameter connectorParameter = retrieveConnector(operationParameterData);
                outputParameterList.add(connectorParameter);
            }
        } else if (selected instanceof TWPortData) {
            TWPortData portData = (TWPortData) selected;

            serviceName = portData.getServiceData().getName().toString();
            portName = portData.getName().toString();
            address = portData.getAddress();
        } else if (selected instanceof TWServiceData) {
            TWServiceData serviceData = (TWServiceData) selected;

            serviceName = serviceData.getName().toString();
        } else if (selected instanceof String && "<none>".equals(selected)) {
            // Leave default configuration for description
        }

        if (logger.isDebugEnabled())
            logger.debug("Selected operation : " + "\n" + serviceName + "\n" //$NON-NLS-1$
                    + portName + "\n" + operationName + "\n" + address);

        // Commands run only when service, port or operation differs from the stored config, so
        // reselecting the current entry changes nothing. Example: with S/P/op1 stored and port P
        // picked, the empty operation name differs from op1, so the config is rewritten without an
        // operation.
        if (connectorConfig != null) {
            if (!serviceName.equals(connectorConfig.getServiceName()) || !portName.equals(connectorConfig.getPortName())
                    || !operationName.equals(connectorConfig.getOperationName())) {
                try {
                    ChangeWSConfigCommand command = new ChangeWSConfigCommand(connectorConfig, operationName, portName,
                            serviceName, address, inputParameterList, outputParameterList);

                    // Applies the new selection through a command, then serialises config as XML
                    // into the connector definition.
                    getEditor().executeCommand(command);

                    getEditor().executeCommand(
                            new ChangeWSConnectorDefinition(this.connector, XMLUtilities.getXMLAsString(config.toXML())));
                } catch (AlraNoException e) {
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }

        }
    }

    /**
     * Name and type come from the parameter's toString, and the description comes from the name's
     * local part. Example: a header parameter with local part apiKey gets the description "apiKey
     * [SOAP Header]", while a body parameter gets just "apiKey".
     */
    private ConnectorParameter retrieveConnector(TWOperationParameterData operationParameterData) {
        ConnectorParameter connectorParameter = new ConnectorParameter();

        connectorParameter.setName(operationParameterData.getName().toString());
        connectorParameter.setType(operationParameterData.getType().toString());
        connectorParameter.setDescription((operationParameterData.isHeader()) ? operationParameterData.getName()
                .getLocalPart() + " [SOAP Header]" : operationParameterData.getName().getLocalPart());

        return connectorParameter;
    }

    /**
     * A non-empty URI schedules a background job and returns at once; the job's doUpdateUI stores
     * the result, refreshes the view and then runs the callback. A null or empty URI clears
     * wsdlData and the view and runs the callback immediately on the calling thread. The discover
     * dialog passes the password already encrypted.
     */
    private void discoverServiceData(String wsdlURI, String user, String password, final FinishCallback callback) {
        if (logger.isDebugEnabled()) {
            logger.debug("Discover service data for URI :  " + wsdlURI); //$NON-NLS-1$
        }

        if (wsdlURI != null && wsdlURI.length() > 0) {
            DiscoverWSDLDataJob discoverWSDLDataJob = new DiscoverWSDLDataJob(wsdlURI, user, password) {
                @SuppressWarnings("unchecked")
                protected void doUpdateUI(TWWSDLData serverOperationObject) {
                    // Stored before the callback runs, so autoCreateComplexTypesDoWork sees the
                    // new data.
                    wsdlData = serverOperationObject;
                    view.updateWSDLData(wsdlData);
                    if (callback != null)
                        callback.onFinish();
                }
            };

            discoverWSDLDataJob.schedule();
        } else {
            wsdlData = null;
            view.updateWSDLData(null);
            if (callback != null)
                callback.onFinish();
        }
    }

    /**
     * Override this method to propagate simple property change to model and
     * perform other controller specific logic
     *
     * @param editor
     * @param oldValue
     * @param newValue
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        try {

            // The operations editor is skipped here because the combo listener handles it. Its
            // change still rewrites the connector definition below.
            if (!"operations".equals(editor.getName())) { //$NON-NLS-1$
                //Normal properties like wsdlUri
                
                if("httpPassword".equals(editor.getName())) {
                    // The password editor reports an Integer when its mode changes and a value
                    // otherwise. The value goes to the config field that matches the reporting
                    // editor's type, written directly without a command.
                    if(newValue instanceof Integer) {
                        config.setHttpPasswordMode((Integer)newValue);
                    } else {
                        if(editor instanceof PointyHashPropertyEditor) {
                            config.setHttpPassword(newValue.toString());
                        } else if(editor instanceof FreeTextPropertyEditor) {
                            config.setFreeTextHttpPassword(newValue.toString());
                        }
                    }
                    
                } else {
                    // Every other property goes through a ChangePropertyCommand on the editor's
                    // model object.
                    getEditor().executeCommand(
                        new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue,
                                newValue));
                }
            }

            //change connector definition parameter for preserving information
            getEditor().executeCommand(
                    new ChangeWSConnectorDefinition(this.connector, XMLUtilities.getXMLAsString(config.toXML())));

        } catch (Exception e) {
            // A failure in the first command jumps here, so the connector definition is not
            // rewritten in that case.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Modal form for URI, protection flag and credentials. Either button records the entered
     * values in the final fields and closes the dialog; Discover also starts discovery with the
     * stored callback.
     */
    public class DiscoverWSDLDialog extends Dialog {
        /**
         * Button ids passed to createButton and checked in buttonPressed; only DISCOVER_ID starts
         * discovery.
         */
        public static final int CANCEL_ID = 0;

        public static final int DISCOVER_ID = 1;

        private Button isProtected;

        private boolean initialIsProtected = false;

        private Text uri;

        private String initialUri = "";

        private Text username;

        private String initialUser = "";

        private Text password;

        private String initialPassword = "";

        private FinishCallback callback = null;

        /**
         * Null arguments keep the empty-string defaults, because SWT Text.setText does not accept
         * null.
         */
        public DiscoverWSDLDialog(Shell parentShell, String initialUri, boolean initialIsProtected, String initialUser,
                String initialPassword, FinishCallback callback) {
            super(parentShell);
            if (initialUri != null) {
                this.initialUri = initialUri;
            }
            this.initialIsProtected = initialIsProtected;
            if (initialUser != null) {
                this.initialUser = initialUser;
            }
            if (initialPassword != null) {
                this.initialPassword = initialPassword;
            }
            this.callback = callback;
        }

        protected void configureShell(Shell shell) {
            super.configureShell(shell);
            shell.setText("Discover"); //$NON-NLS-1$
        }

        protected Control createDialogArea(Composite parent) {
            Composite composite = new Composite(parent, SWT.NONE);
            GridLayout layout = new GridLayout();
            composite.setLayout(layout);
            composite.setLayoutData(new GridData(GridData.FILL_BOTH));

            // Two columns, so each label sits to the left of its field.
            layout.numColumns = 2;

            Label uriLabel = new Label(composite, SWT.WRAP);
            uriLabel.setText("WSDL URI:"); //$NON-NLS-1$
            uriLabel.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));

            uri = new Text(composite, SWT.SINGLE | SWT.BORDER);
            uri.setLayoutData(new GridData(400, SWT.DEFAULT));
            uri.setText(this.initialUri);

            Label isProtectedLabel = new Label(composite, SWT.WRAP);
            isProtectedLabel.setText("Is Protected: "); //$NON-NLS-1$
            isProtectedLabel.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));

            isProtected = new Button(composite, SWT.CHECK);
            isProtected.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));
            isProtected.setSelection(this.initialIsProtected);
            isProtected.addSelectionListener(new SelectionListener() {
                public void widgetDefaultSelected(SelectionEvent arg0) {
                    setInputFieldState();
                }

                public void widgetSelected(SelectionEvent arg0) {
                    setInputFieldState();
                }
            });

            Label userLabel = new Label(composite, SWT.WRAP);
            userLabel.setText("Username: "); //$NON-NLS-1$
            userLabel.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));

            username = new Text(composite, SWT.SINGLE | SWT.BORDER);
            username.setLayoutData(new GridData(400, SWT.DEFAULT));
            username.setText(this.initialUser);
            // The credential fields start disabled unless protection is initially on;
            // setInputFieldState keeps them in step afterwards.
            if (!this.initialIsProtected)
                username.setEnabled(false);

            Label passwordLabel = new Label(composite, SWT.WRAP);
            passwordLabel.setText("Password: "); //$NON-NLS-1$
            passwordLabel.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));

            password = new Text(composite, SWT.SINGLE | SWT.BORDER);
            password.setLayoutData(new GridData(400, SWT.DEFAULT));
            password.setEchoChar('*');
            password.setText(this.initialPassword);
            if (!this.initialIsProtected)
                password.setEnabled(false);

            return composite;
        }

        /**
         * Runs on every checkbox change. Text stays in the disabled fields, and buttonPressed
         * still reads it.
         */
        protected void setInputFieldState() {
            if (isProtected.getSelection()) {
                username.setEnabled(true);
                password.setEnabled(true);
            } else {
                username.setEnabled(false);
                password.setEnabled(false);
            }
        }

        protected void createButtonsForButtonBar(Composite parent) {
            // Discover is created as the default button, so pressing Enter in a field triggers it.
            createButton(parent, DISCOVER_ID, "Discover", true); //$NON-NLS-1$
            createButton(parent, CANCEL_ID, "Cancel", false); //$NON-NLS-1$
        }

        /**
         * Runs for both buttons. Discovery with a non-empty URI completes later in its job, after
         * this method has recorded the values and closed the dialog.
         */
        protected void buttonPressed(int id) {
            if (id == DISCOVER_ID) {
                if (isProtected.getSelection()) {
                    String user = username.getText();
                    String pword = password.getText();

                    // The password is encrypted with the CipherHelper instance before discovery.
                    // Unprotected discovery sends no credentials.
                    discoverServiceData(uri.getText(), user, CipherHelper.getAlranoInstance().encrypt(pword), callback);
                } else {
                    discoverServiceData(uri.getText(), null, null, callback);
                }
            }

            // Set for either button, so after Cancel it still holds the text that was in the
            // field.
            lastDiscoveredURI = uri.getText();
            
            finalIsProtected = isProtected.getSelection();
            finalUserName = username.getText();
            // Keeps the plain password text, not the encrypted form, for the Discover listener to
            // copy into the free-text editor.
            finalPassWord = password.getText();
            finalWsdlUri = uri.getText();
            super.close();
        }

        /**
         * These stay false or null unless a button closed the dialog.
         */
        private boolean finalIsProtected = false;
        private String finalUserName = null;
        private String finalPassWord = null;
        private String finalWsdlUri = null;
        public boolean getFinalIsProtected() {
            return finalIsProtected;
        }

        public String getFinalUserName() {
            return finalUserName;
        }

        public String getFinalPassWord() {
            return finalPassWord;
        }

        public String getFinalWsdlUri() {
            return finalWsdlUri;
        }

    }

    /**
     * Lets the user edit a URI and open it in a browser through BrowserControl; Cancel just
     * closes.
     */
    public class ViewWSDLDialog extends Dialog {
        public static final int CANCEL_ID = 0;

        public static final int VIEW_ID = 1;

        private Text uri;

        private String initialUri = null;

        public ViewWSDLDialog(Shell parent, String initialURI) {
            super(parent);
            initialUri = initialURI;
        }

        protected void configureShell(Shell shell) {
            super.configureShell(shell);
            shell.setText("View"); //$NON-NLS-1$
        }

        protected Control createDialogArea(Composite parent) {
            Composite composite = new Composite(parent, SWT.NONE);
            GridLayout layout = new GridLayout();
            composite.setLayout(layout);
            composite.setLayoutData(new GridData(GridData.FILL_BOTH));

            layout.numColumns = 2;

            Label uriLabel = new Label(composite, SWT.WRAP);
            uriLabel.setText("WSDL URI:"); //$NON-NLS-1$
            uriLabel.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));

            uri = new Text(composite, SWT.SINGLE | SWT.BORDER);
            uri.setLayoutData(new GridData(400, SWT.DEFAULT));
            uri.setText(initialUri);

            return composite;
        }

        protected void createButtonsForButtonBar(Composite parent) {
            createButton(parent, VIEW_ID, "View", true); //$NON-NLS-1$
            createButton(parent, CANCEL_ID, "Cancel", false); //$NON-NLS-1$
        }

        protected void buttonPressed(int id) {
            // Only the View button opens the URL; both buttons close the dialog.
            if (id == VIEW_ID) {
                BrowserControl.displayURL(uri.getText());
            }
            super.close();
        }
    }
}
