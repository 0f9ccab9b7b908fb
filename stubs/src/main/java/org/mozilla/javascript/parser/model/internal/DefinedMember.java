// Stand-in for the JavaScript editor's object model for content assist (not part of the served Rhino): the member implementations made by InternalModelBuilder.
package org.mozilla.javascript.parser.model.internal;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.parser.model.IDefinedFunction;
import org.mozilla.javascript.parser.model.IDefinedParameter;
import org.mozilla.javascript.parser.model.IDefinedVariable;

class DefinedMember {
    private String name;
    private String type;
    private String documentation;
    private String deprecated;
    private String groupId;
    private boolean showInRootAC;
    private boolean isStatic;

    DefinedMember(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDocumentation() {
        return documentation;
    }

    public void setDocumentation(String documentation) {
        this.documentation = documentation;
    }

    public String getDeprecated() {
        return deprecated;
    }

    public void setDeprecated(String deprecated) {
        this.deprecated = deprecated;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isShowInRootAC() {
        return showInRootAC;
    }

    public void setShowInRootAC(boolean showInRootAC) {
        this.showInRootAC = showInRootAC;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public void setStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }

    public String toString() {
        return name + ":" + type;
    }

    static final class Variable extends DefinedMember implements IDefinedVariable {
        Variable(String name, String type) {
            super(name, type);
        }
    }

    static final class Parameter extends DefinedMember implements IDefinedParameter {
        Parameter(String name, String type) {
            super(name, type);
        }
    }

    static final class Function extends DefinedMember implements IDefinedFunction {
        private final List<IDefinedParameter> parameters = new ArrayList<IDefinedParameter>();

        Function(String name, String returnType) {
            super(name, returnType);
        }

        public void addParameter(IDefinedParameter parameter) {
            parameters.add(parameter);
        }

        public List<IDefinedParameter> getParameters() {
            return parameters;
        }
    }
}
