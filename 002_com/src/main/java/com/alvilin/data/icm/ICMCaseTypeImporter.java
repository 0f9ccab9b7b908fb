package com.alvilin.data.icm;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.icm.ICMMessages;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.acm.ACMConstants;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * This class maps an ICM case type to TW BO. The case type metadata includes the case type displayName 
 * description, the case type symbolic name and the properties on that case type as well as their
 * metadata (displayName, description, type, etc.).  To map the case type to TW BO, a complex 
 * type holding all the non-system properties of the case type is created or updated, and a TW BO
 * referencing that complex type and the case reference is created or updated.
 *
 */
public class ICMCaseTypeImporter {

  private static final String CLASS_NAME = ICMCaseTypeImporter.class.getName();

  /**
   * Each call uses a fresh importer. No state carries over between imports.
   */
  public static TWClass importCaseType(ICMCaseType ict, VersioningContext context)throws AlraNoException {
    return new ICMCaseTypeImporter().mapCaseTypeToBO(ict, context);
  }
  
  /**
   * Map the case type to TW BO. This creates a complex type corresponding to the case type's
   * properties and a business object containing the rest of the case type information. If they
   * already exist in the system, they are updated instead.
   * 
   * @param ict case type object
   * @param context versioning context
   * @return the BO representing the case type
   * @throws AlraNoException if the case type is null or has no BO type name
   */
  public TWClass mapCaseTypeToBO(ICMCaseType ict, VersioningContext context) throws AlraNoException {
    if (ict == null) {
      throw new AlraNoException(ICMMessages.getMessage(
          "ICMCaseTypeImporter.empty_casetype_exception_message", 
          LocaleUtils.getCurrentUserLocale(), 
          new Object[]{}));
    }

    TWClass twPropertiesClass = null;
    TWClass twClass = null;
    String className = ict.getCaseBOTypeName();
    String propertiesClassName = ict.getCasePropertyBOTypeName();
    
    // sanity check
    if (className == null)  {
      throw new AlraNoException(ICMMessages.getMessage(
          "ICMCaseTypeImporter.invalid_casetype_exception_message", 
          LocaleUtils.getCurrentUserLocale(), 
          new Object[]{}));
    }
    
    // Lets do the properties class first
    twPropertiesClass = TWClassFactory.getInstance().findByName(context, propertiesClassName);
    // An existing class is reused only if it is a complex type. Otherwise a new class with a new
    // ID is created under the same name.
    if (twPropertiesClass != null && twPropertiesClass.isComplexType()) {
      TWClassDefinitionData twClassDef = twPropertiesClass.getDefinition();
      // This copy of the current properties is the delete list. Each property still present on the
      // case type is taken off it, and whatever is left gets removed afterwards.
      List<TWClassProperty> twClassProps = new ArrayList<TWClassProperty>(twClassDef.getProperties());      
      List<ICMProperty> ictProps = null;

      // If the case type reports no property list, the existing properties are kept as they are
      // and nothing is deleted.
      if ((ictProps = ict.getProperties()) != null) {
        // walk the properties in the case type
        for (ICMProperty ictProp : ictProps) {
          // System properties (not read-write, inherited or hidden) are never mapped. A TW
          // property of the same name stays on the delete list and is removed.
          if (ictProp.isSystem()) {
            continue;
          }
          
          String propertyName = ictProp.getSymbolicName();
          TWClassProperty twProperty =  twClassDef.getPropertyByName(propertyName);

          // if the property already exists, remove it from the delete list
          if (twProperty != null) {
            twClassProps.remove(twProperty);
          }
 
          // if the property doesn't exist, lets create it
          if (twProperty == null) {
            twProperty = twClassDef.addProperty(propertyName);
          }
          
          // Type and array flag are reapplied on every import so that case type changes carry
          // over. An existing property keeps its description.
          setTWPropertyAttributes(ictProp, twProperty, context);
        }
        
        // remove all previous properties that no longer exist on the case type object
        for (TWClassProperty deleteProp : twClassProps) {
          // This iterates the copy, so removing from the definition does not disturb the loop.
          twClassDef.removeProperty(deleteProp);
        }
      }
    }
    else {
      twPropertiesClass = TWClassFactory.getInstance().createTWClass(true);
      twPropertiesClass.setId(TWUUID.newID(POType.TWClass));
      twPropertiesClass.setName(propertiesClassName);
      twPropertiesClass.setType(TWClass.COMPLEX_TYPE);
      
      TWClassDefinitionData twClassDef = twPropertiesClass.getDefinition();
      List<ICMProperty> ictProps = null;

      if ((ictProps = ict.getProperties()) != null) {
        // walk the properties in the case type model
        for (ICMProperty ictProp : ictProps) {
          if (ictProp.isSystem()) {
            continue;
          }
          TWClassProperty twProperty = twClassDef.addProperty(ictProp.getSymbolicName());
          // The description joins the display name and description, e.g. "Amount" and "Total due"
          // give "Amount: Total due". A null part appears as "null".
          twProperty.setDescription(ictProp.getDisplayName()+": " + ictProp.getDescription());
          
          setTWPropertyAttributes(ictProp, twProperty, context);
        }
      }
    }
    
    
    // The properties class is saved before the BO is built so that its class ID can be referenced
    // from caseProperties below.
    TWClassFactory.getInstance().save(context, twPropertiesClass);
    
    TWClassProperty twCaseProperty = null; 
    TWClassProperty twRefProperty = null;
    
    // Now work on the BO side  
    twClass = TWClassFactory.getInstance().findByName(context, className);    
    // As with the properties class, a non-complex class of this name is not reused. A new one is
    // built instead.
    if (twClass == null || !twClass.isComplexType()) {
      twClass = TWClassFactory.getInstance().createTWClass(true);
      twClass.setId(TWUUID.newID(POType.TWClass));
      twClass.setName(className);
      twClass.setDescription(ict.getDisplayName()+": " + ict.getDescription());
      twClass.setType(TWClass.COMPLEX_TYPE);
    }
    
    TWClassDefinitionData twClassDef = twClass.getDefinition();
    
    // Both fixed properties are looked up by name first, so repeated imports do not add
    // duplicates.
    twCaseProperty = twClassDef.getPropertyByName("caseProperties");
    if (twCaseProperty == null) {
      twCaseProperty = twClassDef.addProperty("caseProperties");
    }
    
    twRefProperty = twClassDef.getPropertyByName("caseReference");
    if (twRefProperty == null) {
      twRefProperty = twClassDef.addProperty("caseReference");
    }
    
    // Class references are reset on every import so they point at the current properties class.
    twCaseProperty.setClassRef(getReference(context, twPropertiesClass.getClassId()));
    twRefProperty.setClassRef(ReferenceHelper.getClassByName(context, "CaseReference"));
    
    TWClassFactory.getInstance().save(context, twClass);
    
    return twClass;
  }
  
  /**
   * Prefer a reference to the class already reachable from the context. Fall back to a local
   * reference by ID, e.g. for a class that is only in this project.
   */
  private Reference<POType.TWClass> getReference(VersioningContext context, ID<POType.TWClass> classId) {
    // look to see if the object is in the context
    Reference<POType.TWClass> classRef = ReferenceHelper.breadthFirstIdSearch(context, classId);
    // if not just set a local reference
    if (classRef == null) {
      classRef = Reference.getLocalReference(classId);
    }
      
    return classRef;
  }

  private void setTWPropertyAttributes(ICMProperty ictProp, TWClassProperty twProperty, VersioningContext context) {
    // figure out the datatype
    switch (ictProp.getType()) {
      case BOOLEAN :
        twProperty.setClassRef(ReferenceHelper.getClassByName(context, "Boolean"));
        break;
      case DATETIME:
        twProperty.setClassRef(ReferenceHelper.getClassByName(context, "Date"));
        break;
      case FLOAT:
        twProperty.setClassRef(ReferenceHelper.getClassByName(context, "Decimal"));
        break;
      case INTEGER:
        twProperty.setClassRef(ReferenceHelper.getClassByName(context, "Integer"));
        break;
      default:
        twProperty.setClassRef(ReferenceHelper.getStringClass(context));
        break;
    }
    
    // The array flag follows the case type cardinality, so a property that changes from multi to
    // single loses its array flag.
    if (ACMConstants.CMISPropertyCardinality.MULTI == ictProp.getCardinality()) {
      twProperty.setArrayProperty(true);
    } else {
      twProperty.setArrayProperty(false);
    }
  }
}
