// Stand-in for the commercial charting library's class loader helper; only the members this project calls.
package ilog.views.util;

public final class IlvClassLoaderUtil {
    private IlvClassLoaderUtil() {
    }

    /** The class loader the library loads its resources with: the thread's context loader, else its own. */
    public static ClassLoader getDelegate() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : IlvClassLoaderUtil.class.getClassLoader();
    }
}
