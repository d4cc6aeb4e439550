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

-- Journal and disbursement vouchers: merge JvCD.2-9 into JvCD and run its voucher jobs
create table if not exists USER_TABLE (USER_INDEX int identity primary key);
alter table USER_TABLE add column if not exists ID_NUMBER nvarchar(32);

create table if not exists AC_COA (COA_INDEX int identity primary key);
alter table AC_COA add column if not exists ACCOUNT_CODE nvarchar(32);
alter table AC_COA add column if not exists COMPLETE_CODE nvarchar(32);
alter table AC_COA add column if not exists ACCOUNT_NAME nvarchar(256);
alter table AC_COA add column if not exists ACCOUNT_TYPE int;
alter table AC_COA add column if not exists PARENT_INDEX int;
alter table AC_COA add column if not exists IS_VALID int default 1;

create table if not exists AC_TRANSTYPE (TRANS_TYPE_INDEX int identity primary key);
alter table AC_TRANSTYPE add column if not exists TRANS_CODE nvarchar(32);

-- months closed to posting (MONTH zero based)
create table if not exists AC_COA_CLOSE (COA_INDEX int);
alter table AC_COA_CLOSE add column if not exists "MONTH" int;
alter table AC_COA_CLOSE add column if not exists "YEAR" int;

create table if not exists AC_COA_FG (FG_INDEX int identity primary key);
alter table AC_COA_FG add column if not exists FG_NAME nvarchar(64);

create table if not exists AC_COA_BANKCODE (BANK_INDEX int identity primary key);
alter table AC_COA_BANKCODE add column if not exists COA_INDEX int;
alter table AC_COA_BANKCODE add column if not exists BANK_CODE nvarchar(32);
alter table AC_COA_BANKCODE add column if not exists BANK_NAME nvarchar(128);
alter table AC_COA_BANKCODE add column if not exists FUND_GROUP_INDEX int;
alter table AC_COA_BANKCODE add column if not exists IS_VALID int default 1;

create table if not exists AC_COA_MAPPING (MAP_TYPE int);
alter table AC_COA_MAPPING add column if not exists DEBIT_COA int;
alter table AC_COA_MAPPING add column if not exists CREDIT_COA int;

create table if not exists AC_JV (JV_INDEX int identity primary key);
alter table AC_JV add column if not exists JV_NUMBER nvarchar(32);
alter table AC_JV add column if not exists JV_DATE date;
alter table AC_JV add column if not exists ENCODED_DATE date;
alter table AC_JV add column if not exists ENCODED_BY int;
alter table AC_JV add column if not exists IS_LOCKED int default 0;
alter table AC_JV add column if not exists LOCK_DATE date;
alter table AC_JV add column if not exists JV_TYPE int;
alter table AC_JV add column if not exists IS_CD int;
alter table AC_JV add column if not exists PAYEE_NAME nvarchar(512);
alter table AC_JV add column if not exists IS_GIVEN_PAYEE int;
alter table AC_JV add column if not exists DATE_GIVEN date;
alter table AC_JV add column if not exists FUND_INDEX_ int;
alter table AC_JV add column if not exists GL_TYPE int;
alter table AC_JV add column if not exists RESPONSIBILITY_CENTER nvarchar(128);
alter table AC_JV add column if not exists RESPONSIBILITY_CODE nvarchar(32);
alter table AC_JV add column if not exists FOR_LIQUIDATION int;
alter table AC_JV add column if not exists PMT_TYPE int;
alter table AC_JV add column if not exists JV_LINK_INDEX int;

create table if not exists AC_JV_DC (JV_CREDIT_INDEX int identity primary key);
alter table AC_JV_DC add column if not exists JV_INDEX int;
alter table AC_JV_DC add column if not exists COA_INDEX int;
alter table AC_JV_DC add column if not exists COA_INDEX_PARENT int;
alter table AC_JV_DC add column if not exists PARTICULAR nvarchar(512);
alter table AC_JV_DC add column if not exists AMOUNT money;
alter table AC_JV_DC add column if not exists AMT_ORIG money;
alter table AC_JV_DC add column if not exists GROUP_NUMBER int;
alter table AC_JV_DC add column if not exists IS_DEBIT int;
alter table AC_JV_DC add column if not exists PROJECT_MGMT_REF int;

create table if not exists AC_JV_DC_GROUP (JV_INDEX int);
alter table AC_JV_DC_GROUP add column if not exists GROUP_NUMBER int;
alter table AC_JV_DC_GROUP add column if not exists EXPLANATION nvarchar(4000);
alter table AC_JV_DC_GROUP add column if not exists REMARK nvarchar(512);

-- charge-to lines of a debit/credit line (no JV_INDEX: it is read joined with AC_JV_DC)
create table if not exists AC_JV_DC_DETAIL (DETAIL_INDEX int identity primary key);
alter table AC_JV_DC_DETAIL add column if not exists JV_CREDIT_INDEX int;
alter table AC_JV_DC_DETAIL add column if not exists CHARGE_TO_INDEX int;
alter table AC_JV_DC_DETAIL add column if not exists CHARGE_TO_NAME nvarchar(256);
alter table AC_JV_DC_DETAIL add column if not exists F_NAME nvarchar(64);
alter table AC_JV_DC_DETAIL add column if not exists M_NAME nvarchar(64);
alter table AC_JV_DC_DETAIL add column if not exists L_NAME nvarchar(64);
alter table AC_JV_DC_DETAIL add column if not exists COURSE_CODE nvarchar(32);
alter table AC_JV_DC_DETAIL add column if not exists YEAR_LEVEL int;
alter table AC_JV_DC_DETAIL add column if not exists AMOUNT money;
alter table AC_JV_DC_DETAIL add column if not exists DATE_OF_PAYMENT date;
alter table AC_JV_DC_DETAIL add column if not exists TRANS_TYPE_INDEX int;

create table if not exists AC_JV_CD_PMTTYPE (PMT_TYPE int primary key);
alter table AC_JV_CD_PMTTYPE add column if not exists PMT_TYPE_NAME nvarchar(64);

create table if not exists AC_JV_CD_COUNT (CD_COUNT int);
alter table AC_JV_CD_COUNT add column if not exists CD_NUMBER_LEN int;
alter table AC_JV_CD_COUNT add column if not exists JV_COUNT int;
alter table AC_JV_CD_COUNT add column if not exists JV_NUMBER_LEN int;
alter table AC_JV_CD_COUNT add column if not exists PC_COUNT int;
alter table AC_JV_CD_COUNT add column if not exists PC_NUMBER_LEN int;

-- monthly counters; YEAR_ is the year followed by the voucher type
create table if not exists AC_JV_CD_COUNT_PIT (JEV_COUNT int);
alter table AC_JV_CD_COUNT_PIT add column if not exists MONTH_ int;
alter table AC_JV_CD_COUNT_PIT add column if not exists YEAR_ int;

-- petty cash vouchers: PC_INDEX is the voucher's AC_JV.JV_INDEX
create table if not exists AC_PC_VOUCHER (PC_INDEX int);
alter table AC_PC_VOUCHER add column if not exists VOUCHER_NO nvarchar(32);
alter table AC_PC_VOUCHER add column if not exists VOUCHER_DATE date;
alter table AC_PC_VOUCHER add column if not exists AMOUNT money;
alter table AC_PC_VOUCHER add column if not exists CD_REF_NO nvarchar(32);
alter table AC_PC_VOUCHER add column if not exists CD_INDEX int;
alter table AC_PC_VOUCHER add column if not exists IS_CD_RELEASED int;

create table if not exists AC_CD_CHECK_DTL (CHK_INDEX int identity primary key);
alter table AC_CD_CHECK_DTL add column if not exists CD_INDEX int;
alter table AC_CD_CHECK_DTL add column if not exists CD_COA_INDEX int;
alter table AC_CD_CHECK_DTL add column if not exists BANK_INDEX int;
alter table AC_CD_CHECK_DTL add column if not exists CHECK_NO nvarchar(32);
alter table AC_CD_CHECK_DTL add column if not exists AMOUNT money;
alter table AC_CD_CHECK_DTL add column if not exists CHK_DATE date;
alter table AC_CD_CHECK_DTL add column if not exists CHK_STAT int;
alter table AC_CD_CHECK_DTL add column if not exists PAYEE_NAME nvarchar(512);
alter table AC_CD_CHECK_DTL add column if not exists CHECK_NO_INT bigint;
alter table AC_CD_CHECK_DTL add column if not exists CHK_RELEASE_DATE date;

-- cancelled vouchers and checks: filled by insert .. select in this column order
create table if not exists AC_JV_CANCELLED (
  JV_INDEX int,
  JV_NUMBER nvarchar(32),
  JV_DATE date,
  ENCODED_DATE date,
  ENCODED_BY int,
  IS_LOCKED int,
  LOCK_DATE date,
  JV_TYPE int,
  IS_CD int,
  PAYEE_NAME nvarchar(512),
  IS_GIVEN_PAYEE int,
  DATE_GIVEN date,
  DATE_TIME_CANCELLED date,
  CANCELLED_BY int,
  REASON nvarchar(512),
  CHK_NO nvarchar(32),
  FUND_INDEX_ int,
  GL_TYPE int,
  RESPONSIBILITY_CENTER nvarchar(128),
  RESPONSIBILITY_CODE nvarchar(32)
);

create table if not exists AC_CD_CHECK_DTL_CANCELLED (
  CHK_INDEX int,
  CD_INDEX int,
  CD_COA_INDEX int,
  BANK_INDEX int,
  CHECK_NO nvarchar(32),
  AMOUNT money,
  CHK_DATE date,
  CHK_STAT int,
  PAYEE_NAME nvarchar(512),
  DATE_TIME_CANCELLED date,
  CANCELLED_BY int,
  REASON_ nvarchar(512),
  CHK_RELEASE_DATE date,
  CHECK_NO_INT bigint
);

create table if not exists AC_AP_PMT_REQUEST (PAYMENT_REQ_INDEX int identity primary key);
alter table AC_AP_PMT_REQUEST add column if not exists CD_PAID_INDEX int;

-- cash receipt setting: the cash on hand account
create table if not exists FA_COLLEGE_CASHRECEIPT (CR_COA_DEBIT int);

-- students' enrolment
create table if not exists SEMESTER_SEQUENCE (SEMESTER_VAL int);
alter table SEMESTER_SEQUENCE add column if not exists SEM_ORDER int;

create table if not exists COURSE_OFFERED (COURSE_INDEX int identity primary key);
alter table COURSE_OFFERED add column if not exists COURSE_CODE nvarchar(32);

create table if not exists STUD_CURRICULUM_HIST (CUR_HIST_INDEX int identity primary key);
alter table STUD_CURRICULUM_HIST add column if not exists USER_INDEX int;
alter table STUD_CURRICULUM_HIST add column if not exists SY_FROM int;
alter table STUD_CURRICULUM_HIST add column if not exists SY_TO int;
alter table STUD_CURRICULUM_HIST add column if not exists SEMESTER int;
alter table STUD_CURRICULUM_HIST add column if not exists COURSE_INDEX int;
alter table STUD_CURRICULUM_HIST add column if not exists MAJOR_INDEX int;
alter table STUD_CURRICULUM_HIST add column if not exists YEAR_LEVEL int;
alter table STUD_CURRICULUM_HIST add column if not exists IS_VALID int default 1;

-- students' payments and refunds
create table if not exists FA_STUD_PAYMENT (PAYMENT_INDEX int identity primary key);
alter table FA_STUD_PAYMENT add column if not exists USER_INDEX int;
alter table FA_STUD_PAYMENT add column if not exists IS_STUD_TEMP int;
alter table FA_STUD_PAYMENT add column if not exists PMT_RECEIVE_TYPE nvarchar(32);
alter table FA_STUD_PAYMENT add column if not exists PAYMENT_FOR int;
alter table FA_STUD_PAYMENT add column if not exists PAYMENT_TYPE int;
alter table FA_STUD_PAYMENT add column if not exists AMOUNT money;
alter table FA_STUD_PAYMENT add column if not exists PMT_SCH_INDEX int;
alter table FA_STUD_PAYMENT add column if not exists OR_NUMBER nvarchar(32);
alter table FA_STUD_PAYMENT add column if not exists DATE_PAID date;
alter table FA_STUD_PAYMENT add column if not exists SY_FROM int;
alter table FA_STUD_PAYMENT add column if not exists SY_TO int;
alter table FA_STUD_PAYMENT add column if not exists SEMESTER int;
alter table FA_STUD_PAYMENT add column if not exists CREATE_DATE date;
alter table FA_STUD_PAYMENT add column if not exists CREATE_TIME bigint;
alter table FA_STUD_PAYMENT add column if not exists CREATED_BY int;
alter table FA_STUD_PAYMENT add column if not exists JV_INDEX int;
alter table FA_STUD_PAYMENT add column if not exists IS_VALID int default 1;
alter table FA_STUD_PAYMENT add column if not exists IS_DEL int default 0;
alter table FA_STUD_PAYMENT add column if not exists LAST_MODIFY_DATE date;
alter table FA_STUD_PAYMENT add column if not exists MODIFIED_BY int;
alter table FA_STUD_PAYMENT add column if not exists MODIFY_REASON nvarchar(256);

create table if not exists FA_STUD_REFUND (REFUND_INDEX int identity primary key);
alter table FA_STUD_REFUND add column if not exists USER_INDEX int;
alter table FA_STUD_REFUND add column if not exists RECEIPT_NUMBER nvarchar(32);
alter table FA_STUD_REFUND add column if not exists REFUND_FOR int;
alter table FA_STUD_REFUND add column if not exists REFUND_TO_PMT_INDEX int;
alter table FA_STUD_REFUND add column if not exists REFUND_MODE int;
alter table FA_STUD_REFUND add column if not exists REFUND_TYPE_INDEX int;
alter table FA_STUD_REFUND add column if not exists AMOUNT money;
alter table FA_STUD_REFUND add column if not exists REFUND_DATE date;
alter table FA_STUD_REFUND add column if not exists SY_FROM int;
alter table FA_STUD_REFUND add column if not exists SY_TO int;
alter table FA_STUD_REFUND add column if not exists SEMESTER int;
alter table FA_STUD_REFUND add column if not exists ENCODED_BY int;
alter table FA_STUD_REFUND add column if not exists CREATE_DATE date;
alter table FA_STUD_REFUND add column if not exists REFUND_NOTE nvarchar(512);
alter table FA_STUD_REFUND add column if not exists IS_VALID int default 1;
alter table FA_STUD_REFUND add column if not exists IS_DEL int default 0;

create table if not exists FA_STUD_PAYABLE (REFUND_TO_PMT_INDEX int);
alter table FA_STUD_PAYABLE add column if not exists IS_VALID int default 1;
alter table FA_STUD_PAYABLE add column if not exists IS_DEL int default 0;

-- fee adjustments (add/drop, grants) of the students
create table if not exists FA_FEE_HISTORY_ADJ (USER_INDEX int);
alter table FA_FEE_HISTORY_ADJ add column if not exists SY_FROM int;
alter table FA_FEE_HISTORY_ADJ add column if not exists SEMESTER int;
alter table FA_FEE_HISTORY_ADJ add column if not exists JV_INDEX int;
alter table FA_FEE_HISTORY_ADJ add column if not exists IS_LOCKED int;
alter table FA_FEE_HISTORY_ADJ add column if not exists TUITION_ADD money;
alter table FA_FEE_HISTORY_ADJ add column if not exists ADD_DISC money;
alter table FA_FEE_HISTORY_ADJ add column if not exists MISC_ADD money;
alter table FA_FEE_HISTORY_ADJ add column if not exists MISC_OTH_ADD money;
alter table FA_FEE_HISTORY_ADJ add column if not exists TUITION_DRP money;
alter table FA_FEE_HISTORY_ADJ add column if not exists DRP_DISC money;
alter table FA_FEE_HISTORY_ADJ add column if not exists MISC_DRP money;
alter table FA_FEE_HISTORY_ADJ add column if not exists MISC_OTH_DRP money;

create table if not exists FA_FEE_ADJUSTMENT (FA_FA_INDEX int identity primary key);
alter table FA_FEE_ADJUSTMENT add column if not exists MAIN_TYPE_NAME nvarchar(128);
alter table FA_FEE_ADJUSTMENT add column if not exists SUB_TYPE_NAME1 nvarchar(128);
alter table FA_FEE_ADJUSTMENT add column if not exists SUB_TYPE_NAME2 nvarchar(128);
alter table FA_FEE_ADJUSTMENT add column if not exists SUB_TYPE_NAME3 nvarchar(128);
alter table FA_FEE_ADJUSTMENT add column if not exists SUB_TYPE_NAME4 nvarchar(128);
alter table FA_FEE_ADJUSTMENT add column if not exists SUB_TYPE_NAME5 nvarchar(128);
alter table FA_FEE_ADJUSTMENT add column if not exists DISCOUNT_TYPE int;

-- COA_INDEX here holds the account's complete code
create table if not exists TEMP_FEE_ADJUST (USER_INDEX int);
alter table TEMP_FEE_ADJUST add column if not exists SY_FROM int;
alter table TEMP_FEE_ADJUST add column if not exists SEMESTER int;
alter table TEMP_FEE_ADJUST add column if not exists FA_FA_INDEX int;
alter table TEMP_FEE_ADJUST add column if not exists ADJUST_AMT money;
alter table TEMP_FEE_ADJUST add column if not exists COA_INDEX nvarchar(32);
alter table TEMP_FEE_ADJUST add column if not exists JV_NO int;
alter table TEMP_FEE_ADJUST add column if not exists IS_REJECTED int;
alter table TEMP_FEE_ADJUST add column if not exists IS_TEMP_STUD int;
alter table TEMP_FEE_ADJUST add column if not exists READY_FOR_JV int;

create table if not exists FA_STUD_PMT_ADJUSTMENT (FA_FA_INDEX int);
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists DATE_APPROVED date;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists USER_INDEX int;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists SY_FROM int;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists SY_TO int;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists YEAR_LEVEL int;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists SEMESTER int;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists CREATE_DATE date;

create table if not exists FA_FEE_HISTORY_GRANTS (USER_INDEX int);
alter table FA_FEE_HISTORY_GRANTS add column if not exists DISCOUNT_AMT money;
alter table FA_FEE_HISTORY_GRANTS add column if not exists SY_FROM int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists SEMESTER int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists COURSE_INDEX int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists MAJOR_INDEX int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists YEAR_LEVEL int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists GRANT_NAME nvarchar(128);
alter table FA_FEE_HISTORY_GRANTS add column if not exists GRANT_TYPE int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists JV_INDEX int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists COA_INDEX int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists FA_FA_INDEX int;
-- Payables, petty cash and budgets: AccountPayable and Transaction
alter table AC_COA add column if not exists COMPLETE_CODE nvarchar(64);
alter table AC_COA add column if not exists ACCOUNT_NAME nvarchar(256);
alter table AC_COA add column if not exists ACCOUNT_TYPE int;

create table if not exists AC_JV (JV_INDEX int identity primary key);
alter table AC_JV add column if not exists JV_NUMBER nvarchar(64);
alter table AC_JV add column if not exists JV_DATE date;
alter table AC_JV add column if not exists ENCODED_DATE date;
alter table AC_JV add column if not exists ENCODED_BY int;
alter table AC_JV add column if not exists LOCK_DATE date;
alter table AC_JV add column if not exists IS_LOCKED int default 0;
alter table AC_JV add column if not exists JV_TYPE int;
alter table AC_JV add column if not exists IS_CD int default 0;

create table if not exists AC_JV_DC (JV_CREDIT_INDEX int identity primary key);
alter table AC_JV_DC add column if not exists JV_INDEX int;
alter table AC_JV_DC add column if not exists GROUP_NUMBER int;
alter table AC_JV_DC add column if not exists PARTICULAR nvarchar(512);
alter table AC_JV_DC add column if not exists COA_INDEX int;
alter table AC_JV_DC add column if not exists AMOUNT float;
alter table AC_JV_DC add column if not exists IS_DEBIT int;

create table if not exists AC_JV_DC_GROUP (JV_INDEX int);
alter table AC_JV_DC_GROUP add column if not exists GROUP_NUMBER int;
alter table AC_JV_DC_GROUP add column if not exists EXPLANATION nvarchar(1024);

-- Checks of a disbursement voucher, owned by the vouchers (JvCD).
create table if not exists AC_CD_CHECK_DTL (CHK_INDEX int identity primary key);
alter table AC_CD_CHECK_DTL add column if not exists CD_INDEX int;

-- Tax codes of payees, owned by the administration of tax codes.
create table if not exists AC_COA_TAXCODENEW (TAX_CODE_INDEX int identity primary key);
alter table AC_COA_TAXCODENEW add column if not exists TAX_CODE nvarchar(32);

-- Colleges and departments (offices), owned by the product's school setup.
create table if not exists COLLEGE (C_INDEX int identity primary key);
alter table COLLEGE add column if not exists C_CODE nvarchar(32);
create table if not exists DEPARTMENT (D_INDEX int identity primary key);
alter table DEPARTMENT add column if not exists D_CODE nvarchar(32);

-- Purchasing tables, owned by the product's purchasing module.
create table if not exists PUR_SUPPLIER_PROFILE (PROFILE_INDEX int identity primary key);
alter table PUR_SUPPLIER_PROFILE add column if not exists SUPPLIER_CODE nvarchar(64);
alter table PUR_SUPPLIER_PROFILE add column if not exists SUPPLIER_NAME nvarchar(256);
alter table PUR_SUPPLIER_PROFILE add column if not exists ADDRESS_L1 nvarchar(256);
alter table PUR_SUPPLIER_PROFILE add column if not exists ADDRESS_L2 nvarchar(256);
alter table PUR_SUPPLIER_PROFILE add column if not exists ADDRESS_L3 nvarchar(256);
alter table PUR_SUPPLIER_PROFILE add column if not exists ZIP_CODE nvarchar(16);
alter table PUR_SUPPLIER_PROFILE add column if not exists PHONE_1 nvarchar(64);
alter table PUR_SUPPLIER_PROFILE add column if not exists FAX_1 nvarchar(64);
alter table PUR_SUPPLIER_PROFILE add column if not exists CONTACT_PERSON nvarchar(128);
alter table PUR_SUPPLIER_PROFILE add column if not exists SALUTATION nvarchar(16);
alter table PUR_SUPPLIER_PROFILE add column if not exists IS_DEL int default 0;

create table if not exists PUR_PO_INFO (PO_INDEX int identity primary key);
alter table PUR_PO_INFO add column if not exists PO_NUMBER nvarchar(64);

create table if not exists PUR_PRELOAD_ITEM (ITEM_INDEX int identity primary key);
alter table PUR_PRELOAD_ITEM add column if not exists ITEM_NAME nvarchar(256);

create table if not exists PUR_PO_ITEM (PO_ITEM_INDEX int identity primary key);
alter table PUR_PO_ITEM add column if not exists PO_INDEX int;
alter table PUR_PO_ITEM add column if not exists ITEM_INDEX int;
alter table PUR_PO_ITEM add column if not exists SUPPLIER_INDEX int;
alter table PUR_PO_ITEM add column if not exists ITEM_DESC nvarchar(512);

create table if not exists PUR_ITEM_DELIVERY (ITEM_DELIVER_INDEX int identity primary key);
alter table PUR_ITEM_DELIVERY add column if not exists PO_ITEM_INDEX int;
alter table PUR_ITEM_DELIVERY add column if not exists PROCESS_STAT int default 0;

create table if not exists PUR_AUTOGEN (CAL_YY int);
alter table PUR_AUTOGEN add column if not exists SEQUENCE int;
alter table PUR_AUTOGEN add column if not exists PUR_MODULE int;

-- Payables: processed from purchasing deliveries or entered by hand.
create table if not exists PUR_AP_PROCESSING (AP_PROCESSING_INDEX int identity primary key);
alter table PUR_AP_PROCESSING add column if not exists ITEM_DELIVERY_INDEX int;
alter table PUR_AP_PROCESSING add column if not exists AP_DISCOUNT float;
alter table PUR_AP_PROCESSING add column if not exists AP_DISCOUNT_UNIT int;
alter table PUR_AP_PROCESSING add column if not exists AP_REBATE float;
alter table PUR_AP_PROCESSING add column if not exists AP_REBATE_UNIT int;
alter table PUR_AP_PROCESSING add column if not exists AMOUNT_PAYABLE float;
alter table PUR_AP_PROCESSING add column if not exists EDIT_REASON nvarchar(512);
alter table PUR_AP_PROCESSING add column if not exists IS_EDITED int;
alter table PUR_AP_PROCESSING add column if not exists DATE_POSTED date;
alter table PUR_AP_PROCESSING add column if not exists AP_DUE_DATE date;
alter table PUR_AP_PROCESSING add column if not exists TO_PROCESS_AMT float;
alter table PUR_AP_PROCESSING add column if not exists BALANCE float;
alter table PUR_AP_PROCESSING add column if not exists AP_INFO_INDEX int;
alter table PUR_AP_PROCESSING add column if not exists ITEM_DETAIL nvarchar(512);
alter table PUR_AP_PROCESSING add column if not exists REFERENCE nvarchar(128);
alter table PUR_AP_PROCESSING add column if not exists CREATE_DATE date;
alter table PUR_AP_PROCESSING add column if not exists ENCODED_BY int;
alter table PUR_AP_PROCESSING add column if not exists LOCK_DATE_ date;
alter table PUR_AP_PROCESSING add column if not exists PROCESS_STAT_ int;
alter table PUR_AP_PROCESSING add column if not exists JV_REF int;

create table if not exists PUR_AP_PROCESSING_DC (AP_PROCESSING_INDEX int);
alter table PUR_AP_PROCESSING_DC add column if not exists COA_INDEX int;
alter table PUR_AP_PROCESSING_DC add column if not exists IS_DEBIT int;
alter table PUR_AP_PROCESSING_DC add column if not exists AMOUNT float;

create table if not exists AC_AP_PAYEETYPE (PAYEE_TYPE_INDEX int identity primary key);
alter table AC_AP_PAYEETYPE add column if not exists PAYEE_TYPE nvarchar(128);
alter table AC_AP_PAYEETYPE add column if not exists ALLOW_EDIT_DEL int;
alter table AC_AP_PAYEETYPE add column if not exists PAYEE_TYPE_REF int;
-- The system default payee type that payee accounts are filed under.
insert into AC_AP_PAYEETYPE (PAYEE_TYPE, ALLOW_EDIT_DEL, PAYEE_TYPE_REF)
  select 'supplier', 0, 1 where not exists (select * from AC_AP_PAYEETYPE where PAYEE_TYPE_REF = 1);

create table if not exists AC_AP_BASIC_INFO (AP_INFO_INDEX int identity primary key);
alter table AC_AP_BASIC_INFO add column if not exists PAYEE_TYPE_INDEX_ int;
alter table AC_AP_BASIC_INFO add column if not exists PAYEE_NAME nvarchar(256);
alter table AC_AP_BASIC_INFO add column if not exists PAYEE_CODE nvarchar(64);
alter table AC_AP_BASIC_INFO add column if not exists TIN_NUMBER nvarchar(64);
alter table AC_AP_BASIC_INFO add column if not exists GL_AP_TAX_INDEX int;
alter table AC_AP_BASIC_INFO add column if not exists TAX_CODE_INDEX_ int;
alter table AC_AP_BASIC_INFO add column if not exists SUPPLIER_INDEX int;
alter table AC_AP_BASIC_INFO add column if not exists ENCODED_BY int;
alter table AC_AP_BASIC_INFO add column if not exists CREATE_DATE date;
alter table AC_AP_BASIC_INFO add column if not exists LAST_MOD_BY int;
alter table AC_AP_BASIC_INFO add column if not exists LAST_MOD_DATE date;
alter table AC_AP_BASIC_INFO add column if not exists IS_VALID int default 1;

create table if not exists AC_AP_LEDGER (LEDG_INDEX int identity primary key);
alter table AC_AP_LEDGER add column if not exists AP_INFO_INDEX int;
alter table AC_AP_LEDGER add column if not exists AMOUNT float;
alter table AC_AP_LEDGER add column if not exists IS_DEBIT int;
alter table AC_AP_LEDGER add column if not exists DC_NOTE nvarchar(512);
alter table AC_AP_LEDGER add column if not exists OTHER_NOTE nvarchar(512);
alter table AC_AP_LEDGER add column if not exists TRANSAC_DATE date;
alter table AC_AP_LEDGER add column if not exists IS_OLD_DATA int;
alter table AC_AP_LEDGER add column if not exists ENCODED_BY int;
alter table AC_AP_LEDGER add column if not exists CREATE_DATE date;
alter table AC_AP_LEDGER add column if not exists LAST_MOD_BY int;
alter table AC_AP_LEDGER add column if not exists LAST_MOD_DATE date;
alter table AC_AP_LEDGER add column if not exists IS_VALID int default 1;

create table if not exists AC_AP_PMT_REQUEST (PAYMENT_REQ_INDEX int identity primary key);
alter table AC_AP_PMT_REQUEST add column if not exists AP_PROCESSING_INDEX int;
alter table AC_AP_PMT_REQUEST add column if not exists AMOUNT_REQUESTED float;
alter table AC_AP_PMT_REQUEST add column if not exists PAYMENT_DATE date;
alter table AC_AP_PMT_REQUEST add column if not exists SUPPLIER_REF int;
alter table AC_AP_PMT_REQUEST add column if not exists CD_PAID_INDEX int;
alter table AC_AP_PMT_REQUEST add column if not exists ENCODED_BY int;
alter table AC_AP_PMT_REQUEST add column if not exists CREATE_DATE date;

-- Petty cash: limits and balance (one row), payees, vouchers and the accounts they are charged to.
create table if not exists AC_PC_SETTING (MIN_AMOUNT float);
alter table AC_PC_SETTING add column if not exists MAX_AMOUNT float;
alter table AC_PC_SETTING add column if not exists WARNING_AMOUNT float;
alter table AC_PC_SETTING add column if not exists INC_UNCLAIMED int;
alter table AC_PC_SETTING add column if not exists CURRENT_BAL float;
alter table AC_PC_SETTING add column if not exists LAST_MOD_BY int;
alter table AC_PC_SETTING add column if not exists LAST_MOD_DATE date;

create table if not exists AC_PCV_PAYEETYPE (PAYEE_TYPE_INDEX int identity primary key);
alter table AC_PCV_PAYEETYPE add column if not exists PAYEE_NAME nvarchar(256);
alter table AC_PCV_PAYEETYPE add column if not exists CATEGORY int;
alter table AC_PCV_PAYEETYPE add column if not exists HIDE_DROPDOWN int;

create table if not exists AC_PC_VOUCHER (PC_INDEX int identity primary key);
-- a voucher entered here gets the next number; one made with its journal voucher is given its JV_INDEX
alter table AC_PC_VOUCHER alter column PC_INDEX set generated by default;
alter table AC_PC_VOUCHER add column if not exists VOUCHER_NO nvarchar(64);
alter table AC_PC_VOUCHER add column if not exists REQUISITION_NO nvarchar(64);
alter table AC_PC_VOUCHER add column if not exists VOUCHER_DATE date;
alter table AC_PC_VOUCHER add column if not exists PAYEE_NAME nvarchar(256);
alter table AC_PC_VOUCHER add column if not exists EXPLANATION nvarchar(1024);
alter table AC_PC_VOUCHER add column if not exists AMOUNT float;
alter table AC_PC_VOUCHER add column if not exists PREPARED_BY nvarchar(128);
alter table AC_PC_VOUCHER add column if not exists CHECKED_BY nvarchar(128);
alter table AC_PC_VOUCHER add column if not exists APPROVED_BY nvarchar(128);
alter table AC_PC_VOUCHER add column if not exists PC_VOUCHER_STAT int default 0;
alter table AC_PC_VOUCHER add column if not exists DATE_GIVEN date;
alter table AC_PC_VOUCHER add column if not exists CD_REF_NO nvarchar(64);
alter table AC_PC_VOUCHER add column if not exists IS_CD_RELEASED int default 0;
alter table AC_PC_VOUCHER add column if not exists IS_REIMBURSED int default 0;
alter table AC_PC_VOUCHER add column if not exists DATE_REIMBURSED date;
alter table AC_PC_VOUCHER add column if not exists ENCODED_BY int;
alter table AC_PC_VOUCHER add column if not exists CREATE_DATE date;
alter table AC_PC_VOUCHER add column if not exists LAST_MOD_BY int;
alter table AC_PC_VOUCHER add column if not exists LAST_MOD_DATE date;
alter table AC_PC_VOUCHER add column if not exists IS_VALID int default 1;

create table if not exists AC_PC_COA (PC_INDEX int);
alter table AC_PC_COA add column if not exists COA_INDEX int;
alter table AC_PC_COA add column if not exists AMOUNT float;

create table if not exists AC_BUDGETENTRY (BUDGET_INDEX int identity primary key);
alter table AC_BUDGETENTRY add column if not exists SY_FROM int;
alter table AC_BUDGETENTRY add column if not exists SY_TO int;
alter table AC_BUDGETENTRY add column if not exists COLLEGE_INDEX int;
alter table AC_BUDGETENTRY add column if not exists DEPT_INDEX int;
alter table AC_BUDGETENTRY add column if not exists COA_INDEX int;
alter table AC_BUDGETENTRY add column if not exists BUDGET_AMOUNT float;
alter table AC_BUDGETENTRY add column if not exists REMARKS nvarchar(512);
alter table AC_BUDGETENTRY add column if not exists CREATE_DATE date;
alter table AC_BUDGETENTRY add column if not exists ENCODED_BY int;
alter table AC_BUDGETENTRY add column if not exists LAST_MOD_DATE date;
alter table AC_BUDGETENTRY add column if not exists LAST_MOD_BY int;
