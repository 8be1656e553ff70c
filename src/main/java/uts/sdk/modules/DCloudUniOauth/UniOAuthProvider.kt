package uts.sdk.modules.DCloudUniOauth

/**
 * A sign-in service that the host registers under the provider type "oauth"; it calls the options'
 * callbacks itself.
 */
interface UniOAuthProvider {
    /**
     * No return value: every outcome must go back through the options' callbacks.
     */
    fun login(options: LoginOptions)
    fun getUserInfo(options: GetUserInfoOptions)
}
