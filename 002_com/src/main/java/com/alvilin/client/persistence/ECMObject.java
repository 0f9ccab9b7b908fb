package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ECMObjectAutoGen;
import com.alvilin.core.StringUtilities;

/**
 * Class that is used to store information from the ECM folder descriptors in
 * the database. As well it is used to store a bit of information from the BPD
 * as well.
 * 
 */
public class ECMObject extends ECMObjectAutoGen {
	public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2015.\n\n";

	private static final long serialVersionUID = 1L;

	/**
	 * An enumeration used to expose the integer represented type value as if it
	 * was an enum value.
	 */
	public enum ObjectType {
		/**
		 * Used to represent a BPM Managed Folder whether it is authored or run
		 * time.
		 */
		BPM_MANAGED_FOLDER(0),
		/**
		 * Used to represent a Document reference.
		 */
		DOCUMENT_REFERENCE(1),
		/**
		 * Used to represent a Folder reference.
		 */
		FOLDER_REFERENCE(2),
		/**
		 * Used to represent a BPM Document whether it is authored or run time.
		 */
		BPM_DOCUMENT(3);

		public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2015.\n\n";

		/**
		 * The integer representation of the Enum.
		 */
		private final int value;

		/**
		 * Takes an integer value and converts it into a type safe enumeration
		 * value.
		 * 
		 * @param value
		 * @return The instance of {@link ObjectType}.
		 * @throws IllegalArgumentException
		 *             If the value is not mapped to one of the enumeration
		 *             values.
		 */
		public static ObjectType fromValue(int value) {
			switch (value) {
			case 0:
				return BPM_MANAGED_FOLDER;
			case 1:
				return DOCUMENT_REFERENCE;
			case 2:
				return FOLDER_REFERENCE;
			case 3:
				return BPM_DOCUMENT;
			default:
				// Any number outside 0 to 3 is rejected instead of mapped to a default.
				throw new IllegalArgumentException("The value '" + value
						+ "' is not valid.");
			}
		}

		/**
		 * Private constructor to create the enumeration values.
		 * 
		 * @param value
		 */
		private ObjectType(int value) {
			this.value = value;
		}

		/**
		 * Gets the integer representation that matches the type safe value.
		 * 
		 * @return The integer representation of the type safe value.
		 */
		public int getValue() {
			return this.value;
		}

	}

	/**
	 * Checks to see if the {@link #getAuthoredObjectId()} field has a value
	 * indicating that it is similar to an authored object.
	 * 
	 * @return True if authored otherwise false.
	 */
	public boolean getIsAuthored() {
		// Authored when the authored object id is neither null nor empty.
		return !StringUtilities.isEmpty(getAuthoredObjectId());
	}

	/**
	 * Gets the {@link ECMObject.ObjectType} based upon the value assigned to
	 * {@link #getObjectTypeNumeric()} property. The method is simply to
	 * encapsulate the conversion from the numeric value to type safe enum.
	 * 
	 * @return The {@link ECMObject.ObjectType} based upon the numeric value set
	 *         in the {@link #getObjectTypeNumeric()} property
	 */
	public ObjectType getObjectType() {
		// Throws IllegalArgumentException if the stored number is not 0 to 3.
		return ObjectType.fromValue(this.getObjectTypeNumeric());
	}

	/**
	 * Gets the properties {@link #getAllowDocRef()} value and converts it to a
	 * boolean value.
	 * 
	 * @return True if field is non-null and equals one (1) else return false.
	 */
	public boolean isAllowDocumentReferences() {
		// Only exactly 1 means allowed; null, 0 and any other number give false. The flags below
		// follow the same rule.
		Integer i = this.getAllowDocRef();
		if (i == null) {
			return false;
		} else if (i == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the properties {@link #getAllowFolderRef()} value and converts it to
	 * a boolean value.
	 * 
	 * @return True if field is non-null and equals one (1) else return false.
	 */
	public boolean isAllowFolderReferences() {
		Integer i = this.getAllowFolderRef();
		if (i == null) {
			return false;
		} else if (i == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the properties {@link #getAllowLocalDoc()} value and converts it to
	 * a boolean value.
	 * 
	 * @return True if field is non-null and equals one (1) else return false.
	 */
	public boolean isAllowLocalDocument() {
		Integer i = this.getAllowLocalDoc();
		if (i == null) {
			return false;
		} else if (i == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the properties {@link #getAllowSubFolder()} value and converts it to
	 * a boolean value.
	 * 
	 * @return True if field is non-null and equals one (1) else return false.
	 */
	public boolean isAllowSubFolders() {
		Integer i = this.getAllowSubFolder();
		if (i == null) {
			return false;
		} else if (i == 1) {
			return true;
		} else {
			return false;
		}
	}

}
