/*
 * Serializable entry for one exchange in the grouped list, holding the id used to open its detail
 * screen plus the flag, name and logo strings copied from the list reply.
 */
package com.rensadex.finance.exchange.bean;

import java.io.Serializable;

public class ExchangeItem implements Serializable {
    /**
     * Sent as the eid extra when the item is tapped, and then used by ExchangeDetail to request
     * that exchange's info.
     */
    private String eid;
    private String flag;
    private String name;
    private String logo;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
