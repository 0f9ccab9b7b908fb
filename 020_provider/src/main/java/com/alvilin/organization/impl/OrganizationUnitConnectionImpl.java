package com.alvilin.organization.impl;

import com.alvilin.organization.OrganizationPackage;
import com.alvilin.organization.OrganizationUnitConnection;

import org.eclipse.emf.ecore.EClass;

/**
 * @generated
 */
public class OrganizationUnitConnectionImpl extends OrganizationChartConnectionImpl implements OrganizationUnitConnection {

	protected OrganizationUnitConnectionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return OrganizationPackage.Literals.ORGANIZATION_UNIT_CONNECTION;
	}
}
