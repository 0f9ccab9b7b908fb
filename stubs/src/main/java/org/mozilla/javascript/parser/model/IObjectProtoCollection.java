// Stand-in for the JavaScript editor's object model for content assist (not part of the served Rhino): a named collection of object prototypes; only the members this project calls.
package org.mozilla.javascript.parser.model;

import java.util.List;

public interface IObjectProtoCollection {
    String getName();

    IDefinedObject getObjectPrototype(String name);

    List getAllProtos();
}
