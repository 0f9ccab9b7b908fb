/*
 * Builds a hidden namespace object with one member per participant group in the library. Each
 * query rebuilds the list. It first calls a hook that subclasses can use to add toolkit entries,
 * then adds a TWParticipantGroup variable for each participant library item, documented with that
 * item's description.
 */
package com.alvilin.client.ae.javascript;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.POType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IDefinedVariable;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class PGNamespace implements IDefinedObject {
	private ArrayList<IDefinedVariable> members;
	public final static String CLASS_NAME_NO_TK = "PGNamespaceNoTK";
	private boolean includeToolkit = true;
	
	public PGNamespace() {
		super();
	}

	public PGNamespace(boolean includeToolkit) {
		this.includeToolkit = includeToolkit;
	}

	public ArrayList getMembers() {
		updateMembers();
		return members;
	}

	private void updateMembers() {
		// Members are rebuilt from scratch on every call, so hook entries come first and
		// participant groups follow.
		members = CollectionsFactory.newArrayList();
		// see this method in subclass
		createToolkitNamespaceMember();
		Collection<TWLibraryItem<POType.Participant>> pgs = null;
		// Items are fetched by type only, without a versioning context; a null result leaves only
		// what the hook added.
		pgs = AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType((POType) POType.Participant);
		if (pgs != null) {
			for (TWLibraryItem<POType.Participant> pg : pgs) {
				createMember(pg);
			}			
		}
	}

	/**
	 * Hook for subclasses to add entries before the participant groups; it adds nothing here.
	 */
	protected void createToolkitNamespaceMember(){}

	/**
	 * Null items are skipped, and every group gets the same script type.
	 */
	private void createMember(TWLibraryItem<POType.Participant> element) {
		String type = "TWParticipantGroup";
		if (element != null) {
			IDefinedVariable var = InternalModelBuilder.createDefinedVariable(element.getName(),type);
			var.setDocumentation(element.getDescription());
			members.add(var);
		}
	}

	public String getName() {
		return "PGNamespace";
	}

	public void setName(String name) {
	}

	public void addMember(IObjectMember member) {
	}

	/**
	 * Rebuilds, then returns the first exact name match or null.
	 */
	public IObjectMember getMember(String name) {
		updateMembers();
		for (IObjectMember member : members) {
			if (member.getName().equals(name)) {
				return member;
			}
		}
		return null;
	}

	/**
	 * Prefix match on a fresh rebuild; an empty prefix returns every member.
	 */
	public List getMembers(String startsWithName) {
		updateMembers();
		List<IObjectMember> ret = new ArrayList<IObjectMember>();
		for (IObjectMember member : members) {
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
		return "The PG namespace class";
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
