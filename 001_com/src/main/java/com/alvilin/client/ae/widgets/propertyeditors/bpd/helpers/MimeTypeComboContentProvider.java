/*
 * Supplies the MIME type strings listed in the authoring-environment configuration as both the
 * keys and the labels of a combo. The lists are static: the first constructor reads the
 * configuration once, and later instances reuse the result.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.author.MimeTypeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This class obtains the list of mime types
 * and provides that info to the mime types combo
 *
 */
public class MimeTypeComboContentProvider implements ComboEditorContentProvider {

	
   static List<String> mTypeList;
   static List<String> keyList;

   public MimeTypeComboContentProvider() throws AlraNoException 
   {
                  
      if(mTypeList == null)
      {
         // The check is on mTypeList, so it must be assigned only after the configuration read
         // succeeds; if that read throws, the next constructor tries again.
         mTypeList = new ArrayList();
         MimeTypeConfig [] types = TWConfiguration.getInstance().getAuthoringEnvironment().getMimeTypes().getMimeType();
         for(MimeTypeConfig m : types)
         {
            mTypeList.add(m.getType());
         }
         
         // The keys are a separate copy holding the same strings in the same order, so key and
         // label positions line up.
         keyList = new ArrayList();
         keyList.addAll(mTypeList);
         
      }
      
   }

   public List getComboKeys()
   {
      return keyList;
   }

   public List getComboValues() 
   {
      return mTypeList;
   }

   public int getDefaultValue()
   {
      // This returns -1 when that type is not in the configured list.
      return mTypeList.indexOf("application/octet-stream");
   }
	
}
