/*
 * Exposes a versioned project's library as the members of a hidden script object, for editor
 * completion and lookup in the JavaScript object model. Each member query first rebuilds the
 * member list. It fetches the library's tree elements for the stored context and resolves each one
 * to a library item. It then turns each item into a member through the subclass's createMember.
 * The name and description come from the project that the constructor resolves from the same
 * context.
 */
package com.alvilin.client.ae.javascript;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IObjectMember;

/**
 * Base class for toolkit objects in the JavaScript model.
 */
public abstract class AbstractTWToolkitObject implements IDefinedObject {
	/**
	 * Public prefix constant; nothing in this class reads it.
	 */
	public final static String TOOLKIT_PREFIX = "_toolkit_";
	
	protected VersioningContext context;
	private Project project;
	private ArrayList<IObjectMember> members;
	
	public AbstractTWToolkitObject(VersioningContext context) {
		this.context = context;
		project = VersioningUtils.getProject(context);
	}
	
	/**
	 * Discards the previous list and builds a new one on every call, so members always reflect the
	 * library as it is now, in the order getLibraryItems returns. Any exception from
	 * getLibraryItems or createMember leaves members pointing at the new, partly filled list.
	 */
	private void updateMembers() {
		members = CollectionsFactory.newArrayList();
		for (TWLibraryItem libraryItem : getLibraryItems()) {
			members.add(createMember(libraryItem));
		}
	}
	
	protected abstract IObjectMember createMember(TWLibraryItem libraryItem);
	
	/**
	 * 
	 * @return library items that should be added to <code>members</code>.
	 */
	protected Collection<TWLibraryItem> getLibraryItems() {
		try {
			// Any AlraNoException from fetching or resolving items is rethrown unchecked, so
			// callers of getMember and getMembers see a runtime exception.
			final Collection<TWTreeElement> library = AlraNoLibraryModel.getRepositoryServerNode().getClientServices().getLibrary(context);
			// Each tree element is mapped to its library item by looking up the element's id in
			// the same versioning context.
			return CollectionsFactory.transformCollection(library, new UnaryFunction<TWTreeElement, TWLibraryItem, AlraNoException>() {
				public TWLibraryItem execute(TWTreeElement treeElement) throws AlraNoException {
					return AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, treeElement.getId());
				}
			});	
		} catch (AlraNoException twe) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(twe);
		}
	}

	
	
	/**
	 * Has no effect; any stored member would be dropped anyway by the next rebuild.
	 */
	public void addMember(IObjectMember memeber) {}

	/**
	 * Rebuilds, then scans in order and returns the first member whose name matches exactly, or
	 * null if none does.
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
	 * Returns the freshly built internal list itself; the next query replaces the field with a new
	 * list rather than changing this one.
	 */
	public ArrayList getMembers() {
		updateMembers();
		return members;
	}

	/**
	 * Matches by prefix, so an empty prefix returns every member; the result is a new Vector.
	 */
	public List getMembers(String startsWithName) {
		updateMembers();
		List<IObjectMember> ret = new Vector<IObjectMember>();
		for (IObjectMember member : members) {
			if (member.getName().startsWith(startsWithName)) {
				ret.add(member);
			}
		}
		return ret;
	}

	public void setDescription(String description) {}

	public String getDescription() {
		return project.getDescription();
	}

	public void setGroupId(String groupId) {}

	public String getGroupId() {
		return null;
	}

	public void setName(String name) {}

	public String getName() {
		return project.getShortName();
	}

	public void setObjectHasStatic(boolean objectHasStatic) {
		
	}

	public boolean getObjectHasStatic() {
		return false;
	}

	public boolean isObjectHidden() {
		return true;
	}

	public void setShowInRootAC(boolean showInRootAC) {
		
	}

	public boolean isShowInRootAC() {
		return false;
	}
}
