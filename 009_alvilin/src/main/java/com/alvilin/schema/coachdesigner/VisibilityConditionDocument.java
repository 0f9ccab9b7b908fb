/*
 * Binds a visibility condition XML document to typed Java views. The document holds one visibility
 * condition element, which names a control by an XML ID and holds one condition. That condition
 * pairs a string value with an optional comparison operator drawn from five tokens. Each of the
 * four types resolves its own static SchemaType from the same compiled type system, using a Class
 * cached in VisibilityConditionDocumentClassRefs to reach the class loader, and its Factory hands
 * that SchemaType to the XMLBeans context type loader. A caller parses or creates the document,
 * then walks down through getVisibilityCondition and getCondition, adding missing levels with the
 * addNew methods. The operator can be read either as an Operator.Enum singleton, whose int code
 * suits a switch, or as an XML token value.
 */
package com.alvilin.schema.coachdesigner;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document holding a single visibility condition element.
 */
public interface VisibilityConditionDocument extends XmlObject {
    /**
     * Evaluated at first initialisation of this field: the document class is loaded and cached
     * only if the field is still null. Its class loader then locates the named type system, and
     * resolveHandle selects the document type. A class missing from the classpath turns into
     * NoClassDefFoundError from classForName.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((VisibilityConditionDocumentClassRefs.visibilityConditionDocumentClass == null
            ? (VisibilityConditionDocumentClassRefs.visibilityConditionDocumentClass = VisibilityConditionDocumentClassRefs.
            classForName("com.alvilin.schema.coachdesigner.VisibilityConditionDocument"))
            : VisibilityConditionDocumentClassRefs.visibilityConditionDocumentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("visibilityconditionde3cdoctype");

    /**
     * Gets the visibility condition element
     */
    com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition getVisibilityCondition();

    /**
     * Sets the visibility condition element
     */
    void setVisibilityCondition(com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition visibilityCondition);

    /**
     * Appends and returns a new empty visibility condition element
     */
    com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition addNewVisibilityCondition();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Builds an empty document through the thread's context type loader with default options;
         * the cast relies on the loader producing an instance for this SchemaType.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument newInstance() {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .newInstance(com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, (XmlOptions) null);
        }

        /**
         * Same as the no-argument form, with the caller's options passed through unchanged.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument newInstance(XmlOptions options) {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .newInstance(com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(java.lang.String xmlAsString) throws XmlException {
            // Parses the string as a single XML document typed as this document; input the loader
            // cannot parse ends in XmlException.
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, (XmlOptions) null);
        }

        /**
         * String form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(java.io.File file) throws XmlException, java.io.IOException {
            // Reads the file, reporting read failures as IOException and parse failures as
            // XmlException.
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, (XmlOptions) null);
        }

        /**
         * File form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, options);
        }

        /**
         * The loader opens and reads the URL itself, so network and read errors surface as
         * IOException.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(u, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, (XmlOptions) null);
        }

        /**
         * URL form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(u, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, options);
        }

        /**
         * Parses the raw bytes of the stream as one document of this type.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(is, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, (XmlOptions) null);
        }

        /**
         * InputStream form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(is, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, options);
        }

        /**
         * Parses already-decoded characters from the reader.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, (XmlOptions) null);
        }

        /**
         * Reader form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, options);
        }

        /**
         * Builds the document from a StAX reader; only XmlException is declared here, not
         * IOException.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(XMLStreamReader sr) throws XmlException {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(sr, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, (XmlOptions) null);
        }

        /**
         * StAX form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(sr, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, options);
        }

        /**
         * Builds the document from a DOM node instead of text.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(Node node) throws XmlException {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(node, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, (XmlOptions) null);
        }

        /**
         * DOM form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(Node node, XmlOptions options) throws XmlException {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(node, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, options);
        }

        /**
         * Parses from an XMLBeans XMLInputStream, which adds XMLStreamException to the possible
         * failures.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(xis, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, (XmlOptions) null);
        }

        /**
         * XMLInputStream form with caller-supplied options.
         */
        public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument) XmlBeans.getContextTypeLoader()
                    .parse(xis, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, options);
        }

        /**
         * Wraps the stream so that events read through it are validated against this document's
         * SchemaType; no document object is built.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, (XmlOptions) null);
        }

        /**
         * Validating wrapper with caller-supplied options.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.VisibilityConditionDocument.type, options);
        }

        /**
         * Private constructor, so the factory is used only through its static methods.
         */
        private Factory() {
        } // No instance
    }

    /**
     * The visibility condition element.
     */
    public interface VisibilityCondition extends XmlObject {
        /**
         * Uses its own cached class field and element-type handle, so loading this class does not
         * depend on the document type having been resolved first.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((VisibilityConditionDocumentClassRefs.visibilityConditionClass == null
                ? (VisibilityConditionDocumentClassRefs.visibilityConditionClass = VisibilityConditionDocumentClassRefs.
                classForName("com.alvilin.schema.coachdesigner.VisibilityConditionDocument$VisibilityCondition"))
                : VisibilityConditionDocumentClassRefs.visibilityConditionClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("visibilitycondition4227elemtype");

        /**
         * Gets the condition
         */
        com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition getCondition();

        /**
         * Sets the condition
         */
        void setCondition(com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition condition);

        /**
         * Appends and returns a new empty condition
         */
        com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition addNewCondition();

        /**
         * Gets the control id
         */
        java.lang.String getControlId();

        /**
         * Gets (as xml) the control id
         */
        org.apache.xmlbeans.XmlID xgetControlId();

        /**
         * Sets the control id
         */
        void setControlId(java.lang.String controlId);

        /**
         * Sets (as xml) the control id
         */
        void xsetControlId(org.apache.xmlbeans.XmlID controlId);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory {
            /**
             * Builds a standalone visibility condition element, ready to pass to
             * setVisibilityCondition.
             */
            public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition newInstance() {
                return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition) XmlBeans.getContextTypeLoader()
                        .newInstance(com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.type, (XmlOptions) null);
            }

            /**
             * Standalone element with caller-supplied options.
             */
            public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition newInstance(XmlOptions options) {
                return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition) XmlBeans.getContextTypeLoader()
                        .newInstance(com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.type, options);
            }

            /**
             * Private so this factory cannot be instantiated.
             */
            private Factory() {
            } // No instance
        }

        /**
         * The condition of a visibility condition: a value compared with an operator.
         */
        public interface Condition extends XmlObject {
            /**
             * Resolves the condition's element type in the same type system, again caching its
             * class so the lookup by name runs at most once.
             */
            SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((VisibilityConditionDocumentClassRefs.conditionClass == null
                    ? (VisibilityConditionDocumentClassRefs.conditionClass = VisibilityConditionDocumentClassRefs.
                    classForName("com.alvilin.schema.coachdesigner.VisibilityConditionDocument$VisibilityCondition$Condition"))
                    : VisibilityConditionDocumentClassRefs.conditionClass).getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("conditionb820elemtype");

            /**
             * Gets the value
             */
            java.lang.String getValue();

            /**
             * Gets (as xml) the value
             */
            org.apache.xmlbeans.XmlString xgetValue();

            /**
             * Sets the value
             */
            void setValue(java.lang.String value);

            /**
             * Sets (as xml) the value
             */
            void xsetValue(org.apache.xmlbeans.XmlString value);

            /**
             * Gets the operator
             */
            com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition.Operator.Enum getOperator();

            /**
             * Gets (as xml) the operator
             */
            com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition.Operator xgetOperator();

            /**
             * True if the operator is set
             */
            boolean isSetOperator();

            /**
             * Sets the operator
             */
            void setOperator(com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition.Operator.Enum operator);

            /**
             * Sets (as xml) the operator
             */
            void xsetOperator(com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition.Operator operator);

            /**
             * Unsets the operator
             */
            void unsetOperator();

            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            public static final class Factory {
                /**
                 * Builds a standalone condition, ready to attach with setCondition.
                 */
                public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition newInstance() {
                    return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition) XmlBeans.getContextTypeLoader()
                            .newInstance(com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition.type, (XmlOptions) null);
                }

                /**
                 * Standalone condition with caller-supplied options.
                 */
                public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition newInstance(XmlOptions options) {
                    return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition) XmlBeans.getContextTypeLoader()
                            .newInstance(com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition.type, options);
                }

                /**
                 * Private constructor, as with the other factories.
                 */
                private Factory() {
                } // No instance
            }

            /**
             * The comparison operator of a condition, an enumerated token.
             */
            public interface Operator extends org.apache.xmlbeans.XmlToken {
                /**
                 * Resolves the operator's simple type. Operator.Factory.newValue relies on this
                 * field directly, and newInstance also passes it to the context loader.
                 */
                SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((VisibilityConditionDocumentClassRefs.operatorClass == null
                        ? (VisibilityConditionDocumentClassRefs.operatorClass = VisibilityConditionDocumentClassRefs.
                        classForName("com.alvilin.schema.coachdesigner.VisibilityConditionDocument$VisibilityCondition$Condition$Operator"))
                        : VisibilityConditionDocumentClassRefs.operatorClass).getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("operator0becattrtype");

                /**
                 * Each constant is looked up in Enum.table, so EQ is the very object that
                 * forString("eq") returns and can be compared with ==. Reading it first
                 * initialises Enum, which builds the table before the lookup runs.
                 */
                Enum EQ = Enum.forString("eq");
                Enum NE = Enum.forString("ne");
                /**
                 * GT resolves to the table entry with code 3.
                 */
                Enum GT = Enum.forString("gt");
                Enum LT = Enum.forString("lt");
                /**
                 * IN is the last of the five table entries, with code 5; if a token were dropped
                 * from the table, its constant here would be null rather than failing.
                 */
                Enum IN = Enum.forString("in");

                /**
                 * These mirror the Enum codes on Operator itself, so a switch on
                 * getOperator().intValue() can use cases such as Operator.INT_EQ; they are
                 * compile-time constants and are inlined where used.
                 */
                int INT_EQ = Enum.INT_EQ;
                int INT_NE = Enum.INT_NE;
                int INT_GT = Enum.INT_GT;
                int INT_LT = Enum.INT_LT;
                /**
                 * INT_IN equals 5, the highest code in the table.
                 */
                int INT_IN = Enum.INT_IN;

                /**
                 * Enumeration value class for com.alvilin.schema.coachdesigner.VisibilityConditionDocument$VisibilityCondition$Condition$Operator.
                 * These enum values can be used as follows:
                 * <pre>
                 * enum.toString(); // returns the string value of the enum
                 * enum.intValue(); // returns an int value, useful for switches
                 * // e.g., case Enum.INT_EQ
                 * Enum.forString(s); // returns the enum value for a string
                 * Enum.forInt(i); // returns the enum value for an int
                 * </pre>
                 * Enumeration objects are immutable singleton objects that
                 * can be compared using == object equality. They have no
                 * public constructor. See the constant declarations
                 * within this class for all the valid values.
                 */
                final class Enum extends StringEnumAbstractBase {
                    /**
                     * Returns the enum value for a string, or null if none.
                     */
                    public static Enum forString(String s) {
                        // Looks the exact token up in the table. For example, "gt" returns GT with
                        // code 3, while a string outside the five tokens returns null, so callers
                        // must check before calling intValue on the result.
                        return (Enum) table.forString(s);
                    }

                    /**
                     * Returns the enum value corresponding to an int, or null if none.
                     */
                    public static Enum forInt(int i) {
                        // Looks the code up in the table: forInt(4) returns LT, while 0, 6 or any
                        // other code outside 1 to 5 returns null.
                        return (Enum) table.forInt(i);
                    }

                    /**
                     * Private, so the five table entries are the only instances; the base class
                     * keeps both the string and the int for toString and intValue.
                     */
                    private Enum(String s, int i) {
                        super(s, i);
                    }

                    /**
                     * The codes run from 1 to 5, in the same order as the table entries. They are
                     * what intValue returns and the keys forInt uses, so each must stay paired
                     * with its token.
                     */
                    static final int INT_EQ = 1;
                    static final int INT_NE = 2;
                    static final int INT_GT = 3;
                    static final int INT_LT = 4;
                    static final int INT_IN = 5;

                    /**
                     * Builds exactly five singletons, pairing "eq" with 1 through "in" with 5.
                     * Both forString and forInt answer from this table, so a new operator needs a
                     * code, an entry here and matching constants on Operator.
                     */
                    public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(
                            new Enum[]{new Enum("eq", INT_EQ), new Enum("ne", INT_NE), new Enum("gt", INT_GT),
                                    new Enum("lt", INT_LT), new Enum("in", INT_IN),});
                    /**
                     * The serialization version is fixed, so a serialized Enum is accepted as long
                     * as this value matches.
                     */
                    private static final long serialVersionUID = 1L;

                    /**
                     * After deserialization, this swaps the fresh copy for the table singleton
                     * with the same code. For example, a read-back NE with code 2 becomes the NE
                     * constant, so == comparisons keep working.
                     */
                    private java.lang.Object readResolve() {
                        return forInt(intValue());
                    }
                }

                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                public static final class Factory {
                    /**
                     * Converts the given object into an Operator value through the SchemaType
                     * itself, without going through the context type loader.
                     */
                    public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition.Operator newValue(Object obj) {
                        return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition.Operator) type.newValue(obj);
                    }

                    /**
                     * Builds an empty operator value through the context type loader with default
                     * options.
                     */
                    public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition.Operator newInstance() {
                        return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition.Operator) XmlBeans.getContextTypeLoader()
                                .newInstance(com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition.Operator.type, (XmlOptions) null);
                    }

                    /**
                     * Empty operator value with caller-supplied options.
                     */
                    public static com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition.Operator newInstance(XmlOptions options) {
                        return (com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition.Operator) XmlBeans.getContextTypeLoader()
                                .newInstance(com.alvilin.schema.coachdesigner.VisibilityConditionDocument.VisibilityCondition.Condition.Operator.type, options);
                    }

                    /**
                     * Private, which keeps this factory static-only like the others.
                     */
                    private Factory() {
                    } // No instance
                }
            }
        }
    }
}
