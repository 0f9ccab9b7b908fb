package com.ibm.bpm.coachNG.impl;

import com.ibm.bpm.coachNG.BaseLayoutItem;
import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.Layout;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Layout</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.bpm.coachNG.impl.LayoutImpl#getLayoutItem <em>LayoutItem</em>}</li>
 * </ul>
 *
 * @generated
 */
public class LayoutImpl extends EObjectImpl implements Layout {
    protected EList<BaseLayoutItem> layoutItem;

    protected LayoutImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return CoachNGPackage.Literals.LAYOUT;
    }

    public List<BaseLayoutItem> getLayoutItem() {
        if (layoutItem == null) {
            layoutItem = new EObjectContainmentEList<BaseLayoutItem>(BaseLayoutItem.class, this, CoachNGPackage.LAYOUT__LAYOUT_ITEM);
        }
        return layoutItem;
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case CoachNGPackage.LAYOUT__LAYOUT_ITEM:
                return ((InternalEList<?>)getLayoutItem()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case CoachNGPackage.LAYOUT__LAYOUT_ITEM:
                return getLayoutItem();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case CoachNGPackage.LAYOUT__LAYOUT_ITEM:
                getLayoutItem().clear();
                getLayoutItem().addAll((Collection<? extends BaseLayoutItem>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case CoachNGPackage.LAYOUT__LAYOUT_ITEM:
                getLayoutItem().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case CoachNGPackage.LAYOUT__LAYOUT_ITEM:
                return layoutItem != null && !layoutItem.isEmpty();
        }
        return super.eIsSet(featureID);
    }

} //LayoutImpl
