package com.alvilin.organization;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A node that stands for an organization unit: a participant group of the library.
 * @model
 * @generated
 */
public interface OrganizationUnitNode extends OrganizationChartNode {

	/**
	 * The id of the participant the node stands for, as text; derived from the reference.
	 * @model transient="true" changeable="false" volatile="true" derived="true"
	 * @generated
	 */
	String getOrganizationUnitId();

	/**
	 * The reference to the participant the node stands for.
	 * @model dataType="com.alvilin.organization.Reference"
	 * @generated
	 */
	Reference<POType.Participant> getOrganizationUnitRef();

	/**
	 * @generated
	 */
	void setOrganizationUnitRef(Reference<POType.Participant> value);
}
