/*
 * Describes one channel tab: its entrance id, title, sort order, selection flag, list style and
 * page size, plus content style, logo address, ad flag and login requirement. It implements
 * Serializable so an instance can be passed as a whole object, and most fields are public, so code
 * can read and write them directly as well as through the accessors.
 */
package com.dalvotra.portal.common.entity;

import java.io.Serializable;

public class ChannelTabItem implements Serializable {

    public Integer entranceId; // 入口id
    public String name; // 栏目标题
    public Integer orderId; // 排序号
    public Integer selected; // 序号：0表示已选，1表示未选
    public Integer listStyle; // 列表样式（1 列表 2点位）
    public Integer listPageSize; // 单页显示数据条数
    public int contentStyle;  //栏目类型
    private String logoHttpUrl;
    public Integer miscFlag;  // 频道区分是否支持广告

    public int needLogin;

    /**
     * Leaves every Integer field null and the int fields at 0.
     */
    public ChannelTabItem() {

    }

    /**
     * Fills only the six listed fields; contentStyle, logoHttpUrl, miscFlag and needLogin keep
     * their defaults.
     */
    public ChannelTabItem(int entranceId, String name, int orderId,
                          int selected, int listStyle, int listPageSize) {
        super();
        this.entranceId = entranceId;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
        this.listStyle = listStyle;
        this.listPageSize = listPageSize;
    }

    public int getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(int contentStyle) {
        this.contentStyle = contentStyle;
    }

    /**
     * There are two setOrderId overloads, one taking Integer and one taking int; both write the
     * same field.
     */
    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    /**
     * Unboxes orderId to an int, so orderId must be set before this is called; after the
     * no-argument constructor it is null.
     */
    public int getOrderId() {
        return orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public Integer getEntranceId() {
        return entranceId;
    }

    public void setEntranceId(Integer entranceId) {
        this.entranceId = entranceId;
    }

    public Integer getListPageSize() {
        return listPageSize;
    }

    public void setListPageSize(Integer listPageSize) {
        this.listPageSize = listPageSize;
    }

    public Integer getListStyle() {
        return listStyle;
    }

    public void setListStyle(Integer listStyle) {
        this.listStyle = listStyle;
    }

    public String getLogoHttpUrl() {
        return logoHttpUrl;
    }

    public void setLogoHttpUrl(String logoHttpUrl) {
        this.logoHttpUrl = logoHttpUrl;
    }

    public Integer getMiscFlag() {
        return miscFlag;
    }

    public void setMiscFlag(Integer miscFlag) {
        this.miscFlag = miscFlag;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }
}
