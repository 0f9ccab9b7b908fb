package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one form element.
 *
 * This is a complex type.
 */
public interface FormDocument extends XmlObject
{
    /**
     * Resolved through this interface's class loader from the type system shared with
     * FileAttachmentDocument and FooterDocument. All three therefore fail together if that type
     * system is missing.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(FormDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("formf5efdoctype");
    
    /**
     * Gets the "form" element
     */
    FormDocument.Form getForm();
    
    /**
     * Sets the "form" element
     */
    void setForm(FormDocument.Form form);
    
    /**
     * Appends and returns a new empty "form" element
     */
    FormDocument.Form addNewForm();
    
    /**
     * An XML form.
     *
     * This is a complex type.
     */
    public interface Form extends XmlObject
    {
        /**
         * The values formTitle, cssOverride, cssOverrideReference, jsInclude and cssInline have no
         * isSet or unset methods, so a valid form always carries them. clientScript is optional,
         * and layout repeats. The first four are normalized strings, which may not hold tabs,
         * carriage returns or line feeds; whitespace normalization turns those into spaces.
         * Multi-line text therefore belongs in cssInline, a plain string that keeps its line
         * breaks. Layout elements are addressed from 0 to sizeOfLayoutArray() - 1. For example,
         * with three layouts, insertNewLayout(1) moves the old second and third layouts to indexes
         * 2 and 3. A following removeLayout(0) then shifts every remaining layout down by one.
         * setLayoutArray with an array replaces the whole sequence.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(Form.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("formf36felemtype");
        
        /**
         * Gets the "formTitle" value
         */
        java.lang.String getFormTitle();
        
        /**
         * Gets (as xml) the "formTitle" value
         */
        org.apache.xmlbeans.XmlNormalizedString xgetFormTitle();
        
        /**
         * Sets the "formTitle" value
         */
        void setFormTitle(java.lang.String formTitle);
        
        /**
         * Sets (as xml) the "formTitle" value
         */
        void xsetFormTitle(org.apache.xmlbeans.XmlNormalizedString formTitle);
        
        /**
         * Gets the "cssOverride" value
         */
        java.lang.String getCssOverride();
        
        /**
         * Gets (as xml) the "cssOverride" value
         */
        org.apache.xmlbeans.XmlNormalizedString xgetCssOverride();
        
        /**
         * Sets the "cssOverride" value
         */
        void setCssOverride(java.lang.String cssOverride);
        
        /**
         * Sets (as xml) the "cssOverride" value
         */
        void xsetCssOverride(org.apache.xmlbeans.XmlNormalizedString cssOverride);
        
        /**
         * Gets the "cssOverrideReference" value
         */
        java.lang.String getCssOverrideReference();
        
        /**
         * Gets (as xml) the "cssOverrideReference" value
         */
        org.apache.xmlbeans.XmlNormalizedString xgetCssOverrideReference();
        
        /**
         * Sets the "cssOverrideReference" value
         */
        void setCssOverrideReference(java.lang.String cssOverrideReference);
        
        /**
         * Sets (as xml) the "cssOverrideReference" value
         */
        void xsetCssOverrideReference(org.apache.xmlbeans.XmlNormalizedString cssOverrideReference);
        
        /**
         * Gets the "jsInclude" value
         */
        java.lang.String getJsInclude();
        
        /**
         * Gets (as xml) the "jsInclude" value
         */
        org.apache.xmlbeans.XmlNormalizedString xgetJsInclude();
        
        /**
         * Sets the "jsInclude" value
         */
        void setJsInclude(java.lang.String jsInclude);
        
        /**
         * Sets (as xml) the "jsInclude" value
         */
        void xsetJsInclude(org.apache.xmlbeans.XmlNormalizedString jsInclude);
        
        /**
         * Gets the "cssInline" value
         */
        java.lang.String getCssInline();
        
        /**
         * Gets (as xml) the "cssInline" value
         */
        org.apache.xmlbeans.XmlString xgetCssInline();
        
        /**
         * Sets the "cssInline" value
         */
        void setCssInline(java.lang.String cssInline);
        
        /**
         * Sets (as xml) the "cssInline" value
         */
        void xsetCssInline(org.apache.xmlbeans.XmlString cssInline);
        
        /**
         * Gets the "clientScript" element
         */
        com.alvilin.schema.coachdesigner.ClientScriptDocument.ClientScript getClientScript();
        
        /**
         * True if has "clientScript" element
         */
        boolean isSetClientScript();
        
        /**
         * Sets the "clientScript" element
         */
        void setClientScript(com.alvilin.schema.coachdesigner.ClientScriptDocument.ClientScript clientScript);
        
        /**
         * Appends and returns a new empty "clientScript" element
         */
        com.alvilin.schema.coachdesigner.ClientScriptDocument.ClientScript addNewClientScript();
        
        /**
         * Unsets the "clientScript" element
         */
        void unsetClientScript();
        
        /**
         * Gets array of all "layout" elements
         */
        com.alvilin.schema.coachdesigner.LayoutDocument.Layout[] getLayoutArray();
        
        /**
         * Gets ith "layout" element
         */
        com.alvilin.schema.coachdesigner.LayoutDocument.Layout getLayoutArray(int i);
        
        /**
         * Returns number of "layout" element
         */
        int sizeOfLayoutArray();
        
        /**
         * Sets array of all "layout" element
         */
        void setLayoutArray(com.alvilin.schema.coachdesigner.LayoutDocument.Layout[] layoutArray);
        
        /**
         * Sets ith "layout" element
         */
        void setLayoutArray(int i, com.alvilin.schema.coachdesigner.LayoutDocument.Layout layout);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "layout" element
         */
        com.alvilin.schema.coachdesigner.LayoutDocument.Layout insertNewLayout(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "layout" element
         */
        com.alvilin.schema.coachdesigner.LayoutDocument.Layout addNewLayout();
        
        /**
         * Removes the ith "layout" element
         */
        void removeLayout(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.alvilin.schema.coachdesigner.FormDocument.Form newInstance() {
              // Builds a Form that stands on its own, outside any FormDocument, through the
              // thread's context type loader; null options select that loader's defaults.
              return (com.alvilin.schema.coachdesigner.FormDocument.Form) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.FormDocument.Form.type, null );
            }
            
            public static com.alvilin.schema.coachdesigner.FormDocument.Form newInstance(XmlOptions options) {
              return (com.alvilin.schema.coachdesigner.FormDocument.Form) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.FormDocument.Form.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.alvilin.schema.coachdesigner.FormDocument newInstance() {
          // Returns an empty document. getForm returns null until addNewForm or setForm supplies
          // the form element.
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.FormDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument newInstance(XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.FormDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.FormDocument parse(java.lang.String xmlAsString) throws XmlException {
          // The form document type is passed so that the cast is valid. Input whose root is not a
          // form element, or a valid substitution for it, ends in XmlException.
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.FormDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.FormDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.FormDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // For file, URL, stream and reader sources, read failures come as IOException, separate
          // from XmlException for bad or mismatched XML.
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.FormDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.FormDocument.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.FormDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.FormDocument.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.FormDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.FormDocument.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.FormDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.FormDocument.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.FormDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.FormDocument.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.FormDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.FormDocument.type, options );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.FormDocument.type, null );
        }
        
        public static com.alvilin.schema.coachdesigner.FormDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.alvilin.schema.coachdesigner.FormDocument) XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.FormDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that validates each event against the form document type while
          // reading, instead of building a FormDocument.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.FormDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.FormDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
