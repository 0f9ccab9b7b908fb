package com.alvilin.organization.impl;

import com.alvilin.client.persistence.common.Reference;
import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationChartConnection;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.OrganizationFactory;
import com.alvilin.organization.OrganizationPackage;
import com.alvilin.organization.OrganizationUnitConnection;
import com.alvilin.organization.OrganizationUnitNode;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * @generated
 */
public class OrganizationFactoryImpl extends EFactoryImpl implements OrganizationFactory {

	public static OrganizationFactory init() {
		try {
			OrganizationFactory theOrganizationFactory = (OrganizationFactory)EPackage.Registry.INSTANCE.getEFactory(OrganizationPackage.eNS_URI);
			if (theOrganizationFactory != null) {
				return theOrganizationFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new OrganizationFactoryImpl();
	}

	public OrganizationFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case OrganizationPackage.ORGANIZATION_CHART: return createOrganizationChart();
			case OrganizationPackage.ORGANIZATION_CHART_NODE: return createOrganizationChartNode();
			case OrganizationPackage.ORGANIZATION_UNIT_NODE: return createOrganizationUnitNode();
			case OrganizationPackage.ORGANIZATION_CHART_CONNECTION: return createOrganizationChartConnection();
			case OrganizationPackage.ORGANIZATION_UNIT_CONNECTION: return createOrganizationUnitConnection();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case OrganizationPackage.REFERENCE:
				return createReferenceFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case OrganizationPackage.REFERENCE:
				return convertReferenceToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public OrganizationChart createOrganizationChart() {
		return new OrganizationChartImpl();
	}

	public OrganizationChartNode createOrganizationChartNode() {
		return new OrganizationChartNodeImpl();
	}

	public OrganizationUnitNode createOrganizationUnitNode() {
		return new OrganizationUnitNodeImpl();
	}

	public OrganizationChartConnection createOrganizationChartConnection() {
		return new OrganizationChartConnectionImpl();
	}

	public OrganizationUnitConnection createOrganizationUnitConnection() {
		return new OrganizationUnitConnectionImpl();
	}

	/**
	 * References are stored in their external form.
	 * @generated NOT
	 */
	public Reference<?> createReferenceFromString(EDataType eDataType, String initialValue) {
		return initialValue == null ? null : Reference.fromExternalString(initialValue);
	}

	/**
	 * @generated NOT
	 */
	public String convertReferenceToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : Reference.toExternalString((Reference<?>)instanceValue);
	}

	public OrganizationPackage getOrganizationPackage() {
		return (OrganizationPackage)getEPackage();
	}
}
