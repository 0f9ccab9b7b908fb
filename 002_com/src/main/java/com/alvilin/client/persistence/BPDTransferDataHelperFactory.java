/*
 * Creates and queries diagram records through the shared library factory base. getInstance returns
 * a static instance built with the no-argument constructor; callers that need a particular
 * persistence delegate use the other constructor. The factory also lists where activities sit in a
 * diagram, and it finds the diagrams that reference an artifact through a server-side filter.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.FindReferencedArtifactFilter;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class BPDTransferDataHelperFactory extends AbstractLibraryPOFactory<POType.BPD, BPDTransferDataHelper> {

  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
  private static final String CLASS_NAME = BPDTransferDataHelperFactory.class.getName();

  public BPDTransferDataHelperFactory() {
  }

  public BPDTransferDataHelperFactory(PersistenceServicesDelegate psDelegate) {
    super(psDelegate);
  }

  /**
   * Shared instance, created when the class is loaded.
   */
  static BPDTransferDataHelperFactory factory = new BPDTransferDataHelperFactory();

  public static BPDTransferDataHelperFactory getInstance() {
   return factory;
  }

  @Override
protected POType.BPD getPOType() {
    return POType.BPD;
  }

  @Override
  public BPDTransferDataHelper create() {
    // Every record made through create gets a new GUID; passing false to
    // createBusinessProcessDiagram leaves it unset.
    return createBusinessProcessDiagram(true);
  }

  public BPDTransferDataHelper createBusinessProcessDiagram() {
    return create();
  }

  public BPDTransferDataHelper createBusinessProcessDiagram(boolean generateGuid) {
    BPDTransferDataHelper diagram = new BPDTransferDataHelper();
    if (generateGuid)
      diagram.setGuid(GUID.generateGUID());
    return diagram;
  }

  private Map<BpmnObjectId, String> getSimulationScenarioNames() {
    return CollectionsFactory.newHashMap();
  }

  public Map<String, List<String>> getDependencyLocations(BPDTransferDataHelper po) {
    Map<String, List<String>> typeToDependencyLocations = CollectionsFactory.newHashMap();
    List<String> activityLocations = CollectionsFactory.newArrayList();
    // Needs a record with an attached diagram. Each flow object whose component is an activity
    // yields "objectId/name"; for example, an activity with object id 12 named Review gives
    // "12/Review".
    for (Object o : po.getDiagram().getAllFlowObjects()) {
      BPDFlowObject flowObject = (BPDFlowObject)o;
      BPDFlowComponentModel comp = flowObject.getComponent();
      if (comp instanceof BPDActivityImpl) {
        activityLocations.add(flowObject.getBpmnId().getObjectId() + "/" + flowObject.getName());
      }
    }

    // The activity key is added only when at least one activity is found, so a diagram with none
    // returns an empty map.
    if (!activityLocations.isEmpty())
      typeToDependencyLocations.put(BPDConstants.COMPONENT_TYPE_ACTIVITY, activityLocations);

    return typeToDependencyLocations;
  }

  public List<BPDTransferDataHelper> findAllBPDsReferencing(VersioningContext context, Reference<POType.Artifact> artifactReferenced) throws AlraNoException {
    // The matching is done on the server, and the results come back as records of this factory's
    // type.
    return super.psDelegate.findByFilter(context, (POType) getPOType(),  new FindReferencedArtifactFilter(artifactReferenced));
  }
}
