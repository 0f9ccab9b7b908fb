package com.alvilin.core;

import com.ibm.ffdc.Manager;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.IllegalDataException;
import org.jdom.IllegalNameException;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * This class serializes and deserializes variable data to an XML representation.
 *
 * It can handle the typical simple/system/complex types used by typical Java object models.  It can also handle
 * "ANY" types.
 */
public class VariableObjectSerializer
{
  // The logger to use for all messages
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
  
  private static final String CLASS_NAME = VariableObjectSerializer.class.getName();

  private final static String isNullAttribute = "isNull";

  private static final String SHARED_KEY = "sharedKey";
  private static final String SHARED_VERSION_ID = "sharedVersionID";
  
  /**
   * Serializes the specified Java object as a variable.
   */
  public static void serialize(Object obj, TWClass twClass, boolean isArray, Element parentElement,
                               VersioningContext context) throws AlraNoException {
    int instId = CommonServerInstrumentations.serializeCall.begin();
    try {
      VariableObjectSerializer serializer = new VariableObjectSerializer(null, context);
      serializer.serializeInternal(obj, isArray, parentElement, twClass);
    } finally {
      CommonServerInstrumentations.serializeCall.end(instId);
    }
  }

  /**
   * Serializes the specified Java object as a variable.  The results of the operation
   * will be returned as a freshly created Element instance.
   */
  public static Element serialize(Object obj, TWClass twClass, boolean isArray, VersioningContext context) {
    int instId = CommonServerInstrumentations.serializeCall.begin();
    try {
      Element parentElement;
      try {
        parentElement = new Element("variable");
        VariableObjectSerializer serializer = new VariableObjectSerializer(null, context);
        serializer.serializeInternal(obj, isArray, parentElement, twClass);
      } catch (AlraNoException e) {
        parentElement = null;
        WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXCEPTION_IN_SERIALIZE", new Object[] { e }, e);
      }
      return parentElement;
    } finally {
      CommonServerInstrumentations.serializeCall.end(instId);
    }
  }

  public static Object deserialize(Element element, TWClass twClass, boolean isArray, VersioningContext rootContext,
                                  VersioningContext context) throws AlraNoException {
    int instId = CommonServerInstrumentations.deserializeCall.begin();
    try {
      VariableObjectSerializer serializer = new VariableObjectSerializer(rootContext, context);
      return serializer.deserialize(element, isArray, twClass);
    } finally {
      CommonServerInstrumentations.deserializeCall.end(instId);
    }
  }

  // The root versioning context, used as a fallback when looking up types during deserialization.
  private final VersioningContext rootContext;

  // The versioning context to use to get types for serialization.
  private final VersioningContext context;

  protected VariableObjectSerializer(VersioningContext rootContext, VersioningContext context)
    throws AlraNoException {
    this.rootContext = rootContext;
    this.context = context;
  }

  /**
   * Internal method used for serializing an object.
   *
   * @param obj The object to serialize.
   * @param isArray True if the object itself is an array (false if it is an object or a singleton)
   * @param parentElement The element under which to store the data.
   * @param twClass The class to use, if the type is simple or complex.
   *
   * @throws AlraNoException Occurs if an error happens serializing the object.
   */
  protected void serializeInternal(Object obj, boolean isArray, Element parentElement, TWClass twClass)
    throws AlraNoException {
	if (logger.isLoggable(Level.FINE)) {
	  logger.logp(Level.FINE, CLASS_NAME, "serializeInternal",
			  "Object = " + obj);
	  logger.logp(Level.FINE, CLASS_NAME, "serializeInternal",
			  "Object Class= " + (obj != null ? obj.getClass() : "null"));
	  logger.logp(Level.FINE, CLASS_NAME, "serializeInternal",
			  "isArray= " + isArray);
	  logger.logp(Level.FINE, CLASS_NAME, "serializeInternal",
			  "twClass= " + twClass);
	}
	
    if (obj instanceof Scriptable) { // Serialize the default value of a JavaScript object, not the object itself
      obj = ((Scriptable) obj).getDefaultValue(null);
      if (logger.isLoggable(Level.FINE)) {
    	logger.logp(Level.FINE, CLASS_NAME, "serializeInternal",
  			  "New Object = " + obj);
   	    logger.logp(Level.FINE, CLASS_NAME, "serializeInternal",
   			  "New Object Class= " + (obj != null ? obj.getClass() : "null"));
    	  
      }
    }
	
    if (obj == null)
    {
      return;
    }
    
    // First, check for null/ANY types.  These are handled specially.
    if (twClass == null || twClass.isANY()) {
      if (obj instanceof TWObject)
      {
        TWObject tempObj = (TWObject)obj;
        isArray = tempObj.isArray() || tempObj.isArrayOfANY();
      }

      if (isArray) {
        if (obj instanceof TWObject) {
          TWObject theObject = (TWObject) obj;
          if (!theObject.isArray()) {
            Object theData = (twClass == null) ? "unknown" : twClass.getName();
            logger.log(Level.WARNING, "PROCESS_SERVER_SRC_CLNT_CANT_SERIALIZE_NOT_ARRAY", new Object[] { theData });
            return;
          }
          if (theObject.isArrayOfANY())
          {
            parentElement.setAttribute("type", "ANY[]");
            int xMax = theObject.getArraySize();
            for (int x = 0; x < xMax; x++) {
              Element itemElement = new Element("item");
              parentElement.addContent(itemElement);
              Object arrayItem = theObject.getArrayData(x);
              if (arrayItem != null) {
                TWClass itemClass = guessObjectType(arrayItem);
                boolean isArrayItemArray = (arrayItem instanceof TWObject) && ((TWObject)arrayItem).isArray();

                String itemType = isArrayItemArray ? itemClass.getName() + "[]" : itemClass.getName();
                itemElement.setAttribute("type", itemType);
                serializeInternal(arrayItem, isArrayItemArray, itemElement, itemClass);
              } else {
                itemElement.setAttribute("type", "ANY");
                continue;
              }

            }
          }
          else
          {
            TWClass itemClass = theObject.getTWClass();
            parentElement.setAttribute("type", itemClass.getName() + "[]");

            int xMax = theObject.getArraySize();
            for (int x = 0; x < xMax; x++) {
              Element itemElement = new Element("item");
              parentElement.addContent(itemElement);
              Object arrayItem = theObject.getArrayData(x);
              if (arrayItem != null) {
                boolean isArrayItemArray = (arrayItem instanceof TWObject) && ((TWObject)arrayItem).isArray();
                serializeInternal(arrayItem, isArrayItemArray, itemElement, itemClass);
              } else {
                itemElement.setAttribute(isNullAttribute, "true");
                itemElement.setAttribute("type", "ANY");
                continue;
              }

            }
          }
        } else {
          throw new AlraNoException("Attempt to serialize object of type '" +
                                       ((twClass == null) ? "unknown" : twClass.getName()) + "' failed " +
                                       "because it is an array type but its base type is not an " + "instance of " +
                                       TWObject.class.getName() + ".  Its type is " + obj.getClass().getName() + "."
          );
        }
      } else {
        TWClass anyClass = guessObjectType(obj);
        parentElement.setAttribute("type", anyClass.getName());

        if (!anyClass.isANY()) { // to avoid case where we've guessed ANY based on being a TWObject but not an array.
          serializeInternal(obj, false, parentElement, anyClass);
        }
      }
    } else if (twClass.isSimpleType()) {
	  if (isArray) {
	    parentElement.setAttribute("type", twClass.getName() + "[]");
	    if (obj instanceof TWObject) {
		  TWObject theObject = (TWObject) obj;
		  if (!theObject.isArray()) {
		    logger.log(Level.WARNING, "PROCESS_SERVER_SRC_CLNT_CANT_SERIALIZE_NOT_ARRAY", new Object[] { twClass.getName() });
		    return;
		  }
		  int xMax = theObject.getArraySize();
		  for (int x = 0; x < xMax; x++) {
		    Element itemElement = new Element("item");
		    parentElement.addContent(itemElement);
		    Object theItem = theObject.getArrayData(x);
		    if (theItem == null) {
		      itemElement.setAttribute(isNullAttribute, "true");
		    }
		    else {
		      itemElement.addContent(createCDATA(serializeSimpleType(theItem, twClass)));
		    }
		  }
	    } else {
		  throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' failed " +
					                   "because it is an array type but its base type is not an " + "instance of " +
					                   TWObject.class.getName() + ".  Its type is " + obj.getClass().getName() + ".");
	    }
	  } else {
        parentElement.setAttribute("type", twClass.getName());
        // if the object is a String and contains embedded CDATA, convert that to xml
        if(twClass.isBaseTypeString() && obj instanceof String && hasEmbeddedCDATA((String)obj)) {
            logger.fine("Found embedded CDATA in xml");
            try {
                encodeEmbeddedCDATA((String)obj, parentElement);
            }
            catch (Exception e) {
            	logger.severe("Unable to handle embedded CDATA in xml." + e.getMessage());
            	throw new AlraNoException(e);
            }
            logger.fine("Embedded CDATA handled successfully");
        }
        else {
        	parentElement.addContent(createCDATA(serializeSimpleType(obj, twClass)));
        }
	  }
	} else if (twClass.isSystemClass()) {
	  if (isArray) {
	    parentElement.setAttribute("type", twClass.getName() + "[]");
	    if (obj instanceof TWObject) {
		  TWObject theObject = (TWObject) obj;
		  if (!theObject.isArray()) {
		    logger.log(Level.WARNING, "PROCESS_SERVER_SRC_CLNT_CANT_SERIALIZE_NOT_ARRAY", new Object[] { twClass.getName() });
		    return;
		  }
		  int xMax = theObject.getArraySize();
		  for (int x = 0; x < xMax; x++) {
		    Element itemElement = new Element("item");
		    parentElement.addContent(itemElement);
		    Object theItem = theObject.getArrayData(x);
		    if (theItem != null) {
		      serializeSystemType(theItem, itemElement, twClass);
		    }
		    else {
			  itemElement.setAttribute(isNullAttribute, "true");
		      itemElement.setAttribute("type", "ANY");
		    }
		  }
	    } else {
		  throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' failed " +
					                   "because it is an array type but its base type is not an " + "instance of " +
					                   TWObject.class.getName() + ".  Its type is " + obj.getClass().getName() + ".");
	    }
	  } else {
        parentElement.setAttribute("type", twClass.getName());
        serializeSystemType(obj, parentElement, twClass);
	  }
	} else if (twClass.isComplexType()) {
	  if (twClass.getShared() && (obj instanceof TWObject)){
	      TWObject otherObj = (TWObject)obj;
	      if ((otherObj.getMetadata() != null) && (otherObj.getMetadata().getSharedKey() != null)){
	        logger.fine("serializeInternal: Found shared data : " + otherObj.getMetadata());
			parentElement.setAttribute(SHARED_KEY, otherObj.getMetadata().getSharedKey());
			parentElement.setAttribute(SHARED_VERSION_ID, otherObj.getMetadata().getSharedVersion().toString());
		  }
		}
	  if (isArray) {
	    parentElement.setAttribute("type", twClass.getName() + "[]");
	    if (obj instanceof TWObject) {
		  TWObject theObject = (TWObject) obj;
		  if (!theObject.isArray()) {
		    logger.log(Level.WARNING, "PROCESS_SERVER_SRC_CLNT_CANT_SERIALIZE_NOT_ARRAY", new Object[] { twClass.getName() });
		    return;
		  }
		  int xMax = theObject.getArraySize();
		  for (int x = 0; x < xMax; x++) {
		    Element itemElement = new Element("item");
		    parentElement.addContent(itemElement);
		    Object theItem = theObject.getArrayData(x);
		    if (theItem != null) {
		      serializeComplexType(theItem, itemElement, twClass);
		    }
		    else {
			  itemElement.setAttribute(isNullAttribute, "true");
		    }
		  }
	    } else {
		  throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' failed " +
					                   "because it is an array type but its base type is not an " + "instance of " +
					                   TWObject.class.getName() + ".  Its type is " + obj.getClass().getName() + ".");
	    }
	  } else {
        parentElement.setAttribute("type", twClass.getName());
        serializeComplexType(obj, parentElement, twClass);
	  }
	} else {
	  throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' failed " +
                                   "because it is not a known type (simple, system, complex, or ANY).");
	}
  }

  /**
   * Guess the type of an untyped Java object.  For example, this allows us to serialize Maps, XMLDocuments,
   * etc.
   *
   * @param obj The object
   *
   * @return A AlraNo class to use to represent the object (i.e. Map, etc.)
   *
   * @throws AlraNoException Occurs if the type cannot be guessed based on the Java type information.
   */
  private TWClass guessObjectType(Object obj) throws AlraNoException {
	String METHOD_NAME = "guessObjectType";
	if (logger.isLoggable(Level.FINE)) {
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Attempting to guess type  of Java class '" + obj.getClass().getName() + "'.");
    }
	
	if (obj instanceof Scriptable) {
	  if (logger.isLoggable(Level.FINE)) {
		  logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "The Scriptable object is:" + obj.toString());
	  }
	  obj = ((Scriptable) obj).getDefaultValue(null);
	  if (logger.isLoggable(Level.FINE)) {
		 if(obj == null) {
			 logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "The Default object is:" + obj);
		 } else {
			 logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "The Default object is:" + obj.getClass() + " "+ obj.toString() );
		 }
	  }
	}
    
    if ((obj instanceof Date) || (obj instanceof Calendar)) {
      return findInternalClassByName("Date");
    }
    else if (obj instanceof Boolean) {
      return findInternalClassByName("Boolean");
    }
    else if ((obj instanceof Integer) || (obj instanceof Long) || (obj instanceof Short) ||
    		(obj instanceof Byte)) {
      return findInternalClassByName("Integer");
    }
    else if ((obj instanceof Float) || (obj instanceof Double)) {
      return findInternalClassByName("Decimal");
    }
    else if (obj instanceof TWObject) {
      TWObject twObject = (TWObject)obj;
      TWClass clazz = twObject.getTWClass();
      
      if (clazz != null) {
        return clazz;
      } else {
        return findInternalClassByName(twObject.getTWClassName());
      }
    }
    else if (obj instanceof Document) {
      return findInternalClassByName("XMLDocument");
    }
    else if (obj instanceof Element) {
      return findInternalClassByName("XMLElement");
    }
    else if (obj instanceof XMLNodeList) {
      return findInternalClassByName("XMLNodeList");
    }
    else if (obj instanceof Map) {
      return findInternalClassByName("Map");
    }
    else if (obj instanceof String) {
      return findInternalClassByName("String");
    }
    else {
      logger.log(Level.WARNING, "PROCESS_SERVER_SRC_CLNT_SERIALIZE_ASSUMING_STRING", new Object[] { obj.getClass().getName() });
      return findInternalClassByName("String");
    }
  }
  
  /**
   * Find an 'internal' (e.g. system type) class, given its name.
   */
  protected TWClass findInternalClassByName(String className) throws AlraNoException {
    Reference<POType.TWClass> classRef = ReferenceHelper.getClassByName(context, className);
    if (classRef != null) {
      return TWClassFactory.getInstance().findByPrimaryKey(context, classRef);
    }
    else {
      throw new AlraNoException("Internal type " + className + " not founnd under context " + context);
    }
  }
  
  protected TWClass findClassByNameForDeserialization(String className) throws AlraNoException {
    // Look the class up in the current context first, then fall back to the root context.
	Reference<POType.TWClass> classRef = ReferenceHelper.getClassByName(context, className);
    if (classRef != null) {
      return TWClassFactory.getInstance().findByPrimaryKey(context, classRef);
    }
    else {
      classRef = ReferenceHelper.getClassByName(rootContext, className);
      if(classRef!=null){
    	  return TWClassFactory.getInstance().findByPrimaryKey(rootContext, classRef);
      }else{
    	  return null;
      }
    }
  }
  
  protected TWClass findClassByRef(VersioningContext context, Reference<POType.TWClass> ref) throws AlraNoException {
    return TWClassFactory.getInstance().findByPrimaryKey(context, ref);
  }

  /**
   * Serializes a simple-type value as a String.
   */
  private String serializeSimpleType(Object obj, TWClass twClass) throws AlraNoException {
    // How we handle this depends on the base type.
    if (twClass.isBaseTypeBoolean()) {
      return Boolean.valueOf(obj.toString()).toString();
    } else if (twClass.isBaseTypeDate() || twClass.isBaseTypeTime()) {
      // Expected format for dates is 'yyyy/MM/dd HH:mm:ss.S z'
      if (obj instanceof Date) {
        Date theDate = (Date)obj;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.S z");
        return formatter.format(theDate);
      } else if (obj instanceof Calendar) {
        Calendar theCalendar = (Calendar)obj;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.S z");
        return formatter.format(theCalendar.getTime());
      } else if (obj instanceof String) {

        String dateString = (String)obj;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.S z");
        try {
          formatter.parse(dateString);
          //It's already in the correct format so we don't need to do anything
          return dateString;
        } catch (ParseException e) {}

        formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
        try {
          //It's in the other supported format, which is accepted as is
          formatter.parse(dateString);
          return dateString;
        } catch (ParseException e) {
          throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' failed " +
                                       "because the object is of base type Date but the value is a String whose " +
                                       "format is incorrect.  The required format is " + "'yyyy/MM/dd HH:mm:ss.S z", e);
        }

      } else {
        throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' failed " +
                                     "because the object is of base type Date but the value is not a " +
                                     "java.util.Date instance.  Its type is " + obj.getClass().getName() + ", " +
                                     "and its value is '" + obj + "'.");
      }
    } else if (twClass.isBaseTypeDecimal()) {
      if (obj instanceof Number) {
        Number theNumber = (Number)obj;
        return String.valueOf(theNumber.doubleValue());
      } else if (obj instanceof String){
        return String.valueOf(Double.parseDouble((String) obj));
      }
      else {
        throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' " +
                                     "failed because the type is simple but not of a known base type.");
      }
    } else if (twClass.isBaseTypeInteger()) {
      if (obj instanceof Number) {
        Number theNumber = (Number)obj;
          if (theNumber.longValue() != theNumber.intValue()) {
            throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' failed " +
                                         "because the object is of base type Integer but the value is out of the " +
                                         "java.lang.Integer range.  Its type is " + obj.getClass().getName() + ", " +
                                         "and its value is '" + obj + "'.");
          }
          return String.valueOf(theNumber.intValue());
      } else if (obj instanceof String){
        try{
          return String.valueOf(Integer.parseInt((String)obj));
        }
        catch (Exception ex){
          throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' failed " +
                                       "because the object is of base type String but the value can not be parsed as " +
                                       "java.lang.Integer instance.  Its type is " + obj.getClass().getName() + ", " +
                                       "and its value is '" + obj + "'.");
          }
      }
      else {
        throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' " +
                                     "failed because the type is simple but not of a known base type.");
      }
    } else if (twClass.isBaseTypeSelection()) {
      if (obj instanceof String) {
        return (String)obj;
      } else {
        throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' failed " +
                                     "because the object is of base type Selection but the value is not a " +
                                     "java.lang.String instance.  Its type is " + obj.getClass().getName() + ", " +
                                     "and its value is '" + obj + "'.");
      }
    } else if (twClass.isBaseTypeString()) {
      if (obj instanceof String) {
          logger.fine("Input twClass is a String type" );
          logger.fine("String object value =" + obj);
        return (String)obj;
      }
      else if (obj instanceof ScriptableObject) { // JavaScript objects can't be serialized as strings
        logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_JAVACRIPT_OBJS_CANT_SERIALIZE", new Object[]{obj.getClass(), obj});
        throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' " +
                                     "failed because the type is simple but not of a known base type.");
      }
      throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' failed " +
                                   "because the object is of base type String but the value is not a " +
                                   "java.lang.String instance.  Its type is " + obj.getClass().getName() + ", " +
                                   "and its value is '" + obj + "'.");
    } else {
      throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' " +
                                   "failed because the type is simple but not of a known base type.");
    }
  }
  
  /**
   * Serializes a system-type object (Map, Record, XMLDocument, etc.) as a variable of the corresponding
   * type.  This is done through the use of special XML formats specific to each system type.
   */
  private void serializeSystemType(Object obj, Element parentElement, TWClass twClass) throws AlraNoException {
    if ("Map".equals(twClass.getName())) {
      // obj should be an instance of java.util.Map
      if (obj instanceof Map) {
        Map theMap = (Map)obj;
        serializeMap(theMap, parentElement);
      } else {
        throw new AlraNoException("Attempt to serialize object of type 'Map' failed because the object " +
                                     "is not an instance of java.util.Map.  Its type is " + obj.getClass().getName() + 
                                     ".");
      }
    } else if ("Record".equals(twClass.getName())) {
      // obj should be an instance of TWObject
      if (obj instanceof TWObject) {
        serializeRecord((TWObject)obj, parentElement);
      } else {
        throw new AlraNoException("Attempt to serialize object of type 'Record' failed because the object " +
                                     "is not an instance of " + TWObject.class.getName() + ".  Its " +
                                     "type is " + obj.getClass().getName() + ".");
      }
    } else if ("XMLDocument".equals(twClass.getName())) {
      // obj should be an instance of org.jdom.Document
      if (obj instanceof Document) {
        Document theDoc = (Document)obj;
        serializeXmlDocument(theDoc, parentElement);
      } else {
        throw new AlraNoException("Attempt to serialize object of type 'XMLDocument' failed because the " +
                                     "object is not an instance of " + Document.class.getName() + ".  Its type is " +
                                     obj.getClass().getName() + ".");
      }
    } else if ("XMLElement".equals(twClass.getName())) {
      // obj should be an instance of org.jdom.Element
      if (obj instanceof Element) {
        Element theElement = (Element)obj;
        serializeXmlElement(theElement, parentElement);
      } else {
        throw new AlraNoException("Attempt to serialize object of type 'XMLElement' failed because the object " +
                                     "is not an instance of " + Element.class.getName() + ".  Its type is " +
                                     obj.getClass().getName() + ".");
      }
    } else if ("XMLNodeList".equals(twClass.getName())) {
      // obj should be an instance of XMLNodeList
      if (obj instanceof XMLNodeList) {
        XMLNodeList theNodeList = (XMLNodeList)obj;
        serializeXmlNodeList(theNodeList, parentElement);
      } else {
        throw new AlraNoException("Attempt to serialize object of type 'XMLNodeList' failed because the object " +
                                     "is not an instance of " + XMLNodeList.class.getName() + ".  Its type is " +
                                     obj.getClass().getName() + ".");
      }
    } else {
      throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' " +
                                   "failed because the type is a system type but is not a recognized system type." + 
                                   "  The object's Java class is " + obj.getClass().getName() + ".");
    }
  }
  
  /**
   * Serializes an instance of java.util.Map as a Map object.
   */
  private void serializeMap(Map<?, ?> map, Element parentElement) throws AlraNoException {
    Iterator<?> it = map.keySet().iterator();
    while (it.hasNext()) {
      Object key = it.next();
      Object value = map.get(key);
      
      Element entryElement = new Element("entry");
      parentElement.addContent(entryElement);
      Element keyElement = new Element("key");
      entryElement.addContent(keyElement);
      serializeInternal(key, false, keyElement, null);
      Element valueElement = new Element("value");
      entryElement.addContent(valueElement);
      serializeInternal(value, false, valueElement, null);
    }
  }
  
  /**
   * Serializes an instance of TWObject which references a Record type as a Record object.
   */
  private void serializeRecord(TWObject recordObj, Element parentElement) throws AlraNoException {
    // Create sub-elements for each property
    Iterator<String> it = recordObj.getPropertyNames().iterator();
    while (it.hasNext()) {
      String propertyName = it.next();
      Object value = recordObj.getPropertyValue(propertyName);

      Element propertyElement;
      try {
        propertyElement = new Element(propertyName);
      }
      catch (IllegalNameException e) {
        if (logger.isLoggable(Level.FINEST))
          logger.logp(Level.FINEST, CLASS_NAME, "serializeRecord", "Unable to use property '" + propertyName + "' as an XML element; storing name as an attribute instead", e);

        propertyElement = new Element(PROPERTY_ELEMENT);
        propertyElement.setAttribute(PROPERTY_NAME_ATTRIBUTE, propertyName);
      }

      parentElement.addContent(propertyElement);
      serializeInternal(value, false, propertyElement, null);
    }
  }
  public static final String PROPERTY_ELEMENT = "property";
  public static final String PROPERTY_NAME_ATTRIBUTE = "propertyName";
  
  /**
   * Serializes an instance of org.jdom.Document as an XMLDocument object.
   */
  private void serializeXmlDocument(Document docObj, Element parentElement) {
    String xmlString = XMLUtilities.getXMLAsString(docObj, false, false, false);
    parentElement.addContent(createCDATA(xmlString));
  }
  
  /**
   * Serializes an instance of org.jdom.Element as an XMLElement object.
   */
  private void serializeXmlElement(Element elementObj, Element parentElement) {
    String xmlString = XMLUtilities.getXMLAsString(elementObj, false, false, false);
    parentElement.addContent(createCDATA(xmlString));
  }
  
  /**
   * Serializes an instance of XMLNodeList as an XMLNodeList object.
   */
  private void serializeXmlNodeList(XMLNodeList nodeListObj, Element parentElement) {
    Iterator<?> it = nodeListObj.getNodeList().iterator();
    while (it.hasNext()) {
      Element node = (Element)it.next();
      Element itemElement = new Element("item");
      parentElement.addContent(itemElement);
      String xmlString = XMLUtilities.getXMLAsString(node, false, false, false);
      itemElement.addContent(createCDATA(xmlString));
    }
  }
  
  /**
   * Serializes an instance of TWObject as a complex type.
   */
  private void serializeComplexType(Object obj, Element parentElement, TWClass twClass) throws AlraNoException {
    if (!(obj instanceof TWObject)) {
      throw new AlraNoException("Attempt to serialize complex object of type '" + twClass.getName() + "' " +
                                   "failed because obj is not an instance of " + TWObject.class.getName() +
                                   ".  Its type is " + obj.getClass().getName() + ".");
    }

    TWObject twObject = (TWObject)obj;

    // Add an XML node for each property on the object.
    // For each property, we have to add a serialized representation of the value, not the TWObject of the property.
    List<?> classProperties = twClass.getDefinition().getProperties();
    Iterator<?> it = classProperties.iterator();
    while (it.hasNext()) {
      TWClassProperty classProperty = (TWClassProperty)it.next();
      TWClass classPropertyClass = findClassByRef(twClass.getVersioningContext(), classProperty.getClassRef());
      if (classPropertyClass == null) {
        throw new AlraNoException("Type '" + twClass.getName() + "' has a property '" + classProperty.getName() +
                                     "' which has a class ID " + classProperty.getClassRef() + " which does " +
                                     "not exist in the system.");
      }
      Object propertyValue = twObject.getPropertyValue(classProperty.getName());
      if (propertyValue != null) {
        Element propertyElement = new Element(classProperty.getName());
        parentElement.addContent(propertyElement);
        serializeInternal(propertyValue, classProperty.isArrayProperty(), propertyElement, classPropertyClass);
      }
    }
  }
  
  /**
   * Deserializes an element into a Java object (e.g. the opposite of serializing).
   */
  protected Object deserialize(Element element, boolean isArray, TWClass twClass) throws AlraNoException {
    if (element == null) {
      return null;
    }
    
    // How we handle this depends on the value of the type.
    if (twClass == null || twClass.isANY()) {
      // Read the "type" attribute of the element and treat it as the class/type to use.
      String typeName = element.getAttributeValue("type");

      isArray = typeName != null && typeName.endsWith("[]");
      if (isArray) {
        String arrayTypeName = typeName.substring(0, typeName.length() - 2);
        TWClass arrayItemClass = findClassByNameForDeserialization(arrayTypeName);
        if(arrayItemClass==null){
    		arrayItemClass = findInternalClassByName("ANY");
        }
        
        TWObject theArray = TWObject.newTypedArray(arrayItemClass);
        
        if (arrayItemClass.isANY())
        {
          Iterator<?> it = element.getChildren().iterator();
          while (it.hasNext())
          {
            Element itemElement = (Element) it.next();
            if (!"item".equals(itemElement.getName()))
            {
              throw new AlraNoException("Attempt to deserialize array element of simple type " +
                  twClass.getName() + " failed because the message contained " +
                  "an element whose name is not 'item'.  Its name is '" + itemElement.getName() + ".");
            }
            
            String itemTypeName = itemElement.getAttributeValue("type");
            
            boolean isArrayItemArray = (itemTypeName != null) && itemTypeName.endsWith("[]");
            String itemRootTypeName = isArrayItemArray ? itemTypeName.substring(0, itemTypeName.length() - 2) : itemTypeName;
            
            TWClass itemClass;

            if(typeName == null || typeName.trim().length() == 0) {
                itemClass = findInternalClassByName("String");
            }else{
            	itemClass = findClassByNameForDeserialization(itemRootTypeName);
            }
            theArray.addArrayData(deserialize(itemElement, isArrayItemArray, itemClass));
          }
        }
        else
        {
          Iterator<?> it = element.getChildren().iterator();
          while (it.hasNext())
          {
            Element itemElement = (Element) it.next();
            if (!"item".equals(itemElement.getName()))
            {
              throw new AlraNoException("Attempt to deserialize array element of simple type " +
                  twClass.getName() + " failed because the message contained " +
                  "an element whose name is not 'item'.  Its name is '" + itemElement.getName() + ".");
            }
            
            if (Boolean.parseBoolean(itemElement.getAttributeValue(isNullAttribute)))
            {
              theArray.addArrayData(null);
            }
            else
            {
              theArray.addArrayData(deserialize(itemElement, false, arrayItemClass));
            }
          }
        }
        return theArray;
      }
      else
      {
        if (typeName == null || typeName.trim().length() == 0)
        {
          return deserialize(element, isArray, findInternalClassByName("String"));
        }
        else
        {
          TWClass itemClass = findClassByNameForDeserialization(typeName);
          if (itemClass == null) {
            throw new AlraNoException("Cannot find TW class '" + typeName + "'.");
          }
          
          if (itemClass.isANY()) // resulted from typeName==ANY...
          {
            // just create an empty object of 'ANY' class (itemClass)...
            return TWObject.newObject(itemClass);
          }
          else
          {
            // also covers simple, system and complex item classes
            return deserialize(element, isArray, itemClass);
          }
        }
      }
    } else if (twClass.isSimpleType()) {
	  if (isArray) {
	    TWObject theArray = TWObject.newTypedArray(twClass);
	    Iterator<?> it = element.getChildren().iterator();
	    while (it.hasNext()) {
		  Element itemElement = (Element) it.next();
		  if (!"item".equals(itemElement.getName())) {
		    throw new AlraNoException("Attempt to deserialize array element of simple type " +
						                 twClass.getName() + " failed because the message contained " +
						                 "an element whose name is not 'item'.  Its name is '" + 
						                 itemElement.getName() + ".");
		  }

		  if (Boolean.parseBoolean(itemElement.getAttributeValue(isNullAttribute)))
		  {
		    theArray.addArrayData(null);
		  }
		  else
		  {
		    theArray.addArrayData(deserializeSimpleType(itemElement, twClass));
		  }
	    }
	    return theArray;
	  } else {
		return deserializeSimpleType(element, twClass);
	  }
    } else if (twClass.isSystemClass()) {
	  if (isArray) {
	    TWObject theArray = TWObject.newTypedArray(twClass);
	    Iterator<?> it = element.getChildren().iterator();
	    while (it.hasNext()) {
		  Element itemElement = (Element) it.next();
		  if (!"item".equals(itemElement.getName()))
		  {
		    throw new AlraNoException("Attempt to deserialize array element of simple type " + 
						                 twClass.getName() + " failed because the message contained " +
						                 "an element whose name is not 'item'.  Its name is '" + 
						                 itemElement.getName() + ".");
		  }

		  if (Boolean.parseBoolean(itemElement.getAttributeValue(isNullAttribute)))
		  {
	        theArray.addArrayData(null);
		  }
		  else
		  {
		    theArray.addArrayData(deserializeSystemType(itemElement, twClass));
		  }
	    }
	    return theArray;
	  } else {
		return deserializeSystemType(element, twClass);
	  }
	} else if (twClass.isComplexType()) {
	  if (isArray) {
	    TWObject theArray = TWObject.newTypedArray(twClass);
	    Iterator<?> it = element.getChildren().iterator();
	    while (it.hasNext()) {
		  Element itemElement = (Element) it.next();
		  if (!"item".equals(itemElement.getName())) {
		    throw new AlraNoException("Attempt to deserialize array element of complex type " +
						                 twClass.getName() + " failed because the message contained " +
						                 "an element whose name is not 'item'.  Its name is '" + 
						                 itemElement.getName() + ".");
		  }
		  if (Boolean.parseBoolean(itemElement.getAttributeValue(isNullAttribute)))
		  {
			theArray.addArrayData(null);
		  }
		  else
		  {
		    theArray.addArrayData(deserializeComplexType(itemElement, twClass));
		  }
	    }
	    return theArray;
	  } else {
		return deserializeComplexType(element, twClass);
	  }
	} else {
	  throw new AlraNoException("Attempt to deserialize element of type '" + twClass.getName() + "' failed " +
                                   "because it is not a known type (simple, system, complex, or ANY).");
	}
  }

  /**
   * Deserializes an element corresponding to a simple type into a Java object.
   */
  private Object deserializeSimpleType(Element element, TWClass twClass) throws AlraNoException {
    // Get the value from the Element.
    String valueText = element.getText();

    // How we handle this depends on the value of the type.
    if (twClass.isBaseTypeBoolean()) {
      return Boolean.valueOf(valueText);
    } else if (twClass.isBaseTypeDate() || twClass.isBaseTypeTime()) {
      // Try the 'yyyy/MM/dd HH:mm:ss.S z' format first, then the alternative format.
      Date date;
      try {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.S z");
        date = formatter.parse(valueText);
      }
      catch (ParseException e) {
        try {
          SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
          date = formatter.parse(valueText);
        }
        catch (ParseException e1) {
          WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_PARSE_EXCEPTION", new Object[]{e}, e);
          throw AlraNoException.asAlraNoException(e);

        }
      }
      GregorianCalendar calendar = new GregorianCalendar();
      calendar.setTime(date);
      return calendar;
    } else if (twClass.isBaseTypeDecimal()) {
      return new Double(valueText);
    } else if (twClass.isBaseTypeInteger()) {
      return new Integer(valueText);
    } else if (twClass.isBaseTypeSelection()) {
      return valueText;
    } else if (twClass.isBaseTypeString()) {
        return valueText;
    } else {
      int type = twClass.getDefinition().getValidator().getConfigData().getType();
      throw new AlraNoException("Attempt to deserialize element of simple type " + twClass.getName() +
                                   " failed " + "because its type does not have a known base type.  Its " +
                                   "type is " + type + ".");
    }
  }
  
  /**
   * Deserializes an element corresponding to a system type into a Java object.  This is done
   * through the use of special XML formats specific to each system type.
   */
  private Object deserializeSystemType(Element element, TWClass twClass) throws AlraNoException {
    if ("Map".equals(twClass.getName())) {
      return deserializeMap(element);
    } else if ("Record".equals(twClass.getName())) {
      return deserializeRecord(element, twClass);
    } else if ("XMLDocument".equals(twClass.getName())) {
      return deserializeXmlDocument(element);
    } else if ("XMLElement".equals(twClass.getName())) {
      return deserializeXmlElement(element);
    } else if ("XMLNodeList".equals(twClass.getName())) {
      return deserializeXmlNodeList(element, twClass);
    } else {
      throw new AlraNoException("Attempt to deserialize element of type '" + twClass.getName() + "' " +
                                   "failed because the type is a system type but is not a recognized system type.");
    }
  }
  
  /**
   * Deserializes an object representing a Map.
   */
  private Map<Object, Object> deserializeMap(Element element) throws AlraNoException {
    Map<Object, Object> map = new HashMap<Object, Object>();
    Iterator<?> it = element.getChildren().iterator();
    while (it.hasNext()) {
      Element entryElement = (Element)it.next();
      if (!"entry".equals(entryElement.getName())) {
        throw new AlraNoException("Attempt to deserialize element of type 'Map' failed because " +
                                     "the message contained an element whose name is not 'entry'.");
      }
      
      Element keyElement = entryElement.getChild("key");
      Element valueElement = entryElement.getChild("value");
      if ((keyElement != null) && (valueElement != null) &&
          (keyElement.getText() != null && keyElement.getText().trim().length() > 0) ) { // entries whose key text is null/empty are skipped
        Object key = deserialize(keyElement, false, null);
        Object value = deserialize(valueElement, false, null);
        map.put(key, value);
      }
    }
    return map;
  }
  
  /**
   * Deserializes an object representing a Record into a TWObject which represents an instance of
   * a Record type.
   */
  private TWObject deserializeRecord(Element element, TWClass twClass) throws AlraNoException {
    TWObject recordObj = TWObject.newRecord(context);
    Iterator<?> it = element.getChildren().iterator();
    while (it.hasNext()) {
      Element propertyElement = (Element)it.next();
        String propertyName;
        String propertyNameAttributeValue = propertyElement.getAttributeValue(PROPERTY_NAME_ATTRIBUTE);
        if (null == propertyNameAttributeValue)
          // No attribute value means the property could be named as elements
          propertyName = propertyElement.getName();
        else
          // attribute value is present, so use that as the property name
          propertyName = propertyNameAttributeValue;
      
      Object value = deserialize(propertyElement, false, null);
        
      recordObj.setPropertyValue(propertyName, value);
    }
    return recordObj;
  }
  
  /**
   * Deserializes an XMLDocument object into an instance of org.jdom.Document.
   */
  private Document deserializeXmlDocument(Element element) throws AlraNoException {
    try {
      SAXBuilder saxBuilder = XMLBuilderFactory.getSAXBuilder();
      StringReader in = new StringReader(element.getText());
      return saxBuilder.build(in);
    } catch (JDOMException e) {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXCEP_DESERIALIZING_XLMDOC", new Object[] { e.getMessage() }, e);
      throw AlraNoException.asAlraNoException(e);
    } catch (IOException e) {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXCEP_DESERIALIZING_XLMDOC", new Object[] { e.getMessage() }, e);
      throw AlraNoException.asAlraNoException(e);
    }
  }
  
  /**
   * Deserializes an XMLElement object into an instance of org.jdom.Element.
   */
  private Element deserializeXmlElement(Element element) throws AlraNoException {
    try {
      SAXBuilder saxBuilder = XMLBuilderFactory.getSAXBuilder();
      StringReader in = new StringReader(element.getText());
      return saxBuilder.build(in).getRootElement();
    } catch (JDOMException e) {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXCEP_DESERIALIZING_XLMDOC", new Object[] { e.getMessage() }, e);
      throw AlraNoException.asAlraNoException(e);
    } catch (IOException e) {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXCEP_DESERIALIZING_XLMDOC", new Object[] { e.getMessage() }, e);
      throw AlraNoException.asAlraNoException(e);
    }
  }
  
  /**
   * Deserializes an XMLNodeList object into an instance of XMLNodeList.
   */
  private XMLNodeList deserializeXmlNodeList(Element element, TWClass twClass) throws AlraNoException {
    List<Element> nodeList = new ArrayList<Element>();
    Iterator<?> it = element.getChildren().iterator();
    while (it.hasNext()) {
      Element itemElement = (Element)it.next();
      if (!"item".equals(itemElement.getName())) {
        throw new AlraNoException("Attempt to deserialize object of system type 'XMLNodeList'" + twClass.getName() +
                                     " failed because the message contained " +
                                     "an element whose name is not 'item'.  Its name is '" + itemElement.getName() + ".");
      }
      
      try {
        SAXBuilder saxBuilder = XMLBuilderFactory.getSAXBuilder();
        StringReader in = new StringReader(itemElement.getText());
        nodeList.add(saxBuilder.build(in).getRootElement());
      } catch (JDOMException e) {
        WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXCEP_DESERIALIZING_XLMDOC", new Object[] { e.getMessage() }, e);
        throw AlraNoException.asAlraNoException(e);
      } catch (IOException e) {
        WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXCEP_DESERIALIZING_XLMDOC", new Object[] { e.getMessage() }, e);
        throw AlraNoException.asAlraNoException(e);
      }
    }
    
    return new XMLNodeList(nodeList);
  }
  
  /**
   * Deserializes a complex type into a TWObject instance.
   */
  private Object deserializeComplexType(Element element, TWClass twClass) throws AlraNoException {
	TWObject object = TWObject.newObject(twClass);
    
    if (twClass.getShared()){
        String sharedKey = element.getAttributeValue(SHARED_KEY);
        String sharedVersionId = element.getAttributeValue(SHARED_VERSION_ID);
        if (sharedKey != null){
          object.getMetadata().setShared(true);
          object.getMetadata().setSharedKey(sharedKey);
          object.getMetadata().setSharedVersion(new BigInteger(sharedVersionId));
          logger.fine("deserializeComplexType: Found shared data : " + object.getMetadata());
        }    
      }
    
    // Get all the properties on the type.
    Map<String, TWClassProperty> propertyNameToClassPropertyMap = new HashMap<String, TWClassProperty>();
    Iterator<?> it = twClass.getDefinition().getProperties().iterator();
    while (it.hasNext()) {
      TWClassProperty classProperty = (TWClassProperty)it.next();
      propertyNameToClassPropertyMap.put(classProperty.getName(), classProperty);
    }
    
    // Each child element represents the serialized property value so attach them as values to the property.
    Iterator<?> it1 = element.getChildren().iterator();
    while (it1.hasNext()) {
      Element propertyElement = (Element)it1.next();
      String propertyName = propertyElement.getName();
      TWClassProperty classProperty = propertyNameToClassPropertyMap.get(propertyName);
      if (classProperty == null) {
        throw new AlraNoException("Attempt to deserialize element of complex type " + twClass.getName() +
                                     "failed because the property name '" + propertyName + "' specified in " +
                                     "the XML content does not exist on the specified type.");
      }
      
      TWClass propertyClass = findClassByRef(twClass.getVersioningContext(), classProperty.getClassRef());
      object.setPropertyValue(propertyName, deserialize(propertyElement, classProperty.isArrayProperty(), propertyClass));
    }
    
    return object;
  }

  private CDATA createCDATA(String xmlData) {
    try {
      return new CDATA(xmlData);
    } catch (IllegalDataException e) {
      logger.log(Level.WARNING, "Caught IllegalDataException when creating CDATA for '" + xmlData + "'; retrying with NULL (\\u0000) bytes removed", e);
      return new CDATA(xmlData.replace("\0", ""));
    }
  }

  private void encodeEmbeddedCDATA(String xmlData, Element element) {
    if (xmlData == null || element == null) {
        return;
    }
    Queue<CDATALocation> cDataPositions = new LinkedList<CDATALocation>();
    int pos = xmlData.indexOf("<![CDATA[", 0);
    while(pos != -1) {
        if(xmlData.indexOf("]]>", pos) != -1) {
             CDATALocation location = new CDATALocation();
             location.start = pos;
             pos = xmlData.indexOf("]]>", pos) + "]]>".length() ;
             location.end = pos;
             cDataPositions.add(location);
             pos = xmlData.indexOf("<![CDATA[", pos);
        }
        else {
            // CDATA section without an end marker: nothing is added
            logger.log(Level.WARNING, "Detected malformed embedded CDATA.  "+
                    "The following value is malformed and will not be added to serialized output: "+xmlData);
            Exception recordStackTrace = new Exception("Malformed embedded CDATA detected: "+xmlData);
            logger.log(Level.FINEST,"CDATA contains no end tag " + xmlData,recordStackTrace);
            Manager.Ffdc.log(recordStackTrace,this,"encodeEmbeddedCDATA","1210");
            return;
        }
    }
    int nonCDATALocation = 0;
    while(!cDataPositions.isEmpty()) {
        CDATALocation location = cDataPositions.remove();
        // add NON CDATA String
        logger.fine("Adding following Content to CDATA " + xmlData.substring(nonCDATALocation, location.start));
        element.addContent(createCDATA(xmlData.substring(nonCDATALocation, location.start)));
        // add string as is
        logger.fine("Adding following CDATA String Content " + xmlData.substring(location.start, location.end));
        element.addContent(xmlData.substring(location.start, location.end));
	nonCDATALocation = location.end;
    } 
    //add remaining CDATA
    logger.fine("Adding following Content to CDATA " + xmlData.substring(nonCDATALocation, xmlData.length()));
    element.addContent(createCDATA(xmlData.substring(nonCDATALocation, xmlData.length())));
  }
  
  private boolean hasEmbeddedCDATA(String xmlData) {
      return (xmlData != null)  && (xmlData.indexOf("<![CDATA[") != -1);
  }

  public class CDATALocation {
    int start = -1;
    int end = -1;
  }

}
