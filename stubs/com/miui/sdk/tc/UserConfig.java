// Stand-in for the traffic-correction SDK's user settings (com.miui.sdk.tc is not served anywhere):
// the province, city, operator and brand codes the correction query is chosen by.
package com.miui.sdk.tc;

public class UserConfig {
    String province;
    String city;
    String operator;
    String brand;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
