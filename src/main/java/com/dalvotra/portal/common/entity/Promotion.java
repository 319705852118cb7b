package com.dalvotra.portal.common.entity;

import java.util.List;

/**
 * A promotion block on the first page of a channel. styleType 1 carousel, 2 big pictures,
 * 3 small text-image items, 4 live TV block, 7 temporary live cards. The ratios give the shape of
 * the promotion pictures and may be absent.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class Promotion {

    private int styleType;
    private Float pictureNormalWidthRatio;
    private Float pictureNormalHeightRatio;
    private List<PromotionItem> promotionItems;
    private List<LiveChannel> liveChannels;

    public int getStyleType() {
        return styleType;
    }

    public Float getPictureNormalWidthRatio() {
        return pictureNormalWidthRatio;
    }

    public Float getPictureNormalHeightRatio() {
        return pictureNormalHeightRatio;
    }

    public List<PromotionItem> getPromotionItems() {
        return promotionItems;
    }

    public List<LiveChannel> getLiveChannels() {
        return liveChannels;
    }
}
