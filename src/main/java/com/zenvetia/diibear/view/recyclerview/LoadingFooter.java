package com.zenvetia.diibear.view.recyclerview;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenvetia.diibear.R;

/**
 * The row under a paged list that says a page is loading, that the list has ended, or that the
 * network failed.
 */
public class LoadingFooter extends AppCompatTextView {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State state = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        setText(state == State.Loading ? getContext().getString(R.string.loading)
                : state == State.TheEnd ? getContext().getString(R.string.load_end)
                : state == State.NetWorkError ? getContext().getString(R.string.open_network) : "");
    }
}
