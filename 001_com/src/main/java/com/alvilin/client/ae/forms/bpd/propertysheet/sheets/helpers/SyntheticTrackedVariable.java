/*
 * Presents one tracked variable at one tracking point as a set of editable properties, backed by
 * the tracking point's list of tracked-variable uses. Each read searches that list for the use
 * whose tracked variable id matches and derives enabled and expression from it. Enabling or
 * setting an expression creates a use when none exists. Disabling removes the use, so the
 * expression reads back as null. Equality depends only on the tracking point's external unique id
 * and the tracked variable id, so two wrappers for the same pair are equal.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.sheets.helpers;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackedVariableUseImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SyntheticTrackedVariable extends TWModelObjectImpl
{
   private static final Logger logger = Logger.getLogger(SyntheticTrackedVariable.class);

   public static final String PROPERTY_ENABLED = "enabled";
   public static final String PROPERTY_NAME = "name";
   public static final String PROPERTY_TYPE = "type";
   public static final String PROPERTY_DISPLAY = "display";
   public static final String PROPERTY_EXPRESSION = "expression";

   /**
    * The display property is left out of this list.
    */
   private static final String[] ALL_PROPERTIES_ARRAY =
         new String[]{
            PROPERTY_ENABLED,
            PROPERTY_NAME,
            PROPERTY_TYPE,
            PROPERTY_EXPRESSION
         };

   private static final List ALL_PROPERTIES = Collections.unmodifiableList(Arrays.asList(ALL_PROPERTIES_ARRAY));

   /**
    * These two references are the whole state; every derived property is recomputed from them on
    * each call rather than cached.
    */
   private BPDTrackingEventActionImpl trackingPoint;
   private TrackedVariable trackedVariable;

   public SyntheticTrackedVariable(BPDTrackingEventActionImpl trackingPoint, TrackedVariable trackedVariable)
   {
      this.trackingPoint = trackingPoint;
      this.trackedVariable = trackedVariable;
   }

   /**
    * Enabled means a matching use exists and is itself enabled; with no use it is false.
    */
   public boolean isEnabled()
   {
      BPDTrackedVariableUseImpl use = getTrackedVariableUse();
      return (use != null && use.isEnabled());
   }

   /**
    * The old enabled value is captured before any change so the enabled event carries the true
    * previous state. Disabling deletes the use instead of clearing its flag, so an expression
    * change to null is fired first, using the expression read before removal. Enabling reuses an
    * existing use or creates one.
    */
   public void setEnabled(boolean enabled)
   {
      boolean oldValue = isEnabled();
      BPDTrackedVariableUseImpl use = getTrackedVariableUse();

      if (enabled)
      {
         if (use != null)
            use.setEnabled(true);
         else
            createNewTrackedVariableUse();
      }
      else if (use != null)
      {
         String oldExpr = getExpression();

         use.remove();

         firePropertyChange(PROPERTY_EXPRESSION, oldExpr, null);
      }
      firePropertyChange(PROPERTY_ENABLED, oldValue, enabled);
   }

   /**
    * Linear scan returning the first use whose tracked variable id equals this variable's id; a
    * null use list or null variable id gives null, which callers treat as not enabled.
    */
   private BPDTrackedVariableUseImpl getTrackedVariableUse()
   {
      List uses = trackingPoint.getTrackedVariableUses();
      ID<POType.TrackedVariable> varId = trackedVariable.getTrackedVariableId();

      if (uses != null && varId != null)
      {
         for (Iterator it = uses.iterator(); it.hasNext();)
         {
            BPDTrackedVariableUseImpl use = (BPDTrackedVariableUseImpl) it.next();
            if (varId.equals(use.getTrackedVariableId()))
            {
               return use;
            }
         }
      }
      return null;
   }

   /**
    * A new use is attached to the tracking point, bound to this variable and switched on, so a
    * created use always reads as enabled.
    */
   private BPDTrackedVariableUseImpl createNewTrackedVariableUse()
   {
      BPDTrackedVariableUseImpl use = trackingPoint.addTrackedVariableUse();
      use.setTrackedVariable(trackedVariable);
      use.setEnabled(true);
      // TODO how do I set the value expression to null?
      return use;
   }

   public String getName()
   {
      return trackedVariable.getName();
   }

   /**
    * Wraps the trimmed type in parentheses, e.g. " Integer " becomes "(Integer)"; a null type
    * gives an empty string.
    */
   public String getType()
   {
      if (trackedVariable.getType() != null)
         return "(" + trackedVariable.getType().trim() + ")";
      else
         return "";
   }

   public String getExpression()
   {
      BPDTrackedVariableUseImpl use = getTrackedVariableUse();

      return use == null ? null : use.getValueExpression();
   }

   /**
    * If no use exists one is created first, so setting an expression also makes the variable
    * enabled.
    */
   public void setExpression(String expr)
   {
      String oldValue = getExpression();

      BPDTrackedVariableUseImpl use = getTrackedVariableUse();
      if (use == null)
      {
         use = createNewTrackedVariableUse();
      }

      use.setValueExpression(expr);
      firePropertyChange(PROPERTY_EXPRESSION, oldValue, expr);
   }

   public Collection<String> getPropertyNames()
   {
      return ALL_PROPERTIES;
   }

   /**
    * Dispatches on the property name; display joins name and type with a space, e.g. "count
    * (Integer)", and unknown names fall through to the superclass.
    */
   public Object getPropertyValue(String propertyName)
   {
      if (PROPERTY_ENABLED.equals(propertyName))
      {
         return isEnabled();
      }
      else if (PROPERTY_NAME.equals(propertyName))
      {
         return getName();
      }
      else if (PROPERTY_TYPE.equals(propertyName))
      {
         return getType();
      }
      else if (PROPERTY_EXPRESSION.equals(propertyName))
      {
         return getExpression();
      }
      else if (PROPERTY_DISPLAY.equals(propertyName))
      {
         return getName() + " " + getType();
      }
      else 
      {
         return super.getPropertyValue(propertyName);
      }
   }

   private String getTrackingPointId()
   {
      return trackingPoint == null ? null : trackingPoint.getExternalUniqueId();
   }

   private ID<POType.TrackedVariable> getTrackedVariableId()
   {
      return trackedVariable == null ? null : trackedVariable.getTrackedVariableId();
   }

   /**
    * Null-safe comparison: two nulls are equal, one null is not.
    */
   private <T extends POType> boolean idsEqual(ID<T> id1, ID<T> id2)
   {
      return (id1 == null ? id2 == null : id1.equals(id2));
   }

   private boolean euidsEqual(String id1, String id2)
   {
      return (id1 == null ? id2 == null : id1.equals(id2));
   }

   public boolean equals(Object o)
   {
      if (this == o) return true;
      if (!(o instanceof SyntheticTrackedVariable)) return false;

      final SyntheticTrackedVariable variable = (SyntheticTrackedVariable) o;

      if (!euidsEqual(getTrackingPointId(), variable.getTrackingPointId())) return false;
      if (!idsEqual(getTrackedVariableId(), variable.getTrackedVariableId())) return false;

      return true;
   }

   /**
    * Combines the same two ids that equals compares, so equal objects hash alike; e.g. euid hash 5
    * and id hash 3 give 29 * 5 + 3 = 148, with 0 used for a null id.
    */
   public int hashCode()
   {
      String euid = getTrackingPointId();
      int result = (euid != null ? euid.hashCode() : 0);
      ID id = getTrackedVariableId();
      result = 29 * result + (id != null ? id.hashCode() : 0);
      return result;
   }
}
