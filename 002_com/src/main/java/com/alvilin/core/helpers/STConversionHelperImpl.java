package com.alvilin.core.helpers;

import com.ibm.ffdc.Manager;
import com.ibm.icu.text.NumberFormat;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.core.DateFormatHelper;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.CommonConfig;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.logger.WLELoggerConstants;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Undefined;

/**
 * The main procedure in this class is toSTSupportedObject(), which is responsible for
 * converting JavaScript rhino objects into TW objects. It also converts to Calendar objects,
 * for java.util.Date values and, if enabled, for strings when the expected data type is a date or time.
 * It also converts String to XML DOM objects, if the expected TWClass is an XML DOM element or document.
 */
public class STConversionHelperImpl implements STConversionHelper
{
    /** Logger. */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    /**
     * Class name passed as the source class to every logp call and to FFDC logging.
     */
    private static final String CLASS_NAME = STConversionHelperImpl.class.getName();

    /*
     * Constants representing possible type of a number for
     * checkNumberType method.
     */
    private static final int TYPE_NOT_A_NUMBER = 0; // string s is not a number
    private static final int TYPE_INTEGER = 1; // string s is an integer number
    private static final int TYPE_DOUBLE = 2; // string s is a double number

    /**
     * Read once when the class loads, so changing the setting later has no effect until the class
     * is loaded again. When true, strings bound for date or time types are parsed as ISO 8601.
     */
    private static boolean typeStringToDate;

    private static final String NATIVE_DATE = "org.mozilla.javascript.NativeDate";

    static
    {
        // A missing common configuration leaves string-to-date conversion off.
        CommonConfig commonConfig = TWConfiguration.getInstance().getCommon();
        if (commonConfig != null)
        {
            typeStringToDate = commonConfig.isTypeStringToDate();
        }
        else
        {
            typeStringToDate = false;
        }
    }

    @Override
    public Object toSTSupportedObject(Object obj, TWClass expectedTWClass, boolean isArrayExpected)
    {
        final String METHOD_NAME = "toSTSupportedObject";
        
        // null comes in, null goes out, no need to convert -- i.e. everything supports null
        if (obj == null)
            return null;

        // JavaScript undefined is treated like null, so an unset script variable assigns null
        // rather than an Undefined instance.
        if (obj instanceof Undefined)
            return null;

        if (logger.isLoggable(Level.FINE))
        {
            String expectedTWClassName = expectedTWClass == null ? null : expectedTWClass.getName();
            if( expectedTWClassName != null && isArrayExpected ) expectedTWClassName = expectedTWClassName + "[]";
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: toSTSupportedObject(), class=" + obj.getClass().getName() + ", object = " + 
                    obj + ", expectedTWClass = " + expectedTWClassName);
        }
        
        // Wrapped Java objects are unwrapped and JavaScript strings become java.lang.String before
        // the type checks below, so those checks see plain Java values.
        if (obj instanceof NativeJavaObject)
            obj = ((NativeJavaObject) obj).unwrap();
        else if ((obj.getClass().getName().equals("org.mozilla.javascript.NativeString")))
            obj = obj.toString();

        // AlraNo does not recognize java.util.Date objects...
        // so we convert to java.util.Calendar from a java.util.Date
        if (obj instanceof java.util.Date)
        {
            // Uses the JVM default time zone, so the same instant can show different field values
            // on servers in different zones.
            Date date = (Date) obj;
            TimeZone tz = TimeZone.getDefault();
            Calendar result = Calendar.getInstance(tz);
            result.setTime(date);
            obj = result;
        }

        // BigDecimal values are converted to string to allow
        // assignments to AlraNo data types (e.g. int, decimal, Money)
        if (obj instanceof BigDecimal)
            obj = obj.toString();

        // With no expected class, only the generic unwrapping, Date and BigDecimal conversions
        // above apply.
        if (expectedTWClass != null)
        {
            if( expectedTWClass.isBaseTypeInteger() )
            {
                obj = doIntegerConversionIfPossible(obj, expectedTWClass);
            }
            else if( expectedTWClass.isBaseTypeDecimal() )
            {
                obj = doDoubleConversionIfPossible(obj, expectedTWClass);
            }
            else if( expectedTWClass.isBaseTypeBoolean() )
            {
                // Boolean.valueOf gives true only for "true" in any letter case. Any other string,
                // including "yes" or "1", becomes false without an error.
                if( obj instanceof String ) obj = Boolean.valueOf((String)obj);
            }
            else if( expectedTWClass.isXMLElement() )
            {
                if( obj instanceof String )
                {
                    try {
                        obj = XMLUtilities.stringToElement((String)obj);
                    }
                    catch( Exception e )
                    {
                        String errorMessage;
                        errorMessage = (e.getMessage() == null ? e.toString() : e.getMessage() );
                        // The failed input string and the parser message fill the message
                        // arguments.
                        throw new AlraNoRuntimeException( "core.helpers.STConversionHelperImpl.string_to_xml_exception", 
                                new String[] { (String)obj, errorMessage });
                    }
                }
            }
            else if( expectedTWClass.isXMLDocument() )
            {
                if( obj instanceof String )
                {
                    try
                    {
                        obj = XMLUtilities.stringToDocument((String)obj);
                    }
                    catch( Exception e )
                    {
                        String errorMessage;
                        errorMessage = (e.getMessage() == null ? e.toString() : e.getMessage() );
                        throw new AlraNoRuntimeException( "core.helpers.STConversionHelperImpl.string_to_xml_exception", 
                                new String[] { (String)obj, errorMessage });
                    }
                }
            }
            else if (isConvertibleFromJavaScriptToTWObject(obj))
            {
                try
                {
                    obj = convertJavaScriptToTWObject(obj, expectedTWClass);
                }
                catch (Exception e)
                {
                	String errorMessage;
                    errorMessage = (e.getMessage() == null ? e.toString() : e.getMessage() );
                    throw new AlraNoRuntimeException("core.helpers.STConversionHelperImpl.java_script_to_twobject_exception", new String[]
                    { obj.getClass().getName(), errorMessage });
                }                    
            }
            else
            {
                if(logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "typeStringToDate property set to : " + typeStringToDate); }
                
                // String-to-date parsing is skipped entirely unless the configuration flag was on
                // at class load.
                if (typeStringToDate)
                {
                    if (expectedTWClass.isDate())
                    {
                        if(logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "expectedTWClass.isDate() = " + expectedTWClass.isDate() + ", object = " + obj); }
                        
                        if (obj instanceof String)
                        {
                            String str = (String) obj;
                            Date date;
                            try
                            {
                                // Full date-time form is tried first. A date-only string falls
                                // through to the second parse.
                                date = DateFormatHelper.parseISO8601DateTime(str, TimeZone.getDefault());
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                obj = calendar;
                                if(logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "returning : " + obj); }
                            }
                            catch (ParseException e)
                            {
                                try
                                {
                                    date = DateFormatHelper.parseISO8601Date(str, TimeZone.getDefault());
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    obj = calendar;
                                    if(logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "returning : " + obj); }
                                }
                                catch (ParseException ex2)
                                {    
                                    String errorMessage;
                                    errorMessage = (ex2.getMessage() == null ? ex2.toString() : ex2.getMessage() );
                                    // Date parse failures reuse the string_to_xml message key.
                                    throw new AlraNoRuntimeException("core.helpers.STConversionHelperImpl.string_to_xml_exception",
                                        new String[] { (String)obj, errorMessage } );
                                }
                            }
                        }
                    }
                    else if (expectedTWClass.isTime())
                    {
                        if(logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "expectedTWClass.isTime() = " + expectedTWClass.isTime() + ", object = " + obj); }
                        
                        if (obj instanceof String)
                        {
                            String str = (String) obj;
                            Date date;
                            try
                            {
                                date = DateFormatHelper.parseISO8601Time(str, TimeZone.getDefault());
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                obj = calendar;
                                if(logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "returning : " + obj); }
                            }
                            catch (ParseException e)
                            {    
                                String errorMessage;
                                errorMessage = (e.getMessage() == null ? e.toString() : e.getMessage() );
                                // Time parse failures also reuse the string_to_xml message key.
                                throw new AlraNoRuntimeException("core.helpers.STConversionHelperImpl.string_to_xml_exception",
                                    new String[] { (String)obj, errorMessage } );
                            }
                        }
                    }
                }
            }
        }
                            
        if (logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: toSTSupportedObject(), class=" + (obj == null ? "null" : obj.getClass().getName()) + ", object = " + obj); }

        return obj;
    }

    /**
     * Assumes obj is either a Number or a String
     */
    private Object doDoubleConversionIfPossible(Object obj, TWClass expectedTWClass)
    {
        // Every Number, including Integer and Long, becomes a Double here. Values other than
        // Number or String are returned unchanged.
        if (obj instanceof Number)
        {
            obj = ((Number) obj).doubleValue();
        }
        else if (obj instanceof String)
        {
            //Try parsing in english Locale and in the user Locale
            // in that order
            try
            {
                String str = (String) obj;
                //Allow a null or empty string conversion to null
                if ((str != null) && (str.length() <= 0))
                {
                    obj = null;
                }
                else
                {
                    // Double.parseDouble accepts only the locale-free form with a '.' decimal
                    // point, so "1.5" succeeds here.
                    obj = Double.parseDouble((String) obj);
                }
            }
            catch (NumberFormatException e)
            {
                try
                {
                    // The fallback uses the user locale, so "1,5" can parse as 1.5 under a
                    // comma-decimal locale. The ICU parse stops at the first unusable character
                    // instead of failing, so "12abc" gives 12.
                    NumberFormat nf = NumberFormat.getInstance( LocaleUtils.getCurrentUserLocale() );
                    if (nf != null)
                    {
                        double dValue = nf.parse((String) obj).doubleValue();
                        obj = dValue;
                    }
                }
                catch (ParseException ex)
                {
                    throw new AlraNoRuntimeException("core.helpers.STConversionHelperImpl.decimal_number_format_exception", new String[]
                    { (String) obj, expectedTWClass.getName() });
                }
            }
        }
        return obj;
    }

    /**
     * Assumes obj is either a Number or a String
     */
    private Object doIntegerConversionIfPossible(Object obj, TWClass expectedTWClass)
    {
        if (obj instanceof Number)
        {
            int iValue = ((Number) obj).intValue();
            double dValue = ((Number) obj).doubleValue();
            // A whole Number is stored as an Integer. A fractional or out-of-range Number, for
            // example 2.5 or 3e10, stays as it came in without an error.
            if (iValue == dValue)
            {
                obj = iValue;
            }
        }
        else if (obj instanceof String)
        {
            try
            {
                //Allow a null or empty string conversion to null
                // note if the value has length > 0, a NumberFormatException
                // will be thrown.
                String str = (String) obj;
                if ((str != null) && (str.length() <= 0))
                {
                    obj = null;
                }
                else
                {
                    // The string is parsed as a double first so that "3.0" is accepted as 3.
                    double dValue = Double.parseDouble((String) obj);
                    int iValue = (int) dValue;
                    // Rejects fractions such as "2.5" (cast gives 2, and 2 != 2.5). It also
                    // rejects values beyond the int range, because the cast clamps to
                    // Integer.MAX_VALUE, which no longer equals the parsed value.
                    if (iValue != dValue)
                    { // We were asked to convert something with a decimal component.
                        throw new NumberFormatException();
                    }
                    obj = iValue;
                }
            }
            catch (NumberFormatException e)
            {
                throw new AlraNoRuntimeException("core.helpers.STConversionHelperImpl.integer_number_format_exception", new String[]
                { (String) obj, expectedTWClass.getName() });
            }
        }
        return obj;
    }
    
    /**
     * convertToNumberIfNeeded
     * 
     * Trys to convert a string used as a variable value in a symble table to an 
     * Integer or a Double.  
     *  
     * Does not some of the things want to convert to a TWObject. This is ok
     * for variables because a variable is only a string, an Integer or a 
     * Double.  Arrays are already held as arrays (inside Object[] and TWObject) 
     * and complex types are already held inside the symbol table as TWObject. 
     * 
     * @param obj The value to convert or not convert
     * @return Return a Double, an Integer, or the original object, obj. 
     */
    public static Object convertToNumberIfNeeded(Object obj)
    {

        // Anything that is not a String, and any string that fails the check or the parse, is
        // returned unchanged.
        Object result = obj;

        // Mosy number will come in as a string, so only try to convert may conversions if we have a string.
        if (obj instanceof String)
        {
            switch (checkNumberType((String) obj))
            {
                case TYPE_INTEGER:
                    try
                    {
                        // checkNumberType does not limit length, so "99999999999" passes as an
                        // integer type and overflows here. The original string is then kept.
                        result = Integer.valueOf(((String) obj));
                    }
                    catch (NumberFormatException ignore)
                    {
                        /*
                         * This exception can occur when the string s
                         * overflows or underflows an int type, or it
                         * consists only of a negative sign.
                         */
                        Manager.Ffdc.log(ignore, CLASS_NAME, "convertToNumberIfNeeded", "189");
                    }
    
                    break;
                case TYPE_DOUBLE:
                    try
                    {
                        // A lone "." or "-." is classified as a double and fails to parse here.
                        // The string is kept.
                        result = Double.valueOf((String) obj);
                    }
                    catch (NumberFormatException ignore)
                    {
                        /*
                         * This exception can occur when the string s
                         * contains a decimal point but no digits.
                         */
                        // Default result should be OK: i.e. this really isn't a double.
                        // For the record we'll log it.
                        Manager.Ffdc.log(ignore, CLASS_NAME, "convertToNumberIfNeeded", "198");
                    }
                    break;
    
                default:
                    // We already have it since we septup result to be obj previous to the switch.
                    break;
            }
        }

        return result;
    }

    /**
     * checkNumberType
     * 
     * Trys to guess if a string is an intermger, a double, or not a number.  
     * 
     * @param s The string possibly representing a number to check.
      * @return Returns TYPE_NOT_A_NUMBER, TYPE_INTEGER, or TYPE_DOUBLE depending 
     *  on if the string seems to be a number and the type of number. 
     * @see #convertToNumberIfNeeded(Object)
     */
    private static int checkNumberType(String s)
    {
        // Assume starting out the numebr is an int.
        int result = TYPE_INTEGER;

        // The instanceof test is always true once s is non-null.
        if (s != null && s instanceof String)
        {
            // the String s is not null, let's check type and value content
            char[] chars = s.toCharArray();
            // Empty strings and any multi-digit string with a leading zero are not numbers, so "0"
            // passes while "007" and "0.5" stay strings. A leading "-0" is not caught by this
            // check.
            if (chars.length == 0 || chars[0] == '0' && chars.length > 1)
            {
                // string like 0x1af, 0b11, 0172, etc. are not compatible -
                // i.e. they must be intermpretted as strings.
                return TYPE_NOT_A_NUMBER;
            }

            // Only digits, a single '.', and a '-' in the first position are accepted. Exponents,
            // '+', spaces and grouping commas make the string not a number.
            for (int i = 0; i < chars.length; i++)
            {
                if (i == 0 && chars[0] == '-')
                {
                    // a leading negative sign is skipped
                }
                else
                {
                    if (chars[i] == '.')
                    {
                        // A second '.' makes the string not a number, for example "1.2.3".
                        if (result == TYPE_DOUBLE)
                        {
                            //Only 1 '.' allowed in a double literal
                            return TYPE_NOT_A_NUMBER;
                        }
                        result = TYPE_DOUBLE;
                    }
                    else if (chars[i] < '0' || chars[i] > '9')
                    {
                    	//Any other char means it's not a number.
                        return TYPE_NOT_A_NUMBER;
                    }
                }
            }
        }
        else
        {
            // here string is null or not instance of String class
            return TYPE_NOT_A_NUMBER;
        }
        // A lone "-" reaches here as TYPE_INTEGER.
        return result;
    }

    /**
     * isConvertibleFromJavaScriptToTWObject
     * 
     * Decide whether the given Item is recognized by this class as a object
     * which may need to implicitly converted.
     * 
     * @param obj the item which may need to be converted.
     * @return true if we recognize the item and think we can convert it. false
     *         otherwise.
     */
    private static boolean isConvertibleFromJavaScriptToTWObject(Object obj)
    {
        final String METHOD_NAME = "isConvertibleFromJavaScriptToTWObject";
        
        if (logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: isConvertibleFromJavaScriptToTWObject(), obj = "+(obj==null?"null":obj.getClass().getName())); }
        
        // Process objects of all curley-bracketed types, e.g. NewObject,
        // NativeObject, or NativeArray. Transformations to these classes are for
        // curley-bracketed literals and for square-bracketed
        // arrays.
        if (obj instanceof NativeObject || obj instanceof NativeArray)
            return true;
        
        // The null check comes after the instanceof tests, which are already false for null.
        if (obj == null)
            return false;
        else
        {
            String name = obj.getClass().getName();
            // Matched by class name rather than instanceof.
            if ("org.mozilla.javascript.NativeDate".equals(name))
                return true;
            else
                return false;
        }
    }

    /**
     * convertJavaScriptToTWObject
     * 
     * Given a JavaScript object converted to some internal representation see
     * if we can migrate that under the newfied type. Recursively handles
     * generating TWObjects for AlraNo arrays and AlraNo complex types. All
     * values types within these will be either a AlraNo primitive or a
     * recursively converted object.
     * 
     * @param o The internal representation of a JavaScript object
     * @param clazz The desired expected TWClass.
     * @return The converted object.
     * @throws AlraNoException
     */
    public static Object convertJavaScriptToTWObject(Object o, TWClass clazz) throws AlraNoException
    {
    	final String METHOD_NAME = "convertJavaScriptToTWObject(Object, TWClass)";
        if( logger.isLoggable(Level.FINE) )
        {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[] {o, clazz});
            logger.log( Level.FINE,   "o = "+(o == null?"null":o.getClass().getName()) + ", clazz = " + (clazz == null?"null":clazz.getName()) );
        }
        
        if( o != null && clazz != null )
        {
			if (o instanceof NativeArray)
			{
			    //Create info for new TWObject array with expected type clazz. The 
			    // actual type of the array doesn't matter (can be anything
			    // including NativeObject), as convertJavaScriptToTWObject
			    // will handle each recursively in turn.    
				TWObject obj = TWObject.newTypedArray(clazz); 
				                                            
				NativeArray nativeArray = (NativeArray) o;

				// The length is narrowed to int.
				int length = (int) nativeArray.getLength();
				
				for (int i = 0; i < length; i++)
				{
					// The list view reads a hole or undefined as null, so every index keeps its element.
					Object value = nativeArray.get(i);
					if (logger.isLoggable(Level.FINE))
					{
							logger.log(Level.FINE, "i = " + i
							+ ", value class name = " + (value == null ? "null" : value.getClass().getName()));
					}
					
					// Every element is added: objects, arrays and dates are converted, and other
					// values, such as strings, numbers, booleans or null, come back unchanged.
					//Recursively convert each sub object of the array to new TWObject.
					value = convertJavaScriptToTWObject(value, clazz);
					if (logger.isLoggable(Level.FINE) ) { logger.log( Level.FINE,   "value = " + value ); }

					// Appends in source order, so each element keeps its index.
					obj.addArrayData(value);
				}
	            if (logger.isLoggable(Level.FINE) ) { logger.log( Level.FINE,   "o instanceof NativeArray, obj = "+obj ); }
	            if (logger.isLoggable(Level.FINE) ) { logger.exiting(CLASS_NAME, METHOD_NAME); }
			    return obj;
			} 
			else if (o instanceof NativeObject)
			{
			    //Create info for new TWObject with expected type clazz. The
			    // actual type of the array doesn't matter (can be null 
			    // including NewObject), as convertJavaScriptToTWObject
			    // will handle each recursively in turn.    
                TWObject obj = TWObject.newObject(clazz);

				NativeObject nativeObj = (NativeObject) o;

				// Symbol or numeric keys, as in {0: x}, are skipped. Only String ids become
				// properties.
				Object[] ids = nativeObj.getIds();
				for (int i = 0; i < ids.length; i++)
				{
				    if( ids[i] instanceof String )
				    {			    
				        // Get the property value
				        String prop = (String)ids[i];
				        Object value = nativeObj.get(prop, nativeObj);
				                
	                    // We cannot type the property without another lookup on
	                    // this TWClass.
				        // Both the property and the expected class for that 
				        // property were feed from the toolkit, so should 
				        // canidly match.  Expect an error (and lost data in BPC) 
				        // if they do not.				                    
						TWClass propType = getTWClassForProperty(obj, prop);
						
	                    // Only nested objects and arrays are converted against the property's own
	                    // class. Other values, including NativeDate, are stored as they are.
	                    if( (value instanceof NativeObject) || (value instanceof NativeArray) )
	                    {
							value = convertJavaScriptToTWObject(value,propType);
	                    }
	                    
			            obj.setPropertyValue(prop, value);

				    }
				    else
				    {
					   if (logger.isLoggable(Level.FINE) ) { logger.log(Level.FINE, "Ignoring ids idx = " + i + " value = " + ids[i]); }	    	
				    }
				}
	            if (logger.isLoggable(Level.FINE) ) { logger.log( Level.FINE,   "o instanceof NativeObject, obj = "+obj ); }
	            if (logger.isLoggable(Level.FINE) ) { logger.exiting(CLASS_NAME, METHOD_NAME); }
				return obj;
			} 
			else if (o.getClass().getName().equals("org.mozilla.javascript.NativeDate")) 
			{
				Calendar calendar = Calendar.getInstance();
				// Rhino converts the NativeDate to java.util.Date, which is then placed in a
				// Calendar using the default zone and locale.
				Date date = (Date) Context.toType(o, Date.class);
				calendar.setTime(date);

	            if (logger.isLoggable(Level.FINE) ) { logger.log( Level.FINE,   "calendar = " + calendar); }
	            if (logger.isLoggable(Level.FINE) ) { logger.exiting(CLASS_NAME, METHOD_NAME); }
				return calendar;
			}

            if (logger.isLoggable(Level.FINE)) { logger.log(Level.FINE, "o = " + o); }
            if (logger.isLoggable(Level.FINE)) { logger.exiting(CLASS_NAME, METHOD_NAME); }
            // Any other type is returned unconverted, as is a null object or a null class.
            return o;
		}

        if (logger.isLoggable(Level.FINE)) { logger.log(Level.FINE, "o = " + o + ", clazz = " + clazz); }
        if (logger.isLoggable(Level.FINE)) { logger.exiting(CLASS_NAME, METHOD_NAME); }
		
        return o;
    }
    
    /**
     * Utility method for a Symbol table and PropertyLookup helper.
     * 
     * Returns the expected TWClass for the TWClassProperty that the caller is interested in.
     * 
     * @param entry The TW object that has the properties of interest
     * @param propertyName The property of interest
     * @return The expected TWClass for the property. Should not return null.
     * @throws AlraNoException Thrown for something very unexpected occurred.
     */
    private static TWClass getTWClassForProperty(TWObject entry, String propertyName) throws AlraNoException 
    {
        final String METHOD_NAME = "getTWClassForProperty";
        
        if (logger.isLoggable(Level.FINE)) { logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: getTWClassForProperty(), class = "+entry.getClass().getName() + ", propertyName = " + propertyName); }
        
        TWClassProperty prop = entry.getDeclaredPropertyByName(propertyName);
        if( prop == null )
        {
            throw new AlraNoRuntimeException( "core.helpers.STConversionHelperImpl.tw_class_property_null_exception", new String[] { propertyName });
        }

        // The property's class is looked up in the versioning context of the class that declares
        // it.
        return TWClassFactory.getInstance().findByPrimaryKey(prop.getDefinitionData().getTWClass().getVersioningContext(), prop.getClassRef());
    }
}
