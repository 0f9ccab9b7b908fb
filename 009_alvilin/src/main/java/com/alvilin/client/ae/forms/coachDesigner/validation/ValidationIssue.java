package com.alvilin.client.ae.forms.coachDesigner.validation;

/**
 * One problem found in a coach, filed under the location of the element it concerns; the
 * ValidationManager finds and removes issues by that location and the locations beneath it.
 */
public class ValidationIssue {
  private final String location;
  private final String message;

  public ValidationIssue(String location, String message) {
    // A null location is stored as "", so getLocation never returns null and toString prints ": "
    // plus the message.
    this.location = location == null ? "" : location;
    this.message = message;
  }

  public String getLocation() {
    return location;
  }

  public String getMessage() {
    return message;
  }

  public String toString() {
    return location + ": " + message;
  }
}
