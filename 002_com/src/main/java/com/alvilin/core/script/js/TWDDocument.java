/*
 * Wraps a JDOM Document as a Rhino scriptable object so scripts can build, query, serialize and
 * transform XML. The constructor takes either a detached TWDElement, which becomes the root, or
 * any other value, which is converted to a string and parsed. Property lookups first compare the
 * name with the root element's tag before falling back to ordinary script properties. The static
 * transform method is shared with TWDElement and picks its path from the transform argument's
 * type: a String goes straight to XSLTransformations, and a TWManagedFileScriptable is read from
 * managed asset data. Checked failures are rethrown as Rhino runtime errors with the original
 * exception attached as the cause.
 */
package com.alvilin.core.script.js;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.XSLTransformations;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.TransformerConfigurationException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class TWDDocument extends ScriptableObject {

	/**
	 * Stays null until setDocument or jsConstructor assigns it; transform, getElementByTagName,
	 * getElements, toString, toXML and toXMLString each check for null first.
	 */
	private Document _d = null;
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = TWDDocument.class.getName();

	public TWDDocument() {
	}

	public void setDocument(Document doc) {
		_d = doc;
	}

	public Document getDocument() {
		return _d;
	}

	/**
	 * Exactly one argument is accepted; zero or several arguments fall through to the error at the
	 * end. An element that already belongs to a document is rejected, and the message tells the
	 * script to detach or clone it first.
	 */
	public static Scriptable jsConstructor(Context cx, Object[] args,
			Function ctorObj, boolean inNewExpr) {
		TWDDocument ret = new TWDDocument();
		if (args.length == 1) {
			if (args[0] instanceof TWDElement) {
				if(((TWDElement)args[0]).getElement().getDocument() != null) {
					throw Context.reportRuntimeError("Element already attached to document. detach() or clone() the element");
				}
				ret.setDocument(new Document(((TWDElement) args[0]).getElement()));
			} else {
				// Any non-element argument, including numbers or other wrappers, is converted with
				// Context.toString and parsed. A parse failure reports the input text and keeps
				// the parser exception as the cause.
				String xml = Context.toString(args[0]);
				try {
					SAXBuilder saxBuilder = XMLBuilderFactory.getSAXBuilder();
					StringReader in = new StringReader(xml);
					ret.setDocument(saxBuilder.build(in));
					in.close();
				} catch(Exception e) {
					RuntimeException e1 = Context.reportRuntimeError("Parsing of '" + xml + "' failed reason: " + e);
					e1.initCause(e);
					throw e1;
				}
			}
			return ret;
		}
		throw Context
				.reportRuntimeError("TWDDocument needs xml as string or an root element as argument.");

	}

	public String getClassName() {
		return "TWDDocument";
	}

	/**
	 * Used for both documents and single elements. Any argument that is neither a String nor a
	 * TWManagedFileScriptable, including null, ends in a script error.
	 */
	public static String transform(Element _e, Object transform) {
		if (transform instanceof String) {
			return transformUsingFilename(_e, (String) transform);

		} else if (transform instanceof TWManagedFileScriptable) {
			return transformUsingManagedFile(_e, (TWManagedFileScriptable) transform);
		}

		throw Context
				.reportRuntimeError("Specified transform must be either a String or TWManagedFile. Object " + transform + " doesn't match.");
	}

	private static String transformUsingManagedFile(Element _e, TWManagedFileScriptable transform) {
		FileInputStream input = null;
		try {
			// The asset's data file is opened as a stream and passed, together with the asset's
			// versioning context, to XMLManagedAssetTransformer. The finally block closes the
			// stream on every path and only logs a close failure, so that failure cannot replace
			// the transformation result or its error.
			File data = ManagedAssetsClientAPI.getAssetData(transform.getResolvedAssetId(), null);
			input =  new FileInputStream(data);
			XMLManagedAssetTransformer transformer = new XMLManagedAssetTransformer(transform.getResolvedAssetId().getVersioningContext(), input);
			return XSLTransformations.transform(_e, transformer.getTransformer());
		} catch (AlraNoException e) {
			RuntimeException e1 = Context
					.reportRuntimeError("Error in transformation: " + e);
			e1.initCause(e);
			throw e1;
		} catch (TransformerConfigurationException e) {
			RuntimeException e1 = Context
			.reportRuntimeError("Error in transformation: " + e);
	        e1.initCause(e);
	        throw e1;
		} catch (IOException e) {
			RuntimeException e1 = Context
			.reportRuntimeError("Error in transformation: " + e);
	        e1.initCause(e);
	        throw e1;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException ioe) {
					WLELoggerUtils.logWarning(logger, "PROCESS_SERVER_SRC_CLNT_UNABLE_CLOSE_INPUT_STREAM", new Object[]{ioe.getMessage()}, ioe);
				}
			}
		}
	}

	private static String transformUsingFilename(Element _e, String transformFilename) {
		try {
			return XSLTransformations.transform(_e, transformFilename);
		} catch (AlraNoException twe) {
			RuntimeException e1 = Context
					.reportRuntimeError("Error in transformation: " + twe);
			e1.initCause(twe);
			throw e1;
		}
	}

	public Object jsFunction_transform(Object transform) {
		if (_d == null) {
			throw Context.reportRuntimeError("There is no elements in the document.");
		}

		return transform(_d.getRootElement(), transform);
	}

	public Object jsFunction_createElement(String name) {
		TWDElement e = (TWDElement) JSHelper.newClass(TWDElement.class,
				getParentScope());
		e.setElement(new Element(name));
		return e;
	}

	/**
	 * When the name equals the root element's tag, the root wrapper shadows any script property of
	 * the same name; for example, doc.order on <order/> yields the root. Otherwise normal
	 * ScriptableObject lookup applies.
	 */
	public Object get(String name, Scriptable start) {
		// first check if name is a tag
		Object elements = jsFunction_getElementByTagName(name);
		if((elements instanceof TWDNodeList) &&
				(((TWDNodeList) elements).getList().size() > 0)) {
			return elements;
		}
		if(elements instanceof TWDElement) {
			return elements;
		}
		return super.get(name, start);
	}

	public void put(String name, Scriptable start, Object value) {
		super.put(name, start, value);
	}

	/**
	 * The XPath is evaluated against the whole document, and the matches are wrapped in a
	 * TWDNodeList in this object's parent scope.
	 */
	public Object jsFunction_xpath(String xpath) {
		List<?> ret = XMLUtilities.getXPATHElements(_d, xpath);
		TWDNodeList list = (TWDNodeList) JSHelper.newClass(
				TWDNodeList.class, getParentScope());
		list.setList(ret);
		return list;
	}

	/**
	 * Only the root element is compared; descendants are never searched. A match returns a single
	 * TWDElement, not a list, and no match returns null.
	 */
	public Object jsFunction_getElementByTagName(String name) {
		final String METHOD_NAME = "jsFunction_getElementByTagName";
		if (_d != null) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,"_d is not null - " + name + " == " + _d.getRootElement().getName());
			Element _e = _d.getRootElement();
			if (_e.getName().equals(name)) {
				logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,"returning element ... ");
				TWDElement elem = (TWDElement) JSHelper.newClass(
						TWDElement.class, getParentScope());
				elem.setElement(_e);
				return elem;
			}
		}
		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,"getElementByTagName returning null");
		return null;
	}

	/**
	 * An empty document yields an empty list rather than null, so scripts can still iterate over
	 * the result. Otherwise the list holds exactly one entry, the root.
	 */
	public Object jsFunction_getElements() {
		if (_d == null) {
			// return empty list
			return JSHelper.newClass(TWDNodeList.class, getParentScope());
		}
		TWDNodeList list = (TWDNodeList) JSHelper.newClass(TWDNodeList.class,
				getParentScope());
		Vector<Element> roots = new Vector<Element>();
		roots.add(_d.getRootElement());
		list.setList(roots);
		return list;
	}

	/**
	 * Whatever type hint Rhino passes, the default value is the deep XML serialization.
	 */
	public Object getDefaultValue(Class<?> cl) {
		return jsFunction_toString(true);
	}

	/**
	 * A missing document gives null, and a document with no root gives a placeholder text.
	 * Otherwise deep uses the full XML serialization and shallow uses JDOM's short
	 * Document.toString form.
	 */
	public String jsFunction_toString(boolean deep) {
		if (_d == null) {
			return null;
		}
		if (_d.getRootElement() == null) {
			return "[Document with no root element]";
		}
		if (deep) {
			return XMLUtilities.getXMLAsString(_d);
		} else {
			return _d.toString();
		}
	}

	public String toString() {
		return jsFunction_toString(true);
	}

	/**
	 * Returns the live root element itself, so changes made through it change this document.
	 */
	public Element toXML() {
		if (_d != null) {
			return _d.getRootElement();
		}
		return null;
	}

	public String toXMLString() {
		if (_d != null) {
			return XMLUtilities.getXMLAsString(_d);
		}
		return null;
	}

}
