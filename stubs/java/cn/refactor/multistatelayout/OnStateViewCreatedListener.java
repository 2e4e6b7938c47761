// Stand-in for MultiStateLayout's cn.refactor.multistatelayout.OnStateViewCreatedListener.
package cn.refactor.multistatelayout;

import android.view.View;

public interface OnStateViewCreatedListener {

    /** Called once per state, when its view is first inflated. */
    void onViewCreated(View view, int state);
}
