/*
 * Builds income and expense summaries for accounting reports from request parameters and returns
 * them as flat Vectors, several string cells per row. Each summary method reads dates, filters and
 * sort keys from the request. It then drops and rebuilds a database view or work table with a
 * fixed name, fills it with aggregated remittance or student-payment totals plus requisition and
 * endorsed-purchase costs, and selects from it in the requested order. The drop, create, fill and
 * select steps must run in that order, and the fixed names are shared by every call. On failure or
 * an empty result a method returns null and leaves a message for getErrMsg; the expense detail
 * method instead queries the purchasing tables directly for one college or department.
 */
package Accounting.Report;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

/**
 * Keeps no database state of its own; each call receives the DBOperation and request to use, and
 * only the error message persists between calls.
 */
public class ReportIncome {
	/**
	 * Message of the most recent failure or empty result; set just before a method returns null
	 * and never reset on success, so it is meaningful only after a null return.
	 */
	private String strErrMsg = null;
	/**
	 * Static, so this one lock serializes the non-academic report across all instances, which all
	 * rebuild the same TEMP_INCOME_REMITTANCE table.
	 */
	private static final Object APPLY_LOCK_RI1 = new Object();
	public String getErrMsg(){
		return strErrMsg;
	}
	/** summarized income of all remittance classification. 
		0. type index
		1. remitance type
		2. person in charge
		3. amount 
		4. done 
		**/
	public Vector summaryIncomeExpenseRemittance(DBOperation dbOP,HttpServletRequest req) {
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		
		String strSortByCon = "";
		String strDateCon = null;
		int iRowUpdateCount = 0;
	
		 Vector vRetResult = new Vector();
		// Unlike the other summaries, the dates are converted here, before the checks, so the
		// emptiness and equality tests below compare converted values.
		String strDateFr = ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("date_from"), false);
		String strDateTo = ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("date_to"), false);
		
		
		if(strDateFr.length() == 0) { 
			strErrMsg = "Please enter date from.";
			return null;
		}
		
		// An equal or empty date_to leaves strDateTo null, so only the lower bound applies: a from
		// and to of the same day selects every remittance created on or after that day.
		if(strDateFr.compareTo(strDateTo) == 0)
			strDateTo = null;
		else if(strDateTo.length() == 0) strDateTo = null;
		
		// Dates enter the SQL text as quoted literals; the condition starts with 'and' because it
		// is appended after the fixed WHERE clause of the view.
		strDateCon = " and FA_REMITTANCE.CREATE_DATE >='"+strDateFr+"'";
		if(strDateTo != null) 
			strDateCon = strDateCon +" and FA_REMITTANCE.CREATE_DATE <= '"+strDateTo+"'";
		
		/** prepare sort by parameter ***/
		String strSortBy1     = WI.fillTextValue("sort_by1");
		// Column and direction names are spliced into SQL text, so each is checked against a
		// pattern below; a key that fails the check is silently dropped rather than reported.
		String strSortBy1Con  = WI.fillTextValue("sort_by1_con");
		String strSortBy2     = WI.fillTextValue("sort_by2");
		String strSortBy2Con  = WI.fillTextValue("sort_by2_con");
	
		//only plain column names and asc/desc are accepted for sorting
		if(strSortBy1.length() > 0 && strSortBy1.matches("[A-Za-z0-9_.]+") && strSortBy1Con.matches("(?i)(asc|desc)?"))
			strSortByCon = " order by "+strSortBy1 + " "+ strSortBy1Con;
	
		// A second key is added only if it differs from the first and passes the same check;
		// sort_by1=REMITTANCE, sort_by1_con=desc and sort_by2=INCOME give ' order by REMITTANCE
		// desc,INCOME '. If the first key was rejected, the second starts its own 'order by'.
		if(strSortBy2.length() >0 && strSortBy2.compareTo(strSortBy1) !=0 &&
			strSortBy2.matches("[A-Za-z0-9_.]+") && strSortBy2Con.matches("(?i)(asc|desc)?")) {
			if(strSortByCon.length() > 0)
				strSortByCon = strSortByCon +",";
			else
				strSortByCon = "order by ";
		
			strSortByCon = strSortByCon +strSortBy2 +" " +strSortBy2Con; 
		}
		
		/** remove view if already created **/
		try {
		     // The count query probes whether the view exists; if it fails in any way the catch
		     // swallows it and the drop is skipped, so a missing view is not an error.
		     strSQLQuery = "select count(*) from VIEW_INCOME_REMITTANCE";
		     rs = dbOP.executeQuery(strSQLQuery) ;
		     rs.close();
		     
		     strSQLQuery = "drop view VIEW_INCOME_REMITTANCE";
		     dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);
		}catch(Exception e) {}

		/** create view **/
		strSQLQuery = "create VIEW VIEW_INCOME_REMITTANCE AS select "+
					   "FA_REMITTANCE.REMIT_TYPE_INDEX,FA_REMIT_TYPE.TYPE_NAME as REMITTANCE,"+
					   "PERSON_INCHARGE,sum(FA_REMITTANCE.amount) as INCOME from "+
						"FA_REMITTANCE JOIN FA_REMIT_TYPE ON "+
					   "(FA_REMIT_TYPE.REMIT_TYPE_INDEX=FA_REMITTANCE.REMIT_TYPE_INDEX) "+
					   "WHERE FA_REMITTANCE.is_valid=1 and FA_REMITTANCE.is_del=0 "+strDateCon + 
					   "group by FA_REMITTANCE.remit_type_index,FA_REMIT_TYPE.TYPE_NAME,PERSON_INCHARGE";
		// The view is rebuilt on every call because its definition carries this request's date
		// filter; it yields one row per remittance type and person in charge, with INCOME as the
		// summed amount of valid, undeleted remittances.
		iRowUpdateCount = dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);
		
		// -1 is treated as failure; the generated SQL is logged and printed so the statement can
		// be inspected.
		if(iRowUpdateCount == -1) {
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in creating VIEW",strErrorToLog,"ReportIncome","summaryIncomeExpenseRemittance(..)");
			System.out.println(strSQLQuery);
			return null;
		}			
		
		// Reads the view just built; this method takes no lock, and any other call in between that
		// rebuilds VIEW_INCOME_REMITTANCE changes what is read here.
		strSQLQuery = "select * from VIEW_INCOME_REMITTANCE "+strSortByCon;
		try	{
			rs = dbOP.executeQuery(strSQLQuery) ;
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				
				// The fifth cell of each row is always null, keeping the five-cell stride
				// documented above so the Vector length is a multiple of five.
				vRetResult.addElement(null);
			}
			rs.close();
			// Null covers both failure and no data; strErrMsg tells them apart.
			if(vRetResult.size() != 0)
				return vRetResult;
			
			strErrMsg = "Income infomration not found.";
			return null;
 	}
	catch(SQLException sqlE) {
		strErrMsg = "Error in Connection. Please try again.";
		String strErrorToLog = "Error in sql Query : " + strSQLQuery;
		ErrorLog.logError("Error in query",strErrorToLog,"ReportIncome","summaryIncomeExpenseRemittance(..)");
		sqlE.printStackTrace();		
		System.out.println(strSQLQuery);
		return null; 		
	} 						
	}

	/** summarized non acad income and expense 
		DECLARE in OUT PARAMETER
			0. null
			1. d_index
			2. null
			3. department
			4. income
			5. expense 
	**/
	public Vector summaryIncomeExpenseNonAcad(DBOperation dbOP,HttpServletRequest req) {
		Vector vRetResult = null;
		// The lock spans the whole drop, create, fill and read, so two requests cannot rebuild
		// TEMP_INCOME_REMITTANCE under each other.
		synchronized (APPLY_LOCK_RI1) {
					vRetResult = summaryIncomeExpenseNonAcad(dbOP,req,true);
		}
		return vRetResult;
	}
	
	/**
	 * The boolean only gives this overload a distinct signature and is never read; it is reached
	 * only through the locked wrapper above.
	 */
	private Vector summaryIncomeExpenseNonAcad(DBOperation dbOP,HttpServletRequest req, boolean bolFakeArgument) {
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		
		int iRowUpdateCount = 0;
	
		 Vector vRetResult = new Vector();
		String strSortByCon = "";
		String strDateCon = null;
		// Starts by limiting rows to departments without a college (c_index null or 0); an
		// all-digit d_index other than '0' narrows it to one department.
		String strDeptCon = " and (DEPARTMENT.c_index is null or department.c_index=0) ";
	
		// Any non-empty value other than '0' selects net figures below; a missing value means
		// gross.
		String strGrosStat = WI.getStrValue(WI.fillTextValue("gross_net_stat"),"0");
		String strDateFr   = WI.fillTextValue("date_from");
		String strDateTo   = WI.fillTextValue("date_to");
		
		if(WI.fillTextValue("d_index").length() > 0 && WI.fillTextValue("d_index").compareTo("0") != 0 &&
			WI.fillTextValue("d_index").matches("\\d+"))
			strDeptCon = strDeptCon + " and DEPARTMENT.d_index="+WI.fillTextValue("d_index");
		
		
		if(strDateFr.length() == 0) { 
			strErrMsg = "Please enter date from.";
			return null;
		}
		// Same rule as the remittance summary: an equal or empty date_to drops the upper bound.
		// Here the raw dates are converted only when the condition is built.
		if ( strDateTo!=null&&strDateFr.compareTo(strDateTo) == 0)
			strDateTo = null;
		else if(strDateTo!=null && strDateTo.length() == 0) strDateTo = null;
		
		strDateCon = " and FA_REMITTANCE.CREATE_DATE >='"+ConversionTable.convertTOSQLDateFormat(strDateFr) +"'";
		if(strDateTo != null) 
			strDateCon = strDateCon +" and FA_REMITTANCE.CREATE_DATE <= '"+ConversionTable.convertTOSQLDateFormat(strDateTo)+"'";
		
		/** prepare sort by parameter ***/
		String strSortBy1    = WI.fillTextValue("sort_by1");
		String strSortBy1Con = WI.fillTextValue("sort_by1_con");
		String strSortBy2    = WI.fillTextValue("sort_by2");
		String strSortBy2Con = WI.fillTextValue("sort_by2_con");
	
		//only plain column names and asc/desc are accepted for sorting
		if(strSortBy1.length() > 0 && strSortBy1.matches("[A-Za-z0-9_.]+") && strSortBy1Con.matches("(?i)(asc|desc)?"))
			strSortByCon = " order by "+strSortBy1 + " "+ strSortBy1Con;
	
		if(strSortBy2.length() > 0 && strSortBy2.compareTo(strSortBy1) !=0 &&
			strSortBy2.matches("[A-Za-z0-9_.]+") && strSortBy2Con.matches("(?i)(asc|desc)?")) {
			if(strSortByCon.length() > 0)
				strSortByCon = strSortByCon +",";
			else
				strSortByCon = "order by ";
		
			strSortByCon = strSortByCon +strSortBy2 +" " +strSortBy2Con; 
		}
		
		/** remove table if already created **/
		try {
		     strSQLQuery = "select count(*) from TEMP_INCOME_REMITTANCE";
		     rs = dbOP.executeQuery(strSQLQuery) ;
		     rs.close();
		     
		     strSQLQuery = "drop table TEMP_INCOME_REMITTANCE";
		     dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);
		}catch(Exception e) {}
		
		/** create Table TEMP_INCOME_REMITTANCE **/
		strSQLQuery = "create table TEMP_INCOME_REMITTANCE (d_index int,DEPARTMENT nvarchar(128),INCOME FLOAT,EXPENSE float)";
		// The column order here is what the insert below fills by position: department index,
		// name, income, expense.
		iRowUpdateCount = dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);

		/** insert**/
		if(iRowUpdateCount != -1) {		
			// Income is remittances summed per department through the remittance type's d_index.
			// Expense is the department's valid requisition lines plus its valid endorsed
			// purchase-request lines, each quantity times unit price, with ISNULL turning a
			// missing total into 0. The expense subqueries carry no date condition, so the date
			// range limits income only, and a department with no remittance in range gets no row.
			strSQLQuery = "insert into TEMP_INCOME_REMITTANCE "+
						"select department.d_index,d_name as DEPARTMENT,ISNULL(sum(FA_REMITTANCE.amount),0) as INCOME,"+
						"ISNULL((select sum(quantity * unit_price) from ACN_REQUISITION_DTL join ACN_REQUISITION on "+
						"(ACN_REQUISITION.REQUISITION_INDEX = ACN_REQUISITION_DTL.REQUISITION_INDEX) where "+
						"d_index = department.d_index and ACN_REQUISITION_DTL.is_valid =1),0)+ "+
						"ISNULL((select sum(ACN_PURCHASE_REQ_DTL.quantity * ACN_PURCHASE_REQ_DTL.unit_price) "+
						"from ACN_ENDORSEMENT_ORDER "+
						"join ACN_PURCHASE_REQ_DTL on(ACN_PURCHASE_REQ_DTL.REQ_DTL_INDEX = ACN_ENDORSEMENT_ORDER.REQ_DTL_INDEX) "+
						"join ACN_PURCHASE_REQ on(ACN_PURCHASE_REQ.PURCHASE_REQ_INDEX = ACN_PURCHASE_REQ_DTL.PURCHASE_REQ_INDEX) "+
						"where d_index = department.d_index and ACN_ENDORSEMENT_ORDER.is_valid = 1),0) "+
						"as EXPENSE_ENDS "+
						"from FA_REMITTANCE "+ 
						"JOIN FA_REMIT_TYPE ON(FA_REMIT_TYPE.REMIT_TYPE_INDEX = FA_REMITTANCE.REMIT_TYPE_INDEX)"+ 
						" join department on(department.d_index = fa_remit_type.d_index)"+ 
						" WHERE FA_REMITTANCE.is_valid = 1"+
					 	"and FA_REMITTANCE.is_del = 0 "+strDateCon + strDeptCon + " group by department.d_index, d_name";

			iRowUpdateCount = dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);
		}
		// Reached with -1 from either the create or the insert; the insert is skipped when the
		// create fails, so the logged statement is always the one that failed.
		if(iRowUpdateCount == -1) {
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in creating TEMP TABLE",strErrorToLog,"ReportIncome","summaryIncomeExpenseNonAcad(..)");
			System.out.println(strSQLQuery);
			return null;
		}			
		
		
		if(strGrosStat.compareTo("0") == 0) {
			strSQLQuery = "select d_index,DEPARTMENT,INCOME,EXPENSE from TEMP_INCOME_REMITTANCE "+strSortByCon;
		}
		else {
			// Net mode replaces INCOME with INCOME-EXPENSE: income 5000 and expense 1200 give
			// 3800. Neither column is null, since the insert wrapped both in ISNULL.
			strSQLQuery = "select d_index,DEPARTMENT,(INCOME-EXPENSE) as INCOME,EXPENSE from TEMP_INCOME_REMITTANCE "+strSortByCon;
		}
		
		try	{
			rs = dbOP.executeQuery(strSQLQuery) ;
			while(rs.next()) {				
				// Cells 0 and 2 are null so rows line up with the six-cell academic layout, where
				// they hold the college index and college name.
				vRetResult.addElement(null);//sl.
				
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(null);
				vRetResult.addElement(rs.getString(2));
				
				vRetResult.addElement(WI.getStrValue(rs.getString(3),"0"));
				vRetResult.addElement(WI.getStrValue(rs.getString(4),"0"));
				
			}
			rs.close();
			if(vRetResult.size() != 0)
				return vRetResult;
			
			strErrMsg = "Non acad income/expense infomration not found.";
			return null;
 	}
	catch(SQLException sqlE) {
		strErrMsg = "Error in Connection. Please try again.";
		String strErrorToLog = "Error in sql Query : " + strSQLQuery;
		ErrorLog.logError("Error in query",strErrorToLog,"ReportIncome","summaryIncomeExpenseRemittance(..)");
		sqlE.printStackTrace();		
		System.out.println(strSQLQuery);
		return null; 		
	} 						
	}


	/** summarized acad income and expense 
		DECLARE in OUT PARAMETER
			0. c_index
			1. d_index
			2. college 
			3. department
			4. income
			5. expense
	**/
	
	public Vector summaryIncomeExpenseAcademic(DBOperation dbOP,HttpServletRequest req) {
	
		// This report rebuilds the fixed-name TEMP_REPORT_INCOME table without taking
		// APPLY_LOCK_RI1.
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		
		String strSortByCon = "";
		String strDateCon = null;
		String strColDeptCon = "";
		
		int iRowUpdateCount = 0;
	
		 Vector vRetResult = new Vector();
		// Correlates the expense subqueries with the outer course: the requisition or purchase
		// request must match the course's college, and its department must match or be null, so
		// college-wide expenses are added to every department row of that college.
		String strInnerColDeptCon = "c_index=course_offered.c_index and (d_index=course_offered.d_index OR D_INDEX IS NULL)";
		String strDateFr = WI.fillTextValue("date_from");
		String strDateTo = WI.fillTextValue("date_to");
		 
		
		
		if(strDateFr.length() == 0) { 
			strErrMsg = "Please enter date from.";
			return null;
		}
		// Unlike the other summaries, a missing date_to means exactly one day, with date_paid
		// equal to date_from; with both dates given the range is inclusive at both ends.
		if ( strDateTo.length()>0)
			strDateCon = " and fa_stud_payment.date_paid >='"+ConversionTable.convertTOSQLDateFormat(strDateFr) +"'"+
			             " and fa_stud_payment.date_paid <= '"+ConversionTable.convertTOSQLDateFormat(strDateTo)+"'";
		else 
		strDateCon = " and fa_stud_payment.date_paid ='"+ConversionTable.convertTOSQLDateFormat(strDateFr) +"'";
		
		
		// College and department filters are added only for all-digit values other than '0', and
		// either can apply alone.
		if(WI.fillTextValue("c_index").length() > 0 && WI.fillTextValue("c_index").compareTo("0") != 0 &&
			WI.fillTextValue("c_index").matches("\\d+"))
			strColDeptCon = " and course_offered.c_index="+WI.fillTextValue("c_index");
		
		if(WI.fillTextValue("d_index").length() > 0 && WI.fillTextValue("d_index").compareTo("0") != 0 &&
			WI.fillTextValue("d_index").matches("\\d+"))
			strColDeptCon = strColDeptCon + " and course_offered.d_index="+WI.fillTextValue("d_index");
		
		 
		
		
		String strGrosStat = WI.getStrValue(WI.fillTextValue("gross_net_stat"),"0");
		
		/** prepare sort by parameter ***/
		String strSortBy1     = WI.fillTextValue("sort_by1");
		String strSortBy1Con  = WI.fillTextValue("sort_by1_con");
		String strSortBy2     = WI.fillTextValue("sort_by2");
		String strSortBy2Con  = WI.fillTextValue("sort_by2_con");
		String strSortBy3     = WI.fillTextValue("sort_by3");
		String strSortBy3Con  = WI.fillTextValue("sort_by3_con");
	
		//only plain column names and asc/desc are accepted for sorting
		if(strSortBy1.length() > 0 && strSortBy1.matches("[A-Za-z0-9_.]+") && strSortBy1Con.matches("(?i)(asc|desc)?"))
			strSortByCon = " order by "+strSortBy1 + " "+ strSortBy1Con;
	
		if(strSortBy2.length() >0 && strSortBy2.compareTo(strSortBy1) !=0 &&
			strSortBy2.matches("[A-Za-z0-9_.]+") && strSortBy2Con.matches("(?i)(asc|desc)?")) {
			if(strSortByCon.length() > 0)
				strSortByCon = strSortByCon +",";
			else
				strSortByCon = "order by ";
		
			strSortByCon = strSortByCon +strSortBy2 +" " +strSortBy2Con; 
		}
		
		// A third key must differ from both earlier keys, so up to three keys can join, e.g. '
		// order by college asc,department,INCOME desc'; names refer to the final select's columns.
		if(strSortBy3.length() >0 && strSortBy3.compareTo(strSortBy1) !=0 && strSortBy3.compareTo(strSortBy2) !=0 &&
			strSortBy3.matches("[A-Za-z0-9_.]+") && strSortBy3Con.matches("(?i)(asc|desc)?")) {
			if(strSortByCon.length() > 0)
				strSortByCon = strSortByCon +",";
			else
				strSortByCon = "order by ";
		
			strSortByCon = strSortByCon +strSortBy3 +" " +strSortBy3Con; 
		}

		/**step 0: (i) remove TEMP_REPORT_INCOME if already exists.
					 (ii) create temp table **/

		/** remove Temp income report table if already created **/
		try {
		     strSQLQuery = "select count(*) from TEMP_REPORT_INCOME";
		     rs = dbOP.executeQuery(strSQLQuery) ;
		     rs.close();
		     
		     strSQLQuery = "drop table TEMP_REPORT_INCOME";
		     dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);
		}catch(Exception e) {}
		
		/** create table **/
		strSQLQuery = "create table TEMP_REPORT_INCOME (c_index int,d_index int,COLLEGE nvarchar(128),"+
						"DEPARTMENT nvarchar(128),INCOME FLOAT,EXPENSE float)";
		// Six columns, filled by position by both inserts and read by the final select: college
		// index, department index, college name, department name, income, expense.
		iRowUpdateCount = dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);

		/** step 1.  insert data in(REGULAR STUDENT REMITANCE) ************/
		if(iRowUpdateCount != -1) {
			// Regular students: valid payments with payment_for=0 and is_stud_temp=0 are tied to a
			// course through the curriculum history row of the same school year and semester.
			// Department is a left join, so courses without one still appear with a null name.
			strSQLQuery =  "insert into TEMP_REPORT_INCOME "+
		               "select course_offered.c_index,course_offered.d_index,c_name as COLLEGE,d_name as DEPARTMENT,"+
					   	"ISNULL(sum(amount),0) as INCOME,"+
					   "ISNULL((select sum(quantity * unit_price) from ACN_REQUISITION_DTL join ACN_REQUISITION on "+
					   "(ACN_REQUISITION.REQUISITION_INDEX = ACN_REQUISITION_DTL.REQUISITION_INDEX) where "+
					    strInnerColDeptCon+
						" and ACN_REQUISITION_DTL.is_valid =1),0)+ "+
						"ISNULL((select sum(ACN_PURCHASE_REQ_DTL.quantity * ACN_PURCHASE_REQ_DTL.unit_price) "+				
						"from ACN_ENDORSEMENT_ORDER "+
						"join ACN_PURCHASE_REQ_DTL on(ACN_PURCHASE_REQ_DTL.REQ_DTL_INDEX = ACN_ENDORSEMENT_ORDER.REQ_DTL_INDEX) "+	
						"join ACN_PURCHASE_REQ on(ACN_PURCHASE_REQ.PURCHASE_REQ_INDEX = ACN_PURCHASE_REQ_DTL.PURCHASE_REQ_INDEX) "+
						"where "+strInnerColDeptCon+		
						" and ACN_ENDORSEMENT_ORDER.is_valid = 1),0) "+  
						"as EXPENSE_ENDS "+
					   " from fa_stud_payment "+
					   "join stud_curriculum_hist on (fa_stud_payment.user_index=stud_curriculum_hist.user_index) "+
					   "join course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) "+
					   "join college on (course_offered.c_index = college.c_index) "+
					    "left join department on (course_offered.d_index = department.d_index) "+
					   "where fa_stud_payment.is_valid=1 and fa_stud_payment.is_del=0 and "+
					   "stud_curriculum_hist.sy_from=fa_stud_payment.sy_from and "+
					   "stud_curriculum_hist.sy_to = fa_stud_payment.sy_to and "+
					   "stud_curriculum_hist.semester = fa_stud_payment.semester "+
					   " and fa_stud_payment.payment_for=0 and  fa_stud_payment.is_stud_temp=0 "+
					   strDateCon+strColDeptCon+"group by course_offered.c_index,course_offered.d_index,c_name,d_name ";
			iRowUpdateCount = dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);
		}

		// Covers failure of the create or of the regular-student insert; the logged statement is
		// the one that failed.
		if(iRowUpdateCount == -1) {
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in creating VIEW",strErrorToLog,"ReportIncome","summaryIncomeExpenseAcademic(..)");
			System.out.println(strSQLQuery);
			return null;
		}			
		
		/** Step 2.  insert data in (NEW STUDENT REMITANCE)**/
		strSQLQuery =  "insert into TEMP_REPORT_INCOME select course_offered.c_index,course_offered.d_index,c_name,d_name,"+
					   "ISNULL(sum(amount),0),0"+ //EXPENSES not accounted
					   " from fa_stud_payment "+
					   "join new_application on (fa_stud_payment.user_index=new_application.application_index) "+
					   "join appl_form_schedule on (appl_form_schedule.APPL_SCH_INDEX = new_application.APPL_SCH_INDEX) "+
					   "join course_offered on (course_offered.course_index = appl_form_schedule.course_index) "+
					   "join college on (course_offered.c_index = college.c_index) "+
					   "left join department on (course_offered.d_index = department.d_index) "+
					   "where fa_stud_payment.is_valid=1 and fa_stud_payment.is_del=0 and "+
					   "new_application.SCHYR_FROM=fa_stud_payment.sy_from and "+
					   "new_application.SCHYR_TO = fa_stud_payment.sy_to and "+
					   "appl_form_schedule.semester = fa_stud_payment.semester "+
					   " and fa_stud_payment.payment_for=0 and  fa_stud_payment.is_stud_temp=1 "+
					   strDateCon+strColDeptCon+"group by course_offered.c_index,course_offered.d_index,c_name,d_name ";

		try {
			// New applicants (is_stud_temp=1) are inserted next, linked to a course through their
			// application's schedule, with expense 0, so each pair's expense comes from the first
			// insert only. A -1 is turned into an SQLException so it reaches the same catch.
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1) throw new SQLException();
			// The final select sums by college and department because both inserts can add a row
			// for the same pair; regular income 8000 with expense 500 plus applicant income 2000
			// gives 10000 and 500, or 9500 in net mode.
			if(strGrosStat.compareTo("0") == 0) {
				strSQLQuery = "select c_index,d_index,college,department,sum(INCOME) as INCOME,sum(EXPENSE) as expense from TEMP_REPORT_INCOME group by "+
							  "c_index,d_index,college,department "+strSortByCon;
			}
			else {
				strSQLQuery = "select c_index,d_index,college,department,ISNULL(sum(INCOME),0)-ISNULL(sum(EXPENSE),0) as INCOME,"+
							  "sum(EXPENSE) as EXPENSE "+
							  "from TEMP_REPORT_INCOME group by "+
							  "c_index,d_index,college,department "+strSortByCon;
			}
			
			rs = dbOP.executeQuery(strSQLQuery) ;
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				
				// getFloat reads SQL NULL as 0, so a missing total becomes '0.0'; amounts come
				// back as float text such as '9500.0'.
				vRetResult.addElement(Float.toString(rs.getFloat(5)));
				vRetResult.addElement(Float.toString(rs.getFloat(6)));
			}
			rs.close();
			if(vRetResult.size() != 0)
				return vRetResult;
			
			strErrMsg = "Income infomration not found.";
			return null;
 	}
	catch(SQLException sqlE) {
		strErrMsg = "Error in Connection. Please try again.";
		String strErrorToLog = "Error in sql Query : " + strSQLQuery;
		ErrorLog.logError("Error in query",strErrorToLog,"ReportIncome","summaryIncomeExpenseRemittance(..)");
		sqlE.printStackTrace();		
		System.out.println(strSQLQuery);
		return null; 		
	} 

	}

	/** detail of the expense of a college/department : requisitions and endorsed purchase requests
			0. requisition no / endorse form no
			1. date requested / date endorsed
			2. particular
			3. quantity
			4. unit price
			5. amount
	**/
	public Vector viewDetailAcadNonAcadExpense(DBOperation dbOP,String strCIndex,String strDIndex,String strDateFr,String strDateTo) {
		String strSQLQuery = null;
		ResultSet rs = null;
		
		 Vector vRetResult = new Vector();
		String strReqCon = null;
		String strEndsCon = null;
		
		// Dates and indexes arrive as arguments rather than from the request; a null or empty
		// start date stops the lookup.
		if(strDateFr == null || strDateFr.length() == 0) { 
			strErrMsg = "Please enter date from.";
			return null;
		}
		strDateFr = ConversionTable.convertTOSQLDateFormat(strDateFr);
		// Two parallel filters are built because requisitions are dated by DATE_REQUESTED and
		// endorsements by DATE_ENDORSED; both bounds are inclusive, and the upper one is added
		// only when given.
		strReqCon  = " and ACN_REQUISITION.DATE_REQUESTED >='"+strDateFr+"'";
		strEndsCon = " and ACN_ENDORSEMENT_ORDER.DATE_ENDORSED >='"+strDateFr+"'";
		if(strDateTo != null && strDateTo.length() > 0) {
			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
			strReqCon  = strReqCon +" and ACN_REQUISITION.DATE_REQUESTED <= '"+strDateTo+"'";
			strEndsCon = strEndsCon +" and ACN_ENDORSEMENT_ORDER.DATE_ENDORSED <= '"+strDateTo+"'";
		}
		
		// A college or department filter applies to both halves, on the requisition and on the
		// purchase request; a null, empty, '0' or non-digit value leaves that level unfiltered.
		if(strCIndex != null && strCIndex.length() > 0 && strCIndex.compareTo("0") != 0 && strCIndex.matches("\\d+")) {
			strReqCon  = strReqCon + " and ACN_REQUISITION.c_index="+strCIndex;
			strEndsCon = strEndsCon + " and ACN_PURCHASE_REQ.c_index="+strCIndex;
		}
		if(strDIndex != null && strDIndex.length() > 0 && strDIndex.compareTo("0") != 0 && strDIndex.matches("\\d+")) {
			strReqCon  = strReqCon + " and ACN_REQUISITION.d_index="+strDIndex;
			strEndsCon = strEndsCon + " and ACN_PURCHASE_REQ.d_index="+strDIndex;
		}
		
		// union all keeps duplicate lines; order by 2,1 sorts the combined rows by date, then by
		// requisition or endorse form number, and the result's column names come from the first
		// half.
		strSQLQuery = "select REQ_NO,DATE_REQUESTED,PARTICULAR,quantity,unit_price,(quantity * unit_price) as AMOUNT "+
					"from ACN_REQUISITION_DTL join ACN_REQUISITION on "+
					"(ACN_REQUISITION.REQUISITION_INDEX = ACN_REQUISITION_DTL.REQUISITION_INDEX) where "+
					"ACN_REQUISITION_DTL.is_valid =1"+strReqCon+
					" union all select ENDORSE_FORM_NO,DATE_ENDORSED,ACN_PURCHASE_REQ_DTL.PARTICULAR,ACN_PURCHASE_REQ_DTL.quantity,"+
					"ACN_PURCHASE_REQ_DTL.unit_price,(ACN_PURCHASE_REQ_DTL.quantity * ACN_PURCHASE_REQ_DTL.unit_price) "+
					"from ACN_ENDORSEMENT_ORDER "+
					"join ACN_PURCHASE_REQ_DTL on(ACN_PURCHASE_REQ_DTL.REQ_DTL_INDEX = ACN_ENDORSEMENT_ORDER.REQ_DTL_INDEX) "+
					"join ACN_PURCHASE_REQ on(ACN_PURCHASE_REQ.PURCHASE_REQ_INDEX = ACN_PURCHASE_REQ_DTL.PURCHASE_REQ_INDEX) "+
					"where ACN_ENDORSEMENT_ORDER.is_valid = 1"+strEndsCon+" order by 2,1";
		try	{
			rs = dbOP.executeQuery(strSQLQuery) ;
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				// Only the date is reformatted, to month-day-year text; the other cells are copied
				// as strings.
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
			}
			rs.close();
			if(vRetResult.size() != 0)
				return vRetResult;
			
			strErrMsg = "No expense found.";
			return null;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in query",strErrorToLog,"ReportIncome","viewDetailAcadNonAcadExpense(..)");
			sqlE.printStackTrace();		
			System.out.println(strSQLQuery);
			return null; 		
		}
	}
	
}
