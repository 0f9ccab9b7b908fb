package com.ibm.bpm.coachNG.visibility;

/**
 * Helper class providing option to define an additional condition providing the ability to
 * connect multiple visibility sub-conditions using a boolean comparison logic.
 */
public class VisibilityCondition {
   /** Stores the operator to apply with the logical link. */
   protected int operator;

   /**
    * Returns the user defined operator for linking condition placed before this object within a group of multiple visibility conditions.
    * @return The operator to be used for this condition
    */
   public int getOperator() {
      // As a primitive int, the operator defaults to 0 when it was never set.
      return operator;
   }

   /**
    * Sets the user defined operator for linking condition placed before this object within a group of multiple visibility conditions.
    * @param operator The operator to set for this condition
    */
   public void setOperator(int operator) {
      // The value links this condition to the one placed before it in the same group.
      this.operator = operator;
   }
}
