/*
 * Gathers unrelated static helpers: finding the navigation controller attached to an activity's
 * nav_host_fragment view or one of its ancestors, mapping primitive classes to their wrapper
 * classes, reading an optional JSON string array, refreshing ad debug logging when developer
 * options are on, and trace sections guarded by API level. Instances also act as a transform that
 * turns a JSON object into an in-memory byte stream, and as a listener action that calls onClosed
 * on its target. The debug-logging path hands its pending update to FileTextReader.logOnFailure,
 * which attaches a logging callback.
 */
package app.media2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Trace;
import android.provider.Settings;
import android.view.View;

import com.pellania.coloreyes.R;

import compat.ActivityCompatHelper;

import adsinternal.AdListenableFuture;
import adsinternal.CallbackSelector;
import adsinternal.ComponentMarker;
import adsinternal.DebugLogState;
import adsinternal.DebugLoggingFlags;
import adsinternal.EventTarget;
import adsinternal.JsonCharsets;
import adsinternal.JsonTransform;
import adsinternal.ListenerAction;
import adsinternal.MappingSelector;
import adsinternal.PlatformInfo;
import adsinternal.ValueSelector;

import navigation.NavigationController;
import navigation.ParentViewFunction;
import navigation.ViewNavControllerFunction;

import adsutil.AdLogger;
import adsutil.DebugLogUpdater;

import kotlinsupport.ClassContainer;
import kotlinsupport.KotlinIntrinsics;

import reflection.ReflectedClass;

import sequences.MappedSequence;
import sequences.NonNullSequence;
import sequences.SequenceBuilders;
import sequences.ValueSequence;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils implements JsonTransform, ListenerAction, ComponentMarker {
    /**
     * The class has no instance fields, so these three instances behave identically, and each
     * provides both transform and accept.
     */
    public static final AppUtils INSTANCE = new AppUtils();
    public static final AppUtils STREAM_CONVERTER = new AppUtils();
    public static final CallbackSelector CALLBACK_SELECTOR = new CallbackSelector(2);
    public static final ValueSelector VALUE_SELECTOR = new ValueSelector(1);
    public static final MappingSelector MAPPING_SELECTOR = new MappingSelector(1);
    public static final AppUtils LISTENER_ACTION = new AppUtils();

    /**
     * Resolves the nav_host_fragment view, then maps it and each successive parent to a controller
     * and returns the first non-null one. A missing view raises IllegalArgumentException, and a
     * chain with no controller raises IllegalStateException.
     */
    public static final NavigationController findNavController(Activity activity) {
        KotlinIntrinsics.checkNotNullParameter(activity, "<this>");
        int marker = ActivityCompatHelper.INIT_MARKER;
        View view;
        // From API 28 the platform requireViewById throws by itself when the id is absent. Older
        // releases fall back to findViewById, which returns null and so needs the explicit check
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view = (View) ActivityCompatHelper.Api28Impl.requireViewById(activity, R.id.nav_host_fragment);
        } else {
            view = activity.findViewById(R.id.nav_host_fragment);
            if (view == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        KotlinIntrinsics.checkNotNullExpressionValue(view, "requireViewById<View>(activity, viewId)");
        // Walk up the view parents and take the first attached controller
        ValueSequence parents = SequenceBuilders.generate(view, ParentViewFunction.INSTANCE);
        ViewNavControllerFunction toController = ViewNavControllerFunction.INSTANCE;
        MappedSequence controllers = new MappedSequence<>(parents, toController);
        NonNullSequence nonNullControllers = new NonNullSequence<>(controllers);
        NonNullSequence.NonNullIterator iterator = new NonNullSequence.NonNullIterator(nonNullControllers);
        // Only the first controller found while going upward is used. When no view in the chain
        // has one, the iterator is empty and controller becomes null.
        NavigationController controller = (NavigationController) (!iterator.hasNext() ? null : iterator.next());
        if (controller == null) {
            throw new IllegalStateException("Activity " + activity + " does not have a NavController set on 2131296663");
        }
        return controller;
    }

    /**
     * Returns the Java class behind the reflected class and boxes primitives: int gives
     * Integer.class and void gives Void.class, while a non-primitive such as String.class comes
     * back unchanged. The cast throws ClassCastException if the argument is not a ClassContainer.
     */
    public static final Class toObjectType(ReflectedClass reflectedClass) {
        KotlinIntrinsics.checkNotNullParameter(reflectedClass, "<this>");
        Class type = ((ClassContainer) reflectedClass).getJavaClass();
        if (!type.isPrimitive()) {
            return type;
        }
        switch (type.getName()) {
            case "double":
                type = Double.class;
                break;
            case "int":
                type = Integer.class;
                break;
            case "byte":
                type = Byte.class;
                break;
            case "char":
                type = Character.class;
                break;
            case "long":
                type = Long.class;
                break;
            case "void":
                type = Void.class;
                break;
            case "boolean":
                type = Boolean.class;
                break;
            case "float":
                type = Float.class;
                break;
            case "short":
                type = Short.class;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Returns null when the key is missing or its value is not an array, because optJSONArray
     * yields null in those cases. Otherwise each element is read with getString into an
     * unmodifiable list of the same length. Example: {"k":["a","b"]} with key k gives [a, b],
     * while {"k":"a"} gives null.
     */
    public static final List optStringList(String key, JSONObject object) throws JSONException {
        JSONArray array = object.optJSONArray(key);
        if (array != null) {
            ArrayList list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return Collections.unmodifiableList(list);
        }
        return null;
    }

    /**
     * Does nothing unless the ENABLED flag is on and the global development_settings_enabled value
     * is nonzero. A settings read that throws is logged and counts as off. When debug logging is
     * not already enabled, it starts an update whose future is not waited on here.
     */
    public static void updateDebugLogging(Context context) {
        Object lock = DebugLogState.LOCK;
        boolean flagEnabled = DebugLoggingFlags.ENABLED.get().booleanValue();
        boolean developmentSettingsEnabled = false;
        if (flagEnabled) {
            try {
                if (Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0) != 0) {
                    developmentSettingsEnabled = true;
                }
            } catch (Exception e) {
                AdLogger.warn("Fail to determine debug setting.", e);
            }
        }
        if (!developmentSettingsEnabled) {
            return;
        }
        boolean enabled;
        // Reads the shared flag while holding DebugLogState.LOCK, so the value is seen
        // consistently with other code that holds the same lock.
        synchronized (DebugLogState.LOCK) {
            enabled = DebugLogState.enabled;
        }
        if (!enabled) {
            AdListenableFuture future = new DebugLogUpdater(context).update();
            AdLogger.info("Updating ad debug logging enablement.");
            FileTextReader.logOnFailure(future, "AdDebugLogUpdater.updateEnablement");
        }
    }

    /**
     * Trace sections exist only from API 18, so below that both beginSection and endSection do
     * nothing and callers can pair them unconditionally. On newer releases each beginSection must
     * be closed by endSection on the same thread.
     */
    public static void beginSection(String sectionName) {
        if (PlatformInfo.SDK_INT >= 18) {
            Trace.beginSection(sectionName);
        }
    }

    public static void endSection() {
        if (PlatformInfo.SDK_INT >= 18) {
            Trace.endSection();
        }
    }

    /**
     * Serializes the object to JSON text and wraps its bytes, encoded with JsonCharsets.DEFAULT,
     * in a ByteArrayInputStream.
     */
    @Override
    public Object transform(JSONObject object) {
        Charset charset = JsonCharsets.DEFAULT;
        return new ByteArrayInputStream(object.toString().getBytes(JsonCharsets.DEFAULT));
    }

    /**
     * Casts the target to EventTarget, so any other type throws ClassCastException, and signals
     * that it closed.
     */
    @Override
    public void accept(Object target) {
        ((EventTarget) target).onClosed();
    }
}
