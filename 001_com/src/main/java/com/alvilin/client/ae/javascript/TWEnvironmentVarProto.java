/*
 * One node in a tree built from environment variable names, acting both as a variable and as an
 * object whose members are its direct children. addChild links a child to its parent. getType
 * walks those links back to the root to build the prefixed dotted path that
 * TWEnvironmentProtoCollection parses to find the node again. Most setters ignore their input.
 */
package com.alvilin.client.ae.javascript;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IDefinedVariable;
import org.mozilla.javascript.parser.model.IObjectMember;

/**
 * TWEnvironmentVarProto is a class that mimics a IDefinedObject in rhino.
 * It is required so that we can reasonably create a IDefinedVariable for an
 * environment variable.
 * 
 * It holds its own members: environment variable names may contain "." and
 * each dotted segment becomes a child proto.
 */
public class TWEnvironmentVarProto implements IDefinedVariable, IDefinedObject {

    /**
     * Keyed by child name, so adding a second child with the same name replaces the first.
     */
    private Map<String, TWEnvironmentVarProto> children;
    /**
     * Null for a top-level node and set only through addChild. getDotPath relies on it.
     */
    private TWEnvironmentVarProto parent;
    /**
     * Stays empty unless createMember sets it, which it does only for the last segment of a
     * variable name.
     */
    private String documentation = "";
    private String name;

    /**
     * Added by getType and removed by TWEnvironmentProtoCollection.getObjectPrototype, so both
     * sides must use this same value.
     */
    public static String ENV_VAR_PREFIX = "_tw_env_var_";

    public TWEnvironmentVarProto(String name) {
        this.name = name;
        children = CollectionsFactory.newHashMap();
    }

    public void setParent(TWEnvironmentVarProto parent) {
        this.parent = parent;
    }

    public void addChild(TWEnvironmentVarProto child) {
        // The parent is set before the child is stored, so the child's getDotPath reaches up
        // through this node.
        child.setParent(this);
        children.put(child.getName(), child);
    }

    public TWEnvironmentVarProto getChild(String name) {
        return children.get(name);
    }

    public String getDocumentation() {
        return documentation;
    }

    public void setDocumentation(String documentation) {
        this.documentation = documentation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupId() {
        return "envtvar";
    }

    public void setGroupId(String id) {
    }

    public String getDeprecated() {
        return null;
    }

    public void setDeprecated(String deprecated) {
    }

    public boolean isShowInRootAC() {
        return false;
    }

    public void setShowInRootAC(boolean showInRootAC) {
    }

    /**
     * For a child "host" under top node "db", this gives "_tw_env_var_db.host".
     */
    public String getType() {
        return ENV_VAR_PREFIX + getDotPath().toString();
    }

    /**
     * Recurses to the root and appends one ".name" per level on the way back. Each call builds a
     * new buffer, so a caller may append to it freely.
     */
    public StringBuffer getDotPath() {
        if (parent == null) {
            return new StringBuffer(getName());
        }
        return parent.getDotPath().append(".").append(getName());
    }

    public boolean isStatic() {
        return false;
    }

    public void setStatic(boolean isStatic) {
    }

    public void setType(String type) {
    }

    /**
     * Returns a new list of the children on each call.
     */
    public ArrayList<TWEnvironmentVarProto> getMembers() {
        return CollectionsFactory.newArrayList(children.values());
    }

    public void addMember(IObjectMember member) {
    }

    /**
     * Looks only among direct children, not deeper descendants.
     */
    public IObjectMember getMember(String name) {
        return getChild(name);
    }

    public List<IObjectMember> getMembers(String startsWithName) {
        List<IObjectMember> ret = CollectionsFactory.newArrayList();
        Iterator iterator = children.values().iterator();
        while (iterator.hasNext()) {
            TWEnvironmentVarProto member = (TWEnvironmentVarProto) iterator.next();
            if (member.getName().startsWith(startsWithName)) {
                ret.add(member);
            }
        }
        return ret;
    }

    public boolean isObjectHidden() {
        return true;
    }

    public boolean getObjectHasStatic() {
        return false;
    }

    public void setObjectHasStatic(boolean objectStatic) {
    }

    public String getDescription() {
        return "Environment Variable";
    }

    public void setDescription(String description) {
    }
}
