/*
 * Outline adapter for an analysis scenario: the icon depends on the scenario type, the label is
 * the scenario name, and scenarios have no children or parent. It also gives extra text for task
 * activities.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.analysis.BPDScenario;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDViewTaskActivity;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class BPDScenarioAdapter extends AbstractBPDWorkbenchAdapter implements IExtendedLabelProvider
{
    private static final ImageDescriptor image = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_STEP_16x16);

    /**
     * The three images are loaded once when the class is initialized and shared by all instances.
     */
    private static final Image hist = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_SCENARIO_HISTORICAL);
    private static final Image infl = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_SCENARIO_INFLIGHT);
    private static final Image sim = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_SCENARIO_SIMULATION);

    public BPDScenarioAdapter()
    {
    }

    public Object[] getChildren(Object o)
    {
        ArrayList all = new ArrayList();
        return all.toArray();
    }

    public ImageDescriptor getImageDescriptor(Object object)
    {
        // Builds a new descriptor from the image data on each call; an unknown scenario type
        // throws from getImage before anything is built.
        return ImageDescriptor.createFromImageData(getImage(object).getImageData());
    }

    public Image getImage(Object object)
    {
        BPDScenario s = (BPDScenario) object;
        // Type 2 gives the historical image, 3 the in-flight image and 1 the simulation image; any
        // other type throws a RuntimeException.
        switch (s.getScenarioType())
        {
            // historical
            case 2:
                return hist;
            // in flight
            case 3:
                return infl;
            // simulation
            case 1:
                return sim;
            default:
                throw new RuntimeException("Unknonwn Scenario Type " + s.getScenarioType());
        }
    }

    public String getLabel(Object o)
    {
        BPDScenario s = (BPDScenario) o;
        String rc = s.getName();
        // A scenario with no name is labelled with an empty string rather than null.
        if (rc == null)
        {
            rc = "";
        }
        return rc;
    }

    public Object getParent(Object o)
    {
        return null;
    }

    /**
     * Returns "{Activity}" only for task activities and null for every other item.
     */
    public String getAdditionalText(Object item)
    {
        if (item instanceof BPDViewTaskActivity)
        {
            BPDViewTaskActivity ta = (BPDViewTaskActivity) item;
            return "{Activity}";
        }
        return null;
    }
}
