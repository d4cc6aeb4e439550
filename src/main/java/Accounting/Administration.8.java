package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.DBOperation;
import utility.WebInterface;

public class Administration {
	
	private String strErrMsg= null;

 	public Vector operateOnOthSchFeeNonTuitionMappingNEW(DBOperation dbOP, HttpServletRequest request, int iAction) {
		String strSQLQuery      = null;
		ResultSet rs            = null;
		Vector vRetResult       = new Vector();

		WebInterface WI = new WebInterface(request);

		//get here the user index. 
		String strAuthID = (String)request.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() ==0 ) {
			strErrMsg = "Reference index is missing.";				
			return null;
		}
		//the reference index is written into SQL unquoted, so it must be numeric.
		if((iAction == 0 || iAction == 2) && !strInfoIndex.matches("\\d+")) {
			strErrMsg = "Invalid reference index.";
			return null;
		}

		//delete information..
		if(iAction == 0) {
			try {
				strSQLQuery = "delete from FA_COLLEGE_OTHSCH_FEE where OTHSCH_COA_INDEX="+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)== -1)
					throw new SQLException();
			}catch(SQLException sqlE) {
					System.out.println(strSQLQuery);
					sqlE.printStackTrace();
					strErrMsg = "Error in SQL Query.";
					return null;
			}
			return vRetResult;
		}

		//list all mapped fees..
		if(iAction == 3 || iAction == 4) {
			strSQLQuery = "select OTHSCH_COA_INDEX, coa_d.complete_code,coa_d.account_name,coa_c.complete_code,coa_c.account_name, FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER"+
						" from FA_COLLEGE_OTHSCH_FEE join ac_coa as coa_d on (coa_d.coa_index = OTHSCH_COA_DEBIT)"+
						" join ac_coa as coa_c on (coa_c.coa_index = OTHSCH_COA_CREDIT)  order by fee_name_sa";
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
				if(vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					vRetResult = null;
				}
				return vRetResult;
			}catch(SQLException sqlE) {
					sqlE.printStackTrace();
					strErrMsg = "Error in SQLQuery.";
					return null;
			}
		}

		//now obtain all values..
		String strCRDebit        = WI.fillTextValue("coa_d");
		String strCRCredit       = WI.fillTextValue("coa_c");
		String strFeeNameSA      = WI.fillTextValue("fee_name_sa");
		String strFeeMapName     = WI.fillTextValue("fee_name_map");
		String strDispOrder     = WI.getStrValue(WI.fillTextValue("disp_order"),"0");


		if(strCRDebit.length() == 0) {
			strErrMsg = "DEBIT account is missing.";
			return null;
		}
		if(strCRCredit.length() == 0) {
			strErrMsg = "CREDIT account is missing.";
			return null;
		}

		
		
		if(strFeeMapName.length() == 0 || strDispOrder.length() == 0) {
			strErrMsg = "Fee display name can't be empty.";
			return null;
		}
		if(strFeeNameSA.length() ==0 ) {
			strErrMsg = "Fee Name can't be empty.";
			return null;
		}
		//display order is written into SQL unquoted.
		if(!strDispOrder.matches("-?\\d+")) {
			strErrMsg = "Invalid display order.";
			return null;
		}

		try {
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strCRDebit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Chart of account :"+WI.fillTextValue("coa_d")+" does not belong to non-header type.";
				return null;
			}
			strCRDebit = rs.getString(1);
			rs.close();
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strCRCredit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Chart of account :"+WI.fillTextValue("coa_c")+" does not belong to non-header type.";
				return null;
			}
			strCRCredit = rs.getString(1);
			rs.close();




			if(iAction ==2)
	 			strSQLQuery = "update FA_COLLEGE_OTHSCH_FEE set OTHSCH_COA_DEBIT = "+strCRDebit+", OTHSCH_COA_CREDIT="+strCRCredit+" where OTHSCH_COA_INDEX="+strInfoIndex;
			else {
				strSQLQuery = "select OTHSCH_COA_INDEX from FA_COLLEGE_OTHSCH_FEE where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA,true,null);
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strSQLQuery != null)
				{
					strErrMsg = "Fee already mapped.";
					return null;
				}
			
	 			strSQLQuery = "insert into FA_COLLEGE_OTHSCH_FEE ( OTHSCH_COA_DEBIT,OTHSCH_COA_CREDIT, FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER) values ("+
								strCRDebit+","+strCRCredit+","+WI.getInsertValueForDB(strFeeNameSA,true,null)+","+WI.getInsertValueForDB(strFeeMapName,true,null)+
								","+strDispOrder+")";
			}
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)== -1)
				throw new SQLException();
		}catch (SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		return new Vector();
	}

	public Vector operateOnOthSchFeeTuitionMappingNEW(DBOperation dbOP, HttpServletRequest request, int iAction) {
		String strSQLQuery      = null;
		ResultSet rs            = null;
		Vector vRetResult       = new Vector();

		WebInterface WI = new WebInterface(request);

		//get here the user index.
		String strAuthID = (String)request.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		if((iAction == 0 || iAction == 2) && strInfoIndex.length() ==0 ) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		//the reference index is written into SQL unquoted, so it must be numeric.
		if((iAction == 0 || iAction == 2) && !strInfoIndex.matches("\\d+")) {
			strErrMsg = "Invalid reference index.";
			return null;
		}

		//delete information..
		if(iAction == 0) {
			try {
				strSQLQuery = "delete from FA_COLLEGE_OTHSCH_FEE where OTHSCH_COA_INDEX="+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)== -1)
					throw new SQLException();
			}catch(SQLException sqlE) {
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
		if(iMapRef == -1) {
			strErrMsg = "Error in Map Reference. Pls set first if mapping is per college or per course.";
			return null;
		}

		if(iAction == 5 || iAction == 6) {
			if(bolIsBasic) 
				strSQLQuery = "select count(*) from bed_level_info";
			else if(iMapRef == 0)
				strSQLQuery = "select count(*) from course_offered where is_valid = 1 and is_offered = 1";
			else 
				strSQLQuery = "select count(*) from college where is_del = 0";
				
			int iTotalToMAP = 0;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strSQLQuery != null)
				iTotalToMAP = Integer.parseInt(strSQLQuery);
			if(iTotalToMAP < 1) {
				strErrMsg = "Error in getting max count for course/college.";
				return null;
			}

			if(bolIsBasic) 
					strSQLQuery = "select FEE_NAME_SA,yr_level, count(*) from FA_COLLEGE_OTHSCH_FEE where yr_level is not null"+
							" and exists (select * from FA_OTH_SCH_FEE_TUITION where FEE_NAME_T = fee_name_sa) group by yr_level,FEE_NAME_SA";			
			else
				strSQLQuery = "select FEE_NAME_SA, count(*) from FA_COLLEGE_OTHSCH_FEE where yr_level is null"+
						" and exists (select * from FA_OTH_SCH_FEE_TUITION where FEE_NAME_T = fee_name_sa) group by FEE_NAME_SA";
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				Vector vExcludeList = new Vector();
				while(rs.next()) {
					if(rs.getInt(2) >= iTotalToMAP) //full mapped...
						vExcludeList.addElement(rs.getString(1));
				}
				rs.close();
				if(WI.fillTextValue("search_con").length() > 0)
					return vExcludeList;
				
				strSQLQuery= "select fee_name_t from FA_OTH_SCH_FEE_TUITION order by fee_name_t";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					if(vExcludeList.indexOf(rs.getString(1)) > -1)
						continue;
					
					vRetResult.addElement(rs.getString(1));
				}
				rs.close();
				return vRetResult;
			}
			catch (SQLException sqlE) {
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					strErrMsg = "Error in SQLQuery.";
					return null;
			}
		}

		String strFeeNameSA      = WI.fillTextValue("fee_name_sa");

		if(iAction == 3 || iAction ==4) {
			if(bolIsBasic)
				strSQLQuery = " yr_level is not null";
			else	
				strSQLQuery = " yr_level is null";

			if(WI.fillTextValue("view_all").length() > 0)
				iAction = 4;
			
			strSQLQuery = "select OTHSCH_COA_INDEX, coa_d.complete_code,coa_d.account_name,college.c_index,college.c_code,"+
						" course_offered.course_index, course_offered.course_code,YR_LEVEL,DISP_ORDER,FEE_NAME_SA,FEE_NAME_DISP,coa_c.complete_code,coa_c.account_name"+
						" from FA_COLLEGE_OTHSCH_FEE left join course_offered on (course_index = course_i)"+
						" left join college on (college.c_index = college_index)"+
						" join ac_coa as coa_d ON (coa_d.coa_index = OTHSCH_COA_DEBIT)"+
						" join ac_coa as coa_c ON (coa_c.coa_index = OTHSCH_COA_CREDIT) "+
						" where "+strSQLQuery;
			if(iAction == 4) 
				strSQLQuery += " order by disp_order,FEE_NAME_SA, course_code, college.c_code, yr_level";			
			else	
				strSQLQuery += " and FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA,true,null)+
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
				return vRetResult;
			}catch(SQLException sqlE) {
					sqlE.printStackTrace();
					strErrMsg = "Error in SQLQuery.";
					return null;
			}
		}


		//now obtain all values..
		String strCollegeIndex      = null;
		String strCourseIndex      = null;
		String strMapCOADebit     = null;
		String strMapCOACredit     = null;
		String strFeeMapName     = null;
		String strYrLevel        = null;
		String strDispOrder      = null;
		if(iAction !=3 && iAction !=4)
		{
			if(strFeeNameSA.length() ==0 ) {
				strErrMsg = "Fee Name can't be empty.";
				return null;
			}
			strCollegeIndex = WI.fillTextValue("college");
			strCourseIndex     = WI.fillTextValue("course_index");
			strMapCOADebit     = WI.fillTextValue("_coa");
			strMapCOACredit      = WI.fillTextValue("_coa2");
			strYrLevel       = WI.fillTextValue("yr_level");
			if(bolIsBasic) {
				strCourseIndex = "0";
				if(strYrLevel.length() == 0) {
					strErrMsg = "Please select a grade level";
					return null;
				}
			}else if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0) {
				strErrMsg = "Primary source is missing. Please check if all data entered.";
				return null;
			}


			strFeeMapName    = WI.fillTextValue("fee_name_map");
			strDispOrder     = WI.getStrValue(WI.fillTextValue("disp_order"),"0");



			if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0 && strYrLevel.length() == 0) {
				strErrMsg = "Please enter either College/Course Reference.";
				return null;
			}
			if(strCourseIndex.length() > 0 && strCollegeIndex.length() > 0) {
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
			//these values are written into SQL unquoted, so they must be numeric.
			if((strCollegeIndex.length() > 0 && !strCollegeIndex.matches("\\d+")) ||
				(strCourseIndex.length() > 0 && !strCourseIndex.matches("\\d+")) ||
				(strYrLevel.length() > 0 && !strYrLevel.matches("\\d+")) ||
				!strDispOrder.matches("-?\\d+")) {
				strErrMsg = "Invalid reference value.";
				return null;
			}
		}

		try {

		strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOADebit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Debit chart of account :"+WI.fillTextValue("_coa")+" does not belong to non-header type.";
				return null;
			}
			strMapCOADebit = rs.getString(1);
			rs.close();
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOACredit.replace("'", "''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next()) {
				rs.close();
				strErrMsg = "Credit chart of account :"+WI.fillTextValue("_coa2")+" does not belong to non-header type.";
				return null;
			}
			strMapCOACredit = rs.getString(1);
			rs.close();

			if(iAction ==2)
				strSQLQuery = "update FA_COLLEGE_OTHSCH_FEE set OTHSCH_COA_DEBIT = "+strMapCOADebit+
						", OTHSCH_COA_CREDIT="+strMapCOACredit+",FEE_NAME_DISP = "+WI.getInsertValueForDB(strFeeMapName,true,null)+
						",DISP_ORDER = "+strDispOrder+" where OTHSCH_COA_INDEX="+strInfoIndex;
			else	
			{
				
				strSQLQuery = "select OTHSCH_COA_INDEX from FA_COLLEGE_OTHSCH_FEE where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA,true,null)+
							  " and ";
				if(bolIsBasic)
					strSQLQuery += "yr_level = "+WI.getStrValue(strYrLevel,null);
				else if(iMapRef == 0)//per course
					strSQLQuery += "course_i = "+WI.getStrValue(strCourseIndex,null);
				else
					strSQLQuery += "college_index = "+WI.getStrValue(strCollegeIndex,null);
					
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strSQLQuery != null)
				{
					strErrMsg = "Fee already mapped.";
					return null;
				}

	 			strSQLQuery = "insert into FA_COLLEGE_OTHSCH_FEE (college_index, course_i, OTHSCH_COA_DEBIT,OTHSCH_COA_CREDIT,yr_level,FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER) values ("+
								WI.getStrValue(strCollegeIndex,null)+","+WI.getStrValue(strCourseIndex,null)+","+strMapCOADebit+","+strMapCOACredit+","+WI.getStrValue(strYrLevel,null)+","+WI.getInsertValueForDB(strFeeNameSA,true,null)+","+
								WI.getInsertValueForDB(strFeeMapName,true,null)+
								","+strDispOrder+")";
			}
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)== -1)
				throw new SQLException();
		}catch (SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		return new Vector();
	}
	

}
