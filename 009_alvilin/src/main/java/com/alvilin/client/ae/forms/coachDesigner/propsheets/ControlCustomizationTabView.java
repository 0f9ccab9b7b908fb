package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ControlCustomizationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Property sheet tab that adds a wrapping hint label and two override buttons to the class details
 * section built by the generated base view.
 */
public class ControlCustomizationTabView extends ControlCustomizationTabViewAG implements PropertyView {

   private TWToolkit toolkit = null;

   private Button btnLabelOverride;
   private Button btnControlOverride;
   private Composite formtypeplugin_wizardBase;

   /**
    * The toolkit is kept here because postInitGUI creates widgets after the base constructor has
    * returned.
    */
   public ControlCustomizationTabView(TWToolkit toolkit) {
      super(toolkit);
      this.toolkit = toolkit;
   }

   /**
    * Retrieve the button for creating the label override
    */
   public Button getBtnLabelOverride() {
      return btnLabelOverride;
   }

   /**
    * Retrieve the button for creating the control override
    */
   public Button getBtnControlOverride() {
      return btnControlOverride;
   }

   /**
    * Retrieve the reference for the wizard
    */
   public Composite getWizardBase() {
      return formtypeplugin_wizardBase;
   }

   /**
    * Builds the wizard area with the override buttons inside the class details section.
    *
    * @param parent
    *           the composite widget to be the parent of the view.
    */
   public void postInitGUI(Composite parent) {
      // Create our wizard
      formtypeplugin_wizardBase = toolkit.createComposite(getClassDetailsClient());
      GridData formtypeplugin_wizardBaseData = new GridData();
      // Spans three columns of the class details grid so the wizard takes a full row there.
      formtypeplugin_wizardBaseData.horizontalSpan = 3;
      formtypeplugin_wizardBaseData.grabExcessHorizontalSpace = true;
      formtypeplugin_wizardBase.setLayoutData(formtypeplugin_wizardBaseData);
      formtypeplugin_wizardBase.setLayout(new GridLayout(2, false));

      // Create a label for our CSS format to inform users of where the style class should
      // be used
      final Label formtypeplugin_label = toolkit
            .createLabel(
                  formtypeplugin_wizardBase,
                  "The class needs to exist in either a css file or in the css override on the coach form tab. Use the buttons below to create a new css entry in the Coach's local override section.",
                  SWT.WRAP);
      final GridData formtypeplugin_lblGd = new GridData();
      // Spans three columns although the wizard grid has only two.
      formtypeplugin_lblGd.horizontalSpan = 3;
      // The wizard has not been laid out yet, so this first width may be zero; the resize listener
      // supplies the real width.
      Rectangle bounds = formtypeplugin_wizardBase.getBounds();
      formtypeplugin_lblGd.widthHint = bounds.width;
      formtypeplugin_label.setLayoutData(formtypeplugin_lblGd);
      // Keep the label wrapping at the width of the wizard
      formtypeplugin_wizardBase.addListener(SWT.Resize, new Listener() {
         public void handleEvent(Event e) {
            Rectangle bounds = formtypeplugin_wizardBase.getBounds();
            formtypeplugin_lblGd.widthHint = bounds.width;
            formtypeplugin_wizardBase.layout();
         }
      });

      // Next row that will contain our buttons to add a style override
      Composite formtypeplugin_compositeBut = toolkit.createComposite(formtypeplugin_wizardBase);
      // This layout data is built but never set on the button row.
      GridData formtypeplugin_butGd = new GridData();
      formtypeplugin_butGd.horizontalSpan = 3;
      formtypeplugin_compositeBut.setLayout(new RowLayout());
      // Both buttons are created with style 0; the controller finds them through the getters.
      btnLabelOverride = toolkit.createButton(formtypeplugin_compositeBut, "Create label override", 0);
      btnControlOverride = toolkit.createButton(formtypeplugin_compositeBut, "Create control override", 0);
      // Force a layout of the wizard's parent.
      formtypeplugin_wizardBase.getParent().layout();
   }
}
