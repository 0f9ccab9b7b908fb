package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

/**
 * Singleton library factory for UI themes, built once in the static initializer.
 */
public class UIThemeFactory extends AbstractLibraryPOFactory<POType.UITheme, UITheme> {
    private static UIThemeFactory instance;
    
    static {
        instance = new UIThemeFactory();
    }
    
    @Override
    public UITheme create() {
        return new UITheme();
    }

    @Override
    protected POType.UITheme getPOType() {
        return POType.UITheme;
    }
    
    public static UIThemeFactory getInstance() {
        return instance;
    }
    
    /**
     * creates a new ui theme, optionally with a freshly generated guid.
     * @param generateGuid whether or not to generate a guid
     * @return the new ui theme
     */
    public UITheme createUITheme(boolean generateGuid) {
        // Bypasses create() and builds the theme directly.
        UITheme theme = new UITheme();
        // Without a generated GUID the theme has none until one is set.
        if(generateGuid)
            theme.setGuid(GUID.generateGUID());
        return theme;
    }

}
