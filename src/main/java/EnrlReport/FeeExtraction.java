package EnrlReport;

import utility.DBOperation;

/** Extracts the assessed fees of the enrollment module into the fee history tables. */
public class FeeExtraction {
	private String strErrMsg = null;

	public String getErrMsg() {
		return strErrMsg;
	}

	/**
	 * Copies the scholarships/grants given to students in a school year and term
	 * (FA_STUD_PMT_ADJUSTMENT) into FA_FEE_HISTORY_GRANTS, which the scholarship
	 * journal reads. Grants already extracted are kept unless bolReExtract.
	 */
	public boolean initScholarship(DBOperation dbOP, String strSYFrom, String strSYTo, String strSemester, boolean bolReExtract) {
		// Year and term go into the statements as numbers, so only digits pass.
		if(strSYFrom == null || strSemester == null || !strSYFrom.matches("\\d+") || !strSemester.matches("\\d+")) {
			strErrMsg = "Invalid sy/term information.";
			return false;
		}
		String strSQLQuery = null;
		if(bolReExtract) {
			// Re-extraction clears the term first, so the insert below copies every valid grant
			// again.
			strSQLQuery = "delete from fa_fee_history_grants where sy_from = "+strSYFrom+" and semester = "+strSemester;
			// -1 means an SQL error. Nothing is inserted after a failed delete.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in SQLQuery.";
				return false;
			}
		}
		strSQLQuery = "insert into fa_fee_history_grants (user_index, sy_from, semester, fa_fa_index, grant_name, discount_amt) "+
			"select adj.user_index, adj.sy_from, adj.semester, adj.fa_fa_index, fa_fee_adjustment.sch_name_, adj.amount "+
			"from FA_STUD_PMT_ADJUSTMENT adj join fa_fee_adjustment on (fa_fee_adjustment.fa_fa_index = adj.fa_fa_index) "+
			"where adj.is_valid = 1 and adj.sy_from = "+strSYFrom+" and adj.semester = "+strSemester+
			" and not exists (select * from fa_fee_history_grants g where g.user_index = adj.user_index and g.sy_from = adj.sy_from "+
			"and g.semester = adj.semester and g.fa_fa_index = adj.fa_fa_index)";
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			strErrMsg = "Error in SQLQuery.";
			return false;
		}
		return true;
	}
}
