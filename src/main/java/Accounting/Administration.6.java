package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.DBOperation;
import utility.WebInterface;

public class Administration {

	private String strErrMsg = null;
	
	private Vector operateOnHandsonMappingNEW(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		String strInfoIndex = WI.fillTextValue("info_index");
		
		if((iAction == 0 || iAction == 2) && strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		if(!isNumericOrEmpty(strInfoIndex)) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		
		if(iAction == 0) {//delete entry. 
			try {
				strSQLQuery = "delete from FA_COLLEGE_MISCOC where MISCOC_COA_INDEX="+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE) {
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				return null;
			}						
			
			return vRetResult;
		}
		
		boolean bolIsBasic = false;
		if(WI.fillTextValue("is_basic").length() > 0) {
			bolIsBasic = true;
		}
		
		int iMapRef = bolIsCOAMapPerCollege(dbOP);
		if(iMapRef == -1) {
			strErrMsg = "Error in Map Reference. Pls set first if mapping is per college or per course.";				
			return null;
		}
	
		
		if(iAction == 3 || iAction == 4) {//means view all
			if(bolIsBasic)
				strSQLQuery = " yr_level is not null";
			else
				strSQLQuery = " yr_level is null";
			
			if(WI.fillTextValue("view_all").length() > 0)
				iAction = 4;
			
			strSQLQuery =  "select MISCOC_COA_INDEX, coa_d.complete_code,coa_d.account_name,college.c_index,college.c_code, "+
			" course_offered.course_index, course_offered.course_code,YR_LEVEL,DISP_ORDER,FEE_NAME_SA,FEE_NAME_DISP, "+
			" coa_c.complete_code,coa_c.account_name from FA_COLLEGE_MISCOC "+
			" left join course_offered on (course_index = course_i) "+
			" left join college on (college.c_index = college_index) "+ 
			" join ac_coa as coa_d ON (coa_d.coa_index = MISCOC_COA_DEBIT) "+
			" join ac_coa as coa_c ON (coa_c.coa_index = MISCOC_COA_CREDIT)  where "+strSQLQuery + " and is_oc = 2 "+
			" order by disp_order,FEE_NAME_SA, course_code, college.c_code, yr_level";
			
			try	{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));//MISCOC_COA_INDEX
					vRetResult.addElement(rs.getString(2));//complete code
					vRetResult.addElement(rs.getString(3));//account_name
					vRetResult.addElement(rs.getString(4));//college_index
					vRetResult.addElement(rs.getString(5));//c_code
					vRetResult.addElement(rs.getString(6));//course_index
					vRetResult.addElement(rs.getString(7));//course_code
					if(rs.getString(8) == null)
						vRetResult.addElement(null);
					else
						vRetResult.addElement(dbOP.getBasicEducationLevel(rs.getInt(8)));//add yr_level
					
					vRetResult.addElement(rs.getString(9));//add disp order
					vRetResult.addElement(rs.getString(10));//FEE_NAME_SA
					vRetResult.addElement(rs.getString(11));//FEE_NAME_DISP
					vRetResult.addElement(rs.getString(12));//2nd complete_code
					vRetResult.addElement(rs.getString(13));//2nd account_name
				}
				rs.close();
				if(vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					vRetResult = null;
				}
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery.";
				return null;
			}						
			
			return vRetResult;
		}
		
			
		
		String strCollegeIndex = WI.fillTextValue("college");
		String strCourseIndex = WI.fillTextValue("course_index");
		String strMapCOADebit = WI.fillTextValue("_coa");
		String strMapCOACredit = WI.fillTextValue("_coa2");
		String strYrLevel = WI.fillTextValue("yr_level");
		
		if (bolIsBasic){
			strCourseIndex = "0";
			if (strYrLevel.length() == 0) {
				strErrMsg = "Please select a grade level";
				return null;
			}
		} else {
			if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0){
				strErrMsg = "Primary source is missing. Please check if all data entered.";
				return null;
			}
		}
		
		String strDispOrder = WI.getStrValue(WI.fillTextValue("disp_order"),"0");
		
		if(!isNumericOrEmpty(strCollegeIndex) || !isNumericOrEmpty(strCourseIndex) ||
			!isNumericOrEmpty(strYrLevel) || !isNumericOrEmpty(strDispOrder)) {
			strErrMsg = "Invalid College/Course Reference, grade level or display order.";
			return null;
		}
		
		if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0 && strYrLevel.length() == 0){
			strErrMsg = "Please enter either College/Course Reference.";
			return null;
		}
		if(strCourseIndex.length() > 0 && strCollegeIndex.length() > 0){
			strErrMsg = "Please enter either college or course.";
			return null;
		}
		
		if(strMapCOADebit.length() == 0){
			strErrMsg = "Debit Chart of account cannot be empty.";
			return null;
		}
		if(strMapCOACredit.length() == 0){
			strErrMsg = "Credit Chart of account cannot be empty.";
			return null;
		}
		
			
		try {
			//check COA if valid and equivalent.
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOADebit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()){
				rs.close();
				strErrMsg = "Debit chart of account :"+WI.fillTextValue("_coa")+" does not belong to non-header type.";
				return null;
			}
			else	
				strMapCOADebit = rs.getString(1);
			rs.close();
			
			//check other credit account.
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOACredit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()){
				rs.close();
				strErrMsg = "Credit chart of account :"+WI.fillTextValue("_coa2")+" does not belong to non-header type.";
				return null;
			}
			else	
				strMapCOACredit = rs.getString(1);
			rs.close();
			
			
			Vector vQueryList = new Vector();
			
			if(iAction == 2) {
				strSQLQuery = "update FA_COLLEGE_MISCOC set MISCOC_COA_DEBIT = "+strMapCOADebit+",MISCOC_COA_CREDIT="+strMapCOACredit+
				",DISP_ORDER = "+strDispOrder+
				" where MISCOC_COA_INDEX="+strInfoIndex;
			}
			else {
				if(bolIsBasic){
					strSQLQuery = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where is_oc = 2 and yr_level = " + WI.getStrValue(strYrLevel,null);
				}
				else {
					if(iMapRef == 0)//check at the course level
						strSQLQuery = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where is_oc=2 and course_i = "+WI.getStrValue(strCourseIndex,null);
					else
						strSQLQuery = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where is_oc = 2 and college_index = "+WI.getStrValue(strCollegeIndex,null);
				}
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strSQLQuery != null){
					strErrMsg = "Fee already mapped.";
					return null;
				}
					
				strSQLQuery = "insert into FA_COLLEGE_MISCOC (college_index, course_i, "+
					"MISCOC_COA_DEBIT,MISCOC_COA_CREDIT,yr_level,FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER, is_oc) values ("+
					WI.getStrValue(strCollegeIndex,null)+","+
					WI.getStrValue(strCourseIndex,null)+","+strMapCOADebit+","+strMapCOACredit+","+
					WI.getStrValue(strYrLevel,null)+",null,null,"+strDispOrder+", 2)";
			}
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			while(vQueryList.size() > 0) {
				dbOP.executeUpdateWithTrans((String)vQueryList.remove(0), null, null, false);
			}
		}
		catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";
			return null;
		}							
		
		return new Vector();
	}
	
	
	/**
	 * cash receipt mapping operations.
	 * iAction 
	 * 0 - remove mapping Entry
	 * 1 - add mapping entry
	 * 2 - edit mapping entry
	 * 3, 4 - view mapping entries
	 * 
	 */
	public Vector operateOnCashReceiptMappingNEW(DBOperation dbOP, HttpServletRequest req, int iAction)  {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
	
        String strInfoIndex = WI.fillTextValue("info_index");
        
        if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
            strErrMsg = "Reference index is missing.";
            return null;
        }
        if(!isNumericOrEmpty(strInfoIndex)) {
            strErrMsg = "Invalid reference index.";
            return null;
        }
        
        if(iAction == 0) {//delete entry. 
            try {
            	strSQLQuery = "delete from FA_COLLEGE_CASHRECEIPT where CR_COA_INDEX="+strInfoIndex;
            	if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
            		throw new SQLException();
            }
            catch(SQLException sqlE) {
            	System.out.println(strSQLQuery);
            	sqlE.printStackTrace();
            	strErrMsg = "Error in SQL Query.";
            	return null;
            }						
           
            return vRetResult;
        }
        
        boolean bolIsBasic = false;
		if(WI.fillTextValue("is_basic").length() > 0) {
			bolIsBasic = true;
		}
	
		if(iAction == 3|| iAction == 4) {//means view all
			strSQLQuery =  "select CR_COA_INDEX, course_code, coa_d.complete_code,coa_d.account_name,coa_c.complete_code,coa_c.account_name, "+
			"college.c_code, course_i, college.c_index,YR_LEVEL from FA_COLLEGE_CASHRECEIPT "+
			" left join course_offered on (course_index = course_i) "+
			" left join college on (college.c_index = college_index) "+ 
			" join ac_coa as coa_d on (coa_d.coa_index = CR_COA_DEBIT) "+
			" join ac_coa as coa_c on (coa_c.coa_index = CR_COA_CREDIT)  "+
			" order by course_code,college.c_code,YR_LEVEL";
			try	{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));//CR_COA_INDEX
					vRetResult.addElement(rs.getString(2));//course_code
					vRetResult.addElement(rs.getString(3));//complete code 1
					vRetResult.addElement(rs.getString(4));//account name 1
					vRetResult.addElement(rs.getString(5));//complete code 2
					vRetResult.addElement(rs.getString(6));//account name 2
					vRetResult.addElement(rs.getString(7));//c_code
					vRetResult.addElement(rs.getString(8));//course_i
					vRetResult.addElement(rs.getString(9));//college_index
					if (rs.getString(10) != null){
						vRetResult.addElement(dbOP.getBasicEducationLevel(rs.getInt(10)));//add yr_level
					} else {
						vRetResult.addElement(rs.getString(10));//YR_LEVEL	
					}
				}
				rs.close();
				if(vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					vRetResult = null;
				}
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery.";
				return null;
			}						
			return vRetResult;
		}
			
			String strCollegeIndex = WI.fillTextValue("college");
			String strCourseIndex = WI.fillTextValue("course_index");
			String strCRDebit = WI.fillTextValue("coa_d");
			String strCRCredit = WI.fillTextValue("coa_c");
			String strYrLevel = WI.fillTextValue("yr_level");
					
			if (bolIsBasic){
				strCourseIndex = "0";
				if (strYrLevel.length() == 0) {
					strErrMsg = "Please select a grade level";
					return null;
				}
			} else {
				if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0){
					strErrMsg = "Primary source is missing. Please check if all data entered.";
					return null;
				}
			}
			
					
			if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0 && strYrLevel.length() == 0){
				strErrMsg = "Please enter either College/Course Reference.";
				return null;
			}
					
			if(!isNumericOrEmpty(strCollegeIndex) || !isNumericOrEmpty(strCourseIndex) ||
				!isNumericOrEmpty(strYrLevel)) {
				strErrMsg = "Invalid College/Course Reference or grade level.";
				return null;
			}
			if(strCRDebit.length() == 0){
				strErrMsg = "CR DEBIT account is missing.";
				return null;
			}
			if(strCRCredit.length() == 0){
				strErrMsg = "CR CREDIT account is missing.";
				return null;
			}
					
					
			try {
				//check COA if valid and equivalent.
				strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strCRDebit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
				rs = dbOP.executeQuery(strSQLQuery);
				if(!rs.next()){
					rs.close();
					strErrMsg = "Chart of account :"+WI.fillTextValue("coa_d")+" does not belong to non-header type.";
					return null;
				}
				else	
					strCRDebit = rs.getString(1);
				rs.close();
				//check other credit account.
				strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strCRCredit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
				rs = dbOP.executeQuery(strSQLQuery);
				if(!rs.next()){
					rs.close();
					strErrMsg = "Chart of account :"+WI.fillTextValue("coa_c")+" does not belong to non-header type.";
					return null;
				}
				else	
					strCRCredit = rs.getString(1);
				rs.close();
						
				if(iAction == 2) {
					strSQLQuery = "update FA_COLLEGE_CASHRECEIPT set CR_COA_DEBIT = "+strCRDebit+", CR_COA_CREDIT="+strCRCredit+
					" where CR_COA_INDEX="+strInfoIndex;
				}
				else {					
					strSQLQuery = "insert into FA_COLLEGE_CASHRECEIPT (college_index, course_i, "+
					"CR_COA_DEBIT,CR_COA_CREDIT, yr_level) values ("+
					WI.getStrValue(strCollegeIndex,null)+","+
					WI.getStrValue(strCourseIndex,null)+","+strCRDebit+","+strCRCredit+", "+
					WI.getStrValue(strYrLevel,null)+")";
				}
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}							
			
			return new Vector();
		}
	
	private boolean isNumericOrEmpty(String strVal) {
		if(strVal == null || strVal.length() == 0)
			return true;
		try {
			Long.parseLong(strVal);
			return true;
		}
		catch(NumberFormatException nfe) {
			return false;
		}
	}
	 
}
