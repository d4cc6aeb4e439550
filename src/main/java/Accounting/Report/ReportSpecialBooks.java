/*
 * Builds the data behind several accounting reports: a cash-disbursement book in detail and in
 * summary form, a BIR-format disbursement listing, a petty-cash book in summary and in detail, and
 * a month-by-month schedule of one account and its sub-accounts. Each public report method reads
 * its request parameters through WebInterface and turns either a month/year pair or a from/to date
 * pair into a SQL date condition. It also stores a readable period label on the request as
 * "report_format". When cancelled vouchers are requested, copies of the voucher and check tables
 * are built in uniquely named tables from CreateTable and used in place of AC_JV and
 * AC_CD_CHECK_DTL, then dropped before returning. Results are flat Vectors of fixed-width records;
 * a null result means failure, with the reason available from getErrMsg. Several methods also
 * write to ac_jv_dc and ac_coa before they read.
 */
package Accounting.Report;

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

/**
 * Holds the last error message and two output vectors that callers read after a report call; none
 * of the fields is ever cleared by the methods here.
 */
public class ReportSpecialBooks {

	/**
	 * Stays null until a method fails; each failure overwrites it, so only the most recent message
	 * is kept.
	 */
	private String strErrMsg = null;
	/**
	 * Filled by getCDBookDetail and getPettyCashDetail when group_sundry is set, as records of
	 * four slots: voucher index (Integer), sundry name, formatted amount and the is_debit value as
	 * a string. Entries are only appended, so a second call on the same object adds to the first
	 * call's entries.
	 */
	public Vector vSundryInfo = new Vector();
	/**
	 * Filled by getCancelledVoucher as pairs of voucher number and formatted voucher date; it is
	 * only appended to.
	 */
	public Vector vCancelledVoucher = new Vector();

	/**
	 * Returns the message set by the last failing call, or null if no call has failed.
	 */
	public String getErrMsg() {
		return strErrMsg;
	}

	/**
	 * Return values :
	 * Vector
	 *    0 - Vector of JV/CD Information
	 *          jv_index, jv_number, lock_date, payee name
	 *          0         1           2           3
	 *    1 - Vector of Bank Detail
	 * 
	 *          jv_index, bank_code, check no
	 *          0         1            2

	 */
	public Vector getCDBookDetail(DBOperation dbOP, HttpServletRequest request)
	{
		// Returns a Vector of seven Vectors: voucher rows, bank rows with the bank list in front,
		// per-voucher column amounts, tax rows, column names, extra credit column names and
		// particulars. Returns null when the period is missing or bad, when no voucher matches, or
		// on an SQL error.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);
		String strDateCon = null;
		String strDateFrom = null;
		String strDateTo = null;
		// A missing school_code attribute becomes an empty string, so every startsWith("AUF")
		// check below is false for it.
		String strSchCode = (String)request.getSession(false).getAttribute("school_code");if(strSchCode == null) strSchCode = "";
		
		CreateTable CT = new CreateTable();
		
		// These default to the live table names so that every query below can be built the same
		// way whether or not cancelled vouchers are copied into temporary tables.
		String strJVTempTable       = "AC_JV";
		String strJVTempTableCHK = "AC_CD_CHECK_DTL";
		boolean bolIsTempTable = false;
		
		// Voucher filtering is on lock_date unless the school code starts with AUF, in which case
		// jv_date is used, both in the date condition and in the selected date column.
		String strDateToConsider = "lock_date";
		if(strSchCode.startsWith("AUF"))
			strDateToConsider = "jv_date";
		
		// A report_format of "0" selects an explicit date range; any other value, an empty one
		// included, selects the monthly version.
		String strReportFormat = WI.fillTextValue("report_format");
		if(!strReportFormat.equals("0")){
			//MONTHLY VERSION
			String strReportMonth = WI.fillTextValue("jv_month");
			String strReportYear = WI.fillTextValue("jv_year");
			if(strReportMonth.length() == 0 || strReportYear.length() == 0){
					strErrMsg = "Please select month/year of report.";
					return null;
			}
			// jv_month arrives 0-based, so month index 1 becomes "2", which is used in the SQL
			// date text; the Calendar call below subtracts one again.
			strReportMonth = Integer.toString(Integer.parseInt(strReportMonth) + 1);//User is 0-11 base. convert to information
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, Integer.parseInt(strReportYear));
			cal.set(Calendar.MONTH,Integer.parseInt(strReportMonth) - 1);//this is java month. java month starts with 0
			// Day 28 exists in every month, so the loop starts there and rolls the day forward
			// until it wraps to 1. Calendar.roll changes only the day without carrying into the
			// month, so rolling back one from day 1 gives the month's last day. For February 2024:
			// 28, 29, then 1, and back to 29, so strDateTo is "2024-2-29".
			cal.set(Calendar.DATE, 28);
			
			while(true) {
				if(cal.get(Calendar.DATE) == 1) {
					cal.roll(Calendar.DATE, -1);
					// The month is not zero-padded, so the range for February 2024 reads from
					// "2024-2-01" to "2024-2-29".
					strDateFrom = strReportYear+"-"+strReportMonth+"-01";//always start with 01. month based..
					strDateTo   = strReportYear+"-"+strReportMonth+"-"+cal.get(Calendar.DATE);
					String[] astrConvertMonth = {"January","February","March","April","May","June","July","August",
					"September","October","November","December"};
					// The month goes back to 0-based to index the name table, giving a label such
					// as " Month of February, 2024" for the report page.
					strReportMonth = Integer.parseInt(strReportMonth) - 1 + "";
					strReportMonth = " Month of "+astrConvertMonth[Integer.parseInt(strReportMonth)]+", "+
					strReportYear;
					request.setAttribute("report_format", strReportMonth);
					break;	
				}
				cal.roll(Calendar.DATE,1);
			}
		}else{
			//DATE VERSION
			strDateFrom = WI.fillTextValue("date_fr");
			strDateTo   = WI.fillTextValue("date_to");
			if(strDateFrom.length() == 0){
				strErrMsg = "Please enter date information.";
				return null;
			}
			// A null after conversion is taken as an unreadable date and stops the report below.
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if(strDateTo.length() > 0)
				strDateTo  = ConversionTable.convertTOSQLDateFormat(strDateTo);
			else
				strDateTo = null;
		
			if(strDateFrom == null){
				strErrMsg = "Please encode correct date format.";
				return null;
			}
			
			// The label shows the single date when there is no end date, otherwise the from/to
			// pair, both formatted by WebInterface.formatDate with style 10.
			if(strDateTo == null) 
				strReportFormat = " on Date "+WI.formatDate(WI.fillTextValue("date_fr"),10);
			else
				strReportFormat = " From "+WI.formatDate(WI.fillTextValue("date_fr"),10)+" to "+
				WI.formatDate(strDateTo,10);
					
			request.setAttribute("report_format", strReportFormat);		
		}
		
		// The condition starts with " and " so it can be appended after an existing where clause.
		// A single date uses equality, and a range uses between, which includes both end dates.
		if(strDateTo == null)
			strDateCon = " and "+strDateToConsider+" = '"+strDateFrom+"'";
		else
			strDateCon = " and "+strDateToConsider+" between '"+strDateFrom+"' and '"+strDateTo+"'";
		
		int iIndexOf = 0;
		int i = 0;

 		// Cancelled vouchers are merged in only when inc_cancelled is set and the school code
 		// starts with AUF; otherwise the live tables are queried directly.
 		if(WI.fillTextValue("inc_cancelled").length() > 0 && strSchCode.startsWith("AUF")) {		
			bolIsTempTable = true;
			
			// Column order here must match the select lists of the inserts below, since those
			// inserts name no target columns.
			strSQLQuery = "(jv_index int not null primary key, jv_number nvarchar(32), jv_date smalldatetime, "+
				"is_locked tinyint, lock_date smalldatetime, jv_type tinyint, is_cd tinyint, payee_name nvarchar(512))";
			strJVTempTable = CT.createUniqueTable(dbOP, strSQLQuery);
			
			strSQLQuery = "(chk_index bigint not null primary key, cd_index int, cd_coa_index int, bank_index int, "+
				"check_no nvarchar(32), amount money, chk_date smalldatetime, chk_stat tinyint, payee_name nvarchar(512), check_no_int BIGINT) ";
			strJVTempTableCHK = CT.createUniqueTable(dbOP, strSQLQuery);

			// Cancelled vouchers are copied with jv_type 100 and without the date condition.
			// Active vouchers are copied only for the report period, and the later queries apply
			// the date condition to both.
			strSQLQuery = "insert into "+strJVTempTable+" select jv_index, jv_number, jv_date, is_locked, "+
			"locK_date, 100, is_cd, payee_name from ac_jv_cancelled where jv_index is not null";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			strSQLQuery = "insert into "+strJVTempTable+" select jv_index, jv_number, jv_date, is_locked, "+
			"locK_date, jv_type, is_cd, payee_name from ac_jv where jv_index is not null "+strDateCon;
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			// Cancelled check rows are copied with amount 0 so they add nothing to bank totals
			// while still marking their voucher as having a check.
			strSQLQuery = "insert into "+strJVTempTableCHK+" select chk_index, cd_index, cd_coa_index, bank_index, "+
			"check_no, 0, chk_date, chk_stat, payee_name, check_no_int "+
	 		" from AC_CD_CHECK_DTL_CANCELLED";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

			// Active check rows are copied only for vouchers already in the temporary voucher
			// table, so these inserts must run after the voucher inserts.
			strSQLQuery = "insert into "+strJVTempTableCHK+" select chk_index, cd_index, cd_coa_index, bank_index, "+
			"check_no, amount, chk_date, chk_stat, payee_name, check_no_int "+
	 		" from AC_CD_CHECK_DTL where exists (select * from "+strJVTempTable+" where jv_index = cd_index) ";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

			// For debit/credit lines of cancelled vouchers, the amount is first saved into
			// amt_orig and then zeroed, and the zeroing runs only if the save changed at least one
			// row. Both updates change ac_jv_dc itself, not a temporary copy.
			strSQLQuery = "update ac_jv_dc set amt_orig = amount where amt_orig is null and amount > 0 and exists "+
			"(select * from ac_jv_cancelled where ac_jv_dc.jv_index = ac_jv_cancelled.jv_index)";	
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) > 0){
				strSQLQuery = "update ac_jv_dc set amount = 0 where amount > 0 and exists "+
				"(select * from ac_jv_cancelled where ac_jv_dc.jv_index = ac_jv_cancelled.jv_index)";
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}

			// The highest check index so far serves as an offset for the placeholder rows below.
			// An empty table gives null, which is replaced by "1".
			strSQLQuery = "select max(chk_index) from "+strJVTempTableCHK;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strSQLQuery == null) strSQLQuery = "1";

			// Adds a placeholder check row for every copied voucher that has none, so the "exists
			// in check table" filters below keep it. Its key is jv_index plus the offset: with a
			// maximum of 500, voucher 12 gets chk_index 512.
			strSQLQuery = "insert into "+strJVTempTableCHK+" select jv_index+"+strSQLQuery+", jv_index, "+
				"null, null, null, null, null, null, null, null "+
	 		" from "+strJVTempTable+" where not exists "+
	 		" (select * from "+strJVTempTableCHK+" where cd_index = jv_index) ";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
		}

		// vCDInfo collects voucher records of four slots; its jv_index values are also the keys
		// that the other result vectors refer to.
		Vector vCDInfo   = new Vector(); // CD_INDEX
		Vector vCDBankInfo   = new Vector();
		Vector vCDColumnInfo = new Vector();
		Vector vTaxInfo      = new Vector();
		
		Vector vParticular   = new Vector();
		Vector vColumn       = new Vector();
		Vector vBank         = new Vector();
		
		// Only vouchers with at least one check row in the period are listed, ordered by voucher
		// number for AUF schools and otherwise by date then number.
		strSQLQuery = "select JV_INDEX,JV_NUMBER,"+strDateToConsider+",PAYEE_NAME "+
					  "from "+strJVTempTable+" where exists (select * from "+strJVTempTableCHK+" where jv_index=cd_index) "+strDateCon;

		if(strSchCode.startsWith("AUF"))
			  strSQLQuery += " order by jv_number";
		else
			  strSQLQuery += " order by jv_date, jv_number";

		try{
			
			rs = dbOP.executeQuery(strSQLQuery);
			
			while(rs.next()){
				vCDInfo.addElement(new Integer(rs.getInt(1)));//[0]-jv index
				vCDInfo.addElement(rs.getString(2));//[1]-jv number
				vCDInfo.addElement(WI.formatDate(rs.getDate(3),10));//[2]-lock/jv date
				vCDInfo.addElement(rs.getString(4));//[3]-payee name	
			}
			rs.close();
					
			// With no vouchers there is nothing to report, so the temporary tables are dropped
			// here before the early null return.
			if(vCDInfo.size() == 0) {
				strErrMsg = "CD Information not found.";
				if(bolIsTempTable) {
					CT.dropUniqueTable(dbOP, strJVTempTable);
					CT.dropUniqueTable(dbOP, strJVTempTableCHK);
				}
				return null;	
			} 
					
			//get the particular of each CD.
			strSQLQuery="select jv_index, explanation from ac_jv_dc_group where group_number = 1 and "+
					"exists (select * from "+strJVTempTable+" where "+strJVTempTable+
						".jv_index = ac_jv_dc_group.jv_index "+strDateCon+") and "+
					"explanation is not null ";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vParticular.addElement(new Integer(rs.getInt(1))); //jv_index
				vParticular.addElement(rs.getString(2));//expl.
			}	
			
			//==bank information ==
			
			strSQLQuery = "select cd_index,bank_code, bank_name, check_no, amount,ac_coa.account_name "+
			"from ac_cd_check_dtl join AC_COA_BANKCODE on (AC_COA_BANKCODE.bank_index = ac_cd_check_dtl.bank_index) "+
			"join ac_coa on (ac_coa.coa_index = ac_coa_bankcode.coa_index) ";
			strSQLQuery += " where exists (select * from "+strJVTempTable+" where jv_index = cd_index"+strDateCon+") "+
						 " order by cd_index,check_no";
			
			rs = dbOP.executeQuery(strSQLQuery);
			
			Integer iObj  = null;
			int iSize = 0;
			String strTemp = null;
			double dTemp   = 0d;
			Vector vBankCOAName = new Vector();
			
			while(rs.next()){//always index 0, bank code 1, check number 2, amount 3
				
				// get all the information regarding to the bank and at the end of the loop.
				if(vBank.indexOf(rs.getString(2)) == -1){
					vBank.addElement(rs.getString(2));
					vBank.addElement(rs.getString(3));
				}
				
				// Names of the accounts tied to banks, used later to keep bank credits out of the
				// extra credit columns.
				if(vBankCOAName.indexOf(rs.getString(6)) == -1)
					vBankCOAName.addElement(rs.getString(6));
								
				iObj = new Integer(rs.getInt(1));
				
				// iSize tracks the size of vCDBankInfo in four-slot records. When this row has the
				// same voucher and bank code as the last record, its check number is appended and
				// its amount added. Example: voucher 7, bank B1, checks 1001 for 500 and 1002 for
				// 300 give one record: 7, B1, "1001, 1002", 800.0.
				if(iSize > 0 && vCDBankInfo.elementAt(iSize-4).equals(iObj) && 
				vCDBankInfo.elementAt(iSize-3).equals(rs.getString(2))){
					strTemp = (String)vCDBankInfo.elementAt(iSize-2);
					strTemp += ", "+rs.getString(4);
					

					vCDBankInfo.setElementAt(strTemp,iSize-2);
					
					dTemp =((Double)vCDBankInfo.elementAt(iSize-1)).doubleValue();
					dTemp += rs.getDouble(5);
					vCDBankInfo.setElementAt(new Double(dTemp),iSize-1);					
				}else{
					vCDBankInfo.addElement(iObj);
					vCDBankInfo.addElement(rs.getString(2));
					vCDBankInfo.addElement(rs.getString(4));
					vCDBankInfo.addElement(new Double(rs.getDouble(5)));
					iSize += 4;
				}
			}
			rs.close();
			
			//add bank.
			vCDBankInfo.insertElementAt(vBank,0);
			
			//get the sundry + table with names. 
			strSQLQuery = "update ac_jv_dc set COA_INDEX_PARENT = (select parent_index from ac_coa where ac_coa.coa_index = ac_jv_dc.coa_index) "+ 
	 				 " where exists (select * from ac_coa where ac_coa.coa_index = ac_jv_dc.coa_index)";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
						
			String strJoinWith = null;
		
			// With group_ set, amounts are reported under each line's parent account instead of
			// the account itself.
			if(WI.fillTextValue("group_").length() > 0) 
				strJoinWith = " join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index_parent) ";
			else 
				strJoinWith = " join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index) ";			
			
			
			// With group_sundry set, sundry lines are summed per voucher, sundry name and side
			// into vSundryInfo. After that, autocommit is forced off and sundry accounts in ac_coa
			// are renamed to "sundry", so the queries that follow show them as a single column.
			if(WI.fillTextValue("group_sundry").length() > 0){
				strSQLQuery = "select AC_JV_DC.jv_index,sundry_name, sum(AMOUNT),IS_DEBIT from AC_JV_DC  "+
				strJoinWith+"join "+strJVTempTable+" on ("+strJVTempTable+".jv_index = ac_jv_dc.jv_index) "+
				"where exists (select * from "+strJVTempTableCHK+" where CD_INDEX = AC_JV_DC.jv_index) "+
				"and is_cd = 1 "+strDateCon+" and is_sundry = 1 "+
				"group by AC_JV_DC.jv_index, sundry_name, is_debit order by AC_JV_DC.jv_index, sundry_name, is_debit";
					
				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()){
					vSundryInfo.addElement(new Integer(rs.getInt(1)));
					vSundryInfo.addElement(rs.getString(2));
					vSundryInfo.addElement(CommonUtil.formatFloat(rs.getDouble(3),true));
					vSundryInfo.addElement(rs.getString(4));
				}
				rs.close();				
			
				dbOP.forceAutoCommitToFalse();
				dbOP.executeUpdateWithTrans("update ac_coa set account_name = 'sundry',complete_code = 'sundry' "+
				  " where is_sundry = 1 and sundry_name is not null", null , null, false);
			}
			
			// amt_orig receives the amount wherever it is still null. Then, unless that update
			// returned -1, positive credit amounts are stored negated, so summing amt_orig per
			// account nets debits against credits.
			strSQLQuery = "update ac_jv_dc set amt_orig = amount where amt_orig is null";	
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) > -1){
				strSQLQuery = "update ac_jv_dc set amt_orig = -1 * amount where is_debit = 0 and amount > 0 and amt_orig > 0";

				dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}

			// Sums amt_orig per voucher and account for disbursement vouchers (is_cd = 1) in the
			// period that have a check row.
			strSQLQuery="select JV_INDEX,ac_coa.ACCOUNT_NAME, sum(amt_orig),"+
			            "ac_coa.complete_code from AC_JV_DC "+strJoinWith+" where exists (select * from "+
			            strJVTempTableCHK+" where CD_INDEX = jv_index)"+
			            " and exists (select * from "+
			            strJVTempTable+" where "+strJVTempTable+".jv_index = ac_jv_dc.jv_index "+
			            " and is_cd = 1 "+strDateCon+") group by JV_INDEX,ac_coa.ACCOUNT_NAME, "+
			            "ac_coa.complete_code order by JV_INDEX ";
			
			Vector vAddlCreditColumn = new Vector();
			rs = dbOP.executeQuery(strSQLQuery);
			double dAmtSum = 0d;
			iIndexOf = 0;
			iObj = null;
			dTemp = 0d;
			while(rs.next()){

				// A net of zero adds nothing. A positive net is a debit column entry of voucher
				// index, account name and formatted amount. A negative net is a credit: for
				// example, -250 is shown as the formatted 250 in parentheses, unless the account
				// belongs to a bank.
				dAmtSum = rs.getDouble(3);
				if(dAmtSum == 0d)
					continue;
				if(dAmtSum > 0d){
					vCDColumnInfo.addElement(new Integer(rs.getInt(1)));
					vCDColumnInfo.addElement(rs.getString(2));
					vCDColumnInfo.addElement(CommonUtil.formatFloat(dAmtSum,true));
					continue;
				}
				strTemp = rs.getString(2).toLowerCase();				
				//show the other account which does not have bank code in a separate column.
				dAmtSum = -1d * dAmtSum;
				//if found in bank coa, then do not show this credit here.
				if(vBankCOAName.indexOf(rs.getString(2)) != -1)
					continue;
				if(vAddlCreditColumn.indexOf(rs.getString(1)) == -1)
					vAddlCreditColumn.addElement(rs.getString(2));
				vCDColumnInfo.addElement(new Integer(rs.getInt(1)));
				vCDColumnInfo.addElement(rs.getString(2));
				vCDColumnInfo.addElement("("+CommonUtil.formatFloat(dAmtSum,true)+")");					
			}
			rs.close();
			
			//get all distinct column
			strSQLQuery="select distinct ac_coa.ACCOUNT_NAME,is_sundry from AC_JV_DC "+strJoinWith+" where exists "+
					"(select * from "+
			strJVTempTableCHK+" where CD_INDEX = jv_index) and exists "+
			   "(select * from "+
			strJVTempTable+" where "+strJVTempTable+".jv_index = ac_jv_dc.jv_index "+
			   " and is_cd = 1 "+strDateCon+") and IS_DEBIT = 1 ";
			if(WI.fillTextValue("group_sundry").length() > 0)
				strSQLQuery += " order by is_sundry, ACCOUNT_NAME";	
			else
				strSQLQuery += " order by ACCOUNT_NAME";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vColumn.addElement(rs.getString(1));
			}
			
			//append addl column
			for(i = 0; i < vAddlCreditColumn.size(); i++){
				strSQLQuery = (String)vAddlCreditColumn.elementAt(i);
				if(vColumn.indexOf(strSQLQuery) == -1){
					vColumn.insertElementAt(strSQLQuery,0);
				}else{
					vAddlCreditColumn.removeElementAt(i);
					i--;
				}
			}
			rs.close();
			
			// The order of these seven entries is the contract with callers; vTaxInfo is added
			// empty by this method.
			vRetResult.addElement(vCDInfo);
			vRetResult.addElement(vCDBankInfo);
			vRetResult.addElement(vCDColumnInfo);
			vRetResult.addElement(vTaxInfo);					
			vRetResult.addElement(vColumn);
			vRetResult.addElement(vAddlCreditColumn);
			vRetResult.addElement(vParticular);
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in Connection.";
			vRetResult = null;					
		}
		// Reached after both success and SQL error, so the temporary tables are dropped on either
		// path.
		if(bolIsTempTable) {
			CT.dropUniqueTable(dbOP, strJVTempTable);
			CT.dropUniqueTable(dbOP, strJVTempTableCHK);
		}
		
		return vRetResult;
	}
	
		
	/**
	 * Returns total debit at index 0, total credit at index 1, and then one record per account of
	 * four slots: account name, complete code, is_debit flag and formatted net amount. It covers
	 * disbursement vouchers with check rows in the period.
	 */
	public Vector getCDBookSummary(DBOperation dbOP, HttpServletRequest request)
	{
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);
		String strDateCon = null;
		String strDateFrom = null;
		String strDateTo = null;
		String strTemp = null;
		String strSchCode = (String)request.getSession(false).getAttribute("school_code");if(strSchCode == null) strSchCode = "";

		String strDateToConsider = "lock_date";
		if(strSchCode.startsWith("AUF"))
			strDateToConsider = "jv_date";		

		CreateTable CT = new CreateTable();
		
 		String strJVTempTable = "AC_JV"; 
 		String strJVTempTableCHK = "AC_CD_CHECK_DTL"; 
 		boolean bolIsTempTable = false;

		// The period handling matches getCDBookDetail: "0" means a date range, and anything else
		// means the month given by jv_month (0-based) and jv_year.
		String strReportFormat = WI.fillTextValue("report_format");

		if(!strReportFormat.equals("0")){
			//MONTHLY VERSION
			String strReportMonth = WI.fillTextValue("jv_month");
			String strReportYear = WI.fillTextValue("jv_year");
			if(strReportMonth.length() == 0 || strReportYear.length() == 0){
					strErrMsg = "Please select month/year of report.";
					return null;
			}
	
			strReportMonth = Integer.toString(Integer.parseInt(strReportMonth) + 1);//User is 0-11 base. convert to information
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, Integer.parseInt(strReportYear));
			cal.set(Calendar.MONTH,Integer.parseInt(strReportMonth) - 1);//this is java month. java month starts with 0
			cal.set(Calendar.DATE, 28);
			
			while(true) {
				if(cal.get(Calendar.DATE) == 1) {
					cal.roll(Calendar.DATE, -1);
					strDateFrom = strReportYear+"-"+strReportMonth+"-01";//always start with 01. month based..
					strDateTo   = strReportYear+"-"+strReportMonth+"-"+cal.get(Calendar.DATE);
					String[] astrConvertMonth = {"January","February","March","April","May","June","July","August",
					"September","October","November","December"};
					strReportMonth = Integer.parseInt(strReportMonth) - 1 + "";
					strReportMonth = " Month of "+astrConvertMonth[Integer.parseInt(strReportMonth)]+", "+
					strReportYear;
					request.setAttribute("report_format", strReportMonth);
					break;	
				}
				cal.roll(Calendar.DATE,1);
			}
		}else{
			//DATE VERSION
			strDateFrom = WI.fillTextValue("date_fr");
			strDateTo   = WI.fillTextValue("date_to");
			if(strDateFrom.length() == 0){
				strErrMsg = "Please enter date information.";
				return null;
			}
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if(strDateTo.length() > 0)
				strDateTo  = ConversionTable.convertTOSQLDateFormat(strDateTo);
			else
				strDateTo = null;
		
			if(strDateFrom == null){
				strErrMsg = "Please encode correct date format.";
				return null;
			}
			
			if(strDateTo == null) 
				strReportFormat = " on Date "+WI.formatDate(WI.fillTextValue("date_fr"),10);
			else
				strReportFormat = " From "+WI.formatDate(WI.fillTextValue("date_fr"),10)+" to "+
				WI.formatDate(WI.fillTextValue("date_to"),10);
					
			request.setAttribute("report_format", strReportFormat);		
		}
		
		if(strDateTo == null)
			strDateCon = " and "+strDateToConsider+" = '"+strDateFrom+"'";
		else
			strDateCon = " and "+strDateToConsider+" between '"+strDateFrom+"' and '"+strDateTo+"'";
		

		// The cancelled-voucher copy, the cancelled-line zeroing and the placeholder check rows
		// follow the same steps and order as in getCDBookDetail.
		if(WI.fillTextValue("inc_cancelled").length() > 0 && strSchCode.startsWith("AUF")) {
			bolIsTempTable = true;
			
			strSQLQuery = "(jv_index int not null primary key, jv_number nvarchar(32), jv_date smalldatetime, is_locked tinyint, lock_date smalldatetime, jv_type tinyint, is_cd tinyint, payee_name nvarchar(512))";
			strJVTempTable = CT.createUniqueTable(dbOP, strSQLQuery);
			
			strSQLQuery = "(chk_index int not null primary key, cd_index int, cd_coa_index int, bank_index int, check_no nvarchar(32), amount money, chk_date smalldatetime, chk_stat tinyint, payee_name nvarchar(512), check_no_int BIGINT) ";
			strJVTempTableCHK = CT.createUniqueTable(dbOP, strSQLQuery);

			strSQLQuery = "insert into "+strJVTempTable+" select jv_index, jv_number, jv_date, is_locked, locK_date, 100, is_cd, payee_name from ac_jv_cancelled where jv_index is not null";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			strSQLQuery = "insert into "+strJVTempTable+" select jv_index, jv_number, jv_date, is_locked, locK_date, jv_type, is_cd, payee_name from ac_jv where jv_index is not null "+strDateCon;
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			strSQLQuery = "insert into "+strJVTempTableCHK+" select chk_index, cd_index, cd_coa_index, bank_index, check_no, 0, chk_date, chk_stat, payee_name, check_no_int"+ 
	 				 " from AC_CD_CHECK_DTL_CANCELLED";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

			strSQLQuery = "insert into "+strJVTempTableCHK+" select chk_index, cd_index, cd_coa_index, bank_index, check_no, amount, chk_date, chk_stat, payee_name, check_no_int"+ 
	 				 " from AC_CD_CHECK_DTL where exists (select * from "+strJVTempTable+" where jv_index = cd_index) ";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

			strSQLQuery = "update ac_jv_dc set amt_orig = amount where amt_orig is null and amount > 0 and exists (select * from ac_jv_cancelled where ac_jv_dc.jv_index = ac_jv_cancelled.jv_index)";	
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) > 0){
				strSQLQuery = "update ac_jv_dc set amount = 0 where amount > 0 and exists (select * from ac_jv_cancelled where ac_jv_dc.jv_index = ac_jv_cancelled.jv_index)";
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}

			strSQLQuery = "select max(chk_index) from "+strJVTempTableCHK;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strSQLQuery == null) strSQLQuery = "1";

			strSQLQuery = "insert into "+strJVTempTableCHK+" select jv_index+"+strSQLQuery+", jv_index, "+
				"null, null, null, null, null, null, null, null "+
	 		" from "+strJVTempTable+" where not exists "+
	 		" (select * from "+strJVTempTableCHK+" where cd_index = jv_index) ";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

		
		}
		
		double dTotalDebit = 0d;
		double dTotalCredit = 0d;
			
		String strJoinWith = null;
		
		// With group_ set, lines are totalled under their parent account, using the
		// COA_INDEX_PARENT column that the detail method fills.
		if(WI.fillTextValue("group_").length() > 0) 
			strJoinWith = " join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index_parent) ";
		else 
			strJoinWith = " join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index) ";			

//sundry
		String strIsSundrySel = "";
		String strIsSundryGroupOrder = "";
		// With group_sundry, is_sundry is added as a fifth column and sorted first. Only the first
		// four columns are copied below, so records stay four slots wide either way.
		if(WI.fillTextValue("group_sundry").length() > 0){
			strIsSundrySel = " is_debit,sum(AMOUNT),is_sundry";
			strIsSundryGroupOrder = " group by is_sundry,account_name,complete_code,is_debit order by is_sundry, is_debit desc, account_name";
			
		}else{
			strIsSundrySel = " IS_DEBIT,sum(AMOUNT)";
			strIsSundryGroupOrder = "group by account_name,complete_code, is_debit order by is_debit desc, account_name";
			
		}

		// Groups by account and side, so one account can come back as two rows, one for debits and
		// one for credits; debits are ordered before credits.
		strSQLQuery="select ac_coa.account_name,ac_coa.complete_code, "+strIsSundrySel+" from AC_JV_DC "+strJoinWith+
				"where exists (select * from "+strJVTempTableCHK+
				" where CD_INDEX = jv_index)"+
				" and exists (select * from "+strJVTempTable+" where "+strJVTempTable+".jv_index = ac_jv_dc.jv_index "+
				" and is_cd = 1 "+strDateCon+") "+strIsSundryGroupOrder;
		
		
		try{
			Vector vDebit = new Vector();
			int iIndexOf = 0;
			rs = dbOP.executeQuery(strSQLQuery);
			// Each row is copied as name, code, is_debit string and Double amount. Debit rows are
			// added to dTotalDebit and credit rows subtracted from it, whether or not the account
			// was seen as a debit first.
			while(rs.next()){
				//take note of debit account.
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(new Double(rs.getDouble(4)));				
				if(rs.getInt(3) == 1)//debit.
					vDebit.addElement(rs.getString(1));
				else if(vDebit.indexOf(rs.getString(1)) > -1){
					dTotalDebit -= rs.getDouble(4);
					continue;
				}
				if(rs.getInt(3) == 1)
					dTotalDebit += rs.getDouble(4);
				else
					dTotalDebit -= rs.getDouble(4);
			}	
			
			rs.close();

			// The temporary tables are no longer needed once rows are read, so they are dropped
			// before the empty check and the netting below.
			if(bolIsTempTable) {
				CT.dropUniqueTable(dbOP, strJVTempTable);
				CT.dropUniqueTable(dbOP, strJVTempTableCHK);
			}
			if(vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}	
			// Nets each account's rows into one record. The key is the complete code in slot 1 of
			// the first record, and later records with the same code are found by searching from
			// index 2. Each match's side and amount sit one and two slots after the code; the
			// record is then removed from its start, one slot before the code.
			Vector vTemp = vRetResult;
			vRetResult = new Vector(); double dTemp =  0d;
			double dAmt = 0d;
			while(vTemp.size() > 0) {
				strTemp = (String)vTemp.elementAt(1);//account name.
				dTemp = 0d;
				dAmt = ((Double)vTemp.elementAt(3)).doubleValue();//amount
				// The first record's amount becomes negative when it is a credit, so debits minus
				// credits come out as one signed net.
				if(vTemp.elementAt(2).equals("0"))//is credit.
					dAmt = -1d * dAmt;
				
				iIndexOf = vTemp.indexOf(strTemp, 2);
				while(iIndexOf > -1) {					
					if(strTemp.equals("sundry"))
						++iIndexOf;
					if(vTemp.elementAt(iIndexOf + 1).equals("1"))//debit
						dTemp += ((Double)vTemp.elementAt(iIndexOf + 2)).doubleValue();
					else	
						dTemp -= ((Double)vTemp.elementAt(iIndexOf + 2)).doubleValue();

					//remove this entry.
					--iIndexOf;
					vTemp.removeElementAt(iIndexOf);
					vTemp.removeElementAt(iIndexOf);
					vTemp.removeElementAt(iIndexOf);
					vTemp.removeElementAt(iIndexOf);	

					iIndexOf = vTemp.indexOf(strTemp, 2);
				}//end of while loop.
		
				// Example: code 1010 with a 1000 debit and a 300 credit nets to 700 and stays a
				// debit. With a 1200 credit instead, the net is -200, so the flag is set to "0"
				// and 200 is shown.
				dAmt += dTemp;
				// Name, code and flag move to the result; the raw Double is dropped because the
				// formatted net replaces it.
				vRetResult.addElement(vTemp.remove(0));
				vRetResult.addElement(vTemp.remove(0));
				vRetResult.addElement(vTemp.remove(0));
				vTemp.remove(0);
				// A net credit has its flag changed to "0" and its positive amount added to both
				// running totals.
				if(dAmt < 0d){
					dAmt = -1d * dAmt;
					vRetResult.setElementAt("0",vRetResult.size() - 1);
					vRetResult.addElement(CommonUtil.formatFloat(dAmt,true));
					dTotalCredit += dAmt;
					dTotalDebit += dAmt;
				}else
					vRetResult.addElement(CommonUtil.formatFloat(dAmt,true));
			}//end of sorting.

			// The debit total is inserted last at index 0, which leaves it at index 0 and the
			// credit total at index 1.
			vRetResult.insertElementAt(CommonUtil.formatFloat(dTotalCredit,true),0);
			vRetResult.insertElementAt(CommonUtil.formatFloat(dTotalDebit,true),0);	
		}catch(SQLException sqlE){
			// Temporary tables are dropped on the error path too, since the normal drop comes
			// after the loop that may throw.
			if(bolIsTempTable) {
				CT.dropUniqueTable(dbOP, strJVTempTable);
				CT.dropUniqueTable(dbOP, strJVTempTableCHK);
			}
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in Connection.";
			return null;					
		}
		return vRetResult;	
	}//end of getCDBookSummary
    
	/**
	 * Cash disbursement entries in BIR format:
	 * Date, CV no, explanation, complete code, account name, amount, is debit.
	 */
	public Vector getCDBirFormat(DBOperation dbOP, HttpServletRequest request)
	{
		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);
		String strDateCon = null;
		String strDateFrom = null;
		String strDateTo = null;
		String strSchCode = (String)request.getSession(false).getAttribute("school_code");if(strSchCode == null) strSchCode = "";
		
		// The period handling matches the other report methods and also sets the "report_format"
		// label on the request.
		String strReportFormat = WI.fillTextValue("report_format");

		if(!strReportFormat.equals("0")){
			//MONTHLY VERSION
			String strReportMonth = WI.fillTextValue("jv_month");
			String strReportYear = WI.fillTextValue("jv_year");
			if(strReportMonth.length() == 0 || strReportYear.length() == 0){
					strErrMsg = "Please select month/year of report.";
					return null;
			}
	
			strReportMonth = Integer.toString(Integer.parseInt(strReportMonth) + 1);//User is 0-11 base. convert to information
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, Integer.parseInt(strReportYear));
			cal.set(Calendar.MONTH,Integer.parseInt(strReportMonth) - 1);//this is java month. java month starts with 0
			cal.set(Calendar.DATE, 28);
			
			while(true) {
				if(cal.get(Calendar.DATE) == 1) {
					cal.roll(Calendar.DATE, -1);
					strDateFrom = strReportYear+"-"+strReportMonth+"-01";//always start with 01. month based..
					strDateTo   = strReportYear+"-"+strReportMonth+"-"+cal.get(Calendar.DATE);
					String[] astrConvertMonth = {"January","February","March","April","May","June","July","August",
					"September","October","November","December"};
					strReportMonth = Integer.parseInt(strReportMonth) - 1 + "";
					strReportMonth = " Month of "+astrConvertMonth[Integer.parseInt(strReportMonth)]+", "+
					strReportYear;
					request.setAttribute("report_format", strReportMonth);
					break;	
				}
				cal.roll(Calendar.DATE,1);
			}
		}else{
			//DATE VERSION
			strDateFrom = WI.fillTextValue("date_fr");
			strDateTo   = WI.fillTextValue("date_to");
			if(strDateFrom.length() == 0){
				strErrMsg = "Please enter date information.";
				return null;
			}
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if(strDateTo.length() > 0)
				strDateTo  = ConversionTable.convertTOSQLDateFormat(strDateTo);
			else
				strDateTo = null;
		
			if(strDateFrom == null){
				strErrMsg = "Please encode correct date format.";
				return null;
			}
			
			if(strDateTo == null) 
				strReportFormat = " on Date "+WI.formatDate(WI.fillTextValue("date_fr"),10);
			else
				strReportFormat = " From "+WI.formatDate(WI.fillTextValue("date_fr"),10)+" to "+
				WI.formatDate(strDateTo,10);
					
			request.setAttribute("report_format", strReportFormat);		
		}
		// Unlike the other methods, this condition always uses lock_date regardless of school and
		// has no leading " and ", because the query places it after its own "and".
		if(strDateTo == null)
			strDateCon = " lock_date = '"+strDateFrom+"'";
		else
			strDateCon = " lock_date between '"+strDateFrom+"' and '"+strDateTo+"'";
		try{
			strSQLQuery = "select jv_date, jv_number, EXPLANATION,complete_code, account_name, amount, is_debit from AC_JV_DC join ac_jv on (ac_jv.jv_index = AC_JV_DC.jv_index) "+
						  "join AC_JV_DC_GROUP on (AC_JV_DC_GROUP.jv_index = ac_jv.jv_index) "+
						  "join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index) where IS_LOCKED = 1 and IS_CD=1 and "+
						  strDateCon+" and exists (select * from AC_CD_CHECK_DTL where AC_JV_DC.jv_index=cd_index) "+
					 	  " order by jv_date,jv_number, is_debit desc, complete_code";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				// Dates come out through ConversionTable.convertMMDDYYYY and amounts through
				// CommonUtil.formatFloat; is_debit stays as the database string.
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1)));//date
				vRetResult.addElement(rs.getString(2));//jv_number
				vRetResult.addElement(rs.getString(3));//explanation
				vRetResult.addElement(rs.getString(4));//complete code.
				vRetResult.addElement(rs.getString(5));//account name.
				vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(6), true));//amount
				vRetResult.addElement(rs.getString(7));//is debit
			}
			rs.close();
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			vRetResult = null;
		}
		return vRetResult;
	}


	/** 
	 * Get Petty Cash Summary
	 * Summary Report
	 */
	public Vector getPettyCashSummary(DBOperation dbOP, HttpServletRequest request)
	{
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);
		String strDateCon = null;
		String strDateFrom = null;
		String strDateTo = null;
		String strSchCode = (String)request.getSession(false).getAttribute("school_code");if(strSchCode == null) strSchCode = "";
		
		String strDateToConsider = "lock_date";
		if(strSchCode.startsWith("AUF"))
			strDateToConsider = "jv_date";

		String strReportFormat = WI.fillTextValue("report_format");

		if(!strReportFormat.equals("0")){
			//MONTHLY VERSION
			String strReportMonth = WI.fillTextValue("jv_month");
			String strReportYear = WI.fillTextValue("jv_year");
			if(strReportMonth.length() == 0 || strReportYear.length() == 0){
					strErrMsg = "Please select month/year of report.";
					return null;
			}
	
			strReportMonth = Integer.toString(Integer.parseInt(strReportMonth) + 1);//User is 0-11 base. convert to information
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, Integer.parseInt(strReportYear));
			cal.set(Calendar.MONTH,Integer.parseInt(strReportMonth) - 1);//this is java month. java month starts with 0
			cal.set(Calendar.DATE, 28);
			
			while(true) {
				if(cal.get(Calendar.DATE) == 1) {
					cal.roll(Calendar.DATE, -1);
					strDateFrom = strReportYear+"-"+strReportMonth+"-01";//always start with 01. month based..
					strDateTo   = strReportYear+"-"+strReportMonth+"-"+cal.get(Calendar.DATE);
					String[] astrConvertMonth = {"January","February","March","April","May","June","July","August",
					"September","October","November","December"};
					strReportMonth = Integer.parseInt(strReportMonth) - 1 + "";
					strReportMonth = " Month of "+astrConvertMonth[Integer.parseInt(strReportMonth)]+", "+
					strReportYear;
					request.setAttribute("report_format", strReportMonth);
					break;	
				}
				cal.roll(Calendar.DATE,1);
			}
		}else{
			//DATE VERSION
			strDateFrom = WI.fillTextValue("date_fr");
			strDateTo   = WI.fillTextValue("date_to");
			if(strDateFrom.length() == 0){
				strErrMsg = "Please enter date information.";
				return null;
			}
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if(strDateTo.length() > 0)
				strDateTo  = ConversionTable.convertTOSQLDateFormat(strDateTo);
			else
				strDateTo = null;
		
			if(strDateFrom == null){
				strErrMsg = "Please encode correct date format.";
				return null;
			}
			
			if(strDateTo == null) 
				strReportFormat = " on Date "+WI.formatDate(WI.fillTextValue("date_fr"),10);
			else
				strReportFormat = " From "+WI.formatDate(WI.fillTextValue("date_fr"),10)+" to "+
				WI.formatDate(WI.fillTextValue("date_to"),10);
					
			request.setAttribute("report_format", strReportFormat);		
		}
		
		if(strDateTo == null)
			strDateCon = " and "+strDateToConsider+" = '"+strDateFrom+"'";
		else
			strDateCon = " and "+strDateToConsider+" between '"+strDateFrom+"' and '"+strDateTo+"'";
		
		// get petty cash info.
		double dTotalDebit = 0d;
		double dTotalCredit = 0d;
			
		String strJoinWith = null;
		
		if(WI.fillTextValue("group_").length() > 0) 
			strJoinWith = " join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index_parent) ";
		else 
			strJoinWith = " join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index) ";			

		//sundry
		String strIsSundrySel = "";
		String strIsSundryGroupOrder = "";
		if(WI.fillTextValue("group_sundry").length() > 0){
			strIsSundrySel = " is_debit,sum(AMOUNT),is_sundry";
			strIsSundryGroupOrder = " group by is_sundry,account_name,complete_code,is_debit order by is_sundry, is_debit desc, account_name";
			
		}else{
			strIsSundrySel = " IS_DEBIT,sum(AMOUNT)";
			strIsSundryGroupOrder = "group by account_name,complete_code, is_debit order by is_debit desc, account_name";
			
		}

		/** get only debit accounts information.
			Then in progragmatically remove the credit entry of that account 
			and maintain a debit net
		*/
		strSQLQuery="select ac_coa.account_name,ac_coa.complete_code, "+strIsSundrySel+" from AC_JV_DC "+strJoinWith+
				"where exists (select * from ac_jv where ac_jv.jv_index = ac_jv_dc.jv_index "+
				" and is_cd = 2 and ac_jv_dc.is_debit = 1 "+strDateCon+") "+
				strIsSundryGroupOrder;
				
		String strTemp = null;
		
		try{
			Vector vDebit = new Vector();
			int iIndexOf = 0;
			rs = dbOP.executeQuery(strSQLQuery);
			// Debit rows add to dTotalDebit. A credit row is subtracted from dTotalDebit when its
			// account already appeared as a debit, and otherwise added to dTotalCredit.
			while(rs.next()){
				//take note of debit account.
				vRetResult.addElement(rs.getString(1));//account name
				vRetResult.addElement(rs.getString(2));//complete code. 
				vRetResult.addElement(rs.getString(3));//isdebit
				vRetResult.addElement(new Double(rs.getDouble(4)));//amount	
				
				if(rs.getInt(3) == 1)//debit.
					vDebit.addElement(rs.getString(1));
				else if(vDebit.indexOf(rs.getString(1)) > -1){
					dTotalDebit -= rs.getDouble(4);
					continue;
				}
				if(rs.getInt(3) == 1)
					dTotalDebit += rs.getDouble(4);
				else
					dTotalCredit += rs.getDouble(4);
			}	
			rs.close();

			if(vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}

			// Nets records that share the complete code in slot 1, as in getCDBookSummary. Here
			// the first record's amount is not negated for a credit, and there is no sundry
			// adjustment.
			Vector vTemp = vRetResult;
			vRetResult = new Vector(); double dTemp = 0d;
			double dAmt = 0d;
			while(vTemp.size() > 0) {
				strTemp = (String)vTemp.elementAt(1);
				dTemp = 0d;
				dAmt = ((Double)vTemp.elementAt(3)).doubleValue();
				iIndexOf = vTemp.indexOf(strTemp, 2);
				while(iIndexOf > -1) {
					if(vTemp.elementAt(iIndexOf + 1).equals("1"))//debit
						dTemp += ((Double)vTemp.elementAt(iIndexOf + 2)).doubleValue();
					else	
						dTemp -= ((Double)vTemp.elementAt(iIndexOf + 2)).doubleValue();
					//remove this entry.
					--iIndexOf;
					vTemp.removeElementAt(iIndexOf);
					vTemp.removeElementAt(iIndexOf);
					vTemp.removeElementAt(iIndexOf);
					vTemp.removeElementAt(iIndexOf);	
					
					iIndexOf = vTemp.indexOf(strTemp, 2);
				}//end of while loop.
		
				dAmt += dTemp;
					vRetResult.addElement(vTemp.remove(0));//account_name
					vRetResult.addElement(vTemp.remove(0));//complete code.
					vRetResult.addElement(vTemp.remove(0));//is Debit
					vTemp.remove(0);
					// A negative net flips the flag to "0", shows the amount as positive and adds
					// it to both totals.
					if(dAmt < 0d){
						dAmt = -1d * dAmt;
						vRetResult.setElementAt("0",vRetResult.size() - 1);
						vRetResult.addElement(CommonUtil.formatFloat(dAmt,true));
						dTotalCredit += dAmt;
						dTotalDebit += dAmt;
					}else
						vRetResult.addElement(CommonUtil.formatFloat(dAmt,true));
			}//end of sorting.
			//add total debit and total credit. 

			vRetResult.insertElementAt(CommonUtil.formatFloat(dTotalCredit,true),0);
			vRetResult.insertElementAt(CommonUtil.formatFloat(dTotalDebit,true),0);	
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in Connection.";
			return null;					
		}
		
		return vRetResult;	
	}//end of getPettyCashSummary

	/**
	 * Returns three Vectors: petty-cash voucher records of six slots, debit line entries as
	 * voucher index, account name and formatted amount, and the distinct debit account names used
	 * as columns. It reads live tables only, without temporary copies.
	 */
	public Vector getPettyCashDetail(DBOperation dbOP, HttpServletRequest request)
	{
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		WebInterface WI = new WebInterface(request);
		
		String strDateCon = null;
		String strDateFrom = null;
		String strDateTo = null;
		String strSchCode = (String)request.getSession(false).getAttribute("school_code");if(strSchCode == null) strSchCode = "";
		
		String strDateToConsider = "lock_date";
		if(strSchCode.startsWith("AUF"))
			strDateToConsider = "jv_date";

		String strReportFormat = WI.fillTextValue("report_format");
		if(!strReportFormat.equals("0")){
			//MONTHLY VERSION
			String strReportMonth = WI.fillTextValue("jv_month");
			String strReportYear = WI.fillTextValue("jv_year");
			if(strReportMonth.length() == 0 || strReportYear.length() == 0){
					strErrMsg = "Please select month/year of report.";
					return null;
			}
			strReportMonth = Integer.toString(Integer.parseInt(strReportMonth) + 1);//User is 0-11 base. convert to information
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, Integer.parseInt(strReportYear));
			cal.set(Calendar.MONTH,Integer.parseInt(strReportMonth) - 1);//this is java month. java month starts with 0
			cal.set(Calendar.DATE, 28);
			
			while(true) {
				if(cal.get(Calendar.DATE) == 1) {
					cal.roll(Calendar.DATE, -1);
					strDateFrom = strReportYear+"-"+strReportMonth+"-01";//always start with 01. month based..
					strDateTo   = strReportYear+"-"+strReportMonth+"-"+cal.get(Calendar.DATE);
					String[] astrConvertMonth = {"January","February","March","April","May","June","July","August",
					"September","October","November","December"};
					strReportMonth = Integer.parseInt(strReportMonth) - 1 + "";
					strReportMonth = " Month of "+astrConvertMonth[Integer.parseInt(strReportMonth)]+", "+
					strReportYear;
					request.setAttribute("report_format", strReportMonth);
					break;	
				}
				cal.roll(Calendar.DATE,1);
			}
		}else{
			//DATE VERSION
			strDateFrom = WI.fillTextValue("date_fr");
			strDateTo   = WI.fillTextValue("date_to");
			if(strDateFrom.length() == 0){
				strErrMsg = "Please enter date information.";
				return null;
			}
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if(strDateTo.length() > 0)
				strDateTo  = ConversionTable.convertTOSQLDateFormat(strDateTo);
			else
				strDateTo = null;
		
			if(strDateFrom == null){
				strErrMsg = "Please encode correct date format.";
				return null;
			}
			
			if(strDateTo == null) 
				strReportFormat = " on Date "+WI.formatDate(WI.fillTextValue("date_fr"),10);
			else
				strReportFormat = " From "+WI.formatDate(WI.fillTextValue("date_fr"),10)+" to "+
				WI.formatDate(strDateTo,10);
					
			request.setAttribute("report_format", strReportFormat);		
		}
		
		if(strDateTo == null)
			strDateCon = " and "+strDateToConsider+" = '"+strDateFrom+"'";
		else
			strDateCon = " and "+strDateToConsider+" between '"+strDateFrom+"' and '"+strDateTo+"'";
		
		Vector vCDInfo   = new Vector(); // CD_INDEX
		Vector vCDColumnInfo = new Vector();
		Vector vColumn	   = new Vector();
		// Each petty-cash voucher is joined to its AC_PC_VOUCHER row by pc_index, so the amount in
		// slot 4 comes from that table.
		strSQLQuery = "select JV_INDEX,JV_NUMBER,"+strDateToConsider+",ac_jv.PAYEE_NAME,AC_PC_VOUCHER.amount "+
					  "from ac_jv "+
					  "join AC_PC_VOUCHER on (AC_PC_VOUCHER.pc_index = ac_jv.jv_index) "+
					  " where is_cd = 2 "+strDateCon;
		if(strSchCode.startsWith("AUF"))
			  strSQLQuery += " order by jv_number";
		else
			  strSQLQuery += " order by jv_date, jv_number";
		try{
		
			Vector vExplanation = new Vector();			
			// Explanations are loaded first as pairs of voucher index and text, so each voucher
			// row below can look up its particular; indexOf finds the first explanation stored for
			// a voucher.
			String strSQLQuery2 = "select ac_jv_dc_group.jv_index, explanation from ac_jv_dc_group"+
							 " join ac_jv on (ac_jv.jv_index = ac_jv_dc_group.jv_index) "+
							 " where explanation is not null and is_cd = 2 "+strDateCon;
			
			rs = dbOP.executeQuery(strSQLQuery2);
			while(rs.next()){
				vExplanation.addElement(new Integer(rs.getInt(1)));
				vExplanation.addElement(rs.getString(2));
					
			}
			rs.close();
			
			rs = dbOP.executeQuery(strSQLQuery);
			int iIndexOf = 0;
			while(rs.next()){
			vCDInfo.addElement(new Integer(rs.getInt(1)));//[0]-jv index
			vCDInfo.addElement(rs.getString(2));	//[1]-jv number
			vCDInfo.addElement(WI.formatDate(rs.getDate(3),10));//[2]-lock/jv date
			vCDInfo.addElement(rs.getString(4));//[3]-payee name
			vCDInfo.addElement(new Double(rs.getDouble(5)));//[4]-amount
			// A voucher without an explanation gets null in slot 5, which keeps every record six
			// slots wide.
			iIndexOf = vExplanation.indexOf(new Integer(rs.getInt(1)));
			if(iIndexOf == -1)
				vCDInfo.addElement(null);
			else				
				vCDInfo.addElement(vExplanation.elementAt(iIndexOf+1));//[5]-particular	
			}
			rs.close();
					
			// With no petty-cash vouchers the method stops here, before any of the updates below
			// run.
			if(vCDInfo.size() == 0) {
				strErrMsg = "Petty Cash Information not found.";
				return null;	
			} 
			//get the sundry + table with names. 
			strSQLQuery = "update ac_jv_dc set COA_INDEX_PARENT = (select parent_index from ac_coa where ac_coa.coa_index = ac_jv_dc.coa_index) "+ 
	 				 " where exists (select * from ac_coa where ac_coa.coa_index = ac_jv_dc.coa_index)";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

			String strJoinWith = null;
		
			if(WI.fillTextValue("group_").length() > 0) 
				strJoinWith = " join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index_parent) ";
			else 
				strJoinWith = " join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index) ";			
			
			// Only debit sundry lines are gathered into vSundryInfo. After that, sundry accounts
			// are renamed to "sundry" with autocommit forced off, as in the disbursement detail.
			if(WI.fillTextValue("group_sundry").length() > 0){
				strSQLQuery = "select AC_JV_DC.jv_index,sundry_name, sum(AMOUNT),IS_DEBIT from AC_JV_DC  "+
				strJoinWith+"join ac_jv on (ac_jv.jv_index = ac_jv_dc.jv_index) "+
				"where is_cd = 2 "+strDateCon+" and is_sundry = 1 and is_debit = 1 "+
				"group by AC_JV_DC.jv_index, sundry_name, is_debit order by AC_JV_DC.jv_index, sundry_name, is_debit";
					
				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()){
					vSundryInfo.addElement(new Integer(rs.getInt(1)));
					vSundryInfo.addElement(rs.getString(2));
					vSundryInfo.addElement(CommonUtil.formatFloat(rs.getDouble(3),true));
					vSundryInfo.addElement(rs.getString(4));
				}
				rs.close();
			
				dbOP.forceAutoCommitToFalse();
				dbOP.executeUpdateWithTrans("update ac_coa set account_name = 'sundry',complete_code = 'sundry' "+
				  " where is_sundry = 1 and sundry_name is not null", null , null, false);
			}
			// Get All the Column
			
			strSQLQuery =  "select JV_INDEX,ac_coa.ACCOUNT_NAME, AMOUNT,IS_DEBIT,ac_coa.complete_code from AC_JV_DC "+strJoinWith+
						   " where exists (select * from ac_jv where ac_jv.jv_index = ac_jv_dc.jv_index "+
						   " and is_cd = 2 "+strDateCon+") order by JV_INDEX";			

			rs = dbOP.executeQuery(strSQLQuery);
			Integer iObj = null;
			double dTemp = 0d;			
			while(rs.next()){					
				if(rs.getInt(4) == 1){//Debit account table.
					vCDColumnInfo.addElement(new Integer(rs.getInt(1)));
					vCDColumnInfo.addElement(rs.getString(2));
					vCDColumnInfo.addElement(CommonUtil.formatFloat(rs.getDouble(3),true));					
				}	
			}
			rs.close();
			//get all distinct column
			strSQLQuery="select distinct ac_coa.ACCOUNT_NAME,is_sundry from AC_JV_DC "+strJoinWith+" where exists "+
			"(select * from ac_jv where ac_jv.jv_index = ac_jv_dc.jv_index "+
			" and is_cd = 2 "+strDateCon+") and IS_DEBIT = 1 ";
			if(WI.fillTextValue("group_sundry").length() > 0)
				strSQLQuery += " order by is_sundry, ACCOUNT_NAME";	
			else
				strSQLQuery += " order by ACCOUNT_NAME";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vColumn.addElement(rs.getString(1));
			}	
			rs.close();		
		
			vRetResult.addElement(vCDInfo);
			vRetResult.addElement(vCDColumnInfo);
			vRetResult.addElement(vColumn);
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in Connection.";
			vRetResult = null;
		}
		
		return vRetResult;
		
	}

	/**
	 * Returns the account name at index 0, then for each month a group of four entries: a "Month,
	 * Year" label, that month's net total, the running grand total and a Vector of five-slot rows.
	 * Only lines posted to the given account or any account beneath it count.
	 */
	public Vector getSchedOfAccount(DBOperation dbOP, HttpServletRequest request)
	{
		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);
		String strSchCode = (String)request.getSession(false).getAttribute("school_code");if(strSchCode == null) strSchCode = "";
		// jv_only selects the voucher kind: "0" means only vouchers with a check row, "1" means
		// only locked non-disbursement vouchers, and any other value means a mix set separately in
		// each query below.
		String strJVOnlyInfo = WI.fillTextValue("jv_only");
		String strAuthID = (String)request.getSession(false).getAttribute("userIndex");
		// A missing userIndex in the session is taken as logged out, and nothing is queried.
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		// Despite its name, this parameter carries an account's complete code; it is resolved to
		// coa_index below.
		String strCoaIndex = WI.fillTextValue("coa_index");
		
		if(strCoaIndex.length() == 0) {
			strErrMsg = "Please enter chart of account to generate report.";
			return null;
		}
		CreateTable CT = new CreateTable();
				
 		String strJVTempTable = "AC_JV"; 
 		String strJVTempTableCHK = "AC_CD_CHECK_DTL"; 
 		boolean bolIsTempTable = false;

		String strExtraCon = "";
		String strChkDateFr = WI.fillTextValue("jv_date_fr");
		String strChkDateTo = WI.fillTextValue("jv_date_to");
		// The period filter is on jv_date. An explicit from date, with an optional to date, takes
		// priority over jv_month and jv_year; with neither, no date filter is applied.
		if(strChkDateFr.length() > 0){
			strChkDateFr = ConversionTable.convertTOSQLDateFormat(strChkDateFr);
			if(strChkDateTo.length() > 0){
				strChkDateTo = ConversionTable.convertTOSQLDateFormat(strChkDateTo);
				strExtraCon += " and jv_date between '"+strChkDateFr+"' and '"+strChkDateTo+"'";
			}else
				strExtraCon += " and jv_date ='"+strChkDateFr+"'";
		}else if(WI.fillTextValue("jv_month").length() > 0){
			int iMonth = Integer.parseInt(WI.fillTextValue("jv_month")) + 1;
			//quotes are doubled as the year goes into a SQL string literal
			String strYear = WI.fillTextValue("jv_year").replace("'", "''");
			strChkDateFr  = strYear+"-"+Integer.toString(iMonth)+"-01";
			
			// The month's last day comes from a fixed table; February gets 29 when the year
			// divides by 4, so 2024 gives "2024-2-29".
			if(iMonth == 1 || iMonth == 3 || iMonth == 5 || iMonth == 7 || iMonth == 8 || iMonth == 10 || 
				iMonth == 12)
				strChkDateTo = strYear+"-"+Integer.toString(iMonth)+"-31";
			else if(iMonth == 4 || iMonth == 6 || iMonth == 9 || iMonth == 11)
				strChkDateTo = strYear+"-"+Integer.toString(iMonth)+"-30";
			else{
				int iDate = 28;//feb.
				if((Integer.parseInt(strYear) %4) == 0) iDate = 29;
				strChkDateTo = strYear+"-"+Integer.toString(iMonth)+"-"+Integer.toString(iDate);
			}
			strExtraCon += " and jv_date between '"+strChkDateFr+"' and '"+strChkDateTo+"'";
		}
		
		// Unlike the disbursement methods, cancelled vouchers are merged here for any school and
		// without placeholder check rows. The active vouchers are filtered by strExtraCon.
		if(WI.fillTextValue("inc_cancelled").length() > 0){
			bolIsTempTable = true;			
			strSQLQuery = "(jv_index int not null primary key, jv_number nvarchar(32), jv_date smalldatetime, is_locked tinyint, lock_date smalldatetime, jv_type tinyint, is_cd tinyint, payee_name nvarchar(512))";
			strJVTempTable = CT.createUniqueTable(dbOP, strSQLQuery);
			
			strSQLQuery = "(chk_index int not null primary key, cd_index int, cd_coa_index int, bank_index int, check_no nvarchar(32), amount money, chk_date smalldatetime, chk_stat tinyint, payee_name nvarchar(512), check_no_int BIGINT) ";
			strJVTempTableCHK = CT.createUniqueTable(dbOP, strSQLQuery);

			strSQLQuery = "insert into "+strJVTempTable+" select jv_index, jv_number, jv_date, is_locked, locK_date, 100, is_cd, payee_name from ac_jv_cancelled where jv_index is not null";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

			strSQLQuery = "insert into "+strJVTempTable+" select jv_index, jv_number, jv_date, is_locked, locK_date, jv_type, is_cd, payee_name from ac_jv where jv_index is not null "+
						   strExtraCon;
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			strSQLQuery = "insert into "+strJVTempTableCHK+" select chk_index, cd_index, cd_coa_index, bank_index, check_no, 0, chk_date, chk_stat, payee_name, check_no_int "+
							" from AC_CD_CHECK_DTL_CANCELLED";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

			strSQLQuery = "insert into "+strJVTempTableCHK+" select chk_index, cd_index, cd_coa_index, bank_index, check_no, amount, chk_date, chk_stat, payee_name, check_no_int "+
							" from AC_CD_CHECK_DTL where exists (select * from "+strJVTempTable+" where jv_index = cd_index) ";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

			strSQLQuery = "update ac_jv_dc set amt_orig = amount where amt_orig is null and amount > 0 and exists (select * from ac_jv_cancelled where ac_jv_dc.jv_index = ac_jv_cancelled.jv_index)";	
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) > 0){
				strSQLQuery = "update ac_jv_dc set amount = 0 where amount > 0 and exists (select * from ac_jv_cancelled where ac_jv_dc.jv_index = ac_jv_cancelled.jv_index)";
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}
		}
		
		// Holds the chosen account and all its descendants for the filters below. If it cannot be
		// created, the other temporary tables are dropped before returning null.
		String strTempCOATable = CT.createUniqueTable(dbOP, "(coa_index_ int)");
		if(strTempCOATable == null){
			strErrMsg = "Error in creating Temp Table.";
			if(bolIsTempTable) {
				CT.dropUniqueTable(dbOP, strJVTempTable);
				CT.dropUniqueTable(dbOP, strJVTempTableCHK);
			}
			return null;
		}
		
		try{
			//get coa_index 
			strSQLQuery = "select coa_index, ACCOUNT_NAME,ACCOUNT_TYPE from ac_coa where is_valid = 1 and complete_code = '"+
			strCoaIndex.replace("'", "''")+"'";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				strCoaIndex = rs.getString(1);
				vRetResult.addElement(rs.getString(2));//account name.
			}
			else
				strCoaIndex = null;

			rs.close();
			
			if(strCoaIndex == null){
				strErrMsg = "Chart of Account information not found.";
				CT.dropUniqueTable(dbOP, strTempCOATable);
				if(bolIsTempTable) {
					CT.dropUniqueTable(dbOP, strJVTempTable);
					CT.dropUniqueTable(dbOP, strJVTempTableCHK);
				}
				return null;
			}
			
			// The temporary table must be filled before any query below, since both the
			// particulars and the amounts filter on it.
			if(!getNonHeaderAccountUnderHeaderAccount(dbOP, strTempCOATable, strCoaIndex)){
				strErrMsg = "Error in creating coa temprary storage.";
				CT.dropUniqueTable(dbOP, strTempCOATable);
				if(bolIsTempTable) {
					CT.dropUniqueTable(dbOP, strJVTempTable);
					CT.dropUniqueTable(dbOP, strJVTempTableCHK);
				}
				return null;
			}
	
			//get the particular of each CD.
			Vector vParticular = new Vector();
			// The join to AC_JV_DC returns one row per matching line, so rows for the same voucher
			// number that come one after another are skipped. This keeps pairs of voucher number
			// and explanation, using group 1 only.
			strSQLQuery="select jv_number,EXPLANATION from "+strJVTempTable+" "+
						"join AC_JV_DC_GROUP on (AC_JV_DC_GROUP.jv_index = "+strJVTempTable+".jv_index) "+
						"join AC_JV_DC on ("+strJVTempTable+".jv_index = AC_JV_DC.jv_index) "+
						"where amount >= 0 "+strExtraCon+" and exists (select * from "+strTempCOATable+" where coa_index_ "+
						"= AC_JV_DC.coa_index) ";
			if(strJVOnlyInfo.equals("0")) 
				strSQLQuery += " and exists (select * from "+strJVTempTableCHK+" where CD_INDEX = "+strJVTempTable+".jv_index)";
			else if(strJVOnlyInfo.equals("1")) 
				strSQLQuery += " and IS_CD = 0 and IS_LOCKED = 1";
			else
				strSQLQuery += " and is_locked = 1";
				
			strSQLQuery += " and AC_JV_DC_GROUP.group_number = 1";
			
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				if(vParticular.size() > 0 && vParticular.elementAt(vParticular.size() - 2).equals(rs.getString(1)))
					continue;
				vParticular.addElement(rs.getString(1));//jv_number
				vParticular.addElement(rs.getString(2));//explanation
			}	
			rs.close();
			
			// Amounts are summed per date, payee, voucher number, side and is_cd, so a voucher
			// with both debit and credit lines on the account gives two rows.
			strSQLQuery = "select jv_date,PAYEE_NAME,jv_number,sum(AMOUNT),is_debit from "+strJVTempTable+" "+
						  "join AC_JV_DC on ("+strJVTempTable+".jv_index = AC_JV_DC.jv_index) where amount >= 0 "+strExtraCon+
						  " and exists (select * from "+strTempCOATable+" where coa_index_ = AC_JV_DC.coa_index) ";
			if(strJVOnlyInfo.equals("0")) 
				strSQLQuery += " and exists (select * from "+strJVTempTableCHK+" where CD_INDEX = "+strJVTempTable+".jv_index)";
			else if(strJVOnlyInfo.equals("1")) 
				strSQLQuery += " and IS_CD = 0 and IS_LOCKED = 1";
			else
				strSQLQuery += " and ((IS_CD = 0 and IS_LOCKED = 1) or (is_cd=1 and exists (select * from "+strJVTempTableCHK+" where CD_INDEX = "+strJVTempTable+".jv_index)) )";
			strSQLQuery += " group by jv_date,payee_name, jv_number,is_debit,is_cd ";
			String strOrderBy = WI.fillTextValue("order_by");
			//only column names, each with an optional asc/desc, are accepted as sort order
			if(strOrderBy.length() > 0 && 
				strOrderBy.matches("(?i)\\s*\\w+(\\.\\w+)?(\\s+(asc|desc))?\\s*(,\\s*\\w+(\\.\\w+)?(\\s+(asc|desc))?\\s*)*"))
				strSQLQuery += " order by "+strOrderBy;
			else if(strSchCode.startsWith("AUF"))
				strSQLQuery += " order by is_cd desc, jv_number, jv_date ";
			else{
				strSQLQuery += " order by is_cd desc, jv_date asc,jv_number ";
			}//end of sort.
		
			Vector vMonthlyInfo = new Vector();
			double dMonthlyTot = 0d;
			double dGT = 0d;
			//Monthly Stat.
			java.util.Calendar cal = Calendar.getInstance();	
			int iIndexOf = 0;
			String strMonthYr = null;			
			String[] astrConvertMonth = {"January","February","March","April","May","June","July","August",
			"September","October","November","December"};
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				cal.setTime(rs.getDate(1));	
				strMonthYr = astrConvertMonth[cal.get(Calendar.MONTH)]+", "+cal.get(Calendar.YEAR);
				// A new month starts whenever the row's "Month, Year" differs from the last
				// element of the result. That element is the current label, because rows go into
				// vMonthlyInfo until the month changes. With a sort that is not by date, a month
				// seen again after another month opens a new group.
				iIndexOf = strMonthYr.equals(vRetResult.lastElement()) ? 0 : -1;
				if(iIndexOf == -1) {
					//copy monthly grp table to ret vector.
					if(vMonthlyInfo.size() > 0) {

						// Negative totals are shown as positive amounts in parentheses. The grand
						// total's sign is restored right after, because it keeps running into the
						// next month, while the monthly total is reset.
						if(dMonthlyTot < 0d) {
							dMonthlyTot *= -1d;
							vRetResult.addElement("("+CommonUtil.formatFloat(dMonthlyTot, true)+")");
						}else
							vRetResult.addElement(CommonUtil.formatFloat(dMonthlyTot, true));
						if(dGT < 0d) {
							dGT *= -1d;
							vRetResult.addElement("("+CommonUtil.formatFloat(dGT, true)+")");
							dGT *= -1d;
						}else
							vRetResult.addElement(CommonUtil.formatFloat(dGT, true));
						vRetResult.addElement(vMonthlyInfo.clone());
						vMonthlyInfo = new Vector();
						dMonthlyTot = 0d;						
					}
					vRetResult.addElement(strMonthYr);
				}				
				vMonthlyInfo.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1)));//[0]-date
				vMonthlyInfo.addElement(rs.getString(2));//[1]-payee name
				vMonthlyInfo.addElement(rs.getString(3));//[2]-jv number
				
				// Credit rows (is_debit 0) are shown in parentheses and subtracted from both
				// totals; debit rows are added.
				if(rs.getInt(5) == 0) 
					vMonthlyInfo.addElement("("+CommonUtil.formatFloat(rs.getDouble(4),true)+")");//[3]- credit amt
				else
					vMonthlyInfo.addElement(CommonUtil.formatFloat(rs.getDouble(4),true));//[3]- debit amt
				
				// After a voucher's particular is used, its pair is removed, so only the voucher's
				// first row shows it; a second row for the same voucher gets null.
				iIndexOf = vParticular.indexOf(rs.getString(3));//search for jv number
				if(iIndexOf == -1)
					vMonthlyInfo.addElement(null);//[4]-particulars
				else{
					vMonthlyInfo.addElement(vParticular.elementAt(iIndexOf+1));//[4]-particulars
					vParticular.remove(iIndexOf);
					vParticular.remove(iIndexOf);
				}	
				if(rs.getInt(5) == 0) {
					dMonthlyTot -= rs.getDouble(4);
					dGT -= rs.getDouble(4);
				}else {
					dMonthlyTot += rs.getDouble(4);
					dGT += rs.getDouble(4);
				}
			}
			rs.close();
			//at the every end get the last monthly total ...
			if(bolIsTempTable) {
				CT.dropUniqueTable(dbOP, strJVTempTable);
				CT.dropUniqueTable(dbOP, strJVTempTableCHK);
			}
			CT.dropUniqueTable(dbOP, strTempCOATable);			
			if(vRetResult.size() == 1){
				strErrMsg = "No result found.";
				return null;
			}
			
			// The last month's totals and rows are added here, because the loop only adds a
			// month's data when the next month starts.
			if(dMonthlyTot < 0d) {
				dMonthlyTot *= -1d;
				vRetResult.addElement("("+CommonUtil.formatFloat(dMonthlyTot, true)+")");
			}else
				vRetResult.addElement(CommonUtil.formatFloat(dMonthlyTot, true));
			if(dGT < 0d) {
				dGT *= -1d;
				vRetResult.addElement("("+CommonUtil.formatFloat(dGT, true)+")");
			}else
				vRetResult.addElement(CommonUtil.formatFloat(dGT, true));
			vRetResult.addElement(vMonthlyInfo.clone());
		}catch(SQLException sqlE) {			
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			strErrMsg="Error in SQLQuery.";
			CT.dropUniqueTable(dbOP, strTempCOATable);
			if(bolIsTempTable) {
				CT.dropUniqueTable(dbOP, strJVTempTable);
				CT.dropUniqueTable(dbOP, strJVTempTableCHK);
			}
			return null;
		}
		return vRetResult;
	}
	
	/**
	 * Seeds the table with the given account index, then repeats an insert of valid accounts whose
	 * parent is already in the table and which are not yet in it. Each pass adds one more level of
	 * the tree, so the table ends with the account and every valid account beneath it.
	 */
	private boolean getNonHeaderAccountUnderHeaderAccount(DBOperation dbOP, String strTempTable, String strHeaderAccountIndex) {
		String strSQLQuery = null;
		strSQLQuery = "insert into "+strTempTable+" (coa_index_) values ("+strHeaderAccountIndex+")";
		dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);
		int iRetResult = 0;
		strSQLQuery = "insert into "+strTempTable+" select coa_index from ac_coa where is_valid = 1 and "+
		   "exists (select * from "+strTempTable+" where coa_index_ = parent_index) and not exists "+
		   "(select * from "+strTempTable+" where coa_index_ = coa_index)";
		// Stops with true when a pass adds no rows and with false when the update returns -1.
		// Example: account 10 with child 11 and grandchild 12: pass one adds 11, pass two adds 12,
		// pass three adds none and returns true.
		do{
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);
			if(iRetResult == 0)
				return true;
			else if(iRetResult == -1)
				return false;
		}while(true);
	}
	
	/**
	 * Appends cancelled vouchers dated within the range to vCancelledVoucher as pairs of number
	 * and formatted date. An empty or null end date makes it a single-day range.
	 */
	private void getCancelledVoucher(DBOperation dbOP, String strDateFrom, String strDateTo, int iGetCD) {
		ResultSet rs = null;
		if(strDateTo == null || strDateTo.length() == 0)
			strDateTo = strDateFrom;
		String strSQLQuery = "select JV_NUMBER, JV_DATE from AC_JV_CANCELLED where jv_date between '"+strDateFrom+"' and '"+
			strDateTo+"' ";

		// iGetCD picks the voucher kind: 1 means is_cd 0, 2 means disbursement (is_cd 1), 3 means
		// petty cash (is_cd 2), and 12 means both 0 and 1. Any other value applies no is_cd
		// filter.
		if(iGetCD == 1)
			strSQLQuery += " and is_cd = 0";
		else if(iGetCD == 2)//disbursement
			strSQLQuery += " and is_cd = 1";
		else if(iGetCD == 3)//pettycash.
			strSQLQuery += " and is_cd = 2";
		else if(iGetCD == 12)
			strSQLQuery += " and is_cd < 2 ";
				
		strSQLQuery += " order by jv_number";
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vCancelledVoucher.addElement(rs.getString(1));
				vCancelledVoucher.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2), true));
			}
			rs.close();	
		}catch(SQLException sqlE) {			
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg="Error in SQLQuery.";
			return ;
		}
	}	
	
	/**
	 * Collapses a comma-separated list of check numbers into ranges of consecutive numbers. Null,
	 * empty or comma-free input is returned unchanged, and so is any list with an entry that does
	 * not parse as an int.
	 */
	public String groupCheckNumber(String strCheckNo) {
		if(strCheckNo == null || strCheckNo.length() == 0 || strCheckNo.indexOf(",") == -1)
			return strCheckNo;
		int iLastCheckNo = 0;
		int iTemp = 0;
		String strTemp = null;
		Vector vCheckSeries = new Vector();
		Vector vTemp = CommonUtil.convertCSVToVector(strCheckNo);
		if(vTemp.size() == 0)
			return strCheckNo;
		try {
			int iCount = 0;
			// The first entry opens the first run and is kept in the output as written, a leading
			// "*" included; the "*" is removed only for parsing.
			while(vTemp.size() > 0) {
				if(vCheckSeries.size() == 0) {
					vCheckSeries.addElement(vTemp.elementAt(0));
					strTemp = (String)vTemp.remove(0);
					if(strTemp.startsWith("*")){
						//drop the leading '*' marker
						strTemp = strTemp.substring(1);
					}
					iLastCheckNo = Integer.parseInt(strTemp);
					continue;
				}
				strTemp = (String)vTemp.remove(0);
				if(strTemp.startsWith("*")){
					//drop the leading '*' marker
					strTemp = strTemp.substring(1);
				}
				iTemp = Integer.parseInt(strTemp);
				// A number one above the previous one extends the current run, and iCount records
				// that the run has grown.
				if((iTemp - iLastCheckNo) == 1) {
					iLastCheckNo = iTemp;
					++iCount;
					continue;
				}
				// A gap closes the current run. Its opening entry becomes "start - last" when the
				// run grew, and the new number opens the next run. For "101,102,103,105": 102 and
				// 103 extend 101, and 105 turns the entry into "101 - 103" and opens "105".
				strTemp = (String)vCheckSeries.remove(vCheckSeries.size() - 1);
				if(!strTemp.equals(Integer.toString(iLastCheckNo)) ) {
					strTemp += " - "+Integer.toString(iLastCheckNo);
				}
				vCheckSeries.addElement(strTemp);
				vCheckSeries.addElement(Integer.toString(iTemp));
				iLastCheckNo = iTemp;
				iCount = 0;
			}
			// Closes the final run when the last number is not already the last entry. If the run
			// grew, the last entry is extended to "start - last"; otherwise the number is added
			// alone.
			if(!vCheckSeries.elementAt(vCheckSeries.size() - 1).equals(Integer.toString(iLastCheckNo)))	{
				if(iCount == 0) {
					vCheckSeries.addElement(Integer.toString(iLastCheckNo));
				}else {
					strTemp = (String)vCheckSeries.remove(vCheckSeries.size() - 1);
					strTemp += " - "+Integer.toString(iLastCheckNo);
					vCheckSeries.addElement(strTemp);
				}		
			}
		}//end of try..
		catch(Exception e) {
			return strCheckNo;
		}
		// Vector.toString gives "[101 - 103, 105]", and dropping the first and last characters
		// leaves "101 - 103, 105".
		strTemp = vCheckSeries.toString();
		strTemp = strTemp.substring(1);
		strTemp = strTemp.substring(0, strTemp.length() - 1);
		return strTemp;		
	}
}//end of class
