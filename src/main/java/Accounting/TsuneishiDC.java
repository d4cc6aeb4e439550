/*
 * Backs the D/C note screens on top of ConstructSearch by looking up, listing, creating, editing
 * and invalidating rows of ac_tun_dc and their detail lines in ac_tun_dc_dtls, reading every input
 * from request parameters through WebInterface. Each public method takes an open DBOperation and
 * the request, builds its SQL by string concatenation, and on failure returns null after setting
 * strErrMsg, which callers read through getErrMsg. The note and detail operators share one iAction
 * convention: 0 sets is_valid to 0 instead of deleting, 3 reads one row, 4 reads all, 1 inserts
 * and other values update. Every select on these two tables filters on is_valid = 1, so
 * invalidated rows drop out of all lookups.
 */
package Accounting;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class TsuneishiDC extends ConstructSearch {

	/**
	 * Page size handed to the inherited executeQuery when notes are listed; it is public, so a
	 * caller can change it before calling operateOnDCNote.
	 */
	public int defSearchSize = 20;

	/**
	 * Set only on failure and never cleared by the methods, so it is meaningful only right after a
	 * method returns null.
	 */
	String strErrMsg = null;

	public TsuneishiDC() {
		strErrMsg = null;
	}

	public String getErrMsg() {
		return strErrMsg;
	}


	/**
	 * Builds an HTML table fragment of notes whose number starts with the typed text, newest date
	 * first, where clicking a row calls updateDCNumber with the note index and number. Returns an
	 * empty string when nothing matches and null on an SQL error.
	 */
	public String ajaxSearchDCNumber(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		ResultSet rs = null;

		WebInterface WI = new WebInterface(req);
		// The % is appended before the value goes through getInsertValueForDB, so LIKE matches
		// dc_number as a prefix: typing DC1 finds DC100 but not XDC1.
		String strDCNumber = WI.getInsertValueForDB(WI.fillTextValue("dc_number")+"%", true, null);
		boolean bolForPayment = (WI.fillTextValue("for_payment").equals("1"));

		strSQLQuery = " select dc_index, dc_date, dc_number from ac_tun_dc  where is_valid = 1 and dc_number like "+
						strDCNumber;
		// With for_payment=1 only notes without a payment_index remain, so notes already tied to a
		// payment are not offered.
		if (bolForPayment)
			strSQLQuery += " and payment_index is null ";

		strSQLQuery += " order by dc_date desc ";

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			StringBuffer strBuf = new StringBuffer();
			int iRowCount = 1;

			boolean bolWithResult = false;

			strBuf.append("<table width=100% cellspacing=0 cellpadding=0 border=0 class=thinborder bgcolor='#9DB6F4'>");
			while(rs.next()) {
				bolWithResult = true;

				// Both values sit inside a JavaScript string in the onclick attribute, hence
				// escapeJS here, while the visible cell text below uses escapeHTML.
				strBuf.append("<tr onclick='updateDCNumber(\""+ConversionTable.escapeJS(rs.getString(1))+"\",\""+
					ConversionTable.escapeJS(rs.getString(3))+"\")'>");

				strBuf.append("<td class='thinborder' width='35%'>");
				strBuf.append(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
				strBuf.append("</td>");

				strBuf.append("<td class='thinborder' width='65%'>");
				strBuf.append(ConversionTable.escapeHTML(rs.getString(3)));
				strBuf.append("</td>");

				strBuf.append("</tr>");

				// The counter starts at 1 and is tested after a row is appended, so the 20th row
				// is written and then the loop stops; at most 20 rows are output.
				if (iRowCount == 20)
					break;
				++iRowCount;
			}
			rs.close();
			strBuf.append("</table>");

			// The table wrapper is built regardless of matches, so this flag decides whether to
			// discard it; the empty string lets the caller tell no match apart from the null error
			// result.
			if (!bolWithResult)
				return "";

			return strBuf.toString();

		}catch(java.sql.SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in getting information.";
			System.out.println(strSQLQuery);
			return null;
		}
	}


	/**
	 * Loads one valid note by number together with its charge-to party, currency and total of
	 * detail amounts. Success yields a 15-element Vector in select order: index, date via
	 * convertMMDDYYYY, number, charge-to index, name, code, tin, address, currency index, name,
	 * code, is_local, amount, payment index and dc type.
	 */
	public Vector getDCInformation(DBOperation dbOP, HttpServletRequest req) {
		// getSession(false) expects an existing session; a missing userIndex attribute is treated
		// as logged out.
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();

		String strDCNumber = WI.fillTextValue("dc_number");
		if (strDCNumber.length() == 0) {
			strErrMsg = "Please provice D/C number.";
			return null;
		}

		strSQLQuery = " select dc_index from ac_tun_dc  where is_valid = 1 and dc_number = "+
						WI.getInsertValueForDB(strDCNumber, true, null);

		// This separate existence check gives a precise message; the later No result found case
		// arises when the note exists but the joins below drop it, such as when its charge-to or
		// currency row is missing.
		if (dbOP.getResultOfAQuery(strSQLQuery, 0) == null) {
			strErrMsg = "D/C number does not exist.";
			return null;
		}

		// The amount comes from a left join over summed valid details, so a note with no valid
		// details yields null for amount, not 0.
		strSQLQuery = " select dc_index, dc_date, dc_number, chargeto_index, chargeto_name, chargeto_code,  "+
			" tin, address, currency, currency_name, currency_code, is_local, amount, payment_index, dc_type  "+
			" from ac_tun_dc  join ac_tun_invoice_chargeto on (ac_tun_dc.charge_to = ac_tun_invoice_chargeto.chargeto_index)  "+
			" join currency on (ac_tun_dc.currency = currency.currency_index)  left join (   "+

			" select dc_index as DCIndex, sum(amount) as amount   "+
			" from ac_tun_dc_dtls where is_valid = 1 group by dc_index  ) as DT on DT.DCIndex = dc_index  "+

			" where ac_tun_dc.is_valid = 1  and dc_number = "+
				WI.getInsertValueForDB(strDCNumber, true, null);

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
				vRetResult.addElement(rs.getString(3));

				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));

				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));

				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(rs.getString(10));
				vRetResult.addElement(rs.getString(11));
				vRetResult.addElement(rs.getString(12));

				vRetResult.addElement(rs.getString(13));
				vRetResult.addElement(rs.getString(14));
				vRetResult.addElement(rs.getString(15));
			}
			rs.close();

			if (vRetResult.size() == 0) {
				strErrMsg = "No result found.";
				return null;
			}
			return vRetResult;

		}catch(java.sql.SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}


	public Vector operateOnDCNote(DBOperation dbOP, HttpServletRequest req, int iAction) {

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		String strInfoIndex = WI.fillTextValue("info_index");

		// Delete, update and single-row read all act on an existing note, so they require
		// info_index.
		if ((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if (strInfoIndex.length() > 0)
			strInfoIndex = WI.getInsertValueForDB(strInfoIndex, true, null);

		// A missing or zero page becomes page 1, and reading one note (action 3) always uses page
		// 1 because only one row can match.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if (strJumpTo.equals("0") || iAction == 3)
			strJumpTo = "1";

		//delete D/C note.
		if (iAction == 0) {
			try {
				strSQLQuery = " select dc_dtls_index from ac_tun_dc_dtls where is_valid = 1 and dc_index = "+
					strInfoIndex;
				// Any valid detail row blocks deletion; details must be removed first through
				// operateOnDCNoteDetails.
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "Cannot delete note. At least 1 detail tagged to note.";
					return null;
				}

				strSQLQuery = " update ac_tun_dc set is_valid = 0 , last_mod_by = "+strAuthID+
					", last_mod_date = '"+WI.getTodaysDate()+"' "+
					" where dc_index = "+strInfoIndex;

				// A -1 return is treated as failure and turned into an SQLException so the shared
				// handler sets the message.
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new java.sql.SQLException();

			}catch(java.sql.SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			// An empty Vector signals success, as opposed to null for failure.
			return new Vector();
		}

		if (iAction == 3 || iAction == 4) {
			// The 4 matches dc_date, which is fourth in the select list below.
			int[] aDate = {4};
			strSQLQuery = " select dc_index, dc_type, dc_number, dc_date, charge_to, chargeto_name,  "+
				" currency, currency_code, currency_name, payment_index, address  "+
				" from ac_tun_dc  "+
				" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_tun_dc.charge_to)  "+
				" join currency on (currency.currency_index = ac_tun_dc.currency)  "+
				" where ac_tun_dc.is_valid = 1 and ac_tun_invoice_chargeto.is_valid = 1 and currency.is_valid = 1 ";
			if (iAction == 3)
				strSQLQuery += " and dc_index = "+strInfoIndex;

				// Runs for both actions; only the dc_index filter above depends on the action.
				strSQLQuery += " order by dc_number desc ";

			try {
				// 11 equals the number of selected columns, and strJumpTo with defSearchSize
				// selects which page of rows is returned.
				vRetResult = executeQuery(strSQLQuery,11,dbOP,strJumpTo,defSearchSize,aDate);
				if (vRetResult == null || vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					return null;
				}

				return vRetResult;

			}catch(java.sql.SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}

		// dc_type defaults to 0 when the form does not send it.
		String strDCType = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("dc_type"),"0"), true, null);

		String strDCNumber = WI.fillTextValue("dc_number");
		if (strDCNumber.length() == 0) {
			strErrMsg = "Please provide D/C number.";
			return null;
		}
		strDCNumber = WI.getInsertValueForDB(strDCNumber, true, null);

		String strDCDate = WI.fillTextValue("dc_date");
		if (strDCDate.length() == 0) {
			strErrMsg = "Please provide D/C date.";
			return null;
		}
		// A null result is taken to mean the date is not in mm/dd/yyyy form.
		strDCDate = ConversionTable.convertTOSQLDateFormat(strDCDate, false);
		if (strDCDate == null) {
			strErrMsg = "Please D/C date in mm/dd/yyyy format.";
			return null;
		}
		strDCDate = WI.getInsertValueForDB(strDCDate, true, null);

		String strChargeTo = WI.fillTextValue("charge_to");
		if (strChargeTo.length() == 0) {
			strErrMsg = "Please provide charge to information.";
			return null;
		}
		strChargeTo = WI.getInsertValueForDB(strChargeTo, true, null);

		String strCurrency = WI.fillTextValue("currency");
		if (strCurrency.length() == 0) {
			strErrMsg = "Please provide currency information.";
			return null;
		}
		strCurrency = WI.getInsertValueForDB(strCurrency, true, null);

		// Keeps dc_number unique among valid notes; on update the note itself is excluded, so
		// saving note 7 with its own number A1 passes while taking another note's number fails.
		strSQLQuery = " select dc_index from ac_tun_dc where is_valid = 1 and dc_number = "+strDCNumber;
		if (iAction == 2)
			strSQLQuery += " and dc_index <> "+strInfoIndex;

		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "D/C number already exists.";
			return null;
		}

		try {
			// Only action 1 inserts; every other action reaching this point updates the row named
			// by info_index.
			if (iAction == 1) {
				strSQLQuery = " insert into ac_tun_dc (dc_type, dc_number, dc_date, charge_to, currency, "+
					"created_by, create_date)  values ("+strDCType+", "+strDCNumber+", "+strDCDate+", "+strChargeTo+
					", "+strCurrency+", "+strAuthID+", '"+WI.getTodaysDate()+"') ";
			}else {
				strSQLQuery = " update ac_tun_dc set dc_type = "+strDCType+", dc_number = "+strDCNumber+", "+
					"dc_date = "+strDCDate+", charge_to = "+strChargeTo+", currency = "+strCurrency+", "+
					"last_mod_by = "+strAuthID+", last_mod_date = '"+WI.getTodaysDate()+"' "+
					" where dc_index = "+strInfoIndex;
			}

			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new java.sql.SQLException();

			// If the new charge-to's code lookup returns null, nothing is cleared; only a found
			// code other than THI clears attention_index on the note's valid details.
			if (iAction == 2) {//remove attention person from details when charge to is no longer THI.
				strSQLQuery = " select chargeto_code from ac_tun_invoice_chargeto where chargeto_index = "+strChargeTo;
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if (strSQLQuery != null && !strSQLQuery.equals("THI")) {
					strSQLQuery = " update ac_tun_dc_dtls set attention_index = null where is_valid = 1 and dc_index = "+
						strInfoIndex;
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
						throw new java.sql.SQLException();

				}
			}

		}catch(java.sql.SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}


	/**
	 * Manages the detail lines of the note whose index the caller passes in strDCIndex, using the
	 * same iAction convention as operateOnDCNote; strDCIndex is placed into the SQL as given.
	 */
	public Vector operateOnDCNoteDetails(DBOperation dbOP, HttpServletRequest req, int iAction, String strDCIndex) {

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strInfoIndex = WI.fillTextValue("info_index");

		if ((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if (strInfoIndex.length() > 0)
			strInfoIndex = WI.getInsertValueForDB(strInfoIndex, true, null);

		//delete D/C note detail.
		if (iAction == 0) {
			try {
				// A detail cannot be invalidated once its parent note has a payment_index.
				strSQLQuery = " select payment_index from ac_tun_dc where is_valid = 1 and dc_index = "+strDCIndex;
				if ( dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "Cannot delete D/C note detail. D/C note already paid.";
					return null;
				}

				strSQLQuery = " update ac_tun_dc_dtls set is_valid = 0 , last_mod_by = "+strAuthID+
					", last_mod_date = '"+WI.getTodaysDate()+"' "+
					" where dc_dtls_index = "+strInfoIndex;

				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new java.sql.SQLException();

			}catch(java.sql.SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		if (iAction == 3 || iAction == 4) {
			//Detail result.
			strSQLQuery = " select dc_dtls_index, details, amount, ac_tun_dc_dtls.attention_index, "+
				" attention_name, position, department "+
				" from ac_tun_dc_dtls "+
				" left join ac_sa_attention_list on (ac_sa_attention_list.attention_index = ac_tun_dc_dtls.attention_index) "+
				" where ac_tun_dc_dtls.is_valid = 1 and dc_index = "+strDCIndex;

			if (iAction == 3)
				strSQLQuery += " and dc_dtls_index = "+strInfoIndex;

			try {
				rs = dbOP.executeQuery(strSQLQuery);
				// Each detail adds seven entries: index, text, amount through formatFloat,
				// attention index, name, position and department; the last four are null when no
				// attention row joins.
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(CommonUtil.formatFloat(rs.getString(3), true));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));

				}
				rs.close();

				if (vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					return null;
				}

				return vRetResult;

			}catch(java.sql.SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}

		double dAmount = 0d;
		String strAmount = WI.fillTextValue("amount");
		if (strAmount.length() == 0) {
			strErrMsg = "Please provide amount.";
			return null;
		}
		try {
			// The amount must parse as a double and be above zero: 12.5 passes, while 0, -5 and
			// abc are rejected.
			dAmount = Double.parseDouble(strAmount);
			if (dAmount <= 0d) {
				strErrMsg = "Please provide valid value for amount.";
				return null;
			}
		}catch(NumberFormatException nfe) {
			strErrMsg = "Please provide valid value for amount.";
			return null;
		}

		String strDetail = WI.fillTextValue("desc");
		if (strDetail.length() == 0) {
			strErrMsg = "Please provide detail.";
			return null;
		}
		strDetail = WI.getInsertValueForDB(strDetail, true, null);


		String strAttention = null;
		strSQLQuery = " select chargeto_code from ac_tun_dc "+
					" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_tun_dc.charge_to) "+
					" where ac_tun_dc.is_valid = 1 and dc_index = "+strDCIndex;
		// strSQLQuery now holds the charge-to code; null means the note is not valid or has no
		// charge-to row.
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strSQLQuery == null) {
			strErrMsg = "Error in getting charge to information.";
			return null;
		}

		// Only notes whose charge-to code is THI need an attention person; otherwise strAttention
		// stays null, and Java string concatenation writes the text null, so attention_index is
		// stored as SQL NULL.
		if (strSQLQuery.equals("THI")) {
			strAttention = WI.fillTextValue("attention");
			if (strAttention.length() == 0) {
				strErrMsg = "Please provide attention information.";
				return null;
			}
			strAttention = WI.getInsertValueForDB(strAttention, true, null);
		}

		try {
			if (iAction == 1) {
				// The insert writes the parsed double, so input 12.50 is stored from the text
				// 12.5.
				strSQLQuery = " insert into ac_tun_dc_dtls (dc_index, details, amount, attention_index, "+
					"created_by, create_date)  values ("+strDCIndex+", "+strDetail+", "+dAmount+", "+
					strAttention+", "+strAuthID+", '"+WI.getTodaysDate()+"') ";
			}else {
				// The update targets the detail named by info_index and writes the amount text as
				// the request sent it.
				strSQLQuery = " update ac_tun_dc_dtls set details = "+strDetail+", amount = "+strAmount+", "+
					"attention_index = "+strAttention+", last_mod_by = "+strAuthID+", "+
					"last_mod_date = '"+WI.getTodaysDate()+"' "+
					" where dc_dtls_index = "+strInfoIndex;
			}

			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new java.sql.SQLException();

		}catch(java.sql.SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}

}
