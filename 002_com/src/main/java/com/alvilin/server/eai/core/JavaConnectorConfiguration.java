/*
 * Holds the settings of a Java connector and moves them between XML text, a jdom element tree and
 * bean properties. populateMethodMetaData builds fresh parameter mappings from a method
 * description, isMatchingSignature and match compare signatures by native type only, and
 * loadFromString and toXML read and write the same element names, given by the PROP_ constants.
 * The setters fire a property change with the old and new value, while loadFromString assigns the
 * fields directly and fires none. A null parameter list stays distinct from an empty one: toXML
 * omits its element and readParameters returns null when that element is missing.
 */
package com.alvilin.server.eai.core;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Definition of a Java connector: the class and method it calls (from the jar file asset), the
 * mappings of the method's parameters and of its return value, and whether the connector runs in
 * compatibility mode. Stored as XML in the connector's definition.
 */
public class JavaConnectorConfiguration extends TWModelObjectImpl {

    /**
     * Each constant is at once the property change name, the XML element name and a key accepted
     * by getPropertyValue.
     */
    public static final String PROP_CLASS_NAME = "className";
    public static final String PROP_METHOD_NAME = "methodName";
    public static final String PROP_JAR_FILE_REF = "jarFileRef";
    public static final String PROP_IS_COMPATIBLE = "isCompatible";
    public static final String PROP_INPUT_PARAMS = "inputParameters";
    public static final String PROP_OUTPUT_PARAMS = "outputParameters";

    /**
     * Start empty rather than null; toXML writes empty text for a null name as well.
     */
    private String className = "";
    private String methodName = "";
    private Reference<POType.ManagedAsset> jarFileRef;
    private boolean isCompatible;
    /**
     * Start as empty lists; a null list round-trips through XML as a missing element and back to
     * null.
     */
    private List<JavaParameterMapping> inputParameters = new ArrayList<JavaParameterMapping>();
    private List<JavaParameterMapping> outputParameters = new ArrayList<JavaParameterMapping>();

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        String old = this.className;
        this.className = className;
        firePropertyChange(PROP_CLASS_NAME, old, className);
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        String old = this.methodName;
        this.methodName = methodName;
        firePropertyChange(PROP_METHOD_NAME, old, methodName);
    }

    public Reference<POType.ManagedAsset> getJarFileRef() {
        return jarFileRef;
    }

    public void setJarFileRef(Reference<POType.ManagedAsset> jarFileRef) {
        Reference<POType.ManagedAsset> old = this.jarFileRef;
        this.jarFileRef = jarFileRef;
        firePropertyChange(PROP_JAR_FILE_REF, old, jarFileRef);
    }

    /**
     * Returns the same flag as isCompatible.
     */
    public boolean getIsCompatible() {
        return isCompatible;
    }

    public boolean isCompatible() {
        return isCompatible;
    }

    public void setIsCompatible(boolean isCompatible) {
        boolean old = this.isCompatible;
        this.isCompatible = isCompatible;
        firePropertyChange(PROP_IS_COMPATIBLE, old, isCompatible);
    }

    public List<JavaParameterMapping> getInputParameters() {
        return inputParameters;
    }

    /** Null stands for a method not chosen yet. */
    public void setInputParameters(List<JavaParameterMapping> inputParameters) {
        List<JavaParameterMapping> old = this.inputParameters;
        this.inputParameters = inputParameters;
        firePropertyChange(PROP_INPUT_PARAMS, old, inputParameters);
    }

    public List<JavaParameterMapping> getOutputParameters() {
        return outputParameters;
    }

    public void setOutputParameters(List<JavaParameterMapping> outputParameters) {
        List<JavaParameterMapping> old = this.outputParameters;
        this.outputParameters = outputParameters;
        firePropertyChange(PROP_OUTPUT_PARAMS, old, outputParameters);
    }

    /**
     * Sets the method name and the parameter and return value mappings from a method description
     * (&lt;method name=&gt; with &lt;parameter type= description=&gt; and &lt;returnValue type=&gt;
     * children). The mappings start without arguments.
     */
    public static void populateMethodMetaData(JavaConnectorConfiguration config, Element method) {
        List<JavaParameterMapping> inputs = new ArrayList<JavaParameterMapping>();
        // Position of the parameter, used for the fallback name: the third parameter without a
        // description is named arg2.
        int index = 0;
        for (Object child : method.getChildren("parameter")) {
            Element parameter = (Element) child;
            String nativeType = parameter.getAttributeValue("type");
            String name = parameter.getAttributeValue("description");
            // nativeType is passed as both the second and the third constructor argument of the
            // mapping.
            JavaParameterMapping mapping = new JavaParameterMapping(name != null ? name : "arg" + index, nativeType, nativeType, "");
            inputs.add(mapping);
            index++;
        }
        List<JavaParameterMapping> outputs = new ArrayList<JavaParameterMapping>();
        // Every returnValue child gives one output mapping named Return value; a description with
        // no returnValue child leaves the list empty.
        for (Object child : method.getChildren("returnValue")) {
            String nativeType = ((Element) child).getAttributeValue("type");
            outputs.add(new JavaParameterMapping("Return value", nativeType, nativeType, ""));
        }
        // The setters run only after both lists are built, and each fires its own property change;
        // the old mapping lists are replaced, not cleared.
        config.setMethodName(method.getAttributeValue("name"));
        config.setInputParameters(inputs);
        config.setOutputParameters(outputs);
    }

    /** Whether the method description is the configured method: same name, same parameter types. */
    public boolean isMatchingSignature(Element method) {
        // A null method or an unset method name never matches, even when both sides are missing.
        if (method == null || methodName == null || !methodName.equals(method.getAttributeValue("name"))) {
            return false;
        }
        List<?> parameters = method.getChildren("parameter");
        // A null input list matches only a method with no parameter children.
        if (inputParameters == null) {
            return parameters.isEmpty();
        }
        if (parameters.size() != inputParameters.size()) {
            return false;
        }
        for (int i = 0; i < parameters.size(); i++) {
            String type = ((Element) parameters.get(i)).getAttributeValue("type");
            // Types are compared by position, so the same types in another order do not match, and
            // parameter names are ignored; a parameter with no type attribute never matches.
            if (type == null || !type.equals(inputParameters.get(i).getNativeType())) {
                return false;
            }
        }
        return true;
    }

    /** Whether the other configuration calls the same method of the same class with the same parameters. */
    public boolean match(JavaConnectorConfiguration other) {
        // Unlike isMatchingSignature, this also compares the class name and the output types; the
        // jar reference and the compatibility flag are not compared.
        return other != null && equal(className, other.className) && equal(methodName, other.methodName)
                && sameTypes(inputParameters, other.inputParameters) && sameTypes(outputParameters, other.outputParameters);
    }

    private static boolean sameTypes(List<JavaParameterMapping> a, List<JavaParameterMapping> b) {
        if (a == null || b == null) {
            // Two null lists are equal, but a null list and an empty one are not.
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!equal(a.get(i).getNativeType(), b.get(i).getNativeType())) {
                return false;
            }
        }
        return true;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Reads the configuration from its XML text; a null or empty text leaves it unchanged. */
    public void loadFromString(String definition) throws AlraNoException {
        // Empty input throws nothing, and the current values stay as they are.
        if (definition == null || definition.length() == 0) {
            return;
        }
        try {
            SAXBuilder builder = new SAXBuilder();
            // External entities and external DTD loading are switched off, so the parser reads
            // only the given text and fetches no outside resources.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document = builder.build(new StringReader(definition));
            Element root = document.getRootElement();
            // Missing elements fall back to defaults: empty class and method names, no jar
            // reference and false for the flag.
            className = text(root, PROP_CLASS_NAME, "");
            methodName = text(root, PROP_METHOD_NAME, "");
            String jar = text(root, PROP_JAR_FILE_REF, null);
            // An empty jar element counts as no jar, the same as a missing one.
            jarFileRef = jar == null || jar.length() == 0 ? null : Reference.<POType.ManagedAsset> fromExternalString(jar);
            // Boolean.valueOf gives true only for "true" in any case, so any other text reads as
            // false.
            isCompatible = Boolean.valueOf(text(root, PROP_IS_COMPATIBLE, "false")).booleanValue();
            // A missing element gives a null list, not an empty one.
            inputParameters = readParameters(root.getChild(PROP_INPUT_PARAMS));
            outputParameters = readParameters(root.getChild(PROP_OUTPUT_PARAMS));
        } catch (Exception e) {
            // Any exception thrown while parsing or converting is rethrown as an AlraNoException;
            // fields assigned before the failure keep their new values.
            throw AlraNoException.asAlraNoException(e);
        }
    }

    private static String text(Element root, String name, String absent) {
        Element child = root.getChild(name);
        // An element that is present but empty gives its empty text, not the absent value.
        return child == null ? absent : child.getText();
    }

    private static List<JavaParameterMapping> readParameters(Element element) {
        // Null marks a missing element, which writeParameters in turn omits, so a null list
        // survives a write and a read.
        if (element == null) {
            return null;
        }
        List<JavaParameterMapping> result = new ArrayList<JavaParameterMapping>();
        for (Object child : element.getChildren()) {
            // Each child, whatever its name, is read as one mapping, in document order.
            result.add(JavaParameterMapping.valueOf((Element) child));
        }
        return result;
    }

    public Element toXML() {
        Element result = new Element("config");
        // Records the runtime class name, so an instance of a subclass writes its own class;
        // loadFromString does not read this attribute.
        result.setAttribute("type", getClass().getName());
        result.addContent(new Element(PROP_CLASS_NAME).setText(className == null ? "" : className));
        result.addContent(new Element(PROP_METHOD_NAME).setText(methodName == null ? "" : methodName));
        // No jar element is written for a null reference, which loadFromString reads back as null.
        if (jarFileRef != null) {
            result.addContent(new Element(PROP_JAR_FILE_REF).setText(Reference.toExternalString(jarFileRef)));
        }
        result.addContent(new Element(PROP_IS_COMPATIBLE).setText(Boolean.toString(isCompatible)));
        writeParameters(result, PROP_INPUT_PARAMS, inputParameters);
        writeParameters(result, PROP_OUTPUT_PARAMS, outputParameters);
        return result;
    }

    private static void writeParameters(Element parent, String name, List<JavaParameterMapping> parameters) {
        // A null list writes no element at all, while an empty list writes an empty element that
        // reads back as an empty list.
        if (parameters != null) {
            Element element = new Element(name);
            for (JavaParameterMapping parameter : parameters) {
                element.addContent(parameter.toXML());
            }
            parent.addContent(element);
        }
    }

    public String toXMLString() {
        return XMLUtilities.getXMLAsString(toXML());
    }

    public Collection<String> getPropertyNames() {
        // A new collection is built on every call, in the same order in which toXML writes the
        // properties.
        Collection<String> names = new ArrayList<String>();
        names.add(PROP_CLASS_NAME);
        names.add(PROP_METHOD_NAME);
        names.add(PROP_JAR_FILE_REF);
        names.add(PROP_IS_COMPATIBLE);
        names.add(PROP_INPUT_PARAMS);
        names.add(PROP_OUTPUT_PARAMS);
        return names;
    }

    public Object getPropertyValue(String propertyName) {
        if (PROP_CLASS_NAME.equals(propertyName)) return getClassName();
        if (PROP_METHOD_NAME.equals(propertyName)) return getMethodName();
        if (PROP_JAR_FILE_REF.equals(propertyName)) return getJarFileRef();
        // The flag is boxed because this method returns Object.
        if (PROP_IS_COMPATIBLE.equals(propertyName)) return Boolean.valueOf(isCompatible);
        if (PROP_INPUT_PARAMS.equals(propertyName)) return getInputParameters();
        if (PROP_OUTPUT_PARAMS.equals(propertyName)) return getOutputParameters();
        // Names not handled here are passed on to the superclass.
        return super.getPropertyValue(propertyName);
    }
}
