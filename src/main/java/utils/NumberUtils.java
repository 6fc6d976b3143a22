/*
 * Turns nullable counts into short display strings by scaling large values by 10^4 or 10^8 and
 * appending a unit string resource. It also decides from a Book's read quantity and type whether
 * the book can be read. Resource strings come from the application held by AppManager, so that
 * application must be set before these methods run.
 */
package utils;

import android.support.annotation.Nullable;

import java.math.BigDecimal;

import com.cn.zenvenia.R;
import com.cn.daltelor.core.AppManager;
import model.Book;

public class NumberUtils {

    /**
     * Null gives an empty string, and anything below 1000, negatives included, returns the
     * new_go_online resource instead of a number. 1000 to 9999 print as digits. Values below 10^8
     * are divided by 10^4 and rounded half up to one decimal, so 12345 gives 1.2 plus
     * ten_thousand. Larger values go to two decimals of 10^8, so 123456789 gives 1.23 plus
     * billion.
     */
    public static String formatCountWithUnit(Long count) {
        String formatCount = "";
        if (count == null) {
            return formatCount;
        }
        if (count < 1000l) {
            formatCount = AppManager.getInstance().getApplication().getString(R.string.new_go_online);
        } else if (count >= 1000l && count < 10000l) {
            formatCount = count + "";
        } else if (count >= 10000l && count < 100000000l) {
            double pow = BigDecimal.valueOf(count).movePointLeft(4).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            formatCount = pow + AppManager.getInstance().getApplication().getString(R.string.ten_thousand);
        } else {
            double pow = BigDecimal.valueOf(count).movePointLeft(8).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            formatCount = pow + AppManager.getInstance().getApplication().getString(R.string.billion);
        }
        return formatCount;
    }

    /**
     * Uses the same scaling as formatCountWithUnit, except that every value below 10000 prints as
     * plain digits, so 999 gives "999".
     */
    public static String formatCount(Long count) {
        String formatCount = "";
        if (count == null) {
            return formatCount;
        }
        if (count < 1000l) {
            formatCount = "" + count;
        } else if (count >= 1000l && count < 10000l) {
            formatCount = "" + count;
        } else if (count >= 10000l && count < 100000000l) {
            double pow = BigDecimal.valueOf(count).movePointLeft(4).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            formatCount = pow + AppManager.getInstance().getApplication().getString(R.string.ten_thousand);
        } else {
            double pow = BigDecimal.valueOf(count).movePointLeft(8).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            formatCount = pow + AppManager.getInstance().getApplication().getString(R.string.billion);
        }
        return formatCount;
    }

    /**
     * Returns false for a null book, a null read quantity or type 2, and true otherwise; the read
     * quantity is only tested for null, never compared.
     */
    public static boolean isBookReadable(@Nullable Book book) {
        boolean isCanRead = true;
        if (book == null || book.getReadQuantity() == null) {
            return false;
        }
        if(book.getType() == 2){
            return false;
        }
        return isCanRead;

    }

}
