package Accounting;

import EnrlReport.FeeExtraction;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.DBOperation;
import utility.WebInterface;

/*
This class is responsible for creating journal for enrollment.
*/

public class EnrollmentJournal {
	private String strErrMsg = null;
	private Vector vErrLog = null;
	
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
			    ") as DT_MISC on ui_misc = USER_INDEX "+
				"left join ( "+
				"      select user_index as ui_oc, SUM(fee_amount) as totoc_dtls from FA_FEE_HISTORY_MISC "+
				"      where SY_FROM = "+strSYFrom+" and SEMESTER = "+strSemester+" and IS_OTH_CHARGE = 1 group by USER_INDEX "+
				") as DT_OC on ui_oc = USER_INDEX "+
				"left join USER_TABLE on (user_table.USER_INDEX = FA_FEE_HISTORY.USER_INDEX) "+
				"where SY_FROM = "+strSYFrom+" and SEMESTER = "+strSemester+" and FA_FEE_HISTORY.IS_VALID = 1 "+
				" and (TOTAL_MISC <> isnull(totmisc_dtls,0) or TOTAL_OTHER <> isnull(totoc_dtls,0) ) "+strSQLQuery+
				" order by lname, fname";
							
			rs = dbOP.executeQuery(strSQLQuery);
			
			double dDiffMisc = 0d;
			double dDiffOC = 0d;
			while(rs.next()) {
				vMisc.addElement(rs.getString(1));//id_number
				vMisc.addElement(WI.formatName(rs.getString(2), rs.getString(3), rs.getString(4),4));
				vMisc.addElement(CommonUtil.formatFloat(rs.getDouble(5),true));//misc
				vMisc.addElement(CommonUtil.formatFloat(rs.getDouble(7),true));//misc from details
				vMisc.addElement(CommonUtil.formatFloat(rs.getDouble(5) - rs.getDouble(7), true));//misc diff
				vMisc.addElement(CommonUtil.formatFloat(rs.getDouble(6), true));//OC
				vMisc.addElement(CommonUtil.formatFloat(rs.getDouble(8), true));//OC(from details)
				vMisc.addElement(CommonUtil.formatFloat(rs.getDouble(6) - rs.getDouble(8), true));//OC diff
				
				dDiffMisc = dDiffMisc + rs.getDouble(5) - rs.getDouble(7);
				dDiffOC   = dDiffOC + rs.getDouble(6) - rs.getDouble(8);
			}rs.close();
			if(vMisc.size() > 0) {
				vMisc.insertElementAt(CommonUtil.formatFloat(dDiffOC,true), 0);//sum oc.
				vMisc.insertElementAt(CommonUtil.formatFloat(dDiffMisc,true), 0);//sum misc
			}
		
			//map each misc/oc fee to its debit COA; fees left unmapped are listed below.
			if(bolIsBasic)
				strSQLQuery = "update FA_FEE_HISTORY_MISC set _coa_i_ = COA_INDEX from FA_FEE_HISTORY_MISC join stud_curriculum_hist on"+
					" (fa_fee_history_misc.user_index = stud_curriculum_hist.user_index)"+
					" join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.YR_LEVEL = stud_curriculum_hist.year_level) "+ 
					"     and FA_COLLEGE_MISCOC.FEE_NAME_SA = fa_fee_history_misc.fee_name_ "+
					"join ac_coa on (ac_coa.coa_index = MISCOC_COA_DEBIT) "+
					"where fa_fee_history_misc.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_misc.semester = "+
					 "stud_curriculum_hist.semester and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+
					  strSemester+" and stud_curriculum_hist.is_valid = 1 "+
					  "and stud_curriculum_hist.course_index = 0 and fa_fee_history_misc.is_oth_charge = FA_COLLEGE_MISCOC.is_oc ";
			else{if(bolIsMapPerCollege)
				strSQLQuery = "update FA_FEE_HISTORY_MISC set _coa_i_ = COA_INDEX from FA_FEE_HISTORY_MISC join stud_curriculum_hist on"+
					" (fa_fee_history_misc.user_index = stud_curriculum_hist.user_index) join course_offered on (course_offered.course_index = "+
					    "stud_curriculum_hist.course_index) join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.COLLEGE_INDEX = course_offered.c_index)"+
					 "       and FA_COLLEGE_MISCOC.FEE_NAME_SA = fa_fee_history_misc.fee_name_ "+
						 "join ac_coa on (ac_coa.coa_index = MISCOC_COA_DEBIT) "+
					"where fa_fee_history_misc.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_misc.semester = "+
					 "stud_curriculum_hist.semester and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+
					  strSemester+" and stud_curriculum_hist.is_valid = 1 and "+
						 "stud_curriculum_hist.course_index > 0 and fa_fee_history_misc.is_oth_charge = FA_COLLEGE_MISCOC.is_oc"; 
					
					
			else
				strSQLQuery = "update FA_FEE_HISTORY_MISC set _coa_i_ = COA_INDEX from FA_FEE_HISTORY_MISC join stud_curriculum_hist on"+
					" (fa_fee_history_misc.user_index = stud_curriculum_hist.user_index) join FA_COLLEGE_MISCOC on (FA_COLLEGE_MISCOC.COURSE_I = "+
					    "course_index)      and FA_COLLEGE_MISCOC.FEE_NAME_SA = fa_fee_history_misc.fee_name_ join ac_coa on"+
					" (ac_coa.coa_index = MISCOC_COA_DEBIT) where fa_fee_history_misc.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_misc.semester = "+
					 "stud_curriculum_hist.semester and stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+
					  strSemester+"and stud_curriculum_hist.is_valid = 1 and stud_curriculum_hist.course_index > 0 "+
					  "and fa_fee_history_misc.is_oth_charge = FA_COLLEGE_MISCOC.is_oc";
			}
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
		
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
					 
			rs = dbOP.executeQuery(strSQLQuery);
			
			dDiffMisc = 0d; dDiffOC = 0d;
			while(rs.next()) {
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
				if(rs.getInt(9) == 1)
					dDiffOC = dDiffOC + rs.getDouble(10);
				else	
					dDiffMisc = dDiffMisc + rs.getDouble(10);
			}rs.close();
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
		
		if(checkIfJournalCreated(dbOP, strSYFrom, strSemester, bolIsBasic, null, null, 1, false))
			return null;
		
		//check MAP per college or per course.
		strSQLQuery = "select prop_val from read_property_file where prop_name = 'AR_MAPPING_PERCOLLEGE'";
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strSQLQuery == null) {
			strErrMsg = "Please set MAP PER COLLEGE or MAP PER COURSE information.";
			return null;
		}
		boolean bolIsMapPerCollege = false;
		if(strSQLQuery.equals("1"))
			bolIsMapPerCollege = true;
		FeeExtraction feeMain = new FeeExtraction();
		feeMain.initScholarship(dbOP,strSYFrom,WI.fillTextValue("sy_to"),strSemester, false);	
	
		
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
			
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vDebitEntry.addElement(rs.getString(1));
				vDebitEntry.addElement(rs.getString(2));
				vDebitEntry.addElement(rs.getString(3));
				vDebitEntry.addElement(rs.getString(4));//amount
			}rs.close();
			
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

}
