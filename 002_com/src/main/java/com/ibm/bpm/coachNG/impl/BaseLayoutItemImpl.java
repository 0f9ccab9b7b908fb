package com.ibm.bpm.coachNG.impl;

import com.ibm.bpm.coachNG.BaseLayoutItem;
import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.ConfigData;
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
 * An implementation of the model object '<em><b>Base Layout Item</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.bpm.coachNG.impl.BaseLayoutItemImpl#getLayoutItemId <em>LayoutItemId</em>}</li>
 *   <li>{@link com.ibm.bpm.coachNG.impl.BaseLayoutItemImpl#getConfigData <em>ConfigData</em>}</li>
 *   <li>{@link com.ibm.bpm.coachNG.impl.BaseLayoutItemImpl#getVersion <em>Version</em>}</li>
 * </ul>
 *
 * @generated
 */
public abstract class BaseLayoutItemImpl extends EObjectImpl implements BaseLayoutItem {
    protected static final String LAYOUT_ITEM_ID_EDEFAULT = null;

    protected String layoutItemId = LAYOUT_ITEM_ID_EDEFAULT;

    protected EList<ConfigData> configData;

    protected static final String VERSION_EDEFAULT = null;

    protected String version = VERSION_EDEFAULT;

    protected BaseLayoutItemImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return CoachNGPackage.Literals.BASE_LAYOUT_ITEM;
    }

    public String getLayoutItemId() {
        return layoutItemId;
    }

    public void setLayoutItemId(String newLayoutItemId) {
        String oldLayoutItemId = layoutItemId;
        layoutItemId = newLayoutItemId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CoachNGPackage.BASE_LAYOUT_ITEM__LAYOUT_ITEM_ID, oldLayoutItemId, layoutItemId));
    }

    public List<ConfigData> getConfigData() {
        if (configData == null) {
            configData = new EObjectContainmentEList<ConfigData>(ConfigData.class, this, CoachNGPackage.BASE_LAYOUT_ITEM__CONFIG_DATA);
        }
        return configData;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String newVersion) {
        String oldVersion = version;
        version = newVersion;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CoachNGPackage.BASE_LAYOUT_ITEM__VERSION, oldVersion, version));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case CoachNGPackage.BASE_LAYOUT_ITEM__CONFIG_DATA:
                return ((InternalEList<?>)getConfigData()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case CoachNGPackage.BASE_LAYOUT_ITEM__LAYOUT_ITEM_ID:
                return getLayoutItemId();
            case CoachNGPackage.BASE_LAYOUT_ITEM__CONFIG_DATA:
                return getConfigData();
            case CoachNGPackage.BASE_LAYOUT_ITEM__VERSION:
                return getVersion();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case CoachNGPackage.BASE_LAYOUT_ITEM__LAYOUT_ITEM_ID:
                setLayoutItemId((String)newValue);
                return;
            case CoachNGPackage.BASE_LAYOUT_ITEM__CONFIG_DATA:
                getConfigData().clear();
                getConfigData().addAll((Collection<? extends ConfigData>)newValue);
                return;
            case CoachNGPackage.BASE_LAYOUT_ITEM__VERSION:
                setVersion((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case CoachNGPackage.BASE_LAYOUT_ITEM__LAYOUT_ITEM_ID:
                setLayoutItemId(LAYOUT_ITEM_ID_EDEFAULT);
                return;
            case CoachNGPackage.BASE_LAYOUT_ITEM__CONFIG_DATA:
                getConfigData().clear();
                return;
            case CoachNGPackage.BASE_LAYOUT_ITEM__VERSION:
                setVersion(VERSION_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case CoachNGPackage.BASE_LAYOUT_ITEM__LAYOUT_ITEM_ID:
                return LAYOUT_ITEM_ID_EDEFAULT == null ? layoutItemId != null : !LAYOUT_ITEM_ID_EDEFAULT.equals(layoutItemId);
            case CoachNGPackage.BASE_LAYOUT_ITEM__CONFIG_DATA:
                return configData != null && !configData.isEmpty();
            case CoachNGPackage.BASE_LAYOUT_ITEM__VERSION:
                return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (layoutItemId: ");
        result.append(layoutItemId);
        result.append(", version: ");
        result.append(version);
        result.append(')');
        return result.toString();
    }

} //BaseLayoutItemImpl
