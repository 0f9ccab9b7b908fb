package com.alvilin.client.ae.widgets.complex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The designer's section: a form section with a title bar and an expandable client. A view can
 * give it a runnable that runs once the section is shown on screen, so that the controls of its
 * client are only built when they are first seen.
 */
public class TWSection extends Section
{
    private Runnable onVisibilityRunnable;

    public TWSection(Composite parent, int style)
    {
        super(parent, style);
        // Show comes when the section itself is made visible; Paint when it first appears on
        // screen, e.g. once the tab holding it is selected.
        addListener(SWT.Show, new Listener()
        {
            public void handleEvent(Event event)
            {
                runOnVisibility();
            }
        });
        addListener(SWT.Paint, new Listener()
        {
            public void handleEvent(Event event)
            {
                // Paint comes on every redraw, so only a set runnable schedules anything.
                if (onVisibilityRunnable != null)
                {
                    // Deferred so the runnable, which may build controls, runs after painting
                    // rather than during it; it is queued once per paint while set.
                    getDisplay().asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            // The section may be disposed or hidden by the time the deferred call
                            // runs.
                            if (!isDisposed() && isVisible())
                            {
                                runOnVisibility();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the runnable that runs whenever the section becomes visible; the runnable itself
     * decides whether there is still work to do.
     */
    public void setOnVisibilityRunnable(Runnable runnable)
    {
        onVisibilityRunnable = runnable;
    }

    private void runOnVisibility()
    {
        if (onVisibilityRunnable != null)
        {
            onVisibilityRunnable.run();
        }
    }

    /**
     * Creates a section styled by the toolkit the way the toolkit styles its own sections.
     */
    public static TWSection createSection(Composite parent, int sectionStyle, FormToolkit toolkit)
    {
        TWSection section = new TWSection(parent, sectionStyle);
        // The section shares its parent's context menu.
        section.setMenu(parent.getMenu());
        toolkit.adapt(section, true, true);
        FormColors colors = toolkit.getColors();
        if ((sectionStyle & (TITLE_BAR | SHORT_TITLE_BAR)) != 0)
        {
            // Registers the title bar colours that the two getColor calls below read.
            colors.initializeSectionToolBarColors();
            section.setTitleBarBackground(colors.getColor(IFormColors.TB_BG));
            section.setTitleBarBorderColor(colors.getColor(IFormColors.TB_BORDER));
        }
        // Set for every style, with or without a title bar.
        section.setTitleBarForeground(colors.getColor(IFormColors.TB_TOGGLE));
        return section;
    }
}
