/*
 * Event posted on the manager's bus that pairs an account with a balance summed from queued
 * credits; the account is null when posted right after stored movements are loaded.
 */
package app.sync.event;

import app.ads.MessageBase;

import com.almetix.adc.api.services.AccountApiService;
import com.almetix.adc.api.services.BalanceApiService;

/** Carries the account and the locally computed balance */
public class MovementSyncEvent extends MessageBase {
  public final AccountApiService.AccountModel account;
  public final BalanceApiService.BalanceModel balance;

  public MovementSyncEvent(Object source, AccountApiService.AccountModel account, BalanceApiService.BalanceModel balance) {
    super(source);
    this.account = account;
    this.balance = balance;
  }

  @Override
  public String toString() {
    return describe("");
  }
}
