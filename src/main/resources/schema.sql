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
