/*
 * Finds, downloads and installs application updates. start launches a single UpdateCheckThread,
 * which calls checkForUpdates in a loop. Each check waits in waitForCheckSlot until startCheck or
 * the timer sets CHECKING. It then fetches the config jar and checks its RSA signature and the
 * certificate of its entries, compares versions, and downloads and installs any missing libraries
 * or JRE. Download progress goes through ProgressTracker back into setDownloadProgress. The state
 * and progress fields are shared between the update thread and callers and are changed under the
 * class monitor. That monitor is also the wait/notify object, and every change of state is passed
 * to the registered listeners.
 */
package com.meltalor.network;

import com.meltalor.AppConstants;
import com.meltalor.Log;
import com.meltalor.platform.Platform;
import com.meltalor.http.RequestFactory;
import com.meltalor.http.HttpResponse2;
import com.meltalor.util.FileNames;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;
import com.meltalor.util.io.HttpStatusException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.prefs.Preferences;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * Checks for autoupdates by fetching the signed network client configuration jar
 * from the server. The jar contains netclient-config.properties, which uses
 * standard Java properties format and the following keys:
 * version - NetClient version number to check for
 * libs.PLATFORM - Comma separated list of jars required for the platform
 * jre.name.PLATFORM - The name of a jar file containing the complete JRE for
 * the platform
 *
 * The update check runs on a background thread.
 */
public class UpdateChecker {
    /**
     * The URL of the config jar without ".jar", built in the static block below from
     * NetClient.autoUpdateUrl.
     */
    private static final String configName;
    /**
     * Encoded public key bytes. verifySignature reads them as an X.509 SubjectPublicKeyInfo for
     * RSA.
     */
    private static final byte[] publicKey = Platform.getNetworkServices().loadResourceBytes();
    private static ListenerList listeners = new ListenerList();
    /**
     * Starts as UNKNOWN. waitForCheckSlot keeps waiting until this becomes CHECKING.
     */
    private static ChangeEvent state = ChangeEvent.UNKNOWN;
    /**
     * Loaded on the first verifyEntry call and reused for all later checks.
     */
    private static X509Certificate certificate = null;
    private static boolean threadStarted = false;
    /**
     * A percentage from 0 to 100, kept in range by setStateWithProgress.
     */
    private static int progress;
    /**
     * When set, isCheckDue always returns false, so only startCheck can begin a check.
     */
    private static boolean updatesDisabled = false;

    private static RequestFactory connectionFactory = Platform.requestFactory;

    static {
        configName = NetClient.autoUpdateUrl + "NetClientConfig";
    }

    public static void start() {
        // A second call returns without starting another thread.
        if (threadStarted)
            return;

        UpdateCheckThread updateThread = new UpdateCheckThread("Thread to check for version updates");
        // As a daemon, the thread does not keep the JVM running once other threads finish.
        updateThread.setDaemon(true);
        updateThread.start();
        threadStarted = true;
    }

    /**
     * Check for updates
     * @throws IOException
     */
    static void checkForUpdates(final long checkIntervalMs) throws IOException {
        // Blocks until state becomes CHECKING, then records the start time.
        waitForCheckSlot(checkIntervalMs);

        Log.info("Checking for new version");
        NetClient connection = (NetClient) connectionFactory.getConnectionPolicy(true);
        byte[] configBytes = fetchConfigJar(connection);
        // Reading the properties also checks that the entry is signed by the code-signing
        // certificate.
        Properties props = loadConfigProperties(configBytes);

        // Check version number
        String remoteVersion = props.getProperty("version", null);
        // Any difference counts as a new version, not only a higher one. Because equals(null) is
        // false, a config without a version key also goes on to the download steps.
        if (AppConstants.APP_VERSION.equals(remoteVersion)) {
            setState(ChangeEvent.UP_TO_DATE);
            return;
        } else {
            Log.info("Found new version: " + remoteVersion);
        }

        // Download all required jars and the JRE.
        downloadMissingJars(connection, props);

        // The config jar is installed only after all other files are in place
        installConfigJar(configBytes);
        // Listeners see REQUIRES_RESTART only after every file, the config jar last, has been
        // renamed into place.
        setState(ChangeEvent.REQUIRES_RESTART);
    }

    private static synchronized void reportFailure() {
        setState(getFailureState());
    }

    /**
     * A failure while fetching or verifying the config leaves state at CHECKING and becomes
     * CHECK_FAILED. Once advance(0) has set DOWNLOADING it becomes DOWNLOAD_FAILED, and from any
     * other state it becomes UNKNOWN.
     */
    private static ChangeEvent getFailureState() {
        switch (state) {
        case CHECKING:
            return ChangeEvent.CHECK_FAILED;
        case DOWNLOADING:
            return ChangeEvent.DOWNLOAD_FAILED;
        default:
            return ChangeEvent.UNKNOWN;
        }
    }

    private static void downloadMissingJars(NetClient connection, Properties props) {
        // The platform name comes from the "platform" system property. It picks both the
        // libs.<platform> and the jre.name.<platform> keys.
        String os = System.getProperty("platform");
        List<String> missingJars = findMissingJars(props, os);
        String jreName = props.getProperty("jre.name." + os);
        boolean isJreMissing = isJreMissing(jreName);

        // Allocate a quota of 10 progress points for each file that needs to be
        // downloaded and 100 points for the JRE when required.
        int totalProgress = 10 * missingJars.size();
        if (isJreMissing) {
            // One chunk for download and one chunk for unpack
            totalProgress += 100;
            totalProgress += 100;
        }
        // The tracker is null only when the total is 0, which means both branches below are
        // skipped, so it is never dereferenced while null.
        ProgressTracker progressTracker = totalProgress == 0 ?
            null :
            new ProgressTracker(totalProgress);

        if (! missingJars.isEmpty()) {
            // Advancing by zero sets state to DOWNLOADING at the current percentage before the
            // first byte arrives, so a failure from here on maps to DOWNLOAD_FAILED.
            progressTracker.advance(0);
            Log.info("Missing Jars: " + missingJars);
            for(String jar : missingJars)
                downloadFile(connection, jar, false, progressTracker);
        }

        if (isJreMissing) {
            Log.info("Missing JRE: " + jreName);
            progressTracker.advance(0);
            // The JRE is fetched as "<jreName>.jar" and unpacked into a directory named jreName.
            downloadFile(connection, jreName + ".jar", true, progressTracker);
        }
    }

    private static boolean isJreMissing(String jreName) {
        // The jre.name.<platform> key must be present: a null jreName makes the File constructor
        // throw NullPointerException.
        String currentJre = System.getProperty("jre.name", null);
        File jreDir = new File(libDirectory(), jreName);

        // The running JRE doesn't need to be downloaded
        if (jreName.equals(currentJre))
            return false;

        return !jreDir.exists();
    }

    private static void installConfigJar(byte[] configBytes) throws IOException {
        Log.info("Installing config jar");
        // A null tracker is enough here because the non-JRE install path writes the bytes directly
        // and never touches progress.
        installJar(configBytes, "NetClientConfig.jar", false, null);
    }

    private static byte[] fetchConfigJar(NetClient connection) {
        byte[] configBytes = fetchBytes(connection, configName);
        // The bytes are fetched from configName, but the signature is fetched from configName +
        // ".jar.signature".
        verifySignedJar(connection, configName + ".jar", configBytes);

        return configBytes;
    }

    private static void verifySignedJar(NetClient connection, String jarName, byte[] configBytes) {
        String signatureName = jarName + ".signature";
        // The signature file is the jar URL with ".signature" appended.
        byte[] signature = fetchBytes(connection, signatureName);

        try {
            verifySignature(configBytes, signature);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Security Exception with: " + signatureName, e);
        }
    }

    public static void verifySignature(byte[] content, byte[] signatureData)
        throws InvalidKeyException, NoSuchAlgorithmException, SignatureException,
               InvalidKeySpecException {
        // Each call decodes the stored key afresh and checks a SHA256withRSA signature over the
        // whole content.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey key = keyFactory.generatePublic(spec);
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initVerify(key);

        sig.update(content);
        // A signature that does not match throws SignatureException with no message, which
        // verifySignedJar wraps together with the signature name.
        if (!sig.verify(signatureData))
            throw new SignatureException();
    }

    /**
     * The whole response body is held in memory. An IOException becomes HttpStatusException, so
     * the update thread logs it as a network failure and does not report an event.
     */
    private static byte[] fetchBytes(NetClient connection, String url) {
        Log.info(String.format("Auto Updater: Hitting %s", url));

        try {
            InputStream is = connection.fetch(url).getEntity().getContent();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            FileNames.copy(is, os);
            is.close();
            os.close();

            return os.toByteArray();
        } catch (IOException e) {
            throw new HttpStatusException(e);
        }
    }

    private static void downloadFile(NetClient connection, String fileName, boolean isJre,
                                     ProgressTracker progressTracker) {
        // Each jar has 10 progress points and the JRE download has 100.
        int progressRange = isJre ? 100 : 10;
        String url = NetClient.autoUpdateUrl + fileName;
        String contentLength;
        ByteArrayOutputStream byteStream;

        HttpResponse2 response = connection.fetch(url);
        contentLength = response.getHeader("Content-Length");
        // The response must carry Content-Length, because Integer.parseInt throws
        // NumberFormatException on null. The parsed value is the denominator for this file's
        // progress.
        int maxBytes = Integer.parseInt(contentLength);

        try (InputStream is = response.getEntity().getContent()) {
            byteStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[4 * 4 * 1024];
            int numBytesCopied = is.read(buffer);
            // setTotal clears the reported count, so each file counts from zero within its own
            // points. For a 40,000-byte jar, the 16,384 bytes after the first read give
            // 16384*10/40000 = 4 points, and 32,768 bytes give 8.
            progressTracker.setTotal(progressRange, maxBytes);

            // Keep going until we hit the end of the stream
            while (numBytesCopied != -1) {
                byteStream.write(buffer, 0, numBytesCopied);
                progressTracker.updateProgress(byteStream.size());
                numBytesCopied = is.read(buffer);
            }
        } catch (IOException e) {
            throw new HttpStatusException(e);
        }

        try {
            byteStream.close();
        } catch (IOException e) {
            // Can't actually happen
            throw new RuntimeException(e);
        }

        byte[] jarContents = byteStream.toByteArray();
        // The signature is fetched from the download URL with ".signature" appended, before
        // anything is written to disk.
        verifySignedJar(connection, url, jarContents);

        try {
            installJar(jarContents, fileName, isJre, progressTracker);
        } catch (IOException e) {
            throw new HttpStatusException(e);
        }
    }

    private static void installJar(byte[] jarContents, String fileName, boolean isJre,
                                   ProgressTracker progressTracker) throws IOException {
        // Every entry's certificate is checked before the lib directory or any file is touched.
        verifyJarEntries(jarContents, fileName);
        File libDir = libDirectory();
        libDir.mkdirs();
        // The temporary name is the target name plus a dot and a random hex long, so a partly
        // written file never sits under the final name.
        String random = "." + Long.toHexString(new SecureRandom().nextLong());

        File finalDest;
        File tempDest;
        if (isJre) {
            String dirName = stripJarExtension(fileName);
            finalDest = new File(libDir, dirName);
            tempDest = new File(libDir, dirName + random);
            extractJar(jarContents, tempDest, progressTracker);
        } else {
            finalDest = new File(libDir, fileName);
            tempDest = new File(libDir, fileName + random);
            writeFile(jarContents, tempDest);
        }

        // An existing target is deleted first because renameTo is not guaranteed to replace it.
        if (finalDest.exists() && ! finalDest.delete())
            throw new IOException("Failed to delete " + finalDest.getAbsolutePath());

        if (! tempDest.renameTo(finalDest))
            throw new IOException("Failed to rename " + tempDest + " -> " + finalDest);
    }

    private static void extractJar(byte[] contents, File targetDir,
                                   ProgressTracker progressTracker) throws IOException {
        // Entry names always use '/', and this separator replaces it to build local paths.
        char slash = System.getProperty("file.separator").charAt(0);
        // Anything left at the temporary path is removed before unpacking.
        FileNames.deleteRecursively(targetDir);
        targetDir.mkdirs();

        JarInputStream jis = new JarInputStream(new ByteArrayInputStream(contents));
        JarEntry jarEntry = jis.getNextJarEntry();
        // Progress is counted in bytes written across all entries, at one point per 1,000,000
        // bytes. So 2,500,000 bytes give 2 points, and updates beyond 100,000,000 bytes are
        // ignored because they exceed the 100-point scale.
        progressTracker.setTotal(100, 100000000); // 100 divides evenly into 100M
        int bytesWritten = 0;

        while (jarEntry != null) {
            String path = jarEntry.getName().replace('/', slash);

            File file = new File(targetDir, path);
            // Parent directories are created for every entry because the jar need not list its
            // directory entries before the files inside them.
            file.getParentFile().mkdirs();

            if (jarEntry.isDirectory()) {
                file.mkdir();
            } else {
                FileOutputStream os = new FileOutputStream(file);

                byte[] buffer = new byte[16 * 1024];
                int numBytesCopied = jis.read(buffer);

                while (numBytesCopied != -1) {
                    os.write(buffer, 0, numBytesCopied);
                    bytesWritten += numBytesCopied;
                    progressTracker.updateProgress(bytesWritten);
                    numBytesCopied = jis.read(buffer);
                }

                os.close();

                // On Mac only, every extracted file named "java" gets execute permission.
                if (SwtHackUtils.isMac && file.getName().equals("java")) {
                    makeExecutable(file);
                }
            }

            jarEntry = jis.getNextJarEntry();
        }

        jis.close();
    }

    private static void makeExecutable(File file) throws IOException {
        // setPermissions replaces the whole set, giving the owner read, write and execute, and
        // group and others read only.
        PosixFileAttributeView attrs = Files.getFileAttributeView(Paths.get(file.getCanonicalPath()), PosixFileAttributeView.class);
        Set<PosixFilePermission> perms = new HashSet<>();
        perms.add(PosixFilePermission.OWNER_WRITE);
        perms.add(PosixFilePermission.OWNER_READ);
        perms.add(PosixFilePermission.OWNER_EXECUTE);
        perms.add(PosixFilePermission.GROUP_READ);
        perms.add(PosixFilePermission.OTHERS_READ);
        attrs.setPermissions(perms);
    }

    private static void writeFile(byte[] contents, File targetFile) throws IOException {
        // Any existing file or directory at the target is removed before writing.
        FileNames.deleteRecursively(targetFile);
        FileOutputStream os = new FileOutputStream(targetFile);

        os.write(contents);
        os.close();
    }

    private static String stripJarExtension(String fileName) {
        // The last ".jar" is cut off, so "jre-x.jar" becomes "jre-x". A name without ".jar" throws
        // IllegalArgumentException.
        int extensionPos = fileName.lastIndexOf(".jar");
        if (extensionPos == -1)
            throw new IllegalArgumentException("No jar extension: " + fileName);
        return fileName.substring(0, extensionPos);
    }

    private static void verifyJarEntries(byte[] contents, String fileName) {
        try {
            // Read every entry fully so that its signature can be verified
            // before any installed files are overwritten
            JarInputStream jarStream = new JarInputStream(new ByteArrayInputStream(contents));
            JarEntry entry = jarStream.getNextJarEntry();

            while (entry != null) {
                drainStream(jarStream);
                // The entry is checked only after it has been drained, because JarInputStream
                // reports an entry's signers only once its data has been read to the end. An entry
                // that is not signed throws NetworkException, so installJar stops before writing.
                verifyEntry(fileName, entry);
                entry = jarStream.getNextJarEntry();
            }

            jarStream.close();
        } catch (IOException e) {
            // An IOException while reading the jar becomes NetworkException.
            throw new NetworkException(e);
        }
    }

    private static void drainStream(JarInputStream stream) throws IOException {
        byte[] buffer = new byte[4 * 1024];
        // Reading to the end is what lets JarInputStream check the entry's digest.
        while (stream.read(buffer) != -1) {
            // Empty body
        }
    }

    private static File libDirectory() {
        // All libraries and the JRE live in a "lib" directory under the user's application data
        // directory.
        return new File(SwtHackUtils.getUserAppDataDir(), "lib");
    }

    private static List findMissingJars(Properties props, String os) {
        String libsProp = props.getProperty("libs." + os);
        // The libs.<platform> key must be present, since split is called on its value. Empty
        // names, as in "a.jar,,b.jar", are skipped.
        String[] libs = libsProp.split(",");
        List<String> files = new ArrayList<String>();

        for(String fileName : libs)
            if (fileName.isEmpty() == false &&
                new File(libDirectory(), fileName).exists() == false)
                files.add(fileName);

        return files;
    }

    private static Properties loadConfigProperties(byte[] configBytes)
        throws IOException {
        Properties props = new Properties();
        // Opened with verification on, so signers can be checked once the properties entry has
        // been read.
        JarInputStream is = new JarInputStream(new ByteArrayInputStream(configBytes), true);
        try {
            JarEntry entry = is.getNextJarEntry();
            // Entries before netclient-config.properties are skipped. If none has that name,
            // IOException is thrown.
            while (entry != null && !entry.getName().equals("netclient-config.properties"))
                entry = is.getNextJarEntry();
            if (entry == null)
               throw new IOException("No properties file found");
            // props.load reads the entry to its end, which verifyEntry needs before it can see the
            // signers.
            props.load(is);
            is.closeEntry();
            verifyEntry("NetClientConfig.jar", entry);
        } finally {
            is.close();
        }
        return props;
    }

    private static void verifyEntry(String fileName, JarEntry entry) {
        if (certificate == null) {
            certificate = loadCertificate();
        }

        if (!CertificateChecker.isSignedBy(entry, certificate)) {
            throw new NetworkException("Failed to verify Jar entry " + entry.getName() +
                                               " in file " +  fileName);
        }
    }

    private static X509Certificate loadCertificate() {
        try {
            // The code-signing certificate is looked up by alias in the running JRE's default
            // cacerts store (or the store the netclient.cacerts setting names), which is loaded
            // with a null password.
            FileInputStream fis = new FileInputStream(System.getProperty("netclient.cacerts") != null ? new File(System.getProperty("netclient.cacerts")) : new File(System.getProperty("java.home"),
                                                               "/lib/security/cacerts"));

            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(fis, null);
            // Returns the certificate stored under the alias "meltalor_code". Any failure to open
            // or load the store becomes RuntimeException.
            return (X509Certificate) trustStore.getCertificate("meltalor_code");

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs under the class monitor. wait releases that monitor, so startCheck can enter, set
     * CHECKING and notifyAll to end the loop. Interrupts are ignored and the condition is checked
     * again. With no stored lastCheck, the first check is due at the first wake, about 10 seconds
     * after start.
     */
    private static synchronized void waitForCheckSlot(final long checkIntervalMs) {
        // Wait until a check is requested or the check interval has passed
        while (state != ChangeEvent.CHECKING) {
            try {
                    UpdateChecker.class.wait(10000); // Wake up every 10 seconds
            } catch (InterruptedException e) {
            }
            if (isCheckDue(checkIntervalMs))
                setState(ChangeEvent.CHECKING);
        }
        recordCheckTime();
    }

    private static void recordCheckTime() {
        // The time is stored in user Preferences so it lasts across restarts. It is recorded when
        // a check begins, whether or not the check succeeds.
        Preferences.userNodeForPackage(UpdateChecker.class).
                    putLong("lastCheck", System.currentTimeMillis());
    }

    private static boolean isCheckDue(final long checkIntervalMs) {
        if (updatesDisabled)
            return false;

        Preferences prefs = Preferences.userNodeForPackage(UpdateChecker.class);
        long lastCheck = prefs.getLong("lastCheck", 0);

        // For example, with lastCheck 1,000,000 and an interval of 300,000 ms, a check is due from
        // 1,300,000 on.
        return System.currentTimeMillis() >= lastCheck + checkIntervalMs;
    }

    /**
     * ProgressTracker.advance calls this with completed*100/total, which also keeps state at
     * DOWNLOADING during a download.
     */
    static synchronized void setDownloadProgress(int progress) {
        setStateWithProgress(ChangeEvent.DOWNLOADING, progress);
    }

    private static synchronized void setState(ChangeEvent newState) {
        setStateWithProgress(newState, 0);
    }

    private static synchronized void setStateWithProgress(ChangeEvent newState, int newProgress) {
        // A value outside 0..100 throws IllegalArgumentException before any field changes.
        Validate.isTrue(newProgress >= 0);
        Validate.isTrue(newProgress <= 100);

        progress = newProgress;
        state = newState;
        // Listeners are fired while the class monitor is held, on the thread that changed the
        // state.
        listeners.fire(newState);
    }

    public static synchronized void addListener(StateListener updateListener) {
        listeners.add(updateListener);
    }

    public static synchronized void removeListener(StateListener updateListener) {
        listeners.remove(updateListener);
    }

    public static synchronized void startCheck() {
        // Ignored while a check or download is already running.
        if (isBusy())
            return;

        setState(ChangeEvent.CHECKING);
        // Wakes the update thread, which then sees CHECKING. This works even after disable,
        // because disable only stops timed checks.
        UpdateChecker.class.notifyAll();
    }

    public static synchronized boolean isBusy() {
        return state == ChangeEvent.DOWNLOADING || state == ChangeEvent.CHECKING;
    }

    public static synchronized ChangeEvent getState() {
        return state;
    }

    /**
     * @return 0 .. 100
     */
    public static int getProgress() {
        return progress;
    }

    public static void disable() {
        // Only isCheckDue reads this flag, so a requested check still runs.
        updatesDisabled = true;
    }

    /**
     * Called by the update thread after a failed check
     */
    static void handleThreadFailure() {
        // Maps the current state to its failure state and notifies listeners.
        reportFailure();
    }
}
