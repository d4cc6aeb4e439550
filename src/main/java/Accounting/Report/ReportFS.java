/*
 * Builds monthly or date-range accounting report data from the journal voucher tables for web
 * pages. Each report method reads its period and filters from the request through WebInterface.
 * For month requests it works out the month's first and last day. It then runs SQL through the
 * supplied DBOperation and flattens the rows into a Vector with a fixed stride, inserting header
 * values such as counts and totals at the front once the loop ends. Validation and SQL failures
 * return null after setting the shared error message that getErrMsg returns, and the general
 * journal summary also fills and then drops a temporary table of its own.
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
 * The report methods are independent of each other; the only state they share is the error
 * message, which the most recent failing call overwrites.
 */
public class ReportFS {
	
	/**
	 * Set just before a report method returns null; successful calls leave it unchanged, so a
	 * message from an earlier failure can remain.
	 */
	private String strErrMsg = null;
	
	/**
	 * Meaningful after a report method has returned null.
	 */
	public String getErrMsg(){
		return strErrMsg;
	}
	


///accounting report started here.
	/**
		vector values::
			account count[0], total debit[1], total credit[2],
			then per row: account name, is_debit, amount, complete code.
	
	**/
	///JV Summary
	public Vector getJVSummary(DBOperation dbOP, HttpServletRequest req){
		
		// Sums, for one month, the lines of locked vouchers with IS_CD = 0 and JV_TYPE = 0,
		// grouped per account and side; layout is described in the block comment above.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI   = new WebInterface(req);
		// jv_month is a zero-based month index, as Calendar.MONTH expects; a non-numeric month or
		// year makes Integer.parseInt throw NumberFormatException, which this method does not
		// catch.
		String strReportMonth = WI.fillTextValue("jv_month");
		String strReportYear  = WI.fillTextValue("jv_year");

		if(strReportMonth.length() == 0 || strReportYear.length() ==0){
			strErrMsg = "Please select month/year of report.";
			return null;
		}
		
		// From here the month is one-based, as used in the date text; e.g. jv_month "1" becomes
		// "2", and the calendar below is set to MONTH 1, February.
		strReportMonth = Integer.toString(Integer.parseInt(strReportMonth)+1);
		
		//get first date and last date of month.
	    Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(strReportYear));
		cal.set(Calendar.MONTH, Integer.parseInt(strReportMonth) -1);
		// Day 28 exists in every month, and rolling the day upward wraps back to 1 without
		// changing the month, so one step back from the wrap is the last day. For a leap-year
		// February: 28, 29, then 1, and rolling back gives 29; for April the loop passes 29 and
		// 30, reaches 1 and settles on 30.
		cal.set(Calendar.DATE, 28);
		for(;;){
			if(cal.get(Calendar.DATE) == 1){
				cal.roll(Calendar.DATE, -1);
				break;
			}
			cal.roll(Calendar.DATE, 1);
		}
		// Yields text like " 'YYYY-2-01' and 'YYYY-2-29'" with the month not zero-padded; it is
		// placed directly after BETWEEN in the query.
		String strDateCon = new StringBuffer().append(" '").append(strReportYear).append("-").append(strReportMonth).append("-01' and '").
								append(strReportYear).append("-").append(strReportMonth).append("-").append(cal.get(Calendar.DATE)).append("'").toString();
		
		double dDebit  = 0d; double dCredit = 0d;
		// One row per account name, complete code and IS_DEBIT; ordering by name then is_debit
		// desc puts an account's debit row before its credit row.
		strSQLQuery = new StringBuffer().append("select ac_coa.account_name, IS_DEBIT,sum(AMOUNT),ac_coa.complete_code from AC_JV_DC join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index) ").
						append("where exists (select * from AC_JV where IS_LOCKED = 1 and JV_DATE between ").append(strDateCon).append(" and IS_CD=0 and AC_JV.jv_index = AC_JV_DC.jv_index ").
						append("and JV_TYPE = 0) group by account_name,complete_code, is_debit order by ac_coa.account_name,is_debit desc").toString();
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			Vector vTemp1 = new Vector();
			while(rs.next()){
			
				// Counts accounts by keeping a complete code only when it differs from the last
				// one kept; this relies on the ordering keeping an account's rows adjacent, so an
				// account with both a debit and a credit row counts once.
				if(vTemp1.size() == 0)
					vTemp1.addElement(rs.getString(4));
				else if(!vTemp1.elementAt(vTemp1.size() -1).equals(rs.getString(4)))
					vTemp1.addElement(rs.getString(4));
					
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				// The amount is stored formatted for display, while the totals below accumulate
				// the raw double.
				vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(3),true));
				
				// IS_DEBIT 1 is a debit; any other value counts as a credit.
				if(rs.getInt(2) == 1) 
					dDebit +=  rs.getDouble(3);
				else
					dCredit +=  rs.getDouble(3);
				
				vRetResult.addElement(rs.getString(4));	
			}
			rs.close();
			if(vRetResult.size() == 0){
				strErrMsg = "No result found.";return null;
			}
			// Inserting at index 0 in reverse order leaves the header as [account count string,
			// total debit Double, total credit Double], so row data starts at index 3 with a
			// stride of 4.
			vRetResult.insertElementAt(new Double(dCredit),0);
			vRetResult.insertElementAt(new Double(dDebit),0);
			vRetResult.insertElementAt(Integer.toString(vTemp1.size()),0);
		}
		catch(SQLException sqlE){
			// Any SQL failure discards the partial rows and returns null.
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query."; return null;
		}
		return vRetResult;
	}
	/**
	general result:
		vJVInfo (voucher number, jv_index, explanation ...) at index 0, total debit, total credit,
		then per account: account name, complete code, vTemp => (amount, jv_index)..., dDebit, dCredit
	**/	
	public Vector getJVDetail(DBOperation dbOP, HttpServletRequest req){
		
		// Runs two queries in sequence: the voucher list for the month and JV type, then account
		// amounts per voucher; an empty voucher list stops the method before the second query.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		Vector vJVInfo    = new Vector(); //voucher information vector.
		
		WebInterface WI   = new WebInterface(req);
		String strReportMonth = WI.fillTextValue("jv_month");
		String strReportYear  = WI.fillTextValue("jv_year");
		String strJVType      = WI.getStrValue(WI.fillTextValue("jv_type"),"0");// JVType like 0(GJ 1-CRJ 2-CDJ 3-CPJ)
		
		
		if(strReportMonth.length() == 0 || strReportYear.length() ==0){
			strErrMsg = "Please select month/year of report.";
			return null;
		}
		
		strReportMonth = Integer.toString(Integer.parseInt(strReportMonth)+1);

	
		//get first date and last date of month.
	    Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(strReportYear));
		cal.set(Calendar.MONTH, Integer.parseInt(strReportMonth) -1);
		// Same month-end search as getJVSummary: rolls from day 28 until the day wraps to 1, then
		// steps back one day.
		cal.set(Calendar.DATE, 28);
		for(;;){
			if(cal.get(Calendar.DATE) == 1){
				cal.roll(Calendar.DATE, -1);
				break;
			}
			cal.roll(Calendar.DATE, 1);
		}
		String strDateCon = new StringBuffer().append(" '").append(strReportYear).append("-").append(strReportMonth).append("-01' and '").
								append(strReportYear).append("-").append(strReportMonth).append("-").append(cal.get(Calendar.DATE)).append("'").toString();
		
		//JV type goes into the query text, so allow digits only.
		if(!strJVType.matches("-?\\d+")){
			// A non-numeric type reports the same message as an SQL failure, and nothing is
			// queried.
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		
		//get voucher information; explanations of one voucher are joined into strExplanation.
		strSQLQuery = new StringBuffer().append("select jv_number, GROUP_NUMBER, EXPLANATION,ac_jv.jv_index from AC_JV join AC_JV_DC_GROUP on ").
			append("(AC_JV_DC_GROUP.jv_index = ac_jv.jv_index)  where IS_LOCKED = 1 and IS_CD=0 and JV_TYPE = ").append(strJVType).
			append(" and JV_DATE between ").append(strDateCon).append(" order by jv_number").toString();
		try{
		String strExplanation = null; String strJVNumber = null;
			rs = dbOP.executeQuery(strSQLQuery);
			// Rows come once per explanation group, sorted by voucher number. vJVInfo is built as
			// repeating triples: voucher number, jv_index as Integer, combined explanation. A
			// voucher's explanation is appended only when the next voucher starts; the last one is
			// appended after the loop.
			while(rs.next()){
				strJVNumber = rs.getString(1);
				// indexOf scans the whole vector, which also holds the jv_index Integers and the
				// explanation strings; a voucher number already present is not added again.
				if(vJVInfo.indexOf(strJVNumber) == -1){
					if(vJVInfo.size() > 0) {
						vJVInfo.addElement(strExplanation);
						strExplanation = null;
					}
					vJVInfo.addElement(strJVNumber);
					vJVInfo.addElement(Integer.valueOf(rs.getInt(4)));//jv_index
				}
				
				// Groups are joined with "<br>" as "group. explanation"; e.g. group 1 "Rent" and
				// group 2 "Fee" yield "1. Rent<br>2. Fee".
				if(strExplanation != null)
					strExplanation = new StringBuffer().append(strExplanation).append("<br>").toString();
				else
					strExplanation = "";
				strExplanation = new StringBuffer().append(strExplanation).
									append(rs.getString(2)).append(". ").append(rs.getString(3)).toString();
			}
			if(vJVInfo.size() == 0){
				strErrMsg = "Voucher Information not found.";
				return null;
			}
			//put explanation. after the last number. detail information comes after..
			vJVInfo.addElement(strExplanation);
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query."; return null;
		}
		
		//get only the itemized information.
		double dTotalDebit = 0d; double dTotalCredit = 0d;
		double dDebit  = 0d; 
		String strAccountName = null;
		Vector vTemp   = new Vector();
		double dCredit = 0d;
		//also get jvindex

		strSQLQuery = new StringBuffer().append("select ac_coa.account_name, IS_DEBIT,sum(AMOUNT),AC_JV_DC.jv_index,ac_coa.complete_code from AC_JV_DC join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index) ").
						append("where exists (select * from AC_JV where IS_LOCKED = 1 and JV_DATE between ").append(strDateCon).append(" and IS_CD=0 and AC_JV.jv_index = AC_JV_DC.jv_index ").
						append("and JV_TYPE = ").append(strJVType).append(") ").
						append("group by ac_coa.account_name, IS_DEBIT,AC_JV_DC.jv_index,ac_coa.complete_code ").
						append("order by ac_coa.account_name").toString();
			
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			
			// One row per account, side and voucher, ordered by account name only, so an account's
			// rows are adjacent but their order by voucher and side is not fixed by the query.
			while(rs.next()){
				strAccountName = rs.getString(1);
				// A new account name closes the previous account: its debit and credit subtotals
				// go onto vTemp, and vTemp is added after that account's name and code. The lookup
				// scans the whole result, which also holds codes and vTemp vectors.
				if(vRetResult.indexOf(strAccountName) == -1){
					if(vRetResult.size() > 0){
						vTemp.addElement(CommonUtil.formatFloat(dDebit,true));
						vTemp.addElement(CommonUtil.formatFloat(dCredit,true));
						vRetResult.addElement(vTemp);
						vTemp  = new Vector();
						dDebit = 0d;dCredit = 0d;
					}
					vRetResult.addElement(strAccountName);
					vRetResult.addElement(rs.getString(5)); //add complete code
				}
				// Credits are wrapped in parentheses around the formatted amount. Each amount is
				// followed by its jv_index, so vTemp holds (amount, jv_index) pairs ahead of the
				// two subtotals.
				if(rs.getInt(2) == 1) //debit
					vTemp.addElement(CommonUtil.formatFloat(rs.getDouble(3),true));
				else
					vTemp.addElement(new StringBuffer().append("(").append(CommonUtil.formatFloat(rs.getDouble(3),true)).append(")").toString());
				vTemp.addElement(Integer.valueOf(rs.getInt(4))); //jv_index
				
				if(rs.getInt(2) == 1) {
					dDebit += rs.getDouble(3);
					dTotalDebit += rs.getDouble(3);
				}
				else {
					dCredit += rs.getDouble(3);
					dTotalCredit += rs.getDouble(3);
				}
			}
			rs.close();
			if(vRetResult.size() == 0){
				strErrMsg = "No result found.";return null;
			}
			//put the debit and credit in last..
			vTemp.addElement(CommonUtil.formatFloat(dDebit,true));
			vTemp.addElement(CommonUtil.formatFloat(dCredit,true));
			vRetResult.addElement(vTemp);
			// Final layout: [vJVInfo, total debit Double, total credit Double, then name, code and
			// vTemp for each account].
			vRetResult.insertElementAt(new Double(dTotalCredit),0);
			vRetResult.insertElementAt(new Double(dTotalDebit),0);
			vRetResult.insertElementAt(vJVInfo,0);
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query."; return null;
		}
		
		return vRetResult;
	}
	
	/**
	GJ Summary.
	vRetResult - total debit, total credit, then per account: account name, amount debit, amount credit..
	**/		
	public Vector getGeneralJournalSummary(DBOperation dbOP, HttpServletRequest req){
		
		// Totals debits and credits per chart account for a month. It combines two sources in a
		// temporary table: lines of locked IS_CD = 0 vouchers of any JV type, and lines of IS_CD =
		// 1 vouchers in the month.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI   = new WebInterface(req);
		String strReportMonth = WI.fillTextValue("jv_month");
		String strReportYear  = WI.fillTextValue("jv_year");

		if(strReportMonth.length() == 0 || strReportYear.length() ==0){
			strErrMsg = "Please select month/year of report.";
			return null;
		}
		
		strReportMonth = Integer.toString(Integer.parseInt(strReportMonth)+1);
		
		//get first date and last date of month.
	    Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(strReportYear));
		cal.set(Calendar.MONTH, Integer.parseInt(strReportMonth) -1);
		cal.set(Calendar.DATE, 28);
		for(;;){
			if(cal.get(Calendar.DATE) == 1){
				cal.roll(Calendar.DATE, -1);
				break;
			}
			cal.roll(Calendar.DATE, 1);
		}
		String strDateCon = new StringBuffer().append(" '").append(strReportYear).append("-").append(strReportMonth).append("-01' and '").
								append(strReportYear).append("-").append(strReportMonth).append("-").append(cal.get(Calendar.DATE)).append("'").toString();
								
		CreateTable CT = new CreateTable();
		// Returns the name of a new table with these three columns, or null on failure; in that
		// case the method returns before anything needs dropping.
		String strTempTable = CT.createUniqueTable(dbOP,"(coa_index_ int, is_debit_ int, amount_ money)");
		if(strTempTable == null){strErrMsg = "Unable to allocate temporary storage."; return null;}

		try{
	
		strSQLQuery = new StringBuffer().append("insert into ").append(strTempTable).append(" select coa_index, IS_DEBIT,AMOUNT from AC_JV_DC ").
						append("where exists (select * from AC_JV where IS_LOCKED = 1 and JV_DATE between ").append(strDateCon).append(" and IS_CD=0 and AC_JV.jv_index = AC_JV_DC.jv_index)").toString();
		// executeUpdateWithTrans reports failure as -1; throwing SQLException routes it to the
		// catch, so the result becomes null and the table is still dropped.
		if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
			throw new SQLException();
			
		// Keeps only lines whose jv_index appears as a CD_INDEX in AC_CD_CHECK_DTL and whose
		// voucher has is_cd = 1 and a date in the month.
		strSQLQuery = new StringBuffer().append("insert into ").append(strTempTable).append(" select coa_index, IS_DEBIT,AMOUNT from AC_JV_DC ").
						append("where exists (select * from AC_CD_CHECK_DTL where CD_INDEX = jv_index)").
						append(" and exists (select * from ac_jv where ac_jv.jv_index = ac_jv_dc.jv_index ").
						append(" and is_cd = 1 and jv_date between ").append(strDateCon).append(")").toString();
		if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
			throw new SQLException();
			
		// After grouping there is at most one row per account and side, ordered by account name.
		strSQLQuery = new StringBuffer().append("select coa_index_,ac_coa.account_name, is_debit_,sum(amount_) from ").append(strTempTable).
						append(" join ac_coa on (coa_index = coa_index_) ").
						append(" group by coa_index_,account_name,is_debit_ order by account_name").toString();

		double dDebit  = 0d;double dCredit = 0d;double dTotalDebit = 0d;double dTotalCredit = 0d;
		int iCoaIndex = 0; int iIsDebit = 0;
			rs = dbOP.executeQuery(strSQLQuery);
			
			while(rs.next()){
				// Each account gets three slots: its name, then "0.00" placeholders for debit and
				// credit, so an account with only one side still shows zero for the other. When
				// coa_index changes, the previous account's amounts overwrite the last two slots.
				if(iCoaIndex == 0 || iCoaIndex != rs.getInt(1)){
					if(iCoaIndex > 0){
						vRetResult.setElementAt(CommonUtil.formatFloat(dDebit,true), vRetResult.size() - 2);
						vRetResult.setElementAt(CommonUtil.formatFloat(dCredit,true), vRetResult.size() - 1);
						dDebit = 0d;dCredit = 0d;
					}
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement("0.00");
					vRetResult.addElement("0.00");
					iCoaIndex = rs.getInt(1);
				}
				iIsDebit = rs.getInt(3);
				if(iIsDebit == 1){
					// Assigned rather than added, since grouping leaves one row per side; the
					// money column is read as text and parsed.
					dDebit = Double.parseDouble(rs.getString(4));
					dTotalDebit += dDebit;
				}else{
					dCredit = Double.parseDouble(rs.getString(4));
					dTotalCredit += dCredit; 
				}
			}
			if(vRetResult.size() == 0){
				strErrMsg = "No result found.";vRetResult = null;
			}else{
				// The last account is written here because the loop writes an account only when
				// the next one starts.
				vRetResult.setElementAt(CommonUtil.formatFloat(dDebit,true), vRetResult.size() - 2);
				vRetResult.setElementAt(CommonUtil.formatFloat(dCredit,true), vRetResult.size() - 1);
				// Unlike the other reports, the totals here are formatted strings: the layout is
				// [total debit, total credit, then name, debit and credit for each account].
				vRetResult.insertElementAt(CommonUtil.formatFloat(dTotalCredit,true),0);
				vRetResult.insertElementAt(CommonUtil.formatFloat(dTotalDebit,true),0);
			}
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			vRetResult = null;
		}
		// Runs after both the normal path and the SQLException path, so the temporary table is
		// dropped either way.
		CT.dropUniqueTable(dbOP,strTempTable);
		return vRetResult;
	}
	
	/**
		general journal --
			vRetResult --- jv_date, jv_number, explanation, complete_code, account name, amount, is_debit
	**/
	public Vector getGeneralJournalNew(DBOperation dbOP, HttpServletRequest req){
		
		// Lists journal lines one row per line for a month, a single day or a date range. It
		// stores a readable period label in the request attribute report_format for the page.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI   = new WebInterface(req);
		Vector vInfo    	= new Vector();
		
		String strDateCon = null;
		String strDateFrom = null, strDateTo = null;
		
		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if(strSchCode == null) strSchCode = "";

		
		String strReportFormat = WI.fillTextValue("report_format");

		// report_format "0" selects date entry; any other value, including an empty one, selects
		// month/year mode.
		if(!strReportFormat.equals("0")){
			String strReportMonth = WI.fillTextValue("jv_month");
			String strReportYear  = WI.fillTextValue("jv_year");	
	
			if(strReportMonth.length() == 0 || strReportYear.length() ==0){
				strErrMsg = "Please select month/year of report.";
				return null;
			}
		
			strReportMonth = Integer.toString(Integer.parseInt(strReportMonth)+1);
		
			//get first date and last date of month.
		    Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, Integer.parseInt(strReportYear));
			cal.set(Calendar.MONTH, Integer.parseInt(strReportMonth) -1);
			cal.set(Calendar.DATE, 28);
			for(;;){
				if(cal.get(Calendar.DATE) == 1){
					cal.roll(Calendar.DATE, -1);
					break;
				}
				cal.roll(Calendar.DATE, 1);
			}
			strDateFrom = new StringBuffer().append(strReportYear).append("-").append(strReportMonth).append("-01").toString();
			strDateTo	= 	new StringBuffer().append(strReportYear).append("-").append(strReportMonth).append("-").append(cal.get(Calendar.DATE)).toString();

			String [] astrConvertMonth = {"January", "February", "March","April", "May", "June", "July", "August", "September", "October", "November", "December"};
			// The month is one-based here, so subtracting one indexes the name array; e.g.
			// jv_month "2" gives " Month of March, " followed by the year.
			strReportMonth = new StringBuffer().append(" Month of ").append(astrConvertMonth[Integer.parseInt(strReportMonth) - 1]) .append(", ").append(strReportYear).toString();
			//set the month only here...
			req.setAttribute("report_format", strReportMonth);
		}
		else{
			// date_fr is required and date_to is optional; without date_to the report covers the
			// single day date_fr.
			strDateFrom = WI.fillTextValue("date_fr");
			strDateTo   = WI.fillTextValue("date_to");
			if(strDateFrom.length() == 0){
				strErrMsg = "Please enter date information.";
				return null;
			}
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			// A date_to that is empty, or for which the conversion returns null, leaves strDateTo
			// null and selects the single-day label and filter.
			if(strDateTo.length() > 0)
				strDateTo   = ConversionTable.convertTOSQLDateFormat(strDateTo);
			else	
				strDateTo   = null;
				
			if(strDateFrom == null) {
				strErrMsg = "Please encode correct date format.";
				return null;
			}
			if(strDateTo == null) 
				strReportFormat = new StringBuffer().append(" on Date ").append(WI.formatDate(WI.fillTextValue("date_fr"), 10)).toString(); 
			else	
				strReportFormat = new StringBuffer().append(" From ").append(WI.formatDate(WI.fillTextValue("date_fr"), 10)).append(" to ").append(WI.formatDate(strDateTo, 10)).toString(); 
			req.setAttribute("report_format", strReportFormat);
			
		}
		// Filters on lock_date rather than jv_date; monthly mode always has both ends of the
		// range.
		if(strDateTo == null)
			strDateCon = new StringBuffer().append(" lock_date = '").append(strDateFrom).append("'").toString();
		else
			strDateCon = new StringBuffer().append(" lock_date between '").append(strDateFrom).append("' and '").append(strDateTo).append("'").toString();


		try{
			String strJVType = WI.getStrValue(WI.fillTextValue("jv_type"),"0");// JVType like 0(GJ 1-CRJ 2-CDJ 3-CPJ)
			//JV type goes into the query text, so allow digits only.
			if(!strJVType.matches("-?\\d+")){
				strErrMsg = "Error in SQL Query.";
				return null;
			}
			
			// Joining AC_JV_DC_GROUP returns each line once per explanation group of its voucher.
			// Rows are ordered by date and voucher number, with debits before credits, then by
			// complete code.
			strSQLQuery = new StringBuffer().append("select jv_date, jv_number, EXPLANATION,complete_code, account_name, amount, is_debit from AC_JV_DC ").
					append("join ac_jv on (ac_jv.jv_index = AC_JV_DC.jv_index) ").
					append("join AC_JV_DC_GROUP on (AC_JV_DC_GROUP.jv_index = ac_jv.jv_index) ").
					append("join ac_coa on (ac_coa.coa_index = ac_jv_dc.coa_index) ").
					append("where IS_LOCKED = 1 and IS_CD=0 and jv_type = ").append(strJVType).append(" and ").append(strDateCon).
					append(" order by jv_date,jv_number, is_debit desc, complete_code").toString();
			
			rs = dbOP.executeQuery(strSQLQuery);
			// Seven entries per line: date from convertMMDDYYYY, voucher number, explanation,
			// complete code, account name, formatted amount, and is_debit as text. No rows gives
			// an empty vector rather than null, with strErrMsg untouched.
			while(rs.next()){
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(1)));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(6),true));
				vRetResult.addElement(rs.getString(7));
			}
			rs.close();
			
		}
		catch(SQLException sqlE){ 
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			vRetResult = null;
		}
		
		return vRetResult;
	}
}
