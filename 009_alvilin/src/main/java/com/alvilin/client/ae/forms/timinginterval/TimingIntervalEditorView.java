/*
 * Gives the timing interval editor page its display name and 32x32 image, both looked up from the
 * plug-ins' resources, on top of the generated view. It also exposes the generic page refresh
 * under the measures-tab update name.
 */
package com.alvilin.client.ae.forms.timinginterval;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.TimingIntervalEditorViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.common.POType;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class TimingIntervalEditorView extends TimingIntervalEditorViewAG implements PropertyView {

    private static final Logger logger = Logger.getLogger(TimingIntervalEditorView.class);

    public TimingIntervalEditorView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    protected String getEditorName() { return AEPlugin.getAEPlugin().getAEResources().getDisplayName(POType.TimingInterval); }

    protected Image getEditorImage()
    {
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_TIMING_INTERVAL_32x32);
    }

    /**
     * Refreshes the whole page, not one tab.
     */
    public void updateMeasuresTabUI() {
        updatePageUI();
    }
}
