package com.alvilin.organization.impl;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.organization.OrganizationPackage;
import com.alvilin.organization.OrganizationUnitNode;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * @generated
 */
public class OrganizationUnitNodeImpl extends OrganizationChartNodeImpl implements OrganizationUnitNode {

	protected static final Reference<POType.Participant> ORGANIZATION_UNIT_REF_EDEFAULT = null;

	protected Reference<POType.Participant> organizationUnitRef = ORGANIZATION_UNIT_REF_EDEFAULT;

	protected OrganizationUnitNodeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return OrganizationPackage.Literals.ORGANIZATION_UNIT_NODE;
	}

	/**
	 * The target id of the reference, or null without a reference.
	 * @generated NOT
	 */
	public String getOrganizationUnitId() {
		if (organizationUnitRef == null) {
			return null;
		}
		ID<POType.Participant> id = Reference.getTargetId(organizationUnitRef);
		return id == null ? null : id.toString();
	}

	public Reference<POType.Participant> getOrganizationUnitRef() {
		return organizationUnitRef;
	}

	public void setOrganizationUnitRef(Reference<POType.Participant> newOrganizationUnitRef) {
		Reference<POType.Participant> oldOrganizationUnitRef = organizationUnitRef;
		organizationUnitRef = newOrganizationUnitRef;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, OrganizationPackage.ORGANIZATION_UNIT_NODE__ORGANIZATION_UNIT_REF, oldOrganizationUnitRef, organizationUnitRef));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case OrganizationPackage.ORGANIZATION_UNIT_NODE__ORGANIZATION_UNIT_ID:
				return getOrganizationUnitId();
			case OrganizationPackage.ORGANIZATION_UNIT_NODE__ORGANIZATION_UNIT_REF:
				return getOrganizationUnitRef();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case OrganizationPackage.ORGANIZATION_UNIT_NODE__ORGANIZATION_UNIT_REF:
				setOrganizationUnitRef((Reference<POType.Participant>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case OrganizationPackage.ORGANIZATION_UNIT_NODE__ORGANIZATION_UNIT_REF:
				setOrganizationUnitRef(ORGANIZATION_UNIT_REF_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case OrganizationPackage.ORGANIZATION_UNIT_NODE__ORGANIZATION_UNIT_ID:
				return getOrganizationUnitId() != null;
			case OrganizationPackage.ORGANIZATION_UNIT_NODE__ORGANIZATION_UNIT_REF:
				return ORGANIZATION_UNIT_REF_EDEFAULT == null ? organizationUnitRef != null : !ORGANIZATION_UNIT_REF_EDEFAULT.equals(organizationUnitRef);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (organizationUnitRef: ");
		result.append(organizationUnitRef);
		result.append(')');
		return result.toString();
	}
}
