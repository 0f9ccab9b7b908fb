/*
 * Builds a replacement signature for a reflection connector from a JDOM method element and applies
 * it to a ReflectionConnectorConfiguration as an undoable editor operation. execute derives input
 * and output parameter lists plus the method name from the element, stores the configuration's
 * previous values, then writes the new ones. undo and redo only swap between those stored old and
 * new values, so execute must run first to fill them.
 */
package com.alvilin.client.ae.forms.reflectionconnector.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.ReflectionConnectorConfiguration;
import com.alvilin.core.Classes;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.jdom.Element;

public class ChangeMethodOperation extends TWEditorOperation {
    /**
     * Method description to apply; read only by execute, with its "name" attribute and its
     * "parameter" and "returnValue" children.
     */
    Element newMethod;
    ReflectionConnectorConfiguration config;

    /**
     * Old and new values are captured during execute so that undo and redo can reapply them
     * without re-reading the element.
     */
    List oldInputs;
    List newInputs;
    List oldOutputs;
    List newOutputs;
    String newMethodName;
    String oldMethodName;

    public ChangeMethodOperation(Element method, ReflectionConnectorConfiguration config) {
        super("Changing java class method");
        this.newMethod = method;
        this.config = config;
    }

    public IStatus execute(IProgressMonitor monitor,
                           IAdaptable info) throws ExecutionException {
        // For example, an element with two "parameter" children and one "returnValue" child yields
        // two inputs, one output and this name.
        String methodName = newMethod.getAttributeValue("name");
        List inputParameters = new ArrayList();
        List methodParamaterElements = newMethod.getChildren("parameter");
        for (Iterator methodParamIter = methodParamaterElements.iterator(); methodParamIter.hasNext();) {
            Element methodParameterElement = (Element) methodParamIter.next();
            ConnectorParameter connectorParameter = new ConnectorParameter();
            // The parameter's name comes from its "description" attribute, not a "name" attribute.
            connectorParameter.setName(methodParameterElement.getAttributeValue("description"));
            String nativeType = methodParameterElement.getAttributeValue("type");
            connectorParameter.setNativeType(nativeType);
            // The native type string is kept as given, while the connector type is whatever
            // Classes.getWrapperTypeForPrimitive returns for it.
            connectorParameter.setType(Classes.getWrapperTypeForPrimitive(nativeType));
            inputParameters.add(connectorParameter);
        }

        List outputParameters = new ArrayList();
        // Every "returnValue" child becomes an output named "Return value"; unlike inputs, no
        // native type is set on it.
        List methodReturnValueElements = newMethod.getChildren("returnValue");
        for (Iterator methodReturnValueIter = methodReturnValueElements.iterator(); methodReturnValueIter.hasNext();) {
            Element methodReturnValueElement = (Element) methodReturnValueIter.next();
            ConnectorParameter connectorParameter = new ConnectorParameter();
            connectorParameter.setName("Return value");
            connectorParameter.setType(Classes.getWrapperTypeForPrimitive(methodReturnValueElement.getAttributeValue("type")));
            outputParameters.add(connectorParameter);
        }

        // The current configuration is read before any setter runs, so undo restores exactly what
        // was there before this operation.
        oldInputs = config.getInputParameters();
        oldOutputs = config.getOutputParameters();
        oldMethodName = config.getMethodName();

        // Each assignment inside the call records the new value for redo while also applying it.
        config.setInputParameters(newInputs = inputParameters);
        config.setOutputParameters(newOutputs = outputParameters);
        config.setMethodName(newMethodName = methodName);

        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor,
                        IAdaptable info) throws ExecutionException {
        config.setInputParameters(newInputs);
        config.setOutputParameters(newOutputs);
        config.setMethodName(newMethodName);

        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor,
                        IAdaptable info) throws ExecutionException {
        // Reapplies the values captured at the start of execute.
        config.setInputParameters(oldInputs);
        config.setOutputParameters(oldOutputs);
        config.setMethodName(oldMethodName);

        return Status.OK_STATUS;
    }
}
