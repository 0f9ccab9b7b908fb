package com.ibm.bpm.coachNG.impl;

import com.ibm.bpm.coachNG.BaseLayoutItem;
import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.ContentBoxContrib;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Content Box Contrib</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.bpm.coachNG.impl.ContentBoxContribImpl#getContentBoxId <em>ContentBoxId</em>}</li>
 *   <li>{@link com.ibm.bpm.coachNG.impl.ContentBoxContribImpl#getContributions <em>Contributions</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ContentBoxContribImpl extends EObjectImpl implements ContentBoxContrib {
    protected static final String CONTENT_BOX_ID_EDEFAULT = null;

    protected String contentBoxId = CONTENT_BOX_ID_EDEFAULT;

    protected EList<BaseLayoutItem> contributions;

    protected ContentBoxContribImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return CoachNGPackage.Literals.CONTENT_BOX_CONTRIB;
    }

    public String getContentBoxId() {
        return contentBoxId;
    }

    public void setContentBoxId(String newContentBoxId) {
        String oldContentBoxId = contentBoxId;
        contentBoxId = newContentBoxId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CoachNGPackage.CONTENT_BOX_CONTRIB__CONTENT_BOX_ID, oldContentBoxId, contentBoxId));
    }

    public List<BaseLayoutItem> getContributions() {
        if (contributions == null) {
            contributions = new EObjectContainmentEList<BaseLayoutItem>(BaseLayoutItem.class, this, CoachNGPackage.CONTENT_BOX_CONTRIB__CONTRIBUTIONS);
        }
        return contributions;
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case CoachNGPackage.CONTENT_BOX_CONTRIB__CONTRIBUTIONS:
                return ((InternalEList<?>)getContributions()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case CoachNGPackage.CONTENT_BOX_CONTRIB__CONTENT_BOX_ID:
                return getContentBoxId();
            case CoachNGPackage.CONTENT_BOX_CONTRIB__CONTRIBUTIONS:
                return getContributions();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case CoachNGPackage.CONTENT_BOX_CONTRIB__CONTENT_BOX_ID:
                setContentBoxId((String)newValue);
                return;
            case CoachNGPackage.CONTENT_BOX_CONTRIB__CONTRIBUTIONS:
                getContributions().clear();
                getContributions().addAll((Collection<? extends BaseLayoutItem>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case CoachNGPackage.CONTENT_BOX_CONTRIB__CONTENT_BOX_ID:
                setContentBoxId(CONTENT_BOX_ID_EDEFAULT);
                return;
            case CoachNGPackage.CONTENT_BOX_CONTRIB__CONTRIBUTIONS:
                getContributions().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case CoachNGPackage.CONTENT_BOX_CONTRIB__CONTENT_BOX_ID:
                return CONTENT_BOX_ID_EDEFAULT == null ? contentBoxId != null : !CONTENT_BOX_ID_EDEFAULT.equals(contentBoxId);
            case CoachNGPackage.CONTENT_BOX_CONTRIB__CONTRIBUTIONS:
                return contributions != null && !contributions.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (contentBoxId: ");
        result.append(contentBoxId);
        result.append(')');
        return result.toString();
    }

} //ContentBoxContribImpl
