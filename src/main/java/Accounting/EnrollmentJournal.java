package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Builds the accounts receivable journal entries for enrollment, including the
 * tuition entries, and looks up the receivable chart-of-account mappings.
 */
public class EnrollmentJournal {
	private String strErrMsg = null;
	private Vector vErrLog   = null;

	
	public String getErrMsg(){return strErrMsg;}

	public Vector getErrMsgVector() {
		return vErrLog;
	}

	/**
	 * 1st - coa_index.
	 * 2nd - complete code
	 * 3rd - yr_level (basic) or college_index
	 * 4th - course_index (null for basic)
	 */
	public Vector getARInfoAll(DBOperation dbOP, boolean bolIsBasic){
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		ResultSet rs = null;

		if (bolIsBasic)
			strSQLQuery = "select coa_index, complete_code,YR_LEVEL,null from fa_college_coa join ac_coa on (ac_coa.coa_index = fa_college_coa.TF_COA_REF)  where yr_level is not null";
		else
			strSQLQuery = "select coa_index, complete_code,college_index,course_i from fa_college_coa join ac_coa on (ac_coa.coa_index = fa_college_coa.TF_COA_REF)  where yr_level is null";

		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
			}
			rs.close();
		}
		catch(SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			return null;
		}

		return vRetResult;

	}

	public String getARInfoOne(DBOperation dbOP, HttpServletRequest req){
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		String strRetResult = null;
		// request values are put into the query, so only whole numbers are accepted
		if (WI.fillTextValue("yr_level").length()  > 0) {
			if (!WI.fillTextValue("yr_level").matches("-?\\d+")) {
				strErrMsg = "Invalid year level.";
				return null;
			}
			strSQLQuery = "select complete_code from fa_college_coa join ac_coa on (ac_coa.coa_index = fa_college_coa.TF_COA_REF)  where yr_level = "+WI.fillTextValue("yr_level");
		}
		else if (WI.fillTextValue("college").length()  > 0) {
			if (!WI.fillTextValue("college").matches("-?\\d+")) {
				strErrMsg = "Invalid college.";
				return null;
			}
			strSQLQuery = "select complete_code from fa_college_coa join ac_coa on (ac_coa.coa_index = fa_college_coa.TF_COA_REF)  where yr_level is null and college_index = "+WI.fillTextValue("college");
		}
		else if (WI.fillTextValue("course_index").length()  > 0) {
			if (!WI.fillTextValue("course_index").matches("-?\\d+")) {
				strErrMsg = "Invalid course.";
				return null;
			}
			strSQLQuery = "select complete_code from fa_college_coa join ac_coa on (ac_coa.coa_index = fa_college_coa.TF_COA_REF)  where yr_level is null and course_i = "+WI.fillTextValue("course_index");
		}
		else
			return "";

		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				strRetResult = rs.getString(1);
			}
			rs.close();
		}
		catch(SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			return null;
		}

		return strRetResult;

	}
	/**
	 * 1st record, tuition, debit entry, credit entry.
	 * 2nd record, misc debit entry, credit entry.
	 * 3rd record, OC
	 * 4th record, AR hands on.
	 * For post charge, only the other school fee tuition record is returned.
	 */
	public Vector generateARJournal(DBOperation dbOP, HttpServletRequest req){
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		boolean bolIsBasic = WI.fillTextValue("is_basic").equals("1");
		boolean bolIsPostCharge = false;
		if (WI.fillTextValue("is_postcharge").length() > 0)
			bolIsPostCharge = true;

		String strSYFrom = WI.fillTextValue("sy_from");
		String strSemester = WI.fillTextValue("semester");
		if (strSYFrom.length() == 0 || strSemester.length() == 0) {
			strErrMsg = "Please enter sy/term information.";
			return null;
		}
		// sy/term are put into the queries, so only whole numbers are accepted
		if (!strSYFrom.matches("-?\\d+") || !strSemester.matches("-?\\d+")) {
			strErrMsg = "Invalid sy/term information.";
			return null;
		}
		if (checkIfJournalCreated(dbOP, strSYFrom,strSemester, bolIsBasic, null, null, 3, bolIsPostCharge))
			return null;

		String strMapRef = "select prop_val from read_property_file where prop_name = 'AR_MAPPING_PERCOLLEGE'";
		strMapRef  = dbOP.getResultOfAQuery(strMapRef, 0);
		if(strMapRef == null){
			strErrMsg = "Please set MAP PER COLLEGE or MAP PER COURSE information.";
			return null;
		}
		boolean bolIsMapPerCollege = false;		
		if (strMapRef.equals("1"))
			bolIsMapPerCollege = true;
		if (WI.fillTextValue("is_postcharge").length() == 0) {
		vErrLog = checkIfARDataCorrect(dbOP, req,strSYFrom,strSemester,bolIsBasic, bolIsMapPerCollege);
			if (vErrLog != null) {
				strErrMsg = "Fail to proceed posting of AR. Details listed above.";
				return null;
			}
		}
		if (WI.fillTextValue("is_postcharge").length() > 0) {
			Vector vARTuition = createAROthSchFeeTuition(dbOP, strSYFrom,strSemester,bolIsMapPerCollege, bolIsBasic);
			if (vARTuition == null) return null;
			vRetResult.addElement(vARTuition);

			return vRetResult;
		}

		Vector vARTuition = createARTuition(dbOP, strSYFrom,strSemester,bolIsMapPerCollege, bolIsBasic);
		if (vARTuition == null) return null;
		Vector vARMisc = createARMiscOC(dbOP, strSYFrom,strSemester,bolIsMapPerCollege,"0", bolIsBasic);
		if (vARMisc == null) return null;
		Vector vAROC = createARMiscOC(dbOP, strSYFrom,strSemester,bolIsMapPerCollege,"1", bolIsBasic);
		if (vAROC == null) return null;
		Vector vARHandsOn = createARMiscHandsOn(dbOP, strSYFrom,strSemester,bolIsMapPerCollege,"1", bolIsBasic);
		if (vARHandsOn == null) return null;

		vRetResult.addElement(vARTuition);
		vRetResult.addElement(vARMisc);
		vRetResult.addElement(vAROC);
		vRetResult.addElement(vARHandsOn);

		return vRetResult;

	}

	/**
	 * create the tution amount entry.
	 */
	private Vector createARTuition(DBOperation dbOP, String strSYFrom, String strSemester, boolean bolIsMapPerCollege, boolean bolIsBasic) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		Vector vDebitEntry = new Vector();
		Vector vCreditEntry = new Vector();


		vRetResult.addElement(vDebitEntry);
		vRetResult.addElement(vCreditEntry);
		try
		{
			//if not map per college, choose coa per course to map
			if (bolIsBasic)
				strSQLQuery = "select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(total_tuition) from stud_curriculum_hist "+
						"join FA_COLLEGE_COA on (FA_COLLEGE_COA.YR_LEVEL = stud_curriculum_hist.year_level) "+
						"join ac_coa on (ac_coa.coa_index = TF_COA_REF) "+
						"join fa_fee_history on (fa_fee_history.user_index = stud_curriculum_hist.user_index) "+
						" where fa_fee_history.sy_from = stud_curriculum_hist.sy_from and fa_fee_history.semester = stud_curriculum_hist.semester "+
						" and fa_fee_history.is_valid = 1 and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+
						" and stud_curriculum_hist.is_valid = 1 "+
						" and stud_curriculum_hist.course_index = 0 "+
						" group by coa_index,ac_coa.complete_code, ac_coa.account_name";
			else if (bolIsMapPerCollege)
			strSQLQuery = "select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(total_tuition) from stud_curriculum_hist " +
						"join course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) "+
						"join FA_COLLEGE_COA on (FA_COLLEGE_COA.COLLEGE_INDEX = course_offered.c_index) "+
						"join ac_coa on (ac_coa.coa_index = TF_COA_REF) "+
						"join fa_fee_history on (fa_fee_history.user_index = stud_curriculum_hist.user_index) "+
						" where fa_fee_history.sy_from = stud_curriculum_hist.sy_from and fa_fee_history.semester = stud_curriculum_hist.semester "+
						" and fa_fee_history.is_valid = 1 and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+
						" and stud_curriculum_hist.is_valid = 1 and stud_curriculum_hist.course_index > 0"+
						" group by coa_index,ac_coa.complete_code, ac_coa.account_name";
			else
			strSQLQuery = "select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(total_tuition) from stud_curriculum_hist "+
					"join FA_COLLEGE_COA on (FA_COLLEGE_COA.course_i = stud_curriculum_hist.course_index) "+
					"join ac_coa on (ac_coa.coa_index = TF_COA_REF) "+
					"join fa_fee_history on (fa_fee_history.user_index = stud_curriculum_hist.user_index) "+
					" where fa_fee_history.sy_from = stud_curriculum_hist.sy_from and fa_fee_history.semester = stud_curriculum_hist.semester "+
					" and fa_fee_history.is_valid = 1 and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+
					" and stud_curriculum_hist.is_valid = 1 and stud_curriculum_hist.course_index > 0"+
					" group by coa_index,ac_coa.complete_code, ac_coa.account_name";

			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vDebitEntry.addElement(rs.getString(1));
				vDebitEntry.addElement(rs.getString(2));
				vDebitEntry.addElement(rs.getString(3));
				vDebitEntry.addElement(rs.getString(4));
			}
			rs.close();
			if (vDebitEntry.size() == 0)
			{
				strErrMsg = "No Information created. Reason: Unknown - 01";
				return null;
			}

			//now create the credit entry.
			if (bolIsBasic)
				strSQLQuery = "select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(total_tuition) from stud_curriculum_hist "+
							"join FA_COLLEGE_COA on (FA_COLLEGE_COA.YR_LEVEL = stud_curriculum_hist.year_level) "+
							"join ac_coa on (ac_coa.coa_index = TF_COA_REF_CREDIT) "+
							"join fa_fee_history on (fa_fee_history.user_index = stud_curriculum_hist.user_index) "+
							" where fa_fee_history.sy_from = stud_curriculum_hist.sy_from and fa_fee_history.semester = stud_curriculum_hist.semester "+
							" and fa_fee_history.is_valid = 1 and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+
							" and stud_curriculum_hist.is_valid = 1 "+
							" and stud_curriculum_hist.course_index = 0 "+
							" group by coa_index,ac_coa.complete_code, ac_coa.account_name";
			else if (bolIsMapPerCollege)
				strSQLQuery = "select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(total_tuition) from stud_curriculum_hist " +
							"join course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) "+
							"join FA_COLLEGE_COA on (FA_COLLEGE_COA.COLLEGE_INDEX = course_offered.c_index) "+
							"join ac_coa on (ac_coa.coa_index = TF_COA_REF_CREDIT) "+
							"join fa_fee_history on (fa_fee_history.user_index = stud_curriculum_hist.user_index) "+
							" where fa_fee_history.sy_from = stud_curriculum_hist.sy_from and fa_fee_history.semester = stud_curriculum_hist.semester "+
							" and fa_fee_history.is_valid = 1 and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+
							" and stud_curriculum_hist.is_valid = 1 and stud_curriculum_hist.course_index > 0"+
							" group by coa_index,ac_coa.complete_code, ac_coa.account_name";
			else
			strSQLQuery = "select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(total_tuition) from stud_curriculum_hist "+
					"join FA_COLLEGE_COA on (FA_COLLEGE_COA.course_i = stud_curriculum_hist.course_index) "+
					"join ac_coa on (ac_coa.coa_index = TF_COA_REF_CREDIT) "+
					"join fa_fee_history on (fa_fee_history.user_index = stud_curriculum_hist.user_index) "+
					" where fa_fee_history.sy_from = stud_curriculum_hist.sy_from and fa_fee_history.semester = stud_curriculum_hist.semester "+
					" and fa_fee_history.is_valid = 1 and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+
					" and stud_curriculum_hist.is_valid = 1 and stud_curriculum_hist.course_index > 0"+
					" group by coa_index,ac_coa.complete_code, ac_coa.account_name";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vCreditEntry.addElement(rs.getString(1));
				vCreditEntry.addElement(rs.getString(2));
				vCreditEntry.addElement(rs.getString(3));
				vCreditEntry.addElement(rs.getString(4));
			}
			rs.close();

		}
		catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
		return vRetResult;
	}

}
