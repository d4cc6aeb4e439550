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
			strSQLQuery = "select is_debit, ac_jv_dc.coa_index, ac_coa.COMPLETE_CODE, ac_jv_dc.PARTICULAR, "+
				"ac_jv_dc.AMOUNT from AC_JV join ac_jv_dc on (ac_jv_dc.JV_INDEX = ac_jv.JV_INDEX) "+
				"join AC_COA on (ac_coa.COA_INDEX = ac_jv_dc.COA_INDEX) "+
				"where ac_jv.JV_INDEX = "+strJVIndex+"order by IS_DEBIT, COMPLETE_CODE";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next())
			{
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
		if(strSYFrom.length() == 0)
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
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				strErrMsg = "AEJ Reversal already created.";
				return null;
			}

			vRetResult = generateAdvanceEnrollmentJournalReversal(dbOP, req, false);
			if(vRetResult == null)
				return null;

			dbOP.forceAutoCommitToFalse();

			strSQLQuery = 
				"insert into ac_jv "+
				" (JV_NUMBER,JV_DATE,ENCODED_DATE,ENCODED_BY,Lock_date, IS_LOCKED,jv_type,is_cd)"+
				" values('"+strAEJNumber+"', '"+strJVDate+"', '"+	WI.getTodaysDate()+"',"+strAuthID+", '"+strJVDate+"',1,7, 0)";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in inserting to Cash Receipt Journal.";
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
			strSQLQuery = "select jv_index from FA_COLLEGE_ENROL_JOURNAL where sy_from = "+strSYFrom +
				" and semester = "+strSemester+" and journal_type = "+iJournalType+" and is_basic = ";
			if(bolIsBasic)
				strSQLQuery += "1";
			else
				strSQLQuery += "0";
			if(bolIsPostCharge)
				strSQLQuery += " and is_post_charge = 1";
			else
				strSQLQuery += " and is_post_charge = 0";
				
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
			
			if(strDateTo == null) {//single date
				strSQLQuery = "select jv_number, date_from, date_to from FA_COLLEGE_ENROL_JOURNAL join ac_jv "+
				  "on (ac_jv.jv_index = FA_COLLEGE_ENROL_JOURNAL.jv_index) where journal_type = "+
					iJournalType+" and ('"+strDateFr+
					"' between date_from and date_to or date_from = '"+strDateFr+"') "+strSQLQuery;
			}
			else {//overlapping date range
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
			strErrMsg = "Unknown voucher type.";
			return false;
		}
		return true;
	}
}
