package com.alvilin.client.ilog;

/**
 * Makes a rule project name out of a display name: the characters that a project (and so a folder
 * or file) name cannot hold become underscores, and leading or trailing blanks and dots go.
 */
public class ProjectNameHelper {

    private static final String INVALID_CHARACTERS = "\\/:*?\"<>|";

    private ProjectNameHelper() {
    }

    /**
     * @param name a display name, e.g. "HR - Approve - Rules"
     * @return the project name, "project" when nothing of the name is left
     */
    public static String getProjectName(String name) {
        // The name must not be null.
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Control characters and \ / : * ? " < > | become underscores.
            sb.append(Character.isISOControl(c) || INVALID_CHARACTERS.indexOf(c) >= 0 ? '_' : c);
        }
        int start = 0;
        int end = sb.length();
        // Trimming comes after the replacement. For example, " .HR: Rules. " becomes "HR_ Rules".
        while (start < end && (Character.isWhitespace(sb.charAt(start)) || sb.charAt(start) == '.')) {
            start++;
        }
        while (end > start && (Character.isWhitespace(sb.charAt(end - 1)) || sb.charAt(end - 1) == '.')) {
            end--;
        }
        // A name made only of blanks and dots gives "project".
        return start < end ? sb.substring(start, end) : "project";
    }
}
