package com.ibm.bpm.coachNG.impl;

import com.alvilin.client.persistence.CoachView;
import com.alvilin.client.persistence.CoachViewFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.ContentBoxContrib;
import com.ibm.bpm.coachNG.DocumentRoot;
import com.ibm.bpm.coachNG.ViewRef;
import com.ibm.bpm.coachNG.util.CoachNGResourceImpl;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>View Ref</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.bpm.coachNG.impl.ViewRefImpl#getViewUUID <em>ViewUUID</em>}</li>
 *   <li>{@link com.ibm.bpm.coachNG.impl.ViewRefImpl#getBinding <em>Binding</em>}</li>
 *   <li>{@link com.ibm.bpm.coachNG.impl.ViewRefImpl#getContentBoxContrib <em>ContentBoxContrib</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ViewRefImpl extends BaseLayoutItemImpl implements ViewRef {
    protected static final String VIEW_UUID_EDEFAULT = null;

    protected String viewUUID = VIEW_UUID_EDEFAULT;

    protected static final String BINDING_EDEFAULT = null;

    protected String binding = BINDING_EDEFAULT;

    protected EList<ContentBoxContrib> contentBoxContrib;

    protected ViewRefImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return CoachNGPackage.Literals.VIEW_REF;
    }

    public String getViewUUID() {
        return viewUUID;
    }

    public void setViewUUID(String newViewUUID) {
        String oldViewUUID = viewUUID;
        viewUUID = newViewUUID;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CoachNGPackage.VIEW_REF__VIEW_UUID, oldViewUUID, viewUUID));
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String newBinding) {
        String oldBinding = binding;
        binding = newBinding;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CoachNGPackage.VIEW_REF__BINDING, oldBinding, binding));
    }

    public List<ContentBoxContrib> getContentBoxContrib() {
        if (contentBoxContrib == null) {
            contentBoxContrib = new EObjectContainmentEList<ContentBoxContrib>(ContentBoxContrib.class, this, CoachNGPackage.VIEW_REF__CONTENT_BOX_CONTRIB);
        }
        return contentBoxContrib;
    }

    /**
     * The coach view that the view UUID names and the layout of that view, found on first use and
     * kept until {@link #clearCoachObjects()}.
     */
    protected CoachView coachView;

    protected DocumentRoot coachViewLayout;

    /**
     * Resolves the view UUID, a coach view id with an optional leading "/", in the versioning
     * context: first by id through the context's dependencies, else as an external reference.
     * Returns null when there is no UUID or the view cannot be loaded.
     */
    public CoachView getCoachView(VersioningContext versioningContext) {
        if (coachView == null && viewUUID != null && viewUUID.length() > 0) {
            String refString = viewUUID.startsWith("/") ? viewUUID.substring(1) : viewUUID;
            Reference<POType.CoachView> ref = ReferenceHelper.breadthFirstIdSearch(versioningContext, ID.<POType.CoachView>fromExternalString(refString));
            if (ref == null) {
                ref = Reference.fromExternalString(refString);
            }
            try {
                coachView = CoachViewFactory.getInstance().findByPrimaryKey(versioningContext, ref);
            } catch (AlraNoException e) {
                // the view cannot be resolved: no coach view
            }
        }
        return coachView;
    }

    /**
     * Returns the layout document of the referenced coach view, or null when the view cannot be
     * resolved or has no layout.
     */
    public DocumentRoot getCoachViewLayout(VersioningContext versioningContext) {
        if (coachViewLayout == null) {
            CoachView view = getCoachView(versioningContext);
            if (view != null && view.getLayout() != null) {
                coachViewLayout = CoachNGResourceImpl.loadLayoutDocument(view.getLayout());
            }
        }
        return coachViewLayout;
    }

    public void clearCoachObjects() {
        coachView = null;
        coachViewLayout = null;
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case CoachNGPackage.VIEW_REF__CONTENT_BOX_CONTRIB:
                return ((InternalEList<?>)getContentBoxContrib()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case CoachNGPackage.VIEW_REF__VIEW_UUID:
                return getViewUUID();
            case CoachNGPackage.VIEW_REF__BINDING:
                return getBinding();
            case CoachNGPackage.VIEW_REF__CONTENT_BOX_CONTRIB:
                return getContentBoxContrib();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case CoachNGPackage.VIEW_REF__VIEW_UUID:
                setViewUUID((String)newValue);
                return;
            case CoachNGPackage.VIEW_REF__BINDING:
                setBinding((String)newValue);
                return;
            case CoachNGPackage.VIEW_REF__CONTENT_BOX_CONTRIB:
                getContentBoxContrib().clear();
                getContentBoxContrib().addAll((Collection<? extends ContentBoxContrib>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case CoachNGPackage.VIEW_REF__VIEW_UUID:
                setViewUUID(VIEW_UUID_EDEFAULT);
                return;
            case CoachNGPackage.VIEW_REF__BINDING:
                setBinding(BINDING_EDEFAULT);
                return;
            case CoachNGPackage.VIEW_REF__CONTENT_BOX_CONTRIB:
                getContentBoxContrib().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case CoachNGPackage.VIEW_REF__VIEW_UUID:
                return VIEW_UUID_EDEFAULT == null ? viewUUID != null : !VIEW_UUID_EDEFAULT.equals(viewUUID);
            case CoachNGPackage.VIEW_REF__BINDING:
                return BINDING_EDEFAULT == null ? binding != null : !BINDING_EDEFAULT.equals(binding);
            case CoachNGPackage.VIEW_REF__CONTENT_BOX_CONTRIB:
                return contentBoxContrib != null && !contentBoxContrib.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (viewUUID: ");
        result.append(viewUUID);
        result.append(", binding: ");
        result.append(binding);
        result.append(')');
        return result.toString();
    }

} //ViewRefImpl
