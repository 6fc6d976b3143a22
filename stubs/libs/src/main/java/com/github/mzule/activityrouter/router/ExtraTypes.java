// Stand-in for ActivityRouter's router.ExtraTypes (com.github.mzule.activityrouter, not served): how route parameters are typed.
package com.github.mzule.activityrouter.router;

import java.util.Arrays;
import java.util.Map;

/**
 * Parameters named as int or long are put as int/long extras, all others as strings. transfer
 * renames a parameter to the extra name it is put under.
 */
public class ExtraTypes {
    public static final int STRING = 0;
    public static final int INT = 1;
    public static final int LONG = 2;

    private String[] intExtra = new String[0];
    private String[] longExtra = new String[0];
    private Map<String, String> transfer;

    public void setIntExtra(String[] intExtra) {
        this.intExtra = intExtra;
    }

    public void setLongExtra(String[] longExtra) {
        this.longExtra = longExtra;
    }

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    public int getType(String name) {
        if (Arrays.asList(intExtra).contains(name)) {
            return INT;
        }
        if (Arrays.asList(longExtra).contains(name)) {
            return LONG;
        }
        return STRING;
    }

    public String transfer(String name) {
        String to = transfer == null ? null : transfer.get(name);
        return to == null ? name : to;
    }
}
