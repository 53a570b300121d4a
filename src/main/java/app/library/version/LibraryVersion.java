/*
 * Immutable pair of a library name and a version string, and the constructor throws if either is
 * null. equals and hashCode both read only these two fields, so two entries with the same name and
 * version count as one in hash-based sets like the one LibraryVersionInfo joins.
 */
package app.library.version;

public final class LibraryVersion extends Library {
    public final String libraryName;
    public final String version;

    public boolean equals(Object o) {
        boolean equal = false;
        if (o == this) {
            return true;
        }
        if (o instanceof Library) {
            Library other = (Library) o;
            if (this.libraryName.equals(((LibraryVersion) other).libraryName) && this.version.equals(((LibraryVersion) other).version)) {
                equal = true;
            }
            return equal;
        }
        return false;
    }

    public int hashCode() {
        // The name hash is XORed with the constant and multiplied by it before the version hash is
        // XORed in, so swapping name and version usually gives a different hash.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }

    public LibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }
}
