package com.ibm.bpm.coachNG.visibility;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonTypeInfo;

/**
 * One rule of a Coach element's visibility rules: when all its conditions hold at run-time, the
 * element takes the rule's action (for example "REQUIRED" or "HIDDEN"). The rule kinds are stored
 * polymorphically by class name.
 */
@JsonTypeInfo(use=JsonTypeInfo.Id.CLASS, include=JsonTypeInfo.As.PROPERTY, property="@class")
@JsonSubTypes({
   // The "@class" property holds each rule's full class name, so renaming or moving a subclass
   // stops rules stored under the old name from being read back.
   @JsonSubTypes.Type(value = VariableVisibilityRule.class),
   @JsonSubTypes.Type(value = TeamVisibilityRule.class)
})
public abstract class VisibilityRule {
   /** Event/action name returned by the generated getVisibility() code when this rule matches. */
   protected String action;

   /**
    * Returns the event/action name to apply when this rule matches.
    * @return Action name of this rule
    */
   public String getAction() {
      // Null until setAction is called; nothing here requires it to be set.
      return action;
   }

   /**
    * Sets the event/action name to apply when this rule matches.
    * @param action Action name to set
    */
   public void setAction(String action) {
      // Any text is accepted; the value is not checked against the known action names.
      this.action = action;
   }

   /**
    * Generates the JavaScript "if" statement that returns this rule's action when its conditions
    * hold, or an empty string when the rule is not printable.
    * @return Generated JavaScript code
    */
   @JsonIgnore
   public abstract String getCodeGenString();

   /**
    * Checks if the rule is complete enough to generate code for it.
    * @return Flag indicating if code can be generated for this rule
    */
   @JsonIgnore
   public abstract boolean isPrintable();

   /**
    * Checks the user's settings of this rule.
    * @return A message naming the first missing value, or null when the rule is valid
    */
   public abstract String validate();
}
