/*
 * Holds an enum that pairs each user type with its int code, 1 or 2, read back through getCode.
 */
package type;

/**
 * 类型常量
 */
public class ComicGateType {

    /**
     * 用户类型: 1 作者, 2 官方
     */
    public enum UserType {
        AUTHOR(1), ZENVENIA(2);

        private final int code;

        UserType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
