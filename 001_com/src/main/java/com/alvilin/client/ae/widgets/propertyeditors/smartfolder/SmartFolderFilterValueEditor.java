/*
 * Builds, inside one two-column composite, the widgets that edit the operator and value of a smart
 * folder filter, choosing the value widget from the type of the filter's field. Each call to
 * setValue disposes the old children. For a non-null filter it then fills a missing value with a
 * default for that type, adds an operator combo (except for boolean filters) and adds a typed
 * value editor bound to the same filter. Changes from those child editors are written into the
 * filter and reported through updateValue, which passes the whole filter on as this editor's
 * value. Static lists of library types and categories are built once at class load and back the
 * type and category choices.
 */
package com.alvilin.client.ae.widgets.propertyeditors.smartfolder;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.grouper.TypeGrouper;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.common.BooleanRadioButtonPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorSuggestionContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.DatePropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiEditorContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SuggestionStringPropertyEditor;
import com.alvilin.client.persistence.SmartFolderFilter;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoRuntimeException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

import alrano.ae.product.util.EclipseExtensionProcessor;
import alrano.ae.product.util.EclipseExtensionsHelper;

/**
 * Edits the filter value for a {@linkplain com.alvilin.client.persistence.SmartFolderFilter}.
 * The editor used depends on the filter type (date, string etc).
 */
class SmartFolderFilterValueEditor extends AbstractPropertyEditor {

  /**
   * Library item types except AlertType, sorted by human-readable name; the TYPE filter offers
   * these as its choices.
   */
  private static final List<POType> libraryTypes = CollectionsFactory.newArrayList();
  /**
   * Labels and IDs of library categories read from the extension registry, kept index-aligned so
   * that categoryLabels.get(i) is the label of categoryIds.get(i); the category labelled All is
   * left out of both.
   */
  private static final List<String> categoryLabels = CollectionsFactory.newArrayList();
  private static final List<String> categoryIds = CollectionsFactory.newArrayList();

  static {
    // Keeps only library item types, dropping AlertType.
    for (POType type : POType.allTypes())
      if (type.isLibraryItem() && !type.equals(POType.AlertType))
        libraryTypes.add(type);

    // Sorts by the human type name rather than by the type itself, so the list order matches what
    // the user reads.
    Collections.sort(libraryTypes, new Comparator<POType>() {
      public int compare(POType type1, POType type2) {
        return TypeGrouper.getHumanTypeName(type1).compareTo(TypeGrouper.getHumanTypeName(type2));
      }
    });
    List<String> cnames = CollectionsFactory.newArrayList();
    try {
      // Each contributed category is packed into one label_id string, so sorting the strings
      // orders categories by label and keeps each label paired with its ID.
      cnames = EclipseExtensionsHelper.process("alrano.ae.core.vbLibraryCategory", new EclipseExtensionProcessor<String>() {
        @Override
        public String process(final IExtension extension, final IConfigurationElement member) throws CoreException {
          return member.getAttribute("label") + "_" + member.getAttribute("id");
        }
      });
      Collections.sort(cnames);
      for (String s : cnames) {
        // Splits at the first underscore: for "Reports_rep_1" the label is "Reports" and the id is
        // "rep_1", so any later underscores stay in the id.
        String label = s.substring(0, s.indexOf('_'));
        String id = s.substring(s.indexOf('_') + 1);
        // The category labelled exactly All is skipped, so it is never offered as a filter choice.
        if (!label.equals("All")) {
          categoryLabels.add(label);
          categoryIds.add(id);
        }
      }
    } catch (CoreException ex) {
      // A failure reading the extensions is rethrown unchecked from the static initializer, so the
      // class fails to initialise.
      throw new RuntimeException(ex);
    }
  }

  /**
   * Container for all child editors; its children are disposed and rebuilt on each setValue.
   */
  private Composite widget;

  @Override
  public void createControl(Composite parent, TWToolkit toolkit, Map settings) {
    super.createControl(parent, toolkit, settings);
    // The composite is created here and setValue dereferences it, so createControl must run before
    // any setValue.
    widget = toolkit.createComposite(parent);
    // Two columns: the operator combo takes the first column and the value editor the second; a
    // boolean filter spans both with a single editor.
    widget.setLayout(new GridLayout(2, false));
  }

  @Override
  public Control getControl() {
    return widget;
  }

  public void updateValue() {
    // Passes the same filter object through valueChanged so that listeners of this editor hear
    // about edits the child editors made in place on it.
    valueChanged(getValue(), true);
  }

  /**
   * Setting the value causes the filter value editor to be populated with the appropriate widgetry for the given filter value
   *
   * @param value of filter
   */
  public void setValue(Object value) {
    super.setValue(value);
    // Once the composite is disposed nothing is rebuilt, although the value has already been
    // handed to the base class.
    if (!widget.isDisposed()) {
      // Old child editors are disposed first, which also runs their dispose listeners.
      removeAllChildren();

      // A null filter leaves the composite empty; layout still runs so the removed children
      // disappear.
      if (value == null) {
        widget.layout(true, true);
        return;
      }
      final SmartFolderFilter filter = (SmartFolderFilter)value;

      // Boolean filters get a single radio editor and no operator combo; the operator is always
      // EQUALS.
      if (filter.getFilterBy().getType() == SmartFolderFilter.Type.BOOLEAN) {
        // A new boolean filter starts as EQUALS false.
        if (filter.getFilterVal() == null) {
          filter.setFilterOp(SmartFolderFilter.Op.EQUALS);
          filter.setFilterVal(false);
        }
        // Each branch makes its own toolkit on Display.getCurrent(), which is only non-null on the
        // UI thread, so setValue must be called there.
        TWToolkit toolkit = new TWToolkit(Display.getCurrent());
        final BooleanRadioButtonPropertyEditor filterValEditor = new BooleanRadioButtonPropertyEditor();
        filterValEditor.setPropertyName("filterVal");
        Map<String, String> settings = CollectionsFactory.newHashMap();
        settings.put("propertyName", "filterVal");
        settings.put("noLabel", "true");

        // The radio labels are built from the field's name: a field named Locked gives "Is Locked"
        // and "Is Not Locked".
        settings.put("labelForTrueValue", "Is " + filter.getFilterBy().getName());
        settings.put("labelForFalseValue", "Is Not " + filter.getFilterBy().getName());
        filterValEditor.createControl(widget, toolkit, settings);
        // Spans both grid columns because no operator combo occupies the first.
        filterValEditor.getControl().setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));
        filterValEditor.setData(filter);
        // Every choice resets the operator to EQUALS before storing the new boolean, so the
        // operator never holds anything else for this type.
        filterValEditor.addPropertyChangeListener(new PropertyChangeListener() {
          public void propertyChange(final PropertyChangeEvent evt) {
            filter.setFilterOp(SmartFolderFilter.Op.EQUALS);
            filter.setFilterVal(evt.getNewValue());
            updateValue();
          }
        });
        // When the next rebuild disposes this child, this listener detaches it from the filter's
        // property change listeners.
        filterValEditor.getControl().addDisposeListener(new DisposeListener() {
          public void widgetDisposed(final DisposeEvent event) {
            filter.removePropertyChangeListener(filterValEditor);
          }
        });
      } else if (filter.getFilterBy().getType() == SmartFolderFilter.Type.DATE) {
        // A new date filter defaults to the current time.
        if (filter.getFilterVal() == null) {
          filter.setFilterVal(new Timestamp(System.currentTimeMillis()));
        }
        TWToolkit toolkit = new TWToolkit(Display.getCurrent());
        // The operator combo is added before the value editor so that it lands in the first grid
        // column.
        createFilterOpEditor(widget, toolkit);
        final DatePropertyEditor filterValEditor = new DatePropertyEditor();
        filterValEditor.setPropertyName("filterVal");
        Map<String, String> settings = CollectionsFactory.newHashMap();
        settings.put("propertyName", "filterVal");
        settings.put("noLabel", "true");
        settings.put("fillVertical", "true");
        filterValEditor.createControl(widget, toolkit, settings);
        filterValEditor.getControl().setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        filterValEditor.setData(filter);
        filterValEditor.addPropertyChangeListener(new PropertyChangeListener() {
          public void propertyChange(final PropertyChangeEvent evt) {
            filter.setFilterVal(evt.getNewValue());
            updateValue();
          }
        });
        filterValEditor.getControl().addDisposeListener(new DisposeListener() {
          public void widgetDisposed(final DisposeEvent event) {
            filter.removePropertyChangeListener(filterValEditor);
          }
        });

      } else if (filter.getFilterBy().getType() == SmartFolderFilter.Type.ENUMERATION || filter.getFilterBy().getType() == SmartFolderFilter.Type.CASE_INSENSITIVE_STRING_ENUMERATION) {
        // Enumeration and case-insensitive enumeration filters share one multi-select editor; a
        // missing value becomes an empty selection list.
        if (filter.getFilterVal() == null) {
          filter.setFilterVal(CollectionsFactory.newArrayList());
        }
        TWToolkit toolkit = new TWToolkit(Display.getCurrent());
        createFilterOpEditor(widget, toolkit);
        final MultiSelectorEditor filterValEditor = new MultiSelectorEditor();
        filterValEditor.setPropertyName("filterVal");
        Map<String, Object> settings = CollectionsFactory.newHashMap();
        settings.put("listSelectorDialogTitle", "Smart Folder filter values");
        settings.put("propertyName", "filterVal");
        settings.put("noLabel", "true");
        // For TAG filters the choices are the repository's tags; for any other field the list of
        // choices is empty.
        final MultiEditorContentProvider contentProvider = getContentProviderForEnumType(filter);
        settings.put("contentProvider", contentProvider);
        filterValEditor.createControl(widget, toolkit, settings);

        filterValEditor.getControl().setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        filterValEditor.setData(filter);
        filterValEditor.addPropertyChangeListener(new PropertyChangeListener() {
          public void propertyChange(final PropertyChangeEvent evt) {
            filter.setFilterVal(evt.getNewValue());
            updateValue();
          }
        });
        filterValEditor.getControl().addDisposeListener(new DisposeListener() {
          public void widgetDisposed(final DisposeEvent event) {
            filter.removePropertyChangeListener(filterValEditor);
          }
        });

      } else if (filter.getFilterBy().getType() == SmartFolderFilter.Type.ID) {
        // A new ID filter defaults to the ID of the user running the client.
        if (filter.getFilterVal() == null) {
          filter.setFilterVal(AEPlugin.getAEPlugin().getUserId());
        }
        TWToolkit toolkit = new TWToolkit(Display.getCurrent());
        createFilterOpEditor(widget, toolkit);
        final SuggestionStringPropertyEditor filterValEditor = new SuggestionStringPropertyEditor();
        filterValEditor.setPropertyName("filterVal");
        Map<String, Object> ssettings = CollectionsFactory.newHashMap();
        ssettings.put("propertyName", "filterVal");
        ssettings.put("noLabel", "true");
        ssettings.put("editable", "true");
        ssettings.put("initialValue", filter.getFilterVal());
        // For LAST_MODIFIED_BY this is a user provider backed by server jobs, and setDefault looks
        // up the current ID so the combo can show that user before anything is typed.
        final ComboEditorSuggestionContentProvider contentProvider = getContentProviderForIdType(filter);
        contentProvider.setDefault(filter.getFilterVal(), filterValEditor);
        ssettings.put("comboContentProviderClass", contentProvider);
        filterValEditor.createControl(widget, toolkit, ssettings);
        filterValEditor.getControl().setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        // Shows up to 15 suggestions in the drop-down list before it scrolls.
        filterValEditor.getCombo().setVisibleItemCount(15);

        filterValEditor.setData(filter);
        filterValEditor.addPropertyChangeListener(new PropertyChangeListener() {
          public void propertyChange(final PropertyChangeEvent evt) {
            filter.setFilterVal(evt.getNewValue());
            updateValue();
          }
        });
        filterValEditor.getControl().addDisposeListener(new DisposeListener() {
          public void widgetDisposed(final DisposeEvent event) {
            filter.removePropertyChangeListener(filterValEditor);
          }
        });
      } else if (filter.getFilterBy().getType() == SmartFolderFilter.Type.NUMBER) {
        // A new number filter defaults to zero.
        if (filter.getFilterVal() == null) {
          filter.setFilterVal(new BigDecimal(0));
        }
        TWToolkit toolkit = new TWToolkit(Display.getCurrent());
        createFilterOpEditor(widget, toolkit);
        final SimpleBigDecimalPropertyEditor filterValEditor = new SimpleBigDecimalPropertyEditor();
        filterValEditor.setPropertyName("filterVal");
        Map<String, String> settings = CollectionsFactory.newHashMap();
        settings.put("propertyName", "filterVal");
        settings.put("noLabel", "true");
        filterValEditor.createControl(widget, toolkit, settings);
        filterValEditor.getControl().setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        filterValEditor.setData(filter);
        // The number and string editors write back only when editing ends, not on every change.
        filterValEditor.addPropertyEditorEventListener(new PropertyEditorEventAdapter() {
          @Override
          public void endedEditing(PropertyEditorEvent event) {
            // The editor's BigDecimal is stored as a long, so 12.9 is stored as 12, and the stored
            // value changes from the BigDecimal default to a Long.
            filter.setFilterVal(((BigDecimal)filterValEditor.getValue()).longValue());
            updateValue();
          }
        });
        filterValEditor.getControl().addDisposeListener(new DisposeListener() {
          public void widgetDisposed(final DisposeEvent event) {
            filter.removePropertyChangeListener(filterValEditor);
          }
        });
      } else if (filter.getFilterBy().getType() == SmartFolderFilter.Type.STRING) {
        if (filter.getFilterVal() == null) {
          filter.setFilterVal("");
        }
        TWToolkit toolkit = new TWToolkit(Display.getCurrent());
        createFilterOpEditor(widget, toolkit);
        final FreeTextPropertyEditor filterValEditor = new FreeTextPropertyEditor();
        filterValEditor.setPropertyName("filterVal");
        Map<String, String> settings = CollectionsFactory.newHashMap();
        settings.put("propertyName", "filterVal");
        settings.put("noLabel", "true");
        filterValEditor.createControl(widget, toolkit, settings);
        filterValEditor.getControl().setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        filterValEditor.setData(filter);
        filterValEditor.addPropertyEditorEventListener(new PropertyEditorEventAdapter() {
          @Override
          public void endedEditing(PropertyEditorEvent event) {
            // Stores the widget's raw text as the filter value.
            filter.setFilterVal(filterValEditor.getTextWidget().getText());
            updateValue();
          }
        });
        filterValEditor.getControl().addDisposeListener(new DisposeListener() {
          public void widgetDisposed(final DisposeEvent event) {
            filter.removePropertyChangeListener(filterValEditor);
          }
        });
      } else if (filter.getFilterBy().getType() == SmartFolderFilter.Type.PO) {
        // Object-type filters use a multi-select editor whose choices exist only for the TYPE
        // field.
        if (filter.getFilterVal() == null) {
          filter.setFilterVal(CollectionsFactory.newArrayList());
        }
        TWToolkit toolkit = new TWToolkit(Display.getCurrent());
        createFilterOpEditor(widget, toolkit);
        final MultiSelectorEditor filterValEditor = new MultiSelectorEditor();
        filterValEditor.setPropertyName("filterVal");
        Map<String, Object> settings = CollectionsFactory.newHashMap();
        settings.put("listSelectorDialogTitle", "Smart Folder filter values");
        settings.put("propertyName", "filterVal");
        settings.put("noLabel", "true");
        MultiEditorContentProvider contentProvider = getContentProviderForPoType(filter);
        settings.put("contentProvider", contentProvider);
        filterValEditor.createControl(widget, toolkit, settings);
        filterValEditor.getControl().setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        filterValEditor.setData(filter);
        filterValEditor.addPropertyChangeListener(new PropertyChangeListener() {
          public void propertyChange(final PropertyChangeEvent evt) {
            filter.setFilterVal(evt.getNewValue());
            updateValue();
          }
        });
        filterValEditor.getControl().addDisposeListener(new DisposeListener() {
          public void widgetDisposed(final DisposeEvent event) {
            filter.removePropertyChangeListener(filterValEditor);
          }
        });
      } else if (filter.getFilterBy().getType() == SmartFolderFilter.Type.CATEGORY) {
        if (filter.getFilterVal() == null) {
          filter.setFilterVal(CollectionsFactory.newArrayList());
        }
        TWToolkit toolkit = new TWToolkit(Display.getCurrent());
        createFilterOpEditor(widget, toolkit);
        // Overrides the display text so that stored category IDs are shown as their labels.
        final MultiSelectorEditor filterValEditor = new MultiSelectorEditor() {
          @Override
          protected String getHumanValue(Object value) {
            List values = (List)value;
            if (values == null || values.isEmpty())
              return "<none>";
            else {
                StringBuilder result=new StringBuilder();
                boolean init=true;
                // Joins the labels with commas and no spaces: IDs a and b whose labels are X and Y
                // give "X,Y".
                for (Object obj : values) {
                    if (!init)
                        result.append(",");
                    // Finds each label through the ID's position in the two index-aligned static
                    // lists.
                    String display=categoryLabels.get(categoryIds.indexOf(obj));
                    result.append(display);
                    if (init)
                        init=false;
                }
                return result.toString();
            }
          }
        };
        filterValEditor.setPropertyName("filterVal");
        Map<String, Object> settings = CollectionsFactory.newHashMap();
        settings.put("listSelectorDialogTitle", "Smart Folder filter values");
        settings.put("propertyName", "filterVal");
        settings.put("noLabel", "true");
        MultiEditorContentProvider contentProvider = getContentProviderForCategoryType(filter);
        settings.put("contentProvider", contentProvider);
        filterValEditor.createControl(widget, toolkit, settings);
        filterValEditor.getControl().setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        filterValEditor.setData(filter);
        filterValEditor.addPropertyChangeListener(new PropertyChangeListener() {
          public void propertyChange(final PropertyChangeEvent evt) {
            filter.setFilterVal(evt.getNewValue());
            updateValue();
          }
        });
        filterValEditor.getControl().addDisposeListener(new DisposeListener() {
          public void widgetDisposed(final DisposeEvent event) {
            filter.removePropertyChangeListener(filterValEditor);
          }
        });
      }

      widget.layout(true, true);
    }
  }

  /**
   * TYPE filters offer every library type, keyed by the POType and shown by its human name; other
   * PO fields get no choices.
   */
  private MultiEditorContentProvider getContentProviderForPoType(final SmartFolderFilter filter) {
    MultiEditorContentProvider contentProvider;
    if (filter.getFilterBy() == SmartFolderFilter.By.TYPE) {
      contentProvider = new MultiEditorContentProvider() {
        public List getKeys() {
          return libraryTypes;
        }

        public List getValues() {
          // Names are derived on each call from the shared sorted list, so the keys and values
          // stay in the same order.
          return CollectionsFactory.transformCollection(libraryTypes, new UnaryFunction<POType, String, AlraNoRuntimeException>() {
            public String execute(final POType type) throws AlraNoRuntimeException {
              return TypeGrouper.getHumanTypeName(type);
            }
          });
        }
      };
    } else {
      contentProvider = new MultiEditorContentProvider() {
        public List getKeys() {
          return CollectionsFactory.newArrayList();
        }

        public List getValues() {
          return CollectionsFactory.newArrayList();
        }
      };
    }
    return contentProvider;
  }

  /**
   * Only LAST_MODIFIED_BY gets live user suggestions; any other ID field gets a provider that
   * offers nothing and ignores both typing and defaults.
   */
  private ComboEditorSuggestionContentProvider getContentProviderForIdType(final SmartFolderFilter filter) {
    ComboEditorSuggestionContentProvider contentProvider;
    if (filter.getFilterBy() == SmartFolderFilter.By.LAST_MODIFIED_BY) {
      contentProvider = new UserSuggestionContentProvider(this);
    } else {
      contentProvider = new ComboEditorSuggestionContentProvider() {

        public List getComboKeys() {
          return CollectionsFactory.newArrayList();
        }

        public List getComboValues() {
          return CollectionsFactory.newArrayList();
        }

        public int getDefaultValue() {
          return 0;
        }

        public void updateValues(final String newValue, final SuggestionStringPropertyEditor editor) {
        }

        public void setDefault(Object o, SuggestionStringPropertyEditor editor) {
        }
      };
    }
    return contentProvider;
  }

  /**
   * For TAG, the tags are fetched and sorted once when the editor is built, and the same list
   * serves as keys and labels, so each tag is stored as its own text.
   */
  private MultiEditorContentProvider getContentProviderForEnumType(final SmartFolderFilter filter) {
    MultiEditorContentProvider contentProvider;
    if (filter.getFilterBy() == SmartFolderFilter.By.TAG) {
      final List tags = CollectionsFactory.newArrayList(AlraNoLibraryModel.getRepositoryServerNode().getAllTags());
      Collections.sort(tags);
      contentProvider = new MultiEditorContentProvider() {
        public List getKeys() {
          return tags;
        }

        public List getValues() {
          return tags;
        }
      };
    } else {
      contentProvider = new MultiEditorContentProvider() {
        public List getKeys() {
          return CollectionsFactory.newArrayList();
        }

        public List getValues() {
          return CollectionsFactory.newArrayList();
        }
      };
    }
    return contentProvider;
  }

  /**
   * CATEGORY filters store category IDs and show the matching labels from the index-aligned lists;
   * other fields get no choices.
   */
  private MultiEditorContentProvider getContentProviderForCategoryType(final SmartFolderFilter filter) {
    MultiEditorContentProvider contentProvider;
    if (filter.getFilterBy() == SmartFolderFilter.By.CATEGORY) {
      contentProvider = new MultiEditorContentProvider() {
        public List getKeys() {
          return categoryIds;
        }

        public List getValues() {
          return categoryLabels;
        }
      };
    } else {
      contentProvider = new MultiEditorContentProvider() {
        public List getKeys() {
          return CollectionsFactory.newArrayList();
        }

        public List getValues() {
          return CollectionsFactory.newArrayList();
        }
      };
    }
    return contentProvider;
  }

  /**
   * Adds an operator combo bound to this editor's filter; callers add it before the value editor
   * so that it sits in the first column.
   */
  private void createFilterOpEditor(final Composite parent, final TWToolkit toolkit) {
    final ComboStringPropertyEditor2 filterOpEditor = new ComboStringPropertyEditor2();
    filterOpEditor.setPropertyName("filterOp");
    Map<String, Object> settings = CollectionsFactory.newHashMap();
    settings.put("propertyName", "filterOp");
    settings.put("noLabel", "true");
    // Both lists are read from the current filter each time they are requested, so they follow
    // whatever filter is set, and with no filter both are empty.
    settings.put("comboContentProviderClass", new ComboEditorContentProvider() {
      public List getComboKeys() {
        final SmartFolderFilter filter = getSmartFolderFilter();
        // Keys are the operator objects and values are their names, built in the same order, so
        // index i in each list refers to the same operator.
        return filter != null ? filter.getFilterBy().getType().getSupportedOperators() : CollectionsFactory.newArrayList();
      }

      public List getComboValues() {
        final SmartFolderFilter filter = getSmartFolderFilter();
        List<String> values = CollectionsFactory.newArrayList();
        if (filter == null) {
          return values;
        }
        for (SmartFolderFilter.Op filterOp : filter.getFilterBy().getType().getSupportedOperators())
          values.add(filterOp.getName());
        return values;
      }

      public int getDefaultValue() {
        return 0;
      }
    });
    filterOpEditor.createControl(parent, toolkit, settings);
    filterOpEditor.getControl().setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));

    // Binds the combo to the filter that is current when it is created; setValue builds a new
    // combo whenever the filter changes.
    filterOpEditor.setData(getSmartFolderFilter());
    filterOpEditor.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(final PropertyChangeEvent evt) {
        // Casts the chosen key back to Op, which holds because the keys are the type's supported
        // operators.
        getSmartFolderFilter().setFilterOp((SmartFolderFilter.Op)evt.getNewValue());
        updateValue();
      }
    });
    filterOpEditor.getControl().addDisposeListener(new DisposeListener() {
      public void widgetDisposed(final DisposeEvent event) {
        getSmartFolderFilter().removePropertyChangeListener(filterOpEditor);
      }
    });
  }

  @Override
  protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    // The edited value is the filter object itself rather than a property read from it.
    return getData();
  }

  private void removeAllChildren() {
    for (Control child : widget.getChildren())
      child.dispose();
  }

  /**
   * Assumes the editor's data holds a SmartFolderFilter; the cast fails for anything else.
   */
  private SmartFolderFilter getSmartFolderFilter() {
    return (SmartFolderFilter)getData();
  }
}
