/*
 * Builds the editor model for a loaded agent definition. When the definition names a process, the
 * process is resolved in the definition's versioning context and its element is attached to the
 * model as the service. A null definition, no reference or an item that is not found leaves the
 * service unset.
 */
package com.alvilin.client.ae.forms.undercoveragent;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.UnderCoverAgentAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * LoadHandler for UCA editors
 * 
 */
public class UnderCoverAgentLoadHandler
        extends LoadHandler<POType.UCA, UnderCoverAgentDef, UnderCoverAgentAEModel>
{

    public UnderCoverAgentLoadHandler()
    {
    }

    /**
     * @see com.alvilin.client.ae.server.LoadHandler#getModel(com.alvilin.client.persistence.common.AbstractLibraryPO)
     */
    protected UnderCoverAgentAEModel getModel(UnderCoverAgentDef underCoverAgent) throws AlraNoException
    {
        // The model is created before the null check, so even a null definition yields a model.
        UnderCoverAgentAEModel ucaDetails = new UnderCoverAgentAEModel(underCoverAgent);
        if (underCoverAgent != null && underCoverAgent.getProcessRef() != null)
        {
            TWLibraryItem<POType.TWProcess> item =
                    AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(underCoverAgent.getVersioningContext(), underCoverAgent.getProcessRef());
            if (item != null)
            {
               ucaDetails.setService((TWTreeProcessElement) item.getElement());
            }
        }
        return ucaDetails;
    }
}
