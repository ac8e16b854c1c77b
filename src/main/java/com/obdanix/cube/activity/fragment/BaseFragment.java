/*
 * Creates one loading dialog per fragment that can't be cancelled by touch or back; subclasses
 * show and dismiss it around page loads.
 */
package com.obdanix.cube.activity.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public ProgressDialog mLoadingPDialog;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity, which onCreate has.
        mLoadingPDialog = new ProgressDialog(getActivity());
        mLoadingPDialog.setCanceledOnTouchOutside(false);
        mLoadingPDialog.setCancelable(false);
        mLoadingPDialog.setMessage("正在加载...");
    }
}
