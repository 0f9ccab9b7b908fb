package com.ibm.bpm.coachNG.visibility;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coachng.persistence.CoachNG;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Helper class providing option to define a visibility rule for Coach which gets
 * evaluated by comparing a process or business object attribute.
 */
public class VariableVisibilityRule extends VisibilityRule {
   /** Logger instance for debugging purpose. */
   private static final Logger logger = Logger.getLogger(VariableVisibilityRule.class.getName());
   /** Classname of this Java class to be used in method calls which add log entries to the log files. */
   private String CLASS_NAME = this.getClass().getName();
   /** Stores a list of all user defined variable conditions. */
   protected List<VariableCondition> var_conditions = new ArrayList<>();
   /** Refers to the super-ordinate CoachNG process app object that also contains this class. */
   @JsonIgnore
   private CoachNG coachNG;
   /** Stores additional information regarding data type for used process (level) variables. */
   @JsonIgnore
   private Map<String, Object[]> var_types = new HashMap<>();
   /**
    * Name prefix of the JavaScript compare function variables. getCompareFunctions and
    * getCodeGenStringList both append a counter to it, so they must start from the same counter
    * value to refer to matching declarations.
    */
   @JsonIgnore
   public static final String COMPARE_FUNC_NAME = "compareFunc";
   /**
    * Name prefix of the JavaScript path array variables. In the generated check() call it is
    * paired by number with the compare function of the same condition.
    */
   @JsonIgnore
   public static final String PATH_ARRAY_NAME  = "pathArray";
   
   /**
    * Returns the configured section visibility conditions in case of using rules for this purpose.
    * @return List of variable visibility conditions to be used for consideration
    */
   public List<VariableCondition> getVar_conditions() {
      return var_conditions;
   }

   /**
    * Sets the configured section visibility conditions in case of using rules for this purpose.
    * @param var_conditions List of variable visibility conditions to set
    */
   public void setVar_conditions(List<VariableCondition> var_conditions) {
      this.var_conditions = var_conditions;
   }
   
   /**
    * Sets the data context object used to resolve variable types during code generation.
    * @param coachNG The data context object to use
    */
   @JsonIgnore
   public void setCoachNG(CoachNG coachNG) {
      this.coachNG = coachNG;
   }

   /**
    * Generates Java Script code to cover this callback by an Java Script function.
    * @return Java Script source code
    */
   @Override
   public String getCodeGenString() {
      // Stays empty when any condition is incomplete, so the rule then adds no code.
      String toReturn = "";
      boolean isPrintable = isPrintable();
      if (isPrintable) {
         toReturn = "if (";
         for (int i = 0; i < this.var_conditions.size(); i++) {
            // Types are resolved at generation time through the CoachNG, so setCoachNG must be
            // called before this method for any variable that needs a lookup.
            Object[] variableTypeInfo = getVariableType(this.var_conditions.get(i).getVar());
            this.var_conditions.get(i).setVarType((TWClass)variableTypeInfo[0]);
            this.var_conditions.get(i).setIsVarArray((Boolean)variableTypeInfo[1]);
            // Conditions are joined with &&, so the rule fires only when all of them hold.
            toReturn += this.var_conditions.get(i).getCodeGenString();
            if (i < this.var_conditions.size() - 1) {
               toReturn += " && \n\t";
            }
         }
         toReturn += "){\n\t";
         toReturn += "return '" + action + "';\n";
         toReturn += "}\n";
      }
      return toReturn;
   }
   
   /**
    * Checks if every variable condition of this rule has a variable and a non-empty operand.
    * @return Flag indicating if this rule provides a printable result and can be processed
    */
   @Override
   @JsonIgnore
   public boolean isPrintable() {
      boolean nullFlag = false;
      // Stops at the first incomplete condition. An empty condition list counts as printable.
      for (int i = 0; i < var_conditions.size() && !nullFlag; i++) {
         if (var_conditions.get(i).getVar() == null || var_conditions.get(i).getOperand() == null || "".equals(var_conditions.get(i).getOperand())) {
            nullFlag = true;
         }
      }
      return !nullFlag;
   }
   
   @JsonIgnore
    public List<String> getCompareFunctions(int conditionCounter) {
        List<String> funcs = new ArrayList<>();
        for (VariableCondition cond : this.var_conditions) {
            String compFunc = cond.getCompareFunction();
            funcs.add("var " + COMPARE_FUNC_NAME + conditionCounter + " = " + compFunc);
            conditionCounter++;
        }

        return funcs;
    }
   
    @JsonIgnore
    public List<String> getPathArrays(int conditionCounter) {
        List<String> paths = new ArrayList<String>();
        for (VariableCondition cond : this.var_conditions) {
            String pathArray = cond.getVarPathArray();
            paths.add("var " + PATH_ARRAY_NAME + conditionCounter + " = " + pathArray + ";" );

           conditionCounter++;
        }

        return paths;
    }
   
   /**
    * Generates Java Script code this rule instance to check for any occurrence a condition checking variable values across
    * different rule groups resulting in a return statement to finally overwrite all defined actions with the one generated.
    * @param conditionCounter Current state of generated subconditions to apply different unique names for comparison functions and path arrays
    * @return Generated JavaScript rule code
    */
   @JsonIgnore
   public String getCodeGenStringList(int conditionCounter) {

      String result = "";
   
      result = "if (";
      for (int i = 0; i < var_conditions.size(); i++) {
         // Each check starts at path index 0 against the local data object, using the path array
         // and compare function with the same number.
         result += "check(" + PATH_ARRAY_NAME + conditionCounter + ", 0, local, " +  COMPARE_FUNC_NAME + conditionCounter + ")";
         if(i < var_conditions.size()-1){
            result += " && \n\t";
         }
         conditionCounter++;
      }
      result += "){\n\t";
      result += "return '" + action + "';\n";
      result += "}\n";
   
      return result; 
   }
   
   /**
    * Returns the type related information for the passed in process variable.
    * @param variableName Name of the process (level) variable to get the type information for
    * @return Object array containing the TWClass (unique variable type) and a flag if this variable type is an array of it
    */
   @JsonIgnore
   private Object[] getVariableType(String variableName) {
      String METHOD_NAME = "getVariableType";
      // When var_types already holds the name, the stored entry is returned without a lookup.
      if (!this.var_types.containsKey(variableName)) {
         // Resource variables are always typed as the String class and never as arrays.
         if (variableName.startsWith("tw.resource")) {
            Reference<POType.TWClass> classRef = ReferenceHelper.getStringClass(coachNG.getVersioningContext());
            TWClass twClass = null;
            try {
               twClass = TWClassFactory.getInstance().findByPrimaryKey(coachNG.getVersioningContext(), classRef);
            } catch (AlraNoException e) {
               if (logger.isLoggable(Level.SEVERE))
                  logger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, "AlraNoException thrown while resolving TWClass", e);
            }
            // twClass is still null here if the lookup failed.
            return new Object[]{twClass, false};
         }
         if (variableName.startsWith("tw.local")) {
            // Drops the prefix and the dot after it, so "tw.local.customer.name" becomes
            // "customer.name". The name must be longer than "tw.local", or substring throws.
            variableName = variableName.substring("tw.local".length() + 1);
         }
         // Removes list notation, so "items[].currentItem.price" becomes "items.price".
         variableName = variableName.replace("[]", "");
         variableName = variableName.replace(".currentItem", "");
         // Only the segment before the first dot names the process variable. The rest is resolved
         // as a property path.
         boolean isComplexSearchType = variableName.contains(".");
         String searchName = isComplexSearchType ? variableName.substring(0, variableName.indexOf('.')) : variableName;
         TWProcess twProcess = coachNG.getParent().getParent();
         // Inputs, outputs and process variables are searched in that order. The first name match
         // whose type resolves wins.
         List<Object> processVariableParameters = twProcess.getAllInputParameters();
         processVariableParameters.addAll(twProcess.getAllOutputParameters());
         processVariableParameters.addAll(twProcess.getProcessVariables());
         for (Object processVariable : processVariableParameters) {
            // Every entry that is not a TWProcessVariable is cast to TWProcessParameter.
            String currentName = processVariable instanceof TWProcessVariable ? ((TWProcessVariable) processVariable).getName() : ((TWProcessParameter) processVariable).getName();
            if (currentName.equals(searchName)) {
               boolean isProcessVariable = processVariable instanceof TWProcessVariable;
               boolean isArray = processVariable instanceof TWProcessVariable ? ((TWProcessVariable) processVariable).getIsArrayOf() : ((TWProcessParameter) processVariable).getIsArrayOf();
               VersioningContext vc = isProcessVariable ? ((TWProcessVariable) processVariable).getVersioningContext() : ((TWProcessParameter) processVariable).getVersioningContext();
               Reference<POType.TWClass> classRef = isProcessVariable ? ((TWProcessVariable) processVariable).getClassId() : ((TWProcessParameter) processVariable).getClassId();
               try {
                  TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(vc, classRef);
                  if (twClass == null) {
                     // When the type does not resolve, the search continues with later entries of
                     // the same name.
                     continue;
                  }
                  if (isComplexSearchType) {
                     // For a property path, the array flag comes from the innermost property
                     // rather than from the variable itself.
                     Object[] typeInfo = findInnerType(twClass, variableName.substring(variableName.indexOf('.') + 1));
                     if (typeInfo != null && typeInfo[1] != null) {
                        isArray = ((TWClassProperty) typeInfo[1]).isArrayProperty();
                     }
                  }
                  return new Object[]{twClass, isArray};
               } catch (AlraNoException e) {
                  if (logger.isLoggable(Level.SEVERE))
                     logger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, "AlraNoException thrown while resolving TWClass", e);
               }
            }
         }
      }
      // Reached when nothing matched or every lookup failed. The fallback is a null type that is
      // not an array.
      return this.var_types.getOrDefault(variableName, new Object[]{null, false});
   }
   
   /**
    * Walks the dot-separated property path one segment per recursion, removing index brackets from
    * each segment. It returns the innermost class together with the property that led to it. It
    * returns null as soon as a segment is not a property of its type.
    */
   private Object[] findInnerType(TWClass type, String searchTypeString) throws AlraNoException {
      String nextType = searchTypeString.contains(".") ? searchTypeString.substring(0, searchTypeString.indexOf('.')) : searchTypeString;
      if (containsArrayAccess(nextType)) {
         nextType = stripVariableName(nextType);
      }
      TWClassProperty classProperty = type.getDefinition().getPropertyByName(nextType);
      if (classProperty != null) {
         TWClass childType = TWClassFactory.getInstance().findByPrimaryKey(type.getVersioningContext(), classProperty.getClassRef());
         if (searchTypeString.contains(".")) {
            return findInnerType(childType, searchTypeString.substring(searchTypeString.indexOf('.') + 1));
         }
         return new Object[]{childType, classProperty};
      }
      return null;
   }
   
   /**
    * Checks if the passed in process variable name contains an array access (square brackets).
    * @param processVariableName Name of process variable to check
    * @return Flag indicating if an array access is contained within the passed in name
    */
   public boolean containsArrayAccess(String processVariableName) {
      // Matches any bracket pair, including an empty "[]" and index expressions such as "[0]".
      Pattern arrayPattern = Pattern.compile("\\[(.*?)\\]");
      Matcher matcher = arrayPattern.matcher(processVariableName);
      if (matcher.find()) {
         return true;
      } else
         return false;
   }
   
   /**
    * Removes any array access information contained within the passed in process variable name.
    * @param processVariableName Process variable name containing the array access information
    * @return Process variable name without any array access information
    */
   public String stripVariableName(String processVariableName) {
      Pattern arrayPattern = Pattern.compile("\\[(.*?)\\]");
      Matcher matcher = arrayPattern.matcher(processVariableName);
      // Removes every bracket pair and the current item suffix, so "items[0].currentItem" becomes
      // "items".
      processVariableName = matcher.replaceAll("");
      return processVariableName.replace(".currentItem", "");
   }
   
    @Override
    public String validate() {
        for (VariableCondition condition : var_conditions){
            if(condition.getOperand() == null || condition.getOperand().isEmpty()){
                return "Missing operand value";
            }
        }
      return null;
    }
}
