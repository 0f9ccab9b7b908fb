/*
 * Abstract base for Start and End that pairs a choose string with an ordered list of PointRef
 * objects. The list is a raw Vector created in the constructor and never replaced, so it is never
 * null. Adds, indexed reads, replacements and removals go straight to the Vector, while
 * whole-array reads and writes copy element by element. The choose string is independent of the
 * list and stays null until set.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public abstract class PointRefListType implements Serializable {


 // -------------------------------------------------------------------------
 // INSTANCE VARIABLES
 // -------------------------------------------------------------------------

 private String _choose;
 private Vector _pointRefList;

 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public PointRefListType() {
    _pointRefList = new Vector();
 }


 // -------------------------------------------------------------------------
 // PUBLIC METHODS
 // -------------------------------------------------------------------------


   public void addPointRef(PointRef vPointRef) throws IndexOutOfBoundsException {

    _pointRefList.addElement(vPointRef);

 }

   public void addPointRef(int index, PointRef vPointRef) throws IndexOutOfBoundsException {
    // Inserts and shifts later references up by one; index may range from 0 to the current size.
    _pointRefList.insertElementAt(vPointRef, index);
 }

 public Enumeration enumeratePointRef() {
    return _pointRefList.elements();
 }

   public String getChoose() {
    return (this._choose);
 }

   public PointRef getPointRef(int index) throws IndexOutOfBoundsException {
    //check bounds for index
    PointRef v = null;
    // Negative or too-large indexes end in IndexOutOfBoundsException, either from this check or
    // from elementAt.
    if ( (index < 0) || (index > _pointRefList.size()) )
    throw new IndexOutOfBoundsException();
    else
        v = (PointRef) (_pointRefList.elementAt(index));

    return v;
 }

   /**
    * Returns a new array each call, so changes to the array do not reach the list.
    */
   public PointRef[] getPointRef() {
    int size = _pointRefList.size();
    PointRef[] mArray = new PointRef[size];
    for (int index = 0; index < size; index++) {
        mArray[index] = (PointRef) _pointRefList.elementAt(index);
    }
    return mArray;
 }

 public int getPointRefCount() {
    return _pointRefList.size();
 }

 public void removeAllPointRef() {
    _pointRefList.removeAllElements();
 }

   /**
    * Removes and returns the reference at index; later references shift down by one, so the count
    * drops by one.
    */
   public PointRef removePointRef(int index) {
        Object obj = _pointRefList.elementAt(index);
        _pointRefList.removeElementAt(index);
        return (PointRef) obj;
 }

   public void setChoose(String choose) {
    this._choose = choose;
 }

   /**
    * Only replaces an existing slot, so the count stays the same; an index equal to the size
    * throws from setElementAt.
    */
   public void setPointRef(int index, PointRef vPointRef) throws IndexOutOfBoundsException {
    // check bounds for index
    if ( (index < 0) || (index > _pointRefList.size()) )
            throw new IndexOutOfBoundsException();
    else
        _pointRefList.setElementAt(vPointRef, index);
 }

   /**
    * Clears the list, then copies the array in order; a null array throws after the list is
    * already empty.
    */
   public void setPointRef(PointRef[] pointRefArray) {
        //copy array
        _pointRefList.removeAllElements();
        for (int i = 0; i < pointRefArray.length; i++) {
            _pointRefList.addElement(pointRefArray[i]);
        }
 }
}
