/*
 * An immutable pair of a versioning context and an ID, used as a cache key. Two keys are equal
 * when both parts are equal, and a null part matches only another null.
 */
package com.alvilin.core.cache;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;

/**
 * A cache key made of a versioning context and the id of an object in it.
 */
public class VersioningContextAndIDCacheKey implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final VersioningContext versioningContext;
  private final ID id;

  public VersioningContextAndIDCacheKey(VersioningContext versioningContext, ID id) {
    this.versioningContext = versioningContext;
    this.id = id;
  }

  public VersioningContext getVersioningContext() {
    return versioningContext;
  }

  public ID getId() {
    return id;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof VersioningContextAndIDCacheKey)) {
      return false;
    }
    VersioningContextAndIDCacheKey other = (VersioningContextAndIDCacheKey) o;
    return (versioningContext == null ? other.versioningContext == null : versioningContext.equals(other.versioningContext))
        && (id == null ? other.id == null : id.equals(other.id));
  }

  @Override
  public int hashCode() {
    // A null part counts as 0. For example, a context hashing to 5 and an id hashing to 7 give
    // 5*31+7 = 162. Keys that are equal therefore always share a hash.
    return (versioningContext == null ? 0 : versioningContext.hashCode()) * 31 + (id == null ? 0 : id.hashCode());
  }

  @Override
  public String toString() {
    // A null part prints as "null", for example "null/42".
    return versioningContext + "/" + id;
  }
}
