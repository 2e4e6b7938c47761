/*
 * Shows the model layout with its multi-state view in the loading state as soon as the view
 * exists. The retry listener sets loading again and calls getData. Clicks are passed to
 * BaseFragment's handler.
 */
package com.telredex.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telredex.android.R;
import com.telredex.android.ui.view.MultiStateView;

public class A_ModelFragment extends BaseFragment {

    Context mContext;
    View rootView;



    MultiStateView multiplestatusView;

    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once in onCreate, so mContext is the host activity the fragment was attached to
        // when it was created.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,

                             @Nullable Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_model, container, false);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView reads rootView, which onCreateView has already set because the framework calls
        // it before onViewCreated.
        initView();
    }

    private void initView() {
        multiplestatusView = rootView.findViewById(R.id.multiplestatusView);
        // The view is put into loading before any request is made, so loading is the first state
        // the user sees.
        multiplestatusView.setViewState(MultiStateView.ViewState.LOADING);
        multiplestatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiplestatusView.setViewState(MultiStateView.ViewState.LOADING);
                getData();
            }
        });



    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // There are no cases, so a click gets only the handling done by BaseFragment's onClick.
        switch (v.getId()){

        }
    }

    private void bindUI() {



    }


    private void getData() {

    }


}
