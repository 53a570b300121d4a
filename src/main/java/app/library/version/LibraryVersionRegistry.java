/*
 * Lazily created, process-wide holder of a hash set of Library entries that hands out a read-only
 * view of it.
 */
package app.library.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryVersionRegistry {
    public static volatile LibraryVersionRegistry instance;
    public final Set<Library> libraries = new HashSet<>();

    public static LibraryVersionRegistry getInstance() {
        // Double-checked locking: the volatile field lets this unlocked check see a fully built
        // instance, and the second check inside the lock stops two racing threads from both
        // creating one.
        if (instance == null) {
            synchronized (LibraryVersionRegistry.class) {
                if (instance == null) {
                    instance = new LibraryVersionRegistry();
                }
            }
        }
        return instance;
    }

    public Set<Library> getLibraries() {
        synchronized (libraries) {
            // The view is backed by the set, so it shows later changes; the lock is held only
            // while the view is created.
            return Collections.unmodifiableSet(libraries);
        }
    }
}
