/*
 * Holds the plugin's image paths. As the class initializes, each constant is added to one shared
 * list, so the list holds all three paths in declaration order.
 */
package com.alvilin.client.ae;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.List;

public class BlueprintConstants {

    /**
     * This list must stay above the image constants. Static fields initialize in textual order, so
     * a constant declared earlier would call registerImage while the list is still null.
     */
    public static final List<String> ALL_IMAGES = CollectionsFactory.newArrayList();

    public static final String IMAGE_BLUEPRINT_16 = registerImage("library16/blueprint_16x16.gif");

    public static final String IMAGE_PROJECT_16 = registerImage("library16/project_mini_icon.gif");

    public static final String IMAGE_PROCESS_16 = registerImage("library16/process_mini_icon.gif");

    private static String registerImage(String image) {
        ALL_IMAGES.add(image);
        return image;
    }
}
