/*
 * Expands resource tags inside display text. Each "<#= tw.resource.bundle.key #>" is replaced by
 * that bundle's message for the key. The bundle is found by name through the repository server
 * node's library versioning context. Text outside tags and any tag that cannot be resolved are
 * copied through unchanged.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.Locale;

public final class ShapeHelper
{

    private static final String TW_RESOURCE = "tw.resource.";

    /**
     * Returns null for null input. cpos marks the first character not yet copied. Each iteration
     * either consumes a whole resolved tag or emits the three-character "<#=" opener and moves
     * past it, so the scan always advances.
     */
    public static String convertLanguageString(String txt)
    {
        if (txt == null) return null;
        StringBuffer ret = new StringBuffer();
        int cpos = 0;
        for (int spos = txt.indexOf("<#=", cpos); spos != -1; spos = txt.indexOf("<#=", cpos))
        {
            ret.append(txt.substring(cpos, spos));
            cpos = spos;
            int epos = txt.indexOf("#>", cpos);
            boolean skip = false;
            if (epos >= 0)
            {
                String r = txt.substring(cpos + 3, epos);
                r = r.trim();
                if (r.startsWith(TW_RESOURCE))
                {
                    // Up to the first dot is the bundle name and the rest, dots included, is the
                    // key: "tw.resource.Main.a.b" gives bundle "Main" and key "a.b".
                    r = r.substring(TW_RESOURCE.length());
                    int fdot = r.indexOf(".");
                    if (fdot >= 0)
                    {
                        String bundle = r.substring(0, fdot);
                        String key = r.substring(fdot + 1);
                        TWResourceBundleGroup rbg;
                        try
                        {
                            rbg = TWResourceBundleGroupFactory.getInstance().findByName(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), bundle);
                        }
                        catch (AlraNoException ex)
                        {
                            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
                        }
                        if (rbg != null)
                        {
                            // Messages are read for the empty locale. A missing message shows as
                            // the key in brackets, for example "[greet]".
                            String msg = rbg.getMessage(new java.util.Locale(""), key);
                            if (msg != null) ret.append(msg);
                            else ret.append("[" + key + "]");
                            skip = true;
                            cpos = epos + 2;
                        }
                    }
                }
            }
            // Reached when there is no closing "#>", the prefix or dot is missing, or the bundle
            // is not found. The tag body is then copied as ordinary text by later iterations.
            if (!skip)
            {
                ret.append("<#=");
                cpos += 3;
            }
        }
        if (cpos < txt.length()) ret.append(txt.substring(cpos));
        return ret.toString();
    }
}
