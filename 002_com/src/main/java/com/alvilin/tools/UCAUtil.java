/*
 * Resolves references for a versioning context to the ECM content event type, the name/value pair
 * type, and the default ECM and BPD event services. Each lookup first asks ReferenceHelper by
 * GUID. For the ECM content event and the default ECM event, a null result falls back to a
 * reference built from a fixed external id. That id is prefixed with the UUID of the context's
 * first system-content project dependency when one exists. The dependency lookup is taken from the
 * Registry once, when the class initializes.
 */
package com.alvilin.tools;

import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Utility methods for use with UCA.
 */
public class UCAUtil {
  public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2011, 2012.\n\n";
  // System Object ID's
  public static final String BO_DATATYPE_ECM_CONTENT_EVENT = "guid:fd3a2d326f43f012:63097ab6:13742620136:-7ffb";
  /**
   * These GUIDs are passed to ReferenceHelper to find objects in the given context.
   */
  public static final String BO_DATATYPE_NAME_VALUE_PAIR = "guid:5347919854665fa8:7208e4:110e1a7276a:-7ffe";
  public static final String PROCESS_DEFAULT_ECM_EVENT = "guid:fd3a2d326f43f012:63097ab6:13742620136:-7ff7";
  public static final String PROCESS_DEFAULT_BPD_EVENT = "guid:1834ad1ced21c429:274e910:1064a9c5d32:-7f98";

  // Default correlation parameter of ECM content events
  public static final String DEFAULT_ECM_CONTENT_EVENT_CORRELATION_PARAM = "objectId";

  // System process and Data Type defaults
  public static final String ECM_CONTENT_EVENT_ID = "/12.8c093e13-2f98-4d17-b76e-cb65d823ceed";
  /**
   * External ids used when a GUID lookup returns null, optionally qualified with a dependency
   * UUID.
   */
  public static final String DEFAULT_ECM_EVENT_ID = "/1.488cc85a-c2be-4a65-a5ff-8277f8bfca4b";

  /**
   * Resolved once during class initialization, so it reflects whatever the Registry holds at that
   * moment.
   */
  private static final ContextDependenciesLookup
     contextDependenciesLookup = (ContextDependenciesLookup)
        Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);

  /**
   * Get the ECM Content Event Type (default or project-specific) ReferenceBase
   */
  public static Reference<POType.TWClass>getECMContentEvent(VersioningContext base) {
    Reference<POType.TWClass> result = ReferenceHelper
       .getClassByGuid(base, BO_DATATYPE_ECM_CONTENT_EVENT);
    if (result == null) {
      result = getDefaultECMContentEvent(base);
    }
    return result;
  }

  /**
   * Unlike getECMContentEvent, there is no fallback, so the GUID lookup result is returned as it
   * is.
   */
  public static Reference<POType.TWClass> getNameValuePair(VersioningContext base) {
    return ReferenceHelper.getClassByGuid(base, BO_DATATYPE_NAME_VALUE_PAIR);
  }

  /**
   * Get the default ECM Service (default or project-specific) ReferenceBase
   */
  public static Reference<POType.TWProcess>getDefaultECMEvent(VersioningContext base) {
    Reference<POType.TWProcess> result = ReferenceHelper.getServiceByGuid(base,
       PROCESS_DEFAULT_ECM_EVENT);
    if (result == null) {
      result = getDefaultECMEventService(base);
    }
    return result;
  }

  /**
   * Get the default BPD Service (default or project-specific) ReferenceBase
   */
  public static Reference<POType.TWProcess> getDefaultBPDEvent(VersioningContext base) {
    // No fallback here either; the result comes straight from the GUID lookup.
    return ReferenceHelper.getServiceByGuid(base, PROCESS_DEFAULT_BPD_EVENT);
  }

  /**
   * Get reference to the Default ECM Content Event ObjectBase for the ObjectBase
   */
  public static Reference<POType.TWClass> getDefaultECMContentEvent(VersioningContext base) {
    return getDefaultECMReference(base, ECM_CONTENT_EVENT_ID);
  }

  /**
   * Get reference to the Default ECM Event ObjectBase for the ObjectBase
   */
  public static Reference<POType.TWProcess> getDefaultECMEventService(VersioningContext base) {
    return getDefaultECMReference(base, DEFAULT_ECM_EVENT_ID);
  }

  /**
   * A raw Reference is returned so that it can serve both the TWClass and the TWProcess callers,
   * which causes the unchecked conversion.
   */
  @SuppressWarnings("unchecked")
  private static Reference getDefaultECMReference(VersioningContext base, String objectId) {
    ProjectDependency dep = null;
    try {
      // A lookup failure is treated the same as having no dependency, so the unqualified id is
      // used.
      dep = getContentDependency(base);
    } catch (AlraNoException e) {
      //ignore
    }
    if (dep == null) {
      // With no dependency the id alone is parsed. With a dependency whose id has UUID U, the text
      // parsed is U followed by the id, for example U followed by /12.… for the content event.
      return Reference.fromExternalString(objectId);
    }
    return Reference.fromExternalString(ID.getUUID(dep.getId()) + objectId);
  }

  private static ProjectDependency getContentDependency(VersioningContext base) throws AlraNoException {
    // Returns the first dependency in list order that targets system content, or null when none
    // does.
    List<ProjectDependency> dependencies = (List) contextDependenciesLookup.lookup(base);

    for (ProjectDependency dependency : dependencies) {
      if (dependency.isTargetSystemContent()) {
        return dependency;
      }
    }
    
    return null;
  }

}
