/*
 * Wraps an account model as a bus message, with a changed flag that defaults to false unless the
 * three-argument constructor sets it.
 */
package app.model.wrapper;

import app.ads.MessageBase;
import app.model.data.AccountModel;

/**
 * The model wrapper for an account.
 */
public class AccountWrapper extends MessageBase {
    public boolean changed = false;
    public final AccountModel model;

    public AccountWrapper(Object sender, AccountModel model) {
        super(sender);
        this.model = model;
    }

    public AccountWrapper(Object sender, AccountModel model, boolean changed) {
        super(sender);
        this.model = model;
        this.changed = changed;
    }
}
