/*
 * Adjusts the labeled control tab each time a control is bound. After the generated base applies
 * the control, it caps the column span spinner at the columns of the nearest enclosing section. It
 * shows the binding editor only for control kinds that carry a binding, and sets the control type
 * selector to the control's index. findSection walks up the XML tree from the control field
 * inherited from the base, using a cursor that it always disposes.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ControlTypeConstants;
import com.alvilin.client.ae.forms.coachDesigner.autogen.LabeledControlControlTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.common.SpinnerSelectorEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LabeledControlType;
import com.alvilin.schema.coachdesigner.SectionDocument;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

public class LabeledControlControlTabView extends LabeledControlControlTabViewAG
    implements PropertyView
{
  public LabeledControlControlTabView(TWToolkit twtoolkit)
  {
    super(twtoolkit);
  }

  /**
   * Hooks up the spinner's max to be the section's columns, hides the binding
   * for controls without one and selects the control type.
   */
  @Override
  protected void set_control(ControlDocument.Control control)
  {
    super.set_control(control);

    SectionDocument.Section section = findSection();
    // With no enclosing section, the spinner's maximum is left as it was.
    if (section != null)
    {
      ( (SpinnerSelectorEditor) getColspan()).setMaximum(section.getColumns());
    }
    // The binding is shown only for controls that have one, so a reused view follows each control.
    getBinding().setVisible(!isControlWithNoBinding(control));
    getControlType().setValue(ControlTypeConstants.getIndexForControl(control));
  }

  /**
   * Adds nothing beyond the base behavior.
   */
  @Override
  protected void set_labeledControl(LabeledControlType labeledControl)
  {
    super.set_labeledControl(labeledControl);
  }

  private SectionDocument.Section findSection()
  {
    XmlCursor cursor = null;
    try
    {
      cursor = control.newCursor();
      do
      {
        // The walk starts at the parent, so the control itself is never tested. Reaching the top
        // of the tree, where toParent fails, means there is no section ancestor.
        if (!cursor.toParent())
        {
          return null;
        }
        XmlObject obj = cursor.getObject();
        // The first Section going upward wins, so in nested sections the innermost one sets the
        // column limit.
        if (obj instanceof SectionDocument.Section)
        {
          return (SectionDocument.Section) obj;
        }
      }
      while (true);
    }
    finally
    {
      // Runs on both return paths, so the cursor is released whether a section is found or not.
      if (cursor != null)
      {
        cursor.dispose();
      }
    }
  }

  private boolean isControlWithNoBinding(ControlDocument.Control control)
  {
    // Any one of these five child kinds being set makes the control one with no binding.
    return control.isSetButtonGroup() || control.isSetLabeledCustomHTML() ||
        control.isSetCustomHTML() || control.isSetDocumentAttachment() ||
        control.isSetReport();
  }

}
