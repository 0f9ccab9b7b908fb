/*
 * Chooses an icon and a text label for an event action from its numeric action type, as noted case
 * by case. Event actions are leaves with no parent here, so getChildren returns an empty array.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.client.ae.AEPlugin;

import org.eclipse.jface.resource.ImageDescriptor;

public class BPDEventActionAdapter extends AbstractBPDWorkbenchAdapter
{

    public Object[] getChildren(Object o)
    {
        return new Object[0];
    }

    public ImageDescriptor getImageDescriptor(Object object)
    {
        BPDEventActionImpl action = (BPDEventActionImpl) object;
        // Types not listed here get a null icon.
        switch (action.getActionType())
        {
            // exception
            case 5:
                return AEPlugin.getAEPlugin().getThemeImageDescriptor("bpd/exception_intermediate_20x20.gif");
            // timer
            case 2:
                return AEPlugin.getAEPlugin().getThemeImageDescriptor("bpd/timer_intermediate_20x20.gif");
            // message
            case 1:
                return AEPlugin.getAEPlugin().getThemeImageDescriptor("bpd/message_intermediate_20x20.gif");
            // tracking
            case 100:
                return AEPlugin.getAEPlugin().getThemeImageDescriptor("bpd/tracking_event_intermediate_20x20.gif");
            // cancel
            case 6:
                // Cancel has no icon of its own and uses the generic intermediate event image.
                return AEPlugin.getAEPlugin().getThemeImageDescriptor("bpd/intermediate_event_25x25.gif");
            // terminate
            case 8:
                return AEPlugin.getAEPlugin().getThemeImageDescriptor("bpd/terminate_20x20.gif");
            default:
                return null;

        }
    }

    public String getLabel(Object o)
    {
        BPDEventActionImpl action = (BPDEventActionImpl) o;
        // Maps the same six types as getImageDescriptor; any other type gets a null label.
        switch (action.getActionType())
        {
            // exception
            case 5:
                return "Exception";
            // timer
            case 2:
                {
                    // The cast runs before the label is returned, so a timer action whose
                    // implementation is not a BPDTimerEventActionImpl throws ClassCastException
                    // instead of giving "Timer".
                    BPDTimerEventActionImpl timerAct =  (BPDTimerEventActionImpl)(Object)action.getImplementation();
                    String extra = "";
                    return "Timer" + extra;
                }
            // message
            case 1:
                return "Message";
            // tracking
            case 100:
                return "Tracking";
            // terminate
            case 8:
                return "Terminate";
            // cancel
            case 6:
                return "Cancel";
            default:
                return null;
        }

    }

    public Object getParent(Object o)
    {
        return null;
    }

}
