/*
 * Shows a localized combo for choosing an assignment type: it builds matching key and label lists
 * and the index to preselect. update clears all three, then adds one entry for each single bit set
 * in the configuration's valid-types bit field, in rising bit order. addAssignmentType does the
 * work for one bit. Call update before reading the lists or the default index.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.data.metric.SingleMetricSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides the content for the Assignment Type combo box
 * 
 * @see ComboEditorContentProvider
 */

public class AssignmentTypeContentProvider implements ComboEditorContentProvider
{
   private List comboKeys = new ArrayList();
   
   private List comboValues = new ArrayList();
   
   /**
    * This is a position in comboKeys, not a type value. It stays 0 when no added type equals the
    * settings' type.
    */
   private int defaultValue;
   
   /**
    * This method updates the contents of the Assignment Type combo based on
    * the valid assignment types of the configuration and the current settings
    * 
    * @param config
    * @param settings
    */
   public void update(MetricItemTypeConfiguration config, SingleMetricSettings settings)
   {         
      comboKeys.clear();
      comboValues.clear();
      defaultValue=0;
      
      // A zero bit field gives the single key 0 with the automatic label, because no bit then
      // passes the mask test.
      if (config != null && (config.getValidAssignmentTypesBitField() == 0))
      {
         comboKeys.add(0);
         comboValues.add(AEMessages.getString("assignmentType.automatic", null)); //$NON-NLS-1$
      }

      if (config != null)
      {
         // The shift visits 1, 2, 4, up to 1073741824. The next shift overflows to a negative int
         // and ends the loop, so bit 31 is never tested.
         for (int bit =1; bit > 0; bit <<= 1)
         {
            addAssignmentType(config, settings, bit);
         }
      }
   } 
   
   private void addAssignmentType(MetricItemTypeConfiguration config, SingleMetricSettings settings, int assignmentType)
   {
      if(assignmentType == 8) return;
      
      if(0 != (config.getValidAssignmentTypesBitField() & assignmentType)) 
      {
         String text = AEMessages.getString("assignmentType."+assignmentType, null); //$NON-NLS-1$
         if (assignmentType == 16)
         {
            String customText = config.getParametricAssignmentDescription();
            if (customText != null)
               text = customText;
         }

         // The settings argument must be non-null whenever the bit field has a set bit. For
         // example, bits 2, 4 and 16 give keys [2, 4, 16], and a current type of 16 makes the
         // default 2.
         if(assignmentType == settings.getAssignmentType())
         {
            defaultValue=comboKeys.size();
         }
         
         comboKeys.add(assignmentType);
         comboValues.add(text);
      }
   }

   public List getComboKeys() {
      return comboKeys;
   }

   public List getComboValues() {
      return comboValues;
   }

   @Override
   public int getDefaultValue()
   {
       return defaultValue;
   }

}
