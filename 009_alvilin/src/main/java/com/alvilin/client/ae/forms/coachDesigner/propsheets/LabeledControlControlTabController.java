/*
 * Controls the control tab shared by labeled controls. setModel keeps the control element, derives
 * its labeled part through ControlTypeConstants and hands both to the base as beans. It then gives
 * the binding editor the service editor and the parent binding. A ControlType edit goes straight
 * to the designer's changeControlType, and any other edit becomes a ChangeXmlObjectPropertyCommand
 * on the control. setModel reads the view, so getView must have created it before setModel is
 * called.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.ControlTypeConstants;
import com.alvilin.client.ae.forms.coachDesigner.autogen.LabeledControlControlTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LabeledControlType;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LabeledControlControlTabController
    extends LabeledControlControlTabControllerAG
{
  private static final Logger logger = Logger.getLogger(LabeledControlControlTabController.class);

  /**
   * control and model refer to the same element; control holds it typed for changeControlType and
   * setBeans.
   */
  ControlDocument.Control control;
  LabeledControlType labeledControl;
  XmlObject model;
  LabeledControlControlTabView view;

  public LabeledControlControlTabController()
  {
    super();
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
      logger.debug("propertyHasChanged(" +
          editor.getName() + ", " + oldValue + ", " + newValue + ")");
    }
    if ("ControlType".equals(editor.getName()))
    {
      // The control type editor must supply an Integer. This change goes directly to the designer
      // and not through executeCommand.
      getCoachDesignerEditor().changeControlType(control, (Integer) newValue);
    }
    else
    {
      getEditor().executeCommand(
          new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(),
             editor.getData(), editor.getPropertyName(), oldValue, newValue));
    }
  }

  protected PropertyView getPropertyView()
  {
    return view;
  }

  public void setModel(Object model)
  {
    this.model = (XmlObject) model;
    control = (ControlDocument.Control) model;
    labeledControl = ControlTypeConstants.getLabeledControlType(control);
    // The beans are set before the binding editor gets its extra data, which is the service editor
    // and the parent binding that the base derives from the model.
    setBeans(control, labeledControl);
    ((CoachVariableBindingEditor)view.getPropertyEditor("Binding")).
      setExtraData(getCoachDesignerEditor().getMPServiceEditor(),
      getParentBinding(getModel()));
  }

  public Control getView(Composite parent, TWToolkit tk)
  {
    // Built once; later calls reuse the same view and its listeners.
    if (view == null)
    {
      view = new LabeledControlControlTabView(tk);
      view.setAdapter(this);
      view.createControl(parent);
      addViewListeners();
    }
    return view.getControl();
  }

  public void doDispose()
  {
    if (view != null)
    {
      view.dispose();
    }
    super.doDispose();
  }

}
