/*
 * Serializable record of one log entry: source and target page fields, an id and event name, and
 * device, user and time data captured when it is built. The long constructor fills the device and
 * user details from DeviceInfo and AppManager. It works out isNew from an install day kept in
 * shared preferences. The short constructor passes 0 and null for every target field. The rest of
 * the class is plain getters and setters.
 */
package log;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.DeviceInfo;
import com.cn.zenvenia.log.LogDetail;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import utils.PrefsUtils;

public class LogBean implements Serializable {

	/**
	 * Changing this value makes Java serialization reject instances written with the old value.
	 */
	private static final long serialVersionUID = 4857234534612043L;

	private int from_code;
	private String from_url;
	private int from_type;
	private String from_section;
	private String from_div;

	private int to_code;
	private String to_url;
	private int to_type;
	private String to_selection;

	private Long id;
	private String event;
	private LogDetail detail;
	/**
	 * Seconds since the epoch, set in the constructor, not milliseconds.
	 */
	private long dt;

	private String version;// 应用版本号 String
	private String systemversion;// 系统版本 String
	private String model;// 设备型号
	private int screen_height;// 屏幕高度 int
	private int screen_width;// 屏幕宽度 int
	private Long userId;// 用户ID
	private String uuid;// 设备唯一ID
	private String ip;// 用户IP
	private int isNew;// 用户是否首次使用
	/**
	 * The constructor assigns "3" again, so a new entry always starts with this value whatever the
	 * initializer says.
	 */
	private String devicetype = "3";// 设备类型 String
	private String qudao;// 下载渠道
	private String log_date;// 日志时间 date
	private String log_time;// 日志时间 time

	/**
	 * Reads the application held by AppManager, the screen size and the current user, so the application
	 * must be set up before any entry is built. Each construction may also write shared
	 * preferences.
	 */
	public LogBean(int from_code, String from_url, int from_type,
			String from_section, String from_div, int to_code, String to_url,
			int to_type, String to_selection, Long id, String event) {
		super();
		this.from_code = from_code;
		this.from_url = from_url;
		this.from_type = from_type;
		this.from_section = from_section;
		this.from_div = from_div;

		this.to_code = to_code;
		this.to_url = to_url;
		this.to_type = to_type;
		this.to_selection = to_selection;

		this.id = id;
		this.event = event;
		// Integer division drops the milliseconds: 5,999 ms becomes 5 s.
		this.dt= System.currentTimeMillis() / 1000;
		version = DeviceInfo.getInstance().getVersionName();
		systemversion = DeviceInfo.getInstance().getOsVersion();
		model = DeviceInfo.getInstance().getModel();
		screen_height = AppManager.screenHeight;
		screen_width = AppManager.screenWidth;
		// With no current user, userId is 0 rather than null.
		if (AppManager.getInstance().getUser() == null) {
			userId = 0l;
		} else {
			userId = AppManager.getInstance().getUser().getId();
		}

		// The cast assumes PrefsUtils hands back a Boolean; on the very first construction the key
		// is absent and the default true is returned.
		boolean isFirst = (Boolean) PrefsUtils.getValue(AppManager.getInstance().getApplication(),
				"sharefs_first_install_app", true);
		// Whole days since the epoch by integer division of milliseconds: 172,800,000 ms /
		// 86,400,000 gives day 2. The count is in UTC, not local time.
		Long installTime = System.currentTimeMillis() / (24 * 60 * 60 * 1000);
		// Only the first construction takes this branch. It clears the flag and saves today's day
		// number, so every later entry compares against that saved day.
		if (isFirst) {
			PrefsUtils.putValue(AppManager.getInstance().getApplication(),
					"sharefs_first_install_app", false);
			PrefsUtils.putValue(AppManager.getInstance().getApplication(),
					"sharefs_first_install_app_time", installTime);
		}
		// The stored install day; today's day number is used as the default only when nothing was
		// saved.
		Long time = (Long) PrefsUtils.getValue(AppManager.getInstance().getApplication(),
				"sharefs_first_install_app_time", installTime);
		// isNew is 1 on the install day and 0 afterwards. With a saved day of 100, today 100 gives
		// 1 and today 101 gives 0. A clock set back before the saved day also gives 1.
		if (installTime > time) {
			this.isNew = 0;
		} else {
			this.isNew = 1;
		}
		uuid = AppManager.getInstance().getDeviceId();
		ip = DeviceInfo.getInstance().getIpAddress();
		devicetype = "3";
		qudao = AppManager.getInstance().getChannel();
		// Both patterns use the default time zone and locale. The date has year-month-day order
		// and the time uses a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		this.log_date = sdf.format(new Date());
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
		this.log_time = sdf2.format(new Date());
	}

	/**
	 * Builds an entry with only a source page; the target code and type become 0, and the target
	 * url and selection become null.
	 */
	public LogBean(int from_code, String from_url, int from_type,
			String from_section, String from_div, Long id, String event) {
		this(from_code, from_url, from_type, from_section, from_div, 0, null,
				0, null, id, event);
	}

	public int getFrom_code() {
		return from_code;
	}

	public void setFrom_code(int from_code) {
		this.from_code = from_code;
	}

	public String getFrom_url() {
		return from_url;
	}

	public void setFrom_url(String from_url) {
		this.from_url = from_url;
	}

	public int getFrom_type() {
		return from_type;
	}

	public void setFrom_type(int from_type) {
		this.from_type = from_type;
	}

	public String getFrom_section() {
		return from_section;
	}

	public void setFrom_section(String from_section) {
		this.from_section = from_section;
	}

	public String getFrom_div() {
		return from_div;
	}

	public void setFrom_div(String from_div) {
		this.from_div = from_div;
	}

	public int getTo_code() {
		return to_code;
	}

	public void setTo_code(int to_code) {
		this.to_code = to_code;
	}

	public String getTo_url() {
		return to_url;
	}

	public void setTo_url(String to_url) {
		this.to_url = to_url;
	}

	public int getTo_type() {
		return to_type;
	}

	public void setTo_type(int to_type) {
		this.to_type = to_type;
	}

	public String getTo_selection() {
		return to_selection;
	}

	public void setTo_selection(String to_selection) {
		this.to_selection = to_selection;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public LogDetail getDetail() {
		return detail;
	}

	public void setDetail(LogDetail detail) {
		this.detail = detail;
	}

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSystemversion() {
		return systemversion;
	}

	public void setSystemversion(String systemversion) {
		this.systemversion = systemversion;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getScreen_height() {
		return screen_height;
	}

	public void setScreen_height(int screen_height) {
		this.screen_height = screen_height;
	}

	public int getScreen_width() {
		return screen_width;
	}

	public void setScreen_width(int screen_width) {
		this.screen_width = screen_width;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}

	public String getQudao() {
		return qudao;
	}

	public void setQudao(String qudao) {
		this.qudao = qudao;
	}

	public String getLog_date() {
		return log_date;
	}

	public void setLog_date(String log_date) {
		this.log_date = log_date;
	}

	public String getLog_time() {
		return log_time;
	}

	public void setLog_time(String log_time) {
		this.log_time = log_time;
	}

}
