/*
 * Connects the form-level CSS tab to a form XML element. setModel stores the element and hands it
 * to the generated base as the bean being edited. getView builds the view once and wires its
 * listeners. Each editor change is then sent through the editor's executeCommand as a
 * ChangeXmlObjectPropertyCommand rather than written straight into the XML.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.FormCssTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.FormDocument;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FormCssTabController extends FormCssTabControllerAG {

  private static final Logger logger = Logger.getLogger(FormController.class);

  private XmlObject model;
  private FormCssTabView view;

  public FormCssTabController() {
    super();
  }

  private XmlObject getModel() {
    return model;
  }

  protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
    if (logger.isDebugEnabled()) {
      logger.debug("propertyHasChanged("+
              editor.getName()+", "+oldValue+", "+newValue+")");
    }
    // Both the old and the new value go into the command, which also names the editor's data and
    // property.
    getEditor().executeCommand(
            new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), editor.getData(), editor.getPropertyName(), oldValue, newValue));
  }

  protected PropertyView getPropertyView() {
    return view;
  }

  public void setModel(Object model) {
    // The model must be an XmlObject that is also a FormDocument.Form, or one of these casts
    // throws ClassCastException.
    this.model = (XmlObject)model;
    setBeans((FormDocument.Form)getModel());
  }

  public Control getView(Composite parent, TWToolkit tk) {
    // The view is built only on the first call, so listeners are added once; later calls return
    // the same control whatever parent is passed.
    if (view == null) {
      view = new FormCssTabView(tk);
      view.setAdapter(this);
      view.createControl(parent);
      addViewListeners();
    }
    return view.getControl();
  }

  public void doDispose() {
    // The view exists only if getView was ever called, and it is disposed before the base cleans
    // up.
    if (view != null)
      view.dispose();
    super.doDispose();
  }
}
