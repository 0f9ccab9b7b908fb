/*
 * Writes the HTML for an intro page where the user turns the four activity categories in PERSONAS
 * on or off. The first table row holds a general description plus one description per category.
 * The second row holds one link per category that runs the intro action in this package with the
 * category id as its only parameter. A trailing script creates one fader per description, and
 * mouse events on the links fade those descriptions in and out. The PERSONAS index i ties together
 * the link's fader_i handlers, the script's p_i and fader_i variables, and the category id used as
 * the element id. Only the HTML form of createContent writes anything.
 */
package com.alvilin.client.ae.intro;

import com.alvilin.client.ae.util.ActivityUtils;

import java.io.PrintWriter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.ICategory;
import org.eclipse.ui.activities.NotDefinedException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.intro.config.IIntroContentProvider;
import org.eclipse.ui.intro.config.IIntroContentProviderSite;

public class PersonaContentProvider implements IIntroContentProvider {

    private static final String PREFIX_REMOVE = "Alrano ";

    private static final String[] PERSONAS = { "tw.persona.business", "tw.persona.business.adv", "tw.persona.development", "tw.persona.reportwriter" };

    public void init(IIntroContentProviderSite site) {
    }

    public String getURL(String id, boolean enabled) {
        // For example, an enabled id x gives css/graphics/epersonas/x.png, and a disabled one
        // gives the dpersonas folder.
        return "css/graphics/" + (enabled ? "e" : "d") + "personas/" + id + ".png";
    }

    public void createContent(String id, PrintWriter out) {
        out.print("<table id=\"persona-table\">\n");
        out.print("<tr>\n");
        out.print("<td class=\"persona-text\"> <span class=\"persona-content\" id=\"persona-intro-dummy\"> </span>\n");
        out.print("<span class=\"persona-description\" id=\"persona-intro-main\">");
        // This 1x120 blank image floated left keeps the text block at least as tall as the
        // 120-pixel category images.
        out.print("<img style=\"float:left; margin: 4px;\" src=\"css/graphics/blank.gif\" width=\"1\" height=\"120\">");
        out.print("<h1>Select Capabilities</h1>" +
                "Lombardi Authoring Environment can be tuned to your needs and skill level. By enabling one or more of the " +
                "capabilities below, you will be able to see and use functionality linked to that capability. Mouse over the " +
                "capabilities to learn more about their function. You should probably select at least one capability before " +
                "continuing.\n" +
                "</span>");
        for (int i = 0; i < PERSONAS.length; i++) {
            String cid = PERSONAS[i];
            ICategory cat = PlatformUI.getWorkbench().getActivitySupport().getActivityManager().getCategory(cid);
            // Each description span gets the category id as its element id; the script later finds
            // the span by that id.
            out.print("\n<span class=\"persona-description\" id=\"" + cid + "\">");
            out.print("\n<img style=\"float:left; margin: 4px;\" src=\"css/graphics/epersonas/" + cid + ".png\" width=\"120\" height=\"120\">");
            try {
                out.print("\n<h3>" + shortenName(cat.getName()) + "</h3>\n" + cat.getDescription() + "</span>");
            } catch (NotDefinedException e) {
                e.printStackTrace();
            }
        }
        out.print("</td></tr>\n");
        out.print("<tr><td>\n\n");
        // Each link's class and image folder follow the category's current enabled state, so the
        // page reflects the state each time it is rebuilt.
        for (int i = 0; i < PERSONAS.length; i++) {
            String cid = PERSONAS[i];
            ICategory cat = PlatformUI.getWorkbench().getActivitySupport().getActivityManager().getCategory(cid);
            boolean enabled = ActivityUtils.isCategoryEnabled(cat);
            out.print("\n<a href=\"http://org.eclipse.ui.intro/runAction?pluginId=alrano.ae.core&class=com.alvilin.client.ae.intro.SwitchPersonaAction&params=");
            // The links reuse the category ids, but the description spans are written earlier in
            // the document, so getElementById in the script resolves to the span.
            out.print(cid + "\" id=\"" + cid + "\" class=\"persona-");
            if (enabled) {
                out.print("enabled\"");
            } else {
                out.print("disabled\"");
            }
            out.print("\n onmouseover=\"fader_" + i + ".fadeIn(); fader_intro.fadeOut(); \" " +
                    "onmouseout=\"fader_intro.fadeIn(); fader_" + i + ".fadeOut()\">");
            if (enabled) {
                out.print("\n<img src=\"css/graphics/epersonas/" + cid + ".png\" class=\"persona-enabled-image\">");
            } else {
                out.print("\n<img src=\"css/graphics/dpersonas/" + cid + ".png\" class=\"persona-enabled-image\">");
            }
            try {
                out.print("\n<span class=\"persona-name\">" + shortenName(cat.getName()) + "</span> </a>\n");
            } catch (NotDefinedException e) {
                e.printStackTrace();
            }
        }
        out.print("</td></tr>\n</table>\n");
        out.print("<script>\n");
        // The general description starts visible, while each category description starts hidden.
        // Hovering link i fades description i in and the general text out, and leaving the link
        // reverses this.
        out.print("var p_intro = document.getElementById(\"persona-intro-main\");\n" +
                "var fader_intro = new Fadomatic(p_intro, 10, 0);\n" +
                "fader_intro.show();\n\n");
        for (int i = 0; i < PERSONAS.length; i++) {
            String cid = PERSONAS[i];
            out.print("var p_" + i + " = document.getElementById(\"" + cid + "\");\n" +
                    "var fader_" + i + " = new Fadomatic(p_" + i + ", 10, 0);\n" +
                    "fader_" + i + ".hide();\n\n");
        }
        out.print("</script>");
    }

    public void createContent(String id, Composite parent, FormToolkit toolkit) {
    }

    public void dispose() {
    }

    private String shortenName(String name) {
        // Strips the leading product prefix for display, e.g. "Alrano Developer" becomes
        // "Developer".
        if (name.startsWith(PREFIX_REMOVE))
            return name.substring(PREFIX_REMOVE.length());
        return name;
    }

}
