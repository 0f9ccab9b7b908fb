package com.alvilin.organization;

import org.eclipse.emf.common.util.EList;

/**
 * An organization chart: the nodes (organization units) and the connections between them.
 * @model
 * @generated
 */
public interface OrganizationChart extends Element {

	/**
	 * @model containment="true"
	 * @generated
	 */
	EList<OrganizationChartConnection> getConnections();

	/**
	 * @model containment="true"
	 * @generated
	 */
	EList<OrganizationChartNode> getNodes();
}
