// Stand-in for a shrunk helper class of the support libraries (not served here): log lines,
// animator loading, a Volley request queue, and loading of the ad signal-generator module.
package b.v;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.Log;

import c.a.d.o;
import c.a.d.w.d;
import c.b.b.c.h.a.jm;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public final class w {

    /** Name of the cache folder the request queue keeps under the app's cache dir. */
    private static final String VOLLEY_CACHE_DIR = "volley";

    private w() {
    }

    /** Turns a freshly loaded module object into the interface the caller works with. */
    public interface ModuleFactory<T> {
        T a(Object module) throws jm;
    }

    /** Debug log line. */
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Warning log line. */
    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** Loads the animator resource animatorRes (AnimatorInflater.loadAnimator). */
    public static Animator a(Context context, int animatorRes) {
        return AnimatorInflater.loadAnimator(context, animatorRes);
    }

    /**
     * Builds and starts a request queue: a disk cache in the app's cache dir and a basic network
     * over HttpURLConnection, as Volley.newRequestQueue does.
     */
    public static o g(Context context) {
        File cacheDir = new File(context.getCacheDir(), VOLLEY_CACHE_DIR);
        o queue = new o(new d(cacheDir), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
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
