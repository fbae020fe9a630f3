-- The offline store of one business kept "On This Computer" (SqlUtil.runScript maps the types to Derby)
create table schema_info (
	name varchar(100) not null primary key,
	value varchar(1000)
);

insert into schema_info (name, value) values ('version', '2');

create table companies (
	snapshot_company_enc longblob not null,
	snapshot_update_num bigint not null,
	snapshot_revision varchar(100) not null,
	initial_company_enc longblob,
	online_update_num bigint,
	online_revision varchar(100),
	compaction_time bigint not null default 0
);

create table company_updates (
	update_id bigint not null auto_increment primary key,
	serialized_update_enc longblob not null,
	revision varchar(100) not null,
	update_num bigint not null,
	create_time bigint not null
);
