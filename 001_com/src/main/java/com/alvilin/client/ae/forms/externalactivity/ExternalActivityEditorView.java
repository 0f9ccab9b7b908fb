package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.externalactivity.autogen.ExternalActivityEditorViewAG;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.persistence.ExternalActivityParameter;
import com.alvilin.client.persistence.common.POType;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * View for the external activity editor.
 */
public class ExternalActivityEditorView extends ExternalActivityEditorViewAG
  implements PropertyView
{
  /**
   * widget utility
   */
  private TWToolkit toolkit = null;

  /**
   * Constructs a new ExternalActivityEditorView with the defined toolkit
   *
   * @param toolkit
   *      the toolkit to be used to create components for this view.
   */
  public ExternalActivityEditorView(TWToolkit toolkit) {
    super(toolkit);
    this.toolkit = toolkit;
  }

  protected String getEditorName() {
    return AEPlugin.getAEPlugin().getAEResources().getDisplayName((POType) POType.ExternalActivity);
  }

  protected Image getEditorImage() {
    return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_EXTERNAL_ACTIVITY_32);
  }

  public void postInitGUI(Composite parent) {
    super.postInitGUI(parent);
    // The has-default checkbox re-runs updateAll_parameter so the default value editor follows the
    // checkbox state straight away.
    Button hasDefault = (Button) ((CheckBoxPropertyEditor)getParameterHasDefault()).getControl();
    hasDefault.addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
        updateAll_parameter(true);
      }
      public void widgetDefaultSelected(SelectionEvent e) {
      }
    });
  }

  protected void set_parameter(ExternalActivityParameter parameter) {
    super.set_parameter(parameter);
    // The default value editors stay shown for the selected parameter; its has-default flag
    // decides whether the default value can be edited (see updateAll_parameter).
    getParameterHasDefault().setVisible(true);
    getParameterDefaultValue().setVisible(true);
    // Passing null disables the parameter editors, so nothing can be edited while no parameter is
    // selected.
    updateAll_parameter(parameter != null);
  }


  public void updateAll_parameter(boolean enabled) {
    super.updateAll_parameter(enabled);
    if (parameter != null) {
      // The default value stays disabled unless editing is enabled and the parameter has a
      // default.
      getParameterDefaultValue().setEnabled(enabled && parameter.getHasDefault());
    }
  }

  public TWPropertyEditor getNameEditor() {
    return getPropertyEditor("parameterName");
  }
}
