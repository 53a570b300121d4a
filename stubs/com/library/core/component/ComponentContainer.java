// Stand-in for the component library's container interface (not served here): hands out the
// registered components of a given type.
package com.library.core.component;

import java.util.Set;

public interface ComponentContainer {

    /** Returns every component registered under the given type, or an empty set. */
    <T> Set<T> setOf(Class<T> type);
}
