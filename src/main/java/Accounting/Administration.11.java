package Accounting;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.DBOperation;
import utility.WebInterface;

public class Administration{
	private String strErrMsg = null;//to store error message.
	
	private boolean isNumber(String strVal) {
		if(strVal == null)
			return false;
		try {
			new java.math.BigDecimal(strVal);
			return true;
		}
		catch(NumberFormatException nfe) {
			return false;
		}
	}
	
	public Vector operateOnAdvancedEnrollmentMap(DBOperation dbOP, HttpServletRequest req, int iAction) 
	{
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector vRetResult  = new Vector();//return result.
		
		WebInterface WI = new WebInterface(req); 
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		//remove information
		if(iAction == 0) {
			String strInfoIndex = WI.fillTextValue("info_index");
			if(strInfoIndex.length() == 0) {
				strErrMsg = "Reference index is missing.";
				return null;
			}
			if(!isNumber(strInfoIndex)) {
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
			strSQLQuery = "delete from FA_COLLEGE_ADVANCE_ENROLLMENT where COA_INDEX = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) {
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
			return new Vector();
		}
		
		if(iAction == 4) {//view information. 
			strSQLQuery = "select FA_COLLEGE_ADVANCE_ENROLLMENT.COA_INDEX, ac_coa.complete_code, ac_coa.account_name from FA_COLLEGE_ADVANCE_ENROLLMENT join ac_coa on (ac_coa.coa_index = FA_COLLEGE_ADVANCE_ENROLLMENT.coa_index) ";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
				}
				rs.close();
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQLQuery.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			if(vRetResult.size() != 0)
				return vRetResult;
			strErrMsg = "No Result found.";
			return null;
		}//end of view information
		//rest does nothing but add to the table. 
		String strMapCOA = WI.fillTextValue("coa_");
		if(strMapCOA.length() == 0) {
			strErrMsg = "Please enter chart of account for advanced enorllment entry.";
			return null;
		}
		
		try {
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOA.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Chart of account :"+WI.fillTextValue("coa_")+" does not belong to non-header type.";
				return null;
			}
			strMapCOA = rs.getString(1);
			rs.close();
			
			//only one entry is allowed.
			strSQLQuery = "select count(*) from FA_COLLEGE_ADVANCE_ENROLLMENT";
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			if(rs.getInt(1) > 0) {
				strErrMsg = "Advanced Enrollment Chart of Account is already set."; 
				rs.close();
				return null;
			}
			rs.close();
			
			strSQLQuery = "insert into FA_COLLEGE_ADVANCE_ENROLLMENT (COA_INDEX) values ("+strMapCOA+")";
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1)
				throw new SQLException();
		}
		catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}
	
	
	/**
	operateOnBalanceSheetPage1 
	0 - delete page1
	1/2 - save page 1
	3/4 - view page 1 
	**/
	public Vector operateOnBalanceSheetPage1(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector vRetResult  = new Vector();//return result.
		
		WebInterface WI = new WebInterface(req); 
		String strAuthID  = (String)req.getSession(false).getAttribute("userIndex");
		String strInfoIndex = WI.fillTextValue("info_index");
		
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2 || iAction == 3)) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isNumber(strInfoIndex)) {
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		//remove information
		if(iAction == 0) {
			strSQLQuery = "select count(*) from AC_SET_BS_SUB where bs_main_index = "+strInfoIndex;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(!strSQLQuery.equals("0")) {
				strErrMsg = "Failed to delete. Please delete the sub entries. Click on Update to view the sub entries.";
				return null;
			}
			strSQLQuery = "update AC_SET_BS_MAIN set is_valid = 0,last_mod_by="+strAuthID+",last_mod_date='"+WI.getTodaysDate()+"' where BS_MAIN_INDEX = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) {
				strErrMsg = "Error in removing information. Please try again.";
				System.out.println(strSQLQuery);
				return null;
			}
			return vRetResult;
		}
		//view /update information block, just returning information
		if(iAction == 3 || iAction == 4) {
			strSQLQuery = "select BS_MAIN_INDEX,CF_NAME,SG_ORDER,AC_SET_BS_MAIN.SG_INDEX,SG_ITEM_ORDER,SG_ITEM_NAME,AC_SET_BS_SUB_PRELOAD.SG_NAME,AC_SET_BS_MAIN.COA_CF FROM AC_SET_BS_MAIN join AC_SET_BS_SUB_PRELOAD on (SG_PRELOAD_INDEX=SG_INDEX) join AC_COA_CF on (AC_COA_CF.coa_cf = AC_SET_BS_MAIN.coa_cf)  where is_valid = 1 ";
			if(iAction == 3)//view
				strSQLQuery += " and BS_MAIN_INDEX="+strInfoIndex;
			strSQLQuery += " order by AC_SET_BS_MAIN.COA_CF,SG_ORDER,SG_ITEM_ORDER";
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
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
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			if(vRetResult.size() != 0)
				return vRetResult;
			strErrMsg = "No result found.";
			return null;
		}
		//rest does nothing but add to the table. 
		String strCOACF  = WI.fillTextValue("coa_cf");
		String strSGOrder = WI.fillTextValue("sg_order");
		String strSGIndex = WI.fillTextValue("sg_index");
		String strSGItemOrder = WI.fillTextValue("sg_item_order");
		String strSGItemName  = WI.fillTextValue("sg_item_name");
		
		if(strSGIndex.length() == 0) {
			strErrMsg = "Please create sub-group information.";
			return null;
		}
		if(!isNumber(strCOACF) || !isNumber(strSGOrder) || !isNumber(strSGIndex) || !isNumber(strSGItemOrder)) {
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		strSGItemName = WI.getInsertValueForDB(strSGItemName, true, null);
		
		strSQLQuery = "select BS_MAIN_INDEX from AC_SET_BS_MAIN where COA_CF = "+strCOACF+" and SG_INDEX="+strSGIndex+
						" and (sg_item_name is null or SG_ITEM_NAME = "+strSGItemName+") and is_valid = 1";
		if(iAction == 2)
			strSQLQuery += " and BS_MAIN_INDEX <>"+strInfoIndex;//ignore self. 
		
		try {
		rs = dbOP.executeQuery(strSQLQuery);
		if(rs.next()) {
			rs.close();
			strErrMsg = "System failure. Entry exists.";
			return null;
		}
		rs.close();
		
		if(iAction == 1)
			strSQLQuery = "insert into AC_SET_BS_MAIN (COA_CF,SG_ORDER,SG_INDEX,SG_ITEM_ORDER,SG_ITEM_NAME,CREATE_DATE,ENCODED_BY) values ("+
					strCOACF+","+strSGOrder+","+strSGIndex+","+strSGItemOrder+","+strSGItemName+",'"+WI.getTodaysDate()+"',"+strAuthID+")";
		else 
		strSQLQuery = "update AC_SET_BS_MAIN set COA_CF="+strCOACF+",SG_ORDER="+strSGOrder+",SG_INDEX="+strSGIndex+
		",SG_ITEM_ORDER="+strSGItemOrder+",SG_ITEM_NAME="+strSGItemName+",LAST_MOD_DATE='"+WI.getTodaysDate()+"',LAST_MOD_BY="+
		strAuthID+" where bs_main_index="+strInfoIndex;
		
		if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) 
			throw new SQLException();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	/**
	operateOnBalanceSheetPage2 
	0 - delete page2
	1/2 - save information
	3/4 - view information
	**/
	public Vector operateOnBalanceSheetPage2(DBOperation dbOP, HttpServletRequest req, String strBSIndex,int iAction){
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector vRetResult  = new Vector();//return result.
		
		WebInterface WI = new WebInterface(req); 
		String strAuthID  = (String)req.getSession(false).getAttribute("userIndex");
		String strInfoIndex = WI.fillTextValue("info_index");
		
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2 || iAction == 3)) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		
		if(strBSIndex.length() == 0) {
			strErrMsg = "Main balance sheet reference is missing.";
			return null;
		}
		
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isNumber(strInfoIndex)) {
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		if(iAction != 0 && !isNumber(strBSIndex)) {
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		
		if(iAction == 0) {
			strSQLQuery = "delete from AC_SET_BS_SUB where BS_SUB_INDEX = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) {
				strErrMsg = "Error in removing information. Please try again.";
				System.out.println(strSQLQuery);
				return null;
			}
			strSQLQuery = "delete from AC_SET_BS_SUB_COA where BS_SUB_INDEX="+strInfoIndex;
			dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false);
			return vRetResult;
		}
		
		//view /update information block, just returning information
		if(iAction == 3 || iAction == 4) {
			strSQLQuery = "select coa_cf,sg_index from AC_SET_BS_MAIN where BS_MAIN_INDEX="+strBSIndex;
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				String strCOACF = rs.getString(1);
				String strGSIndex = rs.getString(2);
				rs.close();
				
				strSQLQuery = "select BS_SUB_INDEX,ITEM_NAME,IS_ADD,COA_LIST,SG_ITEM_NAME,AC_SET_BS_MAIN.BS_MAIN_INDEX from AC_SET_BS_SUB join AC_SET_BS_MAIN on (AC_SET_BS_MAIN.BS_MAIN_INDEX=AC_SET_BS_SUB.BS_MAIN_INDEX) where COA_CF="+strCOACF+" and sg_index="+strGSIndex;
				if(iAction == 3)//view
					strSQLQuery += " and BS_SUB_INDEX="+strInfoIndex;
				strSQLQuery += " order by SG_ITEM_ORDER,ITEM_ORDER,BS_SUB_INDEX";
				
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
				}
				rs.close();
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			if(vRetResult.size() != 0)
				return vRetResult;
			strErrMsg = "No result found.";
			return null;
		}
		//rest does nothing but add to the table. 
		String strItemName  = WI.fillTextValue("item_name");
		String strItemOrder = WI.fillTextValue("item_order");
		String strIsAdd  = WI.fillTextValue("is_add");
		String strCOAList = WI.fillTextValue("coa_list");
		String strMainBSIndex = WI.fillTextValue("bs_sub_ref");
		Vector vCOAList = null;
		
		strItemName = WI.getInsertValueForDB(strItemName, true, null);
		if(strItemOrder.length() == 0) 
			strItemOrder = "1";
		if(!isNumber(strItemOrder) || !isNumber(strIsAdd) || !isNumber(strMainBSIndex)) {
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		
		if(strCOAList.length() == 0) {
			strErrMsg = "Please enter Chart of account information.";
			return null;
		}
		
		strSQLQuery = "select BS_SUB_INDEX from AC_SET_BS_SUB where BS_MAIN_INDEX = "+strBSIndex+" and (ITEM_NAME is null or item_name="+strItemName+")";
		try {
			if(iAction == 2)
				strSQLQuery += " and BS_SUB_INDEX <>"+strInfoIndex;//ignore self. 
			rs = dbOP.executeQuery(strSQLQuery);
		if(rs.next()) {
			rs.close();
			strErrMsg = "System failure. Entry exists.";
			return null;
		}
		rs.close();
		
		vCOAList = CommonUtil.convertCSVToVector(strCOAList);
		if(vCOAList.size() == 0) {
			strErrMsg = "Chart of account must be in csv format.";
			return null;
		}
		strSQLQuery = "'"+((String)vCOAList.remove(0)).replace("'", "''")+"'";
		while(vCOAList.size() > 0) {
			strSQLQuery += ",'"+((String)vCOAList.remove(0)).replace("'", "''")+"'";
		}
		strSQLQuery = "select coa_index from ac_coa where complete_code in ("+strSQLQuery+")";
		rs = dbOP.executeQuery(strSQLQuery);
		while(rs.next()) {
			if(vCOAList.indexOf(rs.getString(1)) == -1)//skip duplicates. 
				vCOAList.addElement(rs.getString(1));
		}
		rs.close();
		
		dbOP.forceAutoCommitToFalse();
		if(iAction == 1)
			strSQLQuery = "insert into AC_SET_BS_SUB (BS_MAIN_INDEX,ITEM_NAME,ITEM_ORDER,IS_ADD,COA_LIST, CREATE_DATE,ENCODED_BY) values ("+
					strMainBSIndex+","+strItemName+","+strItemOrder+","+strIsAdd+",'"+strCOAList.replace("'", "''")+"','"+WI.getTodaysDate()+"',"+strAuthID+")";
		else
			strSQLQuery = "update AC_SET_BS_SUB set bs_main_index="+strMainBSIndex+",ITEM_NAME="+strItemName+",ITEM_ORDER="+strItemOrder+
						",IS_ADD="+strIsAdd+",coa_list='"+strCOAList.replace("'", "''")+"' where BS_SUB_INDEX="+strInfoIndex;
		
		if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) 
			throw new SQLException();
		
		if(iAction == 1) {//get newly created information. 
			strSQLQuery = "select BS_SUB_INDEX from AC_SET_BS_SUB where BS_MAIN_INDEX = "+strMainBSIndex+" and (item_name is null or ITEM_NAME="+strItemName+")";
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			strInfoIndex = rs.getString(1);
			rs.close();
		}
		
		//save all COA under single reference
		strSQLQuery = "delete from AC_SET_BS_SUB_COA where BS_SUB_INDEX = "+strInfoIndex;
		dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false);
		
		strSQLQuery = "insert into AC_SET_BS_SUB_COA (BS_SUB_INDEX,COA_INDEX) values ("+strInfoIndex+",?)";
		PreparedStatement pstmt =dbOP.getPreparedStatement(strSQLQuery);
		
		while(vCOAList.size() > 0) {
			pstmt.setString(1,(String)vCOAList.remove(0));
			pstmt.addBatch();
		}
		pstmt.executeBatch();
		dbOP.commitOP();
		}
		catch(SQLException sqlE) {
			dbOP.rollbackOP();
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
}
