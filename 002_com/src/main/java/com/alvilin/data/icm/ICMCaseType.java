package com.alvilin.data.icm;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a case type's JSON metadata: its names, description and properties, and the names of the
 * business object types that a case of the type and its properties are imported as. Attributes
 * are read on first access and then cached.
 */
public class ICMCaseType implements Serializable {
  private static final long serialVersionUID = 1L;

  private String symbolicName;
  private String displayName;
  private String description;
  private List<ICMProperty> properties;
  /**
   * The JSON object is transient. The string copy survives serialization and is parsed again by
   * getSubject.
   */
  private transient JSONObject caseType;
  private String caseTypeJSON;

  public ICMCaseType(JSONObject caseType) {
    // Checked first, so a null fails with a clear message instead of a NullPointerException from
    // toString.
    if (caseType == null) {
      throw new IllegalArgumentException("input variable is null");
    }
    this.caseType = caseType;
    caseTypeJSON = caseType.toString(); // this is for serialization
  }

  public String getSymbolicName() {
    // Null doubles as "not yet read", so a missing attribute is looked up again on every call. The
    // same holds for the other cached attributes.
    if (this.symbolicName == null) {
      this.symbolicName = convertToString(getSubject().get("SymbolicName"));
    }
    return this.symbolicName;
  }

  public String getDisplayName() {
    if (this.displayName == null) {
      this.displayName = convertToString(getSubject().get("DisplayName"));
    }
    return this.displayName;
  }

  public String getDescription() {
    if (this.description == null) {
      this.description = convertToString(getSubject().get("Description"));
    }
    return this.description;
  }

  /** The properties of the case type; null when its metadata lists none. */
  public List<ICMProperty> getProperties() {
    if (this.properties == null) {
      // Anything but a JSON array leaves properties null, so the lookup is repeated next time.
      // Each element must be a JSON object, or the cast throws ClassCastException.
      Object props = getSubject().get("Properties");
      if (props instanceof JSONArray) {
        List<ICMProperty> result = new ArrayList<ICMProperty>();
        for (Object prop : (JSONArray) props) {
          result.add(new ICMProperty((JSONObject) prop));
        }
        this.properties = result;
      }
    }
    return this.properties;
  }

  /**
   * The name of the business object type a case is imported as: the symbolic name with the
   * characters a type name cannot hold left out; null without a symbolic name.
   */
  public String getCaseBOTypeName() {
    String name = getSymbolicName();
    if (name == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      // The first kept character must be able to start a Java identifier; later ones need only be
      // identifier parts. For example "3 My-Case" gives "MyCase": the digit and space come before
      // any letter and are dropped, and so is the hyphen.
      if (sb.length() == 0 ? Character.isJavaIdentifierStart(c) : Character.isJavaIdentifierPart(c)) {
        sb.append(c);
      }
    }
    // A name with no usable character gives null, the same as a missing name.
    return sb.length() == 0 ? null : sb.toString();
  }

  /** The name of the business object type the case properties are imported as. */
  public String getCasePropertyBOTypeName() {
    String name = getCaseBOTypeName();
    // For example "MyCase" gives "MyCaseProperties".
    return name == null ? null : name + "Properties";
  }

  private JSONObject getSubject() {
    // Null only after deserialization, since the field is transient. The string copy is then
    // parsed once and kept.
    if (this.caseType == null) {
      try {
        this.caseType = JSONObject.parse(caseTypeJSON);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }
    return this.caseType;
  }

  private String convertToString(Object obj) {
    return obj == null ? null : obj.toString();
  }

  @Override
  public String toString() {
    return getSymbolicName();
  }
}
