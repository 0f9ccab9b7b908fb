package com.ibm.bpm.coachNG.visibility;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Visibility defined by user-written JavaScript. The text is inlined verbatim as the body of
 * getVisibility(). The watched variables come only from vars, never from the text itself.
 */
public class VisibilityScript extends Visibility {
   /** User provided variable names the script depends on. */
   private List<String> vars = new ArrayList<>();
   /** User provided script code to be used during run-time for deciding on the element visibility. */
   private String text;
   
   /**
    * Gets the list of variables the user provided script code depends on in order to update the current rendering
    * based on changes at process or business object level during run-time.
    * @return Configured variable based triggers for calling the executing getVisibility() function with or without updated data context
    */
   public List<String> getVars() {
      return vars;
   }

   /**
    * Sets the list of variables the user provided script code depends on in order to update the current rendering
    * based on changes at process or business object level during run-time.
    * @param vars Configured variable based triggers for calling the executing getVisibility() function with or without updated data context
    */
   public void setVars(List<String> vars) {
      this.vars = vars;
   }

   /**
    * Returns the user provided JavaScript code this callback has to execute to calculate the corresponding target state of the UI item to which this callback is configured.
    * @return JavaScript visibility logic code
    */
   public String getText() {
      return text;
   }

   /**
    * Sets the user provided JavaScript code this callback has to execute to calculate the corresponding target state of the UI item to which this callback is configured.
    * @param text JavaScript visibility logic code
    */
   public void setText(String text) {
      this.text = text;
   }
   
   /**
    * Generates Java Script code to cover this callback by an Java Script function.
    * @return Java Script source code
    */
   @Override
   @JsonIgnore
   public String getCodeGenString() {
      // Uses the same variablesToWatch format as VisibilityRules, so both subtypes produce the
      // same output shape.
      String toReturn = "variablesToWatch: [";
      List<String> validLocalVariables = getLocalVariables();
      for (int i = 0; i < validLocalVariables.size(); i++) {
         String localVar = validLocalVariables.get(i);
         localVar = localVar.replaceAll("\\.currentItem", "[index]");
         if (i > 0) {
            toReturn += " ,";
         }
         toReturn += "'" + localVar + "'";
      }
      toReturn += "],\ngetVisibility: function(context, event, local){\n ";
      
      // The text is inserted without any check. A null text becomes the word "null" in the
      // generated code.
      toReturn += text + "\n";

      toReturn += "}\n";
      
      return toReturn;
   }
   
   /**
    * Gets the configured variables with "tw.local" replaced by "local", skipping null entries.
    * @return Configured variable based triggers for calling the executing getVisibility() function with or without updated data context
    */
   @Override
   public List<String> getLocalVariables() {
      // Unlike VisibilityRules, duplicates are kept here, while null entries are skipped. For
      // example, "tw.local.amount" becomes "local.amount".
      ArrayList<String> validLocalVariables = new ArrayList<String>();
      List<String> vars = getVars();
      for (int i = 0; i < vars.size(); i++) {
         if (vars.get(i) != null) {
            String localVar = vars.get(i).replaceAll("tw.local", "local");
            validLocalVariables.add(localVar);
         }
      }
      return validLocalVariables;
   }
}
