// Stand-in for the JavaScript editor's object model for content assist (not part of the served Rhino): a function member; only the members this project calls.
package org.mozilla.javascript.parser.model;

import java.util.List;

public interface IDefinedFunction extends IObjectMember {
    void addParameter(IDefinedParameter parameter);

    List<IDefinedParameter> getParameters();
}
