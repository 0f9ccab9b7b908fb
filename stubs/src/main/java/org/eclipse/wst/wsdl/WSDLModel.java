// Stand-in for the Eclipse WST WSDL model: its EMF package (built at run time, containment references only) and the object implementations.
package org.eclipse.wst.wsdl;

import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;

final class WSDLModel {
    static final String NS_URI = "http://www.eclipse.org/wsdl/2003/WSDL";
    static final EPackage PACKAGE;
    static final EClass DEFINITION, PORT_TYPE, OPERATION, INPUT, OUTPUT, FAULT, MESSAGE, PART, TYPES, XSD_SCHEMA_EXTENSIBILITY_ELEMENT;
    static final EReference DEFINITION_MESSAGES, DEFINITION_PORT_TYPES, DEFINITION_TYPES, PORT_TYPE_OPERATIONS, OPERATION_INPUT,
            OPERATION_OUTPUT, OPERATION_FAULTS, MESSAGE_PARTS, TYPES_EXTENSIBILITY_ELEMENTS;

    static {
        EcoreFactory f = EcoreFactory.eINSTANCE;
        PACKAGE = f.createEPackage();
        PACKAGE.setName("wsdl");
        PACKAGE.setNsPrefix("wsdl");
        PACKAGE.setNsURI(NS_URI);
        DEFINITION = eClass("Definition");
        PORT_TYPE = eClass("PortType");
        OPERATION = eClass("Operation");
        INPUT = eClass("Input");
        OUTPUT = eClass("Output");
        FAULT = eClass("Fault");
        MESSAGE = eClass("Message");
        PART = eClass("Part");
        TYPES = eClass("Types");
        XSD_SCHEMA_EXTENSIBILITY_ELEMENT = eClass("XSDSchemaExtensibilityElement");
        DEFINITION_MESSAGES = containment(DEFINITION, "eMessages", MESSAGE, true);
        DEFINITION_PORT_TYPES = containment(DEFINITION, "ePortTypes", PORT_TYPE, true);
        DEFINITION_TYPES = containment(DEFINITION, "eTypes", TYPES, false);
        PORT_TYPE_OPERATIONS = containment(PORT_TYPE, "eOperations", OPERATION, true);
        OPERATION_INPUT = containment(OPERATION, "eInput", INPUT, false);
        OPERATION_OUTPUT = containment(OPERATION, "eOutput", OUTPUT, false);
        OPERATION_FAULTS = containment(OPERATION, "eFaults", FAULT, true);
        MESSAGE_PARTS = containment(MESSAGE, "eParts", PART, true);
        TYPES_EXTENSIBILITY_ELEMENTS = containment(TYPES, "eExtensibilityElements", EcorePackage.Literals.EOBJECT, true);
        EPackage.Registry.INSTANCE.put(NS_URI, PACKAGE);
    }

    private WSDLModel() {
    }

    private static EClass eClass(String name) {
        EClass c = EcoreFactory.eINSTANCE.createEClass();
        c.setName(name);
        PACKAGE.getEClassifiers().add(c);
        return c;
    }

    private static EReference containment(EClass owner, String name, EClass type, boolean many) {
        EReference r = EcoreFactory.eINSTANCE.createEReference();
        r.setName(name);
        r.setEType(type);
        r.setContainment(true);
        r.setUpperBound(many ? -1 : 1);
        owner.getEStructuralFeatures().add(r);
        return r;
    }

    /** A model object whose containment references are dynamic EMF features. */
    abstract static class WSDLObject extends DynamicEObjectImpl {
        WSDLObject(EClass eClass) {
            super(eClass);
        }

        @SuppressWarnings("unchecked")
        <T> EList<T> list(EReference reference) {
            return (EList<T>) eGet(reference);
        }
    }

    static final class DefinitionImpl extends WSDLObject implements Definition {
        /**
         * This is a plain Java field, unlike in the WST model, where the target namespace is an
         * EMF attribute. Here eGet, eSet and notifications don't reach it, and the same holds for
         * the names, qualified names, messages and element declarations kept as fields below.
         */
        private String targetNamespace;

        DefinitionImpl() {
            super(DEFINITION);
        }

        public String getTargetNamespace() {
            return targetNamespace;
        }

        public void setTargetNamespace(String targetNamespace) {
            this.targetNamespace = targetNamespace;
        }

        public void addPortType(PortType portType) {
            list(DEFINITION_PORT_TYPES).add(portType);
        }

        public void addMessage(Message message) {
            list(DEFINITION_MESSAGES).add(message);
        }

        public Types getETypes() {
            return (Types) eGet(DEFINITION_TYPES);
        }

        public void setETypes(Types types) {
            eSet(DEFINITION_TYPES, types);
        }
    }

    static final class PortTypeImpl extends WSDLObject implements PortType {
        private QName qName;

        PortTypeImpl() {
            super(PORT_TYPE);
        }

        public QName getQName() {
            return qName;
        }

        public void setQName(QName qName) {
            this.qName = qName;
        }

        public EList<Operation> getEOperations() {
            return list(PORT_TYPE_OPERATIONS);
        }

        public List<Operation> getOperations() {
            return getEOperations();
        }

        public void addOperation(Operation operation) {
            getEOperations().add(operation);
        }
    }

    static final class OperationImpl extends WSDLObject implements Operation {
        private String name;

        OperationImpl() {
            super(OPERATION);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Input getEInput() {
            return (Input) eGet(OPERATION_INPUT);
        }

        public void setEInput(Input input) {
            eSet(OPERATION_INPUT, input);
        }

        public Output getEOutput() {
            return (Output) eGet(OPERATION_OUTPUT);
        }

        public void setEOutput(Output output) {
            eSet(OPERATION_OUTPUT, output);
        }

        public EList<Fault> getEFaults() {
            return list(OPERATION_FAULTS);
        }
    }

    static class MessageReferenceImpl extends WSDLObject {
        private Message message;
        private String name;

        MessageReferenceImpl(EClass eClass) {
            super(eClass);
        }

        public Message getEMessage() {
            return message;
        }

        public void setEMessage(Message message) {
            this.message = message;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    static final class InputImpl extends MessageReferenceImpl implements Input {
        InputImpl() {
            super(INPUT);
        }
    }

    static final class OutputImpl extends MessageReferenceImpl implements Output {
        OutputImpl() {
            super(OUTPUT);
        }
    }

    static final class FaultImpl extends MessageReferenceImpl implements Fault {
        FaultImpl() {
            super(FAULT);
        }
    }

    static final class MessageImpl extends WSDLObject implements Message {
        private QName qName;

        MessageImpl() {
            super(MESSAGE);
        }

        public QName getQName() {
            return qName;
        }

        public void setQName(QName qName) {
            this.qName = qName;
        }

        public EList<Part> getEParts() {
            return list(MESSAGE_PARTS);
        }
    }

    static final class PartImpl extends WSDLObject implements Part {
        private XSDElementDeclaration elementDeclaration;

        PartImpl() {
            super(PART);
        }

        public XSDElementDeclaration getElementDeclaration() {
            return elementDeclaration;
        }

        public void setElementDeclaration(XSDElementDeclaration elementDeclaration) {
            this.elementDeclaration = elementDeclaration;
        }
    }

    static final class TypesImpl extends WSDLObject implements Types {
        TypesImpl() {
            super(TYPES);
        }

        public EList<EObject> getEExtensibilityElements() {
            return list(TYPES_EXTENSIBILITY_ELEMENTS);
        }
    }

    static final class XSDSchemaExtensibilityElementImpl extends WSDLObject implements XSDSchemaExtensibilityElement {
        private Definition enclosingDefinition;
        private XSDSchema schema;

        XSDSchemaExtensibilityElementImpl() {
            super(XSD_SCHEMA_EXTENSIBILITY_ELEMENT);
        }

        /**
         * Gives only what was set, unlike WST, which finds the enclosing definition by going up
         * the element's containers.
         */
        public Definition getEnclosingDefinition() {
            return enclosingDefinition;
        }

        public void setEnclosingDefinition(Definition enclosingDefinition) {
            this.enclosingDefinition = enclosingDefinition;
        }

        public XSDSchema getSchema() {
            return schema;
        }

        public void setSchema(XSDSchema schema) {
            this.schema = schema;
        }
    }
}
