package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.DBOperation;
import utility.WebInterface;

public class Administration {
    private String strErrMsg = null;

    private boolean isInteger(String strVal) {
        try {
            Long.parseLong(strVal);
            return true;
        }
        catch(NumberFormatException nfe) {
            return false;
        }
    }
    public Vector operateOnScholarshipMappingNEW(DBOperation dbOP, HttpServletRequest req, int iAction) {
        String      strSQLQuery  = null;
        ResultSet   rs           = null;
        Vector      vRetResult   = new Vector();
        WebInterface WI = new WebInterface(req);
        String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
        if(strAuthID == null) {
            strErrMsg = "You are already logged out. Please login again.";
            return null;
        }
        String strInfoIndex = WI.fillTextValue("info_index");
        updateScholarshipName(dbOP);
        if((iAction == 0 || iAction == 2) && strInfoIndex.length() ==0) {
            strErrMsg = "Reference index is missing.";
            return null;
        }
        if((iAction == 0 || iAction == 2) && !isInteger(strInfoIndex)) {
            strErrMsg = "Invalid reference index.";
            return null;
        }
        if(iAction == 0) {//delete
            try {              
                strSQLQuery = "delete from FA_COLLEGE_SCHOLARSHIP where SCH_COA_INDEX="+strInfoIndex;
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
        if(WI.fillTextValue("is_basic").length()  > 0)
            bolIsBasic = true;
        
        int iMapRef = bolIsCOAMapPerCollege(dbOP);//0=course, 1=college
        if(iAction == 5 || iAction == 6) {
            strSQLQuery = "select distinct sch_name_ from fa_fee_adjustment where is_valid = 1 order by sch_name_"; 
            if(iMapRef == -1) {
                strErrMsg = "Error in Map Reference. Pls set first if mapping is per college or per course.";
                return null;
            }
            
            if(bolIsBasic)
                strSQLQuery = "select count(*) from bed_level_info";
            else 
            if(iMapRef == 0)
                strSQLQuery = "select count(*) from course_offered where is_valid = 1 and is_offered = 1";
            else
                strSQLQuery = "select count(*) from college where is_del = 0";
            
            int iTotalToMAP = 0;
            strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
            if(strSQLQuery != null)
                iTotalToMAP = Integer.parseInt(strSQLQuery);
            
            if(iTotalToMAP < 1) {
                strErrMsg = "Error in getting max count for course/college.";
                return null;
            }
            
            if(bolIsBasic)
                strSQLQuery = "select SCHOLARSHIP_NAME_SA,count(*) from FA_COLLEGE_SCHOLARSHIP where yr_level is not null group by SCHOLARSHIP_NAME_SA";
            else
                strSQLQuery = "select SCHOLARSHIP_NAME_SA, count(*) from FA_COLLEGE_SCHOLARSHIP where yr_level is null group by SCHOLARSHIP_NAME_SA";
            
            try {
                rs = dbOP.executeQuery(strSQLQuery);
                Vector vExcludeList = new Vector();
                while(rs.next()) {
                    if(rs.getInt(2) >= iTotalToMAP)
                        vExcludeList.addElement(rs.getString(1));
                }
                rs.close();
                
                if(WI.fillTextValue("search_con").length() > 0)
                    return vExcludeList;
            
                if(bolIsBasic)
                    strSQLQuery = "select distinct sch_name_ from FA_FEE_ADJUSTMENT where is_valid = 2 and sch_name_ is not null";
                else    
                    strSQLQuery = "select distinct sch_name_ from FA_FEE_ADJUSTMENT where is_valid = 1 and sch_name_ is not null";
                
                rs = dbOP.executeQuery(strSQLQuery);
                while(rs.next()) {
                    if(vExcludeList.indexOf(rs.getString(1)) > -1)
                        continue;
                    
                    vRetResult.addElement(rs.getString(1));
                }
                rs.close();
            }
            catch (SQLException sqlE) {
                sqlE.printStackTrace();
                System.out.println(strSQLQuery);
                strErrMsg = "Error in SQLQuery.";
                return null;
            }
            return vRetResult;
        }
        
        
        String strSchNameSA = WI.fillTextValue("sch_name_sa");        
        if(iAction == 3 || iAction == 4) { //view .. sa
            if(bolIsBasic)
                strSQLQuery = " yr_level is not null";
            else
                strSQLQuery = " yr_level is null";
            
            if(WI.fillTextValue("view_all").length() > 0)
                iAction = 4;
             
            strSQLQuery = "select SCH_COA_INDEX, coa_d.complete_code,coa_d.account_name"+
                        ",college.c_index,college.c_code, course_offered.course_index, course_offered.course_code"+
                        ",YR_LEVEL,DISP_ORDER,SCHOLARSHIP_NAME_SA,SCHOLARSHIP_MAP_NAME"+
                        ",coa_c.complete_code,coa_c.account_name from FA_COLLEGE_SCHOLARSHIP"+
                        " left join course_offered on (course_index = course_i)"+
                        " left join college on (college.c_index = college_index)"+
                        " join ac_coa as coa_d ON (coa_d.coa_index = SCH_COA_REF)"+
                        " join ac_coa as coa_c ON (coa_c.coa_index = SCH_COA_REF_CREDIT) "+
                        " where "+strSQLQuery;
                       
            
            if(iAction == 4) 
                strSQLQuery += " order by disp_order,SCHOLARSHIP_NAME_SA, course_code, college.c_code, yr_level";
                
            else
                strSQLQuery += " and SCHOLARSHIP_NAME_SA = "+WI.getInsertValueForDB(strSchNameSA, true, null)+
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
                    if (rs.getString(8) == null) {
                        vRetResult.addElement(null);
                    }
                    else {
                        vRetResult.addElement(dbOP.getBasicEducationLevel(rs.getInt(8)));
                    }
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
            catch (SQLException sqlE) {
                sqlE.printStackTrace();
                strErrMsg = "Error in SQLQuery.";
                return null;
            }
            return vRetResult;
        }
        
        
        if(strSchNameSA.length() ==0){
            strErrMsg = "Scholarship Name can't be empty.";
            return null;
        }
        
        String strCollegeIndex  = WI.fillTextValue("college");
        String strCourseIndex   = WI.fillTextValue("course_index");
        String strMapCOADebit   = WI.fillTextValue("_coa");
        String strMapCOACredit  = WI.fillTextValue("_coa2");
        String strYrLevel       = WI.fillTextValue("yr_level");
        
        if(bolIsBasic) {
            strCourseIndex = "0";
            if(strYrLevel.length() == 0) {
                strErrMsg = "Please select a grade level";
                return null;
            }
        }
        else 
        if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0){
            strErrMsg = "Primary source is missing. Please check if all data entered.";
            return null;
        }
        
        String strSchMapName          = WI.fillTextValue("sch_name_map");
        String strDispOrder         = WI.getStrValue(WI.fillTextValue("disp_order"),"0"); 
        
        if(strCourseIndex.length() == 0 && strCollegeIndex.length() == 0 && strYrLevel.length() == 0){
            strErrMsg = "Please enter either College/Course Reference.";
            return null;
        }
        
        if(strCourseIndex.length() > 0 && strCollegeIndex.length()>0){
            strErrMsg = "Please enter either college or course.";
            return null;
        }
        if(strMapCOADebit.length() ==0) {
            strErrMsg = "Debit Chart of account cannot be empty.";
            return null;
        }
        if(strMapCOACredit.length() ==0) {
            strErrMsg = "Credit Chart of account cannot be empty.";
            return null;
        }
        if(strSchMapName.length() ==0 || strDispOrder.length() == 0){
            strErrMsg = "Scholarship display name can't be empty.";
            return null;
        }
        if(!isInteger(strDispOrder)) {
            strErrMsg = "Invalid display order.";
            return null;
        }
        if((strCollegeIndex.length() > 0 && !isInteger(strCollegeIndex)) ||
           (strCourseIndex.length() > 0 && !isInteger(strCourseIndex)) ||
           (strYrLevel.length() > 0 && !isInteger(strYrLevel))) {
            strErrMsg = "Invalid College/Course/Year level reference.";
            return null;
        }
        
        
        try {
            strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOADebit.replace("'", "''")+
                "' and account_type > 0 and is_valid = 1";
            rs = dbOP.executeQuery(strSQLQuery);
            if(!rs.next()){
                rs.close();
                strErrMsg = "Debit chart of account :"+WI.fillTextValue("_coa")+" does not belong to non-header type.";
                return null;
            }
            strMapCOADebit = rs.getString(1);
            rs.close();
            
            strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOACredit.replace("'", "''")+
                "' and account_type > 0 and is_valid = 1";
            rs = dbOP.executeQuery(strSQLQuery);
            if(!rs.next()){
                rs.close();
                strErrMsg = "Credit chart of account :"+WI.fillTextValue("_coa2")+" does not belong to non-header type.";
                return null;
            }
            strMapCOACredit = rs.getString(1);
            rs.close();
            
            Vector vInsQuery = new Vector();
            if(iAction ==2) {
                strSQLQuery = "update FA_COLLEGE_SCHOLARSHIP set SCH_COA_REF = "+strMapCOADebit+
                            ",SCH_COA_REF_CREDIT="+strMapCOACredit+
                            ",SCHOLARSHIP_MAP_NAME = "+WI.getInsertValueForDB(strSchMapName, true, null)+
                            ",DISP_ORDER = "+strDispOrder+
                            " where SCH_COA_INDEX="+strInfoIndex;
            }
            else{
                if(bolIsBasic) 
                    strSQLQuery = "select SCH_COA_INDEX from FA_COLLEGE_SCHOLARSHIP where SCHOLARSHIP_NAME_SA = "+
                                WI.getInsertValueForDB(strSchNameSA, true, null)+
                                " and yr_level = "+WI.getStrValue(strYrLevel, null);
                else
                if(iMapRef == 0)
                    strSQLQuery = "select SCH_COA_INDEX from FA_COLLEGE_SCHOLARSHIP where SCHOLARSHIP_NAME_SA = "+
                                WI.getInsertValueForDB(strSchNameSA, true, null)+
                                " and course_i = "+WI.getStrValue(strCourseIndex, null);
                else
                    strSQLQuery = "select SCH_COA_INDEX from FA_COLLEGE_SCHOLARSHIP where SCHOLARSHIP_NAME_SA = "+
                                WI.getInsertValueForDB(strSchNameSA, true, null)+
                                " and college_index = "+WI.getStrValue(strCollegeIndex, null);
                
                strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);    
                if(strSQLQuery !=null) {
                    strErrMsg = "Scholarship already mapped.";
                    return null;
                }
                
                strSQLQuery = "insert into FA_COLLEGE_SCHOLARSHIP "+
                            "(college_index, course_i, SCH_COA_REF,SCH_COA_REF_CREDIT,yr_level,"+
                            "SCHOLARSHIP_NAME_SA,SCHOLARSHIP_MAP_NAME,DISP_ORDER) values ("+
                            WI.getStrValue(strCollegeIndex, null)+","+
                            WI.getStrValue(strCourseIndex, null)+","+
                            strMapCOADebit+","+strMapCOACredit+","+
                            WI.getStrValue(strYrLevel, null)+","+
                            WI.getInsertValueForDB(strSchNameSA, true, null)+","+
                            WI.getInsertValueForDB(strSchMapName, true, null)+","+strDispOrder+")";

                int iReplicate = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"), "0"));
                if(iReplicate > 0) {                   
                    String strSQLQuery2 = null;
                    for(int i = 0; i <= iReplicate; ++i) {
                        strSchNameSA = WI.fillTextValue("_"+i);
                        if(strSchNameSA.length() == 0)
                            continue;
                        
                        if(bolIsBasic) 
                            strSQLQuery2 = "select SCH_COA_INDEX from FA_COLLEGE_SCHOLARSHIP where SCHOLARSHIP_NAME_SA = "+
                                        WI.getInsertValueForDB(strSchNameSA, true, null)+
                                        " and yr_level = "+WI.getStrValue(strYrLevel, null);
                        else
                        if(iMapRef == 0)
                            strSQLQuery2 = "select SCH_COA_INDEX from FA_COLLEGE_SCHOLARSHIP where SCHOLARSHIP_NAME_SA = "+
                                        WI.getInsertValueForDB(strSchNameSA, true, null)+
                                        " and course_i = "+WI.getStrValue(strCourseIndex, null);
                        else
                            strSQLQuery2 = "select SCH_COA_INDEX from FA_COLLEGE_SCHOLARSHIP where SCHOLARSHIP_NAME_SA = "+
                                        WI.getInsertValueForDB(strSchNameSA, true, null)+
                                        " and college_index = "+WI.getStrValue(strCollegeIndex, null);
                        
                        strSQLQuery2 = dbOP.getResultOfAQuery(strSQLQuery2, 0);    
                        if(strSQLQuery2 !=null) {
                            continue;//already mapped dont add replicate.
                        }
                        
                        strSQLQuery2 = "insert into FA_COLLEGE_SCHOLARSHIP "+
                            "(college_index, course_i, SCH_COA_REF,SCH_COA_REF_CREDIT,yr_level,"+
                            "SCHOLARSHIP_NAME_SA,SCHOLARSHIP_MAP_NAME,DISP_ORDER) values ("+
                            WI.getStrValue(strCollegeIndex, null)+","+
                            WI.getStrValue(strCourseIndex, null)+","+
                            strMapCOADebit+","+strMapCOACredit+","+
                            WI.getStrValue(strYrLevel, null)+","+
                            WI.getInsertValueForDB(strSchNameSA, true, null)+","+
                            WI.getInsertValueForDB(strSchNameSA, true, null)+","+strDispOrder+")";
                        vInsQuery.addElement(strSQLQuery2);
                    }                    
                }
            }
            
            if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
                throw new SQLException();
            
            while(vInsQuery.size() >0) {
                dbOP.executeUpdateWithTrans((String)vInsQuery.remove(0),null , null, false);    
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
}
