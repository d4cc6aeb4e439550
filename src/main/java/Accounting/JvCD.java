package Accounting;
import hr.HRUtil;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.CommonUtil;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.WebInterface;

/*
 * This file is one piece of the JvCD class. It covers creating, updating and
 * reading journal voucher records, including their groups, entries and
 * petty cash links. The members below are declared in other pieces and are
 * used here:
 *
 * private boolean createGJVCreditEntryForCRJ(DBOperation dbOP, HttpServletRequest req, String strJVIndex)
 * private int createPCEntryFirstTime(DBOperation dbOP, String strCDIndex, String strCDRefNo, HttpServletRequest req)
 * public String autoGenCDJV(DBOperation dbOP, int iVoucherType, boolean bolBreak)
 * public Vector operateOnRefundDebitCredit(DBOperation dbOP, HttpServletRequest req, String strVoucherIndex, int iAction)
 * public Vector operateOnCDPettyCash(DBOperation dbOP, HttpServletRequest req, int iAction)
 */
public class JvCD
{
	/**
	 * Number of the voucher that createJV just created, or of the scholarship voucher
	 * createJVAddlJVType just made. It is also an input to autoGenCDJV, which reads it as a
	 * fund-group index when strErrMsg holds "PIT".
	 */
	public String strJVNum;

	/**
	 * Reason for the last failure, read through getErrMsg. It is not cleared when a method starts,
	 * and some methods (operateOnCancellCDOrCheck, and createJV after moving petty cash lines)
	 * leave a success text here, so read it together with the return value. createJV also writes
	 * the marker "PIT" here before calling autoGenCDJV.
	 */
	private String strErrMsg    = null;
	/**
	 * Static, so one monitor is shared by every instance in the class loader. createJV, the
	 * add/drop branch of createJVAddlJVType and duplicateJVCD hold it from choosing a voucher
	 * number until the new AC_JV row exists, which stops two threads in this JVM from taking the
	 * same number between the lookup and the insert.
	 */
	private static final Object APPLY_LOCK_JVNUM  = new Object();
	/**
	 * Held by postToSLedgerJVCD around its read of unposted detail rows and the payment and refund
	 * inserts that follow, so two threads in this JVM cannot both see the same rows as unposted
	 * and post them twice.
	 */
	private static final Object APPLY_LOCK_JVPOST = new Object();

	public JvCD()
	{
		strJVNum = null;
	}

 	/**
 	 * Returns the text left in strErrMsg; see that field for when it is set.
 	 */
 	public String getErrMsg() {
		return strErrMsg;
	}

	/**
	 * True when the text parses with Long.parseLong: an optional sign and digits, with no spaces,
	 * decimal point or grouping. For example "42" and "-7" pass, while "4.2", " 42" and "" fail,
	 * and null fails without parsing. Callers use it before placing request values unquoted into
	 * SQL text.
	 */
	private boolean isIntegerValue(String strVal) {
		if(strVal == null)
			return false;
		try {
			Long.parseLong(strVal);
			return true;
		}
		catch(NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * Tells whether the month of strDate is closed in AC_COA_CLOSE. iDateFormat 0 reads MM/DD/YYYY
	 * text (month before the first slash, year as the last four characters) and 1 reads YYYY-MM-DD
	 * text (month between the fifth character and the next dash). A null or empty date returns
	 * false without a query, and a SQL error also returns false after setting strErrMsg, so a
	 * failed lookup lets the caller go on as if the month were open.
	 */
	public boolean isCOAClosed(DBOperation dbOP, String strDate, int iDateFormat)
	{
		String strMonth    = null;
		String strYear     = null;
		String strSQLQuery = null;
		ResultSet rs       = null;

		if(strDate == null || strDate.length() == 0)
			return false;

		if(iDateFormat == 0) {//month before first '/', year is the last 4 characters.
			strMonth = strDate.substring(0, strDate.indexOf("/"));
			strYear  = strDate.substring(strDate.length() - 4);
		}
		else if(iDateFormat == 1) {
			strMonth = strDate.substring(5, strDate.indexOf("-", 5));
			strYear  = strDate.substring(0, 4);
		}
		//month is stored zero based.
		strMonth = Integer.toString(Integer.parseInt(strMonth) - 1);

		// For month text "03" the query asks for MONTH = 2 together with the four-digit year; any
		// matching row means the month is closed.
		strSQLQuery = "select coa_index from AC_COA_CLOSE where MONTH = "+strMonth+" and year = "+strYear;
		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				rs.close();
				return true;
			}
			rs.close();
			return false;
		}
		catch (java.sql.SQLException sqlE)
		{
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return false;
		}
	}

//I have to check if transaction for that entry is already done, than prevent from remove..
	public Vector createJV(DBOperation dbOP,HttpServletRequest req,int iAction)
	{
		// Resolves the voucher first from jv_number (a request attribute wins over the form
		// parameter) and then, when info_index names an existing line, from that line, which also
		// supplies the group and the voucher date. After the lock, reference and closed-month
		// checks it branches on iAction: 0 deletes a line, 1 and 2 add or edit a line (1 creates
		// the header on the first save), 5 saves a group's explanation, and 3 and 4 read. Writes
		// return [voucherNumber, voucherIndex] or an empty Vector, reads return the layouts built
		// at the end, and failures return null with strErrMsg set.
		String strSQLQuery = null;
		ResultSet rs = null;

		Vector vRetResult = new Vector();
		WebInterface WI   = new WebInterface(req);
		// School code prefixes from the session change rules further down: codes starting with
		// UDMC or AUF ignore the voucher lock.
		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if(strSchCode == null) strSchCode = "";

		// The session user index is written into ENCODED_BY of a new voucher header.
		String strAuthID     = (String)req.getSession(false).getAttribute("userIndex");

		String strJVNumber = (String)req.getAttribute("jv_number");
		if(strJVNumber == null)strJVNumber = WI.fillTextValue("jv_number");
		String strJVIndex  = null;
		boolean bolIsLocked = false;

		boolean bolIsCD = false;
		// Any is_cd value other than "0", an empty one included, makes bolIsCD true, which later
		// skips the debit/credit balance test of action 5. The raw text strIsCD is used
		// separately: "1" requires a payee name, "2" adds an AC_PC_VOUCHER row, and the value
		// itself is stored in AC_JV.IS_CD and picks the numbering series in autoGenCDJV.
		String strIsCD = WI.fillTextValue("is_cd");
		if(!strIsCD.equals("0"))
			bolIsCD = true;

		//get jv type
		int iJvType = Integer.parseInt(WI.getStrValue(WI.fillTextValue("jv_type"),"0"));

		//check if account is already closed if date is given..
		String strMMDDYYYYToCheck = null;

		// i have to get jv_index by jv_number here. if jv_number is not null search in AC JV..
		if(strJVNumber.length() > 0)
		{
			// SQL errors in this lookup are swallowed and leave strJVIndex null, which the next
			// check reports as an unknown voucher number.
			try
			{
				rs = dbOP.executeQuery("select jv_index, is_locked,jv_date from ac_jv where jv_number='"+ConversionTable.replaceString(strJVNumber,"'","''")+"'");
				if (rs.next())
				{
					strJVIndex = rs.getString(1);
					if(rs.getInt(2) == 1)
						bolIsLocked = true;
					
					// The stored voucher date becomes the date tested against closed months,
					// converted with convertMMDDYYYY into the slash form that isCOAClosed reads
					// with format 0.
					strMMDDYYYYToCheck = ConversionTable.convertMMDDYYYY(rs.getDate(3), true);
				}
				rs.close();
			}
			catch (java.sql.SQLException sqlE)
			{}

			// An unknown number is accepted only when adding, because action 1 then creates a
			// voucher with that number; every other action needs an existing voucher.
			if(strJVIndex == null && iAction != 1) //CREATE NEW JV_NUMBER.
			{
				strErrMsg = "Can't find Voucher Number : "+strJVNumber;
				return null;
			}
		}
		if(strSchCode.startsWith("UDMC") || strSchCode.startsWith("AUF"))//treat as unlocked always.
			bolIsLocked = false;

		// Action 3 (read one line) is blocked along with the writes, while action 4 (view) still
		// works on a locked voucher.
		if(bolIsLocked && (iAction == 1 || iAction == 5 || iAction == 2 || iAction == 3 || iAction == 6 || iAction == 7 || iAction == 10|| iAction == 11 || iAction == 0)) {
			strErrMsg = "Voucher is already locked. Change is not allowed.";
			return null;
		}
		String strInfoIndex = WI.fillTextValue("info_index");
		// info_index names one AC_JV_DC line (jv_credit_index). Actions 0, 2 and 3 need it, and
		// because it is concatenated unquoted into SQL it must pass isIntegerValue whenever it is
		// given.
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2 || iAction == 3))
		{
			strErrMsg = "Reference index is missing.";
			return null;
		}
		if(strInfoIndex.length() > 0 && !isIntegerValue(strInfoIndex))
		{
			strErrMsg = "Invalid reference index.";
			return null;
		}
		//if i found info index above, i have to get jv index and group number.
		String strGNo = null;
		// A line found here overrides the voucher index taken from jv_number and supplies its
		// group number and the voucher date. When no line matches, strJVIndex keeps the jv_number
		// value and strGNo stays null.
		if(strInfoIndex.length() > 0){
		strSQLQuery = "select AC_JV_DC.JV_INDEX,GROUP_NUMBER,jv_date from AC_JV_DC join ac_jv on (ac_jv.jv_index = AC_JV_DC.jv_index) where jv_credit_index="+strInfoIndex;
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next())
			{
				strJVIndex = rs.getString(1);
				strGNo = rs.getString(2);
				strMMDDYYYYToCheck = ConversionTable.convertMMDDYYYY(rs.getDate(3), true);
				
			}
			rs.close();
		}
		catch (java.sql.SQLException sqlE)
		{}

		}
		
		//if still date to check is null, get from element.. 
		if(strMMDDYYYYToCheck  == null || strMMDDYYYYToCheck.length() == 0)
			strMMDDYYYYToCheck = WI.fillTextValue("jv_date");
		
		// Actions 0 to 3 and 6, 7, 10, 11 must not touch a closed month; the test uses the stored
		// voucher date when one was found, else the form's jv_date. View (4) and explanation (5)
		// are not checked, so an explanation can still be changed in a closed month.
		if((iAction < 4 || iAction == 6 || iAction == 7 || iAction == 10 || iAction == 11) && strMMDDYYYYToCheck != null && strMMDDYYYYToCheck.length() > 0) 
		{
			if(isCOAClosed(dbOP, strMMDDYYYYToCheck, 0))
			{
				strErrMsg = "Chart of account is already closed for this month. Please contact Accounting department head to make adjustment..";
				return null;
			}
		}	

		//iAction = 0, remove. only delete entry group if no entry is left in the group.
		if(iAction == 0)
		{
			// remove particular of group and amount.
			try
			{
				// Deleting runs in its own transaction: the line goes first, then, when no line of
				// the same voucher and group is left, the group row in AC_JV_DC_GROUP. Any failure
				// rolls both back. Example: a group with one debit and one credit line keeps its
				// group row after one line is removed and loses it when the second goes.
				dbOP.forceAutoCommitToFalse();
				strSQLQuery = "delete from AC_JV_DC where jv_credit_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new java.sql.SQLException();

				strSQLQuery = "select JV_CREDIT_INDEX from AC_JV_DC where jv_index = "+strJVIndex+" and group_number = "+strGNo;				
				rs = dbOP.executeQuery(strSQLQuery);
				if(!rs.next()){
					rs.close();
					if(dbOP.executeUpdateWithTrans("delete from AC_JV_DC_GROUP where group_number="+strGNo+" and jv_index="+strJVIndex, null, null, false) == -1)
						throw new java.sql.SQLException();
					
					// Re-reads the group row after its delete; when it is gone the same delete
					// runs again and matches no rows, so this step changes nothing further.
					strSQLQuery = "select jv_index from AC_JV_DC_GROUP where jv_index ="+strJVIndex+" and group_number="+strGNo;
					rs = dbOP.executeQuery(strSQLQuery);
					if(!rs.next()){//delete.
						if(dbOP.executeUpdateWithTrans("delete from AC_JV_DC_GROUP where jv_index="+strJVIndex+" and group_number="+strGNo, null, null, false) == -1)
							throw new java.sql.SQLException();
					}
					else rs.close();
				}
				else rs.close();
			}
			catch (java.sql.SQLException sqlE)
			{
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in removing particular entry. Please try again.";
				dbOP.rollbackOP();
				return null;
			}
			dbOP.commitOP();
			// An empty Vector signals a successful delete.
			return new Vector();
		}//end of operation delete.

		/**
		 iAction * 0 - remove entry.
			  1 - add entry (creates the voucher if it is new).
			  2 - edit entry.
			  3 - get one entry.
			  4 - view voucher and group entries.
			  5 - update explanation
		**/
		String strGroupNo = WI.fillTextValue("group_number");
		// group_number also goes into SQL unquoted, hence the integer check; when empty, reads use
		// group 1 and writes decide the group below.
		if(strGroupNo.length() > 0 && !isIntegerValue(strGroupNo)) {
			strErrMsg = "Invalid group number.";
			return null;
		}
		if(iAction == 3 || iAction == 4) //get entry, view entries.
		{
			if(strGroupNo.length() == 0)
				strGroupNo = "1";
		}
		else // action changes the voucher.
		{
			// is_debit "1" selects the debit form fields (particular, coa_index, amount); any
			// other value selects the credit fields with the _c suffix and stores IS_DEBIT 0.
			boolean bolIsDebit = false;
			if(WI.fillTextValue("is_debit").equals("1"))
				bolIsDebit = true;
			//add or edit entry
			if(iAction == 1 || iAction == 2){
				
				// For an existing voucher posted without a group number, the default group 1 row
				// is created if missing. The request still fails just below with "Wrong group
				// reference." because strGroupNo is still empty, but the group row written here
				// stays.
				if(strGroupNo.length() == 0 && strJVIndex != null){
					strSQLQuery = "select jv_index from AC_JV_DC_GROUP where jv_index = "+strJVIndex+" and group_number = 1";
					strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
					if(strSQLQuery == null)	{// default 1st group if not exists.
						strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX,group_number) values ("+strJVIndex+",1)";
						if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false)== -1){
							strErrMsg = "Error in saving Group reference..";
							return null;
						}
					}
				}
				if(strGroupNo.length() == 0)
				{//first time to save info.. 
					// An empty group number marks the very first save, which creates the header;
					// with an existing voucher it is an error.
					if(strJVIndex != null)
					{
						strErrMsg = "Wrong group reference.";						
						return null;
					}
					
					String strJVDate = WI.fillTextValue("jv_date");
					if(strJVDate.length() == 0){
						strErrMsg = "Please enter valid Date.";
						return null;
					}
					if(strIsCD.equals("1") && WI.fillTextValue("payee_name").length() == 0){
						strErrMsg = "Must enter Payee Name.";
						return null;
					}
					
					// convertTOSQLDateFormat returns null for text it cannot convert, which is
					// reported as a format error.
					strJVDate = ConversionTable.convertTOSQLDateFormat(strJVDate);
					if(strJVDate == null) {
						strErrMsg = "Please enter correct date format.";
						return null;
					}

					// Validation, number choice and the header insert all happen under
					// APPLY_LOCK_JVNUM, so no other thread in this JVM can insert the same number
					// between the existence checks and the insert.
					synchronized(APPLY_LOCK_JVNUM) {
						if(WI.fillTextValue("jv_type").length() == 0) {
							strErrMsg = "Voucher Type is missing.";
							return null;
						}
						if(!isIntegerValue(strIsCD)) {
							strErrMsg = "Invalid voucher information.";
							return null;
						}
						// These four values are written unquoted into the header insert, so each
						// must be an integer when present; empty values are allowed.
						String[] astrNumFields = {"fund_group", "gl_type", "for_liquidation", "pmt_type"};
						for(int i = 0; i < astrNumFields.length; ++i) {
							String strNumVal = WI.fillTextValue(astrNumFields[i]);
							if(strNumVal.length() > 0 && !isIntegerValue(strNumVal)) {
								strErrMsg = "Invalid voucher information.";
								return null;
							}
						}
	
						// empty is for auto generated.
						strJVNumber = WI.fillTextValue("jv_number");
						// The auto_gen_pit flag hands fund-group numbering to autoGenCDJV through
						// object state: strErrMsg becomes the marker "PIT" and strJVNum the
						// fund-group index. The marker stays in strErrMsg after a successful save
						// with a typed number.
						if(req.getParameter("auto_gen_pit") != null) {
							strErrMsg = "PIT";
							strJVNum = WI.fillTextValue("fund_group");
							if(strJVNum.length() == 0) {
								strErrMsg = "Please enter fund group.";
								return null;
							}
						}
	
						// Auto-commit goes off before the number is generated, so the counter
						// update made by autoGenCDJV, the header, its refund or CRJ entries, the
						// group row and the petty cash row commit or roll back together.
						dbOP.forceAutoCommitToFalse();
						if(strJVNumber.length() == 0){
							// The is_cd value doubles as the voucher type for numbering: 0
							// journal, 1 disbursement, 2 petty cash. With bolBreak false,
							// autoGenCDJV also skips numbers already present in AC_JV and returns
							// null when it gives up.
							strJVNumber = autoGenCDJV(dbOP, Integer.parseInt(strIsCD), false);
						}
						else {// if auto generated is off, must make sure that number is not yet existing. 
							// A typed number must be new among both live and cancelled vouchers,
							// so a cancelled number cannot be reused.
							strSQLQuery = "select jv_index from ac_jv where jv_number = '"+ConversionTable.replaceString(strJVNumber,"'","''")+"'";
							if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
								strErrMsg = "Voucher Number already exists.";
								return null;
							}
							strSQLQuery = "select jv_index from ac_jv_cancelled where jv_number ='"+ConversionTable.replaceString(strJVNumber,"'","''")+"'";
							if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
								strErrMsg = "Voucher Number already exists in cancelled voucher list.";
								return null;
							}
						}
						if(strJVNumber == null){
							strErrMsg = "Failed to create auto number.";
							dbOP.rollbackOP();
							return null;
						}
	
						// The header starts unlocked (IS_LOCKED 0) with today's date as
						// ENCODED_DATE; text fields go through getInsertValueForDB with quoting,
						// numeric ones without.
						strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,IS_LOCKED,jv_type,is_cd,payee_name,FUND_INDEX_,"+
						"GL_TYPE,RESPONSIBILITY_CENTER,RESPONSIBILITY_CODE,FOR_LIQUIDATION, PMT_TYPE) values ('"+
						 	ConversionTable.replaceString(strJVNumber,"'","''")+"','"+strJVDate+"','"+WI.getTodaysDate()+"',"+strAuthID+",0,"+WI.fillTextValue("jv_type")+","+strIsCD+","+
							WI.getInsertValueForDB(WI.fillTextValue("payee_name"),true,null)+", "+
							WI.getInsertValueForDB(WI.fillTextValue("fund_group"),false,null)+", "+
							WI.getInsertValueForDB(WI.fillTextValue("gl_type"),false,null)+", "+
							WI.getInsertValueForDB(WI.fillTextValue("responsibility_title"),true,null)+", "+
							WI.getInsertValueForDB(WI.fillTextValue("responsibility_code"),true,null)+", "+
							WI.getInsertValueForDB(WI.fillTextValue("for_liquidation"),false, "0")+", "+
							WI.getInsertValueForDB(WI.fillTextValue("pmt_type"),false, "1")+")";
						if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false)== -1){
							strErrMsg = "Error in saving Voucher Number.";dbOP.rollbackOP();
							return null;
						}
						// The insert does not return the generated key, so the index is read back
						// by number, which the checks above keep unique.
						strSQLQuery = "select jv_index from ac_jv where jv_number='"+ConversionTable.replaceString(strJVNumber,"'","''")+"'";
						strJVIndex  = dbOP.getResultOfAQuery(strSQLQuery, 0);
						
						// Voucher type 8 also records a student refund or debit/credit payment
						// through operateOnRefundDebitCredit action 1, which writes inside this
						// open transaction; its failure rolls the new header back.
						if(WI.fillTextValue("jv_type").equals("8") && operateOnRefundDebitCredit(dbOP,req,strJVIndex,1) == null) {
							dbOP.rollbackOP();
							return null;
						}
						
						// A type 0 voucher whose first line is a debit and that carries selected
						// receipt vouchers in jv_crj_number_i gets its balancing cash-on-hand
						// credit line from createGJVCreditEntryForCRJ.
						if(WI.fillTextValue("jv_type").equals("0") && bolIsDebit && 
								WI.fillTextValue("jv_crj_number_i").length() > 0 && 
								                !createGJVCreditEntryForCRJ(dbOP, req, strJVIndex) )
						{
							dbOP.rollbackOP();
							return null;
						}
						
						// Every new voucher starts with group 1, which the first line is saved
						// into below.
						strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX,group_number) values ("+strJVIndex+",1)";
						if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false)== -1){
							strErrMsg = "Error in saving Voucher Number.";
							dbOP.rollbackOP();
							return null;
						}
						// Petty cash vouchers (is_cd "2") get an AC_PC_VOUCHER row keyed by the
						// same index with amount 0; the amount is refreshed from the debit total
						// after each line save.
						if(strIsCD.equals("2")){
							strSQLQuery = "insert into AC_PC_VOUCHER (PC_INDEX,VOUCHER_NO,AMOUNT,voucher_date) values ("+strJVIndex+",'"+ConversionTable.replaceString(strJVNumber,"'","''")+"',0,'"+strJVDate+"')";
							if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false)== -1){
								strErrMsg = "Error in saving Petty cash detail information.";
								dbOP.rollbackOP();
								return null;
							}
						}
						
						// After this commit auto-commit is back on, so the first line inserted
						// below is committed on its own; if it fails, the header and group 1
						// remain.
						dbOP.commitOP();
						dbOP.forceAutoCommitToTrue();
						strJVNum = strJVNumber;
						strGroupNo = "1";
					}
				}
	
			//before adding more, i have to make sure debit and credit of the other groups is equal. 
				strSQLQuery = "select sum(amount),group_number from AC_JV_DC where GROUP_NUMBER <> "+strGroupNo+" and jv_index ="+strJVIndex+" group by GROUP_NUMBER,is_debit order by group_number";
			// The query returns at most two rows per group, one per IS_DEBIT value, ordered by
			// group, so the loop reads them in pairs; a pair passes when both rows belong to the
			// same group and carry equal sums. Example: group 1 with debit 500 and credit 500
			// passes; group 2 with only a 300 debit is followed by no row or a row of group 3, and
			// the save fails with "Please complete debit/ credit of group 2". The group being
			// edited is excluded, so it may stay unbalanced while it is filled.
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				double dTempAmt= 0d;
				int iGroup = 0;				
				while(rs.next()){
					dTempAmt = rs.getDouble(1);
					iGroup   = rs.getInt(2);
					if(rs.next()){
						if(iGroup != rs.getInt(2) || dTempAmt != rs.getDouble(1)) {
							strErrMsg = "Please complete debit/ credit of group "+iGroup;
							rs.close();
							return null;
						}
					}
					else {
						strErrMsg = "Please complete debit/ credit of group "+iGroup;
						rs.close();
						return null;
					}
				}
				rs.close();
					// Every other group must also have an explanation before another line is
					// added; a NULL EXPLANATION blocks the save.
					strSQLQuery = "select group_number from AC_JV_DC_GROUP where EXPLANATION is null and jv_index = "+strJVIndex +" and group_number <> "+strGroupNo ;
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next()){
						strErrMsg = "Please enter EXPLANATION for group number " + rs.getString(1);
						rs.close();
						return null;
					}
					rs.close();

					//create the group if it is not yet existing.
					rs = dbOP.executeQuery("select EXPLANATION from AC_JV_DC_GROUP where group_number="+strGroupNo+" and jv_index = "+strJVIndex);
					if(!rs.next()){
						rs.close();
						strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX,group_number) values ("+strJVIndex+","+strGroupNo+")";
						if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false)== -1){
							strErrMsg = "Error in saving Voucher Number.";
							dbOP.rollbackOP();
							return null;
						}
					}
					rs.close();
					
					//here input different from 'debit - and credit ones.
					String strParticular = null;
					String strCOAIndex   = null;
					String strAmount     = null;
					
					if(bolIsDebit){
						strParticular = WI.fillTextValue("particular");
						strCOAIndex   = WI.fillTextValue("coa_index");					
						strAmount     = WI.fillTextValue("amount");
					}
					else{
						strParticular = WI.fillTextValue("particular_c");
						strCOAIndex   = WI.fillTextValue("coa_index_c");					
						strAmount     = WI.fillTextValue("amount_c");
					}

					//petty cash voucher without account : move PC debit information to the voucher.
					if(iJvType == 11  && iAction == 1 && strCOAIndex.length() == 0 && bolIsDebit)
					{
						
						// Petty cash disbursement (type 11): adding a debit with no account copies
						// the debits of the petty cash vouchers chosen in pc_select into this
						// voucher through createPCEntryFirstTime and returns early, with
						// "Operation successful." placed in strErrMsg.
						if(createPCEntryFirstTime(dbOP,strJVIndex,WI.fillTextValue("pc_select"),req) <= -1){
							strErrMsg = "Failed to move PC Debit Information to Disbursement Voucher.";
							return null;
						}
						else {
							strErrMsg = "Operation successful.";
							vRetResult = new Vector();
							vRetResult.addElement(strJVNumber);
							vRetResult.addElement(strJVIndex);
							return vRetResult;
						}						
					}				
						
	
					if(strParticular.length() == 0 || strCOAIndex.length() == 0 || strAmount.length() == 0)
					{
						strErrMsg = "Particular, Chart of account number and amount are required field.";
						return null;
					}
						
					// parseDouble rejects non-numbers with NumberFormatException, which the
					// generic catch below reports as "Please enter correct amount."; BigDecimal
					// then rewrites the trimmed text in plain notation because it goes unquoted
					// into SQL. Example: " 1e3 " parses to 1000.0 and is stored as "1000". Zero,
					// such as "0.00", is refused; negative amounts are not.
					double dAmount = Double.parseDouble(strAmount);
					strAmount = new java.math.BigDecimal(strAmount.trim()).toPlainString();
					if(dAmount == 0d){
						strErrMsg = "Amount can't be 0";
						return null;
					}

					// The typed account may be either the ACCOUNT_CODE or the complete_code of a
					// valid account. ACCOUNT_TYPE 0 marks a header account, which cannot be posted
					// to; otherwise strCOAIndex is replaced by the numeric coa_index used in the
					// insert.
					strSQLQuery = "select ACCOUNT_TYPE,coa_index from ac_coa where (ACCOUNT_CODE='"+ConversionTable.replaceString(strCOAIndex,"'","''")+
						"' or complete_code='"+ConversionTable.replaceString(strCOAIndex,"'","''")+"') and is_valid = 1";
					rs = dbOP.executeQuery(strSQLQuery);
					strCOAIndex = null;
					if(rs.next())
					{
						if(rs.getInt(1) == 0) {
							rs.close();
							strErrMsg = "Can't post to header account type.";
							return null;
						}
						else	strCOAIndex = rs.getString(2);
					}
					rs.close();
					if(strCOAIndex == null)	{
						strErrMsg = "Chart of account information not found.";
						return null;
					}
					

				String strProjectIndex = WI.fillTextValue("project_index");
				if(strProjectIndex.length() > 0 && !isIntegerValue(strProjectIndex)) {
					strErrMsg = "Invalid project reference.";
					return null;
				}

				// Add writes a new line into strGroupNo with the chosen side; edit changes only
				// account, particular, amount and project of the line named by info_index, leaving
				// its group and side as they were.
				if(iAction == 1){//addnew
					strSQLQuery = "insert into AC_JV_DC (JV_INDEX,COA_INDEX,PARTICULAR,AMOUNT,GROUP_NUMBER,IS_DEBIT,PROJECT_MGMT_REF) "+
							"values (" + strJVIndex + ", "+strCOAIndex+","+WI.getInsertValueForDB(strParticular,true,null)+","+strAmount +","+
							strGroupNo+","+(bolIsDebit ? "1" : "0")+", "+WI.getStrValue(WI.fillTextValue("project_index"),null)+")";
				}
				else{						
											
					strSQLQuery = "update AC_JV_DC set COA_INDEX="+strCOAIndex+",PARTICULAR="+WI.getInsertValueForDB(strParticular,true,null)
						+",AMOUNT="+strAmount+",PROJECT_MGMT_REF="+WI.getStrValue(WI.fillTextValue("project_index"),null)+" where JV_CREDIT_INDEX = "+strInfoIndex;
				
				}
			
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false)== -1)
					throw new SQLException();
				
				// For petty cash vouchers the AC_PC_VOUCHER amount is reset to the sum of all
				// debit lines after every add or edit.
				if(strIsCD.equals("2")) {// update amount here:
							strSQLQuery = "select sum(amount) from AC_JV_DC where jv_index = "+strJVIndex+" and IS_DEBIT = 1";
							rs = dbOP.executeQuery(strSQLQuery);rs.next();
							strSQLQuery = "update AC_PC_VOUCHER set amount = "+rs.getString(1)+" where pc_index="+strJVIndex;
							rs.close();dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);
				}
				
				//update petty cash reference of the debit entry.
				if(iJvType == 11 && bolIsDebit) {
					// Passes the voucher index to operateOnCDPettyCash action 6 as a request
					// attribute; that action points every AC_PC_VOUCHER row whose CD_REF_NO equals
					// pc_select at this voucher.
					req.setAttribute("jv_index", strJVIndex);
					if(operateOnCDPettyCash(dbOP, req, 6) == null) {
						strErrMsg = "Error in updating Petty cash table. Please check Petty cash reference number.";
						return null;
					}					
				}
				
				}
				catch (java.sql.SQLException sqlE)
				{
					strErrMsg = "Error in SQL Query.";
					sqlE.printStackTrace();
					return null;	
				}					
				catch (Exception e)
				{
					// This broad catch also receives the NumberFormatException from parsing the
					// amount, hence its message.
					strErrMsg = "Please enter correct amount.";
					return null;
				}			
	
			vRetResult = new Vector();
			vRetResult.addElement(strJVNumber);
			vRetResult.addElement(strJVIndex);
			return vRetResult;			
			}

			else if(iAction == 5) // update explanation and remark..
			{
				// Action 5: the explanation must be non-empty; the remark may be empty.
				String strExplanation = WI.fillTextValue("explanation");
				String strRemark      = WI.fillTextValue("remark");
							
				if(strExplanation.length() == 0){
					strErrMsg = "Please enter explanation.";
					return null;
				}
				try{
					strSQLQuery = "select jv_index from AC_JV_DC_GROUP where jv_index = "+strJVIndex+" and group_number = "+strGroupNo;
					rs = dbOP.executeQuery(strSQLQuery);
					if(!rs.next())
					{
						rs.close();
						strErrMsg = "Please create Voucher Information for this group number. Explanation is entered after Voucher information is entered";
						return null;
					}
					rs.close();
					
					// For journal vouchers (is_cd "0") a group's debits must equal its credits.
					// dAmount2 starts at 1 so a group with lines on one side only fails: a lone
					// 500 debit compares 500 with 1, and an empty group compares 0 with 1.
					if(!bolIsCD)
					{
						//compute debit and credit entry per group. if not equal raise error.
						strSQLQuery = "select sum(amount) from AC_JV_DC where jv_index = "+strJVIndex+" and group_number ="+strGroupNo +" group by is_debit";
						rs = dbOP.executeQuery(strSQLQuery);
						double dAmount1 = 0d;
						double dAmount2 = 1d;
						if(rs.next())
						{
							dAmount1 = rs.getDouble(1);
							if(rs.next())
								dAmount2 = rs.getDouble(1);
						}
						rs.close();
								
						if(dAmount1 != dAmount2){
							strErrMsg = " Error in updating Explanation. Credit and debit amount does not match.";
							return null;
						}
					}
				}
				catch (java.sql.SQLException sqlE)
				{
					strErrMsg = "Error in SQL Query.";
					System.out.println(strSQLQuery);
					sqlE.printStackTrace();
					return null;
				}

				if(strExplanation == null || strExplanation.length() == 0)
					strExplanation = null;
				else
					strExplanation = "'"+ConversionTable.replaceString(strExplanation,"'","''")+"'";
				
				// The explanation is non-empty at this point, so it is quoted with its single
				// quotes doubled.
				strSQLQuery = "update AC_JV_DC_GROUP set explanation ="+strExplanation+",remark="+WI.getInsertValueForDB(strRemark, true, null)+" where jv_index ="+strJVIndex+
								" and group_number = "+strGroupNo;
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false)== -1){
					strErrMsg = "Error in updating explanation information.";
					System.out.println(strSQLQuery);
					return null;
				}
			
			return new Vector();
			}
			else {
				// Actions with no branch here, including 6, 7, 10 and 11 that passed the checks
				// above, end with this message.
				strErrMsg = "No iAction match found.";
				return null;
			}// end of action. 1,2,5

		}

		// Reads (actions 3 and 4) need a resolved voucher.
		if(strJVIndex == null){
			strErrMsg = "Voucher Number is missing.";
			return null;
		}

		if(strGroupNo.length() == 0)
			strGroupNo = "1";

		// v1 holds the header, v2 the lines, and v1Temp the payment-type lookup.
		Vector v1 = new Vector(); Vector v2 = new Vector();
		Vector v1Temp = new Vector();

		try{
			// get pmtt_type list.
			strSQLQuery = "select pmt_type, pmt_type_name from AC_JV_CD_PMTTYPE";
			// Payment types are stored in v1Temp as flat [code, name] pairs, so the name of a code
			// is the element right after the position indexOf finds.
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				v1Temp.addElement(rs.getString(1));
				v1Temp.addElement(rs.getString(2));
			}rs.close();
			
			int iIndexOf = 0;
				
				strSQLQuery = "select JV_DATE,is_locked,PAYEE_NAME,FUND_INDEX_,GL_TYPE,RESPONSIBILITY_CENTER,RESPONSIBILITY_CODE,FOR_LIQUIDATION,PMT_TYPE from AC_JV where jv_index = "+strJVIndex;
				rs = dbOP.executeQuery(strSQLQuery);

				if(rs.next())
				{
						// v1 layout: 0 index, 1 date, 2 locked flag, 3 explanation and 4 remark
						// (placeholders filled from the group below), 5 payee, 6 fund group, 7 GL
						// type, 8 responsibility title, 9 responsibility code, 10 for-liquidation,
						// 11 payment type code, 12 payment type name or null.
						v1.addElement(strJVIndex);
						v1.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1)));
						v1.addElement(rs.getString(2));//is locked.
						v1.addElement(null);//explanation.
						v1.addElement(null);//remark.
						v1.addElement(rs.getString(3));//pay name.
						v1.addElement(rs.getString(4));//fund group.
						v1.addElement(rs.getString(5));//gl type.
						v1.addElement(rs.getString(6));//responsibility_title
						v1.addElement(rs.getString(7));//responsibility_code
						v1.addElement(rs.getString(8));
						v1.addElement(rs.getString(9));
						if(rs.getString(9) != null){
							iIndexOf = v1Temp.indexOf(rs.getString(9));
							if(iIndexOf == -1)
								v1.addElement(null);
							else
								v1.addElement(v1Temp.elementAt(iIndexOf+1));
						}
						else //no pmt type set.
							v1.addElement(null);
				}
				rs.close();
				
			if(v1.size() == 0){
				strErrMsg = "Voucher Information not found.";
				return null;	
			}
			
						
			//lets get the old value..get EXPLANATION,REMARK from this group number.
			strSQLQuery = "select EXPLANATION,REMARK from AC_JV_DC_GROUP where jv_index="+strJVIndex+" and group_number="+strGroupNo;
			// Explanation and remark come from the requested group (group 1 when none was given)
			// and overwrite the two placeholders.
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){				
				v1.setElementAt(rs.getString(1),3);	
				v1.setElementAt(rs.getString(2),4);
			}
			rs.close();


			strSQLQuery =
				"select JV_CREDIT_INDEX,AC_COA.complete_code, PARTICULAR,AMOUNT,IS_DEBIT,PROJECT_MGMT_REF from AC_JV_DC join ac_coa on (ac_coa.coa_index = AC_JV_DC.coa_index) ";
			// Action 3 reads the single line named by info_index and adds its project reference as
			// a sixth element; action 4 reads all lines of the group, five elements each, debits
			// first and then in line-index order.
			if(iAction == 3)
				strSQLQuery += " where JV_CREDIT_INDEX = "+strInfoIndex;
			else
				strSQLQuery += " where AC_JV_DC.jv_index = " +strJVIndex+ " and group_number="+strGroupNo;

			strSQLQuery += " order by is_debit desc, jv_credit_index";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next())
			{
				v2.addElement(rs.getString(1));
				v2.addElement(rs.getString(2));
				v2.addElement(rs.getString(3));
				v2.addElement(rs.getString(4));
				v2.addElement(rs.getString(5));				
				if(iAction == 3)
					v2.addElement(rs.getString(6));
			}
			rs.close();
			// Action 4 returns [v1, v2]; action 3 returns only the line fields in v2.
			vRetResult.addElement(v1);
			vRetResult.addElement(v2);
			
			if(iAction == 3)
				vRetResult = v2;				
		}
		catch (java.sql.SQLException sqlE)
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();		
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}


    /**
     * Adds to a new journal voucher one credit line on the Cash on Hand account equal to the
     * cash-on-hand amounts of the selected receipt vouchers, and sets jv_link_index on those
     * vouchers to this one. It writes inside createJV's open transaction and does not commit. If
     * the voucher already has any credit line it returns true without changes.
     */
    private boolean createGJVCreditEntryForCRJ(DBOperation dbOP,HttpServletRequest req,String strJVIndex){
        String strSQLQuery = null;
        Vector vCRJSelected = null;
        ResultSet rs = null;
        WebInterface WI = new WebInterface(req);
        double dTotalCRJAmt = 0d;
        String strCashOnHandIndex = null;
        String strCashOnHandParticular = null;
        String strCRJIndexList = null;


        strSQLQuery = "select jv_credit_index from AC_JV_dc where jv_index = "+strJVIndex+
            " and is_debit = 0 ";
        strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
        if(strSQLQuery != null)
            return true;//no op - already created.
        // The Cash on Hand account is the CR_COA_DEBIT value of the first FA_COLLEGE_CASHRECEIPT
        // row; with none the step fails. Its account name becomes the particular of the new line.
        strSQLQuery = "select CR_COA_DEBIT from FA_COLLEGE_CASHRECEIPT";
        strCashOnHandIndex = dbOP.getResultOfAQuery(strSQLQuery,0);
        if(strCashOnHandIndex == null){
            this.strErrMsg = "Cash on Hand is not mapped.";
            return false;
        }
        strSQLQuery = "select account_name from ac_coa where coa_index ="+strCashOnHandIndex;
        strCashOnHandParticular = dbOP.getResultOfAQuery(strSQLQuery,0);

        // As the loop reads it, the list alternates voucher index and voucher number; only the
        // indexes are kept and joined by commas. Example: "12,A,15,B" gives strCRJIndexList
        // "12,15". Each index must be an integer because the list is placed into an IN clause
        // unquoted.
        vCRJSelected = CommonUtil.convertCSVToVector(WI.fillTextValue("jv_crj_number_i"),",",true);
        strSQLQuery = null;
        while(vCRJSelected.size() > 0){
            if(!isIntegerValue(((String)vCRJSelected.elementAt(0)).trim())){
                strErrMsg = "Invalid receipt voucher reference.";
                return false;
            }
            if(strCRJIndexList == null)
                strCRJIndexList = (String)vCRJSelected.remove(0);
            else
                strCRJIndexList += ","+(String)vCRJSelected.remove(0);
            vCRJSelected.remove(0);//remove CRJ No.
        }
        try{
            // Sums every line on the cash-on-hand account in the selected vouchers regardless of
            // side; with no matching row the sum is NULL, which getDouble reads as 0.
            strSQLQuery = "select sum(amount) from ac_jv join ac_jv_dc on (ac_jv_dc.jv_index = ac_jv.jv_index) where coa_index = "+
                strCashOnHandIndex+" and ac_jv.jv_index in ("+strCRJIndexList+")";
            rs = dbOP.executeQuery(strSQLQuery);
            if(rs.next()){
                dTotalCRJAmt = rs.getDouble(1);
            }
            rs.close();



            strSQLQuery = "update ac_jv set jv_link_index = "+strJVIndex+" where jv_index in ("+strCRJIndexList+")";

            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1){
                strErrMsg= "Error in updating jv_link reference.";
                return false;
            }

            // The commas in formatFloat's output are removed so the amount can sit unquoted in
            // SQL; the line goes into group 1 as a credit (IS_DEBIT 0).
            strSQLQuery =
            "insert into ac_jv_dc (jv_index, coa_index, particular, amount, group_number, is_debit)"+
            " values ("+strJVIndex+","+strCashOnHandIndex+", "+WI.getInsertValueForDB(strCashOnHandParticular,true,null)+","+
            ConversionTable.replaceString(CommonUtil.formatFloat(dTotalCRJAmt,true),",","")+",1, 0)";

            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1){
                System.out.println(strSQLQuery);
                strErrMsg= "Error in SQLQuery - in updating jv_link reference - 2.";
                return false;
            }
            return true;
        }catch(SQLException sqlE){
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            strErrMsg = "Error in SQLQuery - in updating jv_link reference.";
            return false;
        }
    }

    //Creates the debit entries of the CD from all PC vouchers having the given CD reference,
    //then links those PC vouchers to the CD.
    private int createPCEntryFirstTime(DBOperation dbOP
        ,String strCDIndex, String strCDRefNo,HttpServletRequest req){

        // Only petty cash vouchers not yet tied to a disbursement (cd_index null) with the chosen
        // reference are collected, and their numbers are joined into a quoted list. When none
        // match, the list stays null, the IN clause matches nothing and the call fails with "No
        // Debit information found".
        String strSQLQuery = null;
        ResultSet rs = null;
        Vector vRetResult = null;
        String strVoucherNoList = null;

        //get voucher number list.
        strSQLQuery =
        "select voucher_no from ac_pc_voucher where cd_index is null and cd_ref_no = '"+ConversionTable.replaceString(strCDRefNo,"'","''")+"'";



        try{
            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                if(strVoucherNoList == null)
                    strVoucherNoList = "'"+rs.getString(1) +"'";
                else
                    strVoucherNoList += ",'"+rs.getString(1)+"'";
            }
            rs.close();

        // Debit lines of those vouchers are summed per account, so three petty cash debits on one
        // account become one disbursement line carrying account index, account name as particular,
        // parent account and the total.
        strSQLQuery =
            "select ac_jv_dc.coa_index, account_name, parent_index, sum(ac_jv_dc.amount) from ac_jv join ac_jv_dc on (ac_jv.jv_index = ac_jv_dc.jv_index)"+
            " join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index)  where jv_number in ("+strVoucherNoList+")"+
            " and is_debit = 1 group by ac_jv_dc.coa_index, account_name, parent_index";


            Vector vCDInfo = new Vector();

            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vCDInfo.addElement(rs.getString(1));//coa_index
                vCDInfo.addElement(rs.getString(2));//particular
                vCDInfo.addElement(rs.getString(3));//parent_index
                vCDInfo.addElement(rs.getString(4));//amount
            }
            rs.close();
            if(vCDInfo.size() == 0){
                this.strErrMsg = "No Debit information found for this petty cash reference.";
                return -1;
            }

            // The inserts and the link update form one transaction that this method commits or
            // rolls back itself, turning auto-commit back on either way; anything the caller left
            // uncommitted is committed or rolled back with it.
            dbOP.forceAutoCommitToFalse();
            strSQLQuery =
                "insert into ac_jv_dc (JV_INDEX,GROUP_NUMBER,IS_DEBIT,COA_INDEX,PARTICULAR,COA_INDEX_PARENT,AMOUNT)"+
                " values ("+strCDIndex+",1, 1,?,?,?,?)";
            PreparedStatement pstmtIns = dbOP.getPreparedStatement(strSQLQuery);

            boolean bolIsSuccess = false;
            while(vCDInfo.size() > 0){
                pstmtIns.setInt(1, Integer.parseInt((String)vCDInfo.remove(0)));
                pstmtIns.setString(2, (String)vCDInfo.remove(0));
                pstmtIns.setString(3, (String)vCDInfo.remove(0));
                pstmtIns.setDouble(4, Double.parseDouble((String)vCDInfo.remove(0)));
                if(pstmtIns.executeUpdate() > 0)
                    bolIsSuccess = true;
                else{
                    bolIsSuccess = false;
                    this.strErrMsg = "Error in saving debit Information - 01";
                }
            }

            //if it comes here - update,
            if(bolIsSuccess){
                // Linking sets cd_index on the collected vouchers, which removes them from later
                // pc_select choices and from the list of operateOnCDPettyCash action 5; the update
                // must change at least one row.
                strSQLQuery =
                    "update ac_pc_voucher set cd_index = "+strCDIndex+" where voucher_no in ("+strVoucherNoList+")";
                if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) > 0)
                    bolIsSuccess = true;
                else{
                    this.strErrMsg = "Error in updating PC voucher - 01";
                    bolIsSuccess = false;
                }
            }
            if(bolIsSuccess){
                dbOP.commitOP();
                dbOP.forceAutoCommitToTrue();
                return 1;
            }
            dbOP.rollbackOP();
            dbOP.forceAutoCommitToTrue();
            return -1;

        }catch(SQLException sqlE){
            dbOP.rollbackOP();
            dbOP.forceAutoCommitToTrue();
            sqlE.printStackTrace();
            this.strErrMsg = "Error in SQLQuery.";
            System.out.println(strSQLQuery);
            return -1;
        }
    }

    /**
     * Only sessions whose school code starts with "UDMC" may remove vouchers; other schools get
     * false with no message. The voucher index comes from the request attribute del_jv_index. A
     * journal voucher (IS_CD 0, or NULL read as 0) is removable only while it has no lines, any
     * other kind only while it has no rows in AC_CD_CHECK_DTL.
     */
    public boolean removeJVCDAllowed(DBOperation dbOP,HttpServletRequest req){
        String strSchCode = (String)req.getSession(false).getAttribute("school_code");
        if(strSchCode == null || !strSchCode.startsWith("UDMC"))
            return false;

        String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
        if(strAuthID == null){
            this.strErrMsg = "You are already logged out. Please login again.";
            return false;
        }
        String strInfoIndex = (String)req.getAttribute("del_jv_index");
        String strSQLQuery = null;
        ResultSet rs = null;
        if(strInfoIndex == null){
            this.strErrMsg = "Reference index is missing.";
            return false;
        }
        strSQLQuery = "select IS_CD,IS_LOCKED from AC_JV where jv_index = "+strInfoIndex;
        try{
            rs = dbOP.executeQuery(strSQLQuery);
            int iJVType = -1;
            if(rs.next()){
                iJVType = rs.getInt(1);
            }
            rs.close();
            if(iJVType == -1){
                this.strErrMsg = "Voucher information not found.";
                return false;
            }
            if(iJVType == 0){
                strSQLQuery = "select JV_CREDIT_INDEX from AC_JV_DC where jv_index = "+strInfoIndex;
                rs = dbOP.executeQuery(strSQLQuery);
                if(rs.next()){
                    rs.close();
                    this.strErrMsg = "Can't remove information. JV Detail already created.";
                    return false;
                }
                rs.close();
                return true;
            }
            strSQLQuery = "select CHK_INDEX from AC_CD_CHECK_DTL where CD_INDEX = "+strInfoIndex;
            rs = dbOP.executeQuery(strSQLQuery);
            if(rs.next()){
                rs.close();
                this.strErrMsg = "Check is already made. Cant' remove information.";
                return false;
            }
            rs.close();
            return true;
        }catch(SQLException sqlE){
            this.strErrMsg = "Error in SQL Query.";
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            return false;
        }
    }

    /**
     * Repeats the permission checks and then deletes the header, its lines, line details, groups
     * and checks. The update counts are not examined, so it returns true once the checks pass, and
     * it does not change the transaction mode, so the deletes follow whatever mode dbOP is in.
     */
    public boolean removeJVCD(DBOperation dbOP,HttpServletRequest req){
        if(!this.removeJVCDAllowed(dbOP,req))
            return false;

        String strSchCode = (String)req.getSession(false).getAttribute("school_code");
        if(strSchCode == null || !strSchCode.startsWith("UDMC"))
            return false;

        String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
        if(strAuthID == null){
            this.strErrMsg = "You are already logged out. Please login again.";
            return false;
        }
        String strInfoIndex = (String)req.getAttribute("del_jv_index");

        if(strInfoIndex == null){
            this.strErrMsg = "Reference index is missing.";
            return false;
        }
        dbOP.executeUpdateWithTrans("delete from ac_jv where jv_index = "+strInfoIndex,null, null, false);
        dbOP.executeUpdateWithTrans("delete from AC_JV_DC where jv_index = "+strInfoIndex,null, null, false);
        dbOP.executeUpdateWithTrans("delete from AC_JV_DC_DETAIL where jv_index = "+strInfoIndex,null, null, false);
        dbOP.executeUpdateWithTrans("delete from AC_JV_DC_GROUP where jv_index = "+strInfoIndex,null, null, false);
        dbOP.executeUpdateWithTrans("delete from AC_CD_CHECK_DTL where AC_CD_CHECK_DTL = "+strInfoIndex,null, null, false);
        return true;
    }

    //it updates liquidation status or payment type, and returns "success" or null on error.
    public String updateAjaxLiquidationOrPmtType(DBOperation dbOP, HttpServletRequest req){
        // The column is one of two fixed names, type_ "1" giving FOR_LIQUIDATION and anything else
        // PMT_TYPE, so request text never becomes a column name; the new value is bound as a
        // parameter.
        String strSQLQuery = null;
        ResultSet rs = null;
        String strJVIndex = null;
        WebInterface WI = new WebInterface(req);
        String strUpdateType = WI.fillTextValue("type_");
        String strJVNumber = WI.fillTextValue("jv_");
        String strNewVal = WI.fillTextValue("new_val");
        if(strUpdateType.length() == 0 || strJVNumber.length() == 0 || strNewVal.length() == 0){
            this.strErrMsg ="In sufficient arguments.";
            return null;
        }
        String strFieldName = null;
        if(strUpdateType.equals("1"))
            strFieldName = "FOR_LIQUIDATION";
        else
            strFieldName = "PMT_TYPE";
        String strIsLocked = null;
        strSQLQuery = "select jv_index, is_locked from ac_jv where jv_number = ?";
        try{
            PreparedStatement pstmtSel = dbOP.getPreparedStatement(strSQLQuery);
            pstmtSel.setString(1, strJVNumber);
            rs = pstmtSel.executeQuery();
            if(rs.next()){
                strJVIndex = rs.getString(1); strIsLocked = rs.getString(2);
            }rs.close();
            if(strJVIndex == null){
                this.strErrMsg = "Voucher Not found.";
                return null;
            }
            // A locked voucher (is_locked "1") cannot be changed.
            if(strIsLocked != null && strIsLocked.equals("1")){
                this.strErrMsg = "Voucher already Locked.";
                return null;
            }
            strSQLQuery = "update ac_jv set "+strFieldName+"= ? where jv_index = "+strJVIndex;
            PreparedStatement pstmtUpd = dbOP.getPreparedStatement(strSQLQuery);
            pstmtUpd.setString(1, strNewVal);
            // JDBC executeUpdate returns a row count of zero or more or throws, so any update that
            // does not throw answers "success", including one that changed no row.
            if(pstmtUpd.executeUpdate() != -1)
                return "success";

            this.strErrMsg = "Error in updating information.";
            return null;

        }catch(SQLException sqlE){
            sqlE.printStackTrace();
            this.strErrMsg = "Error in SQLQuery.";
            return null;
        }
    }

    /**
     * Builds a read-only summary of one voucher found by number as [vJVInfo, vGroupInfo,
     * vJVDetail]. vJVInfo holds index, date, type, is_cd, lock date or null, payee, then total
     * debit, balance, amount on bank accounts, for-liquidation and payment type, appended in that
     * order as each query finishes. vGroupInfo has four entries per group (number, explanation,
     * remark, balanced flag) and vJVDetail five per line (account code, particular, amount, group,
     * debit flag). A missing voucher or a voucher with no group rows returns null.
     */
    public Vector viewDetailJV(DBOperation dbOP,String strJVNumber){
        String strSQLQuery = null;
        ResultSet rs = null;
        Vector vJVInfo = new Vector();
        Vector vGroupInfo = new Vector();
        Vector vJVDetail = new Vector();
        Vector vRetResult = new Vector();
        vRetResult.addElement(vJVInfo);
        vRetResult.addElement(vGroupInfo);
        vRetResult.addElement(vJVDetail);

        CommonUtil commonUtil = new CommonUtil();
        double dTotalDebit = 0d;
        double dTotalBal = 0d;
        String strDebitCredit = null;

        String strIsForLiquidation = null;
        String strPmtType = null;

        strSQLQuery = //JV INFO
            "select JV_INDEX,JV_DATE,JV_TYPE,IS_CD,lock_date, payee_name,FOR_LIQUIDATION,PMT_TYPE "+
            " from AC_JV where jv_number='"+strJVNumber+"'";

        try{
            rs = dbOP.executeQuery(strSQLQuery);
            if(rs.next()){
                vJVInfo.addElement(rs.getString(1));
                vJVInfo.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
                vJVInfo.addElement(rs.getString(3));
                vJVInfo.addElement(rs.getString(4));
                if(rs.getDate(5) == null)
                    vJVInfo.addElement(null);
                else
                    vJVInfo.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));

                vJVInfo.addElement(rs.getString(6));
                strIsForLiquidation = rs.getString(7);
                strPmtType = rs.getString(8);
            }rs.close();
            if(vJVInfo.size() == 0){
                this.strErrMsg = "Information not found.";
                return null;
            }

            //get group info..
            strSQLQuery =
              "select GROUP_NUMBER,EXPLANATION,REMARK from AC_JV_DC_GROUP"+
              " where jv_index="+(String)vJVInfo.elementAt(0)+
              " order by group_number";
            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vGroupInfo.addElement(rs.getString(1));
                vGroupInfo.addElement(rs.getString(2));
                vGroupInfo.addElement(rs.getString(3));
                vGroupInfo.addElement("0");//whether debit and credit of the group match.
            }rs.close();
            if(vGroupInfo.size() == 0){
                this.strErrMsg = "Error in getting detailed information. Please check this Reference Number.";
                return null;
            }

            strSQLQuery =
                 "select ac_coa.complete_code, PARTICULAR, AMOUNT, GROUP_NUMBER, IS_DEBIT "+
                 " from AC_JV_DC join ac_coa on (ac_coa.coa_index = AC_JV_DC.coa_index) "+
                 " where jv_index = "+(String)vJVInfo.elementAt(0)+
                 " order by is_debit desc,group_number asc,complete_code";
            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vJVDetail.addElement(rs.getString(1));
                vJVDetail.addElement(rs.getString(2));
                vJVDetail.addElement(rs.getString(3));
                vJVDetail.addElement(rs.getString(4));
                vJVDetail.addElement(rs.getString(5));

                // Debits add to both totals and credits subtract from the balance. Example: a
                // 100.10 debit and a 100.10 credit can leave a tiny floating-point remainder,
                // which the window below turns into 0.
                if(rs.getInt(5) == 1){//is debit
                    dTotalDebit += rs.getDouble(3);
                    dTotalBal+= rs.getDouble(3);
                }
                else//if credit
                    dTotalBal -= rs.getDouble(3);
            }
            //if too low value, make it 0 value
            if(dTotalBal < 0.0001d && dTotalBal > -0.0001d)
                dTotalBal = 0d;
            rs.close();
            vJVInfo.addElement(Double.toString(dTotalDebit));
            vJVInfo.addElement(Double.toString(dTotalBal));

            //total amount posted to valid bank accounts
            strSQLQuery =
                "select sum(amount) from AC_JV_DC join AC_COA_BANKCODE on (AC_COA_BANKCODE.coa_index = AC_JV_DC.coa_index)"+
                " where AC_COA_BANKCODE.is_valid = 1 and jv_index = "+(String)vJVInfo.elementAt(0);
            // The bank total sums lines of either side whose account has a valid AC_COA_BANKCODE
            // row; a sum over no rows is NULL and getDouble reads it as 0.
            rs = dbOP.executeQuery(strSQLQuery);rs.next();
            vJVInfo.addElement(Double.toString(rs.getDouble(1)));
            rs.close();

            strSQLQuery =
                "select sum(amount),group_number from AC_JV_DC where jv_index ="+(String)vJVInfo.elementAt(0)+
                " group by GROUP_NUMBER,is_debit order by group_number";
            rs = dbOP.executeQuery(strSQLQuery);
            // Same pairing as the group check in createJV: each group has at most a debit row and
            // a credit row, and equal sums mark it "1". Both lists are ordered by group number, so
            // i only moves forward: groups passed over without sum rows are set to "0", and the
            // explicit i += 4 before break steps past the matched group because break skips the
            // loop increment. Example: groups 1, 2, 3 with sums only for 1 and 3 mark group 2 "0"
            // on the way to group 3.
            int i = 0, iGroup = 0;
            double dTempAmt = 0d;
            strDebitCredit = null;
            while(rs.next()){
                dTempAmt = rs.getDouble(1);
                iGroup = rs.getInt(2);
                strDebitCredit = "1";//assume match - set to 0 if the next row differs or is missing
                if(rs.next()){
                    if( iGroup != rs.getInt(2) ||
                       dTempAmt != rs.getDouble(1))
                       strDebitCredit = "0";
                }else
                    strDebitCredit = "0";

                for(; i < vGroupInfo.size(); i += 4){
                    if(((String)vGroupInfo.elementAt(i)).equals(Integer.toString(iGroup))){
                        vGroupInfo.setElementAt(strDebitCredit, i+3);
                        i += 4;
                        break;
                    }else{
                        vGroupInfo.setElementAt("0", i+3);
                    }
                }
            }
            vJVInfo.addElement(strIsForLiquidation);
            vJVInfo.addElement(strPmtType);
        }catch(SQLException sqlE){
            this.strErrMsg = "Error in SQL Query.";
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            return null;
        }
        return vRetResult;
    }


	/**
	Handles the detail entries of a journal voucher debit/credit line.
	<li> iAction 0 : delete a detail entry
	<li> iAction 1 : add a detail entry, iAction 2 : edit a detail entry
	<li> iAction 3 : view one detail entry
	<li> iAction 4 : list the voucher lines with their detail entries
	<li> iAction 5 : amount and remaining balance of one voucher line
	Returns null on error and sets strErrMsg.
	*/
	public Vector operateOnJVDetailEntry(DBOperation dbOP, HttpServletRequest req, int iAction)
	{

		// Detail entries split one voucher line (AC_JV_DC, identified by credit_index) among
		// students or other payees in AC_JV_DC_DETAIL. The voucher number resolves through a
		// prepared statement, and SQL errors there are swallowed, so they read as an unknown
		// voucher.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		// extract authentication id..
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		// get the voucher number.. 
		String strJVNumber = (String)req.getAttribute("jv_number");
		if(strJVNumber == null)
			strJVNumber = WI.fillTextValue("jv_number");

		// find the voucher index and whether it is locked..
		String strJVIndex    = null;
		boolean bolIsLocked = false;
		try {
			PreparedStatement pstmtJV = dbOP.getPreparedStatement(
				"select jv_index, is_locked from ac_jv where jv_number=?");
			pstmtJV.setString(1, strJVNumber);
			rs = pstmtJV.executeQuery();
			if(rs.next()) {
				strJVIndex = rs.getString(1); 
				if(rs.getInt(2) == 1) 
					bolIsLocked = true;
			}
			rs.close();
		}
		catch(SQLException sqlE) {}
		if(strJVIndex == null) {
			strErrMsg = "Can't find Voucher Number : "+strJVNumber;
			return null;
		}

		if(strJVIndex == null) {
			strErrMsg = "Voucher Reference is missing.";
			return null;
		}


		String strInfoIndex = WI.fillTextValue("info_index");
		// Only actions 0, 2 and 3 consult the lock flag here; action 5 returns it to the caller as
		// its last element.
		if(iAction == 2 || iAction == 3 || iAction == 0) {
			if(bolIsLocked) {
				strErrMsg = "Voucher is already locked. Change is not allowed.";
				return null;
			}

			if(strInfoIndex.length() == 0) {
				strErrMsg = "Reference index is missing.";
				return null;
			}
		}

		//delete detail_info..
		if(iAction == 0) {
			if(dbOP.executeUpdateWithTrans("delete from AC_JV_DC_DETAIL where DETAIL_INDEX="+
					strInfoIndex, null, null, false) == -1) {
				strErrMsg = "Error in removing information. Please try again.";
				return null;
			}
			return new Vector();
		}		

		if(iAction == 3 ) {
			// Action 3 returns one entry as eight values: amount, payment date converted by
			// convertMMDDYYYY, transaction type index, first, middle and last name, charge-to
			// index and charge-to name.
			strSQLQuery = "select AMOUNT,DATE_OF_PAYMENT,TRANS_TYPE_INDEX,f_name,m_name,l_name, "+
				"CHARGE_TO_INDEX,CHARGE_TO_NAME from AC_JV_DC_DETAIL where detail_index = "+strInfoIndex;
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					vRetResult.addElement(rs.getString(8));
				}
				rs.close();
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}

			if(vRetResult.size() == 0) {
				strErrMsg = "Voucher detail not found. Please click edit again.";
				return null;
			}
			return vRetResult;
		}

		// credit_index is the voucher line the details belong to; actions 1, 2 and 5 require it,
		// and action 4 uses it as an optional filter.
		String strJVCreditIndex = WI.fillTextValue("credit_index");
		// if all information is required; fetch all..
		if(iAction == 4) {
			// Action 4 lists only lines that have at least one detail. vMain has seven entries per
			// line (index, account code, particular, amount, group, debit flag, balanced flag),
			// and the result is [vMain, lineIndex, details, lineIndex, details, ...], where each
			// details Vector starts with the formatted total followed by seven entries per detail.
			Vector vMain = new Vector();	
			Vector vDetail = new Vector();	
			strSQLQuery = "select JV_CREDIT_INDEX,ac_coa.complete_code,PARTICULAR,AMOUNT,GROUP_NUMBER,IS_DEBIT "+
				"from AC_JV_DC join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index)  where jv_index = "+
				strJVIndex+" and exists (select * from AC_JV_DC_DETAIL where AC_JV_DC.JV_CREDIT_INDEX="+
				"AC_JV_DC_DETAIL.JV_CREDIT_INDEX) ";
			if(strJVCreditIndex.length() > 0)
				strSQLQuery += " and JV_CREDIT_INDEX = "+strJVCreditIndex;
				
			strSQLQuery +=  " order by group_number, is_debit desc";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vMain.addElement(rs.getString(1));// index.
					vMain.addElement(rs.getString(2));// complete coa_code
					vMain.addElement(rs.getString(3));// particular
					vMain.addElement(rs.getString(4));// amount
					vMain.addElement(rs.getString(5));// group_number
					vMain.addElement(rs.getString(6));// is debit 
					vMain.addElement(null);// is amount balance
				}
				rs.close();
				if(vMain.size() == 0) {
					strErrMsg = "No detail found.";
					return null;
				}
				double dMain = 0d;
				double dDetail = 0d;

				strSQLQuery = "select DETAIL_INDEX,CHARGE_TO_NAME,COURSE_CODE,YEAR_LEVEL,"+
						"AMOUNT,DATE_OF_PAYMENT,AC_TRANSTYPE.TRANS_CODE "+
						"from AC_JV_DC_DETAIL join AC_TRANSTYPE on "+
						"(AC_JV_DC_DETAIL.TRANS_TYPE_INDEX = AC_TRANSTYPE.TRANS_TYPE_INDEX) "+
						" where JV_CREDIT_INDEX = ?"; 

				// show detail information..
				PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
				for(int i = 0; i< vMain.size(); i+=7) {
					dMain = Double.parseDouble((String)vMain.elementAt(i+3));	
					
					pstmt.setString(1,(String)vMain.elementAt(i));

					rs = pstmt.executeQuery();
					while(rs.next()) {
						vDetail.addElement(rs.getString(1));// detail_index
						vDetail.addElement(rs.getString(2));// charge_to_name 
						vDetail.addElement(rs.getString(3));// course_code 
						vDetail.addElement(rs.getString(4));// year level
						dDetail +=rs.getDouble(5);// amount 
						vDetail.addElement(CommonUtil.formatFloat(rs.getDouble(5), true));// amount 
						vDetail.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6)));// date of payment.
						vDetail.addElement(rs.getString(7));// transaction  type.
					}
					// The detail total goes to the front of its list, and the balanced flag
					// compares it exactly with the line amount. Example: a 1000 line with details
					// 600 and 400 gets "1"; with only the 600 detail it gets "0".
					vDetail.insertElementAt(CommonUtil.formatFloat(dDetail, true),0);
					if(dMain != dDetail) vMain.setElementAt("0",i+6);//Not balance.. 
					else vMain.setElementAt("1",i+6);//balance..
			
					rs.close();
					vRetResult.addElement(vMain.elementAt(i)); // voucher credit index.
					vRetResult.addElement(vDetail);
					dDetail = 0d; vDetail = new Vector();
								
				}
				vRetResult.insertElementAt(vMain, 0);
				
				return vRetResult;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}

		if(strJVCreditIndex.length() == 0) {
			strErrMsg = "Voucher reference is missing.";
			return null;
		}

		// Action 5 returns account code, debit flag, formatted amount, group, remaining balance
		// and a Boolean lock flag. The remaining balance is the line amount minus all its details:
		// a 1000 line with 600 of details leaves 400. An unknown line leaves only the last two
		// entries, with the balance being 0 minus the detail sum.
		if(iAction == 5) {
			strSQLQuery = "select ac_coa.complete_code, IS_DEBIT, amount, group_number from "+
				" AC_JV_DC join ac_coa on (ac_coa.coa_index = AC_JV_DC.coa_index) where "+
				"JV_CREDIT_INDEX = "+strJVCreditIndex;
			try {
				double dMain = 0d;
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()) {
					vRetResult.addElement(rs.getString(1));// complete coa_code,
					vRetResult.addElement(rs.getString(2));// is_debit,
					dMain = rs.getDouble(3);
					vRetResult.addElement(CommonUtil.formatFloat(dMain, true));// amount
					vRetResult.addElement(rs.getString(4));// group_number,
				}
				rs.close();
				strSQLQuery = "select sum(amount) from AC_JV_DC_DETAIL where JV_CREDIT_INDEX = "+
					strJVCreditIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
					dMain = dMain - rs.getDouble(1);
				vRetResult.addElement(CommonUtil.formatFloat(dMain, true));// amount balance.
				vRetResult.addElement(new Boolean(bolIsLocked));// jv is_locked
				return vRetResult;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}	

		// add or edit information.. 
		String strChargeToName = WI.fillTextValue("charge_to_name");
		// Without charge_to_name, a name is built as "last, first middle" when last and first
		// names are given; "L", "F" and an empty middle name give "L, F ".
		if(strChargeToName.length() == 0 && 
			WI.fillTextValue("lname").length() > 0 && WI.fillTextValue("fname").length() > 0)
			strChargeToName = WI.fillTextValue("lname")+", "+WI.fillTextValue("fname")+" "+
				WI.fillTextValue("mname");
		if(strChargeToName.length() == 0)  {
			strErrMsg = "Name is mandatory to fill up.";
			return null;
		}
		String strAmount = WI.fillTextValue("amount");
		String strDateOfPayment =  WI.fillTextValue("date_of_payment");
		String strTransType = WI.fillTextValue("trans_type");
		
		String strCourseCode = null;
		String strYrLevel    = null;
		
		String strUserIndex = WI.fillTextValue("user_index");

		if(strChargeToName.length() == 0){
			strErrMsg = "Charge to name can't be empty.";
			return null;
		}
		if(strAmount.length() == 0) {
			strErrMsg = "Amount can't be empty.";
			return null;
		}
		if(strTransType.length() == 0) {
			strErrMsg = "Please enter transaction type.";
			return null;
		}
		if(strDateOfPayment.length() == 0) {
			strErrMsg = "Date of payment is empty.";
			return null;
		}
		strDateOfPayment =  ConversionTable.convertTOSQLDateFormat(strDateOfPayment);
		if(strDateOfPayment == null) {	
			strErrMsg = "Please enter mm/dd/yyyy format for date of payment.";
			return null;
		}

		if(strUserIndex.length() > 0 && !isIntegerValue(strUserIndex)) {
			strErrMsg = "charge to information not found.";
			return null;
		}
		try {
			// account_type "2" charges a free-form name with no user index. Other types need a
			// numeric user_index, and type "0" also copies the course code and year level of the
			// student's most recent curriculum row, ordered by school year and then semester
			// order, both descending.
			String strAccountType = WI.fillTextValue("account_type");
			if(!strAccountType.equals("2")) {
				if(strUserIndex.length() == 0) {
					strErrMsg = "charge to information not found.";
					return null;
				}

				if(strAccountType.equals("0")) {
					strSQLQuery = "select course_code, year_level from stud_curriculum_hist join "+
						"semester_sequence on (semester_val = semester) left join course_offered "+
						"on (course_offered.course_index = stud_curriculum_hist.course_index) "+
						"where user_index = "+strUserIndex+
						" order by sy_from desc, sem_order desc";
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next()) {
						strCourseCode = rs.getString(1);
						strYrLevel    = rs.getString(2);
					}
					rs.close();
				}
			}
				
		// add or edit detail_info..
		dbOP.forceAutoCommitToFalse();
		// Saving and the total check form one transaction: after the insert or update, the sum of
		// all details of the line may not exceed the line amount, otherwise everything is rolled
		// back. Example: a 1000 line with 700 already detailed refuses a new 400 detail (1100 >
		// 1000) but accepts 300, reaching exactly 1000.
		if(iAction == 1) // add
			strSQLQuery = "insert into AC_JV_DC_DETAIL (JV_CREDIT_INDEX,CHARGE_TO_INDEX,"+
				"CHARGE_TO_NAME,COURSE_CODE,YEAR_LEVEL,AMOUNT,DATE_OF_PAYMENT,TRANS_TYPE_INDEX,"+
				"F_NAME,M_NAME,L_NAME) values ("+strJVCreditIndex+","+WI.getStrValue(strUserIndex,null)+","+
				WI.getInsertValueForDB(strChargeToName, true, null)+","+
				WI.getInsertValueForDB(strCourseCode,true,null)+","+
				WI.getInsertValueForDB(strYrLevel, false, null)+","+
				strAmount+",'"+strDateOfPayment+"',"+strTransType+","+
				WI.getInsertValueForDB(WI.fillTextValue("fname"), true, null)+","+
				WI.getInsertValueForDB(WI.fillTextValue("mname"), true, null)+","+
				WI.getInsertValueForDB(WI.fillTextValue("lname"), true, null)+")";
		else 
			strSQLQuery = "update AC_JV_DC_DETAIL set CHARGE_TO_INDEX="+WI.getStrValue(strUserIndex,null)+",CHARGE_TO_NAME="+
					WI.getInsertValueForDB(strChargeToName, true, null)+",COURSE_CODE="+
					WI.getInsertValueForDB(strCourseCode,true,null)+",YEAR_LEVEL="+
					WI.getInsertValueForDB(strYrLevel, false, null)+",AMOUNT="+strAmount+",DATE_OF_PAYMENT='"+strDateOfPayment+"',"+
					"TRANS_TYPE_INDEX="+strTransType+","+
					"f_name="+WI.getInsertValueForDB(WI.fillTextValue("fname"), true, null)+","+
					"m_name="+WI.getInsertValueForDB(WI.fillTextValue("mname"), true, null)+","+
					"l_name="+WI.getInsertValueForDB(WI.fillTextValue("lname"), true, null)+
					" where detail_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null,false) == -1) 
				throw new SQLException();

			// check if total amount exceeds the dc amount..
			strSQLQuery = "select amount from AC_JV_DC where JV_CREDIT_INDEX = "+strJVCreditIndex;
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			double dTemp = rs.getDouble(1);
			rs.close();

			strSQLQuery = "select sum(amount) from AC_JV_DC_DETAIL where JV_CREDIT_INDEX = "+strJVCreditIndex;
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			if(dTemp < rs.getDouble(1)) {
				rs.close();
				strErrMsg = "Sum of Detail information amount execeeds total Voucher amount.";
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();				
				return null;
			}
			rs.close();
			dbOP.commitOP();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}


    




	
	/**
	Uses AC_JV_CD_COUNT table, which has the following fields 
	( CD_COUNT, CD_NUMBER_LEN, JV_COUNT, JV_NUMBER_LEN, PC_COUNT, PC_NUMBER_LEN )
	Each new No. is the last count + 1, zero padded.
	NOTE :  iVoucherType - 0 = JV, 1 = CDV, 2 = PC, 12 = AP
	*/
	public String autoGenCDJV(DBOperation dbOP, int iVoucherType, boolean bolBreak) {
		// The next number comes from a counter row, is zero padded, gets a prefix that depends on
		// the school code and voucher type, and the incremented counter is written back in the
		// caller's transaction. The school code here comes from dbOP.getSchoolIndex, not from the
		// session.
		String strSQLQuery = null;
		ResultSet rs = null;


		String strSchCode = dbOP.getSchoolIndex();
		String strAutoNumber = null;

		//get last number.
		if(iVoucherType == 0)
			strSQLQuery = "select JV_COUNT,JV_NUMBER_LEN from AC_JV_CD_COUNT";
		else if(iVoucherType == 1)
			strSQLQuery = "select CD_COUNT,CD_NUMBER_LEN from AC_JV_CD_COUNT";
		else
			strSQLQuery = "select PC_COUNT,PC_NUMBER_LEN from AC_JV_CD_COUNT";

		// bolIsWUP is forced true for every school code not starting with "CIT", so all those
		// schools use the monthly series per voucher type; bolIsSWU tests the literal prefix
		// "_notusedSWU".
		boolean bolIsPIT = false;
		boolean bolIsWUP = strSchCode.startsWith("WUP");
		boolean bolIsSWU = strSchCode.startsWith("_notusedSWU");

		if(!strSchCode.startsWith("CIT"))
			bolIsWUP = true;

		String strFundGroup = "";
		String strMonth = "";
		String strYear = "";

		//strErrMsg set to "PIT" asks for fund group numbering; strJVNum then holds the fund group index.
		if(strErrMsg != null && strErrMsg.equals("PIT"))
		{
			// The PIT path needs strJVNum to hold digits only, because it becomes an AC_COA_FG
			// index in SQL; that fund group's fg_name becomes the number prefix.
			bolIsPIT = true;
			if(strJVNum == null || !strJVNum.matches("\\d+")) {
				strErrMsg = "Wrong fund group reference.";
				return null;
			}
			strFundGroup = "select fg_name from AC_COA_FG where fg_index = "+strJVNum;
			strFundGroup = dbOP.getResultOfAQuery(strFundGroup, 0);
			if(strFundGroup == null)
			{
				strErrMsg = "Wrong fund group reference.";
				return null;
			}
			//get today's date, month and year -- for PIT
			strYear = new WebInterface().getTodaysDate(1);
			// getTodaysDate(1) is read as month before the first slash and year in the last four
			// characters; a one-digit month is padded, so month 3 becomes "03".
			strMonth = strYear.substring(0, strYear.indexOf("/"));
			if(strMonth.length() == 1)
				strMonth = "0"+strMonth;
			strYear = strYear.substring(strYear.length() - 4);

		}
		if(bolIsWUP)
		{
			//get today's date, month and year
			strYear = new WebInterface().getTodaysDate(1);
			strMonth = strYear.substring(0, strYear.indexOf("/"));
			if(strMonth.length() == 1)
				strMonth = "0"+strMonth;
			strYear = strYear.substring(strYear.length() - 4);
		}
		
		if(bolIsSWU)
		{
			//get today's date, month and year
			strYear = new WebInterface().getTodaysDate(1);
			strMonth = strYear.substring(0, strYear.indexOf("/"));
			if(strMonth.length() == 1)
				strMonth = "0"+strMonth;
			strYear = strYear.substring(strYear.length() - 4);
			// Months before June count toward the previous year in this series: month "03" of year
			// Y yields year Y − 1.
			if(Integer.parseInt(strMonth) < 6)
				strYear = Integer.toString(Integer.parseInt(strYear) - 1);
		}

		try {
			// Defaults are counter 0 and length 6. With no AC_JV_CD_COUNT row a row of zeros with
			// lengths 6 is inserted, and the first number becomes 1.
			int iLen  = 6;
			int iLastNumber = 0;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				iLastNumber = rs.getInt(1);
				iLen = rs.getInt(2);
			}
			else {
				rs.close();
				dbOP.executeUpdateWithTrans("insert into AC_JV_CD_COUNT (CD_COUNT,CD_NUMBER_LEN,JV_COUNT,JV_NUMBER_LEN,PC_COUNT,PC_NUMBER_LEN) values (0,6,0,6,0,6)",null,null,false);
			}
			rs.close();

			// Series lengths replace the stored length: 3 for PIT, 4 for the monthly series, which
			// the monthly branch then lowers to 3.
			if(bolIsPIT)
				iLen = 3;
			if(bolIsWUP || bolIsSWU)
				iLen = 4;
			// PIT alone (school codes starting with "CIT", since all others set bolIsWUP) counts
			// per month and year in ac_jv_cd_count_pit, creating a zero row for a new month.
			if(bolIsPIT && !bolIsWUP){
				strSQLQuery = "select jev_count from ac_jv_cd_count_pit where month_="+strMonth+" and year_="+strYear;
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					iLastNumber = rs.getInt(1);
					rs.close();
				}
				else{
					iLastNumber = 0;
					rs.close();
					strSQLQuery = "insert into ac_jv_cd_count_pit (jev_count, month_, year_) values (0, "+
									strMonth+","+strYear+")";
					dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				}
			}
			if(bolIsWUP){ 
				iLen = iLen - 1;
			
				// The monthly series keys year_ by the year digits followed by the voucher type
				// digit, so types keep separate counters in the same table: year "YYYY" and type 1
				// use year_ "YYYY1". A new month starts at 0.
				strSQLQuery = "select jev_count from ac_jv_cd_count_pit where month_="+strMonth+" and year_="+
								strYear+Integer.toString(iVoucherType);
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){ 
					iLastNumber = rs.getInt(1);
					rs.close();
				}
				else{
					iLastNumber = 0;
					rs.close();
					strSQLQuery = "insert into ac_jv_cd_count_pit (jev_count, month_, year_) values (0, "+
									strMonth+","+strYear+Integer.toString(iVoucherType)+")";
					dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				}
			}
			if(bolIsSWU){
				strSQLQuery = "select jev_count from ac_jv_cd_count_pit where year_="+
								strYear+Integer.toString(iVoucherType);
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){ 
					iLastNumber = rs.getInt(1);
					rs.close();
				}
				else{
					iLastNumber = 0;
					rs.close();
					strSQLQuery = "insert into ac_jv_cd_count_pit (jev_count, month_, year_) values (0, "+
									strMonth+","+strYear+Integer.toString(iVoucherType)+")";
					dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				}
			}
			iLastNumber++;
			strAutoNumber = Integer.toString(iLastNumber);
			// The loop runs from the current length up to iLen inclusive, so the result has iLen +
			// 1 digits. Example: default length 6 and counter 7 give "0000007"; length 3 gives
			// "0007".
			for(int i = strAutoNumber.length(); i <= iLen; i++)
				strAutoNumber = "0"+strAutoNumber;

			int iRowUpdated = 0;

			if(bolIsWUP){
				// The monthly format is yy-MM-nnnn with a type prefix: GJV for 0, CV for 1 at
				// school codes starting "UPH" and CDV elsewhere, APV for 12 and PCV for others, so
				// type 0 gives "GJV-yy-MM-0007". This branch comes before PIT, so no fund-group
				// prefix is added when both flags are set.
				strAutoNumber = strYear.substring(2)+"-"+strMonth+"-"+strAutoNumber;
					if(iVoucherType == 0)
						strAutoNumber = "GJV-"+strAutoNumber;
					else if(iVoucherType == 1) {
						if(strSchCode.startsWith("UPH"))
							strAutoNumber = "CV-"+strAutoNumber;
						else
							strAutoNumber = "CDV-"+strAutoNumber;
					}
					else if(iVoucherType == 12)
						strAutoNumber = "APV-"+strAutoNumber;
					else
						strAutoNumber = "PCV-"+strAutoNumber;


				iRowUpdated = dbOP.executeUpdateWithTrans("update AC_JV_CD_COUNT_PIT set JEV_COUNT="+iLastNumber+" where MONTH_ = "+strMonth+" and YEAR_ = "+strYear+Integer.toString(iVoucherType),null,null,false);
			}
			else if(bolIsPIT){
				// The PIT format is fund group name, then yyMM, then the padded count, e.g.
				// "FG-yyMM-0007" for fund group FG.
				strAutoNumber = strFundGroup+"-"+strYear.substring(2)+strMonth+"-"+strAutoNumber;
				iRowUpdated = dbOP.executeUpdateWithTrans("update AC_JV_CD_COUNT_PIT set JEV_COUNT="+iLastNumber+" where MONTH_ = "+strMonth+" and YEAR_ = "+strYear,null,null,false);
			}
			else if(bolIsSWU) {
				strAutoNumber = strYear.substring(2)+"-"+strMonth+"-"+strAutoNumber;
					if(iVoucherType == 0)
						strAutoNumber = "JV"+strAutoNumber;
					else if(iVoucherType == 1)
						strAutoNumber = "CD"+strAutoNumber;
					else if(iVoucherType == 12)
						strAutoNumber = "AP"+strAutoNumber;
					else
						strAutoNumber = "PC"+strAutoNumber;


				iRowUpdated = dbOP.executeUpdateWithTrans("update AC_JV_CD_COUNT_PIT set JEV_COUNT="+iLastNumber+" where MONTH_ = "+strMonth+" and YEAR_ = "+strYear+Integer.toString(iVoucherType),null,null,false);
			}
			else if(iVoucherType == 0) {
				// Without a series the plain counters in AC_JV_CD_COUNT give "JV-", "CD-" or "PC-"
				// followed by the padded count; type 12 falls into the PC counter and prefix here.
				strAutoNumber = "JV-"+strAutoNumber;
				iRowUpdated = dbOP.executeUpdateWithTrans("update AC_JV_CD_COUNT set JV_COUNT="+iLastNumber,null,null,false);
			}
			else if(iVoucherType == 1) {
				strAutoNumber = "CD-"+strAutoNumber;
				iRowUpdated = dbOP.executeUpdateWithTrans("update AC_JV_CD_COUNT set CD_COUNT="+iLastNumber,null,null,false);
			}
			else {
				strAutoNumber = "PC-"+strAutoNumber;
				iRowUpdated = dbOP.executeUpdateWithTrans("update AC_JV_CD_COUNT set PC_COUNT="+iLastNumber,null,null,false);
			}
			if(iRowUpdated == -1) {
				strErrMsg = "Error in getting AUTO Number.";
				return null;
			}
			
			// bolBreak true returns the fresh number unchecked; the retry loop below uses it so
			// its nested calls do not start their own retries.
			if(bolBreak)
				return strAutoNumber;
			
			//check here if the no. is already used; if so, generate the next one.
			int iCount = 0;
			// Up to ten numbers are tried: a number already in AC_JV is dropped and the next pass
			// generates another, advancing the counter again. If the tenth is also taken the
			// method returns null, which callers treat as failure.
			while(iCount < 10) {
				if(strAutoNumber == null)
					strAutoNumber = autoGenCDJV(dbOP, iVoucherType, true);
				++iCount;
				strSQLQuery =  "select * from ac_jv where jv_number = '"+strAutoNumber+"'";
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
				{
					rs.close();
					strAutoNumber = null;
					continue;
				}
				rs.close();
				return strAutoNumber;
			}
			
			return strAutoNumber;

		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}

	/**
	 * Keeps the student payment (FA_STUD_PAYMENT) and its matching refund row (FA_STUD_REFUND)
	 * that a type 8 voucher creates, linked through the payment's jv_index: 0 voids both, 1
	 * creates, 2 updates, 3 reads. Actions 1 and 2 do not commit, so when createJV calls action 1
	 * the rows belong to its open transaction. Success returns an empty Vector (or the rows for
	 * action 3), failure null with strErrMsg.
	 */
	public Vector operateOnRefundDebitCredit(DBOperation dbOP, HttpServletRequest req, String strVoucherIndex, int iAction) {
		String strSQLQuery     = null;
		ResultSet rs           = null;
		Vector vRetResult      = new Vector();

		WebInterface WI    = new WebInterface(req);
		
		String strPaymentI = null;
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		//the voucher index goes into the queries unquoted, so only a plain number is accepted.
		if(strVoucherIndex == null || !strVoucherIndex.matches("\\d+")) {
			strErrMsg = "Invalid voucher reference.";
			return null;
		}
		//get the payment index here.
		if(iAction == 0 || iAction == 2 || iAction == 3) {
			// Every action except create must find a payment already linked to the voucher; the
			// first match is used.
			strSQLQuery = "select payment_index from fa_stud_payment where jv_index = "+strVoucherIndex;
			strPaymentI = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strPaymentI == null) {
				strErrMsg = "refund/debit-credit reference not found.";
				return null;
			}
		}
		if(iAction == 0) {
			// Voiding marks both rows invalid and deleted in a transaction that this action
			// commits, leaving auto-commit on.
			dbOP.forceAutoCommitToFalse();
			strSQLQuery = "update fa_stud_payment set is_valid = 0, is_del = 1,LAST_MODIFY_DATE ='"+WI.getTodaysDate()+"',MODIFIED_BY = "+strAuthID+",MODIFY_REASON = 'Voucher deleted.' where payment_index = "+strPaymentI;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Failed to remove refund/Debit-Credit: Code 1";
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();
				return null;
			}
			strSQLQuery = "update fa_stud_refund set is_valid = 0, is_del = 1 where refund_to_pmt_index = "+strPaymentI;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Failed to remove refund/Debit-Credit: Code 2";
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();
				return null;
			}
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			return new Vector();
		}

		if(iAction == 3) { //view the payment slip. 
			// Action 3 returns seven entries per matching row: student ID, school year from and
			// to, semester, amount without thousands separators, refund type and note.
			strSQLQuery = "select id_number, fa_stud_payment.sy_from, fa_stud_payment.sy_to, fa_stud_payment.semester, "+
				"fa_stud_payment.amount,refund_type_index,refund_note from fa_stud_payment "+
				" join fa_stud_refund on (fa_stud_refund.refund_to_pmt_index = payment_index) "+
				" join user_table on (user_table.user_index = fa_stud_payment.user_index) "+
				" where payment_index = "+strPaymentI+" and fa_stud_payment.is_valid = 1";
				try {
					rs = dbOP.executeQuery(strSQLQuery);	
					while(rs.next()) {
						vRetResult.addElement(rs.getString(1));
						vRetResult.addElement(rs.getString(2));
						vRetResult.addElement(rs.getString(3));
						vRetResult.addElement(rs.getString(4));
						vRetResult.addElement(ConversionTable.replaceString(CommonUtil.formatFloat(rs.getDouble(5),true),",", ""));
						vRetResult.addElement(rs.getString(6));
						vRetResult.addElement(rs.getString(7));
					}
					rs.close();
					return vRetResult;
				}
				catch(SQLException sqlE) {
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					strErrMsg = "Error in SQLQuery.";
					return null;
				}
		}
		
		String strStudID = WI.fillTextValue("stud_id");
		if(strStudID.length() == 0) {
			strErrMsg = "Student ID can't be empty.";
			return null;
		}

		String strSYFrom  = WI.fillTextValue("sy_from");
		String strSYTo    = WI.fillTextValue("sy_to");
		String strSemester = WI.fillTextValue("semester");
		String strRefundTypeI = WI.fillTextValue("refund_type");
		String strIsCredit = WI.fillTextValue("is_credit");
		String strRefundDate = WI.fillTextValue("jv_date");
		String strRefundNote = WI.fillTextValue("refund_note");

		// All checks run before any write: term, side, date and amount; sy_to may be empty here
		// but then fails the digits-only check below.
		if(strSYFrom.length() == 0 || strSemester.length() == 0) {
			strErrMsg = "SY-Term can't be empty.";
			return null;
		}
		if(strIsCredit.length() == 0) {
			strErrMsg = "Please select transaction type -- Debit or Credit.";
			return null;
		}
		if(strRefundDate.length() == 0) {
			strErrMsg = "JV-Date can't be empty.";
			return null;
		}
		strRefundDate = ConversionTable.convertTOSQLDateFormat(strRefundDate);
		if(strRefundDate == null || strRefundDate.length() == 0) {
			strErrMsg = "Wrong JV-Date format.";
			return null;
		}
		String strAmount = WI.fillTextValue("refund_amt");
		if(strAmount.length() == 0) {
			strErrMsg = "Amount can't be empty.";
			return null;
		}
		//these values go into the queries unquoted, so only plain numbers are accepted.
		if(!strSYFrom.matches("\\d+") || !strSYTo.matches("\\d+") || !strSemester.matches("\\d+") || !strRefundTypeI.matches("\\d+")) {
			strErrMsg = "Invalid SY-Term or refund type.";
			return null;
		}
		try {
			// Negative amounts are refused; the sign is set from is_credit instead.
			double dAmount = Double.parseDouble(strAmount);
			if(dAmount < 0d) {
				strErrMsg = "Wrong amount.";
				return null;
			}

			// The student ID maps to a user index, and the student must have a valid curriculum
			// row for the chosen school year and semester.
			String strStudIndex = dbOP.mapUIDToUIndex(strStudID);
			if(strStudIndex == null) {
				strErrMsg = "Student ID not found.";
				return null;
			}
			strSQLQuery = "select cur_hist_index from stud_curriculum_hist where sy_from = "+strSYFrom;
			strSQLQuery += " and semester = "+strSemester+" and user_index = "+strStudIndex+" and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Student is not enrolled in selected sy-term.";
				return null;
			}
			rs.close();
			if(iAction == 1) {
				strSQLQuery = "select payment_index from fa_stud_payment where jv_index = "+strVoucherIndex+" and is_valid = 1";
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()) {
					rs.close();
					strErrMsg = "Entry exists.";
					return null;
				}
				rs.close();
			}

			int iRowUpdated = 0;
			if(iAction == 1) {
				// Side convention: a debit (is_credit "0") stores a negative payment and a
				// positive refund, a credit the reverse. Example for 250: a debit gives payment
				// −250 and refund 250, a credit gives payment 250 and refund −250.
				if(strIsCredit.equals("0")) {//if it is debit, add negative amt.
					strAmount = "-"+strAmount;
				}
				// The fixed values 'Internal', PAYMENT_FOR 5, PAYMENT_TYPE 3 and PMT_SCH_INDEX −1
				// match those written by postToSLedgerJVCD; operateOnCDPettyCash action 8 picks
				// out payments by PMT_SCH_INDEX −1.
				strSQLQuery = "insert into FA_STUD_PAYMENT (USER_INDEX,IS_STUD_TEMP,PMT_RECEIVE_TYPE,PAYMENT_FOR,PAYMENT_TYPE,"+
					"AMOUNT,PMT_SCH_INDEX,DATE_PAID,SY_FROM,SY_TO,SEMESTER,CREATE_DATE,CREATED_BY,create_time,jv_index) "+
					"values ("+strStudIndex+",0,'Internal',5,3,"+strAmount+",-1,'"+strRefundDate+"',"+strSYFrom+","+strSYTo+","+
					strSemester+",'"+WI.getTodaysDate()+"',"+strAuthID+","+WI.getTodaysDate(27)+","+strVoucherIndex+")";

				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false);

				if(iRowUpdated < 1) {
					strErrMsg = "Error in saving refund information - 01.";
					return null;
				}
				// The new payment index is read back through the voucher link, since the insert
				// does not return it.
				strSQLQuery = "select payment_index from fa_stud_payment where jv_index = "+strVoucherIndex+" and is_valid = 1";
				strPaymentI = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strSQLQuery == null) {
					strErrMsg = "Payment reference not found.";
					return null;
				}

				// The refund's RECEIPT_NUMBER is the voucher number itself.
				String strJVNumber = "select jv_number from ac_jv where jv_index = "+strVoucherIndex;
				strJVNumber = dbOP.getResultOfAQuery(strJVNumber, 0);
				if(strJVNumber == null) {
					strErrMsg = "Voucher Number not found.";
					return null;
				}
				
				// strAmount carries the payment sign at this point, so the refund takes the
				// opposite sign: "-250" becomes "250" and "250" becomes "-250".
				if(strIsCredit.equals("0"))
					strAmount = strAmount.substring(1);
				else
					strAmount = "-"+strAmount;
				
				//this entry is also recorded in fa_stud_refund
				strSQLQuery = "insert into fa_stud_refund ("+
										"USER_INDEX,"+
										"RECEIPT_NUMBER,"+
										"REFUND_FOR,"+
										"REFUND_TO_PMT_INDEX,"+
										"REFUND_MODE,"+
										"AMOUNT,"+
										"REFUND_DATE,"+
										"SY_FROM,"+
										"SY_TO,"+
										"SEMESTER,"+
										"ENCODED_BY,"+
										"CREATE_DATE,refund_note, refund_type_index)"+
								" values("+
										strStudIndex+","+
										"'"+strJVNumber+"',"+
										"0,"+
										strPaymentI+","+
										"0,"+
										strAmount+","+
										"'"+strRefundDate+"',"+
										strSYFrom+","+
										strSYTo+","+
										strSemester+","+
										strAuthID+","+
										"'"+WI.getTodaysDate()+"',"+
										WI.getInsertValueForDB(strRefundNote, true, null)+", "+
										strRefundTypeI+")";
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false);

				if(iRowUpdated < 1) {
					strErrMsg = "Error in saving refund information - 02.";
					return null;
				}
				
				return new Vector();
			}
			

			if(iAction == 2) {
				if(strIsCredit.equals("0")) {//if it is debit, add negative amt.
					strAmount = "-"+strAmount;
				}

				// Update rewrites both rows with the new student, amount, date and term; each
				// update must change at least one row. Debits are negated first, as in create.
				strSQLQuery = "update FA_STUD_PAYMENT set USER_INDEX = "+strStudIndex+",AMOUNT = "+strAmount +
					",DATE_PAID = '"+strRefundDate+"',SY_FROM = "+strSYFrom+",SY_TO = "+strSYTo+",SEMESTER = "+strSemester+
					",last_modify_date = '"+WI.getTodaysDate()+"', modified_by = "+strAuthID+
					" where payment_index = "+strPaymentI;

				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false);
				if(iRowUpdated < 1) {
					strErrMsg = "Error in updating refund information - 01.";
					return null;
				}
				
				strSQLQuery = "update fa_stud_refund set USER_INDEX = "+strStudIndex+",AMOUNT = "+strAmount +
							 ",REFUND_DATE = '"+strRefundDate+"',SY_FROM = "+strSYFrom+",SY_TO = "+strSYTo+
							 ",SEMESTER = "+strSemester+ ",refund_note = "+WI.getInsertValueForDB(strRefundNote, true, null)+
							 ", refund_type_index = "+strRefundTypeI+" where REFUND_TO_PMT_INDEX = "+strPaymentI;

				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false);

				if(iRowUpdated < 1) {
					strErrMsg = "Error in updating refund information - 02.";
					return null;
				}
				return new Vector();
			}

			strErrMsg = "Page Action not found.";
			return null;


		}
		catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;

		}

	}


	


	/**
	 * Changes one field of the refund pair linked to a voucher: action 1 moves both the payment
	 * date and the refund date, any other action replaces the refund's RECEIPT_NUMBER with
	 * new_jv_num. The updates pass the session's login_log_index and a table name to
	 * executeUpdateWithTrans, and a −1 result rolls back.
	 */
	public Vector updateRefundDebitCreditInfo(DBOperation dbOP, HttpServletRequest req, String strVoucherIndex, int iAction)
	{
		String strSQLQuery = null;
	    ResultSet rs      = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		String strPaymentI = null;

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		strSQLQuery = "select payment_index from fa_stud_payment where jv_index = ?";
		try {
			PreparedStatement pstmtPmt = dbOP.getPreparedStatement(strSQLQuery);
			pstmtPmt.setString(1, strVoucherIndex);
			rs = pstmtPmt.executeQuery();
			if(rs.next())
				strPaymentI = rs.getString(1);
			rs.close();
		}
		catch(SQLException sqlE) {
			strPaymentI = null;
		}
		if(strPaymentI == null) {
			strErrMsg = "refund/debit-credit reference not found.";
			return null;
		}

		String strRefundDate = WI.fillTextValue("jv_date");
		String strVoucherNumber = WI.fillTextValue("new_jv_num");

		if(iAction == 1 && strRefundDate == null) {
			strErrMsg = "Voucher date not found.";
			return null;
		}
		if(iAction == 2 && strVoucherNumber == null) {
			strErrMsg = "Voucher Number not found.";
			return null;
		}
		dbOP.forceAutoCommitToFalse();
		int iRowUpdated = 0;
		if(iAction == 1)//update ref debit / credit voucher date.
		{
			strRefundDate = ConversionTable.convertTOSQLDateFormat(strRefundDate);
			if(strRefundDate == null || strRefundDate.length() == 0) {
				strErrMsg = "Wrong Date Format.";
				return null;
			}

			strSQLQuery = "update fa_stud_payment set date_paid = '"+strRefundDate+"' where payment_index = "+strPaymentI;
			// The refund date changes only when the payment update changed a row, so the two dates
			// stay equal.
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "FA_STUD_PAYMENT", true);
			if(iRowUpdated > 0)
			{
				strSQLQuery = "update fa_stud_refund set refund_date = '"+strRefundDate+"' where REFUND_TO_PMT_INDEX = "+strPaymentI;
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "FA_STUD_PAYMENT", true);
			}

		}
		else//update voucher number.
		{
			//escape quotes of the user entered voucher number.
			if(strVoucherNumber != null)
				strVoucherNumber = strVoucherNumber.replace("'", "''");
			strSQLQuery = "update fa_stud_refund set RECEIPT_NUMBER = '"+strVoucherNumber+"' where REFUND_TO_PMT_INDEX = "+strPaymentI;
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "fa_stud_refund", true);

		}
		if(iRowUpdated == -1) {
			strErrMsg = "Error in updating Student - Refund/Debit Credit Information.";
			dbOP.rollbackOP();
			return null;
		}
		dbOP.commitOP();
		dbOP.forceAutoCommitToTrue();
		return new Vector();
	}




	/**
	 * Petty cash and lock operations on vouchers: 5 lists unlinked petty cash references with
	 * totals, 6 links petty cash vouchers to a disbursement, 7 marks a disbursement as given to
	 * the payee, 8 locks a journal voucher and posts its effects, 9 locks a disbursement and its
	 * petty cash vouchers. Actions 5 to 8 return their own result; action 9 and unknown actions
	 * reach the final commit and return null with strErrMsg unchanged.
	 */
	public Vector operateOnCDPettyCash(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		String strSQLQuery = null;
 	    ResultSet rs      = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		if(iAction == 5) {//construct the petty cash information
			// Action 5 returns [reference, total, reference, total, ...] for references whose
			// vouchers are not yet tied to a disbursement, in reference order.
			strSQLQuery = "select CD_REF_NO, sum(amount) from ac_pc_voucher where CD_REF_NO is not null and cd_index is null group by cd_ref_no order by CD_REF_NO";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
				}
				rs.close();
				if(vRetResult.size() == 0) {
					strErrMsg = "Petty cash infomration not found.";
					return null;
				}
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in sql Query.";
				return null;
			}
			return vRetResult;
		}
		else if(iAction == 6) {//operate on the JV - CD.
			String strJVIndex = (String)req.getAttribute("jv_index");//new JV index.
			String strCDRefNo = WI.fillTextValue("pc_select");
			// Every voucher carrying the reference is pointed at the new index, whether or not it
			// was linked before. A SQL error returns null without a message; createJV supplies its
			// own.
			strSQLQuery = "update ac_pc_voucher set CD_INDEX = ? where CD_REF_NO = ?";
			try {
				PreparedStatement pstmtCD = dbOP.getPreparedStatement(strSQLQuery);
				pstmtCD.setString(1, strJVIndex);
				pstmtCD.setString(2, strCDRefNo);
				pstmtCD.executeUpdate();
			}
			catch(SQLException sqlE) {
				return null;
			}
			return new Vector();//post JV -CD successful.
		}
		else if(iAction == 7)
		{
			//lock CD here : AC_JV.IS_GIVEN_PAYEE, AC_JV.DATE_GIVEN
			String strLockDate = WI.fillTextValue("lock_date");
			if(strLockDate.length() == 0) {
				strErrMsg = "Validation date is empty.";
				return null;
			}

			strLockDate = ConversionTable.convertTOSQLDateFormat(strLockDate);
			if(strLockDate == null) {
				strErrMsg = "Invalid validation date format.";
				return null;
			}

			String strCDIndex = WI.fillTextValue("cd_number");
			// Only a disbursement (IS_CD 1) qualifies; the validation date goes into DATE_GIVEN.
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCDIndex.replace("'", "''")+"' and IS_CD = 1";
			strCDIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strCDIndex == null) {
				strErrMsg = "Voucher Number : "+WI.fillTextValue("cd_number")+" not found.";
				return null;
			}

			strSQLQuery = "update ac_jv set IS_GIVEN_PAYEE=1, DATE_GIVEN='"+strLockDate+"' where jv_index = "+strCDIndex;
			dbOP.forceAutoCommitToFalse();
			int iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			if( iRowUpdated == -1) {
				dbOP.rollbackOP();
				strErrMsg = "Error in validation (1). Please try again.";
				return null;
			}
			dbOP.commitOP();//database commit here.
			return new Vector();
		}
		else if(iAction == 8)
		{
			//lock JV here : AC_JV.IS_LOCKED, AC_JV.LOCK_DATE
			String strLockDate = WI.fillTextValue("lock_date");
			if(strLockDate.length() == 0) {
				strErrMsg = "Validation date is empty.";
				return null;
			}

			strLockDate = ConversionTable.convertTOSQLDateFormat(strLockDate);
			if(strLockDate == null) {
				strErrMsg = "Invalid validation date format.";
				return null;
			}

			String strCDIndex = WI.fillTextValue("cd_number");
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCDIndex.replace("'", "''")+"' and IS_CD = 0";
			strCDIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strCDIndex == null) {
				strErrMsg = "Voucher Number : "+WI.fillTextValue("cd_number")+" not found.";
				return null;
			}

			strSQLQuery = "update ac_jv set IS_LOCKED=1, LOCK_DATE='"+strLockDate+"' where jv_index = "+strCDIndex;
			// From here the ledger posting, the lock, the petty cash release and the grant copy
			// share one transaction, committed at the end or rolled back at the first −1.
			dbOP.forceAutoCommitToFalse();
			//post to sub ledger.
			if(!postToSLedgerJVCD(dbOP, WI.fillTextValue("cd_number"), strLockDate, strAuthID)){
				// Ledger posting runs before the lock update; postToSLedgerJVCD receives cd_number
				// as the voucher number and the lock date as payment date.
				dbOP.rollbackOP();//roll back the post to sub ledger.
				return null;
			}

			int iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			if(iRowUpdated > 0){//petty cash change status.
				strSQLQuery = "update ac_pc_voucher set IS_CD_RELEASED = 1 where cd_index = "+strCDIndex;
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}

			//update FA_FEE_HISTORY_ADJ for copy grants.
			strSQLQuery = "update FA_FEE_HISTORY_ADJ set is_locked = 2 where jv_index = "+strCDIndex;
			// Fee adjustment rows tied to this voucher get is_locked 2. Then refund payments with
			// no receipt number, PMT_SCH_INDEX −1 and no voucher, belonging to a student and term
			// adjusted in this voucher and having a refund row, are linked to the voucher.
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			if(iRowUpdated > -1)
			{
				//link the refund payments of the adjusted students to this voucher.
				strSQLQuery = "update fa_stud_payment set jv_index = "+strCDIndex+" where or_number is null and pmt_sch_index=-1 and jv_index is null and exists "+
					"(select * from FA_FEE_HISTORY_ADJ where "+
					"fa_stud_payment.user_index = FA_FEE_HISTORY_ADJ.user_index and "+
					"fa_stud_payment.sy_from = FA_FEE_HISTORY_ADJ.sy_from and "+
					"fa_stud_payment.semester = FA_FEE_HISTORY_ADJ.semester and "+
					"FA_FEE_HISTORY_ADJ.jv_index="+strCDIndex+") and exists "+
					"(select * from fa_stud_refund where REFUND_TO_PMT_INDEX = payment_index) ";
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}

			//copy the grants of the voucher and delete the posted temp fee adjustments.
			if(iRowUpdated > -1)
			{
				//here i have to copy the grants only.
				strSQLQuery =
					"select temp_fee_adjust.USER_INDEX, temp_fee_adjust.SY_FROM,temp_fee_adjust.SEMESTER,temp_fee_adjust.FA_FA_INDEX,ADJUST_AMT,ac_coa.COA_INDEX,course_index, major_index, year_level, "+
					"MAIN_TYPE_NAME,SUB_TYPE_NAME1,SUB_TYPE_NAME2,SUB_TYPE_NAME3,SUB_TYPE_NAME4,SUB_TYPE_NAME5,DISCOUNT_TYPE  from temp_fee_adjust join stud_curriculum_hist on (stud_curriculum_hist.user_index = TEMP_FEE_ADJUST.user_index) "+
					"join ac_coa on (ac_coa.complete_code = temp_fee_adjust.coa_index) join FA_FEE_ADJUSTMENT on (FA_FEE_ADJUSTMENT.fa_fa_index = temp_fee_adjust.fa_fa_index) where jv_no = "+strCDIndex+
					"and (IS_REJECTED is null or is_rejected = 1) and "+
					"stud_curriculum_hist.sy_from = temp_fee_adjust.sy_from and "+
					"stud_curriculum_hist.semester= temp_fee_adjust.semester and "+
					"temp_fee_adjust.is_temp_stud=0 and ac_coa.is_valid = 1 and "+
					"stud_curriculum_hist.is_valid = 1";
				// Each grant row holds eleven entries: user, school year, semester, adjustment
				// index, amount, account index, course, major, year level, grant name and discount
				// type.
				try {
					rs = dbOP.executeQuery(strSQLQuery);
					String strAdjustmentName = null;
					while(rs.next()) {
						vRetResult.addElement(rs.getString(1));//0
						vRetResult.addElement(rs.getString(2));//1
						vRetResult.addElement(rs.getString(3));//2
						vRetResult.addElement(rs.getString(4));//3
						vRetResult.addElement(rs.getString(5));//4
						vRetResult.addElement(rs.getString(6));//5
						vRetResult.addElement(rs.getString(7));//6
						vRetResult.addElement(rs.getString(8));//7
						vRetResult.addElement(rs.getString(9));//8

						//get adjustment name.
						strAdjustmentName = null;
						// The grant name is the deepest sub-type present: SUB_TYPE_NAME5 first,
						// down to SUB_TYPE_NAME1, then MAIN_TYPE_NAME. Example: main "A", sub-type
						// 1 "B" and the rest null give "B".
						if(rs.getString(15) != null)
							strAdjustmentName = rs.getString(15);
						if(strAdjustmentName == null && rs.getString(14) != null)
							strAdjustmentName = rs.getString(14);
						if(strAdjustmentName == null && rs.getString(13) != null)
							strAdjustmentName = rs.getString(13);
						if(strAdjustmentName == null && rs.getString(12) != null)
							strAdjustmentName = rs.getString(12);
						if(strAdjustmentName == null && rs.getString(11) != null)
							strAdjustmentName = rs.getString(11);
						if(strAdjustmentName == null && rs.getString(10) != null)
							strAdjustmentName = rs.getString(10);

						vRetResult.addElement(strAdjustmentName);//9
						vRetResult.addElement(rs.getString(16));//10
					}
					rs.close();
					// With grants found, approvals are written to FA_STUD_PMT_ADJUSTMENT with the
					// lock date and sy_to = sy_from + 1, the grants are batch-inserted into
					// FA_FEE_HISTORY_GRANTS under this voucher, and temporary adjustments that now
					// have a grant for the same student, year and semester are deleted.
					if(vRetResult.size() > 0) {
						//insert to FA_STUD_PMT_ADJUSTMENT
						strSQLQuery = "insert into FA_STUD_PMT_ADJUSTMENT (FA_FA_INDEX, DATE_APPROVED,USER_INDEX,SY_FROM,SY_TO,YEAR_LEVEL,SEMESTER,CREATE_DATE) "+
							"select FA_FA_INDEX,'"+strLockDate+"', temp_fee_adjust.USER_INDEX, "+
							"temp_fee_adjust.SY_FROM,temp_fee_adjust.SY_FROM+1, year_level, "+
							"temp_fee_adjust.SEMESTER,'"+WI.getTodaysDate()+"' from temp_fee_adjust "+
							"join stud_curriculum_hist on (stud_curriculum_hist.user_index = TEMP_FEE_ADJUST.user_index) "+
							"join ac_coa on (ac_coa.complete_code = temp_fee_adjust.coa_index) "+
							"where jv_no = "+strCDIndex+
							"and (IS_REJECTED is null or is_rejected = 1) and "+
							"stud_curriculum_hist.sy_from = temp_fee_adjust.sy_from and "+
							"stud_curriculum_hist.semester= temp_fee_adjust.semester and "+
							"temp_fee_adjust.is_temp_stud=0 and ac_coa.is_valid = 1 and "+
							"stud_curriculum_hist.is_valid = 1";
							if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
								throw new SQLException();
						//insert the grants into FA_FEE_HISTORY_GRANTS.
						strSQLQuery = "insert into FA_FEE_HISTORY_GRANTS (USER_INDEX,DISCOUNT_AMT, SY_FROM,SEMESTER,COURSE_INDEX,MAJOR_INDEX,YEAR_LEVEL,GRANT_NAME,GRANT_TYPE,JV_INDEX,COA_INDEX,FA_FA_INDEX) "+
							"values (?,?,?,?,?,?,?,?,?,"+strCDIndex+",?,?)";
							PreparedStatement pstmtInsGrant = dbOP.getPreparedStatement(strSQLQuery);
							for(int i = 0; i < vRetResult.size(); i+=11) {
								pstmtInsGrant.setString(1 , (String)vRetResult.elementAt(i));
								pstmtInsGrant.setString(2 , (String)vRetResult.elementAt(i + 4));//discount amount.
								pstmtInsGrant.setString(3 , (String)vRetResult.elementAt(i + 1));//sy from.
								pstmtInsGrant.setString(4 , (String)vRetResult.elementAt(i + 2));//semester.
								pstmtInsGrant.setString(5 , (String)vRetResult.elementAt(i + 6));//course index.
								pstmtInsGrant.setString(6 , (String)vRetResult.elementAt(i + 7));//major index.
								pstmtInsGrant.setString(7 , (String)vRetResult.elementAt(i + 8));//year level.
								pstmtInsGrant.setString(8 , (String)vRetResult.elementAt(i + 9));//grant name.
								pstmtInsGrant.setString(9 , (String)vRetResult.elementAt(i + 10));//grant type.
								pstmtInsGrant.setString(10, (String)vRetResult.elementAt(i + 5));//adjust coa_index.
								pstmtInsGrant.setString(11, (String)vRetResult.elementAt(i + 3));//adjust fa_fa_index.
								pstmtInsGrant.addBatch();
							}
						pstmtInsGrant.executeBatch();

						//delete temp fee adjust since it is already posted to FA_FEE_HISTORY_GRANTS.
						strSQLQuery = "delete from TEMP_FEE_ADJUST where jv_no="+strCDIndex+" and is_temp_stud=0 "+
							"and exists(select * from FA_FEE_HISTORY_GRANTS where "+
							"TEMP_FEE_ADJUST.user_index = FA_FEE_HISTORY_GRANTS.user_index and "+
							"TEMP_FEE_ADJUST.sy_from=FA_FEE_HISTORY_GRANTS.sy_from and "+
							"TEMP_FEE_ADJUST.semester = FA_FEE_HISTORY_GRANTS.semester) ";
							if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
								throw new SQLException();

						}
				}
				catch(SQLException sqlE){
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					strErrMsg = "Error in SQL Query.";
					dbOP.rollbackOP();
					return null;
				}
			}

			if( iRowUpdated == -1) {
				dbOP.rollbackOP();
				strErrMsg = "Error in validation (2). Please try again.";
				return null;
			}
			dbOP.commitOP();//database commit here.

			return new Vector();

		}
		else if(iAction == 9) //lock CD and the vouchers of its petty cash.
		{
			//lock CD here : AC_JV.IS_LOCKED, AC_JV.LOCK_DATE
			String strLockDate = WI.fillTextValue("lock_date");
			if(strLockDate.length() == 0) {
				strErrMsg = "Validation date is empty.";
				return null;
			}

			strLockDate = ConversionTable.convertTOSQLDateFormat(strLockDate);
			if(strLockDate == null) {
				strErrMsg = "Invalid validation date format.";
				return null;
			}

			String strCDIndex = WI.fillTextValue("cd_number");
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCDIndex.replace("'", "''")+"' and IS_CD = 1";
			strCDIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strCDIndex == null) {
				strErrMsg = "Voucher Number : "+WI.fillTextValue("cd_number")+" not found.";
				return null;
			}

			// Action 9 locks the disbursement and then every AC_JV row that is a petty cash
			// voucher (jv_index = pc_index) linked to it through cd_index. It does not turn
			// auto-commit off, so each update applies as it runs.
			strSQLQuery = "UPDATE AC_JV SET IS_LOCKED = 1, LOCK_DATE='"+strLockDate+"' where jv_index = "+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			{
				strErrMsg = "Error code 1001: Error in updating CD lock information.";
				return null;
			}

			strSQLQuery = "UPDATE AC_JV SET IS_LOCKED = 1, LOCK_DATE='"+strLockDate+"' where exists (select * from ac_pc_voucher where jv_index= "+
				"pc_index and cd_index = "+strCDIndex+")";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			{
				strErrMsg = "Error code 1002: Error in updating CD lock information in PC.";
				return null;
			}

		}
		dbOP.commitOP();//database commit here.

		return null;
	}




	
	
	/**
	 * Manages checks written against disbursement vouchers: 0 deletes one, 1 and 2 create or
	 * update one, 5 updates status and release date of displayed checks, and 3, 4, 6, 7 list.
	 * Creating or updating can release petty cash, lock the voucher and post to the student
	 * ledger, depending on stored properties. Lists start with the remaining balance and the total
	 * of checks made, followed by rows whose layout depends on the options chosen.
	 */
	public Vector operateOnCDCheck(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		double dTotalCheckMade = 0d;
		double dTotalBal = 0d;
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		String strInfoIndex = WI.fillTextValue("info_index");
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2 || iAction == 3)) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		
		// info_index goes into SQL unquoted, so it must be an integer for the actions that use it.
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isIntegerValue(strInfoIndex)) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		if(iAction == 0) {//delete 
			strSQLQuery = "delete from AC_CD_CHECK_DTL where CHK_INDEX = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in SQL Query.";
				return null;
			}
			return vRetResult;
		}

		//except for mass update and listing, first check if voucher number is valid.
		String strCDIndex = WI.fillTextValue("cd_index");
		if(iAction != 6 && iAction != 5 && iAction != 7) {
			if(strCDIndex.length() == 0) {
				strErrMsg = "Please enter cash disbursement voucher number.";
				return null;
			}
			// Except for the mass actions 5, 6 and 7, cd_index holds a disbursement number, which
			// is replaced here by its jv_index.
			strCDIndex = dbOP.getResultOfAQuery("select jv_index from ac_jv where IS_CD=1 and jv_number='"+
				ConversionTable.replaceString(strCDIndex, "'", "''")+"'",0);
			if(strCDIndex == null) {
				strErrMsg = "Voucher number : "+WI.fillTextValue("cd_index")+" not found.";
				return null;
			}
			// The amount to pay by check is the credit side posted to bank accounts. Example:
			// 10000 credited to banks with 6000 already in checks leaves dTotalBal at 4000.
			strSQLQuery = "select sum(amount) from AC_JV_DC where jv_index = "+strCDIndex+
							" and is_debit = 0 and exists (select * from AC_COA_BANKCODE where coa_index = ac_jv_dc.coa_index)";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				double dTotalToMake = rs.getDouble(1);
				rs.close();
				
				strSQLQuery = "select sum(amount) from AC_CD_CHECK_DTL where CD_index = "+strCDIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				dTotalCheckMade = rs.getDouble(1);
				rs.close();
				dTotalBal = dTotalToMake-dTotalCheckMade;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		
		String strChkNo      = WI.fillTextValue("check_no");
		String strChkStat    = WI.fillTextValue("chk_stat");

		if(iAction == 3 || iAction == 4 || iAction == 6 || iAction == 7) {//show info.
		}
		else if(iAction == 5) {//update status and release date of the displayed checks.
			// max_disp is the number of rows on the page. For row i, check_box{i} holds the check
			// index (empty means not selected), chk_stat{i} the new status and chk_release_{i} a
			// release date, stored as NULL when blank.
			int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"),"0"));
			if(iMaxDisp == 0) {
				strErrMsg = "Nothing is displayed.";
				return null;
			}
			
			PreparedStatement pstmtUpdate = null;
			strSQLQuery = "update AC_CD_CHECK_DTL set CHK_STAT = ?,chk_release_date=? where CHK_INDEX = ?";
			String strChkIndex = null;
			String strChkReleaseDate = null;
			try {
				pstmtUpdate = dbOP.getPreparedStatement(strSQLQuery);
				for(int i = 0; i < iMaxDisp; ++i) {	
					strChkIndex = WI.fillTextValue("check_box"+i);
					if(strChkIndex.length() == 0) 
						continue;
					strChkReleaseDate = WI.fillTextValue("chk_release_"+i);
					if(strChkReleaseDate.length()==0)
						strChkReleaseDate = null;
					else
						strChkReleaseDate = ConversionTable.convertTOSQLDateFormat(strChkReleaseDate);
						
					pstmtUpdate.setString(1, WI.fillTextValue("chk_stat"+i));
					pstmtUpdate.setString(2, strChkReleaseDate);
					pstmtUpdate.setString(3, strChkIndex);
					pstmtUpdate.executeUpdate();	
				}
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;	
			}
			return new Vector();
		}
		else {//create or update.

			String strCDCoaIndex = WI.fillTextValue("cd_coa_index");
			String strBankIndex  = WI.fillTextValue("bank_index");
			String strAmount     = WI.fillTextValue("amount");
			String strChkDate    = WI.fillTextValue("chk_date");
			String strPayeeName  = WI.fillTextValue("payee_name");
			
			if(strPayeeName.length() == 0) {
				strErrMsg = "Payee Name can't be empty.";
				return null;
			}
			if(strCDCoaIndex.length() == 0) {
				strErrMsg = "Please enter chart of account number in CD.";
				return null;
			}
			if(strBankIndex.length() == 0) {
				strErrMsg = "Bank information is missing. Please create bank information.";
				return null;
			}
			if(strChkNo.length() == 0) {
				strErrMsg = "Please enter check number. ";
				return null;
			}
			if(strChkDate.length() == 0) {
				strErrMsg = "Please enter check date.";
				return null;
			}
			strChkDate = ConversionTable.convertTOSQLDateFormat(strChkDate);
			if(strChkDate == null) {
				strErrMsg = "Wrong check date format.";
				return null;
			}
			if(strAmount.length() == 0) {
				strErrMsg = "Check amount can't be empty.";
				return null;
			}
			if(strChkStat.length() == 0)
				strChkStat = "0";
			
			try {
				// A check can be written only for a balanced voucher: debits minus credits must be
				// exactly 0.
				strSQLQuery = "select sum(amount), is_debit from ac_jv_dc where jv_index = "+strCDIndex+" group by is_debit";
				rs = dbOP.executeQuery(strSQLQuery);
				dTotalBal = 0d;
				while(rs.next()){
					if(rs.getInt(2) == 0)
						dTotalBal -= rs.getDouble(1);
					else
						dTotalBal += rs.getDouble(1);
				}
				rs.close();
				if(dTotalBal != 0d) {
					strErrMsg = "Error: Total Debit/Credit amount not matching. Please check encoding of CD. Check can be made only if debit/credit matches.";
					return null;
				}	
				// The limit is the credit on the chosen account minus the checks already written
				// on it; when editing, the check's own old amount is added back. Example: 5000
				// credited, 3000 in checks, editing a 1000 check gives a limit of 3000, so 3500 is
				// refused.
				strSQLQuery = "select sum(amount) from AC_JV_DC where jv_index = "+strCDIndex+
								" and is_debit = 0 and coa_index="+strCDCoaIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				dTotalBal = rs.getDouble(1);
				rs.close();
				strSQLQuery = "select sum(amount) from AC_CD_CHECK_DTL where CD_index = "+strCDIndex+" and cd_coa_index = "+strCDCoaIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				dTotalBal -= rs.getDouble(1);
				rs.close();
				double dChkAmount = Double.parseDouble(strAmount);
				
				if(iAction == 2) {
					rs = dbOP.executeQuery("select amount from AC_CD_CHECK_DTL where chk_index="+strInfoIndex);
					if(rs.next())
						dTotalBal += rs.getDouble(1);
					rs.close();
				}
				
				if(dChkAmount > dTotalBal) {
					strErrMsg = "Check amount can't execeed "+CommonUtil.formatFloat(dTotalBal, true);
					return null;
				}
				// A check number starting with "*" skips the duplicate checks; otherwise it must
				// be unused for the same bank among live and cancelled checks, ignoring the check
				// being edited.
				if(!strChkNo.startsWith("*")) {
					strSQLQuery = "select CHK_INDEX from AC_CD_CHECK_DTL where bank_index = "+strBankIndex+" and check_no = '"+
						ConversionTable.replaceString(strChkNo, "'", "''")+"'";
					if(iAction != 1) 
						strSQLQuery += " and chk_index <> "+strInfoIndex;
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next()) {
						rs.close();
						strErrMsg = "Duplicate check number. Create failed.";
						return null;
					}
					rs.close();
					
					strSQLQuery = "select CHK_INDEX from AC_CD_CHECK_DTL_CANCELLED where bank_index = "+strBankIndex+" and check_no = '"+
						ConversionTable.replaceString(strChkNo, "'", "''")+"'";
					if(iAction != 1) 
						strSQLQuery += " and chk_index <> "+strInfoIndex;
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next()) {
						rs.close();
						strErrMsg = "Duplicate check number - Check already cancelled. Create failed.";
						return null;
					}
					rs.close();
				}
			}
			catch(NumberFormatException nfe) {
				strErrMsg = "Check amount format is wrong. Please enter digits only.";
				return null;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query";
				sqlE.printStackTrace();
				return null;
			}

			dbOP.forceAutoCommitToFalse();
			
			if(iAction == 1) {
				// check_no_int stores the number without a leading "*" when it parses as an int,
				// else NULL, so listings can sort checks numerically. Example: "*00123" is stored
				// as 123 and "A12" as NULL.
				String strCheckNoInt = null;
				try {
					strCheckNoInt = strChkNo;
					if(strCheckNoInt.startsWith("*"))
						strCheckNoInt = strCheckNoInt.substring(1);
					Integer.parseInt(strCheckNoInt);
				}
				catch(Exception e) {
					strCheckNoInt = null;
				}
				strSQLQuery = "insert into AC_CD_CHECK_DTL (CD_INDEX,CD_COA_INDEX,BANK_INDEX,CHECK_NO,AMOUNT,CHK_DATE,CHK_STAT,payee_name, check_no_int) values ("+
					strCDIndex+","+strCDCoaIndex+","+strBankIndex+",'"+ConversionTable.replaceString(strChkNo, "'", "''")+"',"+strAmount+",'"+strChkDate+"',"+strChkStat+",'"+
					ConversionTable.replaceString(strPayeeName, "'", "''")+"',"+strCheckNoInt+")";
			}
			else{//update
				String strCheckNoInt = null;
				try {
					strCheckNoInt = strChkNo;
					if(strCheckNoInt.startsWith("*"))
						strCheckNoInt = strCheckNoInt.substring(1);
					Integer.parseInt(strCheckNoInt);
				}
				catch(Exception e) {
					strCheckNoInt = null;
				}
				strSQLQuery = "UPDATE AC_CD_CHECK_DTL SET CD_COA_INDEX="+strCDCoaIndex+",BANK_INDEX="+strBankIndex+
				              ",CHECK_NO='"+ConversionTable.replaceString(strChkNo, "'", "''")+"',AMOUNT="+strAmount+",CHK_DATE='"+strChkDate+
				              "',CHK_STAT="+strChkStat+",payee_name='"+ConversionTable.replaceString(strPayeeName, "'", "''")+"',"+
							  "check_no_int="+strCheckNoInt+
				              " where chk_index="+strInfoIndex;
			}
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in SQL Query.Please try again.";
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;
			}
			
			//petty cash is being released too. 
			strSQLQuery = "update AC_PC_VOUCHER set IS_CD_RELEASED = 1 where cd_index = "+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in updating Petty cash(check release) information.";
				dbOP.rollbackOP();
				return null;
			}
			
			//now lock jv if creted option is up. 
			String strLockDate = null;
			// Locking on check creation is on when AC_CD_LOCK_SETTING is missing or "1".
			// AC_CD_LOCK missing or "1" locks with today's date, "2" with the voucher's own
			// jv_date column, and any other value leaves the voucher unlocked.
			strSQLQuery = dbOP.readProperty("AC_CD_LOCK_SETTING");
			if(strSQLQuery == null || strSQLQuery.equals("1")) {
				strSQLQuery = dbOP.readProperty("AC_CD_LOCK");
				if(strSQLQuery == null || strSQLQuery.equals("1")){
					strLockDate = " '"+WI.getTodaysDate()+"'";
				}
				else if(strSQLQuery != null && strSQLQuery.equals("2")){
					strLockDate = "jv_date";
				}
			}
			
			if(strLockDate != null) {
				strSQLQuery = "UPDATE AC_JV SET IS_LOCKED = 1, LOCK_DATE="+strLockDate+" where jv_index = "+strCDIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					strErrMsg = "Error code 1001: Error in updating CD lock information.";
					return null;
				}
				strSQLQuery = "UPDATE AC_JV SET IS_LOCKED = 1, LOCK_DATE="+strLockDate+" where exists ("+
				"select * from ac_pc_voucher where jv_index= pc_index and cd_index = "+strCDIndex+")";
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					strErrMsg = "Error code 1002: Error in updating CD lock information in PC.";
					return null;
				}
				
				// Locking also posts the voucher's student details to the ledger, with the check
				// date as posting date, before the commit.
				if(!postToSLedgerJVCD(dbOP, WI.fillTextValue("cd_index"),strChkDate, strAuthID)) {
					strErrMsg = "Error in posting to subsidary ledger.Please try again.";
					dbOP.rollbackOP();
					return null;
				}
			}
			
			
			dbOP.commitOP();
			// Create and update return the empty vRetResult, without the balance entries the lists
			// carry.
			return vRetResult;
		}
		
		///the lines below here are list - show... 
		
		CreateTable CT = new CreateTable();
		String strJVTempTable = "AC_JV";
		String strJVTempTableCHK = "AC_CD_CHECK_DTL";
		boolean bolIsTempTable = false;
		// With inc_cancel_voucher, the lists read from unique work tables holding cancelled and
		// live vouchers and checks. Cancelled vouchers get jv_type 100 and their cancelled checks
		// amount 0, and live checks are copied only when their voucher is in the work table.
		if(WI.fillTextValue("inc_cancel_voucher").length() > 0) {
			bolIsTempTable = true;
			strSQLQuery = "(jv_index int not null primary key, jv_number nvarchar(32), jv_date smalldatetime, "+
							"is_locked tinyint, lock_date smalldatetime, jv_type tinyint, is_cd tinyint, payee_name nvarchar(512))";
			strJVTempTable = CT.createUniqueTable(dbOP, strSQLQuery);
			
			strSQLQuery = "(chk_index int not null primary key, cd_index int, cd_coa_index int, bank_index int, "+
						"check_no nvarchar(32), amount money, chk_date smalldatetime, chk_stat tinyint, "+
						"payee_name nvarchar(512), check_no_int BIGINT, chk_release_date smalldatetime) ";
			strJVTempTableCHK = CT.createUniqueTable(dbOP, strSQLQuery);
			
			strSQLQuery = "insert into "+strJVTempTable+" select jv_index, jv_number, jv_date, is_locked, locK_date, 100, is_cd, payee_name "+
							" from ac_jv_cancelled where jv_index is not null";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			strSQLQuery = "insert into "+strJVTempTable+" select jv_index, jv_number, jv_date, is_locked, locK_date, jv_type, is_cd, payee_name "+
							" from ac_jv where jv_index is not null ";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			
			strSQLQuery = "insert into "+strJVTempTableCHK+" select chk_index, cd_index, cd_coa_index, bank_index, check_no, 0, chk_date, chk_stat, payee_name, check_no_int, chk_release_date "+
							" from AC_CD_CHECK_DTL_CANCELLED";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			strSQLQuery = "insert into "+strJVTempTableCHK+" select chk_index, cd_index, cd_coa_index, bank_index, check_no, amount, chk_date, chk_stat, payee_name, check_no_int, chk_release_date "+
							" from AC_CD_CHECK_DTL where exists (select * from "+strJVTempTable+" where jv_index = cd_index) ";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			//keep the original amounts of cancelled vouchers, then set their amounts to zero.
			strSQLQuery = "update ac_jv_dc set amt_orig = amount where amt_orig is null and amount > 0 and exists (select * from ac_jv_cancelled where ac_jv_dc.jv_index = ac_jv_cancelled.jv_index)";
			// amt_orig is filled only where still NULL, so repeating the listing keeps the first
			// saved amount; amounts are zeroed only when that step changed rows.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) > 0) {
				strSQLQuery = "update ac_jv_dc set amount = 0 where amount > 0 and exists (select * from ac_jv_cancelled where ac_jv_dc.jv_index = ac_jv_cancelled.jv_index)";
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}
		}
		
		// Missing numeric check numbers are filled first, because lists sort by CHECK_NO_INT.
		updateCheckNoInt(dbOP);
		
		String strExtraCon = "";
		boolean bolShowSummary = false;
		boolean bolShowCancelledChk = true;
		if(WI.fillTextValue("show_cancelled").length() == 0) {
			bolShowCancelledChk = false;
		}
		if(WI.fillTextValue("show_summary").equals("1")) {
			bolShowSummary = true;
		}
		
		// Three query shapes: a per-bank, per-status summary; live checks, excluding cancelled
		// ones unless the work tables are used; or cancelled checks with their reason. When the
		// chosen shape has no WHERE clause, the conditions appended below with "and" extend the ON
		// clause of the last inner join, which filters the rows the same way.
		if(bolShowSummary) {
			strSQLQuery = "select AC_COA_BANKCODE.BANK_CODE,bank_name,sum(AMOUNT),count(*),chk_stat from "+strJVTempTableCHK+" "+
				"join AC_COA_BANKCODE on (AC_COA_BANKCODE.bank_index = "+strJVTempTableCHK+".bank_index) "+
				"join "+strJVTempTable+" on ("+strJVTempTable+".jv_index = "+strJVTempTableCHK+".CD_index) ";
		}
		else if(!bolShowCancelledChk) {
			strSQLQuery = "select CHK_INDEX,"+strJVTempTableCHK+".BANK_INDEX,AC_COA_BANKCODE.BANK_CODE,"+
				"CHECK_NO,AMOUNT,"+strJVTempTableCHK+".PAYEE_NAME,CHK_DATE,CHK_STAT,ac_coa.complete_code,"+
				"ac_coa.coa_index,jv_number,chk_release_date from "+strJVTempTableCHK+" "+
				"join AC_COA_BANKCODE on (AC_COA_BANKCODE.bank_index = "+strJVTempTableCHK+".bank_index) "+
				"join "+strJVTempTable+" on ("+strJVTempTable+".jv_index = "+strJVTempTableCHK+".CD_index) "+
				"join ac_coa on (ac_coa.coa_index = "+strJVTempTableCHK+".CD_COA_INDEX) ";
			if(!bolIsTempTable)
				strSQLQuery +=" where not exists (select * from AC_CD_CHECK_DTL_CANCELLED where "+
					" AC_CD_CHECK_DTL_CANCELLED.CHK_INDEX = "+strJVTempTableCHK+".CHK_INDEX) ";
		}
		else {//mark cancelled checks with status 3 before listing them.
			// Cancelled checks are shown with status 3. Auto-commit is turned off first, and the
			// rollback after reading reverts this update, so the status change lasts only for the
			// query.
			dbOP.forceAutoCommitToFalse();
			strSQLQuery = "update AC_CD_CHECK_DTL_CANCELLED set CHK_STAT = 3";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
		
			strSQLQuery = "select CHK_INDEX,AC_CD_CHECK_DTL_CANCELLED.BANK_INDEX,AC_COA_BANKCODE.BANK_CODE,CHECK_NO,AMOUNT,AC_CD_CHECK_DTL_CANCELLED.PAYEE_NAME,CHK_DATE,CHK_STAT,ac_coa.complete_code,ac_coa.coa_index,"+
					strJVTempTable+".jv_number,reason_ from AC_CD_CHECK_DTL_CANCELLED "+
				"join AC_COA_BANKCODE on (AC_COA_BANKCODE.bank_index = AC_CD_CHECK_DTL_CANCELLED.bank_index) "+
				"join "+strJVTempTable+" on ("+strJVTempTable+".jv_index = AC_CD_CHECK_DTL_CANCELLED.CD_index) "+
				"join ac_coa on (ac_coa.coa_index = AC_CD_CHECK_DTL_CANCELLED.CD_COA_INDEX) ";
		}
		
		// Action 4 limits the list to the checks of the requested voucher; action 3 to one check.
		if(iAction == 4) {//show only what was requested.
			strSQLQuery += " and "+strJVTempTableCHK+".Cd_index = "+strCDIndex;
		}
		
		try{
			if(iAction == 3)//edit request. 
				strSQLQuery += " and chk_index = "+strInfoIndex;
			else if(iAction == 6 || iAction == 7) {// go to mass release
				String strChkDateFr = WI.fillTextValue("chk_release_date_fr");
				String strChkDateTo = WI.fillTextValue("chk_release_date_to");
				if(strChkDateFr.length() > 0) {
					if(strChkDateTo.length() > 0) {
						strExtraCon += " and chk_release_date between '"+ConversionTable.convertTOSQLDateFormat(strChkDateFr)+"' and '"+
							ConversionTable.convertTOSQLDateFormat(strChkDateTo)+"'";
					}
					else {
						strExtraCon += " and chk_release_date ='"+ConversionTable.convertTOSQLDateFormat(strChkDateFr)+"'";
					}
				}		
				strChkDateFr = WI.fillTextValue("chk_date_fr");
				strChkDateTo = WI.fillTextValue("chk_date_to");
				if(strChkDateFr.length() > 0) {
					if(strChkDateTo.length() > 0) {
						strExtraCon += " and CHK_DATE between '"+ConversionTable.convertTOSQLDateFormat(strChkDateFr)+"' and '"+
							ConversionTable.convertTOSQLDateFormat(strChkDateTo)+"'";
					}
					else {
						strExtraCon += " and CHK_DATE ='"+ConversionTable.convertTOSQLDateFormat(strChkDateFr)+"'";
					}
				}
				else if(WI.fillTextValue("jv_month").length() > 0){
					// jv_month is zero based. The last day is found by setting the 28th and
					// stepping forward until the month changes, then one day back. Example:
					// jv_month 1 (February) stops at March 1 in a leap year and steps back to the
					// 29th.
					int iMonth = Integer.parseInt(WI.fillTextValue("jv_month"));
					strChkDateFr = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth + 1)+"-01";
					Calendar cal = Calendar.getInstance();	
					cal.set(Integer.parseInt(WI.fillTextValue("jv_year")), iMonth,28);
					while(cal.get(Calendar.MONTH) == iMonth) 
						cal.add(Calendar.DATE, 1);
					cal.add(Calendar.DATE, -1);
					strChkDateTo = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth + 1)+"-"+cal.get(Calendar.DATE);
					strExtraCon +=  " and CHK_DATE between '"+strChkDateFr+"' and '"+strChkDateTo+"'";
				}
				
				// For live checks the bank filter goes into strExtraCon, so the totals of action 7
				// and the summary of action 6 use it too; for cancelled checks it is added only to
				// the main query.
				if(WI.fillTextValue("bank_index").length() > 0) {
					if(WI.fillTextValue("show_cancelled").length() == 0)
						strExtraCon += " and "+strJVTempTableCHK+".BANK_INDEX ="+WI.fillTextValue("bank_index");
					else
						strSQLQuery += " and AC_CD_CHECK_DTL_CANCELLED.BANK_INDEX ="+WI.fillTextValue("bank_index");
				}
				
				if(WI.fillTextValue("voucher_no").length() > 0) {
					strSQLQuery += " and "+strJVTempTable+".jv_number like '"+
						ConversionTable.replaceString(WI.fillTextValue("voucher_no"), "'", "''")+"%'";
				}
				
				if(strChkNo.length() > 0)
					strSQLQuery += " and check_no="+WI.getInsertValueForDB(strChkNo, true, null);
				else if(strChkStat.length() > 0)
					strSQLQuery += " and CHK_STAT="+strChkStat;
				
				strSQLQuery += strExtraCon;
				
				if(bolShowSummary) 
					strSQLQuery += " group by bank_code,bank_name,chk_stat order by bank_code,chk_stat";
				else if(WI.fillTextValue("order_by").length() > 0) {
					// Sort choices: check number (numeric first for live checks), amount
					// descending, or any column name matching the pattern, optionally with asc or
					// desc; other values leave the list unordered.
					if(WI.fillTextValue("order_by").equals("check_no")) {
						if(bolShowCancelledChk) 
							strSQLQuery +=" order by check_no";						
						else						
							strSQLQuery +=" order by CHECK_NO_INT, check_no";
					}
					else if(WI.fillTextValue("order_by").startsWith("amount"))
						strSQLQuery +=" order by amount desc";
					else if(WI.fillTextValue("order_by").matches("[A-Za-z0-9_.]+( asc| desc)?"))
						strSQLQuery +=" order by "+WI.fillTextValue("order_by")+",check_no";
				}
				else {
					if(WI.fillTextValue("show_cancelled").length() == 0)
						strSQLQuery +=" order by chk_date,"+strJVTempTableCHK+".bank_index, check_no";
					else
						strSQLQuery +=" order by chk_date,AC_CD_CHECK_DTL_CANCELLED.bank_index, check_no";
				}
			}
			else
				strSQLQuery += " order by "+strJVTempTableCHK+".bank_index, check_no";
			
			//I have to get totals here. 		
			if(iAction == 7) {
				// Action 7 replaces the query with totals per status over checks with a positive
				// amount, keeping only the strExtraCon filters, and returns three entries per
				// status: formatted sum, count and status.
				strSQLQuery = "select sum(AMOUNT),count(*),chk_stat from "+strJVTempTableCHK+" "+
					" where amount > 0 "+strExtraCon+
					" group by chk_stat order by chk_stat";
			}
		
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				if(iAction == 7) {
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(1), true));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
				}
				else if(bolShowSummary) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
				}
				else {
					// Row layout for lists: check index, bank index, bank code, check number,
					// formatted amount, payee, check date, status, account code, account index,
					// voucher number, then the release date, or the cancel reason when listing
					// cancelled checks.
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(5), true));

					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(7)));
					vRetResult.addElement(rs.getString(8));
					vRetResult.addElement(rs.getString(9));
					vRetResult.addElement(rs.getString(10));
					vRetResult.addElement(rs.getString(11));	//jv_number
					if(bolShowCancelledChk)
						vRetResult.addElement(rs.getString(12));
					else
						vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(12),true));
					if(iAction == 6)
						dTotalCheckMade += rs.getDouble(5);
				}
			}
			rs.close();
			// The two totals go in front, so the list starts with dTotalBal and then
			// dTotalCheckMade. For action 6 dTotalCheckMade is the sum of the listed checks; for 3
			// and 4 it is the voucher's check total computed earlier.
			vRetResult.insertElementAt(Double.toString(dTotalCheckMade), 0);
			vRetResult.insertElementAt(Double.toString(dTotalBal), 0);
			
			dbOP.rollbackOP();//undo the temporary changes made for listing.
			if(iAction == 6) {//I have to get summary. 
				// Action 6 puts in front a summary of uncleared checks (status 0) per bank and
				// fund group, three entries each, so its result is [summary, balance, total made,
				// rows...].
				strSQLQuery = "select bank_code, FG_NAME, sum(amount) from "+strJVTempTableCHK+" "+
					"join AC_COA_BANKCODE on (AC_COA_BANKCODE.bank_index = "+strJVTempTableCHK+".bank_index) "+
					"join AC_COA_FG on (AC_COA_FG.fg_index = AC_COA_BANKCODE.FUND_GROUP_INDEX) "+
					" where chk_stat = 0 "+strExtraCon +" group by fg_name,bank_code order by bank_code";
				
				Vector vSummary = new Vector();
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vSummary.addElement(rs.getString(1));
					vSummary.addElement(rs.getString(2));
					vSummary.addElement(CommonUtil.formatFloat(rs.getDouble(3), true));
				}
				rs.close();
				vRetResult.insertElementAt(vSummary, 0);
			}
			
		}
		catch (SQLException sqlE) {
			dbOP.rollbackOP();
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			return null;
		}

		return vRetResult;
	} 
	
	



	/**
	 * Fills CHECK_NO_INT for checks that lack it, in one batch. A leading "*" is dropped, blank
	 * numbers and numbers containing a space are skipped and stay NULL, and other non-numeric
	 * values are stored as 0. Example: "*000451" becomes 451, "12A" becomes 0, and "12 A" is left
	 * for a later call. Errors only set strErrMsg.
	 */
	public void updateCheckNoInt(DBOperation dbOP){
	PreparedStatement pstmtIns = null;
	String strSQLQuery = null;
	ResultSet rs = null;
	WebInterface WI = new WebInterface();
		try{
		pstmtIns = dbOP.getPreparedStatement("update AC_CD_CHECK_DTL set CHECK_NO_INT = ? where chk_index = ?");
		strSQLQuery = "select check_no, chk_index from AC_CD_CHECK_DTL where CHECK_NO_INT is null";
		rs = dbOP.executeQuery(strSQLQuery);
		int iVal = 0;
		String strTemp = null;
		while(rs.next()){
			strTemp = WI.getStrValue(rs.getString(1));
			if(strTemp.length() == 0)
				continue;
			pstmtIns.setInt(2, rs.getInt(2));
			if(strTemp.startsWith("*"))
				strTemp = strTemp.substring(1);		
			if(strTemp.indexOf(" ") > -1)
				continue;
			try{
				Long.parseLong(strTemp);
			}catch(NumberFormatException nfe){
				strTemp = "0";
			}
			pstmtIns.setLong(1, Long.parseLong(strTemp));	
			pstmtIns.addBatch();
		}
		rs.close();
		pstmtIns.executeBatch();
		}catch(SQLException sqlE){
		sqlE.printStackTrace();
		this.strErrMsg = "Error in SQLQuery.";
		System.out.println(strSQLQuery);
		return;
		}
	}
	/**
	 * Cancels disbursements or checks by moving their rows to the cancelled tables. Action 0
	 * cancels a whole disbursement with its checks, 1 cancels selected checks, and any other
	 * action records the cancellation of a disbursement number that is not in AC_JV. Every path
	 * returns null; success and failure differ only in the text left in strErrMsg.
	 */
	public Vector operateOnCancellCDOrCheck(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			this.strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		String strCDNumber = WI.fillTextValue("cd_index");
		String strCDIndex = null;
		if(strCDNumber.length() == 0){
			this.strErrMsg = "Please encode cash dibursement number.";
			return null;
		}
		// escape quotes, the number is used inside SQL string literals
		strCDNumber = strCDNumber.replace("'", "''");
		strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCDNumber+"' and is_cd = 1";
		strCDIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
	
		String strReason = WI.fillTextValue("reason");
		String strCancelDate = WI.fillTextValue("cancel_date");
		if(strCancelDate.length() == 0){
			this.strErrMsg = "Please enter cancel Date.";
			return null;
		}
		strCancelDate = ConversionTable.convertTOSQLDateFormat(strCancelDate);
		if(strCancelDate == null){
			this.strErrMsg = "Wrong Cancel Date format.";
			return null;
		}
		// A disbursement already used by a supplier payment request cannot be cancelled; this
		// applies to every action except check cancellation.
		if(iAction != 1){
			strSQLQuery = "select payment_req_index from AC_AP_PMT_REQUEST where cd_paid_index = "+strCDIndex;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strSQLQuery != null){
				this.strErrMsg = "Can't cancel CD. Already used in Supplier Payment. Please delete payment first before invalidating CD.";
				return null;
			}
		}
	
		if(iAction == 0){
			if(strCDIndex == null){
				this.strErrMsg = "Cash disbursement information not found.";
				return null;
			}		
			// Cancelling a whole disbursement requires no cleared check (status 1) and an unlocked
			// voucher.
			strSQLQuery = "select count(*) from AC_CD_CHECK_DTL where CHK_STAT = 1 and cd_index = "+strCDIndex;
			try{
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			if(rs.getInt(1) > 0){
				rs.close();
				this.strErrMsg = "Can't cancell Voucher. Check is already cleared.";
				return null;
			}
			rs.close();
			strSQLQuery = "select jv_index from AC_jv where is_locked = 0 and jv_index = "+strCDIndex;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next() == false){
				rs.close();
				this.strErrMsg = "Failed to cancel. Voucher is locked.";
				return null;
			}
			rs.close();
                // mark the payment linked to the voucher and its payables as deleted.
                dbOP.forceAutoCommitToFalse();
                // A student payment linked to the voucher is marked invalid and deleted, and its
                // payable rows likewise, in the same transaction as the move.
                strSQLQuery = "select payment_index from fa_stud_payment where jv_index = "+strCDIndex;
                String strPmtIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
                if(strPmtIndex != null){
                    strSQLQuery = "update fa_stud_payment set is_valid = 0, is_del = 1,LAST_MODIFY_DATE ='"+
                            WI.getTodaysDate()+"',MODIFIED_BY = "+strAuthID+
                            ",MODIFY_REASON = 'Voucher deleted.' where payment_index = "+strPmtIndex;
                    if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
                        this.strErrMsg = "Failed to remove refund/Debit-Credit: Code 1";
                        return null;
                    }
                    strSQLQuery = "update fa_stud_payable set is_valid = 0, is_del = 1 where refund_to_pmt_index = "+
                            strPmtIndex;
                    if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
                        this.strErrMsg = "Failed to remove refund/Debit-Credit: Code 2";
                        return null;
                    }
                    
                }
                
			// The header is copied to AC_JV_CANCELLED with cancel date, user and reason before the
			// AC_JV row is deleted, and checks are copied with cancel date and user before their
			// delete; the AC_JV_DC lines stay under the old index, from which
			// operateOnUndeleteCDCheck moves them back.
			strSQLQuery = "insert into AC_JV_CANCELLED select JV_INDEX,JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,"+
							"IS_LOCKED,LOCK_DATE,JV_TYPE"+
							",IS_CD,PAYEE_NAME,IS_GIVEN_PAYEE,DATE_GIVEN,'"+strCancelDate+"',"+strAuthID+","+
							WI.getInsertValueForDB(strReason,true,null)+
							", null,FUND_INDEX_, GL_TYPE, RESPONSIBILITY_CENTER, "+
                                                        "RESPONSIBILITY_CODE from ac_jv where jv_index ="+strCDIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg = "Error in moving CD information.";
				return null;
			}
			strSQLQuery = "delete from AC_JV where jv_index = "+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg = "Error in removing CD Information.";
				dbOP.rollbackOP();
				return null;
			}
			
			strSQLQuery = "insert into AC_CD_CHECK_DTL_CANCELLED select CHK_INDEX,CD_INDEX,CD_COA_INDEX,BANK_INDEX,CHECK_NO,"+
						"AMOUNT,CHK_DATE,CHK_STAT,PAYEE_NAME,'"+strCancelDate+"',"+strAuthID+
						",null,chk_release_date, CHECK_NO_INT from AC_CD_CHECK_DTL where CD_INDEX ="+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				dbOP.rollbackOP();
				this.strErrMsg = "Error in moving check information.";
				return null;
			}
			
			strSQLQuery = "delete from AC_CD_CHECK_DTL where CD_INDEX = "+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg = "Error in removing CD Information.";
				dbOP.rollbackOP();
				return null;
			}
			
			}catch(SQLException sqlE){
				dbOP.rollbackOP();
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		
			dbOP.commitOP();
			this.strErrMsg = "Cash Disbursement and Check informations removed successfully.";
			return null;
		}else if(iAction == 1){ //action 1
			// Only checks named in the displayed rows (_{i}) with an integer index, still present
			// and not cleared (status 1), are collected; cleared ones are skipped without a
			// message.
			int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"),"0"));
			if(iMaxDisp == 0){
				this.strErrMsg = "No check in display.";
				return null;
			}
			//collect the selected checks that are not yet cleared.
			PreparedStatement pstmtChk = null;
			String strChkIndex = null;
			String strTemp = null;
			strSQLQuery = "select CHK_STAT from AC_CD_CHECK_DTL where CHK_INDEX = ?";
			try{
			pstmtChk = dbOP.getPreparedStatement(strSQLQuery);
			
			for(int i =0; i < iMaxDisp; i++){
				strTemp = WI.fillTextValue("_"+i);
				if(strTemp.length() == 0)
					continue;
				// the index is placed in an IN list below, so only plain numbers are taken
				if(!strTemp.matches("-?\\d+"))
					continue;
				pstmtChk.setString(1,strTemp);
				rs = pstmtChk.executeQuery();
				if(rs.next() == false){
					rs.close();
					continue;
				}
				
				if(rs.getInt(1) == 1){
					rs.close();
					continue;
				}
				rs.close();
				if(strChkIndex == null)
					strChkIndex = strTemp;
				else
					strChkIndex += ","+strTemp;
			}
			if(strChkIndex == null){
				this.strErrMsg = "Please check atleast one check to cancel.";
				return null;
			}
			
			// Selected checks are copied with cancel date, user and reason, then deleted, in one
			// transaction.
			strSQLQuery = "insert into AC_CD_CHECK_DTL_CANCELLED  select CHK_INDEX,CD_INDEX,CD_COA_INDEX,BANK_INDEX,CHECK_NO,"+
						"AMOUNT,CHK_DATE,CHK_STAT,PAYEE_NAME,'"+strCancelDate+"',"+strAuthID+
						","+WI.getInsertValueForDB(strReason,true,null)+
						",chk_release_date, check_no_int from AC_CD_CHECK_DTL where CHK_INDEX in ("+strChkIndex+")";
			dbOP.forceAutoCommitToFalse();
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			strSQLQuery = "delete from AC_CD_CHECK_DTL where CHK_INDEX in ("+strChkIndex+")";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
				
			}catch(SQLException sqlE){
				dbOP.rollbackOP();
				this.strErrMsg = "Error in removing check information.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			dbOP.commitOP();
			this.strErrMsg = "Check information removed successfully.";
			return null;	
		}

		// The last path only records a number missing from AC_JV; a number that exists there must
		// be cancelled through action 0.
		if(strCDIndex != null){
			this.strErrMsg = "Illigal delete action. Please refresh page and click delete again.";
			return null;
		}
		
		strSQLQuery = "select jv_index from AC_JV_CANCELLED where jv_number = '"+strCDNumber+"'";
		try{
		rs = dbOP.executeQuery(strSQLQuery);
		if(rs.next()){
			rs.close();
			this.strErrMsg ="CD already cancelled.";
			return null;
		}
		rs.close();
	
		
		//insert into AC_JV_CANCELLED 
		strSQLQuery = "insert into AC_JV_CANCELLED (JV_NUMBER,CHK_NO,DATE_TIME_CANCELLED,CANCELLED_BY, reason)"+
						" values ('"+strCDNumber+"',"+WI.getInsertValueForDB(WI.fillTextValue("chk_no"),true,null)+
						",'"+strCancelDate + "',"+strAuthID+","+WI.getInsertValueForDB(strReason,true, null)+")";
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			throw new SQLException();
		
		}catch(SQLException sqlE){
			this.strErrMsg ="Error in Saving cancel CD Information. Please try again.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		this.strErrMsg ="Cancel CD Information saved successfully.";
		return null;		
	}
	
	/**
	 * Reverses cancellations: action 2 restores one cancelled check, action 1 restores a whole
	 * cancelled disbursement, and other actions look up a voucher number and list its cancelled
	 * checks. c_index carries the voucher index and i_index the cancelled check index.
	 */
	public Vector operateOnUndeleteCDCheck(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			this.strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		String strCDIndex = WI.fillTextValue("c_index");
		if(strCDIndex.length() == 0 && iAction < 4){
			this.strErrMsg= "Vourcher Reference index is missing.";
			return null;
		}
		// the index is placed directly in the queries, so only plain numbers are taken
		if((iAction == 1 || iAction == 2) && !strCDIndex.matches("-?\\d+")){
			this.strErrMsg= "Invalid voucher reference index.";
			return null;
		}
		String strInfoIndex = WI.fillTextValue("i_index");
		if(strInfoIndex.length() == 0 && iAction == 2){
			this.strErrMsg= "Reference index is missing.";
			return null;
		}
		if(iAction == 2 && !strInfoIndex.matches("-?\\d+")){
			this.strErrMsg= "Invalid reference index.";
			return null;
		}
		if(iAction == 2){
			// A single check comes back only while its voucher is live; restoring inserts a new
			// check row, so it gets a new CHK_INDEX.
			strSQLQuery = "select JV_INDEX from AC_JV_CANCELLED where jv_index = "+strCDIndex;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strSQLQuery != null){
				this.strErrMsg= "CD is already cancelled. Please un-cancel CD to uncancel Checks made.";
				return null;
			}		
				
			dbOP.forceAutoCommitToFalse();
			strSQLQuery = "insert into AC_CD_CHECK_DTL (CD_INDEX,CD_COA_INDEX,BANK_INDEX,CHECK_NO,AMOUNT,CHK_DATE,CHK_STAT,PAYEE_NAME) "+
							"select CD_INDEX,CD_COA_INDEX, BANK_INDEX,CHECK_NO,AMOUNT,CHK_DATE,CHK_STAT,PAYEE_NAME from AC_CD_CHECK_DTL_CANCELLED "+
							"where CHK_INDEX = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to un-cancel. Error in SQLQuery.";
				return null;
			}
			
			strSQLQuery = "delete from AC_CD_CHECK_DTL_CANCELLED where chk_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to un-cancel. Error in SQLQuery.";
				dbOP.rollbackOP();
				return null;
			}
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			return new Vector();			
		}else if(iAction == 1){
			String strCDNumber = null;
			String strNewCDIndex = null;
			// Restoring a disbursement needs its cancelled row and a number not reused in AC_JV
			// since.
			strSQLQuery = "select JV_NUMBER from AC_JV_CANCELLED where jv_index = "+strCDIndex;
			strCDNumber = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strCDNumber == null){
				this.strErrMsg= "CD is not cancelled.";
				return null;
			}
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCDNumber+"'";
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strSQLQuery != null){
				this.strErrMsg= "Voucher Number of this cancelled CD exists.";
				return null;
			}
		
			dbOP.forceAutoCommitToFalse();
		
			//first insert here...
			strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,IS_LOCKED,LOCK_DATE,JV_TYPE,IS_CD,PAYEE_NAME,IS_GIVEN_PAYEE,DATE_GIVEN) "+
							 "select JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,IS_LOCKED,LOCK_DATE,JV_TYPE,IS_CD,PAYEE_NAME,IS_GIVEN_PAYEE,DATE_GIVEN from AC_JV_CANCELLED "+
							 "where jv_index="+strCDIndex;
			// Only the listed header columns are copied back, and the inserted header gets a new
			// jv_index, read back by number.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to Un-cancel. Error in SQLQuery. Step : 01";
				return null;
			}
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCDNumber+"'";
			strNewCDIndex = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strNewCDIndex == null){
				this.strErrMsg= "Unknown error in recovering Voucher Information.";
				dbOP.rollbackOP();
				return null;
			}
		
			// Checks are restored under the new index, and lines and groups still stored under the
			// old index are moved to the new one before the cancelled rows are deleted.
			strSQLQuery = "insert into AC_CD_CHECK_DTL (CD_INDEX,CD_COA_INDEX,BANK_INDEX,CHECK_NO,AMOUNT,CHK_DATE,CHK_STAT,PAYEE_NAME) "+
							"select "+strNewCDIndex+",CD_COA_INDEX, BANK_INDEX,CHECK_NO,AMOUNT,CHK_DATE,"+
						"CHK_STAT,PAYEE_NAME from AC_CD_CHECK_DTL_CANCELLED where cd_index = "+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to Un-cancel. Error in SQLQuery. Step : 02.";
				dbOP.rollbackOP();
				return null;
			}
			
			//update other tables....
			strSQLQuery = "update AC_JV_DC set jv_index ="+strNewCDIndex+" where jv_index="+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to Un-cancel. Error in SQLQuery. Step : 03.";
				dbOP.rollbackOP();
				return null;
			}
			strSQLQuery = "update AC_JV_DC_GROUP set jv_index ="+strNewCDIndex+" where jv_index="+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to Un-cancel. Error in SQLQuery. Step : 04.";
				dbOP.rollbackOP();
				return null;
			}
	
			strSQLQuery = "delete from AC_CD_CHECK_DTL_CANCELLED where cd_index = "+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to Un-cancel. Error in SQLQuery. Step : 05.";
				dbOP.rollbackOP();
				return null;
			}
	
			strSQLQuery = "delete from AC_JV_CANCELLED where jv_index = "+strCDIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				this.strErrMsg= "Failed to Un-cancel. Error in SQLQuery. Step : 06.";
				dbOP.rollbackOP();
				return null;
			}

			dbOP.commitOP();
			return new Vector();
		}
		
		// escape quotes, the number is used inside SQL string literals
		String strVoucherNo = WI.fillTextValue("cd_index").replace("'", "''");
		// The lookup result starts with "0" and the live index, or "1" and the cancelled index,
		// followed by five entries per cancelled check: index, number, formatted amount, date and
		// bank code.
		strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strVoucherNo+"'";
		strCDIndex = dbOP.getResultOfAQuery(strSQLQuery,0);
		if(strCDIndex != null){
			vRetResult.addElement("0");
			vRetResult.addElement(strCDIndex);
		}else{
			strSQLQuery = "select jv_index from AC_JV_CANCELLED where jv_number = '"+strVoucherNo+"'";
			strCDIndex = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strCDIndex == null){
				this.strErrMsg= "Invalid Voucher Number.";
				return null;
			}
			vRetResult.addElement("1");
			vRetResult.addElement(strCDIndex);
		}
		strSQLQuery = "select CHK_INDEX,CHECK_NO,AMOUNT,CHK_DATE,bank_code from AC_CD_CHECK_DTL_CANCELLED "+ 
						"join AC_COA_BANKCODE on (AC_COA_BANKCODE.bank_index = AC_CD_CHECK_DTL_CANCELLED.bank_index)"+
						" where cd_index="+strCDIndex+" order by check_no";
				
		try{			
		rs = dbOP.executeQuery(strSQLQuery);
		while(rs.next()){
		vRetResult.addElement(rs.getString(1));
		vRetResult.addElement(rs.getString(2));
		vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(3), true));
		vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4),true));
		vRetResult.addElement(rs.getString(5));
		}	
		rs.close();
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			this.strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			vRetResult = null;			
		}			
		
		return vRetResult;
	}


	
	
	/** Posts a payment and a refund (debit/credit note) to the student ledger
	for each student charged in the voucher.
	strPostDate = is the date on which the payment needs to be posted.
	strJVCDNumber = is the Voucher number that matches with number in AC_JV.JV_NUMBER */
	
	public boolean postToSLedgerJVCD(DBOperation dbOP,
					String strJVCDNumber, String strPostDate, String strPostedBy){
		// Detail rows are read once before posting, so a student with several detail rows in one
		// voucher gets one payment and one refund per row in this run; a later call skips students
		// who already hold a valid payment for this voucher with no OR number. There is no commit
		// here: the caller's transaction holds the rows.
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface();
		String strSYFrom = null;
		String strSYTo = null;
		String strSemester = null;
		String strTodaysDate = WI.getTodaysDate();
		String strTodaysTime = WI.getTodaysDate(27);
		String strJVIndex = null;

		try {
			PreparedStatement pstmtGetJVIndex = dbOP.getPreparedStatement("select jv_index from ac_jv where jv_number=?");
			pstmtGetJVIndex.setString(1, strJVCDNumber);
			rs = pstmtGetJVIndex.executeQuery();
			if(rs.next())
				strJVIndex = rs.getString(1);
			rs.close();
			if(strJVIndex == null){
				strErrMsg = "Voucher Number : "+strJVCDNumber+" not found.";
				return false;			
			}
			
			synchronized(APPLY_LOCK_JVPOST) {
				Vector vPostInfo = new Vector();
				strSQLQuery =
				"select CHARGE_TO_INDEX, AC_JV_DC_DETAIL.amount,IS_DEBIT from "+
				" AC_JV_DC_DETAIL join AC_JV_DC on (AC_JV_DC.JV_CREDIT_INDEX=AC_JV_DC_DETAIL.JV_CREDIT_INDEX) "+
				" where jv_index = "+strJVIndex+
				" and not exists (select * from fa_stud_payment where "+
				"jv_index = "+strJVIndex+
				" and or_number is null and user_index = CHARGE_TO_INDEX and is_valid = 1"+
				")";
			
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vPostInfo.addElement(rs.getString(1));
					vPostInfo.addElement(rs.getString(2));
					vPostInfo.addElement(rs.getString(3));
				}
				rs.close();
				// Nothing left to post counts as success.
				if(vPostInfo.size() == 0) // just go back
					return true;
				
				PreparedStatement pstmtGetCurSY = null,pstmtGetMaxPmtIndex = null,
									pstmtInsPayment = null, pstmtGetPmtIndex = null, pstmtInsRefund = null;
				String strAmountPaid = null;
				
				// The student's term is the most recent valid curriculum row by school year and
				// semester order; without one the payment is filed under school year and semester
				// 0.
				strSQLQuery = "select sy_from,sy_to, semester from stud_curriculum_hist "+
				"join semester_sequence on (semester = semester_val)"+
				" where is_valid = 1 and user_index = ? order by sy_from desc, semester_val desc";
				pstmtGetCurSY = dbOP.getPreparedStatement(strSQLQuery);
				// The highest payment index before the insert is noted so the new row can be found
				// afterwards as the one with a larger index, the same voucher and this call's
				// create date and time.
				strSQLQuery = "select max(payment_index) from fa_stud_payment where user_index=?";
				pstmtGetMaxPmtIndex = dbOP.getPreparedStatement(strSQLQuery);
				strSQLQuery = "insert into fa_stud_payment (USER_INDEX,PAYMENT_FOR,PAYMENT_TYPE,amount,PMT_SCH_INDEX,"+
				"DATE_PAID,jv_index,SY_FROM,SY_TO,SEMESTER,CREATE_DATE,CREATE_TIME,CREATED_BY,IS_STUD_TEMP) values"+
				" (?,5,3,?,-1,?, "+strJVIndex+",?,?,?,'"+strTodaysDate+"',"+strTodaysTime+",?,0)";
				pstmtInsPayment = dbOP.getPreparedStatement(strSQLQuery);
				pstmtInsPayment.setString(3, strPostDate);
				pstmtInsPayment.setString(7, strPostedBy);
				strSQLQuery = "select payment_index from fa_stud_payment where user_index=? and jv_index = "+strJVIndex+
					" and create_date='"+strTodaysDate+"' and create_time="+strTodaysTime+" and payment_index > ?";
				pstmtGetPmtIndex = dbOP.getPreparedStatement(strSQLQuery);
				
				strSQLQuery = "insert into fa_stud_refund(USER_INDEX,RECEIPT_NUMBER,REFUND_FOR,REFUND_TO_PMT_INDEX,"+
							"REFUND_MODE,AMOUNT,REFUND_DATE,SY_FROM,SY_TO,SEMESTER,ENCODED_BY,CREATE_DATE,REFUND_NOTE) "+ 
							"values (?,?,0,?,0,?,?,?,?,?,?,'"+strTodaysDate+"',?)";
				pstmtInsRefund = dbOP.getPreparedStatement(strSQLQuery);
				pstmtInsRefund.setString(5, strPostDate);
				pstmtInsRefund.setString(9, strPostedBy);
				HRUtil hrUtil = new HRUtil();
				
				boolean bolIsDebit = false; //default credit
				String strRefundRefNumber = null;
				String strPmtIndex = null;
				String strRefundNote = null;
				String strMaxPmtIndex = null;
				for(int i = 0; i < vPostInfo.size(); i +=3){
					pstmtGetCurSY.setString(1, (String)vPostInfo.elementAt(i));
					rs = pstmtGetCurSY.executeQuery();
					if(rs.next()){						
						strSYFrom = rs.getString(1);
						strSYTo = rs.getString(2);
						strSemester = rs.getString(3);
					}else {
						strSYFrom = "0";
						strSYTo = "0";
						strSemester = "0";
					}
					rs.close();
					
					pstmtGetMaxPmtIndex.setString(1, (String)vPostInfo.elementAt(i));
					rs = pstmtGetMaxPmtIndex.executeQuery();
					rs.next();
					strMaxPmtIndex = WI.getStrValue(rs.getString(1), "0");
					rs.close();
					
					pstmtInsPayment.setString(1, (String)vPostInfo.elementAt(i));
					strAmountPaid = (String)vPostInfo.elementAt(i+1); //amt Paid.
					
					if (vPostInfo.elementAt(i+2).equals("1"))
						bolIsDebit = true;
					else 
						bolIsDebit = false;
					
					// A detail on a debit line is stored as a negative payment and a positive
					// refund noted "Debit Note"; a credit detail is the reverse and noted "Credit
					// Note". Example: a 500 debit detail gives payment −500 and refund 500.
					if (bolIsDebit)
						pstmtInsPayment.setString(2, "-"+strAmountPaid);
					else
						pstmtInsPayment.setString(2, strAmountPaid);
					
					pstmtInsPayment.setString(4, strSYFrom);
					pstmtInsPayment.setString(5, strSYTo);
					pstmtInsPayment.setString(6, strSemester);
					if (pstmtInsPayment.executeUpdate() == -1)
						throw new SQLException();
					
					//fetch the payment index.
					pstmtGetPmtIndex.setString(1, (String)vPostInfo.elementAt(i));
					pstmtGetPmtIndex.setString(2, strMaxPmtIndex);
					rs = pstmtGetPmtIndex.executeQuery();
					rs.next();
					strPmtIndex = rs.getString(1);
					rs.close();
					
					// The refund reference comes from HRUtil's generateIDInYYMMSeries over
					// fa_stud_refund.receipt_number; when it returns null, HRUtil's message is
					// copied and the SQLException path reports failure.
					strRefundRefNumber = hrUtil.generateIDInYYMMSeries(dbOP, "fa_stud_refund","receipt_number","refund_index");
					if(strRefundRefNumber == null){
						strErrMsg = hrUtil.getErrMsg();
						throw new SQLException();
					}
					pstmtInsRefund.setString(1, (String)vPostInfo.elementAt(i));
					pstmtInsRefund.setString(2, strRefundRefNumber);
					pstmtInsRefund.setString(3, strPmtIndex);
					
					if (bolIsDebit){//log as debit memo, payment index negate payment amount.
						strRefundNote = "Debit Note : Voucher Number : "+strJVCDNumber;		
						pstmtInsRefund.setString(4, strAmountPaid);
					}else{//log as Credit memo REFUND_TO_PMT_INDEX is same as payment index.
						strRefundNote = "Credit Note : Voucher Number : "+strJVCDNumber;
						pstmtInsRefund.setString(4, "-"+strAmountPaid);
					}
					pstmtInsRefund.setString(6, strSYFrom);
					pstmtInsRefund.setString(7, strSYTo);
					pstmtInsRefund.setString(8, strSemester);
					pstmtInsRefund.setString(10, strRefundNote);
					if (pstmtInsRefund.executeUpdate() == -1)
						throw new SQLException();					
				}//end of for loop
			}//synch.
			return true; 
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query. Please try again.";
			return false;
		}
	}
	
	//iAction 1 = Add/Drop, 2 = Scholarship.
	public Vector createJVAddlJVType(DBOperation dbOP, HttpServletRequest req, int iAction){
		// Builds system journal vouchers: action 1 from locked, unlinked add/drop fee adjustments,
		// action 2 from temporary scholarship adjustments ready for a voucher. Each creates an
		// auto-numbered voucher dated today with is_cd 0 and returns [voucherNumber]; other
		// actions return null.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface();
		String strJVIndex = null;
	 
		String strJVDate = WI.getTodaysDate();
	
	
	
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null ) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		if (iAction == 1) {//Add drop
			// The mapping rows (map_type below 2) give seven entries each: type, debit code and
			// name, credit code and name, debit and credit account index. The first row serves add
			// adjustments and the second drops.
			strSQLQuery = "select map_type,dCOA.complete_code, dCOA.account_name, cCOA.complete_code, cCOA.account_name,debit_coa,credit_coa from AC_COA_MAPPING "+
			"join ac_coa as dCOA on (dCOA.coa_index = debit_coa) join ac_coa as cCOA on (cCOA.coa_index = credit_coa) where map_type <2 "+
			"order by map_type";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				boolean bolAddDropAdded = true;
				while(rs.next()) {
					// bolAddDropAdded flips per row starting from true, so it is true again only
					// after an even number of rows; an odd count or no rows stops here.
					bolAddDropAdded = !bolAddDropAdded;
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));//get the COA index too. 	
					vRetResult.addElement(rs.getString(7));
				}
				rs.close();
				if(vRetResult.size() == 0 || bolAddDropAdded == false) {
					strErrMsg= "Please create add/drop coa mapping. Can't proceed."; 
					return null;
				}
				dbOP.forceAutoCommitToFalse(); 
				
			  synchronized(APPLY_LOCK_JVNUM){
				  int iGroupNumber;
		    // create the Voucher number.
				String strJVNumber = autoGenCDJV(dbOP, 0, false);
				if (strJVNumber == null){
					strErrMsg = "Failed to create auto number.";
					dbOP.rollbackOP();
					return null;
				}
		// create the Voucher
				strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,"+
				"ENCODED_BY,IS_LOCKED,jv_type,is_cd) values ('"+strJVNumber+"',"+
				"'"+strJVDate+"','"+strJVDate+"',"+strAuthID+",0,2,0)"; //jv_type = 2, is_cd = 0
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					strErrMsg = "1. Failed to save Voucher information.";
					dbOP.rollbackOP();
					return null;
				}
				// get the added voucher and create the group.	
				strSQLQuery = "select jv_index from ac_jv where jv_number='"+strJVNumber+"'";
				strJVIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
					
				// insertIntoJVAddDrop returns 1 when it wrote a group, 0 when there was nothing
				// and −1 on failure, and the running total is the next group number. Example: adds
				// written then drops written give 2 then 3; no adds and no drops leave 1, reported
				// as "No Add/Drop list found."; an add failure gives 0 and rolls back.
				iGroupNumber = 1 ;	
				iGroupNumber = iGroupNumber + insertIntoJVAddDrop(dbOP, true, strJVIndex, (String)vRetResult.elementAt(5),
					(String)vRetResult.elementAt(2),Integer.toString(iGroupNumber), (String)vRetResult.elementAt(6),
					(String)vRetResult.elementAt(4));
					
				if (iGroupNumber == 0) {
					dbOP.rollbackOP();
					return null;
				}
				
				iGroupNumber = iGroupNumber + insertIntoJVAddDrop(dbOP, false, strJVIndex,(String)vRetResult.elementAt(12),
						(String)vRetResult.elementAt(9),Integer.toString(iGroupNumber), (String)vRetResult.elementAt(13),
						(String)vRetResult.elementAt(11));
						
				if (iGroupNumber == 0) {
					dbOP.rollbackOP();
					return null;
				}else if (iGroupNumber == 1) {
					strErrMsg = "No Add/Drop list found.";
					dbOP.rollbackOP();
					return null;
				}
				
				//lock all add drop list.
				strSQLQuery = "update FA_FEE_HISTORY_ADJ set jv_index = "+strJVIndex+
					" where jv_index is null and IS_LOCKED = 1";
					// All locked adjustment rows not yet on a voucher are then tied to this one,
					// the same rows the totals were taken from.
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
						throw new SQLException();
					
					vRetResult = new Vector();
					vRetResult.addElement(strJVNumber);
			}//synchronized.

			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;
			}
			dbOP.commitOP();
			return vRetResult;
		}else if (iAction == 2 ) {//scholarship.
				// Scholarship: ready, non-temporary adjustments without a voucher are summed per
				// valid account; each sum becomes a debit line and their total one credit line to
				// the non-header account named "A/R - Students", all in group 1.
				strSQLQuery = "select ac_coa.COA_INDEX,ACCOUNT_NAME,sum(adjust_amt) from TEMP_FEE_ADJUST "+
				"join ac_coa on (ac_coa.complete_code = TEMP_FEE_ADJUST.coa_index) "+
				"where READY_FOR_JV=1 and IS_TEMP_STUD=0 and JV_NO is null and ac_coa.is_valid =1 "+
				"group by ac_coa.coa_index, ACCOUNT_NAME";
				
				try {
					rs = dbOP.executeQuery(strSQLQuery);
					double dTotAmount = 0d;
					while(rs.next()) {
						vRetResult.addElement(rs.getString(1));
						vRetResult.addElement(rs.getString(2));
						vRetResult.addElement(rs.getString(3));
						dTotAmount += rs.getDouble(3);
					}
					rs.close();
					if(vRetResult.size() == 0) {
						strErrMsg= "No scholarship list found."; 
						return null;
					}
					//get coa_index for A/R - students.
					String strARStudentsCOA = null;
					strSQLQuery = "select coa_index from ac_coa where account_name = 'A/R - Students' and account_type > 0";
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next())
						strARStudentsCOA = rs.getString(1);
					rs.close();
					
					dbOP.forceAutoCommitToFalse(); 
					
				  
		  // create the Voucher number.
					String strJVNumber = autoGenCDJV(dbOP, 0, false);
					if (strJVNumber == null){
						return null;
					}
		// create the Voucher
					strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,"+
					"ENCODED_BY,IS_LOCKED,jv_type,is_cd) values ('"+strJVNumber+"',"+
					"'"+strJVDate+"','"+strJVDate+"',"+strAuthID+",0,1,0)"; //jv_type = 1, is_cd = 0
					if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
						strErrMsg = "1. Failed to save Voucher information.";
						dbOP.rollbackOP();
						return null;
					}
				// get the added voucher and create the group.	
					strSQLQuery = "select jv_index from ac_jv where jv_number='"+strJVNumber+"'";
					strJVIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
					
						strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER, EXPLANATION, REMARK) values ("+
							strJVIndex+",1, 'Scholarship adjustment.',null)";
					if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
						strErrMsg = "2. Failed to save Voucher group information.";
						dbOP.rollbackOP();
						return null;
					}
					
					//credit : A/R students (Total)
					strSQLQuery = "insert into AC_JV_DC (JV_INDEX,COA_INDEX,PARTICULAR,AMOUNT,GROUP_NUMBER,IS_DEBIT) values ("+
					strJVIndex+","+strARStudentsCOA+",'A/R - Students',"+
					Double.toString(dTotAmount) + ",1, 0)";
					if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
						strErrMsg = "2. Failed to save Voucher group information.";
						dbOP.rollbackOP();
						return null;
					}
					//now write the debit to other coa index.
					strSQLQuery = "insert into AC_JV_DC (JV_INDEX,COA_INDEX,PARTICULAR,AMOUNT,GROUP_NUMBER,IS_DEBIT) values ("+
					strJVIndex+",?,?,?,1,1)";
					PreparedStatement pstmtInsJvDC = dbOP.getPreparedStatement(strSQLQuery);
					for (int i = 0; i < vRetResult.size(); i += 3) {
						pstmtInsJvDC.setString(1, (String) vRetResult.elementAt(i)); // coa_index
						pstmtInsJvDC.setString(2, (String) vRetResult.elementAt(i + 1)); // account_name
						pstmtInsJvDC.setString(3, (String) vRetResult.elementAt(i + 2)); // amount

						pstmtInsJvDC.addBatch();
					}
					pstmtInsJvDC.executeBatch();

					// The adjustments are stamped with the voucher index in jv_no, which
					// operateOnCDPettyCash action 8 later uses to copy the grants.
					strSQLQuery = "update TEMP_FEE_ADJUST set jv_no = "+strJVIndex+
					" where READY_FOR_JV=1 and IS_TEMP_STUD=0 and JV_NO is null";
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
						strErrMsg = "4. Failed to update temp. Adjustment table.";
						dbOP.rollbackOP();
						return null;
					}
					vRetResult = new Vector();
					strJVNum = strJVNumber;
					dbOP.commitOP();
					vRetResult.addElement(strJVNumber);
					return vRetResult;
					}catch(SQLException sqlE){
						strErrMsg = "3.b. Failed to save Voucher information.";
						dbOP.rollbackOP();
						sqlE.printStackTrace();
						System.out.println(strSQLQuery);
						return null;
					}
				
			}
		return null;
	}
	
	/** bolAdd = true, if this call is for add adjustment.
	Returns 1 if a group was written, 0 if there is nothing to adjust, -1 on failure.*/
	private int insertIntoJVAddDrop(DBOperation dbOP, boolean bolAdd, String strJVIndex,String strDebitCOAIndex,String
		strDebitParticular,String strGroupNo, String strCreditCOAIndex, String strCreditParticular) throws SQLException{
			// The adjustment amount is tuition minus discount plus other and regular miscellaneous
			// fees, over locked rows with no voucher. Example: tuition 3000, discount 500, other
			// 200 and misc 300 give 3000. The same total is written as a debit and a credit in
			// strGroupNo, plus a group row whose explanation counts the rows.
			String strSQLQuery = null;
			ResultSet rs = null;
			if (bolAdd)
				strSQLQuery = "select sum(TUITION_ADD - ADD_DISC + MISC_OTH_ADD + MISC_ADD) , count(*) from FA_FEE_HISTORY_ADJ "+
				"where jv_index is null and tuition_add > 0 and IS_LOCKED = 1";
			else 
				strSQLQuery = " select sum(TUITION_DRP - DRP_DISC + MISC_OTH_DRP + MISC_DRP), count(*)  from FA_FEE_HISTORY_ADJ " +
				 "where jv_index is null and  TUITION_DRP > 0 and IS_LOCKED = 1";
			
			rs = dbOP.executeQuery(strSQLQuery);
			double dTotAmount = 0d;
			int iStudCount = 0;
			// No row, or a total of 0 or less, means nothing to adjust; a NULL sum reads as 0.
			if(!rs.next() || rs.getDouble(1) <= 0d){
				rs.close();
				return 0;
			}//return if the amount is 0d
			dTotAmount = rs.getDouble(1);
			iStudCount = rs.getInt(2);
			rs.close();
			
			strSQLQuery = "insert into AC_JV_DC (JV_INDEX,COA_INDEX,PARTICULAR,AMOUNT,GROUP_NUMBER,IS_DEBIT) values ("+
			strJVIndex+","+strDebitCOAIndex+",'"+ConversionTable.replaceString(strDebitParticular,"'","''")+"',"+
			Double.toString(dTotAmount) + "," + strGroupNo + ",1)";
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				strErrMsg = "2. Failed to save Voucher information.";
				return -1;
			}
			strSQLQuery = "insert into AC_JV_DC (JV_INDEX,COA_INDEX,PARTICULAR,AMOUNT,GROUP_NUMBER,IS_DEBIT) values ("+
			strJVIndex+","+strCreditCOAIndex+",'"+ConversionTable.replaceString(strCreditParticular,"'","''")+"',"+
			Double.toString(dTotAmount)+","+strGroupNo+",0)";
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				strErrMsg = "2.b Failed to save Voucher information.";
				return -1;
			}
			String strExplanation = null;
			if (bolAdd)
				strExplanation = "Add adjustment for "+Integer.toString(iStudCount)+" student(s).";
			else 
				strExplanation = "Drop adjustment for "+Integer.toString(iStudCount)+" student(s).";
			strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX,group_number,EXPLANATION) values ("+
			strJVIndex+","+strGroupNo+",'"+strExplanation+"')";
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				strErrMsg = "3. Failed to save Voucher information.";
				return -1;
			}

			return 1;
		}
	



	public String modifyJVInfo(DBOperation dbOP , HttpServletRequest req)
	{
		// Changes a voucher's date (page_action_2 "1") or number (otherwise) and returns the new
		// date as entered or the new number. School codes starting with UDMC, AUF or CIT may
		// change locked vouchers and vouchers with checks. A petty cash voucher's AC_PC_VOUCHER
		// row is updated the same way in the same step.
		String strSQLQuery = null;
		ResultSet rs       = null;
		WebInterface WI    = new WebInterface(req);

		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		boolean bolIsUDMC = false;
		if(strSchCode.startsWith("UDMC") || strSchCode.startsWith("AUF")|| strSchCode.startsWith("CIT"))
			bolIsUDMC = true;
		String strPageAction = WI.fillTextValue("page_action_2");
		String strJVNumber   = WI.fillTextValue("jv_number");
		String strJVDate     = WI.fillTextValue("jv_date");
		String strNewJVNum   = WI.fillTextValue("new_jv_num").trim();
				
		if(strPageAction.equals("1"))
		{
			if(strJVDate.length() ==0) {
				strErrMsg = "Please enter valid jv date.";
				return null;
			}
			strJVDate = ConversionTable.convertTOSQLDateFormat(strJVDate);
			if(strJVDate == null){
				strErrMsg = "Wrong jv date format";
				return null;
			}
		}
		else
		if(strNewJVNum.length() == 0 || strNewJVNum.equals(strJVNumber)){
			strErrMsg = " Please enter new JV Number.";return null;
		}
		// Both the new date and, when different, the stored date must lie in open months.
		String strMMDDYYYYToCheck = WI.fillTextValue("jv_date");
		if(isCOAClosed(dbOP, strMMDDYYYYToCheck,  0)){
			strErrMsg = "Chart of account is already closed for this month. Please contact Accounting department head to make adjustment..";
			return null;
		}
		String strJVIndex  = null;
		boolean bolIsPC = false;		
		strSQLQuery = "select JV_INDEX,jv_date,IS_LOCKED, is_cd from ac_jv where jv_number='"+strJVNumber.replace("'", "''")+"'";
		
		try{			
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				strJVIndex = rs.getString(1);
				strMMDDYYYYToCheck = ConversionTable.convertMMDDYYYY(rs.getDate(2));
				if(rs.getInt(3) == 1 && !bolIsUDMC) {
					strErrMsg = "JV is locked"; return null;
					
				}
				if(rs.getInt(4) == 2)
					bolIsPC = true;
			}	
			rs.close();
				if(strJVIndex == null){
					strErrMsg = "JV Number not found.";return null;
				}
				if(!strMMDDYYYYToCheck.equals(WI.fillTextValue("jv_date"))){
					if(isCOAClosed(dbOP, strMMDDYYYYToCheck,  0)){
						strErrMsg = "Chart of account is already closed for this month. Please contact Accounting department head to make adjustment..";
						return null;
					}
				
				}
					
				strSQLQuery = "select * from AC_CD_CHECK_DTL where cd_index = "+strJVIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					rs.close();
					strErrMsg = "Voucher is having check detail."; 
					// For the privileged schools the message is set but the change goes on, so
					// strErrMsg holds this text after a successful change.
					if(!bolIsUDMC)
						return null;				
				}
				rs.close();
				// Petty cash vouchers (is_cd 2) change inside a transaction so the voucher and its
				// AC_PC_VOUCHER row change together; for other vouchers the second update matches
				// no rows.
				if(bolIsPC)
					dbOP.forceAutoCommitToFalse();
				String strSQLQueryPC = null;
				if(strPageAction.equals("1")){
					strSQLQuery = "update AC_JV set jv_date='"+strJVDate+"' where jv_index="+strJVIndex;
					strSQLQueryPC = "update AC_PC_VOUCHER set voucher_date ='"+strJVDate+"' where pc_index="+strJVIndex;
				}	
				else{
					// A new number must be unused among live and cancelled vouchers.
					strSQLQuery = "select * from ac_jv where jv_number = '"+strNewJVNum.replace("'", "''")+"'";
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next())
					{
					rs.close();
					strErrMsg = "JV number already exists."; return null;
					}

					strSQLQuery = "select jv_index from ac_jv_cancelled where jv_number ='"+strNewJVNum.replace("'", "''")+"'";
					if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
						strErrMsg = "Voucher Number already exists in cancelled voucher list.";
						return null;
					}

					rs.close();
					strSQLQuery = "update ac_jv set jv_number ='"+strNewJVNum.replace("'", "''")+"' where jv_index="+strJVIndex;
					strSQLQueryPC = "update AC_PC_VOUCHER set voucher_no ='"+strNewJVNum.replace("'", "''")+"' where pc_index="+strJVIndex;
				}	
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
					throw new SQLException();
				if(dbOP.executeUpdateWithTrans(strSQLQueryPC,null,null,false) == -1)
				{	
					dbOP.rollbackOP();
					dbOP.forceAutoCommitToTrue();
					throw new SQLException();
				}
				dbOP.commitOP();
				dbOP.forceAutoCommitToTrue();
				if(!strPageAction.equals("1"))
					return strNewJVNum;
				else
					return WI.fillTextValue("jv_date");
				
			
		}
		catch(SQLException sqlE)
		{
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";return null;
		}		

	}

	public Vector formatExplanation(String strExplanation){
		Vector vRetResult = new Vector();
		if(strExplanation == null || strExplanation.length() == 0)
			return null;
		
		Vector vRowData = CommonUtil.convertCSVToVector(strExplanation,"\r\n",false);
		
		Vector vEveryRow = new Vector();
		int iMaxCol = 0;
		for(int i = 0; i < vRowData.size(); ++i){
			if(vRowData.elementAt(i) == null || ((String)vRowData.elementAt(i)).trim().length() == 0)
				continue;
			vEveryRow = CommonUtil.convertCSVToVector((String)vRowData.elementAt(i),"#@",false);
			if(vEveryRow.size() > iMaxCol)
				iMaxCol = vEveryRow.size();
			vRetResult.addElement(vEveryRow);
		}
		vRetResult.insertElementAt(Integer.toString(iMaxCol),0);
		return vRetResult;
	}

	/**
	 * Counts non-overlapping occurrences by cutting the string after each match. Example: "a,,b"
	 * with "," gives 2, and "aaaa" with "aa" gives 2.
	 */
	public int countOccurance(String strInput, String strDelim) {
		int iNoOfOccurance = 0;
		int iIndexOf = strInput.indexOf(strDelim);
		while(iIndexOf != -1) {
			strInput = strInput.substring(iIndexOf+strDelim.length());
			iIndexOf = strInput.indexOf(strDelim);
			++iNoOfOccurance;
		}
		
		return iNoOfOccurance;
	}		
	/**
	 * Copies a voucher under a new number and date: header fields, all lines and all groups; the
	 * copy is unlocked and encoded today by the session user. The source must have both a debit
	 * and a credit total, and they must be equal.
	 */
	public boolean duplicateJVCD(DBOperation dbOP,HttpServletRequest req)
	{
		String strSQLQuery = null;
		ResultSet rs       = null;

		WebInterface WI    = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return false;
		}

		String strNewJVNumber = WI.fillTextValue("new_jv");
		String strOldJVNumber = WI.fillTextValue("old_jv");
		String strVoucherDate = WI.fillTextValue("voucher_date");

		if(strNewJVNumber.length()==0 || strOldJVNumber.length() == 0)
		{
			strErrMsg = "Please enter new Voucher number and the existing voucher number";
			return false;
		}
		
		if(strVoucherDate.length() == 0){
			strErrMsg = "Voucher date can't be empty."; return false;
		}
		strVoucherDate = ConversionTable.convertTOSQLDateFormat(strVoucherDate);
		if(strVoucherDate == null ||strVoucherDate.length() == 0){
			strErrMsg = "Wrong voucher date format. Pls enter date in mm/dd/yyyy format.";
			return false;
		}
		String strOldJVIndex = null;
		String strNewJVIndex = null;

		strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strNewJVNumber.replace("'", "''")+"'";
		try{
			// The lock covers the new-number check and the header insert; lines and groups are
			// copied after it is released, but in the same transaction, committed at the end.
			synchronized(APPLY_LOCK_JVNUM){
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					strOldJVIndex =  rs.getString(1);				
				}
				rs.close();
				if(strOldJVIndex != null)
				{
					strErrMsg = "Voucher already exists.";return false;
				}
					

				strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strOldJVNumber.replace("'", "''")+"'";
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					strOldJVIndex =  rs.getString(1);				
				}
				rs.close();
				if(strOldJVIndex == null){
					strErrMsg = "Voucher number to copy from does not exist.";return false;
				}
				
				// Sums are grouped by side; a source with only one side fails with "1 - ...", and
				// unequal totals fail with "2 - ...".
				strSQLQuery = "select sum(AMOUNT), IS_DEBIT from AC_JV_DC where jv_index = "+strOldJVIndex+" group by is_debit";
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				double dTemp = rs.getDouble(1);
				
				if(!rs.next())
				{
					rs.close();
					strErrMsg = "1 - Debit and Credit amount does not match.";return false;
				}
				if(dTemp != rs.getDouble(1)){
					rs.close();
					strErrMsg = "2 - Debit and Credit amount does not match.";return false;
				}
				dbOP.forceAutoCommitToFalse();
				strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,IS_LOCKED,jv_type,is_cd,payee_name,FUND_INDEX_,GL_TYPE,RESPONSIBILITY_CENTER,RESPONSIBILITY_CODE, FOR_LIQUIDATION, PMT_TYPE) select '"+
									strNewJVNumber.replace("'", "''")+"','"+strVoucherDate+"','"+WI.getTodaysDate()+"',"+strAuthID+",0,"+
									"jv_type,is_cd,payee_name,FUND_INDEX_,GL_TYPE,RESPONSIBILITY_CENTER,"+
									"RESPONSIBILITY_CODE, FOR_LIQUIDATION, PMT_TYPE from ac_jv where jv_index = "+strOldJVIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				{
					strErrMsg = "1 - Error in copying voucher information.";
					return false;
				}
				
				strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strNewJVNumber.replace("'", "''")+"'";
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next(); 
				strNewJVIndex = rs.getString(1);
				rs.close();
				if(strNewJVIndex == null){
					strErrMsg = "1.1 - Failed to create voucher information.";return false;
				}
			}
			strSQLQuery = "insert into ac_jv_dc (jv_index, COA_INDEX,PARTICULAR,AMOUNT,GROUP_NUMBER,IS_DEBIT,"+
			"PROJECT_MGMT_REF,COA_INDEX_PARENT) select "+strNewJVIndex+", COA_INDEX,PARTICULAR,AMOUNT,"+
			"GROUP_NUMBER,IS_DEBIT,PROJECT_MGMT_REF,COA_INDEX_PARENT  from ac_jv_dc where jv_index = "+strOldJVIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			{
				strErrMsg = "2 - Error in copying voucher information.";
				dbOP.rollbackOP();
				return false;
			}
			
			strSQLQuery = "insert into AC_JV_DC_GROUP (jv_index,GROUP_NUMBER,EXPLANATION,REMARK) select "+
						strNewJVIndex+",GROUP_NUMBER,EXPLANATION,REMARK from AC_JV_DC_GROUP where jv_index = "+
						strOldJVIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			{
				strErrMsg = "3 - Error in copying voucher information.";
				dbOP.rollbackOP();
				return false;
			}
		}
		catch(SQLException sqlE)
		{
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery.";
				dbOP.rollbackOP();
				return false;
		}

		dbOP.commitOP();
		dbOP.forceAutoCommitToTrue();
		return true;
	}


	/**
	 * Finds neighbours of a voucher among vouchers of the same kind (is_cd): the previous is the
	 * largest number below it dated no later, the next the smallest above it dated no earlier.
	 * Numbers compare as text, which orders zero-padded counters correctly, e.g. "JV-0000009"
	 * before "JV-0000010". Returns [previous or null, next or null], or null when the index is
	 * empty or unknown.
	 */
	public Vector getPrevNextVoucher(DBOperation dbOP, String strVoucherIndex)
	{
		String strSQLQuery = null;
		ResultSet rs = null;
		if (strVoucherIndex == null || strVoucherIndex.length() == 0)
			return null;
		Vector vRetResult = new Vector();
		strSQLQuery = "select JV_NUMBER,JV_DATE, IS_CD from ac_jv where jv_index = "+strVoucherIndex;

		String strVoucherNumber = null;
		String strVoucherDate = null;
		String strIsCD = null;
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strVoucherNumber = rs.getString(1);
				strVoucherDate = ConversionTable.convertTOSQLDateFormat(rs.getDate(2), true);
				strIsCD = rs.getString(3);
			}
			rs.close();
			if(strVoucherNumber == null)
				return null;

			// previous voucher first, then the next one.
			strSQLQuery = "select jv_number from ac_jv where jv_date <='"+strVoucherDate+"' and  jv_index <> "+
					strVoucherIndex+" and is_cd = " +
					strIsCD+" and jv_number < '"+strVoucherNumber
					+"'  order by jv_number desc";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				vRetResult.addElement(rs.getString(1));
			else
				vRetResult.addElement(null);

			strSQLQuery = "select jv_number from ac_jv where jv_date >='"+strVoucherDate+"' and  jv_index <> "+
					strVoucherIndex+" and is_cd = " +
					strIsCD+" and jv_number > '"+strVoucherNumber
					+"' order by jv_number asc";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				vRetResult.addElement(rs.getString(1));
			else
				vRetResult.addElement(null);
			return vRetResult;
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}
	
}
