package Accounting.billing;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class BillingTsuneishi extends ConstructSearch{
	

	private String strErrMsg = null;
	

	/*
	 * Expense Account Distribution
	 */
	public Vector operateOnExpenseDistribution(DBOperation dbOP, HttpServletRequest req, int iAction) {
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
				strSQLQuery = " delete from ac_tun_expense_distribution where expense_dis_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				else {
					strSQLQuery = " select count(*) from ac_tun_expense_distribution where expense_name_index = "+strExpenseIndex;
					strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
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

		strSQLQuery = " select expense_dis_index from ac_tun_expense_distribution "+
			" where expense_name_index = "+strExpenseIndex+" and team_index = "+strTeamIndex;
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Team already a part of expense distribution.";
			return null;
		}

		strSQLQuery = " select count(team_mem_index) from ac_tun_team_member where is_valid = 1 and team_index = "+strTeamIndex;
		String strTemp = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strTeamIndex == null || strTemp.equals("0")) {
			strErrMsg = "Cannot add team. Team has no members.";
			return null;
		}

		strSQLQuery = " insert into ac_tun_expense_distribution (expense_name_index, team_index) "+
			" values ("+strExpenseIndex+", "+strTeamIndex+") ";
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			return null;
		}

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
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		String strSQLQuery = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		Vector vRetResult = new Vector();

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

		if(iAction == 2) 
			strSQLQuery += " and expense_dtls_index <> "+strInfoIndex;

		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Error Msg: Conflicting expense period.";
			return null;
		}

		try {
			dbOP.forceAutoCommitToFalse();

			//delete the distribution per account details
			if(iAction == 2) {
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
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
				throw new SQLException();

			if(iAction == 1) {
				strSQLQuery = " select max(expense_dtls_index) from ac_tun_expense_detail "+
					" where is_valid = 1 and encoded_by = "+strAuthID;
				strDtlsIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			}
			else 
				strDtlsIndex = strInfoIndex;

			//add details of account reference
			dTemp /= iTotActiveEmp;
			if(!insertDetailReference(dbOP, req, strDtlsIndex, dTemp))
				throw new SQLException(); 

			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
		}
		catch(SQLException sqlE) {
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
			pstmt = dbOP.getPreparedStatement(strSQLQuery);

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
		
		strSQLQuery = " select is_all from ac_tun_expense_name where expense_name_index = "+strExpenseNameIndex;
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strSQLQuery == null) {
			strErrMsg = "Error in getting employee count information.";
			return -1;
		}

		try {
			if(strSQLQuery.equals("1")) {
				strSQLQuery = " select count(user_index) from user_table "+
					" where is_valid = 1 and (expire_date is null or expire_date >= '"+WI.getTodaysDate()+"') "+
					" and exists( "+
					"     select user_index from pr_emp_sal_schedule where user_index = user_table.user_index "+
					" ) "+
					" and exists( "+
					"     select user_index from pr_salary_main where is_valid = 1 and user_index = user_table.user_index "+
					" ) ";
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null)
					throw new SQLException();
				else 
					return Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery, 0));
			}
			else {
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
}
