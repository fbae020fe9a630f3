-- The three tables of the meltalor database that SeedDatabase, SeedDatabaseAuthLog and SeedDatabaseCompanyUpdates fill (MariaDB)
create table users (
	user_id int not null auto_increment primary key,
	username varchar(100) not null,
	user_key_enc_serverkey blob,
	srp_salt blob,
	srp_verifier blob,
	user_salt blob,
	user_info blob,
	create_time bigint,
	create_client_id varchar(100),
	previous_user_id int,
	status varchar(20),
	status_update_time bigint,
	survey_answer varchar(1000),
	account_id int,
	show_whats_new bit not null default 0,
	two_factor_auth_seed varchar(100),
	two_factor_auth_fail_count int not null default 0,
	user_info_enc_serverkey blob,
	last_time_verified_user_id bigint,
	agree_status bigint
);

create table authentication_log (
	log_id bigint not null auto_increment primary key,
	user_id int not null,
	event_type varchar(20) not null,
	event_time bigint not null,
	client_address varchar(100),
	client_id varchar(100),
	client_platform varchar(100),
	client_version varchar(100),
	client_jre_version varchar(100),
	client_dpi varchar(20),
	client_screen_size varchar(20),
	extra_info text
);

create table company_updates (
	update_id bigint not null auto_increment primary key,
	user_id int not null,
	company_id int not null,
	serialized_update_enc longblob not null,
	create_time bigint not null,
	offline_create_time bigint,
	update_num bigint not null,
	revision varchar(100) not null
);
