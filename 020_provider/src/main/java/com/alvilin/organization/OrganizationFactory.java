package com.alvilin.organization;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the model of organization charts.
 * @generated
 */
public interface OrganizationFactory extends EFactory {

	/**
	 * @generated
	 */
	OrganizationFactory eINSTANCE = com.alvilin.organization.impl.OrganizationFactoryImpl.init();

	OrganizationChart createOrganizationChart();

	OrganizationChartNode createOrganizationChartNode();

	OrganizationUnitNode createOrganizationUnitNode();

	OrganizationChartConnection createOrganizationChartConnection();

	OrganizationUnitConnection createOrganizationUnitConnection();

	OrganizationPackage getOrganizationPackage();
}
