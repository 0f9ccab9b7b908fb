package com.alvilin.client.persistence.common.validator.javascript;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.JavaScriptContextFactory;
import com.alvilin.core.util.ValidationHelper;
import com.alvilin.logger.WLELoggerConstants;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.mozilla.javascript.Parser;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ast.AstRoot;

/**
 * This JavaScript Validator checks each script's syntax with rhino and, if
 * enabled, parses it into an AST. It breaks up each script into paths, and
 * each path is then passed to the ValidatorExtension for further
 * data-specific validation.
 * <p>
 * Subclasses should implement the getScripts method so they can validate
 * scripts from multiple objects at the same time.
 */
public abstract class JavascriptValidator extends StringPropertyValidator implements ValidatorExtension {

    private static final String CLASS_NAME = JavascriptValidator.class.getName();
    // if the property below is set to False, server-side JavaScript validation is disabled
    private static final boolean VALIDATION_ENABLED = TWConfiguration.getInstance().getServer().isJavascriptServersideValidationEnabled();
    // if the property below is set to False, Rhino syntax validation is disabled.
    private static final boolean SYNTAX_VALIDATION_ENABLED = TWConfiguration.getInstance().getServer().isJavascriptServersideSyntaxValidationEnabled();
    // if the property below is set to False, semantic validation is disabled.
    private static final boolean SEMANTIC_VALIDATION_ENABLED = TWConfiguration.getInstance().getServer().isJavascriptServersideSemanticValidationEnabled();

    /**
     * The numbers run from 2 for ERROR down to 0 for IGNORE, but the switch in AstNodeVisitor uses
     * the enum constants and not these numbers.
     */
    public enum ValidatorContants {
        ERROR(2),
        WARNING(1),
        IGNORE(0);

        private final int severity;

        ValidatorContants(int severity) {
            this.severity = severity;
        }

        public int value() {
            return severity;
        }
    }

    public static final List<String> builtInArrayProperties             = Arrays.asList(new String[] {
        "listLength", "listAllSelectedIndices", "listAllSelected", "listSelected", "listSelectedIndex" });
    public static final List<String> builtInClassProperties             = Arrays.asList(new String[] {
        "propertyNames", "propertyValues" });

    private static final int JAVASCRIPT_OPTIMIZATION_LEVEL_INTERPRETIVE = -1;
    private static  Logger logger  = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");

    static {
    	LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }

    /**
     * This class holds a script together with its name and path.
     */
    protected class ScriptInfo {

        private String script;
        private String name;
        private String path;

        public ScriptInfo(String script, String name, String path) {

            this.script = script;
            this.name = name;
            this.path = path;
        }

        public String getScript() {
            return script;
        }

        public void setScript(String script) {
            this.script = script;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        @Override
        public String toString() {

            StringBuffer sb = new StringBuffer();
            sb.append("Name: ").append(name).append('\n');
            sb.append("Path: ").append(path).append('\n');
            sb.append("Script:\n").append(script).append('\n');
            return sb.toString();
        }
    }

    /**
     * This validate method parses the return value from the abstract getScripts
     * method and then calls the Rhino AstRoot.visit method passing in the
     * AstNodeVisitor as the NodeVisitor.
     */
    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
      try {
              if (!VALIDATION_ENABLED){
	        return;
              }

              // Scripts are checked only during snapshot validation, and every other phase returns
              // without adding errors.
              if (ValidationHelper.getValidationPhase() != ValidationHelper.ValidationPhase.SNAPSHOT_VALIDATION) {
      	        return;
              }
 	      // Both the Rhino compile and the parser count lines from 1, so line numbers line up
 	      // between the syntax check and the semantic check.
 	      int scriptStartingLineNumber = 1;
              for(Iterator<ScriptInfo> i = getScripts().iterator(); i.hasNext();) {
                  ScriptInfo scriptInfo = i.next();
                  // The string property check runs on every script, even a null one, before the
                  // JavaScript checks.
                  super.validate(scriptInfo.getScript(), validationErrors);

                  if(scriptInfo.getScript() != null) {
                      AstRoot ast = null;
                      boolean isSyntaxValid = false;
                      if (SYNTAX_VALIDATION_ENABLED) {
                          // we do not need the parameters as we are not passing in values to the script
                          JavaScriptContext cx = JavaScriptContextFactory.newContext(JAVASCRIPT_OPTIMIZATION_LEVEL_INTERPRETIVE);
                          StringReader reader = new StringReader(scriptInfo.getScript());
                          try {
                             cx.compileReader(reader, "<JSScript>", scriptStartingLineNumber, null);
                             isSyntaxValid = true;
                          } catch (RhinoException e) {
                              if(logger.isLoggable(Level.FINER)) {
                                  logger.logp(Level.FINER, CLASS_NAME, "validate", "ScriptInfo=\n" + scriptInfo);
                                  logger.logp(Level.FINER, CLASS_NAME, "validate", "Validation error= " + e.getLocalizedMessage());
                                  logger.logp(Level.FINER, CLASS_NAME, "validate", "Validation error line source= " + e.lineSource());
                                  logger.logp(Level.FINER, CLASS_NAME, "validate", "Validation error line number= " + e.lineNumber());
                                  logger.logp(Level.FINER, CLASS_NAME, "validate", "Validation error column number= " + e.columnNumber());
                              }
                              addSyntaxError(scriptInfo.getName(), validationErrors);
                          } finally {
                              // The context is exited on every path, including a syntax error, so
                              // it is not left attached to the thread.
                              JavaScriptContext.exit();
                          }
                      }
                      // The semantic pass runs only on scripts that compiled, unless syntax
                      // checking is turned off, in which case any parse error is caught below.
                      if (isSyntaxValid || !SYNTAX_VALIDATION_ENABLED) {
                          if (SEMANTIC_VALIDATION_ENABLED) {
                              Parser parser = new Parser();
                              ast = parser.parse(scriptInfo.getScript(), scriptInfo.getName(), scriptStartingLineNumber);
                              ast.visit(new AstNodeVisitor(scriptInfo.getName(), getModelObject(), validationErrors, this));
                          }
                      }
                  }
              }
      } catch (Throwable t) {
         // Log severe error, passing in throwable as param
	 logger.log(Level.SEVERE, "Error during validation.", t);
      }
    }

    /**
     * Get the scripts for validation. Only scripts in the ScriptInfo object will
     * be validated.
     */
    protected abstract List<ScriptInfo> getScripts();

    private void addSyntaxError(String name, Collection<ValidationError> validationErrors) {
        ValidationError.addError(validationErrors, 3, getModelObject(), "Javascript",
        "com.alvilin.client.persistence.common.validator.JavascriptValidator.SCRIPT_CONTAINS_SYNTAX_ERRORS",
        VEMessages.getMessage("com.alvilin.client.persistence.common.validator.JavascriptValidator.SCRIPT_CONTAINS_SYNTAX_ERRORS", new Object[]{name}));
      }

    public static boolean validateArrayProperty(String segmentName) {
        return builtInArrayProperties.contains(segmentName);
    }

    public static boolean validateClassProperty(String segmentName) {
        return builtInClassProperties.contains(segmentName);
    }

    /**
     * String.length is the only type property accepted, and any other type or segment returns
     * false.
     */
    public static boolean validateTypeProperties(TWClass twClass, String segmentName) {
    	if("String".equals(twClass.getName()) && segmentName.equals("length")) {
    		return true;
    	}

    	return false;
    }
}
