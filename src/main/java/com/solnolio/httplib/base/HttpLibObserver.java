/*
 * An RxJava observer for responses wrapped in HttpLibResultModel, which unwraps each result and
 * routes it to subclass callbacks. onSubscribe stores the upstream Disposable once in an atomic
 * reference, and dispose and isDisposed act on that same reference, so callers can cancel a
 * request through the observer itself. onNext drops results when the bound Activity is finishing
 * or destroyed or the bound Dialog is not showing, and otherwise dispatches on the result code.
 * onError and onComplete both end in onOver, the subclass's end-of-request hook.
 */
package com.solnolio.httplib.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 通用Observer
 */
public abstract class HttpLibObserver<T> implements Observer<HttpLibResultModel<T>>, Disposable {

    /**
     * At most one of activity and dialog is set, chosen by the type of the constructor argument;
     * it decides which lifecycle check onNext applies.
     */
    private Activity activity;
    private Dialog dialog;

    /**
     * Holds the upstream Disposable; after dispose it holds the DisposableHelper.DISPOSED
     * sentinel.
     */
    final AtomicReference<Disposable> subscription = new AtomicReference<>();

    /**
     * Leaves both activity and dialog null, so onNext never skips a result for lifecycle reasons.
     */
    protected HttpLibObserver() {
    }

    /**
     * An argument that is neither an Activity nor a Dialog, including null, leaves both fields
     * null and behaves like the no-argument constructor.
     */
    public HttpLibObserver(Object o) {
        if (o instanceof Activity)
            activity = (Activity) o;
        else if (o instanceof Dialog)
            dialog = (Dialog) o;
    }


    /**
     * 是否吐司错误信息
     */
    public static boolean isToastErr = true;

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        // setOnce rejects a second Disposable and disposes it, so onStart runs at most once per
        // observer.
        if (EndConsumerHelper.setOnce(this.subscription, d, getClass())) {
            onStart();
        }
    }

    protected void onStart() {
    }

    @Override
    public final boolean isDisposed() {
        // False before subscription, while the reference is still null, and true only after
        // dispose.
        return subscription.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void dispose() {
        // Called before onSubscribe, this stores DISPOSED first, so the later setOnce disposes the
        // incoming upstream and onStart does not run.
        DisposableHelper.dispose(subscription);
    }

    /**
     * Activity.isDestroyed needs API 17, the level this annotation names.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onNext(HttpLibResultModel<T> t) {
        // A destroyed or finishing Activity, or a Dialog no longer showing, means nothing is left
        // to update, so the result is dropped without any callback.
        if (activity != null) {
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        } else if (dialog != null) {
            if (!dialog.isShowing())
                return;
        }
        // Code 501 triggers no callback at all, neither onResult nor onError.
        if (t.getCode() == 501) {
            // 501 is ignored
        } else if (t.getCode() != 200) {
            // When isToastErr is false, a non-200 code other than 501 is dropped silently; when
            // true, it goes through onError, which logs and calls onOver.
            if (isToastErr)
                onError(new Throwable(""));
        } else {
            // A 200 response with null data goes to the no-argument onResult, so subclasses need
            // not null-check data in onResult(T).
            if (t.getData() == null) {
                onResult();
            } else {
                onResult(t.getData());
            }
        }
    }

    protected abstract void onResult(T data);

    protected abstract void onResult();

    @Override
    public void onError(Throwable e) {
        // String.valueOf turns a null message into the text "null" rather than failing.
        Log.e("OkHttp---:", String.valueOf(e.getMessage()));
        onOver();
    }

    /**
     * Runs at the end of a request, from both onError and onComplete.
     */
    protected abstract void onOver();

    @Override
    public void onComplete() {
        onOver();
    }
}
