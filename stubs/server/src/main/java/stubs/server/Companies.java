// A stand-in for the maker's server, for local use and tests: businesses stored in the cloud (the document
// as uploaded and the chain of updates after it, all encrypted under the business's key, which the server
// never sees), businesses kept "On This Computer", and sharing a business with another account by code.

package stubs.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

import stubs.server.ServerMain.Call;
import stubs.server.ServerMain.Status;
import stubs.server.Store.Access;
import stubs.server.Store.Company;
import stubs.server.Store.Update;
import stubs.server.Store.User;

import static stubs.server.ServerMain.readBytes;
import static stubs.server.ServerMain.writeBytes;

/**
 *	Wire formats ([b] is an int length and the bytes; headers are the client's netclient.* names):
 *	<ul>
 *	<li>A business in the login answer: [company key under the user key][meta: CompanyShortInfo.toBytes],
 *	long last access, int number, bool owned, bool has other users, bool offline here, bool always offline,
 *	4 feature flags, UTF tag.
 *	<li>createUpdateCompany: body as NetClient.buildUploadPayload; a new business (number -1) or a
 *	replacement of the document (its updates start again from 1); answers int number, long last access, bool
 *	owned, bool always offline, then UTF session name when always offline, 4 feature flags.
 *	<li>main, action retrieve_company (company_num, company_revision_number, revision, fetch_deleted,
 *	time_machine_from_utc_time_millis?): bool emails undelivered, bool offline here, bool offline allowed; offline: UTF
 *	session name, [offline key]; online: bool use cache, long latest update number, UTF latest revision,
 *	then unless the cache is used: UTF revision of the document, [document], long its upload time; then the
 *	updates after the cached one (all of them for a fresh document, those up to the time-machine time for a
 *	time-machine view): int count, each long number, long created, [update]. The cache is used when
 *	(company_revision_number, revision) names a point in the chain: 0 and the document's revision (hex SHA-256
 *	of its bytes), or an update's number and the revision it was stored with.
 *	<li>main, action add_update (company_num, company_revision_number = the update it follows, revision = the
 *	new chained revision, body = the encrypted update): 461 unless it follows the latest; answers long number,
 *	long created. Action fetch_updates (company_num, company_revision_number, revision): long latest number,
 *	UTF latest revision, then the updates after the given one as above; 461 if the pair is unknown. Action
 *	update_company_meta (company_num; body [meta], bool VAT registered, UTF name, UTF VAT number if
 *	registered). Action go_offline (company_num; body [offline key][device info], both under the business's
 *	key): the business is kept on the caller's computer from now on, until a document is uploaded again
 *	(createUpdateCompany); answers UTF the offline session name.
 *	<li>Refusals: 460 deleted or no access, 466 (owner) / 474 (other user) unpaid, 476 offline here, 477
 *	offline elsewhere, 484 read-only share.
 *	<li>deleteCompany (company_num): the owner deletes it, another user leaves it.
 *	<li>requestSharing (company_num; body [key wrap][code wrap][key][nonce][nonce wrap], bool read-only):
 *	answers header request_num. acceptSharing, request_step 1: [key][nonce wrap]; 2 (body nonce): the key
 *	wrap; 3 (body [nonce][company key under the user key][UserDetail under the company key]): [meta], long
 *	time, int number, bool read-only, bool always offline, 4 feature flags. 404 unknown or expired (2 days),
 *	403 wrong code. manageSharing, action sharing_list: int count, each [UserDetail] long last access, int id
 *	(-1: the caller) bool read-only; int count, each int request number, [code wrap], long time, bool
 *	read-only. revoke.sharing_code (request_num), revoke.user_access (company_user_num): 465 if gone.
 *	</ul>
 */
class Companies
{
	private static final long SHARE_MILLIS = 2 * 24L * 60 * 60 * 1000;

	private final ServerMain server;
	private final Store store;

	Companies (ServerMain server)
	{
		this.server = server;
		this.store = server.store;
	}

	/** The businesses a user can open, in the order they were made. */
	List<Company> companiesOf (User user)
	{
		List<Company> list = new ArrayList<>();
		for (Company company : store.companies.values())
			if (!company.deleted && company.access.containsKey (user.num))
				list.add (company);
		return list;
	}

	Access access (int companyNum, User user)
	{
		Company company = store.companies.get (companyNum);
		return company == null ? null : company.access.get (user.num);
	}

	boolean anyVatRegistered (User user)
	{
		for (Company company : companiesOf (user))
			if (company.owner == user.num && company.vatRegistered)
				return true;
		return false;
	}

	void writeSummaries (DataOutputStream out, User user) throws IOException
	{
		List<Company> list = companiesOf (user);
		out.writeInt (list.size());
		for (Company company : list)
		{
			Access access = company.access.get (user.num);
			writeBytes (out, access.companyKey);
			writeBytes (out, company.meta);
			out.writeLong (access.lastAccess);
			out.writeInt (company.num);
			out.writeBoolean (company.owner == user.num);
			out.writeBoolean (company.access.size() > 1);
			out.writeBoolean (offlineHere (company, user));
			out.writeBoolean (company.alwaysOffline);
			Accounts.writeFlags (out, 4);
			out.writeUTF (company.tag);
		}
	}

	private static boolean offlineHere (Company company, User user)
	{
		return company.offline && company.offlineUser == user.num;
	}

	void main (Call call) throws IOException
	{
		User user = server.user (call);
		String action = call.requireHeader ("netclient.action");
		Company company = company (call);
		Access access = company.access.get (user.num);
		if (access == null || (company.deleted && !(action.equals ("retrieve_company") && "true".equals (call.header ("fetch_deleted")))))
			throw new Status (460, "The business has been deleted");
		switch (action)
		{
			case "retrieve_company":
				retrieve (call, company, access, user);
				break;
			case "add_update":
				checkWritable (company, access, user);
				long base = Long.parseLong (call.requireHeader ("netclient.company_revision_number"));
				if (base != company.latestNum())
					throw new Status (461, "Refresh required");
				Update update = new Update();
				update.num = base + 1;
				update.createTime = System.currentTimeMillis();
				update.revision = call.requireHeader ("netclient.revision");
				update.data = call.body();
				company.updates.add (update);
				call.reply (out -> {
					out.writeLong (update.num);
					out.writeLong (update.createTime);
				});
				break;
			case "fetch_updates":
				long from = Long.parseLong (call.requireHeader ("netclient.company_revision_number"));
				if (!inChain (company, from, call.requireHeader ("netclient.revision")))
					throw new Status (461, "Refresh required");
				call.reply (out -> {
					out.writeLong (company.latestNum());
					out.writeUTF (company.latestRevision());
					writeUpdates (out, company, from, Long.MAX_VALUE);
				});
				break;
			case "go_offline":
				checkWritable (company, access, user);
				DataInputStream in = call.in();
				company.offlineKey = readBytes (in);
				company.deviceInfo = readBytes (in);
				company.offlineUser = user.num;
				company.offline = true;
				company.sessionName = ServerMain.randomText ("0123456789abcdef", 32);
				call.reply (out -> out.writeUTF (company.sessionName));
				break;
			case "update_company_meta":
				if (company.owner == user.num)
					readMeta (call.in(), company);
				call.ok();
				break;
			default:
				throw new Status (400, "Unknown action: " + action);
		}
	}

	private void retrieve (Call call, Company company, Access access, User user) throws IOException
	{
		if (company.offline && company.offlineUser != user.num && company.snapshot == null)
			throw new Status (477, "Another user has taken this business offline");
		String time = call.header ("time_machine_from_utc_time_millis");
		long until = time == null ? Long.MAX_VALUE : Long.parseLong (time);
		long from = Long.parseLong (call.requireHeader ("netclient.company_revision_number"));
		boolean useCache = time == null && inChain (company, from, call.requireHeader ("netclient.revision"));
		call.reply (out -> {
			// Whether some emails sent from the business could not be delivered: never here, the outbox
			// takes every message (see Mail).
			out.writeBoolean (false);
			out.writeBoolean (offlineHere (company, user));
			out.writeBoolean (true);
			if (offlineHere (company, user))
			{
				out.writeUTF (company.sessionName);
				writeBytes (out, company.offlineKey);
				return;
			}
			Update last = null;
			for (Update update : company.updates)
				if (update.createTime <= until)
					last = update;
			out.writeBoolean (useCache);
			out.writeLong (last == null ? 0 : last.num);
			out.writeUTF (last == null ? company.snapshotRevision : last.revision);
			if (!useCache)
			{
				out.writeUTF (company.snapshotRevision);
				writeBytes (out, company.snapshot);
				out.writeLong (company.snapshotTime);
			}
			writeUpdates (out, company, useCache ? from : 0, until);
		});
	}

	private static boolean inChain (Company company, long num, String revision)
	{
		if (num == 0)
			return revision.equals (company.snapshotRevision);
		return num > 0 && num <= company.updates.size() && company.updates.get ((int) num - 1).revision.equals (revision);
	}

	private static void writeUpdates (DataOutputStream out, Company company, long after, long until) throws IOException
	{
		List<Update> list = new ArrayList<>();
		for (Update update : company.updates)
			if (update.num > after && update.createTime <= until)
				list.add (update);
		out.writeInt (list.size());
		for (Update update : list)
		{
			out.writeLong (update.num);
			out.writeLong (update.createTime);
			writeBytes (out, update.data);
		}
	}

	private void checkWritable (Company company, Access access, User user)
	{
		if (access.readOnly)
			throw new Status (484, "You do not have permission to edit this business");
		if (company.offline)
			throw new Status (company.offlineUser == user.num ? 476 : 477, "The business is stored offline");
		User owner = store.userByNum (company.owner);
		if (owner != null && server.billing.amountDue (owner) > 0)
			throw new Status (company.owner == user.num ? 466 : 474, "The subscription fee has not been paid");
	}

	private Company company (Call call)
	{
		Company company = store.companies.get (call.intHeader ("netclient.company_num"));
		if (company == null)
			throw new Status (460, "No such business");
		return company;
	}

	void createUpdateCompany (Call call) throws IOException
	{
		User user = server.user (call);
		DataInputStream in = call.in();
		int num = in.readInt();
		Company company;
		if (num == -1)
		{
			if (server.billing.amountDue (user) > 0)
				throw new Status (466, "The subscription fee has not been paid");
			company = new Company();
			company.num = store.nextCompanyNum++;
			company.owner = user.num;
			company.created = System.currentTimeMillis();
			company.tag = ServerMain.randomText ("0123456789abcdef", 16);
			Access access = new Access();
			access.id = company.nextAccessId++;
			access.userNum = user.num;
			company.access.put (user.num, access);
		}
		else
		{
			company = company (call, num);
			Access access = company.access.get (user.num);
			if (access == null || company.deleted)
				throw new Status (460, "The business has been deleted");
			if (access.readOnly)
				throw new Status (484, "You do not have permission to edit this business");
		}
		Access access = company.access.get (user.num);
		access.companyKey = readBytes (in);
		access.lastAccess = System.currentTimeMillis();
		boolean offline = in.readBoolean();
		if (offline)
		{
			company.offlineKey = readBytes (in);
			company.deviceInfo = readBytes (in);
			company.alwaysOffline = company.snapshot == null;
			company.offlineUser = user.num;
			if (company.sessionName == null)
				company.sessionName = ServerMain.randomText ("0123456789abcdef", 32);
		}
		else
		{
			company.snapshot = readBytes (in);
			company.snapshotRevision = revision (company.snapshot);
			company.snapshotTime = System.currentTimeMillis();
			company.updates.clear();
			company.alwaysOffline = false;
			company.sessionName = null;
			company.offlineKey = null;
		}
		company.offline = offline;
		company.meta = readBytes (in);
		company.fingerprint = readBytes (in);
		in.readBoolean();
		company.vatRegistered = in.readBoolean();
		company.name = in.readUTF();
		company.vatNumber = company.vatRegistered ? in.readUTF() : null;
		store.companies.put (company.num, company);
		Company stored = company;
		call.reply (out -> {
			out.writeInt (stored.num);
			out.writeLong (access.lastAccess);
			out.writeBoolean (stored.owner == user.num);
			out.writeBoolean (stored.alwaysOffline);
			if (stored.alwaysOffline)
				out.writeUTF (stored.sessionName);
			Accounts.writeFlags (out, 4);
		});
	}

	private Company company (Call call, int num)
	{
		Company company = store.companies.get (num);
		if (company == null)
			throw new Status (460, "No such business");
		return company;
	}

	private static void readMeta (DataInputStream in, Company company) throws IOException
	{
		company.meta = readBytes (in);
		company.vatRegistered = in.readBoolean();
		company.name = in.readUTF();
		company.vatNumber = company.vatRegistered ? in.readUTF() : null;
	}

	/** The revision of an uploaded document: hex SHA-256 of its encrypted bytes. */
	static String revision (byte[] document)
	{
		try
		{
			return HexFormat.of().formatHex (MessageDigest.getInstance ("SHA-256").digest (document));
		}
		catch (NoSuchAlgorithmException ex)
		{
			throw new IllegalStateException (ex);
		}
	}

	void deleteCompany (Call call) throws IOException
	{
		User user = server.user (call);
		Company company = company (call);
		if (!company.access.containsKey (user.num))
			throw new Status (460, "The business has been deleted");
		if (company.owner == user.num)
			company.deleted = true;
		else
			company.access.remove (user.num);
		call.ok();
	}

	void requestSharing (Call call) throws IOException
	{
		User user = server.user (call);
		Company company = company (call);
		Access access = company.access.get (user.num);
		if (access == null || company.deleted)
			throw new Status (460, "The business has been deleted");
		if (access.readOnly)
			throw new Status (484, "You do not have permission to share this business");
		DataInputStream in = call.in();
		Store.Share share = new Store.Share();
		share.num = store.nextRequestNum++;
		share.company = company.num;
		share.created = System.currentTimeMillis();
		share.keyWrap = readBytes (in);
		share.codeWrap = readBytes (in);
		share.key = readBytes (in);
		share.nonce = readBytes (in);
		share.nonceWrap = readBytes (in);
		share.readOnly = in.readBoolean();
		store.shares.put (share.num, share);
		call.setHeader ("netclient.request_num", Integer.toString (share.num));
		call.ok();
	}

	void acceptSharing (Call call) throws IOException
	{
		Store.Share share = store.shares.get (call.intHeader ("netclient.request_num"));
		Company company = share == null ? null : store.companies.get (share.company);
		if (share == null || System.currentTimeMillis() - share.created > SHARE_MILLIS || company == null || company.deleted)
			throw new Status (404, "Unknown or expired sharing code");
		String step = call.requireHeader ("netclient.request_step");
		if (step.equals ("1"))
		{
			call.reply (out -> {
				writeBytes (out, share.key);
				writeBytes (out, share.nonceWrap);
			});
			return;
		}
		DataInputStream in = call.in();
		byte[] proof = step.equals ("2") ? call.body() : readBytes (in);
		if (!Arrays.equals (proof, share.nonce))
			throw new Status (403, "Wrong sharing code");
		if (step.equals ("2"))
		{
			call.reply (share.keyWrap);
			return;
		}
		User user = server.user (call);
		Access access = company.access.get (user.num);
		if (access == null)
		{
			access = new Access();
			access.id = company.nextAccessId++;
			access.userNum = user.num;
			access.readOnly = share.readOnly;
			company.access.put (user.num, access);
		}
		access.companyKey = readBytes (in);
		access.detail = readBytes (in);
		access.lastAccess = System.currentTimeMillis();
		store.shares.remove (share.num);
		long time = access.lastAccess;
		boolean readOnly = access.readOnly;
		call.reply (out -> {
			writeBytes (out, company.meta);
			out.writeLong (time);
			out.writeInt (company.num);
			out.writeBoolean (readOnly);
			out.writeBoolean (company.alwaysOffline);
			Accounts.writeFlags (out, 4);
		});
	}

	void manageSharing (Call call) throws IOException
	{
		User user = server.user (call);
		Company company = company (call);
		if (!company.access.containsKey (user.num) || company.deleted)
			throw new Status (460, "The business has been deleted");
		String action = call.requireHeader ("netclient.action");
		if (action.equals ("sharing_list"))
		{
			List<Store.Share> codes = new ArrayList<>();
			for (Store.Share share : store.shares.values())
				if (share.company == company.num && System.currentTimeMillis() - share.created <= SHARE_MILLIS)
					codes.add (share);
			List<Access> users = new ArrayList<>();
			for (Access access : company.access.values())
				if (access.detail != null)
					users.add (access);
			call.reply (out -> {
				out.writeInt (users.size());
				for (Access access : users)
				{
					writeBytes (out, access.detail);
					out.writeLong (access.lastAccess);
					out.writeInt (access.userNum == user.num ? -1 : access.id);
					out.writeBoolean (access.readOnly);
				}
				out.writeInt (codes.size());
				for (Store.Share share : codes)
				{
					out.writeInt (share.num);
					writeBytes (out, share.codeWrap);
					out.writeLong (share.created);
					out.writeBoolean (share.readOnly);
				}
			});
			return;
		}
		if (company.owner != user.num)
			throw new Status (484, "Only the owner can change who shares this business");
		if (action.equals ("revoke.sharing_code"))
		{
			Store.Share share = store.shares.get (call.intHeader ("netclient.request_num"));
			if (share == null || share.company != company.num)
				throw new Status (465, "The sharing item has been deleted");
			store.shares.remove (share.num);
		}
		else if (action.equals ("revoke.user_access"))
		{
			int id = call.intHeader ("netclient.company_user_num");
			if (!company.access.values().removeIf (access -> access.id == id && access.userNum != company.owner))
				throw new Status (465, "The sharing item has been deleted");
		}
		else
			throw new Status (400, "Unknown action: " + action);
		call.ok();
	}
}
