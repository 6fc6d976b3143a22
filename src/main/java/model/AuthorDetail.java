/*
 * Holds the books and users related to an author for data binding; the list references are stored
 * as passed, without copying.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.io.Serializable;
import java.util.List;

/**
 * 作者详情
 */

public class AuthorDetail extends BaseObservable implements Serializable {

    private static final long serialVersionUID = 6693580595943522585L;
    /**
     * 相关图书
     */
    private List<Book> relationBookInfo;
    /**
     * 相关用户
     */
    private List<User> relationUserInfo;

    @Bindable
    public List<Book> getRelationBookInfo() {
        return relationBookInfo;
    }

    /**
     * Unlike the other models' setters, these do not call notifyPropertyChanged, so bound views
     * are not told of a new list.
     */
    public void setRelationBookInfo(List<Book> relationBookInfo) {
        this.relationBookInfo = relationBookInfo;
    }

    @Bindable
    public List<User> getRelationUserInfo() {
        return relationUserInfo;
    }

    public void setRelationUserInfo(List<User> relationUserInfo) {
        this.relationUserInfo = relationUserInfo;
    }

}
