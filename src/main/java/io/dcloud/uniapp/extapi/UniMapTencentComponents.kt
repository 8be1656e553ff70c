/*
 * Declares internal function types for map event handlers. Each takes one event argument and
 * returns nothing. Handlers for POI, marker, label, control, callout, polygon and polyline events
 * get typed detail objects, while tap and updated handlers take Any.
 */
package io.dcloud.uniapp.extapi

internal typealias UniMapOnPoiClickEvent = (event: UniMapPoi) -> Unit;

internal typealias UniMapOnMarkerTapEvent = (event: UniMapMarkerTappedDetail) -> Unit;

internal typealias UniMapOnTapEvent = (event: Any) -> Unit;

internal typealias UniMapOnUpdatedEvent = (event: Any) -> Unit;

internal typealias UniMapOnLabelTapEvent = (event: UniMapLabelTappedDetail) -> Unit;

internal typealias UniMapOnControlTapEvent = (event: UniMapControlTappedDetail) -> Unit;

internal typealias UniMapOnCalloutTapEvent = (event: UniMapCalloutTappedDetail) -> Unit;

internal typealias UniMapOnPolygonTapEvent = (event: UniMapPolygonTappedDetail) -> Unit;

internal typealias UniMapOnPolylineTapEvent = (event: UniMapPolylineTappedDetail) -> Unit;
