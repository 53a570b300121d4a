/*
 * Component factory whose shared INSTANCE builds a LibraryVersionInfo from the container's set of
 * Library components and the process-wide registry.
 */
package app.library.version;

import com.library.core.component.ComponentContainer;
import com.library.core.component.ComponentFactory;

public final class LibraryVersionRegistrar implements ComponentFactory {

    public static final LibraryVersionRegistrar INSTANCE = new LibraryVersionRegistrar();

    @Override
    public Object create(ComponentContainer container) {
        return new LibraryVersionInfo(container.setOf(Library.class),
                LibraryVersionRegistry.getInstance());
    }
}
