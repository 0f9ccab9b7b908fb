/*
 * A localization entry of a coach view, ordered by seq so CoachView.getLocalizations returns
 * entries in sequence order.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.client.persistence.autogen.CoachViewLocalizationAutoGen;

public class CoachViewLocalization extends CoachViewLocalizationAutoGen implements Comparable<CoachViewLocalization>, Sequence
{
   public CoachViewLocalization()
   {
   }

   public CoachViewLocalization(CoachView parent)
   {
      super(parent);
   }

   /**
    * A null seq sorts after any numbered entry, and two nulls compare equal.
    */
   @Override
   public int compareTo(CoachViewLocalization o)
   {
      if (getSeq() == null)
      {
         return o.getSeq() == null ? 0 : 1;
      }
      if (o.getSeq() == null)
      {
         return -1;
      }
      return getSeq().compareTo(o.getSeq());
   }   
}
