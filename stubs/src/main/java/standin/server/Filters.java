// Stand-in for the repository server's query layer: selects persisted objects by the values a persistence filter carries.
package standin.server;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.server.ejb.persistence.AbstractFindByIdFilter;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindAvailableSmartFoldersFilter;
import com.alvilin.server.ejb.persistence.FindByDefaultFlagFilter;
import com.alvilin.server.ejb.persistence.FindByToolkitFilter;
import com.alvilin.server.ejb.persistence.FindDefaultWorkspaceInProject;
import com.alvilin.server.ejb.persistence.FindNamedFilter;
import com.alvilin.server.ejb.persistence.FindSharedSmartFoldersFilter;
import com.alvilin.server.ejb.persistence.FindUnnamedFilter;
import com.alvilin.server.ejb.persistence.SortedFilter;

/**
 * A filter selects the objects whose properties equal the filter's: each getter getX (or isX) of
 * the filter is compared with the object's getX; a find-by-id filter FindByXFilter compares its id
 * with the object's getX. A sorted filter joins its extra filters, keeps archived objects as its
 * filter type says and sorts by sequence number or date.
 */
final class Filters {

    private Filters() {
    }

    static List<AbstractPO<?>> select(List<AbstractPO<?>> objects, Filter filter) throws UnsupportedOperationException {
        List<AbstractPO<?>> found = new ArrayList<AbstractPO<?>>();
        for (AbstractPO<?> po : objects) {
            if (matches(po, filter)) {
                found.add(po);
            }
        }
        if (filter instanceof SortedFilter) {
            sort(found, (SortedFilter) filter);
        }
        return found;
    }

    static boolean matches(AbstractPO<?> po, Filter filter) {
        if (filter == null) {
            return true;
        }
        if (filter instanceof SortedFilter) {
            SortedFilter sorted = (SortedFilter) filter;
            Object archived = property(po, "getIsArchived");
            boolean isArchived = Boolean.TRUE.equals(archived);
            switch (sorted.getFilterType()) {
                case Unarchived:
                    if (isArchived) return false;
                    break;
                case Archived:
                    if (!isArchived) return false;
                    break;
                default:
                    break;
            }
            for (Filter extra : sorted.getExtraFilters()) {
                if (!matches(po, extra)) {
                    return false;
                }
            }
            return true;
        }
        if (filter instanceof FindByDefaultFlagFilter) {
            return Boolean.TRUE.equals(property(po, "getIsDefault"));
        }
        if (filter instanceof FindByToolkitFilter) {
            return Boolean.TRUE.equals(property(po, "getIsToolkit"));
        }
        // smart folders are kept outside any versioning context: a user's own and the shared ones
        if (filter instanceof FindAvailableSmartFoldersFilter) {
            return Boolean.TRUE.equals(property(po, "getShared"))
                || equal(((FindAvailableSmartFoldersFilter) filter).getUserId(), property(po, "getCreatedByUserId"));
        }
        if (filter instanceof FindSharedSmartFoldersFilter) {
            return Boolean.TRUE.equals(property(po, "getShared"));
        }
        if (filter instanceof FindNamedFilter) {
            return property(po, "getName") != null;
        }
        if (filter instanceof FindUnnamedFilter) {
            return property(po, "getName") == null;
        }
        if (filter instanceof FindDefaultWorkspaceInProject) {
            FindDefaultWorkspaceInProject f = (FindDefaultWorkspaceInProject) filter;
            return equal(f.getProjectId(), property(po, "getProjectId"))
                && Boolean.valueOf(f.isDefaultWorkspace()).equals(property(po, "getIsDefault"));
        }
        if (filter instanceof AbstractFindByIdFilter) {
            String name = filter.getClass().getSimpleName();
            if (name.startsWith("FindBy") && name.endsWith("Filter")) {
                String getter = "get" + name.substring("FindBy".length(), name.length() - "Filter".length());
                return equal(((AbstractFindByIdFilter<?>) filter).getId(), property(po, getter));
            }
        }
        boolean compared = false;
        for (Method m : filter.getClass().getMethods()) {
            String name = m.getName();
            if (m.getParameterTypes().length != 0 || m.getDeclaringClass() == Object.class) {
                continue;
            }
            String getter = name.startsWith("get") ? name : name.startsWith("is") ? "get" + name.substring(2) : null;
            if (getter == null) {
                continue;
            }
            Object value;
            try {
                value = m.invoke(filter);
            } catch (Exception e) {
                throw new UnsupportedOperationException("Reading " + filter + " failed", e);
            }
            if (!equal(value, property(po, getter))) {
                return false;
            }
            compared = true;
        }
        if (!compared) {
            throw new UnsupportedOperationException("The stand-in server can't select by " + filter);
        }
        return true;
    }

    /** The value of the object's getter; a getter the object lacks is an unsupported query. */
    static Object property(Object po, String getter) {
        Method m;
        try {
            m = po.getClass().getMethod(getter);
        } catch (NoSuchMethodException e) {
            if (getter.startsWith("getIs")) {
                return property(po, "get" + getter.substring(5));
            }
            throw new UnsupportedOperationException("The stand-in server can't select a " + po.getClass().getSimpleName() + " by " + getter.substring(3));
        }
        try {
            return m.invoke(po);
        } catch (Exception e) {
            throw new UnsupportedOperationException("Reading " + getter + " of " + po.getClass().getSimpleName() + " failed", e);
        }
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static void sort(List<AbstractPO<?>> found, final SortedFilter filter) {
        final String getter = filter.getSortType() == SortedFilter.SortType.Seq_Num ? "getSeqNum"
            : filter.getSortType() == SortedFilter.SortType.Recently_Updated ? "getLastModified" : "getCreatedOn";
        Comparator<AbstractPO<?>> order = new Comparator<AbstractPO<?>>() {
            @SuppressWarnings({"rawtypes", "unchecked"})
            public int compare(AbstractPO<?> a, AbstractPO<?> b) {
                Object x = sortKey(a, getter);
                Object y = sortKey(b, getter);
                if (x == null || y == null) {
                    return x == null ? (y == null ? 0 : -1) : 1;
                }
                return ((Comparable) x).compareTo(y);
            }
        };
        Collections.sort(found, filter.getSortOrder() == SortedFilter.SortOrder.DESC ? Collections.reverseOrder(order) : order);
    }

    private static Object sortKey(AbstractPO<?> po, String getter) {
        try {
            Object key = po.getClass().getMethod(getter).invoke(po);
            return key instanceof Timestamp || key instanceof Comparable ? key : null;
        } catch (Exception e) {
            return null;
        }
    }
}
