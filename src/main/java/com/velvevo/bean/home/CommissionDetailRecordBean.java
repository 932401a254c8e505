/*
 * Serializable grouping of CommissionDetailGoodsBean entries under one trade_time string. That
 * trade_time is stored on its own and is neither derived from nor checked against the entries' own
 * trade_time, and the list stays null until set.
 */
package com.velvevo.bean.home;

import java.io.Serializable;
import java.util.List;

public class CommissionDetailRecordBean implements Serializable {
    String trade_time;
    List<CommissionDetailGoodsBean> list;

    public String getTrade_time() {
        return trade_time;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public List<CommissionDetailGoodsBean> getList() {
        return list;
    }

    public void setList(List<CommissionDetailGoodsBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CommissionDetailRecordBean{" +
                "trade_time='" + trade_time + '\'' +
                ", list=" + list +
                '}';
    }
}
