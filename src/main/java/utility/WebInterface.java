package utility;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/** Reads a page's fields and formats values for SQL and display. */
public class WebInterface {
    /**
     * Null when built without a request; fillTextValue then answers "" for every field.
     */
    private HttpServletRequest req = null;
    /**
     * Set only by the failures of verifyDatePickerDate and never cleared, so it is meaningful only
     * right after a null result.
     */
    private String strErrMsg = null;

    public WebInterface() {
    }

    public WebInterface(HttpServletRequest req) {
        this.req = req;
    }

    public String getErrMsg() {
        return strErrMsg;
    }

    /** The field's value, "" when the page doesn't send it. */
    public String fillTextValue(String strFieldName) {
        if (req == null)
            return "";
        String strValue = req.getParameter(strFieldName);
        return strValue == null ? "" : strValue;
    }

    /** "" for null, else the value as text. */
    public String getStrValue(Object objValue) {
        return objValue == null ? "" : objValue.toString();
    }

    /** strDefault when the value is null or blank. */
    public String getStrValue(Object objValue, String strDefault) {
        // Only an empty text counts as blank; a value of spaces is returned as it is.
        if (objValue == null || objValue.toString().length() == 0)
            return strDefault;
        return objValue.toString();
    }

    /** strPrefix + value + strSuffix, "" when the value is null or blank. */
    public String getStrValue(Object objValue, String strPrefix, String strSuffix) {
        return getStrValue(objValue, strPrefix, strSuffix, "");
    }

    /** strPrefix + value + strSuffix, strDefault when the value is null or blank. */
    public String getStrValue(Object objValue, String strPrefix, String strSuffix, String strDefault) {
        if (objValue == null || objValue.toString().length() == 0)
            return strDefault;
        return strPrefix + objValue + strSuffix;
    }

    /**
     * The value as an SQL literal: quoted when bolIsString, else as it is;
     * strDefault when blank. A null default stays null: the callers check it
     * for a blank field, and it reads "null" where they put it into SQL.
     */
    public String getInsertValueForDB(String strValue, boolean bolIsString, String strDefault) {
        if (strValue == null || strValue.length() == 0)
            return strDefault;
        if (bolIsString)
            return "'" + strValue.replace("'", "''") + "'";
        return strValue;
    }

    /** Today as yyyy-MM-dd. */
    public String getTodaysDate() {
        // A new SimpleDateFormat each call, since one instance is not thread-safe to share.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Today: 1 = M/d/yyyy, 27 = the time in milliseconds; else yyyy-MM-dd. */
    public String getTodaysDate(int iFormat) {
        if (iFormat == 1)
            return new SimpleDateFormat("M/d/yyyy").format(new Date());
        if (iFormat == 27)
            return Long.toString(System.currentTimeMillis());
        return getTodaysDate();
    }

    /** A date for display: 6 = MMM d, yyyy; 10 = MMMM d, yyyy; else MM/dd/yyyy. */
    public String formatDate(Date date, int iFormat) {
        // A null date gives null, not "".
        if (date == null)
            return null;
        String strFormat = "MM/dd/yyyy";
        if (iFormat == 6)
            strFormat = "MMM d, yyyy";
        else if (iFormat == 10)
            strFormat = "MMMM d, yyyy";
        return new SimpleDateFormat(strFormat).format(date);
    }

    /** A page or SQL date for display; as it is when it can't be read. */
    public String formatDate(String strDate, int iFormat) {
        String strSQLDate = ConversionTable.convertTOSQLDateFormat(strDate);
        if (strSQLDate == null)
            return strDate;
        // java.sql.Date.valueOf throws IllegalArgumentException unless the text is yyyy-[m]m-[d]d.
        return formatDate(java.sql.Date.valueOf(strSQLDate), iFormat);
    }

    /** A person's name: 4 = Lname, Fname M.; else Fname M. Lname. */
    public static String formatName(String strFName, String strMName, String strLName, int iFormat) {
        // Only the first letter of the middle name is kept: Ann, Beth, Cole gives Ann B. Cole, or
        // Cole, Ann B. with format 4.
        String strMI = strMName == null || strMName.length() == 0 ? "" : " " + strMName.charAt(0) + ".";
        strFName = strFName == null ? "" : strFName;
        strLName = strLName == null ? "" : strLName;
        // All three names null give " ", or ", " with format 4.
        if (iFormat == 4)
            return strLName + ", " + strFName + strMI;
        return strFName + strMI + " " + strLName;
    }

    /** A date picker's date as yyyy-MM-dd; null with the error message when invalid, or blank and bolAllowBlank is false. */
    public String verifyDatePickerDate(String strDate, boolean bolAllowBlank, boolean bolAllowFuture) {
        // Unlike getStrValue, a value of spaces counts as blank here.
        if (strDate == null || strDate.trim().length() == 0) {
            if (bolAllowBlank)
                return "";
            strErrMsg = "Date can't be empty.";
            return null;
        }
        String strSQLDate = ConversionTable.convertTOSQLDateFormat(strDate);
        if (strSQLDate == null) {
            strErrMsg = "Invalid date format. Please enter date in mm/dd/yyyy format.";
            return null;
        }
        // Comparing as text orders the dates only while both are zero-padded yyyy-MM-dd.
        if (!bolAllowFuture && strSQLDate.compareTo(getTodaysDate()) > 0) {
            strErrMsg = "Date can't be a future date.";
            return null;
        }
        return strSQLDate;
    }
}
