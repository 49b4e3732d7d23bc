/*
 * Calls a TimerListener on the main thread about every 16 ms, roughly 60 times a second, using an
 * RxJava interval. start and startAfter first stop any running subscription, so one timer never
 * drives two streams. stop must be called to end the ticks, because the interval never completes
 * on its own.
 */
package lib.ys.animation;

import android.support.annotation.NonNull;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

/**
 * 每帧都需要更新信息时计时器 <br/>
 * 该Timer会每16ms回调一次，然后通过Listener通知<br/>
 */
public class FrameTimer {
    private static final int FRAME_INTERVAL_MS = 16;
    private TimerListener listener;
    private DisposableSubscriber<Long> disposable;

    public FrameTimer(@NonNull TimerListener listener) {
        if (listener == null) {
            throw new NullPointerException("OnTimerListener can not be null");
        }
        this.listener = listener;
    }

    public void start() {
        startAfter(0);
    }

    public void startAfter(long startAfterMs) {
        stop();
        // interval emits on a background scheduler, and observeOn moves each tick to the main
        // thread so the listener can touch views.
        Flowable.interval(startAfterMs, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscribe());
    }

    public void stop() {
        dispose();
    }

    private void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    private DisposableSubscriber<Long> subscribe() {
        // The subscriber is stored in the field before it is subscribed, so stop can dispose it
        // even from inside onTick.
        disposable = new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long value) {
                tick(value);
            }

            void tick(Long value) {
                listener.onTick();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        return disposable;
    }
}
