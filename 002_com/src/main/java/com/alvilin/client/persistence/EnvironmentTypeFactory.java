/*
 * Singleton factory for environment type objects that only supports reading: lookups come from the
 * unversioned base factory, while create, save and every remove overload throw
 * UnsupportedOperationException.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

public class EnvironmentTypeFactory extends AbstractUnversionedPOFactory<POType.EnvironmentType, EnvironmentType>
{
   /**
    * Created eagerly at class load; getInstance always returns this one object.
    */
   static private final EnvironmentTypeFactory instance = new EnvironmentTypeFactory();

   public static EnvironmentTypeFactory getInstance()
   {
      return instance;
   }

   @Override
   protected POType.EnvironmentType getPOType()
   {
      return POType.EnvironmentType;
   }

   public EnvironmentType create() 
   {
      // Never returns; its message points to database loading as the way to add new types.
      throw new UnsupportedOperationException("Read only PO. Create new types through DB Load");
   }

   public void save(EnvironmentType po) throws AlraNoException
   {
      throw new UnsupportedOperationException("Read only PO.");
   }

   public void remove(EnvironmentType abstractPO) throws AlraNoException
   {
      throw new UnsupportedOperationException("Read only PO.");
   }

   /**
    * Bulk removal is refused just like single removal, so callers cannot get round the read-only
    * rule through a list of IDs.
    */
   public void remove(List<ID<POType.EnvironmentType>> ids) throws AlraNoException
   {
      throw new UnsupportedOperationException("Read only PO.");
   }
   
   public void remove(ID<POType.EnvironmentType> pk) throws AlraNoException
   {
      throw new UnsupportedOperationException("Read only PO.");
   }
  
}
