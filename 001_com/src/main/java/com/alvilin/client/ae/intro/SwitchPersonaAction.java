/*
 * Handles a click on a category link from the intro page by enabling that category's activities.
 * The intro is then moved to another page and back so its content is generated again with the new
 * state.
 */
package com.alvilin.client.ae.intro;

import com.alvilin.client.ae.util.ActivityUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.ICategory;
import org.eclipse.ui.activities.ICategoryActivityBinding;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.intro.config.IIntroAction;
import org.eclipse.ui.intro.config.IIntroURL;
import org.eclipse.ui.intro.config.IntroURLFactory;

public class SwitchPersonaAction implements IIntroAction {

    public void run(IIntroSite site, Properties params) {
        System.out.println("running SwitchPersonaAction with "+params);
        // The category id arrives in the property named params, which is what the intro link's
        // query string supplies.
        String cid = params.getProperty("params");
        ICategory cat = PlatformUI.getWorkbench().getActivitySupport().getActivityManager().getCategory(cid);
        if( ! ActivityUtils.isCategoryEnabled(cat)) {
            activateCategory(cat);
        } else {
            deactivateCategory(cat);
        }
        IIntroURL introURL;
        // show the blank page, then the root page again so it is rebuilt
        introURL = IntroURLFactory.createIntroURL("http://org.eclipse.ui.intro/showPage?id=blank");
        introURL.execute();
        introURL = IntroURLFactory.createIntroURL("http://org.eclipse.ui.intro/showPage?id=root");
        introURL.execute();
    }

    private void deactivateCategory(ICategory cat) {
    }

    private void activateCategory(ICategory cat) {
        // The currently enabled ids are copied into a new set, and the category's activity ids are
        // added to it. Replacing the enabled set with this union keeps every activity that was
        // already enabled.
        Set set = new HashSet(PlatformUI.getWorkbench().getActivitySupport().getActivityManager().getEnabledActivityIds());
        Iterator iter = cat.getCategoryActivityBindings().iterator();
        while (iter.hasNext()) {
            ICategoryActivityBinding bnd = (ICategoryActivityBinding) iter.next();
            set.add(bnd.getActivityId());
        }
        PlatformUI.getWorkbench().getActivitySupport().setEnabledActivityIds(set);
    }

}
