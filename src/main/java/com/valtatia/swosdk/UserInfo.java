/*
 * Groups sex, birth year and a tag list; both request builders create one with a single Tag and
 * pass it into PostValue.
 */
package com.valtatia.swosdk;

import java.util.ArrayList;

/**
 * @Description 上传信息
 */

class UserInfo {
    String sex, year_birth;
    ArrayList<Tag> tag;

    protected UserInfo(String sex, String year_birth, ArrayList<Tag> tag) {
        this.sex = sex;
        this.year_birth = year_birth;
        this.tag = tag;
    }
}
