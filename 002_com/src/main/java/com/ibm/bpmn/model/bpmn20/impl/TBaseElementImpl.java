/*
 * Implements the model's base element as an EMF object with four features: a lazily created
 * containment list of documentation objects, one contained extension-elements object, a string id,
 * and a lazily created feature map of extra attributes. The typed getters and setters hold the
 * values. The reflective eGet, eSet, eUnset and eIsSet switch on the feature id, route to those
 * methods and pass any other id to the superclass, so subclass features chain through here.
 * Setting the extension element detaches the old child and attaches the new one before storing it,
 * then dispatches all notifications together.
 */
package com.ibm.bpmn.model.bpmn20.impl;

import com.ibm.bpmn.model.bpmn20.BPMNPackage;
import com.ibm.bpmn.model.bpmn20.TBaseElement;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * The base element's four features kept in fields; the features a subclass adds come after them
 * (feature ids from 4 on).
 */
public abstract class TBaseElementImpl extends EObjectImpl implements TBaseElement {
    /**
     * Null until getDocumentation first runs; eIsSet reads the field directly, so checking it
     * never creates the list.
     */
    protected EList<EObject> documentation;
    /**
     * Contained single child; change it through setExtensionElements so that the child's container
     * link follows.
     */
    protected EObject extensionElements;
    /**
     * Null means unset, as both eIsSet and eUnset treat it.
     */
    protected String id;
    /**
     * Null until getAnyAttribute first runs, like documentation.
     */
    protected FeatureMap anyAttribute;

    protected TBaseElementImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        // The metaclass returned here defines the feature ids that the switches below test.
        return BPMNPackage.eINSTANCE.getTBaseElement();
    }

    public EList<EObject> getDocumentation() {
        if (documentation == null) {
            // The list owns its elements: adding one makes this object its container under the
            // documentation feature id.
            documentation = new EObjectContainmentEList<EObject>(EObject.class, this, BPMNPackage.TBASE_ELEMENT__DOCUMENTATION);
        }
        return documentation;
    }

    public EObject getExtensionElements() {
        return extensionElements;
    }

    /**
     * Stores the value without touching the child's container link, because callers handle that
     * side. It adds a SET notification to msgs, or starts the chain with it when msgs is null, and
     * returns the chain for the caller to dispatch.
     */
    public NotificationChain basicSetExtensionElements(EObject newExtensionElements, NotificationChain msgs) {
        EObject old = extensionElements;
        extensionElements = newExtensionElements;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
                BPMNPackage.TBASE_ELEMENT__EXTENSION_ELEMENTS, old, newExtensionElements);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setExtensionElements(EObject newExtensionElements) {
        // Compares references, not equals, so an equal but distinct object is treated as a real
        // change.
        if (newExtensionElements != extensionElements) {
            NotificationChain msgs = null;
            // Detaches the old child first; EOPPOSITE_FEATURE_BASE minus the feature id tells it
            // which container link is being dropped.
            if (extensionElements != null)
                msgs = ((InternalEObject) extensionElements).eInverseRemove(this,
                    EOPPOSITE_FEATURE_BASE - BPMNPackage.TBASE_ELEMENT__EXTENSION_ELEMENTS, null, msgs);
            // Then makes this object the container of the new child through the same negated
            // feature id.
            if (newExtensionElements != null)
                msgs = ((InternalEObject) newExtensionElements).eInverseAdd(this,
                    EOPPOSITE_FEATURE_BASE - BPMNPackage.TBASE_ELEMENT__EXTENSION_ELEMENTS, null, msgs);
            msgs = basicSetExtensionElements(newExtensionElements, msgs);
            // The old child's, the new child's and this object's notifications fire together, only
            // after the field holds the new value.
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, BPMNPackage.TBASE_ELEMENT__EXTENSION_ELEMENTS,
                newExtensionElements, newExtensionElements));
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String newId) {
        String old = id;
        id = newId;
        // The old value is captured before assignment so the notification carries both; a set to
        // the same id still notifies.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, BPMNPackage.TBASE_ELEMENT__ID, old, id));
    }

    public FeatureMap getAnyAttribute() {
        if (anyAttribute == null) {
            anyAttribute = new BasicFeatureMap(this, BPMNPackage.TBASE_ELEMENT__ANY_ATTRIBUTE);
        }
        return anyAttribute;
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        // Runs when a contained object leaves this one; each case drops it without sending an
        // inverse call back to that object.
        switch (featureID) {
            case BPMNPackage.TBASE_ELEMENT__DOCUMENTATION:
                return ((InternalEList<?>) getDocumentation()).basicRemove(otherEnd, msgs);
            case BPMNPackage.TBASE_ELEMENT__EXTENSION_ELEMENTS:
                // Uses basicSet rather than setExtensionElements so that the departing child is
                // not called back into.
                return basicSetExtensionElements(null, msgs);
            case BPMNPackage.TBASE_ELEMENT__ANY_ATTRIBUTE:
                return ((InternalEList<?>) getAnyAttribute()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case BPMNPackage.TBASE_ELEMENT__DOCUMENTATION:
                return getDocumentation();
            case BPMNPackage.TBASE_ELEMENT__EXTENSION_ELEMENTS:
                return getExtensionElements();
            case BPMNPackage.TBASE_ELEMENT__ID:
                return getId();
            case BPMNPackage.TBASE_ELEMENT__ANY_ATTRIBUTE:
                // With coreType the raw feature map is returned; otherwise its wrapper view is
                // returned.
                if (coreType) return getAnyAttribute();
                return ((FeatureMap.Internal) getAnyAttribute()).getWrapper();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            // Replaces the whole content: with [c] held and newValue [a, b], the result is [a, b].
            // newValue must be a Collection, or the cast throws ClassCastException.
            case BPMNPackage.TBASE_ELEMENT__DOCUMENTATION:
                getDocumentation().clear();
                getDocumentation().addAll((Collection<? extends EObject>) newValue);
                return;
            case BPMNPackage.TBASE_ELEMENT__EXTENSION_ELEMENTS:
                setExtensionElements((EObject) newValue);
                return;
            case BPMNPackage.TBASE_ELEMENT__ID:
                setId((String) newValue);
                return;
            case BPMNPackage.TBASE_ELEMENT__ANY_ATTRIBUTE:
                ((FeatureMap.Internal) getAnyAttribute()).set(newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case BPMNPackage.TBASE_ELEMENT__DOCUMENTATION:
                // Unsetting empties the lists and nulls the single values, which eIsSet below then
                // reports as unset.
                getDocumentation().clear();
                return;
            case BPMNPackage.TBASE_ELEMENT__EXTENSION_ELEMENTS:
                setExtensionElements(null);
                return;
            case BPMNPackage.TBASE_ELEMENT__ID:
                setId(null);
                return;
            case BPMNPackage.TBASE_ELEMENT__ANY_ATTRIBUTE:
                getAnyAttribute().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case BPMNPackage.TBASE_ELEMENT__DOCUMENTATION:
                // An empty list counts as unset, the same as one never created.
                return documentation != null && !documentation.isEmpty();
            case BPMNPackage.TBASE_ELEMENT__EXTENSION_ELEMENTS:
                return extensionElements != null;
            case BPMNPackage.TBASE_ELEMENT__ID:
                return id != null;
            case BPMNPackage.TBASE_ELEMENT__ANY_ATTRIBUTE:
                return anyAttribute != null && !anyAttribute.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy prints only the superclass form, without the feature values.
        if (eIsProxy()) return super.toString();
        return super.toString() + " (id: " + id + ", anyAttribute: " + anyAttribute + ')';
    }
}
