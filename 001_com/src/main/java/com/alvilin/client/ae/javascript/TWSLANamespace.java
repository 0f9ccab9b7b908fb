/*
 * Presents the library's SLA items as a hidden JavaScript namespace object. Every read rebuilds
 * the member list from the repository's SLA items, with no caching, and then appends a toolkit
 * namespace for the SLA type. Each SLA becomes a variable named with MetricRuntime.getVarName from
 * the item name, and its type is "_slaobject_" followed by the item's external reference from the
 * root.
 */
package com.alvilin.client.ae.javascript;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.metric.MetricRuntime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IDefinedVariable;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class TWSLANamespace
		implements IDefinedObject
{

	/**
	 * A new list is assigned on each rebuild. A list already returned by getMembers is therefore
	 * never changed by a later read.
	 */
	private ArrayList<IObjectMember> members;

	public ArrayList getMembers()
	{
		updateMembers();
		return members;
	}

	private void updateMembers()
	{
		members = CollectionsFactory.newArrayList();
		Collection<TWLibraryItem<POType.SLA>> items =
				AlraNoLibraryModel.getRepositoryServerNode()
						.getLibraryItemsByType( POType.SLA );
		for (TWLibraryItem<POType.SLA> item : items)
		{
			// The argument's static type picks the private overload below, not the public
			// addMember, which does nothing.
			addMember( item );
		}
		// Added last, so getMember finds a same-named SLA variable before the toolkit namespace.
		members.add( new TWToolkitNamespace( POType.SLA ) );
	}

	private void addMember(TWLibraryItem<POType.SLA> slaItem)
	{
		IDefinedVariable var =
				InternalModelBuilder.createDefinedVariable( MetricRuntime.getVarName( slaItem.getName() ),
				                                            "_slaobject_" +
						                                            Reference.toExternalString(
								                                            slaItem.getReferenceFromRoot() ) );
		members.add( var );
	}

	public String getName()
	{
		return "TWSLANamespace";
	}

	public void setName(String name)
	{
	}

	/**
	 * Ignores its argument, because the members come only from the library on each rebuild.
	 */
	public void addMember(IObjectMember member)
	{
	}

	public IObjectMember getMember(String name)
	{
		updateMembers();
		// Returns the first member with an exactly equal name.
		for (IObjectMember member : members)
		{
			if (member.getName().equals( name ))
			{
				return member;
			}
		}
		return null;
	}

	public List getMembers(String startsWithName)
	{
		updateMembers();
		List<IObjectMember> ret = new Vector<IObjectMember>();
		for (IObjectMember member : members)
		{
			if (member.getName().startsWith( startsWithName ))
			{
				ret.add( member );
			}
		}
		return ret;
	}

	public boolean isObjectStatic()
	{
		return false;
	}

	public void setObjectStatic(boolean objectStatic)
	{
	}

	public String getDescription()
	{
		return "The SLA namespace class";
	}

	public void setDescription(String description)
	{
	}

	public boolean isObjectHidden()
	{
		return true;
	}

	public boolean getObjectHasStatic()
	{
		return false;
	}

	public void setObjectHasStatic(boolean objectStatic)
	{
	}

	public String getGroupId()
	{
		return "perf";
	}

	public void setGroupId(String id)
	{
	}

	public boolean isShowInRootAC()
	{
		return false;
	}

	public void setShowInRootAC(boolean showInRootAC)
	{
	}

}
