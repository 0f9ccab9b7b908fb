/*
 * Renders the Java connector definition tab and keeps its method combo in step with the chosen
 * class. When the configuration's className changes, or the controller asks, it schedules a
 * background LoadClassMethodsJob for that class and fills the combo from the method elements of
 * the returned metadata. It then selects the method whose signature matches the stored
 * configuration. If none matches, it picks the first method and pushes that signature into the
 * configuration and back through the controller so the definition is saved.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.reflectionconnector.editors.JavaClassSelectorEditor;
import com.alvilin.client.ae.forms.reflectionconnector.jobs.LoadClassMethodsJob;
import com.alvilin.client.ae.forms.reflectionconnector.model.adapters.JavaMethodComboEditor;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.JavaConnectorDefTabViewAG;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IAdaptable;
import org.jdom.Element;

public class JavaConnectorDefTabView extends JavaConnectorDefTabViewAG implements PropertyView {

  private static final Category logger = Category.getInstance(JavaConnectorDefTabView.class);

  private JavaConnectorDefTabController controller;

  public JavaConnectorDefTabView(TWToolkit toolKit, IAdaptable model) {
    super(toolKit, model);
  }

  public JavaConnectorDefTabView(TWToolkit toolKit) {
    super(toolKit);
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    String propertyName = e.getPropertyName();
    Object source = e.getSource();
    if (logger.isDebugEnabled()) logger.debug("propertyChange: " + propertyName + ", " + e.getNewValue() + ", " + source.getClass());
    super.propertyChange(e);
    // super runs first so the editors show the new class name before discoverJavaClassData reads
    // it from the class editor.
    if (source instanceof JavaConnectorConfiguration && "className".equals(propertyName)) {
      discoverJavaClassData();
    }    
  }

  public void setController(JavaConnectorDefTabController controller) {
    this.controller = controller;
  }

  public void discoverJavaClassData() {
    if (logger.isDebugEnabled()) logger.debug("Discovering java class data...");

    JavaClassSelectorEditor javaClassEditor = (JavaClassSelectorEditor) getJavaClass();

    final String className = javaClassEditor.getJavaClass();

    if (className != null && className.length() > 0 && !"<none>".equalsIgnoreCase(className)) {
      if (logger.isDebugEnabled()) {
        logger.debug("Class name: " + className);
      }

      // doUpdateUI receives the loaded class metadata; a failure shows a validation error on the
      // class editor and leaves the method list as it was.
      LoadClassMethodsJob loadClassMethodsJob = new LoadClassMethodsJob(className) {
        @Override
        protected void doUpdateUI(Element javaClassMetaData) {
          updateJavaClassData(javaClassMetaData);
        }

        protected void handleException(Throwable thr) {
          logger.debug("Can't discover class " + className, thr);
          JavaClassSelectorEditor classSelectorEditor = (JavaClassSelectorEditor) getJavaClass();
          classSelectorEditor.showValidationError(new ValidationError(3, null, null, "", className + " is not found due to exception: " + thr));
        }
      };

      loadClassMethodsJob.schedule();
    }
    else {
      JavaMethodComboEditor javaClassMethodsEditor = (JavaMethodComboEditor) getJavaClassMethods();
      List<Element> l = CollectionsFactory.newArrayList();
      javaClassMethodsEditor.getContentProvider().setClassMetaData(l);
    }
  }

  public void updateJavaClassData(Element javaClassMetaData) {    
    if (logger.isDebugEnabled()) logger.debug("Updating java class data: " + XMLUtilities.getXMLAsString(javaClassMetaData));

    JavaMethodComboEditor javaClassMethodsEditor = (JavaMethodComboEditor) getJavaClassMethods();
    // Only direct "method" children become combo entries, in document order, which is the order
    // selectMethodFromConfig's index refers to.
    List<Element> items = javaClassMetaData.getChildren("method");
    javaClassMethodsEditor.getContentProvider().setClassMetaData(items);

    selectMethodFromConfig();
  }

  /**
   * A null method name leaves the combo untouched; the loop stops at the first method whose
   * signature matches, so a config for the third listed method selects index 2 without changing
   * the configuration.
   */
  private void selectMethodFromConfig() {
    JavaMethodComboEditor javaClassMethodsEditor = (JavaMethodComboEditor) getJavaClassMethods();

    if (connectorConfig != null) {
      List<Element> methodList = javaClassMethodsEditor.getMethodList();
      String methodName = connectorConfig.getMethodName();
      if (methodName != null) {
        int index = -1;
        if (!"".equals(methodName)) {
            // Lets try to find method in users method list equal to connector config info
          for (int i = 0; index < 0 && i < methodList.size(); i++) {
            Element user = methodList.get(i);
            if (connectorConfig.isMatchingSignature(user)) {
              index = i;
            }
          }

        }
        if (index >= 0) {
          javaClassMethodsEditor.getCombo().select(index);
        } else if (methodList.size() > 0) {
          javaClassMethodsEditor.getCombo().select(0);
          updateSelectedMethod();
        }
      }
    }
  }

  /**
   * The configuration changes only when the selected method's signature differs: a real selection
   * fills in its metadata and has the controller store the definition, while a null selection just
   * clears both parameter lists.
   */
  private void updateSelectedMethod() {
    logger.debug("Updating selected method");

    JavaMethodComboEditor javaMethodCombo = (JavaMethodComboEditor) getJavaClassMethods();

    if (connectorConfig != null) {
      Element selectedMethod = javaMethodCombo.getSelectedMethod();
      if (logger.isDebugEnabled()) {
        logger.debug("Method: " + (selectedMethod != null ? XMLUtilities.getXMLAsString(selectedMethod) : null));
      }
      if (!connectorConfig.isMatchingSignature(selectedMethod)) {
        // Need to change actual config since it is different from selected method
        if (selectedMethod != null) {
          JavaConnectorConfiguration.populateMethodMetaData(connectorConfig, selectedMethod);
          controller.updateSelection();
        } else {
          connectorConfig.setInputParameters(null);
          connectorConfig.setOutputParameters(null);
        }
      } else {
        logger.debug("Methods are the same");
      }

    }
  }

}
