package com.alvilin.core.xml;

import com.alvilin.client.persistence.cache.FIFOCache;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.instrumentation.CommonServerInstrumentations;

import java.util.Map;

public class XMLTypeDescriptorContextSyncLookup extends XMLTypeDescriptorContextLookup {

	public static final String COPYRIGHT = "Copyright Example Vendor 2014.";

	/**
	 * One lock object per key; the cache keeps at most 50, so older keys are dropped.
	 */
	private static Map<String, Object> locks = FIFOCache.<String, Object>
				createFIFOCache(50, true);
	
	/**
	 * A single shared instance whose descriptor cache is limited to 50 entries.
	 */
	private static XMLTypeDescriptorContextSyncLookup instance = 
		new XMLTypeDescriptorContextSyncLookup(50);
	
	protected XMLTypeDescriptorContextSyncLookup(int maxSize) {
		super(maxSize);
	}		
	
	/**
	 * Returns the static instance of this object.
	 * 
	 * @return the static instance of this object
	 */
	public static XMLTypeDescriptorContextSyncLookup getInstance() {
		return instance;
	}
	
	/**
	 * Caching and lookup use vc, while the per-call lock is keyed by wsdlUrl, so calls for
	 * different WSDLs can look up at the same time.
	 */
	public XMLTypeDescriptorContext lookup(VersioningContext vc, String wsdlUrl, String operationName) {
		XMLTypeDescriptorContext entry = null;

		// while we're reading the cache, we should lock it down.
		rwLock.readLock().lock();
		try {
			entry = cacheLookup( vc );
			if ( entry != null ) {
				CommonServerInstrumentations.fifoCacheHitPoint.record( getName());
				return entry;
			}
			
			// A cached miss returns null without contacting the server again.
			if ( isCached( vc ) ) {
				CommonServerInstrumentations.fifoCacheHitPoint.record( getName());
				return null;
			}
		} finally {
			rwLock.readLock().unlock();
		}
		
		// we're going to have to look this entry up, and we really don't want
		// multiple lookups happening at once.
		
		// here we sync this very lightly
		Object lock;
		synchronized( XMLTypeDescriptorContextSyncLookup.class ) {
			// Adding the lock under the class monitor means two threads on the same key cannot
			// create different lock objects.
			lock = locks.get( wsdlUrl );
			if ( lock == null ) {
				lock = new Object();
				locks.put( wsdlUrl , lock );
			}
		}
		
		// now we attempt to get it from the lookaside, and if not, then hit the
		// state server. 
		entry = lookasideLookup( vc );
		if ( entry == null ) {
			int period = CommonServerInstrumentations.fifoServerLookupPeriod.begin(getName());
			try {
				// oh, this is really get the lock for this particular built-in
				// descriptor mapping.
				synchronized( lock ) {
					//makes sure we don't have mulitple threads attempting to lookup the same key
					entry = cacheLookup(vc); //the mulitple threads will wait for the assigned and erturn from cached value instead of repeating serverLookup
					// Checked again under the key lock because another thread may have filled the
					// entry while this one waited.
					if (entry != null || isCached( vc )){ 
						return entry;
					}
					entry = lookasideLookup( vc );
					if ( entry == null ) {
						// Only one thread per key reaches the server; threads waiting behind it
						// read its result from the cache.
						entry = super.serverLookup( vc );
					}
					if ( entry != null ) {
						// A null result is not added, so the next call for the same key tries the
						// server again.
						add( vc, entry );
					}
				}
			} finally {
				// The timing ends on every path, including the early return inside the lock.
				CommonServerInstrumentations.fifoServerLookupPeriod.end(period);
			}
		} else {
			CommonServerInstrumentations.fifoLookasideHitPoint.record( getName());
		}
		
		return entry;		
	}


	@Override
	public XMLTypeDescriptorContext lookup( VersioningContext vc ) {
		XMLTypeDescriptorContext entry = null;

		// while we're reading the cache, we should lock it down.
		rwLock.readLock().lock();
		try {
			entry = cacheLookup( vc );
			if ( entry != null ) {
				CommonServerInstrumentations.fifoCacheHitPoint.record( getName());
				return entry;
			}
			
			if ( isCached( vc ) ) {
				CommonServerInstrumentations.fifoCacheHitPoint.record( getName());
				return null;
			}
		} finally {
			rwLock.readLock().unlock();
		}
		
		// we're going to have to look this entry up, and we really don't want
		// multiple lookups happening at once.
		
		// here we sync this very lightly
		Object lock;
		synchronized( XMLTypeDescriptorContextSyncLookup.class ) {
			// Here the lock key is the versioning context's external string, so each context has
			// its own lock.
			lock = locks.get( VersioningContext.toExternalString(vc) );
			if ( lock == null ) {
				lock = new Object();
				locks.put( VersioningContext.toExternalString(vc) , lock );
			}
		}
		
		// now we attempt to get it from the lookaside, and if not, then hit the
		// state server. 
		entry = lookasideLookup( vc );
		if ( entry == null ) {
			int period = CommonServerInstrumentations.fifoServerLookupPeriod.begin(getName());
			try {
				// oh, this is really get the lock for this particular built-in
				// descriptor mapping.
				synchronized( lock ) {
					// Threads that were waiting on the same context return the entry another
					// thread has cached instead of asking the server again.
					entry = cacheLookup(vc);
					if (entry != null || isCached( vc )){
						return entry;
					}
					entry = lookasideLookup( vc );
					if ( entry == null ) {
						entry = super.serverLookup( vc );
					}
					if ( entry != null ) {
						add( vc, entry );
					}
				}
			} finally {
				CommonServerInstrumentations.fifoServerLookupPeriod.end(period);
			}
		} else {
			CommonServerInstrumentations.fifoLookasideHitPoint.record( getName());
		}
		
		return entry;		
	}
}
