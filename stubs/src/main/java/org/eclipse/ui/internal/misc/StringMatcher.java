// Stand-in for the Eclipse 3.x workbench internals (gone from the 4.x platform): a wildcard text matcher (* any run, ? one character); only the members this project calls.
package org.eclipse.ui.internal.misc;

import java.util.regex.Pattern;

public class StringMatcher {
    private final Pattern pattern;

    /** With ignoreWildCards the pattern is matched literally. */
    public StringMatcher(String patternText, boolean ignoreCase, boolean ignoreWildCards) {
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < patternText.length(); i++) {
            char c = patternText.charAt(i);
            if (!ignoreWildCards && c == '*') {
                regex.append(".*");
            } else if (!ignoreWildCards && c == '?') {
                regex.append('.');
            } else if (!ignoreWildCards && c == '\\' && i + 1 < patternText.length()) {
                regex.append(Pattern.quote(String.valueOf(patternText.charAt(++i))));
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        int flags = Pattern.DOTALL | (ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        this.pattern = Pattern.compile(regex.toString(), flags);
    }

    /** Whether the whole text matches the pattern. */
    public boolean match(String text) {
        return text != null && pattern.matcher(text).matches();
    }
}
