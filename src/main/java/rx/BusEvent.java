package rx;

/**
 * An RxEvent with one payload, read back through getData().
 */
public class BusEvent extends RxEvent {

    public BusEvent(@EventType int type, Object data) {
        super(type, data);
    }

    public Object getData() {
        return getFirstArg();
    }
}
