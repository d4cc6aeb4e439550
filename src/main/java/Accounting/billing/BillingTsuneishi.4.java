package Accounting.billing;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class BillingTsuneishi extends ConstructSearch {
	// page size used when searching; 0 shows all rows
	public int defSearchSize = 20;
	private String strErrMsg = null;

	// iAction: 0 = delete, 1 = save, 2 = edit, 3 = get info, 4 = list
	public Vector operateOnProjectBillings(DBOperation dbOP, HttpServletRequest req, int iAction){
		WebInterface WI = null;
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WI = new WebInterface(req);
		
		String strProjIndex = WI.fillTextValue("proj_index");
		if(strProjIndex.length() == 0 || !strProjIndex.matches("\\d+")) {
			strErrMsg = "Project reference not found. Please try again.";
			return null;
		}
		
		String strInfoIndex = WI.fillTextValue("info_index");
		if((iAction == 2 || iAction == 3 || iAction == 0)&& strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if(strInfoIndex.length() > 0 && !strInfoIndex.matches("\\d+")) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		
		if(iAction == 0){
			try{
				strSQLQuery = " select payment_index from customer_payment where is_valid = 1 and is_del = 0 and billing_index = "+strInfoIndex;
				if(dbOP.getResultOfAQuery(strSQLQuery,0) != null){
					strErrMsg = "Cannot delete billing. Payment alredy done for this billing.";
					return null;
				}

				strSQLQuery = " update ac_tun_project_billing set is_valid = 0, "+
							" last_mod_date = '"+WI.getTodaysDate()+"', "+
							" last_mod_by = "+strAuthID+" "+
							" where billing_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) throw new SQLException();
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query."; 
				sqlE.printStackTrace(); System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}
		
		// every action other than get info and list saves (1) or edits
		if(iAction != 3 && iAction != 4) {		
			String strBillingDate = WI.fillTextValue("billing_date");
			if(strBillingDate.length() == 0){
				strErrMsg = "Please provide billing date.";
				return null;
			}
			strBillingDate = ConversionTable.convertTOSQLDateFormat(strBillingDate, false);
			if(strBillingDate == null){ 
				strErrMsg = "Please enter billing date to in mm/dd/yyyy format.";
				return null;
			}
			strBillingDate = WI.getInsertValueForDB(strBillingDate, true, null);
			
			String strBillReference = WI.fillTextValue("bill_reference");
			if(strBillReference.length() == 0) {
				strErrMsg = "Please provide bill reference.";
				return null;
			}
			strBillReference = WI.getInsertValueForDB(strBillReference, true, null);
			
			String strBillingNo = WI.fillTextValue("billing_no");
			String strIsAutoGen = WI.getStrValue(WI.fillTextValue("auto_gen"),"0");
			if(strIsAutoGen.equals("1"))
				strBillingNo = autoGenerate(dbOP);

			if(strBillingNo.length() == 0) {
				strErrMsg = "Please provide billing number information.";
				return null;
			}
			strBillingNo = WI.getInsertValueForDB(strBillingNo, true, null);
			
			double dBillAmount = 0d;
			String strBillAmount = WI.fillTextValue("bill_amount");
			if(strBillAmount.length() == 0) {
				strErrMsg = "Please provide bill amount.";
				return null;
			}try{ 
				dBillAmount = Double.parseDouble(strBillAmount);
			}catch(NumberFormatException nfe){
				//invalid value, treated as zero.
				dBillAmount = 0d;
			}
			if(dBillAmount <= 0) {
				strErrMsg = "Please provide proper bill amount.";
				return null;
			}
			
			
			String strDateFrom = WI.fillTextValue("date_fr");
			if(strDateFrom.length() == 0){
				strErrMsg = "Please provide project start date.";
				return null;
			}
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);
			if(strDateFrom == null){
				strErrMsg = "Please enter date from in mm/dd/yyyy format.";
				return null;
			}
			strDateFrom = WI.getInsertValueForDB(strDateFrom, true, null);
			
			String strDateTo = WI.fillTextValue("date_to");
			if(strDateTo.length() == 0){
				strErrMsg = "Please provide project end date.";
				return null;
			}
			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
			if(strDateTo == null){
				strErrMsg = "Please enter date to in mm/dd/yyyy format.";
				return null;
			}
			strDateTo = WI.getInsertValueForDB(strDateTo, true, null);
			
			String strManPower = WI.fillTextValue("man_power");
			if(strManPower.length() == 0) {
				strErrMsg = "Please provide manpower information.";
				return null;
			}
			int iManPower = 0;
			try{
				iManPower = Integer.parseInt(strManPower);
			}catch(NumberFormatException nfe){
				iManPower = 0;
			}
			if(iManPower <= 0) {
				strErrMsg = "Please provide valid manpower information.";
				return null;
			}
			
			String strProjDetail = WI.getInsertValueForDB(WI.fillTextValue("proj_detail"), true, null);			
			String strSpecialRef = WI.getInsertValueForDB(WI.fillTextValue("special_ref"), true, null);
			String strNote = WI.getInsertValueForDB(WI.fillTextValue("note"), true, null);
			
			String strProjectHead = WI.fillTextValue("emp_id");
			if(strProjectHead.length() == 0){ 
				strErrMsg = "Please provide project head.";
				return null;
			}
			strProjectHead = dbOP.mapUIDToUIndex(strProjectHead);
			if(strProjectHead == null){
				strErrMsg = "User does not exist or is invalidated.";
				return null;
			}
			
			
			//billing number or bill reference must not already exist (on edit, other than this billing)
			strSQLQuery = " select billing_index from ac_tun_project_billing "+ 
					" where is_valid = 1 and (bill_reference = "+strBillReference+" or bill_number = "+strBillingNo+" )";
			
			if(iAction == 2)
				strSQLQuery = strSQLQuery + " and billing_index <> " + strInfoIndex;
			
			if(dbOP.getResultOfAQuery(strSQLQuery,0) != null){
				strErrMsg = "Billing information already exists.";
				return null;
			}			
			
			try{
				if(iAction == 1){
					strSQLQuery = " insert into ac_tun_project_billing "+ 
						" (project_index, bill_amount, duration_fr, duration_to, man_power, billing_date, bill_reference, "+
						" bill_number, project_detail, special_ref, note, payable_amount, project_head, created_by, create_date) "+ 
						" values ("+strProjIndex+", "+strBillAmount+", "+strDateFrom+", "+strDateTo+", "+strManPower+", "+
						strBillingDate+", "+strBillReference+", "+strBillingNo+", "+strProjDetail+", "+strSpecialRef+", "+
						strNote+", "+strBillAmount+", "+strProjectHead+", "+strAuthID+", '"+WI.getTodaysDate()+"') ";

					
				}else{
					strSQLQuery = " update ac_tun_project_billing set project_index = "+strProjIndex+", "+
						" bill_amount = "+strBillAmount+", "+
						" duration_fr = "+strDateFrom+", "+
						" duration_to = "+strDateTo+", "+
						" man_power = "+strManPower+", "+
						" billing_date = "+strBillingDate+", "+
						" bill_number = "+strBillingNo+", "+
						" bill_reference = "+strBillReference+", "+
						" project_detail = "+strProjDetail+", "+
						" special_ref = "+strSpecialRef+", "+
						" note = "+strNote+", "+
						" project_head = "+strProjectHead+", "+
						" last_mod_by = "+strAuthID+", "+
						" last_mod_date = '"+WI.getTodaysDate()+"' "+
						" where billing_index = "+strInfoIndex;
				}
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) throw new SQLException();
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query."; 
				sqlE.printStackTrace(); System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}
		
		
		strSQLQuery = " select billing_index, project_index, bill_amount, duration_fr, duration_to,  man_power, "+
					" billing_date, bill_reference, bill_number, project_detail, special_ref,  note, project_head, "+ 
					" fname, mname, lname, id_number, payable_amount  "+ 
					" from ac_tun_project_billing  join user_table on (user_table.user_index = ac_tun_project_billing.project_head) "+ 
					" where ac_tun_project_billing.is_valid = 1 and project_index = "+strProjIndex;
		if(iAction == 3)
			strSQLQuery = strSQLQuery + " and billing_index = "+strInfoIndex;
		
		strSQLQuery = strSQLQuery + " order by billing_date desc ";
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(7)));	
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(rs.getString(10));
				vRetResult.addElement(rs.getString(11));
				vRetResult.addElement(rs.getString(12));
				vRetResult.addElement(rs.getString(13));
				vRetResult.addElement(WebInterface.formatName(rs.getString(14), rs.getString(15), rs.getString(16), 4));
				vRetResult.addElement(rs.getString(17));
				vRetResult.addElement(rs.getString(18));
			}
			rs.close();
			if(vRetResult.size() == 0){ 
				strErrMsg = "No result found.";
				return null;
			}
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query."; 
			sqlE.printStackTrace(); System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	
	public String autoGenerate(DBOperation dbOP) {
		Calendar c = Calendar.getInstance();
		ResultSet rs = null;
		String strSQLQuery = null;
		String strTemp = null;
		String strYear = null;
		String strID = null;
		int iMaxIDCount = 0;
		int iLen = 0;

		strYear = "" + Integer.toString(c.get(Calendar.YEAR)).charAt(2) + ""
						+ Integer.toString(c.get(Calendar.YEAR)).charAt(3);
		String strPurModule = "9";
		
		strID = strYear + "-";

		try {
			strSQLQuery = " select max(sequence) from pur_autogen where cal_yy=" + strYear
				+ " and pur_module = "+strPurModule;
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				iMaxIDCount = rs.getInt(1) + 1;
			} else {
				iMaxIDCount = 1;
			}
			rs.close();

			strTemp = Integer.toString(iMaxIDCount);
			iLen = strTemp.length();
			for (int i = iLen; i < 5; ++i) {
				strTemp = "0" + strTemp;
			}
			strID = strID + strTemp;

			if (iMaxIDCount == 1) {
				strSQLQuery = " insert into PUR_AUTOGEN (CAL_YY, SEQUENCE, PUR_MODULE) values ("
						+ strYear + "," + iMaxIDCount + "," + strPurModule + ")";
			} else {
				strSQLQuery = " update PUR_AUTOGEN set SEQUENCE = " + iMaxIDCount
								+ " where CAL_YY = " + strYear+" and PUR_MODULE = "+ strPurModule;
			}
			
                        if (dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) == -1) throw new SQLException();

		} catch (SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return strID;
	}
	
	
	public Vector searchInvoice(DBOperation dbOP, HttpServletRequest req) {
		if(req.getSession(false).getAttribute("userIndex") == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		Vector vRetResult = new Vector(); 
		WebInterface WI = new WebInterface(req);
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if(strJumpTo.equals("0")) strJumpTo = "1"; //by default, set it to be "1". 
		
		if(WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;

		if(WI.fillTextValue("view_all").length() > 0)
			defSearchSize = 0;
                
		
		String strSQLQuery = "";
		
		String strCon = null;
		String strSortCon = null;
				
		String[] astrFieldName = {"ac_tun_sales_invoice.catg_index", "invoice_no", "chargeto_name"};

		String[] astrFieldValue = {WI.fillTextValue("catg_index"), ConversionTable.replaceString(WI.fillTextValue("invoice_no"),"'","''") , 
									ConversionTable.replaceString(WI.fillTextValue("chargeto"), "'", "''")};		
						
		
		String[] astrCon = {"=", WI.fillTextValue("invoice_no_con"), WI.fillTextValue("chargeto_con")};			
					
		boolean[] abolIsString = { true, true, false, false };			
					
		String strSortBy1 = (String) WI.fillTextValue("sort_by1");
		String strSortBy2 = (String) WI.fillTextValue("sort_by2");
		String strSortBy3 = (String) WI.fillTextValue("sort_by3");
					
		String[] astrSortByFieldName = {	
				strSortBy1,
				strSortBy2,
				strSortBy3};		
		
		String[] astrAscDesc = {	
				(String)WI.fillTextValue("sort_by1_con"), 
				(String)WI.fillTextValue("sort_by2_con"), 
				(String)WI.fillTextValue("sort_by3_con")};		
					
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		
		if (strCon == null) {
			return null;
		}			
				
		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
	
		String strDateFrom = WI.fillTextValue("date_fr");
		String strDateTo = WI.fillTextValue("date_to");
		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);
		strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
		
		if (strDateFrom.length() == 0 && strDateTo.length() > 0)
			strSQLQuery = " and invoice_date = '"+strDateTo+"' ";
		else if(strDateFrom.length() > 0 && strDateTo.length() == 0)
			strSQLQuery =  " and invoice_date = '"+strDateFrom+"' ";
		else if(strDateFrom.length() > 0 && strDateTo.length() > 0)
			strSQLQuery = " and invoice_date between '"+strDateFrom+"' and '"+strDateTo+"' ";
		else
			strSQLQuery = " ";
		
		strSQLQuery = " select invoice_index, invoice_date, invoice_no, ac_tun_sales_invoice.catg_index, catg_name, chargeto_name, terms "+ 
					" from ac_tun_sales_invoice  "+ 
					" join ac_tun_invoice_chargeto on (ac_tun_sales_invoice.charge_to = ac_tun_invoice_chargeto.chargeto_index) "+
                                        " join ac_tun_invoice_catg on (ac_tun_sales_invoice.catg_index = ac_tun_invoice_catg.catg_index) "+
					" where ac_tun_sales_invoice.is_valid = 1 "+strSQLQuery+strCon+strSortCon;
 
		int[] aDate = {2};
		try {				
			vRetResult = executeQuery(strSQLQuery, 7, dbOP, strJumpTo, defSearchSize, aDate);
			if (vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = "No Result Found."; 
				return null;
			}
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query."; 
			sqlE.printStackTrace(); System.out.println(strSQLQuery);
			return null;
		}
		
		return vRetResult;
	}
	
	public Vector getInvoiceInfo(DBOperation dbOP, HttpServletRequest req){
		if(req.getSession(false).getAttribute("userIndex") == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		String strInvoiceNo = WI.fillTextValue("invoice_no");
		if(strInvoiceNo.length() == 0){
			strErrMsg = "Please provice invoice no.";
			return null;
		}
		
		strSQLQuery = " select invoice_index from ac_tun_sales_invoice  "+ 
					" where is_valid = 1 and invoice_no = "+WI.getInsertValueForDB(strInvoiceNo,true,null);
		
		if(dbOP.getResultOfAQuery(strSQLQuery,0) == null){
			strErrMsg = "Invoice number does not exist.";
			return null;
		}
		
		strSQLQuery = " select invoice_index, catg_name, invoice_date, invoice_no, chargeto_name,  "+ 
					" address, terms, unit_price, currency_code, tin, chargeto_code, amount,  "+
					" ac_tun_sales_invoice.currency_index, is_local, payment_index, chargeto_index "+ 
					" from ac_tun_sales_invoice  "+ 
					" join ac_tun_invoice_chargeto on (ac_tun_sales_invoice.charge_to = ac_tun_invoice_chargeto.chargeto_index) "+
                                        " join ac_tun_invoice_catg on (ac_tun_sales_invoice.catg_index = ac_tun_invoice_catg.catg_index) "+
					" join currency on (ac_tun_sales_invoice.currency_index = currency.currency_index) "+ 
                                        " left join ( "+
                                        "   select invoice_index as InvoiceIndex, sum(amount) as amount "+
                                        "   from ac_tun_invoice_dtls where is_valid = 1 group by invoice_index "+ 
                                        " ) as DT on DT.InvoiceIndex = invoice_index "+ 
					" where ac_tun_sales_invoice.is_valid = 1  "+
					" and invoice_no = "+WI.getInsertValueForDB(strInvoiceNo,true,null);
                
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(rs.getString(10));//tin
				vRetResult.addElement(rs.getString(11));//chargeto code
				vRetResult.addElement(rs.getString(12));
                vRetResult.addElement(rs.getString(13));
                vRetResult.addElement(rs.getString(14));
                vRetResult.addElement(rs.getString(15));
                vRetResult.addElement(rs.getString(16));
			}
			rs.close();
			if(vRetResult.size() == 0){ 
				strErrMsg = "Invoice number does not exist.";
				return null;
			}
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query."; 
			sqlE.printStackTrace(); System.out.println(strSQLQuery);
			return null;
		}
		
		return vRetResult;
	}
	
}//END OF CLASS
