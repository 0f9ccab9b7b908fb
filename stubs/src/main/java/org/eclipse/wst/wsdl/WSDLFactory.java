// Stand-in for the Eclipse WST WSDL model (an EMF model of WSDL documents): the factory of model objects; only the members this project calls.
package org.eclipse.wst.wsdl;

public final class WSDLFactory {
    public static final WSDLFactory eINSTANCE = new WSDLFactory();

    private WSDLFactory() {
    }

    public Definition createDefinition() {
        return new WSDLModel.DefinitionImpl();
    }

    public PortType createPortType() {
        return new WSDLModel.PortTypeImpl();
    }

    public Operation createOperation() {
        return new WSDLModel.OperationImpl();
    }

    public Input createInput() {
        return new WSDLModel.InputImpl();
    }

    public Output createOutput() {
        return new WSDLModel.OutputImpl();
    }

    public Fault createFault() {
        return new WSDLModel.FaultImpl();
    }

    public Message createMessage() {
        return new WSDLModel.MessageImpl();
    }

    public Part createPart() {
        return new WSDLModel.PartImpl();
    }

    public Types createTypes() {
        return new WSDLModel.TypesImpl();
    }

    public XSDSchemaExtensibilityElement createXSDSchemaExtensibilityElement() {
        return new WSDLModel.XSDSchemaExtensibilityElementImpl();
    }
}
