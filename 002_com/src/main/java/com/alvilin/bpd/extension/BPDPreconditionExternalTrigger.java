package com.alvilin.bpd.extension;

import com.alvilin.bpd.model.bpmn.BpmnIdentifiable;

/**
 * This class models a the external trigger points for the preconditions.
 *
 */
public interface BPDPreconditionExternalTrigger extends BpmnIdentifiable
{
	/**
	 * Content server whose events feed the precondition triggers.
	 */
	String getEcmServer();
	void setEcmServer(String ecmServer);
	
	String[] getTriggers();
	/**
	 * Replaces the whole trigger array rather than adding to it.
	 */
	void setTriggers(String[] triggers);
}
