/*
 * Palette command that adds an "Activity" flow object to the lane at (x, y) and makes it a task
 * with a default setup. It creates the task implementation and applies the default priority from
 * PriorityFactory when one exists. It then picks the default system service or the default human
 * service from the repository, depending on the lane, and attaches it as the task's process. A
 * failed priority lookup is reported to the plugin without stopping creation.
 */
package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.PriorityFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

public class CreateTaskActivityWithDefaultServiceCommand implements PaletteCreateComponentCommand 
{
    public BPDViewFlowObject createComponent(BPDViewObject parent, String name, int x, int y) throws AlraNoException
    {
        BPDLaneImpl lane = (BPDLaneImpl) parent;
        BPDViewFlowObject newObject = lane.createFlowObject("Activity", name, new BPDLocationImpl(x, y));

        BPDActivityImpl twActivity = (BPDActivityImpl)newObject.getComponent();
        // This call must come before getImplementation, whose result is then cast to
        // BPDTaskActivityImpl. Without it, there is no task implementation to configure.
        twActivity.createTaskActivityImplementation();
        BPDTaskActivityImpl taskImpl = (BPDTaskActivityImpl)twActivity.getImplementation();

        // get the default priority from the priority factory
        try
        {
            ID<POType.Priority> defaultPriority = PriorityFactory.getInstance().getDefault();
            // If the default is null, the task keeps whatever priority the implementation started
            // with. An AlraNoException from the lookup is handed to the plugin, and the service
            // step still runs.
            if (defaultPriority != null)
                taskImpl.setPriority(defaultPriority);
        }
        catch (AlraNoException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }

        TWLibraryItem<POType.TWProcess> defaultService = null;
        // getSystemLane returns a Boolean, so it is checked for null before unboxing. Both null
        // and false select the default human service.
        if (lane.getSystemLane() != null && lane.getSystemLane())
            defaultService = AlraNoLibraryModel.getRepositoryServerNode().findDefaultSystemService();
        else
            defaultService = AlraNoLibraryModel.getRepositoryServerNode().findDefaultHumanService();

        // If the chosen lookup finds no default service, the activity is returned without an
        // attached process.
        if (defaultService != null)
        {
            AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(defaultService.getVersioningContext(), defaultService.getId());
            taskImpl.setAttachedProcess(defaultService.getReferenceFromRoot());
        }
        return newObject;
    }
}
