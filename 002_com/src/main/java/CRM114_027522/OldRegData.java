package CRM114_027522;

/**
 * Names the system preferences node that older installs kept the registration in; PostInstall
 * moves its keys to the RegData node.
 */
public class OldRegData {
}
