/*
 * Collects a feedback text and submits it in the background. The click handler checks the trimmed
 * text is not empty and at most 100 characters, then starts a SubmitTask. The task shows a
 * progress dialog, calls submitSuggest off the UI thread and reports the outcome, counting a null
 * result as failure.
 */
package com.dalnorex.parking.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.CommonFragment;
import com.dalnorex.parking.servercontroler.PersonalContrller;
import com.dalnorex.parking.util.DialogHelper;

public class SuggestFragment extends CommonFragment {

    View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_suggest, container, false);

        initUI();

        return mRootView;
    }

    private void initTitle() {
        mTitleBar.setTitleName("建议反馈");
        mTitleBar.setLeftCon(R.drawable.icon_back_action_n, "\t");
        mTitleBar.setLeftClickListener(getBackListener());
    }

    private void initUI() {
        initTitle();

        final EditText edit = (EditText) mRootView.findViewById(R.id.suggest_input_et);
        View submit = mRootView.findViewById(R.id.suggest_submit_btn);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strSugest = edit.getText().toString();
                // The trimmed form is used only for these checks; the untrimmed text is what gets
                // submitted.
                if (strSugest == null || strSugest.trim().isEmpty()) {
                    Toast.makeText(getContext(), "请输入您的反馈建议！", Toast.LENGTH_SHORT).show();
                } else {
                    // The limit applies to the trimmed length, so 100 characters padded with
                    // spaces pass, while 101 non-blank ones are rejected.
                    if (strSugest.trim().length() > 100) {
                        Toast.makeText(getContext(), "输入字数超过了100，请减少", Toast.LENGTH_SHORT).show();
                    } else {
                        SubmitTask task = new SubmitTask(strSugest);
                        task.execute();
                    }

                }
            }
        });
    }

    /**
     * Each click creates a new task, because an AsyncTask instance can be executed only once.
     */
    private class SubmitTask extends AsyncTask<Void, Integer, String> {

        String comment;

        ProgressDialog mProgressDialog;

        Context mContext;

        public SubmitTask(String strSugest) {
            comment = strSugest;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The application context is captured on the UI thread while the fragment is attached,
            // so the background call and the result toasts use a context that outlives the
            // fragment.
            mContext = getContext().getApplicationContext();
            mProgressDialog = DialogHelper.showProgressDialog(getContext(), this, "提交建议中，请稍后。。。");
        }

        @Override
        protected String doInBackground(Void... params) {
            return PersonalContrller.submitSuggest(mContext, comment);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismisses only if the dialog is still showing, since it may already have been
            // closed.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // 离开界面后也提示结果；失败时留在本页，以便重新提交
            if (result == null) {
                Toast.makeText(mContext, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
            quitCommonAct();
        }
    }
}
