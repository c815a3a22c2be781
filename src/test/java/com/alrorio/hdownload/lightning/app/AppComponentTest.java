/*
 * Checks through reflection that every public method named inject on the app component fills each
 * field of its target whose type is listed in PROVIDED, and that scoped objects come out as one
 * shared instance. For each inject method, newTarget builds a target for its parameter type and
 * providedFields finds the fields. Those fields are cleared, the component injects them, and check
 * verifies the result. The shared map ties all targets together: the first value seen for a type
 * becomes the expected one for every later field of that type.
 */
package com.alrorio.hdownload.lightning.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;

import app.download.core.browser.bookmark.BookmarkManager;
import app.download.core.browser.data.store.SessionStore;
import app.download.core.browser.preference.AppPreferences;
import app.download.core.browser.settings.BrowserSettings;
import app.download.core.browser.utils.ConnectivityMonitor;
import app.download.core.browser.utils.NavigationHelper;

import com.alrorio.hdownload.gui.fragment.GeneralPreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppComponentTest {

    /** What the component provides; every field of these types in a target is one it fills. */
    private static final List<Class<?>> PROVIDED = Arrays.asList(AppPreferences.class,
            SessionStore.class, Application.class, BrowserSettings.class, NavigationHelper.class,
            BookmarkManager.class, ConnectivityMonitor.class, g.a.a.c.a_2.class);

    /**
     * The cast fails unless the Robolectric application is a BrowserApp, so the test assumes the
     * manifest names it.
     */
    private final BrowserApp app = (BrowserApp) RuntimeEnvironment.getApplication();
    /**
     * Keyed by field type; computeIfAbsent in check stores the first value seen, so whichever
     * target is injected first sets the reference object.
     */
    private final Map<Class<?>, Object> shared = new HashMap<>();

    /** Each overload fills its target's fields with the component's shared objects. */
    @Test
    public void everyInjectOverloadFillsItsTarget() throws Exception {
        AppComponent component = BrowserApp.getAppComponent();
        // Seeding these two types makes Application fields match the running app and SessionStore
        // fields match its own store, not merely one another.
        shared.put(Application.class, app);
        shared.put(SessionStore.class, app.sessionStore);
        // getMethods also returns inherited public methods; only the name is filtered, so each
        // inject is taken to have exactly one parameter.
        for (Method inject : AppComponent.class.getMethods()) {
            if (!inject.getName().equals("inject")) continue;
            Object target = newTarget(inject.getParameterTypes()[0]);
            List<Field> fields = providedFields(target.getClass());
            // A target with no provided fields would pass without testing anything.
            assertFalse(inject + " fills nothing", fields.isEmpty());
            // Clearing first means any non-null value found afterwards came from inject, not from
            // a constructor or field initializer.
            for (Field field : fields) field.set(target, null);
            inject.invoke(component, target);
            check(target, fields);
        }
        assertSame(component.getDataManager(), component.getDataManager());
    }

    /** Fields are filled, scoped ones with the one shared object; built objects are filled too. */
    private void check(Object target, List<Field> fields) throws Exception {
        for (Field field : fields) {
            Object value = field.get(target);
            assertNotNull(target.getClass().getName() + "." + field.getName(), value);
            // BrowserSettings is exempt from the sameness check, so a new instance per target is
            // allowed; it must still be non-null, and its own fields are checked.
            if (field.getType() != BrowserSettings.class) {
                assertSame(field.toString(), shared.computeIfAbsent(field.getType(), k -> value), value);
            }
            // These built objects were never cleared, so only non-null values and sharing are
            // checked for their fields.
            if (value instanceof BrowserSettings || value instanceof NavigationHelper) {
                check(value, providedFields(value.getClass()));
            }
        }
    }

    private static List<Field> providedFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks up from the type while the class name starts with one of the app's package
        // prefixes. The walk stops at the first framework or java class, so a type outside those
        // packages yields an empty list.
        for (Class<?> c = type; c.getName().startsWith("com.alrorio.") || c.getName().startsWith("app."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // contains compares Class objects with equals, so a field typed as a subclass of a
                // listed type is not matched.
                if (PROVIDED.contains(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private Object newTarget(Class<?> type) throws Exception {
        // An abstract parameter type cannot be constructed, so a GeneralPreferenceFragment is used
        // as its target.
        if (Modifier.isAbstract(type.getModifiers())) return new GeneralPreferenceFragment();
        try {
            // Tries public constructors in this order: (Context, AttributeSet) with a null set, as
            // views have, then (Context), then none.
            return type.getConstructor(Context.class, AttributeSet.class).newInstance(app, null);
        } catch (NoSuchMethodException e) {
            try {
                return type.getConstructor(Context.class).newInstance(app);
            } catch (NoSuchMethodException e2) {
                return type.getConstructor().newInstance();
            }
        }
    }
}
