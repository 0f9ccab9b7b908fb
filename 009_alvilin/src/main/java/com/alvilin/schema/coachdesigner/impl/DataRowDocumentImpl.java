/*
 * Wraps a document whose root is the DataRow element, whose content is a CellContainer. The getter
 * and the setter go to the first DataRow child; the setter creates that child when it is absent
 * and copies the given container's content into it. addNewDataRow appends a new empty child and
 * returns it for the caller to fill. Every method holds the node's monitor and fails on a detached
 * node.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.CellContainer;
import com.alvilin.schema.coachdesigner.DataRowDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DataRowDocumentImpl extends XmlComplexContentImpl implements DataRowDocument {
   private static final QName DATAROW = new QName("http://alvilin.com/schema/coachdesigner",
                                                  "DataRow");

   public DataRowDocumentImpl(SchemaType sType) {
      super(sType);
   }

   @Override
   public CellContainer getDataRow() {
      synchronized (monitor()) {
         check_orphaned();
         CellContainer target = null;
         target = (CellContainer) get_store().find_element_user(DATAROW, 0);
         // Returns null when the document has no DataRow child.
         if (target == null) {
            return null;
         }
         return target;
      }
   }

   @Override
   public void setDataRow(CellContainer dataRow) {
      synchronized (monitor()) {
         check_orphaned();
         CellContainer target = null;
         target = (CellContainer) get_store().find_element_user(DATAROW, 0);
         // An existing first row is overwritten rather than a second one being added.
         if (target == null) {
            target = (CellContainer) get_store().add_element_user(DATAROW);
         }
         target.set(dataRow);
      }
   }

   @Override
   public CellContainer addNewDataRow() {
      synchronized (monitor()) {
         check_orphaned();
         CellContainer target = null;
         // The returned container is part of the document, so cells added to it later appear
         // inside this DataRow.
         target = (CellContainer) get_store().add_element_user(DATAROW);
         return target;
      }
   }
}
