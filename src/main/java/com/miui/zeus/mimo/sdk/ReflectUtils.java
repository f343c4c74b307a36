/*
 * Static reflection helpers that read and write fields and look up or invoke methods by name: on
 * an instance's runtime class, on a class passed in, or up the superclass chain. Every method
 * starts with the same guard. It hands its arguments, a fixed integer and its parameter and return
 * types to PatchProxy.proxy together with the shared changeQuickRedirect field. When the result
 * reports isSupported, the method returns that result instead of running its own body. Past the
 * guard, most helpers call setAccessible(true) so non-public members can be reached, and
 * reflection exceptions propagate to the caller. The methods share no state besides
 * changeQuickRedirect, and only getFieldValueInHierarchy calls another helper,
 * findFieldInHierarchy.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import mimo_1011.strings.codec.StringDecoder;

public class ReflectUtils {
  /**
   * Read by every guard in this class; its value, handed to PatchProxy.proxy, decides whether a
   * method's own body runs at all.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Reads a field by name from object, searching its runtime class and then each superclass, so
   * private fields declared in a parent are found too. It returns null both when no class in the
   * chain declares the name and when the field exists but holds null, so the result alone cannot
   * tell the two apart. A null object throws NullPointerException at getClass().
   */
  public static Object getFieldValueInHierarchy(Object object, String name) throws Exception {
    // When the proxy reports isSupported, its result is returned as is and the lookup below is
    // skipped; the true flag and null receiver appear in every static method here, while instance
    // methods elsewhere pass false and this.
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{object, name},
            null,
            changeQuickRedirect,
            true,
            2627,
            new Class[]{Object.class, String.class},
            Object.class);
    if (proxy.isSupported) {
      return proxy.result;
    }
    Field field = findFieldInHierarchy(object.getClass(), name);
    if (field == null) {
      return null;
    }
    // Needed because findFieldInHierarchy also returns private and protected fields, whose get
    // would otherwise throw IllegalAccessException.
    field.setAccessible(true);
    // If the field found is static, get ignores object and returns the class-wide value.
    return field.get(object);
  }

  /**
   * Walks up from clazz one superclass per recursive call and returns the first declared field
   * named name, non-public ones included. For example, a field declared only in a grandparent is
   * found after two recursive calls. Interfaces are not searched, and the returned Field is not
   * opened with setAccessible.
   */
  public static Field findFieldInHierarchy(Class<?> clazz, String name) {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{clazz, name},
            null,
            changeQuickRedirect,
            true,
            2628,
            new Class[]{Class.class, String.class},
            Field.class);
    if (proxy.isSupported) {
      return (Field) proxy.result;
    }
    // Base case: getSuperclass returns null past Object, so the search ends here with null rather
    // than an exception; a null clazz passed in by the caller ends the same way.
    if (clazz == null) {
      return null;
    }
    try {
      return clazz.getDeclaredField(name);
    } catch (NoSuchFieldException e) {
      // Only NoSuchFieldException triggers the step up; a SecurityException from getDeclaredField
      // propagates to the caller.
      return findFieldInHierarchy(clazz.getSuperclass(), name);
    }
  }

  /**
   * Uses getField, which sees only public fields but includes those inherited from superclasses
   * and interfaces; a missing or non-public name throws NoSuchFieldException instead of returning
   * null.
   */
  public static Object getPublicFieldValue(Object object, String name)
      throws NoSuchFieldException, SecurityException, IllegalArgumentException,
          IllegalAccessException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{object, name},
            null,
            changeQuickRedirect,
            true,
            2624,
            new Class[]{Object.class, String.class},
            Object.class);
    if (proxy.isSupported) {
      return proxy.result;
    }
    Field field = object.getClass().getField(name);
    field.setAccessible(true);
    return field.get(object);
  }

  /**
   * Looks only at fields declared by object's own runtime class. Unlike getFieldValueInHierarchy,
   * a field inherited from a superclass throws NoSuchFieldException here; for such a field the
   * declaring class has to go through getDeclaredFieldValueOnClass.
   */
  public static Object getDeclaredFieldValue(Object object, String name)
      throws NoSuchFieldException, SecurityException, IllegalArgumentException,
          IllegalAccessException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{object, name},
            null,
            changeQuickRedirect,
            true,
            2623,
            new Class[]{Object.class, String.class},
            Object.class);
    if (proxy.isSupported) {
      return proxy.result;
    }
    Field field = object.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(object);
  }

  /**
   * Same lookup as getDeclaredFieldValue. fieldType is not used by the body, and the cast to the
   * erased T checks nothing at runtime, so a mismatched type fails later as ClassCastException in
   * the caller. Primitive fields come back boxed.
   */
  public static <T> T getDeclaredFieldValueTyped(Object object, String name, Class<T> fieldType)
      throws NoSuchFieldException, SecurityException, IllegalArgumentException,
          IllegalAccessException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{object, name, fieldType},
            null,
            changeQuickRedirect,
            true,
            2625,
            new Class[]{Object.class, String.class, Class.class},
            Object.class);
    if (proxy.isSupported) {
      return (T) proxy.result;
    }
    Field field = object.getClass().getDeclaredField(name);
    field.setAccessible(true);
    @SuppressWarnings("unchecked")
    T value = (T) field.get(object);
    return value;
  }

  /**
   * Looks the field up on clazz instead of object's runtime class, which reaches private fields a
   * superclass declares. For an instance field, object must be an instance of clazz, or get throws
   * IllegalArgumentException (NullPointerException if object is null); for a static field object
   * is ignored.
   */
  public static Object getDeclaredFieldValueOnClass(Object object, Class<?> clazz, String name)
      throws NoSuchFieldException, SecurityException, IllegalArgumentException,
          IllegalAccessException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{object, clazz, name},
            null,
            changeQuickRedirect,
            true,
            2626,
            new Class[]{Object.class, Class.class, String.class},
            Object.class);
    if (proxy.isSupported) {
      return proxy.result;
    }
    Field field = clazz.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(object);
  }

  /**
   * Returns the method declared with exactly these parameter types on instance's runtime class,
   * made accessible. Inherited methods are not found: getDeclaredMethod throws
   * NoSuchMethodException for them. An empty argTypes selects the no-argument overload.
   */
  public static Method getDeclaredMethodOf(
      Object instance, String methodName, Class<?>... argTypes) throws NoSuchMethodException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{instance, methodName, argTypes},
            null,
            changeQuickRedirect,
            true,
            2621,
            new Class[]{Object.class, String.class, Class[].class},
            Method.class);
    if (proxy.isSupported) {
      return (Method) proxy.result;
    }
    Class<?> clazz = instance.getClass();
    if (clazz != null) {
      Method method = clazz.getDeclaredMethod(methodName, argTypes);
      if (!method.isAccessible()) {
        method.setAccessible(true);
      }
      return method;
    }
    throw new NoSuchMethodException(
        StringDecoder.decode(new byte[]{}, "")
            + methodName
            + StringDecoder.decode(new byte[]{}, "")
            + Arrays.asList(argTypes)
            + StringDecoder.decode(new byte[]{}, "")
            + instance.getClass());
  }

  /**
   * Walks from instance's runtime class up through each superclass and returns the first field
   * with this name, opened with setAccessible. Unlike findFieldInHierarchy it loops instead of
   * recursing. When the chain is exhausted it throws NoSuchFieldException naming the field and
   * class rather than returning null.
   */
  public static Field getFieldOf(Object instance, String fieldName) throws NoSuchFieldException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{instance, fieldName},
            null,
            changeQuickRedirect,
            true,
            2622,
            new Class[]{Object.class, String.class},
            Field.class);
    if (proxy.isSupported) {
      return (Field) proxy.result;
    }
    Class<?> currentClass = instance.getClass();
    while (currentClass != null) {
      try {
        Field field = currentClass.getDeclaredField(fieldName);
        if (!field.isAccessible()) {
          field.setAccessible(true);
        }
        return field;
      } catch (NoSuchFieldException e) {
        // Stepping to the superclass on each miss ensures the loop ends: after Object,
        // getSuperclass yields null and control reaches the throw below.
        currentClass = currentClass.getSuperclass();
      }
    }
    throw new NoSuchFieldException(
        StringDecoder.decode(new byte[]{}, "")
            + fieldName
            + StringDecoder.decode(new byte[]{}, "")
            + instance.getClass());
  }

  /**
   * Invokes a static method declared directly on clazz and returns its result: primitive results
   * come back boxed and void methods give null. paramTypes must list the exact declared types,
   * e.g. int.class rather than Integer.class, while params may hold boxed values that invoke
   * unwraps. Exceptions thrown by the target arrive wrapped in InvocationTargetException.
   */
  public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] paramTypes, Object... params)
      throws NoSuchMethodException, SecurityException, IllegalAccessException,
          IllegalArgumentException, InvocationTargetException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{clazz, methodName, paramTypes, params},
            null,
            changeQuickRedirect,
            true,
            2618,
            new Class[]{Class.class, String.class, Class[].class, Object[].class},
            Object.class);
    if (proxy.isSupported) {
      return proxy.result;
    }
    Method method = clazz.getDeclaredMethod(methodName, paramTypes);
    method.setAccessible(true);
    // The receiver is null because the target is static; if the name resolves to an instance
    // method, invoke throws NullPointerException.
    return method.invoke(null, params);
  }

  /**
   * Same as invokeStaticMethod, with the result cast to T. returnType is not consulted by the body
   * and the erased cast checks nothing, so a wrong type fails later in the caller.
   */
  public static <T> T invokeStaticMethodTyped(Class<?> clazz, Class<T> returnType, String methodName, Class<?>[] paramTypes, Object... params)
      throws NoSuchMethodException, SecurityException, IllegalAccessException,
          IllegalArgumentException, InvocationTargetException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{clazz, returnType, methodName, paramTypes, params},
            null,
            changeQuickRedirect,
            true,
            2617,
            new Class[]{Class.class, Class.class, String.class, Class[].class, Object[].class},
            Object.class);
    if (proxy.isSupported) {
      return (T) proxy.result;
    }
    Method method = clazz.getDeclaredMethod(methodName, paramTypes);
    method.setAccessible(true);
    @SuppressWarnings("unchecked")
    T result = (T) method.invoke(null, params);
    return result;
  }

  /**
   * Calls a method declared on instance's own runtime class, private ones included. Methods
   * declared only in a superclass are not found; invokeDeclaredMethodOnClass and
   * invokeMethodOnClass reach them by taking the declaring class explicitly.
   */
  public static Object invokeDeclaredMethod(Object instance, String methodName, Class<?>[] paramTypes, Object... params)
      throws NoSuchMethodException, SecurityException, IllegalAccessException,
          IllegalArgumentException, InvocationTargetException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{instance, methodName, paramTypes, params},
            null,
            changeQuickRedirect,
            true,
            2614,
            new Class[]{Object.class, String.class, Class[].class, Object[].class},
            Object.class);
    if (proxy.isSupported) {
      return proxy.result;
    }
    Class<?> clazz = instance.getClass();
    Method method = clazz.getDeclaredMethod(methodName, paramTypes);
    method.setAccessible(true);
    return method.invoke(instance, params);
  }

  /**
   * Typed form of invokeDeclaredMethod; returnType only fixes T for the compiler, since the erased
   * cast performs no runtime check.
   */
  public static <T> T invokeDeclaredMethodTyped(Object instance, Class<T> returnType, String methodName, Class<?>[] paramTypes, Object... params)
      throws NoSuchMethodException, SecurityException, IllegalAccessException,
          IllegalArgumentException, InvocationTargetException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{instance, returnType, methodName, paramTypes, params},
            null,
            changeQuickRedirect,
            true,
            2612,
            new Class[]{Object.class, Class.class, String.class, Class[].class, Object[].class},
            Object.class);
    if (proxy.isSupported) {
      return (T) proxy.result;
    }
    Class<?> clazz = instance.getClass();
    Method method = clazz.getDeclaredMethod(methodName, paramTypes);
    method.setAccessible(true);
    @SuppressWarnings("unchecked")
    T result = (T) method.invoke(instance, params);
    return result;
  }

  /**
   * Resolves the method on clazz and invokes it on instance. invoke dispatches virtually, so for a
   * non-private method an override in instance's class runs instead of the one declared on clazz.
   * Unlike invokeMethodOnClass, clazz comes third in the parameter list.
   */
  public static Object invokeDeclaredMethodOnClass(Object instance, String methodName, Class<?> clazz, Class<?>[] paramTypes, Object... params)
      throws NoSuchMethodException, SecurityException, IllegalAccessException,
          IllegalArgumentException, InvocationTargetException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{instance, methodName, clazz, paramTypes, params},
            null,
            changeQuickRedirect,
            true,
            2616,
            new Class[]{Object.class, String.class, Class.class, Class[].class, Object[].class},
            Object.class);
    if (proxy.isSupported) {
      return proxy.result;
    }
    Method method = clazz.getDeclaredMethod(methodName, paramTypes);
    method.setAccessible(true);
    return method.invoke(instance, params);
  }

  /**
   * Same steps as invokeDeclaredMethodOnClass with clazz first; instance may be null only when the
   * resolved method is static.
   */
  public static Object invokeMethodOnClass(Class<?> clazz, Object instance, String methodName, Class<?>[] paramTypes, Object... params)
      throws NoSuchMethodException, SecurityException, IllegalAccessException,
          IllegalArgumentException, InvocationTargetException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{clazz, instance, methodName, paramTypes, params},
            null,
            changeQuickRedirect,
            true,
            2632,
            new Class[]{Class.class, Object.class, String.class, Class[].class, Object[].class},
            Object.class);
    if (proxy.isSupported) {
      return proxy.result;
    }
    Method method = clazz.getDeclaredMethod(methodName, paramTypes);
    method.setAccessible(true);
    return method.invoke(instance, params);
  }

  /**
   * Uses getMethod, which finds only public methods but includes inherited ones, so methods a
   * subclass inherits resolve here; a non-public name throws NoSuchMethodException.
   */
  public static Object invokePublicMethod(Object instance, String methodName, Class<?>[] paramTypes, Object... params)
      throws NoSuchMethodException, SecurityException, IllegalAccessException,
          IllegalArgumentException, InvocationTargetException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{instance, methodName, paramTypes, params},
            null,
            changeQuickRedirect,
            true,
            2615,
            new Class[]{Object.class, String.class, Class[].class, Object[].class},
            Object.class);
    if (proxy.isSupported) {
      return proxy.result;
    }
    Class<?> clazz = instance.getClass();
    Method method = clazz.getMethod(methodName, paramTypes);
    return method.invoke(instance, params);
  }

  /**
   * Typed form of invokePublicMethod; unlike that method, this one calls setAccessible before
   * invoking.
   */
  public static <T> T invokePublicMethodTyped(Object instance, Class<T> returnType, String methodName, Class<?>[] paramTypes, Object... params)
      throws NoSuchMethodException, SecurityException, IllegalAccessException,
          IllegalArgumentException, InvocationTargetException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{instance, returnType, methodName, paramTypes, params},
            null,
            changeQuickRedirect,
            true,
            2613,
            new Class[]{Object.class, Class.class, String.class, Class[].class, Object[].class},
            Object.class);
    if (proxy.isSupported) {
      return (T) proxy.result;
    }
    Class<?> clazz = instance.getClass();
    Method method = clazz.getMethod(methodName, paramTypes);
    method.setAccessible(true);
    @SuppressWarnings("unchecked")
    T result = (T) method.invoke(instance, params);
    return result;
  }

  /**
   * Reads a static field declared on clazz itself, passing null as the receiver; if the name is an
   * instance field, get(null) throws NullPointerException.
   */
  public static Object getStaticFieldValue(Class<?> clazz, String name)
      throws NoSuchFieldException, SecurityException, IllegalArgumentException,
          IllegalAccessException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{clazz, name},
            null,
            changeQuickRedirect,
            true,
            2630,
            new Class[]{Class.class, String.class},
            Object.class);
    if (proxy.isSupported) {
      return proxy.result;
    }
    Field field = clazz.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(null);
  }

  /**
   * Typed form of getStaticFieldValue; primitive values arrive boxed, e.g. an int field yields an
   * Integer.
   */
  public static <T> T getStaticFieldValueTyped(Class<?> clazz, String name, Class<T> fieldType)
      throws NoSuchFieldException, SecurityException, IllegalArgumentException,
          IllegalAccessException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{clazz, name, fieldType},
            null,
            changeQuickRedirect,
            true,
            2631,
            new Class[]{Class.class, String.class, Class.class},
            Object.class);
    if (proxy.isSupported) {
      return (T) proxy.result;
    }
    Field field = clazz.getDeclaredField(name);
    field.setAccessible(true);
    @SuppressWarnings("unchecked")
    T value = (T) field.get(null);
    return value;
  }

  /**
   * Writes value into a field declared on object's runtime class. Field.set unboxes values for
   * primitive fields and throws IllegalArgumentException on a type mismatch or when null is given
   * for a primitive.
   */
  public static void setDeclaredFieldValue(Object object, String name, Object value)
      throws NoSuchFieldException, SecurityException, IllegalArgumentException,
          IllegalAccessException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{object, name, value},
            null,
            changeQuickRedirect,
            true,
            2619,
            new Class[]{Object.class, String.class, Object.class},
            Void.TYPE);
    if (proxy.isSupported) {
      return;
    }
    Field field = object.getClass().getDeclaredField(name);
    field.setAccessible(true);
    field.set(object, value);
  }

  /**
   * Writes a static field declared on clazz, passing null as the receiver, with the same unboxing
   * and type checks as setDeclaredFieldValue.
   */
  public static void setStaticFieldValue(Class<?> clazz, String name, Object value)
      throws NoSuchFieldException, SecurityException, IllegalArgumentException,
          IllegalAccessException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{clazz, name, value},
            null,
            changeQuickRedirect,
            true,
            2629,
            new Class[]{Class.class, String.class, Object.class},
            Void.TYPE);
    if (proxy.isSupported) {
      return;
    }
    Field field = clazz.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }

  /**
   * Writes a field declared on clazz, which reaches private fields of a superclass that
   * setDeclaredFieldValue cannot see; object is ignored when the field is static.
   */
  public static void setFieldValueOnClass(Object object, Class<?> clazz, String name, Object value)
      throws NoSuchFieldException, SecurityException, IllegalArgumentException,
          IllegalAccessException {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{object, clazz, name, value},
            null,
            changeQuickRedirect,
            true,
            2620,
            new Class[]{Object.class, Class.class, String.class, Object.class},
            Void.TYPE);
    if (proxy.isSupported) {
      return;
    }
    Field field = clazz.getDeclaredField(name);
    field.setAccessible(true);
    field.set(object, value);
  }
}
