/*
 * Builds a hidden namespace object whose members are the environment variables of the set found
 * for a versioning context. Dotted names such as "a.b.c" become a tree of TWEnvironmentVarProto
 * nodes: the first segment is a top-level member and each later segment is a child of the one
 * before. Each member query rebuilds the whole tree from the current variable set.
 */
package com.alvilin.client.ae.javascript;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IDefinedVariable;
import org.mozilla.javascript.parser.model.IObjectMember;

public class ENVToolkitProto implements IDefinedObject {
	/**
	 * Top-level nodes keyed by the first name segment; only createMember inserts into it, and it
	 * always inserts TWEnvironmentVarProto instances.
	 */
	private Map<String,IDefinedVariable> members;
	private VersioningContext context;
	private POType type;
	
	public ENVToolkitProto(VersioningContext context) {
		super();
		this.context = context;
        this.type = POType.EnvironmentVariable;
	}

	public ArrayList getMembers() {
		updateMembers();
		return new ArrayList<IDefinedVariable>(members.values());
	}

	/**
	 * Starts from an empty map on each call; if no variable set is found for the context, the
	 * namespace has no members.
	 */
	private void updateMembers() {
		members = CollectionsFactory.newHashMap();
		EnvironmentVariableSet envVars = EnvironmentVariableSetFactory.getInstance().find(context);
		if (envVars != null) {
			for (EnvironmentVariable var : envVars.getEnvironmentVariables()) {
				createMember(var);
			}			
		}
	}
    
	/**
	 * Trace for "a.b.c" with default value v: key "a", the substring ".b.c" tokenizes to "b" and
	 * "c", and c, under b under a, gets documentation v. A name without a dot, such as "x", only
	 * ensures a top-level node "x" and sets no documentation. Names that share a prefix reuse
	 * nodes already in the map or found with getChild.
	 */
	private void createMember(EnvironmentVariable element)
    {
        String origKey = element.getName();
        int dotIndex = origKey.indexOf(".");
        // Without a dot the whole name is the key; with one, only the text before the first dot is
        // used.
        String key = origKey.substring(0, dotIndex != -1 ? dotIndex : origKey.length());
        TWEnvironmentVarProto var = (TWEnvironmentVarProto) members.get(key);
        if (var == null)
        {
            var = new TWEnvironmentVarProto(key);
            members.put(var.getName(), var);
        }
        if (dotIndex != -1)
        {
            // The substring keeps its leading dot, which the tokenizer treats as a delimiter;
            // empty segments such as in "a..b" produce no tokens.
            StringTokenizer tokenizer = new StringTokenizer(origKey.substring(dotIndex), ".");
            while (tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                TWEnvironmentVarProto child = var.getChild(token);
                if (child == null)
                {
                    child = new TWEnvironmentVarProto(token);
                    var.addChild(child);
                }
                // Only the last segment receives the default value; intermediate nodes become the
                // parent for the next token.
                if (!tokenizer.hasMoreTokens())
                {
                    child.setDocumentation(element.getDefaultValue());
                }
                else
                {
                    var = child;
                }
            }
        }
    }

	public String getName() {
		return "TWToolkitEnvironmentVariable";
	}

	public void setName(String name) {
		
	}

	public void addMember(IObjectMember member) {
		
	}

	public IObjectMember getMember(String name) {
		updateMembers();
		for (IObjectMember member : members.values()) {
			if (member.getName().equals(name)) {
				return member;
			}
		}
		return null;
	}

	/**
	 * Results follow the hash map's iteration order, not the order of the variables.
	 */
	public List getMembers(String startsWithName) {
		updateMembers();
		List<IObjectMember> ret = new ArrayList<IObjectMember>();
		for (IObjectMember member : members.values()) {
			if (member.getName().startsWith(startsWithName)) {
				ret.add(member);
			}
		}
		return ret;
	}

	public boolean isObjectStatic() {
		return false;
	}

	public void setObjectStatic(boolean objectStatic) {
		
	}

	public String getDescription() {
		return "The env namespace class";
	}

	public void setDescription(String description) {
		
	}

	public boolean isObjectHidden() {
		return true;
	}

	public boolean getObjectHasStatic() {
		return false;
	}

	public void setObjectHasStatic(boolean objectStatic) {
	}

	public String getGroupId() {
		return "tw";
	}

	public void setGroupId(String id) {
	}
	
	public boolean isShowInRootAC() {
		return false;
	}
	
	public void setShowInRootAC(boolean showInRootAC) {
	}
}
