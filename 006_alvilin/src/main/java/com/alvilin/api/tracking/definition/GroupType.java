/*
 * Keeps two ordered lists for a group, one of Field and one of Point objects, on top of the
 * described, short-named base. Each list is a raw Vector created in the constructor, so it is
 * never null, and every accessor casts elements back to their type on the way out. Both lists
 * share the same operations: append or insert, read by index or as a fresh array, replace in
 * place, remove one, clear, or replace the whole list from an array.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public abstract class GroupType extends DescribedItemWithShortNameType implements Serializable {


 // -------------------------------------------------------------------------
 // INSTANCE VARIABLES
 // -------------------------------------------------------------------------

 private Vector _fieldList;
 private Vector _pointList;

 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public GroupType() {
    // Both lists are created here so that every add, get and count works on a new group without a
    // null check; a new group starts with zero fields and zero points.
    _fieldList = new Vector();
    _pointList = new Vector();
 }


 // -------------------------------------------------------------------------
 // PUBLIC METHODS
 // -------------------------------------------------------------------------


   public void addField(Field vField) throws IndexOutOfBoundsException {

        _fieldList.addElement(vField);

 }

   /**
    * Inserts at index and shifts the element there and all later ones up by one. Vector accepts 0
    * through the current size, so an index equal to the size appends.
    */
   public void addField(int index, Field vField) throws IndexOutOfBoundsException {
        _fieldList.insertElementAt(vField, index);
 }

   /**
    * The point methods below mirror the field ones exactly, but work on the second, separate list.
    */
   public void addPoint(Point vPoint) throws IndexOutOfBoundsException {

    _pointList.addElement(vPoint);

 }

   public void addPoint(int index, Point vPoint) throws IndexOutOfBoundsException {
    _pointList.insertElementAt(vPoint, index);
 }

 public Enumeration enumerateField() {
    // The enumeration is backed by the list itself, not a copy, so later changes to the list
    // affect what it still returns.
    return _fieldList.elements();
 }

 public Enumeration enumeratePoint() {
    return _pointList.elements();
 }

   public Field getField(int index) throws IndexOutOfBoundsException {
    //check bounds for index
    Field v = null;
    // Negative or too-large indexes end in an IndexOutOfBoundsException, either from this check or
    // from Vector.elementAt, which rejects any index not below the size.
    if ( (index < 0) || (index > _fieldList.size()) )
    throw new IndexOutOfBoundsException();
    else
        v = (Field) (_fieldList.elementAt(index));

    return v;
 }

   public Field[] getField() {
    // Copies the references into a new array sized to the current count, so changing the array
    // leaves the list alone, though the Field objects themselves are shared; an empty list gives a
    // zero-length array.
    int size = _fieldList.size();
    Field[] mArray = new Field[size];
    for (int index = 0; index < size; index++) {
        mArray[index] = (Field) _fieldList.elementAt(index);
    }
    return mArray;
 }

 public int getFieldCount() {
    return _fieldList.size();
 }

   public Point getPoint(int index) throws IndexOutOfBoundsException {
    //check bounds for index
    Point v = null;
    if ( (index < 0) || (index > _pointList.size()) )
        throw new IndexOutOfBoundsException();
    else
        v = (Point) (_pointList.elementAt(index));

    return v;
 }

 public Point[] getPoint() {
    int size = _pointList.size();
    Point[] mArray = new Point[size];
    for (int index = 0; index < size; index++) {
        mArray[index] = (Point) _pointList.elementAt(index);
    }
    return mArray;
 }

 public int getPointCount() {
    return _pointList.size();
 }

 public void removeAllField() {
    _fieldList.removeAllElements();
 }

 public void removeAllPoint() {
    _pointList.removeAllElements();
 }

   public Field removeField(int index) {
        // Reads the element before removing it so it can be returned. Later elements shift down:
        // removing index 1 from [a, b, c] returns b and leaves [a, c]. An index outside 0 to size
        // minus one throws from elementAt before anything changes.
        Object obj = _fieldList.elementAt(index);
        _fieldList.removeElementAt(index);
        return (Field) obj;
 }

   public Point removePoint(int index) {
        Object obj = _pointList.elementAt(index);
        _pointList.removeElementAt(index);
        return (Point) obj;
 }

   /**
    * Replaces the element at index without changing the count; setElementAt throws for any index
    * not below the size, so this never appends.
    */
   public void setField(int index, Field vField) throws IndexOutOfBoundsException {
    // check bounds for index
    if ( (index < 0) || (index > _fieldList.size()) )
            throw new IndexOutOfBoundsException();
    else
        _fieldList.setElementAt(vField, index);
 }

   /**
    * Empties the list, then appends each array element in order, so the list ends up holding the
    * array's elements in the same order. A null array throws NullPointerException after the list
    * has already been emptied.
    */
   public void setField(Field[] fieldArray) {
        //copy array
        _fieldList.removeAllElements();
        for (int i = 0; i < fieldArray.length; i++) {
            _fieldList.addElement(fieldArray[i]);
        }
 }

   public void setPoint(int index, Point vPoint) throws IndexOutOfBoundsException {
    // check bounds for index
    if ( (index < 0) || (index > _pointList.size()) )
            throw new IndexOutOfBoundsException();
    else
        _pointList.setElementAt(vPoint, index);
 }

   public void setPoint(Point[] pointArray) {
        //copy array
        _pointList.removeAllElements();
        for (int i = 0; i < pointArray.length; i++) {
            _pointList.addElement(pointArray[i]);
        }
 }
}
