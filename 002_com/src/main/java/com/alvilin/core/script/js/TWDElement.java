/*
 * Wraps one JDOM Element for scripts and exposes DOM-like navigation, attribute, namespace and
 * child-editing operations. Each navigation result is a new wrapper made with JSHelper.newClass in
 * this object's parent scope around the same underlying element, so edits through any wrapper
 * change the shared tree. Child collections come back as TWDNodeList wrappers, and transform is
 * delegated to TWDDocument.transform. The methods that insert children refuse elements already
 * attached to a document; scripts must detach or clone them first.
 */
package com.alvilin.core.script.js;

import com.alvilin.core.XMLUtilities;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class TWDElement extends ScriptableObject {

	private Element _e = null;

	public TWDElement() {
	}

	public void setElement(Element e) {
		_e = e;
	}

	public Element getElement() {
		return _e;
	}

	/**
	 * One, two or three string arguments map to the JDOM constructors for name, name plus
	 * namespace URI, and name plus prefix plus URI. More than three arguments is an error. A
	 * failure in the one-argument form, such as an invalid XML name, is reported as a script error
	 * with its cause.
	 */
	public static Scriptable jsConstructor(Context cx, Object[] args,
			Function ctorObj, boolean inNewExpr) {
		TWDElement ret = new TWDElement();
		if (args.length > 3) {
			throw Context.reportRuntimeError("Wrong number of arguments to TWDElement.constructor");
		}
		if (args.length == 1) {
			try{
				ret.setElement(new Element((String)args[0]));
			} catch(Exception e) {
				RuntimeException e1 = Context.reportRuntimeError("Error creating new TWDElement: " + e);
			    e1.initCause(e);
			    throw e1;
			}

		} else if (args.length == 2) {
			ret.setElement(new Element((String) args[0], (String) args[1]));
		} else {
			ret.setElement(new Element((String) args[0], (String) args[1],
					(String) args[2]));
		}
		return ret;
	}

	public String getClassName() {
		return "TWDElement";
	}

	/**
	 * tagName always resolves to the element name. Properties defined on the prototype win next.
	 * Otherwise the name is tried as a child tag: for <order><item/><item/></order>, order.item
	 * returns a two-entry list. An empty match falls back to normal lookup.
	 */
	public Object get(String name, Scriptable start) {
		if (name.equals("tagName")) {
			return jsFunction_tagName();
		}
		// don't look for tagnames if the prototype defines the property...
		if (start != null && start.getPrototype() != null 
				&& start.getPrototype().has(name, start)) {
			return super.get(name, start);
		} else {
			Object elements = jsFunction_getElementByTagName(name);
			if((elements instanceof TWDNodeList) &&	(((TWDNodeList) elements).getList().size() > 0)) {
				return elements;
			}
			if(elements instanceof TWDElement) {
				return elements;
			}
			return super.get(name, start);
		}
	}

	public void put(String name, Scriptable start, Object value) {
		super.put(name, start, value);
	}
	
	public Object jsFunction_transform(Object transform) {
		return TWDDocument.transform(_e, transform);
	}

	public boolean jsFunction_hasChildNodes() {
		return _e.getChildren().size() > 0;
	}

	public String jsGet_namespaceURI() {
		return _e.getNamespaceURI();
	}

	/**
	 * Requires a parent element; both sibling getters check getParentElement before calling this.
	 */
	private List<?> getSiblings() {
		return _e.getParentElement().getChildren();
	}

	public TWDDocument jsGet_ownerDocument() {
		Document d = _e.getDocument();
		if (d != null) {
			TWDDocument doc = (TWDDocument) JSHelper.newClass(TWDDocument.class, getParentScope());
			doc.setDocument(d);
			return doc;
		}
		return null;
	}

	/**
	 * A null element maps to null, so scripts get null for a root's parent rather than an empty
	 * wrapper.
	 */
	private TWDElement returnElement(Element e) {
		if (e == null) {
			return null;
		}

		TWDElement elem = (TWDElement) JSHelper.newClass(TWDElement.class, getParentScope());
		elem._e = e;
		return elem;
	}

	public Object jsGet_parentNode() {
		return returnElement(_e.getParentElement());
	}

	/**
	 * The position is found among the parent's element children. For example, the third of four
	 * children has idx 2, which is below 3, so the child at index 3 is returned; the last child
	 * returns null.
	 */
	public Object jsGet_nextSibling() {
		if (_e.getParentElement() != null) {
			List<?> siblings = getSiblings();
			int idx = siblings.indexOf(_e);
			if (idx < siblings.size() - 1)
				return returnElement((Element) siblings.get(idx + 1));
		}

		return null;
	}

	public Object jsGet_previousSibling() {
		if (_e.getParentElement() != null) {
			List<?> siblings = getSiblings();
			int idx = siblings.indexOf(_e);
			if (idx > 0) {
				return returnElement((Element) siblings.get(idx - 1));
			}
		}

		return null;
	}

	/**
	 * Only direct children with this exact name are listed; the list is empty when none match.
	 */
	public Object jsFunction_getElementByTagName(String name) {
		if (_e != null) {
			TWDNodeList list = (TWDNodeList) JSHelper.newClass(TWDNodeList.class, getParentScope());
			list.setList(_e.getChildren(name));
			return list;
		}
		return null;
	}

	public Object jsGet_childNodes() {
		TWDNodeList list = (TWDNodeList) JSHelper.newClass(TWDNodeList.class, getParentScope());
		list.setList(_e.getChildren());
		return list;
	}

	public Object jsGet_firstChild() {
		if (_e.getChildren().size() > 0) {
			TWDElement elem = (TWDElement) JSHelper.newClass(TWDElement.class, getParentScope());
			elem._e = (Element) _e.getChildren().get(0);
			return elem;
		}
		return null;
	}

	public Object jsGet_lastChild() {
		if (_e.getChildren().size() > 0) {
			TWDElement elem = (TWDElement) JSHelper.newClass(TWDElement.class, getParentScope());
			elem._e = (Element) _e.getChildren().get(_e.getChildren().size() - 1);
			return elem;
		}
		return null;
	}

	public Object jsFunction_getAttribute(String name) {
		if (_e != null) {
			return _e.getAttributeValue(name);
		}
		return null;
	}

	public Object jsFunction_tagName() {
		if (_e != null) {
			return _e.getName();
		}
		return null;
	}

	public Object jsFunction_getText() {
		if (_e != null) {
			return _e.getText();
		}
		return null;
	}

	public Object jsFunction_setText(String text) {
		if (_e != null) {
			return _e.setText(text);
		}
		return null;
	}

	public String jsFunction_toString(boolean deep) {
		if (deep) {
			return XMLUtilities.getXMLAsString(_e);
		} else {
			return _e.toString();
		}
	}

	public void jsFunction_setAttribute(String name, String value) {
		_e.setAttribute(name, value);
	}

	public void jsFunction_removeAttribute(String name) {
		_e.removeAttribute(name);
	}

	public String jsFunction_getAttributeNS(String namespaceURI, String localName) {
		return _e.getAttributeValue(localName, getNamespace(namespaceURI));
	}

	/**
	 * The prefix comes from the qualified name. For example, "x:lang" has its colon at index 1, so
	 * it becomes local name "lang" in a namespace with prefix "x" and the given URI. A colon at
	 * index 0, or no colon, uses the whole name with getNamespace.
	 */
	public void jsFunction_setAttributeNS(String namespaceURI, String qualifiedName, String value) {
		int colon = qualifiedName.indexOf(':');
		if (colon > 0) {
			_e.setAttribute(qualifiedName.substring(colon + 1), value,
					Namespace.getNamespace(qualifiedName.substring(0, colon), namespaceURI));
		} else {
			_e.setAttribute(qualifiedName, value, getNamespace(namespaceURI));
		}
	}

	public void jsFunction_removeAttributeNS(String namespaceURI, String localName) {
		_e.removeAttribute(localName, getNamespace(namespaceURI));
	}

	public TWDNodeList jsFunction_getElementsByTagNameNS(String namespaceURI, String localName) {
		if (_e != null) {
			TWDNodeList list = (TWDNodeList) JSHelper.newClass(TWDNodeList.class, getParentScope());
			list.setList(_e.getChildren(localName, getNamespace(namespaceURI)));
			return list;
		}
		return null;
	}

	/**
	 * The namespace takes this element's own prefix when it is non-empty, otherwise no prefix,
	 * paired with the given URI. The prefix of the attribute or child being looked up plays no
	 * part.
	 */
	private Namespace getNamespace(String namespaceURI) {
		String namespacePrefix = _e.getNamespacePrefix();
		return (null != namespacePrefix && !"".equals(namespacePrefix))
			? Namespace.getNamespace(namespacePrefix, namespaceURI)
			: Namespace.getNamespace(namespaceURI);
	}

	/**
	 * content is JDOM's live content list, which can hold text and other nodes as well as
	 * elements. The index is therefore a position among all content, and adding to the list
	 * inserts into this element. The checks run in order: argument types, whether the new child is
	 * already attached, then whether the reference child is present.
	 */
	public TWDElement jsFunction_insertBefore(Object newChild, Object refChild) {
		if(!(newChild instanceof TWDElement)) {
			throw Context.reportRuntimeError("First argument to insertBefore is not an Element");
		}
		if(!(refChild instanceof TWDElement)) {
			throw Context.reportRuntimeError("Second argument to insertBefore is not an Element");
		}

		Element nc = ((TWDElement) newChild)._e;
		Element rc = ((TWDElement) refChild)._e;
		@SuppressWarnings("unchecked")
		List<Element> content = _e.getContent();
		int idx = content.indexOf(rc);

		if(nc.getDocument() != null) {
			throw Context.reportRuntimeError("New child already attached to document. detach() or clone() the element");
		}

		if(idx < 0) {
			throw Context.reportRuntimeError("ReferenceChild not found");
		}

		content.add(idx, nc);

		return (TWDElement) newChild;
	}

	/**
	 * The old child must be a direct content entry of this element; it is replaced at the same
	 * position in the live list.
	 */
	public TWDElement jsFunction_replaceChild(Object newChild, Object oldChild) {
		if(!(newChild instanceof TWDElement)) {
			throw Context.reportRuntimeError("First argument to replaceChild is not an Element");
		}
		if(!(oldChild instanceof TWDElement)) {
			throw Context.reportRuntimeError("Second argument to replaceChild is not an Element");
		}
		Element nc = ((TWDElement) newChild)._e;
		Element rc = ((TWDElement) oldChild)._e;
		@SuppressWarnings("unchecked")
		List<Element> content = _e.getContent();
		int idx = content.indexOf(rc);

		if(nc.getDocument() != null) {
			throw Context.reportRuntimeError("New child already attached to document. detach() or clone() the element");
		}

		if(idx < 0) {
			throw Context.reportRuntimeError("Old child not found");
		}

		content.set(idx, nc);
		return (TWDElement) newChild;
	}

	/**
	 * removeContent returns false when the argument is not direct content of this element, and
	 * that case is reported as a script error.
	 */
	public TWDElement jsFunction_removeChild(Object oldChild) {
		if(!(oldChild instanceof TWDElement)) {
			throw Context.reportRuntimeError("First argument to removeChild is not an Element");
		}

		Element nc = ((TWDElement) oldChild)._e;

		if(!_e.removeContent(nc)) {
			throw Context.reportRuntimeError("Failed to remove child: " + nc);
		}

		return (TWDElement) oldChild;
	}

	public TWDElement jsFunction_appendChild(Object newChild) {
		if(!(newChild instanceof TWDElement)) {
			throw Context.reportRuntimeError("First argument to appendChild is not an Element");
		}

		Element nc = ((TWDElement) newChild)._e;
		if(nc.getDocument() != null) {
			throw Context.reportRuntimeError("New child already attached to document. detach() or clone() the element");
		}

		_e.addContent(nc);

		return (TWDElement) newChild;
	}

	/**
	 * For a shallow clone, the content is swapped out for an empty list so that JDOM's deep clone
	 * copies only the name, namespace and attributes. The saved copy is then restored. The copy is
	 * taken into a new list because the live list would be emptied by setContent.
	 */
	public TWDElement jsFunction_cloneNode(boolean deep) {
		List<Element> originalContent = null;
		if(!deep) {
			originalContent = new ArrayList<Element>(_e.getContent());
			_e.setContent(new ArrayList<Element>());
		}

		TWDElement e = (TWDElement) JSHelper.newClass(TWDElement.class, getParentScope());
		e._e = (Element)_e.clone();

		if(!deep) {
			_e.setContent(originalContent);
		}

		return e;
	}

	/**
	 * The XPath is evaluated relative to this element rather than the document root.
	 */
	public Object jsFunction_xpath(String xpath) {
		List<?> ret = XMLUtilities.getXPATHElements(_e, xpath);
		TWDNodeList list = (TWDNodeList) JSHelper.newClass(TWDNodeList.class, getParentScope());
		list.setList(ret);
		return list;
	}

	public Object getDefaultValue(Class<?> cl) {
		return jsFunction_toString(true);
	}

	public String toString() {
		return jsFunction_toString(true);
	}

	/**
	 * Returns the live underlying element, so changes made through it change the tree this wrapper
	 * belongs to.
	 */
	public Element toXML() {
		return _e;
	}

	public String toXMLString() {
		return XMLUtilities.getXMLAsString(_e);
	}

}
