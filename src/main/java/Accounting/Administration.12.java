package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.DBOperation;
import utility.WebInterface;

public class Administration {
	private String strErrMsg = null;
	
	private static boolean isNumeric(String strValue) {
		return strValue != null && strValue.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)");
	}
	
	public Vector operateOnTB(DBOperation dbOP,HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		//authenticate this user
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		String strReportIndex = WI.fillTextValue("report_ref");
		
		if (strReportIndex.length() == 0) {
			strErrMsg = "Report name reference is missing.";
			return null;
		}
		
		if (strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2 ||  iAction == 3)) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		
		if (!isNumeric(strReportIndex) || ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumeric(strInfoIndex))) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		
		if (iAction == 0) {
			dbOP.forceAutoCommitToFalse();
			int iRetResult = dbOP.executeUpdateWithTrans("delete from AC_SET_TB where tb_index = "+strInfoIndex, null, null, false);
			
			if (iRetResult > -1) {
				iRetResult = dbOP.executeUpdateWithTrans("delete from AC_SET_TB_COA where tb_index = "+strInfoIndex, null, null, false);
			}
			if (iRetResult == -1) {
				dbOP.rollbackOP();
				strErrMsg = "Error in SQL Query,";
				dbOP.forceAutoCommitToTrue();
				return null;
			}
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			return vRetResult;
		}
		
		if (iAction > 2) {//either show all or show one info
			strSQLQuery = "select TB_INDEX,TB_NAME,IS_DEBIT,ORDER_NO from AC_SET_TB WHERE REPORT_INDEX= "+strReportIndex;
			
			if (iAction == 3) {
				strSQLQuery += " and TB_INDEX = "+strInfoIndex;
			}
			strSQLQuery += " order by ORDER_NO";
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));//[0]
					vRetResult.addElement(rs.getString(2));//[1]
					vRetResult.addElement(rs.getString(3));//[2]
					vRetResult.addElement(rs.getString(4));//[3]
					
					vRetResult.addElement(null);//[4] comma separated coa codes

				}
				rs.close();
				if (vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					return null;
				}
				
				//get the coa codes of each trial balance header
				strSQLQuery = "select TB_INDEX,ac_coa.complete_code from AC_SET_TB_COA join ac_coa on (ac_coa.coa_index = AC_SET_TB_COA.coa_index) "+
								" where exists (select * from AC_SET_TB where AC_SET_TB_COA.tb_index = AC_SET_TB_COA.tb_index and report_index="+strReportIndex+
								") order by tb_index";
				
				rs = dbOP.executeQuery(strSQLQuery);
				Vector vCOAList = new Vector();
				while(rs.next()) {
					vCOAList.addElement(Integer.valueOf(rs.getInt(1)));
					vCOAList.addElement(rs.getString(2));
				}
				rs.close();
				
				Integer aiTempInt = null;
				int iIndexOf = 0;
				String strCOAListCSV  = null;
				for(int i=0; i < vRetResult.size(); i+=5) {
					aiTempInt = Integer.valueOf((String)vRetResult.elementAt(i));
					
					iIndexOf = vCOAList.indexOf(aiTempInt); 
					if (iIndexOf == -1) {
						continue;
					}
					strCOAListCSV = null;
					while(vCOAList.size() > iIndexOf && vCOAList.elementAt(iIndexOf).equals(aiTempInt)) {
						vCOAList.removeElementAt(iIndexOf);//remove index;
						if (strCOAListCSV == null) {
							strCOAListCSV = (String)vCOAList.remove(iIndexOf);
						}
						else {
							strCOAListCSV += ","+(String)vCOAList.remove(iIndexOf);
						}
					}
					vRetResult.setElementAt(strCOAListCSV, i+4);
				}
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				vRetResult = null;
			}
			return vRetResult;
		}//end of header information - show all or show one
		
		String strTBName = WI.fillTextValue("tb_name");
		String strIsDebit = WI.fillTextValue("is_debit");
		String strOrderNo = WI.fillTextValue("order_no");
		
		if (strTBName.length() == 0) {
			strErrMsg = "Please enter Trial balance header name.";
			return null;
		}
		if (!isNumeric(strIsDebit) || !isNumeric(strOrderNo)) {
			strErrMsg = "Invalid trial balance header information.";
			return null;
		}
		strTBName = WI.getInsertValueForDB(strTBName, true, null);
		
		strSQLQuery = "select * from AC_SET_TB where REPORT_INDEX = "+strReportIndex+" and TB_NAME = "+strTBName;
		if (iAction == 2) {
			strSQLQuery += " and TB_INDEX <> "+strInfoIndex; 
		}
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				rs.close();
				strErrMsg = "Trial Balance name already exists.";
				return null;
			}
			rs.close(); 
			if (iAction == 1) {
				strSQLQuery = "insert into AC_SET_TB (TB_NAME, IS_DEBIT, REPORT_INDEX, ORDER_NO) values ("+
								 strTBName+","+strIsDebit+", "+strReportIndex+","+strOrderNo+")"; 
			}
			else {
				strSQLQuery = "update AC_SET_TB set TB_NAME = "+strTBName+", IS_DEBIT="+strIsDebit+",order_no="+strOrderNo+
							  " where TB_INDEX="+strInfoIndex;
			}
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	public Vector operateOnTBCOA(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		//authenticate this user
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		String strTBIndex = WI.fillTextValue("tb_ref");
		
		if (strTBIndex.length() == 0) {
			strErrMsg = "Trial balance name is missing.";
			return null;
		}
		
		if (strInfoIndex.length() == 0 && (iAction == 0 || iAction ==2 || iAction == 3)) {
			strErrMsg = "Reference index is missing.";
			return null;
		}
		
		if (!isNumeric(strTBIndex) || ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumeric(strInfoIndex))) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		
		if (iAction == 0) {
			strSQLQuery = "delete from AC_SET_TB_COA where TB_COA_INDEX = "+strInfoIndex;
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}
			return vRetResult;
		}
		
		if (iAction > 2) {//either show all or show one info
			strSQLQuery = "select TB_COA_INDEX, ACCOUNT_NAME, ac_coa.complete_code "+
			  "from AC_SET_TB_COA join ac_coa on (ac_coa.coa_index = AC_SET_TB_COA.coa_index) where TB_INDEX= "+strTBIndex;
			
			if (iAction == 3) {
				strSQLQuery += " and TB_COA_INDEX = "+strInfoIndex;
			}
			strSQLQuery += " order by complete_code";
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
				}
				rs.close();
				if (vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					vRetResult = null;
				}
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				vRetResult = null;
			}
			return vRetResult;
		}//end of header information - show all or show one
		
		String strCOA = WI.fillTextValue("coa_search");
				
		if (strCOA.length() == 0) {
			strErrMsg = "Please enter chart of account number.";
			return null;
		}
		
		try {
			String strCOAIndex = null;
			//get coa index
			strSQLQuery = "select coa_index from ac_coa where complete_code = "+WI.getInsertValueForDB(strCOA, true, null)+" and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			
			if (rs.next()) {
				strCOAIndex = rs.getString(1);	
			}
			rs.close();
			
			if (strCOAIndex == null) {
				strErrMsg = "Chart of account for account number :"+strCOA+" is not found.";
				return null;
			}
			
			strSQLQuery = "select TB_COA_INDEX from AC_SET_TB_COA where TB_INDEX = "+strTBIndex+" and COA_INDEX  = "+strCOAIndex;
			rs = dbOP.executeQuery(strSQLQuery);
			
			if (rs.next()) {
				rs.close();
				return new Vector();
			}
			rs.close();
			
			strSQLQuery = "insert into AC_SET_TB_COA (TB_INDEX,COA_INDEX) values ("+strTBIndex+","+strCOAIndex+") ";
			
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
			return vRetResult;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
		}
		return null;
	}
	
	public Vector operateOnTaxType(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		//authenticate this user
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		
		if ((iAction == 0 || iAction == 2 || iAction == 3) && (strInfoIndex.length() == 0)) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumeric(strInfoIndex)) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		if (iAction == 0 || iAction == 3) {
			//stop if this tax code type is already used in a tax code.
			strSQLQuery = "select TAX_CODE_INDEX FROM AC_COA_TAXCODENEW where TAX_CODE_TYPE_INDEX = "+strInfoIndex;
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
				strErrMsg = "Tax code type already used in tax code.";
				return null;
			}
		}
		
		if (iAction == 0) {
			if (dbOP.executeUpdateWithTrans("delete from AC_COA_TAXCODE_TYPE where TAX_CODE_TYPE_INDEX = "+strInfoIndex, null, null, false) == -1) {
				strErrMsg = "Error in deleting information.";
				return null;
			}
			return vRetResult;
		}
		
		if (iAction == 3 || iAction == 4) {//either show all or show one info
			strSQLQuery =  "select TAX_CODE_TYPE_INDEX, TAX_TYPE_CODE, DESCRIPTION from AC_COA_TAXCODE_TYPE ";

			if (iAction == 3) {
				strSQLQuery += " where TAX_CODE_TYPE_INDEX = "+strInfoIndex;
			}
			strSQLQuery += " order by TAX_TYPE_CODE";
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
				}
				rs.close();
				if (vRetResult.size() == 0) {
					strErrMsg = "No tax type created.";
					return null;
				} else {
					return vRetResult;
				}
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}
		}//end of show all or show one
		
		String strTaxType = WI.fillTextValue("tax_type");
		String strTaxTypeName = WI.fillTextValue("tax_type_name");
		
		if (strTaxType.length() == 0) {
			strErrMsg = "Please enter tax type.";
			return null;
		}
		if (strTaxTypeName.length() == 0) {
			strErrMsg = "Please enter Tax Type Name.";
			return null;
		}
		strSQLQuery =  "select TAX_CODE_TYPE_INDEX from AC_COA_TAXCODE_TYPE where TAX_TYPE_CODE = "+WI.getInsertValueForDB(strTaxType, true, null);
		if (iAction == 2) {
			strSQLQuery += " and TAX_CODE_TYPE_INDEX <>"+strInfoIndex;
		}
		
		if ( dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Tax code type exists.";
			return null;
		}
		
		if (iAction == 1) {
			strSQLQuery = "insert into AC_COA_TAXCODE_TYPE (TAX_TYPE_CODE,DESCRIPTION) values ("+WI.getInsertValueForDB(strTaxType, true, null)+","+
			              WI.getInsertValueForDB(strTaxTypeName,true, null) +") ";
		}
		else {
			strSQLQuery = "update AC_COA_TAXCODE_TYPE set TAX_TYPE_CODE = "+WI.getInsertValueForDB(strTaxType, true, null)+",DESCRIPTION="+
								WI.getInsertValueForDB(strTaxTypeName,true, null) +
								" where TAX_CODE_TYPE_INDEX = "+strInfoIndex;
		}
		if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}

	public Vector operateOnTaxCodeNew(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		//authenticate this user
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		
		if ((iAction == 0 || iAction == 2 || iAction == 3) && (strInfoIndex.length() == 0)) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumeric(strInfoIndex)) {
			strErrMsg = "Invalid reference index.";
			return null;
		}
		if (iAction == 0 || iAction == 3) {
			//stop if this tax code is already used in supplier buying info.
			strSQLQuery = "select TAX_CODE_INDEX_ FROM AC_AP_BASIC_INFO where TAX_CODE_INDEX_ = "+strInfoIndex;
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
				strErrMsg = "Tax code already used in Supplier buying info..";
				return null;
			}
		}
		
		if (iAction == 0) {
			if (dbOP.executeUpdateWithTrans("delete from AC_COA_TAXCODENEW where TAX_CODE_INDEX = "+strInfoIndex, null, null, false) == -1) {
				strErrMsg = "Error in deleting information.";
				return null;
			}
			return vRetResult;
		}
		
		if (iAction == 3 || iAction == 4) {//either show all or show one info
			strSQLQuery =  "select TAX_CODE_INDEX,TAX_CODE,DESCRIPTION_,TAX_RATE,TAX_RATE_UNIT,ATC_INDUSTRY,ATC_CORPORATE,"+
                           "AC_COA_TAXCODE_TYPE.TAX_CODE_TYPE_INDEX,AC_COA_TAXCODE_TYPE.TAX_TYPE_CODE,AC_COA_TAXCODE_TYPE.DESCRIPTION from AC_COA_TAXCODENEW "+
                           "join AC_COA_TAXCODE_TYPE on (AC_COA_TAXCODE_TYPE.TAX_CODE_TYPE_INDEX = AC_COA_TAXCODENEW.TAX_CODE_TYPE_INDEX) ";

			if (iAction == 3) {
				strSQLQuery += " where TAX_CODE_INDEX = "+strInfoIndex;
			}
			strSQLQuery += " order by TAX_TYPE_CODE,tax_code";
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					vRetResult.addElement(rs.getString(8));
					vRetResult.addElement(rs.getString(9));
					vRetResult.addElement(rs.getString(10));
				}
				rs.close();
				if (vRetResult.size() == 0) {
					strErrMsg = "No tax type created.";
					return null;
				} else {
					return vRetResult;
				}
			}
			catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}
		}//end of show all or show one
		
		String strTaxCode = WI.fillTextValue("tax_code");
		String strDescription = WI.fillTextValue("description_");
		String strAtcIndustry = WI.fillTextValue("atc_industry");
		String strAtcCorp = WI.fillTextValue("atc_corporation");
		String strTaxRate = WI.fillTextValue("tax_rate");
		String strTaxRateUnit = WI.fillTextValue("tax_rate_unit");
		String strTaxTypeIndex = WI.fillTextValue("tax_type_index");
		
		if (strTaxCode.length() == 0) {
			strErrMsg = "Please enter tax code.";
			return null;
		}
		if (strTaxRate.length() == 0) {
			strErrMsg = "Please enter Tax rate.";
			return null;
		}
		if (strTaxTypeIndex.length() == 0) {
			strErrMsg = "Tax type information is empty.Please create tax type information.";
			return null;
		}
		if (!isNumeric(strTaxRate) || !isNumeric(strTaxRateUnit) || !isNumeric(strTaxTypeIndex)) {
			strErrMsg = "Invalid tax code information.";
			return null;
		}
		strSQLQuery =  "select TAX_CODE_INDEX from AC_COA_TAXCODENEW where TAX_CODE = "+WI.getInsertValueForDB(strTaxCode, true, null);
		if (iAction == 2) {
			strSQLQuery += " and TAX_CODE_INDEX <>"+strInfoIndex;
		}
		
		if ( dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Tax code exists.";
			return null;
		}
		
		if (iAction == 1) {
			strSQLQuery = "insert into AC_COA_TAXCODENEW (TAX_CODE,DESCRIPTION_,TAX_RATE,TAX_RATE_UNIT,ATC_INDUSTRY,ATC_CORPORATE,"+
                          "TAX_CODE_TYPE_INDEX,CREATE_DATE,CREATED_BY) values ("+WI.getInsertValueForDB(strTaxCode, true, null)+","+
               	          WI.getInsertValueForDB(strDescription,true, null) +","+strTaxRate+","+strTaxRateUnit+","+WI.getInsertValueForDB(strAtcIndustry, true, null)+
			             ","+WI.getInsertValueForDB(strAtcCorp, true, null)+","+strTaxTypeIndex+",'"+WI.getTodaysDate()+"',"+strAuthID+")" ;
		}else {
			strSQLQuery = "update AC_COA_TAXCODENEW set TAX_CODE="+WI.getInsertValueForDB(strTaxCode, true, null)+",DESCRIPTION_="+WI.getInsertValueForDB(strDescription,true, null)+
					      ",TAX_RATE="+strTaxRate+",TAX_RATE_UNIT="+strTaxRateUnit+",ATC_INDUSTRY="+WI.getInsertValueForDB(strAtcIndustry, true, null)+",ATC_CORPORATE="+WI.getInsertValueForDB(strAtcCorp,true,null)+","+
					      "TAX_CODE_TYPE_INDEX="+strTaxTypeIndex+" where TAX_CODE_INDEX="+strInfoIndex;
		}
		if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}

}
