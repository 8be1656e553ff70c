/*
 * Shows a bottom-sheet picker as a dialog page in one of four modes: selector, multiSelector, time
 * or date. It talks to its caller through events whose names arrive in the load options. On load
 * it subscribes to the options event and then emits the ready event, so the caller's reply reaches
 * onOptionsChange, which fills the column arrays and the initial index array value. Each scroll of
 * the picker-view goes to handleChange; in time and date mode it rebuilds the boundary columns
 * against start and end and writes corrected indices back into value and eventValue. Confirm emits
 * the result for the current mode from eventValue, and confirm and cancel both hide the sheet and
 * close the page after the slide-out transition. Theme and language come from app and OS info, and
 * the theme follows later changes until unload.
 */
package uts.sdk.modules.DCloudUniPicker

import io.dcloud.uniapp.extapi.*
import io.dcloud.uniapp.framework.*
import io.dcloud.uniapp.framework.extapi.CloseDialogPageOptions
import io.dcloud.uniapp.runtime.UniPickerViewChangeEvent
import io.dcloud.uniapp.vue.*
import io.dcloud.uniapp.vue.shared.*
import io.dcloud.uts.*
import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.Math

import uts.sdk.modules.DCloudUniTheme.AppThemeChangeResult
import uts.sdk.modules.DCloudUniTheme.OsThemeChangeResult

/**
 * Page component whose companion holds the style table and the setup function; the class itself
 * adds nothing beyond the constructor.
 */
open class UniPickerPage : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer)
    companion object {
        
        // Built once, on first access, from this page's own rules in styles0 together with the
        // app-wide styles from the app config.
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(
                _uA(
                    styles0
                ),
                _uA(
                    __uniConfig.getAppStyles()
                )
            )
        }
        // A getter, so the map is rebuilt on every read. The mask starts fully transparent and the
        // inner box starts pushed down by its own height. Adding picker__ani-show and
        // picker__ani-box-show brings them in over 0.3s and 0.2s, which is why closeDialog waits
        // 300ms before closing the page. The --light and --dark classes are chosen in the render
        // function by appending the current theme name.
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
            return _uM(
                "uni-picker__container" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%")),
                "uni-picker__mask" to _pS(
                    _uM(
                        "flexGrow" to 1,
                        "flexShrink" to 1,
                        "flexBasis" to "0%",
                        "backgroundColor" to "rgba(0,0,0,0.3)",
                        "opacity" to 0,
                        "transitionProperty" to "opacity",
                        "transitionDuration" to "0.3s"
                    )
                ),
                "picker__ani-show" to _pS(_uM("opacity" to 1)),
                "uni-picker__inner-box" to _pS(_uM("position" to "absolute", "bottom" to 0, "left" to 0, "right" to 0, "height" to 300, "transform" to "translateY(100%)", "transitionProperty" to "transform", "transitionDuration" to "0.2s")),
                "picker__ani-box-show" to _pS(_uM("transform" to "translateY(0%)")),
                "uni-picker__header-btn" to _pS(_uM("flexDirection" to "row", "justifyContent" to "space-between", "borderBottomWidth" to 1, "borderBottomStyle" to "solid", "borderBottomColor" to "#f7f7f7")),
                "uni-picker__header-btn-cancel" to _pS(_uM("fontSize" to 14, "paddingTop" to 15, "paddingRight" to 15, "paddingBottom" to 15, "paddingLeft" to 15, "backgroundColor" to "rgba(0,0,0,0)")),
                "uni-picker__header-btn-ok" to _pS(_uM("fontSize" to 14, "paddingTop" to 15, "paddingRight" to 15, "paddingBottom" to 15, "paddingLeft" to 15, "color" to "#007aff")),
                "uni-picker__view" to _pS(_uM("position" to "relative", "flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%")),
                "uni-picker__view-item" to _pS(_uM("width" to "100%", "textAlign" to "center", "height" to 50, "lineHeight" to "50px")),
                "inner-box--light" to _pS(_uM("backgroundColor" to "#ffffff")),
                "header-btn-cannel--light" to _pS(_uM("color" to "#000000")),
                "inner-box--dark" to _pS(_uM("backgroundColor" to "#2C2C2B")),
                "header-btn-cannel--dark" to _pS(_uM("color" to "#ffffff")),
                "view-item--dark" to _pS(_uM("color" to "#ffffff")),
                "header-btn--dark" to _pS(_uM("borderTopColor" to "#3B3B3B", "borderRightColor" to "#3B3B3B", "borderBottomColor" to "#3B3B3B", "borderLeftColor" to "#3B3B3B")),
                "@TRANSITION" to _uM(
                    "uni-picker__mask" to _uM("property" to "opacity", "duration" to "0.3s"),
                    "uni-picker__inner-box" to _uM("property" to "transform", "duration" to "0.2s")
                )
            )
        }
        // Component options: no props, injections, emits or child components are declared for this
        // page.
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
        // Runs once per page instance. Every helper below closes over the refs declared here, and
        // the returned function is the render function that reads them.
        var setup = fun(__props: UniPickerPage): Any {
            val __ins = getCurrentInstance()!!
            val _ctx = __ins.proxy as UniPickerPage
            val _cache = __ins.renderCache
            // Drives the enter and leave transitions; it starts false and is set true shortly
            // after onReady.
            val show = ref(false)
            // The seven event names are filled from the load options; until then they are empty
            // strings.
            val readyEventName = ref("")
            val optionsEventName = ref("")
            val cancelEventName = ref("")
            val selectorChangeEventName = ref("")
            val multiSelectorChangeEventName = ref("")
            val timeChangeEventName = ref("")
            val columnChangeEventName = ref("")
            // One of selector, multiSelector, time or date; any other value renders no column and
            // makes confirm emit nothing.
            val mode = ref("selector")
            // For selector, each entry is one row; for multiSelector, each entry is itself the
            // array of rows of one column.
            val range = ref(_uA<Any>())
            // When non-empty, rows are object entries and this key names the field shown as their
            // text.
            val rangeKey = ref("")
            // Indices passed to picker-view as its value; writing a new array here moves the
            // columns, which is how handleChange snaps them back into range.
            val value = ref(_uA<Number >())
            // Indices that confirm reads. They are kept apart from value so that scrolls in
            // selector and multiSelector mode are recorded without being written back to the
            // picker-view.
            val eventValue = ref(_uA<Number >())
            // Last column indices in multiSelector mode, compared against each change to find
            // which columns moved.
            val prevMultiValue = ref(_uA<Number >())
            // Date shown by the date mode. getMonth is zero-based, hence the +1, so month runs 1
            // to 12 like the month column values.
            val selected = reactive(SelectedData(
                year = Date().getFullYear(),
                month = Date().getMonth() + 1,
                day = Date().getDate()
            ))
            // Year column values, built from start and end by updateDateColumns.
            val years = ref(_uA<Number >())
            val initMonths = fun(): UTSArray<Number> {
                val result = _uA<Number>()
                run {
                    var i: Number = 1
                    while (i <= 12) {
                        result.push(i)
                        i++
                    }
                }
                return result
            }
            // Starts as all twelve months; getMonths replaces it with a shorter list in the start
            // or end year.
            val months = ref(run {
                initMonths()
            })
            // Day, hour and minute columns. Hours and minutes hold two-digit strings such as "09"
            // so they can be joined into the time result as they are.
            val days = ref(_uA<Number >())
            val hours = ref(_uA<String>())
            val minutes = ref(_uA<String>())
            // Which date columns are shown and emitted: year, month or day.
            val fields = ref("day")
            // 用于存储日历日期选择器的起始日期和结束日期。
            val start = ref(_uA<String>())
            // In date mode start and end hold year, month and day strings; in time mode they hold
            // hour and minute strings, and each helper reads them by the meaning of its own mode.
            val end = ref(_uA<String>())
            // Two year-column indices, used to clamp the scrolled year index; see calculateRanges.
            val yearRange = ref(_uA<Number >())
            // Handle of the pending close timeout, 0 while none has been set.
            val timer = ref<Number>(0)
            val theme = ref("light")
            // Listener ids returned by the theme-change subscriptions, kept so onUnload can remove
            // them.
            val appThemeChangeId = ref<Number>(0)
            val osThemeChangeId = ref<Number>(0)
            // Gradients for the top and bottom fade masks of the columns; switchTheme swaps them
            // to match the sheet background.
            val maskTopStyle = ref("background-image: linear-gradient(to bottom, rgba(255,255,255,1), rgba(255, 255, 255, 0));")
            val maskBottomStyle = ref("background-image: linear-gradient(to bottom, rgba(255,255,255,0), rgba(255, 255, 255, 1));")
            val i18nText: UTSJSONObject = buildI18nText()
            // Language tag used by i18nHandle, overwritten in onLoad from the app or OS language.
            val language = ref("zh-Hans")
            val instance = getCurrentInstance()
            // Pads to two digits: 5 becomes "05", 12 stays "12".
            val formatSingle = fun(value: Number): String {
                return value.toString(10).padStart(2, "0")
            }
            // Inclusive range, so createNumberRange(5, 8) gives [5, 6, 7, 8]; when start is
            // greater than end the result is empty.
            val createNumberRange = fun(start: Number, end: Number): UTSArray<Number> {
                val result = _uA<Number>()
                run {
                    var i: Number = start
                    while (i <= end) {
                        result.push(i)
                        i++
                    }
                }
                return result
            }
            // Same inclusive range as createNumberRange but as zero-padded strings, so (8, 11)
            // gives ["08", "09", "10", "11"].
            val createStringRange = fun(start: Number, end: Number): UTSArray<String> {
                val result = _uA<String>()
                run {
                    var i: Number = start
                    while (i <= end) {
                        result.push(i.toString(10).padStart(2, "0"))
                        i++
                    }
                }
                return result
            }
            // Bounds a value to min..max. If min is greater than max, it returns min for anything
            // below min and max otherwise.
            val clamp = fun(value: Number, min: Number, max: Number): Number {
                return if (value < min) {
                    min
                } else {
                    if (value > max) {
                        max
                    } else {
                        value
                    }
                }
            }
            // Pulls an hour and minute into the start..end window by comparing minutes since
            // midnight. With start ["09","30"] and end ["18","00"], 08:45 is 525 minutes, below
            // 570, so it becomes 09:30. 19:10 is 1150, above 1080, so it becomes 18:00. 12:15 is
            // returned unchanged. With either bound empty no adjustment is made.
            val adjustTime = fun(h: Number, m: Number): TimeData {
                if (numberEquals(start.value.length, 0) || numberEquals(end.value.length, 0)) return TimeData(h = h, m = m)
                val sH = parseInt(start.value[0])
                val sM = parseInt(start.value[1])
                val eH = parseInt(end.value[0])
                val eM = parseInt(end.value[1])
                val total = h * 60 + m
                val sT = sH * 60 + sM
                val eT = eH * 60 + eM
                return if (total < sT) TimeData(h = sH, m = sM) else if (total > eT) TimeData(h = eH, m = eM) else {
                    if (numberEquals(h, sH) && m < sM) {
                        TimeData(h = h, m = sM)
                    } else {
                        if (numberEquals(h, eH) && m > eM) {
                            TimeData(h = h, m = eM)
                        } else {
                            TimeData(h = h, m = m)
                        }
                    }
                }
            }
            // Looks up key in the text table for the current language, chosen by prefix, so
            // "en-US" uses the en table. zh-Hans is tested before zh-Hant. A language matching
            // none of the five prefixes, or a key missing from its table, yields defaultVal.
            val i18nHandle = fun(key: String, defaultVal: Any?): Any? {
                var langObj: UTSJSONObject? = null
                var lang = language.value
                if (lang.startsWith("en")) {
                    langObj = i18nText["en"] as UTSJSONObject
                } else if (lang.startsWith("es")) {
                    langObj = i18nText["es"] as UTSJSONObject
                } else if (lang.startsWith("fr")) {
                    langObj = i18nText["fr"] as UTSJSONObject
                } else if (lang.startsWith("zh-Hans")) {
                    langObj = i18nText["zh-Hans"] as UTSJSONObject
                } else if (lang.startsWith("zh-Hant")) {
                    langObj = i18nText["zh-Hant"] as UTSJSONObject
                }
                if (langObj != null) {
                    return langObj[key] ?: defaultVal
                }
                return defaultVal
            }
            // Date result string in the shape fields asks for: 2024, 3, 7 gives "2024-03-07" for
            // day, "2024-03" for month and "2024" for year. Any other fields value is treated like
            // day.
            val selectedDate = computed(fun(): String {
                val year = selected.year
                val month = selected.month
                val day = selected.day
                when (fields.value) {
                    "day" -> return "${year.toString(10)}-${formatSingle(month)}-${formatSingle(day)}"
                    "year" -> return "${year.toString(10)}"
                    "month" -> return "${year.toString(10)}-${formatSingle(month)}"
                    else -> return "${year.toString(10)}-${formatSingle(month)}-${formatSingle(day)}"
                }
            })
            // Highlight band drawn as two borders. Its 50px height matches the item height in
            // uni-picker__view-item, so one row sits inside it.
            val indicatorStyle = computed(fun(): String {
                var color = if (theme.value == "dark") {
                    "#3B3B3B"
                } else {
                    "#F5F5F5"
                }
                return "height:50px;background:rgba(255,255,255,0);border-top:1px $color solid;border-bottom:1px $color solid;"
            })
            // Button and column-suffix texts, with the Chinese strings as fallbacks when no table
            // or key applies.
            val cancelText = computed(fun(): String {
                return i18nHandle("cancel", "取消") as String
            })
            val confirmText = computed(fun(): String {
                return i18nHandle("confirm", "确定") as String
            })
            val yearText = computed(fun(): String {
                return i18nHandle("year", "年") as String
            })
            val monthText = computed(fun(): String {
                return i18nHandle("month", "月") as String
            })
            val dayText = computed(fun(): String {
                return i18nHandle("day", "日") as String
            })
            // Labels for the visible month column. Month numbers are one-based, so each value v
            // reads entry v - 1 of the localized months list; in a start year beginning in May,
            // months 5..12 read entries 4 to 11.
            val monthsText = computed(fun(): UTSArray<String> {
                val monthsList = months.value
                val defaultMonths = (i18nText["zh-Hans"] as UTSJSONObject)["months"] as UTSArray<String>
                val i18months = i18nHandle("months", defaultMonths) as UTSArray<String>
                val arr = _uA<String>()
                monthsList.forEach(fun(v: Number){
                    val index = v - 1;
                    arr.push((i18months[index].toString().padStart(2, "0")))
                })
                return arr
            })
            // Row text for selector and multiSelector. Null gives an empty string. With rangeKey
            // set, only object items are used: the item goes through JSON so its field can be read
            // by name, and a non-object item or a missing field gives an empty string. Without
            // rangeKey the item is shown with toString.
            val getItemText = fun(item: Any?): String {
                if (item == null) return ""
                if (rangeKey.value != null && rangeKey.value != "") {
                    val temp = UTSAndroid.`typeof`(item);
                    if (temp == "object") {
                        val temp = JSON.stringify(item);
                        val jsonObj = JSON.parse(temp) as UTSJSONObject
                        val text = jsonObj[rangeKey.value]
                        if (text != null) {
                            return text.toString_number_nullable(10)
                        }
                    }
                    return ""
                }
                return item.toString(10)
            }
            // Starts the leave transition at once and closes the dialog page 300ms later, the
            // length of the mask fade. Any earlier pending close is cancelled first, so at most
            // one close stays scheduled.
            val closeDialog = fun(){
                show.value = false
                clearTimeout(timer.value)
                timer.value = setTimeout(fun(){
                    val dialogPage = instance?.proxy?.`$page`
                    closeDialogPage(CloseDialogPageOptions(dialogPage))
                }, 300)
            }
            // Used by the mask tap and the cancel text; cancel is emitted before the sheet hides,
            // while confirm never emits it.
            val close = fun(){
                `$emit`(cancelEventName.value, null)
                closeDialog()
            }

            // Start year from start[0], or 1970 when start is empty or its year text is empty;
            // getEndYear does the same with end and 2099.
            val getStartYear = fun(): Number {
                val temp = if (start.value.length > 0 && start.value[0] != null && start.value[0].length > 0) start.value[0] else "1970";
                return parseInt(temp)
            }
            val getEndYear = fun(): Number {
                val temp = if (end.value.length > 0 && end.value[0] != null && end.value[0].length > 0) end.value[0] else "2099";
                return parseInt(temp)
            }
            // Stores the index of the first year not before the start year and of the first year
            // not before the end year. With years 1970..2099 and default bounds the result is [0,
            // 129]; findIndex gives -1 where no year qualifies.
            val calculateRanges = fun(){
                val startYear = getStartYear()
                val endYear = getEndYear()
                yearRange.value = _uA(
                    run { 
                        years.value.findIndex(fun(y: Number): Boolean {
                            return y >= startYear
                        }) 
                    },
                    run {
                        years.value.findIndex(fun(y: Number): Boolean {
                            return y >= endYear
                        })
                    }
                );
            }
            // Year column from the start year to the end year inclusive.
            val getYears = fun(): UTSArray<Number> {
                val startYear = getStartYear();
                val endYear = getEndYear();
                return createNumberRange(startYear, endYear)
            }

            // Months allowed in a given year: the start year is cut at the start month and the end
            // year at the end month. With start ["2020","05","10"] and end ["2022","03","15"],
            // 2020 gives 5..12, 2021 gives 1..12 and 2022 gives 1..3. An empty month text keeps 1
            // or 12.
            val getMonths = fun(year: Number): UTSArray<Number> {
                var startMonth: Number = 1;
                var endMonth: Number = 12;
                if (numberEquals(year, parseInt(start.value[0]))) {
                    val temp = start.value[1];
                    startMonth = if (temp.length > 0) parseInt(temp) else 1;
                }
                if (numberEquals(year, parseInt(end.value[0]))) {
                    val temp = end.value[1];
                    endMonth = if (temp.length > 0) parseInt(temp) else 12;
                }
                return createNumberRange(startMonth, endMonth)
            }

            // Day column for a year and a one-based month. Date(year, month, 0) is day 0 of the
            // following zero-based month, that is the last day of this one: (2024, 2) gives 29 and
            // (2023, 2) gives 28. In the start year and month the column begins at the start day.
            val  getDays = fun(currentYear: Number, currentMonth: Number): UTSArray<Number> {
                var startDay: Number = 1;
                var endDay: Number = Date(currentYear, currentMonth, 0).getDate();
                if (numberEquals(currentYear, parseInt(start.value[0]))) {
                    if (numberEquals(currentMonth, parseInt(start.value[1]))) {
                        val temp = start.value[2];
                        startDay = temp.let(fun(it: String): Number{
                            return if (it.length > 0) {
                                parseInt(it)
                            } else {
                                1
                            } 
                        }) ;
                    }
                }
                if (numberEquals(currentYear, parseInt(end.value[0]))) {
                    if (numberEquals(currentMonth, parseInt(end.value[1]))) {
                        val temp = end.value[2];
                        val parsedEndDay = temp.let(fun(it: String): Number {
                            return if (it.length > 0) {
                                parseInt(it)
                            } else {
                                endDay
                            }
                        });
                        // An end day past the month length, such as 31 for a 30-day month, still
                        // ends the column at the month's last real day.
                        endDay = Math.min(endDay, parsedEndDay);
                    }
                }
                return createNumberRange(startDay, endDay);
            }
            
            // Rebuilds all three date columns from selected; onOptionsChange clamps selected
            // first, so its lookups after this call find every value.
            val updateDateColumns = fun() {
                years.value = getYears();
                months.value = getMonths(selected.year);
                days.value = getDays(selected.year, selected.month);
            }

            // Hour column from start[0] to end[0] as two-digit strings; an empty hour text falls
            // back to "1" or "12".
            val getHours = fun(): UTSArray<String> {
                val startHourText = start.value[0];
                val sH = parseInt(if (startHourText.length > 0) startHourText else "1");
                val endHourText = end.value[0];
                val eH = parseInt(if (endHourText.length > 0) endHourText else "12");
                return createStringRange(sH, eH)
            }

            // Minute column for one hour: 00..59 in general, cut at the start minute in the start
            // hour and at the end minute in the end hour. With start ["09","30"] and end
            // ["18","15"], hour 9 gives "30".."59", hour 18 gives "00".."15" and hour 12 gives all
            // sixty.
            val getMinutes = fun(hour: Number): UTSArray<String> {
                var startMinute: Number = 0;
                var endMinute: Number  = 59;

                if (numberEquals(hour, parseInt(start.value[0]))) {
                    val temp = start.value[1];
                    startMinute = if (temp.length > 0) parseInt(temp) else 1;
                }
                if (numberEquals(hour, parseInt(end.value[0]))) {
                    val temp = end.value[1];
                    endMinute = if (temp.length > 0) parseInt(temp) else 12;
                }

                return createStringRange(startMinute, endMinute);
            }

            // The minute column is built for the hour that will be shown selected.
            val updateTimeColumns = fun(hour: Number) {
                hours.value = getHours();
                minutes.value = getMinutes(hour);
            }

            // Turns a ["HH","mm"] pair into the two column indices for picker-view, after moving
            // it into range with adjustTime. It searches hours and minutes as they stand, so the
            // columns must be built first; a string missing from a column gives -1.
            val initTimeValue = fun(timeValue: UTSArray<String>): UTSArray<Number> {
                val h = parseInt(timeValue[0]);
                val m = parseInt(timeValue[1]);
                val adjusted = adjustTime(h, m);

                val hStr = adjusted.h.toString(10).padStart(2, "0");
                val mStr = adjusted.m.toString(10).padStart(2, "0");

                return _uA(
                    hours.value.findIndex(fun(e: String): Boolean {
                        return e == hStr
                    }),
                    minutes.value.findIndex(fun(e: String): Boolean {
                        return e == mStr
                    })
                );
            }

            // Only "light" keeps the white fade; any other theme gets the fade in rgb 44, 44, 43,
            // which is the dark sheet colour #2C2C2B.
            val switchTheme = fun(theme: String) {
                if (theme == "light") {
                    maskTopStyle.value = "background-image: linear-gradient(to bottom, rgba(255,255,255,1), rgba(255, 255, 255, 0));";
                    maskBottomStyle.value = "background-image: linear-gradient(to bottom, rgba(255,255,255,0), rgba(255, 255, 255, 1));";
                } else {
                    maskTopStyle.value = "background-image: linear-gradient(to bottom, rgba(44, 44, 43, 1), rgba(44, 44, 43, 0));";
                    maskBottomStyle.value = "background-image: linear-gradient(to bottom, rgba(44, 44, 43, 0), rgba(44, 44, 43, 1));";
                }
            }
            // Emits the confirmed value from eventValue in the form each mode defines: the single
            // index for selector, the index array for multiSelector, an "HH:mm" string for time
            // and the selectedDate string for date. Time and date share timeChangeEventName. The
            // sheet closes afterwards in every mode.
            val confirm = fun() {
                val indices = eventValue.value;
                when (mode.value) {
                    "selector" -> `$emit`(selectorChangeEventName.value, indices[0]);
                    "multiSelector" -> `$emit`(multiSelectorChangeEventName.value, indices);
                    "time" -> {
                        // The indices are column indices, which are mapped back to the padded hour and
                        // minute strings.
                        val h = hours.value[indices[0]];
                        val m = minutes.value[indices[1]];
                        `$emit`(timeChangeEventName.value, "$h:$m");
                    }
                    "date" -> `$emit`(timeChangeEventName.value, selectedDate.value);
                }
                closeDialog();
            }
            // Handles every scroll of the picker-view. Time and date mode can change which rows
            // exist in a column, so those branches rebuild columns, remap the old selection to its
            // new index and write the result to both value and eventValue. multiSelector reports
            // moved columns, and selector just records the indices.
            val handleChange = fun(e: UniPickerViewChangeEvent) {
                val indices = e.detail.value;

                if (mode.value == "date") {
                    // With year or month fields the event carries fewer indices, so the missing
                    // month and day indices default to 0.
                    var yIdx: Number = indices[0];
                    var mIdx: Number = if (indices.length >= 2 && indices[1] != null) indices[1] else 0;
                    var dIdx: Number = if (numberEquals(indices.length, 3) && indices[2] != null) indices[2] else 0

                    val yRange = yearRange.value
                    // Keeps the year index within the start and end years of the column.
                    yIdx = clamp(yIdx, yRange[0], yRange[1]);
                    val currentYear = years.value[yIdx];

                    // 存储初始化相关数据

                    val sy = parseInt(start.value[0]);
                    // Boundary year and month of the start and end dates, compared against the
                    // scrolled year and month below.
                    val sm = parseInt(start.value[1]);

                    val ey = parseInt(end.value[0]);
                    val em = parseInt(end.value[1]);

                    // 更新显示月份临时变量
                    var nowMonth: Number = 0;

                    // 在起始年或终了年时,将相应的月数组转换一下然后取当前选中值(|注意:不到选中月值变化的时候,不要改动月数组|)
                    if (numberEquals(currentYear, sy) || numberEquals(currentYear, ey)) {
                        // Entering the start or end year: if the month column changes length, the
                        // month that was shown is looked up by value in the new list and its index
                        // kept, falling back to the first month when it is no longer allowed.
                        val newMonths = getMonths(currentYear);
                        // 长度发生了变化,那么说明是:新地初始值起始年或终了年(转了一圈)
                        if (!numberEquals(months.value.length, newMonths.length)) {
                            calculateRanges()
                            // 确定原来的值
                            val originalMonth = months.value[mIdx];
                            // With months 1..12 and July shown, moving to a start year that begins
                            // in May gives 5..12, and July is found at index 2.
                            mIdx = newMonths.findIndex(fun(m: Number): Boolean{
                                return numberEquals(m, originalMonth)
                            });
                            mIdx = if (mIdx < 0) {
                                0
                            } else {
                                mIdx
                            }
                            months.value = newMonths;
                        }
                    } else {
                        // Leaving a boundary year for a full one: the shown month is kept, and
                        // since the new list is 1..12 its index is the month minus one. From 5..12
                        // with July at index 2, the column becomes 1..12 and the index becomes 6.
                        if (!numberEquals(months.value.length, 12)) {
                        // 存储当前显示月
                        nowMonth = months.value[mIdx];
                        // 更新月份列
                        months.value = getMonths(currentYear);
                        // 更新范围
                        calculateRanges();
                        // 更新选中项月
                        mIdx = nowMonth - 1;
                        }
                    }

                    // Final guard, so the month index is valid after any of the cases above.
                    mIdx = clamp(mIdx, 0,  months.value.length - 1);
                    val monthsValue = months.value[mIdx];

                    // In the start or end month of a boundary year the day column is cut;
                    // elsewhere the full month is shown.
                    if (numberEquals(currentYear, sy) && numberEquals(monthsValue, sm) ||
                        numberEquals(currentYear, ey) && numberEquals(monthsValue, em)) {
                        // 更新
                        val newDays = getDays(currentYear, monthsValue);
                        if (!numberEquals(days.value.length, newDays.length)) {
                            calculateRanges();
                            // 当年或选中月临界日
                            val dayIdx = newDays.length - 1;
                            // 开始年与开始月;结束年与结束月都相同(保证不越界)
                            if (numberEquals(currentYear, sy) && numberEquals(monthsValue, sm)) {
                                dIdx = if ((dIdx - dayIdx) < 0) 0 else (dIdx - dayIdx);
                            }
                            // In the end month the selection moves to the last allowed day.
                            if (numberEquals(currentYear, ey) && numberEquals(monthsValue, em)) {
                                dIdx = if (dayIdx < 0) {
                                    0
                                } else {
                                    dayIdx
                                };
                            }

                            days.value = newDays;
                        }
                    } else {
                        // 选中项天
                        val nowDay = days.value[dIdx];
                        // 更新天数组;
                        days.value = getDays(currentYear, monthsValue);
                        // 更新范围
                        calculateRanges();
                        // 更新对应选中项日
                        dIdx = days.value.findIndex(fun(d: Number): Boolean{
                            return numberEquals(d, nowDay)
                        });
                        // A day that the new month lacks falls back to the first row. Going from
                        // March 31 to April, 31 is not in 1..30, so the index becomes 0 and the
                        // day becomes 1.
                        dIdx = if (dIdx < 0) {
                            0
                        } else {
                            dIdx;
                        }
                    }

                    // Last bound on the day index after the boundary cases.
                    if (dIdx >= days.value.length) {
                        dIdx = 0;
                    }

                    // 更新实时日期对象
                    selected.year = years.value[yIdx];
                    // selected feeds selectedDate, the string confirm emits in date mode.
                    selected.month = months.value[mIdx];
                    selected.day  = days.value[dIdx];
                    // 更新当前选择值
                    val array = when(fields.value){
                        "year" -> _uA(yIdx)
                        "month" -> _uA(yIdx, mIdx)
                        else -> _uA(yIdx, mIdx, dIdx)
                    }
                    // Writing value moves the columns to the corrected indices; eventValue gets a
                    // copy, so a later change to one array does not alter the other.
                    value.value = array;
                    eventValue.value = array.slice();
                } else if (mode.value == "time") {
                    // Time mode: the scrolled hour and minute are read from the current columns
                    // and pulled into range.
                    val hIdx = indices[0];
                    val mIdx = indices[1];

                    // 获取传递来的的项 hours。
                    var h = parseInt(hours.value[hIdx]);
                    var m = parseInt(minutes.value[mIdx]);

                    // 获取最小时间和最大时间对象
                    val sh = parseInt(start.value[0]);
                    val eh = parseInt(end.value[0]);

                    // 调整最小最大时分秒区间对象
                    val adjusted = adjustTime(h, m);
                    h = adjusted.h
                    m = adjusted.m

                    // 更新成调整后的新时间
                    val hStr = h.toString(10).padStart(2, "0");
                    val mStr = m.toString(10).padStart(2, "0");

                    // Indices of the adjusted time in the columns as they were before this change;
                    // newMIdx is remapped below when the minute column is rebuilt.
                    var newHIdx = hours.value.findIndex(fun(e: String): Boolean {
                        return e == hStr

                    })
                    var newMIdx = minutes.value.findIndex(fun(e: String): Boolean {
                        return e == mStr
                    })

                    // An hour strictly between the start and end hours needs the full 00..59
                    // column; if the column was shorter, it is rebuilt and the minute that was
                    // shown is kept.
                    if (!numberEquals(h, sh) && !numberEquals(h, eh)) {
                        if (!numberEquals(minutes.value.length, 60)) {
                            val nowMinutes = minutes.value[newMIdx];
                            minutes.value = getMinutes(h);
                            // In a 60-row column the index equals the minute, so "45" lands at
                            // index 45.
                            newMIdx = parseInt(nowMinutes).toInt();
                        }
                    } else {
                        // 更新分钟时
                        val newMinutes = getMinutes(h);
                        // 如果新的分钟值数组与旧的不一样,说明小时已经变化了。
                        if (!numberEquals(minutes.value.length, newMinutes.length)) {
                            // 存储原始分钟
                            val originalMinute = minutes.value[newMIdx];
                            // 从中查找一样的分钟
                            newMIdx = newMinutes.findIndex(fun(m: String): Boolean{
                                return m == originalMinute
                            });
                            // A boundary hour rebuilds the column only when its length changes,
                            // and keeps the shown minute by its text, or the first row when that
                            // minute is now excluded. With start 09:30, moving from 10:45 to hour
                            // 9 moves "45" from index 45 to index 15.
                            newMIdx = if (newMIdx < 0) 0 else newMIdx;
                            minutes.value = newMinutes;
                        }
                    }

                    val array = _uA(newHIdx, newMIdx)
                    // Same write-back as in date mode: value repositions the columns and
                    // eventValue keeps a separate copy for confirm.
                    value.value = array;
                    eventValue.value = array.slice();
                } else if (mode.value == "multiSelector") {
                    // multiSelector emits columnChangeEventName with the column index and the new
                    // row index for each column whose index differs from the previous change. It
                    // then stores copies of the new indices; value is not written, so the picker
                    // keeps its own position.
                    val oldValue = prevMultiValue.value;

                    // 监听其他列的变化
                    indices.forEach(fun(v: Number, k: Number){
                        if (!numberEquals(oldValue[k], v)) {
                            `$emit`(columnChangeEventName.value, k, v);
                        }
                    });

                    // 更新值和 事件值
                    prevMultiValue.value = indices.slice();
                    eventValue.value = indices.slice();
                } else {
                    // 普通选择器
                    eventValue.value = indices;
                }
            }
            // Applies an options object from the caller. Only keys that are present and non-null
            // are applied, so the caller can send just the part it wants to change. range is
            // applied before multiSelectorValue because the column count is read from it.
            val onOptionsChange = fun(data: UTSJSONObject){

                if (data["mode"] != null) {
                    mode.value = data["mode"] as String;
                }

                // 更新列数据
                if (data["range"] != null) {
		            range.value = data["range"] as UTSArray<Any>;
                }

                if (data["rangeKey"] != null) {
                    rangeKey.value = data["rangeKey"] as String;
                }

                // 更新选择器值
                if (data["selectorValue"] != null) {
		            // A selector value is a single index, wrapped in an array for picker-view.
		            value.value = _uA(data["selectorValue"] as Number);
                }

                if (data["multiSelectorValue"] != null) {
                    // Clears value in place, then fills one index per column of range, taking the
                    // matching multiSelectorValue entry or 0 when that entry is null.
                    // prevMultiValue gets a copy so the first scroll can be compared against it.
                    value.value.length = 0;
                    // 初始化多列选择器的数据 -- 列数组
                    val multiSelectorValue = data["multiSelectorValue"] as UTSArray<Any>;
                    val len = range.value.length;
                    val arr = _uA<Number>()
                    run {
                        var i: Number = 0
                        while (i < len) {
                            arr.push(0)
                            i++
                        }
                    }
                    arr.forEach(fun(item: Number, index: Number) {
                        // 存储初始值
                        val initialIndex = if (multiSelectorValue[index] != null) multiSelectorValue[index] as Number else 0;
                        value.value.push(initialIndex);
                    });
                    // 列改变的时候, 与前一次的值比较 -- 触发列改变事件
                    prevMultiValue.value = value.value.slice();
                }

                // Time mode: start and end are taken from the same options object. The minute
                // column is built for the adjusted hour, so initTimeValue can then find the
                // adjusted minute in it.
                if (data["timeValue"] != null) {
                    val timeVal = data["timeValue"] as UTSArray<String>

                    start.value = data["start"] as UTSArray<String>;
                    end.value = data["end"] as UTSArray<String>;

                    // 初始化选择器
                    updateTimeColumns(adjustTime(parseInt(timeVal[0]), parseInt(timeVal[1])).h);
                    // 初始化选择
                    value.value = initTimeValue(timeVal);
                }

                // Date mode: fields, bounds and the initial date are read; bounds default to
                // 1970-01-01 and 2099-12-31.
                if (data["dateValue"] != null) {
                    val dateValue = data["dateValue"] as UTSArray<String>;
                    val year = dateValue[0];
                    val month = dateValue[1];
                    val day = dateValue[2];

                    fields.value  = data["fields"] as String;
                    start.value = (data["start"] ?: _uA("1970", "01", "01")) as UTSArray<String>;
                    end.value = (data["end"] ?: _uA("2099", "12", "31")) as UTSArray<String>;

                    // A year that does not parse falls back to the current year; a month or day
                    // that does not parse falls back to 1.
                    val parsedYear = parseInt(year)
                    selected.year = if (parsedYear != null && !isNaN(parsedYear)) parsedYear else Date().getFullYear();
                    val parsedMonth = parseInt(month)
                    selected.month = if (parsedMonth != null && !isNaN(parsedMonth)) parsedMonth else 1;
                    val parsedDay = parseInt(day)
                    selected.day = if (parsedDay != null && !isNaN(parsedDay)) parsedDay else 1;

                    // 确保有效性(保持 年月日 值在滚动范围内)
                    selected.year = clamp(selected.year, parseInt(start.value[0]), parseInt(end.value[0]));
                    // With start 2020-05-10 and a requested 2020-03-01, these clamps leave March
                    // 1. The bound checks below then move the month to 5, and since May 2020
                    // starts at day 10, the day moves to 10.
                    selected.month = clamp(selected.month, 1, 12);
                    selected.day = clamp(selected.day, 1, Date(selected.year, selected.month, 0).getDate())
                    // In the start or end year (and month) the month and day are held within the bounds too.
                    val boundMonths = getMonths(selected.year)
                    selected.month = clamp(selected.month, boundMonths[0], boundMonths[boundMonths.length - 1])
                    val boundDays = getDays(selected.year, selected.month)
                    selected.day = clamp(selected.day, boundDays[0], boundDays[boundDays.length - 1])
                    // 初始化三列列数组
                    updateDateColumns();
                    // 获取传递来的日期对应的下表值
                    val yIdx = years.value.findIndex(fun(y: Number): Boolean {
                        return numberEquals(y, selected.year)
                    })
                    val mIdx = months.value.findIndex(fun(m: Number): Boolean{
                        return numberEquals(m, selected.month)
                    })
                    val dIdx = days.value.findIndex(fun(d: Number): Boolean {
                        return numberEquals(d, selected.day)
                    })

                    // 设置初始值
                    when(fields.value){
                        "day" -> value.value = _uA(yIdx, mIdx, dIdx)
                        "month" -> value.value = _uA(yIdx, mIdx)
                        "year" -> value.value = _uA(yIdx)
                    }
                }

                // eventValue takes the same array as value, so confirming without scrolling emits
                // the initial selection. calculateRanges then sets yearRange from the year column
                // for handleChange.
                eventValue.value = value.value;

                // 计算index的范围值
                calculateRanges();
            }

            // Reads the seven event names from the load options. Each is asserted non-null, so a
            // missing one throws before any listener is registered.
            val onLoadHandler = fun(options: OnLoadOptions) {
                readyEventName.value = options.get("readyEventName")!!;
                optionsEventName.value = options.get("optionsEventName")!!;
                cancelEventName.value = options.get("cancelEventName")!!;
                selectorChangeEventName.value = options.get("selectorChangeEventName")!!;
                multiSelectorChangeEventName.value = options.get("multiSelectorChangeEventName")!!;
                timeChangeEventName.value = options.get("timeChangeEventName")!!;
                columnChangeEventName.value = options.get("columnChangeEventName")!!;
                
                // The options listener is registered before the ready event is emitted, so options
                // the caller sends in response to ready reach onOptionsChange.
                `$on`(optionsEventName.value, fun(data: UTSJSONObject){
                    onOptionsChange(data)
                })

                `$emit`(readyEventName.value, null);
                val systemInfo = getDeviceInfo(null)
                val appBaseInfo = getAppBaseInfo(null)

                val appLanguage = appBaseInfo.appLanguage
                val osLanguage = systemInfo.osLanguage

                // The app language wins over the OS language; the zh-Hans default stays when
                // neither is present.
                if (appLanguage != null) {
                    language.value = appLanguage
                } else if (osLanguage != null) {
                    language.value = osLanguage
                }
                val osTheme = systemInfo.osTheme
                val appTheme = appBaseInfo.appTheme
                // The app theme wins over the OS theme here; the check below handles an app theme
                // of auto.
                if (appTheme !== null) {
                    theme.value = appTheme
                } else if (osTheme !== null) {
                    theme.value = osTheme
                }
                // An app theme of "auto" follows the OS theme when there is one.
                if (osTheme !== null && appTheme == "auto") {
                    theme.value = osTheme
                }
                switchTheme(theme.value)
                // Both subscriptions keep the theme and the fade masks current while the page is
                // open; their ids are released in onUnload.
                appThemeChangeId.value = onAppThemeChange(fun(res: AppThemeChangeResult){
                    theme.value = res.appTheme
                    switchTheme(theme.value)
                })
                osThemeChangeId.value = onOsThemeChange(fun(res: OsThemeChangeResult){
                    theme.value = res.osTheme
                    switchTheme(theme.value)
                })
            }
            onLoad(onLoadHandler)

            onReady(fun() {
                // show turns true 10ms after ready, so the mask and box first appear with their
                // hidden styles and then transition in.
                setTimeout(fun() {
                    show.value = true
                }, 10)
            })

            // Listeners and any pending close timer are released, so no callback runs after the
            // page is gone. The cancel event is the picker component's own listener, not the page's.
            onUnload(fun() {
                `$off`(optionsEventName.value, null)
                offAppThemeChange(appThemeChangeId.value)
                offOsThemeChange(osThemeChangeId.value)
                if (!numberEquals(timer.value, 0)) {
                    clearTimeout(timer.value)
                }
            })

            // Render function: a full-screen container holding the tap-to-cancel mask and the
            // sliding inner box. The box's header holds the cancel and OK texts, and its body is a
            // picker-view with the columns for the current mode.
            return fun(): Any? {
                val _component_picker_view_column = resolveComponent("picker-view-column")
                val _component_picker_view = resolveComponent("picker-view")
                return _cE("view", _uM("class" to _nC(_uA(
                    "uni-picker__container",
                    _uA(
                        "uni-picker-theme--" + unref(theme)
                    )
                ))), _uA(
                    _cE("view", _uM("class" to _nC(_uA(
                        "uni-picker__mask",
                        _uM("picker__ani-show" to unref(show))
                    )), "onClick" to close), null, 2),
                    _cE("view", _uM("class" to _nC(_uA(
                        "uni-picker__inner-box",
                        _uA(
                            if (unref(show)) "picker__ani-box-show" else "",
                            "inner-box--" + unref(theme)
                        )
                    ))), _uA(
                        _cE("view", _uM("class" to _nC(_uA(
                            "uni-picker__header-btn",
                            _uA(
                                "header-btn--" + unref(theme)
                            )
                        )), "onClick" to withModifiers(fun(){}, _uA(
                            "stop"
                        ))), _uA(
                            _cE("text", _uM("class" to _nC(_uA(
                                "uni-picker__header-btn-cancel",
                                _uA(
                                    "header-btn-cannel--" + unref(theme)
                                )
                            )), "onClick" to close), _tD(unref(cancelText)), 3),
                            _cE("text", _uM("class" to "uni-picker__header-btn-ok", "onClick" to confirm), _tD(unref(confirmText)), 1)
                        ), 10, _uA(
                            "onClick"
                        )),
                        _cE("view", _uM("class" to "uni-picker__view"), _uA(
                            _cV(_component_picker_view, _uM("style" to _nS(_uM("flex" to "1")), "onChange" to handleChange, "mask-top-style" to unref(maskTopStyle), "mask-bottom-style" to unref(maskBottomStyle), "indicatorStyle" to unref(indicatorStyle), "value" to unref(value)), _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                                // Only the branch for the current mode yields columns; the other
                                // three yield v-if comment nodes.
                                return _uA(
                                    if (unref(mode) == "selector") {
                                        // Selector: one column, with a row per range item and text
                                        // from getItemText.
                                        _cV(_component_picker_view_column, _uM("key" to 0), _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                                            return _uA(
                                                _cE(Fragment, null, RenderHelpers.renderList(unref(range), fun(item, selectorIdx, __index, _cached): Any {
                                                    return _cE("text", _uM("key" to selectorIdx, "class" to _nC(_uA(
                                                        "uni-picker__view-item",
                                                        _uA(
                                                            "view-item--" + unref(theme)
                                                        )
                                                    ))), _tD(getItemText(item)), 3)
                                                }), 128)
                                            )
                                        }), "_" to 1))
                                    } else {
                                        _cC("v-if", true)
                                    },
                                    if (unref(mode) == "multiSelector") {
                                        // multiSelector: one column per range entry, with each
                                        // entry cast to an array of rows.
                                        _cE(Fragment, _uM("key" to 1), RenderHelpers.renderList(unref(range), fun(item, multiIdx, __index, _cached): Any {
                                            return _cV(_component_picker_view_column, _uM("key" to multiIdx), _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                                                return _uA(
                                                    _cE(Fragment, null, RenderHelpers.renderList(item as UTSArray<Any>, fun(column, colIdx, __index, _cached): Any {
                                                        return _cE("text", _uM("key" to colIdx, "class" to _nC(_uA(
                                                            "uni-picker__view-item",
                                                            _uA(
                                                                "view-item--" + unref(theme)
                                                            )
                                                        ))), _tD(getItemText(column)), 3)
                                                    }), 128)
                                                )
                                            }), "_" to 2), 1024)
                                        }), 128)
                                    } else {
                                        _cC("v-if", true)
                                    },
                                    if (unref(mode) == "time") {
                                        // Time: hour and minute columns, with rows keyed by their
                                        // two-digit strings.
                                        _cE(Fragment, _uM("key" to 2), _uA(
                                            _cV(_component_picker_view_column, null, _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                                                return _uA(
                                                    _cE(Fragment, null, RenderHelpers.renderList(unref(hours), fun(h, hIdx, __index, _cached): Any {
                                                        return _cE("text", _uM("key" to h, "class" to _nC(_uA(
                                                            "uni-picker__view-item",
                                                            _uA(
                                                                "view-item--" + unref(theme)
                                                            )
                                                        ))), _tD(h), 3)
                                                    }), 128)
                                                )
                                            }), "_" to 1)),
                                            _cV(_component_picker_view_column, null, _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                                                return _uA(
                                                    _cE(Fragment, null, RenderHelpers.renderList(unref(minutes), fun(m, mIdx, __index, _cached): Any {
                                                        return _cE("text", _uM("key" to m, "class" to _nC(_uA(
                                                            "uni-picker__view-item",
                                                            _uA(
                                                                "view-item--" + unref(theme)
                                                            )
                                                        ))), _tD(m), 3)
                                                    }), 128)
                                                )
                                            }), "_" to 1))
                                        ), 64)
                                    } else {
                                        _cC("v-if", true)
                                    },
                                    if (unref(mode) == "date") {
                                        // Date: the year column always, the month column unless
                                        // fields is year, and the day column only when fields is
                                        // day, matching how many indices handleChange keeps.
                                        _cE(Fragment, _uM("key" to 3), _uA(
                                            _cV(_component_picker_view_column, null, _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                                                return _uA(
                                                    _cE(Fragment, null, RenderHelpers.renderList(unref(years), fun(year, __key, __index, _cached): Any {
                                                        return _cE("text", _uM("key" to year, "class" to _nC(_uA(
                                                            "uni-picker__view-item",
                                                            _uA(
                                                                "view-item--" + unref(theme)
                                                            )
                                                        ))), _tD(year) + _tD(unref(yearText)), 3)
                                                    }), 128)
                                                )
                                            }), "_" to 1)),
                                            if (unref(fields) != "year") {
                                                _cV(_component_picker_view_column, _uM("key" to 0), _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                                                    return _uA(
                                                        _cE(Fragment, null, RenderHelpers.renderList(unref(monthsText), fun(month, __key, __index, _cached): Any {
                                                            // Month rows use the localized labels from
                                                            // monthsText, each followed by the month suffix.
                                                            return _cE("text", _uM("key" to month, "class" to _nC(_uA(
                                                                "uni-picker__view-item",
                                                                _uA(
                                                                    "view-item--" + unref(theme)
                                                                )
                                                            ))), _tD(month) + _tD(unref(monthText)), 3)
                                                        }), 128)
                                                    )
                                                }), "_" to 1))
                                            } else {
                                                _cC("v-if", true)
                                            },
                                            if (unref(fields) == "day") {
                                                _cV(_component_picker_view_column, _uM("key" to 1), _uM("default" to withSlotCtx(fun(): UTSArray<Any> {
                                                    return _uA(
                                                        _cE(Fragment, null, RenderHelpers.renderList(unref(days), fun(day, __key, __index, _cached): Any {
                                                            // Day rows are padded, so day 7 shows as "07" before
                                                            // the day suffix.
                                                            return _cE("text", _uM("key" to day, "class" to _nC(_uA(
                                                                "uni-picker__view-item",
                                                                _uA(
                                                                    "view-item--" + unref(theme)
                                                                )
                                                            ))), _tD(formatSingle(day)) + _tD(unref(dayText)), 3)
                                                        }), 128)
                                                    )
                                                }), "_" to 1))
                                            } else {
                                                _cC("v-if", true)
                                            }
                                        ), 64)
                                    } else {
                                        _cC("v-if", true)
                                    }
                                )
                            }), "_" to 1), 8, _uA(
                                "style",
                                "mask-top-style",
                                "mask-bottom-style",
                                "indicatorStyle",
                                "value"
                            ))
                        ))
                    ), 2)
                ), 2)
            }
        }
    }
}
