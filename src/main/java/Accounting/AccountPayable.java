/*
 * Keeps the accounts-payable records of an accounting module in SQL tables reached through
 * DBOperation. These cover payee types, payee master records for suppliers and non-suppliers,
 * opening-balance ledger rows, payables in PUR_AP_PROCESSING with their debit/credit rows and
 * journal vouchers, payment requests against payables, and the mapping of those requests to CD
 * vouchers. Most public methods read form fields through WebInterface, pick a branch by an iAction
 * code, then build and run SQL text. A view returns a flat Vector of fixed-width records, a
 * completed write returns an empty Vector, and a failure returns null or false with the reason
 * left for getErrMsg. Multi-statement writes turn auto-commit off on dbOP and end with commitOP or
 * rollbackOP.
 */
package Accounting;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class AccountPayable {
	/**
	 * Holds the reason for the last failure set by any method. Nothing clears it on success, so it
	 * only means something right after a call returned null or false. The batch payment-request
	 * save also leaves a success count here.
	 */
	private String strErrMsg = null;
	/**
	 * Static, so one lock is shared by every instance in the JVM. operateOnProcessAPManualNew
	 * holds it while it inserts a placeholder row and reads that row's generated index back by a
	 * time tag, so two threads here cannot run that sequence at the same time.
	 */
	private static final Object APPLY_LOCK = new Object();
	public String getErrMsg(){
		return strErrMsg;
	}

	/**
	 * Operation (SQL query insert/update/delete) on AC_AP_PAYEETYPE table
	 * pass iAction ->
	 * 0 - delete from AC_AP_PAYEETYPE table
	 * 1 - create new
	 * 2 - edit existing information
	 * 3 - view info
	 * 4 - view info of all payee type (PAYEE_TYPE_INDEX,PAYEE_TYPE,ALLOW_EDIT_DEL,PAYEE_TYPE_REF)
	**/
	public Vector operateOnAPPayeeType(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		// A missing userIndex session attribute ends the call before any query is built; the same
		// check opens most request-driven methods below.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex") ;
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again."; 
			return null;
		}
		
		String strInfoIndex = WI.fillTextValue("info_index");
		// Delete, edit and view-one need info_index. Create and view-all blank it, so the
		// ALLOW_EDIT_DEL check below is skipped for them.
		if (iAction == 0 || iAction == 2 || iAction == 3) {
			if (strInfoIndex.length() == 0) {
				strErrMsg = "Refrence index is missing. Please try again."; 
				return null;
			}
		} else
			strInfoIndex = "";
		
		if (strInfoIndex.length() > 0) {
			// ALLOW_EDIT_DEL sets what may be done to an existing payee type. 0 blocks edit,
			// delete and even view-one; 1 allows edit and view but blocks delete; any other value
			// allows all three. A null answer means no row has that index.
			strSQLQuery = "select ALLOW_EDIT_DEL from AC_AP_PAYEETYPE where PAYEE_TYPE_INDEX = "+strInfoIndex;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strSQLQuery == null) {
				strErrMsg = "Payee type information not found."; 
				return null;
			}
			
			if ( strSQLQuery.equals("0")) {
				strErrMsg = "Edit/ Delete not allowed."; 
				return null;
			} else if (strSQLQuery.equals("1") && iAction == 0) {
				strErrMsg = "Deleting information is not allowed."; 
				return null;
			}
			
			if (iAction == 0) {
				
				// A payee type still referenced by any AC_AP_BASIC_INFO row through
				// PAYEE_TYPE_INDEX_ cannot be removed.
				strSQLQuery = "select AP_INFO_INDEX from AC_AP_BASIC_INFO where PAYEE_TYPE_INDEX_="+strInfoIndex;
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "Account type already used in Supplier/non supplier basic information. Delete failed"; 
					return null;
				}
			}
			
		}
		
		if (iAction == 0) {//delete row from AC_AP_PAYEETYPE table.
			 // Removes the row itself, whereas payee records and ledger rows further down are only
			 // flagged invalid through is_valid.
			 strSQLQuery ="delete from AC_AP_PAYEETYPE where PAYEE_TYPE_INDEX="+strInfoIndex; 
			 if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				 strErrMsg = "Error in removing payee type information";
				 return null;
			 }
			 
			 return new Vector();
		}
		
		// Each row adds four elements in the order PAYEE_TYPE_INDEX, PAYEE_TYPE, ALLOW_EDIT_DEL,
		// PAYEE_TYPE_REF, so callers step through the Vector by 4. An empty result becomes null
		// with a message.
		if (iAction == 3 || iAction == 4) {
			strSQLQuery = "select PAYEE_TYPE_INDEX,PAYEE_TYPE,ALLOW_EDIT_DEL,PAYEE_TYPE_REF from " +
							" AC_AP_PAYEETYPE ";
			if (iAction == 3) { //view one information
				strSQLQuery += " where payee_type_index = " + strInfoIndex;
			}else//view all information
				strSQLQuery += " order by PAYEE_TYPE_REF,PAYEE_TYPE_INDEX"; 
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
				}
				rs.close();
				if (vRetResult.size() == 0) {
					strErrMsg = "No information found.";
					vRetResult = null;
				}
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				vRetResult = null;
			}
			
			return vRetResult;
			
		}
		
		//get all information from WI.
		String strPayeeType = WI.fillTextValue("payee_type").replace("'", "''");
		String strAllowEditDel = WI.fillTextValue("allow_edit_del");
		
		// Names must be unique. When editing, the row being edited is excluded, so saving it with
		// its own name is not counted as a duplicate.
		strSQLQuery = "select PAYEE_TYPE_INDEX from AC_AP_PAYEETYPE where PAYEE_TYPE = '"+strPayeeType+"'"; 
		if (iAction == 2) {//edit existing information
			strSQLQuery += " and PAYEE_TYPE_INDEX <> " +strInfoIndex;
		}
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				rs.close();
				strErrMsg = "Payee type exists. Please check details below.";
				return null;
			}
			rs.close();
			
			if (iAction == 1) {//insert new.
				// New types get PAYEE_TYPE_REF 5, and the update branch never changes
				// PAYEE_TYPE_REF. View-all orders by that column first.
				strSQLQuery = "insert into AC_AP_PAYEETYPE " +
						" (PAYEE_TYPE, ALLOW_EDIT_DEL, PAYEE_TYPE_REF) values ('" + 
						strPayeeType + "'," +strAllowEditDel + ",5)";
			}else { //update table.
				strSQLQuery = "update AC_AP_PAYEETYPE set PAYEE_TYPE='"+strPayeeType+"'," +
						"ALLOW_EDIT_DEL=" +strAllowEditDel + " where PAYEE_TYPE_INDEX=" +strInfoIndex;
			}
			// A return of -1 from executeUpdateWithTrans is the failure signal. Throwing sends it
			// to the catch below, which logs the SQL and returns null.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			return new Vector();
			
		}catch(SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			return null;
		}
		
	}
	
	/**
	 * Operation on AC_AP_BASIC_INFO table.
	 * pass iAction ->
	 * 0 - delete from main table
	 * 1 - add new
	 * 2 - edit
	 * 3 - view
	 * 4 - view all
	**/
	public Vector operateOnAPBasicInfo(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex") ;
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again."; 
			return null;
		}
		
		String strInfoIndex = WI.fillTextValue("info_index");
		
		// Only delete, edit and view-one need info_index. Unlike the payee type method, the field
		// is not blanked for the other actions.
		if (strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2 || iAction == 3)) {
				strErrMsg = "Refrence index is missing. Please try again."; 
				return null;
		} 
		

		if (iAction == 0) {//mark row of AC_AP_BASIC_INFO table as invalid.
			 // Delete only flags the row: is_valid goes to 0 and the modifier and date are
			 // stamped. The edit branch further down writes is_valid 1, so saving a deleted payee
			 // brings it back.
			 strSQLQuery = "update AC_AP_BASIC_INFO set is_valid = 0, LAST_MOD_BY = "+strAuthID+",LAST_MOD_DATE='"+WI.getTodaysDate()+
			 				"' where AP_INFO_INDEX = "+strInfoIndex;
			 if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				 strErrMsg = "Error in SQL Query.";
					
				 System.out.println(strSQLQuery);
				 return null;
			 }
			 return new Vector();
		}
		
		
		if (iAction == 3 || iAction == 4) {
			// The inner joins drop payees whose payee type or tax code has no matching row. The
			// left join keeps a payee with no GL_AP_TAX_INDEX, giving null code and name.
			// AP_INFO_INDEX > 0 is a neutral start so every later filter can begin with "and".
			strSQLQuery = "select AP_INFO_INDEX,PAYEE_TYPE_INDEX_,PAYEE_NAME,PAYEE_CODE,TIN_NUMBER," +
							"GL_AP_TAX_INDEX,TAX_CODE_INDEX_,SUPPLIER_INDEX, AC_AP_PAYEETYPE.PAYEE_TYPE," +
							"ac_coa.complete_code, ac_coa.account_name, AC_COA_TAXCODENEW.tax_code," +
							"AC_AP_BASIC_INFO.is_valid from " +
							"AC_AP_BASIC_INFO join AC_AP_PAYEETYPE on (PAYEE_TYPE_INDEX = PAYEE_TYPE_INDEX_) " +
							"left join ac_coa on (coa_index = GL_AP_TAX_INDEX) " +
							"join AC_COA_TAXCODENEW on (AC_COA_TAXCODENEW.TAX_CODE_INDEX = TAX_CODE_INDEX_)" +
							" where AP_INFO_INDEX > 0";
			
			if (iAction == 3) { //view one information
				strSQLQuery += " and AP_INFO_INDEX = " + strInfoIndex;
			}else {//view all information
				//if supplier is selected.
				if (WI.fillTextValue("payee_type").equals("0"))
					strSQLQuery += " and supplier_index is null";
				else
					strSQLQuery += " and supplier_index is not null";
				
				// payee_code_sw is a prefix filter, so AB matches every code starting with AB.
				if (WI.fillTextValue("payee_code_sw").length() > 0) 
					strSQLQuery += " and payee_code like '"+WI.fillTextValue("payee_code_sw").replace("'", "''")+"%'";
			}
			
			// Valid rows come first because of is_valid desc, then rows are ordered by payee code.
			strSQLQuery += " order by AC_AP_BASIC_INFO.is_valid desc, payee_code"; 
			int iCount =0;
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					++iCount;
					// Only the first 250 rows are stored, but iCount goes on counting every row so
					// the true total can be reported. With 300 matches the Vector holds 250
					// records of 13 elements and reports 300.
					if (iCount > 250) {
						continue;
					}
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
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
				}
				rs.close();
				if (vRetResult.size() == 0) {
					strErrMsg = "No Information found.";
					return null;
				}
				// View-all puts the total row count at index 0, so its records start at 1 in steps
				// of 13. View-one has no such prefix.
				if (iAction ==4)
					vRetResult.insertElementAt(Integer.toString(iCount), 0);
			}catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery.";
				vRetResult = null;
				System.out.println(strSQLQuery);
			}
			
			return vRetResult;
			
		}
		
		//get all information from WI.
		String strPayeeCode = WI.fillTextValue("payee_code").replace("'", "''");
		String strPayeeName = WI.fillTextValue("payee_name");
		String strPayeeType = WI.fillTextValue("payee_type");
		String strTINNumber = WI.fillTextValue("tin_number").replace("'", "''");
		String strAPTaxIndex= WI.fillTextValue("ap_tax_index");
		String strTaxCodeRef= WI.fillTextValue("tax_code_ref");
		
		//check it has supplier type information.
		String strSupplierRef = null; 
		
		// Checks run in this order and the first failure wins: TIN, payable account, tax code,
		// code and name, payee type.
		if (strTINNumber.length() == 0) {
			strErrMsg = "Please enter tin number.";
			return null;
		}
		
		//if no payable is entered.. assign as NULL.
		if (strAPTaxIndex.length() == 0) {
			strAPTaxIndex = null;
		}else {//check the if data already exists.
			// The form sends a complete account code, which is swapped for its coa_index, and only
			// a valid account is accepted. An empty field is stored as NULL.
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strAPTaxIndex+"' and is_valid = 1";
			strAPTaxIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strAPTaxIndex == null) {
				strErrMsg = "Chart of account information not found.";
				return null;
			}
				
		}
		
		if (strTaxCodeRef.length() == 0) {
			strErrMsg = "Please enter Tax Code refrence.";
			return null;
		}
		
		if (strPayeeCode.length() == 0 || strPayeeName.length() == 0) {
			strErrMsg = "Payee code and name must not be empty.";
			return null;
		}
		
		if (strPayeeType.length() == 0 ) { 
			strErrMsg = "Please check Payee Type. It must have a value."; 
			return null;
		}else {//supplier or non supplier..
			// For a supplier payee the payee code must match a live supplier code in
			// PUR_SUPPLIER_PROFILE. The profile index found must also equal the supplier_index the
			// page held, which catches a profile changed after the page was drawn. Non-supplier
			// payees keep strSupplierRef null.
			if (strPayeeType.equals("1")) {//supplier
				strSQLQuery = "select profile_index from PUR_SUPPLIER_PROFILE where SUPPLIER_CODE = '"+strPayeeCode+"' and is_del = 0";
				strSupplierRef = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if (strSupplierRef == null) {
					strErrMsg = "Supplier information not found. Please create supplier profile in purchasing module.";
					return null;
				}else//supplier ref found.. check with hidden information..
					if ( !WI.fillTextValue("supplier_index").equals(strSupplierRef)) {//database is changed..
						strErrMsg = "Supplier code information does not match with database.";
						return null;
					}
			}
			
		} 
		
		//check it must be supplier for all
		strSQLQuery = "select PAYEE_TYPE_INDEX from AC_AP_PAYEETYPE where PAYEE_TYPE_REF=1 and PAYEE_TYPE = 'supplier'"; 
		// strPayeeType is overwritten with the index of the payee type named supplier with
		// PAYEE_TYPE_REF 1, so every saved payee gets that type. The form's payee_type only
		// decided above whether the supplier lookup runs.
		strPayeeType = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strPayeeType == null) {
			strErrMsg = "System default payee type is not created.";
			return null;
		}
		
		//do another check.. payee code should be unique.. 
		strSQLQuery = "select AP_INFO_INDEX from AC_AP_BASIC_INFO where PAYEE_CODE = '" +strPayeeCode+"'";
		if (iAction == 2) { //edit information
			strSQLQuery += " and AP_INFO_INDEX <> " +strInfoIndex;
		}

		try {			
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				rs.close();
				strErrMsg = "Payee Code exists. Can't have duplicate Payee Code.";
				return null;
			}
			rs.close();
			
 			// strAPTaxIndex and strSupplierRef are concatenated bare, so a Java null among them is
 			// written as the SQL word null.
 			if (iAction == 1) {//insert new.
				strSQLQuery = "insert into AC_AP_BASIC_INFO " +
					"(PAYEE_TYPE_INDEX_,PAYEE_NAME,PAYEE_CODE,TIN_NUMBER,GL_AP_TAX_INDEX," +
					"TAX_CODE_INDEX_,SUPPLIER_INDEX,ENCODED_BY,CREATE_DATE) values (" + 
						strPayeeType + "," + WI.getInsertValueForDB(strPayeeName, true, null) + ",'"+strPayeeCode +"'," +
						"'"+strTINNumber+"'," + strAPTaxIndex + "," +strTaxCodeRef + "," + 
						strSupplierRef + "," +strAuthID + ",'" + WI.getTodaysDate()+"'"+ ")";
			}else { //update table.
				strSQLQuery = "update AC_AP_BASIC_INFO set " +
					"PAYEE_TYPE_INDEX_="+strPayeeType +",PAYEE_NAME="+WI.getInsertValueForDB(strPayeeName, true, null)+"," +
					"PAYEE_CODE = '"+ strPayeeCode+"'," +
					"TIN_NUMBER='"+strTINNumber+"',GL_AP_TAX_INDEX="+strAPTaxIndex+"," +
					"TAX_CODE_INDEX_="+strTaxCodeRef +",SUPPLIER_INDEX="+strSupplierRef+"," +
					"LAST_MOD_BY="+strAuthID+",LAST_MOD_DATE='" + WI.getTodaysDate() +"', is_valid = 1"+
					" where AP_INFO_INDEX =" +strInfoIndex;
			}
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
				throw new SQLException();
			
			return new Vector();
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
				
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	
	/**
	 * Operation on AC_AP_LEDGER table.
	 * pass iAction -> 
	 * 0 - delete from main table.
	 * 1 - add new
	 * 2 - edit
	 * 3 - view information
	 * 4 - View all information
	**/	
	public Vector operateOnStartingBalance(DBOperation dbOP, HttpServletRequest req, int iAction, 
				String strOldData) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex") ;
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again."; 
			return null;
		}
		
		// Every action except create and view-all needs info_index, as in the payee method above.
		String strInfoIndex = WI.fillTextValue("info_index");
		
		if (strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2 || iAction == 3)) {
				strErrMsg = "Refrence index is missing. Please try again."; 
				return null;
		} 
		
		// Only flags the row invalid, and only when its IS_OLD_DATA equals the caller's
		// strOldData, which is placed unquoted in the SQL. A row of the other data kind is left
		// untouched and the call still returns an empty Vector.
		if (iAction == 0) {//mark row of AC_AP_LEDGER table as invalid.
			 strSQLQuery ="update AC_AP_LEDGER set is_valid = 0, LAST_MOD_BY = "+strAuthID+
			 				",LAST_MOD_DATE='"+WI.getTodaysDate()+"' where IS_OLD_DATA = "+strOldData+" AND " +
			 				"LEDG_INDEX = "+strInfoIndex; 
			 if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				 strErrMsg = "Error in SQL Query.";
					
				 System.out.println(strSQLQuery);
				 return null;
			 }
			 return new Vector();
		}
		
		
		
		// The payee is required for views as well as writes, because every query below is scoped
		// to one AP_INFO_INDEX.
		String strAPInfoIndex = WI.fillTextValue("ap_info");
		if (strAPInfoIndex.length() == 0) { 
			strErrMsg = "Please select a payee.";
			return null;
		}
		
		if (iAction == 3 || iAction == 4) {	        
			// Lists only valid rows of the requested data kind, with the oldest transaction first.
			strSQLQuery = "select LEDG_INDEX,AMOUNT,IS_DEBIT,DC_NOTE,OTHER_NOTE,TRANSAC_DATE  from AC_AP_LEDGER where AP_INFO_INDEX = " +
							strAPInfoIndex + " and IS_OLD_DATA=" + strOldData;
			if (iAction == 3) { //view one information
				strSQLQuery += " and LEDG_INDEX = " + strInfoIndex;
			}
			strSQLQuery += " and is_Valid = 1 order by TRANSAC_DATE"; 
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				double dCredit = 0d;
				double dDebit = 0d;
				String strBalanceAmt = null;
				while(rs.next()) {
					// Each row yields seven elements: index, formatted amount, is_debit,
					// debit/credit note, other note, running balance and transaction date.
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(2),true));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					// IS_DEBIT 1 adds to the debit total and any other value adds to credit. Each
					// record carries the balance after its row, computed as debit minus credit.
					if (rs.getInt(3) == 1) {//debit.. added
						dDebit += rs.getDouble(2);
					}else {//credit 
						dCredit += rs.getDouble(2);
					}
	
					// A negative balance loses its minus sign and is wrapped in parentheses. With
					// debits of 500 and credits of 800 the balance is -300, shown in brackets.
					strBalanceAmt = CommonUtil.formatFloat(dDebit - dCredit, true);
					if (strBalanceAmt.startsWith("-")) {
						strBalanceAmt = "("+strBalanceAmt.substring(1)+")";
					}						
					vRetResult.addElement(strBalanceAmt);
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6)));
				}
				rs.close();
				if (vRetResult.size() == 0) {
					strErrMsg = "No Information found.";
					vRetResult = null;
				}
			}catch(SQLException sqlE) {
				sqlE.printStackTrace();
					strErrMsg = "Error in SQLQuery.";
					vRetResult = null;
					System.out.println(strSQLQuery);
			}
			
			return vRetResult;
			
		}
		
		//get all information from WI.
		String strAmount = WI.fillTextValue("amount");
		String strDCNote = WI.fillTextValue("dc_note");
		String strTransdate = WI.fillTextValue("trans_date");
		
		// Amount, date and note are required before anything is written; is_debit and oth_note are
		// taken as sent.
		if (strAmount.length() == 0) { 
			strErrMsg = "Please enter valid transaction amount";
			return null;
		}
		if (strTransdate.length() == 0) { 
			strErrMsg = "Please enter a transaction date.";
			return null;
		}
		
		// A null from convertTOSQLDateFormat is taken as a date that did not parse.
		strTransdate = ConversionTable.convertTOSQLDateFormat(strTransdate);
		if (strTransdate == null) {
			strErrMsg = "Please enter correct format for transaction date.";
			return null;
		}
		
		if (strDCNote.length() == 0 ) { 
			strErrMsg = "Please enter Debit/Credit note.";
			return null;
		}
		
		// The amount must parse and be above zero, and both failures land in the same catch.
		// Whether a row is a debit or a credit comes from is_debit, not from the sign.
		try {
			if (Double.parseDouble(strAmount) <= 0)
				throw new Exception();
		}catch(Exception e) {
			strErrMsg = "Please enter correct amount.";
			return null;
		}
		
		// Insert stamps the encoder, the create date and the caller's strOldData. Update stamps
		// the modifier but does not change AP_INFO_INDEX or IS_OLD_DATA.
		if (iAction == 1) {
				strSQLQuery = "insert into AC_AP_LEDGER " +
					" (AP_INFO_INDEX,AMOUNT,IS_DEBIT,DC_NOTE,TRANSAC_DATE,ENCODED_BY,CREATE_DATE, IS_OLD_DATA,OTHER_NOTE) values (" + 
						strAPInfoIndex + "," + strAmount + "," +WI.fillTextValue("is_debit") + ","+
						WI.getInsertValueForDB(strDCNote, true, null) + "," +
					"'" +strTransdate + "',"+strAuthID +",'" + WI.getTodaysDate() + "'," + strOldData +
					","+WI.getInsertValueForDB(WI.fillTextValue("oth_note"), true, null)+")";
			}else { //update table.
				strSQLQuery = "update AC_AP_LEDGER set " +
					"AMOUNT="+strAmount+"," +
					"IS_DEBIT="+WI.fillTextValue("is_debit")+",DC_NOTE = "+WI.getInsertValueForDB(strDCNote, true, null) +
					",other_note="+WI.getInsertValueForDB(WI.fillTextValue("oth_note"), true, null) +
					",TRANSAC_DATE='" +strTransdate+"',LAST_MOD_BY=" + strAuthID+","+
					"LAST_MOD_DATE='"+WI.getTodaysDate()+"' where LEDG_INDEX =" +strInfoIndex;
			}
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in SQLQuery.";
					
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
	}

	/**
	 * PUR_AP_PROCESSING info is needed. 
	 * pass list of ap_processing_index.
	**/
	public Vector getPurAPProcessingInfo(DBOperation dbOP, Vector vPurInfoIndex) {
		String strSQLQuery = null; 
		Vector vRetResult = new Vector();
		ResultSet rs = null;
		// Returns null without setting a message when the index list is null or empty.
		if (vPurInfoIndex == null || vPurInfoIndex.size() ==0)
			return null;
		
		// Selects literal nulls so each record is six elements wide: index, four null slots, then
		// the lock date. The indexes are joined as comma separated values for the in list.
		strSQLQuery = "select ap_processing_index,null, null, null, null, LOCK_DATE_ " +
						" from PUR_AP_PROCESSING " +
						" where ap_processing_index in ("+CommonUtil.convertVectorToCSV(vPurInfoIndex)+")";

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				vRetResult.addElement(rs.getString(1));//0
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6),true));
			}
			rs.close();
			if (vRetResult.size() != 0) 
				return vRetResult;
			else{
				strErrMsg = "No result found.";
				return null;
			}
		}catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}
	
	/**
	 * PUR_AP_PROCESSING
	 * pass iAction -> 0 - delete
	 * 1 - add new
	 * 2 - edit
	 * 3 - view
	**/
	public Vector operateOnProcessAP(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex") ;
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again."; 
			return null;
		}
		
		String strInfoIndex = WI.fillTextValue("info_index");
		
		// Delete and edit need info_index, but the edit path further down finds its row by
		// delivery and replaces this value.
		if (strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2)) {
				strErrMsg = "Refrence index is missing. Please try again."; 
				return null;
		}
		
		// Every action, view included, is keyed to one pur_item_delivery row through
		// item_delivery_ref.
		String strItemDeliveryIndex = WI.fillTextValue("item_delivery_ref");
		if (strItemDeliveryIndex.length() == 0) {
			strErrMsg = "Item Delivery reference is missing."; 
			return null;
		}
		
		if (iAction == 0) {//delete row
			// Deletion is allowed only while nothing has been paid, meaning the balance is unset
			// or still equal to the payable.
			strSQLQuery = "select ap_processing_index from pur_ap_processing where (balance is null or AMOUNT_PAYABLE = BALANCE) " +
							" and ap_processing_index = "+strInfoIndex;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strSQLQuery == null) {
				strErrMsg = "Already paid. Delete failed."; 
				return null;
			}
			 
			 // The delete and the reset of process_stat run in one transaction. If the reset
			 // fails, the rollback also restores the deleted payable.
			 dbOP.forceAutoCommitToFalse();
			 strSQLQuery ="delete from pur_ap_processing where ap_processing_index = "+strInfoIndex;
			 if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) {
				 	strErrMsg = "Error in Connection. Please try again.";
					System.out.println(strSQLQuery);					
					return null;
			 }else {//udpate item as not processed
				 // process_stat 0 returns the delivery to unprocessed; the insert branch below
				 // sets it to 1.
				 strSQLQuery = "update pur_item_delivery set process_stat = 0 where item_deliver_index = "+strItemDeliveryIndex;
				 if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) {
					 	strErrMsg = "Error in Connection. Please try again.";
						System.out.println(strSQLQuery);
						dbOP.rollbackOP();
						return null;
				 }
			 }
			 
			 dbOP.commitOP();
			 return new Vector();
		}
		
		if (iAction == 3) {
			try{
				// Builds one 13-element record: index, discount, discount unit, rebate, rebate
				// unit, payable, edit reason, due date, to-process amount, balance, two slots
				// selected as null, and lock date. If no payable exists for the delivery, an empty
				// Vector comes back rather than null.
				strSQLQuery = "select ap_processing_index, ap_discount, ap_discount_unit, ap_rebate, " +
					" ap_rebate_unit, amount_payable, edit_reason, ap_due_date,TO_PROCESS_AMT, BALANCE," +
					"null,null,lock_date_ " +
					" from pur_ap_processing " +
					" where ITEM_DELIVERY_INDEX = " + strItemDeliveryIndex;
				
				rs = dbOP.executeQuery(strSQLQuery);
				String strDebitCOA = null;
				String strCreditCOA = null;
				if(rs.next()) {
					vRetResult.addElement(rs.getString(1));//0
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(2),2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(4),2));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(6),2));
					vRetResult.addElement(rs.getString(7));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(8)));
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(9),true));
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(10),true));
					strDebitCOA = rs.getString(11);
					strCreditCOA = rs.getString(12);
					vRetResult.addElement(strDebitCOA);
					vRetResult.addElement(strCreditCOA);
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(13),true));
				}
				rs.close();
				
				if (strDebitCOA != null && strCreditCOA != null) {
					strSQLQuery = "select complete_code from ac_coa where coa_index = "+strDebitCOA;
					strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
					vRetResult.setElementAt(strSQLQuery, 10);
					strSQLQuery = "select complete_code from ac_coa where coa_index = "+strCreditCOA;
					strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
					vRetResult.setElementAt(strSQLQuery, 11);
				}
				
				return vRetResult;
			}catch(SQLException sqlE) {
				strErrMsg = "Error in Connection. Please try again.";
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;
			}
		}
		
		
		//extract AP_INFO_INDEX, item_detail and reference from delivery index
		String strAPInfoIndex  = null;
		String strItemDetail = null;
		String strReference = null;
		// Finds the payee, item text and PO number for the delivery. It joins the delivery to its
		// PO item, the PO, the preloaded item, and the payee whose supplier_index matches the PO
		// item's supplier. The item description is preferred, falling back to the item name when
		// the description is null.
		strSQLQuery = "select ap_info_index,po_number,item_name, item_desc from AC_AP_BASIC_INFO " +
						"join pur_po_item on (pur_po_item.supplier_index = AC_AP_BASIC_INFO.supplier_index) " +
						"join PUR_ITEM_DELIVERY on (PUR_ITEM_DELIVERY.po_item_index=pur_po_item.po_item_index) " +
						"join PUR_PO_INFO on (PUR_PO_INFO.po_index = pur_po_item.po_index) " +
						"join pur_preload_item on (pur_preload_item.item_index = pur_po_item.item_index) " +
						"where item_deliver_index =" +strItemDeliveryIndex;
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strAPInfoIndex = rs.getString(1);
				if (rs.getString(4) == null)
					strItemDetail = rs.getString(3);	
				else
					strItemDetail = rs.getString(4);
				
				strReference = rs.getString(2);
				
			}
			rs.close();
			
			// No joined row means the delivery's supplier has no payee record, so nothing can be
			// posted.
			if (strAPInfoIndex == null) {
				strErrMsg = "Supply refence is not found.";
				return null;
			}
			
		}catch(SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		
		String strDiscount = WI.fillTextValue("ap_discount");
		String strDiscountUnit = WI.fillTextValue("ap_discount_unit");
		String strRebate = WI.fillTextValue("ap_rebate");
		String strRebateUnit = WI.fillTextValue("ap_rebate_unit");
		String strGross = WI.fillTextValue("gross_amt");
		String strEditReason = WI.fillTextValue("edit_reason");
		String strIsEdited = WI.fillTextValue("is_edited");
		String strDueDate = WI.fillTextValue("due_date");
		String strTemp = null;
		
		double dGross = 0d;
		double dDiscountAmt = 0d;
		double dRebateAmt = 0d;
		double dPayable = 0d;
		
		// An entry flagged as edited must carry a reason.
		if (strIsEdited.equals("1") && strEditReason.length() == 0) {
			strErrMsg = "Enter reason for editing/deleting";
			return null;
		}
		
		if (strDueDate.length() == 0) {
			strErrMsg = "Enter due date";
			return null;
		}
		strDueDate = ConversionTable.convertTOSQLDateFormat(strDueDate);
		if (strDueDate == null) {
			strErrMsg = "Please enter due date in mm/dd/yyyy format.";
			return null;
		}
		// Gross may arrive with thousands separators, which are removed before parsing, so
		// 1,250.50 becomes 1250.5.
		strGross = ConversionTable.replaceString(strGross, ",", "");
		dGross = Double.parseDouble(strGross);
		
		// Unit 0 means a percentage of gross and any other unit means a fixed amount. For example,
		// gross 1000 with discount 10 in unit 0 gives 100 and rebate 50 in unit 1 gives 50. The
		// payable then becomes 850.
		if (strDiscount.length() > 0) {
			dDiscountAmt = Double.parseDouble(strDiscount);
			if (strDiscountUnit.equals("0"))
				dDiscountAmt = (dDiscountAmt * dGross)/100;
		}else
			strDiscountUnit = "";
		
		if (strRebate.length() > 0) {
			dRebateAmt = Double.parseDouble(strRebate);
			if (strRebateUnit.equals("0"))
				dRebateAmt = (dRebateAmt * dGross)/100;
		}else
			strRebateUnit = "";
		
		// Discount plus rebate may equal gross, making the payable 0, but may not exceed it.
		if (dGross < (dRebateAmt + dDiscountAmt)) {
			strErrMsg = "Total discount & rebate would be greater than the Gross total";
			return null;
		}
		
		dPayable = dGross - (dRebateAmt + dDiscountAmt);
		
		// Values become SQL literals: empty amounts become null, empty units default to 0, and
		// texts and the due date are quoted.
		strDiscount = WI.getInsertValueForDB(strDiscount, false, null);
		strDiscountUnit = WI.getInsertValueForDB(strDiscountUnit, false, "0");
		strRebate = WI.getInsertValueForDB(strRebate, false, null);
		strRebateUnit = WI.getInsertValueForDB(strRebateUnit, false, "0");
		strGross = WI.getInsertValueForDB(strDiscount, false, null);
		strEditReason = WI.getInsertValueForDB(strEditReason, true, null);
		strIsEdited = WI.getInsertValueForDB(strIsEdited, false, "0");
		strDueDate = WI.getInsertValueForDB(strDueDate, true, null);
		
		// The iAction passed in is replaced here. An existing payable for this delivery makes the
		// call an edit of that row, otherwise an insert, so posting twice for one delivery updates
		// instead of duplicating.
		strSQLQuery = "select ap_processing_index from pur_ap_processing where ITEM_DELIVERY_INDEX = "+strItemDeliveryIndex;
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strSQLQuery == null) 
			iAction = 1;
		else {
			iAction = 2;
			strInfoIndex = strSQLQuery;
		}
		
		int iRetResult = 0;	
		
		String strDebitCOA = WI.fillTextValue("debit_coa");
		String strCreditCOA = WI.fillTextValue("credit_coa");
		String strLockDate = WI.fillTextValue("lock_date");
		// Debit and credit accounts form a pair. When a debit code is given, a credit code must be
		// too, both must be valid accounts, and any lock date must convert. Without a debit code
		// all three are stored as null.
		if (strDebitCOA.length() > 0) {
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strDebitCOA+"' and is_valid = 1";
			strDebitCOA = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strDebitCOA == null) {
				strErrMsg = "Can't find chart of account : " +WI.fillTextValue("debit_coa");
				return null;
			}
			if (strCreditCOA.length() == 0) {
				strErrMsg = "Please enter credit coa.";
				return null;
			}
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strCreditCOA+"' and is_valid = 1";
			strCreditCOA = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strCreditCOA == null) {
				strErrMsg = "Can't find chart of account : " +WI.fillTextValue("credit_coa");
				return null;
			}
			if (strLockDate.length() > 0) {	
				strLockDate = ConversionTable.convertTOSQLDateFormat(strLockDate);
				if (strLockDate == null || strLockDate.length() == 0) {
					strErrMsg = "Please enter Lock date in mm/dd/yyyy format.";
					return null;
				}
			}
		}else {
			strDebitCOA = null;
			strCreditCOA = null;
			strLockDate	 = null;
		}
		
		if (iAction == 1) {//create new table.			
			dbOP.forceAutoCommitToFalse();
			// A new payable starts with its balance equal to the payable and date posted set to
			// today.
			strSQLQuery = "insert into pur_ap_processing(ITEM_DELIVERY_INDEX, ap_discount, ap_discount_unit, ap_rebate, " +
							" ap_rebate_unit, amount_payable, edit_reason, is_edited, date_posted, ap_due_date," +
							"balance,AP_INFO_INDEX,ITEM_DETAIL,REFERENCE,CREATE_DATE,ENCODED_BY, lock_date_)" +
							" values (" +strItemDeliveryIndex + ", " + strDiscount +
							", " + strDiscountUnit + ", " + strRebate + ", " + strRebateUnit + ", " + dPayable + ", "+ 
							strEditReason + ", " + strIsEdited + ", '" +WI.getTodaysDate() + "', " +strDueDate+","+
							dPayable+", "+strAPInfoIndex+","+WI.getInsertValueForDB(strItemDetail, true, null)+","+
							WI.getInsertValueForDB(strReference, true,null)+",'"+WI.getTodaysDate()+"',"+strAuthID+", "+
							WI.getInsertValueForDB(strLockDate, true, null)+") ";			
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			// Only after the payable row is in does the delivery get process_stat 1; both writes
			// share the transaction opened above.
			if (iRetResult > -1) {//updated successfully..
				strSQLQuery = "update pur_item_delivery set process_stat = 1 " +
								" where ITEM_DELIVER_INDEX = " +strItemDeliveryIndex;
				iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}
			
		}else{//update..

			// An edit is refused once any amount has left the balance, that is when AMOUNT_PAYABLE
			// no longer equals BALANCE. A successful edit sets the balance back to the new
			// payable.
			strSQLQuery = "select ap_processing_index from pur_ap_processing where AMOUNT_PAYABLE = BALANCE " +
							" and ap_processing_index = "+strInfoIndex;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strSQLQuery == null) {
				strErrMsg = "Already paid. Edit failed.";
				return null;
			}
			strSQLQuery = "update pur_ap_processing set " +
							"ap_discount = " + strDiscount + ",ap_discount_unit = " + strDiscountUnit +
							",ap_rebate = " + strRebate +",ap_rebate_unit = " + strRebateUnit + 
							",amount_payable = " + dPayable + "," +
							"edit_reason = " + strEditReason + ",is_edited = " + strIsEdited + 
							",ap_due_date = " +strDueDate+ ",balance="+dPayable+",lock_date_="+
							WI.getInsertValueForDB(strLockDate, true, null)+
							" where AP_PROCESSING_INDEX = " +strInfoIndex;
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
		}
		
		// A -1 from the last write rolls everything back; otherwise the work is committed and the
		// empty Vector made at the start is returned.
		if (iRetResult == -1) {
			dbOP.rollbackOP();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		
		dbOP.commitOP();
		return vRetResult;
	}

	/**
	 * PUR_AP_PROCESSING with AP journal voucher
	 * pass iAction -> 0 - delete
	 * 4 - view all with balance
	 * 5 - update lock date
	 * any other - add new
	**/
	public Vector operateOnProcessAPManualNew(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		// The school code defaults to empty and is tested by prefix when the lock date is required
		// below.
		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if (strSchCode == null)	
			strSchCode = "";
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex") ;
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again."; 
			return null;
		}
		
		String strInfoIndex = WI.fillTextValue("info_index");
		
		if (strInfoIndex.length() == 0 && (iAction == 0)) {
				strErrMsg = "Refrence index is missing. Please try again."; 
				return null;
		}
		
		if (iAction == 0) {//delete row
			// Uses the same unpaid rule as operateOnProcessAP: no balance yet, or balance equal to
			// the payable.
			strSQLQuery = "select ap_processing_index from pur_ap_processing where (balance is null or AMOUNT_PAYABLE = BALANCE) " +
							" and ap_processing_index = "+strInfoIndex;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strSQLQuery == null) {
				strErrMsg = "Already paid. Delete failed."; 
				return null;
			}
			
			String strJVIndex = null;
			// A payable with a lock date cannot be deleted, and one with no jv_ref is refused too,
			// because its voucher is deleted along with it.
			strSQLQuery = "select jv_ref, lock_date_ from pur_ap_processing where ap_processing_index = "+strInfoIndex;
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next()) {
					strJVIndex = rs.getString(1);
					if (rs.getDate(2) != null) {
						rs.close();
						strErrMsg = "AP already locked. Delete failed.";
						return null;
					}
				}
				rs.close();
			}catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery.";
				System.out.println(strSQLQuery);
				return null;
			}
			
			if (strJVIndex == null) {
				strErrMsg = "Voucher reference not found."; 
				return null;
			}
			 
			 // The main row goes first and a failure there stops the method. The deletes that
			 // follow, for the debit/credit rows, the voucher, its entries and its group row, do
			 // not check their results.
			 strSQLQuery ="delete from pur_ap_processing where ap_processing_index = "+strInfoIndex;
			 if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) {
				 	strErrMsg = "Error in Connection. Please try again.";
					System.out.println(strSQLQuery);					
					return null;
			 }
			 
			 strSQLQuery ="delete from PUR_AP_PROCESSING_DC where ap_processing_index = "+strInfoIndex;
			 dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			 strSQLQuery ="delete from ac_jv where jv_index = "+strJVIndex;
			 dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			 strSQLQuery ="delete from ac_jv_dc where jv_index = "+strJVIndex;
			 dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			 strSQLQuery ="delete from AC_JV_DC_GROUP where jv_index = "+strJVIndex;
			 dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			 
			 return new Vector();
		}
		
		if (iAction == 5) {//update lock date information.
			// max_disp is the number of rows the page showed. Rows are numbered from 0 to
			// max_disp-1 in the fields lock_date_i and cb_i.
			int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"),"0"));
			if (iMaxDisp == 0) {
				strErrMsg = "Nothing displayed.";
				return null;
			}
			
			String strLockDate = null;
			String strProcessingIndex = null;
			String strJVIndex = null;
			// All rows are locked in one transaction, and a missing voucher or failed update rolls
			// back the rows already done. A row with a blank or unparsable date or an unticked box
			// is skipped silently.
			dbOP.forceAutoCommitToFalse();
			for(int i = 0 ; i < iMaxDisp; i++) {
				strLockDate = WI.fillTextValue("lock_date_"+i);
				strProcessingIndex = WI.fillTextValue("cb_"+i);//check box value is the AP index.
				if (strLockDate.length() == 0 || strProcessingIndex.length() == 0)
					continue;
								
				strLockDate = ConversionTable.convertTOSQLDateFormat(strLockDate);
				
				
				if (strLockDate == null || strLockDate.length() == 0)
					continue;
				
				//get JV information now.
				strSQLQuery = "select jv_ref from pur_ap_processing where ap_processing_index ="+strProcessingIndex;
				strJVIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if (strJVIndex == null) {
					strErrMsg = "JV Information not found for AP Reference: "+strProcessingIndex+". Please contact system admin";
					dbOP.rollbackOP();
					return null;
				}
				
				//update lock date information.. pur_ap_processing table
				strSQLQuery = "update pur_ap_processing set lock_date_='"+strLockDate+"' where ap_processing_index ="+strProcessingIndex;
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					strErrMsg = "Failed to Process Lock request: Code 1";
					dbOP.rollbackOP();
					return null;
				}
				//update lock date information.. ac_jv table
				strSQLQuery = "update ac_jv set is_locked = 1, lock_date='"+strLockDate+"' where jv_index ="+strJVIndex;
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					strErrMsg = "Failed to Process Lock request: Code 2";
					dbOP.rollbackOP();
					return null;
				}
			}
			
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			
			return new Vector();
		}
		
		
		
		if (iAction == 4) {
			try{
				Vector vCOAInfo = new Vector();
				Vector vAPCoaList = new Vector();
				// Only payables with a remaining balance are shown.
				String strCon = "BALANCE > 0";
				
				// First pass: collects debit/credit lines per payable. vAPCoaList alternates a key
				// and a value, as in [ap index, Vector, ap index, Vector, ...]. Each Vector holds
				// four elements per line: is_debit, code, account name and formatted amount.
				// Ordering by ap index keeps one payable's lines together.
				strSQLQuery = "select PUR_AP_PROCESSING_DC.ap_processing_index, PUR_AP_PROCESSING_DC.is_debit,complete_code, account_name," +
							" PUR_AP_PROCESSING_DC.amount from PUR_AP_PROCESSING_DC join pur_ap_processing on " +
							"(pur_ap_processing.ap_processing_index = PUR_AP_PROCESSING_DC.ap_processing_index) " +
							"join ac_coa on (ac_coa.coa_index = PUR_AP_PROCESSING_DC.coa_index) where "+strCon+
							" order by PUR_AP_PROCESSING_DC.ap_processing_index, is_debit, complete_code ";
				
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					// A new index closes the previous group by appending its Vector, then starts a
					// fresh one. Lines for payables 7, 7, 9 end as ["7", V7, "9", V9] once the
					// final group is appended below.
					if (vAPCoaList.indexOf(rs.getString(1)) == -1) {//not found
						if (vCOAInfo.size() > 0) {
							vAPCoaList.addElement(vCOAInfo);
						}
						vCOAInfo = new Vector();
						vAPCoaList.addElement(rs.getString(1));
					}
					vCOAInfo.addElement(rs.getString(2));
					vCOAInfo.addElement(rs.getString(3));
					vCOAInfo.addElement(rs.getString(4));
					vCOAInfo.addElement(CommonUtil.formatFloat(rs.getDouble(5), true));
				}
				rs.close();
				// The last group is closed here, because the loop only closes a group when the
				// next one starts.
				if (vAPCoaList.size() > 0) {
					vAPCoaList.addElement(vCOAInfo);
				}
				int iIndexOf = 0;
								
				// show_open adds a filter on the voucher lock flag and affects only the second
				// query. A payable with no voucher has a null is_locked, so it drops out under
				// that filter as well.
				if (WI.fillTextValue("show_open").length() > 0) {
					strCon += " and ac_jv.is_locked = 0 ";
				}
				
				strSQLQuery = "select AP_PROCESSING_INDEX,AMOUNT_PAYABLE,DATE_POSTED,TO_PROCESS_AMT,BALANCE,ITEM_DETAIL," +
					"REFERENCE,supplier_code, supplier_name,ITEM_DELIVERY_INDEX, LOCK_DATE_,jv_number " +
					" FROM pur_ap_processing join AC_AP_BASIC_INFO on (AC_AP_BASIC_INFO.AP_INFO_INDEX = pur_ap_processing.AP_INFO_INDEX) " +
					" join PUR_SUPPLIER_PROFILE on (PUR_SUPPLIER_PROFILE.profile_index = AC_AP_BASIC_INFO.supplier_index) " +
					" left join ac_jv on (ac_jv.jv_index = jv_ref)  " +
					" where "+strCon+
					" order by DATE_POSTED, supplier_code, supplier_name ";

				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));//0
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(2),true));//1
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));//2
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(4),true));//3
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(5),true));//4
					vRetResult.addElement(rs.getString(6));//5
					vRetResult.addElement(rs.getString(7));//6
					vRetResult.addElement(rs.getString(8));//7
					vRetResult.addElement(rs.getString(9));//8
					// Slot 9 is payable minus balance, the amount already taken out of the
					// balance; payable 1000 with balance 400 gives 600.
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(2) - rs.getDouble(5),true));//9
					vRetResult.addElement(rs.getString(10));//10
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(11),true));//11
					vRetResult.addElement(rs.getString(12));//12
					
					
					// The first remove drops the ap index, which shifts its Vector into the same
					// position for the second remove. Slot 13 gets that Vector, or null for a
					// payable with no lines, so each record has 14 elements.
					iIndexOf = vAPCoaList.indexOf(rs.getString(1));
					if (iIndexOf > -1) {
						vAPCoaList.remove(iIndexOf);//remove - ap reference index
						vRetResult.addElement(vAPCoaList.remove(iIndexOf));//remove.. coa information
					}else
						vRetResult.addElement(null);
				}				
				rs.close();
				if (vRetResult.size() != 0) 
					return vRetResult;
				else{
					strErrMsg = "No Result found.";
					return null;
				}
			}catch(SQLException sqlE) {
				strErrMsg = "Error in Connection. Please try again.";
				System.out.println(strSQLQuery);				
				sqlE.printStackTrace();
				return null;
			}
		}
		
		String strAPInfoIndex = WI.fillTextValue("ap_info");
		String strAmountPayable = WI.fillTextValue("amt_payable");
		String strDatePosted = WI.fillTextValue("date_posted");
		String strItemDetail = WI.fillTextValue("item_detail");
		// The reference is turned into a quoted literal, and an empty field gives null, which the
		// check below rejects.
		String strReference = WI.getInsertValueForDB(WI.fillTextValue("reference"),true,null);
		String strLockDate = WI.fillTextValue("lock_date");
		
		if (strAPInfoIndex.length() == 0) {
			strErrMsg = "Please select AP Reference.";
			return null;
		}
		
		if (strAmountPayable.length() == 0) {
			strErrMsg = "Please enter amount payable. ";
			return null;
		}
		
		if (strDatePosted.length() == 0) {
			strErrMsg = "Please enter date posted.";
			return null;
		}
		
		strDatePosted = ConversionTable.convertTOSQLDateFormat(strDatePosted);
		if (strDatePosted == null) {
			strErrMsg = "Please enter date posted in mm/dd/yyyy format.";
			return null;
		}
				
		if (strItemDetail.length() == 0) {
			strErrMsg = "Please enter item detail.";
			return null;
		}
		
		if (strReference == null) {
			strErrMsg = "Please enter transaction refenrece. ";
			return null;
		}else{		
			// The reference must not be used by any existing payable.
			strSQLQuery = "select ap_processing_index from pur_ap_processing where reference = "+strReference;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strSQLQuery != null) {
				strErrMsg = "Reference number already used.";
				return null;
			} 
		}
		try {
			// A negative amount is sent to the NumberFormatException handler and gets the same
			// message as unparsable text; zero passes.
			double dAmtPayable = Double.parseDouble(strAmountPayable);
			if( dAmtPayable < 0d) 
				throw new NumberFormatException();

			//validate credit and debit chart of accounts.
			double dTotDebitAmt = 0d;
			String strCreditCOA = WI.fillTextValue("credit_coa");
			Vector vDebitCreditList = new Vector();
			String strCOAAccountName = null;
			int iIsPostable = 0;
			
			// One prepared lookup serves the credit account and every debit account. ACCOUNT_TYPE
			// 0 is treated as a header account that cannot take postings.
			PreparedStatement pstmtCOA = dbOP.getPreparedStatement("select coa_index,account_name,ACCOUNT_TYPE from ac_coa where complete_code = ? and is_valid = 1");
			// Without a credit account the payable is saved with no voucher and no debit/credit
			// rows. With one, the debit lines, the balance check and the lock date rules below all
			// apply.
			if (strCreditCOA.length() > 0) {
				pstmtCOA.setString(1, strCreditCOA);
				rs = pstmtCOA.executeQuery();
				if (rs.next()) {
					strCreditCOA = rs.getString(1);
					strCOAAccountName = rs.getString(2);
					iIsPostable = rs.getInt(3);
				}rs.close();
				
				if (strCreditCOA == null) {
					strErrMsg = "Can't find chart of account : " +WI.fillTextValue("credit_coa");
					return null;
				}else if (iIsPostable == 0) {
					strErrMsg = "Can't post to header account: " +WI.fillTextValue("credit_coa");
					return null;
				}
				//each entry: coa_index, is_debit, amount, account name
				vDebitCreditList.addElement(strCreditCOA);
				vDebitCreditList.addElement("0");
				vDebitCreditList.addElement(strAmountPayable);
				vDebitCreditList.addElement(strCOAAccountName);
				
				// total_debit is the number of debit rows the page offered, numbered from 1 in the
				// fields debit_coa_i and debit_coa_amt_i.
				int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("total_debit"),"0"));
				if (iMaxDisp == 0) {
					strErrMsg = "Debit Information not found.";
					return null;
				}			
			
				String strDebitCoa = null;
				String strDebitAmt = null;
				double dDebitAmt = 0d;
				for(int i = 1; i <= iMaxDisp; i++) {
					strDebitCoa = WI.fillTextValue("debit_coa"+i);
					strDebitAmt = WI.fillTextValue("debit_coa_amt"+i);

					// Rows with a blank code or amount, or an amount of zero or less, are skipped.
					// A positive amount is added to the total before its account is checked, and
					// an unknown or header account then fails the whole call.
					if(strDebitCoa.length() == 0 || strDebitAmt.length() == 0)
						continue;
					
					dDebitAmt = Double.parseDouble(strDebitAmt);
					if(dDebitAmt <= 0) //do not enter negatve amount
						continue;
					else
						dTotDebitAmt += dDebitAmt;
					
					pstmtCOA.setString(1, strDebitCoa);  
					rs = pstmtCOA.executeQuery();
					// Cleared before each lookup, so a code with no match reads as null instead of
					// reusing the previous row's account.
					strDebitCoa = null;
					iIsPostable = 0;
					if (rs.next()) {
						strDebitCoa = rs.getString(1);
						strCOAAccountName = rs.getString(2);
						iIsPostable = rs.getInt(3);
					}rs.close();
					
					if (strDebitCoa == null) {
						strErrMsg = "Can't find chart of account : " +WI.fillTextValue("debit_coa"+i);
						return null;
					}else if (iIsPostable == 0) {
						strErrMsg = "Can't post to header account: " +WI.fillTextValue("debit_coa"+i);
						return null;
					}

					
					vDebitCreditList.addElement(strDebitCoa);		//coa_index
					vDebitCreditList.addElement("1");
					vDebitCreditList.addElement(strDebitAmt); 
					vDebitCreditList.addElement(strCOAAccountName);
					
				}
				// Totals are compared as formatted text, so differences finer than formatFloat's
				// output are ignored. For example, payable 1000 with debits 600 and 400 passes,
				// while debits 600 and 300 fail.
				if (!CommonUtil.formatFloat(dTotDebitAmt, true).equals(CommonUtil.formatFloat(dAmtPayable, true))) {
					strErrMsg = "Debit/Credit amount does not match";
					return null;
				}
			
				// The lock date is optional except for school codes starting with CIT. For other
				// schools, a date that does not parse is simply stored as null.
				if (strLockDate.length() == 0)
					strLockDate = null;
				else
					strLockDate = ConversionTable.convertTOSQLDateFormat(strLockDate);
				
				if (strSchCode.startsWith("CIT") && (strLockDate == null || strLockDate.length() == 0)) {
					strErrMsg = "Please enter lock date in mm/dd/yyyy format.";
					return null;
				}
				
			}else {
				strCreditCOA = null;
				strLockDate = null;
			}
		
			synchronized (APPLY_LOCK) {
				dbOP.forceAutoCommitToFalse();
				// The placeholder row is tagged with the current time in milliseconds as
				// item_detail and read back by that tag to learn its generated
				// AP_PROCESSING_INDEX. The update below replaces the tag with the real item
				// detail.
				long lTimeNow = new Date().getTime();
				String strAPProcessingIndex = null;
				//insert placeholder row in ap main table.
				strSQLQuery = "insert into PUR_AP_PROCESSING (item_detail) values ('" +Long.toString(lTimeNow)+"')";
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					strErrMsg = "Failed to Insert in AP.";
					throw new SQLException();
				}
				//get AP Processing index
				strSQLQuery = "select AP_PROCESSING_INDEX from PUR_AP_PROCESSING where item_detail = '"+Long.toString(lTimeNow)+"'";
				
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				strAPProcessingIndex = rs.getString(1);
				rs.close();
				
				String strJVIndex = null;
				// A voucher is made only when a credit account was given. insertToJVFromAP
				// receives the line list plus reference, date posted, user and lock date, in that
				// order.
				if (strCreditCOA != null) {//debit is always AP-JV
					Vector vOtherInfo = new Vector();
					
					vOtherInfo.addElement(WI.fillTextValue("reference"));
					vOtherInfo.addElement(strDatePosted);
					vOtherInfo.addElement(strAuthID);
					vOtherInfo.addElement(strLockDate);
					
					strJVIndex = insertToJVFromAP(dbOP, vDebitCreditList, vOtherInfo);
					// insertToJVFromAP has already set strErrMsg; the rollback also removes the
					// placeholder row.
					if (strJVIndex == null) {
						dbOP.rollbackOP();
						return null;
					}					
				}
				
				//update the main info.
				strSQLQuery = "update PUR_AP_PROCESSING set AMOUNT_PAYABLE = "+strAmountPayable+", " +
						" DATE_POSTED = '"+strDatePosted+"',PROCESS_STAT_=0, BALANCE="+strAmountPayable+
						",AP_INFO_INDEX="+strAPInfoIndex+",ITEM_DETAIL="+WI.getInsertValueForDB(strItemDetail, true, null) +
						",REFERENCE="+strReference +
						", CREATE_DATE='"+WI.getTodaysDate()+"',ENCODED_BY="+strAuthID+", LOCK_DATE_="+
						WI.getInsertValueForDB(strLockDate, true, null)+",jv_ref = "+strJVIndex+
						" where AP_PROCESSING_INDEX = "+strAPProcessingIndex;

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
					throw new SQLException();
				
				if (strCreditCOA != null) {
					//insert debit/credit detail rows.
					strSQLQuery = "insert into PUR_AP_PROCESSING_DC(AP_PROCESSING_INDEX, COA_INDEX,IS_DEBIT,AMOUNT) values (" +strAPProcessingIndex+",?,?,?)";
					pstmtCOA = dbOP.getPreparedStatement(strSQLQuery);
					while (vDebitCreditList.size() > 0) {
						pstmtCOA.setInt(1, Integer.parseInt((String)vDebitCreditList.remove(0)));
						pstmtCOA.setInt(2, Integer.parseInt((String)vDebitCreditList.remove(0)));
						pstmtCOA.setDouble(3, Double.parseDouble((String)vDebitCreditList.remove(0)));
						vDebitCreditList.remove(0); //account name is not stored
	
						if (pstmtCOA.executeUpdate() <= 0) {
							strErrMsg = "Error in inserting debit/credit information.";
							throw new SQLException();
						}
					}
				}
			}//synchronized block.
			// The commit comes after the synchronized block. On success, auto-commit is turned
			// back on just before the empty Vector is returned.
			dbOP.commitOP();			
		}catch(SQLException sqlE) {
			dbOP.rollbackOP();
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}catch(NumberFormatException nfe) {
			strErrMsg = "Please enter payable amount in correct format. For example 10000";
			return null;
		}
		
		dbOP.forceAutoCommitToTrue();
		return vRetResult;
	}
	
	//if jv_ref != null.. means there is already an old entry in JV.. attempt to update it.
	public boolean editAPVAccountInfo(DBOperation dbOP, HttpServletRequest req, 
							String strJVIndex, int iAction)
	{
		String strSQLQuery = null;
		ResultSet rs = null;
		double dCredit = 0d;
		double dDebit = 0d;
		Vector vDCInfo = new Vector();
		String strAPProcessingIndex = null;
		String strLockDate = null;
		
		try{
			// Finds the payable that owns voucher strJVIndex. No payable, or one with a lock date,
			// returns false with a message.
			strSQLQuery = "select ap_processing_index,lock_date_ from PUR_AP_PROCESSING where jv_ref = " + strJVIndex;
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strAPProcessingIndex = rs.getString(1);
				strLockDate = ConversionTable.convertMMDDYYYY(rs.getDate(2),true);
			}
			rs.close();
			
			if (strAPProcessingIndex == null) {
				strErrMsg = "AP Main information not found.";
				return false; 
			}
			
			if (strLockDate != null) {
				strErrMsg = "Failed to proceed. AP is locked.";
				return false;
			}
		
			//get debit/credit information from JV, update balance column from main AP table.
			strSQLQuery = "select sum(amount), is_debit from ac_jv_dc where jv_index = " + strJVIndex+" group by is_debit";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				if (rs.getInt(2) == 1) {//debit
					dDebit = Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(1),true), ",",""));
				}else {//credit
					dCredit = Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(1),true), ",",""));
				}
			}rs.close();
			
			// An unbalanced or empty voucher leaves the payable as it is, and the call still
			// reports success.
			if (dDebit != dCredit || dDebit == 0.0)
				return true;
			//delete old information. update main table.
			strSQLQuery = "select coa_index, amount, is_debit from ac_jv_dc where jv_index = " + strJVIndex; 
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vDCInfo.addElement(new Integer(rs.getInt(1)));
				vDCInfo.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(2),true),",",""));
				vDCInfo.addElement(rs.getString(3));
			}
			rs.close();
			
			// Both the payable amount and the balance are set to the voucher's credit total.
			// Credits of 1500 make both 1500, even if part of the balance had already been
			// requested.
			strSQLQuery = "update PUR_AP_PROCESSING set amount_payable = "+String.valueOf(dCredit)+", balance = " +String.valueOf(dCredit) +
						" where ap_processing_index = " +strAPProcessingIndex;
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in updating AP Main - 01";
				return false;
			}
			
			// The payable's detail rows are replaced wholesale by the voucher's lines.
			strSQLQuery = "delete from PUR_AP_PROCESSING_DC where ap_processing_index = "+strAPProcessingIndex;
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in updating AP Detail - 02";
				return false;
			}

			while(vDCInfo.size() > 0) {
				//removes coa_index, then is_debit, then amount
				strSQLQuery = "insert into PUR_AP_PROCESSING_DC (ap_processing_index, coa_index, is_debit, amount) values ("+strAPProcessingIndex+
							","+vDCInfo.remove(0)+","+vDCInfo.remove(1)+","+vDCInfo.remove(0) + ")"; 
				
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					strErrMsg = "Error in updating AP Detail - 03";
					return false;
				}
				
			}
			
		}catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query in updating AP.";
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	//creates the AP journal voucher with its debit/credit entries and returns the jv index.
	private String insertToJVFromAP(DBOperation dbOP, Vector vDCInfo, Vector vOtherInfo) {
		String strSQLQuey = null;
		ResultSet rs = null;
		Vector vRetVector = new Vector();
		WebInterface WI = new WebInterface();
		
		// vOtherInfo is positional: 0 reference text, 1 voucher date, 2 encoding user index, 3
		// lock date or null. vDCInfo is the four-element line list built by
		// operateOnProcessAPManualNew.
		String strJVNumber = (String)vOtherInfo.elementAt(0);
		String strJVIndex = null;

		//get a random number.
		long lSeed = new Date().getTime();
		// Draws until the value is above 9, so the number is two digits from 10 to 98. With 37 and
		// reference INV5, the default voucher number is APJ-37-INV5.
		Random rand = new Random(lSeed);
		int iRanNo = 0;
		do{iRanNo = rand.nextInt(99);}while(iRanNo <= 9);
		
		strJVNumber = "APJ-"+Integer.toString(iRanNo)+"-" +strJVNumber;
		
		// A voucher with a lock date is created locked, and one without is created open.
		String strIsLocked = "1";//by default it is locked.. 
		if (vOtherInfo.elementAt(3) == null)
			strIsLocked = "0";
		
		//automatic generated number for this school code.
		String strSQLQuery = null;
		String strSchCode = dbOP.getSchoolIndex();		
		// For school codes starting with UPH, the suffix becomes a yearly sequence. The count of
		// type-12 vouchers dated in the same year as the voucher date, plus one, is zero-padded to
		// five digits, so 41 earlier vouchers give APJ-nn-00042. The year is the first four
		// characters of the date.
		if (strSchCode.startsWith("UPH") ) {
			String strDateFr = (String)vOtherInfo.elementAt(1);	
			strDateFr = strDateFr.substring(0, 4)+"-01-01";
			String strDateTo = strDateFr.substring(0, 4)+"-12-31";
			strSQLQuery = "select count(*) from ac_jv where jv_type = 12 and JV_DATE between '"+strDateFr+"' and '"+strDateTo+"'";
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strSQLQuery == null)
				strSQLQuery = "0";
			strJVNumber = Integer.toString(Integer.parseInt(strSQLQuery)+1);
			for(int i = strJVNumber.length(); i < 5; i++)
				strJVNumber = "0" + strJVNumber;
			
			strJVNumber = "APJ-"+Integer.toString(iRanNo)+"-" +strJVNumber;
		}
		// For any school code not starting with CIT, the number comes from JvCD.autoGenCDJV for
		// type 12 and replaces what was built above.
		if (!strSchCode.startsWith("CIT") )	
			strJVNumber = new JvCD().autoGenCDJV(dbOP,12,false);
		
		if (strJVNumber == null) {
			strErrMsg = "Error in getting Voucher Number.";
			return null;
		}
		
		// jv_type 12 and is_cd 0 mark the voucher, and the lookup below finds it again by number
		// and type.
		strSQLQuery = "insert into ac_jv "+
			"(JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,Lock_date, IS_LOCKED,jv_type,is_cd) "+
			"values('" + strJVNumber + "', '"+vOtherInfo.elementAt(1) + "', '" + WI.getTodaysDate() +"',"+
			vOtherInfo.elementAt(2) +
			", " +WI.getInsertValueForDB((String)vOtherInfo.elementAt(3),true,null)+
			","+strIsLocked+",12, 0)"; 
		
		try {
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in inserting to APJ.";
				return null;
			}
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+ strJVNumber+"' and jv_type = 12";
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			strJVIndex = rs.getString(1);
			rs.close();
			
			// All lines go into group 1, with PARTICULAR set to the account name (element 3), then
			// coa_index (0), amount (2) and is_debit (1).
			strSQLQuery = "insert into AC_JV_DC "+
								"(JV_INDEX,GROUP_NUMBER,PARTICULAR,COA_INDEX,AMOUNT,IS_DEBIT) "+
								"values ("+strJVIndex+",1,";
			String strSQLQueryIns = null;
			for(int i = 0; i < vDCInfo.size(); i +=4) {
				strSQLQueryIns = strSQLQuery + WI.getInsertValueForDB((String)vDCInfo.elementAt(i+3),true,null)+","+ 
										(String)vDCInfo.elementAt(i) + "," +(String)vDCInfo.elementAt(i+2)+","+
										(String)vDCInfo.elementAt(i+1)+
										")"; 
				if (dbOP.executeUpdateWithTrans(strSQLQueryIns, null, null, false) == -1) {
					strErrMsg = "Failed to insert into APJ2.";
					return null;
				}
			}
			// A single group row explains group 1 for every AP voucher.
			strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER,EXPLANATION) values ("+strJVIndex+",1,'AP Journal')";
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Failed to insert into APJ3";
				return null;
			}
			
			// On any failure null is returned without a rollback here; operateOnProcessAPManualNew
			// rolls back when it sees null.
			return strJVIndex;
		}catch(SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		
	}
	
	/**
	 * PUR_AP_PROCESSING
	 * pass iAction -> 0 - delete
	 * 4 - view all with balance
	 * any other - add new
	**/
	public Vector operateOnProcessAPManual(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if (strSchCode == null)	
			strSchCode = "";
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex") ;
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again."; 
			return null;
		}
		
		String strInfoIndex = WI.fillTextValue("info_index");
		
		if (strInfoIndex.length() == 0 && (iAction == 0)) {
				strErrMsg = "Refrence index is missing. Please try again."; 
				return null;
		}
		
		if (iAction == 0) {//delete row
			strSQLQuery = "select ap_processing_index from pur_ap_processing where (balance is null or AMOUNT_PAYABLE = BALANCE) " +
							" and ap_processing_index = "+strInfoIndex;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strSQLQuery == null) {
				strErrMsg = "Already paid. Delete failed."; 
				return null;
			}
				
			// A payable with a lock date cannot be deleted. Unlike the newer method, no voucher or
			// detail rows are touched.
			strSQLQuery = "select ap_processing_index from pur_ap_processing where LOCK_DATE_ is not null and ap_processing_index = "+strInfoIndex;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strSQLQuery != null) {
				strErrMsg = "AP already locked. Delete failed."; 
				return null;
			}
			
			 strSQLQuery ="delete from pur_ap_processing where ap_processing_index = "+strInfoIndex;
			 if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) {
				 	strErrMsg = "Error in Connection. Please try again.";
					System.out.println(strSQLQuery);					
					return null;
			 }
			 return new Vector();
		}
		
		
		// Lists payables with a remaining balance like the newer method, but without debit/credit
		// lines.
		if (iAction == 4) {
			try{
				Vector vCOAIndex = new Vector();
				// Each record has 14 elements: slots 11 and 12 are selected as null literals, and
				// slot 13 is the lock date.
				strSQLQuery = "select AP_PROCESSING_INDEX,AMOUNT_PAYABLE,DATE_POSTED,TO_PROCESS_AMT,BALANCE,ITEM_DETAIL," +
					"REFERENCE,supplier_code, supplier_name,ITEM_DELIVERY_INDEX, null, null,LOCK_DATE_ " +
					" FROM pur_ap_processing join AC_AP_BASIC_INFO on (AC_AP_BASIC_INFO.AP_INFO_INDEX = pur_ap_processing.AP_INFO_INDEX) " +
					" join PUR_SUPPLIER_PROFILE on (PUR_SUPPLIER_PROFILE.profile_index = AC_AP_BASIC_INFO.supplier_index) " +
					" where BALANCE > 0 order by DATE_POSTED, supplier_code, supplier_name ";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));//0
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(2),true));//1
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));//2
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(4),true));//3
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(5),true));//4
					vRetResult.addElement(rs.getString(6));//5
					vRetResult.addElement(rs.getString(7));//6
					vRetResult.addElement(rs.getString(8));//7
					vRetResult.addElement(rs.getString(9));//8
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(2) - rs.getDouble(5),true));//9
					vRetResult.addElement(rs.getString(10));//10
					vRetResult.addElement(rs.getString(11));//11
					vRetResult.addElement(rs.getString(12));//12
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(13),true));//13
					// Account indexes from slots 11 and 12 are gathered without duplicates.
					if (rs.getString(11) != null) {
						if (vCOAIndex.indexOf(rs.getString(11)) == -1)
							vCOAIndex.addElement(rs.getString(11));
						if (vCOAIndex.indexOf(rs.getString(12)) == -1)
							vCOAIndex.addElement(rs.getString(12));
					}
					
				}
				rs.close();
				// Returns the records as they are when there are none, or when no record had
				// account indexes.
				if (vRetResult.size() == 0 || vCOAIndex.size() == 0) 
					return vRetResult;
				
				
				int iIndexOf = 0;
				String strTemp = null;
				
				// vCOAIndex is reused as a flat list of index, code, name triples. A matched index
				// is replaced in the record by its code and name joined with <br>, and the step of
				// 14 walks one record at a time.
				strSQLQuery = "select coa_index, complete_code, account_name from ac_coa where " +
						"coa_index in ("+CommonUtil.convertVectorToCSV(vCOAIndex)+") and is_valid = 1";
				rs = dbOP.executeQuery(strSQLQuery);
				vCOAIndex.removeAllElements();
				while(rs.next()) {
					vCOAIndex.addElement(rs.getString(1));
					vCOAIndex.addElement(rs.getString(2));
					vCOAIndex.addElement(rs.getString(3));
				}rs.close();
				
				for(int i = 0; i < vRetResult.size(); i += 14) {
					if (vRetResult.elementAt(i+11) != null) {
						iIndexOf = vCOAIndex.indexOf(vRetResult.elementAt(i+11));
						if (iIndexOf != -1) {
							strTemp = (String)vCOAIndex.elementAt(iIndexOf+1)+"<br>"+(String)vCOAIndex.elementAt(iIndexOf+2);
							vRetResult.setElementAt(strTemp,i+11);
							iIndexOf = vCOAIndex.indexOf(vRetResult.elementAt(i+12));
							if (iIndexOf != -1) {
								strTemp = (String)vCOAIndex.elementAt(iIndexOf+1)+"<br>"+(String)vCOAIndex.elementAt(iIndexOf+2);
								vRetResult.setElementAt(strTemp,i+12);
							}
						}
					}
				}
				return vRetResult;
			}catch(SQLException sqlE) {
				strErrMsg = "Error in Connection. Please try again.";
				System.out.println(strSQLQuery);				
				sqlE.printStackTrace();
				return null;
			}
		}
		
		String strAPInfoIndex = WI.fillTextValue("ap_info");
		String strAmountPayable = WI.fillTextValue("amt_payable");
		String strDatePosted = WI.fillTextValue("date_posted");
		String strItemDetail = WI.fillTextValue("item_detail");
		String strReference = WI.getInsertValueForDB(WI.fillTextValue("reference"),true,null);
		
		if (strAPInfoIndex.length() == 0) {
			strErrMsg = "Please select AP Reference.";
			return null;
		}
		
		if (strAmountPayable.length() == 0) {
			strErrMsg = "Please enter amount payable. ";
			return null;
		}
		
		if (strDatePosted.length() == 0) {
			strErrMsg = "Please enter date posted.";
			return null;
		}
		
		strDatePosted = ConversionTable.convertTOSQLDateFormat(strDatePosted);
		if (strDatePosted == null) {
			strErrMsg = "Please enter date posted in mm/dd/yyyy format.";
			return null;
		}
				
		if (strItemDetail.length() == 0) {
			strErrMsg = "Please enter item detail.";
			return null;
		}
		
		// Reference uniqueness is checked only when the school code starts with AUF.
		if (strReference == null) {
			strErrMsg = "Please enter transaction refenrece. ";
			return null;
		}else if (strSchCode.startsWith("AUF")){		
			strSQLQuery = "select ap_processing_index from pur_ap_processing where reference = "+strReference;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strSQLQuery != null) {
				strErrMsg = "Reference number already used.";
				return null;
			} 
		}
		try {
			String strCreditCOA = WI.fillTextValue("credit_coa");
			if (strCreditCOA.length() > 0) {//validate credit coa
				strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strCreditCOA+"' and is_valid = 1";
				strCreditCOA = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if (strCreditCOA == null) {
					strErrMsg = "Can't find chart of account : " +WI.fillTextValue("credit_coa");
					return null;
				}
			}else {
				strCreditCOA = null;
			}
		
			// A negative amount goes to the NumberFormatException handler; zero passes.
			double dAmtPayable = Double.parseDouble(strAmountPayable);
			if( dAmtPayable < 0d) 
				throw new NumberFormatException();

			//insert into ap main table.
			strSQLQuery = "insert into PUR_AP_PROCESSING (AMOUNT_PAYABLE,DATE_POSTED,PROCESS_STAT_,BALANCE," +
							"AP_INFO_INDEX,ITEM_DETAIL,REFERENCE,CREATE_DATE,ENCODED_BY,LOCK_DATE_) values ("+
								strAmountPayable+",'"+strDatePosted+"',0,"+strAmountPayable+","+
								strAPInfoIndex+","+WI.getInsertValueForDB(strItemDetail, true, null)+","+strReference+
								",'"+WI.getTodaysDate()+"',"+strAuthID+",null) ";
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
				throw new SQLException();
		}catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}catch(NumberFormatException nfe) {
			strErrMsg = "Please enter payable amount in correct format. For example 10000";
			return null;
		}
		return vRetResult;
	}
	
	//ajax update record.
	public String ajaxUpdateProcessAPManual(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);

		// The posted info value is both the new value and the reply on failure, so a failed call
		// echoes it back with the reason in strErrMsg.
		String strOriginalVal = WI.fillTextValue("info");
		String strPageAction = WI.fillTextValue("page_action");
		if (strPageAction.length() == 0) {
			strErrMsg = "Page action is empty.";
			return strOriginalVal;
		}
		// Only page action 1 (change the amount) and 2 (change the date posted) are accepted.
		if (!(strPageAction.equals("1") || strPageAction.equals("2"))) {
			strErrMsg = "Wrong page action call.";
			return strOriginalVal;
		}
		
		
		String strInfoIndex = WI.fillTextValue("ref");
		if (strInfoIndex.length() == 0) {
			strErrMsg = "Refernece index is missing."; 
			return strOriginalVal;
		}
		
		if (strPageAction.equals("1")) {
			String strNewAmount = WI.fillTextValue("info");
			try {
				double dAmtInDB = 0d; double dBalanceInDB = 0d; double dNewAmount = Double.parseDouble(strNewAmount);
				double dNewBalance = 0d;
				if (dNewAmount <= 0d) {
					strErrMsg = "Please enter a valid amount.";
					return strOriginalVal;
				}
				
				strSQLQuery = "select AMOUNT_PAYABLE,BALANCE from PUR_AP_PROCESSING where AP_PROCESSING_INDEX="+strInfoIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next()) {
					dAmtInDB = rs.getDouble(1);
					dBalanceInDB = rs.getDouble(2);
				}rs.close();
				
				// A stored payable of zero, which is also what remains when no row matched, is
				// reported as not found.
				if (dAmtInDB == 0d) {
					strErrMsg = "Reference is not found."; return strOriginalVal;
				}
				
				//get calculate the difference.
				dNewBalance = dNewAmount - (dAmtInDB - dBalanceInDB);
				if (dNewBalance < 0d) {
					strErrMsg = "Can't reduce more than "+CommonUtil.formatFloat((dAmtInDB - dBalanceInDB),true);
					return strOriginalVal;
				}
				
				strSQLQuery = "update PUR_AP_PROCESSING set amount_payable = "+dNewAmount+", balance = "+dNewBalance+
								" where AP_PROCESSING_INDEX=" + strInfoIndex;
				// Unlike most updates in this class, this call passes the session's
				// login_log_index, the table name and true to executeUpdateWithTrans.
				if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), 
						"PUR_AP_PROCESSING", true) == -1) 
					throw new SQLException();
				return strNewAmount;							
			}catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery";
				return strOriginalVal;
			} 
			
		}else if (strPageAction.equals("2")) {
			String strDatePosted = WI.fillTextValue("info");
			
			// A blank or unparsable date is refused before any update runs.
			strDatePosted = ConversionTable.convertTOSQLDateFormat(strDatePosted);
			if (strDatePosted == null || strDatePosted.length() == 0) {
				strErrMsg = "Please enter date posted in mm/dd/yyyy format.";
				return strOriginalVal;
			}
			
			//create sql query. update the new date.
			strSQLQuery = "update PUR_AP_PROCESSING set DATE_POSTED = '"+strDatePosted+"' where AP_PROCESSING_INDEX="+strInfoIndex;
			if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "PUR_AP_PROCESSING", true) == -1) {
				strErrMsg = "Error in SQLQuery.";
				return strOriginalVal;
			}
			return WI.fillTextValue("info");
		}else { 
			strErrMsg = "No Action defiled. It should be 1 or 2";
			return strOriginalVal;
		}
	}
	
	/**
	 * PUR_AP_PROCESSING
	 * pass iAction -> 5 - view all supplier who has payable amount
	 * 6 - view all payment request for this supplier.
	 * 
	 * 1 - add new payment request for a reference
	 * 0 - delete payment request
	 * 
	 * 7 - view AP Processing
	**/	
	public Vector operateOnAPRequestForPayment(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex") ;
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again."; 
			return null;
		}
		
		// View 7 reads the supplier from a request attribute set by the caller, not from a form
		// field. It lists that supplier's payables with a balance, newest first, at 11 elements
		// per record.
		if (iAction == 7) {
			strSQLQuery = "select " +
					"supplier_code,supplier_name,reference, AC_AP_BASIC_INFO.supplier_index, AP_PROCESSING_INDEX," +
					"TO_PROCESS_AMT,BALANCE,(AMOUNT_PAYABLE -BALANCE),AMOUNT_PAYABLE,item_detail,date_posted " +
					" from PUR_AP_PROCESSING join AC_AP_BASIC_INFO on " +
					"(AC_AP_BASIC_INFO.AP_INFO_INDEX = PUR_AP_PROCESSING.AP_INFO_INDEX) " +
					"join PUR_SUPPLIER_PROFILE on (PUR_SUPPLIER_PROFILE.profile_index = AC_AP_BASIC_INFO.supplier_index) " +
					"where AC_AP_BASIC_INFO.supplier_index = "+WI.getInsertValueForDB((String)req.getAttribute("supplier_ref"), true, null)+" " +
					" and balance >0 " +
					"order by DATE_POSTED desc";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()) {
					vRetResult.addElement(rs.getString(1));//0
					vRetResult.addElement(rs.getString(2));//1
					vRetResult.addElement(rs.getString(3));//2
					vRetResult.addElement(rs.getString(4));//3
					vRetResult.addElement(rs.getString(5));//4
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(6),true));//5
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(7),true));//6
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(8),true));//7
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(9),true));//8
					vRetResult.addElement(rs.getString(10));//9
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(11)));//10
				}
				rs.close();
				if (vRetResult.size() != 0) 
					return vRetResult;
				else {
					strErrMsg = "No result found.";
					return null;
				}
			}catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
			
		}
		
		// Returns one six-element record per supplier: summed payable, to-process and balance,
		// then code, name and supplier index.
		if (iAction == 5) {//get total payment request for every supplier which has payable.
			 strSQLQuery = "select sum(AMOUNT_PAYABLE), sum(TO_PROCESS_AMT), sum(balance)," +
			 		"supplier_code, supplier_name,supplier_index " +
			 		"from PUR_AP_PROCESSING " +
					"join AC_AP_BASIC_INFO on (AC_AP_BASIC_INFO.AP_INFO_INDEX = PUR_AP_PROCESSING.AP_INFO_INDEX) " +
					"join PUR_SUPPLIER_PROFILE on (PUR_SUPPLIER_PROFILE.profile_index = AC_AP_BASIC_INFO.supplier_index) " +
					"where balance > 0 " +
					"group by supplier_code, supplier_name, supplier_index order by supplier_code";
			 try {
				 rs = dbOP.executeQuery(strSQLQuery);
				 while(rs.next()) {
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(1),true));//0
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(2),true));//1
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(3),true));//2
					vRetResult.addElement(rs.getString(4));//3
					vRetResult.addElement(rs.getString(5));//4
					vRetResult.addElement(rs.getString(6));//5
				 }
				 rs.close();
				 if (vRetResult.size() != 0)
					 return vRetResult;
				 
				 strErrMsg = "No Payble found.";
				 return null;
			 }catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			 }
		}
		
		if (iAction == 6) {//get payment request to process
			// The optional supplier filter also comes from a request attribute. strSQLQuery
			// briefly holds that clause before it is folded into the full query.
			strSQLQuery = (String)req.getAttribute("supplier_ref");
			
			if (strSQLQuery != null) {
				strSQLQuery = " and AC_AP_BASIC_INFO.supplier_index = "+WI.getInsertValueForDB(strSQLQuery, true, null);
			}else
				strSQLQuery = "";
			
			// Lists only requests not yet tied to a CD voucher, ordered by supplier code and
			// payment date.
			strSQLQuery = "select supplier_code, supplier_name,PAYMENT_REQ_INDEX,AMOUNT_REQUESTED, PAYMENT_DATE, " +
							"item_detail from AC_AP_PMT_REQUEST " +
							"join PUR_AP_PROCESSING on (PUR_AP_PROCESSING.AP_PROCESSING_INDEX = AC_AP_PMT_REQUEST.AP_PROCESSING_INDEX) " +
							"join AC_AP_BASIC_INFO on (AC_AP_BASIC_INFO.ap_info_index = PUR_AP_PROCESSING.ap_info_index) " +
							"join PUR_SUPPLIER_PROFILE on (PUR_SUPPLIER_PROFILE.profile_index = AC_AP_BASIC_INFO.supplier_index) " +
			 				" where CD_PAID_INDEX is null "+strSQLQuery+" " +
			 				"order by supplier_code, payment_date";
			String strTemp = null;
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()) {
					// The first of each record's five elements is a group header. It is "code :::
					// name" on the first row, only the code when the supplier code changes, and
					// null for further rows of the same supplier.
					if (strTemp == null) {
						strTemp = rs.getString(1);
						vRetResult.addElement(strTemp+" ::: "+rs.getString(2));
					}else if (strTemp != null && !strTemp.equals(rs.getString(1)) ) {
						strTemp = rs.getString(1);
						vRetResult.addElement(strTemp);
					}else
						vRetResult.addElement(null);
					
					
					vRetResult.addElement(rs.getString(3));//1
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(4),true));//2
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));//3
					vRetResult.addElement(rs.getString(6));//4
				}
				rs.close();
				if (vRetResult.size() != 0) 
					return vRetResult;
				else {
					strErrMsg = "No result found.";
					return null;
				}
			}catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery";
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		
		//delete..
		if (iAction == 0) {
			String strInfoIndex = WI.fillTextValue("info_index");
			if (strInfoIndex.length() == 0) {
				strErrMsg = "Error in getting reference index.";
				return null;
			}
			
			// A request already mapped to a CD voucher cannot be deleted.
			strSQLQuery = "select AMOUNT_REQUESTED,CD_PAID_INDEX,AP_PROCESSING_INDEX from AC_AP_PMT_REQUEST where PAYMENT_REQ_INDEX = " +strInfoIndex;
			try {
				double dRequestedAmt = 0d;
				double dToProcessAmt = 0d;
				double dBalance = 0d;
				String strAPProcessingIndex = null;
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next()) {
					if (rs.getString(2) != null) {
						rs.close();
						strErrMsg = "Already paid. Delete failed.";
						return null;
					}
					dRequestedAmt = rs.getDouble(1);
					strAPProcessingIndex = rs.getString(3);
				}
				rs.close();
				
				if (strAPProcessingIndex == null) {
					strErrMsg = "Data not found in payment request table. Wrong mapping of request reference. Please refresh the page and try again.";
					return null;
				}
				
				strSQLQuery = "select TO_PROCESS_AMT,BALANCE from PUR_AP_PROCESSING where AP_PROCESSING_INDEX =" + strAPProcessingIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next()) {
					dToProcessAmt = rs.getDouble(1);
					dBalance = rs.getDouble(2);
				}else {
					strErrMsg = "Record not found in AP Processing table. Error in un-likely. Please contact system admin.";
					return null;
				}rs.close();
				
				
				//update process amt and balance from pur_ap_processing table
				dToProcessAmt -= dRequestedAmt;
				dBalance += dRequestedAmt;
				
				// The delete and the payable update run in one transaction, and a failure in
				// either one is rolled back in the catch.
				dbOP.forceAutoCommitToFalse();
				strSQLQuery = "delete from AC_AP_PMT_REQUEST where PAYMENT_REQ_INDEX = "+strInfoIndex;
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
					throw new SQLException();
				
				//update pur_ap_processing table.
				strSQLQuery = "update PUR_AP_PROCESSING set TO_PROCESS_AMT = "+dToProcessAmt+",BALANCE="+dBalance+
								" where AP_PROCESSING_INDEX =" +strAPProcessingIndex;
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
					throw new SQLException();
				
				dbOP.commitOP();
				dbOP.forceAutoCommitToTrue();
				
				return new Vector();
				
			}catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery";
				dbOP.rollbackOP();
				return null;
			}
		}
		
		
		//save batch payment request.
		if (iAction == 1) {
			// max_disp is the number of rows on the page. Row i uses the fields checkboxi,
			// to_processi and date_i.
			int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"),"0"));
			if (iMaxDisp == 0) {
				strErrMsg = "No list found to process.";
				return null;
			}
			
			int iRequested = 0;
			PreparedStatement pstmtChkAP = null;
			PreparedStatement pstmtUpdateAP = null;
			PreparedStatement pstmtInsPmtReq = null;
			String strAmtPayable = null;
			String strDate = null;
			String strAPProcessingIndex = null;
			int iErrLoc = 0;
			double dTemp = 0;
			double dNewBalance = 0d;
			double dProcessAmt = 0d;
			
			
			// This supplier_ref is a form field. It is stored as SUPPLIER_REF on each request, the
			// column payDues groups and maps by.
			String strSupplierIndex = WI.fillTextValue("supplier_ref");
			if (strSupplierIndex.length() == 0) {
				strErrMsg = "Supplier reference is missing.";
				return null;
			}
					
			try {
				// Three statements are prepared once and reused for every row; the insert embeds
				// the user and today's date as literals.
				strSQLQuery = "select AMOUNT_PAYABLE,balance from PUR_AP_PROCESSING where AP_PROCESSING_INDEX = ?";
				pstmtChkAP = dbOP.getPreparedStatement(strSQLQuery);
				
				strSQLQuery = "update PUR_AP_PROCESSING set TO_PROCESS_AMT = ?, balance = ? where AP_PROCESSING_INDEX = ?";			
				pstmtUpdateAP = dbOP.getPreparedStatement(strSQLQuery);
				
				strSQLQuery = "insert into AC_AP_PMT_REQUEST (AMOUNT_REQUESTED,PAYMENT_DATE,AP_PROCESSING_INDEX," +
								"ENCODED_BY,CREATE_DATE,supplier_ref) values (?,?,?,"+
								strAuthID+",'"+WI.getTodaysDate()+"',?)";
				pstmtInsPmtReq = dbOP.getPreparedStatement(strSQLQuery);
				
				// All rows share one transaction, so a bad date, an overdraft or a failed write
				// rolls back the rows already written.
				dbOP.forceAutoCommitToFalse(); 
				for (int i = 0; i < iMaxDisp; i++) {
					strAPProcessingIndex = WI.fillTextValue("checkbox"+i);
					strAmtPayable = WI.fillTextValue("to_process"+i);
					strDate = WI.fillTextValue("date_"+i);
					// Unticked or incomplete rows and amounts of zero or less are skipped. An
					// unparsable amount throws and lands in the general handler.
					if (strAPProcessingIndex.length() == 0 || strAmtPayable.length() == 0 || strDate.length() == 0)
						continue; 
					
					dTemp = Double.parseDouble(strAmtPayable);
					if (dTemp <= 0)
						continue;
					
					// Counted before the date and balance checks, so a row whose stored balance is
					// zero is counted but writes nothing.
					++iRequested;//this many record needs to be written.
					
					strDate = ConversionTable.convertTOSQLDateFormat(strDate);
					if (strDate == null || strDate.length() == 0) {
						strErrMsg = "Please enter data in mm/dd/yyyy format.";
						dbOP.rollbackOP();
						return null;
					}
					// iErrLoc records the step for the SQL error message: 0 for the lookup, 1 for
					// the payable update, 2 for the request insert.
					iErrLoc = 0;
					pstmtChkAP.setString(1, strAPProcessingIndex);
					rs = pstmtChkAP.executeQuery();
					dNewBalance = 0d;
											
					if(rs.next()) {
						dProcessAmt = rs.getDouble(1);//amount payable..
						dNewBalance = rs.getDouble(2);//balance
					}
					rs.close();
					
					//check if dNewBalance is 0, cross check with database. and then insert..
					if (dNewBalance != 0d) {
						// The requested amount moves from the balance to to-process, where
						// to-process is the payable minus the new balance. Payable 1000, balance
						// 700 and a request of 200 give balance 500 and to-process 500. A request
						// larger than the balance is refused.
						dNewBalance = dNewBalance - dTemp;
						dProcessAmt = dProcessAmt - dNewBalance;
						
						if (dNewBalance < 0d) {
							strErrMsg = "Please check the payment amount. Payment should not exceed balance amount.";
							dbOP.rollbackOP();
							return null;
						}
						
						iErrLoc = 1;						
						pstmtUpdateAP.setDouble(1, dProcessAmt);
						pstmtUpdateAP.setDouble(2, dNewBalance);
						pstmtUpdateAP.setString(3, strAPProcessingIndex);
						if(pstmtUpdateAP.executeUpdate() != 1) {
							strErrMsg = "Error in update AP Processing record.";
							dbOP.rollbackOP();
							return null;
						}
						
						iErrLoc = 2;						
						pstmtInsPmtReq.setDouble(1, dTemp);
						pstmtInsPmtReq.setString(2, strDate);
						pstmtInsPmtReq.setString(3, strAPProcessingIndex);
						pstmtInsPmtReq.setString(4, strSupplierIndex);
						if (pstmtInsPmtReq.executeUpdate() != 1){
							strErrMsg = "Error in saving payment request information.";
							dbOP.rollbackOP();
							return null;
						}
						
					}
				}
				
				// Reached with nothing written, because no row passed the skips above.
				if (iRequested == 0) {
					strErrMsg = "Please selected atleast one record to save information.";
					return null;
				}
				// On success strErrMsg carries the count of accepted rows as an information
				// message.
				strErrMsg = "Total records processed successfully : "+iRequested;
			}catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery. Error Location : "+iErrLoc;				
				dbOP.rollbackOP();
				return null;
			}catch (Exception e) {
				e.printStackTrace();
				strErrMsg = "Please enter all amount > 0";
				dbOP.rollbackOP();
				return null;
			}
			dbOP.commitOP();
			return new Vector();
		}
		
		// Any other action code ends here with null.
		strErrMsg = "Wrong page action.. request hit the EOL.";
		return null;
	}
	
	
	/**
	 * AC_AP_PMT_REQUEST
	 * pass iAction -> 3 - view pending payment schedules
	 * 5 - view payment schedules paid under a CD
	 * 4 - view CD information
	 * 
	 * 1 - add mapping of CD to a particular supplier payable request
	 * 0 - delete mapping of CD to a particular supplier payable request
	 * 50 - delete all mappings of a CD
	**/	
	public Vector payDues(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		if ( req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are aleady logged out. Please login again.";
			return null;
		}
		
		if (iAction == 3) {
			// Sums pending requests (no CD) per supplier and payment date. The left join adds the
			// payee name when a payee record links to the supplier. Each record has six elements,
			// with the sum stripped of commas.
			strSQLQuery = "select supplier_code, supplier_name,SUPPLIER_REF, PAYMENT_DATE, payee_name, " +
							"sum(AMOUNT_REQUESTED) " +
							"from AC_AP_PMT_REQUEST " +
							"join PUR_SUPPLIER_PROFILE on (PUR_SUPPLIER_PROFILE.profile_index = SUPPLIER_REF) " +
							"left join AC_AP_BASIC_INFO on (AC_AP_BASIC_INFO.supplier_index = supplier_ref) "+
							"where CD_PAID_INDEX is null " +
							"group by supplier_ref, supplier_code, supplier_name, payee_name, payment_date " +
							"order by supplier_code, payment_date"; 
			 try {
				 rs = dbOP.executeQuery(strSQLQuery);
				 while (rs.next()) {
					 vRetResult.addElement(rs.getString(1));//0
					 vRetResult.addElement(rs.getString(2));//1
					 vRetResult.addElement(rs.getString(3));//2					 
					 vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));//3 - 
					 vRetResult.addElement(rs.getString(5));//4
					 vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(6),true),",","")); //5
				 }
				 rs.close();
				 
				 if (vRetResult.size() != 0) 
					 return vRetResult;
				 else {
					 strErrMsg = "No payment schedule is pending.";
					 return null;
				}
				 
			 }catch(SQLException sqlE) {
				 sqlE.printStackTrace();
				 strErrMsg = "Error in SQLQuery";
				 return null;
			 }
			
		}
		
		// The CD voucher index comes from a request attribute when one is set, otherwise from the
		// cd_ref field. Every remaining action requires it.
		String strCDIndex = (String)req.getAttribute("cd_ref");
		if (strCDIndex == null)
			strCDIndex = WI.fillTextValue("cd_ref");
		
		if (strCDIndex.length() == 0) {
			strErrMsg = "CD Refernece is missing."; 
			return null;
		}
		
		//delete..
		if (iAction == 0) {
			String strInfoIndex = WI.fillTextValue("info_index");
			if (strInfoIndex.length() == 0) {
				strErrMsg = "Error in getting reference index.";
				return null;
			}
			
			try {
				// A voucher with IS_LOCKED 1 cannot lose mappings; a voucher row that is missing
				// does not block.
				strSQLQuery = "select IS_LOCKED from ac_jv where jv_index = " +strCDIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next() && rs.getInt(1) == 1) {
					strErrMsg = "CD already locked. Can't modify information."; 
					rs.close();
					return null;
				}rs.close();
				
				// Unmapping only clears CD_PAID_INDEX; the payable's balance and to-process
				// amounts stay as they are.
				strSQLQuery = "update AC_AP_PMT_REQUEST set CD_PAID_INDEX = null where PAYMENT_REQ_INDEX = " +strInfoIndex;
				 if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
					 throw new SQLException();
			}catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery";
				return null;
			}
			
			return new Vector();
		}
		if (iAction == 50) {//remove all mappings of this CD.
			try {
				strSQLQuery = "select IS_LOCKED from ac_jv where jv_index = " +strCDIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next() && rs.getInt(1) == 1) {
					strErrMsg = "CD already locked. Can't modify information."; 
					rs.close();
					return null;
				}rs.close();
				
				strSQLQuery = "update AC_AP_PMT_REQUEST set CD_PAID_INDEX = null where CD_PAID_INDEX = " +strCDIndex;
				 if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
					 throw new SQLException();
			}catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery";
				return null;
			}
			return new Vector();
		}
		
		if (iAction == 5) {
			strSQLQuery = "select supplier_code, supplier_name,SUPPLIER_REF, PAYMENT_DATE, payee_name, " +
			"sum(AMOUNT_REQUESTED) " +
			"from AC_AP_PMT_REQUEST " +
			"join PUR_SUPPLIER_PROFILE on (PUR_SUPPLIER_PROFILE.profile_index = SUPPLIER_REF) " +
			"left join AC_AP_BASIC_INFO on (AC_AP_BASIC_INFO.supplier_index = supplier_ref) "+
			"where CD_PAID_INDEX =" + strCDIndex+
			" group by supplier_ref, supplier_code, supplier_name, payee_name, payment_date " +
			"order by supplier_code, payment_date"; 

			try {
				rs =dbOP.executeQuery(strSQLQuery);
				while (rs.next()) {
					vRetResult.addElement(rs.getString(1));//0
					vRetResult.addElement(rs.getString(2));//1
					vRetResult.addElement(rs.getString(3));//2					 
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));//3 - 
					vRetResult.addElement(rs.getString(5));//4 
					vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(6),true),",",""));//5 
				}
				rs.close();
				if (vRetResult.size() != 0) 
					return vRetResult;
				else {
					strErrMsg = "No payment schedule is pending.";
					return null;
				}
				
			}catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery";
				return null;
			}
		
		}
		
		if (iAction == 4) {// view CD information
			 // Slots 0 to 3 are reserved for supplier index, code, name and total requested.
			 // Triples of request index, amount and item description follow from slot 4.
			 vRetResult.addElement(null); vRetResult.addElement(null); 
			 vRetResult.addElement(null); vRetResult.addElement(null);
			 strSQLQuery = "select PAYMENT_REQ_INDEX,AMOUNT_REQUESTED, item_desc, SUPPLIER_REF from AC_AP_PMT_REQUEST " +
			 				"join PUR_AP_PROCESSING on (PUR_AP_PROCESSING.AP_PROCESSING_INDEX = AC_AP_PMT_REQUEST.AP_PROCESSING_INDEX) " +
			 				"join pur_item_delivery on (pur_item_delivery.item_deliver_index = PUR_AP_PROCESSING.ITEM_DELIVERY_INDEX) " +
			 				"join pur_po_item on (pur_po_item.po_item_index = pur_item_delivery.po_item_index) " +
			 				"where CD_PAID_INDEX = "+strCDIndex;
			 try {
				 rs = dbOP.executeQuery(strSQLQuery);
				 double dAmtPaid = 0d;
				 while(rs.next()) {
					 					 
					 vRetResult.addElement(rs.getString(1));
					 vRetResult.addElement(rs.getString(2));
					 vRetResult.addElement(rs.getString(3));
					 dAmtPaid += rs.getDouble(2);
					 // Only the supplier of the first request read is recorded in slot 0.
					 if (vRetResult.elementAt(0) == null) {
						 vRetResult.setElementAt(rs.getString(4),0); //supplier index..
					 	}
				 }
				 rs.close();
				 
				 //get name of supplier.
				 strSQLQuery = "select supplier_code, supplier_name from PUR_SUPPLIER_PROFILE where profile_index = " +(String)vRetResult.elementAt(0); 
				 rs = dbOP.executeQuery(strSQLQuery);
				 if (rs.next()) {
					 vRetResult.setElementAt(rs.getString(1),1);//supplier code..
					 vRetResult.setElementAt(rs.getString(2),2);//supplier name..
				 }rs.close();
				 vRetResult.setElementAt(CommonUtil.formatFloat(dAmtPaid, true), 3); //total amount requested to process
				 
				 // A size of 4 means no request was mapped to this CD.
				 if (vRetResult.size() != 4) {
					 return vRetResult;
				 }else {
					 strErrMsg = "CD not paid to any supplier.";
					 return null;
				 }
			 } catch (SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			 }
		}
		//update now...
		if (iAction == 1) {
			// Row i gives supplier sup_refi and date pmt_datei, and all of that supplier's
			// requests on that date are mapped to the CD. Blank rows are skipped and the update
			// results are not checked.
			int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("sup_ref_max_count"),"0"));
			if (iMaxDisp == 0) {
				strErrMsg = "No listing found for Supplier payment.";
				return null; 
			}
			String strSupplierIndex = null;
			String strPayDate = null;
			for (int i = 0 ;i < iMaxDisp; i++) {
				strSupplierIndex = WI.fillTextValue("sup_ref"+i);
				strPayDate = WI.fillTextValue("pmt_date"+i);
				if (strSupplierIndex.length() == 0 || strPayDate.length() == 0)
					continue;
				
				strPayDate = ConversionTable.convertTOSQLDateFormat(strPayDate);							
				strSQLQuery = "update AC_AP_PMT_REQUEST set CD_PAID_INDEX = "+strCDIndex+" where SUPPLIER_REF = " +strSupplierIndex+
							" and PAYMENT_DATE = '"+strPayDate+"'" ; 
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}
			return new Vector();
		}
		
		// Other action codes return null without a message.
		return null;
	}

	public Vector viewLedger(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		if ( req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are aleady logged out. Please login again.";
			return null;
		}
		String strAPInfoIndex = WI.fillTextValue("ap_info");
		if (strAPInfoIndex.length() == 0) {
			strErrMsg = "Please select AP Info";
			return null;
		}
		
		// The opening balance comes from valid old-data rows for the payee, adding debits and
		// subtracting credits. Debits of 1000 and credits of 300 open at 700.
		double dBalance = 0d;
		strSQLQuery = "select is_debit,sum(amount) from AC_AP_LEDGER where is_valid =1 and AP_INFO_INDEX = "+strAPInfoIndex+
						" and IS_OLD_DATA = 1 group by is_debit";
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			
			while (rs.next()) {
				if (rs.getInt(1) == 1)
					dBalance += rs.getDouble(2);
				else
					dBalance -= rs.getDouble(2);
			}
			rs.close();
			
			// Element 0 is the formatted opening balance. Six-element records follow: date,
			// amount, is_debit, running balance, encoder id number and note.
			vRetResult.addElement(CommonUtil.formatFloat(dBalance,true));
			
			// Because of the inner join with user_table, only rows whose encoder exists there
			// appear.
			strSQLQuery = "select TRANSAC_DATE,AMOUNT,IS_DEBIT,encodedBy.id_number,DC_NOTE " +
						" from AC_AP_LEDGER join user_table as encodedBy on (encodedBy.user_index = ac_ap_ledger.encoded_by) "+
						" where AC_AP_LEDGER.is_valid =1 and AP_INFO_INDEX = "+strAPInfoIndex+
						" and IS_OLD_DATA = 0 order by TRANSAC_DATE";
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1),true));
				vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(2),true));
				vRetResult.addElement(rs.getString(3));
				if (rs.getInt(3) == 1)
					dBalance += rs.getDouble(2);
				else
					dBalance -= rs.getDouble(2);
				
				vRetResult.addElement(CommonUtil.formatFloat(dBalance,true));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
			}
			rs.close();
			// A result holding only the opening balance means there are no current-data rows, and
			// it is reported as no result.
			if (vRetResult.size() == 1) {
				strErrMsg = "No result found.";
				return null;
			}
				
		}catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery";
			return null;
		}
		
		return vRetResult;
	}
	
	/**
	* Pass supplier/payee refernece.
	* supplier info Vector (element 5 of the result) :
		0 supplier index
		1 supplier code
		2 supplier name
		3 address [L1 - L3] and zip code
		4 phone_1
		5 fax_1
		6 contact person with salutation
	*/
	public Vector viewLedgerComplete(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		Vector vSupplierInfo = new Vector();
		Vector vTimeSch = new Vector();
		WebInterface WI = new WebInterface(req);
		String strTemp = null;
		if ( req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are aleady logged out. Please login again.";
			return null;
		}
		
		String strAPInfoIndex = WI.fillTextValue("ap_info");
		String strSupplierIndex = null;
				
		if (strAPInfoIndex.length() == 0) {
			strErrMsg = "Please select AP Info";
			return null;
		}
		
		try{
			// Loads the supplier behind the payee. A payee with no supplier link leaves
			// vSupplierInfo empty and strSupplierIndex null.
			strSQLQuery = "select supplier_index,supplier_code, supplier_name, address_L1, "+
							"Address_L2, Address_L3, Zip_code, phone_1,fax_1, " +
							"contact_person, salutation "+							
							"from AC_AP_BASIC_INFO join PUR_SUPPLIER_PROFILE on (profile_index = supplier_index) "+
							" where AP_INFO_INDEX = " +strAPInfoIndex;
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strSupplierIndex = rs.getString(1);
				vSupplierInfo.addElement(strSupplierIndex);//0
				vSupplierInfo.addElement(rs.getString(2));//1
				vSupplierInfo.addElement(rs.getString(3));//2
				
				//below get address i.e. address_L1,Address_L2 etc.
				strTemp = WI.getStrValue(rs.getString(4));
				if (rs.getString(5) != null) {
					if (strTemp.length() > 0)
						strTemp = strTemp + ", " + rs.getString(5);
					else
						strTemp = rs.getString(5);					
				}
				if (rs.getString(6) != null) {
					if (strTemp.length() > 0)
						strTemp = strTemp + ", " + rs.getString(6);
					else
						strTemp = rs.getString(6);					
				}
				
				if (WI.getStrValue(rs.getString(7)).length() > 0 && strTemp.length() > 0)
					strTemp = strTemp + " - " + rs.getString(7);
				
				vSupplierInfo.addElement(strTemp);//3
				vSupplierInfo.addElement(rs.getString(8));//4
				vSupplierInfo.addElement(rs.getString(9));//5
				
				// The salutation is put before the contact name only when a name exists.
				strTemp = WI.getStrValue(rs.getString(10));
				if (strTemp.length() > 0) {
					if (rs.getString(11) != null)
						strTemp = rs.getString(11) + " " + strTemp;
				}
				vSupplierInfo.addElement(strTemp);//6					
			}	
			rs.close();
			
			//get beginning balance..
			double dBalance = 0d;
			
			strSQLQuery = "select is_debit,sum(amount) from AC_AP_LEDGER where is_valid =1 and AP_INFO_INDEX = "+strAPInfoIndex+
							" and IS_OLD_DATA = 1 group by is_debit";
			
			rs = dbOP.executeQuery(strSQLQuery);			
			while (rs.next()) {
				if (rs.getInt(1) == 1)
					dBalance += rs.getDouble(2);
				else
					dBalance -= rs.getDouble(2);
			}
			rs.close();
			
			// Result layout: 0 opening balance, 1 ledger entries, 2 payables, 3 payments, 4 dates,
			// 5 supplier info. The lists are added first and filled in place below.
			vRetResult.addElement(CommonUtil.formatFloat(dBalance,true));//0
			
			Vector vDCInfo = new Vector();
			Vector vPayable = new Vector();
			Vector vPayment = new Vector();
			vRetResult.addElement(vDCInfo); //1
			vRetResult.addElement(vPayable);//2
			vRetResult.addElement(vPayment);//3
			vRetResult.addElement(vTimeSch);//4
			vRetResult.addElement(vSupplierInfo);//5
			
			strSQLQuery = "select TRANSAC_DATE,AMOUNT,IS_DEBIT,encodedBy.id_number,DC_NOTE,OTHER_NOTE " +
			" from AC_AP_LEDGER join user_table as encodedBy on (encodedBy.user_index = ac_ap_ledger.encoded_by) "+
			" where AC_AP_LEDGER.is_valid =1 and AP_INFO_INDEX = "+strAPInfoIndex+
			" and IS_OLD_DATA = 0 order by TRANSAC_DATE";
			rs = dbOP.executeQuery(strSQLQuery);
			// Ledger entries have seven elements each. The running balance starts from the opening
			// balance and continues through the payable and payment lists in the order they are
			// read, not merged by date.
			while (rs.next()) {
				vDCInfo.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1),true));
				vDCInfo.addElement(CommonUtil.formatFloat(rs.getDouble(2),true));
				vDCInfo.addElement(rs.getString(3));
				if (rs.getInt(3) == 1)
					dBalance += rs.getDouble(2);
				else
					dBalance -= rs.getDouble(2);
				
				vDCInfo.addElement(CommonUtil.formatFloat(dBalance,true));
				vDCInfo.addElement(rs.getString(4));//encoded by
				vDCInfo.addElement(rs.getString(5));//charge/deduct notice
				vDCInfo.addElement(rs.getString(6));
				
				// Each distinct date from the three lists is collected in vTimeSch, which is
				// sorted with sortTime and put back at slot 4 at the end.
				if (vTimeSch.indexOf(rs.getDate(1)) == -1)
					vTimeSch.addElement(rs.getDate(1));
			}
			rs.close();			
			//get payable information..
			strSQLQuery = "select DATE_POSTED,AMOUNT_PAYABLE,1,null,ITEM_DETAIL,REFERENCE,AP_PROCESSING_INDEX, jv_number " +
			" from PUR_AP_PROCESSING join AC_AP_BASIC_INFO on (AC_AP_BASIC_INFO.AP_INFO_INDEX = PUR_AP_PROCESSING.AP_INFO_INDEX) "+
			" left join ac_jv on (jv_index = jv_ref)  "+
			" where supplier_index = " +strSupplierIndex+
			" order by DATE_POSTED,AP_PROCESSING_INDEX";
			
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				vPayable.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1),true));//date posted 
				vPayable.addElement(CommonUtil.formatFloat(rs.getDouble(2),true));//amount payable
				vPayable.addElement(rs.getString(3));//is debit
				if (rs.getInt(3) == 1)
					dBalance += rs.getDouble(2);
				else
					dBalance -= rs.getDouble(2);
				
				vPayable.addElement(CommonUtil.formatFloat(dBalance,true));//balance after
				vPayable.addElement(rs.getString(4));
				vPayable.addElement(rs.getString(5));//item detail
				vPayable.addElement(rs.getString(6) + WI.getStrValue(rs.getString(8),"<br>","",""));//AP reference
				vPayable.addElement(rs.getString(7));//AP Processing Index.. in case we need to view new payable.
				
				if (vTimeSch.indexOf(rs.getDate(1)) == -1)
					vTimeSch.addElement(rs.getDate(1));
			}
			rs.close();			
			//get payment information.
			strSQLQuery = "select Lock_date,AMOUNT_REQUESTED,0,null,cd_paid_index,jv_number,AP_PROCESSING_INDEX from AC_AP_PMT_REQUEST " +
			"join ac_jv on (jv_index = cd_paid_index) where supplier_ref = " +strSupplierIndex+
			" and is_locked = 1 " +
			" order by Lock_date,AP_PROCESSING_INDEX"; 
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				vPayment.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1),true));//0
				vPayment.addElement(CommonUtil.formatFloat(rs.getDouble(2),true));//1
				vPayment.addElement(rs.getString(3));//2
				if (rs.getInt(3) == 1)
					dBalance += rs.getDouble(2);
				else
					dBalance -= rs.getDouble(2);
				
				vPayment.addElement(CommonUtil.formatFloat(dBalance,true));//3
				vPayment.addElement(rs.getString(4));//4
				vPayment.addElement(rs.getString(5));//5
				vPayment.addElement(rs.getString(6));//6
				vPayment.addElement(rs.getString(7));//7 - ap processing index.
				
				if (vTimeSch.indexOf(rs.getDate(1)) == -1)
					vTimeSch.addElement(rs.getDate(1));
			}
			rs.close();
			
			// With no dates in any list, the call reports no result.
			if (vTimeSch.size() == 0) {
				strErrMsg = "No result found.";
				return null;
			}
			
			vTimeSch = CommonUtil.sortTime(vTimeSch, true);
			vRetResult.setElementAt(vTimeSch, 4);
			
		}catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery";
			return null;
		}
		
		
		return vRetResult;
	}

	//for AP JOURNAL.
	public Vector APJournalReport(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strDateCon = null;
		String strDateFrom = null;
		String strDateTo = null;
			
		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if (strSchCode == null)	
			strSchCode = "";
		
		// report_format 0 reads a start date with an optional end date; any other value reads a
		// month and year. In both cases a caption is left in the request attribute report_format.
		String strReportFormat = WI.fillTextValue("report_format");
		if(strReportFormat.equals("0"))//date wise.
		{
			strDateFrom = WI.fillTextValue("date_fr");
			strDateTo = WI.fillTextValue("date_to");
			if (strDateFrom.length() == 0) {
				strErrMsg = "Please enter date information.";return null;
			}
			
			// The start date is required. A blank end date means a single day, selected by
			// equality below.
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if (strDateTo.length() > 0) 
				strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
			else
				strDateTo = null;
			
			if (strDateFrom == null) {
				strErrMsg = "Please encode correct date format.";return null;
			}
			if (strDateTo == null){
				strReportFormat = " on Date "+WI.formatDate(WI.fillTextValue("date_fr"), 10);
			}else
				strReportFormat = " From "+WI.formatDate(WI.fillTextValue("date_fr"), 10)+" to "+WI.formatDate(strDateTo, 10);
			req.setAttribute("report_format", strReportFormat);
		}else { // month, year wise.
			String strReportMonth = WI.fillTextValue("jv_month");//month.
			String strReportYear  = WI.fillTextValue("jv_year");//year.
			if (strReportMonth.length() == 0 || strReportYear.length() == 0) {
				strErrMsg = "Please select month/year of report.";return null;	
			}
			
			//increment month..
			strReportMonth =Integer.toString(Integer.parseInt(strReportMonth) + 1);
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, Integer.parseInt(strReportYear));
			cal.set(Calendar.MONTH, Integer.parseInt(strReportMonth) - 1);
			// From day 28, the day is rolled forward within the month until it wraps to 1, then
			// rolled back one to reach the last day. For February 2023, 28 rolls to 1 and back to
			// 28, giving 2023-2-01 to 2023-2-28. Month and day are not zero-padded.
			cal.set(Calendar.DATE,28);// set the date to 28.. initially.
			
			do {	
				if (cal.get(Calendar.DATE) == 1) {//roll back 1 date to last day of the month.
						cal.roll(Calendar.DATE,-1);
						strDateFrom = strReportYear+"-"+strReportMonth+"-01";
						strDateTo = strReportYear+"-"+strReportMonth+"-"+cal.get(Calendar.DATE);
						break;
				}else 
					cal.roll(Calendar.DATE,1);
			}while(true);
			
			String[] astrConvertMonth = {"January","February", "March", "April", "May","June", "July", "August", 
									  "September", "October", "November", "December"};	
			strReportMonth = " Month of "+astrConvertMonth[Integer.parseInt(strReportMonth) - 1]+", " + strReportYear;
			req.setAttribute("report_format", strReportMonth);
		}
		

		// Payables are selected by lock date, so unlocked ones never appear in this report.
		if (strDateTo == null)
			strDateCon = " lock_date_ = '"+strDateFrom+"'";
		else
			strDateCon = " lock_date_ between '"+strDateFrom+"' and '"+strDateTo+"'";

		
		// Each record has 13 elements. Slots 8 to 11 start as null and are filled from
		// PUR_AP_PROCESSING_DC below, and the payable amount is kept as a Double rather than
		// formatted.
		strSQLQuery = "select ap_processing_index,ITEM_DELIVERY_INDEX, AMOUNT_PAYABLE, DATE_POSTED, " +
				"item_detail, reference, PUR_SUPPLIER_PROFILE.supplier_name, AC_AP_BASIC_INFO.tin_number, " +
				"null, null, null, null, lock_date_ " +
				"from PUR_AP_PROCESSING " +
				"join AC_AP_BASIC_INFO on (AC_AP_BASIC_INFO.ap_info_index = PUR_AP_PROCESSING.ap_info_index) " +
				"join PUR_SUPPLIER_PROFILE on (PUR_SUPPLIER_PROFILE.profile_index = AC_AP_BASIC_INFO.supplier_index) " +
				" where "+strDateCon+" order by lock_date_"; 
	
		try {
			rs = dbOP.executeQuery(strSQLQuery);			
			while (rs.next()) {
				vRetResult.addElement(rs.getString(1));//0
				vRetResult.addElement(rs.getString(2));//1
				vRetResult.addElement(new Double(rs.getDouble(3)));//2
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4),true));//3
				vRetResult.addElement(rs.getString(5));//4
				vRetResult.addElement(rs.getString(6));//5
				vRetResult.addElement(rs.getString(7));//6
				vRetResult.addElement(rs.getString(8));//7
				vRetResult.addElement(null);//8-> for debit list.
				vRetResult.addElement(null);//9
				vRetResult.addElement(null);//10 cr entry.
				vRetResult.addElement(null);//11 cr entry acc name.
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(13),true));//12
			}
			rs.close();
			if (vRetResult.size() == 0 ) {
				strErrMsg = "No Result Found.";
				return null;
			}else {//update with debit list and credit details.
				strSQLQuery = "select complete_code, account_name, is_debit, amount " +
				"from ac_coa join PUR_AP_PROCESSING_DC on (PUR_AP_PROCESSING_DC.coa_index = ac_coa.coa_index)  where " +
				"ap_processing_index = ? order by is_debit, complete_code";
				PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
				
				Vector vDebitList = new Vector();
				String strCreditCOA = null;
				String strCreditAccName = null;
				// For each payable, a credit line (is_debit 0) sets code and name in slots 10 and
				// 11, and the last one read wins. Debit lines become triples of code, name and
				// formatted amount in a Vector at slot 8, and slot 9 stays null.
				for (int i = 0; i < vRetResult.size(); i+=13) {
					pstmt.setInt(1, Integer.parseInt((String)vRetResult.elementAt(i)));
					rs = pstmt.executeQuery();
					strCreditCOA = null;
					strCreditAccName = null;
					vDebitList = new Vector();
					
					while(rs.next()) {
						if (rs.getInt(3) == 0) {
							strCreditCOA = rs.getString(1);
							strCreditAccName = rs.getString(2);
						}else {
							vDebitList.addElement(rs.getString(1));
							vDebitList.addElement(rs.getString(2));
							vDebitList.addElement(CommonUtil.formatFloat(rs.getDouble(4),true));
						}
					}
					rs.close();
					
					vRetResult.setElementAt(strCreditCOA, i + 10);
					vRetResult.setElementAt(strCreditAccName, i + 11);
					vRetResult.setElementAt(vDebitList, i + 8);
				}
				
			}
			
			return vRetResult;
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
			
	}
}
