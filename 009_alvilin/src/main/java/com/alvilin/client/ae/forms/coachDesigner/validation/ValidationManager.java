/*
 * Keeps a flat list of validation issues that callers can add to, remove from, list, or clear by
 * location prefix. getProblems builds a new list, so callers who change it do not touch the stored
 * issues.
 */
package com.alvilin.client.ae.forms.coachDesigner.validation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ValidationManager {
  private ArrayList problems = new ArrayList();

  public void cleanProblems() {
    problems = new ArrayList();
  }

  public void addProblem(ValidationIssue validation) {
    problems.add(validation);
  }

  public void removeProblem(ValidationIssue validation) {
    problems.remove(validation);
  }

  /**
   * Matches are gathered first and removed afterwards, because removing from problems while
   * iterating over it would make the iterator throw ConcurrentModificationException. An issue
   * matches when its location starts with locationMatch, and getLocation must not return null.
   */
  public void removeProblems(String locationMatch) {
    ArrayList remove = new ArrayList();
    for (Iterator iter = problems.iterator(); iter.hasNext();) {
      ValidationIssue element = (ValidationIssue) iter.next();
      if (element.getLocation().equals(locationMatch) || element.getLocation().startsWith(locationMatch)) {
        remove.add(element);
      }
    }
    problems.removeAll(remove);
  }

  /**
   * Uses the same prefix test as removeProblems and keeps the stored order.
   */
  public List getProblems(String locationMatch) {
    ArrayList matches = new ArrayList();
    for (Iterator iter = problems.iterator(); iter.hasNext();) {
      ValidationIssue element = (ValidationIssue) iter.next();
      if (element.getLocation().equals(locationMatch) || element.getLocation().startsWith(locationMatch)) {
        matches.add(element);
      }
    }
    return matches;
  }
}
