/*
 * Holds a condition on a process variable path and an operand, and turns it into JavaScript text.
 * getCodeGenString rewrites the tw.local path, replaces a date operand with epoch milliseconds,
 * and wraps a comparison in a coachUtil.some callback. For array variables that comparison is a
 * contains or isDateMatched call; otherwise it uses the VariableOperator chosen by the inherited
 * operator id. getVarPathArray renders the path as a JavaScript array literal, and
 * getCompareFunction renders the comparison alone as a function. convertDotToApiNotation turns a
 * dotted path into chained get calls.
 */
package com.ibm.bpm.coachNG.visibility;

import com.alvilin.client.persistence.TWClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;

public class VariableCondition extends VisibilityCondition
{
   private String var;
   private TWClass varType;
   private String operand;
   /**
    * In this class this value is only read and written through its accessors.
    */
   private String timeInMs;
   /**
    * Set through setIsVarArray. When true, it selects the contains/isDateMatched form in
    * getCodeGenString.
    */
   private boolean isVarTypeArray;

   /**
    * Date operands must match this pattern: year-month-day followed by 24-hour time with seconds.
    */
   public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

   /**
    * @return the timeInMs
    */
   public String getTimeInMs()
   {
      return timeInMs;
   }

   /**
    * @param timeInMs
    *           the timeInMs to set
    */
   public void setTimeInMs(String timeInMs)
   {
      this.timeInMs = timeInMs;
   }

   public String getVar()
   {
      return var;
   }

   public void setVar(String var)
   {
      this.var = var;
   }

   public void setVarType(TWClass varType)
   {
      this.varType = varType;
   }

   public void setIsVarArray(boolean isVarTypeArray)
   {
      this.isVarTypeArray = isVarTypeArray;
   }

   public String getOperand()
   {
      return operand;
   }

   public void setOperand(String operand)
   {
      this.operand = operand;
   }

   @JsonIgnore
   protected String convertDotToApiNotation(String var)
   {
      if (var == null)
      {
         return null;
      }

      // The split is on a literal dot. For example, a.b.c becomes a.get("b").get("c"). A path with
      // no dot, including the empty string, is returned unchanged.
      String[] segments = var.split("\\."); //$NON-NLS-1$ 
      String result = ""; //$NON-NLS-1$
      if (segments.length == 1)
      {
         result = var;
      }
      else
      {
         for (int i = 0; i < segments.length; i++)
         {
            if (i == 0)
            {
               result += segments[i];
            }
            else
            {
               result += ".get(\"" + segments[i] + "\")"; //$NON-NLS-1$ //$NON-NLS-2$
            }
         }
      }

      return result;
   }

   @JsonIgnore
   public String getCodeGenString()
   {
      StringBuffer toReturn = new StringBuffer();

      // Both flags are computed from the original var, because the rewrite below replaces
      // .currentItem and would hide that suffix.
      final boolean endsWithCurrentItem = var != null && var.endsWith(".currentItem"); //$NON-NLS-1$
      final boolean endsWithListSelected = var != null && var.endsWith(".listSelected"); //$NON-NLS-1$

      // For example, tw.local.order.currentItem becomes local.order[index].
      String codeGenVar = (var != null) ? (var.replaceAll("tw.local", "local")).replace(".currentItem", "[index]") : null; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

      if (codeGenVar != null)
      {
         // if the variable has [] at the end, cut them off
         if (codeGenVar.endsWith("[]")) //$NON-NLS-1$
         {
            // For example, local.items[] becomes local.items.
            codeGenVar = codeGenVar.substring(0, (codeGenVar.length() - 2));
         }

         final boolean isDateType = varType != null && varType.isBaseTypeDate();

         // handle the case where the variable type is date
         if (isDateType)
         {
            // replace the date operand with its time in milliseconds
            SimpleDateFormat sdf = new SimpleDateFormat(VariableCondition.DATE_FORMAT);
            try
            {
               // The date is read in the default time zone, and the operand field itself is
               // overwritten. A later call therefore sees the millisecond text, which does not
               // match DATE_FORMAT, and leaves it as is. On a parse failure the operand keeps its
               // typed text.
               Date date = sdf.parse(operand);
               Calendar calendar = Calendar.getInstance();
               calendar.setTime(date);
               long timeInMillis = calendar.getTimeInMillis();
               operand = String.valueOf(timeInMillis);
            }
            catch (ParseException e)
            {
               System.out.println("TODO: Could not parse date operand"); //$NON-NLS-1$
            }
         }

         VariableOperator variableOperatorById = VariableOperator.getVariableOperatorById(operator);

         // The full output has the shape coachUtil.some("path", local, function(value) { if (value
         // != null && value != undefined) {\n\treturn <test>}\nreturn false;}, null).
         toReturn.append("coachUtil.some(\"" + codeGenVar + "\", local, " //$NON-NLS-1$ //$NON-NLS-2$
               + "function(value) { if (value != null && value != undefined) {\n\treturn "); //$NON-NLS-1$

         // The array form is used only when the variable is flagged as an array and its path ends
         // in neither .currentItem nor .listSelected.
         if (isVarTypeArray && !endsWithCurrentItem && !endsWithListSelected)
         {
            toReturn.append("coachUtil." + (isDateType ? "isDateMatched" : "contains") + "(value.items, " + operand + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
         }
         else
         {
            toReturn.append(isDateType ? "Date.parse(value)" : "value"); //$NON-NLS-1$ //$NON-NLS-2$

            // The operand is inserted verbatim, so it must already be valid JavaScript. For
            // example, CONTAINS with 'x' gives value.indexOf('x') >= 0, and LESS_THAN with 5 gives
            // value < 5.
            if (variableOperatorById.isFunction())
            {
               toReturn.append("." + variableOperatorById.getCodeGenImage() + "(" + operand + ") >= 0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            else
            {
               toReturn.append(" " + variableOperatorById.getCodeGenImage() + " " + operand); //$NON-NLS-1$ //$NON-NLS-2$
            }
         }

         toReturn.append("}\nreturn false;"); //$NON-NLS-1$
         toReturn.append("}, null)"); //$NON-NLS-1$
      }

      return toReturn.toString();
   }

   /**
    * codeGenImage is either an infix JavaScript operator or a method name. isFunction picks the
    * method-call form, which is tested with >= 0.
    */
   public enum VariableOperator
   {
      EQUAL_TO("member", 0, "==", false), //$NON-NLS-1$
      NOT_EQUAL_TO("not_equal_to", 1, "!=", false), //$NON-NLS-1$
      LESS_THAN("less_than", 2, "<", false), //$NON-NLS-1$
      GREATER_THAN("greater_than", 3, ">", false), //$NON-NLS-1$
      CONTAINS("contnains", 4, "indexOf", true); //$NON-NLS-1$

      private String name;
      private int id;
      private String codeGenImage;
      private boolean isFunction;
      /**
       * Filled once by the static block. An unknown id returns null.
       */
      private static Map<Integer, VariableOperator> idMap = new HashMap<Integer, VariableOperator>();
      
      static 
      {
         for (VariableOperator operator: VariableOperator.values())
         {
            idMap.put(operator.getId(), operator);
         }
      }

      VariableOperator(String name, int id, String image, boolean isFunction)
      {
         this.name = name;
         this.id = id;
         this.codeGenImage = image;
         this.isFunction = isFunction;
      }

      public String getName()
      {
         return name;
      }

      public String toString()
      {
         return this.getName();
      }

      public int getId()
      {
         return id;
      }

      public String getCodeGenImage()
      {
         return codeGenImage;
      }

      public boolean isFunction()
      {
         return isFunction;
      }

      public static VariableOperator getVariableOperatorById(int id)
      {
         return idMap.get(id);
      }
   }

   @JsonIgnore
   public String getVarPathArray()
   {
      // For example, tw.local.order.currentItem.name gives ['order', '[index]', 'name']. A single
      // segment x gives ['x'], and a null var gives the empty string.
      String codeGenVar = (var != null) ? (var.replaceAll("tw.local.", "")) : null; //$NON-NLS-1$ //$NON-NLS-2$
      String result = ""; //$NON-NLS-1$

      if (codeGenVar != null)
      {
         result = "["; //$NON-NLS-1$

         String[] segments = codeGenVar.split("\\."); //$NON-NLS-1$
         if (segments.length == 1)
         {
            result += "'" + codeGenVar + "'"; //$NON-NLS-1$ //$NON-NLS-2$
         }
         else
         {
            for (int i = 0; i < segments.length; i++)
            {
               if (i > 0)
               {
                  result += ", "; //$NON-NLS-1$
               }
               if ("currentItem".equals(segments[i])) //$NON-NLS-1$
               {
                  result += "'[index]'"; //$NON-NLS-1$
               }
               else
               {
                  result += "'" + segments[i] + "'"; //$NON-NLS-1$ //$NON-NLS-2$
               }
            }
         }
         result += "]"; //$NON-NLS-1$
      }

      return result;
   }

   @JsonIgnore
   public String getCompareFunction()
   {
      String comparison = ""; //$NON-NLS-1$
      // Uses the same comparison as getCodeGenString, without the date or array handling. For
      // example, NOT_EQUAL_TO with 3 gives function(value) {\n\treturn value != 3;\n}\n.
      VariableOperator variableOperatorById = VariableOperator.getVariableOperatorById(operator);
      if (variableOperatorById.isFunction())
      {
         comparison = "return value." + variableOperatorById.getCodeGenImage() + "(" + operand + ") >= 0;"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }
      else
      {
         comparison = "return value " + variableOperatorById.getCodeGenImage() + " " + operand + ";"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }

      String result = "function(value) {\n\t" + comparison + "\n}\n"; //$NON-NLS-1$ //$NON-NLS-2$

      return result;
   }
}
