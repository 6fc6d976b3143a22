package rx;

import static org.junit.Assert.assertEquals;

import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;

/**
 * Subscribers get only the events of the type they asked for; a BusEvent travels as an RxEvent.
 */
public class EventBusTest {

    @Test
    public void onlyEventsOfTheAskedTypeArrive() {
        EventBus bus = new EventBus();
        TestSubscriber<RxEvent> subscriber = bus.toObservable(22).test();

        bus.post(new RxEvent(21, "other"));
        bus.publish(new BusEvent(22, Boolean.TRUE));

        subscriber.assertValueCount(1);
        assertEquals(Boolean.TRUE, ((BusEvent) subscriber.values().get(0)).getData());
    }
}
