/*
 * Shared constants with no behaviour of their own: string keys for title, id, origin page, comment
 * and download identifiers, and numeric codes grouped in nested interfaces for comment types,
 * edit-request ids, HTTP method choice, and download, operation and message states. Other classes
 * compare against these values; for example, JsonUtils picks its request path by HTTPPOST or
 * HTTPGET, and FileInfo starts in OperationStatus.CONTINUE.
 */
package com.cn.zenvenia.comm;

public class Constant {

	/**
	 * Marker strings naming which list a user came from, passed under the FROMPAGE key.
	 */
	public static interface FromPage {
		public static final String FROM_CATEGORY = "_fromCategory";
		public static final String FROM_BILLBOARD = "_fromBillboard";
	};

	/** 评论使用 */
	/**
	 * 漫盟动画评论每页显示的页数
	 */
	public static final int DEFAULT_PAGE_SIZE = 10;
	/**
	 * 评论使用当前页
	 */
	public static final int DEFAULT_PAGE_NUM = 1;

	public static final String TITLE = "_title";
	public static final String ID = "_id";
	public static final String FROMPAGE = "_fromPage";

	public static final String COMMENT = "_comment";
	public static final String DOWNLOAD_CARTOON_ALBUM_URL = "albumUrl";
	public static final String DOWNLOAD_CARTOON_SET_ID = "cartoonId";
	public static final String DOWNLOAD_CARTOON_CHAPTER_ID = "chapterId";
	public static final String DOWNLOAD_CARTOON_ALBUM_ID = "albumId";
	public static final String DOWNLOAD_CARTOON_CHAPTER_SELECTED_MAP = "selectedMap";
	//动画信息跳转到下载页面使用
	public static final String DOWNLOAD_CHAPTER_NAME = "_cartoonSet";

	/**
	 * Codes are not contiguous: 1 to 4, then SYSTEM jumps to 11.
	 */
	public interface ConmmentType {
		int MESSAGE = 1;
		int ACTIVITY = 2;
		int PRETTY = 3;
		int COMIC = 4;
		int SYSTEM = 11;
	}

	// 昵称，教师证号、签名、毕业院校、户口所在地、详细地址、生日、学段、学科、支付宝账号
	public static final int REQUEST_NICKNAME_ID = 1000;
	public static final int REQUEST_TEACHERNO_ID = 1001;
	public static final int REQUEST_SIGN_ID = 1002;
	public static final int REQUEST_BIRTHDAY_ID = 1003;
	public static final int REQUEST_ADDRESS_ID = 1004;
	public static final int REQUEST_SCHOOL_ID = 1005;
	public static final int REQUEST_GRADE_ID = 1006;
	public static final int REQUEST_SUBJECT_ID = 1007;
	public static final int REQUEST_ZFB_ID = 1008;

	/** 提交数据类型： 0：POST，1：GET */
	public static final int HTTPPOST = 0;
	public static final int HTTPGET = 1;

	public interface DownloadStatus {
		int WAIT = 0;
		int FAILURE = 1;
		int DOWNED = 1;

	}

	
	public interface OperationStatus {
		int PAUSE = 0;// 暂停
		int CONTINUE = 1;// 继续
		int COMPLETE = 2;//完成
		int DOWNING = 3;//正在进行
	}
	
	/**
	 * Message codes 0 to 6 follow a task's life: ready, start, pause, continue, stop with file
	 * removal, finish, and append to the queue.
	 */
	public interface DownloadMsgState {
		int T_READY = 0;//准备就绪
		int T_START = 1;//开始下载
		int T_PAUSE = 2;//暂停下载
		int T_CONTINUE = 3;//继续下载
		int T_STOP = 4;//停止下载，删除下载文件
		int T_FINISH = 5;//下载完成
		int T_APPEND = 6;//向任务列表中添加任务
	}
	
	public interface DownloadNoticeType {
		int ALL = 0;//下载所有任务
		int CARTOON = 0;//动画
		int CHAPTER = 1;//集数
		int ALBUM = 2;//专辑
		
	}


	/**
	 * The key under which a DownloadNoticeType value is passed.
	 */
	public static final String DOWNLOAD_NOTICE_TYPE = "type";
}
