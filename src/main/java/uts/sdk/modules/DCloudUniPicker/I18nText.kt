package uts.sdk.modules.DCloudUniPicker

import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uO

/**
 * The picker page's labels by language. year, month and day are suffixes written right after the
 * number ("2024年"), so the languages that write no such suffix leave them empty.
 */
fun buildI18nText(): UTSJSONObject {
	// A new object is built on each call. Every language carries the same keys, and months always
	// has twelve entries, January first. The Chinese entries are bare numerals, and the month
	// suffix follows them, e.g. "3" then "月".
	return _uO(
		"en" to _uO(
			"cancel" to "Cancel",
			"confirm" to "OK",
			"year" to "",
			"month" to "",
			"day" to "",
			"months" to _uA("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
		),
		"es" to _uO(
			"cancel" to "Cancelar",
			"confirm" to "Aceptar",
			"year" to "",
			"month" to "",
			"day" to "",
			"months" to _uA("ene", "feb", "mar", "abr", "may", "jun", "jul", "ago", "sept", "oct", "nov", "dic")
		),
		"fr" to _uO(
			"cancel" to "Annuler",
			"confirm" to "OK",
			"year" to "",
			"month" to "",
			"day" to "",
			"months" to _uA("janv.", "févr.", "mars", "avr.", "mai", "juin", "juil.", "août", "sept.", "oct.", "nov.", "déc.")
		),
		"zh-Hans" to _uO(
			"cancel" to "取消",
			"confirm" to "确定",
			"year" to "年",
			"month" to "月",
			"day" to "日",
			"months" to _uA("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12")
		),
		"zh-Hant" to _uO(
			"cancel" to "取消",
			"confirm" to "確定",
			"year" to "年",
			"month" to "月",
			"day" to "日",
			"months" to _uA("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12")
		)
	)
}
