package utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Every method uses the same private preferences file, so keys are shared by all callers.
 */
public class PrefsUtils {

  /**
   * Strings, ints, booleans, floats and longs keep their type. Anything else is stored as its
   * toString(), so it must be read back with a String default. A null value throws at toString().
   */
  public static void putValue(Context context, String paramString, Object paramObject) {
    SharedPreferences.Editor editor = context.getSharedPreferences("zenvenia_sharefs",
        context.MODE_PRIVATE).edit();
    if ((paramObject instanceof String)) {
      editor.putString(paramString, (String) paramObject);
    } else if ((paramObject instanceof Integer)) {
      editor.putInt(paramString, ((Integer) paramObject).intValue());
    } else if ((paramObject instanceof Boolean)) {
      editor.putBoolean(paramString, ((Boolean) paramObject).booleanValue());
    } else if ((paramObject instanceof Float)) {
      editor.putFloat(paramString, ((Float) paramObject).floatValue());
    } else if ((paramObject instanceof Long)) {
      editor.putLong(paramString, ((Long) paramObject).longValue());
    } else {
      editor.putString(paramString, paramObject.toString());
    }
    EditorCompat.apply(editor);
  }

  /**
   * The type of the default picks the getter. A null default or any other type returns null. A key
   * stored with another type makes the SharedPreferences getter throw ClassCastException.
   */
  public static Object getValue(Context paramContext, String paramString, Object paramObject) {
    SharedPreferences sharedPreferences = paramContext.getSharedPreferences("zenvenia_sharefs",
        paramContext.MODE_PRIVATE);
    if ((paramObject instanceof String)) {
      return sharedPreferences.getString(paramString, (String) paramObject);
    }
    if ((paramObject instanceof Integer)) {
      return Integer.valueOf(sharedPreferences.getInt(paramString, ((Integer) paramObject).intValue()));
    }
    if ((paramObject instanceof Boolean)) {
      return Boolean.valueOf(sharedPreferences.getBoolean(paramString,
          ((Boolean) paramObject).booleanValue()));
    }
    if ((paramObject instanceof Float)) {
      return Float.valueOf(sharedPreferences.getFloat(paramString, ((Float) paramObject).floatValue()));
    }
    if ((paramObject instanceof Long)) {
      return Long.valueOf(sharedPreferences.getLong(paramString, ((Long) paramObject).longValue()));
    }
    return null;
  }

  /**
   * A missing key gives 0 here, and 0 or "" in the two methods below, so an absent key and a
   * stored zero look the same.
   */
  public static Long getLong2(Context paramContext, String paramString) {
    SharedPreferences sharedPreferences = paramContext.getSharedPreferences("zenvenia_sharefs",
        paramContext.MODE_PRIVATE);
    return Long.valueOf(sharedPreferences.getLong(paramString, 0L));
  }

  public static int getInt2(Context paramContext, String paramString) {
    SharedPreferences sharedPreferences = paramContext.getSharedPreferences("zenvenia_sharefs",
        paramContext.MODE_PRIVATE);
    return sharedPreferences.getInt(paramString, 0);
  }

  public static String getString2(Context paramContext, String paramString) {
    SharedPreferences sharedPreferences = paramContext.getSharedPreferences("zenvenia_sharefs",
        paramContext.MODE_PRIVATE);
    return sharedPreferences.getString(paramString, "");
  }

  private static class EditorCompat {

    /**
     * Looked up once, when the class is loaded.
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
        // apply() writes to disk in the background. If invoking it throws one of the caught
        // exceptions, control falls through to a synchronous commit().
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
