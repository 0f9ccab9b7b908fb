package com.alvilin.expimp;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Holds whatever the import recorded. Each field stays null until its log method is called.
 */
public class BPMNImportResult implements Serializable {
	private static final long serialVersionUID = 202675335836955143L;
	private List<ResultMessage> results;
	private VersioningContext vc;
	private Collection<AbstractLibraryPO<?>> newObjects;
	/**
	 * The list is stored as passed in, not copied, so later changes by the caller show through.
	 */
	public void logResults(List<ResultMessage> results){
		this.results=results;	
		
	}
	
	public List<ResultMessage> getImportResultMessages() {
		return results;
	}
	
	public void logNewObjects(Collection<AbstractLibraryPO<?>> newObjects){
		this.newObjects=newObjects;	
	}
	public Collection<AbstractLibraryPO<?>> getNewObjects() {
		return newObjects;
	}
	
	public VersioningContext getVersioningContext() {
		return vc;
	}

	public void logVersioningContext(VersioningContext vc) {
		this.vc = vc;
	}

	/**
	 * This method returns the new Versioning Context for the imported objects.
	 * 
	 * @param dbInstanceName  ignored
	 * @return the new Versioning Context for the imported objects.
	 */
	@Deprecated
	public VersioningContext getVersioningContext(String dbInstanceName) {
		return getVersioningContext();
	}
	/**
	 * Returns the texts of the import result messages.
	 * 
	 * @param dbInstanceName  ignored
	 * @return a list of result messages
	 */
	@Deprecated
	public List<String> getImportResults(String dbInstanceName) {
		List<String> resultMessages = CollectionsFactory.newArrayList();
		// Throws NullPointerException if logResults was never called, because the message list is
		// then null.
		for(ResultMessage message : getImportResultMessages()) {
			resultMessages.add(message.getMessage());
		}
		return resultMessages;
	}
	
}
