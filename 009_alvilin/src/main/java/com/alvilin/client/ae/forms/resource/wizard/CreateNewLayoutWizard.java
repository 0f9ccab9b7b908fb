/*
 * Wizard for a new scoreboard layout. The constructor fixes the document type key "scoreboard",
 * which CreateNewResourceModel maps to the HTML type. addPages adds one basic page whose title,
 * hint and banner image come from plugin resources.
 */
package com.alvilin.client.ae.forms.resource.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;

public class CreateNewLayoutWizard extends CreateNewResourceWizard {

   /**
    * Display label used as the lookup key for both the page title and the hint text.
    */
   private static final String SCOREBOARD_LAYOUT = "ScoreBoard Layout";

   public CreateNewLayoutWizard() {
      super("scoreboard");
   }

   public void addPages() {
      addPage(new CreateNewBasicWizardPage(
              AEPlugin.getAEPlugin().getAEResources().getNewText(SCOREBOARD_LAYOUT),
              AEPlugin.getAEPlugin().getAEResources().getNewTextHint(SCOREBOARD_LAYOUT),
              ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_HTML_RESOURCE)));

   }
}
