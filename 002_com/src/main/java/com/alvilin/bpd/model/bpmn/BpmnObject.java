/*
 * Common contract for named diagram objects: name and documentation access in plain, rich or
 * formatted form, setters that may throw BpmnException, and hooks that report dependencies and
 * rewrite external references.
 */
package com.alvilin.bpd.model.bpmn;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.utility.richtext.RichTextFormatter;

import java.util.List;
import java.util.Map;

public interface BpmnObject extends BpmnIdentifiable {

    String getName();

    void setName(String name) throws BpmnException;

    String getDocumentation();

    String getRichDocumentation();

    String getDocumentation(RichTextFormatter textFormatter);

    void setDocumentation(String string) throws BpmnException;

    void internalFindDependencies(ID sourceID, String sourceLocation, List<PODependency> dependencies);

    boolean updateExternalDependencies(Map<Reference, Reference> changes);

}
