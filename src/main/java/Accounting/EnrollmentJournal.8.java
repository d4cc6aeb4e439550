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
	
	/**
	 * Returns the advance enrollment list, with the total amount at index 0
	 * followed by the summary per course and the summary per college.
	 **/
	public Vector getAdvanceEnrollmentList(DBOperation dbOP, HttpServletRequest req) {
		CreateTable CT = new CreateTable();
		String strTempTable = this.initAdvanceEnrollment(dbOP, req, CT);
		if(strTempTable == null)
			return null;
		
		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface();
		
		Vector vSummaryCourse = new Vector();
		Vector vSummaryCollege = new Vector();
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
				vRetResult.addElement("0");//is temp.
			}rs.close();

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
		vRetResult.addElement(vDetailedInfo);
		vRetResult.addElement(vDebitEntry);
		vRetResult.addElement(vCreditEntry);
		
		//check here if map per college or course.
		String strMapRef = "select prop_val from read_property_file where prop_name = 'AR_MAPPING_PERCOLLEGE'";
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

		CT.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;	
	}
	public String postVerifyAEJ(DBOperation dbOP, HttpServletRequest req){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = null;
		WebInterface WI = new WebInterface(req);
		
		String strAuthID = null;
		if(req.getSession(false) != null)
			strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		String strSYFrom = WI.fillTextValue("sy_from");
		if(strSYFrom.length() ==0){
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
		
		String strAEJNumber = "AEJ-0"+strSYFrom.substring(2)+"-0001";//uses the last digits of sy_from.

		try{
			strSQLQuery = "select jv_index from ac_jv where jv_number = '"+strAEJNumber+"'";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				rs.close();
				strErrMsg = "AEJ Number: "+strAEJNumber+" already exists. Failed to create AEJournal.";
				return null;
			}		
			
			
			strSQLQuery = "select jv_index from FA_COLLEGE_ENROL_JOURNAL where journal_type = 6 and sy_from = "+strSYFrom;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				strErrMsg = "AEJ already created.";
				return null;
			}
			
			vRetResult = this.generateAdvanceEnrollmentJournal(dbOP, req,false);
			if(vRetResult == null){
				return null;
			}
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
	
}
