// Stand-in for the vendor SDK's missing Credentials: the value type the tree passes through the cache.
package dji.common.remotecontroller;

public class Credentials {
    private final int id;
    private final String name;
    private final String password;

    public Credentials(int id, String name, String password) {
        this.id = id;
        this.name = name;
        this.password = password;
    }

    public int getID() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getPassword() {
        return this.password;
    }
}
