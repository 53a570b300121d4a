/*
 * Checks that the registrar's create reads the Library set from a ComponentContainer, joins each
 * entry as name/version with single spaces, and passes on the shared LibraryVersionRegistry
 * instance.
 */
package app.library.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.library.core.component.ComponentContainer;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class LibraryVersionRegistrarTest {

    @Test
    public void createJoinsTheContainersLibraries() {
        final Set<Library> libraries = new LinkedHashSet<Library>(Arrays.asList(
                new LibraryVersion("quiz", "1.2"), new LibraryVersion("ads", "20.0")));
        // The container returns the same set for every setOf call, whatever type is asked for. The
        // LinkedHashSet keeps insertion order, so the joined text is predictable.
        ComponentContainer container = new ComponentContainer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> setOf(Class<T> type) {
                return (Set<T>) libraries;
            }
        };

        LibraryVersionInfo info = (LibraryVersionInfo) LibraryVersionRegistrar.INSTANCE.create(container);

        assertEquals("quiz/1.2 ads/20.0", info.versions);
        assertSame(LibraryVersionRegistry.getInstance(), info.registry);
    }
}
