package uts.sdk.modules.DCloudUniMapTencent

/**
 * Kept as a Function2 object so the lookup can be passed as a value; it only forwards to
 * getDetailString (UniMapComponent.kt).
 */
internal object UniMapComponentSetupGetDetailString: Function2<Any, String, String> {
	override operator fun invoke(obj: Any, name: String): String {
		return getDetailString(obj, name)!!;
	}
}
