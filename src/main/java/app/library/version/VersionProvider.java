/*
 * Marker interface with no methods, implemented by LibraryVersionInfo.
 */
package app.library.version;

public interface VersionProvider {}
