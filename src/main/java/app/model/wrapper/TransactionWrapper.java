/*
 * Wraps one transaction as a message whose text is the transaction's own string, without passing
 * through describe.
 */
package app.model.wrapper;

import app.ads.MessageBase;
import app.model.data.Transaction;

/**
 * Wraps a Transaction.
 */
public class TransactionWrapper extends MessageBase {
    public final Transaction transaction;

    public TransactionWrapper(Object sender, Transaction transaction) {
        super(sender);
        this.transaction  = transaction;
    }

    @Override
    public String toString() {
        // transaction must be non-null here, or this call throws NullPointerException.
        return transaction.toString();
    }
}
