package com.alvilin.api.tracking.definition;

import java.io.Serializable;

/**
 * Interval bounded by a Start and an End point reference list; either one may be null.
 */
public abstract class IntervalType extends DescribedItemType implements Serializable {


 // -------------------------------------------------------------------------
 // INSTANCE VARIABLES
 // -------------------------------------------------------------------------

 private End _end;
 private boolean _isAuto;
 /**
  * Separates an unset isAuto from an explicit false, since the primitive defaults to false.
  */
 private boolean _has_isAuto;
 private Start _start;

 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public IntervalType() {
 }


 // -------------------------------------------------------------------------
 // PUBLIC METHODS
 // -------------------------------------------------------------------------

   public End getEnd() {
    return (this._end);
 }

   public boolean getIsAuto() {
    return (_isAuto);
 }

   public Start getStart() {
    return (this._start);
 }

 /**
  * This method returns true if and only if a value
  * has been assigned to it.
  * @return true if field 'IsAuto' has a value assigned to it or false otherwise
  */
 public boolean hasIsAuto() {
    return (_has_isAuto);
 }

   public void setEnd(End end) {
    this._end = end;
 }

   /**
    * Marks the flag as set even when false is passed; nothing here clears it again.
    */
   public void setIsAuto(boolean isAuto) {
    _isAuto = isAuto;
    _has_isAuto = true;
 }

   public void setStart(Start start) {
    this._start = start;
 }
}
