package com.alvilin.data.ecm;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.alvilin.data.acm.ACMChoice;
import com.alvilin.data.acm.ACMConstants;
import com.alvilin.logger.WLELoggerConstants;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * This class is used to keep a record of all the metadata properties
 * associated with a document.
 * <p>
 *
 */
public class ECMProperty implements Serializable{
	
	/**
	 * This must stay fixed for serialized instances to remain readable; only propertyJSON and the
	 * cached fields are written out.
	 */
	private static final long serialVersionUID = 8404057138475669682L;

	/**
	 * JSONObject is not written when an instance is serialized, so only the text copy in
	 * propertyJSON survives; getSubject re-parses it on first use after deserialization.
	 */
	private transient JSONObject property;
	private String propertyJSON;
	
	// Property description
	private String symbolicName;
	private String displayName;
	private String displayMode;
	private String description;
	private ACMConstants.CMISPropertyType type;
	private ACMConstants.CMISPropertyCardinality cardinality;
	
	// Property definition
	private String value;
	private ACMConstants.CMISPropertyUpdatability updatability;
	// if the following attribute is not set with an explicit value (either true or false) it is set to null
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

	// Attributes to record states
	private boolean requiredIsSet = false;
	private boolean queryableIsSet = false;
	private boolean orderableIsSet = false;
	private boolean hiddenIsSet = false;
	private boolean inheritedIsSet = false;
	private boolean hasDependentPropertiesIsSet = false;
	
	private static final Logger logger = Logger.getLogger(WLELoggerConstants.OUTBND_WS_LOGGER,
			"WLEPIIMessages"); //$NON-NLS-1$
	
	/**
	 * This constructor parses JSONObject and initializes an ECMProperty instance.
	 * 
	 * @throws IllegalArgumentException  when property is null
	 */
	public ECMProperty(JSONObject property) {
		
		if (property == null) {
			throw new IllegalArgumentException("input variable is null"); //$NON-NLS-1$
		}
		this.property = property;
		// The text is captured once here, so later changes to the passed JSONObject are not
		// reflected after deserialization.
		propertyJSON = property.toString();
	}
	
	/**Returns the property Symbolic name
	 * @return the symbolic name
	 */
	public String getSymbolicName() {
		if (symbolicName == null) {
			symbolicName = convertToString(getSubject().get("SymbolicName"));
		}
		return symbolicName;
	}
	
	/**Returns the property Display name.
	 * @return the display name
	 */
	public String getDisplayName() {
		if (displayName == null) {
			displayName = convertToString(getSubject().get("DisplayName"));
		}
		return displayName;
	}
	
	/** Returns the property description.
	 * @return the property description
	 * 
	 */
	public String getDescription() {
		if (description == null) {
			description = convertToString(getSubject().get("Description"));
		}
		return description;
	}
	
	/** Returns the property type.
	 * @return the property type
	 */
	public ACMConstants.CMISPropertyType getType() {
		// getTypeFromString handles the string here; toString calls getType().toString(), which
		// fails if this stays null.
		if (type == null) {
			String strType = convertToString(getSubject().get("PropertyType"));
			type = ACMConstants.CMISPropertyType.getTypeFromString(strType);

		}
		return type;
	}
	
	/**Returns the property cardinality.
	 * 
	 * @return the property cardinality
	 */
	public ACMConstants.CMISPropertyCardinality getCardinality() {
		if (cardinality == null) {
			String strCard = convertToString(getSubject().get("Cardinality"));
			// Any value other than MULTI, including a missing key, becomes SINGLE.
			if (ACMConstants.CMISPropertyCardinality.MULTI.toString().equals(strCard)) {
				cardinality = ACMConstants.CMISPropertyCardinality.MULTI;
			} else {
				// Default to single if it's not set
				cardinality = ACMConstants.CMISPropertyCardinality.SINGLE;
			}
		}
		return cardinality;
	}
	
	/**Returns the property display mode.
	 * @return the property display mode
	 */
	public String getDisplayMode() {
		if (displayMode == null) {
			displayMode = convertToString(getSubject().get("DisplayMode"));
		}
		return displayMode;
	}

	/**Returns the property value.
	 * @return the property value
	 */
	public String getValue() {
		if (value == null) {
			// Any error while reading the value is swallowed, and value stays null, so the read is
			// retried on the next call.
			try {
				value = convertToString(getSubject().get("Value"));
			} catch (Throwable  e) {
			}
		}
		return value;
	}

	/**Returns the property updatability.
	 * @return the property updatability
	 */
	public ACMConstants.CMISPropertyUpdatability getUpdatability() {
		if (updatability == null) {
			String strUp = convertToString(getSubject().get("Updatability"));
			// A missing or unrecognised value falls back to WHENCHECKEDOUT.
			if (ACMConstants.CMISPropertyUpdatability.ONCREATE.toString().equals(strUp)) {
				updatability = ACMConstants.CMISPropertyUpdatability.ONCREATE;
			} else if (ACMConstants.CMISPropertyUpdatability.READWRITE.toString().equals(strUp)) {
				updatability = ACMConstants.CMISPropertyUpdatability.READWRITE;
			} else if (ACMConstants.CMISPropertyUpdatability.READONLY.toString().equals(strUp)) {
				updatability = ACMConstants.CMISPropertyUpdatability.READONLY;
			} else { // default to the most permissive 
				updatability = ACMConstants.CMISPropertyUpdatability.WHENCHECKEDOUT;
			}
		}
		return updatability;
	}

	/**Returns a property attribute indicating whether the property is required
	 * according to the data dictionary.
	 * @return true, if the property is required
	 */
	public boolean getRequired() {
		if (!requiredIsSet) {
			// A missing key or any non-boolean, non-string value reads as false. A string is true
			// only for "true", in any letter case.
			required = convertToBoolean(getSubject().get("Required"));
			requiredIsSet = true;
		}
		return required;
	}

	/**Returns a property attribute indicating the queryability of the
	 * property according to the data dictionary.
	 * @return true, if the property is queryable
	 */
	public boolean getQueryable() {
		if (!queryableIsSet) {
			queryable = convertToBoolean(getSubject().get("Queryable"));
			queryableIsSet = true;
		}
		return queryable;
	}

	/**Returns a property attribute indicating the orderability of the
	 * property according to the data dictionary.
	 * @return true, if the property is orderable
	 */
	public boolean getOrderable() {
		if (!orderableIsSet) {
			orderable = convertToBoolean(getSubject().get("Orderable"));
			orderableIsSet = true;
		}
		return orderable;
	}

	/**Returns a property attribute indicating the visibility of the
	 * property according to the data dictionary.
	 * @return true, if the property is hidden
	 */
	public boolean getHidden() {
		if (!hiddenIsSet) {
			hidden = convertToBoolean(getSubject().get("Hidden"));
			hiddenIsSet = true;
		}
		return hidden;
	}

	/**Returns true if the property is inherited, false otherwise.
	 * @return whether the property is inherited 
	 */
	public boolean getInherited() {
		if (!inheritedIsSet) {
			inherited = convertToBoolean(getSubject().get("Inherited"));
			inheritedIsSet = true;
		}
		return inherited;
	}

	/**Returns the property default value.
	 * 
	 * @return the property default value
	 */
	public String getDefaultValue() {
		if (defaultValue == null) {
			defaultValue = convertToString(getSubject().get("DefaultValue"));
		}
		return defaultValue;
	}
	
	/**Returns the maximum length of the property.
	 * 
	 * @return the maximum length
	 */
	public String getMaxLength() {
		// The containsKey test keeps an absent key as null, and toString omits the key in that
		// case.
		if (maxLength == null && getSubject().containsKey("MaxLength")) {
			maxLength = convertToString(getSubject().get("MaxLength"));
		}
		return maxLength;
	}
	
	/**Returns the maximum integer value of the property.
	 * 
	 * @return maximum value
	 */
	public String getMaxValue() {
		if (maxValue == null && getSubject().containsKey("MaxValue")) {
			maxValue = convertToString(getSubject().get("MaxValue"));
		}
		return maxValue;
	}
	
	/**Returns the minimum integer value of the property.
	 * 
	 * @return minimum value
	 */
	public String getMinValue() {
		if (minValue == null && getSubject().containsKey("MinValue")) {
			minValue = convertToString(getSubject().get("MinValue"));
		}
		return minValue;
	}
	
	/** Determines if the property is needed to compute another property.
	 * 
	 * @return the HasDependentProperties
	 */
	public boolean getHasDependentProperties() {
		// This flag is never set to true, so the value is re-read from the JSON on every call.
		if (!hasDependentPropertiesIsSet) { 
			hasDependentProperties = convertToBoolean(getSubject().get("HasDependentProperties"));
		}
		return hasDependentProperties;
	}
	
	/**Returns the property choice list.
	 * @return the property choice list
	 */
	public List<ACMChoice> getChoiceList() {
		if(choiceList == null){
			choiceList = new ArrayList<ACMChoice>();
			
			// If the key is absent the list stays empty. If ChoiceList is present, a missing
			// Choices array causes a NullPointerException.
			if(getSubject().containsKey("ChoiceList")){
				JSONObject choiceListInJSON = (JSONObject) getSubject().get("ChoiceList");
				
				if(choiceListInJSON != null){
					JSONArray choicesInJSON  = (JSONArray)choiceListInJSON.get("Choices");
					for(int i = 0; i < choicesInJSON.size(); i++){
						choiceList.add(new ACMChoice((JSONObject)choicesInJSON.get(i)));
					}
				}
			}
		}
		return choiceList;
	}
	
	/**Returns whether the property is a system property, that is one that is not
	 * read-write, or is inherited or hidden.
	 * @return true, if the property is a system property 
	 */
	public boolean isSystem() {
		// A property is a system property unless it is READWRITE, visible and not inherited. The
		// default WHENCHECKEDOUT therefore counts as system.
		return (!ACMConstants.CMISPropertyUpdatability.READWRITE.equals(getUpdatability()) || getInherited() || getHidden())? true : false;
	}
	
	// Re-parses the property from its JSON text after deserialization
	private JSONObject getSubject() {
		// If parsing fails, the exception is only printed and this returns null, so callers then
		// get a NullPointerException.
		if (property == null){
			try {
				property = JSONObject.parse(propertyJSON);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return property;
	}
	
	@Override
	public String toString() {
		
		// Reads every attribute through its getter, so calling this also fills all the caches.
		JSONObject result = new JSONObject();

		// Property description
		result.put("SymbolicName", getSymbolicName());
		result.put("DisplayName", getDisplayName());
		result.put("Value", getValue());
		result.put("DisplayMode", getDisplayMode());
		result.put("Description", getDescription());
		result.put("PropertyType", getType().toString());
		result.put("Cardinality", getCardinality().toString());
		// Property definition
		result.put("Updatability", getUpdatability().toString());
		result.put("Required", getRequired());
		result.put("Queryable", getQueryable());
		result.put("Orderable", getOrderable());
		result.put("Hidden", getHidden());
		result.put("Inherited", getInherited());
		result.put("DefaultValue", getDefaultValue() );
		result.put("HasDependentProperties", getHasDependentProperties());
		if(getMaxLength() != null){ 
			result.put("MaxLength", getMaxLength() );
		}
		if(getMaxValue() != null){ 
			result.put("MaxValue", getMaxValue() );
		}
		if(getMinValue() != null){ 
			result.put("MinValue", getMinValue() );
		}
		return result.toString();
	}

	/**
	 * null maps to null, so getters cached on null retry the lookup on later calls.
	 */
	private String convertToString(Object obj){
		if(obj instanceof String){
			return (String)obj;
		}
		else if(obj != null){
			return obj.toString();
		}
		else
			return null;
	}
	
	/**
	 * Declared as Boolean but never returns null, so unboxing into the primitive fields is always
	 * possible.
	 */
	private Boolean convertToBoolean(Object obj){
		if(obj instanceof Boolean){
			return (Boolean)obj;
		}
		else if(obj instanceof String){
			return Boolean.valueOf((String)obj);
		}
		else
			return Boolean.FALSE;
	}
	
}
