/*
 * Builds the personal-center menu: a header with avatar, nick name and balance, plus entries that
 * open the account, wallet, car, feedback and about screens, check for upgrades, or log out. A
 * single click handler dispatches on view id to an enter method, and most of those push a fragment
 * by class name through enterFrament. The root view is inflated once and reused when the view is
 * recreated. A MessageService listener keeps the avatar and nick name current; it is removed in
 * onDestroyView and added back in onCreateView, so it is registered exactly while a view exists.
 */
package com.dalnorex.parking.personal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnorex.lib.messageservice.MessageService;
import com.dalnorex.lib.messageservice.OnMessageListener;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.CommonFragment;
import com.dalnorex.parking.login.LoginActivity;
import com.dalnorex.parking.model.SoftwareVersion;
import com.dalnorex.parking.servercontroler.PersonalContrller;
import com.dalnorex.parking.servercontroler.ServerManger;
import com.dalnorex.parking.upgrade.UpgradeBean;
import com.dalnorex.parking.upgrade.UpgradeRequest;
import com.dalnorex.parking.usermanager.UserManager;
import com.dalnorex.parking.util.DialogHelper;
import com.dalnorex.parking.util.GsonUtil;
import com.dalnorex.parking.widgets.CircularImage;
import com.dalnorex.parking.widgets.PublicTitleLayout;

public class PersonalFragment extends CommonFragment implements View.OnClickListener{

    /**
     * Kept across onDestroyView, so a returning fragment reuses the same inflated tree and skips
     * initUI.
     */
    View mRootView;

    ImageView mAvatarIv;

    TextView mNickNameTv;
    TextView mMoneyPackTv;

    /**
     * Created once in initUI, then re-registered by onCreateView on later view creations; initUI
     * always runs first, so it is set before the else branch can use it.
     */
    OnMessageListener mOnMessageListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The first creation inflates the layout, installs the title bar found in it via
        // setTitleBar, and runs initUI; later calls only return the cached view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_personal, container, false);
            setTitleBar((PublicTitleLayout) mRootView.findViewById(R.id.titlebar), (ViewGroup) mRootView);
            initUI();
        } else {
            // 视图重建时重新监听，onDestroyView中已移除
            MessageService.instance().addMessageListener(mOnMessageListener);
        }

        return mRootView;
    }

    private void initTitle() {
        mTitleBar.setTitleName("个人中心");
        mTitleBar.setLeftCon(R.drawable.icon_back_action_n, "\t");
        mTitleBar.setLeftClickListener(getBackListener());
    }

    private void initUI() {
        initTitle();
        View headLayout = mRootView.findViewById(R.id.person_head_layout);
        View account = mRootView.findViewById(R.id.entrance_account_save);
        View moneypack = mRootView.findViewById(R.id.entrance_monney_pack);
        View carno = mRootView.findViewById(R.id.entrance_carno);
        View suggest = mRootView.findViewById(R.id.entrance_suggest);
        View upgrade = mRootView.findViewById(R.id.entrance_upgrade);
        View about = mRootView.findViewById(R.id.entrance_about);
        View quit = mRootView.findViewById(R.id.entrance_quit);

        headLayout.setOnClickListener(this);
        account.setOnClickListener(this);
        moneypack.setOnClickListener(this);
        carno.setOnClickListener(this);
        suggest.setOnClickListener(this);
        upgrade.setOnClickListener(this);
        about.setOnClickListener(this);
        quit.setOnClickListener(this);

        mAvatarIv = (CircularImage) mRootView.findViewById(R.id.user_photo);
        updateAvatar();

        mNickNameTv = (TextView) headLayout.findViewById(R.id.nick_name);
        String name = UserManager.instance().getNickName();
        // A null nick name leaves the layout's default text, though the event-3 handler below sets
        // the name without this check.
        if (name != null) {
            mNickNameTv.setText(name);
        }

        mMoneyPackTv = (TextView) headLayout.findViewById(R.id.monney_surplus_tv);
        // The balance is read once here; unlike the avatar and nick name, no event refreshes it.
        mMoneyPackTv.setText(String.valueOf(UserManager.instance().getUser().getAccountBalance()));

        // event 2: avatar changed, event 3: user info edited
        mOnMessageListener = new OnMessageListener() {
            @Override
            public void onMessage(Integer eventType, Bundle arguments) {
                if (eventType == 2) {
                    updateAvatar();
                } else if (eventType == 3) {
                    mNickNameTv.setText(UserManager.instance().getNickName());
                }
            }
        };
        // The listener is enabled only for events 2 and 3, the two that onMessage handles.
        mOnMessageListener.setSupportEvent(2, true);
        mOnMessageListener.setSupportEvent(3, true);
        MessageService.instance().addMessageListener(mOnMessageListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed here and added again in onCreateView, which keeps exactly one registration per
        // live view.
        MessageService.instance().removeMessageListener(mOnMessageListener);
    }

    @Override
    public void onClick(View v) {
        // Each case matches an id wired in initUI; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.person_head_layout:
                enterUserInfo();
                break;
            case R.id.entrance_account_save:
                enterAccountSave();
                break;
            case R.id.entrance_monney_pack:
                enterMoneyPack();
                break;
            case R.id.entrance_carno:
                enterCarno();
                break;
            case R.id.entrance_suggest:
                enterSuggest();
                break;
            case R.id.entrance_upgrade:
                enterUpgrade();
                break;
            case R.id.entrance_about:
                enterAbout();
                break;
            case R.id.entrance_quit:
                enterQuit();
                break;
            default:
                break;
        }
    }

    private void updateAvatar() {
        // decodeFile returns null when the path holds no decodable image, and then the current
        // image is kept.
        Bitmap avatar = BitmapFactory.decodeFile(UserManager.instance().getAvatarPath());
        if (avatar != null) {
            mAvatarIv.setImageBitmap(avatar);
        }

    }

    private void enterUserInfo() {
    }

    private void enterAccountSave() {
        enterFrament(AccountFragment.class.getName());
    }

    private void enterMoneyPack() {
        enterFrament(MoneyPackFragment.class.getName());
    }

    private void enterCarno() {
        enterFrament(CarFragment.class.getName());
    }

    private void enterSuggest() {
        enterFrament(SuggestFragment.class.getName());
    }

    private void enterAbout() {
        enterFrament(AboutFragment.class.getName());
    }

    private void enterQuit() {
        // One listener serves both dialog buttons; which tells them apart, and only the positive
        // button logs out.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    //退出
                    UserManager.instance().setPassWord(null);
                    UserManager.instance().saveConfig(getContext());

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);

                    // Event 1 is broadcast to registered listeners before the hosting activity
                    // finishes.
                    MessageService.instance().notifyMessage(1, null);
                    getActivity().finish();
                }
            }
        };

        Dialog dialog = DialogHelper.createQueryDialog(getContext(), "是否退出当前账号？",
                "取消", "退出", listener);
        dialog.show();
    }

    private void enterUpgrade() {
        // Both callbacks dismiss this dialog, so it closes whether the check succeeds or fails.
        final ProgressDialog pd = DialogHelper.showProgressDialog(getContext(),
                "检查更新中，请稍后。。。", true);
        final ServerManger.AsyncResponseHandler responseHandler = new ServerManger.AsyncResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                pd.dismiss();

                // The response is parsed as JSON into SoftwareVersion, and only its version code
                // is used; the bean's uri is a fixed value, not one taken from the response.
                SoftwareVersion version = GsonUtil.createGson().fromJson(response, SoftwareVersion.class);

                UpgradeBean upgradeBean = new UpgradeBean();
                String url = "http://203.0.113.10:8080/v0.1/version/download/";
                upgradeBean.setUri(url);
                upgradeBean.setVersionCode(String.valueOf(version.getVersion_code()));
                UpgradeRequest upgradeRequest = new UpgradeRequest(getContext());
                // The hint dialog appears only when needUpgrade returns false for the server's
                // version code.
                if (!upgradeRequest.needUpgrade(upgradeBean)) {
                    //提示没有新的版本
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };

                    Dialog dialog = DialogHelper.createHintDialog(getContext(), "恭喜您，软件已经是最新版本", listener);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorResponse, Throwable e) {
                pd.dismiss();
            }
        };

        PersonalContrller.checkUpgrade(getContext(), responseHandler);
    }

}
