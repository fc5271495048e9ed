/*
 * Wraps a balance history model as a message whose text is built by describe from the model's own
 * string form.
 */
package app.model.wrapper;

import app.ads.MessageBase;

import com.almetix.adc.api.services.BalanceApiService;

public class BalanceHistoryWrapper extends MessageBase {
    public final BalanceApiService.BalanceHistoryModel model;

    public BalanceHistoryWrapper(Object sender, BalanceApiService.BalanceHistoryModel model) {
        super(sender);
        this.model = model;
    }

    @Override
    public String toString() {
        // %s renders a null model as "null" rather than throwing.
        return describe( String.format("balanceHistoryModel:%s", model) );
    }
}
