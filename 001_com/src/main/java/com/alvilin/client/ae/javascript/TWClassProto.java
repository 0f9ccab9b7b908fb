/*
 * Shows the properties of an AlraNo class as members of a script object, one TWClassMemberProto
 * for each property. The member list is built on the first query and kept while it is non-empty.
 * Name and description are read from the wrapped class element on each call.
 */
package com.alvilin.client.ae.javascript;

import com.alvilin.client.delegate.common.TWClassTreeElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Category;
import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IObjectMember;

/**
 * Contains the "members" of a AlraNo Class proto
 * 
 *
 */
public class TWClassProto implements IDefinedObject {
	/**
	 * Used only to log, at debug level, classes that have no property list.
	 */
	private static final Category logger = Category.getInstance(TWClassProto.class);
	
	TWClassTreeElement klass;
	private ArrayList members = null;

	

	/**
	 * A non-empty list is reused, but an empty one is rebuilt on every call, so a class with no
	 * properties is checked again each time.
	 */
	private void updateMembers() {
		if (members!=null && members.size()>0) {
			return;
		} else {
			members = new ArrayList();
			List properties= klass.getProperties();
			if (properties!=null) {
				for (Iterator iter = properties.iterator(); iter.hasNext();) {
					TWClassTreeElement.TWClassProperty prop = (TWClassTreeElement.TWClassProperty)iter.next();
					// Each member gets the class's versioning context, which is later used to
					// resolve its type.
					members.add(new TWClassMemberProto(klass.getVersioningContext(),prop));		
				}	
			} else if (logger.isDebugEnabled()) {
				logger.debug("updateMembers: no properties klass="+klass);
			}
		}
	}
	
	public TWClassProto(TWClassTreeElement klass) {
		super();
		this.klass = klass;
	}

	public ArrayList getMembers() {
		updateMembers();
		return members;
	}

	public String getName() {
		return klass.getName();
	}

	public void setName(String name) {
	}

	public void addMember(IObjectMember member) {
	}

	/**
	 * Linear scan after ensuring members exist; first exact name match or null.
	 */
	public IObjectMember getMember(String name) {
		updateMembers();
		for (Iterator iter = members.iterator(); iter.hasNext();) {
			IObjectMember member = (IObjectMember) iter.next();
			if (member.getName().equals(name)) {
				return member;
			}
		}
		return null;
	}

	/**
	 * Prefix filter into a new Vector; an empty prefix returns every property member.
	 */
	public List getMembers(String startsWithName) {
		updateMembers();
		Vector ret = new Vector();
		for (Iterator iter = members.iterator(); iter.hasNext();) {
			IObjectMember member = (IObjectMember) iter.next();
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
		return klass.getDescription();
	}

	public void setDescription(String description) {
	}

	/**
	 * Returns false, unlike the namespace objects in this package, which all report themselves
	 * hidden.
	 */
	public boolean isObjectHidden() {
		return false;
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
