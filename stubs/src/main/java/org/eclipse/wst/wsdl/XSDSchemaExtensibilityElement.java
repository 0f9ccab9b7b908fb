// Stand-in for the Eclipse WST WSDL model (an EMF model of WSDL documents): an inline XML schema; only the members this project calls.
package org.eclipse.wst.wsdl;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDSchema;

public interface XSDSchemaExtensibilityElement extends EObject {
    Definition getEnclosingDefinition();

    void setEnclosingDefinition(Definition definition);

    XSDSchema getSchema();

    void setSchema(XSDSchema schema);
}
