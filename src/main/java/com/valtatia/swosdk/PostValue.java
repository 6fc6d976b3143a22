/*
 * Top-level ad request body: a request id, a test flag, the device, ad-unit, location and user
 * sections, plus signature, ad type and version.
 */
package com.valtatia.swosdk;

/**
 * @Description 广告请求体，由Gson转成JSON
 */

class PostValue {
    /**
     * Under Gson's default naming, field names become the JSON keys, so renaming a field changes
     * the request.
     */
    String uuid;
    boolean test;
    Device device;
    Adunit adunit;
    Geo geo;
    UserInfo userinfo;
    String sign, ad_type, version;

    protected PostValue(String uuid, boolean test, Device device, Adunit adunit, Geo geo,
                        UserInfo userinfo, String sign, String ad_type, String version) {
        this.uuid = uuid;
        this.test = test;
        this.device = device;
        this.adunit = adunit;
        this.geo = geo;
        this.userinfo = userinfo;
        this.sign = sign;
        this.ad_type = ad_type;
        this.version = version;
    }
}
