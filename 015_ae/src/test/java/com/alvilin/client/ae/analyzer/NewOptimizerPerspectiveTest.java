/*
 * Runs the perspective's initial layout against proxy layouts that record every view id passed to
 * addView, whether on the page layout or on any folder it creates. It then checks that the
 * timeline and recommendation views are among the recorded ids.
 */
package com.alvilin.client.ae.analyzer;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.junit.Test;

/**
 * The optimizer's perspective places its views around the editor area, the timeline among them.
 */
public class NewOptimizerPerspectiveTest
{
    @Test
    public void theTimelineIsPlacedWithTheOtherViews()
    {
        final List<Object> views = new ArrayList<Object>();
        final IFolderLayout folder = (IFolderLayout) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IFolderLayout.class},
            (proxy, method, args) -> {
                if (method.getName().equals("addView"))
                    views.add(args[0]);
                return null;
            });
        IPageLayout layout = (IPageLayout) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IPageLayout.class},
            (proxy, method, args) -> {
                if (method.getName().equals("getEditorArea"))
                    return IPageLayout.ID_EDITOR_AREA;
                if (method.getName().equals("addView"))
                    views.add(args[0]);
                // Every folder the perspective creates is the same recording proxy, and all other
                // calls get null.
                return method.getName().equals("createFolder") ? folder : null;
            });
        new NewOptimizerPerspective().createInitialLayout(layout);
        // The recorded list is the failure message, so a failure shows which views were added.
        assertTrue(views.toString(), views.contains(NewOptimizerPerspective.TIMELINE_CONTROLLER_VIEW));
        assertTrue(views.contains(NewOptimizerPerspective.RECOMMENDATION_VIEW));
    }
}
