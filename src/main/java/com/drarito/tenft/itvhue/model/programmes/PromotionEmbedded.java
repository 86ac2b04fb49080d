/*
 * The channel and production nested in a promotion. Promotions reads its production id and
 * duration from the production.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class PromotionEmbedded {

    private Channel channel;
    private Production production;

    public Channel getChannel() {
        return channel;
    }

    public Production getProduction() {
        return production;
    }
}
