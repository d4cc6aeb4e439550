package Accounting.billing;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class BillingTsuneishi extends ConstructSearch {

	private String strErrMsg = null;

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
		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() ==0) {
			strErrMsg = "Reference index is missing. Please login again.";
			return null;
		}
		//the index goes into the SQL text, so only digits are accepted.
		if(!strInfoIndex.matches("\\d*")) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		
		
		if(iAction == 0) {
			try {
				strSQLQuery = "select billing_index from ac_tun_project_billing "+
							"  where is_valid = 1 and project_index = "+strInfoIndex;
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "Cannot delete project. Billing already created for this project.";
					return null;
				}
				
				strSQLQuery = "update ac_tun_project set is_valid = 0, "+
							" last_mod_date = '"+WI.getTodaysDate()+"', "+
							" last_mod_by = "+strAuthID+" where project_index = "+strInfoIndex;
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
		
		
		if(iAction == 3 || iAction == 4) {//list projects.
			strSQLQuery = " select project_index, project_name, project_detail, project_start_date, "+
							" project_end_date, project_lead, fname, mname, lname, id_number "+
							" from ac_tun_project "+
							" join user_table on (user_table.user_index = ac_tun_project.project_lead) "+
							" where ac_tun_project.is_valid = 1 ";
			if(iAction == 3)
				strSQLQuery += " and project_index = "+strInfoIndex;
				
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
		
		strProjLead = dbOP.mapUIDToUIndex(strProjLead);
		if(strProjLead == null) {
			strErrMsg = "User does not exist or is invalidated.";
			return null;
		}
		
		strSQLQuery = "select project_index from ac_tun_project "+
					" where is_valid = 1 and project_name = "+strProjectName;
		if(iAction == 2)
			strSQLQuery += " and project_index <> "+strInfoIndex;
		
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Project information already exists.";
			return null;
		}
		
		try {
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
		if(WI.fillTextValue("force_allow").length() > 0) {
			strSQLQuery = "select team_name from ac_tun_team_member "+
						  "join ac_tun_team on (ac_tun_team.team_index = ac_tun_team_member.team_index) "+
						  "where is_team_lead = 0 and member_index = "+strEmpID
						  + " and ac_tun_team_member.is_valid = 1";
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strSQLQuery != null) {
				strErrMsg = "Already a member of team: "+strSQLQuery+". Employee should be team lead "+
							"in all teams if involved in more than one team.";
				return null;
			}
			strIsTeamLead = "1";
		}
		else {
			strSQLQuery = " select team_mem_index from ac_tun_team_member "+
					" where is_valid = 1  and member_index = "+strEmpID;
			if (!strSchCode.startsWith("CEBUEASY")) 
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "User is already a part of a team.";
					return null;
				}
			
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
	
	
	public int defSearchSize = 20;
	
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
	
	public Vector getTeamInformation(DBOperation dbOP, HttpServletRequest req, String strTeamIndex) {
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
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
	
}
