/*
 * Forwards each TraceDelegate call (received, deleteTraceRecord, receiveCompleted, validated,
 * loaded, deleted, requeued) with its arguments unchanged to the Trace session bean or to an
 * in-process core object. Every public method picks one of three paths. The first is a direct call
 * on the TraceCore object from Registry, used when running inside core and forceEjbCall is false.
 * The second, on WebSphere 6.1, is a remote call wrapped by WebsphereDelegateHelper so it runs as
 * the current subject; the third is a plain remote call. Both remote paths get the home from
 * getHome, create one bean, make a single call and remove the bean in a finally block.
 */
package com.alvilin.client.delegate;

import com.alvilin.server.ejb.tracking.Trace;

/**
 * Default Delegate for Trace stateless session bean.
 */
public class TraceDelegateDefault implements TraceDelegate {
  /**
   * When non-null, getHome opens its own JNDI context against this URL, and the locator field is
   * not consulted for the lookup.
   */
  private String providerUrl;
  /**
   * Used for lookup only when providerUrl is null, falling back to
   * ServiceLocator.getDefaultInstance() when this is null as well; it is also passed as given,
   * possibly null, to WebsphereDelegateHelper.
   */
  private com.alvilin.client.delegate.common.ServiceLocator locator;
  /**
   * When true, the in-core shortcut is skipped even inside core, so every call goes through the
   * EJB lookup path.
   */
  private boolean forceEjbCall = false;

  /**
   * Leaves both providerUrl and locator null, so lookups use the default ServiceLocator.
   */
  public TraceDelegateDefault() {
  }

  public TraceDelegateDefault(String providerUrl) {
    this.providerUrl = providerUrl;
  }

  public TraceDelegateDefault(com.alvilin.client.delegate.common.ServiceLocator locator) {
    this.locator = locator;
  }

  /**
   * The two-argument constructors also set forceEjbCall; the single-argument ones leave it false.
   */
  public TraceDelegateDefault(String providerUrl, boolean forceEjbCall) {
    this.providerUrl = providerUrl;
    this.forceEjbCall = forceEjbCall;
  }

  public TraceDelegateDefault(com.alvilin.client.delegate.common.ServiceLocator locator, boolean forceEjbCall) {
    this.locator = locator;
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Resolves the TraceHome bound under ejb/Trace; providerUrl takes priority over locator, and
   * with neither set the default ServiceLocator is used.
   */
  protected com.alvilin.server.ejb.tracking.TraceHome getHome() throws com.alvilin.client.delegate.common.ServiceLocatorException {
    try {
      if (providerUrl != null) {
        // Only PROVIDER_URL is placed in the environment, so other JNDI settings come from the
        // usual defaults such as jndi.properties or system properties.
        java.util.Hashtable<String,String> jndiProps = new java.util.Hashtable<String,String>();
        jndiProps.put(javax.naming.Context.PROVIDER_URL, providerUrl);
        javax.naming.InitialContext ctx = new javax.naming.InitialContext(jndiProps);
        try {
          // PortableRemoteObject.narrow is needed because a remote home found over RMI-IIOP may
          // not be castable directly.
          return (com.alvilin.server.ejb.tracking.TraceHome) javax.rmi.PortableRemoteObject.narrow(ctx.lookup("ejb/Trace"), com.alvilin.server.ejb.tracking.TraceHome.class);
        } finally {
          // Runs after the lookup whether it succeeds or throws, so the context is closed on each
          // call and a new one is created the next time.
          ctx.close();
        }
      } else {
        // This local locator shadows the field, so the null fallback never changes the stored
        // field.
        com.alvilin.client.delegate.common.ServiceLocator locator = this.locator == null ? com.alvilin.client.delegate.common.ServiceLocator.getDefaultInstance() : this.locator;
        // The narrowed home is handed to locator.proxyEJBHome, and that call's result is what
        // callers receive.
        return locator.proxyEJBHome((com.alvilin.server.ejb.tracking.TraceHome) javax.rmi.PortableRemoteObject.narrow(locator.lookup("ejb/Trace"), com.alvilin.server.ejb.tracking.TraceHome.class));
      }
    } catch (javax.naming.NamingException e) {
      // A NamingException from creating the context, from the lookup or from close becomes a
      // ServiceLocatorException; runtime exceptions such as a failed cast pass through unwrapped.
      throw new com.alvilin.client.delegate.common.ServiceLocatorException(e);
    }
  }

   /**
    * Returns the ID produced by whichever path runs, with type and synchronizationId passed on
    * unchanged.
    */
   @Override
   public com.alvilin.client.persistence.common.ID received(final java.lang.Integer type, final java.lang.String synchronizationId) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
     try {
       // Both conditions are evaluated on every call, and the platform property is read again each
       // time the first branch is not taken, so the path can differ between calls.
       if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
         // The core object is fetched by the name TraceCore on each call and obtained as a
         // TraceDelegate, so the same method is invoked on it directly in this process.
         return com.alvilin.core.Registry.getInstance().getEjbCore("TraceCore", TraceDelegate.class).received(type, synchronizationId);
       } else if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())){
           // On a WAS 6.1 server the call runs as the current subject
           return (com.alvilin.client.persistence.common.ID)com.alvilin.client.delegate.common.WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new java.security.PrivilegedExceptionAction() {
           // Executed by the helper; the value it returns is cast to ID above, so it must return
           // the bean's result unchanged.
           public Object run() throws java.lang.Exception {
             // A new bean is created for this single call, and getHome repeats the JNDI lookup
             // each time.
             com.alvilin.server.ejb.tracking.Trace home = getHome().create();
             try
             {
               return home.received(type, synchronizationId);
             }
             finally
             {
               // Removal sits in finally so the bean is released even when received throws; if
               // remove itself throws, that exception replaces the original one.
               home.remove();
             }
           }
         });
       } else {
           // Same create, call and remove sequence as the WebSphere branch, without the subject
           // wrapping.
           Trace home = getHome().create();
           try
           {
	      return home.received(type, synchronizationId);
	   } finally {
             home.remove();
           }
       }
     } catch( java.lang.Exception e ) {
        // Every Exception from any of the three paths is passed to asBusinessDelegateException,
        // and its result is what gets thrown.
        throw BusinessDelegateException.asBusinessDelegateException(e);
     }
  }

  /**
   * Uses the same three-path dispatch as received, but returns nothing.
   */
  @Override
  public void deleteTraceRecord(final com.alvilin.client.persistence.common.ID loadTraceId) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
    try {
      if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
        com.alvilin.core.Registry.getInstance().getEjbCore("TraceCore", TraceDelegate.class).deleteTraceRecord(loadTraceId);
      } else if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())){
          // On a WAS 6.1 server the call runs as the current subject
          com.alvilin.client.delegate.common.WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new java.security.PrivilegedExceptionAction() {
          public Object run() throws java.lang.Exception {
            com.alvilin.server.ejb.tracking.Trace home = getHome().create();
            try
            {
              home.deleteTraceRecord(loadTraceId);
              // PrivilegedExceptionAction.run must return an Object, so null is returned for this
              // void call and the helper's result is ignored.
              return null;
            }
            finally
            {
              home.remove();
            }
          }
        });
      } else {
          Trace home = getHome().create();
          try
          {
            home.deleteTraceRecord(loadTraceId);
          } finally {
            home.remove();
          }
      }
    } catch( java.lang.Exception e ) {
       throw BusinessDelegateException.asBusinessDelegateException(e); 
    }
  }

  /**
   * Same dispatch as deleteTraceRecord, forwarding loadTraceId to receiveCompleted.
   */
  @Override
  public void receiveCompleted(final com.alvilin.client.persistence.common.ID loadTraceId) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
    try {
      if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
        com.alvilin.core.Registry.getInstance().getEjbCore("TraceCore", TraceDelegate.class).receiveCompleted(loadTraceId);
      } else if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())){
          // On a WAS 6.1 server the call runs as the current subject
          com.alvilin.client.delegate.common.WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new java.security.PrivilegedExceptionAction() {
          public Object run() throws java.lang.Exception {
            com.alvilin.server.ejb.tracking.Trace home = getHome().create();
            try
            {
              home.receiveCompleted(loadTraceId);
              return null;
            }
            finally
            {
              home.remove();
            }
          }
        });
      } else {
          Trace home = getHome().create();
          try
          {
            home.receiveCompleted(loadTraceId);
          } finally {
            home.remove();
          }
      }
    } catch( java.lang.Exception e ) {
       throw BusinessDelegateException.asBusinessDelegateException(e); 
    }
  }

  /**
   * The valid flag is passed through unchanged on all three paths.
   */
  @Override
  public void validated(final com.alvilin.client.persistence.common.ID loadTraceId, final boolean valid) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
    try {
      if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
        com.alvilin.core.Registry.getInstance().getEjbCore("TraceCore", TraceDelegate.class).validated(loadTraceId, valid);
      } else if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())){
          // On a WAS 6.1 server the call runs as the current subject
          com.alvilin.client.delegate.common.WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new java.security.PrivilegedExceptionAction() {
          public Object run() throws java.lang.Exception {
            com.alvilin.server.ejb.tracking.Trace home = getHome().create();
            try
            {
              home.validated(loadTraceId, valid);
              return null;
            }
            finally
            {
              home.remove();
            }
          }
        });
      } else {
          Trace home = getHome().create();
          try
          {
            home.validated(loadTraceId, valid);
          } finally {
            home.remove();
          }

      }
    } catch( java.lang.Exception e ) {
       throw BusinessDelegateException.asBusinessDelegateException(e); 
    }
  }

  /**
   * The success flag is passed through unchanged on all three paths.
   */
  @Override
  public void loaded(final com.alvilin.client.persistence.common.ID loadTraceId, final boolean success) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
    try {
      if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
        com.alvilin.core.Registry.getInstance().getEjbCore("TraceCore", TraceDelegate.class).loaded(loadTraceId, success);
      } else if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())){
          // On a WAS 6.1 server the call runs as the current subject
          com.alvilin.client.delegate.common.WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new java.security.PrivilegedExceptionAction() {
          public Object run() throws java.lang.Exception {
            com.alvilin.server.ejb.tracking.Trace home = getHome().create();
            try
            {
              home.loaded(loadTraceId, success);
              return null;
            }
            finally
            {
              home.remove();
            }
          }
        });
      } else {
          Trace home = getHome().create();
          try
          {
            home.loaded(loadTraceId, success);
          } finally {
            home.remove();
          }

      }
    } catch( java.lang.Exception e ) {
       throw BusinessDelegateException.asBusinessDelegateException(e); 
    }
  }

  /**
   * Same dispatch as deleteTraceRecord; only the bean method called differs.
   */
  @Override
  public void deleted(final com.alvilin.client.persistence.common.ID loadTraceId) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
    try {
      if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
        com.alvilin.core.Registry.getInstance().getEjbCore("TraceCore", TraceDelegate.class).deleted(loadTraceId);
      } else if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())){
          // On a WAS 6.1 server the call runs as the current subject
          com.alvilin.client.delegate.common.WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new java.security.PrivilegedExceptionAction() {
          public Object run() throws java.lang.Exception {
            com.alvilin.server.ejb.tracking.Trace home = getHome().create();
            try
            {
              home.deleted(loadTraceId);
              return null;
            }
            finally
            {
              home.remove();
            }
          }
        });
      } else {
          Trace home = getHome().create();
          try
          {
            home.deleted(loadTraceId);
          } finally {
            home.remove();
          }

      }
    } catch( java.lang.Exception e ) {
       throw BusinessDelegateException.asBusinessDelegateException(e); 
    }
  }

  /**
   * Same dispatch as deleteTraceRecord, calling requeued with the given ID.
   */
  @Override
  public void requeued(final com.alvilin.client.persistence.common.ID loadTraceId) throws BusinessDelegateException, com.alvilin.core.AlraNoException {
    try {
      if (com.alvilin.core.TWEnvironment.isInsideCore() && !forceEjbCall) {
        com.alvilin.core.Registry.getInstance().getEjbCore("TraceCore", TraceDelegate.class).requeued(loadTraceId);
      } else if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())){
          // On a WAS 6.1 server the call runs as the current subject
          com.alvilin.client.delegate.common.WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new java.security.PrivilegedExceptionAction() {
          public Object run() throws java.lang.Exception {
            com.alvilin.server.ejb.tracking.Trace home = getHome().create();
            try
            {
              home.requeued(loadTraceId);
              return null;
            }
            finally
            {
              home.remove();
            }
          }
        });
      } else {
          Trace home = getHome().create();
          try
          {
            home.requeued(loadTraceId);
          } finally {
            home.remove();
          }

      }
    } catch( java.lang.Exception e ) {
       throw BusinessDelegateException.asBusinessDelegateException(e); 
    }
  }
}
