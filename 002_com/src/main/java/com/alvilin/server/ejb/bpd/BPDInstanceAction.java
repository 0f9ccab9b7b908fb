/*
 * Serializable value object describing one action on a BPD instance: the instance, its context
 * node, a flow object, a name and a description. The description is run through formatter 2 when
 * it is set and through a chosen formatter when it is read, with formatter 0 as the default.
 */
package com.alvilin.server.ejb.bpd;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;

public class BPDInstanceAction  implements Serializable {

	private BPDInstanceId instanceId;
	private int contextNodeId;
	private BpmnObjectId flowObjectId;
	private String name;
	private String description;
	
	public BPDInstanceId getInstanceId() {
		return instanceId;
	}
	
	public void setInstanceId(BPDInstanceId instanceId) {
		this.instanceId = instanceId;
	}
	
	public int getContextNodeId() {
		return contextNodeId;
	}
	
	public void setContextNodeId(int contextNodeId) {
		this.contextNodeId = contextNodeId;
	}
	
	public BpmnObjectId getFlowObjectId() {
		return flowObjectId;
	}
	
	public void setFlowObjectId(BpmnObjectId flowObjectId) {
		this.flowObjectId = flowObjectId;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription() {
		return getDescription(RichTextFormatterFactory.getFormatter(0));
	}

	public String getDescription(RichTextFormatter formatter) {
		return formatter.format(description);
	}

	public String getRichDescription() {
		return description;
	}
	
	/**
	 * The stored value is already formatter 2's output, so getRichDescription returns that form
	 * and getDescription formats it a second time.
	 */
	public void setDescription(String description) {
		this.description = RichTextFormatterFactory.getFormatter(2).format(description);
	}
	
}
