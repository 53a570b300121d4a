/*
 * Builds a VersionProvider whose versions text is the joined name/version list of the libraries
 * passed in, kept next to the shared registry.
 */
package app.library.version;

import java.util.Iterator;
import java.util.Set;

/**
 * Default implementation of {@link VersionProvider}
 *
 */

public class LibraryVersionInfo implements VersionProvider {

    // Joins the entries as "name/version", separated by single spaces
    public static String joinVersions(Set<Library> versions) {
        StringBuilder builder = new StringBuilder();
        Iterator<Library> iterator = versions.iterator();
        while (iterator.hasNext()) {
            Library lib = iterator.next();
            builder.append(((LibraryVersion) lib).libraryName)
                    .append('/')
                    .append(((LibraryVersion) lib).version);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public final String versions;
    public final LibraryVersionRegistry registry;

    public LibraryVersionInfo(Set<Library> libVersions, LibraryVersionRegistry registry) {
        // The text is built once here. For example, a set holding core 1.2 and ui 3.0 gives
        // "core/1.2 ui/3.0" in the set's iteration order, an empty set gives "", and later changes
        // to the set are not reflected.
        this.versions = joinVersions(libVersions);
        this.registry = registry;
    }
}
