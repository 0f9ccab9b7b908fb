package com.ibm.bpm.coachNG.impl;

import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.DirectionEnum;
import com.ibm.bpm.coachNG.GridLayoutItem;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Grid Layout Item</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.bpm.coachNG.impl.GridLayoutItemImpl#getDirection <em>Direction</em>}</li>
 * </ul>
 *
 * @generated
 */
public abstract class GridLayoutItemImpl extends BaseLayoutItemImpl implements GridLayoutItem {
    protected static final DirectionEnum DIRECTION_EDEFAULT = null;

    protected DirectionEnum direction = DIRECTION_EDEFAULT;

    protected boolean directionESet;

    protected GridLayoutItemImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return CoachNGPackage.Literals.GRID_LAYOUT_ITEM;
    }

    public DirectionEnum getDirection() {
        return direction;
    }

    public void setDirection(DirectionEnum newDirection) {
        DirectionEnum oldDirection = direction;
        direction = newDirection == null ? DIRECTION_EDEFAULT : newDirection;
        boolean oldDirectionESet = directionESet;
        directionESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CoachNGPackage.GRID_LAYOUT_ITEM__DIRECTION, oldDirection, direction, !oldDirectionESet));
    }

    public void unsetDirection() {
        DirectionEnum oldDirection = direction;
        boolean oldDirectionESet = directionESet;
        direction = DIRECTION_EDEFAULT;
        directionESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CoachNGPackage.GRID_LAYOUT_ITEM__DIRECTION, oldDirection, DIRECTION_EDEFAULT, oldDirectionESet));
    }

    public boolean isSetDirection() {
        return directionESet;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case CoachNGPackage.GRID_LAYOUT_ITEM__DIRECTION:
                return getDirection();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case CoachNGPackage.GRID_LAYOUT_ITEM__DIRECTION:
                setDirection((DirectionEnum)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case CoachNGPackage.GRID_LAYOUT_ITEM__DIRECTION:
                unsetDirection();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case CoachNGPackage.GRID_LAYOUT_ITEM__DIRECTION:
                return isSetDirection();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (direction: ");
        if (directionESet) result.append(direction); else result.append("<unset>");
        result.append(')');
        return result.toString();
    }

} //GridLayoutItemImpl
