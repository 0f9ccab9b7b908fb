/*
 * Binds an XML document whose root is a visibility element to typed Java objects through XMLBeans.
 * Every factory method passes the static schema type to the context type loader, so creating and
 * parsing both depend on that type resolving when the interface is initialized. A document exposes
 * its root through getVisibility, setVisibility or addNewVisibility. The nested Visibility type
 * then holds three repeating child lists, an enumerated default and a boolean override flag. The
 * nested Factory only makes empty Visibility values, while whole documents are created or loaded
 * through the outer Factory.
 */
package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface VisibilityDocument
    extends XmlObject
{
    /**
     * Resolved once, at interface initialization, by looking up a handle in the type system
     * reachable from this interface's own class loader. Every factory call below passes this value
     * to say which schema type to build or to check the input against.
     */
    public static final SchemaType type = (SchemaType) (org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(VisibilityDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981")).resolveHandle("visibilitydc21doctype");
    
    /**
     * Returns the root element. On a document built with newInstance, create the root with
     * addNewVisibility before filling it in.
     */
    Visibility getVisibility();
    
    void setVisibility(Visibility visibility);
    
    /**
     * Creates an empty root element and returns it, so its lists and attributes can be filled in
     * place.
     */
    Visibility addNewVisibility();
    
    /**
     * Static entry points for creating and loading whole visibility documents. The overloads
     * differ only in the input source and in whether XmlOptions are given; the single-argument
     * forms pass null so the loader uses its defaults.
     */
    public static final class Factory
    {
        
        /**
         * Builds an empty document of this schema type through the type loader tied to the current
         * thread's context class loader.
         */
        public static VisibilityDocument newInstance() {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.VisibilityDocument.type, null));
        }
        
        public static VisibilityDocument newInstance(XmlOptions options) {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.alvilin.schema.coachdesigner.VisibilityDocument.type, options));
        }
        
        /** @param xmlAsString
            the string value to parse */
        public static VisibilityDocument parse(String xmlAsString)
            throws XmlException {
            // Text that cannot be read as this document type raises XmlException instead of
            // producing a result.
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.VisibilityDocument.type, null));
        }
        
        public static VisibilityDocument parse(String xmlAsString, XmlOptions options)
            throws XmlException {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.alvilin.schema.coachdesigner.VisibilityDocument.type, options));
        }
        
        /** @param file
            the file from which to load an xml document */
        public static VisibilityDocument parse(File file)
            throws XmlException, IOException {
            // The file, URL, stream and reader overloads can also fail with IOException while
            // reading the source, separately from XmlException for bad content.
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.VisibilityDocument.type, null));
        }
        
        public static VisibilityDocument parse(File file, XmlOptions options)
            throws XmlException, IOException {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.alvilin.schema.coachdesigner.VisibilityDocument.type, options));
        }
        
        public static VisibilityDocument parse(URL u)
            throws XmlException, IOException {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.VisibilityDocument.type, null));
        }
        
        public static VisibilityDocument parse(URL u, XmlOptions options)
            throws XmlException, IOException {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.alvilin.schema.coachdesigner.VisibilityDocument.type, options));
        }
        
        public static VisibilityDocument parse(InputStream is)
            throws XmlException, IOException {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.VisibilityDocument.type, null));
        }
        
        public static VisibilityDocument parse(InputStream is, XmlOptions options)
            throws XmlException, IOException {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.alvilin.schema.coachdesigner.VisibilityDocument.type, options));
        }
        
        public static VisibilityDocument parse(Reader r)
            throws XmlException, IOException {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.VisibilityDocument.type, null));
        }
        
        public static VisibilityDocument parse(Reader r, XmlOptions options)
            throws XmlException, IOException {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.alvilin.schema.coachdesigner.VisibilityDocument.type, options));
        }
        
        public static VisibilityDocument parse(XMLStreamReader sr)
            throws XmlException {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.VisibilityDocument.type, null));
        }
        
        public static VisibilityDocument parse(XMLStreamReader sr, XmlOptions options)
            throws XmlException {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.alvilin.schema.coachdesigner.VisibilityDocument.type, options));
        }
        
        public static VisibilityDocument parse(Node node)
            throws XmlException {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.VisibilityDocument.type, null));
        }
        
        public static VisibilityDocument parse(Node node, XmlOptions options)
            throws XmlException {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.alvilin.schema.coachdesigner.VisibilityDocument.type, options));
        }
        
        public static VisibilityDocument parse(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.VisibilityDocument.type, null));
        }
        
        public static VisibilityDocument parse(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return (VisibilityDocument)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.alvilin.schema.coachdesigner.VisibilityDocument.type, options));
        }
        
        /**
         * Wraps the given stream so its events are checked against this schema type as they are
         * read, returning a stream rather than a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.VisibilityDocument.type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.alvilin.schema.coachdesigner.VisibilityDocument.type, options);
        }
        
        private Factory() {
        }
    }
    
    /**
     * Content of the visibility element: ordered lists of dependsOnRole, dependsOnControl and
     * serverScript children, plus two optional values, default and overrideParentVisibility. Each
     * value can be read either as a Java value or as an XML value object.
     */
    public static interface Visibility
        extends XmlObject
    {
        /**
         * Resolved the same way as the document type but with its own handle, so element content
         * and whole documents are distinct schema types.
         */
        public static final SchemaType type = (SchemaType) (org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Visibility.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981")).resolveHandle("visibilityf16felemtype");
        
        /**
         * Returns all dependsOnRole children in document order. The indexed methods below use the
         * same order, with indices running from 0 to sizeOfDependsOnRoleArray() minus one.
         */
        DependsOnRoleDocument.DependsOnRole[] getDependsOnRoleArray();
        
        DependsOnRoleDocument.DependsOnRole getDependsOnRoleArray(int i);
        
        int sizeOfDependsOnRoleArray();
        
        /**
         * Replaces the whole list at once, whereas the indexed overload replaces one existing
         * entry.
         */
        void setDependsOnRoleArray(DependsOnRoleDocument.DependsOnRole[] dependsOnRoleArray);
        
        void setDependsOnRoleArray(int i, DependsOnRoleDocument.DependsOnRole dependsOnRole);
        
        /**
         * Creates an empty entry at position i and shifts later entries back by one. With three
         * roles, inserting at 1 leaves four, and the former entry 1 is now at 2.
         */
        DependsOnRoleDocument.DependsOnRole insertNewDependsOnRole(int i);
        
        DependsOnRoleDocument.DependsOnRole addNewDependsOnRole();
        
        /**
         * Removes the entry at i; later entries move forward by one.
         */
        void removeDependsOnRole(int i);
        
        /**
         * Same list pattern as the dependsOnRole group, here for dependsOnControl children; the
         * serverScript group below follows it too.
         */
        DependsOnControlDocument.DependsOnControl[] getDependsOnControlArray();
        
        DependsOnControlDocument.DependsOnControl getDependsOnControlArray(int i);
        
        int sizeOfDependsOnControlArray();
        
        void setDependsOnControlArray(DependsOnControlDocument.DependsOnControl[] dependsOnControlArray);
        
        void setDependsOnControlArray(int i, DependsOnControlDocument.DependsOnControl dependsOnControl);
        
        DependsOnControlDocument.DependsOnControl insertNewDependsOnControl(int i);
        
        DependsOnControlDocument.DependsOnControl addNewDependsOnControl();
        
        void removeDependsOnControl(int i);
        
        ServerScriptDocument.ServerScript[] getServerScriptArray();
        
        ServerScriptDocument.ServerScript getServerScriptArray(int i);
        
        int sizeOfServerScriptArray();
        
        void setServerScriptArray(ServerScriptDocument.ServerScript[] serverScriptArray);
        
        void setServerScriptArray(int i, ServerScriptDocument.ServerScript serverScript);
        
        ServerScriptDocument.ServerScript insertNewServerScript(int i);
        
        ServerScriptDocument.ServerScript addNewServerScript();
        
        void removeServerScript(int i);
        
        /**
         * Returns one of the VisibilityType constants. Call isSetDefault first to tell an absent
         * value from a present one.
         */
        VisibilityType.Enum getDefault();
        
        /**
         * Gives the value as a VisibilityType XML object instead of only the enum constant.
         */
        VisibilityType xgetDefault();
        
        boolean isSetDefault();
        
        void setDefault(VisibilityType.Enum newValue);
        
        void xsetDefault(VisibilityType newValue);
        
        void unsetDefault();
        
        /**
         * Primitive result, so an absent flag cannot be told apart from a present one here; use
         * isSetOverrideParentVisibility for that.
         */
        boolean getOverrideParentVisibility();
        
        XmlBoolean xgetOverrideParentVisibility();
        
        boolean isSetOverrideParentVisibility();
        
        void setOverrideParentVisibility(boolean overrideParentVisibility);
        
        void xsetOverrideParentVisibility(XmlBoolean overrideParentVisibility);
        
        void unsetOverrideParentVisibility();
        
        /**
         * Only creates empty Visibility values and has no parse methods, so this content is read
         * from text by parsing the whole document through the outer Factory.
         */
        public static final class Factory
        {
            
            public static Visibility newInstance() {
                return (Visibility)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(VisibilityDocument.Visibility.type, null));
            }
            
            public static Visibility newInstance(XmlOptions options) {
                return (Visibility)(org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(VisibilityDocument.Visibility.type, options));
            }
            
            private Factory() {
            }
        }
    }
}
