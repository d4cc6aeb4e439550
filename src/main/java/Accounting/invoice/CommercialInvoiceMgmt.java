/*
 * Manages customer records, commercial invoices and their detail lines in database tables, and
 * reads them back for web pages. Each public method takes a DBOperation and the HTTP request,
 * reads form fields through WebInterface and builds SQL text. It then returns a flat Vector of
 * rows, an empty Vector after a successful write, or null with strErrMsg set for the caller to
 * read through getErrMsg. Deletes here set is_valid to 0 instead of removing rows, and every read
 * filters on is_valid = 1. Editing an invoice rewrites the peso amounts of its detail lines from
 * the invoice's exchange rate.
 */
package Accounting.invoice;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class CommercialInvoiceMgmt extends ConstructSearch{
	
	/**
	 * Rows per page passed to the inherited executeQuery; 0 is set for print or view-all requests.
	 * Once set to 0 it stays 0 for every later call on the same object, because it is an instance
	 * field that nothing resets.
	 */
	public int defSearchSize = 20;//default is 20.

	
	/**
	 * strErrMsg is written by every failing path below, so read it right after a method returns
	 * null.
	 */
	public String getErrMsg(){
		return strErrMsg;
	}
	
	/**
	 * Accepts exactly what Long.parseLong accepts, including a leading sign such as "-7". It
	 * rejects blanks, decimals like "3.5" and values outside the 64-bit range. The check runs
	 * before an index is placed unquoted into SQL text.
	 */
	private static boolean isValidIndex(String strIndex) {
		try {
			Long.parseLong(strIndex);
			return true;
		}catch(NumberFormatException nfe) {
			return false;
		}
	}
	
	/**
	 * Builds an HTML table of matching invoices for an auto-complete box, using the typed text as
	 * a prefix. For example, "INV1" becomes the pattern INV1%.
	 */
	public String ajaxSearchInvoiceNo(DBOperation dbOP, HttpServletRequest req){
		String strSQLQuery = null;
		ResultSet rs = null;

		WebInterface WI = new WebInterface(req);
		// The % is appended before conversion, so the value returned by getInsertValueForDB is
		// placed into the LIKE clause as one whole literal.
		String strInvoiceNo = WI.getInsertValueForDB(WI.fillTextValue("invoice_no")+"%", true,null);
		
		strSQLQuery = 
			" select invoice_index, invoice_date, invoice_no "
			+" from ac_fcac_invoice "
			+" where invoice_no like "+strInvoiceNo
			+" and is_valid = 1 "
			+" order by invoice_date desc ";
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);

			StringBuffer strBuf = new StringBuffer();
			int iRowCount = 1;
			boolean bolWithResult = false;
			strBuf.append("<table width=100% cellspacing=0 cellpadding=0 border=0 class=thinborder bgcolor='#9DB6F4'>");
			// Each row calls updateInvoiceNo in the page with the index and the invoice number.
			// The number is JS-escaped inside the handler and HTML-escaped in the cell, because
			// the two contexts need different escaping.
			while(rs.next()){
				bolWithResult = true;
				strBuf.append("<tr onclick='updateInvoiceNo(\""+rs.getString(1)+"\",\""+
					ConversionTable.escapeJS(rs.getString(3))+"\")'>");
				strBuf.append("<td class='thinborder' width='35%'>");
				strBuf.append(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
				strBuf.append("</td>");
				
				strBuf.append("<td class='thinborder' width='65%'>");
				strBuf.append(ConversionTable.escapeHTML(rs.getString(3)));
				strBuf.append("</td>");
				
				strBuf.append("</tr>");
				// Caps the list at 20 rows. The count starts at 1 and the check runs after a row
				// is appended, so the 20th row is written and then the loop stops.
				if(iRowCount == 20)
					break;
				++iRowCount;
			}
			rs.close();
			strBuf.append("</table>");
			// With no match, the caller gets an empty string instead of an empty table.
			if(!bolWithResult)
				return "";
			
			return strBuf.toString();
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			strErrMsg = "Error in getting information.";
			System.out.println(strSQLQuery);
			// A null return, unlike an empty string, tells the caller the query failed and
			// strErrMsg holds the reason.
			return null;
		}
	}
	/**
		iAction
			0 - delete.
			1 - create.
			2 - update
			3 - view single detail
			4 - view all
	**/
	public Vector operateOnCustomers(DBOperation dbOP, HttpServletRequest req, int iAction){
		// getSession(false) does not create a session, so this method expects one to exist
		// already. A missing userIndex attribute means the user is not logged in.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		// A jumpto of "0" or blank means the first page. Viewing one record also forces page 1,
		// because the result holds at most one row.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if(strJumpTo.equals("0") || iAction ==  3)//no jump to or view one
			strJumpTo = "1";
		
		if(	WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;
		
		String strInfoIndex = WI.fillTextValue("info_index");
		// Delete, edit and view-one need a target row. Create and view-all may run without one.
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2|| iAction == 3))//for delete and edit
		{
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		// Any supplied index must pass the numeric check, because it is later placed into SQL
		// without quotes.
		if(strInfoIndex.length() > 0 && !isValidIndex(strInfoIndex)) {
			strErrMsg = "Invalid reference index. Please try again.";
			return null;
		}
		// The customer is deleted only when no valid invoice refers to it. Otherwise those
		// invoices would join to a hidden customer.
		if(iAction == 0)  {
			try{
				strSQLQuery = " select invoice_index from ac_fcac_invoice where is_valid = 1 "
					+ " and customer_index = "+strInfoIndex;
				if(dbOP.getResultOfAQuery(strSQLQuery,0) != null) {
					strErrMsg = "Cannot delete customer. Information already used in at least 1 invoice.";
					return null;			
				}
				strSQLQuery = " update ac_fcac_customers set last_mod_date = '"+WI.getTodaysDate()+"', "
					+ " last_mod_by = "+strAuthID+", is_valid = 0 where customer_index = "+strInfoIndex;
				
				// executeUpdateWithTrans reports failure as -1. Turning that into an SQLException
				// sends it to the shared catch, which logs the query and sets the message.
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}

		if(iAction == 3 || iAction == 4) {
			//view information
			String strCon    = null;
				String[] astrFieldName = {"cust_name"};
					String[] astrFieldValue = {ConversionTable.replaceString(WI.fillTextValue("name_search"), "'","''")};
					// The name filter defaults to "equals" when the page sends no condition.
					// Single quotes in the search text are doubled before they reach SQL.
					String[] astrCon      = {WI.getStrValue(WI.fillTextValue("name_search_con"), "equals")};
					boolean[] abolIsString = {true};
					
			strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
			
			strSQLQuery =  
				" select customer_index, cust_code, cust_name, contact_no, business_name, tin, address "
				+" from ac_fcac_customers where is_valid = 1 "+strCon;
			if(iAction == 3)
				strSQLQuery += " and customer_index = "+strInfoIndex;
			strSQLQuery += " order by cust_name ";
				
			try{
				// The 7 matches the seven selected columns, so each row fills seven consecutive
				// slots of the result Vector.
				vRetResult = executeQuery(strSQLQuery, 7, dbOP, strJumpTo, defSearchSize);
				
				// An empty result is reported as null with "No result found.", so callers cannot
				// tell "no rows" from an error by the return value alone.
				if(vRetResult == null || vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					return null;
				}
				return vRetResult;
			}catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;								
			}
		}
		
		//create or edit information.
		String strCustCode = WI.fillTextValue("cust_code");
		// All six customer fields are required, and they are checked in form order. The first
		// blank one stops the method with its own message.
		if(strCustCode.length() == 0) {
			strErrMsg = "Please provide customer code.";
			return null;
		}
		
		strCustCode = WI.getInsertValueForDB(strCustCode, true, null);
		strSQLQuery =  " select customer_index from ac_fcac_customers where is_valid = 1 "
			+" and cust_code = "+strCustCode;
			
		// On edit, the customer's own row is left out of the duplicate search. Saving a customer
		// with an unchanged code therefore does not count as a clash.
		if(iAction == 2)
			strSQLQuery += " and customer_index <> "+strInfoIndex;
		if(dbOP.getResultOfAQuery(strSQLQuery,0) != null) {
			strErrMsg = "Customer code information already exists.";
			return null;
		}
		
		String strCustName = WI.fillTextValue("cust_name");
		if(strCustName.length() == 0) {
			strErrMsg = "Please provide customer name.";
			return null;
		}
		strCustName = WI.getInsertValueForDB(strCustName, true, null);
		
		String strContactNo = WI.fillTextValue("contact_no");
		if(strContactNo.length() == 0) {
			strErrMsg = "Please provide contact number.";
			return null;
		}
		strContactNo = WI.getInsertValueForDB(strContactNo, true, null);
				
		String strBusinessName = WI.fillTextValue("business_name");
		if(strBusinessName.length() == 0) {
			strErrMsg = "Please provide business name.";
			return null;
		}
		strBusinessName = WI.getInsertValueForDB(strBusinessName, true, null);
		
		String strTin = WI.fillTextValue("tin");
		if(strTin.length() == 0) {
			strErrMsg = "Please provide tin number.";
			return null;
		}
		strTin = WI.getInsertValueForDB(strTin, true, null);
		
		String strAddress = WI.fillTextValue("address");
		if(strAddress.length() == 0) {
			strErrMsg = "Please provide address.";
			return null;
		}
		strAddress = WI.getInsertValueForDB(strAddress, true, null);
		
		try{
			// Create fills created_by and create_date, while edit fills last_mod_by and
			// last_mod_date. Any action that reaches this point other than 1 is handled as an
			// edit.
			if(iAction == 1) {
				strSQLQuery = " insert into ac_fcac_customers (cust_code, cust_name, contact_no, business_name, tin, "
					+" address, created_by, create_date) values ("+strCustCode
					+", "+strCustName+", "+strContactNo+", "+strBusinessName+", "+strTin+", "
					+strAddress+", "+strAuthID+", '"+WI.getTodaysDate()+"') ";
			}
			else {
				strSQLQuery = " update ac_fcac_customers set cust_code = "+strCustCode+", cust_name = "+strCustName
					+", contact_no = "+strContactNo+", business_name = "+strBusinessName+", tin = "+strTin+", "
					+" address = "+strAddress+", last_mod_by = "+strAuthID+", last_mod_date = '"
					+WI.getTodaysDate()+"' "
					+" where customer_index = "+strInfoIndex;
			}
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;		
		}
		
		// An empty Vector, not null, signals that the write succeeded.
		return new Vector();
	}
	
	/**
		iAction 
			0 - delete
			1 - operate
			2 - edit
			3 - view one
			4 - view all
	**/
	public Vector operateOnInvoice(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// Uses the same login, paging and index checks as operateOnCustomers, applied to invoices.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if(strJumpTo.equals("0") || iAction ==  3)//no jump to or view one
			strJumpTo = "1";
		
		if(	WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;
		
		String strInfoIndex = WI.fillTextValue("info_index");
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2|| iAction == 3))//for delete and edit
		{
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		if(strInfoIndex.length() > 0 && !isValidIndex(strInfoIndex)) {
			strErrMsg = "Invalid reference index. Please try again.";
			return null;
		}
		// The invoice is deleted only when it has no valid detail lines. Those lines must be
		// deleted first through operateOnInvoiceDtls.
		if(iAction == 0) {
			try{		
				strSQLQuery = 
					" select dtls_index from ac_fcac_invoice_dtls "
					+" where is_valid = 1 and invoice_index = "+strInfoIndex;
			
				if(dbOP.getResultOfAQuery(strSQLQuery,0) != null) {
					strErrMsg = "Cannot delete invoice. Information already in use.";
					return null;
				}
				
				strSQLQuery = 
					" update ac_fcac_invoice set last_mod_date = '"+WI.getTodaysDate()+"', "
					+" last_mod_by = "+strAuthID+", is_valid = 0 where invoice_index = "+strInfoIndex;
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
					throw new SQLException();
			}catch(SQLException sqlE) {
				sqlE.printStackTrace();	
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();			
		}
		
		if(iAction == 3 || iAction == 4) {
			//view one or view all.
			int[] aDate = {6};
			// The left join sums valid detail amounts per invoice. An invoice with no valid lines
			// still appears, with a null sumAmount, while an inner join would drop it.
			strSQLQuery = 
				" select invoice_index, ac_fcac_invoice.customer_index, cust_code, cust_name, "
				+" invoice_no, invoice_date, destination, vessel, voyage_no, bl_no, "
				+" sumAmount, exchange_rate "
				+" from ac_fcac_invoice "
				+" join ac_fcac_customers on (ac_fcac_customers.customer_index = ac_fcac_invoice.customer_index) "
				+" left join( "
				+"       select invoice_index as II, sum(amount) as sumAmount "
				+"       from ac_fcac_invoice_dtls "
				+"       where is_valid = 1 group by invoice_index "
				+" ) as DT on (DT.II = ac_fcac_invoice.invoice_index) "
				+" where ac_fcac_invoice.is_valid = 1 ";
			if(iAction == 3)//view one
				strSQLQuery += " and invoice_index = "+strInfoIndex;
			strSQLQuery += " order by invoice_date desc ";
			
			try{
				// Each row takes 12 slots, one per selected column, in select order.
				vRetResult = executeQuery(strSQLQuery, 12, dbOP, strJumpTo, defSearchSize, aDate);
				
				if(vRetResult == null || vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					return null;
				}
				return vRetResult;
			}catch(SQLException sqlE) {
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;								
			}
		}
		
		//edit or operate information.
		String strCustomerIndex = WI.fillTextValue("customer_index");
		if(strCustomerIndex.length() == 0) {
			strErrMsg = "Please provide customer.";
			return null;
		}
		// The customer index must be numeric because it goes into the insert and update without
		// quotes.
		if(!isValidIndex(strCustomerIndex)) {
			strErrMsg = "Please provide valid customer.";
			return null;
		}
		
		String strInvoiceNo = WI.fillTextValue("invoice_no");
		if(strInvoiceNo.length() == 0) {
			strErrMsg = "Please provide invoice number.";
			return null;
		}
		strInvoiceNo = WI.getInsertValueForDB(strInvoiceNo, true, null);
		strSQLQuery = " select invoice_index from ac_fcac_invoice where is_valid = 1 "
			+" and invoice_no = "+strInvoiceNo;
		
		// As with customers, editing excludes the invoice's own row so that an unchanged invoice
		// number passes.
		if(iAction == 2)
			strSQLQuery += " and invoice_index <> "+strInfoIndex;
		if(dbOP.getResultOfAQuery(strSQLQuery,0) != null) {
			strErrMsg = "Invoice number already exists.";
			return null;
		}

		String strDate = WI.fillTextValue("invoice_date");
		if(strDate.length() == 0) {
			strErrMsg = "Please provide invoice date.";
			return null;
		}

		// convertTOSQLDateFormat returns null for input it cannot read, which is reported as a
		// format error. Only after that check is the date turned into an insert value.
		strDate = ConversionTable.convertTOSQLDateFormat(strDate);
		if(strDate == null) {
			strErrMsg = "Please provide invoice date in mm/dd/yyyy format.";
			return null;
		}		
		strDate = WI.getInsertValueForDB(strDate, true, null);
		
		String strDestination = WI.fillTextValue("destination");
		if(strDestination.length() == 0) {
			strErrMsg = "Please provide destination.";
			return null;
		}
		strDestination = WI.getInsertValueForDB(strDestination, true, null);
		
		// Vessel, voyage number and B/L number are optional and go through the insert-value
		// conversion whether or not they are blank.
		String strVessel = WI.getInsertValueForDB(WI.fillTextValue("vessel"), true, null);
		String strVoyageNo = WI.getInsertValueForDB(WI.fillTextValue("voyage_no"), true, null);
		String strBLNo = WI.getInsertValueForDB(WI.fillTextValue("bl_no"), true, null);
		double dExchangeRate = 0;
		// The exchange rate is optional. When absent it stays null, and Java string concatenation
		// writes the word null into the SQL, which stores a SQL NULL.
		String strExchangeRate = WI.getStrValue(WI.fillTextValue("exchange_rate"), null);
		if(strExchangeRate != null){
			try{
				dExchangeRate = Double.parseDouble(strExchangeRate);
				// Zero and negative rates are rejected through the same catch as unparsable text.
				// For example, "0" and "abc" both give "Please provide valid exchange rate."
				if(dExchangeRate <= 0)
					throw new NumberFormatException();
			}catch(NumberFormatException nfe) {
				strErrMsg = "Please provide valid exchange rate.";
				return null;		
			}
			// The text is rewritten from the parsed double, so what reaches SQL is Java's number
			// form. For example, "1e2" becomes "100.0".
			strExchangeRate = Double.toString(dExchangeRate);
		}

		try{
			if(iAction == 1) {
				strSQLQuery = " insert into ac_fcac_invoice (customer_index, invoice_no, destination, "
					+" invoice_date, vessel, voyage_no, bl_no, created_by, create_date, exchange_rate) "
					+" values ("+strCustomerIndex+", "+strInvoiceNo+", "+strDestination+", "+strDate+", "
					+strVessel+", "+strVoyageNo+", "+strBLNo+", "+strAuthID+", '"+WI.getTodaysDate()+"', "
					+strExchangeRate+") ";
			}
			else {
				strSQLQuery = " update ac_fcac_invoice set customer_index = "+strCustomerIndex+", "
					+ " invoice_no = "+strInvoiceNo+", destination = "+strDestination+", "
					+ " invoice_date = "+strDate+", vessel = "+strVessel+", voyage_no = "+strVoyageNo+", "
					+ " bl_no = "+strBLNo+", exchange_rate = "+strExchangeRate+", last_mod_by = "+strAuthID
					+ ", last_mod_date = '"+WI.getTodaysDate()+"' "
					+ " where invoice_index = "+strInfoIndex;
			}
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			// Editing an invoice can change its rate, so every detail line's peso amount is
			// recomputed from its stored amount. For example, an amount of 200 with rate 56.5
			// gives 11300.0, and a missing rate uses 1, giving 200. This runs only after the
			// invoice update succeeds.
			if(iAction == 2){
				//change peso amount.
				strSQLQuery = " update ac_fcac_invoice_dtls set peso_amount = amount * "
					+WI.getStrValue(strExchangeRate, "1")
					+" where invoice_index = "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
		}catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;			
		}
		
		return new Vector();
	}
	
	/**
		iAction 
			0 - delete
			1 - operate
			2 - edit
			3 - view one
			4 - view all
	**/
	public Vector operateOnInvoiceDtls(DBOperation dbOP, HttpServletRequest req, 
			int iAction, String strInvoiceIndex) {
		// The invoice index comes from the caller, not from the form. It scopes views, new lines
		// and rate lookups to one invoice.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		String strInfoIndex = WI.fillTextValue("info_index");
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2|| iAction == 3))//for delete and edit
		{
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
				
		if(strInfoIndex.length() > 0 && !isValidIndex(strInfoIndex)) {
			strErrMsg = "Invalid reference index. Please try again.";
			return null;
		}
		if(iAction == 0) {
			try{		
				// Deleting a detail line needs no usage check; the line is only hidden by setting
				// is_valid to 0.
				strSQLQuery = 
					" update ac_fcac_invoice_dtls set is_valid = 0 , last_mod_by = "+strAuthID
					+", last_mod_date = '"+WI.getTodaysDate()+"' "
					+" where dtls_index = "+strInfoIndex;
			
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
					throw new SQLException();
			}catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}
		
		// Detail lines are read in one pass with no paging. Each row adds eight consecutive
		// entries, in the order of the trailing comments below.
		if(iAction == 3 || iAction == 4) {
			//view one or view all
			strSQLQuery = 
				" select dtls_index, quantity, ac_fcac_invoice_dtls.unit_index, unit_name, articles, unit_price, amount, peso_amount "
				+" from ac_fcac_invoice_dtls "
				+" join pur_preload_unit on (pur_preload_unit.unit_index = ac_fcac_invoice_dtls.unit_index) "
				+" where is_valid = 1 and invoice_index = "+strInvoiceIndex;
			if(iAction == 3)//view one
				strSQLQuery += " and dtls_index = "+strInfoIndex;
			
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));//dtls_index
					vRetResult.addElement(rs.getString(2));//quantity
					vRetResult.addElement(rs.getString(3));//unit_index
					vRetResult.addElement(rs.getString(4));//unit_name
					vRetResult.addElement(rs.getString(5));//articles
					vRetResult.addElement(rs.getString(6));//unit_price
					vRetResult.addElement(rs.getString(7));//total_amount
					vRetResult.addElement(rs.getString(8));//peso_amount
				}
				rs.close();
				
				if(vRetResult == null || vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					return null;
				}
				return vRetResult;
			}catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;								
			}
		}
		
		double dUnitPrice = 0;
		double dQuantity  = 0;
		//edit or operate information.
		String strQuantity = WI.fillTextValue("quantity");
		if(strQuantity.length() == 0) {
			strErrMsg = "Please provide quantity.";
			return null;
		}

		// Quantity must parse and be above zero. Both kinds of failure share one message by
		// rethrowing as NumberFormatException.
		try{
			dQuantity = Double.parseDouble(strQuantity);
			if(dQuantity <= 0)
				throw new NumberFormatException();
		}catch(NumberFormatException nfe) {
			strErrMsg = "Please provide valid quantity.";
			return null;		
		}
			
		String strUnitIndex = WI.fillTextValue("unit_index");
		if(strUnitIndex.length() == 0) {
			strErrMsg = "Please provide unit index.";
			return null;
		}
		if(!isValidIndex(strUnitIndex)) {
			strErrMsg = "Please provide valid unit index.";
			return null;
		}

		String strUnitPrice = WI.fillTextValue("unit_price");
		if(strUnitPrice.length() == 0) {
			strErrMsg = "Please provide unit price.";
			return null;
		}
			
		try{
			dUnitPrice = Double.parseDouble(strUnitPrice);
			if(dUnitPrice <= 0)
				throw new NumberFormatException();
		}catch(NumberFormatException nfe) {
			strErrMsg = "Please provide valid unit price.";
			return null;		
		}
		
		// The line amount is unit price times quantity. For example, 12.5 times 3 gives 37.5.
		double dAmount = dUnitPrice * dQuantity;
		
		//invoices without an exchange rate count at a rate of 1.
		strSQLQuery = " select exchange_rate from ac_fcac_invoice where invoice_index = "+strInvoiceIndex;
		// The peso amount is the line amount times the invoice's exchange rate. When the lookup
		// returns null, because the rate is unset or the invoice is not found, "1" is parsed
		// instead. For example, 37.5 at rate 56 gives 2100.0.
		double dPesoAmount = dAmount * 
			Double.parseDouble(WI.getStrValue(dbOP.getResultOfAQuery(strSQLQuery, 0),"1"));
		
		String strArticle = WI.fillTextValue("article");
		if(strArticle.length() == 0) {
			strErrMsg = "Please provide article information.";
			return null;
		}
		strArticle = WI.getInsertValueForDB(strArticle, true, null);
		
		try{
			// Quantity, price and both amounts are Java doubles concatenated straight into the
			// SQL, so they appear in Double.toString form.
			if(iAction == 1) {
				strSQLQuery = 
					" insert into ac_fcac_invoice_dtls (invoice_index, quantity, unit_index, "
					+" articles, unit_price, amount, peso_amount, created_by, create_date) "
					+" values ("+strInvoiceIndex+", "+dQuantity+", "+strUnitIndex+", "
					+strArticle+", "+dUnitPrice+", "+dAmount+", "+dPesoAmount+", "
					+strAuthID+", '"+WI.getTodaysDate()+"') ";
			}
			else {
				strSQLQuery = 
					" update ac_fcac_invoice_dtls set invoice_index = "+strInvoiceIndex+", "
					+" quantity = "+dQuantity+", unit_index = "+strUnitIndex+", articles = "+strArticle+", "
					+" unit_price = "+strUnitPrice+", amount = "+dAmount+", peso_amount = "+dPesoAmount+", "
					+" last_mod_by = "+strAuthID+", last_mod_date = '"+WI.getTodaysDate()+"' "
					+" where dtls_index = "+strInfoIndex;
			}
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;			
		}
		
		return new Vector();
	}

	/**
	 * Searches invoices joined to valid customers, with optional text filters, date range and up
	 * to three sort keys. It returns paged rows of 15 columns.
	 */
	public Vector searchInvoice(DBOperation dbOP, HttpServletRequest req){
		if(req.getSession(false).getAttribute("userIndex") == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if(strJumpTo.equals("0"))
			strJumpTo = "1";
		
		// Either print_page or view_all sets the page size to 0 for this request and every later
		// call on this object.
		if(	WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;
		
		if(WI.fillTextValue("view_all").length() > 0)
			defSearchSize = 0;
		
		String strSQLQuery = "";
		String strCon    = null;
		String strSortCon= null;
			// The five field names, values, conditions and string flags are parallel arrays, so
			// position i in each refers to the same filter. Quotes in each value are doubled
			// before use.
			String[] astrFieldName = {"invoice_no", "cust_name","destination", "tin","business_name" };
			String[] astrFieldValue = {ConversionTable.replaceString(WI.fillTextValue("invoice_no"), "'", "''"),
				ConversionTable.replaceString(WI.fillTextValue("cust_name"), "'", "''"), 
				ConversionTable.replaceString(WI.fillTextValue("destination"), "'", "''"), 
				ConversionTable.replaceString(WI.fillTextValue("tin"), "'", "''"), 
				ConversionTable.replaceString(WI.fillTextValue("business_name"), "'", "''") };
			String[] astrCon      = {WI.fillTextValue("invoice_no_con"), WI.fillTextValue("cust_name_con"),
				WI.fillTextValue("destination_con"), WI.fillTextValue("tin_con"), WI.fillTextValue("business_name_con")};
			boolean[] abolIsString = {true,true,true,true,true};
		String strSortBy1 = WI.fillTextValue("sort_by1");
			String strSortBy2 = WI.fillTextValue("sort_by2");
			String strSortBy3 = WI.fillTextValue("sort_by3");
			String[] astrSortByFieldName = {strSortBy1, strSortBy2, strSortBy3};
			String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"),
				WI.fillTextValue("sort_by2_con"),WI.fillTextValue("sort_by3_con")};
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		// A null condition from constructCondition ends the search with null, before any query
		// runs.
		if(strCon == null)
			return null;
		
		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);	
		String strDateFrom = WI.fillTextValue("date_fr");
		String strDateTo = WI.fillTextValue("date_to");
		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);
		strDateTo   = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
		// strSQLQuery first holds only the date clause. With a single date, whichever end is given
		// is matched exactly. With both dates, BETWEEN includes both ends. With neither, no date
		// filter is added.
		if(strDateFrom.length() == 0 && strDateTo.length() > 0)
			strSQLQuery = " and invoice_date = '"+strDateTo+"' ";
		else if(strDateFrom.length() > 0 && strDateTo.length() == 0)
			strSQLQuery = " and invoice_date = '"+strDateFrom+"' ";
		else if(strDateFrom.length() > 0 && strDateTo.length() > 0)
			strSQLQuery = " and invoice_date between '"+strDateFrom+"' and '"+strDateTo+"' ";
		else
			strSQLQuery = " ";

		// invoice_date is the fourth selected column, so position 4 is flagged as a date.
		int[] aDate = {4};
		
		// The text filter, then the date clause, then the sort clause are appended after the fixed
		// validity conditions, in that order.
		strSQLQuery = 
			" select invoice_index, ac_fcac_invoice.customer_index, destination, invoice_date, invoice_no, "
			+" vessel, voyage_no, bl_no, cust_code, cust_name, contact_no, business_name, tin, address, sumAmount "
			+" from ac_fcac_invoice "
			+" join ac_fcac_customers on (ac_fcac_invoice.customer_index = ac_fcac_customers.customer_index) "
			+" left join( "
			+"       select invoice_index as II, sum(amount) as sumAmount "
			+"       from ac_fcac_invoice_dtls "
			+"       where is_valid = 1 group by invoice_index "
			+" ) as DT on (DT.II = ac_fcac_invoice.invoice_index) "
			+" where ac_fcac_invoice.is_valid = 1 and ac_fcac_customers.is_valid = 1 "+strCon+strSQLQuery+strSortCon;
		
		
		try{
			vRetResult = executeQuery(strSQLQuery, 15, dbOP, strJumpTo, defSearchSize, aDate);
			
			if(vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = "No result found.";
				return null;
			}
			return vRetResult;
		}catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;			
		}
		
	
	}	
	
	
	/**
	 * Reads the invoice number from the form and looks up the matching invoice.
	 */
	public Vector getInvoiceInfo(DBOperation dbOP, HttpServletRequest req) {
		return getInvoiceInfo(dbOP, req, null);
	}
	
	/**
	 * When an index is given it is used directly. When it is null, the index is found from the
	 * form's invoice_no among valid invoices.
	 */
	public Vector getInvoiceInfo(DBOperation dbOP, HttpServletRequest req, String strInvoiceIndex) {
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		if(strInvoiceIndex == null) {
			strInvoiceIndex = WI.fillTextValue("invoice_no");
			if(strInvoiceIndex.length() == 0) {
				strErrMsg = "Please provice invoice no.";
				return null;
			}
			
			//get invoice reference index.
			strSQLQuery = 
				" select invoice_index from ac_fcac_invoice "
				+" where is_valid = 1 and invoice_no = "
				+WI.getInsertValueForDB(strInvoiceIndex, true, null);
			strInvoiceIndex = dbOP.getResultOfAQuery(strSQLQuery,0);
			if(strInvoiceIndex == null) {
				strErrMsg = "Invoice number does not exist.";
				return null;
			}
		}
		
		// Returns one invoice with its customer and the summed amount of its valid lines. The
		// amount is null when the invoice has no valid lines.
		strSQLQuery = 
			" select invoice_index, invoice_no, invoice_date, ac_fcac_invoice.customer_index, cust_name, "
			+" cust_code, address, business_name, tin, amount, destination, vessel, voyage_no, bl_no, exchange_rate "
			+" from ac_fcac_invoice "
			+" join ac_fcac_customers on (ac_fcac_invoice.customer_index = ac_fcac_customers.customer_index) "
			+" left join ( "
			+"       select invoice_index as InvoiceIndex, sum(amount) as amount "
			+"       from ac_fcac_invoice_dtls where is_valid = 1 group by invoice_index "
			+" ) as DT on DT.InvoiceIndex = invoice_index "
			+" where ac_fcac_invoice.is_valid = 1 "
			+" and invoice_index = "+strInvoiceIndex;
			
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			// Only the first row is read. Its 15 values, with the date turned into mm/dd/yyyy
			// text, are stored in the order of the trailing comments.
			if(rs.next()) {
				vRetResult.addElement(rs.getString(1))	;//invoice_index			
				vRetResult.addElement(rs.getString(2))	;//invoice_no			
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)))	;//invoice_date		
				vRetResult.addElement(rs.getString(4))	;//customer_index		
				vRetResult.addElement(rs.getString(5))	;//cust_name		
				vRetResult.addElement(rs.getString(6))	;//cust_code		
				vRetResult.addElement(rs.getString(7))	;//address		
				vRetResult.addElement(rs.getString(8))	;//business_name		
				vRetResult.addElement(rs.getString(9))	;//tin		
				vRetResult.addElement(rs.getString(10))	;//amount		
				vRetResult.addElement(rs.getString(11))	;//destination		
				vRetResult.addElement(rs.getString(12));//vessel	
				vRetResult.addElement(rs.getString(13));//voyage_no
				vRetResult.addElement(rs.getString(14));//bl_no
				vRetResult.addElement(rs.getString(15));//exchange_rate
			}
			rs.close();
			
			// A given index that matches no valid invoice gives the same "does not exist" message
			// as an unknown invoice number.
			if(vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = "Invoice number does not exist.";
				return null;
			}
			return vRetResult;
		}catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;			
		}
	}
}
