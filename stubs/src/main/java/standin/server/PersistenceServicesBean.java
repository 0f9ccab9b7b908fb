// Stand-in for the repository server's PersistenceServices bean: finds, saves and removes persisted objects in the stand-in's store.
package standin.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.ObjectNotFoundException;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.server.ejb.persistence.Filter;

/**
 * The PersistenceServices methods the designer calls; the others are not available. Objects are
 * read and written in the bucket of the versioning context (see StandinServer.bucket).
 */
public class PersistenceServicesBean {

    private final StandinServer server;

    PersistenceServicesBean(StandinServer server) {
        this.server = server;
    }

    public List findAll(VersioningContext context, POType type) throws AlraNoException {
        return withContext(server.store().findAll(server.bucket(context), type), context);
    }

    public <T extends POType<T>> AbstractPO<T> findByPrimaryKey(VersioningContext context, ID<T> id) throws AlraNoException {
        AbstractPO<T> po = findQuietlyByPrimaryKey(context, id);
        if (po == null) {
            throw new ObjectNotFoundException(id);
        }
        return po;
    }

    @SuppressWarnings("unchecked")
    public <T extends POType<T>> AbstractPO<T> findQuietlyByPrimaryKey(VersioningContext context, ID<T> id) throws AlraNoException {
        AbstractPO<T> po = (AbstractPO<T>) server.store().find(server.bucket(context), id);
        if (po != null && context != null && !context.isNone()) {
            po.setVersioningContext(context);
        }
        return po;
    }

    @SuppressWarnings("unchecked")
    public <T extends POType<T>, P extends AbstractPO<T>> Map<ID<T>, P> findByPrimaryKeys(VersioningContext context, Collection<ID<T>> ids) throws AlraNoException {
        Map<ID<T>, P> found = new HashMap<ID<T>, P>();
        for (ID<T> id : ids) {
            AbstractPO<T> po = findQuietlyByPrimaryKey(context, id);
            if (po != null) {
                found.put(id, (P) po);
            }
        }
        return found;
    }

    public List findByFilter(VersioningContext context, POType type, Filter filter) throws AlraNoException {
        try {
            return withContext(Filters.select(server.store().findAll(server.bucket(context), type), filter), context);
        } catch (UnsupportedOperationException e) {
            throw new AlraNoException(e.getMessage(), e);
        }
    }

    public <T extends POType<T>> AbstractPO<T> findSingleByFilter(VersioningContext context, POType<T> type, Filter filter) throws AlraNoException {
        List<?> found = findByFilter(context, type, filter);
        @SuppressWarnings("unchecked")
        AbstractPO<T> po = found.isEmpty() ? null : (AbstractPO<T>) found.get(0);
        return po;
    }

    public Map save(VersioningContext context, AbstractPO persistentObject) throws AlraNoException {
        return server.save(context, persistentObject);
    }

    public <T extends POType<T>> List<Map> save(VersioningContext version, T type, List<? extends AbstractPO<T>> objects) throws AlraNoException {
        List<Map> updates = new ArrayList<Map>();
        for (AbstractPO<T> po : objects) {
            updates.add(server.save(version, po));
        }
        return updates;
    }

    public void removePO(VersioningContext context, ID id) throws AlraNoException {
        server.remove(context, id);
    }

    public void removePOs(VersioningContext context, POType type, List ids) throws AlraNoException {
        for (Object id : ids) {
            server.remove(context, (ID) id);
        }
    }

    public String getName(AbstractPO po) {
        Object name = Filters.property(po, "getName");
        return name == null ? null : name.toString();
    }

    public <T extends POType.WithUUID<T>> TWUUID getVersionSummaryId(VersioningContext context, ID<T> id) throws AlraNoException {
        AbstractPO<?> po = server.store().find(server.bucket(context), id);
        return po instanceof VersionedPO ? ((VersionedPO) po).getVersionSummaryId() : null;
    }

    private static List withContext(List<AbstractPO<?>> found, VersioningContext context) {
        if (context != null && !context.isNone()) {
            for (AbstractPO<?> po : found) {
                po.setVersioningContext(context);
            }
        }
        return found;
    }
}
