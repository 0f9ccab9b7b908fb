package com.alvilin.component.common.persistence;

import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.EndState;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The stored part of a service item component (a coach, a script, a switch, a subprocess call,
 * ...), saved with the service item that holds it.
 */
public interface TWComponentPO<T extends POType<T>> {

    ID<T> getId();

    /**
     * The ways the component can finish; each can start a link of the service flow.
     */
    List<EndState> getEndStates() throws AlraNoException;

    /**
     * Sets the values a new component starts with, named after its service item.
     */
    void assignDefaultValues(String processItemName) throws AlraNoException;

    /**
     * A copy of the component as a new persistent object; what is copied is up to the component.
     */
    TWComponentPO cloneTWComponentPO() throws AlraNoException;

    /**
     * Whether the component changed since its modification state was last cleared.
     */
    boolean isLocallyModified();

    void clearLocalModificationState();

    void prepareSave();

    void syncWithServer(Map updates);

    void setRecordStateRecursively(int state);

    /**
     * Writes the stored fields as child elements of root.
     */
    void toXML(Element root);

    /**
     * Writes the portable settings; overlay reads that form back onto an existing component.
     */
    void export(Element element, ExportImportContext exportImportContext) throws ExportImportException;

    void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException;

    /**
     * Adds the component's dependencies to the given list, tagged with the source id and location.
     */
    void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies);

    /**
     * Takes a map from old references to new ones.
     */
    boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates);

    /** Whether the component can make a new end state for another outgoing link. */
    boolean canCreateEndStates();

    /** Makes a new end state for another outgoing link. */
    EndState createEndState();

    /** The text shown for one of the component's end states on its outgoing link. */
    String displayEndState(EndState state);

    /** Told when an outgoing link of the service item holding the component was removed. */
    void linkRemoved(TWProcessLink link);

    /** Whether the execution context is saved after the component runs even when not needed. */
    boolean shouldAlwaysSaveExecutionContext();
}
