/*
 * Records customer payments as official receipts (OR) and keeps the reference data they rely on: a
 * bank list for checks and daily exchange rates per currency. The methods read their inputs from
 * servlet request parameters through WebInterface, build SQL text and run it on the DBOperation
 * passed in. Most report failure by returning null or false after storing a message in the
 * inherited strErrMsg, which callers read with getErrMsg. A sales payment is built in steps:
 * validateInvoiceSOANumbers checks and totals the chosen invoices, statements of account and
 * debit/credit notes; noteCheckPayment validates one check and returns its four fields in the
 * layout of check_csv; operateOnSalesPayment then writes the payment header, its account rows, the
 * document links and the check rows in one transaction. getPaymentInfo reads a saved receipt back,
 * while operateOnOR, deleteInvoiceSOAPayment and generateORNumber handle OR numbers and voiding.
 */
package Accounting;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Extends ConstructSearch, whose constructCondition, constructSortByCondition and paging
 * executeQuery serve the list modes of operateOnExchangeRate and operateOnOR, and from which
 * strErrMsg is inherited. The only state carried between calls is that message, so a caller should
 * read getErrMsg right after a failing call.
 */
public class SalesPayment
				extends ConstructSearch{
	/**
	 * Page size given to the inherited executeQuery by the exchange-rate and OR list modes; the
	 * two ajax searches use their own fixed cap of 20 rows and ignore this field.
	 */
	public int defSearchSize = 20;
	
	/**
	 * Starts with no error message; nothing in this class sets strErrMsg back to null afterwards,
	 * so after a later success it may still hold the text of an earlier failure.
	 */
	public SalesPayment(){
		strErrMsg = null;
	}
	/**
	 * Returns the message set by the most recent failing call on this object, or null if none has
	 * failed yet.
	 */
	public String getErrMsg(){
		return strErrMsg;
	}
	/**
	 * Builds the HTML dropdown for a receipt typeahead: up to 20 non-deleted, valid payments whose
	 * payee name or OR number starts with the or_number parameter. Returns the table markup, an
	 * empty string when nothing matches, or null with strErrMsg set on a database error.
	 */
	public String ajaxSearchPayments(DBOperation dbOP, HttpServletRequest req){
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		
		// The trailing % makes both LIKE tests prefix matches, so typing 10 finds OR 1001 as well
		// as a payee name beginning with 10; the one converted value serves both columns.
		String strORNumber = WI.getInsertValueForDB(WI.fillTextValue("or_number")+"%", true, null);
		// Sorting on or_number_int orders numeric OR numbers by value within a payee, so 99 comes
		// before 100; non-numeric OR numbers carry 0 there.
		strSQLQuery = " select payment_index, payee_name, or_number from customer_payment "+
					" where (payee_name like "+strORNumber+" or or_number like "+strORNumber+") "+
					" and is_del = 0 and is_valid = 1 order by payee_name, or_number_int ";
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			
			StringBuffer strBuf = new StringBuffer();
			
			// The counter starts at 1 and the break comes after the row is appended, so the 20th
			// row is written and then the loop stops, giving at most 20 rows even when more match.
			int iRowCount = 1;
			boolean bolWithResult = false;
			strBuf.append("<table width=100% cellspacing=0 cellpadding=0 border=0 class=thinborder bgcolor='#9DB6F4'>");
			
			while(rs.next()){
				bolWithResult = true;
				// Clicking a row passes the OR number, escaped for a JavaScript string, and the
				// payment_index to the page's updateORNumber function.
				strBuf.append("<tr onclick='updateORNumber(\""+
							ConversionTable.escapeJS(rs.getString(3))+"\", "+
							"\""+rs.getString(1)+"\")'>");
				
				strBuf.append("<td class='thinborder' width='65%'>");
					// Payee names and OR numbers are stored text placed into markup, so both are
					// HTML-escaped.
					strBuf.append(ConversionTable.escapeHTML(rs.getString(2)));
				strBuf.append("</td>");
				strBuf.append("<td class='thinborder' width='35%'>");
					strBuf.append(ConversionTable.escapeHTML(rs.getString(3)));
				strBuf.append("</td>");
				strBuf.append("</tr>");
				
				if(iRowCount == 20)
					break;
				++iRowCount;
			}
			rs.close();
			strBuf.append("</table>");
			
			
			// An empty string, not an empty table, signals no match, which keeps it apart from
			// null, the query-error result.
			if(!bolWithResult)
				return "";
			return strBuf.toString();
			
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			strErrMsg = "Error in getting information.";
			System.out.println(strSQLQuery);
			return null;
		}
	}
	/**
	 * Searches only the sales invoice table, by invoice-number prefix, returning up to 20 HTML
	 * rows. With for_payment set to 1 it lists only invoices that can still be paid and shows
	 * invoice number, currency code and charge-to code; otherwise it lists every matching valid
	 * invoice with its date. Return values follow ajaxSearchPayments: markup, "" for no match,
	 * null on error.
	 */
	public String ajaxSearchInvoiceSOANo(DBOperation dbOP, HttpServletRequest req){
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		
		String strInvoiceNo = WI.getInsertValueForDB(WI.fillTextValue("invoice_no")+"%", true, null);
		boolean bolIsForPayment = WI.fillTextValue("for_payment").equals("1");
		// The inner joins drop invoices whose currency or charge-to row is missing; the derived
		// table DT totals the valid detail amounts per invoice, and the left join leaves sumAmount
		// null for an invoice with no valid details.
		strSQLQuery = " select invoice_index, invoice_date, invoice_no, currency_code, chargeto_code "+
					" from ac_tun_sales_invoice "+
					" join currency on (ac_tun_sales_invoice.currency_index = currency.currency_index) "+
					" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_tun_sales_invoice.charge_to) "+
					" left join( "+
					"      select invoice_index as II, sum(amount) as sumAmount "+
					"      from ac_tun_invoice_dtls where is_valid = 1 group by invoice_index "+
					" ) as DT on (DT.II = ac_tun_sales_invoice.invoice_index) "+
					" where ac_tun_sales_invoice.is_valid = 1 and invoice_no like "+strInvoiceNo;
		// Payable means a positive detail total and no payment_index yet: an invoice with total 0
		// or null is skipped, one with 1,500 and payment_index null is listed, and one linked by
		// operateOnSalesPayment stays hidden until a void clears the link.
		if(bolIsForPayment){
			strSQLQuery = strSQLQuery + " and sumAmount is not null and sumAmount > 0 and payment_index is null ";
		}
		// Newest invoices come first, so the 20-row cap keeps the most recent matches.
		strSQLQuery = strSQLQuery + " order by invoice_date desc ";
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			
			StringBuffer strBuf = new StringBuffer();
			
			int iRowCount = 1;
			boolean bolWithResult = false;
			strBuf.append("<table width=100% cellspacing=0 cellpadding=0 border=0 class=thinborder bgcolor='#9DB6F4'>");
			
			while(rs.next()){
				bolWithResult = true;
				// The row click hands invoice_index and the JavaScript-escaped invoice number to
				// updateInvoiceNo in the page.
				strBuf.append("<tr onclick='updateInvoiceNo(\""+rs.getString(1)+"\",\""+
							ConversionTable.escapeJS(rs.getString(3))+"\")'>");
				// The payment layout shows invoice number, currency code and charge-to code at
				// 40/30/30 percent; the other layout shows the date as mm/dd/yyyy and the number.
				if(bolIsForPayment){
					strBuf.append("<td class='thinborder' width='40%'>");
						strBuf.append(ConversionTable.escapeHTML(rs.getString(3)));
					strBuf.append("</td>");
					strBuf.append("<td class='thinborder' width='30%'>");
						strBuf.append(rs.getString(4));
					strBuf.append("</td>");
					strBuf.append("<td class='thinborder' width='30%'>");
						strBuf.append(rs.getString(5));
					strBuf.append("</td>");
				}else{
					strBuf.append("<td class='thinborder' width='35%'>");
						strBuf.append(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
					strBuf.append("</td>");
					strBuf.append("<td class='thinborder' width='65%'>");
						strBuf.append(ConversionTable.escapeHTML(rs.getString(3)));
					strBuf.append("</td>");
				}
				strBuf.append("</tr>");
				
				if(iRowCount == 20)
					break;
				++iRowCount;
			}
			rs.close();
			strBuf.append("</table>");
			
			
			if(!bolWithResult)
				return "";
			return strBuf.toString();
			
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			strErrMsg = "Error in getting information.";
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * Records a receipt charged to an employee rather than to customer documents. It validates
	 * employee, currency, OR number, date, amounts, exchange rate, debit and credit account codes
	 * and particulars, then in one transaction inserts the customer_payment row with payment_for
	 * 0, its account rows and any check rows from check_csv. Returns true after commit, false with
	 * strErrMsg set otherwise; unlike operateOnSalesPayment it compares the total against no
	 * payable amount and does not call reviewCheckDetails.
	 */
	public boolean operateOnOtherPayments(DBOperation dbOP, HttpServletRequest req){
		// The logged-in user's index from the session is written as created_by and later used to
		// find the new payment_index.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		String strPayeeName = null;
		String strPayeeAddr = null;
		// emp_id is mapped by mapUIDToUIndex to the user index stored as customer_index; a null or
		// empty result rejects the payment.
		String strUserIndex = WI.fillTextValue("emp_id");
		if(strUserIndex.length() == 0){
			strErrMsg = "Please provice charge to information.";
			return false;
		}
		strUserIndex = dbOP.mapUIDToUIndex(strUserIndex);
		if(strUserIndex == null || strUserIndex.length() == 0){
			strErrMsg = "Employee does not exist or is invalidated.";
			return false;
		}
		
		String strLedgerRemark = null;
		String strExchangeRate = null;
		
		boolean bolIsLocal = false;
		String strCurrency = WI.fillTextValue("currency");
		strCurrency = WI.getInsertValueForDB(strCurrency, true, null);
		// A currency whose is_local is 1 keeps dExchangeRate at 1.0 and strExchangeRate at null;
		// that null is concatenated into the insert as the SQL word null for exchange_rate.
		strSQLQuery = " select is_local from currency where is_valid = 1 and currency_index = "+strCurrency;
		if(dbOP.getResultOfAQuery(strSQLQuery, 0).equals("1")){
			bolIsLocal = true;
		}
		
		double dExchangeRate = 1.0;
		// The current time, with its millisecond field set to 1, becomes create_time through
		// getTimeInMillis.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MILLISECOND, 1);
		
		String strORNumber = WI.fillTextValue("or_number");
		String strOrNumberInt = null;
		if(strORNumber.length() == 0){
			strErrMsg = "Please provide OR Number.";
			return false;
		}
		// OR numbers must be unique among non-deleted payments; a voided receipt (is_valid 0,
		// is_del 0) still holds its number.
		strSQLQuery = " select payment_index from customer_payment "+
					" where is_del = 0 and or_number = "+WI.getInsertValueForDB(strORNumber, true, null);
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "OR Number already exists.";
			return false;
		}
		
		try{
			// or_number_int holds the numeric value of the OR number for sorting and for
			// generateORNumber: "000123" stores 123, while "A-123" or a number beyond int range
			// stores 0.
			int iTemp = Integer.parseInt(strORNumber);
			strOrNumberInt = Integer.toString(iTemp);
			
		}catch(NumberFormatException nfe){
			strOrNumberInt = "0";
		}
		strORNumber = WI.getInsertValueForDB(strORNumber, true, null);
		
		String strDatePaid = WI.fillTextValue("payment_date");
		// A date that does not convert yields null or empty and is rejected; the converted text is
		// quoted directly in the forex lookup and the insert.
		strDatePaid = ConversionTable.convertTOSQLDateFormat(strDatePaid, false);
		if(strDatePaid == null || strDatePaid.length() == 0){
			strErrMsg = "Please enter date paid in mm/dd/yyyy format.";
			return false;
		}
		
		// Both amounts blank is rejected; if only one is blank, getStrValue turns it into "0".
		// Thousands separators are removed first, so "1,250.50" parses as 1250.5.
		if(WI.fillTextValue("cash_amt").length() == 0 &&
						WI.fillTextValue("chk_amt").length() == 0){
			strErrMsg = "Please provide at least one amount.";
			return false;
		}
		double dCashAmt = Double.parseDouble(WI.getStrValue(ConversionTable.replaceString(WI.fillTextValue("cash_amt"),",","" ),"0"));
		double dChkAmt = Double.parseDouble(WI.getStrValue(ConversionTable.replaceString(WI.fillTextValue("chk_amt"),",",""),"0"));
		
		if(dCashAmt < 0d){
			strErrMsg = "Please input valid cash amount.";
			return false;
		}
		if(dChkAmt < 0d){
			strErrMsg = "Please input valid check amount.";
			return false;
		}
		
		// Example: cash 1000 and check 250.5 give 1250.5; entering 0 in both fields passes the
		// blank test above but is rejected here.
		double dTotalAmtPaid = dCashAmt + dChkAmt;
		if(dTotalAmtPaid == 0d){
			strErrMsg = "Please provide at least one amount.";
			return false;
		}
		
		// The remark names the tenders used, e.g. "Payment-[CASH][CHECK]" when both amounts are
		// positive or "Payment-[CHECK]" for a check-only receipt.
		strLedgerRemark = "Payment-";
		if(dCashAmt > 0d){
			strLedgerRemark = strLedgerRemark + "[CASH]";
		}	
		if(dChkAmt > 0d){
			strLedgerRemark = strLedgerRemark + "[CHECK]";
		}
		strLedgerRemark = WI.getInsertValueForDB(strLedgerRemark, true, null);
		
		// A foreign currency needs a rate stored through operateOnExchangeRate for exactly the
		// payment date; a missing rate, unparsable text or a value of 0 or less stops the payment.
		if(!bolIsLocal){
			strSQLQuery = " select exchange_rate from ac_currency_forex "+
							" where currency_index = "+strCurrency+" and date = '"+strDatePaid+"'";
			strExchangeRate = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strExchangeRate == null){
				strErrMsg = "Exchange rate for this currency and date not found. Please encode exchange rate.";
				return false;
			}
			
			try{
				dExchangeRate = Double.parseDouble(strExchangeRate);
			}catch(NumberFormatException nfe){
				dExchangeRate = 0d;
			}
			if(dExchangeRate <= 0d){
				strErrMsg = "Please provide valid exchange rate.";
				return false;
			}
		}
		
		String strDebit = WI.fillTextValue("debit");
		if(strDebit.length() == 0){
			strErrMsg = "Please provide debit COA information.";
			return false;
		}
		
		// Each comma-separated debit account code is looked up among valid accounts of
		// account_type 1 and replaced in place by its coa_index, so after the loop vDebit holds
		// indexes ready for customer_payment_coa; the first unknown code aborts and is named in
		// the message.
		Vector vDebit = CommonUtil.convertCSVToVector(strDebit);
		if(vDebit != null){
			for(int i = 0; i < vDebit.size(); ++i){
				strSQLQuery = " select coa_index from ac_coa "+
								" where is_valid = 1 and account_type = 1 "+
								" and account_code = "+WI.getInsertValueForDB((String)vDebit.elementAt(i), true, null);
				strDebit = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strDebit == null){
					strErrMsg = "Invalid COA for debit entry. ("+(String)vDebit.elementAt(i)+")";
					return false;
				}
				vDebit.setElementAt(strDebit, i);
			}
			
			// Credit codes are resolved the same way; the rest of the method sits inside this
			// branch, so a null debit vector goes straight to the final else.
			String strCredit = WI.fillTextValue("credit");
			if(strCredit.length() == 0){
				strErrMsg = "Please provide credit COA information.";
				return false;
			}
			Vector vCredit = CommonUtil.convertCSVToVector(strCredit);
			if(vCredit != null){
				for(int i = 0; i < vCredit.size(); ++i){
					strSQLQuery = " select coa_index from ac_coa "+
									" where is_valid = 1 and account_type = 1 "+
									" and account_code = "+WI.getInsertValueForDB((String)vCredit.elementAt(i), true, null);
					strCredit = dbOP.getResultOfAQuery(strSQLQuery, 0);
					if(strCredit == null){
						strErrMsg = "Invalid COA for credit entry. ("+(String)vCredit.elementAt(i)+")";
						return false;
					}
					vCredit.setElementAt(strCredit, i);
				}
			}else{
				strErrMsg = "Please provide credit COA information.";
				return false;
			}
			String strParticulars = WI.fillTextValue("particulars");
			if(strParticulars.length() == 0){
				strErrMsg = "Please provide particulars";
				return false;
			}
			strParticulars = WI.getInsertValueForDB(strParticulars, true, null);
			// Auto-commit is turned off before the first read so the payee lookup and every insert
			// below form one unit that the catch can roll back.
			try{
				dbOP.forceAutoCommitToFalse();
				
				
				// Payee name and contact address come from user_table joined with
				// info_faculty_basic; if no valid row is found both stay null.
				strSQLQuery = " select fname, mname, lname, con_address from user_table "+
					" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
					" where user_table.is_valid = 1 and user_table.is_del = 0 "+
					" and info_faculty_basic.is_valid = 1 and info_faculty_basic.is_del = 0 "+
					" and user_table.user_index = "+strUserIndex;
				
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					strPayeeName = WebInterface.formatName(rs.getString(1),rs.getString(2),rs.getString(3),4);
					strPayeeAddr = rs.getString(4);
				}
				rs.close();
				// Converted only when present, so a missing name or address stays the Java null
				// that the insert prints as null.
				if(strPayeeName != null) strPayeeName = WI.getInsertValueForDB(strPayeeName, true, null);
				if(strPayeeAddr != null) strPayeeAddr = WI.getInsertValueForDB(strPayeeAddr, true, null);
				
				
				// payment_for 0 marks an employee receipt; getPaymentInfo hides the charge-to TIN
				// for this value. amount and amount_tendered are the total converted at the
				// exchange rate, e.g. 1250.5 at 56.0 gives 70028.0; cc_amt and change_amt are
				// written as 0.
				strSQLQuery = " insert into customer_payment "+
					" (customer_index, payee_name, payee_addr, payment_for, cash_amt, check_amt, cc_amt, tot_amt_paid,  "+
					" or_number, or_number_int, date_paid, create_date, create_time, created_by, change_amt, ledger_remark,  "+
					" amount, amount_tendered, exchange_rate, currency_index, particulars) "+
					" values ("+strUserIndex+", "+strPayeeName+", "+strPayeeAddr+", 0, "+dCashAmt+", "+dChkAmt+
					", 0, "+dTotalAmtPaid+", "+strORNumber+", "+strOrNumberInt+", '"+strDatePaid+"', '"+WI.getTodaysDate()+"', "+
					cal.getTimeInMillis()+", "+strAuthID+", 0, "+strLedgerRemark+", "+
					(dTotalAmtPaid*dExchangeRate)+", "+(dTotalAmtPaid*dExchangeRate)+", "+strExchangeRate+", "+strCurrency+", "+strParticulars+") ";
				
				// A -1 from executeUpdateWithTrans is turned into an SQLException so it reaches
				// the same rollback path as a driver error.
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				
				// The new row's index is taken as the highest payment_index created by this user,
				// read after the insert and before the account rows that reference it.
				strSQLQuery = " select max(payment_index) from customer_payment where created_by = "+strAuthID;
				String strPaymentIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strPaymentIndex == null){
					strErrMsg = "Error in retrieving payment index.";
					return false;
				}
				
				// One prepared statement serves both loops; coa_type 0 marks debit rows and 1
				// credit rows, the split getPaymentInfo uses when it rebuilds the account lists.
				strSQLQuery = " insert into customer_payment_coa "+
							" (payment_index, coa_index, coa_type) "+
							" values ("+strPaymentIndex+", ?, ?) ";
				PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
				for(int i = 0; i < vDebit.size(); ++i){
					pstmt.setString(1, (String)vDebit.elementAt(i));
					pstmt.setInt(2, 0);
					pstmt.executeUpdate();
				}
				for(int i = 0; i < vCredit.size(); ++i){
					pstmt.setString(1, (String)vCredit.elementAt(i));
					pstmt.setInt(2, 1);
					pstmt.executeUpdate();
				}
				
				// check_csv holds four fields per check in the layout noteCheckPayment returns.
				// operateOnORPaymentDetails calls commitOP itself on success; on its failure this
				// method rolls back, which also removes the payment header and account rows still
				// uncommitted.
				String strCheckCSV = WI.fillTextValue("check_csv");
				if(strPaymentIndex != null && strCheckCSV.length() > 0){
					if(!operateOnORPaymentDetails(dbOP, req, strCheckCSV, strPaymentIndex)){
						dbOP.rollbackOP();
						return false;
					}
				}
				
				// Commits whatever is still open; when checks were saved,
				// operateOnORPaymentDetails has already called commitOP.
				dbOP.commitOP();
				
				return true;
				
			}catch(SQLException sqlE){
				// Any SQL failure after auto-commit was turned off rolls back the inserts made so
				// far; the statement printed is the last one built.
				dbOP.rollbackOP();
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return false;
			}
		}else{
			strErrMsg = "Please provide debit COA information.";
			return false;
		}
	}
	
	/**
	 * Maintains the bank list used for check details, with iAction choosing the mode: 0
	 * soft-deletes, 1 adds, 2 edits, 3 reads one bank, 4 lists all valid banks. Modes 0, 1 and 2
	 * return an empty Vector on success; 3 and 4 return five entries per bank (index, code, name,
	 * branch, address); a failure returns null with strErrMsg set.
	 */
	public Vector operateOnCheckBanks(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		
		String strInfoIndex = WI.fillTextValue("info_index");
		// Delete, edit and single read need the bank_index in info_index; add and list ignore it.
		if(iAction == 0 || iAction == 2 || iAction == 3){
			if(strInfoIndex.length() == 0){
				strErrMsg = "Reference index is missing. Please try again.";
				return null;
			}
		}
		strInfoIndex = WI.getInsertValueForDB(strInfoIndex, true, null);
		
		// A bank referenced by a valid check detail with status 0 cannot be removed; otherwise the
		// row is kept but flagged is_valid 0 and is_del 1 with the modifier and date.
		if(iAction == 0){
			strSQLQuery = " select bank_index from customer_pmt_or_detail "+
						" where is_valid = 1 and status = 0 and bank_index is not null "+
						" and bank_index = "+strInfoIndex;
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "Cannot delete bank information. Bank information currently in use.";
				return null;
			}
			strSQLQuery = " update fa_bank_list set is_valid = 0, "+
						" is_del = 1, "+
						" last_modified_date = '"+WI.getTodaysDate()+"', "+
						" last_modified_by = "+strAuthID+
						" where bank_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				strErrMsg = "Error in removing bank information.";
				return null;
			}
			return new Vector();
		}else if(iAction == 3 || iAction == 4){
			
			// Mode 3 narrows the list to the one bank; an unknown index yields an empty Vector,
			// not null.
			strSQLQuery = " select bank_index, bank_code, bank_name, branch, address "+
						" from fa_bank_list "+
						" where is_valid = 1 and is_del = 0 ";
			if(iAction == 3){
				strSQLQuery = strSQLQuery + " and bank_index = "+strInfoIndex;
			}
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
				}
				rs.close();
			}catch(SQLException sqlE){
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}			
		}else{
			// Every iAction other than 0, 3 and 4 reaches here; all four fields are required, and
			// only 1 inserts while any other value updates the row named by info_index.
			String strBankName = WI.fillTextValue("bank_name");
			if(strBankName.length() == 0){
				strErrMsg = "Please provide bank name.";
				return null;
			}
			String strBankCode = WI.fillTextValue("bank_code");
			if(strBankCode.length() == 0){
				strErrMsg = "Please provide bank code.";
				return null;
			}
			String strBankBranch = WI.fillTextValue("branch");
			if(strBankBranch.length() == 0){
				strErrMsg = "Please provide bank branch.";
				return null;
			}
			String strBankAddress = WI.fillTextValue("address");
			if(strBankAddress.length() == 0){
				strErrMsg = "Plase provide bank_address.";
				return null;
			}
			
			strBankName = WI.getInsertValueForDB(strBankName, true, null);
			strBankCode = WI.getInsertValueForDB(strBankCode, true, null);
			strBankBranch = WI.getInsertValueForDB(strBankBranch, true, null);
			strBankAddress = WI.getInsertValueForDB(strBankAddress, true, null);
			
			// Code, name and branch together must be unique (address is not compared); in edit
			// mode the bank being edited is excluded, so saving it unchanged passes.
			strSQLQuery = " select bank_index from fa_bank_list where bank_code = "+strBankCode+
						" and bank_name = "+strBankName+" and branch = "+strBankBranch;
			if(iAction == 2){
				strSQLQuery = strSQLQuery + " and bank_index <> "+strInfoIndex;
			}
			
			// check if information already exists.
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "Bank information already exists.";
				return null;
			}
		
			try{
				if(iAction == 1){
					strSQLQuery = " insert into fa_bank_list "+
							" (bank_code, bank_name, branch, address, encoded_by, create_date) "+
							" values ("+strBankCode+", "+strBankName+", "+strBankBranch+", "+strBankAddress+
							", "+strAuthID+", '"+WI.getTodaysDate()+"') ";
				}else{
					strSQLQuery = " update fa_bank_list set bank_code = "+strBankCode+", bank_name = "+strBankName+", "+
								" branch = "+strBankBranch+", address = "+strBankAddress+", last_modified_by = "+strAuthID+", "+
								" last_modified_date = '"+WI.getTodaysDate()+"' "+
								" where bank_index = "+strInfoIndex;
					
				}
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				
			}catch(SQLException sqlE){
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}
		
		return vRetResult;
	}
	
	/**
	 * Checks that the amounts listed in check_csv add up exactly to chk_amt. check_csv is read in
	 * groups of four (bank index, check number, amount, date), the amount being the third field of
	 * each group. Example: chk_amt 1,500 with checks of 1000 and 500 passes, a lone check of
	 * 1499.99 fails, and a cash-only payment passes only with chk_amt blank or 0 and no checks
	 * listed.
	 */
	public boolean reviewCheckDetails(HttpServletRequest req){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		WebInterface WI = new WebInterface(req);
		BigDecimal bdCheckSum = new BigDecimal("0");
		
		double dChkAmt = Double.parseDouble(WI.getStrValue(ConversionTable.replaceString(WI.fillTextValue("chk_amt"),",",""),"0"));
		if(dChkAmt < 0d){
			strErrMsg = "Please input valid check amount.";
			return false;
		}
		
		String strCheckCSV = WI.fillTextValue("check_csv");
		Vector vCheckCSV = CommonUtil.convertCSVToVector(strCheckCSV);
		if(vCheckCSV == null)
			vCheckCSV = new Vector();
		
		// BigDecimal.valueOf uses each double's shortest decimal form, so sums such as 0.1 plus
		// 0.2 come out as exactly 0.3 instead of carrying binary rounding error.
		for(int i = 0; i < vCheckCSV.size(); i+=4){
			bdCheckSum = bdCheckSum.add(BigDecimal.valueOf(Double.parseDouble((String)vCheckCSV.elementAt(i+2))));
		}
		
		// compareTo ignores scale, so 1500.0 against 1500.00 counts as equal, while any real
		// difference, even one cent, rejects the payment.
		if(bdCheckSum.compareTo(BigDecimal.valueOf(dChkAmt)) != 0){
			strErrMsg = "Unequal check amount details.";
			return false;
		}
		return true;
	}
	/**
	 * Records a customer's payment for invoices, statements of account and debit/credit notes. It
	 * checks the check breakdown, looks up the customer's name and address, validates OR number,
	 * date, amounts against payable_amt, exchange rate, account codes and particulars, then in one
	 * transaction writes the payment with payment_for 1, its account rows, the payment_index links
	 * on the three document tables and the check rows. Returns true after commit, false with
	 * strErrMsg set otherwise.
	 */
	public boolean operateOnSalesPayment(DBOperation dbOP, HttpServletRequest req){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		// The check breakdown is verified first, before any database work.
		if(!reviewCheckDetails(req)){
			return false;
		}
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		String strPaymentIndex = null;
		
		String strLedgerRemark = null;
		String strExchangeRate = null;
		
		// customer_index is a charge-to index; name and address are fetched by two single-column
		// queries on the same valid charge-to row.
		String strCustomerIndex = WI.fillTextValue("customer_index");
		strCustomerIndex = WI.getInsertValueForDB(strCustomerIndex, true, null);
		strSQLQuery = "select chargeto_name from ac_tun_invoice_chargeto where is_valid = 1 and chargeto_index = "+strCustomerIndex;
		String strPayeeName = WI.getInsertValueForDB(dbOP.getResultOfAQuery(strSQLQuery, 0), true, null);
		
		strSQLQuery = "select address from ac_tun_invoice_chargeto where is_valid = 1 and chargeto_index = "+strCustomerIndex;
		String strPayeeAddr = WI.getInsertValueForDB(dbOP.getResultOfAQuery(strSQLQuery, 0), true, null);
		
		boolean bolIsLocal = false;
		String strCurrency = WI.fillTextValue("currency_index");
		strCurrency = WI.getInsertValueForDB(strCurrency, true, null);
		strSQLQuery = " select is_local from currency where is_valid = 1 and currency_index = "+strCurrency;
		if(dbOP.getResultOfAQuery(strSQLQuery, 0).equals("1")){
			bolIsLocal = true;
		}
		
		double dExchangeRate = 1.0;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MILLISECOND, 1);
		
		String strORNumber = WI.fillTextValue("or_number");
		String strOrNumberInt = null;
		if(strORNumber.length() == 0){
			strErrMsg = "Please provide OR Number.";
			return false;
		}
		strSQLQuery = " select payment_index from customer_payment "+
					" where is_del = 0 and or_number = "+WI.getInsertValueForDB(strORNumber, true, null);
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "OR Number already exists.";
			return false;
		}
		
		try{
			int iTemp = Integer.parseInt(strORNumber);
			strOrNumberInt = Integer.toString(iTemp);
			
		}catch(NumberFormatException nfe){
			strOrNumberInt = "0";
		}
		strORNumber = WI.getInsertValueForDB(strORNumber, true, null);
		
		String strDatePaid = WI.fillTextValue("payment_date");
		strDatePaid = ConversionTable.convertTOSQLDateFormat(strDatePaid, false);
		if(strDatePaid == null || strDatePaid.length() == 0){
			strErrMsg = "Please enter date paid in mm/dd/yyyy format.";
			return false;
		}
		
		if(WI.fillTextValue("cash_amt").length() == 0 &&
						WI.fillTextValue("chk_amt").length() == 0){
			strErrMsg = "Please provide at least one amount.";
			return false;
		}
		double dCashAmt = Double.parseDouble(WI.getStrValue(ConversionTable.replaceString(WI.fillTextValue("cash_amt"),",",""),"0"));
		double dChkAmt = Double.parseDouble(WI.getStrValue(ConversionTable.replaceString(WI.fillTextValue("chk_amt"),",",""),"0"));
		
		if(dCashAmt < 0d){
			strErrMsg = "Please input valid cash amount.";
			return false;
		}
		if(dChkAmt < 0d){
			strErrMsg = "Please input valid check amount.";
			return false;
		}
		
		double dTotalAmtPaid = dCashAmt + dChkAmt;
		if(dTotalAmtPaid == 0d){
			strErrMsg = "Please provide at least one amount.";
			return false;
		}
		// The paid total must match payable_amt exactly in either direction: payable 5000 with
		// cash 3000 and check 2000 passes, 5000.01 is refused as too much and 4999.99 as
		// insufficient.
		double dPayableAmt = Double.parseDouble(WI.fillTextValue("payable_amt"));
		
		if(dTotalAmtPaid > dPayableAmt){
			strErrMsg = "Sum of cash and check amounts must equal the amount payable.";
			return false;
		}else if(dTotalAmtPaid < dPayableAmt){
			strErrMsg = "Amount is insufficient";
			return false;
		}
		
		strLedgerRemark = "Payment-";
		if(dCashAmt > 0d){
			strLedgerRemark = strLedgerRemark + "[CASH]";
		}	
		if(dChkAmt > 0d){
			strLedgerRemark = strLedgerRemark + "[CHECK]";
		}
		strLedgerRemark = WI.getInsertValueForDB(strLedgerRemark, true, null);
		
		if(!bolIsLocal){
			strSQLQuery = " select exchange_rate from ac_currency_forex "+
							" where currency_index = "+strCurrency+" and date = '"+strDatePaid+"'";
			strExchangeRate = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strExchangeRate == null){
				strErrMsg = "Exchange rate for this currency and date not found. Please encode exchange rate.";
				return false;
			}
			
			try{
				dExchangeRate = Double.parseDouble(strExchangeRate);
			}catch(NumberFormatException nfe){
				dExchangeRate = 0d;
			}
			if(dExchangeRate <= 0d){
				strErrMsg = "Please provide valid exchange rate.";
				return false;
			}
		}
		
		String strDebit = WI.fillTextValue("debit");
		if(strDebit.length() == 0){
			strErrMsg = "Please provide debit COA information.";
			return false;
		}
		
		// Same account-code resolution as in operateOnOtherPayments, but the message here does not
		// name the failing code.
		Vector vDebit = CommonUtil.convertCSVToVector(strDebit);
		if(vDebit != null){
			for(int i = 0; i < vDebit.size(); ++i){
				strSQLQuery = " select coa_index from ac_coa "+
								" where is_valid = 1 and account_type = 1 "+
								" and account_code = "+WI.getInsertValueForDB((String)vDebit.elementAt(i), true, null);
				strDebit = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strDebit == null){
					strErrMsg = "Invalid COA for debit entry.";
					return false;
				}
				vDebit.setElementAt(strDebit, i);
			}
		}else{
			strErrMsg = "Please provide debit COA information.";
			return false;
		}
		
		String strCredit = WI.fillTextValue("credit");
		if(strCredit.length() == 0){
			strErrMsg = "Please provide credit COA information.";
			return false;
		}
		Vector vCredit = CommonUtil.convertCSVToVector(strCredit);
		if(vCredit != null){
			for(int i = 0; i < vCredit.size(); ++i){
				strSQLQuery = " select coa_index from ac_coa "+
								" where is_valid = 1 and account_type = 1 "+
								" and account_code = "+WI.getInsertValueForDB((String)vCredit.elementAt(i), true, null);
				strCredit = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strCredit == null){
					strErrMsg = "Invalid COA for credit entry.";
					return false;
				}
				vCredit.setElementAt(strCredit, i);
			}
		}
		
		String strParticulars = WI.fillTextValue("particulars");
		if(strParticulars.length() == 0){
			strErrMsg = "Please provide particulars";
			return false;
		}
		strParticulars = WI.getInsertValueForDB(strParticulars, true, null);
		
		// From here on every write shares one transaction, committed at the end or rolled back in
		// the catch.
		try{
			dbOP.forceAutoCommitToFalse();
			
			// payment_for 1 marks a customer receipt, which lets getPaymentInfo return the
			// charge-to TIN.
			strSQLQuery = " insert into customer_payment "+
				" (customer_index, payee_name, payee_addr, payment_for, cash_amt, check_amt, cc_amt, tot_amt_paid,  "+
				" or_number, or_number_int, date_paid, create_date, create_time, created_by, change_amt, ledger_remark,  "+
				" amount, amount_tendered, exchange_rate, currency_index, particulars) "+
				" values ("+strCustomerIndex+", "+strPayeeName+", "+strPayeeAddr+", 1, "+dCashAmt+", "+dChkAmt+
				", 0, "+dTotalAmtPaid+", "+strORNumber+", "+strOrNumberInt+", '"+strDatePaid+"', '"+WI.getTodaysDate()+"', "+
				cal.getTimeInMillis()+", "+strAuthID+", 0, "+strLedgerRemark+", "+
				(dTotalAmtPaid*dExchangeRate)+", "+(dTotalAmtPaid*dExchangeRate)+", "+strExchangeRate+", "+strCurrency+", "+strParticulars+") ";
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			// The index is read back right after the insert because the account rows, document
			// links and check rows all reference it.
			strSQLQuery = " select max(payment_index) from customer_payment where created_by = "+strAuthID;
			strPaymentIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strPaymentIndex == null){
				strErrMsg = "Error in retrieving payment index.";
				return false;
			}
			
			strSQLQuery = " insert into customer_payment_coa "+
						" (payment_index, coa_index, coa_type) "+
						" values ("+strPaymentIndex+", ?, ?) ";
			PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
			for(int i = 0; i < vDebit.size(); ++i){
				pstmt.setString(1, (String)vDebit.elementAt(i));
				pstmt.setInt(2, 0);
				pstmt.executeUpdate();
			}
			for(int i = 0; i < vCredit.size(); ++i){
				pstmt.setString(1, (String)vCredit.elementAt(i));
				pstmt.setInt(2, 1);
				pstmt.executeUpdate();
			}
			
			// Each list is optional; an empty parameter leaves its vector null and skips that
			// table.
			Vector vInvoice = WI.fillTextValue("invoice_list").length() == 0 ? null : CommonUtil.convertCSVToVector(WI.fillTextValue("invoice_list"));
			Vector vSOA = WI.fillTextValue("soa_list").length() == 0 ? null : CommonUtil.convertCSVToVector(WI.fillTextValue("soa_list"));
			Vector vDC = WI.fillTextValue("dc_list").length() == 0 ? null : CommonUtil.convertCSVToVector(WI.fillTextValue("dc_list"));
			String strTemp = null;
			// Each number is first converted for SQL; Vector.toString then yields "[a, b]", and
			// dropping the first and last characters leaves "a, b" for the IN clause. Example:
			// invoice_list "1001,1002" links both invoices in one update.
			if(vInvoice != null){
				for(int i = 0; i < vInvoice.size(); ++i){
					strTemp = (String)vInvoice.elementAt(i);
					strTemp = WI.getInsertValueForDB(strTemp, true, null);
					vInvoice.setElementAt(strTemp, i);
				}
				strTemp = vInvoice.toString();
				strTemp = strTemp.substring(1, strTemp.length()-1);
				// Setting payment_index marks each listed valid invoice as paid for
				// validateInvoiceSOANumbers and the payment search; operateOnOR and
				// deleteInvoiceSOAPayment set it back to null.
				strSQLQuery = " update ac_tun_sales_invoice set payment_index = "+strPaymentIndex+
							" where is_valid = 1 and "+
							" invoice_no in ("+strTemp+")";
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			// Statements of account are matched on sa_number and linked the same way.
			if(vSOA != null){
				for(int i = 0; i < vSOA.size(); ++i){
					strTemp = (String)vSOA.elementAt(i);
					strTemp = WI.getInsertValueForDB(strTemp, true, null);
					vSOA.setElementAt(strTemp, i);
				}
				strTemp = vSOA.toString();
				strTemp = strTemp.substring(1, strTemp.length()-1);
				strSQLQuery = " update ac_sa_entry set payment_index = "+strPaymentIndex+
							" where is_valid = 1 and  "+
							" sa_number in ("+strTemp+")";
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			// Debit and credit notes are matched on dc_number and linked the same way.
			if(vDC != null){
				for(int i = 0; i < vDC.size(); ++i){
					strTemp = (String)vDC.elementAt(i);
					strTemp = WI.getInsertValueForDB(strTemp, true, null);
					vDC.setElementAt(strTemp, i);
				}
				strTemp = vDC.toString();
				strTemp = strTemp.substring(1, strTemp.length()-1);
				strSQLQuery = " update ac_tun_dc set payment_index = "+strPaymentIndex+
							" where is_valid = 1 and  "+
							" dc_number in ("+strTemp+")";
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			
			// Check rows are written last, after every document link has succeeded.
			String strCheckCSV = WI.fillTextValue("check_csv");
			if(strPaymentIndex != null && strCheckCSV.length() > 0){
				if(!operateOnORPaymentDetails(dbOP, req, strCheckCSV, strPaymentIndex)){
					dbOP.rollbackOP();
					return false;
				}
			}
			
			dbOP.commitOP();
			
			return true;
			
		}catch(SQLException sqlE){
			// Rolls back the header, account rows and document links together; the statement
			// printed is the last one built.
			dbOP.rollbackOP();
			sqlE.printStackTrace();
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			return false;
		}
	}
	/**
	 * Inserts one customer_pmt_or_detail row per check for the given payment, reading check_csv in
	 * groups of four in the order noteCheckPayment returns: bank index, check number, amount,
	 * check date. cc_type_index is written as null, which is how noteCheckPayment recognises
	 * stored checks. It calls commitOP on success and does not roll back on failure, leaving that
	 * to the caller, whose transaction is still open.
	 */
	public boolean operateOnORPaymentDetails(DBOperation dbOP, HttpServletRequest req, String strCheckCSV, String strPaymentIndex){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		String strSQLQuery = null;
		PreparedStatement pstmtInsertCheckDetails = null;
		
		// A null vector from the CSV helper becomes empty, so no rows are inserted but commitOP
		// still runs.
		Vector vCheckCSV = CommonUtil.convertCSVToVector(strCheckCSV);
		if(vCheckCSV == null)
			vCheckCSV = new Vector();
		
		try{
			dbOP.forceAutoCommitToFalse();
			
			// The payment index is concatenated once; the four per-check values are bound as
			// strings, and the column order differs from the CSV order, hence the i+2 and i+1
			// offsets below.
			strSQLQuery = " insert into customer_pmt_or_detail "+
				" (payment_index, bank_index, amount, cc_type_index, cc_chk_number, check_date) "+
				" values ("+strPaymentIndex+", ?, ?, null, ?, ?) ";
			pstmtInsertCheckDetails = dbOP.getPreparedStatement(strSQLQuery);
			// Steps by four, one group per check.
			for(int i = 0; i < vCheckCSV.size(); i+=4){
				pstmtInsertCheckDetails.setString(1, (String)vCheckCSV.elementAt(i)); // bank index
				pstmtInsertCheckDetails.setString(2, (String)vCheckCSV.elementAt(i+2)); // amount
				pstmtInsertCheckDetails.setString(3, (String)vCheckCSV.elementAt(i+1)); // check number
				pstmtInsertCheckDetails.setString(4, (String)vCheckCSV.elementAt(i+3)); // check date
				pstmtInsertCheckDetails.executeUpdate();
			}
			// Called inside operateOnSalesPayment or operateOnOtherPayments, this commitOP also
			// covers the payment header and account rows they wrote earlier.
			dbOP.commitOP();
			return true;
			
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
	}
	/**
	 * Validates one check and returns it as "bank, number, amount, date" with ", " between fields,
	 * the four-field group that reviewCheckDetails and operateOnORPaymentDetails read from
	 * check_csv. A check number already in check_csv, or already stored for another payment, is
	 * refused; null with strErrMsg set means the check was not accepted.
	 */
	public String noteCheckPayment(DBOperation dbOP, HttpServletRequest req){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		String strTemp = null;
		// info_index, when given, names a payment whose own stored checks are ignored in the
		// duplicate test.
		String strInfoIndex = WI.fillTextValue("info_index");
		
		String strBankIndex = WI.fillTextValue("bank_index");
		if(strBankIndex.length() == 0){
			strErrMsg = "Please choose a bank.";
			return null;
		}
		String strCheckNumber = WI.fillTextValue("number");
		if(strCheckNumber.length() == 0){
			strErrMsg = "Please provide check number.";
			return null;
		}
		String strAmount = WI.fillTextValue("amount");
		if(strAmount.length() == 0){
			strErrMsg = "Please provide amount.";
			return null;
		}
		
		// The amount must be above zero; the typed text, not the parsed number, goes into the
		// returned fragment.
		double dAmt = Double.parseDouble(strAmount);
		if(dAmt <= 0d){
			strErrMsg = "Please provide valid amount.";
			return null;
		}
		
		// The date is converted to SQL format here, so the fragment carries the converted form
		// rather than the mm/dd/yyyy text entered.
		String strCheckDate = ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("check_date"), false);
		if(strCheckDate == null || strCheckDate.length() == 0){
			strErrMsg = "Please enter check date in mm/dd/yyyy format.";
			return null;
		}
		
		boolean bolIsSavable = true;
		
		// The current check_csv is scanned in groups of four, comparing the number field at offset
		// 1 exactly as text.
		Vector vCheckDtls = CommonUtil.convertCSVToVector(WI.fillTextValue("check_csv"));
		if(vCheckDtls != null && vCheckDtls.size() > 0){
			for(int i = 0; i < vCheckDtls.size(); i+=4){
				strTemp = (String)vCheckDtls.elementAt(i+1);
				if(strTemp.equals(strCheckNumber)){
					bolIsSavable = false;
					break;
				}
			}
		}
		if(!bolIsSavable){
			strErrMsg = "Check number already noted.";
			return null;
		}
		
		// Only valid rows with a null cc_type_index count as checks, matching how
		// operateOnORPaymentDetails writes them.
		String strSQLQuery = " select or_detail_index from customer_pmt_or_detail "+
							" where is_valid = 1 "+
							" and cc_type_index is null "+
							" and cc_chk_number = "+WI.getInsertValueForDB(strCheckNumber, true, null);
		if(strInfoIndex.length() > 0)
			strSQLQuery = strSQLQuery + " and payment_index <> "+WI.getInsertValueForDB(strInfoIndex, true, null);
		
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "Check information already exists.";
			return null;
		}
		
		// Example: bank 3, check 004512 and amount 2500 give "3, 004512, 2500, " followed by the
		// converted date.
		return strBankIndex+", "+strCheckNumber+", "+strAmount+", "+strCheckDate;
	}
	/**
	 * Proposes the next OR number from the highest numeric or_number_int among non-deleted
	 * payments, keeping that number's zero padding. Returns null with strErrMsg set when no
	 * numeric OR exists yet, when the next number is already used, or on a query error, and an
	 * empty string if the padded number is found taken.
	 */
	public String generateORNumber(DBOperation dbOP, HttpServletRequest req){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		String strSQLQuery = null;
		ResultSet rs = null;
		strSQLQuery = " select max(or_number_int) from customer_payment where is_del = 0 ";
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			// max over no rows gives SQL NULL, which getInt reads as 0, so an empty table, or one
			// with only non-numeric OR numbers, triggers the first-time message.
			rs.next();
			int iORNumber = rs.getInt(1);
			rs.close();
			
			if(iORNumber == 0){
				strErrMsg = "This is the first time. Please enter OR number.";
				return null;
			}
			String strNewORNumber = Integer.toString(iORNumber+1);
			
			String strOldORNumber = null;
			// Any non-deleted payment already holding the next numeric value, whatever its
			// padding, blocks the suggestion and its OR text is reported.
			strSQLQuery = " select or_number from customer_payment "+
						" where is_del = 0 and or_number_int = "+strNewORNumber;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				strErrMsg = "Next OR Number :"+rs.getString(1)+" exists. Please enter new OR Number.";
				rs.close();
				return null;
			}
			rs.close();
			
			// The text of the current highest OR supplies the width to copy; if several rows share
			// that numeric value, the first one returned is used.
			strSQLQuery = " select or_number from customer_payment "+
						" where is_del = 0 and or_number_int = "+iORNumber;
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			strOldORNumber = rs.getString(1);
			rs.close();
			
			// No padding is added when the new number is at least as long, e.g. 123 to 124, or 999
			// to 1000.
			if(strOldORNumber.length() <= strNewORNumber.length()){
				return strNewORNumber;
			}else{
				// keep the leading zeros of the previous OR number
				for(int i = strOldORNumber.length() - strNewORNumber.length(); i > 0; --i){
					// Example: old "000123" and new "124": the loop runs 6 - 3 = 3 times, giving
					// "000124".
					strNewORNumber = "0"+strNewORNumber;	
				}
				// The padded text is placed unquoted, so the database compares it as the number
				// 124 against or_number_int.
				strSQLQuery = " select payment_index from customer_payment "+
							" where is_del = 0 and or_number_int = "+strNewORNumber;
				
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null)
					return strNewORNumber;
				else
					return "";
			}
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}
	
	/**
	 * Voids a payment in one transaction: deletes its check rows, marks the payment invalid and
	 * clears payment_index on the invoice, debit/credit note and statement-of-account tables, so
	 * those documents can be paid again. Needs info_index (the payment) and a non-empty
	 * payment_for; returns true after commit, false with strErrMsg set otherwise.
	 */
	public boolean deleteInvoiceSOAPayment(DBOperation dbOP, HttpServletRequest req){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		String strInfoIndex = WI.fillTextValue("info_index");
		if(strInfoIndex.length() == 0){
			strErrMsg = "Reference index is missing. Please try again.";
			return false;
		}
		strInfoIndex = WI.getInsertValueForDB(strInfoIndex, true, null);
		String strPaymentFor = WI.fillTextValue("payment_for");
		if(strPaymentFor.length() == 0){
			strErrMsg = "Payable type reference is missing. Please try again.";
			return false;
		}
		
		try{
			dbOP.forceAutoCommitToFalse();
			
			// Check details are deleted outright here, whereas operateOnOR keeps them with
			// is_valid 0.
			strSQLQuery = " delete from customer_pmt_or_detail where payment_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				throw new SQLException();
			}
			// The payment row is kept with is_valid 0 and is_del unchanged, so its OR number stays
			// reserved.
			strSQLQuery = " update customer_payment set is_valid = 0 where payment_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				throw new SQLException();
			}
			// The same unlink runs on all three document tables, since one payment may link rows
			// in any of them.
			String[] astrPaidTable = {"ac_tun_sales_invoice", "ac_tun_dc", "ac_sa_entry"};
			for(int i = 0; i < astrPaidTable.length; ++i){
				strSQLQuery = " update "+astrPaidTable[i]+" set payment_index = null where payment_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					throw new SQLException();
				}
			}
			
			dbOP.commitOP();
			// Auto-commit is switched back on after a successful commit.
			dbOP.forceAutoCommitToTrue();
			return true;
			
		}catch(SQLException sqlE){
			dbOP.rollbackOP();
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
	}
	
	/**
	 * Maintains exchange rates per currency and date, with iAction: 0 deletes the row, 1 adds, 2
	 * edits, 3 reads one rate, 4 searches a page. Delete, add and edit return an empty Vector on
	 * success; read and search return six values per rate from the inherited paging executeQuery,
	 * or null with "No result found." when empty.
	 */
	public Vector operateOnExchangeRate(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		String strInfoIndex = WI.fillTextValue("info_index");
		if(iAction == 0 || iAction == 2 || iAction == 3){
			if(strInfoIndex.length() == 0){
				strErrMsg = "Reference index is missing. Please try again.";
				return null;
			}
		}
		strInfoIndex = WI.getInsertValueForDB(strInfoIndex, true, null);
		
		// Rates are deleted outright, not flagged; a saved payment keeps the rate text copied into
		// its own row.
		if(iAction == 0){
			try{
				strSQLQuery = " delete from ac_currency_forex where forex_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					throw new SQLException();
				}
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}
		
		// jumpto is the page number for the search; blank or 0 means page 1, and reading one rate
		// always uses page 1.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		if(strJumpTo.equals("0") || iAction == 3)
			strJumpTo = "1";
		
		if(iAction == 3 || iAction == 4){
			String strCon = null;
			// The currency filter comes from cur_option, compared with = as a non-string value
			// through constructCondition.
			String[] astrFieldName = {"ac_currency_forex.currency_index"};
			String[] astrFieldValue = {WI.fillTextValue("cur_option")};
			String[] astrCon = {"="};
			boolean[] abolIsString = {false};
			
			strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
			
			String strSortCon = null;
			String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2")};
			String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con")};
			
			// Up to two chosen sort columns; without them the newest dates come first, then
			// currency name.
			strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
			if(strSortCon == null || strSortCon.length() == 0)
				strSortCon = " order by date desc, currency_name ";
			
			// An optional exact date filter; a date that fails conversion is rejected rather than
			// ignored.
			if(WI.fillTextValue("date_option").length() > 0){
				String strDateOption = WI.fillTextValue("date_option");
				strDateOption = 
					ConversionTable.convertTOSQLDateFormat(strDateOption, false);
				if(strDateOption == null){
					strErrMsg = "Please date option in mm/dd/yyyy format.";
					return null;		
				}
				strDateOption = WI.getInsertValueForDB(strDateOption, true, null);
				strCon = strCon + " and date = "+strDateOption;
			}
			// Six columns are selected, and aDate marks the sixth, date, for the inherited
			// executeQuery.
			int[] aDate = {6};
			strSQLQuery = " select forex_index, ac_currency_forex.currency_index, currency_code, currency_name, exchange_rate, date "+
						" from ac_currency_forex "+
						" join currency on (ac_currency_forex.currency_index = currency.currency_index) "+
						" where is_valid = 1 ";
			// Mode 3 adds the forex_index filter on top of any currency, date and sort options
			// present in the request.
			if(iAction == 3){
				strSQLQuery = strSQLQuery + " and forex_index = "+strInfoIndex;
			}
			strSQLQuery = strSQLQuery + strCon + strSortCon;
			
			try{
				vRetResult = executeQuery(strSQLQuery, 6, dbOP, strJumpTo, defSearchSize, aDate);
				if(vRetResult == null || vRetResult.size() == 0){
					strErrMsg = "No result found.";
					return null;
				}
				
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return vRetResult;
			
		}
		
		// Add, edit and any other iAction value reaching here need currency, a positive numeric
		// rate and a date.
		String strCurrency = WI.fillTextValue("currency");
		if(strCurrency.length() == 0){
			strErrMsg = "Please provide currency information.";
			return null;
		}
		strCurrency = WI.getInsertValueForDB(strCurrency, true, null);
		String strExchangeRate = WI.fillTextValue("exchange_rate");
		if(strExchangeRate.length() == 0){
			strErrMsg = "Please provide exchange rate information.";
			return null;
		}
		try{
			// The rate must parse and be above zero: "56.25" passes, "0", "-1" and "abc" do not;
			// it is then stored as the typed text.
			if(Double.parseDouble(strExchangeRate)  <= 0d){
				strErrMsg = "Please provide valid exchange rate information.";
				return null;
			}
		}catch(NumberFormatException nfe){
			strErrMsg = "Please provide valid exchange rate information.";
			return null;
		}
		String strDate = WI.fillTextValue("date");
		if(strDate.length() == 0){
			strErrMsg = "Please provide date.";
			return null;
		}
		
		strDate = ConversionTable.convertTOSQLDateFormat(strDate,false);
		if(strDate == null){
			strErrMsg = "Please date from in mm/dd/yyyy format.";
			return null;
		}
		
		strDate = WI.getInsertValueForDB(strDate, true, null);
		
		// Only one rate may exist per currency and date, the exact pair the payment methods look
		// up; an edit excludes its own row.
		strSQLQuery = " select forex_index from ac_currency_forex "+
					" where currency_index = "+strCurrency+" and date = "+strDate;
		if(iAction == 2){
			strSQLQuery = strSQLQuery + " and forex_index <> "+strInfoIndex;
		}
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "Exchange rate for this currency and date already exists.";
			return null;
		}
		
		
		try{
			// Only iAction 1 inserts; any other value reaching here updates the row in info_index.
			if(iAction == 1){
				
				strSQLQuery = " insert into ac_currency_forex (currency_index, exchange_rate, date) "+
							" values ("+strCurrency+", "+strExchangeRate+", "+strDate+") ";
			}else{
				strSQLQuery = " update ac_currency_forex set currency_index = "+strCurrency+", "+
							" exchange_rate = "+strExchangeRate+", date = "+strDate+
							" where forex_index = "+strInfoIndex;
			}
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				throw new SQLException();
			}
			
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return new Vector();
	}
	
	/**
	 * Lists and maintains receipts with iAction: 0 voids a payment, 2 changes its OR number, 4
	 * searches a page of receipts; any other value does nothing and returns an empty Vector.
	 * Voiding and renumbering return an empty Vector on success, the search returns eight values
	 * per receipt, and failures return null with strErrMsg set.
	 */
	public Vector operateOnOR(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Pleae login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = null;
		
		String strInfoIndex = WI.fillTextValue("info_index");
		if(iAction == 0 || iAction == 2){
			if(strInfoIndex.length() == 0){
				strErrMsg = "Reference index is missing. Please try again.";
				return null;
			}
		}
		strInfoIndex = WI.getInsertValueForDB(strInfoIndex, true, null);
		// Voiding unlinks invoices, statements of account and debit/credit notes, marks the check
		// rows invalid, deletes customer_payment_or rows and marks the payment invalid. This
		// method opens no transaction of its own, so each statement runs under the connection's
		// current commit mode.
		if(iAction == 0){
			try{
				strSQLQuery = " update ac_tun_sales_invoice set payment_index = null where payment_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					throw new SQLException();
				}
				
				strSQLQuery = " update ac_sa_entry set payment_index = null where payment_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					throw new SQLException();
				}
				
				strSQLQuery = " update ac_tun_dc set payment_index = null where payment_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					throw new SQLException();
				}
				
				// Check rows are kept with is_valid 0; noteCheckPayment looks at valid rows only,
				// so the same check number can be noted again.
				strSQLQuery = " update customer_pmt_or_detail set is_valid = 0 where payment_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					throw new SQLException();
				}
				strSQLQuery = " delete from customer_payment_or where payment_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					throw new SQLException();
				}
				// The payment row stays with is_valid 0, keeping its OR number reserved and
				// visible to the or_status filter.
				strSQLQuery = " update customer_payment set is_valid = 0 where payment_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					throw new SQLException();
				}
				
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}else if(iAction == 4){
			// A blank or 0 page means page 1.
			String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
			if(strJumpTo.equals("0"))
				strJumpTo = "1";
			
			String strSortCon = null;
			String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2")};
			String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con")};
			
			strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
			if(strSortCon == null || strSortCon.length() == 0)
				strSortCon = " order by date_paid desc, payment_index desc ";
			
			// Optional filters are appended with a leading "and": exact payment date, exact OR
			// number, and or_status, where "1" lists valid receipts and "0" voided ones.
			String strCon = "";
			if(WI.fillTextValue("date_option").length() > 0){
				String strDateOption = WI.fillTextValue("date_option");
				strDateOption = 
					ConversionTable.convertTOSQLDateFormat(strDateOption, false);
				if(strDateOption == null){
					strErrMsg = "Please date option in mm/dd/yyyy format.";
					return null;		
				}
				strDateOption = WI.getInsertValueForDB(strDateOption, true, null);
				strCon = strCon + " and date_paid = "+strDateOption;
			}
			if(WI.fillTextValue("or_number").length() > 0)
				strCon = strCon + " and or_number = "+WI.getInsertValueForDB(WI.fillTextValue("or_number"), true, null);
			if(WI.fillTextValue("or_status").length() > 0)
				strCon = strCon + " and customer_payment.is_valid = "+WI.getInsertValueForDB(WI.fillTextValue("or_status"), true, null);
			
			// Eight columns are selected and aDate marks the third, date_paid, for the inherited
			// executeQuery; the default order is newest payment date, then highest index.
			int[] aDate = {3};
			strSQLQuery = " select payment_index, or_number, date_paid, payee_name, tot_amt_paid,  "+
						" currency_code, particulars, customer_payment.is_valid "+
						" from customer_payment "+
						" join currency on (customer_payment.currency_index = currency.currency_index) "+
						" where customer_payment.is_del = 0 "+strCon+strSortCon;
			
			try{
				vRetResult = executeQuery(strSQLQuery, 8, dbOP, strJumpTo, defSearchSize, aDate);
				if(vRetResult == null || vRetResult.size() == 0){
					strErrMsg = "No result found.";
					return null;
				}
				
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return vRetResult;
			
		}else if(iAction == 2){
			// info_count picks which row of the page was edited: with info_count 3 the new number
			// is read from or_number_3.
			String strInfoCount = WI.fillTextValue("info_count");
			if(strInfoCount.length() == 0){
				strErrMsg = "Reference index is missing. Please try again.";
				return null;
			}
			String strNewORNumber = WI.fillTextValue("or_number_"+strInfoCount);
			if(strNewORNumber.length() == 0){
				strErrMsg = "Please provide new or number.";
				return null;
			}
			// The new number must not belong to another non-deleted payment, voided ones included;
			// the payment being renumbered is excluded.
			strSQLQuery = " select payment_index from customer_payment "+
						" where is_del = 0 "+
						" and or_number = "+WI.getInsertValueForDB(strNewORNumber, true, null)+
						" and payment_index <> "+strInfoIndex;
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "OR number already exists.";
				return null;
			}
			String strOrNumberInt = null;
			// or_number_int is recomputed as on insert: "000450" gives 450 and non-numeric text
			// gives 0.
			try{
				int iTemp = Integer.parseInt(strNewORNumber);
				strOrNumberInt = Integer.toString(iTemp);
				
			}catch(NumberFormatException nfe){
				strOrNumberInt = "0";
			}
			strNewORNumber = WI.getInsertValueForDB(strNewORNumber, true, null);
			try{
				strSQLQuery = " update customer_payment set or_number = "+strNewORNumber+", or_number_int = "+
						strOrNumberInt+" where payment_index = "+strInfoIndex;
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					throw new SQLException();
				}
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}
		
		return new Vector();
	}
	
	/**
	 * Assembles the data for one valid receipt found by OR number. The result has 14 entries:
	 * payment_index, payee, total, OR number, date as mm/dd/yyyy, particulars, a vector of credit
	 * account codes, a vector of debit codes, a vector of credit account names, TIN or null,
	 * currency name, currency code, a vector of summary lines or null, and is_local. Summary lines
	 * come in pairs of label and formatted amount, for linked invoices, each month of statements
	 * of account, debit notes and credit notes.
	 */
	public Vector getPaymentInfo(DBOperation dbOP, HttpServletRequest req){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		String strTemp = null;
		String strTemp2 = null;
		
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		int iPrevious = 0;
		int iCurrent = 0;
		String strStart = null;
		boolean bolIsStart = true;
		double dTotal = 0d;
		double dTotal2 = 0d;
		String strORNumber = WI.fillTextValue("or_number");
		if(strORNumber.length() == 0){
			strErrMsg = "OR number information not found..";
			return null;
		}
		strORNumber = WI.getInsertValueForDB(strORNumber, true, null);
		// The three null columns keep the select aligned with the result positions; entries 6, 7,
		// 8 and 12 start as null and are replaced later. The left join keeps the row even when
		// customer_index matches no charge-to.
		strSQLQuery = " select payment_index, payee_name, tot_amt_paid, or_number, date_paid, particulars, "+
					" null, null, null, tin, payment_for, currency_name, currency_code, is_local "+
					" from customer_payment "+
					" join currency on (currency.currency_index = customer_payment.currency_index) "+
					" left join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = customer_payment.customer_index) "+
					" where customer_payment.is_valid = 1 and customer_payment.is_del = 0 "+
					" and or_number = "+strORNumber;
			
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				// Employee receipts (payment_for 0) store a user index in customer_index, so the
				// charge-to TIN reached through the join does not belong to the payee and is left
				// out.
				if(rs.getString(11).equals("0"))
					vRetResult.addElement(null);
				else
					vRetResult.addElement(rs.getString(10));
				vRetResult.addElement(rs.getString(12));
				vRetResult.addElement(rs.getString(13));
				vRetResult.addElement(null);
				vRetResult.addElement(rs.getString(14));
			}
			rs.close();
			// No matching valid receipt gives null with "Payment information not found."
			if(vRetResult.size() == 0){
				strErrMsg = "Payment information not found.";
				return null;
			}
			Vector vDebit = new Vector();
			Vector vCreditCode = new Vector();
			Vector vCreditName = new Vector();
			strSQLQuery = " select complete_code, account_name, coa_type from ac_coa "+
						" join customer_payment_coa on (customer_payment_coa.coa_index = ac_coa.coa_index) "+
						" join customer_payment on (customer_payment.payment_index = customer_payment_coa.payment_index) "+
						" where customer_payment.is_valid = 1 and customer_payment.is_del = 0 "+
						" and or_number = "+strORNumber;
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				// coa_type 0 rows are debits and keep only the code; every other value is treated
				// as credit, keeping code and account name in parallel vectors.
				if(rs.getInt(3) == 0){
					vDebit.addElement(rs.getString(1));
				}else{
					vCreditCode.addElement(rs.getString(1));
					vCreditName.addElement(rs.getString(2));
				}
			}
			rs.close();
			vRetResult.setElementAt(vCreditCode, 6);
			vRetResult.setElementAt(vDebit, 7);
			vRetResult.setElementAt(vCreditName, 8);
			
			// get particulars
			Vector vValues = new Vector();
			
			strTemp = "";
			dTotal = 0d;
			// Invoices linked to this OR, each with its total of valid detail amounts; a null
			// sumAmount adds 0 through getDouble.
			strSQLQuery = " select invoice_no, sumAmount "+
						" from ac_tun_sales_invoice "+
						" join customer_payment on (customer_payment.payment_index = ac_tun_sales_invoice.payment_index) "+
						" left join( "+
						"      select invoice_index as II, sum(amount) as sumAmount "+
						"      from ac_tun_invoice_dtls "+
						"      where is_valid = 1 group by invoice_index "+
						" ) as DT on (DT.II = ac_tun_sales_invoice.invoice_index) "+
						" where ac_tun_sales_invoice.is_valid = 1 and or_number = "+strORNumber+
						" order by invoice_no ";
			
			rs = dbOP.executeQuery(strSQLQuery);
			// consecutive numeric invoice numbers are shown as a range (start-end)
			while(rs.next()){
				try{
					// A non-numeric invoice number first closes any open numeric run, then is
					// appended on its own: 101, 102, 103 followed by A7 give "101-103/A7".
					iCurrent = Integer.parseInt(rs.getString(1));
				}catch(NumberFormatException nfe){
					iCurrent = -1;
					if(strStart != null){
						if(strTemp.length() != 0){
							strTemp = strTemp + "/";
						}
						strTemp = strTemp + strStart;
						if(Integer.parseInt(strStart) != iPrevious){
							strTemp = strTemp + "-"+iPrevious;
						}
						bolIsStart = true;
						iPrevious = 0;
					}
					strStart = null;
				}
				// dTotal collects every linked invoice's amount, numeric or not, for the single
				// S.I. line.
				dTotal = dTotal + rs.getDouble(2);
				
				if(iCurrent == -1){
					strStart = null;
					if(strTemp.length() == 0){
						strTemp = rs.getString(1);
					}else{
						strTemp = strTemp + "/"+rs.getString(1);
					}
				}else{
					if(strStart == null){
						strStart = rs.getString(1);
					}
					// The run grows while each number is one more than the last; a gap closes it.
					// Trace for 101, 102, 103, 105: 101 opens the run, 102 and 103 extend it, 105
					// writes "101-103" and opens a new run, and the flush after the loop adds
					// "/105".
					if(iPrevious == iCurrent - 1){
						iPrevious = iCurrent;
					}else{
						// The first numeric row only seeds iPrevious and strStart and skips the
						// rest of the loop body.
						if(bolIsStart){
							bolIsStart = false;
							iPrevious = iCurrent;
							strStart = rs.getString(1);
							continue;
						}
						if(strTemp.length() != 0){
							strTemp = strTemp + "/";
						}
						strTemp = strTemp + strStart;
						if(Integer.parseInt(strStart) < iPrevious){
							strTemp = strTemp + "-"+iPrevious;
						}
						iPrevious = iCurrent;
						strStart = rs.getString(1);
					}
				}
			}
			
			rs.close();
			
			// Flushes the last open run; a run of one number is written without a dash.
			if(strStart != null){
				if(strTemp.length() != 0){
					strTemp = strTemp + "/";
				}
				strTemp = strTemp + strStart;
				if(Integer.parseInt(strStart) != iPrevious){
					strTemp = strTemp + "-"+iPrevious;
				}
			}
			
			// e.g. "S.I. No. 101-103/105", paired with the summed amount formatted by formatFloat.
			if(strTemp.length() > 0){
				strTemp = "S.I. No. "+strTemp;
				vValues.addElement(strTemp);
				vValues.addElement(CommonUtil.formatFloat(dTotal,true));
			}
			
			String[] strMonth = {"Jan.", "Feb.", "Mar.", "Apr.", "May", "Jun.",
								 "Jul.", "Aug.", "Sept.", "Oct.", "Nov.", "Dec."};
			Vector vSOATemp = new Vector();
			strTemp = "";
			dTotal = 0d;
			// Each distinct month, year and charge-to code of linked statements of account drives
			// one pass of the loop below, in date order.
			strSQLQuery = " select distinct MONTH(sa_date) as monthSOA, YEAR(sa_date) as yearSOA, chargeto_code "+
						" from ac_sa_entry "+
						" join customer_payment on (customer_payment.payment_index = ac_sa_entry.payment_index) "+
						" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_sa_entry.customer_index) "+
						" where ac_sa_entry.is_valid = 1 and or_number = "+strORNumber+
						" order by yearSOA, monthSOA ";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vSOATemp.addElement(rs.getString(1));
				vSOATemp.addElement(rs.getString(2));
				vSOATemp.addElement(rs.getString(3));
			}
			rs.close();
			int iTemp = 0;
			int iMonth = 0;
			String strDateFrom = null;
			String strDateTo = null;
			for(int i = 0; i < vSOATemp.size(); i+=3){
				strTemp = "";
				dTotal = 0d;
				
				// Calendar months are zero-based, so the month is lowered by one to find its
				// length with getActualMaximum, then raised again for the date text; a February in
				// a leap year gives a range from day 1 to day 29.
				iMonth = Integer.parseInt((String)vSOATemp.elementAt(i)) - 1;
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, Integer.parseInt((String)vSOATemp.elementAt(i+1)));
				cal.set(Calendar.MONTH, iMonth);
				cal.set(Calendar.DATE, 1);
				
				iTemp = cal.getActualMaximum(Calendar.DATE);
				++iMonth;
				
				strDateFrom = "'"+(String)vSOATemp.elementAt(i+1)+"-"+iMonth+"-1'";
				strDateTo = "'"+(String)vSOATemp.elementAt(i+1)+"-"+iMonth+"-"+iTemp+"'";
				
				strSQLQuery = " select sa_number, sumAmount "+
							" from ac_sa_entry "+
							" join customer_payment on (customer_payment.payment_index = ac_sa_entry.payment_index) "+
							" left join( "+
							"      select entry_index as EI, sum(amount) as sumAmount "+
							"      from ac_sa_entry_detail where is_valid = 1 group by entry_index "+
							" ) as DT on (DT.EI = ac_sa_entry.entry_index) "+
							" where ac_sa_entry.is_valid = 1 and or_number = "+strORNumber+
							" and sa_date between "+strDateFrom+" and "+strDateTo+
							" order by sa_date ";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					if(strTemp.length() == 0){
						strTemp = rs.getString(1);
					}else{
						strTemp = strTemp+"/"+rs.getString(1);
					}
					dTotal = dTotal + rs.getDouble(2);
				}
				rs.close();
				if(strTemp.length() > 0){
					// iMonth is 1-based again, so strMonth[iMonth-1] picks the label, e.g. month 2
					// gives "Feb."; statement numbers within the month are joined with "/".
					strTemp = "SOA ("+strMonth[iMonth-1]+" "+(String)vSOATemp.elementAt(i+1)+") "+
							strTemp;
					
					vValues.addElement(strTemp);
					vValues.addElement(CommonUtil.formatFloat(dTotal,true));
				}
			}
			strTemp = "";
			strTemp2 = "";
			dTotal = 0d;
			dTotal2 = 0d;
			
			// Debit/credit notes linked to this OR, with their totals of valid detail amounts.
			strSQLQuery = " select dc_number, sumAmount, dc_type "+
						" from ac_tun_dc "+
						" join customer_payment on (customer_payment.payment_index = ac_tun_dc.payment_index) "+
						" left join( "+
						"      select dc_index as DI, sum(amount) as sumAmount "+
						"      from ac_tun_dc_dtls where is_valid = 1 group by dc_index "+
						" ) as DT on (DT.DI = ac_tun_dc.dc_index) "+
						" where ac_tun_dc.is_valid = 1 and or_number = "+strORNumber+
						" order by dc_number ";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				// dc_type "0" is a debit note, listed under "ADD DN #"; any other type is a credit
				// note listed under "LESS CN #" with its own total.
				if(rs.getString(3).equals("0")){
					if(strTemp.length() == 0){
						strTemp = rs.getString(1);
					}else{
						strTemp = strTemp+"/"+rs.getString(1);
					}
					dTotal = dTotal + rs.getDouble(2);
				}else{
					if(strTemp2.length() == 0){
						strTemp2 = rs.getString(1);
					}else{
						strTemp2 = strTemp2+"/"+rs.getString(1);
					}
					dTotal2 = dTotal2 + rs.getDouble(2);
				}
			}
			rs.close();
			if(strTemp.length() > 0){
				strTemp = "ADD     DN # "+strTemp;
				vValues.addElement(strTemp);
				vValues.addElement(CommonUtil.formatFloat(dTotal,true));
			}
			if(strTemp2.length() > 0){
				strTemp = "LESS    CN # "+strTemp2;
				vValues.addElement(strTemp);
				vValues.addElement(CommonUtil.formatFloat(dTotal2,true));
			}
			
			// No linked documents leave entry 12 null rather than an empty vector.
			if(vValues.size() == 0)
				vValues = null;
			
			vRetResult.setElementAt(vValues,12);
			
			return vRetResult;
			
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * Checks the invoice, statement-of-account and debit/credit note numbers entered for a
	 * customer payment and, if all pass, returns their details, the payable total and the customer
	 * and currency data. Each number must exist as a valid row, have no payment_index yet and have
	 * a positive total of valid detail amounts, and every document across the three lists must
	 * share one charge-to and one currency. The first failing check returns null with a message
	 * naming the number.
	 */
	public Vector validateInvoiceSOANumbers(DBOperation dbOP, HttpServletRequest req){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		String strSQLQuery = null;
		String strTemp = null;
		String strCurrencyIndex = null;
		String strCustomerIndex = null;
		
		String strInvoiceNo = null;
		String strSANum = null;
		String strDCNumber = null;
		Vector vRetResult = new Vector();
		Vector vTemp = null;
		
		Vector vInvoiceList = WI.fillTextValue("invoice_list").length() == 0 ? null : CommonUtil.convertCSVToVector(WI.fillTextValue("invoice_list"));
		Vector vSOAList = WI.fillTextValue("soa_list").length() == 0 ? null : CommonUtil.convertCSVToVector(WI.fillTextValue("soa_list"));
		Vector vDCList = WI.fillTextValue("dc_list").length() == 0 ? null : CommonUtil.convertCSVToVector(WI.fillTextValue("dc_list"));
		// At least one of the three lists must be non-empty.
		if(vInvoiceList == null && vSOAList == null && vDCList == null){
			strErrMsg = "Please enter at least one S/A, invoice number, or DC number.";
			return null;
		}
		
		if(vInvoiceList != null){
			for(int i = 0; i < vInvoiceList.size(); ++i){
				strInvoiceNo = WI.getInsertValueForDB((String)vInvoiceList.elementAt(i), true, null);
				strSQLQuery = " select invoice_index from ac_tun_sales_invoice where is_valid = 1 and invoice_no = "+
							strInvoiceNo;
				
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null){
					strErrMsg = " Invoice number "+(String)vInvoiceList.elementAt(i)+" does not exist.";
					return null;
				}
						
				// A non-null payment_index means the invoice is already linked to a payment.
				strSQLQuery = " select payment_index from ac_tun_sales_invoice where is_valid = 1 and invoice_no = "+
				strInvoiceNo;
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = " Invoice number "+(String)vInvoiceList.elementAt(i)+" already paid.";
				return null;
				}
				
				// Passes only when the valid detail lines sum to more than zero; an invoice with
				// no details or a zero total is refused.
				strSQLQuery = " select sumAmount from ac_tun_sales_invoice "+
							" left join ( "+
							"      select invoice_index as II, sum(amount) as sumAmount "+
							"      from ac_tun_invoice_dtls where is_valid = 1 group by invoice_index "+
							" ) as DT on (DT.II = ac_tun_sales_invoice.invoice_index) "+
							" where is_valid = 1 and sumAmount is not null and sumAmount > 0 "+
							" and invoice_no = "+strInvoiceNo;
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null){
					strErrMsg = "No details created for invoice number "+(String)vInvoiceList.elementAt(i)+".";
					return null;
				}
				strSQLQuery = " select charge_to from ac_tun_sales_invoice where is_valid = 1 and invoice_no = "+
							strInvoiceNo;
				strTemp = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strTemp == null){
					strErrMsg = "Error in getting charge to information for invoice number "+(String)vInvoiceList.elementAt(i)+".";
					return null;
				}
				// The first document seen fixes the charge-to; invoices (charge_to), statements
				// (customer_index) and notes (charge_to) are all compared with this one value, so
				// a statement for a different customer than the first invoice is refused.
				if(strCustomerIndex == null){
					strCustomerIndex = strTemp;
				}else{
					if(!strCustomerIndex.equals(strTemp)){
						strErrMsg = "Multiple charge to info found. Please enter invoice/soa/DC numbers with same charge to info only.";
						return null;
					}
				}
				
				// Currency is checked the same way, so a single payment never mixes currencies.
				strSQLQuery = " select currency_index from ac_tun_sales_invoice where is_valid = 1 and invoice_no = "+
								strInvoiceNo;
				strTemp = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strTemp == null){
					strErrMsg = "Error in getting currency information for invoice number "+(String)vInvoiceList.elementAt(i)+".";
					return null;
				}
				if(strCurrencyIndex == null){
					strCurrencyIndex = strTemp;
				}else{
					if(!strCurrencyIndex.equals(strTemp)){
						strErrMsg = "Multiple currencies found. Please enter invoice/soa/DC numbers with same currency only.";
						return null;
					}
				}
			}
			// Numbers are converted for SQL only after every check, since the messages above print
			// the raw text; the converted lists feed the IN clauses below.
			for(int i = 0; i < vInvoiceList.size(); ++i){
				strTemp = (String)vInvoiceList.elementAt(i);
				strTemp = WI.getInsertValueForDB(strTemp, true, null);
				vInvoiceList.setElementAt(strTemp, i);
			}
		}
		if(vSOAList != null){
			for(int i = 0; i < vSOAList.size(); ++i){
				strSANum = WI.getInsertValueForDB((String)vSOAList.elementAt(i), true, null);
				strSQLQuery = " select entry_index from ac_sa_entry where is_valid = 1 and sa_number = "+
							strSANum;
				
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null){
					strErrMsg = " S/A number "+(String)vSOAList.elementAt(i)+" does not exist.";
					return null;
				}
						
				strSQLQuery = " select payment_index from ac_sa_entry where is_valid = 1 and sa_number = "+
				strSANum;
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = " S/A number "+(String)vSOAList.elementAt(i)+" already paid.";
				return null;
				}
				
				strSQLQuery = " select sumAmount from ac_sa_entry "+
							" left join( "+
							"      select entry_index as EI, sum(amount) as sumAmount "+
							"      from ac_sa_entry_detail where is_valid = 1 group by entry_index "+
							" ) as DT on (DT.EI = ac_sa_entry.entry_index) "+
							" where is_valid = 1 and sumAmount is not null and sumAmount > 0 "+
							" and sa_number = "+strSANum;
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null){
					strErrMsg = "No details created for S/A number "+(String)vSOAList.elementAt(i)+".";
					return null;
				}
				strSQLQuery = " select customer_index from ac_sa_entry where is_valid = 1 and sa_number = "+
							strSANum;
				strTemp = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strTemp == null){
					strErrMsg = "Error in getting charge to information for S/A number "+(String)vSOAList.elementAt(i)+".";
					return null;
				}
				if(strCustomerIndex == null){
					strCustomerIndex = strTemp;
				}else{
					if(!strCustomerIndex.equals(strTemp)){
						strErrMsg = "Multiple charge to info found. Please enter invoice/soa/DC numbers with same charge to info only.";
						return null;
					}
				}
				
				strSQLQuery = " select currency_index from ac_sa_entry where is_valid = 1 and sa_number = "+
								strSANum;
				strTemp = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strTemp == null){
					strErrMsg = "Error in getting currency information for S/A number "+(String)vSOAList.elementAt(i)+".";
					return null;
				}
				if(strCurrencyIndex == null){
					strCurrencyIndex = strTemp;
				}else{
					if(!strCurrencyIndex.equals(strTemp)){
						strErrMsg = "Multiple currencies found. Please enter invoice/soa/DC numbers with same currency only.";
						return null;
					}
				}
			}
			for(int i = 0; i < vSOAList.size(); ++i){
				strTemp = (String)vSOAList.elementAt(i);
				strTemp = WI.getInsertValueForDB(strTemp, true, null);
				vSOAList.setElementAt(strTemp, i);
			}
		}
		if(vDCList != null){
			for(int i = 0; i < vDCList.size(); ++i){
				strDCNumber = WI.getInsertValueForDB((String)vDCList.elementAt(i), true, null);
				strSQLQuery = " select dc_index from ac_tun_dc where is_valid = 1 and dc_number = "+
							strDCNumber;
				
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null){
					strErrMsg = " D/C number "+(String)vDCList.elementAt(i)+" does not exist.";
					return null;
				}
						
				strSQLQuery = " select payment_index from ac_tun_dc where is_valid = 1 and dc_number = "+
				strDCNumber;
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = " D/C number "+(String)vDCList.elementAt(i)+" already paid.";
				return null;
				}
				
				strSQLQuery = " select sumAmount from ac_tun_dc "+
							" left join( "+
							"      select dc_index as DI, sum(amount) as sumAmount "+
							"      from ac_tun_dc_dtls where is_valid = 1 group by dc_index "+
							" ) as DT on (DT.DI = ac_tun_dc.dc_index) "+
							" where is_valid = 1 and sumAmount is not null and sumAmount > 0 "+
							" and dc_number = "+strDCNumber;
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null){
					strErrMsg = "No details created for D/C number "+(String)vDCList.elementAt(i)+".";
					return null;
				}
				strSQLQuery = " select charge_to from ac_tun_dc where is_valid = 1 and dc_number = "+
							strDCNumber;
				strTemp = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strTemp == null){
					strErrMsg = "Error in getting charge to information for D/C number "+(String)vDCList.elementAt(i)+".";
					return null;
				}
				if(strCustomerIndex == null){
					strCustomerIndex = strTemp;
				}else{
					if(!strCustomerIndex.equals(strTemp)){
						strErrMsg = "Multiple charge to info found. Please enter invoice/soa/DC numbers with same charge to info only.";
						return null;
					}
				}
				
				// Debit/credit notes keep their currency index in a column named currency.
				strSQLQuery = " select currency from ac_tun_dc where is_valid = 1 and dc_number = "+
								strDCNumber;
				strTemp = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strTemp == null){
					strErrMsg = "Error in getting currency information for D/C number "+(String)vDCList.elementAt(i)+".";
					return null;
				}
				if(strCurrencyIndex == null){
					strCurrencyIndex = strTemp;
				}else{
					if(!strCurrencyIndex.equals(strTemp)){
						strErrMsg = "Multiple currencies found. Please enter invoice/soa/DC numbers with same currency only.";
						return null;
					}
				}
			}
			for(int i = 0; i < vDCList.size(); ++i){
				strTemp = (String)vDCList.elementAt(i);
				strTemp = WI.getInsertValueForDB(strTemp, true, null);
				vDCList.setElementAt(strTemp, i);
			}
		}
		
		/* return:
		 * vRetResult.0: vector of invoice list  (invoice_no, date, amount, category)
		 * vRetResult.1: vector of SOA list      (sa_number, date, amount, type)
		 * vRetResult.2: vector of DC list       (dc_number, date, amount, type)
		 * vRetResult.3: total amount
		 * vRetResult.4: vector of details       (chargeto_index, code, name, addr, currency_index, code, name)
		 */
		double dAmount = 0d;
		try{
			vTemp = new Vector();
			if(vInvoiceList != null){
				strTemp = vInvoiceList.toString();
				strTemp = strTemp.substring(1,strTemp.length()-1);
				// The inner join with the category table leaves out any invoice whose category row
				// is missing.
				strSQLQuery = " select invoice_no, invoice_date, sumAmount, catg_code "+
							" from ac_tun_sales_invoice  "+
							" join ac_tun_invoice_catg on (ac_tun_invoice_catg.catg_index = ac_tun_sales_invoice.catg_index) "+
							" left join( "+
							"      select invoice_index as II, sum(amount) as sumAmount "+
							"      from ac_tun_invoice_dtls where is_valid = 1 group by invoice_index "+
							" ) as DT on (DT.II = ac_tun_sales_invoice.invoice_index) "+
							" where ac_tun_sales_invoice.is_valid = 1 and invoice_no in ("+strTemp+") ";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vTemp.addElement(rs.getString(1));
					vTemp.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
					vTemp.addElement(rs.getString(3));
					vTemp.addElement(rs.getString(4));
					
					dAmount = dAmount + rs.getDouble(3);
				}
				rs.close();
			}
			vRetResult.addElement(vTemp);

			// type_index selects the label; 0 maps to an empty label.
			String[] strType = {"","Salary","Technical Support Fee","Preparation Loan"};
			
			vTemp = new Vector();
			if(vSOAList != null){
				strTemp = vSOAList.toString();
				strTemp = strTemp.substring(1,strTemp.length()-1);
				strSQLQuery = " select sa_number, sa_date, sumAmount, type_index "+
							" from ac_sa_entry  "+
							" left join( "+
							"      select entry_index as EI, sum(amount) as sumAmount "+
							"      from ac_sa_entry_detail where is_valid = 1 group by entry_index "+
							" ) as DT on (DT.EI = ac_sa_entry.entry_index) "+
							" where is_valid = 1 and sa_number in ("+strTemp+") ";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vTemp.addElement(rs.getString(1));
					vTemp.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
					vTemp.addElement(rs.getString(3));
					// Each row adds four entries, matching the layout in the return comment above.
					vTemp.addElement(strType[rs.getInt(4)]);
					dAmount = dAmount + rs.getDouble(3);
				}
				rs.close();
			}
			vRetResult.addElement(vTemp);
			
			// dc_type 0 is Debit and 1 is Credit.
			String[] strDCType = {"Debit","Credit"};
			vTemp = new Vector();
			if(vDCList != null){
				strTemp = vDCList.toString();
				strTemp = strTemp.substring(1,strTemp.length()-1);
				strSQLQuery = " select dc_number, dc_date, sumAmount, dc_type "+
							" from ac_tun_dc  "+
							" left join( "+
							"      select dc_index as DI, sum(amount) as sumAmount "+
							"      from ac_tun_dc_dtls where is_valid = 1 group by dc_index "+
							" ) as DT on (DT.DI = ac_tun_dc.dc_index) "+
							" where ac_tun_dc.is_valid = 1 and dc_number in ("+strTemp+") ";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vTemp.addElement(rs.getString(1));
					vTemp.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
					vTemp.addElement(rs.getString(3));
					vTemp.addElement(strDCType[rs.getInt(4)]);
					// Debit notes add to the payable total and credit notes subtract: invoices
					// 10,000, statement 2,500, debit note 300 and credit note 800 give 12,000.
					if(rs.getInt(4) == 0){
						dAmount = dAmount + rs.getDouble(3);
					}else{
						dAmount = dAmount - rs.getDouble(3);
					}
				}
				rs.close();
			}
			vRetResult.addElement(vTemp);
			// The total is stored as text through string concatenation, e.g. "12000.0".
			vRetResult.addElement(dAmount+"");
			
			// Customer details: index, then code, name and address when the charge-to row is
			// found, then currency index, code and name.
			vTemp = new Vector();
			vTemp.addElement(strCustomerIndex);
			strSQLQuery = " select chargeto_code, chargeto_name, address "+
						" from ac_tun_invoice_chargeto where chargeto_index = "+strCustomerIndex;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				vTemp.addElement(rs.getString(1));
				vTemp.addElement(rs.getString(2));
				vTemp.addElement(rs.getString(3));
			}
			rs.close();
			
			// The currency lookup also requires is_valid 1.
			vTemp.addElement(strCurrencyIndex);
			strSQLQuery = " select currency_code, currency_name from currency where is_valid = 1 and currency_index = "+strCurrencyIndex;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				vTemp.addElement(rs.getString(1));
				vTemp.addElement(rs.getString(2));
			}
			rs.close();
			vRetResult.addElement(vTemp);
			
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return vRetResult;
	}
}
