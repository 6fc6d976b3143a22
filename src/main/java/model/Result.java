package model;

/**
 * The server's answer: code 0 is success, any other code comes with a message; data holds the
 * payload and meta the paging and side values.
 */
public class Result<T> {
    private int code;
    private String message;
    private T data;
    private Meta meta;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
