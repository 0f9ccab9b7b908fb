// Stand-in for the JavaScript editor's object model for content assist (not part of the served Rhino): an object prototype with members; only the members this project calls.
package org.mozilla.javascript.parser.model;

import java.util.ArrayList;
import java.util.List;

public interface IDefinedObject {
    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    String getGroupId();

    void setGroupId(String groupId);

    void addMember(IObjectMember member);

    IObjectMember getMember(String name);

    ArrayList getMembers();

    List getMembers(String startsWithName);

    boolean getObjectHasStatic();

    void setObjectHasStatic(boolean objectHasStatic);

    boolean isObjectHidden();

    boolean isShowInRootAC();

    void setShowInRootAC(boolean showInRootAC);
}
