package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Books read since the last reset, and when the next reset is due.
 */
public class ReadComicEntity implements Serializable {
    private List<Long> idList = new ArrayList<>();
    private long time;

    public List<Long> getIdList() {
        return idList;
    }

    public void setIdList(List<Long> idList) {
        this.idList = idList;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
