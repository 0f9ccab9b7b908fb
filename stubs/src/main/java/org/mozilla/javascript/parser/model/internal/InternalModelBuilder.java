// Stand-in for the JavaScript editor's object model for content assist (not part of the served Rhino): makes the members of the model; only the members this project calls.
package org.mozilla.javascript.parser.model.internal;

import org.mozilla.javascript.parser.model.IDefinedFunction;
import org.mozilla.javascript.parser.model.IDefinedParameter;
import org.mozilla.javascript.parser.model.IDefinedVariable;

public final class InternalModelBuilder {
    private InternalModelBuilder() {
    }

    public static IDefinedVariable createDefinedVariable(String name, String type) {
        return new DefinedMember.Variable(name, type);
    }

    public static IDefinedFunction createDefinedFunction(String name, String returnType) {
        return new DefinedMember.Function(name, returnType);
    }

    public static IDefinedParameter createDefinedParameter(String name, String type) {
        return new DefinedMember.Parameter(name, type);
    }
}
