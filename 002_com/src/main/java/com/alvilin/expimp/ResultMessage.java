package com.alvilin.expimp;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.logging.Level;

/**
 * An immutable message from an import, together with its logging level.
 */
public class ResultMessage implements Serializable {

	private static final long serialVersionUID = 7244836911913013526L;

	private final String message;
	private final Level level;

	/**
	 * Creates a new result message with the default level  WARNING and the given message.
	 * @param newMessage the internationalized message.
	 */
	public ResultMessage(String newMessage) {
		// WARNING is the default level, so isWarning() is true for messages built this way.
		this(Level.WARNING, newMessage);
	}

	/**
	 * Creates a result message with the given level and message.
	 * @param level the importance level of the message.
	 * @param newMessage the internationalized message.
	 */
	public ResultMessage(Level level, String newMessage) {
		this.message = newMessage;
		this.level = level;
	}

	/**
	 * Returns the internationalized message.
	 * @return the internationalized message.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Returns the importance level of this message.
	 * @return the importance level of this message.
	 */
	public Level getLevel() {
		return level;
	}

	/**
	 * Convenience method to determine if this message has a level of SEVERE.
	 * @return true if this message has a level of SEVERE
	 * @see #getLevel()
	 */
	public boolean isSevere() {
		// Compares exact Level objects, not severity order: a custom level with the same value as
		// SEVERE does not count.
		return Level.SEVERE.equals(level);
	}

	/**
	 * Convenience method to determine if this message has a level of WARNING.
	 * @return true if this message has a level of WARNING
	 * @see #getLevel()
	 */
	public boolean isWarning() {
		return Level.WARNING.equals(level);
	}
	
	/**
	 * Convenience method to determine if this message has a level of INFO.
	 * @return true if this message has a level of INFO
	 * @see #getLevel()
	 */
	public boolean isInfo() {
		return Level.INFO.equals(level);
	}
	
	@Override
	public boolean equals(Object instance) {
		// Unlike toString, this throws NullPointerException when this message's level or text is
		// null.
		return instance instanceof ResultMessage &&
			level.equals(((ResultMessage)instance).level) &&
			message.equals(((ResultMessage)instance).message);
	}
	
	@Override
	public int hashCode() {
		// Equal messages give equal hashes because the hash comes from the same level and text
		// that equals compares. Example: Level.INFO with "x" hashes the string "INFOx".
		return (level.getName() + message).hashCode();
	}
	
	@Override
	public String toString() {
		// Both values are checked for null, so this never throws even when equals and hashCode
		// would.
		return MessageFormat.format("ResultMessage[{0}, {1}]", 
				(level != null ? level.getName() : "null"),
				(message != null ? message : "null"));
	}
}
