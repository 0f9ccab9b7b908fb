/*
 * Wraps one case-type property described by a JSON object and exposes its attributes through
 * getters that read a key on first call, convert it, and cache the result in a field. The JSON
 * text is also kept in propertyJSON, so after deserialization, when the transient object is gone,
 * getSubject reparses it before any lookup. Updatability and cardinality fall back to a default
 * constant when the text matches none they test for. isSystem combines updatability, inherited and
 * hidden, and is what ICMCaseTypeImporter uses to skip properties; toString rebuilds a JSON string
 * from the getters.
 */
package com.alvilin.data.icm;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.alvilin.data.acm.ACMChoice;
import com.alvilin.data.acm.ACMConstants.CMISPropertyCardinality;
import com.alvilin.data.acm.ACMConstants.CMISPropertyUpdatability;
import com.alvilin.data.acm.ACMConstants.ICMPropertyType;
import com.alvilin.logger.WLELoggerConstants;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ICMProperty implements Serializable {
  private static final long serialVersionUID = 8404057138475669682L;
  private String symbolicName;
  private String displayName;
  private String displayMode;
  private String description;
  private ICMPropertyType type;
  private CMISPropertyCardinality cardinality;
  private String value;
  private CMISPropertyUpdatability updatability;
  private String defaultValue;
  private String maxLength;
  private String maxValue;
  private String minValue;
  private boolean required;
  private boolean queryable;
  private boolean orderable;
  private boolean hidden;
  private boolean inherited;
  private boolean hasDependentProperties;
  private List<ACMChoice> choiceList;
  /**
   * A primitive boolean cannot be null, so each of these flags records whether its key has been
   * read; without them a cached false could not be told apart from a value not yet read.
   */
  private boolean requiredIsSet = false;
  private boolean queryableIsSet = false;
  private boolean orderableIsSet = false;
  private boolean hiddenIsSet = false;
  private boolean inheritedIsSet = false;
  private boolean hasDependentPropertiesIsSet = false;
  /**
   * Not written by serialization; only propertyJSON travels, and getSubject parses it again on
   * first use after reading back.
   */
  private transient JSONObject property;
  private String propertyJSON;
  private final static Logger logger = Logger.getLogger(
      WLELoggerConstants.OUTBND_WS_LOGGER, "WLEPIIMessages");

  /**
   * Keeps both the live JSON object and its string form, so the object's state is captured as text
   * here, at construction.
   */
  public ICMProperty(JSONObject property) {
    if (property == null) {
      throw new IllegalArgumentException("input variable is null");
    }
    this.property = property;
    propertyJSON = property.toString(); // this is for serialization
  }

  public String getSymbolicName() {
    if (this.symbolicName == null) {
      // Null means "not read yet", so a key missing from the JSON leaves the field null and the
      // lookup is repeated on every call.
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

  public ICMPropertyType getType() {
    if (this.type == null) {
      final String strType = convertToString(getSubject().get("PropertyType"));
      this.type = ICMPropertyType.getTypeFromString(strType);
    }

    return this.type;
  }

  public CMISPropertyCardinality getCardinality() {
    if (this.cardinality == null) {
      final String strCard = convertToString(getSubject().get("Cardinality"));
      // Only text exactly equal to MULTI's toString gives MULTI; any other text, or a missing key,
      // gives SINGLE, which the importer maps to a non-array property.
      if (CMISPropertyCardinality.MULTI.toString().equals(strCard)) {
        this.cardinality = CMISPropertyCardinality.MULTI;
      }
      else {
        this.cardinality = CMISPropertyCardinality.SINGLE;
      }
    }

    return this.cardinality;
  }

  public String getDisplayMode() {
    if (this.displayMode == null) {
      this.displayMode = convertToString(getSubject().get("DisplayMode"));
    }

    return this.displayMode;
  }

  public String getValue() {
    if (this.value == null) {
      // Any Throwable from the lookup is swallowed and leaves value null, so a later call tries
      // the lookup again.
      try {
        this.value = convertToString(getSubject().get("Value"));
      }
      catch (Throwable t) {
        // missing value -  suppressed
      }
    }

    return this.value;
  }

  public CMISPropertyUpdatability getUpdatability() {
    if (this.updatability == null) {
      final String strUp = convertToString(getSubject().get("Updatability"));
      // Checked in this order against each constant's toString; unmatched or missing text becomes
      // WHENCHECKEDOUT, which isSystem counts as a system property because it is not READWRITE.
      if (CMISPropertyUpdatability.ONCREATE.toString().equals(strUp)) {
        this.updatability = CMISPropertyUpdatability.ONCREATE;
      }
      else if (CMISPropertyUpdatability.READWRITE.toString().equals(strUp)) {
        this.updatability = CMISPropertyUpdatability.READWRITE;
      }
      else if (CMISPropertyUpdatability.READONLY.toString().equals(strUp)) {
        this.updatability = CMISPropertyUpdatability.READONLY;
      }
      else {
        this.updatability = CMISPropertyUpdatability.WHENCHECKEDOUT;
      }

    }

    return this.updatability;
  }

  public boolean getRequired() {
    if (!requiredIsSet) {
      this.required = convertToBoolean(getSubject().get("Required"));
      requiredIsSet = true;
    }

    return this.required;
  }

  public boolean getQueryable() {
    if (!queryableIsSet) {
      this.queryable = convertToBoolean(getSubject().get("Queryable"));
      queryableIsSet = true;
    }
    return this.queryable;
  }

  public boolean getOrderable() {
    if (!orderableIsSet) {
      this.orderable = convertToBoolean(getSubject().get("Orderable"));
      orderableIsSet = true;
    }
    return this.orderable;
  }

  public boolean getHidden() {
    if (!hiddenIsSet) {
      hidden = convertToBoolean(getSubject().get("Hidden"));
      hiddenIsSet = true;
    }
    return this.hidden;
  }

  public boolean getInherited() {
    if (!inheritedIsSet) {
      this.inherited = convertToBoolean(getSubject().get("Inherited"));
      inheritedIsSet = true;
    }

    return this.inherited;
  }

  public String getDefaultValue() {
    if (this.defaultValue == null) {
      this.defaultValue = convertToString(getSubject().get("DefaultValue"));
    }

    return this.defaultValue;
  }

  public String getMaxLength() {
    if (this.maxLength == null) {
      // The containsKey guard keeps an absent key as null, and toString relies on that null to
      // leave MaxLength out of its output.
      if (getSubject().containsKey("MaxLength")) {
        this.maxLength = convertToString(getSubject().get("MaxLength"));
      }
    }

    return this.maxLength;
  }

  public String getMaxValue() {
    if (this.maxValue == null) {
      if (getSubject().containsKey("MaxValue")) {
        this.maxValue = convertToString(getSubject().get("MaxValue"));
      }
    }

    return this.maxValue;
  }

  public String getMinValue() {
    if (this.minValue == null) {
      if (getSubject().containsKey("MinValue")) {
        this.minValue = convertToString(getSubject().get("MinValue"));
      }
    }

    return this.minValue;
  }

  public boolean getHasDependentProperties() {
    if (!hasDependentPropertiesIsSet) {
      this.hasDependentProperties = convertToBoolean(getSubject().get(
          "HasDependentProperties"));
    }

    return this.hasDependentProperties;
  }

  public List<ACMChoice> getChoiceList() {
    if (this.choiceList == null) {
      // The list is created before the key check, so a missing or null ChoiceList yields an empty
      // list, not null, and it is built only once.
      this.choiceList = new ArrayList<ACMChoice>();
      if (getSubject().containsKey("ChoiceList")) {
        final JSONObject choiceListInJSON = (JSONObject) getSubject()
            .get("ChoiceList");
        if (choiceListInJSON != null) {
          final JSONArray choicesInJSON = (JSONArray) choiceListInJSON
              .get("Choices");

          // Each entry of the Choices array is cast to JSONObject and wrapped in an ACMChoice, in
          // array order.
          for (int i = 0; i < choicesInJSON.size(); i++) {
            this.choiceList.add(new ACMChoice((JSONObject) choicesInJSON.get(i)));
          }
        }
      }
    }

    return this.choiceList;
  }

  /**
   * True unless the property is READWRITE, visible and not inherited. Example: READWRITE,
   * Inherited false, Hidden false gives false; READONLY gives true at once, and because of
   * short-circuiting the inherited and hidden keys are then not read.
   */
  public boolean isSystem() {
    return !(CMISPropertyUpdatability.READWRITE.equals(this.getUpdatability())) ||
            this.getInherited() || this.getHidden();
  }

  /**
   * Reparses the saved text only when the transient object is null, which after construction
   * happens once the instance has been deserialized.
   */
  private JSONObject getSubject() {
    if (this.property == null) {
      try {
        this.property = JSONObject.parse(propertyJSON);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }

    return this.property;
  }

  @Override
  public String toString() {
    final JSONObject result = new JSONObject();
    result.put("SymbolicName", this.getSymbolicName());
    result.put("DisplayName", this.getDisplayName());
    result.put("Value", this.getValue());
    result.put("DisplayMode", this.getDisplayMode());
    result.put("Description", this.getDescription());
    result.put("PropertyType", this.getType().toString());
    result.put("Cardinality", this.getCardinality().toString());
    result.put("Updatability", this.getUpdatability().toString());
    result.put("Required", this.getRequired());
    result.put("Queryable", this.getQueryable());
    result.put("Orderable", this.getOrderable());
    result.put("Hidden", this.getHidden());
    result.put("Inherited", this.getInherited());
    result.put("DefaultValue", this.getDefaultValue());
    result.put("HasDependentProperties", this.getHasDependentProperties());

    if (this.getMaxLength() != null) {
      result.put("MaxLength", this.getMaxLength());
    }
    if (this.getMaxValue() != null) {
      result.put("MaxValue", this.getMaxValue());
    }
    if (this.getMinValue() != null) {
      result.put("MinValue", this.getMinValue());
    }

    return result.toString();
  }

  /**
   * Strings pass through, other non-null values use their own toString (a number 5 becomes "5"),
   * and null stays null.
   */
  private String convertToString(Object obj) {
    if (obj instanceof String) {
      return (String) obj;
    }
    if (obj != null) {
      return obj.toString();
    }
    
    return null;
  }

  /**
   * A Boolean is returned as is; a String goes through Boolean.valueOf, so only "true" in any
   * letter case gives true; numbers, other types and a missing key give false.
   */
  private Boolean convertToBoolean(Object obj) {
    if (obj instanceof Boolean) {
      return (Boolean) obj;
    }
    else if (obj instanceof String) {
      return Boolean.valueOf(((String) obj));
    }
    
    return Boolean.FALSE;
  }
}
