/*
 * Builds login and phone-binding requests and applies the user data the server returns. Both
 * bindPhone and requestLogin first check the network, then create a one-item Observable that
 * builds the parameter map on an io thread. An observer then posts that map through the ApiLogin
 * proxy from EncryptionConfig. A successful login stores the user and spreads it to other
 * services, runs the callback and posts a LoginEvent. A failure is reported and passed to the
 * callback. The loginType values 1 and 2 select different branches throughout.
 */
package com.beltemex.login.request;

import android.app.Application;
import android.text.TextUtils;

import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.alneria.util.EventBusHelper;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.DateUtil;
import com.alneria.util.TimeUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.zensanor.commonlib.utils.PackageUtil;
import com.seltarel.light2345.baseservice.utils.CrashReportUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.http.pop.ApiErrorReporter;
import com.beltemex.absservice.http.pop.ApiResponseObserver;
import com.beltemex.absservice.http.pop.EncryptionConfig;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.service.HomeServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.user.LoginEvent;
import com.beltemex.absservice.user.User;
import com.beltemex.absservice.utils.AgainstCheatingUtil;
import com.beltemex.login.R;
import com.beltemex.login.usercenter.LoginStatusNotifier;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginRequestHelper {
    /**
     * Path string passed to ApiErrorReporter to label a failed login request.
     */
    private static final String LOGIN_PATH = "/apiv1/userinfo/index";

    /**
     * Result hook for requestLogin. onSuccess runs after the user has been saved, and onFail
     * receives the ApiException's error code and message.
     */
    public interface LoginRequestCallback {
        void onSuccess();

        void onFail(int errorCode, String errorMsg);
    }

    /**
     * Nothing is sent, and no message is shown, when the device is offline or phone is empty.
     * isSecondTry marks the single retry made by BindPhoneCallback.
     */
    public static void bindPhone(String phone, boolean isSecondTry) {
        Application application = CommonUtil.getApplication();
        if (!NetworkUtils.isNetworkConnected(application) || TextUtils.isEmpty(phone)) {
            return;
        }
        Observable.create((ObservableOnSubscribe<HashMap<String, Object>>) emitter -> {
            // Binding always builds its parameters with loginType 1. This makes
            // appendSecurityParams skip its date check and go straight to merging the security
            // params.
            emitter.onNext(buildLoginParams(phone, 1));
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BindPhoneObserver(isSecondTry, phone));
    }

    /**
     * phone may be empty, in which case no phone key is sent. When offline, only loginType 1 shows
     * a toast; every type then returns without calling callback.
     */
    public static void requestLogin(String phone, int loginType, LoginRequestCallback callback) {
        Application application = CommonUtil.getApplication();
        if (!NetworkUtils.isNetworkConnected(application)) {
            if (loginType == 1) {
                ToastUtils.showToast(application, R.string.common_network_request_failed);
            }
            return;
        }
        // Parameters are built on an io thread and delivered on the main thread, where onNext
        // starts the user request.
        Observable.create((ObservableOnSubscribe<HashMap<String, Object>>) emitter -> {
            emitter.onNext(buildLoginParams(phone, loginType));
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HashMap<String, Object> params) {
                        EncryptionConfig.getInstance()
                                .create(ApiLogin.class)
                                .getUser(params)
                                .compose(ThreadSchedulers.subscribeOnIo())
                                .compose(ThreadSchedulers.observeOnMain())
                                .subscribe(new ApiResponseObserver<User>("LOGIN_TAG") {
                                    @Override
                                    public void onSuccess(User data) {
                                        // reportRegisterStatus runs before saveUserInfo, so its
                                        // cache keys use the user id held before this response is
                                        // stored. The callback and the LoginEvent below read
                                        // UserService only after the new user is stored.
                                        reportRegisterStatus(loginType, data);
                                        saveUserInfo(data);
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                        UserService user = UserService.getInstance();
                                        // Only a type-1 login clears needRefresh and triggers a
                                        // home request.
                                        if (loginType == 1) {
                                            user.needRefresh = false;
                                            HomeServiceProxy.homeRequest();
                                        }
                                        if (data != null) {
                                            CrashReportUtil.setUserId(data.uid);
                                        }
                                        // Posted on every success, with the last argument true
                                        // only for loginType 1. UserCenterLoginManager listens for
                                        // this event to close its login page.
                                        EventBusHelper.postEvent(new LoginEvent(user.userName, user.uid, loginType == 1));
                                    }

                                    @Override
                                    public void onFailure(ApiException e) {
                                        ApiErrorReporter.reportApiException(LOGIN_PATH, e);
                                        // The exception always goes to ApiErrorReporter. The
                                        // analytics event and onFail run only when a callback was
                                        // given and e is not null.
                                        if (callback != null&&null!=e) {
                                            HomeServiceProxy.sendReportDataToServer("app_login_failed", String.valueOf(e.errorCode),
                                                    e.getMessage());
                                            callback.onFail(e.errorCode, e.getMessage());
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Example: phone empty and loginType 2 give isLogin 2, no phone key, loginType 2, and
     * planetInstalled 1 if the package named by planet_package_name is installed, otherwise 2. The
     * map then goes through the security step.
     */
    private static HashMap<String, Object> buildLoginParams(String phone, int loginType) {
        HashMap<String, Object> loginParams = new HashMap<>();
        loginParams.put("isLogin", loginType);
        if (!TextUtils.isEmpty(phone)) {
            loginParams.put("phone", phone);
        }
        // The request's loginType field is fixed at 2 for every call. The method's loginType
        // argument is sent as isLogin instead.
        loginParams.put("loginType", 2);
        boolean result = PackageUtil.isAppInstalled(CommonUtil.getApplication().getString(R.string.planet_package_name));
        int state = (result) ? 1 : 2;
        loginParams.put("planetInstalled", state);
        return appendSecurityParams(loginType, loginParams);
    }

    /**
     * Stores the user in UserService first, then hands the same object to the home and task
     * services and notifies LoginStatusNotifier.
     */
    private static void saveUserInfo(User data) {
        UserService.getInstance().setUser(data);
        HomeServiceProxy.userInfoUpdate(data);
        TaskServiceProxy.updateUserInfo(data);
        LoginStatusNotifier.notifyUserChanged();
    }

    /**
     * For loginType 2, today's date is written under the user's defense-date key when no date is
     * stored or difDaysByMillisecond gives a gap above zero. appendSecurityParams reads that key
     * before this runs. So the first type-2 login on a new day is sent with isFirstRefresh and the
     * security params, and later type-2 logins that day find a zero gap and are sent without them.
     * reportNewRegister runs when the user is a new registration or the cached register status is
     * 1.
     */
    private static void reportRegisterStatus(int loginType, User data) {
        if (loginType == 2) {
            String reportDate = PopNewsCacheUtil.getDefaultString(
                    UserService.getInstance().getUserId() + "_key_report_defense_date");
            int defDays = 1;
            if (!TextUtils.isEmpty(reportDate)) {
                defDays = DateUtil.difDaysByMillisecond(reportDate, TimeUtils.getCurrentDate());
            }
            if (defDays > 0) {
                PopNewsCacheUtil.putString(
                        UserService.getInstance().getUserId() + "_key_report_defense_date"
                        , TimeUtils.getCurrentDate());
            }
        }
        int isRegister = PopNewsCacheUtil.getInt(UserService.getInstance().getUserId() + "_key_report_register_status", 0);
        if (data != null && (data.isNewRegister()|| isRegister == 1)) {
            reportNewRegister();
        }
    }

    private static void reportNewRegister() {
    }

    /**
     * For loginType 2, the stored defense date gates the extra fields. With no date, or a gap
     * above zero days, the map gets isFirstRefresh 1 and then the security params. With a gap of
     * zero or less, for example a date equal to today, the map is returned unchanged. Other types
     * always go to the merge step, which adds the security params when both maps are non-null.
     */
    private static HashMap<String, Object> appendSecurityParams(int loginType, HashMap<String, Object> loginParams) {
        if (loginType == 2) {
            String reportDate = PopNewsCacheUtil.getDefaultString(UserService.getInstance().getUserId() + "_key_report_defense_date");
            int defDays = 1;
            if (!TextUtils.isEmpty(reportDate)) {
                defDays = DateUtil.difDaysByMillisecond(reportDate, TimeUtils.getCurrentDate());
            }
            if (defDays > 0) {
                if (loginParams != null) {
                    loginParams.put("isFirstRefresh", 1);
                }
            } else {
                return loginParams;
            }
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> securityParams = AgainstCheatingUtil.getInstance().getSecurityParams();
        if (loginParams != null && securityParams != null) {
            loginParams.putAll(securityParams);
        }
        return loginParams;
    }
}
