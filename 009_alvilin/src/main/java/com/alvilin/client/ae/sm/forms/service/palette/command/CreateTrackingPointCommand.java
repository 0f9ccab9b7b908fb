/*
 * Builds a tracking-point item inside a service process, gives it a fresh GUID and default values,
 * and returns it. It also schedules a server job that fetches the next tracking UUID and writes it
 * as the component's external unique id. The method returns the item right after scheduling and
 * does not wait for that job, so the id may be filled in later.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TrackingUUID;

import org.eclipse.core.runtime.IProgressMonitor;

public class CreateTrackingPointCommand extends CreateServiceItemCommandImpl
{
  public TWProcessItem createServiceItem(final TWModelObject service, final String name, int x, int y)
      throws AlraNoException
  {
    // The cast means the service passed in must be a TWProcess, or a ClassCastException is thrown;
    // x and y are not used.
    final TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent("TrackingPoint", name);

    newObject.setGuid(GUID.generateGUID());
    newObject.assignDefaultValues();

    TWServerJob job = new TWServerJob("Set Tracking UUID")
    {
      protected Object doServerOperation(IProgressMonitor monitor) throws Exception
      {
        // The UUID is fetched inside the job's server operation rather than inline, so the caller
        // is not held up by that lookup.
        String externalUniqueId = TrackingUUID.getNextTrackingUUID();

        ((TrackingPoint) newObject.getTWComponentPO()).setExternalUniqueId(externalUniqueId);

        return null;
      }

      protected void doUpdateUI(Object serverOperationObject)
      {
      }
    };
    job.schedule();

    return newObject;
  }
}
