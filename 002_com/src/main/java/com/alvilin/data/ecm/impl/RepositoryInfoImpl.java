/*
 * Carries descriptive facts about one repository: its id, name and description, vendor and product
 * details, root folder id, supported CMIS version, content stream updatability capability and an
 * event source id. All ten values are strings that are set once through the constructor, read back
 * by plain getters and printed together by toString. The class is Serializable, so instances can
 * be written out and restored as a unit.
 */
package com.alvilin.data.ecm.impl;

import com.alvilin.data.ecm.RepositoryInfo;

import java.io.Serializable;

/**
 * The following class represents the data model for the ECM Repository Info Data Type.
 */
public class RepositoryInfoImpl implements RepositoryInfo,Serializable
{
  public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2012.\n\n";
  /**
   * A fixed serialVersionUID keeps previously serialized instances readable as long as the field
   * layout stays compatible.
   */
  private static final long serialVersionUID = 1L;
  private String repositoryId;
  private String repositoryName;
  private String repositoryDescription;
  private String vendorName;
  private String productName;
  private String productVersion;
  private String rootFolderId;
  private String cmisVersionSupported;
  /**
   * Kept as a raw string, and the capability value is neither parsed nor validated here.
   */
  private String capabilityContentStreamUpdatability;
  /**
   * Stored and returned as given, and nothing in this class uses it beyond the getter and
   * toString.
   */
  private String eventSourceId;

  /**
   * Ten String parameters are taken by position with no checks, so swapping two arguments still
   * compiles, and nulls are stored as null.
   */
  public RepositoryInfoImpl(String repositoryId, String repositoryName, String repositoryDescription, String vendorName, String productName, String productVersion,
      String rootFolderId, String cmisVersionSupported, String capabilityContentStreamUpdatability, String eventSourceId)
  {
    this.repositoryId = repositoryId;
    this.repositoryName = repositoryName;
    this.repositoryDescription = repositoryDescription;
    this.vendorName = vendorName;
    this.productName = productName;
    this.productVersion = productVersion;
    this.rootFolderId = rootFolderId;
    this.cmisVersionSupported = cmisVersionSupported;
    this.capabilityContentStreamUpdatability = capabilityContentStreamUpdatability;
    this.eventSourceId = eventSourceId;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.RepositoryInfo#getRepositoryId()
   */
  @Override
  public String getRepositoryId()
  {
    return repositoryId;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.RepositoryInfo#getRepositoryName()
   */
  @Override
  public String getRepositoryName()
  {
    return repositoryName;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.RepositoryInfo#getRepositoryDescription()
   */
  @Override
  public String getRepositoryDescription()
  {
    return repositoryDescription;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.RepositoryInfo#getVendorName()
   */
  @Override
  public String getVendorName()
  {
    return vendorName;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.RepositoryInfo#getProductName()
   */
  @Override
  public String getProductName()
  {
    return productName;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.RepositoryInfo#getProductVersion()
   */
  @Override
  public String getProductVersion()
  {
    return productVersion;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.RepositoryInfo#getRootFolderId()
   */
  @Override
  public String getRootFolderId()
  {
    return rootFolderId;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.RepositoryInfo#getCMISVersionSupported()
   */
  @Override
  public String getCMISVersionSupported()
  {
    return cmisVersionSupported;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.RepositoryInfo#getCapabilityContentStreamUpdatability()
   */
  @Override
  public String getCapabilityContentStreamUpdatability()
  {
    return capabilityContentStreamUpdatability;
  }
  
  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.RepositoryInfo#getEventSourceId()
   */
  @Override
  public String getEventSourceId()
  {
    return eventSourceId;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    // String concatenation prints null fields as the word null. For example, a repository with
    // only the id R1 starts as "RepositoryInfoImpl [repositoryId=R1, repositoryName=null". The
    // capability field is listed before cmisVersionSupported, unlike the constructor's parameter
    // order.
    return "RepositoryInfoImpl [repositoryId=" + repositoryId + ", repositoryName=" + repositoryName + ", repositoryDescription=" + repositoryDescription + 
        ", vendorName=" + vendorName + ", productName=" + productName + ", productVersion=" + productVersion + ", rootFolderId=" + rootFolderId +
        ", capabilityContentStreamUpdatability=" + capabilityContentStreamUpdatability + ", cmisVersionSupported=" + cmisVersionSupported + ", eventSourceId=" + eventSourceId + "]";
  }
  
  
}
