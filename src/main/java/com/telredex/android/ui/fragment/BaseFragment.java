package com.telredex.android.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments built on MyBaseActivity screens. Subclasses pass this fragment as the
 * click listener of their views and call super.onClick first; EventBus is registered by the
 * subclasses that need it.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
