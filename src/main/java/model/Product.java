/*
 * Bindable product record whose properties use snake_case names. Each @Bindable getter, such as
 * getProduct_name, yields the property product_name and so the generated id BR.product_name, which
 * its setter passes to notifyPropertyChanged after storing the value. The record keeps two
 * separate Long identifiers, id and product_id, and no code here relates them.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

public class Product extends BaseObservable {

    /**
     * Every field starts at null or 0; unlike the notification and post models, no String here
     * defaults to empty.
     */
    private Long product_id;

    private String product_name;

    private String create_time;

    /**
     * product_price, product_point, product_limit and the two bonus fields are plain ints; nothing
     * here checks their sign or range or converts their units.
     */
    private int product_price;

    private int product_point;

    private String modify_time;

    private int product_limit;

    private int product_bonus_type;

    private int product_bonus_num;

    private Long product_recharge_id;

    private Long id;

    @Bindable
    public Long getId() {
        return id;
    }

    /**
     * Uses the shared BR.id constant, so listeners watching id react to this setter and not to
     * setProduct_id.
     */
    public void setId(Long id) {
        this.id = id;
        notifyPropertyChanged(BR.id);
    }

    @Bindable
    public Long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
        notifyPropertyChanged(BR.product_id);
        }

    @Bindable
    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
        notifyPropertyChanged(BR.product_name);
        }

    @Bindable
    public int getProduct_price() {
        return product_price;
    }

    public void setProduct_price(int product_price) {
        this.product_price = product_price;
        notifyPropertyChanged(BR.product_price);
        }

    @Bindable
    public int getProduct_point() {
        return product_point;
    }

    public void setProduct_point(int product_point) {
        this.product_point = product_point;
        notifyPropertyChanged(BR.product_point);
        }

    @Bindable
    public int getProduct_bonus_type() {
        return product_bonus_type;
    }

    public void setProduct_bonus_type(int product_bonus_type) {
        this.product_bonus_type = product_bonus_type;
        notifyPropertyChanged(BR.product_bonus_type);
        }

    @Bindable
    public int getProduct_bonus_num() {
        return product_bonus_num;
    }

    public void setProduct_bonus_num(int product_bonus_num) {
        this.product_bonus_num = product_bonus_num;
        notifyPropertyChanged(BR.product_bonus_num);
        }

    @Bindable
    public int getProduct_limit() {
        return product_limit;
    }

    public void setProduct_limit(int product_limit) {
        this.product_limit = product_limit;
        notifyPropertyChanged(BR.product_limit);
        }

    @Bindable
    public Long getProduct_recharge_id() {
        return product_recharge_id;
    }

    /**
     * product_recharge_id is a nullable Long like the other ids; it is stored and announced
     * without any lookup.
     */
    public void setProduct_recharge_id(Long product_recharge_id) {
        this.product_recharge_id = product_recharge_id;
        notifyPropertyChanged(BR.product_recharge_id);
        }

    @Bindable
    public String getCreate_time() {
        return create_time;
    }

    /**
     * Timestamps are stored as the given strings; setting modify_time does not touch create_time.
     */
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
        notifyPropertyChanged(BR.create_time);
        }

    @Bindable
    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
        notifyPropertyChanged(BR.modify_time);
        }
}
