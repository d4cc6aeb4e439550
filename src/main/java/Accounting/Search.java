/*
 * Turns search-form request parameters into SQL for three accounting lookups: chart-of-accounts
 * entries, journal vouchers, and disbursement vouchers. Each method reads the request stored by
 * the constructor and validates the input. It then appends filters to a where fragment started by
 * the inherited constructCondition and passes the final query to the inherited executeQuery, which
 * returns rows as a Vector. The voucher searches first copy rows into a uniquely named temporary
 * table, optionally adding cancelled vouchers marked by is_valid_ 0, then query that table and
 * drop it. Any failure returns null and leaves a message in strErrMsg for getErrMsg.
 */
package Accounting;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class Search extends ConstructSearch{
	/**
	 * Page size passed to executeQuery. It is a public instance field, and searchJV and searchCD
	 * overwrite it with 0, so a later searchCOA on the same object also runs with 0.
	 */
	public int defSearchSize = 15;
	
	/**
	 * The request is kept in the inherited req field; every search method reads its form
	 * parameters from it through a fresh WebInterface.
	 */
	public Search(HttpServletRequest req){
		super.req = req;
	}
	/**
	 * Holds the reason for the last null result from a search method; callers test the returned
	 * Vector for null first, then read this.
	 */
	public String getErrMsg(){
		return strErrMsg;
	}
	
	/**
	 * Searches valid chart-of-accounts rows by category, account name and account code, returning
	 * seven columns per row, or null with strErrMsg set when input is blank or bad, nothing
	 * matches, or the query fails.
	 */
	public Vector searchCOA(DBOperation dbOP){
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strJumpTo  = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		// A jumpto of 0 or missing means the first page. When print_pg is 1 the page size drops to
		// 0 and the first page is forced.
		if(WI.fillTextValue("print_pg").compareTo("1") == 0){ 
			defSearchSize = 0;
			strJumpTo = "1";
		}
		if(strJumpTo.compareTo("0") == 0) 
			strJumpTo = "1";
		
		String strSQLQuery = null;
		String strCon = null;
		
		String strAccountCode = WI.fillTextValue("ac_code");
		// At least one of category, code or name must be given; an empty form is rejected before
		// any query runs.
		if(WI.fillTextValue("ac_coa_cf").length() == 0 && strAccountCode.length() == 0 && WI.fillTextValue("ac_name").length() == 0){
			strErrMsg = "All fields are blank. Please provide atleast one infomation for search.";
			return null;
		}
				
		String[] astrFieldName  = {"AC_COA_CF.COA_CF", "ACCOUNT_NAME"};
		String[] astrFieldValue = {WI.fillTextValue("ac_coa_cf"), WI.fillTextValue("ac_name")};
		// The category is compared with = as a number, while the name uses whatever operator the
		// form sent in acc_name_con.
		String[] astrCon  = {"=",             WI.fillTextValue("acc_name_con")};
		boolean[] abolIsString = {false,true};
		// A null condition ends the search here; otherwise the fragment is appended after is_valid
		// = 1.
		strCon = constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		if(strCon == null)
			return null;
		
		if(strAccountCode.length() > 0){
			// Dashes are stripped so formatted codes compare with the integer column
			// COMPLETE_CODE_INT; anything but digits left after that is rejected, which also lets
			// the value be concatenated as a bare number.
			strAccountCode = utility.ConversionTable.replaceString(strAccountCode,"-","");
			if(!strAccountCode.matches("\\d*")){
				strErrMsg = "Account code must contain digits only.";
				return null;
			}
			// Full code length comes from AC_COA_AC_LEN, falling back to 5 when that query gives
			// nothing.
			int iAccountCodeLen = Integer.parseInt(WI.getStrValue(dbOP.getResultOfAQuery("select LENGTH from AC_COA_AC_LEN",0),"5"));
			String strAccountCodeUpper = strAccountCode;
			// The partial code is right-padded to full length twice, with 0s for the lower bound
			// and 9s for the upper. With length 5, input 1-01 becomes 101, giving 10100 and 10199,
			// so the range covers every account under that prefix. A code already at full length
			// keeps both bounds equal; a bare dash becomes empty and spans 00000 to 99999.
			for(int i = strAccountCode.length(); i<iAccountCodeLen; i++){
				strAccountCode = strAccountCode + "0";
				strAccountCodeUpper = strAccountCodeUpper + "9";//add 9
			}		
						
			// Any value in ac_code_con asks for an exact match on the zero-padded value instead of
			// the prefix range.
			if(WI.fillTextValue("ac_code_con").length() > 0)
				strCon += " and COMPLETE_CODE_INT = " + strAccountCode;
			else{//between strAccountCode and max account code value
				strCon +=" and COMPLETE_CODE_INT between "+strAccountCode+" and "+strAccountCodeUpper;
			}		
		}
			
			
			// Rows are ordered by category and then numerically by code; the seven selected
			// columns must match the count passed to executeQuery.
			strSQLQuery = 
				"select CF_NAME,ACCOUNT_NAME,COMPLETE_CODE,is_active,ACCOUNT_TYPE,PARENT_LEVEL,opening_bal from ac_coa join AC_COA_CF on (AC_COA_CF.COA_CF = ac_coa.COA_CF) "+
				" where is_valid = 1 "+strCon+" order by ac_coa.coa_cf,COMPLETE_CODE_INT";
	
		
		try{
			vRetResult = executeQuery(strSQLQuery, 7, dbOP, strJumpTo, defSearchSize);
			// A null from executeQuery is passed on unchanged, while an empty Vector becomes null
			// with a no-result message so callers need only test for null.
			if(vRetResult == null)
				return vRetResult;
			else if(vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog =  "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query user TABLE", strErrorToLog, "SearchStudent", "searchGeneric(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			vRetResult = null;//intentionally do this.
		}
		
		return vRetResult;
	}
	
	/**
	 * Searches journal vouchers, or disbursement vouchers when is_cd is 1, returning eight columns
	 * per voucher group as a single unpaged page.
	 */
	public Vector searchJV(DBOperation dbOP){
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strJumpTo  = WI.getStrValue(WI.fillTextValue("jumpto"),"1");
			
		boolean bolIsCD = false;
		if(WI.fillTextValue("is_cd").equals("1"))
			bolIsCD = true;
		// Paging is fixed here whatever jumpto holds: first page with page size 0.
		defSearchSize = 0;
		strJumpTo = "1";
		
		String strSQLQuery = null;
		String strCon = null;
		String strDate1 = null;
		String strDate2 = null;
		
		
		String[] astrFieldName  = {"JV_NUMBER","IS_LOCKED", "is_cd"};
		// For disbursement vouchers the is_locked form value filters IS_GIVEN_PAYEE instead of
		// IS_LOCKED; the slot is swapped before the condition is built.
		if(bolIsCD)
			astrFieldName[1] = "IS_GIVEN_PAYEE";			
		
		String[] astrFieldValue = {WI.fillTextValue("jv_number"),WI.fillTextValue("is_locked"), WI.fillTextValue("is_cd") };
		
		String[] astrCon  = {WI.fillTextValue("jv_number_con"), "=","="};
		boolean[] abolIsString = {true,false, false};
		strCon = constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		if(strCon == null)
			return null;
		
		String strJVDateCon = WI.fillTextValue("jv_date");
		// Date mode: 1 or 2 use the from/to fields, 3 uses a month, and any other value, including
		// empty, filters a whole year. In modes 1 and 2 an empty from date adds no date filter,
		// and a from date alone matches that exact day.
		if(strJVDateCon.equals("1") || strJVDateCon.equals("2") ){//if equal, then check date range.
				
			strDate1 = WI.fillTextValue("jv_date_fr");
			strDate2 = WI.fillTextValue("jv_date_to");
	
			if(strDate1.length() > 0) {
				strDate1 = ConversionTable.convertTOSQLDateFormat(strDate1);
				if(strDate1 == null){
					strErrMsg = "Please enter correct date format for jv Date from value.";
					return null;//ignore. Here, it will be an error.
				}
				if(strDate2.length() > 0){
					strDate2 = ConversionTable.convertTOSQLDateFormat(strDate2);
					if(strDate2 == null){
						strErrMsg = "Please enter correct date format for jv Date to value.";
						return null;//ignore. Here, it will be an error.
					}
					strCon += " and jv_date between '" + strDate1 + "' and '" + strDate2+"'";
				}else
					strCon += " and jv_date = '" + strDate1 + "'";
			}					
		}			
		else if(strJVDateCon.equals("3")){//if month selected.
			// jv_month is zero-based, so 1 is February; the SQL date string adds one.
			int iMonth = Integer.parseInt(WI.fillTextValue("jv_month"));//0 is January
			//get the month first.
			strDate1 = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth + 1)+"-01";//getting the first day of the month.
				
			// Finds the last day of the month by starting at the 28th and stepping forward until
			// the month changes, then going back one day. For February in a leap year it steps
			// from the 28th to 1 March and back to the 29th; for April it lands on the 30th.
			Calendar cal = Calendar.getInstance();
			cal.set(Integer.parseInt(WI.fillTextValue("jv_year")),iMonth,28);
			while(cal.get(Calendar.MONTH) == iMonth)
				cal.add(Calendar.DAY_OF_MONTH,1);
	
			cal.add(Calendar.DAY_OF_MONTH,-1);
			strDate2 = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth + 1)+"-"+cal.get(Calendar.DAY_OF_MONTH);
			strCon += " and jv_date between '"+ strDate1 + "' and '" +strDate2+"'";
		}else {//if year is selected.
			// Single quotes in the year are doubled before it goes into the string literal.
			String strYear = ConversionTable.replaceString(WI.fillTextValue("jv_year"),"'","''");
			strCon += " and jv_date between '"+strYear+"-01-01"+"' and '"+strYear+"-12-31'";
		}		
		// Posted dates filter LOCK_DATE for journal vouchers and DATE_GIVEN for disbursements,
		// with the same from-only and range rules as the voucher date.
		strDate1 = WI.fillTextValue("jv_posted_fr");
		strDate2 = WI.fillTextValue("jv_posted_to");
		if(strDate1.length() > 0) {
			strDate1 = ConversionTable.convertTOSQLDateFormat(strDate1);
			if(strDate1 == null){
				strErrMsg = "Please enter correct date format for jv Date from value.";
				return null;//ignore. Here, it will be an error.
			}
			if(strDate2.length() > 0){
				strDate2 = ConversionTable.convertTOSQLDateFormat(strDate2);
				if(strDate2 == null){
					strErrMsg = "Please enter correct date format for jv Date to value.";
					return null;//ignore. Here, it will be an error.
				}
				if(bolIsCD)
					strCon += " and DATE_GIVEN between '" + strDate1 + "' and '" + strDate2+"'";
				else
					strCon += " and LOCK_DATE between '" + strDate1 + "' and '" + strDate2+"'";
				
			}else{
				if(bolIsCD)
					strCon += " and DATE_GIVEN = '" + strDate1 + "'";
				else
					strCon += " and LOCK_DATE = '" + strDate1 + "'";
			}
		}				
		
		if(WI.fillTextValue("payee_name_cd").length() > 0){
			
		}
		if(WI.fillTextValue("jv_type").length() > 0){
			// The type is concatenated as a bare number, so only an optionally signed integer is
			// accepted.
			if(!WI.fillTextValue("jv_type").matches("-?\\d+")){
				strErrMsg = "Invalid voucher type.";
				return null;
			}
			strCon += " and jv_type = "+WI.fillTextValue("jv_type")+" ";
		}
		if(WI.fillTextValue("gjv_crj").length() > 0){
			// Keeps only vouchers that some other voucher points to through jv_link_index.
			strCon +=" and exists (select jv_index from ac_jv as acjv2 where acjv2.jv_link_index = ac_jv.jv_index) ";	
		}
		// Up to three sort fields with their directions become an order-by clause through the
		// inherited constructSortByCondition.
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2"),WI.fillTextValue("sort_by3")};
		String[] astrAscDesc =         {WI.fillTextValue("sort_by1_con"),WI.fillTextValue("sort_by2_con"),WI.fillTextValue("sort_by3_con")};
	
		// Leaves out vouchers that have any check detail row.
		if(WI.fillTextValue("show_nocheck").length() > 0)
			strCon += " and not exists (select * from AC_CD_CHECK_DTL where AC_CD_CHECK_DTL.cd_index = ac_jv.jv_index) ";
	
		CreateTable CT = new CreateTable();
		// Temp table columns mirror ac_jv plus is_valid_, which marks live rows 1 and cancelled
		// rows 0 so both sets can be searched and shown together.
		strSQLQuery = "(jv_index int, jv_number varchar(64),JV_DATE SMALLDATETIME,IS_LOCKED int,LOCK_DATE SMALLDATETIME,JV_TYPE int, is_cd int, is_valid_ int,IS_GIVEN_PAYEE int,date_given smalldatetime)";
		String strTempTable = CT.createUniqueTable(dbOP, strSQLQuery);
		if(strTempTable == null){
			strErrMsg = "Error in creating temporary storage.";
			return null;
		}
		strSQLQuery = "insert into "+strTempTable+" select jv_index, jv_number, jv_date, is_locked, lock_date, jv_type,is_cd,1,IS_GIVEN_PAYEE,date_given from ac_jv";
		
		try{
			// Live vouchers are copied unless only cancelled ones were requested; cancelled ones
			// are added when show_cancelled or show_only_cancelled is set, with IS_GIVEN_PAYEE
			// forced to 0.
			if(WI.fillTextValue("show_only_cancelled").length() == 0){
				// A -1 update result is turned into an SQLException so the catch block logs it and
				// the temp table is still dropped below.
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					throw new SQLException();
				}
			}
		
			
			if(WI.fillTextValue("show_cancelled").length() > 0 || WI.fillTextValue("show_only_cancelled").length() > 0){
				strSQLQuery = "insert into "+strTempTable+" select jv_index, jv_number, jv_date, is_locked, lock_date, jv_type,is_cd,0,0,date_given from ac_jv_cancelled";
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					throw new SQLException();
				}				
			}
			
			// Each voucher is joined to its AC_JV_DC_GROUP rows, so a voucher appears once per
			// group.
			strSQLQuery = "select JV_NUMBER,JV_DATE,IS_LOCKED,LOCK_DATE,JV_TYPE,GROUP_NUMBER,EXPLANATION,is_valid_ from "+strTempTable+" as ac_jv join AC_JV_DC_GROUP on (AC_JV.jv_index = AC_JV_DC_GROUP.jv_index) "+
					" where AC_JV.jv_index is not null "+strCon+constructSortByCondition(astrSortByFieldName,astrAscDesc);
		
			
			// show_empty replaces the whole search with vouchers that have no AC_JV_DC rows,
			// reading ac_jv directly and ignoring every filter built above; its total is counted
			// the same way.
			if(WI.fillTextValue("show_empty").length() > 0){
				strSQLQuery = "select count(*) from ac_jv where not exists (select * from AC_JV_DC where AC_JV_DC.jv_index = ac_jv.jv_index)";
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
				iSearchResult = Integer.parseInt(WI.getStrValue(strSQLQuery,"0"));
				strSQLQuery = "select jv_number, jv_date,0,null,jv_type,null,null,1 from ac_jv where not exists (select * from AC_JV_DC where AC_JV_DC.jv_index = ac_jv.jv_index) order by jv_number";
			}else if(WI.fillTextValue("show_nocheck").length()>0){
				// With show_nocheck the total is counted on the live AC_JV table joined to groups,
				// not on the temp table.
				String strTemp = "select count(*) from AC_JV join AC_JV_DC_GROUP on (AC_JV.jv_index = AC_JV_DC_GROUP.jv_index) where AC_JV.jv_index is not null "+strCon;
				strTemp = dbOP.getResultOfAQuery(strTemp, 0);
				iSearchResult = Integer.parseInt(WI.getStrValue(strTemp,"0"));				
			}
			// Positions of the date columns in the select, counting from 1 (JV_DATE and
			// LOCK_DATE), passed to executeQuery.
			int[] aiDateIndex = {2, 4};
			
			// A value of -1 here means no branch above set the total, so it is counted on the temp
			// table with the same conditions; without the group join this counts vouchers rather
			// than group rows.
			if(iSearchResult == -1){
				ResultSet rs = dbOP.executeQuery("select count(*) from "+strTempTable+" as AC_JV where jv_index is not null"+strCon);
				rs.next();
				iSearchResult = rs.getInt(1);
				rs.close();
			}
			
			vRetResult = executeQuery(strSQLQuery, 8, dbOP, strJumpTo, defSearchSize, aiDateIndex);
			if(vRetResult != null){
				if(vRetResult.size() == 0){
					strErrMsg = "No result found.";
					vRetResult = null;
				}
			}
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog =  "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query user TABLE", strErrorToLog, "SearchStudent", "searchGeneric(..)");
            sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			vRetResult = null;//intentionally do this.
		}		
		
		// The temp table is dropped after success and after a caught failure alike; returns before
		// its creation have nothing to drop.
		CT.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}
	
	/**
	 * Searches disbursement vouchers with amount, payee and check details, returning eleven
	 * columns per voucher group as one unpaged page. A session holding school_code is required.
	 */
	public Vector searchCD(DBOperation dbOP){
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if(strSchCode == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		String strJumpTo  = WI.getStrValue(WI.fillTextValue("jumpto"),"1");
			
		defSearchSize = 0;
		strJumpTo = "1";
		
		String strSQLQuery = null;
		String strCon = null;
		String strDate1 = null;
		String strDate2 = null;
				
		String[] astrFieldName  = {"JV_NUMBER", "is_cd"};
			
		String[] astrFieldValue = {WI.fillTextValue("jv_number"), WI.fillTextValue("is_cd") };
		
		String[] astrCon  = {WI.fillTextValue("jv_number_con"),   "="};
		boolean[] abolIsString = {true, false};
		strCon = constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		if(strCon == null)
			return null;
		// is_locked 2 selects vouchers marked for liquidation; any other value must be an integer
		// and filters is_locked.
		if(WI.fillTextValue("is_locked").length() > 0){
			if(WI.fillTextValue("is_locked").equals("2") )
				strCon += " and ac_jv.for_liquidation = 1 ";
			else {
				if(!WI.fillTextValue("is_locked").matches("-?\\d+")){
					strErrMsg = "Invalid lock status.";
					return null;
				}
				strCon += " and ac_jv.is_locked = "+WI.fillTextValue("is_locked");
			}
		}
		// Matches vouchers having a check whose number starts with the given text; quotes are
		// doubled for the literal.
		if(WI.fillTextValue("chk_no_con").length() > 0){
			strCon += " and exists (select * from AC_CD_CHECK_DTL where AC_CD_CHECK_DTL.cd_index = ac_jv.jv_index and check_no like '"+
				ConversionTable.replaceString(WI.fillTextValue("chk_no_con"),"'","''")+"%') ";
		}
		String strJVDateCon = WI.fillTextValue("jv_date");
		if(strJVDateCon.equals("1") || strJVDateCon.equals("2") ){//if equal, then check date range.
				
			strDate1 = WI.fillTextValue("jv_date_fr");
			strDate2 = WI.fillTextValue("jv_date_to");
	
			if(strDate1.length() > 0) {
				strDate1 = ConversionTable.convertTOSQLDateFormat(strDate1);
				if(strDate1 == null){
					strErrMsg = "Please enter correct date format for jv Date from value.";
					return null;//ignore. Here, it will be an error.
				}
				if(strDate2.length() > 0){
					strDate2 = ConversionTable.convertTOSQLDateFormat(strDate2);
					if(strDate2 == null){
						strErrMsg = "Please enter correct date format for jv Date to value.";
						return null;//ignore. Here, it will be an error.
					}
					strCon += " and jv_date between '" + strDate1 + "' and '" + strDate2+"'";
				}else
					strCon += " and jv_date = '" + strDate1 + "'";
			}					
		}			
		else if(strJVDateCon.equals("3")){//if month selected.
			int iMonth = Integer.parseInt(WI.fillTextValue("jv_month"));//0 is January
			//get the month first.
			strDate1 = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth + 1)+"-01";//getting the first day of the month.
				
			Calendar cal = Calendar.getInstance();
			cal.set(Integer.parseInt(WI.fillTextValue("jv_year")),iMonth,28);
			while(cal.get(Calendar.MONTH) == iMonth)
				cal.add(Calendar.DAY_OF_MONTH,1);
	
			cal.add(Calendar.DAY_OF_MONTH,-1);
			strDate2 = WI.fillTextValue("jv_year")+"-"+Integer.toString(iMonth + 1)+"-"+cal.get(Calendar.DAY_OF_MONTH);
			strCon += " and jv_date between '"+ strDate1 + "' and '" +strDate2+"'";
		}else {//if year is selected.
			String strYear = ConversionTable.replaceString(WI.fillTextValue("jv_year"),"'","''");
			strCon += " and jv_date between '"+strYear+"-01-01"+"' and '"+strYear+"-12-31'";
		}		
		strDate1 = WI.fillTextValue("jv_posted_fr");
		strDate2 = WI.fillTextValue("jv_posted_to");
		if(strDate1.length() > 0) {
			strDate1 = ConversionTable.convertTOSQLDateFormat(strDate1);
			if(strDate1 == null){
				strErrMsg = "Please enter correct date format for jv Date from value.";
				return null;//ignore. Here, it will be an error.
			}
			if(strDate2.length() > 0){
				strDate2 = ConversionTable.convertTOSQLDateFormat(strDate2);
				if(strDate2 == null){
					strErrMsg = "Please enter correct date format for jv Date to value.";
					return null;//ignore. Here, it will be an error.
				}
				strCon += " and DATE_GIVEN between '" + strDate1 + "' and '" + strDate2+"'";
				
			}else{
				
				strCon += " and DATE_GIVEN = '" + strDate1 + "'";
			}
		}				
		
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2"),WI.fillTextValue("sort_by3")};
		String[] astrAscDesc =         {WI.fillTextValue("sort_by1_con"),WI.fillTextValue("sort_by2_con"),WI.fillTextValue("sort_by3_con")};
	
		if(WI.fillTextValue("show_nocheck").length() > 0)
			strCon += " and not exists (select * from AC_CD_CHECK_DTL where AC_CD_CHECK_DTL.cd_index = ac_jv.jv_index) ";
	
		CreateTable CT = new CreateTable();
		// Besides the journal columns the temp table holds the credited amount, payee, highest
		// check number and liquidation flag of each voucher.
		strSQLQuery = "(jv_index int, jv_number varchar(64),JV_DATE SMALLDATETIME,IS_LOCKED int,LOCK_DATE SMALLDATETIME,JV_TYPE int, is_cd int, is_valid_ int,"+
			        "IS_GIVEN_PAYEE int,date_given smalldatetime,cd_amt money, payee_name_ nvarchar(128), check_n nvarchar(128), for_liquidation int)";
		String strTempTable = CT.createUniqueTable(dbOP, strSQLQuery);
		if(strTempTable == null){
			strErrMsg = "Error in creating temporary storage.";
			return null;
		}
								
		// strSQLQuery briefly holds an extra filter for the amount subquery: for school codes with
		// a certain prefix, or when show_chk_amt is set, only lines posted to accounts with a
		// valid bank code are summed.
		if(strSchCode.startsWith("TSUNEISHI") || WI.fillTextValue("show_chk_amt").length() > 0)
			strSQLQuery = " and exists (select * from AC_COA_BANKCODE where AC_COA_BANKCODE.coa_index = ac_jv_dc.coa_index and is_valid = 1) ";
		else  
			strSQLQuery = "";
		
		
		// cd_amount sums the non-debit lines of each voucher. The inner join drops vouchers with
		// no qualifying line, and only is_cd = 1 rows are copied.
		strSQLQuery = "insert into "+strTempTable+" select jv_index, jv_number, jv_date, is_locked, lock_date, jv_type,is_cd,1,"+
			"IS_GIVEN_PAYEE,date_given, cd_amount, payee_name, (select max(check_no) from AC_CD_CHECK_DTL where cd_index = jv_index),for_liquidation from ac_jv "+
			"join (select jv_index as jvi, sum(amount) as cd_amount from ac_jv_dc where is_debit = 0 "+strSQLQuery+" group by jv_index) "+
			"DT_JVCD on DT_JVCD.jvi = ac_jv.jv_index where is_cd = 1";
		// Payee filters are applied in the copy step against ac_jv; payee_name_chk instead matches
		// the payee on the voucher's check detail rows.
		if(WI.fillTextValue("payee_name_cd").length() > 0)
			strSQLQuery += " and ac_jv.payee_name = "+WI.getInsertValueForDB(WI.fillTextValue("payee_name_cd"), true, null);
		
		if(WI.fillTextValue("payee_name_chk").length() > 0)
			strSQLQuery += " and exists (select * from AC_CD_CHECK_DTL where payee_name = "+WI.getInsertValueForDB(WI.fillTextValue("payee_name_chk"), true, null)+
				" and CD_INDEX = ac_jv.jv_index) ";
			
		
		// The amount range filters the temp table's cd_amt, so it goes into strCon rather than the
		// insert. Both bounds must look like plain decimal numbers, and one bound alone is
		// ignored. The temp table already exists here, so it is dropped before returning.
		if(WI.fillTextValue("amount1").length() > 0 && WI.fillTextValue("amount2").length() > 0) {
			if(!WI.fillTextValue("amount1").matches("-?(\\d+\\.?\\d*|\\.\\d+)") || !WI.fillTextValue("amount2").matches("-?(\\d+\\.?\\d*|\\.\\d+)")){
				strErrMsg = "Please enter a valid amount range.";
				CT.dropUniqueTable(dbOP, strTempTable);
				return null;
			}
			strCon += " and cd_amt between "+WI.fillTextValue("amount1")+ " and "+WI.fillTextValue("amount2");
		}
		try{
			if(WI.fillTextValue("show_only_cancelled").length() == 0){
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					throw new SQLException();
				}
			}
		
			
			if(WI.fillTextValue("show_cancelled").length() > 0 || WI.fillTextValue("show_only_cancelled").length() > 0){
				// Cancelled vouchers get null amount, payee, check number and liquidation flag.
				strSQLQuery = "insert into "+strTempTable+" select jv_index, jv_number, jv_date, is_locked, lock_date, jv_type,is_cd,0,0,date_given,null,null, null, null from ac_jv_cancelled";
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					throw new SQLException();
				}				
			}
			
			strSQLQuery = "select JV_NUMBER,JV_DATE,date_given,LOCK_DATE,JV_TYPE,GROUP_NUMBER,EXPLANATION,is_valid_,cd_amt,payee_name_,check_n from "+strTempTable+" as ac_jv join AC_JV_DC_GROUP on (AC_JV.jv_index = AC_JV_DC_GROUP.jv_index) "+
					" where AC_JV.jv_index is not null "+strCon+constructSortByCondition(astrSortByFieldName,astrAscDesc);
		
			// As in searchJV, show_empty ignores all filters and lists vouchers that have no
			// AC_JV_DC rows.
			if(WI.fillTextValue("show_empty").length() > 0){
				strSQLQuery = "select count(*) from ac_jv where not exists (select * from AC_JV_DC where AC_JV_DC.jv_index = ac_jv.jv_index)";
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
				iSearchResult = Integer.parseInt(WI.getStrValue(strSQLQuery,"0"));
				strSQLQuery = "select jv_number, jv_date,date_given,LOCK_DATE,jv_type,null,null,1, null, null from ac_jv where not exists (select * from AC_JV_DC where AC_JV_DC.jv_index = ac_jv.jv_index) order by jv_number";
			}else if(WI.fillTextValue("show_nocheck").length()>0){
				String strTemp = "select count(*) from AC_JV join AC_JV_DC_GROUP on (AC_JV.jv_index = AC_JV_DC_GROUP.jv_index) where AC_JV.jv_index is not null "+strCon;
				strTemp = dbOP.getResultOfAQuery(strTemp, 0);
				iSearchResult = Integer.parseInt(WI.getStrValue(strTemp,"0"));				
			}
			// Counting from 1, these positions are JV_DATE, date_given and LOCK_DATE.
			int[] aiDateIndex = {2, 3, 4};
			
			if(iSearchResult == -1){
				ResultSet rs = dbOP.executeQuery("select count(*) from "+strTempTable+" as AC_JV where jv_index is not null"+strCon);
				rs.next();
				iSearchResult = rs.getInt(1);
				rs.close();
			}
			
			vRetResult = executeQuery(strSQLQuery, 11, dbOP, strJumpTo, defSearchSize, aiDateIndex);
			if(vRetResult != null){
				if(vRetResult.size() == 0){
					strErrMsg = "No result found.";
					vRetResult = null;
				}
			}
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog =  "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query user TABLE", strErrorToLog, "SearchStudent", "searchGeneric(..)");
            sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			vRetResult = null;//intentionally do this.
		}		
		
		// Runs on both the success and the caught-failure path.
		CT.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}
}
