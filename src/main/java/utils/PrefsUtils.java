/*
 * Stores and reads single values in one private SharedPreferences file named in each method.
 * putValue picks the typed setter from the value's runtime type, and getValue picks the getter
 * from the default's type. A key must therefore be read with a default of the type it was written
 * with. Writes are flushed through EditorCompat, which calls apply() by reflection when it exists
 * and commit() otherwise.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsUtils {

  /**
   * Types other than String, Integer, Boolean, Float and Long are stored as their toString text,
   * so a Double 1.5 becomes the string "1.5". A null value reaches value.toString() and throws
   * NullPointerException.
   */
  public static void putValue(Context context, String key, Object value) {
    SharedPreferences.Editor editor = context.getSharedPreferences("zenvenia_sharefs",
        context.MODE_PRIVATE).edit();
    if ((value instanceof String)) {
      editor.putString(key, (String) value);
    } else if ((value instanceof Integer)) {
      editor.putInt(key, ((Integer) value).intValue());
    } else if ((value instanceof Boolean)) {
      editor.putBoolean(key, ((Boolean) value).booleanValue());
    } else if ((value instanceof Float)) {
      editor.putFloat(key, ((Float) value).floatValue());
    } else if ((value instanceof Long)) {
      editor.putLong(key, ((Long) value).longValue());
    } else {
      editor.putString(key, value.toString());
    }
    EditorCompat.apply(editor);
  }

  /**
   * Returns null without reading when the default is null or of any other type. If the stored
   * value's type differs from the default's, SharedPreferences throws ClassCastException.
   */
  public static Object getValue(Context context, String key, Object defaultValue) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("zenvenia_sharefs",
        context.MODE_PRIVATE);
    if ((defaultValue instanceof String)) {
      return sharedPreferences.getString(key, (String) defaultValue);
    }
    if ((defaultValue instanceof Integer)) {
      return Integer.valueOf(sharedPreferences.getInt(key, ((Integer) defaultValue).intValue()));
    }
    if ((defaultValue instanceof Boolean)) {
      return Boolean.valueOf(sharedPreferences.getBoolean(key,
          ((Boolean) defaultValue).booleanValue()));
    }
    if ((defaultValue instanceof Float)) {
      return Float.valueOf(sharedPreferences.getFloat(key, ((Float) defaultValue).floatValue()));
    }
    if ((defaultValue instanceof Long)) {
      return Long.valueOf(sharedPreferences.getLong(key, ((Long) defaultValue).longValue()));
    }
    return null;
  }

  /**
   * A missing key reads as 0, the same as a stored 0; getInt below behaves alike.
   */
  public static Long getLong(Context context, String key) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("zenvenia_sharefs",
        context.MODE_PRIVATE);
    return Long.valueOf(sharedPreferences.getLong(key, 0L));
  }

  public static int getInt(Context context, String key) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("zenvenia_sharefs",
        context.MODE_PRIVATE);
    return sharedPreferences.getInt(key, 0);
  }

  /**
   * Returns the empty string when the key is missing.
   */
  public static String getString(Context context, String key) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("zenvenia_sharefs",
        context.MODE_PRIVATE);
    return sharedPreferences.getString(key, "");
  }

  private static class EditorCompat {

    /**
     * Resolved once, when EditorCompat is first loaded, and null when Editor has no apply().
     */
    private static final Method applyMethod = findApplyMethod();

    /**
     * <p>Looks up the {@code apply()} method of
     * {@link SharedPreferences.Editor}.</p>
     *
     * @return The method or null.
     */
    private static Method findApplyMethod() {
      Method applyMethod = null;
      try {
        applyMethod = SharedPreferences.Editor.class.getMethod("apply");
      } catch (NoSuchMethodException ignored) {
        // Ignored; commit() is used instead.
      }
      return applyMethod;
    }

    /**
     * <p>Writes the values with {@code apply()} where it is available,
     * otherwise with {@code commit()}.</p>
     *
     * @param editor the <code>Editor</code> to apply
     */
    public static void apply(SharedPreferences.Editor editor) {
      // Attempt to use the newer apply() method.

      try {
        // If invoking apply() throws one of the caught exceptions, control falls through to
        // commit(), so the edit is still written.
        if (applyMethod != null) {
          applyMethod.invoke(editor);
          return;
        }
      } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
        // Ignore
      }

      // Fallback to the existing commit() method.
      editor.commit();
    }

  }
}
