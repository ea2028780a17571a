// Stand-in for the analytics SDK's (not served by any registry) module registry: the modules
// registered by class name, each started once the SDK may run.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class nz {

    /** A module the SDK can start. */
    public interface Module {
        void f();
    }

    /** Set by the app when the SDK is turned on. */
    public static volatile boolean r;

    /** The registered modules. */
    public static final List<Module> f = new CopyOnWriteArrayList<>();

    private nz() {
    }
}
