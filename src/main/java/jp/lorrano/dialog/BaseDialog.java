/*
 * Gives its subclasses a typed caller reference that survives fragment recreation. setCallback
 * only records in the arguments whether the caller is an Activity or a Fragment, and it registers
 * a Fragment as the target fragment. onAttach later reads that marker and assigns caller from the
 * attaching context or the target fragment, so caller is set only once attach has run.
 */
package jp.lorrano.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public abstract class BaseDialog<LISTENER> extends DialogFragment {

    public static final Integer LISTENER_ACTIVITY = 1;
    public static final Integer LISTENER_FRAGMENT = 2;

    protected LISTENER caller = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without the marker, caller stays null; the subclasses shown check for null before
        // calling back.
        if (getArguments() == null || !getArguments().containsKey("listenerType")) {
            return;
        }

        Integer listenerType = getArguments().getInt("listenerType");

        if (listenerType.equals(LISTENER_ACTIVITY)) {
            caller = (LISTENER) context;
        } else if (listenerType.equals(LISTENER_FRAGMENT)) {
            caller = (LISTENER) getTargetFragment();
        }
    }

    /**
     * 呼び出し元のActivityあるいはFragmentをCallbackListenerとして登録する
     */
    public void setCallback(LISTENER caller) {
        Integer listenerType;

        if (caller instanceof Activity) {
            listenerType = LISTENER_ACTIVITY;
        } else if (caller instanceof Fragment) {
            listenerType = LISTENER_FRAGMENT;
            setTargetFragment((Fragment) caller, 0);
        } else {
            // A null caller also lands here and fails on getClass() with a NullPointerException.
            throw new IllegalArgumentException(caller.getClass() + " must be either an Activity or a Fragment");
        }

        Bundle bundle = getArguments();

        // Arguments must already be set, so setCallback has to follow the factory method;
        // otherwise the listener type is dropped without any error.
        if (bundle != null) {
            bundle.putInt("listenerType", listenerType);
            setArguments(bundle);
        }
    }

}
