/*
 * Entry points for login and getUserInfo. Each looks up an "oauth" provider by the options'
 * provider id and hands it the whole options object. When no provider is found, each reports error
 * 1310600 through fail and then complete.
 */
package uts.sdk.modules.DCloudUniOauth

import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts._uA
import io.dcloud.uts.getProvider

/**
 * Maps the only listed error code, 1310600, to its message text.
 */
val OauthUniErrors: Map<Number, String> = Map<Number, String>(_uA(
	_uA(
		1310600,
		"服务供应商获取失败"
	)
));

val OauthUniErrorSubject = "uni-oauth";

val login = fun(options: LoginOptions) {
	// A null provider id is passed as the empty string, so the lookup still runs.
	UTSAndroid.getProvider<UniOAuthProvider>("oauth", if (options.provider === null) "" else options.provider as String)?.let { provider ->
        provider.login(options);
      } ?: run {
        // The same failure object goes to both callbacks, and either callback may be absent.
        val fail = OauthFailImpl(1310600);
        options.fail?.invoke(fail);
        options.complete?.invoke(fail);
      }
}

val getUserInfo = fun(options: GetUserInfoOptions) {
	UTSAndroid.getProvider<UniOAuthProvider>("oauth", if (options.provider === null) "" else options.provider as String)?.let { provider ->
        provider.getUserInfo(options);
      } ?: run {
        val fail = OauthFailImpl(1310600);
        options.fail?.invoke(fail);
        options.complete?.invoke(fail);
      }
}
