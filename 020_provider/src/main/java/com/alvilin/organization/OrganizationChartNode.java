package com.alvilin.organization;

/**
 * A node of an organization chart.
 * @model
 * @generated
 */
public interface OrganizationChartNode extends Element {

	/**
	 * @model
	 * @generated
	 */
	String getName();

	/**
	 * @generated
	 */
	void setName(String value);
}
