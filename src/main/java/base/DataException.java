/*
 * Error type that carries a numeric code and an optional Meta beside its message. It extends
 * Throwable directly, so handlers that catch Exception miss it. The local factories set code -2,
 * the remote ones -1, always with a null meta.
 */
package base;

import model.Meta;

public class DataException extends Throwable {

    private int code;
    private Meta meta;

    /**
     * Keeps only the message of throwable, without attaching it as the cause; a null throwable
     * throws NullPointerException.
     */
    public DataException(Throwable throwable,int code, Meta meta) {
        this(throwable.getMessage(), code, meta);
    }

    public DataException(String msg,int code, Meta meta){
        super(msg);
        this.code = code;
        this.meta = meta;
    }

    public int getCode(){
        return code;
    }

    public void setCode (int code){
        this.code = code;
    }

    public Meta getMeta(){
        return meta;
    }

    public void setMeta(Meta meta){
        this.meta = meta;
    }


    public static DataException getLocalDataException(Throwable e){
        return new DataException(e,-2,null);
    }

    public static DataException getLocalDataException(String msg){
        return new DataException(msg,-2,null);
    }

    public static DataException getRemoteDataException(Throwable e){
        return new DataException(e,-1,null);
    }

    public static DataException getRemoteDataException(String msg){
        return new DataException(msg,-1,null);
    }
}
