package Accounting;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.DBOperation;
import utility.WebInterface;

public class Administration {

	private String strErrMsg = null;
	public Vector operateOnBankMappingNew(DBOperation dbOP,HttpServletRequest request,int iAction)
	{
		String strSQLQuery = null;
		ResultSet rs = null;

		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);

		if(request.getSession(false).getAttribute("userIndex") == null)
		{
			this.strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		//remove here.
		if(iAction == 0)
		{
			String strInfoIndex = WI.fillTextValue("info_index");
			if(strInfoIndex.length() == 0)
			{
				this.strErrMsg = "Reference index is missing.";
				return null;
			}
			//only numeric indexes are put into the query.
			if(!strInfoIndex.matches("-?\\d+"))
			{
				this.strErrMsg = "Error in SQLQuery.";
				return null;
			}

			strSQLQuery = "delete from FA_COLLEGE_CASHINBANK where CIB_INDEX = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
			{
				this.strErrMsg = "Error in SQLQuery.";
				return null;
			}

			return new Vector();
		}

		if(iAction == 4)//view all.
		{
			strSQLQuery = "select cib_index, ac_coa.complete_code, ac_coa.account_name, bank_code, bank_name from FA_COLLEGE_CASHINBANK join FA_BANK_LIST on (FA_BANK_LIST.bank_index = fa_college_cashinbank.bank_index) join ac_coa on (ac_coa.coa_index = FA_COLLEGE_CASHINBANK.coa_index) "+
						" order by bank_code";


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

				}
				rs.close();
			}
			catch(SQLException sqlE)
			{
				this.strErrMsg = "Error in SQLQuery.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;

			}
			if(vRetResult.size() != 0)
				return vRetResult;
			this.strErrMsg = "No Result found.";
			return null;
		}

		String strIsFaBankList = WI.getStrValue(WI.fillTextValue("is_fa_bank_list"),"1");
		String strBankIndex = WI.fillTextValue("bank_index");
		if(strBankIndex.length() == 0)
		{
			this.strErrMsg = "Please select a bank";
			return null;
		}
		String strMapCOA = WI.fillTextValue("coa_");
		if(strMapCOA.length() == 0)
		{
			this.strErrMsg = "Please enter corresponding chart of account for the bank selected.";
			return null;
		}
		try
		{
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strMapCOA.replace("'","''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);
			if(!rs.next())
			{
				rs.close();
				this.strErrMsg = "Chart of account :"+WI.fillTextValue("coa_")+" does not belong to non-header type.";
				return null;
			}
			strMapCOA = rs.getString(1);
			rs.close();

			//only numeric values are put into the queries.
			if(!strBankIndex.matches("-?\\d+") || !strIsFaBankList.matches("-?\\d+"))
				throw new SQLException();

			strSQLQuery = "select cib_index from FA_COLLEGE_CASHINBANK where bank_index = "+strBankIndex;
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
			{
				this.strErrMsg = "Bank already mapped.";
				rs.close();
				return null;
			}
			rs.close();

			strSQLQuery = "insert into FA_COLLEGE_CASHINBANK (BANK_INDEX,IS_FA_BANK_LIST,COA_INDEX) values ("+strBankIndex+","+strIsFaBankList+","+strMapCOA+")";
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE)
		{
			sqlE.printStackTrace();
			this.strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();

	}




	public Vector operateOnDCNonTuitionMappingNEW(DBOperation dbOP,HttpServletRequest request,int iAction)
	{
		String strSQLQuery = null;
		ResultSet rs = null;

		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);

		String strAuthID = (String) request.getSession(false).getAttribute("userIndex");
		if(strAuthID == null)
		{
			this.strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		if(iAction==0 || iAction==2 || iAction==3)
		{
			if(strInfoIndex.length() == 0)
			{
				this.strErrMsg = "Reference index is missing.";
				return null;
			}
		}

		if(iAction==0){
			try{
                         //only numeric indexes are put into the query.
                         if(!strInfoIndex.matches("-?\\d+"))
                                throw new SQLException();
                         strSQLQuery = "delete from FA_COLLEGE_DEBITCREDIT where DC_COA_INDEX="+strInfoIndex;
                           if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
                                throw new SQLException();


			}catch(SQLException sqlE){
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				this.strErrMsg = "Error in SQL Query.";
				return null;
			}
			return vRetResult;
		}
		if(iAction==3 || iAction==4)
		{
			strSQLQuery = "select DC_COA_INDEX, coa_d.complete_code,coa_d.account_name,coa_c.complete_code,coa_c.account_name, FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER from FA_COLLEGE_OTHSCH_FEE "+
					      "join ac_coa as coa_d on (coa_d.coa_index = OTHSCH_COA_DEBIT) "+
					      "join ac_coa as coa_c on (coa_c.coa_index = OTHSCH_COA_CREDIT) "+
				              " order by fee_name_sa";

			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));//index 0
					vRetResult.addElement(rs.getString(2));//index 1
					vRetResult.addElement(rs.getString(3));//index 2
					vRetResult.addElement(rs.getString(4));//index 3
					vRetResult.addElement(rs.getString(5));//index 4
					vRetResult.addElement(rs.getString(6));//index 5
					vRetResult.addElement(rs.getString(7));//index 6
					vRetResult.addElement(rs.getString(8));//index 7
				}
				rs.close();
				if(vRetResult.size() == 0){
					this.strErrMsg = "No result found.";
                                vRetResult = null;
                                }
			}catch(SQLException sqlE){
				sqlE.printStackTrace();
				this.strErrMsg = "Error in SQLQuery.";
				return null;
			}
			return vRetResult;
		}


		String strCRDebit = WI.fillTextValue("coa_d");
		String strCRCredit = WI.fillTextValue("coa_c");
		String strFeeNameSA = WI.fillTextValue("fee_name_sa");
		String strFeeMapName = WI.fillTextValue("fee_name_map");
		String strDispOrder = WI.getStrValue(WI.fillTextValue("disp_order"),"0");



		if(strCRDebit.length() == 0)
		{
			this.strErrMsg = "DEBIT account is missing.";
			return null;
		}

		if(strCRCredit.length() == 0)
		{
			this.strErrMsg = "CREDIT account is missing.";
			return null;
		}

		if(strFeeMapName.length() == 0 || strDispOrder.length() == 0)
		{
			this.strErrMsg = "Fee display name can't be empty.";
			return null;
		}

		if(strFeeNameSA.length() == 0)
		{
			this.strErrMsg = "Fee Name can't be empty.";
			return null;
		}

		try
		{
			strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strCRDebit.replace("'","''")+"' and account_type > 0 and is_valid = 1";
			rs = dbOP.executeQuery(strSQLQuery);

			if(!rs.next())
			{
				rs.close();
	  			  this.strErrMsg = "Chart of account :"+WI.fillTextValue("coa_d")+" does not belong to non-header type.";
				  return null;
			}
			strCRDebit = rs.getString(1);
			rs.close();

			 strSQLQuery = "select coa_index from ac_coa where complete_code = '"+strCRCredit.replace("'","''")+"' and account_type > 0 and is_valid = 1";
		     rs = dbOP.executeQuery(strSQLQuery);

			if(!rs.next())
			{
				rs.close();
	  			   this.strErrMsg = "Chart of account :"+WI.fillTextValue("coa_c")+" does not belong to non-header type.";
				   return null;
			}
			strCRCredit = rs.getString(1);
			rs.close();


			if(iAction==2)
			{
				//only numeric indexes are put into the query.
				if(!strInfoIndex.matches("-?\\d+"))
					throw new SQLException();
				strSQLQuery="update FA_COLLEGE_OTHSCH_FEE set OTHSCH_COA_DEBIT = "+strCRDebit +", OTHSCH_COA_CREDIT="+strCRCredit +
						     " where OTHSCH_COA_INDEX="+strInfoIndex;
			}
			else{

				strSQLQuery = "select OTHSCH_COA_INDEX from FA_COLLEGE_OTHSCH_FEE where FEE_NAME_SA = "+WI.getInsertValueForDB(strFeeNameSA,true,null);
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery,0);
				if(strSQLQuery != null)
				{
					this.strErrMsg = "Fee already mapped.";
					return null;
				}
				//only a numeric display order is put into the query.
				if(!strDispOrder.matches("-?\\d+"))
					throw new SQLException();
			strSQLQuery = "insert into FA_COLLEGE_OTHSCH_FEE ( OTHSCH_COA_DEBIT,OTHSCH_COA_CREDIT, FEE_NAME_SA,FEE_NAME_DISP,DISP_ORDER) values "+
				                       "("+strCRDebit+","+strCRCredit+","+WI.getInsertValueForDB(strFeeNameSA,true,null)+","+WI.getInsertValueForDB(strFeeMapName,true,null)+","+strDispOrder+")";
			}
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE)
		{
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			this.strErrMsg = "Error in SQL Query.";
			return null;
		}
		return new Vector();

	}


}
