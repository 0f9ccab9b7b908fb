/*
 * Exposes one property of an AlraNo class as a script variable. Its name and documentation are
 * both the property name. Its script type is resolved the first time it is asked for, by looking
 * up the property's class in the library, and is then mapped to a JavaScript type name.
 */
package com.alvilin.client.ae.javascript;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.mozilla.javascript.parser.model.IDefinedVariable;

/**
 * A single property of a AlraNo class, exposed as a script variable.
 */
public class TWClassMemberProto implements IDefinedVariable {
	VersioningContext context = null;
	TWClassTreeElement.TWClassProperty property = null;
	/**
	 * Cached script type; stays null until a lookup finds the property's class.
	 */
	String type = null;
	
	public TWClassMemberProto(VersioningContext context, TWClassTreeElement.TWClassProperty property) {
		super();
		this.context = context;
		this.property = property;
	}

	/**
	 * Looks up the property's class reference in the stored context and maps it, together with the
	 * array flag, through getJSTypeForAlraNoVariableType. If no item is found, null is returned
	 * and the lookup is tried again on the next call.
	 */
	public String getType() {
		if (type==null) {
			TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context,property.getPropertyClassRef());
			if (item!=null) {
				// The cast goes through Object first because the item's element type is not
				// declared as TWClassTreeElement.
				TWClassTreeElement klass = (TWClassTreeElement)(Object)item.getElement();
				type = JavaScriptProtoHelper.getJSTypeForAlraNoVariableType(klass,property.isArray());
			}
		}
		return type;
	}

	public void setType(String type) {
	}

	/**
	 * Documentation repeats the property name; there is no separate text.
	 */
	public String getDocumentation() {
		return property.getPropertyName();
	}

	public void setDocumentation(String documentation) {
	}

	public String getName() {
		return property.getPropertyName();
	}

	public void setName(String name) {
	}

	public boolean isStatic() {
		return false;
	}

	public void setStatic(boolean isStatic) {
	}

	public String getGroupId() {
		return "twclassmember";
	}

	public void setGroupId(String id) {
	}

	public String getDeprecated() {
		return null;
	}

	public void setDeprecated(String deprecated) 
	{}
	public boolean isShowInRootAC() { return false; }
	public void setShowInRootAC(boolean showInRootAC) { }

}
