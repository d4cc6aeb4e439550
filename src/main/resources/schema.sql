-- Schema of the accounting back office (H2 in MSSQLServer mode).
-- Created by utility.DBOperation on the first start, when USER_TABLE is missing.

-- Users, owned by the product's user management; one row so that a new install can be signed into.
create table USER_TABLE (
  USER_INDEX int identity primary key,
  ID_NUMBER nvarchar(32) not null unique,
  FNAME nvarchar(64),
  MNAME nvarchar(64),
  LNAME nvarchar(64),
  AUTH_TYPE_INDEX int
);
insert into USER_TABLE (ID_NUMBER, FNAME, MNAME, LNAME, AUTH_TYPE_INDEX) values ('admin', 'System', null, 'Administrator', 1);

-- Settings read with DBOperation.readProperty.
create table READ_PROPERTY_FILE (
  PROP_NAME nvarchar(64) primary key,
  PROP_VAL nvarchar(256)
);

-- Basic education grade levels (DBOperation.getBasicEducationLevel).
create table BED_LEVEL_INFO (
  G_LEVEL int primary key,
  LEVEL_NAME nvarchar(64)
);

create table AC_FISCAL (
  FISCAL_INDEX int identity primary key,
  START_MONTH int,
  START_DAY int,
  END_MONTH int,
  END_DAY int,
  VALIDYR_FR int,
  VALIDYR_TO int
);

create table AC_TRANSTYPE (
  TRANS_TYPE_INDEX int identity primary key,
  TRANS_TYPE nvarchar(128),
  TRANS_CODE nvarchar(32),
  IS_VALID int default 1
);

create table AC_COA_CF (
  COA_CF int primary key,
  CF_NAME nvarchar(128),
  IS_DEBIT_TYPE int,
  IS_BALANCE_FORWARD int default 0
);

create table AC_COA_TAXCODE (
  TAX_CODE_INDEX int identity primary key,
  TAX_CODE nvarchar(32),
  DESCRIPTION nvarchar(256),
  TAX_RATE float
);

create table AC_COA (
  COA_INDEX int identity primary key,
  COA_CF int,
  TAX_CODE_INDEX int,
  IS_VALID int default 1
);

-- Administration setup: merge Administration.2-14 into Administration and run its setup jobs
-- MONTH and YEAR (AC_COA_CLOSE) are keywords of H2: quoted here, NON_KEYWORDS in the JDBC URL lets the code name them plainly.
alter table AC_COA add column if not exists ACCOUNT_NAME nvarchar(256);
alter table AC_COA add column if not exists ACCOUNT_CODE nvarchar(32);
alter table AC_COA add column if not exists ACCOUNT_CODE_INT bigint;
alter table AC_COA add column if not exists COMPLETE_CODE nvarchar(32);
alter table AC_COA add column if not exists COMPLETE_CODE_INT bigint;
alter table AC_COA add column if not exists ACCOUNT_TYPE int;
alter table AC_COA add column if not exists IS_ACTIVE int;
alter table AC_COA add column if not exists OPENING_BAL float;
alter table AC_COA add column if not exists PARENT_LEVEL int;
alter table AC_COA add column if not exists PARENT_INDEX int;
alter table AC_COA add column if not exists GOVT_COA_CODE nvarchar(32);
alter table AC_COA add column if not exists GOVT_COA_NAME nvarchar(256);
alter table AC_COA add column if not exists CREATE_DATE date;
alter table AC_COA add column if not exists ENCODED_BY int;
alter table AC_COA add column if not exists LAST_MOD_DATE date;
alter table AC_COA add column if not exists LAST_MOD_BY int;
alter table AC_COA add column if not exists EXCLUDE_IN_BALANCE_FORWARD int default 0;
alter table AC_COA add column if not exists IS_SUNDRY int default 0;
alter table AC_COA add column if not exists SUNDRY_NAME nvarchar(128);
create table if not exists AC_COA_AC_LEN (
  LENGTH int,
  ACC_NO_FORMAT int
);
alter table AC_COA_AC_LEN add column if not exists LENGTH int;
alter table AC_COA_AC_LEN add column if not exists ACC_NO_FORMAT int;
create table if not exists AC_COA_BG (
  BG_INDEX int identity primary key,
  BG_NAME nvarchar(128)
);
alter table AC_COA_BG add column if not exists BG_NAME nvarchar(128);
create table if not exists AC_COA_FG (
  FG_INDEX int identity primary key,
  FG_NAME nvarchar(128)
);
alter table AC_COA_FG add column if not exists FG_NAME nvarchar(128);
create table if not exists AC_COA_BANKCODE (
  BANK_INDEX int identity primary key,
  BANK_CODE nvarchar(32),
  BANK_NAME nvarchar(128),
  ACCOUNT_NO nvarchar(64),
  ACCOUNT_TYPE int,
  ADDRESS nvarchar(256),
  BANK_GROUP_INDEX int,
  FUND_GROUP_INDEX int,
  COA_INDEX int,
  CREATE_DATE date,
  ENCODED_BY int,
  LAST_MOD_DATE date,
  LAST_MOD_BY int,
  IS_VALID int default 1
);
alter table AC_COA_BANKCODE add column if not exists BANK_CODE nvarchar(32);
alter table AC_COA_BANKCODE add column if not exists BANK_NAME nvarchar(128);
alter table AC_COA_BANKCODE add column if not exists ACCOUNT_NO nvarchar(64);
alter table AC_COA_BANKCODE add column if not exists ACCOUNT_TYPE int;
alter table AC_COA_BANKCODE add column if not exists ADDRESS nvarchar(256);
alter table AC_COA_BANKCODE add column if not exists BANK_GROUP_INDEX int;
alter table AC_COA_BANKCODE add column if not exists FUND_GROUP_INDEX int;
alter table AC_COA_BANKCODE add column if not exists COA_INDEX int;
alter table AC_COA_BANKCODE add column if not exists CREATE_DATE date;
alter table AC_COA_BANKCODE add column if not exists ENCODED_BY int;
alter table AC_COA_BANKCODE add column if not exists LAST_MOD_DATE date;
alter table AC_COA_BANKCODE add column if not exists LAST_MOD_BY int;
alter table AC_COA_BANKCODE add column if not exists IS_VALID int default 1;
create table if not exists AC_COA_SA_FG (
  FC_INDEX int identity primary key,
  CHARGE_TO_COA int,
  IS_VALID int default 1
);
alter table AC_COA_SA_FG add column if not exists CHARGE_TO_COA int;
alter table AC_COA_SA_FG add column if not exists IS_VALID int default 1;
create table if not exists AC_JV (
  JV_INDEX int identity primary key,
  LOCK_DATE date,
  IS_CD int
);
alter table AC_JV add column if not exists LOCK_DATE date;
alter table AC_JV add column if not exists IS_CD int;
create table if not exists AC_JV_DC (
  JV_CREDIT_INDEX int identity primary key,
  JV_INDEX int,
  COA_INDEX int,
  IS_DEBIT int,
  AMOUNT money
);
alter table AC_JV_DC add column if not exists JV_INDEX int;
alter table AC_JV_DC add column if not exists COA_INDEX int;
alter table AC_JV_DC add column if not exists IS_DEBIT int;
alter table AC_JV_DC add column if not exists AMOUNT money;
create table if not exists AC_CD_CHECK_DTL (
  CHK_INDEX int identity primary key,
  CD_INDEX int,
  BANK_INDEX int
);
alter table AC_CD_CHECK_DTL add column if not exists CD_INDEX int;
alter table AC_CD_CHECK_DTL add column if not exists BANK_INDEX int;
create table if not exists AC_ARSTUD_MAPPING (
  AR_STUD_INDEX int identity primary key,
  COA_INDEX int,
  EFF_YR_FR int,
  EFF_YR_TO int,
  IS_DEBIT int
);
create table if not exists AC_COA_MAPPING (
  MAP_TYPE int primary key,
  DEBIT_COA int,
  CREDIT_COA int
);
create table if not exists COURSE_OFFERED (
  COURSE_INDEX int identity primary key,
  COURSE_CODE nvarchar(32),
  IS_VALID int default 1,
  IS_OFFERED int default 1
);
alter table COURSE_OFFERED add column if not exists COURSE_CODE nvarchar(32);
alter table COURSE_OFFERED add column if not exists IS_VALID int default 1;
alter table COURSE_OFFERED add column if not exists IS_OFFERED int default 1;
create table if not exists COLLEGE (
  C_INDEX int identity primary key,
  C_CODE nvarchar(32),
  IS_DEL int default 0
);
alter table COLLEGE add column if not exists C_CODE nvarchar(32);
alter table COLLEGE add column if not exists IS_DEL int default 0;
create table if not exists FA_COLLEGE_COA (
  COL_COA_INDEX int identity primary key,
  COLLEGE_INDEX int,
  COURSE_I int,
  YR_LEVEL int,
  TF_COA_REF int,
  TFI_COA_REF int,
  TF_COA_REF_CREDIT int
);
alter table FA_COLLEGE_COA add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_COA add column if not exists COURSE_I int;
alter table FA_COLLEGE_COA add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_COA add column if not exists TF_COA_REF int;
alter table FA_COLLEGE_COA add column if not exists TFI_COA_REF int;
alter table FA_COLLEGE_COA add column if not exists TF_COA_REF_CREDIT int;
create table if not exists FA_MISC_FEE (
  FEE_NAME nvarchar(128),
  MISC_OTHER_CHARGE int,
  COURSE_INDEX int,
  IS_VALID int default 1
);
alter table FA_MISC_FEE add column if not exists FEE_NAME nvarchar(128);
alter table FA_MISC_FEE add column if not exists MISC_OTHER_CHARGE int;
alter table FA_MISC_FEE add column if not exists COURSE_INDEX int;
alter table FA_MISC_FEE add column if not exists IS_VALID int default 1;
create table if not exists FA_COLLEGE_MISCOC (
  MISCOC_COA_INDEX int identity primary key,
  COLLEGE_INDEX int,
  COURSE_I int,
  YR_LEVEL int,
  MISCOC_COA_DEBIT int,
  MISCOC_COA_CREDIT int,
  FEE_NAME_SA nvarchar(128),
  FEE_NAME_DISP nvarchar(128),
  DISP_ORDER int,
  IS_OC int
);
alter table FA_COLLEGE_MISCOC add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_MISCOC add column if not exists COURSE_I int;
alter table FA_COLLEGE_MISCOC add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_MISCOC add column if not exists MISCOC_COA_DEBIT int;
alter table FA_COLLEGE_MISCOC add column if not exists MISCOC_COA_CREDIT int;
alter table FA_COLLEGE_MISCOC add column if not exists FEE_NAME_SA nvarchar(128);
alter table FA_COLLEGE_MISCOC add column if not exists FEE_NAME_DISP nvarchar(128);
alter table FA_COLLEGE_MISCOC add column if not exists DISP_ORDER int;
alter table FA_COLLEGE_MISCOC add column if not exists IS_OC int;
create table if not exists FA_COLLEGE_CASHRECEIPT (
  CR_COA_INDEX int identity primary key,
  COLLEGE_INDEX int,
  COURSE_I int,
  YR_LEVEL int,
  CR_COA_DEBIT int,
  CR_COA_CREDIT int
);
alter table FA_COLLEGE_CASHRECEIPT add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_CASHRECEIPT add column if not exists COURSE_I int;
alter table FA_COLLEGE_CASHRECEIPT add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_CASHRECEIPT add column if not exists CR_COA_DEBIT int;
alter table FA_COLLEGE_CASHRECEIPT add column if not exists CR_COA_CREDIT int;
create table if not exists FA_FEE_ADJUSTMENT (
  MAIN_TYPE_NAME nvarchar(128),
  SUB_TYPE_NAME1 nvarchar(128),
  SUB_TYPE_NAME2 nvarchar(128),
  SUB_TYPE_NAME3 nvarchar(128),
  SUB_TYPE_NAME4 nvarchar(128),
  SUB_TYPE_NAME5 nvarchar(128),
  SCH_NAME_ nvarchar(256),
  DISCOUNT_ON int,
  IS_VALID int default 1
);
alter table FA_FEE_ADJUSTMENT add column if not exists MAIN_TYPE_NAME nvarchar(128);
alter table FA_FEE_ADJUSTMENT add column if not exists SUB_TYPE_NAME1 nvarchar(128);
alter table FA_FEE_ADJUSTMENT add column if not exists SUB_TYPE_NAME2 nvarchar(128);
alter table FA_FEE_ADJUSTMENT add column if not exists SUB_TYPE_NAME3 nvarchar(128);
alter table FA_FEE_ADJUSTMENT add column if not exists SUB_TYPE_NAME4 nvarchar(128);
alter table FA_FEE_ADJUSTMENT add column if not exists SUB_TYPE_NAME5 nvarchar(128);
alter table FA_FEE_ADJUSTMENT add column if not exists SCH_NAME_ nvarchar(256);
alter table FA_FEE_ADJUSTMENT add column if not exists DISCOUNT_ON int;
alter table FA_FEE_ADJUSTMENT add column if not exists IS_VALID int default 1;
create table if not exists FA_COLLEGE_SCHOLARSHIP (
  SCH_COA_INDEX int identity primary key,
  COLLEGE_INDEX int,
  COURSE_I int,
  YR_LEVEL int,
  SCH_COA_REF int,
  SCH_COA_REF_CREDIT int,
  SCHOLARSHIP_NAME_SA nvarchar(256),
  SCHOLARSHIP_MAP_NAME nvarchar(256),
  DISP_ORDER int
);
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists COURSE_I int;
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists SCH_COA_REF int;
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists SCH_COA_REF_CREDIT int;
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists SCHOLARSHIP_NAME_SA nvarchar(256);
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists SCHOLARSHIP_MAP_NAME nvarchar(256);
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists DISP_ORDER int;
create table if not exists FA_OTH_SCH_FEE_TUITION (
  FEE_NAME_T nvarchar(128)
);
alter table FA_OTH_SCH_FEE_TUITION add column if not exists FEE_NAME_T nvarchar(128);
create table if not exists FA_COLLEGE_OTHSCH_FEE (
  OTHSCH_COA_INDEX int identity primary key,
  COLLEGE_INDEX int,
  COURSE_I int,
  YR_LEVEL int,
  OTHSCH_COA_DEBIT int,
  OTHSCH_COA_CREDIT int,
  FEE_NAME_SA nvarchar(128),
  FEE_NAME_DISP nvarchar(128),
  DISP_ORDER int
);
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists COURSE_I int;
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists OTHSCH_COA_DEBIT int;
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists OTHSCH_COA_CREDIT int;
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists FEE_NAME_SA nvarchar(128);
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists FEE_NAME_DISP nvarchar(128);
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists DISP_ORDER int;
create table if not exists FA_BANK_LIST (
  BANK_INDEX int identity primary key,
  BANK_CODE nvarchar(32),
  BANK_NAME nvarchar(128)
);
alter table FA_BANK_LIST add column if not exists BANK_CODE nvarchar(32);
alter table FA_BANK_LIST add column if not exists BANK_NAME nvarchar(128);
create table if not exists FA_COLLEGE_CASHINBANK (
  CIB_INDEX int identity primary key,
  BANK_INDEX int,
  IS_FA_BANK_LIST int,
  COA_INDEX int
);
alter table FA_COLLEGE_CASHINBANK add column if not exists BANK_INDEX int;
alter table FA_COLLEGE_CASHINBANK add column if not exists IS_FA_BANK_LIST int;
alter table FA_COLLEGE_CASHINBANK add column if not exists COA_INDEX int;
create table if not exists FA_COLLEGE_ADVANCE_ENROLLMENT (
  COA_INDEX int
);
alter table FA_COLLEGE_ADVANCE_ENROLLMENT add column if not exists COA_INDEX int;
create table if not exists AC_SET_BS_SUB_PRELOAD (
  SG_PRELOAD_INDEX int identity primary key,
  SG_NAME nvarchar(128)
);
alter table AC_SET_BS_SUB_PRELOAD add column if not exists SG_NAME nvarchar(128);
create table if not exists AC_SET_BS_MAIN (
  BS_MAIN_INDEX int identity primary key,
  COA_CF int,
  SG_ORDER int,
  SG_INDEX int,
  SG_ITEM_ORDER int,
  SG_ITEM_NAME nvarchar(128),
  CREATE_DATE date,
  ENCODED_BY int,
  LAST_MOD_DATE date,
  LAST_MOD_BY int,
  IS_VALID int default 1
);
alter table AC_SET_BS_MAIN add column if not exists COA_CF int;
alter table AC_SET_BS_MAIN add column if not exists SG_ORDER int;
alter table AC_SET_BS_MAIN add column if not exists SG_INDEX int;
alter table AC_SET_BS_MAIN add column if not exists SG_ITEM_ORDER int;
alter table AC_SET_BS_MAIN add column if not exists SG_ITEM_NAME nvarchar(128);
alter table AC_SET_BS_MAIN add column if not exists CREATE_DATE date;
alter table AC_SET_BS_MAIN add column if not exists ENCODED_BY int;
alter table AC_SET_BS_MAIN add column if not exists LAST_MOD_DATE date;
alter table AC_SET_BS_MAIN add column if not exists LAST_MOD_BY int;
alter table AC_SET_BS_MAIN add column if not exists IS_VALID int default 1;
create table if not exists AC_SET_BS_SUB (
  BS_SUB_INDEX int identity primary key,
  BS_MAIN_INDEX int,
  ITEM_NAME nvarchar(128),
  ITEM_ORDER int,
  IS_ADD int,
  COA_LIST nvarchar(2000),
  CREATE_DATE date,
  ENCODED_BY int
);
alter table AC_SET_BS_SUB add column if not exists BS_MAIN_INDEX int;
alter table AC_SET_BS_SUB add column if not exists ITEM_NAME nvarchar(128);
alter table AC_SET_BS_SUB add column if not exists ITEM_ORDER int;
alter table AC_SET_BS_SUB add column if not exists IS_ADD int;
alter table AC_SET_BS_SUB add column if not exists COA_LIST nvarchar(2000);
alter table AC_SET_BS_SUB add column if not exists CREATE_DATE date;
alter table AC_SET_BS_SUB add column if not exists ENCODED_BY int;
create table if not exists AC_SET_BS_SUB_COA (
  BS_SUB_INDEX int,
  COA_INDEX int
);
alter table AC_SET_BS_SUB_COA add column if not exists BS_SUB_INDEX int;
alter table AC_SET_BS_SUB_COA add column if not exists COA_INDEX int;
create table if not exists AC_SET_TB (
  TB_INDEX int identity primary key,
  TB_NAME nvarchar(128),
  IS_DEBIT int,
  REPORT_INDEX int,
  ORDER_NO int
);
alter table AC_SET_TB add column if not exists TB_NAME nvarchar(128);
alter table AC_SET_TB add column if not exists IS_DEBIT int;
alter table AC_SET_TB add column if not exists REPORT_INDEX int;
alter table AC_SET_TB add column if not exists ORDER_NO int;
create table if not exists AC_SET_TB_COA (
  TB_COA_INDEX int identity primary key,
  TB_INDEX int,
  COA_INDEX int
);
alter table AC_SET_TB_COA add column if not exists TB_INDEX int;
alter table AC_SET_TB_COA add column if not exists COA_INDEX int;
create table if not exists AC_COA_TAXCODE_TYPE (
  TAX_CODE_TYPE_INDEX int identity primary key,
  TAX_TYPE_CODE nvarchar(32),
  DESCRIPTION nvarchar(256)
);
alter table AC_COA_TAXCODE_TYPE add column if not exists TAX_TYPE_CODE nvarchar(32);
alter table AC_COA_TAXCODE_TYPE add column if not exists DESCRIPTION nvarchar(256);
create table if not exists AC_COA_TAXCODENEW (
  TAX_CODE_INDEX int identity primary key,
  TAX_CODE nvarchar(32),
  DESCRIPTION_ nvarchar(256),
  TAX_RATE float,
  TAX_RATE_UNIT int,
  ATC_INDUSTRY nvarchar(32),
  ATC_CORPORATE nvarchar(32),
  TAX_CODE_TYPE_INDEX int,
  CREATE_DATE date,
  CREATED_BY int
);
alter table AC_COA_TAXCODENEW add column if not exists TAX_CODE nvarchar(32);
alter table AC_COA_TAXCODENEW add column if not exists DESCRIPTION_ nvarchar(256);
alter table AC_COA_TAXCODENEW add column if not exists TAX_RATE float;
alter table AC_COA_TAXCODENEW add column if not exists TAX_RATE_UNIT int;
alter table AC_COA_TAXCODENEW add column if not exists ATC_INDUSTRY nvarchar(32);
alter table AC_COA_TAXCODENEW add column if not exists ATC_CORPORATE nvarchar(32);
alter table AC_COA_TAXCODENEW add column if not exists TAX_CODE_TYPE_INDEX int;
alter table AC_COA_TAXCODENEW add column if not exists CREATE_DATE date;
alter table AC_COA_TAXCODENEW add column if not exists CREATED_BY int;
create table if not exists AC_AP_BASIC_INFO (
  TAX_CODE_INDEX_ int
);
alter table AC_AP_BASIC_INFO add column if not exists TAX_CODE_INDEX_ int;
create table if not exists AC_COA_CLOSE (
  COA_CLOSE_INDEX int identity primary key,
  COA_INDEX int,
  "MONTH" int,
  "YEAR" int,
  MONTH_BAL money,
  LAST_MONTH_BAL money,
  CLOSE_DATE date,
  CLOSE_BY int
);
alter table AC_COA_CLOSE add column if not exists COA_INDEX int;
alter table AC_COA_CLOSE add column if not exists "MONTH" int;
alter table AC_COA_CLOSE add column if not exists "YEAR" int;
alter table AC_COA_CLOSE add column if not exists MONTH_BAL money;
alter table AC_COA_CLOSE add column if not exists LAST_MONTH_BAL money;
alter table AC_COA_CLOSE add column if not exists CLOSE_DATE date;
alter table AC_COA_CLOSE add column if not exists CLOSE_BY int;
create table if not exists AC_JVCD_AUTHENTICATION (
  JVCD_AUTH_INDEX int identity primary key,
  USER_INDEX int,
  JV_CD_TYPE int
);
alter table AC_JVCD_AUTHENTICATION add column if not exists USER_INDEX int;
alter table AC_JVCD_AUTHENTICATION add column if not exists JV_CD_TYPE int;
