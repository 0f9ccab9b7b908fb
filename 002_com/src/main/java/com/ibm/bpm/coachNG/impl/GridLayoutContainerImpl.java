/*
 * Holds a grid container's nested grid items in a list that owns them. The list is reachable
 * through the typed getter and through the feature-ID switches used by reflective model code.
 * Because the element type is the shared grid item type, a container can hold cells and further
 * containers. Any other feature ID is handled by the parent class.
 */
package com.ibm.bpm.coachNG.impl;

import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.GridLayoutContainer;
import com.ibm.bpm.coachNG.GridLayoutItem;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class GridLayoutContainerImpl extends GridLayoutItemImpl implements GridLayoutContainer {
    
    /**
     * Null until the getter first runs.
     */
    protected EList<GridLayoutItem> gridContainerLayoutItems;
    protected GridLayoutContainerImpl() {
        super();
    }

    protected EClass eStaticClass() {
        return CoachNGPackage.Literals.GRID_LAYOUT_CONTAINER;
    }

    /**
     * Builds the list on first call. Because it is a containment list, adding an item reparents
     * that item to this container.
     */
    public List<GridLayoutItem> getGridContainerLayoutItems() {
        if (gridContainerLayoutItems == null) {
            gridContainerLayoutItems = new EObjectContainmentEList<GridLayoutItem>(GridLayoutItem.class, this, CoachNGPackage.GRID_LAYOUT_CONTAINER__GRID_CONTAINER_LAYOUT_ITEMS);
        }
        return gridContainerLayoutItems;
    }

    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case CoachNGPackage.GRID_LAYOUT_CONTAINER__GRID_CONTAINER_LAYOUT_ITEMS:
                // Runs when a nested item leaves this container. basicRemove takes the item out
                // without firing the inverse update back and adds the notification to msgs.
                return ((InternalEList) getGridContainerLayoutItems()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case CoachNGPackage.GRID_LAYOUT_CONTAINER__GRID_CONTAINER_LAYOUT_ITEMS:
                return getGridContainerLayoutItems();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case CoachNGPackage.GRID_LAYOUT_CONTAINER__GRID_CONTAINER_LAYOUT_ITEMS:
                // Clearing and then calling addAll keeps the same list instance that callers may
                // already hold. A newValue that is not a Collection throws ClassCastException.
                getGridContainerLayoutItems().clear();
                getGridContainerLayoutItems().addAll((Collection<? extends GridLayoutItem>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    public void eUnset(int featureID) {
        switch (featureID) {
            case CoachNGPackage.GRID_LAYOUT_CONTAINER__GRID_CONTAINER_LAYOUT_ITEMS:
                // Unsetting empties the list but keeps it allocated.
                getGridContainerLayoutItems().clear();
                return;
        }
        super.eUnset(featureID);
    }

    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case CoachNGPackage.GRID_LAYOUT_CONTAINER__GRID_CONTAINER_LAYOUT_ITEMS:
                // Reads the field instead of calling the getter, so no list is allocated here. A
                // null list and an empty list both report unset.
                return gridContainerLayoutItems != null && !gridContainerLayoutItems.isEmpty();
        }
        return super.eIsSet(featureID);
    }
}
