/*
 * Swaps Robolectric's tab shadows for empty ones, so the framework's own TabHost, TabSpec,
 * TabActivity and ActivityGroup code runs. LocalActivityManager is shadowed so that a tab's intent
 * builds and resumes a real activity once per tab id and remembers it. getCurrentActivity returns
 * the activity started last, and tests reach it through the tab activity's getCurrentActivity.
 */
package com.rensadex.finance;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's own TabActivity, ActivityGroup, TabHost and TabSpec shadows hand out a detached
 * TabHost that starts no tab activities; these shadows (robolectric.properties) let the framework's
 * own tab code run, and start each tab's activity through Robolectric, with the tab host as its
 * parent, as a device does.
 */
public class RealTabShadows {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    /**
     * Activities are cached by tab id: a tab chosen again is shown again and is never rebuilt or
     * resumed a second time.
     */
    @Implements(LocalActivityManager.class)
    public static class RoboLocalActivityManager {
        @RealObject
        LocalActivityManager real;
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws Exception {
            ActivityController<? extends Activity> controller = started.get(id);
            if (controller == null) {
                // mParent is the activity that owns this manager, which is the tab activity.
                Activity parent = ReflectionHelpers.getField(real, "mParent");
                controller = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                shadowOf(controller.get()).setParent(parent);
                // The create, start, postCreate and resume steps run in the order a device launch
                // uses, so work begun in onResume, such as loads, starts before the tab shows.
                controller.create().start().postCreate(null).resume();
                // The field is written straight onto the Activity after the lifecycle has run, so
                // getParent on the child returns the tab host's activity.
                ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
                started.put(id, controller);
            }
            current = controller.get();
            // TabHost shows the decor view of the returned window as the tab's content.
            return current.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            // Null until a tab has been started.
            return current;
        }
    }
}
