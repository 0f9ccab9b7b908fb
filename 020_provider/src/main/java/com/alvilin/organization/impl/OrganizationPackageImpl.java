package com.alvilin.organization.impl;

import com.alvilin.client.persistence.common.Reference;
import com.alvilin.organization.Element;
import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationChartConnection;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.OrganizationFactory;
import com.alvilin.organization.OrganizationPackage;
import com.alvilin.organization.OrganizationUnitConnection;
import com.alvilin.organization.OrganizationUnitNode;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * @generated
 */
public class OrganizationPackageImpl extends EPackageImpl implements OrganizationPackage {

	private EClass elementEClass = null;

	private EClass organizationChartEClass = null;

	private EClass organizationChartNodeEClass = null;

	private EClass organizationUnitNodeEClass = null;

	private EClass organizationChartConnectionEClass = null;

	private EClass organizationUnitConnectionEClass = null;

	private EDataType referenceEDataType = null;

	private OrganizationPackageImpl() {
		super(eNS_URI, OrganizationFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	private boolean isCreated = false;

	private boolean isInitialized = false;

	/**
	 * Creates, initializes and registers the package; later calls return the registered one.
	 */
	public static OrganizationPackage init() {
		if (isInited) return (OrganizationPackage)EPackage.Registry.INSTANCE.getEPackage(OrganizationPackage.eNS_URI);

		Object registeredOrganizationPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		OrganizationPackageImpl theOrganizationPackage = registeredOrganizationPackage instanceof OrganizationPackageImpl ? (OrganizationPackageImpl)registeredOrganizationPackage : new OrganizationPackageImpl();

		isInited = true;

		theOrganizationPackage.createPackageContents();
		theOrganizationPackage.initializePackageContents();
		theOrganizationPackage.freeze();

		EPackage.Registry.INSTANCE.put(OrganizationPackage.eNS_URI, theOrganizationPackage);
		return theOrganizationPackage;
	}

	public EClass getElement() {
		return elementEClass;
	}

	public EAttribute getElement_Uuid() {
		return (EAttribute)elementEClass.getEStructuralFeatures().get(0);
	}

	public EClass getOrganizationChart() {
		return organizationChartEClass;
	}

	public EReference getOrganizationChart_Connections() {
		return (EReference)organizationChartEClass.getEStructuralFeatures().get(0);
	}

	public EReference getOrganizationChart_Nodes() {
		return (EReference)organizationChartEClass.getEStructuralFeatures().get(1);
	}

	public EClass getOrganizationChartNode() {
		return organizationChartNodeEClass;
	}

	public EAttribute getOrganizationChartNode_Name() {
		return (EAttribute)organizationChartNodeEClass.getEStructuralFeatures().get(0);
	}

	public EClass getOrganizationUnitNode() {
		return organizationUnitNodeEClass;
	}

	public EAttribute getOrganizationUnitNode_OrganizationUnitId() {
		return (EAttribute)organizationUnitNodeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getOrganizationUnitNode_OrganizationUnitRef() {
		return (EAttribute)organizationUnitNodeEClass.getEStructuralFeatures().get(1);
	}

	public EClass getOrganizationChartConnection() {
		return organizationChartConnectionEClass;
	}

	public EReference getOrganizationChartConnection_Source() {
		return (EReference)organizationChartConnectionEClass.getEStructuralFeatures().get(0);
	}

	public EReference getOrganizationChartConnection_Target() {
		return (EReference)organizationChartConnectionEClass.getEStructuralFeatures().get(1);
	}

	public EClass getOrganizationUnitConnection() {
		return organizationUnitConnectionEClass;
	}

	public EDataType getReference() {
		return referenceEDataType;
	}

	public OrganizationFactory getOrganizationFactory() {
		return (OrganizationFactory)getEFactoryInstance();
	}

	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		elementEClass = createEClass(ELEMENT);
		createEAttribute(elementEClass, ELEMENT__UUID);

		organizationChartEClass = createEClass(ORGANIZATION_CHART);
		createEReference(organizationChartEClass, ORGANIZATION_CHART__CONNECTIONS);
		createEReference(organizationChartEClass, ORGANIZATION_CHART__NODES);

		organizationChartNodeEClass = createEClass(ORGANIZATION_CHART_NODE);
		createEAttribute(organizationChartNodeEClass, ORGANIZATION_CHART_NODE__NAME);

		organizationUnitNodeEClass = createEClass(ORGANIZATION_UNIT_NODE);
		createEAttribute(organizationUnitNodeEClass, ORGANIZATION_UNIT_NODE__ORGANIZATION_UNIT_ID);
		createEAttribute(organizationUnitNodeEClass, ORGANIZATION_UNIT_NODE__ORGANIZATION_UNIT_REF);

		organizationChartConnectionEClass = createEClass(ORGANIZATION_CHART_CONNECTION);
		createEReference(organizationChartConnectionEClass, ORGANIZATION_CHART_CONNECTION__SOURCE);
		createEReference(organizationChartConnectionEClass, ORGANIZATION_CHART_CONNECTION__TARGET);

		organizationUnitConnectionEClass = createEClass(ORGANIZATION_UNIT_CONNECTION);

		referenceEDataType = createEDataType(REFERENCE);
	}

	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		organizationChartEClass.getESuperTypes().add(this.getElement());
		organizationChartNodeEClass.getESuperTypes().add(this.getElement());
		organizationUnitNodeEClass.getESuperTypes().add(this.getOrganizationChartNode());
		organizationChartConnectionEClass.getESuperTypes().add(this.getElement());
		organizationUnitConnectionEClass.getESuperTypes().add(this.getOrganizationChartConnection());

		initEClass(elementEClass, Element.class, "Element", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getElement_Uuid(), ecorePackage.getEString(), "uuid", null, 0, 1, Element.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(organizationChartEClass, OrganizationChart.class, "OrganizationChart", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getOrganizationChart_Connections(), this.getOrganizationChartConnection(), null, "connections", null, 0, -1, OrganizationChart.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOrganizationChart_Nodes(), this.getOrganizationChartNode(), null, "nodes", null, 0, -1, OrganizationChart.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(organizationChartNodeEClass, OrganizationChartNode.class, "OrganizationChartNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getOrganizationChartNode_Name(), ecorePackage.getEString(), "name", null, 0, 1, OrganizationChartNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(organizationUnitNodeEClass, OrganizationUnitNode.class, "OrganizationUnitNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getOrganizationUnitNode_OrganizationUnitId(), ecorePackage.getEString(), "organizationUnitId", null, 0, 1, OrganizationUnitNode.class, IS_TRANSIENT, IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEAttribute(getOrganizationUnitNode_OrganizationUnitRef(), this.getReference(), "organizationUnitRef", null, 0, 1, OrganizationUnitNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(organizationChartConnectionEClass, OrganizationChartConnection.class, "OrganizationChartConnection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getOrganizationChartConnection_Source(), this.getOrganizationChartNode(), null, "source", null, 0, 1, OrganizationChartConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOrganizationChartConnection_Target(), this.getOrganizationChartNode(), null, "target", null, 0, 1, OrganizationChartConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(organizationUnitConnectionEClass, OrganizationUnitConnection.class, "OrganizationUnitConnection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEDataType(referenceEDataType, Reference.class, "Reference", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

		createResource(eNS_URI);
	}
}
