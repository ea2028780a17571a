// Stand-in for the analytics SDK's (not served by any registry) module loader: a module is
// registered by its implementation's class name, and skipped when that class is not on the
// class path.
package unnamed;

public final class i0a {

    /** Whether modules wait for the data centre check before they start. */
    public static volatile boolean m;

    private i0a() {
    }

    public static void u(String className) {
        try {
            Object module = Class.forName(className).getDeclaredConstructor().newInstance();
            if (module instanceof nz.Module) nz.f.add((nz.Module) module);
        } catch (ReflectiveOperationException | LinkageError absent) {
            // The app lists every module it may use; the ones it does not ship are left out.
        }
    }
}
