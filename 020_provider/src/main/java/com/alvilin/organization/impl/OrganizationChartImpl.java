package com.alvilin.organization.impl;

import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationChartConnection;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.OrganizationPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * @generated
 */
public class OrganizationChartImpl extends ElementImpl implements OrganizationChart {

	protected EList<OrganizationChartConnection> connections;

	protected EList<OrganizationChartNode> nodes;

	protected OrganizationChartImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return OrganizationPackage.Literals.ORGANIZATION_CHART;
	}

	public EList<OrganizationChartConnection> getConnections() {
		if (connections == null) {
			connections = new EObjectContainmentEList<OrganizationChartConnection>(OrganizationChartConnection.class, this, OrganizationPackage.ORGANIZATION_CHART__CONNECTIONS);
		}
		return connections;
	}

	public EList<OrganizationChartNode> getNodes() {
		if (nodes == null) {
			nodes = new EObjectContainmentEList<OrganizationChartNode>(OrganizationChartNode.class, this, OrganizationPackage.ORGANIZATION_CHART__NODES);
		}
		return nodes;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case OrganizationPackage.ORGANIZATION_CHART__CONNECTIONS:
				return ((InternalEList<?>)getConnections()).basicRemove(otherEnd, msgs);
			case OrganizationPackage.ORGANIZATION_CHART__NODES:
				return ((InternalEList<?>)getNodes()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case OrganizationPackage.ORGANIZATION_CHART__CONNECTIONS:
				return getConnections();
			case OrganizationPackage.ORGANIZATION_CHART__NODES:
				return getNodes();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case OrganizationPackage.ORGANIZATION_CHART__CONNECTIONS:
				getConnections().clear();
				getConnections().addAll((Collection<? extends OrganizationChartConnection>)newValue);
				return;
			case OrganizationPackage.ORGANIZATION_CHART__NODES:
				getNodes().clear();
				getNodes().addAll((Collection<? extends OrganizationChartNode>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case OrganizationPackage.ORGANIZATION_CHART__CONNECTIONS:
				getConnections().clear();
				return;
			case OrganizationPackage.ORGANIZATION_CHART__NODES:
				getNodes().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case OrganizationPackage.ORGANIZATION_CHART__CONNECTIONS:
				return connections != null && !connections.isEmpty();
			case OrganizationPackage.ORGANIZATION_CHART__NODES:
				return nodes != null && !nodes.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
