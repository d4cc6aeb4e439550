/*
 * Serves the statement-of-account screens: it keeps the attention (contact) list, the bank
 * accounts, the statement entries and their per-employee amount lines in the database, and it
 * builds HTML fragments for AJAX lookups. Each operateOn method takes an action code: 0
 * soft-deletes, 1 adds, 2 edits, 3 views one row and 4 views all rows. The action code arrives
 * together with request fields read through WebInterface. The methods return a Vector on success
 * and null on failure, and they put the reason in the inherited strErrMsg, which the caller reads
 * back through getErrMsg. Every method builds its SQL by concatenation, so numeric references are
 * first checked with isIndex before they are appended. Entries point to attention, account,
 * charge-to, currency, activity and category rows, and detail lines point to entries, so deletes
 * and edits first check those links.
 */
package Accounting;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Extends ConstructSearch for its sort, condition and paged executeQuery helpers and for the
 * strErrMsg field, which this class only assigns and never declares.
 */
public class SOAManagement extends ConstructSearch 
{
	/**
	 * Passed as the size argument to the inherited paged executeQuery when entries are listed; it
	 * is public, so a caller can change it before listing.
	 */
	public int defSearchSize = 20;
	
	/**
	 * Clears any message left in the inherited error field, so getErrMsg returns null until a
	 * method fails.
	 */
	public SOAManagement()
	{
		strErrMsg = null;
	}
	/**
	 * Read this after a method returns null; a success does not reset it, so an older message can
	 * remain after a later call succeeds.
	 */
	public String  getErrMsg()
	{
		return strErrMsg;
	}

	/**
	 * Accepts an optional minus sign followed by one or more digits, e.g. "42" and "-7" pass while
	 * "", "4a" and null fail; only values that pass are concatenated unquoted into SQL.
	 */
	private static boolean isIndex(String strValue)
	{
		return strValue != null && strValue.matches("-?\\d+");
	}
	
	

	//AJAX helper functions
	public String ajaxLoadDetails(DBOperation dbOP, HttpServletRequest req)
	{
		String strSQLQuery = null;
		WebInterface WI    = new WebInterface(req);

		ResultSet rs       = null;

		// A missing ref becomes "0", and a non-numeric ref is also forced to "0", so the query
		// always gets a number and simply finds no account when the value is bad.
		String strRef          = WI.getStrValue(WI.fillTextValue("ref"),"0");
		if(!isIndex(strRef))
			strRef = "0";
		String strAccountNo    = null;
		String strBankCode = null;
		String strBankBranch  =null;

				
		//get here the account and bank details..
		strSQLQuery = new StringBuffer(" select account_no, bank_code, branch ").append(" from ac_sa_account ").
			          append(" join fa_bank_list on (ac_sa_account.bank_index = fa_bank_list.bank_index) ").
					  append(" where account_index = ").append(strRef).toString();
		try 
		{
			// The account_index is expected to match at most one row, so only the first row is
			// read; with no row the three fields stay null and the table is still built.
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) 
			{
				strAccountNo   = rs.getString(1);		
				strBankCode    = rs.getString(2);
				strBankBranch  = rs.getString(3);
			}
			// The result set is closed before the HTML is built, because the remaining work uses
			// only the copied strings.
			rs.close();
			
			StringBuffer strBuf = new StringBuffer();

			strBuf.append("<table width='100%' border='0' cellpadding='0' cellspacing='0' bgcolor='#FFFFFF'>");
			strBuf.append("<tr>");
			strBuf.append("<td height='25' width='3%'>&nbsp;</td>");
			strBuf.append("<td width='17%'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Account:</td>");
			strBuf.append("<td width='80%'>");
			strBuf.append(WI.getStrValue(strAccountNo));
			strBuf.append("</td>");
			strBuf.append("</tr>");
			strBuf.append("<tr>");
			strBuf.append("<td height='25' width='3%'>&nbsp;</td>");
			strBuf.append("<td width='17%'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Bank:</td>");
			strBuf.append("<td width='80%'>");
			// The branch is passed with " - " as its leading text and then used as the trailing
			// text of the bank code, so both show in one cell.
			strBuf.append(WI.getStrValue(strBankCode,"",WI.getStrValue(strBankBranch," - ","",""),""));
			strBuf.append("</td>");
			strBuf.append("</tr>");
			strBuf.append("</table>");

			// The returned fragment is a two-row table (Account, Bank) that the page inserts as
			// is; it holds no outer page markup.
			return strBuf.toString();
		}
		catch(SQLException sqlE) 
		{
			// Returns null instead of a partial table, so the caller must check for null and show
			// getErrMsg.
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}

	public String ajaxLoadAddress(DBOperation dbOP, HttpServletRequest req)
	{
		String strSQLQuery = null;
		WebInterface WI    = new WebInterface(req);
		
		// The same "0" fallback as ajaxLoadDetails keeps a bad ref from reaching the unquoted SQL.
		String strRef          = WI.getStrValue(WI.fillTextValue("ref"),"0");
		if(!isIndex(strRef))
			strRef = "0";
		strSQLQuery = new StringBuffer(" select address from ac_tun_invoice_chargeto ").
			          append(" where is_valid = 1 and chargeto_index = ").append(strRef).toString();
		// The query text variable is reused to hold the single address value that
		// getResultOfAQuery returns from column 0.
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);

		return WI.getStrValue(strSQLQuery);
	}

	public String ajaxLoadPosition(DBOperation dbOP, HttpServletRequest req)
	{
		String strSQLQuery = null;
		WebInterface WI    = new WebInterface(req);

		String strRef          = WI.getStrValue(WI.fillTextValue("ref"),"0");
		if(!isIndex(strRef))
			strRef = "0";
		strSQLQuery = new StringBuffer(" select position from ac_sa_attention_list ").
			          append(" where is_valid = 1 and attention_index = ").append(strRef).toString();
		// Position and department are fetched in two single-value queries on the same row, because
		// getResultOfAQuery returns one column.
		String strPosition = dbOP.getResultOfAQuery(strSQLQuery, 0);

		strSQLQuery = new StringBuffer(" select department from ac_sa_attention_list ").
			          append(" where is_valid = 1 and attention_index = ").append(strRef).toString();
		String strDepartment = dbOP.getResultOfAQuery(strSQLQuery, 0);
				
		// The department goes in with " (" and ")" as its surrounding text after the position, so
		// a row with a position and a department yields a single label.
		strPosition = new StringBuffer().append(WI.getStrValue(strPosition)).append(WI.getStrValue(strDepartment," (",")","")).toString();
		
		return WI.getStrValue(strPosition);
	}

	public String ajaxSearchSANumber(DBOperation dbOP, HttpServletRequest req)
	{
		String strSQLQuery = null;
		ResultSet rs       = null;
		WebInterface WI    = new WebInterface(req);
		
		// A "%" is appended to the typed text before it is prepared for SQL, so the LIKE is a
		// prefix match, e.g. typing "SA-1" also lists "SA-10" and "SA-12".
		String strSANumber = WI.getInsertValueForDB(new StringBuffer(WI.fillTextValue("sa_num")).append("%").toString(), true,null);
		// Only the exact value "1" turns on payment mode; any other value, including empty, lists
		// every valid entry.
		boolean bolIsForPayment = WI.fillTextValue("for_payment").equals("1");
		
		strSQLQuery = new StringBuffer(" select entry_index, sa_date, sa_number, currency_code, chargeto_code ").
						append(" from ac_sa_entry ").
						append(" join currency on (currency.currency_index = ac_sa_entry.currency_index) ").
						append(" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_sa_entry.customer_index) ").
						append(" left join( ").
						append("      select entry_index as EI, sum(amount) as sumAmount ").
						append("      from ac_sa_entry_detail where is_valid = 1 group by entry_index ").
						append(" ) as DT on (DT.EI = ac_sa_entry.entry_index) ").
						append(" where ac_sa_entry.is_valid = 1 and sa_number like ").append(strSANumber).toString();
			
			// In payment mode only entries whose summed valid detail amount is above zero and that
			// have no payment_index are offered; an entry with no detail lines has a null
			// sumAmount and is excluded.
			if(bolIsForPayment)
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and sumAmount is not null and sumAmount > 0 and payment_index is null ").toString();

			// The ORDER BY is appended last because the optional payment filter must stay inside
			// the WHERE clause.
			strSQLQuery = new StringBuffer(strSQLQuery).append(" order by sa_number desc ").toString();

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			StringBuffer strBuf = new StringBuffer();
			boolean bolWithResult = false;

			strBuf.append("<table width=100% cellspacing=0 cellpadding=0 border=0 class=thinborder bgcolor='#9DB6F4'>");

			while(rs.next())
			{
				bolWithResult = true;
				// Each row calls the page's updateSANumber with the entry index and the
				// JavaScript-escaped number; the number is HTML-escaped separately where it is
				// shown as text.
				strBuf.append(new StringBuffer("<tr onclick='updateSANumber(\"").append(rs.getString(1)).append("\",\"").
								append(ConversionTable.escapeJS(rs.getString(3))).append("\")'>").toString());
				
				// Payment mode shows number, currency code and charge-to code; otherwise it shows
				// number and SA date formatted as mm/dd/yyyy.
				if(bolIsForPayment)
				{
					strBuf.append("<td class='thinborder' width='40%'>");
					strBuf.append(ConversionTable.escapeHTML(rs.getString(3)));
					strBuf.append("</td>");
					strBuf.append("<td class='thinborder' width='30%'>");
					strBuf.append(rs.getString(4));
					strBuf.append("</td>");
					strBuf.append("<td class='thinborder' width='30%'>");
					strBuf.append(rs.getString(5));
					strBuf.append("</td>");
				}
				else
				{
					strBuf.append("<td class='thinborder' width='65%'>");
					strBuf.append(ConversionTable.escapeHTML(rs.getString(3)));
					strBuf.append("</td>");
					strBuf.append("<td class='thinborder' width='35%'>");
					strBuf.append(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
					strBuf.append("</td>");
				}

				strBuf.append("</tr>");
			}				
			rs.close();
			strBuf.append("</table>");
			
			// With no rows an empty string is returned rather than an empty table, so the page can
			// hide the dropdown; null is reserved for SQL errors.
			if(!bolWithResult)
				return "";
			
			return strBuf.toString();
		}
		catch(SQLException sqlE) 
		{
			sqlE.printStackTrace();
			strErrMsg = "Error in getting information.";
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	
	
	
	/**
	 * Manages the attention list, where each row holds a name, a position and a department. Views
	 * return four Strings per row (index, name, position, department); add, edit and delete return
	 * an empty Vector on success.
	 */
	public Vector operateOnSOAAttentionList(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		// The user index stored in the session is written into created_by and last_mod_by; without
		// it nothing is done.
		String strAuthID       = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI    = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector    vRetResult = new Vector();
		
		String strInfoIndex = WI.fillTextValue("info_index");
		// Delete, edit and view-one all need info_index, and it must be numeric because it is
		// appended unquoted; add and view-all ignore it.
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction ==2 || iAction == 3))
		{
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
	
		if((iAction == 0 || iAction ==2 || iAction == 3) && !isIndex(strInfoIndex))
		{
			strErrMsg = "Invalid reference index. Please try again.";
			return null;
		}

		// A person still referenced by a valid SOA entry or by a valid ac_tun_dc_dtls row cannot
		// be removed; either check alone is enough to block the delete.
		if(iAction == 0)// deleteing info..
		{
			try
			{
				strSQLQuery = new StringBuffer(" select entry_index from ac_sa_entry where is_valid = 1 and attention_index = ").append(strInfoIndex).toString();
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
				{
					strErrMsg = "Cannot delete personnel. Information already in use.";
					return null;	
				
				}
				
				strSQLQuery = new StringBuffer(" select dc_dtls_index from ac_tun_dc_dtls where is_valid = 1 and attention_index = ").append(strInfoIndex).toString();
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
				{
					strErrMsg = "Cannot delete personnel. Information already in use.";
					return null;	
				
				}

				// Deletion is soft: is_valid is set to 0 and the row stays, so the validity
				// filters used elsewhere hide it.
				strSQLQuery = new StringBuffer(" update ac_sa_attention_list set is_valid = 0, ").
							  append(" last_mod_date = '").append(WI.getTodaysDate()).append("', ").
							  append(" last_mod_by = ").append(strAuthID).
							  append(" where attention_index = ").append(strInfoIndex).toString();

				// executeUpdateWithTrans reports failure as -1; throwing here routes it through
				// the same catch that sets the error message.
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			// An empty Vector signals success, so callers must test for null rather than for
			// emptiness.
			return new Vector();
		}

		// Action 3 narrows to one index while action 4 lists all valid rows; both sort by name,
		// and an empty result is reported as an error.
		if((iAction == 3 || iAction == 4))// viewing info..
		{
			strSQLQuery = " select attention_index, attention_name, position, department "+
						  " from ac_sa_attention_list where is_valid = 1 ";
			if(iAction == 3)
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and attention_index = ").append(strInfoIndex).toString();
			
			strSQLQuery = new StringBuffer(strSQLQuery).append(" order by attention_name ").toString();

			try
			{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next())
				{
					vRetResult.addElement(rs.getString(1));		
					vRetResult.addElement(rs.getString(2));		
					vRetResult.addElement(rs.getString(3));		
					vRetResult.addElement(rs.getString(4));		
				}
				rs.close();
				if(vRetResult.size() != 0)
					return vRetResult;
				else
					strErrMsg = "Error in getting attention information.";
			}
			catch(SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return null;
		}
		
		// preparing SQL and validity checking..
		String strName = WI.fillTextValue("name");
		// Name and position are required and department is optional; each is checked before it is
		// prepared for SQL, because the length test needs the raw input.
		if(strName.length() == 0)
		{
			strErrMsg = "Please provide name.";
			return null;
		}
		
		strName = WI.getInsertValueForDB(strName, true, null);

		String strPosition = WI.fillTextValue("position");
		if(strPosition.length() == 0)
		{
			strErrMsg = "Please provide position.";
			return null;
		}

		strPosition = WI.getInsertValueForDB(strPosition, true, null);
		String strDepartment = WI.getInsertValueForDB(WI.fillTextValue("department"), true, null);
		

		// check if existing.
		strSQLQuery = new StringBuffer(" select attention_index from ac_sa_attention_list where is_valid = 1 and attention_name = ").append(strName).toString();
		// On edit the row's own index is excluded, so saving a row without renaming it does not
		// trip the duplicate-name check.
		if(iAction == 2)
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and attention_index <> ").append(strInfoIndex).toString();
		
		// A non-null first value means another valid row already has this name, e.g. adding a
		// second person with the same name is rejected.
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
		{
			strErrMsg = "Personnel already exists.";
			return null;
		}

		try
		{
			// Only action 1 inserts; every other action code that reaches this point updates the
			// row named by info_index.
			if(iAction == 1)//add.
				strSQLQuery = new StringBuffer(" insert into ac_sa_attention_list (attention_name, position, department, create_date, created_by) ").
								append(" values (").append(strName).append(", ").append(strPosition).append(", ").append(strDepartment).
								append(", '").append(WI.getTodaysDate()).append("', ").append(strAuthID).append(") ").toString();
			else
				strSQLQuery = new StringBuffer(" update ac_sa_attention_list set attention_name = ").append(strName).
								append(", position = ").append(strPosition).append(", department = ").append(strDepartment).
								append(", last_mod_by = ").append(strAuthID).append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ").
								append(" where attention_index = ").append(strInfoIndex).toString();

			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
				throw new SQLException();

		}
		catch(SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		// Add and edit both return an empty Vector; the new row's index is not returned, so a
		// caller that needs it must reload the list.
		return new Vector();
	}




	/**
	 * Manages bank accounts, each linked to a bank in fa_bank_list. The view rows have seven
	 * Strings each: index, account name, account number, bank index, bank name, bank code and
	 * branch.
	 */
	public Vector operateOnSOAAccounts(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		String strAuthID       = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI    = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector    vRetResult = new Vector();
		
		String strInfoIndex = WI.fillTextValue("info_index");
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction ==2 || iAction == 3))
		{
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
	
		if((iAction == 0 || iAction ==2 || iAction == 3) && !isIndex(strInfoIndex))
		{
			strErrMsg = "Invalid reference index. Please try again.";
			return null;
		}

		if(iAction == 0)// deleteing info..
		{
			try
			{
				// An account used by any valid SOA entry cannot be deleted; otherwise the row is
				// soft-deleted the same way as attention rows.
				strSQLQuery = new StringBuffer(" select entry_index from ac_sa_entry where is_valid = 1 and account_index = ").append(strInfoIndex).toString();
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
				{
					strErrMsg = "Cannot delete account. Account information already in use.";
					return null;	
				
				}
				
				strSQLQuery = new StringBuffer(" update ac_sa_account set is_valid = 0, ").
							  append(" last_mod_date = '").append(WI.getTodaysDate()).append("', ").
							  append(" last_mod_by = ").append(strAuthID).
							  append(" where account_index = ").append(strInfoIndex).toString();

				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}

		if((iAction == 3 || iAction == 4))// viewing info..
		{
			// The inner join to fa_bank_list drops accounts whose bank row is missing, so they do
			// not appear in either view.
			strSQLQuery = " select account_index, account_name, account_no, ac_sa_account.bank_index, bank_name, bank_code, branch "+
						  " from ac_sa_account "+
						  " join fa_bank_list on (fa_bank_list.bank_index = ac_sa_account.bank_index) "+
						  " where ac_sa_account.is_valid = 1 ";
			if(iAction == 3)
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and account_index = ").append(strInfoIndex).toString();
			
			strSQLQuery = new StringBuffer(strSQLQuery).append(" order by account_name ").toString();

			try
			{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next())
				{
					vRetResult.addElement(rs.getString(1));		
					vRetResult.addElement(rs.getString(2));		
					vRetResult.addElement(rs.getString(3));		
					vRetResult.addElement(rs.getString(4));		
					vRetResult.addElement(rs.getString(5));		
					vRetResult.addElement(rs.getString(6));		
					vRetResult.addElement(rs.getString(7));		
				}
				rs.close();
				if(vRetResult.size() != 0)
					return vRetResult;
				else
					strErrMsg = "Error in getting account information.";
			}
			catch(SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return null;
		}
		
		
		// preparing SQL and validity checking..
		String strAccountName = WI.fillTextValue("account_name");
		if(strAccountName.length() == 0)
		{
			strErrMsg = "Please provide account name.";
			return null;
		}
		
		strAccountName = WI.getInsertValueForDB(strAccountName, true, null);

		String strAccountNo = WI.fillTextValue("account_no");
		if(strAccountNo.length() == 0)
		{
			strErrMsg = "Please provide account no.";
			return null;
		}

		strAccountNo = WI.getInsertValueForDB(strAccountNo, true, null);
		// The bank arrives as an index and must be numeric, because it is both compared and stored
		// unquoted.
		String strBank = WI.fillTextValue("bank");
		if(strBank.length() == 0)
		{
			strErrMsg = "Please provide bank information.";
			return null;
		}
		if(!isIndex(strBank))
		{
			strErrMsg = "Invalid bank information. Please try again.";
			return null;
		}

		// check if existing.
		strSQLQuery = new StringBuffer(" select account_index from ac_sa_account ").
					  append(" where is_valid = 1 and account_no = ").append(strAccountNo).
					  append(" and bank_index = ").append(strBank).toString();
		// Uniqueness is per account number and bank together, so the same number at two different
		// banks is allowed; on edit the row's own index is excluded.
		if(iAction == 2)
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and account_index <> ").append(strInfoIndex).toString();
		
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
		{
			strErrMsg = "Account information already exists.";
			return null;
		}

		try
		{
			// The insert records the creator and the date; the update records last_mod_by and
			// last_mod_date instead and leaves the creation fields as they are.
			if(iAction == 1)//add.
				strSQLQuery = new StringBuffer(" insert into ac_sa_account (account_name, account_no, bank_index, create_date, created_by) ").
								append(" values (").append(strAccountName).append(", ").append(strAccountNo).
								append(", ").append(strBank).append(", '").append(WI.getTodaysDate()).append("', ").
								append(strAuthID).append(") ").toString();
			else
				strSQLQuery = new StringBuffer(" update ac_sa_account set account_name = ").append(strAccountName).
								append(", account_no = ").append(strAccountNo).append(", bank_index = ").append(strBank).
								append(", last_mod_by = ").append(strAuthID).append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ").
								append(" where account_index = ").append(strInfoIndex).toString();

			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
				throw new SQLException();

		}
		catch(SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		return new Vector();
	}


	/**
	 * Manages SOA header entries. The list views run through the inherited sorting, filtering and
	 * paging helpers, and add and edit check that every reference field is numeric and that the SA
	 * number is unique among valid entries.
	 */
	public Vector operateOnSOAEntry(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		String strAuthID       = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI    = new WebInterface(req);
		String strSQLQuery = null;
		Vector    vRetResult = new Vector();

		
		// An empty or "0" jump-to value becomes "1", and a single-entry view (action 3) always
		// uses "1", because it can return at most one row.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if(strJumpTo.equals("0") || iAction == 3)
			strJumpTo = "1";

		String strInfoIndex = WI.fillTextValue("info_index");
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction ==2 || iAction == 3))
		{
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
	
		if((iAction == 0 || iAction ==2 || iAction == 3) && !isIndex(strInfoIndex))
		{
			strErrMsg = "Invalid reference index. Please try again.";
			return null;
		}

		if(iAction == 0)// deleteing info..
		{
			try
			{
				// An entry that still has any valid detail line cannot be deleted; those lines
				// must be removed through operateOnSOADetails first.
				strSQLQuery = new StringBuffer(" select detail_index from ac_sa_entry_detail where is_valid = 1 ").
				              append(" and entry_index = ").append(strInfoIndex).toString();
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
				{
					strErrMsg = "Cannot delete SOA entry. Information already in use.";
					return null;	
				
				}
				
				strSQLQuery = new StringBuffer(" update ac_sa_entry set is_valid = 0, ").
							  append(" last_mod_date = '").append(WI.getTodaysDate()).append("', ").
							  append(" last_mod_by = ").append(strAuthID).
							  append(" where entry_index = ").append(strInfoIndex).toString();
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}

		// Sorting and the optional SA-number filter come from request fields through the inherited
		// ConstructSearch helpers.
		if((iAction == 3 || iAction == 4) )// viewing info..
		{		
			String strSortCon = null;
			String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2")};
			String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"),WI.fillTextValue("sort_by2_con")};
			strSortCon = super.constructSortByCondition(astrSortByFieldName,astrAscDesc);
			// When no sort fields are chosen, the list defaults to newest SA date first.
			if(strSortCon.length() == 0)
				strSortCon = " order by sa_date desc ";

			//construct associated search conditions.
			String strCon    = null;// preparing condition.
			String[] astrFieldName = {"sa_number"};
			
			// Single quotes are doubled before the filter value is passed into the condition
			// builder, e.g. O'Neil becomes O''Neil.
			String[] astrFieldValue = {ConversionTable.replaceString(WI.fillTextValue("soa_num"),"'","''")};
			String[] astrCon        = {WI.fillTextValue("soa_num_con")};
			boolean[]  abolIsString = {true};
			strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
			// A null condition means the builder rejected the filter; null is returned here
			// without this method setting strErrMsg.
			if(strCon == null)// error.
				return null;

			strSQLQuery = " select entry_index, sa_number, sa_date, type_index, department, customer_index, "+
						   " chargeto_code, ac_sa_entry.attention_index, attention_name, position, ac_sa_entry.account_index, "+
						   " account_name, account_no, ac_sa_entry.currency_index, currency_name, currency_code, "+
						   " ac_sa_entry.activity_index, activity_name, activity_code, ac_sa_entry.catg_index, catg_name, catg_code, "+
						   " ac_tun_invoice_chargeto.address, bank_code, branch, sumAmount, payment_index "+
						   " from ac_sa_entry "+
						   " join ac_sa_attention_list on (ac_sa_attention_list.attention_index = ac_sa_entry.attention_index) "+
						   " join ac_sa_account on (ac_sa_account.account_index = ac_sa_entry.account_index) "+
						   " join fa_bank_list on (fa_bank_list.bank_index = ac_sa_account.bank_index) "+
						   " join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_sa_entry.customer_index) "+
						   " join currency on (currency.currency_index = ac_sa_entry.currency_index) "+
						   " join ac_tun_sales_activity on (ac_tun_sales_activity.activity_index = ac_sa_entry.activity_index) "+
						   " join ac_tun_invoice_catg on (ac_tun_invoice_catg.catg_index = ac_sa_entry.catg_index) "+
						   " left join( "+
						   "      select entry_index as EI, sum(amount) as sumAmount "+
						   "      from ac_sa_entry_detail "+
						   "      where is_valid = 1 "+
						   "      group by entry_index "+
						   " ) as DT on (DT.EI = ac_sa_entry.entry_index) "+
						   " where ac_sa_entry.is_valid = 1 ";

			if(iAction == 3)
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and entry_index = ").append(strInfoIndex).toString();
			
			// The search condition and the sort clause are appended after the optional entry_index
			// filter, so the WHERE clause stays intact before the ORDER BY.
			strSQLQuery = new StringBuffer(strSQLQuery).append(strCon).append(strSortCon).toString();

			// Column 3 of the select is sa_date, so it is marked for date handling in the helper.
			int[] aDate = {3};
			try
			{
				// 27 is the number of columns in the select above, so each entry takes 27
				// consecutive elements in the returned Vector; jumpto and defSearchSize are passed
				// along with it.
				vRetResult = executeQuery(strSQLQuery,27,dbOP,strJumpTo,defSearchSize,aDate);
				if(vRetResult != null && vRetResult.size() != 0)
					return vRetResult;
				else
					strErrMsg = "No result found.";
			}
			catch(SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return null;
		}		

		// preparing SQL and validity checking..
		String strSANumber = WI.fillTextValue("sa_num");
		if(strSANumber.length() == 0)
		{
			strErrMsg = "Please provide SA number.";
			return null;
		}		

		strSANumber = WI.getInsertValueForDB(strSANumber, true, null);

		// The date must be present and must convert; a null from the converter means it could not
		// be read as mm/dd/yyyy.
		String strSADate = WI.fillTextValue("sa_date");
		if(strSADate.length() == 0)
		{
			strErrMsg = "Please provide SA date date.";
			return null;
		}		

		strSADate = ConversionTable.convertTOSQLDateFormat(strSADate, false);
		if(strSADate == null)
		{
			strErrMsg = "Please enter SA date in mm/dd/yyyy format.";
			return null;
		}		

		// The converted date goes through getInsertValueForDB and is then appended with no quotes
		// added here, like the SA number.
		strSADate = WI.getInsertValueForDB(strSADate, true, null);

		String strType = WI.fillTextValue("sa_type");
		if(strType.length() == 0)
		{
			strErrMsg = "Please provide SA type.";
			return null;
		}		
		
		String strCatgIndex = WI.fillTextValue("catg_index");
		if(strCatgIndex.length() == 0)
		{
			strErrMsg = "Please provide sales category information.";
			return null;
		}		
		
		String strActivity = WI.fillTextValue("activity_index");
		if(strActivity.length() == 0)
		{
			strErrMsg = "Please provide sales activity information.";
			return null;
		}		
		
		String strChargeTo = WI.fillTextValue("charge_to");
		if(strChargeTo.length() == 0)
		{
			strErrMsg = "Please provide charge to information.";
			return null;
		}		
		
		String strAttention = WI.fillTextValue("attention");
		if(strAttention.length() == 0)
		{
			strErrMsg = "Please provide attention information.";
			return null;
		}		

		String strAccount = WI.fillTextValue("account");
		if(strAccount.length() == 0)
		{
			strErrMsg = "Please provide account information.";
			return null;
		}		

		String strCurrency = WI.fillTextValue("currency");
		if(strCurrency.length() == 0)
		{
			strErrMsg = "Please provide currency_information.";
			return null;
		}

		// All seven references are checked together after the presence checks, so an empty field
		// gets its own message while a non-numeric one gets this shared message.
		if(!isIndex(strType) || !isIndex(strCatgIndex) || !isIndex(strActivity) || !isIndex(strChargeTo) ||
		   !isIndex(strAttention) || !isIndex(strAccount) || !isIndex(strCurrency))
		{
			strErrMsg = "Invalid reference information. Please try again.";
			return null;
		}		

		

		// check if existing.
		strSQLQuery = new StringBuffer(" select entry_index from ac_sa_entry where is_valid = 1 and sa_number = ").append(strSANumber).toString();
		// On edit the entry's own index is excluded, so resaving an entry with its current number
		// passes the uniqueness check.
		if(iAction == 2)
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and entry_index <> ").append(strInfoIndex).toString();
		
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
		{
			strErrMsg = "SOA information already exists.";
			return null;
		}

		try
		{
			// The column list and value list must stay in the same order: number, date, type,
			// customer (charge-to), category, activity, attention, account, currency, creator and
			// date.
			if(iAction == 1)//add.
				strSQLQuery = new StringBuffer(" insert into ac_sa_entry (sa_number, sa_date, type_index, customer_index, ").
								append("catg_index, ").
								append(" activity_index, attention_index, account_index, currency_index, created_by, create_date) ").
								append(" values (").append(strSANumber).append(", ").append(strSADate).append(", ").append(strType).append(", ").
								append(strChargeTo).append(", ").append(strCatgIndex).append(", ").
								append(strActivity).append(", ").append(strAttention).append(", ").append(strAccount).append(", ").
								append(strCurrency).append(", ").append(strAuthID).append(", '").
								append(WI.getTodaysDate()).append("') ").toString();
			else
				strSQLQuery = new StringBuffer(" update ac_sa_entry set sa_number = ").append(strSANumber).
								append(", sa_date = ").append(strSADate).append(", type_index = ").append(strType).
								append(", catg_index = ").append(strCatgIndex).append(", activity_index = ").append(strActivity).
								append(", customer_index = ").append(strChargeTo).append(", attention_index = ").append(strAttention).
								append(", account_index = ").append(strAccount).append(", currency_index = ").append(strCurrency).
								append(", last_mod_by = ").append(strAuthID).append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ").
								append(" where entry_index = ").append(strInfoIndex).toString();

			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
				throw new SQLException();

		}
		catch(SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		return new Vector();
	}



	/**
	 * Loads one valid entry by its SA number into a flat Vector of 31 values: the first five are
	 * the entry index, the number, the formatted date, the type index and the type label. Then
	 * come select columns 6 to 30 in order, and the department comes last.
	 */
	public Vector getSOAInformation(DBOperation dbOP, HttpServletRequest req)
	{
		if(req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI    = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector    vRetResult = new Vector();

		// The label is looked up with type_index as the array index, e.g. 2 gives "Technical
		// Support Fee", and 0 gives an empty label.
		String[] strType = {"","Salary","Technical Support Fee","Preparation Loan"};

		String strSANum = WI.fillTextValue("sa_num");
		if(strSANum.length() == 0)
		{
			strErrMsg = "Please provice S/A number.";
			return null;
		}
		
		strSANum = WI.getInsertValueForDB(strSANum, true, null);		

		strSQLQuery = new StringBuffer(" select entry_index from ac_sa_entry ").
					  append(" where is_valid = 1 and sa_number = ").append(strSANum).toString();
		// The plain existence check runs first so that an unknown number gets a clear message
		// before the large join is run.
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null)
		{
			strErrMsg = "S/A number does not exist.";
			return null;					  				
		}

		
		// Column 17 is the summed valid detail amount under the alias amount, and it is null when
		// the entry has no lines; column 15 is the charge-to address and column 30 is the bank
		// address.
		strSQLQuery = new StringBuffer(" select entry_index, sa_number, sa_date, type_index, department, ").
		              append(" customer_index, chargeto_code, ac_sa_entry.attention_index, attention_name, ").
					  append(" position, ac_sa_entry.account_index, account_name, account_no, chargeto_name, ac_tun_invoice_chargeto.address, ").
					  append(" payment_index, amount, ac_sa_entry.currency_index, currency_code, is_local, ").
					  append(" ac_sa_entry.activity_index, activity_name, activity_code, ac_sa_entry.catg_index, catg_code, catg_name, ").
					  append(" currency_name, bank_code, branch, fa_bank_list.address ").
		              append(" from ac_sa_entry ").
					  append(" join ac_sa_attention_list on (ac_sa_attention_list.attention_index = ac_sa_entry.attention_index) ").
					  append(" join ac_sa_account on (ac_sa_account.account_index = ac_sa_entry.account_index) ").
					  append(" join ac_tun_invoice_chargeto on (ac_tun_invoice_chargeto.chargeto_index = ac_sa_entry.customer_index) ").
					  append(" join currency on (ac_sa_entry.currency_index = currency.currency_index) ").
					  append(" join ac_tun_sales_activity on (ac_tun_sales_activity.activity_index = ac_sa_entry.activity_index) ").
					  append(" join ac_tun_invoice_catg on (ac_tun_invoice_catg.catg_index = ac_sa_entry.catg_index) ").  
					  append(" join fa_bank_list on (fa_bank_list.bank_index = ac_sa_account.bank_index) ").
					  append(" left join ( ").
					  append("      select entry_index as EntryIndex, sum(amount) as amount ").
					  append("      from ac_sa_entry_detail where is_valid = 1 group by entry_index ").
					  append(" ) as DT on DT.EntryIndex = entry_index ").
					  append(" where ac_sa_entry.is_valid = 1 ").
					  append(" and sa_number = ").append(strSANum).toString();	

		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			// The SA number is unique among valid entries, so at most the first row is read.
			if(rs.next())
			{
				vRetResult.addElement(rs.getString(1));// entry_index.		
				vRetResult.addElement(rs.getString(2));// sa_number		
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));// sa_date		
				vRetResult.addElement(rs.getString(4));// type_index			
				// getInt reads the same type_index column again, this time to pick the label.
				vRetResult.addElement(strType[rs.getInt(4)]);// type (string)
				vRetResult.addElement(rs.getString(6));				
				vRetResult.addElement(rs.getString(7));	
				vRetResult.addElement(rs.getString(8));	
				vRetResult.addElement(rs.getString(9));	
				vRetResult.addElement(rs.getString(10));	
				vRetResult.addElement(rs.getString(11));	
				vRetResult.addElement(rs.getString(12));	
				vRetResult.addElement(rs.getString(13));	
				vRetResult.addElement(rs.getString(14));	
				vRetResult.addElement(rs.getString(15));	
				vRetResult.addElement(rs.getString(16));	
				vRetResult.addElement(rs.getString(17));	
				vRetResult.addElement(rs.getString(18));	
				vRetResult.addElement(rs.getString(19));	
				vRetResult.addElement(rs.getString(20));	
				vRetResult.addElement(rs.getString(21));	
				vRetResult.addElement(rs.getString(22));	
				vRetResult.addElement(rs.getString(23));	
				vRetResult.addElement(rs.getString(24));	
				vRetResult.addElement(rs.getString(25));	
				vRetResult.addElement(rs.getString(26));	
				vRetResult.addElement(rs.getString(27));	
				vRetResult.addElement(rs.getString(28));	
				vRetResult.addElement(rs.getString(29));	
				vRetResult.addElement(rs.getString(30));	
				// Department (column 5) is added last, so it sits at position 30 and not at
				// position 4, where the type label is; callers index by these positions.
				vRetResult.addElement(rs.getString(5));// department	
				
				
			}
			rs.close();
			// An empty result here means the joins dropped the entry, e.g. a missing linked row,
			// and the same not-found message is used.
			if(vRetResult.size() != 0)
				return vRetResult;
			else
				strErrMsg = "S/A number does not exist.";
		}
		catch(SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return null;		

	}


	/**
	 * Manages the per-employee amount lines of one SOA entry, with the parent given by
	 * entry_index. Edit, delete and single view are refused once the parent entry has a
	 * payment_index. Each employee may appear only once per entry.
	 */
	public Vector operateOnSOADetails(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		String strAuthID       = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		
		WebInterface WI    = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector    vRetResult = new Vector();
	
		// check for SOA entry first.
		String strEntryIndex = WI.fillTextValue("entry_index");
		// The parent entry index is required and must be numeric for every action, including add.
		if(!isIndex(strEntryIndex))
		{
			strErrMsg = "SOA reference not found. Please try again.";
			return null;			
		}

		
		String strInfoIndex = WI.fillTextValue("info_index");
		// These three actions act on an existing detail row, so info_index is validated and the
		// payment check runs before any of them.
		if(iAction == 0 || iAction ==2 || iAction == 3) // edit, delete, view detail.
		{
			if(strInfoIndex.length() == 0)
			{
				strErrMsg = "Reference index is missing. Please try again.";
				return null;
			}
			if(!isIndex(strInfoIndex))
			{
				strErrMsg = "Invalid reference index. Please try again.";
				return null;
			}
			// prevent operation if payment exists already.
			strSQLQuery = new StringBuffer(" select payment_index from ac_sa_entry_detail ").
			              append(" join ac_sa_entry on (ac_sa_entry_detail.entry_index = ac_sa_entry.entry_index) ").
						  append(" where detail_index = ").append(strInfoIndex).toString();
			// A non-null payment_index on the parent entry blocks the action, so after payment
			// even viewing one detail line through this method returns null.
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
			{
				strErrMsg = "Operation not allowed. SOA payment already exists.";
				return null;
			}
		}
		
		if(iAction == 0)// deleteing info..
		{
			try
			{
				// The delete is soft; because the entry's total is summed only over valid lines,
				// the line stops counting toward sumAmount at once.
				strSQLQuery = new StringBuffer(" update ac_sa_entry_detail set is_valid = 0 , last_mod_by = ").append(strAuthID).
							  append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ").
							  append(" where detail_index = ").append(strInfoIndex).toString();
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}

		// Returns four values per row: the detail index, the ID number, the formatted name and the
		// amount; the filter on both indexes yields at most one row.
		if(iAction == 3)// viewing info..
		{
			strSQLQuery = new StringBuffer(" select detail_index, id_number, fname, mname, lname, amount ").
			              append(" from ac_sa_entry_detail ").
						  append(" join user_table on (user_table.user_index = ac_sa_entry_detail.user_index) ").
						  append(" where ac_sa_entry_detail.is_valid = 1 and entry_index = ").append(strEntryIndex).
						  append(" and detail_index = ").append(strInfoIndex).
						  append(" order by lname, fname, mname ").toString();
			
			try
			{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next())
				{
					vRetResult.addElement(rs.getString(1));		
					vRetResult.addElement(rs.getString(2));		
					// formatName combines first, middle and last name using format code 4.
					vRetResult.addElement(WebInterface.formatName(rs.getString(3), rs.getString(4), rs.getString(5), 4));		
					vRetResult.addElement(rs.getString(6));		
				}
				rs.close();
				if(vRetResult.size() != 0)
					return vRetResult;
				else
					strErrMsg = "No result found.";
			}
			catch(SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return null;
		
		}

		// preparing SQL and validity checking
		String strUserIndex = WI.fillTextValue("emp_id");
		if(strUserIndex.length() == 0)
		{
			strErrMsg = "Please provide employee id.";
			return null;			
		}
		
		// The typed employee ID is translated to the internal user index; null means it is unknown
		// or invalidated.
		strUserIndex = dbOP.mapUIDToUIndex(strUserIndex);
		if(strUserIndex == null)
		{
			strErrMsg = "ID does not exist or is invalidated.";
			return null;						
		}
		
		String strAmount = WI.fillTextValue("amount");
		if(strAmount.length() == 0)
		{
			strErrMsg = "Please provide amount.";
			return null;						
		}
		
		try
		{
			// The amount must parse and be above zero, e.g. "0" and "abc" are both rejected while
			// "12.50" passes and is stored as typed.
			if(Double.parseDouble(strAmount) <= 0d)
			{
				strErrMsg = "Please provide valid value for amount.";
				return null;						
			
			}
		}
		catch(NumberFormatException nfe)
		{
			strErrMsg = "Please provide valid value for amount.";
			return null;						
		}
		

		// check existence of value.
		strSQLQuery = new StringBuffer(" select detail_index from ac_sa_entry_detail where is_valid = 1 ").
                      append(" and entry_index = ").append(strEntryIndex).
					  append(" and user_index = ").append(strUserIndex).toString();
		if(iAction == 2)
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and detail_index <> ").append(strInfoIndex).toString();

		// A non-null result means the employee already has a valid line on this entry, or on edit
		// a line other than the one being changed.
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
		{
			strErrMsg = "User already exists.";
			return null;
		}
		
		try
		{
			// Only action 1 inserts; on update the line stays on its original entry, and only
			// user, amount and the modification fields change.
			if(iAction == 1)// add.
				strSQLQuery = new StringBuffer(" insert into ac_sa_entry_detail (entry_index, user_index, amount, created_by, create_date) ").
							  append(" values (").append(strEntryIndex).append(", ").append(strUserIndex).append(", ").append(strAmount).append(", ").
							  append(strAuthID).append(", '").append(WI.getTodaysDate()).append("') ").toString();
			else
				strSQLQuery = new StringBuffer(" update ac_sa_entry_detail set user_index = ").append(strUserIndex).append(", ").
				              append(" amount = ").append(strAmount).append(", ").
							  append(" last_mod_by = ").append(strAuthID).append(", ").
							  append(" last_mod_date = '").append(WI.getTodaysDate()).append("' ").	
							  append(" where detail_index = ").append(strInfoIndex).toString();


			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
				throw new SQLException();


		}
		catch(SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return new Vector();

	}







	/**
	 * Resolves the SA number to its valid entry_index and then uses the overload, so both entry
	 * points return the same layout.
	 */
	public Vector getSOADetails(DBOperation dbOP, HttpServletRequest req)
	{
		String strAuthID       = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI    = new WebInterface(req);	
		
	
		// check for SOA entry first.
		String strSANum = WI.fillTextValue("sa_num");
		if(strSANum.length() == 0)
		{
			strErrMsg = "SOA reference not found. Please try again.";
			return null;			
		}
		
		strSANum = WI.getInsertValueForDB(strSANum, true, null);
				
		String strEntryIndex = new StringBuffer(" select entry_index from ac_sa_entry where is_valid = 1 and sa_number = ").append(strSANum).toString();
		// When no valid entry has this number, the lookup gives null and the overload's isIndex
		// check turns it into "SOA reference not found".
		strEntryIndex = dbOP.getResultOfAQuery(strEntryIndex, 0);
		return getSOADetails(dbOP, req, strEntryIndex);
	}



	/**
	 * Lists the valid detail lines of one entry as seven values per row: the detail index, the ID
	 * number, the formatted name, the amount and the entry's currency index, name and code.
	 */
	public Vector getSOADetails(DBOperation dbOP, HttpServletRequest req, String strEntryIndex)
	{
		String strAuthID       = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector    vRetResult = new Vector();
		// This check guards the unquoted SQL below and also catches the null passed in when the SA
		// number lookup found nothing.
		if(!isIndex(strEntryIndex))
		{
			strErrMsg = "SOA reference not found. Please try again.";
			return null;			
		}
		// The currency comes from the parent entry, so every row repeats the same three currency
		// values; rows are ordered by last, first and middle name.
		strSQLQuery = new StringBuffer(" select detail_index, id_number, fname, mname, lname, amount, ").
		              append(" ac_sa_entry.currency_index, currency_name, currency_code ").
		              append(" from ac_sa_entry_detail ").
		              append(" join user_table on (user_table.user_index = ac_sa_entry_detail.user_index) ").
					  append(" join ac_sa_entry on (ac_sa_entry.entry_index = ac_sa_entry_detail.entry_index) ").
					  append(" join currency on (ac_sa_entry.currency_index = currency.currency_index) ").
					  append(" where ac_sa_entry_detail.is_valid = 1 and ac_sa_entry_detail.entry_index = ").append(strEntryIndex).
				      append(" order by lname, fname, mname ").toString();
				
		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			// The values are added seven per row in a fixed order, so a caller steps through the
			// Vector in sevens.
			while(rs.next())
			{
				vRetResult.addElement(rs.getString(1));// detail_index		
				vRetResult.addElement(rs.getString(2));// id_number		
				vRetResult.addElement(WebInterface.formatName(rs.getString(3), rs.getString(4), rs.getString(5), 4));// user name		
				vRetResult.addElement(rs.getString(6));// amount	
				vRetResult.addElement(rs.getString(7));// currency index
				vRetResult.addElement(rs.getString(8));// currency name
				vRetResult.addElement(rs.getString(9));// currency code
			}
			rs.close();
			if(vRetResult.size() != 0)
				return vRetResult;
			else
				strErrMsg = "No result found.";
		}
		catch(SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return null;
	}
	

}
