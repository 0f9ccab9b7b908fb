// Stand-in for the JavaScript editor's object model for content assist (not part of the served Rhino): a function parameter; only the members this project calls.
package org.mozilla.javascript.parser.model;

public interface IDefinedParameter extends IObjectMember {
}
