package com.alvilin.organization;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the model of organization charts: its classes, features and data types.
 * @model kind="package"
 * @generated
 */
public interface OrganizationPackage extends EPackage {

	String eNAME = "organization";

	String eNS_URI = "http://www.alvilin.com/organization";

	String eNS_PREFIX = "organization";

	OrganizationPackage eINSTANCE = com.alvilin.organization.impl.OrganizationPackageImpl.init();

	int ELEMENT = 0;

	int ELEMENT__UUID = 0;

	int ELEMENT_FEATURE_COUNT = 1;

	int ORGANIZATION_CHART = 1;

	int ORGANIZATION_CHART__UUID = ELEMENT__UUID;

	int ORGANIZATION_CHART__CONNECTIONS = ELEMENT_FEATURE_COUNT + 0;

	int ORGANIZATION_CHART__NODES = ELEMENT_FEATURE_COUNT + 1;

	int ORGANIZATION_CHART_FEATURE_COUNT = ELEMENT_FEATURE_COUNT + 2;

	int ORGANIZATION_CHART_NODE = 2;

	int ORGANIZATION_CHART_NODE__UUID = ELEMENT__UUID;

	int ORGANIZATION_CHART_NODE__NAME = ELEMENT_FEATURE_COUNT + 0;

	int ORGANIZATION_CHART_NODE_FEATURE_COUNT = ELEMENT_FEATURE_COUNT + 1;

	int ORGANIZATION_UNIT_NODE = 3;

	int ORGANIZATION_UNIT_NODE__UUID = ELEMENT__UUID;

	int ORGANIZATION_UNIT_NODE__NAME = ORGANIZATION_CHART_NODE__NAME;

	int ORGANIZATION_UNIT_NODE__ORGANIZATION_UNIT_ID = ORGANIZATION_CHART_NODE_FEATURE_COUNT + 0;

	int ORGANIZATION_UNIT_NODE__ORGANIZATION_UNIT_REF = ORGANIZATION_CHART_NODE_FEATURE_COUNT + 1;

	int ORGANIZATION_UNIT_NODE_FEATURE_COUNT = ORGANIZATION_CHART_NODE_FEATURE_COUNT + 2;

	int ORGANIZATION_CHART_CONNECTION = 4;

	int ORGANIZATION_CHART_CONNECTION__UUID = ELEMENT__UUID;

	int ORGANIZATION_CHART_CONNECTION__SOURCE = ELEMENT_FEATURE_COUNT + 0;

	int ORGANIZATION_CHART_CONNECTION__TARGET = ELEMENT_FEATURE_COUNT + 1;

	int ORGANIZATION_CHART_CONNECTION_FEATURE_COUNT = ELEMENT_FEATURE_COUNT + 2;

	int ORGANIZATION_UNIT_CONNECTION = 5;

	int ORGANIZATION_UNIT_CONNECTION__UUID = ELEMENT__UUID;

	int ORGANIZATION_UNIT_CONNECTION__SOURCE = ORGANIZATION_CHART_CONNECTION__SOURCE;

	int ORGANIZATION_UNIT_CONNECTION__TARGET = ORGANIZATION_CHART_CONNECTION__TARGET;

	int ORGANIZATION_UNIT_CONNECTION_FEATURE_COUNT = ORGANIZATION_CHART_CONNECTION_FEATURE_COUNT + 0;

	int REFERENCE = 6;

	EClass getElement();

	EAttribute getElement_Uuid();

	EClass getOrganizationChart();

	EReference getOrganizationChart_Connections();

	EReference getOrganizationChart_Nodes();

	EClass getOrganizationChartNode();

	EAttribute getOrganizationChartNode_Name();

	EClass getOrganizationUnitNode();

	EAttribute getOrganizationUnitNode_OrganizationUnitId();

	EAttribute getOrganizationUnitNode_OrganizationUnitRef();

	EClass getOrganizationChartConnection();

	EReference getOrganizationChartConnection_Source();

	EReference getOrganizationChartConnection_Target();

	EClass getOrganizationUnitConnection();

	EDataType getReference();

	OrganizationFactory getOrganizationFactory();

	/**
	 * The meta objects of the package.
	 * @generated
	 */
	interface Literals {

		EClass ELEMENT = eINSTANCE.getElement();

		EAttribute ELEMENT__UUID = eINSTANCE.getElement_Uuid();

		EClass ORGANIZATION_CHART = eINSTANCE.getOrganizationChart();

		EReference ORGANIZATION_CHART__CONNECTIONS = eINSTANCE.getOrganizationChart_Connections();

		EReference ORGANIZATION_CHART__NODES = eINSTANCE.getOrganizationChart_Nodes();

		EClass ORGANIZATION_CHART_NODE = eINSTANCE.getOrganizationChartNode();

		EAttribute ORGANIZATION_CHART_NODE__NAME = eINSTANCE.getOrganizationChartNode_Name();

		EClass ORGANIZATION_UNIT_NODE = eINSTANCE.getOrganizationUnitNode();

		EAttribute ORGANIZATION_UNIT_NODE__ORGANIZATION_UNIT_ID = eINSTANCE.getOrganizationUnitNode_OrganizationUnitId();

		EAttribute ORGANIZATION_UNIT_NODE__ORGANIZATION_UNIT_REF = eINSTANCE.getOrganizationUnitNode_OrganizationUnitRef();

		EClass ORGANIZATION_CHART_CONNECTION = eINSTANCE.getOrganizationChartConnection();

		EReference ORGANIZATION_CHART_CONNECTION__SOURCE = eINSTANCE.getOrganizationChartConnection_Source();

		EReference ORGANIZATION_CHART_CONNECTION__TARGET = eINSTANCE.getOrganizationChartConnection_Target();

		EClass ORGANIZATION_UNIT_CONNECTION = eINSTANCE.getOrganizationUnitConnection();

		EDataType REFERENCE = eINSTANCE.getReference();
	}
}
