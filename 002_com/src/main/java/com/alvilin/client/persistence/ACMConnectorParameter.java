/*
 * Extends the base connector parameter with two boolean flags, list and read-only, and exposes
 * them through the same property-name, property-value, change-event and XML paths the superclass
 * uses. fromXML reads the flags after the superclass has loaded its own content, and toXML appends
 * them as child elements to the superclass element. Read-only is kept as a nullable Boolean, so an
 * unset flag is neither written nor overwritten, and a load and save round trip keeps it absent.
 * isOptional decides, per outbound operation, which parameter names may be left out.
 */
package com.alvilin.client.persistence;

import com.alvilin.data.acm.ACMConstants.ECMOperationParameter;
import com.alvilin.data.acm.ACMConstants.ECMOutboundOperation;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.ArrayList;
import java.util.Collection;

import org.jdom.Element;

public class ACMConnectorParameter extends ConnectorParameter {
	public final static String PROP_IS_LIST = "isList";
	public final static String PROP_IS_READ_ONLY = "isReadOnly";

	private boolean isList;
	/**
	 * Null means never set; isReadOnly() then reports false, while toXML leaves the element out.
	 */
	private Boolean isReadOnly;

	/** Returns true if this parameter is list. */
	public boolean isList() {
		return isList;
	}

	/** Sets if this parameter is list. */
	public void setIslist(boolean isList) {
		final boolean oldValue = this.isList;
		this.isList = isList;
		// Fires the change under the isList property name with old and new values, so listeners
		// keyed by getPropertyNames see it.
		this.firePropertyChange(PROP_IS_LIST, oldValue, this.isList);
	}

  /** Returns true if this parameter is read-only. */
  public boolean isReadOnly() {
    return (isReadOnly == null) ? false : isReadOnly.booleanValue();
  }

  /** Sets if this parameter is read-only. */
  public void setIsReadOnly(boolean isReadOnly) {
    // The old value is taken through isReadOnly(), so an unset flag reports false as its previous
    // value.
    final boolean oldValue = isReadOnly();
    this.isReadOnly = isReadOnly;
    firePropertyChange(PROP_IS_READ_ONLY, oldValue, this.isReadOnly);
  }

	public Collection<String> getPropertyNames() {
		final ArrayList<String> propertyNames = new ArrayList<String>();
		// Superclass names come first, then the two flags, so callers iterating the list see base
		// properties before these.
		propertyNames.addAll(super.getPropertyNames());
		propertyNames.add(ACMConnectorParameter.PROP_IS_LIST);
    propertyNames.add(ACMConnectorParameter.PROP_IS_READ_ONLY);
		return propertyNames;
	}

	public Object getPropertyValue(String propertyName) {
		if (ACMConnectorParameter.PROP_IS_LIST.equals(propertyName)) {
			return Boolean.valueOf(this.isList());
		}
    else if(ACMConnectorParameter.PROP_IS_READ_ONLY.equals(propertyName)) {
      return Boolean.valueOf(this.isReadOnly());
    }
		else {
			// Any other name, including null, is handed to the superclass.
			return super.getPropertyValue(propertyName);
		}
	}

	/**
	 * Creates a new instance of <code>ACMConnectorParameter</code> class after
	 * populating it from the given element.
	 *
	 * @param element The <code>&lt;EAIConnectorParameter&gt;</code> element
	 * @return a new instance of <code>ACMConnectorParameter</code>
	 */
	public static ACMConnectorParameter valueOf(Element element) {
		final ACMConnectorParameter result = new ACMConnectorParameter();
		result.fromXML(element);
		return result;
	}

	/**
	 * Populates this instance from the given element.
	 *
	 * @param element The <code>&lt;EAIConnectorParameter&gt;</code> identifying
	 *        the parameter to load
	 */
	protected void fromXML(Element element) {
		// The superclass loads its own content first; the flag reads below only look at direct
		// children of this same element.
		super.fromXML(element);

		final Boolean isListValue = getBooleanElementValue(element, "isList");
		// A missing isList child resets the flag to false rather than keeping an earlier value.
		this.setIslist(isListValue != null ? isListValue : false);

		final Boolean isReadOnlyValue = getBooleanElementValue(element, "isReadOnly");
		// Read-only is only set when the child is present, so a missing element keeps the field
		// null and the next toXML leaves it out too.
		if (isReadOnlyValue != null) {
		  this.setIsReadOnly(isReadOnlyValue != null ? isReadOnlyValue : false);
		}
	}


	/**
	 * Returns an XML Element representing this object
	 */
	public Element toXML() {
		final Element result = super.toXML();

		final Element isListElement = new Element("isList");
		// isList is always written, false included.
		isListElement.setText(Boolean.toString(isList()));
		result.addContent(isListElement);

		// Tests the field, not isReadOnly(), so only an explicitly set flag is written.
		if (isReadOnly != null) {
  		final Element isReadOnlyElement = new Element("isReadOnly");
  		isReadOnlyElement.setText(Boolean.toString(isReadOnly()));
  		result.addContent(isReadOnlyElement);
		}

		return result;
	}

	private static String getStringElementValue(Element element, String childElementName) {
		final Element child = element.getChild(childElementName);
		if (child == null) {
			return null;
		}
		return child.getText();
	}

	private static Boolean getBooleanElementValue(Element element, String childElementName) {
		final Element child = element.getChild(childElementName);
		if (child == null) {
			return null;
		}
		// Boolean.valueOf(String) yields true only for the text true in any letter case; any other
		// text, including empty, yields false, while a missing child yields null.
		return Boolean.valueOf(child.getText());
	}

	/**
   * Checks if the parameter is optional for a particular operation
   */
  public boolean isOptional(ECMOutboundOperation operation) {
    // Starts false, so operations not listed below, and names not listed under an operation, count
    // as required. For example, a parameter named like CONTENT_STREAM is optional for document
    // creation and check-in but required for document deletion.
    boolean optional = false;

    if (operation == ECMOutboundOperation.SEARCH_OP) {
      if (this.getName().equals(ECMOperationParameter.RETURN_TYPE.getName()) || this.getName()
          .equals(ECMOperationParameter.SEARCH_ALL_VERSIONS.getName())
          || this.getName().equals(ECMOperationParameter.MAX_ITEMS.getName()) || this.getName()
          .equals(ECMOperationParameter.SKIP_COUNT.getName())) {
        optional = true;
      }
    } // operation == SEARCH
    else if (operation == ECMOutboundOperation.SERVER_OP_GET_TYPE_DESCENDANTS) {
      if (this.getName().equals(ECMOperationParameter.OBJECT_TYPE_ID.getName()) || this.getName()
          .equals(ECMOperationParameter.INCLUDE_PROPERTY_DEFINITIONS.getName())) {
        optional = true;
      }
    } // operation == GET_TYPE_DESCENDANTS
    else if (operation == ECMOutboundOperation.FOLDER_OP_CREATE_FOLDER) {
      if (this.getName().equals(ECMOperationParameter.PROPERTIES.getName())) {
        optional = true;
      }
    } // operation == CREATE_FOLDER
    else if (operation == ECMOutboundOperation.DOC_OP_CREATE_DOCUMENT) {
      if (this.getName().equals(ECMOperationParameter.VERSIONING_STATE.getName()) || this.getName()
          .equals(ECMOperationParameter.CONTENT_STREAM.getName()) || this.getName()
          .equals(ECMOperationParameter.PROPERTIES.getName())) {
        optional = true;
      }
    } // operation == CREATE_DOCUMENT
    else if (operation == ECMOutboundOperation.DOC_OP_UPDATE_DOCUMENT_PROPERTIES) {
      if (this.getName().equals(ECMOperationParameter.NAME.getName())) {
        optional = true;
      }
    } // operation == UPDATE_DOCUMENT_PROPERTIES
    else if (operation == ECMOutboundOperation.DOC_OP_REMOVE_DOCUMENT_FROM_FOLDER) {
      if (this.getName().equals(ECMOperationParameter.PARENT_FOLDER_ID.getName())) {
        optional = true;
      }
    } // operation == REMOVE_DOCUMENT_FROM_FOLDER
    else if (operation == ECMOutboundOperation.DOC_OP_DELETE_DOCUMENT) {
      if (this.getName().equals(ECMOperationParameter.ALL_VERSIONS.getName())) {
        optional = true;
      }
    } // operation == DELETE_DOCUMENT
    else if (operation == ECMOutboundOperation.DOC_OP_CHECK_IN_DOCUMENT) {
      if (this.getName().equals(ECMOperationParameter.MAJOR.getName()) || this
          .getName().equals(ECMOperationParameter.CONTENT_STREAM.getName())
          || this.getName().equals(ECMOperationParameter.CHECKIN_COMMENT.getName())
          || this.getName().equals(ECMOperationParameter.PROPERTIES.getName())) {
        optional = true;
      }
    } // operation == CHECK_IN_DOCUMENT
    else if (operation == ECMOutboundOperation.DOC_OP_COPY_DOCUMENT) {
      if (this.getName().equals(ECMOperationParameter.VERSIONING_STATE.getName()) || this
          .getName().equals(ECMOperationParameter.PROPERTIES.getName())) {
        optional = true;
      }
    } // operation == COPY_DOCUMENT
    return optional;
  }
	
	public String toString() {
	  StringBuffer sb = new StringBuffer(200);
	  sb.append(super.toString()).append(", ");
	  sb.append("isList = ").append(this.isList()).append(", ");
	  // Uses isReadOnly(), so an unset flag prints as false.
	  sb.append("isReadOnly = ").append(this.isReadOnly()).append(", ");
	  return sb.toString();
	}
}
