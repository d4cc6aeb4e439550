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
        if(iMaxExpenses == 0){
            strErrMsg = "No expenses list found.";
            return null;
        }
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
            PreparedStatement pstmtTemp = dbOP.getPreparedStatement(strSQLQuery);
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
            
            for(int i = 1; i < iMaxDistributions; ++i){
                if(WI.fillTextValue("dist_"+i).length() == 0)
                    continue;
                
                iObjTemp = new Integer(WI.fillTextValue("dist_"+i));
                iIndexOf = vTemp.indexOf(iObjTemp);
                if(iIndexOf == -1)
                    continue;
                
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
		
		strSQLQuery =
			" select activity_index from ac_tun_sales_activity where is_valid = 1 " + " and (activity_code = " +
			strActivityCode + " or activity_name = " + strActivityName + ") ";
		
		if(iAction == 2)
			strSQLQuery += " and activity_index <> " + strInfoIndex;
		
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "Activity code/name already exists.";
			return null;
		}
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

				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg =
						"Cannot delete expense account info. Information already in use.";

					return null;
				}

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
                pstmtGetTeams = dbOP.getPreparedStatement(strSQLQuery);                
                String strIsAll = null;
                Vector vTemp = null;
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

		if (iAction == 2) {
			strSQLQuery += (" and expense_name_index <> " + strInfoIndex);
		}

		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Expense account information already exists.";

			return null;
		}

		try {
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
