package com.ibm.bpm.coachNG.visibility;

import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

/**
 * Helper class providing option to define visibility rules for Coach which gets
 * evaluated during run-time.
 */
public class VisibilityRules extends Visibility {
   /** Configured set of rules to be used for Coach evaluation at run-time. */
   @JsonDeserialize(as = ArrayList.class)
   protected List<VisibilityRule> rules = new ArrayList<>();
   /** Event/action name to be used if none of the configured rules is evaluated to be valid. */
   protected String defaultAction;
   
   /**
    * The rule code emits the literal "check(" rather than this constant, so the two must stay in
    * step.
    */
   @JsonIgnore
   public static final String CHECK_FUNC_NAME   = "check";
   @JsonIgnore
   public static final String TEAM_COMP_FUNC_NAME = "coachUtil.isIdMatched";
   
   /**
    * Returns the configured UI logic in case of using visibility rules for this purpose.
    * @return List of rule objects to be used for consideration
    */
   public List<VisibilityRule> getRules() {
      return rules;
   }

   /**
    * Sets the configured UI logic in case of using visibility rules for this purpose.
    * @param rules List of rules to set
    */
   public void setRules(List<VisibilityRule> rules) {
      this.rules = rules;
   }

   /**
    * Returns the user defined event/action name to be send in case of none of the provided rules passes.
    * @return Default event/action name to consider
    */
   public String getDefaultAction() {
      return defaultAction;
   }

   /**
    * Sets the user defined event/action name to be send in case of none of the provided rules passes.
    * @param defaultAction User defined default event/action name to use
    */
   public void setDefaultAction(String defaultAction) {
      this.defaultAction = defaultAction;
   }

    /**
    * Collects the distinct variables used by the variable rules, with "tw.local" replaced by "local".
    *
    * @return List of local variables used for run-time state detection to be considered as part of the generated getVisibility() code
    */
   @Override
   @JsonIgnore
   public List<String> getLocalVariables() {
      // Keeps first-seen order and drops duplicates, so each variable is watched once. Only
      // variable rules contribute, and conditions without a variable are skipped.
      ArrayList<String> validLocalVariables = new ArrayList<>();
      for (int i = 0; i < rules.size(); i++) {
         //adding into the variable list those variables used in the variable rules
         if (rules.get(i) instanceof VariableVisibilityRule) {
            VariableVisibilityRule variableRule = (VariableVisibilityRule) rules.get(i);
            List<VariableCondition> var_conditions = variableRule.getVar_conditions();
            for (VariableCondition variableCondition : var_conditions) {
               if (variableCondition.getVar() != null) {
                  // replaceAll takes a regex, so the dot in the pattern matches any character. For
                  // example, "tw.local.order" becomes "local.order".
                  String localVar = variableCondition.getVar().replaceAll("tw.local", "local");
                  if (!validLocalVariables.contains(localVar)) {
                     validLocalVariables.add(localVar);
                  }
               }
            }
         }
      }
      return validLocalVariables;
   }
   
   /**
    * Generates the variablesToWatch list and the getVisibility() function for the configured rules.
    * @return Generated JavaScript code
    * @throws AlraNoException In case one of the rules is invalid
    */
   @Override
   @JsonIgnore
   public String getCodeGenString() throws AlraNoException {
      String toReturn = "variablesToWatch: [";
      List<String> validLocalVariables = getLocalVariables();
      for (int i = 0; i < validLocalVariables.size(); i++) {
         String localVar = validLocalVariables.get(i);
         // Current item references are watched as indexed list entries, so
         // "local.items.currentItem" becomes "local.items[index]".
         localVar = localVar.replaceAll("\\.currentItem", "[index]");
         if (i > 0) {
            toReturn += " ,";
         }
         toReturn += "'" + localVar + "'";
      }
      // The generated function receives context, event and local, and the rule code reads
      // variables through local.
      toReturn += "],\ngetVisibility: function(context, event, local){\n";
      
      toReturn += genGetVisibilityContents();

      toReturn += "}\n";
      
      return toReturn;
   }
   
   /**
    * Generates the body of the getVisibility() function as an if/else chain of the configured rules,
    * falling back to the default action.
    * @return Generated getVisibility() function code to be inlined
    * @throws AlraNoException In case of wrong configuration settings of this rules set preventing correct code generation
    */
   @JsonIgnore
   public String genGetVisibilityContents() throws AlraNoException {
      String contents = "";
      boolean printElse = false;
      // Rules are validated in order. The first invalid rule aborts generation and is reported by
      // its 1-based position.
      for (int i = 0; i < rules.size(); i++) {
         VisibilityRule rule = rules.get(i);
         String validationResults = rule.validate();
         if (validationResults != null) {
            throw new AlraNoException("Visibility Rule # " + (i + 1) + " is invalid: " + validationResults);
         } else {
            // The CoachNG must be set before getCodeGenString, which resolves variable types
            // through it.
            if (rule instanceof VariableVisibilityRule) {
               ((VariableVisibilityRule)rule).setCoachNG(this.coachNG);
            }
            // "else" follows only after a printable rule, so non-printable rules, which add no
            // code, never leave a dangling else.
            if (i > 0 && printElse) {
               contents += " else ";
            }
            if (rule.isPrintable()) {
               printElse = true;
            }
            contents += rule.getCodeGenString();
         }
      }
      // With no printable rule, the default action is returned unconditionally. Otherwise it
      // closes the chain as the final else.
      contents += (printElse ? " else{\n\t" : "") + "return '" + defaultAction + "';\n" + (printElse ? "}\n" : "");
      return contents;
   }
   
   @JsonIgnore
   protected boolean containsTeamRule() {
      List<VisibilityRule> rules = getRules();
      for (VisibilityRule rule : rules) {
         if (rule instanceof TeamVisibilityRule) {
            return true;
         }
      }
      return false;
   }
}
