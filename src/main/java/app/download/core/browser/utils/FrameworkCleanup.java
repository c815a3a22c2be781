package app.download.core.browser.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Releases the references that the Android framework keeps to an activity after it is destroyed.
 */
public final class FrameworkCleanup {

    /**
     * The input method manager's fields that may keep a view of the last focused window.
     */
    private static final String[] INPUT_METHOD_VIEW_FIELDS = {
            "mCurRootView", "mServedView", "mNextServedView"
    };

    private FrameworkCleanup() {
    }

    /**
     * Clears each view of the process's input method manager that belongs to the destroyed
     * activity. A field that this Android version lacks is skipped.
     */
    public static void cleanUp(Activity activity, Application application) {
        InputMethodManager manager =
                (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        for (String name : INPUT_METHOD_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(manager);
                if (value instanceof View && belongsTo(((View) value).getContext(), activity)) {
                    field.set(manager, null);
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // Not in this version of the framework.
            }
        }
    }

    private static boolean belongsTo(Context context, Activity activity) {
        while (context != null) {
            if (context == activity) {
                return true;
            }
            if (!(context instanceof ContextWrapper)) {
                return false;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    /**
     * Activity lifecycle callbacks that do nothing; subclasses override the ones they need.
     */
    public abstract static class LifecycleAdapter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
