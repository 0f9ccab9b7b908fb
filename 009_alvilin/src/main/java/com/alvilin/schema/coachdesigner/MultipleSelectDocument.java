package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * A document containing one multipleSelect element.
 */
public interface MultipleSelectDocument extends XmlObject {

	/**
	 * The type is resolved once, at interface load time, through this interface's class loader. It
	 * shares the same type system as the layout document, so both must be packaged together.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			MultipleSelectDocument.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle(
			"multipleselecte7c7doctype");

	/**
	 * Reads the (multipleSelect) element.
	 * This is a child element.
	 *
	 * @return The (multipleSelect) element
	 */
	public MultipleSelect getMultipleSelect();

	/**
	 * Replaces the (multipleSelect) element.
	 * This is a child element.
	 *
	 * @param multipleSelect The new (multipleSelect) element
	 */
	void setMultipleSelect(MultipleSelect multipleSelect);

	/**
	 * Appends and returns a new (multipleSelect) element.
	 * This is a child element.
	 *
	 * @return The newly appended (multipleSelect) element
	 */
	MultipleSelect addNewMultipleSelect();

	/**
	 * A factory class with static methods for creating instances
	 * of this type.
	 */
	public static final class Factory {
		/**
		 * Creates an empty document of this type using the context type loader.
		 */
		public static MultipleSelectDocument newInstance() {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().newInstance(MultipleSelectDocument.type,
					null);
		}

		/**
		 * Passing null options is the same as calling the no-argument form.
		 */
		public static MultipleSelectDocument newInstance(XmlOptions options) {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().newInstance(MultipleSelectDocument.type,
					options);
		}

		/**
		 * @param xmlAsString the string value to parse
		 */
		public static MultipleSelectDocument parse(String xmlAsString) throws XmlException {
			// A root element other than multipleSelect makes this fail with an XmlException and
			// not return the wrong type.
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					MultipleSelectDocument.type, null);
		}

		/**
		 * The same as the string form above, with caller-supplied options.
		 */
		public static MultipleSelectDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					MultipleSelectDocument.type, options);
		}

		/**
		 * @param file the file from which to load an xml document
		 */
		public static MultipleSelectDocument parse(File file) throws XmlException, IOException {
			// Read failures come back as IOException, and content problems come back as
			// XmlException.
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(file, MultipleSelectDocument.type,
					null);
		}

		/**
		 * The same as the file form above, with caller-supplied options.
		 */
		public static MultipleSelectDocument parse(File file, XmlOptions options) throws XmlException, IOException {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(file, MultipleSelectDocument.type,
					options);
		}

		/**
		 * Fetches and parses the URL's content.
		 */
		public static MultipleSelectDocument parse(URL u) throws XmlException, IOException {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(u, MultipleSelectDocument.type, null);
		}

		/**
		 * The same as the URL form above, with caller-supplied options.
		 */
		public static MultipleSelectDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(u, MultipleSelectDocument.type,
					options);
		}

		/**
		 * Consumes the stream. Closing it is left to the caller.
		 */
		public static MultipleSelectDocument parse(InputStream is) throws XmlException, IOException {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(is, MultipleSelectDocument.type,
					null);
		}

		/**
		 * The same as the stream form above, with caller-supplied options.
		 */
		public static MultipleSelectDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(is, MultipleSelectDocument.type,
					options);
		}

		/**
		 * The encoding is decided by the reader that was passed in.
		 */
		public static MultipleSelectDocument parse(Reader r) throws XmlException, IOException {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(r, MultipleSelectDocument.type, null);
		}

		/**
		 * The same as the reader form above, with caller-supplied options.
		 */
		public static MultipleSelectDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader()
					.parse(r, MultipleSelectDocument.type, options);
		}

		/**
		 * Parsing starts at the reader's current position.
		 */
		public static MultipleSelectDocument parse(XMLStreamReader sr) throws XmlException {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(sr, MultipleSelectDocument.type,
					null);
		}

		/**
		 * The same as the stream-reader form above, with caller-supplied options.
		 */
		public static MultipleSelectDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(sr, MultipleSelectDocument.type,
					options);
		}

		/**
		 * Copies the DOM content. Later changes to the result do not reach the node.
		 */
		public static MultipleSelectDocument parse(Node node) throws XmlException {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(node, MultipleSelectDocument.type,
					null);
		}

		/**
		 * The same as the node form above, with caller-supplied options.
		 */
		public static MultipleSelectDocument parse(Node node, XmlOptions options) throws XmlException {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(node, MultipleSelectDocument.type,
					options);
		}

		/**
		 * Uses the older XMLInputStream API, which can also raise XMLStreamException.
		 */
		public static MultipleSelectDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(xis, MultipleSelectDocument.type,
					null);
		}

		/**
		 * The same as the form above, with caller-supplied options.
		 */
		public static MultipleSelectDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException,
				XMLStreamException {
			return (MultipleSelectDocument) XmlBeans.getContextTypeLoader().parse(xis, MultipleSelectDocument.type,
					options);
		}

		/**
		 * Events are validated against this type as they are read, not when this method is called.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, MultipleSelectDocument.type, null);
		}

		/**
		 * The same as the form above, with caller-supplied options.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, MultipleSelectDocument.type,
					options);
		}

		/**
		 * The private constructor keeps this holder static-only.
		 */
		private Factory() {
		} // No instance of this class allowed
	}

	/**
	 * This is a complex type.
	 */
	public interface MultipleSelect extends SelectionControlType {

		/**
		 * Gets the child (visualCheckboxes) element.
		 * This is a complex type.
		 *
		 * @return The (visualCheckboxes) element
		 */
		VisualCheckboxesDocument.VisualCheckboxes getVisualCheckboxes();

		/**
		 * Gets whether the (visualCheckboxes) element is exist.
		 * This is a complex type.
		 *
		 * @return Whether the (visualCheckboxes) element is exist
		 */
		boolean isSetVisualCheckboxes();

		/**
		 * Set the (visualCheckboxes) element.
		 * This is a complex type.
		 *
		 * @param visualCheckboxes visualCheckboxes element
		 */
		void setVisualCheckboxes(VisualCheckboxesDocument.VisualCheckboxes visualCheckboxes);

		/**
		 * Appends and returns a new empty (visualCheckboxes) element.
		 * This is a complex type.
		 *
		 * @return The newly appended (visualCheckboxes) element
		 */
		VisualCheckboxesDocument.VisualCheckboxes addNewVisualCheckboxes();

		/**
		 * Unsets the (visualCheckboxes) element.
		 * This is a complex type.
		 */
		void unsetVisualCheckboxes();

		/**
		 * Gets the "visualList" element.
		 *
		 * @return The visualList element
		 */
		VisualListDocument.VisualList getVisualList();

		/**
		 * Reports whether the visualList element is present. Callers should check this before
		 * relying on getVisualList.
		 */
		boolean isSetVisualList();

		/**
		 * Set the "visualList" element.
		 * This is a complex type.
		 *
		 * @param visualList visualList element
		 */
		void setVisualList(VisualListDocument.VisualList visualList);

		/**
		 * Appends and returns a new empty "visualList" element.
		 * This is a complex type.
		 *
		 * @return The newly appended "visualList" element
		 */
		VisualListDocument.VisualList addNewVisualList();

		/**
		 * Removes the visualList element if it is present.
		 */
		void unsetVisualList();

		/**
		 * Gets the "visualTwoLists" element.
		 *
		 * @return The visualTwoLists element
		 */
		VisualTwoListsDocument.VisualTwoLists getVisualTwoLists();

		/**
		 * Reports whether the visualTwoLists element is present.
		 */
		boolean isSetVisualTwoLists();

		/**
		 * Set the "visualTwoLists" element.
		 * This is a complex type.
		 *
		 * @param visualTwoLists visualTwoLists element
		 */
		void setVisualTwoLists(VisualTwoListsDocument.VisualTwoLists visualTwoLists);

		/**
		 * Appends and returns a new empty "visualTwoLists" element.
		 * This is a complex type.
		 *
		 * @return The newly appended "visualTwoLists" element
		 */
		VisualTwoListsDocument.VisualTwoLists addNewVisualTwoLists();

		/**
		 * Unsets the "visualTwoLists" element.
		 * This is a complex type.
		 */
		void unsetVisualTwoLists();

		/**
		 * A factory class with static methods for creating instances
		 * of this type.
		 */

		public static final class Factory {
			/**
			 * Creates a standalone multipleSelect element that is not attached to any document.
			 */
			public static MultipleSelect newInstance() {
				return (MultipleSelect) XmlBeans.getContextTypeLoader().newInstance(MultipleSelect.type, null);
			}

			/**
			 * Passing null options is the same as calling the no-argument form.
			 */
			public static MultipleSelect newInstance(XmlOptions options) {
				return (MultipleSelect) XmlBeans.getContextTypeLoader().newInstance(MultipleSelect.type, options);
			}

			/**
			 * The private constructor keeps this holder static-only.
			 */
			private Factory() {
			} // No instance of this class allowed
		}

		/**
		 * This must resolve before the Factory above can create instances, because the Factory
		 * reads this field.
		 */
		public final static SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
				MultipleSelect.class.getClassLoader(),
				"schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle(
				"multipleselectb3afelemtype");

	}
}
