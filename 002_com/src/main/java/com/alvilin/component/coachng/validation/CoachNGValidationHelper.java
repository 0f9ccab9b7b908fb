/*
 * Builds and serializes coach validation objects. The two type lookups find the "CoachValidation"
 * and "CoachValidationError" system types by name in a versioning context.
 * initializeCoachValidationVariable uses both to create a validation object with an empty typed
 * error array. toJson turns such an object into a JSON object whose "validationErrors" array holds
 * path and message pairs. All methods are static and share no state.
 */
package com.alvilin.component.coachng.validation;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;

public class CoachNGValidationHelper {
	/**
	 * The private constructor leaves only the static methods usable.
	 */
	private CoachNGValidationHelper() {
	}

	/**
	 * Returns null instead of throwing when either system type is missing; both are resolved
	 * before anything is created, so a missing error type never yields a half-built validation
	 * object.
	 */
	public static TWObject initializeCoachValidationVariable(VersioningContext rootVersioningContext) throws AlraNoException {
		TWClass type = getCoachValidationType(rootVersioningContext);
		if (type == null)
			return null;

		TWClass valErrorType = getValidationErrorType(rootVersioningContext);
		if (valErrorType == null)
			return null;

		TWObject result = TWObject.newObject(type);

		// The array is typed by the CoachValidationError class, matching the elements that toJson
		// later reads for errorBOPath and errorMessage.
		TWObject valErrorsArray = TWObject.newTypedArray(valErrorType);
		result.setPropertyValue("validationErrors", valErrorsArray);
		return result;
	}

	public static TWClass getCoachValidationType(VersioningContext rootVersioningContext) throws AlraNoException {
		// A null reference means no system type has that name, and only then is the primary-key
		// load skipped and null returned.
		Reference<POType.TWClass> altRef = ReferenceHelper.findSystemCoachesDataByName(rootVersioningContext,POType.TWClass, "CoachValidation");
		return (altRef != null ? TWClassFactory.getInstance().findByPrimaryKey(rootVersioningContext, altRef) : null);
	}

	public static TWClass getValidationErrorType(VersioningContext rootVersioningContext) throws AlraNoException {
		Reference<POType.TWClass> altRef = ReferenceHelper.findSystemCoachesDataByName(rootVersioningContext,
				(POType) POType.TWClass, "CoachValidationError");
		return (altRef != null ? TWClassFactory.getInstance().findByPrimaryKey(rootVersioningContext, altRef) : null);
	}

	/**
	 * Null input gives null output. Any object whose class name is not exactly "CoachValidation"
	 * is rejected with a AlraNoException.
	 */
	public static JSONObject toJson(TWObject validation) throws AlraNoException {
		if (validation == null)
			return null;
		// The match is exact and case-sensitive on the class name; the exception carries the
		// expected name and the actual one as message arguments.
		if (!"CoachValidation".equals(validation.getTWClassName())) {
			throw new AlraNoException("component.coachng.validation.CoachNGValidationHelper.invalid_type", new Object[] { "CoachValidation",
					validation.getTWClassName() });
		}
		JSONObject result = new JSONObject();
		JSONArray jsonErrors = new JSONArray();
		// The key is added before the errors are read, so a validation with a missing or
		// non-object error list still serializes as an empty "validationErrors" array.
		result.put("validationErrors", jsonErrors);
		Object twValidationErrorsObject = validation.getPropertyValue("validationErrors");
		if (twValidationErrorsObject != null && twValidationErrorsObject instanceof TWObject) {
			TWObject twValidationErrors = (TWObject) twValidationErrorsObject;
			for (int i = 0; i < twValidationErrors.getArraySize(); i++) {
				TWObject error = (TWObject) twValidationErrors.getArrayData(i);
				JSONObject jsonError = new JSONObject();
				String errorBOPath = (String) error.getPropertyValue("errorBOPath");
				String errorMessage = (String) error.getPropertyValue("errorMessage");
				// A general error without errorBOPath keeps a null path.
				errorBOPath = trimTWPrefix(errorBOPath);
				jsonError.put("errorBOPath", errorBOPath);
				jsonError.put("errorMessage", errorMessage);
				jsonErrors.add(jsonError);
			}
		}
		return result;
	}

	private static String trimTWPrefix(String string) {
		// Only one leading "tw." is removed, so "tw.tw.x" gives "tw.x"; null or a string without
		// the prefix comes back unchanged.
		if (string != null && string.startsWith("tw.")) {
			string = string.substring("tw.".length());
		}
		return string;
	}
}
