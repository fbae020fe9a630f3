/*
 * Static client for the account server: it registers users, logs them in with SRP-6, opens,
 * uploads and deletes company documents, and manages two-factor and end-to-end settings. Each
 * network call builds an HttpPost from the shared request factory, sends it through
 * BillingTransport.transport and reads the reply as a fixed-order DataInputStream, so field order
 * on both sides must match exactly. Login yields a User whose crypto key unwraps each company key,
 * and that company key in turn encrypts the company document, its metadata and any offline key.
 * Opening a company either reuses an encrypted local cache or downloads and checksums the
 * document, or hands off to the offline database. Most calls reset their request in a finally
 * block so it carries no stale parameters or body.
 */
package com.meltalor.network.auth;

import com.nimbusds.srp6.SRP6ClientCredentials;
import com.nimbusds.srp6.SRP6ClientSession;
import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.SRP6VerifierGenerator;
import com.meltalor.AppConstants;
import com.meltalor.Log;
import com.meltalor.UrlConstants;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.serialization.BusinessDocumentSerializer;
import com.meltalor.business.accounts.Amount;
import com.meltalor.email.EmailPayload;
import com.meltalor.email.PayloadCodec;
import com.meltalor.hashing.Hashes;
import com.meltalor.http.HttpPost;
import com.meltalor.http.HttpResponse2;
import com.meltalor.http.RequestFactory;
import com.meltalor.network.ActivationCodes;
import com.meltalor.network.SrpRegistration;
import com.meltalor.network.billing.AmountDueDetails;
import com.meltalor.network.cache.CacheFiles;
import com.meltalor.network.cache.CacheTimer;
import com.meltalor.network.device.DeviceFingerprint;
import com.meltalor.network.features.FeatureSet;
import com.meltalor.network.hmrc.HmrcNetworkService;
import com.meltalor.offline.OfflineDatabase;
import com.meltalor.platform.Platform;
import com.meltalor.ui.Formats;
import com.meltalor.hash.Md5Utils;
import com.meltalor.util.crypto.Compressor;
import com.meltalor.util.crypto.Crypto;
import com.meltalor.util.crypto.Crypto2;
import com.meltalor.util.io.BillingTransport;
import com.meltalor.util.io.ByteArrayWriter;
import com.meltalor.util.io.Callback;
import com.meltalor.util.io.ErrorType;
import com.meltalor.util.io.HttpStatusException;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;
import com.meltalor.util.io.StorageException;
import com.meltalor.util.io.UnsupportedVersionException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.KeyGenerator;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * Holds no instance state; every member is static, and openCompany also writes the shared
 * HmrcNetworkService.licenseId.
 */
public class NetClient {

    /**
     * Threshold compared with CacheTimer.elapsed() in readOnlinePrevaler: when checksumming a
     * reused cache takes at least this long, the cache file is rewritten. Read once at class load
     * from the netclient.cache.timeout system property, default 1000; a non-numeric value makes
     * parseInt throw and class initialization fail.
     */
    public static final int cacheTimeout = Integer.parseInt(System.getProperty(
            "netclient.cache.timeout", "1000"));

    /**
     * Each endpoint is the server base from UrlConstants plus a fixed path, fixed once at class
     * load.
     */
    private final static String createUserUrl = UrlConstants.getNetclientServerUrl() + "createUser";
    private final static String createUpdateCompanyUrl = UrlConstants.getNetclientServerUrl() + "createUpdateCompany";
    private final static String loginUrl = UrlConstants.getNetclientServerUrl() + "login";
    private final static String logoutUrl = UrlConstants.getNetclientServerUrl() + "logout";
    private final static String mainUrl = UrlConstants.getNetclientServerUrl() + "main";
    private final static String deleteCompanyUrl = UrlConstants.getNetclientServerUrl() + "deleteCompany";
    private final static String twoFactorAuthUrl = UrlConstants.getNetclientServerUrl() + "twoFactorAuth";
    private final static String endToEndUrl = UrlConstants.getNetclientServerUrl() + "endToEnd";
    private final static String fetchMetaUrl = UrlConstants.getNetclientServerUrl() + "fetchMeta";
    private final static String setAgreeToMarketingUrl = UrlConstants.getNetclientServerUrl() + "setAgreeToMarketing";
    private final static String setAgreeToNewTermsUrl  = UrlConstants.getNetclientServerUrl() + "setAgreeToNewTerms";
    private final static String generalActionUrl  = UrlConstants.getNetclientServerUrl() + "generalAction";

    private static final RequestFactory httpFactory;
    static {
        // Read once during class initialization, so Platform.requestFactory must be set before
        // NetClient is first used; a null factory would make every newRequest call fail.
        httpFactory = Platform.requestFactory;
    }

    /**
     * Default listener that loadCompany hands to uploadCompany, which still calls onProgress(100,
     * 100) on it at the end.
     */
    public static final ProgressListener progressCallback = new NoOpProgressListener();

    /**
     * Sends no parameters; the reply is not read.
     */
    public static void setAgreeToNewTerms() {
        HttpPost httpPost = httpFactory.newRequest(setAgreeToNewTermsUrl);
        BillingTransport.transport.sendNoResponse(httpPost);
    }

    public static void setAgreeToMarketing(boolean value) {
        HttpPost httpPost = httpFactory.newRequest(setAgreeToMarketingUrl);
        // The choice travels as the text "true" or "false".
        httpPost.addParameter("agree_to_marketing_value", Boolean.toString(value));
        BillingTransport.transport.sendNoResponse(httpPost);
    }

    /**
     * Registers an account in two round trips on one request object. The first, empty POST returns
     * a server-chosen user name and request id in headers; from these the client derives the full
     * user id and SRP password, builds an SRP registration and encrypts the user info with its
     * password hash. The second POST carries salt and verifier parameters plus a length-prefixed
     * binary body, and its reply supplies the profile fields for the returned User. Any
     * IOException becomes HttpStatusException.
     */
    public static User createUser(UserInfo userInfo, String login, String password, String offlineRegKey, boolean supportAccess) {
        HttpPost httpPost = httpFactory.newRequest(createUserUrl);
        try {
            HttpResponse2 response = BillingTransport.transport.send(httpPost);
            String userName = response.getHeader("netclient.auth_username");
            String authRequestId = response.getHeader("netclient.auth_request_id");
            // The first reply carries its data only in headers; its body is consumed so that
            // response is finished before the request object is reset and sent again.
            httpFactory.getGateway().consumeQuietly(response.body());

            // login() derives its SRP password the same way, through ActivationCodes.prefixed on
            // the user id, so the two derivations must stay in step or the account can never log
            // in.
            String userId = ActivationCodes.formatKeyWithSuffix(userInfo, userName);
            String userPassword = ActivationCodes.prefixed(userId, login);
            SrpRegistration srpInfo = new SrpRegistration(userName, userPassword);

            byte[] userInfoBytes = userInfo.toBytes();
            byte[] encryptedUserInfo = Crypto.encrypt(userInfoBytes, srpInfo.passwordHash);

            // Send login info for the new account.
            httpPost.reset();
            // The request id ties this second POST to the user name issued by the first.
            httpPost.addParameter("netclient.auth_request_id", authRequestId);
            httpPost.addParameter("netclient.auth_srp_salt", srpInfo.randomValue.toString());
            httpPost.addParameter("netclient.auth_verifier", srpInfo.verifier.toString());
            if (offlineRegKey != null)
                httpPost.addParameter("netclient.client_offline_reg_key", offlineRegKey);
            // Body order is random value, verifier, salt and encrypted user info, each as a 4-byte
            // length followed by the bytes; the server reads them in this order.
            byte[] randomValue = srpInfo.randomValue.toByteArray();
            byte[] verifier = srpInfo.verifier.toByteArray();
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            DataOutputStream dOut = new DataOutputStream(bOut);
            writeBytes(dOut, randomValue);
            writeBytes(dOut, verifier);
            writeBytes(dOut, srpInfo.salt);
            writeBytes(dOut, encryptedUserInfo);

            // A boolean precedes each optional field so the reader knows whether it follows: the
            // encrypted key only outside vault mode, the support blob only when supportAccess is
            // set.
            dOut.writeBoolean(!AppConstants.IS_VAULT);
            if (!AppConstants.IS_VAULT) {
                writeBytes(dOut, srpInfo.encryptedKey);
            }

            dOut.writeBoolean(supportAccess);
            if (supportAccess) {
                // For support access the plain user info is compressed, then wrapped with the
                // public key bytes from the support.publickey resource beside AppConstants.
                InputStream ins = AppConstants.class.getResourceAsStream("support.publickey");
                byte[] publicKeyBytes = IOUtils.toByteArray(ins);
                writeBytes(dOut, Crypto2.wrap(Compressor.compress(userInfoBytes), publicKeyBytes));
            }
            // Closing flushes the DataOutputStream so bOut holds every field before its bytes are
            // taken.
            dOut.close();

            httpPost.setBody(httpFactory.newBody(bOut.toByteArray()));

            HttpResponse2 result = BillingTransport.transport.send(httpPost);

            // Reply layout: three UTF strings (full name, email, UI region), an int discount
            // percentage, then four feature booleans in constructor order.
            try (DataInputStream ins = new DataInputStream(result.body().openStream())) {
                String fullName = ins.readUTF();
                String email = ins.readUTF();
                String uiRegion = ins.readUTF();
                int discountPct = ins.readInt();
                FeatureSet feats = new FeatureSet(ins.readBoolean(), ins.readBoolean(), ins.readBoolean(), ins.readBoolean());
                return new User(userInfo, userId, srpInfo.passwordHash, feats, discountPct, false, AppConstants.IS_VAULT, fullName, email, uiRegion);
            }
        } catch (IOException e) {
            throw new HttpStatusException(e);
        } finally {
            // Runs on success and failure alike, clearing the parameters and body set above.
            httpPost.reset();
        }
    }

    /**
     * Writes an int length (big-endian) followed by the raw bytes; a 3-byte array becomes 7 bytes,
     * an empty array only its zero length. Server replies use the same length-then-bytes form,
     * read back with ByteArrayWriter.readBytes or readInt plus readFully.
     */
    public static void writeBytes(DataOutputStream stream, byte[] value)
            throws IOException {
        stream.writeInt(value.length);
        stream.write(value);
    }

    /**
     * Opens a company for editing. It first tries the encrypted local cache (skipped for
     * time-machine views), reports the cached revision to the server, and lets readPrevaler choose
     * from the reply between the cached copy, a fresh download and the offline database. The
     * resulting transport gets the user and summary attached and is wrapped in a Workspace inside
     * the returned CompanyAccess.
     */
    public static CompanyAccess openCompany(User user,
                                            CompanySummary summary,
                                            Long timeMachineTimestamp,
                                            boolean restrictedAccess
    ) {
        System.out.println("opening company");
        // Shared static state: opening another company overwrites it.
        HmrcNetworkService.licenseId = summary.tag;

        // Keyed by login id and company number; the file holds a long revision number, a UTF
        // revision string, then the serialized document.
        File file = CacheFiles.getCacheFile(user.getLoginId(), summary.companyNumber);
        BusinessFile cachedCompany = null;
        long cacheRevisionNumber = -1;
        String cacheRevision = "";
        boolean isTimeMachine = timeMachineTimestamp != null;
        if (file.exists() && !isTimeMachine) {
            try {
                InputStream input = CacheFiles.openDecryptedStream(user, file);
                try (ObjectReader in = new ObjectReader(input)) {
                    cacheRevisionNumber = in.readLong();
                    cacheRevision = in.readUTF();
                    cachedCompany = (BusinessFile) in.readObject(new BusinessDocumentSerializer());
                }
            } catch (Throwable e) {
                // Any failure reading the cache resets all three values together, so the request
                // carries the same -1 and empty revision as when no cache file exists.
                cacheRevisionNumber = -1;
                cacheRevision = "";
                cachedCompany = null;
                Log.info("Failed to read from cache file", e);
                e.printStackTrace(System.out);
            }
        }

        HttpPost httpPost = httpFactory.newRequest(mainUrl);
        if (cachedCompany == null) {
            // Without a usable cache the whole document has to download, so the request gets this
            // longer timeout; otherwise the factory's default applies.
            httpPost.setTimeout(3600000);
        }
        try {
            // Lets the compiler accept the SQLException catch below.
            if (false) {
                throw (SQLException) null;
            }
            httpPost.addParameter("netclient.action", "retrieve_company");
            httpPost.addParameter("netclient.company_num", Integer.toString(summary.companyNumber));
            httpPost.addParameter("netclient.company_revision_number", Long.toString(cacheRevisionNumber));
            httpPost.addParameter("netclient.revision", cacheRevision);
            httpPost.addParameter("can_handle_vat_number", "true");
            // fetch_deleted follows restrictedAccess, and the time-machine parameter is sent only
            // when a timestamp was given.
            httpPost.addParameter("fetch_deleted", Boolean.toString(restrictedAccess));
            if (isTimeMachine) {
                httpPost.addParameter("time_machine_from_utc_time_millis", timeMachineTimestamp.toString());
            }

            HttpResponse2 result = BillingTransport.transport.send(httpPost);
            try (DataInputStream in = new DataInputStream(result.body().openStream())) {
                // The reply starts with three booleans (admin, offline company, offline enabled),
                // read in this order before readPrevaler consumes the rest.
                boolean isAdmin = in.readBoolean();
                boolean isOfflineCompany = in.readBoolean();
                boolean isOfflineEnabled = in.readBoolean();
                BillingTransport transport = readPrevaler(
                        in, user, summary, cacheRevision, cachedCompany,
                        timeMachineTimestamp, isOfflineCompany
                );
                // Both fields are assigned here after readPrevaler returns, so the Workspace is
                // built from a transport that knows its user and company.
                transport.user = user;
                transport.summary = summary;
                Workspace workspace = new Workspace(transport, user.getUserFullName());
                return new CompanyAccess(workspace, isAdmin, isOfflineEnabled, transport.getTimestamp());
            }
        } catch (IOException e) {
            // IOException maps to HttpStatusException, SQLException to a StorageException marked
            // APPEARS_LOCKED.
            throw new HttpStatusException(e);
        } catch (SQLException e) {
            throw new StorageException(ErrorType.APPEARS_LOCKED, e);
        } finally {
            httpPost.reset();
        }
    }

    /**
     * Re-uploads a document over an existing company, keeping its online or offline mode from
     * oldSummary and passing cryptoKey on as the offline key to reuse. oldSummary must be non-null
     * because isOffline() is called on it.
     */
    public static CompanySummary loadCompany(
            User user,
            BusinessFile newCompany,
            CompanySummary oldSummary,
            String sessionName,
            byte[] cryptoKey
    ) {
        return uploadCompany(
                user, oldSummary, newCompany, oldSummary.isOffline(),
                false,
                progressCallback,
                sessionName,
                cryptoKey
        );
    }

    /**
     * The stream is positioned just after the three leading booleans read by openCompany; the
     * server's offline flag picks the branch.
     */
    private static BillingTransport readPrevaler(
            DataInputStream in,
            User user, CompanySummary summary,
            String cacheRevision,
            BusinessFile cachedCompany,
            Long timeMachineTimestamp,
            boolean isOfflineCompany
    ) throws IOException {
        if (isOfflineCompany) {
            return readOfflinePrevaler(in, summary, timeMachineTimestamp);
        } else {
            System.out.println("creating online prevaler");
            return readOnlinePrevaler(user, summary, cacheRevision, cachedCompany, in, timeMachineTimestamp);
        }
    }

    /**
     * Offline reply: a UTF session name, then a length-prefixed offline key encrypted under the
     * company key; the decrypted key and the session name open the local offline session.
     */
    private static BillingTransport readOfflinePrevaler(DataInputStream in, CompanySummary summary, Long timeMachineTimestamp) throws IOException {
        String sessionName = in.readUTF();
        byte[] encryptedKey = ByteArrayWriter.readBytes(in);
        byte[] offlineKey = Crypto.decrypt(encryptedKey, summary.companyKey);
        return OfflineDatabase.createSession(summary, sessionName, offlineKey, timeMachineTimestamp);
    }

    @SneakyThrows
    private static BillingTransport readOnlinePrevaler(User user, CompanySummary summary, String cacheRevision, BusinessFile cachedCompany, DataInputStream in, Long timeMachineTimestamp) {
        boolean useCache = in.readBoolean();
        long revisionNumber = in.readLong();
        String checksum = in.readUTF();

        BusinessFile transactionLog = cachedCompany;
        // Only a fresh download sets expiry; while the cache is reused it stays 0.
        long expiry = 0;
        String newRevision = cacheRevision;
        System.out.println(String.format("Cache company=%s, cache value=%s", cachedCompany, useCache));
        if (!useCache) {
            AtomicReference<String> timestampRef = new AtomicReference<>();
            // openEncryptedInput fills timestampRef as it opens the encrypted stream; the value is
            // read only after the reader closes.
            try (ObjectReader reader = new ObjectReader(
                    BillingTransport.openEncryptedInput(in, summary.companyKey, timestampRef)
            )) {
                transactionLog = (BusinessFile) reader.readObject(new BusinessDocumentSerializer());
                // The expiry long sits on the outer stream after the encrypted document, so it
                // must be read here, before readDocumentChecksum consumes more of the stream.
                expiry = in.readLong();
            }
            newRevision = timestampRef.get();
        }

        // The timer covers only the checksum pass; its elapsed value later decides whether a
        // reused cache is rewritten.
        CacheTimer timer = CacheTimer.create();
        timer.start();
        String calculatedChecksum = BillingTransport.readDocumentChecksum(
                transactionLog, Workspace.serializers(), in, summary.companyKey, newRevision
        );
        timer.stop();

        boolean isTimeMachine = timeMachineTimestamp != null;
        // Validate.isTrue throws IllegalArgumentException on a mismatch, aborting the open;
        // time-machine views skip the comparison.
        Validate.isTrue(isTimeMachine || calculatedChecksum.equals(checksum));

        // Built with the server's revision number and checksum, a new network thread from the
        // platform, the time-machine timestamp and the expiry; the three nulls stay unset here.
        BillingTransport transport = new BillingTransport(
                Platform.getNetworkServices().createThread(), summary.companyKey, summary.companyNumber,
                transactionLog, revisionNumber, checksum, null,
                null, null, timeMachineTimestamp, expiry
        );

        // Every fresh download is cached, and a reused cache is rewritten when its checksum pass
        // took at least cacheTimeout: with the default 1000, an elapsed 1200 rewrites it and 300
        // does not. Time-machine views skip the write.
        if (!isTimeMachine && (!useCache || timer.elapsed() >= cacheTimeout)) {
            System.out.println("trying to write cache file");
            CacheFiles.writeEntry(user, summary.companyNumber, revisionNumber, calculatedChecksum, transactionLog);
        }

        return transport;
    }

    /**
     * Overload with no session name and no existing offline key.
     */
    public static CompanySummary uploadCompany(
            User user, CompanySummary oldSummary, BusinessFile company,
            boolean useOfflineMode, boolean oldOffline, ProgressListener progressListener) {
        return uploadCompany(user, oldSummary, company, useOfflineMode, oldOffline, progressListener, null, null);
    }

    /**
     * Encrypts and stores a company document. A new company gets a fresh 256-bit AES key; an
     * existing one keeps oldSummary's key. In offline mode the document is encrypted with a
     * separate 16-byte offline key, or oldOfflineKey when given, and saved to the offline
     * database, and only keys and device info go to the server; otherwise the encrypted document
     * itself is uploaded and cached locally. Returns the summary built from the server reply, or
     * oldSummary when an existing company is only re-saved offline.
     */
    public static CompanySummary uploadCompany(
            User user, CompanySummary oldSummary, BusinessFile company,
            boolean useOfflineMode, boolean oldOffline, ProgressListener progressListener,
            String sessionName,
            byte[] oldOfflineKey
    ) {
        Validate.notNull(user);
        Validate.notNull(company);
        HttpPost httpPost = httpFactory.newRequest(createUpdateCompanyUrl);
        try {
            // A null oldSummary marks a new company: it gets a fresh key and is sent with company
            // number -1.
            boolean oldCompany = oldSummary != null;
            byte[] companyBytes = serializeCompany(company);
            byte[] companyKey = oldCompany ? oldSummary.companyKey : generateAesKey();
            byte[] encryptionKey = null;
            if (useOfflineMode) {
                encryptionKey = Crypto.randomBytes(16);
            }

            // A supplied offline key replaces the random one, so an existing offline session keeps
            // the key its data was encrypted with.
            if (oldOfflineKey != null) {
                encryptionKey = oldOfflineKey;
            }

            byte[] deviceInfo = null;
            if (useOfflineMode) {
                deviceInfo = OfflineDatabase.buildDeviceInfo();
            }

            // This single encrypted copy serves the upload, the offline save and the checksum
            // below.
            byte[] encryptedCompany = Crypto.encrypt(companyBytes, useOfflineMode ? encryptionKey : companyKey);
            CompanySummary summary;
            if (oldCompany && useOfflineMode) {
                // If we are just updating the offline session, we dont really
                // have anything to upload to the backend.
                summary = oldSummary;
            } else {
                Log.info("On upload Md5 enc=" + Md5Utils.md5Hex(encryptedCompany));
                // Decrypts once; a failure aborts the upload.
                Crypto.decrypt(encryptedCompany, useOfflineMode ? encryptionKey : companyKey);
                // -1 is sent for a new company, the stored number for an existing one.
                int companyNumber = -1;
                if (oldCompany) {
                    companyNumber = oldSummary.companyNumber;
                }
                CompanyShortInfo companyInfo = buildCompanyMeta(company);
                // The oldOffline argument fills the payload flag written after the fingerprint;
                // the VAT number comes from the live document, not the summary.
                byte[] uploadBytes = buildUploadPayload(user,
                        useOfflineMode, companyInfo,
                        oldOffline,
                        companyKey, encryptionKey, deviceInfo, encryptedCompany,
                        companyNumber, company.getCompanyDetails().getVatNumber()
                );
                // Only sets the body; the request is actually sent inside readUploadResponse.
                sendPayload(httpPost, uploadBytes, progressListener);

                summary = readUploadResponse(companyInfo, companyKey, httpPost, oldSummary, sessionName);
            }

            // A non-blank session name overrides the summary's, and when summary is oldSummary
            // that object is changed in place.
            if (StringUtils.isNotBlank(sessionName)) {
                summary.offlineSessionId = sessionName;
            }

            // The checksum is taken over the encrypted bytes, not the plain document.
            String checksum = Hashes.checksum(encryptedCompany);
            Log.info("On cache write checksum=" + checksum);
            if (useOfflineMode) {
                try  {
                    // Lets the compiler accept the SQLException catch below.
                    if (false) {
                        throw (SQLException) null;
                    }
                    OfflineDatabase.saveCompany(
                        summary.offlineSessionId,
                        checksum,
                        encryptedCompany,
                        oldSummary
                    );
                } catch (SQLException e) {
                    // A SQLException for a new company deletes the just-created server company and
                    // rethrows; for an existing company it is dropped and the summary is still
                    // returned.
                    if (!oldCompany) {
                        deleteCompany(user, summary.companyNumber);
                        throw new RuntimeException(e);
                    }
                }
            } else {
                // Online uploads seed the local cache with revision number 0 and the checksum of
                // the encrypted bytes.
                CacheFiles.writeEntry(user, summary.companyNumber, 0, checksum, company);
            }

            // Reports completion on every successful path, including the offline-only update that
            // sent nothing.
            progressListener.onProgress(100,100);
            return summary;
        } catch (IOException e) {
            throw new HttpStatusException(e);
        } finally {
            httpPost.reset();
        }
    }

    /**
     * Builds a header row and one row of the user's own contact details without any network call;
     * the phone is formatted as "(prefix) local", so prefix 44 and local 1234 give "(44) 1234".
     */
    public static List buildContactRows(User user) {
        List<List<String>> rows = new ArrayList<>();
        rows.add(Arrays.asList(new String[] {
                "FirstName",
                "Surname",
                "Email",
                "PhoneNumber"
        }));
        UserInfo userInfo = user.userInfo;
        String phone = String.format("(%s) %s", userInfo.phoneNumberPrefix, userInfo.phoneNumberLocal);
        rows.add(Arrays.asList(new String[] {
                userInfo.firstName,
                userInfo.lastName,
                userInfo.emailAddress,
                phone
        }));
        return rows;
    }

    /**
     * Fetches a server table by name: "emails" has its own encrypted layout decoded with the
     * user's key, any other name is read as a plain grid of strings.
     */
    public static List fetchTableRows(User user, String dbTableName) {
        HttpPost httpPost = httpFactory.newRequest(fetchMetaUrl);
        try {
            httpPost.addParameter("db_table", dbTableName);
            HttpResponse2 response = BillingTransport.transport.send(httpPost);
            try (DataInputStream in = new DataInputStream(response.body().openStream())) {
                if (dbTableName.equals("emails")) {
                    return readEmailRows(user, in);
                }
                return readTable(in);
            }
        } catch (IOException e) {
            throw new HttpStatusException(e);
        } finally {
            httpPost.reset();
        }
    }

    /**
     * Returns a header row plus one row per email. Each record is a create time, two
     * length-prefixed blobs, an int status and a UTF subject, read in that order. The second blob
     * decrypts under the user's crypto key into a key that decrypts the first blob into the
     * serialized payload, and the status indexes the payload's labels list.
     */
    private static List readEmailRows(User user, DataInputStream in)
            throws IOException {
        List<List<String>> rows = new ArrayList<>();
        rows.add(emailHeaderRow());
        int emailNo = in.readInt();
        for (int i = 0; i < emailNo; ++i) {
            long createTime = in.readLong();
            byte[] wrapped = ByteArrayWriter.readBytes(in);
            byte[] encrypted = ByteArrayWriter.readBytes(in);
            byte[] serialized = Crypto.decrypt(wrapped, Crypto.decrypt(encrypted, user.getCryptoKey()));
            int status = in.readInt();
            String subject = in.readUTF();
            EmailPayload envelope = PayloadCodec.read(new ByteArrayInputStream(serialized));
            rows.add(Arrays.asList(new String[]{
                    Formats.formatLongDate(createTime),
                    (String) envelope.labels.get(status),
                    envelope.body,
                    subject
            }));
        }
        return rows;
    }

    private static List emailHeaderRow() {
        return Arrays.asList(new String[] {
                "CreateTime",
                "To",
                "Subject",
                "Status"
        });
    }

    /**
     * Reads a row count and a column count, then rows × columns UTF strings in row-major order: 2
     * and 3 give six strings forming two rows of three. No header row is added, and a zero row
     * count yields an empty list.
     */
    private static List readTable(DataInputStream in) throws IOException {
        int rows = in.readInt();
        int columns = in.readInt();
        List<List> rowObjects = new ArrayList<>();
        for (int rowIndex = 0; rowIndex < rows; ++rowIndex) {
            List fields = new ArrayList();
            for (int colIndex = 0; colIndex < columns; ++colIndex) {
                fields.add(in.readUTF());
            }
            rowObjects.add(fields);
        }
        return rowObjects;
    }

    /**
     * Only the name and VAT flag form the company metadata; buildUploadPayload encrypts them under
     * the company key.
     */
    private static CompanyShortInfo buildCompanyMeta(BusinessFile company) {
        CompanyDetails details = company.getCompanyDetails();
        String companyName = details.getName();
        boolean vatRegistered = details.hasVatDetails();
        return new CompanyShortInfo(companyName, vatRegistered);
    }

    /**
     * Layout, in order: int company number, company key encrypted under the user's key, offline
     * flag, then either the offline key and device info (both under the company key) or the
     * encrypted document, followed by encrypted metadata, encrypted fingerprint, the passed-in
     * flag, the VAT flag, the plain company name and, only when VAT registered, the VAT number.
     * writeUTF rejects null, so a VAT-registered company needs a non-null VAT number.
     */
    private static byte[] buildUploadPayload(
            User user, boolean useOfflineMode,
            CompanyShortInfo companyInfo,
            boolean oldCompany, byte[] companyKey,
            byte[] encryptionKey, byte[] deviceInfo,
            byte[] encryptedCompany, int companyNumber,
            String vatNumber
    ) throws IOException {
        // The fingerprint comes from the user's full name and is encrypted under the company key,
        // like the metadata.
        byte[] fingerprint = new DeviceFingerprint(user.getUserFullName()).fingerprint();
        byte[] encryptedMeta = companyInfo.toBytes(companyKey);
        byte[] userCryptoKey = user.getCryptoKey();
        byte[] encryptedFingerprint = Crypto.encrypt(fingerprint, companyKey);
        // Wrapping the company key with the user's key is what lets login() recover it from the
        // company list.
        byte[] encryptedCompanyKey = Crypto.encrypt(companyKey, userCryptoKey);
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream(bOut);
        dOut.writeInt(companyNumber);
        writeBytes(dOut, encryptedCompanyKey);
        dOut.writeBoolean(useOfflineMode);
        if (useOfflineMode) {
            byte[] encryptedOfflineKey = Crypto.encrypt(encryptionKey, companyKey);
            byte[] encryptedDeviceInfo = Crypto.encrypt(deviceInfo, companyKey);
            writeBytes(dOut, encryptedOfflineKey);
            writeBytes(dOut, encryptedDeviceInfo);
        }
        else {
            writeBytes(dOut, encryptedCompany);
        }
        writeBytes(dOut, encryptedMeta);
        writeBytes(dOut, encryptedFingerprint);
        dOut.writeBoolean(oldCompany);
        dOut.writeBoolean(companyInfo.vatRegistered);
        dOut.writeUTF(companyInfo.companyName);
        if (companyInfo.vatRegistered) {
            dOut.writeUTF(vatNumber);
        }
        dOut.close();
        return bOut.toByteArray();
    }

    private static void sendPayload(HttpPost httpPost, byte[] uploadBytes, ProgressListener progressListener) {
        // Sizes the encrypted body at 110% of the plain payload, truncated to int: 1000 bytes give
        // 1100, 15 give 16.
        int encryptedUploadDataLength = (int) (uploadBytes.length * 1.1);
        httpPost.setBody(httpFactory.newEncryptedBody(uploadBytes, progressListener, encryptedUploadDataLength));
    }

    /**
     * Sends the prepared request and builds the new summary from the reply: company number,
     * last-access time, admin flag, a session-required flag, an optional session id string and
     * four feature flags. A caller-supplied session name is used as is; otherwise the string is
     * read only when the server marks a session name as required, else the id is null.
     */
    private static CompanySummary readUploadResponse(
            CompanyShortInfo companyInfo,
            byte[] companyKey, HttpPost httpPost,
            CompanySummary oldSummary,
            String sessionName
    ) throws IOException {
        httpPost.setTimeout(1800000);
        HttpResponse2 result = BillingTransport.transport.send(httpPost);
        try (DataInputStream dataIn = new DataInputStream(result.body().openStream())) {
            int companyNumber = dataIn.readInt();
            long lastAccessTimestamp = dataIn.readLong();
            boolean isAdmin = dataIn.readBoolean();
            boolean requireSessionName = dataIn.readBoolean();
            String offlineSessionId = sessionName != null ? sessionName : requireSessionName ? dataIn.readUTF() : null;
            FeatureSet features = new FeatureSet(
                    dataIn.readBoolean(),
                    dataIn.readBoolean(),
                    dataIn.readBoolean(),
                    dataIn.readBoolean()
            );
            // The literal false sits where login() passes the company's task-history flag.
            return new CompanySummary(
                    companyInfo.companyName,
                    lastAccessTimestamp,
                    companyNumber,
                    companyKey,
                    features,
                    companyInfo.vatRegistered,
                    isAdmin,
                    false,
                    offlineSessionId,
                    requireSessionName
            );
        }
    }

    /**
     * The ObjectWriter, and with it the GZIP stream, is closed before toByteArray, so the GZIP
     * trailer is written and the bytes are complete.
     */
    private static byte[] serializeCompany(BusinessFile company)
            throws IOException {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try (ObjectWriter out = new ObjectWriter(new GZIPOutputStream(bOut))) {
            out.writeObject(new BusinessDocumentSerializer(), company);
        }
        return bOut.toByteArray();
    }

    /**
     * Returns a fresh 32-byte AES key; Java platforms are required to support AES, so the catch is
     * not expected to run.
     */
    private static byte[] generateAesKey() {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(256);
            return keyGen.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException cause) {
            throw new RuntimeException();
        }
    }

    /**
     * HTTP status failures are swallowed so logout does not throw on them; other exceptions still
     * propagate.
     */
    public static void logout() {
        HttpPost httpPost = httpFactory.newRequest(logoutUrl);
        try {
            BillingTransport.transport.sendNoResponse(httpPost);
        } catch (HttpStatusException cause) {
        } finally {
            httpPost.reset();
        }
    }

    /**
     * Authenticates with SRP-6 in two POSTs and returns the user's profile, billing state and
     * company list. Step 1 sends the user name and gets the server's public value B and the salt
     * as hex headers; step 2 sends A and M1, plus an optional two-factor code, and step3 checks
     * the server's M2, throwing on a mismatch. Only then is the encrypted body decoded. Known HTTP
     * statuses become AuthException, and anything else is wrapped in RuntimeException.
     */
    @SneakyThrows
    public static LoginResult login(
            String userId, String userPassword,
            String twoFactorAuth, Runnable onSave
    ) {
        Validate.notNull(userId);
        Validate.notNull(userPassword);
        LoginResult authResult = null;
        // Runs before any request, so a malformed id fails at once with the same error as a wrong
        // password.
        validateUserId(userId);
        // The SRP user name is the part after the dash, and the password is derived as in
        // createUser, so both must match the registration.
        String userName = ActivationCodes.suffixAfterDash(userId);
        String password = ActivationCodes.prefixed(userId, userPassword);
        HttpPost httpPost = httpFactory.newRequest(loginUrl);
        httpPost.setTimeout(60000);
        try {
            SRP6ClientSession srpSession = new SRP6ClientSession();
            srpSession.step1(userName, password);

            httpPost.addParameter("Content-Type", "application/x-www-form-urlencoded ; charset=UTF-8");
            httpPost.addParameter("netclient.auth_step_num", "1");
            httpPost.addParameter("netclient.auth_username", userName);

            HttpResponse2 response = BillingTransport.transport.send(httpPost);
            BigInteger serverPublicValue = new BigInteger(response.getHeader("netclient.auth_srp_b"), 16);
            BigInteger salt = new BigInteger(response.getHeader("netclient.auth_srp_salt"), 16);
            httpFactory.getGateway().consumeQuietly(response.body());
            // Reset clears step 1's parameters; srpSession carries the protocol state into step 2.
            httpPost.reset();

            // Step 2
            SRP6CryptoParams config = SRP6CryptoParams.getInstance(1024, "SHA-1");
            // These group parameters and this x routine must match those used when the verifier
            // was generated, or the server will reject M1.
            srpSession.setXRoutine(new SrpXComputer());
            SRP6ClientCredentials credentials = srpSession.step2(config, salt, serverPublicValue);
            httpPost.addParameter("netclient.auth_step_num", "2");
            httpPost.addParameter("netclient.auth_srp_a", credentials.A.toString(16));
            httpPost.addParameter("netclient.auth_srp_m1", credentials.M1.toString(16));
            boolean useTwoFactorAuth = twoFactorAuth != null;
            if (useTwoFactorAuth) {
                httpPost.addParameter("netclient.two_factor_auth_num", twoFactorAuth);
            }
            httpPost.addParameter("can_handle_is_dubai", "true");
            httpPost.setTimeout(60000);
            HttpResponse2 result = BillingTransport.transport.send(httpPost);
            BigInteger M2 = new BigInteger(result.getHeader("netclient.auth_srp_m2"), 16);
            srpSession.step3(M2);

            // Runs once mutual authentication has succeeded and before the body is decoded, so it
            // runs even if decoding then fails.
            onSave.run();

            // read response from server
            boolean vatRegistered = false;
            User user = null;
            int daysLeftInPromotion = 0;
            boolean isNew = false;
            boolean wantViewReleaseNotes = false;
            boolean wantMarketingNotSet = false;
            boolean agreeToNewPrivacyPolicy = false;
            AmountDueDetails amountDue;
            boolean paymentFailed;
            boolean skipTrialMessage = false;
            // The body begins with two length-prefixed blobs. A key derived from the password
            // bytes and the first blob decrypts the second into the UserInfo; the same key becomes
            // the User's crypto key and unwraps every company key below. A wrong key surfaces as a
            // decryption failure in the Throwable catch.
            try (DataInputStream dataIn = new DataInputStream(new BufferedInputStream(result.body().openStream()))) {
                byte[] b = new byte[dataIn.readInt()];
                dataIn.readFully(b);
                byte[] b2 = new byte[dataIn.readInt()];
                dataIn.readFully(b2);

                byte[] key = CryptoProvider.getInstance().transform(password.getBytes("UTF-8"), b);
                byte[] decrypted = Crypto.decrypt(b2, key);
                UserInfo userInfo = UserInfo.fromBytes(decrypted);

                // When the netclient.user.key property names a file, its bytes replace the derived
                // key and the user info becomes a fixed placeholder; MD5 digests of both keys are
                // printed.
                String overriddenKeyPath = System.getProperty("netclient.user.key");
                if (overriddenKeyPath != null) {
                    System.out.println("Old User Key md5 = " + Md5Utils.md5Hex(key));
                    key = FileUtils.readFileToByteArray(new File(overriddenKeyPath));
                    System.out.println("New User Key md5 = " + Md5Utils.md5Hex(key));
                    userInfo = new UserInfo(AppConstants.APP_NAME, "Support", "", "", "");
                }
                // From here the fields come in fixed order: three preference flags, profile
                // strings, discount, VAT flag, two-factor setup flag, six feature flags, promotion
                // days, new-user flag, amount due, dashboard URL, then payment-failed and
                // skip-trial flags. Any change needs the same change on the server.
                wantViewReleaseNotes = dataIn.readBoolean();
                wantMarketingNotSet = dataIn.readBoolean();
                agreeToNewPrivacyPolicy = dataIn.readBoolean();

                String fullName = dataIn.readUTF();
                String email = dataIn.readUTF();
                String uiRegion = dataIn.readUTF();
                int discountPct = dataIn.readInt();
                vatRegistered = dataIn.readBoolean();
                boolean isTwoFactorAuthSetup = dataIn.readBoolean();
                FeatureSet feats = new FeatureSet(
                        dataIn.readBoolean(), dataIn.readBoolean(), dataIn.readBoolean(),
                        dataIn.readBoolean(), dataIn.readBoolean(), dataIn.readBoolean()
                );
                daysLeftInPromotion = dataIn.readInt();
                isNew = dataIn.readBoolean();
                int amountDueNoCommas = dataIn.readInt();
                String externalDashboardUrl = dataIn.readUTF();
                // The amount arrives as an int in hundredths; scaling by 10^-2 turns 12345 into
                // 123.45.
                BigDecimal amountDueBigDecimal = new BigDecimal(amountDueNoCommas);
                amountDueBigDecimal = amountDueBigDecimal.scaleByPowerOfTen(-2);
                Amount amountOwed = new Amount(amountDueBigDecimal, true);
                paymentFailed = dataIn.readBoolean();
                skipTrialMessage = dataIn.readBoolean();

                // The promotion flag is true whenever at least one promotion day remains.
                amountDue =
                        new AmountDueDetails(amountOwed, externalDashboardUrl, daysLeftInPromotion > 0, paymentFailed);

                user = new User(
                        userInfo, userId, key, feats, discountPct,
                        useTwoFactorAuth, isTwoFactorAuthSetup,
                        fullName, email, uiRegion
                );

                // Each company entry: company key encrypted under the user key, metadata encrypted
                // under that company key, last-access time, number, admin, task-history, offline
                // and session-required flags, four feature flags and a tag.
                int count = dataIn.readInt();
                for (int i = 0; i < count; i++) {
                    byte[] encryptedCompanyKey = new byte[dataIn.readInt()];
                    dataIn.readFully(encryptedCompanyKey);
                    byte[] companyKey = Crypto.decrypt(encryptedCompanyKey, key);
                    byte[] encryptedMeta = new byte[dataIn.readInt()];
                    dataIn.readFully(encryptedMeta);
                    CompanyShortInfo csInfo = CompanyShortInfo.fromBytes(encryptedMeta, companyKey);
                    long lastAccessTime = dataIn.readLong();
                    int companyNum = dataIn.readInt();
                    boolean isAdmin = dataIn.readBoolean();
                    boolean useTaskHistory = dataIn.readBoolean();
                    boolean offline = dataIn.readBoolean();
                    boolean requireSessionName = dataIn.readBoolean();
                    // Offline companies get an empty session name, online ones null.
                    String sessionName = offline ? "" : null;
                    FeatureSet features = new FeatureSet(
                            dataIn.readBoolean(), dataIn.readBoolean(),
                            dataIn.readBoolean(), dataIn.readBoolean()
                    );
                    String tag = dataIn.readUTF();
                    CompanySummary summary = new CompanySummary(
                            csInfo.companyName,
                            lastAccessTime,
                            companyNum,
                            companyKey,
                            features,
                            csInfo.vatRegistered,
                            isAdmin, useTaskHistory,
                            sessionName,
                            requireSessionName
                    );
                    summary.tag = tag;
                    user.addCompany(summary);
                }
            }

            // With no promotion days left and a non-zero balance, a third POST on the same request
            // queues a follow-up email, choosing the payment-failure step when the last payment
            // failed and the trial follow-up otherwise. Its body is the first name and email
            // address as length-prefixed UTF-8 bytes.
            if (daysLeftInPromotion <= 0 && !amountDue.amountDue.isZero()) {
                httpPost.reset();
                String nextStep = paymentFailed
                        ? "auth.queue_payment_fail_email"
                        : "auth.queue_trial_followup_email";
                httpPost.addParameter("netclient.auth_step_num", nextStep);
                ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                DataOutputStream dOut = new DataOutputStream(bOut);
                writeBytes(dOut, user.userInfo.firstName.getBytes("UTF-8"));
                writeBytes(dOut, user.userInfo.emailAddress.getBytes("UTF-8"));
                dOut.flush();
                httpPost.setBody(httpFactory.newBody(bOut.toByteArray()));
                BillingTransport.transport.sendNoResponse(httpPost);
            }

            authResult = new LoginResult(
                    user, daysLeftInPromotion,
                    amountDue, skipTrialMessage, wantViewReleaseNotes,
                    wantMarketingNotSet, agreeToNewPrivacyPolicy,
                    vatRegistered, isNew
            );
        } catch (HttpStatusException e) {
            // Statuses 463, 478, 479, 480 and 482 map to specific AuthErrorType values; any other
            // status is rethrown unchanged. The AuthException thrown here escapes the Throwable
            // clause below, since catch clauses of one try do not cover each other.
            System.out.println("Network exception with=" + e);
            if (e.hasStatus(463)) {
                System.err.println("Failed authentication: " + e);
                throw new AuthException(AuthErrorType.INCORRECT_USER_ID_OR_PASSWORD);
            } else if (e.hasStatus(479)) {
                throw new AuthException(AuthErrorType.TWO_FACTOR_AUTH_REQUIRED);
            } else if (e.hasStatus(478)) {
                throw new AuthException(AuthErrorType.TWO_FACTOR_AUTH_FAILED);
            } else if (e.hasStatus(480)) {
                throw new AuthException(AuthErrorType.TWO_FACTOR_AUTH_LOCKED);
            } else if (e.hasStatus(482)) {
                throw new AuthException(AuthErrorType.MAIN_AUTH_LOCKED);
            } else {
                throw e;
            }
        } catch (Throwable t) {
            // Every other failure, including decryption errors from a wrong key, is logged and
            // wrapped; when the cause is a BadPaddingException the message adds the user name.
            System.out.println("throwable exception with=" + t);
            Log.info("Unexpected throwable on login", t);
            if (t.getCause() instanceof BadPaddingException) {
                throw new RuntimeException(String.format("DEBUG #281: username=%s", userName), t);
            } else {
                throw new RuntimeException(t);
            }
        } finally {
            httpPost.reset();
        }
        // Reached only after the whole login succeeded, so authResult is set here.
        return authResult;
    }

    /**
     * Rejects ids lacking the dash-separated form that suffixAfterDash and prefixed rely on,
     * reported as a wrong id or password.
     */
    private static void validateUserId(String userId) throws AuthException {
        if (!ActivationCodes.hasDashSegments(userId)) {
            throw new AuthException(AuthErrorType.INCORRECT_USER_ID_OR_PASSWORD);
        }
    }

    /**
     * Also used by uploadCompany to remove a new company whose offline save failed.
     */
    public static void deleteCompany(User user, int companyNumber) {
        HttpPost httpPost = httpFactory.newRequest(deleteCompanyUrl);
        try {
            httpPost.addParameter("netclient.company_num", Integer.toString(companyNumber));
            BillingTransport.transport.sendNoResponse(httpPost);
        } finally {
            httpPost.reset();
        }
    }

    /**
     * Rebuilds a document from a local file: a long workspace version, the serialized document,
     * then zero or more tasks replayed in file order while bytes remain. The version lands in
     * wsVersionOut[0] before the range check, so callers see it even when
     * UnsupportedVersionException is thrown; the array needs at least one element.
     */
    public static BusinessFile recoverCompanyFile(String filename, long[] wsVersionOut) throws IOException {
        try (ObjectReader in = new ObjectReader(new FileInputStream(filename)) ) {
            wsVersionOut[0] = in.readLong();
            if (wsVersionOut[0] < Workspace.MIN_VERSION || wsVersionOut[0] > Workspace.MAX_VERSION) {
                throw new UnsupportedVersionException();
            } else {
                Log.info("Reading company from file: " + filename);
                BusinessFile company = (BusinessFile)in.readObject(new BusinessDocumentSerializer());
                while (in.available() > 0) {
                    try {
                        Log.info("Recover task");
                        // Tasks may come from any supported version; the first one that fails to
                        // read or apply aborts the whole recovery as an IOException, so no partly
                        // replayed document is returned.
                        Callback task = (Callback)in.readFromAnyVersion(Workspace.serializers());
                        task.apply(company);
                    } catch (Throwable cause) {
                        Log.info("Recover task failed", cause);
                        throw new IOException(cause);
                    }
                }
                return company;
            }
        }
    }

    /**
     * Starts two-factor setup and returns the whole reply body as raw bytes for the caller to
     * interpret.
     */
    public static byte[] fetchTwoFactorAuth() {
        HttpPost httpPost = httpFactory.newRequest(twoFactorAuthUrl);
        httpPost.addParameter("netclient.two_factor_auth_action", "two_factor_auth_init");
        HttpResponse2 result = BillingTransport.transport.send(httpPost);
        try (InputStream ins = result.body().openStream()) {
            return IOUtils.toByteArray(ins);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            httpPost.reset();
        }
    }

    public static void saveTwoFactorAuth(int securityCode) throws AuthException {
        HttpPost httpPost = httpFactory.newRequest(twoFactorAuthUrl);
        try {
            httpPost.addParameter("netclient.two_factor_auth_action", "two_factor_auth_save");
            httpPost.addParameter("netclient.two_factor_auth_num", Integer.toString(securityCode));
            BillingTransport.transport.sendNoResponse(httpPost);
        } catch (HttpStatusException e) {
            // Status 478 becomes TWO_FACTOR_AUTH_FAILED; any other status propagates unchanged.
            if (e.hasStatus(478)) {
                throw new AuthException(AuthErrorType.TWO_FACTOR_AUTH_FAILED);
            }
            throw e;
        } finally {
            httpPost.reset();
        }
    }

    public static void deleteTwoFactorAuth() {
        HttpPost httpPost = httpFactory.newRequest(twoFactorAuthUrl);
        try {
            httpPost.addParameter("netclient.two_factor_auth_action", "two_factor_auth_delete");
            BillingTransport.transport.sendNoResponse(httpPost);
        } finally {
            httpPost.reset();
        }
    }

    /**
     * Switches the account to a user key derived from the password. After checking id and password
     * it makes a random salt, derives a client key from the prefixed password and that salt, and
     * sends the salt, the user info wrapped with the platform resource bytes, and the user info
     * encrypted under the new key, each length-prefixed. The user's key is emptied before sending
     * and set to the new key only after the send succeeds, so a failed send leaves it empty.
     */
    @SneakyThrows
    public static void enableEndToEnd(User user, String userId, String password) throws AuthException {
        if (!user.displayUserName.equals(userId)) {
            throw new AuthException(AuthErrorType.INCORRECT_USER_ID_OR_PASSWORD);
        } else if (!verifyEndToEnd(user, password, "end_to_end_fetch_salt")) {
            throw new AuthException(AuthErrorType.INCORRECT_USER_ID_OR_PASSWORD);
        }
        String clientCryptoInput = ActivationCodes.prefixed(user.displayUserName, password);
        byte[] userInfoBytes = user.userInfo.toBytes();
        byte[] userInfoBytesWrapped = Crypto2.wrap(userInfoBytes, Platform.getNetworkServices().loadResourceBytes());
        byte[] serverUserKey = SRP6VerifierGenerator.generateRandomSalt();
        byte[] clientUserKey = CryptoProvider.getInstance().transform(
                clientCryptoInput.getBytes(StandardCharsets.UTF_8), serverUserKey
        );
        byte[] userInfoBytesEncrypted = Crypto.encrypt(userInfoBytes, clientUserKey);
        HttpPost httpPost = httpFactory.newRequest(endToEndUrl);
        httpPost.addParameter("netclient.end_to_end_action", "end_to_end_enable");
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bOut);
        try {
            out.writeInt(serverUserKey.length);
            out.write(serverUserKey);
            out.writeInt(userInfoBytesWrapped.length);
            out.write(userInfoBytesWrapped);
            out.writeInt(userInfoBytesEncrypted.length);
            out.write(userInfoBytesEncrypted);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        httpPost.setBody(httpFactory.newBody(bOut.toByteArray()));
        user.setCryptoKey(new byte[0]);
        try {
            BillingTransport.transport.sendNoResponse(httpPost);
            user.setCryptoKey(clientUserKey);
        } finally {
            httpPost.reset();
        }
    }

    /**
     * Fetches salt bytes from the server for the given action, derives a key from the display
     * name, password and that salt exactly as enableEndToEnd does, and reports whether it equals
     * the user's current key.
     */
    public static boolean verifyEndToEnd(User user, String password, String action) {
        HttpPost httpPost = httpFactory.newRequest(endToEndUrl);
        httpPost.addParameter("netclient.end_to_end_action", action);
        HttpResponse2 response = BillingTransport.transport.send(httpPost);
        byte[] serverUserKey;
        try (InputStream in = response.body().openStream()) {
            serverUserKey = IOUtils.toByteArray(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            httpPost.reset();
        }
        String clientCryptoInput = ActivationCodes.prefixed(user.displayUserName, password);
        byte[] clientUserKey = CryptoProvider.getInstance().transform(
                clientCryptoInput.getBytes(StandardCharsets.UTF_8), serverUserKey
        );
        return verifyKey(clientUserKey, user.getCryptoKey());
    }

    /**
     * Sends the current user key wrapped with the platform resource bytes; the local key is left
     * unchanged.
     */
    public static void disableEndToEnd(User user) {
        byte[] userKeyBytesWrapped = Crypto2.wrap(user.getCryptoKey(), Platform.getNetworkServices().loadResourceBytes());
        HttpPost httpPost = httpFactory.newRequest(endToEndUrl);
        httpPost.addParameter("netclient.end_to_end_action", "end_to_end_disable");
        httpPost.setBody(httpFactory.newBody(userKeyBytesWrapped));
        try {
            BillingTransport.transport.sendNoResponse(httpPost);
        } finally {
            httpPost.reset();
        }
    }

    /**
     * An empty derived key returns false before Crypto.matches is ever called.
     */
    private static boolean verifyKey(byte[] userKey, byte[] loginKey) {
        if (userKey.length == 0) {
            return false;
        }
        return Crypto.matches(userKey, loginKey);
    }

}
