/*
 * Holds the shared theme: SWT colors keyed by ThemeColor and a group of derived fonts. Fonts are
 * built once in the static initializer from the JFace default font. Colors are built by init,
 * which the private constructor calls and which can be called again to rebuild them. Each color
 * comes from HSB values, with hue taken from either a base or a complementary hue and saturation
 * and brightness given per key, scaled by two adjustment factors. getInstance creates the single
 * instance lazily, and color looks a key up in the map.
 */
package alrano.ae.product;

import java.util.HashMap;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;

/**
 * This these used by the renderers
 * They will use these same colors etc.
 *
 */

public class TWThemeResources
{
    /**
     * Created on the first getInstance call; the colors then stay as built until init is called
     * again.
     */
    private static TWThemeResources instance;

    public enum ThemeColor
    {
        BACKGROUND,
        TOOLBAR_TOP1,
        TOOLBAR_TOP2,
        TOOLBAR_TOP3,
        TOOLBAR_BOTTOM,

        PART_BORDER1,
        PART_BORDER2,
        PART_BORDER3,
        PART_BACKGROUND,
        PART_ALT_BACKGROUND,
        PART_ALT_BACKGROUND_HEADER,
        PART_TOP_BACKGROUND,
        PART_TABTEXT,
        PART_SELECTCOLOR,
        PART_HIGHLIGHT_SELECTCOLOR,
        PART_DARK_SELECTCOLOR,
        PART_DARK_HIGHLIGHT_SELECTCOLOR,
        PART_MARK_COLOR,

        PART_ALT_HEADER,
        PART_ALT_HEADERTEXT,
        PART_ALT_HEADERBORER,

        PART_TOOLBAR_C1,
        PART_TOOLBAR_C2,

        PART_TOOLBAR_TAB,
        PART_TOOLBAR_TAB_TEXT,


        // these for Editors
        EDITOR_TOOLBAR_C1,
        EDITOR_TOOLBAR_C2,
        EDITOR_TOOLBAR_C3,
        EDITOR_TOOLBAR_BORDER,


        PART_TOOLBAR_DROPDOWN_BG1,
        PART_TOOLBAR_DROPDOWN_BG2,
        PART_TOOLBAR_DROPDOWN_BORDER_LIGHT,
        PART_TOOLBAR_DROPDOWN_BORDER_DARK,
        PART_TOOLBAR_DROPDOWN_TEXT,

        PART_ALT_HOVER_BACKGROUND,
        PART_ALT_TEXTCOLOR,
        PART_ALT_TEXTCOLOR_LIGHT,


        PART_PERSPECTIVE_DROPDOWN_BG
    }


    /**
     * Filled by init with one entry per key it puts; a ThemeColor that init does not put has no
     * entry and color returns null for it.
     */
    public final HashMap<ThemeColor, Color> themeColors = new HashMap<ThemeColor, Color>();


    // these two values define the master colors
    private float baseHue = 209f;
    private float complimentaryHue = 99f;

    // brightness adjustment  .75 = darker, 1.25 = lighter
    private float brightnessAdjust = 1f;

    // saturation adjustment  .75 = less, 1.25 = more
    private float saturationAdjust = 1f;


    /**
     * Assigned by the static initializer below, so they are set once the class is loaded, before
     * any instance exists.
     */
    public static Font smallFont = null;
    public static Font smallFontBold = null;
    public static Font smallFontItalics = null;
    public static Font toolbarFont = null;
    public static Font defaultFont = null;
    public static Font defaultFontBold = null;
    public static Font defaultFontItalics = null;
    public static Font actionFont = null;
    public static Font bigFont = null;
    public static Font bigFontBold = null;
    public static Font oversizedFont = null;


    public static final int VIEW_ARC = 7;

    public static TWThemeResources getInstance()
    {
        if (instance == null)
        {
            instance = new TWThemeResources();
        }
        return instance;
    }

    /**
     * Returns null for a key with no entry.
     */
    public Color color(ThemeColor color)
    {
        return themeColors.get(color);
    }


    static
    {

        // The derived fonts below copy the face name of the first FontData of this default font
        // and change only height and style; only oversizedFont uses a fixed 32-point height. E.g.
        // a default height of 9 gives actionFont 10 bold, bigFont 11, smallFont 8 and toolbarFont
        // 7 bold.
        defaultFont = JFaceResources.getDefaultFont();
        defaultFontBold = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
        defaultFontItalics = JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT);

        actionFont = new Font(null, defaultFont.getFontData()[0].getName(), defaultFont.getFontData()[0].getHeight() + 1, SWT.BOLD);
        bigFont = new Font(null, defaultFont.getFontData()[0].getName(), defaultFont.getFontData()[0].getHeight() + 2, SWT.NONE);
        bigFontBold = new Font(null, defaultFont.getFontData()[0].getName(), defaultFont.getFontData()[0].getHeight() + 2, SWT.BOLD);
        smallFont = new Font(null, defaultFont.getFontData()[0].getName(), defaultFont.getFontData()[0].getHeight() - 1, SWT.NONE);
        smallFontBold = new Font(null, defaultFont.getFontData()[0].getName(), defaultFont.getFontData()[0].getHeight() - 1, SWT.BOLD);
        smallFontItalics = new Font(null, defaultFont.getFontData()[0].getName(), defaultFont.getFontData()[0].getHeight() - 1, SWT.ITALIC);
        toolbarFont = new Font(null, defaultFont.getFontData()[0].getName(), defaultFont.getFontData()[0].getHeight() - 2, SWT.BOLD);
        oversizedFont = new Font(null, defaultFont.getFontData()[0].getName(), 32, SWT.BOLD);
    }

    private TWThemeResources()
    {
        init();
    }


    /**
     * Only stores the hue; existing colors keep the old hue until init runs again.
     */
    public void setHue(float hue)
    {
        baseHue = hue;
    }

    public float getHue()
    {
        return baseHue;
    }

    public void init()
    {

        // Rebuilding disposes the previous Color objects first, so a caller still holding one from
        // an earlier build has a disposed color.
        if (themeColors.size() > 0)
        {
            for (Color c : themeColors.values())
            {
                c.dispose();
            }
            themeColors.clear();
        }

        // these colors below are built with a function that takes in percentages instead of rgb

        // color for parts background
        themeColors.put(ThemeColor.BACKGROUND, createBaseColor(.40f, .45f));

        // toolbar color  top
        themeColors.put(ThemeColor.TOOLBAR_TOP1, createBaseColor(.19f, .22f));
        themeColors.put(ThemeColor.TOOLBAR_TOP2, createBaseColor(.27f, .42f));
        themeColors.put(ThemeColor.TOOLBAR_TOP3, createBaseColor(.50f, .31f));
        // toolbar color bottom
        themeColors.put(ThemeColor.TOOLBAR_BOTTOM, createBaseColor(.61f, .12f));

        // colors for editors
        themeColors.put(ThemeColor.EDITOR_TOOLBAR_C1, createBaseColor(.25f, .62f));
        themeColors.put(ThemeColor.EDITOR_TOOLBAR_C2, createBaseColor(.44f, .49f));
        themeColors.put(ThemeColor.EDITOR_TOOLBAR_C3, createBaseColor(.33f, .57f));
        themeColors.put(ThemeColor.EDITOR_TOOLBAR_BORDER, createBaseColor(.4f, .48f));

        // this is the view/perspective left tab area toolbar
        themeColors.put(ThemeColor.PART_TOOLBAR_C1, createBaseColor(.17f, .77f));
        themeColors.put(ThemeColor.PART_TOOLBAR_C2, createBaseColor(.19f, .75f));
        themeColors.put(ThemeColor.PART_TOOLBAR_TAB, createBaseColor(.4f, .55f));
        themeColors.put(ThemeColor.PART_TOOLBAR_TAB_TEXT, createBaseColor(1.00f, 1f));

        // colors for drawing parts
        themeColors.put(ThemeColor.PART_BORDER1, createBaseColor(.04f, .87f));
        themeColors.put(ThemeColor.PART_BORDER2, createBaseColor(.08f, .67f));
        themeColors.put(ThemeColor.PART_TOP_BACKGROUND, createBaseColor(0f, .73f));
        themeColors.put(ThemeColor.PART_BACKGROUND, createBaseColor(0f, 1f));
        themeColors.put(ThemeColor.PART_TABTEXT, createBaseColor(0f, 0f));

        themeColors.put(ThemeColor.PART_ALT_BACKGROUND, createBaseColor(0f, .92f));
        themeColors.put(ThemeColor.PART_ALT_BACKGROUND_HEADER, createBaseColor(0f, .84f));


        themeColors.put(ThemeColor.PART_ALT_TEXTCOLOR, createBaseColor(.6f, .27f));
        themeColors.put(ThemeColor.PART_ALT_TEXTCOLOR_LIGHT, createBaseColor(.2f, .78f));
        // Complementary entries use complimentaryHue (99) instead of the base hue.
        themeColors.put(ThemeColor.PART_ALT_HOVER_BACKGROUND, createComplimentaryColor(.4f, 1f));


        themeColors.put(ThemeColor.PART_ALT_HEADER, createBaseColor(.25f, .62f));
        themeColors.put(ThemeColor.PART_ALT_HEADERTEXT, createBaseColor(.03f, .98f));
        themeColors.put(ThemeColor.PART_ALT_HEADERBORER, createBaseColor(.1f, .35f));

        themeColors.put(ThemeColor.PART_TOOLBAR_DROPDOWN_BG1, createBaseColor(.37f, .15f));
        themeColors.put(ThemeColor.PART_TOOLBAR_DROPDOWN_BG2, createBaseColor(.3f, .29f));
        themeColors.put(ThemeColor.PART_TOOLBAR_DROPDOWN_BORDER_DARK, createBaseColor(.66f, .3f));
        themeColors.put(ThemeColor.PART_TOOLBAR_DROPDOWN_BORDER_LIGHT, createBaseColor(.04f, .83f));
        themeColors.put(ThemeColor.PART_TOOLBAR_DROPDOWN_TEXT, createBaseColor(1.00f, 1f));


        themeColors.put(ThemeColor.PART_SELECTCOLOR, createComplimentaryColor(.2f, .82f));
        themeColors.put(ThemeColor.PART_HIGHLIGHT_SELECTCOLOR, createComplimentaryColor(.06f, .90f));
        themeColors.put(ThemeColor.PART_DARK_SELECTCOLOR, createComplimentaryColor(.41f, .36f));
        themeColors.put(ThemeColor.PART_DARK_HIGHLIGHT_SELECTCOLOR, createComplimentaryColor(.45f, .16f));
        themeColors.put(ThemeColor.PART_MARK_COLOR, createComplimentaryColor(.42f, 1f));

        // Saturation 0 makes the hue irrelevant, so this is a grey at brightness .06316.
        themeColors.put(ThemeColor.PART_PERSPECTIVE_DROPDOWN_BG, createColor(0f, .06316f, 0f));


    }


    /**
     * Scores the background as saturation plus twice its brightness, both 0 to 1, and picks black
     * above 1.5, otherwise white. E.g. white scores 0 + 2*1 = 2 and gets black text; a color with
     * saturation 1 and brightness .2 scores 1.4 and gets white.
     */
    public static Color getReadableTextColor(Color bg)
    {
        RGB rgb = bg.getRGB();
        float score = rgb.getHSB()[1] + 2f * rgb.getHSB()[2];
        if (score > 1.5f)
        {
            return ColorConstants.black;
        }
        return ColorConstants.white;


    }


    private Color createBaseColor(float sat, float bri)
    {

        return createColor(sat, bri, baseHue);
    }


    private Color createComplimentaryColor(float sat, float bri)
    {
        return createColor(sat, bri, complimentaryHue);
    }

    /**
     * Values of exactly 0 and 1 pass through unchanged, so pure black, full brightness and full
     * saturation are not altered by the adjustments. Other values are scaled and capped at .99,
     * which keeps them within the 0 to 1 range the HSB constructor accepts. E.g. brightness .9
     * with brightnessAdjust 1.25 gives 1.125, capped to .99.
     */
    private Color createColor(float sat, float bri, float hue)
    {
        System.out.println("RGB -- " + new RGB(hue, sat, bri));
        if (bri != 1.0f && bri != 0.0f)
        {
            bri *= brightnessAdjust;
            if (bri >= 1.0f) bri = .99f;
        }
        if (sat != 1.0f && sat != 0.0f)
        {
            sat *= saturationAdjust;
            if (sat >= 1.0f) sat = .99f;
        }
        // Color(null, ...) builds on the default device; each call allocates a new color, which
        // init disposes on the next rebuild.
        return new Color(null, new RGB(hue, sat, bri));
    }


}
