/*
 * Wraps an UnderCoverAgentDef as editor model content and remembers a selected service, with flags
 * for whether that service has input and output parameters. The wrapped definition can be replaced
 * through setUnderCoverAgent or setModelObject. setService must run before hasInputParams or
 * hasOutputParams mean anything, since both stay false until then.
 */
package com.alvilin.client.ae.model;

import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

public class UnderCoverAgentAEModel implements AEEditorModel<POType.UCA>
	{
	public static final String UNDER_COVER_AGENT_MODEL_TYPE = "UnderCoverAgentDef";

	private UnderCoverAgentDef underCoverAgent;

    /** the service selected for this under cover agent */
    private TWTreeProcessElement service;

    /** whether the selected service has input parameters */
    private boolean hasInputParams;

    /** whether the selected service has output parameters */
    private boolean hasOutputParams;

	public UnderCoverAgentAEModel(UnderCoverAgentDef underCoverAgent)
		{
		super();
		this.underCoverAgent = underCoverAgent;
		}

	public String getModelType()
		{
		return UNDER_COVER_AGENT_MODEL_TYPE;
		}

	public TWModelObject getModelObject()
		{
		return underCoverAgent;
		}

	public Object getId()
		{
		// Falls back to the definition object itself when it has no id yet, so an unsaved
		// definition still yields a non-null key.
		return underCoverAgent.getId() != null ? underCoverAgent.getId() : underCoverAgent;
		}

	public UnderCoverAgentDef getUnderCoverAgent()
		{
		return underCoverAgent;
		}

	public void setUnderCoverAgent(UnderCoverAgentDef underCoverAgent)
		{
		this.underCoverAgent = underCoverAgent;
		}

	public String getName()
		{
		return underCoverAgent.getName();
		}

	public void setModelObject(TWModelObject underCoverAgent)
		{
		// The cast throws ClassCastException if any other kind of TWModelObject is passed.
		this.underCoverAgent = (UnderCoverAgentDef) underCoverAgent;
		}

	@Override
	public String toString()
		{
		return super.toString() + "[underCoverAgent=" + underCoverAgent + "]";
		}
    public TWTreeProcessElement getService()
        {
        return service;
        }

    public void setService(TWTreeProcessElement service)
        {
        this.service = service;
        // The flags are computed once here, so later changes to the service's parameter lists are
        // not reflected; a null service throws NullPointerException.
        hasOutputParams = service.getOutputParameters().size() > 0;
        hasInputParams = service.getInputParameters().size() > 0;
        }

    public boolean hasInputParams()
        {
        return hasInputParams;
        }

    public boolean hasOutputParams()
        {
        return hasOutputParams;
        }
	}
