/*
 * Static helpers that turn amounts into display text through DecimalFormat patterns and move lists
 * between comma-separated text and Vectors, the form ActionServlet uses for list parameters.
 * Nothing is shared between calls, so they may come in any order.
 */
package utility;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Vector;

/** Number formatting and list helpers shared by the business classes. */
public class CommonUtil {
    /** Two decimals, with thousands separators when bolComma. */
    public static String formatFloat(double dValue, boolean bolComma) {
        return new DecimalFormat(bolComma ? "#,##0.00" : "0.00").format(dValue);
    }

    /** iDecimal decimals, with thousands separators. */
    public static String formatFloat(double dValue, int iDecimal) {
        // With no decimals the pattern has no point; e.g. iDecimal 2 builds "#,##0.00", so 1234.5
        // prints "1,234.50".
        StringBuffer strFormat = new StringBuffer(iDecimal > 0 ? "#,##0." : "#,##0");
        for (int i = 0; i < iDecimal; ++i)
            strFormat.append("0");
        return new DecimalFormat(strFormat.toString()).format(dValue);
    }

    public static String formatFloat(String strValue, boolean bolComma) {
        if (strValue == null || strValue.trim().length() == 0)
            return formatFloat(0d, bolComma);
        // Commas are stripped first so an already formatted "1,234.50" parses back; other
        // non-numeric text throws NumberFormatException.
        return formatFloat(Double.parseDouble(strValue.replace(",", "")), bolComma);
    }

    /** Ledger form: a negative amount in parentheses. */
    public static String formatFloatToLedger(double dValue) {
        // The sign is moved into parentheses, e.g. -1500 gives "(1,500.00)".
        if (dValue < 0)
            return "(" + formatFloat(-dValue, true) + ")";
        return formatFloat(dValue, true);
    }

    public static Vector convertCSVToVector(String strCSV) {
        return convertCSVToVector(strCSV, ",", true);
    }

    /** Splits strCSV at strSep; bolTrim trims each value. */
    public static Vector convertCSVToVector(String strCSV, String strSep, boolean bolTrim) {
        Vector vRetResult = new Vector();
        // Empty input gives an empty Vector, but a trailing separator still adds an empty value:
        // "a," gives "a" and "".
        if (strCSV == null || strCSV.length() == 0)
            return vRetResult;
        int iFrom = 0;
        while (true) {
            int iIndexOf = strCSV.indexOf(strSep, iFrom);
            String strValue = iIndexOf == -1 ? strCSV.substring(iFrom) : strCSV.substring(iFrom, iIndexOf);
            vRetResult.addElement(bolTrim ? strValue.trim() : strValue);
            if (iIndexOf == -1)
                break;
            // Skipping the whole separator allows multi-character separators; e.g. "a, b" yields
            // "a", then " b" trimmed to "b".
            iFrom = iIndexOf + strSep.length();
        }
        return vRetResult;
    }

    public static String convertVectorToCSV(Vector vList) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; vList != null && i < vList.size(); ++i) {
            if (i > 0)
                strBuf.append(",");
            strBuf.append(vList.elementAt(i));
        }
        return strBuf.toString();
    }

    /** Sorts dates or times, ascending when bolAscending. */
    public static Vector sortTime(Vector vTime, boolean bolAscending) {
        // A copy keeps the caller's Vector unchanged; Strings sort by text, so MM/dd/yyyy values
        // order by month before year.
        Vector vRetResult = new Vector(vTime);
        Collections.sort(vRetResult);
        if (!bolAscending)
            Collections.reverse(vRetResult);
        return vRetResult;
    }
}
