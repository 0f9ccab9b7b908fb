/*
 * Stores a grid cell's child layout items in a list that owns them. The list is reachable through
 * the typed getter and through the feature-ID switches that generic model code uses to read,
 * replace, clear and test it. Any feature ID other than this list falls through to the parent
 * class.
 */
package com.ibm.bpm.coachNG.impl;

import com.ibm.bpm.coachNG.BaseLayoutItem;
import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.GridLayoutCell;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class GridLayoutCellImpl extends GridLayoutItemImpl implements GridLayoutCell {
    
    /**
     * Stays null until first requested, so an untouched cell allocates no list.
     */
    protected EList<BaseLayoutItem> gridCellLayoutItems;
    protected GridLayoutCellImpl() {
        super();
    }

    protected EClass eStaticClass() {
        return CoachNGPackage.Literals.GRID_LAYOUT_CELL;
    }

    /**
     * Creates the containment list lazily. Adding an item makes this cell its container and takes
     * the item out of any previous container.
     */
    public List<BaseLayoutItem> getGridCellLayoutItems() {
        if (gridCellLayoutItems == null) {
            gridCellLayoutItems = new EObjectContainmentEList<BaseLayoutItem>(BaseLayoutItem.class, this, CoachNGPackage.GRID_LAYOUT_CELL__GRID_CELL_LAYOUT_ITEMS);
        }
        return gridCellLayoutItems;
    }

    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case CoachNGPackage.GRID_LAYOUT_CELL__GRID_CELL_LAYOUT_ITEMS:
                // Runs when a child is moved away from or removed from this cell. basicRemove
                // drops the child without sending the inverse notification again and appends its
                // change to msgs.
                return ((InternalEList) getGridCellLayoutItems()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case CoachNGPackage.GRID_LAYOUT_CELL__GRID_CELL_LAYOUT_ITEMS:
                return getGridCellLayoutItems();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case CoachNGPackage.GRID_LAYOUT_CELL__GRID_CELL_LAYOUT_ITEMS:
                // Replaces the contents in place rather than swapping the list object, so
                // references from earlier getter calls stay valid. newValue must be a Collection
                // or the cast throws.
                getGridCellLayoutItems().clear();
                getGridCellLayoutItems().addAll((Collection<? extends BaseLayoutItem>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    public void eUnset(int featureID) {
        switch (featureID) {
            case CoachNGPackage.GRID_LAYOUT_CELL__GRID_CELL_LAYOUT_ITEMS:
                getGridCellLayoutItems().clear();
                return;
        }
        super.eUnset(featureID);
    }

    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case CoachNGPackage.GRID_LAYOUT_CELL__GRID_CELL_LAYOUT_ITEMS:
                // Checks the field directly so the list is not created just to test it. A
                // never-created list and an empty list both count as unset.
                return gridCellLayoutItems != null && !gridCellLayoutItems.isEmpty();
        }
        return super.eIsSet(featureID);
    }
}
