package EnrlReport;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import enrollment.FAPaymentUtil;
import utility.ConversionTable;
import utility.DBOperation;

/** Daily cash collection report of the enrollment module. */
public class DailyCashCollection {
	private String strErrMsg = null;

	public String getErrMsg() {
		return strErrMsg;
	}

	/**
	 * OR numbers a teller used on a day (student, elementary and remittance payments),
	 * as ranges of consecutive numbers: first OR, last OR, first OR, last OR ...
	 * strDate is mm/dd/yyyy. Null on error.
	 */
	public Vector getOrNumberRangeUsed(DBOperation dbOP, String strTellerIndex, String strDate) {
		Vector vRetResult = new Vector();
		strDate = ConversionTable.convertTOSQLDateFormat(strDate);
		// The teller index goes into the query as a number, so only digits are accepted. A blank
		// or invalid date converts to null and is refused here too.
		if(strDate == null || strTellerIndex == null || !strTellerIndex.matches("\\d+")) {
			strErrMsg = "Invalid teller or date.";
			return null;
		}
		String strSQLQuery = "select or_number from fa_stud_payment where created_by = "+strTellerIndex+" and date_paid = '"+strDate+
			"' and is_valid = 1 and or_number is not null union select or_number from FA_ELEMENTARY_PAYMENT where encoded_by = "+strTellerIndex+
			" and date_paid = '"+strDate+"' and is_valid = 1 and or_number is not null union select or_number from FA_REMITTANCE where received_by = "+
			strTellerIndex+" and create_date = '"+strDate+"' and is_valid = 1 and or_number is not null";
		FAPaymentUtil paymentUtil = new FAPaymentUtil();
		Vector vORNumber = new Vector();//OR number and its number, sorted by the number.
		try {
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				String strNumber = paymentUtil.getIntOfORNumber(rs.getString(1));
				// An OR number with no digits gets -1. It sorts ahead of all others and never
				// joins a range.
				long lNumber = strNumber == null ? -1 : Long.parseLong(strNumber);
				int i = 0;
				// Pairs stay sorted by number. The new pair goes before the first pair whose
				// number is not smaller, so equal numbers end up side by side.
				while(i < vORNumber.size() && ((Long)vORNumber.elementAt(i + 1)).longValue() < lNumber)
					i += 2;
				// The number goes in first and the OR text lands in front of it, so each pair
				// reads OR text, then number.
				vORNumber.insertElementAt(new Long(lNumber), i);
				vORNumber.insertElementAt(rs.getString(1), i);
			}
			rs.close();
		}
		catch(SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
		for(int i = 0; i < vORNumber.size(); i += 2) {
			long lNumber = ((Long)vORNumber.elementAt(i + 1)).longValue();
			// A number one above the previous one extends the current range by replacing its last
			// OR. E.g. 101, 102, 103, 107 gives 101, 103, 107, 107.
			if(i > 0 && lNumber != -1 && ((Long)vORNumber.elementAt(i - 1)).longValue() == lNumber - 1) {
				vRetResult.setElementAt(vORNumber.elementAt(i), vRetResult.size() - 1);
				continue;
			}
			// Any other number starts a new range that begins and ends at this OR.
			vRetResult.addElement(vORNumber.elementAt(i));
			vRetResult.addElement(vORNumber.elementAt(i));
		}
		return vRetResult;
	}
}
