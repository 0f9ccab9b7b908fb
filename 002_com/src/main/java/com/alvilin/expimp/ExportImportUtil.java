/*
 * Converts typed values (numbers, strings, booleans, timestamps, UUIDs, IDs, References and nested
 * elements) to and from JDOM elements for export/import XML. An absent value is marked with an
 * isNull="true" attribute. Most two-argument readers look for a child element first and fall back
 * to an attribute of the same name. ID and Reference reads go through the nested IDUpgradeHelper,
 * whose per-thread maps, live between startTranslation and stopTranslation, rewrite one-part
 * legacy ids into the "typeId.value" form consistently across one import. Root-object scanning
 * streams the export XML with SAX, yields one summary per second-level element and can hand each
 * full element to a caller-supplied processor.
 */
package com.alvilin.expimp;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.utility.XMLBuilderFactory;
import com.alvilin.utility.functions.BinaryFunction;
import com.alvilin.utility.io.IoUtils;
import com.alvilin.utility.xml.JdomElementHandler;
import com.alvilin.utility.xml.SaxDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.jdom.CDATA;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExportImportUtil {
   /**
    * Logger bound to the WLEPIIMessages resource bundle; used below for FINE tracing in
    * stringToNode, for the translation dump in IDUpgradeHelper and for info messages while fixing
    * process parameters.
    */
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = ExportImportUtil.class.getName();
   /**
    * Root objects of these types carry an externalUniqueId child, so the SAX scan builds a
    * RootXMLExternalIdObject for them instead of a plain RootXMLObject.
    */
   private static Set<POType> externalUniqueIdTypes = CollectionsFactory.buildSmallSet(POType.TrackingGroup, POType.TimingInterval);

   public static boolean isExternalUniqueIdType( POType type ) {
      return externalUniqueIdTypes.contains( type );
   }

   public static Element exportToElement(String tag, BigDecimal obj) {
      return toElement(tag, obj);
   }

   
   /**
    * Returns null for a null element, for blank text and for isNull="true"; blank text is checked
    * first, so an isNull element with no text never reaches the attribute test. Text such as "
    * 12.50 " is trimmed and becomes 12.50 with scale 2, while non-numeric text throws
    * NumberFormatException.
    */
   public static BigDecimal getBigDecimal(Element element) {
	   if (element != null && !"".equals(element.getText().trim())) {
		      if ("true".equals(element.getAttributeValue("isNull"))) {
		         return null;
		      }
		      return new BigDecimal(element.getText().trim());
	   } else return null;
   }

   /**
    * A child element wins over an attribute; the attribute path neither trims nor checks isNull,
    * and null comes back only when neither form exists.
    */
   public static BigDecimal getBigDecimal(Element element, String childName) {
      Element child = element.getChild(childName);
      if (child != null) {
    	  return getBigDecimal(child);
      }
      String attValue = element.getAttributeValue(childName);
      if (attValue != null) {
         return new BigDecimal(attValue);
      }
      return null;
   }

   public static Element exportToElement(String tag, TWUUID obj) {
      return toElement(tag, obj == null ? null : obj.toString());
   }

   /**
    * Writes the external string form of the ID, which getID reads back through
    * ID.fromExternalString.
    */
   public static Element exportToElement(String tag, ID obj) {
      return toElement(tag, obj == null ? null : ID.toExternalString(obj));
   }

   public static Element exportToElement(String tag, Reference obj) {
      return toElement(tag, obj == null ? null : Reference.toExternalString(obj));
   }

   /**
    * Same as the three-argument form with createNewIfNeeded true, so an unknown legacy id creates
    * a new mapping while a translation is active.
    */
   public static <T extends POType<T>> ID<T> getID(T type, Element element) {
      return getID(type, element, true);
   }
   
   public static <T extends POType<T>> ID<T> getID(T type, Element element, String childName) {
      return getID(type, element, childName, true);
   }
   
   /**
    * The element must be non-null. With createNewIfNeeded, translate maps a one-part id and
    * records a mapping if none exists. Otherwise get only looks it up and null is returned when
    * the active translation has no entry. Ids already in "typeId.value" form, or read with no
    * translation running, pass through unchanged.
    */
   public static <T extends POType<T>> ID<T> getID(T type, Element element, boolean createNewIfNeeded) {
      String attributeValue = element.getAttributeValue("isNull");
      if ("true".equals(attributeValue)) {
         return null;
      }
      String externalId = element.getText().trim();
      if (createNewIfNeeded) {
         externalId = IDUpgradeHelper.translate(type, externalId);
      } else {
         externalId = IDUpgradeHelper.get(type, externalId);
         if (externalId == null) {
            return null;
         }
      }
      return type.cast(ID.fromExternalString(externalId));
   }
   
   /**
    * Child element first, under the same rules as above; an attribute value is translated the same
    * way but is not checked for isNull or trimmed.
    */
   public static <T extends POType<T>> ID<T> getID(T type, Element element, String childName, boolean createNewIfNeeded) {
      Element child = element.getChild(childName);
      if (child != null) {
         return getID(type, child, createNewIfNeeded);
      }
      String externalId = element.getAttributeValue(childName);
      if (externalId != null) {
         if (createNewIfNeeded) {
            externalId = IDUpgradeHelper.translate(type, externalId);
         } else {
            externalId = IDUpgradeHelper.get(type, externalId);
            if (externalId == null) {
               return null;
            }
         }
         return type.cast(ID.fromExternalString(externalId));
      }
      return null;
   }

   /**
    * A null element or isNull="true" gives null; otherwise the trimmed text is resolved by
    * IDUpgradeHelper.getReference, which checks legacy items before translating.
    */
   public static <T extends POType<T>> Reference<T> getReference(T type, Element element) {
      if (element == null || "true".equals(element.getAttributeValue("isNull"))) {
         return null;
      }
      String externalId = element.getText().trim();
      return IDUpgradeHelper.getReference(type, externalId);
   }
   /**
    * Child element first, then an attribute of that name, else null.
    */
   public static <T extends POType<T>> Reference<T> getReference(T type, Element element, String childName) {
      Element child = element.getChild(childName);
      if (child != null) {
         return getReference(type, child);
      }
      String externalId = element.getAttributeValue(childName);
      if (externalId != null) {
         return IDUpgradeHelper.getReference(type, externalId);
      }
      return null;
   }

   /**
    * Registers the element's trimmed text as an old id mapped to the given ID. Returns true only
    * when a new mapping was stored; false for isNull, for no active translation or when a mapping
    * for that key already exists.
    */
   public static boolean setID(Element element, ID id) {
      if ("true".equals(element.getAttributeValue("isNull"))) {
         return false;
      }
      String externalId = element.getText().trim();
      return IDUpgradeHelper.setID(externalId, id);
   }

   /**
    * Child element first, then attribute; false when neither is present.
    */
   public static boolean setID(Element element, String childName, ID id) {
      Element child = element.getChild(childName);
      if (child != null) {
         return setID(child, id);
      }
      String externalId = element.getAttributeValue(childName);
      if (externalId != null) {
         return IDUpgradeHelper.setID(externalId, id);
      }
      return false;
   }

   public static Element exportToElement(String tag, Long obj) {
      return toElement(tag, obj);
   }

   /**
    * Unlike getBigDecimal there is no null or blank check: a null element fails on the attribute
    * lookup, and empty or non-numeric text throws NumberFormatException.
    */
   public static Long getLong(Element element) {
      if ("true".equals(element.getAttributeValue("isNull"))) {
         return null;
      }
      return new Long(element.getText().trim());
   }

   /**
    * The attribute fallback is parsed untrimmed, so " 5" throws while a child element with " 5 "
    * gives 5.
    */
   public static Long getLong(Element element, String childName) {
      Element child = element.getChild(childName);
      if (child != null) {
          return getLong(child);
      }
      String attValue = element.getAttributeValue(childName);
      if (attValue != null) {
         return new Long(attValue);
      }
      return null;
   }

   public static Element exportToElement(String tag, Integer obj) {
      return toElement(tag, obj);
   }

   /**
    * Same contract as getLong: isNull gives null, and blank or non-numeric text throws
    * NumberFormatException.
    */
   public static Integer getInteger(Element element) {
      if ("true".equals(element.getAttributeValue("isNull"))) {
         return null;
      }
      return new Integer(element.getText().trim());
   }

   public static Integer getInteger(Element element, String childName) {
      Element child = element.getChild(childName);
      if (child != null) {
          return getInteger(child);
      }
      String attValue = element.getAttributeValue(childName);
      if (attValue != null) {
         return new Integer(attValue);
      }
      return null;
   }
   
   public static Element exportToElement(String tag, String s) {
      return toElement(tag, s);
   }

   /**
    * A null string becomes an isNull marker rather than an empty CDATA section, so getString can
    * tell null from an empty string.
    */
   public static Element exportToCDATAElement(String tag, String s) {
      Element result = new Element(tag);
      // TODO: This does not actually escape anything right now.  Are parsers generally
      // OK with this still, anyway?

      if (s == null) {
          result.setAttribute("isNull", "true");
      } else {
         result.addContent(new CDATA(s));
      }
      return result;
   }
   
   /**
    * Detaching first is required because a JDOM element may have only one parent; adding it while
    * still attached elsewhere throws. The element is moved, not copied, so its old parent loses
    * it.
    */
   public static Element exportToElement(String tag, Element element) {
      Element result = new Element(tag);
      if (element == null) {
          result.setAttribute("isNull", "true");
      } else {
         element.detach();
         result.addContent(element);
      }
      return result;
   }
   
   /**
    * Returns the raw untrimmed text; an element with neither isNull nor text yields an empty
    * string, not null.
    */
   public static String getString(Element element) {
      if ("true".equals(element.getAttributeValue("isNull"))) {
         return null;
      }
      return element.getText();
   }
   
   /**
    * Falls back to the attribute value, and gives null when neither child nor attribute exists.
    */
   public static String getString(Element element, String childName) {
      if (element.getChild(childName) != null) {
          return getString(element.getChild(childName));
      }
      return element.getAttributeValue(childName);
   }

   /**
    * True when the element's parent itself has no parent, which is where getPathToElement stops
    * climbing.
    */
   private static boolean isElementRootObject( Element element ) {
      return element.getParent() != null &&
             element.getParent().getParent() == null;
   }
   
   /**
    * Builds "name[pos]" with the zero-based position among same-named siblings, found by identity.
    * For example the third <step> child gives "step[2]", and "?" is used if the element is not
    * found among them.
    */
   private static String getPathFromParent( Element element ) {
      Element parent = element.getParentElement();
      int pos = 0;
      for (Iterator it = parent.getChildren(element.getName()).iterator(); it.hasNext(); ++pos) {
         Element current = (Element)it.next();
         if (current == element) {
            return element.getName() + "[" + pos + "]";
         }
      }
      return element.getName() + "[" + "?" + "]";
   }
   
   /**
    * Produces a diagnostic path for error messages, for example "process[id=7]/step[0]/name[1]",
    * by recursing up to the first ancestor that counts as a root object and tagging that one with
    * its id attribute.
    */
   private static String getPathToElement( Element element ) {
      if ( isElementRootObject( element ) ) {
         return element.getName() + "[id=" + element.getAttributeValue("id") + "]";
      }
      return getPathToElement( element.getParentElement() ) + "/" + getPathFromParent( element );
   }
   
   public static Element getChildElement( Element element, String childTagName ) throws ExportImportException {
      return getChildElement( element, childTagName, true);
   }

   /**
    * When raiseChildNotFoundException is false, a missing child comes back as null instead of
    * raising an exception whose message carries the tag name and the path to the parent.
    */
   public static Element getChildElement( Element element, String childTagName, boolean raiseChildNotFoundException ) throws ExportImportException {
       Element child = element.getChild(childTagName);
       if( raiseChildNotFoundException && (child == null) ) {
          throw new ExportImportException(Messages.getMessage("expimp.ExportImportUtil.child_element_not_found", LocaleUtils.getCurrentUserLocale(), new Object[]{childTagName, ExportImportUtil.getPathToElement(element)}));
       }

       return child;
   }

   /**
    * Throws ExportImportException when the child is missing; otherwise returns its trimmed text.
    */
   public static String getTrimmedTextOfChildElement( Element element, String childTagName ) throws ExportImportException {
      return ExportImportUtil.getChildElement( element, childTagName ).getText().trim();
   }
   
   /**
    * Stored as epoch milliseconds, so one second after the epoch is written as "1000"; null
    * becomes an isNull marker.
    */
   public static Element exportToElement(String tag, Timestamp timestamp) {
	   // Uses getTime() (which returns UTC time) instead of a getXXX() version
      String value = null;
      if (timestamp != null) {
         value = String.valueOf(timestamp.getTime());
      }
      return toElement(tag, value);
    }

   // Serialized the Timestamp as UTC time.
   public static Timestamp getTimestamp(Element element) {
       // Null, blank text or isNull give null; otherwise the trimmed text is parsed as epoch
       // milliseconds, and non-numeric text throws NumberFormatException.
       if (element != null && !"".equals(element.getText().trim())) {
 	      if ("true".equals(element.getAttributeValue("isNull"))) {
 	         return null;
 	      }
 	      return new Timestamp(Long.parseLong(element.getText().trim()));
 	   } else return null;
   }

   
   
   /**
    * The attribute fallback is parsed as milliseconds without trimming or an isNull check.
    */
   public static Timestamp getTimestamp(Element element, String childName) {
      Element child = element.getChild(childName);
      if (child != null) {
         return getTimestamp(child);
      }
      String attValue = element.getAttributeValue(childName);
      if (attValue != null) {
         return new Timestamp( Long.parseLong(attValue) );
      }
      return null;
   }

   /**
    * The primitive form always writes "true" or "false" text and never adds an isNull marker.
    */
   public static Element exportToElement(String tag, boolean bool) {
     Element result = new Element(tag);
     String s = bool? "true" : "false";
     result.addContent(s);
     return result;
   }
    
   /**
    * Case-insensitive on trimmed text, so " TRUE " is true; any other text, including an isNull
    * element with no text, is false.
    */
   public static boolean getBoolean(Element element) {
    return "true".equalsIgnoreCase( element.getText().trim() );    
   }

   public static boolean getBoolean(Element element, String childName) {
      Element child = element.getChild(childName);
      if (child != null) {
          return getBoolean(child);
      }
      // A missing attribute gives null, and equalsIgnoreCase(null) is false, so an absent value
      // reads as false.
      return "true".equalsIgnoreCase(element.getAttributeValue(childName)); 
   }
 
   public static Element exportToElement(String tag, Boolean bool) {
      return toElement(tag, bool);
    }
     
    /**
     * isNull gives null; Boolean.valueOf is case-insensitive and maps any other text to false.
     */
    public static Boolean getBooleanObject(Element element) {
      if( "true".equals(element.getAttributeValue("isNull"))) {
          return null;
       }
       return Boolean.valueOf(element.getText().trim());
    }
  
   /**
    * Opens the process-definitions XML inside the zip bytes and scans it. IOException and
    * AlraNoException are both wrapped as ExportImportException, and the reader is not closed here.
    */
   public static Collection getRootXMLObjects(byte[] zipBytes) throws ExportImportException {
       try {
           ExportImportZipFile zipFile = new ExportImportZipFile(zipBytes);
           Reader xmlReader = zipFile.getProcessDefinitionsXmlReader();
           return getRootXMLObjectsFromReader(xmlReader);
       } catch (IOException e) {
           throw ExportImportException.asExportImportException(e);
       } catch (AlraNoException e) {
           throw ExportImportException.asExportImportException(e);
       }
   }

   /**
    * Scans an in-memory XML string with no result processor.
    */
   public static Collection getRootXMLObjects(String xml) throws ExportImportException {
       Reader reader = new StringReader(xml);
       return getRootXMLObjectsFromReader(reader);
   }

   public static Collection getRootXMLObjectsFromXml(File f) throws ExportImportException {
       return getRootXMLObjectsFromXml(f, null);
   }

   /**
    * Reads the file with FileReader, so the platform default charset applies. The reader is closed
    * in finally even when scanning fails, and IOException is wrapped.
    */
   public static Collection getRootXMLObjectsFromXml(File f, BinaryFunction resultProcessor) throws ExportImportException{
       try {
           BufferedReader in = new BufferedReader(new FileReader(f));
           try {
               return getRootXMLObjectsFromReader(in,resultProcessor);
           } finally {
               in.close();
           }
       } catch (IOException ioe) {
           throw ExportImportException.asExportImportException(ioe);
       }
   }

   public static Collection getRootXMLObjectsFromZip(File f) throws ExportImportException {
       return getRootXMLObjectsFromZip(f, null);
   }

   /**
    * Same as the XML-file variant, but reads the process-definitions XML entry of a zip file.
    */
   public static Collection getRootXMLObjectsFromZip(File f, BinaryFunction resultProcessor) throws ExportImportException{
       try {
           BufferedReader in = ExportImportZipFile.getProcessDefinitionsXmlReader(f);
           try {
               return getRootXMLObjectsFromReader(in, resultProcessor);
           } finally {
               in.close();
           }
       } catch (IOException ioe) {
           throw ExportImportException.asExportImportException(ioe);
       }
   }

   /**
    * Same as above for zip contents already held in memory.
    */
   public static Collection getRootXMLObjectsFromZip(byte[] zipContents, BinaryFunction resultProcessor) throws ExportImportException{
       try {
           BufferedReader in = ExportImportZipFile.getProcessDefinitionsXmlReader(zipContents);
           try {
               return getRootXMLObjectsFromReader(in, resultProcessor);
           } finally {
               in.close();
           }
       } catch (IOException ioe) {
           throw ExportImportException.asExportImportException(ioe);
       }
   }


   private static Collection getRootXMLObjectsFromReader(Reader reader) throws ExportImportException {
       return getRootXMLObjectsFromReader(reader,null);
   }

    /**
     * Depth counting drives the scan: the document root is depth 1, each of its children is a root
     * object at depth 2, and their direct children at depth 3 supply authorFolder and
     * externalUniqueId. Results keep document order; with a processor, its return value is stored
     * instead of the summary.
     */
    private static Collection getRootXMLObjectsFromReader(Reader reader, final BinaryFunction resultProcessor) throws ExportImportException {
       final Collection result = new LinkedList();
       try {
           SAXParserFactory parserFactory = SAXParserFactory.newInstance();
           // imported XML must not resolve external entities
           parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
           parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           SAXParser parser = parserFactory.newSAXParser();
           DefaultHandler handler = new DefaultHandler() {
               // Incremented on every start tag and decremented after the end-tag handling below,
               // so the end-tag checks see the depth of the element being closed.
               private int depth = 0;
               private POType type;
               private String xmlId;
               private String name;
               private String authorFolder;
               private String externalId;
               private Element element;
               // Collects text only for depth-3 elements and is cleared on every start tag, so it
               // never carries text from one field into the next.
               private StringBuffer textAccumulator = new StringBuffer(128);
               
               // Non-null only while inside a depth-2 element; it builds the JDOM tree of that
               // root object from the forwarded SAX events.
               private SaxDispatcher dispatcher = null;

               public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
                   depth++;
                   // Per-object fields are reset here so that authorFolder or externalId from the
                   // previous root object cannot leak into one that lacks them; a "variableType"
                   // tag is mapped to TWClass, and any other tag goes through fromExportName.
                   if (depth == 2) {
                       xmlId = atts.getValue("id");
                       name = atts.getValue("name");
                       authorFolder = null;
                       externalId = null;
                       if ("variableType".equals(qName)) {
                           type = POType.TWClass;
                       } else {
                           type = POType.fromExportName(qName);
                       }
                       dispatcher = new SaxDispatcher();
                       // The handler captures the completed JDOM element of the root object into
                       // the element field when the dispatcher sees its end tag.
                       dispatcher.addDomHandler( qName, new JdomElementHandler() {
                          public void processElement(Element elt) {
                             element = elt;
                          }
                       });
                   }
                   textAccumulator.setLength(0);
                   // The dispatcher also receives the depth-2 start tag itself, since it was
                   // created just above, so the captured element includes the root object's own
                   // tag and attributes.
                   if (dispatcher != null) {
                       dispatcher.startElement(uri, localName, qName, atts);
                   }
               }

               public void endElement(String uri, String localName, String qName) throws SAXException {
                  // The dispatcher is fed first so that the element field is already set when the
                  // depth-2 branch below passes it to the processor.
                  if ( dispatcher != null ) {
                     dispatcher.endElement(uri, localName, qName);
                  }
                  if ( depth == 3 ) {
                     // Captured untrimmed, exactly as the SAX parser delivered the text.
                     if ( "authorFolder".equals( qName ) ) {
                        authorFolder = textAccumulator.toString();
                     } else if ( "externalUniqueId".equals( qName ) ) {
                        externalId = textAccumulator.toString();
                     }
                  } else if (depth == 2) {
                     Object thisResult;
                      // For example, a TrackingGroup root object yields a RootXMLExternalIdObject
                      // carrying its externalUniqueId, while a process yields a RootXMLObject with
                      // id, type, name and authorFolder only.
                      if (isExternalUniqueIdType(type)) {
                        thisResult = new RootXMLExternalIdObject(xmlId, type, name, authorFolder, externalId);
                      } else {
                        thisResult = new RootXMLObject(xmlId, type, name, authorFolder);
                      }
                      if (resultProcessor == null) {
                          result.add(thisResult);
                      } else {
                          result.add(resultProcessor.execute(thisResult,element));
                      }
                     // Clearing the dispatcher stops events between root objects from being
                     // forwarded and lets the next depth-2 start create a fresh one.
                     dispatcher = null;
                  }
                  depth--;
               }

               public void characters(char[] ch, int start, int length) throws SAXException {
                   if ( dispatcher != null ) {
                      dispatcher.characters(ch, start, length);
                   }
                   if ( depth == 3 ) {
                      textAccumulator.append(ch, start, length);
                   }
               }
           };
           // Any failure, whether parser setup, malformed XML or an exception from the processor,
           // is wrapped by the catch below as ExportImportException.
           parser.parse(new InputSource(reader), handler);
           return result;
       } catch (Exception e) {
           throw ExportImportException.asExportImportException(e);
       }
   }

   /**
    * The shared writer: toElement("amount", new BigDecimal("1.50")) gives <amount>1.50</amount>,
    * and a null gives <amount isNull="true"/>, which the matching getters read back.
    */
   private static Element toElement(String tag, Object obj) {
      Element result = new Element(tag);
      if (obj == null) {
         result.setAttribute("isNull", "true");
      } else {
         result.addContent(obj.toString());
      }
      return result;
   }
   
   /**
    * Parses with the shared SAXBuilder from XMLBuilderFactory and returns the root element; parse
    * errors propagate to the caller.
    */
   public static Element stringToJDomElement(String s) throws Exception {
       StringReader reader = new StringReader(s);
       SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
       return builder.build(reader).getRootElement();
   }

   /**
    * Builds a W3C DOM instead of JDOM and returns its document element. At FINE level the whole
    * input string is written to the log.
    */
   public static org.w3c.dom.Node stringToNode(String s) throws Exception {
       final String METHOD_NAME = "stringToNode";
     
       if (logger.isLoggable(Level.FINE)) {
           logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "stringToNode("+s+")");
       }
       DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
       // do not resolve external entities
       docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
       docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
       DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
       Document xmlDocument = docBuilder.parse( new InputSource(new StringReader(s)) );
       return xmlDocument.getDocumentElement();
   }
    
   /**
    * The extension is decided first: ".xml" is true and ".zip" is false. Any other file is true
    * only if its first six characters are "<?xml ", and any exception while opening or reading
    * yields false.
    */
   public static boolean isExportXMLFile(File file) {
       if (file.getName().endsWith(".xml")) {
           return true;
       }
       if (file.getName().endsWith(".zip")) {
           return false;
       }
       try {
           FileReader in = new FileReader(file);
           try {
               char[] buf = new char["<?xml ".length()];
               IoUtils.readFully(in, buf);
               String s = new String(buf);
               return "<?xml ".equals(s);
           } finally {
              in.close();
           }
       } catch (Exception e) {
           return false;
       }
   }

    /**
     * Iterates over a snapshot, so the caller may change the original list during iteration
     * without disturbing the iterator.
     */
    public static Iterator<Object> makeIteratorOverCopy(List list) {
        List<Object> copyList = new ArrayList<Object>(list);
        return copyList.iterator();
    }
    
   /**
    * A missing element counts as null, the same as an explicit isNull="true" marker.
    */
   public static boolean isNull(Element element) {
      return element == null || "true".equals(element.getAttributeValue("isNull"));
   }
   
   /**
    * Holds per-thread translation state. startTranslation must run before an import and
    * stopTranslation after it; outside that window translate and get return ids unchanged, setID
    * returns false and putLegacyItem throws.
    */
   public static class IDUpgradeHelper {

      /**
       * Maps makeKey(type, oldId) to a two-part value "typeId.value", so every reference to the
       * same legacy id within one import gets the same new id.
       */
      private static ThreadLocal<Map<String,String>> translationMap = new ThreadLocal<Map<String,String>>();
      /**
       * Maps keys chosen by putLegacyItem callers to References of already-created objects;
       * consulted before translation by getReference.
       */
      private static ThreadLocal<Map<String,Reference>> legacyItemsMap = new ThreadLocal<Map<String,Reference>>();

      /**
       * Replaces both maps for the current thread, discarding any mappings left by an earlier
       * start.
       */
      public static void startTranslation() {
         Map<String,String> map = new HashMap<String,String>();
         translationMap.set(map);
         legacyItemsMap.set(new HashMap<String,Reference>());

      }
      
      /**
       * The dump runs only at FINE level. Setting both maps to null means later calls on this
       * thread behave as if no translation is active.
       */
      public static void stopTranslation() {
         final String METHOD_NAME = "stopTranslation";
         if (ExportImportUtil.logger.isLoggable(Level.FINE)) {
            exportTranslations();
         }
         legacyItemsMap.set(null);
         translationMap.set(null);
      }
      
      /**
       * Builds a <mappings> document with one <mapping> per translation key holding oldid, newid
       * and any legacy reference stored under the same key string, then logs it as text.
       */
      private static void exportTranslations() {
         final String METHOD_NAME = "exportTranslation";
         Map<String,String> translations = translationMap.get();
         Map<String,Reference> legacyItems = legacyItemsMap.get();
         Element root = new Element("mappings");
         root.addContent("\n");
         for (String oldid : translations.keySet()) {
            Element mapping = new Element("mapping");
            mapping.addContent("\n");
            root.addContent(mapping);
            root.addContent("\n");
            
            Element oldidElement = new Element("oldid");
            oldidElement.addContent(oldid);
            mapping.addContent(oldidElement);
            mapping.addContent("\n");

            String newid = translations.get(oldid);
            Element newidElement = new Element("newid");
            if (newid != null) {
               newidElement.addContent(newid);
            }
            mapping.addContent(newidElement);
            mapping.addContent("\n");

            Reference newRef = legacyItems.get(oldid);
            Element referenceElement = new Element("reference");
            if (newRef != null) {
               referenceElement.addContent(Reference.toExternalString(newRef));
            }
            mapping.addContent(referenceElement);
            mapping.addContent("\n");
         }
         XMLOutputter outputter = new XMLOutputter();
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Legacy ID Translation Map:\n" + outputter.outputString(root));
      }

      /**
       * The legacy-item lookup uses "exportName:id" as its key; when nothing is found, the id is
       * translated, creating a mapping if needed, and parsed as a Reference.
       */
      public static <T extends POType<T>> Reference<T> getReference(T type, String externalId) {
         //look up legacy items
         Reference<T> ref  = getReferenceToLegacyItem(type, externalId);
         if ( ref == null ) {
            externalId = translate(type, externalId);
            ref = type.cast( Reference.fromExternalString(externalId) );
         }
         return ref;
      }
      
      public static void putLegacyItem( String oldId, Reference newObjRef ) {
         Map<String,Reference> map = legacyItemsMap.get();
         if (map == null) {
            throw new RuntimeException("translation has not started when you are trying to work with legacy items");
         }
         map.put(oldId, newObjRef);
      }
      
      /**
       * Builds the lookup key as the type's export name, a colon and the id.
       */
      public static <T extends POType<T>> Reference<T> getReferenceToLegacyItem(T type, String id) {
         Map<String,Reference> map = legacyItemsMap.get();
         if (map == null) {
            return null;
         }
         return (Reference<T>)map.get(type.getExportName() + ":" + id);
      }
      
      /**
       * Looks up the key exactly as given; null when no translation is active or nothing is
       * stored.
       */
      public static <T extends POType<T>> Reference<T> getReferenceToLegacyItem(String id) {
         Map<String,Reference> map = legacyItemsMap.get();
         if (map == null) {
            return null;
         }
         return map.get(id);
      }

      /**
       * Drops any prefix up to the first colon, unless the colon is at position 0, then prefixes
       * type.name(). For example "Foo:42" and "42" both become name() + ":42", so the prefixed and
       * bare forms share one entry.
       */
      private static String makeKey(POType type, String id) {
         int colon = id.indexOf(':');
         if (colon > 0) {
            id = id.substring(colon + 1);
         }
         return type.name() + ':' + id; // 'good' IDs contain 2 parts
      }
      
      /**
       * UUID-based types use the UUID text and the others use the numeric value, matching the
       * value format that translate produces.
       */
      private static String makeValue(ID id) {
         POType type = id.getType();
         return makeValue( type, type instanceof POType.WithUUID
               ? ID.getUUID(id)
               : ID.getBigDecimal(id).toString() );
      }

      private static String makeValue(POType type, String id) {
         return type.getId() + "." + id; // 'good' IDs contain 2 parts
      }
      
      /**
       * An id with a '.' after its first character is treated as already two-part and returned as
       * is. Otherwise, for a UUID type, "42" maps to typeId + "." + a fresh UUID on the first call
       * and to that same value on every later call; for other types it maps to typeId + ".42".
       */
      public static String translate(POType type, String externalId) {
         if (externalId.indexOf('.') > 0) {
            return externalId; // 'good' IDs contain 2 parts
         }
         Map<String,String> map = translationMap.get();
         if (map == null) {
            return externalId;
         }
         String key = makeKey(type,externalId);
         String rc = map.get(key);
         if (rc == null) {
            rc = makeValue(type, 
                  (type instanceof POType.WithUUID) 
                  ?  TWUUID.newUUID().toString() 
                  :  externalId );
            map.put(key,rc);
         }
         return rc;
      }
      
      /**
       * Lookup-only twin of translate: it never creates a mapping and returns null for an unknown
       * one-part id while a translation is active.
       */
      public static String get(POType type, String externalId) {
         if (externalId.indexOf('.') > 0) {
            return externalId; // 'good' IDs contain 2 parts
         }
         Map<String,String> map = translationMap.get();
         if (map == null) {
            return externalId;
         }
         String key = makeKey(type,externalId);
         return map.get(key);
      }
      
      /**
       * The first registration for a key wins; a later call for the same old id leaves the
       * existing value and returns false.
       */
      public static boolean setID(String externalId, ID id) {
         Map<String,String> map = translationMap.get();
         if (map == null) {
            return false;
         }
         String key = makeKey(id.getType(),externalId);
         String rc = map.get(key);
         if (rc == null) {
            String idString = makeValue(id);
            map.put(key,idString);
            return true;
         }
         return false;
      }
   }

   /**
    * Null, blank text or isNull give null; otherwise the trimmed text is parsed by
    * TWUUID.fromString.
    */
   public static TWUUID getTWUUID(Element element) {
      if (element != null && !"".equals(element.getText().trim())) {
         if ("true".equals(element.getAttributeValue("isNull"))) {
            return null;
         }
         return TWUUID.fromString(element.getText().trim());
      } else return null;
   }

   /**
    * Child element first, then an untrimmed attribute value, else null.
    */
   public static TWUUID getTWUUID(Element element, String childName) {
      Element child = element.getChild(childName);
      if (child != null) {
         return getTWUUID(child);
      }
      String attValue = element.getAttributeValue(childName);
      if (attValue != null) {
         return TWUUID.fromString(attValue);
      }
      return null;
   }   

    /**
     * Gets the bpw file's main branch ID and toolkits' branch IDs.
     * @param reader the packaging file's reader.
     * @param needNewId Extracted branch Ids need a new id or not.   
     * @return the bpw file's main branch ID and toolkits' branch IDs.   
     * @throws com.alvilin.core.AlraNoException
     */
    public static Set<ID<POType.Branch>> generateBranchId(ExportImportPackageReader reader, boolean needNewId) throws AlraNoException {
        // The outer reader is closed in finally whether or not reading succeeds. Because results
        // go into a set, a toolkit whose branch id equals the main branch or another toolkit's
        // collapses into one entry when existing ids are kept.
        try {
            Set<ID<POType.Branch>> branchIds = CollectionsFactory.<ID<POType.Branch>>newHashSet();

            // add main branch.
            ID<POType.Branch> mainBranch = needNewId 
                  ? TWUUID.newID(POType.Branch)
                  : POType.Branch.cast(ID.fromExternalString(reader.getDescriptor().getTarget().getBranch().getId()));
            branchIds.add(mainBranch);
            
            // add toolkit branch.
            List<ExportImportPackageReader> toolkitReaders = reader.getAllToolkitReaders();
            // Each toolkit reader is closed right after its id is read, even if reading or parsing
            // the id throws.
            for (ExportImportPackageReader toolkitReader : toolkitReaders) {
                try {
                    branchIds.add(needNewId 
                          ? TWUUID.newID(POType.Branch)
                          : POType.Branch.cast(ID.fromExternalString(toolkitReader.getDescriptor().getTarget().getBranch().getId())));
                } finally {
                    toolkitReader.close();
                }
            }
            return branchIds;
        } finally {
            reader.close();
        }
    }
    
   /**
     * Fix the faulty element linkage in process parameter
     *
     * @param element, defRef, versioningContext
     * 
     */   
    public static void fixLegacyProcessParameters(Element element, Reference defRef, VersioningContext versioningContext) {
        
        // The process element is looked up in the versioning context. Each of its parameters is
        // then matched to a processParameter child of the given element by name and type, and the
        // legacy id is mapped to the parameter's current id.
        TWTreeProcessElement process_ref = TWProcessFactory.findProcessElement(versioningContext, defRef);
        
        //map the old id of each process parameter, matched by name and type, to its new id.
        List<TWTreeProcessElement.TWTreeProcessParameter> paramList = process_ref.getParameters();
        
        // A null or empty parameter list is logged at info and nothing is changed.
        if (paramList == null || paramList.size() == 0) {
            logger.info("No parameters are found. So skip the step 'fixLegacyProcessParameters'.");            
            return;
        }
        
        String old_id;
        // Reads the current thread's translation map directly, so this only has an effect between
        // startTranslation and stopTranslation; otherwise it logs and returns.
        Map<String,String> map = IDUpgradeHelper.translationMap.get(); 
        
        if(map == null) {
            logger.info("Failed to get upgrade context map object.");            
            return;
        }
        
        for (TWTreeProcessElement.TWTreeProcessParameter param: paramList) {

            ID newID = param.getId();

            old_id = getOldProcessparameterID(element, param);
            
            if (old_id == null) continue;

            // An existing mapping is kept, so a translation recorded earlier in the import is
            // never overwritten here.
            String rc = map.get(old_id);
            if (rc == null) {

                // Stored in the same "typeId.uuid" form that translate produces for UUID-based
                // types.
                String new_id = newID.getType().getId() + "." + ID.getUUID(newID);
                logger.info("Add the process parameter mapping: old id/new id = " + old_id + "/" + new_id);
                map.put(old_id, new_id);
            }
        }
    }
    
    /**
     * Returns a key for the first processParameter child whose name and parameterType texts equal
     * the parameter's name and String.valueOf of its type, or null when none matches.
     */
    private static String getOldProcessparameterID(Element element, TWTreeProcessElement.TWTreeProcessParameter param) {
            
        String name_new, type_new, name, type,id;
        
        Element id_ele1 = null,type_ele1, name_ele1;
        
        name_new = param.getName();
        type_new = String.valueOf(param.getType());


        //find each processParameter element, and get its id
        for (Object o : element.getChildren("processParameter")) {
            
            // Cleared on every pass so that values from the previous processParameter cannot be
            // used after a failed lookup.
            type_ele1=name_ele1=null;
            
            Element currentElement = (Element) o;
            
            // getChildElement throws when any of the three children is missing; the exception is
            // printed and that entry is skipped.
            try {
                id_ele1 = ExportImportUtil.getChildElement(currentElement, "processParameterId");
                type_ele1 = ExportImportUtil.getChildElement(currentElement, "parameterType");
                name_ele1 = ExportImportUtil.getChildElement(currentElement, "name");
            }
            catch (ExportImportException e) {
                e.printStackTrace();
                continue;
            }
            
            if (id_ele1 == null || type_ele1 == null || name_ele1 == null)
                continue;
            
            // getValue returns the full untrimmed text content, so surrounding whitespace in the
            // XML prevents a match in the comparison below.
            name = name_ele1.getValue();
            type = type_ele1.getValue();
            
            id = id_ele1.getValue();
            
            logger.finest("id = " + id + "; type = " + type + "; name = " + name);
            
            // Both name and type must match exactly; parameters that share a name but differ in
            // type are not confused.
            if (!name_new.equals(name) || !type_new.equals(type))
                continue;
                        
            // The key combines the ProcessParameter type's name, a colon and the old id text from
            // the XML.
            return POType.ProcessParameter.getName() + ":" + id; 
            
        }
        
        return null;       
    }   
    
}
