/*
 * Main page of the new-SLA wizard: the base page's widgets plus a combo bound to the model's
 * item-types property. The combo forwards property changes to redispatcher and editor events to
 * this page.
 */
package com.alvilin.client.ae.wizards.sla;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

import java.util.HashMap;

import org.eclipse.swt.widgets.Composite;

public class CreateNewSLAMainPage extends CreateNewBasicWizardPage {
  public CreateNewSLAMainPage() {
    super(
        AEPlugin.getAEPlugin().getAEResources().getNewText(
            POType.SLA),
        AEPlugin.getAEPlugin().getAEResources().getNewTextHint(
            POType.SLA),
        AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_WIZARD_NEW_SLA));
  }

  protected void addWizardWidgets(Composite parent, TWToolkit toolkit) {
    super.addWizardWidgets(parent, toolkit);
    // Only activity targets are offered; the combo stays disabled
    String comboDisplayValues = "Activity"; //$NON-NLS-1$
    // The single key "4" equals the model's default item types (2 + 2), so the shown entry and the
    // model value agree. The wizard parses this key back into an int.
    String comboDisplayKeys = String.valueOf(4);

    TWPropertyEditor typeEditor = new ComboStringPropertyEditor2();
    {
      HashMap<String, Object> settings = new HashMap<String, Object>();
      settings.put("name", "typeEditor"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("propertyName", CreateNewSLAModel.PROPERTY_ITEM_TYPES); //$NON-NLS-1$
      settings.put("display", //$NON-NLS-1$
          "SLA Target");
      settings.put("comboDisplayValues", comboDisplayValues); //$NON-NLS-1$
      settings.put("comboDisplayKeys", comboDisplayKeys);
      typeEditor.setName("typeEditor");
      typeEditor.setPropertyName(CreateNewSLAModel.PROPERTY_ITEM_TYPES);
      // The name and property name are set both on the editor and in the settings map before
      // createControl builds the combo.
      typeEditor.createControl(parent, toolkit, settings);

    }
    // Listeners and the model are attached only after the control exists; setData hands the editor
    // the model it is bound to.
    typeEditor.addPropertyChangeListener(redispatcher);
    typeEditor.addPropertyEditorEventListener(this);
    typeEditor.setData(model);
    typeEditor.setEnabled(false);    
  }
}
