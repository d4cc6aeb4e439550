package utility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/** Base class of the search classes: conditions, sort order and paged results. */
public class ConstructSearch {
    public HttpServletRequest req = null;
    public String strErrMsg = null;
    /** Rows the last search found in all; -1 until a search counts them. */
    public int iSearchResult = -1;

    /**
     * " and field cond value" for each field with a value. Conditions: equals
     * (or =), starts, ends, contains, or a comparison operator. Null, with
     * strErrMsg, for a non-numeric value of a number field or an unknown condition.
     */
    public String constructCondition(String[] astrFieldName, String[] astrFieldValue, String[] astrCon, boolean[] abolIsString) {
        StringBuffer strBuf = new StringBuffer();
        // The value, condition and type arrays must be at least as long as astrFieldName.
        for (int i = 0; i < astrFieldName.length; ++i) {
            String strValue = astrFieldValue[i];
            // A blank value adds no condition for its field.
            if (strValue == null || strValue.trim().length() == 0)
                continue;
            strValue = strValue.trim();
            String strCon = astrCon[i] == null || astrCon[i].length() == 0 ? "equals" : astrCon[i].trim();
            if (!abolIsString[i]) {
                // A number field goes into the SQL unquoted. Only an optional minus, digits and
                // optional decimals pass, so "1e3" and ".5" are refused.
                if (!strValue.matches("-?\\d+(\\.\\d+)?")) {
                    strErrMsg = "Invalid value for " + astrFieldName[i] + ". Please enter a number.";
                    return null;
                }
                if (strCon.equals("equals"))
                    strCon = "=";
                // A number field takes only comparisons. "starts", "ends" and "contains" are
                // refused for it.
                if (!strCon.matches("=|<>|<|>|<=|>=")) {
                    strErrMsg = "Invalid search condition for " + astrFieldName[i] + ".";
                    return null;
                }
                strBuf.append(" and ").append(astrFieldName[i]).append(" ").append(strCon).append(" ").append(strValue);
                continue;
            }
            // Quotes in text values are doubled. Text takes "=" as equals but no other comparison.
            strValue = strValue.replace("'", "''");
            if (strCon.equals("equals") || strCon.equals("="))
                strBuf.append(" and ").append(astrFieldName[i]).append(" = '").append(strValue).append("'");
            else if (strCon.equals("starts"))
                strBuf.append(" and ").append(astrFieldName[i]).append(" like '").append(strValue).append("%'");
            else if (strCon.equals("ends"))
                strBuf.append(" and ").append(astrFieldName[i]).append(" like '%").append(strValue).append("'");
            else if (strCon.equals("contains"))
                strBuf.append(" and ").append(astrFieldName[i]).append(" like '%").append(strValue).append("%'");
            else {
                strErrMsg = "Invalid search condition for " + astrFieldName[i] + ".";
                return null;
            }
        }
        return strBuf.toString();
    }

    /** " order by f1 asc, f2 desc" for the fields given; "" when none is. */
    public String constructSortByCondition(String[] astrSortByFieldName, String[] astrAscDesc) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < astrSortByFieldName.length; ++i) {
            if (astrSortByFieldName[i] == null || astrSortByFieldName[i].length() == 0)
                continue;
            // Field names go into the SQL as given.
            strBuf.append(strBuf.length() == 0 ? " order by " : ", ").append(astrSortByFieldName[i]);
            // A missing or shorter astrAscDesc means ascending.
            boolean bolDesc = astrAscDesc != null && i < astrAscDesc.length && astrAscDesc[i] != null
                    && astrAscDesc[i].equalsIgnoreCase("desc");
            strBuf.append(bolDesc ? " desc" : " asc");
        }
        return strBuf.toString();
    }

    public Vector executeQuery(String strSQLQuery, int iNoOfCols, DBOperation dbOP, String strJumpTo, int iPageSize)
            throws SQLException {
        return executeQuery(strSQLQuery, iNoOfCols, dbOP, strJumpTo, iPageSize, null);
    }

    /**
     * The iNoOfCols columns of the rows on page strJumpTo (1 based) of iPageSize
     * rows (0: all rows), one element a column; the columns in aiDateIndex (1
     * based) as MM/dd/yyyy. Counts all rows into iSearchResult unless set.
     */
    public Vector executeQuery(String strSQLQuery, int iNoOfCols, DBOperation dbOP, String strJumpTo, int iPageSize,
            int[] aiDateIndex) throws SQLException {
        int iPage = 1;
        // A missing, non-numeric or zero page means page 1.
        if (strJumpTo != null && strJumpTo.matches("\\d+") && Integer.parseInt(strJumpTo) > 0)
            iPage = Integer.parseInt(strJumpTo);
        // E.g. page 3 of 20 rows skips the first 40 rows.
        int iFirstRow = iPageSize == 0 ? 0 : (iPage - 1) * iPageSize;
        Vector vRetResult = new Vector();
        int iRow = 0;
        ResultSet rs = dbOP.executeQuery(strSQLQuery);
        while (rs.next()) {
            // Every row is read so iRow ends as the full count. Rows outside the page are counted
            // but not kept; page 3 of 20 keeps rows 41 to 60.
            if (iRow++ < iFirstRow || (iPageSize > 0 && iRow > iFirstRow + iPageSize))
                continue;
            for (int i = 1; i <= iNoOfCols; ++i) {
                boolean bolIsDate = false;
                for (int j = 0; aiDateIndex != null && j < aiDateIndex.length; ++j)
                    bolIsDate = bolIsDate || aiDateIndex[j] == i;
                // aiDateIndex holds column numbers from 1, as JDBC does.
                vRetResult.addElement(bolIsDate ? ConversionTable.convertMMDDYYYY(rs.getDate(i)) : rs.getString(i));
            }
        }
        rs.close();
        // Only the first search on this object sets the count. iSearchResult must be reset to -1
        // before another search can be counted.
        if (iSearchResult == -1)
            iSearchResult = iRow;
        return vRetResult;
    }
}
