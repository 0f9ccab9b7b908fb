/*
 * Identifies a blueprint revision by an optional id and a timestamp. isNewerThan compares two of
 * them, using the ids when both have one and falling back to the timestamps otherwise.
 */
package com.alvilin.data.blueprint;

import java.io.Serializable;
import java.sql.Timestamp;

public class BlueprintRevision implements Serializable {

  private static final long serialVersionUID = -453232993580439577L;

  private final String revisionId; // empty when no revision id is given
  private final Timestamp timestamp;

  public BlueprintRevision(Timestamp timestamp) {
    this(null, timestamp);
  }

  public BlueprintRevision(String revisionId, Timestamp timestamp) {
    // Null is stored as an empty string so isNewerThan can call isEmpty without a null check.
    this.revisionId = revisionId == null ? "" : revisionId;
    this.timestamp = timestamp;
  }

  public String getRevisionId() {
    return revisionId;
  }

  public Timestamp getTimestamp() {
    return timestamp;
  }

  /**
   * A null latest is never newer. Example: ids "a" and "b" give true whatever the timestamps,
   * while an empty id on either side compares timestamps, so both timestamps must then be
   * non-null.
   */
  public static boolean isNewerThan(BlueprintRevision current, BlueprintRevision latest) {
      if (current == null) {
          throw new IllegalArgumentException("Current revision should never be null!");
      } else if (latest == null) {
          return false;
      } else if (current.getRevisionId().isEmpty() || latest.getRevisionId().isEmpty()) {
        // no revision ids to compare, so fall back to the timestamps
        return latest.getTimestamp().compareTo(current.getTimestamp()) > 0;
      } else {
        // any different revision id counts as newer
        return !current.getRevisionId().equals(latest.getRevisionId());
      }
  }

  @Override
  public String toString() {
      return "BlueprintRevision(" + revisionId + ", " + timestamp.toString() + ")";
  }
  
}
