package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import utility.CommonUtil;
import utility.CreateTable;
import utility.DBOperation;
import utility.WebInterface;

public class EnrollmentJournal {
	private String strErrMsg    = null;
	private Vector vErrLog      = null;

	private String quoteLiteral(String strValue) {
		if (strValue == null)
			return null;
		return strValue.replace("'", "''");
	}


	private Vector generateCRJTuition(DBOperation dbOP,boolean bolIsMapPerCollege, String strDateFrom, String strDateTo) {
		String strSQLQuery 	 = null;
		ResultSet rs = null;
		Vector vRetResult 	 = new Vector();//pos 0 is the debit, pos 1 is the credit.
		
		new WebInterface();
		
		Vector vDebitEntry  = new Vector(); //This contains  COA_INDEX, COA_CODE, ACC_NAME, AMOUNT
		Vector vCreditEntry = new Vector(); //This contains  COA_INDEX, COA_CODE, ACC_NAME, AMOUNT
		
		vRetResult.addElement(vDebitEntry);
		vRetResult.addElement(vCreditEntry);
		
		String strTempORTable = null; //temp table of payments per student, term, course and year level.
		CreateTable CT = new CreateTable();
		
		String strDateCon = null;
		if (strDateTo == null){
			strDateCon = new StringBuffer(" = '").append(quoteLiteral(strDateFrom)).append("' ").toString();
		}
		else{
			strDateCon = new StringBuffer(" between '").append(quoteLiteral(strDateFrom)).append("' and '").append(quoteLiteral(strDateTo)).append("' ").toString();
		}
		
		//create a temp table.
		strTempORTable = CT.createUniqueTable(dbOP,"(u_i int, course_i int, amt_paid decimal(18,2), sy_f int, term_ tinyint, t_s tinyint, y_l int,is_bank_ tinyint, bank_post_i int,is_sponsored_ tinyint, coa_i_ int, is_sponsor_ tinyint) ");
			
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
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in Saving information in temp storage.";
				CT.dropUniqueTable(dbOP, strTempORTable);
				return null;
			}
			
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
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

			//now find the course_i using the user_index and year_level from stud curriculum hist.
			strSQLQuery = new StringBuffer("update ").append(strTempORTable)
								.append(" set course_i = course_index,y_l=year_level from ").append(strTempORTable)
								.append(" join stud_curriculum_hist on (stud_curriculum_hist.user_index = u_i) ")
								.append("and sy_from = sy_f and semester = term_ and is_valid = 1 ")
								.append("where t_s = 0").toString();
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			//find course for na_old_stud
			strSQLQuery = new StringBuffer("update ").append(strTempORTable)
								.append(" set course_i = course_index,y_l=year_level from ").append(strTempORTable)
								.append(" join na_old_stud on (user_index = u_i) ")
								.append("and sy_from = sy_f and semester = term_ and is_valid = 1 ")
								.append("where t_s = 0 and course_i is null").toString();
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);			
			
			
			//Now for applicants. Look in the new application, get the COURSE
			strSQLQuery = new StringBuffer("update ").append(strTempORTable)
								.append(" set course_i = course_index,y_l=year_level from ").append(strTempORTable)
								.append(" join new_application on (application_index = u_i) ")
								.append("join appl_form_schedule on (appl_form_schedule.appl_sch_index = new_application.appl_sch_index) ")
								.append("and schyr_from = sy_f and semester = term_ ")
								.append("where t_s = 1").toString();
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			//step 4: find the other course... 
			strSQLQuery = new StringBuffer("update ").append(strTempORTable)
								.append(" set course_i = ci, y_l = yl from ").append(strTempORTable)
								.append(" join ( ")
								.append("      select user_index as ui, max(course_index) as ci, max(year_level) as yl from stud_curriculum_hist where is_valid =1 ")
								.append("      group by user_index").append(") as DT_SCH on DT_SCH.ui = u_i ")
								.append("where t_s = 0 and course_i is null").toString();
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			strSQLQuery = new StringBuffer("update ").append(strTempORTable)
								.append(" set bank_post_i = 1 where bank_post_i is null and is_bank_ = 1").toString();
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			
			//do the other cash receipt entries for the level.
			strSQLQuery = new StringBuffer("update ").append(strTempORTable)
	                    .append(" set coa_i_ = CR_COA_CREDIT ")
                        .append(" from ").append(strTempORTable)
                        .append(" join FA_COLLEGE_CASHRECEIPT on (FA_COLLEGE_CASHRECEIPT.YR_LEVEL = ").append(strTempORTable)
                        .append(".y_l) ")
                        .append(" where ").append(strTempORTable).append(".course_i = 0")
                        .toString();
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);


			
			//do the cash receipts for college. - or for course.
			if(bolIsMapPerCollege){
				strSQLQuery = new StringBuffer("update ").append(strTempORTable)
	                        .append(" set coa_i_ = CR_COA_CREDIT ")
	                        .append(" from ").append(strTempORTable)
	                            .append(" join course_offered on (course_offered.course_index = ").append(strTempORTable).append(".course_i) ")
	                            .append(" join FA_COLLEGE_CASHRECEIPT on (FA_COLLEGE_CASHRECEIPT.COLLEGE_INDEX = course_offered.c_index) ")
	                        .append(" where ").append(strTempORTable).append(".course_i > 0")
	                        .toString();
			}	
			else{
				strSQLQuery = new StringBuffer("update ").append(strTempORTable)
		                    .append(" set coa_i_ = CR_COA_CREDIT ")
		                    .append(" from ").append(strTempORTable)
		                        .append(" join FA_COLLEGE_CASHRECEIPT on (FA_COLLEGE_CASHRECEIPT.course_i = ").append(strTempORTable).append(".course_i) ")
		                    .append(" where ").append(strTempORTable).append(".course_i > 0")
		                    .toString();
			}	
			dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			
			//check here. if in the temp table, there are entries in the credit side that has no mapped account. scream as error.
			strSQLQuery = new StringBuffer("select sum(amt_paid) from ").append(strTempORTable)
								.append(" where coa_i_ is null and is_sponsor_ = 0").toString();
			
			double dUnMapped = 0d;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				dUnMapped = rs.getDouble(1);
			rs.close();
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
			vRetResult = null;
		}

		CT.dropUniqueTable(dbOP,strTempORTable);
		return vRetResult;
	}
}
