/*
 * Carries a newly created account on the message bus: the subscription action it came from, its
 * id, the creation model, and a load mode parsed once from a string when the event is built.
 */
package a.a.a.t.c.events;

import app.ads.LoadMode;
import app.ads.MessageBase;
import app.ads.SubscriptionAction;

import com.almetix.adc.api.services.AccountApiService;

public class AccountCreatedEvent extends MessageBase {
    public final SubscriptionAction accountSource;
    public final String accountId;
    public final AccountApiService.CreateAccountModel accountModel;
    public final LoadMode format;

    public AccountCreatedEvent(Object source,
                               SubscriptionAction accountSource,
                               String accountId,
                               AccountApiService.CreateAccountModel accountModel,
                               String format) {
        super(source);
        this.accountSource = accountSource;
        this.accountId = accountId;
        this.accountModel = accountModel;
        // The raw string is turned into a LoadMode here, so listeners read the parsed value; what
        // an unknown or null string yields is decided by LoadMode.fromString.
        this.format = LoadMode.fromString(format);
    }

    @Override
    public String toString() {
        // Adds no extra detail to the base description.
        return describe("");
    }
}
