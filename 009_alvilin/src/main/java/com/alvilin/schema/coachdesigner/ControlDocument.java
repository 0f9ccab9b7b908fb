package com.alvilin.schema.coachdesigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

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
 * A document containing one control element.
 *
 * This is a complex type.
 */
public interface ControlDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is first loaded, from the schema type system visible to
     * its class loader. The handle names the document type, whose single root element is
     * "control". A missing type system makes loading this interface fail.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(com.alvilin.schema.coachdesigner.ControlDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("control3308doctype");
    
    /**
     * Gets the "control" element
     */
    ControlDocument.Control getControl();
    
    /**
     * Sets the "control" element
     */
    void setControl( ControlDocument.Control control );
    
    /**
     * Appends and returns a new empty "control" element
     */
    ControlDocument.Control addNewControl();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document with no root element. getControl returns nothing useful until
         * setControl or addNewControl adds one.
         */
        public static ControlDocument newInstance() {
          // Uses the thread's context type loader, so schema visibility depends on the caller's
          // context class loader and not on this class's loader.
          return (ControlDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Null options means the loader's defaults, the same as the no-argument form.
         */
        public static ControlDocument newInstance( XmlOptions options ) {
          return (ControlDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ControlDocument parse( java.lang.String xmlAsString ) throws XmlException {
          // Because the type is a document type, the parsed XML must have a "control" root element
          // in the schema's namespace. Any other root, or malformed XML, raises XmlException.
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static ControlDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException {
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ControlDocument parse( File file ) throws XmlException, IOException {
          // Reads and parses the whole file. Read errors give IOException, and parse or type
          // errors give XmlException.
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static ControlDocument parse( File file, XmlOptions options ) throws XmlException, IOException {
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Opens and reads the URL, which may block on network I/O.
         */
        public static ControlDocument parse( java.net.URL file ) throws XmlException, IOException {
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static ControlDocument parse( java.net.URL file, XmlOptions options ) throws XmlException, IOException {
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Consumes the stream. Closing it remains the caller's job.
         */
        public static ControlDocument parse( InputStream file ) throws XmlException, IOException {
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static ControlDocument parse( InputStream file, XmlOptions options ) throws XmlException, IOException {
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Consumes the reader. Closing it remains the caller's job.
         */
        public static ControlDocument parse( Reader file ) throws XmlException, IOException {
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static ControlDocument parse( Reader file, XmlOptions options ) throws XmlException, IOException {
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Parses from the reader's current position. Earlier events already consumed are not seen.
         */
        public static ControlDocument parse( XMLStreamReader xis ) throws XmlException {
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static ControlDocument parse( XMLStreamReader xis, XmlOptions options ) throws XmlException {
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Binds an existing DOM node. The node should be a document or a "control" element for the
         * root check to pass.
         */
        public static ControlDocument parse( Node node ) throws XmlException {
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static ControlDocument parse( Node node, XmlOptions options ) throws XmlException {
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Uses the legacy XMLBeans stream API. Stream failures surface as XMLStreamException.
         */
        public static ControlDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static ControlDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return (ControlDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Returns a stream that validates events against the document type as they are read,
         * without building an object.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * Private so the class only serves as a holder for static factory methods.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML control.
     *
     * This is a complex type.
     */
    public interface Control extends XmlObject
    {
        
        /**
         * Resolved once from the same schema type system as the enclosing document. It names the
         * anonymous type of the "control" element, which is why it is nested here and not a
         * top-level type.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(com.alvilin.schema.coachdesigner.ControlDocument.Control.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s22E497F436060BA7F418BA399DC1D981").resolveHandle("control3bbfelemtype");
        
        /**
         * Gets the "documentation" element
         */
        java.lang.String getDocumentation();
        
        /**
         * Gets (as xml) the "documentation" element
         */
        org.apache.xmlbeans.XmlString xgetDocumentation();
        
        /**
         * True if has "documentation" element
         */
        boolean isSetDocumentation();
        
        /**
         * Sets the "documentation" element
         */
        void setDocumentation( java.lang.String documentation );
        
        /**
         * Sets (as xml) the "documentation" element
         */
        void xsetDocumentation( org.apache.xmlbeans.XmlString documentation );
        
        /**
         * Unsets the "documentation" element
         */
        void unsetDocumentation();
        
        /**
         * Gets the "paletteIcon" element
         */
        java.lang.String getPaletteIcon();
        
        /**
         * Gets (as xml) the "paletteIcon" element
         */
        org.apache.xmlbeans.XmlNormalizedString xgetPaletteIcon();
        
        /**
         * True if has "paletteIcon" element
         */
        boolean isSetPaletteIcon();
        
        /**
         * Sets the "paletteIcon" element
         */
        void setPaletteIcon( java.lang.String paletteIcon );
        
        /**
         * Sets (as xml) the "paletteIcon" element
         */
        void xsetPaletteIcon( org.apache.xmlbeans.XmlNormalizedString paletteIcon );
        
        /**
         * Unsets the "paletteIcon" element
         */
        void unsetPaletteIcon();
        
        /**
         * Gets array of all "override" elements
         */
        OverrideDocument.Override[] getOverrideArray();
        
        /**
         * Gets ith "override" element
         */
        OverrideDocument.Override getOverrideArray( int i );
        
        /**
         * Returns number of "override" element
         */
        int sizeOfOverrideArray();
        
        /**
         * Sets array of all "override" element
         */
        void setOverrideArray( OverrideDocument.Override[] overrideArray );
        
        /**
         * Sets ith "override" element
         */
        void setOverrideArray( int i, OverrideDocument.Override override );
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "override" element
         */
        OverrideDocument.Override insertNewOverride( int i );
        
        /**
         * Appends and returns a new empty value (as xml) as the last "override" element
         */
        OverrideDocument.Override addNewOverride();
        
        /**
         * Removes the ith "override" element
         */
        void removeOverride( int i );
        
        /**
         * Gets the "visibility" element
         */
        VisibilityDocument.Visibility getVisibility();
        
        /**
         * True if has "visibility" element
         */
        boolean isSetVisibility();
        
        /**
         * Sets the "visibility" element
         */
        void setVisibility( VisibilityDocument.Visibility visibility );
        
        /**
         * Appends and returns a new empty "visibility" element
         */
        VisibilityDocument.Visibility addNewVisibility();
        
        /**
         * Unsets the "visibility" element
         */
        void unsetVisibility();
        
        /**
         * Gets array of all "eventHandler" elements
         */
        EventHandlerDocument.EventHandler[] getEventHandlerArray();
        
        /**
         * Gets ith "eventHandler" element
         */
        EventHandlerDocument.EventHandler getEventHandlerArray( int i );
        
        /**
         * Returns number of "eventHandler" element
         */
        int sizeOfEventHandlerArray();
        
        /**
         * Sets array of all "eventHandler" element
         */
        void setEventHandlerArray( EventHandlerDocument.EventHandler[] eventHandlerArray );
        
        /**
         * Sets ith "eventHandler" element
         */
        void setEventHandlerArray( int i, EventHandlerDocument.EventHandler eventHandler );
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "eventHandler" element
         */
        EventHandlerDocument.EventHandler insertNewEventHandler( int i );
        
        /**
         * Appends and returns a new empty value (as xml) as the last "eventHandler" element
         */
        EventHandlerDocument.EventHandler addNewEventHandler();
        
        /**
         * Removes the ith "eventHandler" element
         */
        void removeEventHandler( int i );
        
        /**
         * Gets the "padding" element
         */
        PaddingDocument.Padding getPadding();
        
        /**
         * True if has "padding" element
         */
        boolean isSetPadding();
        
        /**
         * Sets the "padding" element
         */
        void setPadding( PaddingDocument.Padding padding );
        
        /**
         * Appends and returns a new empty "padding" element
         */
        PaddingDocument.Padding addNewPadding();
        
        /**
         * Unsets the "padding" element
         */
        void unsetPadding();
        
        /**
         * Gets the "outputText" element
         */
        OutputTextDocument.OutputText getOutputText();
        
        /**
         * True if has "outputText" element
         */
        boolean isSetOutputText();
        
        /**
         * Sets the "outputText" element
         */
        void setOutputText( OutputTextDocument.OutputText outputText );
        
        /**
         * Appends and returns a new empty "outputText" element
         */
        OutputTextDocument.OutputText addNewOutputText();
        
        /**
         * Unsets the "outputText" element
         */
        void unsetOutputText();
        
        /**
         * Gets the "dateSelector" element
         */
        DateSelectorDocument.DateSelector getDateSelector();
        
        /**
         * True if has "dateSelector" element
         */
        boolean isSetDateSelector();
        
        /**
         * Sets the "dateSelector" element
         */
        void setDateSelector( DateSelectorDocument.DateSelector dateSelector );
        
        /**
         * Appends and returns a new empty "dateSelector" element
         */
        DateSelectorDocument.DateSelector addNewDateSelector();
        
        /**
         * Unsets the "dateSelector" element
         */
        void unsetDateSelector();
        
        /**
         * Gets the "booleanChoice" element
         */
        BooleanChoiceDocument.BooleanChoice getBooleanChoice();
        
        /**
         * True if has "booleanChoice" element
         */
        boolean isSetBooleanChoice();
        
        /**
         * Sets the "booleanChoice" element
         */
        void setBooleanChoice( BooleanChoiceDocument.BooleanChoice booleanChoice );
        
        /**
         * Appends and returns a new empty "booleanChoice" element
         */
        BooleanChoiceDocument.BooleanChoice addNewBooleanChoice();
        
        /**
         * Unsets the "booleanChoice" element
         */
        void unsetBooleanChoice();
        
        /**
         * Gets the "inputText" element
         */
        InputTextDocument.InputText getInputText();
        
        /**
         * True if has "inputText" element
         */
        boolean isSetInputText();
        
        /**
         * Sets the "inputText" element
         */
        void setInputText( InputTextDocument.InputText inputText );
        
        /**
         * Appends and returns a new empty "inputText" element
         */
        InputTextDocument.InputText addNewInputText();
        
        /**
         * Unsets the "inputText" element
         */
        void unsetInputText();
        
        /**
         * Gets the "userRoleInputText" element
         */
        UserRoleInputTextDocument.UserRoleInputText getUserRoleInputText();
        
        /**
         * True if has "userRoleInputText" element
         */
        boolean isSetUserRoleInputText();
        
        /**
         * Sets the "userRoleInputText" element
         */
        void setUserRoleInputText( UserRoleInputTextDocument.UserRoleInputText userRoleInputText );
        
        /**
         * Appends and returns a new empty "userRoleInputText" element
         */
        UserRoleInputTextDocument.UserRoleInputText addNewUserRoleInputText();
        
        /**
         * Unsets the "userRoleInputText" element
         */
        void unsetUserRoleInputText();
        
        /**
         * Gets the "singleSelect" element
         */
        SingleSelectDocument.SingleSelect getSingleSelect();
        
        /**
         * True if has "singleSelect" element
         */
        boolean isSetSingleSelect();
        
        /**
         * Sets the "singleSelect" element
         */
        void setSingleSelect( SingleSelectDocument.SingleSelect singleSelect );
        
        /**
         * Appends and returns a new empty "singleSelect" element
         */
        SingleSelectDocument.SingleSelect addNewSingleSelect();
        
        /**
         * Unsets the "singleSelect" element
         */
        void unsetSingleSelect();
        
        /**
         * Gets the "multipleSelect" element
         */
        MultipleSelectDocument.MultipleSelect getMultipleSelect();
        
        /**
         * True if has "multipleSelect" element
         */
        boolean isSetMultipleSelect();
        
        /**
         * Sets the "multipleSelect" element
         */
        void setMultipleSelect( MultipleSelectDocument.MultipleSelect multipleSelect );
        
        /**
         * Appends and returns a new empty "multipleSelect" element
         */
        MultipleSelectDocument.MultipleSelect addNewMultipleSelect();
        
        /**
         * Unsets the "multipleSelect" element
         */
        void unsetMultipleSelect();
        
        /**
         * Gets the "table" element
         */
        TableDocument.Table getTable();
        
        /**
         * True if has "table" element
         */
        boolean isSetTable();
        
        /**
         * Sets the "table" element
         */
        void setTable( TableDocument.Table table );
        
        /**
         * Appends and returns a new empty "table" element
         */
        TableDocument.Table addNewTable();
        
        /**
         * Unsets the "table" element
         */
        void unsetTable();
        
        /**
         * Gets the "section" element
         */
        SectionDocument.Section getSection();
        
        /**
         * True if has "section" element
         */
        boolean isSetSection();
        
        /**
         * Sets the "section" element
         */
        void setSection( SectionDocument.Section section );
        
        /**
         * Appends and returns a new empty "section" element
         */
        SectionDocument.Section addNewSection();
        
        /**
         * Unsets the "section" element
         */
        void unsetSection();
        
        /**
         * Gets the "customHTML" element
         */
        CustomHTMLDocument.CustomHTML getCustomHTML();
        
        /**
         * True if has "customHTML" element
         */
        boolean isSetCustomHTML();
        
        /**
         * Sets the "customHTML" element
         */
        void setCustomHTML( CustomHTMLDocument.CustomHTML customHTML );
        
        /**
         * Appends and returns a new empty "customHTML" element
         */
        CustomHTMLDocument.CustomHTML addNewCustomHTML();
        
        /**
         * Unsets the "customHTML" element
         */
        void unsetCustomHTML();
        
        /**
         * Gets the "labeledCustomHTML" element
         */
        LabeledCustomHTMLDocument.LabeledCustomHTML getLabeledCustomHTML();
        
        /**
         * True if has "labeledCustomHTML" element
         */
        boolean isSetLabeledCustomHTML();
        
        /**
         * Sets the "labeledCustomHTML" element
         */
        void setLabeledCustomHTML( LabeledCustomHTMLDocument.LabeledCustomHTML labeledCustomHTML );
        
        /**
         * Appends and returns a new empty "labeledCustomHTML" element
         */
        LabeledCustomHTMLDocument.LabeledCustomHTML addNewLabeledCustomHTML();
        
        /**
         * Unsets the "labeledCustomHTML" element
         */
        void unsetLabeledCustomHTML();
        
        /**
         * Gets the "buttonGroup" element
         */
        ButtonGroupDocument.ButtonGroup getButtonGroup();
        
        /**
         * True if has "buttonGroup" element
         */
        boolean isSetButtonGroup();
        
        /**
         * Sets the "buttonGroup" element
         */
        void setButtonGroup( ButtonGroupDocument.ButtonGroup buttonGroup );
        
        /**
         * Appends and returns a new empty "buttonGroup" element
         */
        ButtonGroupDocument.ButtonGroup addNewButtonGroup();
        
        /**
         * Unsets the "buttonGroup" element
         */
        void unsetButtonGroup();
        
        /**
         * Gets the "report" element
         */
        ReportDocument.Report getReport();
        
        /**
         * True if has "report" element
         */
        boolean isSetReport();
        
        /**
         * Sets the "report" element
         */
        void setReport( ReportDocument.Report report );
        
        /**
         * Appends and returns a new empty "report" element
         */
        ReportDocument.Report addNewReport();
        
        /**
         * Unsets the "report" element
         */
        void unsetReport();
        
        /**
         * Gets the "documentAttachment" element
         */
        DocumentAttachmentDocument.DocumentAttachment getDocumentAttachment();
        
        /**
         * True if has "documentAttachment" element
         */
        boolean isSetDocumentAttachment();
        
        /**
         * Sets the "documentAttachment" element
         */
        void setDocumentAttachment( DocumentAttachmentDocument.DocumentAttachment documentAttachment );
        
        /**
         * Appends and returns a new empty "documentAttachment" element
         */
        DocumentAttachmentDocument.DocumentAttachment addNewDocumentAttachment();
        
        /**
         * Unsets the "documentAttachment" element
         */
        void unsetDocumentAttachment();
        
        /**
         * Gets the "image" element
         */
        ImageDocument.Image getImage();
        
        /**
         * True if has "image" element
         */
        boolean isSetImage();
        
        /**
         * Sets the "image" element
         */
        void setImage( ImageDocument.Image image );
        
        /**
         * Appends and returns a new empty "image" element
         */
        ImageDocument.Image addNewImage();
        
        /**
         * Unsets the "image" element
         */
        void unsetImage();
        
        /**
         * Gets the "fileAttachment" element
         */
        FileAttachmentDocument.FileAttachment getFileAttachment();
        
        /**
         * True if has "fileAttachment" element
         */
        boolean isSetFileAttachment();
        
        /**
         * Sets the "fileAttachment" element
         */
        void setFileAttachment( FileAttachmentDocument.FileAttachment fileAttachment );
        
        /**
         * Appends and returns a new empty "fileAttachment" element
         */
        FileAttachmentDocument.FileAttachment addNewFileAttachment();
        
        /**
         * Unsets the "fileAttachment" element
         */
        void unsetFileAttachment();
        
        /**
         * Gets the "id" attribute
         */
        java.lang.String getId();
        
        /**
         * Gets (as xml) the "id" attribute
         */
        org.apache.xmlbeans.XmlID xgetId();
        
        /**
         * Sets the "id" attribute
         */
        void setId( java.lang.String id );
        
        /**
         * Sets (as xml) the "id" attribute
         */
        void xsetId( org.apache.xmlbeans.XmlID id );
        
        /**
         * Gets the "styleClass" attribute
         */
        java.lang.String getStyleClass();
        
        /**
         * Gets (as xml) the "styleClass" attribute
         */
        org.apache.xmlbeans.XmlNCName xgetStyleClass();
        
        /**
         * True if has "styleClass" attribute
         */
        boolean isSetStyleClass();
        
        /**
         * Sets the "styleClass" attribute
         */
        void setStyleClass( java.lang.String styleClass );
        
        /**
         * Sets (as xml) the "styleClass" attribute
         */
        void xsetStyleClass( org.apache.xmlbeans.XmlNCName styleClass );
        
        /**
         * Unsets the "styleClass" attribute
         */
        void unsetStyleClass();
        
        /**
         * Gets the "cssStyleOverride" attribute
         */
        java.lang.String getCssStyleOverride();
        
        /**
         * Gets (as xml) the "cssStyleOverride" attribute
         */
        org.apache.xmlbeans.XmlNormalizedString xgetCssStyleOverride();
        
        /**
         * True if has "cssStyleOverride" attribute
         */
        boolean isSetCssStyleOverride();
        
        /**
         * Sets the "cssStyleOverride" attribute
         */
        void setCssStyleOverride( java.lang.String cssStyleOverride );
        
        /**
         * Sets (as xml) the "cssStyleOverride" attribute
         */
        void xsetCssStyleOverride( org.apache.xmlbeans.XmlNormalizedString cssStyleOverride );
        
        /**
         * Unsets the "cssStyleOverride" attribute
         */
        void unsetCssStyleOverride();
        
        /**
         * Gets the "rowspan" attribute
         */
        java.math.BigInteger getRowspan();
        
        /**
         * Gets (as xml) the "rowspan" attribute
         */
        org.apache.xmlbeans.XmlPositiveInteger xgetRowspan();
        
        /**
         * True if has "rowspan" attribute
         */
        boolean isSetRowspan();
        
        /**
         * Sets the "rowspan" attribute
         */
        void setRowspan( java.math.BigInteger rowspan );
        
        /**
         * Sets (as xml) the "rowspan" attribute
         */
        void xsetRowspan( org.apache.xmlbeans.XmlPositiveInteger rowspan );
        
        /**
         * Unsets the "rowspan" attribute
         */
        void unsetRowspan();
        
        /**
         * Gets the "colspan" attribute
         */
        java.math.BigInteger getColspan();
        
        /**
         * Gets (as xml) the "colspan" attribute
         */
        org.apache.xmlbeans.XmlPositiveInteger xgetColspan();
        
        /**
         * True if has "colspan" attribute
         */
        boolean isSetColspan();
        
        /**
         * Sets the "colspan" attribute
         */
        void setColspan( java.math.BigInteger colspan );
        
        /**
         * Sets (as xml) the "colspan" attribute
         */
        void xsetColspan( org.apache.xmlbeans.XmlPositiveInteger colspan );
        
        /**
         * Unsets the "colspan" attribute
         */
        void unsetColspan();
        
        /**
         * Gets the "row" attribute
         */
        java.math.BigInteger getRow();
        
        /**
         * Gets (as xml) the "row" attribute
         */
        org.apache.xmlbeans.XmlPositiveInteger xgetRow();
        
        /**
         * True if has "row" attribute
         */
        boolean isSetRow();
        
        /**
         * Sets the "row" attribute
         */
        void setRow( java.math.BigInteger row );
        
        /**
         * Sets (as xml) the "row" attribute
         */
        void xsetRow( org.apache.xmlbeans.XmlPositiveInteger row );
        
        /**
         * Unsets the "row" attribute
         */
        void unsetRow();
        
        /**
         * Gets the "col" attribute
         */
        java.math.BigInteger getCol();
        
        /**
         * Gets (as xml) the "col" attribute
         */
        org.apache.xmlbeans.XmlPositiveInteger xgetCol();
        
        /**
         * True if has "col" attribute
         */
        boolean isSetCol();
        
        /**
         * Sets the "col" attribute
         */
        void setCol( java.math.BigInteger col );
        
        /**
         * Sets (as xml) the "col" attribute
         */
        void xsetCol( org.apache.xmlbeans.XmlPositiveInteger col );
        
        /**
         * Unsets the "col" attribute
         */
        void unsetCol();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates a detached, empty control. The required "id" attribute has no isSet or unset
             * methods and starts without a value, so setId must be called before the control is
             * valid. The rowspan, colspan, row and col attributes are positive integers, so only
             * values of 1 or more pass validation.
             */
            public static ControlDocument.Control newInstance() {
              // This factory has no parse methods. A control read from XML is obtained by parsing
              // a ControlDocument and calling getControl.
              return (ControlDocument.Control) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }
            
            /**
             * Null options behaves the same as the no-argument form.
             */
            public static ControlDocument.Control newInstance( XmlOptions options ) {
              return (ControlDocument.Control) XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
            
            /**
             * Private so the class only serves as a holder for static factory methods.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}
