/*
 * View for the WS connector header tab. It shows the connector's parameters in a tree with Add
 * Input Header and Remove buttons, plus detail editors for the selected parameter. Selecting a
 * tree node goes through updateSelectedParameter, which sets the current parameter, the current
 * header parameter, and which buttons and editors are enabled. propertyChange reacts to model
 * events: parameter edits refresh the tree or the enablement, and a changed connector definition
 * reloads the configuration. The tree is rebuilt and the controller is told only when the inputs,
 * the outputs or the metadata differ. The controller holds the logic behind the button clicks.
 */
package com.alvilin.client.ae.forms.wsconnector;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.ae.forms.soapconnector.model.SOAPConnectorParamTreeModel;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.SOAPConnectorOperationParameterAdapter;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorHeaderTabViewAG;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * View for the WS connector header tab.
 */
public class WSConnectorHeaderTabView extends WSConnectorHeaderTabViewAG implements PropertyView {
    private static Logger logger = Logger.getLogger(WSConnectorHeaderTabView.class);

    /** facade for the "add input header" button */
    protected ButtonFacade addInputHeaderButton;

    /** facade for the "remove" button */
    protected ButtonFacade removeButton;

    /**
     * Set only by the second constructor; set_connectorConfig calls it to keep the controller's
     * config in step with the view.
     */
    private WSConnectorHeaderTabController ctrl;

    /**
     * Constructor.
     *
     * @param twtoolkit toolkit which contains the widget factory used to create the widgets for the properties editors
     * @param adapter adaptable object for this new view
     */
    public WSConnectorHeaderTabView(TWToolkit twtoolkit, IAdaptable adapter) {
        super(twtoolkit, adapter);
    }

    public WSConnectorHeaderTabView(TWToolkit twtoolkit, WSConnectorHeaderTabController ctrl) {
        super(twtoolkit);
        this.ctrl = ctrl;
    }

    /**
     * The controller is updated first, then the superclass, and the tree comes last because it
     * reads the connectorConfig field.
     */
    protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        ctrl.setConfig(connectorConfig);
        super.set_connectorConfig(connectorConfig);
        refreshParametersTree();
    }

    /** Intercepting changes */
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);

        final String evtPropertyName = evt.getPropertyName();
        final Object source = evt.getSource();
        if (source instanceof ConnectorParameter) {
            // description changed
            if ("description".equals(evtPropertyName)) {
                if (source instanceof SOAPConnectorHeaderParameter) {
                    // keep the header parameter name in sync with its description
                    final SOAPConnectorHeaderParameter headerParam = (SOAPConnectorHeaderParameter) source;
                    headerParam.setName(headerParam.getDescription());
                }
                ((TreeEditor)getParameters()).getTWTree().getTreeViewer().refresh();
            }
            // a header param got the scriptUsed flag modified
            else if ((source instanceof SOAPConnectorHeaderParameter) && "scriptUsed".equals(evtPropertyName)) {
                // Toggling scriptUsed switches which header editors are usable, such as script
                // versus actor and mustUnderstand.
                updateHeaderEnablement();
            }
        }
        // the connector config changed
        else if (connector == source) {
            if ("definition".equals(evtPropertyName)) {
                try {
                    // The old configuration is rebuilt by parsing the event's old value as a
                    // string, so it can be compared with the one now loaded from the connector.
                    final SOAPConnectorConfiguration newElement = connector.getConnectorConfig();
                    final SOAPConnectorConfiguration oldElement = new SOAPConnectorConfiguration();
                    oldElement.loadFromString((String) evt.getOldValue());

                    // configurations match, reload parameters only if inputs or outputs differ
                    if (oldElement.match(newElement)) {
                        // When the configurations match, a full reload happens only if the inputs
                        // or outputs differ. Otherwise only the superclass setter runs, which
                        // leaves the tree, its expansion and the controller's config as they were.
                        boolean diff = oldElement.diffInputOutput(newElement);

                        if (diff) {
                            set_connectorConfig(newElement);
                        } else {
                            // just refresh the UI
                            super.set_connectorConfig(newElement);
                        }
                    }
                    // metadata changed, recreate parameters
                    else {
                        // A mismatch rebuilds everything and clears the selected parameter, since
                        // the old selection may not be in the new tree.
                        set_connectorConfig(newElement);
                        updateHeaderEnablement();
                        updateSelectedParameter(null);
                    }
                } catch (AlraNoException e) {
                    // The checked exception is rethrown as unchecked because propertyChange cannot
                    // declare it.
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }
        }
    }

    public void postInitGUI(Composite parent) {
        super.postInitGUI(parent);

        final TreeEditor parametersEditor = (TreeEditor)getParameters();

        // button for adding an input header
        addInputHeaderButton = parametersEditor.getTWTree().createButton("Add Input Header");

        // button for removing the selected header
        removeButton = parametersEditor.getTWTree().createButton("Remove");
        removeButton.setEnabled(false);

        updateHeaderEnablement();
        updateSelectedParameter(null);

        ((TreeEditor)getParameters()).getTWTree().getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                final Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
                // An empty selection is ignored, so the detail editors keep showing the last
                // selected parameter.
                if (selected != null) {
                    updateSelectedParameter(selected);
                }
            }
        });
    }

    private void updateSelectedParameter(Object selected) {
        if (logger.isDebugEnabled()) {
            logger.debug("Update selected parameter: " + selected);
        }
        if (selected instanceof SOAPConnectorOperationParameterAdapter) {
            final SOAPConnectorOperationParameterAdapter parameterAdapter = (SOAPConnectorOperationParameterAdapter) selected;
            final ConnectorParameter connectorParameter = parameterAdapter.getConnectorParameter();
            set_connectorParam(connectorParameter);
            // The default value editor is enabled only for parameters whose adapter reports the
            // INPUT type.
            getParamDefaultValue().setEnabled(MethodParameterType.INPUT == parameterAdapter.getParameterType());
        } else {
            set_connectorParam(null);
        }
        // Buttons and header editors are updated after the parameter is set, because
        // updateHeaderEnablement reads the header parameter that set_connectorParam has just
        // chosen.
        updateActionEnablement(selected);
        updateHeaderEnablement();
    }

    public void refreshParametersTree() {
        final TreeEditor parametersTreeEditor = (TreeEditor)getParameters();
        final TWTree parametersTree = parametersTreeEditor.getTWTree();
        final SOAPConnectorParamTreeModel parametersTreeModel = (SOAPConnectorParamTreeModel) parametersTree.getModel();
        // The tree model is pointed at the current configuration before the refresh, and expandAll
        // then opens every level so all parameters are visible.
        parametersTreeModel.setConnectorConfig(connectorConfig);

        parametersTree.getTreeViewer().refresh();
        parametersTree.getTreeViewer().expandAll();
    }

    public void updateActionEnablement(Object selected) {
        boolean removingEnabled = false;

        // Remove is enabled only for an adapter wrapping a header parameter; null, other node
        // types and non-header parameters disable it.
        if (selected instanceof SOAPConnectorOperationParameterAdapter) {
            final SOAPConnectorOperationParameterAdapter parameterAdapter = (SOAPConnectorOperationParameterAdapter) selected;
            final ConnectorParameter connectorParameter = parameterAdapter.getConnectorParameter();
            if (connectorParameter instanceof SOAPConnectorHeaderParameter) {
                removingEnabled = true;
            }
        }

        removeButton.setEnabled(removingEnabled);
    }

    public void updateHeaderEnablement() {
        // With no header selected, the details section, scriptUsed, script, actor and
        // mustUnderstand are disabled, while default value and type stay enabled. With a header
        // whose scriptUsed is true, script is enabled and default value, actor and mustUnderstand
        // are disabled; with scriptUsed false it is the reverse.
        if (headerParam != null) {
            setControlEnabled("paramDefaultValue", !headerParam.isScriptUsed());
            setControlEnabled("paramType", true);
        } else {
            setControlEnabled("paramDefaultValue", true);
            setControlEnabled("paramType", true);
        }
        
        getHeaderParameterDetailsSection().setEnabled(headerParam != null);
        setControlEnabled("scriptUsed", headerParam != null);
        setControlEnabled("script", headerParam != null && headerParam.isScriptUsed());
        setControlEnabled("actor", headerParam != null && !headerParam.isScriptUsed());
        setControlEnabled("mustUnderstand", headerParam != null && !headerParam.isScriptUsed());
    }

    private void setControlEnabled(String controlName, boolean enabled) {
        final TWPropertyEditor control = getPropertyEditor(controlName);
        // setEnabled is called only when the state differs, so editors already in the wanted state
        // are left untouched.
        if(control.isEnabled() != enabled) {
            control.setEnabled(enabled);
        }
    }

    public ButtonFacade getAddInputHeaderButton() {
        return addInputHeaderButton;
    }

    public ButtonFacade getRemoveButton() {
        return removeButton;
    }

    protected void set_connectorParam( ConnectorParameter connectorParam ) {
        // The old parameter is read before the superclass replaces the connectorParam field, so it
        // can tell whether a header was being shown.
        ConnectorParameter oldConnectorParam = this.connectorParam;
        super.set_connectorParam( connectorParam );
        
        // A header parameter becomes the current header. The header is cleared only when the
        // previous parameter was a header and the new one is not, so moving between two non-header
        // parameters leaves headerParam unchanged.
        if (connectorParam != null && connectorParam instanceof SOAPConnectorHeaderParameter) {
            set_headerParam((SOAPConnectorHeaderParameter) connectorParam);
        }
        else if (oldConnectorParam != null && oldConnectorParam instanceof SOAPConnectorHeaderParameter) {
            set_headerParam( null );
        }
        
        updateUI();
    }
}
