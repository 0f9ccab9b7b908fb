package com.alvilin.client.ae.office;

import java.util.Arrays;
import java.util.List;

/**
 * Names of the office plug-in's images, relative to its icons folder.
 */
public class OfficeConstants
{
    public static final String IMAGE_WIZARD_NEW_INFOPATH_FORM = "wizban/new_infopath_form_wiz.gif";

    /** Every image the plug-in registers when it starts. */
    public static final List<String> ALL_IMAGES = Arrays.asList(
        IMAGE_WIZARD_NEW_INFOPATH_FORM,
        OfficePluginProxy.IMAGE_INFOPATH_FORM_16,
        OfficePluginProxy.IMAGE_SHAREPOINT_FORM_16);
}
