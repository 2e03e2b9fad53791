/*
 * Compares the server's version with the installed one and, if the server's is newer, asks the
 * user whether to update. On agreement it downloads the package on a background thread into the
 * app's download folder and starts the install. The dialog, the download and the install all use
 * the Context given to the constructor.
 */
package com.dalnorex.parking.upgrade;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalnorex.parking.base.BaseApplication;
import com.dalnorex.parking.util.DeviceUtil;
import com.dalnorex.parking.util.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：有新版本时询问用户，同意后下载安装包到下载目录并安装
 */
public class UpgradeRequest {
    private Context mContext;

    public UpgradeRequest(Context context) {
        mContext = context;
    }

    /**
     * @return 服务器版本高于当前版本时返回true，并弹出更新询问框
     */
    public boolean needUpgrade(final UpgradeBean bean) {
        // Integer comparison: server "5" against installed 4 goes on to the dialog, while "4"
        // returns false. A non-numeric code makes parseInt throw NumberFormatException.
        if (Integer.parseInt(bean.getVersionCode()) <= DeviceUtil.getVersionCode(mContext)) {
            return false;
        }

        // Both dialog buttons share this listener, and only the positive one starts a download.
        // Either button dismisses the dialog first.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    new DownloadTask(bean).execute();
                }
            }
        };
        DialogHelper.createQueryDialog(mContext, "发现新版本，是否更新？", "取消", "更新", listener).show();
        // Returns true as soon as the dialog is shown, before the user has chosen.
        return true;
    }

    private class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
        private ProgressDialog mProgressDialog;
        private UpgradeBean mBean;
        private File mApkFile;

        DownloadTask(UpgradeBean bean) {
            mBean = bean;
            // The file name depends on the version, for example "12" gives parking_12.apk.
            // Downloading the same version again overwrites that file, because FileOutputStream
            // truncates it.
            mApkFile = new File(BaseApplication.instance().getDownloadFolder(),
                    "parking_" + bean.getVersionCode() + ".apk");
        }

        @Override
        protected void onPreExecute() {
            // This dialog can be cancelled, and cancelling it calls cancel(true) on this task.
            // AsyncTask then calls onCancelled instead of onPostExecute, so no install starts.
            mProgressDialog = DialogHelper.showProgressDialog(mContext, this, "下载中，请稍后。。。");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(mBean.getUri()).openConnection();
                // try-with-resources closes both streams even when reading or writing fails; the
                // connection is released in finally afterwards.
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(mApkFile)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    conn.disconnect();
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Dismisses only a dialog still on screen before acting on the result.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (success) {
                DeviceUtil.installApk(mContext, mApkFile.getAbsolutePath());
            } else {
                Toast.makeText(mContext, "下载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
