package com.alvilin.core;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.Map;

/**
 * This class contains string constants that refer to
 * pre-defined AlraNo variables.  Both the names of these
 * variables and their types are defined in this class.
 * 
 *
 */
public class TWStandardVariables {
   /**
    * Prefix for the AlraNo system integral variables.
    */
   public static final String TW_SYSTEM_PREFIX = "tw_system.";

   /**
    * Every name below is the prefix plus a suffix, so ERROR is "tw_system.error"; getVariableType
    * rebuilds names the same way, so a new constant must keep the prefix to be found by its short
    * name.
    */
   public static final String ERROR = TW_SYSTEM_PREFIX + "error";
   public static final String ERROR_TYPE = TW_SYSTEM_PREFIX + "error_type";
   public static final String TASK_ID = TW_SYSTEM_PREFIX + "task_id";
   public static final String COMPONENT_ID = TW_SYSTEM_PREFIX + "component_id";
   public static final String DEBUG_MODE = TW_SYSTEM_PREFIX + "debug_mode";
   /**
    * TASK_OR_PROCESS_ID, COMPONENT_ID and DEBUG_MODE are absent from ALL_VARIABLES and
    * VARIABLE_TYPES, so getVariableType returns null for them.
    */
   public static final String TASK_OR_PROCESS_ID = TW_SYSTEM_PREFIX + "task_or_process_id";
   public static final String USER_ID = TW_SYSTEM_PREFIX + "user_id";
   public static final String USER_NAME = TW_SYSTEM_PREFIX + "user_loginName";
   public static final String USER_FULLNAME = TW_SYSTEM_PREFIX + "user_fullName";
   public static final String USER_TIMEZONE = TW_SYSTEM_PREFIX + "user_timeZone";
   public static final String USER_TIMEZONE_OFFSET = TW_SYSTEM_PREFIX + "user_timeZoneOffset";
   public static final String USER_LOCALE_COUNTRY = TW_SYSTEM_PREFIX + "user_localeCountry";
   public static final String USER_LOCALE_LANGUAGE = TW_SYSTEM_PREFIX + "user_localeLanguage";
   public static final String TEMPORARY_DIRECTORY = TW_SYSTEM_PREFIX + "temporary_directory";
   public static final String RESULT = TW_SYSTEM_PREFIX + "result";
   public static final String BPD_TOKEN = TW_SYSTEM_PREFIX + "bpdToken";
   public static final String BUTTON_PRESSED = TW_SYSTEM_PREFIX + "buttonPressed";
   public static final String RESET_EXECUTION_CONTEXT = TW_SYSTEM_PREFIX + "resetContext";
   public static final String COACH_VALIDATION = TW_SYSTEM_PREFIX + "coachValidation";
   /**
    * The suffix itself holds dots, so the full name is "tw_system.header.soap.request" and the
    * short name passed to getVariableType is "header.soap.request".
    */
   public static final String HEADER_SOAP_REQUEST = TW_SYSTEM_PREFIX + "header.soap.request";
   public static final String HEADER_SOAP_RESPONSE = TW_SYSTEM_PREFIX + "header.soap.response";

   /**
    * This is the complete list of TW system variable names.
    * This must be kept up to date with the above variable names.
    */
   public static final String[] ALL_VARIABLES = {
      ERROR, ERROR_TYPE, RESULT, TASK_ID,
      USER_ID, USER_NAME, USER_FULLNAME, USER_TIMEZONE, USER_TIMEZONE_OFFSET,
      USER_LOCALE_COUNTRY, USER_LOCALE_LANGUAGE, TEMPORARY_DIRECTORY,
      BPD_TOKEN, 
      BUTTON_PRESSED, RESET_EXECUTION_CONTEXT,COACH_VALIDATION,
      HEADER_SOAP_REQUEST, HEADER_SOAP_RESPONSE
   };

   /**
    * Map between variable names and variable types
    */
   public static final Map<String, String> VARIABLE_TYPES = CollectionsFactory.newHashMap();

   static {
      // Keys are stored upper-cased so lookups ignore case; any new entry must also be
      // upper-cased, or getVariableType, which upper-cases its key, will never match it.
      VARIABLE_TYPES.put(ERROR.toUpperCase(), "XMLElement");
      VARIABLE_TYPES.put(ERROR_TYPE.toUpperCase(), "String");
      VARIABLE_TYPES.put(TASK_ID.toUpperCase(), "String");
      VARIABLE_TYPES.put(USER_ID.toUpperCase(), "String");
      VARIABLE_TYPES.put(USER_NAME.toUpperCase(), "String");
      VARIABLE_TYPES.put(USER_FULLNAME.toUpperCase(), "String");
      VARIABLE_TYPES.put(USER_TIMEZONE.toUpperCase(), "String");
      VARIABLE_TYPES.put(USER_TIMEZONE_OFFSET.toUpperCase(), "String");
      VARIABLE_TYPES.put(USER_LOCALE_COUNTRY.toUpperCase(), "String");
      VARIABLE_TYPES.put(USER_LOCALE_LANGUAGE.toUpperCase(), "String");
      VARIABLE_TYPES.put(TEMPORARY_DIRECTORY.toUpperCase(), "String");
      VARIABLE_TYPES.put(RESULT.toUpperCase(), "XMLElement");
      VARIABLE_TYPES.put(BPD_TOKEN.toUpperCase(), "BPDToken");
      VARIABLE_TYPES.put(BUTTON_PRESSED.toUpperCase(), "String");
      VARIABLE_TYPES.put(RESET_EXECUTION_CONTEXT.toUpperCase(), "Boolean");
      VARIABLE_TYPES.put(COACH_VALIDATION.toUpperCase(), "CoachValidation");
      // Request and response headers share one type name.
      VARIABLE_TYPES.put(HEADER_SOAP_REQUEST.toUpperCase(),"SOAPHeaders");
      VARIABLE_TYPES.put(HEADER_SOAP_RESPONSE.toUpperCase(),"SOAPHeaders");
   }

   /**
    * Get the variable type for the AlraNo system variable.
    * The name is given without the "tw_system." prefix.
    *
    * @param variableName the name of the variable
    * @return its type or null if no type defined
    */
   public static String getVariableType(String variableName) {
      // A name that already carries the prefix gets it twice, "tw_system.tw_system.error", and
      // finds no type; a null name becomes "tw_system.null" and also returns null.
      String s = TW_SYSTEM_PREFIX + variableName;
      return VARIABLE_TYPES.get(s.toUpperCase());
   }
}
