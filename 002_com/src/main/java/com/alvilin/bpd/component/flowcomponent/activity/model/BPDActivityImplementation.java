package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * What an activity does: run a task for a user or the system, call a process, run a script or an
 * embedded subprocess. The type is one of the IMPLEMENTATION_TYPE_ codes of {@link BPDActivity}.
 */
public interface BPDActivityImplementation {

    /**
     * One of the IMPLEMENTATION_TYPE_ codes of BPDActivity, for example 3 for a script and 12 for
     * an event subprocess.
     */
    Integer getType();

    BPDActivityImpl getActivity();

    void setActivity(BPDActivityImpl activity);

    void prepareSave();

    void syncWithServer(Map objects);

    void export(Element element, ExportImportContext exportImportContext) throws ExportImportException;

    void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException;

    /**
     * Adds to the list each object this implementation refers to, recorded at the location plus
     * the property name.
     */
    void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies);

    boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates);

    void validate(Collection<ValidationError> validationErrors);
}
