/*
 * Backs the billing pages with validation and SQL for projects, teams and their members, project
 * billings and their payments, currencies, sales invoices and their detail lines, charge-to
 * parties, invoice categories, sales activities, and expense accounts whose amounts are split
 * across teams. Nearly every public method first requires a userIndex in the session, reads form
 * fields through WebInterface, and runs its queries and updates through the DBOperation it is
 * given. On failure a method sets the inherited strErrMsg, which getErrMsg exposes, and returns
 * null, false or -1. Many operate methods branch on iAction: 0 invalidates or deletes a row, 1
 * inserts, 2 updates, and 3 and 4 read one row or a list. A successful write returns an empty
 * Vector, and reads return flat Vectors with a fixed number of entries per row, sometimes with
 * nested Vectors filled by a second prepared query for each row.
 */
package Accounting.billing;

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
 * constructCondition, constructSortByCondition, executeQuery and the strErrMsg field come from the
 * superclass chain. The paged searches here build their where and order-by text, then hand the
 * finished SQL to that executeQuery with the number of selected columns, the page number and the
 * page size.
 */
public class BillingTsuneishi extends ConstructSearch {

	
	// page size used when searching; 0 shows all rows
	public int defSearchSize = 20;
	
	/**
	 * @return the strErrMsg
	 */
	public String getErrMsg() {
		// Holds the message from the last method that failed. Methods here overwrite it on failure
		// and never clear it on success, so read it only after a null, false or -1 result, not to
		// test whether a call worked.
		return strErrMsg;
	}
	
	/**
	 * search invoice numbers - for ajax
	**/
	public String ajaxSearchInvoiceNo(DBOperation dbOP, HttpServletRequest req){
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		
		// The % is appended before the value is prepared, which makes the typed text a prefix
		// pattern: typing INV matches INV-001 and INV9 but not XINV. The prepared value is
		// concatenated with no quotes of its own, so it serves as a complete SQL literal.
		String strInvoiceNo  = WI.getInsertValueForDB(WI.fillTextValue("invoice_no")+"%", true,null);
		
		strSQLQuery = " select invoice_index, invoice_date, invoice_no "+
								" from ac_tun_sales_invoice "+
		                          " where invoice_no like "+strInvoiceNo + " and is_valid = 1 "+
								  " order by invoice_date desc ";
								  
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			StringBuffer strBuf = new StringBuffer();
			int iRowCount = 1;
			boolean bolWithResult = false;
			strBuf.append("<table width=100% cellspacing=0 cellpadding=0 border=0 class=thinborder bgcolor='#9DB6F4'>");
			// Each row's onclick passes the invoice index and the JS-escaped invoice number to the
			// page function updateInvoiceNo. The visible number is HTML-escaped separately because
			// the same text lands once in script and once in markup, and each context needs its
			// own escaping.
			while(rs.next()){
				bolWithResult = true;
				//build string.. 
				strBuf.append("<tr onclick='updateInvoiceNo(\""+rs.getString(1)+"\",\""+ConversionTable.escapeJS(rs.getString(3))+"\")'>");
				strBuf.append("<td class='thinborder' width='35%'>");
				strBuf.append(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
				strBuf.append("</td>");		
				strBuf.append("<td class='thinborder' width='65%'>");
				strBuf.append(ConversionTable.escapeHTML(rs.getString(3)));
				strBuf.append("</td>");				
				strBuf.append("</tr>");

				// iRowCount counts the rows already appended, so the break fires right after the
				// 20th row. Later matches are older invoices, given the ordering, and are never
				// shown.
				if((iRowCount == 20))
					break;
				++iRowCount;
			}
			rs.close();
			strBuf.append("</table>");
			// bolWithResult separates no match from success. The table tags were already appended,
			// so without this flag an empty search would return an empty table instead of the
			// empty string that lets the page hide the list.
			if(bolWithResult == false)
				return "";
			return strBuf.toString();
		}
		catch (SQLException sqlE){
			// The failing SQL is printed to standard output so the exact text can be inspected.
			// The null return is the caller's signal to read getErrMsg.
			sqlE.printStackTrace();
			strErrMsg = "Error in getting information.";
			System.out.println(strSQLQuery);
			return null;
		}
	}

	/**
	 * search billing numbers - for ajax
	**/
	public String ajaxSearchBillingNo(DBOperation dbOP, HttpServletRequest req){
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		
		String strBillNo  = WI.getInsertValueForDB(WI.fillTextValue("bill_no")+"%", true,null);
		
		// The one prepared prefix pattern is reused for both columns, so typing 12 matches a
		// billing whose number or whose reference starts with 12. The OR pair is bracketed so that
		// is_valid = 1 applies to both alternatives.
		strSQLQuery = " select billing_index, bill_number, bill_reference "+ 
						" from ac_tun_project_billing "+
		                " where (bill_number like "+strBillNo + " or bill_reference like "+strBillNo+") "+
						" and is_valid = 1 "+
						" order by billing_date desc ";
						
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			StringBuffer strBuf = new StringBuffer();
			int iRowCount = 1;
			boolean bolWithResult = false;
			strBuf.append("<table width=100% cellspacing=0 cellpadding=0 border=0 class=thinborder bgcolor='#9DB6F4'>");
			while(rs.next()){
				bolWithResult = true;
				//build string.. 
				strBuf.append("<tr onclick='updateBillNo(\""+rs.getString(1)+"\",\""+ConversionTable.escapeJS(rs.getString(2))+"\")'>");
				strBuf.append("<td class='thinborder' width='35%'>");
				strBuf.append(ConversionTable.escapeHTML(rs.getString(2)));
				strBuf.append("</td>");		
				strBuf.append("<td class='thinborder' width='65%'>");
				strBuf.append(ConversionTable.escapeHTML(rs.getString(3)));
				strBuf.append("</td>");				
				strBuf.append("</tr>");

				// Same 20-row cap as the invoice search: the break comes right after the 20th
				// appended row.
				if((iRowCount == 20))
					break;
				++iRowCount;
			}
			rs.close();
			strBuf.append("</table>");
			if(bolWithResult == false)
				return "";
			return strBuf.toString();
		}
		catch (SQLException sqlE){
			sqlE.printStackTrace();
			strErrMsg = "Error in getting information.";
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * Lists the payments on one billing through a prepared statement, seven entries per payment:
	 * payment index, billing index, OR number, formatted payment date, formatted payment amount,
	 * currency code and formatted total paid. An empty Vector, not null, means the billing has no
	 * payments yet.
	 */
	public Vector getBillingPayments(DBOperation dbOP, HttpServletRequest req, String strBillingIndex) {
		// getSession(false) never creates a session, so this check relies on one already existing.
		// A session without the userIndex attribute is what gets reported as logged out.
		if(req.getSession(false).getAttribute("userIndex")==null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		if(strBillingIndex == null || strBillingIndex.length() == 0) {
			strErrMsg = "Error in passing billing information.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		Vector vRetResult = new Vector();
		
		
		// The left join keeps payments whose currency_index matches no currency row, and those get
		// a null currency code. saveProjectBillingPayment stores local-currency payments with a
		// null currency_index, so those payments arrive here with a null code.
		strSQLQuery = " select payment_index, billing_index, or_number, date_paid, payment_amount, currency_code, tot_amt_paid "+
						" from customer_payment "+
						" left join currency on (customer_payment.currency_index = currency.currency_index) "+
						" where customer_payment.is_valid = 1 "+
						" and customer_payment.is_del = 0 "+
						" and billing_index = ? ";
						
		try {
			pstmt = dbOP.getPreparedStatement(strSQLQuery);
			// The index is bound as a parameter rather than appended, so only the null and empty
			// check above guards it.
			pstmt.setString(1, strBillingIndex);
			rs = pstmt.executeQuery();
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(WI.formatDate(rs.getDate(4), 6));
				vRetResult.addElement(CommonUtil.formatFloat(rs.getString(5), true));
				vRetResult.addElement(rs.getString(6));
				// The row stride is 7: two payments give a 14-element Vector, and the second
				// payment's OR number sits at index 9.
				vRetResult.addElement(CommonUtil.formatFloat(rs.getString(7), true));
			}	rs.close();
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return vRetResult;
	}
	
	/**
	 * Pages through valid teams, optionally keeping only teams with a valid member whose first,
	 * middle or last name meets the search conditions. Each row's third column is then replaced by
	 * a Vector of that team's member names, ordered by last, first and middle name.
	 */
	public Vector searchTeams(DBOperation dbOP, HttpServletRequest req) {
		if(req.getSession(false).getAttribute("userIndex")==null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = null;
		PreparedStatement pstmt = null;
		Vector vMembers = null;
		ResultSet rs = null;
				
		// jumpto selects the page. A missing value and 0 both become page 1.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if(strJumpTo.equals("0"))
			strJumpTo = "1";
			
		// Either flag sets the shared page size to 0, so the whole result comes back as one page.
		// The field keeps that value for later calls on this object.
		if(WI.fillTextValue("view_all").length() > 0 || WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;
			
		//construct the condition here. 
		String strCon = null;
		// These are parallel arrays: entry n of each array describes one search field. The name,
		// value and operator arrays and abolIsString must therefore keep the same length and
		// order.
		String[] astrFieldName = {"fname","mname","lname"};
		// Single quotes are doubled before the values reach constructCondition. That is the SQL
		// way to keep a quote inside a string literal, so ab'c becomes ab''c.
		String[] astrFieldValue = {ConversionTable.replaceString(WI.fillTextValue("first_name"), "'","''"),
			ConversionTable.replaceString(WI.fillTextValue("middle_name"), "'","''"),
			ConversionTable.replaceString(WI.fillTextValue("last_name"), "'","''")
		};
		String[] astrCon = {WI.fillTextValue("first_name_con"), WI.fillTextValue("middle_name_con"), WI.fillTextValue("last_name_con")};
		
		boolean[] abolIsString = {true,true,true};
		
		// A null condition ends the search with null. An empty condition means no name filter, and
		// then every valid team is listed.
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);		
		if(strCon== null) 
			return null;
		
		//end of condition construction
		
		strSQLQuery = " select team_index, team_name, null "+
			" from ac_tun_team where is_valid = 1 ";
		
		// The third selected column is a literal null that only reserves a slot in each 3-entry
		// row, and it is overwritten with the member Vector below. The name filter sits in a
		// correlated EXISTS, so a team appears once even when several of its members match.
		if(strCon.length() > 0) {
			strSQLQuery = strSQLQuery+
			" and exists ( "+
			"	select team_index from ac_tun_team_member "+
			" join user_table on (user_table.user_index = ac_tun_team_member.member_index) "+
			" where ac_tun_team_member.is_valid = 1 "+strCon+
			" and ac_tun_team_member.team_index = ac_tun_team.team_index "+
			" ) ";	
		}
		
				
		try {
			// executeQuery is inherited. The 3 is the number of selected columns per row, which is
			// the same stride the member loop below walks.
			vRetResult = executeQuery(strSQLQuery, 
				3, 
				dbOP, strJumpTo, defSearchSize);
				
			if(vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = "No result found.";
				return null;
			}
			
			strSQLQuery = " select fname, mname, lname "+
				" from ac_tun_team_member "+
				" join user_table on (user_table.user_index = ac_tun_team_member.member_index) "+
				" where ac_tun_team_member.is_valid = 1 "+
				" and team_index = ? "+
				" order by lname, fname, mname ";
				
			// One prepared statement is reused for every team on the page. A page of 20 teams
			// therefore costs 21 queries: the page query plus one member query per team.
			pstmt = dbOP.getPreparedStatement(strSQLQuery);
			// i steps by 3 and lands on each row's team_index. i+2 is the placeholder column that
			// the loop replaces.
			for(int i =0; i < vRetResult.size(); i+=3) {
				vMembers = new Vector();
				pstmt.setString(1, (String)vRetResult.elementAt(i));
				
				rs = pstmt.executeQuery();
				while(rs.next()) {
					// A team with no valid members keeps an empty Vector. That can only happen
					// when no name filter was applied, because the filter requires at least one
					// matching valid member.
					vMembers.addElement(WebInterface.formatName(rs.getString(1),rs.getString(2), rs.getString(3), 4));
				}rs.close();
				
				vRetResult.setElementAt(vMembers, i+2);
			}					
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return vRetResult;
	}
	
	/**
	 * Pages through valid projects with their lead's name. Rows can be filtered by project name,
	 * lead employee id, and start and end date ranges, and sorted by up to three user-chosen
	 * columns, by project name when none is chosen. Each row has nine columns.
	 */
	public Vector searchProjects(DBOperation dbOP, HttpServletRequest req) {
		if(req.getSession(false).getAttribute("userIndex")==null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = null;
		
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if(strJumpTo.equals("0"))
			strJumpTo = "1";
			
		// View-all and print both drop paging through the shared field, as in searchTeams.
		if(WI.fillTextValue("view_all").length() > 0 || WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;
		
		//construct the condition here. 
		String strCon = null;
		String[] astrFieldName = {"project_name","id_number"};
		String[] astrFieldValue = {ConversionTable.replaceString(WI.fillTextValue("project_name"), "'","''"),
			ConversionTable.replaceString(WI.fillTextValue("emp_id"), "'","''")
			};
		// The lead's id number is always compared with =, while the project name uses whichever
		// operator the page sent in project_name_con.
		String[] astrCon = {WI.fillTextValue("project_name_con"), "="};
		
		boolean[] abolIsString = {true,true};		
		
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);		
		if(strCon== null) 
			return null;
		
		//end of condition construction
		
		//construct sort_by ...
		String strSortCon = null;
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"), 
			WI.fillTextValue("sort_by3")};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"), WI.fillTextValue("sort_by3_con")};
		
		// An empty sort string means the user chose no sort column, so the default order by
		// project name is used. The sort clause is appended last, after all where conditions.
		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		if(strSortCon.length() == 0) 
			strSortCon = " order by project_name ";
		
		String strStartDateFrom = WI.fillTextValue("start_date_fr");
		String strStartDateTo = WI.fillTextValue("start_date_to");
		
		// Each bound is converted only when present. A null from the converter means the text was
		// not a valid mm/dd/yyyy date, and the search ends with a format message.
		if(strStartDateFrom.length() > 0) {
			strStartDateFrom = ConversionTable.convertTOSQLDateFormat(strStartDateFrom,false);
			if(strStartDateFrom == null) {
				strErrMsg = "Please enter date from in mm/dd/yyyy format.";
				return null;
			}
		}
		
		if(strStartDateTo.length() > 0) {
			strStartDateTo = ConversionTable.convertTOSQLDateFormat(strStartDateTo,false);
			if(strStartDateTo == null) {
				strErrMsg = "Please enter date to in mm/dd/yyyy format.";
				return null;
			}
		}
		
		String strStartExtraCon = null;
		// With only start_date_to filled, the test is an exact match on that day, not an upper
		// bound. With both bounds filled it is an inclusive BETWEEN. With neither it is a single
		// space, so the later concatenation still yields valid SQL.
		if(strStartDateFrom.length() == 0 && strStartDateTo.length() > 0) {
			strStartExtraCon = " and project_start_date = '"+strStartDateTo+"' ";
		}
		else if(strStartDateFrom.length() > 0 && strStartDateTo.length() == 0) {
			strStartExtraCon = " and project_start_date = '"+strStartDateFrom+"' ";
		}
		else if(strStartDateFrom.length() > 0 && strStartDateTo.length() > 0) {
			strStartExtraCon = " and project_start_date between '"+strStartDateFrom+"' and '"+strStartDateTo+"' ";
				
		}else 
			strStartExtraCon = " ";
		
		// The end-date fields follow the same three-way rule against project_end_date. Filling
		// both a start range and an end range means a project must satisfy both.
		String strEndDateFrom = WI.fillTextValue("end_date_fr");
		String strEndDateTo = WI.fillTextValue("end_date_to");
		
		if(strEndDateFrom.length() > 0) {
			strEndDateFrom = ConversionTable.convertTOSQLDateFormat(strEndDateFrom,false);
			if(strEndDateFrom == null) {
				strErrMsg = "Please enter end date from in mm/dd/yyyy format.";
				return null;
			}
		}
		
		if(strEndDateTo.length() > 0) {
			strEndDateTo = ConversionTable.convertTOSQLDateFormat(strEndDateTo,false);
			if(strEndDateTo == null) {
				strErrMsg = "Please enter end date to in mm/dd/yyyy format.";
				return null;
			}
		}			
		
		String strEndExtraCon = null;
		if(strEndDateFrom.length() == 0 && strEndDateTo.length() > 0) {
			strEndExtraCon = " and project_end_date = '"+strEndDateTo+"' ";
		}
		else if(strEndDateFrom.length() > 0 && strEndDateTo.length() == 0) {
			strEndExtraCon = " and project_end_date = '"+strEndDateFrom+"' ";
		}
		else if(strEndDateFrom.length() > 0 && strEndDateTo.length() > 0) {
			strEndExtraCon = " and project_end_date between '"+strEndDateFrom+"' and '"+strEndDateTo+"' ";
				
		}else 
			strEndExtraCon = " ";
						
		// The inner join to user_table drops any project whose project_lead has no user row. The
		// where pieces are joined in a fixed order: name and id condition, start range, end range,
		// then the sort clause.
		strSQLQuery = " select project_index, project_name, project_detail, project_start_date,  "+
					  " project_end_date, project_lead, fname, mname, lname "+
					  " from ac_tun_project "+
					  " join user_table on (user_table.user_index = ac_tun_project.project_lead) "+
					  " where ac_tun_project.is_valid = 1 "+strCon+strStartExtraCon+strEndExtraCon+strSortCon;
		// Positions 4 and 5 in the select list are project_start_date and project_end_date, and
		// these are the date columns handed to executeQuery.
		int[] aDate = {4,5};
		try {
			vRetResult = executeQuery(strSQLQuery, 
			9, 
			dbOP, strJumpTo, defSearchSize, aDate);
			
			if(vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = "No Result Found.";
				return null;
			}
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return vRetResult;
	}



	// operation = 0 - delete project
	//             1 - add project
	//             2 - edit project
	//             3 - view one project
	//             4 - list all projects.
	public Vector operateOnProjects(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		String strInfoIndex = WI.fillTextValue("info_index");
		// info_index is required for delete, edit and view. For add and list it may be empty,
		// which is why the digit check that follows also accepts an empty string.
		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() ==0) {
			strErrMsg = "Reference index is missing. Please login again.";
			return null;
		}
		//the index goes into the SQL text, so only digits are accepted.
		if(!strInfoIndex.matches("\\d*")) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		
		
		// Delete runs only the billing check and the soft update, then returns without reaching
		// the add and edit validation.
		if(iAction == 0) {
			try {
				strSQLQuery = "select billing_index from ac_tun_project_billing "+
							"  where is_valid = 1 and project_index = "+strInfoIndex;
				// A project with any valid billing cannot be removed. The check runs before the
				// update, so a project with a billing on record stays valid.
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "Cannot delete project. Billing already created for this project.";
					return null;
				}
				
				// Deletion is soft: is_valid goes to 0 together with the modifying user and
				// today's date. The project search, list and info queries here filter on
				// ac_tun_project.is_valid = 1, so the project disappears from them while billing
				// rows that reference it stay untouched.
				strSQLQuery = "update ac_tun_project set is_valid = 0, "+
							" last_mod_date = '"+WI.getTodaysDate()+"', "+
							" last_mod_by = "+strAuthID+" where project_index = "+strInfoIndex;
				// executeUpdateWithTrans signals failure with -1. Throwing an SQLException sends
				// that failure to the shared catch, which sets the message and prints the
				// statement, the same idiom used by every write in this class.
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				return new Vector();
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		
		// View (3) and list (4) share one query. View only adds the index filter, so it yields one
		// 8-entry row or the not-found message.
		if(iAction == 3 || iAction == 4) {//list projects.
			strSQLQuery = " select project_index, project_name, project_detail, project_start_date, "+
							" project_end_date, project_lead, fname, mname, lname, id_number "+
							" from ac_tun_project "+
							" join user_table on (user_table.user_index = ac_tun_project.project_lead) "+
							" where ac_tun_project.is_valid = 1 ";
			if(iAction == 3)
				strSQLQuery += " and project_index = "+strInfoIndex;
				
			// Latest end date first. This list is not paged, so every valid project comes back at
			// once.
			strSQLQuery += " order by project_end_date desc ";
			
			try	{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(WebInterface.formatName(rs.getString(7),rs.getString(8),rs.getString(9),4));
					vRetResult.addElement(rs.getString(10));
				}
				rs.close();
				if(vRetResult.size() != 0)
					return vRetResult;
				strErrMsg = "No result found.";
				return null;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		//// if add / edit, do the following.
		String strProjectName = WI.fillTextValue("project_name");
		// Add and edit both need a name, a detail, start and end dates and a lead. The first
		// missing or malformed field stops the method with its own message, so the fields are
		// checked in form order.
		if(strProjectName.length() ==0) {
			strErrMsg = "Please provide project name.";
			return null;
		}
		strProjectName = WI.getInsertValueForDB(strProjectName, true, null);
		
		String strProjectDetail = WI.fillTextValue("proj_detail");
		if(strProjectDetail.length() == 0) {
			strErrMsg = "Please provide project detail.";
			return null;
		}
		strProjectDetail = WI.getInsertValueForDB(strProjectDetail, true, null);
		
		String strDateFrom = WI.fillTextValue("date_fr");
		if(strDateFrom.length() == 0) {
			strErrMsg = "Please provide project start date.";
			return null;
		}
		// The date is converted before getInsertValueForDB so the null test sees the converter's
		// own result. The prepared value then enters the SQL with no added quotes.
		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);
		if(strDateFrom == null) {
			strErrMsg = "Please enter date from in mm/dd/yyyy format.";
			return null;
		}
		strDateFrom = WI.getInsertValueForDB(strDateFrom, true, null);
		
		String strDateTo = WI.fillTextValue("date_to");
		if(strDateTo.length() == 0) {
			strErrMsg = "Please provide project end date.";
			return null;
		}
		strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
		if(strDateTo == null) {
			strErrMsg = "Please enter date to in mm/dd/yyyy format.";
			return null;
		}
		strDateTo = WI.getInsertValueForDB(strDateTo, true, null);
		
		String strProjLead = WI.fillTextValue("emp_id");
		if(strProjLead.length() ==0) {
			strErrMsg = "Please provide project lead information.";
			return null;
		}
		
		// mapUIDToUIndex turns the employee id typed on the page into the user index stored in
		// project_lead. A null result is reported as an unknown or invalid user.
		strProjLead = dbOP.mapUIDToUIndex(strProjLead);
		if(strProjLead == null) {
			strErrMsg = "User does not exist or is invalidated.";
			return null;
		}
		
		// Project names must be unique among valid projects. On edit the project's own row is
		// excluded, so saving unchanged data does not count as a duplicate.
		strSQLQuery = "select project_index from ac_tun_project "+
					" where is_valid = 1 and project_name = "+strProjectName;
		if(iAction == 2)
			strSQLQuery += " and project_index <> "+strInfoIndex;
		
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Project information already exists.";
			return null;
		}
		
		try {
			// 1 inserts. Any other value that reaches this point, normally 2, updates the row
			// named by info_index.
			if(iAction == 1)
				strSQLQuery = " insert into ac_tun_project (project_name, project_detail, project_start_date, "+
						" project_end_date, project_lead, created_by, create_date) "+
						" values ("+strProjectName+", "+strProjectDetail+", "+strDateFrom+", "+strDateTo+", "+
						strProjLead+", "+strAuthID+", '"+WI.getTodaysDate()+"') ";
			else
				strSQLQuery = " update ac_tun_project set project_name = "+strProjectName+", "+
						" project_detail = "+strProjectDetail+", project_start_date = "+strDateFrom+", "+
						" project_end_date = "+strDateTo+", project_lead = "+strProjLead+", "+
						" last_mod_by = "+strAuthID+", last_mod_date = '"+WI.getTodaysDate()+"' "+
						" where project_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			return new Vector();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	
	}


	//// check whether there is at least one team lead for the team index
	public boolean hasTeamLead(DBOperation dbOP, HttpServletRequest req, String strTeamIndex){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		if(strTeamIndex == null || strTeamIndex.length() ==0) {
			strErrMsg = "Error in passing team information.";
			return false;
		}
			
		// strTeamIndex is appended to the SQL as given, so callers pass the index they already
		// hold for the team.
		String strSQLQuery = " select team_mem_index from ac_tun_team_member "+
						 " where is_valid = 1 and is_team_lead = 1 and team_index = "+strTeamIndex;
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
			return true;
		return false;	 
	}

	//operation = 0 - remove member
	//            4 - list members
	//            5 - remove as team lead
	//            6 - set as team lead
	//            others - add member
	public Vector operateOnTeamMembers(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		// school_code is read from the session and defaults to an empty string, so the startsWith
		// test on the add path never meets null.
		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if(strSchCode == null) strSchCode = "";
		
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();

		String strTeamIndex = WI.fillTextValue("team_index");
		if(strTeamIndex.length() == 0) {
			strErrMsg = "Team reference is missing. Pleae try again.";
			return null;
		}
		
		String strInfoIndex = WI.fillTextValue("info_index");
		if((iAction == 0 || iAction == 5 || iAction == 6) && strInfoIndex.length() ==0){
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		//the indexes go into the SQL text, so only digits are accepted.
		if(!strTeamIndex.matches("\\d*") || !strInfoIndex.matches("\\d*")) {
			strErrMsg = "Invalid reference index.";
			return null;
		}

		// 5 clears and 6 sets is_team_lead on the membership row named by info_index. The check
		// for an existing lead belongs to the add path only.
		if(iAction == 5 || iAction == 6) {//set / unset team lead.
			int iTemp = 0;
			if(iAction == 5)
				iTemp = 0;
			else
				iTemp = 1; //set as team lead.
			
			try {
				strSQLQuery = " update ac_tun_team_member set is_team_lead = "+iTemp+", "+
								" last_mod_date = '"+WI.getTodaysDate()+"' , last_mod_by = "+strAuthID+
								" where team_mem_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				
				return new Vector();
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		// Removal is soft: the membership row is marked invalid. That also frees the user for the
		// one-team check on a later add, because that check counts valid rows only.
		if(iAction == 0) {//delete.
			try {
				strSQLQuery = " update ac_tun_team_member "+ 
							" set is_valid = 0 , last_mod_by = "+strAuthID+
							", last_mod_date = '"+WI.getTodaysDate()+"' "+
							" where team_mem_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				return new Vector();
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		// Leads come first, because is_team_lead is sorted descending, and the remaining members
		// follow by last name.
		if(iAction == 4) {//list of members. 
			strSQLQuery = " select team_mem_index, member_index, fname, mname, lname, is_team_lead "+
						" from ac_tun_team_member "+
						" join user_table on (ac_tun_team_member.member_index = user_table.user_index) "+
						" where ac_tun_team_member.is_valid = 1 and team_index = "+strTeamIndex+
						" order by is_team_lead desc, lname ";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(WebInterface.formatName(rs.getString(3), rs.getString(4), 
														rs.getString(5), 4));
					vRetResult.addElement(rs.getString(6)); //is team leader.
				}
				rs.close();
				if(vRetResult.size() != 0) 
					return vRetResult;
				strErrMsg  = "No team members for this team.";
				return null;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		
		///add entry now.
		String strIsTeamLead = WI.fillTextValue("is_team_lead");
		// A blank is_team_lead means an ordinary member, stored as flag 0.
		strIsTeamLead = WI.getStrValue(strIsTeamLead, "0");
		
		String strEmpID = WI.fillTextValue("emp_id");
		if(strEmpID.length() == 0) {
			strErrMsg = "Please provide member id information.";
			return null;
		}
		
		strEmpID = dbOP.mapUIDToUIndex(strEmpID);
		if(strEmpID == null) {
			strErrMsg = "User does not exist or is invalidated.";
			return null;
		}
		// force_allow lets a user join another team only if they lead every team they already
		// belong to. Any valid membership without the lead flag blocks the add, and the new row is
		// forced to lead whatever is_team_lead said.
		if(WI.fillTextValue("force_allow").length() > 0) {
			strSQLQuery = "select team_name from ac_tun_team_member "+
						  "join ac_tun_team on (ac_tun_team.team_index = ac_tun_team_member.team_index) "+
						  "where is_team_lead = 0 and member_index = "+strEmpID
						  + " and ac_tun_team_member.is_valid = 1";
			// The query string variable is reused to hold the team name found, which goes into the
			// message.
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strSQLQuery != null) {
				strErrMsg = "Already a member of team: "+strSQLQuery+". Employee should be team lead "+
							"in all teams if involved in more than one team.";
				return null;
			}
			strIsTeamLead = "1";
		}
		else {
			// Without force_allow a user may belong to only one valid team, unless the session
			// school code begins with the prefix tested below. The one-lead-per-team check that
			// follows applies either way on this path.
			strSQLQuery = " select team_mem_index from ac_tun_team_member "+
					" where is_valid = 1  and member_index = "+strEmpID;
			if (!strSchCode.startsWith("CEBUEASY")) 
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "User is already a part of a team.";
					return null;
				}
			
			// Adding a member as lead is refused when the team already has a valid lead.
			if(strIsTeamLead.equals("1")){//check if there is already a team lead.
				strSQLQuery = " select team_mem_index from ac_tun_team_member "+
					" where is_valid = 1  and is_team_lead = 1 and team_index = "+strTeamIndex;
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "Project lead already defined for this team.";
					return null;
				}
			}
		}
		
		try {
			// The team index, user index and lead flag are appended as text. The flag is 1 from
			// the force_allow path, or otherwise the page value, which defaults to 0.
			strSQLQuery = " insert into ac_tun_team_member (team_index, member_index, "+
						" is_team_lead, created_by, create_date) "+
						" values ("+strTeamIndex+", "+strEmpID+", "+strIsTeamLead+", "+
						strAuthID+", '"+WI.getTodaysDate()+"') ";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
				
			return new Vector();
		} 
		catch(SQLException sqlE) {
			strErrMsg  = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	
	
	/**
	 * Pages valid billings joined to their project, six columns per row: billing date, project
	 * name, bill number, reference, manpower and amount. Rows can be filtered by an optional
	 * billing-date range and sorted by up to three user columns, oldest billing date first when
	 * none is chosen.
	 */
	public Vector generateBillingReport(DBOperation dbOP, HttpServletRequest req) {
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery =null;
		Vector vRetResult = null;
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if(strJumpTo.equals("0")) strJumpTo = "1";
			
		// Either flag removes paging for this call and for later calls on the same object.
		if(WI.fillTextValue("view_all").length() > 0 || WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;
			
		String strDateFrom = WI.fillTextValue("date_fr");
		String strDateTo = WI.fillTextValue("date_to");
		if(strDateFrom.length() > 0) {
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);
			if(strDateFrom == null) {
				strErrMsg = "Please enter date from in mm/dd/yyyy format.";
				return null;
			}
		}
		if(strDateTo.length() > 0) {
			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
			if(strDateTo == null) {
				strErrMsg = "Please enter date to in mm/dd/yyyy format.";
				return null;
			}
		}
		String strSortCon = null;
		
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2"),WI.fillTextValue("sort_by3")};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"),WI.fillTextValue("sort_by2_con"),WI.fillTextValue("sort_by3_con")};
		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		if(strSortCon.length() == 0) strSortCon = " order by billing_date asc ";
	
		String strExtraCon = null;
		// Same three-way date rule as searchProjects: a single bound is an exact day, two bounds
		// give an inclusive BETWEEN, and no bounds add nothing.
		if(strDateFrom.length() == 0 && strDateTo.length() > 0) 
			strExtraCon = " and billing_date = '"+strDateTo +"' ";
		else if( strDateFrom.length() > 0 && strDateTo.length() == 0)
				strExtraCon = " and billing_date = '"+strDateFrom +"' ";
		else if( strDateFrom.length() > 0 && strDateTo.length() > 0)
			strExtraCon = " and billing_date between '"+strDateFrom+
						"' and '"+strDateTo +"' ";
		else
			strExtraCon = " ";
					
		int[] aDate = {1};//convert it to get date only
		
		try	{
			strSQLQuery = " select billing_date, project_name, bill_number, bill_reference, man_power, bill_amount "+
							" from ac_tun_project_billing "+
							" join ac_tun_project on (ac_tun_project_billing.project_index = ac_tun_project.project_index) "+
							" where ac_tun_project_billing.is_valid = 1 "+strExtraCon+
							strSortCon; 
				
			// 6 matches the six selected columns. An empty page is reported as no result, not
			// returned as an empty Vector.
			vRetResult = executeQuery(strSQLQuery, 6, dbOP, strJumpTo, defSearchSize, aDate);					
			if(vRetResult == null || vRetResult.size() == 0)
			{
				strErrMsg = "No Result Found.";
				return null;
			}
			return vRetResult;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	
	/**
	 * Reads one valid project by proj_index together with its lead. The 8 entries mirror the
	 * operateOnProjects view, except that both dates go through WI.formatDate with style 6 instead
	 * of convertMMDDYYYY.
	 */
	public Vector getProjectInfo(DBOperation dbOP, HttpServletRequest req) {
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		String strProjIndex = WI.fillTextValue("proj_index");
		if(strProjIndex.length() ==0) {
			strErrMsg = "Project reference is missing. Please try again.";
			return null;
		}
		//the index goes into the SQL text, so only digits are accepted.
		if(!strProjIndex.matches("\\d*")) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		
		strSQLQuery = " select project_index, project_name, project_detail, project_start_date, "+
							" project_end_date, project_lead, fname, mname, lname, id_number "+
							" from ac_tun_project "+
							" join user_table on (user_table.user_index = ac_tun_project.project_lead) "+
							" where ac_tun_project.is_valid = 1 and project_index = "+strProjIndex;
				
			
		try	{
			rs = dbOP.executeQuery(strSQLQuery);
			// Only the first row is read, so at most one project is returned.
			if(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(WI.formatDate(rs.getDate(4), 6));
				vRetResult.addElement(WI.formatDate(rs.getDate(5), 6));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(WebInterface.formatName(rs.getString(7),rs.getString(8),rs.getString(9),4));
				vRetResult.addElement(rs.getString(10));
			}
			rs.close();
			if(vRetResult.size() != 0)
				return vRetResult;
			strErrMsg = "No result found.";
			return null;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * Returns the index, name and note of one valid team, or null with a message when none
	 * matches. strTeamIndex is appended to the query text as given.
	 */
	public Vector getTeamInformation(DBOperation dbOP, HttpServletRequest req, String strTeamIndex) {
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		// The note column can be null, and it is passed through unchanged as the third entry.
		strSQLQuery = " select team_index, team_name, note "+
						" from ac_tun_team "+
						" where is_valid = 1 and team_index = "+strTeamIndex;
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
			}
			rs.close();
			if(vRetResult.size() != 0) return vRetResult;
			strErrMsg = "No Result Found.";
			return null;
		}
		catch(SQLException sqlE)
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);			
			return null;
		}
	}



	/**
	 * Looks up the billing_index for an exact bill_no. The query string variable is reused to
	 * carry the single-value result, and null means no billing has that number.
	 */
	public String getBillingIndex(DBOperation dbOP, HttpServletRequest req)
	{
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);

		String strBillNo = WI.fillTextValue("bill_no");
		if (strBillNo.length() ==0){
			strErrMsg = "Please provide bill number.";
			return null;
		}else
			strBillNo = WI.getInsertValueForDB(strBillNo, true, null);

		strSQLQuery = new StringBuffer(
				" select billing_index from ac_tun_project_billing" +
				" where bill_number = "+ strBillNo).
				toString();
		// getResultOfAQuery with column 0 is read throughout this class as the first value found,
		// with null meaning no row. The existence checks here rely on that null.
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strSQLQuery == null){
			strErrMsg = "Project billing does not exist.";
			return null;
		}

		return strSQLQuery;
	}

	/**
	 * Reads one valid billing with its project name and project head and returns 14 entries in the
	 * order noted beside the adds below. Amounts go through formatFloat and the three dates
	 * through formatDate style 6.
	 */
	public Vector getBillingInfo(DBOperation dbOP, HttpServletRequest req, String strBillingIndex)
	{
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		// \d+ rejects empty, signed and non-digit text, because the index is appended straight
		// into the query.
		if (strBillingIndex == null || strBillingIndex.length() == 0 || !strBillingIndex.matches("\\d+")){
			strErrMsg = "Error in passing billing index.";
			return null;
		}

		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		// The qualified project_detail is the billing's own copy of that column. The person joined
		// from user_table is the billing's project_head, not the project's lead.
		strSQLQuery = new StringBuffer(
				" select billing_index, project_name, bill_amount, duration_fr, duration_to, " +
				" man_power, billing_date, bill_reference, bill_number, ac_tun_project_billing.project_detail, " +
				" special_ref, note, fname, mname, lname, payable_amount " +
				" from ac_tun_project_billing " +
				" join ac_tun_project on (ac_tun_project_billing.project_index = ac_tun_project.project_index) " +
				" join user_table on (user_table.user_index = ac_tun_project_billing.project_head) " +
				" where ac_tun_project_billing.is_valid = 1 " +
				" and billing_index =").append(strBillingIndex).//project billing index
				toString();

		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(CommonUtil.formatFloat(rs.getString(3), true));
				vRetResult.addElement(WI.formatDate(rs.getDate(4), 6));//get formatted date.
				vRetResult.addElement(WI.formatDate(rs.getDate(5), 6));//get formatted date.
				vRetResult.addElement(rs.getString(6));//no of staff man power
				vRetResult.addElement(WI.formatDate(rs.getDate(7), 6));//get formatted date.
				vRetResult.addElement(rs.getString(8));//bill reference
				vRetResult.addElement(rs.getString(9));//bill number
				vRetResult.addElement(rs.getString(10));//project detail
				vRetResult.addElement(rs.getString(11));//special ref
				vRetResult.addElement(rs.getString(12));//note
				vRetResult.addElement(WebInterface.formatName(rs.getString(13),rs.getString(14),rs.getString(15),4));//project head
				vRetResult.addElement(CommonUtil.formatFloat(rs.getString(16), true));//payable amount
			}
			rs.close();
		}
		catch (SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		if (vRetResult.size() == 0) {
			strErrMsg = "Billing information not found.";
			return null;
		}

		return vRetResult;
	}

	/**
	 * Records one payment against a billing and lowers its payable_amount by the cash amount, with
	 * both writes committed together. Returns true on success, and false with a message after any
	 * validation or SQL failure.
	 */
	public boolean saveProjectBillingPayment(DBOperation dbOP, HttpServletRequest req, String strBillingIndex)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}

		if (strBillingIndex == null || strBillingIndex.length() == 0 || !strBillingIndex.matches("\\d+")){
			strErrMsg = "Error in passing billing index.";
			return false;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;

		String strDatePaid = WI.fillTextValue("date_paid");
		if (strDatePaid.length() == 0){
			strErrMsg = "Please provide date paid information.";
			return false;
		}
		strDatePaid = ConversionTable.convertTOSQLDateFormat(strDatePaid, false);
		if (strDatePaid == null){
			strErrMsg = "Please enter date paid in mm/dd/yyyy format.";
			return false;
		}
		strDatePaid = WI.getInsertValueForDB(strDatePaid, true, null);

		String strPaymentAmount = WI.fillTextValue("payment_amount");
		if (strPaymentAmount.length() == 0){
			strErrMsg = "Please provide payment amount.";
			return false;
		}
		// Amounts must be positive. The form text is then rewritten by toSQLNumber into a plain
		// decimal literal before it reaches SQL.
		if (Double.parseDouble(strPaymentAmount) <= 0){
			strErrMsg = "Please provide valid payment amount.";
			return false;
		}
		// Past this point strPaymentAmount is a numeric literal, so it is appended to the insert
		// unquoted.
		strPaymentAmount = toSQLNumber(strPaymentAmount);

		String strExchangeRate = null;
		String strExchangeRateDate = null;
		// getStrValue with null turns a blank currency field into null, which means the local
		// currency. The currency, rate and rate date then stay null, and StringBuffer.append
		// writes each of them as the word null, which is SQL NULL.
		String strCurrency = WI.getStrValue(WI.fillTextValue("currency"), null);

		if (strCurrency != null){//not local currency. there is exchange rate.
			//currency index goes into the query as is, so it must be numeric.
			if (!strCurrency.matches("\\d+")){
				strErrMsg = "Invalid currency.";
				return false;
			}
			// A foreign currency needs a positive rate and a rate date. The rate is rewritten by
			// toSQLNumber and the date is converted and prepared like the payment date.
			strExchangeRate = WI.fillTextValue("exchange_rate");
			if (strExchangeRate.length() == 0){
				strErrMsg = "Please provide exchange rate.";
				return false;
			}
			if (Double.parseDouble(strExchangeRate) <= 0){
				strErrMsg = "Please provide valid exhange rate.";
				return false;
			}
			strExchangeRate = toSQLNumber(strExchangeRate);

			strExchangeRateDate = WI.fillTextValue("rate_date");
			if (strExchangeRateDate.length() == 0){
				strErrMsg = "Please provide exchange rate date information.";
				return false;
			}
			strExchangeRateDate = ConversionTable.convertTOSQLDateFormat(strExchangeRateDate, false);
			if (strExchangeRateDate == null){
				strErrMsg = "Please enter rate date paid in mm/dd/yyyy format.";
				return false;
			}
			strExchangeRateDate = WI.getInsertValueForDB(strExchangeRateDate, true, null);
		}

		String strCashAmt = WI.fillTextValue("cash_amt");
		if (strCashAmt.length() == 0){
			strErrMsg = "No cash received.";
			return false;
		}
		if (Double.parseDouble(strCashAmt) <= 0){
			strErrMsg = "Invalid cash amount generated.";
			return false;
		}
		// payment_amount and cash_amt are separate inputs. payment_amount is stored as entered,
		// while cash_amt is the value checked against the balance, subtracted from it, and also
		// stored as tot_amt_paid.
		strCashAmt = toSQLNumber(strCashAmt);

		//get payable amount.
		strSQLQuery = new StringBuffer(
				" select payable_amount from ac_tun_project_billing").
				append(" where billing_index = "+strBillingIndex).
				toString();
		// payable_amount is read fresh from the billing and does not depend on is_valid, so it is
		// the balance left after earlier payments.
		String strPayableAmt = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strPayableAmt == null){
			strErrMsg = "Error in retrieving billing payable amount information.";
			return false;
		}
		// Cash above the remaining balance is refused, and cash equal to it is allowed. With 1000
		// payable, a cash amount of 1000 brings the balance to 0, while 1000.01 is rejected.
		if (Double.parseDouble(strPayableAmt) < Double.parseDouble(strCashAmt)){
			strErrMsg = "Payment amount must not be greater than the payable amount.";
			return false;
		}

		// OR numbers must be unique among all payments not marked deleted, including payments on
		// other billings.
		String strORNumber = WI.fillTextValue("or_number");
		if (strORNumber.length() == 0){
			strErrMsg = "Please provide OR number.";
			return false;
		}
		strORNumber = WI.getInsertValueForDB(strORNumber, true, null);

		//check if or number already exists.
		strSQLQuery = new StringBuffer(
				" select payment_index from customer_payment" +
				" where is_del = 0 and or_number = ").append(strORNumber).
				toString();
		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "OR Number already exists.";
			return false;
		}

		try{
			// Auto-commit is switched off so the payment insert and the balance update are
			// committed together by commitOP, after which auto-commit is switched back on.
			dbOP.forceAutoCommitToFalse();

			strSQLQuery = new StringBuffer(
					" insert into customer_payment" +
					" (payment_amount, currency_index, exchange_rate, exchange_rate_date, " +
					" billing_index, cash_amt, tot_amt_paid, or_number, date_paid, create_date, created_by) " +
					" values (").
					append(strPaymentAmount).append(", ").//payment_amount
					append(strCurrency).append(", ").//currency
					append(strExchangeRate).append(", ").//exchange rate
					append(strExchangeRateDate).append(", ").//exchange rate date
					append(strBillingIndex).append(", ").//billing index
					append(strCashAmt).append(", ").//cash amt
					append(strCashAmt).append(", ").//tot amt paid
					append(strORNumber).append(", ").//OR number
					append(strDatePaid).append(", ").//date paid.
					append("'").append(WI.getTodaysDate()).append("', ").
					append(strAuthID).append(") ").//created_by.
					toString();

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			// The subtraction happens inside the UPDATE. A payable amount of 1000 with cash of 400
			// becomes 600, and tot_amt_paid holds the same 400, so cancelBillingPayment can add it
			// back.
			strSQLQuery = new StringBuffer(
					" update ac_tun_project_billing" +
					" set payable_amount = payable_amount - ").
					append(strCashAmt).
					append(" where billing_index = ").
					append(strBillingIndex).toString();

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}

	/**
	 * Reverses the payment named by cancel_payment. The payment is marked invalid and deleted,
	 * then its tot_amt_paid is added back to the billing's payable_amount. If the payment is
	 * already invalid, the method returns true without changing anything, so repeating a cancel
	 * never restores the amount twice.
	 */
	public boolean cancelBillingPayment(DBOperation dbOP, HttpServletRequest req, String strBillingIndex)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}

		if (strBillingIndex == null || strBillingIndex.length() == 0 || !strBillingIndex.matches("\\d+")){
			strErrMsg = "Error in passing billing index.";
			return false;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;

		String strPaymentIndex = WI.fillTextValue("cancel_payment");
		if (strPaymentIndex.length() == 0 || !strPaymentIndex.matches("\\d+")){
			strErrMsg = "Reference index is missing. Please try again.";
			return false;
		}

		//get total payment
		strSQLQuery = new StringBuffer(
				" select tot_amt_paid from customer_payment" +
				" where payment_index = ").append(strPaymentIndex).toString();
		// tot_amt_paid is the value that saveProjectBillingPayment subtracted, so adding it back
		// restores the balance exactly: 600 plus 400 returns to 1000.
		String strTotalPayment = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strTotalPayment == null){
			strErrMsg = "Error in retrieving payment information.";
			return false;
		}

		//check if payment is already cancelled
		strSQLQuery = new StringBuffer(
				" select is_valid from customer_payment" +
				" where payment_index = ").
				append(strPaymentIndex).toString();
		String strIsValid = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strIsValid == null){
			strErrMsg = "Error getting validity information.";
			return false;
		}
		// This check runs before any write. is_valid 0 means an earlier cancel already restored
		// the amount.
		if (strIsValid.equals("0"))//already deleted..
			return true;

		try{
			// The two updates below are committed together by commitOP, in the same way as the
			// payment save.
			dbOP.forceAutoCommitToFalse();
			strSQLQuery = new StringBuffer(
					" update customer_payment set is_valid = 0, is_del = 1" +
					" where payment_index = ").
					append(strPaymentIndex).toString();

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			strSQLQuery = new StringBuffer(
					" update ac_tun_project_billing").
					append(" set payable_amount = payable_amount + ").
					append(strTotalPayment).
					append(" where billing_index = ").
					append(strBillingIndex).toString();

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}

	/**
	 * Pages valid billings with the project name, bill amount and remaining payable_amount, seven
	 * columns per row. Rows can be limited to one project and a billing-date range, and are
	 * ordered by billing date unless sort fields are given.
	 */
	public Vector getAccountsReceivable(DBOperation dbOP, HttpServletRequest req)
	{
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = new Vector();

		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if (strJumpTo.equals("0"))
			strJumpTo = "1";

		if (WI.fillTextValue("view_all").length() > 0 || WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;

		String strCon = null;
		String[] astrFieldName;
		String[] astrFieldValue;
		String[] astrCon;
		boolean  abolIsString[];

		//construct condition text.
		astrFieldName = new String[1];
		// The field keeps its table prefix because both joined tables carry project_index, as the
		// join clause shows.
		astrFieldName[0] = "ac_tun_project_billing.project_index ";

		astrFieldValue = new String[1];
		astrFieldValue[0] = WI.fillTextValue("proj_index");

		astrCon = new String[1];
		astrCon[0] = "=";

		abolIsString = new boolean[1];
		// false marks the project index as a number, while the name searches in this class pass
		// true for their text fields.
		abolIsString[0] = false;

		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		if (strCon == null)
			return null;

		String strSortCon = null;
		String[] astrSortByFieldName = new String[3];
		String[] astrAscDesc = new String[3];

		//construct sort by condition.
		astrSortByFieldName[0] = WI.fillTextValue("sort_by1");
		astrSortByFieldName[1] = WI.fillTextValue("sort_by2");
		astrSortByFieldName[2] = WI.fillTextValue("sort_by3");

		astrAscDesc[0] = WI.fillTextValue("sort_by1_con");
		astrAscDesc[1] = WI.fillTextValue("sort_by2_con");
		astrAscDesc[2] = WI.fillTextValue("sort_by3_con");

		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		if (strSortCon.length() == 0){
			strSortCon = " order by billing_date ";
		}

		String strDateFrom = WI.fillTextValue("date_fr");
		String strDateTo   = WI.fillTextValue("date_to");

		// Unlike the other searches, both dates are passed to the converter even when blank, and a
		// null result is reported as a format error. The three-way rule below then picks an exact
		// day, a range, or no date filter.
		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);
		if (strDateFrom == null){
			strErrMsg = "Please enter date from in mm/dd/yyyy format.";
			return null;
		}
		strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
		if (strDateTo == null){
			strErrMsg = "Please enter date to in mm/dd/yyyy format.";
			return null;
		}

		String strExtraCon = null;
		if (strDateFrom.length() == 0 && strDateTo.length() > 0){
			strExtraCon =
				new StringBuffer(" and billing_date = '").append(strDateTo).append("' ").toString();
		}
		else if (strDateFrom.length() > 0 && strDateTo.length() == 0){
			strExtraCon =
				new StringBuffer(" and billing_date = '").append(strDateFrom).append("' ").toString();
		}
		else if (strDateFrom.length() > 0 && strDateTo.length() > 0){
			strExtraCon =
				new StringBuffer(" and billing_date between '").append(strDateFrom).
					append("' and '").append(strDateTo).append("' ").toString();
		}
		else
			strExtraCon = " ";//no extra con if both date from and date to are empty.

		//build the query here.
		int[] aDate = {3};
		// Column 3, billing_date, is the date column handed on. The where pieces are joined as
		// date range, then project filter, then sort clause.
		strSQLQuery = new StringBuffer(
				" select billing_index, project_name, billing_date," +
				" bill_number, bill_reference, bill_amount, payable_amount ").
				append(" from ac_tun_project_billing ").
				append(" join ac_tun_project on (ac_tun_project.project_index = ac_tun_project_billing.project_index) ").
				append(" where ac_tun_project_billing.is_valid = 1 ").
				append(strExtraCon).append(strCon).append(strSortCon).toString();

		try{
			vRetResult = executeQuery(strSQLQuery, 7,
				dbOP, strJumpTo, defSearchSize, aDate);
			if(vRetResult == null || vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	/**
	 * Maintains the currency list: 0 soft-deletes, 1 adds, 2 updates, 3 reads one currency and 4
	 * lists them all. Each currency takes four entries (index, name, code, is_local flag), and the
	 * list is ordered by name.
	 */
	public Vector operateOnCurrencies(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();

		String strInfoIndex = WI.fillTextValue("info_index");
		// info_index must be a digit string for delete, edit and the single read. Add and list
		// ignore it.
		if ((iAction == 0 || iAction ==2 || iAction == 3) && (strInfoIndex.length() == 0 || !strInfoIndex.matches("\\d+"))){
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}

		if (iAction == 0){//delete currency.
			try{
				strSQLQuery = new StringBuffer(
						" select payment_index from customer_payment").
						append(" where is_valid = 1 and is_del = 0 and currency_index = ").
						append(strInfoIndex).
						toString();
				// A currency used by any valid, non-deleted payment cannot be deleted, and the
				// same check blocks loading it on the iAction 3 path.
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					strErrMsg = "Cannot delete currency. Currency information already in use.";
					return null;
				}

				strSQLQuery = new StringBuffer(
						" update currency set is_valid = 0, ").
						append(" last_mod_date = '").append(WI.getTodaysDate()).append("', ").
						append(" last_mod_by = ").append(strAuthID).
						append(" where currency_index = ").
						append(strInfoIndex).toString();

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();//empty vector on success
		}//if iAction == 0.
		else if (iAction ==3 || iAction == 4){//3- edit info, 4- refresh.
			// The usage check runs only for the single read. The full list never refuses.
			if ((iAction ==3)) {
				strSQLQuery =new StringBuffer(
						" select payment_index from customer_payment").
						append(" where is_valid = 1 and is_del = 0 and currency_index = ").
						append(strInfoIndex).
						toString();
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					strErrMsg = "Edit operation not allowed. Currency already being used.";
					return null;
				}
			}

			strSQLQuery = " select currency_index, currency_name, currency_code, is_local from currency where is_valid = 1 ";
			if (iAction == 3)
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and currency_index = ").append(strInfoIndex).toString();

			strSQLQuery = new StringBuffer(strSQLQuery).append(" order by currency_name ").toString();

			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()){
					vRetResult.addElement(rs.getString(1));//currency info index
					vRetResult.addElement(rs.getString(2));//name
					vRetResult.addElement(rs.getString(3));//code
					vRetResult.addElement(rs.getString(4));//is local
				}
				rs.close();
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}

			// Both read paths turn an empty result into null with a message, so an empty currency
			// table makes the list call fail rather than return an empty Vector.
			if (vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
			return vRetResult;
		}//if iAction ==3 or 4

		//add or edit info.
		String strCurrencyName = WI.fillTextValue("currency_name");
		if (strCurrencyName.length() == 0){
			strErrMsg = "Please provide currency name.";
			return null;
		}
		strCurrencyName = WI.getInsertValueForDB(strCurrencyName, true, null);

		String strCurrencyCode = WI.fillTextValue("currency_code");
		if (strCurrencyCode.length() == 0){
			strErrMsg = "Please provide currency code.";
			return null;
		}
		strCurrencyCode = WI.getInsertValueForDB(strCurrencyCode, true, null);

		// An unchecked is_local box arrives blank and becomes 0. Any digit string is accepted and
		// stored as given.
		String strIsLocal = WI.getStrValue(WI.fillTextValue("is_local"), "0");
		//is_local goes into the query as is, so it must be numeric.
		if (!strIsLocal.matches("\\d+")){
			strErrMsg = "Invalid local currency flag.";
			return null;
		}

		//check if currency info already exists.
		strSQLQuery = new StringBuffer(
				" select currency_index from currency ").
				append(" where is_valid = 1 ").
				append(" and (currency_name = "+strCurrencyName+
						" or currency_code = "+strCurrencyCode+") ").toString();

		// A new name or code that matches any valid currency counts as a duplicate. On update, the
		// currency being edited is left out of the check.
		if (iAction == 2)
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and currency_index <> ").append(strInfoIndex).toString();

		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "Currency information already exists.";
			return null;
		}

		try{
			// 1 inserts. Any other value that reaches this point, normally 2, updates the currency
			// named by info_index.
			if (iAction == 1)//insert information.
				strSQLQuery = new StringBuffer(
					" insert into currency (currency_name, currency_code, is_local, created_by, create_date) ").
					append(" values (").append(strCurrencyName).append(", ").append(strCurrencyCode).append(", ").
					append(strIsLocal).append(", ").append(strAuthID).append(", '").append(WI.getTodaysDate()).append("') ").toString();
			else//edit information.
				strSQLQuery = new StringBuffer(
					" update currency set currency_name = ").append(strCurrencyName).
					append(", currency_code = ").append(strCurrencyCode).
					append(", is_local = ").append(strIsLocal).
					append(", last_mod_by = ").append(strAuthID).
					append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ").
					append(" where currency_index = ").append(strInfoIndex).toString();

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();//empty vector on success.
	}

	/**
	 * Rewrites numeric form text as a plain decimal with no exponent, by way of a double. For
	 * example, 12.50 becomes 12.5, and 1e-7 becomes 0.00000010, because Double.toString gives
	 * 1.0E-7 and toPlainString expands it.
	 */
	private String toSQLNumber(String strValue)
	{
		// Double.parseDouble throws NumberFormatException for non-numeric text, and that exception
		// reaches the caller of this method.
		return BigDecimal.valueOf(Double.parseDouble(strValue)).toPlainString();
	}


	// iAction: 0 = delete, 1 = save, 2 = edit, 3 = get info, 4 = list
	public Vector operateOnProjectBillings(DBOperation dbOP, HttpServletRequest req, int iAction){
		WebInterface WI = null;
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WI = new WebInterface(req);
		
		String strProjIndex = WI.fillTextValue("proj_index");
		// proj_index is needed for every action, including delete, and must be digits. info_index
		// may be empty only for add and list, and whenever it is present it must be digits too.
		if(strProjIndex.length() == 0 || !strProjIndex.matches("\\d+")) {
			strErrMsg = "Project reference not found. Please try again.";
			return null;
		}
		
		String strInfoIndex = WI.fillTextValue("info_index");
		if((iAction == 2 || iAction == 3 || iAction == 0)&& strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if(strInfoIndex.length() > 0 && !strInfoIndex.matches("\\d+")) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		
		if(iAction == 0){
			try{
				// Any valid, non-deleted payment blocks removal. Payments cancelled through
				// cancelBillingPayment are marked deleted and no longer count.
				strSQLQuery = " select payment_index from customer_payment where is_valid = 1 and is_del = 0 and billing_index = "+strInfoIndex;
				if(dbOP.getResultOfAQuery(strSQLQuery,0) != null){
					strErrMsg = "Cannot delete billing. Payment alredy done for this billing.";
					return null;
				}

				// Soft delete, as for projects: the billing drops out of this class's billing
				// queries, which all filter on is_valid = 1.
				strSQLQuery = " update ac_tun_project_billing set is_valid = 0, "+
							" last_mod_date = '"+WI.getTodaysDate()+"', "+
							" last_mod_by = "+strAuthID+" "+
							" where billing_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) throw new SQLException();
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query."; 
				sqlE.printStackTrace(); System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}
		
		// every action other than get info and list saves (1) or edits
		if(iAction != 3 && iAction != 4) {		
			// The billing date is required and goes through the same convert-then-prepare sequence
			// as the other dates.
			String strBillingDate = WI.fillTextValue("billing_date");
			if(strBillingDate.length() == 0){
				strErrMsg = "Please provide billing date.";
				return null;
			}
			strBillingDate = ConversionTable.convertTOSQLDateFormat(strBillingDate, false);
			if(strBillingDate == null){ 
				strErrMsg = "Please enter billing date to in mm/dd/yyyy format.";
				return null;
			}
			strBillingDate = WI.getInsertValueForDB(strBillingDate, true, null);
			
			String strBillReference = WI.fillTextValue("bill_reference");
			if(strBillReference.length() == 0) {
				strErrMsg = "Please provide bill reference.";
				return null;
			}
			strBillReference = WI.getInsertValueForDB(strBillReference, true, null);
			
			String strBillingNo = WI.fillTextValue("billing_no");
			String strIsAutoGen = WI.getStrValue(WI.fillTextValue("auto_gen"),"0");
			// With auto_gen set to 1, the typed billing_no is replaced by the next number from
			// autoGenerate. That call stores the advanced sequence right away, before the
			// remaining fields below are validated.
			if(strIsAutoGen.equals("1"))
				strBillingNo = autoGenerate(dbOP);

			if(strBillingNo.length() == 0) {
				strErrMsg = "Please provide billing number information.";
				return null;
			}
			strBillingNo = WI.getInsertValueForDB(strBillingNo, true, null);
			
			// The parsed value is used only for the check. The original strBillAmount text is what
			// goes into both bill_amount and payable_amount.
			double dBillAmount = 0d;
			String strBillAmount = WI.fillTextValue("bill_amount");
			if(strBillAmount.length() == 0) {
				strErrMsg = "Please provide bill amount.";
				return null;
			}try{ 
				dBillAmount = Double.parseDouble(strBillAmount);
			}catch(NumberFormatException nfe){
				//invalid value, treated as zero.
				dBillAmount = 0d;
			}
			if(dBillAmount <= 0) {
				strErrMsg = "Please provide proper bill amount.";
				return null;
			}
			
			
			String strDateFrom = WI.fillTextValue("date_fr");
			if(strDateFrom.length() == 0){
				strErrMsg = "Please provide project start date.";
				return null;
			}
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);
			if(strDateFrom == null){
				strErrMsg = "Please enter date from in mm/dd/yyyy format.";
				return null;
			}
			strDateFrom = WI.getInsertValueForDB(strDateFrom, true, null);
			
			String strDateTo = WI.fillTextValue("date_to");
			if(strDateTo.length() == 0){
				strErrMsg = "Please provide project end date.";
				return null;
			}
			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
			if(strDateTo == null){
				strErrMsg = "Please enter date to in mm/dd/yyyy format.";
				return null;
			}
			strDateTo = WI.getInsertValueForDB(strDateTo, true, null);
			
			String strManPower = WI.fillTextValue("man_power");
			if(strManPower.length() == 0) {
				strErrMsg = "Please provide manpower information.";
				return null;
			}
			int iManPower = 0;
			try{
				iManPower = Integer.parseInt(strManPower);
			}catch(NumberFormatException nfe){
				iManPower = 0;
			}
			// Manpower must be a positive whole number, so text or 2.5 fail through the
			// parse-or-zero rule, and the original text is inserted once it passes.
			if(iManPower <= 0) {
				strErrMsg = "Please provide valid manpower information.";
				return null;
			}
			
			// Project detail, special reference and note are optional. They are prepared the same
			// way as the required text fields, whether blank or not.
			String strProjDetail = WI.getInsertValueForDB(WI.fillTextValue("proj_detail"), true, null);			
			String strSpecialRef = WI.getInsertValueForDB(WI.fillTextValue("special_ref"), true, null);
			String strNote = WI.getInsertValueForDB(WI.fillTextValue("note"), true, null);
			
			String strProjectHead = WI.fillTextValue("emp_id");
			if(strProjectHead.length() == 0){ 
				strErrMsg = "Please provide project head.";
				return null;
			}
			strProjectHead = dbOP.mapUIDToUIndex(strProjectHead);
			if(strProjectHead == null){
				strErrMsg = "User does not exist or is invalidated.";
				return null;
			}
			
			
			//billing number or bill reference must not already exist (on edit, other than this billing)
			strSQLQuery = " select billing_index from ac_tun_project_billing "+ 
					" where is_valid = 1 and (bill_reference = "+strBillReference+" or bill_number = "+strBillingNo+" )";
			
			// Both bill_number and bill_reference must be unique among valid billings of any
			// project. On edit, this billing is excluded from the check.
			if(iAction == 2)
				strSQLQuery = strSQLQuery + " and billing_index <> " + strInfoIndex;
			
			if(dbOP.getResultOfAQuery(strSQLQuery,0) != null){
				strErrMsg = "Billing information already exists.";
				return null;
			}			
			
			try{
				// On insert, payable_amount starts equal to bill_amount, so a new billing owes its
				// full amount. The update branch changes bill_amount but leaves payable_amount
				// alone, because payable_amount is changed only by the payment save and cancel
				// methods.
				if(iAction == 1){
					strSQLQuery = " insert into ac_tun_project_billing "+ 
						" (project_index, bill_amount, duration_fr, duration_to, man_power, billing_date, bill_reference, "+
						" bill_number, project_detail, special_ref, note, payable_amount, project_head, created_by, create_date) "+ 
						" values ("+strProjIndex+", "+strBillAmount+", "+strDateFrom+", "+strDateTo+", "+strManPower+", "+
						strBillingDate+", "+strBillReference+", "+strBillingNo+", "+strProjDetail+", "+strSpecialRef+", "+
						strNote+", "+strBillAmount+", "+strProjectHead+", "+strAuthID+", '"+WI.getTodaysDate()+"') ";

					
				}else{
					// Edit also rewrites project_index from proj_index, so the same call can move
					// a billing to the project in that field.
					strSQLQuery = " update ac_tun_project_billing set project_index = "+strProjIndex+", "+
						" bill_amount = "+strBillAmount+", "+
						" duration_fr = "+strDateFrom+", "+
						" duration_to = "+strDateTo+", "+
						" man_power = "+strManPower+", "+
						" billing_date = "+strBillingDate+", "+
						" bill_number = "+strBillingNo+", "+
						" bill_reference = "+strBillReference+", "+
						" project_detail = "+strProjDetail+", "+
						" special_ref = "+strSpecialRef+", "+
						" note = "+strNote+", "+
						" project_head = "+strProjectHead+", "+
						" last_mod_by = "+strAuthID+", "+
						" last_mod_date = '"+WI.getTodaysDate()+"' "+
						" where billing_index = "+strInfoIndex;
				}
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) throw new SQLException();
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query."; 
				sqlE.printStackTrace(); System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}
		
		
		// View and list read only billings of this proj_index. The user join supplies the project
		// head's name and id number.
		strSQLQuery = " select billing_index, project_index, bill_amount, duration_fr, duration_to,  man_power, "+
					" billing_date, bill_reference, bill_number, project_detail, special_ref,  note, project_head, "+ 
					" fname, mname, lname, id_number, payable_amount  "+ 
					" from ac_tun_project_billing  join user_table on (user_table.user_index = ac_tun_project_billing.project_head) "+ 
					" where ac_tun_project_billing.is_valid = 1 and project_index = "+strProjIndex;
		if(iAction == 3)
			strSQLQuery = strSQLQuery + " and billing_index = "+strInfoIndex;
		
		// In the 18-entry rows, positions 3, 4 and 6 are MM/DD/YYYY dates (period from, period to,
		// billing date), and payable_amount is last, at position 17.
		strSQLQuery = strSQLQuery + " order by billing_date desc ";
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(7)));	
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(rs.getString(10));
				vRetResult.addElement(rs.getString(11));
				vRetResult.addElement(rs.getString(12));
				vRetResult.addElement(rs.getString(13));
				vRetResult.addElement(WebInterface.formatName(rs.getString(14), rs.getString(15), rs.getString(16), 4));
				vRetResult.addElement(rs.getString(17));
				vRetResult.addElement(rs.getString(18));
			}
			rs.close();
			if(vRetResult.size() == 0){ 
				strErrMsg = "No result found.";
				return null;
			}
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query."; 
			sqlE.printStackTrace(); System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	
	/**
	 * Produces the next billing number as two year digits, a dash and five digits. It uses a
	 * per-year counter row in pur_autogen keyed by the pur_module value below, and writes the new
	 * counter back before returning. Null means the read or the write failed.
	 */
	public String autoGenerate(DBOperation dbOP) {
		Calendar c = Calendar.getInstance();
		ResultSet rs = null;
		String strSQLQuery = null;
		String strTemp = null;
		String strYear = null;
		String strID = null;
		int iMaxIDCount = 0;
		int iLen = 0;

		// Takes the third and fourth digits of the four-digit year, so a year ending in 2 and 5
		// gives 25, which is also the cal_yy key of the counter row.
		strYear = "" + Integer.toString(c.get(Calendar.YEAR)).charAt(2) + ""
						+ Integer.toString(c.get(Calendar.YEAR)).charAt(3);
		String strPurModule = "9";
		
		strID = strYear + "-";

		try {
			strSQLQuery = " select max(sequence) from pur_autogen where cal_yy=" + strYear
				+ " and pur_module = "+strPurModule;
			rs = dbOP.executeQuery(strSQLQuery);
			// max over no rows still returns one row holding NULL, and getInt reads NULL as 0. So
			// the first call in a year gets 1 through the rs.next() branch, not the else branch.
			if (rs.next()) {
				iMaxIDCount = rs.getInt(1) + 1;
			} else {
				iMaxIDCount = 1;
			}
			rs.close();

			strTemp = Integer.toString(iMaxIDCount);
			iLen = strTemp.length();
			// Left-pads with zeros to five digits: 42 becomes 00042, and the result is 25-00042. A
			// count of six or more digits is used unpadded.
			for (int i = iLen; i < 5; ++i) {
				strTemp = "0" + strTemp;
			}
			strID = strID + strTemp;

			// A count of 1 means no counter row existed for the year, so one is inserted. Any
			// other count updates the existing row to the new value.
			if (iMaxIDCount == 1) {
				strSQLQuery = " insert into PUR_AUTOGEN (CAL_YY, SEQUENCE, PUR_MODULE) values ("
						+ strYear + "," + iMaxIDCount + "," + strPurModule + ")";
			} else {
				strSQLQuery = " update PUR_AUTOGEN set SEQUENCE = " + iMaxIDCount
								+ " where CAL_YY = " + strYear+" and PUR_MODULE = "+ strPurModule;
			}
			
                        if (dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) throw new SQLException();

		} catch (SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return strID;
	}
	
	
	/**
	 * Pages valid sales invoices with charge-to name, category and terms, seven columns per row.
	 * Rows can be filtered by category, invoice number, charge-to name and an invoice-date range,
	 * and sort fields apply only when given.
	 */
	public Vector searchInvoice(DBOperation dbOP, HttpServletRequest req) {
		if(req.getSession(false).getAttribute("userIndex") == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		Vector vRetResult = new Vector(); 
		WebInterface WI = new WebInterface(req);
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if(strJumpTo.equals("0")) strJumpTo = "1"; //by default, set it to be "1". 
		
		// Either flag drops paging, as in the other searches. Here the two flags are tested one
		// after the other.
		if(WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;

		if(WI.fillTextValue("view_all").length() > 0)
			defSearchSize = 0;
                
		
		String strSQLQuery = "";
		
		String strCon = null;
		String strSortCon = null;
				
		// The category is compared with = while the invoice number and charge-to name use the
		// operators chosen on the page. Quote doubling is applied to the two text values only.
		String[] astrFieldName = {"ac_tun_sales_invoice.catg_index", "invoice_no", "chargeto_name"};

		String[] astrFieldValue = {WI.fillTextValue("catg_index"), ConversionTable.replaceString(WI.fillTextValue("invoice_no"),"'","''") , 
									ConversionTable.replaceString(WI.fillTextValue("chargeto"), "'", "''")};		
						
		
		String[] astrCon = {"=", WI.fillTextValue("invoice_no_con"), WI.fillTextValue("chargeto_con")};			
					
		boolean[] abolIsString = { true, true, true, false };			
					
		String strSortBy1 = (String) WI.fillTextValue("sort_by1");
		String strSortBy2 = (String) WI.fillTextValue("sort_by2");
		String strSortBy3 = (String) WI.fillTextValue("sort_by3");
					
		String[] astrSortByFieldName = {	
				strSortBy1,
				strSortBy2,
				strSortBy3};		
		
		String[] astrAscDesc = {	
				(String)WI.fillTextValue("sort_by1_con"), 
				(String)WI.fillTextValue("sort_by2_con"), 
				(String)WI.fillTextValue("sort_by3_con")};		
					
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		
		if (strCon == null) {
			return null;
		}			
				
		// No default ordering is supplied here, unlike the other searches, so an empty sort string
		// leaves the row order to the database.
		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
	
		String strDateFrom = WI.fillTextValue("date_fr");
		String strDateTo = WI.fillTextValue("date_to");
		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);
		strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
		
		// strSQLQuery first holds only the date clause and is then rebuilt around it below. The
		// three-way rule is the same as elsewhere: one bound alone matches that exact day.
		if (strDateFrom.length() == 0 && strDateTo.length() > 0)
			strSQLQuery = " and invoice_date = '"+strDateTo+"' ";
		else if(strDateFrom.length() > 0 && strDateTo.length() == 0)
			strSQLQuery =  " and invoice_date = '"+strDateFrom+"' ";
		else if(strDateFrom.length() > 0 && strDateTo.length() > 0)
			strSQLQuery = " and invoice_date between '"+strDateFrom+"' and '"+strDateTo+"' ";
		else
			strSQLQuery = " ";
		
		// Both joins are inner joins, so an invoice whose charge-to or category row is missing
		// does not appear.
		strSQLQuery = " select invoice_index, invoice_date, invoice_no, ac_tun_sales_invoice.catg_index, catg_name, chargeto_name, terms "+ 
					" from ac_tun_sales_invoice  "+ 
					" join ac_tun_invoice_chargeto on (ac_tun_sales_invoice.charge_to = ac_tun_invoice_chargeto.chargeto_index) "+
                                        " join ac_tun_invoice_catg on (ac_tun_sales_invoice.catg_index = ac_tun_invoice_catg.catg_index) "+
					" where ac_tun_sales_invoice.is_valid = 1 "+strSQLQuery+strCon+strSortCon;
 
		int[] aDate = {2};
		try {				
			vRetResult = executeQuery(strSQLQuery, 7, dbOP, strJumpTo, defSearchSize, aDate);
			if (vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = "No Result Found."; 
				return null;
			}
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query."; 
			sqlE.printStackTrace(); System.out.println(strSQLQuery);
			return null;
		}
		
		return vRetResult;
	}
	
	/**
	 * Loads one valid invoice by its invoice_no, with its category, charge-to party, currency, and
	 * the summed amount of its valid detail lines, 16 entries in all. A separate existence check
	 * runs first so that an unknown number gets its own message.
	 */
	public Vector getInvoiceInfo(DBOperation dbOP, HttpServletRequest req){
		if(req.getSession(false).getAttribute("userIndex") == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		String strInvoiceNo = WI.fillTextValue("invoice_no");
		if(strInvoiceNo.length() == 0){
			strErrMsg = "Please provice invoice no.";
			return null;
		}
		
		strSQLQuery = " select invoice_index from ac_tun_sales_invoice  "+ 
					" where is_valid = 1 and invoice_no = "+WI.getInsertValueForDB(strInvoiceNo,true,null);
		
		// This existence check uses the same prepared invoice_no as the main query below.
		if(dbOP.getResultOfAQuery(strSQLQuery,0) == null){
			strErrMsg = "Invoice number does not exist.";
			return null;
		}
		
		// The inline view sums the valid detail amounts per invoice and is left-joined, so an
		// invoice with no lines gets a null amount. Currency is an inner join, so an invoice whose
		// currency row is missing is reported as not existing.
		strSQLQuery = " select invoice_index, catg_name, invoice_date, invoice_no, chargeto_name,  "+ 
					" address, terms, unit_price, currency_code, tin, chargeto_code, amount,  "+
					" ac_tun_sales_invoice.currency_index, is_local, payment_index, chargeto_index "+ 
					" from ac_tun_sales_invoice  "+ 
					" join ac_tun_invoice_chargeto on (ac_tun_sales_invoice.charge_to = ac_tun_invoice_chargeto.chargeto_index) "+
                                        " join ac_tun_invoice_catg on (ac_tun_sales_invoice.catg_index = ac_tun_invoice_catg.catg_index) "+
					" join currency on (ac_tun_sales_invoice.currency_index = currency.currency_index) "+ 
                                        " left join ( "+
                                        "   select invoice_index as InvoiceIndex, sum(amount) as amount "+
                                        "   from ac_tun_invoice_dtls where is_valid = 1 group by invoice_index "+ 
                                        " ) as DT on DT.InvoiceIndex = invoice_index "+ 
					" where ac_tun_sales_invoice.is_valid = 1  "+
					" and invoice_no = "+WI.getInsertValueForDB(strInvoiceNo,true,null);
                
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(rs.getString(10));//tin
				vRetResult.addElement(rs.getString(11));//chargeto code
				// Entry 11 is the summed detail amount, 12 the invoice's currency index, 13 that
				// currency's is_local flag, 14 payment_index and 15 the charge-to index.
				vRetResult.addElement(rs.getString(12));
                vRetResult.addElement(rs.getString(13));
                vRetResult.addElement(rs.getString(14));
                vRetResult.addElement(rs.getString(15));
                vRetResult.addElement(rs.getString(16));
			}
			rs.close();
			if(vRetResult.size() == 0){ 
				strErrMsg = "Invoice number does not exist.";
				return null;
			}
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query."; 
			sqlE.printStackTrace(); System.out.println(strSQLQuery);
			return null;
		}
		
		return vRetResult;
	}

	
	/**
	 * INVOICE DETAILS grouped by team
	 * RETURN vector
	 * 0 - team index
	 * 1 - team name
	 * 2 - vector
		- 0,1,2,... INFO_INDEX, QUANTITY, UNIT, SHIP_NO, DESCRIPTION, AMOUNT, ACTIVITY
	 */
	public Vector getInvoiceDetails(DBOperation dbOP, HttpServletRequest req, String strInvoiceIndex) {
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		String strSQLQuery  = null;
		ResultSet rs = null;
		Vector vDetails     = new Vector();
		Vector vRetResult   = new Vector();
		PreparedStatement pstmt = null;
	
		
		if(strInvoiceIndex == null || strInvoiceIndex.length() ==0){
			strErrMsg ="Error in passing invoice reference information.";	
			return null;
		}
		// isNumericIndex rejects empty text, signs and any non-digit, so the index can be appended
		// to both queries.
		if(!isNumericIndex(strInvoiceIndex)){
			strErrMsg ="Error in passing invoice reference information.";	
			return null;
		}
		strSQLQuery = new StringBuffer().append(" select distinct(ac_tun_invoice_dtls.team_index), team_name ")
										.append(" from ac_tun_invoice_dtls ")
										.append(" join ac_tun_team on (ac_tun_invoice_dtls.team_index = ac_tun_team.team_index) ")
										.append(" where ac_tun_invoice_dtls.is_valid = 1 and invoice_index = ").append(strInvoiceIndex).toString();									
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				// The null reserves position 2 of each 3-entry row for the team's detail Vector,
				// which the loop below sets.
				vRetResult.addElement(null);
				
			}
			rs.close();
			if(vRetResult.size() == 0) {
				strErrMsg = "No invoice details encoded.";	
				return null;
			}
			strSQLQuery = new StringBuffer().append(" select dtls_index, quantity, unit_name, ship_no, description, amount, activity_code ")
					.append(" from ac_tun_invoice_dtls ")
					.append(" left join pur_preload_unit on (pur_preload_unit.unit_index = ac_tun_invoice_dtls.unit_index) ")
					.append(" left join ac_tun_sales_activity on (ac_tun_invoice_dtls.activity_index = ac_tun_sales_activity.activity_index) ")
					.append(" where ac_tun_invoice_dtls.is_valid = 1 and invoice_index = ")
					.append(strInvoiceIndex).append(" and team_index = ? ")
					.append(" order by ship_no, description ").toString();
			// invoice_index is fixed in the SQL text while team_index is the bound parameter, so
			// one statement serves every team of this invoice.
			pstmt = dbOP.getPreparedStatement(strSQLQuery);	
			for(int i = 0; i < vRetResult.size(); i+=3) {
				vDetails = new Vector();
				pstmt.setString(1,(String)vRetResult.elementAt(i));
				rs = pstmt.executeQuery();
				while(rs.next()) {					
									
					vDetails.addElement(rs.getString(1));
					vDetails.addElement(rs.getString(2));
					vDetails.addElement(rs.getString(3));
					vDetails.addElement(rs.getString(4));
					vDetails.addElement(rs.getString(5));
					vDetails.addElement(rs.getString(6));
					vDetails.addElement(rs.getString(7));

				}
				rs.close();
				// The left joins keep lines that have no unit or activity, giving them a null unit
				// name or activity code in their 7-entry group.
				vRetResult.setElementAt(vDetails,i+2);
			}			
			
			return vRetResult;
			
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
	
	}
	/**
	 * OPERATION TYPE - 0 - delete, 1 - add, 2 - edit, 3 - view details
	 */
	public Vector operateOnInvoiceDtls(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI       = new WebInterface(req);
		String strSQLQuery  = null;
		ResultSet rs        = null;
		Vector vRetResult   = new Vector();

		String strInvoiceIndex = WI.fillTextValue("invoice_index");
		if(strInvoiceIndex.length() == 0){
			strErrMsg ="Error in passing invoice index.";	
			return null;		
		}
		// The invoice index is required for every action, including delete, even though the delete
		// statement identifies the line by dtls_index.
		if(!isNumericIndex(strInvoiceIndex)){
			strErrMsg ="Error in passing invoice index.";	
			return null;		
		}
		String strInfoIndex = WI.fillTextValue("info_index");	
		if ((iAction == 0 || iAction == 2 || iAction == 3) &&  strInfoIndex.length()==0){
			strErrMsg ="Reference index is missing. Please try again.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumericIndex(strInfoIndex)){
			strErrMsg ="Invalid reference index. Please try again.";
			return null;
		}
		
		// check for delete operation.
		if(iAction == 0){
			try{
				// Soft delete of the line, which then drops out of getInvoiceDetails and out of
				// the amount summed by getInvoiceInfo.
				strSQLQuery = new StringBuffer().append(" update ac_tun_invoice_dtls set is_valid = 0 , ")
				.append(" last_mod_by = ").append(strAuthID).append(", ").append(" last_mod_date = '").append(WI.getTodaysDate()).append("' ")
				.append(" where dtls_index = ").append(strInfoIndex).toString();
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
							throw new SQLException();					
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();		
		}
		else if(iAction == 3) {
			// Requiring both invoice_index and dtls_index means a line that belongs to another
			// invoice is reported as not found.
			strSQLQuery = new StringBuffer().append(" select dtls_index, quantity, unit_index, amount, description, ship_no, team_index, activity_index ")
																.append(" from ac_tun_invoice_dtls where is_valid = 1 ")																
																.append(" and invoice_index = ").append(strInvoiceIndex)
																.append(" and dtls_index = ").append(strInfoIndex).toString();																

			try {
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
						vRetResult.addElement(rs.getString(1));
						vRetResult.addElement(rs.getString(2));
						vRetResult.addElement(rs.getString(3));
						vRetResult.addElement(rs.getString(4));
						vRetResult.addElement(rs.getString(5));	
						vRetResult.addElement(rs.getString(6));
						vRetResult.addElement(rs.getString(7));
						vRetResult.addElement(rs.getString(8));
											
				}
				rs.close();
				if(vRetResult.size() ==0) {
					strErrMsg = "Error in retrieving invoice detail information.";	
					return null;
				}
				
				return vRetResult;
				
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}			
		}
		
		String strTeamIndex = WI.fillTextValue("team_index");
		if(strTeamIndex.length() ==0){
			strErrMsg ="Please provide team information.";	
			return null;		
		}
		if(!isNumericIndex(strTeamIndex)){
			strErrMsg ="Please provide valid team information.";	
			return null;		
		}
		String strActivityIndex = WI.fillTextValue("activity_index");
		if(strActivityIndex.length() ==0){
			strErrMsg ="Please provide activity information.";	
			return null;		
		}
		if(!isNumericIndex(strActivityIndex)){
			strErrMsg ="Please provide valid activity information.";	
			return null;		
		}
		
		String strShipNo = WI.fillTextValue("ship_no");
		if(strShipNo.length() ==0){
			strErrMsg ="Please provide ship number information.";	
			return null;		
		}
		strShipNo = WI.getInsertValueForDB(strShipNo, true, null);
		
		// A blank unit_index becomes null and StringBuffer.append writes it as SQL NULL. A unit
		// index that is given must be digits.
		String strUnit = WI.getStrValue(WI.fillTextValue("unit_index"), null);
		if(strUnit != null && !isNumericIndex(strUnit)){
			strErrMsg ="Please provide valid unit information.";	
			return null;		
		}
		
		//an empty quantity is stored as null, otherwise it must be more than zero
		String strQuantity = WI.fillTextValue("quantity"); 
		if(strQuantity.length() ==0) {
			strQuantity = null;			
		}		
		else {
			// When given, quantity must be a whole number above 0. A blank quantity is null and is
			// written as SQL NULL, just like the unit.
			if(Integer.parseInt(strQuantity) <= 0){
				strErrMsg ="Please provide valid quantity information.";	
				return null;		
			}
		}		
		
		String strAmount = WI.fillTextValue("amount");
		if(strAmount.length() ==0){
			strErrMsg ="Please provide amount information.";	
			return null;		
		}
		// Amount must be positive. Once it parses, the original form text is what is appended.
		if(Double.parseDouble(strAmount) <= 0d){
			strErrMsg ="Please provide valid amount information.";	
			return null;		
		}		
					
		String strDescription = WI.fillTextValue("desc");
		if(strDescription.length() ==0){
			strErrMsg ="Please provide invoice detail description.";	
			return null;		
		}
		strDescription = WI.getInsertValueForDB(strDescription, true, null);

		try {
			// 1 inserts. Any other action that reaches this point updates the line named by
			// info_index, which was digit-checked because 2 is in the required list.
			if(iAction == 1) {
				strSQLQuery = new StringBuffer().append(" insert into ac_tun_invoice_dtls ")
										.append(" (invoice_index, ship_no, team_index, activity_index, quantity, ")
										.append(" unit_index, description, amount, create_date, created_by) ")
										.append(" values (").append(strInvoiceIndex).append(", ")
										.append(strShipNo).append(", ").append(strTeamIndex).append(", ").append(strActivityIndex).append(", ")
										.append(strQuantity).append(", ").append(strUnit).append(", ")
										.append(strDescription).append(", ").append(strAmount).append(", '")
										.append(WI.getTodaysDate()).append("', ").append(strAuthID).append(") ").toString();
		
			}
			else {
				strSQLQuery = new StringBuffer().append(" update ac_tun_invoice_dtls set ")
										.append(" invoice_index = ").append(strInvoiceIndex).append(", ")
										.append(" ship_no = ").append(strShipNo).append(", ")
										.append(" team_index = ").append(strTeamIndex).append(", ")
										.append(" activity_index = ").append(strActivityIndex).append(", ")
										.append(" quantity = ").append(strQuantity).append(", ")
										.append(" unit_index = ").append(strUnit).append(", ")
										.append(" description = ").append(strDescription).append(", ")
										.append(" amount = ").append(strAmount).append(", ")																			
										.append(" last_mod_by = ").append(strAuthID).append(", ")
										.append(" last_mod_date = '").append(WI.getTodaysDate()).append("' ")
										.append(" where dtls_index = ").append(strInfoIndex).toString();
				
			}
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
						throw new SQLException();					
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}
	/**
	 * operateOnInvoice
	 * OPERATION TYPE - 0 - delete, 1 - add, 2 - edit, 3 - operate on viewing details, 4 - list invoice
	 * RETURN 
	 * 0 - INVOICE_INDEX
	 * 1 - CATG_INDEX
	 * 2 - INVOICE NO.
	 * 3 - INVOICE DATE
	 * 4 - CHARGE TO (chargeto index)
	 * 5 - TERMS
	 * 6 - UNIT PRICE
	 * 7 - CURRENCY INDEX
	 * 8 - CHARGETO CODE
	 * 9 - CHARGETO NAME
	 * 10 - ADDRESS
		11 - CATEGORY CODE
		12 - CATEGORY NAME
		13 - payment_index
	 * */
	public Vector operateOnInvoice(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI       = new WebInterface(req);
		String strSQLQuery  = null;
		Vector vRetResult   = new Vector();
		
		String strInfoIndex = WI.fillTextValue("info_index");	
		if ((iAction == 0 || iAction == 2 || iAction == 3) &&  strInfoIndex.length()==0){
			strErrMsg ="Reference index is missing. Please try again.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumericIndex(strInfoIndex)){
			strErrMsg ="Invalid reference index. Please try again.";
			return null;
		}
		
		// check for delete operation.
		if(iAction ==0){
			try{
				strSQLQuery = new StringBuffer().append(" select dtls_index from ac_tun_invoice_dtls where is_valid = 1 ")
												.append(" and invoice_index = ").append(strInfoIndex).toString();
				// Any valid detail line blocks removal, so lines must first be deleted through
				// operateOnInvoiceDtls.
				if(dbOP.getResultOfAQuery(strSQLQuery,0) != null){
					strErrMsg = "Cannot delete invoice info. Invoice info already in use.";
					return null;
				} 
				
				strSQLQuery = new StringBuffer().append(" update ac_tun_sales_invoice set is_valid = 0, ")
												.append(" last_mod_date = '").append(WI.getTodaysDate()).append("', ")	
												.append(" last_mod_by = ").append(strAuthID)
												.append(" where invoice_index = ").append(strInfoIndex).toString();
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
						throw new SQLException();					
						
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();		
		}
		else if (iAction == 3 || iAction == 4) {
			String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
			// View details always asks for page 1 and ignores jumpto.
			if(strJumpTo.equals("0") || iAction == 3) // for view details
				strJumpTo = "1";		
			
			String strSortCon = null;
			String[] astrSortByFieldName = {
				WI.fillTextValue("sort_by1"), 
				WI.fillTextValue("sort_by2")};
			String[] astrAscDesc = {
				WI.fillTextValue("sort_by1_con"), 
				WI.fillTextValue("sort_by2_con")};
			// Only two sort fields are read here. With none, invoices are listed by number,
			// highest first.
			strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
			if(strSortCon.length() == 0)
				strSortCon = " order by invoice_no desc ";
			
			String strCon = null;
			String[] astrFieldName = {"invoice_no"};
			String[] astrFieldValue = {
				ConversionTable.replaceString(WI.fillTextValue("inv_num"),"'","''")};			
			String[] astrCon = {WI.fillTextValue("inv_num_con")};
			boolean[] abolIsString = {true};			
			
			// The inv_num filter is built for both paths, so it also applies when viewing a single
			// invoice.
			strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
			if(strCon == null)
				return null;
					
			strSQLQuery = new StringBuffer().append(" select invoice_index, ac_tun_sales_invoice.catg_index, invoice_no, invoice_date, ")
							   .append(" charge_to, terms, unit_price, currency_index, ")
							   .append(" chargeto_code, chargeto_name, ")
							   .append(" address, catg_code, catg_name, payment_index ")				  
							   .append(" from ac_tun_sales_invoice ")
							   .append(" join ac_tun_invoice_chargeto on (ac_tun_sales_invoice.charge_to = ac_tun_invoice_chargeto.chargeto_index) ")
							   .append(" join ac_tun_invoice_catg on (ac_tun_sales_invoice.catg_index = ac_tun_invoice_catg.catg_index) ")
							   .append(" where ac_tun_sales_invoice.is_valid = 1 ").toString();
			if(iAction == 3) {
				strSQLQuery = strSQLQuery + " and invoice_index = "+ strInfoIndex;
			}
			
			
			strSQLQuery = strSQLQuery + strCon + strSortCon;
			
			
			int[] aDate = {4};
			try {
				// Column 4 is invoice_date. The 14 columns match the return layout in the Javadoc
				// above.
				vRetResult = executeQuery(strSQLQuery,14,dbOP,strJumpTo, defSearchSize, aDate);	
				if(vRetResult == null || vRetResult.size() ==0){
					strErrMsg = "No result found.";
					return null;
				}	
				return vRetResult;
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}		
			 			
		}
		
		String strCatgIndex = WI.fillTextValue("catg_index");
		if(strCatgIndex.length() ==0){
			strErrMsg ="Please provide sales category.";	
			return null;		
		}
		if(!isNumericIndex(strCatgIndex)){
			strErrMsg ="Please provide valid sales category.";	
			return null;		
		}
		String strInvoiceNo = WI.fillTextValue("invoice_no");
		if(strInvoiceNo.length() ==0){
			strErrMsg ="Please provide invoice no.";	
			return null;		
		}
		strInvoiceNo = WI.getInsertValueForDB(strInvoiceNo, true, null);
		
		String strInvoiceDate = WI.fillTextValue("invoice_date");
		if(strInvoiceDate.length() ==0){
			strErrMsg ="Please provide invoice date.";	
			return null;		
		}
		
		strInvoiceDate = ConversionTable.convertTOSQLDateFormat(strInvoiceDate,false);
		if(strInvoiceDate == null){
			strErrMsg ="Please enter date from in mm/dd/yyyy format.";	
			return null;			
		}
		strInvoiceDate = WI.getInsertValueForDB(strInvoiceDate,true,null);
		
		String strChargeTo = WI.fillTextValue("charge_to");
		if(strChargeTo.length() ==0){
			strErrMsg ="Pleaes provide charge to information.";	
			return null;		
		}
		if(!isNumericIndex(strChargeTo)){
			strErrMsg ="Please provide valid charge to information.";	
			return null;		
		}
		
		String strTerms = WI.fillTextValue("terms");
		if(strTerms.length() ==0){
			strErrMsg ="Please provide invoice term information.";	
			return null;		
		}
		else if(Integer.parseInt(strTerms) <=0){
			strErrMsg ="Please provide valid invoice term information.";	
			return null;		
		}
		
		String strUnitPrice = WI.fillTextValue("unit_price");
		if(strUnitPrice.length() ==0){
			strErrMsg ="Please provide unit price information.";	
			return null;		
		}
		// unit_price is prepared like a text value rather than checked as a number.
		strUnitPrice = WI.getInsertValueForDB(strUnitPrice, true, null);	
		
		String strCurrency = WI.fillTextValue("currency");
		if(strCurrency.length() ==0){
			strErrMsg ="Please provide currency information.";	
			return null;		
		}
		if(!isNumericIndex(strCurrency)){
			strErrMsg ="Please provide valid currency information.";	
			return null;		
		}
		
		// invoice_no must be unique among valid invoices. On edit, the invoice's own row is
		// excluded.
		strSQLQuery = new StringBuffer().append(" select invoice_index from ac_tun_sales_invoice ")
										.append(" where is_valid = 1 and invoice_no = ").append(strInvoiceNo).toString();
		if(iAction == 2)
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and invoice_index <> ").append(strInfoIndex).toString();
		if(dbOP.getResultOfAQuery(strSQLQuery,0) != null){
			strErrMsg = "Invoice information already exists.";
			return null;
		} 
		
		try{
			if(iAction == 1) {
					strSQLQuery = new StringBuffer().append(" insert into ac_tun_sales_invoice ")
											.append(" (catg_index, invoice_no, invoice_date, charge_to, terms, unit_price, currency_index, created_by, create_date) ")
											.append(" values (").append(strCatgIndex).append(", ").append(strInvoiceNo).append(", ")
											.append(strInvoiceDate).append(", ").append(strChargeTo).append(", ").append(strTerms).append(", ")
											.append(strUnitPrice).append(", ").append(strCurrency).append(", ").append(strAuthID).append(", '")
											.append(WI.getTodaysDate()).append("') ").toString();											
			}
			else {
				strSQLQuery = new StringBuffer().append(" update ac_tun_sales_invoice set ")
										.append(" catg_index = ").append(strCatgIndex).append(", ")
										.append(" invoice_no = ").append(strInvoiceNo).append(", ")
										.append(" invoice_date = ").append(strInvoiceDate).append(", ")
										.append(" charge_to = ").append(strChargeTo).append(", ")
										.append(" terms = ").append(strTerms).append(", ")
										.append(" unit_price = ").append(strUnitPrice).append(", ")
										.append(" currency_index = ").append(strCurrency).append(", ")										
										.append(" last_mod_by = ").append(strAuthID).append(", ")
										.append(" last_mod_date = '").append(WI.getTodaysDate()).append("' ")
										.append(" where invoice_index = ").append(strInfoIndex).toString();
			}
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
						throw new SQLException();					
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}

	/**
	 * True only for a non-empty run of ASCII digits. 42 passes, while an empty string, -1 and 4a
	 * fail, and null returns false without an exception.
	 */
	private static boolean isNumericIndex(String strValue) {
		if(strValue == null || strValue.length() == 0)
			return false;
		for(int i = 0; i < strValue.length(); ++i) {
			char c = strValue.charAt(i);
			if(c < '0' || c > '9')
				return false;
		}
		return true;
	}

/**
 * Billing operations: handlers for charge-to information, invoice categories, and teams,
 * plus a lookup for expense account details. Each handler checks the session, validates input,
 * runs the matching database query or update, and returns the results or sets an error message.
 */


	/*
		Add, edit, view and delete charge to information
		0 - delete
		1 - add
		2 - edit
		3 - view
		4 - view all
	*/
	public Vector operateOnInvoiceChargeto(DBOperation dbOP, HttpServletRequest req, int iAction){
		/*
		Authorized Access Only
		*/
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		// Manages charge-to parties. 0 soft-deletes a party that no valid invoice or valid
		// ac_sa_entry row uses, 1 and 2 add or update code, name, address and TIN with code and
		// name each unique, 3 reads one party, and 4 lists them all, five entries each, ordered by
		// code.
		if( strAuthID == null) {
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);

		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strInfoIndex = WI.fillTextValue("info_index");
		if( (iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
			this.strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		//The index is appended to SQL as is, so only numbers are accepted.
		if( (iAction == 0 || iAction == 2 || iAction == 3) && !strInfoIndex.matches("-?\\d+")){
			this.strErrMsg = "Invalid reference index. Please try again.";
			return null;
		}

		/*
		Delete charge to information
		*/
		if( iAction == 0){
			try{
				//Verify if information is already used in an invoice entry.
				strSQLQuery = new StringBuffer()
					.append(" select invoice_index from ac_tun_sales_invoice where is_valid = 1 and charge_to = ")
					.append(strInfoIndex)
					.toString();
				// Invoices refer to the party through charge_to. Any valid invoice blocks the
				// delete.
				if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					this.strErrMsg = "Cannot delete charge to information. Information already used in atleast 1 invoice entry.";
					return null;
				}

				//Verify if information is already used in an SOA entry.
				strSQLQuery = new StringBuffer()
					.append(" select entry_index from ac_sa_entry where is_valid = 1 and customer_index = ")
					.append(strInfoIndex)
					.toString();
				// The same party is looked up as customer_index in ac_sa_entry, so it is also
				// protected while a valid SOA entry uses it.
				if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					this.strErrMsg = "Cannot delete charge to information. Information already used in atleast 1 SOA entry.";
					return null;
				}

				//Set information as deleted in DB.
				strSQLQuery = new StringBuffer()
					.append(" update ac_tun_invoice_chargeto set is_valid = 0,  last_mod_date = '")
					.append(WI.getTodaysDate())
					.append("', ")
					.append(" last_mod_by = ")
					.append(strAuthID)
					.append(" where chargeto_index = ")
					.append(strInfoIndex)
					.toString();
				if( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		/*
		Add and Edit charge to information
		*/
		if( iAction != 3 && iAction != 4){
			String strCTCode = WI.fillTextValue("ct_code");
			if( strCTCode.length() == 0 ){
				this.strErrMsg = "Please provide charge to code.";
				return null;
			}
			strCTCode = WI.getInsertValueForDB(strCTCode, true, null);

			String strCTName = WI.fillTextValue("ct_name");
			if( strCTName.length() == 0){
				this.strErrMsg = "Please provide charge to name.";
				return null;
			}
			strCTName = WI.getInsertValueForDB(strCTName, true, null);

			String strAddress = WI.fillTextValue("address");
			if( strAddress.length() == 0){
				this.strErrMsg = "Please provide charge to address.";
				return null;
			}
			strAddress = WI.getInsertValueForDB(strAddress, true, null);

			String strTin = WI.fillTextValue("tin");
			if( strTin.length() == 0 ){
				this.strErrMsg = "Please provide charge to tin number.";
				return null;
			}
			strTin = WI.getInsertValueForDB(strTin, true, null);

			//Verify if info exists.
			strSQLQuery = new StringBuffer()
				.append(" select chargeto_index from ac_tun_invoice_chargeto ")
				.append(" where is_valid = 1 and (chargeto_code = ")
				.append(strCTCode)
				.append(" or chargeto_name = ")
				.append(strCTName)
				.append(") ")
				.toString();

			// A code or name already held by another valid party counts as a duplicate. On edit,
			// the row itself is excluded.
			if( iAction == 2)
				strSQLQuery = new StringBuffer()
					.append(strSQLQuery)
					.append(" and chargeto_index <> ")
					.append(strInfoIndex)
					.toString();

			if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				this.strErrMsg = "Charge to information already exists.";
				return null;
			}

			//Add/Edit information.
			try{
				//Add new information.
				if( iAction == 1 ){
					strSQLQuery = new StringBuffer()
						.append(" insert into ac_tun_invoice_chargeto (chargeto_code, chargeto_name, address, tin,")
						.append(" create_date, created_by) values (")
						.append(strCTCode)
						.append(", ")
						.append(strCTName)
						.append(", ")
						.append(strAddress)
						.append(", ")
						.append(strTin)
						.append(", '")
						.append(WI.getTodaysDate())
						.append("', ")
						.append(strAuthID)
						.append(") ")
						.toString();
				}
				//Edit existing info
				else{
					strSQLQuery = new StringBuffer()
						.append(" update ac_tun_invoice_chargeto set")
						.append(" chargeto_code = ")
						.append(strCTCode)
						.append(", chargeto_name = ")
						.append(strCTName)
						.append(", address = ")
						.append(strAddress)
						.append(", tin = ")
						.append(strTin)
						.append(", last_mod_by = ")
						.append(strAuthID)
						.append(", last_mod_date = '")
						.append(WI.getTodaysDate())
						.append("' ")
						.append(" where chargeto_index = ")
						.append(strInfoIndex)
						.toString();
				}

				if( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		/*
		View all/View charge to information
		*/
		strSQLQuery = " select chargeto_index, chargeto_code, chargeto_name, address, tin "
						+ " from ac_tun_invoice_chargeto where is_valid = 1 ";
		// Only the single read adds the index filter, and both reads share the order by code.
		if( iAction == 3)
			strSQLQuery = new StringBuffer()
				.append(strSQLQuery)
				.append(" and chargeto_index = ")
				.append(strInfoIndex)
				.toString();
		strSQLQuery = new StringBuffer()
			.append(strSQLQuery)
			.append(" order by chargeto_code ")
			.toString();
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

			// Only a single read with no match is an error. An empty list returns an empty Vector,
			// so callers of iAction 4 should test its size rather than null.
			if( iAction == 3 && vRetResult.size() == 0){
				this.strErrMsg = "Error in getting chargeto information.";
				return null;
			}
		}
		catch(SQLException sqlE){
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	/*
		Add, edit, view and delete invoice category
		0 - delete
		1 - add
		2 - edit
		3 - view
		4 - view all
	*/
	public Vector operateOnInvoiceCatg(DBOperation dbOP, HttpServletRequest req, int iAction){
		/*
		Authorized Access Only
		*/
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		// Invoice categories follow the charge-to pattern. Delete is refused while a valid invoice
		// or ac_sa_entry row uses catg_index, code and name must each be unique, and the list has
		// three entries per category, ordered by code.
		if( strAuthID == null) {
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);

		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strInfoIndex = WI.fillTextValue("info_index");
		if( (iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
			this.strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		//The index is appended to SQL as is, so only numbers are accepted.
		if( (iAction == 0 || iAction == 2 || iAction == 3) && !strInfoIndex.matches("-?\\d+")){
			this.strErrMsg = "Invalid reference index. Please try again.";
			return null;
		}

		/*
		Delete invoice category
		*/
		if( iAction == 0){
			try{
				//Verify if information is already used in an invoice entry.
				strSQLQuery = new StringBuffer()
					.append(" select invoice_index from ac_tun_sales_invoice where is_valid = 1 and catg_index = ")
					.append(strInfoIndex)
					.toString();
				// Invoices and SOA entries both refer to a category through catg_index, and either
				// one blocks the delete.
				if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					this.strErrMsg = "Cannot delete category. Information already used in atleast 1 invoice entry.";
					return null;
				}

				//Verify if information is already used in an SOA entry.
				strSQLQuery = new StringBuffer()
					.append(" select entry_index from ac_sa_entry where is_valid = 1 and catg_index = ")
					.append(strInfoIndex)
					.toString();
				if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					this.strErrMsg = "Cannot delete category. Information already used in atleast 1 SOA entry.";
					return null;
				}

				//Set information as deleted in DB.
				strSQLQuery = new StringBuffer()
					.append(" update ac_tun_invoice_catg set is_valid = 0,  last_mod_date = '")
					.append(WI.getTodaysDate())
					.append("', ")
					.append(" last_mod_by = ")
					.append(strAuthID)
					.append(" where catg_index = ")
					.append(strInfoIndex)
					.toString();
				if( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		/*
		Add and Edit invoice category information
		*/
		if( iAction != 3 && iAction != 4){
			String strCatgCode = WI.fillTextValue("catg_code");
			if( strCatgCode.length() == 0 ){
				this.strErrMsg = "Please provide category code.";
				return null;
			}
			strCatgCode = WI.getInsertValueForDB(strCatgCode, true, null);

			String strCatgName = WI.fillTextValue("catg_name");
			if( strCatgName.length() == 0){
				this.strErrMsg = "Please provide category name.";
				return null;
			}
			strCatgName = WI.getInsertValueForDB(strCatgName, true, null);

			//Verify if info exists.
			strSQLQuery = new StringBuffer()
				.append(" select catg_index from ac_tun_invoice_catg ")
				.append(" where is_valid = 1 and (catg_code = ")
				.append(strCatgCode)
				.append(" or catg_name = ")
				.append(strCatgName)
				.append(") ")
				.toString();

			// On edit, the category's own row is left out of the duplicate check.
			if( iAction == 2)
				strSQLQuery = new StringBuffer()
					.append(strSQLQuery)
					.append(" and catg_index <> ")
					.append(strInfoIndex)
					.toString();

			if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				this.strErrMsg = "Category information already exists.";
				return null;
			}

			//Add/Edit information.
			try{
				//Add new information.
				if( iAction == 1 ){
					strSQLQuery = new StringBuffer()
						.append(" insert into ac_tun_invoice_catg (catg_code, catg_name,")
						.append(" create_date, created_by) values (")
						.append(strCatgCode)
						.append(", ")
						.append(strCatgName)
						.append(", '")
						.append(WI.getTodaysDate())
						.append("', ")
						.append(strAuthID)
						.append(") ")
						.toString();
				}
				//Edit existing info
				else{
					strSQLQuery = new StringBuffer()
						.append(" update ac_tun_invoice_catg set")
						.append(" catg_code = ")
						.append(strCatgCode)
						.append(", catg_name = ")
						.append(strCatgName)
						.append(", last_mod_by = ")
						.append(strAuthID)
						.append(", last_mod_date = '")
						.append(WI.getTodaysDate())
						.append("' ")
						.append(" where catg_index = ")
						.append(strInfoIndex)
						.toString();
				}

				if( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		/*
		View all/View invoice category
		*/
		strSQLQuery = " select catg_index, catg_code, catg_name "
						+ " from ac_tun_invoice_catg where is_valid = 1 ";
		if( iAction == 3)
			strSQLQuery = new StringBuffer()
				.append(strSQLQuery)
				.append(" and catg_index = ")
				.append(strInfoIndex)
				.toString();
		strSQLQuery = new StringBuffer()
			.append(strSQLQuery)
			.append(" order by catg_code ")
			.toString();
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
			}
			rs.close();

			// As with charge-to parties, an empty list comes back as an empty Vector, and only a
			// missing single row is an error.
			if( iAction == 3 && vRetResult.size() == 0){
				this.strErrMsg = "Error in getting category information.";
				return null;
			}
		}
		catch(SQLException sqlE){
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	/*
		Add, edit, view and delete team
		0 - delete
		1 - add
		2 - edit
		3 - view
		4 - view all

		Table
		ac_tun_team
	*/
	public Vector operateOnTeams(DBOperation dbOP, HttpServletRequest req, int iAction){
		/*
		Authorized Access Only
		*/
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		// Manages teams. 0 soft-deletes a team, 1 and 2 add or update name, code and note with
		// name and code each unique, and 3 and 4 read one team or all teams. Each team takes five
		// entries including its valid member count, ordered by name.
		if( strAuthID == null) {
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);

		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strInfoIndex = WI.fillTextValue("info_index");
		if( (iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
			this.strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		//The index is appended to SQL as is, so only numbers are accepted.
		if( (iAction == 0 || iAction == 2 || iAction == 3) && !strInfoIndex.matches("-?\\d+")){
			this.strErrMsg = "Invalid reference index. Please try again.";
			return null;
		}

		/*
		Delete team
		*/
		if( iAction == 0){
			try{
				//Verify if team information is already assigned members.
				strSQLQuery = new StringBuffer()
					.append(" select team_mem_index from ac_tun_team_member ")
					.append(" where is_valid = 1 and team_index = ")
					.append(strInfoIndex)
					.toString();
				// A team with any valid membership row cannot be removed, so members must first be
				// removed through operateOnTeamMembers.
				if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					this.strErrMsg = "Cannot delete team. Members already assigned to team.";
					return null;
				}

				//Verify if any team is already assigned to a project.
				strSQLQuery = " select billing_team_index from ac_tun_project_billing_team "
						+ " join ac_tun_project_billing on (ac_tun_project_billing_team.billing_index = ac_tun_project_billing.billing_index) "
						+ " where ac_tun_project_billing_team.is_valid = 1 ";
				if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					this.strErrMsg = "Cannot delete item. Team already assigned to project.";
					return null;
				}

				//Set team as deleted in DB
				strSQLQuery = new StringBuffer()
					.append(" update ac_tun_team set is_valid = 0 ")
					.append(", last_mod_by = ")
					.append(strAuthID)
					.append(", last_mod_date = '")
					.append(WI.getTodaysDate())
					.append("' ")
					.append(" where team_index = ")
					.append(strInfoIndex)
					.toString();

				if( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		/*
		Add and Edit team information
		*/
		if( iAction != 3 && iAction != 4){
			String strTeamName = WI.fillTextValue("team_name");
			if( strTeamName.length() == 0){
				this.strErrMsg = "Please provide team name.";
				return null;
			}
			strTeamName = WI.getInsertValueForDB(strTeamName, true, null);

			String strTeamCode = WI.fillTextValue("team_code");
			if( strTeamCode.length() == 0 ){
				this.strErrMsg = "Please provide team code.";
				return null;
			}
			strTeamCode = WI.getInsertValueForDB(strTeamCode, true, null);

			// The note is optional and is prepared even when blank.
			String strTeamNote = WI.getInsertValueForDB(WI.fillTextValue("team_note"), true, null);

			//Verify if team info exists.
			strSQLQuery = new StringBuffer()
				.append(" select team_index from ac_tun_team ")
				.append(" where (team_name = ")
				.append(strTeamName)
				.append(" or team_code = ")
				.append(strTeamCode)
				.append(") ")
				.append(" and is_valid = 1 ")
				.toString();

			if( iAction == 2)
				strSQLQuery = new StringBuffer()
					.append(strSQLQuery)
					.append(" and team_index <> ")
					.append(strInfoIndex)
					.toString();

			// Name and code are each checked against every valid team. On edit, the team itself is
			// excluded.
			if( dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				this.strErrMsg = "Team information already exists.";
				return null;
			}

			//Add/Edit information.
			try{
				//Add new information.
				if( iAction == 1 ){
					strSQLQuery = new StringBuffer()
						.append(" insert into ac_tun_team (team_name, team_code, note, created_by, create_date) ")
						.append(" values (")
						.append(strTeamName)
						.append(", ")
						.append(strTeamCode)
						.append(", ")
						.append(strTeamNote)
						.append(", ")
						.append(strAuthID)
						.append(", '")
						.append(WI.getTodaysDate())
						.append("') ")
						.toString();
				}
				//Edit existing info
				else{
					strSQLQuery = new StringBuffer()
						.append(" update ac_tun_team set")
						.append(" team_name = ")
						.append(strTeamName)
						.append(", team_code = ")
						.append(strTeamCode)
						.append(", note = ")
						.append(strTeamNote)
						.append(", last_mod_by = ")
						.append(strAuthID)
						.append(", last_mod_date = '")
						.append(WI.getTodaysDate())
						.append("' ")
						.append(" where team_index = ")
						.append(strInfoIndex)
						.toString();
				}

				if( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		/*
		View all/View team information
		*/
		strSQLQuery = " select team_index, team_name, note, memCount, team_code "
						+ " from ac_tun_team "
						+ " left join("
						+ "       select team_index as TI, count(team_mem_index) as memCount "
						+ "       from ac_tun_team_member "
						+ "       where is_valid = 1 "
						+ "       group by team_index "
						+ " ) as DT on DT.TI = team_index "
						+ " where is_valid = 1 ";

		if( iAction == 3)
			strSQLQuery = new StringBuffer()
				.append(strSQLQuery)
				.append(" and team_index = ")
				.append(strInfoIndex)
				.toString();

		strSQLQuery = new StringBuffer()
			.append(strSQLQuery)
			.append(" order by team_name ")
			.toString();
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				// getInt reads the null count that the left join gives a team with no members as
				// 0, so such a team shows "0" rather than null.
				vRetResult.addElement(Integer.toString(rs.getInt(4)));
				vRetResult.addElement(rs.getString(5));
			}
			rs.close();

			// Unlike charge-to parties and categories, an empty team list is an error with a
			// message.
			if( vRetResult.size() != 0)
				return vRetResult;
			this.strErrMsg = "No result found.";
			return null;
		}
		catch(SQLException sqlE){
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}

	/*
	For generic expense entry, get info about expense account
	*/
	public Vector getExpenseAcctInfo(DBOperation dbOP, HttpServletRequest req, String strExpenseIndex){
		/*
		Authorized Access Only
		*/
		if( req.getSession(false).getAttribute("userIndex") == null) {
			// Reads one valid expense account with the name of the user who encoded it, eight
			// entries: index, name, is_all flag, valid from, valid to, creation date, encoder name
			// and remarks. The session check is the first step.
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		if( strExpenseIndex == null || strExpenseIndex.length() == 0){
			this.strErrMsg = "Error in getting expense account information.";
			return null;
		}
		//The index is appended to SQL as is, so only numbers are accepted.
		if( !strExpenseIndex.matches("-?\\d+")){
			this.strErrMsg = "Error in getting expense account information.";
			return null;
		}

		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);

		// The join on encoded_by drops an account whose encoder has no user row.
		strSQLQuery = new StringBuffer()
			.append(" select expense_name_index, expense_name, is_all, valid_fr, valid_to, ")
			.append(" ac_tun_expense_name.create_date, fname, mname, lname, remarks ")
			.append(" from ac_tun_expense_name ")
			.append(" join user_table on (user_table.user_index = ac_tun_expense_name.encoded_by) ")
			.append(" where ac_tun_expense_name.is_valid = 1 ")
			.append(" and expense_name_index = ")
			.append(strExpenseIndex)
			.toString();
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while( rs.next() ){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6)));
				vRetResult.addElement(WebInterface.formatName(rs.getString(7), rs.getString(8), rs.getString(9), 4));
				vRetResult.addElement(rs.getString(10));
			}
			rs.close();
			if( vRetResult.size() != 0)
				return vRetResult;
			this.strErrMsg = "Error in getting expense account information.";
			return null;
		}
		catch(SQLException sqlE){
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}

	

	

	/*
	 * Expense Account Distribution
	 */
	public Vector operateOnExpenseDistribution(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// Maintains the teams an expense account is spread over. 0 deletes one distribution row, 4
		// lists the account's teams with member counts, and any other action adds a team. After
		// each delete or add, ac_tun_expense_name.is_all is recomputed from the number of
		// remaining rows.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		String strExpenseIndex = WI.fillTextValue("expense_index");
		if(strExpenseIndex == null || strExpenseIndex.length() == 0) {
			strErrMsg = "Expense Account information is missing. Please try again.";
			return null;
		}
		//indexes are concatenated into SQL, so only numbers are accepted
		if(!strExpenseIndex.matches("-?\\d+")) {
			strErrMsg = "Invalid expense account information.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		if(iAction == 0 && strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if(iAction == 0 && !strInfoIndex.matches("-?\\d+")) {
			strErrMsg = "Invalid reference index.";
			return null;
		}

		//remove info
		if(iAction == 0) {
			try {
				// This is a hard delete, unlike most removals in this class.
				strSQLQuery = " delete from ac_tun_expense_distribution where expense_dis_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				else {
					strSQLQuery = " select count(*) from ac_tun_expense_distribution where expense_name_index = "+strExpenseIndex;
					strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
					// No rows left means the expense covers everyone, so is_all becomes 1. One or
					// more rows means only the listed teams, so 0. Deleting an account's only
					// distribution row therefore flips is_all from 0 to 1.
					if(strSQLQuery.equals("0")) 
						strSQLQuery = "1";
					else 
						strSQLQuery = "0";
						
					strSQLQuery = " update ac_tun_expense_name set is_all = "+strSQLQuery+" where expense_name_index = "+strExpenseIndex;
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
						throw new SQLException();
				}

			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}


		if(iAction == 4) {
			// Four entries per row: distribution index, team name, team code and valid member
			// count. The count is null for a team without valid members, because of the left join.
			strSQLQuery = " select expense_dis_index, team_name, team_code, memCount "+
				" from ac_tun_expense_distribution "+
				" join ac_tun_team on (ac_tun_team.team_index = ac_tun_expense_distribution.team_index) "+
				" left join(       select team_index as TI, count(team_mem_index) as memCount       from ac_tun_team_member       where is_valid = 1       group by team_index  ) as DT on DT.TI = ac_tun_expense_distribution.team_index "+
				" where is_valid = 1 and expense_name_index = "+strExpenseIndex+" order by team_name ";
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));  // 0
					vRetResult.addElement(rs.getString(2));  // 1
					vRetResult.addElement(rs.getString(3));  // 2
					vRetResult.addElement(rs.getString(4));  // 3
				}
				rs.close();
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return vRetResult;
		}


		//add info
		String strTeamIndex = WI.fillTextValue("team_index");
		if(strTeamIndex.length() == 0) {
			strErrMsg = "Please choose team.";
			return null;
		}
		if(!strTeamIndex.matches("-?\\d+")) {
			strErrMsg = "Invalid team information.";
			return null;
		}

		// A team may appear once per expense account. Distribution rows are deleted outright here,
		// so any row found is a current one.
		strSQLQuery = " select expense_dis_index from ac_tun_expense_distribution "+
			" where expense_name_index = "+strExpenseIndex+" and team_index = "+strTeamIndex;
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Team already a part of expense distribution.";
			return null;
		}

		// count always returns one row. A team with no valid members is refused, since the split
		// in insertDetailReference multiplies by member count and would give it nothing.
		strSQLQuery = " select count(team_mem_index) from ac_tun_team_member where is_valid = 1 and team_index = "+strTeamIndex;
		String strTemp = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strTeamIndex == null || strTemp.equals("0")) {
			strErrMsg = "Cannot add team. Team has no members.";
			return null;
		}

		strSQLQuery = " insert into ac_tun_expense_distribution (expense_name_index, team_index) "+
			" values ("+strExpenseIndex+", "+strTeamIndex+") ";
		// Write failures on this path return null directly instead of going through a catch.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			return null;
		}

		// Right after the insert at least one row exists, so this recomputation sets is_all to 0.
		strSQLQuery = " select count(*) from ac_tun_expense_distribution where expense_name_index = "+strExpenseIndex;
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strSQLQuery.equals("0")) 
			strSQLQuery = "1";
		else 
			strSQLQuery = "0";
						
		strSQLQuery = " update ac_tun_expense_name set is_all = "+strSQLQuery+" where expense_name_index = "+strExpenseIndex;
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			return null;
		}

		return new Vector();
	}

	/*
	 * Expense Account ref details
	 */
	public Vector getExpenseDetailInfo(DBOperation dbOP, HttpServletRequest req, String strDtlsIndex) {
		// Lists the per-team split recorded for one expense detail, three entries per team: team
		// name, members counted when the split was made, and amount distributed, ordered by team
		// name. The index is bound as a parameter, and an empty Vector means no split rows.
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		String strSQLQuery = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		Vector vRetResult = new Vector();

		// member_in_team is the count stored at split time, so it can differ from the team's
		// current size.
		strSQLQuery = " select team_name, member_in_team, amount_distributed "+
			" from ac_tun_expense_detail_ref "+
			" join ac_tun_team on (ac_tun_team.team_index = ac_tun_expense_detail_ref.team_index) "+
			" where expense_dtls_index = ? order by team_name ";

		try {
			pstmt = dbOP.getPreparedStatement(strSQLQuery);
			pstmt.setString(1, strDtlsIndex);
			rs = pstmt.executeQuery();
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));  // 0
				vRetResult.addElement(rs.getString(2));  // 1
				vRetResult.addElement(rs.getString(3));  // 2
			}
			rs.close();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	/*
	 * Expense Account Amount
	 */
	public Vector operateOnExpenseAmount(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// Records amounts spent on an expense account over a period. 0 invalidates an entry and
		// deletes its split rows, and 3 and 4 read entries. 1 and 2 validate the period and
		// amount, refuse overlapping periods, then save the entry and rebuild its per-team split
		// in one transaction.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		String strDtlsIndex = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();

		String strExpenseNameIndex = WI.fillTextValue("expense_name_index");
		String strInfoIndex = WI.fillTextValue("info_index");
		// info_index is required for 0, 2 and 3. When expense_name_index is given for any action
		// other than delete, it must be an integer too.
		if(iAction == 0 || iAction == 2 || iAction == 3) {
			if(strInfoIndex.length() == 0) {
				strErrMsg = "Reference index is missing. Please try again.";
				return null;
			}
		}
		//indexes are concatenated into SQL, so only numbers are accepted
		if(((iAction == 0 || iAction == 2 || iAction == 3) && !strInfoIndex.matches("-?\\d+")) ||
			(iAction != 0 && strExpenseNameIndex.length() > 0 && !strExpenseNameIndex.matches("-?\\d+"))) {
			strErrMsg = "Invalid reference index.";
			return null;
		}

		if(iAction == 0) {
			try {
				// The entry row is kept but marked invalid, while its split rows are removed for
				// good by the next statement.
				strSQLQuery = " update ac_tun_expense_detail set is_valid = 0 , last_mod_by = "+strAuthID+", last_mod_date = '"+WI.getTodaysDate()+"' "+
					" where expense_dtls_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();

				strSQLQuery = " delete from ac_tun_expense_detail_ref where expense_dtls_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}
		
		if(iAction == 3 || iAction == 4) {
			// Five entries per row: detail index, amount, period from and period to as MM/DD/YYYY,
			// and the employee count used for the split. The latest period end comes first.
			strSQLQuery = " select expense_dtls_index, amount, expense_period_fr, expense_period_to, tot_active_emp "+
				" from ac_tun_expense_detail "+
				" where is_valid = 1 "+
				" and expense_name_index = "+strExpenseNameIndex;

			if(iAction == 3) 
				strSQLQuery += " and expense_dtls_index = "+strInfoIndex;

			strSQLQuery += " order by expense_period_to desc ";

			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));  // 0
					vRetResult.addElement(rs.getString(2));  // 1
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3))); // 2
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4))); // 3
					vRetResult.addElement(rs.getString(5));  // 4
				}
				rs.close();
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return vRetResult;
		}

		//add or edit info
		if(strExpenseNameIndex.length() == 0) {
			strErrMsg = "Please provide expense name information.";
			return null;
		}

		String strDateFrom = WI.fillTextValue("date_fr");
		if(strDateFrom.length() == 0) {
			strErrMsg = "Please provide expense effectivity start date.";
			return null;
		}
		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);
		if(strDateFrom == null) {
			strErrMsg = "Please enter date from in mm/dd/yyyy format.";
			return null;
		} 
		strDateFrom = WI.getInsertValueForDB(strDateFrom, true, null);

		String strDateTo = WI.fillTextValue("date_to");
		if(strDateTo.length() == 0) {
			strErrMsg = "Please provide expense effectivity end date.";
			return null;
		}
		strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
		if(strDateTo == null) {
			strErrMsg = "Please enter date to in mm/dd/yyyy format.";
			return null;
		} 
		strDateTo = WI.getInsertValueForDB(strDateTo, true, null);

		double dTemp = 0d;
		String strAmount = WI.fillTextValue("amount");
		if(strAmount.length() == 0) {
			strErrMsg = "Please provide expense amount information.";
			return null;
		}
		
		try {
			dTemp = Double.parseDouble(strAmount);
		}
		catch(NumberFormatException nfe) {
			dTemp = 0d;
		}
		if(dTemp <= 0) {
			strErrMsg = "Please provide valid amount information.";
			return null;
		}

		//get the total number of active employees covered by the expense
		int iTotActiveEmp = computeTotalActiveEmployee(dbOP, req, strExpenseNameIndex);
		// -1 is the failure value of computeTotalActiveEmployee, which has already set strErrMsg.
		if(iTotActiveEmp == -1) 
			return null;

		//check overlapping entries
		strSQLQuery = " select expense_dtls_index from ac_tun_expense_detail "+
			" where is_valid = 1 and expense_name_index = "+strExpenseNameIndex+
			" and ( " +
				"        (expense_period_fr >= "+strDateFrom+" and expense_period_fr <= "+strDateTo+" ) " +
				"     OR (expense_period_to >= "+strDateFrom+" and expense_period_to <= "+strDateTo+" ) " +
				"     OR (expense_period_fr <= "+strDateFrom+" and expense_period_to >= "+strDateTo+" ) " + 
				"     OR (expense_period_fr >= "+strDateFrom+" and expense_period_to <= "+strDateTo+" ) " +
				" ) ";

		// The four tests catch an existing period that starts inside the new one, ends inside it,
		// covers it, or lies within it. Touching ends count as overlap, so a period ending on the
		// day the new one starts is refused. On edit, the entry itself is excluded.
		if(iAction == 2) 
			strSQLQuery += " and expense_dtls_index <> "+strInfoIndex;

		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Error Msg: Conflicting expense period.";
			return null;
		}

		try {
			// Auto-commit is off from here, so the split delete, the entry write and the new split
			// rows commit together. Any SQLException rolls them all back through rollbackOP.
			dbOP.forceAutoCommitToFalse();

			//delete the distribution per account details
			if(iAction == 2) {
				// Editing drops the old split before rewriting, so the rebuilt split never mixes
				// old and new shares.
				strSQLQuery = " delete from ac_tun_expense_detail_ref where expense_dtls_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
					throw new SQLException();
			}

			//insert or edit
			if(iAction == 1) { //insert
				strSQLQuery = " insert into ac_tun_expense_detail "+
					" (expense_name_index, amount, expense_period_fr, expense_period_to, create_date, encoded_by, tot_active_emp) "+
					" values ("+
					strExpenseNameIndex+ ", "+
					dTemp+ ", "+
					strDateFrom+ ", "+
					strDateTo+ ", "+
					"'"+WI.getTodaysDate()+"', "+
					strAuthID+ ", "+iTotActiveEmp+") ";
			}
			else { //edit
				strSQLQuery = " update ac_tun_expense_detail set expense_name_index = "+strExpenseNameIndex+
					", amount = "+dTemp+
					", expense_period_fr = "+strDateFrom+
					", expense_period_to = "+strDateTo+
					", tot_active_emp = "+iTotActiveEmp+
					", last_mod_by = "+strAuthID+", last_mod_date = '"+WI.getTodaysDate()+"'"+
					" where expense_dtls_index = "+strInfoIndex;
			}
			// dTemp, the parsed double, is what gets stored as amount, not the form text.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
				throw new SQLException();

			if(iAction == 1) {
				// The new entry's index is read back as the highest valid entry index encoded by
				// this user.
				strSQLQuery = " select max(expense_dtls_index) from ac_tun_expense_detail "+
					" where is_valid = 1 and encoded_by = "+strAuthID;
				strDtlsIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			}
			else 
				strDtlsIndex = strInfoIndex;

			//add details of account reference
			dTemp /= iTotActiveEmp;
			// dTemp has just become the amount per counted employee. For example, 1200 over 40
			// employees is 30, and insertDetailReference gives each team 30 times its member
			// count, so a 5-member team gets 150.
			if(!insertDetailReference(dbOP, req, strDtlsIndex, dTemp))
				throw new SQLException(); 

			// The commit covers the split rows as well, because insertDetailReference writes
			// through the same dbOP before this point.
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
		}
		catch(SQLException sqlE) {
			// Rolling back here also undoes the deleted split rows of an edit, so a failed edit
			// leaves the old split in place.
			dbOP.rollbackOP();
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}
		

	
	/*
	 * Expense account REF functions
	 */
	public boolean insertDetailReference(DBOperation dbOP, HttpServletRequest req, String strDtlsIndex, double dAmt) {
		// Writes one split row per team for an expense detail, each holding the team's valid
		// member count and dAmt times that count. Which teams are used depends on the account's
		// is_all flag, reached through the detail row.
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}

		if(strDtlsIndex == null || strDtlsIndex.length() == 0) {
			strErrMsg = "Reference index is missing.";
			return false;
		}
		if(!strDtlsIndex.matches("-?\\d+")) {
			strErrMsg = "Invalid reference index.";
			return false;
		}

		String strSQLQuery = null;
		ResultSet rs = null;
		String strIsAll = null;
		PreparedStatement pstmt = null;

		// is_all is read through the detail's account, so the split follows the account's current
		// distribution setting.
		strSQLQuery = " select is_all from ac_tun_expense_detail "+
			" join ac_tun_expense_name on (ac_tun_expense_detail.expense_name_index = ac_tun_expense_name.expense_name_index) "+
			" where ac_tun_expense_detail.is_valid = 1 and expense_dtls_index = "+strDtlsIndex;
		
		strIsAll = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strIsAll == null) {
			strErrMsg = "Error in getting expense account information.";
			return false;
		}
		try {
			strSQLQuery = " insert into ac_tun_expense_detail_ref (expense_dtls_index, team_index, member_in_team, amount_distributed) "+
				" values ("+strDtlsIndex+", ?, ?, ?) ";		
			// The detail index is fixed in the SQL text while team, count and amount are bound per
			// row, so one prepared statement serves every team.
			pstmt = dbOP.getPreparedStatement(strSQLQuery);

			// With is_all 0 the split is limited to the account's distribution teams. The inner
			// join to the member counts skips any such team without valid members.
			if(strIsAll.equals("0")) {
				strSQLQuery = " select team_index, memCount from ac_tun_expense_distribution "+
					" join ac_tun_expense_detail on (ac_tun_expense_detail.expense_name_index = ac_tun_expense_distribution.expense_name_index) "+
					" join( "+
					"     select team_index as TI, count(team_mem_index) as memCount "+
					"     from ac_tun_team_member where is_valid = 1 group by team_index "+
					" ) as DT on DT.TI = ac_tun_expense_distribution.team_index "+
					" where expense_dtls_index = "+strDtlsIndex;
			}
			else {
				// With is_all set to anything other than 0, the split covers every valid team. The
				// left join keeps teams without members, whose null count gives a null member
				// count and an amount of 0.
				strSQLQuery = " select team_index, memCount from ac_tun_team "+
					" left join( "+
					"      select team_index as TI, count(team_mem_index) as memCount "+
					"      from ac_tun_team_member where is_valid = 1 group by team_index "+
					" ) as DT on DT.TI = ac_tun_team.team_index "+
					" where is_valid = 1 ";
			}
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				pstmt.setString(1, rs.getString(1));  // team index
				pstmt.setString(2, rs.getString(2));  // team mem count
				// getDouble reads a null count as 0, so the amount bound for such a team is 0.
				pstmt.setDouble(3, dAmt * rs.getDouble(2));
				pstmt.executeUpdate();
			}
			rs.close();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";		
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}

		return true;
	}


	/*
	If all, just count all active employee.
	Else, count employee distributed to distribution.
	*/
	public int computeTotalActiveEmployee(DBOperation dbOP, HttpServletRequest req, String strExpenseNameIndex) {
		// Returns the head count that an expense amount is divided by, or -1 with a message on
		// failure. operateOnExpenseAmount checks for -1 before dividing.
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return -1;
		}
		if(strExpenseNameIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return -1;
		}
		if(!strExpenseNameIndex.matches("-?\\d+")) {
			strErrMsg = "Invalid reference index.";
			return -1;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		// The query string variable is reused to hold the account's is_all value.
		strSQLQuery = " select is_all from ac_tun_expense_name where expense_name_index = "+strExpenseNameIndex;
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strSQLQuery == null) {
			strErrMsg = "Error in getting employee count information.";
			return -1;
		}

		try {
			if(strSQLQuery.equals("1")) {
				// Active here means a valid user whose expire_date is empty or not yet past, and
				// who has rows in both pr_emp_sal_schedule and a valid pr_salary_main.
				strSQLQuery = " select count(user_index) from user_table "+
					" where is_valid = 1 and (expire_date is null or expire_date >= '"+WI.getTodaysDate()+"') "+
					" and exists( "+
					"     select user_index from pr_emp_sal_schedule where user_index = user_table.user_index "+
					" ) "+
					" and exists( "+
					"     select user_index from pr_salary_main where is_valid = 1 and user_index = user_table.user_index "+
					" ) ";
				// The same count query runs a second time to read the value once it is known to be
				// non-null.
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null)
					throw new SQLException();
				else 
					return Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery, 0));
			}
			else {
				// Sums the valid member counts of the account's distribution teams, so two teams
				// of 4 and 6 give 10, which matches the member counts insertDetailReference
				// multiplies by.
				strSQLQuery = " select sum(memCount) from ac_tun_expense_distribution "+
					" join ac_tun_team on (ac_tun_team.team_index = ac_tun_expense_distribution.team_index) "+
					" left join(       select team_index as TI, count(team_mem_index) as memCount      from ac_tun_team_member       where is_valid = 1       group by team_index  ) as DT on DT.TI = ac_tun_expense_distribution.team_index "+
					" where is_valid = 1 and expense_name_index = "+strExpenseNameIndex;

				if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null)
					throw new SQLException();
				else 
					return Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery, 0));
			}
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return -1;
		}
	}


	/**
	 * Builds a report of expense splits for one exact period and a chosen set of accounts and
	 * teams. Element 0 is a Vector of the chosen teams, three entries each (team index as Integer,
	 * name, member count). It is followed by five entries per chosen expense detail: detail index,
	 * name index as Integer, name, amount, and a Vector of pairs of team index and amount
	 * distributed.
	 */
	public Vector generateDistributionReport(DBOperation dbOP,
		HttpServletRequest req) {
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";

			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;

		Vector vRetResult = new Vector();
        Vector vTemp = new Vector();
		Vector vTeams = new Vector();
		ResultSet rs = null;
        
        int iTemp = 0, iMaxExpenses = 0, iMaxDistributions = 0;
	
		//dates are mandatory fields.
		String strDateFrom = WI.fillTextValue("date_fr");

		if (strDateFrom.length() == 0) {
			strErrMsg = "Please provide account start date.";

			return null;
		}

		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);

		if (strDateFrom == null) {
			strErrMsg = "Please enter date from in mm/dd/yyyy format.";

			return null;
		}
		strDateFrom = WI.getInsertValueForDB(strDateFrom, true, null);

		String strDateTo = WI.fillTextValue("date_to");

		if (strDateTo.length() == 0) {
			strErrMsg = "Please provide account end date.";

			return null;
		}

		strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);

		if (strDateTo == null) {
			strErrMsg = "Please enter date to in mm/dd/yyyy format.";

			return null;
		}
		strDateTo = WI.getInsertValueForDB(strDateTo, true, null);
        
        //lets check maximum expenses list.
        iMaxExpenses = Integer.parseInt(WI.getStrValue(WI.fillTextValue("exp_count"), "0"));
        // exp_count comes from the page. The checkbox fields read are exp_1 up to exp_(count-1),
        // so an exp_count of 4 reads exp_1, exp_2 and exp_3.
        if(iMaxExpenses == 0){
            strErrMsg = "No expenses list found.";
            return null;
        }
        // The loop stops at the first ticked box, since one is enough to continue.
        for(int i = 1; i < iMaxExpenses; ++i){
            if(WI.fillTextValue("exp_"+i).length() > 0){
                ++iTemp;break;
            }
        }
        if(iTemp == 0){
            strErrMsg = "Please select atleast one expense account.";
            return null;
        }iTemp = 0;
        
        //lets check maximum distributions
        iMaxDistributions = Integer.parseInt(WI.getStrValue(WI.fillTextValue("dist_count"), "0"));
        // iTemp was reset to 0 after the expense check so it can count the dist_ fields, which are
        // read over the same 1 to count-1 range.
        if(iMaxDistributions == 0){
            strErrMsg = "No distribution list found.";
            return null;
        }
        
        for(int i = 1; i < iMaxDistributions; ++i){
            if(WI.fillTextValue("dist_"+i).length() > 0){
                ++iTemp;break;
            }
        }
        if(iTemp == 0){
            strErrMsg = "Please select atleast one distribution.";
            return null;
        }
               
		
        try{
        
            // Periods must match exactly: an entry is included only when its period_fr and
            // period_to equal the two dates given, not when it merely overlaps them.
            strSQLQuery = //get all recorded expense accounts for period
                " select ac_tun_expense_detail.expense_name_index, expense_dtls_index, expense_name, amount "+
                " from ac_tun_expense_detail  "+
                " join ac_tun_expense_name on (ac_tun_expense_name.expense_name_index = ac_tun_expense_detail.expense_name_index) "+
                " where ac_tun_expense_detail.is_valid = 1 "+
                " and expense_period_fr = "+strDateFrom+
                " and expense_period_to = "+strDateTo+
                " order by expense_name ";
             
            rs = dbOP.executeQuery(strSQLQuery);            
            while(rs.next()){                
                // The name index is wrapped as an Integer while the other three columns stay
                // Strings, so vTemp.indexOf with an Integer below can only match the first column
                // of a row, never a name or an amount.
                vTemp.addElement(new Integer(rs.getInt(1)));
                vTemp.addElement(rs.getString(2));
                vTemp.addElement(rs.getString(3));
                vTemp.addElement(rs.getString(4));
            }rs.close();
            
            if(vTemp.size() == 0){
                strErrMsg = "No expense account for period given.";
                return null;
            }
            
            //we create vRetResult info now for each expense account as base record
            Integer iObjTemp = null;
            int iIndexOf = 0;
            for(int i = 1; i < iMaxExpenses; ++i){
                if(WI.fillTextValue("exp_"+i).length() == 0)
                    continue;
                    
                iObjTemp = new Integer(WI.fillTextValue("exp_"+i));
                // indexOf returns the first hit, so if two details of the same account share the
                // period, only the first appears. A ticked account with no detail in the period is
                // skipped.
                iIndexOf = vTemp.indexOf(iObjTemp);
                if(iIndexOf == -1)
                    continue; //this record was not found for user given period.
                
                //we now know that record exists add base information now
                // expense detail index, expense name index, expense name, amount, 
                //vector for amount distributed per team
                vRetResult.addElement(vTemp.elementAt(iIndexOf + 1));
                vRetResult.addElement(vTemp.elementAt(iIndexOf));
                vRetResult.addElement(vTemp.elementAt(iIndexOf +2));
                vRetResult.addElement(vTemp.elementAt(iIndexOf + 3));                
                vRetResult.addElement(null);
            }
            //now check if there are records for expense accounts..
            if(vRetResult.size() == 0){
                strErrMsg = "No result found.";
                return null;
            }
            
            //now get all information from expense_dtls_index for other fields
            strSQLQuery =
                " select team_index, amount_distributed "+
                " from ac_tun_expense_detail_ref where expense_dtls_index = ? ";
            // One prepared statement, bound to each detail index in turn, fetches the split rows.
            PreparedStatement pstmtTemp = dbOP.getPreparedStatement(strSQLQuery);
            // The stride of 5 walks the expense rows. Position i holds the detail index bound to
            // the query, and i+4 receives that detail's pairs of team Integer and amount string.
            for(int i = 0; i < vRetResult.size(); i += 5){
                vTemp = new Vector();
                
                pstmtTemp.setString(1, (String)vRetResult.elementAt(i));
                rs = pstmtTemp.executeQuery();
                while(rs.next()){
                    vTemp.addElement(new Integer(rs.getInt(1)));
                    vTemp.addElement(rs.getString(2));
                }rs.close();
                //add vTemp to vRetResult now at 4th index..
                vRetResult.setElementAt(vTemp, i + 4);
            }
            
            //finally
            vTemp = new Vector();
            // Member counts come from valid memberships through a left join, so a team with none
            // has a null count.
            strSQLQuery =
                " select team_index, team_name, memCount "+
                " from ac_tun_team "+
                " left join( "+
                "       select team_index as TI, count(team_mem_index) as memCount "+
                "       from ac_tun_team_member "+
                "       where is_valid = 1 "+
                "       group by team_index "+
                " ) as DT on DT.TI = ac_tun_team.team_index "+
                " where is_valid = 1 ";
            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vTemp.addElement(new Integer(rs.getInt(1)));
                vTemp.addElement(rs.getString(2));
                vTemp.addElement(rs.getString(3));
            }rs.close(); 
            
            // Only ticked teams that are still valid are kept, matched through an Integer first
            // column as with expenses. Afterwards vTeams is inserted at index 0, which shifts
            // every expense row by one, so callers walk expense rows from index 1 in steps of 5.
            for(int i = 1; i < iMaxDistributions; ++i){
                if(WI.fillTextValue("dist_"+i).length() == 0)
                    continue;
                
                iObjTemp = new Integer(WI.fillTextValue("dist_"+i));
                iIndexOf = vTemp.indexOf(iObjTemp);
                if(iIndexOf == -1)
                    continue;
                
                // The team index is kept as an Integer, so it can be compared directly with the
                // Integer team indexes in each split Vector.
                vTeams.addElement((Integer)vTemp.elementAt(iIndexOf));
                vTeams.addElement(vTemp.elementAt(iIndexOf + 1));
                vTeams.addElement(vTemp.elementAt(iIndexOf + 2));
            }
                
            //insert this information inside vRetResult... and we are done..
            vRetResult.insertElementAt(vTeams, 0);
        }
        catch(SQLException sqlE){
            strErrMsg = "Error in SQL Query.";
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            return null;
        }
            
     return vRetResult;
	}

	/**
     * 1 - add invoice activity
     * 2 - edit invoice activity
     * 3 - show info from ac_tun_sales_activity
     * 4 - show list of info in ac_tun_sales_activity
     * 0 - delete invoice activity
     **/
	public Vector operateOnInvoiceActivities(DBOperation dbOP,
		HttpServletRequest req, int iAction) {
                    // Manages sales activities. 0 soft-deletes an activity that no valid invoice
                    // line or ac_sa_entry row uses, 3 and 4 read one activity or all of them
                    // (index, code, name, ordered by code), and other actions add or update with
                    // code and name each unique.
                    String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
            if(strAuthID == null){
                strErrMsg = "You are logged out. Please login again.";
                return null;
         }

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;

		Vector vRetResult = new Vector();
		String strInfoIndex = WI.fillTextValue("info_index");

		if (iAction == 0) {
			try {
				//check if already used in invoice or SOA entries.
				strSQLQuery =
					" select invoice_index from ac_tun_invoice_dtls where is_valid = 1 and activity_index = " +
					strInfoIndex;
				// Any valid invoice detail line with this activity blocks the delete.
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg =
						"Cannot delete sales activity. Information already used in atleast 1 invoice entry.";

					return null;
				}

				strSQLQuery =
					" select entry_index from ac_sa_entry where is_valid = 1 and activity_index = " +
					strInfoIndex;

				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg =
						"Cannot delete sales activity. Information already used in atleast 1 SOA entry.";

					return null;
				}

				// Soft delete: the activity then drops out of the reads below, which filter on
				// is_valid = 1.
				strSQLQuery =
					" update ac_tun_sales_activity set is_valid = 0 , last_mod_by = " +
					strAuthID + ", last_mod_date = '" + WI.getTodaysDate() + "' " +
					" where activity_index = " + strInfoIndex;

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();
				}
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);

				return null;
			}
			
			return new Vector();
		} else {
			// An empty read, single or list, is reported as no result.
			if ((iAction == 3) || (iAction == 4)) {
				strSQLQuery =
					" select activity_index, activity_code, activity_name  from ac_tun_sales_activity where is_valid = 1 ";
					
				if(iAction == 3)
					strSQLQuery +=  " and activity_index = " + strInfoIndex;

				strSQLQuery += " order by activity_code ";

				try {
					rs = dbOP.executeQuery(strSQLQuery);
					while (rs.next()) {
						vRetResult.addElement(rs.getString(1));
						vRetResult.addElement(rs.getString(2));
						vRetResult.addElement(rs.getString(3));						
					}
					rs.close();
					
					if (vRetResult.size() == 0) {
						strErrMsg = "No result found.";

						return null;
					}				
				} catch (SQLException sqlE) {
					strErrMsg = "Error in SQL Query.";
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);

					return null;
				}
				
				return vRetResult;
			}
		}

		//other operations requires parameters
		String strActivityCode = WI.fillTextValue("activity_code");

		if (strActivityCode.length() == 0) {
			strErrMsg = "Please provide activity code.";

			return null;
		}

		strActivityCode = WI.getInsertValueForDB(strActivityCode, true, null);

		String strActivityName = WI.fillTextValue("activity_name");

		if (strActivityName.length() == 0) {
			strErrMsg = "Please provide activity name.";

			return null;
		}

		strActivityName = WI.getInsertValueForDB(strActivityName, true, null);
		
		// Code and name are each checked against every valid activity.
		strSQLQuery =
			" select activity_index from ac_tun_sales_activity where is_valid = 1 " + " and (activity_code = " +
			strActivityCode + " or activity_name = " + strActivityName + ") ";
		
		// On edit, the activity's own row is left out of the duplicate check.
		if(iAction == 2)
			strSQLQuery += " and activity_index <> " + strInfoIndex;
		
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "Activity code/name already exists.";
			return null;
		}
		// 1 inserts. Any other action that reaches this point updates the activity named by
		// info_index.
		try{
			if(iAction	== 1)//add code here..
				strSQLQuery =
					" insert into ac_tun_sales_activity (activity_code, activity_name, created_by, create_date) "+
					" values ("+strActivityCode+", "+strActivityName+", "+strAuthID+", '"+WI.getTodaysDate()+"') ";
			else //edit code here
				strSQLQuery =
					" update ac_tun_sales_activity set activity_code = " +
					strActivityCode + ", activity_name = " + strActivityName +
					", last_mod_by = " + strAuthID + ", last_mod_date = '" +
					WI.getTodaysDate() + "' " + " where activity_index = " +
					strInfoIndex;
			
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}		
		
	return new Vector();
	}

	/**
     * 1 - add expense name
     * 2 - edit expense name
     * 3 - show expense name
     * 4 - show list of expense names
     * 0 - delete expense name
     **/
	public Vector operateOnExpenseAccount(DBOperation dbOP,
		HttpServletRequest req, int iAction) {
		// Manages expense accounts. 0 invalidates an account with no valid amount entries. 3 and 4
		// read one account or all of them with their encoder and, for accounts not covering all
		// teams, a Vector of distributed team names. Other actions add or update name, period and
		// remarks, with the name unique among valid accounts.
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");

		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";

			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;

		Vector vRetResult = new Vector();
		String strInfoIndex = WI.fillTextValue("info_index");

		if (((iAction == 0) || (iAction == 2) || (iAction == 3))&&(strInfoIndex.length()==0)) {
			strErrMsg = "Reference index is missing. Please try again.";

			return null;
		}

		if (iAction == 0) {
			try {
				// check if information is already in use.
				strSQLQuery =
					" select expense_dtls_index from ac_tun_expense_detail " +
					" where is_valid = 1 and expense_name_index = " + strInfoIndex;

				// An account with a valid amount entry from operateOnExpenseAmount cannot be
				// removed.
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg =
						"Cannot delete expense account info. Information already in use.";

					return null;
				}

				// Only is_valid changes here. The modifier and date columns are not written by
				// this statement.
				strSQLQuery =
					" update ac_tun_expense_name set is_valid = 0 where expense_name_index = " +
					strInfoIndex;

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();
				}
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);

				return null;
			}
			
			return new Vector();
		}
		else if((iAction == 3) || (iAction == 4)){
			try {
                PreparedStatement pstmtGetTeams = null;
                
				// Nine entries per account: index, name, is_all, then valid from, valid to and
				// creation date as MM/DD/YYYY, encoder name, remarks, and a slot that is filled
				// below.
				strSQLQuery = 
                    " select expense_name_index, expense_name, is_all, valid_fr, valid_to, "+
                    " ac_tun_expense_name.create_date, fname, mname, lname, remarks "+
                    " from ac_tun_expense_name "+
                    " join user_table on (user_table.user_index = ac_tun_expense_name.encoded_by)"+
                    " where ac_tun_expense_name.is_valid = 1 ";
				
                if(iAction == 3)
                    strSQLQuery += " and expense_name_index = "+strInfoIndex;
                strSQLQuery += " order by expense_name ";
				
				rs = dbOP.executeQuery(strSQLQuery);
                
				while(rs.next()){
                    vRetResult.addElement(rs.getString(1));
                    vRetResult.addElement(rs.getString(2));
                    vRetResult.addElement(rs.getString(3));
                    vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
                    vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));
                    vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6)));
                    vRetResult.addElement(WebInterface.formatName(rs.getString(7), rs.getString(8), 
                        rs.getString(9), 4));
                    vRetResult.addElement(rs.getString(10));                    
                    vRetResult.addElement(null);            
				}rs.close();
				
				if(vRetResult.size() == 0){
					strErrMsg = "No result found.";
					return null;
				}					

                //get teams involved. make it ready here.
                strSQLQuery = 
                    " select team_name from ac_tun_expense_distribution "+
                    " join ac_tun_team on (ac_tun_team.team_index = ac_tun_expense_distribution.team_index) "+
                    " where is_valid = 1 and expense_name_index = ? ";
                // One prepared statement, bound per account index, reads the distributed team
                // names.
                pstmtGetTeams = dbOP.getPreparedStatement(strSQLQuery);                
                String strIsAll = null;
                Vector vTemp = null;
                // The step of 9 matches the row size. Accounts with is_all 1 keep null in the last
                // slot, and the others get a Vector of team names, which may be empty.
                for(int i = 0; i < vRetResult.size(); i += 9){//load distribution here..
                    vTemp = new Vector();
                    strIsAll = (String)vRetResult.elementAt(i + 2);
                    if(strIsAll.equals("1")){//no need to continue.
                        continue;
                    }
                    
                    pstmtGetTeams.setString(1, (String)vRetResult.elementAt(i));
                    rs = pstmtGetTeams.executeQuery();
                    while(rs.next())
                        vTemp.addElement(rs.getString(1));rs.close();
                    vRetResult.setElementAt(vTemp, i + 8);//put team names in the last slot
                }
				
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);

				return null;
			}

			return vRetResult;
		}

		//other options needs other fields.
		String strRemarks = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("remarks"), null), true, null);

		// Remarks are optional and a blank becomes null before being prepared. The account name
		// and both validity dates are required.
		String strAccountName = WI.fillTextValue("account_name");

		if (strAccountName.length() == 0) {
			strErrMsg = "Please provide expense account name.";

			return null;
		}
		strAccountName = WI.getInsertValueForDB(strAccountName, true, null);

		//dates are mandatory fields.
		String strDateFrom = WI.fillTextValue("date_fr");

		if (strDateFrom.length() == 0) {
			strErrMsg = "Please provide account start date.";

			return null;
		}

		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);
		if (strDateFrom == null) {
			strErrMsg = "Please enter date from in mm/dd/yyyy format.";

			return null;
		}
		strDateFrom = WI.getInsertValueForDB(strDateFrom, true, null);

		String strDateTo = WI.fillTextValue("date_to");

		if (strDateTo.length() == 0) {
			strErrMsg = "Please provide account end date.";

			return null;
		}

		strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);

		if (strDateTo == null) {
			strErrMsg = "Please enter date to in mm/dd/yyyy format.";

			return null;
		}
		strDateTo = WI.getInsertValueForDB(strDateTo, true, null);

		//check if expense name already exists
		strSQLQuery =
			" select expense_name_index from ac_tun_expense_name " +
			" where is_valid = 1 and expense_name = " + strAccountName;

		// On edit, the account's own row is excluded from the unique-name check.
		if (iAction == 2) {
			strSQLQuery += (" and expense_name_index <> " + strInfoIndex);
		}

		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Expense account information already exists.";

			return null;
		}

		try {
			// The insert sets no is_all value. operateOnExpenseDistribution recomputes it whenever
			// teams are added or removed.
			if(iAction == 1)//add code here.
                strSQLQuery = 
                    " insert into ac_tun_expense_name (expense_name, valid_fr, valid_to, "+
                    " create_date, encoded_by, remarks) "+
                    " values ("+strAccountName+", "+strDateFrom+", "+strDateTo+
                    ", '"+WI.getTodaysDate()+"', "+strAuthID+", "+strRemarks+") ";
            else//edit code here.
                strSQLQuery = 
                    " update ac_tun_expense_name set expense_name = "+strAccountName+
                    ", remarks = "+strRemarks+", valid_fr = "+strDateFrom+
                    ", valid_to = "+strDateTo+
                    " where expense_name_index = "+strInfoIndex;
            
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);

			return null;
		}		
		
	return new Vector();
	}
}
