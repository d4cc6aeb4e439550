/*
 * Keeps project records in AC_PROJ_MGMT for the accounting module: it creates, edits,
 * soft-deletes, lists, closes and searches projects, and lists the debit journal lines charged to
 * a project. The operating methods read form values from the servlet request through WebInterface
 * and build SQL text by concatenation. They run that SQL through the DBOperation passed in, and on
 * failure return null or false after setting the inherited strErrMsg. Numeric inputs are checked
 * with isNumeric before being spliced unquoted into SQL, and free text goes through
 * getInsertValueForDB. searchProject rewrites RUNNING_EXPENSE on every project before it queries,
 * then pages rows through the inherited executeQuery.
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

public class ProjectManagement extends ConstructSearch {
 
	/**
	 * Page size for searchProject's paged query. Print mode sets it to 0, and nothing here sets it
	 * back, so later searches on the same instance also use 0.
	 */
	public int defSearchSize = 50;

	public ProjectManagement() {

	}

	public ProjectManagement(HttpServletRequest req) {
		// Stores the request in the field inherited from ConstructSearch.
		super.req = req;
	}

	/**
	 * Holds the message from the most recent failure and is never cleared here, so read it only
	 * after a null or false return. viewProjectExpense is the exception: it also sets it when it
	 * returns a vector holding only the total.
	 */
	public String getErrMsg() {
		return strErrMsg;
	}

	/**
	 * iAction selects the work: 0 soft-deletes, 1 inserts, 3 returns one project, and 4 or 5 list
	 * projects. Any other value, including 2, validates the form and updates. Actions 0, 1 and 2
	 * return an empty vector on success; 3 to 5 return 14 flat elements per project.
	 */
	public Vector operateOnCreateProject(DBOperation dbOP, HttpServletRequest req,
	    int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		// A session must already exist, because getSession(false) does not create one.
		String strAuthID = (String) req.getSession(false).getAttribute(
		    "userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		// A request attribute set by a forwarding page takes priority over the info_index form
		// field.
		String strInfoIndex = (String) req.getAttribute("info_index");
		if (strInfoIndex == null)
			strInfoIndex = WI.fillTextValue("info_index");

		// Delete, edit and single view need the index, because it is spliced unquoted into WHERE
		// clauses below.
		if (strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2 || iAction == 3)) {
			strErrMsg = "Reference index is missing ";
			return null;
		}
		if (!isNumeric(strInfoIndex) && (iAction == 0 || iAction == 2 || iAction == 3)) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		if (iAction == 0) {
			// Deletion is refused while any journal line from a journal not listed in
			// AC_JV_CANCELLED still references the project. A non-null first value is taken to
			// mean such a line exists.
			strSQLQuery = "select JV_CREDIT_INDEX from AC_JV_DC where PROJECT_MGMT_REF = "
			  + strInfoIndex +
			  " and not exists (select * from AC_JV_CANCELLED where jv_index = ac_jv_dc.jv_index)";


			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strSQLQuery != null) {
				strErrMsg = "Project already having charged to information. Please check details before deleting.";
				return null;
			}

			// Going by the messages and the default at the list filter, status 1 is ongoing, 2
			// completed and 3 closed. Deletion is blocked for 2 and 3.
			strSQLQuery = "select PROJECT_STATUS from AC_PROJ_MGMT where PROJECT_MGMT_INDEX = "+strInfoIndex;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strSQLQuery == null) {
				strErrMsg = "Project information not found.";
				return null;
			}
			if(strSQLQuery.equals("2")) {
				strErrMsg = "Project is having completed status. Failed to modify.";
				return null;
			}
			if(strSQLQuery.equals("3")) {
				strErrMsg = "Project is having Closed Status. Failed to modify.";
				return null;
			}

			// The delete is soft: the row stays with is_valid = 0, and every select in this class
			// filters on is_valid = 1.
			strSQLQuery = "update AC_PROJ_MGMT set is_valid = 0, LAST_MOD_BY="+strAuthID+
						  ", LAST_MOD_DATE='"+WI.getTodaysDate()+"' where PROJECT_MGMT_INDEX="+strInfoIndex;
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
			{
				strErrMsg = "Error in removing project management information.";
				System.out.println(strSQLQuery);
				return null;
			}

			// An empty, non-null vector signals that the delete succeeded.
			return vRetResult;
		}
		
		// From here strSQLQuery collects the extra WHERE fragment for the list query before it is
		// reused for full statements.
		strSQLQuery = "";
		
		String strSYFrom = WI.fillTextValue("sy_from");
		String strTerm = WI.fillTextValue("term");
		// The SY/term filter applies only when consider_sy is ticked, and then both values must be
		// numeric.
		if(WI.fillTextValue("consider_sy").length() > 0)
		{
			if(!isNumeric(strSYFrom) || !isNumeric(strTerm))
			{
				strErrMsg = "Please enter SY/Term.";
				return null;
			}
			strSQLQuery = " and sy_from = "+strSYFrom+" and term = "+strTerm;
			
		}
		if(WI.fillTextValue("show_status").length() > 0)
		{
			if(!isNumeric(WI.fillTextValue("show_status")))
			{
				strErrMsg = "Invalid project status.";
				return null;
			}
			strSQLQuery = strSQLQuery+" and PROJECT_STATUS = "+WI.fillTextValue("show_status");
		}
		if(WI.fillTextValue("project").length() > 0)
		{
			// getInsertValueForDB with true yields a value ready to splice, since the
			// concatenation adds no quotes of its own.
			String strProject = WI.getInsertValueForDB(WI.fillTextValue("project"),true,null);
			strSQLQuery = strSQLQuery+" and (PROJECT_CODE="+strProject+" or project_name="+strProject+")";
		}

		if (iAction == 3) 
		{
			// A single view replaces any filters built above, so only the index decides the row.
			strSQLQuery = " and PROJECT_MGMT_INDEX = "+strInfoIndex;
		}

		// With no filters at all, only ongoing projects are listed.
		if(strSQLQuery.length() == 0)
			strSQLQuery = " and PROJECT_STATUS = 1";//default as ongoing.

		// Actions 3, 4 and 5 share this select, so 4 and 5 behave the same here.
		if (iAction == 3 || iAction == 4 || iAction == 5) 
		{			
			// The inner join to ac_coa drops projects whose PROJECT_COA has no ac_coa row. Rows
			// are ordered by status, then start date.
			strSQLQuery = "select PROJECT_MGMT_INDEX,PROJECT_CODE,PROJECT_NAME,START_DATE,END_DATE,"+
			              "PROJECT_STATUS,SY_FROM,TERM,APPROVED_BY,BUDGET,PROJECT_COA,RUNNING_COST,"+
						  "COMPLETE_CODE,ACCOUNT_NAME from AC_PROJ_MGMT join ac_coa on (coa_index = PROJECT_COA) "+
			              "where AC_PROJ_MGMT.is_valid = 1 "+strSQLQuery+" order by PROJECT_STATUS,START_DATE";			

			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()) 
				{
					// Row layout follows the trailing positions. Dates at 3 and 4 are MM/DD/YYYY
					// text; position 10 is the COA index, and 12 and 13 are its code and name.
					vRetResult.addElement(rs.getString(1));//0
					vRetResult.addElement(rs.getString(2));//1
					vRetResult.addElement(rs.getString(3));//2
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4),true));//3
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5),true));//4
					vRetResult.addElement(rs.getString(6));//5
					vRetResult.addElement(rs.getString(7));//6
					vRetResult.addElement(rs.getString(8));//7
					vRetResult.addElement(rs.getString(9));//8
					vRetResult.addElement(rs.getString(10));//9
					vRetResult.addElement(rs.getString(11));//10
					vRetResult.addElement(rs.getString(12));//11
					vRetResult.addElement(rs.getString(13));//12
					vRetResult.addElement(rs.getString(14));//13
				}
				rs.close();
				// An empty result falls through to the "No result found." failure below.
				if (vRetResult.size() != 0)
					return vRetResult;
			}
			catch (SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery";
				return null;
			}
			strErrMsg = "No result found.";
			return null;
		}		
		
		// Create and edit always need SY and term, even when consider_sy was not ticked.
		if(!isNumeric(strSYFrom) || !isNumeric(strTerm))
		{
			strErrMsg = "Please enter SY/Term.";
			return null;
		}
		String strCOAIndex = WI.fillTextValue("coa_code");
		String strProjectCode = WI.fillTextValue("proj_code");
		String strProjectName = WI.fillTextValue("proj_name");
		String strStartDate = WI.fillTextValue("start_date");
		String strApprovedBy = WI.fillTextValue("approved_by");
		
		// A blank budget or running cost becomes "0.00" and is stored as zero.
		String strBudget = WI.getStrValue(WI.fillTextValue("budget"),"0.00");
		
		String strProjStat = WI.fillTextValue("proj_stat");
		String strRunningCost = WI.getStrValue(WI.fillTextValue("running_cost"),"0.00");
	
		if(strProjectCode.length()==0 || strProjectName.length()==0)
		{
			strErrMsg = "Please enter project code and project name information.";
			return null;
		}
		
		if(!isNumeric(strProjStat))
		{
			strErrMsg = "Please enter project status.";
			return null;
		}
		
		// A blank date and a date that fails conversion both end up null and share the error
		// below.
		if (strStartDate.length() > 0)
			strStartDate = ConversionTable.convertTOSQLDateFormat(strStartDate);
		else
			strStartDate = null;

		if (strStartDate == null)
		{
			strErrMsg = "Please enter project start date in mm/dd/yyyy format";
			return null;
		}
		
		if(strApprovedBy.length()==0)
		{
			strErrMsg = "Please enter approved by information.";
			return null;
		}
		
		if(strCOAIndex.length()==0)
		{
			strErrMsg = "Please enter Chart of account code";
			return null;
		}
		// Values are quoted only after the blank checks, because quoting would make an empty value
		// non-empty.
		strProjectCode = WI.getInsertValueForDB(strProjectCode,true,null);
		strProjectName = WI.getInsertValueForDB(strProjectName,true,null);
		
		
		try
		{
			// Both amounts are parsed only to validate them; the original strings are spliced into
			// SQL. Negatives and unparsable text both reach the NumberFormatException handler,
			// while zero passes.
			double dTemp = Double.parseDouble(strBudget);
			if ( dTemp < 0 )
				throw new NumberFormatException();
			dTemp = Double.parseDouble(strRunningCost);
			if ( dTemp < 0 )
				throw new NumberFormatException();

			// A clash on code or on name with any valid project blocks the save. On edit, the
			// project's own row is excluded, so saving project 7 with its code unchanged does not
			// match itself.
			strSQLQuery = "select PROJECT_MGMT_INDEX from AC_PROJ_MGMT where (PROJECT_CODE = "+strProjectCode+
							" or PROJECT_NAME="+strProjectName+") and is_valid =1 ";
			if(iAction == 2)
			{
				strSQLQuery = strSQLQuery +" and PROJECT_MGMT_INDEX <> " +strInfoIndex;
			}
			
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
			{
				rs.close();
				strErrMsg = "Project exists. Please creat unique project code and name.";
				return null;
			}
			rs.close();
			
			// coa_code may hold either the account code or the complete code, and it is resolved
			// to coa_index. If several rows match, the first one wins.
			String strCOACode = WI.getInsertValueForDB(strCOAIndex,true,null);
			strSQLQuery = "select ACCOUNT_TYPE,coa_index from ac_coa where (ACCOUNT_CODE="+strCOACode+" or complete_code="+strCOACode+") and is_valid = 1";
									
			rs = dbOP.executeQuery(strSQLQuery);
			// Cleared here so that a lookup returning no row is detected below.
			strCOAIndex = null;
			if(rs.next())
			{
				// Account type 0 is a header account, and projects cannot post to it.
				if(rs.getInt(1) == 0)
				{
					rs.close();
					strErrMsg = "Can't post to header account type.";
					return null;
				}
				strCOAIndex = rs.getString(2);
			}
			rs.close();
			if(strCOAIndex == null)
			{
				strErrMsg="Chart of account information not found.";
				return null;
			}
			
			
			// END_DATE is left unset on insert; closeProject sets it later.
			if (iAction == 1) 
			{//create new 
				strSQLQuery = "insert into AC_PROJ_MGMT (PROJECT_CODE,PROJECT_NAME,START_DATE,PROJECT_STATUS,SY_FROM,"+
			              "TERM,APPROVED_BY,BUDGET,PROJECT_COA,RUNNING_COST,ENCODED_BY,CREATE_DATE) values "+
						  "("+strProjectCode+","+strProjectName+",'"+strStartDate+"',"+strProjStat+","+strSYFrom+
						  ","+strTerm+","+WI.getInsertValueForDB(strApprovedBy,true,null)+","+
						  strBudget+","+strCOAIndex+","+strRunningCost+","+strAuthID+",'"+WI.getTodaysDate()+"')";
				
			}
			else//edit.
				strSQLQuery = "update AC_PROJ_MGMT set PROJECT_CODE="+strProjectCode+",PROJECT_NAME="+strProjectName+
							  ",START_DATE='" +strStartDate+"',PROJECT_STATUS="+strProjStat+",SY_FROM="+strSYFrom+
							  ",TERM="+strTerm+",APPROVED_BY="+WI.getInsertValueForDB(strApprovedBy,true,null)+
							  ",BUDGET="+strBudget+",PROJECT_COA="+strCOAIndex+
							  ",RUNNING_COST="+strRunningCost+",LAST_MOD_BY="+strAuthID+",LAST_MOD_DATE='"+WI.getTodaysDate()+
							  "' where PROJECT_MGMT_INDEX="+strInfoIndex;
							  
			// An update failure is turned into an SQLException so that the shared handler sets the
			// message. That message reads "checking duplicate" for any SQL error in this block.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
			{
				throw new SQLException();
			}
		}
		catch (SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in checking duplicate";
			vRetResult = null;
		}
		catch (NumberFormatException nfe)
		{
			strErrMsg = "Please enter amount in correct format and > 0";
			vRetResult = null;
		}

		// The vector is empty on success and null after either handler has run.
		return vRetResult;
	}

	/**
	 * Sets a project's status and end date and returns true on success. Status 1 clears the end
	 * date; any other status needs a close date in mm/dd/yyyy.
	 */
	public boolean closeProject(DBOperation dbOP, HttpServletRequest req, String strProjectIndex)
	{		
		if(strProjectIndex == null)
		{
			strErrMsg = "Project reference index is missing.";
			return false;
		}
		
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);

		String strAuthID = (String) req.getSession(false).getAttribute(
		    "userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return false;
		}
		
		String strCloseDate = WI.fillTextValue("close_date");
		String strCloseStat = WI.fillTextValue("proj_stat");
		
		if(!isNumeric(strProjectIndex) || !isNumeric(strCloseStat))
		{
			strErrMsg = "Invalid project reference index or status.";
			return false;
		}
		
		// A null strCloseDate concatenates as the text null, so reopening as status 1 writes
		// end_date=null.
		if(strCloseStat.equals("1"))
			strCloseDate = null;
		else
		{
			if(strCloseDate.length()== 0)
			{
				strErrMsg = "Please enter Project close status Date.";
				return false;
			}
			else
			{
				strCloseDate = ConversionTable.convertTOSQLDateFormat(strCloseDate);
				if(strCloseDate == null)
				{
					strErrMsg = "Please enter close date in mm/dd/yyyy format.";
					return false;
				}
				// Quoted here because the null case must stay unquoted in the update below.
				strCloseDate = "'"+strCloseDate+"'";
			}
		}
		strSQLQuery = "update AC_PROJ_MGMT set PROJECT_STATUS="+strCloseStat + ",STATUS_CHANGED_BY="+
						strAuthID+",STATUS_CHANGE_DATE='"+WI.getTodaysDate()+"',end_date="+strCloseDate+
						" where PROJECT_MGMT_INDEX="+strProjectIndex;
		if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
		{
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return false;
		}

		return true;
		
	}
	
	/**
	 * Returns the project's debit lines, with the accumulated total at element 0 followed by 9
	 * elements per line. Element 0 is dRunningCost plus every listed amount, so a caller passing
	 * 500 with charges of 100 and 250 gets 850.00.
	 */
	public Vector viewProjectExpense(DBOperation dbOP, String strProjectIndex, double dRunningCost,//dRunningCost is encoded running cost
					HttpServletRequest req)
	{
		
		String strSQLQuery = null;		
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		if(!isNumeric(strProjectIndex))
		{
			strErrMsg = "Project reference index is missing.";
			return null;
		}
		
		// Inner joins drop lines whose journal, account or encoding user has no matching row.
		strSQLQuery = "select COMPLETE_CODE,ACCOUNT_NAME,JV_DATE,amount,id_number,fname,mname,lname,jv_number,ac_jv.jv_index,payee_name "+
						"from AC_JV_DC "+						 
						"join AC_JV on (AC_JV_DC.jv_index = ac_jv.jv_index) "+
						"join ac_coa on (ac_coa.coa_index = AC_JV_DC.coa_index) "+
						"join user_table on (user_table.user_index = ac_jv.ENCODED_BY) "+					 
					   "where PROJECT_MGMT_REF="+strProjectIndex+" and IS_DEBIT = 1 ";
					   
		if(WI.fillTextValue("account_no").length() > 0){
			strSQLQuery += " and complete_code = " + WI.getInsertValueForDB(WI.fillTextValue("account_no"),true,null)+" ";
		}
		
		// Both dates give an inclusive range and only a from date gives that exact day. A to date
		// alone is ignored.
		String strDateFr = ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("date_fr"));
		String strDateTo = ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("date_to"));
		
		if(strDateFr != null && strDateFr.length() > 0) {
			if(strDateTo != null && strDateTo.length() > 0) {
				strSQLQuery += " and jv_date between '" + strDateFr + "' and '" + strDateTo + "' ";
			}else{
				strSQLQuery += " and jv_date = '" + strDateFr + "' ";
			}
		}		
		
		// The caller's order_by is used only if it is a plain list of column names, each
		// optionally followed by asc or desc; otherwise rows are ordered by date and account.
		if(isOrderByList(WI.fillTextValue("order_by"))) {
			strSQLQuery += "order by " + WI.fillTextValue("order_by");
		}else{
			strSQLQuery += "order by jv_date, COMPLETE_CODE_INT";
		}
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			// Holds each row's jv_index at the row's own position, so row i of the result has its
			// journal index at position i here.
			Vector vJVIndex = new Vector();
			
			//9 elements per row; slot 7 is filled with the explanation below
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3),true));
				
				dRunningCost += rs.getDouble(4);//running cost total.
				vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(4),true));
				
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(WebInterface.formatName(rs.getString(6),rs.getString(7), rs.getString(8), 4));
			
				vRetResult.addElement(rs.getString(9));
				
				vRetResult.addElement(null);
				
				vRetResult.addElement(rs.getString(11));
				
				vJVIndex.addElement(rs.getString(10));
			}			
			rs.close();
			
			if(vRetResult.size() == 0)
			{				
				// With no lines, the vector holds only the formatted encoded running cost, and the
				// message is still set even though the return is non-null.
				strErrMsg = "No charge detail created.(showing only encoded running cost)";	
				vRetResult.addElement(CommonUtil.formatFloat(dRunningCost,true));
				return vRetResult;
			}
			int iIndexOf = 0;
			
			//get explanation for JV which are group number = 1 is description
			strSQLQuery ="select jv_index, EXPLANATION from AC_JV_DC_GROUP "+
						 "where GROUP_NUMBER = 1 and JV_INDEX in ("+CommonUtil.convertVectorToCSV(vJVIndex)+")";
										 
			rs = dbOP.executeQuery(strSQLQuery);			
			while(rs.next())
			{
				strSQLQuery = rs.getString(1);
				// indexOf finds the first occurrence, so when one journal has several rows here,
				// only its first row receives the explanation.
				iIndexOf = vJVIndex.indexOf(strSQLQuery);
				if(iIndexOf == -1)
					continue;
				// Row offsets are computed before the total is inserted at 0, so the row at index
				// 2 gets its explanation at element 2*9+7 = 25.
				vRetResult.setElementAt(rs.getString(2), (iIndexOf*9)+7);
			}			
			rs.close();
			
			// The total is inserted after the rows are filled, so from now on row i starts at
			// element 1+9i.
			vRetResult.insertElementAt(CommonUtil.formatFloat(dRunningCost,true),0);			
			
			return vRetResult;
		}
		catch (SQLException sqlE) 
		{
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery";
			return null;
		}		
	}
	
	/**
	 * Searches valid projects by code, name, SY, term, status, expense, budget and date, and
	 * returns a page of 14 columns per project.
	 */
	public Vector searchProject(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		Vector vRetResult = null;
		WebInterface WI = new WebInterface(req);

		String strAuthID = (String) req.getSession(false).getAttribute(
		    "userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		// Paging defaults to page 1. Print mode forces page 1 with page size 0.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");

		String strCon = null;
		String strTemp = null;
		
		if (WI.fillTextValue("print_pg").compareTo("1") == 0) {
			defSearchSize = 0;
			strJumpTo = "1";
		}
		if (strJumpTo.compareTo("0") == 0)
			strJumpTo = "1";

		// These four arrays run in parallel by position: field, value, operator and whether the
		// value is text. Code and name take their operator from the form; the others always use
		// "=".
		String[] astrFieldName = { "PROJECT_CODE", 
									"PROJECT_NAME", 
									"sy_from",
									"term", 
									"PROJECT_STATUS" };
				
		String[] astrFieldValue = { 
								WI.fillTextValue("proj_code"),
								WI.fillTextValue("proj_name"),
								WI.fillTextValue("sy_from"),
								WI.fillTextValue("term"),
								WI.fillTextValue("proj_stat")};
		
		String[] astrCon = { WI.fillTextValue("proj_code_con"),
								WI.fillTextValue("proj_name_con"), 
								"=", 
								"=",
								"=" };
		boolean[] abolIsString = { true, true, false, false, false}; 
		
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		if (strCon == null)
			return null;
		
		// An expense filter needs a numeric from value, a numeric to value if one is given, and
		// either BETWEEN or a comparison operator.
		if(WI.fillTextValue("tot_expense_fr").length() > 0 &&
		   (!isNumeric(WI.fillTextValue("tot_expense_fr")) ||
		    (WI.fillTextValue("tot_expense_to").length() > 0 && !isNumeric(WI.fillTextValue("tot_expense_to"))) ||
		    (!WI.fillTextValue("tot_expense_con").equals("BETWEEN") && !isComparisonOp(WI.fillTextValue("tot_expense_con")))))
		{
			strErrMsg = "Please enter amount in correct format.";
			return null;
		}
		// The range is used only when both values are given and the operator is BETWEEN. Otherwise
		// the operator is applied to the from value alone, so ">=" with 1000 and 5000 yields
		// RUNNING_EXPENSE >= 1000.
		if(WI.fillTextValue("tot_expense_fr").length() > 0)
		{
			
			if(WI.fillTextValue("tot_expense_to").length() > 0)
			{
				if(WI.fillTextValue("tot_expense_con").equals("BETWEEN"))
				{
					strCon = strCon + " and RUNNING_EXPENSE between "+
							WI.fillTextValue("tot_expense_fr")+" and "+WI.fillTextValue("tot_expense_to");
				}
				else
				{
					strCon = strCon + " and RUNNING_EXPENSE "+WI.fillTextValue("tot_expense_con")+" "+
									WI.fillTextValue("tot_expense_fr");
				}
			}
			else
			{
				strCon = strCon + " and RUNNING_EXPENSE "+WI.fillTextValue("tot_expense_con")+" "+
									WI.fillTextValue("tot_expense_fr");
			}
		}
		
		// Same validation as the expense filter, applied to BUDGET.
		if(WI.fillTextValue("budget_fr").length() > 0 &&
		   (!isNumeric(WI.fillTextValue("budget_fr")) ||
		    (WI.fillTextValue("budget_to").length() > 0 && !isNumeric(WI.fillTextValue("budget_to"))) ||
		    (!WI.fillTextValue("budget_con").equals("BETWEEN") && !isComparisonOp(WI.fillTextValue("budget_con")))))
		{
			strErrMsg = "Please enter amount in correct format.";
			return null;
		}
		if(WI.fillTextValue("budget_fr").length() > 0)
		{
			if(WI.fillTextValue("budget_to").length() > 0)
			{
				if(WI.fillTextValue("budget_con").equals("BETWEEN"))
				{
					strCon = strCon + " and BUDGET between "+
							WI.fillTextValue("budget_fr")+" and "+WI.fillTextValue("budget_to");
				}
				else
				{
					strCon = strCon + " and BUDGET "+WI.fillTextValue("budget_con")+" "+
									WI.fillTextValue("budget_fr");
				}
			}
			else
			{
				strCon = strCon + " and BUDGET "+WI.fillTextValue("budget_con")+" "+
									WI.fillTextValue("budget_fr");
			}
		}
		
		strTemp = WI.fillTextValue("proj_date_con");
		// proj_date_con "0" selects an explicit date range; any other value selects year or month
		// mode.
		if(strTemp.equals("0"))
		{
			// A project matches when it starts on or after the from date and has no end date, or
			// ends on or before the to date.
			if(WI.fillTextValue("start_date_fr").length() > 0 && 
			   WI.fillTextValue("start_date_to").length() > 0)
				strCon  = strCon+" and (START_DATE >='" + 
					ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("start_date_fr")) + "' and (end_date is null or end_date <='" + 
					ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("start_date_to")) + "') )";
				
			else
			if(WI.fillTextValue("start_date_fr").length() > 0)
				strCon  = strCon+" and START_DATE='" + 
					ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("start_date_fr")) + "'";
		}
		else
		{
			// year_ must be digits only, because it is later parsed and spliced into date text.
			if(WI.fillTextValue("year_").length() > 0 && !WI.fillTextValue("year_").matches("\\d+"))
			{
				strErrMsg = "Please enter year in correct format.";
				return null;
			}
			if(WI.fillTextValue("year_").length() > 0)
			{
				String strDateFr = null;
				String strDateTo = null;
				// With no month, the whole year is used, from January 1 to December 31.
				if(WI.fillTextValue("month_").length() == 0)
				{
					strDateFr = WI.fillTextValue("year_")+"-01-01";
					strDateTo = WI.fillTextValue("year_")+"-12-31";					
				}
				else
				{
					// month_ is zero-based, since the month written is iMonth+1. Indexes 0, 2, 4,
					// 6, 7, 9 and 11 get 31 days and 3, 5, 8 and 10 get 30. Index 1 gets 29 days
					// when the year divides by 4 and 28 otherwise. The month is not zero-padded,
					// so index 1 writes "-2-01".
					int iMonth = Integer.parseInt(WI.fillTextValue("month_"));
					if(iMonth == 0 || iMonth == 2 || iMonth == 4 || iMonth == 6 || iMonth == 7 || iMonth == 9 || iMonth == 11)
					{
						strDateFr = WI.fillTextValue("year_")+"-"+Integer.toString(iMonth+1)+"-01";
						strDateTo = WI.fillTextValue("year_")+"-"+Integer.toString(iMonth+1)+"-31";
					}	
					else
					if(iMonth == 3 || iMonth == 5 || iMonth == 8 || iMonth == 10)
					{
						strDateFr = WI.fillTextValue("year_")+"-"+Integer.toString(iMonth+1)+"-01";
						strDateTo = WI.fillTextValue("year_")+"-"+Integer.toString(iMonth+1)+"-30";
					}
					else
					{
						strDateFr = WI.fillTextValue("year_")+"-"+Integer.toString(iMonth+1)+"-01";
						if(Integer.parseInt(WI.fillTextValue("year_"))%4 == 0)//year is leap year.
							strDateTo = WI.fillTextValue("year_")+"-"+Integer.toString(iMonth+1)+"-29";
						else
							strDateTo = WI.fillTextValue("year_")+"-"+Integer.toString(iMonth+1)+"-28";
					}
				}
				if(strDateFr != null )
				{
					if(strDateTo != null)
					{
						// This uses the same overlap rule as the explicit range: start on or after
						// the first day, and end empty or on or before the last day.
						strCon = strCon + " and (START_DATE >='"+strDateFr+"' and (end_date is null or end_date <='"+strDateTo+"'))";
					}else
						strCon = strCon + " and START_DATE ='"+strDateFr+"' ";
				
				}
			}
		}
		
		// Recomputes every project's total as encoded running cost plus the debit amounts from
		// journals not listed in AC_JV_CANCELLED. It must run before the select, because the
		// expense filter reads RUNNING_EXPENSE.
		strSQLQuery = "update AC_PROJ_MGMT set RUNNING_EXPENSE = RUNNING_COST + (select sum(amount) from AC_JV_DC " +
						"where PROJECT_MGMT_REF=PROJECT_MGMT_INDEX and IS_DEBIT = 1 and not exists " +
						"(select * from AC_JV_CANCELLED where AC_JV_CANCELLED.jv_index=ac_jv_dc.jv_index))";
		dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);
		
		// A sum over no rows is NULL, which makes the addition above NULL. Projects with no
		// charges are therefore reset to their running cost.
		dbOP.executeUpdateWithTrans("update AC_PROJ_MGMT set RUNNING_EXPENSE=running_cost " +
						"where RUNNING_EXPENSE is null",null,null,false);
		
		
		// The column layout differs from operateOnCreateProject: position 10 is RUNNING_COST and
		// 11 is RUNNING_EXPENSE, and PROJECT_COA is not selected.
		strSQLQuery = "select PROJECT_MGMT_INDEX,PROJECT_CODE,PROJECT_NAME,START_DATE,END_DATE,"+
						"PROJECT_STATUS,SY_FROM,TERM,APPROVED_BY,BUDGET,RUNNING_COST,RUNNING_EXPENSE, "+
 						"COMPLETE_CODE,ACCOUNT_NAME from AC_PROJ_MGMT join ac_coa on (coa_index = PROJECT_COA) " +
						" where AC_PROJ_MGMT.is_valid = 1 " 					
						+ strCon;

		// Up to four sort keys with their directions are accepted; when none is given, rows are
		// ordered by start date.
		String[] astrSortByFieldName = { WI.fillTextValue("sort_by1"),
			WI.fillTextValue("sort_by2"), WI.fillTextValue("sort_by3"),WI.fillTextValue("sort_by4") };
		String[] astrAscDesc = { WI.fillTextValue("sort_by1_con"),
			WI.fillTextValue("sort_by2_con"), WI.fillTextValue("sort_by3_con"),WI.fillTextValue("sort_by4_con") };
		strTemp = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		if (strTemp.length() == 0)
			strTemp = " order by start_date";		
		
		strSQLQuery = strSQLQuery + strTemp;
		
		try 
		{
			// The 1-based positions of START_DATE and END_DATE in the select list.
			int[] aiDateIndex = { 4,5};    					
			vRetResult = super.executeQuery(strSQLQuery, 14, dbOP, strJumpTo,
			    defSearchSize, aiDateIndex);
			if (vRetResult != null && vRetResult.size() != 0)
				return vRetResult;
		}
		catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQL Query.";
			return null;
		}

		strErrMsg = "No result found.";
		return null;
	}

	/**
	 * Accepts an optional minus, digits and an optional fraction. It rejects null, "", "1.", ".5"
	 * and "1e3", but accepts "-1", so a negative status passes.
	 */
	private boolean isNumeric(String strVal) {
		return strVal != null && strVal.matches("-?\\d+(\\.\\d+)?");
	}

	private boolean isComparisonOp(String strVal) {
		// The value is trimmed only for the test, so " >= " passes and is then spliced with its
		// spaces.
		return strVal != null && strVal.trim().matches("=|<|>|<=|>=|<>|!=");
	}

	private boolean isOrderByList(String strVal) {
		// Each item is a name starting with a letter, digit or underscore that may contain dots,
		// optionally followed by asc or desc in any case. "jv_date desc, ac_coa.complete_code"
		// passes, while "jv_date;" fails.
		String strItem = "\\s*[A-Za-z0-9_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?\\s*";
		return strVal != null && strVal.matches(strItem + "(," + strItem + ")*");
	}

}
