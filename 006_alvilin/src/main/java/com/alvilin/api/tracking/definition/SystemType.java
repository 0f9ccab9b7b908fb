/*
 * Describes one system as a name, a description and two ordered lists, one of Group and one of
 * Interval objects. Both lists are raw Vectors created in the constructor, so they are never null,
 * and each has its own append, insert, indexed get, whole-array copy, replace, remove and clear
 * methods that cast elements back to their type. The name and description strings are set and read
 * independently and start as null. Groups in turn hold fields and points, while intervals point at
 * those points through their start and end references.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public abstract class SystemType implements Serializable {


 // -------------------------------------------------------------------------
 // INSTANCE VARIABLES
 // -------------------------------------------------------------------------

 private Vector _groupList;
 private Vector _intervalList;
 private String _description;
 private String _name;

 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public SystemType() {
    // Both lists exist from construction, so counts start at zero and no method needs a null
    // check.
    _groupList = new Vector();
    _intervalList = new Vector();
 }


 // -------------------------------------------------------------------------
 // PUBLIC METHODS
 // -------------------------------------------------------------------------


   public void addGroup(Group vGroup) throws IndexOutOfBoundsException {

    _groupList.addElement(vGroup);

 }

   /**
    * Inserts and shifts the group at index and later ones up by one; valid indexes run from 0 to
    * the current size, and the size itself appends.
    */
   public void addGroup(int index, Group vGroup) throws IndexOutOfBoundsException {
    _groupList.insertElementAt(vGroup, index);
 }

   /**
    * The interval methods below mirror the group ones on the second, separate list.
    */
   public void addInterval(Interval vInterval) throws IndexOutOfBoundsException {

    _intervalList.addElement(vInterval);

 }

   public void addInterval(int index, Interval vInterval) throws IndexOutOfBoundsException {
    _intervalList.insertElementAt(vInterval, index);
 }

 public Enumeration enumerateGroup() {
    // The enumeration is backed by the live list; groups added or removed later change what it
    // returns.
    return _groupList.elements();
 }

 public Enumeration enumerateInterval() {
    return _intervalList.elements();
 }

   public String getDescription() {
    return (this._description);
 }

   public Group getGroup(int index) throws IndexOutOfBoundsException {
    //check bounds for index
    Group v = null;
    // Negative or too-large indexes end in IndexOutOfBoundsException, either from this check or
    // from Vector.elementAt, which rejects any index not below the size.
    if ( (index < 0) || (index > _groupList.size()) )
    throw new IndexOutOfBoundsException();
    else
        v = (Group) (_groupList.elementAt(index));

    return v;
 }

   /**
    * Builds a new array of the current size and copies references in order; with three groups it
    * returns a length-3 array, and with none a zero-length one.
    */
   public Group[] getGroup() {
    int size = _groupList.size();
    Group[] mArray = new Group[size];
    for (int index = 0; index < size; index++) {
        mArray[index] = (Group) _groupList.elementAt(index);
    }
    return mArray;
 }

 public int getGroupCount() {
    return _groupList.size();
 }

   public Interval getInterval(int index) throws IndexOutOfBoundsException {
    //check bounds for index
    Interval v = null;
    if ( (index < 0) || (index > _intervalList.size()) )
    throw new IndexOutOfBoundsException();
    else
        v = (Interval) (_intervalList.elementAt(index));

    return v;
 }

   public Interval[] getInterval() {
    int size = _intervalList.size();
    Interval[] mArray = new Interval[size];
    for (int index = 0; index < size; index++) {
        mArray[index] = (Interval) _intervalList.elementAt(index);
    }
    return mArray;
 }

 public int getIntervalCount() {
    return _intervalList.size();
 }

   public String getName() {
    return (this._name);
 }

 public void removeAllGroup() {
    _groupList.removeAllElements();
 }

 public void removeAllInterval() {
    _intervalList.removeAllElements();
 }

   /**
    * Reads then removes so the group can be returned; later groups shift down by one, so removing
    * index 0 from [g1, g2] returns g1 and leaves [g2].
    */
   public Group removeGroup(int index) {
        Object obj = _groupList.elementAt(index);
        _groupList.removeElementAt(index);
        return (Group) obj;
 }

   public Interval removeInterval(int index) {
        Object obj = _intervalList.elementAt(index);
        _intervalList.removeElementAt(index);
        return (Interval) obj;
 }

   public void setDescription(String description) {
    this._description = description;
 }

   /**
    * Overwrites an existing slot and never grows the list; an index equal to the size throws from
    * setElementAt.
    */
   public void setGroup(int index, Group vGroup) throws IndexOutOfBoundsException {
    // check bounds for index
    if ( (index < 0) || (index > _groupList.size()) )
            throw new IndexOutOfBoundsException();
    else
        _groupList.setElementAt(vGroup, index);
 }

   /**
    * Empties the list and then appends each array element in order; a null array throws
    * NullPointerException after the list is already empty.
    */
   public void setGroup(Group[] groupArray) {
        //copy array
        _groupList.removeAllElements();
        for (int i = 0; i < groupArray.length; i++) {
            _groupList.addElement(groupArray[i]);
        }
 }

   public void setInterval(int index, Interval vInterval) throws IndexOutOfBoundsException {
    // check bounds for index
    if ( (index < 0) || (index > _intervalList.size()) )
            throw new IndexOutOfBoundsException();
    else
        _intervalList.setElementAt(vInterval, index);
 }

   /**
    * Same clear-then-copy order as the group version, so a failing copy leaves the interval list
    * empty.
    */
   public void setInterval(Interval[] intervalArray) {
        //copy array
        _intervalList.removeAllElements();
        for (int i = 0; i < intervalArray.length; i++) {
            _intervalList.addElement(intervalArray[i]);
        }
 }

   public void setName(String name) {
    this._name = name;
 }
}
