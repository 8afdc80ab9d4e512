// Stand-in for ButterKnife: the code uses both the 6.x API (inject, X$$ViewInjector, Finder, @InjectView) and the 8.x API
// (bind, X_ViewBinding, Unbinder, @BindView). Versions 6.1.0 and 8.8.1 are served, but each holds only its own API and
// their classes share names (butterknife.ButterKnife, OnClick, internal.DebouncingOnClickListener), so no one served
// version can stand on the class path. One class serves both APIs, by reflection on the generated classes in the tree.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 8.x: {@code bind(target[, source])} builds the class {@code X_ViewBinding} of the target's class X
 * (or of its nearest superclass that has one) and returns it as the {@link Unbinder}.
 * 6.x: {@code inject(target[, source])} calls {@code X$$ViewInjector.inject(Finder, X, Object)} and
 * {@code reset(target)} calls {@code X$$ViewInjector.reset(X)}.
 */
public final class ButterKnife {
    private ButterKnife() {
    }

    /** Where the 6.x injectors look views up: in a View, an Activity or a Dialog. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }

            @Override
            protected Resources getResources(Object source) {
                return ((View) source).getResources();
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }

            @Override
            protected Resources getResources(Object source) {
                return ((Activity) source).getResources();
            }
        },
        DIALOG {
            @Override
            protected View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }

            @Override
            protected Resources getResources(Object source) {
                return ((Dialog) source).getContext().getResources();
            }
        };

        protected abstract View findView(Object source, int id);

        protected abstract Resources getResources(Object source);

        public View findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view '" + resourceName(source, id) + "' with ID "
                        + id + " for " + who + " was not found. If this view is optional add '@Optional'"
                        + " annotation.");
            }
            return view;
        }

        public View findOptionalView(Object source, int id, String who) {
            return findView(source, id);
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            try {
                return (T) view;
            } catch (ClassCastException e) {
                throw new IllegalStateException("View '" + resourceName(view, id) + "' with ID " + id
                        + " for " + who + " was of the wrong type.", e);
            }
        }

        private String resourceName(Object source, int id) {
            try {
                return getResources(source).getResourceEntryName(id);
            } catch (RuntimeException e) {
                return String.valueOf(id);
            }
        }
    }

    // ---- 8.x --------------------------------------------------------------------------------

    private static final Map<Class<?>, Constructor<?>> BINDINGS = new LinkedHashMap<Class<?>, Constructor<?>>();

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, source.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        Constructor<?> constructor = findBindingConstructor(target.getClass());
        if (constructor == null) {
            return Unbinder.EMPTY;
        }
        Object[] args = constructor.getParameterTypes().length == 2
                ? new Object[] { target, source } : new Object[] { target };
        try {
            return (Unbinder) constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw rethrow("Unable to create binding instance.", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to invoke " + constructor, e);
        }
    }

    /** The (T, View) constructor, or else the (T) one, of the binding of cls or of a superclass. */
    private static synchronized Constructor<?> findBindingConstructor(Class<?> cls) {
        if (BINDINGS.containsKey(cls)) {
            return BINDINGS.get(cls);
        }
        Constructor<?> found = null;
        Class<?> bindingClass = generatedClass(cls, "_ViewBinding");
        if (bindingClass != null) {
            Constructor<?> single = null;
            for (Constructor<?> c : bindingClass.getDeclaredConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                if (p.length == 2 && p[0].isAssignableFrom(cls) && p[1] == View.class) {
                    found = c;
                } else if (p.length == 1 && p[0].isAssignableFrom(cls)) {
                    single = c;
                }
            }
            // When the binding class has no (target, View) constructor, this stub falls back to a
            // one-argument constructor. If it finds neither, it caches null, so bind returns
            // Unbinder.EMPTY. ButterKnife 8 instead looks up only the (target, View) constructor
            // and throws a RuntimeException saying it cannot find the binding constructor.
            if (found == null) {
                found = single;
            }
            if (found != null) {
                found.setAccessible(true);
            }
        } else if (!isFrameworkClass(cls.getSuperclass())) {
            found = findBindingConstructor(cls.getSuperclass());
        }
        BINDINGS.put(cls, found);
        return found;
    }

    // ---- 6.x --------------------------------------------------------------------------------

    public static void inject(Activity target) {
        inject(target, target, Finder.ACTIVITY);
    }

    public static void inject(View target) {
        inject(target, target, Finder.VIEW);
    }

    public static void inject(Dialog target) {
        inject(target, target, Finder.DIALOG);
    }

    public static void inject(Object target, View source) {
        inject(target, source, Finder.VIEW);
    }

    public static void inject(Object target, Activity source) {
        inject(target, source, Finder.ACTIVITY);
    }

    public static void inject(Object target, Dialog source) {
        inject(target, source, Finder.DIALOG);
    }

    /** Calls {@code reset(target)} of the target's injector, which clears the injected fields. */
    public static void reset(Object target) {
        Method reset = findInjectorMethod(target.getClass(), "reset", 1);
        if (reset != null) {
            invoke(reset, target);
        }
    }

    private static void inject(Object target, Object source, Finder finder) {
        Method inject = findInjectorMethod(target.getClass(), "inject", 3);
        if (inject != null) {
            invoke(inject, finder, target, source);
        }
    }

    /** The method of X$$ViewInjector (X = cls or its nearest superclass that has an injector). */
    private static Method findInjectorMethod(Class<?> cls, String name, int parameters) {
        for (Class<?> c = cls; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            Class<?> injector = generatedClass(c, "$$ViewInjector");
            if (injector == null) {
                continue;
            }
            for (Method m : injector.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == parameters) {
                    m.setAccessible(true);
                    return m;
                }
            }
            return null;
        }
        return null;
    }

    private static void invoke(Method method, Object... args) {
        try {
            Object receiver = null;
            if (!Modifier.isStatic(method.getModifiers())) {
                Constructor<?> c = method.getDeclaringClass().getDeclaredConstructor();
                c.setAccessible(true);
                receiver = c.newInstance();
            }
            method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            throw rethrow("Unable to " + method.getName() + " views.", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to " + method.getName() + " views for " + args[args.length - 1], e);
        }
    }

    // ---- shared -----------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }

    /** cls's generated companion: the binary name plus suffix, so inner class Outer$Inner gives Outer$Inner_ViewBinding. */
    private static Class<?> generatedClass(Class<?> cls, String suffix) {
        try {
            ClassLoader loader = cls.getClassLoader() != null ? cls.getClassLoader() : ButterKnife.class.getClassLoader();
            return Class.forName(cls.getName() + suffix, true, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static boolean isFrameworkClass(Class<?> cls) {
        if (cls == null) {
            return true;
        }
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }

    private static RuntimeException rethrow(String message, Throwable cause) {
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException(message, cause);
    }
}
