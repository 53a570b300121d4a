/*
 * Abstract base type for library entries; it declares no members.
 */
package app.library.version;

public abstract class Library {
}
