package com.alvilin.bpd.migration;

import com.ibm.bpm.logging.LoggerHelper;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivityImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.Project;
import com.alvilin.server.ejb.persistence.versioning.SnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.SAXBuilderPool;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * This class contains the shared utility methods for the creation and processing of orphan token
 * migration policy files.
 * 
 * The Policy XML files use the following general format:
 * <pre><code>
 * &lt;orphanTokenPolicies&gt;
 *     &lt;orphanTokenPolicy&gt;
 *         &lt;processApplication name="" id="" acronym=""&gt;
 *                      		
 *             &lt;sourceSnapshot name="" id="" acronym=""&gt;
 *          
 *             &lt;targetSnapshot name="" id="" acronym=""&gt;
 *               
 *             ....
 *              
 *             &lt;process parentBpdId="" bpdId="" name="" acronym=""/&gt;
 *              
 *             &lt;subprocess nodeName="" parentBpdId="" bpdId="" name="" acronym="" displayName=""/&gt;
 *              
 *             &lt;eventSubprocess nodeName="" parentBpdId="" bpdId="" name="" acronym="" displayName=""/&gt;
 *              
 *             &lt;step nodeName="" parentBpdId="" bpdId="" name="" acronym="" displayName=""/&gt;
 *             	                 			                    
 *        &lt;/processApplication&gt;
 *     &lt;/orphanTokenPolicy&gt;
 * &lt;/orphanTokenPolicies&gt;
 * </code></pre>
 * 
 */
public class BPDOrphanTokenUtils
{
  public static final String COPYRIGHT = 
    "(C) Copyright IBM Corporation 2017.";
  
  @SuppressWarnings("unused")
  private static Logger logger = Logger.getLogger(BPDOrphanTokenUtils.class.getName(), "WLEPIIMessages");

  private static final String CLASS_NAME;
  
  public static final String MIGRATION_ORPHAN_TOKEN_POLICY_FILE_NAME_EXT = "-orphan-token-policy.xml";
  
  public static final String MIGRATION_ORPHAN_TOKEN_POLICY_ROOT_ELEMENT_NAME = "orphanTokenPolicies";
  public static final String MIGRATION_ORPHAN_TOKEN_POLICY_CHILD_ELEMENT_NAME = "orphanTokenPolicy";
  public static final String MIGRATION_ORPHAN_TOKEN_POLICY_PROJECT_ELEMENT_NAME = "processApplication";
  
  public static final String SOURCE_SNAPSHOT_ELEMENT_NAME = "sourceSnapshot";
  public static final String TARGET_SNAPSHOT_ELEMENT_NAME = "targetSnapshot";
  
  public static final String PROCESS_KEY = "process";
  public static final String SUBPROCESS_KEY = "subprocess";
  public static final String EVENT_SUBPROCESS_KEY = "eventSubprocess";
  public static final String STEP_KEY = "step";
  
  public static final String ATTRIB_ID = "id";
  public static final String ATTRIB_NAME = "name";
  public static final String ATTRIB_ACRONYM = "acronym";
  public static final String ATTRIB_BPD_ID = "bpdId";
  public static final String ATTRIB_BPD_PARENT_ID = "parentBpdId";
  
  static {
    LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    
    // CLASS_NAME is final and assigned here, so it must be set in the static block.
    CLASS_NAME = BPDOrphanTokenUtils.class.getName();
  }
  
  /**
   * Method to generate the orphan token migration policy document for output.
   * 
   * @param vc versioning context used to resolve the BPDs
   * @param pd package descriptor
   * @param bpdIdToPolicyMap map (bpdId, orphanTokenPolicy)
   * @return the policy document, or null if a policy has no source snapshot or no elements
   * @throws AlraNoException if a policy xml can't be parsed
   */
  public static Document generateOrphanedTokenMigrationPolicy(VersioningContext vc, PackageDescriptor pd, 
                                                              Map<String, String> bpdIdToPolicyMap) 
                                                            throws AlraNoException
  {
    // Compile the list of Orphan Token Migration Policy Elements for all of the    
    // source/target Snapshot combinations.
    //----------------------------------------------------------------------------
    Map<String, List<Element>> srcTargetMap = 
        BPDOrphanTokenUtils.generateSnapshotToElementsMap(bpdIdToPolicyMap);
    
    // This returns null when any source snapshot group is missing its id or has no elements.
    Document doc = BPDOrphanTokenUtils.createOrphanedPolicyDocument(vc, pd, srcTargetMap);
    
    return doc;
  }
  
  /**
   * Method to create the Orphan Token Migration Policy Document 
   * 
   * Only the source --> snapshot hierarchies for each of the Orphan Token Migration
   * Policy Elements under the Project Element are copied into the Policy Document.
   * 
   * @param vc versioning context used to resolve the BPDs
   * @param pd the package descriptor
   * @param srcTargetMap (key:(srcSnapshotId), value:(List<Element>))
   * 
   * @return the migration policy document, or null if a source snapshot id is missing
   *         or has no elements
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  private static Document createOrphanedPolicyDocument(VersioningContext vc, 
                                                       PackageDescriptor pd,
                                                       Map<String, List<Element>> srcTargetMap) 
  {
    // Save the project information in the convenience variables
    //---------------------------------------------------------
    Project project = pd.getTarget().getProject();

    String projectId      = project.getId();
    String projectName    = project.getName();
    String projectAcronym = project.getShortName();

    // Create the Orphaned Token Migration Policy Document
    //----------------------------------------------------
    Document doc = new Document(new Element(BPDOrphanTokenUtils.MIGRATION_ORPHAN_TOKEN_POLICY_ROOT_ELEMENT_NAME));

    // Get the document (root) element
    //--------------------------------
    Element policiesRootElement = doc.getRootElement();

    // Process each element list
    //--------------------------
    for (Map.Entry<String, List<Element>> e : srcTargetMap.entrySet())
    {
      String sourceSnapshotId = e.getKey();
      List<Element> elements  = e.getValue();

      // A null source snapshot id or an empty list abandons the whole document, not just this
      // entry, so the caller gets null even if other entries were already added.
      if ((sourceSnapshotId == null) || elements.isEmpty()) {
        doc = null;
        break;
      }

      // Create a child element to hold this source/target
      //--------------------------------------------------
      Element policyElement = new Element(BPDOrphanTokenUtils.MIGRATION_ORPHAN_TOKEN_POLICY_CHILD_ELEMENT_NAME);

      // Create the Project Element and add it to the policy element
      //------------------------------------------------------------
      Element projectElement = new Element(BPDOrphanTokenUtils.MIGRATION_ORPHAN_TOKEN_POLICY_PROJECT_ELEMENT_NAME);

      projectElement.setAttribute(BPDOrphanTokenUtils.ATTRIB_ID, projectId);
      projectElement.setAttribute(BPDOrphanTokenUtils.ATTRIB_NAME, projectName);
      projectElement.setAttribute(BPDOrphanTokenUtils.ATTRIB_ACRONYM, projectAcronym);

      policyElement.addContent(projectElement);

      // Create the hierarchy element lists we need to process
      //------------------------------------------------------
      Map<String, List<Element>> cmap = BPDOrphanTokenUtils.categorizePolicyFileElements(elements);

      List<Element> procList       = cmap.get(BPDOrphanTokenUtils.PROCESS_KEY);
      List<Element> subProcessList = cmap.get(BPDOrphanTokenUtils.SUBPROCESS_KEY);
      List<Element> evtSubProcList = cmap.get(BPDOrphanTokenUtils.EVENT_SUBPROCESS_KEY);

      // Snapshot ids share the map with the process, subprocess and event subprocess keys, so this
      // list holds the source snapshot clones collected for this id.
      List<Element> srcSnapList = cmap.get(sourceSnapshotId);

      // Create the source/target elements and add them to the project element
      //----------------------------------------------------------------------
      Element tempSourceSnapshot = srcSnapList.get(0);

      Element sourceSnapshot = new Element(BPDOrphanTokenUtils.SOURCE_SNAPSHOT_ELEMENT_NAME);

      sourceSnapshot.setAttribute(BPDOrphanTokenUtils.ATTRIB_ID,
                                  tempSourceSnapshot.getAttributeValue(BPDOrphanTokenUtils.ATTRIB_ID));
      sourceSnapshot.setAttribute(BPDOrphanTokenUtils.ATTRIB_NAME,
                                  tempSourceSnapshot.getAttributeValue(BPDOrphanTokenUtils.ATTRIB_NAME));
      sourceSnapshot.setAttribute(BPDOrphanTokenUtils.ATTRIB_ACRONYM,
                                  tempSourceSnapshot.getAttributeValue(BPDOrphanTokenUtils.ATTRIB_ACRONYM));

      projectElement.addContent(sourceSnapshot);

      Element targetSnapshot = new Element(BPDOrphanTokenUtils.TARGET_SNAPSHOT_ELEMENT_NAME);

      // The target snapshot is taken from the package descriptor, not from the policy elements, so
      // it always names the snapshot being installed.
      targetSnapshot.setAttribute(BPDOrphanTokenUtils.ATTRIB_ID,      pd.getTarget().getSnapshot().getId());
      targetSnapshot.setAttribute(BPDOrphanTokenUtils.ATTRIB_NAME,    pd.getTarget().getSnapshot().getName());
      targetSnapshot.setAttribute(BPDOrphanTokenUtils.ATTRIB_ACRONYM, pd.getTarget().getSnapshot().getAcronym());

      projectElement.addContent(targetSnapshot);

      // For each process element in the list, get all subprocess and event subprocess children of
      // that process and add them to the project element.
      //----------------------------------------------------------------------------------------
      for (Element temp: procList)
      {
        // Create a clone of the process element and add it to the project
        //----------------------------------------------------------------
        Element parentElement = (Element)temp.clone();

        // Traverse the subprocess and event subprocess of the process element. The subprocess
        // and even subprocess elements are NOT added to the existing element lists! Any subprocess
        // or event subprocess elements used in the traversal are cloned and added as children of
        // their parent element.
        //--------------------------------------------------------------------------------------
        BPDOrphanTokenUtils.traverseProcessElementChildren(vc, parentElement, subProcessList, evtSubProcList);

        // Add the cloned (root-level) process element to the project element
        //--------------------------------------------------------------------
        projectElement.addContent(parentElement);
      }

      // Add the extracted list to the policy document
      //----------------------------------------------
      policiesRootElement.addContent(policyElement);        
    }

    return doc;
  }

  /**
   * Method to traverse a process element's subprocess and event subprocess
   * children. Each subprocess and event subprocess child element is cloned
   * and then added as a child to its parent in the subprocess/event subprocess hierarchy.
   * 
   * @param parentElement either a clone of a root-level process element or a clone
   *                      of a parent subprocess or event subprocess element.
   * @param subProcessElementList list of subprocess elements used to find matches
   *                              for the subprocess BPDIDs
   * @param eventSubProcessElementList list of event subprocess elements used to find matches
   *                                   for the event subprocess BPDIDs
   */
  @SuppressWarnings("unchecked")
  private static void traverseProcessElementChildren(VersioningContext vc,
                                                     Element parentElement, 
                                                     List<Element> subProcessElementList,
                                                     List<Element> eventSubProcessElementList) 
  {
    String parentElementBpdId = parentElement.getAttributeValue(BPDOrphanTokenUtils.ATTRIB_BPD_ID);

    // Get the BPD representation of the parent element
    //-------------------------------------------------
    BPDBusinessProcessDiagram bpdDiag = BPDOrphanTokenUtils.getBPDBusinessProcessDiagram(vc, parentElementBpdId);

    // Bail if we couldn't get the BPD for the parentElement
    //------------------------------------------------------
    if (bpdDiag == null) {
      return;
    }

    // Get a list of BPDFlowObject instances associated with the BPDBusinessProcessDiagram
    //------------------------------------------------------------------------------------
    List<BPDFlowObject> flowObjects = bpdDiag.getAllFlowObjects();

    //Process each BPDFlowObject in the list
    //---------------------------------------
    for (BPDFlowObject fo: flowObjects) 
    {
      if (fo.getComponent() instanceof BPDActivity)
      {
        BPDActivity bpd = (BPDActivity)(fo.getComponent());

        if (bpd.getImplementation() instanceof BPDEmbeddedBpdActivityImpl) // Check for subprocess activity
        {
          // Get the embedded subprocess BPD ID for this activity
          //-----------------------------------------------------
          BPDEmbeddedBpdActivityImpl ebpda = (BPDEmbeddedBpdActivityImpl)bpd.getImplementation();
          BPDBusinessProcessDiagram embeddedBPD = ebpda.getEmbeddedDiagram();

          if (embeddedBPD != null)
          {
            // Get the embedded BPD ID string for this activity instance
            //----------------------------------------------------------
            ID<POType.BPD> id = embeddedBPD.getId();
            String embeddedId = ID.toExternalString(id);

            // Get a clone of the subprocess element, if it exists, and add it
            // to the parent element. Bail from this search if the one we were
            // looking for can't be found.
            //----------------------------------------------------------------
            Element subProcessElementClone = null;

            for (Element subProcessElement : subProcessElementList)
            {
              String subProcessElementBpdId = subProcessElement.getAttributeValue(BPDOrphanTokenUtils.ATTRIB_BPD_ID);
              String subProcessElementParentBpdId = subProcessElement.getAttributeValue(BPDOrphanTokenUtils.ATTRIB_BPD_PARENT_ID);

              // A match needs both the embedded BPD id and the parent BPD id. The same subprocess
              // embedded under two different parents is therefore kept apart. Only the first match
              // is used.
              if (embeddedId.equals(subProcessElementBpdId) && parentElementBpdId.equals(subProcessElementParentBpdId))
              {
                subProcessElementClone = (Element)subProcessElement.clone();
                break;
              }
            }

            // When no policy element matches, this branch of the hierarchy stops here. The
            // recursion follows the actual embedding in the BPD model, so its depth equals the
            // nesting depth of the subprocesses.
            if (subProcessElementClone != null)
            {
              parentElement.addContent(subProcessElementClone);

              // Now recursively traverse the subprocess element's children, if any
              //-------------------------------------------------------------------
              BPDOrphanTokenUtils.traverseProcessElementChildren(vc, subProcessElementClone, 
                                                                 subProcessElementList, eventSubProcessElementList);
            }
          }
        }
        else if (bpd.getImplementation() instanceof BPDEventEmbeddedBpdActivityImpl) // Check for event subprocess activity
        {
          // Get the embedded event subprocess BPD ID for this activity
          //-----------------------------------------------------------
          BPDEventEmbeddedBpdActivityImpl ebpda = (BPDEventEmbeddedBpdActivityImpl)bpd.getImplementation();
          BPDBusinessProcessDiagram embeddedBPD = ebpda.getEventEmbeddedDiagram();

          if (embeddedBPD != null)
          {
            // Get the embedded BPD ID string for this activity instance
            //----------------------------------------------------------
            ID<POType.BPD> id = embeddedBPD.getId();
            String embeddedId = ID.toExternalString(id);

            // Get a clone of the event subprocess element, if it exists, and add it
            // to the parent element. Bail from this search if the one we were
            // looking for can't be found.
            //----------------------------------------------------------------------
            Element eventSubProcessElementClone = null;

            for (Element subProcessElement : eventSubProcessElementList)
            {
              String eventSubProcessElementBpdId = subProcessElement.getAttributeValue(BPDOrphanTokenUtils.ATTRIB_BPD_ID);
              String eventSubProcessElementParentBpdId = subProcessElement.getAttributeValue(BPDOrphanTokenUtils.ATTRIB_BPD_PARENT_ID);

              // Same rule as for subprocesses: the BPD id and the parent BPD id must both match,
              // and the first match wins.
              if (embeddedId.equals(eventSubProcessElementBpdId) && parentElementBpdId.equals(eventSubProcessElementParentBpdId)) 
              {
                eventSubProcessElementClone = (Element)subProcessElement.clone();
                break;
              }
            }

            // Event subprocess children are searched with both lists, because an event subprocess
            // can embed either kind.
            if (eventSubProcessElementClone != null)
            {
              parentElement.addContent(eventSubProcessElementClone);

              // Now recursively traverse the event subprocess element's children, if any
              //-------------------------------------------------------------------------
              BPDOrphanTokenUtils.traverseProcessElementChildren(vc, eventSubProcessElementClone, 
                                                                 subProcessElementList, eventSubProcessElementList);
            }
          }
        }
      }
    }
  }
  
  /**
   * Returns null when the BPD isn't found or the lookup throws. The exception is only printed, so
   * callers must handle null.
   */
  private static BPDBusinessProcessDiagramImpl getBPDBusinessProcessDiagram(VersioningContext vc, String bpdId)
  {
    BPDBusinessProcessDiagramImpl bpdDiag = null;
    
    try {
      // The external id string from the policy XML is converted back to a BPD ID before the
      // lookup.
      bpdDiag = BPDBusinessProcessDiagramFactory.getInstance().findQuietlyByPrimaryKey(vc, ID.fromExternalString(bpdId));
    }
    catch (AlraNoException e) {
      e.printStackTrace();
    }
    
    return bpdDiag;
  }
  
  /**
   * Method to categorize the elements in the list by their source snapshot ids and
   * by their process, subprocess and event subprocess children.
   * 
   * @param allElementList the list of orphan token policy elements
   * 
   * @return a map of the categorized elements, keyed by source snapshot id or by
   *         process, subprocess and event subprocess key
   */
  private static Map<String, List<Element>> categorizePolicyFileElements(List<Element> allElementList)
  {
    // One map holds two kinds of keys: the three fixed category keys, and every source snapshot id
    // that is found.
    Map<String, List<Element>> elementMap = new HashMap<String, List<Element>>();

    // Create the required empty element lists in the map and add them to the map
    //---------------------------------------------------------------------------
    elementMap.put(BPDOrphanTokenUtils.PROCESS_KEY,           new ArrayList<Element>());
    elementMap.put(BPDOrphanTokenUtils.SUBPROCESS_KEY,        new ArrayList<Element>());
    elementMap.put(BPDOrphanTokenUtils.EVENT_SUBPROCESS_KEY,  new ArrayList<Element>());

    // For each element in the list, add its children to the hierarchy map
    //---------------------------------------------------------------------
    for (Element cloneElement : allElementList)
    {
      // Get the process application element from the policy
      //----------------------------------------------------
      Element ranElement = cloneElement.getChild(BPDOrphanTokenUtils.MIGRATION_ORPHAN_TOKEN_POLICY_PROJECT_ELEMENT_NAME);

      // A policy without a process application element adds nothing, not even its source snapshot.
      if (ranElement == null) {
        continue;
      }

      // Get the source and target snapshot elements
      //--------------------------------------------
      Element sourceElement = ranElement.getChild(BPDOrphanTokenUtils.SOURCE_SNAPSHOT_ELEMENT_NAME);
      Element targetElement = ranElement.getChild(BPDOrphanTokenUtils.TARGET_SNAPSHOT_ELEMENT_NAME);

      // A source snapshot is recorded whether or not a target snapshot is present. The process
      // children below are gathered regardless.
      if (sourceElement != null)
      {
        String sourceSnapshotId = sourceElement.getAttributeValue(BPDOrphanTokenUtils.ATTRIB_ID);

        // If the sourceSnapshotId is not found, create a new element list with the
        // id as key; otherwise, add to the element list represented by the sourceSnapshotId
        //-----------------------------------------------------------------------------------
        if (!elementMap.containsKey(sourceSnapshotId))
        {
          List<Element> sourceSnapShotElements = new ArrayList<Element>();
          // The source element is cloned so that it can be read later without detaching it from
          // its policy tree.
          sourceSnapShotElements.add((Element)sourceElement.clone());
          elementMap.put(sourceSnapshotId, sourceSnapShotElements);
        } else {
          elementMap.get(sourceSnapshotId).add((Element)sourceElement.clone());
        }
      }

      // Get the process, subprocess and event subprocess element lists
      //---------------------------------------------------------------
      List<Element> tempList = null;
      List<Element> workList = null;

      // Check for zero elements before adding to current element list
      //--------------------------------------------------------------
      tempList = ranElement.getChildren(BPDOrphanTokenUtils.PROCESS_KEY);
      // The three category lists always exist, so lookups in the caller never return null for
      // these keys.
      if (tempList.size() > 0) {
        workList = elementMap.get(BPDOrphanTokenUtils.PROCESS_KEY);
        for (Element ele: tempList) {
          // JDOM compares elements by identity, so this check only stops the same element instance
          // from being added twice. Equal elements from different policies are both kept.
          if (!workList.contains(ele)) workList.add(ele);
        }
        // The put is redundant, because workList is the same list instance already stored in the
        // map.
        elementMap.put(BPDOrphanTokenUtils.PROCESS_KEY, workList);
      }

      tempList = ranElement.getChildren(BPDOrphanTokenUtils.SUBPROCESS_KEY);
      if (tempList.size() > 0) {
        workList = elementMap.get(BPDOrphanTokenUtils.SUBPROCESS_KEY);
        for (Element ele: tempList) {
          if (!workList.contains(ele)) workList.add(ele);
        }
        elementMap.put(BPDOrphanTokenUtils.SUBPROCESS_KEY, workList);
      }

      tempList = ranElement.getChildren(BPDOrphanTokenUtils.EVENT_SUBPROCESS_KEY);
      if (tempList.size() > 0) {
        workList = elementMap.get(BPDOrphanTokenUtils.EVENT_SUBPROCESS_KEY);
        for (Element ele: tempList) {
          if (!workList.contains(ele)) workList.add(ele);
        }
        elementMap.put(BPDOrphanTokenUtils.EVENT_SUBPROCESS_KEY, workList);
      }
    }

    return elementMap;
  }
  
  /**
   * Method to create an "indexable" snapshot id to orphan token migration Policy Elements
   * map and update the value of the target snapshot id for each Policy Element in list.
   * 
   * @param bpdIdToPolicyMap map (bpdId, policy xml)
   * 
   * @return map (sourceSnapshotId, List orphan token policy elements)
   */
  @SuppressWarnings("unused")
  private static Map<String, List<Element>> generateSnapshotToElementsMap(Map<String, String> bpdIdToPolicyMap)
                                                                         throws AlraNoException 
  {
    // These stay null if the map is empty or the thread's snapshot can't be found. The null values
    // are then what gets written onto each target snapshot element.
    String targetSnapshotId = null;
    String targetSnapshotName = null;
    String targetSnapshotAcronym = null;

    // Resolve the target Snapshot to update the policy elements
    //----------------------------------------------------------
    if (!bpdIdToPolicyMap.isEmpty())
    {
      // The target is the snapshot bound to the current thread's versioning context. It is taken
      // to be the snapshot being restored.
      SnapshotContext snapshotContext = VersionedAccess.get().getThreadSnapshotContext();
      ID<POType.Snapshot> snapshotId = snapshotContext.getSnapshotId();

      Snapshot targetSnapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(snapshotId);

      if (targetSnapshot != null)
      {
        targetSnapshotId       = ID.toExternalString(snapshotId);
        targetSnapshotName     = targetSnapshot.getName();
        targetSnapshotAcronym  = targetSnapshot.getAcronym();
      }
    }

    Map<String, List<Element>> snapshotToElementsMap = CollectionsFactory.newHashMap();

    StringReader sr = null;
    
    // For each element in the Map, get the policy file contents, create the elements, and
    // add the element to the list if it doesn't exist. Update the target Snapshot id
    // for each policy file element with the target snapshot id that is being restored.
    //------------------------------------------------------------------------------------
    SAXBuilder saxBuilder = null;
    
    for (Map.Entry<String, String> entry : bpdIdToPolicyMap.entrySet())
    {
      // Get the policy file contents and create the document and orphanTokenPolicies elements
      //---------------------------------------------------------------------------------------
      String bpdPolicyXml = entry.getValue();

      sr = new StringReader(bpdPolicyXml);
      
      // One pooled builder is borrowed for each policy string and returned as soon as parsing
      // ends.
      saxBuilder = SAXBuilderPool.getSaxBuilder();

      try {      
        Element rootElement = saxBuilder.build(sr).getRootElement();
        
        // The builder is returned right after a successful parse and the variable is cleared. The
        // finally block then only returns it when build threw, so it never goes back to the pool
        // twice.
        SAXBuilderPool.returnSaxBuilder(saxBuilder);
        saxBuilder = null;

        List<Element> orphanTokenPolicies = rootElement.getChildren(BPDOrphanTokenUtils.MIGRATION_ORPHAN_TOKEN_POLICY_CHILD_ELEMENT_NAME);

        if (!orphanTokenPolicies.isEmpty()) 
        {
          // Process each token orphan migration policy element in the list
          //---------------------------------------------------------------
          for (Element orphanTokenPolicy : orphanTokenPolicies)
          {
            // Work is done on a clone so that the target snapshot update doesn't modify the parsed
            // document. The clone can also be added to the map's lists without any parent.
            Element orphanTokenPolicyClone = (Element)orphanTokenPolicy.clone();

            // Update the target snapshot id with the restored snapshot id value
            //------------------------------------------------------------------
            Element projectElement = orphanTokenPolicyClone.getChild(BPDOrphanTokenUtils.MIGRATION_ORPHAN_TOKEN_POLICY_PROJECT_ELEMENT_NAME);

            if (projectElement != null) 
            {
              Element targetSnapshotElement = projectElement.getChild(BPDOrphanTokenUtils.TARGET_SNAPSHOT_ELEMENT_NAME);

              if (targetSnapshotElement != null) 
              {
                // Every policy's target is overwritten with the restored snapshot. Policies that
                // were written for different targets are merged under their source snapshot alone.
                targetSnapshotElement.setAttribute(BPDOrphanTokenUtils.ATTRIB_ID,      targetSnapshotId);
                targetSnapshotElement.setAttribute(BPDOrphanTokenUtils.ATTRIB_NAME,    targetSnapshotName);
                targetSnapshotElement.setAttribute(BPDOrphanTokenUtils.ATTRIB_ACRONYM, targetSnapshotAcronym);
              }

              // Get the source snapshot id from the source element, get or create the new element list based on key 
              // source snapshot id and then add the cloned/updated policy file to the list and update the source/target
              // snapshot map.
              //---------------------------------------------------------------------------------------------------------
              String sourceSnapshotId = null;

              // A policy without a source snapshot element gets filed under a null key.
              // createOrphanedPolicyDocument then returns null for the whole document.
              Element sourceSnapshotElement = projectElement.getChild(BPDOrphanTokenUtils.SOURCE_SNAPSHOT_ELEMENT_NAME);

              if (sourceSnapshotElement != null) {                
                sourceSnapshotId = sourceSnapshotElement.getAttributeValue(BPDOrphanTokenUtils.ATTRIB_ID);
              }

              List<Element> elementsList = null;

              if (!snapshotToElementsMap.containsKey(sourceSnapshotId))
              {
                elementsList = new ArrayList<Element>();
                snapshotToElementsMap.put(sourceSnapshotId, elementsList);     
              } else {
                elementsList = snapshotToElementsMap.get(sourceSnapshotId);
              }

              // Every clone is a new instance and JDOM compares by identity, so this check never
              // rejects one. Duplicate policies are kept.
              if (!elementsList.contains(orphanTokenPolicyClone)) {
                elementsList.add(orphanTokenPolicyClone);
              }            
            }
          }
        }
      } catch (Exception e) {
        // Any parse or processing failure is rethrown as a AlraNoException, which ends the
        // whole map build.
        throw AlraNoException.asAlraNoException(e);
      } finally {
        if (saxBuilder != null) {
          SAXBuilderPool.returnSaxBuilder(saxBuilder);
        }
      }
    }

    return snapshotToElementsMap;
  }
}
