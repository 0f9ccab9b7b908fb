/*
 * Builds, in its constructor, the XML mapping for one business-class property: node kind, name and
 * namespace, type QNames, occurrence bounds, nillability, wildcard settings, order, array wrapping
 * and item naming, model-group compositor and time-zone mode. Each value starts from a default
 * taken from the property, the field's type descriptor or the declaring type descriptor, and an
 * XMLFieldAnnotation read from the property overrides it when present. Every field is set during
 * construction and afterwards only read through getters, since the class has no setters. For array
 * properties the array settings are computed first, and then an XMLArrayDescriptor is built from
 * this descriptor. debug writes a text dump and collects referenced type descriptors for the
 * caller.
 */
package com.alvilin.core.xml;

import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.twclass.TWClassProperty;

import java.io.Serializable;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Field descriptor for serialization and deserialization of an XML instance.
 * <p/>
 * This element contains all data used to serialize and deserialize a field of
 * the AlraNo business object
 * <p/>
 */
public class XMLFieldDescriptor implements Serializable {

    private static final long serialVersionUID = -4569854878394193647L;

    /**
     * Values for timeZone; the constructor defaults to TIME_ZONE_CLIENT and copies any annotated
     * integer unchecked, so other numbers can also appear.
     */
    public static final int TIME_ZONE_CLIENT = 1;
    public static final int TIME_ZONE_SERVER = 2;
    public static final int TIME_ZONE_UTC = 3;

    /**
     * Values for wildcardVariety; the annotated value is copied without a range check, and the
     * field stays 0 when the annotation gives none.
     */
    public static final int WILDCARD_VARIETY_ANY = 1;
    public static final int WILDCARD_VARIETY_NOT = 2;
    public static final int WILDCARD_VARIETY_ENUM = 3;

    /**
     * Values for wildcardMode; like wildcardVariety it is copied unchecked and stays 0 when not
     * annotated.
     */
    public static final int WILDCARD_MODE_SKIP = 1;
    public static final int WILDCARD_MODE_LAX = 2;
    public static final int WILDCARD_MODE_STRICT = 3;
    /**
     * Descriptor of the type that declares this field; its type namespace supplies the default
     * element namespace and the array type namespace, and its flatten mode and preferred array
     * item name steer derivations.
     */
    private XMLTypeDescriptor parentTypeDescriptor;
    /**
     * Property being described; supplies the default name and the annotation, and isArray reads
     * its array flag on each call.
     */
    private TWClassProperty property;

    /**
     * Descriptor of the field's value type; its type and unmangled type QNames seed type and
     * unmangeldType, and an ANY class forces array wrapping.
     */
    private XMLTypeDescriptor typeDescriptor;

    /**
     * 1 means element and 2 means attribute, as tested by isElement and isAttribute; array
     * properties are always forced to 1.
     */
    private int nodeType;

    private String name;
    private String namespace;
    private QName type;
    private int minOccurs;

    /**
     * Defaults to 1; for an unwrapped array with no annotated maxOccurs it becomes
     * Integer.MAX_VALUE, standing for unbounded.
     */
    private int maxOccurs;

    private boolean nillable;

    /**
     * Position among sibling nodes; defaults to the propertyOrder passed in.
     */
    private int order;

    /**
     * Shares the namespace of type but takes the type descriptor's unmangled local part, unless an
     * annotated type name is given, in which case both QNames get the same local part.
     */
    private QName unmangeldType;

    // array field specific properties
    private boolean wrapArray;

    /**
     * Set only for wrapped arrays that are neither anonymous nor item wildcards; null otherwise.
     */
    private QName arrayType;

    private boolean arrayTypeAnonymous;

    /**
     * For wrapped arrays, the name of each item element; for unwrapped arrays, the field name
     * itself, since items repeat as the field element.
     */
    private String arrayItemName;

    private boolean arrayItemWildcard;

    // any field specific properties.
    private boolean wildcard;

    private int wildcardVariety;

    private int wildcardMode;

    private String wildcardNamespace;

    // field descriptor for a properties of a model group

    private String parentModelGroupCompositor;

    /**
     * Created only for array properties and null otherwise, which debug reports.
     */
    private XMLArrayDescriptor arrayDescriptor;

    // Optional fields
    private int timeZone;

    /**
     * Passes forceWrapArray as false, so wrapping for an unannotated array falls through to the
     * project defaults.
     */
    public XMLFieldDescriptor(XMLTypeDescriptor parentTypeDescriptor, TWClassProperty property,
            XMLTypeDescriptor typeDescriptor, int propertyOrder) {
        this(parentTypeDescriptor, property, typeDescriptor, propertyOrder, false);
    }

    /**
     * parentTypeDescriptor and typeDescriptor are both dereferenced on the namespace and type
     * paths, so callers must pass non-null descriptors; forceWrapArray is consulted only after the
     * ANY check, the annotated wrapArray and an explicit maxOccurs.
     */
    public XMLFieldDescriptor(XMLTypeDescriptor parentTypeDescriptor, TWClassProperty property,
            XMLTypeDescriptor typeDescriptor, int propertyOrder, boolean forceWrapArray) {
        this.parentTypeDescriptor = parentTypeDescriptor;
        this.property = property;
        this.typeDescriptor = typeDescriptor;

        // A null annotation makes every setting below fall back to its default, which is why each
        // override checks for it.
        XMLFieldAnnotation fieldAnnotation = XMLFieldAnnotation.getXMLFieldAnnotation(property);

        // the node type: if not defined, default to element
        nodeType = 1;
        if (fieldAnnotation != null && fieldAnnotation.getNodeType() != null)
            nodeType = fieldAnnotation.getNodeType();

        // The element name or attribute name: if not defined, defaults to the property name
        name = property.getName();
        // An empty annotated name is ignored, so "" keeps the property name.
        if (fieldAnnotation != null && fieldAnnotation.getName() != null && !fieldAnnotation.getName().equals(""))
            name = fieldAnnotation.getName();

        // The namespace defaults to the namespace of the parent context for an element, and an empty string for
        // attributes
        if (fieldAnnotation != null && fieldAnnotation.getNamespace() != null) {
            namespace = fieldAnnotation.getNamespace();

            // In flatten mode an annotated namespace that is non-empty and differs from the parent
            // type namespace is replaced: for example, parent "urn:a" with annotated "urn:b" gives
            // "urn:a" for an element and "" for an attribute.
            if (parentTypeDescriptor.isFlattenMode() && !namespace.equals("")
                    && !namespace.equals(parentTypeDescriptor.getType().getNamespaceURI())) {
                // isElement reads the nodeType already taken from the annotation; array forcing to
                // element happens later and does not revisit this namespace.
                if (isElement())
                    namespace = parentTypeDescriptor.getType().getNamespaceURI();
                else
                    namespace = "";
            }
        }
        else {
            if (isElement())
                namespace = parentTypeDescriptor.getType().getNamespaceURI();
            else
                namespace = "";
        }

        // The type QName for the element or attribute: if not defined, defaults to the property TWClass QName.
        String typeNamespaceURI = typeDescriptor.getType().getNamespaceURI();
        // An empty annotated type namespace is ignored, like an empty annotated name.
        if (fieldAnnotation != null && fieldAnnotation.getTypeNamespace() != null
                && !fieldAnnotation.getTypeNamespace().equals(""))
            typeNamespaceURI = fieldAnnotation.getTypeNamespace();
        String typeLocalPart = typeDescriptor.getType().getLocalPart();
        String typeUnmangledLocalPart = typeDescriptor.getUnmangledType().getLocalPart();
        // An annotated type name replaces both local parts, making type and unmangeldType equal.
        if (fieldAnnotation != null && fieldAnnotation.getTypeName() != null && !fieldAnnotation.getTypeName().equals("")) {
            typeLocalPart = fieldAnnotation.getTypeName();
            typeUnmangledLocalPart = fieldAnnotation.getTypeName();
        }
        type = new QName(typeNamespaceURI, typeLocalPart);
        unmangeldType = new QName(typeNamespaceURI, typeUnmangledLocalPart);

        // The minOccurs attribute of the element : default to 0
        minOccurs = 0;
        if (fieldAnnotation != null && fieldAnnotation.getMinOccurs() != null)
            minOccurs = fieldAnnotation.getMinOccurs();

        // The maxOccurs attribute of the element : default to 1
        maxOccurs = 1;
        // Records whether maxOccurs came from the annotation; the array logic uses it both to
        // decide wrapping and to avoid overwriting it with unbounded.
        boolean maxOccursSet = false;
        if (fieldAnnotation != null && fieldAnnotation.getMaxOccurs() != null) {
            maxOccurs = fieldAnnotation.getMaxOccurs();
            maxOccursSet = true;
        }

        // The nillable attribute of the element: default to false
        nillable = false;
        if (fieldAnnotation != null && fieldAnnotation.getNillable() != null)
            nillable = fieldAnnotation.getNillable();

        // any field specific attributes
        if (fieldAnnotation != null && fieldAnnotation.getWildcard() != null) {
            // Variety, mode and namespace are read only when the annotation sets a wildcard flag;
            // otherwise they stay 0, 0 and null.
            this.wildcard = fieldAnnotation.getWildcard();

            if (fieldAnnotation.getWildcardVariety() != null)
                wildcardVariety = fieldAnnotation.getWildcardVariety();

            if (fieldAnnotation.getWildcardMode() != null)
                wildcardMode = fieldAnnotation.getWildcardMode();

            if (fieldAnnotation.getWildcardNamespace() != null)
                wildcardNamespace = fieldAnnotation.getWildcardNamespace();

        }
        // The order of the element or attribute: if not specified, defaults to the property declaration order.
        order = propertyOrder;
        if (fieldAnnotation != null && fieldAnnotation.getOrder() != null)
            order = fieldAnnotation.getOrder();

        //arrays
        if (property.isArrayProperty()) {

            // Arrays are always mapped as elements, whatever node type was annotated.
            nodeType = 1;

            //wrapArray
            if (typeDescriptor.getTWClass().isANY()) {
                //for array type of any, we need to force wrapping of the array
                //otherwise we lose the class type for individual elements
                wrapArray = true;
            }
            else if (fieldAnnotation != null && fieldAnnotation.getWrapArray() != null) {
                wrapArray = fieldAnnotation.getWrapArray();
            }
            else if (maxOccursSet) {
                // Wraps only when maxOccurs is exactly 1; an annotated maxOccurs of 5 gives an
                // unwrapped array that keeps maxOccurs 5.
                wrapArray = maxOccurs == 1;
            }
            else if (forceWrapArray) {
                wrapArray = true;
            }
            else {
                // Looks up project defaults for the versioning context of the class that defines
                // the property; arrays are wrapped unless IID optimization is on, and wrapArray
                // stays false when no defaults are found.
                VersioningContext vc =
                        property.getDefinitionData().getTWClass().getVersioningContext();
                ProjectDefaults projectDefaults =
                        ProjectDefaultsFactory.getInstance().find(vc);
                if (projectDefaults != null) {
                    wrapArray = !projectDefaults.getIsIidOptimized();
                }
            }

            if (wrapArray) {
                arrayTypeAnonymous = false;

                if (fieldAnnotation != null && fieldAnnotation.getArrayItemWildcard() != null)
                    arrayItemWildcard = fieldAnnotation.getArrayItemWildcard();

                if (fieldAnnotation != null && fieldAnnotation.getArrayTypeAnonymous() != null)
                    arrayTypeAnonymous = fieldAnnotation.getArrayTypeAnonymous();

                // An anonymous array type or wildcard items need no named array type, so arrayType
                // is left null for them.
                if (!arrayTypeAnonymous && !arrayItemWildcard) {
                    // The namespace for the array type QName is always the TypeDescriptor namespace.
                    String arrayTypeNamespaceURI = parentTypeDescriptor.getType().getNamespaceURI();
                    // The default name is "ArrayOf" plus the type local part passed through
                    // Utils.capitalize; an annotated array type name is used as given, with no
                    // empty check.
                    String arrayTypeLocalPart = "ArrayOf" + Utils.capitalize(type.getLocalPart());
                    if (fieldAnnotation != null && fieldAnnotation.getArrayTypeName() != null)
                        arrayTypeLocalPart = fieldAnnotation.getArrayTypeName();
                    arrayType = new QName(arrayTypeNamespaceURI, arrayTypeLocalPart);
                }
                else {
                    arrayType = null;
                }

                // default the name of the array item to the field type name.
                arrayItemName = typeLocalPart;
                if (fieldAnnotation != null && fieldAnnotation.getArrayItemName() != null) {
                    arrayItemName = fieldAnnotation.getArrayItemName();
                }
                else if (parentTypeDescriptor != null && parentTypeDescriptor.getPreferArrayItemName() != null) {
                    arrayItemName = parentTypeDescriptor.getPreferArrayItemName();
                }
            }
            else {
                // Unwrapped items repeat as elements carrying the field name, so maxOccurs becomes
                // unbounded unless the annotation fixed it.
                arrayItemName = name;
                if (!maxOccursSet)
                    maxOccurs = Integer.valueOf(Integer.MAX_VALUE);
            }
            // Built only after wrapping, array type and item name are settled for this field.
            arrayDescriptor = new XMLArrayDescriptor(this);
        }

        if (fieldAnnotation != null && fieldAnnotation.getParentModelGroupCompositor() != null) {
            parentModelGroupCompositor = fieldAnnotation.getParentModelGroupCompositor();
        }

        //time zone
        timeZone = XMLFieldDescriptor.TIME_ZONE_CLIENT;
        if (fieldAnnotation != null && fieldAnnotation.getTimeZone() != null) {
            timeZone = fieldAnnotation.getTimeZone().intValue();
        }

    }

    public int getNodeType() {
        return nodeType;
    }

    public boolean isElement() {
        return nodeType == 1;
    }

    public boolean isAttribute() {
        return nodeType == 2;
    }

    public boolean isArray() {
        // Reads the property each time rather than a stored flag.
        return property.isArrayProperty();
    }

    public boolean isWrapArray() {
        return wrapArray;
    }

    public TWClassProperty getProperty() {
        return property;
    }

    public XMLTypeDescriptor getTypeDescriptor() {
        return typeDescriptor;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public QName getType() {
        return type;
    }

    public XMLTypeDescriptor getParentTypeDescriptor() {
        return parentTypeDescriptor;
    }

    public QName getArrayType() {
        return arrayType;
    }

    public boolean isArrayTypeAnonymous() {
        return arrayTypeAnonymous;
    }

    public String getArrayItemName() {
        return arrayItemName;
    }

    public boolean isArrayItemWildcard() {
        return arrayItemWildcard;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }

    public int getMinOccurs() {
        return minOccurs;
    }

    public boolean isNillable() {
        return nillable;
    }

    public int getOrder() {
        return order;
    }

    public boolean isWildcard() {
        return wildcard;
    }

    public int getWildcardVariety() {
        return wildcardVariety;
    }

    public int getWildcardMode() {
        return wildcardMode;
    }

    public String getWildcardNamespace() {
        return wildcardNamespace;
    }

    public XMLArrayDescriptor getArrayDescriptor() {
        return arrayDescriptor;
    }

    public String getParentModelGroupCompositor() {
        return parentModelGroupCompositor;
    }

    public boolean isMemberOfChoiceModelGroup() {
        // Case-insensitive match, so "Choice" also counts; a null compositor gives false.
        return "choice".equalsIgnoreCase(parentModelGroupCompositor);
    }

    public int getTimeZone() {
        return timeZone;
    }

    public QName getUnmangledType() {
        return unmangeldType;
    }

    /**
     * Platform line separator placed after each debug line.
     */
    private static String NL = System.getProperty("line.separator");

    /**
     * Appends indent-prefixed lines between Start and End markers labelled with i and this
     * object's string form, adds a non-null typeDescriptor to refTypeDescriptors, and hands all
     * three sets to the array descriptor with the indent extended by two spaces.
     */
    public void debug(StringBuffer buffer, String indent, int i, Set<TWClass> refTWClasses,
            Set<XMLTypeDescriptor> refTypeDescriptors, Set<XMLTypeDescriptor> defTypeDescriptors) {

        try {
            buffer.append(indent);
            buffer.append("-----Start:XMLTypeDescriptor Identity: " + i + " " + this);
            buffer.append(NL);
            buffer.append(indent);
            buffer.append("{namespace}name: " + "{" + namespace + "}" + name);
            buffer.append(NL);
            buffer.append(indent);
            buffer.append("type QName: " + type);
            buffer.append(NL);
            buffer.append(indent);
            buffer.append("unmangledtype QName: " + unmangeldType);
            buffer.append(NL);
            if (typeDescriptor != null)
                refTypeDescriptors.add(typeDescriptor);
            buffer.append(indent);
            buffer.append("typeDescriptor: " + typeDescriptor);
            buffer.append(NL);
            if (property != null) {
                buffer.append(indent);
                buffer.append("TWClassPropertyName: " + property.getName());
                buffer.append(NL);
            }
            else {
                buffer.append(indent);
                buffer.append("TWClassPropertyName: unassigned");
                buffer.append(NL);
            }
            buffer.append(indent);
            buffer.append("nodeType:" + nodeType +
                    " wildcard:" + wildcard +
                    " order:" + order +
                    " timeZone:" + timeZone);
            buffer.append(NL);
            buffer.append(indent);
            buffer.append("minOccurs:" + minOccurs +
                    " maxOccurs:" + maxOccurs +
                    " nillable:" + nillable);
            buffer.append(NL);

            // array field specific properties

            buffer.append(indent);
            buffer.append("arrayItemName: " + arrayItemName);
            buffer.append(NL);
            buffer.append(indent);
            buffer.append("arrayType QName: " + arrayType);
            buffer.append(NL);
            buffer.append(indent);
            buffer.append("wrapArray:" + wrapArray +
                    "arrayTypeAnonymous:" + arrayTypeAnonymous +
                    " arrayItemWildcard:" + arrayItemWildcard);
            buffer.append(NL);

            if (arrayDescriptor == null) {
                buffer.append(indent);
                buffer.append("arrayDescriptor: null");
                buffer.append(NL);
            }
            else {
                arrayDescriptor.debug(buffer, indent + "  ", refTWClasses, refTypeDescriptors, defTypeDescriptors);
            }
            buffer.append(indent);
            buffer.append("-----End:XMLTypeDescriptor Identity: " + i + " " + this);
            buffer.append(NL);
        }
        catch (Exception e) {
            // Any exception ends the dump early: the lines already written stay in the buffer,
            // followed by the exception text and no End marker.
            buffer.append("Exception during debug" + e.toString());
        }

    }

}
