package hr;

import java.util.Calendar;

import utility.DBOperation;

/** Utilities of the HR module: only what the accounting classes call. */
public class HRUtil {
	private String strErrMsg = null;

	public String getErrMsg() {
		return strErrMsg;
	}

	/**
	 * Next ID of the current month's series, YYMM-NNNN (e.g. 2612-0001): the
	 * last ID of this month in strTable (latest by strIndexField) plus one.
	 */
	public String generateIDInYYMMSeries(DBOperation dbOP, String strTable, String strIDField, String strIndexField) {
		Calendar cal = Calendar.getInstance();
		// Two-digit year then month, e.g. month 12 of year 2026 gives "2612".
		String strYYMM = String.format("%02d%02d", cal.get(Calendar.YEAR) % 100, cal.get(Calendar.MONTH) + 1);
		String strSQLQuery = "select top 1 " + strIDField + " from " + strTable + " where " + strIDField + " like '" +
			strYYMM + "-%' order by " + strIndexField + " desc";
		String strLastID = dbOP.getResultOfAQuery(strSQLQuery, 0);
		int iCount = 0;
		if (strLastID != null) {
			try {
				// substring(5) skips the "YYMM-" prefix. A suffix that is not a number stops the
				// series with null instead of restarting at 1.
				iCount = Integer.parseInt(strLastID.substring(5).trim());
			} catch (NumberFormatException nfe) {
				strErrMsg = "Invalid ID in series : " + strLastID;
				return null;
			}
		}
		// Padded to four digits. After 9999 the suffix simply gets a fifth digit.
		return strYYMM + "-" + String.format("%04d", iCount + 1);
	}
}
