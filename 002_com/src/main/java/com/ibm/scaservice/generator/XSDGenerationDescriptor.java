package com.ibm.scaservice.generator;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * Asks the XSD generator for the schema of one business object class as one usage needs it (a
 * variable, for example): whether to generate the array type of the class too, the name of the
 * global element that wraps the usage, and the namespace the generator chose for it.
 */
public class XSDGenerationDescriptor {

	/**
	 * The class is fixed at construction; every other field stays null or false until its setter
	 * is called.
	 */
	private final TWClass classDef;
	private String usageUUID;
	private boolean generateArray;
	private String globalElementName;
	private String destinationNS;
	private VersioningContext versioningContextForElement;

	public XSDGenerationDescriptor(TWClass classDef) {
		this.classDef = classDef;
	}

	public TWClass getClassDef() {
		return classDef;
	}

	/**
	 * The id of the usage; usages with the same id share a schema document.
	 */
	public String getUsageUUID() {
		return usageUUID;
	}

	public void setUsageUUID(String usageUUID) {
		this.usageUUID = usageUUID;
	}

	public boolean isGenerateArray() {
		return generateArray;
	}

	public void setGenerateArray(boolean generateArray) {
		this.generateArray = generateArray;
	}

	public String getGlobalElementName() {
		return globalElementName;
	}

	public void setGlobalElementName(String globalElementName) {
		this.globalElementName = globalElementName;
	}

	/**
	 * A global element is generated when the usage names one.
	 */
	public boolean isWrapperElementNeeded() {
		// An empty name counts as no name, so both null and "" mean no wrapper element is
		// generated.
		return globalElementName != null && globalElementName.length() > 0;
	}

	public String getDestinationNS() {
		return destinationNS;
	}

	public void setDestinationNS(String destinationNS) {
		this.destinationNS = destinationNS;
	}

	/**
	 * The context in which the usage lives, for its project; null means the class's own context.
	 */
	public VersioningContext getVersioningContextForElement() {
		return versioningContextForElement;
	}

	public void setVersioningContextForElement(VersioningContext versioningContextForElement) {
		this.versioningContextForElement = versioningContextForElement;
	}
}
