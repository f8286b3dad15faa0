// Stand-in for the missing afinal DB helper copy (its method names are the vendor's own): rows kept in memory, by class.
package dji.thirdparty.afinal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinalDb {
    /**
     * Rows are kept in memory only and are lost with the process, unlike afinal's FinalDb, which
     * writes them to SQLite.
     */
    private final Map<Class<?>, List<Object>> tables = new HashMap<Class<?>, List<Object>>();

    /** Deletes every row of type. */
    public synchronized void a(Class<?> type) {
        this.tables.remove(type);
    }

    /** Makes sure the table for entity's class exists; entity itself is not stored. */
    public synchronized void b(Object entity) {
        table(entity.getClass());
    }

    /** Stores entity as a row of its class. */
    public synchronized void c(Object entity) {
        table(entity.getClass()).add(entity);
    }

    /** Ends a batch of writes; rows are kept as they are stored, so there is nothing to flush. */
    public synchronized void a() {
    }

    private List<Object> table(Class<?> type) {
        List<Object> rows = this.tables.get(type);
        if (rows == null) {
            rows = new ArrayList<Object>();
            this.tables.put(type, rows);
        }
        return rows;
    }
}
