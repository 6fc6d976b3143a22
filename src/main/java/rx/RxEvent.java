/*
 * An event for EventBus: an int type, checked only at compile time through the source-retained
 * EventType annotation, plus an array of arguments read by position.
 */
package rx;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RxEvent {

    @EventType private int type;
    private Object[] args;

    public RxEvent(@EventType int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public
    @EventType
    int getType() {
        return type;
    }

    public Object getFirstArg() {
        return getArg(0);
    }

    public Object getArg(int index) {
        // Reading past the end of the array returns null instead of throwing.
        return index < args.length ? args[index] : null;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {

    }

}
