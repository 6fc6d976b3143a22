/*
 * Holds one tool's extra entry for data binding as three ints: a name id, an icon id and the id of
 * the tool it belongs to. Each setter stores its value and then notifies bound views, so they
 * re-read the matching getter.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

public class ComicToolExtension extends BaseObservable {

    private int nameResId;
    private int iconResId;
    //哪些工具拥有扩展图标：美化(推荐美化教程)、长图(推荐我的长图)、校对(待办任务)、提词(推荐文稿编辑)
    private int toolId;

    /**
     * The constructor assigns the fields directly and raises no change notification, which is fine
     * because nothing is bound to the new object yet.
     */
    public ComicToolExtension(int nameResId, int iconResId, int toolId) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.toolId = toolId;
    }

    @Bindable
    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
        // BR.nameResId is the property id that data binding generates for the @Bindable
        // getNameResId, so this call makes bound views re-read that getter.
        notifyPropertyChanged(BR.nameResId);
    }

    @Bindable
    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        notifyPropertyChanged(BR.iconResId);
    }

    @Bindable
    public int getToolId() {
        return toolId;
    }

    public void setToolId(int toolId) {
        this.toolId = toolId;
        notifyPropertyChanged(BR.toolId);
    }


}
