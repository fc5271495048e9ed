/*
 * Holds one account balance amount as a double, which is zero until set.
 */
package app.model.data;

public class Balance {
    public double amount;
}
