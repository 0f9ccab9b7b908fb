// Stand-in for the JavaScript editor's object model for content assist (not part of the served Rhino): a block scope with declared members; only the members this project calls.
package org.mozilla.javascript.parser.model;

import java.util.List;

public interface IBlock {
    IBlock getParent();

    void addMember(IObjectMember member);

    List<IObjectMember> getMembers();
}
