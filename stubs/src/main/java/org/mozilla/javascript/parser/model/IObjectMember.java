// Stand-in for the JavaScript editor's object model for content assist (not part of the served Rhino): a member of an object; only the members this project calls.
package org.mozilla.javascript.parser.model;

public interface IObjectMember {
    String getName();

    void setName(String name);

    String getType();

    void setType(String type);

    String getDocumentation();

    void setDocumentation(String documentation);

    String getDeprecated();

    void setDeprecated(String deprecated);

    String getGroupId();

    void setGroupId(String groupId);

    boolean isShowInRootAC();

    void setShowInRootAC(boolean showInRootAC);

    boolean isStatic();

    void setStatic(boolean isStatic);
}
