/*
 * Checks imported XML Schema components for constructs the import does not handle, returns them as
 * XSImportWarning and XSImportError objects, and then finds where they sit in the schema files.
 * One shared instance loads problem definitions from validation-data.xml when it is created. Each
 * validate method reads only the definitions for its own component and picks error or warning by
 * their level; when nothing was loaded, it uses fixed rules written in the code. validateProperty,
 * the two wildcard checks and parts of validateComplexType record issues in instance maps keyed by
 * the issue object, and validateComplexType records each type's user-defined base in parentMap.
 * setLocationsToWarningsAndErrors must run after the validate calls of one import: it drops issues
 * that repeat a base type's issue, clears every map, and hands the issues still lacking a location
 * to a SAX handler that scans the schema files.
 */
package com.alvilin.core.xml.schema.imp;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.core.xml.schema.mapping.SchemaField;
import com.alvilin.core.xml.schema.mapping.SchemaProperty;
import com.alvilin.core.xml.schema.mapping.SchemaType;
import com.alvilin.core.xml.schema.mapping.SchemaUtils;
import com.alvilin.core.xml.schema.mapping.SchemaWildcardProperty;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.Messages;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.impl.dv.xs.XSSimpleTypeDecl;
import org.apache.xerces.impl.xs.XSAttributeGroupDecl;
import org.apache.xerces.impl.xs.XSComplexTypeDecl;
import org.apache.xerces.impl.xs.XSElementDecl;
import org.apache.xerces.impl.xs.XSModelGroupImpl;
import org.apache.xerces.impl.xs.XSParticleDecl;
import org.apache.xerces.parsers.SAXParser;
import org.apache.xerces.xs.StringList;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSTypeDefinition;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * TypeValidator4WS is a validator for imported schema types. It reports the schema constructs
 * that are not handled by the import as warnings and errors.
 */
public class TypeValidator4WS implements ITypeValidator
{
    public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2013, 2019.\n\n";

    // static logger
    private static Logger logger = Logger.getLogger(TypeValidator4WS.class.getName(), "WLEPIIMessages");
    private static final String CLASS_NAME = TypeValidator4WS.class.getName();
    static
    {
        // Runs once when the class is loaded, before any instance exists. The logger is therefore
        // already in the WLE_LOGGER group when the private constructor logs a failure to load the
        // data file.
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }

    // validation data, which contains the problematic types
    private List<ProblemDef> invalidTypes = new ArrayList<ProblemDef>();

    // flag for using default data when loading
    private boolean useDefaultData = false;

    // singleton validator
    private static TypeValidator4WS validator = null;

    // Map to store parent types
    private Map<QName, QName> parentMap = new HashMap<QName, QName>();



    /**
     * private constructor to implement singleton
     */
    private TypeValidator4WS()
    {
        // load xs data when the instance is created
        try
        {
            // Fills invalidTypes from the bundled data file. Only the three checked parse
            // exceptions are caught below. Any runtime exception thrown while reading entries,
            // such as a NumberFormatException from a non-numeric level attribute, leaves the
            // constructor, and getXSTypeValidator then returns no instance.
            loadInvalidTypes();
        }
        catch (ParserConfigurationException e)
        {
            // Each failure is logged as a warning instead of being thrown, so the validator is
            // still created. These exceptions come from building or parsing the document, before
            // any entry is read, so invalidTypes stays empty and the empty-list test below
            // switches to the fixed rules.
            logger.warning(e.getLocalizedMessage());
        }
        catch (SAXException e)
        {
            logger.warning(e.getLocalizedMessage());
        }
        catch (IOException e)
        {
            logger.warning(e.getLocalizedMessage());
        }

        // The mode is chosen once here and does not change for the life of the shared instance. An
        // empty list sends every validate method to its fixed branch. That happens when the
        // resource is missing, when it fails to parse, or when it holds no problem elements. A
        // non-empty list makes each method read only the entries for its own component.
        if ( invalidTypes.isEmpty() )
            useDefaultData = true;
    }



    /**
     * Returns the shared validator instance.
     *
     * @return TypeValidator4WS
     */
    public static TypeValidator4WS getXSTypeValidator()
    {
        // The instance is created lazily on the first call and the same one is returned
        // afterwards. Callers therefore share the parsed data, the issue maps and parentMap, and
        // those fill up until setLocationsToWarningsAndErrors clears them.
        if ( validator==null )
            validator = new TypeValidator4WS();
        return validator;
    }



    /**
     * Parses validation-data.xml into ProblemDef entries describing the schema constructs that
     * are not handled by the import.
     *
     * The data looks like this:
     *
     * <pre>
     *  {@code
     * <problem name="simpleType" component="Field" description="Field element with simpleType" level="1">
     *   <type name="anySimpleType" message="xs.import.UnhandledSimpleTypeElement4WS"/>
     * </problem>
     * }
     * </pre>
     */
    private void loadInvalidTypes() throws ParserConfigurationException, SAXException, IOException
    {
        // open file com/alvilin/core/xml/schema/imp/validation-data.xml 

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        // The thread's context class loader is tried first, so the data file is looked up where
        // the running application's resources live. The loader that loaded this class is used only
        // when the thread has no context loader set.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        if ( classLoader == null )
            classLoader = TypeValidator4WS.class.getClassLoader();
        // A missing resource is not treated as an error. The method returns with invalidTypes
        // untouched, and the constructor then selects the fixed rules.
        InputStream dataStream = classLoader.getResourceAsStream("com/alvilin/core/xml/schema/imp/validation-data.xml");
        if ( dataStream == null )
            return;
        // Parse failures come out as SAXException or IOException and are logged by the
        // constructor. No entries have been added at that point.
        Document dataDoc = builder.parse(dataStream);

        // get top level names and description into problemDef
        NodeList nl = dataDoc.getElementsByTagName("problem");
        // getElementsByTagName returns every problem element at any depth, in document order.
        // getData keeps that order, so issues from several definitions appear in the result lists
        // in the order their entries appear in the file.
        for ( int i=0; i<nl.getLength(); i++ )
        {
            // A new definition is made for each problem element. It is appended to invalidTypes
            // even when it has no type, attribute or structure children, and such an entry matches
            // nothing in the validators.
            ProblemDef problem = new ProblemDef();
            Node node = nl.item(i);
            // Nodes returned by getElementsByTagName are always elements, so this test only guards
            // the casts that follow.
            if ( node instanceof Element )
            {
                // DOM getAttribute returns an empty string for an absent attribute, so name,
                // component and description are never null. The equals call on component in
                // getData therefore never meets null. An entry with no component attribute is
                // simply never selected.
                problem.setName(((Element)node).getAttribute("name"));
                problem.setComponent(((Element)node).getAttribute("component"));
                problem.setDescription(((Element)node).getAttribute("description"));
                // The level must be an integer. The value 1 makes the validators add an
                // XSImportError and 2 makes them add an XSImportWarning. Any other number matches
                // no case in their switches, so that problem yields no issue at all. An empty or
                // non-numeric value throws NumberFormatException.
                problem.setLevel(Integer.parseInt(((Element)node).getAttribute("level")));
            }

            // get all child types (if any)
            NodeList children = node.getChildNodes();
            // Only the direct children of the problem element are read. Each child element is
            // filed into one of three collections by its tag name, and text nodes and other tags
            // are ignored.
            for ( int j=0; j<children.getLength(); j++ )
            {
                Node child = children.item(j);
                if ( child instanceof Element )
                {
                    // Attribute names are read by the anySimpleType attribute check in
                    // validateSimpleType and by the default and fixed value checks in
                    // validateComplexType. Duplicates are kept, and each copy produces its own
                    // issue.
                    if ( child.getNodeName().equals("attribute") )
                    {
                        problem.addAttribute(((Element)child).getAttribute("name"));
                    }
                    // Each type entry maps a name to a message key. addType puts into a HashMap,
                    // so a repeated name keeps only its last message key, and the iteration order
                    // over names is that of the HashMap, not the file.
                    if ( child.getNodeName().equals("type") )
                    {
                        problem.addType(((Element)child).getAttribute("name"), ((Element)child).getAttribute("message"));
                    }
                    // Structure names are read by validateSimpleType for union, and by
                    // validateComplexType for typeDerivation, typeFlatten, simpleContent,
                    // groupReference and modelGroup. Any other name is stored but never matched.
                    if ( child.getNodeName().equals("structure") )
                    {
                        problem.addStructure(((Element)child).getAttribute("name"));
                    }
                }
            }
            // Every definition is kept whatever its component. getData filters by component on
            // each call instead of grouping here.
            invalidTypes.add(problem);
        }
    }

    /**
     * Issue maps for properties. Each maps an XSImportWarning or XSImportError object to a
     * two-element QName array {parent name, property name}, so that the cleanup can spot the same
     * issue raised again under a derived type. anyTypeMap holds anyType issues, decimalMap the
     * decimal and float warnings, and integerMap the restricted integer warnings.
     */
    private Map anyTypeMap = new HashMap();
    private Map decimalMap = new HashMap();
    private Map integerMap = new HashMap();
    /**
     * baseBinaryMap and the four maps after it each hold the issues for one built-in type. They
     * are written directly by the fixed branch of validateProperty and through typeMap by the
     * configured branch.
     */
    private Map baseBinaryMap = new HashMap();
    private Map hexBinaryMap = new HashMap();
    private Map gYearMap = new HashMap();
    private Map gYearMonthMap = new HashMap();
    private Map normalizedStringMap = new HashMap();
    // list of maps
    private final Map<String, Map> typeMap = new HashMap<String, Map>()
    {{
            // typeMap gives the configured branch of validateProperty the issue map for a matched
            // type name. decimal, float and the integer family are not keys, because that branch
            // writes them into decimalMap and integerMap directly. A configured type name with no
            // key here is still reported but never recorded, so it can never be dropped as a
            // repeat.
            put("base64Binary", baseBinaryMap);
            put("hexBinary", hexBinaryMap);
            put("gYear", gYearMap);
            put("gYearMonth", gYearMonthMap);
            put("normalizedString", normalizedStringMap);
    }};

    /**
     * This method validates the type of a schema property, checking for anyType and for basic
     * types that are not handled.
     *
     * @see ITypeValidator#validateProperty(SchemaProperty, QName, int)
     *
     * @param property SchemaProperty contains the data to be validated
     * @param parentName Name of parent property type
     * @param fieldType Element, Attribute or Unknown, Element by default
     *                              1-Element; 2-Attribute
     * @return List of warnings and errors
     */
    @Override
    public List validateProperty(SchemaProperty property, QName parentName, int fieldType)
    {
        // A new list is made on each call and returned. The issue maps written below are instance
        // state that outlives this call.
        List result = new ArrayList();

        // This is the property's own type declaration. The basic-type checks below may replace it
        // with its base type when it has no name.
        XSTypeDefinition xsTypeDef = property.getType().getTypeDecl();

        // The anyType check is made first, in one of two modes. The configured mode scans every
        // Property definition. The fixed mode always reports anyType as an error.
        if ( !useDefaultData )//get data from the validation-data.xml
        {
            // Each Property definition is checked on its own. Two definitions that both list
            // anyType therefore give two issues for one property.
            List<ProblemDef> data = getPropertyValidationData();
            for ( ProblemDef def : data )
            {
                // check Types
                Map<String, String> types = def.getTypes();
                // check  anyType
                if ( types.containsKey("anyType") )
                {
                    // isAnyType accepts only the built-in anyType. An unnamed type never passes,
                    // because the name test in isAnyType fails.
                    boolean isAnyType = isAnyType(xsTypeDef);// check if anyType

                    if ( isAnyType )
                    {
                        String message;
                        // fieldType chooses the message: 2 for an attribute, 1 for an element, and
                        // any other value for a generic wording. Every form gets the parent and
                        // property local names passed through normalize. A message is built only
                        // when the type is anyType, and parentName must not be null at that point.
                        if ( fieldType == 2 )
                            message = Messages.getMessage("xs.import.UnhandledAttributeAnyType", new Object[] {normalize(parentName.getLocalPart()),normalize(property.getName().getLocalPart())});
                        else if ( fieldType == 1 )
                            message = Messages.getMessage("xs.import.UnhandledElementAnyType", new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                        else
                            message = Messages.getMessage("xs.import.UnhandledAnyType4WS", new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                        // set a warning or an error based on level
                        switch (def.level)
                        {
                            // The definition's level decides between error and warning. A level
                            // other than 1 or 2 builds the message but adds nothing and records
                            // nothing.
                            case ProblemDef.PROBLEMLEVEL_ERROR:
                                XSImportError error = new XSImportError(message);
                                result.add(error);
                                // The recorded pair lets the cleanup drop this issue when the
                                // parent's base type raised it for the same property name.
                                // Example: Derived extends Base and both have an anyType property
                                // item. Then {Derived, item} is dropped because {Base, item} is
                                // also in this map.
                                anyTypeMap.put(error, new QName[]{parentName, property.getName()});
                                break;

                            case ProblemDef.PROBLEMLEVEL_WARNING:
                                XSImportWarning warning = new XSImportWarning(message);
                                result.add(warning);
                                anyTypeMap.put(warning, new QName[]{parentName, property.getName()});
                                break;
                        }
                    }
                }
            }
        }
        else //hard coded warnings & errors
        {
            // check if anyType
            boolean isAnyType = isAnyType(xsTypeDef);

            // add an error for an anyType
            if ( isAnyType )
            {
                String message;
                if ( fieldType == 2 )
                    message = Messages.getMessage("xs.import.UnhandledAttributeAnyType", new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                else if ( fieldType == 1 )
                    message = Messages.getMessage("xs.import.UnhandledElementAnyType", new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                else
                    message = Messages.getMessage("xs.import.UnhandledAnyType4WS", new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                // Without data, anyType is always an error and is always recorded for the cleanup.
                XSImportError error = new XSImportError(message);
                result.add(error);
                anyTypeMap.put(error, new QName[]{parentName, property.getName()});
            }

        }

        // check for a basic type that is not anyType
        if ( SchemaUtils.isXSDefinedType(xsTypeDef) && !isAnyType(xsTypeDef) )
        {
            // For built-in types other than anyType, the configured branch matches type names from
            // the Property definitions and then adds the decimal and integer warnings whatever the
            // data says. The fixed branch tests a fixed list of names.
            if (!useDefaultData) // get data from the validation-data.xml
            {
                // The definitions are read again because the anyType pass above did not keep them.
                List<ProblemDef> data = getPropertyValidationData();
                for ( ProblemDef def : data )
                {
                    // check Types
                    Map<String, String> types = def.getTypes();
                    // check against a list of Types
                    for ( String type : types.keySet() )
                    {
                        // An unnamed type is replaced by its base type. The replacement stays in
                        // xsTypeDef for the rest of the loop and the method, so the decimal and
                        // integer tests below also see the base type's name. Example: an anonymous
                        // restriction of xs:float is treated as float.
                        if ( xsTypeDef.getName() == null ) // unnamed type, use its base type
                        {
                            xsTypeDef = xsTypeDef.getBaseType();
                        }
                        // if found,
                        if ( xsTypeDef.getName().equals(type) )
                        {
                            // The message key comes from the data entry for the matched name. Its
                            // arguments are the normalized parent and property local names.
                            String message = Messages.getMessage(types.get(type), new Object[] {normalize(parentName.getLocalPart()),
                                                                           normalize(property.getName().getLocalPart())});

                            // set a warning or an error based on level
                            switch (def.level)
                            {
                                case 1:
                                    XSImportError error = new XSImportError(message);
                                    result.add(error);
                                    // The issue is recorded only when typeMap has the matched
                                    // name. Other configured names, such as anySimpleType, are
                                    // reported but never recorded.
                                    if ( typeMap.containsKey(type) ) typeMap.get(type).put(error, new QName[]{parentName, property.getName()});
                                    break;

                                case 2:
                                    XSImportWarning warning = new XSImportWarning(message);
                                    result.add(warning);
                                    if ( typeMap.containsKey(type) ) typeMap.get(type).put(warning, new QName[]{parentName, property.getName()});
                                    break;
                            }
                        }
                    }

                }
                // The unnamed-type replacement is repeated here because the loop above may not
                // have run, for example when no Property definition exists or every type map is
                // empty.
                if ( xsTypeDef.getName() == null ) // unnamed type, use its base type
                {
                    xsTypeDef = xsTypeDef.getBaseType();
                }
                // decimal and float share one message key and are always warnings, whatever level
                // the data gives. The type name is the third argument. Example: property price of
                // type float under parent Item_LocalType_2 gives the arguments Item, price and
                // float.
                if ( (xsTypeDef.getName().equals("decimal")) || (xsTypeDef.getName().equals("float")) )
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_decimal",
                                                         new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart()), xsTypeDef.getName()});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                    decimalMap.put(warning, new QName[]{parentName, property.getName()});
                }

                // The listed integer types are always warnings, with the type name as the third
                // argument. int and integer are not in the list, so properties of those types get
                // no warning here.
                if ( (xsTypeDef.getName().equals("long")) || (xsTypeDef.getName().equals("short")) || (xsTypeDef.getName().equals("byte")) || (xsTypeDef.getName().equals("positiveInteger")) || (xsTypeDef.getName().equals("nonPositiveInteger")) || (xsTypeDef.getName().equals("negativeInteger")) || (xsTypeDef.getName().equals("nonNegativeInteger")) || (xsTypeDef.getName().equals("unsignedLong")) || (xsTypeDef.getName().equals("unsignedInt")) || (xsTypeDef.getName().equals("unsignedShort")) || (xsTypeDef.getName().equals("unsignedByte")))
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_integer",
                                                         new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart()), xsTypeDef.getName()});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                    integerMap.put(warning, new QName[]{parentName, property.getName()});
                }
            }
            else //hard coded warnings
            {
                // The fixed branch applies the same unnamed-type replacement before it tests
                // names.
                if ( xsTypeDef.getName() == null ) // unnamed type, use its base type
                {
                    xsTypeDef = xsTypeDef.getBaseType();
                }
                // add a warning for a base type of base64Binary
                if ( xsTypeDef.getName().equals("base64Binary") )
                {
                    // Each of the following name tests has its own message key and its own issue
                    // map. A name can match at most one of them, so the fixed branch adds at most
                    // one basic-type warning per property.
                    String message = Messages.getMessage("xs.import.UnhandledType_base64Binary",
                                                         new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                    baseBinaryMap.put(warning, new QName[]{parentName, property.getName()});
                }

                if ( xsTypeDef.getName().equals("hexBinary") )
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_hexBinary",
                                                         new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                    hexBinaryMap.put(warning, new QName[]{parentName, property.getName()});
                }

                if ( xsTypeDef.getName().equals("gYear") )
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_gYear",
                                                         new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                    gYearMap.put(warning, new QName[]{parentName, property.getName()});
                }

                if ( xsTypeDef.getName().equals("gYearMonth") )
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_gYearMonth",
                                                         new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                    gYearMonthMap.put(warning, new QName[]{parentName, property.getName()});
                }
                if ( xsTypeDef.getName().equals("normalizedString") )
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_normalizedString",
                                                         new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                    normalizedStringMap.put(warning, new QName[]{parentName, property.getName()});
                }

                // These are the same decimal and integer warnings as in the configured branch,
                // recorded in the same two maps.
                if ( (xsTypeDef.getName().equals("decimal")) || (xsTypeDef.getName().equals("float")) )
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_decimal",
                                                         new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart()), xsTypeDef.getName()});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                    decimalMap.put(warning, new QName[]{parentName, property.getName()});
                }
                if ( (xsTypeDef.getName().equals("long")) || (xsTypeDef.getName().equals("short")) || (xsTypeDef.getName().equals("byte")) || (xsTypeDef.getName().equals("positiveInteger")) || (xsTypeDef.getName().equals("nonPositiveInteger")) || (xsTypeDef.getName().equals("negativeInteger")) || (xsTypeDef.getName().equals("nonNegativeInteger")) || (xsTypeDef.getName().equals("unsignedLong")) || (xsTypeDef.getName().equals("unsignedInt")) || (xsTypeDef.getName().equals("unsignedShort")) || (xsTypeDef.getName().equals("unsignedByte")) )
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_integer",
                                                         new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart()), xsTypeDef.getName()});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                    integerMap.put(warning, new QName[]{parentName, property.getName()});
                }
            }

        }

        // The caller gets only this call's issues. The map entries stay behind for
        // setLocationsToWarningsAndErrors.
        return result;
    }

    /**
     * This method extracts the Property data of validation-data.xml
     *
     * @return List<ProblemDef> list of ProblemDef objects containing the data of validation-data.xml
     */
    private List<ProblemDef> getPropertyValidationData()
    {
        // Returns only the definitions whose component attribute is Property, in file order.
        return getData("Property");
    }

    /**
     * This method checks if an xsTypeDef is an anyType
     *
     * @param xsType - xsType definition
     * @return true xsTypeDef is an anyType; false otherwise
     */
    public boolean isAnyType(XSTypeDefinition xsType)
    {
        // Both conditions must hold: SchemaUtils.isXSDefinedType must accept the type, and its
        // name must be exactly anyType. The null check keeps unnamed types from reaching equals.
        if (  (SchemaUtils.isXSDefinedType(xsType))
              &&  (xsType.getName() != null)
              && (xsType.getName().equals("anyType")))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * This map holds each attribute wildcard issue against its parent QName, a single QName rather
     * than a pair. The cleanup drops an issue when the parent's base type also has an entry in
     * this map.
     */
    private Map attributeWildcardMap = new HashMap();
    /**
     * This method validates the attribute wildcard data of Property elements
     *
     * @see ITypeValidator#validateAttributeWildcardProperty(com.alvilin.core.xml.schema.mapping.SchemaWildcardProperty, javax.xml.namespace.QName)
     *
     * @param property SchemaWildcardProperty contains the data to be validated
     * @param parentName Name of parent property
     * @return List of warnings and errors
     *
     */
    @Override
    public List validateAttributeWildcardProperty(SchemaWildcardProperty property, QName parentName)
    {
        // A new list is made per call, and only parentName is passed into the message.
        List result = new ArrayList();

        // In the configured mode, only definitions with component WildcardProperty whose type map
        // has the key attribute take part.
        if (!useDefaultData) //get data from the validation-data.xml
        {
            List<ProblemDef> data = getWildcardPropertyValidationData();
            for ( ProblemDef def : data )
            {
                // check Types
                Map<String, String> types = def.getTypes();
                // check AttributeWildcard
                if ( types.containsKey("attribute") )
                {
                    // The wildcard test is made once per matching definition, so each definition
                    // listing attribute can add one issue for the same property.
                    if (property.isAttributeWildcard())
                    {

                        // The message key is taken from the data. Its only argument is the
                        // normalized parent local name, so parentName must not be null when the
                        // property is an attribute wildcard.
                        String message = Messages.getMessage(types.get("attribute"), new Object[] {normalize(parentName.getLocalPart())});
                        // set a warning or an error based on level
                        switch (def.level)
                        {
                            case 1:
                                XSImportError error = new XSImportError(message);
                                result.add(error);
                                // The issue is recorded so that the same wildcard inherited by a
                                // derived type can be removed in the cleanup.
                                attributeWildcardMap.put(error, parentName);
                                break;

                            case 2:
                                XSImportWarning warning = new XSImportWarning(message);
                                result.add(warning);
                                attributeWildcardMap.put(warning, parentName);
                                break;
                        }
                    }
                }
            }
        }
        else //hard code warnings
        {
            // Without data, an attribute wildcard is always an error and is always recorded.
            if (property.isAttributeWildcard())
            {
                String message = Messages.getMessage("xs.import.UnhandledAttributeWildcards", new Object[] {normalize(parentName.getLocalPart())});
                XSImportError error = new XSImportError(message);
                result.add(error);
                attributeWildcardMap.put(error, parentName);
            }
        }
        return result;
    }

    /**
     * Element wildcard issues against the parent QName, used by the cleanup in the same way as
     * attributeWildcardMap.
     */
    private Map elementWildcardMap = new HashMap();
    /**
     * This method validates the element wildcard data of Property elements
     *
     * @see ITypeValidator#validateElementWildcardProperty(com.alvilin.core.xml.schema.mapping.SchemaWildcardProperty, javax.xml.namespace.QName)
     *
     * @param property SchemaWildcardProperty contains the data to be validated
     * @param parentName Name of parent property
     * @return List of warnings and errors
     *
     */
    @Override
    public List validateElementWildcardProperty(SchemaWildcardProperty property,  QName parentName)
    {
        List result = new ArrayList();

        // This mirrors the attribute wildcard check with the key element and the test
        // isElementWildcard.
        if (!useDefaultData) //get data from the validation-data.xml
        {
            List<ProblemDef> data = getWildcardPropertyValidationData();
            for ( ProblemDef def : data )
            {
                // check Types
                Map<String, String> types = def.getTypes();
                // check ElementWildcard
                if ( types.containsKey("element") )
                {
                    // The test is made per definition that lists element, so duplicate definitions
                    // give duplicate issues.
                    if (property.isElementWildcard())
                    {
                        // The message gets the normalized parent name as its only argument.
                        String message = Messages.getMessage(types.get("element"), new Object[] {normalize(parentName.getLocalPart())});
                        // set a warning or an error based on level
                        switch (def.level)
                        {
                            case 1:
                                XSImportError error = new XSImportError(message);
                                result.add(error);
                                elementWildcardMap.put(error, parentName);
                                break;

                            case 2:
                                XSImportWarning warning = new XSImportWarning(message);
                                result.add(warning);
                                elementWildcardMap.put(warning, parentName);
                                break;
                        }
                    }
                }
            }

        }
        else //hard code warnings
        {
            // Without data, an element wildcard is always an error and is recorded for the
            // cleanup.
            if (property.isElementWildcard())
            {
                String message = Messages.getMessage("xs.import.UnhandledElementWildcards", new Object[] {normalize(parentName.getLocalPart())});
                XSImportError error = new XSImportError(message);
                result.add(error);
                elementWildcardMap.put(error, parentName);
            }
        }

        return result;
    }

    /**
     * This method extracts Wildcard validation data from validation-data.xml
     *
     * @return List<ProblemDef> list of ProblemDef objects containing the data of validation-data.xml
     */
    private List<ProblemDef> getWildcardPropertyValidationData()
    {
        return getData("WildcardProperty");
    }

    /**
     * This method validates a simpleType used by Property and Field elements
     *
     * @see ITypeValidator#validateSimpleType(com.alvilin.core.xml.schema.mapping.SchemaType, com.alvilin.core.xml.XMLTypeDescriptor, String, com.alvilin.core.xml.schema.mapping.SchemaType, int)
     *
     * @param type SchemaType contains the xsType data to be validated
     * @param typeDesc XMLTypeDescriptor containing the type information, can be null
     * @param name XML tag name, element or attribute
     * @param parent Parent SchemaType of the given field
     * @param fieldType Element, Attribute or Unknown, Element by default
     *                              1-Element; 2-Attribute
     * @return List of warnings and errors
     * @throws AlraNoException if the simpleType is not handled
     *
     */
    @Override
    public List validateSimpleType(SchemaType type, XMLTypeDescriptor typeDesc, String name, SchemaType parent, int fieldType) throws AlraNoException
    {
        // None of the issues found here are written to any map, so the cleanup never removes them.
        List result = new ArrayList();

        // The outcome depends on whether this prototype is null. With a prototype, only the
        // anySimpleType checks for fields lacking a type descriptor apply. Without one, the type
        // is either a reported union or rejected by the exception at the end.
        XSTypeDefinition xsProtoType = SchemaUtils.getProtoType(type.getTypeDecl());


        // In the configured mode, every check needs a matching SimpleType definition. The closing
        // exception is independent of the data.
        if (!useDefaultData) //get data from the validation-data.xml
        {

            List<ProblemDef> data = getSimpleTypeValidationData();

            for (ProblemDef def : data )
            {
                // check if top of the tree
                if (parent != null)
                {
                    // check attributes
                    List<String> attributes = def.getAttributes();
                    // The anySimpleType checks run only for a type that has a parent, a non-null
                    // prototype and no type descriptor. An attribute entry named anySimpleType
                    // covers fields whose fieldType is 2.
                    for ( String attribute : attributes)
                    {
                        // check against a list of attributes
                        if (xsProtoType != null)
                        {
                            if ( typeDesc == null ) // no typeDescriptor
                            {
                                // check for anySimpleType attribute
                                if ( (attribute.equals("anySimpleType")) && (fieldType == 2))
                                {

                                    // The parent's local name goes through normalize, while name,
                                    // the XML tag name, is passed as given.
                                    String  message = Messages.getMessage("xs.import.UnhandledSimpleTypeAttribute4WS",
                                                                          new Object[] {normalize(parent.getName().getLocalPart()), name});


                                    // set a warning or an error based on level
                                    switch (def.level)
                                    {
                                        case 1:
                                            XSImportError error = new XSImportError(message);
                                            result.add(error);
                                            break;

                                        case 2:
                                            XSImportWarning warning = new XSImportWarning(message);
                                            result.add(warning);
                                            break;
                                    }
                                }


                            }
                        }
                    }

                    // check data types
                    Map<String, String> types = def.getTypes();
                    // check against a list of types
                    for (String typeStr : types.keySet() )
                    {
                        // A type entry named anySimpleType covers fields whose fieldType is 1. Any
                        // other fieldType value produces nothing on this branch.
                        if ( xsProtoType != null)
                        {
                            if ( typeDesc == null )
                            {
                                // check for anySimpleType Element
                                if ( (typeStr.equals("anySimpleType")) && (fieldType == 1))
                                {
                                    String message = Messages.getMessage("xs.import.UnhandledSimpleTypeElement4WS", new Object[] {normalize(parent.getName().getLocalPart()), name});


                                    // set a warning or an error based on level
                                    switch (def.level)
                                    {
                                        case 1:
                                            XSImportError error = new XSImportError(message);
                                            result.add(error);
                                            break;

                                        case 2:
                                            XSImportWarning warning = new XSImportWarning(message);
                                            result.add(warning);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
                // check structures
                List<String> structures = def.getStructures();
                // The structure checks run even without a parent. A union is reported only when
                // the prototype is null and the declaration is a simple type of union variety.
                for (String structure : structures)
                {
                    //check for a union
                    if ( (structure.equals("union")) && (xsProtoType == null) && type.getTypeDecl() instanceof XSSimpleTypeDefinition)
                    {
                        if ( ((XSSimpleTypeDefinition)type.getTypeDecl()).getVariety()==XSSimpleTypeDefinition.VARIETY_UNION)
                        {
                            // Only the XML tag name is passed to the union message.
                            String message = Messages.getMessage("xs.import.UnhandledSimpleTypeUnion", new Object[] {name});

                            // set a warning or an error based on level
                            switch (def.level)
                            {
                                case 1:
                                    XSImportError error = new XSImportError(message);
                                    result.add(error);
                                    break;

                                case 2:
                                    XSImportWarning warning = new XSImportWarning(message);
                                    result.add(warning);
                                    break;
                            }
                        }
                    }
                }
            }
        }
        else //hard code warnings
        {
            // With a prototype, a child field that has no type descriptor is always an error in
            // the fixed mode, worded by fieldType: 2 for attribute, 1 for element, anything else
            // generic. A type with no parent, or one that has a descriptor, gets nothing.
            if ( xsProtoType != null)
            {
                if ( parent != null )
                {
                    if ( typeDesc == null )
                    {
                        String message;
                        if ( fieldType == 2 )
                            message = Messages.getMessage("xs.import.UnhandledSimpleTypeAttribute4WS", new Object[] {normalize(parent.getName().getLocalPart()), name});
                        else if ( fieldType == 1 )
                            message = Messages.getMessage("xs.import.UnhandledSimpleTypeElement4WS", new Object[] {normalize(parent.getName().getLocalPart()), name});
                        else
                            message = Messages.getMessage("xs.import.UnhandledSimpleType4WS", new Object[] {normalize(parent.getName().getLocalPart()), name});
                        XSImportError error = new XSImportError(message);
                        result.add(error);
                    }
                }
            }
            else if ( (type.getTypeDecl() instanceof XSSimpleTypeDefinition) && (((XSSimpleTypeDefinition)type.getTypeDecl()).getVariety()==XSSimpleTypeDefinition.VARIETY_UNION))
            {
                // Without a prototype, a union becomes an error here and the method still returns
                // normally.
                String message = Messages.getMessage("xs.import.UnhandledSimpleTypeUnion", new Object[] {name});
                XSImportError error = new XSImportError(message);
                result.add(error);
            }
        }
        // throw AlraNoException if not handled
        if ( (xsProtoType == null) && ((!(type.getTypeDecl() instanceof XSSimpleTypeDefinition)) || ((XSSimpleTypeDefinition)type.getTypeDecl()).getVariety()!=XSSimpleTypeDefinition.VARIETY_UNION) )
        {
            // This runs in both modes when there is no prototype and the type is not a union. The
            // issues gathered above are lost because the method throws. A list variety gets its
            // own message key and anything else gets the generic key; both take the declaration's
            // name.
            if ( (type.getTypeDecl() instanceof XSSimpleTypeDefinition) && ((XSSimpleTypeDefinition)type.getTypeDecl()).getVariety()==XSSimpleTypeDefinition.VARIETY_LIST)
                // throw a AlraNoException, an unhandled simpleType list error
                throw new AlraNoException("xs.import.UnhandledSimpleTypeList", new Object[] {type.getTypeDecl().getName()});
            else
                // throw a AlraNoException, an unhandled simpleType error
                throw new AlraNoException("xs.import.UnhandledSimpleType", new Object[] {type.getTypeDecl().getName()});
        }
        // Reached only when a prototype exists or the type is a union.
        return result;
    }

    /**
     * This method extracts the SimpleType data of validation-data.xml
     *
     * @return List<ProblemDef> list of ProblemDef objects containing the data of validation-data.xml
     */
    private List<ProblemDef> getSimpleTypeValidationData()
    {
        return getData("SimpleType");
    }
    /**
     * This method validates a global element
     *
     * @see ITypeValidator#validateGlobalElement(com.alvilin.core.xml.schema.mapping.SchemaType)
     *
     * @param element SchemaType contains the data to be validated
     * @return List of warnings and errors
     *
     */
    @Override
    public List validateGlobalElement(SchemaType element)
    {
        // The issues from this method are never recorded in the maps, so none of them are removed
        // as repeats.
        List result = new ArrayList();

        if (!useDefaultData)//get data from the validation-data.xml
        {
            // The type declaration is read once, and every definition and type key is tested
            // against it. It is not replaced by its base type, unlike in validateProperty.
            XSTypeDefinition xsTypeDef = element.getTypeDecl();

            List<ProblemDef> data = getGlobalElementValidationData();

            for ( ProblemDef def : data )
            {
                // check types
                Map<String, String> types = def.getTypes();
                // check against a list of types
                for ( String type : types.keySet() )
                {
                    // check against a list of types
                    if ( type.equals("substitutionGroup") ) //element is a substitution group
                    {
                        // A substitutionGroup entry fires only for a Xerces element declaration
                        // whose fSubGroup field is set. The message gets the declaration's own
                        // name, without normalize.
                        if ( element.getComponent() != null && (element.getComponent() instanceof XSElementDecl) )
                        {
                            XSElementDecl component = (XSElementDecl)element.getComponent();
                            if ( component.fSubGroup != null )
                            {
                                String message = Messages.getMessage(types.get("substitutionGroup"), new Object[] {component.getName()});

                                // set a warning or an error based on level
                                switch (def.level)
                                {
                                    case 1:
                                        XSImportError error = new XSImportError(message);
                                        result.add(error);
                                        break;

                                    case 2:
                                        XSImportWarning warning = new XSImportWarning(message);
                                        result.add(warning);
                                        break;
                                }
                            }
                        }
                    }
                    // check AnyType
                    if ( type.equals("anyType") )
                    {

                        // An anyType entry always adds an error. The definition's level is not
                        // read for this case.
                        boolean isAnyType = isAnyType(xsTypeDef);// check if anyType
                        if ( isAnyType )
                        {

                            String message = Messages.getMessage(types.get("anyType"), new Object[] {normalize(element.getName().getLocalPart())});

                            XSImportError error = new XSImportError(message);
                            result.add(error);
                        }
                    }


                    // check for a basic type that is not anyType
                    if ( SchemaUtils.isXSDefinedType(xsTypeDef) && !isAnyType(xsTypeDef) )
                    {
                        // try to match type and add a warning or an error
                        if (xsTypeDef.getName().equals(type))
                        {
                            // The message key for the matched name gets the normalized element
                            // name. The isXSDefinedType and anyType test is repeated for every
                            // key, so the keys substitutionGroup and anyType cannot match here.
                            String message = Messages.getMessage(types.get(type), new Object[] {normalize(element.getName().getLocalPart())});

                            // set a warning or an error based on level
                            switch (def.level)
                            {
                                case  1:
                                    XSImportError error = new XSImportError(message);
                                    result.add(error);// add an error for a unhandled simpleType
                                    break;

                                case  2:
                                    XSImportWarning warning = new XSImportWarning(message);
                                    result.add(warning);// add a warning for a unhandled simpleType
                                    break;
                            }
                        }
                    }
                }


            }
            // check for decimal and integer types
            if ( xsTypeDef.getName() != null && (xsTypeDef.getName().equals("decimal") || xsTypeDef.getName().equals("float")) )
            {
                // After the loop, decimal and float are always warnings, using the global element
                // message keys, whatever the data says. The null check skips unnamed types.
                String message = Messages.getMessage("xs.import.UnhandledType_GlobalElement_decimal",
                                         new Object[] {normalize(element.getName().getLocalPart()), xsTypeDef.getName()});
                XSImportWarning warning = new XSImportWarning(message);
                result.add(warning);// add a warning for a unhandled decimal simple type
            }
            // The same integer family as in validateProperty, always as warnings, with the type
            // name as the second argument.
            if ( xsTypeDef.getName() != null && (xsTypeDef.getName().equals("long") || xsTypeDef.getName().equals("short") || xsTypeDef.getName().equals("byte") || xsTypeDef.getName().equals("positiveInteger") || xsTypeDef.getName().equals("nonPositiveInteger") || xsTypeDef.getName().equals("negativeInteger") || xsTypeDef.getName().equals("nonNegativeInteger") || xsTypeDef.getName().equals("unsignedLong") || xsTypeDef.getName().equals("unsignedInt") || xsTypeDef.getName().equals("unsignedShort") || xsTypeDef.getName().equals("unsignedByte")))
            {

                String message = Messages.getMessage("xs.import.UnhandledType_GlobalElement_integer",
                                                     new Object[] {normalize(element.getName().getLocalPart()), xsTypeDef.getName()});
                XSImportWarning warning = new XSImportWarning(message);
                result.add(warning);// add a warning for a unhandled integer simple type
            }

        }
        else //hard coded warnings and errors
        {
            // In the fixed mode, a substitution group is a warning, not an error.
            if ( element.getComponent() != null && (element.getComponent() instanceof XSElementDecl) )
            {
                XSElementDecl component = (XSElementDecl)element.getComponent();
                if ( component.fSubGroup != null )
                {
                    String message = Messages.getMessage("xs.import.UnhandledSubstitutionGroup", new Object[] {component.getName()});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);// add a warning for a non handled substitutionGroup
                }
            }
            // The type declaration is taken only in this branch, after the substitution group
            // test.
            XSTypeDefinition xsTypeDef = element.getTypeDecl();
            // check if anyType
            boolean isAnyType = isAnyType(xsTypeDef);
            if ( isAnyType )
            {

                String message = Messages.getMessage("xs.import.UnhandledElementAnyType_GlobalElement",
                                                     new Object[] {normalize(element.getName().getLocalPart())});

                XSImportError error = new XSImportError(message);
                result.add(error);
            }


            // check for a basic type that is not anyType
            if ( SchemaUtils.isXSDefinedType(xsTypeDef) && !isAnyType(xsTypeDef) )
            {
                // The fixed global element rules also warn for anySimpleType. The fixed branch of
                // validateProperty has no such test.
                if ( xsTypeDef.getName().equals("anySimpleType") )
                {

                    String message = Messages.getMessage("xs.import.UnhandledSimpleTypeElement4WS_GlobalElement",
                                                         new Object[] {normalize(element.getName().getLocalPart())});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                }
                // add a warning for a base type of base64Binary
                if ( xsTypeDef.getName().equals("base64Binary") )
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_GlobalElement_base64Binary",
                                                         new Object[] {normalize(element.getName().getLocalPart())});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                }

                if ( xsTypeDef.getName().equals("hexBinary") )
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_GlobalElement_hexBinary",
                                                         new Object[] {normalize(element.getName().getLocalPart())});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                }

                if ( xsTypeDef.getName().equals("gYear") )
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_GlobalElement_gYear",
                                                         new Object[] {normalize(element.getName().getLocalPart())});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                }

                if ( xsTypeDef.getName().equals("gYearMonth") )
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_GlobalElement_gYearMonth",
                                                         new Object[] {normalize(element.getName().getLocalPart())});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                }
                if ( xsTypeDef.getName().equals("normalizedString") )
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_GlobalElement_normalizedString",
                                                         new Object[] {normalize(element.getName().getLocalPart())});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                }
                if ( xsTypeDef.getName().equals("decimal") || xsTypeDef.getName().equals("float") )
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_GlobalElement_decimal",
                                                         new Object[] {normalize(element.getName().getLocalPart()), xsTypeDef.getName()});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                }
                if ( xsTypeDef.getName().equals("long") || xsTypeDef.getName().equals("short") || xsTypeDef.getName().equals("byte") || xsTypeDef.getName().equals("positiveInteger") || xsTypeDef.getName().equals("nonPositiveInteger") || xsTypeDef.getName().equals("negativeInteger") || xsTypeDef.getName().equals("nonNegativeInteger") || xsTypeDef.getName().equals("unsignedLong") || xsTypeDef.getName().equals("unsignedInt") || xsTypeDef.getName().equals("unsignedShort") || xsTypeDef.getName().equals("unsignedByte") )
                {
                    String message = Messages.getMessage("xs.import.UnhandledType_GlobalElement_integer",
                                                         new Object[] {normalize(element.getName().getLocalPart()), xsTypeDef.getName()});
                    XSImportWarning warning = new XSImportWarning(message);
                    result.add(warning);
                }
            }
        }

        // The same element can appear in several results when several definitions match it.
        // Nothing here removes duplicates.
        return result;
    }

    /**
     * This method extracts the GlobalElement data of validation-data.xml
     *
     * @return List<ProblemDef> list of ProblemDef objects containing the data of validation-data.xml
     */
    private List<ProblemDef> getGlobalElementValidationData()
    {
        return getData("GlobalElement");
    }

    /**
     * simpleContentMap, modelGroupMap, attributeDefaultMap and attributeFixedMap map each issue to
     * the QName of the complex type that raised it. The cleanup drops an issue when that type's
     * base, taken from parentMap, has an entry of either kind in the same map.
     */
    private Map simpleContentMap = new HashMap();
    private Map modelGroupMap = new HashMap();
    private Map attributeDefaultMap = new HashMap();
    private Map attributeFixedMap = new HashMap();
    /**
     * This method validates a complex type
     *
     * @see ITypeValidator#validateComplexType(com.alvilin.core.xml.schema.mapping.SchemaType, XSImportSpec)
     *
     * @param type SchemaType contains the data to be validated
     * @param importSpec import specification with the included types, can be null
     * @return List of warnings and errors
     *
     */
    @Override
    public List validateComplexType(SchemaType type, XSImportSpec importSpec)
    {

        // This runs in both modes and before every check. It records derived type to base type
        // when the base lies outside the XML Schema namespace. Example: Order extending
        // tns:BaseOrder records Order to BaseOrder, while a type extending xs:anyType records
        // nothing. getBaseTypeName must not be null.
        if ( !type.getBaseTypeName().getNamespaceURI().equals(XMLConstants.W3C_XML_SCHEMA_NS_URI) )
            parentMap.put(type.getName(), type.getBaseTypeName());
        List result = new ArrayList();


        if (!useDefaultData) //get data from the validation-data.xml
        {

            List<ProblemDef> data = getComplexTypeValidationData();

            for ( ProblemDef def : data )
            {
                // Each structure name is tested on its own. found is reset for every structure
                // name, so typeDerivation and typeFlatten each run their own search.
                List<String> structures = def.getStructures();
                for ( String child : structures )
                {
                    boolean found = false;
                    if ( child.equals("typeDerivation") )
                    {
                        // A derivation is reported only when the base is a user type and that
                        // exact QName is among the import's included types.
                        if ( !type.getBaseTypeName().getNamespaceURI().equals(XMLConstants.W3C_XML_SCHEMA_NS_URI) )
                        {
                            // The labelled block lets the loop stop at the first equal entry
                            // without a separate flag test.
                            searchDerivation:
                            {

                                if ( importSpec != null && importSpec.getIncludedTypes() != null)
                                {
                                    for ( Object qName : importSpec.getIncludedTypes() )
                                    {
                                        if ( type.getBaseTypeName().equals(qName) )
                                        {
                                            found = true;
                                            break searchDerivation;
                                        }
                                    }
                                }
                            }
                            // An included base means the derivation itself is reported. The
                            // message gets the derived and base local names, both normalized.
                            if ( found ) // the base type is included, so the derivation is not handled
                            {
                                String message = Messages.getMessage("xs.import.UnhandledComplexTypeDerivation", new Object[] {normalize(type.getLocalName()), normalize(type.getBaseTypeName().getLocalPart())});

                                // set a warning or an error based on level
                                switch (def.level)
                                {
                                    case 1:
                                        result.add(new XSImportError(message));// add an error for a unhandled derivation
                                        break;

                                    case 2:
                                        result.add(new XSImportWarning(message));// add a warning for a unhandled derivation
                                        break;
                                }
                            }
                        }
                    }
                    if ( child.equals("typeFlatten") )
                    {
                        // This is the opposite case: a user base type that is not among the
                        // included types. When importSpec or its included list is null, nothing
                        // can be found, so every type with a user-defined base is reported here.
                        if ( !type.getBaseTypeName().getNamespaceURI().equals(XMLConstants.W3C_XML_SCHEMA_NS_URI) )
                        {
                            searchFlatten:
                            {
                                if ( importSpec != null && importSpec.getIncludedTypes() != null)
                                {
                                    for ( Object qName : importSpec.getIncludedTypes() )
                                    {
                                        if ( type.getBaseTypeName().equals(qName) )
                                        {
                                            found = true;
                                            break searchFlatten;
                                        }
                                    }
                                }
                            }
                            // Example: Order extends BaseOrder and BaseOrder is not included. Then
                            // the message is given the arguments Order and BaseOrder.
                            if ( !found ) // the base type is not included, so the type is flattened
                            {
                                String message = Messages.getMessage("xs.import.UnhandledFlattenedComplexType", new Object[] {normalize(type.getLocalName()), normalize(type.getBaseTypeName().getLocalPart())});


                                // set a warning or an error based on level
                                switch (def.level)
                                {
                                    case 1:
                                        result.add(new XSImportError(message));// add an error for a flattened type
                                        break;

                                    case 2:
                                        result.add(new XSImportWarning(message));// add a warning for a flattened type
                                        break;
                                }
                            }
                        }
                    }
                    // check if type has simple content
                    if ( child.equals("simpleContent") )
                    {
                        // Only Xerces's own complex type class is inspected. Any other component
                        // skips the simpleContent, groupReference and modelGroup checks as well as
                        // the attribute checks.
                        if ( type.getComponent() != null && (type.getComponent() instanceof XSComplexTypeDecl) )
                        {
                            XSComplexTypeDecl ctDecl = (XSComplexTypeDecl)type.getComponent();
                            // check the content type
                            if ( ctDecl.getContentType() == XSComplexTypeDefinition.CONTENTTYPE_SIMPLE )
                            {
                                // Any complex type whose content type is simple is reported,
                                // whether it extends or restricts its base.
                                String message = Messages.getMessage("xs.import.UnhandledComplexTypeWithSimpleContent", new Object[] {normalize(type.getLocalName())});


                                // set a warning or an error based on level
                                switch (def.level)
                                {
                                    case 1:
                                        XSImportError error = new XSImportError(message);
                                        result.add(error);// add an error for a complexTypeWithSimpleContent
                                        simpleContentMap.put(error, type.getName());
                                        break;

                                    case 2:
                                        XSImportWarning warning = new XSImportWarning(message);
                                        result.add(warning);// add a warning for a complexTypeWithSimpleContent
                                        simpleContentMap.put(warning, type.getName());
                                        break;
                                }

                            }
                        }
                    }
                    // check if type has group reference
                    if ( child.equals("groupReference") )
                    {
                        if ( type.getComponent() != null && (type.getComponent() instanceof XSComplexTypeDecl) )
                        {
                            XSComplexTypeDecl ctDecl = (XSComplexTypeDecl)type.getComponent();
                            // A top particle whose term is a model group is required. Empty
                            // content or a single wildcard term is skipped.
                            if ( ctDecl.getParticle() != null && ctDecl.getParticle().getTerm() != null && (ctDecl.getParticle().getTerm() instanceof XSModelGroupImpl) )
                            {

                                // check model group of the particle for a reference
                                XSParticleDecl[] particles = ((XSModelGroupImpl)ctDecl.getParticle().getTerm()).fParticles;
                                // Each direct child particle of the top group whose term is itself
                                // a model group and whose fMaxOccurs is not 1 adds one issue, so
                                // two such groups give two issues. Example: a nested sequence with
                                // maxOccurs 3 in type Order gives the arguments Order and 3. A
                                // maxOccurs of 0 also differs from 1 and is reported.
                                for ( XSParticleDecl particle : particles )
                                {
                                    if ( particle.fValue instanceof XSModelGroupImpl && particle.fMaxOccurs!=1 )
                                    {
                                        String message = Messages.getMessage("xs.import.UnhandledGroupReference", new Object[] {normalize(type.getLocalName()), particle.fMaxOccurs});

                                        // set a warning or an error based on level
                                        switch (def.level)
                                        {
                                            case 1:
                                                result.add(new XSImportError(message));// add an error for a unhandled group reference
                                                break;
                                            case 2:
                                                result.add(new XSImportWarning(message));// add a warning for a unhandled group reference
                                                break;
                                        }
                                    }
                                }

                            }
                        }

                    }
                    // check if type is modelGroup
                    if ( child.equals("modelGroup") )
                    {

                        if ( type.getComponent() != null && (type.getComponent() instanceof XSComplexTypeDecl) )
                        {
                            XSComplexTypeDecl ctDecl = (XSComplexTypeDecl)type.getComponent();
                            if ( ctDecl.getParticle() != null && ctDecl.getParticle().getTerm() != null && (ctDecl.getParticle().getTerm() instanceof XSModelGroupImpl) )
                            {
                                XSModelGroupImpl modelGroup = (XSModelGroupImpl)ctDecl.getParticle().getTerm();
                                // Only a repeated top group is reported, meaning maxOccurs greater
                                // than 1 or unbounded. A top group that occurs once passes.
                                if ( ctDecl.getParticle().getMaxOccurs() > 1 || ctDecl.getParticle().getMaxOccursUnbounded() )
                                {
                                    String message;
                                    String modelGroupType;

                                    // The compositor code is turned into the word used in the
                                    // message. An unknown code gives an empty string.
                                    switch (modelGroup.fCompositor)
                                    {
                                        case XSModelGroupImpl.MODELGROUP_CHOICE:
                                            modelGroupType = "choice";
                                            break;
                                        case XSModelGroupImpl.MODELGROUP_SEQUENCE:
                                            modelGroupType = "sequence";
                                            break;
                                        case XSModelGroupImpl.MODELGROUP_ALL:
                                            modelGroupType = "all";
                                            break;
                                        default:
                                            modelGroupType = "";
                                    }
                                    // The message gets the normalized type name, the compositor
                                    // word and the top particle's getMaxOccurs value.
                                    message = Messages.getMessage("xs.import.UnhandledNestedModelGroup", new Object[] {normalize(type.getLocalName()), modelGroupType, ctDecl.getParticle().getMaxOccurs()});

                                    // set a warning or an error based on level
                                    switch (def.level)
                                    {
                                        case 1:
                                            XSImportError error = new XSImportError(message);
                                            result.add(error);// add an error for a unhandled modelGroup
                                            modelGroupMap.put(error, type.getName());
                                            break;

                                        case 2:
                                            XSImportWarning warning = new XSImportWarning(message);
                                            result.add(warning);// add a warning for a unhandled modelGroup
                                            modelGroupMap.put(warning, type.getName());
                                            break;
                                    }
                                }
                            }
                        }
                    }

                }
                // check attributes
                List<String> attributes = def.getAttributes();

                // The attribute checks use the definition's attribute list and run only for Xerces
                // complex type declarations. Each listed name is tested against every attribute
                // use of the type.
                if ( type.getComponent() != null && (type.getComponent() instanceof XSComplexTypeDecl) )
                {
                    XSComplexTypeDecl ctDecl = (XSComplexTypeDecl)type.getComponent();
                    for ( String attribute : attributes)
                    {
                        XSAttributeGroupDecl attrGroup = ctDecl.getAttrGrp();
                        if ( attrGroup != null )
                        {
                            // get attributes to be checked
                            XSObjectList attrList = attrGroup.getAttributeUses();
                            if ( attrList != null )
                            {
                                for ( int i=0; i<attrList.getLength(); i++ )
                                {
                                    XSObject attr = attrList.item(i);
                                    // if the attribute is in question
                                    if ( attr!=null && attr instanceof XSAttributeUse )
                                    {
                                        XSAttributeUse attrUse = (XSAttributeUse)attr;
                                        // XSConstants.VC_DEFAULT and VC_FIXED are the Xerces codes
                                        // for an attribute use with a default or a fixed value. A
                                        // use with neither raises nothing.
                                        short constraintType = attrUse.getConstraintType();
                                        attrUse.getConstraintValue();
                                        if ( attribute.equals("default") && (constraintType==XSConstants.VC_DEFAULT) )
                                        {
                                            // The attribute's name comes from its declaration and
                                            // is not normalized. Only the type name goes through
                                            // normalize.
                                            String message = Messages.getMessage("xs.import.UnhandledAttributeDefault", new Object[] {normalize(type.getLocalName()), attrUse.getAttrDeclaration().getName()});

                                            // set a warning or an error based on level
                                            switch (def.level)
                                            {
                                                case 1:
                                                    XSImportError error = new XSImportError(message);
                                                    result.add(error);// add an error for a unhandled default attribute values
                                                    attributeDefaultMap.put(error, type.getName());
                                                    break;

                                                case 2:
                                                    XSImportWarning warning = new XSImportWarning(message);
                                                    result.add(warning);// add a warning for a unhandled default attribute values
                                                    attributeDefaultMap.put(warning, type.getName());
                                                    break;
                                            }
                                        }
                                        if ( attribute.equals("fixed") && (constraintType==XSConstants.VC_FIXED) )
                                        {
                                            String message = Messages.getMessage("xs.import.UnhandledAttributeFixed", new Object[] {normalize(type.getLocalName()), attrUse.getAttrDeclaration().getName()});
                                            // set a warning or an error based on level
                                            switch (def.level)
                                            {
                                                case 1:
                                                    XSImportError error = new XSImportError(message);
                                                    result.add(error);// add an error for a unhandled fixed attribute values
                                                    attributeFixedMap.put(error, type.getName());
                                                    break;

                                                case 2:
                                                    XSImportWarning warning = new XSImportWarning(message);
                                                    result.add(warning);// add a warning for a unhandled fixed attribute values
                                                    attributeFixedMap.put(warning, type.getName());
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        else // hard coded warnings and errors Complex Types
        {
            // check for complexType baseType
            if ( !type.getBaseTypeName().getNamespaceURI().equals(XMLConstants.W3C_XML_SCHEMA_NS_URI) )
            {
                // In the fixed mode, the included-type search for a user-defined base is made only
                // once.
                boolean found = false;
                searchSimple:
                {

                    if ( importSpec != null && importSpec.getIncludedTypes() != null)
                    {
                        for ( Object qName : importSpec.getIncludedTypes() )
                        {
                            if ( type.getBaseTypeName().equals(qName) )
                            {
                                found = true;
                                break searchSimple;
                            }
                        }
                    }
                }
                // In the fixed mode, every complex type with a user-defined base gets exactly one
                // of the two issues: an error when the base is included and a flattening warning
                // otherwise.
                if ( found ) // if the baseTypeName in question is included, it is an error
                {
                    String message = Messages.getMessage("xs.import.UnhandledComplexTypeDerivation", new Object[] {normalize(type.getLocalName()), normalize(type.getBaseTypeName().getLocalPart())});
                    result.add(new XSImportError(message));// add an error for a unhandled derivation

                }
                else
                {
                    // if the baseTypeName is not included, the type is flattened, so a warning
                    String message = Messages.getMessage("xs.import.UnhandledFlattenedComplexType", new Object[] {normalize(type.getLocalName()), normalize(type.getBaseTypeName().getLocalPart())});
                    result.add(new XSImportWarning(message));// add a warning for a flattened type
                }

            }
            // check if type has simple content
            if ( type.getComponent() != null && (type.getComponent() instanceof XSComplexTypeDecl) )
            {
                // The remaining fixed checks need Xerces's own complex type declaration.
                XSComplexTypeDecl ctDecl = (XSComplexTypeDecl)type.getComponent();
                if ( ctDecl.getContentType() == XSComplexTypeDefinition.CONTENTTYPE_SIMPLE )
                {
                    String message = Messages.getMessage("xs.import.UnhandledComplexTypeWithSimpleContent", new Object[] {normalize(type.getLocalName())});
                    XSImportError error = new XSImportError(message);
                    result.add(error);// add an error for a complexTypeWithSimpleContent
                    simpleContentMap.put(error, type.getName());

                }

                // Every attribute use of the type is examined. Uses that are null or not
                // XSAttributeUse objects are skipped.
                XSAttributeGroupDecl attrGroup = ctDecl.getAttrGrp();
                if ( attrGroup != null )
                {
                    XSObjectList attrList = attrGroup.getAttributeUses();
                    if ( attrList != null )
                    {
                        for ( int i=0; i<attrList.getLength(); i++ )
                        {
                            XSObject attr = attrList.item(i);
                            // if the attribute is in question
                            if ( attr!=null && attr instanceof XSAttributeUse )
                            {
                                XSAttributeUse attrUse = (XSAttributeUse)attr;
                                short constraintType = attrUse.getConstraintType();
                                attrUse.getConstraintValue();
                                if ( !useDefaultData ) //get data from the validation-data.xml
                                {
                                    List<ProblemDef> data = getComplexTypeValidationData();
                                    for ( ProblemDef def : data )
                                    {
                                        // check attributes
                                        List<String> attributes = def.getAttributes();
                                        for ( String attribute : attributes)
                                        {
                                            if ( attribute.equals("default") && (constraintType==XSConstants.VC_DEFAULT) )
                                            {
                                                String message = Messages.getMessage("xs.import.UnhandledAttributeDefault", new Object[] {normalize(type.getLocalName()), attrUse.getAttrDeclaration().getName()});

                                                // set a warning or an error based on level
                                                switch (def.level)
                                                {
                                                    case 1:
                                                        result.add(new XSImportError(message));// add an error for a unhandled default attribute values
                                                        break;

                                                    case 2:
                                                        result.add(new XSImportWarning(message));// add a warning for a unhandled default attribute values
                                                        break;
                                                }
                                            }
                                            if ( attribute.equals("fixed") && (constraintType==XSConstants.VC_FIXED) )
                                            {
                                                String message = Messages.getMessage("xs.import.UnhandledAttributeFixed", new Object[] {normalize(type.getLocalName()), attrUse.getAttrDeclaration().getName()});

                                                // set a warning or an error based on level
                                                switch (def.level)
                                                {
                                                    case 1:
                                                        result.add(new XSImportError(message));// add an error for a unhandled fixed attribute values
                                                        break;

                                                    case 2:
                                                        result.add(new XSImportWarning(message));// add a warning for a unhandled fixed attribute values
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                                else// hard coded warnings
                                {
                                    // In the fixed mode, default and fixed values are warnings.
                                    // They are recorded so the cleanup can drop the same attribute
                                    // warning repeated by a derived type.
                                    if ( constraintType==XSConstants.VC_DEFAULT )
                                    {
                                        String message = Messages.getMessage("xs.import.UnhandledAttributeDefault", new Object[] {normalize(type.getLocalName()), attrUse.getAttrDeclaration().getName()});
                                        XSImportWarning warning = new XSImportWarning(message);
                                        result.add(warning);// add a warning for a unhandled default attribute values
                                        attributeDefaultMap.put(warning, type.getName());
                                    }
                                    if ( constraintType==XSConstants.VC_FIXED )
                                    {
                                        String message = Messages.getMessage("xs.import.UnhandledAttributeFixed", new Object[] {normalize(type.getLocalName()), attrUse.getAttrDeclaration().getName()});
                                        XSImportWarning warning = new XSImportWarning(message);
                                        result.add(warning);// add a warning for a unhandled fixed attribute values
                                        attributeFixedMap.put(warning, type.getName());
                                    }
                                }

                            }
                        }
                    }
                }
                // Both fixed model group checks need a top particle whose term is a model group.
                if ( ctDecl.getParticle() != null && ctDecl.getParticle().getTerm() != null && (ctDecl.getParticle().getTerm() instanceof XSModelGroupImpl) )
                {
                    XSModelGroupImpl modelGroup = (XSModelGroupImpl)ctDecl.getParticle().getTerm();
                    if ( ctDecl.getParticle().getMaxOccurs() > 1 || ctDecl.getParticle().getMaxOccursUnbounded() )
                    {
                        String message;
                        String modelGroupType;

                        switch (modelGroup.fCompositor)
                        {
                            case XSModelGroupImpl.MODELGROUP_CHOICE:
                                modelGroupType = "choice";
                                break;
                            case XSModelGroupImpl.MODELGROUP_SEQUENCE:
                                modelGroupType = "sequence";
                                break;
                            case XSModelGroupImpl.MODELGROUP_ALL:
                                modelGroupType = "all";
                                break;
                            default:
                                modelGroupType = "";
                        }
                        message = Messages.getMessage("xs.import.UnhandledNestedModelGroup", new Object[] {normalize(type.getLocalName()), modelGroupType, ctDecl.getParticle().getMaxOccurs()});
                        XSImportError error = new XSImportError(message);
                        result.add(error);// add an error for a unhandled modelGroup
                        modelGroupMap.put(error, type.getName());
                    }
                    // check model group of the particle for a reference
                    XSParticleDecl[] particles = ((XSModelGroupImpl)ctDecl.getParticle().getTerm()).fParticles;
                    // In the fixed mode, a group reference is checked even when the top group is
                    // not repeated. Each hit is an error, and none is recorded in a map.
                    for ( XSParticleDecl particle : particles )
                    {
                        if ( particle.fValue instanceof XSModelGroupImpl && particle.fMaxOccurs!=1 )
                        {
                            String message = Messages.getMessage("xs.import.UnhandledGroupReference", new Object[] {normalize(type.getLocalName()), particle.fMaxOccurs});
                            result.add(new XSImportError(message));// add an error for a unhandled group reference
                        }
                    }

                }

            }
        }

        // In either mode, the result can hold several issues for one complex type, one per
        // matching rule.
        return result;
    }

    /**
     * This method extracts the ComplexType data of validation-data.xml
     *
     * @return List<ProblemDef> list of ProblemDef objects containing the data of validation-data.xml
     */
    private List<ProblemDef> getComplexTypeValidationData()
    {
        return getData("ComplexType");
    }

    /**
     * This method validates the element declaration of a structure field
     *
     * @see ITypeValidator#validateField(com.alvilin.core.xml.schema.mapping.SchemaField, com.alvilin.core.xml.schema.mapping.SchemaProperty, javax.xml.namespace.QName, int)
     *
     * @param elementField SchemaField contains the component data to be validated
     * @param property SchemaProperty contains the actual property for the component
     * @param parentName QName of the parent property of the property
     * @param fieldType Element, Attribute or Unknown, Element by default
     *                              1-Element; 2-Attribute
     * @return List of warnings and errors
     *
     */
    @Override
    public List validateField(SchemaField elementField, SchemaProperty property, QName parentName, int fieldType)
    {
        // Issues from this method are never recorded, so the cleanup never removes them.
        List result = new ArrayList();
        if (!useDefaultData)//get data from the validation-data.xml
        {
            List<ProblemDef> data = getFieldValidationData();
            for ( ProblemDef def : data )
            {
                // check Types
                Map<String, String> types = def.getTypes();
                // check  anyType
                if ( types.containsKey("anyType") )
                {
                    // The check applies only when the field's component is an element declaration
                    // whose name equals the property's normalized local name and whose namespace
                    // equals the property's namespace URI. Otherwise nothing is reported.
                    XSObject component = elementField.getComponent();
                    QName propertyName = property.getName();
                    if (  (component instanceof XSElementDeclaration)
                          && (normalize(propertyName.getLocalPart()).equals(((XSElementDeclaration) component).getName()))
                          && (propertyName.getNamespaceURI().equals(((XSElementDeclaration) component).getNamespace())) )
                    {

                        // The element's declared type is tested, not the property's own type as in
                        // validateProperty.
                        XSTypeDefinition xsElementType = ((XSElementDeclaration) component).getTypeDefinition();

                        boolean isAnyType = isAnyType(xsElementType);
                        if ( isAnyType )
                        {
                            String message;
                            // The message is worded by fieldType in the same way as in
                            // validateProperty: 2 attribute, 1 element, anything else generic.
                            if ( fieldType == 2 )
                                message = Messages.getMessage("xs.import.UnhandledAttributeAnyType", new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                            else if ( fieldType == 1 )
                                message = Messages.getMessage("xs.import.UnhandledElementAnyType", new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                            else
                                message = Messages.getMessage("xs.import.UnhandledAnyType4WS", new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                            // set a warning or an error based on level
                            switch (def.level)
                            {
                                case 1:
                                    XSImportError error = new XSImportError(message);
                                    result.add(error);
                                    break;

                                case 2:
                                    XSImportWarning warning = new XSImportWarning(message);
                                    result.add(warning);
                                    break;
                            }
                        }
                    }
                }
            }


        }
        else //hard coded warnings
        {
            // Without data, the same element match is made and an anyType element type is always
            // an error.
            XSObject component = elementField.getComponent();
            QName propertyName = property.getName();
            if (  (component instanceof XSElementDeclaration)
                  && (normalize(propertyName.getLocalPart()).equals(((XSElementDeclaration) component).getName()))
                  && (propertyName.getNamespaceURI().equals(((XSElementDeclaration) component).getNamespace())) )
            {
                XSTypeDefinition xsElementType = ((XSElementDeclaration) component).getTypeDefinition();
                boolean isAnyType = isAnyType(xsElementType);
                if ( isAnyType )
                {
                    String message;
                    if ( fieldType == 2 )
                        message = Messages.getMessage("xs.import.UnhandledAttributeAnyType", new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                    else if ( fieldType == 1 )
                        message = Messages.getMessage("xs.import.UnhandledElementAnyType", new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                    else
                        message = Messages.getMessage("xs.import.UnhandledAnyType4WS", new Object[] {normalize(parentName.getLocalPart()), normalize(property.getName().getLocalPart())});
                    XSImportError error = new XSImportError(message);
                    result.add(error);// add an error for an unhandled element anyType
                }
            }
        }
        return result;
    }

    /**
     * This method extracts the Field data of validation-data.xml
     *
     * @return List<ProblemDef> list of ProblemDef objects containing the data of validation-data.xml
     */
    private List<ProblemDef> getFieldValidationData()
    {
        return getData("Field");
    }

    /**
     * This method validates the restriction facets of a simple type
     *
     * @see com.alvilin.core.xml.schema.imp.ITypeValidator#validateRestrictions(org.apache.xerces.impl.dv.xs.XSSimpleTypeDecl, com.alvilin.core.xml.schema.mapping.SchemaType)
     *
     * @param simpleTypeDecl XSSimpleTypeDecl object containing the facet type
     * @param type SchemaType whose name is used when the simple type has no name
     * @return List of warnings and errors
     *
     */
    @Override
    public List validateRestrictions(XSSimpleTypeDecl simpleTypeDecl, SchemaType type)
    {

        // The name shown in every message is the simple type's own name, or the normalized local
        // name of the SchemaType when the simple type has no name. Issues here are not recorded in
        // any map.
        List result = new ArrayList();
        String message;

        if ( !useDefaultData ) //get data from the validation-data.xml
        {
            List<ProblemDef> data = getRestrictionValidationData();

            for ( ProblemDef def : data )
            {
                // check Types for max/min
                if ( def.getTypes().containsKey("maxInclusive") )
                {
                    // maxInclusive is considered only when there is no maxExclusive, so the
                    // maxInclusive entry never reports a type that has a maxExclusive facet.
                    if ( simpleTypeDecl.getMaxExclusiveValue() == null && simpleTypeDecl.getMaxInclusiveValue() != null)
                    {
                        try
                        {
                            // The facet value is parsed as an int. Any parsed value other than -1
                            // is reported, and a value that does not parse is reported by the
                            // catch below. Example: 100 parses to 100 and is reported; 12.5 throws
                            // and is reported; -1 is not reported.
                            if ( Integer.parseInt(simpleTypeDecl.getMaxInclusiveValue().toString()) != -1 )
                            {
                                // The ternary gives the simple type's name when it has one.
                                // Otherwise it uses the SchemaType's name, which must then be
                                // non-null.
                                message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "maxInclusive"});
                                // set a warning or an error based on level
                                switch (def.level)
                                {
                                    case  1:
                                        result.add(new XSImportError(message));    // add an error for a unhandled restriction
                                        break;

                                    case  2:
                                        result.add(new XSImportWarning(message));  // add a warning for a unhandled restriction
                                        break;
                                }
                            }
                        }
                        catch ( Exception e )
                        {
                            // non integer value
                            message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "maxInclusive"});

                            // set a warning or an error based on level
                            switch (def.level)
                            {
                                case  1:
                                    result.add(new XSImportError(message));    // add an error for a unhandled restriction
                                    break;

                                case  2:
                                    result.add(new XSImportWarning(message));  // add a warning for a unhandled restriction
                                    break;
                            }
                        }
                    }
                }
                if ( def.getTypes().containsKey("minInclusive") )
                {
                    // minInclusive follows the same rules as maxInclusive, and is skipped whenever
                    // a minExclusive facet is present.
                    if ( simpleTypeDecl.getMinExclusiveValue() == null && simpleTypeDecl.getMinInclusiveValue() != null)
                    {
                        try
                        {
                            if ( Integer.parseInt(simpleTypeDecl.getMinInclusiveValue().toString()) != -1 )
                            {
                                message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "minInclusive"});
                                // set a warning or an error based on level
                                switch (def.level)
                                {
                                    case  1:
                                        result.add(new XSImportError(message));    // add an error for a unhandled restriction
                                        break;

                                    case  2:
                                        result.add(new XSImportWarning(message));  // add a warning for a unhandled restriction
                                        break;
                                }
                            }
                        }
                        catch ( Exception e )
                        {
                            // non integer value
                            message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "minInclusive"});
                            // set a warning or an error based on level
                            switch (def.level)
                            {
                                case  1:
                                    result.add(new XSImportError(message));    // add an error for a unhandled restriction
                                    break;

                                case  2:
                                    result.add(new XSImportWarning(message));  // add a warning for a unhandled restriction
                                    break;
                            }
                        }
                    }
                }
                if ( def.getTypes().containsKey("maxExclusive") )
                {
                    // maxExclusive is reported whenever present, whether or not maxInclusive is
                    // also set, with the same parse and -1 rule.
                    if ( simpleTypeDecl.getMaxExclusiveValue() != null )
                    {
                        try
                        {
                            if ( Integer.parseInt(simpleTypeDecl.getMaxExclusiveValue().toString()) != -1 )
                            {
                                message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "maxExclusive"});
                                // set a warning or an error based on level
                                switch (def.level)
                                {
                                    case  1:
                                        result.add(new XSImportError(message));    // add an error for a unhandled restriction
                                        break;

                                    case  2:
                                        result.add(new XSImportWarning(message));  // add a warning for a unhandled restriction
                                        break;
                                }
                            }
                        }
                        catch ( Exception e )
                        {
                            // non integer value
                            message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "maxExclusive"});
                            // set a warning or an error based on level
                            switch (def.level)
                            {
                                case  1:
                                    result.add(new XSImportError(message));    // add an error for a unhandled restriction
                                    break;

                                case  2:
                                    result.add(new XSImportWarning(message));  // add a warning for a unhandled restriction
                                    break;
                            }
                        }
                    }
                }
                if ( def.getTypes().containsKey("minExclusive") )
                {
                    // minExclusive follows the same rule as maxExclusive.
                    if ( simpleTypeDecl.getMinExclusiveValue() != null )
                    {
                        try
                        {
                            if ( Integer.parseInt(simpleTypeDecl.getMinExclusiveValue().toString()) != -1 )
                            {
                                message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "minExclusive"});
                                // set a warning or an error based on level
                                switch (def.level)
                                {
                                    case  1:
                                        result.add(new XSImportError(message));    // add an error for a unhandled restriction
                                        break;

                                    case  2:
                                        result.add(new XSImportWarning(message));  // add a warning for a unhandled restriction
                                        break;
                                }
                            }
                        }
                        catch ( Exception e )
                        {
                            // non integer value
                            message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "minExclusive"});
                            // set a warning or an error based on level
                            switch (def.level)
                            {
                                case  1:
                                    result.add(new XSImportError(message));    // add an error for a unhandled restriction
                                    break;

                                case  2:
                                    result.add(new XSImportWarning(message));  // add a warning for a unhandled restriction
                                    break;
                            }

                        }
                    }
                }
                if ( def.getTypes().containsKey("enumeration") )
                {
                    // Any non-empty lexical enumeration gives one issue, however many values it
                    // lists. An empty list passes.
                    if ( simpleTypeDecl.getLexicalEnumeration() != null )
                    {
                        StringList enumerations = simpleTypeDecl.getLexicalEnumeration();
                        if ( enumerations.getLength() > 0 )
                        {
                            message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "enumeration"});
                            // set a warning or an error based on level
                            switch (def.level)
                            {
                                case  1:
                                    result.add(new XSImportError(message));    // add an error for a unhandled restriction
                                    break;

                                case  2:
                                    result.add(new XSImportWarning(message));  // add a warning for a unhandled restriction
                                    break;
                            }
                        }
                    }
                }
            }
        }
        else // if no data file is loaded, hard coded messages FOR SIMPLETYPE
        {
            // Without data, the same five facet checks run with the same -1 and parse rules, and
            // every hit is an error.
            if ( simpleTypeDecl.getMaxExclusiveValue() == null && simpleTypeDecl.getMaxInclusiveValue() != null)
            {
                try
                {
                    if ( Integer.parseInt(simpleTypeDecl.getMaxInclusiveValue().toString()) != -1 )
                    {
                        message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "maxInclusive"});
                        result.add(new XSImportError(message));    // add an error for a unhandled restriction
                    }
                }
                catch ( Exception e )
                {
                    //add an error for non integer
                    message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "maxInclusive"});
                    result.add(new XSImportError(message));
                }
            }
            if ( simpleTypeDecl.getMinExclusiveValue() == null && simpleTypeDecl.getMinInclusiveValue() != null)
            {
                try
                {
                    if ( Integer.parseInt(simpleTypeDecl.getMinInclusiveValue().toString()) != -1 )
                    {
                        message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "minInclusive"});
                        result.add(new XSImportError(message));    // add an error for a unhandled restriction
                    }
                }
                catch ( Exception e )
                {
                    //add an error for non integer
                    message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "minInclusive"});
                    result.add(new XSImportError(message));
                }
            }
            if ( simpleTypeDecl.getMaxExclusiveValue() != null )
            {
                try
                {
                    if ( Integer.parseInt(simpleTypeDecl.getMaxExclusiveValue().toString()) != -1 )
                    {
                        message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "maxExclusive"});
                        result.add(new XSImportError(message));    // add an error for a unhandled restriction
                    }
                }
                catch ( Exception e )
                {
                    //add an error for non integer
                    message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "maxExclusive"});
                    result.add(new XSImportError(message));
                }
            }
            if ( simpleTypeDecl.getMinExclusiveValue() != null )
            {
                try
                {
                    if ( Integer.parseInt(simpleTypeDecl.getMinExclusiveValue().toString()) != -1 )
                    {
                        message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "minExclusive"});
                        result.add(new XSImportError(message));    // add an error for a unhandled restriction
                    }
                }
                catch ( Exception e )
                {
                    //add an error for non integer
                    message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "minExclusive"});
                    result.add(new XSImportError(message));
                }
            }
            if ( simpleTypeDecl.getLexicalEnumeration() != null )
            {
                StringList enumerations = simpleTypeDecl.getLexicalEnumeration();
                if ( enumerations.getLength() > 0 )
                {
                    message = Messages.getMessage("xs.import.UnhandledRestrictions", new Object[] {((simpleTypeDecl.getName() != null) ? simpleTypeDecl.getName(): normalize(type.getName().getLocalPart())), "enumeration"});
                    result.add(new XSImportError(message));    // add an error for a unhandled restriction
                }
            }

        }
        // One type can yield up to five issues per definition, one for each facet kind.
        return result;
    }

    /**
     * This method extracts the Restriction data of validation-data.xml
     *
     * @return List<ProblemDef> list of ProblemDef objects containing the data of validation-data.xml
     */
    private List<ProblemDef> getRestrictionValidationData()
    {
        return getData("Restriction");
    }

    /**
     * This method returns the entries of validation-data.xml that belong to the given component
     *
     * @return List<ProblemDef> list of ProblemDef objects containing the data of validation-data.xml
     */
    private List<ProblemDef> getData(String component)
    {
        // A new list is built on each call by scanning every loaded definition, so the order
        // follows the data file. An unknown component name returns an empty list, and the calling
        // loops then do nothing.
        List<ProblemDef> data = new ArrayList<ProblemDef>();
        for ( ProblemDef def : invalidTypes )
        {
            if ( def.getComponent().equals(component) )
                data.add(def);
        }
        return data;
    }

    /*
    * Helper method removes "_LocalType_" and everything after it from a local name.
    */
    private static String normalize(String localName)
    {
        // The name is cut at the first occurrence of the marker. Example: Order_LocalType_12
        // becomes Order, and a name without the marker is returned unchanged. localName must not
        // be null.
        final String localSuffix = "_LocalType_";
        int indexOfLocalSuffix = localName.indexOf(localSuffix);
        if ( indexOfLocalSuffix != -1 )
        {
            localName = localName.substring(0,indexOfLocalSuffix);
        }
        return localName;
    }

    /**
     * This inner class holds the details of a problem element of the validation-data.xml.
     */
    private static class ProblemDef
    {

        /**
         * These are the level codes read from the data file. The validators compare def.level with
         * these values, mostly written as the literals 1 and 2. Any other level matches no case.
         */
        public static final int PROBLEMLEVEL_ERROR = 1;
        public static final int PROBLEMLEVEL_WARNING = 2;

        private String name;
        private String component;
        /**
         * Parsed from the level attribute. It keeps its default 0 only when the problem node was
         * not an element, which cannot happen for nodes from getElementsByTagName.
         */
        private int level;
        private String description;
        private List<String> attributes = new ArrayList<String>();
        /**
         * Maps a type name, or a facet, wildcard or substitutionGroup keyword, to the message key
         * used when it matches.
         */
        private Map<String, String> types = new HashMap<String, String>();
        /**
         * Structure keywords tested by the simple and complex type checks. Order follows the file,
         * and duplicates repeat the check.
         */
        private List<String> structures = new ArrayList<String>();

        public ProblemDef()
        { }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getComponent()
        {
            return component;
        }

        public void setComponent(String component)
        {
            this.component = component;
        }

        public int getLevel()
        {
            return level;
        }

        public void setLevel(int level)
        {
            this.level = level;
        }

        public String getDescription()
        {
            return description;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public List<String> getAttributes()
        {
            return attributes;
        }

        public void setAttributes(List<String> attributes)
        {
            this.attributes = attributes;
        }

        public void addAttribute(String attribute)
        {
            this.attributes.add(attribute);
        }

        public Map<String, String> getTypes()
        {
            return types;
        }

        public void setTypes(Map<String, String> types)
        {
            this.types = types;
        }

        public void addType(String name, String message)
        {
            this.types.put(name, message);
        }

        public List<String> getStructures()
        {
            return structures;
        }

        public void setStructures(List<String> structures)
        {
            this.structures = structures;
        }

        public void addStructure(String structure)
        {
            this.structures.add(structure);
        }
    }

    /**
     * Removes the warnings and errors that repeat ones already reported for a base type and
     * locates the remaining ones in the schema files.
     *
     * @param warnings List of warnings
     * @param errors List of errors
     * @param componentsToBeLocated SchemaComponents to be located
     */
    @Override
    public  void setLocationsToWarningsAndErrors(List<XSImportWarning> warnings, List<XSImportError> errors, Map componentsToBeLocated, Map componentTypesToBeLocated, Map<URL, String> originalFileCopyMap)
    {
        // The issues without a location are collected during the two removal passes. The test for
        // each one runs at the end of its loop iteration, before the removals take effect.
        List<XSImportWarning> unlocatedWarnings = new ArrayList<XSImportWarning>();
        List<XSImportError> unlocatedErrors = new ArrayList<XSImportError>();
        // collect warnings that repeat ones reported for the base type
        List<XSImportWarning> warningsToBeRemoved = new ArrayList<XSImportWarning>();
        // Marked issues are removed only after the loop ends, because removing from warnings while
        // iterating over it would throw ConcurrentModificationException.
        for ( XSImportWarning warning : warnings )
        {
            // The issue's type goes through parentMap to its base, and the issue is dropped when
            // any issue in the same map names that base. Example: w1 maps to Derived, w2 maps to
            // Base, and parentMap holds Derived to Base. Then w1 is dropped and w2 stays, because
            // Base has no entry in parentMap. The base's entry can be an error or a warning.
            if ( (simpleContentMap.containsKey(warning)) && (parentMap.containsKey(simpleContentMap.get(warning))) && (simpleContentMap.containsValue(parentMap.get(simpleContentMap.get(warning)))) )
            {
                warningsToBeRemoved.add(warning);
                // An issue dropped here skips every later check and the location test, so it is
                // not put on the unlocated list.
                continue;
            }
            if ( (modelGroupMap.containsKey(warning)) && (parentMap.containsKey(modelGroupMap.get(warning))) && (modelGroupMap.containsValue(parentMap.get(modelGroupMap.get(warning)))) )
            {
                warningsToBeRemoved.add(warning);
                continue;
            }
            if ( (attributeDefaultMap.containsKey(warning)) && (parentMap.containsKey(attributeDefaultMap.get(warning))) && (attributeDefaultMap.containsValue(parentMap.get(attributeDefaultMap.get(warning)))) )
            {
                warningsToBeRemoved.add(warning);
                continue;
            }
            if ( (attributeFixedMap.containsKey(warning)) && (parentMap.containsKey(attributeFixedMap.get(warning))) && (attributeFixedMap.containsValue(parentMap.get(attributeFixedMap.get(warning)))) )
            {
                warningsToBeRemoved.add(warning);
                continue;
            }
            if ( (elementWildcardMap.containsKey(warning)) && (parentMap.containsKey(elementWildcardMap.get(warning))) && (elementWildcardMap.containsValue(parentMap.get(elementWildcardMap.get(warning)))) )
            {
                warningsToBeRemoved.add(warning);
                continue;
            }
            if ( (attributeWildcardMap.containsKey(warning)) && (parentMap.containsKey(attributeWildcardMap.get(warning))) && (attributeWildcardMap.containsValue(parentMap.get(attributeWildcardMap.get(warning)))) )
            {
                warningsToBeRemoved.add(warning);
                continue;
            }
            // anyTypeMap holds QName pairs. The test builds the pair with the parent replaced by
            // its base and scans every value for an equal pair. Example: {Derived, item} with
            // Derived mapped to Base matches an entry {Base, item}. The warning is added once for
            // each equal entry.
            if ( anyTypeMap.containsKey(warning) && anyTypeMap.get(warning)!=null )
            {
                QName[] qNames = (QName[]) anyTypeMap.get(warning);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : anyTypeMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    warningsToBeRemoved.add(warning);
                            }
                        }
                    }
                }
            }
            // decimalMap and each single-type map below use the same pair test, so a repeat is
            // found only within the same map.
            if ( decimalMap.containsKey(warning) && decimalMap.get(warning)!=null )
            {
                QName[] qNames = (QName[]) decimalMap.get(warning);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : decimalMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    warningsToBeRemoved.add(warning);
                            }
                        }
                    }
                }
            }
            if ( integerMap.containsKey(warning) && integerMap.get(warning)!=null )
            {
                QName[] qNames = (QName[]) integerMap.get(warning);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : integerMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    warningsToBeRemoved.add(warning);
                            }
                        }
                    }
                }

            }
            // These five maps are written both by the fixed branch and, through typeMap, by the
            // configured branch of validateProperty.
            if ( baseBinaryMap.containsKey(warning) && baseBinaryMap.get(warning)!=null )
            {
                QName[] qNames = (QName[]) baseBinaryMap.get(warning);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : baseBinaryMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    warningsToBeRemoved.add(warning);
                            }
                        }
                    }
                }
            }
            if ( hexBinaryMap.containsKey(warning) && hexBinaryMap.get(warning)!=null )
            {
                QName[] qNames = (QName[]) hexBinaryMap.get(warning);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : hexBinaryMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    warningsToBeRemoved.add(warning);
                            }
                        }
                    }
                }
            }
            if ( gYearMap.containsKey(warning) && gYearMap.get(warning)!=null )
            {
                QName[] qNames = (QName[]) gYearMap.get(warning);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : gYearMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    warningsToBeRemoved.add(warning);
                            }
                        }
                    }
                }
            }
            if ( gYearMonthMap.containsKey(warning) && gYearMonthMap.get(warning)!=null )
            {
                QName[] qNames = (QName[]) gYearMonthMap.get(warning);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : gYearMonthMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    warningsToBeRemoved.add(warning);
                            }
                        }
                    }
                }
            }
            if ( normalizedStringMap.containsKey(warning) && normalizedStringMap.get(warning)!=null )
            {
                QName[] qNames = (QName[]) normalizedStringMap.get(warning);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : normalizedStringMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    warningsToBeRemoved.add(warning);
                            }
                        }
                    }
                }
            }

            // The pair checks above do not use continue, so an issue they mark still reaches this
            // test and can be added to the unlocated list. An issue counts as unlocated when
            // getLocation returns null or an empty string.
            if ( warning.getLocation() == null || warning.getLocation().isEmpty() )
                unlocatedWarnings.add(warning);
        }
        // The caller's list is changed in place, so the lists passed in end up without the
        // repeated issues.
        for ( XSImportWarning warning : warningsToBeRemoved )
        {
            warnings.remove(warning);
        }
        // collect errors that repeat ones reported for the base type
        List<XSImportError> errorsToBeRemoved = new ArrayList<XSImportError>();
        // The error pass repeats the warning pass exactly. Each map can hold both kinds, so a
        // derived error can be dropped because of a base warning, or the reverse.
        for ( XSImportError error : errors )
        {

            if ( (simpleContentMap.containsKey(error)) && (parentMap.containsKey(simpleContentMap.get(error))) && (simpleContentMap.containsValue(parentMap.get(simpleContentMap.get(error)))) )
            {
                errorsToBeRemoved.add(error);
                continue;
            }
            if ( (modelGroupMap.containsKey(error)) && (parentMap.containsKey(modelGroupMap.get(error))) && (modelGroupMap.containsValue(parentMap.get(modelGroupMap.get(error)))) )
            {
                errorsToBeRemoved.add(error);
                continue;
            }
            if ( (attributeDefaultMap.containsKey(error)) && (parentMap.containsKey(attributeDefaultMap.get(error))) && (attributeDefaultMap.containsValue(parentMap.get(attributeDefaultMap.get(error)))) )
            {
                errorsToBeRemoved.add(error);
                continue;
            }
            if ( (attributeFixedMap.containsKey(error)) && (parentMap.containsKey(attributeFixedMap.get(error))) && (attributeFixedMap.containsValue(parentMap.get(attributeFixedMap.get(error)))) )
            {
                errorsToBeRemoved.add(error);
                continue;
            }
            if ( (elementWildcardMap.containsKey(error)) && (parentMap.containsKey(elementWildcardMap.get(error))) && (elementWildcardMap.containsValue(parentMap.get(elementWildcardMap.get(error)))) )
            {
                errorsToBeRemoved.add(error);
                continue;
            }
            if ( (attributeWildcardMap.containsKey(error)) && (parentMap.containsKey(attributeWildcardMap.get(error))) && (attributeWildcardMap.containsValue(parentMap.get(attributeWildcardMap.get(error)))) )
            {
                errorsToBeRemoved.add(error);
                continue;
            }
            // The same pair test as for warnings, run over errors.
            if ( anyTypeMap.containsKey(error) && anyTypeMap.get(error)!=null )
            {
                QName[] qNames = (QName[]) anyTypeMap.get(error);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : anyTypeMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    errorsToBeRemoved.add(error);
                            }
                        }
                    }
                }
            }
            if ( decimalMap.containsKey(error) && decimalMap.get(error)!=null )
            {
                QName[] qNames = (QName[]) decimalMap.get(error);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : decimalMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    errorsToBeRemoved.add(error);
                            }
                        }
                    }
                }
            }
            if ( integerMap.containsKey(error) && integerMap.get(error)!=null )
            {
                QName[] qNames = (QName[]) integerMap.get(error);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : integerMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    errorsToBeRemoved.add(error);
                            }
                        }
                    }
                }

            }
            if ( baseBinaryMap.containsKey(error) && baseBinaryMap.get(error)!=null )
            {
                QName[] qNames = (QName[]) baseBinaryMap.get(error);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : baseBinaryMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    errorsToBeRemoved.add(error);
                            }
                        }
                    }
                }
            }
            if ( hexBinaryMap.containsKey(error) && hexBinaryMap.get(error)!=null )
            {
                QName[] qNames = (QName[]) hexBinaryMap.get(error);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : hexBinaryMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    errorsToBeRemoved.add(error);
                            }
                        }
                    }
                }
            }
            if ( gYearMap.containsKey(error) && gYearMap.get(error)!=null )
            {
                QName[] qNames = (QName[]) gYearMap.get(error);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : gYearMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    errorsToBeRemoved.add(error);
                            }
                        }
                    }
                }
            }
            if ( gYearMonthMap.containsKey(error) && gYearMonthMap.get(error)!=null )
            {
                QName[] qNames = (QName[]) gYearMonthMap.get(error);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : gYearMonthMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    errorsToBeRemoved.add(error);
                            }
                        }
                    }
                }
            }
            if ( normalizedStringMap.containsKey(error) && normalizedStringMap.get(error)!=null )
            {
                QName[] qNames = (QName[]) normalizedStringMap.get(error);
                if ( qNames.length == 2 )
                {
                    QName parentName = qNames[0];
                    QName elementName = qNames[1];
                    if ( parentMap.containsKey(parentName) )
                    {
                        QName[] value = new QName[]{parentMap.get(parentName), elementName};
                        for ( Object entry : normalizedStringMap.values() )
                        {
                            QName[] entryQNames = (QName[]) entry;
                            if ( entryQNames.length == 2 )
                            {
                                if ( value[0].equals(entryQNames[0]) && value[1].equals(entryQNames[1]))
                                    errorsToBeRemoved.add(error);
                            }
                        }
                    }
                }
            }
            // Errors without a location are collected here for the locator, under the same rule as
            // for warnings.
            if ( error.getLocation() == null || error.getLocation().isEmpty() )
                unlocatedErrors.add(error);
        }
        // As for warnings, removal happens after iteration and changes the caller's errors list.
        for ( XSImportError error : errorsToBeRemoved )
        {
            errors.remove(error);
        }

        // All maps, parentMap included, are cleared before locating. The next import therefore
        // starts with empty state, even if locating fails.
        clearAllMaps();
        // When every remaining issue already has a location, no schema file is parsed.
        if ( unlocatedWarnings.size()+unlocatedErrors.size() == 0 )
            return;

        // A new locator is made per call. originalFileCopyMap maps each schema URL to the string
        // the SAX parser is given as its system ID, and the URL text is what appears in each
        // location.
        XSComponentLocator handler = new XSComponentLocator(originalFileCopyMap);
        // Only the unlocated issues are passed on. The two maps must give a SchemaType and an
        // Integer type code for each of them.
        handler.setLocations(unlocatedWarnings, unlocatedErrors, componentsToBeLocated, componentTypesToBeLocated);
    }

    /**
     * Clears parentMap and all thirteen issue maps, the same set that
     * setLocationsToWarningsAndErrors reads.
     */
    private void clearAllMaps()
    {
        parentMap.clear();
        anyTypeMap.clear();
        attributeDefaultMap.clear();
        attributeFixedMap.clear();
        attributeWildcardMap.clear();
        baseBinaryMap.clear();
        decimalMap.clear();
        elementWildcardMap.clear();
        gYearMap.clear();
        gYearMonthMap.clear();
        hexBinaryMap.clear();
        integerMap.clear();
        modelGroupMap.clear();
        normalizedStringMap.clear();
        simpleContentMap.clear();
    }

    /**
     * A SAX handler that writes the file name and line number into the location of unlocated
     * issues. It matches named complexType definitions for type code 1, named simpleType
     * definitions for code 2 and top-level elements for code 3. For components inside an element's
     * anonymous type, the element's line is held as pending and written when an anonymous type of
     * the expected kind opens.
     */
    private static class XSComponentLocator extends DefaultHandler
    {
        /**
         * Set by the parser through setDocumentLocator before the first element. startElement
         * reads the current line from it.
         */
        private Locator locator;
        /**
         * Each schema URL mapped to the string passed to the parser as the system ID. The URL text
         * is what is written into locations.
         */
        private Map<URL, String> xsdFiles;
        /**
         * Stores the attributeFormDefault and elementFormDefault settings of a single xs:schema
         * element together with its line number and file name.
         */
        static class XSQualifiersInfo
        {
            /**
             * The form defaults of one schema element, with its line and file. They are recorded
             * only while getQualifiers is true.
             */
            private boolean attributeFormDefault;
            private boolean elementFormDefault;
            private int lineNumber;
            private String filename;

            public XSQualifiersInfo(boolean attributeFormDefault, boolean elementFormDefault, int lineNumber, String filename)
            {
                this.attributeFormDefault = attributeFormDefault;
                this.elementFormDefault = elementFormDefault;
                this.lineNumber = lineNumber;
                this.filename = filename;
            }

            public boolean isAttributeFormDefault()
            {
                return attributeFormDefault;
            }

            public void setAttributeFormDefault(boolean attributeFormDefault)
            {
                this.attributeFormDefault = attributeFormDefault;
            }

            public boolean isElementFormDefault()
            {
                return elementFormDefault;
            }

            public void setElementFormDefault(boolean elementFormDefault)
            {
                this.elementFormDefault = elementFormDefault;
            }

            public int getLineNumber()
            {
                return lineNumber;
            }

            public void setLineNumber(int lineNumber)
            {
                this.lineNumber = lineNumber;
            }

            public String getFilename()
            {
                return filename;
            }

            public void setFilename(String filename)
            {
                this.filename = filename;
            }
        }
        /**
         * When true, startElement only records the form defaults of each schema element and skips
         * every match. It starts false.
         */
        boolean getQualifiers = false;
        private String currentFilePath;
        /**
         * Filled in document order, one entry per schema element seen while getQualifiers is true.
         */
        private List<XSQualifiersInfo> qualifiers = new ArrayList<XSQualifiersInfo>();
        /**
         * Set by setLocations before any file is parsed. startElement writes locations into the
         * issues in these lists.
         */
        List<XSImportWarning> warnings;
        List<XSImportError> errors;
        /**
         * Maps each issue to its SchemaType. The second map gives each issue an Integer code: 1
         * complex type, 2 simple type, 3 global element. startElement casts and unboxes these for
         * every issue still without a location, so both maps need entries for all of them.
         */
        Map componentsToBeLocated;
        Map componentTypesToBeLocated;
        /**
         * Pending issue-to-location entries taken from an element whose type is anonymous. They
         * are written into the issues only when the next anonymous type of the expected kind
         * opens.
         */
        Map suspiciousLocations = new HashMap();
        /**
         * Which anonymous type kind the pending entries wait for: 1 complexType, 2 simpleType, 0
         * none.
         */
        int lastAnonymousTypeTag;
        /**
         * The targetNamespace in force while matching. It is set by the element that declares it
         * and reset to empty when that element ends.
         */
        String targetNamespace;
        String currentElement;
        /**
         * These count the complexType and simpleType elements currently open. Elements are matched
         * as global, code 3, only when both counts are zero.
         */
        int amountOfComplexTypes = 0;
        int amountOfSimpleTypes = 0;

        public XSComponentLocator(Map<URL, String> files)
        {
            // The map is kept, not copied. setLocations iterates over it.
            this.xsdFiles = files;
        }

        public void run(String file) throws Exception
        {
            // A Xerces SAX parser with this handler as content handler. External general and
            // parameter entities are switched off, so they are not resolved into the parsed schema
            // text.
            XMLReader parser = new SAXParser();
            // do not resolve external entities of the parsed schema files
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setContentHandler(this);
            // file is used as a system ID, so it must be a URI or path the parser can open.
            parser.parse(file);
        }

        @Override
        public void setDocumentLocator(Locator locator)
        {
            super.setDocumentLocator(locator);
            // The stored locator reports the line of the current parse event, which startElement
            // uses for every location it writes.
            this.locator = locator;
        }

        @Override
        public void startDocument() throws SAXException
        {

        }

        @Override
        public void startElement(String uri, String localName, String rawName, Attributes attlist) throws SAXException
        {
            // Qualifier mode and matching mode are exclusive. Only elements named schema, compared
            // ignoring case, are recorded in qualifier mode.
            if ( getQualifiers )
            {
                if ( localName.equalsIgnoreCase("schema") )
                {
                    boolean attributeFormDefault = false;
                    // Defaults when the attributes are absent: attributeFormDefault false unless
                    // the value is qualified, elementFormDefault true unless the value is
                    // unqualified.
                    boolean elementFormDefault = true;
                    if (( attlist != null ) && (attlist.getLength() > 0))
                    {
                        if ( (attlist.getValue("attributeFormDefault") != null) && (attlist.getValue("attributeFormDefault").equals("qualified")) )
                            attributeFormDefault = true;
                        if ( (attlist.getValue("elementFormDefault") != null) && (attlist.getValue("elementFormDefault").equals("unqualified")) )
                            elementFormDefault = false;
                    }
                    // The line of the schema start tag is stored with the form defaults and the
                    // current file.
                    int lineNumber = locator.getLineNumber();
                    qualifiers.add(new XSQualifiersInfo(attributeFormDefault, elementFormDefault, lineNumber, currentFilePath));
                }
            }
            else
            {
                // Any element with a targetNamespace attribute, normally the schema root, sets the
                // namespace used for matching. currentElement records that element's expanded name
                // so that endElement can reset the namespace when it closes.
                if (( attlist != null ) && (attlist.getLength() > 0) && (attlist.getValue("targetNamespace") != null))
                {
                    targetNamespace = attlist.getValue("targetNamespace");
                    currentElement = "{"+uri+"}"+localName;
                }
                // Every complexType opened is counted, named or anonymous, and endElement takes it
                // off the count.
                if ( localName.equalsIgnoreCase("complexType") )
                {
                    amountOfComplexTypes++;
                    // A complexType that has any attribute discards pending element locations,
                    // even when none of its attributes is name. Only a bare complexType with no
                    // attributes counts as anonymous.
                    if (( attlist != null ) && (attlist.getLength() > 0))
                    {
                        suspiciousLocations.clear();
                        lastAnonymousTypeTag = 0;
                        if (attlist.getValue("name") != null)
                        {
                            String currentName = attlist.getValue("name");
                            for ( XSImportError error : errors )
                            {
                                // Only errors with no location and type code 1 are tried.
                                if ((error.getLocation() == null || error.getLocation().isEmpty()) && ((Integer)(componentTypesToBeLocated.get(error))== 1))
                                {
                                    // When the current targetNamespace and the component's
                                    // namespace are both non-empty, both name and namespace must
                                    // match. Otherwise the normalized name alone decides. Example:
                                    // component Order_LocalType_1 in namespace A matches a
                                    // complexType named Order only while the file's
                                    // targetNamespace is A.
                                    if ( targetNamespace != null && !targetNamespace.isEmpty() && ((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace() != null && !((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace().isEmpty() )
                                    {
                                        // The location is the file URL, then ", Line ", then the
                                        // locator's line. An issue that already has a location is
                                        // skipped later, so the first matching definition found
                                        // wins.
                                        if ( (normalize(((SchemaType)(componentsToBeLocated.get(error))).getLocalName())).equals(currentName) && ((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace().equals(targetNamespace) )
                                            error.setLocation(currentFilePath+", Line "+locator.getLineNumber());
                                    }
                                    else if ( (normalize(((SchemaType)(componentsToBeLocated.get(error))).getLocalName())).equals(currentName) )
                                    {
                                        error.setLocation(currentFilePath+", Line "+locator.getLineNumber());
                                    }
                                }
                            }
                            // Warnings are matched under the same rules as errors.
                            for ( XSImportWarning warning : warnings )
                            {
                                if ((warning.getLocation() == null || warning.getLocation().isEmpty()) && ((Integer)(componentTypesToBeLocated.get(warning))== 1))
                                {
                                    if ( targetNamespace != null && !targetNamespace.isEmpty() && ((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace() != null && !((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace().isEmpty() )
                                    {
                                        if ( (normalize(((SchemaType)(componentsToBeLocated.get(warning))).getLocalName())).equals(currentName) && ((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace().equals(targetNamespace) )
                                            warning.setLocation(currentFilePath+", Line "+locator.getLineNumber());
                                    }
                                    else if ( (normalize(((SchemaType)(componentsToBeLocated.get(warning))).getLocalName())).equals(currentName) )
                                    {
                                        warning.setLocation(currentFilePath+", Line "+locator.getLineNumber());
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // A bare complexType right after an element that left pending entries for
                        // complex types writes those entries, so the enclosing element's line
                        // becomes the location.
                        if ( !suspiciousLocations.isEmpty() && lastAnonymousTypeTag == 1 )
                        {
                            for ( Object obj : suspiciousLocations.keySet() )
                            {
                                if ( obj instanceof XSImportError )
                                {
                                    ((XSImportError) obj).setLocation((String)suspiciousLocations.get(obj));
                                }
                                else if ( obj instanceof XSImportWarning )
                                {
                                    ((XSImportWarning) obj).setLocation((String)suspiciousLocations.get(obj));
                                }
                            }
                            suspiciousLocations.clear();
                            lastAnonymousTypeTag = 0;
                        }

                    }
                }
                else if ( localName.equalsIgnoreCase("simpleType") )
                {
                    // simpleType follows the same handling as complexType, with type code 2 and
                    // pending tag 2.
                    amountOfSimpleTypes++;
                    if (( attlist != null ) && (attlist.getLength() > 0))
                    {
                        suspiciousLocations.clear();
                        lastAnonymousTypeTag = 0;
                        if (attlist.getValue("name") != null)
                        {
                            String currentName = attlist.getValue("name");
                            for ( XSImportError error : errors )
                            {
                                if ((error.getLocation() == null || error.getLocation().isEmpty()) && ((Integer)(componentTypesToBeLocated.get(error))== 2))
                                {
                                    if ( targetNamespace != null && !targetNamespace.isEmpty() && ((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace() != null && !((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace().isEmpty() )
                                    {
                                        if ( (normalize(((SchemaType)(componentsToBeLocated.get(error))).getLocalName())).equals(currentName) && ((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace().equals(targetNamespace) )
                                            error.setLocation(currentFilePath+", Line "+locator.getLineNumber());
                                    }
                                    else if ( (normalize(((SchemaType)(componentsToBeLocated.get(error))).getLocalName())).equals(currentName) )
                                    {
                                        error.setLocation(currentFilePath+", Line "+locator.getLineNumber());
                                    }
                                }
                            }
                            for ( XSImportWarning warning : warnings )
                            {
                                if ((warning.getLocation() == null || warning.getLocation().isEmpty())  && ((Integer)(componentTypesToBeLocated.get(warning))== 2))
                                {
                                    if ( targetNamespace != null && !targetNamespace.isEmpty() && ((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace() != null && !((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace().isEmpty() )
                                    {
                                        if ( (normalize(((SchemaType)(componentsToBeLocated.get(warning))).getLocalName())).equals(currentName) && ((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace().equals(targetNamespace) )
                                            warning.setLocation(currentFilePath+", Line "+locator.getLineNumber());
                                    }
                                    else if ( (normalize(((SchemaType)(componentsToBeLocated.get(warning))).getLocalName())).equals(currentName) )
                                    {
                                        warning.setLocation(currentFilePath+", Line "+locator.getLineNumber());
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // A bare simpleType writes the pending entries only when they wait for a
                        // simple type.
                        if ( !suspiciousLocations.isEmpty() && lastAnonymousTypeTag == 2 )
                        {
                            for (Object obj : suspiciousLocations.keySet())
                            {
                                if (obj instanceof XSImportError)
                                {
                                    ((XSImportError) obj).setLocation((String) suspiciousLocations.get(obj));
                                }
                                else if (obj instanceof XSImportWarning)
                                {
                                    ((XSImportWarning) obj).setLocation((String) suspiciousLocations.get(obj));
                                }
                            }
                            suspiciousLocations.clear();
                            lastAnonymousTypeTag = 0;
                        }

                    }
                }
                else if ( localName.equalsIgnoreCase("element") )
                {
                    // Every element start drops the pending entries of an earlier element, so only
                    // the element directly around an anonymous type can give its location.
                    suspiciousLocations.clear();
                    lastAnonymousTypeTag = 0;
                    if (( attlist != null ) && (attlist.getLength() > 0) )
                    {
                        if (attlist.getValue("name") != null)
                        {
                            String currentName = attlist.getValue("name");
                            for (XSImportError error : errors)
                            {
                                if ((error.getLocation() == null || error.getLocation().isEmpty()))
                                {
                                    // The component's isElementAnonymousType flag decides between
                                    // matching as a global element and storing a pending entry for
                                    // its anonymous type.
                                    boolean isAnonymous = ((SchemaType)(componentsToBeLocated.get(error))).isElementAnonymousType();

                                        if ( !isAnonymous )
                                        {
                                            // Code 3 matches only outside every type definition,
                                            // with both counters at zero, so a local element of
                                            // the same name inside a type is not taken.
                                            if ( ((Integer)(componentTypesToBeLocated.get(error))== 3) )
                                            {
                                                if ( targetNamespace != null && !targetNamespace.isEmpty() && ((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace() != null && !((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace().isEmpty() )
                                                {
                                                    if ( (normalize(((SchemaType)(componentsToBeLocated.get(error))).getLocalName())).equals(currentName) && ((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace().equals(targetNamespace) && (amountOfComplexTypes == 0) && (amountOfSimpleTypes == 0) )
                                                        error.setLocation(currentFilePath+", Line "+locator.getLineNumber());
                                                }
                                                else if ( (normalize(((SchemaType)(componentsToBeLocated.get(error))).getLocalName())).equals(currentName) && (amountOfComplexTypes == 0) && (amountOfSimpleTypes == 0) )
                                                {
                                                    error.setLocation(currentFilePath+", Line "+locator.getLineNumber());
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // For an anonymous type, a matching element stores its
                                            // line as pending with tag 1 for complex types. The
                                            // entry is written only if a bare complexType opens
                                            // before the element ends.
                                            if ( ((Integer)(componentTypesToBeLocated.get(error))== 1) )
                                            {
                                                if ( targetNamespace != null && !targetNamespace.isEmpty() && ((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace() != null && !((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace().isEmpty() )
                                                {
                                                    if ( (normalize(((SchemaType)(componentsToBeLocated.get(error))).getLocalName())).equals(currentName) && ((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace().equals(targetNamespace) )
                                                    {
                                                        suspiciousLocations.put(error, currentFilePath+", Line "+locator.getLineNumber());
                                                        lastAnonymousTypeTag = 1;
                                                    }
                                                }
                                                else if ( (normalize(((SchemaType)(componentsToBeLocated.get(error))).getLocalName())).equals(currentName))
                                                {
                                                    suspiciousLocations.put(error, currentFilePath+", Line "+locator.getLineNumber());
                                                    lastAnonymousTypeTag = 1;
                                                }
                                            }
                                            // For anonymous simple types, the pending tag is 2 and
                                            // the entry waits for a bare simpleType.
                                            if ( ((Integer)(componentTypesToBeLocated.get(error))== 2) )
                                            {
                                                if ( targetNamespace != null && !targetNamespace.isEmpty() && ((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace() != null && !((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace().isEmpty() )
                                                {
                                                    if ( (normalize(((SchemaType)(componentsToBeLocated.get(error))).getLocalName())).equals(currentName) && ((SchemaType)(componentsToBeLocated.get(error))).getTargetNamespace().equals(targetNamespace) )
                                                    {
                                                        suspiciousLocations.put(error, currentFilePath+", Line "+locator.getLineNumber());
                                                        lastAnonymousTypeTag = 2;
                                                    }
                                                }
                                                else if ( (normalize(((SchemaType)(componentsToBeLocated.get(error))).getLocalName())).equals(currentName))
                                                {
                                                    suspiciousLocations.put(error, currentFilePath+", Line "+locator.getLineNumber());
                                                    lastAnonymousTypeTag = 2;
                                                }
                                            }
                                        }
                                }
                            }
                            // Warnings follow the same element rules as errors. If both kinds
                            // match, the tag is left by whichever issue matched last.
                            for ( XSImportWarning warning : warnings )
                            {
                                if ((warning.getLocation() == null || warning.getLocation().isEmpty()))
                                {
                                    boolean isAnonymous = ((SchemaType)(componentsToBeLocated.get(warning))).isElementAnonymousType();

                                    if ( !isAnonymous )
                                    {
                                        // element of the same name outside of any type definition
                                        if ( ((Integer)(componentTypesToBeLocated.get(warning))== 3) )
                                        {
                                            if ( targetNamespace != null && !targetNamespace.isEmpty() && ((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace() != null && !((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace().isEmpty() )
                                            {
                                                if ( (normalize(((SchemaType)(componentsToBeLocated.get(warning))).getLocalName())).equals(currentName) && ((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace().equals(targetNamespace) && (amountOfComplexTypes == 0) && (amountOfSimpleTypes == 0) )
                                                    warning.setLocation(currentFilePath+", Line "+locator.getLineNumber());
                                            }
                                            else if ( (normalize(((SchemaType)(componentsToBeLocated.get(warning))).getLocalName())).equals(currentName) && (amountOfComplexTypes == 0) && (amountOfSimpleTypes == 0) )
                                            {
                                                warning.setLocation(currentFilePath+", Line "+locator.getLineNumber());
                                            }
                                        }
                                    }
                                    else
                                    {
                                        if ( ((Integer)(componentTypesToBeLocated.get(warning))== 1) )
                                        {
                                            if ( targetNamespace != null && !targetNamespace.isEmpty() && ((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace() != null && !((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace().isEmpty() )
                                            {
                                                if ( (normalize(((SchemaType)(componentsToBeLocated.get(warning))).getLocalName())).equals(currentName) && ((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace().equals(targetNamespace) )
                                                {
                                                    suspiciousLocations.put(warning, currentFilePath+", Line "+locator.getLineNumber());
                                                    lastAnonymousTypeTag = 1;
                                                }
                                            }
                                            else if ( (normalize(((SchemaType)(componentsToBeLocated.get(warning))).getLocalName())).equals(currentName))
                                            {
                                                suspiciousLocations.put(warning, currentFilePath+", Line "+locator.getLineNumber());
                                                lastAnonymousTypeTag = 1;
                                            }
                                        }
                                        if ( ((Integer)(componentTypesToBeLocated.get(warning))== 2) )
                                        {
                                            if ( targetNamespace != null && !targetNamespace.isEmpty() && ((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace() != null && !((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace().isEmpty() )
                                            {
                                                if ( (normalize(((SchemaType)(componentsToBeLocated.get(warning))).getLocalName())).equals(currentName) && ((SchemaType)(componentsToBeLocated.get(warning))).getTargetNamespace().equals(targetNamespace) )
                                                {
                                                    suspiciousLocations.put(warning, currentFilePath+", Line "+locator.getLineNumber());
                                                    lastAnonymousTypeTag = 2;
                                                }
                                            }
                                            else if ( (normalize(((SchemaType)(componentsToBeLocated.get(warning))).getLocalName())).equals(currentName))
                                            {
                                                suspiciousLocations.put(warning, currentFilePath+", Line "+locator.getLineNumber());
                                                lastAnonymousTypeTag = 2;
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String rawName) throws SAXException
        {
            // Leaving the element that declared targetNamespace resets it to empty. Until a new
            // one appears, later components, including those in later files, match by name alone.
            if ( currentElement != null && currentElement.equals("{"+uri+"}"+localName) ) targetNamespace = "";
            if ( localName.equalsIgnoreCase("complexType") )
            {
                // Keeps the type counters balanced, so the global element test sees zero again
                // once a type definition closes.
                amountOfComplexTypes--;
            }
            else if ( localName.equalsIgnoreCase("simpleType") )
            {
                amountOfSimpleTypes--;
            }
            else if ( localName.equalsIgnoreCase("element") )
            {
                // When an element ends, its pending entries are discarded. An anonymous type must
                // therefore open inside that element to receive them.
                suspiciousLocations.clear();
                lastAnonymousTypeTag = 0;
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException
        {
        }

        @Override
        public void endDocument() throws SAXException
        {

        }

        /**
         * Stores the lists and maps before parsing, because the SAX callbacks read them from
         * fields.
         */
        public void setLocations(List<XSImportWarning> warnings, List<XSImportError> errors, Map componentsToBeLocated, Map componentTypesToBeLocated)
        {
            this.warnings = warnings;
            this.errors = errors;
            this.componentsToBeLocated = componentsToBeLocated;
            this.componentTypesToBeLocated = componentTypesToBeLocated;
            // The files are parsed one after another with the same handler, so the counters and
            // targetNamespace carry over between files. An issue located in one file is skipped in
            // the rest.
            for ( URL url : xsdFiles.keySet() )
            {
                // Set before each parse so that every location written during that parse names
                // this file.
                currentFilePath = url.toString();
                try
                {
                    run(xsdFiles.get(url));
                }
                catch (Exception e)
                {
                    // A file that fails to parse is printed to standard error and skipped, and the
                    // loop goes on with the next file. Issues not located by then keep an empty
                    // location.
                    e.printStackTrace();
                }

            }
        }
    }
}
