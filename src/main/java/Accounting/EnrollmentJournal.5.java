package Accounting;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class EnrollmentJournal {
	private String strErrMsg    = null;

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
		String strARJNumber = "GJVS-"+strSYFrom.substring(2);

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

			
			vRetResult = generateScholarshipJournal(dbOP, req);
			if(vRetResult == null)
				return null;
dbOP.forceAutoCommitToFalse();

			// insert the journal header
			strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,Lock_date, IS_LOCKED,jv_type,is_cd) values('"+strARJNumber.replace("'", "''")+"', '"+strJVDate+"', '"+
							WI.getTodaysDate() + "',"+strAuthID+", '"+ strJVDate+"',"+1+",1, 0)";

			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1) {
				strErrMsg = "Error in inserting to Scholarship Journal.";
				return null;	
			}

			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strARJNumber.replace("'", "''")+"' and jv_type = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();

			strJVIndex = rs.getString(1);
			rs.close();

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
			return null;
		}

		strSQLQuery = "insert into AC_JV_DC (JV_INDEX,GROUP_NUMBER,PARTICULAR,COA_INDEX,AMOUNT,IS_DEBIT) values ("+strJVIndex+",1,?,?,?,?)";
		PreparedStatement pstmtInsJvDetails = dbOP.getPreparedStatement(strSQLQuery);
		Vector vDebitEntry  = (Vector)vRetResult.remove(0);
		Vector vCreditEntry = (Vector)vRetResult.remove(0);

		// debit entry
		double dPostedAmt = 0d;
		double dTemp = 0d;
		for(int p = 0; p<vDebitEntry.size(); p += 4) {
			pstmtInsJvDetails.setString(1, (String)vDebitEntry.elementAt(p+2));
			pstmtInsJvDetails.setInt(2, Integer.parseInt((String)vDebitEntry.elementAt(p)));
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
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();			
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	
	}

	private Vector checkIfScholarshipDataCorrect(DBOperation dbOP, String strSYFrom, String strSemester, boolean bolIsBasic, boolean bolIsMapPerCollege) {
		// map the credit fund references of the grants, then list the grants still without one
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();

		double dTotalMismatch = 0d;
		try {						
			if(bolIsBasic)
				strSQLQuery = "update fa_fee_history_grants set COA_INDEX = SCH_COA_REF from fa_fee_history_grants join stud_curriculum_hist on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index) "+
								"join fa_fee_adjustment on (fa_fee_history_grants.fa_fa_index = fa_fee_adjustment.fa_fa_index) join FA_COLLEGE_SCHOLARSHIP on (FA_COLLEGE_SCHOLARSHIP.YR_LEVEL = stud_curriculum_hist.year_level) "+
								"where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester and "+
								"stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1 "+
								"and stud_curriculum_hist.course_index = 0 and FA_COLLEGE_SCHOLARSHIP.scholarship_name_sa = fa_fee_adjustment.sch_name_ ";
			else if(bolIsMapPerCollege)	
				strSQLQuery = "update fa_fee_history_grants set COA_INDEX = SCH_COA_REF from fa_fee_history_grants join stud_curriculum_hist on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index) "+
								"join course_offered on (course_offered.course_index = stud_curriculum_hist.course_index) "+
								"join fa_fee_adjustment on (fa_fee_history_grants.fa_fa_index = fa_fee_adjustment.fa_fa_index) join FA_COLLEGE_SCHOLARSHIP on (FA_COLLEGE_SCHOLARSHIP.COLLEGE_INDEX = course_offered.c_index) "+
								"where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester and "+
								"stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1 "+
								"and stud_curriculum_hist.course_index > 0 and FA_COLLEGE_SCHOLARSHIP.scholarship_name_sa = fa_fee_adjustment.sch_name_ ";
			else			
				strSQLQuery = "update fa_fee_history_grants set COA_INDEX = SCH_COA_REF from fa_fee_history_grants join stud_curriculum_hist on (fa_fee_history_grants.user_index = stud_curriculum_hist.user_index) "+
								"join fa_fee_adjustment on (fa_fee_history_grants.fa_fa_index = fa_fee_adjustment.fa_fa_index) join FA_COLLEGE_SCHOLARSHIP on (FA_COLLEGE_SCHOLARSHIP.course_i = stud_curriculum_hist.COURSE_INDEX) "+
								"where fa_fee_history_grants.sy_from = stud_curriculum_hist.sy_from and fa_fee_history_grants.semester = stud_curriculum_hist.semester and "+
								"stud_curriculum_hist.sy_from = "+strSYFrom+" and stud_curriculum_hist.semester = "+strSemester+" and stud_curriculum_hist.is_valid = 1 "+
								"and stud_curriculum_hist.course_index > 0 and FA_COLLEGE_SCHOLARSHIP.scholarship_name_sa = fa_fee_adjustment.sch_name_ ";
			
			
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

			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				dTotalMismatch += rs.getDouble(3);
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(3),true));
			}
			
			if(dTotalMismatch == 0d) return null; // all correct..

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
		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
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

}
