/*
 * Edits a SOAP connector on top of a generated base view: it adds header-parameter buttons to the
 * parameters tree and reacts to model property changes. When the configured operation changes,
 * propertyChange looks the operation up in the WSDL data held by the operations tree model. It
 * then rebuilds the input and output parameter lists from that operation, keeps user-defined
 * header parameters, and refreshes the parameters tree. Selecting a tree node goes through
 * updateSelectedParameter to set_connectorParam, which sets or clears headerParam before button
 * and field enablement is recomputed. postInitGUI creates removeButton and registers the selection
 * listener, so selection handling depends on it having run first.
 */
package com.alvilin.client.ae.forms.soapconnector;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.ae.forms.soapconnector.autogen.SOAPConnectorEditorViewAG;
import com.alvilin.client.ae.forms.soapconnector.model.SOAPConnectorParamTreeModel;
import com.alvilin.client.ae.forms.soapconnector.model.WSDLDataTreeModel;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.SOAPConnectorOperationParameterAdapter;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.log4j.Category;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class SOAPConnectorEditorView extends
        SOAPConnectorEditorViewAG implements PropertyView
{

  private static final Category logger = Category
    .getInstance(SOAPConnectorEditorView.class);

  /**
   * Created by postInitGUI and null before it; this class attaches no handler to it and only hands
   * it out through the getter.
   */
  protected ButtonFacade addInputHeaderButton;
  /**
   * Starts disabled; updateActionEnablement turns it on only while the selected node wraps a
   * SOAPConnectorHeaderParameter.
   */
  protected ButtonFacade removeButton;

  public SOAPConnectorEditorView(TWToolkit twtoolkit)
  {
    super(twtoolkit);
  }

  protected String getEditorName()
  {
    return "Web Service Connector";
  }

  public ButtonFacade getAddInputHeaderButton()
  {
    return addInputHeaderButton;
  }

  public ButtonFacade getRemoveButton()
  {
    return removeButton;
  }

  @SuppressWarnings( { "unchecked" })
  @Override
  public void postInitGUI(Composite parent)
  {
    // The base call runs first so that getParameters returns the built tree editor that the
    // buttons are added to.
    super.postInitGUI(parent);
    TreeEditor parametersEditor = (TreeEditor) getParameters();
    addInputHeaderButton = parametersEditor.getTWTree().createButton(
      "Add Input Header");
    removeButton = parametersEditor.getTWTree().createButton("Remove");
    // Nothing is selected yet, so removal starts off until a header parameter is picked.
    removeButton.setEnabled(false);

    // Applies the header-dependent field enablement once, before any selection event has arrived.
    updateHeaderEnablement();

    ((TreeEditor) getParameters()).getTWTree().getTreeViewer()
      .addSelectionChangedListener(new ISelectionChangedListener()
    {

      public void selectionChanged(SelectionChangedEvent event)
      {
        // Only the first element of a multi-selection is used; an empty selection yields null,
        // which clears the current parameter.
        Object selected = ((IStructuredSelection)event.getSelection()).getFirstElement();
        updateSelectedParameter(selected);
      }
    });
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    final String propertyName = evt.getPropertyName();
    final Object source = evt.getSource();
    if (logger.isDebugEnabled()) {
      logger.debug("propertyChange: " + propertyName + ", " + evt.getNewValue()
        + ", " + source.getClass());
    }

    // The base class handles the event first; the extra handling below only adds tree refreshes
    // and parameter rebuilding.
    super.propertyChange(evt);

    if (source instanceof ConnectorParameter) {

      if ("description".equals(propertyName)) {

        if (source instanceof SOAPConnectorHeaderParameter) {
          SOAPConnectorHeaderParameter headerParam = (SOAPConnectorHeaderParameter) source;
          // Header parameters keep their name equal to their description, so editing the
          // description also renames the parameter.
          headerParam.setName(headerParam.getDescription());
        }

        ((TreeEditor) getParameters()).getTWTree().getTreeViewer().refresh();
      } else if (source instanceof SOAPConnectorHeaderParameter
        && "scriptUsed".equals(propertyName)) {

        // Toggling scriptUsed swaps which header controls are editable: script versus default
        // value, type, actor and mustUnderstand.
        updateHeaderEnablement();
      }

    } else if (source instanceof SOAPConnectorConfiguration
      && "operationName".equals(propertyName)) {

      //Updating method parameters:

      TWWSDLData wsdlData = ((WSDLDataTreeModel)((TreeEditor) getOperations()).getTWTree()
        .getModel()).getWsdlData();
      // These values are read from the connectorConfig field rather than from the event source, so
      // the two are expected to be the same object.
      String serviceName = connectorConfig.getServiceName();
      String portName = connectorConfig.getPortName();
      String operationName = connectorConfig.getOperationName();

      // update the selected operation
      updateOperationsTreeSelection(serviceName, portName, operationName);

      // update the parameters tree
      List inputParameters = new ArrayList();
      List outputParameters = new ArrayList();
      List<SOAPConnectorHeaderParameter> userDefinedInputHeaderParameters =
        new ArrayList<SOAPConnectorHeaderParameter>();

      // Header parameters added by the user are collected first so they survive the rebuild from
      // WSDL data.
      List<ConnectorParameter> oldInputParameters = connectorConfig.getInputParameters();
      if (oldInputParameters != null && !oldInputParameters.isEmpty()) {
        for (ConnectorParameter connectorParam : oldInputParameters) {
          if (connectorParam instanceof SOAPConnectorHeaderParameter) {
            userDefinedInputHeaderParameters.add((SOAPConnectorHeaderParameter)connectorParam);
          }
        }
      }

      // A null or empty operation name skips the lookup, leaving only the user header parameters
      // as inputs and no outputs.
      if (operationName != null && operationName.length() > 0) {
        // Service, then port, then operation are resolved by QName; a miss at any level leaves
        // operationData null, with the same result as an empty name.
        TWServiceData serviceData = wsdlData
          .getServiceByName(QName.valueOf(serviceName));
        TWOperationData operationData = null;

        if (serviceData != null) {
          TWPortData portData = serviceData.getPortByName(QName
            .valueOf(portName));
          if (portData != null) {
            operationData = portData.getOperationByName(QName
              .valueOf(operationName));
          }
        }

        if (logger.isDebugEnabled()) {
          logger.debug("Operation Data: " + operationData);
        }

        if (operationData != null) {
          List operationInputParameters = operationData.getInputParameters();
          for (Iterator operationInputParamIter = operationInputParameters.iterator(); operationInputParamIter
            .hasNext(); ) {

            TWOperationParameterData operationParameterData = (TWOperationParameterData) operationInputParamIter
              .next();

            ConnectorParameter connectorParameter = new ConnectorParameter();
            // Name and type keep the full QName string, while the description shows only the local
            // part. For example, a header parameter with local part city gets the description
            // "city [SOAP Header]".
            connectorParameter.setName(operationParameterData.getName()
              .toString());
            connectorParameter.setType(operationParameterData.getType()
              .toString());
            connectorParameter
              .setDescription(operationParameterData.isHeader() ? (operationParameterData
                .getName()
                .getLocalPart() + " [SOAP Header]")
                : operationParameterData.getName().getLocalPart());
            inputParameters.add(connectorParameter);
          }

          List operationOutputParameters = operationData
            .getOutputParameters();
          for (Iterator operationOutputParamIter = operationOutputParameters.iterator(); operationOutputParamIter
            .hasNext(); ) {
            TWOperationParameterData operationParameterData = (TWOperationParameterData) operationOutputParamIter
              .next();

            ConnectorParameter connectorParameter = new ConnectorParameter();
            connectorParameter.setName(operationParameterData.getName()
              .toString());
            connectorParameter.setType(operationParameterData.getType()
              .toString());
            connectorParameter
              .setDescription(operationParameterData.isHeader() ? (operationParameterData
                .getName()
                .getLocalPart() + " [SOAP Header]")
                : operationParameterData.getName().getLocalPart());
            outputParameters.add(connectorParameter);
          }
        }
      }

      // User header parameters are appended after the WSDL-derived inputs, so they always come
      // last in the list.
      inputParameters.addAll(userDefinedInputHeaderParameters);
      connectorConfig.setInputParameters(inputParameters, false);
      connectorConfig.setOutputParameters(outputParameters, false);
      refreshParametersTree();
    }

    // These run after every property change, not only security-related ones, so a change to any
    // input they read is picked up.
    refreshSecurityEnabledFields();
    refreshHttpCredentialsEnabledFields();
  }

  @Override
  public void objectAdded(TWModelObjectStructureChangeEvent evt)
  {
    super.objectAdded(evt);
    // The work is deferred to the UI thread's queue, so the tree refresh and selection happen
    // after the current event handling finishes.
    Display.getDefault().asyncExec(new Runnable()
    {

      @UIThread
      public void run()
      {

        TreeEditor paramTreeEditor = (TreeEditor) getParameters();
        TWTree paramTree = paramTreeEditor.getTWTree();
        SOAPConnectorParamTreeModel paramTreeModel = (SOAPConnectorParamTreeModel) paramTree
          .getModel();

        if (evt.getModelObject() instanceof ConnectorParameter) {
          ConnectorParameter parameter = (ConnectorParameter) evt
            .getModelObject();
          if (logger.isDebugEnabled()) {
            logger.debug("objectAdded: " + parameter + " , mo="
              + evt.getModelObject());
          }

          // The tree is refreshed before the lookup so that the model has an adapter for the newly
          // added parameter.
          refreshParametersTree();

          SOAPConnectorOperationParameterAdapter paramNode = paramTreeModel
            .getParameterAdapter(parameter);
          paramTreeEditor.setSelectedValue(paramNode, 1);
          ((FreeTextPropertyEditor) getParamDescription()).forceFocus();
        }
      }
    });
  }

  @Override
  public void objectRemoved(TWModelObjectStructureChangeEvent evt)
  {
    super.objectRemoved(evt);
    refreshParametersTree();
  }

  private void refreshHttpCredentialsEnabledFields()
  {
    // HTTP credentials are editable only when the WSDL is marked protected.
    boolean wsdlProtected = connectorConfig.isWsdlProtected();
    setControlEnabled("httpUsername", wsdlProtected);
    setControlEnabled("httpPassword", wsdlProtected);
  }

  private void refreshSecurityEnabledFields()
  {
    // A SAML token disables every field listed here, a username token disables only signRequest,
    // and an authType of "none" disables just the username and password.
    boolean noAuthSelected = "none".equals(connectorConfig
      .getAuthType());
    boolean isSamlToken = connectorConfig.isSamlToken();
    boolean isUsernameToken = connectorConfig.isUsernameToken();

    setControlEnabled("authUsername", !noAuthSelected && !isSamlToken);
    setControlEnabled("authPassword", !noAuthSelected && !isSamlToken);
    setControlEnabled("clientCertAlias", !isSamlToken);
    setControlEnabled("signRequest", !isUsernameToken && !isSamlToken);
    setControlEnabled("encryptResponse", !isSamlToken);
    setControlEnabled("serverCertAlias", !isSamlToken);
    setControlEnabled("encryptRequest", !isSamlToken);
    setControlEnabled("signResponse", !isSamlToken);
  }

  private void setControlEnabled(String controlName, boolean enabled)
  {
    // setEnabled is called only when the state actually differs; the editor for the given name is
    // assumed to exist.
    TWPropertyEditor control = getPropertyEditor(controlName);
    if (control.isEnabled() != enabled) {
      control.setEnabled(enabled);
    }
  }

  @Override
  protected void set_connector(ConnectorDef connector)
  {
    super.set_connector(connector);
  }

  @Override
  protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig)
  {
    super.set_connectorConfig(connectorConfig);
    // The tree is rebound to the new configuration first, and then the security and credential
    // fields are recomputed from it.
    refreshParametersTree();
    refreshSecurityEnabledFields();
    refreshHttpCredentialsEnabledFields();
  }

  @Override
  protected void set_connectorParam(ConnectorParameter connectorParam)
  {
    // The previous parameter is captured before the base call replaces the field; it decides
    // whether headerParam must be cleared.
    ConnectorParameter oldConnectorParam = this.connectorParam;
    super.set_connectorParam(connectorParam);
    // A header parameter is mirrored into headerParam. Moving from a header parameter to a plain
    // one clears it, and moving between two plain ones leaves it unchanged.
    if (connectorParam != null
      && connectorParam instanceof SOAPConnectorHeaderParameter) {
      set_headerParam((SOAPConnectorHeaderParameter) connectorParam);
    } else if (oldConnectorParam != null
      && oldConnectorParam instanceof SOAPConnectorHeaderParameter) {
      set_headerParam(null);
    }
    updateUI();
  }

  public void updateWSDLData(TWWSDLData wsdlData)
  {
    TWTree operationsTree = ((TreeEditor) getOperations()).getTWTree();
    WSDLDataTreeModel wsdlDataTreeModel = (WSDLDataTreeModel) operationsTree
      .getModel();

    // New WSDL data is installed, the tree is refreshed and fully expanded, and then the
    // configured operation is reselected.
    wsdlDataTreeModel.setWsdlData(wsdlData);

    operationsTree.getTreeViewer().refresh();
    operationsTree.getTreeViewer().expandAll();

    updateOperationsTreeSelection();
  }

  private void updateOperationsTreeSelection()
  {
    // Before a configuration is set there is nothing to select, so the call is skipped.
    if (connectorConfig != null) {
      String serviceName = connectorConfig.getServiceName();
      String portName = connectorConfig.getPortName();
      String operationName = connectorConfig.getOperationName();
      updateOperationsTreeSelection(serviceName, portName, operationName);
    }
  }

  private void updateOperationsTreeSelection(String serviceName,
    String portName, String operationName)
  {
    TWTree operationsTree = ((TreeEditor) getOperations()).getTWTree();
    WSDLDataTreeModel wsdlDataTreeModel = (WSDLDataTreeModel) operationsTree
      .getModel();

    Object element = wsdlDataTreeModel.getElement(serviceName, portName,
      operationName);
    // If no tree element matches, the current selection is left as it is.
    if (element != null) {
      operationsTree.getTreeViewer().setSelection(
        new StructuredSelection(element), true);
    }
  }

  public void refreshParametersTree()
  {
    TreeEditor parametersTreeEditor = (TreeEditor) getParameters();
    TWTree parametersTree = parametersTreeEditor.getTWTree();
    SOAPConnectorParamTreeModel parametersTreeModel = (SOAPConnectorParamTreeModel) parametersTree
      .getModel();

    // The model is rebound to the current configuration on each call, so it sees parameter lists
    // that were replaced wholesale.
    parametersTreeModel.setConnectorConfig(connectorConfig);
    parametersTree.getTreeViewer().refresh();
    parametersTree.getTreeViewer().expandAll();
  }

  private void updateSelectedParameter(Object selected)
  {
    if (logger.isDebugEnabled()) {
      logger.debug("Update selected parameter: " + selected);
    }
    // Any node that is not a parameter adapter clears the current parameter.
    if (selected instanceof SOAPConnectorOperationParameterAdapter) {
      SOAPConnectorOperationParameterAdapter parameterAdapter = (SOAPConnectorOperationParameterAdapter) selected;
      ConnectorParameter connectorParameter = parameterAdapter
        .getConnectorParameter();
      set_connectorParam(connectorParameter);
    } else {
      set_connectorParam(null);
    }

    updateActionEnablement(selected);
    updateHeaderEnablement();
    // This runs after updateHeaderEnablement, which may have enabled the default value; output
    // parameters then have it turned off again.
    if (selected instanceof SOAPConnectorOperationParameterAdapter
      && MethodParameterType.INPUT != ((SOAPConnectorOperationParameterAdapter) selected)
        .getParameterType()) {
      getParamDefaultValue().setEnabled(false);
    }
  }

  private void updateActionEnablement(Object selected)
  {
    boolean removingEnabled = false;

    if (selected instanceof SOAPConnectorOperationParameterAdapter) {
      SOAPConnectorOperationParameterAdapter parameterAdapter = (SOAPConnectorOperationParameterAdapter) selected;
      ConnectorParameter connectorParameter = parameterAdapter
        .getConnectorParameter();
      // Only user-added header parameters can be removed; parameters derived from the WSDL cannot.
      if (connectorParameter instanceof SOAPConnectorHeaderParameter) {
        removingEnabled = true;
      }
    }

    removeButton.setEnabled(removingEnabled);
  }

  private void updateHeaderEnablement()
  {
    // With a header parameter, using a script disables the default value, type, actor and
    // mustUnderstand and enables script. With no header parameter, only the default value stays
    // editable and the header section is off.
    if (headerParam != null) {
      setControlEnabled("paramDefaultValue", !headerParam.isScriptUsed());
      setControlEnabled("paramType", !headerParam.isScriptUsed());
    } else {
      setControlEnabled("paramDefaultValue", true);
      setControlEnabled("paramType", false);
    }
    getHeaderParameterDetailsSection().setEnabled(headerParam != null);
    setControlEnabled("scriptUsed", headerParam != null);
    setControlEnabled("script", headerParam != null
      && headerParam.isScriptUsed());
    setControlEnabled("actor", headerParam != null
      && !headerParam.isScriptUsed());
    setControlEnabled("mustUnderstand", headerParam != null
      && !headerParam.isScriptUsed());
  }

  protected Image getEditorImage()
  {
    return ServiceModelerPlugin.getServiceModelerPlugin().getImage(
      SMConstants.IMAGE_SOAP_CONNECTOR_32x32);
  }
}
