package com.alvilin.component.coach.preview;

import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentTypeFactory;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Class containing the methods to populate the tw.local and tw.system
 * objects in the javascript function model of the Web Preview.
 * 
 */
public class JSPreviewModel {

	public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2011, 2012.\n\n";
	/**
	 * The lookup is fetched from the registry once, when the class is loaded, so the registry must
	 * already hold this entry by then.
	 */
	private static final ContextDependenciesLookup CONTEXT_DEPENDENCIES_LOOKUP = (ContextDependenciesLookup)Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);

	/**
	 * Build a function module containing default values for the tw.local variables
	 * of a TW Process
	 * 
	 * @param service
	 *            Process definition
	 * @param useDefaultValues
	 *            Flag indicating whether to use the default values of the tw.local
	 *            variables or to use a value that indicates the name of the variable.
	 * 			  Passing "true" means to include the default values.
	 * 
	 * @return String containing the JS model of the tw.local variables of the process.
	 * 			Tw.local variables contained by the receiver's in/out params are included
	 * 			with the receiver's true local variables in the model.
	 */
	public static String buildJSModel(TWProcess service, boolean useDefaultValues) {
		StringBuffer jsmodel = new StringBuffer();
		// Every container object is created before anything is assigned into it. The variable,
		// environment and EPV declarations that follow depend on tw.local, tw.env, tw.epv and
		// tw.resource already existing.
		jsmodel.append("var tw = new Object();\n");
		jsmodel.append("tw.local = new Object();\n");
		jsmodel.append("tw.system = new Object();\n");
		jsmodel.append("tw.env = new Object();\n");
		jsmodel.append("var pg = new Object();\n");
		jsmodel.append("tw.system.model = new Object();\n");
		jsmodel.append("tw.system.org = new Object();\n");
		jsmodel.append("tw.system.model.processAppSnapshot = new Object();\n");
		jsmodel.append("tw.system.model.processAppSnapshot.id = \"unknown\";\n");
		jsmodel.append("tw.system.user = new Object();\n");
		jsmodel.append("tw.system.user_locale = \"\";\n");
		jsmodel.append("tw.system.task_id = \"\";\n");
		jsmodel.append("tw.system.user_id = \"\";\n");
		jsmodel.append("tw.system.task_or_process_id = \"\";\n");
		jsmodel.append("tw.system.component_id = \"\";\n");
		// debug_mode in coach system model
		jsmodel.append("tw.system.debug_mode = \"\";\n");
		// application related stuff in system model
		jsmodel.append("tw.system.applicationInstanceId = \"\";\n");
		jsmodel.append("tw.system.applicationId = \"\";\n");
		jsmodel.append("pg.associatedRole = new Object();\n");
		jsmodel.append("pg.associatedRole.name = new Object();\n");
		// for the purposes of the preview every participant group lookup returns the same stub group
		jsmodel.append("tw.system.org.findParticipantGroupByName = function(role){ return pg; };\n");
		// Type checks report every variable as a plain string, matching getBaseType below.
		jsmodel.append("tw.system.isBaseTypeDate = function(twvar){ return false; };\n");
		jsmodel.append("tw.system.isBaseTypeNumber = function(twvar){ return false; };\n");
		jsmodel.append("tw.system.isBaseTypeTime = function(twvar){ return false; };\n");
		jsmodel.append("tw.system.getBaseType = function(twvar){ return \"String\"; };\n");
		// ensure tw.global exists
		jsmodel.append("tw.global = new Object();\n\n");
		// Role checks always answer true, so code guarded by role checks runs in the preview.
		jsmodel.append("tw.system.user.isInRole = function(role) { return true; };\n");
		jsmodel.append("tw.system.isUserInRole = function(role) { return true; };\n");
		jsmodel.append("tw.system.variableTypeForVariable = function(varname) { return \"String\";};\n");
		jsmodel.append("tw.system.createFromSql = function (type, jndi, sql) { return \"X\";};\n");
		jsmodel.append("tw.system.createFromPointySql = function (type, jndi, sql) { return \"X\";};\n");
		jsmodel.append("tw.system.validationScriptFor = function (twvar) { return \"\";};\n");
		jsmodel.append("tw.system.validationMessageFor = function (twvar) { return \"\";};\n");
		jsmodel.append("tw.system.dateFormatForVariable = function (twvar) { return \"MM-dd-yyyy\";};\n");
		// This stub calls escapeHTML on the value, so that method must be defined on strings in
		// the preview environment.
		jsmodel.append("tw.system.escapeHtmlInternal = function (vlue) { return vlue.escapeHTML();};\n");


		jsmodel.append("tw.resource = new Object();\n");

		jsmodel.append("tw.epv = new Object();\n");

		//Get the local tw.locals
		List<?> vars = service.getProcessVariables();
		VersioningContext versioningContext = service.getVersioningContext();

		// Local variables are emitted before parameters, so a parameter with the same name as a
		// local is assigned afterwards and its value is the one left in the model.
		for (Iterator<?> iter = vars.iterator(); iter.hasNext();) {
			TWProcessVariable var = (TWProcessVariable) iter.next();
			addProcessVariable(jsmodel, versioningContext, var, useDefaultValues, var.getDefaultValue());  // adds the declaration of the local variable among other things
		}
		//Now add the vars defined on in/out params, skipping duplicate names
		Set<String> usedNames = new HashSet<String>();
		List<?> params = service.getProcessParameters();
		for (int i = 0; i < params.size(); i++) {
			TWProcessParameter param = (TWProcessParameter) params.get(i);
			if (!usedNames.contains(param.getName())) {
				addProcessVariable(jsmodel, versioningContext, param, useDefaultValues, param.getDefaultValue());  // adds the declaration of the local variable among other things
				usedNames.add(param.getName());
			}
		}
		
		// Add the tw.env variables
		try {
			// Get Development environment variable set for the application
			EnvironmentType.Type type = EnvironmentType.BasicType.Development;
			EnvironmentTypeFactory envTypeFactory = EnvironmentTypeFactory.getInstance();
			EnvironmentType envType = envTypeFactory.findByPrimaryKey((ID.get(POType.EnvironmentType, type.asBigDecimal())));

			EnvironmentVariableSetFactory envVarSetFactory = EnvironmentVariableSetFactory
					.getInstance();
			EnvironmentVariableSet envVarSet = envVarSetFactory.find(versioningContext);
			if (envVarSet != null) {
				List<EnvironmentVariable> envVarList = envVarSet.getEnvironmentVariables();
				if (envVarList != null) {
					for (EnvironmentVariable envVar : envVarList) {
						String envName = "tw.env." + envVar.getName();
						String envValue = envVar.getDefaultForEnvironment(envType);
						// An empty value for the Development environment falls back to the
						// variable's general default.
						if (envValue == null || envValue.length() == 0) {
							envValue = envVar.getDefaultValue();
						}
						addSimpleKlassWithValue(jsmodel, envName, envValue, false);
					}
				}
			}
			
			// Each dependency's environment variables go under tw.env.toolkit.<dependency name>.
			// Dependencies with no variables add nothing.
			List<ProjectDependency> dependencies = (List) CONTEXT_DEPENDENCIES_LOOKUP.lookup(versioningContext);
			for (ProjectDependency dependency : dependencies) {
				VersioningContext context = VersioningContext.forSnapshot(dependency.getTargetSnapshotId());
				envVarSet = EnvironmentVariableSetFactory.getInstance().find(context);
				if (envVarSet != null) {
					List<EnvironmentVariable> envVarList = envVarSet.getEnvironmentVariables();
					if (envVarList != null && envVarList.size() > 0) {
						// The intermediate objects are assigned before their members, because
						// assigning to a property of an undefined object fails in JS.
						String envName = "tw.env.toolkit." + dependency.getName();
						jsmodel.append("tw.env.toolkit = tw.env.toolkit || new Object();\n");
						jsmodel.append(envName + " = new Object();\n");
						for (EnvironmentVariable envVar : envVarList) {
							String envVarName = envName + "." + envVar.getName();
							String envValue = envVar.getDefaultForEnvironment(envType);
							if (envValue == null || envValue.length() == 0) {
								envValue = envVar.getDefaultValue();
							}
							addSimpleKlassWithValue(jsmodel, envVarName, envValue, false);
						}
					}
				}
			}
		} catch (AlraNoException ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}

		
		// EPVs with no variables are skipped entirely, so no empty tw.epv object is declared for
		// them.
		try {
			// The EpvVar's that belong to the process' snapshot.
			List<Epv> epvList = EpvFactory.getInstance().findAll(versioningContext);
			if (epvList != null) {
				for (Epv epv : epvList) {
					if (epv.getEpvVars() != null && epv.getEpvVars().size() != 0) {
						String epvName = "tw.epv." + epv.getName();
						jsmodel.append(epvName + " = new Object();\n");
						for (EpvVar epvVar : epv.getEpvVars()) {
							addEpvVariable(jsmodel, versioningContext, epvVar, useDefaultValues, epvName + "." + epvVar.getName());
						}
					}
				}
			}
			
			// The EpvVar's that belong to the process' dependencies
			List<ProjectDependency> dependencies = (List) CONTEXT_DEPENDENCIES_LOOKUP.lookup(versioningContext);
			for (ProjectDependency dependency : dependencies) {
				VersioningContext context = VersioningContext.forSnapshot(dependency.getTargetSnapshotId());
				epvList = EpvFactory.getInstance().findAll(context);
				if (epvList != null) {
					// Toolkit EPVs are nested as tw.epv.toolkit.<dependency>.<epv>.<var>.
					String epvParentName = "tw.epv.toolkit." + dependency.getName();
					for (Epv epv : epvList) {
						if (epv.getEpvVars() != null && epv.getEpvVars().size() != 0) {
							String epvName = epvParentName + "." + epv.getName();
							jsmodel.append("tw.epv.toolkit = tw.epv.toolkit || new Object();\n");
							jsmodel.append(epvParentName + " = " + epvParentName + " || new Object();\n");
							jsmodel.append(epvName + " = new Object();\n");
							for (EpvVar epvVar : epv.getEpvVars()) {
								// Toolkit EPV types are resolved in the process's own versioning
								// context, not in the dependency snapshot's context.
								addEpvVariable(jsmodel, versioningContext, epvVar, useDefaultValues, epvName + "." + epvVar.getName());
							}
						}
					}
				}
			}
		} catch (AlraNoException e) {
			throw (AlraNoRuntimeException.asAlraNoRuntimeException(e));
		}

		// Add a resource bundle group object for every process link
		for (Iterator<?> linkIter = service.getResourceProcessLinks().iterator(); linkIter.hasNext();) {
			ResourceProcessLink pl = (ResourceProcessLink)linkIter.next();
			TWResourceBundleGroup rbg;
			try {
				rbg = TWResourceBundleGroupFactory.getInstance().findByPrimaryKey(versioningContext, pl.getResourceBundleGroupId());
			} catch (AlraNoException ex) {
				throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
			}
			// The right-hand side is the group name prefixed with '_', so this line only evaluates
			// if that identifier is defined in the script it runs with.
			jsmodel.append("tw.resource." + rbg.getName() + " = _" + rbg.getName() + ";\n");
		}

		return jsmodel.toString();
	}
	/**
	 * Adds a JS variable definition for the supplied epv variable to the supplied string buffer of the
	 * given version.
	 *
	 * @param jsmodel buffer to add the js declaration to.
	 * @param versioningContext the version being edited.
	 * @param epvVar the epv whose js declaration is to be created.
	 * @param useDefaultValue true if the default value of the retrieved epv is to be included in the declaration.
	 * @param epvVarName the js name the epv variable is declared under.
	 */
	private static void addEpvVariable(StringBuffer jsmodel, VersioningContext versioningContext, EpvVar epvVar,
			boolean useDefaultValue, String epvVarName ) {

		TWClass klass;

		// Get the class information of the epvVar
		try {
			klass = TWClassFactory.getInstance().findByPrimaryKey(versioningContext,  epvVar.getVariableTypeRef());
		} catch (AlraNoException ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}

		// Complex EPV types get an object with one entry per property. All properties are resolved
		// against the same EPV default value script.
		if (klass.isComplexType()) {
			jsmodel.append(epvVarName + " = new Object();\n");
			List<?> properties = klass.getDefinition().getProperties();
			Set<ID<POType.TWClass>> types = new HashSet<ID<POType.TWClass>>(Collections.singleton(klass.getId()));
			for (Iterator<?> iter = properties.iterator(); iter.hasNext();) {
				TWClassProperty prop = (TWClassProperty) iter.next();
				addProperty(jsmodel, klass.getVersioningContext(), prop, epvVarName, useDefaultValue, epvVar.getDefaultValue(), false, types);
			}
		} else {
			// Without default values, the variable's own name becomes the placeholder for string
			// types.
			if (useDefaultValue) {
			    addSimpleKlassWithValue(klass, jsmodel, epvVarName, epvVar.getDefaultValue(), false);
			} else {
				addSimpleKlass(klass, jsmodel, epvVarName, epvVar.getName());
			}
		}
	}
	

    private static void addSimpleKlassWithValue(StringBuffer jsmodel, String vname, String value, boolean isProcessVariable) {
        // A blank or null value becomes an empty string literal rather than being emitted as an
        // empty expression.
        if (StringUtils.isNotBlank(value)) {
            jsmodel.append(vname + " = " + escapeStringDefaultValue(value, isProcessVariable) + ";\n");
        } else {
            jsmodel.append(vname + " = \"\";\n");
        }
    }

    private static void addSimpleKlassWithValue(TWClass klass, StringBuffer jsmodel,String vname, String value, boolean isProcessVariable) {
    	if (klass.isBaseTypeString()) {
    		addSimpleKlassWithValue(jsmodel, vname, value, isProcessVariable);
    	} else if (klass.isBaseTypeDate() || klass.isBaseTypeTime()) {
    		// Date and time values always get the same fixed date string, whatever the stored
    		// default is.
    		jsmodel.append(vname + " = \"01/01/2005 12:12:12\";\n"); // hardcoded
    	} else {
    		// A non-string, non-date default is inserted unquoted as a JS literal, so it must
    		// already be valid script. A blank value falls back to 1 for numbers and "" otherwise,
    		// so the declaration is never left without a right-hand side.
    		if (StringUtils.isNotBlank(value)) {
    			jsmodel.append(vname + " = " + value + ";\n");
    		} else {
    			// There are cases where default value is null, if so, then, default it for numeric and string types
    			if (klass.isBaseTypeDecimal() || klass.isBaseTypeInteger()) {
    				jsmodel.append(vname + " = 1;\n");
    			} else {
    				jsmodel.append(vname + " = \"\";\n");
    			}

    		}
    	}
    }

	private static void addProcessVariable(StringBuffer jsmodel, VersioningContext vc, TWProcessLocalVariable var, boolean useDefaultValue, String defaultValue) {

		String vname = "tw.local." + var.getName();
		TWClass klass;

		//Get the class of the var
		try {
			// If the variable's type cannot be found, the variable is silently left out of the
			// model instead of failing the whole build.
			klass = TWClassFactory.getInstance().findByPrimaryKey(vc, var.getClassId());
		} catch (AlraNoException ex) {
			return;
		}
		// the types being expanded on the way down to a property; see addProperty
		Set<ID<POType.TWClass>> types = new HashSet<ID<POType.TWClass>>(Collections.singleton(klass.getId()));

		// An array variable gets a listSelected entry, a length of 1 and a selection stub. Then
		// vname becomes "[0]", so the rest of this method fills in the first element. listSelected
		// properties never receive default values.
		if (var.getIsArrayOf()) {
			jsmodel.append(vname + " = new Array();\n");
			if (klass.isComplexType()) {
				jsmodel.append(vname + ".listSelected = new Object();\n");
				jsmodel.append(vname + ".arrayLength = 1;\n");
				jsmodel.append(vname + ".listIsSelected = function(i) { return false; };\n");
				List<?> properties = klass.getDefinition().getProperties();
				for (Iterator<?> iter = properties.iterator(); iter.hasNext();) {
					TWClassProperty prop = (TWClassProperty) iter.next();
					addProperty(jsmodel, klass.getVersioningContext(), prop, vname + ".listSelected", false, null, true, types);
				}
			} else {
				addSimpleKlass(klass, jsmodel, vname + ".listSelected", var.getName());
			}
			// From here on declarations go to the element, for example tw.local.items[0].
			vname += "[0]";
		}
		if (klass.isComplexType()) {
			jsmodel.append(vname + " = new Object();\n");
			List<?> properties = klass.getDefinition().getProperties();
			for (Iterator<?> iter = properties.iterator(); iter.hasNext();) {
				TWClassProperty prop = (TWClassProperty) iter.next();
				addProperty(jsmodel, klass.getVersioningContext(), prop, vname, useDefaultValue, defaultValue, true, types);
			}
		} else {
			if (useDefaultValue) {
				addSimpleKlassWithValue(klass, jsmodel, vname, defaultValue, true);
			} else {
			    addSimpleKlass(klass, jsmodel, vname, var.getName());
			}
		}
	}

	/**
	 * Appends a placeholder value for a simple type variable.
	 *
	 * @param klass type of the variable
	 * @param jsmodel buffer to add the js declaration to
	 * @param vname js name of the variable
	 * @param name name used as the value for non-boolean, non-date, non-numeric types
	 */
	private static void addSimpleKlass(TWClass klass, StringBuffer jsmodel,
			String vname, String name) {
		// Without default values, simple types get fixed placeholders: true, a fixed date string,
		// or 1. All other types, including time, get the variable's own name as a string, so the
		// preview shows which variable is bound.
		if (klass.isBaseTypeBoolean()) {
			jsmodel.append(vname + " = true;\n");
		}else if (klass.isBaseTypeDate()) {
			jsmodel.append(vname + " = \"01/01/2005 12:12:12\";\n");
		}else if (klass.isBaseTypeDecimal() || klass.isBaseTypeInteger()) {
			jsmodel.append(vname + " = 1;\n");
		}else {
			// The regex replacement "\\\\\"" produces a backslash followed by a quote, so a name
			// like a"b is emitted as "a\"b" and the string literal stays well formed.
			jsmodel.append(vname + " = \"" + name.replaceAll("\"", "\\\\\"") + "\";\n");
		}
	}

	/**
	 * A complex type that is already being expanded above the property (a type that contains
	 * itself, directly or through other types) gets its stub without its properties, so the
	 * recursion ends.
	 */
	private static void addProperty(StringBuffer jsmodel, VersioningContext vc, TWClassProperty prop, String vname,
			boolean useDefaultValue, String defaultValue, boolean isProcessVariable, Set<ID<POType.TWClass>> types) {

		// Nested properties build a dotted path, for example tw.local.x.y.z. That path is the key
		// getDefaultValueForProperty uses to find the property's value inside the top-level
		// default script.
		vname += "." + prop.getName();
		TWClass klass;
		try {
			klass = TWClassFactory.getInstance().findByPrimaryKey(vc, prop.getClassRef());
		} catch (AlraNoException ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}
		boolean expand = types.add(klass.getId());

		if (prop.isArrayProperty()) {
			jsmodel.append(vname + " = new Array();\n");
			if (klass.isComplexType()) {
				jsmodel.append(vname + ".listSelected = new Object();\n");
				List<?> properties = klass.getDefinition().getProperties();
				for (Iterator<?> iter = properties.iterator(); expand && iter.hasNext();) {
					TWClassProperty iprop = (TWClassProperty) iter.next();
					addProperty(jsmodel, klass.getVersioningContext(), iprop, vname + ".listSelected", false, null, isProcessVariable, types);
				}
			} else {
				addSimpleKlass(klass, jsmodel, vname + ".listSelected", prop.getName());
			}
			vname += "[0]";
		}

		if (klass.isComplexType()) {
			jsmodel.append(vname + " = new Object();\n");
			List<?> properties = klass.getDefinition().getProperties();
			for (Iterator<?> iter = properties.iterator(); expand && iter.hasNext();) {
				TWClassProperty iprop = (TWClassProperty) iter.next();
				addProperty(jsmodel, klass.getVersioningContext(), iprop, vname, useDefaultValue, defaultValue, isProcessVariable, types);
			}
		} else {
			if (useDefaultValue) {
				addSimpleKlassWithValue(klass, jsmodel, vname, getDefaultValueForProperty(defaultValue, vname), isProcessVariable);
			} else {
				addSimpleKlass(klass, jsmodel, vname, prop.getName());
			}
		}
		if (expand)
			types.remove(klass.getId());
	}

	/**
	 * Search defaultValue for vname propery of pvname object, code is generated by coach side. Coach runtime
	 * let user to define object and check it's property before actual value assignment, so the default value
	 * of certain property might not be assigned to that property, coach's compiler will produce some script in
	 * following format:
	 * "pvname = new Object();
	 *  pvname.property1 = new Object();
	 *  pvname.property1.property1.1 = value;..."
	 * to assign default value to the property.
	 *
	 * This method is going to search defaultValue for third statement to assign default value to given propery.
	 **/
	private static String getDefaultValueForProperty(String defaultValue, String property) {
		
		if (StringUtils.isEmpty(defaultValue))
			return "";
		
		// The default value is expected to be a script whose last statement ends with ';' and is
		// followed by the name of the object that holds the value. For example, "a = new
		// Object();\na.b = 5;\na" yields the name "a" once newlines are stripped.
		int lastSemicolonPos = defaultValue.lastIndexOf(';'); // actual VALUE will end with ';'
		String autoObjectName = "";
		if (lastSemicolonPos > -1 && lastSemicolonPos + 1 < defaultValue.length()) {
		    autoObjectName = defaultValue.substring(lastSemicolonPos + 1).replaceAll("\n", "");
		}
		// No trailing object name after the last ';', or no ';' at all, means nothing can be
		// looked up, so the property gets an empty value.
		if (StringUtils.isBlank(autoObjectName)) // there is no default value actually
			return "";

		// Searching from index 9 skips the nine characters of "tw.local.". For "tw.local.x.b" this
		// finds the '.' at index 10, so the search string becomes the auto object name followed by
		// ".b".
		int separatorIndex = property.indexOf('.',9); // should be enough to jump out 'tw.local.'

		// For an array element such as "tw.local.x[0].b", the '[' at index 10 comes before the '.'
		// at index 13. Its index "0" is carried over, so the search string becomes "a[0].b".
		int bracketIndex = property.indexOf('[',9); // should be enough to jump out 'tw.local.'
		String arrayIndex = "";
		if (bracketIndex > -1 && bracketIndex < separatorIndex) {
			int secondBracketIndex = property.indexOf(']',bracketIndex);
			if (secondBracketIndex >-1) {
				arrayIndex = property.substring(bracketIndex+1, secondBracketIndex);
			}
		}

		// A property with no '.' after the "tw.local." prefix has no sub-property to search for,
		// so it falls through to the empty result.
		if (separatorIndex > -1) {
			if (StringUtils.isBlank(arrayIndex)) {
				property = autoObjectName + property.substring(separatorIndex);
			} else {
				property = autoObjectName + "[" + arrayIndex + "]" + property.substring(separatorIndex);
			}

            // The value is the text between the first '=' after the matched name and the next ';'.
            // For "a.b = 5;" that is " 5", with its leading space kept. The first textual match
            // wins, so a name that is a prefix of a longer property can match the longer one
            // first.
            int index1 = defaultValue.indexOf(property);
            if (index1 > -1) {

                int index2 = index1 + property.length(); // jump out the prop name
                int index3 = defaultValue.indexOf('=',index2); // point to equal sign
                if (index3 > -1) {
                    int index4 = defaultValue.indexOf(';',index3);
                    if (index4 > -1) {
                        return defaultValue.substring(index3+1,index4);
                    }
                }
            }

		}


		return "";
	}

	/**
	 * Quotes a string default value and escapes the quotes inside it, except for process
	 * variables, whose default value is used as is.
	 */
	private static String escapeStringDefaultValue(String value, boolean isProcessVariable) {
	    // Process variable defaults are script text that is emitted verbatim. Other values, such
	    // as environment and EPV defaults, are turned into a JS string literal with embedded
	    // double quotes escaped. For example, ab"c becomes "ab\"c".
	    if (!isProcessVariable) {
	        return '"' + value.replaceAll("\"", "\\\\\"") + '"';
	    } else {
	        return value;
	    }
	}

} // End class JSPreviewModel
