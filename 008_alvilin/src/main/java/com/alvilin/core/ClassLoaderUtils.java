/*
 * Builds and caches URL class loaders over jars in a configured directory so their classes can be
 * reloaded when the jars change. executeWithReloadingClassLoader installs a loader from
 * getReloadingClassLoader as the thread context loader around a callback. That method rescans the
 * directory and, when the jar set or newest timestamp changes, copies the jars to a fresh temp
 * directory and clears the per-parent cache. ConfigurableClassLoader then searches its own jars
 * before or after the parent, per its flag. All scan state lives on the singleton and is guarded
 * by the classLoaders map.
 */
package com.alvilin.core;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.file.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClassLoaderUtils {
   
   public static ClassLoaderUtils getInstance() {
      return instance;
   }
   
   /**
    * Private, so the static instance field holds the only object.
    */
   private ClassLoaderUtils() {
      super();
   }
   
   static {
      // Runs before the instance and logger fields below are initialized, so this block must not
      // use them; it empties the directory that makeLocalCopies fills.
      File reloadableParentDir = getReloadableJarTempDirectory();
      FileUtils.cleanDirectory(reloadableParentDir);
   }
   
   /**
    * Same as Class.forName except that if it throws ClassNotFoundException 
    * then it tries the thread context classloader using the 3-parameter form of Class.forName.
    * @param className
    * @return the Class instance
    */
   public static Class forNameIncludeThreadContext(String className)
         throws AlraNoException {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         ClassLoader cl = Thread.currentThread().getContextClassLoader();
         if (cl != null) {
            try {
               return Class.forName(className, true, cl);
            } catch (ClassNotFoundException e1) {
               // Wraps the first ClassNotFoundException from Class.forName, not the context
               // loader's one.
               throw AlraNoException.asAlraNoException(e);
            }
         }
         // Reached when there is no thread context class loader to try.
         throw AlraNoException.asAlraNoException(e);
      }
   }
   
   
   /**
    * Callback run by executeWithReloadingClassLoader; its return value is passed back unchanged.
    */
   public interface ClassLoaderExecuteFunction {
      public Object execute(ClassLoader cl) throws Exception;
   }
   
   
   
   /**
    * Installs a child-first reloading loader as the thread context class loader for the call and
    * always restores the previous one, even if the function throws. Any exception from the
    * function comes back wrapped as a AlraNoException.
    */
   public Object executeWithReloadingClassLoader(ClassLoaderExecuteFunction cl) throws AlraNoException { 
      try {
         ClassLoader originalClassLoader = Thread.currentThread()
                .getContextClassLoader();
         // Off-server, or when no jars are configured, this is the original loader itself, so the
         // swap below changes nothing.
         ClassLoader newClassLoader = getInstance().getReloadingClassLoader(
               originalClassLoader, true);
         try {
            Thread.currentThread().setContextClassLoader(newClassLoader);
            return cl.execute(newClassLoader);
         } finally {
            Thread.currentThread().setContextClassLoader(originalClassLoader);
         }
         
      } catch (Exception e) {
         throw AlraNoException.asAlraNoException(e);
      }
   }

   
   private static ClassLoaderUtils instance = new ClassLoaderUtils();

   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = ClassLoaderUtils.class.getName();

   /**
    * Newest lastModified seen among the jars at the last successful copy; compared in
    * getReloadingClassLoader to spot updated jars.
    */
   private long latestLastModified = 0L;
   private Set<File> lastJars = CollectionsFactory.newHashSet();
   /**
    * URLs of the local copies, used for every new loader; empty until a copy succeeds.
    */
   private URL[] lastUrls = new URL[0];

   /**
    * One loader per parent loader; cleared on every successful reload and also used as the lock
    * for all scan state.
    */
   private final Map<ClassLoader,ClassLoader> classLoaders = CollectionsFactory.newHashMap();
   
   /**
    * With load-only-once configured, later calls skip the scan and go straight to the cache.
    */
   private boolean alreadyChecked = false;

   public ClassLoader getReloadingClassLoader(ClassLoader parent,
         boolean childFirst) throws MalformedURLException, FileNotFoundException {
      // Outside a server no reloading loader is built or cached.
      if (!TWEnvironment.isServer()) {
         return parent;
      }
      final String METHOD_NAME = "getReloadingClassLoader";
      synchronized (classLoaders) {
         if (!alreadyChecked || !TWConfiguration.getInstance().getServer().isReloadableJarLocationLoadOnlyOnce()) {
            // Set before the checks below, so under load-only-once an empty location on the first
            // call is not read again.
            alreadyChecked = true;
            
            String jarLocation = TWConfiguration.getInstance().getServer()
               .getReloadableJarLocation();
            if (jarLocation == null || jarLocation.trim().length() == 0) {
               return parent;
            }
            File dir = new File(jarLocation);
            
            if (logger.isLoggable(Level.FINE))
               logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Checking reloadable jar location: " + dir.getAbsolutePath());
            
            // A missing or non-directory location fails the call instead of falling back to the
            // parent.
            if (!dir.exists() || !dir.isDirectory())
               throw new FileNotFoundException("reloadable_jar_location " + jarLocation + " must exist and be a directory");

            // Only names ending exactly in ".jar" are taken; the match is case-sensitive.
            File[] jarFiles = dir.listFiles(new FilenameFilter() {
               public boolean accept(File dir, String fileName) {
                  return fileName.endsWith(".jar");
               }            
            });
            if (jarFiles.length == 0) {
               return parent;
            }
            Set<File> jars = CollectionsFactory.newHashSet(jarFiles.length);
            long lastModified = 0L;
            for (int i = 0; i < jarFiles.length; i++) {
               File jarFile = jarFiles[i];
               lastModified = Math.max(jarFile.lastModified(), lastModified);
               jars.add(jarFile);
            }
            List<URL> urlList = null;
            // Reloads on a newer timestamp or a changed set: with {a.jar, b.jar} before and
            // {a.jar} now, containsAll is true but sizes 2 and 1 differ, so removal is caught.
            if (lastModified > latestLastModified || !lastJars.containsAll(jars) || lastJars.size() != jars.size()) {
               try {
                  urlList = jarsToUrls(jars);
                  latestLastModified = lastModified;
                  lastUrls = urlList.toArray(new URL[urlList.size()]);
                  lastJars = jars;
                  // Forces new loaders over the new copies; loaders already handed out keep the
                  // old URLs.
                  classLoaders.clear();
               }
               catch(IOException e) {
                  // urlList is still null here; since latestLastModified is unchanged, the next
                  // call retries the copy and the old URLs stay in use.
                  WLELoggerUtils.logError(logger, "core.exceptionCopyingJar", new Object[] {urlList, e}, e);
               }
            }
         }

         // childFirst only applies when a loader is created; a cached loader is returned with
         // whatever mode it was built in.
         ClassLoader newClassLoader = classLoaders.get(parent);
         if (newClassLoader == null) {
            newClassLoader = childFirst ? (ClassLoader) new ChildFirstClassLoader(
                  lastUrls, parent) : (ClassLoader) new ParentFirstClassLoader(
                  lastUrls, parent);
            classLoaders.put(parent, newClassLoader);
         }
         return newClassLoader;
      }
   }

   public static class ParentFirstClassLoader extends ConfigurableClassLoader {
      public ParentFirstClassLoader(URL[] urls, ClassLoader classLoader) {
         super(true, urls, classLoader);
      }
   }

   public static class ChildFirstClassLoader extends ConfigurableClassLoader {
      public ChildFirstClassLoader(URL[] urls, ClassLoader classLoader) {
         super(false, urls, classLoader);
      }
   }

   /**
    * isParentFirst chooses which side, parent or this loader's own URLs, is searched first for
    * both classes and resources.
    */
   static class ConfigurableClassLoader extends URLClassLoader {
      private boolean isParentFirst;

      protected ConfigurableClassLoader(boolean parentFirst, URL[] urls,
            ClassLoader parent) {
         super(urls, parent);
         this.isParentFirst = parentFirst;
      }

      public URL getResource(String resourceName) {
         URL url = getFirstResource(resourceName);
         if (url != null)
            return url;
         else
            return getSecondResource(resourceName);
      }

      private URL getFirstResource(String resourceName) {
         return getParentOrChildResource(isParentFirst, resourceName);
      }

      private URL getSecondResource(String resourceName) {
         return getParentOrChildResource(!isParentFirst, resourceName);
      }

      private URL getParentOrChildResource(boolean fromParent,
            String resourceName) {
         // super.getResource asks the parent before this loader's URLs, while findResource
         // searches only this loader's URLs.
         return fromParent ? super.getResource(resourceName)
               : findResource(resourceName);
      }

      private Class<?> findFirstClass(String name)
            throws ClassNotFoundException {
         return getParentOrChildClass(isParentFirst, name);
      }

      private Class<?> findSecondClass(String name)
            throws ClassNotFoundException {
         return getParentOrChildClass(!isParentFirst, name);
      }

      private Class<?> getParentOrChildClass(boolean fromParent, String name)
            throws ClassNotFoundException {
         // super.loadClass uses normal parent delegation, which also reaches this loader's URLs;
         // findClass defines the class from this loader's URLs only.
         return fromParent ? super.loadClass(name, false) : findClass(name);
      }

      /**
       * Checks already loaded classes first so a class is defined only once by this loader. If the
       * first side throws ClassNotFoundException or AlraNoRuntimeException, the second side is
       * tried, and a failure there reaches the caller. Synchronized so two threads cannot define
       * the same class twice.
       */
      protected synchronized Class<?> loadClass(String name, boolean resolve)
            throws ClassNotFoundException {

         // Without this check a second request could define the same class again in this loader
         // and fail.
         Class<?> klass = findLoadedClass(name);

         if (klass == null) {
            try {
               klass = findFirstClass(name);
            } catch (ClassNotFoundException cnfe) {
               // klass is still null
            } catch (AlraNoRuntimeException e) {
               // klass is still null
            }
            if (klass == null) {
               // Any ClassNotFoundException here reaches the caller.
               klass = findSecondClass(name);
            }
         }
         if (resolve)
            resolveClass(klass);
         return klass;
      }

   }

   /**
    * Loaders get URLs of copies, so they never open the files in the configured directory; a copy
    * whose URL cannot be formed is logged and skipped, making the list shorter than jars.
    */
   private static List<URL> jarsToUrls(Collection<File> jars) throws IOException {
      List<File> localFiles = makeLocalCopies(jars);
      List<URL> urls = CollectionsFactory.newArrayList(localFiles.size());
      for (File file : localFiles) {
         try {
            urls.add(file.toURI().toURL());
         } catch (MalformedURLException e) {
            Object[] params = new Object[] {file.getAbsolutePath(), e};
            WLELoggerUtils.logWarning(logger, "core.notGetURL", params, e);
         }
      }
      return urls;
   }

   /**
    * A fixed subdirectory of the common temporary directory, shared by the static cleanup and
    * makeLocalCopies.
    */
   private static File getReloadableJarTempDirectory() {
      String globalTempDir = TWConfiguration.getInstance().getCommon().getTemporaryDirectory();
      return new File(globalTempDir, "configurable.classloader");
   }
   
   // Copies the jars into a new temporary directory below the reloadable jar temp directory.
   private static List<File> makeLocalCopies(Collection<File> jars) throws IOException {
      File reloadableParentDir = getReloadableJarTempDirectory();
      if (!reloadableParentDir.exists()) {
         reloadableParentDir.mkdirs();
      }
      // Each reload gets its own new directory, so earlier copies stay until the parent directory
      // is cleaned when this class is next loaded.
      File tempDir = FileUtils.createTempDir(reloadableParentDir);
      List<File> copiedFiles = CollectionsFactory.newArrayList(jars.size());
      for (File jar : jars) {
         copiedFiles.add(FileUtils.copyFileToDir(jar, tempDir));
      }
      return copiedFiles;
   }

}
