package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.DBOperation;
import utility.WebInterface;

public class Administration {
    private String strErrMsg = null;

    /**
     * iAction 3, 4 - list | 0 - delete | 1 - add , 2- edit
     */
    public Vector operateOnCollegeTFCOAMappingNEW(DBOperation dbOP,HttpServletRequest req,int iAction) {
        String strSQLQuery = null;
        ResultSet rs = null;

        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);
        String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
        if(strAuthID == null){
            strErrMsg = "You are already logged out. Please login again.";
            return null;
        }

        String strInfoIndex = WI.fillTextValue("info_index");
        if((iAction == 0 || iAction == 2 || iAction ==3) && strInfoIndex.length() ==0){
            strErrMsg = "Reference index is missing.";
            return null;
        }
        if((iAction == 0 || iAction == 2) && !isIndexValue(strInfoIndex)){
            strErrMsg = "Invalid reference index.";
            return null;
        }

        if(iAction == 0) {
            try{
                strSQLQuery = "delete from FA_COLLEGE_COA where COL_COA_INDEX="+strInfoIndex;
                if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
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
        //if basic education is selected.
        if(WI.fillTextValue("is_basic").length()> 0)
            bolIsBasic = true;

        //list here.
        if(iAction ==3 || iAction ==4) {
            strSQLQuery = "select COL_COA_INDEX, course_code, tf_coa.complete_code,tf_coa.account_name,tf_c.complete_code,tf_c.account_name, "+
                            "college.c_code, course_i, college.c_index,YR_LEVEL from FA_COLLEGE_COA left join course_offered "+
                            "on (course_index = course_i) left join college on (college.c_index = college_index) join ac_coa as tf_coa on "+
                            "(tf_coa.coa_index = TF_COA_REF) join ac_coa as tf_c on (tf_c.coa_index = TF_COA_REF_CREDIT)  order by course_code,college.c_code,YR_LEVEL";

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
                    vRetResult.addElement(rs.getString(9));

                    if(rs.getString(8) != null && rs.getString(8).equals("0") && rs.getString(10) != null ) {
                        //do actual value lookup.. //show the basic education level..
                        vRetResult.addElement(dbOP.getBasicEducationLevel(rs.getInt(10)));
                    }
                    else
                        vRetResult.addElement(rs.getString(10));
                }//end of wile loop
                rs.close();
            }
            catch(SQLException sqlE) {
                sqlE.printStackTrace();
                strErrMsg = "Error in SQLQuery.";
                return null;
            }

            if(vRetResult.size() ==0){ //notify not found.
                strErrMsg = "No result found.";
                vRetResult = null;
            }
            return vRetResult;
        }

        //add or edit here
            String strCollegeIndex = WI.fillTextValue("college");
                String strCourseIndex = WI.fillTextValue("course_index");
            String strTFCoa = WI.fillTextValue("tf_coa");
            String strTFCCoa = WI.fillTextValue("tfc_coa");
            String strYrLevel = WI.fillTextValue("yr_level");

            if(!bolIsBasic) {
                if(strCourseIndex.length() ==0 && strCollegeIndex.length() ==0) {
                    strErrMsg = "Primary source is missing. Please check if all data entered.";
                    return null;
                }
            }
            else {
                strCourseIndex = "0"; //basic education.
                if(strYrLevel.length() ==0) {
                    strErrMsg = "Please select a grade level";
                    return null;
                }

            }
        if(strCourseIndex.length() ==0 && strCollegeIndex.length() ==0 && strYrLevel.length() ==0) {
            strErrMsg = "Please enter either College/Course Reference.";
             return null;
        }
        if(strTFCoa.length() == 0) {
            strErrMsg = "Tuition Fee DEBIT account is missing.";
            return null;
        }
        if(strTFCCoa.length() == 0) {
            strErrMsg = "Tuition Fee CREDIT account is missing.";
            return null;
        }


            try {
                strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strTFCoa.replace("'", "''") +"'  and account_type > 0 and is_valid = 1";
                rs = dbOP.executeQuery(strSQLQuery);
                if(rs.next())
                    strTFCoa = rs.getString(1);
                else {
                    rs.close();
                    strErrMsg = "Chart of account :"+WI.fillTextValue("tf_coa")+ " does not belong to non-header type.";
                    return null;
                }
                rs.close();

                strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strTFCCoa.replace("'", "''") + "' and account_type > 0 and is_valid = 1";
                rs = dbOP.executeQuery(strSQLQuery);
                if(rs.next())         
                    strTFCCoa = rs.getString(1);
                else {
                    rs.close();
                    strErrMsg = "Chart of account :"+WI.fillTextValue("tfc_coa")+ " does not belong to non-header type.";
                    return null;
                }
                rs.close();



                if(iAction ==2){
                    strSQLQuery = "update FA_COLLEGE_COA set TF_COA_REF = "+strTFCoa+
                            ", TF_COA_REF_CREDIT="+strTFCCoa+" where COL_COA_INDEX="+strInfoIndex;
                }
                else {
                    if((strCollegeIndex.length() > 0 && !isIndexValue(strCollegeIndex)) ||
                            (strCourseIndex.length() > 0 && !isIndexValue(strCourseIndex)) ||
                            (strYrLevel.length() > 0 && !isIndexValue(strYrLevel))) {
                        strErrMsg = "Invalid College/Course Reference.";
                        return null;
                    }
                    strSQLQuery = "insert into FA_COLLEGE_COA (college_index, course_i, TF_COA_REF,TF_COA_REF_CREDIT, yr_level) values ("+
                            WI.getStrValue(strCollegeIndex,null)+","+WI.getStrValue(strCourseIndex,null)+","+
                            strTFCoa+","+strTFCCoa+", "+WI.getStrValue(strYrLevel,null)+")";
                }

                if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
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

    private boolean isIndexValue(String strValue) {
        if(strValue == null || strValue.length() == 0)
            return false;
        for(int i = 0; i < strValue.length(); ++i) {
            char c = strValue.charAt(i);
            if(c < '0' || c > '9')
                return false;
        }
        return true;
    }
}
