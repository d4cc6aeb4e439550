package Accounting.billing;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class BillingTsuneishi extends ConstructSearch{
	public int defSearchSize = 20;
	
	private String strErrMsg   = null;
	/**
	 * INVOICE DETAILS grouped by team
	 * RETURN vector
	 * 0 - team index
	 * 1 - team name
	 * 2 - vector
		- 0,1,2,... INFO_INDEX, QUANTITY, UNIT, SHIP_NO, DESCRIPTION, AMOUNT, ACTIVITY
	 */
	public Vector getInvoiceDetails(DBOperation dbOP, HttpServletRequest req, String strInvoiceIndex) {
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		String strSQLQuery  = null;
		ResultSet rs = null;
		Vector vDetails     = new Vector();
		Vector vRetResult   = new Vector();
		PreparedStatement pstmt = null;
	
		
		if(strInvoiceIndex == null || strInvoiceIndex.length() ==0){
			strErrMsg ="Error in passing invoice reference information.";	
			return null;
		}
		if(!isNumericIndex(strInvoiceIndex)){
			strErrMsg ="Error in passing invoice reference information.";	
			return null;
		}
		strSQLQuery = new StringBuffer().append(" select distinct(ac_tun_invoice_dtls.team_index), team_name ")
										.append(" from ac_tun_invoice_dtls ")
										.append(" join ac_tun_team on (ac_tun_invoice_dtls.team_index = ac_tun_team.team_index) ")
										.append(" where ac_tun_invoice_dtls.is_valid = 1 and invoice_index = ").append(strInvoiceIndex).toString();									
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(null);
				
			}
			rs.close();
			if(vRetResult.size() == 0) {
				strErrMsg = "No invoice details encoded.";	
				return null;
			}
			strSQLQuery = new StringBuffer().append(" select dtls_index, quantity, unit_name, ship_no, description, amount, activity_code ")
					.append(" from ac_tun_invoice_dtls ")
					.append(" left join pur_preload_unit on (pur_preload_unit.unit_index = ac_tun_invoice_dtls.unit_index) ")
					.append(" left join ac_tun_sales_activity on (ac_tun_invoice_dtls.activity_index = ac_tun_sales_activity.activity_index) ")
					.append(" where ac_tun_invoice_dtls.is_valid = 1 and invoice_index = ")
					.append(strInvoiceIndex).append(" and team_index = ? ")
					.append(" order by ship_no, description ").toString();
			pstmt = dbOP.getPreparedStatement(strSQLQuery);	
			for(int i = 0; i < vRetResult.size(); i+=3) {
				vDetails = new Vector();
				pstmt.setString(1,(String)vRetResult.elementAt(i));
				rs = pstmt.executeQuery();
				while(rs.next()) {					
									
					vDetails.addElement(rs.getString(1));
					vDetails.addElement(rs.getString(2));
					vDetails.addElement(rs.getString(3));
					vDetails.addElement(rs.getString(4));
					vDetails.addElement(rs.getString(5));
					vDetails.addElement(rs.getString(6));
					vDetails.addElement(rs.getString(7));

				}
				rs.close();
				vRetResult.setElementAt(vDetails,i+2);
			}			
			
			return vRetResult;
			
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
	
	}
	/**
	 * OPERATION TYPE - 0 - delete, 1 - add, 2 - edit, 3 - view details
	 */
	public Vector operateOnInvoiceDtls(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI       = new WebInterface(req);
		String strSQLQuery  = null;
		ResultSet rs        = null;
		Vector vRetResult   = new Vector();

		String strInvoiceIndex = WI.fillTextValue("invoice_index");
		if(strInvoiceIndex.length() == 0){
			strErrMsg ="Error in passing invoice index.";	
			return null;		
		}
		if(!isNumericIndex(strInvoiceIndex)){
			strErrMsg ="Error in passing invoice index.";	
			return null;		
		}
		String strInfoIndex = WI.fillTextValue("info_index");	
		if ((iAction == 0 || iAction == 2 || iAction == 3) &&  strInfoIndex.length()==0){
			strErrMsg ="Reference index is missing. Please try again.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumericIndex(strInfoIndex)){
			strErrMsg ="Invalid reference index. Please try again.";
			return null;
		}
		
		// check for delete operation.
		if(iAction == 0){
			try{
				strSQLQuery = new StringBuffer().append(" update ac_tun_invoice_dtls set is_valid = 0 , ")
				.append(" last_mod_by = ").append(strAuthID).append(", ").append(" last_mod_date = '").append(WI.getTodaysDate()).append("' ")
				.append(" where dtls_index = ").append(strInfoIndex).toString();
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
							throw new SQLException();					
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();		
		}
		else if(iAction == 3) {
			strSQLQuery = new StringBuffer().append(" select dtls_index, quantity, unit_index, amount, description, ship_no, team_index, activity_index ")
																.append(" from ac_tun_invoice_dtls where is_valid = 1 ")																
																.append(" and invoice_index = ").append(strInvoiceIndex)
																.append(" and dtls_index = ").append(strInfoIndex).toString();																

			try {
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
						vRetResult.addElement(rs.getString(1));
						vRetResult.addElement(rs.getString(2));
						vRetResult.addElement(rs.getString(3));
						vRetResult.addElement(rs.getString(4));
						vRetResult.addElement(rs.getString(5));	
						vRetResult.addElement(rs.getString(6));
						vRetResult.addElement(rs.getString(7));
						vRetResult.addElement(rs.getString(8));
											
				}
				rs.close();
				if(vRetResult.size() ==0) {
					strErrMsg = "Error in retrieving invoice detail information.";	
					return null;
				}
				
				return vRetResult;
				
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}			
		}
		
		String strTeamIndex = WI.fillTextValue("team_index");
		if(strTeamIndex.length() ==0){
			strErrMsg ="Please provide team information.";	
			return null;		
		}
		if(!isNumericIndex(strTeamIndex)){
			strErrMsg ="Please provide valid team information.";	
			return null;		
		}
		String strActivityIndex = WI.fillTextValue("activity_index");
		if(strActivityIndex.length() ==0){
			strErrMsg ="Please provide activity information.";	
			return null;		
		}
		if(!isNumericIndex(strActivityIndex)){
			strErrMsg ="Please provide valid activity information.";	
			return null;		
		}
		
		String strShipNo = WI.fillTextValue("ship_no");
		if(strShipNo.length() ==0){
			strErrMsg ="Please provide ship number information.";	
			return null;		
		}
		strShipNo = WI.getInsertValueForDB(strShipNo, true, null);
		
		String strUnit = WI.getStrValue(WI.fillTextValue("unit_index"), null);
		if(strUnit != null && !isNumericIndex(strUnit)){
			strErrMsg ="Please provide valid unit information.";	
			return null;		
		}
		
		//an empty quantity is stored as null, otherwise it must be more than zero
		String strQuantity = WI.fillTextValue("quantity"); 
		if(strQuantity.length() ==0) {
			strQuantity = null;			
		}		
		else {
			if(Integer.parseInt(strQuantity) <= 0){
				strErrMsg ="Please provide valid quantity information.";	
				return null;		
			}
		}		
		
		String strAmount = WI.fillTextValue("amount");
		if(strAmount.length() ==0){
			strErrMsg ="Please provide amount information.";	
			return null;		
		}
		if(Double.parseDouble(strAmount) <= 0d){
			strErrMsg ="Please provide valid amount information.";	
			return null;		
		}		
					
		String strDescription = WI.fillTextValue("desc");
		if(strDescription.length() ==0){
			strErrMsg ="Please provide invoice detail description.";	
			return null;		
		}
		strDescription = WI.getInsertValueForDB(strDescription, true, null);

		try {
			if(iAction == 1) {
				strSQLQuery = new StringBuffer().append(" insert into ac_tun_invoice_dtls ")
										.append(" (invoice_index, ship_no, team_index, activity_index, quantity, ")
										.append(" unit_index, description, amount, create_date, created_by) ")
										.append(" values (").append(strInvoiceIndex).append(", ")
										.append(strShipNo).append(", ").append(strTeamIndex).append(", ").append(strActivityIndex).append(", ")
										.append(strQuantity).append(", ").append(strUnit).append(", ")
										.append(strDescription).append(", ").append(strAmount).append(", '")
										.append(WI.getTodaysDate()).append("', ").append(strAuthID).append(") ").toString();
		
			}
			else {
				strSQLQuery = new StringBuffer().append(" update ac_tun_invoice_dtls set ")
										.append(" invoice_index = ").append(strInvoiceIndex).append(", ")
										.append(" ship_no = ").append(strShipNo).append(", ")
										.append(" team_index = ").append(strTeamIndex).append(", ")
										.append(" activity_index = ").append(strActivityIndex).append(", ")
										.append(" quantity = ").append(strQuantity).append(", ")
										.append(" unit_index = ").append(strUnit).append(", ")
										.append(" description = ").append(strDescription).append(", ")
										.append(" amount = ").append(strAmount).append(", ")																			
										.append(" last_mod_by = ").append(strAuthID).append(", ")
										.append(" last_mod_date = '").append(WI.getTodaysDate()).append("' ")
										.append(" where dtls_index = ").append(strInfoIndex).toString();
				
			}
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
						throw new SQLException();					
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}
	/**
	 * operateOnInvoice
	 * OPERATION TYPE - 0 - delete, 1 - add, 2 - edit, 3 - operate on viewing details, 4 - list invoice
	 * RETURN 
	 * 0 - INVOICE_INDEX
	 * 1 - CATG_INDEX
	 * 2 - INVOICE NO.
	 * 3 - INVOICE DATE
	 * 4 - CHARGE TO (chargeto index)
	 * 5 - TERMS
	 * 6 - UNIT PRICE
	 * 7 - CURRENCY INDEX
	 * 8 - CHARGETO CODE
	 * 9 - CHARGETO NAME
	 * 10 - ADDRESS
		11 - CATEGORY CODE
		12 - CATEGORY NAME
		13 - payment_index
	 * */
	public Vector operateOnInvoice(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI       = new WebInterface(req);
		String strSQLQuery  = null;
		Vector vRetResult   = new Vector();
		
		String strInfoIndex = WI.fillTextValue("info_index");	
		if ((iAction == 0 || iAction == 2 || iAction == 3) &&  strInfoIndex.length()==0){
			strErrMsg ="Reference index is missing. Please try again.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumericIndex(strInfoIndex)){
			strErrMsg ="Invalid reference index. Please try again.";
			return null;
		}
		
		// check for delete operation.
		if(iAction ==0){
			try{
				strSQLQuery = new StringBuffer().append(" select dtls_index from ac_tun_invoice_dtls where is_valid = 1 ")
												.append(" and invoice_index = ").append(strInfoIndex).toString();
				if(dbOP.getResultOfAQuery(strSQLQuery,0) != null){
					strErrMsg = "Cannot delete invoice info. Invoice info already in use.";
					return null;
				} 
				
				strSQLQuery = new StringBuffer().append(" update ac_tun_sales_invoice set is_valid = 0, ")
												.append(" last_mod_date = '").append(WI.getTodaysDate()).append("', ")	
												.append(" last_mod_by = ").append(strAuthID)
												.append(" where invoice_index = ").append(strInfoIndex).toString();
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
						throw new SQLException();					
						
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();		
		}
		else if (iAction == 3 || iAction == 4) {
			String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
			if(strJumpTo.equals("0") || iAction == 3) // for view details
				strJumpTo = "1";		
			
			String strSortCon = null;
			String[] astrSortByFieldName = {
				WI.fillTextValue("sort_by1"), 
				WI.fillTextValue("sort_by2")};
			String[] astrAscDesc = {
				WI.fillTextValue("sort_by1_con"), 
				WI.fillTextValue("sort_by2_con")};
			strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
			if(strSortCon.length() == 0)
				strSortCon = " order by invoice_no desc ";
			
			String strCon = null;
			String[] astrFieldName = {"invoice_no"};
			String[] astrFieldValue = {
				ConversionTable.replaceString(WI.fillTextValue("inv_num"),"'","''")};			
			String[] astrCon = {WI.fillTextValue("inv_num_con")};
			boolean[] abolIsString = {true};			
			
			strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
			if(strCon == null)
				return null;
					
			strSQLQuery = new StringBuffer().append(" select invoice_index, ac_tun_sales_invoice.catg_index, invoice_no, invoice_date, ")
							   .append(" charge_to, terms, unit_price, currency_index, ")
							   .append(" chargeto_code, chargeto_name, ")
							   .append(" address, catg_code, catg_name, payment_index ")				  
							   .append(" from ac_tun_sales_invoice ")
							   .append(" join ac_tun_invoice_chargeto on (ac_tun_sales_invoice.charge_to = ac_tun_invoice_chargeto.chargeto_index) ")
							   .append(" join ac_tun_invoice_catg on (ac_tun_sales_invoice.catg_index = ac_tun_invoice_catg.catg_index) ")
							   .append(" where ac_tun_sales_invoice.is_valid = 1 ").toString();
			if(iAction == 3) {
				strSQLQuery = strSQLQuery + " and invoice_index = "+ strInfoIndex;
			}
			
			
			strSQLQuery = strSQLQuery + strCon + strSortCon;
			
			
			int[] aDate = {4};
			try {
				vRetResult = executeQuery(strSQLQuery,14,dbOP,strJumpTo, defSearchSize, aDate);	
				if(vRetResult == null || vRetResult.size() ==0){
					strErrMsg = "No result found.";
					return null;
				}	
				return vRetResult;
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}		
			 			
		}
		
		String strCatgIndex = WI.fillTextValue("catg_index");
		if(strCatgIndex.length() ==0){
			strErrMsg ="Please provide sales category.";	
			return null;		
		}
		if(!isNumericIndex(strCatgIndex)){
			strErrMsg ="Please provide valid sales category.";	
			return null;		
		}
		String strInvoiceNo = WI.fillTextValue("invoice_no");
		if(strInvoiceNo.length() ==0){
			strErrMsg ="Please provide invoice no.";	
			return null;		
		}
		strInvoiceNo = WI.getInsertValueForDB(strInvoiceNo, true, null);
		
		String strInvoiceDate = WI.fillTextValue("invoice_date");
		if(strInvoiceDate.length() ==0){
			strErrMsg ="Please provide invoice date.";	
			return null;		
		}
		
		strInvoiceDate = ConversionTable.convertTOSQLDateFormat(strInvoiceDate,false);
		if(strInvoiceDate == null){
			strErrMsg ="Please enter date from in mm/dd/yyyy format.";	
			return null;			
		}
		strInvoiceDate = WI.getInsertValueForDB(strInvoiceDate,true,null);
		
		String strChargeTo = WI.fillTextValue("charge_to");
		if(strChargeTo.length() ==0){
			strErrMsg ="Pleaes provide charge to information.";	
			return null;		
		}
		if(!isNumericIndex(strChargeTo)){
			strErrMsg ="Please provide valid charge to information.";	
			return null;		
		}
		
		String strTerms = WI.fillTextValue("terms");
		if(strTerms.length() ==0){
			strErrMsg ="Please provide invoice term information.";	
			return null;		
		}
		else if(Integer.parseInt(strTerms) <=0){
			strErrMsg ="Please provide valid invoice term information.";	
			return null;		
		}
		
		String strUnitPrice = WI.fillTextValue("unit_price");
		if(strUnitPrice.length() ==0){
			strErrMsg ="Please provide unit price information.";	
			return null;		
		}
		strUnitPrice = WI.getInsertValueForDB(strUnitPrice, true, null);	
		
		String strCurrency = WI.fillTextValue("currency");
		if(strCurrency.length() ==0){
			strErrMsg ="Please provide currency information.";	
			return null;		
		}
		if(!isNumericIndex(strCurrency)){
			strErrMsg ="Please provide valid currency information.";	
			return null;		
		}
		
		strSQLQuery = new StringBuffer().append(" select invoice_index from ac_tun_sales_invoice ")
										.append(" where is_valid = 1 and invoice_no = ").append(strInvoiceNo).toString();
		if(iAction == 2)
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and invoice_index <> ").append(strInfoIndex).toString();
		if(dbOP.getResultOfAQuery(strSQLQuery,0) != null){
			strErrMsg = "Invoice information already exists.";
			return null;
		} 
		
		try{
			if(iAction == 1) {
					strSQLQuery = new StringBuffer().append(" insert into ac_tun_sales_invoice ")
											.append(" (catg_index, invoice_no, invoice_date, charge_to, terms, unit_price, currency_index, created_by, create_date) ")
											.append(" values (").append(strCatgIndex).append(", ").append(strInvoiceNo).append(", ")
											.append(strInvoiceDate).append(", ").append(strChargeTo).append(", ").append(strTerms).append(", ")
											.append(strUnitPrice).append(", ").append(strCurrency).append(", ").append(strAuthID).append(", '")
											.append(WI.getTodaysDate()).append("') ").toString();											
			}
			else {
				strSQLQuery = new StringBuffer().append(" update ac_tun_sales_invoice set ")
										.append(" catg_index = ").append(strCatgIndex).append(", ")
										.append(" invoice_no = ").append(strInvoiceNo).append(", ")
										.append(" invoice_date = ").append(strInvoiceDate).append(", ")
										.append(" charge_to = ").append(strChargeTo).append(", ")
										.append(" terms = ").append(strTerms).append(", ")
										.append(" unit_price = ").append(strUnitPrice).append(", ")
										.append(" currency_index = ").append(strCurrency).append(", ")										
										.append(" last_mod_by = ").append(strAuthID).append(", ")
										.append(" last_mod_date = '").append(WI.getTodaysDate()).append("' ")
										.append(" where invoice_index = ").append(strInfoIndex).toString();
			}
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
						throw new SQLException();					
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}

	private static boolean isNumericIndex(String strValue) {
		if(strValue == null || strValue.length() == 0)
			return false;
		for(int i = 0; i < strValue.length(); ++i) {
			char c = strValue.charAt(i);
			if(c < '0' || c > '9')
				return false;
		}
		return true;
	}
}
