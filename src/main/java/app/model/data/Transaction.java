/*
 * Plain record of one account transaction: its description, amount, debit flag, category, credit
 * type, timestamp and ids.
 */
package app.model.data;

import app.ads.CreditType;
import app.ads.PushType;

public class Transaction {

    /**
     * Transaction Description
     */
    public String description;

    /**
     *  Transaction value
     */
    public double value;

    /**
     * Is debit value?
     */
    public boolean debit;

    /**
     * Category of transaction
     */
    public PushType category;

    public CreditType creditType;

    /**
     * Transaction date
     */
    public long timestamp;

    public int id;

    public int productId;

    @Override
    public String toString() {
        // Only description, value, the debit flag, category and timestamp appear, for example
        // "description: bonus, value: 2.5, isDebit: yes, ..."; creditType and the ids are left
        // out.
        return "description: " + description +
                ", value: " + value +
                ", isDebit: " + (debit ? "yes" : "no") +
                ", type: " + category +
                ", timestamp: " + timestamp;
    }
}
