package com.alvilin.organization.impl;

import com.alvilin.organization.OrganizationChartConnection;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.OrganizationPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * @generated
 */
public class OrganizationChartConnectionImpl extends ElementImpl implements OrganizationChartConnection {

	protected OrganizationChartNode source;

	protected OrganizationChartNode target;

	protected OrganizationChartConnectionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return OrganizationPackage.Literals.ORGANIZATION_CHART_CONNECTION;
	}

	public OrganizationChartNode getSource() {
		if (source != null && source.eIsProxy()) {
			InternalEObject oldSource = (InternalEObject)source;
			source = (OrganizationChartNode)eResolveProxy(oldSource);
			if (source != oldSource) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, OrganizationPackage.ORGANIZATION_CHART_CONNECTION__SOURCE, oldSource, source));
			}
		}
		return source;
	}

	public OrganizationChartNode basicGetSource() {
		return source;
	}

	public void setSource(OrganizationChartNode newSource) {
		OrganizationChartNode oldSource = source;
		source = newSource;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, OrganizationPackage.ORGANIZATION_CHART_CONNECTION__SOURCE, oldSource, source));
	}

	public OrganizationChartNode getTarget() {
		if (target != null && target.eIsProxy()) {
			InternalEObject oldTarget = (InternalEObject)target;
			target = (OrganizationChartNode)eResolveProxy(oldTarget);
			if (target != oldTarget) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, OrganizationPackage.ORGANIZATION_CHART_CONNECTION__TARGET, oldTarget, target));
			}
		}
		return target;
	}

	public OrganizationChartNode basicGetTarget() {
		return target;
	}

	public void setTarget(OrganizationChartNode newTarget) {
		OrganizationChartNode oldTarget = target;
		target = newTarget;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, OrganizationPackage.ORGANIZATION_CHART_CONNECTION__TARGET, oldTarget, target));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case OrganizationPackage.ORGANIZATION_CHART_CONNECTION__SOURCE:
				if (resolve) return getSource();
				return basicGetSource();
			case OrganizationPackage.ORGANIZATION_CHART_CONNECTION__TARGET:
				if (resolve) return getTarget();
				return basicGetTarget();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case OrganizationPackage.ORGANIZATION_CHART_CONNECTION__SOURCE:
				setSource((OrganizationChartNode)newValue);
				return;
			case OrganizationPackage.ORGANIZATION_CHART_CONNECTION__TARGET:
				setTarget((OrganizationChartNode)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case OrganizationPackage.ORGANIZATION_CHART_CONNECTION__SOURCE:
				setSource((OrganizationChartNode)null);
				return;
			case OrganizationPackage.ORGANIZATION_CHART_CONNECTION__TARGET:
				setTarget((OrganizationChartNode)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case OrganizationPackage.ORGANIZATION_CHART_CONNECTION__SOURCE:
				return source != null;
			case OrganizationPackage.ORGANIZATION_CHART_CONNECTION__TARGET:
				return target != null;
		}
		return super.eIsSet(featureID);
	}
}
