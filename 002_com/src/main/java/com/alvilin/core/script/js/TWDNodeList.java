package com.alvilin.core.script.js;

import com.alvilin.core.XMLNodeList;
import com.alvilin.core.XMLUtilities;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * This class is used to represent a <code>XMLNodeList</code> in JavaScript to be executed. <code>TWDNodeList</code>
 * provides access to a list of <code>XMLElement</code>s.
 * All nodes of the list can be accessed by using the index of the node.
 * For example, to get the twenty first item of the list, you can use
 * {@code
 * var e = nodeList[20];
 * }
 * If the list is empty, a runtime error will be thrown.
 */

public class TWDNodeList extends ScriptableObject {

    /**
     * Starts as an empty XMLNodeList; setNodeList can replace it, including with null, which
     * get(int) and toXML check for.
     */
    private XMLNodeList nodeList = new XMLNodeList();

    public void setList(List<?> l) {
        nodeList.setNodeList(l);
    }

    public List<?> getList() {
        return nodeList.getNodeList();
    }

    
    public XMLNodeList getNodeList() {
        return nodeList;
    }

    
    public void setNodeList(XMLNodeList nodeList) {
        this.nodeList = nodeList;
    }

    /**
     * Call for <code>length</code>. 
     * @return The size of the node list, or zero if the list is null.
     */
    public Object jsGet_length() {
        // A null inner list reports length 0 instead of throwing, unlike item() and toString(),
        // which call size() and iterator() on the inner list directly.
        return nodeList.getNodeList() != null ? nodeList.getNodeList().size() : 0;
    }

    public String getClassName() {
        return "TWDNodeList";
    }

    /** JavaScript get command */
    public Object get(String name, Scriptable start) {
        // Only these three names resolve as properties; any other name is treated as a script
        // indexing the list by element name without a [0], and fails with a hint.
        if (name.equals("length") || name.equals("item") || name.equals("__prototype__")) {
            return super.get(name, start);
        } else { // you have to have a [0] at the end
            throw Context
                    .reportRuntimeError("You are trying to access '"
                            + name
                            + "' on a XMLNodeList. That is not possible. Most likely you are missing a [0] "
                            + "after your last element name.");
        }
    }

    /*
     * The Java Methods that can now be called from JavaScript
     */

    /**
     * Call for <code>item</code>. 
     * @param i The index of the node to retrieve from the list.
     * @return An <code>Element</code> at the granted index. Undefined if the index
     * is invalid.
     */
    public Object jsFunction_item(Integer i) {

        // A null index unboxes to a NullPointerException here.
        int id = i.intValue();
        // An out-of-range index gives undefined instead of an error, unlike the numeric get below,
        // which fails on an empty list.
        if (id >= 0 && id < getList().size()) {
            Element e = (Element) getList().get(id);
            // Each call wraps the element in a new TWDElement, so two reads of one index give
            // distinct script objects around the same Element.
            TWDElement elem = (TWDElement) JSHelper.newClass(TWDElement.class, this.getParentScope());
            elem.setElement(e);

            return elem;
        }

        return Context.getUndefinedValue();
    }

    /**
     * Get an element from the node list. If the index is invalid, the lookup is
     * delegated to the superclass. If the list is empty, a runtime error is thrown that
     * indicates this to the user.
     * @param id The index to retrieve 
     * @return An <code>Element</code> at the granted index.
     *@see #jsFunction_item(Integer)
     */
    public Object get(int id, Scriptable start) {
        // An empty list fails before the index is checked, so list[0] on an empty list raises
        // "XMLNodeList is empty" instead of returning undefined.
        if (nodeList == null || getList().size() == 0) {
            throw Context.reportRuntimeError("XMLNodeList is empty");
        }
        if (id >= 0 && id < getList().size()) {
            Element e = (Element) getList().get(id);
            TWDElement elem = (TWDElement) JSHelper.newClass(TWDElement.class, this.getParentScope());
            elem.setElement(e);

            return elem;
        } 
        // An index out of range falls through to ordinary ScriptableObject lookup, which reads
        // indexed properties stored on this object.
        return super.get(id, start);
    }
    
    /**
     * Get the default value of this element depending on the class. <code>String.class</code>
     * returns all <code>Element</code>s in String representation.
     * @param cl The Class representing the requested type.
     * @return a String if <code>cl</code> is <code>String.class</code>, the
     * node list in all other cases.
     */
    public Object getDefaultValue(Class cl) {
        // Only String gets text; any other hint returns the Java XMLNodeList itself, so numeric
        // conversion is not supported.
        if (cl == String.class) {
            return toString();
        }

        // we are not supporting numbers (...).
        return nodeList;
    }
    
    /**
     * ToString() method to return a String representation of this object.
     * @return the node list in String representation.
     */
    public String toString() {
        // to represent all elements
        String allElem = "{";
        Iterator<?> i = getList().iterator();
        while (i.hasNext()) {
            Element e = (Element) i.next();

            // Each element's XML is wrapped in parentheses, so two elements print as "[XMLNodeList
            // 2{(<a/>)(<b/>)}]".
            allElem = allElem + "(" + XMLUtilities.getXMLAsString(e) + ")";
        }
        allElem = allElem + "}";

        return "[XMLNodeList " + getList().size() + allElem + "]";
    }

    /**
     * @return A JDOM <code>Element</code> containing all elements of the list.
     * @see #toXMLString()
     */
    public Element toXML() {

        // The root is named by getClassName(), so the XML root is always "TWDNodeList".
        Element root = new Element(getClassName());
        if (nodeList != null) {
            Iterator<?> iterator = getList().iterator();

            while (iterator.hasNext()) {
                Element current = (Element) iterator.next();
                // addContent attaches copies of the list's elements to the new root; JDOM refuses
                // content that already has a parent.
                root.addContent((Element) current.clone());
            }
        }

        return root;
    }

    /**
     * Returns the XML of this XMLNodeList in String format ({@code <classname>
     * [element][element] ... </classname>}).
     * @see #toXML()
     */
    public String toXMLString() {
        return XMLUtilities.getXMLAsString(toXML());
    }

    
}
