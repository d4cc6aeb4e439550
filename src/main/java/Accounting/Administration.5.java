package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.DBOperation;
import utility.WebInterface;

public class Administration {

	private String strErrMsg          = null;
	public Vector operateOnMiscOCMappingNEW(DBOperation dbOP, HttpServletRequest req, int iAction)  {
		String strSQLQuery = null;
		ResultSet rs               = null;
		Vector vRetResult          = new Vector();

		WebInterface WI = new WebInterface(req);

		String strIsOC                   = WI.fillTextValue("is_oc");
		if(strIsOC.equals("2"))//it is hands on.
			return this.operateOnHandsonMappingNEW(dbOP, req, iAction);
		
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");

		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction ==2) ) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		if(strInfoIndex.length() > 0 && !isNumericValue(strInfoIndex)) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		if(strIsOC.length() > 0 && !isNumericValue(strIsOC)) {
			strErrMsg = "Invalid fee type.";
			return null;
		}

		if(iAction == 0) {//delete mapping info.
			 try {
				 strSQLQuery = "delete from FA_COLLEGE_MISCOC where MISCOC_COA_INDEX="+strInfoIndex;

				 if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1)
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
		if(WI.fillTextValue("is_basic").length() > 0)
			bolIsBasic = true;
			
		int iMapRef = bolIsCOAMapPerCollege(dbOP);
		if(iMapRef == -1){
			strErrMsg = "Error in Map Reference. Pls set first if mapping is per college or per course.";
			return null;
		} 

		if(iAction == 5 || iAction == 6){ //fees not yet mapped to every course/college/grade level.
			if(bolIsBasic)
				strSQLQuery = "select count(*) from bed_level_info";
			else{
				if(iMapRef == 0)
					strSQLQuery = "select count(*) from course_offered where is_valid = 1 and is_offered = 1";
				else
					strSQLQuery = "select count(*) from college where is_del = 0";
			}
			int iTotalToMAP = 0;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strSQLQuery != null)
			iTotalToMAP = Integer.parseInt(strSQLQuery);
			if(iTotalToMAP < 1){
				strErrMsg = "Error in getting max count for course/college.";
				return null;
			}
			
			if(bolIsBasic)
				strSQLQuery = "select FEE_NAME_SA,yr_level, count(*) from FA_COLLEGE_MISCOC where yr_level is not null and is_oc = "+strIsOC+
					" group by yr_level,FEE_NAME_SA";
			else
				strSQLQuery = "select FEE_NAME_SA, count(*) from FA_COLLEGE_MISCOC where yr_level is null and is_oc = "+strIsOC+
					" group by FEE_NAME_SA";
				
			try {
				
			rs = dbOP.executeQuery(strSQLQuery);
			Vector vExcludeList = new Vector();
			while (rs.next()){
				if(rs.getInt(2) >= iTotalToMAP)
					vExcludeList.addElement(rs.getString(1));
			}
			rs.close();
			if(WI.fillTextValue("search_con").length() > 0)
				return vExcludeList;
			
			strSQLQuery = "select distinct fee_name from fa_misc_fee where is_valid = 1 and misc_other_charge = "+strIsOC;
			if(bolIsBasic)
				strSQLQuery += " and course_index = 0";
			else
				strSQLQuery += " and course_index > 0";
			
			strSQLQuery += " order by fee_name";
			
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()){
				if(vExcludeList.indexOf(rs.getString(1)) > -1)
					continue;
				vRetResult.addElement(rs.getString(1));
			}
			rs.close();
			}
			catch (SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
			}
			
			return vRetResult;
		}
		String strFeeNameSA              = WI.fillTextValue("fee_name_sa");
		if( (iAction == 3 || iAction == 4)  ) {
			
			if(bolIsBasic)
				strSQLQuery = " yr_level is not null";
			else
				strSQLQuery = " yr_level is null";
			
			if(WI.fillTextValue("view_all").length() > 0)
				iAction = 4;
			
			strSQLQuery = "select MISCOC_COA_INDEX, coa_d.complete_code,coa_d.account_name,college.c_index,college.c_code, course_offered.course_index,"+
						   " course_offered.course_code,YR_LEVEL,DISP_ORDER,FEE_NAME_SA,FEE_NAME_DISP,coa_c.complete_code,coa_c.account_name"+
						   " from FA_COLLEGE_MISCOC"+
						   " left join course_offered on (course_index = course_i)"+
						   " left join college on (college.c_index = college_index)"+
						   " join ac_coa as coa_d ON (coa_d.coa_index = MISCOC_COA_DEBIT)"+
						   " join ac_coa as coa_c ON (coa_c.coa_index = MISCOC_COA_CREDIT)"+
			 			   "  where "+strSQLQuery +" and is_oc = "+strIsOC;
			
			if(iAction == 4)
				strSQLQuery += " order by disp_order,FEE_NAME_SA, course_code, college.c_code, yr_level";
			else
				strSQLQuery += " and FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA, true, null) +
						  " order by disp_order,course_code,college.c_code,YR_LEVEL";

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
					if(rs.getString(8) == null)
						vRetResult.addElement(null);
					else
						vRetResult.addElement(dbOP.getBasicEducationLevel(rs.getInt(8)));
					
					vRetResult.addElement(rs.getString(9));
					vRetResult.addElement(rs.getString(10));
					vRetResult.addElement(rs.getString(11));
					vRetResult.addElement(rs.getString(12));
					vRetResult.addElement(rs.getString(13));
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
		if(strFeeNameSA.length() == 0) {
			strErrMsg = "Fee Name can't be empty.";
			return null;
		}

		String strCollegeIndex     = WI.fillTextValue("college");
		String strCourseIndex      = WI.fillTextValue("course_index");
		
		String strMapCOADebit      = WI.fillTextValue("_coa");
		String strMapCOACredit     = WI.fillTextValue("_coa2");

		String strYrLevel          = WI.fillTextValue("yr_level");
		if(bolIsBasic){
			strCourseIndex = "0";//dont save as null.
			if(strYrLevel.length() == 0){
				strErrMsg = "Please select a grade level";
				return null;
			}
		}
		else {
			if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0) {
				strErrMsg = "Primary source is missing. Please check if all data entered.";
				return null;
			}
		}

		
		String strFeeMapName      = WI.fillTextValue("fee_name_map");
		String strDispOrder       = WI.getStrValue(WI.fillTextValue("disp_order"), "0"); 

		if( (strCollegeIndex.length() > 0 && !isNumericValue(strCollegeIndex)) ||
			(strCourseIndex.length() > 0 && !isNumericValue(strCourseIndex)) ||
			(strYrLevel.length() > 0 && !isNumericValue(strYrLevel)) ) {
			strErrMsg = "Invalid College/Course/Grade level reference.";
			return null;
		}
		if(strDispOrder.length() > 0 && !isNumericValue(strDispOrder)) {
			strErrMsg = "Invalid display order.";
			return null;
		}

		if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0 && strYrLevel.length() == 0) {
			strErrMsg = "Please enter either College/Course Reference.";
			return null;
		}
		if(strCourseIndex.length() > 0 && strCollegeIndex.length() > 0 ) {
			strErrMsg = "Please enter either college or course.";
			return null;
		}

		if(strMapCOADebit.length() == 0) {
			strErrMsg = "Debit Chart of account cannot be empty.";
			return null;
		}
		if(strMapCOACredit.length() == 0) {
			strErrMsg = "Credit Chart of account cannot be empty.";
			return null;
		}

		if(strFeeMapName.length() == 0 || strDispOrder.length() == 0) {
			strErrMsg = "Fee display name can't be empty.";
			return null;
		}

		try {// check chart of accounts are valid
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOADebit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Debit chart of account :"+WI.fillTextValue("_coa") + " does not belong to non-header type.";
				return null;
			}
			strMapCOADebit = rs.getString(1);
			rs.close();

			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOACredit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Credit chart of account :"+WI.fillTextValue("_coa2") + " does not belong to non-header type.";
				return null;
			}
			strMapCOACredit                = rs.getString(1);
			rs.close();

			Vector vQueryList = new Vector();

			if(iAction == 2) {
				strSQLQuery = "update FA_COLLEGE_MISCOC set MISCOC_COA_DEBIT = "+strMapCOADebit+",MISCOC_COA_CREDIT="+strMapCOACredit+
					",FEE_NAME_DISP = "+WI.getInsertValueForDB(strFeeMapName, true, null)+
					",DISP_ORDER = "+strDispOrder+" where MISCOC_COA_INDEX="+strInfoIndex;
			}
			else {
				if(bolIsBasic)
					strSQLQuery = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA, true, null)+
						" and yr_level = "+WI.getStrValue(strYrLevel, null);
				else if(iMapRef == 0)
					strSQLQuery = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA, true, null)+
						" and course_i = "+WI.getStrValue(strCourseIndex, null);
				else
					strSQLQuery = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA, true, null)+
						" and college_index = "+WI.getStrValue(strCollegeIndex, null);
				
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strSQLQuery != null) {
					strErrMsg = "Fee already mapped.";
					return null;
				}

				strSQLQuery = "insert into FA_COLLEGE_MISCOC (college_index, course_i, MISCOC_COA_DEBIT,MISCOC_COA_CREDIT,yr_level,"+
								"FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER, is_oc) values ("+
								WI.getStrValue(strCollegeIndex, null)+","+WI.getStrValue(strCourseIndex, null)+","+
								strMapCOADebit+","+strMapCOACredit+","+
								WI.getStrValue(strYrLevel, null)+","+
								WI.getInsertValueForDB(strFeeNameSA, true, null)+","+
								WI.getInsertValueForDB(strFeeMapName, true, null)+","+strDispOrder+", "+strIsOC+")";
				
				//add more records here.
				if(WI.fillTextValue("copy_all").length() > 0 && strIsOC.equals("1")){//copy all, if other charges.
					String strSQLQuery2 = null;
					Vector vDebitList = new Vector();
					if(bolIsBasic)
						strSQLQuery2 = "select TF_COA_REF,yr_level from fa_college_coa where yr_level is not null and yr_level != "+strYrLevel; 
					else if(iMapRef == 0)
						strSQLQuery2 = "select TF_COA_REF,course_i from fa_college_coa where yr_level is null and  course_i != "+strCourseIndex;
					else
						strSQLQuery2 = "select TF_COA_REF,college_index from fa_college_coa where yr_level is null and  college_index != "+strCollegeIndex;
						
					
					rs = dbOP.executeQuery(strSQLQuery2);
					while(rs.next()) {
						vDebitList.addElement(rs.getString(1));
						vDebitList.addElement(rs.getString(2));//yr level, course index or college index.
					}rs.close();
					
					while(vDebitList.size() > 0) {
						if(bolIsBasic) {
							strSQLQuery2 = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA, true, null)+
								" and yr_level = "+vDebitList.elementAt(1);
							strCollegeIndex = null;
							strCourseIndex = null;
							strYrLevel = (String)vDebitList.elementAt(1);
						}
						else if(iMapRef == 0) {
							strSQLQuery2 = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA, true, null)+
								" and course_i = "+vDebitList.elementAt(1);
							strCollegeIndex = null;
							strCourseIndex = (String)vDebitList.elementAt(1);
							strYrLevel = null;
						}
						else {
							strSQLQuery2 = "select MISCOC_COA_INDEX from FA_COLLEGE_MISCOC where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA, true, null)+
								" and college_index = "+vDebitList.elementAt(1);	
							strCollegeIndex = (String)vDebitList.elementAt(1);
							strCourseIndex = null;
							strYrLevel = null;
						}
						
						strSQLQuery2 = dbOP.getResultOfAQuery(strSQLQuery2, 0);
						if(strSQLQuery2 != null){
							vDebitList.remove(0);vDebitList.remove(0);//debit and reference.
							continue;
						}
						
						strSQLQuery2 = "insert into FA_COLLEGE_MISCOC (college_index, course_i, MISCOC_COA_DEBIT,MISCOC_COA_CREDIT,yr_level,"+
							"FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER, is_oc) values ("+
							WI.getStrValue(strCollegeIndex, null)+","+WI.getStrValue(strCourseIndex, null)+","+
							vDebitList.remove(0)+","+strMapCOACredit+","+
							WI.getStrValue(strYrLevel, null)+","+
							WI.getInsertValueForDB(strFeeNameSA, true, null)+","+
							WI.getInsertValueForDB(strFeeMapName, true, null)+","+strDispOrder+", "+strIsOC+")";
						vDebitList.remove(0);
						vQueryList.addElement(strSQLQuery2);
					}
				}
			}
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1)
				throw new SQLException();
			
			while(vQueryList.size() > 0)
				dbOP.executeUpdateWithTrans((String)vQueryList.remove(0), null, null,false);
			
			
		}
		catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";
			return null;
		}

		return new Vector();
	}

	private boolean isNumericValue(String strVal) {
		return strVal != null && strVal.trim().matches("-?\\d+(\\.\\d+)?");
	}
 
}
