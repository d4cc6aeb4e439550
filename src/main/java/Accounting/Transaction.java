/*
 * Server-side accounting logic for fiscal years, petty cash (settings, payee types, vouchers,
 * charge-to splits, replenishment) and budget entries. Most public methods take a DBOperation, the
 * HTTP request and an integer action code. Where a method handles them, 0 deletes, 1 adds, 2
 * edits, 3 fetches one record and 4 lists records, and 5 in the voucher method marks a voucher as
 * given. Request values are read through WebInterface and spliced into SQL text, several of them
 * first passing through numOrNull or escSQL. A failure sets the shared strErrMsg field and returns
 * null, so callers test for null and then read getErrMsg; results come back as Vectors of
 * flattened rows with a fixed number of elements per row. The petty cash balance in
 * ac_pc_setting.current_bal goes down when a voucher is marked given and up when a disbursement
 * reference is received as replenishment.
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
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

/**
 * Accounting transactions: fiscal year, petty cash, charge-to and budget entry
 * information, with the queries and business logic that manipulate them in the
 * database.
 */
public class Transaction extends ConstructSearch{
	
	/**
	 * Last message written by any method of this instance. Methods overwrite it but never clear it
	 * at entry, so callers read it only after a null return. Delete actions also put a success
	 * text here while returning null.
	 */
	private String strErrMsg;
	/** defSearchSize is to store default search size. */ 
	public int defSearchSize = 15;
	
	/** Constructor with no argument */
	public Transaction(){
		// Starts with no message, so getErrMsg returns null until some method records one.
		strErrMsg = null;
	}

	/**
	 * Gets error message, if any during the creation, updation, deletion of information
	 */
	public String getErrMsg(){ 
		// Holds whatever the most recent failing or deleting call left behind, including "Delete
		// Successful" from the payee and charge-to deletes that also return null.
		return strErrMsg;
	}
	/*************************************************************************** 
	 * This method stores, edits and deletes information -- 
	 */
	public Vector operateOnVCPayee(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// Maintains AC_FISCAL fiscal-year rows. Action 0 deletes, 3 reads one row, 4 reads all
		// rows, and 1 and 2 validate a month/day range and a validity-year span before inserting
		// or updating.
		String strSQLQuery = null; ResultSet rs = null;
		Vector vRetResult = new Vector(); WebInterface WI = new WebInterface(req);
		// The session's userIndex marks a logged-in user; without it every action stops here. This
		// method does not otherwise use the value.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if( strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;	
		}	


		String strInfoIndex = WI.fillTextValue("info_index");
		// Delete, edit and view-one need a numeric info_index. A value such as "12a" fails
		// numOrNull and is rejected before it can reach the SQL text.
		if((iAction == 0 || iAction == 2 || iAction == 3) && numOrNull(strInfoIndex) == null) {
			strErrMsg = "Reference index is missing.";
			return null;	
		}
		if(iAction == 0) {
			// The delete's return code is not inspected, so this path hands back an empty Vector
			// whether or not a row was removed.
			dbOP.executeUpdateWithTrans("delete from ac_fiscal where fiscal_index="+strInfoIndex, null, null, false);
			return vRetResult;
		}
		
		
		
		if(iAction == 3 || iAction == 4) {
			// Each row is flattened into seven elements: index, start month, start day, end month,
			// end day, valid-from year and valid-to year. Newest validity appears first.
			strSQLQuery = "select fiscal_index, START_MONTH,START_DAY,END_MONTH,END_DAY,validyr_fr, validyr_to from AC_FISCAL";
			if(iAction == 3) 
				strSQLQuery += " where fiscal_index = "+strInfoIndex;
			strSQLQuery += " order by validyr_to desc";
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));

				}
				rs.close();
				// Finding no rows counts as an error here, so callers get null with a message
				// instead of an empty Vector.
				if(vRetResult.size() == 0) {
					strErrMsg = "No fiscal year information is set.";
					return null;
				}
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
		
			return vRetResult;
		}
		
		String strStartMonth = WI.fillTextValue("start_month");
		String strStartDay   = WI.fillTextValue("start_day");
		String strEndMonth   = WI.fillTextValue("end_month");
		String strEndDay     = WI.fillTextValue("end_day");
		// A non-numeric year_fr collapses to "", so the single emptiness test below catches both a
		// missing and a malformed start year.
		String strYrFrom     = WI.getStrValue(numOrNull(WI.fillTextValue("year_fr")), "");
		String strYrTo       = WI.fillTextValue("year_to");
		// A blank end year becomes Java null. Concatenated into the SQL it becomes the literal
		// null, which stores an open-ended fiscal definition.
		if(strYrTo.length() == 0) 
			strYrTo = null;
		
		// The start year is mandatory. The end year may be absent, but if it is given it must be
		// numeric.
		if(strYrFrom.length() == 0 || (strYrTo != null && numOrNull(strYrTo) == null)) 	{
			strErrMsg = "Must enter Valid Year from value. Valid to value is optional.";
			return null;	
		}
		// A fiscal year cannot start and end in the same month. This also keeps the adjacency
		// check below from accepting a one-month span.
		if(strStartMonth.equals(strEndMonth)) {
			strErrMsg = "Fiscal Year range is wrong. Please enter correct fiscal year.";
			return null;
		}
		// The months from the form are used directly as Calendar MONTH values, which are
		// zero-based, and the budget code adds 1 to stored months when it builds SQL dates. Year
		// 1999 is fixed, so February always has 28 days in this check.
		Calendar cal  = Calendar.getInstance();
		int iMonth = Integer.parseInt(strEndMonth);
		cal.set(1999, iMonth,Integer.parseInt(strEndDay));
		// Calendar is lenient, so an end day past the month's length rolls forward. For example,
		// month 1 with day 30 becomes the third month's second day, and stepping back one day at a
		// time lands on the last real day of month 1 (day 28).
		while(cal.get(Calendar.MONTH) != iMonth)
			cal.add(Calendar.DAY_OF_MONTH, -1);
		
		// The day after the end date has to be the start date, so the range covers exactly one
		// year. For end month 5 and day 30, the next day is month 6 day 1, which the start must
		// match; end month 11 day 31 requires start month 0 day 1.
		cal.add(Calendar.DAY_OF_MONTH, 1);
		if(Integer.parseInt(strStartMonth) != cal.get(Calendar.MONTH) || 
				Integer.parseInt(strStartDay) != cal.get(Calendar.DAY_OF_MONTH)) {
			strErrMsg = "Fiscal Year range is wrong. Please enter correct fiscal year.";
			return null;
		}

		// A conflict exists if any row is open-ended, or if the new from-year (or to-year) lies
		// within an existing row's span shifted back by one. With an existing span 2010–2012, a
		// from-year of 2009 conflicts (2009 is between 2009 and 2011) and 2012 does not. While any
		// open-ended row exists, every add is refused.
		try{
			strSQLQuery = "select * from AC_FISCAL where (validyr_to is null or "+strYrFrom+
							" between (VALIDYR_FR -1) and (VALIDYR_TO - 1)";
			
			if(strYrTo != null) 
				strSQLQuery += " or "+strYrTo+" between (VALIDYR_FR - 1) and (VALIDYR_TO - 1) ";
			
			strSQLQuery +=")";
			// An edit must not conflict with the very row it is changing, so that row is excluded
			// from the overlap search.
			if(iAction == 2)
				strSQLQuery += " and fiscal_index <> "+strInfoIndex;
			
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				rs.close();
			
				strErrMsg = "Can't create duplicate Fiscal year information. ";
				return null;
			}
			rs.close();
			
			if(iAction == 1) {
				strSQLQuery = "insert into AC_FISCAL (start_month,start_day,end_month,end_day,VALIDYR_FR,VALIDYR_TO) values ("+
						strStartMonth+","+strStartDay+","+strEndMonth+","+strEndDay+","+strYrFrom+","+strYrTo+")";
			}
			else //edit
				strSQLQuery = "update AC_FISCAL set start_month="+strStartMonth+",start_day="+strStartDay+",end_month="+strEndMonth+
					",end_day="+strEndDay+",VALIDYR_FR="+strYrFrom+",VALIDYR_TO="+strYrTo+" where fiscal_index = "+strInfoIndex;
			
			// Only -1 is treated as failure here. An update that matches no row still reaches the
			// success return.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

		} catch(SQLException sqlE) { 
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		// Success on add or edit is signalled by a fresh empty Vector, which callers tell apart
		// from null.
		return new Vector();
	}
	
    /**
     * @param dbOP
     * @param req
     * @return
     */
    public Vector operateOnMinMaxPettyCash(DBOperation dbOP, HttpServletRequest req, int iAction) {
        // Keeps the single petty cash settings row. Action 4 reads the limits and the spendable
        // balance, and action 1 creates the row the first time (with a starting balance) or
        // updates the limits afterwards.
        Vector vRetResult = new Vector();
	      String strSQLQuery = null;
	        ResultSet rs = null;
	      WebInterface WI = new WebInterface(req);
	      String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		    if(strAuthID == null) {
		      strErrMsg = "You are already logged out. Please login again.";
		      return null; 
		    } 
		  // Result layout: min, max, warning amount, inc_unclaimed flag, then the formatted
		  // balance. The balance is appended only when a settings row exists.
		  if(iAction == 4){
			  double dCurBalance = 0d; int iIncUnclaimed = 0; boolean bolEntered = false;
			  strSQLQuery = "select min_amount, max_amount, warning_amount, inc_unclaimed, current_bal  from ac_pc_setting ";
			  try{
				  rs = dbOP.executeQuery(strSQLQuery);
				  if(rs.next()){
					  vRetResult.addElement(rs.getString(1));
					  vRetResult.addElement(rs.getString(2));
					  vRetResult.addElement(rs.getString(3));  					  
					  vRetResult.addElement(rs.getString(4));
					  // inc_unclaimed is read as an int, so only the value 1 triggers the
					  // deduction below. A NULL reads as 0.
					  iIncUnclaimed = rs.getInt(4);
					  dCurBalance = rs.getDouble(5);
					  bolEntered = true;
				  }
				  rs.close();
				  
				  // if include unclaimed = true, then minus the amount to the cur bal
				  if(iIncUnclaimed == 1){
					  // get all unclaimed voucher amounts add then minus
		    		strSQLQuery = dbOP.mapOneToOther("ac_pc_voucher", "pc_voucher_stat", "0", "sum(amount)", " and is_valid = 1 "+
		    				" and pc_voucher_stat = 0  and is_reimbursed = 0");
		    		// The lookup sums valid vouchers still in status 0 and not reimbursed. When it
		    		// yields nothing, getStrValue supplies "0" so parseDouble gets a number.
		    		// Example: a balance of 5000 with unclaimed vouchers of 1200 and 300 is shown
		    		// as 3500.
		    		strSQLQuery = WI.getStrValue(strSQLQuery, "0");
		    	    dCurBalance -= Double.parseDouble(strSQLQuery);
				  }
				  // Without a settings row the Vector stays empty rather than becoming null, so
				  // callers see "not yet configured" as size 0.
				  if(bolEntered)
					  vRetResult.addElement(CommonUtil.formatFloat(dCurBalance, true));
			  }catch(SQLException sqlE){
				  strErrMsg = "Error in connection. Please try again.";
				  String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				  ErrorLog.logError("Error SQL Query", strErrorToLog, "Inventory.InvFixedAssetMngt.java", "operateOnFixedAsset(..)");
				  System.out.println(strSQLQuery);
				  sqlE.printStackTrace();
				  return null;
			  }
		  }
		  
		  /**
		   * to add/reate the minimum/maximum amount for Pety Cash
		   */
		  if(iAction == 1){
			  String strMinAmount = WI.fillTextValue("min_amount");
			  String strMaxAmount = WI.fillTextValue("max_amount");
			  String strWarnAmount = WI.fillTextValue("warn_amount");
			  // An unchecked inc_unclaimed box arrives blank and is stored as 0.
			  String strIncUnclaimed = WI.getStrValue(WI.fillTextValue("inc_unclaimed"), "0");
			  String strStartBal = WI.fillTextValue("start_bal");
			  
			 //verify if there is already amount registered
			  int iTemp = -1;
			  
			  if(strMinAmount == null || strMinAmount.trim().length() == 0){
				  strErrMsg = "Enter the mimimum amount for the petty cash.";
				  return null;
			  }
			  
			  if(strMaxAmount == null || strMaxAmount.trim().length() == 0){
				  strErrMsg = "Enter the maximum amount for the petty cash.";
				  return null;
			  }
			  if(strWarnAmount == null || strWarnAmount.trim().length() == 0){
				  strErrMsg =  "Enter the amount when the system would display a low petty cash fund warning";
				  return null;
			  }
			  // Only the minimum is checked for sign. Max and warning amounts are stored as
			  // entered, and a non-numeric minimum throws NumberFormatException from parseDouble.
			  if(Double.parseDouble(strMinAmount) < 0){ 
				  strErrMsg = "Amount should be at least zero!";
				  return null;
			  }
			  strSQLQuery = "select min_amount from ac_pc_setting";
			  try{
				  rs = dbOP.executeQuery(strSQLQuery);
				  // getInt returns 0 for a SQL NULL, so any existing row, even one with a null
				  // minimum, makes iTemp non-negative. iTemp stays -1 only when the table is
				  // empty.
				  if(rs.next())
					  iTemp = rs.getInt(1);
				  
				  rs.close();
			  }catch(SQLException sqlE){
				  strErrMsg = "Error in connection. Please try again.";
				  sqlE.printStackTrace();
				  return null;
			  }
			  
			  // The starting balance is taken only on this first insert. The update branch never
			  // writes current_bal, so later edits cannot reset the balance.
			  if(iTemp < 0){
				  if(strStartBal == null || strStartBal.trim().length() == 0){
					  strErrMsg = "Starting balance missing. Be careful [one(1) time setting only]";
					  return null;
				  }
				  
				  strSQLQuery = "insert into ac_pc_setting(min_amount, max_amount, warning_amount,  inc_unclaimed, current_bal, last_mod_by, last_mod_date) values("+
				  strMinAmount+", "+strMaxAmount+", "+strWarnAmount+", "+strIncUnclaimed+", "+strStartBal+", "+strAuthID+",' "+WI.getTodaysDate()+"')";
			  }else{
				  // The update has no WHERE clause, so it rewrites every row in ac_pc_setting; the
				  // table is used as a single-row store.
				  strSQLQuery = "update ac_pc_setting set  min_amount = "+strMinAmount+", max_amount = "+strMaxAmount+
				  ", warning_amount = "+strWarnAmount+", inc_unclaimed = "+strIncUnclaimed+", last_mod_by = "+strAuthID+", last_mod_date = '"+WI.getTodaysDate()+"'";
			  }
			  // Both branches must affect at least one row to count as success.
			  if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
				  strErrMsg = "Error in connection. Please try again.";
				  String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				  ErrorLog.logError("Error SQL Query", strErrorToLog, "Accounting.Transaction.java", "operateOnMinMaxPettyCash(..)");
				  System.out.println(strSQLQuery);
				  return null;
			  }
		  }
		// Action 1 success and any unhandled action code both return an empty Vector.
		return vRetResult;
    }	
	
    /**
     * @param dbOP
     * @param req
     * @return
     */
    public Vector operateOnPettyCashPayee(DBOperation dbOP, HttpServletRequest req, int iAction) {
        // Maintains petty cash payee types. Action 0 deletes, 3 and 4 read four columns per row
        // (index, name, category, hide flag), and 1 and 2 insert or update.
        Vector vRetResult = new Vector();
	      String strSQLQuery = null;
	        ResultSet rs = null;
	      WebInterface WI = new WebInterface(req);
	      String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		    if(strAuthID == null) {
		      strErrMsg = "You are already logged out. Please login again.";
		      return null; 
		    } 
		   String strInfoIndex = WI.fillTextValue("info_index");
		   // delete the record
		   if(iAction == 0){
			   // A non-numeric info_index becomes the literal null, and "= null" matches no row in
			   // SQL. The update count is then 0, which lands in the error branch.
			   strSQLQuery = "delete from ac_pcv_payeetype where payee_type_index = "+numOrNull(strInfoIndex);
			   if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
				   strErrMsg = "Error in connection. Please try again.";
				   String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				   ErrorLog.logError("Error SQL Query", strErrorToLog, "Accounting.Transaction.java", "operateOnMinMaxPettyCash(..)");
				   System.out.println(strSQLQuery);
				   return null;
			   }
			   // A successful delete still returns null. Callers distinguish it from failure only
			   // through this message.
			   strErrMsg = "Delete Successful";
			   return null;
		   }
		  
		  if(iAction == 3 || iAction == 4) {
			  // Action 4 lists every payee type in table order, and action 3 narrows the list to
			  // one index.
			  strSQLQuery = "select payee_type_index, payee_name, category, hide_dropdown  from ac_pcv_payeetype ";
			  if(iAction == 3){
				  strSQLQuery += " where payee_type_index = "+numOrNull(strInfoIndex);
			  }
			  try{
				rs = dbOP.executeQuery(strSQLQuery);  
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
				}
				rs.close();
			  }catch(SQLException sqlE){
                   strErrMsg = "Error in connection. Please try again.";
                   String strErrorToLog = "Error in sql Query : "+strSQLQuery;
                   ErrorLog.logError("Error SQL Query", strErrorToLog, "Accounting.Transaction.java", "operateOnPettyCashPayee(..)");
                   System.out.println(strSQLQuery);
                   sqlE.printStackTrace();
                   return null;
			  }
			  return vRetResult;
		  } 
		  
		  if(iAction == 1 || iAction == 2){
			  String strPayeeName = WI.fillTextValue("payee_name");
			  String strCategory = WI.fillTextValue("category");
			  // An unticked hidden box is stored as 0. Category goes through numOrNull below, so a
			  // blank category is stored as NULL.
			  String strIsHidden = WI.getStrValue(WI.fillTextValue("is_hidden"), "0");
			  
			  if(strPayeeName == null || strPayeeName.trim().length() == 0){
				   strErrMsg = "Payee name should not be blank";
				   return null;
			   }
			  
			  if(iAction == 1){
				  // The name is quote-doubled by escSQL, so a payee such as O'Neil is stored
				  // intact.
				  strSQLQuery = "insert into ac_pcv_payeetype(payee_name, category, hide_dropdown)  values ('"+escSQL(strPayeeName)+"', "+numOrNull(strCategory)+", "+numOrNull(strIsHidden)+")";
			  }else{
				  strSQLQuery = "update ac_pcv_payeetype set payee_name = '"+escSQL(strPayeeName)+"', category  = "+numOrNull(strCategory)+", hide_dropdown = "+numOrNull(strIsHidden)+
				  " where payee_type_index = "+numOrNull(strInfoIndex);
			  }
			  if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
				  strErrMsg = "Error in connection. Please try again.";
				  String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				  ErrorLog.logError("Error SQL Query", strErrorToLog, "Accounting.Transaction.java", "operateOnMinMaxPettyCash(..)");
				  System.out.println(strSQLQuery);
				  return null;
			  }
		  }
		// Add and edit success return an empty Vector, as do unhandled action codes.
		return vRetResult;
    }
    
    /**
     * @param dbOP
     * @param req
     * @param iAction
     * @return
     */
    public Vector operateOnPettyCashEntry(DBOperation dbOP, HttpServletRequest req, int iAction){
    	// Handles petty cash vouchers. Actions 1 and 2 validate and save a voucher and return
    	// [voucher number, pc_index]. Action 5 marks a voucher as given, locks its journal and
    	// deducts from the balance in one transaction. Action 3 reads one voucher by number.
    	String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;	
		}
		String strSQLQuery = null;
        WebInterface WI = new WebInterface(req);	
        String strInfoIndex = WI.fillTextValue("info_index");
        Vector vRetResult = new Vector(); ResultSet rs = null;
        String strVoucherNo = WI.fillTextValue("voucher_no");
        
        // A voucher number may also be passed by another component as a request attribute. If
        // neither source has one, it falls back to "", which leads action 1 to auto-generate a
        // number.
        if(strVoucherNo.length() == 0)
        	strVoucherNo = (String)req.getAttribute("voucher_no");
        
        if(strVoucherNo == null)
        	strVoucherNo = "";
        
        // Thousands separators are removed, so "1,250.50" becomes "1250.50" and passes numOrNull.
        String strAmount = ConversionTable.replaceString(WI.fillTextValue("amount"), ",","");
        
        if(iAction == 1 || iAction == 2){
        	
        	/*
        	 * edit is not allowed once the petty cash is received.
        	 */
        	if(iAction == 2){
        		// A voucher whose status is 1 has already been handed out, and edits are refused.
        		strSQLQuery = "select pc_voucher_stat from ac_pc_voucher where pc_index="+numOrNull(strInfoIndex);
        		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
        		if(strSQLQuery.equals("1")){
        			strErrMsg = "Edit not allowed. Petty Cash already received";
        			return null;
        		}
        			
        	}
        	
        	String strReqNo = WI.fillTextValue("req_no");
        	String strVoucherDate = WI.fillTextValue("voucher_date");
        	String strPayee = WI.fillTextValue("payee");
        	String strExplanation = WI.fillTextValue("explanation");
        	String strPreparedBy = WI.fillTextValue("prepared_by");
        	String strCheckedBy = WI.fillTextValue("checked_by");
        	String strApprovedBy = WI.fillTextValue("approved_by");
        	String strPCIndex = null;
        	
        	// Generation runs before the remaining checks, so a sequence number is consumed even
        	// if a later check rejects the request.
        	if(strVoucherNo.length() == 0){
        		strVoucherNo = autoGenVoucherNo(dbOP);
        	}
        	
        	if(strReqNo.length() == 0){
        		strErrMsg = "Requisition number required";
        		return null;
        	}
        	
        	if(strVoucherDate.length() == 0){
        		strErrMsg = "Voucher date required";
        		return null;
        	}
        	// The converted date is placed in quotes without escaping, so it relies on the
        	// converter's output format.
        	strVoucherDate = ConversionTable.convertTOSQLDateFormat(strVoucherDate);
        	
        	if(strPayee.length() == 0){
        		strErrMsg = "Payee required";
        		return null;
        	}
        	
        	if(numOrNull(strAmount) == null){
        		strErrMsg = "Amount required";
        		return null;
        	}
        	
        	if(strPreparedBy.length() == 0){
        		strErrMsg = "Prepared by is missing";
        		return null;
        	}
        	
        	if(strCheckedBy.length() == 0){
        		strErrMsg = "Checked by is missing";
        		return null;
        	}
        	
        	if(strApprovedBy.length() == 0){
        		strErrMsg = "Approved by is missing";
        		return null;
        	}
        	
        	strSQLQuery = "";
        	
        	if(iAction == 2){
        		strSQLQuery = " and pc_index <> "+numOrNull(strInfoIndex);
        	}
        	
        	// The count covers valid vouchers with the same number. On edit the voucher's own
        	// pc_index is excluded, so keeping its existing number is allowed.
        	strSQLQuery = dbOP.mapOneToOther("ac_pc_voucher", "is_valid", "1", "count(*)", " and voucher_no ='"+escSQL(strVoucherNo)+"'"+strSQLQuery);
        	if(strSQLQuery != null && Integer.parseInt(strSQLQuery) > 0){
        		strErrMsg = "Voucher number already exists";
        		return null;
        	}
        	
        	if(iAction == 1){
        		strSQLQuery = "insert into ac_pc_voucher(voucher_no, requisition_no, voucher_date, payee_name, explanation, "+
        			"amount, prepared_by, checked_by,  approved_by, encoded_by, create_date) values ('"+escSQL(strVoucherNo)+"', '"+
        			escSQL(strReqNo)+"', '"+strVoucherDate+"','"+escSQL(strPayee)+"','"+escSQL(strExplanation)+"',"+strAmount+", '"+escSQL(strPreparedBy)+"', '"+escSQL(strCheckedBy)+"', '"+
        			escSQL(strApprovedBy)+"', "+strAuthID+", '"+WI.getTodaysDate()+"')";
        	}else{
        		strSQLQuery = "update ac_pc_voucher set  voucher_no ='"+escSQL(strVoucherNo)+"',requisition_no = '"+escSQL(strReqNo)+
        			"', voucher_date = '"+strVoucherDate+"', payee_name = '"+escSQL(strPayee)+"', explanation = '"+escSQL(strExplanation)+"', amount = "+strAmount+
        			", prepared_by = '"+escSQL(strPreparedBy)+"', checked_by = '"+escSQL(strCheckedBy)+"', approved_by = '"+escSQL(strApprovedBy)+
        			"', last_mod_by = "+strAuthID+", last_mod_date = '"+WI.getTodaysDate()+"' where pc_index = "+numOrNull(strInfoIndex);
        	}
        
            if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
            	strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error SQL Query", strErrorToLog, "Accounting.Transaction.java", "operateOnPettyCashEntry(..)");
				System.out.println(strSQLQuery);
				return null;
            }
            
            // The newest pc_index carrying this voucher number identifies the row just written. It
            // is returned with the number so the page can attach charge-to lines.
            strPCIndex = dbOP.mapOneToOther("ac_pc_voucher", "is_valid", "1", "max(pc_index)", " and voucher_no = '"+escSQL(strVoucherNo)+"'");
            vRetResult.addElement(strVoucherNo);vRetResult.addElement(strPCIndex);
        }
        
        if(iAction == 5){
        	// voucher_stat decides whether the balance is reduced. The status and the journal lock
        	// below are updated either way.
        	String strVoucherStat = WI.fillTextValue("voucher_stat");
        	String strDateGiven = WI.fillTextValue("date_given");
        	
        	if(strDateGiven.length() == 0){
        		strErrMsg = "Please enter date given information.";
        		return null;
        	}
        	// A null from the converter is taken as an unparseable date.
        	strDateGiven = ConversionTable.convertTOSQLDateFormat(strDateGiven);
        	if(strDateGiven == null){
        		strErrMsg = "Wrong date format for date given.";
        		return null;
        	}
        	
        	double dCurBalance = 0;
        	String strPCVoucherNo = WI.fillTextValue("voucher_no");
        	
        	if(strVoucherNo.length() == 0){
        		strErrMsg = "Please enter voucher number.";
        		return null;
        	}
        	
        	// The voucher is found by number alone. If several rows share the number,
        	// getResultOfAQuery picks the value at position 0 of its result.
        	String strPCIndex = "select pc_index from ac_pc_voucher where voucher_no='"+escSQL(strPCVoucherNo)+"'";
        	strPCIndex  = dbOP.getResultOfAQuery(strPCIndex, 0);
        	if(strPCIndex == null){
        		strErrMsg = "Petty cash voucher not found.";
        		return null;
        	}
        
        	
        	
        	// Status 1 means the voucher was already given out, so a second hand-out, which would
        	// deduct the balance again, is refused.
        	strSQLQuery = "select pc_index from ac_pc_voucher where pc_index = "+strPCIndex+" and pc_voucher_stat = 1";
        	if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
        		strErrMsg = "Status already updated.";
        		return null;
        	}
        	
        	strSQLQuery = "update ac_pc_voucher set pc_voucher_stat=1,date_given = '"+strDateGiven+"' where pc_index ="+strPCIndex;
        	// With autocommit off, the status change, the journal lock and the balance change stay
        	// pending until commitOP. Each error path calls rollbackOP to undo the earlier steps.
        	dbOP.forceAutoCommitToFalse();
            if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
            	strErrMsg = "Error in connection. Please try again.";
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;
            }
            
            /*
             * lock jv of petty cash voucher
             */
            
            strSQLQuery = "update ac_jv set is_locked = 1, lock_date='"+strDateGiven+"' where jv_index = "+strPCIndex;
            // The journal row shares its key with the voucher (jv_index equals pc_index, the same
            // pairing the summary search joins on). If no journal row matches, the whole hand-out
            // is rolled back.
            if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
            	strErrMsg = "Error in locking Petty cash information.";
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;
            }
            
        	// Example: a balance of 5000 and a voucher amount of 750 leave 4250. If the settings
        	// row is missing, the deduction starts from 0.
        	if(strVoucherStat.equals("1")){
        		strSQLQuery = "select current_bal from ac_pc_setting";
        		try{
        			rs = dbOP.executeQuery(strSQLQuery);
        			if(rs.next()){
        				dCurBalance = rs.getDouble(1);
        			}
        			rs.close();
        			strSQLQuery = "select amount from ac_pc_voucher where pc_index = "+strPCIndex;
        			rs = dbOP.executeQuery(strSQLQuery);
        			if(rs.next()){
        				dCurBalance -= rs.getDouble(1);
        			}
        			rs.close();
        		}catch(SQLException sqlE){
        			strErrMsg = "Error in connection. Please try again.";
    				sqlE.printStackTrace();
    				dbOP.rollbackOP();
    				return null;
        		}
        		
        		// This is written without a WHERE clause, so every settings row receives the new
        		// balance.
        		strSQLQuery = "update ac_pc_setting set current_bal = "+dCurBalance;
        		
        		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
                	strErrMsg = "Error in connection. Please try again.";
    				System.out.println(strSQLQuery);
    				dbOP.rollbackOP();
    				return null;
                }
        	}
        	// Commits all the steps of action 5 together. Only after this do the status, lock and
        	// balance changes become visible.
        	dbOP.commitOP();
        }
        
        if(iAction == 3){
        	 // Twelve elements are returned in select order. The null column keeps a slot at
        	 // position 10, and pc_voucher_stat sits at position 11.
        	 strSQLQuery = "select pc_index, voucher_no, requisition_no, voucher_date, payee_name, "+
        	 	" explanation, amount, prepared_by, checked_by, approved_by, null, pc_voucher_stat "+
        	 	" from ac_pc_voucher " + 
        	 	" where is_valid = 1 and voucher_no = '"+escSQL(strVoucherNo)+"'";
        	 
        	 try{
        		 rs = dbOP.executeQuery(strSQLQuery);
        		 if(rs.next()){
        			vRetResult.addElement(rs.getString(1));
        			vRetResult.addElement(rs.getString(2));
        			vRetResult.addElement(rs.getString(3));
        			// The voucher date is turned back into display form with convertMMDDYYYY,
        			// while the other columns are returned as raw strings.
        			vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
        			vRetResult.addElement(rs.getString(5));
        			vRetResult.addElement(rs.getString(6));
        			vRetResult.addElement(rs.getString(7));
        			vRetResult.addElement(rs.getString(8));
        			vRetResult.addElement(rs.getString(9));
        			vRetResult.addElement(rs.getString(10));
        			vRetResult.addElement(rs.getString(11));
        			vRetResult.addElement(rs.getString(12));
        		 }
        		 rs.close();
	        	 // Only the first matching valid voucher is read. No match gives null with a
	        	 // message rather than an empty Vector.
	        	 if(vRetResult == null || vRetResult.size() == 0){
	        		 strErrMsg = "Voucher not found";
	        		 return null;
	        	 }
        	 }catch(SQLException sqlE){
        		 strErrMsg = "Error in connection. Please try again.";
                 String strErrorToLog = "Error in sql Query : "+strSQLQuery;
                 ErrorLog.logError("Error SQL Query", strErrorToLog, "Accounting.Transaction.java", "operateOnPettyCashPayee(..)");
                 System.out.println(strSQLQuery);
                 sqlE.printStackTrace();
                 return null;
        	 }
        }
        return vRetResult;
    }
    
    /**
     * Returns the trimmed value when it is a plain number, otherwise null.
     */
    private String numOrNull(String strVal) {
        // Accepts an optional minus sign and digits with an optional fraction: "12", "-3.5", "5."
        // and ".5" pass, while "", "1e3" and "1,000" return null. The returned value is trimmed,
        // so " 7 " becomes "7".
        if(strVal == null || !strVal.trim().matches("-?(\\d+(\\.\\d*)?|\\.\\d+)"))
            return null;
        return strVal.trim();
    }
    
    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private String escSQL(String strVal) {
        if(strVal == null)
            return null;
        // Doubles every single quote, so O'Neil becomes O''Neil. Callers still supply the
        // surrounding quotes.
        return strVal.replace("'", "''");
    }
    
    /**
     * auto generate voucher number
     **/
    private String autoGenVoucherNo(DBOperation dbOP) {
        String strSQLQuery = null ; ResultSet rs = null; 
        String strTemp = null, strYear = null;
        
        Calendar c = Calendar.getInstance();
        int iMaxIDCount = 0; int iLen = 0; 
        String strID =  null;

	    strID = "PC-";	    
	    

        // Builds the two-digit year key from the third and fourth characters of the four-digit
        // current year, so the sequence restarts each calendar year.
        strYear = Integer.toString(c.get(Calendar.YEAR)).charAt(2)+""+
            Integer.toString(c.get(Calendar.YEAR)).charAt(3);
        
        try {
            strSQLQuery = "select max(SEQUENCE) from PUR_AUTOGEN where CAL_YY="+strYear+
            " and PUR_MODULE = 2";
            rs =dbOP.executeQuery(strSQLQuery);
            if(rs.next()) {
                // max over zero rows still returns one row holding NULL, and getInt reads that as
                // 0, so the first number of a year is 1 and the insert branch below is used.
                iMaxIDCount = rs.getInt(1) + 1;
            }
            else
                iMaxIDCount = 1;
            rs.close();
            
            strTemp = Integer.toString(iMaxIDCount);
            iLen = strTemp.length();
            // Pads to six digits, so a count of 42 becomes "000042".
            for(int i = iLen; i < 6; i++)
                strTemp = "0" + strTemp;
            strID = strID +strTemp+"-";
            Random rand = new Random(new Date().getTime());
		    int iRanNo = 0;
		    // nextInt(9) yields 0 through 8, so a number looks like "PC-000042-7". The generator
		    // is seeded with the current time.
		    iRanNo = rand.nextInt(9);
		    strID = strID + Integer.toString(iRanNo);
            
            // The first number of a year creates the PUR_AUTOGEN row for module 2, and later
            // numbers overwrite its SEQUENCE.
            if(iMaxIDCount == 1)
                strSQLQuery = "insert into PUR_AUTOGEN (CAL_YY, SEQUENCE, PUR_MODULE) "+
				"values (" + strYear+","+iMaxIDCount+",2)";
			else
                strSQLQuery = "update PUR_AUTOGEN set SEQUENCE = "+ iMaxIDCount + " where CAL_YY = "+ strYear + " and PUR_MODULE = 2";
                
            if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) < 1) 
                throw new SQLException(); 
		
            return strID;			
        }
        catch (SQLException sqlE) {
            strErrMsg = "Error in Connection. Please try again.";
            String strErrorToLog = "Error in sql Query : "+strSQLQuery;
            ErrorLog.logError("Error in select query user_table TABLE", strErrorToLog, "Transaction", "autoGenVoucherNo(..)");
            sqlE.printStackTrace();
			System.out.println(strSQLQuery);
            // On failure the caller gets null with strErrMsg set.
            return null;
        }
    }
    
    
    /**
     * @param dbOP
     * @param req
     * @return
     */
    public Vector operateonPCVReplenish(DBOperation dbOP, HttpServletRequest req, int iAction) {
      // Groups given-out vouchers under a disbursement reference number. Action 4 lists pending
      // and already-encoded vouchers, action 1 stamps checked vouchers with the reference, and
      // action 0 removes the reference from checked vouchers.
      String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;	
		}
		Vector vRetResult = new Vector();
		String strSQLQuery = null; ResultSet rs = null;
        WebInterface WI = new WebInterface(req);
        String strCDRefNo = WI.fillTextValue("cd_ref_no");
        
        
        if(iAction == 4){
        	Vector vEncoded = new Vector();
        	Vector vPending = new Vector();
        	
        	try{
	        	// Pending vouchers have been given out but carry no reference yet. Each is five
	        	// elements: index, date, number, amount and status.
	        	strSQLQuery = "select pc_index, voucher_date, voucher_no, amount, pc_voucher_stat "+ 
	        		" from ac_pc_voucher " +
	        		" where is_valid = 1 and cd_ref_no is null and date_given is not null";
	        	rs = dbOP.executeQuery(strSQLQuery);
	        	while(rs.next()){
	        		vPending.addElement(rs.getString(1));
	        		vPending.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));	
	        		vPending.addElement(rs.getString(3));
	        		vPending.addElement(rs.getString(4));
	        		vPending.addElement(rs.getString(5));
	        	}
	        	rs.close();
	        	
	        	strSQLQuery = "select pc_index, voucher_date, voucher_no, amount, is_cd_released "+
	        				" from ac_pc_voucher " +
	        				" where is_valid = 1 and cd_ref_no is not null and date_given is not null ";
	        	
	        				
	        	// Encoded vouchers are limited to the reference typed on the page. Their fifth
	        	// element is is_cd_released instead of the voucher status.
	        	strSQLQuery += " and cd_ref_no = '"+escSQL(strCDRefNo)+"'";
	        	
	        	rs = dbOP.executeQuery(strSQLQuery);
	        	while(rs.next()){
	        		vEncoded.addElement(rs.getString(1));
	        		vEncoded.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
	        		vEncoded.addElement(rs.getString(3));
	        		vEncoded.addElement(rs.getString(4));
	        		vEncoded.addElement(rs.getString(5));
	        	}
	        	rs.close();
	        	
	        	// The result is a pair of Vectors: element 0 holds pending vouchers and element 1
	        	// holds encoded ones.
	        	vRetResult.addElement(vPending);
	        	vRetResult.addElement(vEncoded);
        	}catch(SQLException sqle){
        		strErrMsg = "Error in Connection. Please try again.";
	            String strErrorToLog = "Error in sql Query : "+strSQLQuery;
	            ErrorLog.logError("Error in select query user_table TABLE", strErrorToLog, "Transaction", "autoGenVoucherNo(..)");
	            sqle.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
        	}
        	// Null is returned only when both lists are empty. One non-empty list is enough to
        	// return the pair.
        	if((vPending == null || vPending.size() == 0) && ( vEncoded == null || vEncoded.size() == 0)){
        		strErrMsg = "No record vouchers to replenish found";
        		return null;
        	}
        	
        	
        	return vRetResult;
        }
        
        
        if(iAction == 1){
        	PreparedStatement pstmnt = null;
        	// row_count tells how many checkbox rows the page rendered. A blank value means 0
        	// rows, so nothing is stamped.
        	int iRowCount = Integer.parseInt(WI.getStrValue(WI.fillTextValue("row_count"), "0"));   		
        	String strIsChecked = null;
        	boolean bolHasItems = false;
 
        	if(strCDRefNo == null || strCDRefNo.length() == 0){
        		strErrMsg = "Enter the reference number";
        		return null;
        	}
        	// A reference already attached to a released, valid voucher cannot be reused. A
        	// reference used only by unreleased vouchers passes this check.
        	strSQLQuery = dbOP.mapOneToOther("ac_pc_voucher", "cd_ref_no", "'"+escSQL(strCDRefNo)+"'", "pc_index", " and is_cd_released = 1 and is_valid = 1");
        	if(strSQLQuery != null && strSQLQuery.length() > 0){
        		strErrMsg = "Reference number is already used. Please enter another";
        		return null;
        	}
        	
        	
        	try{
	        	// Autocommit is off so that all the per-row updates commit together, or roll back
	        	// together when an SQLException occurs.
	        	dbOP.forceAutoCommitToFalse();
	        	
	        	strSQLQuery = "update ac_pc_voucher set cd_ref_no = '"+escSQL(strCDRefNo)+"' where pc_index = ?";
	        	pstmnt = dbOP.getPreparedStatement(strSQLQuery);
	       
	    		// Rows are matched by position: checkbox pc_voucher<i> equal to "1" selects hidden
	    		// field pc_index<i>. The single prepared statement is reused for each checked row.
	    		for(int i = 0; i < iRowCount; i++){
	    			strIsChecked = WI.fillTextValue("pc_voucher"+i);
	    			if(strIsChecked.equals("1")){
	    				pstmnt.setString(1, WI.fillTextValue("pc_index"+i));
	    				pstmnt.executeUpdate();
	    				bolHasItems = true;
	    			}   				
	    		}
	    		// When nothing was ticked, the method returns before commitOP, with only a
	    		// message.
	    		if(!bolHasItems){
	    			strErrMsg = "No item selected";
	    			return null;
	    		}
	    		// The commit happens after at least one row was stamped. The result is then the
	    		// empty Vector returned at the end.
	    		dbOP.commitOP();
	    		
        	}catch(SQLException sqlE){
        		strErrMsg = "Error in Connection. Please try again.";
	            String strErrorToLog = "Error in sql Query : "+strSQLQuery;
	            ErrorLog.logError("Error in SQLQuery", strErrorToLog, "Transaction.java", "operateonPCVReplenish(..)");
	            sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;
        	}
        }
        
         if(iAction == 0){      	 
        	PreparedStatement pstmnt = null;
        	// Uses the encoded list's own counter and field names (pc_voucher_en<i>,
        	// pc_index_en<i>), separate from the pending rows of action 1.
        	int iRowEncoded = Integer.parseInt(WI.getStrValue(WI.fillTextValue("row_encoded"), "0"));
        	String strIsChecked = null;
        	boolean bolHasItems = false;
        	
            try{
	        	dbOP.forceAutoCommitToFalse();
	        	strSQLQuery = "update ac_pc_voucher set cd_ref_no = null where pc_index = ?";
	        	
	        	pstmnt = dbOP.getPreparedStatement(strSQLQuery);
	       
	    		// Setting cd_ref_no back to null returns each checked voucher to the pending list
	    		// of action 4.
	    		for(int i = 0; i < iRowEncoded; i++){
	    			strIsChecked = WI.fillTextValue("pc_voucher_en"+i);
	    			if(strIsChecked.equals("1")){
	    				pstmnt.setString(1, WI.fillTextValue("pc_index_en"+i));
	    				pstmnt.executeUpdate();
	    				bolHasItems = true;
	    			}   				
	    		}
	    		// Commits even when nothing was checked. A run with no checked rows then returns
	    		// null with a message instead of the empty Vector.
	    		dbOP.commitOP();
	    		if(bolHasItems)
	    			return vRetResult;
	    		
	    		strErrMsg = "No item to selected delete";
    			return null;
        	}catch(SQLException sqlE){
        		strErrMsg = "Error in Connection. Please try again.";
	            String strErrorToLog = "Error in sql Query : "+strSQLQuery;
	            ErrorLog.logError("Error in SQLQuery", strErrorToLog, "Transaction.java", "operateonPCVReplenish(..)");
	            sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;
        	}
        }
        return vRetResult;
    }
    
    /**
     * Lists the released disbursement and receives the replenishment into the petty cash balance 
     * @param dbOP
     * @param req
     * @return
     */
    public Vector receivePCVReplenish(DBOperation dbOP, HttpServletRequest req, int iAction) {
    	// Receives replenishment for a disbursement reference. Action 4 lists that reference's
    	// unreimbursed vouchers, and action 1 marks them reimbursed and adds the received total to
    	// the petty cash balance in one transaction.
    	String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;	
		}
		Vector vRetResult = new Vector();
		String strSQLQuery = null; ResultSet rs = null;
        WebInterface WI = new WebInterface(req);
        String strCDRefNo = WI.fillTextValue("cd_ref_no");
        
        if(iAction == 4){
        	// Four elements per voucher (date, number, amount, released flag), oldest voucher
        	// first.
        	strSQLQuery = "select voucher_date, voucher_no, amount, is_cd_released from ac_pc_voucher " + 
        				" where is_reimbursed = 0 and cd_ref_no = '"+escSQL(strCDRefNo)+"' order by voucher_date asc";
        	try{
        		rs = dbOP.executeQuery(strSQLQuery);
        		while(rs.next()){
        			vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1)));
        			vRetResult.addElement(rs.getString(2));
        			vRetResult.addElement(rs.getString(3));
        			vRetResult.addElement(rs.getString(4));
        		}
        		rs.close();
        		// An empty list means the reference is unknown or already received, and both cases
        		// give the same message.
        		if(vRetResult == null || vRetResult.size() == 0){
        			strErrMsg = "Disbursement release not found or already received";
        			return null;
        		}
        	}catch(SQLException sqlE){
        		strErrMsg = "Error in Connection. Please try again.";
	            String strErrorToLog = "Error in sql Query : "+strSQLQuery;
	            ErrorLog.logError("Error in SQLQuery", strErrorToLog, "Transaction.java", "receivePCVReplenish(..)");
	            sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
        	}
        }
        
        if(iAction == 1){
        	// The amount added to the balance comes from the request's total_amount, not from
        	// summing the vouchers updated below.
        	String strAmountReplenish = WI.fillTextValue("total_amount");
        	double dCurBalance = 0;
        	
        	try{        		
        		dbOP.forceAutoCommitToFalse();
        		// Only valid, released vouchers under the reference are marked, and each gets
        		// today's date as its reimbursement date.
        		strSQLQuery = "update ac_pc_voucher set is_reimbursed = 1 , date_reimbursed = '"+WI.getTodaysDate()+"'"+
        			" where is_valid = 1 and is_cd_released = 1 and cd_ref_no = '"+escSQL(strCDRefNo)+"'";
        		
        		// If no voucher qualifies, the throw sends control to the rollback, so the balance
        		// is never raised for an empty reference.
        		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1)
        			throw new SQLException();
        		
        		
        		strSQLQuery = "select current_bal from ac_pc_setting";
        		rs = dbOP.executeQuery(strSQLQuery);
        		if(rs.next()){
        			// Example: a balance of 4250 plus a total of 750 gives 5000. Without a
        			// settings row dCurBalance stays 0, the update below changes no row, and the
        			// whole receipt rolls back.
        			dCurBalance = rs.getDouble(1) + Double.parseDouble(strAmountReplenish);
        		}
        		rs.close();
        		
        		// The new balance is written to every settings row, matching the other balance
        		// writes in this class.
        		strSQLQuery = "update ac_pc_setting set current_bal = "+dCurBalance;
        		
        		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1)
        			throw new SQLException();
        		
        		// Reimbursement flags and the balance change are made permanent together here.
        		dbOP.commitOP();
        	}catch(SQLException sqle){
        		strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error SQL Query", strErrorToLog, "Accounting.Transaction.java", "operateOnPettyCashEntry(..)");
				sqle.printStackTrace();
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;
        	}
        }
    	return vRetResult;
    }
    
    /**
     * @param dbOP
     * @param req
     * @param iAction
     * @return
     */
    public Vector operateOnChargeTo(DBOperation dbOP, HttpServletRequest req, int iAction){
    	// Delegates with no voucher index, so pc_index is taken from the request.
    	return operateOnChargeTo(dbOP, req, iAction, null);
    }
    /**
     * overloaded in case the pc_index is passed by the caller
     * @param dbOP
     * @param req
     * @param iAction
     * @param strPCVIndex
     * @return
     */
    public Vector operateOnChargeTo(DBOperation dbOP, HttpServletRequest req, int iAction, String strPCVIndex){
    	// Splits a petty cash voucher's amount across chart-of-account lines in AC_PC_COA. Action
    	// 0 deletes a line, 3 and 4 read lines, and 1 and 2 add or change a line while keeping the
    	// lines' total within the voucher amount.
    	Vector vRetResult = new Vector();
	      String strSQLQuery = null;
	        ResultSet rs = null;
	      WebInterface WI = new WebInterface(req);
	      String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		    if(strAuthID == null) {
		      strErrMsg = "You are already logged out. Please login again.";
		      return null; 
		    } 
		    
		  // Both indexes pass through numOrNull and become "" when not numeric. An empty value
		  // leaves a SQL fragment such as "coa_index = " with nothing after it.
		  String strCOAIndex = WI.getStrValue(numOrNull(WI.fillTextValue("coa_index")), "");
		  String strPCIndex = WI.getStrValue(numOrNull(WI.fillTextValue("pc_index")), "");
		  String strTotalAmount = WI.getStrValue(WI.fillTextValue("total_amount"), "0");
		  // total_amount is the voucher amount the lines must fit within; a blank value means 0. A
		  // non-numeric value throws NumberFormatException before any action is handled.
		  double dTotalAmount = Double.parseDouble(strTotalAmount);
		    
		  // A caller-supplied voucher index takes priority over the request field, for use right
		  // after a voucher has been created.
		  if(strPCVIndex != null)
		  	strPCIndex = strPCVIndex;
		  	
		  if(iAction == 0){
			  // A line is identified by the voucher and account pair, so at most one line per
			  // account is expected on a voucher.
			  strSQLQuery = "delete from AC_PC_COA where PC_INDEX = "+strPCIndex+" and coa_index = "+strCOAIndex;
			  
			  if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
				  strErrMsg = "Error in connection. Please try again.";
				  String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				  ErrorLog.logError("Error SQL Query", strErrorToLog, "Accounting.Transaction.java", "operateOnChargeTo(..)");
				  System.out.println(strSQLQuery);
				  return null;
			  }
			  
			  // As with the payee delete, success returns null and the message is the only sign of
			  // success.
			  strErrMsg = "Delete Successful";
			  return null;
		  }
		  if(iAction == 3 || iAction == 4){
			  // Each line is four elements: account index, account code, account name and amount.
			  // Action 3 narrows the list to one account.
			  strSQLQuery = "select ac_pc_coa.coa_index, COMPLETE_CODE, account_name, amount "+ 
			     " from ac_coa " + 
			     " join ac_pc_coa on (ac_coa.coa_index = ac_pc_coa.coa_index)"+
			     " where pc_index = "+strPCIndex;
			  
			  if(iAction == 3){
				  strSQLQuery = strSQLQuery + " and ac_pc_coa.coa_index = "+strCOAIndex;
			  }
			  try{
				rs = dbOP.executeQuery(strSQLQuery);  
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
				}
				rs.close();
			  }catch(SQLException sqlE){
                 strErrMsg = "Error in connection. Please try again.";
                 String strErrorToLog = "Error in sql Query : "+strSQLQuery;
                 ErrorLog.logError("Error SQL Query", strErrorToLog, "Accounting.Transaction.java", "operateOnChargeTo(..)");
                 System.out.println(strSQLQuery);
                 sqlE.printStackTrace();
                 return null;
			  }
			  return vRetResult;
		  } 
		  
		  if(iAction == 1 || iAction == 2){
			  String strChargedTo = WI.fillTextValue("charged_to");
			  String strAmount = WI.fillTextValue("amount");
		 
			  if(strChargedTo == null || strChargedTo.trim().length() == 0){
				  strErrMsg = "Charged to should not be blank";
				  return null;
			  }
			  
			  // The user enters an account code, which is mapped to the internal coa_index of a
			  // valid account. An unknown code yields null or "" and is rejected.
			  strChargedTo = dbOP.mapOneToOther("ac_coa", "complete_code", "'"+escSQL(strChargedTo)+"'", "coa_index", " and is_valid = 1");
			  
			  if(strChargedTo == null || strChargedTo.length() == 0){
				  strErrMsg = "Charge to account not found";
				  return null;
			  }
			  
			  if(strAmount == null || strAmount.trim().length() == 0){
				  strErrMsg = "Amount should not be blank";
				  return null;
			  }
			  
			  // Zero and negative amounts are refused. A non-numeric amount throws from
			  // parseDouble.
			  if(Double.parseDouble(strAmount) <= 0){
				  strErrMsg = "Amount should be greater than zero";
				  return null;
			  }
			  strSQLQuery = "0";
			  // The duplicate check runs only on add. Edits skip it, starting from the "0" set
			  // just above.
			  if(iAction == 1)
			  	strSQLQuery = dbOP.mapOneToOther("AC_PC_COA", "pc_index", strPCIndex, "count(*)", " and coa_index = "+strChargedTo);
			  if(strSQLQuery != null && Integer.parseInt(strSQLQuery) > 0){
				  strErrMsg = "Duplicates not allowed";
				  return null;
			  }
			  
			  strSQLQuery = "";
			  // On add, the new account stands in for the missing coa_index. The value is used
			  // only by the edit exclusion and the edit WHERE clause.
			  if(strCOAIndex.length() == 0)
				  strCOAIndex = strChargedTo;
			  if(iAction == 2){
				  // On edit, the line being changed is left out of the running total, so its old
				  // amount is not counted twice.
				  strSQLQuery = " and coa_index <> "+strCOAIndex;
			  }
			  
			  // Sums the amounts of the voucher's other lines; with no lines, getStrValue turns
			  // the null into "0".
			  strSQLQuery = dbOP.mapOneToOther("AC_PC_COA", "pc_index", strPCIndex, "sum(amount)", strSQLQuery);
			  
			  strSQLQuery = WI.getStrValue(strSQLQuery, "0");
			  
			  // Example: voucher total 1000, existing lines of 600 and 300, editing the 300 line.
			  // The others sum to 600, so 350 gives 950 and passes, while 450 gives 1050 and is
			  // refused.
			  if(Double.parseDouble(strSQLQuery) + Double.parseDouble(strAmount) > dTotalAmount){
				  strErrMsg = "Charged to amount would be greater than the Petty Cash Voucher amount";
				  return null;
			  }
			  
			  // The edit can move a line to another account, because the WHERE clause uses the old
			  // coa_index and the SET clause uses the newly looked-up one.
			  if(iAction == 1)
				  strSQLQuery = "insert into AC_PC_COA(PC_INDEX, COA_INDEX, AMOUNT)  values ("+strPCIndex+", "+
				  strChargedTo+", "+strAmount+")";
			  else
				  strSQLQuery = "update ac_pc_coa set PC_INDEX = "+strPCIndex+", COA_INDEX  = "+strChargedTo+
				  ", AMOUNT = "+strAmount+" where pc_index = "+strPCIndex+" and coa_index = "+strCOAIndex;
				  
			  if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
				  strErrMsg = "Error in connection. Please try again.";
				  String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				  ErrorLog.logError("Error SQL Query", strErrorToLog, "Accounting.Transaction.java", "operateOnChargeTo(..)");
				  System.out.println(strSQLQuery);
				  return null;
			  }
		  }
		return vRetResult;
    }
	
    /**
     * This method handles the search request for finding Petty Cash Voucher Summary purposes.
     * This method requires dbOP and request objects.
     * <br><br>
     * NOTE: voucher date is compared:
     * <br>
     * search with one date is provided. search on this one date.
     * <br>
     * search with to from and to date is provided (valid).
     * @param dbOP
     * @param req
     * @return
     */
    public Vector searchPettyCashSummary(DBOperation dbOP, HttpServletRequest req) {
      // Paged search over valid petty cash vouchers that have a matching journal row. Filters
      // cover payee, number, status, voucher date and date given (as exact date, range, month or
      // year), and each row's journal explanations are merged into one text field.
      String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
				if( strAuthID == null) {
					strErrMsg = "You are already logged out.Please login again.";
					return null;	
		}
			
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		String strSQLQuery = null;
		String strCon = null;
		String strDateQuery = null;
		// Setting the shared field to 0 requests an unpaged print run. It stays 0 for any later
		// search made through the same instance.
		if(WI.fillTextValue("print_page").equals("1"))  defSearchSize = 0;
		
		// Page numbers start at 1, so a missing or zero jumpto shows the first page.
		if(strJumpTo.compareTo("0") == 0) 
			strJumpTo = "1";
		
		String[] astrFieldName = {"AC_PC_VOUCHER.payee_name", "voucher_no", "pc_voucher_stat"};
		String[] astrFieldValue = {WI.fillTextValue("payee"), WI.fillTextValue("voucher_no"),
							       WI.fillTextValue("pc_voucher_stat")
								};
		// Payee and number use the page's chosen match operator, while status is always an exact
		// "=" match.
		String[] astrCon = {WI.fillTextValue("payee_select"), WI.fillTextValue("voucher_no_select") ,"="};
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2"),
							  WI.fillTextValue("sort_by3"),WI.fillTextValue("sort_by4")};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"),WI.fillTextValue("sort_by2_con"),
		                  WI.fillTextValue("sort_by3_con"), WI.fillTextValue("sort_by4_con")};

		
		int[] aiDate = {3};
		
		boolean[] abolIsString = {true,true,true, false};
		strSQLQuery=null;
		strCon = "";
		// The base class turns the field, value and operator arrays into WHERE conditions. Only
		// valid vouchers are kept.
		strCon = super.constructCondition(astrFieldName,astrFieldValue, astrCon,abolIsString);
		strCon += " and AC_PC_VOUCHER.is_valid = 1";
		strDateQuery = "";
		String strVoucherDateFr = WI.fillTextValue("voucher_date_fr");
		
		if(strVoucherDateFr.length() > 0){
			String strVoucherDateTo = WI.fillTextValue("voucher_date_to");
			if(strVoucherDateTo.length() == 0){
				// With only a from date, the search matches that single day; a from date and a to
				// date give an inclusive range.
				strDateQuery += " and voucher_date = ' "+ConversionTable.convertTOSQLDateFormat(strVoucherDateFr)+"'";
			}else{
				// A compareDate result of 1 is treated as a from date later than the to date,
				// which is refused.
				if(ConversionTable.compareDate(strVoucherDateFr, strVoucherDateTo) == 1){
					strErrMsg = "Invalid Voucher date range";
					return null;
				}else{
					strDateQuery += " and voucher_date between '"+ConversionTable.convertTOSQLDateFormat(strVoucherDateFr)+"' and '"+ConversionTable.convertTOSQLDateFormat(strVoucherDateTo)+"' ";
				}
			}
		}
		
		String strGivenDateFr = WI.fillTextValue("given_date_fr");
		if(strGivenDateFr.length() > 0){
			String strGivenDateTo = WI.fillTextValue("given_date_to");
			if(strGivenDateTo.length() == 0){
				strDateQuery += " and AC_PC_VOUCHER.date_given = ' "+ConversionTable.convertTOSQLDateFormat(strGivenDateFr)+"'";
			}else{
				if(ConversionTable.compareDate(strGivenDateFr, strGivenDateTo) == 1){
					strErrMsg = "Invalid Voucher date range";
					return null;
				}else{
					strDateQuery += " and AC_PC_VOUCHER.date_given between '"+ConversionTable.convertTOSQLDateFormat(strGivenDateFr)+"' and '"+ConversionTable.convertTOSQLDateFormat(strGivenDateTo)+"' ";
				}
			}
		}
		
		String strVoucherYear = WI.fillTextValue("voucher_year");
		String strPCVMonth = WI.fillTextValue("voucher_month");
		int iYrOf = 0, iMonthOf = 0, iEndOfMonth = 0;
		if(strVoucherYear.length() > 0){
			iYrOf = Integer.parseInt(strVoucherYear);
			if(strPCVMonth.length() > 0){
				iMonthOf = Integer.parseInt(strPCVMonth);
				// Picks the last day of the month so that the between covers the whole month.
				// February gets 29 only in Gregorian leap years: divisible by 4, and a year
				// divisible by 100 must also be divisible by 400.
				if(iMonthOf == 1 || iMonthOf == 3 || iMonthOf == 5 || iMonthOf == 7 || iMonthOf == 8 || iMonthOf == 10 || iMonthOf == 12)
					iEndOfMonth = 31;
				else if(iMonthOf == 4 || iMonthOf == 6 || iMonthOf == 9 || iMonthOf == 11)
					iEndOfMonth = 30;
				else if(iYrOf % 4 == 0 && (iYrOf % 100 != 0 || iYrOf % 400 == 0))
					iEndOfMonth = 29;
				else
					iEndOfMonth = 28;
				// Month and day are not zero-padded, so month 3 produces bounds like Y-3-01 and
				// Y-3-31.
				strDateQuery += " and voucher_date between '"+iYrOf+"-"+iMonthOf+"-01' and '"+
								iYrOf+"-"+iMonthOf+"-"+iEndOfMonth+"'";
			}
			else{
				// A year without a month covers the whole year, from January 1 to December 31.
				strDateQuery += " and (voucher_date between '"+iYrOf+"-01-01' and '"+iYrOf+"-12-31')";
			}
		}
		
		String strGivenYear = WI.fillTextValue("given_year");
		String strGivenMonth = WI.fillTextValue("given_month");
		// The same month and year logic is applied to date_given, reusing the same variables. Both
		// date filters can apply at once.
		if(strGivenYear.length() > 0){
			iYrOf = Integer.parseInt(strGivenYear);
			if(strGivenMonth.length() > 0){
				iMonthOf = Integer.parseInt(strGivenMonth);
				if(iMonthOf == 1 || iMonthOf == 3 || iMonthOf == 5 || iMonthOf == 7 || iMonthOf == 8 || iMonthOf == 10 || iMonthOf == 12)
					iEndOfMonth = 31;
				else if(iMonthOf == 4 || iMonthOf == 6 || iMonthOf == 9 || iMonthOf == 11)
					iEndOfMonth = 30;
				else if(iYrOf % 4 == 0 && (iYrOf % 100 != 0 || iYrOf % 400 == 0))
					iEndOfMonth = 29;
				else
					iEndOfMonth = 28;
				strDateQuery += " and AC_PC_VOUCHER.date_given between '"+iYrOf+"-"+iMonthOf+"-01' and '"+
								iYrOf+"-"+iMonthOf+"-"+iEndOfMonth+"'";
			}
			else{
				strDateQuery += " and (AC_PC_VOUCHER.date_given between '"+iYrOf+"-01-01' and '"+iYrOf+"-12-31')";
			}
		}
		// Default order is by voucher date when no sort field is chosen.
		strSQLQuery = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		if(strSQLQuery == null || strSQLQuery.length() < 1)				
			strSQLQuery = " order by voucher_date";
			
		try{
			// The join keeps only vouchers whose journal row shares their key. The null column
			// reserves slot 4 of each six-element row for the explanation text.
			strSQLQuery = "select pc_index, voucher_no, voucher_date, AC_PC_VOUCHER.payee_name, "+ 
						" null, amount from AC_PC_VOUCHER " +
						" join ac_jv on(JV_INDEX = PC_INDEX)"+
						strCon +strDateQuery+ strSQLQuery; 
			
			// aiDate marks voucher_date, the third selected column, as the date column.
			// defSearchSize of 0 disables paging.
			vRetResult = super.executeQuery(strSQLQuery,6,dbOP,strJumpTo,defSearchSize,aiDate);
			
			if(vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = "No result found.";
				return null;
			}
			PreparedStatement pstmtExplanation = null;
			strSQLQuery = "select group_number, EXPLANATION from AC_JV_DC_GROUP where jv_index=?";
			pstmtExplanation = dbOP.getPreparedStatement(strSQLQuery);
            ResultSet rs1 = null;
            String strExplanation = null;
			// Walks the result six elements at a time and queries each voucher's journal
			// debit/credit groups by its pc_index.
			for(int i = 0; i < vRetResult.size(); i+=6){
				pstmtExplanation.setString(1, (String)vRetResult.elementAt(i));
				rs1 = pstmtExplanation.executeQuery();
				// Groups with a null explanation are skipped. The rest are joined as
				// "group.explanation" lines separated by <br>, so groups 1 "Fare" and 2 "Meals"
				// give "1.Fare<br>2.Meals".
				while(rs1.next()){
                    if(rs1.getString(2) == null)
                        continue;
                    if(strExplanation == null)
                        strExplanation = rs1.getString(1)+"."+rs1.getString(2);
                    else
                        strExplanation = strExplanation+"<br>" + rs1.getString(1)+"."+rs1.getString(2);
				}
				rs1.close();
				// The merged text replaces the null placeholder. Resetting strExplanation
				// afterwards keeps one voucher's text from leaking into the next; a voucher with
				// no text keeps null.
				vRetResult.setElementAt(strExplanation, i + 4);
				strExplanation = null;
			}
			return vRetResult;
		 }					
		catch(SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
     
            System.out.println(strSQLQuery);
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query ", strErrorToLog, "PO", "searchApprovedPO(..)");
			sqlE.printStackTrace();
			return null;
		}
    }
    
    /**
     * This method handles the search request for finding Reference Numbers. 
     * This method requires dbOP and request objects.
     * <br><br>
     * NOTE: Reference number is shown is reference number is not null
     * voucher date is compared:
     * <br>
     * search with one date is provided. search on this one date.
     * <br>
     * search with to from and to date is provided (valid).
     * @param dbOP
     * @param req
     * @return
     */
    public Vector searchReferenceNo(DBOperation dbOP, HttpServletRequest req) {
      // Paged search over vouchers that carry a disbursement reference, filtered by voucher
      // number, reference number, release status and voucher date, month or year. Each result row
      // has five elements.
      String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
				if( strAuthID == null) {
					strErrMsg = "You are already logged out.Please login again.";
					return null;	
		}
			
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
        String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		String strSQLQuery = null;
		String strCon = null;
		String strDateQuery = null;
		if(WI.fillTextValue("print_page").equals("1"))  defSearchSize = 0;
		
		if(strJumpTo.compareTo("0") == 0) 
			strJumpTo = "1";
		
		// Voucher and reference numbers use the page's operators, and release status is an exact
		// match.
		String[] astrFieldName = {"voucher_no", "cd_ref_no", "is_cd_released"};
		String[] astrFieldValue = {WI.fillTextValue("voucher_no"), WI.fillTextValue("ref_no"),
							       WI.fillTextValue("cd_status")
								};
		String[] astrCon = {WI.fillTextValue("voucher_no_select"), WI.fillTextValue("ref_no_select") ,"="};
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2")};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"),WI.fillTextValue("sort_by2_con")} ;

		
		// voucher_date is the fourth selected column, so position 4 is marked as the date column
		// for the base class.
		int[] aiDate = {4};
		
		boolean[] abolIsString = {true, true, false};
		strSQLQuery=null;
		strCon = "";
		strCon = super.constructCondition(astrFieldName,astrFieldValue, astrCon,abolIsString);
		
		strDateQuery = "";
		String strVoucherDateFr = WI.fillTextValue("voucher_date_fr");
		
		if(strVoucherDateFr.length() > 0){
			String strVoucherDateTo = WI.fillTextValue("voucher_date_to");
			if(strVoucherDateTo.length() == 0){
				strDateQuery += " and voucher_date = ' "+ConversionTable.convertTOSQLDateFormat(strVoucherDateFr)+"'";
			}else{
				if(ConversionTable.compareDate(strVoucherDateFr, strVoucherDateTo) == 1){
					strErrMsg = "Invalid Voucher date range";
					return null;
				}else{
					strDateQuery += " and voucher_date between '"+ConversionTable.convertTOSQLDateFormat(strVoucherDateFr)+"' and '"+ConversionTable.convertTOSQLDateFormat(strVoucherDateTo)+"' ";
				}
			}
		}
		
		String strVoucherYear = WI.fillTextValue("voucher_year");
		String strPCVMonth = WI.fillTextValue("voucher_month");
		int iYrOf = 0, iMonthOf = 0, iEndOfMonth = 0;
		if(strVoucherYear.length() > 0){
			iYrOf = Integer.parseInt(strVoucherYear);
			if(strPCVMonth.length() > 0){
				iMonthOf = Integer.parseInt(strPCVMonth);
				if(iMonthOf == 1 || iMonthOf == 3 || iMonthOf == 5 || iMonthOf == 7 || iMonthOf == 8 || iMonthOf == 10 || iMonthOf == 12)
					iEndOfMonth = 31;
				else if(iMonthOf == 4 || iMonthOf == 6 || iMonthOf == 9 || iMonthOf == 11)
					iEndOfMonth = 30;
				else if(iYrOf % 4 == 0 && (iYrOf % 100 != 0 || iYrOf % 400 == 0))
					iEndOfMonth = 29;
				else
					iEndOfMonth = 28;
				strDateQuery += " and voucher_date between '"+iYrOf+"-"+iMonthOf+"-01' and '"+
								iYrOf+"-"+iMonthOf+"-"+iEndOfMonth+"'";
			}
			else{
				strDateQuery += " and (voucher_date between '"+iYrOf+"-01-01' and '"+iYrOf+"-12-31')";
			}
		}
			strSQLQuery = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		if(strSQLQuery == null || strSQLQuery.length() < 1)				
			strSQLQuery = " order by cd_ref_no asc";
		
		try{
			// Only vouchers already grouped under a reference qualify. No is_valid condition is
			// added here.
			strSQLQuery = "select pc_index, cd_ref_no, voucher_no, voucher_date, amount " + 
							" from ac_pc_voucher " + 
							" where cd_ref_no is not null " + strCon + strDateQuery + strSQLQuery;
			// Returns one page of five-element rows: index, reference, voucher number, date and
			// amount.
			vRetResult = super.executeQuery(strSQLQuery,5,dbOP,strJumpTo,defSearchSize,aiDate);
			if(vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = "No result found.";
				return null;
			}
			return vRetResult;
	}					
			catch(SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
            
            System.out.println(strSQLQuery);
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query ", strErrorToLog, "PO", "searchApprovedPO(..)");
			sqlE.printStackTrace();
			return null;
		}
    }
    
    
/**
 * This module will added/edit/delete budget entry information.
 * @param dbOP
 * @param req
 * @return
 */
				public Vector operateBudgetEntry(DBOperation dbOP, HttpServletRequest req, int iAction) {

				      // Maintains budget entries per school year, account and college or
				      // department. Action 0 deletes, 1 and 2 save, and 3 and 4 list entries with
				      // how much of each budget has been used by journal postings within the
				      // matching fiscal year.
				      String strSQLQuery = null;
			 			 ResultSet rs = null;
				      Vector vRetResult = new Vector(); 
				      WebInterface WI = new WebInterface(req);
				      String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
				     
						 if(strAuthID == null) {
							  strErrMsg = "You are already logged out. Please login again.";
							  return null;	 
						 }

						 String strInfoIndex = WI.fillTextValue("info_index");
						 // Delete, edit and view-one need a numeric info_index before any SQL is
						 // built.
						 if((iAction == 0 || iAction == 2 || iAction == 3) && numOrNull(strInfoIndex) == null) {
							  strErrMsg = "Reference index is missing.";
							  return null; 
						 }
						 if(iAction == 0) {
							try {
								 strSQLQuery = "delete from AC_BUDGETENTRY where BUDGET_INDEX="+strInfoIndex;
								 // Only -1 is treated as failure, so deleting a row that does not
								 // exist still returns an empty Vector.
								 if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
									   throw new SQLException();
							 } catch(SQLException sqlE) {
										System.out.println(strSQLQuery);
										sqlE.printStackTrace();
										strErrMsg = "Error in SQL Query.";
										return null;
							 }
							return vRetResult;
						 }
						 
					String strSYFrom = WI.fillTextValue("sy_from");
					String strSYTo = WI.fillTextValue("sy_to");
				      
					// Every remaining action, including listing, needs numeric school-year bounds.
					// Only sy_from filters the listing.
					if(numOrNull(strSYFrom) == null || numOrNull(strSYTo) == null){
					    strErrMsg = "SY information is missing.";
					    return null;
					}
					 
					if(iAction == 3 || iAction == 4) {
							Vector vCOAList = new Vector(); 
							// The first pass covers entries tied to a college; the department join
							// is a left join, so college-only entries are kept. Each row fills
							// thirteen slots, with slot 11 holding coa_index until it is replaced
							// by the balance.
							strSQLQuery = "select BUDGET_INDEX,SY_FROM,SY_TO,COLLEGE_INDEX,DEPT_INDEX,college.c_code, d_code,"+
								"ac_coa.complete_code, ac_coa.account_name,BUDGET_AMOUNT,REMARKS, AC_BUDGETENTRY.coa_index from AC_BUDGETENTRY "+
								"join ac_coa on (ac_coa.coa_index = AC_BUDGETENTRY.coa_index) "+
								 "join college on (college.c_index = college_index) "+
								 "left join department on (d_index = dept_index) "+
								 "where sy_from="+strSYFrom;
								 if(iAction == 3)
									 strSQLQuery += " and BUDGET_INDEX = "+strInfoIndex;
								
								strSQLQuery += " order by c_code,d_code asc";
								try {
									rs = dbOP.executeQuery(strSQLQuery);
									// dTotBudget covers both passes, dTotCollegeBudget only the
									// first pass and dTotDeptBudget only the second.
									double dTotBudget = 0d, dTotCollegeBudget = 0d, dTotDeptBudget = 0d;
									while(rs.next()){
										vRetResult.addElement(rs.getString(1));
										vRetResult.addElement(rs.getString(2));
										vRetResult.addElement(rs.getString(3));
										vRetResult.addElement(rs.getString(4));
										vRetResult.addElement(rs.getString(5));
										vRetResult.addElement(rs.getString(6));
										vRetResult.addElement(rs.getString(7));
										vRetResult.addElement(rs.getString(8));
										vRetResult.addElement(rs.getString(9));
										vRetResult.addElement(new Double(rs.getDouble(10)));
										vRetResult.addElement(rs.getString(11));
										vRetResult.addElement(rs.getString(12));
										// A placeholder keeps the row at thirteen elements. It
										// later receives the amount used.
										vRetResult.addElement(null);//pos 13 budget expense
										dTotBudget += rs.getDouble(10);
										dTotCollegeBudget += rs.getDouble(10);
										// Collects distinct account indexes for the IN list of the
										// expense queries.
										if(vCOAList.indexOf(rs.getString(12)) == -1)
											vCOAList.addElement(rs.getString(12));
									}
									rs.close();
									
									// The second pass covers department-only entries (no college).
									// It fills the college columns with nulls, so the row layout
									// matches the first pass.
									strSQLQuery = "select BUDGET_INDEX,SY_FROM,SY_TO,null,DEPT_INDEX,null, d_code,"+
									"ac_coa.complete_code, ac_coa.account_name,BUDGET_AMOUNT,REMARKS, AC_BUDGETENTRY.coa_index from AC_BUDGETENTRY "+
									"join ac_coa on (ac_coa.coa_index = AC_BUDGETENTRY.coa_index) "+
									 "join department on (d_index = dept_index) "+
									 "where college_index is null and dept_index is not null and sy_from="+strSYFrom;
									 if(iAction == 3)
										 strSQLQuery += " and BUDGET_INDEX = "+strInfoIndex;
									
									strSQLQuery += " order by d_code asc";

									 
									rs = dbOP.executeQuery(strSQLQuery);
									while(rs.next()){
										vRetResult.addElement(rs.getString(1));
										vRetResult.addElement(rs.getString(2));
										vRetResult.addElement(rs.getString(3));
										vRetResult.addElement(rs.getString(4));
										vRetResult.addElement(rs.getString(5));
										vRetResult.addElement(rs.getString(6));
										vRetResult.addElement(rs.getString(7));
										vRetResult.addElement(rs.getString(8));
										vRetResult.addElement(rs.getString(9));
										vRetResult.addElement(new Double(rs.getDouble(10)));
										vRetResult.addElement(rs.getString(11));
										vRetResult.addElement(rs.getString(12));
										vRetResult.addElement(null);//pos 13 budget expense
										dTotBudget += rs.getDouble(10);
										dTotDeptBudget += rs.getDouble(10);
										
										if(vCOAList.indexOf(rs.getString(12)) == -1)
											vCOAList.addElement(rs.getString(12));
									}
									rs.close();
									
									// Nothing in either pass means no budget for that year, and
									// the result is null with a message.
									if(vRetResult.size() == 0){
										strErrMsg = "No result found.";
										return null;
									}
									
									
									
									
									
									//get fiscal year information
									String strBudgetExpenseDateCon = null;
									// Finds the fiscal definition covering sy_from: an open-ended
									// one that has started, or one whose year span contains it.
									// Only the first returned row is used.
									strSQLQuery = "select START_MONTH,START_DAY,end_month,end_day from AC_FISCAL "+
										"where (VALIDYR_TO is null and VALIDYR_FR <="+strSYFrom+") or "+strSYFrom+
										" between VALIDYR_FR and VALIDYR_TO";
									
									rs = dbOP.executeQuery(strSQLQuery);
									
									int iStartMonth = 0;
									if(rs.next()){
										// Stored months are zero-based, so 1 is added for SQL
										// dates. With start month 5 day 1 and end month 4 day 31,
										// year Y gives the range Y-6-1 to (Y+1)-5-31.
										iStartMonth =  rs.getInt(1) + 1;
										strBudgetExpenseDateCon = "'"+strSYFrom+"-"+Integer.toString(iStartMonth)+"-"+rs.getString(2)+"' and '"+
																	Integer.toString(Integer.parseInt(strSYFrom) + 1)+"-"+Integer.toString(rs.getInt(3) + 1)+"-"+rs.getString(4)+"'";
									}else{
										rs.close();
										strErrMsg = "Error in processing expense of budget. Please create fiscal year information.";
										return null;
									}
									rs.close();
							
									
									//compute budget amount left
									double dTotDebit = 0d,dTotCredit = 0d;
									String strCOAIndex = null;
									
									// Non-CD journals locked within the fiscal range give
									// per-account debit and credit sums. Rows come grouped and
									// ordered by account so that the loop below can handle one
									// account at a time.
									strSQLQuery = "select coa_index, IS_DEBIT, sum(amount) from ac_jv_dc "+
												"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index)  where ac_jv.lock_date between "+strBudgetExpenseDateCon+" "+
												"and is_cd = 0 and coa_index in ("+CommonUtil.convertVectorToCSV(vCOAList)+") "+
												"group by coa_index, is_debit order by coa_index";
									
									Vector vBudgetExpense = new Vector();
							
									rs = dbOP.executeQuery(strSQLQuery);
									// When the account changes, the finished account's net (debits
									// minus credits) is appended and the totals are reset. For
									// example, debits of 800 and credits of 200 give "600.0".
									while(rs.next()){
										if(strCOAIndex == null) 
											strCOAIndex = rs.getString(1);
										if(!strCOAIndex.equals(rs.getString(1))){
											vBudgetExpense.addElement(strCOAIndex);
											vBudgetExpense.addElement(Double.toString(dTotDebit - dTotCredit));
											dTotDebit = 0d;dTotCredit = 0d;
											strCOAIndex = rs.getString(1);
										}
										if(rs.getInt(2) == 1)
											dTotDebit += rs.getDouble(3);
										else
											dTotCredit += rs.getDouble(3);
										
									}
									// Flushes the last account. With no rows this appends a null
									// account with "0.0", which matches no budget row.
									vBudgetExpense.addElement(strCOAIndex);
									vBudgetExpense.addElement(Double.toString(dTotDebit - dTotCredit));
									
									
									dTotDebit = 0d; dTotCredit = 0d;
									
									
									// CD journals count only when check details exist for them.
									// Their nets are merged into the same account/net pairs.
									strSQLQuery = " select COA_INDEX, IS_DEBIT, sum(amount) from ac_jv_dc "+
												"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index)  where ac_jv.lock_date between "+strBudgetExpenseDateCon+" "+
												"and is_cd > 0 "+ 
												" and exists("+
												"select * from AC_CD_CHECK_DTL where cd_index = ac_jv_dc.jv_index) "+
											    "and coa_index in ("+CommonUtil.convertVectorToCSV(vCOAList)+") "+
												"group by coa_index, is_debit order by coa_index";
									strCOAIndex = null;
									int iIndexOf = 0;
									
									rs = dbOP.executeQuery(strSQLQuery);
									while(rs.next()){
										if(strCOAIndex == null) 
											strCOAIndex = rs.getString(1);
										
										// When an account from the CD query already has a net from
										// the first query, the new net is added to it: 600 plus CD
										// debits of 100 gives 700.
										if(!strCOAIndex.equals(rs.getString(1))){
											iIndexOf = vBudgetExpense.indexOf(strCOAIndex);
											if(iIndexOf == -1){
												vBudgetExpense.addElement(strCOAIndex);
												vBudgetExpense.addElement(Double.toString(dTotDebit - dTotCredit));
											}else{
												// dTotDebit is reused here as scratch space for the
												// merged value, then cleared on the next line.
												dTotDebit = dTotDebit -dTotCredit + Double.parseDouble((String)vBudgetExpense.elementAt(iIndexOf + 1));
												vBudgetExpense.setElementAt(Double.toString(dTotDebit), iIndexOf + 1);
											}
											dTotDebit = 0d; dTotCredit = 0d;
											strCOAIndex = rs.getString(1);
										}
										if(rs.getInt(2) == 1)
											dTotDebit += rs.getDouble(3);
										else
											dTotCredit += rs.getDouble(3);
									}
									
									
									// Flushes the last CD account using the same merge rule as
									// inside the loop.
									iIndexOf = vBudgetExpense.indexOf(strCOAIndex);
									if(iIndexOf == -1){
										vBudgetExpense.addElement(strCOAIndex);
										vBudgetExpense.addElement(Double.toString(dTotDebit - dTotCredit));
									}else{
										dTotDebit = dTotDebit - dTotCredit + Double.parseDouble((String)vBudgetExpense.elementAt(iIndexOf + 1));
										vBudgetExpense.setElementAt(Double.toString(dTotDebit), iIndexOf + 1);
									}
									
									
									
									
									
									
									double dBudgetBalance = 0d, dBudgetAmtUsed = 0d;
									// For each thirteen-element row, slot 11 becomes the formatted
									// remaining budget and slot 12 the amount used as a Double. A
									// budget of 10000 with 700 used shows 9300 remaining.
									for(int i = 0; i < vRetResult.size(); i+=13){
										strCOAIndex = (String)vRetResult.elementAt(i + 11);
										iIndexOf = vBudgetExpense.indexOf(strCOAIndex);
										// An account with no postings keeps its full budget as the
										// balance and shows 0 used.
										if(iIndexOf == -1){
											vRetResult.setElementAt(CommonUtil.formatFloat(((Double)vRetResult.elementAt(i + 9)).doubleValue(),true),i+11);
											vRetResult.setElementAt(new Double(0d),i+12);
										}else{
											dBudgetBalance = (Double)vRetResult.elementAt(i + 9);
											dBudgetAmtUsed = Double.parseDouble((String)vBudgetExpense.elementAt(iIndexOf + 1));
											dBudgetBalance = dBudgetBalance - dBudgetAmtUsed;
											vRetResult.setElementAt(CommonUtil.formatFloat(dBudgetBalance,true), i + 11);
											vRetResult.setElementAt(new Double(dBudgetAmtUsed), i + 12);
										}
									}
									
									// Three inserts at index 0 leave the overall total first, then
									// the college total, then the department total, so budget rows
									// start at index 3.
									vRetResult.insertElementAt(CommonUtil.formatFloat(dTotDeptBudget,true),0);
									vRetResult.insertElementAt(CommonUtil.formatFloat(dTotCollegeBudget,true),0);
									vRetResult.insertElementAt(CommonUtil.formatFloat(dTotBudget,true),0);	
								
								} catch(SQLException sqlE) { 
									sqlE.printStackTrace();
									System.out.println(strSQLQuery);
									strErrMsg = "Error in SQLQuery.";
									return null;
								}
								return vRetResult; //return the vector having the message
					 }
						
					 
					 
					 
					 
					 // coa_index from the form holds an account code, which is translated to the
					 // internal index below.
					 String strCOAIndex = WI.fillTextValue("coa_index");
					 String strCIndex = WI.fillTextValue("c_index");
					 String strDIndex = WI.fillTextValue("d_index");
					 String strBudgetAmt = WI.fillTextValue("budget_amount");
					 String strRemark = WI.fillTextValue("remark");
					 
					 if(strCOAIndex.length() == 0){
					 	strErrMsg = "Please enter chart of account number.";
					 	return null;
					 }
					 
					 // Blank or "0" selections mean none. The nulls are concatenated as SQL NULL.
					 if(strCIndex.length() == 0 || strCIndex.equals("0"))
					 	strCIndex = null;
					 if(strDIndex.length() == 0 || strDIndex.equals("0"))
					 	strDIndex = null;
					 
					 // An entry must belong to a college, a department or both.
					 if(strCIndex == null && strDIndex == null){
					 	strErrMsg = "Must enter college / office information";
					 	return null;
					 }
					 
					 if(numOrNull(strBudgetAmt) == null){
					 	strErrMsg = "Please enter Budget amount.";
					 	return null;
					 }
					 
					 try{
					 	// Only valid accounts are accepted. The code is quote-escaped because it
					 	// is user text.
					 	strSQLQuery = "select coa_index from ac_coa where complete_code = '"+escSQL(strCOAIndex)+"' and is_valid = 1";
					 	rs = dbOP.executeQuery(strSQLQuery);
					 	
					 	if(rs.next()){
					 		strCOAIndex = rs.getString(1);
					 	}else{
					 		rs.close();
					 		strErrMsg = "Chart of account not found.";
					 		return null;
					 	}
					 	rs.close();
					 	
					     // The remark goes through getInsertValueForDB, while the numeric fields
					     // were already checked or looked up.
					     if(iAction == 1) {
							 strSQLQuery = "insert into AC_BUDGETENTRY (SY_FROM,SY_TO,COLLEGE_INDEX,DEPT_INDEX,COA_INDEX,BUDGET_AMOUNT,REMARKS,"+
								  		   "CREATE_DATE,ENCODED_BY) values ("+strSYFrom+","+strSYTo+","+strCIndex+","+strDIndex+","+strCOAIndex+","+
									       strBudgetAmt+", "+WI.getInsertValueForDB(strRemark,true,null)+",'"+WI.getTodaysDate()+"',"+strAuthID+")";
						 } else{
						         strSQLQuery = "update AC_BUDGETENTRY set SY_FROM = "+strSYFrom+",SY_TO="+strSYTo+",COLLEGE_INDEX="+strCIndex+
												",DEPT_INDEX="+strDIndex+",COA_INDEX="+strCOAIndex+",BUDGET_AMOUNT="+strBudgetAmt+",REMARKS="+
												WI.getInsertValueForDB(strRemark,true,null)+",LAST_MOD_DATE='"+WI.getTodaysDate()+"',"+
												"LAST_MOD_BY="+strAuthID+" where budget_index = "+strInfoIndex;
								      
						 }
					     // Only -1 is treated as failure, so an edit that matches no budget_index
					     // still reports success.
					     if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
						       throw new SQLException();
					 		
						} catch(SQLException sqlE) { 
							sqlE.printStackTrace();
							System.out.println(strSQLQuery);
							strErrMsg = "Error in SQL Query.";
							return null;
						 }
						// Add and edit success return a fresh empty Vector, separate from the
						// lookup result.
						return new Vector();
					}


	
}
