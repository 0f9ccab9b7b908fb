/*
 * Keeps a second cache of tracking objects keyed by system id and external unique id, next to the
 * id-keyed cache of the base delegate. Each lookup by external id first checks canUseCache and
 * then tries this cache. A cached object is returned only after the persistence service confirms
 * it is current. Anything not served from the cache is loaded with a filter query, and the loaded
 * objects go into both caches. The addToCache overrides and resetPoCache keep the two caches in
 * step, and this cache is always read and written while holding this instance's monitor.
 */
package com.alvilin.client.persistence.tracking;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.cache.FIFOCache;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.UpToDateCheckRequest;
import com.alvilin.client.persistence.common.UpToDateCheckResult;
import com.alvilin.client.persistence.common.factorydelegate.CachedUnversionedFactoryDelegate;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.mixin.VersionNumberedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrackingFactoryDelegate<T extends POType<T>,P extends AbstractPO<T> & UnversionedPO & ExternallyUniquePO & VersionNumberedPO > extends CachedUnversionedFactoryDelegate<T,P> {

  /**
   * Bounded to 500 entries by FIFOCache. The keys are (system id, external unique id) pairs, as
   * written by doAddToCache.
   */
  private Map<Pair<ID<POType.Perf.SystemDefinition>, String>, P> euidCache = FIFOCache.<Pair<ID<POType.Perf.SystemDefinition>, String>, P>
      createFIFOCache(500);

  public TrackingFactoryDelegate( T poType ) {
    super(poType);
  }

  private synchronized P getFromEuidCache( ID<POType.Perf.SystemDefinition> systemId, String euid,
      ID<POType.Snapshot> snapshotId ) {
    return euidCache.get(Pair.create(Pair.create(systemId, euid), snapshotId) );
  }

  private synchronized P getFromEuidCache(ID<POType.Perf.SystemDefinition> systemId, String euid) {
    return euidCache.get(Pair.create(systemId, euid));
  }


  /**
   * Returns the cached objects the server confirms as current, followed by whatever one filter
   * query returns for the rest. The order does not follow euids, and euids with no match are
   * simply absent. Example: for euids a, b, c, with a and b cached and b stale, one version check
   * covers a and b. It drops b, and the query then asks for b and c.
   */
  public List<P> findByExternalIds(ID<POType.Perf.SystemDefinition> systemId, Collection<String> euids)
      throws AlraNoException {
    PersistenceServicesDelegate psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
    int len = euids.size();

    Map<String, P> groupsByEuid = CollectionsFactory.newHashMapToFit( len );
    // With caching off, every euid falls through to the query below.
    if ( !canUseCache() ) {
      recordCacheCircumvent( getPOType(), null );
    }
    else {
      List<UpToDateCheckRequest> requests = CollectionsFactory.<UpToDateCheckRequest>newArrayList( len );
      for( String euid : euids ) {
        P cached = getFromEuidCache( systemId, euid );
        if( cached != null ) {
          groupsByEuid.put( cached.getExternalUniqueId(), cached );

          // Hits are batched so that a single isLatestVersions call checks them all together.
          requests.add( new UpToDateCheckRequest( cached.getId(), cached.getVersion(), cached.getTimeLoadedFromServer() ));
        }
        else {
          recordCacheMiss( getPOType(), euid );
        }
      }

      Map<ID<T>, UpToDateCheckResult> latestVersionResult = psDelegate.isLatestVersions( getPOType(), requests );
      // An iterator lets stale entries be removed during the walk. An id missing from the result
      // map also counts as stale.
      for( Iterator< P > it = groupsByEuid.values().iterator(); it.hasNext(); ) {
        P group = it.next();
        ID<T> id = group.getId();
        UpToDateCheckResult thisResult = latestVersionResult.get( id );

        if ( thisResult != null && thisResult.isUpToDate() ) {
          recordCacheHit( id, null );
        }
        else {
          it.remove();
          recordCacheMiss( id, null );
        }
      }
    }

    // The set collapses duplicate euids, so each one is queried once.
    Set<String> euidsToQuery = CollectionsFactory.newHashSet( euids );
    euidsToQuery.removeAll( groupsByEuid.keySet() );
    List<P> groups = CollectionsFactory.newArrayList( len );
    groups.addAll( groupsByEuid.values() );

    if ( !euidsToQuery.isEmpty() ) {
      List<P> queriedGroups =
          psDelegate.findByFilter( VersioningContext.none(), getPOType(), new FindBySystemIdExternalUniqueIdsFilter(
              systemId, euidsToQuery ) );
      // Loaded objects enter both caches, so a later call can serve them.
      if ( !queriedGroups.isEmpty() ) {
        for( P group : queriedGroups ) {
          addToCache( group );
        }
        groups.addAll( queriedGroups );
      }
    }
    return groups;
  }


  /**
   * Serves a cached object only when isUpToDate confirms it. A stale or absent entry is counted as
   * a miss, and the object is then loaded with a filter on system, euid and snapshot. Returns null
   * when nothing matches; otherwise it caches and returns the first result.
   */
  public P findByExternalId( ID<POType.Perf.SystemDefinition> systemId, ID<POType.Snapshot> snapshotId, String euid )
      throws AlraNoException {
    if ( canUseCache() ) {
      P cached = getFromEuidCache( systemId, euid, snapshotId );
      if( cached != null ) {
        if( isUpToDate( cached ) ) {
          recordCacheHit( getPOType(), null );
          return cached;
        }
      }
      recordCacheMiss( getPOType(), null );
    }
    else {
      recordCacheCircumvent( getPOType(), null );
    }

    PersistenceServicesDelegate psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
    List<P> trackingGroupsFound = psDelegate.findByFilter( VersioningContext.none(), getPOType(),
        new FindBySnapshotIdSystemIdExternalUniqueIdFilter( systemId, euid, snapshotId ) );
    if( trackingGroupsFound.isEmpty() ) {
      return null;
    }
    P found = trackingGroupsFound.get( 0 );
    addToCache( found );
    return found;
  }

  /**
   * Same flow as the snapshot variant, but the filter matches on system and euid only. Of several
   * matches, the first in the returned list wins.
   */
  public P findByExternalId(ID<POType.Perf.SystemDefinition> systemId, String euid) throws AlraNoException {
    if ( canUseCache() ) {
      P cached = getFromEuidCache( systemId, euid );
      if( cached != null ) {
        if( isUpToDate( cached ) ) {
          recordCacheHit( getPOType(), null );
          return cached;
        }
      }
      recordCacheMiss( getPOType(), null );
    }
    else {
      recordCacheCircumvent( getPOType(), null );
    }

    PersistenceServicesDelegate psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
    List<P> trackingGroupsFound = psDelegate.findByFilter( VersioningContext.none(), getPOType(),
        new FindBySystemIdExternalUniqueIdFilter( systemId, euid ) );
    if( trackingGroupsFound.isEmpty() ) {
      return null;
    }
    P found = trackingGroupsFound.get( 0 );
    addToCache( found );
    return found;
  }

  @Override
  public void resetPoCache() {
    super.resetPoCache();
    // Uses the same monitor as the cache reads and writes, so lookups wait until the clear is
    // done.
    synchronized ( this ) {
      euidCache.clear();
    }
  }

  @Override
  public void addToCache( P po ) {
    super.addToCache( po );
    doAddToCache( po );
  }

  private void doAddToCache( P po ) {
    synchronized ( this ) {
      euidCache.put( Pair.create( po.getSystemId(), po.getExternalUniqueId() ), po );
    }
  }

  @Override
  public void addToCache( Collection< P > pos ) {
    super.addToCache( pos );
    for( P po : pos ) {
      doAddToCache( po );
    }
  }
}
