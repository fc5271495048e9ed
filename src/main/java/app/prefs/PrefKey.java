/*
 * Names each stored preference and its text key; toString yields that key for preference lookups.
 */
package app.prefs;

public enum PrefKey {
    DeviceId("DEVICE_ID"),
    AccountId("ACCOUNT_ID"),
    OnBoardingAccountId("ONBOARDING_ACCOUNT_ID"),
    Movements("MOVEMENTS"),
    LastTimestamp("LAST_TIMESTAMP"),
    InstallationTimestamp("INSTALLATION_TIMESTAMP"),
    AppPublicId("APP_PUBLIC_ID");

    private final String name;

    PrefKey(String name) {
        this.name = name;
    }

    /**
     * Gives the key text, not the constant's name.
     */
    @Override
    public String toString() {
        return name;
    }

}
