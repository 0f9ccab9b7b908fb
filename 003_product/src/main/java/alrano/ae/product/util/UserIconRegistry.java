/*
 * Gives each client UUID one of nine coloured user icons and remembers the choice for the life of
 * the class. New UUIDs take icons in rotation from a random starting index. All nine images are
 * created when the class loads.
 */
package alrano.ae.product.util;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

import alrano.ae.product.Activator;

/**
 * This class assigns icons to multi editor users.
 */
public class UserIconRegistry {

    /**
     * Maps a client UUID to its assigned icon, so repeated lookups return the same image.
     */
    private static Map<String, Image> userIcons = CollectionsFactory.newHashMap();
    private static List<Image> allIcons;
    private static int iconIndex = 0;
    private static final Image DARK_BLUE = Activator.getImageDescriptor("icons/user_darkblue_14x14.png").createImage();
    private static final Image DARK_GREEN = Activator.getImageDescriptor("icons/user_darkgreen_14x14.png").createImage();
    private static final Image LIGHT_BLUE = Activator.getImageDescriptor("icons/user_lightblue_14x14.png").createImage();
    private static final Image LIGHT_GREEN = Activator.getImageDescriptor("icons/user_lightgreen_14x14.png").createImage();
    private static final Image ORANGE = Activator.getImageDescriptor("icons/user_orange_14x14.png").createImage();
    private static final Image PINK = Activator.getImageDescriptor("icons/user_pink_14x14.png").createImage();
    private static final Image PURPLE = Activator.getImageDescriptor("icons/user_purple_14x14.png").createImage();
    private static final Image RED = Activator.getImageDescriptor("icons/user_red_14x14.png").createImage();
    private static final Image YELLOW = Activator.getImageDescriptor("icons/user_yellow_14x14.png").createImage();

    static {
        allIcons = CollectionsFactory.newArrayList();
        allIcons.add(DARK_BLUE);
        allIcons.add(DARK_GREEN);
        allIcons.add(LIGHT_BLUE);
        allIcons.add(LIGHT_GREEN);
        allIcons.add(ORANGE);
        allIcons.add(PINK);
        allIcons.add(PURPLE);
        allIcons.add(RED);
        allIcons.add(YELLOW);

        // Math.random() times 8, truncated, gives a start index from 0 to 7. So the first icon
        // handed out is never the last in the list, though the rotation later reaches it.
        iconIndex = (int)(Math.random() * (allIcons.size() - 1));
    }

    /**
     * Gets the local user icon for the clientUUID.  If no icon is assigned yet, it
     * takes the next icon in rotation.
     */
    public static Image getUserIcon(String clientUUID) {
        // Example: with a start index of 7, the first new UUID gets RED, the next gets YELLOW, and
        // the third wraps to DARK_BLUE.
        Image icon = userIcons.get(clientUUID);
        if (icon == null) {
            // Wrapping before the get keeps the index within 0 to 8.
            if (iconIndex >= allIcons.size()) {
                iconIndex = 0;
            }
            icon = allIcons.get(iconIndex);
            userIcons.put(clientUUID,icon);
            iconIndex++;
        }
        return icon;
    }

    public static Rectangle getUserIconSize() {
        // The first icon's bounds are reported as the size for every user icon.
        return allIcons.get(0).getBounds();
    }
}
