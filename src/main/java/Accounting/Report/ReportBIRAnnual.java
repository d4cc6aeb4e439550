/*
 * Builds flat report data for school enrolment assessments, cash receipts and locked journal
 * vouchers. Each public method follows the same path: it checks the session's userIndex, reads and
 * validates request parameters through WebInterface, builds one SQL string, runs it through
 * DBOperation, and walks the ResultSet to fill a Vector of strings with a fixed number of fields
 * per row. Totals are inserted at the front of that Vector only after the loop. Any failure sets
 * strErrMsg and returns null, so callers read getErrMsg only after a null result.
 */
package Accounting.Report;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

	/**
	 * Holds no database state between calls; the only field shared by the report methods is the
	 * error message, so one instance used by concurrent requests can report another request's
	 * message.
	 */
	public class ReportBIRAnnual {

		/**
		 * Set on every failure path and never cleared on success, so after a successful call it
		 * can still hold an older message.
		 */
		private String strErrMsg = null;

		/**
		 * Meaningful only right after a report method has returned null; it then tells a real
		 * query error apart from an empty result.
		 */
		public String getErrMsg() {
			return strErrMsg;
		}


			
			/**
			 * Lists enrolment assessments for one school year and semester, four fields per
			 * student: enrolment date as mm/dd/yyyy, ID number, formatted name, and summed fees
			 * without commas. Element 0 is the grand total. For example, two students yield 1 +
			 * 2*4 = 9 elements, and student i starts at index 1 + 4*i.
			 */
			public Vector generateAR(DBOperation dbOP, HttpServletRequest req) {
				String strSQLQuery = null;
				java.sql.ResultSet rs = null;
				Vector vRetResult = new Vector();
				WebInterface WI = new WebInterface(req);
				// A session without a userIndex attribute is treated as logged out and stops the
				// report before any query runs.
				String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
				if(strAuthID == null) {
							strErrMsg = "You are already logged out.";
							return null;
				}
				
				String strSYFrom = WI.fillTextValue("sy_from");
				String strSemester = WI.fillTextValue("semester");
				//both values go straight into the query, so only plain numbers are accepted
				if(!strSYFrom.matches("\\d+") || !strSemester.matches("\\d+")) {
					// Rejects values such as "2023a" or an empty semester, because an empty
					// fillTextValue result also fails the \d+ pattern.
					strErrMsg = "Invalid school year or semester.";
					return null;
				}
				boolean bolIsBasic = false;
				// Any non-empty is_basic value limits the report to rows with course_index = 0;
				// otherwise only rows with course_index > 0 are kept. The filter is parked in
				// strSQLQuery and appended just before the ORDER BY.
				if(WI.fillTextValue("is_basic").length() > 0){
					bolIsBasic = true;
					strSQLQuery = " and course_index = 0";
					
				}else{
					strSQLQuery = " and course_index > 0";
				}
				
				///user_table table has the data information.. 
				strSQLQuery = new StringBuffer().append("select date_enrolled, id_number, fname, mname, lname, total_tuition+total_misc+total_other+total_handson from STUD_CURRICULUM_HIST "+
					"join user_table on (user_table.USER_INDEX = STUD_CURRICULUM_HIST.USER_INDEX) "+
					"join FA_FEE_HISTORY on (FA_FEE_HISTORY.USER_INDEX = STUD_CURRICULUM_HIST.USER_INDEX) "+
					"	and FA_FEE_HISTORY.SY_FROM = STUD_CURRICULUM_HIST.SY_FROM "+
					"	and FA_FEE_HISTORY.SEMESTER = STUD_CURRICULUM_HIST.SEMESTER "+
					"	and FA_FEE_HISTORY.IS_VALID = 1 "+
					"where STUD_CURRICULUM_HIST.IS_VALID = 1 and STUD_CURRICULUM_HIST.SY_FROM = ").append(strSYFrom).append
					(" and STUD_CURRICULUM_HIST.SEMESTER =").append(strSemester).append	
					("and exists (select * from ENRL_FINAL_CUR_LIST where USER_INDEX = STUD_CURRICULUM_HIST.USER_INDEX and IS_VALID = 1 and "+
					" SY_FROM = STUD_CURRICULUM_HIST.SY_FROM and CURRENT_SEMESTER = STUD_CURRICULUM_HIST.SEMESTER and "+
					" IS_TEMP_STUD = 0) "
					).append(strSQLQuery).append(" order by DATE_ENROLLED,ID_NUMBER").toString();
				// The query keeps valid history rows joined to the valid fee record of the same
				// year and semester. It also requires a valid final curriculum entry with
				// IS_TEMP_STUD = 0, and it orders by enrolment date and then ID.
				try {
					rs = dbOP.executeQuery(strSQLQuery);
					double dTotalAmt = 0d;
					while(rs.next()) {	
						vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1)));
						vRetResult.addElement(rs.getString(2)); 
						vRetResult.addElement(WebInterface.formatName(rs.getString(3), rs.getString(4), rs.getString(5), 4));
						// Column 6 is the sum of the tuition, misc, other and hands-on totals.
						// Commas are stripped so each row cell holds a bare number.
						vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(6), true),",",""));	
						// The total accumulates the raw double, not the formatted string, so
						// rounding in the per-row text does not add up into it.
						dTotalAmt += rs.getDouble(6);
												
					}
					rs.close();
					// An empty result is reported as an error with its own message, so null alone
					// does not say whether the query failed or simply matched nothing.
					if(vRetResult.size() == 0){
						strErrMsg = "No Result found.";
						return null;
					}
					// Inserting at 0 shifts every row field one place to the right. The total
					// keeps formatFloat's own formatting, unlike the row amounts.
					vRetResult.insertElementAt(CommonUtil.formatFloat(dTotalAmt, true),0);
					return vRetResult;
				}
				catch(java.sql.SQLException sqlE) {
					// Logs the stack trace and the full SQL text to standard output, then gives
					// the caller only a generic message.
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					strErrMsg = "Error in SQLQuery.";
					return null;
				}		
			
			}
			
			/***
			 * get cash receipt report
			 * @param dbOP
			 * @param req
			 * @return
			 */
			public Vector generateCashReceipt(DBOperation dbOP, HttpServletRequest req) {
				String strSQLQuery = null;
				java.sql.ResultSet rs = null;
				Vector vRetResult = new Vector();
				WebInterface WI = new WebInterface(req);
				// Same logout check as the other reports; each method repeats it rather than
				// sharing a helper.
				String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
				if(strAuthID == null) {
							strErrMsg = "You are already logged out.";
							return null;
				}
				
				
				// Both dates are required as raw text before conversion, so a missing value gets a
				// different message from a badly formatted one.
				String strDateFr = WI.fillTextValue("date_fr");
				String strDateTo = WI.fillTextValue("date_to");
				if(strDateFr.length() == 0) {
					 
					strErrMsg = "Please enter date from information.";
					return null;
				}
				if(strDateTo.length() == 0) {
					 
					strErrMsg = "Please enter date to information.";
					return null;
				}
				// A null or empty result from convertTOSQLDateFormat is taken to mean the input
				// did not parse. The converted strings are then placed between quotes in an
				// inclusive BETWEEN on DATE_PAID.
				strDateFr = ConversionTable.convertTOSQLDateFormat(strDateFr);
				strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
				if(strDateFr == null || strDateFr.length() == 0) {
					
					strErrMsg = "Please enter date from in mm/dd/yyyy format.";
					return null;
				}
				if(strDateTo == null || strDateTo.length() == 0) {
					
					strErrMsg = "Please enter date to in mm/dd/yyyy format.";
					return null;
				}
				//get Student Payment Information. 
				strSQLQuery = new StringBuffer().append("select date_paid, fa_stud_payment.or_number, fa_stud_payment.payment_for, ut.fname, ut.mname, ut.lname, NA_PERSONAL_INFO.fname, "+
					"NA_PERSONAL_INFO.mname, NA_PERSONAL_INFO.lname, ut.id_number, temp.temp_id, name, fa_stud_payment.AMOUNT, FA_OTH_SCH_FEE.fee_name, "+	
					" fa_stud_payment.IS_VALID, cancel_or_index, is_stud_temp, fa_stud_Payment.user_index from FA_STUD_PAYMENT "+
					"left join USER_TABLE as ut on (ut.USER_INDEX = fa_stud_payment.USER_INDEX) "+
					"left join new_application as temp on (temp.Application_index = fa_stud_payment.USER_INDEX) "+			
					"left join NA_PERSONAL_INFO on (temp.Application_index = NA_PERSONAL_INFO.APPLICATION_INDEX) "+
	 			 	"left join FA_OTH_SCH_FEE on (FA_OTH_SCH_FEE.othsch_fee_index = fa_stud_payment.othsch_fee_index) "+
					"left join FA_CANCEL_OR on (FA_CANCEL_OR.or_number = fa_stud_payment.or_number) "+
					"           and FA_CANCEL_OR.IS_VALID = 1 where fa_stud_payment.or_number is not null and DATE_PAID between '").append(strDateFr).append("' and '").append(strDateTo).append("' and is_sponsored = 0 order by date_paid, fa_stud_payment.or_number").toString();
									
				
				try {
					// Selects non-sponsored payments that carry an OR number. The payment is
					// left-joined to the student, applicant, other-fee and valid cancellation
					// tables, so column 16 is non-null exactly when a valid cancellation shares
					// the OR number.
					rs = dbOP.executeQuery(strSQLQuery);
					double dTotalAmt = 0d;
					int iPmtFor = 0;					
					while(rs.next()) {	
						// Skips zero-amount payments unless they were cancelled.
						if(rs.getDouble(13) == 0 && rs.getString(16) == null )
							continue;
						// Skips payments whose IS_VALID is 0 unless cancelled. Together with the
						// check above, a cancelled OR is listed even when it is zero or invalid.
						if(rs.getInt(15) == 0 && rs.getString(16) == null)
							continue;

						vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1)));
						vRetResult.addElement(rs.getString(2)); 
						// The other-fee name wins when the join found one. Otherwise the
						// payment_for code picks the label: 8 and 10 have their own text, and
						// every other code is shown as "Tuition".
						if(rs.getString(14) != null)
							vRetResult.addElement(rs.getString(14)); 
						else{
							iPmtFor = rs.getInt(3);
							if(iPmtFor == 8)
								vRetResult.addElement("Non-Tuition Multiple Payment");
							else if(iPmtFor == 10)
								vRetResult.addElement("Tuition-Back Account");								
							else	
								vRetResult.addElement("Tuition");
						}
						// A payment with column 12 set and no user index gets a blank ID and that
						// stored name. A temporary student uses the applicant's temp ID and
						// personal-info name. Everyone else uses the user table's ID and name.
						if(rs.getString(12) != null && rs.getString(18) == null){
							vRetResult.addElement("");							
							vRetResult.addElement(rs.getString(12));
						}
						else if(rs.getInt(17) == 1){
							vRetResult.addElement(rs.getString(11));							
							vRetResult.addElement(WebInterface.formatName(rs.getString(7), rs.getString(8), rs.getString(9), 4));
						}
						else{
							vRetResult.addElement(rs.getString(10));							
							vRetResult.addElement(WebInterface.formatName(rs.getString(4), rs.getString(5), rs.getString(6), 4));
						}							
						
						// Each row has seven fields: date, OR number, description, ID, name,
						// amount and status. Element 0 is inserted later, so row i starts at 1 +
						// 7*i.
						vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(13), true),",",""));	
						// Only payments that are not cancelled add to the total, but cancelled
						// ones still show their amount. For example, a 500.00 payment and a
						// cancelled 300.00 payment give a total of 500.00 with two rows listed.
						if(rs.getString(16) == null){
							dTotalAmt += rs.getDouble(13);
							vRetResult.addElement("");	
						}
						else
							vRetResult.addElement("Cancelled");
												
					}
					rs.close();
					if(vRetResult.size() == 0){
						strErrMsg = "No Result found.";
						return null;
					}
					// The total is inserted only when at least one row passed the skip rules
					// above.
					vRetResult.insertElementAt(CommonUtil.formatFloat(dTotalAmt, true),0);
					return vRetResult;
				}
				catch(java.sql.SQLException sqlE) {
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					strErrMsg = "Error in SQLQuery.";
					return null;
				}		
			
			}			
		
			/***
			 * get disbursement report
			 * @param dbOP
			 * @param req
			 * @return
			 */
			public Vector generateDisbursement(DBOperation dbOP, HttpServletRequest req) {
				String strSQLQuery = null;
				java.sql.ResultSet rs = null;
				Vector vRetResult = new Vector();
				WebInterface WI = new WebInterface(req);
				// The disbursement, journal, ledger and AP methods share the same validation, loop
				// and result layout and differ only in their WHERE clauses.
				String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
				if(strAuthID == null) {
							strErrMsg = "You are already logged out.";
							return null;
				}
				
				
				String strDateFr = WI.fillTextValue("date_fr");
				String strDateTo = WI.fillTextValue("date_to");
				if(strDateFr.length() == 0) {
					 
					strErrMsg = "Please enter date from information.";
					return null;
				}
				if(strDateTo.length() == 0) {
					 
					strErrMsg = "Please enter date to information.";
					return null;
				}
				// Same date conversion and format checks as the cash receipt report, applied here
				// to the voucher lock date.
				strDateFr = ConversionTable.convertTOSQLDateFormat(strDateFr);
				strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
				if(strDateFr == null || strDateFr.length() == 0) {
					
					strErrMsg = "Please enter date from in mm/dd/yyyy format.";
					return null;
				}
				if(strDateTo == null || strDateTo.length() == 0) {
					
					strErrMsg = "Please enter date to in mm/dd/yyyy format.";
					return null;
				}
				
				//get disbursement information
				strSQLQuery = new StringBuffer().append("select LOCK_DATE, JV_NUMBER, (select explanation from ac_jv_dc_group "+
					" where jv_index = ac_jv.JV_INDEX  and group_number = 1), PAYEE_NAME, ac_coa.ACCOUNT_CODE, "+
					"ac_coa.ACCOUNT_NAME, AMOUNT, IS_DEBIT  from ac_jv join AC_JV_DC on (ac_jv_dc.JV_INDEX = ac_jv.JV_INDEX) "+
					"join AC_COA on (ac_coa.COA_INDEX = ac_jv_dc.COA_INDEX) where IS_CD = 1 and IS_LOCKED = 1 "+
							"and lock_date between '").append(strDateFr).append("' and '").append(strDateTo).
							append("' order by lock_date, jv_number").toString();	
				
				try {
					// Lists each debit or credit line of locked vouchers with IS_CD = 1 whose lock
					// date falls in the range. The explanation comes from the voucher's group
					// number 1, so one voucher spans several rows that repeat its date, number,
					// explanation and payee.
					rs = dbOP.executeQuery(strSQLQuery);
					double dDebit = 0d;
					double dCredit = 0d;
					while(rs.next()) {	
						vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1)));
						vRetResult.addElement(rs.getString(2)); 
						// Passed through getStrValue because the explanation subquery can find no
						// group row and the payee name can be null.
						vRetResult.addElement(WI.getStrValue(rs.getString(3)));
						vRetResult.addElement(WI.getStrValue(rs.getString(4)));
						vRetResult.addElement(rs.getString(5)); 
						vRetResult.addElement(rs.getString(6)); 
						// An IS_DEBIT of 1 fills the debit column and writes "0.00" as the credit.
						// Any other value, including 0, goes to the credit column.
						if(rs.getInt(8) == 1){
							vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(7), true),",",""));	
							vRetResult.addElement("0.00");
							dDebit += rs.getDouble(7);
						}
						else{
							vRetResult.addElement("0.00");
							vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(7), true),",",""));							
							dCredit += rs.getDouble(7);
						}													
					}
					rs.close();
					if(vRetResult.size() == 0){
						strErrMsg = "No Result found.";
						return null;
					}
					// Debit is inserted first and then credit at index 0, which pushes debit to
					// index 1. The final layout is [credit total, debit total, rows...], and row i
					// starts at 2 + 8*i. For example, debits of 1000 and credits of 1000 put both
					// totals ahead of eight fields per line.
					vRetResult.insertElementAt(CommonUtil.formatFloat(dDebit, true),0);
					vRetResult.insertElementAt(CommonUtil.formatFloat(dCredit, true),0);
					return vRetResult;
				}
				catch(java.sql.SQLException sqlE) {
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					strErrMsg = "Error in SQLQuery.";
					return null;
				}		
			
			}				
		
			/***
			 * get General Journal Report
			 * @param dbOP
			 * @param req
			 * @return
			 */
			public Vector generateGeneralJournal(DBOperation dbOP, HttpServletRequest req) {
				String strSQLQuery = null;
				java.sql.ResultSet rs = null;
				Vector vRetResult = new Vector();
				WebInterface WI = new WebInterface(req);
				String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
				if(strAuthID == null) {
							strErrMsg = "You are already logged out.";
							return null;
				}
				
				
				String strDateFr = WI.fillTextValue("date_fr");
				String strDateTo = WI.fillTextValue("date_to");
				if(strDateFr.length() == 0) {
					 
					strErrMsg = "Please enter date from information.";
					return null;
				}
				if(strDateTo.length() == 0) {
					 
					strErrMsg = "Please enter date to information.";
					return null;
				}
				strDateFr = ConversionTable.convertTOSQLDateFormat(strDateFr);
				strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
				if(strDateFr == null || strDateFr.length() == 0) {
					
					strErrMsg = "Please enter date from in mm/dd/yyyy format.";
					return null;
				}
				if(strDateTo == null || strDateTo.length() == 0) {
					
					strErrMsg = "Please enter date to in mm/dd/yyyy format.";
					return null;
				}
				
				//get general journal information
				strSQLQuery = new StringBuffer().append("select LOCK_DATE, JV_NUMBER, (select explanation from ac_jv_dc_group "+
					" where jv_index = ac_jv.JV_INDEX  and group_number = 1), PAYEE_NAME, ac_coa.ACCOUNT_CODE, "+
					"ac_coa.ACCOUNT_NAME, AMOUNT, IS_DEBIT  from ac_jv join AC_JV_DC on (ac_jv_dc.JV_INDEX = ac_jv.JV_INDEX) "+
					"join AC_COA on (ac_coa.COA_INDEX = ac_jv_dc.COA_INDEX) where IS_CD = 0 and IS_LOCKED = 1 "+
											
										
							"and lock_date between '").append(strDateFr).append("' and '").append(strDateTo).
							append("' and jv_type <> 12 order by lock_date, jv_number").toString();	
				
				try {
					// Same as the disbursement query but with IS_CD = 0 and jv_type <> 12. The AP
					// report takes the jv_type = 12 side of the IS_CD = 0 vouchers.
					rs = dbOP.executeQuery(strSQLQuery);
					double dDebit = 0d;
					double dCredit = 0d;
					while(rs.next()) {	
						vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1)));
						vRetResult.addElement(rs.getString(2)); 
						vRetResult.addElement(WI.getStrValue(rs.getString(3)));
						vRetResult.addElement(WI.getStrValue(rs.getString(4)));
						vRetResult.addElement(rs.getString(5)); 
						vRetResult.addElement(rs.getString(6)); 
						// The debit and credit split and running totals match the disbursement
						// report line for line.
						if(rs.getInt(8) == 1){
							vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(7), true),",",""));	
							vRetResult.addElement("0.00");
							dDebit += rs.getDouble(7);
						}
						else{
							vRetResult.addElement("0.00");
							vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(7), true),",",""));							
							dCredit += rs.getDouble(7);
						}													
					}
					rs.close();
					if(vRetResult.size() == 0){
						strErrMsg = "No Result found.";
						return null;
					}
					// Returns totals in the same order as the disbursement report: credit at 0 and
					// debit at 1.
					vRetResult.insertElementAt(CommonUtil.formatFloat(dDebit, true),0);
					vRetResult.insertElementAt(CommonUtil.formatFloat(dCredit, true),0);
					return vRetResult;
				}
				catch(java.sql.SQLException sqlE) {
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					strErrMsg = "Error in SQLQuery.";
					return null;
				}		
			
			}

			
			/***
			 * get General Ledger report
			 * @param dbOP
			 * @param req
			 * @return
			 */
			public Vector generateGeneralLedger(DBOperation dbOP, HttpServletRequest req) {
				// Reports every locked voucher line in the date range.
				String strSQLQuery = null;
				java.sql.ResultSet rs = null;
				Vector vRetResult = new Vector();
				WebInterface WI = new WebInterface(req);
				String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
				if(strAuthID == null) {
							strErrMsg = "You are already logged out.";
							return null;
				}
				
				
				String strDateFr = WI.fillTextValue("date_fr");
				String strDateTo = WI.fillTextValue("date_to");
				if(strDateFr.length() == 0) {
					 
					strErrMsg = "Please enter date from information.";
					return null;
				}
				if(strDateTo.length() == 0) {
					 
					strErrMsg = "Please enter date to information.";
					return null;
				}
				strDateFr = ConversionTable.convertTOSQLDateFormat(strDateFr);
				strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
				if(strDateFr == null || strDateFr.length() == 0) {
					
					strErrMsg = "Please enter date from in mm/dd/yyyy format.";
					return null;
				}
				if(strDateTo == null || strDateTo.length() == 0) {
					
					strErrMsg = "Please enter date to in mm/dd/yyyy format.";
					return null;
				}
				
				//get general ledger
				strSQLQuery = new StringBuffer().append("select LOCK_DATE, JV_NUMBER, (select explanation from ac_jv_dc_group "+
					" where jv_index = ac_jv.JV_INDEX  and group_number = 1), PAYEE_NAME, ac_coa.ACCOUNT_CODE, "+
					"ac_coa.ACCOUNT_NAME, AMOUNT, IS_DEBIT  from ac_jv join AC_JV_DC on (ac_jv_dc.JV_INDEX = ac_jv.JV_INDEX) "+
					"join AC_COA on (ac_coa.COA_INDEX = ac_jv_dc.COA_INDEX) where IS_LOCKED = 1 "+
												
										
							"and lock_date between '").append(strDateFr).append("' and '").append(strDateTo).
							append("' order by lock_date, jv_number").toString();	
				
				try {
					// No IS_CD or jv_type filter is applied, so the result includes every row that
					// the disbursement, journal and AP reports return for the same dates.
					rs = dbOP.executeQuery(strSQLQuery);
					double dDebit = 0d;
					double dCredit = 0d;
					while(rs.next()) {	
						vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1)));
						vRetResult.addElement(rs.getString(2)); 
						vRetResult.addElement(WI.getStrValue(rs.getString(3)));
						vRetResult.addElement(WI.getStrValue(rs.getString(4)));
						vRetResult.addElement(rs.getString(5)); 
						vRetResult.addElement(rs.getString(6)); 
						if(rs.getInt(8) == 1){
							vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(7), true),",",""));	
							vRetResult.addElement("0.00");
							dDebit += rs.getDouble(7);
						}
						else{
							vRetResult.addElement("0.00");
							vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(7), true),",",""));							
							dCredit += rs.getDouble(7);
						}													
					}
					rs.close();
					if(vRetResult.size() == 0){
						strErrMsg = "No Result found.";
						return null;
					}
					// Credit ends at index 0 and debit at index 1, as in the other voucher
					// reports.
					vRetResult.insertElementAt(CommonUtil.formatFloat(dDebit, true),0);
					vRetResult.insertElementAt(CommonUtil.formatFloat(dCredit, true),0);
					return vRetResult;
				}
				catch(java.sql.SQLException sqlE) {
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					strErrMsg = "Error in SQLQuery.";
					return null;
				}		
			
			}

			
			/***
			 * Get Accounts Payable Report
			 * @param dbOP
			 * @param req
			 * @return
			 */
			public Vector generateAP(DBOperation dbOP, HttpServletRequest req) {
				// Accounts payable view of locked vouchers with IS_CD = 0 and jv_type = 12, using
				// the same eight-field rows and the same two leading totals.
				String strSQLQuery = null;
				java.sql.ResultSet rs = null;
				Vector vRetResult = new Vector();
				WebInterface WI = new WebInterface(req);
				String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
				if(strAuthID == null) {
							strErrMsg = "You are already logged out.";
							return null;
				}
				
				
				String strDateFr = WI.fillTextValue("date_fr");
				String strDateTo = WI.fillTextValue("date_to");
				if(strDateFr.length() == 0) {
					 
					strErrMsg = "Please enter date from information.";
					return null;
				}
				if(strDateTo.length() == 0) {
					 
					strErrMsg = "Please enter date to information.";
					return null;
				}
				strDateFr = ConversionTable.convertTOSQLDateFormat(strDateFr);
				strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
				if(strDateFr == null || strDateFr.length() == 0) {
					
					strErrMsg = "Please enter date from in mm/dd/yyyy format.";
					return null;
				}
				if(strDateTo == null || strDateTo.length() == 0) {
					
					strErrMsg = "Please enter date to in mm/dd/yyyy format.";
					return null;
				}
				
				//get accounts payable information.
				strSQLQuery = new StringBuffer().append("select LOCK_DATE, JV_NUMBER, (select explanation from ac_jv_dc_group "+
					" where jv_index = ac_jv.JV_INDEX  and group_number = 1), ("+	
					"       select payee_name from AC_AP_BASIC_INFO "+
					"       join PUR_AP_PROCESSING on (PUR_AP_PROCESSING.AP_INFO_INDEX = AC_AP_BASIC_INFO.AP_INFO_INDEX) "+
					"       where JV_REF =ac_jv.jv_index  "+
					"), ac_coa.ACCOUNT_CODE,ac_coa.ACCOUNT_NAME, AMOUNT, IS_DEBIT  from ac_jv  "+					
					"join AC_JV_DC on (ac_jv_dc.JV_INDEX = ac_jv.JV_INDEX) "+
					"join AC_COA on (ac_coa.COA_INDEX = ac_jv_dc.COA_INDEX)  "+
					" where IS_CD = 0 and jv_type = 12 and IS_LOCKED = 1 "	+
												
										
							"and lock_date between '").append(strDateFr).append("' and '").append(strDateTo).
							append("' order by lock_date, jv_number").toString();	
				
				try {
					// The payee column is a scalar subquery through PUR_AP_PROCESSING on JV_REF.
					// It yields null when no record matches, and the database raises an error,
					// caught below, if more than one matches.
					rs = dbOP.executeQuery(strSQLQuery);
					double dDebit = 0d;
					double dCredit = 0d;
					while(rs.next()) {	
						vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1)));
						vRetResult.addElement(rs.getString(2)); 
						vRetResult.addElement(WI.getStrValue(rs.getString(3)));
						vRetResult.addElement(WI.getStrValue(rs.getString(4)));
						vRetResult.addElement(rs.getString(5)); 
						vRetResult.addElement(rs.getString(6)); 
						if(rs.getInt(8) == 1){
							vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(7), true),",",""));	
							vRetResult.addElement("0.00");
							dDebit += rs.getDouble(7);
						}
						else{
							vRetResult.addElement("0.00");
							vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(7), true),",",""));							
							dCredit += rs.getDouble(7);
						}													
					}
					rs.close();
					if(vRetResult.size() == 0){
						strErrMsg = "No Result found.";
						return null;
					}
					// Same total order as the other voucher reports: credit first, then debit.
					vRetResult.insertElementAt(CommonUtil.formatFloat(dDebit, true),0);
					vRetResult.insertElementAt(CommonUtil.formatFloat(dCredit, true),0);
					return vRetResult;
				}
				catch(java.sql.SQLException sqlE) {
					// A failure in the payee subquery ends up here and is shown only as the
					// generic query error message.
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					strErrMsg = "Error in SQLQuery.";
					return null;
				}		
			
			}

		
		
		
		
		}
