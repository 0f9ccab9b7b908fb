/*
 * Abstract base for Point that extends DescribedItemType with three strings (a local process guid,
 * a process item id and a type) plus an ordered list of FieldRef objects. The list is a raw Vector
 * made in the constructor, so it is never null. Its accessors follow the same append, insert,
 * indexed get, replace, remove and bulk-copy pattern as the other list holders here. The strings
 * have plain getters and setters with no checks, and all start as null.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public abstract class PointType extends DescribedItemType implements Serializable {


 // -------------------------------------------------------------------------
 // INSTANCE VARIABLES
 // -------------------------------------------------------------------------

 private Vector _fieldRefList;
 private String _localProcessGuid;
 private String _processItemId;
 private String _type;

 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public PointType() {
    // Created here so a new point starts with zero field references and every list method can run
    // without a null check.
    _fieldRefList = new Vector();
 }


 // -------------------------------------------------------------------------
 // PUBLIC METHODS
 // -------------------------------------------------------------------------


   public void addFieldRef(FieldRef vFieldRef) throws IndexOutOfBoundsException {

    _fieldRefList.addElement(vFieldRef);

 }

   /**
    * Shifts the reference at index and later ones up by one; index 0 prepends and the current size
    * appends.
    */
   public void addFieldRef(int index, FieldRef vFieldRef) throws IndexOutOfBoundsException {
    _fieldRefList.insertElementAt(vFieldRef, index);
 }

 /**
  * The enumeration is backed by the live list, not a snapshot.
  */
 public Enumeration enumerateFieldRef() {
    return _fieldRefList.elements();
 }

   public FieldRef getFieldRef(int index) throws IndexOutOfBoundsException {
    //check bounds for index
    FieldRef v = null;
    // Negative or too-large indexes end in IndexOutOfBoundsException, from this check or from
    // elementAt.
    if ( (index < 0) || (index > _fieldRefList.size()) )
    throw new IndexOutOfBoundsException();
    else
        v = (FieldRef) (_fieldRefList.elementAt(index));

    return v;
 }

   /**
    * New array of the current count; the FieldRef objects are shared, not copied.
    */
   public FieldRef[] getFieldRef() {
    int size = _fieldRefList.size();
    FieldRef[] mArray = new FieldRef[size];
    for (int index = 0; index < size; index++) {
        mArray[index] = (FieldRef) _fieldRefList.elementAt(index);
    }
    return mArray;
 }

 public int getFieldRefCount() {
    return _fieldRefList.size();
 }

   public String getLocalProcessGuid() {
    return (this._localProcessGuid);
 }

   public String getProcessItemId() {
    return (this._processItemId);
 }

   public String getType() {
    return (this._type);
 }

 public void removeAllFieldRef() {
    _fieldRefList.removeAllElements();
 }

   /**
    * Fetches before removing so the removed reference can be returned; with [x, y], removing index
    * 0 returns x and leaves [y].
    */
   public FieldRef removeFieldRef(int index) {
        Object obj = _fieldRefList.elementAt(index);
        _fieldRefList.removeElementAt(index);
        return (FieldRef) obj;
 }

   /**
    * Replaces in place and never grows the list; any index not below the size throws.
    */
   public void setFieldRef(int index, FieldRef vFieldRef) throws IndexOutOfBoundsException {
    // check bounds for index
    if ( (index < 0) || (index > _fieldRefList.size()) )
            throw new IndexOutOfBoundsException();
    else
        _fieldRefList.setElementAt(vFieldRef, index);
 }

   /**
    * Clears first, then appends in order; a null array throws after the clear.
    */
   public void setFieldRef(FieldRef[] fieldRefArray) {
        //copy array
        _fieldRefList.removeAllElements();
        for (int i = 0; i < fieldRefArray.length; i++) {
            _fieldRefList.addElement(fieldRefArray[i]);
        }
 }

   public void setLocalProcessGuid(String localProcessGuid) {
    this._localProcessGuid = localProcessGuid;
 }

   public void setProcessItemId(String processItemId) {
    this._processItemId = processItemId;
 }

   /**
    * Separate from FieldType's type string; nothing here connects the two.
    */
   public void setType(String type) {
    this._type = type;
 }
}
