/*
 * Declares the operations a client delegate offers for loading tracking data and definitions,
 * checking load status, handling data-transfer errors, saving user mappings, and archiving or
 * restoring snapshots. The DelegateBean annotation pairs it with a JNDI constant and a remote
 * interface name, and every method declares AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.DataTransferErrors;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

@DelegateBean(jndiConstant = "EJB_API_SERVICES", 
	remoteInterfaceName = "com.alvilin.server.ejb.tracking.APIServicesInterface")
public interface APIServicesDelegate extends AbstractDelegate {

	LoadResult loadTrackingData(TrackingData data) throws AlraNoException;
	
	LoadResult loadTrackingDefinition(TrackingDefinition trackingDef) throws AlraNoException;
	
	LoadTrace getLoadStatus(String loadId) throws AlraNoException;
	
	/**
	 * Overload of the String form that takes a typed load-trace ID; the compiler picks between the
	 * two from the argument's declared type.
	 */
	LoadTrace getLoadStatus(ID<POType.Perf.LoadTrace> loadId) throws AlraNoException;
	
	int getMaxColumnsForType(String type) throws AlraNoException;
	
	Set getDatabaseReservedWords() throws AlraNoException;
	
	DataTransferErrors getDataTransferErrors(int start, int size) throws AlraNoException;
	
	int scheduleErrorsForReprocessing(List errors) throws AlraNoException;
	
	int scheduleAllErrorsForReprocessing() throws AlraNoException;
	
	int deleteErrors(List errors) throws AlraNoException;		
	
	int deleteAllErrors() throws AlraNoException;

	boolean areRepresentationActionsPending() throws AlraNoException;
	
	/**
	 * The raw Map and Collection types leave element types unchecked by the compiler.
	 */
	Map loadTasksByEuid(ID euid, Collection tasks) throws AlraNoException;

	void saveUserMappings(Set userMappings, ID organization) throws AlraNoException;

	void archiveSnapshot(ID<POType.Perf.Snapshot> snapshotId) throws AlraNoException;

	void restoreSnapshot(ID<POType.Perf.Snapshot> snapshotId) throws AlraNoException;
}
