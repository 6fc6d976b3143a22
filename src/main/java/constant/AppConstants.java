package constant;

/**
 * 应用常量
 */
public class AppConstants {
    /**
     * 主页各Tab的标题栏颜色: 漫画, 小说, 动态, 书架 (the same order as MainActivity's tabs)
     */
    public static final int[] TAB_COLORS = {0xFFA41D89, 0xFFE839C6, 0xFFA41D89, 0xFFA41D89};
}
