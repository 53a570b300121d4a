// Stand-in for the shrunk Volley disk cache (not served here): a DiskBasedCache with clear()
// exposed as a().
package c.a.d.w;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class d extends DiskBasedCache {

    public d(File rootDirectory) {
        super(rootDirectory);
    }

    /** Empties the cache (DiskBasedCache.clear). */
    public void a() {
        clear();
    }
}
