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

	private String strErrMsg = null;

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
		String strIsBasic = WI.getStrValue(WI.fillTextValue("is_basic"), "0");
		boolean bolIsBasic = WI.fillTextValue("is_basic").equals("1");
		boolean bolIsPostCharge = WI.fillTextValue("is_postcharge").equals("1");
		
		String strJVDate = WI.fillTextValue("lock_date");
		if(strJVDate.length() == 0)
			strJVDate = WI.getTodaysDate();
		else
			strJVDate = ConversionTable.convertTOSQLDateFormat(strJVDate);

		String strJVIndex = null;
		
		String strARJNumber = new StringBuffer().append("ARJ-").append(strSYFrom.substring(2)).toString();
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
			strARJNumber = new StringBuffer().append(strARJNumber).append("-").append(strSemester).append(strIsBasic).append("-").append(strTemp).toString();
			
			strSQLQuery = new StringBuffer().append("select jv_index from ac_jv where jv_number = '").append(ConversionTable.replaceString(strARJNumber, "'", "''")).append("'").toString();
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				rs.close();
				strErrMsg = new StringBuffer().append("ARJ Number: ").append(strARJNumber).append(" already exists. Failed to create ARJ.").toString();
				return null;
			}
			
			vRetResult = this.generateARJournal(dbOP, req);
			if(vRetResult == null)
				return null;
			
			dbOP.forceAutoCommitToFalse();
			//save one by one.
			strSQLQuery = new StringBuffer().append("insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,Lock_date, IS_LOCKED,jv_type,is_cd) values('").append(
				ConversionTable.replaceString(strARJNumber, "'", "''")).append("', '").append(ConversionTable.replaceString(strJVDate, "'", "''")).append("', '").append(WI.getTodaysDate()).append("',").append(strAuthID).append(", '").append(ConversionTable.replaceString(strJVDate, "'", "''")).append("',1,3, 0)").toString();
			
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in inserting to ARJ.";
				return null;
			}
			
			strSQLQuery = new StringBuffer().append("select jv_index from ac_jv where jv_number = '").append(ConversionTable.replaceString(strARJNumber, "'", "''")).append("' and jv_type = 3").toString();
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			strJVIndex = rs.getString(1);
			rs.close();
			
			String[] astrConvertTerm = {"Summer","1st Term","2nd Term","3rd Term","4th Term"};
			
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
				return null;
			}
			
			strSQLQuery = new StringBuffer().append("insert into AC_JV_DC (JV_INDEX,GROUP_NUMBER,PARTICULAR,COA_INDEX,AMOUNT,IS_DEBIT) ").
				append("values (").append(strJVIndex).append(",1,?,?,?,?)").toString();
			
			PreparedStatement pstmtInsJvDetails = dbOP.getPreparedStatement(strSQLQuery);
			Vector vTemp        = null;
			Vector vDebitEntry  = null;
			Vector vCreditEntry = null;
			
			double dPostedAmt   = 0d;
			double dTemp        = 0d;
			for(int i = 0; i< vRetResult.size(); ++i){
				vTemp         = (Vector)vRetResult.elementAt(i);
				vDebitEntry   = (Vector)vTemp.remove(0); // debit entry on 1st.
				vCreditEntry  = (Vector)vTemp.remove(0); // credit entry on 2nd.
				
				for(int p = 0; p < vDebitEntry.size(); p += 4){
					pstmtInsJvDetails.setString(1, (String)vDebitEntry.elementAt(p + 2)); //particular
					pstmtInsJvDetails.setInt(2, Integer.parseInt((String)vDebitEntry.elementAt(p)));//coa index;
					dTemp   = Double.parseDouble(ConversionTable.replaceString(CommonUtil.formatFloat((String)vDebitEntry.elementAt(p + 3), true),",",""));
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
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}

}
