// Stand-in for the vendor SDK's missing DbConfig: the database version and its upgrade listener.
package core.data.db.config;

import dji.thirdparty.afinal.b_2;

public class DbConfig {
    private static int version;

    private static b_2.b listener;

    public static synchronized void setup(int version, b_2.b listener) {
        DbConfig.version = version;
        DbConfig.listener = listener;
    }
}
