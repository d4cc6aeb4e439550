package Accounting.billing;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class BillingTsuneishi extends ConstructSearch {

	
	public int defSearchSize = 20;
	private String strErrMsg = null;
	
	/**
	 * @return the strErrMsg
	 */
	public String getErrMsg() {
		return strErrMsg;
	}
	
	/**
	 * search invoice numbers - for ajax
	**/
	public String ajaxSearchInvoiceNo(DBOperation dbOP, HttpServletRequest req){
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		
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
			while(rs.next()){
				bolWithResult = true;
				//build string.. 
				strBuf.append("<tr onclick='updateInvoiceNo(\""+rs.getString(1)+"\",\""+ConversionTable.replaceString(rs.getString(3),"'",
				"\"+String.fromCharCode(39)+\"")+"\")'>");
				strBuf.append("<td class='thinborder' width='35%'>");
				strBuf.append(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
				strBuf.append("</td>");		
				strBuf.append("<td class='thinborder' width='65%'>");
				strBuf.append(rs.getString(3));
				strBuf.append("</td>");				
				strBuf.append("</tr>");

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
	 * search billing numbers - for ajax
	**/
	public String ajaxSearchBillingNo(DBOperation dbOP, HttpServletRequest req){
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		
		String strBillNo  = WI.getInsertValueForDB(WI.fillTextValue("bill_no")+"%", true,null);
		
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
				strBuf.append("<tr onclick='updateBillNo(\""+rs.getString(1)+"\",\""+ConversionTable.replaceString(rs.getString(2),"'",
				"\"+String.fromCharCode(39)+\"")+"\")'>");
				strBuf.append("<td class='thinborder' width='35%'>");
				strBuf.append(rs.getString(2));
				strBuf.append("</td>");		
				strBuf.append("<td class='thinborder' width='65%'>");
				strBuf.append(rs.getString(3));
				strBuf.append("</td>");				
				strBuf.append("</tr>");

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
	
	public Vector getBillingPayments(DBOperation dbOP, HttpServletRequest req, String strBillingIndex) {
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
		
		
		strSQLQuery = " select payment_index, billing_index, or_number, date_paid, payment_amount, currency_code, tot_amt_paid "+
						" from customer_payment "+
						" left join currency on (customer_payment.currency_index = currency.currency_index) "+
						" where customer_payment.is_valid = 1 "+
						" and customer_payment.is_del = 0 "+
						" and billing_index = ? ";
						
		try {
			pstmt = dbOP.getPreparedStatement(strSQLQuery);
			pstmt.setString(1, strBillingIndex);
			rs = pstmt.executeQuery();
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(WI.formatDate(rs.getDate(4), 6));
				vRetResult.addElement(CommonUtil.formatFloat(rs.getString(5), true));
				vRetResult.addElement(rs.getString(6));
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
				
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if(strJumpTo.equals("0"))
			strJumpTo = "1";
			
		if(WI.fillTextValue("view_all").length() > 0 || WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;
			
		//construct the condition here. 
		String strCon = null;
		String[] astrFieldName = {"fname","mname","lname"};
		String[] astrFieldValue = {ConversionTable.replaceString(WI.fillTextValue("first_name"), "'","''"),
			ConversionTable.replaceString(WI.fillTextValue("middle_name"), "'","''"),
			ConversionTable.replaceString(WI.fillTextValue("last_name"), "'","''")
		};
		String[] astrCon = {WI.fillTextValue("first_name_con"), WI.fillTextValue("middle_name_con"), WI.fillTextValue("last_name_con")};
		
		boolean[] abolIsString = {true,true,true};
		
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);		
		if(strCon== null) 
			return null;
		
		//end of condition construction
		
		strSQLQuery = " select team_index, team_name, null "+
			" from ac_tun_team where is_valid = 1 ";
		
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
				
			pstmt = dbOP.getPreparedStatement(strSQLQuery);
			for(int i =0; i < vRetResult.size(); i+=3) {
				vMembers = new Vector();
				pstmt.setString(1, (String)vRetResult.elementAt(i));
				
				rs = pstmt.executeQuery();
				while(rs.next()) {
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
			
		if(WI.fillTextValue("view_all").length() > 0 || WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;
		
		//construct the condition here. 
		String strCon = null;
		String[] astrFieldName = {"project_name","id_number"};
		String[] astrFieldValue = {ConversionTable.replaceString(WI.fillTextValue("project_name"), "'","''"),
			ConversionTable.replaceString(WI.fillTextValue("emp_id"), "'","''")
			};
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
		
		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		if(strSortCon.length() == 0) 
			strSortCon = " order by project_name ";
		
		String strStartDateFrom = WI.fillTextValue("start_date_fr");
		String strStartDateTo = WI.fillTextValue("start_date_to");
		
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
						
		strSQLQuery = " select project_index, project_name, project_detail, project_start_date,  "+
					  " project_end_date, project_lead, fname, mname, lname "+
					  " from ac_tun_project "+
					  " join user_table on (user_table.user_index = ac_tun_project.project_lead) "+
					  " where ac_tun_project.is_valid = 1 "+strCon+strStartExtraCon+strEndExtraCon+strSortCon;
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
}
