package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByNameCaseInsensitiveFilter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;

/**
 * Factory class for the CaseProperty POJO.
 */
public class CasePropertyFactory extends AbstractUnversionedPOFactory<
    POType.CaseProperty, CaseProperty> 
{
   /**
    * Shared instance; the public constructors still allow other instances, such as one bound to
    * its own delegate.
    */
   private final static CasePropertyFactory instance = new CasePropertyFactory();

   /**
    * @see AbstractUnversionedPOFactory#AbstractUnversionedPOFactory(boolean)
    */
   public CasePropertyFactory()
   {
      // The true flag is passed to every instance built by either constructor.
      super( true );
   }

   /**
    * @see AbstractUnversionedPOFactory#AbstractUnversionedPOFactory(PersistenceServicesDelegate, boolean)
    */
   public CasePropertyFactory( PersistenceServicesDelegate psd )
   {
      super( psd, true );
   }
   
   public static CasePropertyFactory getInstance() 
   { 
      return instance; 
   }

   @Override
   protected POType.CaseProperty getPOType()
   {
      return POType.CaseProperty;
   }

   /**
    * Create a new CaseProperty.
    * @return A new, blank CaseProperty object.
    */
   @Override
   public CaseProperty create()
   {
      return createCaseProperty();
   }

   public CaseProperty createCaseProperty()
   {
      return new CaseProperty();
   }

   /**
    * Get the CaseProperty POJO by name
    * @param name
    * @return the unique CaseProperty for the give name
    * @throws AlraNoException
    */
   @Override
   public CaseProperty findByName(String name) throws AlraNoException 
   {
      // Exact-name lookup outside any versioning context; a single result is expected.
      return (CaseProperty)psDelegate.findSingleByFilter(
         VersioningContext.none(), 
         getPOType(), 
         new FindByNameFilter(name));
   }
   
   /**
    * Get the CaseProperty POJO by name
    * @param name
    * @param useCache boolean to control whether to read the value from cache.
    * @return the unique CaseProperty for the give name
    * @throws AlraNoException
    */
   @Override
   public CaseProperty findByName(String name, boolean useCache) throws AlraNoException 
   {
      // The useCache flag is ignored; every call goes through the delegate.
      return findByName(name);
   }

   /**
    * Like findByName but name case is ignored, so names differing only in case may collide.
    */
   public CaseProperty findByNameCaseInsensitive(String name) throws AlraNoException
   {
      return (CaseProperty) psDelegate.findSingleByFilter(
         VersioningContext.none(),
         getPOType(),
         new FindByNameCaseInsensitiveFilter(name));
   }
}
