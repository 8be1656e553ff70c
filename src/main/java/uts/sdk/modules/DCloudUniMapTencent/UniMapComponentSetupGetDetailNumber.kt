package uts.sdk.modules.DCloudUniMapTencent

/**
 * Kept as a Function2 object so the lookup can be passed as a value; it only forwards to
 * getDetailNumber (UniMapComponent.kt).
 */
internal object UniMapComponentSetupGetDetailNumber: Function2<Any, String, Number> {
	override operator fun invoke(obj: Any, name: String): Number {
		return getDetailNumber(obj, name)!!;
	}
}
