/*
 * Wraps the account endpoints used during login. Each method appends its arguments as "&key=value"
 * pairs, signs them with RequestUtils.buildSignedRequest and enqueues a DecryptCallback that
 * parses the decrypted JSON with Gson. Calls that return a user write it into UserSession before
 * reporting success, while smsLogin and oneKeyLogin only hand back the phone's bound-account list.
 * bindAccountLogin with login type 1 chains into fetchMiniGameInfo, which may open
 * WechatRoleLoginActivity or store a WeChat openId. Only decrypt success and decrypt failure are
 * forwarded; none of these callbacks overrides onError.
 */
package com.ja.sdk.vdaoyb.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.library.data.api.MiniGameInfoResp;
import com.ja.library.data.api.PhoneBindAccountList;
import com.ja.library.data.api.UserInfoResp;
import com.ja.library.ui.WechatRoleLoginActivity;
import com.ja.sdk.login.LoginManager;
import com.ja.sdk.login.UserSession;
import com.ja.sdk.core.callback.DecryptCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.request.HttpRequest;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.RequestUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录流程相关API
 * 提供自动登录、绑定账号登录、一键登录、小游戏信息查询等功能
 */
public class LoginFlow {

    /**
     * 自动登录
     * 使用uid和token进行自动登录
     *
     * @param context               上下文
     * @param uid                   用户ID
     * @param token                 认证令牌
     * @param account               账号名称
     * @param loginType             登录类型
     * @param wechatOpenId          登录后保存的openId
     * @param callback              结果回调
     */
    public static void autoLoginWithToken(Context context, String uid, String token, String account, int loginType, String wechatOpenId, ResultCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("&uid=").append(uid);
        builder.append("&token=").append(token);

        // Only uid and token are sent. account, loginType and wechatOpenId are stored locally after
        // success.
        HttpRequest httpRequest = HttpClient.request("https://api.example/account/autoLogin").params(RequestUtils.buildSignedRequest(builder));
        httpRequest.enqueue(new DecryptCallback(context) {
            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                Gson gson = new Gson();
                UserInfoResp userInfoResp = gson.fromJson(decryptJson, UserInfoResp.class);
                // The session is fully updated before onSuccess, so callbacks reading UserSession
                // see the new user. wechatOpenId is stored as the openId unchanged.
                UserSession.setUserInfo(userInfoResp);
                UserSession.setAccount(account, loginType);
                UserSession.setOpenId(wechatOpenId);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String status, String msg) {
                if (callback != null) {
                    callback.onFail(status, msg);
                }
            }
        });
    }

    /**
     * 绑定账号登录
     * 使用绑定的手机号和账号进行登录
     *
     * @param context    上下文
     * @param mobile     手机号
     * @param account    账号
     * @param loginType  登录类型
     * @param isFromOneKeyLogin 是否来自一键登录
     * @param callback   结果回调
     */
    public static void bindAccountLogin(Context context, String mobile, String account, int loginType, boolean isFromOneKeyLogin, ResultCallback callback) {
        // mobile and account are appended as given. loginType and isFromOneKeyLogin are not sent;
        // they only steer what happens after the response.
        StringBuilder builder = new StringBuilder();
        builder.append("&mobile=").append(mobile);
        builder.append("&account=").append(account);

        HttpRequest httpRequest = HttpClient.request("https://api.example/account/bindAccountLogin").params(RequestUtils.buildSignedRequest(builder));
        httpRequest.enqueue(new DecryptCallback(context) {
            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                Gson gson = new Gson();
                UserInfoResp userInfoResp = gson.fromJson(decryptJson, UserInfoResp.class);
                // The session is written before the mini-game lookup, so the fetchMiniGameInfo
                // call below reads the new uid, token and mobile from UserSession.
                UserSession.setUserInfo(userInfoResp);
                UserSession.setAccount(account, loginType);

                // Only login type 1 runs the mini-game lookup; any other type reports success
                // right after the session update. The outer callback is also kept in
                // LoginManager.pendingCallback. In the branch where fetchMiniGameInfo starts
                // WechatRoleLoginActivity, neither callback is invoked by this code.
                if (1 == loginType) {
                    LoginManager.pendingCallback = callback;
                    //登录成功后获取小游戏信息
                    fetchMiniGameInfo(context, UserSession.getUid(), UserSession.getToken(), UserSession.getMobile(), isFromOneKeyLogin, new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onFail(String status, String msg) {
                            if (callback != null) {
                                callback.onFail(status, msg);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String status, String msg) {
                if (callback != null) {
                    // A failed bindAccountLogin leaves UserSession unchanged, because the session
                    // is written only in the success handler.
                    callback.onFail(status, msg);
                }
            }
        });
    }

    /**
     * 获取微信小游戏信息
     * 获取关联的微信小游戏角色信息
     *
     * @param context    上下文
     * @param uid        用户ID
     * @param token      认证令牌
     * @param mobile     手机号
     * @param isFromOneKeyLogin 是否来自一键登录
     * @param callback   结果回调
     */
    public static void fetchMiniGameInfo(Context context, String uid, String token, String mobile, boolean isFromOneKeyLogin, ResultCallback callback) {
        // When LoginManager.phoneLoginOnly is false the lookup is skipped entirely and success is
        // reported at once, with no request sent.
        if (!LoginManager.phoneLoginOnly) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("&uid=").append(uid);
        builder.append("&token=").append(token);
        builder.append("&mobile=").append(mobile);

        HttpRequest httpRequest = HttpClient.request("https://api.example/minigamesdk/getMiniGameInfo").params(RequestUtils.buildSignedRequest(builder));
        httpRequest.enqueue(new DecryptCallback(context) {
            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                Logger.debugLog("GET_MINI_GAME_INFO = "+decryptJson);

                Gson gson = new Gson();
                MiniGameInfoResp miniGameInfoResp = gson.fromJson(decryptJson, MiniGameInfoResp.class);
                try {
                    // An openId that is empty or the literal string "null" means no linked mini
                    // game. It is reported as plain success without touching the session.
                    if (!TextUtils.isEmpty(miniGameInfoResp.openId) && !TextUtils.equals("null", miniGameInfoResp.openId)) {
                        // If both the mini-program and the game side have a role name, the choice
                        // goes to WechatRoleLoginActivity, with the whole response and the one-key
                        // flag in the extras; the openId is not stored and the callback is not
                        // called. Otherwise the openId is stored and success is reported, whether
                        // or not either side has a role.
                        if (!TextUtils.isEmpty(miniGameInfoResp.miniPlayerInfo.rName) && !TextUtils.isEmpty(miniGameInfoResp.playerInfo.rName)) {
                            //小程序和游戏内都有角色信息
                            Intent intent = new Intent(context, WechatRoleLoginActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("wechatRoleLogin_role", miniGameInfoResp);
                            bundle.putBoolean("wechatRoleLogin_isFromOneKeyLogin", isFromOneKeyLogin);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else if (!TextUtils.isEmpty(miniGameInfoResp.miniPlayerInfo.rName)) {
                            //小程序里有角色信息，但游戏里没有
                            UserSession.setOpenId(miniGameInfoResp.openId);
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        } else {
                            //小程序里没有角色信息（游戏内有或没有）
                            UserSession.setOpenId(miniGameInfoResp.openId);
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                    } else if (callback != null) {
                        //没有关联的小游戏
                        callback.onSuccess(null);
                    }
                } catch (Exception e) {
                    // A null miniPlayerInfo or playerInfo throws inside the try. The exception is
                    // printed and the flow still reports success, so a malformed response ends as
                    // success rather than failure.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String msg) {
                // The server's code and message pass through. On bindAccountLogin's type-1 path
                // they reach the outer callback through its wrapper.
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    /**
     * 一键登录
     *
     * @param context        上下文
     * @param ydToken        一键登录token
     * @param ydAuthCode     一键登录授权码
     * @param platformName   平台名称
     * @param callback       结果回调
     */
    public static void oneKeyLogin(Context context, String ydToken, String ydAuthCode, String platformName, ResultCallback callback) {
        StringBuilder builder = new StringBuilder();
        // ydToken, ydAuthCode and platformName are appended as given.
        builder.append("&yd_token=").append(ydToken);
        builder.append("&yd_authcode=").append(ydAuthCode);
        builder.append("&plat=").append(platformName);

        HttpRequest httpRequest = HttpClient.request("https://api.example/account/onekeyLogin").params(RequestUtils.buildSignedRequest(builder));
        httpRequest.enqueue(new DecryptCallback(context) {
            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                Gson gson = new Gson();
                // The decrypted JSON is returned as a PhoneBindAccountList, and UserSession is not
                // changed.
                PhoneBindAccountList phoneBindAccount = gson.fromJson(decryptJson, PhoneBindAccountList.class);
                if (callback != null) {
                    callback.onSuccess(phoneBindAccount);
                }
            }
        });
    }

    /**
     * 查询GM VIP标志
     * 回调结果为is_tan的值，解析失败时为0
     *
     * @param context  上下文
     * @param uid      用户ID
     * @param token    认证令牌
     * @param callback 结果回调
     */
    public static void showGmVipFlag(Context context, String uid, String token, ResultCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("&uid=").append(uid);
        builder.append("&token=").append(token);

        HttpRequest httpRequest = HttpClient.request("https://api.example/gmvip/showFlag").params(RequestUtils.buildSignedRequest(builder));
        httpRequest.enqueue(new DecryptCallback(context) {
            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                // is_tan starts at 0. optInt also gives 0 when the key is missing or not numeric,
                // and a JSON parse error is printed and leaves 0. So on decrypt success a non-null
                // callback always receives an Integer, e.g. 0 for a body of "{}".
                int is_tan = 0;
                try {
                    is_tan = new JSONObject(decryptJson).optInt("is_tan");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onSuccess(is_tan);
                }
            }
        });
    }

    /**
     * 发送短信验证码
     *
     * @param context  上下文
     * @param mobile   手机号
     * @param callback 结果回调
     */
    public static void sendSmsCode(Context context, String mobile, ResultCallback callback) {
        StringBuilder builder = new StringBuilder();
        // Each call sends a new request with the mobile appended as given.
        builder.append("&mobile=").append(mobile);

        HttpRequest httpRequest = HttpClient.request("https://api.example/account/sendSms").params(RequestUtils.buildSignedRequest(builder));
        httpRequest.enqueue(new DecryptCallback(context) {
            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                // Success carries no data, and the decrypted JSON is not read.
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    /**
     * 短信验证码登录
     * 回调结果为该手机号绑定的账号列表（PhoneBindAccountList）
     *
     * @param context  上下文
     * @param mobile   手机号
     * @param code     短信验证码
     * @param callback 结果回调
     */
    public static void smsLogin(Context context, String mobile, String code, ResultCallback callback) {
        StringBuilder builder = new StringBuilder();
        // On success the verified phone's bound-account list is returned and UserSession is left
        // untouched.
        builder.append("&mobile=").append(mobile);
        builder.append("&code=").append(code);

        HttpRequest httpRequest = HttpClient.request("https://api.example/account/smsLogin").params(RequestUtils.buildSignedRequest(builder));
        httpRequest.enqueue(new DecryptCallback(context) {
            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                Gson gson = new Gson();
                PhoneBindAccountList phoneBindAccount = gson.fromJson(decryptJson, PhoneBindAccountList.class);
                if (callback != null) {
                    callback.onSuccess(phoneBindAccount);
                }
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    /**
     * 账号密码登录
     *
     * @param context  上下文
     * @param account  账号
     * @param password 密码
     * @param callback 结果回调
     */
    public static void passwordLogin(Context context, String account, String password, ResultCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("&account=").append(account);
        // Only the password is Uri-encoded, so '&' or '=' in it cannot split the query string; for
        // example "a&b" is sent as "a%26b". The account is appended as given.
        builder.append("&password=").append(Uri.encode(password));

        HttpRequest httpRequest = HttpClient.request("https://api.example/account/login").params(RequestUtils.buildSignedRequest(builder));
        httpRequest.enqueue(new DecryptCallback(context) {
            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                Gson gson = new Gson();
                UserInfoResp userInfoResp = gson.fromJson(decryptJson, UserInfoResp.class);
                // User type 2 is an account/password user.
                UserSession.setUserInfo(userInfoResp);
                UserSession.setAccount(account, 2);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    /**
     * 实名认证
     * 成功后更新当前会话的实名状态
     *
     * @param context  上下文
     * @param uid      用户ID
     * @param token    认证令牌
     * @param realName 真实姓名
     * @param idCard   身份证号
     * @param callback 结果回调
     */
    public static void realNameVerify(Context context, String uid, String token, String realName, String idCard, ResultCallback callback) {
        // uid and token come from the caller, but the success handler updates whatever account
        // UserSession currently holds.
        StringBuilder builder = new StringBuilder();
        builder.append("&uid=").append(uid);
        builder.append("&token=").append(token);
        builder.append("&realname=").append(realName);
        builder.append("&idcard=").append(idCard);

        HttpRequest httpRequest = HttpClient.request("https://api.example/account/realName").params(RequestUtils.buildSignedRequest(builder));
        httpRequest.enqueue(new DecryptCallback(context) {
            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                Gson gson = new Gson();
                UserInfoResp userInfoResp = gson.fromJson(decryptJson, UserInfoResp.class);
                // Only idCardStatus and idCardAge are copied into the cached account info. With no
                // account in the session nothing is updated, but success is still reported.
                if (UserSession.getAccountInfo() != null) {
                    UserSession.getAccountInfo().idCardStatus = userInfoResp.idCardStatus;
                    UserSession.getAccountInfo().idCardAge = userInfoResp.idCardAge;
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }
}
