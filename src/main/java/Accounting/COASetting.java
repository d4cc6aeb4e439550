/*
 * Stores and maintains a chart-of-accounts setup for a web accounting module. Public methods read
 * form fields through a WebInterface built from the request, build SQL text and run it through the
 * supplied DBOperation. Most "operateOn" methods dispatch on iAction, where 0 deletes, 1 adds, 3
 * views one, 4 views all and other values edit; most adds, edits and deletes return an empty
 * Vector on success, while lookups return their rows flattened into a Vector. Every failure
 * returns null or false and leaves a message in the shared strErrMsg field, which callers read
 * through getErrMsg. The segment setup row holds digit widths for country, classification,
 * sub-account levels and cost center, and most writers read it first to zero-pad and assemble
 * account codes in this order: country, classification, an optional dash, sub-account segments,
 * then cost center digits.
 */
package Accounting;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Instances keep state only through strErrMsg, so the message always reflects the last call that
 * set it.
 */
public class COASetting { 
	/**
	 * Holds the last message set by any method. No method clears it on success, so a value from an
	 * earlier call can still be present after a later call succeeds.
	 */
	String strErrMsg = null;	
	
	public COASetting(){
		strErrMsg = null;
	}
	
	/**
	 * Accepts only a non-empty string made entirely of the ASCII digits 0 to 9. For example, "12"
	 * passes, while "-1", "1.5", " 7" and "" all fail. It is the gate that keeps index and code
	 * fields digit-only before they are appended to SQL text.
	 */
	private boolean isNumeric(String strValue){
		if(strValue == null || strValue.length() == 0)
			return false;
		for(int i = 0; i < strValue.length(); ++i){
			if(strValue.charAt(i) < '0' || strValue.charAt(i) > '9')
				return false;
		}
		return true;
	}
	
	/**
	 * Callers read this after a null or false return. The list-linking methods also return null on
	 * success and put the processed count here, so this message is the only way to tell those
	 * outcomes apart.
	 */
	public String getErrMsg(){
		return strErrMsg;
	} 
   
	/**
	 * Looks up one account together with its classification name and, through the country setup
	 * table, its country name. Each matching row adds seven entries. It returns null with a
	 * message when nothing matches, when the session has no userIndex or when the query fails.
	 */
	public Vector getCOAInfo(DBOperation dbOP, HttpServletRequest req, String strCOAIndex){
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out by the system. Please login again.";
			return null;
		}
		
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
		
		// ac_coa.country_index holds the display order of an ac_coa_setup_country row rather than
		// a country key. That is why the country setup join matches on display_order and only then
		// reaches the country table. strCOAIndex is appended as given, so callers must pass a
		// digit string.
		strSQLQuery = new StringBuffer(" select coa_index, ac_coa.coa_cf, cf_name, ac_coa.country_index, country_name, account_code,").append(
					  " parent_index  from ac_coa ").append(
				 	  " join ac_coa_cf on (ac_coa.coa_cf = ac_coa_cf.coa_cf) ").append(
					  " left join ac_coa_setup_country on (ac_coa_setup_country.display_order = ac_coa.country_index) ").append(
				 	  " left join country on (country.country_index = ac_coa_setup_country.country_index) ").append(
					  " where is_valid = 1 and coa_index = ").append(strCOAIndex).toString();
		
		try{
		  rs = dbOP.executeQuery(strSQLQuery);
		  while(rs.next()){
		   vRetResult.addElement(rs.getString(1));//[0]coa index 
		   vRetResult.addElement(rs.getString(2));//[1]COA classification
		   vRetResult.addElement(rs.getString(3));//[2]Classification name
		   vRetResult.addElement(rs.getString(4));//[3]Country display order
		   vRetResult.addElement(rs.getString(5));//[4]Country name
		   vRetResult.addElement(rs.getString(6));//[5]account code
		   vRetResult.addElement(rs.getString(7));//[6]parent index
		  }
		  rs.close();
			
		  // An empty vector means no valid row matched. It is turned into null so callers test a
		  // single return value.
		  if(vRetResult.size() != 0)
		   return vRetResult;
		  
		  strErrMsg = "COA information not found.";
		  return null;
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * Manages the cost center setup table, keyed by its display_order column: 0 deletes, 3 views
	 * one, 4 views all, 1 adds and any other value updates. info_index carries the display_order
	 * of the row to delete, edit or view.
	 */
	public Vector operateOnCostCenters(DBOperation dbOP, HttpServletRequest req, int iAction){
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out by the system. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();		
		String strInfoIndex = WI.fillTextValue("info_index");
		
		// Delete, edit (2) and view one need a digit-only info_index, because it is appended
		// directly as the key of the WHERE clause.
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isNumeric(strInfoIndex)){
			strErrMsg = "Reference index is missing. Please login again.";
			return null;
		}
		
		// The delete removes the row by display_order and returns an empty Vector. It runs before
		// the segment check, so it works even when no segment setup exists.
		if(iAction == 0){//delete
			try{
				strSQLQuery = new StringBuffer(" delete from ac_coa_setup_cost_center where display_order = ").append(
			                  strInfoIndex).toString();
				// executeUpdateWithTrans reports failure with -1. Throwing an SQLException routes
				// that case into the catch block below for the message and logging.
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}
		
		//for add, edit, view all COA cost center information.
		Vector vSegmentSetup = this.operateOnSegmentSetup(dbOP, req, 4);
		if(vSegmentSetup == null){
			strErrMsg = "Please setup COA segment.";
			return null;
		}
		
		//for add or edit
		if(iAction != 3 && iAction != 4){
			String strCostCenterCode = WI.fillTextValue("cost_center_code");
			if(strCostCenterCode.length() == 0){
				strErrMsg = "Please provide cost center code.";
				return null;
			}
			// The value returned by getInsertValueForDB is used by both the duplicate check and
			// the insert or update, so the comparison and the stored value come from the same
			// text.
			strCostCenterCode = WI.getInsertValueForDB(strCostCenterCode, true, null);
			
			String strCostCenterName = WI.fillTextValue("cost_center_name");
			if(strCostCenterName.length() == 0){
				strErrMsg = "Please provide cost center name.";
				return null;
			}
			strCostCenterName = WI.getInsertValueForDB(strCostCenterName, true, null);
			
			//add zero in front of the display order.
			String strDisplayOrder = WI.fillTextValue("disp_order");				
				
			// Left-pads the display order with zeros to the cost center digit count. With a width
			// of 3, "7" becomes "007"; a value already that long or longer is left as it is.
			while(strDisplayOrder.length() < Integer.parseInt((String)vSegmentSetup.elementAt(4)))
				strDisplayOrder = new StringBuffer("0").append(strDisplayOrder).toString();
			strDisplayOrder = WI.getInsertValueForDB(strDisplayOrder, true, null);	
			
			// Any existing row that shares the padded display order, the code or the name blocks
			// the write. For an edit, the row being edited is excluded, so saving a row unchanged
			// still passes.
			strSQLQuery = new StringBuffer(" select display_order from ac_coa_setup_cost_center ").append(
		                  " where (display_order_char = ").append(strDisplayOrder).append(
		                  " or cost_center_code = ").append(strCostCenterCode).append(
		                  " or cost_center_name = ").append(strCostCenterName).append(")").toString();			 
			if(iAction == 2)
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and display_order <> ").append(strInfoIndex).toString();
			
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "Cost center information already exists.";
				return null;
			}
			
			try{			
			  // Add writes the raw disp_order into display_order and the padded form into
			  // display_order_char. Edit updates the same columns and can change display_order
			  // itself, which is the value ac_coa_cost_center_list stores as cost_center_index.
			  if(iAction == 1)//add
			   strSQLQuery = new StringBuffer(" insert into ac_coa_setup_cost_center (cost_center_code, ").append(
				               " cost_center_name, display_order, display_order_char) ").append(
				               " values (").append(strCostCenterCode).append(", ").append(strCostCenterName).append(", ").append(
				               WI.fillTextValue("disp_order")).append(", ").append(strDisplayOrder).append(") ").toString();
			  else//edit
				strSQLQuery = new StringBuffer(" update ac_coa_setup_cost_center ").append(
						      " set cost_center_code = ").append(strCostCenterCode).append(
						      ", cost_center_name = ").append(strCostCenterName).append(
						      ", display_order = ").append(WI.fillTextValue("disp_order")).append(", display_order_char = ").append(
						      strDisplayOrder).append(" where display_order = ").append(strInfoIndex).toString();
			  
			  if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				  throw new SQLException();
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			// An empty Vector, not null, signals a successful add or edit.
			return new Vector();
		}		
		
		//for view all or view one information.
		strSQLQuery = " select cost_center_code, cost_center_name, display_order, display_order_char, iCount " + 
			          " from ac_coa_setup_cost_center " + 
			          " left join( " + 
			          "       select cost_center_index as COI, count(coa_index) as iCount " + 
			          "       from ac_coa_cost_center_list " + 
			          "       group by cost_center_index " + 
			          " ) as DT on DT.COI = display_order ";
		if(iAction == 3)//view one
			strSQLQuery = new StringBuffer(strSQLQuery).append(" where display_order = ").append(strInfoIndex).toString();
		strSQLQuery = new StringBuffer(strSQLQuery).append(" order by display_order ").toString();
		
		try{
		  rs = dbOP.executeQuery(strSQLQuery);
		  // Each row adds five entries, so callers walk the result in steps of five.
		  while(rs.next()){
		   vRetResult.addElement(rs.getString(1));//[0]code
		   vRetResult.addElement(rs.getString(2));//[1]name
		   vRetResult.addElement(rs.getString(3));//[2]display order
		   vRetResult.addElement(rs.getString(4));//[3]display order char
		   vRetResult.addElement(WI.getStrValue(rs.getString(5), "0"));//[4]sub-count
		  }
		  rs.close();
			
		  if(vRetResult.size() != 0)
		   return vRetResult;
		  
		  strErrMsg = "No encoded cost centers.";
		  return null;
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * show sub-account of a chart of account.
	 * */
	public Vector operateOnSubAccountSetup(DBOperation dbOP, HttpServletRequest req, int iAction){
		// Manages sub-accounts in ac_coa: 0 soft-deletes, 1 adds, 3 views one, 4 views all and any
		// other value edits. The session's userIndex is also written into encoded_by or
		// last_mod_by.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out by the system. Please login again.";
			return null;
		}		
	
		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;		
		String strInfoIndex = WI.fillTextValue("info_index");
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isNumeric(strInfoIndex)){
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		//for cases: delete, edit, view one COA information 
		if(iAction == 0 || iAction == 2 || iAction == 3){
			//do not allow delete or edit of coa information to which a sub-account is currently connected.
			strSQLQuery = new StringBuffer(" select coa_index from ac_coa ").append(
					      " where is_valid = 1 and parent_index = ").append(strInfoIndex).toString();
			// Delete, edit and view one are all refused while any valid account names this one as
			// its parent. A header account therefore has to lose its children before it can be
			// changed.
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "Operation not allowed. This account is currently header to other chart of accounts.";
				return null;
			}
		}
		
		// Deletion only sets is_valid to 0 and records who changed the row and when. The row
		// stays, and the account lookups later in this method all filter on is_valid = 1.
		if(iAction == 0){//delete
			try{
				strSQLQuery = new StringBuffer(" update ac_coa set is_valid = 0,  last_mod_date = '").append(
						      WI.getTodaysDate()).append("', ").append(
						      " last_mod_by = ").append(strAuthID).append(" where coa_index = ").append(strInfoIndex).toString();
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}
		
		// From here on every action, views included, needs a digit-only classification, because
		// listing is always restricted to one classification.
		String strCOAClassification = WI.fillTextValue("acct_class");
		if(!isNumeric(strCOAClassification)){
			strErrMsg = "Please provide COA classification.";
			return null;
		}
		
		// Level "1" marks a top-level account with no parent. Any other level requires
		// parent_index, which is then used both to build the code and to filter the listing.
		String strParentLevel = WI.fillTextValue("parent_level");
		if(strParentLevel.length() == 0){
			strErrMsg = "Parent level not found.";
			return null;
		}
		
		String strParentIndex = null;
		if(!strParentLevel.equals("1")){
			strParentIndex = WI.fillTextValue("parent_index");
			if(strParentIndex.length() == 0){
				strErrMsg = "Parent information not found.";
				return null;
			}
		}			
		
		//for add, edit or view
		Vector vSegmentSetup = this.operateOnSegmentSetup(dbOP, req, 4);
		// The segment widths come back as strings in this order: cc_digit, classification digit,
		// sub-account level count, sub-account digit and cost center digit. cc_digit may be null
		// and is read as 0 below.
		if(vSegmentSetup == null){
			strErrMsg = "Please setup coa segment information.";
			return null;
		}
		
		int iCCDigit = Integer.parseInt(WI.getStrValue((String)vSegmentSetup.elementAt(0),"0"));//country code digit
		int iACCDigit = Integer.parseInt((String)vSegmentSetup.elementAt(1));//acct classification digit
		int iSubLevel = Integer.parseInt((String)vSegmentSetup.elementAt(2));//max allowed sub-account level
		int iSubDigit = Integer.parseInt((String)vSegmentSetup.elementAt(3));//sub-account digit
		int iCostCenterDigit = Integer.parseInt((String)vSegmentSetup.elementAt(4));//cost center digit
		
		//if has country code
		boolean bolHasCountry = WI.fillTextValue("has_CC").equals("1");
		String strCountry = null;
		if(bolHasCountry){
			strCountry = WI.fillTextValue("country");
			if(!isNumeric(strCountry)){//do not check if country does not have country code
				strErrMsg = "Please choose country.";
				return null;
			}
						
			while(strCountry.length() < iCCDigit)
				strCountry = new StringBuffer("0").append(strCountry).toString();
		}
			
		//add or edit
		if(iAction != 3 && iAction != 4){			
			// Add and edit build the full account code. The steps below must stay in this order,
			// because each one appends to the previous result.
			String strAcctName = WI.fillTextValue("acct_name");
			if(strAcctName.length() == 0){
				strErrMsg = "Please provide account name.";
				return null;
			}			
			strAcctName = WI.getInsertValueForDB(strAcctName, true, null);	
			
			String strAcctType = WI.fillTextValue("acct_type");
			// The account type must be digit-only because it is written unquoted into the SQL.
			if(!isNumeric(strAcctType)){
				strErrMsg = "Please choose account type.";
				return null;
			}	
			
			// Pads the classification to its digit width for the code only. The unpadded value is
			// still what goes into coa_cf.
			String strCFNew = strCOAClassification;			
			while(strCFNew.length() < iACCDigit)
				strCFNew = new StringBuffer("0").append(strCFNew).toString();
			
			//sub-account order
			String strAcctOrder = WI.fillTextValue("acct_order");
			// Pads the sub-account order to the sub-account digit width. The padded value is
			// stored as disp_order_char and becomes this account's own segment in the code.
			while(strAcctOrder.length() < iSubDigit)
				strAcctOrder = new StringBuffer("0").append(strAcctOrder).toString();
			
			String strPartialCode = "";
			String strAcctCode = "";
			
			// A child account starts from its parent's partial_code, the concatenated segments of
			// its ancestors. A top-level account starts from an empty string.
			if(!strParentLevel.equals("1")){
				strSQLQuery = new StringBuffer(" select partial_code from ac_coa where coa_index = ").append(
						WI.fillTextValue("parent_index")).toString();
				strPartialCode = dbOP.getResultOfAQuery(strSQLQuery, 0);
			}
			
			// Worked example with sub digit 2, 3 levels, cost center width 2, country width 2 and
			// classification width 1. Parent partial "01" plus order "03" gives partial "0103".
			// Padding to 6 gives "010300", and the cost center zeros give "01030000". With country
			// "01" and classification "1" the prefix is "011", so when acc_no_format is "0" the
			// code becomes "011-01030000".
			strPartialCode = new StringBuffer(strPartialCode).append(strAcctOrder).toString();
			strAcctCode = strPartialCode;
			
			//all child accounts should have the same level of sub-account code.
			//if the partial code is shorter than ms.level*ms.digit,
			//append additional zero to the end of strAcctCode. 
			while((iSubLevel * iSubDigit) > strAcctCode.length())
				strAcctCode = new StringBuffer(strAcctCode).append("0").toString();
			
			//append cost center digit
			for(int i = 0; i < iCostCenterDigit ; ++i)
				strAcctCode = new StringBuffer(strAcctCode).append("0").toString();
			
			// strTemp keeps the sub-account and cost center body while strAcctCode is restarted as
			// the country plus classification prefix. A null country contributes nothing.
			String strTemp = strAcctCode;
			//country code+acct classification. 
			strAcctCode = new StringBuffer(WI.getStrValue(strCountry,"")).append(strCFNew).toString();
						
			strSQLQuery = " select acc_no_format from ac_coa_ac_len ";
			// When acc_no_format is "0", a dash goes between the prefix and the body. The length
			// stored in ac_coa_ac_len by operateOnSegmentSetup adds one character for the same
			// dash.
			if(dbOP.getResultOfAQuery(strSQLQuery, 0).equals("0"))
				strAcctCode = new StringBuffer(strAcctCode).append("-").toString();
		
			strAcctCode = new StringBuffer(strAcctCode).append(strTemp).toString();
			// The _int form is the same code with every dash removed, so "011-01030000" becomes
			// "01101030000". It is taken before the code is formatted for SQL.
			String strAcctCodeInt = ConversionTable.replaceString(strAcctCode,"-","");
			strAcctCode = WI.getInsertValueForDB(strAcctCode,true,null);
			
			String strTaxCode = WI.fillTextValue("tax_code");
			if(strTaxCode.length() == 0){
				strErrMsg = "Please provide tax code.";
				return null;
			}			
		
			// with_cost_center defaults to "0". Accounts saved with cost_center = 1 are the ones
			// operateOnSubAccountList offers for cost center linking.
			String strCostCenter = WI.getStrValue(WI.fillTextValue("with_cost_center"),"0");
			
			// Within the same classification, a valid account with the same code or the same name
			// is a duplicate. With a country, the raw country form value narrows the check, and an
			// edit excludes its own row.
			strSQLQuery = " select coa_index from ac_coa " +
						  " where is_valid = 1 and coa_cf = " + strCOAClassification + " and (account_code = " + strAcctCode + 
						  " or account_name = " + strAcctName + " ) ";
			
			if(bolHasCountry)
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and country_index = ").append(WI.fillTextValue("country")).toString();
			
			if(iAction == 2)
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and coa_index <> ").append(strInfoIndex).toString();
			
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "Sub-account information already exists.";
				return null;
			}
						
			try{			   
			   // Appending a null String to a StringBuffer writes the text "null". As a result, a
			   // top-level account gets SQL null for parent_index, and an account without a
			   // country gets null for country_index. New rows start active with a zero opening
			   // balance.
			   if(iAction == 1){//add
				   strSQLQuery = new StringBuffer(" insert into ac_coa (coa_cf, account_name, ").append(
	                             " account_code, account_code_int, complete_code, complete_code_int, ").append(
	                             " account_type, is_active, tax_code_index, opening_bal, ").append(
	                             " parent_level, parent_index, create_date, encoded_by, ").append( 
	                             " exclude_in_balance_forward, govt_coa_code, govt_coa_name, is_sundry, sundry_name, disp_order_char, " +
	                             " cost_center, partial_code, country_index) ").append(
	                             " values (").append(strCOAClassification).append(", ").append(strAcctName).append(", ").append(		   
	                             strAcctCode).append(", ").append(strAcctCodeInt).append(", ").append(		   
	                             strAcctCode).append(", ").append(strAcctCodeInt).append(", ").append(		   
	                             strAcctType).append(", 1, ").append(strTaxCode).append(", 0, ").append(		   
	                             strParentLevel).append(", ").append(strParentIndex).append(", '").append(WI.getTodaysDate()).append("', ").append(		   
	                             strAuthID).append(", 0, null, null, 0, null, '").append(strAcctOrder).append("', ").append(
	                             strCostCenter).append(", '").append(strPartialCode).append("', ").append(strCountry).append(") ").toString();
			   }else{//edit
				   // Edit rewrites the same derived columns as add, including the code, partial
				   // code and padded country. It also resets opening_bal, the govt fields and the
				   // sundry flag to their defaults.
				   strSQLQuery = new StringBuffer(" update ac_coa set coa_cf = ").append(strCOAClassification).append(", ").append(
							     " account_name = ").append(strAcctName).append(", account_code = ").append(strAcctCode).append(
							     ", account_code_int = ").append(strAcctCodeInt).append(
							     ", complete_code = ").append(strAcctCode).append(", complete_code_int = ").append(strAcctCodeInt).append(
								 ", account_type = ").append(strAcctType).append(", is_active = 1, tax_code_index = ").append(strTaxCode).append(
								 ", opening_bal = 0, parent_level = ").append(strParentLevel).append(", parent_index = ").append(strParentIndex).append(
								 ", last_mod_by = ").append(strAuthID).append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ").append(
								 ", exclude_in_balance_forward = 0, govt_coa_code = null").append(", govt_coa_name = null, is_sundry = 0, ").append(
								 "sundry_name = null").append(", disp_order_char = '").append(strAcctOrder).append("', cost_center = ").append(
								 strCostCenter).append(", partial_code = '").append(strPartialCode).append("', country_index = ").append(
								 strCountry).append(" where coa_index = ").append(strInfoIndex).toString();
			   }
			   if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				  throw new SQLException();
			  }catch(SQLException sqlE){
					strErrMsg = "Error in SQL Query.";
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					return null;
			  }	
	
			  return new Vector();
		}
	
		//for view one, and view all.
		strSQLQuery = new StringBuffer(" select coa_index, coa_cf, account_name, account_code, account_code_int, ").append(
					  " complete_code, complete_code_int, account_type, is_active, tax_code_index, ").append(
					  " parent_level, parent_index, disp_order_char, cost_center, country_index, iCount ").append(
					  " from ac_coa ").append(
					  " left join ( ").append(
					  "       select parent_index as PI, count(*) as iCount from ac_coa ").append(
					  "       where is_valid = 1 group by parent_index ").append(
					  " ) as DT on DT.PI = coa_index ").append(
					  " where is_valid = 1 ").append(
					  " and parent_level = ").append(strParentLevel).append(
					  " and coa_cf = ").append(strCOAClassification).append(
					  " and not exists( ").append(
					  "     select * from ac_coa_cost_center_list ").append(
					  "     where ac_coa_cost_center_list.coa_index = ac_coa.coa_index ").append(" ) ").toString();
		
		// Below the top level, only the children of the given parent are listed. At the top level,
		// every level-1 account of the classification is listed.
		if(!strParentLevel.equals("1"))
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and parent_index = ").append(strParentIndex).toString();
		
		if(bolHasCountry)
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and country_index = ").append(WI.fillTextValue("country")).toString();

		//view one.
		if(iAction == 3)
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and coa_index = ").append(strInfoIndex).toString();
		
		// disp_order_char is zero-padded, so ordering by the text keeps numeric order, for example
		// "02" before "10".
		strSQLQuery = new StringBuffer(strSQLQuery).append(" order by disp_order_char ").toString();
	
		try{
		  rs = dbOP.executeQuery(strSQLQuery);
		  // Sixteen entries per row. Entry 0 is coa_index, the key that this method's edit, delete
		  // and view one take as info_index.
		  while(rs.next()){
		   vRetResult.addElement(rs.getString(1));//0.coa index
		   vRetResult.addElement(rs.getString(2));//1.coa classification
		   vRetResult.addElement(rs.getString(3));//2
		   vRetResult.addElement(rs.getString(4));//3
		   vRetResult.addElement(rs.getString(5));//4
		   vRetResult.addElement(rs.getString(6));//5
		   vRetResult.addElement(rs.getString(7));//6
		   vRetResult.addElement(rs.getString(8));//7
		   vRetResult.addElement(rs.getString(9));//8
		   vRetResult.addElement(rs.getString(10));//9
		   vRetResult.addElement(rs.getString(11));//10
		   vRetResult.addElement(rs.getString(12));//11
		   vRetResult.addElement(rs.getString(13));//12 
		   vRetResult.addElement(rs.getString(14));//13
		   vRetResult.addElement(rs.getString(15));//14
		   vRetResult.addElement(WI.getStrValue(rs.getString(16),"0"));//15
		  }
		  rs.close();
		
		  if(vRetResult.size() != 0)
		   return vRetResult;
		  
		  strErrMsg = "No result found.";
		  return null;
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}	
	}
	
	/**
	 * Reads or writes the segment setup: 4 returns its five widths, 1 inserts only when no setup
	 * exists, and every other value updates it. Other methods call it with 4 to get the widths
	 * they pad codes to.
	 */
	public Vector operateOnSegmentSetup(DBOperation dbOP, HttpServletRequest req, int iAction){//iAction - 1add, 4view, other values edit
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out by the system. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
		
		if(iAction == 4){//view all/view one
			strSQLQuery = " select cc_digit, acc_classification_digit, sub_acc_type_level, " + 
						  " sub_acc_type_digit, cost_center_digit " + 
						  " from ac_coa_setup_segment ";
			try{
			  rs = dbOP.executeQuery(strSQLQuery);
			  // Only the first row is read. The update below has no WHERE clause, so the table is
			  // treated as holding one setup.
			  if(rs.next()){
			   vRetResult.addElement(rs.getString(1));//[0] ac_coa_setup_segment.cc_digit   
			   vRetResult.addElement(rs.getString(2));//[1] ac_coa_setup_segment.acc_classification_digit
			   vRetResult.addElement(rs.getString(3));//[2] ac_coa_setup_segment.sub_acc_type_level
			   vRetResult.addElement(rs.getString(4));//[3] ac_coa_setup_segment.sub_acc_type_digit
			   vRetResult.addElement(rs.getString(5));//[4] ac_coa_setup_segment.cost_center_digit
			  }
			  rs.close();
				
			  if(vRetResult.size() != 0)
			   return vRetResult;
			  
			  strErrMsg = "COA segment setup not found.";
			  return null;
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		// When a setup already exists, add returns an empty Vector without writing, which looks
		// the same to the caller as a successful insert.
		if(iAction == 1){//add only if there is no segment setup yet.
			strSQLQuery = " select acc_classification_digit from ac_coa_setup_segment ";
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
				return new Vector();
		}
					
		// cc_digit is the one optional width and is left out of the required-field check. Later
		// arithmetic reads it through getStrValue with a "0" default.
		String strCCDigit = WI.getStrValue(WI.fillTextValue("cc_digit"),null);
		String strACDigit = WI.fillTextValue("ac_digit");
		String strSATLevel = WI.fillTextValue("sat_level");
		String strSATDigit = WI.fillTextValue("sat_digit");
		String strCostDigit = WI.fillTextValue("cost_digit");		
		
		if(strACDigit.length() == 0 || strSATLevel.length() == 0 || strSATDigit.length() == 0 || strCostDigit.length() == 0){
		   strErrMsg = "Please fill up all fields.";
		   return null;
		}
		
		String strTemp = null;

		//if coa is not yet created, set value for country>chart of acct>sub-acct>cost center
		strSQLQuery = " select coa_index from ac_coa where is_valid = 1 ";
		// Widths can only change while no valid account exists, since the codes of existing
		// accounts are laid out by these widths.
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "Cannot edit coa segment setup. Chart of accounts already created.";
			return null;
		}
			
			/**
			 * check display order of tables if they don't exceed the new set up data digit
			 * for example: digit for country code is 2, check if there is display order info that is 100 or greater.
			 * or if digit for cost center is 2, check if there is display order is 100 or greater.
			 * */
		//check country code digit
		strTemp = WI.getStrValue(strCCDigit, "0");
		// Turns the country width into the first display order that no longer fits: 1 gives 10 and
		// 2 gives 100. With width 2, any country setup row at display order 100 or above blocks
		// the change. Other widths are used as the threshold as they stand.
		if(strTemp.equals("1"))
			strTemp = "10";
		if(strTemp.equals("2"))
			strTemp = "100";
		strSQLQuery = new StringBuffer(" select country_index from ac_coa_setup_country ").append(
					  " where display_order >= ").append(strTemp).toString();
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "New country code digit value not allowed.";
			return null;
		}
		
		//check acct classification digit
		if(strACDigit.equals("1"))
			strTemp = "10";
		// Runs the same check for classifications against coa_cf. For widths other than 1 and 2,
		// the threshold left by the country check is reused.
		if(strACDigit.equals("2"))
			strTemp = "100";
		strSQLQuery = new StringBuffer(" select coa_cf from ac_coa_cf ").append(
					  " where coa_cf >= ").append(strTemp).toString();
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "New acct classification digit not allowed.";
			return null;
		}
		
		//check cost center code limit
		if(strCostDigit.equals("1"))
			strTemp = "10";
		else if(strCostDigit.equals("2"))
			strTemp = "100";
		else
			strTemp = "1000";
		// Cost center display orders are compared against 10, 100, or 1000 for any other width.
		// For example, a width of 2 is refused while a cost center at display order 150 exists.
		strSQLQuery = new StringBuffer(" select cost_center_code from ac_coa_setup_cost_center ").append(
					  " where display_order >= ").append(strTemp).toString();
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "New cost center digit not allowed.";
			return null;
		}

		try{			
		  // Add inserts the row. Any other action updates every row of the table, because the
		  // update has no WHERE clause.
		  if(iAction == 1)
		     strSQLQuery = new StringBuffer(" insert into ac_coa_setup_segment (cc_digit, acc_classification_digit, ").append( 
						   " sub_acc_type_level, sub_acc_type_digit, cost_center_digit) ").append(
				           " values (").append(strCCDigit).append(", ").append(strACDigit).append(", ").append(
				           strSATLevel).append(", ").append(strSATDigit).append(", ").append(strCostDigit).append(") ").toString();
		  else 
			  strSQLQuery = new StringBuffer(" update ac_coa_setup_segment set cc_digit = ").append(strCCDigit).append(
					        ", acc_classification_digit = ").append(strACDigit).append(", sub_acc_type_level = ").append(
				            strSATLevel).append(", sub_acc_type_digit = ").append(strSATDigit).append(", cost_center_digit = ").append(
				            strCostDigit).toString();
		    
		  if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			  throw new SQLException();
		  
		  //update ac_coa_ac_len. 
		  int iTemp = Integer.parseInt(WI.getStrValue(strCCDigit,"0")) + Integer.parseInt(strACDigit) + 
		  			  Integer.parseInt(strCostDigit) + Integer.parseInt(strSATLevel) * Integer.parseInt(strSATDigit);
		  
			// The total code length is country + classification + cost center + levels times sub
			// digit, plus one when acc_no_format is "0". Widths 2, 1 and 2 with 3 levels of 2 give
			// 2+1+2+6 = 11, or 12 with the dash.
			strSQLQuery = " select acc_no_format from ac_coa_ac_len "; 
			if(dbOP.getResultOfAQuery(strSQLQuery, 0).equals("0"))
				++iTemp;
		  
		  // The update has no WHERE clause, so every row in ac_coa_ac_len takes the new length.
		  strSQLQuery = new StringBuffer(" update ac_coa_ac_len set length = ").append(iTemp).toString();
		  if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			  throw new SQLException();
		  		  		  
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return new Vector();
	}

	/**
	 * add, edit, delete, view coa country code information.
	 * */
	public Vector operateOnCountryCodeSetup(DBOperation dbOP, HttpServletRequest req, int iAction){
		// Manages country code setup rows keyed by country_index: 0 deletes, 3 views one, 4 views
		// all, 1 adds and other values edit. The display_order column holds the number that
		// accounts store in their own country_index column.
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out by the system. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;		
		String strInfoIndex = WI.fillTextValue("info_index");
		
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isNumeric(strInfoIndex)){
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		if(iAction == 0){//delete
			try{
				strSQLQuery = new StringBuffer(" delete from ac_coa_setup_country where country_index = ").append(
			                strInfoIndex).toString();
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}
		
		//for add or edit
		if(iAction != 3 && iAction != 4){			
			/**
			 * get country code digit limit according to current Coa segment setup.
			 * if COA segment setup has no set country digit limit, do not allow operation.
			 * */
			strSQLQuery = " select cc_digit from ac_coa_setup_segment ";
			// Add and edit need a cc_digit in the segment setup. When it is missing, the operation
			// is refused as not applicable.
			String strCCDigit = dbOP.getResultOfAQuery(strSQLQuery, 0);		
			if(strCCDigit == null){
				strErrMsg = "Country code not applicable.";
				return null;
			}
			int iCCDigit = Integer.parseInt(strCCDigit);
			
			//country code information.
			String strCountryIndex = WI.fillTextValue("country");
			if(!isNumeric(strCountryIndex)){
				strErrMsg = "Please provide country information.";
				return null;
			}
			
			String strDispOrder = WI.fillTextValue("disp_order");
			if(strDispOrder.length() == 0){
				strErrMsg = "Please provide display order information.";
				return null;
			}
			// The display order is parsed before the width check, so "007" parses as 7 but is
			// still refused below because its text has three characters.
			int iDisplayOrder = Integer.parseInt(strDispOrder);
			
			//check if display order digit exceeds the limit
			if(strDispOrder.length() > iCCDigit){
				strErrMsg = "Display order larger than country code digit limit.";
				return null;
			}

			//add zero in the front of the display order.
			while(strDispOrder.length() < iCCDigit)
				strDispOrder = new StringBuffer("0").append(strDispOrder).toString();
			
			strDispOrder = WI.getInsertValueForDB(strDispOrder, true, null);					
			
			// A row with the same numeric display order or the same country blocks the write. An
			// edit excludes the row it is editing, found by its old country_index.
			strSQLQuery = new StringBuffer(" select country_index from ac_coa_setup_country ") .append(
		                  " where (display_order = ").append(iDisplayOrder).append(" or country_index = ").append(
		                  strCountryIndex).append(")").toString();
			if(iAction == 2)
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and country_index <> ").append(strInfoIndex).toString();

			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "Operation failed. Country code information already in use.";
				return null;
			}
												
			try{			
			  // display_order stores the number and display_order_char the padded text. An edit
			  // can change country_index itself, because the WHERE clause uses the old key from
			  // info_index.
			  if(iAction == 1)//add
				strSQLQuery = new StringBuffer(" insert into ac_coa_setup_country (country_index, display_order, ").append(
							  " display_order_char) ").append(
							  " values (").append(strCountryIndex).append(", ").append(iDisplayOrder).append(", ").append(
							  strDispOrder).append(") ").toString();			
			  else//edit
				strSQLQuery = new StringBuffer(" update ac_coa_setup_country ").append(
							  " set country_index = ").append(strCountryIndex).append(", display_order = ").append(iDisplayOrder).append(
							  ", display_order_char = ").append(strDispOrder).append(" where country_index = ").append(
							  strInfoIndex).toString();
			  
			  if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				  throw new SQLException();
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}		
		
		//for view one or view all.
		strSQLQuery = " select ac_coa_setup_country.country_index, country_name, " +
					  " display_order, display_order_char " + 
					  " from ac_coa_setup_country " + 
					  " join country on (ac_coa_setup_country.country_index = country.country_index) ";
		// View one filters by country_index. The inner join leaves out setup rows whose country
		// has no row in the country table.
		if(iAction == 3)//view one
			strSQLQuery = new StringBuffer(strSQLQuery).append(" where ac_coa_setup_country.country_index = ").append(
						  strInfoIndex).toString();
		strSQLQuery = new StringBuffer(strSQLQuery).append(" order by display_order ").toString();
	
		try{
		  rs = dbOP.executeQuery(strSQLQuery);
		  while(rs.next()){
		   vRetResult.addElement(rs.getString(1));//[0]index 
		   vRetResult.addElement(rs.getString(2));//[1]name
		   vRetResult.addElement(rs.getString(3));//[2]display order
		   vRetResult.addElement(rs.getString(4));//[3]display order char
		  }
		  rs.close();
		
		  if(vRetResult.size() != 0)
		   return vRetResult;
		  
		  strErrMsg = "No result found.";
		  return null;
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
	}	
	}
	/**
	 * add, edit, delete coa classification information.
	 * */
	public Vector operateOnCOACF(DBOperation dbOP, HttpServletRequest req, int iAction){
		//0delete,1add,2edit, 3view one, 4view all		
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out by the system. Please login again.";
			return null;
		}
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();	
		
		WebInterface WI = new WebInterface(req);					
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		String strInfoIndex = WI.fillTextValue("info_index");
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isNumeric(strInfoIndex)){
			strErrMsg = "Reference index is missing.";
			return null;
		}
		
		// Delete is refused while any valid account uses the classification. Otherwise the row is
		// removed and an empty Vector is returned.
		if(iAction == 0){
				strSQLQuery = new StringBuffer("select COA_INDEX from AC_COA where is_valid = 1 and COA_CF = ").append(strInfoIndex).toString();
				try{
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next()){
						rs.close();
						strErrMsg = "Chart of account classification is already in use.";
						return null;
					}
					rs.close();					
					dbOP.executeUpdateWithTrans(new StringBuffer("delete from AC_COA_CF where coa_cf = ").append(strInfoIndex).toString(),null, null, false);
					return vRetResult;
				}catch(SQLException sqlE){
					System.out.println(strSQLQuery);
					sqlE.printStackTrace();
					strErrMsg = "Error in SQL Query.";
					return null;
				}
		}
			
		if(iAction != 3 && iAction != 4){
				//add or edit			
				String strCOACF = WI.fillTextValue("coa_cf");
				String strCFName = WI.fillTextValue("cf_name");				
				// is_balance_forwarded defaults to "0" when empty, while is_debit_type has no
				// default and must already be digits.
				String strIsBalanceForwareded = WI.getStrValue(WI.fillTextValue("is_balance_forwarded"), "0");
				if (strCFName.length() == 0) {
					strErrMsg = "Must enter Classification name.";
					return null;
				}				
				if(!isNumeric(WI.fillTextValue("is_debit_type")) || !isNumeric(strIsBalanceForwareded)){
					strErrMsg = "Invalid classification type information.";
					return null;
				}
				
				// Classification codes are sized by the classification digit width from the
				// segment setup, so a missing setup stops both add and edit.
				strSQLQuery = " select ACC_CLASSIFICATION_DIGIT from ac_coa_setup_segment ";
				String strACCDigit = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strACCDigit == null){
					strErrMsg = "COA segment setup not found.";
					return null;
				}
				int iACCDigit = Integer.parseInt(strACCDigit);
						
				//Add zero in the front						
				if(!isNumeric(strCOACF)){
					strErrMsg = "Must enter Classification code.";
					return null;
				}
				// coa_cf stores the number and COA_CF_CHAR stores the padded text. With a width of
				// 2, "3" gives coa_cf 3 and COA_CF_CHAR "03", while "123" is refused by the length
				// check below.
				int iDisplayOrder = Integer.parseInt(strCOACF);
				if(strCOACF.length() > iACCDigit){
					strErrMsg = "Display order larger than acct classification digit limit.";
					return null;
				}
				
				while(strCOACF.length() < iACCDigit)
					strCOACF = new StringBuffer("0").append(strCOACF).toString();			
				
				strCOACF = WI.getInsertValueForDB(strCOACF, true, null);				
				strCFName = WI.getInsertValueForDB(strCFName, true, null);
			 try {
				// A classification with the same number or the same name blocks the write. An edit
				// excludes its own row, found by the old coa_cf from info_index.
				strSQLQuery = new StringBuffer("select * from AC_COA_CF where (COA_CF =").append(iDisplayOrder).append(" or CF_NAME = ").append(strCFName).append(")").toString();				
				if(iAction == 2)
					strSQLQuery = new StringBuffer(strSQLQuery).append(" and COA_CF <> ").append(strInfoIndex).toString();
										
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					rs.close();
					strErrMsg = "Can't create duplicate Chart of account classification. ";
					return null;
				}
				rs.close();		
				if (iAction == 1)//add		
					strSQLQuery = new StringBuffer("insert into AC_COA_CF (COA_CF,CF_NAME,IS_DEBIT_TYPE,IS_BALANCE_FORWARD,COA_CF_CHAR) ")
									  .append(" values (").append(iDisplayOrder).append(", ").append(strCFName).append(", ")
									  .append(WI.fillTextValue("is_debit_type")).append(", ").append(strIsBalanceForwareded).append(", ")
									  .append(strCOACF).append(")").toString();								
				else {//edit			
					// Edit can change COA_CF itself, because the row is located by the old number
					// in info_index.
					strSQLQuery = new StringBuffer("update AC_COA_CF set COA_CF = ")
									  .append(iDisplayOrder).append(",CF_NAME = ").append(strCFName).append(", IS_DEBIT_TYPE =")
									  .append(WI.fillTextValue("is_debit_type")).append(",IS_BALANCE_FORWARD=")
									  .append(strIsBalanceForwareded).append(",COA_CF_CHAR=").append(strCOACF)
									  .append(" where COA_CF=").append(strInfoIndex).toString();				
				}
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) == -1) throw new SQLException();
				
			  }catch(SQLException sqlE){
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					strErrMsg = "Error in SQL Query.";
					return null;
			  }
		 	  return new Vector();			
		}
		
		//view one or view all
		strSQLQuery = "select COA_CF,CF_NAME," +
					  "(select count(*) from AC_COA where AC_COA.coa_cf = AC_COA_CF.coa_cf AND IS_VALID = 1),"+
					  "IS_DEBIT_TYPE,IS_BALANCE_FORWARD,COA_CF_CHAR from AC_COA_CF ";
		// The correlated subquery in column 3 counts the valid accounts in each classification.
		// This is the same condition that blocks deletion above.
		if (iAction == 3)//view one
			strSQLQuery = new StringBuffer(strSQLQuery).append(" where COA_CF = ").append(strInfoIndex).toString();
		
		strSQLQuery = new StringBuffer(strSQLQuery).append(" order by COA_CF").toString();
	
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));//0
				vRetResult.addElement(rs.getString(2));//1
				vRetResult.addElement(rs.getString(3));//2
				vRetResult.addElement(rs.getString(4));//3
				vRetResult.addElement(rs.getString(5));//4
				vRetResult.addElement(rs.getString(6));//5
			}
			rs.close();
			if(vRetResult.size() ==0){
				strErrMsg = "No result found.";
				vRetResult = null;
			}					
			return vRetResult;		
			
		} catch (SQLException sqlE){
				sqlE.printStackTrace();
				strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}
	
	/**
	 * Adding of sub-accounts to a selected cost center of the selected account.
	 * */
	public Vector operateOnSubAccountList(DBOperation dbOP, HttpServletRequest req, int iAction){
		// Links one cost center to chosen sub-accounts, creating one derived account per pair.
		// Action 0 removes selected derived accounts, 1 creates them, 4 lists accounts not yet
		// linked to the cost center, 5 lists linked ones, and any other value returns an empty
		// Vector. Actions 0 and 1 return null even on success, with a count in strErrMsg.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out by the system. Please login again.";
			return null;
		}		
	
		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		Vector vSegmentSetup = this.operateOnSegmentSetup(dbOP, req, 4);
		if(vSegmentSetup == null){
			strErrMsg = "COA segment setup not found.";
			return null;
		}
			
		int iMaxItems = 0;
		// The cost center width decides how many trailing characters of a source code are replaced
		// by the cost center's padded display order.
		int iCostCenterDigit = Integer.parseInt((String)vSegmentSetup.elementAt(4));//cost center digit
		// cost_center_index is the cost center's display_order. It is required for every action,
		// delete included.
		String strCostCenterIndex = WI.fillTextValue("cost_center_index");
		if(!isNumeric(strCostCenterIndex)){
			strErrMsg = "Cost center reference is missing. Please try again.";
			return null;
		}
		
		if(iAction == 0){//delete
			String strCOAIndex = null;
			PreparedStatement pstmtInvalidateCOA = null;
			PreparedStatement pstmtDeleteFromSmallTable = null;			
			
			// added_count bounds the delete_N checkbox fields, and each ticked box carries the
			// coa_index of a derived account.
			iMaxItems = Integer.parseInt(WI.getStrValue(WI.fillTextValue("added_count"),"0"));
			if(iMaxItems == 0){
				strErrMsg = "No list found.";
				return null;
			}			
			
			//check removal checkbox.
			int iTemp = 0;
			// This loop only tests whether one box is ticked, scanning fields 1 to added_count
			// minus 1. iTemp ends at 0 or 1 and is reset before the real count.
			for(int i = 1; i < iMaxItems; ++i){
				if(WI.fillTextValue(new StringBuffer("delete_").append(i).toString()).length() > 0){
					++iTemp;
					break;
				}
			}
			
			if(iTemp == 0){
				strErrMsg = "Please select atleast one sub-account to delete.";
				return null;
			}			
			
			try{
			   // Auto-commit is switched off so that invalidating each account and deleting its
			   // link row commit or roll back together for the whole selection.
			   dbOP.forceAutoCommitToFalse();
				
			   strSQLQuery = " update ac_coa set is_valid = 0 where coa_index = ? ";
			   pstmtInvalidateCOA = dbOP.getPreparedStatement(strSQLQuery);
			   
			   strSQLQuery = " delete from ac_coa_cost_center_list where coa_index = ? ";
			   pstmtDeleteFromSmallTable = dbOP.getPreparedStatement(strSQLQuery);
			   
			   iTemp = 0;
			   for(int i = 1; i < iMaxItems; ++i){
				   strCOAIndex = WI.fillTextValue(new StringBuffer("delete_").append(i).toString());
				   if(strCOAIndex.length() == 0) continue;			 
				   
				   pstmtInvalidateCOA.setString(1, strCOAIndex);
				   pstmtInvalidateCOA.executeUpdate();
				   
				   pstmtDeleteFromSmallTable.setString(1, strCOAIndex);
				   pstmtDeleteFromSmallTable.executeUpdate();
				   
				   ++iTemp;
			   }//end for loop
			   dbOP.commitOP();
			   dbOP.forceAutoCommitToTrue();
			}catch(SQLException sqlE){
				// Any failure rolls back every account already handled in this selection.
				dbOP.rollbackOP();
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			// Success also returns null; the removed count in strErrMsg is the only result.
			strErrMsg = new StringBuffer("Sub-accounts removed: ").append(iTemp).toString();
			return null;
		}
		
		if(iAction == 1){//add or add item
			String strCOAIndex = null;
			String strAccountName = null;			
			String strAccountCode = null;
			String strAccountCodeInt = null;
			String strCostCenterCode = null;
			String strCostCenterName = null;
			String strCostCenterChar = null;
			PreparedStatement pstmtCheck = null;
			PreparedStatement pstmtSaveCOA = null;
			PreparedStatement pstmtGetAccountDtls = null;
			PreparedStatement pstmtInserToSmallTable = null;
			
			// unadded_count bounds the save_N fields, each holding the coa_index of a source
			// sub-account.
			iMaxItems = Integer.parseInt(WI.getStrValue(WI.fillTextValue("unadded_count"),"0"));
			if(iMaxItems == 0){
				strErrMsg = "No list found.";
				return null;
			}
			
			//check add ckeckbox.
			int iTemp = 0;
			for(int i = 1; i < iMaxItems; ++i){
				if(WI.fillTextValue(new StringBuffer("save_").append(i).toString()).length() > 0){
					++iTemp;
					break;
				}
			}
			
			if(iTemp == 0){
				strErrMsg = "Please select atleast one sub-account to save.";
				return null;
			}			
			
			try{
				dbOP.forceAutoCommitToFalse();
				
				//select cost center info of cost center index
				strSQLQuery = new StringBuffer(" select cost_center_code, cost_center_name, display_order_char ").append(
						      " from ac_coa_setup_cost_center ").append(
						      " where display_order = ").append(strCostCenterIndex).toString();
				// The cost center's code, name and padded display order are read once for the
				// whole loop. If no row matches, they stay null.
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					strCostCenterCode = rs.getString(1);
					strCostCenterName = rs.getString(2);
					strCostCenterChar = rs.getString(3);
				}
				rs.close();
				
				//check if record already exist
				strSQLQuery = " select coa_index from ac_coa where is_valid = 1 and account_code = ? ";
				// pstmtCheck finds a valid account that already uses the derived code. Such pairs
				// are skipped, so re-running the same selection does not create duplicates.
				pstmtCheck = dbOP.getPreparedStatement(strSQLQuery);
				
				strSQLQuery = " select account_code, account_name from ac_coa where coa_index = ? ";
				pstmtGetAccountDtls = dbOP.getPreparedStatement(strSQLQuery);
				
				// The INSERT ... SELECT copies the classification, tax code, balance and sundry
				// fields and country from the source row. It sets parent_level one deeper,
				// account_type 1, cost_center 0 and partial_code null. The bound values supply the
				// name, code, code_int, parent index, display order char and source key.
				strSQLQuery = new StringBuffer(" insert into ac_coa (coa_cf, account_name, ").append(
						      " account_code, account_code_int, complete_code, complete_code_int, ").append(
                              " account_type, is_active, tax_code_index, opening_bal, ").append(
                              " parent_level, parent_index, create_date, encoded_by, ").append( 
                              " exclude_in_balance_forward, govt_coa_code, govt_coa_name, is_sundry, sundry_name, disp_order_char, " +
                              " cost_center, partial_code, country_index) ").append(
                              " select coa_cf, ?, ?, ?, ?, ?, 1, is_active, tax_code_index, opening_bal, parent_level+1, ").append(
                              " ?, '").append(WI.getTodaysDate()).append("', ").append(strAuthID).append(
                              ", exclude_in_balance_forward, govt_coa_code, govt_coa_name, ").append(
                              " is_sundry, sundry_name, ?, 0, null, country_index from ac_coa where coa_index = ? ").toString();
				pstmtSaveCOA = dbOP.getPreparedStatement(strSQLQuery);
				
				// The link row records the source account, the new account and the cost center.
				// operateOnSubAccountSetup's listing hides accounts that appear here as coa_index.
				strSQLQuery = new StringBuffer(" insert into ac_coa_cost_center_list (parent_index, coa_index, cost_center_index) ").append(
						      " values (?, ?, ").append(strCostCenterIndex).append(") ").toString();
				pstmtInserToSmallTable = dbOP.getPreparedStatement(strSQLQuery);
				
				iTemp = 0;
				for(int i = 1; i < iMaxItems; ++i){
					strCOAIndex = WI.fillTextValue(new StringBuffer("save_").append(i).toString());
					if(strCOAIndex.length() == 0) continue; 
					
					pstmtGetAccountDtls.setString(1, strCOAIndex);
					rs = pstmtGetAccountDtls.executeQuery();
					if(rs.next()){
						strAccountCode = rs.getString(1);
						strAccountName = rs.getString(2);
					}
					rs.close();	
					
					// When name_option is "1", the new account is named with the source name, a
					// dash and the cost center code, for example "Cash-CC1". Any other value uses
					// the cost center name alone.
					if(WI.fillTextValue("name_option").equals("1"))
						strAccountName = new StringBuffer(strAccountName).append("-").append(strCostCenterCode).toString();
					else
						strAccountName = strCostCenterName;
					
					// Replaces the trailing cost center digits of the source code with the cost
					// center's padded display order. With width 2, "011-01030000" and display
					// order char "05" give "011-01030005".
					strAccountCode = strAccountCode.substring(0,(strAccountCode.length() - iCostCenterDigit));
					strAccountCode = new StringBuffer(strAccountCode).append(strCostCenterChar).toString();
					
					pstmtCheck.setString(1, strAccountCode);
					rs = pstmtCheck.executeQuery();
					if(rs.next()) continue;
					
					strAccountCodeInt = ConversionTable.replaceString(strAccountCode, "-", "");
					
					pstmtSaveCOA.setString(1, strAccountName);
					pstmtSaveCOA.setString(2, strAccountCode);
					pstmtSaveCOA.setString(3, strAccountCodeInt);
					pstmtSaveCOA.setString(4, strAccountCode);
					pstmtSaveCOA.setString(5, strAccountCodeInt);
					pstmtSaveCOA.setString(6, strCOAIndex);//parent_index
					pstmtSaveCOA.setString(7, strCostCenterChar);//disp_order_char
					pstmtSaveCOA.setString(8, strCOAIndex);
					
					pstmtSaveCOA.executeUpdate();	
					
					// The new row's key is taken as the highest coa_index this user has encoded,
					// read right after the insert.
					strSQLQuery = new StringBuffer(" select max(coa_index) from ac_coa where encoded_by = ").append(strAuthID).toString();
					String strNewCOAIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
					
					pstmtInserToSmallTable.setString(1, strCOAIndex);
					pstmtInserToSmallTable.setString(2, strNewCOAIndex);
					pstmtInserToSmallTable.executeUpdate();
					
					++iTemp;
				}//end of for loop.
				// One commit covers every created account and link.
				dbOP.commitOP();
				dbOP.forceAutoCommitToTrue();
			}catch(SQLException sqlE){
				dbOP.rollbackOP();
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			// Success returns null too, with the created count in strErrMsg. Pairs skipped as
			// existing are not counted.
			strErrMsg = new StringBuffer("Sub-accounts recorded: ").append(iTemp).toString();
			return null;
		}
		
		//get unadded sub-accounts.
		if(iAction == 4){
			// Lists valid accounts of type 0 that are flagged for cost centers and have no link
			// row as source for this cost center.
			strSQLQuery = new StringBuffer(" select coa_index, country_name, parent_level, account_name, account_code ").append(
						  " from ac_coa ").append(
						  " left join ac_coa_setup_country on (ac_coa.country_index = ac_coa_setup_country.display_order) ").append(
						  " left join country on (country.country_index = ac_coa_setup_country.country_index) ").append(
						  " where is_valid = 1 and account_type = 0 and cost_center = 1 ").append(
						  " and not exists( ").append(
						  "     select coa_index from ac_coa_cost_center_list ").append(
						  "     where parent_index = ac_coa.coa_index ").append( 
						  "     and cost_center_index = ").append(strCostCenterIndex).append(" ) ").toString();
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));//0.coa index
					vRetResult.addElement(rs.getString(2));//1.country name
					vRetResult.addElement(rs.getString(3));//2.parent level
					vRetResult.addElement(rs.getString(4));//3.account name
					vRetResult.addElement(rs.getString(5));//4.account code
				}
				rs.close();
				
				if(vRetResult.size() != 0)
					return vRetResult;
				
				strErrMsg = "No unadded sub-accounts.";
				return null;
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
	
		//get added accounts.
		if(iAction == 5){
			// Lists the derived accounts linked to this cost center, reaching country names
			// through the same display-order join used elsewhere.
			strSQLQuery = new StringBuffer(" select ac_coa_cost_center_list.coa_index, country_name, parent_level, account_name, account_code ").append(
						  " from ac_coa_cost_center_list ").append(
						  " join ac_coa on (ac_coa.coa_index = ac_coa_cost_center_list.coa_index) ").append(
						  " left join ac_coa_setup_country on (ac_coa_setup_country.display_order = ac_coa.country_index) ").append(
						  " left join country on (ac_coa_setup_country.country_index = country.country_index) ").append(
						  " where cost_center_index = ").append(strCostCenterIndex).toString();
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));//0.coa index
					vRetResult.addElement(rs.getString(2));//1.country name
					vRetResult.addElement(rs.getString(3));//2.parent level
					vRetResult.addElement(rs.getString(4));//3.account name
					vRetResult.addElement(rs.getString(5));//4.account code
				}
				rs.close();
				
				if(vRetResult.size() != 0)
					return vRetResult;
				
				strErrMsg = "No added ";
				return null;
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		//for refresh of sub-accounts page.
		return new Vector();
	}
	
	/**
	 * Mirror of operateOnSubAccountList for one account: it links several cost centers to the
	 * account given in parent_index, creating one derived account per cost center. Action 0
	 * removes, 1 adds, 4 lists unlinked cost centers, 5 lists linked ones, and anything else
	 * returns an empty Vector. Actions 0 and 1 report their count through strErrMsg and return
	 * null.
	 */
	public Vector operateOnCostCenterList(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out by the system. Please login again.";
			return null;
		}		
	
		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		int iMaxItems = 0;
		
		Vector vSegmentSetup = this.operateOnSegmentSetup(dbOP, req, 4);
		if(vSegmentSetup == null){
			strErrMsg = "COA segment setup not found.";
			return null;
		}
			
		int iCostCenterDigit = Integer.parseInt((String)vSegmentSetup.elementAt(4));//cost center digit
		// parent_index must be non-empty, and it is appended directly into the queries below.
		String strParentIndex = WI.fillTextValue("parent_index");
		if(strParentIndex.length() == 0){
			strErrMsg = "COA reference is missing. Please try again.";
			return null;
		}
		
		// Delete works as in operateOnSubAccountList: each ticked delete_N value is a derived
		// coa_index, which is invalidated and unlinked in one transaction.
		if(iAction == 0){//delete
			String strCOAIndex = null;
			PreparedStatement pstmtInvalidateCOA = null;
			PreparedStatement pstmtDeleteFromSmallTable = null;	
			
			iMaxItems = Integer.parseInt(WI.getStrValue(WI.fillTextValue("added_count"),"0"));
			if(iMaxItems == 0){
				strErrMsg = "No list found.";
				return null;
			}			
				
			//check delete checkbox.
			int iTemp = 0;
			for(int i = 1; i < iMaxItems; ++i){
				if(WI.fillTextValue(new StringBuffer("delete_").append(i).toString()).length() > 0){
					++iTemp;
					break;
				}
			}
				
			if(iTemp == 0){
				strErrMsg = "Please select atleast one cost center to delete.";
				return null;
			}	
			
			try{
			   dbOP.forceAutoCommitToFalse();
					
			   strSQLQuery = " update ac_coa set is_valid = 0 where coa_index = ? ";
			   pstmtInvalidateCOA = dbOP.getPreparedStatement(strSQLQuery);
				   
			   strSQLQuery = " delete from ac_coa_cost_center_list where coa_index = ? ";
			   pstmtDeleteFromSmallTable = dbOP.getPreparedStatement(strSQLQuery);
				   
			   iTemp = 0;
			   for(int i = 1; i < iMaxItems; ++i){
				   strCOAIndex = WI.fillTextValue(new StringBuffer("delete_").append(i).toString());
				   if(strCOAIndex.length() == 0) continue;			 
					   
				   pstmtInvalidateCOA.setString(1, strCOAIndex);
				   pstmtInvalidateCOA.executeUpdate();
					   
				   pstmtDeleteFromSmallTable.setString(1, strCOAIndex);
				   pstmtDeleteFromSmallTable.executeUpdate();
					   
				   ++iTemp;
			   }//end for loop
			   dbOP.commitOP();
			   dbOP.forceAutoCommitToTrue();
			}catch(SQLException sqlE){
				dbOP.rollbackOP();
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
				
			strErrMsg = new StringBuffer("Cost centers removed: ").append(iTemp).toString();
			return null;
		}
		
		if(iAction == 1){//add or add item
			String strAccountName = null;			
			String strAccountCode = null;
			String strAccountCodeInt = null;
			String strCostCenterCode = null;
			String strCostCenterIndex = null;
			
			PreparedStatement pstmtCheck = null;
			PreparedStatement pstmtSaveCOA = null;			
			PreparedStatement pstmtInserToSmallTable = null;
			
			iMaxItems = Integer.parseInt(WI.getStrValue(WI.fillTextValue("unadded_count"),"0"));
			if(iMaxItems == 0){
				strErrMsg = "No list found.";
				return null;
			}
				
			//check add ckeckbox.
			int iTemp = 0;
			for(int i = 1; i < iMaxItems; ++i){
				if(WI.fillTextValue(new StringBuffer("save_").append(i).toString()).length() > 0){
					++iTemp;
					break;
				}
			}
				
			if(iTemp == 0){
				strErrMsg = "Please select atleast one cost center to save.";
				return null;
			}			
				
			try{
				dbOP.forceAutoCommitToFalse();
				
				// The parent's name is read once and reused as the base name of every derived
				// account when name_option is "1".
				strSQLQuery = new StringBuffer("  select account_name from ac_coa where coa_index = ").append(strParentIndex).toString();
				String strSubAccountName = dbOP.getResultOfAQuery(strSQLQuery, 0);
				
				//check if record already exist
				strSQLQuery = " select coa_index from ac_coa where is_valid = 1 and account_code = ? ";
				pstmtCheck = dbOP.getPreparedStatement(strSQLQuery);
				
				// The source row and the parent index are fixed to parent_index in the SQL text,
				// so only the name, codes and display order char are bound for each cost center.
				strSQLQuery = new StringBuffer(" insert into ac_coa (coa_cf, account_name, ").append(
						      " account_code, account_code_int, complete_code, complete_code_int, ").append(
                              " account_type, is_active, tax_code_index, opening_bal, ").append(
                              " parent_level, parent_index, create_date, encoded_by, ").append( 
                              " exclude_in_balance_forward, govt_coa_code, govt_coa_name, is_sundry, sundry_name, disp_order_char, " +
                              " cost_center, partial_code, country_index) ").append(
                              " select coa_cf, ?, ?, ?, ?, ?, 1, is_active, tax_code_index, opening_bal, parent_level+1, ").append(
                              strParentIndex).append(", '").append(WI.getTodaysDate()).append("', ").append(strAuthID).append(
                              ", exclude_in_balance_forward, govt_coa_code, govt_coa_name, ").append(
                              " is_sundry, sundry_name, ?, 0, null, country_index from ac_coa where coa_index = ").append(
                              strParentIndex).toString();
				pstmtSaveCOA = dbOP.getPreparedStatement(strSQLQuery);
				
				strSQLQuery = new StringBuffer(" insert into ac_coa_cost_center_list (parent_index, coa_index, cost_center_index) ").append(
						      " values (").append(strParentIndex).append(", ?, ?) ").toString();
				pstmtInserToSmallTable = dbOP.getPreparedStatement(strSQLQuery);				
				iTemp = 0;
				for(int i = 1; i < iMaxItems; ++i){
					// Each save_N value is a cost center display_order. Its code, and its name
					// when needed, are looked up one query at a time.
					strCostCenterIndex = WI.fillTextValue(new StringBuffer("save_").append(i).toString());
					if(strCostCenterIndex.length() == 0) continue; 
					
					strSQLQuery = new StringBuffer(" select cost_center_code from ac_coa_setup_cost_center where display_order = ").append(
								  strCostCenterIndex).toString();
					strCostCenterCode = dbOP.getResultOfAQuery(strSQLQuery, 0);
					
					if(WI.fillTextValue("name_option").equals("1"))
						strAccountName = new StringBuffer(strSubAccountName).append("-").append(strCostCenterCode).toString();
					else{
						strSQLQuery = new StringBuffer(" select cost_center_name from ac_coa_setup_cost_center where display_order = ").append(
									  strCostCenterIndex).toString();
						strAccountName = dbOP.getResultOfAQuery(strSQLQuery, 0);
					}
					
					// The code suffix comes from the form's code_N field, not from the cost center
					// row. It is also stored as the new account's disp_order_char.
					strCostCenterCode = WI.fillTextValue(new StringBuffer("code_").append(i).toString());
					//get account code of sub-account
					strSQLQuery = new StringBuffer(" select account_code from ac_coa where coa_index = ").append(strParentIndex).toString();
					strAccountCode = dbOP.getResultOfAQuery(strSQLQuery, 0);
					// Cuts the parent's trailing cost center digits and appends code_N. With width
					// 2, "011-01030000" and code "05" give "011-01030005".
					strAccountCode = strAccountCode.substring(0,(strAccountCode.length()) - iCostCenterDigit);
					strAccountCode = new StringBuffer(strAccountCode).append(strCostCenterCode).toString();
					
					pstmtCheck.setString(1, strAccountCode);
					rs = pstmtCheck.executeQuery();
					if(rs.next()) continue;
					
					strAccountCodeInt = ConversionTable.replaceString(strAccountCode, "-", "");
					
					pstmtSaveCOA.setString(1, strAccountName);
					pstmtSaveCOA.setString(2, strAccountCode);
					pstmtSaveCOA.setString(3, strAccountCodeInt);
					pstmtSaveCOA.setString(4, strAccountCode);
					pstmtSaveCOA.setString(5, strAccountCodeInt);
					pstmtSaveCOA.setString(6, strCostCenterCode);										
					pstmtSaveCOA.executeUpdate();	
					
					// As in the other list method, the new key is the largest coa_index encoded by
					// this user.
					strSQLQuery = new StringBuffer(" select max(coa_index) from ac_coa where encoded_by = ").append(strAuthID).toString();
					String strCOAIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
					
					// The link row is bound as new account, then cost center, while the parent
					// index is fixed in the SQL text.
					pstmtInserToSmallTable.setString(1, strCOAIndex);
					pstmtInserToSmallTable.setString(2, strCostCenterIndex);
					pstmtInserToSmallTable.executeUpdate();
					
					++iTemp;
				}//end of for loop.
				dbOP.commitOP();
				dbOP.forceAutoCommitToTrue();
			}catch(SQLException sqlE){
				dbOP.rollbackOP();
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
				
			strErrMsg = new StringBuffer("Cost centers added: ").append(iTemp).toString();
			return null;
		}
		
		//get unadded cost centers for view only
		if(iAction == 4){
			// Lists cost centers that have no link row for this parent, with four entries per row.
			strSQLQuery = new StringBuffer(" select display_order, display_order_char, cost_center_code, cost_center_name ").append(
						  " from ac_coa_setup_cost_center ").append(
						  " where not exists( ").append(
						  "        select * from ac_coa_cost_center_list ").append(
						  "        where cost_center_index = display_order ").append( 
						  "        and parent_index = ").append(strParentIndex).append(" ) ").toString();
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));//0.cost center index.
					vRetResult.addElement(rs.getString(2));//1.cost center code char
					vRetResult.addElement(rs.getString(3));//2.cost center code
					vRetResult.addElement(rs.getString(4));//3.cost center name
				}
				rs.close();
				
				if(vRetResult.size() != 0)
					return vRetResult;
				
				strErrMsg = "No unadded cost centers.";
				return null;
			}catch(SQLException sqlE){
				// This path sets strErrMsg to an empty string rather than the SQL error text used
				// elsewhere.
				strErrMsg = "";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
	
		//get added accounts.
		if(iAction == 5){
			// Lists the cost centers linked to this parent, joined back to the setup table through
			// cost_center_index = display_order.
			strSQLQuery = new StringBuffer(" select coa_index, display_order, display_order_char, cost_center_code, cost_center_name ").append(
						  " from ac_coa_cost_center_list ").append(
						  " join ac_coa_setup_cost_center on (ac_coa_cost_center_list.cost_center_index = ac_coa_setup_cost_center.display_order) ").append(
				          " where parent_index = ").append(strParentIndex).toString();       
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));//0.coa index
					vRetResult.addElement(rs.getString(2));//1.cost center index
					vRetResult.addElement(rs.getString(3));//2.cost center char
					vRetResult.addElement(rs.getString(4));//3.cost center code
					vRetResult.addElement(rs.getString(5));//4.cost center name
				}
				rs.close();
				
				if(vRetResult.size() != 0)
					return vRetResult;
				
				strErrMsg = "No added cost centers.";
				return null;
			}catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		//for refresh 
		return new Vector();
	}	
		
	/**
	 * Removes one account from the hierarchy by promoting the accounts under it. Each valid
	 * account whose code starts with its prefix moves up one level and loses its code segment, and
	 * its direct children take its parent. The account is then unlinked from cost centers and
	 * marked invalid. Returns true on success, or false with strErrMsg set.
	 */
	public boolean moveCOA(DBOperation dbOP, HttpServletRequest req){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vCOAInfo = new Vector();
		boolean bolIsRemovable = true;
		Vector vTemp = null;
		
		String strCOAIndex = WI.fillTextValue("coa_index");
		if(!isNumeric(strCOAIndex)){
			strErrMsg = "Reference index is missing. Please try again.";
			return false;
		}
		
		//get coa information of source coa.
		strSQLQuery = new StringBuffer(" select coa_cf, account_name, account_code, account_code_int, complete_code, complete_code_int, ").append(
					  " account_type, parent_index, partial_code, disp_order_char, country_index, parent_level ").append(
					  " from ac_coa ").append(
					  " where is_valid = 1 and coa_index = ").append(strCOAIndex).toString();
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vCOAInfo.addElement(rs.getString(1));//0.coa_cf
				vCOAInfo.addElement(rs.getString(2));//1.account_name
				vCOAInfo.addElement(rs.getString(3));//2.account_code
				vCOAInfo.addElement(rs.getString(4));//3.account_code_int
				vCOAInfo.addElement(rs.getString(5));//4.complete_code
				vCOAInfo.addElement(rs.getString(6));//5.complete_code int
				vCOAInfo.addElement(rs.getString(7));//6.account_type
				vCOAInfo.addElement(rs.getString(8));//7.parent_index
				vCOAInfo.addElement(rs.getString(9));//8.partial_code
				vCOAInfo.addElement(rs.getString(10));//9.disp_order_char
				vCOAInfo.addElement(rs.getString(11));//10.country_index
				vCOAInfo.addElement(rs.getString(12));//11.parent_level
			}
			rs.close();
			
			// An unknown or already invalid index gives an empty vector and stops here.
			if(vCOAInfo.size() == 0){
				strErrMsg = "COA information not found.";
				return false;
			}
			
			//ADDITIONAL CHECK FOR SIMILAR RECORDS
			vTemp = new Vector();
			// Collects the name and display order char of each direct child, since these children
			// are about to become siblings of the account's current siblings.
			strSQLQuery = new StringBuffer(" select account_name, disp_order_char ").append(
						  " from ac_coa ").append(
		                  " where is_valid = 1 and parent_index = ").append(strCOAIndex).toString();
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vTemp.addElement(rs.getString(1));//0
				vTemp.addElement(rs.getString(2));//1
			}
			rs.close();
						
			// For each child, a valid account under the same parent, classification and country
			// that shares its name or display order char is a conflict. A null parent or country
			// is matched with IS NULL, because a comparison with null matches no row in SQL.
			for(int i = 0; i < vTemp.size(); i += 2){
				strSQLQuery = new StringBuffer(" select account_name from ac_coa ").append(
							  " where is_valid = 1 ").append( 
							  " and coa_cf = ").append((String)vCOAInfo.elementAt(0)).toString();
				
				if((String)vCOAInfo.elementAt(7) == null)//parent_index == null
					strSQLQuery = new StringBuffer(strSQLQuery).append(" and parent_index is null ").toString();
				else//parent_index not null 
			        strSQLQuery = new StringBuffer(strSQLQuery).append(" and parent_index = ").append(
						  		  (String)vCOAInfo.elementAt(7)).toString();
				
				if((String)vCOAInfo.elementAt(10) == null)//country_index == null
					strSQLQuery = new StringBuffer(strSQLQuery).append(" and country_index is null ").toString();
				else//country_index != null
					strSQLQuery = new StringBuffer(strSQLQuery).append(" and country_index = ").append(
							      (String)vCOAInfo.elementAt(10)).toString();
				
				// The account being moved is excluded, since it shares that parent and is about to
				// be invalidated.
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and (account_name = ").append(
						      WI.getInsertValueForDB((String)vTemp.elementAt(i),true,null)).append(
						      " or disp_order_char = ").append(WI.getInsertValueForDB((String)vTemp.elementAt(i + 1),true,null)).append(") ").append(
					          " and coa_index <> ").append(strCOAIndex).toString();
				
				// strSQLQuery is reused to hold the first conflicting name, which the error
				// message below reports.
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if(strSQLQuery != null){
					bolIsRemovable = false;
					break;
				}
			}
			
			if(!bolIsRemovable){
				strErrMsg = new StringBuffer("Conflicting COA information for ").append(strSQLQuery).append(".").toString();
				return false;
			}		
			
			//start of finding child account codes of target coa and update them once parent had been moved.
			int iCountryDigit = 0;
			int iACCDigit = 0;
			int iSubDigit = 0;
			int iCCDigit = 0;
			strSQLQuery = " select cc_digit, acc_classification_digit, sub_acc_type_digit, cost_center_digit " + 
						  " from ac_coa_setup_segment ";
			rs = dbOP.executeQuery(strSQLQuery);
			// Without a segment setup row, the method skips this block and returns the "setup not
			// found" message.
			if(rs.next()){
				iCountryDigit = rs.getInt(1);
				iACCDigit = rs.getInt(2);
				iSubDigit = rs.getInt(3);
				iCCDigit = rs.getInt(4);				
				rs.close();
				
				int iCOALevel = Integer.parseInt((String)vCOAInfo.elementAt(11));
								
				// The prefix covers country, classification, the account's own level segments and
				// one extra character for the dash. Example: widths 0 and 1, sub digit 2 and level
				// 2 give 0+1+4+1 = 6. The code "1-01020000" then yields prefix "1-0102", and any
				// other valid code starting with it, such as "1-01020300", is rewritten below.
				int iTemp = iCountryDigit + iACCDigit + iCOALevel * iSubDigit + 1;		
				vTemp = new Vector();
				strSQLQuery = new StringBuffer(" select coa_index, account_code, parent_level, partial_code, parent_index ").append(
							  " from ac_coa ").append(
							  " where is_valid = 1 and account_code like '").append(
							  ((String)vCOAInfo.elementAt(2)).substring(0,iTemp)).append("%' ").append( 
		                      " and coa_index <> ").append(strCOAIndex).toString();
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vTemp.addElement(rs.getString(1));//0
					vTemp.addElement(rs.getString(2));//1.account_code
					vTemp.addElement(rs.getString(3));//2.parent_level
					vTemp.addElement(rs.getString(4));//3.partial_code
					vTemp.addElement(rs.getString(5));//4.parent_index
				}
				rs.close();

				// iTemp now marks the end of the country, classification and dash part, which
				// stays unchanged.
				iTemp = iCountryDigit + iACCDigit + 1;
				String strTemp = null;
				String strPart1 = null;
				String strPart2 = null;
				String strPart3 = null;
				String strMiddle1 = null;
				String strMiddle2 = null;
				String strPartialCode = null;
				//cycle through selected accounts to update account code.
				for(int i = 0; i < vTemp.size(); i += 5){
					strTemp = (String)vTemp.elementAt(i+1);					
					// Splits each matched code into a prefix, a sub-account body and trailing cost
					// center digits. With cost center width 2, "1-01020300" gives "1-", "010203"
					// and "00".
					strPart1 = strTemp.substring(0,iTemp);
					strPart2 = strTemp.substring(iTemp,(strTemp.length() - iCCDigit));
					//fetch cost center code
					strPart3 = strTemp.substring(strTemp.length() - iCCDigit,strTemp.length());
					
					//for updating partial code
					if(iCOALevel == 1){
						// At level 1, the first segment of the body is dropped.
						strMiddle1 = strPart2.substring(iSubDigit,strPart2.length());
						strMiddle2 = "";
					}					
					else{
						// Otherwise the body keeps the segments before and after the account's own
						// segment. At level 2, "010203" becomes "01" + "03" = "0103".
						strMiddle1 = strPart2.substring(0,((iCOALevel - 1) * iSubDigit));
						strMiddle2 = strPart2.substring((iCOALevel * iSubDigit),strPart2.length());
					}	
					strPart2 = new StringBuffer(strMiddle1).append(strMiddle2).toString();
					int iChildLevel = Integer.parseInt((String)vTemp.elementAt(i+2));
					// The new partial code is the shortened body cut to the row's new depth. A
					// level 3 row becomes level 2 and keeps 2 × 2 = 4 characters, "0103".
					strPartialCode = strPart2.substring(0,(iSubDigit * (iChildLevel - 1)));
					
					// executes this only when partial_code of account is not null.
					if((String)vTemp.elementAt(i + 3) != null){
						//update partial code of source account (all children).
						strSQLQuery = new StringBuffer(" update ac_coa set partial_code = ").append(
								  WI.getInsertValueForDB(strPartialCode,true,null)).append(
								  " where coa_index = ").append((String)vTemp.elementAt(i)).toString();
					// Only rows that already had a partial_code get a new one. Cost center
					// variants, which were inserted with a null partial_code, keep null.
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
						throw new SQLException();					
					}					
					
					//update parent_level
					strSQLQuery = new StringBuffer(" update ac_coa set parent_level = ").append(iChildLevel - 1).append(
							      " where coa_index = ").append((String)vTemp.elementAt(i)).toString();
					// Every matched row moves up exactly one level, whatever its depth.
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
						throw new SQLException();
					
					strSQLQuery = new StringBuffer(" select parent_level from ac_coa where coa_index = ").append(
								  (String)vTemp.elementAt(i)).toString();
					strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
					// A row that reaches level 1 becomes top level, and its parent_index is
					// cleared.
					if(strSQLQuery != null && strSQLQuery.equals("1")){
						//null parent_index
						strSQLQuery = new StringBuffer(" update ac_coa set parent_index = null where coa_index = ").append(
							      	  (String)vTemp.elementAt(i)).toString();
						if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
							throw new SQLException();
					}
					
					// Direct children of the removed account take its parent. When that parent is
					// null, it is appended as the text "null" and stored as SQL null.
					if(strCOAIndex.equals((String)vTemp.elementAt(i+4))){
						//update parent_index of source account (to be moved)
						strSQLQuery = new StringBuffer(" update ac_coa set parent_index = ").append(
						      	  	  (String)vCOAInfo.elementAt(7)).append(" where coa_index = ").append(
						      	  	  (String)vTemp.elementAt(i)).toString();	
						if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
							throw new SQLException();
					}					
					
					//to update account_code.
					for(int j = 0; j < iSubDigit; ++j)
						strPart2 = new StringBuffer(strPart2).append("0").toString();
					// The body is padded back with one segment of zeros so the code keeps its
					// length. "0103" becomes "010300", and the code becomes "1-01030000".
					strTemp = new StringBuffer(strPart1).append(strPart2).append(strPart3).toString();					

					strSQLQuery = new StringBuffer(" update ac_coa set account_code = ").append(
							      WI.getInsertValueForDB(strTemp,true,null)).append(", complete_code = ").append(
							      WI.getInsertValueForDB(strTemp,true,null)).append(" where coa_index = ").append(
							      (String)vTemp.elementAt(i)).toString();			
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
						throw new SQLException();
					
					// The _int columns get the same code with its dashes removed.
					strTemp = ConversionTable.replaceString(strTemp, "-", "");
					//to update account_code_int
					strSQLQuery = new StringBuffer(" update ac_coa set account_code_int = ").append(
							      WI.getInsertValueForDB(strTemp,true,null)).append(", complete_code_int = ").append(
							      WI.getInsertValueForDB(strTemp,true,null)).append(" where coa_index = ").append(
							      (String)vTemp.elementAt(i)).toString();
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
						throw new SQLException();					
				}
				
				// After all matched rows are rewritten, the removed account's cost center links
				// are deleted and it is marked invalid, so its old code no longer counts as in
				// use.
				strSQLQuery = new StringBuffer(" delete from ac_coa_cost_center_list where coa_index = ").append(strCOAIndex).toString();
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				
				//to invalidate source coa to prevent duplicity.
				strSQLQuery = new StringBuffer(" update ac_coa set is_valid = 0 where coa_index = ").append(strCOAIndex).toString();
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				
				return true;
			}		
			// Reached only when the segment setup query returned no row; the success path closes
			// its result set inside the block above.
			rs.close();
			
			strErrMsg = "COA setup information not found.";
			return false;
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
	}
	
	/**
	 * Updates partial code and complete code of existing coa to the actual code
	 * according to current setup.
	 * */
	public boolean fixChartOfAccount(DBOperation dbOP, HttpServletRequest req){
		// Rebuilds the codes of every valid account from the current segment setup: account_code,
		// complete_code, their _int forms, disp_order_char and partial_code. All updates run in
		// one transaction, and the method returns true on success.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
		
		// Only the level count, sub digit and cost center digit are used from the setup. The
		// country part comes from the country setup's display order joined in the query.
		Vector vSetup = operateOnSegmentSetup(dbOP, req, 4);//4 view all
		if(vSetup == null){
			strErrMsg = "COA setup not found.";
			return false;
		}
		
		int iSubLevel = Integer.parseInt((String)vSetup.elementAt(2));
		int iSubDigit = Integer.parseInt((String)vSetup.elementAt(3));
		int iCostCenterDigit = Integer.parseInt((String)vSetup.elementAt(4));
		
		String strCOAIndex = null;
		String strCountryDisp = null;
		String strCOACF = null;
		String strParentIndex = null; 
		String strDispOrderChar = null;
		String strPartialCode = null;
		String strCompleteCode = null;
		String strCompleteCodeInt = null;
		String strOrigPartialCode = null;
		
		// display_order is taken from the country setup row matched by the account's
		// country_index. It is null when the account has no country.
		strSQLQuery = " select coa_index, coa_cf, parent_index, disp_order_char, display_order, partial_code " + 
					  " from ac_coa " + 
					  " left join ac_coa_setup_country on (ac_coa.country_index = ac_coa_setup_country.display_order) " + 
					  " where is_valid = 1 " + 
					  " order by coa_index ";
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));//0
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));				
			}
			rs.close();
			
			strSQLQuery = " update ac_coa set account_code = ?, account_code_int = ?, complete_code = ?, " + 
						  " complete_code_int = ?, disp_order_char = ?, partial_code = ? where coa_index = ? ";
			
			PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
			
			// Auto-commit is turned off after the statement is prepared, so every update below
			// commits or rolls back together.
			dbOP.forceAutoCommitToFalse();
			for(int i = 0; i < vRetResult.size(); i += 6){
				strCOAIndex = (String)vRetResult.elementAt(i);
				strCOACF = (String)vRetResult.elementAt(i + 1);
				strParentIndex = (String)vRetResult.elementAt(i + 2);
				strDispOrderChar = (String)vRetResult.elementAt(i + 3);
				strCountryDisp = (String)vRetResult.elementAt(i + 4);
				strOrigPartialCode = (String)vRetResult.elementAt(i + 5);
				
				// Pads the stored order to the sub-account width, so "3" becomes "03" with width
				// 2. The padded value is also written back as disp_order_char.
				while(strDispOrderChar.length() < iSubDigit)
					strDispOrderChar = new StringBuffer("0").append(strDispOrderChar).toString();//this handles partial code and sub account order char.
				
				strPartialCode = "";
				if(strParentIndex == null)
					strPartialCode = strDispOrderChar;
				else{
					// A child starts from its parent's partial_code as stored when this query
					// runs.
					strSQLQuery = new StringBuffer(" select partial_code from ac_coa where coa_index = ").append(
								  strParentIndex).toString();
					strPartialCode = dbOP.getResultOfAQuery(strSQLQuery, 0);
					// The row's own segment is appended only when the row had its own
					// partial_code. Cost center variants have none, so they keep the parent's
					// partial and their body matches the parent's.
					if(strPartialCode != null && strOrigPartialCode != null)
						strPartialCode = new StringBuffer(strPartialCode).append(strDispOrderChar).toString();//this handles complete code.
				}
				
				// The complete body is the partial padded with zeros to levels × sub digit. With 3
				// levels of 2, "0103" becomes "010300".
				strCompleteCode = strPartialCode;
				while((iSubLevel * iSubDigit) > strCompleteCode.length())
					strCompleteCode = new StringBuffer(strCompleteCode).append("0").toString();
				
				// A cost center variant ends with its own order char in place of the cost center
				// digits ("010300" + "05") and keeps a null partial_code. Other rows end with cost
				// center zeros ("01030000").
				if(strOrigPartialCode == null){
					strCompleteCode = new StringBuffer(strCompleteCode).append(strDispOrderChar).toString();				
					strPartialCode = null;
				}
				else{
					//append cost center digit
					for(int j = 0; j < iCostCenterDigit; ++j)
						strCompleteCode = new StringBuffer(strCompleteCode).append("0").toString();
				}		
				
				// The code is the country display order, the raw coa_cf, a dash, then the body.
				// Display order 2 and coa_cf 1 give "21-01030000", whose _int form is
				// "2101030000".
				strCompleteCode = new StringBuffer(WI.getStrValue(strCountryDisp)).append(strCOACF).append("-").append(strCompleteCode).toString();
				strCompleteCodeInt = ConversionTable.replaceString(strCompleteCode, "-", "");
				
				// account_code and complete_code receive the same value, as do their _int
				// counterparts.
				pstmt.setString(1, strCompleteCode);
				pstmt.setString(2, strCompleteCodeInt);
				pstmt.setString(3, strCompleteCode);
				pstmt.setString(4, strCompleteCodeInt);
				pstmt.setString(5, strDispOrderChar);
				pstmt.setString(6, strPartialCode);
				pstmt.setString(7, strCOAIndex);
				pstmt.executeUpdate();
			}
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			
			return true;
		}catch(SQLException sqlE){
			// On any SQL error, every update from this run is rolled back and auto-commit is
			// restored before false is returned.
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
	}
	
}
