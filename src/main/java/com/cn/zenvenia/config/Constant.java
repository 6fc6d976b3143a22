/*
 * Collects shared integer codes and string keys: yes/no flags, paging defaults, HTTP method
 * selectors, key names, request codes, and several groups of status and type codes nested as
 * interfaces. Each group has its own numbering, so the same number means different things in
 * different groups.
 */
package com.cn.zenvenia.config;

public class Constant {
	
	public static final int NO = 0;//Boolean 非
	public static final int YES = 1;//Boolean 是
	
	/**
	 * Paging counts from 1, not 0, with 10 items per page.
	 */
	public static final int DEFAULT_PAGE_NUM = 1;//分页第一页
	public static final int DEFAULT_PAGE_SIZE = 10;//每页数量
	
	public static final int HTTPPOST = 0;
	public static final int HTTPGET = 1;
	
	/**
	 * These key strings all start with an underscore and are distinct, so they can share one key
	 * space; ID's "_id" matches UserBean's primary-key column name.
	 */
	public static final String TITLE = "_title";
	public static final String ID = "_id";
	public static final String COMMENT =  "_comment";
	public static final String FROMPAGE = "_fromPage";
	public static final String DOWNLOAD_CHAPTER_NAME = "_cartoonSet";
	
	/**
	 * Request codes run from 1000 to 1008 without gaps; a new one should take an unused value such
	 * as 1009 so that results are not confused.
	 */
	public static final int REQUEST_NICKNAME_ID = 1000;
	public static final int REQUEST_TEACHERNO_ID = 1001;
	public static final int REQUEST_SIGN_ID = 1002;
	public static final int REQUEST_BIRTHDAY_ID = 1003;
	public static final int REQUEST_ADDRESS_ID = 1004;
	public static final int REQUEST_SCHOOL_ID = 1005;
	public static final int REQUEST_GRADE_ID = 1006;
	public static final int REQUEST_SUBJECT_ID = 1007;
	public static final int REQUEST_ZFB_ID = 1008;
	
	public interface FromPage{
		/** TODO(排行榜从哪一页点击过来){cartoonSet.title} */
		public static final String FROM_BILLBOARD = "_fromBillboard";
		/** TODO(排行榜从哪一页点击过来){cartoonCategory.title} */
		public static final String FROM_CATEGORY = "_fromCategory";
		
	}
	
	/**
	 * Type codes are not contiguous: they run from 1 to 4, then jump to 11.
	 */
	public interface ConmmentType{
		/** TODO(系统) */
		public static final int SYSTEM = 11;
		/** TODO(漫画) */
		public static final int COMIC = 4;
		/** TODO(美图) */
		public static final int PRETTY = 3;
		/** TODO(活动) */
		public static final int ACTIVITY = 2;
		/** TODO(信息) */
		public static final int MESSAGE = 1;
	}
	public interface DownloadMsgState{
		/** TODO资源准备 */
		public static final int T_READY = 0;
		/** TODO 开始执行 */
		public static final int T_START = 1;
		/** TODO 暂停 */
		public static final int T_PAUSE = 2;
		/** TODO 重试 */
		public static final int T_CONTINUE = 3;		
		/** TODO 停止 */
		public static final int T_STOP = 4;
		/** TODO 任务完成 */
		public static final int T_FINISH = 5;
		/** TODO 继续下载内容 */
		public static final int T_APPEND = 6;
	}
	/**
	 * WAIT is 1 here but 0 in DownloadStatus, and COMPLETE is 2 here but 3 there, so values from
	 * the two groups must not be mixed.
	 */
	public interface OperationStatus {
		/** TODO 暂停操作 */
		public static final int PAUSE = 0;
		/** TODO 等待 */
		public static final int WAIT = 1;
		/** TODO 完成 */
		public static final int COMPLETE = 2;
		/** TODO 正在下载中 */
		public static final int DOWNING = 3;
		/** TODO 删除操作 */
		public static final int DELETE = 4;
	}
	/**
	 * The hex literals equal the decimals 0 to 5, plus -1 for failure; COMPLETE (3) and FINISH (4)
	 * are distinct codes.
	 */
	public interface DownloadStatus{
		 /** TODO 等待 */
		 public static final int WAIT =0x000000;
		 /** TODO 完成 */
		 public static final int COMPLETE =0x000003;
		 /** TODO 已经下载 */
		 public static final int DOWNED =0x000001;
		 /** TODO 正在下载 */
		 public static final int DOWNING =0x000002;
		 /** TODO 失败 */
		 public static final int FAILURE = -1;
		 /** TODO 完成 */
		 public static final int FINISH = 0x000004;
		 /** TODO 中断 */
		 public static final int INTERRUPT = 0x000005;
	}
	
	/**
	 * ALL is 100, which keeps it apart from the per-unit types 0 to 2.
	 */
	public interface DownloadNoticeType{
		/** TODO 全集 */
		public static final int ALL =100;
		/** TODO 漫画（毕业） */
		public static final int CARTOON = 0;
		/** TODO 章节 */
		public static final int CHAPTER = 1;
		/** TODO 专辑（卷） */
		public static final int ALBUM = 2;
	}
	
	/** TODO 下载章节通知类型 */
	public static final String DOWNLOAD_NOTICE_TYPE="type";
	
	/** TODO 是否全选：0为非全,-1:小部分,其它选中的数量 */
	public static final String DOWNLOAD_CARTOON_CHAPTER_SELECTED_IDS = "selectedIds";
	public static final String DOWNLOAD_CARTOON_CHAPTER_SELECTED_MAP = "selectedMap";
	public static final String DOWNLOAD_CARTOON_SET_ID = "cartoonId";
	public static final String DOWNLOAD_CARTOON_ALBUM_ID = "albumId";
	public static final String DOWNLOAD_CARTOON_ALBUM_URL = "albumUrl";
	public static final String DOWNLOAD_CARTOON_CHAPTER_ID= "chapterId";
}
