/*
 * Implements a picker component that renders its default slot inside a clickable view and, on
 * click, opens a "uni:picker" dialog page whose URL carries a set of event names unique to this
 * instance. The dialog emits the ready event, and the component answers on the options event with
 * a payload built from its props for the current mode. Selections, column moves and cancels come
 * back on the other named events and are re-emitted as component events. innerValue holds the
 * latest selection and isOpening blocks repeated opens. Listeners are registered in onMounted and
 * removed in onUnmounted, so this exchange only works while the component is mounted.
 */
package uts.sdk.modules.DCloudUniPicker

import io.dcloud.uniapp.extapi.`$emit`
import io.dcloud.uniapp.extapi.`$off`
import io.dcloud.uniapp.extapi.`$on`
import io.dcloud.uniapp.extapi.openDialogPage
import io.dcloud.uniapp.framework.extapi.OpenDialogPageOptions
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.WatchOptions
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.onUnmounted
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.renderSlot
import io.dcloud.uniapp.vue.watch
import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.padStart
import io.dcloud.uts.parseInt
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.slice
import io.dcloud.uts.split
import io.dcloud.uts.times
import io.dcloud.uts.toString

open class UniPickerComponent : VueComponent {
	constructor(__ins: ComponentInternalInstance) : super(__ins)

	companion object {
		var setup: (__props: UniPickerComponent) -> Any = fun(__props: UniPickerComponent): Any {
			val __ins = getCurrentInstance()!!
			val _ctx = __ins.proxy as UniPickerComponent
			val _cache = __ins.renderCache
			// Current milliseconds plus a random integer below 1e7 gives per-instance event names,
			// so several pickers on one page do not receive each other's dialog events.
			val uuid = "${Date.now().toString(10)}${Math.floor(Math.random() * 1e7).toString(10)}";
			val baseEventName = "uni_picker_${uuid}";
			val readyEventName = "${baseEventName}_ready";
			val optionsEventName = "${baseEventName}_options";
			val selectorChangeEventName = "${baseEventName}_selector_change";
			val columnChangeEventName = "${baseEventName}_column_change";
			// multiSelector组件完成
			val multiSelectorChangeEventName = "${baseEventName}_multiSelector_change";
			// time组件消息发送完成确认
			val timeChangeEventName = "${baseEventName}_time_change";
			// 增加一个取消选择时事件
			val cancelEventName = "${baseEventName}_cancel_change";
			var props = __props;
			// Set from props.value by the watcher and at mount, then overwritten by each selection
			// that comes back from the dialog.
			var innerValue = ref<Any?>(null);
			var initialValue = ref<Any?>(null);
			// Lock that stays true from a click until the dialog open settles, so rapid taps do
			// not open a second dialog.
			var isOpening = ref(false);
			// Milliseconds the lock stays held after a successful open.
			val OPEN_LOCK_DURATION: Number = 300;
			val DEFAULT_START_YEAR: Number = 1970;
			val DEFAULT_END_YEAR: Number = 2099;
			// The immediate option makes innerValue track props.value from setup onward, not only
			// after the first change.
			watch(fun(): Any? {
				return props.value;
			}
			, fun(newValue: Any?){
				innerValue.value = newValue;

			}
			, WatchOptions(immediate = true));
			fun emitEvent(event: String, vararg args: Any?) {
				__ins.emit(event, *args);
			}
			// getMonth is zero-based, hence the +1; for example, 5 March 2024 becomes ["2024",
			// "03", "05"].
			fun parseTime(date: Date): UTSArray<String> {
				val year = date.getFullYear().toString(10).padStart(2, "0");
				val month = (date.getMonth() + 1).toString(10).padStart(2, "0");
				val day = date.getDate().toString(10).padStart(2, "0");
				return _uA(
					year,
					month,
					day
				);
			}
			// Expects at least two elements and drops any extra ones; ["9", "5", "30"] becomes
			// ["09", "05"].
			fun formatTime(time: UTSArray<String>): UTSArray<String> {
				val formattedHours = time[0].padStart(2, "0");
				val formattedMinutes = time[1].padStart(2, "0");
				return _uA(
					formattedHours,
					formattedMinutes
				);
			}
			// Turns a "Y-M-D" string value into [year, month, day], clamping only the year to the
			// start/end years. For example, "1950-06" with an empty start becomes ["1970", "06",
			// "01"]. A non-string or empty value yields today.
			fun getCurrentDateValue(): UTSArray<String> {
				val today = parseTime(Date());
				val date = props.value;
				var date_data = UTSArray<String>();
				if (date != null && UTSAndroid.`typeof`(date) == "string" && date != "") {
					val date_val = (date as String).split("-");
					// Missing month or day parts default to "1", so "2024" is read as 2024-1-1.
					while(date_val.length < 3){
						date_val.push("1");

					}
					val year = parseInt(date_val[0]);
					// Only the year part of start and end is used for clamping here; month and day
					// bounds are sent separately through parseStartAndEndDate.
					val startYear = if (props.start != null && props.start != "") {
						parseInt(props.start.split("-")[0]);
					} else {
						DEFAULT_START_YEAR;
					}
					val endYear = if (props.end != null && props.end != "") {
						parseInt(props.end.split("-")[0]);
					} else {
						DEFAULT_END_YEAR;
					}
					if (year < startYear) {
						date_val[0] = startYear.toString(10);
					} else if (year > endYear) {
						date_val[0] = endYear.toString(10);
					}
					// If building the date throws, the picker falls back to today instead of
					// failing to open.
					try {
						date_data = parseTime(Date(parseInt(date_val[0]), parseInt(date_val[1]) - 1, parseInt(date_val[2])));
					}
					catch (error: Throwable) {
						date_data = today;
					}
				} else {
					date_data = today;
				}
				return date_data;
			}
			// A string value with at least two ":" parts is padded, so "8:30" gives ["08", "30"].
			// Anything else, including an empty string, falls back to the current hour and minute.
			fun getCurrentTimeValue(): UTSArray<String> {
				val now = Date();
				val hours = now.getHours().toString(10).padStart(2, "0");
				val minutes = now.getMinutes().toString(10).padStart(2, "0");
				val timeArray = _uA(
					hours,
					minutes
				);
				val time = props.value;
				val timeParts: UTSArray<String> = if (time != null && UTSAndroid.`typeof`(time) == "string") {
					val timeVal = (time as String).split(":");
					if (timeVal.length < 2) {
						timeArray;
					} else {
						formatTime(timeVal);
					}
				} else {
					timeArray;
				};
				return timeParts;
			}
			// Any type other than "start" reads props.end. Without a usable time, start defaults
			// to 00:00 and end to 23:59.
			fun parseStartAndEndTime(type: String): UTSArray<String> {
				val time = if (type == "start") {
					props.start;
				} else {
					props.end;
				};
				var defaultVal = _uA<String>("00", "00");
				if (type == "end") {
					defaultVal = _uA<String>("23", "59");
				}
				if (time != null && UTSAndroid.`typeof`(time) == "string") {
					val timeVal = time.split(":");
					val timeParts = if (timeVal.length < 2) {
						// 无效的时间格式，使用默认值
						defaultVal;
					} else {
						formatTime(timeVal);
					};
					return timeParts;
				}
				return defaultVal;
			}
			// The value must split into exactly three "-" parts; otherwise the 1970-01-01 or
			// 2099-12-31 default is used.
			fun parseStartAndEndDate(type: String): UTSArray<String> {
				val dateStr = if (type == "start") {
					props.start;
				} else {
					props.end;
				};
				val defaultDate = if (type == "start") {
					// 默认起始日期为1970年1月1日
					_uA(
						DEFAULT_START_YEAR.toString(10),
						"01",
						"01"
					);
				} else {
					// 默认结束日期为2099年12月31日
					_uA(
						DEFAULT_END_YEAR.toString(10),
						"12",
						"31"
					);
				};
				// 检查 start 和 end 是否具有有效值
				if (dateStr == null || dateStr!!.isEmpty()) {
					return defaultDate;
				}
				val part = dateStr!!.split("-");
				if (!numberEquals(part.length, 3)) {
					return defaultDate;
				}
				// Pads and then truncates each part, so "99-1-5" gives ["0099", "01", "05"] and a
				// month of "123" becomes "12".
				var formatPart = { value: Any?, length: Number ->
					(value as String).padStart(length, "0").slice(0, length);
				};
				val year = formatPart(part[0], 4);
				val month = formatPart(part[1], 2);
				val day = formatPart(part[2], 2);
				return _uA(
					year,
					month,
					day
				);
			}
			// Does nothing when disabled or while a previous open is still locked.
			fun handleClick() {
				if (props.disabled) {
					return;
				}
				if (isOpening.value) {
					// Prevent open
					return;
				}
				isOpening.value = true;
				// The dialog page reads these names from the query to know which events to emit
				// and listen on.
				openDialogPage(OpenDialogPageOptions(url = "uni:picker?readyEventName=${readyEventName}&optionsEventName=${optionsEventName}&cancelEventName=${cancelEventName}&selectorChangeEventName=${selectorChangeEventName}&multiSelectorChangeEventName=${multiSelectorChangeEventName}&timeChangeEventName=${timeChangeEventName}&columnChangeEventName=${columnChangeEventName}", success = {
					setTimeout(fun(){
						isOpening.value = false;

					}
					, OPEN_LOCK_DURATION);
				}
				, fail = {
					isOpening.value = false;
					`$off`(optionsEventName, null);
				}
				));
			}
			// Builds a payload whose keys depend on mode; an unrecognised mode sends only the mode
			// itself.
			fun sendOptions(eventName: String) {
				var baseParams = _uO(
					"mode" to props.mode
				);
				when (props.mode) {
					"multiSelector" -> {
						baseParams["range"] = props.range;
						baseParams["rangeKey"] = props.rangeKey;
						// Without a value, multiSelector starts from an empty index array and
						// selector from index 0.
						baseParams["multiSelectorValue"] = if (props.value != null) {
							props.value;
						} else {
							_uA<Number>();
						};
					}
					"date" -> {
						baseParams["dateValue"] = getCurrentDateValue();
						baseParams["fields"] = props.fields;
						baseParams["start"] = parseStartAndEndDate("start");
						baseParams["end"] = parseStartAndEndDate("end");
					}
					"time" -> {
						baseParams["timeValue"] = getCurrentTimeValue();
						baseParams["start"] = parseStartAndEndTime("start");
						baseParams["end"] = parseStartAndEndTime("end");
					}
					"selector" -> {
						baseParams["range"] = props.range;
						baseParams["rangeKey"] = props.rangeKey;
						baseParams["selectorValue"] = if (props.value != null) {
							props.value;
						} else {
							0;
						};
					}
				}
				// Sent on the global event bus, where the dialog page listens under the name from
				// the URL.
				`$emit`(eventName, baseParams);
			}
			onMounted(fun(){
				innerValue.value = props.value;
				initialValue.value = props.value;
				// The dialog signals ready once it can receive options, and the current props are
				// sent only then.
				`$on`(readyEventName, fun(){
					sendOptions(optionsEventName);
				}
				);
				`$on`(cancelEventName, fun(){
					emitEvent("cancel", UniPickerCancelEvent());
				}
				);
				// Each change path stores the raw value (index, index array or time string) and
				// re-emits it wrapped in a change event.
				`$on`(selectorChangeEventName, fun(value: Number){
					innerValue.value = value;
					emitEvent("change", UniPickerChangeEvent(value));
				}
				);
				`$on`(multiSelectorChangeEventName, fun(value: UTSArray<Number>){
					innerValue.value = value;
					emitEvent("change", UniPickerChangeEvent(value));
				}
				);
				`$on`(timeChangeEventName, fun(value: String){
					innerValue.value = value;
					emitEvent("change", UniPickerChangeEvent(value));
				}
				);
				// Column moves are forwarded only and do not touch innerValue, since they are not
				// a final selection.
				`$on`(columnChangeEventName, fun(column: Number, value: Number){
					emitEvent("columnchange", UniPickerColumnChangeEvent(column, value));
				}
				);
			}
			);
			// Removing every per-instance name stops dialog events from reaching this instance
			// after unmount.
			onUnmounted(fun(){
				`$off`(readyEventName, null);
				`$off`(selectorChangeEventName, null);
				`$off`(multiSelectorChangeEventName, null);
				`$off`(timeChangeEventName, null);
				`$off`(columnChangeEventName, null);
				`$off`(cancelEventName, null);
			}
			);
			// The view forwards taps to handleClick; the slot content is what the user sees and
			// taps.
			return fun(): Any? {
				return _cE("view", _uM("onClick" to ::handleClick), _uA(
					renderSlot(_ctx.`$slots`, "default")
				));
			}
			;
		}
		;
		

		val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
			_nCS(_uA())
		}
		
		var inheritAttrs = true
		var inject: Map<String, Map<String, Any?>> = _uM()
		// Declares the three events that the dialog handlers re-emit.
		var emits: Map<String, Any?> = _uM("change" to null, "columnchange" to null, "cancel" to null)
		// Defaults: not disabled, "selector" mode, empty range, day fields, empty start/end (which
		// the parsers treat as unset), and a null value.
		var props = _nP(_uM("disabled" to _uM("type" to "Boolean", "default" to false), "mode" to _uM("type" to "String", "default" to "selector"), "range" to _uM("type" to "Array", "default" to fun(): UTSArray<Any> {
			return _uA();
		}
		), "rangeKey" to _uM("type" to "String", "default" to ""), "value" to _uM("default" to null), "start" to _uM("type" to "String", "default" to ""), "end" to _uM("type" to "String", "default" to ""), "fields" to _uM("type" to "String", "default" to "day"), "name" to _uM("type" to "String", "default" to "")))
		var propsNeedCastKeys = _uA("disabled", "mode", "range", "rangeKey", "value", "start", "end", "fields", "name")
		var components: Map<String, CreateVueComponent> = _uM()
		var name = "picker"
	}
	open var disabled: Boolean
		get() {
			return this.`$props`["disabled"] as Boolean
		}
		set(value) {
			this.`$props`["disabled"] = value
		}
	open var mode: String
		get() {
			return this.`$props`["mode"] as String
		}
		set(value) {
			this.`$props`["mode"] = value
		}
	open var range: UTSArray<String>
		get() {
			return this.`$props`["range"] as UTSArray<String>
		}
		set(value) {
			this.`$props`["range"] = value
		}
	open var rangeKey: String
		get() {
			return this.`$props`["rangeKey"] as String
		}
		set(value) {
			this.`$props`["rangeKey"] = value
		}
	/**
	 * Left as Any? because the value is an index, an index array or a string depending on mode.
	 */
	open var value: Any?
		get() {
			return this.`$props`["value"]
		}
		set(value) {
			this.`$props`["value"] = value
		}
	open var start: String
		get() {
			return this.`$props`["start"] as String
		}
		set(value) {
			this.`$props`["start"] = value
		}
	open var end: String
		get() {
			return this.`$props`["end"] as String
		}
		set(value) {
			this.`$props`["end"] = value
		}
	open var fields: String
		get() {
			return this.`$props`["fields"] as String
		}
		set(value) {
			this.`$props`["fields"] = value
		}
	open var name: String
		get() {
			return this.`$props`["name"] as String
		}
		set(value) {
			this.`$props`["name"] = value
		}
}
