package com.ibm.bpm.coachNG.visibility;

import com.alvilin.component.coachng.persistence.CoachNG;
import com.alvilin.core.AlraNoException;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonTypeInfo;

/**
 * Internal data model object to summarize all types of visibility rules supported by Process App Coaches
 * providing a polymorphic relationship.
 */
@JsonTypeInfo(use=JsonTypeInfo.Id.CLASS, include=JsonTypeInfo.As.PROPERTY, property="@class")
@JsonSubTypes({
   // The subtype is chosen by the "@class" property, which holds the fully qualified class name.
   // Renaming or moving these classes therefore stops stored JSON from deserializing.
   @JsonSubTypes.Type(value = VisibilityScript.class),
   @JsonSubTypes.Type(value = VisibilityRules.class)
})
public abstract class Visibility {
   /** Data context object contributing this Coach element. */
   protected CoachNG coachNG;
   
   // Returns the generated JavaScript for this visibility setting.
   public abstract String getCodeGenString() throws AlraNoException;
   /**
    * Returns the list of local variables to watch.
    *
    * @return List of local variables used for run-time state detection to be considered as part of the generated getVisibility() code
    */
   @JsonIgnore
   public abstract List<String> getLocalVariables();
   
   
   /**
    * Checks if the generated list of local variables depended on affects a list item.
    * @return Flag indicating if a table variable is in use in combination with this visibility attribute
    */
   @JsonIgnore
   public boolean localVariablesContainList() {
      List<String> vars = getLocalVariables();
      if (vars != null && !vars.isEmpty()) {
         for (String var : vars) {
            // A variable counts as list-related when it uses the index placeholder, the list
            // selection or the current item of a list.
            if (var.indexOf("[index]") > -1 || var.indexOf(".listSelected") > -1 || var.indexOf(".currentItem") > -1) {
               return true;
            }
         }
      }
      return false;
   }
   
   /**
    * Sets the top level data context object which contributes this Coach element to the UI.
    * @param coachNG The data context object to set
    */
   @JsonIgnore
   public void setCoachNG(CoachNG coachNG) {
      this.coachNG = coachNG;
   }
}
