/*
 * Observable, serializable user profile carrying identity, contact and display strings, account
 * counters, sign-in data and point balances for data binding. Most fields have a @Bindable getter
 * and a setter that assigns and then notifies the matching property id; the sign-in fields,
 * isConcern and currencyTotal behave differently, as noted at their accessors. An object is filled
 * either field by field through the setters, which notify bound views, or all at once through the
 * all-arguments constructor, which does not. Strings default to empty and counters to 0, so a
 * fresh User can be bound before any data arrives.
 */
package model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.cn.daltelor.BR;

import java.io.Serializable;

/**
 * Only the fields declared in this class are serialized. BaseObservable is not Serializable, so
 * its no-arg constructor rebuilds an empty listener registry when a copy is read back, and bound
 * views must register again.
 */
public class User extends BaseObservable implements Serializable {

    /**
     * Fixed, so stored copies stay readable as long as the fields stay compatible; changing it
     * makes earlier streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -9153783614612167680L;

    @Bindable
    public String getAuthorIntro() {
        return authorIntro;
    }

    public void setAuthorIntro(String authorIntro) {
        this.authorIntro = authorIntro;
        notifyPropertyChanged(BR.authorIntro);
    }
    @Bindable
    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
        notifyPropertyChanged(BR.userType);
    }

    @Bindable
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
        notifyPropertyChanged(BR.id);
    }

    @Bindable
    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
        notifyPropertyChanged(BR.telephone);
    }

    @Bindable
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        notifyPropertyChanged(BR.nickname);
    }

    @Bindable
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
        notifyPropertyChanged(BR.signature);
    }

    @Bindable
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        notifyPropertyChanged(BR.avatar);
    }

    @Bindable
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        notifyPropertyChanged(BR.birthday);
    }

    @Bindable
    public String getQudao() {
        return qudao;
    }

    public void setQudao(String qudao) {
        this.qudao = qudao;
        notifyPropertyChanged(BR.qudao);
    }

    @Bindable
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
        notifyPropertyChanged(BR.createTime);
    }

    @Bindable
    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
        notifyPropertyChanged(BR.modifyTime);
    }



    public User() {

    }

    /**
     * Copies every argument into its field in parameter order without notifying, since no listener
     * can be registered on an object under construction. The arguments are positional and include
     * many ints in a row. Swapping two of them, such as concernCount and fansCount, still compiles
     * and silently stores the wrong values.
     */
    public User(Long id, String telephone, String nickname, String signature, String avatar, String birthday, String qudao, String createTime, String modifyTime, String age, String token, String authorIntro, Integer userType, float registerDuration, int sex, int registerType, int level, int status, int concernCount, int fansCount, boolean isConcern, int contentCount, int nodeCount, int uploadImagesCount, int praiseCount, int rankCount, int notificationTotalCount, int notificationCommentCount, int notificationPraiseCount, int notificationNoticeCount, int isSign,int signDays, long scoreBalance, long pointBalance) {
        this.id = id;
        this.telephone = telephone;
        this.nickname = nickname;
        this.signature = signature;
        this.avatar = avatar;
        this.birthday = birthday;
        this.qudao = qudao;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.age = age;
        this.token = token;
        this.authorIntro = authorIntro;
        this.userType = userType;
        this.registerDuration = registerDuration;
        this.sex = sex;
        this.registerType = registerType;
        this.level = level;
        this.status = status;
        this.concernCount = concernCount;
        this.fansCount = fansCount;
        this.isConcern = isConcern;
        this.contentCount = contentCount;
        this.nodeCount = nodeCount;
        this.uploadImagesCount = uploadImagesCount;
        this.praiseCount = praiseCount;
        this.rankCount = rankCount;
        this.notificationTotalCount = notificationTotalCount;
        this.notificationCommentCount = notificationCommentCount;
        this.notificationPraiseCount = notificationPraiseCount;
        this.notificationNoticeCount = notificationNoticeCount;
        this.isSign = isSign;
        this.signDays = signDays;
        this.scoreBalance = scoreBalance;
        this.pointBalance = pointBalance;
    }
    /**
     * id is the only reference field with no default: it is null until set, and unboxing it into a
     * long before then throws NullPointerException.
     */
    private Long id;
    /**
     * The strings start empty rather than null, so calling String methods on a fresh object does
     * not throw; a setter given null brings null back.
     */
    private String telephone = "";
    private String nickname = "";
    private String signature = "";
    private String avatar = "";
    private String birthday = "";
    private String qudao = "";
    private String createTime = "";
    private String modifyTime = "";
    private String age = "";
    private String token = "";

    private String authorIntro = "";
    private Integer userType = 0;
    /**
     * registerDuration through pointBalance are primitives that start at 0, or false for
     * isConcern; userType is boxed but also starts at 0.
     */
    private float registerDuration;
    private int sex;
    private int registerType;
    private int level;
    private int status;
    private int concernCount;
    private int fansCount;
    private boolean isConcern;
    private int contentCount;
    private int nodeCount;
    private int uploadImagesCount;
    private int praiseCount;
    private int rankCount;
    private int notificationTotalCount;
    private int notificationCommentCount;
    private int notificationPraiseCount;
    private int notificationNoticeCount;
    private int isSign;//是否签到
    private int signDays;//连续签到天数
    private long scoreBalance;//可用积分
    /**
     * pointBalance backs both getPointBalance and getCurrencyTotal.
     */
    private long pointBalance;
    @Bindable
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
        notifyPropertyChanged(BR.age);
    }

    @Bindable
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        notifyPropertyChanged(BR.token);
    }

    @Bindable
    public float getRegisterDuration() {
        return registerDuration;
    }

    public void setRegisterDuration(float registerDuration) {
        this.registerDuration = registerDuration;
        notifyPropertyChanged(BR.registerDuration);
    }

    @Bindable
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
        notifyPropertyChanged(BR.sex);
    }

    @Bindable
    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
        notifyPropertyChanged(BR.registerType);
    }

    @Bindable
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        notifyPropertyChanged(BR.level);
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
    public int getConcernCount() {
        return concernCount;
    }

    public void setConcernCount(int concernCount) {
        this.concernCount = concernCount;
        notifyPropertyChanged(BR.concernCount);
    }

    @Bindable
    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
        notifyPropertyChanged(BR.fansCount);
    }

    @Bindable
    public boolean isConcern() {
        return isConcern;
    }

    /**
     * Unlike the notifying setters, this one only assigns. A bound view picks up the new value
     * only when it re-reads the object, for example after another notification or a rebind.
     */
    public void setConcern(boolean concern) {
        isConcern = concern;

    }

    @Bindable
    public int getContentCount() {
        return contentCount;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
        notifyPropertyChanged(BR.contentCount);
    }

    @Bindable
    public int getNodeCount() {
        return nodeCount;
    }

    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
        notifyPropertyChanged(BR.nodeCount);
    }

    @Bindable
    public int getUploadImagesCount() {
        return uploadImagesCount;
    }

    public void setUploadImagesCount(int uploadImagesCount) {
        this.uploadImagesCount = uploadImagesCount;
        notifyPropertyChanged(BR.uploadImagesCount);
    }

    @Bindable
    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
        notifyPropertyChanged(BR.praiseCount);
    }

    @Bindable
    public int getRankCount() {
        return rankCount;
    }

    public void setRankCount(int rankCount) {
        this.rankCount = rankCount;
        notifyPropertyChanged(BR.rankCount);
    }

    @Bindable
    public int getNotificationTotalCount() {
        return notificationTotalCount;
    }

    public void setNotificationTotalCount(int notificationTotalCount) {
        this.notificationTotalCount = notificationTotalCount;
        notifyPropertyChanged(BR.notificationTotalCount);
    }

    @Bindable
    public int getNotificationCommentCount() {
        return notificationCommentCount;
    }

    public void setNotificationCommentCount(int notificationCommentCount) {
        this.notificationCommentCount = notificationCommentCount;
        notifyPropertyChanged(BR.notificationCommentCount);
    }

    @Bindable
    public int getNotificationPraiseCount() {
        return notificationPraiseCount;
    }

    public void setNotificationPraiseCount(int notificationPraiseCount) {
        this.notificationPraiseCount = notificationPraiseCount;
        notifyPropertyChanged(BR.notificationPraiseCount);
    }

    @Bindable
    public int getNotificationNoticeCount() {
        return notificationNoticeCount;
    }
    public void setNotificationNoticeCount(int notificationNoticeCount) {
        this.notificationNoticeCount = notificationNoticeCount;
        notifyPropertyChanged(BR.notificationNoticeCount);

    }
    @Bindable
    public long getScoreBalance() {
        return scoreBalance;
    }
    public void setScoreBalance(long tokenBalance) {
        this.scoreBalance = tokenBalance;
        notifyPropertyChanged(BR.scoreBalance);

    }
    @Bindable
    public long getPointBalance() {
        return pointBalance;
    }
    public void setPointBalance(long pointBalance) {
        this.pointBalance = pointBalance;
        notifyPropertyChanged(BR.pointBalance);
    }

    /**
     * Has no field of its own and reads pointBalance. setPointBalance notifies only the
     * pointBalance id, so a binding on currencyTotal re-reads only when the whole object is
     * re-evaluated.
     */
    @Bindable
    public long getCurrencyTotal() {
        return pointBalance;
    }
    public boolean getIsConcern() {
        return isConcern;
    }

    public void setIsConcern(boolean concern) {
        isConcern = concern;
    }


    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }


}
