package utility;

/** A work table under a unique name, created with the given column list and dropped after use. */
public class CreateTable {
    private static int iCounter = 0;

    /** Creates a table with strColumns, e.g. "(coa_index_ int)"; returns its name, null on error. */
    public String createUniqueTable(DBOperation dbOP, String strColumns) {
        String strTableName;
        synchronized (CreateTable.class) {
            strTableName = "TEMP_" + System.currentTimeMillis() + "_" + (++iCounter);
        }
        if (dbOP.executeUpdateWithTrans("create table " + strTableName + " " + strColumns, null, null, false) == -1)
            return null;
        return strTableName;
    }

    public boolean dropUniqueTable(DBOperation dbOP, String strTableName) {
        if (strTableName == null)
            return false;
        return dbOP.executeUpdateWithTrans("drop table if exists " + strTableName, null, null, false) != -1;
    }
}
