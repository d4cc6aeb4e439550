package utility;

/**
 * A work table under a unique name, created with the given column list and
 * dropped after use. It is a local temporary table of the connection, so that
 * creating it inside a transaction doesn't commit that transaction.
 */
public class CreateTable {
    private static int iCounter = 0;

    /** Creates a table with strColumns, e.g. "(coa_index_ int)"; returns its name, null on error. */
    public String createUniqueTable(DBOperation dbOP, String strColumns) {
        String strTableName;
        // Counter and time are taken under the class lock, so two tables made in the same
        // millisecond still get different names.
        synchronized (CreateTable.class) {
            strTableName = "TEMP_" + System.currentTimeMillis() + "_" + (++iCounter);
        }
        // strColumns goes into the statement as given. Any SQL error gives null.
        if (dbOP.executeUpdateWithTrans("create local temporary table " + strTableName + " " + strColumns + " transactional", null, null, false) == -1)
            return null;
        return strTableName;
    }

    /** Drops the table; inside a transaction it is left for the connection's close to drop, as a drop would commit. */
    public boolean dropUniqueTable(DBOperation dbOP, String strTableName) {
        if (strTableName == null)
            return false;
        // Reports success though the table stays until the connection closes.
        if (dbOP.isInTransaction())
            return true;
        return dbOP.executeUpdateWithTrans("drop table if exists " + strTableName, null, null, false) != -1;
    }
}
