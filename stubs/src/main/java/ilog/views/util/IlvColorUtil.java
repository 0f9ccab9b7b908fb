// Stand-in for the commercial charting library's colour parser; only the members this project calls.
package ilog.views.util;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import ilog.views.chart.IlvColor;

public final class IlvColorUtil {
    private IlvColorUtil() {
    }

    /** Parses "#rrggbb", "0xrrggbb", "rgb(r,g,b)" or a colour name; null for anything else. */
    public static Color toColor(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        try {
            if (s.startsWith("#") || s.startsWith("0x") || s.startsWith("0X")) {
                return Color.decode(s);
            }
            if (s.toLowerCase().startsWith("rgb(") && s.endsWith(")")) {
                String[] parts = s.substring(4, s.length() - 1).split(",");
                return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
        } catch (RuntimeException e) {
            return null;
        }
        for (Class<?> c : new Class<?>[] { IlvColor.class, Color.class }) {
            for (Field f : c.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == Color.class && f.getName().equalsIgnoreCase(s)) {
                    try {
                        return (Color) f.get(null);
                    } catch (IllegalAccessException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
