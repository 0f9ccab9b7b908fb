/*
 * Controls the definition tab of a Java connector in a property sheet: it builds the tab view
 * lazily, loads the connector's XML definition into a JavaConnectorConfiguration, and turns edits
 * into commands run through the editor. Choosing a class in the popup resets the method and its
 * parameters, and choosing a method fills in its parameter metadata; both paths serialise the
 * whole configuration back to XML and store it with ChangeDefinitionCommand. getView must run
 * before setModel, because setModel calls into the view.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.reflectionconnector.editors.JavaClassSelectorEditor;
import com.alvilin.client.ae.forms.reflectionconnector.model.adapters.JavaMethodComboEditor;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.JavaConnectorDefTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.ChangeDefinitionCommand;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaClassSelectorPopup;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jdom.Element;

public class JavaConnectorDefTabController extends JavaConnectorDefTabControllerAG {

  private static final Logger logger = Logger.getLogger(JavaConnectorDefTabController.class);

  private JavaConnectorDefTabView view;

  private JavaConnector javaConnector;
  private TWProcessItem itemModel;

  @Override
  protected PropertyView getPropertyView() {
    return view;
  }

  public void doDispose() {
    if (view != null)
      view.dispose();
  }

  @Override
  protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
    // isCompatible changes both the property and the stored definition, as two separate commands;
    // javaClassMethods edits are skipped because the combo listener saves method choices through
    // updateSelection; any other editor becomes a plain property change.
    if ("isCompatible".equals(editor.getName())) {
      getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));
      getEditor().executeCommand(new ChangeDefinitionCommand(connector, XMLUtilities.getXMLAsString(connectorConfig.toXML())));
    } else if ("javaClassMethods".equals(editor.getName())) {
      // Do nothing ... 
    }
    else
      getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));

  }

  /**
   * The view is built and wired once and then cached, so later calls return the same control
   * whatever parent is passed.
   */
  public Control getView(Composite parent, TWToolkit toolkit) {
    if (view == null) {
      view = new JavaConnectorDefTabView(toolkit);
      view.setAdapter(this);
      view.createControl(parent);
      view.setController(this);
      addViewListeners();
    }
    return view.getControl();
  }

  @Override
  protected void addViewListeners() {

    super.addViewListeners();

    JavaMethodComboEditor javaMethodCombo = (JavaMethodComboEditor) view.getJavaClassMethods();

    // The combo starts with an empty method list; the view fills it once class metadata has been
    // loaded.
    List<Element> l = new ArrayList();
    javaMethodCombo.setMethodsList(l);

    ((JavaClassSelectorEditor) view.getJavaClass()).getSelect().addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent ev) {
        JavaClassSelectorPopup javaClassSelectorPopup = new JavaClassSelectorPopup();
        IStructuredSelection selection = javaClassSelectorPopup.open(((JavaClassSelectorEditor) view.getJavaClass()).getSelect(), false, true);
        if (selection != null) {
          // The class name is taken from just after the first opening parenthesis up to, but not
          // including, the last character, so "Foo (a.b.Foo)" yields "a.b.Foo".
          String selectedItem = (String) selection.getFirstElement();
          //Just chop the class name out from between the parentheses.
          int lastIndexOfleftParen = selectedItem.indexOf("(");
          int lastIndexOf = selectedItem.length();
          selectedItem = selectedItem.substring(lastIndexOfleftParen + 1, lastIndexOf - 1);

          //if it's the same class, there is nothing to change.
          if (selectedItem.equals(connectorConfig.getClassName())) return;
          ((JavaClassSelectorEditor) view.getJavaClass()).setClassName(selectedItem);
          // A new class invalidates the old method and its parameters, so they are cleared before
          // the definition is saved.
          connectorConfig.setClassName(selectedItem);
          connectorConfig.setMethodName("");
          connectorConfig.setInputParameters(new ArrayList());
          connectorConfig.setOutputParameters(new ArrayList());
          getEditor().executeCommand(new ChangeDefinitionCommand(connector, XMLUtilities.getXMLAsString(connectorConfig.toXML())));
        }
      }
    });


    // Both default and ordinary selection go through updateSelection, so pressing Enter and
    // picking an item save the same way.
    javaMethodCombo.getCombo().addSelectionListener(new SelectionListener() {
      public void widgetDefaultSelected(SelectionEvent arg0) {
        updateSelection();
      }
      public void widgetSelected(SelectionEvent arg0) {
        updateSelection();
      }
    });

  }

  /**
   * Called from the combo listener and from the view when it auto-selects the first method; with
   * no selected method nothing is saved.
   */
  public void updateSelection() {
    //Need to figure out which method is selected
    JavaMethodComboEditor javaMethodCombo = (JavaMethodComboEditor) view.getJavaClassMethods();
    Element selectedMethod = javaMethodCombo.getSelectedMethod();

    if (selectedMethod != null) {
      //populate the params.
      JavaConnectorConfiguration.populateMethodMetaData(connectorConfig, selectedMethod);
      //store the updated definition.
      getEditor().executeCommand(new ChangeDefinitionCommand(
              connector, XMLUtilities.getXMLAsString(connectorConfig.toXML())));
    }
  }

  public void setModel(Object object) {
    // The object must be a ServiceItemAE whose service item model is a TWProcessItem holding a
    // JavaConnector, or these casts throw.
    itemModel = (TWProcessItem) ((ServiceItemAE) object).getServiceItemModel();
    this.javaConnector = (JavaConnector) itemModel.getTWComponentPO();
    JavaConnectorConfiguration connectorConfig = null;
    String definition = javaConnector.getDefinition();
    connectorConfig = new JavaConnectorConfiguration();

    try {
      connectorConfig.loadFromString(definition);
    } catch (AlraNoException e) {
      // A definition that fails to parse is only logged; the configuration is still installed with
      // setBeans and the view still tries to load its class.
      logger.error(e);
    }

    setBeans(javaConnector, connectorConfig);
    view.discoverJavaClassData();
  }

  protected IOperationHistory getOperationHistory() {
    return OperationHistoryFactory.getOperationHistory();
  }

  /**
   * Each call creates a new undo context keyed on this controller.
   */
  protected ObjectUndoContext getOperationContext() {
    return new ObjectUndoContext(this);
  }

}
