// Stand-in for the JavaScript editor's object model for content assist (not part of the served Rhino): an object prototype made from a description document.
package org.mozilla.javascript.parser.model.internal;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IObjectMember;

public class DefinedObject implements IDefinedObject {
    private String name;
    private String description;
    private String groupId;
    private boolean objectHasStatic;
    private boolean showInRootAC;
    private final ArrayList<IObjectMember> members = new ArrayList<IObjectMember>();

    public DefinedObject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void addMember(IObjectMember member) {
        members.add(member);
    }

    public IObjectMember getMember(String memberName) {
        for (IObjectMember m : members) {
            if (m.getName().equals(memberName)) {
                return m;
            }
        }
        return null;
    }

    public ArrayList getMembers() {
        return members;
    }

    public List getMembers(String startsWithName) {
        List<IObjectMember> result = new ArrayList<IObjectMember>();
        for (IObjectMember m : members) {
            if (m.getName().startsWith(startsWithName)) {
                result.add(m);
            }
        }
        return result;
    }

    public boolean getObjectHasStatic() {
        return objectHasStatic;
    }

    public void setObjectHasStatic(boolean objectHasStatic) {
        this.objectHasStatic = objectHasStatic;
    }

    public boolean isObjectHidden() {
        return false;
    }

    public boolean isShowInRootAC() {
        return showInRootAC;
    }

    public void setShowInRootAC(boolean showInRootAC) {
        this.showInRootAC = showInRootAC;
    }
}
