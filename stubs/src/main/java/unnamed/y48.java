// Stand-in for the analytics SDK's (not served by any registry) data-centre lookup: the data
// centre comes from the system property "apptics.dc" ("us" when unset).
package unnamed;

public final class y48 {

    private static final y48 INSTANCE = new y48();

    private y48() {
    }

    public static y48 d() {
        return INSTANCE;
    }

    public String g() {
        return System.getProperty("apptics.dc", "us");
    }
}
