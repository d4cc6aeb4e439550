/*
 * Builds the data behind several accounting reports: general ledger listings and summaries, cash
 * disbursement listings, trial balances and a balance sheet. Each public method reads its filters
 * from the request through WebInterface and turns a date choice into an SQL fragment. It expands a
 * chart-of-account code into a set of account indexes held in a uniquely named temporary table,
 * aggregates journal voucher lines against that set, and drops the temporary tables before
 * returning. Results come back as flat Vectors that callers read in fixed strides. A failure
 * returns null and leaves a message in strErrMsg, which getErrMsg exposes. The strCOAIndexSet
 * field, when set before a ledger call, overrides the account code taken from the request.
 */
package Accounting.Report;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.WebInterface;

public class ReportGeneric {
	/**
	 * Holds the message for the last failure. The three ledger methods also store the looked-up
	 * account name here on their way through, so it carries the account title after a successful
	 * ledger call. Nothing clears it between calls.
	 */
	private String strErrMsg = null;
	
	public String getErrMsg(){
		return this.strErrMsg;
	}
	
	/**
	 * @return complete_code and account_name pairs of the accounts under the header account or classification.
	 * **/
	public Vector getGLCOABatch(DBOperation dbOP, HttpServletRequest req) {
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		String strDateCon = null;
		// getDateCon returns null for a bad or missing date choice. The caller hands that null
		// straight back, and any message getDateCon set stays in strErrMsg.
		Vector vDateCon = getDateCon(dbOP, req);
		if(vDateCon == null) 
			return null;
			
		// Element 2 is a condition fragment such as " between 'a' and 'b'" or " = 'a'". It is
		// appended directly after a date column in the final query.
		strDateCon = (String)vDateCon.elementAt(2);
		
		// The same parameter is tried first as a classification name (CF_NAME) and, when no
		// classification matches, as an account complete_code.
		String strCOABatch = WI.fillTextValue("coa_index");
		if(strCOABatch.length() == 0) {
			this.strErrMsg = "Please enter header account or classification name.";
			return null;
		}
		String strCOACF = null;
		// A null result from getResultOfAQuery is taken to mean the text is not a classification
		// name, which sends the method down the header-account branch below.
		strSQLQuery = "select coa_cf from AC_COA_CF where CF_NAME = '"+ConversionTable.replaceString(strCOABatch, "'", "''")+"'";
		strCOACF = dbOP.getResultOfAQuery(strSQLQuery, 0);
		
		
		//Create temp table..
		CreateTable CT = new CreateTable();
		// The single int column collects the account indexes to report. Every return after this
		// point drops the table before leaving.
		String strTempTable = CT.createUniqueTable(dbOP, "(coa_index_ int)");
		if(strTempTable == null) {
			this.strErrMsg = "Error in creating temp storage.";
			return null;
		}
		
		// Header-account branch: find the valid account with this complete_code, then collect the
		// posting accounts below it, level by level.
		if(strCOACF == null){
			//Put all child starting from header account
			strSQLQuery = "select coa_index from AC_COA where complete_code = '"+ConversionTable.replaceString(strCOABatch, "'", "''")+"' and is_valid = 1";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				
				String strCOAIndex = null;
				if(rs.next()) 
					strCOAIndex = rs.getString(1);
				rs.close();
				
				
				if(strCOAIndex == null) {
					CT.dropUniqueTable(dbOP, strTempTable);
					this.strErrMsg = "Chart of account number not found.";
					return null;
				}
				
				// Seeds the set with the starting account itself, so it appears in the result even
				// though the loop below adds only children.
				dbOP.executeUpdateWithTrans("insert into "+strTempTable+" (coa_index_) values ("+strCOAIndex+")", null, null, false);
				
				// Breadth-first descent. Each pass inserts the posting children (ACCOUNT_TYPE > 0)
				// of the current parent list, then gathers the header children (ACCOUNT_TYPE = 0)
				// as the next comma-separated parent list. Example: header 10 has posting children
				// 11 and 12 and header child 13, whose posting child is 14. Pass one inserts 11
				// and 12 and sets the list to "13". Pass two inserts 14 and finds no header
				// children, so the loop ends with 10, 11, 12 and 14. Intermediate headers such as
				// 13 are not inserted.
				do {
					strSQLQuery = "insert into "+strTempTable+" select coa_index from ac_coa where ACCOUNT_TYPE > 0 and PARENT_INDEX in ("+strCOAIndex+")";
					dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
	
					
					strSQLQuery = "select coa_index from ac_coa where ACCOUNT_TYPE = 0 and parent_index in ("+strCOAIndex+")";
					
					// Reset before collecting, so a level with no header children leaves it null
					// and ends the do-while.
					strCOAIndex = null;
					rs = dbOP.executeQuery(strSQLQuery);
	
					while(rs.next()) {				
						if(strCOAIndex == null)
							strCOAIndex = rs.getString(1);
						else
							strCOAIndex += ","+rs.getString(1);
					}
					rs.close();
				}while(strCOAIndex != null);
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				CT.dropUniqueTable(dbOP, strTempTable);
				this.strErrMsg = "Error in SQLQuery.";
				System.out.println(strSQLQuery);
				return null;
			}
		}
		else{
			//we need to insert all the coa with the same coa_cf for non leaf..
			strSQLQuery = "insert into "+strTempTable+" select coa_index from ac_coa where ACCOUNT_TYPE > 0 and coa_cf = "+strCOACF;
			// Classification branch: every posting account carrying that coa_cf is inserted
			// directly. No header descent is needed because the classification covers the accounts
			// itself.
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
		}
		
		// store the result in the vector.
		strSQLQuery = "select complete_code,account_name from "+strTempTable+
							" join ac_coa on (ac_coa.coa_index = coa_index_) "+
							" where exists "+
							"(select * from ac_jv where lock_date "+
								strDateCon+
										") order by ACCOUNT_CODE_INT";
		// The exists test is not tied to the account row. It passes for every collected account
		// when at least one voucher has a lock_date inside the range, and for none otherwise. Rows
		// come back ordered by ACCOUNT_CODE_INT as complete_code/account_name pairs.
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));//complete_code
				vRetResult.addElement(rs.getString(2));//account_name
			}
			rs.close();
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			this.strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			CT.dropUniqueTable(dbOP, strTempTable);
			return null;
		}
		// Dropped here on the normal path; the failure paths drop the table before their own
		// returns.
		CT.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}
	
	//return Date1,date2 and date_con.
	private Vector getDateCon(DBOperation dbOP, HttpServletRequest req){
		Vector vRetResult = new Vector();
		
		WebInterface WI = new WebInterface(req);
		
		String strDate1 = null, strDate2 = null;
		String strDateCon = null; 
		
		Calendar cal;
		ResultSet rs = null;
		String strSQLQuery = null;


		//date range criteria. -- should be common in all page.
		String strJVDateCon = WI.fillTextValue("jv_date");
		// jv_date selects the date mode: "1" or "2" is an explicit from/to range, "3" is a chosen
		// month, and anything else is a whole year taken from jv_year.
		if(strJVDateCon.equals("1") || strJVDateCon.equals("2")){
			strDate1 = (String)WI.fillTextValue("jv_date_fr");
			strDate2 = (String)WI.fillTextValue("jv_date_to");
			
			if(strDate1.length() == 0){
				this.strErrMsg = "Please enter Date from value.";
				return null;
			}
			// Later steps slice the converted text at 0-4 for the year and 5-7 for the month, so
			// they rely on a year-month-day layout with a two-digit month. A null result is
			// reported as a bad format.
			strDate1 = ConversionTable.convertTOSQLDateFormat(strDate1);
			if(strDate1 == null){
				this.strErrMsg = "Please enter correct date format.";
				return null;
			}
			
			// As-of mode replaces the range with one running from the fiscal-year start to the
			// entered from-date. START_MONTH is read zero-based and shifted to a calendar month.
			// If that month falls after the entered month, the fiscal year began the year before.
			// Example: START_MONTH 5 gives 6; a from-date of 2020-03-15 has month 3 < 6, so the
			// start becomes "2019-6-" plus START_DAY.
			if(WI.fillTextValue("as_of_date").length() > 0){//showing report as of specified year.
				String strTrialBalanceYear = strDate1.substring(0, 4);
				String strTrialBalanceMM = strDate1.substring(5,7);
				int iTBYear = Integer.parseInt(strTrialBalanceYear); 
				
				// Matches an open-ended fiscal row that starts in or before the year, or a closed
				// row whose span contains it. Only the first matching row is read.
				strSQLQuery = "select START_MONTH,START_DAY from AC_FISCAL where (VALIDYR_TO is null and VALIDYR_FR <="+strTrialBalanceYear+") or "+
								strTrialBalanceYear+" between VALIDYR_FR and VALIDYR_TO";
				try{
					rs = dbOP.executeQuery(strSQLQuery);
					int iStartMonth = 0 ;
					if(rs.next()){
						iStartMonth = rs.getInt(1) + 1;
						if(iStartMonth > Integer.parseInt(strTrialBalanceMM))
							--iTBYear;
							
						// The "to" input is discarded here. The raw from-date text becomes the end
						// of the range and is converted with the other end date below.
						strDate2 = (String)WI.fillTextValue("jv_date_fr");
				 		strDate1 = Integer.toString(iTBYear)+"-"+Integer.toString(iStartMonth)+"-"+rs.getString(2);
							
					}
					else{
						rs.close();
						this.strErrMsg = "Report for As of date can't be generated. Please create financial year information.";
						return null;
					}
					rs.close();
				}
				catch(SQLException sqlE){
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					this.strErrMsg = "Error in getting financial information.";
					return null;
				}
			}
			// A blank end date yields a single-day equality condition instead of a between.
			if(strDate2.length() > 0){
				strDate2 = ConversionTable.convertTOSQLDateFormat(strDate2);
				if(strDate2 == null){
					this.strErrMsg = "Please enter correct date format for jv Date to value.";
					return null;
				}
				strDateCon = " between '"+strDate1+"' and '"+strDate2+"'";
			} 
			else{
				strDateCon = " = '"+strDate1+"'";
			}
			
		}
		else if(strJVDateCon.equals("3")){//selected month.. get month and year.
			// These two blank checks return null without setting strErrMsg, so the caller may see
			// an older message.
			if(WI.fillTextValue("jv_month").length() == 0)
				return null;
			if(WI.fillTextValue("jv_year").length() == 0)
				return null;
			
			int iMonth = Integer.parseInt(WI.fillTextValue("jv_month")); 
			// jv_month is zero-based, matching java.util.Calendar, hence the +1 for the SQL date.
			// The month is not zero-padded, e.g. "2024-2-01".
			strDate1 = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth+1)+"-01";
			

			// Finds the last day of the month by starting at day 28 and stepping forward until the
			// month changes, then stepping back one. Example: February 2024 goes 28, 29, then
			// March 1 stops the loop, and stepping back gives 29.
			cal = Calendar.getInstance();
			cal.set(Integer.parseInt(WI.fillTextValue("jv_year")),iMonth,28);
			while(cal.get(cal.MONTH) == iMonth) 
				cal.add(Calendar.DATE,1);
			cal.add(Calendar.DATE,-1);
			
			// Uses the same unpadded month as the start date, e.g. "2024-2-29".
			strDate2 = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth+1)+"-"+cal.get(Calendar.DATE);
			strDateCon = " between '"+strDate1+"' and '"+strDate2+"'";
		}
		else{//whole year.
			if(WI.fillTextValue("jv_year").length() == 0)
				return null;
			
			// Single quotes are doubled because the year is placed inside quoted SQL literals
			// below.
			String strJVYear = ConversionTable.replaceString(WI.fillTextValue("jv_year"), "'", "''");
			strDate1 = strJVYear+"-01-01";
			
			strDateCon = " between '"+strJVYear+"-01-01' and '"+strJVYear+"-12-31'";
		}
		
		// In whole-year mode strDate2 stays null. Only element 2, the condition, is read by
		// getGLCOABatch.
		vRetResult.addElement(strDate1);
		vRetResult.addElement(strDate2);
		vRetResult.addElement(strDateCon);
		
		return vRetResult;
	}
	
	//in general journal and cash disbursement report
	/**
	 * @return vector[0] = year of the forwarded balance
	 *         vector[1] = month of the forwarded balance
	 *         vector[2] = forwarded balance
	 *         then per entry: jv_number, date, 0 = debit/1 = credit, amount, remark, book_type,
	 *         vector (payee name, explanation, check no).
	 * **/
	
	public String strCOAIndexSet = null;
	/**
	 * Produces ledger detail for one account and everything beneath it. The account code comes
	 * from strCOAIndexSet if set, else from a request attribute, else from the coa_index
	 * parameter. Journal (book_type 0) and disbursement (book_type 1) lines are gathered in a temp
	 * table so they come back ordered by date then voucher number. The layout of the result is
	 * described in the comment above strCOAIndexSet.
	 */
	public Vector getGLInfo(DBOperation dbOP, HttpServletRequest req) {
		boolean bolIsSACI = false;
		// bolIsSACI is true when the session's school_code starts with a fixed prefix. It only
		// decides which column fills the remark of disbursement rows below. A missing attribute is
		// treated as an empty code.
		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if(strSchCode == null) 
			strSchCode = "";
		bolIsSACI = strSchCode.startsWith("UDMC");


		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strCon = "";
		int iIndexOf = 0;
		
		String strDate1 = null, strDate2 = null;
		String strDateCon = null; 
		
		Calendar cal;
		
		String strYearARMapping = null;
		
		//date range criteria. -- should be common in all page.
		String strJVDateCon = WI.fillTextValue("jv_date");
		// The date rules are the same as in getDateCon and are repeated inline here and in the two
		// summary methods. A change to one copy has to be made to all four to keep the reports in
		// agreement.
		if(strJVDateCon.equals("1") || strJVDateCon.equals("2")){
			strDate1 = (String)WI.fillTextValue("jv_date_fr");
			strDate2 = (String)WI.fillTextValue("jv_date_to");
			
			if(strDate1.length() == 0){
				this.strErrMsg = "Please enter Date from value.";
				return null;
			}
			strDate1 = ConversionTable.convertTOSQLDateFormat(strDate1);
			if(strDate1 == null){
				this.strErrMsg = "Please enter correct date format.";
				return null;
			}
			
			if(WI.fillTextValue("as_of_date").length() > 0){//showing report as of specified year.
				String strTrialBalanceYear = strDate1.substring(0, 4);
				String strTrialBalanceMM = strDate1.substring(5,7);
				int iTBYear = Integer.parseInt(strTrialBalanceYear); 
				
				strSQLQuery = "select START_MONTH,START_DAY from AC_FISCAL where (VALIDYR_TO is null and VALIDYR_FR <="+strTrialBalanceYear+") or "+
								strTrialBalanceYear+" between VALIDYR_FR and VALIDYR_TO";
				try{
					rs = dbOP.executeQuery(strSQLQuery);
					int iStartMonth = 0 ;
					if(rs.next()){
						iStartMonth = rs.getInt(1) + 1;
						if(iStartMonth > Integer.parseInt(strTrialBalanceMM))
							--iTBYear;
							
						strDate2 = (String)WI.fillTextValue("jv_date_fr");
				 		strDate1 = Integer.toString(iTBYear)+"-"+Integer.toString(iStartMonth)+"-"+rs.getString(2);
							
					}
					else{
						rs.close();
						this.strErrMsg = "Report for As of date can't be generated. Please create financial year information.";
						return null;
					}
					rs.close();
				}
				catch(SQLException sqlE){
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					this.strErrMsg = "Error in getting financial information.";
					return null;
				}
			}
		
		
			if(strDate2.length() > 0){
				strDate2 = ConversionTable.convertTOSQLDateFormat(strDate2);
				if(strDate2 == null){
					this.strErrMsg = "Please enter correct date format for jv Date to value.";
					return null;
				}
				strCon += " and lock_date between '"+strDate1+"' and '"+strDate2+"'";
				strDateCon = " between '"+strDate1+"' and '"+strDate2+"'";
			}
			else{
				strCon += " and lock_date = '"+strDate1+"'";
				strDateCon = " = '"+strDate1+"'";
			}
		}
		else if(strJVDateCon.equals("3")){//selected month.. get month and year.
			int iMonth = Integer.parseInt(WI.fillTextValue("jv_month")); 
			strDate1 = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth+1)+"-01";
			
			
			cal = Calendar.getInstance();
			cal.set(Integer.parseInt(WI.fillTextValue("jv_year")),iMonth,28);
			while(cal.get(cal.MONTH) == iMonth) 
				cal.add(Calendar.DATE,1);
			cal.add(Calendar.DATE,-1);
					
					strDate2 = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth+1)+"-"+cal.get(Calendar.DATE);
					strCon += " and lock_date between '"+strDate1+"' and '"+strDate2+"'";
					strDateCon = " between '"+strDate1+"' and '"+strDate2+"'";
		}
		else{//whole year.
			String strJVYear = ConversionTable.replaceString(WI.fillTextValue("jv_year"), "'", "''");
			strDate1 = strJVYear+"-01-01";
			
			strCon += " and lock_date between '"+strJVYear+"-01-01' and '"+strJVYear+"-12-31'";
			strDateCon = " between '"+strJVYear+"-01-01' and '"+strJVYear+"-12-31'";
		}
		
		// The year of the range start. It is used further down as the year when looking up the
		// forwarded balance.
		strYearARMapping = strDate1.substring(0,4);
		
		
		// Precedence is field, then request attribute, then request parameter. This lets another
		// component reuse this method for an account code it chooses.
		String strCOAIndex =  this.strCOAIndexSet;
		if(strCOAIndex == null){
			strCOAIndex = (String)req.getAttribute("coa_index"); 
			if(strCOAIndex == null)
				strCOAIndex = WI.fillTextValue("coa_index");
		}
		if(strCOAIndex.length() == 0){
			this.strErrMsg = "Please enter chart of account number.";
			return null;
		}
		
		CreateTable CT = new CreateTable();
		String strTempFinalTable = null;		
		String strTempTable = CT.createUniqueTable(dbOP, "(coa_index_ int)");
		if(strTempTable == null){
			this.strErrMsg = "Error in creating temporary storage.";
			return null;
		}
		
		String strCD = null; 
		
		try{
			//from all leaf account
			strSQLQuery = "select coa_index,PARENT_LEVEL, account_name from AC_COA where complete_code = '"+ConversionTable.replaceString(strCOAIndex, "'", "''")+"' and is_valid = 1";
			// The code must name a valid account. Not finding one returns null with the original
			// request value quoted in the message.
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) 
				strCOAIndex = rs.getString(1);
			else{
				rs.close();
				this.strErrMsg = "Chart of account number : "+WI.fillTextValue("coa_index")+" not found.";
				return null;
			}
			
			// On success this leaves the account name in strErrMsg, where the page can read it
			// through getErrMsg as a title.
			this.strErrMsg = rs.getString(3);//GET THE ACCOUNT NAME.
			rs.close();
			
			//put all this coa_index & non leaf account. for JV
			dbOP.executeUpdateWithTrans("insert into "+strTempTable+" (coa_index_) values ("+strCOAIndex+")", null, null, false);
			// Same level-by-level descent as in getGLCOABatch. The temp table ends with the
			// starting account plus every posting account below it.
			do {
				strSQLQuery = "insert into "+strTempTable+" select coa_index from ac_coa where ACCOUNT_TYPE > 0 and PARENT_INDEX in ("+strCOAIndex+")";
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				
				
				strSQLQuery = "select coa_index from ac_coa where ACCOUNT_TYPE = 0 and parent_index in ("+strCOAIndex+")";
				
				strCOAIndex = null;
				rs = dbOP.executeQuery(strSQLQuery);
				
				while(rs.next()) {
					if(strCOAIndex == null)
						strCOAIndex = rs.getString(1);
					else
						strCOAIndex += ","+rs.getString(1);
				}
				rs.close();
				
			} while(strCOAIndex != null);
			
			
			//Create temp storage of JV.. in order to get all the row here with jv asc ordering.
			strSQLQuery = "(jv_num varchar(24), trans_date smalldatetime, d_c  int, amount_ money,remark_ ntext, ftype tinyint, book_type int, jv_i int, payee_name_ nvarchar(256), explanation_ ntext)";
			
			// The second temp table stages both journal and disbursement lines so that one ordered
			// select can return them together.
			strTempFinalTable = CT.createUniqueTable(dbOP, strSQLQuery);
			
			if(strTempFinalTable == null) {
				CT.dropUniqueTable(dbOP, strTempTable);
				this.strErrMsg = "Error in creating temporary table.";
				return null;
			}
			
			//insert here the list for JV which is leaf and exists in coa_index..
			strSQLQuery = "insert into "+strTempFinalTable+
							  " select JV_NUMBER,lock_date,IS_DEBIT,AMOUNT,remark,null, 0, ac_jv.jv_index, AC_JV.payee_name,explanation"+
						    " from AC_JV "+
						    "join AC_JV_DC on (AC_JV_DC.jv_index = ac_jv.jv_index) "+
						    "join AC_JV_DC_GROUP as jvG on (jvG.jv_index = ac_jv.jv_index) "+
						    "where jvG.group_number = ac_jv_dc.group_number and exists "+
						    		 "(select * from "+strTempTable+" where coa_index = coa_index_) "+
						    					"and is_locked=1 and is_cd=0 and lock_date  "+ strDateCon;
							
			// Journal rows: locked, non-disbursement vouchers whose line account is in the set,
			// joined to the voucher group with the same group_number so each line carries its
			// group's explanation. A -1 from executeUpdateWithTrans is turned into an SQLException
			// so the catch block reports it and both temp tables still get dropped.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) == -1){
				throw new SQLException();
			}
			
			//insert here the list for CD which is leaf and exists in coa_index..
			if(bolIsSACI)
				strCD = "ac_jv.payee_name";
			else 
				strCD = "remark";
			// Disbursement rows are tagged book_type 1 and need at least one check detail row.
			// Unlike journal rows, no is_locked filter is applied. strCD puts either the payee
			// name or the line remark into remark_.
			strSQLQuery = "insert into "+strTempFinalTable+" select JV_NUMBER,lock_date,IS_DEBIT,AMOUNT,"+strCD+",null,1, ac_jv.jv_index, "+
				" AC_JV.payee_name,explanation "+
						"from AC_JV "+
						"join AC_JV_DC on (AC_JV_DC.jv_index = ac_jv.jv_index) "+
						"join AC_JV_DC_GROUP as jvG on (jvG.jv_index = ac_jv.jv_index) "+
						"where jvG.group_number = ac_jv_dc.group_number and exists "+
									"(select * from "+strTempTable+" where coa_index = coa_index_)"+
						" and is_cd=1 and lock_date "+ strDateCon +
									" and exists (select * from AC_CD_CHECK_DTL where CD_INDEX=ac_jv.jv_index) ";

			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1){
				throw new SQLException();
			}
			
			
			//get all the check numbers.
			iIndexOf = 0;
			// Pairs of Integer voucher index and String check number, consumed row by row below.
			Vector vChkDtls = new Vector();
			
			// Reads the check details of every staged voucher in one query instead of one query
			// per row.
			strSQLQuery = "select jv_i,check_no from AC_CD_CHECK_DTL "+
									" join "+strTempFinalTable+" on (jv_i = cd_index) ";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vChkDtls.addElement(new Integer(rs.getInt(1))); //jv_index.
				vChkDtls.addElement(rs.getString(2)); //check no of cd.
			}
			rs.close();
			
			
			// trans_date then jv_num gives the chronological order the ledger is printed in.
			strSQLQuery = "select jv_num,trans_date,d_c,amount_, remark_,ftype,book_type, payee_name_, explanation_,jv_i from "+strTempFinalTable+" order by trans_date, jv_num";
			rs = dbOP.executeQuery(strSQLQuery);
			
			// A non-null ftype would pick a fund-type name from this array by position. The
			// inserts above put null in ftype, so the remark branch is the one taken.
			final String[] astrConvertFundType = {"General","Endowment","FS"};
			
			Vector vTemp = null;
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));//jv number.
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));//trans_date
				// Note the inverted encoding: IS_DEBIT 1 is emitted as "0" for debit, and anything
				// else as "1" for credit.
				if(rs.getInt(3) == 1)
					vRetResult.addElement("0");//debit=0
				else
					vRetResult.addElement("1");//credit = 1
				vRetResult.addElement(rs.getString(4));//amount
				
				
				if(rs.getString(6) != null)
					vRetResult.addElement(astrConvertFundType[rs.getInt(6)]);//fund-type.
				else
					vRetResult.addElement(rs.getString(5));//remark
				
				
				vRetResult.addElement(rs.getString(7));//book_type
				
				
				//add cd check deatail if not null.
				vTemp = new Vector();
				vTemp.addElement(rs.getString(8));//payee_name
				vTemp.addElement(rs.getString(9));//explanation
				
				// indexOf with an Integer can only match the Integer slots, never the String check
				// numbers, so the match is always a voucher index with its check number right
				// after it.
				iIndexOf = vChkDtls.indexOf(new Integer(rs.getInt(10)));
				if(iIndexOf == -1)
					vTemp.addElement(null);
				else {
					vTemp.addElement(vChkDtls.elementAt(iIndexOf+1));//check no
					
					//remove this..
					vChkDtls.remove(iIndexOf);
					// Both elements of the pair are removed after use. A voucher with several
					// checks therefore hands them out one per row, in the order they were read,
					// and the next search finds the next check.
					vChkDtls.remove(iIndexOf);
				}
				
				vRetResult.addElement(vTemp);
			}
			
			
			// An empty listing overwrites the account name left in strErrMsg with the no-detail
			// message.
			if(vRetResult.size() == 0){
				this.strErrMsg = "No detail found.";
				vRetResult = null;
			}
			
			if(vRetResult != null){
				// The month is read from character 5 plus character 6 when that is not a dash,
				// because strDate1 can be unpadded ("2019-6-1") in as-of or month mode, or padded
				// ("2020-01-01") otherwise.
				int iFirstYr = Integer.parseInt(strYearARMapping);
				String strFirstMonth = String.valueOf(strDate1.charAt(5));
				if(!String.valueOf(strDate1.charAt(6)).equals("-"))
					strFirstMonth += String.valueOf(strDate1.charAt(6));
				
				// Subtracting 2 turns the 1-based start month into the zero-based previous month,
				// the month whose closing balance is brought forward. Example: June (6) gives 4,
				// i.e. May counted from 0. January (1) gives -1, which becomes 11 (December) of
				// the previous year.
				int iFirstMonth = Integer.parseInt(strFirstMonth) - 2;
				if(iFirstMonth == -1){
					iFirstMonth = 11;
					--iFirstYr;
				}
				else if(iFirstMonth == 11){
					iFirstMonth = 0;
					++iFirstMonth;
				}
				
				// Takes the closing figure month_bal + last_month_bal for accounts in the set
				// whose classification allows balance forwarding. Only the first row returned is
				// used; with no row the balance is "0".
				strSQLQuery = "select month_bal + last_month_bal from AC_COA_CLOSE where year = "+iFirstYr+" and month = "+iFirstMonth+
									" and exists (select * from "+strTempTable+" where coa_index = coa_index_)"+
									" and exists (select * from ac_coa join ac_coa_cf on (ac_coa_cf.coa_cf = ac_coa.coa_cf) "+
									"where ac_coa.coa_index = AC_COA_CLOSE.coa_index and EXCLUDE_IN_BALANCE_FORWARD = 0 and IS_BALANCE_FORWARD =1)";
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()) 
					vRetResult.insertElementAt(rs.getString(1), 0);
				else 
					vRetResult.insertElementAt("0", 0);
				
				// Inserting at 0 in reverse order leaves year, month and balance at positions 0, 1
				// and 2, ahead of the seven-element rows.
				vRetResult.insertElementAt(String.valueOf(iFirstMonth), 0);
				vRetResult.insertElementAt(String.valueOf(iFirstYr), 0);
				
			}			
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			this.strErrMsg = "Error in SQL Query.";
			vRetResult = null;
		}
		
		// Both temp tables are dropped here, after the catch, so the normal path and the
		// SQLException path clean up the same way.
		CT.dropUniqueTable(dbOP, strTempTable);
		CT.dropUniqueTable(dbOP, strTempFinalTable);
		
		return vRetResult;
	}
	
	
	//similar to getGLInfo.
	public Vector getGLInfoSummary(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strCon = "";
		
		
		String strDate1 = null, strDate2 = null;
		String strDateCon = null; 
		
		Calendar cal;
		
		String strYearARMapping = null;
		
		//date range criteria. -- should be common in all page.
		String strJVDateCon = WI.fillTextValue("jv_date");
		if(strJVDateCon.equals("1") || strJVDateCon.equals("2")){
			strDate1 = (String)WI.fillTextValue("jv_date_fr");
			strDate2 = (String)WI.fillTextValue("jv_date_to");
			
			if(strDate1.length() == 0){
				this.strErrMsg = "Please enter Date from value.";
				return null;
			}
			strDate1 = ConversionTable.convertTOSQLDateFormat(strDate1);
			if(strDate1 == null){
				this.strErrMsg = "Please enter correct date format.";
				return null;
			}
			
			if(WI.fillTextValue("as_of_date").length() > 0){//showing report as of specified year.
				String strTrialBalanceYear = strDate1.substring(0, 4);
				String strTrialBalanceMM = strDate1.substring(5,7);
				int iTBYear = Integer.parseInt(strTrialBalanceYear); 
				
				strSQLQuery = "select START_MONTH,START_DAY from AC_FISCAL where (VALIDYR_TO is null and VALIDYR_FR <="+strTrialBalanceYear+") or "+
								strTrialBalanceYear+" between VALIDYR_FR and VALIDYR_TO";
				try{
					rs = dbOP.executeQuery(strSQLQuery);
					int iStartMonth = 0 ;
					if(rs.next()){
						iStartMonth = rs.getInt(1) + 1;
						if(iStartMonth > Integer.parseInt(strTrialBalanceMM))
							--iTBYear;
							
						strDate2 = (String)WI.fillTextValue("jv_date_fr");
				 		strDate1 = Integer.toString(iTBYear)+"-"+Integer.toString(iStartMonth)+"-"+rs.getString(2);
							
					}
					else{
						rs.close();
						this.strErrMsg = "Report for As of date can't be generated. Please create financial year information.";
						return null;
					}
					rs.close();
				}
				catch(SQLException sqlE){
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					this.strErrMsg = "Error in getting financial information.";
					return null;
				}
			}
		
		
			if(strDate2.length() > 0){
				strDate2 = ConversionTable.convertTOSQLDateFormat(strDate2);
				if(strDate2 == null){
					this.strErrMsg = "Please enter correct date format for jv Date to value.";
					return null;
				}
				strCon += " and lock_date between '"+strDate1+"' and '"+strDate2+"'";
				strDateCon = " between '"+strDate1+"' and '"+strDate2+"'";
			} 
			else{
				strCon += " and lock_date = '"+strDate1+"'";
				strDateCon = " = '"+strDate1+"'";
			}
		}
		else if(strJVDateCon.equals("3")){//selected month.. get month and year.
			int iMonth = Integer.parseInt(WI.fillTextValue("jv_month")); 
			strDate1 = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth+1)+"-01";
			
			
			cal = Calendar.getInstance();
			cal.set(Integer.parseInt(WI.fillTextValue("jv_year")),iMonth,28);
			while(cal.get(cal.MONTH) == iMonth) 
				cal.add(Calendar.DATE,1);
			cal.add(Calendar.DATE,-1);
					
					strDate2 = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth+1)+"-"+cal.get(Calendar.DATE);
					strCon += " and lock_date between '"+strDate1+"' and '"+strDate2+"'";
					strDateCon = " between '"+strDate1+"' and '"+strDate2+"'";
		}
		else{//whole year.
			String strJVYear = ConversionTable.replaceString(WI.fillTextValue("jv_year"), "'", "''");
			strDate1 = strJVYear+"-01-01";
			
			strCon += " and lock_date between '"+strJVYear+"-01-01' and '"+strJVYear+"-12-31'";
			strDateCon = " between '"+strJVYear+"-01-01' and '"+strJVYear+"-12-31'";
		}
		
		strYearARMapping = strDate1.substring(0,4);
		
		
		// Same precedence as in getGLInfo: the strCOAIndexSet field, then the request attribute,
		// then the parameter.
		String strCOAIndex =  this.strCOAIndexSet;
		if(strCOAIndex == null){
			strCOAIndex = (String)req.getAttribute("coa_index"); 
			if(strCOAIndex == null)
				strCOAIndex = WI.fillTextValue("coa_index");
		}
		if(strCOAIndex.length() == 0){
			this.strErrMsg = "Please enter chart of account number.";
			return null;
		}
		
		CreateTable CT = new CreateTable();
		String strTempFinalTable = null;		
		String strTempTable = CT.createUniqueTable(dbOP, "(coa_index_ int)");
		if(strTempTable == null){
			this.strErrMsg = "Error in creating temporary storage.";
			return null;
		}
		
		int iIndexOf = 0;
		
		try{
			//from all leaf account
			strSQLQuery = "select coa_index,PARENT_LEVEL, account_name from AC_COA where complete_code = '"+ConversionTable.replaceString(strCOAIndex, "'", "''")+"' and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) 
				strCOAIndex = rs.getString(1);
			else{
				rs.close();
				this.strErrMsg = "Chart of account number : "+WI.fillTextValue("coa_index")+" not found.";
				return null;
			}
			
			this.strErrMsg = rs.getString(3);//GET THE ACCOUNT NAME.
			rs.close();
			
			//put all this coa_index & non leaf account. for JV
			dbOP.executeUpdateWithTrans("insert into "+strTempTable+" (coa_index_) values ("+strCOAIndex+")", null, null, false);
			do {
				strSQLQuery = "insert into "+strTempTable+" select coa_index from ac_coa where ACCOUNT_TYPE > 0 and PARENT_INDEX in ("+strCOAIndex+")";
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				
				
				strSQLQuery = "select coa_index from ac_coa where ACCOUNT_TYPE = 0 and parent_index in ("+strCOAIndex+")";
				
				strCOAIndex = null;
				rs = dbOP.executeQuery(strSQLQuery);
				
				while(rs.next()) {
					if(strCOAIndex == null)
						strCOAIndex = rs.getString(1);
					else
						strCOAIndex += ","+rs.getString(1);
				}
				rs.close();
			} while(strCOAIndex != null);
			
			
			//Create temp storage of JV.. in order to get all the row here with jv asc ordering.
			strSQLQuery = "(trans_type int, d_c  int, amount_ money)";
			
			// trans_type marks the source of each partial sum: 0 for journal vouchers, 1 for
			// disbursements, 2 for student payments. The code uses it later to place the sum in
			// the fixed result layout.
			strTempFinalTable = CT.createUniqueTable(dbOP, strSQLQuery);
			
			if(strTempFinalTable == null) {
				CT.dropUniqueTable(dbOP, strTempTable);
				this.strErrMsg = "Error in creating temporary table.";
				return null;
			}
			
			//insert here the list for JV which is leaf and exists in coa_index..
			strSQLQuery = "insert into "+strTempFinalTable+" select 0,IS_DEBIT,sum(AMOUNT) from AC_JV "+
						    "join AC_JV_DC on (AC_JV_DC.jv_index = ac_jv.jv_index) "+
						    "where exists "+
						    		 "(select * from "+strTempTable+" where coa_index = coa_index_) "+
						    					"and is_locked=1 and is_cd=0 and lock_date  "+ strDateCon +" group by is_debit";
							
			// Journal sums are grouped by is_debit, giving at most one debit and one credit row.
			// Unlike getGLInfo there is no join to the voucher group, so each line is counted
			// once.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) == -1){
				throw new SQLException();
			}
			
			//insert here the list for CD which is leaf and exists in coa_index..
			strSQLQuery = "insert into "+strTempFinalTable+
								" select 1,IS_DEBIT,sum(AMOUNT) from AC_JV "+
								"join AC_JV_DC on (AC_JV_DC.jv_index = ac_jv.jv_index) "+
								"where exists (select * from "+strTempTable+" where coa_index = coa_index_) "+
								" and is_cd=1 and lock_date "+ strDateCon+
									" and exists (select * from AC_CD_CHECK_DTL where CD_INDEX=ac_jv.jv_index) group by is_debit";
									

			// Disbursement sums need a matching check detail, as in the detail listing.
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1){
				throw new SQLException();
			}
			
			//insert into for student tuition fee.
			strSQLQuery = "insert into "+strTempFinalTable+" select 2,0,sum(FA_STUD_PAYMENT_EXTN.amount) "+
								"from FA_STUD_PAYMENT_EXTN "+
								"join fa_stud_payment on (fa_stud_payment.payment_index=FA_STUD_PAYMENT_EXTN.payment_index) "+
								"where exists (select * from "+strTempTable+" where FA_STUD_PAYMENT_EXTN.coa_index = coa_index_) "+
								" and date_paid "+strDateCon;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) == -1){
				throw new SQLException();
			}
			
			//insert here the list for student account as of balance / amount pre paid
			String strARStudCOAIndexDebit = null;
			String strARStudCOAIndexCredit = null;
			
				// AC_ARSTUD_MAPPING gives the debit and credit accounts for the range-start year.
				// If more than one row maps a side, the last one read wins.
				strSQLQuery = "select is_debit,coa_index from AC_ARSTUD_MAPPING where ((eff_yr_fr <="+strYearARMapping+" and eff_yr_to is null ) or "+
							strYearARMapping+" between eff_yr_fr and eff_yr_to)";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					if(rs.getInt(1) == 1)
						strARStudCOAIndexDebit = rs.getString(2);
					else
						strARStudCOAIndexCredit = rs.getString(2);
				}
				rs.close();
				
				
				// When both sides are mapped, each side is kept only if its account is in the
				// expanded set. If only one side is mapped, that side skips this membership test.
				if(strARStudCOAIndexDebit != null && strARStudCOAIndexCredit != null){ 
					strSQLQuery = "select * from "+strTempTable+" where coa_index_="+strARStudCOAIndexDebit;
					rs = dbOP.executeQuery(strSQLQuery);
					if(!rs.next()) 
						strARStudCOAIndexDebit = null;
					rs.close();
					
					strSQLQuery = "select * from "+strTempTable+" where coa_index_="+strARStudCOAIndexCredit;
					rs = dbOP.executeQuery(strSQLQuery);
					if(!rs.next()) 
						strARStudCOAIndexCredit = null;
					rs.close();
				}
				
				// A kept side adds the total of all payments with pmt_sch_index > -1 in the range,
				// as a debit or a credit under trans_type 2.
				if(strARStudCOAIndexDebit != null) {
					//insert debit amount here.
					strSQLQuery = "insert into "+strTempFinalTable+" select 2,1,sum(amount) "+
										"from fa_stud_payment where date_paid "+strDateCon+" and pmt_sch_index > -1";
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) == -1){
						throw new SQLException();
					}
				}
				if(strARStudCOAIndexCredit != null){
					//put credit amount here.
					strSQLQuery = "insert into "+strTempFinalTable+" select 2,0,sum(amount) "+
									"from fa_stud_payment where date_paid "+strDateCon+" and pmt_sch_index > -1";
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) == -1){
						throw new SQLException();
					}
				}
			
			
			// sum() over no rows gives null, so the null filter drops empty partial sums before
			// they are grouped per source and side.
			strSQLQuery = "select trans_type,d_c,sum(amount_) from "+strTempFinalTable+" where amount_ is not null "+
						" group by trans_type, d_c order by trans_type, d_c";
			rs = dbOP.executeQuery(strSQLQuery);
			
			double dTotalDebit = 0d;
			double dTotalCredit = 0d;
			
			// Fixed nine-slot layout, pre-filled with "0" so that a source with no activity still
			// shows zeros.
			vRetResult.addElement("JV");//label
			vRetResult.addElement("0");//debit
			vRetResult.addElement("0");//credit

			vRetResult.addElement("CD");//label
			vRetResult.addElement("0");//debit
			vRetResult.addElement("0");//credit
			
			vRetResult.addElement("Cash Receipt");//label
			vRetResult.addElement("0");//debit
			vRetResult.addElement("0");//credit
			
			while(rs.next()){
				// The slot is trans_type * 3, plus 1 for debit or 2 for credit. Example:
				// trans_type 1 with d_c 0 gives 3 + 2 = 5, the CD credit slot.
				iIndexOf = rs.getInt(1) * 3; 
				
				if(rs.getInt(2) == 1) {
					++iIndexOf;
					dTotalDebit += rs.getDouble(3);
				}
				else {
					iIndexOf += 2;
					dTotalCredit += rs.getDouble(3);
				}
				
				vRetResult.setElementAt(rs.getString(3), iIndexOf);
			}
			
			
			//get difference
			double dBalance = dTotalDebit - dTotalCredit;
			// Inserting at 0 in reverse order leaves total debit, total credit and balance at
			// positions 0, 1 and 2.
			vRetResult.insertElementAt(CommonUtil.formatFloat(dBalance, true), 0);
			vRetResult.insertElementAt(CommonUtil.formatFloat(dTotalCredit, true), 0);
			vRetResult.insertElementAt(CommonUtil.formatFloat(dTotalDebit, true), 0);
			
			
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			this.strErrMsg = "Error in SQL Query.";
			vRetResult = null;
		}
		
		CT.dropUniqueTable(dbOP, strTempTable);
		CT.dropUniqueTable(dbOP, strTempFinalTable);
		
		return vRetResult;
	}
	
	//similar to getGLInfo.
	public Vector getGLInfoSummaryPerMonth(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strCon = "";
		
		String strDate1 = null, strDate2 = null;
		String strDateCon = null; 
		
		String strYearARMapping = null;
		
		//date range criteria. -- should be common in all page.
		String strJVDateCon = WI.fillTextValue("jv_date");
		if(strJVDateCon.equals("1") || strJVDateCon.equals("2")){
			strDate1 = (String)WI.fillTextValue("jv_date_fr");
			strDate2 = (String)WI.fillTextValue("jv_date_to");
			
			if(strDate1.length() == 0){
				this.strErrMsg = "Please enter Date from value.";
				return null;
			}
			strDate1 = ConversionTable.convertTOSQLDateFormat(strDate1);
			if(strDate1 == null){
				this.strErrMsg = "Please enter correct date format.";
				return null;
			}
			
			if(WI.fillTextValue("as_of_date").length() > 0){//showing report as of specified year.
				String strTrialBalanceYear = strDate1.substring(0, 4);
				String strTrialBalanceMM = strDate1.substring(5,7);
				int iTBYear = Integer.parseInt(strTrialBalanceYear); 
				
				strSQLQuery = "select START_MONTH,START_DAY from AC_FISCAL where (VALIDYR_TO is null and VALIDYR_FR <="+strTrialBalanceYear+") or "+
								strTrialBalanceYear+" between VALIDYR_FR and VALIDYR_TO";
				try{
					rs = dbOP.executeQuery(strSQLQuery);
					int iStartMonth = 0 ;
					if(rs.next()){
						iStartMonth = rs.getInt(1) + 1;
						if(iStartMonth > Integer.parseInt(strTrialBalanceMM))
							--iTBYear;
							
						strDate2 = (String)WI.fillTextValue("jv_date_fr");
				 		strDate1 = Integer.toString(iTBYear)+"-"+Integer.toString(iStartMonth)+"-"+rs.getString(2);
							
					}
					else{
						rs.close();
						this.strErrMsg = "Report for As of date can't be generated. Please create financial year information.";
						return null;
					}
					rs.close();
				}
				catch(SQLException sqlE){
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					this.strErrMsg = "Error in getting financial information.";
					return null;
				}
			}
		
		
			if(strDate2.length() > 0){
				strDate2 = ConversionTable.convertTOSQLDateFormat(strDate2);
				if(strDate2 == null){
					this.strErrMsg = "Please enter correct date format for jv Date to value.";
					return null;
				}
				strCon += " and lock_date between '"+strDate1+"' and '"+strDate2+"'";
				strDateCon = " between '"+strDate1+"' and '"+strDate2+"'";
			} 
			else{
				strCon += " and lock_date = '"+strDate1+"'";
				strDateCon = " = '"+strDate1+"'";
			}
		}
		else if(strJVDateCon.equals("3")){//selected month.. get month and year.
			// Unlike the other date parsers, month mode here runs from the start of the fiscal
			// year to the end of the chosen month, so the months come out cumulative.
			int iMonth = Integer.parseInt(WI.fillTextValue("jv_month")); 
			int iYear = Integer.parseInt(WI.fillTextValue("jv_year")); 
			

			int iMaxDayInMonth = 0;
			Calendar cal = Calendar.getInstance();
			// Same day-28 walk as in getDateCon to find the month's last day.
			cal.set(iYear,iMonth,28);
			while(cal.get(cal.MONTH) == iMonth) 
				cal.add(Calendar.DATE,1);
			cal.add(Calendar.DATE,-1);
			iMaxDayInMonth = cal.get(Calendar.DATE);


			strDate2 = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth+1)+"-"+Integer.toString(iMaxDayInMonth);

			
			//the range starts at the beginning of the fiscal year.
			//get first the information for fiscal.
			strSQLQuery = "select START_MONTH,START_DAY from AC_FISCAL where (VALIDYR_TO is null and VALIDYR_FR <="+iYear+") or "+
							iYear+" between VALIDYR_FR and VALIDYR_TO";
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				int iStartMonth = 0 ;
				if(rs.next()){
					// START_MONTH and iMonth are both zero-based here, so they are compared
					// directly. Example: START_MONTH 5 with March 2021 (iMonth 2): 5 > 2, so the
					// range starts at "2020-6-" plus START_DAY and ends at "2021-3-31".
					iStartMonth = rs.getInt(1);
					if(iStartMonth > iMonth)
						--iYear;
						
			 		strDate1 = Integer.toString(iYear)+"-"+Integer.toString(iStartMonth+1)+"-"+rs.getString(2);//(start day here.)
				}
				else{
					rs.close();
					this.strErrMsg = "Monthly report can't be generated. Please create financial year information.";
					return null;
				}
				rs.close();
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				this.strErrMsg = "Error in getting financial information.";
				return null;
			}
			
					strCon += " and lock_date between '"+strDate1+"' and '"+strDate2+"'";
					strDateCon = " between '"+strDate1+"' and '"+strDate2+"'";
		}
		else{//whole year.
			String strJVYear = ConversionTable.replaceString(WI.fillTextValue("jv_year"), "'", "''");
			strDate1 = strJVYear+"-01-01";
			
			strCon += " and lock_date between '"+strJVYear+"-01-01' and '"+strJVYear+"-12-31'";
			strDateCon = " between '"+strJVYear+"-01-01' and '"+strJVYear+"-12-31'";
		}
		
		strYearARMapping = strDate1.substring(0,4);
		
		String strCOAIndex =  WI.fillTextValue("coa_index"); 
		String strOrigCOAIndex = null;
		if(strCOAIndex.length() == 0){
			this.strErrMsg = "Please enter chart of account number.";
			return null;
		}
		
		CreateTable CT = new CreateTable();
		String strTempFinalTable = null;		
		String strTempTable = CT.createUniqueTable(dbOP, "(coa_index_ int)");
		if(strTempTable == null){
			this.strErrMsg = "Error in creating temporary storage.";
			return null;
		}
		
		
		try{
			//from all leaf account
			strSQLQuery = "select coa_index,PARENT_LEVEL, account_name from AC_COA where complete_code = '"+ConversionTable.replaceString(strCOAIndex, "'", "''")+"' and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) 
				strCOAIndex = rs.getString(1);
			else{
				rs.close();
				this.strErrMsg = "Chart of account number : "+WI.fillTextValue("coa_index")+" not found.";
				return null;
			}
			
			this.strErrMsg = rs.getString(3);//GET THE ACCOUNT NAME.
			rs.close();
			
			strOrigCOAIndex = strCOAIndex;
			//put all this coa_index & non leaf account. for JV
			dbOP.executeUpdateWithTrans("insert into "+strTempTable+" (coa_index_) values ("+strCOAIndex+")", null, null, false);
			do {
				strSQLQuery = "insert into "+strTempTable+" select coa_index from ac_coa where ACCOUNT_TYPE > 0 and PARENT_INDEX in ("+strCOAIndex+")";
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				
				
				strSQLQuery = "select coa_index from ac_coa where ACCOUNT_TYPE = 0 and parent_index in ("+strCOAIndex+")";
				
				strCOAIndex = null;
				rs = dbOP.executeQuery(strSQLQuery);
				
				while(rs.next()) {
					if(strCOAIndex == null)
						strCOAIndex = rs.getString(1);
					else
						strCOAIndex += ","+rs.getString(1);
				}
				rs.close();
			} while(strCOAIndex != null);
			
			//Create temp storage of JV.. in order to get all the row here with jv asc ordering.
			strSQLQuery = "(jv_num varchar(24), trans_date smalldatetime, d_c  int, amount_ money,remark_ ntext, ftype tinyint, book_type int)";
			
			strTempFinalTable = CT.createUniqueTable(dbOP, strSQLQuery);
			
			if(strTempFinalTable == null) {
				CT.dropUniqueTable(dbOP, strTempTable);
				this.strErrMsg = "Error in creating temporary table.";
				return null;
			}
			
			//insert here the list for JV which is leaf and exists in coa_index..
			strSQLQuery = "insert into "+strTempFinalTable+" select JV_NUMBER,lock_date,IS_DEBIT,AMOUNT,remark,null, jv_type from AC_JV "+
						    "join AC_JV_DC on (AC_JV_DC.jv_index = ac_jv.jv_index) "+
						    "join AC_JV_DC_GROUP as jvG on (jvG.jv_index = ac_jv.jv_index) "+
						    "where jvG.group_number = ac_jv_dc.group_number and exists "+
						    		 "(select * from "+strTempTable+" where coa_index = coa_index_) "+
						    					"and is_locked=1 and is_cd=0 and lock_date  "+ strDateCon ;
							
			// Journal lines keep their jv_type as book_type for the remapping that follows.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) == -1){
				throw new SQLException();
			}
			
			//book types other than 4 become 0, type 4 becomes 2.
			strSQLQuery = "update "+strTempFinalTable+" set book_type = 0 where book_type <> 4";
			// These two updates run before the disbursement insert on purpose. Run afterwards, the
			// second update would turn the disbursement book type 1 into 2. A null jv_type fails
			// both comparisons and stays null.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) == -1){
				throw new SQLException();
			}
			strSQLQuery = "update "+strTempFinalTable+" set book_type = 2 where book_type <> 0";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) == -1){
				throw new SQLException();
			}
			
			//insert here the list for CD which is leaf and exists in coa_index..
			strSQLQuery = "insert into "+strTempFinalTable+" select JV_NUMBER,lock_date,IS_DEBIT,AMOUNT,remark,null,1 from AC_JV "+
						"join AC_JV_DC on (AC_JV_DC.jv_index = ac_jv.jv_index) "+
						"join AC_JV_DC_GROUP as jvG on (jvG.jv_index = ac_jv.jv_index) "+
						"where jvG.group_number = ac_jv_dc.group_number and exists "+
									"(select * from "+strTempTable+" where coa_index = coa_index_)"+
						" and is_cd=1 and lock_date "+ strDateCon +
									" and exists (select * from AC_CD_CHECK_DTL where CD_INDEX=ac_jv.jv_index) ";

			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1){
				throw new SQLException();
			}
			
			// year_datelist maps each trans_date to a cur_month and cur_year. Ordering by d_c desc
			// within a month and book type puts the debit row before the credit row, which the
			// merge below depends on.
			strSQLQuery = "select cur_month,cur_year,d_c,sum(amount_),book_type from "+strTempFinalTable+" join year_datelist on (actual_date = trans_date) "+
							" group by cur_month, cur_year, d_c, book_type order by cur_year, cur_month, book_type,d_c desc";
			rs = dbOP.executeQuery(strSQLQuery);
			
			int iFirstMonth = -1;
			int iFirstYr = -1;
			
			// The first row gives the earliest month with activity. That month sets the
			// forwarded-balance month when rows exist.
			while(rs.next()){
				if(iFirstMonth == -1){
					iFirstMonth = rs.getInt(1);
					iFirstYr = rs.getInt(2);
				}
				
				// A credit row for the same month, year and book type as the last record fills
				// that record's credit slot (size - 2) instead of starting a new one. Example: (3,
				// 2021, debit 500, book 0) then (3, 2021, credit 200, book 0) gives one record [3,
				// 2021, 500, 200, 0].
				if(rs.getInt(3) == 0){//credit
					if(vRetResult.size() > 0) {
						String strCurMonth, strCurYear, strBookType;
						strCurMonth = (String)vRetResult.elementAt(vRetResult.size() - 5);
						strCurYear = (String)vRetResult.elementAt(vRetResult.size() - 4);
						strBookType = (String)vRetResult.elementAt(vRetResult.size() - 1);
						if(rs.getString(1).equals(strCurMonth) && rs.getString(2).equals(strCurYear) && rs.getString(5).equals(strBookType)){
							vRetResult.setElementAt(rs.getString(4), vRetResult.size() - 2);
							continue;//don't add any element here.
						}
					}
				}
				
				// A new record; a credit with no matching debit before it gets a null debit slot.
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				
				
				if(rs.getInt(3) == 1) {
					vRetResult.addElement(rs.getString(4));//amount
					vRetResult.addElement(null);//amount
				}
				else {
					vRetResult.addElement(null);//amount
					vRetResult.addElement(rs.getString(4));//amount
				}
				
				vRetResult.addElement(rs.getString(5));
				
			}
			// With no activity, other modes return null. Month mode instead emits a placeholder
			// record for the ending month with null amounts and book type "3", and takes the
			// forwarded-balance month from the range start.
			if(vRetResult.size() == 0 ){
				if(!strJVDateCon.equals("3")) {
					this.strErrMsg = "No detail found.";
					CT.dropUniqueTable(dbOP, strTempTable);
					CT.dropUniqueTable(dbOP, strTempFinalTable);
					
					return null;
				}
				else {
					// The month is taken between the first and last dash, so unpadded months such
					// as "2021-3-31" parse as 3.
					iFirstMonth = Integer.parseInt(strDate2.substring(strDate2.indexOf("-") + 1, strDate2.lastIndexOf("-")));
					iFirstYr = Integer.parseInt(strDate2.substring(0,4));
					vRetResult.addElement(Integer.toString(iFirstMonth));//month
					vRetResult.addElement(Integer.toString(iFirstYr));//year
					
					iFirstMonth = Integer.parseInt(strDate1.substring(strDate1.indexOf("-") + 1, strDate1.lastIndexOf("-")));
					iFirstYr = Integer.parseInt(strDate1.substring(0,4));

					vRetResult.addElement(null);//amount
					vRetResult.addElement(null);//amount
					vRetResult.addElement("3");//book type.
				}
			}
			
			// Same shift as in getGLInfo: the 1-based month becomes the zero-based previous month,
			// with January wrapping to December of the year before.
			iFirstMonth -= 2;
			if(iFirstMonth == -1) {
				iFirstMonth = 11;
				--iFirstYr;
			}
			else if(iFirstMonth == 11) {
				iFirstMonth = 0;
				++iFirstMonth;
			}
			
			strSQLQuery = "select month_bal + last_month_bal from AC_COA_CLOSE where year = "+iFirstYr+" and month = "+iFirstMonth+
								" and exists (select * from "+strTempTable+" where coa_index = coa_index_) "+
								" and exists (select * from ac_coa join ac_coa_cf on (ac_coa_cf.coa_cf = ac_coa.coa_cf) "+
								"where ac_coa.coa_index = AC_COA_CLOSE.coa_index and EXCLUDE_IN_BALANCE_FORWARD = 0 and IS_BALANCE_FORWARD =1)";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) 
				vRetResult.insertElementAt(rs.getString(1), 0);
			else 
				vRetResult.insertElementAt("0", 0);
			
			// The result starts with year, forwarded month and balance, then the five-element
			// records.
			vRetResult.insertElementAt(String.valueOf(iFirstMonth), 0);
			vRetResult.insertElementAt(String.valueOf(iFirstYr), 0);
			
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			this.strErrMsg = "Error in SQL Query.";
			vRetResult = null;
		}
		
		CT.dropUniqueTable(dbOP, strTempTable);
		CT.dropUniqueTable(dbOP, strTempFinalTable);
		
		return vRetResult;
	}

	
	/**
	 * Lists disbursement checks in a date range or month. Each row has ten elements: date, voucher
	 * number, payee, explanation, check number, bank code, check amount, formatted total debit,
	 * debit lines text, charged account name. report_format 2 or 3 returns one of the summary
	 * layouts instead.
	 */
	public Vector getCashDisbursementReport(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strExtraCon = "";
		//check for a specific month or date range.
		String strCDDateFr = WI.fillTextValue("cd_date_fr");
		String strCDDateTo = WI.fillTextValue("cd_date_to");
		
		// cd_date_fr/cd_date_to take precedence over cd_month/cd_year. The condition starts with "
		// and " so it can be appended to the where clauses here and in the summary methods.
		if(strCDDateFr.length() > 0){
			if(strCDDateTo.length() > 0)
				strExtraCon += " and lock_date between '"+ConversionTable.convertTOSQLDateFormat(strCDDateFr)+"' and '"+
								ConversionTable.convertTOSQLDateFormat(strCDDateTo)+"'";
			else 
				strExtraCon += " and lock_date ='"+ConversionTable.convertTOSQLDateFormat(strCDDateFr)+"'";
		}
		else if(WI.fillTextValue("cd_month").length() > 0) {
			// cd_month is zero-based; the last day comes from the same day-28 walk used elsewhere.
			int iMonth = Integer.parseInt(WI.fillTextValue("cd_month")); 
			strCDDateFr = WI.fillTextValue("cd_year")+"-"+Integer.toString(iMonth+1)+"-01";
			
			
			Calendar cal = Calendar.getInstance();
			cal.set(Integer.parseInt(WI.fillTextValue("cd_year")),iMonth,28);
			while(cal.get(cal.MONTH) == iMonth) 
				cal.add(Calendar.DATE,1);
			cal.add(Calendar.DATE,-1);
					
					strCDDateTo = WI.fillTextValue("cd_year")+"-"+Integer.toString(iMonth+1)+"-"+cal.get(Calendar.DATE);
					strExtraCon += " and lock_date between '"+strCDDateFr+"' and '"+strCDDateTo+"'";
		}
		
		// An empty condition means neither a date nor a month was given. Past this check,
		// report_format 2 and 3 hand the same condition to the bank and charged-account summaries.
		if(strExtraCon.length() == 0){
			this.strErrMsg = "Please enter date range/ select month to view report.";
			return null;
		}
		
		//case if report is per bank account.
		if(WI.fillTextValue("report_format").equals("2"))
			return getCDReportSummaryByBankAccount(dbOP, strExtraCon);
		if(WI.fillTextValue("report_format").equals("3"))
			return getCDReportSummaryByChargedAccount(dbOP, strExtraCon);
		
		
		// The join to AC_CD_CHECK_DTL gives one row per check, so a voucher with several checks
		// appears on several consecutive rows. The correlated subquery sums the voucher's debit
		// lines.
		strSQLQuery = "select JV_DATE,JV_NUMBER,AC_CD_CHECK_DTL.PAYEE_NAME,jvG.explanation,AC_CD_CHECK_DTL.check_no,AC_COA_BANKCODE.bank_code,AC_CD_CHECK_DTL.amount,"+
			"(select sum(amount) from AC_JV_DC where AC_JV_DC.jv_index = ac_jv.jv_index and is_debit=1),"+
			"chargeTo.complete_code,chargeTo.account_name,bankCOA.complete_code, ac_jv.jv_index"+
			" from AC_JV join AC_CD_CHECK_DTL on (AC_CD_CHECK_DTL.cd_index = ac_jv.jv_index) "+
			" join AC_COA_BANKCODE on (AC_COA_BANKCODE.bank_index = AC_CD_CHECK_DTL.bank_index) "+
			" join AC_JV_DC_GROUP as jvG on (jvG.jv_index = ac_jv.jv_index) "+
			" join ac_coa as chargeTo on (chargeTo.coa_index = AC_CD_CHECK_DTL.CD_COA_INDEX)"+
			" join ac_coa as bankCOA on (bankCOA.coa_index = AC_COA_BANKCODE.COA_INDEX)"+
			
			" where AC_JV.IS_CD=1 "+strExtraCon+ " order by jv_date, jv_number";
	
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1)));//jv_date
				vRetResult.addElement(rs.getString(2));//jvNumber
				vRetResult.addElement(rs.getString(3));//payeename
				vRetResult.addElement(rs.getString(4));//explanation
				vRetResult.addElement(rs.getString(5));//check no				
				vRetResult.addElement(rs.getString(6));//bank account
				vRetResult.addElement(rs.getString(7));//amount
				vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(8), true));//total debit amount.
				// Slot 8 temporarily holds the voucher index. The loop below replaces it with the
				// text of that voucher's debit lines.
				vRetResult.addElement(rs.getString(12));//jv_index, replaced below by the debit entries.
				vRetResult.addElement(rs.getString(10));//charged account name.
				
			}
			rs.close();
			
			if(vRetResult.size() == 0){
				this.strErrMsg = "No result found.";
				return null;
			}
			
			//replace the jv_index by the debit entries of the jv.
			String strJVIndex = "";
			String strDebitAccount = null;
			
			// One prepared statement is reused for every voucher instead of a new query string per
			// row.
			strSQLQuery = "select particular, amount from ac_jv_dc where jv_index = ? and is_debit = 1";
			PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
			
			// Rows are ordered by date and voucher number, so rows of the same voucher are
			// adjacent. Such a row reuses the text built for the previous row instead of querying
			// again.
			for(int i = 0; i < vRetResult.size(); i+=10){
				if(strJVIndex.equals((String)vRetResult.elementAt(i+8)))
					vRetResult.setElementAt(strDebitAccount, i+8);
				else{
					strJVIndex = (String)vRetResult.elementAt(i+8);
					
					pstmt.setInt(1, Integer.parseInt(strJVIndex));
					rs = pstmt.executeQuery();
					strDebitAccount = null;
					while(rs.next()){
						if(strDebitAccount == null) 
							strDebitAccount = "";
						else
							strDebitAccount += "<br>";
						
						// Debit lines are joined with the HTML break "<br>" as "particular:
						// amount". A voucher with no debit lines leaves null in slot 8.
						strDebitAccount += rs.getString(1)+": "+CommonUtil.formatFloat(rs.getDouble(2), true);
					}
					rs.close();
					vRetResult.setElementAt(strDebitAccount, i + 8);
				}
			}
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			this.strErrMsg = "Error in SQL Query. Please try again.";
			System.out.println(strSQLQuery);
			return null;
		}
		
		return vRetResult;
	}

	/**
	 * Groups disbursement check amounts by bank group and bank code. Result: element 0 is a
	 * summary Vector, then rows of group name, bank code, formatted total and check count.
	 */
	private Vector getCDReportSummaryByBankAccount(DBOperation dbOP, String strExtraCon){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		Vector vBGSummary = new Vector();
		
		// The exists subquery ties each check to a voucher passing the date condition, which
		// arrives as an " and ..." fragment.
		strSQLQuery = 	"select BG_NAME,AC_COA_BANKCODE.BANK_CODE, sum(AC_CD_CHECK_DTL.AMOUNT), count(*) from AC_CD_CHECK_DTL "+
								 " join AC_COA_BANKCODE on (AC_COA_BANKCODE.bank_index = AC_CD_CHECK_DTL.bank_index)"+
								 " join AC_COA_BG on (BG_INDEX = BANK_GROUP_INDEX) "+
								 " where exists (select * from ac_jv where jv_index = AC_CD_CHECK_DTL.cd_index "+strExtraCon+") "+
								 "group by BG_NAME,AC_COA_BANKCODE.BANK_CODE order by bg_name";
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(3), true));
				vRetResult.addElement(rs.getString(4));
			}
			rs.close();
			
			if(vRetResult.size() == 0){
				this.strErrMsg = "no list found.";
				return null;
			}
			
			// A second pass totals per bank group only, for the summary Vector.
			strSQLQuery = 	"select BG_NAME, sum(AC_CD_CHECK_DTL.AMOUNT),count(*) from AC_CD_CHECK_DTL "+
									 " join AC_COA_BANKCODE on (AC_COA_BANKCODE.bank_index = AC_CD_CHECK_DTL.bank_index)"+
									 " join AC_COA_BG on (BG_INDEX = BANK_GROUP_INDEX) "+
									 " where exists (select * from ac_jv where jv_index = AC_CD_CHECK_DTL.cd_index "+strExtraCon+") "+
									 "group by BG_NAME order by bg_name";
				int iTotFreq = 0; double dTotAmount = 0d;
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vBGSummary.addElement(rs.getString(1));
				vBGSummary.addElement(CommonUtil.formatFloat(rs.getDouble(2), true));
				vBGSummary.addElement(rs.getString(3));
				iTotFreq += rs.getInt(3);
				dTotAmount += rs.getDouble(2);
			}
			// Inserting at 0 in this order makes the summary read grand total amount, grand total
			// count, then name/amount/count triples.
			vBGSummary.insertElementAt(Integer.toString(iTotFreq), 0);
			vBGSummary.insertElementAt(CommonUtil.formatFloat(dTotAmount, true), 0);
			rs.close();
			
			
			// The whole summary becomes element 0, so the bank rows start at index 1.
			vRetResult.insertElementAt(vBGSummary, 0);
			
		}
		catch(SQLException sqlE){
			this.strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;
		}
		return vRetResult;
	}
	
	/**
	 * Groups disbursement check amounts by the account each check is charged to. Result: grand
	 * total amount, grand total count, then complete code, account name, formatted total and count
	 * per account.
	 */
	private Vector getCDReportSummaryByChargedAccount(DBOperation dbOP, String strExtraCon){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		strSQLQuery = 	"select ac_coa.complete_code,ac_coa.ACCOUNT_NAME, sum(AC_CD_CHECK_DTL.AMOUNT), count(*) from AC_CD_CHECK_DTL "+
								 " join ac_coa on (coa_index = CD_COA_INDEX) "+
								 " where exists (select * from ac_jv where jv_index = AC_CD_CHECK_DTL.cd_index "+strExtraCon+") "+
								 "group by ac_coa.complete_code,ACCOUNT_NAME order by complete_code";
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			int iGTFreq = 0; double dGTAmount = 0d;
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(3), true));
				vRetResult.addElement(rs.getString(4));

				iGTFreq += rs.getInt(4);
				dGTAmount += rs.getDouble(3);
			}
			rs.close();
			
			if(vRetResult.size() == 0){
				this.strErrMsg = "no list found.";
				return null;
			} 
			
			
			// Grand totals are prepended in reverse order, so the amount ends up at 0 and the
			// count at 1.
			vRetResult.insertElementAt(Integer.toString(iGTFreq), 0);
			vRetResult.insertElementAt(CommonUtil.formatFloat(dGTAmount, true), 0);
		}
		catch(SQLException sqlE){
			this.strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;
		}
		return vRetResult;
	}		

	/**
	 * @return vector[0] = total debit
	 *         vector[1] = total credit
	 *         then per account: coa_index, account name, complete code, account type, parent level,
	 *         1 = debit/0 = credit, debit value, credit value.
	 * **/	
	public Vector getTrialBalance(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		Vector vCOAInfo = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strTrialBalanceDateED = WI.fillTextValue("tb_date");
		String strTrialBalanceYear = null;
		String strTrialBalanceMM = null;
		int iTBYear = 0;
		
		// tb_date is the trial balance end date; the start is the beginning of the fiscal year
		// containing it.
		if(strTrialBalanceDateED.length() == 0){
			this.strErrMsg = "Please enter Trial balance Date.";
			return null;
		}
		strTrialBalanceDateED = ConversionTable.convertTOSQLDateFormat(strTrialBalanceDateED);
		if(strTrialBalanceDateED == null){
			this.strErrMsg = "Please enter correct trial balance date format.";
			return null;
		}
		strTrialBalanceYear = strTrialBalanceDateED.substring(0, 4);
		strTrialBalanceMM = strTrialBalanceDateED.substring(5,7);
		iTBYear = Integer.parseInt(strTrialBalanceYear); 
		
		int iStartMonth = 0;
		String strARStudCOAIndexDebit = null;
		String strARStudCOAIndexCredit = null;

		strSQLQuery = "select START_MONTH,START_DAY from AC_FISCAL where (VALIDYR_TO is null and VALIDYR_FR <="+strTrialBalanceYear+") or "+
						strTrialBalanceYear+" between VALIDYR_FR and VALIDYR_TO";
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			// START_MONTH is taken as zero-based and made 1-based. A fiscal start after the end
			// month moves the start into the previous year. Example: tb_date 2021-02-28 with
			// START_MONTH 5 gives 6 > 2, so the range is from "2020-6-" plus START_DAY to
			// 2021-02-28.
			if(rs.next()){
				iStartMonth = rs.getInt(1) + 1;
				if(iStartMonth > Integer.parseInt(strTrialBalanceMM))
					--iTBYear;
					
				// The date variable is reused to hold the quoted "'start' and 'end'" pair, written
				// after "between" in each query below.
				strTrialBalanceDateED = "'"+Integer.toString(iTBYear)+"-"+Integer.toString(iStartMonth)+"-"+rs.getString(2)+"' and '"+
									strTrialBalanceDateED +"'";
			}
			else{
				rs.close();
				this.strErrMsg = "Trial balance can't be generated. Please create financial year information.";
				return null;
			}
			rs.close();
			
			strSQLQuery = "select is_debit,coa_index from AC_ARSTUD_MAPPING where ((eff_yr_fr <="+Integer.toString(iTBYear)+" and eff_yr_to is null ) or "+
				Integer.toString(iTBYear)+" between eff_yr_fr and eff_yr_to)";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				if(rs.getInt(1) == 1)
					strARStudCOAIndexDebit = rs.getString(2);
				else
					strARStudCOAIndexCredit = rs.getString(2);
			}
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			this.strErrMsg = "Error in SQLQuery.";
			return null;
		}
		
		CreateTable CT = new CreateTable();
		// Collects one row per posted line as account, side and amount, so that a single grouped
		// select can total them.
		String strTempCOA = CT.createUniqueTable(dbOP, "(coa_index_ int, is_debit_ int, amount_ decimal(18,2))");
		if(strTempCOA == null){
			this.strErrMsg = "Failed to create temporary storage.";
			return null;
		}
		
		int iRowUpdated = 0;
		
		//put the value of ac_jv_dc for not cd entry.
		strSQLQuery = "insert into "+strTempCOA+" select COA_INDEX, IS_DEBIT, amount from ac_jv_dc "+
						"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index) "+
						" where ac_jv.lock_date between "+strTrialBalanceDateED+" and is_cd = 0";
		// Each insert runs only if the previous one did not return -1, and the test after the
		// chain catches a failure at any step.
		iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

		//put the value here for cd...
		if(iRowUpdated > -1) {
			// Disbursement lines count only if the voucher has a check detail.
			strSQLQuery = "insert into "+strTempCOA+" select COA_INDEX, IS_DEBIT, amount from ac_jv_dc "+
			"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index) "+
			" where ac_jv.lock_date between "+strTrialBalanceDateED+" and is_cd > 0 "+
					" and exists("+
			"select * from AC_CD_CHECK_DTL where cd_index = ac_jv_dc.jv_index) ";
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			
			//add the student payments per account by date_paid.
			if(iRowUpdated > -1) {
				// Student payment extension amounts are summed per account and recorded as credits
				// (0).
				strSQLQuery = "insert into "+strTempCOA+" select COA_INDEX,0,sum(FA_STUD_PAYMENT_EXTN.amount) from FA_STUD_PAYMENT_EXTN "+
									"join fa_stud_payment on (fa_stud_payment.payment_index=FA_STUD_PAYMENT_EXTN.payment_index) "+
									"where date_paid between "+strTrialBalanceDateED+" group by coa_index";
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}
		}
		
		// The forwarded month is the zero-based month before the fiscal start. Example:
		// START_MONTH 5 gives iStartMonth 6, so month 4 is read. A January start gives -1, which
		// becomes December of the year before. Forwarded balances go in as debits, with the sign
		// carried by the amount.
		if(WI.fillTextValue("forward_balance").length() > 0 && iRowUpdated > -1){//forward balances.
			int iFirstMonth = iStartMonth - 2;
			if(iFirstMonth < 0) {
				iFirstMonth = 11;
				--iTBYear;
			}
			strSQLQuery = "insert into "+strTempCOA+" select coa_index,1, month_bal + last_month_bal from "+
								"AC_COA_CLOSE where year = "+iTBYear+" and month = "+iFirstMonth+
								" and exists (select * from ac_coa join ac_coa_cf on (ac_coa_cf.coa_cf = ac_coa.coa_cf) "+ 
									"where ac_coa.coa_index = AC_COA_CLOSE.coa_index and EXCLUDE_IN_BALANCE_FORWARD = 0 and IS_BALANCE_FORWARD =1)";
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
		}
		
		if(iRowUpdated == -1){
			CT.dropUniqueTable(dbOP, strTempCOA);
			this.strErrMsg = "Error in getting trial balance. Please try again.";
			return null;
		}
		
		// print_header_account2 regroups the totals by parent_index, so the rows describe parent
		// accounts rather than the posting accounts.
		strSQLQuery = "select coa_index_,sum(amount_),is_debit_ from "+strTempCOA+" group by coa_index_,is_debit_ order by coa_index_";
		if(WI.fillTextValue("print_header_account2").length() > 0) 
			strSQLQuery = "select parent_index,sum(amount_),is_debit_ from "+strTempCOA+" join ac_coa on (ac_coa.coa_index = coa_index_) "+
							 " group by parent_index,is_debit_ order by parent_index";
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			double dTotalDebit = 0d;
			double dTotalCredit = 0d;
			double dDebit = 0d;
			double dCredit = 0d;
			double dTemp = 0d;
			// With show_one_entry, each account's debit and credit rows are netted into one signed
			// entry. Without it, every account/side row becomes its own entry, with credits
			// negative, so an account can appear twice.
			boolean bolShowOneEntry = false;
			if(WI.fillTextValue("show_one_entry").length() > 0) 
				bolShowOneEntry = true;
			String strCOAIndex = null;
			// Rows are ordered by account, so both sides of an account arrive together and a
			// change of account means the previous one is complete. Example: debit 500 and credit
			// 200 give "300" added to the debit total; a net of -150 adds 150 to the credit total.
			while(rs.next()){
				if(bolShowOneEntry) {//show as single entry for coa_index_
					if (strCOAIndex == null) 
						strCOAIndex = rs.getString(1);
					else {
						if(!strCOAIndex.equals(rs.getString(1))) {
							vRetResult.addElement(strCOAIndex);
							vRetResult.addElement(CommonUtil.formatFloat(dDebit - dCredit, true));//is_debit
							
							dTemp = dDebit - dCredit;

							//add here and don't forget to substract if negative amount.
							if(dTemp > 0d)
								dTotalDebit += dTemp;
							else 
								dTotalCredit -= dTemp;
								
							dDebit = 0d;
							dCredit = 0d;
						}
					}
					strCOAIndex = rs.getString(1);
					
					//add to debit and credit..
					if(rs.getInt(3) == 0) {//0 = credit.
						dCredit = rs.getDouble(2);
					}
					else
						dDebit = rs.getDouble(2);
				}
				else {
					// The debit and credit holders are reset per row, so each entry holds just one
					// side and the totals simply add.
					dDebit  = 0d;
					dCredit = 0d;
					
					vRetResult.addElement(rs.getString(1));
					//is_debit.
					if(rs.getInt(3) == 0){//credit.
						dCredit = rs.getDouble(2);
					}
					else
						dDebit = rs.getDouble(2);
					
					vRetResult.addElement(CommonUtil.formatFloat(dDebit - dCredit, true));//is_debit
					dTotalDebit += dDebit;
					dTotalCredit += dCredit;
					
				}
			}
			rs.close();
			// Flushes the last account, which no change of account follows. An account whose debit
			// and credit are both zero is not flushed.
			if(bolShowOneEntry){
				if((dDebit > 0d  || dCredit > 0d)){
					//add here and don't forget to substract if negative amount.
					vRetResult.addElement(strCOAIndex);
					vRetResult.addElement(CommonUtil.formatFloat(dDebit - dCredit, true));//is_debit
					
					dTemp = dDebit - dCredit;

					//add here and don't forget to substract if negative amount.
					if(dTemp > 0d)
						dTotalDebit += dTemp;
					else 
						dTotalCredit -= dTemp;
				}
			}
			
			double dTempC = 0d, dTempD = 0d;
			//change to detail disclosed with account_name. .
			strSQLQuery = "select AC_COA.coa_index , ACCOUNT_NAME, COMPLETE_CODE, ACCOUNT_TYPE,PARENT_LEVEL,IS_DEBIT_TYPE from ac_coa "+
					" join AC_COA_CF on (AC_COA_CF.COA_CF = ac_coa.COA_CF) order by ac_coa.coa_cf,COMPLETE_CODE_INT";
			// Walks every account in classification and code order and pulls its entries out of
			// vRetResult. The output follows chart order instead of index order.
			rs = dbOP.executeQuery(strSQLQuery);
			String strAmount = null;
			int iIndexOf = 0;
			boolean bolShowWithAmountOnly = true;
			while(rs.next()){
				strCOAIndex = rs.getString(1);
				
				// Accounts without activity are skipped; an account with two entries is handled by
				// the inner loop.
				iIndexOf = vRetResult.indexOf(strCOAIndex);
				if(iIndexOf == -1)
					continue;
				
				while(iIndexOf > -1){
					vCOAInfo.addElement(strCOAIndex);//coa_index
					vCOAInfo.addElement(rs.getString(2));//account name
					vCOAInfo.addElement(rs.getString(3));//complete code
					vCOAInfo.addElement(rs.getString(4));//account type
					vCOAInfo.addElement(rs.getString(5));//parent level.
					
					//this amount.
					strAmount = (String)vRetResult.elementAt(iIndexOf + 1);
					// A leading minus marks a credit; the minus is dropped and the value goes in
					// the credit slot. Each record has eight elements: index, name, code, type,
					// parent level, side flag, debit text, credit text.
					if(strAmount.startsWith("-")){//add in credit.
						vCOAInfo.addElement("0");//0 = credit.
						vCOAInfo.addElement("");//debit value.
						vCOAInfo.addElement(strAmount.substring(1));//credit value
						
						dTempC += Double.parseDouble(ConversionTable.replaceString(strAmount.substring(1),",",""));
					}
					else {//add  debit
						vCOAInfo.addElement("1");//1 = debit
						vCOAInfo.addElement(strAmount);//debit value.
						vCOAInfo.addElement("");//credit value.					
						
						dTempD += Double.parseDouble(ConversionTable.replaceString(strAmount,",",""));
					}
					
					//remove from here.
					vRetResult.removeElementAt(iIndexOf);//remove coa_index
					vRetResult.removeElementAt(iIndexOf);//remove amount
					iIndexOf = vRetResult.indexOf(strCOAIndex);
				}
			}
			rs.close();
			
			//put the totals in front.
			vCOAInfo.insertElementAt(CommonUtil.formatFloat(dTotalCredit, true), 0); 
			// The totals come from the first pass and sit at positions 0 and 1, so records start
			// at index 2 in steps of 8.
			vCOAInfo.insertElementAt(CommonUtil.formatFloat(dTotalDebit, true), 0); 
			
			
		}
		catch(SQLException sqlE){
			CT.dropUniqueTable(dbOP, strTempCOA);
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			this.strErrMsg = "Error in SQL Query.";
			vCOAInfo = null;
		}
		CT.dropUniqueTable(dbOP, strTempCOA);
		
		// Without header grouping the records are returned as they are; the pruning below applies
		// only to the header layout.
		if(WI.fillTextValue("print_header_account2").length() == 0) 
			return vCOAInfo;
		
		//break here if header account.
		Vector vRemoveIndex = new Vector();
		// Collects the start indexes of header records (account type "0") that are to be dropped.
		// A header, or a run of adjacent headers, is dropped when the non-header records after it
		// up to the next header all show the text "0.00" on their side, or when the list ends
		// first.
		Vector vTempIndex = new Vector();
		
		boolean bolIsChild = false;
		// Processing a header moves i inside the inner loop. The i -= 8 before breaking lets the
		// outer i += 8 land back on the next header.
		for(int i = 2; i < vCOAInfo.size(); i += 8){
			if(vCOAInfo.elementAt(i + 3).equals("0")) {//account_type 0.
				bolIsChild = false;
				vTempIndex.addElement(Integer.toString(i));
				
				for(i += 8; i < vCOAInfo.size(); i += 8){
					if(vCOAInfo.elementAt(i + 3).equals("0")) {//account_type
						// Reaching another header after only zero-amount non-header records
						// confirms that the collected run holds nothing, so it is marked for
						// removal.
						if(bolIsChild){//next header reached after zero amount children.
							vRemoveIndex.addAll(vTempIndex);
							vTempIndex = new Vector();
							
							//change for next loop
							i -= 8;
							break; //break from next i
						}
						vTempIndex.addElement(Integer.toString(i));
					}
					else {//leaf..
						bolIsChild = true;
						
						// A non-header record with a non-zero amount on its own side keeps the
						// collected headers, so the run is discarded.
						if(((String)vCOAInfo.elementAt(i + 5)).equals("1") && !((String)vCOAInfo.elementAt(i+6)).equals("0.00")) {//debit
							vTempIndex = new Vector();
							break; //break from next i
						}
						if(((String)vCOAInfo.elementAt(i + 5)).equals("0") && !((String)vCOAInfo.elementAt(i+7)).equals("0.00")) {//credit
							vTempIndex = new Vector();
							break; //break from next i
						}
					}
				}
			}
		}
		
		// A run still open at the end of the list had no non-zero child before the end, so it is
		// removed too.
		if(vTempIndex.size() > 0)
			vRemoveIndex.addAll(vTempIndex);
			
		
		int iSize = 0;
		int iRemoveIndex = 0;
		// Indexes are removed from the highest down, so earlier indexes stay valid. Each removal
		// deletes the eight elements of one record. Example: marks at 10 and 26 remove 26 to 33
		// first, then 10 to 17.
		while(vRemoveIndex.size() > 0) {
			iSize = vRemoveIndex.size() - 1;
			iRemoveIndex = Integer.parseInt((String)vRemoveIndex.remove(iSize));
			
			vCOAInfo.remove(iRemoveIndex);
			vCOAInfo.remove(iRemoveIndex);
			vCOAInfo.remove(iRemoveIndex);
			vCOAInfo.remove(iRemoveIndex);
			vCOAInfo.remove(iRemoveIndex);
			vCOAInfo.remove(iRemoveIndex);
			vCOAInfo.remove(iRemoveIndex);
			vCOAInfo.remove(iRemoveIndex);
		}
		
		return vCOAInfo;
	}
	
	
	/**
	 * Builds a trial balance in a user-defined layout: report_ref names the AC_SET_TB lines and
	 * AC_SET_TB_COA maps accounts to them. Result: total debit, total credit, then line name,
	 * formatted amount and IS_DEBIT per line. Amounts are stored without a side, so each line's
	 * amount is the plain sum of its accounts.
	 */
	public Vector getTrialBalanceUserDefined(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vCOAInfo = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strReportRef = WI.fillTextValue("report_ref");
		if(strReportRef.length() == 0){
			this.strErrMsg = "Please try generating report again.";
			return null;
		}
			
		String strTrialBalanceDateED = WI.fillTextValue("tb_date");
		String strTrialBalanceYear = null;
		String strTrialBalanceMM = null;
		int iTBYear = 0;
		
		if(strTrialBalanceDateED.length() == 0){
			this.strErrMsg = "Please enter Trial balance Date.";
			return null;
		}
		strTrialBalanceDateED = ConversionTable.convertTOSQLDateFormat(strTrialBalanceDateED);
		if(strTrialBalanceDateED == null){
			this.strErrMsg = "Please enter correct trial balance date format.";
			return null;
		}
		strTrialBalanceYear = strTrialBalanceDateED.substring(0, 4);
		strTrialBalanceMM = strTrialBalanceDateED.substring(5,7);
		iTBYear = Integer.parseInt(strTrialBalanceYear); 
		
		String strARStudCOAIndexDebit = null;
		String strARStudCOAIndexCredit = null;
		
		// Same fiscal-year start calculation as getTrialBalance, producing the quoted "'start' and
		// 'end'" pair.
		strSQLQuery = "select START_MONTH,START_DAY from AC_FISCAL where (VALIDYR_TO is null and VALIDYR_FR <="+strTrialBalanceYear+") or "+
						strTrialBalanceYear+" between VALIDYR_FR and VALIDYR_TO";
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			int iStartMonth = 0 ;
			if(rs.next()){
				iStartMonth = rs.getInt(1) + 1;
				if(iStartMonth > Integer.parseInt(strTrialBalanceMM))
					--iTBYear;
					
				strTrialBalanceDateED = "'"+Integer.toString(iTBYear)+"-"+Integer.toString(iStartMonth)+"-"+rs.getString(2)+"' and '"+
									strTrialBalanceDateED +"'";
			}
			else{
				rs.close();
				this.strErrMsg = "Trial balance can't be generated. Please create financial year information.";
				return null;
			}
			rs.close();
			
			strSQLQuery = "select is_debit,coa_index from AC_ARSTUD_MAPPING where ((eff_yr_fr <="+
						Integer.toString(iTBYear)+" and eff_yr_to is null ) or "+
						Integer.toString(iTBYear)+" between eff_yr_fr and eff_yr_to)";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				if(rs.getInt(1) == 1)
					strARStudCOAIndexDebit = rs.getString(2);
				else
					strARStudCOAIndexCredit = rs.getString(2);
			}
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			this.strErrMsg = "Error in SQLQuery.";
			return null;
		}
		
		
		CreateTable CT = new CreateTable();
		// No side column here; every amount is added as it stands.
		String strTempCOA = CT.createUniqueTable(dbOP, "(coa_index_ int, amount_ money)");
		if(strTempCOA == null){
			this.strErrMsg = "Failed to create temporary storage.";
			return null;
		}
		
		int iRowUpdated = 0;
		
		//put the value of ac_jv_dc for not cd entry.
		strSQLQuery = "insert into "+strTempCOA+" select COA_INDEX, amount from ac_jv_dc "+
						"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index) "+
						" where ac_jv.lock_date between "+strTrialBalanceDateED+" and is_cd = 0";
		iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
		
		//put the value here for cd...
		if(iRowUpdated > -1) {
			strSQLQuery = "insert into "+strTempCOA+" select COA_INDEX, amount from ac_jv_dc "+
			"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index) "+
			" where ac_jv.lock_date between "+strTrialBalanceDateED+" and is_cd > 0 "+
					" and exists("+
			"select * from AC_CD_CHECK_DTL where cd_index = ac_jv_dc.jv_index) ";
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			
			//get the balance having date_paid
			if(iRowUpdated > -1) {
				strSQLQuery = "insert into "+strTempCOA+" select COA_INDEX,sum(FA_STUD_PAYMENT_EXTN.amount) from FA_STUD_PAYMENT_EXTN "+
									"join fa_stud_payment on (fa_stud_payment.payment_index=FA_STUD_PAYMENT_EXTN.payment_index) "+
									"where date_paid between "+strTrialBalanceDateED+" group by coa_index";
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}
		}

		// When both AR mapping accounts exist, the total of valid payments with pmt_sch_index > -1
		// is recorded for each of them. A null sum becomes "0". The results of these two inserts
		// are not checked.
		if(iRowUpdated > -1 && strARStudCOAIndexDebit != null && strARStudCOAIndexCredit != null){
			strSQLQuery = "select sum(amount) from fa_stud_payment where is_valid = 1 and date_paid between "+
							strTrialBalanceDateED+" and pmt_sch_index > -1";
			String strAmount = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strAmount == null)
				strAmount = "0";
			strSQLQuery = "insert into "+strTempCOA+" values ("+strARStudCOAIndexDebit+","+strAmount+")";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			strSQLQuery = "insert into "+strTempCOA+" values ("+strARStudCOAIndexCredit+","+strAmount+")";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
		}
		if(iRowUpdated == -1){
			CT.dropUniqueTable(dbOP, strTempCOA);
			this.strErrMsg = "Error in getting trial balance. Please try again.";
			return null;
		}
		
		// Sums the staged amounts per layout line for this report only, via the exists test on
		// AC_SET_TB.
		strSQLQuery = "select tb_index,sum(amount_) from AC_SET_TB_COA join "+strTempCOA+" on (coa_index_= coa_index) "+
							" where exists (select * from AC_SET_TB where AC_SET_TB.tb_index = AC_SET_TB_COA.tb_index "+
							" and report_index = '"+ConversionTable.replaceString(strReportRef, "'", "''")+"') "+
							" group by tb_index";
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			Vector vTempTB = new Vector();
			while(rs.next()){
				vTempTB.addElement(rs.getString(1));
				vTempTB.addElement(new Double(rs.getDouble(2)));
			}
			rs.close();
			
			//only get this from DB.. so its sequential (easy to check).
			strSQLQuery = "select tb_index,TB_NAME, IS_DEBIT from AC_SET_TB where REPORT_INDEX = '"+ConversionTable.replaceString(strReportRef, "'", "''")+"' order by ORDER_NO";
			
			// Lines are read in ORDER_NO order and matched against the sums by tb_index. A line
			// with no mapped activity gets 0.
			int iIndexOf = -1;
			rs = dbOP.executeQuery(strSQLQuery);
			double dCredit = 0d, dDebit = 0d, dTemp = 0d;
			while(rs.next()){
				// The Vector alternates String tb_index and Double amount. A String key never
				// equals a Double, so a match is always a key, and the used pair is removed.
				iIndexOf = vTempTB.indexOf(rs.getString(1));//search on tb_index
				if(iIndexOf != -1) {
					vTempTB.removeElementAt(iIndexOf);
					dTemp = ((Double)vTempTB.remove(iIndexOf)).doubleValue();
				}
				else
					dTemp = 0d;
				
				vCOAInfo.addElement(rs.getString(2));
				// IS_DEBIT 0 adds the line to the credit total and any other value to the debit
				// total. Example: A debit 100, B credit 40, C with no data gives totals 100 and
				// 40, and C shows 0.
				if(rs.getInt(3) == 0){//credit.
					dCredit += dTemp;
				}
				else
					dDebit += dTemp;
				
				
				vCOAInfo.addElement(CommonUtil.formatFloat(dTemp, true));
				vCOAInfo.addElement(rs.getString(3));
			}
			rs.close();
			
			// Totals are prepended in reverse order, so debit is at 0 and credit at 1.
			vCOAInfo.insertElementAt(CommonUtil.formatFloat(dCredit, true), 0); 
			vCOAInfo.insertElementAt(CommonUtil.formatFloat(dDebit, true), 0); 
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			this.strErrMsg = "Error in SQL Query.";
			vCOAInfo = null;
		}
		
		CT.dropUniqueTable(dbOP, strTempCOA);
		return vCOAInfo;
	}
	
	/**
	 * 
	 * @return [0] classifications, [1] main items with amount, [2] sub items with amount,
	 *         [3] main index per sub item, [4] main index per main item.
	 **/
	public Vector getBalanceSheet(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		Vector v1 = new Vector(); //acct classification name
		Vector v2 = new Vector();//main items from preload.
		Vector v4 = new Vector();//gives amount of sub.
		Vector v5 = new Vector();//bs_main_index of each sub item.
		Vector v6 = new Vector();
		
		CreateTable CT = new CreateTable();
		String strTempCOA = null;
		
		// Classifications used by the balance sheet, three elements each: coa_cf, name, and a null
		// the method leaves unfilled.
		strSQLQuery = "select distinct AC_SET_BS_MAIN.coa_cf,CF_NAME from AC_SET_BS_MAIN "+
			" join AC_COA_CF on (AC_SET_BS_MAIN.COA_CF = AC_COA_CF.coa_cf) where is_valid = 1"+
			" order by AC_SET_BS_MAIN.coa_cf";

		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				v1.addElement(rs.getString(1));
				v1.addElement(rs.getString(2));
				v1.addElement(null);
			}
			rs.close();
			if(v1.size() == 0){
				this.strErrMsg = "Balance sheet information not found.";
				return null ;
			}
			
			// Main items, eight elements each, ordered by classification, group and item. The last
			// slot starts null and later receives the item's total.
			strSQLQuery = "select BS_MAIN_INDEX, COA_CF,SG_ORDER,SG_INDEX,SG_NAME,SG_ITEM_ORDER,SG_ITEM_NAME from AC_SET_BS_MAIN "+
							" join AC_SET_BS_SUB_PRELOAD on (SG_PRELOAD_INDEX=SG_INDEX) where is_valid = 1 order by COA_CF,SG_ORDER, SG_ITEM_ORDER";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				v2.addElement(rs.getString(1));//bs_main_index
				v2.addElement(rs.getString(2));//coa_cf
				v2.addElement(rs.getString(3));//order no
				v2.addElement(rs.getString(4));//group index
				v2.addElement(rs.getString(5));//group name
				v2.addElement(rs.getString(6));//item order
				v2.addElement(rs.getString(7));//item name
				v2.addElement(null);//amount value.
				
				// v6 lists the bs_main_index of each main item in the same order as v2.
				v6.addElement(rs.getString(1));//bs_main_index
			}
			rs.close();
			
			//this part is for getting balance sheet value.
			String strBSDateFrom = null, strBSDateTo = null;
			// report_format 1 is a date or date range, 2 is a month, 3 is a fiscal quarter, and
			// anything else is the whole fiscal year.
			String strReportType = WI.fillTextValue("report_format");
			
			//option from individual date.
			if(strReportType.equals("1")){
				strBSDateFrom = WI.fillTextValue("date_fr");
				strBSDateTo = WI.fillTextValue("date_to");
				
				strBSDateFrom = ConversionTable.convertTOSQLDateFormat(strBSDateFrom);
				if(strBSDateFrom == null){
					this.strErrMsg = "Please enter Date information.";
					return null ;
				}
				if(strBSDateTo.length() > 0)
					strBSDateTo = ConversionTable.convertTOSQLDateFormat(strBSDateTo);
				else
					strBSDateTo = null;
			}
			//month;
			else if(strReportType.equals("2")){
				// jv_month is zero-based; getMaxNoOfDaysInAMonth supplies the month's last day.
				int iMonth = Integer.parseInt(WI.fillTextValue("jv_month")); 
				int iYear = Integer.parseInt(WI.fillTextValue("jv_year"));
				
				strBSDateFrom = Integer.toString(iYear)+"-"+Integer.toString(iMonth + 1)+"-01";
				
				//get maximum day here.
				int iLastDayOfMonth = dbOP.getMaxNoOfDaysInAMonth(iMonth, iYear);
				
				strBSDateTo = Integer.toString(iYear)+"-"+Integer.toString(iMonth + 1)+"-"+Integer.toString(iLastDayOfMonth);
			}
			else{//fiscal year or quarter.
				int iStartMonth = -1, iEndMonth = 0;
				// START_MONTH is used zero-based here. A missing fiscal row leaves -1, which is
				// reported as not set.
				int iYear = Integer.parseInt(WI.fillTextValue("jv_year"));
				//get first the information for fiscal.
				strSQLQuery = "select START_MONTH,START_DAY from AC_FISCAL where (VALIDYR_TO is null and VALIDYR_FR <="+iYear+") or "+
								iYear+" between VALIDYR_FR and VALIDYR_TO";
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					iStartMonth = rs.getInt(1);
				}
				rs.close();
				
				if(iStartMonth == -1) {
					this.strErrMsg = "Fiscal year information not set.";
					return null ;
				}
				
				//process quarterly.
				if(strReportType.equals("3")){
					// Quarter n starts (n-1)*3 months after the fiscal start and wraps into the
					// next year past December. Example: START_MONTH 5 with quarter 3 gives 11
					// (December) of the same year; the end month 13 wraps to 1 (February) of the
					// next year.
					iStartMonth += (Integer.parseInt(WI.fillTextValue("quarterly")) - 1) * 3;
					if(iStartMonth > 11) {
						++iYear;
						iStartMonth -= 12;
					}
					strBSDateFrom = Integer.toString(iYear)+"-"+Integer.toString(iStartMonth + 1)+"-01";
					
					//get ending date of the quarter.
					iEndMonth = iStartMonth + 2;
					if(iEndMonth > 11) {
						++iYear;
						iEndMonth -= 12;
					}
					
					//get maximum day here.
					int iLastDayOfMonth = dbOP.getMaxNoOfDaysInAMonth(iEndMonth, iYear);
					strBSDateTo = Integer.toString(iYear)+"-"+Integer.toString(iEndMonth + 1)+"-"+Integer.toString(iLastDayOfMonth);
				}
				else {//else.. fiscal year.
					// The fiscal year ends the month before it starts. A January start ends in
					// December of the same year; any other start ends in the following year.
					// Example: start 5 (June) ends in month 4 (May) of the next year.
					strBSDateFrom = Integer.toString(iYear)+"-"+Integer.toString(iStartMonth + 1)+"-01";
					//get ending month of the fiscal year.
					iEndMonth = iStartMonth - 1;
					if(iEndMonth == -1) 
						iEndMonth = 11;
					else 
						++iYear;
					
					//get maximum day here.
					int iLastDayOfMonth = dbOP.getMaxNoOfDaysInAMonth(iEndMonth, iYear);
					
					strBSDateTo = Integer.toString(iYear)+"-"+Integer.toString(iEndMonth + 1)+"-"+Integer.toString(iLastDayOfMonth);
				}
			}
			
			// A missing end date in mode 1 gives a single-day condition.
			String strBSDateCon = null;
			if(strBSDateTo == null)
				strBSDateCon = " ='"+strBSDateFrom+"'";
			else 
				strBSDateCon = " between '"+strBSDateFrom+"' and '"+strBSDateTo+"'";
			
			// Rows of account, amount and side that the sub-item sums are built from.
			strTempCOA = CT.createUniqueTable(dbOP, "(coa_index_ int, amount_ money, is_debit_ int)");
				if(strTempCOA == null){
					this.strErrMsg = "Failed to create temporary storage.";
					return null;
				}
				
				// The index on coa_index_ supports the join in the sub-item query. Its name takes
				// the current time in milliseconds as a suffix.
				dbOP.executeUpdateWithTrans("CREATE NONCLUSTERED INDEX _coa_index_"+(new java.util.Date().getTime())+" on "+strTempCOA+
											" (coa_index_ ASC)", null, null, false);
				
				int iRowUpdated = 0;
				
				//put the value of ac_jv_dc for not cd entry.
				strSQLQuery = "insert into "+strTempCOA+" select COA_INDEX, amount,is_debit from ac_jv_dc "+
								"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index) "+
								" where ac_jv.lock_date "+strBSDateCon+" and is_cd = 0 "+
								" and exists (select * from AC_SET_BS_SUB_COA where AC_SET_BS_SUB_COA.coa_index=ac_jv_dc.coa_index) ";
				// Only lines for accounts mapped in AC_SET_BS_SUB_COA are staged. A disbursement
				// also needs a check detail.
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

				//put the value here for cd...
				if(iRowUpdated > -1) {
					strSQLQuery = "insert into "+strTempCOA+" select COA_INDEX, amount,is_debit from ac_jv_dc "+
					"join AC_JV on (AC_JV.jv_index = ac_jv_dc.jv_index) "+
					" where ac_jv.lock_date "+strBSDateCon+" and is_cd > 0 "+
					" and exists("+	"select * from AC_CD_CHECK_DTL where cd_index = ac_jv_dc.jv_index) "+
					"and exists (select * from AC_SET_BS_SUB_COA where AC_SET_BS_SUB_COA.coa_index=ac_jv_dc.coa_index) ";
					iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

				}
				
				if(iRowUpdated == -1){
					this.strErrMsg = "Error in inserting data into temporary storage.";
					CT.dropUniqueTable(dbOP, strTempCOA);
					return null;
				}
				
				// Month digits come from character 5 and, if it is not a dash, character 6, since
				// the start date can be unpadded. The forwarded month is the zero-based month
				// before the start; January wraps to December of the previous year.
				if(WI.fillTextValue("forward_balance").length() > 0 && iRowUpdated > -1){//forward balances.
					int iFirstYear = Integer.parseInt(strBSDateFrom.substring(0,4));
					String strFirstMonth = String.valueOf(strBSDateFrom.charAt(5));
					if(!String.valueOf(strBSDateFrom.charAt(6)).equals("-"))
						strFirstMonth += String.valueOf(strBSDateFrom.charAt(6));
					
					int iFirstMonth = Integer.parseInt(strFirstMonth) - 2;
					if(iFirstMonth < 0) {
						iFirstMonth = 11;
						--iFirstYear;
					}
			
					strSQLQuery = "insert into "+strTempCOA+" select coa_index,month_bal + last_month_bal, 1 from "+
										"AC_COA_CLOSE where year = "+iFirstYear+" and month = "+iFirstMonth+
										" and exists (select * from ac_coa join ac_coa_cf on (ac_coa_cf.coa_cf = ac_coa.coa_cf) "+ 
											"where ac_coa.coa_index = AC_COA_CLOSE.coa_index and EXCLUDE_IN_BALANCE_FORWARD = 0 and IS_BALANCE_FORWARD =1)";
					iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				}
				
				//convert those credit value to negative here
				dbOP.executeUpdateWithTrans("update "+strTempCOA+" set amount_ = amount_ * -1 where is_debit_ = 0", null, null, false);

				// After the credit rows were negated above, each sum is debit minus credit. The
				// negation must follow every insert, and forwarded balances go in as debits, so it
				// leaves them as they are. Sums are grouped per sub item and ordered by main
				// index, then item order.
				strSQLQuery = "select BS_MAIN_INDEX,ITEM_NAME,IS_ADD,sum(amount_),item_order from AC_SET_BS_SUB "+
								" join AC_SET_BS_SUB_COA on (AC_SET_BS_SUB_COA.bs_sub_index = AC_SET_BS_SUB.bs_sub_index) "+
								" join "+strTempCOA+ " on (coa_index_ = coa_index)"+
								" group by bs_main_index, item_name, is_add,item_order order by BS_MAIN_INDEX,item_order";
				rs = dbOP.executeQuery(strSQLQuery);
				String strPrevBSMainIndex = null;
				double dTemp = 0d;
				int iTemp = 0;
				// v4 has four elements per sub item: main index, name, is_add, and the sum as a
				// Double. v5 repeats the main index per sub item so indexOf can find the first
				// one.
				while(rs.next()){
					strPrevBSMainIndex = rs.getString(1);
					v4.addElement(strPrevBSMainIndex);//main index.
					v4.addElement(rs.getString(2));
					v4.addElement(rs.getString(3));
					v4.addElement(new Double(rs.getDouble(4)));
					
					v5.addElement(strPrevBSMainIndex);
				}
				rs.close();
				
				//get the amount for each fields.
				String strTempBSMain = null;
				int iIndexOf = 0;
				double dTempAmt = 0d;
				// For each main item, the sub items sharing its index are summed. A main item
				// without sub items keeps its null amount. is_add is passed on in v4 and does not
				// change this sum.
				for(int i =0; i < v2.size(); i+=8){
					strTempBSMain = (String)v2.elementAt(i);
					iIndexOf = v5.indexOf(strTempBSMain);					
					
					if(iIndexOf != -1){
						iIndexOf *= 4;
						// From the first matching sub item at v5 position k, the amount sits at
						// k*4+3. The +5, size check, then -1 step moves to the next record's main
						// index and stops at the end of v4. Example: v5 = [A, A, B] gives two
						// amounts for A, stopping when position 8 holds B.
						while(true){
							dTempAmt += ((Double)v4.elementAt(iIndexOf + 3)).doubleValue();
							
							iIndexOf += 5;
							if(v4.size() < iIndexOf)
								break;
							--iIndexOf;
							if(!v4.elementAt(iIndexOf).equals(strTempBSMain))
								break;
						}
						
						// The total goes into slot 7 of the main item, the one that started null.
						v2.setElementAt(new Double(dTempAmt), i + 7);
						dTempAmt = 0d;
					}
				}
			
			vRetResult.addElement(v1);
			vRetResult.addElement(v2);
			vRetResult.addElement(v4);
			vRetResult.addElement(v5);
			vRetResult.addElement(v6);
			
			
			// Dropped here on success; the catch drops it too. Returns before it was created have
			// nothing to drop.
			CT.dropUniqueTable(dbOP, strTempCOA);
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			this.strErrMsg = "Error in SQL Query.";
			vRetResult = null;
			CT.dropUniqueTable(dbOP, strTempCOA);
		}
		
		return vRetResult;
	}
	
}
