/*
 * Keeps one reference-counted Cache per thread in a ThreadLocal so nested code on the same thread
 * can share per-user data such as admin and author flags and a group list. Each init either
 * creates the cache with count 1 or raises the count, and each destroy lowers it, removing the
 * thread's entry when the last reference goes. Calls must be paired: init twice then destroy twice
 * moves the count through 2 and 1 to no cache, after which getCache returns null and isActive is
 * false.
 */
package com.ibm.bpm.threadlocalcache;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.logger.WLELoggerConstants;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ThreadLocalCache
{
    public static final String COPYRIGHT = "Copyright IBM Corporation 2018.";

    // Logging constants
    static private String CLASSNAME = ThreadLocalCache.class.getName();
    static private Logger logger = Logger.getLogger(ThreadLocalCache.class.getName());

    static
    {
        // Runs once at class load so this class's logger joins the shared logger group before any
        // init or destroy logs.
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);		
    }

    /**
     * Per-thread state; its count tracks how many init calls are still unmatched by destroy.
     */
    public static class Cache
    {
    
        private int count;
        
    
        /**
         * Created with the cache, so a fresh init after the cache was removed starts with a new,
         * empty user info.
         */
        private CurrentUserInfo currentUserInfo = new CurrentUserInfo();

        public Cache()
        {
            
        }

        public int getCount()
        {
            return count;
        }

        public void setCount(int count)
        {
            this.count = count;
        }
        
        public CurrentUserInfo getCurrentUserInfo()
        {
            return currentUserInfo;
        }        

    }

    public static class CurrentUserInfo
    {
        
        
        /**
         * Boolean rather than boolean so null can mean the flag has not been set yet; callers must
         * check for null before unboxing.
         */
        private Boolean isAdmin = null;
        private Boolean isAuthor = null;

        List<UserGroup> groups = null;
        
        public CurrentUserInfo()
        {
            
        }

        public Boolean isAdmin()
        {
            return isAdmin;
        }

        public void setAdmin(Boolean isAdmin)
        {
            this.isAdmin = isAdmin;
        }

        public Boolean isAuthor()
        {
            return isAuthor;
        }

        public void setAuthor(Boolean isAuthor)
        {
            this.isAuthor = isAuthor;
        }

        public List<UserGroup> getGroups()
        {
            return groups;
        }

        public void setGroups(List<UserGroup> groups)
        {
            this.groups = groups;
        }
       
    }
    
    /**
     * Package-visible ThreadLocal holding this thread's Cache; it stays empty until init runs on
     * the thread.
     */
    static ThreadLocal<Cache> CACHE = new ThreadLocal<Cache>();


    /**
     * Initialize the ThreadLocalCache.
     * Will create a new cache if none exists in this thread already.
     * The cache will be created with a count of 1
     * If an existing cache is detected, it's count will be incremented
     * 
     */
    public static void init()
    {
        String sourceMethod = "init";

        logger.entering(CLASSNAME, "init");

        try
        {
            Cache cache = getCache();
            if (logger.isLoggable(Level.FINEST))
            {
                logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "cache =" + cache);
            }    
            // An existing cache means an outer caller already called init, so only the count rises
            // rather than replacing the shared state.
            if (cache != null)
            {
                cache.setCount(cache.getCount() + 1);
                if (logger.isLoggable(Level.FINEST))
                {
                    logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "count = " + cache.getCount());
                }
            }
            else
            {
                if (logger.isLoggable(Level.FINEST))
                {
                    logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "cache does not exist, creating from scratch");
                }    
                cache = new Cache();
                cache.setCount(1);
                CACHE.set(cache);
            }
        }
        finally
        {
            logger.exiting(CLASSNAME, "init");        
        }
    }


    /**
     * Release a reference to the ThreadLocalCache.
     * If this is the last reference, the cache is removed from this thread.
     * Otherwise its count will be decremented
     * 
     */
    public static void destroy()
    {
        String sourceMethod = "destroy";

        logger.entering(CLASSNAME, "destroy");

        try
        {
            Cache cache = getCache();
            if (logger.isLoggable(Level.FINEST))
            {
                logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "cache =" + cache);
            }    
            // A destroy with no matching init on this thread is a quiet no-op.
            if (cache == null)
            {
                // Don't throw an exception.  Just do nothing
                return;
            }

            // Removing the entry at the last reference, rather than storing a count of 0, makes
            // getCache return null and isActive false afterwards; any count at or below 1 takes
            // this branch.
            if (cache.getCount() - 1 <= 0)
            {
                if (logger.isLoggable(Level.FINEST))
                {
                    logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "Last cache reference. Removing cache.");
                }    
                CACHE.remove();
                
            }
            else
            {
                // There are still multiple references to the thread local cache in place
                // So the thread local cache cannot be removed yet.  The count is merely decremented
                cache.setCount(cache.getCount() - 1);
                if (logger.isLoggable(Level.FINEST))
                {
                    logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "More than one cache reference.  References remaining =" + cache.getCount());
                }    
            }
            
        }
        finally
        {
            logger.exiting(CLASSNAME, "destroy");        
        }
    }    
    
    public static Cache getCache()
    {    
        return CACHE.get();
    }


    /**
     * True only between a first init and its matching final destroy on the calling thread.
     */
    public static boolean isActive()
    {
        return getCache() != null;
    }
    
}
