/*
 * Models a business-object class whose kind is set by a numeric type code: simple, complex, ANY,
 * system or hidden. For simple kinds it maps the validator type code of its lazily created
 * definition onto Java, JavaScript, XML Schema, web-service holder and database types. The
 * definition is exported to and overlaid from an XML element, and an optional save-service
 * reference is kept as an attribute of that same element. Values are checked and converted against
 * the class before use: simple types by wrapper class plus a cached Validator, system classes by
 * configured Java class name, and complex types by class ID. Dependency methods walk the
 * definition's properties to list, rewrite and summarize the classes and managed assets those
 * properties point at.
 */
package com.alvilin.client.persistence;

import com.alvilin.bpd.model.impl.BPDDependencyArtifactRefImpl;
import com.alvilin.bpd.model.impl.BPDDependencySummaryImpl;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.autogen.TWClassAutoGen;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.POWithBackingArtifacts;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.JSMappingsSystemClassConfig;
import com.alvilin.core.config.server.ClassDatabaseTypeConfig;
import com.alvilin.core.helpers.SymbolTableObjectHelperRegistry;
import com.alvilin.core.validation.Validator;
import com.alvilin.core.validation.ValidatorException;
import com.alvilin.core.validation.ValidatorFactory;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.XMLType;
import org.jdom.Element;

public class TWClass
    extends TWClassAutoGen
    implements POWithBackingArtifacts
{
     private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
     private final static String CLASS_NAME = TWClass.class.getName();

     public final static String PROPERTY_DEFINITION = "definition";
     public final static String TAG_DEFINITION = PROPERTY_DEFINITION;

     /**
      * Type codes are compared with getType() through BigDecimal.equals, which also compares
      * scale, so a stored code must have scale 0 to match; for example 1 matches COMPLEX_TYPE but
      * 1.0 does not.
      */
     public final static BigDecimal SIMPLE_TYPE = BigDecimal.valueOf(0);
     public final static BigDecimal COMPLEX_TYPE = BigDecimal.valueOf(1);
     public final static BigDecimal ANY_TYPE = BigDecimal.valueOf(2);
     public final static BigDecimal SYSTEM_CLASS_TYPE = BigDecimal.valueOf(3);
     public final static BigDecimal HIDDEN_TYPE = BigDecimal.valueOf(4);

     private TWClassDefinitionData definition;

     /**
      * Cache from a class database type id, written as a decimal string, to its database type
      * name. It is filled from server configuration on the first call that finds it empty.
      */
     private static final Map<String, String> _databaseTypes = new HashMap<String, String>();

     private static final String ALRANO_HOLDER_CLASS_PREFIX = "AlraNo_HolderClass_";
     private static final String ALRANO_ARRAY_HOLDER_CLASS_PREFIX = "AlraNo_ArrayHolderClass_";
     
     /**
      * On a call that finds the cache empty, it loads every configured mapping before the lookup.
      * If loading throws, a warning is logged and the map may stay empty, so a later call tries
      * again. An unknown code returns null; for example, type 3 is looked up under the key "3".
      */
     public static String getDatabaseTypeFromType(final int type) {
         if (_databaseTypes.isEmpty()) {
             try {
                 ClassDatabaseTypeConfig[] dbtypes = TWConfiguration.getInstance().getServer().getClassDatabaseType();
                 if (dbtypes != null) {
                     for (ClassDatabaseTypeConfig dbtype : dbtypes) {
                         _databaseTypes.put(String.valueOf(dbtype.getId()), dbtype.getDbtype());
                     }
                 }
             }
             catch (Exception e) {
                WLELoggerUtils.logWarning(logger, "PROCESS_SERVER_SRC_CLNT_INIT_TWCLASS_FAILED", new Object[]{type,  e}, e);
             }
         }
         // Concatenating with "" yields the same decimal text that String.valueOf produced when
         // the map was filled, so keys line up.
         return _databaseTypes.get("" + type);
     }

    /**
     * The importData is used during the import process to hold the data which will be sent
     * to the STObjectHelpers to do customized import of a specific system class.
     */
    private Object importData;

    public Object getImportData()
    {
        return importData;
    }

    public void setImportData(final Object importData)
    {
        this.importData = importData;
    }

    public boolean isComplexType()
    {
        return COMPLEX_TYPE.equals(getType());
    }

    public boolean isSimpleType()
    {
        return SIMPLE_TYPE.equals(getType());
    }

    public boolean isANY()
    {
        return ANY_TYPE.equals(getType());    
    }

    public boolean isSystemClass()
    {
        return SYSTEM_CLASS_TYPE.equals(getType());
    }

    public boolean isXMLElement()
    {
        return isSystemClass() && getName().equals("XMLElement");
    }

    public boolean isXMLDocument()
    {
        return isSystemClass() && getName().equals("XMLDocument");
    }

    public boolean isDate()
    {
        // Only simple types consult the validator config; every other kind answers false without
        // reading the definition's validator.
        if (isSimpleType())
        {
            ValidatorConfigData configData = getDefinition().getValidator().getConfigData();
            return (configData.getType() == ValidatorConfigData.TYPE_DATE);
        }

        return false;
    }

    public boolean isTime()
    {
        // Mirrors isDate but tests for the time code; non-simple kinds answer false.
        if (isSimpleType())
        {
            ValidatorConfigData configData = getDefinition().getValidator().getConfigData();
            return (configData.getType() == ValidatorConfigData.TYPE_TIME);
        }

        return false;
    }

    public TWClassDefinitionData getDefinition()
    {
        // Never returns null: an empty definition bound to this class is created on first use.
        // export, toXML and clonePO read the field directly, so they can still tell a never-set
        // definition from a set one.
        if (definition==null)
            definition = new TWClassDefinitionData(this);
        return definition;  
    }

    public void setDefinition(TWClassDefinitionData newValue)
    {
        // Accepts null and fires a change event carrying both the old and the new definition so
        // listeners can react.
        TWClassDefinitionData oldValue = definition;
        definition=newValue;                
        firePropertyChange(PROPERTY_DEFINITION, oldValue, newValue);
    }

    /**
     * Validates the class and each property of its definition (a property's name must be unique in
     * the definition).
     */
    public void validate(Collection<ValidationError> validationErrors)
    {
        // Base-class validation runs first, then each property adds its own errors to the same
        // collection; a null property list skips the per-property pass.
        super.validate(validationErrors);
        if (getDefinition().getProperties() != null)
        {
            for (TWClassProperty property : getDefinition().getProperties())
                property.validate(validationErrors);
        }
    }

    public boolean getShared()
    {
        if (logger.isLoggable(Level.FINE))
        {
            logger.fine("calling isShared.   isComplex: " + isComplexType() + "Value of shared is :" + shared);
        }
        // Only complex types report the stored shared flag; every other kind answers false
        // whatever the field holds.
        if (isComplexType())
            return super.getShared();
        else
            return false;
    }
    
    public void setShared(boolean newValue)
    {
        if (logger.isLoggable(Level.FINE))
        {
            logger.fine("calling setShared with :" + newValue + "isComplex: " + isComplexType());
        }
        // For non-complex types the call does nothing, so the stored flag keeps its previous
        // value.
        if (isComplexType())
        {
            super.setShared(newValue);
        }
    }
    
	//! Export this object to XML.
    public void export(Element element, ExportImportContext exportImportContext)
        throws ExportImportException
    {
        // A definition element is always written. A null definition gets isNull="true" so overlay
        // can leave the definition unset, and the save-service reference is written only when a
        // definition exists.
        super.export(element, exportImportContext);

        if (definition!=null)
        {
            Element definitionElement = new Element(TAG_DEFINITION);
            definition.export(exportImportContext, definitionElement);
            writeSaveServiceRef(definitionElement);
            element.addContent(definitionElement);
        }
        else
        {
            Element definitionElement = new Element(TAG_DEFINITION);
            definitionElement.setAttribute("isNull", "true");
            element.addContent(definitionElement);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext)
        throws ExportImportException
    {
        super.overlay(element, exportImportContext);

        // When isNull is "true", both the current definition and the save-service reference are
        // left as they were. Otherwise a fresh definition is overlaid and installed through
        // setDefinition, which fires a change event, and then the reference attribute is read.
        Element definitionElement = ExportImportUtil.getChildElement(element, TAG_DEFINITION);
        if  (!"true".equals(definitionElement.getAttributeValue("isNull")))
        {
            TWClassDefinitionData definition = new TWClassDefinitionData(this);
            definition.overlay(exportImportContext, definitionElement);
            setDefinition(definition);
            readSaveServiceRef(definitionElement);
        }
    }


    public void toXML(Element root)
    {
        // Differs from export: a null definition still yields an empty definition element with no
        // isNull marker and no save-service attribute, and no export context is passed. Any
        // checked exception is rethrown as a runtime exception.
        super.toXML(root);

        try
        {
            Element definitionElement = new Element(TAG_DEFINITION);
            if (definition!=null)
            {
                definition.export(null, definitionElement);
            }
            root.addContent(definitionElement);
        }
        catch (Exception e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }



    public AbstractPO clonePO()
        throws AlraNoException
    {
        // After the base copy, the definition is cloned and its back reference is pointed at the
        // new object, so the clone's definition refers to the clone rather than the original.
        TWClass cloning = (TWClass)super.clonePO();
        if (definition!=null)
        {
            cloning.setDefinition((TWClassDefinitionData)definition.clone());
            cloning.getDefinition().setTWClass(cloning);
        }
        return cloning;
    }

    public List<Reference<POType.TWClass>> getRefsOfDependentClasses()
    {
        // For complex types it returns one reference per property in property order, keeping
        // duplicates and nulls. Every other kind gets null rather than an empty list, so callers
        // must check for null.
        if (isComplexType())
        {
            List<Reference<POType.TWClass>> result = CollectionsFactory.newArrayList();
            for (int i=0; i<getDefinition().getProperties().size(); i++)
            {
                TWClassProperty current = getDefinition().getProperties().get(i);
                result.add(current.getClassRef());
            }
            return result;
        }
        return null;
    }

    /**
     * Returns the fully-qualified name of the Java class that can wrap an array
     * containing a given simple type
     *
     * Gets the array type of the class for simple types only, returns null for complex types and ANY class
     */
    public String getSimpleTypeArrayJavaClass()
    {
        // Only simple types map to an array wrapper. Date and time share CalendarArray, string and
        // selection share StringArray, and an unrecognised validator code throws; non-simple kinds
        // return null.
        if (isSimpleType())
        {
            getDefinition().getValidator().getConfigData();
            switch (getDefinition().getValidator().getConfigData().getType())
            {
                case ValidatorConfigData.TYPE_STRING:
                    return "com.alvilin.server.eai.soap.array.StringArray";
                case ValidatorConfigData.TYPE_INTEGER:
                    return "com.alvilin.server.eai.soap.array.IntegerArray";
                case ValidatorConfigData.TYPE_DECIMAL:
                    return "com.alvilin.server.eai.soap.array.DoubleArray";
                case ValidatorConfigData.TYPE_DATE:
                    return "com.alvilin.server.eai.soap.array.CalendarArray";
                case ValidatorConfigData.TYPE_TIME:
                    return "com.alvilin.server.eai.soap.array.CalendarArray";
                case ValidatorConfigData.TYPE_SELECTION:
                    return "com.alvilin.server.eai.soap.array.StringArray";
                case ValidatorConfigData.TYPE_BOOLEAN:
                    return "com.alvilin.server.eai.soap.array.BooleanArray";
                default:
                    throw new RuntimeException("Unknown Simple AlraNo Type, type = " + getDefinition().getValidator().getConfigData().getType());
            }
        }
        else
        {
            return null;
        }
    }

    public boolean isBaseTypeString()
    {
        return isSimpleType() &&
                getDefinition().getValidator().getConfigData().getType() == ValidatorConfigData.TYPE_STRING;
    }

    public boolean isBaseTypeInteger()
    {
        return isSimpleType() &&
                getDefinition().getValidator().getConfigData().getType() == ValidatorConfigData.TYPE_INTEGER;
    }

    public boolean isBaseTypeDecimal()
    {
        return isSimpleType() &&
                getDefinition().getValidator().getConfigData().getType() == ValidatorConfigData.TYPE_DECIMAL;
    }

    public boolean isBaseTypeDate()
    {
        return isSimpleType() &&
                getDefinition().getValidator().getConfigData().getType() == ValidatorConfigData.TYPE_DATE;
    }

    public boolean isBaseTypeTime()
    {
        return isSimpleType() &&
                getDefinition().getValidator().getConfigData().getType() == ValidatorConfigData.TYPE_TIME;
    }

    public boolean isBaseTypeSelection()
    {
        return isSimpleType() &&
                getDefinition().getValidator().getConfigData().getType() == ValidatorConfigData.TYPE_SELECTION;
    }

    public boolean isBaseTypeBoolean()
    {
        return isSimpleType() &&
                getDefinition().getValidator().getConfigData().getType() == ValidatorConfigData.TYPE_BOOLEAN;
    }

    /**
     * Gets the Javascript class
     */
    public String getJSClassName()
    {
        // Non-simple kinds use the class's own name as the JavaScript class. Date and time both
        // map to TWDate, and an unrecognised simple code throws.
        if (isSimpleType())
        {
            ValidatorConfigData configData =  getDefinition().getValidator().getConfigData();
            switch (configData.getType())
            {
                case ValidatorConfigData.TYPE_STRING:
                    return "String";
                case ValidatorConfigData.TYPE_INTEGER:
                    return "int";
                case ValidatorConfigData.TYPE_DECIMAL:
                    return "double";
                case ValidatorConfigData.TYPE_DATE:
                    return "TWDate";
                case ValidatorConfigData.TYPE_TIME:
                    return "TWDate";
                case ValidatorConfigData.TYPE_SELECTION:
                    return "String";
                case ValidatorConfigData.TYPE_BOOLEAN:
                    return "boolean";
                default:
                    throw new RuntimeException("Unknown Simple AlraNo Type, type = " + getDefinition().getValidator().getConfigData().getType());
            }
        }
        else
        {
            return getName();
        }
    }

    /**
     * Gets the Java class used to represent a given simple type
     */
    public String getWebServiceJavaType()
    {
        // Same shape as getJSClassName but yields boxed Java type names; date and time both become
        // java.util.Calendar, and non-simple kinds return the class name.
        if (isSimpleType())
        {
            getDefinition().getValidator().getConfigData();
            switch (getDefinition().getValidator().getConfigData().getType())
            {
                case ValidatorConfigData.TYPE_STRING:
                    return "java.lang.String";
                case ValidatorConfigData.TYPE_INTEGER:
                    return "java.lang.Integer";
                case ValidatorConfigData.TYPE_DECIMAL:
                    return "java.lang.Double";
                case ValidatorConfigData.TYPE_DATE:
                    return "java.util.Calendar";
                case ValidatorConfigData.TYPE_TIME:
                    return "java.util.Calendar";
                case ValidatorConfigData.TYPE_SELECTION:
                    return "java.lang.String";
                case ValidatorConfigData.TYPE_BOOLEAN:
                    return "java.lang.Boolean";
                default:
                    throw new RuntimeException("Unknown Simple AlraNo Type, type = " + getDefinition().getValidator().getConfigData().getType());
            }
        }
        else
        {
            return getName();
        }
    }

    /**
     * Returns the database type of a classs, can only be used on simple types
     */
    public String getDatabaseType() {
        getDefinition().getValidator().getConfigData();

        // Simple types are mapped through the configured id-to-database-type table using the
        // validator type code, which gives null when no mapping is configured. Any other kind
        // throws.
        if (SIMPLE_TYPE.equals(getType())) {
            return getDatabaseTypeFromType(getDefinition().getValidator().getConfigData().getType());
        }
        else {
            throw new RuntimeException("Cannot use complex types in database");
        }

    }


    /**
     * Returns the fully-qualified name of a Java class that can wrap a given simple or the name of a
     * proper AlraNo class generated custom holder class
     *
     * @param isArray true if the class represents an array
     */  

    public String getWebServiceJavaTypeHolder(boolean isArray)
    {
        // Arrays of any kind, and every non-simple class, get a generated holder name; for example
        // Customer with isArray true gives "AlraNo_ArrayHolderClass_Customer" and with false gives
        // "AlraNo_HolderClass_Customer". Only a non-array simple type maps to a standard JAX-RPC
        // holder.
        if (isArray || !isSimpleType())
        {
            if (isArray)
            {
                return ALRANO_ARRAY_HOLDER_CLASS_PREFIX + getName();
            }
            else
            {
                return ALRANO_HOLDER_CLASS_PREFIX + getName();
            }            
        }
        else
        {
            ValidatorConfigData configData = getDefinition().getValidator().getConfigData();
            switch (configData.getType())
            {
                case ValidatorConfigData.TYPE_STRING:
                    return "javax.xml.rpc.holders.StringHolder";
                case ValidatorConfigData.TYPE_INTEGER:
                    return "javax.xml.rpc.holders.IntegerWrapperHolder";
                case ValidatorConfigData.TYPE_DECIMAL:
                    return "javax.xml.rpc.holders.DoubleWrapperHolder";
                case ValidatorConfigData.TYPE_DATE:
                    return "javax.xml.rpc.holders.CalendarHolder";
                case ValidatorConfigData.TYPE_TIME:
                    return "javax.xml.rpc.holders.CalendarHolder";
                case ValidatorConfigData.TYPE_SELECTION:
                    return "javax.xml.rpc.holders.StringHolder";
               case ValidatorConfigData.TYPE_BOOLEAN:
                    return "javax.xml.rpc.holders.BooleanWrapperHolder";
                default:
                    throw new RuntimeException("Unknown Simple AlraNo Type, type = " + getDefinition().getValidator().getConfigData().getType());
            }
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        // Base dependencies are added first, then one per property. The location is
        // "property:<name>:<n>", where n counts earlier properties with the same upper-cased name,
        // so duplicates stay distinct; for example "id", "ID", "name" give property:id:0,
        // property:ID:1 and property:name:0.
        super.internalFindDependencies(sourceId, location, l);

        //add dependencies from the properties of this TWClass
        PODependency dependency;
        if ((getDefinition() != null) && (getDefinition().getProperties() != null)) {
            Map<String, Integer> usageCounts = CollectionsFactory.newHashMap();
            for (TWClassProperty prop : getDefinition().getProperties()) {
                // An Integer is unboxed, incremented and reboxed, so the first sighting stores 0
                // and each repeat stores one more.
                Integer count = usageCounts.get(prop.getName().toUpperCase());
                if (count == null) {
                    count = Integer.valueOf(0);
                }
                else {
                    count++;
                }
                usageCounts.put(prop.getName().toUpperCase(), count);
                dependency = new PODependency(sourceId, "property:" + prop.getName() + ":" + count, prop.getClassRef());
                l.add(dependency);
            }
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        // Starts from the base result; rc becomes true if any property's class reference or
        // description text is changed here.
        boolean rc = super.updateExternalDependencies(dependencyUpdates);   // include base dependency updates
        if ((getDefinition() != null) &&  (getDefinition().getProperties() != null)) {
            for (TWClassProperty prop : getDefinition().getProperties()){
                Reference key = prop.getClassRef();
                // A property's class reference is swapped only when its current reference is a key
                // in the update map, and the new value is cast to a class reference.
                if (dependencyUpdates.containsKey(key)) {
                    prop.setClassRef(POType.TWClass.cast(dependencyUpdates.get(key)));
                    rc = true;
                }

                //Update Asset reference
                String temp=prop.getRichDescription();
                String updatedDoc = temp;
                Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
                // Rebuilt for each property. It keeps only entries whose key is a ManagedAsset
                // reference and whose value is not the very same object as the key; this is an
                // identity check, so equal but distinct objects still count.
                Map<Reference, Reference> managedFileDependencyUpdates = new HashMap();
                Set<Reference> keys = dependencyUpdates.keySet();
                Iterator keyIterator = keys.iterator();
                while (keyIterator.hasNext()) {
                    Object thisKey = (Reference)keyIterator.next();
                    if ((thisKey instanceof Reference) && POType.ManagedAsset.equals(((Reference)thisKey).getType())){
                        if (thisKey != dependencyUpdates.get(thisKey))
                            managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
                    }
                }
                // Links are rewritten only when some managed-asset update exists and the
                // description resolves to at least one attachment; otherwise updatedDoc keeps the
                // original text.
                if ((managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())) {
                    attachments = DescriptionDependencyResolver.resolve(temp);
                    if ((attachments != null && !attachments.isEmpty())){
                        updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
                    }
                }

                // The description is set only when the rewritten text differs from the original; a
                // null result or unchanged text leaves the property alone and rc untouched.
                if ((updatedDoc != null) && (updatedDoc.equals(temp) == false)) {
                    prop.setDescription(updatedDoc);
                    rc  = true;
                }
                //end of Update Asset ref
            }
        }
        return rc;
    }


    /**
     * Gets the XML Schema Definition base type name for a schema base type (like integer, string, ... NOT an complex type),
     * NOTE: Can ONLY be used with simple types
     */
     public String getXSDBaseType()
     {
        // Throws for any non-simple kind. Otherwise it returns the local part of the matching XSD
        // QName, for example "int" for integers; date and time both give dateTime.
        if (!isSimpleType())
        {
            throw new RuntimeException("TWClass.getXSDBaseType() must be used only with simple types");
        }

        getDefinition().getValidator().getConfigData();
        switch (getDefinition().getValidator().getConfigData().getType())
        {
            case ValidatorConfigData.TYPE_STRING:
                return XMLType.XSD_STRING.getLocalPart();
            case ValidatorConfigData.TYPE_INTEGER:
                return  XMLType.XSD_INT.getLocalPart();
            case ValidatorConfigData.TYPE_DECIMAL:
                return  XMLType.XSD_DOUBLE.getLocalPart();
            case ValidatorConfigData.TYPE_DATE:
                return  XMLType.XSD_DATETIME.getLocalPart();
            case ValidatorConfigData.TYPE_TIME:
                return  XMLType.XSD_DATETIME.getLocalPart();
            case ValidatorConfigData.TYPE_SELECTION:
                return  XMLType.XSD_STRING.getLocalPart();
            case ValidatorConfigData.TYPE_BOOLEAN:
                return  XMLType.XSD_BOOLEAN.getLocalPart();
            default:
                throw new RuntimeException("Unknown Simple AlraNo Type, type = " +
                getDefinition().getValidator().getConfigData().getType());
        }        
     }

    /**
     * Returns true if the simple types for this TWClass require WS validation.
     */
      public boolean requiresWebServicesValidation()
     {
         // Date and time simple types are exempt from this validation, as is every non-simple
         // kind.
         if (isSimpleType())
         {
            ValidatorConfigData configData = getDefinition().getValidator().getConfigData();
            return (configData.getType() != ValidatorConfigData.TYPE_DATE && configData.getType() != ValidatorConfigData.TYPE_TIME);
         }
         else
         {
             return false;
         }
     }

    /**
     * Gets the XSD Type QName for a given 'schema' simple type
     */
     public QName getXSDType()
     {
         // Unlike the other mappers, an unrecognised simple code does not throw. It falls back, as
         // non-simple kinds do, to a QName built from the class name with no namespace.
         if (isSimpleType())
         {
            ValidatorConfigData configData =  getDefinition().getValidator().getConfigData();
            if (configData.getType() == ValidatorConfigData.TYPE_STRING)
                return XMLType.XSD_STRING;
            if (configData.getType() == ValidatorConfigData.TYPE_INTEGER)
                return  XMLType.XSD_INT;
            if (configData.getType() == ValidatorConfigData.TYPE_DECIMAL)
                return  XMLType.XSD_DOUBLE;
            if (configData.getType() == ValidatorConfigData.TYPE_DATE)
                return  XMLType.XSD_DATETIME;
            if (configData.getType() == ValidatorConfigData.TYPE_TIME)
                return  XMLType.XSD_DATETIME;
            if (configData.getType() == ValidatorConfigData.TYPE_SELECTION)
                return  XMLType.XSD_STRING;
            if (configData.getType() == ValidatorConfigData.TYPE_BOOLEAN)
                return  XMLType.XSD_BOOLEAN;

            return new QName(getName());
         }
         else
         {
             return new QName(getName());
         }
     }


    public static boolean isTWPrimitiveClass(Class clazz)
    {
        // Exact class equality against the boxed wrappers and String. Primitive class objects such
        // as int.class, and types like BigDecimal or Date, are not counted as primitive.
        boolean primitive =
            clazz.equals(String.class) ||
            clazz.equals(Long.class)   ||
            clazz.equals(Integer.class)||
            clazz.equals(Short.class)  ||
            clazz.equals(Byte.class)   ||
            clazz.equals(Double.class) ||
            clazz.equals(Float.class)  ||
            clazz.equals(Boolean.class)||
            clazz.equals(Character.class);

        return primitive;
    }

    /**
     * Asserts that the given value is an array of complex type with the given TWClass.
     * <p>This method does NOT check for value validity for simple types.
     *
     * @param value Object to check for type validity
     *
     * @throws AlraNoException if value is invalid
     */
    public void assertValidArrayValue(Object value)
        throws AlraNoException
    {
        // A null value passes. Anything else must be a TWObject whose type is TYPE_ARRAY or
        // TYPE_BOTH, or the must_be_array error is thrown.
        if (value == null)
            return;

        if ((value instanceof TWObject) &&
           (((TWObject)value).getType() == TWObject.TYPE_BOTH || ((TWObject)value).getType() == TWObject.TYPE_ARRAY))
        {
            // An ANY class accepts every array before the item class is checked.
            if (isANY())
            {
                // ANY[] can contain any kind of values.
                return;
            }
            
            TWObject twObject = (TWObject)value;

            // The array's item class id must equal this class's id. The error names the found
            // type, using "ANY[]" when the array has no item class id.
            if (!getId().equals(twObject.getArrayItemTWClassId()))
            {
                String foundTWClassName;
                if (twObject.getArrayItemTWClassId() == null)
                {
                    foundTWClassName = "ANY[]";
                }
                else
                {
                    TWClass arrayItemClass = twObject.getTWClass();
                    foundTWClassName = arrayItemClass.getName() + "[]";
                }
                throw new AlraNoException(Messages.getMessage(
                    "client.persistence.TWClass.type_mismatch_must_be_array_of",
                    LocaleUtils.getCurrentUserLocale(), new Object[]{getName() + "[]", foundTWClassName, value}));
            }
        }
        else
        {
            throw new AlraNoException(Messages.getMessage(
                "client.persistence.TWClass.must_be_array",
                LocaleUtils.getCurrentUserLocale(), new Object[]{value, value.getClass().getName()}));
        }
    }

    /**
     * Do simple type conversions for Java types that are not directly supported in STObjectHelpers, like Long, to
     * types that are supported.  If a Java type would need customized conversion it should be handled by STObjectHelper code
     * and not here.
     * @param value
     */
    public Object convertValue(Object value)
    {
        // Null passes through. Only a simple type whose value has a different Java class than the
        // base type is converted, for example a Long for an integer class; matching values and
        // non-simple kinds are returned as given.
        if (value == null)
        {
            return null;
        }
        else if (isSimpleType() && !isBaseClassMatch(value.getClass()))
        {
            value = SymbolTableObjectHelperRegistry.toSTSupportedObject(value, this, false);
        }

        return value;
    }


    /**
     * Asserts that the given value is of a valid type with the given TWClass. If the TWClass is a simple
     * type, asserts that the Java class is a primitive wrapper and that it matches the TWClass base type.
     * <p>If TWClass is a system class, the type of the object will match to whatever the system class uses.
     *
     * @param value Object to check for type validity
     *
     * @throws AlraNoException if value is invalid
     */
    public void assertValidValue(Object value)
        throws AlraNoException
    {
        // ANY is checked before null, so an ANY class accepts every value including null; other
        // kinds also accept null.
        if (isANY())
            return;


        if (value == null)
        {  //null can be put into ANY when there is no data.
            return;
        }


        if (isSimpleType())
        {
            // Date and time types accept Calendar or Date through instanceof, so subclasses pass
            // too. This runs first because the later wrapper check excludes these classes and the
            // base-class check uses exact equality.
            if ((isBaseTypeDate() || isBaseTypeTime())
                    && ( value instanceof  java.util.Calendar || value instanceof java.util.Date ))
            {
                return;
            }

            // Non-wrapper values fail here. The message names the TW class when the value is a
            // TWObject and the Java class otherwise.
            if (! isTWPrimitiveClass( value.getClass() ))
            {
                if (value instanceof TWObject)
                {
                    String twClassName = ((TWObject)value).getTWClassName();
                    throw new AlraNoException(Messages.getMessage(
                        "client.persistence.TWClass.type_mismatch_tw_classes",
                        LocaleUtils.getCurrentUserLocale(), new Object[]{getName(), twClassName, value}));
                }
                else
                {
                    throw new AlraNoException(Messages.getMessage(
                        "client.persistence.TWClass.type_mismatch_java_classes",
                        LocaleUtils.getCurrentUserLocale(), new Object[]{getName(), value.getClass().getName(), value}));
                }
            }

            // A wrapper of the wrong kind fails here; for example a Long passes the wrapper check
            // but fails for an integer class, which expects exactly Integer.
            if (!isBaseClassMatch(value.getClass()))
            {
                throw new AlraNoException(Messages.getMessage(
                    "client.persistence.TWClass.type_mismatch_simple_type_base_class",
                    LocaleUtils.getCurrentUserLocale(), new Object[]{getName(), value.getClass().getName(), value}));
            }

            // The value's string form goes through the cached validator, and the configured error
            // message, if any, is added to the failure.
            if (!getValidator().validate(value.toString()))
            {
                String errorMessage = null;
                if (getDefinition().getValidator() != null)
                {
                    errorMessage = getDefinition().getValidator().getErrorMessage();
                }
                throw new AlraNoException(Messages.getMessage(
                    "client.persistence.TWClass.validation_error",
                    LocaleUtils.getCurrentUserLocale(), new Object[]{value.toString(), getName(), errorMessage}));
            }
        }
        // Decide whether this class is a complex type or a system type
        else if (!isComplexType())
        {
            // A system class takes the Java class name from the first configured entry with the
            // same name. If no entry matches, javaClassName stays null, the comparison fails and
            // the value is rejected.
            JSMappingsSystemClassConfig[] configs =
                TWConfiguration.getInstance().getCommon().getStSupportedObjects().getSystemClass();
            String javaClassName = null;
            // Get the expected Java class name for this system type
            for (JSMappingsSystemClassConfig config : configs)
            {
                if (config.getName().equals(getName()))
                {
                    javaClassName = config.getJavaClass();
                    break;
                }
            }
            // If the given value is the expected Java class, all is good
            if (value.getClass().getName().equals(javaClassName))
            {
                return;
            }
            throw new AlraNoException(Messages.getMessage(
                "client.persistence.TWClass.system_object_type_mismatch",
                LocaleUtils.getCurrentUserLocale(), new Object[]{getName(), value.getClass().getName(), value}));
        }
        else
        {
            // A complex class accepts only a TWObject whose class id equals this class's id.
            if (!(value instanceof TWObject))
            {
                throw new AlraNoException(Messages.getMessage(
                    "client.persistence.TWClass.must_be_tw_object",
                    LocaleUtils.getCurrentUserLocale(), new Object[]{value, value.getClass().getName()}));
            }

            TWObject twObject = (TWObject)value;

            if (!getId().equals(twObject.getTWClassId()))
            {
                throw new AlraNoException(Messages.getMessage(
                    "client.persistence.TWClass.complex_object_type_mismatch",
                    LocaleUtils.getCurrentUserLocale(), new Object[]{value, getName()}));
            }
        }
    }

    private boolean isBaseClassMatch(Class valueClass) {
        // Exact class equality for each base type, with Calendar or Date accepted for date and
        // time. Every non-simple kind falls through to false because each isBaseType check
        // requires a simple type.
        if (isBaseTypeString()) return String.class.equals(valueClass) ? true : false;
        else if (isBaseTypeInteger()) return Integer.class.equals(valueClass) ? true : false;
        else if (isBaseTypeDecimal()) return Double.class.equals(valueClass) ? true : false;
        else if (isBaseTypeDate())
        {
            return (Calendar.class.equals(valueClass) || Date.class.equals(valueClass)) ? true : false;
        }
        else if (isBaseTypeTime())
        {
            return (Calendar.class.equals(valueClass) || Date.class.equals(valueClass)) ? true : false;
        }
        else if (isBaseTypeSelection()) return String.class.equals(valueClass) ? true : false;
        else if (isBaseTypeBoolean()) return Boolean.class.equals(valueClass) ? true : false;
        return false;
    }
    /**
     * Transient, so it is rebuilt lazily by getValidator after deserialization rather than being
     * serialized with the object.
     */
    private transient Validator validator;

    public Validator getValidator() {
        // Non-simple kinds throw. On first use the validator is built from the definition's config
        // data through the factory and given the configured error message, and a
        // ValidatorException is rethrown as a runtime exception.
        if (!isSimpleType()) {
            throw new RuntimeException("getValidator() method is only available for simple types");
        }
        if (validator == null) {
            try {
                getDefinition().getValidator().getClassName();
                ValidatorConfigData validatorData = getDefinition().getValidator().getConfigData();
                validator = ValidatorFactory.getInstance().getValidator(validatorData);
                validator.setErrorMessage(getDefinition().getValidator().getErrorMessage());
            } catch (ValidatorException ve) {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(ve);
            }
        }
        return validator;
    }

    public void loadXML(final Element xml) 
        throws ExportImportException
    {
        // The existing definition, created if needed, is overlaid in place, so unlike overlay no
        // definition change event is fired. The save-service reference is then read from the same
        // element.
        getDefinition().overlay(null, xml);
        readSaveServiceRef(xml);
    }

    public void saveXML(final Element xml)
        throws ExportImportException
    {
        // getDefinition creates an empty definition when none was set, so a definition is always
        // written before the save-service attribute.
        TWClassDefinitionData definition = getDefinition();
        if (definition != null) {
            definition.export(null, xml);
        }
        writeSaveServiceRef(xml);
    }

    /**
     * Set and read only through these accessors; nothing else in this class consults it.
     */
    private boolean backingArtifactsObsolete = false;
    public boolean areBackingArtifactsObsolete() {
        return backingArtifactsObsolete;
    }

    public void setBackingArtifactsObsolete(boolean obsolete) {
        this.backingArtifactsObsolete = obsolete;
    }
    
    public static final String PROPERTY_SAVE_SERVICE_REF = "saveServiceRef";

    /**
     * The service that saves a shared business object; kept as an attribute of the definition
     * element.
     */
    private Reference<POType.TWProcess> saveServiceRef;

    public Reference<POType.TWProcess> getSaveServiceRef() {
        return saveServiceRef;
    }

    public void setSaveServiceRef(Reference<POType.TWProcess> saveServiceRef) {
        Reference<POType.TWProcess> oldValue = this.saveServiceRef;
        this.saveServiceRef = saveServiceRef;
        firePropertyChange(PROPERTY_SAVE_SERVICE_REF, oldValue, saveServiceRef);
    }

    private void writeSaveServiceRef(Element definitionElement) {
        // The attribute is omitted when there is no reference; readSaveServiceRef turns that
        // absence back into null.
        if (saveServiceRef != null)
            definitionElement.setAttribute(PROPERTY_SAVE_SERVICE_REF, Reference.toExternalString(saveServiceRef));
    }

    private void readSaveServiceRef(Element definitionElement) {
        // A missing attribute resets the field to null rather than keeping the earlier value, and
        // no change event is fired.
        String ref = definitionElement.getAttributeValue(PROPERTY_SAVE_SERVICE_REF);
        saveServiceRef = ref == null ? null : ExportImportUtil.IDUpgradeHelper.getReference(POType.TWProcess, ref);
    }

    /** @return the class of each property of the class by property name (empty for a simple type) */
    public Map<String, Reference<POType.TWClass>> getPropertyNameClassRefMap() {
        // Only complex types are read. When two properties share a name, the later property's
        // class reference overwrites the earlier one.
        Map<String, Reference<POType.TWClass>> result = new HashMap<String, Reference<POType.TWClass>>();
        if (isComplexType()) {
            for (TWClassProperty property : getDefinition().getProperties())
                result.put(property.getName(), property.getClassRef());
        }
        return result;
    }

    /** The extensions of the class (e.g. its document type settings). */
    private List<TWClassExtension> twClassExtensionReferences;

    public List<TWClassExtension> getTWClassExtensionReferences() {
        // Created on first access and returned as the live list, so callers' additions and
        // removals change this class's state.
        if (twClassExtensionReferences == null)
            twClassExtensionReferences = CollectionsFactory.newArrayList();
        return twClassExtensionReferences;
    }

    /** @return true if the class is a document type, i.e. has document type settings */
    public boolean isDocumentType() {
        // Any extension at all marks the class as a document type.
        return !getTWClassExtensionReferences().isEmpty();
    }

    public void unlistTWClassExtensionReference(TWClassExtension extension) {
        // The removal event fires only when the list actually held the extension; remove drops the
        // first equal element.
        if (getTWClassExtensionReferences().remove(extension))
            fireObjectRemoved(extension);
    }

    /** The extension is saved on its own, so its removal is recorded on the extension itself. */
    public void removeTWClassExtensionReference(TWClassExtension extension) {
        // Has the same effect as unlisting: the extension leaves the list and a removal event
        // fires if it was present.
        unlistTWClassExtensionReference(extension);
    }

    static final long serialVersionUID = 6321626689878794111L;

    public static final String PROPERTY_DEPENDENCY_SUMMARY = "dependencySummary";

    /** The summary, as XML, of what the item depends on (see DependencySummaryUtil). */
    private String dependencySummary;

    public String getDependencySummary() {
        return dependencySummary;
    }

    public void setDependencySummary(String dependencySummary) {
        String oldValue = this.dependencySummary;
        this.dependencySummary = dependencySummary;
        firePropertyChange(PROPERTY_DEPENDENCY_SUMMARY, oldValue, dependencySummary);
    }

    /**
     * Builds the dependency summary of a class that has none stored: one BPMN reference per class
     * that properties are typed with, whose name/value pairs name those properties.
     */
    public BPDDependencySummaryImpl getDynamicDependencySummary() throws AlraNoException {
        // Property names are grouped under the external id of their class, and each name maps to
        // itself; properties without a class reference are skipped. For example, a and b typed
        // with X and c with Y give X {a=a, b=b} and Y {c=c}. The LinkedHashMap keeps first-seen
        // order, but that order comes from a HashMap.
        Map<String, HashMap<String, String>> propertiesByType = new java.util.LinkedHashMap<String, HashMap<String, String>>();
        for (Map.Entry<String, Reference<POType.TWClass>> entry : getPropertyNameClassRefMap().entrySet()) {
            if (entry.getValue() == null)
                continue;
            String refId = ID.toExternalString(entry.getValue().getTargetId());
            if (!propertiesByType.containsKey(refId))
                propertiesByType.put(refId, new HashMap<String, String>());
            propertiesByType.get(refId).put(entry.getKey(), entry.getKey());
        }
        // Each class id becomes one BPMN-type artifact reference carrying its property-name pairs,
        // so the summary holds one reference per distinct class.
        BPDDependencySummaryImpl summary = new BPDDependencySummaryImpl();
        for (Map.Entry<String, HashMap<String, String>> entry : propertiesByType.entrySet())
            summary.createArtifactReference(entry.getKey(), BPDDependencyArtifactRefImpl.REF_TYPE_BPMN_REF, entry.getValue());
        return summary;
    }
}
