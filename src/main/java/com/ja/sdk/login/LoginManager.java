/*
 * Routes every login request and its outcome through shared static state. dispatchLogin reads the
 * last stored account and, by its status, shows a login page, auto-logs in with the saved token,
 * or opens history login. Successful flows end in loginOrVerify, which sends users whose
 * idCardStatus is 0 to real-name verification and otherwise runs handleLoginSuccess: reporting, a
 * toast, the stored LoginCallback, and post-login cleanup. The loginCallback saved by the latest
 * dispatch is reused by logout and the failure paths. firstLaunch permits auto-login on the first
 * dispatch that finds an account, and initLatch holds back logins queued by loginAfterInit.
 */
package com.ja.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ja.library.callback.api.LoginCallback;
import com.ja.library.data.api.JaUser;
import com.ja.library.data.api.PhoneBindAccountList;
import com.ja.library.ui.AccountLoginActivity;
import com.ja.library.ui.BindAccountLoginActivity;
import com.ja.library.ui.HistoryLoginActivity;
import com.ja.library.ui.PhoneLoginActivity;
import com.ja.library.ui.RealNameActivity;
import com.ja.sdk.vdaoyb.api.LoginFlow;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.vdaoyb.channel.ReportDispatcher;
import com.ja.sdk.core.db.AccountDao;
import com.ja.sdk.vdaoyb.onekeylogin.YiDunLogin;
import com.ja.sdk.risk.RiskManager;
import com.ja.sdk.core.session.SessionHooks;
import com.ja.sdk.vdaoyb.util.AppManager;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.core.util.ScreenshotUtils;
import com.ja.sdk.vdaoyb.util.ThreadUtil;
import com.ja.sdk.vdaoyb.util.ToastUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 登录管理器
 */
public class LoginManager {

    /**
     * Replaced by each dispatchLogin and null-checked before every use, so success, failure and
     * logout events go to whichever caller dispatched most recently.
     */
    public static LoginCallback loginCallback;

    /**
     * 是否为首次登录分发（首次时尝试自动登录）
     */
    public static boolean firstLaunch = true;
    /**
     * 仅使用手机号登录
     */
    public static boolean phoneLoginOnly = false;

    public static ResultCallback pendingCallback;

    /**
     * With a count of 2, a LatchedLoginTask waits until countDown has been called twice.
     */
    public static CountDownLatch initLatch = new CountDownLatch(2);

    /**
     * 登录入口
     *
     * @param activity 活动
     */
    public static void login(Activity activity, LoginCallback loginCallback) {
        dispatchLogin(activity, loginCallback);
    }

    /**
     * 登录分发，账号登录、手机号登录、一键登录
     *
     * @param activity
     * @param loginCallback
     */
    public static void dispatchLogin(Activity activity, LoginCallback loginCallback) {
        // Saved before any branch because the asynchronous login screens and flows report back
        // through this field, not through a parameter.
        LoginManager.loginCallback = loginCallback;
        // A null bundle means no account has been stored, so the normal login page opens.
        Bundle bundle = new AccountDao(activity).getLastAccount();
        if (bundle == null) {
            // 本地没有登录过的账号，去登录页
            startLoginPage(activity);
            return;
        }

        // 本地存有的登录过账号
        int status = bundle.getInt("dbKeyAccountStatus", 0);
        switch (status) {
            case 1:
                //登录过期提示用户
                ToastUtils.show(activity, "账号登录已经过期，请重新登录");
                // Reopens the page that matches the stored user type, prefilled with the stored
                // account.
                openLoginByType(activity, bundle);
                break;
            case 2:
                // Only the first dispatch that finds a stored account auto-logs in; a later one,
                // for example after a logout, opens the history page instead.
                if(firstLaunch) {
                    //自动登录
                    loginWithSavedAccount(activity, bundle);
                } else {
                    //去登录
                    activity.startActivity(new Intent(activity, HistoryLoginActivity.class));
                }

                break;
            case 0:
            default:
                // 去登录页
                startLoginPage(activity);
                break;
        }
        // The null-bundle return above skips this line, so firstLaunch stays true until a dispatch
        // actually finds a stored account.
        firstLaunch = false;
    }
    /**
     * 初始化后显示登录界面
     * @param activity
     */
    public static void loginAfterInit(Activity activity, LoginCallback loginCallback) {
        // When a session already exists nothing is queued and the given callback is not stored.
        if(UserSession.isLoggedIn()) {
            return;
        }

        // The task blocks on initLatch, so it is handed to ThreadUtil rather than run on the
        // calling thread.
        ThreadUtil.execute(new LatchedLoginTask(activity, loginCallback));
    }

    /**
     * 刷新登录会话，未实名则先去实名认证，否则处理登录成功
     *
     * @param context
     */
    public static void loginOrVerify(Context context) {
        // The session is refreshed first so the login and ID-card checks see the newest account
        // data.
        UserSession.refresh(context);
        // Without a logged-in session this goes to handleLoginSuccess, which skips its reporting
        // block but still runs its cleanup steps.
        if (UserSession.isLoggedIn() && UserSession.getAccountInfo().idCardStatus == 0) {
            startRealNameVerify(context);
        } else {
            handleLoginSuccess(context);
        }
    }

    /**
     * 注销
     *
     * @param context
     */
    public static void logout(Context context) {
        // State is cleared before onLogout, so the callback sees a session that is already
        // cleared.
        clearLoginState(context);
        if (loginCallback != null) {
            loginCallback.onLogout();
        }
    }

    /**
     * 清除登录状态并打开历史账号登录页
     */
    public static void showHistoryLogin(Context context) {
        clearLoginState(context);
        context.startActivity(new Intent(context, HistoryLoginActivity.class));
    }

    /**
     * 开启实名认证
     *
     * @param context
     */
    public static void startRealNameVerify(Context context) {
        context.startActivity(new Intent(context, RealNameActivity.class));
    }

    /**
     * 根据登录缓存信息打开对应的登录界面
     *
     * @param context
     * @param bundle
     */
    public static void openLoginByType(Context context, Bundle bundle) {
        // Missing fields give an empty account and user type 0, and type 0 takes the account-login
        // branch.
        String account = bundle.getString("dbKeyAccountAccount", "");
        int userType = bundle.getInt("dbKeyAccountUserType", 0);
        Intent intent = new Intent();
        Bundle extra = new Bundle();
        // Example: a stored type 1 with account "138..." opens PhoneLoginActivity with
        // phoneLogin_phone prefilled.
        if (userType == 1) {
            //手机号登录
            intent.setClass(context, PhoneLoginActivity.class);
            extra.putString("phoneLogin_phone", account);
        } else {
            // 账号登录
            if (phoneLoginOnly) {
                // With phoneLoginOnly set, a stored account user still gets the phone page, and
                // the account is not prefilled.
                intent.setClass(context, PhoneLoginActivity.class);
            } else {
                // In this branch two activities start: the phone page first and the account page
                // on top of it, which receives the prefilled account.
                context.startActivity(new Intent(context, PhoneLoginActivity.class));
                intent.setClass(context, AccountLoginActivity.class);
                extra.putString("accountLogin_account", account);
            }
        }
        // With phoneLoginOnly set, the extras bundle stays empty.
        intent.putExtras(extra);
        context.startActivity(intent);
    }

    public static void handleLoginSuccess(Context context) {
        // Reporting, the toast, the callback and the VIP check happen only with a session; the
        // screenshot notice, role clearing and activity cleanup below always run.
        if (UserSession.isLoggedIn()) {
            String userType;
            if(UserSession.isPhoneUser()) {
                userType = "mobile";
            } else {
                userType = "password";
            }
            // Register type 1 is reported through reportAccountRegister and any other value
            // through reportRegister, each labelled "mobile" or "password".
            if(1 == UserSession.getRegisterType()) {
                ReportDispatcher.reportAccountRegister(context, userType);
            } else {
                ReportDispatcher.reportRegister(context, userType);
            }
            RiskManager.getInstance().fetchAesAccount(context);

            ToastUtils.show(GameSdk.getInstance().activity, UserSession.getLoginMessage());
            //返回登录信息
            if (loginCallback != null) {
                loginCallback.onLoginSuccess(UserSession.getUser());
            }

            // Runs after onLoginSuccess, so the game is told about the login before any invite
            // dialog is scheduled.
            checkVipInvite(context);
        }

        if (ScreenshotUtils.screenshotSaved) {
            ToastUtils.show(context, "账密已截图保存到相册");
            // The flag is reset so the screenshot notice appears once per saved screenshot.
            ScreenshotUtils.screenshotSaved = false;
        }

        //清除之前的游戏角色信息
        RoleManager.clearRoleInfo();

        // Without a game activity there is none to keep, and every tracked screen is finished.
        AppManager.getInstance().finishActivitiesExcept(GameSdk.getInstance().activity == null ? null
                : GameSdk.getInstance().activity.getClass());

        // Session hooks and order repair need the game activity, so both are skipped when none is
        // set.
        if (GameSdk.getInstance().activity != null) {
            SessionHooks.onLogin(GameSdk.getInstance().activity);
            //补录之前的充值记录
            PayManager.repairPendingOrders(GameSdk.getInstance().activity);
        }
    }

    /**
     * 自动登录
     *
     * @param activity
     * @param bundle
     */
    public static void loginWithSavedAccount(final Activity activity, Bundle bundle) {
        // Missing fields become empty strings or type 0 and are passed to autoLoginWithToken as
        // they are.
        String uuid = bundle.getString("dbKeyAccountUid", "");
        String token = bundle.getString("dbKeyAccountToken", "");
        String account = bundle.getString("dbKeyAccountAccount", "");
        int type = bundle.getInt("dbKeyAccountUserType", 0);
        String wechatOpenId = bundle.getString("dbKeyAccountWechatOpenId", "");
        LoginFlow.autoLoginWithToken(activity, uuid, token, account, type, wechatOpenId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Guest sessions get SessionHooks.onLogin on this activity as well as the call
                // handleLoginSuccess makes when a game activity is set.
                if (UserSession.isGuest()) {
                    SessionHooks.onLogin(activity);
                }
                loginOrVerify(activity);
            }

            // The stored loginCallback is not told about this failure; the user simply lands on
            // the history page.
            @Override
            public void onFail(String code, String msg) {
                // 登录失败，去历史账号登录页
                activity.startActivity(new Intent(activity, HistoryLoginActivity.class));
            }
        });
    }

    public static void startLoginPage(Activity activity) {
        // One-key login is used when YiDunLogin reports it as available; otherwise the phone login
        // page opens.
        if (YiDunLogin.isLoginAvailable()) {
            YiDunLogin.login(activity);
        } else {
            activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
        }
    }

    /**
     * The context is cast to Activity for SessionHooks.onLogout, so a non-Activity context throws
     * ClassCastException; logout and showHistoryLogin pass theirs through unchanged.
     */
    public static void clearLoginState(Context context) {
        RiskManager.getInstance().yidunAccount = "";
        RiskManager.getInstance().init();
        RiskManager.getInstance().reportVerify(context, true, "", "", "");
        YiDunLogin.prefetchNumber();
        SessionHooks.onLogout((Activity) context);
        // The session is cleared last, after the risk reset, the number prefetch and the logout
        // hook.
        UserSession.clear();
    }

    public static void handleLoginFailure(Context context, String code, String msg) {
        // Clears the session before toasting msg and passing code and msg to the callback, which
        // receives them unchanged.
        UserSession.clear();
        ToastUtils.show(context, msg);
        if (loginCallback != null) {
            loginCallback.onLoginFail(code, msg);
        }
    }

    public static void loginWithPhoneBind(final Context context, Object data, boolean isFromOneKeyLogin) {
        // Any other type of data, null included, ends as failure -10001.
        if (data instanceof PhoneBindAccountList) {
            PhoneBindAccountList list = (PhoneBindAccountList) data;
            List<PhoneBindAccountList.Account> accountList = list.accountList;
            // Two or more bound accounts open the selection page with the whole list and the
            // one-key flag.
            if (accountList != null && accountList.size() > 1) {
                // 多个账号，去绑定选择页
                Logger.debugLog("多个账号去BindAccountLoginActivity");
                Intent intent = new Intent(context, BindAccountLoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bindAccount_accountList", list);
                bundle.putBoolean("bindAccount_isFromOneKeyLogin", isFromOneKeyLogin);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                // With one entry its account and type are used; with a null or empty list the
                // defaults of type 1 and an empty account go to bindAccountLogin for the phone.
                int type = 1;
                String account = "";
                if (accountList != null && accountList.size() == 1) {
                    // 只有一个账号，直接登录
                    account = list.accountList.get(0).account;
                    type = list.accountList.get(0).type;
                    Logger.debugLog("直接去登录 = " + account);
                } else {
                    // 没有账号，去直接注册账号
                    Logger.debugLog("去直接注册账号");
                }
                //绑定账号登录
                LoginFlow.bindAccountLogin(context, list.phone, account, type, isFromOneKeyLogin, new ResultCallback() {
                    // Success joins the usual path through loginOrVerify, and failure goes through
                    // handleLoginFailure.
                    @Override
                    public void onSuccess(Object object) {
                        loginOrVerify(context);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        handleLoginFailure(context, code, msg);
                    }
                });
            }
        } else {
            handleLoginFailure(context, "-10001", "手机一键登录失败");
        }
    }

    public static void checkVipInvite(Context context) {
        // In the shown code this is called only from handleLoginSuccess's logged-in branch, where
        // UserSession.getUser is expected to be non-null.
        final JaUser user = UserSession.getUser();
        TimestampStore timestampStore = TimestampStore.getInstance(context);
        // The server is asked only when neither the one-week opt-out nor a same-day display is on
        // record; the callback gets the user captured here.
        if (timestampStore.shouldShowVipInvite(user.uid)) {
            LoginFlow.showGmVipFlag(context, user.uid, user.token, new VipInviteCallback(user, context));
        }
    }
}
