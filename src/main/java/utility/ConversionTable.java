package utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Date and string conversions between the pages (MM/dd/yyyy) and SQL (yyyy-MM-dd). */
public class ConversionTable {
    private static Date parseDate(String strDate) {
        if (strDate == null)
            return null;
        strDate = strDate.trim();
        // A value starting with year-month-day is read as SQL format, anything else as MM/dd/yyyy.
        // Text after the date, such as a time, is ignored by parse.
        String strFormat = strDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*") ? "yyyy-MM-dd" : "MM/dd/yyyy";
        // A new SimpleDateFormat each call, as the class is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        // Strict parsing: month 13, or day 31 of a 30-day month, gives null instead of rolling
        // into the next month.
        sdf.setLenient(false);
        try {
            return sdf.parse(strDate);
        } catch (ParseException pe) {
            return null;
        }
    }

    /** A page date (MM/dd/yyyy, or already yyyy-MM-dd) as yyyy-MM-dd; null when blank or invalid. */
    public static String convertTOSQLDateFormat(String strDate) {
        return convertTOSQLDateFormat(strDate, true);
    }

    /** As above; a blank date gives "" instead of null when bolBlankIsError is false. */
    public static String convertTOSQLDateFormat(String strDate, boolean bolBlankIsError) {
        if (strDate == null || strDate.trim().length() == 0)
            return bolBlankIsError ? null : "";
        Date date = parseDate(strDate);
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String convertTOSQLDateFormat(Date date) {
        return convertTOSQLDateFormat(date, true);
    }

    public static String convertTOSQLDateFormat(Date date, boolean bolBlankIsError) {
        if (date == null)
            return bolBlankIsError ? null : "";
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** A date as MM/dd/yyyy; null stays null. */
    public static String convertMMDDYYYY(Date date) {
        return date == null ? null : new SimpleDateFormat("MM/dd/yyyy").format(date);
    }

    /** As above; bolPadZero false leaves out the leading zeros (M/d/yyyy). */
    public static String convertMMDDYYYY(Date date, boolean bolPadZero) {
        if (date == null)
            return null;
        return new SimpleDateFormat(bolPadZero ? "MM/dd/yyyy" : "M/d/yyyy").format(date);
    }

    /** A date as dd/MM/yyyy; null stays null. */
    public static String convertDDMMYYYY(Date date) {
        return date == null ? null : new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    public static String convertMMDDYYYY(String strDate) {
        return convertMMDDYYYY(parseDate(strDate));
    }

    /** Replaces every strOld in strValue by strNew; null stays null. */
    public static String replaceString(String strValue, String strOld, String strNew) {
        if (strValue == null || strOld == null || strOld.length() == 0)
            return strValue;
        // A null strNew removes every strOld.
        return strValue.replace(strOld, strNew == null ? "" : strNew);
    }

    /** Text for a page: & < > " ' as their entities; null stays null. */
    public static String escapeHTML(String strValue) {
        if (strValue == null)
            return null;
        // & is replaced first, so the entities added after it aren't escaped again.
        return strValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** Text for a script's string within a page's attribute: a backslash, " ' & < and > as unicode escapes; null stays null. */
    public static String escapeJS(String strValue) {
        if (strValue == null)
            return null;
        StringBuffer strBuf = new StringBuffer();
        for (char c : strValue.toCharArray()) {
            if ("\\\"'&<>".indexOf(c) < 0)
                strBuf.append(c);
            else
                strBuf.append(String.format("\\u%04x", (int) c));
        }
        return strBuf.toString();
    }

    /** 1 when the first date is later, -1 when earlier, 0 when the same or either is invalid. */
    public static int compareDate(String strDate1, String strDate2) {
        Date date1 = parseDate(strDate1);
        Date date2 = parseDate(strDate2);
        // An invalid date compares as 0, the same as equal dates.
        if (date1 == null || date2 == null)
            return 0;
        return Integer.signum(date1.compareTo(date2));
    }
}
