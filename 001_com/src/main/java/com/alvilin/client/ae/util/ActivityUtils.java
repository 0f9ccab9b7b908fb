package com.alvilin.client.ae.util;

import com.gartaro.annotation.UIThread;

import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivity;
import org.eclipse.ui.activities.ICategory;
import org.eclipse.ui.activities.ICategoryActivityBinding;
import org.eclipse.ui.activities.NotDefinedException;

public class ActivityUtils
{

    public static IActivity getActivity(String id)
    {
        return PlatformUI.getWorkbench().getActivitySupport().getActivityManager().getActivity(id);
    }

    /**
     * Checks to see if the passed in activity is enabled.  Activities are used to set feature level
     * authorization (what users can do to what objects is covered separately).
     * @param id Activity ID
     */
    public static boolean isActivityEnabled(String id)
    {
        // Feature access checks go through activity IDs like this one.
        return getActivity(id).isEnabled();
    }

    /**
     * Checks to see if a category has been enabled, i.e. all of the activities bound to it are enabled
     */
    public static boolean isCategoryEnabled(ICategory cat)
    {
        // A category with no activity bindings counts as enabled. Otherwise it stays enabled only
        // while every bound activity is enabled.
        Iterator iter = cat.getCategoryActivityBindings().iterator();
        ICategoryActivityBinding binding = null;
        IActivity act = null;

        while(iter.hasNext())
        {
            binding = (ICategoryActivityBinding)iter.next();
            act = getActivity(binding.getActivityId());
            if( !act.isEnabled() )
                return false;
        }
        return true;
    }

    /**
     *
     * @param name Must be in the following format:  ACTIVITY-activity.name
     * @param value expected enabled state ("true" or "false")
     */
    public static boolean testActivityObjectState(String name, String value)
    {
        // The prefix is cut off by its length without checking that it is present. For example,
        // "ACTIVITY-foo" becomes "foo", and a name shorter than the prefix throws.
        name = name.substring("ACTIVITY-".length());
        boolean isEnabled = ActivityUtils.isActivityEnabled(name);

        // Boolean.parseBoolean treats anything except a case-insensitive "true", including null,
        // as false.
        if(isEnabled == Boolean.parseBoolean(value))
            return true;
        return false;
    }

    /**
     * Ask the user to turn a capability on
     * @param id Capability ID
     */
    public static void askToActivateActivity( String id )
    {
        // show a dialog
        final IActivity act = getActivity(id);

        // The activity is looked up on the calling thread, and the dialog is deferred to the
        // display thread. This method returns before the user answers.
        Display.getDefault().asyncExec(new Runnable()
        {
            @UIThread
            public void run()
            {
                try
                {
                    // The answer only decides whether the follow-up notice is shown.
                    boolean answer = MessageDialog.openQuestion(null, "Need '" + act.getName() + "' Capability",
                            "In order to use this feature, you have to turn on '"+act.getName()+"' ("+act.getDescription()+"). " +
                                    "If you decide to turn the feature on, your Authoring Environment will contain several more features. " +
                                    "You can also turn Capabilities on and off by using Windows > Preferences > Lombardi > Capabilities");
                    if(answer)
                    {
                        MessageDialog.openInformation(null, "Notice", "You might need to reopen editors to see the results of a Capability change.");
                    }
                }
                catch (NotDefinedException e)
                {
                    // An undefined activity throws here from getName or getDescription, and then
                    // no dialog appears.
                    e.printStackTrace();
                }
            }
        });

    }

}
