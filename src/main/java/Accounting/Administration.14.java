package Accounting;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.DBOperation;
import utility.WebInterface;

public class Administration { 
	
	private String strErrMsg = null;
	
	//operation [0=remove exclusion, 4=list excluded, other=exclude]
	public Vector operateOnExcludeCOABalanceForward(DBOperation dbOP, HttpServletRequest req,int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}	
		
		//remove, edit and view need the reference index.
		String strInfoIndex = WI.fillTextValue("info_index");
		if((iAction == 0 || iAction ==2 ||iAction == 3) && strInfoIndex.length() == 0){
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
				
		if(iAction == 0){
			if(!strInfoIndex.matches("\\d+")){
				strErrMsg = "Invalid reference index.";
				return null;
			}
			dbOP.executeUpdateWithTrans("update ac_coa set EXCLUDE_IN_BALANCE_FORWARD =0 where coa_index = "+strInfoIndex, null, null, false);
			return new Vector();
		}
		
		
		if(iAction == 4){
			strSQLQuery = "select coa_index,COMPLETE_CODE,ACCOUNT_NAME, CF_NAME,ACCOUNT_CODE_INT from ac_coa "+
							" join ac_coa_cf on (ac_coa_cf.COA_CF = ac_coa.coa_cf)"+
							" where EXCLUDE_IN_BALANCE_FORWARD = 1 "+
							" order by ac_coa.coa_cf,ACCOUNT_CODE_INT";

			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
				}
				rs.close();
								
				if(vRetResult.size() != 0)
					return vRetResult;
				else{
					strErrMsg = "No result found.";
					return null;
				}
			}
			catch (SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;

			}				
			
		}

		
			//read COA information..
			String strCOA = WI.fillTextValue("coa");
			String strCOAIndex = null;
			String strCOACF = null;
			
			if(strCOA.length() == 0){
				strErrMsg = "Please enter chart of account.";
				return null;
			}

			//get internal coa code: the second character of the code is dropped.
			String strCOAInt = String.valueOf(strCOA.charAt(0)) + strCOA.substring(2);

			strSQLQuery = "select COA_INDEX,coa_cf from AC_COA where (ACCOUNT_CODE_INT = ?"+
							" OR COMPLETE_CODE=?) and is_valid = 1";
		try{
		PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
		pstmt.setString(1, strCOAInt);
		pstmt.setString(2, strCOA);
		rs = pstmt.executeQuery();
		
		if(rs.next()){
			strCOAIndex = rs.getString(1);
			strCOACF  = rs.getString(2);
		}
		rs.close();
		
		if(strCOAIndex == null){
			strErrMsg = "Chart of account is not found in Database.";
			return null;
		}

		//check if COA CF is forwardable or not.
		strSQLQuery = "select IS_BALANCE_FORWARD from ac_coa_cf where coa_cf = " + strCOACF;
		rs = dbOP.executeQuery(strSQLQuery);
		rs.next();
		if(rs.getInt(1) == 0){
			rs.close();
			strErrMsg = "This Chart of account belong to category that does not forward balance. So by default it is not forwarding balance.";
			return null;
		}
		rs.close();
			strSQLQuery = "update ac_coa set EXCLUDE_IN_BALANCE_FORWARD = 1 where coa_index = "+strCOAIndex;

		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			throw new SQLException();
		}
		catch(SQLException sqlE){
		
			sqlE.printStackTrace();
			strErrMsg = "Error in SQL Query. ";
			System.out.println(strSQLQuery);
			return null;
		}
			
		
		
		return new Vector();
	}
	
	//operation [0=remove sundry setting, 4=list sundry accounts, other=set selected accounts as sundry]
	public Vector opeateOnSundryAccountSetting(DBOperation dbOP, HttpServletRequest req,int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		if(req.getSession(false).getAttribute("userIndex") == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		if(iAction == 0){
			
			int iMaxCount = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"), "0"));
			if(iMaxCount == 0){
				strErrMsg = "No listing found.";
				return null;
			}			
			
			String strInfoIndex = null;
			try{
				int iCount = 0;
				int iSelected = 0;
				PreparedStatement pstmt = 
					dbOP.getPreparedStatement("update ac_coa set IS_SUNDRY = 0,sundry_name=null where coa_index = ?");
				for(int i = 0 ; i < iMaxCount; i++){
					strInfoIndex = WI.fillTextValue("info_index_"+i);
					if(strInfoIndex.length() != 0){
						++iSelected;
						pstmt.setString(1, strInfoIndex);
						iCount += pstmt.executeUpdate();
					}
				}
				if(iSelected == 0){
					strErrMsg = "Please select atleast one record to delete.";
					return null;
				}
				strErrMsg = "Total record deleted : "+iCount;
				return null;
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			
			}
		}
		
		
		if(iAction == 4){
			strSQLQuery = "select COA_INDEX,COMPLETE_CODE, ACCOUNT_NAME, sundry_name from ac_coa " +
						 	" where is_valid = 1 and is_active = 1 and IS_SUNDRY = 1 "+
							" order by sundry_name, COMPLETE_CODE_INT";
							
			try{
			 rs = dbOP.executeQuery(strSQLQuery);
			 while(rs.next()){
			 	vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
			 }
			 rs.close();
			 
			 if(vRetResult.size() != 0)
			 	return vRetResult;
			 else{
			 	strErrMsg = "No sundry account found.";
				return null;
			 }
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			
			}
		}
		
		
		String strCOAIndex = null;
		String strSundryName = WI.getInsertValueForDB(WI.fillTextValue("sundry_name"),true, null);
		
		if(strSundryName == null){
			strErrMsg = "Please enter sundry name.";
			return null;
		}

		PreparedStatement pstmtIns = null;
		
		int iMaxCount = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp_"), "0"));
		if(iMaxCount == 0){
			strErrMsg = "No listing found.";
			return null;
		}		
		int iSelected = 0;
		int iCount = 0;
		int iRowUpdated = 0;

		try{
			strSQLQuery = "update ac_coa set is_sundry = 1,sundry_name="+strSundryName+
							" where coa_index = ? and is_valid =1";
			pstmtIns = dbOP.getPreparedStatement(strSQLQuery);
			for(int i = 0 ; i < iMaxCount; i++){
				strCOAIndex = WI.fillTextValue("save_"+i);
				if(strCOAIndex.length() != 0){
					++iSelected;
					pstmtIns.setString(1, strCOAIndex);
					iRowUpdated = pstmtIns.executeUpdate();
					if(iRowUpdated > 0)
						++iCount;
				}
			}
			if(iSelected == 0){
				strErrMsg = "Please select atleast one record to delete.";
				return null;
			}
			strErrMsg = "Total record deleted : "+iCount;
			return null;
		}	
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		
		}
	}
	
	//operation [0=remove, 4=list, other=add]
	public Vector operateOnJVCDAuth(DBOperation dbOP,	HttpServletRequest req, int iAction) {
		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}	

		if(iAction == 0){
			String strInfoIndex = WI.fillTextValue("info_index");
			if(strInfoIndex.length() == 0){
				strErrMsg = "Reference index is missing.";
				return null;
			}
			if(!strInfoIndex.matches("\\d+")){
				strErrMsg = "Invalid reference index.";
				return null;
			}
			strSQLQuery = "delete from ac_jvcd_authentication where jvcd_auth_index = "+strInfoIndex;
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				strErrMsg = "Error in deleting. Please try again.";
				System.out.println(strSQLQuery);
				return null;
			}
			else
				return vRetResult;
			
		}	

		if(iAction == 4){
			strSQLQuery = "select jvcd_auth_index, user_table.user_index, id_number, fname, mname, lname,jv_cd_type " +
							" from ac_jvcd_authentication " +
							" join user_table on (user_table.user_index = ac_jvcd_authentication.user_index) "+
							" order by lname,JV_CD_TYPE ";

			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(WebInterface.formatName(rs.getString(4), rs.getString(5), rs.getString(6),4));
					vRetResult.addElement(rs.getString(7));
				}
				rs.close();
					if(vRetResult.size() != 0){
						return vRetResult;
					}
					else{
						strErrMsg = "No Result Found.";
						return null;
					}
				}
				catch(SQLException sqlE){
					strErrMsg = "Error in SQLQuery.";
					System.out.println(strSQLQuery);
					sqlE.printStackTrace();
					return null;
				}
			
		}
		
		String strEmpID = WI.fillTextValue("emp_id");
		String strEmpIndex = dbOP.mapUIDToUIndex(strEmpID, -1);
		if(strEmpIndex == null){
			strErrMsg = "Employee ID not found.";
			return null;
		}
		
		String strJVCDType = WI.fillTextValue("jv_cd_type");
		if(!strJVCDType.matches("\\d+")){
			strErrMsg = "Error in SQLQuery. Failed to create.";
			return null;
		}
		
		if(strJVCDType.equals("0")) // we are restricting for every transaction.
			strSQLQuery = "select JVCD_AUTH_INDEX from AC_JVCD_AUTHENTICATION where user_index = "+strEmpIndex;
		else{
			strSQLQuery = "select JVCD_AUTH_INDEX from AC_JVCD_AUTHENTICATION where user_index = "+strEmpIndex+
							" and (JV_CD_TYPE = 0 or JV_CD_TYPE = "+strJVCDType+")";
		}
			if(dbOP.getResultOfAQuery(strSQLQuery,0) != null){
				strErrMsg = "Failed to create. Duplicate entry found.";
				return null;
			}
		strSQLQuery = "insert into AC_JVCD_AUTHENTICATION (user_index, JV_CD_TYPE) "+
							" values ("+strEmpIndex+","+strJVCDType+")";
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
			strErrMsg = "Error in SQLQuery. Failed to create.";
			return null;
		}
		return vRetResult;
	}
	
	
	public boolean bolIsRestricted(DBOperation dbOP, String strEmpIndex,String strJVCDType){
		
		//check if JVCD Type is restricted. 
		String strSQLQuery = "select JVCD_AUTH_INDEX from AC_JVCD_AUTHENTICATION where user_index ="+strEmpIndex+	
								" and JV_CD_TYPE in (0,"+strJVCDType+")";
		if(dbOP.getResultOfAQuery(strSQLQuery,0) != null){
			return true;
		}
		return false;
	}

	public int bolIsCOAMapPerCollege(DBOperation dbOP) {
		String strMapRef = "select prop_val from read_property_file where prop_name = 'AR_MAPPING_PERCOLLEGE'";
		strMapRef = dbOP.getResultOfAQuery(strMapRef,0);
		if(strMapRef == null){
			strErrMsg = "Please set MAP PER COLLEGE or MAP PER COURSE information.";
			return -1;
		}
		
		return Integer.parseInt(strMapRef);

	}
}
