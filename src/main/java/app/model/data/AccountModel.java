/*
 * Extends the base account with an active flag, a balance and a nested Metrics block of counters,
 * running statistics, rates and credit totals; the balance and metrics objects are created new
 * with each model.
 */
package app.model.data;

import app.ads.LicenseStatus;

public class AccountModel extends AccountBase {
    public Metrics metrics = new Metrics();
    public boolean active;
    public Balance balance = new Balance();

    public static class Metrics {
        public int count;
        public double sum;
        public double average;
        public double maximum;
        public double minimum;
        public double first;

        public double score;
        public double last;
        public long lastUpdated;

        public long accumulated;
        public long ticks;
        public double bannerRate;
        public double interstitialRate;
        public double totalBonus;
        public double totalCredits;
        public double todayCredits;
        public double minDebit;
        public long expirationTime;

        public void setScore(double score) {
            this.score = score;
        }
    }

    @Override
    public String getDescription() {
        return description;
    }

    public boolean isActive() {
        // Active here means the license status is ACTIVE; the separate active field is not
        // consulted.
        return type == LicenseStatus.ACTIVE;
    }
}
