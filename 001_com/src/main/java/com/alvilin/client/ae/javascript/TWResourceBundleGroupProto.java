/*
 * Presents one resource bundle group, or the part of it below a dotted key prefix, as a hidden
 * JavaScript object. The members are built once from the group's keys. Each key under the prefix
 * is cut to its next segment, and each distinct segment becomes either a String variable, when
 * some key ends at it, or a TWResourceBundleGroupMemberProto. The constructor looks up the group's
 * library reference, which getName then uses.
 */
package com.alvilin.client.ae.javascript;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

@SuppressWarnings({"ForLoopReplaceableByForEach"})
public class TWResourceBundleGroupProto implements IDefinedObject {
    // Null until the first read that needs it. The getters build it only while it is null.
    private ArrayList<IObjectMember> members = null;
    private TWResourceBundleGroup rbg = null;
    private Reference<POType.ResourceBundleGroup> rbgRef = null;
    // Stored with a trailing dot, so "errors" becomes "errors." and startsWith matches whole
    // segments only.
    private String prefix = null;
    
    public TWResourceBundleGroupProto(TWResourceBundleGroup rbg, String prefix) {
        this.rbg = rbg;
        // Resolved once here, so getName uses the reference found at construction.
        this.rbgRef = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                        rbg.getVersioningContext(), rbg.getId()).getReferenceFromRoot();
        if (prefix != null) {
            this.prefix = prefix + ".";
        }
    }

    public void updateMembers() {
        // Returns at once when members already holds entries. An empty list gets rebuilt only by a
        // direct call, since the getters call this only while members is null.
        if (members != null && members.size() > 0) {
            return;
        }
        List<String> keys = CollectionsFactory.newArrayList();
        List<String> keysWithSubKeys = CollectionsFactory.newArrayList();
        List<String> allKeys = CollectionsFactory.newArrayList();
        Enumeration e = rbg.getKeys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            allKeys.add(key);
            String subKey = key;
            if (prefix != null) {
                if (!subKey.startsWith(prefix)) {
                    continue;
                }
                subKey = subKey.substring(prefix.length());
            }
            // With prefix "errors." and keys "errors.db.timeout", "errors.db" and
            // "errors.io.read", the segments are "db", "db" and "io". Only "errors.db" has no dot
            // after the prefix, so "db" is recorded in keysWithSubKeys.
            final int dotPosition = subKey.indexOf('.');
            // The test is strictly greater than zero, so a segment that begins with a dot is kept
            // whole and is not added to keysWithSubKeys.
            if (dotPosition > 0) {
                subKey = subKey.substring(0, dotPosition);
            }
            // Keeps the first-seen order and drops repeated segments.
            if (keys.indexOf(subKey) < 0) {
                keys.add(subKey);
            }
            if (dotPosition < 0) {
                keysWithSubKeys.add(subKey);
            }
        }

        members = CollectionsFactory.newArrayList();
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext()) {
            final String key = iter.next();
            // In the example, "db" becomes a String variable even though deeper keys exist, and
            // "io" becomes a TWResourceBundleGroupMemberProto.
            if (keysWithSubKeys.indexOf(key) >= 0) {
                members.add(InternalModelBuilder.createDefinedVariable(key, "String"));
            } else {
                members.add(new TWResourceBundleGroupMemberProto(rbg, prefix, key));
            }
        }

    }

    public ArrayList getMembers() {
        if (members == null) {
            updateMembers();
        }
        return members;
    }

    public String getName() {
        // With prefix "errors." the name ends in "_errors.", and with no prefix it ends in the
        // reference string.
        return TWResourceBundleGroupMemberProto.RESOURCE_BUNDLE_PREFIX + Reference.toExternalString(rbgRef) + (prefix != null ? "_" + prefix : "");
    }

    public void setName( String name ) {
    }

    public void addMember(IObjectMember member) {
    }

    // Linear search by exact name, which returns the first match.
    public IObjectMember getMember(String name) {
        if (members == null) {
            updateMembers();
        }

        Iterator iter = members.iterator();
        while (iter.hasNext()) {
            IObjectMember member = (IObjectMember) iter.next();
            if (member.getName().equals(name))
                return member;
        }

        return null;
    }
    
    public List getMembers( String startsWithName ) {
        if (members == null) {
            updateMembers();
        }

        // Returns a new Vector on each call, filled with members whose names start with the given
        // text.
        Vector ret = new Vector();
        Iterator iter = members.iterator();
        while (iter.hasNext()) {
            IObjectMember member = (IObjectMember) iter.next();
            if (member.getName().startsWith( startsWithName )) {
                ret.add( member );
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
        return "Lombardi Resource Bundle Group " + rbg.getName();
    }

    public void setDescription(String description) {
    }
    
    public String getGroupId() {
        return null;
    }

    public void setGroupId(String id) {            
    }
    
    public boolean isShowInRootAC() {
        return false;
    }

    public void setShowInRootAC(boolean showInRootAC) {
    }

}
