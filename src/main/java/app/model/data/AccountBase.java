/*
 * Holds an account's license status, load mode, name and description, with name and description
 * defaulting to empty strings.
 */
package app.model.data;

import app.ads.LicenseStatus;
import app.ads.LoadMode;

public class AccountBase {
    public LicenseStatus type;
    public LoadMode provider;
    public String name = "";
    public String description = "";

    public String getDescription() {
        return description;
    }
}
