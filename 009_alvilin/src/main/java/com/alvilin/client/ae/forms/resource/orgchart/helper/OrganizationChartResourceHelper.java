/*
 * EMF resource helper that is attached as an adapter to a Resource and creates model objects for
 * it. create instantiates any EClass through its package's factory. For an OrganizationUnitNode it
 * also creates a participant, gives it a unique name and defaults, saves it in the repository, and
 * points the node at it with a local reference. If the save fails, the error is reported and the
 * node is returned without a reference.
 */
package com.alvilin.client.ae.forms.resource.orgchart.helper;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.organization.OrganizationUnitNode;

import java.math.BigDecimal;

import org.apache.log4j.Category;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.emf.core.resources.IResourceHelper;

public class OrganizationChartResourceHelper extends AdapterImpl implements IResourceHelper
{
    private static final Category logger = Category.getInstance(OrganizationChartResourceHelper.class);

    protected Resource getResource()
    {
        // Assumes the adapter's target is a Resource. Any other target fails the cast.
        return (Resource)getTarget();
    }

    public boolean isAdapterForType(Object type)
    {
        // Identity comparison, so only the exact IResourceHelper class matches.
        return type == IResourceHelper.class;
    }

    public EObject create(EClass eClass)
    {
        System.out.println("OrganizationChartResourceHelper.create(), eClass = " + eClass);

        // The EClass's own package factory builds the object, so any modelled class can be
        // created, not only org chart types.
        EObject result = eClass.getEPackage().getEFactoryInstance().create(eClass);

        if(result instanceof OrganizationUnitNode)
        {
            // each new organization unit node gets its own saved participant
            Participant participant = ParticipantFactory.getInstance().createParticipant(true);

            // The name is made unique among Participant objects on the repository server, starting
            // from "Untitled".
            participant.setName( AlraNoLibraryModel.getRepositoryServerNode().generateUniqueName("Untitled", POType.Participant));
            participant.setDefinitionType(0);
            // Every new participant starts with a simulation group size of 5.
            participant.setSimulationGroupSize(BigDecimal.valueOf(5));

            try
            {
                // The reference is set only after save returns, so a failed save leaves the node
                // without an organization unit reference.
                ParticipantFactory.getInstance().save(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), participant);
                ((OrganizationUnitNode)result).setOrganizationUnitRef(Reference.getLocalReference(participant.getId()));
                
            }
            catch(AlraNoException e)
            {
                // The error is reported and the node is still returned to the caller.
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
        System.out.println("create(), END");
        return result;
    }
}
