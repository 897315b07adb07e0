/*
 * The readable and writable shadows of each type share one Java map or list, so values put or
 * pushed from Java are the ones the import methods hand back, without C++. Ints and longs are
 * stored as doubles, and map keys keep the order they were first put in.
 */
package host.shadows;

import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * React Native's native maps and arrays keep their values in C++ (folly::dynamic); the stand-in
 * keeps them in Java collections, with numbers as doubles as the C++ side hands them back.
 */
public final class ShadowNativeCollections {
  private ShadowNativeCollections() {}

  /**
   * Any value that is not null, a Boolean, a Number, a String or a ReadableNativeMap is reported
   * as an Array.
   */
  static ReadableType typeOf(Object value) {
    if (value == null) return ReadableType.Null;
    if (value instanceof Boolean) return ReadableType.Boolean;
    if (value instanceof Number) return ReadableType.Number;
    if (value instanceof String) return ReadableType.String;
    if (value instanceof ReadableNativeMap) return ReadableType.Map;
    return ReadableType.Array;
  }

  @Implements(ReadableNativeMap.class)
  public static class ReadableMapShadow {
    final Map<String, Object> entries = new LinkedHashMap<>();

    @Implementation
    protected String[] importKeys() {
      return entries.keySet().toArray(new String[0]);
    }

    @Implementation
    protected Object[] importValues() {
      return entries.values().toArray();
    }

    @Implementation
    protected Object[] importTypes() {
      return entries.values().stream().map(ShadowNativeCollections::typeOf).toArray();
    }
  }

  @Implements(className = "com.facebook.react.bridge.WritableNativeMap")
  public static class WritableMapShadow extends ReadableMapShadow {
    @Implementation
    protected void putBoolean(String key, boolean value) { entries.put(key, value); }

    @Implementation
    protected void putDouble(String key, double value) { entries.put(key, value); }

    @Implementation
    protected void putInt(String key, int value) { entries.put(key, (double) value); }

    @Implementation
    protected void putLong(String key, long value) { entries.put(key, (double) value); }

    @Implementation
    protected void putNull(String key) { entries.put(key, null); }

    @Implementation
    protected void putString(String key, String value) { entries.put(key, value); }

    @Implementation
    protected void putNativeMap(String key, ReadableNativeMap value) { entries.put(key, value); }

    @Implementation
    protected void putNativeArray(String key, ReadableNativeArray value) { entries.put(key, value); }

    @Implementation
    protected void mergeNativeMap(ReadableNativeMap other) {
      entries.putAll(((ReadableMapShadow) Shadow.extract(other)).entries);
    }
  }

  @Implements(ReadableNativeArray.class)
  public static class ReadableArrayShadow {
    final List<Object> items = new ArrayList<>();

    @Implementation
    protected Object[] importArray() {
      return items.toArray();
    }

    @Implementation
    protected Object[] importTypeArray() {
      return items.stream().map(ShadowNativeCollections::typeOf).toArray();
    }

    @Implementation
    protected boolean nativeEquals(ReadableNativeArray other) {
      return items.equals(((ReadableArrayShadow) Shadow.extract(other)).items);
    }
  }

  @Implements(className = "com.facebook.react.bridge.WritableNativeArray")
  public static class WritableArrayShadow extends ReadableArrayShadow {
    @Implementation
    protected void pushNull() { items.add(null); }

    @Implementation
    protected void pushBoolean(boolean value) { items.add(value); }

    @Implementation
    protected void pushDouble(double value) { items.add(value); }

    @Implementation
    protected void pushInt(int value) { items.add((double) value); }

    @Implementation
    protected void pushLong(long value) { items.add((double) value); }

    @Implementation
    protected void pushString(String value) { items.add(value); }

    @Implementation
    protected void pushNativeArray(ReadableNativeArray value) { items.add(value); }

    @Implementation
    protected void pushNativeMap(ReadableNativeMap value) { items.add(value); }
  }
}
