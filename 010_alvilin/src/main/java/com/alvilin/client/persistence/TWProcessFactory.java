/*
 * Single shared factory for processes that creates them with or without a generated GUID, finds
 * the installation process of a context by its service type, and loads a process from the external
 * string form of its ID, either throwing or returning null when absent. A static helper resolves a
 * process reference and reads its tree element from a lookup held in the global Registry, keyed by
 * the resolved context and the process type.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.Registry;
import com.alvilin.server.ejb.persistence.FindByTWProcessTypeFilter;

import java.util.Map;

public class TWProcessFactory extends AbstractLibraryPOFactory<POType.TWProcess,TWProcess> {
    private static TWProcessFactory factory = new TWProcessFactory();

    private TWProcessFactory() { }

    public static TWProcessFactory getInstance() {
        return factory;
    }
	protected POType.TWProcess getPOType() {
		return POType.TWProcess;
	}

	public TWProcess createProcess() {
        return create();
    }

	public TWProcess create() {
        return createProcess(true);
    }

    /**
     * With false the GUID is left as the constructor sets it; create() passes true.
     */
    public TWProcess createProcess(boolean generateGUID) {
        TWProcess process = new TWProcess();
        if (generateGUID) {
        	process.setGuid(GUID.generateGUID());
        }
        return process;
    }

    public TWProcess findInstallation(VersioningContext context) throws AlraNoException {
        // A single result is expected for the INSTALLATION service type within the given context.
        return (TWProcess) psDelegate.findSingleByFilter(context, getPOType(), new FindByTWProcessTypeFilter(TWProcess.ServiceType.INSTALLATION.getType()));
    }

    public static TWTreeProcessElement findProcessElement(VersioningContext context, Reference<POType.TWProcess> procesRef) {
    	TWTreeProcessElement processElement = null;
    	// An unresolvable reference gives null here, and the method then returns null instead of
    	// throwing.
    	ResolvedID<POType.TWProcess> resolvedId = Reference.resolveQuietly(context, procesRef);
    	if (resolvedId != null) {
    		// The key uses the context the reference resolved to, not the caller's context, paired
    		// with the process type.
    		Pair key = new Pair(resolvedId.getVersioningContext(), POType.TWProcess);
    		Map<ID, TWTreeElement> processElements = (Map<ID, TWTreeElement>) getTreeElementLookup().lookup(key);
    		// The map is read by the resolved ID; an ID missing from it yields null.
    		processElement = (TWTreeProcessElement) processElements.get(resolvedId.getId());
    	}
    	return processElement;
    }

    /**
     * @param processId the external string form of the process ID
     * @throws com.alvilin.client.persistence.common.ObjectNotFoundException if the context has no such process
     */
    public TWProcess findByVCAndProcessId(VersioningContext context, String processId) throws AlraNoException {
        // The string is parsed into an ID and cast to the process type before the primary-key
        // lookup.
        return findByPrimaryKey(context, POType.TWProcess.cast(ID.fromExternalString(processId)));
    }

    /**
     * @param processId the external string form of the process ID
     * @return the process, or null if the context has none with the ID (a failure to read it is
     * rethrown unchecked)
     */
    public TWProcess findQuietlyByVCAndProcessId(VersioningContext context, String processId) {
        try {
            return findQuietlyByPrimaryKey(context, POType.TWProcess.cast(ID.fromExternalString(processId)));
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    private static ContextAndTypeTreeElementsLookup getTreeElementLookup() {
        // Fetched from the Registry on every call, so the lookup must be registered under this key
        // before findProcessElement runs.
        return (ContextAndTypeTreeElementsLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
    }
}
