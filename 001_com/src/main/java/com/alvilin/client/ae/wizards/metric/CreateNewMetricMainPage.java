/*
 * Supplies the main wizard page for creating a metric by passing the base page the title and hint
 * text that the plugin resources give for POType.Metric, plus the new-metric wizard image.
 */
package com.alvilin.client.ae.wizards.metric;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

public class CreateNewMetricMainPage extends CreateNewBasicWizardPage {
    public CreateNewMetricMainPage() {
        super(AEPlugin.getAEPlugin().getAEResources().getNewText((POType) POType.Metric), AEPlugin.getAEPlugin().getAEResources().getNewTextHint((POType) POType.Metric), AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_WIZARD_NEW_METRIC));
    }
}
