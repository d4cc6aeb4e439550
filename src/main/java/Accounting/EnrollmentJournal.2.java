package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import utility.DBOperation;

public class EnrollmentJournal {	
	private String strErrMsg = null;

	private static String toSQLNumber(String strValue) {
		if (strValue == null)
			return null;
		return Long.toString(Long.parseLong(strValue.trim()));
	}

	private Vector createARMiscHandsOn(DBOperation dbOP, String strSYFrom,
			String strSemester, boolean bolIsMapPerCollege,
			String strIsOC,
			boolean bolIsBasic) {
		String strSQLQuery = null;
		java.sql.ResultSet rs = null;

		Vector vRetResult = new Vector();
		Vector vDebitEntry = new Vector();
		Vector vCreditEntry = new Vector();
		vRetResult.addElement(vDebitEntry);
		vRetResult.addElement(vCreditEntry);

		try {
			strSYFrom = toSQLNumber(strSYFrom);
			strSemester = toSQLNumber(strSemester);
			// get all debit
			if (bolIsBasic)
				strSQLQuery = "select coa_index,ac_coa.complete_code, "
								+ "ac_coa.account_name, sum(total_handson) "
								+ "from stud_curriculum_hist "
								+ "join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.YR_LEVEL = stud_curriculum_hist.year_level) "
								+ "join ac_coa on (ac_coa.coa_index = MISCOC_COA_DEBIT) "
								+ "join fa_fee_history on (fa_fee_history.user_index = stud_curriculum_hist.user_index) "
								+ " where fa_fee_history.sy_from = stud_curriculum_hist.sy_from and fa_fee_history.semester = stud_curriculum_hist.semester "
								+ " and stud_curriculum_hist.sy_from = "
								+ strSYFrom
								+ " and stud_curriculum_hist.semester = "
								+ strSemester
								+ " and stud_curriculum_hist.is_valid = 1 "
								+ " and stud_curriculum_hist.course_index = 0 "
								+ " and FA_COLLEGE_MISCOC.is_oc = 2 group by coa_index,ac_coa.complete_code, ac_coa.account_name";
			else if (bolIsMapPerCollege) // by college
				strSQLQuery = "select coa_index,ac_coa.complete_code, "
								+ "ac_coa.account_name, sum(total_handson) "
								+ "from stud_curriculum_hist "
								+ "join course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) "
								+ "join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.COLLEGE_INDEX = course_offered.c_index) "
								+ "join ac_coa on (ac_coa.coa_index = MISCOC_COA_DEBIT) "
								+ "join fa_fee_history on (fa_fee_history.user_index = stud_curriculum_hist.user_index) "
								+ " where fa_fee_history.sy_from = stud_curriculum_hist.sy_from and fa_fee_history.semester = stud_curriculum_hist.semester "
								+ " and stud_curriculum_hist.sy_from = "
								+ strSYFrom
								+ " and stud_curriculum_hist.semester = "
								+ strSemester
								+ " and stud_curriculum_hist.is_valid = 1 and stud_curriculum_hist.course_index > 0"
								+ " and FA_COLLEGE_MISCOC.is_oc = 2 group by coa_index,ac_coa.complete_code, ac_coa.account_name";
			else
				// by course
				strSQLQuery = "select coa_index,ac_coa.complete_code, "
								+ "ac_coa.account_name, sum(total_handson) "
								+ "from stud_curriculum_hist "
								+ "join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.COURSE_I = course_index) "
								+ "join ac_coa on (ac_coa.coa_index = MISCOC_COA_DEBIT) "
								+ "join fa_fee_history on (fa_fee_history.user_index = stud_curriculum_hist.user_index) "
								+ " where fa_fee_history.sy_from = stud_curriculum_hist.sy_from and fa_fee_history.semester = stud_curriculum_hist.semester "
								+ " and stud_curriculum_hist.sy_from = "
								+ strSYFrom
								+ " and stud_curriculum_hist.semester = "
								+ strSemester
								+ " and stud_curriculum_hist.is_valid = 1 and stud_curriculum_hist.course_index > 0"
								+ " and FA_COLLEGE_MISCOC.is_oc = 2 group by coa_index,ac_coa.complete_code, ac_coa.account_name";

			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				if (rs.getDouble(4) == 0)
					continue;
				vDebitEntry.addElement(rs.getString(1));// coa_index
				vDebitEntry.addElement(rs.getString(2));// complete_code
				vDebitEntry.addElement(rs.getString(3));// account_name
				vDebitEntry.addElement(rs.getString(4));// total handson
			}
			rs.close();

			// now get all credit
			if (bolIsBasic)
				strSQLQuery = "select coa_index,ac_coa.complete_code, "
								+ "ac_coa.account_name, sum(total_handson) "
								+ "from stud_curriculum_hist "
								+ "join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.YR_LEVEL = stud_curriculum_hist.year_level) "
								+ "join ac_coa on (ac_coa.coa_index = MISCOC_COA_CREDIT) "
								+ "join fa_fee_history on (fa_fee_history.user_index = stud_curriculum_hist.user_index) "
								+ " where fa_fee_history.sy_from = stud_curriculum_hist.sy_from and fa_fee_history.semester = stud_curriculum_hist.semester "
								+ " and stud_curriculum_hist.sy_from = "
								+ strSYFrom
								+ " and stud_curriculum_hist.semester = "
								+ strSemester
								+ " and stud_curriculum_hist.is_valid = 1 "
								+ " and stud_curriculum_hist.course_index = 0 "
								+ " and FA_COLLEGE_MISCOC.is_oc = 2 group by coa_index,ac_coa.complete_code, ac_coa.account_name";
			else if (bolIsMapPerCollege) // by college
				strSQLQuery = "select coa_index,ac_coa.complete_code, "
								+ "ac_coa.account_name, sum(total_handson) "
								+ "from stud_curriculum_hist "
								+ "join course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) "
								+ "join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.COLLEGE_INDEX = course_offered.c_index) "
								+ "join ac_coa on (ac_coa.coa_index = MISCOC_COA_CREDIT) "
								+ "join fa_fee_history on (fa_fee_history.user_index = stud_curriculum_hist.user_index) "
								+ " where fa_fee_history.sy_from = stud_curriculum_hist.sy_from and fa_fee_history.semester = stud_curriculum_hist.semester "
								+ " and stud_curriculum_hist.sy_from = "
								+ strSYFrom
								+ " and stud_curriculum_hist.semester = "
								+ strSemester
								+ " and stud_curriculum_hist.is_valid = 1 and stud_curriculum_hist.course_index > 0"
								+ " and FA_COLLEGE_MISCOC.is_oc = 2 group by coa_index,ac_coa.complete_code, ac_coa.account_name";
			else
				// by course
				strSQLQuery = "select coa_index,ac_coa.complete_code, "
								+ "ac_coa.account_name, sum(total_handson) "
								+ "from stud_curriculum_hist "
								+ "join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.COURSE_I = course_index) "
								+ "join ac_coa on (ac_coa.coa_index = MISCOC_COA_CREDIT) "
								+ "join fa_fee_history on (fa_fee_history.user_index = stud_curriculum_hist.user_index) "
								+ " where fa_fee_history.sy_from = stud_curriculum_hist.sy_from and fa_fee_history.semester = stud_curriculum_hist.semester "
								+ " and stud_curriculum_hist.sy_from = "
								+ strSYFrom
								+ " and stud_curriculum_hist.semester = "
								+ strSemester
								+ " and stud_curriculum_hist.is_valid = 1 and stud_curriculum_hist.course_index > 0"
								+ " and FA_COLLEGE_MISCOC.is_oc = 2 group by coa_index,ac_coa.complete_code, ac_coa.account_name";

			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				if (rs.getDouble(4) == 0)
					continue;
				vCreditEntry.addElement(rs.getString(1));// coa_index
				vCreditEntry.addElement(rs.getString(2));// complete_code
				vCreditEntry.addElement(rs.getString(3));// account_name
				vCreditEntry.addElement(rs.getString(4));// total handson
			}
			rs.close();
			return vRetResult;
		} catch (NumberFormatException nfE) {
			strErrMsg = "Invalid school year or semester.";
			return null;
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}

	private Vector createARMiscOC(DBOperation dbOP,
			String strSYFrom,
			String strSemester,boolean bolIsMapPerCollege,
			String strIsOC
			, boolean bolIsBasic) {
		String strSQLQuery = null;
		java.sql.ResultSet rs = null;

		Vector vRetResult = new Vector();
		Vector vDebitEntry = new Vector();
		Vector vCreditEntry = new Vector();
		vRetResult.addElement(vDebitEntry);
		vRetResult.addElement(vCreditEntry);
		try {
			strSYFrom = toSQLNumber(strSYFrom);
			strSemester = toSQLNumber(strSemester);
			strIsOC = toSQLNumber(strIsOC);
			// get all debit
			if (bolIsBasic)
				strSQLQuery = "select coa_index,ac_coa.complete_code, "
						+ "ac_coa.account_name, sum(fee_amount) "
						+ "from stud_curriculum_hist "
						+ "join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.YR_LEVEL = stud_curriculum_hist.year_level) "
						+ "join ac_coa on (ac_coa.coa_index = MISCOC_COA_DEBIT) "
						+ "join fa_fee_history_misc on (fa_fee_history_misc.user_index = stud_curriculum_hist.user_index) "
						+ 
						" and FA_COLLEGE_MISCOC.FEE_NAME_SA = fa_fee_history_misc.fee_name_ "
								+ " where fa_fee_history_misc.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_misc.semester = stud_curriculum_hist.semester "
								+ " and stud_curriculum_hist.sy_from = "
								+ strSYFrom
								+ " and stud_curriculum_hist.semester = "
								+ strSemester
								+ " and stud_curriculum_hist.is_valid = 1 "
								+ " and stud_curriculum_hist.course_index = 0 "
										+ " and fa_fee_history_misc.is_oth_charge = "+strIsOC
										+ " and FA_COLLEGE_MISCOC.is_oc = "
										+ strIsOC
										+ " group by coa_index,ac_coa.complete_code, ac_coa.account_name";
			else if(bolIsMapPerCollege)
			// by college
				strSQLQuery = "select coa_index,ac_coa.complete_code, "
								+ "ac_coa.account_name, sum(fee_amount) "
								+ "from stud_curriculum_hist "
								+ "join course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) "
								+ "join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.COLLEGE_INDEX = course_offered.c_index) "
								+ "join ac_coa on (ac_coa.coa_index = MISCOC_COA_DEBIT) "
								+ "join fa_fee_history_misc on (fa_fee_history_misc.user_index = stud_curriculum_hist.user_index) "
								+ 
								" and FA_COLLEGE_MISCOC.FEE_NAME_SA = fa_fee_history_misc.fee_name_ "
							+ " where fa_fee_history_misc.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_misc.semester = stud_curriculum_hist.semester "
					+ " and stud_curriculum_hist.sy_from = "
					+ strSYFrom
					+ " and stud_curriculum_hist.semester = "
					+ strSemester
					+ " and stud_curriculum_hist.is_valid = 1 and stud_curriculum_hist.course_index > 0"
							+ " and fa_fee_history_misc.is_oth_charge = "+strIsOC
							+ " and FA_COLLEGE_MISCOC.is_oc = " + strIsOC
							+ " group by coa_index,ac_coa.complete_code, ac_coa.account_name";
			else
				//by course
				strSQLQuery = "select coa_index,ac_coa.complete_code, "
								+ "ac_coa.account_name, sum(fee_amount) "
								+ "from stud_curriculum_hist "
								+ "join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.COURSE_I = course_index) "
								+ "join ac_coa on (ac_coa.coa_index = MISCOC_COA_DEBIT) "
								+ "join fa_fee_history_misc on (fa_fee_history_misc.user_index = stud_curriculum_hist.user_index) "
								+ 
								" and FA_COLLEGE_MISCOC.FEE_NAME_SA = fa_fee_history_misc.fee_name_ "
							+ " where fa_fee_history_misc.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_misc.semester = stud_curriculum_hist.semester "
					+ " and stud_curriculum_hist.sy_from = "
					+ strSYFrom
					+ " and stud_curriculum_hist.semester = "
					+ strSemester
					+ " and stud_curriculum_hist.is_valid = 1 and stud_curriculum_hist.course_index > 0"
							+ " and fa_fee_history_misc.is_oth_charge = "+strIsOC
							+ " and FA_COLLEGE_MISCOC.is_oc = " + strIsOC
							+ " group by coa_index,ac_coa.complete_code, ac_coa.account_name";

			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				vDebitEntry.addElement(rs.getString(1));// coa_index
				vDebitEntry.addElement(rs.getString(2));// complete_code
				vDebitEntry.addElement(rs.getString(3));// account_name
				vDebitEntry.addElement(rs.getString(4));// total fee amount
			}
			rs.close();

			// now get all credit
			if (bolIsBasic)
				strSQLQuery = "select coa_index,ac_coa.complete_code, "
						+ "ac_coa.account_name, sum(fee_amount) "
						+ "from stud_curriculum_hist "
						+ "join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.YR_LEVEL = stud_curriculum_hist.year_level) "
						+ "join ac_coa on (ac_coa.coa_index = MISCOC_COA_CREDIT) "
						+ "join fa_fee_history_misc on (fa_fee_history_misc.user_index = stud_curriculum_hist.user_index) "
						+ 
						" and FA_COLLEGE_MISCOC.FEE_NAME_SA = fa_fee_history_misc.fee_name_ "
								+ " where fa_fee_history_misc.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_misc.semester = stud_curriculum_hist.semester "
								+ " and stud_curriculum_hist.sy_from = "
								+ strSYFrom
								+ " and stud_curriculum_hist.semester = "
								+ strSemester
								+ " and stud_curriculum_hist.is_valid = 1 "
								+ " and stud_curriculum_hist.course_index = 0 "
										+ " and fa_fee_history_misc.is_oth_charge = "+strIsOC
										+ " and FA_COLLEGE_MISCOC.is_oc = "
										+ strIsOC
										+ " group by coa_index,ac_coa.complete_code, ac_coa.account_name";
			else if (bolIsMapPerCollege) // by college
				strSQLQuery = "select coa_index,ac_coa.complete_code, "
						+ "ac_coa.account_name, sum(fee_amount) "
						+ "from stud_curriculum_hist "
						+ "join course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) "
						+ "join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.COLLEGE_INDEX = course_offered.c_index) "
						+ "join ac_coa on (ac_coa.coa_index = MISCOC_COA_CREDIT) "
						+ "join fa_fee_history_misc on (fa_fee_history_misc.user_index = stud_curriculum_hist.user_index) "
						+ 
						" and FA_COLLEGE_MISCOC.FEE_NAME_SA = fa_fee_history_misc.fee_name_ "
						+ " where fa_fee_history_misc.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_misc.semester = stud_curriculum_hist.semester "
						+ " and stud_curriculum_hist.sy_from = "
						+ strSYFrom
						+ " and stud_curriculum_hist.semester = "
						+ strSemester
						+ " and stud_curriculum_hist.is_valid = 1 and stud_curriculum_hist.course_index > 0"
								+ " and fa_fee_history_misc.is_oth_charge = "+strIsOC
								+ " and FA_COLLEGE_MISCOC.is_oc = "
								+ strIsOC
								+ " group by coa_index,ac_coa.complete_code, ac_coa.account_name";
			else
				//by course
				strSQLQuery = "select coa_index,ac_coa.complete_code, "
								+ "ac_coa.account_name, sum(fee_amount) "
								+ "from stud_curriculum_hist "
								+ "join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.COURSE_I = course_index) "
								+ "join ac_coa on (ac_coa.coa_index = MISCOC_COA_CREDIT) "
								+ "join fa_fee_history_misc on (fa_fee_history_misc.user_index = stud_curriculum_hist.user_index) "
								+ 
								" and FA_COLLEGE_MISCOC.FEE_NAME_SA = fa_fee_history_misc.fee_name_ "
								+ " where fa_fee_history_misc.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_misc.semester = stud_curriculum_hist.semester "
						+ " and stud_curriculum_hist.sy_from = "
						+ strSYFrom
						+ " and stud_curriculum_hist.semester = "
						+ strSemester
						+ " and stud_curriculum_hist.is_valid = 1 and stud_curriculum_hist.course_index > 0"
								+ " and fa_fee_history_misc.is_oth_charge = "
								+ strIsOC
								+ " and FA_COLLEGE_MISCOC.is_oc = "
								+ strIsOC
								+ " group by coa_index,ac_coa.complete_code, ac_coa.account_name";

			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				vCreditEntry.addElement(rs.getString(1));// coa_index
				vCreditEntry.addElement(rs.getString(2));// complete_code
				vCreditEntry.addElement(rs.getString(3));// account_name
				vCreditEntry.addElement(rs.getString(4));// total fee amount
			}
			rs.close();
			return vRetResult;
		} catch (NumberFormatException nfE) {
			strErrMsg = "Invalid school year, semester or OC flag.";
			return null;
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}
}
