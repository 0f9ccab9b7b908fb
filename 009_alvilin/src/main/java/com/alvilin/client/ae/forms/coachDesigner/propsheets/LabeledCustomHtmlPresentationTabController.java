/*
 * Controls the presentation tab of a labeled custom HTML control. setModel keeps the control
 * element as the model and hands its labeledCustomHTML child to the base as the edited bean. Every
 * editor change, with no special cases, becomes a ChangeXmlObjectPropertyCommand on the control,
 * run through the editor. getView builds the view and listeners once, and doDispose releases the
 * view only if it was built.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.LabeledCustomHtmlPresentationTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LabeledCustomHtmlPresentationTabController
    extends LabeledCustomHtmlPresentationTabControllerAG
{

  private static final Logger logger = Logger.getLogger(LabeledCustomHtmlPresentationTabController.class);

  private LabeledCustomHtmlPresentationTabView view;
  private LabeledCustomHTMLDocument.LabeledCustomHTML control;
  private XmlObject model;

  public void setModel(Object model)
  {
    this.model = (XmlObject) model;
    // The model must be a ControlDocument.Control; its labeled custom HTML child becomes the bean.
    control = ( (ControlDocument.Control) model).getLabeledCustomHTML();
    setBeans(control);
  }

  private XmlObject getModel()
  {
    return model;
  }

  protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue,
      Object newValue)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("propertyHasChanged("+
          editor.getName()+", "+oldValue+", "+newValue+")");
    }

    // The command targets the whole control model, while the editor's data and property name pick
    // the value to change.
    getEditor().executeCommand(
        new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(),
          getModel(), editor.getData(), editor.getPropertyName(), oldValue,
          newValue));
  }

  public Control getView(Composite parent, TWToolkit tk)
  {
    // The view and listeners are created only on the first call.
    if (view == null)
    {
      view = new LabeledCustomHtmlPresentationTabView(tk);
      view.setAdapter(this);
      view.createControl(parent);
      addViewListeners();
    }
    return view.getControl();
  }

  public void doDispose()
  {
    // The base cleans up before the view is disposed.
    super.doDispose();
    if (view != null)
    {
      view.dispose();
    }
  }

  protected PropertyView getPropertyView()
  {
    return view;
  }
}
