/*
 * Result message for feeder requests: the list callback fills newsModel and the detail callback
 * fills detailModel, so in the events they post only one of the two fields is non-null.
 */
package app.feeder.event;

import app.ads.MessageBase;

import com.almetix.adc.api.services.FeederApiService;

public class NewsEvent extends MessageBase {

    public FeederApiService.FeederNewsModel newsModel;
    public FeederApiService.FeederNewsDetailModel detailModel;

    public NewsEvent(Object source, FeederApiService.FeederNewsModel newsModel, FeederApiService.FeederNewsDetailModel detailModel) {
        super(source);
        this.newsModel = newsModel;
        this.detailModel = detailModel;
    }
}
