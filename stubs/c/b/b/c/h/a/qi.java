// Stand-in for the shrunk signal-generator creator binder helper of Google Mobile Ads (not
// served here): turns a loaded module object into a creator.
package c.b.b.c.h.a;

public final class qi {

    /**
     * Returns the module as a creator; it must implement ri.
     *
     * @throws jm if the module is not a signal generator creator
     */
    public static ri a(Object module) throws jm {
        if (!(module instanceof ri)) {
            throw new jm("Module is not a signal generator creator: " + module.getClass().getName());
        }
        return (ri) module;
    }
}
