package com.alvilin.organization;

/**
 * A connection from one node of an organization chart to another.
 * @model
 * @generated
 */
public interface OrganizationChartConnection extends Element {

	/**
	 * @model
	 * @generated
	 */
	OrganizationChartNode getSource();

	/**
	 * @generated
	 */
	void setSource(OrganizationChartNode value);

	/**
	 * @model
	 * @generated
	 */
	OrganizationChartNode getTarget();

	/**
	 * @generated
	 */
	void setTarget(OrganizationChartNode value);
}
