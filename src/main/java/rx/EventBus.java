/*
 * An event bus: post pushes RxEvent objects into a serialized PublishProcessor, and observe
 * returns a stream of only the events with a given type. publish and toObservable are aliases for
 * post and observe.
 */
package rx;

import io.reactivex.Flowable;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class EventBus {

    /**
     * Serializing lets post be called from several threads without overlapping onNext calls; a
     * PublishProcessor gives subscribers only the events posted after they subscribe.
     */
    @SuppressWarnings("unchecked")
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public void post(final RxEvent event) {
        bus.onNext(event);
    }

    public <T> Flowable<RxEvent> observe(final int type) {
        return bus.ofType(RxEvent.class).filter(new Predicate<RxEvent>() {

            @Override
            public boolean test(RxEvent rxEvent) throws Exception {
                // Events are matched by their int type alone.
                return rxEvent.getType() == type;
            }

        });
    }

    public void publish(final RxEvent event) {
        post(event);
    }

    public <T> Flowable<RxEvent> toObservable(final int type) {
        return observe(type);
    }

}
