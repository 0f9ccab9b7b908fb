/*
 * An inline script of a coach view, ordered by seq so CoachView.getInlineScripts returns scripts
 * in sequence order.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.client.persistence.autogen.CoachViewInlineScriptAutoGen;

public class CoachViewInlineScript extends CoachViewInlineScriptAutoGen implements Comparable<CoachViewInlineScript>, Sequence
{
   public CoachViewInlineScript()
   {
   }

   public CoachViewInlineScript(CoachView parent)
   {
      super(parent);
   }

   /**
    * A null seq sorts after any numbered script, and two nulls compare equal.
    */
   @Override
   public int compareTo(CoachViewInlineScript o)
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
