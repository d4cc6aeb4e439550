package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.DBOperation;
import utility.WebInterface;

public class Administration {
	private String strErrMsg = null;

	private static boolean isNumeric(String strVal) {
		if (strVal == null)
			return false;
		try {
			Long.parseLong(strVal.trim());
			return true;
		}
		catch (NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * iAction 0 = delete, 1 = add, 2= edit, 3= view, 4= view all
	 **/
	public Vector operateOnARStudentPmtCOAMapping(DBOperation dbOP, HttpServletRequest req, int iAction) 
	{
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector vRetResult  = new Vector();
		WebInterface WI    = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) 
		{
			strErrMsg =  "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		if ((iAction == 0 || iAction == 2 || iAction == 3)	&& strInfoIndex.length() == 0) 
		{
			strErrMsg = "Reference index is missing.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumeric(strInfoIndex)) 
		{
			strErrMsg = "Invalid reference index.";
			return null;
		}
		if (iAction == 0) 
		{
			try 
			{
				strSQLQuery = "delete from AC_ARSTUD_MAPPING where AR_STUD_INDEX="+ strInfoIndex;

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch (SQLException sqlE) 
			{
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				return null;
			}

			return vRetResult; // successfully deleted.
		}

		if (iAction != 3 && iAction != 4) 
		{	//add / edit parsing.
			String strCOAIndex = WI.fillTextValue("coa_index"); // complete COA code.
			String strIsDebit  = WI.fillTextValue("is_debit");
			String strEffYrFr  = WI.fillTextValue("year_fr");
			String strEffYrTo  = WI.fillTextValue("year_to");
			
			if (strCOAIndex.length() == 0) 
			{
				strErrMsg = "Please enter chart of account number.";
				return null;
			}
			
			if (strEffYrFr.length() == 0) 
			{
				strErrMsg = "Please enter Effective year from information.";
				return null;
			}
			
			if (!isNumeric(strEffYrFr)) 
			{
				strErrMsg = "Invalid Effective year from information.";
				return null;
			}
			
			if (!isNumeric(strIsDebit)) 
			{
				strErrMsg = "Invalid debit / credit information.";
				return null;
			}
			
			if (strEffYrTo.length() > 0 && Integer.parseInt(strEffYrFr) >= Integer.parseInt(strEffYrTo))
			{
				strErrMsg = "Effective year FROM must be greater than effective year TO.";
				return null;
			} 

			try 
			{
				//check if any overlap year entry exist.			
				strSQLQuery = "select AR_STUD_INDEX from AC_ARSTUD_MAPPING where ((EFF_YR_FR >=" + strEffYrFr + 
								" and EFF_YR_TO is null) or "+
								strEffYrFr +" between eff_yr_fr and eff_yr_to) "+ 
								" and is_debit = " + strIsDebit;
								
				if (iAction == 2) 
					strSQLQuery += " and AR_STUD_INDEX <> "+ strInfoIndex;
				
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next()) 
				{
					rs.close();	
					strErrMsg = "Can't create duplicate entry.";
					System.out.println(strSQLQuery);
					return null;
				}
				rs.close();				

				//get credit / debit type account.
				strSQLQuery = "select coa_index from ac_coa where complete_code = '"+ strCOAIndex.replace("'", "''") +
								"' and account_type > 0 and is_valid = 1";
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next()) 
					strCOAIndex = rs.getString(1);
				else 
				{
					rs.close();
					strErrMsg = "Chart of account not found.";
					return null;
				}
				rs.close();				
				
				if (iAction == 1) //add
					strSQLQuery = "insert into AC_ARSTUD_MAPPING (COA_INDEX,EFF_YR_FR,EFF_YR_TO,IS_DEBIT) values (" +
													strCOAIndex +
													"," + strEffYrFr + 
													"," + WI.getStrValue(strEffYrTo, null) + 
													", " + WI.fillTextValue("is_debit") + ")";
				else 
					strSQLQuery = "update AC_ARSTUD_MAPPING set COA_INDEX="+ strCOAIndex+
									",EFF_YR_FR="+ strEffYrFr+",EFF_YR_TO="+ 
									WI.getStrValue(strEffYrTo, null)+
									",is_debit = "+ WI.fillTextValue("is_debit") +
									" where AR_STUD_INDEX = "+ strInfoIndex;
				
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch (SQLException sqlE) 
			{
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}
			return new Vector(); //success.
		} // end add / edit.

		//start here view / view all.
		strSQLQuery = "select AR_STUD_INDEX,ac_coa.complete_code, account_name,EFF_YR_FR,EFF_YR_TO,IS_DEBIT from AC_ARSTUD_MAPPING join ac_coa on (ac_coa.coa_index = AC_ARSTUD_MAPPING.coa_index) " ;
		if (iAction == 3) 
			strSQLQuery += " where AR_STUD_INDEX = " + strInfoIndex;	

		strSQLQuery += " order by EFF_YR_FR desc";			
									
		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);			
			while (rs.next()) 
			{
				vRetResult.addElement(rs.getString(1));//AR_STUD_INDEX
				vRetResult.addElement(rs.getString(2));//complete_code
				vRetResult.addElement(rs.getString(3));//account_name
				vRetResult.addElement(rs.getString(4));//EFF_YR_FR
				vRetResult.addElement(rs.getString(5));//EFF_YR_TO
				vRetResult.addElement(rs.getString(6));//is_debit
			}
			rs.close();
			if (vRetResult.size() == 0) 
			{
				strErrMsg = "No result found.";
				vRetResult = null;
			}
			return vRetResult;
		}
		catch (SQLException sqlE) 
		{
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}
	
	
	/**
	 * iAction 0 = delete, 1 = add, 2= edit, 3= view, 4= view all
	 **/
	public Vector operateOnAutoCOAMapping(DBOperation dbOP, HttpServletRequest req, int iAction) 
	{
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector vRetResult  = new Vector();
		WebInterface WI    = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) 
		{
			strErrMsg =  "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		if ((iAction == 0 || iAction == 2 || iAction == 3)	&& strInfoIndex.length() == 0) 
		{
			strErrMsg = "Reference index is missing.";
			return null;
		}
		if ((iAction == 0 || iAction == 3) && !isNumeric(strInfoIndex)) 
		{
			strErrMsg = "Invalid reference index.";
			return null;
		}
		if (iAction == 0) 
		{
			try 
			{
				strSQLQuery = "delete from AC_COA_MAPPING where MAP_TYPE = " + strInfoIndex;

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch (SQLException sqlE) 
			{
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				return null;
			}

			return vRetResult; // successfully deleted.
		}

		if (iAction != 3 && iAction != 4) 
		{	//add / edit parsing.
			String strMapType  = WI.fillTextValue("map_type");
			String strDebitCoa = WI.fillTextValue("debit_coa"); // complete COA code.
			String strCreditCoa= WI.fillTextValue("credit_coa");
			
			if (strMapType.length() == 0) 
			{
				strErrMsg = "Mapping type is missing.";
				return null;
			}
			
			if (!isNumeric(strMapType)) 
			{
				strErrMsg = "Invalid mapping type.";
				return null;
			}
			
			if (strDebitCoa.length() == 0)
				strDebitCoa = null;
			
			if (strCreditCoa.length() == 0)
				strCreditCoa = null;

			if (strDebitCoa == null && strCreditCoa == null) 
			{
				strErrMsg = "Please enter debit or credit coa account number.";
				return null;
			}			

			try 
			{
				//get credit / debit type account.
				if (strDebitCoa != null) 
				{
					strSQLQuery = "select coa_index from ac_coa where complete_code = '"+ strDebitCoa.replace("'", "''") +
									"' and account_type > 0 and is_valid = 1";
					rs = dbOP.executeQuery(strSQLQuery);
					if (rs.next()) 
						strDebitCoa = rs.getString(1);
					else 
					{
						rs.close();
						strErrMsg = "Chart of account number : "+ strDebitCoa + " not found.";
						return null;
					}
					rs.close();	
				}
				
				if (strCreditCoa != null) 
				{
					strSQLQuery = "select coa_index from ac_coa where complete_code = '"+ strCreditCoa.replace("'", "''")+
									"' and account_type > 0 and is_valid = 1";
					rs = dbOP.executeQuery(strSQLQuery);
					if (rs.next()) 
						strCreditCoa = rs.getString(1);
					else 
					{
						rs.close();
						strErrMsg = "Chart of account number : "+ strCreditCoa + " not found.";
						return null;
					}
					rs.close();					
				}

				//check if want to edit or add.
				strSQLQuery = "select count(*) from AC_COA_MAPPING where map_type = " + strMapType;
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				if (rs.getInt(1) > 0) 
				{
					iAction = 2;
					strInfoIndex = strMapType;
				}		
				else 
					iAction = 1;

				rs.close();				
				
				if (iAction == 1) //add
					strSQLQuery = "insert into AC_COA_MAPPING (MAP_TYPE,DEBIT_COA,CREDIT_COA) values (" +
													strMapType +
													"," + strDebitCoa + 
													"," + strCreditCoa + ")";
				else 
					strSQLQuery = "update AC_COA_MAPPING set DEBIT_COA="+ strDebitCoa+
									",CREDIT_COA="+ strCreditCoa +
									" where MAP_TYPE = "+ strInfoIndex;				
				
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch (SQLException sqlE) 
			{
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}
			return new Vector(); //success.
		} // end add / edit.

		//start here view / view all.
		strSQLQuery = "select MAP_TYPE,dCOA.complete_code, dCOA.account_name,cCOA.complete_code, cCOA.account_name from AC_COA_MAPPING join ac_coa as dCOA on (dCOA.coa_index = debit_coa) join ac_coa as cCOA on (cCOA.coa_index = credit_coa) " ;
		if (iAction == 3) 
			strSQLQuery += " where MAP_TYPE = " + strInfoIndex;	

		strSQLQuery += " order by MAP_TYPE";			
									
		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);			
			while (rs.next()) 
			{
				vRetResult.addElement(rs.getString(1));//MAP_TYPE
				vRetResult.addElement(rs.getString(2));//DEBIT_COA
				vRetResult.addElement(rs.getString(3));//debit account name
				vRetResult.addElement(rs.getString(4));//CREDIT_COA
				vRetResult.addElement(rs.getString(5));//credit account name
			}
			rs.close();
			if (vRetResult.size() == 0) 
			{
				strErrMsg = "No result found.";
				vRetResult = null;
			}
			return vRetResult;
		}
		catch (SQLException sqlE) 
		{
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}
	
	/**
	 * iAction 0 = delete, 1 = add, 2= edit, 3= view, 4= view all
	 **/
	public Vector operateOnCollegeTFCOAMapping(DBOperation dbOP, HttpServletRequest req, int iAction) 
	{
		String strSQLQuery = null;
		ResultSet rs       = null;
		Vector vRetResult  = new Vector();
		WebInterface WI    = new WebInterface(req);

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) 
		{
			strErrMsg =  "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		if ((iAction == 0 || iAction == 2 || iAction == 3)	&& strInfoIndex.length() == 0) 
		{
			strErrMsg = "Reference index is missing.";
			return null;
		}
		if (iAction == 0 && !isNumeric(strInfoIndex)) 
		{
			strErrMsg = "Invalid reference index.";
			return null;
		}
		if (iAction == 0) 
		{
			try 
			{
				strSQLQuery = "delete from FA_COLLEGE_COA where COL_COA_INDEX="+ strInfoIndex;

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch (SQLException sqlE) 
			{
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				return null;
			}

			return vRetResult; // successfully deleted.
		}

		if (iAction != 3 && iAction != 4) 
		{	//add / edit parsing.
			String strCourseIndex = WI.fillTextValue("course_index");
			String strTFCoa       = WI.fillTextValue("tf_coa");
			String strTFICoa      = WI.fillTextValue("tfi_coa");
			
			if (strCourseIndex.length() == 0) 
			{
				strErrMsg = "Course reference is missing.";
				return null;
			}
			
			if (!isNumeric(strCourseIndex)) 
			{
				strErrMsg = "Invalid course reference.";
				return null;
			}
			
			if(strTFCoa.length() == 0)
			{
				strErrMsg = "Tuition Fee Chart of account is missing.";
				return null;
			}
			
			if(strTFICoa.length() == 0)
				strTFICoa = null;
							

			try 
			{
				//get tuition fee account.
				strSQLQuery = "select coa_index from ac_coa where complete_code = '"+ strTFCoa.replace("'", "''") +
								"' and account_type > 0 and is_valid = 1";
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next())
					strTFCoa = rs.getString(1);
				else 
				{
					rs.close();
					strErrMsg = "Chart of account :"+
								WI.fillTextValue("tf_coa") +" does not belong to non-header type.";
					return null;
				}
				rs.close();		
				
				if(strTFICoa != null){
					//get tuition fee interest account.
					strSQLQuery = "select coa_index from ac_coa where complete_code = '"+ strTFICoa.replace("'", "''") +
									"' and account_type > 0 and is_valid = 1";	
					rs = dbOP.executeQuery(strSQLQuery);
					if (rs.next())
						strTFICoa = rs.getString(1);
					else 
					{
						rs.close();
						strErrMsg = "Chart of account :"+
									WI.fillTextValue("tfi_coa") +" does not belong to non-header type.";
						return null;
					}
					rs.close();						
				}
				
				
				//check if want to edit or add.
				strSQLQuery = "select COL_COA_INDEX from FA_COLLEGE_COA where COURSE_I = " + strCourseIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next())
					strSQLQuery = "update FA_COLLEGE_COA set TF_COA_REF = "+ strTFCoa +", TFI_COA_REF="+ strTFICoa +" where COL_COA_INDEX="+ rs.getString(1);
				else //insert tuition fee coa to this course ref.
					strSQLQuery = "insert into FA_COLLEGE_COA (course_i, TF_COA_REF,TFI_COA_REF) values ("+ strCourseIndex+
									","+ strTFCoa +","+ strTFICoa+")";
				rs.close();
				
				
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch (SQLException sqlE) 
			{
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}
			return new Vector(); //success.
		} // end add / edit.

		//start here view / view all.
		strSQLQuery = "select COL_COA_INDEX, course_code, tf_coa.complete_code,tf_coa.account_name,tf_i.complete_code,tf_i.account_name from FA_COLLEGE_COA left join course_offered on (course_index = course_i) join ac_coa as tf_coa on (tf_coa.coa_index = TF_COA_REF) left join ac_coa as tf_i on (tf_i.coa_index = TFI_COA_REF) order by course_code" ;
			
		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);			
			while (rs.next()) 
			{
				vRetResult.addElement(rs.getString(1));//COL_COA_INDEX
				vRetResult.addElement(rs.getString(2));//course
				vRetResult.addElement(rs.getString(3));//TF_COA_REF
				vRetResult.addElement(rs.getString(4));//tf coa name
				vRetResult.addElement(rs.getString(5));//TFI_COA_REF
				vRetResult.addElement(rs.getString(6));//tfi coa name
			}
			rs.close();
			if (vRetResult.size() == 0) 
			{
				strErrMsg = "No result found.";
				vRetResult = null;
			}
			return vRetResult;
		}
		catch (SQLException sqlE) 
		{
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
	}
}
