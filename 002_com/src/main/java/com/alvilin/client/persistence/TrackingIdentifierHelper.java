/*
 * Static checks for names that users give to tracking groups and tracked fields.
 * isIdentifierWellFormed returns one of the int codes below. The other checks return booleans:
 * whether the name is a word known to SqlReservedWords, a name reserved for tracking groups or
 * tracked fields, or contains a dollar sign. truncateIdentifier shortens a name by its UTF-8 byte
 * length. Reserved-word lookups upper-case the input, so they ignore case.
 */
package com.alvilin.client.persistence;

import com.alvilin.core.StringUtilities;
import com.alvilin.utility.db.SqlReservedWords;

import java.util.HashSet;
import java.util.Set;

public class TrackingIdentifierHelper {

	/**
	 * Result codes of isIdentifierWellFormed. SUCCESS means every check passed.
	 */
	public static final int SUCCESS = 0;

	public static final int IDENTIFIER_TOO_LONG = 1;

	public static final int INVALID_IDENTIFIER_START = 2;

	public static final int INVALID_IDENTIFIER_PART = 3;

	/**
	 * Names which are not allowed as tracking group identifiers.
	 */
	private static final Set<String> trackingGroupReservedWords = new HashSet<String>();

	/**
	 * Column names a tracked field may not use, stored upper-case and matched case-insensitively
	 * by isIdentifierTrackedFieldReservedWord.
	 */
	private static final Set<String> trackedFieldReservedWords = new HashSet<String>();

	static {
		trackingGroupReservedWords.add("TASKS");
		trackingGroupReservedWords.add("TIMINGINTERVALS");
		trackingGroupReservedWords.add("TIMINGINTERVALVALUE");
		trackingGroupReservedWords.add("TRACKINGGROUPS");
		trackingGroupReservedWords.add("TRACKEDFIELDS");
		trackingGroupReservedWords.add("TRACKEDFIELDUSE");
		trackingGroupReservedWords.add("TRACKINGPOINTS");
		trackingGroupReservedWords.add("TRACKINGPOINTVALUE");
		trackingGroupReservedWords.add("SNAPSHOTS");

		trackedFieldReservedWords.add("TRACKING_GROUP_ID");
		trackedFieldReservedWords.add("TRACKING_POINT_ID");
		trackedFieldReservedWords.add("TRACKING_POINT_VALUE_ID");
		trackedFieldReservedWords.add("TASK_ID");
		trackedFieldReservedWords.add("FUNCTIONAL_TASK_ID");
		trackedFieldReservedWords.add("TIME_STAMP");
		trackedFieldReservedWords.add("TIME_STAMP_DAYS");
		trackedFieldReservedWords.add("TIME_STAMP_WEEKS");
		trackedFieldReservedWords.add("TIME_STAMP_MONTHS");
		trackedFieldReservedWords.add("TIME_STAMP_QUARTERS");
		trackedFieldReservedWords.add("TIME_STAMP_YEARS");
		trackedFieldReservedWords.add("STEP");
		trackedFieldReservedWords.add("NODE_ID");
		trackedFieldReservedWords.add("SNAPSHOT");
		trackedFieldReservedWords.add("ACRONYM");
	}

	/**
	 * Checks the length first, then each character. More than 30 characters gives
	 * IDENTIFIER_TOO_LONG. A first character that is not a letter or underscore gives
	 * INVALID_IDENTIFIER_START, and any later character that is not a letter, digit or underscore
	 * gives INVALID_IDENTIFIER_PART. For example, "_ab1" passes, "1ab" returns 2 and "a-b" returns
	 * 3. An empty string passes because the loop never runs, and the length is counted in chars,
	 * not bytes.
	 */
	public static int isIdentifierWellFormed(String identifier) {

		if (identifier.length() > 30)
            return IDENTIFIER_TOO_LONG;

		int xMax = identifier.length();
		for (int x = 0; x < xMax; x++) {
			char c = identifier.charAt(x);
			if (x == 0) {
				if (! (Character.isLetter(c) || c == '_'))
                    return INVALID_IDENTIFIER_START;
			} else {
				if (! (Character.isLetterOrDigit(c) || c == '_'))
                    return INVALID_IDENTIFIER_PART;
			}
		}

        return SUCCESS;
	}

	public static boolean isIdentifierSql92Keyword(String identifier) {

		return SqlReservedWords.isReservedWord(identifier);

	}

	public static boolean isIdentifierTrackingGroupReservedWord(String identifier) {

		if (identifier == null)
            return false;

		return trackingGroupReservedWords.contains(identifier.toUpperCase());

	}

	public static boolean containsDollarSignCharacter(String identifier) {

		if (identifier == null)
            return false;

		return (identifier.indexOf('$') != -1);

	}

	public static boolean isIdentifierTrackedFieldReservedWord(String identifier) {

		if (identifier == null)
            return false;

		return trackedFieldReservedWords.contains(identifier.toUpperCase());

	}

	public static String truncateIdentifier(String s, int length)
	{
	    // The limit is in UTF-8 bytes, not chars. With length 4, "éé" (4 bytes) is returned
	    // unchanged, while "ééa" (5 bytes) goes to substringByUTF8Bytes.
	    if ( StringUtilities.getUTF8BytesCount(s) > length )
	        return StringUtilities.substringByUTF8Bytes(s, length);
	    else
	        return s;
	}
}
