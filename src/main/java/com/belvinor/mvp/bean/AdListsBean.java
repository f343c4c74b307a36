/*
 * Holds a popup-ad switch, VIP text and a list of ad entries behind plain getters and setters,
 * with no checks on any value.
 */
package com.belvinor.mvp.bean;

import java.util.List;

public class AdListsBean {
    private int allAdvFlag;//是否打开弹窗广告
    private String vipContent;//vip自定义内容
    /**
     * Null until set; nothing here creates an empty list.
     */
    private List<AdvBean>advList;

    public String getVipContent() {
        return vipContent;
    }

    public void setVipContent(String vipContent) {
        this.vipContent = vipContent;
    }

    public int getAllAdvFlag() {
        return allAdvFlag;
    }

    public void setAllAdvFlag(int allAdvFlag) {
        this.allAdvFlag = allAdvFlag;
    }

    public List<AdvBean> getAdvList() {
        return advList;
    }

    public void setAdvList(List<AdvBean> advList) {
        this.advList = advList;
    }
}
