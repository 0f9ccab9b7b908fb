/*
 * Holds the three values that mark an AIS tree element beyond the shared process element data:
 * whether it is implemented, whether it is asynchronous, and its operation type. The constructor
 * hands all common data to TWTreeProcessElement and then stores the three values. After that they
 * are only read through getters, and isUsableInServiceFlow passes the same three values to
 * SCAConnector to decide whether the element can be used in a service flow.
 */
package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.EndState;
import com.alvilin.component.scaconnector.persistence.SCAConnector;
import com.alvilin.core.TWUUID;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Set;

/**
 * TWTreeElement for AISes.
 * There are no setters defined to permit changing the fields of an
 * AISTreeElement.
 */
public class AISTreeElement extends TWTreeProcessElement {
   /**
    * Fixed stream version for Java serialization; changing it makes instances serialized with the
    * old value fail to deserialize.
    */
   private static final long serialVersionUID = 1L;

   /**
    * These defaults never last, because the only constructor assigns all three fields from its
    * arguments.
    */
   protected boolean isImplemented = false;
   protected boolean isAsync = false;
   protected String operationType = null;

   public AISTreeElement(
            VersioningContext context,
            ID<POType.TWProcess> elementId,
            TWUUID versionId,
            TWUUID versionSummaryId,
            String name,
            String description,
            BigDecimal processType,
            String guid,
            String image,
            String tabGroup,
            boolean isTrackingEnabled,
            List<TWTreeProcessParameter> params,
            List<Reference<POType.Artifact>> referencedArtifacts,
            Reference<POType.Participant> exposedParticipantRef,
            int exposedType,
            Set<ValidationError> validationErrors,
            Timestamp lastModified,
            ID<POType.User> lastModifiedBy,
            List<EndState> endStates,
            String itemLabel,
            boolean isImplemented,
            boolean isAsync,
            String operationType
            ) {
      // Java requires the superclass call to come first, so the three AIS fields are set only
      // after the common data is in place.
      super(context, elementId, versionId, versionSummaryId, name, description,
               processType, guid, image, tabGroup, isTrackingEnabled, params,
               referencedArtifacts, exposedParticipantRef, exposedType,
               validationErrors, lastModified, lastModifiedBy, endStates, itemLabel);
      this.isImplemented = isImplemented;
      this.isAsync = isAsync;
      this.operationType = operationType;
   }

   public boolean isImplemented() {
      return isImplemented;
   }

   public boolean isAsync() {
      return isAsync;
   }

   public String getOperationType() {
      return operationType;
   }

   /**
    * Nothing is cached: each call asks SCAConnector again with the current field values.
    */
   public boolean isUsableInServiceFlow() {
      return SCAConnector.isSCAUsableInServiceFlow ( isImplemented, isAsync, operationType );
   }

}
