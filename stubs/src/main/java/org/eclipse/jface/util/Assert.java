// Stand-in for the Eclipse 3.x JFace assertion helper (gone from the 4.x platform), which GEF 3.2 calls; only the
// members GEF calls, checking as the platform's org.eclipse.core.runtime.Assert does.
package org.eclipse.jface.util;

public final class Assert {
    private Assert() {
    }

    /**
     * Throws core runtime's AssertionFailedException, not JFace's own.
     */
    public static void isNotNull(Object object) {
        org.eclipse.core.runtime.Assert.isNotNull(object);
    }

    public static void isNotNull(Object object, String message) {
        org.eclipse.core.runtime.Assert.isNotNull(object, message);
    }

    public static boolean isTrue(boolean expression) {
        return org.eclipse.core.runtime.Assert.isTrue(expression);
    }

    public static boolean isTrue(boolean expression, String message) {
        return org.eclipse.core.runtime.Assert.isTrue(expression, message);
    }
}
