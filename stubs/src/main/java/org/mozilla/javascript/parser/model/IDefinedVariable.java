// Stand-in for the JavaScript editor's object model for content assist (not part of the served Rhino): a variable; only the members this project calls.
package org.mozilla.javascript.parser.model;

public interface IDefinedVariable extends IObjectMember {
}
