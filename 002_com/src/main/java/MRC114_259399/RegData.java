package MRC114_259399;

/**
 * Names the system preferences node (Preferences.systemNodeForPackage) that holds the
 * registration: REGNAME, REGKEY, REGVER, INSDATE and EXPDATE.
 */
public class RegData {
}
