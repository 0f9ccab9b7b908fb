package com.alvilin.schema.coachdesigner;

import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one Section element.
 */
public interface SectionDocument extends XmlObject
{
    /**
     * The schema type of this document, resolved from the compiled schema type system.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SectionDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("section7a80doctype");
    
    /**
     * Gets the "Section" element
     */
    com.alvilin.schema.coachdesigner.SectionDocument.Section getSection();
    
    /**
     * Sets the "Section" element
     */
    void setSection(com.alvilin.schema.coachdesigner.SectionDocument.Section section);
    
    /**
     * Appends and returns a new empty "Section" element
     */
    com.alvilin.schema.coachdesigner.SectionDocument.Section addNewSection();
    
    /**
     * An XML Section element.
     * 
     * This is a complex type.
     */
    public interface Section extends XmlObject
    {
        /**
         * The schema type of this element, resolved from the compiled schema type system.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Section.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("sectiond4afelemtype");
        
        /**
         * Gets the "SectionTitle" element
         */
        com.alvilin.schema.coachdesigner.SectionTitleDocument.SectionTitle getSectionTitle();
        
        /**
         * True if has "SectionTitle" element
         */
        boolean isSetSectionTitle();
        
        /**
         * Sets the "SectionTitle" element
         */
        void setSectionTitle(com.alvilin.schema.coachdesigner.SectionTitleDocument.SectionTitle sectionTitle);
        
        /**
         * Appends and returns a new empty "SectionTitle" element
         */
        com.alvilin.schema.coachdesigner.SectionTitleDocument.SectionTitle addNewSectionTitle();
        
        /**
         * Unsets the "SectionTitle" element
         */
        void unsetSectionTitle();
        
        /**
         * Gets the "SectionHeading" element
         */
        com.alvilin.schema.coachdesigner.SectionHeadingDocument.SectionHeading getSectionHeading();
        
        /**
         * True if has "SectionHeading" element
         */
        boolean isSetSectionHeading();
        
        /**
         * Sets the "SectionHeading" element
         */
        void setSectionHeading(com.alvilin.schema.coachdesigner.SectionHeadingDocument.SectionHeading sectionHeading);
        
        /**
         * Appends and returns a new empty "SectionHeading" element
         */
        com.alvilin.schema.coachdesigner.SectionHeadingDocument.SectionHeading addNewSectionHeading();
        
        /**
         * Unsets the "SectionHeading" element
         */
        void unsetSectionHeading();
        
        /**
         * Gets the "Documentation" element
         */
        java.lang.String getDocumentation();
        
        /**
         * Gets (as xml) the "Documentation" element
         */
        org.apache.xmlbeans.XmlString xgetDocumentation();
        
        /**
         * True if has "Documentation" element
         */
        boolean isSetDocumentation();
        
        /**
         * Sets the "Documentation" element
         */
        void setDocumentation(java.lang.String documentation);
        
        /**
         * Sets (as xml) the "Documentation" element
         */
        void xsetDocumentation(org.apache.xmlbeans.XmlString documentation);
        
        /**
         * Unsets the "Documentation" element
         */
        void unsetDocumentation();
        
        /**
         * Gets the "PaletteIcon" element
         */
        java.lang.String getPaletteIcon();
        
        /**
         * Gets (as xml) the "PaletteIcon" element
         */
        org.apache.xmlbeans.XmlNormalizedString xgetPaletteIcon();
        
        /**
         * True if has "PaletteIcon" element
         */
        boolean isSetPaletteIcon();
        
        /**
         * Sets the "PaletteIcon" element
         */
        void setPaletteIcon(java.lang.String paletteIcon);
        
        /**
         * Sets (as xml) the "PaletteIcon" element
         */
        void xsetPaletteIcon(org.apache.xmlbeans.XmlNormalizedString paletteIcon);
        
        /**
         * Unsets the "PaletteIcon" element
         */
        void unsetPaletteIcon();
        
        /**
         * Gets array of all "Override" elements
         */
        com.alvilin.schema.coachdesigner.OverrideDocument.Override[] getOverrideArray();
        
        /**
         * Gets ith "Override" element
         */
        com.alvilin.schema.coachdesigner.OverrideDocument.Override getOverrideArray(int i);
        
        /**
         * Returns number of "Override" element
         */
        int sizeOfOverrideArray();
        
        /**
         * Sets array of all "Override" element
         */
        void setOverrideArray(com.alvilin.schema.coachdesigner.OverrideDocument.Override[] overrideArray);
        
        /**
         * Sets ith "Override" element
         */
        void setOverrideArray(int i, com.alvilin.schema.coachdesigner.OverrideDocument.Override override);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Override" element
         */
        com.alvilin.schema.coachdesigner.OverrideDocument.Override insertNewOverride(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Override" element
         */
        com.alvilin.schema.coachdesigner.OverrideDocument.Override addNewOverride();
        
        /**
         * Removes the ith "Override" element
         */
        void removeOverride(int i);
        
        /**
         * Gets the "Customization" element
         */
        com.alvilin.schema.coachdesigner.SectionDocument.Section.Customization getCustomization();
        
        /**
         * True if has "Customization" element
         */
        boolean isSetCustomization();
        
        /**
         * Sets the "Customization" element
         */
        void setCustomization(com.alvilin.schema.coachdesigner.SectionDocument.Section.Customization customization);
        
        /**
         * Appends and returns a new empty "Customization" element
         */
        com.alvilin.schema.coachdesigner.SectionDocument.Section.Customization addNewCustomization();
        
        /**
         * Unsets the "Customization" element
         */
        void unsetCustomization();
        
        /**
         * Gets array of all "Row" elements
         */
        com.alvilin.schema.coachdesigner.RowDocument.Row[] getRowArray();
        
        /**
         * Gets ith "Row" element
         */
        com.alvilin.schema.coachdesigner.RowDocument.Row getRowArray(int i);
        
        /**
         * Returns number of "Row" element
         */
        int sizeOfRowArray();
        
        /**
         * Sets array of all "Row" element
         */
        void setRowArray(com.alvilin.schema.coachdesigner.RowDocument.Row[] rowArray);
        
        /**
         * Sets ith "Row" element
         */
        void setRowArray(int i, com.alvilin.schema.coachdesigner.RowDocument.Row row);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Row" element
         */
        com.alvilin.schema.coachdesigner.RowDocument.Row insertNewRow(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Row" element
         */
        com.alvilin.schema.coachdesigner.RowDocument.Row addNewRow();
        
        /**
         * Removes the ith "Row" element
         */
        void removeRow(int i);
        
        /**
         * Gets the "binding" attribute
         */
        java.lang.String getBinding();
        
        /**
         * Gets (as xml) the "binding" attribute
         */
        org.apache.xmlbeans.XmlToken xgetBinding();
        
        /**
         * True if has "binding" attribute
         */
        boolean isSetBinding();
        
        /**
         * Sets the "binding" attribute
         */
        void setBinding(java.lang.String binding);
        
        /**
         * Sets (as xml) the "binding" attribute
         */
        void xsetBinding(org.apache.xmlbeans.XmlToken binding);
        
        /**
         * Unsets the "binding" attribute
         */
        void unsetBinding();
        
        /**
         * Gets the "columns" attribute
         */
        int getColumns();
        
        /**
         * Gets (as xml) the "columns" attribute
         */
        com.alvilin.schema.coachdesigner.SectionDocument.Section.Columns xgetColumns();
        
        /**
         * Sets the "columns" attribute
         */
        void setColumns(int columns);
        
        /**
         * Sets (as xml) the "columns" attribute
         */
        void xsetColumns(com.alvilin.schema.coachdesigner.SectionDocument.Section.Columns columns);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty, detached Section of Section.type through the context type loader.
             * Passing null options means the loader's defaults apply. The result belongs to no
             * document until it is set into one or copied into one.
             */
            public static com.alvilin.schema.coachdesigner.SectionDocument.Section newInstance() {
              return (com.alvilin.schema.coachdesigner.SectionDocument.Section) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.SectionDocument.Section.type, null );
            }
            
            /**
             * Same as the no-argument form, but the given options go straight to the type loader.
             * Null behaves like the no-argument overload.
             */
            public static com.alvilin.schema.coachdesigner.SectionDocument.Section newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.alvilin.schema.coachdesigner.SectionDocument.Section) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.SectionDocument.Section.type, options );
            }
            
            /**
             * The constructor is private, so Factory only groups static creators and is never
             * instantiated.
             */
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML Customization element.
         * 
         * This is a complex type.
         */
        public interface Customization extends XmlObject
        {
            /**
             * The schema type of this element, resolved from the compiled schema type system.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Customization.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("customizationc1f0elemtype");
            
            /**
             * Gets the "border" attribute
             */
            java.lang.String getBorder();
            
            /**
             * Gets (as xml) the "border" attribute
             */
            org.apache.xmlbeans.XmlNormalizedString xgetBorder();
            
            /**
             * True if has "border" attribute
             */
            boolean isSetBorder();
            
            /**
             * Sets the "border" attribute
             */
            void setBorder(java.lang.String border);
            
            /**
             * Sets (as xml) the "border" attribute
             */
            void xsetBorder(org.apache.xmlbeans.XmlNormalizedString border);
            
            /**
             * Unsets the "border" attribute
             */
            void unsetBorder();
            
            /**
             * Gets the "cellpadding" attribute
             */
            java.lang.String getCellpadding();
            
            /**
             * Gets (as xml) the "cellpadding" attribute
             */
            org.apache.xmlbeans.XmlNormalizedString xgetCellpadding();
            
            /**
             * True if has "cellpadding" attribute
             */
            boolean isSetCellpadding();
            
            /**
             * Sets the "cellpadding" attribute
             */
            void setCellpadding(java.lang.String cellpadding);
            
            /**
             * Sets (as xml) the "cellpadding" attribute
             */
            void xsetCellpadding(org.apache.xmlbeans.XmlNormalizedString cellpadding);
            
            /**
             * Unsets the "cellpadding" attribute
             */
            void unsetCellpadding();
            
            /**
             * Gets the "cellspacing" attribute
             */
            java.lang.String getCellspacing();
            
            /**
             * Gets (as xml) the "cellspacing" attribute
             */
            org.apache.xmlbeans.XmlNormalizedString xgetCellspacing();
            
            /**
             * True if has "cellspacing" attribute
             */
            boolean isSetCellspacing();
            
            /**
             * Sets the "cellspacing" attribute
             */
            void setCellspacing(java.lang.String cellspacing);
            
            /**
             * Sets (as xml) the "cellspacing" attribute
             */
            void xsetCellspacing(org.apache.xmlbeans.XmlNormalizedString cellspacing);
            
            /**
             * Unsets the "cellspacing" attribute
             */
            void unsetCellspacing();
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Creates an empty Customization with none of border, cellpadding or cellspacing
                 * set. Each isSet method returns false until its setter runs.
                 */
                public static com.alvilin.schema.coachdesigner.SectionDocument.Section.Customization newInstance() {
                  return (com.alvilin.schema.coachdesigner.SectionDocument.Section.Customization) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.SectionDocument.Section.Customization.type, null );
                }
                
                /**
                 * Options are forwarded unchanged to the context type loader. The instance type is
                 * always Customization.type, whatever the options hold.
                 */
                public static com.alvilin.schema.coachdesigner.SectionDocument.Section.Customization newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.alvilin.schema.coachdesigner.SectionDocument.Section.Customization) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.SectionDocument.Section.Customization.type, options );
                }
                
                /**
                 * The private constructor keeps this holder of static creators from being
                 * instantiated.
                 */
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML columns attribute.
         * 
         * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlPositiveInteger.
         */
        public interface Columns extends org.apache.xmlbeans.XmlPositiveInteger
        {
            /**
             * The schema type of this attribute, resolved from the compiled schema type system.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Columns.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("columns817aattrtype");
            
            /**
             * Returns the int value.
             */
            int getIntValue();
            
            /**
             * Sets the int value.
             */
            void setIntValue(int intValue);
            
            /**
             * Returns the int value.
             */
            int intValue();
            
            /**
             * Sets the int value.
             */
            void set(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Builds a Columns value from a plain object through the schema type itself, not
                 * the context loader. Columns restricts XmlPositiveInteger, so a value must be at
                 * least 1. Zero or a negative number does not fit the type.
                 */
                public static com.alvilin.schema.coachdesigner.SectionDocument.Section.Columns newValue(java.lang.Object obj) {
                  return (com.alvilin.schema.coachdesigner.SectionDocument.Section.Columns) type.newValue( obj ); }
                
                /**
                 * Creates an empty Columns value of Columns.type. Because it starts unset, it
                 * holds no valid positive integer until set or setIntValue is called.
                 */
                public static com.alvilin.schema.coachdesigner.SectionDocument.Section.Columns newInstance() {
                  return (com.alvilin.schema.coachdesigner.SectionDocument.Section.Columns) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.SectionDocument.Section.Columns.type, null );
                }
                
                /**
                 * The options are handed to the context type loader. Null gives the same result as
                 * the no-argument overload.
                 */
                public static com.alvilin.schema.coachdesigner.SectionDocument.Section.Columns newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.alvilin.schema.coachdesigner.SectionDocument.Section.Columns) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.SectionDocument.Section.Columns.type, options );
                }
                
                /**
                 * The private constructor means this class only carries static factory methods.
                 */
                private Factory() { } // No instance of this class allowed
            }
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty SectionDocument with no Section element. Call addNewSection or
         * setSection before saving, or the document has no root content.
         */
        public static com.alvilin.schema.coachdesigner.SectionDocument newInstance() {
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.SectionDocument.type, null );
        }
        
        /**
         * Options are forwarded to the type loader as given. Null matches the no-argument
         * overload.
         */
        public static com.alvilin.schema.coachdesigner.SectionDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.alvilin.schema.coachdesigner.SectionDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string against SectionDocument.type. Malformed XML raises XmlException. The
          // cast relies on the loader returning an instance of the requested type.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.SectionDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same as parsing from a string, but with options such as validation or parser settings
          // passed through to the loader.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.alvilin.schema.coachdesigner.SectionDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the whole file. Read failures surface as IOException, while bad XML
          // surfaces as XmlException.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.SectionDocument.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The options are applied while the file is loaded. A null value falls back to the
          // loader defaults.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.alvilin.schema.coachdesigner.SectionDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL and parses its content as a SectionDocument. Network or read errors
          // surface as IOException.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.SectionDocument.type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options are forwarded to the loader for URL loading. Error handling matches the
          // no-options overload.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.alvilin.schema.coachdesigner.SectionDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses the stream as a SectionDocument. The caller opened the stream, and this method
          // does not take over closing it.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.SectionDocument.type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same as parsing an InputStream, but with options passed through to the type loader.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.alvilin.schema.coachdesigner.SectionDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader supplies characters that are already decoded, so any encoding named in the
          // XML declaration does not change how the text is read.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.SectionDocument.type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader-based parse with options forwarded unchanged to the loader.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.alvilin.schema.coachdesigner.SectionDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Consumes events from the StAX reader from its current position. The reader's state
          // after the call is governed by the loader.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.SectionDocument.type, null );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX-based parse with caller options forwarded to the loader.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.alvilin.schema.coachdesigner.SectionDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds a SectionDocument from an existing DOM node. No file or stream I/O takes place,
          // so only XmlException is declared.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.SectionDocument.type, null );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM-based parse with options forwarded to the loader.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.alvilin.schema.coachdesigner.SectionDocument.type, options );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the XMLBeans XMLInputStream API. Stream errors surface as
          // XMLStreamException, separate from XmlException.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.SectionDocument.type, null );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.alvilin.schema.coachdesigner.SectionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream parse with options forwarded unchanged.
          return (com.alvilin.schema.coachdesigner.SectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.alvilin.schema.coachdesigner.SectionDocument.type, options );
        }
        
        /** @param xis the XMLInputStream to wrap in a validating stream */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so events are checked against SectionDocument.type as they are read.
          // No object tree is built.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.SectionDocument.type, null );
        }
        
        /** @param xis the XMLInputStream to wrap in a validating stream */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options passed to the loader. It is otherwise the same as the
          // single-argument form.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.alvilin.schema.coachdesigner.SectionDocument.type, options );
        }
        
        /**
         * The private constructor keeps this static-only factory from being instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
