/*
 * Creates CoachView objects for the library persistence layer through the shared instance returned
 * by getInstance. create() returns a bare view, while createCoachView can also assign a new GUID.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class CoachViewFactory
      extends AbstractLibraryPOFactory<POType.CoachView, CoachView>
{
   /**
    * Created eagerly at class load, so getInstance never returns null.
    */
   private static CoachViewFactory instance = new CoachViewFactory();

   @Override
   public CoachView create()
   {
      return new CoachView();
   }

   @Override
   protected POType.CoachView getPOType()
   {
      return POType.CoachView;
   }

   public static CoachViewFactory getInstance()
   {
      return instance;
   }

   /**
    * With generateGuid false, the view is left without a GUID, as from create().
    */
   public CoachView createCoachView(final boolean generateGuid)
   {
      CoachView view = new CoachView();
      if(generateGuid)
         view.setGuid(GUID.generateGUID());
      return view;
   }


   
}
