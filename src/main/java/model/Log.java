/*
 * Builds a serializable analytics record. The constructor stamps it with the current time in epoch
 * seconds, with identifiers read from the AppManager singleton, and with an install-age bucket
 * measured from a first-install time kept in preferences. All other fields stay 0 or null until
 * callers use the setters. Construction needs AppManager to hold an application, and the first
 * construction writes the install flag and time that every later record measures from.
 */
package model;

import com.cn.daltelor.core.AppManager;

import java.io.Serializable;

import utils.PrefsUtils;

public class Log implements Serializable {

    private static final long serialVersionUID = 84345445762132L;
    /**
     * The f-prefixed fields and the t-prefixed ones below form two parallel sets with matching
     * types; the constructor touches neither set.
     */
    private int fcode;
    private String furl;
    private Long ffid;
    private Long flid;
    private int ftype;
    private String fsection;
    private String div;
    private Long module_id;
    private int tcode;
    private String turl;
    private Long tfid;
    private Long tlid;
    private int ttype;
    private String tsection;
    private String event;
    private Detail detail;

    /**
     * From here on the fields are filled by the constructor, though each setter can still
     * overwrite them.
     */
    private String dt;
    private String launch_dt;
    private String session_id;
    private String version;
    private Long user_id;
    private String uuid;
    private int device_type;
    private int new_degree;
    private String qudao;

    public Log(){
        // Integer division drops the milliseconds, so dt holds whole seconds; for example, 5999 ms
        // becomes "5".
        this.dt = System.currentTimeMillis()/1000 + "";
        this.session_id = AppManager.getInstance().getLaunchTime();
        // version holds whatever AppManager.getDeviceToken returns.
        this.version = AppManager.getInstance().getDeviceToken();
        // With no logged-in user, user_id stays null rather than 0.
        if(AppManager.getInstance().getUser() != null)
            this.user_id = AppManager.getInstance().getUser().getId();
        this.uuid = AppManager.getInstance().getDeviceId();
        // device_type is 3 for every record unless setDevice_type is called later.
        this.device_type = 3;
        // The flag defaults to true when the key is absent, which is how the first construction is
        // detected.
        Boolean firstFlag = (Boolean) PrefsUtils.getValue(AppManager.getInstance().getApplication(), "sharefs_first_install_app", true);
        long current_time = System.currentTimeMillis()/1000;
        // Clearing the flag and saving the time together means the install time is written only
        // once; later constructions skip this block and reuse the stored value.
        if(firstFlag) {
            //第一次安装
            PrefsUtils.putValue(AppManager.getInstance().getApplication(), "sharefs_first_install_app", false);
            PrefsUtils.putValue(AppManager.getInstance().getApplication(), "sharefs_first_install_app_time", current_time);
        }
        // The current_time fallback applies only if the time key is missing, so launch_dt normally
        // reports the stored install time.
        long first_install_time = (long) PrefsUtils.getValue(AppManager.getInstance().getApplication(), "sharefs_first_install_app_time", current_time);
        this.launch_dt = first_install_time + "";
        // Both timestamps become whole days since the epoch (UTC) before subtracting, so the
        // bucket counts day boundaries crossed, not 24-hour spans. Installed at 86399 s and logged
        // at 86400 s gives a difference of 1 and new_degree 1 after one second. A difference of 0
        // or less gives 0, 1 to 6 gives 1, 7 to 27 gives 2, and 28 or more gives 3.
        if (current_time/(60*60*24) - first_install_time/(60*60*24) < 1) {
            //今日安装
            this.new_degree = 0;
        } else if(current_time/(60*60*24) - first_install_time/(60*60*24) >= 1 && current_time/(60*60*24) - first_install_time/(60*60*24) < 7) {
            //七日新增
            this.new_degree = 1;
        } else if(current_time/(60*60*24) - first_install_time/(60*60*24) >= 7 && current_time/(60*60*24) - first_install_time/(60*60*24) < 28) {
            //月新增
            this.new_degree = 2;
        } else {
            //老用户
            this.new_degree = 3;
        }
        // qudao takes the value of AppManager.getChannel at construction time.
        this.qudao = AppManager.getInstance().getChannel();
    }

    public int getFcode() {
        return fcode;
    }

    public void setFcode(int fcode) {
        this.fcode = fcode;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public Long getFfid() {
        return ffid;
    }

    public void setFfid(Long ffid) {
        this.ffid = ffid;
    }

    public Long getFlid() {
        return flid;
    }

    public void setFlid(Long flid) {
        this.flid = flid;
    }

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public String getFsection() {
        return fsection;
    }

    public void setFsection(String fsection) {
        this.fsection = fsection;
    }

    public String getDiv() {
        return div;
    }

    public void setDiv(String div) {
        this.div = div;
    }

    public Long getModule_id() {
        return module_id;
    }

    public void setModule_id(Long module_id) {
        this.module_id = module_id;
    }

    public int getTcode() {
        return tcode;
    }

    public void setTcode(int tcode) {
        this.tcode = tcode;
    }

    public String getTurl() {
        return turl;
    }

    public void setTurl(String turl) {
        this.turl = turl;
    }

    public Long getTfid() {
        return tfid;
    }

    public void setTfid(Long tfid) {
        this.tfid = tfid;
    }

    public Long getTlid() {
        return tlid;
    }

    public void setTlid(Long tlid) {
        this.tlid = tlid;
    }

    public int getTtype() {
        return ttype;
    }

    public void setTtype(int ttype) {
        this.ttype = ttype;
    }

    public String getTsection() {
        return tsection;
    }

    public void setTsection(String tsection) {
        this.tsection = tsection;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getLaunch_dt() {
        return launch_dt;
    }

    public void setLaunch_dt(String launch_dt) {
        this.launch_dt = launch_dt;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    /**
     * The constructor leaves this between 0 and 3; only setNew_degree can store another value.
     */
    public int getNew_degree() {
        return new_degree;
    }

    public void setNew_degree(int new_degree) {
        this.new_degree = new_degree;
    }

    public String getQudao() {
        return qudao;
    }

    public void setQudao(String qudao) {
        this.qudao = qudao;
    }
}
