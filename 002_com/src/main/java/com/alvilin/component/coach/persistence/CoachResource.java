/*
 * Keeps a coach's designer XML and derives two things from it: the dependency entries the coach's
 * other objects depend on, and the rendered HTML for the coach. On legacy import, overlay first
 * rewrites old service, report and page ids and old role attributes in the resourceData text, then
 * passes the element to the superclass. The HTML is built on demand by getHtmlResourceData and
 * cached in a field that setResourceData clears. When the ENABLE_SERIALIZED_COACH environment
 * variable is TRUE, heritage coach HTML is also written to and read back from a file in a shared
 * folder.
 */
package com.alvilin.component.coach.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.CoachTransformer;
import com.alvilin.component.coach.formgen.html.HTMLGenerator;
import com.alvilin.component.coach.persistence.autogen.CoachResourceAutoGen;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.file.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.jaxen.JaxenException;
import org.jaxen.SimpleNamespaceContext;
import org.jaxen.jdom.JDOMXPath;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;

/**
 * The unchecked suppression covers raw generic use such as the untyped XPath result lists and the
 * raw Pair constructor in findReportDependencies.
 */
@SuppressWarnings( { "unchecked" })
public class CoachResource extends CoachResourceAutoGen implements UniqueNameContext
{
   private static final long serialVersionUID = 8546589909585787035L;
   // General logger for parse, transform and file-persistence messages; its message keys are
   // resolved through the WLEPIIMessages bundle.
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,"WLEPIIMessages");
   private static final String CLASS_NAME = CoachResource.class.getName();
   //Export/import logger
   private static final Logger exportImportLog = Logger.getLogger(WLELoggerConstants.EXPIMP_LOGGER, "WLEPIIMessages");

   // Virtual name that marks the resource holding the coach designer XML; only a resource with
   // this name gets legacy rewriting on import and XML dependency scanning.
   public static final String XMLRES_RESOURCE_NAME="CoachDesignerXML";

   //Cached HTML rendering of resourceData
   private String htmlResourceData;

   // Lazily resolved folder for persisted HTML. It is set only once the folder is known to exist
   // and be writable, so it stays null otherwise and resolution is retried on the next call.
   private File serializedCoachesFolder;
   // Name of the file inside the serialized coaches folder that holds this coach's HTML; it is
   // copied onto clones by clonePO.
   private String persistedHTMLFileName;

   public CoachResource()
   {
      super();
   }

   public CoachResource(Coach parent)
   {
      super(parent);
   }

   /**
    * isUnique is delegated to the parent
    *
    * @param name name of the PO whose uniqueness is being checked
    * @param source the object whose name is being checked
    * @param propertyName the property holding the name
    * @return true if the name is unique
    */
   @Override
   public boolean isUnique(String name, Object source, String propertyName)
   {
      // Uniqueness is decided by the parent Coach, so names are checked against the parent's scope
      // and not just this resource.
      return getParent().isUnique(name, source, propertyName);
   }

   @Override
   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      try
      {
         // Legacy rewriting applies only to a legacy import of the designer XML resource. Ids are
         // replaced before role names, and both rewrite the element's resourceData text before
         // super.overlay reads it.
         if (exportImportContext.isImportLegacy() && XMLRES_RESOURCE_NAME.equals(ExportImportUtil.getString(element, "virtualName")))
         {
            replaceLegacyIds(element);
            replaceLegacyRoleNames(element,exportImportContext.getVersioningContext());
         }
         super.overlay(element, exportImportContext);
      }
      catch (Exception e)
      {
         // Any failure, including those from the legacy rewrites, reaches the caller as an
         // ExportImportException.
         throw ExportImportException.asExportImportException(e);
      }
   }

   private void replaceLegacyRoleNames(Element element,VersioningContext importContext) throws AlraNoException
   {
      // Rewrites every tw:role="ROLE:<group>" attribute into a role name plus a participant
      // reference. For example, tw:role="ROLE:Managers" becomes tw:role="Managers visibility"
      // followed by a newline and tw:participantReference="<external ref>".
      final StringBuffer newResource = new StringBuffer(ExportImportUtil.getString(element, "resourceData"));
      StringBuffer processedResource = new StringBuffer();
      // The prefix is 14 characters long. Cutting it off and dropping the closing quote leaves
      // only the group name.
      String prefix="tw:role=\"ROLE:";
      Pattern p = Pattern.compile("tw:role=\"ROLE:[^\"]+\"");
      Matcher m = p.matcher(newResource);
      // Caches one participant per distinct group name, so a group used by several controls
      // creates only one visibility participant.
      Map<String,Reference<POType.Participant>> participantMap = CollectionsFactory.newHashMap();
      while (m.find())
      {
         // the complete matched role attribute
         String expression = m.group();

         String groupName = expression.substring(prefix.length(),expression.length()-1);
         Reference<POType.Participant> participantRef = participantMap.get(groupName);
         if (participantRef==null)
         {
            participantRef = ClientServicesDelegateFactory.getInstance().newInstance().createCoachVisibilityParticipant(groupName, importContext);
            participantMap.put(groupName,participantRef);
         }
         
         String replacement = "tw:role=\""+groupName + " " + "visibility"+"\"\n";
         replacement+="tw:participantReference=\"" + Reference.toExternalString(participantRef)+"\"";
         // appendReplacement copies the text between matches into processedResource. appendTail
         // after the loop adds whatever follows the last match, so the output is the whole
         // resource with only the role attributes changed.
         m.appendReplacement(processedResource, replacement);
      }
      m.appendTail(processedResource);

      Element resourceDataElement = element.getChild("resourceData");
      resourceDataElement.setText(processedResource.toString());
   }

   private void replaceLegacyIds(Element element)
   {
      final StringBuffer newResource = new StringBuffer(ExportImportUtil.getString(element, "resourceData"));
      // The pattern has four alternatives: a service id attribute, an auto-complete service
      // attribute, the reference of a tw:Report element, and the body of a tw:DisplayPage element.
      // Only the last two are read back by group number, as groups 3 and 4.
      Pattern p = Pattern.compile("(?:tw:srcServiceId=\"([^\"]+)\")|" +
                                            "(?:tw:autoCompleteService=\"([^\"]+)\")|" +
                                            "(?:<tw:Report\\s+tw:name=\"(?:[^\"]+)\"\\s+tw:reference=\"([^\"]+)\")|" +
                                            "(?:<tw:DisplayPage>(.+)</tw:DisplayPage>)");
      
      // now that we have the XML, lets scan through and replace any old srcService ids with new ref types
      Matcher m = p.matcher(newResource);
      // Matches are collected first and applied after the scan, because editing newResource while
      // the matcher walks it would shift the positions of later matches. The three lists stay
      // aligned by index, since all three grow only when an upgraded id is found.
      List<Integer> starts = new ArrayList<Integer>();
      List<Integer> ends = new ArrayList<Integer>();
      List<String> replacements = new ArrayList<String>();
      while (m.find())
      {
         String expression = m.group();
         boolean autoComplete = expression.startsWith("tw:autoCompleteService=");
         boolean ajaxService = false;
         boolean displayPage = false;
         boolean report = false;
         String oldId = null;
         POType<?> poType = null;

         if (autoComplete)
         {
            // The old id is the attribute value: the text after the attribute name and opening
            // quote, without the trailing quote.
            oldId = expression.substring("tw:autoCompleteService=\"".length(), expression.length() - 1);
            poType = POType.TWProcess;
         }
         else if (expression.startsWith("tw:srcServiceId="))
         {
            ajaxService = true;
            poType = POType.TWProcess;
            oldId = expression.substring("tw:srcServiceId=\"".length(), expression.length() - 1);
         }
         else if (expression.startsWith("<tw:Report"))
         {
            report = true;
            poType = POType.Report;
            oldId = m.group(3);
         }
         else if (expression.startsWith("<tw:DisplayPage>"))
         {
            displayPage = true;
            poType = POType.ReportPage;
            oldId = m.group(4);
         }

         // The old id of the matched kind is mapped to its upgraded external id. If
         // ID.fromExternalString yields null, the match is logged and left unchanged in the text.
         final String newExternalId = ExportImportUtil.IDUpgradeHelper.get(poType, oldId);
         ID<?> newId = ID.fromExternalString(newExternalId);
         if (newId != null)
         {
            Reference<?> newRef = Reference.getLocalReference(newId);

            //store off the locations for fixup after all the replacement is done.
            starts.add(m.start());
            ends.add(m.end());

            String replacement = "";
            if (autoComplete)
            {
               replacement = "tw:autoCompleteServiceRef=\"" + Reference.toExternalString(newRef) + "\"";
            }
            else if (ajaxService)
            {
               replacement = "tw:srcServiceRef=\"" + Reference.toExternalString(newRef) + "\"";               
            }
            else if (displayPage)
            {
               // Display pages keep the plain upgraded external id, while the other three kinds
               // are written as local reference strings.
               replacement = "<tw:DisplayPage>" + newExternalId + "</tw:DisplayPage>";
            }
            else if (report)
            {
               // Keeps the element start, name and attribute up to the old reference, then appends
               // the new reference and the closing quote. For example, <tw:Report tw:name="R"
               // tw:reference="old" becomes the same text ending in the new reference.
               replacement = expression.substring(0, expression.length() - oldId.length() - 1);
               replacement = replacement + Reference.toExternalString(newRef) + "\"";
            }
            
            //remember the replacement for later
            replacements.add(replacement);
         }
         else 
         {
        	 // no upgraded id found for the old one
        	 exportImportLog.log(Level.WARNING, "PROCESS_SERVER_SRC_CLNT_NULL_ID_IN_COACH_RESOURCE",
        			 new Object[]{expression});
         }
      }

      //keep track of the change of the string after each replacement.
      final int originalLength = newResource.length();
      // Matches are replaced in ascending order, so each stored position only needs to be shifted
      // by the total growth so far. For example, if the first match is 30 characters and its
      // replacement is 34, delta becomes 4 and the next start and end both move 4 places right.
      int delta = 0;

      // fix up the ref attr of all the srcService.
      for (int i = 0; i < replacements.size(); i++)
      {
         int start = starts.get(i);
         int end = ends.get(i);
         newResource.replace(start + delta, end + delta, replacements.get(i));

         //shift the location for the next iteration
         delta = newResource.length() - originalLength;
      }

      // The rewritten text replaces the resourceData child's text, and super.overlay then reads
      // that updated text.
      Element resourceDataElement = element.getChild("resourceData");
      resourceDataElement.setText(newResource.toString());
   }

   /**
    * Overrides internalFindDependencies() to find any depedencies for the CoachResource
    * based on parsing the XML for the coach
    *
    * @param sourceId is the ID for this PO
    * @param location is this PO's location in the process tree
    * @param dependencies is the list of dependencies that gets added to
    */
   @Override
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
   {
      // The superclass dependencies are kept, and only the designer XML resource adds dependencies
      // parsed from its XML.
      super.internalFindDependencies(sourceId, location, dependencies);

      // Each kind of dependency gets its own location prefix under this PO's location, so
      // dependency paths from different kinds of control never collide.
      if (getVirtualName().equals(XMLRES_RESOURCE_NAME))
      {
         String coachXML = getResourceData();

         //find report dependencies
         findReportDependencies(sourceId, location + "reports/", dependencies, coachXML);

         // Each pattern's last capture group holds the reference string, and the number passed
         // with it is that group's index: 2, 1, 3, 1, 1 and 1 in turn.
         String pattern = "<tw:ContentDependency\\s+(tw:controlId=\"[^\"]+\"\\s+)?tw:srcServiceRef=\"([^\"]+)\"\\s*/>";
         findDependencies(sourceId, location + "contextDependency/", dependencies, coachXML, pattern, 2);

         pattern = "<tw:InputText\\s+[^>/]*tw:autoCompleteServiceRef=\"([^\"]+)\"\\s*[^>/]*>";
         findDependencies(sourceId, location + "autoCompletion/", dependencies, coachXML, pattern, 1);

         pattern = "<tw:Ajax\\s+(tw:controlId=\"[^\"]+\\\"\\s+)?(tw:enabled=\"[^\"]+\\\"\\s+)tw:srcServiceRef=\"([^\"]+)\"\\s*/>";
         findDependencies(sourceId, location + "ajax/", dependencies, coachXML, pattern, 3);

         pattern = "<tw:FileAttachment[^>]*tw:reference=\"([^\"]+)\"[^>]*/?>";
         findDependencies(sourceId, location + "fileAttachment/", dependencies, coachXML, pattern, 1);

         pattern = "<tw:Image[^>]*tw:reference=\"([^\"]+)\"[^>]*/?>";
         findDependencies(sourceId, location + "image/", dependencies, coachXML, pattern, 1);

         pattern = "<tw:CssOverrideReference>([^<]+)</tw:CssOverrideReference>";
         findDependencies(sourceId, location + "cssOverride/", dependencies, coachXML, pattern, 1);
      }
   }

   // Report dependencies are found by parsing the XML with JDOM and selecting every tw:Report
   // element by XPath. If the XML cannot be parsed or the XPath cannot be built, the error is
   // logged and no report dependencies are added.
   private void findReportDependencies(ID sourceId, String location, List<PODependency> dependencyList, String coachXML)
   {
      List<Element> reportElements;
      try
      {
         Document coachXMLDocument = XMLUtilities.stringToDocument(coachXML);

         Map<String, String> namespaces = new HashMap<String, String>();
         namespaces.put("tw", "http://alvilin.com/schema/coachdesigner");

         JDOMXPath xpath = new JDOMXPath("//tw:Report");
         xpath.setNamespaceContext(new SimpleNamespaceContext(namespaces));
         reportElements = xpath.selectNodes(coachXMLDocument);
      }
      catch (JDOMException e)
      {
         WLELoggerUtils.logError(logger,"PROCESS_SERVER_SRC_CLNT_EXC_WHILE_PARSE_COACHXML", new Object[]{e.getMessage()}, e);
         return;
      }
      catch (JaxenException e)
      {
         WLELoggerUtils.logError(logger,"PROCESS_SERVER_SRC_CLNT_EXC_WHILE_BUILD_XPATH_COACHXML", new Object[]{e.getMessage()}, e);
         return;
      }

      Namespace twNamespace = Namespace.getNamespace("http://alvilin.com/schema/coachdesigner");
      // Counts occurrences per (reference, name, page) triple. The first occurrence stores 0 and
      // each repeat adds 1, so two identical report blocks end at 1.
      Map<Pair<String, Pair<String, String>>, Integer> usageCounts = CollectionsFactory.newHashMap();
      for (Element reportElement : reportElements)
      {
         String reportName = reportElement.getAttributeValue("name", twNamespace);
         String reportRef = reportElement.getAttributeValue("reference", twNamespace);

         // Reports with no reference or an empty reference are skipped entirely and never counted.
         if ((reportRef == null) || "".equals(reportRef))
         {
            continue;
         }

         Element display = reportElement.getChild("DisplayPage", twNamespace);

         String pageName = null;
         if (display != null)
         {
            String displayText = display.getTextTrim();
            if ((displayText != null) && !"".equals(displayText))
            {
               // Only a non-blank trimmed DisplayPage text is used as the page name. Otherwise the
               // page stays null and later appears as "null" in the path.
               pageName = displayText;
            }
         }

         // Each distinct triple yields one dependency, whose path ends with its count. For
         // example, reference X with name Sales and no page, seen twice, gives location +
         // "report:Sales/page:null:1".
         Pair<String, Pair<String, String>> key = new Pair(reportRef, new Pair(reportName, pageName));
         Integer count = usageCounts.get(key);

         if (count == null)
         {
            count = Integer.valueOf(0);
         }
         else
         {
            count = Integer.valueOf(count.intValue() + 1);
         }

         usageCounts.put(key, count);
      }

      for (Pair<String, Pair<String, String>> key : usageCounts.keySet())
      {
         String reportRef = key.getFirst();
         String reportName = key.getSecond().getFirst();
         String pageName = key.getSecond().getSecond();

         // Do not create dependencies with a ref that is this string "null".  
         if (reportRef != null && !reportRef.equals("null"))
         {
            int count = usageCounts.get(key).intValue();

            PODependency dep = new PODependency(sourceId, location + "report:" + reportName + "/" + "page:" + pageName + ":" + count, Reference.fromExternalString(reportRef));
            dependencyList.add(dep);
         }
      }
   }

   // Scans the XML with a regular expression and adds one dependency per distinct reference found.
   // The path is location, type name, a colon, and the external reference string.
   private void findDependencies(ID sourceId,
                                 String location,
                                 List<PODependency> depdendencyList,
                                 String coachXML,
                                 String pattern,
                                 int serviceNameGroupIndex)
   {
      Pattern p = Pattern.compile(pattern);
      Matcher m = p.matcher(coachXML);
      Set<Reference> seenRefs = CollectionsFactory.newHashSet();

      while (m.find())
      {
         // This picks the given group index when it is at least the pattern's group count, and
         // otherwise the second-to-last group. For every call in internalFindDependencies the
         // index equals the group count, so the given group is the one used.
         int index = (serviceNameGroupIndex >= m.groupCount()) ? serviceNameGroupIndex : m.groupCount() - 1;
         String refString = m.group(index);
         Reference ref = Reference.fromExternalString(refString);

         // each reference is handled only once
         if (!seenRefs.add(ref))
         {
            continue;
         }

         // references that cannot be resolved are logged instead of added
         if (ref != null)
         {
            String path = location + ref.getType().getExternalTypeName() + ":" +  Reference.toExternalString(ref);
            PODependency dep = new PODependency(sourceId, path, ref);
            depdendencyList.add(dep);
         }
         else
         {
            logger.log(Level.SEVERE,"PROCESS_SERVER_SRC_CLNT_NOT_LOCAT_PO_FOR_REF",  new Object[]{refString});
         }
      }
   }

   /**
    * overriden to add a specific validate rule for the resource data
    */
   @Override
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      // resourceData is checked with EMPTY_VALIDATOR, while every other property uses the
      // superclass's validator.
      if (propertyName.equals("resourceData"))
      {
         return EMPTY_VALIDATOR;
      }
      return super.getPropertyValidator(propertyName);
   }

   /**
    * This tries to find the blocks referencing the report and replace their name with newName.
    *
    * @param reportId the reportId to be changed
    * @param oldName the previous report name
    * @param newName the new report name
    * @return true if a report was found, false if nothing changed or the coach XML could not be processed
    */
   public boolean updateLocalDependenciesReportName(ID<POType.Report> reportId, String oldName, String newName)
   {
      // Matching reports are found by comparing the tw:reference attribute with this local
      // reference string, so a report referenced any other way is not renamed.
      String externalizedReportRef =  Reference.toExternalString(Reference.getLocalReference(reportId));

      List<Element> reportElements;
      Document coachXMLDocument;
      try
      {
         //get the coach XMl as doc
         coachXMLDocument = XMLUtilities.stringToDocument(getResourceData());

         //set up the name space
         Map<String, String> namespaces = new HashMap<String, String>();
         namespaces.put("tw", "http://alvilin.com/schema/coachdesigner");

         //create a mutable list of reports
         JDOMXPath xpath = new JDOMXPath("//tw:Report[@tw:reference='" + externalizedReportRef + "']");
         xpath.setNamespaceContext(new SimpleNamespaceContext(namespaces));
         reportElements = xpath.selectNodes(coachXMLDocument);
      }
      catch (JDOMException e)
      {
         // On a parse or XPath failure the resource data is left untouched and false is returned.
         WLELoggerUtils.logError(logger,"PROCESS_SERVER_SRC_CLNT_EXC_TRYING_PARSE_COACHXML", new Object[]{e.getMessage()}, e);
         return false;
      }
      catch (JaxenException e)
      {
         WLELoggerUtils.logError(logger,"PROCESS_SERVER_SRC_CLNT_EXC_WHILE_BUILD_XPATH_COACHXML", new Object[]{e.getMessage()}, e);
         return false;
      }

      // put a new name into the coach
      Namespace twNamespace = Namespace.getNamespace("tw", "http://alvilin.com/schema/coachdesigner");
      for (Element report : reportElements)
      {
         // Every matched report gets the new name, whatever its current name is.
         report.setAttribute("name", newName, twNamespace);
      }

      //return true if at least one name changed, and set the modified XML to resource data
      boolean result = false;
      if (reportElements.size() > 0)
      {
         result = true;
         // Raw format keeps the original whitespace, and the XML declaration is omitted. Writing
         // through setResourceData also clears the cached HTML, so it is regenerated from the
         // renamed XML.
         Format prettyFormat = Format.getRawFormat();
         prettyFormat.setOmitDeclaration(true);
         XMLOutputter outputter = new XMLOutputter(prettyFormat);
         setResourceData(outputter.outputString(coachXMLDocument));
      }
      return result;
   }
   
   /*
    * Check if the corresponding coach is AIS Coach
    */
   private boolean isAISCoach()
   {
      // check if the root (containing POs) is active service of type SCA
      return getParent() != null
      && getParent().getParent() != null
      && getParent().getParent().getParent() != null
      && getParent().getParent().getParent().getProcessType().equals(TWProcess.ServiceType.SCA.getType());
   }

   /*
    * Get HTML from XML: use one transformer for AIS coaches and another one for all Heritage coaches
    */
   public synchronized String getHtmlResourceData()
   {
      // With serialization enabled, an empty cache is first filled from the persisted file. Only
      // if that gives nothing is the HTML generated again. The method is synchronized, as is
      // setResourceData, so the cache is not reset while it is being filled.
      if (isCoachSerializationEnabled() && htmlResourceData == null)
      {
         htmlResourceData = getPersistentHTMLData();
      }
      
      if (htmlResourceData == null)
      {      
         // AIS CoachView
         if (isAISCoach())
         {
            // AIS coaches are rendered from the great-grandparent process by HTMLGenerator, and
            // the result is never written to a file.
            HTMLGenerator htmlGenerator = HTMLGenerator.getHTMLGenerator();
            try
            {
               htmlResourceData = htmlGenerator.run(getParent().getParent().getParent());
            }
            catch (AlraNoException e)
            {
               WLELoggerUtils.logError(logger,"PROCESS_SERVER_SRC_CLNT_COACH_XFORM_CANT_BE_DONE", new Object[]{e.getMessage()}, e);
            }
         }
   
         // heritage CoachView
         else
         {
            try 
            {
               // Heritage coaches are rendered by transforming the designer XML with the parent's
               // versioning context and XSL reference.
               htmlResourceData = CoachTransformer.getInstance().transform(getResourceData(),
                     getParent().getVersioningContext(),
                     getParent().getXslRef());
               // The file is written only after a successful transform. On any exception below,
               // htmlResourceData stays null and the transform is tried again on the next call.
               if (isCoachSerializationEnabled()) {
                  setPersistentHTMLData();
               }
            } 
            catch (IOException e) 
            {
               // Every transform failure is logged with the same message key, and the method
               // returns null.
               WLELoggerUtils.logError(logger,"PROCESS_SERVER_SRC_CLNT_COACH_XFORM_CANT_BE_DONE", new Object[]{e.getMessage()}, e);
            } 
            catch (ParserConfigurationException e) 
            {
               WLELoggerUtils.logError(logger,"PROCESS_SERVER_SRC_CLNT_COACH_XFORM_CANT_BE_DONE", new Object[]{e.getMessage()}, e);
            } 
            catch (SAXException e) 
            {
               WLELoggerUtils.logError(logger,"PROCESS_SERVER_SRC_CLNT_COACH_XFORM_CANT_BE_DONE", new Object[]{e.getMessage()}, e);
            } 
            catch (TransformerException e) 
            {
               WLELoggerUtils.logError(logger,"PROCESS_SERVER_SRC_CLNT_COACH_XFORM_CANT_BE_DONE", new Object[]{e.getMessage()}, e);
            } 
            catch (JDOMException e) 
            {
               WLELoggerUtils.logError(logger,"PROCESS_SERVER_SRC_CLNT_COACH_XFORM_CANT_BE_DONE", new Object[]{e.getMessage()}, e);
            } catch (AlraNoException e) 
            {
               WLELoggerUtils.logError(logger,"PROCESS_SERVER_SRC_CLNT_COACH_XFORM_CANT_BE_DONE", new Object[]{e.getMessage()}, e);
            }
         }
      }
   
      return htmlResourceData;
   }
   
   // Puts HTML directly into the cache without touching resourceData or the persisted file.
   public void setHtmlResourceData(String htmlResourceData)
   {
      this.htmlResourceData = htmlResourceData;
   }

   /**
    * Sets the resource data and clears the cached HTML so it is regenerated on next access.
    *
    * @param resourceData the new coach XML
    */
   @Override
   public synchronized void setResourceData(String resourceData)
   {
      // reset cached resource, so it would be recalculated
      htmlResourceData = null;
      // The cache is cleared before the new XML is stored, so the next getHtmlResourceData call
      // renders from this value.
      super.setResourceData(resourceData);
   }

   @Override
   public AbstractPO clonePO() throws AlraNoException
   {
      CoachResource coachResource = (CoachResource) super.clonePO();
      // The persisted file name is copied explicitly, so the clone reads and writes the same HTML
      // file as this resource.
      coachResource.setPersistedHTMLFileName(persistedHTMLFileName);
      return coachResource;
   }

   /**
    * Determines if feature is enabled through environment variable
    * When enabled, persists HTML data when a HTML coach is created, and only resets the resourceData upon change
    * @return true when HTML coaches should be serialized
    */
   private boolean isCoachSerializationEnabled() {
      // The environment variable is read on every call, and only a case-insensitive TRUE enables
      // serialization. A missing, empty or other value disables it.
      String isEnabledValue = System.getenv("ENABLE_SERIALIZED_COACH");
      return isEnabledValue != null && !isEnabledValue.isEmpty() ? isEnabledValue.equalsIgnoreCase("TRUE") : false;
   }

   public void setPersistedHTMLFileName(String persistedHTMLFileName) {
      this.persistedHTMLFileName = persistedHTMLFileName;
   }

   /**
    * Returns the folder where serialized coaches are stored
    * @return File folder containing the serialized coaches
    */
   private File getCoachTmpDirectory() {
      // Logging on entry and exit happens only when FINEST is enabled.
      final String METHOD_NAME = "getCoachTmpDirectory";
      if (logger.isLoggable(Level.FINEST)) {
         logger.entering(CLASS_NAME, METHOD_NAME);
      }

      if (serializedCoachesFolder == null)
      {
         String serializedCoachesFolderVar = System.getenv("SERIALIZED_COACHES_FOLDER");
         // SERIALIZED_COACHES_FOLDER is used when set and non-empty; otherwise the JVM temp
         // directory from java.io.tmpdir is used.
         String targetTmpDir = (serializedCoachesFolderVar != null && !serializedCoachesFolderVar.isEmpty()) ? serializedCoachesFolderVar : System.getProperty("java.io.tmpdir");
         logger.logp(Level.INFO, CLASS_NAME, METHOD_NAME, "Heritage coach target HTML folder", targetTmpDir);
         File tmpDir = new File(targetTmpDir);
         // The folder is created if it is missing. It is cached only when it then exists, is a
         // directory and is writable.
         if (!tmpDir.exists()) {
            tmpDir.mkdirs();
         }
         if (tmpDir.exists() && tmpDir.isDirectory() && tmpDir.canWrite()) {
            serializedCoachesFolder = tmpDir;
         } else {
            logger.logp(Level.INFO, CLASS_NAME, METHOD_NAME, "Heritage coach target HTML folder is not accessible. Check that it exists and is writable.", targetTmpDir);
         }
      }

      if (logger.isLoggable(Level.FINEST)) {
         logger.exiting(CLASS_NAME, METHOD_NAME);
      }

      return serializedCoachesFolder;
   }

   /**
    * Return coach data from serialization file if exists
    * @return String Coach HTML
    */
   private String getPersistentHTMLData()
   {
      final String METHOD_NAME ="getPersistentHTMLData";
      if (logger.isLoggable(Level.FINEST)) {
         logger.entering(CLASS_NAME, METHOD_NAME);
      }
       // Returns null when there is no usable folder, when no file has the persisted name, or when
       // reading the file fails.
       File coachTmpDirectory = getCoachTmpDirectory();
      if (coachTmpDirectory != null) {
         // Files are found by scanning the folder listing for an exact name match. With a null
         // persistedHTMLFileName no name matches, so null is returned.
         for (File file : coachTmpDirectory.listFiles()) {
            if (file.getName().equals(persistedHTMLFileName)) {
               try 
               {
                  logger.logp(Level.INFO, CLASS_NAME, METHOD_NAME,
                        "Loading Coach HTML from persisted file", file.getAbsolutePath());
                  // The file bytes are decoded with the platform default charset, because the
                  // String(byte[]) constructor is used.
                  return new String(FileUtils.readFile(file));
               } 
               catch (IOException e) 
               {
                  logger.logp(Level.INFO, CLASS_NAME, METHOD_NAME, "Exception caught when loading Coach HTML from persisted file", e);
               }
            }
         }
         if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(CLASS_NAME, METHOD_NAME);
         }
      }
      return null;
   }

   private void setPersistentHTMLData()
   {
      final String METHOD_NAME = "setPersistentHTMLData";
      if (logger.isLoggable(Level.FINEST)) {
         logger.entering(CLASS_NAME, METHOD_NAME);
      }

      File coachTmpDirectory = getCoachTmpDirectory();
      if (coachTmpDirectory != null) {
         // The target file is named by persistedHTMLFileName inside the cached folder, and the
         // second getCoachTmpDirectory call returns that same cached folder.
         File file = new File(getCoachTmpDirectory(), persistedHTMLFileName);

         try 
         {
            // If the file could not be created, a warning is logged. The exists check below then
            // skips the write.
            if (!file.exists() && !file.createNewFile()) {
               logger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, "Could not create file in Coach HTML directory", file.getAbsolutePath());
            }

            if (file.exists()) {
               // Overwrites the whole file with the current cached HTML. Only the buffered writer
               // is closed, and closing it also closes the FileWriter.
               FileWriter fw = new FileWriter(file.getAbsoluteFile());
               BufferedWriter bw = new BufferedWriter(fw);
               bw.write(htmlResourceData);
               bw.close();
               logger.logp(Level.INFO, CLASS_NAME, METHOD_NAME, "Coach HTML successfully persisted in file: ", file.getAbsolutePath());
            }
         } 
         catch (IOException e) 
         {
            // Write failures are only logged. The HTML stays cached in memory, so
            // getHtmlResourceData still returns it.
            logger.logp(Level.INFO, CLASS_NAME, METHOD_NAME, "Exception thrown when persisting Coach HTML", e);
         }
      }

      if (logger.isLoggable(Level.FINEST)) {
         logger.exiting(CLASS_NAME, METHOD_NAME);
      }
   }
}
