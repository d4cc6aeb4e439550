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
create table if not exists AC_JV_CANCELLED (JV_INDEX int);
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
