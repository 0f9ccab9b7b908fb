/*
 * Attaches a popup to an embedded sentence control. Hovering opens it without focus, and pressing
 * the mouse opens it with focus. Either a custom hover or a provider fills it. With a provider,
 * the popup is a three-column form to which the provider adds property editors, sections,
 * separators, radio options and clickable command labels. Each editor is recorded with its
 * optional operation context, and when the popup closes each editor's value is written back to its
 * model object. One static shell is shared by all instances, so opening any hover closes the one
 * already shown.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.HoverShell;
import com.alvilin.client.ae.widgets.OperationContext;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.PaintObjectEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

import alrano.ae.product.Activator;

public class SimpleSentenceHover implements EmbeddedObject {
  /**
   * Fills the popup shell each time showHover runs; a constructor either receives it directly or
   * builds it around a HoverProvider.
   */
  private CustomHover hover;
  private EmbeddedControl embeddedControl;
  /**
   * Shared across all instances; holds the one open popup and is cleared by that popup's dispose
   * listener.
   */
  private static Shell activeShell;
  /**
   * True from showHover until this instance's popup is disposed; while true, hovering does nothing
   * and a click only refocuses the popup.
   */
  private boolean open;
  /**
   * Maps each editor of the current popup to its operation context, which may be null; cleared at
   * each showHover and read when the popup closes.
   */
  private Map<TWPropertyEditor, OperationContext> editors = CollectionsFactory.newHashMap();
  private boolean readOnly = false;
  /**
   * Minimum width in pixels of each option or command row in the grid.
   */
  private static final int MIN_WIDTH = 200;


  /**
   * Wraps the text in an EmbeddedActiveText on the builder's host and shows the provider's
   * content.
   */
  public SimpleSentenceHover(ContentBuilder builder, String text, HoverProvider provider) {
    this(builder, new EmbeddedActiveText(builder.getHost(), text), provider);
  }

   public SimpleSentenceHover(ContentBuilder builder, String text, CustomHover hover) {
    this(builder, new EmbeddedActiveText(builder.getHost(), text), hover);
  }

  public SimpleSentenceHover(ContentBuilder builder, EmbeddedControl embeddedControl, CustomHover hover) {
    this(embeddedControl);
    this.hover = hover;
  }

  /**
   * Each call makes a new toolkit over the plugin's shared form colours with the system info
   * background; disposing it is left to the caller.
   */
  protected FormToolkit getFormToolkit(Display display) {
    FormToolkit rc = new FormToolkit(Activator.getDefault().getFormColors());
    rc.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
    return rc;
  }

  public SimpleSentenceHover(ContentBuilder builder, EmbeddedControl embeddedControl, final HoverProvider provider) {
    this(embeddedControl);
    hover = new CustomHover() {
      public void showHover(final HoverShell shell, boolean focus) {
        FormColors formColors = null;
        FormToolkit formToolkit = null;
        try {
          shell.setLayout(new FillLayout());
          // The colours and toolkit are created again for each showing, so popups never share
          // them.
          formColors = new FormColors(shell.getDisplay());
          formToolkit = new FormToolkit(formColors);
          formToolkit.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
          final TWToolkit toolkit = new TWToolkit(formToolkit, shell.getDisplay());
          final Composite composite = toolkit.createComposite(shell);
          // Three columns: every section, separator and option or command row spans all three,
          // while property editors lay out their own controls in this grid.
          final GridLayout gl = new GridLayout(3, false);
          gl.marginHeight = 2;
          gl.marginWidth = 2;
          gl.horizontalSpacing = 3;
          gl.verticalSpacing = 3;
          composite.setLayout(gl);

          HoverBuilder builder = new HoverBuilder() {
              @Override
              public void addTWPropertyEditor(TWModelObject object, String propertyName, Class twEditorClass, Map twEditorSettings) {
                // Without a context, the edited value is later written through
                // ChangePropertyCommand rather than an operation.
                addTWPropertyEditor(null, object, propertyName, twEditorClass, twEditorSettings);
              }

              @Override
              public void addTWPropertyEditor(OperationContext context, TWModelObject object, String propertyName, Class twEditorClass, Map twEditorSettings) {
                try {
                  // Needs a public no-argument constructor. A failure here or in createControl is
                  // reported through handleException, and the editor is never recorded, so nothing
                  // is written back for it.
                  final TWPropertyEditor editor = (TWPropertyEditor) twEditorClass.newInstance();
                  // The settings are copied so the editor gets its own map; a null map throws here
                  // and is reported like any other failure.
                  Map settings = new HashMap(twEditorSettings);
                  editor.setPropertyName(propertyName);
                  editor.createControl(composite, toolkit, settings);
                  editor.setData(object);
                  SimpleSentenceHover.this.editors.put(editor , context);
                }
                catch (Throwable t) {
                  AEPlugin.getAEPlugin().handleException(t);
                }
              }

              @Override
              public void addSection(String name) {
                Section section = toolkit.getFormToolkit().createSection(composite, Section.EXPANDED);
                GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1);
                section.setText(name);
                section.setLayoutData(gd);
                toolkit.createCompositeSeparator(section);
              }

              @Override
              public void addSeparator() {
                final Label label = toolkit.createLabel(composite, "", SWT.SEPARATOR | SWT.HORIZONTAL);
                GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1);
                label.setLayoutData(gd);
              }

              @Override
              public void addOption(String name, boolean selected, Runnable callback) {
                createButton(shell, composite, toolkit, name, callback, true, selected);
              }

              @Override
              public void addOption(String name, ContentPredicate selected, Runnable callback) {
                // The predicate is evaluated once, when the popup is built, so the radio state
                // does not follow later changes.
                addOption(name, selected.evaluate(), callback);
              }

              @Override
              public void addCommand(String name, Runnable callback) {
                createButton(shell, composite, toolkit, name, callback, false, false);
              }
          };
          // The provider's calls run in order, and that order is the top-to-bottom order of the
          // rows in the grid.
          provider.addToHover(builder);


          shell.addShellListener(new ShellAdapter() {

            @Override
            public void shellClosed(ShellEvent shellEvent) {
              // Runs on the close event, before the shell is disposed, while the editors still
              // have their controls; a shell disposed without a close event writes nothing back.
              for (Map.Entry<TWPropertyEditor, OperationContext> entry : editors.entrySet()) {
                final TWPropertyEditor editor = entry.getKey();
                final OperationContext context = entry.getValue();
                final PropertyChangeListener listener = new PropertyChangeListener() {
                  public void propertyChange(PropertyChangeEvent evt) {
                    TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
                    TWModelObject object = (TWModelObject) editor.getData();
                    if (object != null) {
                      updateObjectProperty(context, evt, editor, object);
                    }
                  }
                };
                // The listener exists only around updateValue, so only change events raised by
                // that call reach updateObjectProperty; clearData then detaches the editor from
                // its object.
                editor.addPropertyChangeListener(listener);
                editor.updateValue();
                editor.removePropertyChangeListener(listener);
                editor.clearData();
              }
            }

          });

          //allow for enter or esc to close this dialog
          final Listener keyPressHook = new Listener() {
            // A display filter sees every key press in the application, so Enter or Escape pressed
            // anywhere closes the popup while it is open.
            public void handleEvent(Event e) {
              if (e.keyCode == SWT.CR) {
                shell.close();
              }
              // Both Enter and Escape close the popup.
              if(e.keyCode == SWT.ESC) {
                shell.close();
              }
            }
          };
          final Display display = shell.getDisplay();
          display.addFilter(SWT.KeyDown, keyPressHook);
          // Removing the filter along with the shell keeps a closed popup's hook from reacting to
          // later key presses.
          shell.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent disposeEvent) {
              display.removeFilter(SWT.KeyDown, keyPressHook);
            }
          });

          shell.pack();
          // A click passes true, and open activates the shell; a hover only makes it visible, so
          // focus stays where it was.
          if (focus) {
            shell.open();
          }
          else {
            shell.setVisible(true);
          }
        }
        finally {
          // The colours and toolkit are disposed with the popup, which paints with them until
          // then, even if building it failed.
          final FormColors colors = formColors;
          final FormToolkit kit = formToolkit;
          shell.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent disposeEvent) {
              if (colors != null) {
                colors.dispose();
              }
              if (kit != null) {
                kit.dispose();
              }
            }
          });
        }
      }
    };
  }

  /**
   * With a context, the change goes through performOperation, and the old value is read from the
   * object. Without one, a ChangePropertyCommand runs directly with the event's old value.
   */
  protected void updateObjectProperty(OperationContext context, PropertyChangeEvent evt, TWPropertyEditor editor, TWModelObject object) {
    if (context != null) {
      TWModelObjectContentHelper.setTWModelObjectProperty(
          context,
          object,
          editor.getPropertyName(),
          evt.getNewValue());
    } else {
      TWModelObjectContentHelper.setTWModelObjectProperty(
          object,
          editor.getPropertyName(),
          evt.getOldValue(),
          evt.getNewValue());
    }
  }

  /**
   * Every public constructor chains here, so the mouse listeners are attached once per instance
   * whichever kind of hover is used.
   */
  protected SimpleSentenceHover(EmbeddedControl embeddedControl) {
    ThunderdomeMarker.todo("THU-3859");

    this.embeddedControl = embeddedControl;
    embeddedControl.getControl().addMouseTrackListener(new MouseTrackAdapter() {
      public void mouseHover(MouseEvent mouseEvent) {
        if (!open) {
          showHover(mouseEvent, false);
        }
      }
    });

    embeddedControl.getControl().addMouseListener(new MouseAdapter() {
      public void mouseDown(MouseEvent mouseEvent) {
        if (!open) {
          showHover(mouseEvent, true);
        } else {
          // The shared shell is checked for disposal because it may have closed between events.
          if (activeShell != null && !activeShell.isDisposed()) {
            activeShell.setFocus();
          }
        }
      }
    });

  }
  /**
   * The old shared shell is closed before editors.clear, so a previous popup of this same instance
   * writes back its editors before the map is emptied.
   */
  protected void showHover(MouseEvent mouseEvent, boolean focus) {
    // A read-only instance shows nothing and does not close another instance's popup either.
    if (readOnly) {
      return;
    }
    if (activeShell != null && !activeShell.isDisposed()) {
      activeShell.close();
    }
    editors.clear();
    Control control = (Control)mouseEvent.widget;
    final HoverShell shell = new HoverShell(control.getShell(), SWT.BORDER, 8);
    // Clears the shared field only if it still points at this shell, so a newer popup is not lost;
    // open is reset either way.
    shell.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent disposeEvent) {
        if (activeShell == shell) {
          activeShell = null;
        }
        open = false;
      }
    });
    // Converts the pointer position to screen coordinates. For example, a screen point of (300,
    // 150) places the popup at (280, 154).
    Point point = control.toDisplay(mouseEvent.x, mouseEvent.y);

      shell.setLocation(point.x - 20, point.y + 4);

      activeShell = shell;
    open = true;
    hover.showHover(shell, focus);

  }

  /**
   * When isOption is true, the row is a radio button preset to selected; otherwise the text
   * becomes a label that acts as a command.
   */
  protected void createButton(final Shell shell, Composite parent, TWToolkit toolkit, String text, final Runnable callback, boolean isOption, boolean selected) {
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1);
    gd.minimumWidth = MIN_WIDTH;
    final Control control;
    if (isOption) {
      final Button button = toolkit.createButton(parent, text, isOption ? SWT.RADIO : SWT.PUSH);
      button.setSelection(selected);
      control = button;
    } else
    {
      control = toolkit.createLabel(parent, text);
    }
    control.setLayoutData(gd);
    // Keeps the parent background to restore after the gray hover highlight.
    final Color backgroundColor = parent.getBackground();
    control.setBackground(backgroundColor);
    control.addMouseTrackListener(new MouseTrackAdapter() {
      public void mouseEnter(MouseEvent mouseEvent) {
        control.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
      }
      public void mouseExit(MouseEvent mouseEvent) {
        control.setBackground(backgroundColor);
      }

    });

    control.addMouseListener(new MouseAdapter() {
      public void mouseDown(MouseEvent mouseEvent) {
        // Closing first runs the close handling, so edited values are written back before the
        // callback runs.
        shell.close();
        callback.run();
      }
    });
  }

  /**
   * Metrics, painting and disposal are all delegated to the embedded control.
   */
  public GlyphMetrics getGlyphMetrics() {
    return embeddedControl.getGlyphMetrics();
  }

  public void paintObject(PaintObjectEvent event) {
    embeddedControl.paintObject(event);
  }

  public void dispose() {
    embeddedControl.dispose();
  }

  /**
   * Blocks later popups but leaves an already open one on screen.
   */
  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
    embeddedControl.setReadOnly(readOnly);
  }

  public interface HoverProvider {
    public void addToHover(HoverBuilder builder);
  }
  /**
   * Each add call places a full-width row or an editor's controls in the popup grid, in call
   * order.
   */
  public interface HoverBuilder {
    public void addTWPropertyEditor(TWModelObject object, String propertyName, Class twEditorClass, Map twEditorSettings);
    public void addTWPropertyEditor(OperationContext context, TWModelObject object, String propertyName, Class twEditorClass, Map twEditorSettings);
    public void addSeparator();
    public void addSection(String name);
    public void addOption(String name, boolean selected, Runnable callback);
    public void addOption(String name, ContentPredicate selected, Runnable callback);
    public void addCommand(String name, Runnable callback);
  }
  /**
   * Allows for the "Hover" to be customized.
   */
  public static interface CustomHover {
/**
 * This method is used to insert a custom hover into the SimpleSentenceHover. It is called when the hover is shown.
 *
 * @param shell  the custom hover will be rendered on this shell
 * @param focus whether or not the shell should be in focus
 */


    void showHover(HoverShell shell, boolean focus);
  }
}
