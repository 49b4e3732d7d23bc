package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (outside service, not used for real): the address part of a
 * fix, as {@link LocationClient} reports it.
 */
public class Address {
    public final String province;
    public final String city;
    public final String district;

    public Address(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
