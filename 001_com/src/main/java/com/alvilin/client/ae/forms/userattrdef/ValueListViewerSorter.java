package com.alvilin.client.ae.forms.userattrdef;

import com.alvilin.client.persistence.UserAttributeDefValue;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Compares two UserAttributeDefValue item objects based on their seq values
 */
public class ValueListViewerSorter extends ViewerSorter  {       
   
    /**
     * Orders values by seq, with a null seq counted as 0. Equal seqs return 0.
     */
    public int compare(Viewer viewer, Object value1, Object value2) {
         if(value1 instanceof UserAttributeDefValue && value2 instanceof UserAttributeDefValue){           
           int seq1 = 0;
           if(((UserAttributeDefValue)value1).getSeq() != null){
               seq1 = ((UserAttributeDefValue)value1).getSeq().intValue();
           }
           int seq2 = 0;
           if(((UserAttributeDefValue)value2).getSeq() != null){
               seq2 = ((UserAttributeDefValue)value2).getSeq().intValue();
           }           
           return ( seq1 > seq2 ) ? 1 : ( ( seq1 < seq2 ) ? -1 : 0 );                      
        }
        // Other object types fall back to the default ViewerSorter comparison.
        return super.compare(viewer, value1, value2);
    }
}
