package utility;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Properties;
import java.util.Vector;

/**
 * JDBC access to the configured database (db.properties on the class path;
 * a system property of the same name overrides each setting). The first
 * connection creates the schema from schema.sql when USER_TABLE is missing.
 */
public class DBOperation {
    private static Properties props = null;

    private Connection conn = null;
    private Vector vStatements = new Vector();

    public DBOperation() throws SQLException {
        // Each instance opens its own connection, which only cleanUP closes.
        conn = DriverManager.getConnection(getSetting("db.url"), getSetting("db.user"), getSetting("db.password"));
        // Checked on every connection; the script runs only while USER_TABLE is missing.
        createSchema(conn);
    }

    public static synchronized String getSetting(String strName) {
        if (props == null) {
            props = new Properties();
            // Read once and shared by all instances. A missing resource makes load fail, which
            // surfaces as IllegalStateException.
            try (InputStream in = DBOperation.class.getResourceAsStream("/db.properties")) {
                props.load(in);
            } catch (Exception e) {
                throw new IllegalStateException("db.properties can't be read", e);
            }
        }
        // A system property wins over the file. The result is null when neither sets the name.
        return System.getProperty(strName, props.getProperty(strName));
    }

    /**
     * Synchronized so two first connections don't both run the script.
     */
    private static synchronized void createSchema(Connection conn) throws SQLException {
        // The name is upper case, as H2 keeps unquoted table names.
        try (ResultSet rs = conn.getMetaData().getTables(null, null, "USER_TABLE", null)) {
            if (rs.next())
                return;
        }
        try (InputStream in = DBOperation.class.getResourceAsStream("/schema.sql")) {
            org.h2.tools.RunScript.execute(conn, new InputStreamReader(in, "UTF-8"));
        } catch (java.io.IOException e) {
            throw new SQLException("schema.sql can't be read", e);
        }
    }

    /** Closes every statement and the connection. */
    public void cleanUP() {
        // A statement that fails to close is ignored, so the connection is still closed.
        for (int i = 0; i < vStatements.size(); ++i) {
            try {
                ((Statement) vStatements.elementAt(i)).close();
            } catch (SQLException e) {
            }
        }
        vStatements.clear();
        try {
            conn.close();
        } catch (SQLException e) {
        }
    }

    public ResultSet executeQuery(String strSQLQuery) throws SQLException {
        Statement stmt = conn.createStatement();
        // The statement stays open for its result set. cleanUP closes it.
        vStatements.addElement(stmt);
        return stmt.executeQuery(strSQLQuery);
    }

    /** Column iIndex (0 based) of the first row; null when there is no row or on an SQL error. */
    public String getResultOfAQuery(String strSQLQuery, int iIndex) {
        // Unlike executeQuery, this statement is closed at once.
        try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery(strSQLQuery)) {
            if (rs.next())
                return rs.getString(iIndex + 1);
        } catch (SQLException sqlE) {
            // The error is logged and the method gives null, the same as when there is no row.
            ErrorLog.logError("Error in SQL Query", sqlE.getMessage() + " : " + strSQLQuery, "utility.DBOperation", "getResultOfAQuery(..)");
        }
        return null;
    }

    /** Runs an insert, update, delete or DDL statement: rows changed, -1 on an SQL error. */
    public int executeUpdateWithTrans(String strSQLQuery, String strLoginLogIndex, String strTableName, boolean bolLog) {
        // With autocommit on, each statement commits as it runs.
        try (Statement stmt = conn.createStatement()) {
            return stmt.executeUpdate(strSQLQuery);
        } catch (SQLException sqlE) {
            ErrorLog.logError("Error in SQL Query", sqlE.getMessage() + " : " + strSQLQuery, "utility.DBOperation", "executeUpdateWithTrans(..)");
            return -1;
        }
    }

    public PreparedStatement getPreparedStatement(String strSQLQuery) throws SQLException {
        PreparedStatement pstmt = conn.prepareStatement(strSQLQuery);
        vStatements.addElement(pstmt);
        return pstmt;
    }

    /**
     * From here on, changes wait for commitOP or rollbackOP.
     */
    public void forceAutoCommitToFalse() {
        try {
            conn.setAutoCommit(false);
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
        }
    }

    public void forceAutoCommitToTrue() {
        try {
            conn.setAutoCommit(true);
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
        }
    }

    boolean isInTransaction() {
        try {
            // Autocommit off counts as a transaction. A failed check counts as none.
            return !conn.getAutoCommit();
        } catch (SQLException sqlE) {
            return false;
        }
    }

    public void commitOP() {
        try {
            // With autocommit on there is nothing to commit.
            if (!conn.getAutoCommit())
                conn.commit();
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
            // A failed commit is rolled back, then thrown, so the caller can't carry on as if it
            // had committed.
            try {
                conn.rollback();
            } catch (SQLException e) {
            }
            throw new IllegalStateException("Commit failed", sqlE);
        }
    }

    public void rollbackOP() {
        try {
            if (!conn.getAutoCommit())
                conn.rollback();
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
        }
    }

    /** strOtherField of the first row of strTable where strField = strValue (quoted by the caller), plus strCondition. */
    public String mapOneToOther(String strTable, String strField, String strValue, String strOtherField, String strCondition) {
        // strCondition is appended after a space, e.g. "and is_valid = 1".
        String strSQLQuery = "select " + strOtherField + " from " + strTable + " where " + strField + " = " + strValue;
        if (strCondition != null)
            strSQLQuery += " " + strCondition;
        return getResultOfAQuery(strSQLQuery, 0);
    }

    /** USER_TABLE.user_index of an ID number; null when not found. */
    public String mapUIDToUIndex(String strIDNumber) {
        return mapUIDToUIndex(strIDNumber, -1);
    }

    /** As above, limited to one AUTH_TYPE_INDEX unless iAuthType is -1. */
    public String mapUIDToUIndex(String strIDNumber, int iAuthType) {
        if (strIDNumber == null || strIDNumber.trim().length() == 0)
            return null;
        // The ID number is trimmed and its quotes doubled.
        String strSQLQuery = "select user_index from USER_TABLE where id_number = '" + strIDNumber.trim().replace("'", "''") + "'";
        if (iAuthType != -1)
            strSQLQuery += " and AUTH_TYPE_INDEX = " + iAuthType;
        return getResultOfAQuery(strSQLQuery, 0);
    }

    /** A setting kept in READ_PROPERTY_FILE; null when it isn't set. */
    public String readProperty(String strPropName) {
        // A null strPropName throws NullPointerException.
        return getResultOfAQuery("select prop_val from READ_PROPERTY_FILE where prop_name = '" + strPropName.replace("'", "''") + "'", 0);
    }

    /** The school code of this installation. */
    public String getSchoolIndex() {
        return getSetting("school_code");
    }

    /** Name of a basic education grade level (BED_LEVEL_INFO). */
    public String getBasicEducationLevel(int iGradeLevel) {
        return getResultOfAQuery("select LEVEL_NAME from BED_LEVEL_INFO where G_LEVEL = " + iGradeLevel, 0);
    }

    /** Number of days of a month (0 = January) in a year. */
    public int getMaxNoOfDaysInAMonth(int iMonth, int iYear) {
        Calendar cal = Calendar.getInstance();
        // Clearing first and setting day 1 keeps today's day and time from rolling the month over.
        // E.g. iMonth 1 of a leap year gives 29.
        cal.clear();
        cal.set(iYear, iMonth, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
