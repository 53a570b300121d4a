// Stand-in for a shrunk helper class of the ads library (not served here): loading of the ad
// signal-generator module.
package b.v;

import android.content.Context;

import c.b.b.c.h.a.jm;

public final class w {

    private w() {
    }

    /** Turns a freshly loaded module object into the interface the caller works with. */
    public interface ModuleFactory<T> {
        T a(Object module) throws jm;
    }

    /**
     * Loads the module named by moduleClassName for the given context and hands a new instance
     * of it to the factory. The modules here ship inside the app, so they are loaded with the
     * context's class loader (a null context throws NullPointerException).
     *
     * @throws jm if the module cannot be found or instantiated, or the factory rejects it
     */
    public static <T> T a(Context context, String moduleClassName, ModuleFactory<T> factory)
            throws jm {
        Object module;
        try {
            Class<?> moduleClass = Class.forName(moduleClassName, true, context.getClassLoader());
            module = moduleClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            throw new jm("Failed to load module " + moduleClassName, e);
        }
        return factory.a(module);
    }
}
