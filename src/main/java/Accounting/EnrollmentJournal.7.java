package Accounting;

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

public class EnrollmentJournal {
	private String strErrMsg = null;
	private Vector vErrLog   = null;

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
				while(vInsertQuery.size()> 0){
					dbOP.executeUpdateWithTrans((String)vInsertQuery.remove(0),null, null, false);
				}
			}

			//now update all the coa code treached here.
			strSQLQuery = "update "+strTempTable+" set coa_i_ = OTHSCH_COA_DEBIT "+
				" from "+strTempTable+
				" join fa_oth_sch_fee on (fa_oth_sch_fee.othsch_fee_index = othsch_) "+
				" join FA_COLLEGE_OTHSCH_FEE on (FEE_NAME_SA = fee_name) ";
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			strSQLQuery = "select sum(amt_paid) from "+strTempTable+" where coa_i_ is null";
			double dUnMapped = 0d;
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next())
				dUnMapped = rs.getDouble(1);
			rs.close();
			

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

			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vDebitEntry.addElement(rs.getString(1));
				vDebitEntry.addElement(rs.getString(2));
				vDebitEntry.addElement(rs.getString(3));
				vDebitEntry.addElement(rs.getString(4));
			}
			rs.close();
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
		String strSQLQuery     = null;
		ResultSet rs 	      = null;
		Vector    vRetResult   = null;
		WebInterface WI        = new WebInterface(req);
		String strAuthID       = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return  null;	
		}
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

			String strYear  = String.valueOf(strDateFrom.charAt(2)) + String.valueOf(strDateFrom.charAt(3));
			String strMM    = String.valueOf(strDateFrom.charAt(5)) + String.valueOf(strDateFrom.charAt(6)); 
			String strIsTuition = "1";
			if (!bolIsTuition) 
				strIsTuition = "0";
			String strJVIndex = null;
			String strCRJNumber = "CRJ-"+strYear+"-"+strMM;
			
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
								
				vRetResult = generateCRJ(dbOP, req,bolIsTuition);
if (vRetResult == null)
	return null;

				dbOP.forceAutoCommitToFalse();
				//insert into AC_JV table here.
				strSQLQuery = "insert into ac_jv (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,Lock_date, IS_LOCKED,jv_type,is_cd) "+
								 "values('"+strCRJNumber+"', '"+strJVDate+"', '"+WI.getTodaysDate()+"',"+
								strAuthID+", '"+strJVDate+"',1,4, 0)";


				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					strErrMsg = "Error in inserting to Cash Receipt Journal.";
					return null;
				}
				strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strCRJNumber+"' and jv_type = 4";
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				strJVIndex = rs.getString(1);
				rs.close();


				String[] astrConvertTerm = {"Summer","1st Term","2nd Term","3rd Term", "4th Term"};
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
					return null;
				}
				strSQLQuery = 
				"insert into AC_JV_DC (JV_INDEX,GROUP_NUMBER,PARTICULAR,COA_INDEX,AMOUNT,IS_DEBIT) "+
				"values ("+strJVIndex+",1,?,?,?,?)";

				PreparedStatement pstmtInsJvDetails = dbOP.getPreparedStatement(strSQLQuery);
				
				Vector vDebitEntry  = (Vector)vRetResult.remove(0);
				Vector vCreditEntry = (Vector)vRetResult.remove(0);

				double dPostedAmt = 0d, dTemp = 0d;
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
			rs = dbOP.executeQuery(strSQLQuery);
			if (!rs.next()) {
				rs.close();
				strErrMsg = "Please create financial year information.";
				return null;				 
			}

			iEndMonth = (rs.getInt(1)+1);//catch payments upto the next one too.
			iEndDay   = rs.getInt(1);


			//create a temp storage here.

			strTempTable = CT.createUniqueTable(dbOP, "(user_i int, sy_f int, sem int, amt money, course_i int, year_l int, is_temp int,or_num nvarchar(32))");
			strSQLQuery = "insert into "+strTempTable+
			" select user_index, sy_from, semester, amount, null, null, is_stud_temp,or_number from fa_stud_payment where payment_for = 0 and sy_from > "+strSYFrom+
			" and date_paid <= '"+strNextSYFr+"-"+Integer.toString(iEndMonth)+"-"+Integer.toString(iEndDay)+"' and amount > 0 and is_valid = 1";			
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
			//now get the course index and year level
			strSQLQuery = "update "+strTempTable+" set course_i = course_index, year_l = year_level from "+strTempTable+
				" join stud_curriculum_hist on (stud_curriculum_hist.user_index = user_i) "+
				"      and sy_from = sy_f and semester = sem "+
				"where is_temp = 0";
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

			if (bolProcess) {
				strSQLQuery = "update "+strTempTable+" set course_i = course_index, year_l = year_level from "+strTempTable+
				" join new_application on (application_index = user_i) "+
				"join appl_form_schedule on (appl_form_schedule.appl_sch_index = new_application.appl_sch_index) "+
				"where course_i is null and is_temp = 1";				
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
			if (bolProcess) {
				//remaining are old student.
				strSQLQuery = "update "+strTempTable+" set course_i = course_index, year_l = year_level from "+strTempTable+" join na_old_stud on (na_old_stud.user_index = user_i) "+
				"      and sy_from = sy_f and semester = sem "+
				"where is_valid =1 and course_i is null and is_temp = 0";
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();
				}
			}

			//now after you run both non-old and old, check if record is missing.
			strSQLQuery = "select or_num from "+strTempTable+" where course_i is null order by or_num";
			rs = dbOP.executeQuery(strSQLQuery);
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

}
