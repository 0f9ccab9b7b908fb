/*
 * Describes one condition expression. It holds a left operand, an integer operator code and a
 * right operand for a simple comparison. It also holds a custom expression string and a narrative.
 * An Integer expression type is compared against the SIMPLE and CUSTOM constants. The nested enum
 * converts the stored operator code to and from its constant with fromInt and getInt.
 */
package com.alvilin.bpd.model.runtime;


/**
 * @lombardi.bom.schema.virtualproperty name="lhs" type="model:string"
 * @lombardi.bom.schema.virtualproperty name="operator" type="model:int"
 * @lombardi.bom.schema.virtualproperty name="rhs" type="model:string"
 */
public interface BPDConditionExpression extends BPDIdentifiable
{
   enum BPDExpressionOperator
   {
      EQ(0, "=="),
      GT(1, ">"),
      GTEQ(2, ">="),
      LT(3, "<"),
      LTEQ(4, "<="),
      NEQ(5, "!="),
      CONTAINS(6, "contains"),
      STARTS_WITH(7, "starts with"),
      ENDS_WITH(8, "ends with");

      private final Integer value;
      private final String text;

      BPDExpressionOperator(Integer value, String text)
      {
         this.value = value;
         this.text = text;
      }

      /**
       * Reverses getInt: codes 0 to 8 match each constant's value (6 gives CONTAINS), and any
       * other code throws IllegalArgumentException. A null argument throws NullPointerException
       * when the switch unboxes it.
       */
      public static BPDExpressionOperator fromInt(Integer value)
      {
         switch (value)
         {
            case 0:
               return EQ;
            case 1:
               return GT;
            case 2:
               return GTEQ;
            case 3:
               return LT;
            case 4:
               return LTEQ;
            case 5:
               return NEQ;
            case 6:
               return CONTAINS;
            case 7:
               return STARTS_WITH;
            case 8:
               return ENDS_WITH;
            default:
               throw new IllegalArgumentException("Value " + value + " not supported as BPDExpressionOperator.");
         }
      }

      /**
       * Returns the display symbol or phrase, so GTEQ prints ">=" and STARTS_WITH prints "starts
       * with", not the constant name.
       */
      public String toString()
      {
         return text;
      }

      public Integer getInt()
      {
         return value;
      }
   }

   public static final Integer SIMPLE = 0;
   public static final Integer CUSTOM = 1;

   Integer getExpressionType();
   void setExpressionType(Integer type);

   String getLhs();
   void setLhs(String lhs);

   String getRhs();
   void setRhs(String rhs);

   /**
    * The operator is stored as its integer code. Convert it with BPDExpressionOperator.fromInt.
    */
   Integer getOperator();
   void setOperator(Integer operator);

   String getCustomExpression();
   void setCustomExpression(String s);

   String getNarrative();
   void setNarrative(String s);
}
