// Stand-in for the JavaScript editor's object model for content assist (not part of the served Rhino): a block scope; only the members this project calls.
package org.mozilla.javascript.parser.model;

import java.util.ArrayList;
import java.util.List;

public class Block implements IBlock {
    private final IBlock parent;
    private final List<IObjectMember> members = new ArrayList<IObjectMember>();

    public Block(IBlock parent) {
        this.parent = parent;
    }

    public IBlock getParent() {
        return parent;
    }

    public void addMember(IObjectMember member) {
        members.add(member);
    }

    public List<IObjectMember> getMembers() {
        return members;
    }
}
