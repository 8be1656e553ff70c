package uts.sdk.modules.DCloudUniMapTencent

/**
 * Kept as a Function2 object so the lookup can be passed as a value; it only forwards to
 * gen_getDetailNumber_fn.
 */
internal object UniMapComponentSetupGetDetailNumber: Function2<Any, String, Number> {
	override operator fun invoke(obj: Any, name: String): Number {
		return UniMapComponent.gen_getDetailNumber_fn(obj, name);
	}
}
