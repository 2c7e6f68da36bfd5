/*
 * Finds each generated binding class by listing the compiled class files on disk, and calls each
 * class's static inflate(LayoutInflater, ViewGroup, boolean) by reflection. It then inflates a
 * fixed set of layouts by resource name, every menu declared in R.menu and five preference XML
 * files, all from one themed activity. Failures are collected rather than thrown, so one run
 * reports every broken resource with its root cause, prints a count, and only then fails if any
 * were found.
 */
package com.valleria.databinding;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import com.valleria.R;

/** Inflates every view binding of com.valleria.databinding through its own inflate, with the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {
  @Test
  public void everyBindingInflates() throws Exception {
    ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class,
        // the library item screen's fragment reads its item from the link that opened it
        new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("heiaheia://exercises/1/2")));
    // The theme must be set before create() so that the activity, and every view inflated from it,
    // resolves the app's theme attributes.
    c.get().setTheme(R.style.Theme_ValleRia);
    AppCompatActivity activity = c.create().get();
    LayoutInflater inflater = activity.getLayoutInflater();
    // A detached parent lets inflate build layout params for each root view without adding it
    // anywhere, because attachToRoot is always false below.
    ViewGroup parent = new FrameLayout(activity);
    // The path is relative to the working directory; if it does not exist, list() returns null and
    // the sort that follows throws.
    File dir = new File("target/classes/com/valleria/databinding");
    List<String> failures = new ArrayList<>();
    int ok = 0;
    String[] names = dir.list();
    // File.list gives no guaranteed order, so sorting keeps the classes, and the printed failures,
    // in a stable order.
    java.util.Arrays.sort(names);
    for (String f : names) {
      if (!f.endsWith("Binding.class")) continue;
      // Six characters strip ".class", so "XBinding.class" becomes
      // "com.valleria.databinding.XBinding".
      String cls = "com.valleria.databinding." + f.substring(0, f.length() - 6);
      try {
        Method m = Class.forName(cls).getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
        // inflate is static, so the receiver is null.
        m.invoke(null, inflater, parent, false);
        ok++;
      } catch (InvocationTargetException e) {
        // Reflection wraps the real error; walking down to the deepest cause reports the
        // underlying inflation error instead of the wrapper chain.
        Throwable t = e.getCause();
        while (t.getCause() != null && t.getCause() != t) t = t.getCause();
        failures.add(cls + ": " + t);
      } catch (Throwable t) {
        // This catches errors from the reflection itself, such as a class that cannot be loaded or
        // has no matching inflate.
        failures.add(cls + ": " + t);
      }
    }
    for (String name : new String[] {"about", "account", "account_view", "activity_video", "activity_video_player", "add_email", "agenda"}) {
      try {
        // getIdentifier returns 0 for an unknown name and inflating id 0 throws, so a renamed or
        // missing layout is recorded as a failure here.
        inflater.inflate(activity.getResources().getIdentifier(name, "layout", activity.getPackageName()), parent, false);
        ok++;
      } catch (Throwable t) {
        while (t.getCause() != null && t.getCause() != t) t = t.getCause();
        failures.add("layout " + name + ": " + t);
      }
    }
    // Every public field of R.menu is inflated into a fresh MenuBuilder, so items from one menu
    // never collect in the next.
    for (java.lang.reflect.Field f : R.menu.class.getFields()) {
      try {
        activity.getMenuInflater().inflate(f.getInt(null), new androidx.appcompat.view.menu.MenuBuilder(activity));
        ok++;
      } catch (Throwable t) {
        failures.add("menu " + f.getName() + ": " + t);
      }
    }
    for (String name : new String[] {"preferences", "general_preferences", "tracker_preferences", "google_fit_preferences", "privacy_preferences"}) {
      try {
        // Each preference file is inflated with a new PreferenceManager and a null root, so each
        // one builds its own screen.
        new androidx.preference.PreferenceManager(activity).inflateFromResource(activity,
            activity.getResources().getIdentifier(name, "xml", activity.getPackageName()), null);
        ok++;
      } catch (Throwable t) {
        failures.add("xml " + name + ": " + t);
      }
    }
    for (String s : failures) System.out.println("FAIL " + s);
    System.out.println("bindings inflated: " + ok + ", failed: " + failures.size());
    assertTrue(failures.size() + " bindings failed", failures.isEmpty());
  }
}
