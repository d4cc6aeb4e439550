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

-- Financial reports and income statement: Report/* and IncomeStatement
create table if not exists AC_JV (
  JV_INDEX int identity primary key,
  JV_NUMBER nvarchar(32),
  JV_DATE date,
  IS_LOCKED int default 0,
  LOCK_DATE date,
  JV_TYPE int default 0,
  IS_CD int default 0,
  PAYEE_NAME nvarchar(512)
);
alter table AC_JV add column if not exists JV_NUMBER nvarchar(32);
alter table AC_JV add column if not exists JV_DATE date;
alter table AC_JV add column if not exists IS_LOCKED int default 0;
alter table AC_JV add column if not exists LOCK_DATE date;
alter table AC_JV add column if not exists JV_TYPE int default 0;
alter table AC_JV add column if not exists IS_CD int default 0;
alter table AC_JV add column if not exists PAYEE_NAME nvarchar(512);

create table if not exists AC_JV_DC (
  JV_DC_INDEX int identity primary key,
  JV_INDEX int,
  COA_INDEX int,
  PARTICULAR nvarchar(512),
  AMOUNT money,
  GROUP_NUMBER int,
  IS_DEBIT int,
  COA_INDEX_PARENT int,
  AMT_ORIG money
);
alter table AC_JV_DC add column if not exists JV_INDEX int;
alter table AC_JV_DC add column if not exists COA_INDEX int;
alter table AC_JV_DC add column if not exists PARTICULAR nvarchar(512);
alter table AC_JV_DC add column if not exists AMOUNT money;
alter table AC_JV_DC add column if not exists GROUP_NUMBER int;
alter table AC_JV_DC add column if not exists IS_DEBIT int;
alter table AC_JV_DC add column if not exists COA_INDEX_PARENT int;
alter table AC_JV_DC add column if not exists AMT_ORIG money;

create table if not exists AC_JV_DC_GROUP (
  JV_INDEX int,
  GROUP_NUMBER int,
  EXPLANATION nvarchar(2000),
  REMARK nvarchar(512)
);
alter table AC_JV_DC_GROUP add column if not exists JV_INDEX int;
alter table AC_JV_DC_GROUP add column if not exists GROUP_NUMBER int;
alter table AC_JV_DC_GROUP add column if not exists EXPLANATION nvarchar(2000);
alter table AC_JV_DC_GROUP add column if not exists REMARK nvarchar(512);

create table if not exists AC_JV_CANCELLED (
  JV_INDEX int,
  JV_NUMBER nvarchar(32),
  JV_DATE date,
  IS_LOCKED int,
  LOCK_DATE date,
  IS_CD int,
  PAYEE_NAME nvarchar(512)
);
alter table AC_JV_CANCELLED add column if not exists JV_INDEX int;
alter table AC_JV_CANCELLED add column if not exists JV_NUMBER nvarchar(32);
alter table AC_JV_CANCELLED add column if not exists JV_DATE date;
alter table AC_JV_CANCELLED add column if not exists IS_LOCKED int;
alter table AC_JV_CANCELLED add column if not exists LOCK_DATE date;
alter table AC_JV_CANCELLED add column if not exists IS_CD int;
alter table AC_JV_CANCELLED add column if not exists PAYEE_NAME nvarchar(512);

create table if not exists AC_CD_CHECK_DTL (
  CHK_INDEX int identity primary key,
  CD_INDEX int,
  CD_COA_INDEX int,
  BANK_INDEX int,
  CHECK_NO nvarchar(32),
  AMOUNT money,
  CHK_DATE date,
  CHK_STAT int,
  PAYEE_NAME nvarchar(512),
  CHECK_NO_INT bigint
);
alter table AC_CD_CHECK_DTL add column if not exists CD_INDEX int;
alter table AC_CD_CHECK_DTL add column if not exists CD_COA_INDEX int;
alter table AC_CD_CHECK_DTL add column if not exists BANK_INDEX int;
alter table AC_CD_CHECK_DTL add column if not exists CHECK_NO nvarchar(32);
alter table AC_CD_CHECK_DTL add column if not exists AMOUNT money;
alter table AC_CD_CHECK_DTL add column if not exists CHK_DATE date;
alter table AC_CD_CHECK_DTL add column if not exists CHK_STAT int;
alter table AC_CD_CHECK_DTL add column if not exists PAYEE_NAME nvarchar(512);
alter table AC_CD_CHECK_DTL add column if not exists CHECK_NO_INT bigint;

create table if not exists AC_CD_CHECK_DTL_CANCELLED (
  CHK_INDEX int,
  CD_INDEX int,
  CD_COA_INDEX int,
  BANK_INDEX int,
  CHECK_NO nvarchar(32),
  CHK_DATE date,
  CHK_STAT int,
  PAYEE_NAME nvarchar(512),
  CHECK_NO_INT bigint
);
alter table AC_CD_CHECK_DTL_CANCELLED add column if not exists CHK_INDEX int;
alter table AC_CD_CHECK_DTL_CANCELLED add column if not exists CD_INDEX int;
alter table AC_CD_CHECK_DTL_CANCELLED add column if not exists CD_COA_INDEX int;
alter table AC_CD_CHECK_DTL_CANCELLED add column if not exists BANK_INDEX int;
alter table AC_CD_CHECK_DTL_CANCELLED add column if not exists CHECK_NO nvarchar(32);
alter table AC_CD_CHECK_DTL_CANCELLED add column if not exists CHK_DATE date;
alter table AC_CD_CHECK_DTL_CANCELLED add column if not exists CHK_STAT int;
alter table AC_CD_CHECK_DTL_CANCELLED add column if not exists PAYEE_NAME nvarchar(512);
alter table AC_CD_CHECK_DTL_CANCELLED add column if not exists CHECK_NO_INT bigint;

create table if not exists AC_COA_BG (
  BG_INDEX int identity primary key,
  BG_NAME nvarchar(128)
);
alter table AC_COA_BG add column if not exists BG_NAME nvarchar(128);

create table if not exists AC_COA_BANKCODE (
  BANK_INDEX int identity primary key,
  BANK_CODE nvarchar(32),
  BANK_NAME nvarchar(128),
  COA_INDEX int,
  BANK_GROUP_INDEX int
);
alter table AC_COA_BANKCODE add column if not exists BANK_CODE nvarchar(32);
alter table AC_COA_BANKCODE add column if not exists BANK_NAME nvarchar(128);
alter table AC_COA_BANKCODE add column if not exists COA_INDEX int;
alter table AC_COA_BANKCODE add column if not exists BANK_GROUP_INDEX int;

alter table AC_COA add column if not exists ACCOUNT_NAME nvarchar(256);
alter table AC_COA add column if not exists ACCOUNT_CODE nvarchar(32);
alter table AC_COA add column if not exists ACCOUNT_CODE_INT int;
alter table AC_COA add column if not exists COMPLETE_CODE nvarchar(64);
alter table AC_COA add column if not exists COMPLETE_CODE_INT bigint;
alter table AC_COA add column if not exists ACCOUNT_TYPE int;
alter table AC_COA add column if not exists PARENT_INDEX int;
alter table AC_COA add column if not exists PARENT_LEVEL int;
alter table AC_COA add column if not exists EXCLUDE_IN_BALANCE_FORWARD int default 0;
alter table AC_COA add column if not exists IS_SUNDRY int default 0;
alter table AC_COA add column if not exists SUNDRY_NAME nvarchar(128);

-- Closed monthly balances; MONTH is 0 based. MONTH and YEAR are H2 keywords (see NON_KEYWORDS in db.properties).
create table if not exists AC_COA_CLOSE (
  COA_INDEX int,
  "MONTH" int,
  "YEAR" int,
  MONTH_BAL money,
  LAST_MONTH_BAL money
);
alter table AC_COA_CLOSE add column if not exists COA_INDEX int;
alter table AC_COA_CLOSE add column if not exists "MONTH" int;
alter table AC_COA_CLOSE add column if not exists "YEAR" int;
alter table AC_COA_CLOSE add column if not exists MONTH_BAL money;
alter table AC_COA_CLOSE add column if not exists LAST_MONTH_BAL money;

-- Calendar of days with their month (1 to 12) and year, 2000 to 2049.
create table if not exists YEAR_DATELIST (
  ACTUAL_DATE date primary key,
  CUR_MONTH int,
  CUR_YEAR int
);
insert into YEAR_DATELIST (ACTUAL_DATE, CUR_MONTH, CUR_YEAR)
  select dateadd(day, X, date '2000-01-01'), month(dateadd(day, X, date '2000-01-01')), year(dateadd(day, X, date '2000-01-01'))
  from system_range(0, 18262) where not exists (select * from YEAR_DATELIST);

create table if not exists AC_PC_VOUCHER (
  PC_INDEX int,
  AMOUNT money
);
alter table AC_PC_VOUCHER add column if not exists PC_INDEX int;
alter table AC_PC_VOUCHER add column if not exists AMOUNT money;

-- Student accounts receivable mapping: the debit and credit account per effective years.
create table if not exists AC_ARSTUD_MAPPING (
  IS_DEBIT int,
  COA_INDEX int,
  EFF_YR_FR int,
  EFF_YR_TO int
);
alter table AC_ARSTUD_MAPPING add column if not exists IS_DEBIT int;
alter table AC_ARSTUD_MAPPING add column if not exists COA_INDEX int;
alter table AC_ARSTUD_MAPPING add column if not exists EFF_YR_FR int;
alter table AC_ARSTUD_MAPPING add column if not exists EFF_YR_TO int;

-- User-defined trial balance lines and their accounts.
create table if not exists AC_SET_TB (
  TB_INDEX int identity primary key,
  REPORT_INDEX int,
  TB_NAME nvarchar(256),
  IS_DEBIT int,
  ORDER_NO int
);
create table if not exists AC_SET_TB_COA (
  TB_INDEX int,
  COA_INDEX int
);

-- Balance sheet setup.
create table if not exists AC_SET_BS_SUB_PRELOAD (
  SG_INDEX int identity primary key,
  SG_ORDER int,
  SG_NAME nvarchar(256),
  SG_ITEM_ORDER int,
  SG_ITEM_NAME nvarchar(256)
);
create table if not exists AC_SET_BS_MAIN (
  BS_MAIN_INDEX int identity primary key,
  COA_CF int,
  SG_PRELOAD_INDEX int,
  IS_VALID int default 1
);
create table if not exists AC_SET_BS_SUB (
  BS_SUB_INDEX int identity primary key,
  BS_MAIN_INDEX int,
  ITEM_NAME nvarchar(256),
  IS_ADD int,
  ITEM_ORDER int
);
create table if not exists AC_SET_BS_SUB_COA (
  BS_SUB_INDEX int,
  COA_INDEX int
);

-- Income statement setup: titles, main groups (per classification), sub groups and their accounts.
create table if not exists AC_SET_IS_TITLE (
  IS_TITLE_INDEX int identity primary key,
  TITLE nvarchar(256)
);
create table if not exists AC_SET_IS_MAIN (
  IS_MAIN_INDEX int identity primary key,
  IS_TITLE_INDEX int,
  COA_CF_REF int,
  GROUP_TITLE nvarchar(256),
  GROUP_ORDER int,
  GROUP_TOTAL_LOC int,
  TOTAL_LINE_TITLE nvarchar(256),
  GENERAL_OPERATION int,
  IS_VALID int default 1,
  CREATE_DATE date,
  ENCODED_BY int,
  LAST_MOD_DATE date,
  LAST_MOD_BY int
);
create table if not exists AC_SET_IS_SUB (
  IS_SUB_INDEX int identity primary key,
  IS_MAIN_INDEX int,
  GROUP_NAME nvarchar(256),
  COA_HEADER int,
  ORDER_NO int,
  CREATE_DATE date,
  ENCODED_BY int
);
create table if not exists AC_SET_IS_COA (
  COA_REF int identity primary key,
  IS_SUB_INDEX int,
  COA_INDEX_ int
);

-- Rows of the student, enrollment, remittance and purchasing modules that the reports read.
create table if not exists FA_STUD_PAYMENT (
  PAYMENT_INDEX int identity primary key,
  USER_INDEX int,
  NAME nvarchar(256),
  OR_NUMBER nvarchar(32),
  PAYMENT_FOR int,
  OTHSCH_FEE_INDEX int,
  AMOUNT money,
  DATE_PAID date,
  PMT_SCH_INDEX int,
  SY_FROM int,
  SY_TO int,
  SEMESTER int,
  IS_STUD_TEMP int default 0,
  IS_SPONSORED int default 0,
  IS_VALID int default 1,
  IS_DEL int default 0
);
alter table FA_STUD_PAYMENT add column if not exists USER_INDEX int;
alter table FA_STUD_PAYMENT add column if not exists NAME nvarchar(256);
alter table FA_STUD_PAYMENT add column if not exists OR_NUMBER nvarchar(32);
alter table FA_STUD_PAYMENT add column if not exists PAYMENT_FOR int;
alter table FA_STUD_PAYMENT add column if not exists OTHSCH_FEE_INDEX int;
alter table FA_STUD_PAYMENT add column if not exists AMOUNT money;
alter table FA_STUD_PAYMENT add column if not exists DATE_PAID date;
alter table FA_STUD_PAYMENT add column if not exists PMT_SCH_INDEX int;
alter table FA_STUD_PAYMENT add column if not exists SY_FROM int;
alter table FA_STUD_PAYMENT add column if not exists SY_TO int;
alter table FA_STUD_PAYMENT add column if not exists SEMESTER int;
alter table FA_STUD_PAYMENT add column if not exists IS_STUD_TEMP int default 0;
alter table FA_STUD_PAYMENT add column if not exists IS_SPONSORED int default 0;
alter table FA_STUD_PAYMENT add column if not exists IS_VALID int default 1;
alter table FA_STUD_PAYMENT add column if not exists IS_DEL int default 0;

create table if not exists FA_STUD_PAYMENT_EXTN (
  PAYMENT_INDEX int,
  COA_INDEX int,
  AMOUNT money
);
alter table FA_STUD_PAYMENT_EXTN add column if not exists PAYMENT_INDEX int;
alter table FA_STUD_PAYMENT_EXTN add column if not exists COA_INDEX int;
alter table FA_STUD_PAYMENT_EXTN add column if not exists AMOUNT money;

create table if not exists FA_OTH_SCH_FEE (
  OTHSCH_FEE_INDEX int identity primary key,
  FEE_NAME nvarchar(256)
);
alter table FA_OTH_SCH_FEE add column if not exists FEE_NAME nvarchar(256);

create table if not exists FA_CANCEL_OR (
  CANCEL_OR_INDEX int identity primary key,
  OR_NUMBER nvarchar(32),
  IS_VALID int default 1
);
alter table FA_CANCEL_OR add column if not exists OR_NUMBER nvarchar(32);
alter table FA_CANCEL_OR add column if not exists IS_VALID int default 1;

create table if not exists FA_FEE_HISTORY (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  TOTAL_TUITION money,
  TOTAL_MISC money,
  TOTAL_OTHER money,
  TOTAL_HANDSON money,
  IS_VALID int default 1
);
alter table FA_FEE_HISTORY add column if not exists USER_INDEX int;
alter table FA_FEE_HISTORY add column if not exists SY_FROM int;
alter table FA_FEE_HISTORY add column if not exists SEMESTER int;
alter table FA_FEE_HISTORY add column if not exists TOTAL_TUITION money;
alter table FA_FEE_HISTORY add column if not exists TOTAL_MISC money;
alter table FA_FEE_HISTORY add column if not exists TOTAL_OTHER money;
alter table FA_FEE_HISTORY add column if not exists TOTAL_HANDSON money;
alter table FA_FEE_HISTORY add column if not exists IS_VALID int default 1;

create table if not exists STUD_CURRICULUM_HIST (
  USER_INDEX int,
  SY_FROM int,
  SY_TO int,
  SEMESTER int,
  COURSE_INDEX int,
  DATE_ENROLLED date,
  IS_VALID int default 1
);
alter table STUD_CURRICULUM_HIST add column if not exists USER_INDEX int;
alter table STUD_CURRICULUM_HIST add column if not exists SY_FROM int;
alter table STUD_CURRICULUM_HIST add column if not exists SY_TO int;
alter table STUD_CURRICULUM_HIST add column if not exists SEMESTER int;
alter table STUD_CURRICULUM_HIST add column if not exists COURSE_INDEX int;
alter table STUD_CURRICULUM_HIST add column if not exists DATE_ENROLLED date;
alter table STUD_CURRICULUM_HIST add column if not exists IS_VALID int default 1;

create table if not exists ENRL_FINAL_CUR_LIST (
  USER_INDEX int,
  SY_FROM int,
  CURRENT_SEMESTER int,
  IS_TEMP_STUD int default 0,
  IS_VALID int default 1
);
alter table ENRL_FINAL_CUR_LIST add column if not exists USER_INDEX int;
alter table ENRL_FINAL_CUR_LIST add column if not exists SY_FROM int;
alter table ENRL_FINAL_CUR_LIST add column if not exists CURRENT_SEMESTER int;
alter table ENRL_FINAL_CUR_LIST add column if not exists IS_TEMP_STUD int default 0;
alter table ENRL_FINAL_CUR_LIST add column if not exists IS_VALID int default 1;

create table if not exists NEW_APPLICATION (
  APPLICATION_INDEX int identity primary key,
  TEMP_ID nvarchar(32),
  APPL_SCH_INDEX int,
  SCHYR_FROM int,
  SCHYR_TO int
);
alter table NEW_APPLICATION add column if not exists TEMP_ID nvarchar(32);
alter table NEW_APPLICATION add column if not exists APPL_SCH_INDEX int;
alter table NEW_APPLICATION add column if not exists SCHYR_FROM int;
alter table NEW_APPLICATION add column if not exists SCHYR_TO int;

create table if not exists NA_PERSONAL_INFO (
  APPLICATION_INDEX int,
  FNAME nvarchar(64),
  MNAME nvarchar(64),
  LNAME nvarchar(64)
);
alter table NA_PERSONAL_INFO add column if not exists APPLICATION_INDEX int;
alter table NA_PERSONAL_INFO add column if not exists FNAME nvarchar(64);
alter table NA_PERSONAL_INFO add column if not exists MNAME nvarchar(64);
alter table NA_PERSONAL_INFO add column if not exists LNAME nvarchar(64);

create table if not exists APPL_FORM_SCHEDULE (
  APPL_SCH_INDEX int identity primary key,
  COURSE_INDEX int,
  SEMESTER int
);
alter table APPL_FORM_SCHEDULE add column if not exists COURSE_INDEX int;
alter table APPL_FORM_SCHEDULE add column if not exists SEMESTER int;

create table if not exists COLLEGE (
  C_INDEX int identity primary key,
  C_NAME nvarchar(128)
);
alter table COLLEGE add column if not exists C_NAME nvarchar(128);

create table if not exists DEPARTMENT (
  D_INDEX int identity primary key,
  D_NAME nvarchar(128),
  C_INDEX int
);
alter table DEPARTMENT add column if not exists D_NAME nvarchar(128);
alter table DEPARTMENT add column if not exists C_INDEX int;

create table if not exists COURSE_OFFERED (
  COURSE_INDEX int identity primary key,
  C_INDEX int,
  D_INDEX int
);
alter table COURSE_OFFERED add column if not exists C_INDEX int;
alter table COURSE_OFFERED add column if not exists D_INDEX int;

create table if not exists FA_REMIT_TYPE (
  REMIT_TYPE_INDEX int identity primary key,
  TYPE_NAME nvarchar(128),
  PERSON_INCHARGE nvarchar(128),
  D_INDEX int
);
alter table FA_REMIT_TYPE add column if not exists TYPE_NAME nvarchar(128);
alter table FA_REMIT_TYPE add column if not exists PERSON_INCHARGE nvarchar(128);
alter table FA_REMIT_TYPE add column if not exists D_INDEX int;

create table if not exists FA_REMITTANCE (
  REMIT_TYPE_INDEX int,
  AMOUNT money,
  CREATE_DATE date,
  IS_VALID int default 1,
  IS_DEL int default 0
);
alter table FA_REMITTANCE add column if not exists REMIT_TYPE_INDEX int;
alter table FA_REMITTANCE add column if not exists AMOUNT money;
alter table FA_REMITTANCE add column if not exists CREATE_DATE date;
alter table FA_REMITTANCE add column if not exists IS_VALID int default 1;
alter table FA_REMITTANCE add column if not exists IS_DEL int default 0;

-- Income per remittance classification; summaryIncomeExpenseRemittance recreates it for its date range.
create view if not exists VIEW_INCOME_REMITTANCE as
  select FA_REMITTANCE.REMIT_TYPE_INDEX, FA_REMIT_TYPE.TYPE_NAME as REMITTANCE, PERSON_INCHARGE, sum(FA_REMITTANCE.AMOUNT) as INCOME
  from FA_REMITTANCE join FA_REMIT_TYPE on (FA_REMIT_TYPE.REMIT_TYPE_INDEX = FA_REMITTANCE.REMIT_TYPE_INDEX)
  where FA_REMITTANCE.IS_VALID = 1 and FA_REMITTANCE.IS_DEL = 0
  group by FA_REMITTANCE.REMIT_TYPE_INDEX, FA_REMIT_TYPE.TYPE_NAME, PERSON_INCHARGE;

create table if not exists ACN_REQUISITION (
  REQUISITION_INDEX int identity primary key,
  C_INDEX int,
  D_INDEX int
);
alter table ACN_REQUISITION add column if not exists C_INDEX int;
alter table ACN_REQUISITION add column if not exists D_INDEX int;

create table if not exists ACN_REQUISITION_DTL (
  REQUISITION_INDEX int,
  QUANTITY float,
  UNIT_PRICE money,
  IS_VALID int default 1
);
alter table ACN_REQUISITION_DTL add column if not exists REQUISITION_INDEX int;
alter table ACN_REQUISITION_DTL add column if not exists QUANTITY float;
alter table ACN_REQUISITION_DTL add column if not exists UNIT_PRICE money;
alter table ACN_REQUISITION_DTL add column if not exists IS_VALID int default 1;

create table if not exists ACN_PURCHASE_REQ (
  PURCHASE_REQ_INDEX int identity primary key,
  C_INDEX int,
  D_INDEX int
);
alter table ACN_PURCHASE_REQ add column if not exists C_INDEX int;
alter table ACN_PURCHASE_REQ add column if not exists D_INDEX int;

create table if not exists ACN_PURCHASE_REQ_DTL (
  REQ_DTL_INDEX int identity primary key,
  PURCHASE_REQ_INDEX int,
  QUANTITY float,
  UNIT_PRICE money
);
alter table ACN_PURCHASE_REQ_DTL add column if not exists PURCHASE_REQ_INDEX int;
alter table ACN_PURCHASE_REQ_DTL add column if not exists QUANTITY float;
alter table ACN_PURCHASE_REQ_DTL add column if not exists UNIT_PRICE money;

create table if not exists ACN_ENDORSEMENT_ORDER (
  REQ_DTL_INDEX int,
  IS_VALID int default 1
);
alter table ACN_ENDORSEMENT_ORDER add column if not exists REQ_DTL_INDEX int;
alter table ACN_ENDORSEMENT_ORDER add column if not exists IS_VALID int default 1;

create table if not exists AC_AP_BASIC_INFO (
  AP_INFO_INDEX int identity primary key,
  PAYEE_NAME nvarchar(256)
);
alter table AC_AP_BASIC_INFO add column if not exists PAYEE_NAME nvarchar(256);

create table if not exists PUR_AP_PROCESSING (
  AP_INFO_INDEX int,
  JV_REF int
);
alter table PUR_AP_PROCESSING add column if not exists AP_INFO_INDEX int;
alter table PUR_AP_PROCESSING add column if not exists JV_REF int;
