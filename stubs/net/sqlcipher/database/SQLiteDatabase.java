// Stand-in for a library no registry serves (the encrypted SQLite database): only named as a callback parameter.
package net.sqlcipher.database;

/**
 * Has no methods, unlike SQLCipher's SQLiteDatabase, so nothing can be queried through it.
 */
public class SQLiteDatabase {
}
