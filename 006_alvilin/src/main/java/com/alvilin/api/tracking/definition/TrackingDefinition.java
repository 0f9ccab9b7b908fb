/*
 * Root of a tracking definition tree: it holds ordered lists of SystemDef and SnapshotDef objects
 * plus two strings, a snapshot id and a synchronization id. Each SystemDef holds groups and
 * intervals, each group holds fields and points, each point holds field references, and each
 * interval's start and end hold point references. Both lists here are raw Vectors created in the
 * constructor, so they are never null, and each gets the same append, insert, indexed get,
 * whole-array copy, replace, remove and clear operations. The two strings are independent of the
 * lists and start as null.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class TrackingDefinition implements Serializable {


 // -------------------------------------------------------------------------
 // INSTANCE VARIABLES
 // -------------------------------------------------------------------------

 private Vector _snapshotDefList;

 private String _snapshotId;
 private String _synchronizationId;
 private Vector _systemDefList;

 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public TrackingDefinition() {
    // Both lists are made here so a new definition has zero systems and zero snapshots, and every
    // list method works without a null check.
    _systemDefList = new Vector();
    _snapshotDefList = new Vector();
 }


 // -------------------------------------------------------------------------
 // PUBLIC METHODS
 // -------------------------------------------------------------------------


   public void addSnapshotDef(SnapshotDef vSnapshotDef) throws IndexOutOfBoundsException {

    _snapshotDefList.addElement(vSnapshotDef);

 }

   /**
    * Inserts at index and shifts the element there and later ones up by one; Vector accepts 0
    * through the current size, so the size itself appends.
    */
   public void addSnapshotDef(int index, SnapshotDef vSnapshotDef) throws IndexOutOfBoundsException {
    _snapshotDefList.insertElementAt(vSnapshotDef, index);
 }

   /**
    * The system methods mirror the snapshot ones on the second, separate list.
    */
   public void addSystemDef(SystemDef vSystemDef) throws IndexOutOfBoundsException {

    _systemDefList.addElement(vSystemDef);

 }

   public void addSystemDef(int index, SystemDef vSystemDef) throws IndexOutOfBoundsException {
    _systemDefList.insertElementAt(vSystemDef, index);
 }

 /**
  * The enumeration is backed by the live list, not a copy, so changes made while enumerating
  * affect what it yields.
  */
 public Enumeration enumerateSnapshotDef() {
    return _snapshotDefList.elements();
 }

 public Enumeration enumerateSystemDef() {
    return _systemDefList.elements();
 }

   public SnapshotDef getSnapshotDef(int index) throws IndexOutOfBoundsException {
    //check bounds for index
    SnapshotDef v = null;
    // Negative or too-large indexes end in IndexOutOfBoundsException, either from this check or
    // from Vector.elementAt, which rejects any index not below the size.
    if ( (index < 0) || (index > _snapshotDefList.size()) )
    throw new IndexOutOfBoundsException();
    else
        v = (SnapshotDef) (_snapshotDefList.elementAt(index));

    return v;
 }

   /**
    * Returns a fresh array each call with references copied in list order; changing the array does
    * not change the list, but the SnapshotDef objects are shared.
    */
   public SnapshotDef[] getSnapshotDef() {
    int size = _snapshotDefList.size();
    SnapshotDef[] mArray = new SnapshotDef[size];
    for (int index = 0; index < size; index++) {
        mArray[index] = (SnapshotDef) _snapshotDefList.elementAt(index);
    }
    return mArray;
 }

 /**
  * Matches the length of the array from getSnapshotDef(), so valid indexes for get, set and remove
  * run from 0 to this count minus one.
  */
 public int getSnapshotDefCount() {
    return _snapshotDefList.size();
 }

   public String getSnapshotId() {
    return (this._snapshotId);
 }

   public String getSynchronizationId() {
    return (this._synchronizationId);
 }

   public SystemDef getSystemDef(int index) throws IndexOutOfBoundsException {
    //check bounds for index
    SystemDef v = null;
    if ( (index < 0) || (index > _systemDefList.size()) )
    throw new IndexOutOfBoundsException();
    else
        v = (SystemDef) (_systemDefList.elementAt(index));

    return v;
 }

   public SystemDef[] getSystemDef() {
    int size = _systemDefList.size();
    SystemDef[] mArray = new SystemDef[size];
    for (int index = 0; index < size; index++) {
        mArray[index] = (SystemDef) _systemDefList.elementAt(index);
    }
    return mArray;
 }

 public int getSystemDefCount() {
    return _systemDefList.size();
 }

 public void removeAllSnapshotDef() {
    _snapshotDefList.removeAllElements();
 }

 public void removeAllSystemDef() {
    _systemDefList.removeAllElements();
 }

   /**
    * Reads the element before removing it so it can be returned; later elements shift down, so
    * removing index 1 from [s0, s1, s2] returns s1 and leaves [s0, s2]. An index outside 0 to size
    * minus one throws before anything changes.
    */
   public SnapshotDef removeSnapshotDef(int index) {
        Object obj = _snapshotDefList.elementAt(index);
        _snapshotDefList.removeElementAt(index);
        return (SnapshotDef) obj;
 }

   public SystemDef removeSystemDef(int index) {
        Object obj = _systemDefList.elementAt(index);
        _systemDefList.removeElementAt(index);
        return (SystemDef) obj;
 }

   /**
    * Replaces in place without changing the count; setElementAt throws for any index not below the
    * size, so this never appends.
    */
   public void setSnapshotDef(int index, SnapshotDef vSnapshotDef) throws IndexOutOfBoundsException {
    // check bounds for index
    if ( (index < 0) || (index > _snapshotDefList.size()) )
            throw new IndexOutOfBoundsException();
    else
        _snapshotDefList.setElementAt(vSnapshotDef, index);
 }

   /**
    * Empties the list first, then appends each array element in order; a null array throws
    * NullPointerException after the list has already been emptied.
    */
   public void setSnapshotDef(SnapshotDef[] snapshotDefArray) {
        //copy array
        _snapshotDefList.removeAllElements();
        for (int i = 0; i < snapshotDefArray.length; i++) {
            _snapshotDefList.addElement(snapshotDefArray[i]);
        }
 }

   /**
    * Stored as given with no checks; nothing here links it to the snapshot ids of the SnapshotDef
    * entries.
    */
   public void setSnapshotId(String snapshotId) {
    this._snapshotId = snapshotId;
 }

   /**
    * Stored as given with no checks, independent of both lists.
    */
   public void setSynchronizationId(String synchronizationId) {
    this._synchronizationId = synchronizationId;
 }

   public void setSystemDef(int index, SystemDef vSystemDef) throws IndexOutOfBoundsException {
    // check bounds for index
    if ( (index < 0) || (index > _systemDefList.size()) )
            throw new IndexOutOfBoundsException();
    else
        _systemDefList.setElementAt(vSystemDef, index);
 }

   /**
    * Same clear-then-copy order as setSnapshotDef, so a null array leaves the system list empty
    * before throwing.
    */
   public void setSystemDef(SystemDef[] systemDefArray) {
        //copy array
        _systemDefList.removeAllElements();
        for (int i = 0; i < systemDefArray.length; i++) {
            _systemDefList.addElement(systemDefArray[i]);
        }
 }
}
