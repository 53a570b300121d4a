// Stand-in for the component library's factory interface (not served here): builds one
// component from the components already in a container.
package com.library.core.component;

public interface ComponentFactory {

    Object create(ComponentContainer container);
}
