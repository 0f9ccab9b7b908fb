// Stand-in for the Eclipse 3.x JFace assertion helper (gone from the 4.x platform); only the members this project calls.
package org.eclipse.jface.util;

public final class Assert {
    private Assert() {
    }

    public static boolean isNotNull(Object object) {
        return isNotNull(object, "");
    }

    public static boolean isNotNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException("null argument: " + message);
        }
        return true;
    }

    public static boolean isTrue(boolean expression) {
        return isTrue(expression, "");
    }

    public static boolean isTrue(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException("assertion failed: " + message);
        }
        return expression;
    }
}
