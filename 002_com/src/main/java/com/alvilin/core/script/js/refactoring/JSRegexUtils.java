package com.alvilin.core.script.js.refactoring;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSRegexUtils {
	
	/**
	 * Matches start-of-line whitespace or a character that cannot continue a word or a dotted
	 * path, so "a.x" does not match a bare "x".
	 */
	public static final String WORD_START = "(^\\s*|[^\\w\\$\\.])";
	public static final String WORD_PART = "[\\w\\$]+";
	public static final String WORD_END = "(\\s*$|[^\\w\\$])";
	public static final String VAR_DECLARATION = "(var\\s+)?" + group(WORD_PART);
	public static final String ASSIGNMENT = "\\s*=\\s*";
	/**
	 * Group 1 holds the dotted qualifier, up to and including the last dot; group 3 holds the
	 * constructor name, so "new a.b.C(" gives "a.b." and "C".
	 */
	public static final String NEW_UP = "new\\s+" + group(group(WORD_PART + "\\.") + "*") + group(WORD_PART) + "\\(";
	public static final String COMMENT_CAST_START = quote("/*:") + "\\s*";
	public static final String COMMENT_CAST_END = "\\s*" + quote(":*/");
	public static final String COMMENT_CAST = COMMENT_CAST_START + "(\\*)?\\s*" + group(WORD_PART) + COMMENT_CAST_END;

	public static String group(String regex) {
		return "(" + (regex == null ? "" : regex) + ")";		
	}
	
	public static String quote(String text) {
		return (text == null || text.isEmpty()) ? "" : Pattern.quote(text);
	}

	public static String replaceAll(String js, 
			Pattern pattern, 
			String replacement, 
			boolean includeTextRefs, 
			int lastSemanticlyPrefixingGroup, 
			JSCodeState codeState) {
		if (js == null || js.isEmpty()) {
			return js;
		}
		String refactored = "";
		if (includeTextRefs) {
			refactored = pattern.matcher(js).replaceAll(replacement);
		} else {
			String toRefactor = js;
			Matcher matcher;
			// Matches are replaced one at a time and the search restarts on the rest; a match
			// whose prefix ends in a comment or string is copied out unchanged.
			while (!toRefactor.isEmpty() && (matcher = pattern.matcher(toRefactor)).find()) {
				// The prefix includes text already emitted, so string and comment state is judged
				// from the start of the whole text.
				String matchPrefix = refactored + 
						toRefactor.substring(0, matcher.end(lastSemanticlyPrefixingGroup));
				JSCodeState stateAfterPrefix = codeState.evalIntoNew(matchPrefix);
				if (stateAfterPrefix.isLive()) {
					// The replaced text stays in toRefactor and is searched again, so a
					// replacement that still matches the pattern never ends this loop.
					toRefactor = matcher.replaceFirst(replacement);
				} else {
					refactored += toRefactor.substring(0, matcher.end());
					toRefactor = toRefactor.substring(matcher.end());						
				}
			}
			if (!toRefactor.isEmpty()) {
				refactored += toRefactor;
			}
		}
		return refactored;
	}
	
	public static class ComparablePattern implements Comparable<ComparablePattern> {
		private final String regex;
		private final Pattern pattern;
		public ComparablePattern(String regex) {
			this.regex = regex;
			this.pattern = Pattern.compile(regex);
		}
		public Matcher matcher(CharSequence input) {
			return pattern.matcher(input);
		}
		@Override
		public int compareTo(ComparablePattern other) {
			// Ordering and equality both use the regex text alone, consistent with equals and
			// hashCode.
			return this.regex.compareTo(other.regex);
		}
		public boolean equals(Object o) {
			return (o != null) && (o instanceof ComparablePattern) &&
					this.regex.equals(((ComparablePattern)o).regex);
		}
		public int hashCode() {
			return this.regex.hashCode();
		}
		public String toString() {
			return regex;
		}
	}
	
	public abstract static class Match {
		
		public abstract Pattern compilePattern(String...parts);
		
		protected abstract int getLastSemanticlyPrefixingGroup();

	}
	
	public abstract static class Replacer extends Match {

		public abstract String compileReplacement(String...parts);

		public String replaceAll(String code, Pattern pattern, String replacement, 
				boolean includeTextRefs, 
				JSCodeState currCodeState) {
			return JSRegexUtils.replaceAll(
					code, 
					pattern, 
					replacement, 
					includeTextRefs, 
					getLastSemanticlyPrefixingGroup(), 
					currCodeState);
		}
		
	}


}
