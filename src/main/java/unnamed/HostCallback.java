/*
 * Abstract base for an object that hosts fragments. It owns a FragmentManagerImpl and keeps the
 * host activity, which is also used as the Context, together with a Handler. Subclasses supply the
 * host object, the layout inflater, permission checks and requests, activity and intent-sender
 * launches made for fragments, options-menu invalidation, state dumps, attach notification and
 * window animation data. Because the constructor creates the Handler itself, it must run on a
 * thread that has a Looper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * E is the type that getHost() returns.
 */
public abstract class HostCallback<E> extends FragmentContainer {
    public final FragmentManagerImpl fragmentManager = new FragmentManagerImpl();
    public final Activity activity;
    public final Context context;
    public final Handler handler;
    /**
     * The constructor always sets this to 0.
     */
    public final int windowAnimations;

    public abstract E getHost();

    public abstract LayoutInflater getLayoutInflater();

    public abstract boolean onShouldSaveFragmentState(Fragment fragment);

    public abstract boolean onHasPermission(String permission);

    public abstract void onRequestPermissionsFromFragment(
        Fragment fragment, String[] permissions, int requestCode);

    public abstract void onStartActivityFromFragment(
        Fragment fragment, @SuppressLint("UnknownNullness") Intent intent, int requestCode, Bundle options);

    public abstract void onStartIntentSenderFromFragment(
        Fragment fragment, @SuppressLint("UnknownNullness") IntentSender intent,
        int requestCode, Intent fillInIntent, int flagsMask, int flagsValues,
        int extraFlags, Bundle options)
        throws IntentSender.SendIntentException;

    public abstract void onSupportInvalidateOptionsMenu();

    public abstract void onDumpState(String prefix, FileDescriptor fd,
                                     PrintWriter writer, String[] args);

    public abstract void onAttachFragment(Fragment fragment);

    public abstract boolean hasWindowAnimations();

    public abstract int getWindowAnimations();

    public HostCallback(FragmentActivity activity) {
        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none.
        Handler handler = new Handler();
        this.activity = activity;
        ObjectUtil.checkNotNull(activity, "context == null");
        this.context = activity;
        ObjectUtil.checkNotNull(handler, "handler == null");
        this.handler = handler;
        this.windowAnimations = 0;
    }
}
