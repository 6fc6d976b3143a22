/*
 * Data-binding model for an app release: numeric and display versions, status, a force flag,
 * release notes and a download URL. Setters store the value and notify through the matching BR id.
 * toString renders all seven fields for logging.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

import java.io.Serializable;

public class AppVersion extends BaseObservable implements Serializable {

    /**
     * Fixed serialization id; changing it breaks reading earlier serialized AppVersion objects.
     */
    private static final long serialVersionUID = 4578381776620795443L;
    /**
     * 版本号id
     */
    private Long id;
    /**
     * 应用版本的内部标识
     */
    private int versionCode;
    /**
     * 显示给用户的版本号
     */
    private String versionName;
    /**
     * 状态
     */
    private int status;
    /**
     * 是否强制更新
     */
    private int force;
    /**
     * 版本更新说明
     */
    private String introduction;
    /**
     * 下载链接
     */
    private String downloadUrl;

    /**
     * id is boxed and may be null, while the int fields stay 0 until set.
     */
    @Bindable
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
        notifyPropertyChanged(BR.id);
    }

    @Bindable
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        notifyPropertyChanged(BR.versionCode);
    }

    @Bindable
    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
        notifyPropertyChanged(BR.versionName);
    }

    @Bindable
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        notifyPropertyChanged(BR.status);
    }

    @Bindable
    public int getForce() {
        return force;
    }

    /**
     * force is an int rather than a boolean, and this class attaches no meaning to particular
     * values.
     */
    public void setForce(int force) {
        this.force = force;
        notifyPropertyChanged(BR.force);
    }

    @Bindable
    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
        notifyPropertyChanged(BR.introduction);
    }

    @Bindable
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        notifyPropertyChanged(BR.downloadUrl);
    }

    @Override
    public String toString() {
        // Strings are quoted and null fields print as null. A fresh object gives
        // AppVersion{id=null, versionCode=0, versionName='null', ...}.
        return "AppVersion{" +
                "id=" + id +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", status=" + status +
                ", force=" + force +
                ", introduction='" + introduction + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
