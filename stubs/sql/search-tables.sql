-- The process server's tables that the search optimization tools (021_search SchemaGenerator and
-- DataLoad) read and write, in plain PostgreSQL, for a database on this machine:
--   psql -h localhost -U designer -d designer_test -f stubs/sql/search-tables.sql
-- The tables are made in the schema first on the search path; loading the script again starts over.

drop table if exists lsw_bpd_instance_vars_pivot, lsw_bpd_instance_var_names, lsw_bpd_instance_variables,
  lsw_bpd_instance, lsw_bpd;

-- process definitions: data is the process's XML; SchemaGenerator reads the
-- <pool><searchableField><name/><type/></searchableField></pool> of each
create table lsw_bpd (
  bpd_id varchar(40) primary key,
  data bytea
);

-- process instances
create table lsw_bpd_instance (
  bpd_instance_id numeric(12) primary key
);

-- the instances' variables, one row a variable; variable_type is Boolean, String, Integer, Decimal,
-- Date or Time, and the value is in the column of its type
create table lsw_bpd_instance_variables (
  bpd_instance_id numeric(12),
  alias varchar(512),
  variable_type varchar(12),
  boolean_value char(1),
  string_value varchar(512),
  date_value timestamp,
  dec_value numeric(17,2),
  int_value numeric(17)
);

-- which pivot column holds which variable (SchemaGenerator writes the insert statements)
create table lsw_bpd_instance_var_names (
  variable_name varchar(512) not null,
  variable_type varchar(12) not null,
  pivot_column_name varchar(30),
  primary key (variable_name, variable_type)
);

-- one row an instance (DataLoad fills it). It gets one column a line of lsw_bpd_instance_var_names,
-- named by pivot_column_name, of the variable's type: String varchar(512), Integer numeric(17),
-- Decimal numeric(17,2), Boolean char(1), Date and Time timestamp; e.g.
--   alter table lsw_bpd_instance_vars_pivot add column v_customer varchar(512);
create table lsw_bpd_instance_vars_pivot (
  bpd_instance_id numeric(12) primary key
);
