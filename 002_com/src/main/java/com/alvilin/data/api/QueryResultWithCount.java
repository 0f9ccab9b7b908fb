/*
 * Carries one page of query rows, each a map from column name to value, together with a total
 * count and, optionally, whether that count hit a limit and what the limit was.
 */
package com.alvilin.data.api;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * This container class will hold a projection result that has an extra count element. The count of data set.
 */
public class QueryResultWithCount implements Serializable { 
  private int count;
  private List<Map<String, Object>> results;
  
  /**
   * Set only through the four-argument constructor.
   */
  private boolean countLimitExceeded;
  private int countLimit;
    
  public QueryResultWithCount(int count, List<Map<String, Object>> results, boolean countLimitExceeded, int countLimit) {
    this.count = count;
    this.results = results;
    this.countLimitExceeded = countLimitExceeded;
    this.countLimit = countLimit;
  }
  
  /**
   * Without limit information the limit is recorded as 0 and as not exceeded.
   */
  public QueryResultWithCount(int count, List<Map<String, Object>> results) {
    this.count = count;
    this.results = results;
    this.countLimitExceeded = false;
    this.countLimit = 0;
  }
  
  public int getCount() {
    return count;
  }
  public List<Map<String, Object>> getResults() {
    return results;
  }

  public boolean isCountLimitExceeded() {
      return countLimitExceeded;
  }

  public int getCountLimit() {
      return countLimit;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    QueryResultWithCount that = (QueryResultWithCount) o;

    // Equality and hashCode use only count and results, so two objects that differ only in the
    // limit fields are equal.
    return count == that.count && (results != null ?
            results.equals(that.results) : that.results == null);

  }

  @Override
  public int hashCode() {
    int result = count;
    // Example: count 3 with null results gives 29 * 3 + 0 = 87.
    result = 29 * result + (results != null ? results.hashCode() : 0);
    return result;
  }

  @Override public String toString() {
    return getClass().getName() + "{" +
            "count=" + getCount() +
            " countLimit=" + getCountLimit() +
            " limit exceeded=" + isCountLimitExceeded() +
            " results=" + getResults() +
            '}';
  }
}
