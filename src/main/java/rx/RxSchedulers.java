/*
 * Builds stream transformers that move subscription work onto a background scheduler and deliver
 * items, errors and completion on the Android main thread. One nested class keeps an optional
 * subscribe scheduler and applies the same wrapping to Observable, Flowable, Single and Maybe, so
 * one object can be passed to compose on any of them. The factories only choose the scheduler:
 * applySchedulers uses io, cputThread uses computation, mainThread uses none, and every other
 * factory returns one of these three.
 */
package rx;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Thread switching for streams: work (requests, database) runs on the io scheduler and results
 * arrive on the main thread; event streams are only delivered on the main thread.
 */
public class RxSchedulers {

    /** subscribeOn(io) when given, observeOn(main) always. */
    public static class SchedulerTransformer<T> implements ObservableTransformer<T, T>,
            FlowableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T> {
        /**
         * Null means the upstream runs on whichever thread calls subscribe; only delivery is
         * moved.
         */
        private final Scheduler subscribeOn;

        /**
         * Package-private, so code outside rx gets instances only through the factories below.
         */
        SchedulerTransformer(Scheduler subscribeOn) {
            this.subscribeOn = subscribeOn;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // observeOn goes last so later operators and the subscriber run on the main thread;
            // where subscribeOn sits does not change where the source starts.
            return (subscribeOn == null ? upstream : upstream.subscribeOn(subscribeOn))
                    .observeOn(AndroidSchedulers.mainThread());
        }

        /**
         * Flowable, Single and Maybe get the same two steps as Observable.
         */
        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            return (subscribeOn == null ? upstream : upstream.subscribeOn(subscribeOn))
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return (subscribeOn == null ? upstream : upstream.subscribeOn(subscribeOn))
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            return (subscribeOn == null ? upstream : upstream.subscribeOn(subscribeOn))
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /** io -> main thread. */
    public static <T> SchedulerTransformer<T> applySchedulers() {
        // Each call builds a new transformer; none is cached or shared.
        return new SchedulerTransformer<T>(Schedulers.io());
    }

    /** main thread only (events). */
    public static <T> SchedulerTransformer<T> mainThread() {
        return new SchedulerTransformer<T>(null);
    }

    /**
     * This factory and the ones through ioToMainSafe, plus dbTransformer, return the same
     * io-to-main wrapping as applySchedulers.
     */
    public static <T> SchedulerTransformer<T> ioToMain() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> ioToMainBase() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> ioThread() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> applyIoSchedulers() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> applyApiSchedulers() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> applyRequestSchedulers() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> apiTransformer() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> ioToMainThread() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> ioToMainSafe() {
        return applySchedulers();
    }

    /** computation -> main thread. */
    public static <T, R> SchedulerTransformer<T> cputThread() {
        return new SchedulerTransformer<T>(Schedulers.computation());
    }

    public static <T> SchedulerTransformer<T> dbTransformer() {
        return applySchedulers();
    }

    /**
     * The three event factories return the main-thread-only wrapping.
     */
    public static <T> SchedulerTransformer<T> applyBusSchedulers() {
        return mainThread();
    }

    public static <T> SchedulerTransformer<T> applyEventSchedulers() {
        return mainThread();
    }

    public static <T> SchedulerTransformer<T> eventTransformer() {
        return mainThread();
    }
}
