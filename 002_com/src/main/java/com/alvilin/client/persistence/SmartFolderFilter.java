/*
 * Models one smart-folder condition: an attribute to test, an operator and a value. The By
 * constant chooses a Type, and that Type decides which operators are allowed, which value classes
 * pass validation and how the value is written to and read from XML. The constructor and loadXML
 * validate the operator and value. The setters only store the new value and fire property-change
 * events. Equality, hashing and cloning all use the same three fields.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jdom.CDATA;
import org.jdom.Element;

public class SmartFolderFilter extends TWModelObjectImpl implements Cloneable {
   
   /**
    * Each attribute carries a message key for its display label and the Type that governs its
    * operators and value format.
    */
   public enum By {
      NAME("SmartFolderFilterEditor_displayedFilters_1", Type.STRING),
      LAST_MODIFIED_BY("SmartFolderFilterEditor_displayedFilters_2", Type.ID),
      LAST_MODIFIED_BY_ME("SmartFolderFilterEditor_displayedFilters_3", Type.BOOLEAN),
      LAST_MODIFIED_DATE("SmartFolderFilterEditor_displayedFilters_4", Type.DATE),
      FAVORITE("SmartFolderFilterEditor_displayedFilters_5", Type.BOOLEAN),
      TYPE("SmartFolderFilterEditor_displayedFilters_6", Type.PO),
      TAG("SmartFolderFilterEditor_displayedFilters_7",  Type.CASE_INSENSITIVE_STRING_ENUMERATION),
      VALIDATION_ERROR("SmartFolderFilterEditor_displayedFilters_8", Type.BOOLEAN),
      VALIDATION_WARNING("SmartFolderFilterEditor_displayedFilters_9", Type.BOOLEAN),
      CATEGORY("SmartFolderFilterEditor_displayedFilters_10", Type.CATEGORY),
      EXPOSED("SmartFolderFilterEditor_displayedFilters_11", Type.BOOLEAN),
      CURRENTLY_OPEN("SmartFolderFilterEditor_displayedFilters_12", Type.BOOLEAN),
      CURRENTLY_CHANGED("SmartFolderFilterEditor_displayedFilters_13", Type.BOOLEAN),
      CURRENTLY_CHANGED_BY_OTHER("SmartFolderFilterEditor_displayedFilters_14", Type.BOOLEAN),
      TAG_GROUP("SmartFolderFilterEditor_displayedFilters_15", Type.TAG_GROUP);
      

      private final Type type;
      private final String key;
      
      By(String key, Type type) {
         this.key = key;
         this.type = type;
      }

      /**
       * Looks the label up from the key on every call, so it follows the current message bundle.
       */
      public String getName() {
         return UIMessages.getMessage(key);
      }
      
      public Type getType() {
         return type;
      }

      /** Return the name of this filter */
      public String toString() {
         return getName();
      }


      /**
       * Delegates to the Type, so each value encoding is defined once and shared by every
       * attribute of that type.
       */
      protected void toXML(Element element, Object value)  {
         type.toXML(element, value);
      }
      
      protected Object fromXML(Element element) {
         return type.fromXML(element);
      }
   }
   
   /**
    * Each constant lists its allowed operators through the varargs constructor and implements
    * three hooks: a class check for values, an XML writer and an XML reader.
    */
   public enum Type {
      /**
       * The value is stored as "true" or "false" in the val attribute; new Boolean(String) reads
       * any other text, or a missing attribute, as false.
       */
      BOOLEAN(Op.EQUALS, Op.NOT_EQUALS)  {
         protected boolean isSupportedDataType(Class<?> dataType) {
            return boolean.class.isAssignableFrom(dataType) || Boolean.class.isAssignableFrom(dataType);
         }
         
         protected void toXML(Element element, Object value) {
            element.setAttribute("val", ((Boolean)value).toString());
         }

         protected Object fromXML(Element element) {
            return new Boolean(element.getAttributeValue("val"));
         }

      },
      /**
       * The value lives in the val attribute; a missing attribute reads back as null.
       */
      STRING(Op.EQUALS, Op.NOT_EQUALS, Op.CONTAINS, Op.NOT_CONTAINS) {
         protected boolean isSupportedDataType(Class<?> dataType) {
            return String.class.isAssignableFrom(dataType);
         }
         
         protected void toXML(Element element, Object value) {
            element.setAttribute("val", (String)value);
         }

         protected Object fromXML(Element element) {
            return element.getAttributeValue("val");
         }
      },
      /**
       * Each string becomes a CDATA child named value; reading collects their text in document
       * order, and no children give an empty list.
       */
      ENUMERATION(Op.CONTAINS, Op.NOT_CONTAINS)  {
         protected boolean isSupportedDataType(Class<?> dataType) {
            return Collection.class.isAssignableFrom(dataType);
         }
         
         protected void toXML(Element element, Object value) {
            Collection<String> values = (Collection<String>)value;
            for (String s : values) {
               Element valueElem = new Element("value");
               valueElem.addContent(new CDATA(s));
               element.addContent(valueElem);
            }
         }

         protected Object fromXML(Element element) {
            List<String> values = CollectionsFactory.<String>newArrayList();
            for (Object object : element.getChildren("value")) {
               Element valueElem = (Element)object;
               values.add(valueElem.getText());
            }
            return values;
         }
      },
      /**
       * The XML form is the same as ENUMERATION; nothing in these methods changes letter case.
       */
      CASE_INSENSITIVE_STRING_ENUMERATION(Op.CONTAINS, Op.NOT_CONTAINS)  {
         protected boolean isSupportedDataType(Class<?> dataType) {
            return Collection.class.isAssignableFrom(dataType);
         }
         
         protected void toXML(Element element, Object value) {
            Collection<String> values = (Collection<String>)value;
            for (String s : values) {
               Element valueElem = new Element("value");
               valueElem.addContent(new CDATA(s));
               element.addContent(valueElem);
            }
         }

         protected Object fromXML(Element element) {
            List<String> values = CollectionsFactory.<String>newArrayList();
            for (Object object : element.getChildren("value")) {
               Element valueElem = (Element)object;
               values.add(valueElem.getText());
            }
            return values;
         }
      },
      /**
       * Each pair is written as its first part in the tagGroup attribute and its second as CDATA
       * text, e.g. ("Priority","High") becomes a value element with tagGroup="Priority" and text
       * High. A value element without tagGroup throws NullPointerException on reading.
       */
      TAG_GROUP(Op.CONTAINS, Op.NOT_CONTAINS)  {
         protected boolean isSupportedDataType(Class<?> dataType) {
            return Collection.class.isAssignableFrom(dataType);
         }
         
         protected void toXML(Element element, Object value) {
            Collection<Pair<String,String>> values = (Collection<Pair<String,String>>)value;
            for (Pair<String,String> s : values) {
               Element valueElem = new Element("value");
               valueElem.setAttribute("tagGroup", s.getFirst());
               valueElem.addContent(new CDATA(s.getSecond()));
               element.addContent(valueElem);
            }
         }

         protected Object fromXML(Element element) {
            List<Pair<String,String>> values = CollectionsFactory.<Pair<String,String>>newArrayList();
            for (Object object : element.getChildren("value")) {
               Element valueElem = (Element)object;
               values.add(Pair.create(valueElem.getAttribute("tagGroup").getValue(), valueElem.getText()));
            }
            return values;
         }
      },
      /**
       * Stored as milliseconds since the epoch. It is read back as java.sql.Timestamp, a Date
       * subclass, so it passes isSupportedDataType; for example, val="1000" gives Timestamp(1000),
       * and a missing val gives null.
       */
      DATE(Op.LESS_THAN, Op.GREATER_THAN) {
         protected boolean isSupportedDataType(Class<?> dataType) {
            return Date.class.isAssignableFrom(dataType);
         }
         
         protected void toXML(Element element, Object value) {
            element.setAttribute("val", String.valueOf(((Date)value).getTime()));
         }

         protected Object fromXML(Element element) {
            String val = element.getAttributeValue("val");
            return val == null ? null : new Timestamp(Long.valueOf(val).longValue());
         }
      },
      /**
       * Only Long values pass the class check, so an Integer is rejected. Reading a missing or
       * non-numeric val throws NumberFormatException.
       */
      NUMBER(Op.EQUALS, Op.NOT_EQUALS, Op.LESS_THAN, Op.GREATER_THAN) {
         protected boolean isSupportedDataType(Class<?> dataType) {
            return Long.class.isAssignableFrom(dataType);
         }
         
         protected void toXML(Element element, Object value) {
            element.setAttribute("val", String.valueOf((Long)value));
         }

         protected Object fromXML(Element element) {
            return new Long(element.getAttributeValue("val"));
         }
      },
      /**
       * The conversions are reached through a null ID reference, which Java allows without a
       * NullPointerException only when the methods are static.
       */
      ID(Op.EQUALS, Op.NOT_EQUALS) {
         protected boolean isSupportedDataType(Class<?> dataType) {
            return ID.class.isAssignableFrom(dataType);
         }
         
         protected void toXML(Element element, Object value) {
            element.setAttribute("val", ((ID<POType>)null).toExternalString((ID<POType>)value));
         }

         protected Object fromXML(Element element) {
            return ((ID<POType>)null).fromExternalString(element.getAttributeValue("val"));
         }
      },
      /**
       * POType values are written by export name as plain text and mapped back with
       * fromExportName.
       */
      PO(Op.CONTAINS, Op.NOT_CONTAINS)  {
         protected boolean isSupportedDataType(Class<?> dataType) {
            return Collection.class.isAssignableFrom(dataType);
         }
         
         protected void toXML(Element element, Object value) {
            Collection<POType> values = (Collection<POType>)value;
            for (POType s : values) {
               Element valueElem = new Element("value");
               valueElem.addContent(s.getExportName());
               element.addContent(valueElem);
            }
         }

         protected Object fromXML(Element element) {
            List<POType> values = CollectionsFactory.<POType>newArrayList();
            for (Object object : element.getChildren("value")) {
               Element valueElem = (Element)object;
               values.add(POType.fromExportName(valueElem.getText()));
            }
            return values;
         }
      },
      /**
       * Strings are written as plain text children rather than CDATA, and read back in document
       * order like ENUMERATION.
       */
      CATEGORY(Op.CONTAINS, Op.NOT_CONTAINS)  {
         protected boolean isSupportedDataType(Class<?> dataType) {
            return Collection.class.isAssignableFrom(dataType);
         }
         
         protected void toXML(Element element, Object value) {
            Collection<String> values = (Collection<String>)value;
            for (String s : values) {
               Element valueElem = new Element("value");
               valueElem.addContent(s);
               element.addContent(valueElem);
            }
         }

         protected Object fromXML(Element element) {
            List<String> values = CollectionsFactory.<String>newArrayList();
            for (Object object : element.getChildren("value")) {
               Element valueElem = (Element)object;
               values.add(valueElem.getText());
            }
            return values;
         }
      };

      private final List<Op> supportedOps;

      /**
       * Arrays.asList yields a fixed-size list backed by the varargs array, and
       * getSupportedOperators returns it directly, so add or remove on it throws
       * UnsupportedOperationException.
       */
      Type(Op... ops) {
         this.supportedOps = Arrays.asList(ops);
      }

      public List<Op> getSupportedOperators() {
         return supportedOps;
      }
      
      protected abstract boolean isSupportedDataType(Class<?> dataType);
      protected abstract void toXML(Element element, Object value);
      protected abstract Object fromXML(Element element);
   }
   
   /**
    * Operators with localized names; which ones a filter may use is decided by its Type, not here.
    */
   public enum Op {
      EQUALS("SmartFolderFilterEditor_Op_Equals"),
      NOT_EQUALS("SmartFolderFilterEditor_Op_NotEquals"),
      CONTAINS("SmartFolderFilterEditor_Op_Contains"),
      NOT_CONTAINS("SmartFolderFilterEditor_Op_NotContains"),
      LESS_THAN("SmartFolderFilterEditor_Op_LessThan"),
      GREATER_THAN("SmartFolderFilterEditor_Op_GreaterThan");

      /** The key that maps to the name of this operator */
      private String key;

      Op(String key) {
         this.key = key;
      }

      /** Return the name of this operator */
      public String getName() {
         return UIMessages.getMessage(key);
      }

      /** Return the name of this operator */
      public String toString() {
         return getName();
      }

   }
   /**
    * These names serve both firePropertyChange and getPropertyValue, so they must stay the same in
    * both.
    */
   private static final String PROPERTY_FILTER_BY = "filterBy";
   private static final String PROPERTY_FILTER_OP = "filterOp";
   private static final String PROPERTY_FILTER_VAL = "filterVal";
   private By filterBy;
   private Op filterOp;
   private Object filterVal;

   /**
    * The fields are set before verifying because both checks read them. The operator is checked
    * first, then the value. For example, (FAVORITE, CONTAINS, true) fails because BOOLEAN allows
    * only EQUALS and NOT_EQUALS. A null filterBy throws NullPointerException.
    */
   public SmartFolderFilter(By filterBy, Op filterOp, Object filterVal) {
      this.filterBy = filterBy;
      this.filterOp = filterOp;
      this.filterVal = filterVal;
      verifyOp();
      verifyVal(filterVal);
   }

   /**
    * Checks the argument against the current filterBy's type by class only. Null always passes,
    * and for collection types an ArrayList is accepted whatever its elements are.
    */
   public void verifyVal(Object filterVal) {
      if (filterVal == null) {
         return;
      }
      if (! filterBy.getType().isSupportedDataType(filterVal.getClass())) {
         throw new IllegalArgumentException("Illegal data type " + filterVal.getClass());
      }      
   }
   
   public void verifyOp() {
      if (! filterBy.getType().getSupportedOperators().contains(filterOp)) {
         throw new IllegalArgumentException("Illegal operator " + filterOp + " for  filter " + filterBy);
      }
   }
   
   public By getFilterBy() {
      return filterBy;
   }

   public Op getFilterOp() {
      return filterOp;
   }

   public Object getFilterVal() {
      return filterVal;
   }

   /**
    * None of the three setters calls verifyOp or verifyVal; each stores the new value and fires an
    * event with the old and new values.
    */
   public void setFilterBy(By filterBy) {
      By oldFilterBy = this.filterBy;
      this.filterBy = filterBy;
      firePropertyChange(PROPERTY_FILTER_BY, oldFilterBy, filterBy);
   }

   public void setFilterOp(Op filterOp) {
      Op oldFilterOp = this.filterOp;
      this.filterOp = filterOp;
      firePropertyChange(PROPERTY_FILTER_OP, oldFilterOp, filterOp);
   }

   public void setFilterVal(Object filterVal) {
      Object oldFilterVal = this.filterVal;
      this.filterVal = filterVal;
      firePropertyChange(PROPERTY_FILTER_VAL, oldFilterVal, filterVal);
   }
   
   public Object clone() throws CloneNotSupportedException
   {
       // Going through the constructor validates the copy again; the value object is shared with
       // this filter, not copied.
       return new SmartFolderFilter(getFilterBy(), getFilterOp(), getFilterVal());
   }

   public Object getPropertyValue(String name) {
      if (PROPERTY_FILTER_BY.equals(name)) {
         return filterBy;
      }
      if (PROPERTY_FILTER_OP.equals(name)) {
         return filterOp;
      }
      if (PROPERTY_FILTER_VAL.equals(name)) {
         return filterVal;
      }
      // Names other than the three filter properties fall through to the superclass.
      return super.getPropertyValue(name);
   }

   public boolean equals(Object that) {
      if (! (that instanceof SmartFolderFilter)) {
         return false;
      }
      
      SmartFolderFilter thatFilter = (SmartFolderFilter)that;
      // The value is compared with equals, so two list values match only with the same elements in
      // the same order.
      return new EqualsBuilder()
              .append(filterBy, thatFilter.filterBy)
              .append(filterOp, thatFilter.filterOp)
              .append(filterVal, thatFilter.filterVal)
              .isEquals();
   }

   // equals(Object o) is overridden in this class, so we must override hashCode() too!
   public int hashCode() {
      // Hashes the same three fields as equals, so equal filters hash alike; changing the contents
      // of a list value changes the hash.
      return new HashCodeBuilder()
              .append(filterBy)
              .append(filterOp)
              .append(filterVal)
              .toHashCode();
   }

   public static SmartFolderFilter loadXML(Element rootElement) {
      // by and op are matched against enum constant names, not localized labels. An unknown name
      // throws IllegalArgumentException and a missing attribute throws NullPointerException.
      By filterBy = By.valueOf(rootElement.getAttributeValue("by"));
      Op filterOp = Op.valueOf(rootElement.getAttributeValue("op"));
      Object filterVal = filterBy.fromXML(rootElement);
      // The constructor validates the loaded operator and value, so a stored combination that
      // doesn't fit the Type fails here.
      return new SmartFolderFilter(filterBy, filterOp, filterVal);
   }

   public void saveXML(Element rootElement) {
      rootElement.setAttribute("by", filterBy.name());
      rootElement.setAttribute("op", filterOp.name());
      // A null value writes nothing, so loadXML reads it back as null for STRING and DATE, false
      // for BOOLEAN and an empty list for collection types, and throws for NUMBER.
      if (filterVal != null) {
         filterBy.toXML(rootElement, filterVal);
      }
   }
}
