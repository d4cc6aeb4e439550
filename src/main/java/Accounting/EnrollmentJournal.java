/*
 * Turns enrollment, fee, grant and payment records into accounting vouchers: receivable (ARJ),
 * scholarship (GJVS), cash receipt (CRJ), advance enrollment (AEJ) and the AEJ reversal. Each
 * generate method reads request values, refuses a period already recorded in
 * FA_COLLEGE_ENROL_JOURNAL, picks college, course or year-level account mapping, and returns debit
 * and credit lists of four strings per line: coa_index, complete_code, account_name, amount. Each
 * postVerify method numbers the voucher and calls its generator. It then writes, in one
 * transaction, the ac_jv header, one AC_JV_DC_GROUP explanation, the AC_JV_DC lines and the
 * FA_COLLEGE_ENROL_JOURNAL record. Failures surface through strErrMsg and vErrLog, read after a
 * null or false return.
 */
package Accounting;
import EnrlReport.FeeExtraction;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.CommonUtil;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Builds the accounts receivable journal entries for enrollment, including the
 * tuition entries, and looks up the receivable chart-of-account mappings.
 */
public class EnrollmentJournal {
	/**
	 * Message for the last failure, read through getErrMsg after a method returns null or false.
	 * checkIfJournalCreated also fills it with a voucher link when it returns true.
	 * initAdvanceEnrollment appends OR numbers to it and treats any non-null value as a failure of
	 * its run.
	 */
	private String strErrMsg = null;
	/**
	 * Detail listing behind a failed data check; its layout depends on who set it.
	 * checkIfARDataCorrect gives three vectors. checkIfScholarshipDataCorrect gives a total
	 * followed by name/grant/amount triples. The two CRJ generators give a total followed by
	 * name/amount pairs of unmapped payments.
	 */
	private Vector vErrLog   = null;

	
	public String getErrMsg(){return strErrMsg;}

	/**
	 * Callers read this after generateARJournal, generateScholarshipJournal or generateCRJ return
	 * null, to show why posting stopped. The CRJ generators assign it only when they find unmapped
	 * amounts and leave it untouched otherwise.
	 */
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

		// A mapping row counts as basic education when yr_level is set, otherwise as a college or
		// course row. The literal null keeps four columns in the basic case, so callers can step
		// through either result by four.
		if (bolIsBasic)
			strSQLQuery = "select coa_index, complete_code,YR_LEVEL,null from fa_college_coa join ac_coa on (ac_coa.coa_index = fa_college_coa.TF_COA_REF)  where yr_level is not null";
		else
			strSQLQuery = "select coa_index, complete_code,college_index,course_i from fa_college_coa join ac_coa on (ac_coa.coa_index = fa_college_coa.TF_COA_REF)  where yr_level is null";

		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			// Rows are flattened into one vector: two mapping rows give eight strings, with
			// coa_index at positions 0 and 4.
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
			}
			rs.close();
		}
		catch(SQLException sqlE) {
			// Returning null instead of the partly filled vector lets callers tell a failed query
			// from a table with no mapping rows, which gives an empty vector.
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
			// College and course lookups add yr_level is null, so a basic-education mapping row,
			// which carries a year level, is never returned for them.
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
			// Only the first matching row is read. When nothing matches, strRetResult stays null
			// and strErrMsg is not touched.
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
		// The session's userIndex only decides whether the caller is still logged in; generation
		// itself does not use it.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		// is_basic must be exactly "1" to select basic education, while any non-empty
		// is_postcharge value selects the other-school-fee tuition run.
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
		// Journal type 3 marks receivable vouchers. When one already exists for this sy, term,
		// level and post-charge flag, checkIfJournalCreated has already put a link to it in
		// strErrMsg, so null is returned without a new message.
		if (checkIfJournalCreated(dbOP, strSYFrom,strSemester, bolIsBasic, null, null, 3, bolIsPostCharge))
			return null;

		// AR_MAPPING_PERCOLLEGE chooses how college students are mapped to accounts: "1" maps by
		// college, any other value by course; basic education always maps by year level. A null
		// result is treated as the property being unset and stops the run.
		String strMapRef = "select prop_val from read_property_file where prop_name = 'AR_MAPPING_PERCOLLEGE'";
		strMapRef  = dbOP.getResultOfAQuery(strMapRef, 0);
		if(strMapRef == null){
			strErrMsg = "Please set MAP PER COLLEGE or MAP PER COURSE information.";
			return null;
		}
		boolean bolIsMapPerCollege = false;		
		if (strMapRef.equals("1"))
			bolIsMapPerCollege = true;
		// The fee-consistency and mapping check runs only for the regular run.
		// checkIfARDataCorrect returns null when it has nothing to report; a non-null listing
		// stays in vErrLog for the page to show under this message.
		if (WI.fillTextValue("is_postcharge").length() == 0) {
		vErrLog = checkIfARDataCorrect(dbOP, req,strSYFrom,strSemester,bolIsBasic, bolIsMapPerCollege);
			if (vErrLog != null) {
				strErrMsg = "Fail to proceed posting of AR. Details listed above.";
				return null;
			}
		}
		// The post-charge run returns a one-element result holding only the other-school-fee
		// tuition section; the four regular sections below are not built.
		if (WI.fillTextValue("is_postcharge").length() > 0) {
			Vector vARTuition = createAROthSchFeeTuition(dbOP, strSYFrom,strSemester,bolIsMapPerCollege, bolIsBasic);
			if (vARTuition == null) return null;
			vRetResult.addElement(vARTuition);

			return vRetResult;
		}

		// The four sections are built in a fixed order that postVerifyARTuition walks: tuition,
		// misc (flag "0"), other charges (flag "1") and hands-on. Each helper returns null with
		// strErrMsg set, so the first failure ends the run and no partial result is returned.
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
		// Both sides use the same join chain and differ only in which mapping column links to
		// ac_coa: TF_COA_REF for debits, TF_COA_REF_CREDIT for credits. Amounts are
		// sum(total_tuition) grouped per account, so two students mapped to one account with
		// tuition 10000 and 12000 give a single line of 22000.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		Vector vDebitEntry = new Vector();
		Vector vCreditEntry = new Vector();


		// Both lists go into the result before they are filled and are filled in place.
		// postVerifyARTuition removes index 0 as the debit side and then index 0 again as the
		// credit side.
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

			// Basic education is selected by course_index = 0 and joins its mapping on year level.
			// College rows need course_index > 0 and join either through course_offered.c_index
			// (per college) or directly on course_i (per course). Only valid curriculum and
			// fee-history rows of the requested sy and term are summed.
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				// Each account group adds four strings: coa_index, complete_code, account_name and
				// the summed tuition as text, parsed again at posting time.
				vDebitEntry.addElement(rs.getString(1));
				vDebitEntry.addElement(rs.getString(2));
				vDebitEntry.addElement(rs.getString(3));
				vDebitEntry.addElement(rs.getString(4));
			}
			rs.close();
			// No debit line means no tuition reached a mapping for the term, which ends the run as
			// an error; an empty credit list is not checked.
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
			// The credit query repeats the debit selection with TF_COA_REF_CREDIT, so every
			// student summed on the debit side is summed again under the credit account of the
			// same mapping row.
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
			// The failing SQL text is printed after the stack trace to show which of the six
			// queries failed.
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
		return vRetResult;
	}

	/**
	 * Normalizes a numeric string before it is written into SQL text: " 2023 " becomes "2023" and
	 * "007" becomes "7". Text that is not a whole number, or lies outside the long range, throws
	 * NumberFormatException, which the callers catch and report. null passes through unchanged.
	 */
	private static String toSQLNumber(String strValue) {
		if (strValue == null)
			return null;
		return Long.toString(Long.parseLong(strValue.trim()));
	}

	/**
	 * Builds the hands-on fee section by summing total_handson per account. Accounts come from
	 * FA_COLLEGE_MISCOC rows with is_oc = 2: MISCOC_COA_DEBIT for debits, MISCOC_COA_CREDIT for
	 * credits. The basic, per-college and per-course split is the same as in the tuition section.
	 */
	private Vector createARMiscHandsOn(DBOperation dbOP, String strSYFrom,
			String strSemester, boolean bolIsMapPerCollege,
			String strIsOC,
			boolean bolIsBasic) {
		String strSQLQuery = null;
		java.sql.ResultSet rs = null;

		Vector vRetResult = new Vector();
		Vector vDebitEntry = new Vector();
		Vector vCreditEntry = new Vector();
		// Same two-list layout as the tuition section, debit at index 0 and credit at index 1,
		// filled in place.
		vRetResult.addElement(vDebitEntry);
		vRetResult.addElement(vCreditEntry);

		try {
			// sy and term are re-parsed here, so a non-numeric value ends in the
			// NumberFormatException branch with its own message before any SQL text is built.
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
				// Groups whose hands-on sum is zero are dropped, so an account mapped for every
				// student but charged to none adds no line. Unlike tuition, an empty section is
				// returned without error.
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
				// Zero-sum credit groups are dropped the same way, so both sides list only
				// accounts that carry an amount.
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

	/**
	 * Builds the misc section when strIsOC is "0" and the other-charges section when it is "1".
	 * Each fee detail row is matched to its mapping row by fee name (FEE_NAME_SA = fee_name_)
	 * inside the join condition. Both the detail's is_oth_charge and the mapping's is_oc must
	 * equal strIsOC, so a misc fee is never summed under an other-charge account.
	 */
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
		// Debit at index 0 and credit at index 1, the layout postVerifyARTuition removes in order.
		vRetResult.addElement(vDebitEntry);
		vRetResult.addElement(vCreditEntry);
		try {
			strSYFrom = toSQLNumber(strSYFrom);
			strSemester = toSQLNumber(strSemester);
			// strIsOC is written into the SQL as well, so it is normalized with sy and term; a
			// flag like "x" ends in the NumberFormatException branch.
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

			// Unlike the hands-on section, zero sums are kept, and an empty section is returned
			// without error.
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

			// Credits mirror the debit query with MISCOC_COA_CREDIT, so each fee amount appears
			// once on each side.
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
			// The message names all three values, because any of the three normalized inputs can
			// raise this.
			strErrMsg = "Invalid school year, semester or OC flag.";
			return null;
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}

	/**
	 * Builds the debit and credit entries for other school fee tuition.
	 * @param dbOP : DBOperation object
	 * @param strSYFrom : expect not null
	 * @param strSemester : expect not null
	 * @param bolIsMapPerCollege : Tell to generate debit/credit group by college.
	 * @param bolIsBasic : Tell to generate debit/credit for basic education (mapped by year level).
	 * @return vector holding the debit entries at index 0 and the credit entries at index 1, null on error
	 */
	private Vector createAROthSchFeeTuition(DBOperation dbOP, String strSYFrom,
			String strSemester, boolean bolIsMapPerCollege, boolean bolIsBasic) {
		String strSQLQuery = null;
		ResultSet rs       = null;
		PreparedStatement pstmt = null;

		Vector vRetResult  = new Vector();
		Vector vDebitEntry = new Vector();
		Vector vCreditEntry= new Vector();
		vRetResult.addElement(vDebitEntry); // main at index 0
		vRetResult.addElement(vCreditEntry);// main at index 1
		
		// A payable counts only when payable_type is 0, its reference_index names an other school
		// fee, and that fee's name appears in FA_OTH_SCH_FEE_TUITION. The fee is then mapped by
		// name through FA_COLLEGE_OTHSCH_FEE, by year level, college or course as in the other
		// sections.
		try {
			
			if (bolIsBasic) {
				strSQLQuery = new StringBuffer().append("select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(fa_stud_payable.amount) from stud_curriculum_hist ")
				.append("join FA_COLLEGE_OTHSCH_FEE on (FA_COLLEGE_OTHSCH_FEE.YR_LEVEL = stud_curriculum_hist.year_level) ") 
				.append("join ac_coa on (ac_coa.coa_index = OTHSCH_COA_DEBIT) ") 
				.append("join fa_stud_payable on (fa_stud_payable.user_index = stud_curriculum_hist.user_index) ") 
				.append("join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = fa_stud_payable.reference_index) ") 
				.append(" and payable_type = 0 ")
				.append(" and FA_COLLEGE_OTHSCH_FEE.FEE_NAME_SA = fa_oth_sch_fee.fee_name ")
				.append("join FA_OTH_SCH_FEE_TUITION on (fee_name_t = fa_oth_sch_fee.fee_name) ") 
				.append(" where fa_stud_payable.sy_from = stud_curriculum_hist.sy_from and fa_stud_payable.semester = stud_curriculum_hist.semester ") 
				.append(" and stud_curriculum_hist.sy_from = ?")
				.append(" and stud_curriculum_hist.semester = ?")
				.append(" and stud_curriculum_hist.is_valid = 1 ")
				.append(" and stud_curriculum_hist.course_index = 0 and fa_stud_payable.is_valid = 1 ")
				.append(" group by coa_index,ac_coa.complete_code, ac_coa.account_name").toString();
			} else if (bolIsMapPerCollege) {
						strSQLQuery =new StringBuffer().append("select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(fa_stud_payable.amount) from stud_curriculum_hist ")
						.append("join course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) ")
						.append("join FA_COLLEGE_OTHSCH_FEE on (FA_COLLEGE_OTHSCH_FEE.COLLEGE_INDEX = course_offered.c_index) ") 
						.append("join ac_coa on (ac_coa.coa_index = OTHSCH_COA_DEBIT) ") 
						.append("join fa_stud_payable on (fa_stud_payable.user_index = stud_curriculum_hist.user_index) ") 
						.append("join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = fa_stud_payable.reference_index) ") 
						.append(" and payable_type = 0 ")
						.append(" and FA_COLLEGE_OTHSCH_FEE.FEE_NAME_SA = fa_oth_sch_fee.fee_name ")
						.append("join FA_OTH_SCH_FEE_TUITION on (fee_name_t = fa_oth_sch_fee.fee_name) ") 
						.append(" where fa_stud_payable.sy_from = stud_curriculum_hist.sy_from and fa_stud_payable.semester = stud_curriculum_hist.semester ") 
						.append(" and stud_curriculum_hist.sy_from = ?")
						.append(" and stud_curriculum_hist.semester = ?")
						.append(" and stud_curriculum_hist.is_valid = 1 ")
						.append(" and stud_curriculum_hist.course_index >0 and fa_stud_payable.is_valid = 1 ")
						.append(" group by coa_index,ac_coa.complete_code, ac_coa.account_name").toString();
			} else
				strSQLQuery =new StringBuffer().append("select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(fa_stud_payable.amount) from stud_curriculum_hist ")
				.append("join FA_COLLEGE_OTHSCH_FEE on (FA_COLLEGE_OTHSCH_FEE.COURSE_I = course_index) ")
				.append("join ac_coa on (ac_coa.coa_index = OTHSCH_COA_DEBIT) ") 
				.append("join fa_stud_payable on (fa_stud_payable.user_index = stud_curriculum_hist.user_index) ") 
				.append("join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = fa_stud_payable.reference_index) ") 
				.append(" and payable_type = 0 ")
				.append(" and FA_COLLEGE_OTHSCH_FEE.FEE_NAME_SA = fa_oth_sch_fee.fee_name ")
				.append("join FA_OTH_SCH_FEE_TUITION on (fee_name_t = fa_oth_sch_fee.fee_name) ") 
				.append(" where fa_stud_payable.sy_from = stud_curriculum_hist.sy_from and fa_stud_payable.semester = stud_curriculum_hist.semester ") 
				.append(" and stud_curriculum_hist.sy_from = ?")
				.append(" and stud_curriculum_hist.semester = ?")
				.append(" and stud_curriculum_hist.is_valid = 1 ")
				.append(" and stud_curriculum_hist.course_index >0 and fa_stud_payable.is_valid = 1 ")
				.append(" group by coa_index,ac_coa.complete_code, ac_coa.account_name").toString();
			
			
			
			// sy and term are bound as string parameters here rather than written into the text,
			// so they need no numeric normalization.
			pstmt = dbOP.getPreparedStatement(strSQLQuery);
			pstmt.setString(1, strSYFrom);
			pstmt.setString(2, strSemester);
			rs = pstmt.executeQuery();
			while(rs.next()){
				vDebitEntry.addElement(rs.getString(1));//coa-index
				vDebitEntry.addElement(rs.getString(2));//complete_code
				vDebitEntry.addElement(rs.getString(3));//particular
				vDebitEntry.addElement(rs.getString(4));//amount
			}
			rs.close();
			
			// An empty debit side returns the two empty lists instead of null. generateARJournal
			// passes that on, and the post-charge result then holds no lines.
			if(vDebitEntry.size() == 0)
				return vRetResult;//let caller decide on error.
			
			if (bolIsBasic) {
				strSQLQuery = new StringBuffer().append("select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(fa_stud_payable.amount) from stud_curriculum_hist ")
				.append("join FA_COLLEGE_OTHSCH_FEE on (FA_COLLEGE_OTHSCH_FEE.YR_LEVEL = stud_curriculum_hist.year_level) ") 
				.append("join ac_coa on (ac_coa.coa_index = OTHSCH_COA_CREDIT) ") 
				.append("join fa_stud_payable on (fa_stud_payable.user_index = stud_curriculum_hist.user_index) ") 
				.append("join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = fa_stud_payable.reference_index) ") 
				.append(" and payable_type = 0 ")
				.append(" and FA_COLLEGE_OTHSCH_FEE.FEE_NAME_SA = fa_oth_sch_fee.fee_name ")
				.append("join FA_OTH_SCH_FEE_TUITION on (fee_name_t = fa_oth_sch_fee.fee_name) ") 
				.append(" where fa_stud_payable.sy_from = stud_curriculum_hist.sy_from and fa_stud_payable.semester = stud_curriculum_hist.semester ") 
				.append(" and stud_curriculum_hist.sy_from = ?")
				.append(" and stud_curriculum_hist.semester = ?")
				.append(" and stud_curriculum_hist.is_valid = 1 ")
				.append(" and stud_curriculum_hist.course_index = 0 and fa_stud_payable.is_valid = 1 ")
				.append(" group by coa_index,ac_coa.complete_code, ac_coa.account_name").toString();
			} else if (bolIsMapPerCollege) {
				strSQLQuery =new StringBuffer().append("select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(fa_stud_payable.amount) from stud_curriculum_hist ")
				.append("join course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) ")
				.append("join FA_COLLEGE_OTHSCH_FEE on (FA_COLLEGE_OTHSCH_FEE.COLLEGE_INDEX = course_offered.c_index) ") 
				.append("join ac_coa on (ac_coa.coa_index = OTHSCH_COA_CREDIT) ") 
				.append("join fa_stud_payable on (fa_stud_payable.user_index = stud_curriculum_hist.user_index) ") 
				.append("join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = fa_stud_payable.reference_index) ") 
				.append(" and payable_type = 0 ")
				.append(" and FA_COLLEGE_OTHSCH_FEE.FEE_NAME_SA = fa_oth_sch_fee.fee_name ")
				.append("join FA_OTH_SCH_FEE_TUITION on (fee_name_t = fa_oth_sch_fee.fee_name) ") 
				.append(" where fa_stud_payable.sy_from = stud_curriculum_hist.sy_from and fa_stud_payable.semester = stud_curriculum_hist.semester ") 
				.append(" and stud_curriculum_hist.sy_from = ?")
				.append(" and stud_curriculum_hist.semester = ?")
				.append(" and stud_curriculum_hist.is_valid = 1 ")
				.append(" and stud_curriculum_hist.course_index >0 and fa_stud_payable.is_valid = 1 ")
				.append(" group by coa_index,ac_coa.complete_code, ac_coa.account_name").toString();
			} else
				strSQLQuery =new StringBuffer().append("select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(fa_stud_payable.amount) from stud_curriculum_hist ")
				.append("join FA_COLLEGE_OTHSCH_FEE on (FA_COLLEGE_OTHSCH_FEE.COURSE_I = course_index) ")
				.append("join ac_coa on (ac_coa.coa_index = OTHSCH_COA_CREDIT) ") 
				.append("join fa_stud_payable on (fa_stud_payable.user_index = stud_curriculum_hist.user_index) ") 
				.append("join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = fa_stud_payable.reference_index) ") 
				.append(" and payable_type = 0 ")
				.append(" and FA_COLLEGE_OTHSCH_FEE.FEE_NAME_SA = fa_oth_sch_fee.fee_name ")
				.append("join FA_OTH_SCH_FEE_TUITION on (fee_name_t = fa_oth_sch_fee.fee_name) ") 
				.append(" where fa_stud_payable.sy_from = stud_curriculum_hist.sy_from and fa_stud_payable.semester = stud_curriculum_hist.semester ") 
				.append(" and stud_curriculum_hist.sy_from = ?")
				.append(" and stud_curriculum_hist.semester = ?")
				.append(" and stud_curriculum_hist.is_valid = 1 ")
				.append(" and stud_curriculum_hist.course_index > 0 and fa_stud_payable.is_valid = 1 ")
				.append(" group by coa_index,ac_coa.complete_code, ac_coa.account_name").toString();
			
			// The credit query differs only in joining OTHSCH_COA_CREDIT, so each payable appears
			// once on each side.
			pstmt = dbOP.getPreparedStatement(strSQLQuery);
			pstmt.setString(1, strSYFrom);
			pstmt.setString(2, strSemester);
			rs = pstmt.executeQuery();
			while(rs.next()){
				vCreditEntry.addElement(rs.getString(1));//coa-index
				vCreditEntry.addElement(rs.getString(2));//complete_code
				vCreditEntry.addElement(rs.getString(3));//particular
				vCreditEntry.addElement(rs.getString(4));//amount
			}
			rs.close();
			
			return vRetResult; //success 
			
		}
		catch (SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
		
	}
	
	/**
	 * Posts the receivable journal: builds the voucher number, generates the sections, then writes
	 * everything in one transaction. Returns "ARJ Created: <number>", or null with strErrMsg (and
	 * possibly vErrLog) set.
	 */
	public String postVerifyARTuition(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery      = null;
		ResultSet rs            = null;
		Vector vRetResult       = null;
		WebInterface WI         = new WebInterface(req);
		
		String strAuthID        = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		String strSYFrom  = WI.fillTextValue("sy_from");
		String strSemester= WI.fillTextValue("semester");
		// strIsBasic defaults to "0" and becomes part of the voucher number, while bolIsBasic
		// requires exactly "1".
		String strIsBasic = WI.getStrValue(WI.fillTextValue("is_basic"), "0");
		boolean bolIsBasic = WI.fillTextValue("is_basic").equals("1");
		boolean bolIsPostCharge = WI.fillTextValue("is_postcharge").equals("1");
		
		// lock_date becomes both the voucher date and its lock date; when it is blank, today's
		// date is used.
		String strJVDate = WI.fillTextValue("lock_date");
		if(strJVDate.length() == 0)
			strJVDate = WI.getTodaysDate();
		else
			strJVDate = ConversionTable.convertTOSQLDateFormat(strJVDate);

		String strJVIndex = null;
		
		// The number prefix takes sy_from from its third character on, so anything shorter than
		// two characters is rejected before substring(2).
		if (strSYFrom.length() < 2) {
			strErrMsg = "Please enter sy/term information.";
			return null;
		}
		String strARJNumber = new StringBuffer().append("ARJ-").append(strSYFrom.substring(2)).toString();
		// Counts every voucher whose number starts with the sy prefix, across all terms and
		// levels, so the running number keeps growing through the school year.
		strSQLQuery = new StringBuffer().append("select count(*) from ac_jv where jv_number like '").append(ConversionTable.replaceString(strARJNumber, "'", "''")).append("%'").toString();
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			int iCount = rs.getInt(1);
			++iCount;
			// zero-pad the running number to 3 digits
			String strTemp = Integer.toString(iCount);
			while(strTemp.length() < 3) {
				strTemp = new StringBuffer().append("0").append(strTemp).toString();
			}
			// Example: sy_from 2023, semester 1, is_basic 0 and four existing ARJ-23 vouchers give
			// a count of 5, padded to 005, and the number ARJ-23-10-005.
			strARJNumber = new StringBuffer().append(strARJNumber).append("-").append(strSemester).append(strIsBasic).append("-").append(strTemp).toString();
			
			strSQLQuery = new StringBuffer().append("select jv_index from ac_jv where jv_number = '").append(ConversionTable.replaceString(strARJNumber, "'", "''")).append("'").toString();
			rs = dbOP.executeQuery(strSQLQuery);
			// The computed number is checked against ac_jv before anything is generated or
			// written.
			if(rs.next()){
				rs.close();
				strErrMsg = new StringBuffer().append("ARJ Number: ").append(strARJNumber).append(" already exists. Failed to create ARJ.").toString();
				return null;
			}
			
			// generateARJournal reads the request again and repeats its own checks, including the
			// already-created check. A null here keeps its strErrMsg or vErrLog for the caller.
			vRetResult = this.generateARJournal(dbOP, req);
			if(vRetResult == null)
				return null;
			
			// From here on every write shares one transaction. Each failure path rolls back and
			// restores auto-commit, and only the final commitOP makes header, group, lines and
			// journal record visible together. Writes made inside generateARJournal ran before
			// this switch.
			dbOP.forceAutoCommitToFalse();
			//save one by one.
			strSQLQuery = new StringBuffer().append("insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,Lock_date, IS_LOCKED,jv_type,is_cd) values('").append(
				ConversionTable.replaceString(strARJNumber, "'", "''")).append("', '").append(ConversionTable.replaceString(strJVDate, "'", "''")).append("', '").append(WI.getTodaysDate()).append("',").append(strAuthID).append(", '").append(ConversionTable.replaceString(strJVDate, "'", "''")).append("',1,3, 0)").toString();
			
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in inserting to ARJ.";
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();
				return null;
			}
			
			// The new header's jv_index is read back by number and type 3, so the group and detail
			// rows can reference it.
			strSQLQuery = new StringBuffer().append("select jv_index from ac_jv where jv_number = '").append(ConversionTable.replaceString(strARJNumber, "'", "''")).append("' and jv_type = 3").toString();
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			strJVIndex = rs.getString(1);
			rs.close();
			
			// Term names are indexed by the numeric semester: 0 is Summer, 1 is 1st Term, up to 4
			// for 4th Term.
			String[] astrConvertTerm = {"Summer","1st Term","2nd Term","3rd Term","4th Term"};
			
			// The explanation names the run and the sy range from sy_from and sy_to, for example
			// "ARJournal for 2023-2024, 1st Term (College)".
			if(WI.fillTextValue("is_postcharge").length() > 0)
				strTemp = new StringBuffer().append("ARJournal - Other School Fee(Tuition) for ").append(WI.fillTextValue("sy_from")).append("-").
					append(WI.fillTextValue("sy_to")).append(", ").append(astrConvertTerm[Integer.parseInt(WI.fillTextValue("semester"))]).toString();
			else
				strTemp = new StringBuffer().append("ARJournal for ").append(WI.fillTextValue("sy_from")).append("-").
					append(WI.fillTextValue("sy_to")).append(", ").append(astrConvertTerm[Integer.parseInt(WI.fillTextValue("semester"))]).toString();
			if (strIsBasic.equals("0"))
				strTemp += " (College)";
			else
				strTemp += " (Basic)";
			
			//insert ARJ
			strSQLQuery = new StringBuffer().append("insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER,EXPLANATION) values (").append(strJVIndex).
				append(",1,'").append(ConversionTable.replaceString(strTemp, "'", "''")).append("')").toString();
			
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg ="Failed to insert into ARJ3";
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();
				return null;
			}
			
			// All detail lines go into group 1 of the voucher, with particular, account, amount
			// and side bound per line.
			strSQLQuery = new StringBuffer().append("insert into AC_JV_DC (JV_INDEX,GROUP_NUMBER,PARTICULAR,COA_INDEX,AMOUNT,IS_DEBIT) ").
				append("values (").append(strJVIndex).append(",1,?,?,?,?)").toString();
			
			PreparedStatement pstmtInsJvDetails = dbOP.getPreparedStatement(strSQLQuery);
			Vector vTemp        = null;
			Vector vDebitEntry  = null;
			Vector vCreditEntry = null;
			
			double dPostedAmt   = 0d;
			double dTemp        = 0d;
			// Each element of vRetResult is one section. Removing index 0 twice takes its debit
			// list and then its credit list, leaving the section vector empty.
			for(int i = 0; i< vRetResult.size(); ++i){
				vTemp         = (Vector)vRetResult.elementAt(i);
				vDebitEntry   = (Vector)vTemp.remove(0); // debit entry on 1st.
				vCreditEntry  = (Vector)vTemp.remove(0); // credit entry on 2nd.
				
				// Lines are read four strings at a time: account_name as particular, coa_index as
				// the account, the amount at offset 3. Any commas formatFloat adds are removed
				// before the amount is parsed.
				for(int p = 0; p < vDebitEntry.size(); p += 4){
					pstmtInsJvDetails.setString(1, (String)vDebitEntry.elementAt(p + 2)); //particular
					pstmtInsJvDetails.setInt(2, Integer.parseInt((String)vDebitEntry.elementAt(p)));//coa index;
					dTemp   = Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat((String)vDebitEntry.elementAt(p + 3), true),",",""));
					// Only debit amounts are added up; that total is what saveJournalCreateInfo
					// records as total_amt.
					dPostedAmt +=dTemp;
					pstmtInsJvDetails.setDouble(3, dTemp);//amount;
					pstmtInsJvDetails.setInt(4, 1);// debit is always 1
					
					pstmtInsJvDetails.executeUpdate();
				}
				for(int p = 0; p < vCreditEntry.size(); p += 4){
					pstmtInsJvDetails.setString(1, (String)vCreditEntry.elementAt(p + 2)); //particular
					pstmtInsJvDetails.setInt(2, Integer.parseInt((String)vCreditEntry.elementAt(p)));//coa index;
					pstmtInsJvDetails.setDouble(3, Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat((String)vCreditEntry.elementAt(p + 3), true),",","")));//amount;
					pstmtInsJvDetails.setInt(4, 0);// credit is always 0
					
					pstmtInsJvDetails.executeUpdate();
				}
			}
			String strPostedAmt = ConversionTable.replaceString(CommonUtil.formatFloat(dPostedAmt, true), ",", "");
			// The journal record goes into the same transaction with type 3. Once committed,
			// checkIfJournalCreated refuses a second receivable run for this sy, term, level and
			// post-charge flag.
			if (!saveJournalCreateInfo(dbOP, strSYFrom, strSemester, bolIsBasic, null, null, 3, bolIsPostCharge, strJVIndex, strPostedAmt, strAuthID)) {
				strErrMsg = "Failed to save Journal Create Info - I.";
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();
				return null;
			}
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			return new StringBuffer().append("ARJ Created: ").append(strARJNumber).toString();
		}
		catch (SQLException sqlE) {
			// Rolling back undoes every insert made since auto-commit was switched off, so no
			// header is left without its lines.
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}

	/**
	 * Checks a term's fee data before receivable posting and returns a listing only when something
	 * needs attention. vMisc lists students whose misc or other-charge totals differ from their
	 * detail rows; vOther lists fee detail rows no mapping account reaches; the third vector is
	 * always empty. Along the way it stamps each mappable fee detail row with its debit account in
	 * _coa_i_.
	 */
	private Vector checkIfARDataCorrect(DBOperation dbOP, HttpServletRequest req, 
		String strSYFrom, String strSemester, boolean bolIsBasic, boolean bolIsMapPerCollege) {
	
		String strSQLQuery = null; ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		Vector vMisc = new Vector();
		Vector vOther = new Vector();
		Vector vReserved = new Vector();
		Vector vRetResult = new Vector();
		
		vRetResult.addElement(vMisc); vRetResult.addElement(vOther); vRetResult.addElement(vReserved); 
		strSQLQuery = "select count(*) from fa_fee_history_misc where sy_from = "+strSYFrom+
					" and semester = "+strSemester+" and is_valid = 1 and TOTAL_HANDSON > 0";
			
		try {
			//students of the term: basic education has course_index = 0.
			strSQLQuery = " and exists (select cur_hist_index from stud_curriculum_hist where user_index = user_table.user_index and"+
							" is_valid = 1 and sy_from = "+strSYFrom+" and semester = "+strSemester+" and course_index ";
			if(bolIsBasic)                          
				strSQLQuery += " = 0) ";
			else			
				strSQLQuery += " > 0) ";
			
			//misc/other charge totals that do not tally with their details.
			strSQLQuery = "select ID_NUMBER, FNAME, MNAME, LNAME ,"+
            	"TOTAL_MISC, TOTAL_OTHER, totmisc_dtls,totoc_dtls from FA_FEE_HISTORY join"+
 				" (       select user_index as ui_misc, SUM(fee_amount) as totmisc_dtls from FA_FEE_HISTORY_MISC"+
			    "       where SY_FROM = "+strSYFrom+" and SEMESTER = "+strSemester+
			    	" and IS_OTH_CHARGE = 0 group by USER_INDEX "+
			    ") as DT_MISC on ui_misc = FA_FEE_HISTORY.USER_INDEX "+
				"left join ( "+
				"      select user_index as ui_oc, SUM(fee_amount) as totoc_dtls from FA_FEE_HISTORY_MISC "+
				"      where SY_FROM = "+strSYFrom+" and SEMESTER = "+strSemester+" and IS_OTH_CHARGE = 1 group by USER_INDEX "+
				") as DT_OC on ui_oc = FA_FEE_HISTORY.USER_INDEX "+
				"left join USER_TABLE on (user_table.USER_INDEX = FA_FEE_HISTORY.USER_INDEX) "+
				"where SY_FROM = "+strSYFrom+" and SEMESTER = "+strSemester+" and FA_FEE_HISTORY.IS_VALID = 1 "+
				" and (TOTAL_MISC <> isnull(totmisc_dtls,0) or TOTAL_OTHER <> isnull(totoc_dtls,0) ) "+strSQLQuery+
				" order by lname, fname";
							
			// Only FA_FEE_HISTORY rows with at least one misc detail row for the term take part,
			// because DT_MISC is inner-joined while DT_OC is left-joined; missing other-charge
			// details count as zero. The appended exists clause limits the list to college or
			// basic students of the term.
			rs = dbOP.executeQuery(strSQLQuery);
			
			double dDiffMisc = 0d;
			double dDiffOC = 0d;
			while(rs.next()) {
				// Each mismatching student adds eight strings: id, formatted name, misc total,
				// misc from details, misc difference, OC total, OC from details, OC difference.
				vMisc.addElement(rs.getString(1));//id_number
				vMisc.addElement(WI.formatName(rs.getString(2), rs.getString(3), rs.getString(4),4));
				vMisc.addElement(CommonUtil.formatFloat(rs.getDouble(5),true));//misc
				vMisc.addElement(CommonUtil.formatFloat(rs.getDouble(7),true));//misc from details
				vMisc.addElement(CommonUtil.formatFloat(rs.getDouble(5) - rs.getDouble(7), true));//misc diff
				vMisc.addElement(CommonUtil.formatFloat(rs.getDouble(6), true));//OC
				vMisc.addElement(CommonUtil.formatFloat(rs.getDouble(8), true));//OC(from details)
				vMisc.addElement(CommonUtil.formatFloat(rs.getDouble(6) - rs.getDouble(8), true));//OC diff
				
				// Differences are signed. TOTAL_MISC 5000 with details of 4800 adds 200, and a
				// student whose details exceed the total adds a negative amount to the sum.
				dDiffMisc = dDiffMisc + rs.getDouble(5) - rs.getDouble(7);
				dDiffOC   = dDiffOC + rs.getDouble(6) - rs.getDouble(8);
			}rs.close();
			// The two sums go in front only when a row was found, ending with the misc sum at
			// index 0 and the OC sum at index 1. An empty vMisc stays empty, so the final size
			// test still works.
			if(vMisc.size() > 0) {
				vMisc.insertElementAt(CommonUtil.formatFloat(dDiffOC,true), 0);//sum oc.
				vMisc.insertElementAt(CommonUtil.formatFloat(dDiffMisc,true), 0);//sum misc
			}
		
			//map each misc/oc fee to its debit COA; fees left unmapped are listed below.
			if(bolIsBasic)
				strSQLQuery = "merge into FA_FEE_HISTORY_MISC using (select FA_FEE_HISTORY_MISC._ROWID_ as rid_, COA_INDEX from FA_FEE_HISTORY_MISC join stud_curriculum_hist on"+
					" (fa_fee_history_misc.user_index = stud_curriculum_hist.user_index)"+
					" join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.YR_LEVEL = stud_curriculum_hist.year_level) "+ 
					"     and FA_COLLEGE_MISCOC.FEE_NAME_SA = fa_fee_history_misc.fee_name_ "+
					"join ac_coa on (ac_coa.coa_index = MISCOC_COA_DEBIT) "+
					"where fa_fee_history_misc.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_misc.semester = "+
					 "stud_curriculum_hist.semester and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+
					  strSemester+" and stud_curriculum_hist.is_valid = 1 "+
					  "and stud_curriculum_hist.course_index = 0 and fa_fee_history_misc.is_oth_charge = FA_COLLEGE_MISCOC.is_oc "+") src_ on (FA_FEE_HISTORY_MISC._ROWID_ = src_.rid_) when matched then update set _coa_i_ = src_.COA_INDEX";
			else{if(bolIsMapPerCollege)
				strSQLQuery = "merge into FA_FEE_HISTORY_MISC using (select FA_FEE_HISTORY_MISC._ROWID_ as rid_, COA_INDEX from FA_FEE_HISTORY_MISC join stud_curriculum_hist on"+
					" (fa_fee_history_misc.user_index = stud_curriculum_hist.user_index) join course_offered on (course_offered.course_index = "+
					    "stud_curriculum_hist.course_index) join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.COLLEGE_INDEX = course_offered.c_index)"+
					 "       and FA_COLLEGE_MISCOC.FEE_NAME_SA = fa_fee_history_misc.fee_name_ "+
						 "join ac_coa on (ac_coa.coa_index = MISCOC_COA_DEBIT) "+
					"where fa_fee_history_misc.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_misc.semester = "+
					 "stud_curriculum_hist.semester and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+
					  strSemester+" and stud_curriculum_hist.is_valid = 1 and "+
						 "stud_curriculum_hist.course_index > 0 and fa_fee_history_misc.is_oth_charge = FA_COLLEGE_MISCOC.is_oc"+") src_ on (FA_FEE_HISTORY_MISC._ROWID_ = src_.rid_) when matched then update set _coa_i_ = src_.COA_INDEX"; 
					
					
			else
				strSQLQuery = "merge into FA_FEE_HISTORY_MISC using (select FA_FEE_HISTORY_MISC._ROWID_ as rid_, COA_INDEX from FA_FEE_HISTORY_MISC join stud_curriculum_hist on"+
					" (fa_fee_history_misc.user_index = stud_curriculum_hist.user_index) join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.COURSE_I = "+
					    "course_index)      and FA_COLLEGE_MISCOC.FEE_NAME_SA = fa_fee_history_misc.fee_name_ join ac_coa on"+
					" (ac_coa.coa_index = MISCOC_COA_DEBIT) where fa_fee_history_misc.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_misc.semester = "+
					 "stud_curriculum_hist.semester and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+
					  strSemester+" and stud_curriculum_hist.is_valid = 1 and stud_curriculum_hist.course_index > 0 "+
					  "and fa_fee_history_misc.is_oth_charge = FA_COLLEGE_MISCOC.is_oc"+") src_ on (FA_FEE_HISTORY_MISC._ROWID_ = src_.rid_) when matched then update set _coa_i_ = src_.COA_INDEX";
			}
			// The merge matches each detail row to the mapping row for its level, college or
			// course with the same fee name and charge type, and copies the debit account into
			// _coa_i_. Rows that match nothing keep their current value, and the listing below
			// takes every row still null.
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
		
			// Grade levels are kept as g_level/name pairs, so indexOf on a year level followed by
			// +1 gives that level's name.
			Vector vGradeLevel = new Vector();
			strSQLQuery = "select g_level, LEVEL_NAME from bed_level_info";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vGradeLevel.addElement(rs.getString(1));
				vGradeLevel.addElement(rs.getString(2));
			}rs.close();
			if(bolIsBasic)
				strSQLQuery = "select ID_NUMBER, FNAME, MNAME, LNAME ,fee_name_, null, null,year_level, FA_FEE_HISTORY_MISC.is_oth_charge,fee_amount from FA_FEE_HISTORY_MISC join stud_curriculum_hist"+
					" on (stud_curriculum_hist.user_index = FA_FEE_HISTORY_MISC.user_index)      and stud_curriculum_hist.sy_from = FA_FEE_HISTORY_MISC.sy_from "+
					"and stud_curriculum_hist.semester = FA_FEE_HISTORY_MISC.semester "+
					"join user_table on (user_Table.user_index = stud_curriculum_hist.user_index) "+
					" where stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+
					 " and stud_curriculum_hist.is_valid = 1 and course_index = 0 and _coa_i_ is null order by lname, fname, fee_name_ ";
			else
				strSQLQuery = "select ID_NUMBER, FNAME, MNAME, LNAME ,fee_name_, course_offered.course_code, college.c_code,year_level, FA_FEE_HISTORY_MISC.is_oth_charge,fee_amount from FA_FEE_HISTORY_MISC join stud_curriculum_hist"+
					" on (stud_curriculum_hist.user_index = FA_FEE_HISTORY_MISC.user_index)      and stud_curriculum_hist.sy_from = FA_FEE_HISTORY_MISC.sy_from "+
					"and stud_curriculum_hist.semester = FA_FEE_HISTORY_MISC.semester "+
					"join user_table on (user_Table.user_index = stud_curriculum_hist.user_index) "+
					"join course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) "+
					"join college on (college.c_index = course_offered.c_index) "+
					" where stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+
					 " and stud_curriculum_hist.is_valid = 1 "+
					 "and _coa_i_ is null order by lname, fname, fee_name_ ";
					 
			// Basic rows carry null course and college codes, so the grade level name is shown
			// instead. College rows take course and college codes from course_offered and college.
			rs = dbOP.executeQuery(strSQLQuery);
			
			dDiffMisc = 0d; dDiffOC = 0d;
			while(rs.next()) {
				// Each unmapped detail adds eight strings: id, name, fee name, course code or
				// grade name, college code, year level, is_oth_charge and formatted amount.
				vOther.addElement(rs.getString(1));//id_number
				vOther.addElement(WI.formatName(rs.getString(2), rs.getString(3), rs.getString(4),4));
				vOther.addElement(rs.getString(5));//fee name
				
				if(rs.getString(6) == null)
					vOther.addElement(vGradeLevel.elementAt(vGradeLevel.indexOf(rs.getString(8)) + 1));   //grade level name
				else	
					vOther.addElement(rs.getString(6));   //C name
				vOther.addElement(rs.getString(7));
				vOther.addElement(rs.getString(8));
				vOther.addElement(rs.getString(9));//OC?
				vOther.addElement(CommonUtil.formatFloat(rs.getDouble(10), true));//fee amt.
				// The amount counts toward the OC sum when is_oth_charge is 1, otherwise toward
				// the misc sum.
				if(rs.getInt(9) == 1)
					dDiffOC = dDiffOC + rs.getDouble(10);
				else	
					dDiffMisc = dDiffMisc + rs.getDouble(10);
			}rs.close();
			// Same prefixing as vMisc: misc sum at index 0, OC sum at index 1.
			if(vOther.size() > 0) {
				vOther.insertElementAt(CommonUtil.formatFloat(dDiffOC,true), 0);//sum oc.
				vOther.insertElementAt(CommonUtil.formatFloat(dDiffMisc,true), 0);//sum misc
			}
		}catch(SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		// A listing is returned when either vector has entries, null otherwise; the query-failure
		// branch above also returns null, with strErrMsg set.
		if(vMisc.size() != 0 || vOther.size() != 0)
			return vRetResult;
		return null;
	}
	//generateScholarshipJournal
	//--- vReturn.elementAt(0) = debit entries
	//--- vReturn.elementAt(1) = credit entries.
	public Vector generateScholarshipJournal(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null; ResultSet rs = null;
		Vector vRetResult = new Vector();
		Vector vDebitEntry = new Vector();
		Vector vCreditEntry = new Vector();
		
		vRetResult.addElement(vDebitEntry);
		vRetResult.addElement(vCreditEntry);
		
		WebInterface WI = new WebInterface(req);
		// Only "1" selects basic education; an empty or other value means college.
		boolean bolIsBasic = (WI.fillTextValue("is_basic")).equals("1");
		String strSYFrom = WI.fillTextValue("sy_from");
		String strSemester = WI.fillTextValue("semester");
		
		if(strSYFrom.length() == 0 || strSemester.length() == 0) {
			strErrMsg = "Please enter sy/term information.";
			return null;
		}
		//both values are written into the SQL, so only numbers are accepted.
		if(!strSYFrom.matches("-?\\d+") || !strSemester.matches("-?\\d+")) {
			strErrMsg = "Please enter sy/term information.";
			return null;
		}
		
		// Journal type 1 marks scholarship vouchers; the post-charge flag is always false for
		// them.
		if(checkIfJournalCreated(dbOP, strSYFrom, strSemester, bolIsBasic, null, null, 1, false))
			return null;
		
		//check MAP per college or per course.
		strSQLQuery = "select prop_val from read_property_file where prop_name = 'AR_MAPPING_PERCOLLEGE'";
		// The property value is read into strSQLQuery itself. "1" maps college students by
		// college, any other value by course, and a missing value stops the run.
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strSQLQuery == null) {
			strErrMsg = "Please set MAP PER COLLEGE or MAP PER COURSE information.";
			return null;
		}
		boolean bolIsMapPerCollege = false;
		if(strSQLQuery.equals("1"))
			bolIsMapPerCollege = true;
		// initScholarship is run for the term, with sy_to taken straight from the request, before
		// the data check; its result is not examined here.
		FeeExtraction feeMain = new FeeExtraction();
		feeMain.initScholarship(dbOP,strSYFrom,WI.fillTextValue("sy_to"),strSemester, false);	
	
		
		// A non-null listing stops the run with only vErrLog describing why; strErrMsg is not
		// assigned on this path.
		vErrLog = checkIfScholarshipDataCorrect(dbOP, strSYFrom, strSemester, bolIsBasic,bolIsMapPerCollege);
		if(vErrLog != null)
			return null;
		
		//pull out data.
		try {
			//debit.
			if(bolIsBasic)
				strSQLQuery = 
					"select ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name, sum(discount_amt) from stud_curriculum_hist join"+
					" FA_COLLEGE_SCHOLARSHIP on (FA_COLLEGE_SCHOLARSHIP.YR_LEVEL = stud_curriculum_hist.year_level)"+
					" join ac_coa on (ac_coa.coa_index = SCH_COA_REF)"+
					" join fa_fee_history_grants on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index)"+
					" join fa_fee_adjustment on (fa_fee_history_grants.fa_fa_index = fa_fee_adjustment.fa_fa_index) "+
					" where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester "+
					" and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1 "+
					" and stud_curriculum_hist.course_index = 0 and FA_COLLEGE_SCHOLARSHIP.scholarship_name_sa = fa_fee_adjustment.sch_name_ "+
					" group by ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name";				
			else if(bolIsMapPerCollege){
					strSQLQuery = 
					"select ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name, sum(discount_amt) from stud_curriculum_hist join"+
					" course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) join"+
					" FA_COLLEGE_SCHOLARSHIP on (FA_COLLEGE_SCHOLARSHIP.COLLEGE_INDEX = course_offered.c_index)"+
					" join ac_coa on (ac_coa.coa_index = SCH_COA_REF)"+
					" join fa_fee_history_grants on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index)"+
					" join fa_fee_adjustment on (fa_fee_history_grants.fa_fa_index = fa_fee_adjustment.fa_fa_index) "+
					" where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester"+
					" and stud_curriculum_hist.course_index > 0  and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1"+
					" and FA_COLLEGE_SCHOLARSHIP.scholarship_name_sa = fa_fee_adjustment.sch_name_ "+
					" group by ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name";				
			}else{ //map per course.
				strSQLQuery = 
					"select ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name, sum(discount_amt) from stud_curriculum_hist join"+
					" FA_COLLEGE_SCHOLARSHIP on (FA_COLLEGE_SCHOLARSHIP.course_i = stud_curriculum_hist.course_index)"+
					" join ac_coa on (ac_coa.coa_index = SCH_COA_REF)"+
					" join fa_fee_history_grants on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index)"+
					" join fa_fee_adjustment on (fa_fee_history_grants.fa_fa_index = fa_fee_adjustment.fa_fa_index) "+
					" where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester"+
					" and stud_curriculum_hist.course_index > 0  and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1"+
					" and FA_COLLEGE_SCHOLARSHIP.scholarship_name_sa = fa_fee_adjustment.sch_name_ "+
					" group by ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name";				
			}
			
			// Debits sum each grant's discount_amt under SCH_COA_REF of the mapping row whose
			// scholarship_name_sa equals the adjustment's sch_name_, for the term's valid
			// curriculum rows. Basic education joins on year level with course_index = 0; college
			// joins through course_offered or course_i.
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vDebitEntry.addElement(rs.getString(1));
				vDebitEntry.addElement(rs.getString(2));
				vDebitEntry.addElement(rs.getString(3));
				vDebitEntry.addElement(rs.getString(4));//amount
			}rs.close();
			
			// No debit lines means no grant reached a mapping, which ends the run; the credit side
			// below is not checked for emptiness.
			if(vDebitEntry.size() == 0) {
				strErrMsg = "No Information created.";
				return null;
			}
		
			//credit
			if(bolIsBasic)
				strSQLQuery = 
					"select ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name, sum(discount_amt) from stud_curriculum_hist join"+
					" FA_COLLEGE_SCHOLARSHIP on (FA_COLLEGE_SCHOLARSHIP.YR_LEVEL = stud_curriculum_hist.year_level)"+
					" join ac_coa on (ac_coa.coa_index = SCH_COA_REF_CREDIT)"+
					" join fa_fee_history_grants on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index)"+
					" join fa_fee_adjustment on (fa_fee_history_grants.fa_fa_index = fa_fee_adjustment.fa_fa_index) "+
					" where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester "+
					" and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1"+
					" and FA_COLLEGE_SCHOLARSHIP.scholarship_name_sa = fa_fee_adjustment.sch_name_ "+
					" and stud_curriculum_hist.course_index = 0 "+
					" group by ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name";				
			else if(bolIsMapPerCollege){
					strSQLQuery = 
					"select ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name, sum(discount_amt) from stud_curriculum_hist join"+
					" course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) join"+
					" FA_COLLEGE_SCHOLARSHIP on (FA_COLLEGE_SCHOLARSHIP.COLLEGE_INDEX = course_offered.c_index)"+
					" join ac_coa on (ac_coa.coa_index = SCH_COA_REF_CREDIT)"+
					" join fa_fee_history_grants on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index)"+
					" join fa_fee_adjustment on (fa_fee_history_grants.fa_fa_index = fa_fee_adjustment.fa_fa_index) "+
					" where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester"+
					" and stud_curriculum_hist.course_index > 0 and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1"+
					" and FA_COLLEGE_SCHOLARSHIP.scholarship_name_sa = fa_fee_adjustment.sch_name_ "+
					" group by ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name";				
			}else{//map per course
				strSQLQuery = 
					"select ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name, sum(discount_amt) from stud_curriculum_hist join"+
					" FA_COLLEGE_SCHOLARSHIP on (FA_COLLEGE_SCHOLARSHIP.course_i = stud_curriculum_hist.course_index)"+
					" join ac_coa on (ac_coa.coa_index = SCH_COA_REF_CREDIT)"+
					" join fa_fee_history_grants on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index)"+
					" join fa_fee_adjustment on (fa_fee_history_grants.fa_fa_index = fa_fee_adjustment.fa_fa_index) "+
					" where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester"+
					" and stud_curriculum_hist.course_index > 0 and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1"+
					" and FA_COLLEGE_SCHOLARSHIP.scholarship_name_sa = fa_fee_adjustment.sch_name_ "+
					" group by ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name";				
			}
			
			// Credits repeat the selection with SCH_COA_REF_CREDIT, so each grant appears once on
			// each side.
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vCreditEntry.addElement(rs.getString(1));
				vCreditEntry.addElement(rs.getString(2));
				vCreditEntry.addElement(rs.getString(3));
				vCreditEntry.addElement(rs.getString(4));//amount
			}rs.close();

		}catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
		
		return vRetResult;
	}

	/**
	 * Posts the scholarship journal the same way the receivable journal is posted, with GJVS
	 * numbering and journal type 1. Returns "Scholarship Journal Created: <number>" or null with
	 * strErrMsg set.
	 */
	public String postVerifyScholarship(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = null;
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
				if(strAuthID == null){
					strErrMsg = "You are already logged out. Please login again.";
					return null;
				}
				String strSYFrom = WI.fillTextValue("sy_from");
		String strSemester = WI.fillTextValue("semester");
		String strIsBasic  = WI.getStrValue(WI.fillTextValue("is_basic"),"0");
		boolean bolIsBasic     = WI.fillTextValue("is_basic").equals("1");
String strJVDate  = WI.fillTextValue("lock_date");
		if(strJVDate.length() == 0)
			strJVDate = WI.getTodaysDate();
		else
			strJVDate = ConversionTable.convertTOSQLDateFormat(strJVDate);
		
		String strJVIndex = null;
		// journal number format: GJVS-<yy>-<semester><is_basic>-<3 digit count>
		if(strSYFrom.length() < 2) {
			strErrMsg = "Please enter sy/term information.";
			return null;
		}
		String strARJNumber = "GJVS-"+strSYFrom.substring(2);

		// The count covers every GJVS voucher of the sy across terms and levels. Example: sy_from
		// 2024, semester 2, is_basic 1 and no earlier vouchers give GJVS-24-21-001.
		strSQLQuery = "select count(*) from ac_jv where jv_number like '"+strARJNumber.replace("'", "''")+"%'";
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			int iCount = rs.getInt(1);
			iCount++;
			String strTemp = Integer.toString(iCount);
			while(strTemp.length() < 3)
				strTemp = "0"+strTemp;
			strARJNumber += "-"+strSemester+strIsBasic+"-"+strTemp;
			
			// check if the sjv has duplicate number.. 
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strARJNumber.replace("'", "''")+"'";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				rs.close();
				strErrMsg = "GJVS Number: "+strARJNumber+" already exists. Failed to create Scholarship Journal.";
				return null;
			}

			
			// generateScholarshipJournal repeats the request checks and the already-created check
			// for type 1, and returns null with vErrLog set when grants are unmapped.
			vRetResult = generateScholarshipJournal(dbOP, req);
			if(vRetResult == null)
				return null;
// All writes below share one transaction; every failure path rolls back and restores auto-commit.
dbOP.forceAutoCommitToFalse();

			// insert the journal header
			strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,Lock_date, IS_LOCKED,jv_type,is_cd) values('"+strARJNumber.replace("'", "''")+"', '"+strJVDate+"', '"+
							WI.getTodaysDate() + "',"+strAuthID+", '"+ strJVDate+"',"+1+",1, 0)";

			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1) {
				strErrMsg = "Error in inserting to Scholarship Journal.";
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();
				return null;	
			}

			// The header's jv_index is read back by number and type 1 for the group and line
			// inserts.
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strARJNumber.replace("'", "''")+"' and jv_type = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();

			strJVIndex = rs.getString(1);
			rs.close();

			// Term names by semester value, as in the receivable posting: 0 is Summer, 1 to 4 the
			// numbered terms.
			String[] astrConvertTerm = {"Summer", "1st Term", "2nd Term", "3rd Term", "4th Term"};

			// explanation of the journal group.
			strTemp = "Scholarship Journal for "+WI.fillTextValue("sy_from")+"-"+WI.fillTextValue("sy_to")+", "+astrConvertTerm[Integer.parseInt(WI.fillTextValue("semester"))];
			if(strIsBasic.equals("0"))
				strTemp += " (College)";
			else
				strTemp += " (Basic)";

		strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER,EXPLANATION) values ("+strJVIndex+",1,'"+strTemp.replace("'", "''")+"')";
		if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1){
			strErrMsg = "Failed to insert into GJVS3";
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();
			return null;
		}

		strSQLQuery = "insert into AC_JV_DC (JV_INDEX,GROUP_NUMBER,PARTICULAR,COA_INDEX,AMOUNT,IS_DEBIT) values ("+strJVIndex+",1,?,?,?,?)";
		PreparedStatement pstmtInsJvDetails = dbOP.getPreparedStatement(strSQLQuery);
		// The scholarship result is a flat pair, so index 0 is removed twice: debit first, then
		// credit.
		Vector vDebitEntry  = (Vector)vRetResult.remove(0);
		Vector vCreditEntry = (Vector)vRetResult.remove(0);

		// debit entry
		double dPostedAmt = 0d;
		double dTemp = 0d;
		for(int p = 0; p<vDebitEntry.size(); p += 4) {
			pstmtInsJvDetails.setString(1, (String)vDebitEntry.elementAt(p+2));
			pstmtInsJvDetails.setInt(2, Integer.parseInt((String)vDebitEntry.elementAt(p)));
 		// The parsed amount is assigned to dTemp inside the call, so the same value is added to
 		// the posted total.
 		pstmtInsJvDetails.setDouble(3, (dTemp = Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat((String)vDebitEntry.elementAt(p+3), true), ",", ""))));
			dPostedAmt += dTemp;
			pstmtInsJvDetails.setInt(4,1);
			pstmtInsJvDetails.executeUpdate();
		}

		// credit entry
		for(int p = 0; p<vCreditEntry.size(); p += 4) {
			pstmtInsJvDetails.setString(1, (String)vCreditEntry.elementAt(p+2));
			pstmtInsJvDetails.setInt(2, Integer.parseInt((String)vCreditEntry.elementAt(p)));
 		pstmtInsJvDetails.setDouble(3, Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat((String)vCreditEntry.elementAt(p+3), true), ",", "")));
			pstmtInsJvDetails.setInt(4,0);
			pstmtInsJvDetails.executeUpdate();

		}
		// Only debits are totalled. The record written next uses type 1 with no post-charge flag,
		// which is exactly what generateScholarshipJournal checks.
		String strPostedAmt = ConversionTable.replaceString(CommonUtil.formatFloat(dPostedAmt, true), ",", "");
		// also save audit trail..
		if(!saveJournalCreateInfo(dbOP, strSYFrom, strSemester, bolIsBasic, null, null, 1, false, strJVIndex, strPostedAmt, strAuthID)) {
			strErrMsg = "Failed to save Journal Create Info - I.";
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();
			return null;
		}


		dbOP.commitOP();

		dbOP.forceAutoCommitToTrue();
		return "Scholarship Journal Created: "+strARJNumber;
		
	}catch(SQLException sqlE) {
			// Rolling back removes the header, group and any lines written before the failure.
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();			
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	
	}

	/**
	 * Stamps each of the term's grants with the SCH_COA_REF account of its matching mapping row,
	 * then lists the grants still without one. Groups are by level name, college name or course
	 * name, and grant name.
	 */
	private Vector checkIfScholarshipDataCorrect(DBOperation dbOP, String strSYFrom, String strSemester, boolean bolIsBasic, boolean bolIsMapPerCollege) {
		// map the credit fund references of the grants, then list the grants still without one
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();

		double dTotalMismatch = 0d;
		try {						
			if(bolIsBasic)
				strSQLQuery = "merge into fa_fee_history_grants using (select fa_fee_history_grants._ROWID_ as rid_, SCH_COA_REF from fa_fee_history_grants join stud_curriculum_hist on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index) "+
								"join fa_fee_adjustment on (fa_fee_history_grants.fa_fa_index = fa_fee_adjustment.fa_fa_index) join FA_COLLEGE_SCHOLARSHIP on (FA_COLLEGE_SCHOLARSHIP.YR_LEVEL = stud_curriculum_hist.year_level) "+
								"where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester and "+
								"stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1 "+
								"and stud_curriculum_hist.course_index = 0 and FA_COLLEGE_SCHOLARSHIP.scholarship_name_sa = fa_fee_adjustment.sch_name_ "+") src_ on (fa_fee_history_grants._ROWID_ = src_.rid_) when matched then update set COA_INDEX = src_.SCH_COA_REF";
			else if(bolIsMapPerCollege)	
				strSQLQuery = "merge into fa_fee_history_grants using (select fa_fee_history_grants._ROWID_ as rid_, SCH_COA_REF from fa_fee_history_grants join stud_curriculum_hist on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index) "+
								"join course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) "+
								"join fa_fee_adjustment on (fa_fee_history_grants.fa_fa_index = fa_fee_adjustment.fa_fa_index) join FA_COLLEGE_SCHOLARSHIP on (FA_COLLEGE_SCHOLARSHIP.COLLEGE_INDEX = course_offered.c_index) "+
								"where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester and "+
								"stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1 "+
								"and stud_curriculum_hist.course_index > 0 and FA_COLLEGE_SCHOLARSHIP.scholarship_name_sa = fa_fee_adjustment.sch_name_ "+") src_ on (fa_fee_history_grants._ROWID_ = src_.rid_) when matched then update set COA_INDEX = src_.SCH_COA_REF";
			else			
				strSQLQuery = "merge into fa_fee_history_grants using (select fa_fee_history_grants._ROWID_ as rid_, SCH_COA_REF from fa_fee_history_grants join stud_curriculum_hist on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index) "+
								"join fa_fee_adjustment on (fa_fee_history_grants.fa_fa_index = fa_fee_adjustment.fa_fa_index) join FA_COLLEGE_SCHOLARSHIP on (FA_COLLEGE_SCHOLARSHIP.course_i = stud_curriculum_hist.COURSE_INDEX) "+
								"where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester and "+
								"stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1 "+
								"and stud_curriculum_hist.course_index > 0 and FA_COLLEGE_SCHOLARSHIP.scholarship_name_sa = fa_fee_adjustment.sch_name_ "+") src_ on (fa_fee_history_grants._ROWID_ = src_.rid_) when matched then update set COA_INDEX = src_.SCH_COA_REF";
			
			
			// Grants that match no mapping row keep their current COA_INDEX; only those still null
			// are listed below.
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			if(bolIsBasic)
				strSQLQuery = "select level_name,fa_fee_history_grants.GRANT_NAME,sum(discount_amt) from stud_curriculum_hist join fa_fee_history_grants on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index) "+
								"join bed_level_info on (g_level = stud_curriculum_hist.year_level) "+
								"where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester and "+
								"stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1 "+
								"and stud_curriculum_hist.course_index = 0 "+
								"and COA_INDEX is null group by level_name,fa_fee_history_grants.GRANT_NAME order by level_name, grant_name";
			else if(bolIsMapPerCollege)		
				strSQLQuery = "select c_name,fa_fee_history_grants.GRANT_NAME,sum(discount_amt) from stud_curriculum_hist join fa_fee_history_grants on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index) "+
								"join course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) join college on (college.c_index = course_offered.c_index) "+
								"where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester and "+
								"stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1 "+
								"and stud_curriculum_hist.course_index > 0 "+
								"and COA_INDEX is null group by c_name,fa_fee_history_grants.GRANT_NAME order by c_name, grant_name";
			else
				strSQLQuery = "select course_offered.course_name,fa_fee_history_grants.GRANT_NAME,sum(discount_amt) from stud_curriculum_hist join fa_fee_history_grants on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index) "+
								"join course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) "+
								"where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester and "+
								"stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1 "+
								"and stud_curriculum_hist.course_index > 0 "+
								"and COA_INDEX is null group by course_name,fa_fee_history_grants.GRANT_NAME order by course_name, grant_name";

			// Each unmapped group adds three strings: level, college or course name, then grant
			// name, then formatted discount sum.
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				dTotalMismatch += rs.getDouble(3);
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(3),true));
			}
			
			// A zero total returns null, so unmapped grants whose discounts sum to zero do not
			// block posting.
			if(dTotalMismatch == 0d) return null; // all correct..

			// The total goes in front at index 0, followed by the triples. For example, two
			// unmapped grants of 1500 and 500 give a total of 2000 and then two triples.
			vRetResult.insertElementAt(CommonUtil.formatFloat(dTotalMismatch,true), 0);
		}catch(SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
		
		return vRetResult;
	}
	
	
		
	public Vector generateCRJ(DBOperation dbOP, HttpServletRequest req, boolean bolIsTuition) {
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		
		String strDateFrom = WI.fillTextValue("date_fr");

		String strDateTo   = WI.fillTextValue("date_to");
		if(strDateFrom.length() == 0){
			strErrMsg = "Please enter date from information.";
			return null;			
		}
		// Dates arrive as mm/dd/yyyy and are converted to SQL form; a conversion that yields null
		// or empty is reported as a format error.
		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
		// A blank date_to becomes null, which the generators read as a one-day journal for date_fr
		// only.
		if(strDateTo.length() > 0) {
			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
			if(strDateTo == null || strDateTo.length() == 0) {
				strErrMsg = "Please enter date to in mm/dd/yyyy format.";
				return null;
			}
		} else 
			strDateTo = null;
		
		if(strDateFrom == null || strDateFrom.length() == 0) {
			strErrMsg = "Please enter date from in mm/dd/yyyy format.";
			return null;
		}
		
		// check if crj is already created for this date.
		// if already created, don't allow to create another.
		if(checkIfJournalCreated(dbOP, null, null, false, strDateFrom, strDateTo, 4, bolIsTuition)) {
			return null;
		}

		// Non-tuition receipts are mapped by fee name alone, so the mapping property is read only
		// for the tuition journal.
		if(!bolIsTuition) 
			return generateCRJNonTuition(dbOP, strDateFrom, strDateTo);
		
		// tuition CRJ is mapped either per college or per course.
		String strMapRef = "select prop_val from read_property_file where prop_name = 'AR_MAPPING_PERCOLLEGE'";
		strMapRef = dbOP.getResultOfAQuery(strMapRef, 0);
		if(strMapRef == null) {
			strErrMsg = "Please set MAP PER COLLEGE or MAP PER COURSE information.";
			return null;
		}
		boolean bolIsMapPerCollege = false;
		if(strMapRef.equals("1"))
			bolIsMapPerCollege = true;
		
		return this.generateCRJTuition(dbOP, bolIsMapPerCollege,strDateFrom, strDateTo);
	}

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal, e.g. a'b becomes a''b;
	 * null stays null.
	 */
	private String quoteLiteral(String strValue) {
		if (strValue == null)
			return null;
		return strValue.replace("'", "''");
	}


	/**
	 * Builds the tuition cash receipt lines for a date or date range. Payments are gathered into a
	 * temporary table, each row gets a course and year level from the payer's records, then its
	 * credit account. Debits are cash on hand or a bank account per bank posting, plus recorded
	 * sponsor debits. Credits are the receipt credit account per level, college or course.
	 */
	private Vector generateCRJTuition(DBOperation dbOP,boolean bolIsMapPerCollege, String strDateFrom, String strDateTo) {
		String strSQLQuery 	 = null;
		ResultSet rs = null;
		Vector vRetResult 	 = new Vector();//pos 0 is the debit, pos 1 is the credit.
		
		new WebInterface();
		
		Vector vDebitEntry  = new Vector(); //This contains  COA_INDEX, COA_CODE, ACC_NAME, AMOUNT
		Vector vCreditEntry = new Vector(); //This contains  COA_INDEX, COA_CODE, ACC_NAME, AMOUNT
		
		vRetResult.addElement(vDebitEntry);
		vRetResult.addElement(vCreditEntry);
		
		// One temp row per payer, term and payment flags: u_i is the payer, t_s marks an applicant
		// (1) or a student (0). course_i and y_l are filled in later, and coa_i_ receives the
		// mapped credit account.
		String strTempORTable = null; //temp table of payments per student, term, course and year level.
		CreateTable CT = new CreateTable();
		
		// strDateCon is an equality test for one date or a between test for the range, appended
		// after date_paid in each payment query.
		String strDateCon = null;
		if (strDateTo == null){
			strDateCon = new StringBuffer(" = '").append(quoteLiteral(strDateFrom)).append("' ").toString();
		}
		else{
			strDateCon = new StringBuffer(" between '").append(quoteLiteral(strDateFrom)).append("' and '").append(quoteLiteral(strDateTo)).append("' ").toString();
		}
		
		//create a temp table.
		strTempORTable = CT.createUniqueTable(dbOP,"(u_i int, course_i int, amt_paid decimal(18,2), sy_f int, term_ tinyint, t_s tinyint, y_l int,is_bank_ tinyint, bank_post_i int,is_sponsored_ tinyint, coa_i_ int, is_sponsor_ tinyint) ");
			
		// The temp table name comes from createUniqueTable. Every return path below drops the
		// table again, the error paths included, and the catch falls through to the final drop.
		if (strTempORTable == null){
			strErrMsg = "Error in Creating temp storage.";
			return null;
		}

		//1st get the payments not made by a sponsor (is_sponsor = 0).
		strSQLQuery = new StringBuffer("insert into ").append(strTempORTable)
								.append(" (u_i, amt_paid, sy_f, term_ ,t_s,is_bank_, bank_post_i,is_sponsored_, is_sponsor_) ")
							.append("select user_index, sum(amount), sy_from, semester, is_stud_temp,is_bank_post,bank_post_index,is_sponsored,0 from ")
								.append("fa_stud_payment where is_valid = 1 and date_paid ").append(strDateCon)
								.append(" and (payment_for = 0 or payment_for = 10) and fa_stud_payment.amount > 0 and or_number is not null and is_sponsor = 0 ")
								.append("group by user_index, sy_from, semester, is_stud_temp,is_bank_post,bank_post_index,is_sponsored").toString();
		try {
			// Non-sponsor payments (is_sponsor 0) of payment_for 0 or 10, valid, positive and with
			// an OR number, are summed per payer, term and flags and tagged is_sponsor_ 0.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in Saving information in temp storage.";
				CT.dropUniqueTable(dbOP, strTempORTable);
				return null;
			}
			
			// The same selection for sponsor payments is tagged is_sponsor_ 1. Those rows are
			// credited like the rest but left out of the unmapped check below.
			strSQLQuery = new StringBuffer("insert into ").append(strTempORTable)
								.append(" (u_i, amt_paid, sy_f, term_ ,t_s,is_bank_, bank_post_i,is_sponsored_, is_sponsor_) ")
							.append("select user_index, sum(amount), sy_from, semester, is_stud_temp,is_bank_post,bank_post_index,is_sponsored,1 from ")
								.append("fa_stud_payment where is_valid = 1 and date_paid ").append(strDateCon)
								.append(" and (payment_for = 0 or payment_for = 10) and fa_stud_payment.amount > 0 and or_number is not null and is_sponsor = 1 ")
								.append("group by user_index, sy_from, semester, is_stud_temp,is_bank_post,bank_post_index,is_sponsored").toString();
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in Saving information in temp storage 2.";
				CT.dropUniqueTable(dbOP, strTempORTable);
				return null;
			}
			
			//other school fees that are counted as tuition.
			strSQLQuery = new StringBuffer("insert into ").append(strTempORTable)
								.append(" (u_i, amt_paid, sy_f, term_ ,t_s,is_bank_, bank_post_i,is_sponsored_, is_sponsor_) ")
							.append("select user_index, sum(fa_stud_payment.amount), fa_stud_payment.sy_from, fa_stud_payment.semester, ")
								.append("is_stud_temp,is_bank_post,bank_post_index,is_sponsored,is_sponsor from ")
								.append("fa_stud_payment ")
								.append("join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = fa_stud_payment.othsch_fee_index) ")
								.append("join FA_OTH_SCH_FEE_TUITION on(FEE_NAME_T = fee_name) ")
								.append("where fa_stud_payment.is_valid = 1 and fa_stud_payment.date_paid ").append(strDateCon)
								.append(" and fa_stud_payment.amount > 0 and or_number is not null ")
								.append("group by fa_stud_payment.user_index, fa_stud_payment.sy_from, fa_stud_payment.semester,")
									.append("is_stud_temp,is_bank_post,bank_post_index,is_sponsored, is_sponsor").toString();
			// Other school fees listed in FA_OTH_SCH_FEE_TUITION are added as tuition regardless
			// of payment_for, carrying is_sponsor from the payment itself.
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

			//now find the course_i using the user_index and year_level from stud curriculum hist.
			strSQLQuery = new StringBuffer("merge into ").append(strTempORTable)
								.append(" using (select ").append(strTempORTable).append("._ROWID_ as rid_, course_index, year_level from ").append(strTempORTable)
								.append(" join stud_curriculum_hist on (stud_curriculum_hist.user_index = u_i) ")
								.append("and sy_from = sy_f and semester = term_ and is_valid = 1 ")
								.append("where t_s = 0").append(") src_ on (").append(strTempORTable).append("._ROWID_ = src_.rid_) when matched then update set course_i = src_.course_index, y_l = src_.year_level").toString();
			// Course lookup runs in a fixed order, each later step filling only rows still without
			// a course. The order is: the term's curriculum row, then na_old_stud, then for
			// applicants the application schedule, then the highest course and year level in any
			// valid curriculum row.
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			//find course for na_old_stud
			strSQLQuery = new StringBuffer("merge into ").append(strTempORTable)
								.append(" using (select ").append(strTempORTable).append("._ROWID_ as rid_, course_index, year_level from ").append(strTempORTable)
								.append(" join na_old_stud on (user_index = u_i) ")
								.append("and sy_from = sy_f and semester = term_ and is_valid = 1 ")
								.append("where t_s = 0 and course_i is null").append(") src_ on (").append(strTempORTable).append("._ROWID_ = src_.rid_) when matched then update set course_i = src_.course_index, y_l = src_.year_level").toString();
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);			
			
			
			//Now for applicants. Look in the new application, get the COURSE
			strSQLQuery = new StringBuffer("merge into ").append(strTempORTable)
								.append(" using (select ").append(strTempORTable).append("._ROWID_ as rid_, course_index, year_level from ").append(strTempORTable)
								.append(" join new_application on (application_index = u_i) ")
								.append("join appl_form_schedule on (appl_form_schedule.appl_sch_index = new_application.appl_sch_index) ")
								.append("and schyr_from = sy_f and semester = term_ ")
								.append("where t_s = 1").append(") src_ on (").append(strTempORTable).append("._ROWID_ = src_.rid_) when matched then update set course_i = src_.course_index, y_l = src_.year_level").toString();
			// Applicants are keyed by application_index, and their course and year come from the
			// application matched to the same sy and term.
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			//step 4: find the other course... 
			strSQLQuery = new StringBuffer("merge into ").append(strTempORTable)
								.append(" using (select ").append(strTempORTable).append("._ROWID_ as rid_, ci, yl from ").append(strTempORTable)
								.append(" join ( ")
								.append("      select user_index as ui, max(course_index) as ci, max(year_level) as yl from stud_curriculum_hist where is_valid =1 ")
								.append("      group by user_index").append(") as DT_SCH on DT_SCH.ui = u_i ")
								.append("where t_s = 0 and course_i is null").append(") src_ on (").append(strTempORTable).append("._ROWID_ = src_.rid_) when matched then update set course_i = src_.ci, y_l = src_.yl").toString();
			// max() is taken on course_index and year_level separately, so the pair can come from
			// different rows of the student's history.
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			strSQLQuery = new StringBuffer("update ").append(strTempORTable)
								.append(" set bank_post_i = 1 where bank_post_i is null and is_bank_ = 1").toString();
			// Bank-posted rows without a bank index get index 1. They are then debited to the
			// account FA_COLLEGE_CASHINBANK maps for bank 1, or to cash on hand when bank 1 has no
			// row.
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			
			//do the other cash receipt entries for the level.
			strSQLQuery = new StringBuffer("merge into ").append(strTempORTable)
	                    .append(" using (select ").append(strTempORTable).append("._ROWID_ as rid_, CR_COA_CREDIT")
                        .append(" from ").append(strTempORTable)
                        .append(" join FA_COLLEGE_CASHRECEIPT on (FA_COLLEGE_CASHRECEIPT.YR_LEVEL = ").append(strTempORTable)
                        .append(".y_l) ")
                        .append(" where ").append(strTempORTable).append(".course_i = 0")
                        .append(") src_ on (").append(strTempORTable).append("._ROWID_ = src_.rid_) when matched then update set coa_i_ = src_.CR_COA_CREDIT").toString();
			// Rows with course_i 0 are basic education and take the credit account of their year
			// level.
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);


			
			//do the cash receipts for college. - or for course.
			if(bolIsMapPerCollege){
				strSQLQuery = new StringBuffer("merge into ").append(strTempORTable)
	                        .append(" using (select ").append(strTempORTable).append("._ROWID_ as rid_, CR_COA_CREDIT")
	                        .append(" from ").append(strTempORTable)
	                            .append(" join course_offered on (course_offered.course_index = ").append(strTempORTable).append(".course_i) ")
	                            .append(" join FA_COLLEGE_CASHRECEIPT on (FA_COLLEGE_CASHRECEIPT.COLLEGE_INDEX = course_offered.c_index) ")
	                        .append(" where ").append(strTempORTable).append(".course_i > 0")
	                        .append(") src_ on (").append(strTempORTable).append("._ROWID_ = src_.rid_) when matched then update set coa_i_ = src_.CR_COA_CREDIT").toString();
			}	
			else{
				strSQLQuery = new StringBuffer("merge into ").append(strTempORTable)
		                    .append(" using (select ").append(strTempORTable).append("._ROWID_ as rid_, CR_COA_CREDIT")
		                    .append(" from ").append(strTempORTable)
		                        .append(" join FA_COLLEGE_CASHRECEIPT on (FA_COLLEGE_CASHRECEIPT.course_i = ").append(strTempORTable).append(".course_i) ")
		                    .append(" where ").append(strTempORTable).append(".course_i > 0")
		                    .append(") src_ on (").append(strTempORTable).append("._ROWID_ = src_.rid_) when matched then update set coa_i_ = src_.CR_COA_CREDIT").toString();
			}	
			// College rows take the credit account of their course's college or of the course
			// itself, according to the mapping property.
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			//check here. if in the temp table, there are entries in the credit side that has no mapped account. scream as error.
			strSQLQuery = new StringBuffer("select sum(amt_paid) from ").append(strTempORTable)
								.append(" where coa_i_ is null and is_sponsor_ = 0").toString();
			
			double dUnMapped = 0d;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				dUnMapped = rs.getDouble(1);
			rs.close();
			// Any unmapped non-sponsor amount stops the run. vErrLog gets the unmapped total, then
			// level name/amount pairs, then "name(code)"/amount pairs per college or course;
			// strErrMsg is not assigned on this path.
			if(dUnMapped > 0d){
				vErrLog = new Vector();
				vErrLog.addElement(CommonUtil.formatFloat(dUnMapped, true));
				
				//unmapped amounts per year level.
				strSQLQuery = new StringBuffer("select level_name, sum(amt_paid) from ").append(strTempORTable)
								.append(" join bed_level_info on (g_level = y_l)")
								.append(" where course_i = 0 and coa_i_ is null group by level_name").toString();
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vErrLog.addElement(rs.getString(1));
					vErrLog.addElement(CommonUtil.formatFloat(rs.getDouble(2), true));
				}
				rs.close();
				
				//unmapped amounts per college or course.
				if(bolIsMapPerCollege)
					strSQLQuery = new StringBuffer("select college.c_name, college.C_CODE, sum(amt_paid) from ").append(strTempORTable)
								.append(" join COURSE_OFFERED on (course_index = course_i) ")
								.append(" join COLLEGE on (COLLEGE.c_index = COURSE_OFFERED.c_index)")
								.append(" where course_i > 0 and coa_i_ is null group by c_name,C_CODE").toString();
				else
					strSQLQuery = new StringBuffer("select course_offered.course_name, COURSE_OFFERED.course_code, sum(amt_paid) from ")
								.append(strTempORTable)
								.append(" join COURSE_OFFERED on (course_index = course_i) ")
								.append(" where course_i > 0 and coa_i_ is null group by course_name,course_code").toString();
				
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vErrLog.addElement(new StringBuffer().append(rs.getString(1)).append("(").append(rs.getString(2)).append(")").toString());
					vErrLog.addElement(CommonUtil.formatFloat(rs.getDouble(3), true));
				}
				rs.close();
				
				CT.dropUniqueTable(dbOP,strTempORTable);
				return null;
			}
			
			String strCOAIndexCOH   = null;
			String strCOACodeCOH    = null;
			String strCOAAccNameCOH = null;
			
			Vector vCashInBank = new Vector(); //this will contain the BANK_INDEX, COA_INDEX, COA_CODE, ACC_NAME
			
			// The first FA_COLLEGE_CASHRECEIPT row that links to a debit account supplies cash on
			// hand. The query has no filter or ordering, and only the first row returned is used.
			strSQLQuery = "select ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name from FA_COLLEGE_CASHRECEIPT join ac_coa on (ac_coa.coa_index = CR_COA_DEBIT) ";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				strCOAIndexCOH   = rs.getString(1);
				strCOACodeCOH    = rs.getString(2);
				strCOAAccNameCOH = rs.getString(3);
			}
			rs.close();
			
			if(strCOAIndexCOH == null || strCOACodeCOH == null || strCOAAccNameCOH == null){
				strErrMsg = "Cash Receipt Debit entries not found.";
				CT.dropUniqueTable(dbOP,strTempORTable);
				return null;
			}
			
			strSQLQuery = new StringBuffer("select bank_index, ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name from FA_COLLEGE_CASHINBANK join ac_coa on (ac_coa.coa_index = FA_COLLEGE_CASHINBANK.coa_index) ").toString();
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				// Bank entries are stored four elements at a time, the bank index as an Integer
				// and the account fields as strings. indexOf(new Integer(n)) can therefore only
				// land on a bank index slot.
				vCashInBank.addElement(new Integer(rs.getInt(1)));
				vCashInBank.addElement(rs.getString(2));
				vCashInBank.addElement(rs.getString(3));
				vCashInBank.addElement(rs.getString(4));
			}
			rs.close();
			
			
			//add here the list of items from this journal.
			int iIndexOf = 0;
			//debit the cash receipts when it is not sponsored.
			strSQLQuery = new StringBuffer("select bank_post_i, sum(amt_paid) from ")
							.append(strTempORTable)
							.append(" where is_sponsored_ = 0 group by bank_post_i").toString();
			rs  = dbOP.executeQuery(strSQLQuery);
			
			// Non-sponsored receipts are debited per bank posting. No bank index goes to cash on
			// hand, a known index to its bank account, an unknown index falls back to cash on
			// hand. Example: bank 3 stored at position 4 of vCashInBank takes positions 5, 6 and
			// 7.
			while(rs.next()){
				if(rs.getString(1) == null){
					vDebitEntry.addElement(strCOAIndexCOH); //coa_index.
					vDebitEntry.addElement(strCOACodeCOH); //coa_code
					vDebitEntry.addElement(strCOAAccNameCOH); //acc_name
					vDebitEntry.addElement(rs.getString(2)); //amount
				}
				else{
					iIndexOf = vCashInBank.indexOf(new Integer(rs.getInt(1)));
					if(iIndexOf == -1){
						vDebitEntry.addElement(strCOAIndexCOH); //coa_index.
						vDebitEntry.addElement(strCOACodeCOH); //coa_code
						vDebitEntry.addElement(strCOAAccNameCOH); //acc_name
						vDebitEntry.addElement(rs.getString(2)); //amount
					}
					else{
						vDebitEntry.addElement(vCashInBank.elementAt(iIndexOf + 1)); //coa_index.
						vDebitEntry.addElement(vCashInBank.elementAt(iIndexOf + 2)); //coa_code
						vDebitEntry.addElement(vCashInBank.elementAt(iIndexOf + 3)); //acc_name
						vDebitEntry.addElement(rs.getString(2)); //amount
					}
				}
			}
			rs.close();
			
			
			// The check runs before sponsor debits are added, so a range holding only sponsored
			// receipts also ends here.
			if(vDebitEntry.size() == 0){
				strErrMsg = "No Information created.";
				CT.dropUniqueTable(dbOP,strTempORTable);
				return null;
			}
	
			
			//sponsored debit, taken from the recorded sponsor debit entries.
			strSQLQuery = new StringBuffer("select ac_coa.coa_index, complete_code,account_name, sum(FA_STUD_PAYMENT_SPONSOR_DEBIT.AMOUNT) from ")
								.append("FA_STUD_PAYMENT_SPONSOR_DEBIT join fa_stud_payment on (FA_STUD_PAYMENT_SPONSOR_DEBIT.payment_index = fa_stud_payment.payment_index) ")
								.append("join ac_coa on (ac_coa.coa_index = coa_i) ")
								
								.append(" where fa_stud_payment.is_valid = 1 and date_paid ").append(strDateCon)
								.append(" and fa_stud_payment.amount > 0 and ")
								.append("FA_STUD_PAYMENT_SPONSOR_DEBIT.is_valid = 1 group by ac_coa.coa_index, complete_code,account_name order by complete_code").toString();
			// Sponsored receipts are debited from their recorded sponsor debit lines, grouped by
			// account, instead of from cash.
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vDebitEntry.addElement(rs.getString(1));
				vDebitEntry.addElement(rs.getString(2));
				vDebitEntry.addElement(rs.getString(3));
				vDebitEntry.addElement(rs.getString(4)); //amount
			}
			rs.close();
			

			//credit entries of the CASH RECEIPTS per year level.
			strSQLQuery = new StringBuffer("select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(amt_paid) from ")
								.append(strTempORTable)
								.append(" join FA_COLLEGE_CASHRECEIPT on (FA_COLLEGE_CASHRECEIPT.YR_LEVEL = ").append(strTempORTable).append(".y_l) ")
								.append("join ac_coa on (ac_coa.coa_index = CR_COA_CREDIT) ")
								.append(" where ").append(strTempORTable).append(".course_i = 0 ")
								.append(" group by coa_index,ac_coa.complete_code, ac_coa.account_name").toString();
			// Credits cover every temp row, sponsored or not: basic rows first, grouped by their
			// year-level credit account.
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vCreditEntry.addElement(rs.getString(1));
				vCreditEntry.addElement(rs.getString(2));
				vCreditEntry.addElement(rs.getString(3));
				vCreditEntry.addElement(rs.getString(4)); //amount
			}
			rs.close();
			
			
			//credit entries of the CASH RECEIPTS per college or per course.
			if(bolIsMapPerCollege)
				strSQLQuery = new StringBuffer("select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(amt_paid) from ")
									.append(strTempORTable)
									.append(" join course_offered on (course_offered.course_index = ").append(strTempORTable).append(".course_i) ")
									.append("join FA_COLLEGE_CASHRECEIPT on (FA_COLLEGE_CASHRECEIPT.COLLEGE_INDEX = course_offered.c_index) ")
									.append("join ac_coa on (ac_coa.coa_index = CR_COA_CREDIT) ")
									.append(" where ").append(strTempORTable).append(".course_i > 0")
									.append(" group by coa_index,ac_coa.complete_code, ac_coa.account_name").toString();
			else
				strSQLQuery = new StringBuffer("select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(amt_paid) from ")
									.append(strTempORTable).append(" join FA_COLLEGE_CASHRECEIPT on (FA_COLLEGE_CASHRECEIPT.course_i = ").append(strTempORTable).append(".course_i) ")
									.append("join ac_coa on (ac_coa.coa_index = CR_COA_CREDIT) ")					
									.append(" where ").append(strTempORTable).append(".course_i > 0")
									.append(" group by coa_index,ac_coa.complete_code, ac_coa.account_name").toString();
			// College rows are then credited through the college or course mapping, so the credit
			// total equals all collected tuition in the range.
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vCreditEntry.addElement(rs.getString(1));
				vCreditEntry.addElement(rs.getString(2));
				vCreditEntry.addElement(rs.getString(3));
				vCreditEntry.addElement(rs.getString(4)); //amount
			}
			rs.close();
			
		}
		catch(SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			// On a query failure the result becomes null, but execution still reaches the drop
			// below.
			vRetResult = null;
		}

		CT.dropUniqueTable(dbOP,strTempORTable);
		return vRetResult;
	}

	/** Non tuition income.
	 * @param dbOP
	 * @return Vector with two element - first is debit informatioon/list, second list is credit. Each vector has 4 element
	 * {coa_index, coa_code, coa_name, amount}
	 */
	private Vector generateCRJNonTuition(DBOperation dbOP, String strDateFrom, String strDateTo) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector    vRetResult = new Vector();
		WebInterface WI = new WebInterface();

		Vector vDebitEntry  = new Vector();
		Vector vCreditEntry = new Vector();
		vRetResult.addElement(vDebitEntry);

		vRetResult.addElement(vCreditEntry);
		String strTempTable = null;
		CreateTable CT = new CreateTable();
		
		String strDateCon = null;
		if (strDateTo == null)
			strDateCon = " = '"+strDateFrom+"' ";
		else
			strDateCon = " between '"+strDateFrom+"' and '"+strDateTo+"' ";
		
		// One row per fee: amt_paid, the fee index othsch_, and coa_i_ for the mapped debit
		// account.
		strTempTable = CT.createUniqueTable(dbOP, "(amt_paid money, othsch_ int, coa_i_ int) ");
		if (strTempTable == null){
			strErrMsg = "Error in Creating temp storage.";
			return null;
		}
		
		strSQLQuery = "insert into "+strTempTable+" (amt_paid,othsch_) "+
			" select sum(fa_stud_payment.amount),fa_stud_payment.othsch_fee_index from fa_stud_payment "+
			"join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = fa_stud_payment.othsch_fee_index) "+
			"where fa_stud_payment.is_valid = 1 and or_number is not null and fa_stud_payment.amount > 0 and "+					
			"date_paid "+strDateCon+" and not exists (select * from FA_OTH_SCH_FEE_TUITION where fee_name_t = fee_name) "+
			"group by fa_stud_payment.othsch_fee_index ";
		try {
			// Direct payments of other school fees not counted as tuition are summed per fee
			// index, for valid positive payments with an OR number in the range.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				strErrMsg = "Error in Saving information in temp storage - 1";
				CT.dropUniqueTable(dbOP,strTempTable);
				return null;
			}
			strSQLQuery = "insert into "+strTempTable+" (amt_paid,othsch_) "+
					" select sum(fa_stud_payable.amount*no_of_units), reference_index "+
					"from fa_stud_payable "+
					"join fa_stud_payment on (fa_stud_payment.payment_index = fa_stud_payable.payment_index) "+
					"where payment_for = 8 "+
					"and fa_stud_payment.is_valid = 1 and or_number is not null and fa_stud_payment.amount > 0 and "+					
					"date_paid "+strDateCon+
					" group by reference_index ";


			// Payments with payment_for 8 carry their breakdown in multiple_pmt_note; the amount
			// column is selected, but only the note is used.
			strSQLQuery = 
			"select amount, multiple_pmt_note from fa_stud_payment where payment_for = 8 and fa_stud_payment.is_valid = 1 and or_number is not null and fa_stud_payment.amount > 0 and "+					
			"date_paid "+strDateCon;

			rs = dbOP.executeQuery(strSQLQuery);
			Vector vMulPmtMissing = new Vector();
			Vector vOthChargeAll = null, vTemp = null;
			Vector vOthChargeOne = new Vector();
			Vector vInsertQuery = new Vector();
			while(rs.next()) {
				vMulPmtMissing.addElement(rs.getString(2));
 			}//end while.
			rs.close();
			if (vMulPmtMissing.size() > 0) {
				// Each note holds items separated by "<br>", each item a fee name and an amount
				// separated by ":". A note "Fee A:100.00<br>Fee B:1,250.00" adds the pairs (Fee A,
				// 100.00) and (Fee B, 1,250.00) to vOthChargeOne.
				while(vMulPmtMissing.size() > 0) {
					vOthChargeAll = CommonUtil.convertCSVToVector((String)vMulPmtMissing.remove(0), "<br>",true);
					for (int p = 0; p < vOthChargeAll.size(); p++) {
						vTemp = CommonUtil.convertCSVToVector((String)vOthChargeAll.elementAt(p), ":",true);
						vOthChargeOne.addElement(vTemp.remove(0));
						vOthChargeOne.addElement(vTemp.remove(0));	
					}											
				}
				strSQLQuery = "select othsch_fee_index from fa_oth_sch_fee where fee_name = ?";
				PreparedStatement pstmtGetInsVal = dbOP.getPreparedStatement(strSQLQuery);
				// Each fee name is looked up by exact name. A found name becomes an insert of its
				// amount with commas removed, so 1,250.00 is stored as 1250.00; a name with no fee
				// row is skipped without notice.
				for(int i = 0 ; i < vOthChargeOne.size(); i+=2){
					pstmtGetInsVal.setString(1,(String)vOthChargeOne.elementAt(i));
					rs = pstmtGetInsVal.executeQuery();
					if(rs.next()){
						
						strSQLQuery = "insert into "+strTempTable+" (amt_paid, othsch_) values (" + 
							ConversionTable.replaceString((String)vOthChargeOne.elementAt(i+1), ",","") + "," + rs.getString(1) + ")";
						vInsertQuery.addElement(strSQLQuery);
					}
					rs.close();
				}
				// The collected inserts run only after every lookup has finished and its result
				// set has been closed.
				while(vInsertQuery.size()> 0){
					dbOP.executeUpdateWithTrans((String)vInsertQuery.remove(0),null, null, false);
				}
			}

			//now update all the coa code treached here.
			strSQLQuery = "merge into "+strTempTable+" using (select "+strTempTable+"._ROWID_ as rid_, OTHSCH_COA_DEBIT "+
				" from "+strTempTable+
				" join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = othsch_) "+
				" join FA_COLLEGE_OTHSCH_FEE on (FEE_NAME_SA = fee_name) "+") src_ on ("+strTempTable+"._ROWID_ = src_.rid_) when matched then update set coa_i_ = src_.OTHSCH_COA_DEBIT";
			// Each fee row takes its debit account from the FA_COLLEGE_OTHSCH_FEE row with the
			// same fee name; rows left null count as unmapped.
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			strSQLQuery = "select sum(amt_paid) from "+strTempTable+" where coa_i_ is null";
			double dUnMapped = 0d;
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next())
				dUnMapped = rs.getDouble(1);
			rs.close();
			

			// Any unmapped amount stops the run, with vErrLog holding the total followed by fee
			// name/amount pairs.
			if (dUnMapped > 0d) {
				vErrLog = new Vector();
				vErrLog.addElement(CommonUtil.formatFloat(dUnMapped, true));
				strSQLQuery = "select fee_name, sum(amt_paid) from "+strTempTable+" "+
				   " join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = othsch_) "+
					" where coa_i_ is null group by fee_name";
			
				rs = dbOP.executeQuery(strSQLQuery);

				while(rs.next()) {
					vErrLog.addElement(rs.getString(1));
					vErrLog.addElement(CommonUtil.formatFloat(rs.getDouble(2), true));
				}
				rs.close();
				CT.dropUniqueTable(dbOP,strTempTable);
				
				return null;			
			}
			strSQLQuery = "select ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name, sum(amt_paid) from "+strTempTable+" "+
				" join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = othsch_) "+
				"join FA_COLLEGE_OTHSCH_FEE on (FEE_NAME_SA = fee_name) "+
				"join ac_coa on (ac_coa.coa_index = OTHSCH_COA_DEBIT) "+
				" group by ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name";

			// Debits are grouped per OTHSCH_COA_DEBIT account across all fees in the range.
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vDebitEntry.addElement(rs.getString(1));
				vDebitEntry.addElement(rs.getString(2));
				vDebitEntry.addElement(rs.getString(3));
				vDebitEntry.addElement(rs.getString(4));
			}
			rs.close();
// An empty debit side ends the run; the credit side below is not checked for emptiness.
if (vDebitEntry.size() == 0) {
	strErrMsg = "No Information created.";

		CT.dropUniqueTable(dbOP,strTempTable);
	return null;
}
			
			
			strSQLQuery = "select ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name, sum(amt_paid) from "+strTempTable+" "+
				" join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = othsch_) "+
				"join FA_COLLEGE_OTHSCH_FEE on (FEE_NAME_SA = fee_name) "+
				"join ac_coa on (ac_coa.coa_index = OTHSCH_COA_CREDIT) "+
				" group by ac_coa.coa_index,ac_coa.complete_code, ac_coa.account_name";

			// Credits are grouped per OTHSCH_COA_CREDIT account from the same rows, so each fee
			// appears once on each side.
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vCreditEntry.addElement(rs.getString(1));
				vCreditEntry.addElement(rs.getString(2));
				vCreditEntry.addElement(rs.getString(3));
				vCreditEntry.addElement(rs.getString(4));
			}
			rs.close();
		}
		catch (SQLException sqlE){
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			vRetResult = null;
			return null;
		}
		CT.dropUniqueTable(dbOP,strTempTable);
		return vRetResult;
	}

	
	//it posts and verify cash receipt journal.
	public String postVerifyCRJ(DBOperation dbOP, HttpServletRequest req, boolean bolIsTuition){
		// Posts a cash receipt journal for a date or date range, tuition or non-tuition, using CRJ
		// numbering and journal type 4. Returns "Cash Receipt Journal Created: <number>" or null
		// with strErrMsg or vErrLog set.
		String strSQLQuery     = null;
		ResultSet rs 	      = null;
		Vector    vRetResult   = null;
		WebInterface WI        = new WebInterface(req);
		String strAuthID       = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return  null;	
		}
		// is_basic is only stored on the journal record; neither CRJ generation nor the type-4
		// check depends on it.
		boolean bolIsBasic     = WI.fillTextValue("is_basic").equals("1");
		//entry date is today and lock date can be a different date
		String strJVDate    = WI.fillTextValue("lock_date");
		if (strJVDate.length() == 0)   
			strJVDate = WI.getTodaysDate();
		else 
			strJVDate = ConversionTable.convertTOSQLDateFormat(strJVDate);
		
		String strDateFrom = WI.fillTextValue("date_fr");
		String strDateTo   = WI.fillTextValue("date_to");
		if (strDateFrom.length() == 0) {
			strErrMsg = "Please enter date from information.";
			return null;
		}
		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
		if (strDateTo.length() > 0) {
			strDateTo  = ConversionTable.convertTOSQLDateFormat(strDateTo);
			if(strDateTo == null || strDateTo.length() == 0) {
				strErrMsg = "Please enter date to in mm/dd/yyyy format.";
				return null;
			}
		} else
			strDateTo = null;
		
		if(strDateFrom == null || strDateFrom.length() == 0) {
			strErrMsg = "Please enter date from in mm/dd/yyyy format.";
			return null;			
		}		

			// The number is taken from the converted from-date by position, reading it as
			// yyyy-mm-dd: characters 2–3 give the year, 5–6 the month.
			String strYear  = String.valueOf(strDateFrom.charAt(2)) + String.valueOf(strDateFrom.charAt(3));
			String strMM    = String.valueOf(strDateFrom.charAt(5)) + String.valueOf(strDateFrom.charAt(6)); 
			String strIsTuition = "1";
			if (!bolIsTuition) 
				strIsTuition = "0";
			String strJVIndex = null;
			String strCRJNumber = "CRJ-"+strYear+"-"+strMM;
			
			// The count covers all CRJ vouchers of that month, tuition and non-tuition alike.
			// Example: from-date 2024-03-15, tuition, and two existing CRJ-24-03 vouchers give
			// CRJ-24-031-003.
			strSQLQuery = "select count(*) from ac_jv where jv_number like '"+strCRJNumber+"%'";
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				int iCount = rs.getInt(1);
				
				iCount += 1;
				String strTemp = Integer.toString(iCount);
				while(strTemp.length() < 3)
					strTemp = "0"+strTemp;
				
				strCRJNumber += strIsTuition+"-"+strTemp;

				
				strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCRJNumber+"'";
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next()) {
					rs.close();
					strErrMsg = "CRJ Number: "+strCRJNumber+" already exists. Failed to create Cash Receipt Journal.";
					return null;					
				}
								
				// generateCRJ reads and converts the dates again and repeats the overlap check
				// before building lines.
				vRetResult = generateCRJ(dbOP, req,bolIsTuition);
if (vRetResult == null)
	return null;

				// All writes below share one transaction; every failure path rolls back and
				// restores auto-commit.
				dbOP.forceAutoCommitToFalse();
				//insert into AC_JV table here.
				strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,Lock_date, IS_LOCKED,jv_type,is_cd) "+
								 "values('"+strCRJNumber+"', '"+strJVDate+"', '"+WI.getTodaysDate()+"',"+
								strAuthID+", '"+strJVDate+"',1,4, 0)";


				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					strErrMsg = "Error in inserting to Cash Receipt Journal.";
					dbOP.rollbackOP();
					dbOP.forceAutoCommitToTrue();
					return null;
				}
				// The header's jv_index is read back by number and type 4.
				strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCRJNumber+"' and jv_type = 4";
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				strJVIndex = rs.getString(1);
				rs.close();


				String[] astrConvertTerm = {"Summer","1st Term","2nd Term","3rd Term", "4th Term"};
				// Example explanation: "Cash Receipt Journal for  Tuition  Date: 2024-03-15 -
				// 2024-03-20"; the range part is added only when the two dates differ.
				strTemp            = "Cash Receipt Journal for ";
				if (bolIsTuition)
					strTemp += " Tuition ";
				else
					strTemp += " Non-Tuition ";

				strTemp += " Date: "+ strDateFrom;
				
				if (strDateTo != null && strDateTo.length() > 0)
					if (!strDateFrom.equals(strDateTo))
						strTemp += " - "+strDateTo;

				strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER,EXPLANATION) values ("+strJVIndex+
								",1,'"+strTemp+"')";
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					strErrMsg = "Failed to insert into CRJ3";
					dbOP.rollbackOP();
					dbOP.forceAutoCommitToTrue();
					return null;
				}
				strSQLQuery = 
				"insert into AC_JV_DC (JV_INDEX,GROUP_NUMBER,PARTICULAR,COA_INDEX,AMOUNT,IS_DEBIT) "+
				"values ("+strJVIndex+",1,?,?,?,?)";

				PreparedStatement pstmtInsJvDetails = dbOP.getPreparedStatement(strSQLQuery);
				
				// generateCRJ returns a flat debit/credit pair, so index 0 is removed twice.
				Vector vDebitEntry  = (Vector)vRetResult.remove(0);
				Vector vCreditEntry = (Vector)vRetResult.remove(0);

				double dPostedAmt = 0d, dTemp = 0d;
				// Debit amounts are parsed after removing commas and added to the posted total;
				// credits below are written but not totalled.
				for (int p = 0; p < vDebitEntry.size(); p+= 4) {
					pstmtInsJvDetails.setString(1, (String)vDebitEntry.elementAt(p+2));
					pstmtInsJvDetails.setInt(2, Integer.parseInt((String)vDebitEntry.elementAt(p)));
					dTemp = Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat(
									(String)vDebitEntry.elementAt(p+3), true),",",""));
					dPostedAmt += dTemp;
					pstmtInsJvDetails.setDouble(3, dTemp);
					pstmtInsJvDetails.setInt(4, 1);
					pstmtInsJvDetails.executeUpdate();
				}
				for (int p = 0; p < vCreditEntry.size(); p+= 4) {
					pstmtInsJvDetails.setString(1, (String)vCreditEntry.elementAt(p+2));
					pstmtInsJvDetails.setInt(2, Integer.parseInt((String)vCreditEntry.elementAt(p)));
					pstmtInsJvDetails.setDouble(3, Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat(
								(String)vCreditEntry.elementAt(p+3), true),",","")));
					pstmtInsJvDetails.setInt(4, 0);
					pstmtInsJvDetails.executeUpdate();
				}
						
				String strPostedAmt = ConversionTable.replaceString(CommonUtil.formatFloat(dPostedAmt, true),",","");
				// sy and semester are null for a CRJ. The dates and bolIsTuition, in the
				// post-charge position, are what checkIfJournalCreated compares later.
				if (!saveJournalCreateInfo(dbOP, null,null,bolIsBasic,strDateFrom, strDateTo, 4, bolIsTuition, strJVIndex,
						  strPostedAmt, strAuthID)) {
					strErrMsg = "Failed to save Journal Create Info - I.";
					dbOP.rollbackOP();
					dbOP.forceAutoCommitToTrue();
				return null;
			}

			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			return "Cash Receipt Journal Created: "+strCRJNumber;
			}
			catch(SQLException sqlE){
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();

				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";			
				return null;
			}
	}

	/**
	 * Collects tuition payments made for a later school year than sy_from, paid up to shortly
	 * after the next fiscal year end, into a temporary table. It gives each payment a course and
	 * year level and returns the table name. The caller owns a returned table and must drop it;
	 * when this method reports unresolved payments or finds none, it drops the table itself.
	 */
	private String initAdvanceEnrollment(DBOperation dbOP, HttpServletRequest req, CreateTable CT) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return  null;	
		}
		WebInterface WI = new WebInterface(req);
		String strSYFrom = WI.fillTextValue("sy_from");

		if (strSYFrom.length() == 0) {
			strErrMsg = "Please enter sy information - 01.";
			return null;
		}
		
		
		//get the start date for next sy_from...
		String strNextSYFr = Integer.toString(Integer.parseInt(strSYFrom)+1);
		int iEndMonth = 0;
		int iEndDay   = 0;

		//I have to get the end month and end day - to make sure i get advance payment made.
		strSQLQuery = "select end_month,end_day from AC_FISCAL order by validyr_fr desc";

		String strTempTable = null;
		try {
			// Only the fiscal row with the latest validyr_fr is read; no row at all stops the run.
			rs = dbOP.executeQuery(strSQLQuery);
			if (!rs.next()) {
				rs.close();
				strErrMsg = "Please create financial year information.";
				return null;				 
			}

			// The cutoff is written as nextSY-month-day without zero padding. With sy_from 2023,
			// end_month 5 and end_day 15, the month moves to 6 and the cutoff becomes '2024-6-15'.
			iEndMonth = (rs.getInt(1)+1);//catch payments upto the next one too.
			iEndDay   = rs.getInt(2);


			//create a temp storage here.

			strTempTable = CT.createUniqueTable(dbOP, "(user_i int, sy_f int, sem int, amt money, course_i int, year_l int, is_temp int,or_num nvarchar(32))");
			// Payments count when they are tuition (payment_for 0), valid, positive, for any sy
			// after sy_from, and dated on or before the cutoff; course and year start as null.
			strSQLQuery = "insert into "+strTempTable+
			" select user_index, sy_from, semester, amount, null, null, is_stud_temp,or_number from fa_stud_payment where payment_for = 0 and sy_from > "+strSYFrom+
			" and date_paid <= '"+strNextSYFr+"-"+Integer.toString(iEndMonth)+"-"+Integer.toString(iEndDay)+"' and amount > 0 and is_valid = 1";			
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
			//now get the course index and year level
			strSQLQuery = "merge into "+strTempTable+" using (select "+strTempTable+"._ROWID_ as rid_, course_index, year_level from "+strTempTable+
				" join stud_curriculum_hist on (stud_curriculum_hist.user_index = user_i) "+
				"      and sy_from = sy_f and semester = sem "+
				"where is_temp = 0"+") src_ on ("+strTempTable+"._ROWID_ = src_.rid_) when matched then update set course_i = src_.course_index, year_l = src_.year_level";
			// Enrolled students (is_temp 0) take course and year from their curriculum row of the
			// payment's sy and term.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
			
			boolean bolProcess = false;
			//check if there are non-old student
			strSQLQuery = "select count(*) from "+strTempTable+" where is_temp = 1 ";
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			if (rs.getInt(1) > 0)
				bolProcess = true;
			rs.close();

			// Applicant rows are resolved through their application schedule, and only when at
			// least one applicant payment exists.
			if (bolProcess) {
				strSQLQuery = "merge into "+strTempTable+" using (select "+strTempTable+"._ROWID_ as rid_, course_index, year_level from "+strTempTable+
				" join new_application on (application_index = user_i) "+
				"join appl_form_schedule on (appl_form_schedule.appl_sch_index = new_application.appl_sch_index) "+
				"where course_i is null and is_temp = 1"+") src_ on ("+strTempTable+"._ROWID_ = src_.rid_) when matched then update set course_i = src_.course_index, year_l = src_.year_level";				
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();
				}				
			}


			//now after you run both non-old and old, check if record is missing.
			strSQLQuery = "select count(*) from "+strTempTable+" where course_i is null ";
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			
			if (rs.getInt(1) > 0) 
				bolProcess = true;
			else
				bolProcess = false;
			rs.close();
			// na_old_stud fills student rows still without a course.
			if (bolProcess) {
				//remaining are old student.
				strSQLQuery = "merge into "+strTempTable+" using (select "+strTempTable+"._ROWID_ as rid_, course_index, year_level from "+strTempTable+" join na_old_stud on (na_old_stud.user_index = user_i) "+
				"      and sy_from = sy_f and semester = sem "+
				"where is_valid =1 and course_i is null and is_temp = 0"+") src_ on ("+strTempTable+"._ROWID_ = src_.rid_) when matched then update set course_i = src_.course_index, year_l = src_.year_level";
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();
				}
			}

			//now after you run both non-old and old, check if record is missing.
			strSQLQuery = "select or_num from "+strTempTable+" where course_i is null order by or_num";
			rs = dbOP.executeQuery(strSQLQuery);
			// Every payment still without a course is listed by OR number and the run fails, so no
			// journal is built from partly resolved rows.
			while(rs.next()) {
				if (strErrMsg == null)
					strErrMsg = "Following OR numbers are not having any student enrolled/information. Probable Error: SY-Term in OR.<br>";
				
				strErrMsg = strErrMsg + "<br>"+rs.getString(1);
			}
			
			rs.close();
			if (strErrMsg != null) {
				CT.dropUniqueTable(dbOP,strTempTable);
				return null;
			}
			
			strSQLQuery = "select count(*) from "+strTempTable;
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			// A non-empty table is returned undropped for the caller to read.
			if (rs.getInt(1) != 0) {
				return strTempTable;
			}
			
			strErrMsg = "Advance Enrollment not found.";
			rs.close();
			CT.dropUniqueTable(dbOP,strTempTable);
			return null;
		}
		catch (SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";			
			return null;
		}
	}

	/**
	 * Returns the advance enrollment list, with the total amount at index 0
	 * followed by the summary per course and the summary per college.
	 **/
	public Vector getAdvanceEnrollmentList(DBOperation dbOP, HttpServletRequest req) {
		CreateTable CT = new CreateTable();
		// initAdvanceEnrollment returns a table this method must drop; it does so at the end, on
		// both success and query failure.
		String strTempTable = this.initAdvanceEnrollment(dbOP, req, CT);
		if(strTempTable == null)
			return null;
		
		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface();
		
		Vector vSummaryCourse = new Vector();
		Vector vSummaryCollege = new Vector();
		// Once the total is inserted at index 0, index 1 holds the per-course summary and index 2
		// the per-college summary; payment rows follow from index 3.
		vRetResult.addElement(vSummaryCourse);
		vRetResult.addElement(vSummaryCollege);
		
		try {
			//first the enrolled users (is_temp = 0);
			Vector vGradeLevel = new Vector();
			strSQLQuery = "select G_LEVEL, LEVEL_NAME from BED_LEVEL_INFO";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vGradeLevel.addElement(rs.getString(1));
				vGradeLevel.addElement(rs.getString(2));
			}
			rs.close();
			strSQLQuery = "select id_number, fname, mname, lname, course_code, year_l, sy_f, sem, amt, or_num from "+strTempTable+" join user_table on (user_table.user_index = user_i) "+
							"left join course_offered on (course_offered.course_index = course_i) "+
							" where is_temp = 0 order by lname, fname";
			rs = dbOP.executeQuery(strSQLQuery);
			// Each payment adds nine strings: id, name, course code, year level or grade name, sy,
			// term, amount, OR number and the is_temp flag.
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(WI.formatName(rs.getString(2), rs.getString(3), rs.getString(4), 4));
				vRetResult.addElement(rs.getString(5));//Degree/Program
				// With no matching course, the year level is replaced by its grade level name from
				// the g_level/name pairs.
				if(rs.getString(5) == null) {//no course: use the grade level name.
					vRetResult.addElement(vGradeLevel.elementAt(vGradeLevel.indexOf(rs.getString(6))+1));
				}else
					vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(9), true));//amount
				vRetResult.addElement(rs.getString(10));//OR Number
				vRetResult.addElement("0");//is temp.
			}rs.close();

			// Applicants are listed by temp_id with their application personal info, after all
			// enrolled students.
			strSQLQuery = "select temp_id, fname, mname, lname, course_code, year_l, sy_f, sem, amt, or_num from "+strTempTable+" join new_application on (new_application.application_index = user_i) "+
						" join na_personal_info on (na_personal_info.application_index = new_application.application_index) "+
							"left join course_offered on (course_offered.course_index = course_i) "+
							" where is_temp = 1 order by lname, fname";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(WI.formatName(rs.getString(2), rs.getString(3), rs.getString(4), 4));
				vRetResult.addElement(rs.getString(5));//Degree/Program
				if(rs.getString(5) == null) {//no course: use the grade level name.
					vRetResult.addElement(vGradeLevel.elementAt(vGradeLevel.indexOf(rs.getString(6))+1));
				}else
					vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(9), true));//amount
				vRetResult.addElement(rs.getString(10));//OR Number
				vRetResult.addElement("1");//is temp.
			}rs.close();
			
			// The grand total adds only the college and basic-education sums; the course sums
			// cover the same payments and would count them twice.
			double dTotalAmt = 0d;
			strSQLQuery = "select course_code, sum(amt) from "+strTempTable+" join course_offered on (course_offered.course_index = course_i) "+
						 " group by course_code order by course_code";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vSummaryCourse.addElement(rs.getString(1));//degree
				vSummaryCourse.addElement(CommonUtil.formatFloat(rs.getDouble(2), true));//Amount.
			}rs.close();		
			
			//amount per college.
			strSQLQuery = "select c_code, sum(amt) from "+strTempTable+" join course_offered on (course_offered.course_index = course_i) "+
							" join college on (college.c_index = course_offered.c_index) "+
						 " group by c_code order by c_code";		
			rs = dbOP.executeQuery(strSQLQuery);			
			while(rs.next()) {
				vSummaryCollege.addElement(rs.getString(1));//college
				vSummaryCollege.addElement(CommonUtil.formatFloat(rs.getDouble(2), true));//Amount.
				dTotalAmt += rs.getDouble(2);
			}rs.close();
			
			// Basic education payments (course_i 0) are summed per education level and appended to
			// both summaries.
			strSQLQuery = "select edu_level_name, sum(amt),edu_level from "+strTempTable+
							" join bed_level_info on (year_l = g_level) "+
							" where course_i = 0 group by edu_level_name,edu_level order by edu_level";
			rs = dbOP.executeQuery(strSQLQuery);			
			while(rs.next()) {
				vSummaryCollege.addElement(rs.getString(1));
				vSummaryCollege.addElement(CommonUtil.formatFloat(rs.getDouble(2), true));//Amount.
				vSummaryCourse.addElement(rs.getString(1));
				vSummaryCourse.addElement(CommonUtil.formatFloat(rs.getDouble(2), true));//Amount.
				dTotalAmt += rs.getDouble(2);
			}rs.close();
			
			// Inserting the total at index 0 shifts the summaries and rows up by one.
			vRetResult.insertElementAt(CommonUtil.formatFloat(dTotalAmt, true), 0);//total amt. 
		}
		catch(SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg="Error in SQLQuery.";
			System.out.println(strSQLQuery);
			vRetResult = null;
		}		
		
		CT.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;	
	}

	/**
	 * Builds the advance enrollment journal for sy_from: receipt credit accounts of the collected
	 * payments are debited, and one advance enrollment account is credited with the total.
	 */
	public Vector generateAdvanceEnrollmentJournal(DBOperation dbOP, HttpServletRequest req, boolean bolGetDetail){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		Vector vDetailedInfo = null;
		WebInterface WI = new WebInterface(req);
		String strSYFrom = WI.fillTextValue("sy_from");
		if(strSYFrom.length() ==0){
			strErrMsg = "Please enter sy information -02";
			return null;
		}
		if(!strSYFrom.matches("\\d+")){
			strErrMsg = "Invalid sy information.";
			return null;
		}
		
		//check if advance enrollment journal is already created.
		strSQLQuery = "select jv_index from FA_COLLEGE_ENROL_JOURNAL where journal_type = 6 and sy_from = "+strSYFrom;
		// An existing type-6 record for this sy stops the run with a link to its voucher.
		try{
			String strJVIndex = null;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				strJVIndex = rs.getString(1);
			rs.close();
			if(strJVIndex != null){
				strSQLQuery = "select jv_number from ac_jv where jv_index = "+strJVIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
					strErrMsg = "Advaced Enrollment Voucher already created. Voucher Number: <a href='../journal_voucher/journal_voucher_entry.jsp?jv_number="+rs.getString(1)+"&is_cd=0&jv_type=6&view_only=1'>"+rs.getString(1)+"</a>";
				else
					strErrMsg = "Advaced Enrollment Voucher already created. But Voucher Number not found. Please contact system admin: SY: "+strSYFrom;
				rs.close();
				return null;
			}
		}catch(SQLException sqlE){}

		Vector vDebitEntry = new Vector();//this is debit table always.
		Vector vCreditEntry = new Vector();//this is credit table always.
		// Index 0 is a detail slot that stays null, the debit list sits at index 1 and the credit
		// list at index 2. That is why postVerifyAEJ removes index 1 twice.
		vRetResult.addElement(vDetailedInfo);
		vRetResult.addElement(vDebitEntry);
		vRetResult.addElement(vCreditEntry);
		
		//check here if map per college or course.
		String strMapRef = "select prop_val from read_property_file where prop_name = 'AR_MAPPING_PERCOLLEGE'";
		// The mapping property is read before the temp table is created, so a missing setting
		// never leaves a table to drop.
		strMapRef = dbOP.getResultOfAQuery(strMapRef,0);
		if(strMapRef == null){
			strErrMsg = "Please set MAP PER COLLEGE or MAP PER COURSE information.";
			return null;
		}
			
		CreateTable CT = new CreateTable();
		String strTempTable = this.initAdvanceEnrollment(dbOP, req, CT);
		if(strTempTable == null)
			return null;
				
		try{
				boolean bolIsMapPerCollege = false;
				if(strMapRef.equals("1"))
					bolIsMapPerCollege = true;	
				
				// Debits use the receipt credit accounts of the payments' year levels (course_i
				// 0), then of their colleges or courses, summed per account.
				strSQLQuery = "select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(amt) from "+strTempTable+
								" join FA_COLLEGE_CASHRECEIPT on (FA_COLLEGE_CASHRECEIPT.YR_LEVEL = "+strTempTable+".year_l) "+
								"join ac_coa on (ac_coa.coa_index = CR_COA_CREDIT) "+
								" where "+strTempTable+".course_i = 0 "+
								" group by coa_index,ac_coa.complete_code, ac_coa.account_name";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vDebitEntry.addElement(rs.getString(1));//coa_index
					vDebitEntry.addElement(rs.getString(2));//ccode
					vDebitEntry.addElement(rs.getString(3));//cname
					vDebitEntry.addElement(rs.getString(4));//amt
				}
				rs.close();			
				//do for course.			
							
				if(bolIsMapPerCollege){		
					strSQLQuery = "select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(amt) from "+strTempTable+
								" join course_offered on (course_offered.course_index = "+strTempTable+".course_i) "+
								" join FA_COLLEGE_CASHRECEIPT on (FA_COLLEGE_CASHRECEIPT.COLLEGE_INDEX = course_offered.c_index) "+
								"join ac_coa on (ac_coa.coa_index = CR_COA_CREDIT) "+
								" where "+strTempTable+".course_i > 0"+								
								" group by coa_index,ac_coa.complete_code, ac_coa.account_name";
				}else{
					strSQLQuery = "select coa_index,ac_coa.complete_code, ac_coa.account_name, sum(amt) from "+strTempTable+
								" join FA_COLLEGE_CASHRECEIPT on (FA_COLLEGE_CASHRECEIPT.course_i = "+strTempTable+".course_i) "+
								"join ac_coa on (ac_coa.coa_index = CR_COA_CREDIT) "+
								" where "+strTempTable+".course_i > 0 "+
								" group by coa_index,ac_coa.complete_code, ac_coa.account_name";				
				}
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vDebitEntry.addElement(rs.getString(1));//coa_index
					vDebitEntry.addElement(rs.getString(2));//ccode
					vDebitEntry.addElement(rs.getString(3));//cname
					vDebitEntry.addElement(rs.getString(4));//amt
				}
				rs.close();			
			
				//now total amount of advance enrollment.
				strSQLQuery = "select sum(amt) from "+strTempTable;
				// The credit is a single line for the whole collected amount, on the first
				// FA_COLLEGE_ADVANCE_ENROLLMENT account; with no such row the credit list stays
				// empty.
				double dTotalAmt = 0d;
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				dTotalAmt = rs.getDouble(1);
				rs.close();

				strSQLQuery = "select FA_COLLEGE_ADVANCE_ENROLLMENT.COA_INDEX, complete_code, account_name from FA_COLLEGE_ADVANCE_ENROLLMENT join ac_coa on (ac_coa.coa_index = FA_COLLEGE_ADVANCE_ENROLLMENT.coa_index)";
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					vCreditEntry.addElement(rs.getString(1));//coa_index
					vCreditEntry.addElement(rs.getString(2));//ccode
					vCreditEntry.addElement(rs.getString(3));//cname
					// Double.toString gives text like "15000.0", which the posting step reformats
					// before parsing.
					vCreditEntry.addElement(Double.toString(dTotalAmt));//amt				
				}
				rs.close();				
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.print(strSQLQuery);
				strErrMsg="Error in SQLQuery.";
				vRetResult = null;
			}

		// The temp table is dropped on success and on query failure alike.
		CT.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;	
	}
	/**
	 * Posts the advance enrollment journal once per school year, with journal type 6 and a fixed
	 * number. Returns "Advanced Enrollment Journal Created: <number>" or null with strErrMsg set.
	 */
	public String postVerifyAEJ(DBOperation dbOP, HttpServletRequest req){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = null;
		WebInterface WI = new WebInterface(req);
		
		String strAuthID = null;
		// Here the session itself is checked before its attribute is read.
		if(req.getSession(false) != null)
			strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		String strSYFrom = WI.fillTextValue("sy_from");
		if(strSYFrom.length() < 2){
			strErrMsg = "Please enter sy information - 03";
			return null;
		}
		if(!strSYFrom.matches("\\d+")){
			strErrMsg = "Invalid sy information.";
			return null;
		}
		
		String strJVDate = WI.fillTextValue("lock_date");
		if(strJVDate.length() == 0)
			strJVDate = WI.getTodaysDate();
		else
			strJVDate = ConversionTable.convertTOSQLDateFormat(strJVDate);
		if(strJVDate != null)
			strJVDate = ConversionTable.replaceString(strJVDate, "'", "''");

		String strJVIndex = null;		
		
		// One voucher per sy with a fixed number: sy_from 2023 gives AEJ-023-0001. The digit after
		// "AEJ-" is 0 here and 1 for the reversal.
		String strAEJNumber = "AEJ-0"+strSYFrom.substring(2)+"-0001";//uses the last digits of sy_from.

		try{
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strAEJNumber+"'";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				rs.close();
				strErrMsg = "AEJ Number: "+strAEJNumber+" already exists. Failed to create AEJournal.";
				return null;
			}		
			
			
			// Besides the number, the type-6 journal record for the sy is checked directly.
			strSQLQuery = "select jv_index from FA_COLLEGE_ENROL_JOURNAL where journal_type = 6 and sy_from = "+strSYFrom;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				strErrMsg = "AEJ already created.";
				return null;
			}
			
			// The generator repeats these checks and builds and drops its own temp table.
			vRetResult = this.generateAdvanceEnrollmentJournal(dbOP, req,false);
			if(vRetResult == null){
				return null;
			}
			// All writes below share one transaction; every failure path rolls back and restores
			// auto-commit.
			dbOP.forceAutoCommitToFalse();
			strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,Lock_date, IS_LOCKED,jv_type,is_cd) values"+
							"('"+strAEJNumber+"', '"+strJVDate+"', '"+WI.getTodaysDate()+"',"+
							strAuthID+", '"+strJVDate+"',1,6, 0)";
						
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in inserting to Cash Receipt Journal.";
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();
				return null;
			}
			// The header's jv_index is read back by number and type 6.
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strAEJNumber+"' and jv_type = 6";
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			strJVIndex = rs.getString(1);
			rs.close();
			
			String strTemp = "AEJ Journal for "+strSYFrom;
			strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER,EXPLANATION) values ("+
							strJVIndex+",1,'"+strTemp+"')";
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					strErrMsg ="Failed to insert into AEJ3";
					dbOP.rollbackOP();
					dbOP.forceAutoCommitToTrue();
					return null;
				}
			strSQLQuery = "insert into AC_JV_DC (JV_INDEX,GROUP_NUMBER,PARTICULAR,COA_INDEX,AMOUNT,IS_DEBIT) values ("+
				strJVIndex + ",1,?,?,?,?)";
			PreparedStatement pstmtInsJvDetails = dbOP.getPreparedStatement(strSQLQuery);

			// Index 0 is the unused detail slot. Removing index 1 takes the debit list, and after
			// the shift, removing index 1 again takes the credit list.
			Vector vDebitEntry = (Vector)vRetResult.remove(1);
			Vector vCreditEntry = (Vector)vRetResult.remove(1);
			double dPostedAmt = 0d;
			double dTemp = 0d;
			for(int p=0; p<vDebitEntry.size(); p +=4)
			{
				pstmtInsJvDetails.setString(1, (String)vDebitEntry.elementAt(p + 2));//account name as particular.
				pstmtInsJvDetails.setInt(2, Integer.parseInt((String)vDebitEntry.elementAt(p)));//coa_index
				dTemp = Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat((String)vDebitEntry.elementAt(p + 3), true),",",""));
				dPostedAmt += dTemp;
				pstmtInsJvDetails.setDouble(3, dTemp);//amt
				pstmtInsJvDetails.setInt(4, 1);
				pstmtInsJvDetails.executeUpdate();
			}
			for(int p=0; p<vCreditEntry.size(); p +=4)
			{
				pstmtInsJvDetails.setString(1, (String)vCreditEntry.elementAt(p + 2));//account name as particular.
				pstmtInsJvDetails.setInt(2, Integer.parseInt((String)vCreditEntry.elementAt(p)));
				pstmtInsJvDetails.setDouble(3, Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat((String)vCreditEntry.elementAt(p + 3), true),",","")));//amt
				pstmtInsJvDetails.setInt(4, 0);
				pstmtInsJvDetails.executeUpdate();
			}


			String strPostedAmt = ConversionTable.replaceString(CommonUtil.formatFloat(dPostedAmt, true),",","");
			// Stored with type 6 and only the sy; both AEJ checks look it up by exactly these two
			// values.
			if(!saveJournalCreateInfo(dbOP, strSYFrom, null, false, null, null, 6, false, strJVIndex,strPostedAmt, strAuthID)){
				strErrMsg = "Failed to save Journal Create Info - I.";
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();
				return null;
			}

			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			return "Advanced Enrollment Journal Created: "+strAEJNumber;
		}
		catch(SQLException sqlE) {
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg ="Error in SQLQuery.";
			return null;
		}
	}

	/**
	 * Builds the reversal of the previous school year's advance enrollment voucher by reading its
	 * posted lines and swapping their sides. The result uses the same three-slot layout as the
	 * original: null detail slot, debit list, credit list.
	 */
	public Vector generateAdvanceEnrollmentJournalReversal(DBOperation dbOP, HttpServletRequest req,
		boolean bolGetDetail) {

		String strSQLQuery   = null;
		ResultSet rs         = null;
		Vector vRetResult    = new Vector();
		WebInterface WI      = new WebInterface(req);
		Vector vDetailedInfo = null;
		Vector vDebitEntry   = new Vector();
		Vector vCreditEntry  = new Vector();

		vRetResult.addElement(vDetailedInfo);
		vRetResult.addElement(vDebitEntry);
		vRetResult.addElement(vCreditEntry);


		String strSYFrom = WI.fillTextValue("sy_from");
		if(strSYFrom.length() == 0)
		{
			strErrMsg = "Please enter sy information -02";
			return null;
		}
		//sy_from goes into the SQL text, so it must be a plain number.
		try {
			Integer.parseInt(strSYFrom);
		}
		catch(NumberFormatException nfe) {
			strErrMsg = "Invalid sy information.";
			return null;
		}

		try {
			//check here if AEJ Reversal voucher already exists for the SY FROM.
			strSQLQuery = 
				"select jv_index from FA_COLLEGE_ENROL_JOURNAL where journal_type = 7 and sy_from = "+strSYFrom;
			// An existing type-7 record for this sy stops the run with a link to its voucher.
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				strSQLQuery = rs.getString(1);
			else
				strSQLQuery = null;
			rs.close();

			//Voucher Already created??
			if(strSQLQuery != null)
			{
				strSQLQuery = "select jv_number from ac_jv where jv_index = "+strSQLQuery;
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()) {
        	strErrMsg = "Advaced Enrollment Reversal Voucher already created. "+
                      "Voucher Number: <a href='../journal_voucher/journal_voucher_entry.jsp?jv_number="+
                			rs.getString(1)+"&is_cd=0&jv_type=7&view_only=1'>"+rs.getString(1)+"</a>";
				}
				else {
					strErrMsg = "Advaced Enrollment Reversal Voucher already created. But Voucher Number not found. "+
											"Please contact system admin: SY: "+strSYFrom;
				}
      	rs.close();
				return null;
			}


			// The voucher to reverse is the type-6 journal of sy_from − 1; sy_from 2024 reverses
			// the AEJ of 2023, and a missing one ends the run.
			int iTemp = Integer.parseInt(strSYFrom);
			String strSYFromPrev = Integer.toString(iTemp - 1);
			//get voucher for prev SY.
			strSQLQuery = 
				"select jv_index from FA_COLLEGE_ENROL_JOURNAL where journal_type = 6 and sy_from = "+strSYFromPrev;
			String strJVIndex = null;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				strJVIndex = rs.getString(1);
			rs.close();
			if(strJVIndex == null)
			{
				strErrMsg = "No Advance Enrollment Journal found for SY: "+strSYFromPrev+". "+
										"Generation of AEJ Reversal failed.";
				return null;
			}
			// Lines are read back from AC_JV_DC of that voucher, ordered by side and then account
			// code.
			strSQLQuery = "select is_debit, ac_jv_dc.coa_index, ac_coa.COMPLETE_CODE, ac_jv_dc.PARTICULAR, "+
				"ac_jv_dc.AMOUNT from AC_JV join ac_jv_dc on (ac_jv_dc.JV_INDEX = ac_jv.JV_INDEX) "+
				"join AC_COA on (ac_coa.COA_INDEX = ac_jv_dc.COA_INDEX) "+
				"where ac_jv.JV_INDEX = "+strJVIndex+" order by IS_DEBIT, COMPLETE_CODE";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next())
			{
				// An original credit (is_debit 0) becomes a reversal debit and every other line a
				// credit, keeping coa_index, code, particular and the formatted amount.
				if(rs.getInt(1) == 0)//debit 
				{					
					vDebitEntry.addElement(rs.getString(2));
					vDebitEntry.addElement(rs.getString(3));
					vDebitEntry.addElement(rs.getString(4));
					vDebitEntry.addElement(CommonUtil.formatFloat(rs.getDouble(5), true));
				}
				else//credit
				{
					vCreditEntry.addElement(rs.getString(2));
					vCreditEntry.addElement(rs.getString(3));
					vCreditEntry.addElement(rs.getString(4));
					vCreditEntry.addElement(CommonUtil.formatFloat(rs.getDouble(5), true));
				}
			}
			rs.close();
		}
		catch (SQLException sqlE)
		{
			sqlE.printStackTrace();
			System.out.print(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
		return vRetResult;
	}
	/**
	 * Posts the reversal journal once per school year, with journal type 7 and a fixed number.
	 * Returns "Advanced Enrollment Reversal Journal Created: <number>" or null with strErrMsg set.
	 */
	public String postVerifyAEJReversal(DBOperation dbOP, HttpServletRequest req) {

		String strSQLQuery   = null;
		ResultSet rs         = null;
		Vector vRetResult    = null;
		WebInterface WI      = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		String strSYFrom = WI.fillTextValue("sy_from");
		if(strSYFrom.length() < 2)
		{
			strErrMsg = "Please enter sy information - 03";
			return null;
		}
		//sy_from goes into the SQL text, so it must be a plain number.
		try {
			Integer.parseInt(strSYFrom);
		}
		catch(NumberFormatException nfe) {
			strErrMsg = "Invalid sy information.";
			return null;
		}
		String strJVDate = WI.fillTextValue("lock_date");
		if(strJVDate.length() == 0)
			strJVDate = WI.getTodaysDate();
		else
			strJVDate = ConversionTable.convertTOSQLDateFormat(strJVDate);

		String strJVIndex = null;
		// Fixed number per sy with digit 1 after "AEJ-": sy_from 2024 gives AEJ-124-0001.
		String strAEJNumber = "AEJ-1"+strSYFrom.substring(2)+"-0001";
		try {
			//check if the voucher number already exists.
			strSQLQuery =	"select jv_index from ac_jv where jv_number = '"+strAEJNumber +"'";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				rs.close();
				strErrMsg = "AEJ Reversal Number: "+strAEJNumber+ " already exists. Failed to create AEJournal.";
				return null;
			}
			//check here if AEJ Reversal voucher already exists for the SY FROM.
			strSQLQuery = 
				"select jv_index from FA_COLLEGE_ENROL_JOURNAL where journal_type = 7 and sy_from = "+strSYFrom;
			// The type-7 record for the sy is checked here as well as inside the generator.
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				strErrMsg = "AEJ Reversal already created.";
				return null;
			}

			vRetResult = generateAdvanceEnrollmentJournalReversal(dbOP, req, false);
			if(vRetResult == null)
				return null;

			// All writes below share one transaction; every failure path rolls back and restores
			// auto-commit.
			dbOP.forceAutoCommitToFalse();

			strSQLQuery = 
				"insert into ac_jv "+
				" (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,Lock_date, IS_LOCKED,jv_type,is_cd)"+
				" values('"+strAEJNumber+"', '"+strJVDate+"', '"+	WI.getTodaysDate()+"',"+strAuthID+", '"+strJVDate+"',1,7, 0)";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in inserting to Cash Receipt Journal.";
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();
				return null;
			}

			//get details of the voucher just created.
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strAEJNumber+"' and jv_type = 7";
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			strJVIndex = rs.getString(1);
			rs.close();


			String strTemp = "AEJ Reversal Journal for "+strSYFrom;
			strSQLQuery = "insert into AC_JV_DC_GROUP (JV_INDEX, GROUP_NUMBER,EXPLANATION)"+
  			  " values ("+strJVIndex+",1,'"+strTemp+"')";
    		if(dbOP.executeUpdateWithTrans(strSQLQuery , null, null, false) == -1) {
					strErrMsg = "Failed to insert into AEJ4";
					dbOP.rollbackOP();
					dbOP.forceAutoCommitToTrue();
					return null;
				}

			strSQLQuery = "insert into AC_JV_DC "+
			" (JV_INDEX,GROUP_NUMBER,PARTICULAR,COA_INDEX,AMOUNT,IS_DEBIT) values "+
			" ("+strJVIndex+",1,?,?,?,?)";
			PreparedStatement pstmtInsJvDetails = dbOP.getPreparedStatement(strSQLQuery);
    	//now i save the data here.
			Vector vDebitEntry   = ((Vector)vRetResult.remove(1));
			Vector vCreditEntry  = ((Vector)vRetResult.remove(1));
			double dPostedAmt = 0d;
			double dTemp = 0d;
			for(int p = 0; p < vDebitEntry.size(); p += 4)
			{
				pstmtInsJvDetails.setString(1, (String)vDebitEntry.elementAt(p+2));//PARTICULAR
				pstmtInsJvDetails.setInt(2, Integer.parseInt((String)vDebitEntry.elementAt(p)));//coa_index
		 		dTemp = 
					Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat((String)vDebitEntry.elementAt(p+3), true), ",",""));
				dPostedAmt += dTemp;
				pstmtInsJvDetails.setDouble(3, dTemp);//amount
				pstmtInsJvDetails.setInt(4, 1);//isDebit
				pstmtInsJvDetails.executeUpdate();
			}
			for(int p = 0; p < vCreditEntry.size(); p += 4)
			{
				pstmtInsJvDetails.setString(1, (String)vCreditEntry.elementAt(p+2));//PARTICULAR
				pstmtInsJvDetails.setInt(2, Integer.parseInt((String)vCreditEntry.elementAt(p)));//coa_index
				pstmtInsJvDetails.setDouble(3, 
					Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat((String)vCreditEntry.elementAt(p+3), true), ",","")));//amount
				pstmtInsJvDetails.setInt(4, 0);//isDebit
				pstmtInsJvDetails.executeUpdate();
			}

			strTemp = ConversionTable.replaceString(CommonUtil.formatFloat(dPostedAmt, true), ",","");
			// Recorded with type 7 and the sy, the values the reversal checks look up.
			if(!saveJournalCreateInfo(dbOP, strSYFrom, null, false, null, null,
				7, false, strJVIndex, strTemp,	strAuthID))
			{
				strErrMsg = "Failed to save Journal Create Info - I.";
				dbOP.rollbackOP();
				dbOP.forceAutoCommitToTrue();
				return null;
			}
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			return "Advanced Enrollment Reversal Journal Created: "+strAEJNumber;
		}
		catch (SQLException sqlE)
		{
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}

	}
	
	/**
	 * Writes the journal record that later already-created checks look up. Values are concatenated
	 * into the SQL, so a null sy or semester is written as the word null and stored as SQL NULL;
	 * the dates go through getInsertValueForDB. Callers run it inside their open transaction and
	 * roll back when it returns false, which happens only when the insert reports -1.
	 */
	private boolean saveJournalCreateInfo(DBOperation dbOP, String strSYFrom, String strSemester, boolean bolIsBasic,
			String strDateFr, String strDateTo, int iJournalType, boolean bolIsPostCharge, String strJVIndex, 
			String strTotalAmt, String strAuthID) 
	{
		String strSQLQuery = null;
        ResultSet rs     = null;
		Vector vRetResult = new Vector();
		WebInterface WI   = new WebInterface();

		String strIsBasic = "0";
		if(bolIsBasic)
			strIsBasic = "1";
		String strIsPostCharge = "0";
		if(bolIsPostCharge)
			strIsPostCharge = "1";

		strSQLQuery = "insert into FA_COLLEGE_ENROL_JOURNAL (journal_type, sy_from, semester, is_basic, "+
			"date_created, created_by, total_amt, date_from, date_to, jv_index, is_post_charge) values ("+
			iJournalType+", "+strSYFrom+", "+strSemester+", "+strIsBasic+", '"+WI.getTodaysDate()+"', "+strAuthID+
			", "+ strTotalAmt+", "+WI.getInsertValueForDB(strDateFr, true, null)+", "+
			WI.getInsertValueForDB(strDateTo, true, null)+
			", "+strJVIndex+", "+strIsPostCharge+")";

		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true when a voucher already covers the request, with strErrMsg holding a link for
	 * each match. It returns false when nothing is found, and also for an unknown type or a failed
	 * CRJ query, with strErrMsg then set to that error.
	 */
	public boolean checkIfJournalCreated(DBOperation dbOP, String strSYFrom, String strSemester, boolean bolIsBasic,
			String strDateFr, String strDateTo, int iJournalType, boolean bolIsPostCharge) 
	{
		String strSQLQuery = null;
        ResultSet rs     = null;
		Vector vRetResult = new Vector();
		WebInterface WI   = new WebInterface();

		//these journal types are looked up by sy, semester and type.
		if(iJournalType == 1 || 
					iJournalType == 3 || 
					iJournalType == 6 || 
					iJournalType == 7) {//7 is the AEJ reversal
			// Types 1, 3, 6 and 7 match on sy, semester (is null when none is given), type,
			// is_basic and is_post_charge.
			strSQLQuery = "select jv_index from FA_COLLEGE_ENROL_JOURNAL where sy_from = "+strSYFrom +
				" and semester "+(strSemester == null ? "is null" : "= "+strSemester)+" and journal_type = "+iJournalType+" and is_basic = ";
			if(bolIsBasic)
				strSQLQuery += "1";
			else
				strSQLQuery += "0";
			if(bolIsPostCharge)
				strSQLQuery += " and is_post_charge = 1";
			else
				strSQLQuery += " and is_post_charge = 0";
				
			// If several records match, the one with the largest total_amt supplies the voucher
			// link.
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery + " order by total_amt desc", 0);
			
			if(strSQLQuery == null) {
				return false;		
			}

			strSQLQuery = "select jv_number from ac_jv where jv_index = "+strSQLQuery;
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			strErrMsg = "Voucher already created. "+
                  "Voucher Number: <a href='../journal_voucher/journal_voucher_entry.jsp?jv_number="+
								  strSQLQuery+"&is_cd=0&jv_type="+iJournalType+"&view_only=1'>"+strSQLQuery+"</a>";
			return true;
		}
		else if(iJournalType == 4) {//CRJ is looked up by date range.
			if(bolIsPostCharge)
				strSQLQuery = " and is_post_charge = 1";
			else
				strSQLQuery = " and is_post_charge = 0";
			
			// A single date matches a record whose range contains it, or one whose date_from
			// equals it, which covers records with no date_to.
			if(strDateTo == null) {//single date
				strSQLQuery = "select jv_number, date_from, date_to from FA_COLLEGE_ENROL_JOURNAL join ac_jv "+
				  "on (ac_jv.jv_index = FA_COLLEGE_ENROL_JOURNAL.jv_index) where journal_type = "+
					iJournalType+" and ('"+strDateFr+
					"' between date_from and date_to or date_from = '"+strDateFr+"') "+strSQLQuery;
			}
			else {//overlapping date range
				// A range matches any overlap: either end inside an existing range, or an existing
				// range starting inside the new one. Existing 03/01–03/10 and new 03/05–03/15
				// overlap because 03/05 falls in the old range.
				strSQLQuery = "select jv_number, date_from, date_to from FA_COLLEGE_ENROL_JOURNAL join ac_jv "+
				  "on (ac_jv.jv_index = FA_COLLEGE_ENROL_JOURNAL.jv_index) where journal_type = "+
					iJournalType+
					" and ('"+strDateFr+"' between date_from and date_to "+
					" or '"+strDateTo+"' between date_from and date_to"+
					" or date_from between '"+strDateFr+"' and '"+strDateTo+"') "+strSQLQuery;
			}
			
			try
			{
				rs = dbOP.executeQuery(strSQLQuery);
				// strErrMsg is cleared first so its null state shows whether any row was found;
				// each match adds its dates and voucher link on a new line.
				strErrMsg = null;
				while(rs.next()) {
					if(strErrMsg == null) 
						strErrMsg = "CRJ already created. Pls check details below: <br>";
					else
						strErrMsg += "<br>";
					strErrMsg += " CRJ: "+ConversionTable.convertMMDDYYYY(rs.getDate(2))+
						WI.getStrValue(ConversionTable.convertMMDDYYYY(rs.getDate(3)), "-","","")+", "+
						"Voucher Number: "+
            "<a href='../journal_voucher/journal_voucher_entry.jsp?jv_number="+
						rs.getString(1)+"&is_cd=0&jv_type="+iJournalType+"&view_only=1'>"+rs.getString(1)+"</a>";
				}
				rs.close();
				if(strErrMsg == null) 
					return false;
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery.";
				return false;
			}
		}
		else {
			// Only types 1, 3, 4, 6 and 7 are known; any other type is reported as not created,
			// with this message.
			strErrMsg = "Unknown voucher type.";
			return false;
		}
		return true;
	}
}
