/*
 * Wraps a base account as a message.
 */
package app.model.wrapper;

import app.ads.MessageBase;
import app.model.data.AccountBase;

/**
 * Encapsulates the Base Account.
 */
public class BaseAccountWrapper extends MessageBase {
    public final AccountBase account;

    public BaseAccountWrapper(Object sender, AccountBase account) {
        super(sender);
        this.account = account;
    }

    @Override
    public String toString() {
        // toString is called on account directly, so account must be non-null whenever the message
        // is printed.
        return describe(String.format("BaseAccountModel:%s", account.toString()));
    }
}
