package model;

/**
 * One entry of the JSON list sent to ask the server which books have changed.
 */
public class BookUpdate {
    private Long id;
    private long time;

    public BookUpdate(Long id, long time) {
        this.id = id;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }
}
