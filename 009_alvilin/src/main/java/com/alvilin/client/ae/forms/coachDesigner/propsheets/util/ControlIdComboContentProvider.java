/*
 * Builds the id and label lists for a combo that picks another control or layout on a form.
 * setForm stores the form, clears the cached lists and notifies listeners, and the lists are
 * rebuilt on the next read by walking the form with a visitor. During that walk the visitor also
 * records selectedControlId: the control id that the control named by setControlId points to
 * through its table ajax or single select content dependency, so getDefaultValue can preselect it.
 * Subclasses narrow the entries by overriding the two isNeedToBeAdded methods.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.forms.coachDesigner.model.FormTraverser;
import com.alvilin.client.ae.forms.coachDesigner.model.FormVisitor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LabelDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.TableDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ControlIdComboContentProvider implements ComboEditorDynamicContentProvider {

        private List<IdEntry> ids;
        private List<String> keys;
        private List<String> values;
        private FormDocument.Form form;
        private String selectedControlId;
        private Set<ContentChangeListener> listeners = new HashSet<ContentChangeListener>();
        /**
         * Id of the control being edited. It is left out of the list, and only its table or single
         * select settings feed selectedControlId. It starts empty so the equals calls work before
         * setControlId is called.
         */
        private String controlId = "";
        /**
         * Id of the control most recently entered by the walk, read by visit(SingleSelect) to know
         * which control that single select belongs to.
         */
        private String visitingControlId;

        public List getComboKeys() {
            if (keys == null)
            {
                keys = new ArrayList<String>(getIds().size());
                for (IdEntry idEntry : getIds())
                {
                    keys.add(idEntry.getId());
                }
            }
            return keys;
        }

        public List getComboValues() {
            if (values == null)
            {
                values = new ArrayList<String>(getIds().size());
                for (IdEntry idEntry : getIds())
                {
                    values.add(idEntry.getLabel());
                }
            }
            return values;
        }

        public int getDefaultValue() {
          if (selectedControlId != null) {
            // Uses indexOf on keys, so getComboKeys must have built keys first; if the stored id
            // is not among the keys the result is -1.
            return keys.indexOf(selectedControlId);
          }
          return 0;
        }

        public void  dispose() {
        }

        public void addContentChangeListener(ContentChangeListener listener) {
            listeners.add(listener);
        }

        public void removeContentChangeListener(ContentChangeListener listener) {
            listeners.remove(listener);
        }

        public void setForm(FormDocument.Form form)
        {
            this.form = form;
            // Clearing all three caches together keeps keys and values aligned with the same
            // sorted entries when listeners read them again.
            ids = null;
            keys = null;
            values = null;
            for (ContentChangeListener contentChangeListener : listeners)
            {
                contentChangeListener.contentChanged();
            }
        }

        /**
         * Only read while ids is rebuilt, so it should be set before setForm or before the first
         * read of the lists.
         */
        public void setControlId(String controlId) {
          this.controlId = controlId;
        }

        private List<IdEntry> getIds()
        {
            if (ids == null)
            {
                // The local list shadows the field so the anonymous visitor can fill it; it is
                // stored in the field only after sorting and the placeholder are applied.
                final List<IdEntry> ids = new ArrayList<IdEntry>();
                FormVisitor visitor = new FormVisitor()
                {

                  public void visit(LayoutDocument.Layout layout) {
                    if (!isNeedToBeAdded(layout))
                    {
                      return;
                    }
                    // Example: layout "L2" whose visible section title is "Shipping and Billing
                    // Details" becomes "Shipping and Billing (L2)", since titles are cut to 20
                    // characters; a missing, blank or hidden title gives "NO LABEL (L2)".
                    String label = "NO LABEL (" + layout.getId() + ")";
                    if (layout.getSection() != null && layout.getSection().getSectionTitle() != null) {
                      String s = layout.getSection().getSectionTitle().getStringValue();
                      if (s != null && s.trim().length() > 0 && layout.getSection().getSectionTitle().getVisible()) {
                        if (s.length() > 20)
                          s = s.substring(0, 20);
                        label = s + " (" + layout.getId() + ")";
                      }
                    }
                    ids.add(new IdEntry(layout.getId(), label));
                  }



                  public void visit(ControlDocument.Control control)
                  {
                      visitingControlId = control.getId();
                      // The table ajax control id is read only for the control being edited, so
                      // selectedControlId reflects that control's current choice.
                      if (control.getTable() instanceof TableDocument.Table) {
                        TableDocument.Table table = control.getTable();
                        if (table.getAjax() != null && controlId.equals(visitingControlId)) {
                          selectedControlId = table.getAjax().getControlId();
                        }
                      }

                        String labelString = "NO LABEL (" + control.getId() + ")";
                        LabelDocument.Label label = getLabel(control);
                        if(label != null && label.getVisible())
                        {
                             String s = label.getStringValue();
                             if(s.length() > 20) s = s.substring(0, 20);
                             labelString = s + " (" + control.getId() + ")";
                        }
                        else
                        {
                             // A control with no label or a hidden label gets the prefix twice, so
                             // control "c1" shows as "NO LABEL (NO LABEL (c1))".
                             labelString = "NO LABEL (" + labelString + ")";
                        }
                        // The edited control itself is never listed, so it is not offered as a
                        // choice for itself.
                        if(isNeedToBeAdded(control) && !controlId.equals(visitingControlId)) ids.add(new IdEntry(control.getId(), labelString));
                  }

                    public void visit(SingleSelectDocument.SingleSelect singleSelect) {
                      // Relies on the walk visiting the enclosing control before its single
                      // select, since visitingControlId is what ties this single select to the
                      // edited control.
                      if (singleSelect.getContentDependency() != null && controlId.equals(visitingControlId)) {
                        selectedControlId = singleSelect.getContentDependency().getControlId();
                      }
                    }

                  public void visit(ButtonDocument.Button button)
                  {
                  }

                  // Checks the label-bearing control kinds in a fixed order and returns the first
                  // one found; other kinds give null and get a NO LABEL entry.
                  private LabelDocument.Label getLabel(ControlDocument.Control control) {
                    if(control.getBooleanChoice()!=null)  return control.getBooleanChoice().getLabel();
                    if(control.getButtonGroup()!=null)    return control.getButtonGroup().getLabel();
                    if(control.getDateSelector()!=null)   return control.getDateSelector().getLabel();
                    if(control.getInputText()!=null)      return control.getInputText().getLabel();
                    if(control.getUserRoleInputText()!=null)      return control.getUserRoleInputText().getLabel();
                    if(control.getMultipleSelect()!=null) return control.getMultipleSelect().getLabel();
                    if(control.getOutputText()!=null)     return control.getOutputText().getLabel();
                    if(control.getSingleSelect()!=null)   return control.getSingleSelect().getLabel();
                    return null;
                  }
                };

                new FormTraverser(form).traverse(visitor);
                // Sorts by label text with String.compareTo, so the ordering is case-sensitive and
                // uppercase letters sort before lowercase.
                Collections.sort(ids);
                // The placeholder is inserted after sorting so it stays at index 0, which is also
                // what getDefaultValue returns when nothing is preselected.
                ids.add(0, new IdEntry("-none-", "Choose a control"));
                this.ids = ids;
            }
            return ids;
        }

        /**
         * Pairs a combo key with its display label and orders by label only; Collections.sort is
         * stable, so entries with equal labels keep the order the walk produced.
         */
        private class IdEntry implements Comparable<IdEntry>
        {

            private String id;
            private String label;

            public IdEntry(String id, String label)
            {
                this.id = id;
                this.label = label;
            }
            public String getId()
            {
                return id;
            }
            public String getLabel()
            {
                return label;
            }
            public int compareTo(IdEntry o)
            {
                return label.compareTo(o.getLabel());
            }
        }
        /**
         * @return true if control must be added to the list,
         *         false otherwise
         */
        protected boolean isNeedToBeAdded(ControlDocument.Control control) {
          boolean result = true;
          // Button groups, sections, tables and output text controls are not offered as targets
          // here; every other control kind is.
          if (control.getButtonGroup() != null || control.getSection() != null  || control.getTable() != null || control.getOutputText() != null) {
            result = false;
          }
          return result;

        }

        /**
         * @param layout
         * @return true if layout must be added to the list, false otherwise
         */
        protected boolean isNeedToBeAdded(LayoutDocument.Layout layout) {
          return true;
        }
}
