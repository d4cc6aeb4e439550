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
create table if not exists AC_COA_CLOSE (COA_CLOSE_INDEX int identity primary key);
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
create table if not exists FA_COLLEGE_CASHRECEIPT (CR_COA_INDEX int identity primary key);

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

-- Projects, purchase requests, requisitions and endorsements
create table if not exists AC_PROJ_MGMT (
  PROJECT_MGMT_INDEX int identity primary key,
  PROJECT_CODE nvarchar(32),
  PROJECT_NAME nvarchar(128),
  START_DATE date,
  END_DATE date,
  PROJECT_STATUS int,
  SY_FROM int,
  TERM int,
  APPROVED_BY nvarchar(128),
  BUDGET float,
  PROJECT_COA int,
  RUNNING_COST float,
  RUNNING_EXPENSE float,
  ENCODED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date,
  STATUS_CHANGED_BY int,
  STATUS_CHANGE_DATE date,
  IS_VALID int default 1
);
alter table AC_COA add column if not exists ACCOUNT_CODE nvarchar(32);
alter table AC_COA add column if not exists COMPLETE_CODE nvarchar(32);
alter table AC_COA add column if not exists COMPLETE_CODE_INT bigint;
alter table AC_COA add column if not exists ACCOUNT_NAME nvarchar(128);
alter table AC_COA add column if not exists ACCOUNT_TYPE int;
create table if not exists AC_JV (JV_INDEX int identity primary key);
alter table AC_JV add column if not exists JV_NUMBER nvarchar(32);
alter table AC_JV add column if not exists JV_DATE date;
alter table AC_JV add column if not exists ENCODED_BY int;
alter table AC_JV add column if not exists PAYEE_NAME nvarchar(128);
create table if not exists AC_JV_DC (JV_CREDIT_INDEX int identity primary key);
alter table AC_JV_DC add column if not exists JV_INDEX int;
alter table AC_JV_DC add column if not exists COA_INDEX int;
alter table AC_JV_DC add column if not exists AMOUNT float;
alter table AC_JV_DC add column if not exists IS_DEBIT int;
alter table AC_JV_DC add column if not exists PROJECT_MGMT_REF int;
create table if not exists AC_JV_DC_GROUP (JV_INDEX int);
alter table AC_JV_DC_GROUP add column if not exists GROUP_NUMBER int;
alter table AC_JV_DC_GROUP add column if not exists EXPLANATION nvarchar(512);
create table if not exists COLLEGE (C_INDEX int identity primary key);
alter table COLLEGE add column if not exists C_CODE nvarchar(32);
alter table COLLEGE add column if not exists C_NAME nvarchar(128);
create table if not exists DEPARTMENT (D_INDEX int identity primary key);
alter table DEPARTMENT add column if not exists D_NAME nvarchar(128);
create table if not exists ACN_UNIT (
  UNIT_INDEX int identity primary key,
  UNIT nvarchar(32),
  IS_DEL int default 0
);
create table if not exists ACN_PURCHASE_REQ (
  PURCHASE_REQ_INDEX int identity primary key,
  REQ_NO nvarchar(32),
  REQUESTED_BY nvarchar(128),
  DATE_REQUESTED date,
  C_INDEX int,
  D_INDEX int,
  PURPOSE nvarchar(512),
  REQUEST_TYPE nvarchar(32),
  CREATE_DATE date,
  CREATED_BY int,
  IS_VALID int default 1,
  IS_DEL int default 0
);
create table if not exists ACN_PURCHASE_REQ_DTL (
  REQ_DTL_INDEX int identity primary key,
  PURCHASE_REQ_INDEX int,
  QUANTITY float,
  UNIT_INDEX int,
  UNIT_PRICE float,
  PARTICULAR nvarchar(256),
  REMARK nvarchar(512),
  CREATED_BY int,
  CREATE_DATE date,
  IS_VALID int default 1,
  IS_DEL int default 0
);
create table if not exists ACN_REQUISITION (
  REQUISITION_INDEX int identity primary key,
  REQ_NO nvarchar(32),
  REQUESTED_BY nvarchar(128),
  DATE_REQUESTED date,
  C_INDEX int,
  D_INDEX int,
  PURPOSE nvarchar(512),
  CREATE_DATE date,
  CREATED_BY int,
  IS_VALID int default 1,
  IS_DEL int default 0
);
create table if not exists ACN_REQUISITION_DTL (
  REQ_DTL_INDEX int identity primary key,
  REQUISITION_INDEX int,
  QUANTITY float,
  UNIT_INDEX int,
  UNIT_PRICE float,
  PARTICULAR nvarchar(256),
  LAST_DATE_OF_REQ date,
  CREATED_BY int,
  CREATE_DATE date,
  IS_VALID int default 1,
  IS_DEL int default 0
);
create table if not exists ACN_ENDORSEMENT_ORDER (
  ENDORSEMENT_INDEX int identity primary key,
  ENDORSE_FORM_NO nvarchar(32),
  DATE_ENDORSED date,
  ENDORSED_BY nvarchar(128),
  ITEM_RECEIVED_BY nvarchar(128),
  REQ_DTL_INDEX int,
  QUANTITY float,
  UNIT_INDEX int,
  UNIT_PRICE float,
  PARTICULAR nvarchar(256),
  REMARK nvarchar(512),
  CREATE_DATE date,
  CREATED_BY int,
  IS_VALID int default 1,
  IS_DEL int default 0
);

-- Project billing, debit/credit notes and sales registers: merge billing/BillingTsuneishi.2-8 into BillingTsuneishi; TsuneishiDC; PaymentReports
alter table USER_TABLE add column if not exists IS_VALID int default 1;
alter table USER_TABLE add column if not exists EXPIRE_DATE date;

create table if not exists AC_TUN_PROJECT (
  PROJECT_INDEX int identity primary key,
  PROJECT_NAME nvarchar(256),
  PROJECT_DETAIL nvarchar(2000),
  PROJECT_START_DATE date,
  PROJECT_END_DATE date,
  PROJECT_LEAD int,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table if not exists AC_TUN_TEAM (
  TEAM_INDEX int identity primary key,
  TEAM_NAME nvarchar(128),
  TEAM_CODE nvarchar(32),
  NOTE nvarchar(512),
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table if not exists AC_TUN_TEAM_MEMBER (
  TEAM_MEM_INDEX int identity primary key,
  TEAM_INDEX int,
  MEMBER_INDEX int,
  IS_TEAM_LEAD int default 0,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table if not exists AC_TUN_PROJECT_BILLING (
  BILLING_INDEX int identity primary key,
  PROJECT_INDEX int,
  BILL_AMOUNT money,
  PAYABLE_AMOUNT money,
  DURATION_FR date,
  DURATION_TO date,
  MAN_POWER int,
  BILLING_DATE date,
  BILL_REFERENCE nvarchar(64),
  BILL_NUMBER nvarchar(64),
  PROJECT_DETAIL nvarchar(2000),
  SPECIAL_REF nvarchar(256),
  NOTE nvarchar(512),
  PROJECT_HEAD int,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table if not exists AC_TUN_PROJECT_BILLING_TEAM (
  BILLING_TEAM_INDEX int identity primary key,
  BILLING_INDEX int,
  IS_VALID int default 1
);

create table if not exists AC_TUN_EXPENSE_NAME (
  EXPENSE_NAME_INDEX int identity primary key,
  EXPENSE_NAME nvarchar(256),
  IS_ALL int default 1,
  VALID_FR date,
  VALID_TO date,
  REMARKS nvarchar(512),
  IS_VALID int default 1,
  ENCODED_BY int,
  CREATE_DATE date
);

-- no IS_VALID here: the distribution queries read IS_VALID of AC_TUN_TEAM unqualified
create table if not exists AC_TUN_EXPENSE_DISTRIBUTION (
  EXPENSE_DIS_INDEX int identity primary key,
  EXPENSE_NAME_INDEX int,
  TEAM_INDEX int
);

create table if not exists AC_TUN_EXPENSE_DETAIL (
  EXPENSE_DTLS_INDEX int identity primary key,
  EXPENSE_NAME_INDEX int,
  AMOUNT float,
  EXPENSE_PERIOD_FR date,
  EXPENSE_PERIOD_TO date,
  TOT_ACTIVE_EMP int,
  IS_VALID int default 1,
  ENCODED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table if not exists AC_TUN_EXPENSE_DETAIL_REF (
  EXPENSE_DTLS_INDEX int,
  TEAM_INDEX int,
  MEMBER_IN_TEAM int,
  AMOUNT_DISTRIBUTED float
);

-- Tables that the sales, SOA, payment, purchasing and payroll modules share.
create table if not exists CURRENCY (CURRENCY_INDEX int identity primary key);
alter table CURRENCY add column if not exists CURRENCY_NAME nvarchar(64);
alter table CURRENCY add column if not exists CURRENCY_CODE nvarchar(16);
alter table CURRENCY add column if not exists IS_LOCAL int default 0;
alter table CURRENCY add column if not exists IS_VALID int default 1;
alter table CURRENCY add column if not exists CREATED_BY int;
alter table CURRENCY add column if not exists CREATE_DATE date;
alter table CURRENCY add column if not exists LAST_MOD_BY int;
alter table CURRENCY add column if not exists LAST_MOD_DATE date;

create table if not exists AC_CURRENCY_FOREX (FOREX_INDEX int identity primary key);
alter table AC_CURRENCY_FOREX add column if not exists CURRENCY_INDEX int;
alter table AC_CURRENCY_FOREX add column if not exists DATE date;
alter table AC_CURRENCY_FOREX add column if not exists EXCHANGE_RATE float;

create table if not exists CUSTOMER_PAYMENT (PAYMENT_INDEX int identity primary key);
alter table CUSTOMER_PAYMENT add column if not exists BILLING_INDEX int;
alter table CUSTOMER_PAYMENT add column if not exists OR_NUMBER nvarchar(32);
alter table CUSTOMER_PAYMENT add column if not exists DATE_PAID date;
alter table CUSTOMER_PAYMENT add column if not exists PAYEE_NAME nvarchar(256);
alter table CUSTOMER_PAYMENT add column if not exists PARTICULARS nvarchar(512);
alter table CUSTOMER_PAYMENT add column if not exists PAYMENT_AMOUNT money;
alter table CUSTOMER_PAYMENT add column if not exists CURRENCY_INDEX int;
alter table CUSTOMER_PAYMENT add column if not exists EXCHANGE_RATE float;
alter table CUSTOMER_PAYMENT add column if not exists EXCHANGE_RATE_DATE date;
alter table CUSTOMER_PAYMENT add column if not exists CASH_AMT money;
alter table CUSTOMER_PAYMENT add column if not exists TOT_AMT_PAID money;
alter table CUSTOMER_PAYMENT add column if not exists IS_VALID int default 1;
alter table CUSTOMER_PAYMENT add column if not exists IS_DEL int default 0;
alter table CUSTOMER_PAYMENT add column if not exists CREATED_BY int;
alter table CUSTOMER_PAYMENT add column if not exists CREATE_DATE date;

create table if not exists PUR_AUTOGEN (CAL_YY int, SEQUENCE int, PUR_MODULE int);
alter table PUR_AUTOGEN add column if not exists CAL_YY int;
alter table PUR_AUTOGEN add column if not exists SEQUENCE int;
alter table PUR_AUTOGEN add column if not exists PUR_MODULE int;

create table if not exists PUR_PRELOAD_UNIT (UNIT_INDEX int identity primary key);
alter table PUR_PRELOAD_UNIT add column if not exists UNIT_NAME nvarchar(64);

create table if not exists PR_EMP_SAL_SCHEDULE (USER_INDEX int);
alter table PR_EMP_SAL_SCHEDULE add column if not exists USER_INDEX int;
create table if not exists PR_SALARY_MAIN (USER_INDEX int);
alter table PR_SALARY_MAIN add column if not exists USER_INDEX int;
alter table PR_SALARY_MAIN add column if not exists IS_VALID int default 1;

create table if not exists AC_TUN_INVOICE_CHARGETO (CHARGETO_INDEX int identity primary key);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists CHARGETO_CODE nvarchar(32);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists CHARGETO_NAME nvarchar(256);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists ADDRESS nvarchar(512);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists TIN nvarchar(32);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists IS_VALID int default 1;
alter table AC_TUN_INVOICE_CHARGETO add column if not exists CREATED_BY int;
alter table AC_TUN_INVOICE_CHARGETO add column if not exists CREATE_DATE date;
alter table AC_TUN_INVOICE_CHARGETO add column if not exists LAST_MOD_BY int;
alter table AC_TUN_INVOICE_CHARGETO add column if not exists LAST_MOD_DATE date;

create table if not exists AC_TUN_INVOICE_CATG (CATG_INDEX int identity primary key);
alter table AC_TUN_INVOICE_CATG add column if not exists CATG_CODE nvarchar(32);
alter table AC_TUN_INVOICE_CATG add column if not exists CATG_NAME nvarchar(128);
alter table AC_TUN_INVOICE_CATG add column if not exists IS_VALID int default 1;
alter table AC_TUN_INVOICE_CATG add column if not exists CREATED_BY int;
alter table AC_TUN_INVOICE_CATG add column if not exists CREATE_DATE date;
alter table AC_TUN_INVOICE_CATG add column if not exists LAST_MOD_BY int;
alter table AC_TUN_INVOICE_CATG add column if not exists LAST_MOD_DATE date;

create table if not exists AC_TUN_SALES_ACTIVITY (ACTIVITY_INDEX int identity primary key);
alter table AC_TUN_SALES_ACTIVITY add column if not exists ACTIVITY_CODE nvarchar(32);
alter table AC_TUN_SALES_ACTIVITY add column if not exists ACTIVITY_NAME nvarchar(128);
alter table AC_TUN_SALES_ACTIVITY add column if not exists IS_VALID int default 1;
alter table AC_TUN_SALES_ACTIVITY add column if not exists CREATED_BY int;
alter table AC_TUN_SALES_ACTIVITY add column if not exists CREATE_DATE date;
alter table AC_TUN_SALES_ACTIVITY add column if not exists LAST_MOD_BY int;
alter table AC_TUN_SALES_ACTIVITY add column if not exists LAST_MOD_DATE date;

create table if not exists AC_TUN_SALES_INVOICE (INVOICE_INDEX int identity primary key);
alter table AC_TUN_SALES_INVOICE add column if not exists CATG_INDEX int;
alter table AC_TUN_SALES_INVOICE add column if not exists INVOICE_NO nvarchar(32);
alter table AC_TUN_SALES_INVOICE add column if not exists INVOICE_DATE date;
alter table AC_TUN_SALES_INVOICE add column if not exists CHARGE_TO int;
alter table AC_TUN_SALES_INVOICE add column if not exists TERMS int;
alter table AC_TUN_SALES_INVOICE add column if not exists UNIT_PRICE money;
alter table AC_TUN_SALES_INVOICE add column if not exists CURRENCY_INDEX int;
alter table AC_TUN_SALES_INVOICE add column if not exists PAYMENT_INDEX int;
alter table AC_TUN_SALES_INVOICE add column if not exists IS_VALID int default 1;
alter table AC_TUN_SALES_INVOICE add column if not exists CREATED_BY int;
alter table AC_TUN_SALES_INVOICE add column if not exists CREATE_DATE date;
alter table AC_TUN_SALES_INVOICE add column if not exists LAST_MOD_BY int;
alter table AC_TUN_SALES_INVOICE add column if not exists LAST_MOD_DATE date;

create table if not exists AC_TUN_INVOICE_DTLS (DTLS_INDEX int identity primary key);
alter table AC_TUN_INVOICE_DTLS add column if not exists INVOICE_INDEX int;
alter table AC_TUN_INVOICE_DTLS add column if not exists TEAM_INDEX int;
alter table AC_TUN_INVOICE_DTLS add column if not exists ACTIVITY_INDEX int;
alter table AC_TUN_INVOICE_DTLS add column if not exists SHIP_NO nvarchar(32);
alter table AC_TUN_INVOICE_DTLS add column if not exists QUANTITY int;
alter table AC_TUN_INVOICE_DTLS add column if not exists UNIT_INDEX int;
alter table AC_TUN_INVOICE_DTLS add column if not exists DESCRIPTION nvarchar(512);
alter table AC_TUN_INVOICE_DTLS add column if not exists AMOUNT money;
alter table AC_TUN_INVOICE_DTLS add column if not exists IS_VALID int default 1;
alter table AC_TUN_INVOICE_DTLS add column if not exists CREATED_BY int;
alter table AC_TUN_INVOICE_DTLS add column if not exists CREATE_DATE date;
alter table AC_TUN_INVOICE_DTLS add column if not exists LAST_MOD_BY int;
alter table AC_TUN_INVOICE_DTLS add column if not exists LAST_MOD_DATE date;

create table if not exists AC_TUN_DC (DC_INDEX int identity primary key);
alter table AC_TUN_DC add column if not exists DC_TYPE int;
alter table AC_TUN_DC add column if not exists DC_NUMBER nvarchar(32);
alter table AC_TUN_DC add column if not exists DC_DATE date;
alter table AC_TUN_DC add column if not exists CHARGE_TO int;
alter table AC_TUN_DC add column if not exists CURRENCY int;
alter table AC_TUN_DC add column if not exists PAYMENT_INDEX int;
alter table AC_TUN_DC add column if not exists IS_VALID int default 1;
alter table AC_TUN_DC add column if not exists CREATED_BY int;
alter table AC_TUN_DC add column if not exists CREATE_DATE date;
alter table AC_TUN_DC add column if not exists LAST_MOD_BY int;
alter table AC_TUN_DC add column if not exists LAST_MOD_DATE date;

create table if not exists AC_TUN_DC_DTLS (DC_DTLS_INDEX int identity primary key);
alter table AC_TUN_DC_DTLS add column if not exists DC_INDEX int;
alter table AC_TUN_DC_DTLS add column if not exists DETAILS nvarchar(512);
alter table AC_TUN_DC_DTLS add column if not exists AMOUNT money;
alter table AC_TUN_DC_DTLS add column if not exists ATTENTION_INDEX int;
alter table AC_TUN_DC_DTLS add column if not exists IS_VALID int default 1;
alter table AC_TUN_DC_DTLS add column if not exists CREATED_BY int;
alter table AC_TUN_DC_DTLS add column if not exists CREATE_DATE date;
alter table AC_TUN_DC_DTLS add column if not exists LAST_MOD_BY int;
alter table AC_TUN_DC_DTLS add column if not exists LAST_MOD_DATE date;

create table if not exists AC_SA_ATTENTION_LIST (ATTENTION_INDEX int identity primary key);
alter table AC_SA_ATTENTION_LIST add column if not exists ATTENTION_NAME nvarchar(128);
alter table AC_SA_ATTENTION_LIST add column if not exists POSITION nvarchar(128);
alter table AC_SA_ATTENTION_LIST add column if not exists DEPARTMENT nvarchar(128);

create table if not exists AC_SA_ENTRY (ENTRY_INDEX int identity primary key);
alter table AC_SA_ENTRY add column if not exists SA_DATE date;
alter table AC_SA_ENTRY add column if not exists CUSTOMER_INDEX int;
alter table AC_SA_ENTRY add column if not exists CURRENCY_INDEX int;
alter table AC_SA_ENTRY add column if not exists CATG_INDEX int;
alter table AC_SA_ENTRY add column if not exists ACTIVITY_INDEX int;
alter table AC_SA_ENTRY add column if not exists TYPE_INDEX int;
alter table AC_SA_ENTRY add column if not exists IS_VALID int default 1;

create table if not exists AC_SA_ENTRY_DETAIL (DETAIL_INDEX int identity primary key);
alter table AC_SA_ENTRY_DETAIL add column if not exists ENTRY_INDEX int;
alter table AC_SA_ENTRY_DETAIL add column if not exists USER_INDEX int;
alter table AC_SA_ENTRY_DETAIL add column if not exists AMOUNT money;
alter table AC_SA_ENTRY_DETAIL add column if not exists IS_VALID int default 1;

-- Chart-of-accounts settings and search: COASetting and Search
create table if not exists AC_COA_SETUP_SEGMENT (
  CC_DIGIT int,
  ACC_CLASSIFICATION_DIGIT int,
  SUB_ACC_TYPE_LEVEL int,
  SUB_ACC_TYPE_DIGIT int,
  COST_CENTER_DIGIT int
);

-- One row: account number format (0: classification-code with a dash) and length of the account code.
create table if not exists AC_COA_AC_LEN (
  ACC_NO_FORMAT int,
  LENGTH int
);
insert into AC_COA_AC_LEN (ACC_NO_FORMAT, LENGTH) select 0, 5 where not exists (select * from AC_COA_AC_LEN);

-- Countries, owned by the product's reference tables.
create table if not exists COUNTRY (
  COUNTRY_INDEX int identity primary key,
  COUNTRY_NAME nvarchar(128)
);

create table if not exists AC_COA_SETUP_COUNTRY (
  COUNTRY_INDEX int,
  DISPLAY_ORDER int,
  DISPLAY_ORDER_CHAR nvarchar(16)
);

create table if not exists AC_COA_SETUP_COST_CENTER (
  COST_CENTER_CODE nvarchar(32),
  COST_CENTER_NAME nvarchar(128),
  DISPLAY_ORDER int,
  DISPLAY_ORDER_CHAR nvarchar(16)
);

create table if not exists AC_COA_COST_CENTER_LIST (
  PARENT_INDEX int,
  COA_INDEX int,
  COST_CENTER_INDEX int
);

alter table AC_COA_CF add column if not exists COA_CF_CHAR nvarchar(16);

alter table AC_COA add column if not exists ACCOUNT_NAME nvarchar(256);
alter table AC_COA add column if not exists ACCOUNT_CODE nvarchar(64);
alter table AC_COA add column if not exists ACCOUNT_CODE_INT bigint;
alter table AC_COA add column if not exists COMPLETE_CODE nvarchar(64);
alter table AC_COA add column if not exists COMPLETE_CODE_INT bigint;
alter table AC_COA add column if not exists ACCOUNT_TYPE int;
alter table AC_COA add column if not exists IS_ACTIVE int;
alter table AC_COA add column if not exists OPENING_BAL float;
alter table AC_COA add column if not exists PARENT_LEVEL int;
alter table AC_COA add column if not exists PARENT_INDEX int;
alter table AC_COA add column if not exists CREATE_DATE date;
alter table AC_COA add column if not exists ENCODED_BY int;
alter table AC_COA add column if not exists LAST_MOD_DATE date;
alter table AC_COA add column if not exists LAST_MOD_BY int;
alter table AC_COA add column if not exists EXCLUDE_IN_BALANCE_FORWARD int;
alter table AC_COA add column if not exists GOVT_COA_CODE nvarchar(64);
alter table AC_COA add column if not exists GOVT_COA_NAME nvarchar(256);
alter table AC_COA add column if not exists IS_SUNDRY int;
alter table AC_COA add column if not exists SUNDRY_NAME nvarchar(256);
alter table AC_COA add column if not exists DISP_ORDER_CHAR nvarchar(16);
alter table AC_COA add column if not exists COST_CENTER int;
alter table AC_COA add column if not exists PARTIAL_CODE nvarchar(64);
alter table AC_COA add column if not exists COUNTRY_INDEX int;

-- Journal vouchers and cash disbursements (AC_JV with IS_CD = 1), owned by the journal module.
create table if not exists AC_JV (
  JV_INDEX int identity primary key
);
alter table AC_JV add column if not exists JV_NUMBER nvarchar(64);
alter table AC_JV add column if not exists JV_DATE date;
alter table AC_JV add column if not exists IS_LOCKED int;
alter table AC_JV add column if not exists LOCK_DATE date;
alter table AC_JV add column if not exists JV_TYPE int;
alter table AC_JV add column if not exists IS_CD int;
alter table AC_JV add column if not exists IS_GIVEN_PAYEE int;
alter table AC_JV add column if not exists DATE_GIVEN date;
alter table AC_JV add column if not exists JV_LINK_INDEX int;
alter table AC_JV add column if not exists PAYEE_NAME nvarchar(128);
alter table AC_JV add column if not exists FOR_LIQUIDATION int;

create table if not exists AC_JV_CANCELLED (
  JV_INDEX int
);
alter table AC_JV_CANCELLED add column if not exists JV_NUMBER nvarchar(64);
alter table AC_JV_CANCELLED add column if not exists JV_DATE date;
alter table AC_JV_CANCELLED add column if not exists IS_LOCKED int;
alter table AC_JV_CANCELLED add column if not exists LOCK_DATE date;
alter table AC_JV_CANCELLED add column if not exists JV_TYPE int;
alter table AC_JV_CANCELLED add column if not exists IS_CD int;
alter table AC_JV_CANCELLED add column if not exists DATE_GIVEN date;

create table if not exists AC_JV_DC_GROUP (
  JV_INDEX int
);
alter table AC_JV_DC_GROUP add column if not exists GROUP_NUMBER int;
alter table AC_JV_DC_GROUP add column if not exists EXPLANATION nvarchar(512);

create table if not exists AC_JV_DC (
  JV_INDEX int
);
alter table AC_JV_DC add column if not exists COA_INDEX int;
alter table AC_JV_DC add column if not exists AMOUNT float;
alter table AC_JV_DC add column if not exists IS_DEBIT int;

create table if not exists AC_CD_CHECK_DTL (
  CHK_INDEX int identity primary key
);
alter table AC_CD_CHECK_DTL add column if not exists CD_INDEX int;
alter table AC_CD_CHECK_DTL add column if not exists CHECK_NO nvarchar(64);
alter table AC_CD_CHECK_DTL add column if not exists PAYEE_NAME nvarchar(128);

create table if not exists AC_COA_BANKCODE (
  BANK_INDEX int identity primary key
);
alter table AC_COA_BANKCODE add column if not exists COA_INDEX int;
alter table AC_COA_BANKCODE add column if not exists IS_VALID int default 1;

-- Statements of account, sales payments and commercial invoices: SOAManagement, SalesPayment, invoice/CommercialInvoiceMgmt
alter table USER_TABLE add column if not exists IS_VALID int default 1;
alter table USER_TABLE add column if not exists IS_DEL int default 0;
alter table AC_COA add column if not exists ACCOUNT_TYPE int;
alter table AC_COA add column if not exists ACCOUNT_CODE nvarchar(32);
alter table AC_COA add column if not exists COMPLETE_CODE nvarchar(32);
alter table AC_COA add column if not exists ACCOUNT_NAME nvarchar(128);

create table if not exists INFO_FACULTY_BASIC (USER_INDEX int);
alter table INFO_FACULTY_BASIC add column if not exists CON_ADDRESS nvarchar(256);
alter table INFO_FACULTY_BASIC add column if not exists IS_VALID int default 1;
alter table INFO_FACULTY_BASIC add column if not exists IS_DEL int default 0;

create table if not exists CURRENCY (CURRENCY_INDEX int identity primary key);
alter table CURRENCY add column if not exists CURRENCY_NAME nvarchar(64);
alter table CURRENCY add column if not exists CURRENCY_CODE nvarchar(16);
alter table CURRENCY add column if not exists IS_LOCAL int default 0;
alter table CURRENCY add column if not exists IS_VALID int default 1;

create table if not exists AC_CURRENCY_FOREX (FOREX_INDEX int identity primary key);
alter table AC_CURRENCY_FOREX add column if not exists CURRENCY_INDEX int;
alter table AC_CURRENCY_FOREX add column if not exists EXCHANGE_RATE float;
alter table AC_CURRENCY_FOREX add column if not exists DATE date;

create table if not exists FA_BANK_LIST (BANK_INDEX int identity primary key);
alter table FA_BANK_LIST add column if not exists BANK_CODE nvarchar(32);
alter table FA_BANK_LIST add column if not exists BANK_NAME nvarchar(128);
alter table FA_BANK_LIST add column if not exists BRANCH nvarchar(128);
alter table FA_BANK_LIST add column if not exists ADDRESS nvarchar(256);
alter table FA_BANK_LIST add column if not exists IS_VALID int default 1;
alter table FA_BANK_LIST add column if not exists IS_DEL int default 0;
alter table FA_BANK_LIST add column if not exists ENCODED_BY int;
alter table FA_BANK_LIST add column if not exists CREATE_DATE date;
alter table FA_BANK_LIST add column if not exists LAST_MODIFIED_BY int;
alter table FA_BANK_LIST add column if not exists LAST_MODIFIED_DATE date;

create table if not exists AC_TUN_INVOICE_CHARGETO (CHARGETO_INDEX int identity primary key);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists CHARGETO_CODE nvarchar(32);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists CHARGETO_NAME nvarchar(128);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists ADDRESS nvarchar(256);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists TIN nvarchar(32);
alter table AC_TUN_INVOICE_CHARGETO add column if not exists IS_VALID int default 1;

create table if not exists AC_TUN_SALES_ACTIVITY (ACTIVITY_INDEX int identity primary key);
alter table AC_TUN_SALES_ACTIVITY add column if not exists ACTIVITY_CODE nvarchar(32);
alter table AC_TUN_SALES_ACTIVITY add column if not exists ACTIVITY_NAME nvarchar(128);

create table if not exists AC_TUN_INVOICE_CATG (CATG_INDEX int identity primary key);
alter table AC_TUN_INVOICE_CATG add column if not exists CATG_CODE nvarchar(32);
alter table AC_TUN_INVOICE_CATG add column if not exists CATG_NAME nvarchar(128);

create table if not exists AC_TUN_SALES_INVOICE (INVOICE_INDEX int identity primary key);
alter table AC_TUN_SALES_INVOICE add column if not exists INVOICE_NO nvarchar(32);
alter table AC_TUN_SALES_INVOICE add column if not exists INVOICE_DATE date;
alter table AC_TUN_SALES_INVOICE add column if not exists CHARGE_TO int;
alter table AC_TUN_SALES_INVOICE add column if not exists CURRENCY_INDEX int;
alter table AC_TUN_SALES_INVOICE add column if not exists CATG_INDEX int;
alter table AC_TUN_SALES_INVOICE add column if not exists PAYMENT_INDEX int;
alter table AC_TUN_SALES_INVOICE add column if not exists IS_VALID int default 1;

create table if not exists AC_TUN_INVOICE_DTLS (INVOICE_INDEX int);
alter table AC_TUN_INVOICE_DTLS add column if not exists AMOUNT money;
alter table AC_TUN_INVOICE_DTLS add column if not exists IS_VALID int default 1;

create table if not exists AC_TUN_DC (DC_INDEX int identity primary key);
alter table AC_TUN_DC add column if not exists DC_NUMBER nvarchar(32);
alter table AC_TUN_DC add column if not exists DC_DATE date;
alter table AC_TUN_DC add column if not exists DC_TYPE int;
alter table AC_TUN_DC add column if not exists CHARGE_TO int;
alter table AC_TUN_DC add column if not exists CURRENCY int;
alter table AC_TUN_DC add column if not exists PAYMENT_INDEX int;
alter table AC_TUN_DC add column if not exists IS_VALID int default 1;

create table if not exists AC_TUN_DC_DTLS (DC_DTLS_INDEX int identity primary key);
alter table AC_TUN_DC_DTLS add column if not exists DC_INDEX int;
alter table AC_TUN_DC_DTLS add column if not exists ATTENTION_INDEX int;
alter table AC_TUN_DC_DTLS add column if not exists AMOUNT money;
alter table AC_TUN_DC_DTLS add column if not exists IS_VALID int default 1;

create table if not exists AC_SA_ATTENTION_LIST (ATTENTION_INDEX int identity primary key);
alter table AC_SA_ATTENTION_LIST add column if not exists ATTENTION_NAME nvarchar(128);
alter table AC_SA_ATTENTION_LIST add column if not exists POSITION nvarchar(128);
alter table AC_SA_ATTENTION_LIST add column if not exists DEPARTMENT nvarchar(128);
alter table AC_SA_ATTENTION_LIST add column if not exists IS_VALID int default 1;
alter table AC_SA_ATTENTION_LIST add column if not exists CREATED_BY int;
alter table AC_SA_ATTENTION_LIST add column if not exists CREATE_DATE date;
alter table AC_SA_ATTENTION_LIST add column if not exists LAST_MOD_BY int;
alter table AC_SA_ATTENTION_LIST add column if not exists LAST_MOD_DATE date;

create table if not exists AC_SA_ACCOUNT (ACCOUNT_INDEX int identity primary key);
alter table AC_SA_ACCOUNT add column if not exists ACCOUNT_NAME nvarchar(128);
alter table AC_SA_ACCOUNT add column if not exists ACCOUNT_NO nvarchar(64);
alter table AC_SA_ACCOUNT add column if not exists BANK_INDEX int;
alter table AC_SA_ACCOUNT add column if not exists IS_VALID int default 1;
alter table AC_SA_ACCOUNT add column if not exists CREATED_BY int;
alter table AC_SA_ACCOUNT add column if not exists CREATE_DATE date;
alter table AC_SA_ACCOUNT add column if not exists LAST_MOD_BY int;
alter table AC_SA_ACCOUNT add column if not exists LAST_MOD_DATE date;

create table if not exists AC_SA_ENTRY (ENTRY_INDEX int identity primary key);
alter table AC_SA_ENTRY add column if not exists SA_NUMBER nvarchar(64);
alter table AC_SA_ENTRY add column if not exists SA_DATE date;
alter table AC_SA_ENTRY add column if not exists TYPE_INDEX int;
alter table AC_SA_ENTRY add column if not exists CUSTOMER_INDEX int;
alter table AC_SA_ENTRY add column if not exists CATG_INDEX int;
alter table AC_SA_ENTRY add column if not exists ACTIVITY_INDEX int;
alter table AC_SA_ENTRY add column if not exists ATTENTION_INDEX int;
alter table AC_SA_ENTRY add column if not exists ACCOUNT_INDEX int;
alter table AC_SA_ENTRY add column if not exists CURRENCY_INDEX int;
alter table AC_SA_ENTRY add column if not exists PAYMENT_INDEX int;
alter table AC_SA_ENTRY add column if not exists IS_VALID int default 1;
alter table AC_SA_ENTRY add column if not exists CREATED_BY int;
alter table AC_SA_ENTRY add column if not exists CREATE_DATE date;
alter table AC_SA_ENTRY add column if not exists LAST_MOD_BY int;
alter table AC_SA_ENTRY add column if not exists LAST_MOD_DATE date;

create table if not exists AC_SA_ENTRY_DETAIL (DETAIL_INDEX int identity primary key);
alter table AC_SA_ENTRY_DETAIL add column if not exists ENTRY_INDEX int;
alter table AC_SA_ENTRY_DETAIL add column if not exists USER_INDEX int;
alter table AC_SA_ENTRY_DETAIL add column if not exists AMOUNT money;
alter table AC_SA_ENTRY_DETAIL add column if not exists IS_VALID int default 1;
alter table AC_SA_ENTRY_DETAIL add column if not exists CREATED_BY int;
alter table AC_SA_ENTRY_DETAIL add column if not exists CREATE_DATE date;
alter table AC_SA_ENTRY_DETAIL add column if not exists LAST_MOD_BY int;
alter table AC_SA_ENTRY_DETAIL add column if not exists LAST_MOD_DATE date;

create table if not exists CUSTOMER_PAYMENT (PAYMENT_INDEX int identity primary key);
alter table CUSTOMER_PAYMENT add column if not exists CUSTOMER_INDEX int;
alter table CUSTOMER_PAYMENT add column if not exists PAYEE_NAME nvarchar(128);
alter table CUSTOMER_PAYMENT add column if not exists PAYEE_ADDR nvarchar(256);
alter table CUSTOMER_PAYMENT add column if not exists PAYMENT_FOR int;
alter table CUSTOMER_PAYMENT add column if not exists CASH_AMT money;
alter table CUSTOMER_PAYMENT add column if not exists CHECK_AMT money;
alter table CUSTOMER_PAYMENT add column if not exists CC_AMT money;
alter table CUSTOMER_PAYMENT add column if not exists TOT_AMT_PAID money;
alter table CUSTOMER_PAYMENT add column if not exists CHANGE_AMT money;
alter table CUSTOMER_PAYMENT add column if not exists AMOUNT money;
alter table CUSTOMER_PAYMENT add column if not exists AMOUNT_TENDERED money;
alter table CUSTOMER_PAYMENT add column if not exists EXCHANGE_RATE float;
alter table CUSTOMER_PAYMENT add column if not exists CURRENCY_INDEX int;
alter table CUSTOMER_PAYMENT add column if not exists OR_NUMBER nvarchar(32);
alter table CUSTOMER_PAYMENT add column if not exists OR_NUMBER_INT int;
alter table CUSTOMER_PAYMENT add column if not exists DATE_PAID date;
alter table CUSTOMER_PAYMENT add column if not exists LEDGER_REMARK nvarchar(128);
alter table CUSTOMER_PAYMENT add column if not exists PARTICULARS nvarchar(256);
alter table CUSTOMER_PAYMENT add column if not exists CREATED_BY int;
alter table CUSTOMER_PAYMENT add column if not exists CREATE_DATE date;
alter table CUSTOMER_PAYMENT add column if not exists CREATE_TIME bigint;
alter table CUSTOMER_PAYMENT add column if not exists IS_VALID int default 1;
alter table CUSTOMER_PAYMENT add column if not exists IS_DEL int default 0;

create table if not exists CUSTOMER_PAYMENT_COA (PAYMENT_INDEX int);
alter table CUSTOMER_PAYMENT_COA add column if not exists COA_INDEX int;
alter table CUSTOMER_PAYMENT_COA add column if not exists COA_TYPE int;

create table if not exists CUSTOMER_PAYMENT_OR (PAYMENT_INDEX int);

create table if not exists CUSTOMER_PMT_OR_DETAIL (OR_DETAIL_INDEX int identity primary key);
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists PAYMENT_INDEX int;
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists BANK_INDEX int;
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists AMOUNT money;
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists CC_TYPE_INDEX int;
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists CC_CHK_NUMBER nvarchar(32);
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists CHECK_DATE date;
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists STATUS int default 0;
alter table CUSTOMER_PMT_OR_DETAIL add column if not exists IS_VALID int default 1;

create table if not exists PUR_PRELOAD_UNIT (UNIT_INDEX int identity primary key);
alter table PUR_PRELOAD_UNIT add column if not exists UNIT_NAME nvarchar(64);

create table if not exists AC_FCAC_CUSTOMERS (
  CUSTOMER_INDEX int identity primary key,
  CUST_CODE nvarchar(32),
  CUST_NAME nvarchar(128),
  CONTACT_NO nvarchar(64),
  BUSINESS_NAME nvarchar(128),
  TIN nvarchar(32),
  ADDRESS nvarchar(256),
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table if not exists AC_FCAC_INVOICE (
  INVOICE_INDEX int identity primary key,
  CUSTOMER_INDEX int,
  INVOICE_NO nvarchar(32),
  INVOICE_DATE date,
  DESTINATION nvarchar(128),
  VESSEL nvarchar(128),
  VOYAGE_NO nvarchar(64),
  BL_NO nvarchar(64),
  EXCHANGE_RATE float,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
);

create table if not exists AC_FCAC_INVOICE_DTLS (
  DTLS_INDEX int identity primary key,
  INVOICE_INDEX int,
  QUANTITY float,
  UNIT_INDEX int,
  ARTICLES nvarchar(256),
  UNIT_PRICE money,
  AMOUNT money,
  PESO_AMOUNT money,
  IS_VALID int default 1,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date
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

-- Cash receipts and enrollment journals: CashReceiptBook, and EnrollmentJournal.2-9 merged into EnrollmentJournal
alter table AC_COA add column if not exists COMPLETE_CODE nvarchar(32);
alter table AC_COA add column if not exists ACCOUNT_NAME nvarchar(256);
alter table BED_LEVEL_INFO add column if not exists EDU_LEVEL int;
alter table BED_LEVEL_INFO add column if not exists EDU_LEVEL_NAME nvarchar(64);

-- Journal vouchers (also the journal voucher module's).
create table if not exists AC_JV (
  JV_INDEX int identity primary key,
  JV_NUMBER nvarchar(32),
  JV_DATE date,
  ENCODED_DATE date,
  ENCODED_BY int,
  LOCK_DATE date,
  IS_LOCKED int,
  JV_TYPE int,
  IS_CD int
);
alter table AC_JV add column if not exists JV_NUMBER nvarchar(32);
alter table AC_JV add column if not exists JV_DATE date;
alter table AC_JV add column if not exists ENCODED_DATE date;
alter table AC_JV add column if not exists ENCODED_BY int;
alter table AC_JV add column if not exists LOCK_DATE date;
alter table AC_JV add column if not exists IS_LOCKED int;
alter table AC_JV add column if not exists JV_TYPE int;
alter table AC_JV add column if not exists IS_CD int;
create table if not exists AC_JV_DC_GROUP (
  JV_INDEX int,
  GROUP_NUMBER int,
  EXPLANATION nvarchar(512)
);
alter table AC_JV_DC_GROUP add column if not exists EXPLANATION nvarchar(512);
create table if not exists AC_JV_DC (
  JV_DC_INDEX int identity primary key,
  JV_INDEX int,
  GROUP_NUMBER int,
  PARTICULAR nvarchar(256),
  COA_INDEX int,
  AMOUNT money,
  IS_DEBIT int
);
alter table AC_JV_DC add column if not exists GROUP_NUMBER int;
alter table AC_JV_DC add column if not exists PARTICULAR nvarchar(256);
alter table AC_JV_DC add column if not exists COA_INDEX int;
alter table AC_JV_DC add column if not exists AMOUNT money;
alter table AC_JV_DC add column if not exists IS_DEBIT int;

-- Cash receipts book.
create table if not exists AC_CR_DAILY_ENCODING (
  DAILY_CR_INDEX int identity primary key,
  TELLER_INDEX int,
  OR_RANGE_CSV nvarchar(512),
  TRANS_DATE date,
  CASH_ON_HAND money,
  CASH_SHORT money,
  ENCODED_BY int,
  DATE_ENCODED date
);
create table if not exists AC_CR_DENOMINATION (
  DEN_INDEX int identity primary key,
  DEN_UNIT nvarchar(32),
  AMOUNT_IN_PESO money,
  IS_VALID int default 1
);
create table if not exists AC_CR_DAILY_ENCODING_DEN (
  TELLER_INDEX int,
  TRANS_DATE date,
  DEN_INDEX int,
  DEN_QTY int,
  TOTAL_AMT money
);
create table if not exists AC_CR_OR_ISSUE (
  OR_ISSUE_INDEX int identity primary key,
  TELLER_INDEX int,
  ISSUE_DATE date,
  OR_FROM nvarchar(32),
  OR_TO nvarchar(32),
  OR_FR_INT int,
  OR_TO_INT int,
  CREATED_BY int,
  CREATE_DATE date,
  LAST_MOD_BY int,
  LAST_MOD_DATE date,
  IS_VALID int default 1
);
create table if not exists AC_FEE_COLLECTION_MAP (
  MAP_INDEX int identity primary key,
  FEE_NAME_ORIG nvarchar(128),
  FEE_NAME_MAP nvarchar(128),
  MAP_ORDER int,
  IS_ITEMIZE int,
  IS_SUNDRY int
);
create table if not exists AC_FEE_COLLECTION_MAP_OTHER_CONF (
  OTHER_CONF_INDEX int identity primary key,
  MAPPED_FEE_NAME nvarchar(128),
  PAGE_OPTION int
);

-- Payments, owned by the product's fee assessment and payment module.
create table if not exists FA_OTH_SCH_FEE (
  OTHSCH_FEE_INDEX int identity primary key,
  FEE_NAME nvarchar(128)
);
alter table FA_OTH_SCH_FEE add column if not exists OTHSCH_FEE_INDEX int;
alter table FA_OTH_SCH_FEE add column if not exists FEE_NAME nvarchar(128);
create table if not exists FA_STUD_PAYMENT (
  PAYMENT_INDEX int identity primary key,
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  AMOUNT money,
  CHK_AMOUNT money default 0,
  PAYMENT_TYPE int default 0,
  PAYMENT_FOR int default 0,
  DATE_PAID date,
  OR_NUMBER nvarchar(32),
  OTHSCH_FEE_INDEX int,
  MULTIPLE_PMT_NOTE nvarchar(1024),
  CREATED_BY int,
  IS_STUD_TEMP int default 0,
  IS_BANK_POST int default 0,
  BANK_POST_INDEX int,
  IS_SPONSORED int default 0,
  IS_SPONSOR int default 0,
  IS_VALID int default 1
);
alter table FA_STUD_PAYMENT add column if not exists PAYMENT_INDEX int;
alter table FA_STUD_PAYMENT add column if not exists USER_INDEX int;
alter table FA_STUD_PAYMENT add column if not exists SY_FROM int;
alter table FA_STUD_PAYMENT add column if not exists SEMESTER int;
alter table FA_STUD_PAYMENT add column if not exists AMOUNT money;
alter table FA_STUD_PAYMENT add column if not exists CHK_AMOUNT money default 0;
alter table FA_STUD_PAYMENT add column if not exists PAYMENT_TYPE int default 0;
alter table FA_STUD_PAYMENT add column if not exists PAYMENT_FOR int default 0;
alter table FA_STUD_PAYMENT add column if not exists DATE_PAID date;
alter table FA_STUD_PAYMENT add column if not exists OR_NUMBER nvarchar(32);
alter table FA_STUD_PAYMENT add column if not exists OTHSCH_FEE_INDEX int;
alter table FA_STUD_PAYMENT add column if not exists MULTIPLE_PMT_NOTE nvarchar(1024);
alter table FA_STUD_PAYMENT add column if not exists CREATED_BY int;
alter table FA_STUD_PAYMENT add column if not exists IS_STUD_TEMP int default 0;
alter table FA_STUD_PAYMENT add column if not exists IS_BANK_POST int default 0;
alter table FA_STUD_PAYMENT add column if not exists BANK_POST_INDEX int;
alter table FA_STUD_PAYMENT add column if not exists IS_SPONSORED int default 0;
alter table FA_STUD_PAYMENT add column if not exists IS_SPONSOR int default 0;
alter table FA_STUD_PAYMENT add column if not exists IS_VALID int default 1;
create table if not exists FA_STUD_PAYABLE (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  PAYABLE_TYPE int default 0,
  REFERENCE_INDEX int,
  PAYMENT_INDEX int,
  AMOUNT money,
  NO_OF_UNITS float default 1,
  TRANSACTION_DATE date,
  CREATED_BY int,
  IS_VALID int default 1
);
alter table FA_STUD_PAYABLE add column if not exists USER_INDEX int;
alter table FA_STUD_PAYABLE add column if not exists SY_FROM int;
alter table FA_STUD_PAYABLE add column if not exists SEMESTER int;
alter table FA_STUD_PAYABLE add column if not exists PAYABLE_TYPE int default 0;
alter table FA_STUD_PAYABLE add column if not exists REFERENCE_INDEX int;
alter table FA_STUD_PAYABLE add column if not exists PAYMENT_INDEX int;
alter table FA_STUD_PAYABLE add column if not exists AMOUNT money;
alter table FA_STUD_PAYABLE add column if not exists NO_OF_UNITS float default 1;
alter table FA_STUD_PAYABLE add column if not exists TRANSACTION_DATE date;
alter table FA_STUD_PAYABLE add column if not exists CREATED_BY int;
alter table FA_STUD_PAYABLE add column if not exists IS_VALID int default 1;
create table if not exists FA_STUD_PAYMENT_SPONSOR_DEBIT (
  PAYMENT_INDEX int,
  COA_I int,
  AMOUNT money,
  IS_VALID int default 1
);
alter table FA_STUD_PAYMENT_SPONSOR_DEBIT add column if not exists PAYMENT_INDEX int;
alter table FA_STUD_PAYMENT_SPONSOR_DEBIT add column if not exists COA_I int;
alter table FA_STUD_PAYMENT_SPONSOR_DEBIT add column if not exists AMOUNT money;
alter table FA_STUD_PAYMENT_SPONSOR_DEBIT add column if not exists IS_VALID int default 1;
create table if not exists FA_ELEMENTARY_PAYMENT (
  DATE_PAID date,
  AMOUNT money,
  PAYMENT_TYPE int default 0,
  OR_NUMBER nvarchar(32),
  ENCODED_BY int,
  IS_VALID int default 1
);
alter table FA_ELEMENTARY_PAYMENT add column if not exists DATE_PAID date;
alter table FA_ELEMENTARY_PAYMENT add column if not exists AMOUNT money;
alter table FA_ELEMENTARY_PAYMENT add column if not exists PAYMENT_TYPE int default 0;
alter table FA_ELEMENTARY_PAYMENT add column if not exists OR_NUMBER nvarchar(32);
alter table FA_ELEMENTARY_PAYMENT add column if not exists ENCODED_BY int;
alter table FA_ELEMENTARY_PAYMENT add column if not exists IS_VALID int default 1;
create table if not exists FA_REMIT_TYPE (
  REMIT_TYPE_INDEX int identity primary key,
  TYPE_NAME nvarchar(128)
);
alter table FA_REMIT_TYPE add column if not exists REMIT_TYPE_INDEX int;
alter table FA_REMIT_TYPE add column if not exists TYPE_NAME nvarchar(128);
create table if not exists FA_REMITTANCE (
  REMIT_TYPE_INDEX int,
  CREATE_DATE date,
  AMOUNT money,
  PAYMENT_TYPE int default 0,
  OR_NUMBER nvarchar(32),
  RECEIVED_BY int,
  IS_VALID int default 1
);
alter table FA_REMITTANCE add column if not exists REMIT_TYPE_INDEX int;
alter table FA_REMITTANCE add column if not exists CREATE_DATE date;
alter table FA_REMITTANCE add column if not exists AMOUNT money;
alter table FA_REMITTANCE add column if not exists PAYMENT_TYPE int default 0;
alter table FA_REMITTANCE add column if not exists OR_NUMBER nvarchar(32);
alter table FA_REMITTANCE add column if not exists RECEIVED_BY int;
alter table FA_REMITTANCE add column if not exists IS_VALID int default 1;
create table if not exists FA_CHECK_ENCASH (
  DATE_ENCASHMENT date,
  CHECK_AMOUNT money,
  CREATED_BY int,
  IS_VALID int default 1
);
alter table FA_CHECK_ENCASH add column if not exists DATE_ENCASHMENT date;
alter table FA_CHECK_ENCASH add column if not exists CHECK_AMOUNT money;
alter table FA_CHECK_ENCASH add column if not exists CREATED_BY int;
alter table FA_CHECK_ENCASH add column if not exists IS_VALID int default 1;

-- Colleges, courses, applicants and enrollment, owned by the product's enrollment module.
create table if not exists COLLEGE (
  C_INDEX int identity primary key,
  C_CODE nvarchar(32),
  C_NAME nvarchar(128)
);
alter table COLLEGE add column if not exists C_INDEX int;
alter table COLLEGE add column if not exists C_CODE nvarchar(32);
alter table COLLEGE add column if not exists C_NAME nvarchar(128);
create table if not exists COURSE_OFFERED (
  COURSE_INDEX int identity primary key,
  C_INDEX int,
  COURSE_CODE nvarchar(32),
  COURSE_NAME nvarchar(128)
);
alter table COURSE_OFFERED add column if not exists COURSE_INDEX int;
alter table COURSE_OFFERED add column if not exists C_INDEX int;
alter table COURSE_OFFERED add column if not exists COURSE_CODE nvarchar(32);
alter table COURSE_OFFERED add column if not exists COURSE_NAME nvarchar(128);
create table if not exists STUD_CURRICULUM_HIST (
  CUR_HIST_INDEX int identity primary key,
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  COURSE_INDEX int,
  YEAR_LEVEL int,
  IS_VALID int default 1
);
alter table STUD_CURRICULUM_HIST add column if not exists CUR_HIST_INDEX int;
alter table STUD_CURRICULUM_HIST add column if not exists USER_INDEX int;
alter table STUD_CURRICULUM_HIST add column if not exists SY_FROM int;
alter table STUD_CURRICULUM_HIST add column if not exists SEMESTER int;
alter table STUD_CURRICULUM_HIST add column if not exists COURSE_INDEX int;
alter table STUD_CURRICULUM_HIST add column if not exists YEAR_LEVEL int;
alter table STUD_CURRICULUM_HIST add column if not exists IS_VALID int default 1;
create table if not exists NA_OLD_STUD (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  COURSE_INDEX int,
  YEAR_LEVEL int,
  IS_VALID int default 1
);
alter table NA_OLD_STUD add column if not exists USER_INDEX int;
alter table NA_OLD_STUD add column if not exists SY_FROM int;
alter table NA_OLD_STUD add column if not exists SEMESTER int;
alter table NA_OLD_STUD add column if not exists COURSE_INDEX int;
alter table NA_OLD_STUD add column if not exists YEAR_LEVEL int;
alter table NA_OLD_STUD add column if not exists IS_VALID int default 1;
create table if not exists APPL_FORM_SCHEDULE (
  APPL_SCH_INDEX int identity primary key,
  SCHYR_FROM int,
  SEMESTER int
);
alter table APPL_FORM_SCHEDULE add column if not exists APPL_SCH_INDEX int;
alter table APPL_FORM_SCHEDULE add column if not exists SCHYR_FROM int;
alter table APPL_FORM_SCHEDULE add column if not exists SEMESTER int;
create table if not exists NEW_APPLICATION (
  APPLICATION_INDEX int identity primary key,
  APPL_SCH_INDEX int,
  TEMP_ID nvarchar(32),
  COURSE_INDEX int,
  YEAR_LEVEL int
);
alter table NEW_APPLICATION add column if not exists APPLICATION_INDEX int;
alter table NEW_APPLICATION add column if not exists APPL_SCH_INDEX int;
alter table NEW_APPLICATION add column if not exists TEMP_ID nvarchar(32);
alter table NEW_APPLICATION add column if not exists COURSE_INDEX int;
alter table NEW_APPLICATION add column if not exists YEAR_LEVEL int;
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

-- Assessed fees and grants of a term (FA_FEE_HISTORY*), and the grants given.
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
create table if not exists FA_FEE_HISTORY_MISC (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  FEE_NAME_ nvarchar(128),
  FEE_AMOUNT money,
  IS_OTH_CHARGE int,
  _COA_I_ int,
  IS_VALID int default 1
);
alter table FA_FEE_HISTORY_MISC add column if not exists USER_INDEX int;
alter table FA_FEE_HISTORY_MISC add column if not exists SY_FROM int;
alter table FA_FEE_HISTORY_MISC add column if not exists SEMESTER int;
alter table FA_FEE_HISTORY_MISC add column if not exists FEE_NAME_ nvarchar(128);
alter table FA_FEE_HISTORY_MISC add column if not exists FEE_AMOUNT money;
alter table FA_FEE_HISTORY_MISC add column if not exists IS_OTH_CHARGE int;
alter table FA_FEE_HISTORY_MISC add column if not exists _COA_I_ int;
alter table FA_FEE_HISTORY_MISC add column if not exists IS_VALID int default 1;
create table if not exists FA_FEE_ADJUSTMENT (
  FA_FA_INDEX int identity primary key,
  SCH_NAME_ nvarchar(128)
);
alter table FA_FEE_ADJUSTMENT add column if not exists FA_FA_INDEX int;
alter table FA_FEE_ADJUSTMENT add column if not exists SCH_NAME_ nvarchar(128);
create table if not exists FA_STUD_PMT_ADJUSTMENT (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  FA_FA_INDEX int,
  AMOUNT money,
  IS_VALID int default 1
);
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists USER_INDEX int;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists SY_FROM int;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists SEMESTER int;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists FA_FA_INDEX int;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists AMOUNT money;
alter table FA_STUD_PMT_ADJUSTMENT add column if not exists IS_VALID int default 1;
create table if not exists FA_FEE_HISTORY_GRANTS (
  USER_INDEX int,
  SY_FROM int,
  SEMESTER int,
  FA_FA_INDEX int,
  GRANT_NAME nvarchar(128),
  DISCOUNT_AMT money,
  COA_INDEX int
);
alter table FA_FEE_HISTORY_GRANTS add column if not exists USER_INDEX int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists SY_FROM int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists SEMESTER int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists FA_FA_INDEX int;
alter table FA_FEE_HISTORY_GRANTS add column if not exists GRANT_NAME nvarchar(128);
alter table FA_FEE_HISTORY_GRANTS add column if not exists DISCOUNT_AMT money;
alter table FA_FEE_HISTORY_GRANTS add column if not exists COA_INDEX int;
create table if not exists FA_OTH_SCH_FEE_TUITION (
  FEE_NAME_T nvarchar(128)
);
alter table FA_OTH_SCH_FEE_TUITION add column if not exists FEE_NAME_T nvarchar(128);

-- Chart-of-accounts mappings of the enrollment journals (also the Administration's).
-- Each maps a year level (basic education), a college or a course (COURSE_I).
create table if not exists FA_COLLEGE_COA (
  YR_LEVEL int,
  COLLEGE_INDEX int,
  COURSE_I int,
  TF_COA_REF int,
  TF_COA_REF_CREDIT int
);
alter table FA_COLLEGE_COA add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_COA add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_COA add column if not exists COURSE_I int;
alter table FA_COLLEGE_COA add column if not exists TF_COA_REF int;
alter table FA_COLLEGE_COA add column if not exists TF_COA_REF_CREDIT int;
create table if not exists FA_COLLEGE_MISCOC (
  YR_LEVEL int,
  COLLEGE_INDEX int,
  COURSE_I int,
  FEE_NAME_SA nvarchar(128),
  IS_OC int,
  MISCOC_COA_DEBIT int,
  MISCOC_COA_CREDIT int
);
alter table FA_COLLEGE_MISCOC add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_MISCOC add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_MISCOC add column if not exists COURSE_I int;
alter table FA_COLLEGE_MISCOC add column if not exists FEE_NAME_SA nvarchar(128);
alter table FA_COLLEGE_MISCOC add column if not exists IS_OC int;
alter table FA_COLLEGE_MISCOC add column if not exists MISCOC_COA_DEBIT int;
alter table FA_COLLEGE_MISCOC add column if not exists MISCOC_COA_CREDIT int;
create table if not exists FA_COLLEGE_OTHSCH_FEE (
  YR_LEVEL int,
  COLLEGE_INDEX int,
  COURSE_I int,
  FEE_NAME_SA nvarchar(128),
  OTHSCH_COA_DEBIT int,
  OTHSCH_COA_CREDIT int
);
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists COURSE_I int;
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists FEE_NAME_SA nvarchar(128);
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists OTHSCH_COA_DEBIT int;
alter table FA_COLLEGE_OTHSCH_FEE add column if not exists OTHSCH_COA_CREDIT int;
create table if not exists FA_COLLEGE_SCHOLARSHIP (
  YR_LEVEL int,
  COLLEGE_INDEX int,
  COURSE_I int,
  SCHOLARSHIP_NAME_SA nvarchar(128),
  SCH_COA_REF int,
  SCH_COA_REF_CREDIT int
);
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists COURSE_I int;
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists SCHOLARSHIP_NAME_SA nvarchar(128);
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists SCH_COA_REF int;
alter table FA_COLLEGE_SCHOLARSHIP add column if not exists SCH_COA_REF_CREDIT int;
create table if not exists FA_COLLEGE_CASHRECEIPT (
  YR_LEVEL int,
  COLLEGE_INDEX int,
  COURSE_I int,
  CR_COA_DEBIT int,
  CR_COA_CREDIT int
);
alter table FA_COLLEGE_CASHRECEIPT add column if not exists YR_LEVEL int;
alter table FA_COLLEGE_CASHRECEIPT add column if not exists COLLEGE_INDEX int;
alter table FA_COLLEGE_CASHRECEIPT add column if not exists COURSE_I int;
alter table FA_COLLEGE_CASHRECEIPT add column if not exists CR_COA_DEBIT int;
alter table FA_COLLEGE_CASHRECEIPT add column if not exists CR_COA_CREDIT int;
create table if not exists FA_COLLEGE_CASHINBANK (
  BANK_INDEX int,
  COA_INDEX int
);
alter table FA_COLLEGE_CASHINBANK add column if not exists BANK_INDEX int;
alter table FA_COLLEGE_CASHINBANK add column if not exists COA_INDEX int;
create table if not exists FA_COLLEGE_ADVANCE_ENROLLMENT (
  COA_INDEX int
);
alter table FA_COLLEGE_ADVANCE_ENROLLMENT add column if not exists COA_INDEX int;
-- Journals made from enrollment (journal_type 1 scholarship, 3 AR, 4 CRJ, 6 AEJ, 7 AEJ reversal).
create table if not exists FA_COLLEGE_ENROL_JOURNAL (
  JOURNAL_TYPE int,
  SY_FROM int,
  SEMESTER int,
  IS_BASIC int,
  IS_POST_CHARGE int,
  DATE_FROM date,
  DATE_TO date,
  DATE_CREATED date,
  CREATED_BY int,
  TOTAL_AMT money,
  JV_INDEX int
);
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists JOURNAL_TYPE int;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists SY_FROM int;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists SEMESTER int;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists IS_BASIC int;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists IS_POST_CHARGE int;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists DATE_FROM date;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists DATE_TO date;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists DATE_CREATED date;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists CREATED_BY int;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists TOTAL_AMT money;
alter table FA_COLLEGE_ENROL_JOURNAL add column if not exists JV_INDEX int;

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
