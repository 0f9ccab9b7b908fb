/*
 * Builds the XML naming and content metadata for one TWClass, for mapping it to and from XML. The
 * constructor resolves the type, element and array QNames from the class's XSD type, the project
 * default namespace, the caller's preferences, the class's XML type annotation and an optional
 * override. initializeDependencies is called afterwards with a descriptor context: for complex
 * types it builds the ordered field descriptors, for non-system simple types it derives the XSD
 * base and proto types, and in every case it builds the array descriptor. The name lookups read
 * the field descriptor list that initializeDependencies fills, caching their maps in transient
 * fields, and debug appends a textual dump.
 */
package com.alvilin.core.xml;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Describes XML mapping information for TWClass. This includes
 * element and attribute mapping information as well as type information.
 * Also encapsulates the information required for mapping safe arrays.
 */
public class XMLTypeDescriptor implements Serializable
{
    private static final long serialVersionUID=-2126185598183720870L;

    /**
     * Prepended to the element local part to form an anonymous type's local name, so element Order
     * gives type _Order; getUnmangledType removes exactly this many leading characters.
     */
    public static final String ANONYMOUS_PREFIX="_";

    /**
     * Codes compared with the annotation's special type in the constructor: MIXED sets mixed
     * content and any, ANY sets only any, ARRAY sets array.
     */
    public static final int SPECIAL_TYPE_ANY=1;
    public static final int SPECIAL_TYPE_MIXED=2;
    public static final int SPECIAL_TYPE_ARRAY=3;

    /**
     * Values for contentTypeVariety; the field stays 0, matching none of these, unless the
     * annotation supplies a variety or a MIXED special type sets it.
     */
    public static final int CONTENT_TYPE_VARIETY_EMPTY=1;
    public static final int CONTENT_TYPE_VARIETY_SIMPLE=2;
    public static final int CONTENT_TYPE_VARIETY_ELEMENT_ONLY=3;
    public static final int CONTENT_TYPE_VARIETY_MIXED=4;

    private TWClass twClass; // TWClass associated with this XMLTypeDescriptor

    private QName type; // type QName of associated TWClass
    private QName baseType; // base type QName inherited by associated TWClass
    private QName protoType; // proto type QName inherited by associated TWClass
    private QName element; // element QName of associated TWClass

    private QName arrayType; // array type QName of associated TWClass
    private QName arrayElement; // array element QName of associated TWClass
    private String arrayItemName; // item name used in soap encoded arrays

    private boolean anonymous; // true if associated TWClass is anonymous
    private boolean exclude; // true if associated TWClass excluded from XML mapping
    private boolean local; // true if associated TWClass local within parent
    private boolean any; // true if associated TWClass is anyType
    private boolean array; // true if associated TWClass represents an array
    private int contentTypeVariety; // content type variety information
    private String xscRef; // reference to xml schema component

    /**
     * List of descriptors for TWClassProperty. This list is sorted
     * by order.
     */
    private List<XMLFieldDescriptor> fieldDescriptors;

    /**
     * Lookup caches built on first use by the getFieldDescriptorBy methods; being transient, they
     * are null again after deserialization and are then rebuilt from fieldDescriptors.
     */
    private transient Map<String, XMLFieldDescriptor> fieldDescriptorsByAttributeName;
    private transient Map<QName, XMLFieldDescriptor> fieldDescriptorsByAttributeQName;
    private transient Map<String, XMLFieldDescriptor> fieldDescriptorsByElementName;
    private transient Map<QName, XMLFieldDescriptor> fieldDescriptorsByElementQName;
    private transient Map<String, XMLFieldDescriptor> fieldDescriptorsByPropertyName;

    /**
     * Set by initializeDependencies when at least one kept field is an element or an attribute;
     * the element and attribute lookups leave their maps empty when the matching flag is false.
     */
    private boolean hasElements;
    private boolean hasAttributes;
    /**
     * Null until initializeDependencies runs, which creates it last for every kind of type.
     */
    private XMLArrayDescriptor arrayDescriptor;

    /**
     * Passed to each XMLFieldDescriptor built in initializeDependencies.
     */
    private boolean forceWrapArrays;
    private String preferNamespaceURI;
    private String preferArrayItemName;
    private boolean flattenMode;

    /**
     * Consulted only once, after the type QName is computed, and may replace it.
     */
    private XMLTypeDescriptorOverride override = null;

    /**
     * Each shorter constructor delegates to the full one, using false for the flags and null for
     * the names and the override.
     */
    public XMLTypeDescriptor(TWClass twclass) throws AlraNoException {
        this(twclass,false,null,null);
    }
    
    public XMLTypeDescriptor(TWClass twclass, boolean forceWrapArrays) throws AlraNoException {
        this(twclass,forceWrapArrays,null,null);
    }
    
    public XMLTypeDescriptor(TWClass twclass, boolean forceWrapArrays, String preferArrayItemName, String preferNamespaceURI) throws AlraNoException
    {
        this(twclass,forceWrapArrays,preferArrayItemName,preferNamespaceURI,false);
    }
    
    public XMLTypeDescriptor(TWClass twclass, boolean forceWrapArrays, String preferArrayItemName, String preferNamespaceURI,
            boolean flattenMode) throws AlraNoException
    {
        this(twclass,forceWrapArrays,preferArrayItemName,preferNamespaceURI,flattenMode,null);
    }
    
    public XMLTypeDescriptor(TWClass twclass, boolean forceWrapArrays, String preferArrayItemName, String preferNamespaceURI,
            boolean flattenMode, XMLTypeDescriptorOverride override) throws AlraNoException
    {
        this.twClass = twclass;
        this.forceWrapArrays = forceWrapArrays;
        
        this.preferNamespaceURI = preferNamespaceURI;
        this.preferArrayItemName = preferArrayItemName;
        // The preferred item name is the initial value; if it is null, the end of the constructor
        // falls back to the type's local part.
        this.arrayItemName = preferArrayItemName;
        
        this.flattenMode = flattenMode;
        this.override = override;
        
        // Kept as the type name for system types that are not ANY; the ANY and user-defined
        // branches below replace it.
        QName defaultType = twclass.getXSDType();
        
        String typeLocalPart = defaultType.getLocalPart();
        String typeNamespaceURI = defaultType.getNamespaceURI();
        
        String elementLocalPart = null;
        String elementNamespaceURI = null;
        
        // A class counts as user-defined when it is complex, or simple but not a system type; only
        // these get the default or project namespace and a type name taken from the element.
        boolean userDefinedType = twclass.isComplexType() || (twclass.isSimpleType() && !twclass.getIsSystem());
        
        VersioningContext context = null;
        // A tip context is replaced by the tip-of-branch context for the same branch before the
        // project defaults lookup; other contexts are used as they are.
        if ( twclass.getVersioningContext().isTip() ) {
            context= VersioningContext.forTipOfBranch(twclass.getVersioningContext().getBranchId());
        }
        else {
            context = twclass.getVersioningContext();
        }
        ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(context);
        // No project defaults means no project namespace, and an empty project namespace is
        // ignored below as well.
        String projectSpecifiedNamespace = (projectDefaults != null ? projectDefaults.getNamespace() : null);
        // ANY is tested before userDefinedType, so an ANY class always maps to xsd:anyType unless
        // the annotation renames it.
        if (twclass.isANY()) {
            typeNamespaceURI = "http://www.w3.org/2001/XMLSchema";
            typeLocalPart = "anyType";
        }else if (userDefinedType) {
            // Use the default namespace for user defined types
            typeNamespaceURI = com.alvilin.core.xml.Utils.getDefaultNamespaceUri();
            // Namespace precedence: the caller's preferred namespace, then a non-empty project
            // namespace, then the default namespace URI.
            if (preferNamespaceURI != null) {
                typeNamespaceURI = preferNamespaceURI;
            } else if ( (projectSpecifiedNamespace != null) && (projectSpecifiedNamespace.length()>0)) {
                typeNamespaceURI = projectSpecifiedNamespace;
            }
            // Nulled so that the local name is later taken from the element name, which defaults
            // to the class name.
            typeLocalPart = null;
        }
        
        if ("http://www.w3.org/2001/XMLSchema".equals(elementNamespaceURI)) {
            // Use the default namespace instead of the XML Schema namespace
            elementNamespaceURI = com.alvilin.core.xml.Utils.getDefaultNamespaceUri();
            if (preferNamespaceURI != null) {
                elementNamespaceURI = preferNamespaceURI;
            } else if ( (projectSpecifiedNamespace != null) && (projectSpecifiedNamespace.length()>0)) {
                elementNamespaceURI = projectSpecifiedNamespace;
            }
        }

        // Handle annotations        
        XMLTypeAnnotation typeAnnotation = XMLTypeAnnotation.getXMLTypeAnnotation(twclass.getDefinition());

        // Each annotation value is applied only when present, overriding what was computed above;
        // absent values keep the defaults.
        if (typeAnnotation != null) {
            if (typeAnnotation.getExclude() != null) {
                exclude = typeAnnotation.getExclude().booleanValue();
            }

            if (typeAnnotation.getAnonymous() != null) {
                anonymous = typeAnnotation.getAnonymous().booleanValue();
            }
            
            if (typeAnnotation.getName() != null) {
                typeLocalPart = typeAnnotation.getName();
            }
            
            if (typeAnnotation.getNamespace() != null) {
                typeNamespaceURI = typeAnnotation.getNamespace();
            }
            
            // Relies on anonymous having been read from the annotation just above: an anonymous
            // type with no element name of its own is marked local to its parent.
            if (anonymous && (typeAnnotation.getElementName() == null)) {
                local = true;
            }
            
            if (typeAnnotation.getElementName() != null) {
                elementLocalPart = typeAnnotation.getElementName();
            }

            if (typeAnnotation.getElementNamespace() != null) {
                elementNamespaceURI = typeAnnotation.getElementNamespace();
            }
            
            if (typeAnnotation.getXSCRef() != null) {
                xscRef = typeAnnotation.getXSCRef();
            }
        }

        // Element defaults: the class name for the local part and the resolved type namespace, so
        // a user-defined class Order in namespace N with no annotation gets element and type
        // N:Order.
        if (elementLocalPart == null) {
            elementLocalPart = twclass.getName();
        }
        
        if (elementNamespaceURI == null) {
            elementNamespaceURI = typeNamespaceURI;
        }
        
        // The element local part already holds the annotated element name or the class name here,
        // so the type normally takes that name.
        if (typeLocalPart == null) {
            if (elementLocalPart!=null) {
                typeLocalPart = elementLocalPart;
            } else {
                typeLocalPart = twclass.getName();
            }
        }
        
        element = new QName(elementNamespaceURI, elementLocalPart);

        // Anonymous types replace any annotated type name with the prefix plus the element local
        // part, so element Order gives type _Order.
        if (anonymous) {
            typeLocalPart = ANONYMOUS_PREFIX + elementLocalPart;
        }
        
        type = new QName( typeNamespaceURI, typeLocalPart );
        // The override sees the already-mangled name and its result is final; getUnmangledType
        // strips the prefix from whatever type it returned.
        if (override != null) {
            type = override.overrideType(twclass, type);
        }

        any = false;
        
        // Special types: MIXED also forces mixed content, ANY only sets any, and ARRAY sets array;
        // other codes change nothing.
        if ((typeAnnotation != null) && (typeAnnotation.getSpecialType() != null)) {
            if (typeAnnotation.getSpecialType().intValue() == SPECIAL_TYPE_MIXED) {
                contentTypeVariety = CONTENT_TYPE_VARIETY_MIXED;
                any = true;
            } else if (typeAnnotation.getSpecialType().intValue() == SPECIAL_TYPE_ANY) {
                any = true;
            } else if (typeAnnotation.getSpecialType().intValue() == SPECIAL_TYPE_ARRAY) {
                array = true;
            }
        }
 
        // An explicit content type variety replaces the mixed value set by a MIXED special type,
        // while any stays true.
        if ((typeAnnotation != null) && (typeAnnotation.getContentTypeVariety() != null)) {
            contentTypeVariety = typeAnnotation.getContentTypeVariety().intValue();
        }
        
        // The array type name is ArrayOf plus the capitalized type local part, so type Order gives
        // ArrayOfOrder, in the preferred namespace when one was given, otherwise in the type's
        // namespace.
        String arrayTypeLocalPart = "ArrayOf" + Utils.capitalize(type.getLocalPart());
        String arrayTypeNamespaceURI = (preferNamespaceURI != null ? preferNamespaceURI : type.getNamespaceURI());
        arrayType = new QName(arrayTypeNamespaceURI, arrayTypeLocalPart);
        
        // The array element QName repeats the array type's namespace and local part.
        String arrayElementLocalPart = arrayType.getLocalPart();
        String arrayElementNamespaceURI = arrayType.getNamespaceURI();
        arrayElement = new QName(arrayElementNamespaceURI, arrayElementLocalPart);
        
        // Without a preferred item name the item name is the type local part, including the prefix
        // for anonymous types, for example _Order.
        if (arrayItemName == null) {
            arrayItemName = type.getLocalPart();
        }
    }

    /**
     * Every property's class must be resolvable through the given context; a property whose class
     * ref yields no descriptor is skipped silently and gets no field. The loop index passed to
     * each field is the property's position in the class definition, counted before any skipping.
     */
    void initializeDependencies(XMLTypeDescriptorContext defaultXMLTypeDescriptorContext) throws AlraNoException
    {
        if (twClass.isComplexType()) {
            List properties = twClass.getDefinition().getProperties();
            fieldDescriptors = new ArrayList<XMLFieldDescriptor>();

            for (int i=0; i<properties.size(); ++i) {
                TWClassProperty property = (TWClassProperty) properties.get(i);
                XMLTypeDescriptor propertyTypeDesc = defaultXMLTypeDescriptorContext.findTypeDescriptorByClassRef(twClass.getVersioningContext(), property.getClassRef());
                if (propertyTypeDesc != null) { 
                    XMLFieldDescriptor field = new XMLFieldDescriptor(this, property, propertyTypeDesc, i, forceWrapArrays);
                    // Every kept field is counted as either an element or an attribute, which sets
                    // the flags the lookup methods test.
                    if (field.isElement()) {
                        hasElements = true;
                    } else {
                        hasAttributes = true;
                    }
    
                    fieldDescriptors.add(field);
                }
            }

            // Orders fields ascending by getOrder; Collections.sort is stable, so fields with
            // equal order keep their definition order.
            Collections.sort(fieldDescriptors, new Comparator<XMLFieldDescriptor>(){
                public int compare(XMLFieldDescriptor f1, XMLFieldDescriptor f2) {
                    if (f1.getOrder()<f2.getOrder()) {
                        return -1;
                    } else if (f1.getOrder()==f2.getOrder()) {
                        return 0;
                    }
                    return 1;
                }
            });
        } else if (twClass.isSimpleType() && !twClass.getIsSystem()) {
            if (twClass.isBaseTypeDate()) {
                baseType = new QName("http://www.w3.org/2001/XMLSchema", "date");
            } else if (twClass.isBaseTypeTime()) {
                baseType = new QName("http://www.w3.org/2001/XMLSchema", "time");
            } else if (twClass.isBaseTypeDecimal()) {
                baseType = new QName("http://www.w3.org/2001/XMLSchema", "decimal");
            } else {
                baseType = new QName("http://www.w3.org/2001/XMLSchema", twClass.getXSDBaseType());
            }

            // Handle annotations        
            XMLTypeAnnotation typeAnnotation = XMLTypeAnnotation.getXMLTypeAnnotation(twClass.getDefinition());

            // An annotated base type name replaces the derived one, always in the XML Schema
            // namespace, as does the annotated proto type name.
            if ((typeAnnotation != null) && (typeAnnotation.getBaseTypeName() != null)) {
                baseType = new QName("http://www.w3.org/2001/XMLSchema", typeAnnotation.getBaseTypeName());
            }

            if ((typeAnnotation != null) && (typeAnnotation.getProtoTypeName() != null)) {
                protoType = new QName("http://www.w3.org/2001/XMLSchema", typeAnnotation.getProtoTypeName());
            }
        }
        // Created after the fields so that it sees this descriptor fully initialized, and for
        // every kind of type.
        arrayDescriptor = new XMLArrayDescriptor(this);
    }
    
    public boolean isExclude() {
        return exclude;
    }
    
    public boolean isAnonymous() {
        return anonymous;
    }

    public String getPreferNamespaceURI() {
        return preferNamespaceURI;
    }

    public boolean isForceWrapArrays() {
        return forceWrapArrays;
    }

    public String getPreferArrayItemName() {
        return preferArrayItemName;
    }

    public boolean isLocal() {
        return local;
    }
    
    public boolean isFlattenMode() {
        return flattenMode;
    }

    public boolean isComplexType() {
        return twClass.isComplexType();
    }

    public boolean isSimpleType() {
        return twClass.isSimpleType();
    }
    
    /**
     * Returns a new array holding the list's descriptors in sorted order; null before
     * initializeDependencies or for types that are not complex.
     */
    public XMLFieldDescriptor[] getFieldDescriptors() {
        if (fieldDescriptors != null) {
            XMLFieldDescriptor[] temp = new XMLFieldDescriptor[fieldDescriptors.size()];
            return fieldDescriptors.toArray(temp);
        }
        return null;
    }

    /**
     * Returns a field descriptor by attribute name.
     *
     * @param attributeName The attribute name for the field descriptor
     *   to lookup.
     */
    @Deprecated
    public XMLFieldDescriptor getFieldDescriptorByAttributeName(String attributeName) {
        // Built on the first call; when the type has no attributes the map stays empty and every
        // lookup returns null. With duplicate names, the later descriptor in sorted order wins.
        if (fieldDescriptorsByAttributeName == null) {
            fieldDescriptorsByAttributeName = CollectionsFactory.newHashMap();
            if (hasAttributes) {
                for (XMLFieldDescriptor fieldDescriptor : getFieldDescriptors()) {
                    if (fieldDescriptor.isAttribute()) {
                        fieldDescriptorsByAttributeName.put(fieldDescriptor.getName(), fieldDescriptor);
                    }
                }
            }
        }
        
        return fieldDescriptorsByAttributeName.get(attributeName);
    }

    public XMLFieldDescriptor getFieldDescriptorByAttributeQName(
        QName attributeQName) {
        // Keys pair each attribute's namespace with its name; QName equality compares only
        // namespace URI and local part, so a caller's prefix does not matter.
        if (fieldDescriptorsByAttributeQName == null) {
            fieldDescriptorsByAttributeQName = CollectionsFactory.newHashMap();
            if (hasAttributes) {
                for (XMLFieldDescriptor fieldDescriptor : getFieldDescriptors()) {
                    if (fieldDescriptor.isAttribute()) {
                        QName name = new QName(fieldDescriptor.getNamespace(), fieldDescriptor.getName());
                        
                        fieldDescriptorsByAttributeQName.put(name, fieldDescriptor);
                    }
                }
            }
        }

        return fieldDescriptorsByAttributeQName.get(attributeQName);
    }

    /**
     * Returns a field descriptor by element name.
     *
     * @param elementName The element name for the field descriptor
     *   to lookup.
     */
    public XMLFieldDescriptor getFieldDescriptorByElementName(String elementName) {
        // Same lazy pattern as the attribute map, limited to element fields and keyed by the local
        // name alone.
        if (fieldDescriptorsByElementName == null) {
            fieldDescriptorsByElementName = CollectionsFactory.newHashMap();
            if (hasElements) {
                for (XMLFieldDescriptor fieldDescriptor : getFieldDescriptors()) {
                    if(fieldDescriptor.isElement()) {
                        fieldDescriptorsByElementName.put(fieldDescriptor.getName(), fieldDescriptor);
                    }
                }
            }
        }
        
        return fieldDescriptorsByElementName.get(elementName);
    }

    public XMLFieldDescriptor getFieldDescriptorByElementQName(
        QName elemQName) {
        // Element fields keyed by namespace plus name, so two elements with one local name in
        // different namespaces stay distinct here.
        if (fieldDescriptorsByElementQName == null) {
            fieldDescriptorsByElementQName = CollectionsFactory.newHashMap();
            if (hasElements) {
                for (XMLFieldDescriptor fieldDescriptor : getFieldDescriptors()) {
                    if(fieldDescriptor.isElement()) {
                        QName name = new QName( fieldDescriptor.getNamespace(), fieldDescriptor.getName());
                        fieldDescriptorsByElementQName.put(name, fieldDescriptor);
                    }
                }
            }
        }
        
        return fieldDescriptorsByElementQName.get(elemQName);
    }
    
    /**
     * Returns a field descriptor by property name.
     *
     * @param propertyName The property name for the field descriptor
     *   to lookup.
     */ 
    public XMLFieldDescriptor getFieldDescriptorByPropertyName(String propertyName) {
        // Unlike the element and attribute maps this one has no flag guard and holds every field,
        // keyed by the TWClassProperty name rather than the XML name.
        if (fieldDescriptorsByPropertyName == null) {
            fieldDescriptorsByPropertyName = CollectionsFactory.newHashMap();
            for (XMLFieldDescriptor fieldDescriptor : getFieldDescriptors()) {
                fieldDescriptorsByPropertyName.put(fieldDescriptor.getProperty().getName(), fieldDescriptor);
            }
        }
        
        return fieldDescriptorsByPropertyName.get(propertyName);
    }
    
    public boolean isHasAttributes() {
        return hasAttributes;
    }
    
    public boolean isHasElements() {
        return hasElements;
    }
    
    public TWClass getTWClass() {
        return twClass;
    }
    
    public QName getType() {
        return type;
    }

    public QName getBaseType() {
        return baseType;
    }

    public QName getProtoType() {
        return protoType;
    }

    public QName getElement() {
        return element;
    }

    public QName getArrayType() {
        return arrayType;
    }

    public QName getArrayElement() {
        return arrayElement;
    }

    public String getArrayItemName() {
        return arrayItemName;
    }

    public int getContentTypeVariety() {
        return contentTypeVariety;
    }

    public XMLArrayDescriptor getArrayDescriptor() {
        return arrayDescriptor;
    }
    
    public String getXSCRef() {
        return xscRef;
    }
    
    public boolean isArray() {
        return array;
    }

    public boolean isAny() {
        return any;
    }

    public boolean isMixed() {
        return isMixedContent();
    }
    
    /**
     * True only when the variety is MIXED, set either by a MIXED special type or by an explicit
     * variety in the annotation.
     */
    public boolean isMixedContent() {
        return (contentTypeVariety == CONTENT_TYPE_VARIETY_MIXED);
    }

    public boolean isEmptyContent() {
        return (contentTypeVariety == CONTENT_TYPE_VARIETY_EMPTY);
    }

    public boolean isSimpleContent() {
        return (contentTypeVariety == CONTENT_TYPE_VARIETY_SIMPLE);
    }

    /**
     * Mixed and element-only content both count as complex content; empty, simple and unset
     * varieties do not.
     */
    public boolean isComplexContent() {
        return ((contentTypeVariety == CONTENT_TYPE_VARIETY_MIXED) || 
                (contentTypeVariety == CONTENT_TYPE_VARIETY_ELEMENT_ONLY));
    }

    // Returns the type name without the anonymous prefix
    public QName getUnmangledType() {
        // For an anonymous type the prefix is cut from the local part, so _Order gives Order in
        // the same namespace; other types are returned unchanged.
        QName type = getType();
        if (anonymous) {
            type = new QName(type.getNamespaceURI(), type.getLocalPart().substring(XMLTypeDescriptor.ANONYMOUS_PREFIX.length()));
        }
        return type;
    }

    /**
     * The platform line separator, appended after each debug line.
     */
    private static String NL=System.getProperty("line.separator");
    
    /**
     * Records this descriptor in defTypeDescriptors and its TWClass in refTWClasses, appends one
     * indented line per property group, and has the array and field descriptors dump themselves
     * two spaces deeper, passing the same sets along. Any exception ends the dump with an error
     * line appended to the buffer instead of being thrown.
     */
    public void debug(StringBuffer buffer, String indent, Set<TWClass> refTWClasses,
              Set<XMLTypeDescriptor> refTypeDescriptors, Set<XMLTypeDescriptor> defTypeDescriptors ) {
        
        try {
            defTypeDescriptors.add(this);
        
            buffer.append(indent);
            buffer.append("-----Start:XMLTypeDescriptor Identity: "+this);
            buffer.append(NL);
            
            if (twClass!=null) {
                refTWClasses.add(twClass);
                buffer.append(indent);
                // Identity hash codes let the dump tell apart distinct TWClass instances that
                // share a name.
                buffer.append("TWClass Identity and Name: "+System.identityHashCode(twClass)+" "+twClass.getName());
                buffer.append(NL);
            } else {
                buffer.append(indent);
                buffer.append("TWClass Identity and Name: null");
                buffer.append(NL);
            }
            buffer.append(indent);
            buffer.append("element QName: "+element); 
            buffer.append(NL);
            buffer.append(indent);
            buffer.append("type QName: "+type);
            buffer.append(NL);
            buffer.append(indent);
            buffer.append("baseType QName: "+baseType);
            buffer.append(NL);
            buffer.append(indent);
            buffer.append("protoType QName: "+protoType);
            buffer.append(NL);
            buffer.append(indent);
            buffer.append("isAny:"+any+
                          " isLocal:"+local+
                          " isAnonymous:"+anonymous+
                          " isExclude:"+exclude);
            buffer.append(NL);
            buffer.append(indent);
            buffer.append("arrayType QName: "+arrayType);
            buffer.append(NL);
            buffer.append(indent);
            buffer.append("arrayElment QName: "+arrayElement);
            buffer.append(NL);
            buffer.append(indent);
            buffer.append("isArray:"+array+
                          " forceWrapArrays:"+forceWrapArrays+
                          " preferArrayItemName:"+preferArrayItemName+
                          " arrayItemName:"+arrayItemName);
            buffer.append(NL);
            if (arrayDescriptor==null) {
                buffer.append(indent);
                buffer.append("arrayDescriptor: null");
                buffer.append(NL);
            }else{
                arrayDescriptor.debug(buffer, indent+"  ",
                      refTWClasses,
                      refTypeDescriptors,
                      defTypeDescriptors);
            }
            buffer.append(indent);
            buffer.append("hasElments:"+hasElements+ " hasAttributes:"+hasAttributes+" flattenMode:"+flattenMode);
            buffer.append(NL);
            // A null list and an empty list are both reported as zero field descriptors.
            if (fieldDescriptors!=null && fieldDescriptors.size()>0) {
                buffer.append(indent);
                buffer.append("number of fieldDescriptors: "+fieldDescriptors.size());
                buffer.append(NL);
                int i=0;
                for (XMLFieldDescriptor fieldDesc : fieldDescriptors) {
                    fieldDesc.debug(buffer, indent+"  ", i,
                                    refTWClasses,
                                    refTypeDescriptors,
                                    defTypeDescriptors);
                }
            }else{
                buffer.append(indent);
                buffer.append("number of fieldDescriptors: 0");
                buffer.append(NL);

            }
            buffer.append(indent);
            buffer.append("-----End:XMLTypeDescriptor Identity: "+this);
            buffer.append(NL);
        }catch(Exception e) {
            buffer.append("Exception during debug"+e.toString());
        }
    }
    
}
