/*
 * Decides, per class, whether callbacks go through generated adapter constructors (2) or
 * reflection (1), and caches the answer. resolveCallbackType first looks for a class named after
 * the canonical name plus "_LifecycleAdapter" with a constructor taking the class. Failing that,
 * it scans declared methods for EventAnnotation through AnnotationInfoCache. Otherwise it combines
 * adapter constructors inherited from a qualifying superclass and interfaces, recursing into each
 * of them. Results go into callbackTypeCache, and for type 2 the constructor list goes into
 * generatedAdapters, which createAdapter later instantiates with the observed object.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves and caches how observer classes are called back: through generated
 * adapters or through reflection.
 */
public class ClassesInfoCache {

    /**
     * Memoizes resolveCallbackType per class, fallback results included, so later lookups skip the
     * reflective search.
     */
    public static Map<Class, Integer> callbackTypeCache = new HashMap<>();
    /**
     * For type-2 classes, the adapter constructors to invoke: a single one for a directly
     * generated adapter, or those gathered from the superclass and interfaces.
     */
    public static Map<Class, List<Constructor<? extends GeneratedAdapter>>>
            generatedAdapters = new HashMap<>();

    /**
     * Builds an adapter around the observer passed as the sole constructor argument, rethrowing
     * any reflective failure unchecked.
     */
    public static GeneratedAdapter createAdapter(Constructor<? extends GeneratedAdapter> constructor,
                                                 Object object) {
        try {
            return constructor.newInstance(object);
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Example: "Outer.Inner" becomes "Outer_Inner_LifecycleAdapter".
     */
    public static String adapterClassName(String className) {
        return className.replace(".", "_") + "_LifecycleAdapter";
    }

    /**
     * Returns 1 when the class is called back through reflection and 2 when
     * generated adapters are used.
     */
    public static int resolveCallbackType(Class<?> klass) {
        Integer resolvedType = callbackTypeCache.get(klass);
        if (resolvedType != null) {
            return resolvedType;
        }

        // Defaults to reflection; classes without a canonical name, such as anonymous or local
        // classes, keep this value.
        int callbackType = 1;
        boolean hasCanonicalName = klass.getCanonicalName() != null;
        if (hasCanonicalName) {
            List<Constructor<? extends GeneratedAdapter>> adapterConstructors = null;
            // try to find the generated adapter class
            Constructor<? extends GeneratedAdapter> constructor = null;
            try {
                Package aPackage = klass.getPackage();
                String fullPackage = klass.getCanonicalName();
                String name = aPackage != null ? aPackage.getName() : "";
                if (!name.isEmpty()) {
                    // Strips the package and its dot: canonical "pkg.Outer.Inner" with package
                    // "pkg" leaves "Outer.Inner", so the adapter looked up is
                    // "pkg.Outer_Inner_LifecycleAdapter".
                    fullPackage = fullPackage.substring(name.length() + 1);
                }
                String adapterName = adapterClassName(fullPackage);
                String adapterFullName = name.isEmpty() ? adapterName : name + "." + adapterName;
                Class<?> aClass = Class.forName(adapterFullName);
                //noinspection unchecked
                constructor = (Constructor<? extends GeneratedAdapter>) aClass.getDeclaredConstructor(klass);
                // Lets createAdapter invoke adapter constructors that are not public.
                if (!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }
            } catch (ClassNotFoundException e) {
                // no generated adapter
                constructor = null;
            } catch (NoSuchMethodException e) {
                // An adapter class that exists but lacks the expected constructor is an error, not
                // a fallback to reflection.
                throw new RuntimeException(e);
            }
            if (constructor != null) {
                generatedAdapters.put(klass, Collections.<Constructor<? extends GeneratedAdapter>>singletonList(constructor));
                callbackType = 2;
            } else {
                // Check for general annotation usage.
                AnnotationInfoCache instance = AnnotationInfoCache.instance;
                // A cached entry skips the method scan; if it is true, callbackType stays 1 and
                // the class uses reflection.
                Boolean hasLifecycleAnnotations = instance.handlerCache.get(klass);
                if (hasLifecycleAnnotations == null) {
                    Method[] methods = null;
                    try {
                        methods = klass.getDeclaredMethods();
                    } catch (NoClassDefFoundError e) {
                        throw new IllegalArgumentException("The observer class has some methods that use "
                                + "newer APIs which are not available in the current OS version. Lifecycles "
                                + "cannot access even other methods so you should make sure that your "
                                + "observer classes only access framework classes that are available "
                                + "in your min API level OR use lifecycle:compiler annotation processor.", e);
                    }
                    hasLifecycleAnnotations = false;
                    for (Method method : methods) {
                        EventAnnotation eventAnnotation = method.getAnnotation(EventAnnotation.class);
                        if (eventAnnotation != null) {
                            // collect the handlers once an annotated method is found
                            instance.createInfo(klass, methods);
                            hasLifecycleAnnotations = true;
                            break;
                        }
                    }
                    if (!hasLifecycleAnnotations) {
                        instance.handlerCache.put(klass, false);
                    }
                }

                if (!hasLifecycleAnnotations) {
                    // resolve and inherit adapters from the superclass if there is one
                    if (hasSuperclassToInspect(klass)) {
                        Class<?> superclass = klass.getSuperclass();
                        // The recursive call resolves and caches the superclass first; if it needs
                        // reflection, so does this class, and that result is cached before
                        // returning.
                        if (resolveCallbackType(superclass) == 1) {
                            callbackTypeCache.put(klass, 1);
                            return 1;
                        }
                        // A type-2 superclass always has a generatedAdapters entry, because type 2
                        // is cached only after one is stored; copying keeps interface additions
                        // out of the superclass's list.
                        adapterConstructors = new ArrayList<>(generatedAdapters.get(superclass));
                    }

                    // resolve and inherit adapters from interfaces if there are any
                    for (Class<?> intrfc : klass.getInterfaces()) {
                        // Only interfaces assignable to ItemAnimatorBase contribute adapters.
                        if (intrfc == null || !ItemAnimatorBase.class.isAssignableFrom(intrfc)) {
                            continue;
                        }
                        if (resolveCallbackType(intrfc) == 1) {
                            callbackTypeCache.put(klass, 1);
                            return 1;
                        }
                        if (adapterConstructors == null) {
                            adapterConstructors = new ArrayList<>();
                        }
                        adapterConstructors.addAll(generatedAdapters.get(intrfc));
                    }

                    // Null means no qualifying superclass or interface was found, so the class
                    // stays at type 1.
                    if (adapterConstructors != null) {
                        generatedAdapters.put(klass, adapterConstructors);
                        callbackType = 2;
                    }
                }
            }
        }
        callbackTypeCache.put(klass, callbackType);
        return callbackType;
    }

    /**
     * True only when a superclass exists and is assignable to ItemAnimatorBase; otherwise the
     * upward walk stops.
     */
    private static boolean hasSuperclassToInspect(Class<?> klass) {
        Class<?> superclass = klass.getSuperclass();
        return superclass != null && ItemAnimatorBase.class.isAssignableFrom(superclass);
    }


}
